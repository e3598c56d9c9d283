/*
 * Builds an interactive panel where the user marks square regions on a scatter plot of two
 * spreadsheet columns for each chosen syllable, then passes the result to the next step. During
 * construction the first sheet of the workbook is read. Rows inside each syllable's dimensions12
 * boxes are plotted as that syllable's series, and the remaining rows form one extra series. The
 * user adds syllables one at a time with the color combo box and ADD button, and each click on the
 * chart paints a square of the selected width and appends a SyllableDimensions to the newest
 * syllable's dimensions34 list and a node to the tree. Undo removes that syllable's latest box,
 * and Next Step requires as many added syllables as are listed, each with at least one box, before
 * it opens StepThree3D.
 */
package gui.makeAndSequence;

import gui.BoxesPanel;
import gui.DesktopPane;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.io.FileInputStream;
import java.text.DecimalFormat;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.ui.RectangleEdge;

import vo.MyBox;
import vo.MyCellObject;
import vo.MySyllable;
import vo.SyllableDimensions;
import vo.TableHeaderRenderer;
import vo.TableRendererLabel;

/**
 * The chosen syllables, their drawn boxes and the chart axes are shared state between the ADD,
 * undo, chart-click and Next Step handlers, all of which run on the Swing event thread.
 */
public class ViewScatterPlot3D_New extends JPanel
{
    private JInternalFrame internalFrame;
    private JButton nextStep, addSyllable, undoButton1, close;
    private String fileToBeRead, feature3, feature4;
    private Integer[] indices;
    private String[] allFeatures;
    private int index1, index2, index3, index4;
    /**
     * allSyllables supplies the dimensions12 boxes that split the plotted rows,
     * syllablesToBeIsolated holds (name, Color) vectors for the table and combo box, and
     * axisRanges is only passed on to StepThree3D.
     */
    private Vector allSyllables, syllablesToBeIsolated, axisRanges;
    private JTree syllablesTree;
    private DefaultTreeModel syllablesTreeModel;
    private JScrollPane syllablesTreeView;
    private DefaultMutableTreeNode syllablesTopNode;
    /**
     * syllableNode is the tree node of the most recently added syllable and stays null until the
     * first ADD finds a match; clicks and undo always act on it.
     */
    private DefaultMutableTreeNode syllableNode = null, node = null;
    private JComboBox colorsCB;
    private JTabbedPane tabbedPane;
    private JRadioButton r1, r2, r3, r4, r5, r6;
    private ButtonGroup groupThem;
    /**
     * Side in pixels of the next box; the start value of 25 matches r4, which graphPanel
     * preselects.
     */
    private int width = 25;
    /**
     * Syllables added with ADD, in order; its size is compared with the number of listed syllables
     * before moving on.
     */
    private Vector all3DSyllables = new Vector();

    private JTable syllableColorTable;
    private JScrollPane syllableColorTableView;
    private DefaultTableModel syllableColorTableModel;

    private NumberAxis domainAxis, rangeAxis;
    private XYPlot plot;
    private JFreeChart chart;
    private ChartPanel panel;
    /**
     * colorsChosen holds colors already used by ADD; allColors holds one paint per dataset series,
     * filled by createData in series order.
     */
    private Vector colorsChosen, allColors;

    /**
     * Pixel squares of all syllables in click order, used to redraw them and popped by undo; the
     * current syllable's boxes always form the tail because clicks only go to the newest syllable.
     */
    private Vector allSyllableBoxes = new Vector();

    /**
     * The spreadsheet is read and plotted during construction, so on a read failure the user sees
     * a message and the chart shows only what was read before it.
     */
    public ViewScatterPlot3D_New(JInternalFrame internalFrame, String fileToBeRead, Integer[] indices, String[] allFeatures, Vector allSyllables, Vector syllablesToBeIsolated, Vector axisRanges)
    {
        this.internalFrame = internalFrame;
        this.fileToBeRead = fileToBeRead;
        this.indices = indices;
        this.allFeatures = allFeatures;
        this.allSyllables = allSyllables;
        this.syllablesToBeIsolated = syllablesToBeIsolated;
        this.axisRanges = axisRanges;

        // indices and allFeatures each need at least four entries. The first two indices pick the
        // columns that the dimensions12 boxes filter on, and the last two the plotted columns.
        index1 = indices[0].intValue();
        index2 = indices[1].intValue();
        index3 = indices[2].intValue();
        index4 = indices[3].intValue();
        // These two names title the chart, label its axes and prefix each box description in the
        // tree.
        feature3 = allFeatures[2];
        feature4 = allFeatures[3];

        init();
        JPanel mainPanel = graphPanel();
        add(mainPanel);
    }

    /**
     * Creates the controls and their listeners and fills the table and combo box from
     * syllablesToBeIsolated; it must run before graphPanel, which lays these components out.
     */
    private void init()
    {
        r1 = new JRadioButton("");
        r2 = new JRadioButton("");
        r3 = new JRadioButton("");
        r4 = new JRadioButton("");
        r5 = new JRadioButton("");
        r6 = new JRadioButton("");
        groupThem = new ButtonGroup();
        groupThem.add(r1);
        groupThem.add(r2);
        groupThem.add(r3);
        groupThem.add(r4);
        groupThem.add(r5);
        groupThem.add(r6);
        // One listener serves all six buttons; the ButtonGroup keeps a single one selected and the
        // listener reads which.
        RadioButtonsListener radioListener = new RadioButtonsListener();
        r1.addActionListener(radioListener);
        r2.addActionListener(radioListener);
        r3.addActionListener(radioListener);
        r4.addActionListener(radioListener);
        r5.addActionListener(radioListener);
        r6.addActionListener(radioListener);

        nextStep = new JButton("Next Step -->");
        nextStep.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Only the counts are compared, not the names, so every listed syllable is
                // expected to have been added once through ADD.
                if(all3DSyllables.size() != syllablesToBeIsolated.size())
                {
                    JOptionPane.showMessageDialog(null, "One or more syllables hadn't been isolated!");
                    return;
                }
                if(someSyllablesEmpty())
                {
                    JOptionPane.showMessageDialog(null, "One or more syllables have no boxes chosen!", "Syllables Empty", JOptionPane.ERROR_MESSAGE);
                    return;
                }
                // The current frame is closed and the added syllables, now carrying their
                // dimensions34 boxes, go to StepThree3D together with the original inputs.
                internalFrame.dispose();
                JInternalFrame newFrame = new JInternalFrame("Step Three: Adding the Excel file(s) To Be Sequenced ... ", true, true, false, true);
                StepThree3D third = new StepThree3D(newFrame, fileToBeRead, indices, allFeatures, allSyllables, all3DSyllables, axisRanges);

                newFrame.setSize(1120, 630);
                newFrame.setLocation(70, 1);
                newFrame.getContentPane().add(third);
                DesktopPane.mainPane.add(newFrame);
                newFrame.show();
            }
        });

        addSyllable
                = new JButton(" ADD ");
        addSyllable.setFont(new Font("Serif", Font.BOLD, 17));
        addSyllable.setSize(100, 100);

        undoButton1 = new JButton("Undo Last Box");
        undoButton1.setFont(new Font("Serif", Font.BOLD, 17));
        UndoButtonListener undoListener = new UndoButtonListener();
        undoButton1.addActionListener(undoListener);

        colorsChosen = new Vector();
        addSyllable.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                Color color = (Color) colorsCB.getSelectedItem();

                // A color is recorded only after ADD found a syllable for it, so a refused or
                // unmatched attempt can be retried.
                if(alreadyChosenColor(color))
                {
                    JOptionPane.showMessageDialog(null, "This syllable is already used!", "Duplicate Color Chosen", JOptionPane.ERROR_MESSAGE);
                    return;
                }

                // On the first ADD there is no previous syllable to check, so the matching
                // syllable is added at once.
                if(syllableNode == null)
                {
                    // Matching uses reference identity (==) against the Color objects in the combo
                    // box; every matching syllable is added and becomes syllableNode in turn, and
                    // if none matches nothing is added and the color is not recorded.
                    for(int j=0; j<allSyllables.size(); j++)
                    {
                        MySyllable sy = (MySyllable) allSyllables.elementAt(j);
                        if(sy.getColor() == color)
                        {
                            sy.setPaintFlag(1);
                            all3DSyllables.addElement(sy);
                            syllableNode = new DefaultMutableTreeNode();
                            syllableNode.setUserObject(sy);
                            syllablesTopNode.add(syllableNode);
                            syllablesTreeModel.reload();
                            colorsChosen.addElement(color);
                        }
                    }
                    return;
                }

                MySyllable prevNode = (MySyllable) syllableNode.getUserObject();
                // A new syllable may only be added once the previous one has at least one box;
                // otherwise the message below is shown and nothing changes.
                if(prevNode.getDimensions34().size() != 0)
                {
                    for(int j=0; j<allSyllables.size(); j++)
                    {
                        MySyllable sy = (MySyllable) allSyllables.elementAt(j);
                        if(sy.getColor() == color)
                        {
                            sy.setPaintFlag(1);
                            all3DSyllables.addElement(sy);
                            syllableNode = new DefaultMutableTreeNode();
                            syllableNode.setUserObject(sy);
                            syllablesTopNode.add(syllableNode);
                            syllablesTreeModel.reload();
                            colorsChosen.addElement(color);
                        }
                    }
                    return;
                }

                JOptionPane.showMessageDialog(null, "Syllable " + prevNode.getSyllableName() + " has not been isolated!\nPaint at least one box for syllable " + prevNode.getSyllableName() + "!");
            }
        });

        syllablesTopNode = new DefaultMutableTreeNode("Syllables");
        syllablesTreeModel = new DefaultTreeModel(syllablesTopNode);

        syllablesTree = new JTree(syllablesTreeModel);
        syllablesTreeView = new JScrollPane(syllablesTree)
        {
            public Dimension getPreferredSize()
            {
                return new Dimension(390, 180);
            }
        };

        TableHeaderRenderer headerRenderer = new TableHeaderRenderer();
        TableRendererLabel columnRenderer = new TableRendererLabel(Color.blue, JLabel.CENTER, new Font("Helvetica", Font.ITALIC, 14));

        syllableColorTableModel = new DefaultTableModel();

        syllableColorTableModel.addColumn("Syllable Name");
        syllableColorTableModel.addColumn("Syllable Color");

        syllableColorTable = new JTable(syllableColorTableModel);
        syllableColorTable.getTableHeader().setReorderingAllowed(true);

        TableColumn column = syllableColorTable.getColumn("Syllable Name");
        column.setHeaderRenderer(headerRenderer);
        column.setCellRenderer(columnRenderer);

        column.setMaxWidth(100);
        column.setPreferredWidth(100);

        column = syllableColorTable.getColumn("Syllable Color");
        column.setHeaderRenderer(headerRenderer);
        column.setCellRenderer(new ColorRenderer());

        syllableColorTableView = new JScrollPane(syllableColorTable)
        {
            public Dimension getPreferredSize()
            {
                return new Dimension(300, 100);
            }
        };

        // Each entry is a Vector with the name at index 0 and its Color at index 1; the combo box
        // holds these same Color instances, which ADD compares by identity against allSyllables.
        Vector colors = new Vector();
        for(int j=0; j<syllablesToBeIsolated.size(); j++)
        {
            Vector data = (Vector) syllablesToBeIsolated.elementAt(j);
            String name = (String) data.elementAt(0);
            Color color = (Color) data.elementAt(1);
            colors.addElement(color);

            Vector row = new Vector();
            row.addElement(name);
            row.addElement(color);

            syllableColorTableModel.addRow(row);
        }
        ColoredCellRenderer renderer = new ColoredCellRenderer();
        renderer.setPreferredSize(new Dimension(130, 20));
        colorsCB = new JComboBox(colors);
        colorsCB.setRenderer(renderer);
    }

    /**
     * Places the chart on the left and a two-tab control panel on the right; the axes and chart
     * panel stay in fields because the mouse listener converts clicks through them.
     */
    private JPanel graphPanel()
    {
        JPanel mainPanel = new JPanel()
        {
            public Dimension getPreferredSize()
            {
                return new Dimension(1250, 665);
            }
        };

        // createData runs as an argument here, so allColors is filled before the loop below reads
        // it.
        chart = ChartFactory.createScatterPlot(feature3 + " VS " + feature4, feature3, feature4, createData(), PlotOrientation.VERTICAL, true, true, false);
        plot = (XYPlot) chart.getPlot();
        plot.setDomainCrosshairVisible(true);
        plot.setRangeCrosshairVisible(true);

        XYItemRenderer renderer = plot.getRenderer();
        // Series j was added in the same order as allColors entry j, so each syllable's points
        // take its color and the leftover series is painted red.
        for(int j=0; j<allColors.size(); j++)
            renderer.setSeriesPaint(j, (Color) allColors.elementAt(j));

        // Every series is drawn with this 3 by 3 pixel circle, offset 3 pixels right and down from
        // the point.
        final Shape circle = new Ellipse2D.Float(3, 3, 3, 3);

        domainAxis = (NumberAxis) plot.getDomainAxis();
        domainAxis.setLabel(feature3);
        // Auto range does not force zero into view, so each axis fits the spread of the data.
        domainAxis.setAutoRangeIncludesZero(false);
        domainAxis.setLabelFont(new Font("Sans Serif", Font.BOLD, 15));
        domainAxis.setTickLabelFont(new Font("Sans Serif", Font.BOLD, 12));

        rangeAxis = (NumberAxis) plot.getRangeAxis();
        rangeAxis.setLabel(feature4);
        rangeAxis.setAutoRangeIncludesZero(false);
        rangeAxis.setLabelFont(new Font("Sans Serif", Font.BOLD, 15));
        rangeAxis.setTickLabelFont(new Font("Sans Serif", Font.BOLD, 12));

        renderer.setShape(circle);

        panel = new ChartPanel(chart, true);
        panel.setPopupMenu(null);
        panel.setFont(new Font("Serif", Font.ITALIC, 14));
        panel.setPreferredSize(new Dimension(790, 600));
        // With drag zoom off and no popup menu, clicks on the chart are left for placing boxes.
        panel.setMouseZoomable(false);
        panel.setPopupMenu(null);
        panel.setMinimumDrawHeight(10);
        panel.setMaximumDrawHeight(2000);
        panel.setMinimumDrawWidth(20);
        panel.setMaximumDrawWidth(2000);
        GraphMouseListener listener = new GraphMouseListener();
        panel.addMouseListener(listener);
        panel.addMouseMotionListener(listener);

        JPanel rightPanel = new JPanel()
        {
            public Dimension getPreferredSize()
            {
                return new Dimension(450, 620);
            }
        };

        JPanel firstTabPanel = new JPanel()
        {
            public Dimension getPreferredSize()
            {
                return new Dimension(430, 500);
            }
        };

        JPanel secondTabPanel = new JPanel()
        {
            public Dimension getPreferredSize()
            {
                return new Dimension(430, 500);
            }
        };

        JPanel syllablePanel = new JPanel()
        {
            public Dimension getPreferredSize()
            {
                return new Dimension(400, 200);
            }
        };

        syllablePanel.setBorder(BorderFactory.createTitledBorder("Choose Your Syllables!"));
        syllablePanel.add(Box.createRigidArea(new Dimension(400, 2)));
        syllablePanel.add(syllableColorTableView);
        syllablePanel.add(Box.createRigidArea(new Dimension(400, 1)));
        syllablePanel.add(colorsCB);
        syllablePanel.add(Box.createRigidArea(new Dimension(20, 1)));
        syllablePanel.add(addSyllable);

        JPanel syllablesTreePanel = new JPanel()
        {
            public Dimension getPreferredSize()
            {
                return new Dimension(412, 245);
            }
        };

        syllablesTreePanel.setBorder(BorderFactory.createTitledBorder("List of Syllables with their corresponding dimensions"));
        syllablesTreePanel.add(syllablesTreeView);
        syllablesTreePanel.add(undoButton1);

        firstTabPanel.add(Box.createRigidArea(new Dimension(440, 20)));
        firstTabPanel.add(syllablePanel);
        firstTabPanel.add(Box.createRigidArea(new Dimension(440, 10)));
        firstTabPanel.add(syllablesTreePanel);

        JPanel radioButtonPanel = new JPanel()
        {
            public Dimension getPreferredSize()
            {
                return new Dimension(30, 300);
            }
        };

        radioButtonPanel.add(r1);
        radioButtonPanel.add(Box.createRigidArea(new Dimension(30, 10)));
        radioButtonPanel.add(r2);
        radioButtonPanel.add(Box.createRigidArea(new Dimension(30, 20)));
        radioButtonPanel.add(r3);
        radioButtonPanel.add(Box.createRigidArea(new Dimension(30, 20)));
        radioButtonPanel.add(r4);
        radioButtonPanel.add(Box.createRigidArea(new Dimension(30, 30)));
        radioButtonPanel.add(r5);
        radioButtonPanel.add(Box.createRigidArea(new Dimension(30, 30)));
        radioButtonPanel.add(r6);
        // The preselected r4 matches the initial width of 25 pixels.
        r4.setSelected(true);

        JPanel chooseBoxesPanel = new JPanel()
        {
            public Dimension getPreferredSize()
            {
                return new Dimension(210, 360);
            }
        };

        chooseBoxesPanel.setBorder(BorderFactory.createTitledBorder(""));
        chooseBoxesPanel.add(radioButtonPanel);
        chooseBoxesPanel.add(new BoxesPanel());
        JLabel label = new JLabel("Click on the circular radiobutton down to choose");
        label.setForeground(Color.red);
        label.setFont(new Font("Times New Roman", Font.PLAIN, 16));
        secondTabPanel.add(label);
        label = new JLabel("the appropriate size of the box!");
        label.setForeground(Color.red);
        label.setFont(new Font("Times New Roman", Font.PLAIN, 16));
        secondTabPanel.add(label);
        secondTabPanel.add(Box.createRigidArea(new Dimension(500, 10)));
        secondTabPanel.add(chooseBoxesPanel);

        tabbedPane = new JTabbedPane();
        tabbedPane.addTab("Syllables", firstTabPanel);
        tabbedPane.addTab("Box Size", secondTabPanel);
        tabbedPane.setBackground(getBackground());

        rightPanel.add(Box.createRigidArea(new Dimension(440, 30)));
        rightPanel.add(tabbedPane);

        mainPanel.add(panel);
        mainPanel.add(rightPanel);
        mainPanel.add(nextStep);
        mainPanel.add(Box.createRigidArea(new Dimension(150, 1)));

        return mainPanel;
    }

    /**
     * Each syllable, taken in allSyllables order, receives the rows inside its dimensions12 boxes;
     * because filterData removes what it takes, a row goes to the first syllable that claims it
     * and never appears in two series.
     */
    private XYDataset createData()
    {
        XYSeriesCollection xySeriesCollection = new XYSeriesCollection();
        // A syllable that claims no rows still gets an empty series and a color, which keeps
        // series and color indices aligned.
        XYSeries[] allSeries = new XYSeries[allSyllables.size()];
        XYSeries NEWSeries = null;
        allColors = new Vector();

        try
        {
            // The stream is closed right after the workbook is built, since HSSFWorkbook has read
            // it fully by then.
            FileInputStream in = new FileInputStream(fileToBeRead);
            HSSFWorkbook theWorkbook = new HSSFWorkbook(in);
            in.close();
            HSSFSheet sheet = theWorkbook.getSheetAt(0);
            int lastRowNum = sheet.getLastRowNum();
            Vector excelSheetData = extractDataFromSpreadSheet(theWorkbook, sheet, lastRowNum);

            for(int j=0; j<allSyllables.size(); j++)
            {
                MySyllable sy = (MySyllable) allSyllables.elementAt(j);
                Vector filtered = filterData(excelSheetData, sy);
                // Prints each syllable's row count to the console.
                System.out.println(filtered.size());
                allSeries[j] = new XYSeries(sy.getSyllableName());
                for(int k = 0; k < filtered.size(); k++)
                {
                    MyCellObject cellObj = (MyCellObject) filtered.elementAt(k);
                    allSeries[j].add(cellObj.getThirdFeatureValue(), cellObj.getFourthFeatureValue());
                }
                xySeriesCollection.addSeries(allSeries[j]);
                allColors.addElement(sy.getColor());
            }

            // points not claimed by any syllable are shown as a separate red series
            if(excelSheetData.size() > 0)
            {
                // This series is added last, so its index equals allSyllables.size() and its color
                // is the last allColors entry.
                NEWSeries = new XYSeries("NMS");
                for(int j = 0; j < excelSheetData.size(); j++)
                {
                    MyCellObject cellObj = (MyCellObject) excelSheetData.elementAt(j);
                    NEWSeries.add(cellObj.getThirdFeatureValue(), cellObj.getFourthFeatureValue());
                }
                xySeriesCollection.addSeries(NEWSeries);
                allColors.addElement(Color.red);
            }
            // On any exception the user is told, and the collection is returned with whatever
            // series were added before the failure.
            return xySeriesCollection;
        }
        catch(Exception e)
        {
            JOptionPane.showMessageDialog(null, "Can't read the data of " + fileToBeRead + "!\n" + e, "Error Reading File", JOptionPane.ERROR_MESSAGE);
        }
        return xySeriesCollection;
    }

    /**
     * Turns each data row into a MyCellObject holding the values of columns index1 to index4 as
     * the first to fourth feature, in row order.
     */
    private Vector extractDataFromSpreadSheet(HSSFWorkbook theWorkbook, HSSFSheet sheet, int lastRowNum)
    {
        HSSFRow currentRow;
        HSSFCell firstFeatureExcelCell, secondFeatureExcelCell, thirdFeatureExcelCell, fourthFeatureExcelCell;
        Vector featuresData = new Vector();

        try
        {
            // Data starts at row index 4, so the first four rows are skipped. Every row up to
            // lastRowNum needs numeric cells at all four column indices. A missing row or cell, or
            // a non-numeric value, throws and ends reading with a message, and the rows read so
            // far are returned.
            for(int j = 4; j <= lastRowNum; j++)
            {
                currentRow = sheet.getRow(j);
                firstFeatureExcelCell = currentRow.getCell((short) index1);
                secondFeatureExcelCell = currentRow.getCell((short) index2);
                thirdFeatureExcelCell = currentRow.getCell((short) index3);
                fourthFeatureExcelCell = currentRow.getCell((short) index4);

                double firstFeature = firstFeatureExcelCell.getNumericCellValue();
                double secondFeature = secondFeatureExcelCell.getNumericCellValue();
                double thirdFeature = thirdFeatureExcelCell.getNumericCellValue();
                double fourthFeature = fourthFeatureExcelCell.getNumericCellValue();

                // Rows 4 to 9, six in all, are echoed to the console.
                if(j < 10)
                    System.out.println(firstFeature + "   " + secondFeature + "   " + thirdFeature + "   " + fourthFeature + "\n");

                MyCellObject myCellObject = new MyCellObject();
                myCellObject.setFirstFeatureValue(firstFeature);
                myCellObject.setSecondFeatureValue(secondFeature);
                myCellObject.setThirdFeatureValue(thirdFeature);
                myCellObject.setFourthFeatureValue(fourthFeature);
                featuresData.addElement(myCellObject);
            }//end of for loop
        }
        catch(Exception e)
        {
            System.out.println("!! Bang !! xlRead() : IDIOT ... " + e);
            JOptionPane.showMessageDialog(null, "Can't read the data of " + fileToBeRead + "!\n" + e, "Error Reading File", JOptionPane.ERROR_MESSAGE);
        }
        return featuresData;
    }

    // moves the cells lying inside one of the syllable's boxes out of data and returns them
    private Vector filterData(Vector data, MySyllable sy)
    {
        Vector filtered = new Vector();
        Vector dims = sy.getDimensions12();

        for(int j = data.size() - 1; j >= 0; j--)
        {
            MyCellObject cellObj = (MyCellObject) data.elementAt(j);
            double firstFeatureValue = cellObj.getFirstFeatureValue();
            double secondFeatureValue = cellObj.getSecondFeatureValue();
            // A row is taken if its first two values fall inside any box, bounds included: a box
            // of 1..2 by 3..4 takes (2, 3.5) but not (2.1, 3.5). The break keeps a row from being
            // added twice when boxes overlap, and a syllable with no dimensions12 boxes takes
            // nothing.
            for(int k = 0; k < dims.size(); k++)
            {
                SyllableDimensions dim = (SyllableDimensions) dims.elementAt(k);
                double firstSmall = dim.getFirstFeatureSmallValue();
                double firstBig = dim.getFirstFeatureBigValue();
                double secondSmall = dim.getSecondFeatureSmallValue();
                double secondBig = dim.getSecondFeatureBigValue();
                if(firstFeatureValue >= firstSmall && firstFeatureValue <= firstBig && secondFeatureValue >= secondSmall && secondFeatureValue <= secondBig)
                {
                    filtered.addElement(cellObj);
                    data.removeElementAt(j);
                    break;
                }
            }
        }
        return filtered;
    }

    /**
     * Uses equals, so a different Color instance with the same RGBA value also counts as already
     * chosen.
     */
    private boolean alreadyChosenColor(Color color)
    {
        for(int j = 0; j < colorsChosen.size(); j++)
        {
            Color clr = (Color) colorsChosen.elementAt(j);
            if(color.equals(clr))
                return true;
        }
        return false;
    }

    /**
     * Returns true as soon as any added syllable has no dimensions34 box; with no syllables added
     * it returns false, which leaves that case to the count check in Next Step.
     */
    private boolean someSyllablesEmpty()
    {
        for(int j = 0; j < all3DSyllables.size(); j++)
        {
            MySyllable syllable = (MySyllable) all3DSyllables.elementAt(j);
            if(syllable.getDimensions34().size() == 0)
                return true;
        }
        return false;
    }

    /**
     * Maps the selected button to the box side in pixels: r1 to r6 give 5, 10, 15, 25, 35 and 45.
     * The value is read at each chart click, so boxes already drawn keep their size.
     */
    private class RadioButtonsListener implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            if(r1.isSelected())
                width = 5;
            else
                if(r2.isSelected())
                    width = 10;
                else
                    if(r3.isSelected())
                        width = 15;
                    else
                        if(r4.isSelected())
                            width = 25;
                        else
                            if(r5.isSelected())
                                width = 35;
                            else
                                if(r6.isSelected())
                                    width = 45;
        }//end of actionPerformed()
    }//end of RadioButtonsListener

    /**
     * SRC_OVER with the given alpha blends the fill over what is already painted; at 0.5 the
     * points stay visible under the boxes.
     */
    private AlphaComposite makeComposite(float alpha)
    {
        int type = AlphaComposite.SRC_OVER;
        return AlphaComposite.getInstance(type, alpha);
    }

    /**
     * Turns clicks on the chart into boxes for the current syllable. The squares are painted
     * straight onto the panel's Graphics rather than into the chart, so a chart repaint clears
     * them and mouseEntered draws the stored ones back.
     */
    private class GraphMouseListener implements MouseListener, MouseMotionListener
    {
        Rectangle2D area;
        double firstXValue, firstYValue, secondXValue, secondYValue;
        int x1Window, y1Window, x2Window, y2Window;
        /**
         * format followed by parse rounds a value to at most three decimals, for example 12.34567
         * becomes 12.346.
         */
        DecimalFormat df = new DecimalFormat("#########.###");
        /**
         * Graphics of the chart panel, fetched again on every click and reused by mouseEntered.
         */
        Graphics2D g2;
        Color color;
        MyBox box;
        SyllableDimensions dimensions;
        Vector dims;
        Point panelLocation;
        float alpha = 0.5f;

        public void mouseEntered(MouseEvent e)
        {
            // repaints the boxes already drawn over the chart
            for(int j = 0; j < allSyllableBoxes.size(); j++)
            {
                box = (MyBox) allSyllableBoxes.elementAt(j);
                g2.setColor(box.getColor());
                g2.setComposite(makeComposite(alpha));
                g2.fillRect(box.getCoordinatesX1(), box.getCoordinatesY1(), box.getWidth(), box.getWidth());
            }
        }

        public void mouseExited(MouseEvent e)
        {
        }

        public void mousePressed(MouseEvent e)
        {
        }

        public void mouseReleased(MouseEvent e)
        {
        }

        public void mouseClicked(MouseEvent e)
        {
            if(all3DSyllables.size() == 0)
            {
                JOptionPane.showMessageDialog(null, "Choose a syllable first!");
                return;
            }
            // The screen data area is read on every click, so pixel-to-value conversion follows
            // the current panel size.
            area = panel.getScreenDataArea();
            panelLocation = panel.getLocation();
            firstXValue = domainAxis.java2DToValue(e.getX(), area, RectangleEdge.BOTTOM);
            firstYValue = rangeAxis.java2DToValue(e.getY(), area, RectangleEdge.LEFT);
            // The box spans width pixels right and down from the click. Screen y grows downward,
            // so with width 25 and a click at (100, 200), pixel row 225 gives the smaller
            // fourth-feature value and row 200 the larger one; this is why the Y values are stored
            // crossed below.
            x2Window = e.getX() + width;
            y2Window = e.getY() + width;
            secondXValue = domainAxis.java2DToValue(x2Window, area, RectangleEdge.BOTTOM);
            secondYValue = rangeAxis.java2DToValue(y2Window, area, RectangleEdge.LEFT);
            try
            {
                // syllableNode is not null here, because all3DSyllables only becomes non-empty
                // through an ADD that also set syllableNode.
                dims = ((MySyllable) syllableNode.getUserObject()).getDimensions34();

                color = ((MySyllable) syllableNode.getUserObject()).getColor();
                firstXValue = df.parse(df.format(firstXValue)).doubleValue();
                firstYValue = df.parse(df.format(firstYValue)).doubleValue();
                secondXValue = df.parse(df.format(secondXValue)).doubleValue();
                secondYValue = df.parse(df.format(secondYValue)).doubleValue();
                box = new MyBox();
                box.setCoordinatesX1(e.getX());
                box.setCoordinatesY1(e.getY());
                box.setWidth(width);
                box.setColor(color);

                // The box is stored before it is drawn, so mouseEntered and undo see it, and its
                // position in allSyllableBoxes follows the order in which dims grows.
                allSyllableBoxes.addElement(box);

                dimensions = new SyllableDimensions();
                dimensions.setFirstFeatureSmallValue(firstXValue);
                dimensions.setFirstFeatureBigValue(secondXValue);
                dimensions.setSecondFeatureSmallValue(secondYValue);
                dimensions.setSecondFeatureBigValue(firstYValue);
                // Window coordinates are the click position minus the panel's location in its
                // parent container.
                dimensions.setxCoordinateWindow(e.getX() - (int) panelLocation.getX());
                dimensions.setyCoordinateWindow(e.getY() - (int) panelLocation.getY());
                dimensions.setWindowWidth(width);
                dims.addElement(dimensions);
                // The square is filled in the syllable's color at half alpha.
                g2 = (Graphics2D) panel.getGraphics();
                g2.setColor(color);
                g2.setComposite(makeComposite(alpha));
                g2.fillRect(e.getX(), e.getY(), width, width);

                // The tree child shows each feature's rounded range from small to big; its index
                // under syllableNode equals the box's index in dims, which undo relies on.
                node = new DefaultMutableTreeNode(feature3 + ": " + firstXValue + " --> " + secondXValue + ", " + feature4 + ": " + secondYValue + " --> " + firstYValue);
                syllableNode.add(node);
                syllablesTreeModel.reload();
            }
            catch(Exception e1)
            {
            }
        }//end of mouseClicked()

        public void mouseDragged(MouseEvent e)
        {
        }

        public void mouseMoved(MouseEvent e)
        {
        }

    }//end of GraphMouseListener

    /**
     * Removes the current syllable's last box from three places kept in step: its dimensions34
     * list, the tail of allSyllableBoxes and the tree child at the same index. Boxes of earlier
     * syllables cannot be undone, because syllableNode only points at the newest syllable.
     */
    private class UndoButtonListener implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            if(syllableNode == null)
                JOptionPane.showMessageDialog(null, "No syllables are chosen! Choose a syllable and press \"ADD\" ");
            else
            {
                Vector dims = ((MySyllable) syllableNode.getUserObject()).getDimensions34();
                int size = dims.size();
                if(size == 0)
                    JOptionPane.showMessageDialog(null, "No Box for that syllable had been selected!");
                else
                {
                    dims.removeElementAt(size - 1);
                    allSyllableBoxes.removeElementAt(allSyllableBoxes.size() - 1);
                    // Repainting the chart wipes every drawn square; the remaining ones return
                    // when the mouse next enters the panel.
                    panel.repaint();

                    syllableNode.remove(size - 1);
                    syllablesTreeModel.reload();
                }
            }
        }
    }
}
