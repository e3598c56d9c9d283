/*
 * Reads two numeric columns from the first sheet of an Excel workbook into a scatter plot, and
 * lets the user define named, colored syllables and mark each one by clicking fixed-size squares
 * on the plot. The constructor runs init first, which builds the widgets and fills the data array,
 * and then graphPanel, which needs both to build the chart and the tabbed side panel. Each click
 * in normal mode is turned from screen pixels into a pair of value ranges. That range is added to
 * the latest syllable's dimensions12 vector and tree node, and the painted square goes into
 * allSyllableBoxes. Undo removes the last square, the radio buttons set the shared square width,
 * and Move Next checks that every syllable has at least one square before handing allSyllables to
 * SecondSPDelete in a new internal frame.
 */
package gui.deleteCluster;

import gui.BoxesPanel;
import gui.DesktopPane;
import gui.makeAndSequence.ColoredCellRenderer;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Rectangle2D;
import java.io.FileInputStream;
import java.text.DecimalFormat;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.FastScatterPlot;
import org.jfree.ui.RectangleEdge;

import vo.MyBox;
import vo.MyDate;
import vo.MySyllable;
import vo.SyllableDimensions;

public class FirstScatterPlotDelete extends JPanel {
    
    /**
     * Frame that hosts this panel; it is disposed when the user moves on to the next step.
     */
    private JInternalFrame internalFrame;
    private JButton nextStep;
    private JButton addSyllable;
    private JButton undoButton1;
    private JButton close;
    /**
     * Path of the Excel workbook whose first sheet supplies the plotted values.
     */
    private String fileToBeRead;
    /**
     * Zero-based column index of the value plotted on the horizontal axis.
     */
    private int index1;
    /**
     * Zero-based column index of the value plotted on the vertical axis.
     */
    private int index2;
    private String feature1;
    private String feature2;
    private MyDate date;
    
    private JTree syllablesTree;
    private JTree unWantedTree;
    private DefaultTreeModel syllablesTreeModel;
    private DefaultTreeModel unWantedTreeModel;
    private JScrollPane syllablesTreeView;
    private JScrollPane unWantedTreeView;
    private DefaultMutableTreeNode syllablesTopNode;
    private DefaultMutableTreeNode unWantedTopNode;
    /**
     * Tree node of the most recently added syllable, or null before the first one. Clicks and undo
     * always act on this node's syllable, so earlier syllables can no longer be edited.
     */
    private DefaultMutableTreeNode syllableNode = null;
    /**
     * Last tree node created for a clicked square; it is reused on every click.
     */
    private DefaultMutableTreeNode node = null;
    
    private JTextField nameTF;
    private JComboBox colorsCB;
    
    private JTabbedPane tabbedPane;
    
    
    private JCheckBox checkBox;
    private JRadioButton r1;
    private JRadioButton r2;
    private JRadioButton r3;
    private JRadioButton r4;
    private JRadioButton r5;
    private JRadioButton r6;
    
    private JPopupMenu popup;
    private ButtonGroup groupThem;
    /**
     * Colors already given to syllables, used to reject a second syllable with the same color.
     */
    private Vector colorsChosen;
    
    /**
     * Side length in screen pixels of each square painted by a click. It starts at 25 to match the
     * radio button selected by default and is changed by RadioButtonsListener.
     */
    private int width = 25;
    
    // Plot variables...
    private NumberAxis domainAxis;
    private NumberAxis rangeAxis;
    private FastScatterPlot plot;
    private JFreeChart chart;
    private ChartPanel panel;
    /**
     * Plot data as data[0] for x values and data[1] for y values, one entry per spreadsheet row
     * from row index 4 onward.
     */
    private float[][] data;
    
    /**
     * MySyllable objects in the order they were added; this vector is passed to the next step.
     */
    private Vector allSyllables = new Vector(); // contains a list of all added syllables with their dimensions & colors
    /**
     * Squares painted for syllables, in click order. The undo action removes the last entry, and
     * mouseEntered redraws the remaining ones after a repaint has erased them.
     */
    private Vector allSyllableBoxes = new Vector(); // contains all of the finally painted boxes on the graph
    private Vector allUnWanted = new Vector(); // contains a list of all unwanted dimensions (clusters) found in the graph
    /**
     * Squares painted in unwanted mode, kept index-aligned with allUnWanted so that undo removes
     * the matching pair.
     */
    private Vector allUnWantedBoxes = new Vector();
                
    
    public FirstScatterPlotDelete(JInternalFrame internalFrame,
                                  String fileToBeRead,
                                  int index1,
                                  int index2,
                                  String feature1,
                                  String feature2) {
        super();
        this.internalFrame = internalFrame;
        this.fileToBeRead = fileToBeRead;
        this.index1 = index1;
        this.index2 = index2;
        this.feature1 = feature1;
        this.feature2 = feature2;
        
        // init must run before graphPanel, because graphPanel reads data and adds the widgets that
        // init creates.
        this.init();
        this.add(graphPanel());
    }
    
    
    /**
     * Builds the whole layout: the chart on the left, a tabbed panel on the right for syllables
     * and square size, and the Move Next button. The fixed preferred sizes in the anonymous panels
     * control the FlowLayout wrapping of their children.
     */
    private JPanel graphPanel() {
        JPanel mainPanel = new JPanel() {
            public Dimension getPreferredSize() {
                return new Dimension(1250, 665);
            }
        };
        
        domainAxis = new NumberAxis(this.feature1);
        // With zero excluded from the auto range, each axis fits the actual spread of its feature
        // rather than stretching down to zero.
        domainAxis.setAutoRangeIncludesZero(false);
        domainAxis.setLabelFont(new Font("Sans Serif", Font.BOLD, 15));
        domainAxis.setTickLabelFont(new Font("Sans Serif", Font.BOLD, 12));
        
        rangeAxis = new NumberAxis(this.feature2);
        rangeAxis.setAutoRangeIncludesZero(false);
        rangeAxis.setLabelFont(new Font("Sans Serif", Font.BOLD, 15));
        rangeAxis.setTickLabelFont(new Font("Sans Serif", Font.BOLD, 12));
        
        // Uses the data array filled by init, so the chart is empty if reading the workbook failed
        // before any values were stored.
        plot = new FastScatterPlot(this.data, domainAxis, rangeAxis);
        
        chart = new JFreeChart(this.feature1 + " VS " + this.feature2, plot);
        chart.getRenderingHints().put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        
        
        panel = new ChartPanel(chart, true);
        
        // The popup menu and mouse zoom are turned off so that clicks and drags on the chart are
        // used only for placing squares.
        panel.setPopupMenu(null);
        panel.setFont(new Font("Serif", Font.ITALIC, 14));
        panel.setPreferredSize(new Dimension(790, 600));
        panel.setMouseZoomable(false);
        panel.setPopupMenu(null);
        panel.setMinimumDrawHeight(10);
        panel.setMaximumDrawHeight(2000);
        panel.setMinimumDrawWidth(20);
        panel.setMaximumDrawWidth(2000);
        
        // One listener object handles both plain mouse events and motion events, so it keeps the
        // painting state between them.
        GraphMouseListener listener = new GraphMouseListener();
        panel.addMouseListener(listener);
        panel.addMouseMotionListener(listener);
        
        JPanel rightPanel = new JPanel() {
            public Dimension getPreferredSize() {
                return new Dimension(450, 620);
            }
        };
        
        JPanel firstTabPanel = new JPanel() {
            public Dimension getPreferredSize() {
                return new Dimension(430, 500);
            }
        };
        
        JPanel secondTabPanel = new JPanel() {
            public Dimension getPreferredSize() {
                return new Dimension(430, 500);
            }
        };
        
        JPanel thirdTabPanel = new JPanel() {
            public Dimension getPreferredSize() {
                return new Dimension(430, 500);
            }
        };
        
        JPanel syllablePanel = new JPanel() {
            public Dimension getPreferredSize() {
                return new Dimension(400, 100);
            }
        };
        syllablePanel.setBorder(BorderFactory.createTitledBorder("Add New Syllable Here!"));
        syllablePanel.add(new JLabel("Enter Name: "));
        syllablePanel.add(this.nameTF);
        syllablePanel.add(Box.createRigidArea(new Dimension(50, 1)));
        // These invisible spacers push the color chooser and ADD button onto a second row inside
        // the 400-pixel-wide flow panel.
        syllablePanel.add(Box.createRigidArea(new Dimension(400, 2)));
        syllablePanel.add(new JLabel("Choose Color: "));
        syllablePanel.add(this.colorsCB);
        syllablePanel.add(Box.createRigidArea(new Dimension(20, 1)));
        syllablePanel.add(this.addSyllable);
        
        JPanel syllablesTreePanel = new JPanel() {
            public Dimension getPreferredSize() {
                return new Dimension(412, 345);
            }
        };
        syllablesTreePanel.setBorder(BorderFactory
            .createTitledBorder("List of all Syllables with their corresponding dimensions"));
        syllablesTreePanel.add(this.syllablesTreeView);
        syllablesTreePanel.add(this.undoButton1);
        
        firstTabPanel.add(Box.createRigidArea(new Dimension(440, 20)));
        firstTabPanel.add(syllablePanel);
        firstTabPanel.add(Box.createRigidArea(new Dimension(440, 10)));
        firstTabPanel.add(syllablesTreePanel);
        
        JPanel radioButtonPanel = new JPanel() {
            public Dimension getPreferredSize() {
                return new Dimension(30, 300);
            }
        };
        
        radioButtonPanel.add(this.r1);
        radioButtonPanel.add(Box.createRigidArea(new Dimension(30, 10)));
        radioButtonPanel.add(this.r2);
        radioButtonPanel.add(Box.createRigidArea(new Dimension(30, 20)));
        radioButtonPanel.add(this.r3);
        radioButtonPanel.add(Box.createRigidArea(new Dimension(30, 20)));
        radioButtonPanel.add(this.r4);
        radioButtonPanel.add(Box.createRigidArea(new Dimension(30, 30)));
        radioButtonPanel.add(this.r5);
        radioButtonPanel.add(Box.createRigidArea(new Dimension(30, 30)));
        radioButtonPanel.add(this.r6);
        // r4 is selected to match the initial width of 25 pixels; RadioButtonsListener only reacts
        // to user clicks, so the two must be kept in step by hand.
        r4.setSelected(true);
        
       
        JPanel chooseBoxesPanel = new JPanel() {
            public Dimension getPreferredSize() {
                return new Dimension(210, 360);
            }
        };
        chooseBoxesPanel.setBorder(BorderFactory.createTitledBorder(""));
        chooseBoxesPanel.add(radioButtonPanel);
        chooseBoxesPanel.add(new BoxesPanel());
        
        thirdTabPanel.add(Box.createRigidArea(new Dimension(500, 20)));
        JLabel label = new JLabel("Click on the circular radiobutton down to choose");
        label.setForeground(Color.red);
        label.setFont(new Font("Times New Roman", Font.PLAIN, 16));
        thirdTabPanel.add(label);
        label = new JLabel("the appropriate size of the box!");
        label.setForeground(Color.red);
        label.setFont(new Font("Times New Roman", Font.PLAIN, 16));
        thirdTabPanel.add(label);
        thirdTabPanel.add(Box.createRigidArea(new Dimension(500, 10)));
        thirdTabPanel.add(chooseBoxesPanel);
        
        tabbedPane = new JTabbedPane();
        tabbedPane.addTab("Syllables", firstTabPanel);
        tabbedPane.addTab("Box Size", thirdTabPanel);
        tabbedPane.setBackground(this.getBackground());
        
        rightPanel.add(Box.createRigidArea(new Dimension(440, 30)));
        rightPanel.add(tabbedPane);
        
 
        mainPanel.add(panel);
        mainPanel.add(rightPanel);
        mainPanel.add(this.nextStep);
        
        return mainPanel;
    }
    
    
    
    /**
     * Creates every widget and listener used by graphPanel and then loads the plot data from the
     * workbook. The tree model and colorsChosen are created here before any button can be clicked.
     */
    private void init() {
        r1 = new JRadioButton("");
        r2 = new JRadioButton("");
        r3 = new JRadioButton("");
        r4 = new JRadioButton("");
        r5 = new JRadioButton("");
        r6 = new JRadioButton("");
        // Putting all six buttons in one group makes them mutually exclusive, so exactly one
        // square size is active at a time.
        groupThem = new ButtonGroup();
        groupThem.add(r1);
        groupThem.add(r2);
        groupThem.add(r3);
        groupThem.add(r4);
        groupThem.add(r5);
        groupThem.add(r6);
        RadioButtonsListener radioListener = new RadioButtonsListener();
        r1.addActionListener(radioListener);
        r2.addActionListener(radioListener);
        r3.addActionListener(radioListener);
        r4.addActionListener(radioListener);
        r5.addActionListener(radioListener);
        r6.addActionListener(radioListener);
        
        this.checkBox = new JCheckBox("Check Here To Start / UnCheck When Done");
        
        this.nameTF = new JTextField(25);
        
        Vector colors = new Vector();
        // The nine colors the user can give to syllables. Because a color may be used only once,
        // at most nine syllables can be added.
        colors.addElement(Color.black);
        colors.addElement(Color.blue);
        colors.addElement(Color.green);
        colors.addElement(Color.yellow);
        colors.addElement(Color.cyan);
        colors.addElement(Color.gray);
        colors.addElement(Color.magenta);
        colors.addElement(Color.orange);
        colors.addElement(Color.pink);
        ColoredCellRenderer renderer = new ColoredCellRenderer();
        renderer.setPreferredSize(new Dimension(130, 20));
        this.colorsCB = new JComboBox(colors);
        this.colorsCB.setRenderer(renderer);
            
        this.nextStep = new JButton("Move Next -->");
        this.nextStep.setFont(new Font("Serif", Font.BOLD, 17));
        nextStep.addActionListener(new ActionListener() {
        
           public void actionPerformed(ActionEvent e) {
            // The checks run in this order: first at least one syllable must exist, then every
            // syllable must have at least one square. Only after both pass is this frame disposed
            // and the next step opened.
            if (allSyllables.size() == 0) {
                JOptionPane.showMessageDialog(null, "Enter Syllables First!",
                    "No Syllable Choosen", JOptionPane.ERROR_MESSAGE);
            } else if (someSyllablesEmpty()) {
                JOptionPane.showMessageDialog(null,
                    "One or more syllables have no boxes chosen!",
                    "Syllables Empty", JOptionPane.ERROR_MESSAGE);
            } else {
                internalFrame.dispose();
                JInternalFrame intFrame = new JInternalFrame(
                    "Scatter plot for \"" + feature1 +
                    "\" versus \"" + feature2 + "\"", true, true, false,
                    true);
                intFrame.setResizable(false);
                // The next step receives the same file, the same column indices and feature names,
                // and the full list of syllables with their recorded ranges.
                SecondSPDelete seq = new SecondSPDelete(intFrame,
                    fileToBeRead,
                    allSyllables,
                    index1,
                    index2,
                    feature1,
                    feature2);
                intFrame.setSize(970, 655);
                intFrame.setLocation(0, 0);
                intFrame.getContentPane().add(seq);
                DesktopPane.mainPane.add(intFrame);
                intFrame.show();
            }
            }
        
        });
        
        this.addSyllable = new JButton(" ADD ");
        this.addSyllable.setFont(new Font("Serif", Font.BOLD, 17));
        addSyllable.setSize(100, 100);
        
        this.undoButton1 = new JButton("Undo Last Box");
        this.undoButton1.setFont(new Font("Serif", Font.BOLD, 17));
        UndoButtonListener undoListener = new UndoButtonListener();
        this.undoButton1.addActionListener(undoListener);
        
        // Adds a new syllable after rejecting a blank name, a name already used and a color
        // already taken. It also refuses to add one while the latest syllable still has no
        // squares, so the user must mark each syllable before starting the next.
        this.addSyllable.addActionListener(new ActionListener() {
        
           public void actionPerformed(ActionEvent e) {
            MySyllable syllable;
            String name = nameTF.getText();
            Color color = (Color)colorsCB.getSelectedItem();
            if (name.trim().equals("")) {
                JOptionPane.showMessageDialog(null,
                    "Enter a name for the syllable!",
                    "No Syllable Name Entered", JOptionPane.ERROR_MESSAGE);
            } else {
                // Stored names are compared trimmed against the text as typed, so an entry with
                // surrounding spaces does not match an existing name.
                if (alreadyFoundSyllable(name)) {
                    JOptionPane.showMessageDialog(null,
                        "This syllable is already entered!",
                        "Duplicate Syllable Name Entered", JOptionPane.ERROR_MESSAGE);
                } else {
                    if (alreadyChosenColor(color)) {
                        JOptionPane.showMessageDialog(null,
                            "This color is already taken!",
                            "Duplicate Color Chosen", JOptionPane.ERROR_MESSAGE);
                    } else {
                        if (syllableNode != null) {
                            // Only the latest syllable can be empty, because every earlier one had
                            // to pass this same check before a newer one was accepted.
                            syllable = (MySyllable)syllableNode.getUserObject();// get the previous syllable and check if it's empty, do not add the new one yet.
                            if (syllable.getDimensions12().size() == 0) {
                                JOptionPane.showMessageDialog(null,
                                    "Syllable " +
                                    syllable.getSyllableName() +
                                    " has not been isolated!" +
                                    "\nPaint at least one box for syllable " +
                                    syllable.getSyllableName() +
                                    "!");
                            } else {
                                // The new syllable starts with empty range vectors and paint flag
                                // 0. It becomes the current syllableNode, so the following clicks
                                // attach to it.
                                syllable = new MySyllable();
                                syllable.setSyllableName(name);
                                syllable.setColor(color);
                                syllable.setDimensions12(new Vector());
                                syllable.setDimensions34(new Vector());
                                syllable.setPaintFlag(0);
                                syllableNode = new DefaultMutableTreeNode();
                                syllableNode.setUserObject(syllable);
                                syllablesTopNode.add(syllableNode);
                                syllablesTreeModel.reload();
                                allSyllables.addElement(syllable);
                                nameTF.setText("");
                                colorsChosen.addElement(color);
                            }
                        } else { // add the first syllable
                            // First-syllable branch: there is no previous syllable to check, so
                            // the new one is created at once.
                            syllable = new MySyllable();
                            syllable.setSyllableName(name);
                            syllable.setColor(color);
                            syllable.setDimensions12(new Vector());
                            syllable.setPaintFlag(0);
                            syllableNode = new DefaultMutableTreeNode();
                            syllableNode.setUserObject(syllable);
                            syllablesTopNode.add(syllableNode);
                            syllablesTreeModel.reload();
                            allSyllables.addElement(syllable);
                            nameTF.setText("");
                            colorsChosen.addElement(color);
                        }
                    }
                }
            }
            }
        
        });
        
        this.syllablesTopNode = new DefaultMutableTreeNode("Syllables");
        this.syllablesTreeModel = new DefaultTreeModel(this.syllablesTopNode);
        this.syllablesTree = new JTree(this.syllablesTreeModel);
        this.syllablesTreeView = new JScrollPane(this.syllablesTree) {
            public Dimension getPreferredSize() {
                return new Dimension(390, 280);
            }
        };
        
        this.close = new JButton("Close Window");
        close.addActionListener(new ActionListener() {
        
           public void actionPerformed(ActionEvent e) {
            }
        
        
        });
        
        this.colorsChosen = new Vector();
        
        // Reads the first sheet and skips rows 0 to 3. getLastRowNum is the zero-based index of
        // the last row, so for example a last row of 103 gives 100 points, with row 4 stored at
        // index 0 and row 103 at index 99.
        try {
            FileInputStream in = new FileInputStream(fileToBeRead);
            HSSFWorkbook workbook = new HSSFWorkbook(in);
            in.close();
            HSSFSheet sheet = workbook.getSheetAt(0);
            HSSFRow row;
            float firstFeature;
            float secondFeature;
            int lastRowNum = sheet.getLastRowNum();
            this.data = new float[2][lastRowNum - 3];
            
            for (int i = 4; i <= lastRowNum; i++) {
                row = sheet.getRow(i);
                // Each cell is read as a number; a missing row, a missing cell or a non-numeric
                // cell throws, which ends the loop and reaches the catch below.
                HSSFCell firstFeatureExcelCell = row.getCell((short)index1);
                HSSFCell secondFeatureExcelCell = row.getCell((short)index2);
                firstFeature = (float)firstFeatureExcelCell
                        .getNumericCellValue();
                secondFeature = (float)secondFeatureExcelCell
                        .getNumericCellValue();
                data[0][i - 4] = firstFeature;
                data[1][i - 4] = secondFeature;
                
            }
        } catch (Exception e) {
            // Any failure is reported on the error stream and in a dialog that includes the
            // exception text. Construction then goes on with whatever data was stored.
            System.err.println("Error in populating data!");
            JOptionPane.showMessageDialog(null, "Can't read the data of " + fileToBeRead + "!\n" + e, "Error Reading File", JOptionPane.ERROR_MESSAGE);
        }
        
    }
    
    // Mouse listener for the chart panel: paints the chosen boxes and records their dimensions.
    private class GraphMouseListener implements MouseListener,
                                                MouseMotionListener {
        
        /**
         * Screen rectangle of the chart's data area, used to turn pixel positions into axis
         * values.
         */
        Rectangle2D area;
        double firstXValue;
        double firstYValue;
        double secondXValue;
        double secondYValue;
        int x1Window;
        int y1Window;
        int x2Window;
        int y2Window;
        /**
         * The pattern rounds each value to at most three decimal places, for example 12.34567
         * becomes 12.346. Recorded ranges and tree labels therefore stay short.
         */
        DecimalFormat df = new DecimalFormat("#########.###");
        /**
         * Graphics of the chart panel obtained on a click; squares are drawn on it directly and
         * are not part of the chart itself.
         */
        Graphics2D g2;
        Color color;
        MyBox box;
        SyllableDimensions dimensions;
        Vector dims;
        Point panelLocation;
        /**
         * Opacity used for every painted square, so the points underneath stay visible.
         */
        float alpha = 0.3f;
        int coeff = 1;
        
        public GraphMouseListener() {
        }

        public void mouseReleased(MouseEvent e) {
        }
        
        public void mousePressed(MouseEvent e) {
        }
        
        public void mouseExited(MouseEvent e) {
        }
        
        /**
         * Redraws every stored syllable square when the pointer enters the chart. This restores
         * squares that a chart repaint (for example after undo) has erased, using each box's own
         * color and the same translucency.
         */
        public void mouseEntered(MouseEvent e) {
            for (int i = 0; i < allSyllableBoxes.size(); i++) {
                box = (MyBox)allSyllableBoxes.elementAt(i);
                g2.setColor(box.getColor());
                g2.setComposite(makeComposite(alpha));
                g2.fillRect(box.getCoordinatesX1(), box.getCoordinatesY1(),
                            box.getWidth(), box.getWidth());        
            }
        }
        
        /**
         * Turns a click into a square whose top-left corner is the click point and whose side is
         * width pixels, and records the data range it covers. The check box selects between
         * unwanted mode, which records black squares in allUnWanted, and normal mode, which adds
         * the range to the current syllable.
         */
        public void mouseClicked(MouseEvent e) {
            if ((allSyllables.size() == 0) && !checkBox.isSelected())
                JOptionPane.showMessageDialog(null,
                                              "Enter a syllable first!");
            else {
                area = panel.getScreenDataArea();
                panelLocation = panel.getLocation();
                // The click point gives the first corner in axis values and the point width pixels
                // to the right and below gives the second. For example, a click at (200, 300) with
                // width 25 also converts (225, 325).
                firstXValue = domainAxis.java2DToValue(e.getX(), area,
                                                       RectangleEdge.BOTTOM);
                firstYValue = rangeAxis.java2DToValue(e.getY(), area,
                                                      RectangleEdge.LEFT);
                x2Window = e.getX() + width;
                y2Window = e.getY() + width;
                secondXValue = domainAxis.java2DToValue(x2Window, area,
                                                        RectangleEdge.BOTTOM);
                // Screen y grows downward while plot values grow upward, so secondYValue is the
                // smaller y value and firstYValue the larger one. This is why they are stored
                // swapped below.
                secondYValue = rangeAxis.java2DToValue(y2Window, area,
                                                       RectangleEdge.LEFT);
                
                if (checkBox.isSelected()) {
                    try {
                        // Values are rounded through the DecimalFormat by formatting and then
                        // parsing them back, which keeps three decimals at most.
                        firstXValue = df.parse(df.format(firstXValue)).doubleValue();
                        firstYValue = df.parse(df.format(firstYValue)).doubleValue();
                        secondXValue = df.parse(df.format(secondXValue)).doubleValue();
                        secondYValue = df.parse(df.format(secondYValue)).doubleValue();
                        
                        box = new MyBox();
                        box.setCoordinatesX1(e.getX());
                        box.setCoordinatesY1(e.getY());
                        box.setWidth(width);
                        box.setColor(Color.black);
                        allUnWantedBoxes.addElement(box);
                        dimensions = new SyllableDimensions();
                        // The x range goes from the left edge to the right edge of the square and
                        // the y range from its bottom edge to its top edge, so each small value is
                        // below or equal to its big value.
                        dimensions.setFirstFeatureSmallValue(firstXValue);
                        dimensions.setFirstFeatureBigValue(secondXValue);
                        dimensions.setSecondFeatureSmallValue(secondYValue);
                        dimensions.setSecondFeatureBigValue(firstYValue);
                        allUnWanted.addElement(dimensions);
                        g2 = (Graphics2D)panel.getGraphics(); // paint the new box
                        g2.setComposite(makeComposite(alpha));
                        g2.setColor(Color.black);
                        g2.fillRect(e.getX(), e.getY(), width, width);
                        node = new DefaultMutableTreeNode(feature1 + ": " +
                                                          firstXValue +
                                                          " --> " +
                                                          secondXValue +
                                                          ", " + feature2 +
                                                          ": " +
                                                          secondYValue +
                                                          " --> " +
                                                          firstYValue);
                        // Unwanted squares get a tree node under unWantedTopNode, in the same
                        // order as allUnWanted, so undo can remove the child at the matching
                        // index.
                        unWantedTopNode.add(node);
                        unWantedTreeModel.reload();
                    } catch (Exception re) {
                    }
                } else { // the normal mode
                    try {
                        // Ranges are appended to the latest syllable only, taking its color for
                        // the square.
                        dims = ((MySyllable)syllableNode.getUserObject()).getDimensions12();
                        color = ((MySyllable)syllableNode.getUserObject()).getColor();
                        firstXValue = df.parse(df.format(firstXValue)).doubleValue();
                        firstYValue = df.parse(df.format(firstYValue)).doubleValue();
                        secondXValue = df.parse(df.format(secondXValue)).doubleValue();
                        secondYValue = df.parse(df.format(secondYValue)).doubleValue();
                        
                        box = new MyBox();
                        box.setCoordinatesX1(e.getX());
                        box.setCoordinatesY1(e.getY());
                        box.setWidth(width);
                        box.setColor(color);
                        allSyllableBoxes.addElement(box); // add to vector of colored boxes for mouse over effect
                        dimensions = new SyllableDimensions();
                        dimensions.setFirstFeatureSmallValue(firstXValue);
                        dimensions.setFirstFeatureBigValue(secondXValue);
                        dimensions.setSecondFeatureSmallValue(secondYValue);
                        dimensions.setSecondFeatureBigValue(firstYValue);
                        // Stores the click position minus the chart panel's location inside its
                        // parent container, together with the square width.
                        dimensions
                            .setxCoordinateWindow(e.getX() - panelLocation.x);
                        dimensions
                            .setyCoordinateWindow(e.getY() - panelLocation.y);
                        dimensions.setWindowWidth(width);
                        dims.addElement(dimensions);
                        // The square is drawn straight onto the panel's graphics instead of into
                        // the chart, so the next chart repaint erases it until mouseEntered draws
                        // it again.
                        g2 = (Graphics2D)panel.getGraphics(); // paint the new box
                        g2.setColor(color);
                        g2.setComposite(makeComposite(alpha));
                        g2.fillRect(e.getX(), e.getY(), width, width);
                        
                        node = new DefaultMutableTreeNode(feature1 + ": " +
                                                          firstXValue +
                                                          " --> " +
                                                          secondXValue +
                                                          ", " + feature2 +
                                                          ": " +
                                                          secondYValue +
                                                          " --> " +
                                                          firstYValue);
                        // Each square adds one child under the syllable node. The children stay in
                        // the same order as the dimensions12 entries, and the undo action depends
                        // on that order.
                        syllableNode.add(node);
                        syllablesTreeModel.reload();
                    } catch (Exception re) {
                    }
                }
                
            }
        }
        
        public void mouseDragged(MouseEvent e) {
        }
        
        public void mouseMoved(MouseEvent e) {
        }
    }
    
    /**
     * Maps the selected radio button to a square side in pixels: r1 to r6 give 5, 10, 15, 25, 35
     * and 45. Only the next clicks are affected; squares already placed keep their width.
     */
    private class RadioButtonsListener implements ActionListener {
        
        public void actionPerformed(ActionEvent e) {
            if (r1.isSelected()) {
                width = 5;
            } else if (r2.isSelected()) {
                width = 10;
            } else if (r3.isSelected()) {
                width = 15;
            } else if (r4.isSelected()) {
                width = 25;
            } else if (r5.isSelected()) {
                width = 35;
            } else if (r6.isSelected()) {
                width = 45;
            }
        }
        
    }
    
    private class UndoButtonListener implements ActionListener {
        
        /**
         * Removes the most recent square. In normal mode it removes the last range of the latest
         * syllable, the last entry of allSyllableBoxes and the syllable node's last child. In
         * unwanted mode it removes the last entry of each unwanted vector. Repainting the chart
         * erases all drawn squares, and mouseEntered draws the remaining ones again.
         */
        public void actionPerformed(ActionEvent e) {
            Vector v;
            int size;
            if (!checkBox.isSelected()) {
                if (syllableNode == null) {
                    JOptionPane.showMessageDialog(null,
                        "No Syllable had been entered!");
                } else {
                    v = ((MySyllable)syllableNode.getUserObject()).getDimensions12();
                    size = v.size();
                    if (size == 0) {
                        JOptionPane.showMessageDialog(null,
                            "No Box for that syllable had been selected!");
                    } else {
                        // Index size - 1 is used for the dimension and for the child node alike,
                        // because clicks add one of each in the same order. The last entry of
                        // allSyllableBoxes also belongs to this syllable, since only the latest
                        // syllable receives squares.
                        v.removeElementAt(size - 1);
                        allSyllableBoxes.removeElementAt(allSyllableBoxes.size() - 1);
                        panel.repaint();
                        syllableNode.remove(size - 1);
                        syllablesTreeModel.reload();
                    }
                }
            } else {
                size = allUnWanted.size();
                if (size > 0) {
                    allUnWanted.removeElementAt(size - 1);
                    allUnWantedBoxes.removeElementAt(size - 1);
                    unWantedTopNode.remove(size - 1);
                    unWantedTreeModel.reload();
                    panel.repaint();
                } else {
                    JOptionPane.showMessageDialog(null,
                        "No unwanted boxes had been selected!");
                }
            }
        }
        
    }
    
    // Checks whether syllables entries are empty or not ...
    private boolean someSyllablesEmpty() {
        MySyllable syllable;
        for (int i = 0; i < this.allSyllables.size(); i++) {
            syllable = (MySyllable)this.allSyllables.elementAt(i);
            if (syllable.getDimensions12().size() == 0) {
                return true;
            }
        }
        return false;
    }
    
    
    /**
     * Linear search over all syllables that matches the given name exactly against each stored
     * name after trimming the stored name.
     */
    private boolean alreadyFoundSyllable(String name) {
        MySyllable syllable;
        for (int i = 0; i < this.allSyllables.size(); i++) {
            syllable = (MySyllable)this.allSyllables.elementAt(i);
            if (syllable.getSyllableName().trim().equals(name))
                return true;
        }
        
        return false;
    }
    
    /**
     * Returns true if the color is already in colorsChosen, using Color.equals, which compares the
     * color values rather than object identity.
     */
    private boolean alreadyChosenColor(Color color) {
        Color clr;
        for (int i = 0; i < this.colorsChosen.size(); i++) {
            clr = (Color)this.colorsChosen.elementAt(i);
            if (color.equals(clr))
                return true;
        }
        
        return false;
    }
    
    /**
     * Source-over blending with the given alpha; at 0.3 a painted square adds 30 percent of its
     * color over the chart pixels underneath.
     */
    private AlphaComposite makeComposite(float alpha) {
        int type = AlphaComposite.SRC_OVER;
        return (AlphaComposite.getInstance(type, alpha));
    }
}
