/*
 * Reads two numeric feature columns from the first sheet of a spreadsheet into a two-row float
 * array and shows them as a scatter plot. The user adds named syllables, each with its own color,
 * and clicks the chart to paint square boxes. Each click turns the box corners from screen pixels
 * into feature ranges and stores them on the most recently added syllable. The constructor must
 * run init() before graphPanel(), because init() creates the controls, the tree and the data array
 * that graphPanel() places on screen. "Move Next" passes the collected syllables to
 * ChooseSecondTwoFeatures, but only once every syllable has at least one box.
 */
package gui.clusteringTest;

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

public class ScatterPlotFirstTwoFeatures extends JPanel {	
	private JInternalFrame internalFrame;
	private JButton nextStep,addSyllable,undoButton1,close;
	private String fileToBeRead;
	/**
	 * Column indexes in the sheet of the first (x axis) and second (y axis) features.
	 */
	private int index1,index2;
	private String feature1,feature2;
	private MyDate date;
	private JTree syllablesTree,unWantedTree;
	private DefaultTreeModel syllablesTreeModel,unWantedTreeModel;
	private JScrollPane syllablesTreeView,unWantedTreeView;
	private DefaultMutableTreeNode syllablesTopNode,unWantedTopNode;
	private DefaultMutableTreeNode syllableNode = null;
	private DefaultMutableTreeNode node = null;
	private JTextField nameTF;
	private JComboBox colorsCB;
	private JTabbedPane tabbedPane;
	private JCheckBox checkBox;
	private JRadioButton r1,r2,r3,r4,r5,r6;
	private JPopupMenu popup;
	private ButtonGroup groupThem;
	/**
	 * Colors already given to syllables, so that alreadyChosenColor can refuse a second syllable
	 * with the same color.
	 */
	private Vector colorsChosen;
	/**
	 * Side length in pixels of each painted box; radio button r4 is preselected to match this
	 * default of 25.
	 */
	private int width = 25;
	private NumberAxis domainAxis,rangeAxis;
	private FastScatterPlot plot;
	private JFreeChart chart;
	private ChartPanel panel;
	/**
	 * Row 0 holds the first feature and row 1 the second, one column per spreadsheet row; stays
	 * null if the workbook cannot be opened.
	 */
	private float data[][];
	private Vector allSyllables = new Vector();
	/**
	 * Screen boxes of all syllables in click order, kept so mouseEntered can paint them again
	 * after the chart redraws.
	 */
	private Vector allSyllableBoxes = new Vector();
	/**
	 * Unwanted ranges and their screen boxes are appended together, so the same index refers to
	 * the same click in both vectors.
	 */
	private Vector allUnWanted = new Vector();
	private Vector allUnWantedBoxes = new Vector();
	
	public ScatterPlotFirstTwoFeatures(JInternalFrame internalFrame,String fileToBeRead,int index1,int index2,String feature1,String feature2){
		this.internalFrame = internalFrame;
		this.fileToBeRead = fileToBeRead;
		this.index1 = index1;
		this.index2 = index2;
		this.feature1 = feature1;
		this.feature2 = feature2;
		// graphPanel() needs the components and data that init() built, so the order of these two
		// calls matters.
		init();
		add(graphPanel());
	}
	private JPanel graphPanel() {
		JPanel mainPanel = new JPanel(){
			public Dimension getPreferredSize(){
				return (new Dimension(1250,665));
			}
		};
		
		domainAxis = new NumberAxis(feature1);
		// Without this the axis range would be stretched to include zero, squeezing data that sits
		// far from zero into a small area.
		domainAxis.setAutoRangeIncludesZero(false);
		domainAxis.setLabelFont(new Font("Sans Serif",Font.BOLD,15));        
		domainAxis.setTickLabelFont(new Font("Sans Serif",Font.BOLD,12)); 
		rangeAxis = new NumberAxis(feature2);
		rangeAxis.setAutoRangeIncludesZero(false);
		rangeAxis.setLabelFont(new Font("Sans Serif",Font.BOLD,15));        
		rangeAxis.setTickLabelFont(new Font("Sans Serif",Font.BOLD,12)); 
		// The data array filled by init() is handed to the plot here; if reading failed it is null
		// and the chart has no points.
		plot = new FastScatterPlot(data,domainAxis,rangeAxis);
		
		chart = new JFreeChart(feature1 + " VS " + feature2,plot);
		chart.getRenderingHints().put(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
		
		panel = new ChartPanel(chart, true);
        panel.setPopupMenu(null);
        panel.setFont(new Font("Serif", Font.ITALIC, 14));
        panel.setPreferredSize(new Dimension(790, 600));
        // Mouse-drag zooming is off, so clicks are never taken as zoom gestures and the
        // pixel-to-value mapping used for boxes keeps its scale.
        panel.setMouseZoomable(false);
        panel.setPopupMenu(null);
        panel.setMinimumDrawHeight(10);
        panel.setMaximumDrawHeight(2000);
        panel.setMinimumDrawWidth(20);
        panel.setMaximumDrawWidth(2000);
        
        // One listener object serves both click and enter events, so the graphics context saved
        // during a click can be reused when the mouse enters.
        GraphMouseListener listener = new GraphMouseListener();
        panel.addMouseListener(listener);
        panel.addMouseMotionListener(listener);
        
        JPanel rightPanel = new JPanel(){
        	public Dimension getPreferredSize(){
        		return (new Dimension(450,620));
        	}
        };
        
        JPanel firstTabPanel = new JPanel(){
        	public Dimension getPreferredSize(){
        		return (new Dimension(430,500));
        	}
        };
        JPanel secondTabPanel = new JPanel(){
        	public Dimension getPreferredSize(){
        		return (new Dimension(430,500));
        	}
        };
        JPanel thirdTabPanel = new JPanel(){
        	public Dimension getPreferredSize(){
        		return (new Dimension(430,500));
        	}
        };
        
        JPanel syllablePanel = new JPanel(){
        	public Dimension getPreferredSize(){
        		return (new Dimension(400,100));
        	}
        };
        syllablePanel.setBorder(BorderFactory.createTitledBorder("Add New Syllable Here!"));
        syllablePanel.add(new JLabel("Enter Name: "));
        syllablePanel.add(nameTF);
        syllablePanel.add(Box.createRigidArea(new Dimension(50,1)));
        syllablePanel.add(Box.createRigidArea(new Dimension(400,2)));
        syllablePanel.add(new JLabel("Choose Color: "));
        syllablePanel.add(colorsCB);
        syllablePanel.add(Box.createRigidArea(new Dimension(20,1)));
        syllablePanel.add(addSyllable);
        
        JPanel syllablesTreePanel = new JPanel(){
        	public Dimension getPreferredSize(){
        		return (new Dimension(412,345));
        	}
        };
        syllablesTreePanel.setBorder(BorderFactory.createTitledBorder("List of all Syllables with their corresponding dimensions"));
        syllablesTreePanel.add(syllablesTreeView);
        syllablesTreePanel.add(undoButton1);
        
        firstTabPanel.add(Box.createRigidArea(new Dimension(440,20)));
        firstTabPanel.add(syllablePanel);
        firstTabPanel.add(Box.createRigidArea(new Dimension(440,10)));
        firstTabPanel.add(syllablesTreePanel);
        
        JPanel radioButtonPanel = new JPanel(){
        	public Dimension getPreferredSize(){
        		return (new Dimension(30,300));
        	}
        };
        radioButtonPanel.add(r1);
        radioButtonPanel.add(Box.createRigidArea(new Dimension(30,10)));
        radioButtonPanel.add(r2); 
        radioButtonPanel.add(Box.createRigidArea(new Dimension(30,20)));
        radioButtonPanel.add(r3);
        radioButtonPanel.add(Box.createRigidArea(new Dimension(30,20)));
        radioButtonPanel.add(r4);
        radioButtonPanel.add(Box.createRigidArea(new Dimension(30,30)));
        radioButtonPanel.add(r5);  
        radioButtonPanel.add(Box.createRigidArea(new Dimension(30,30)));
        radioButtonPanel.add(r6);
        // Selected by hand because no action event fires here; width already holds the matching
        // value of 25.
        r4.setSelected(true);
        
        JPanel chooseBoxesPanel = new JPanel(){
        	public Dimension getPreferredSize(){
        		return (new Dimension(210,360));
        	}
        };
        chooseBoxesPanel.setBorder(BorderFactory.createTitledBorder(""));
        chooseBoxesPanel.add(radioButtonPanel);
        chooseBoxesPanel.add(new BoxesPanel());
        
        thirdTabPanel.add(Box.createRigidArea(new Dimension(500,20)));
        JLabel label = new JLabel("Click on the circular radiobutton down to choose");
        label.setForeground(Color.red);
        label.setFont(new Font("Times New Roman",Font.PLAIN,16));
 	    thirdTabPanel.add(label);
 	   label = new JLabel("the appropriate size of the box!");
       label.setForeground(Color.red);
       label.setFont(new Font("Times New Roman",Font.PLAIN,16));
	    thirdTabPanel.add(label);
 	   thirdTabPanel.add(Box.createRigidArea(new Dimension(500,10)));
        thirdTabPanel.add(chooseBoxesPanel);
        
        // Only the syllable tab and the box-size tab are added to the pane.
        tabbedPane = new JTabbedPane();
        tabbedPane.addTab("Syllables",firstTabPanel);
        tabbedPane.addTab("Box Size",thirdTabPanel);
        tabbedPane.setBackground(getBackground());
        rightPanel.add(Box.createRigidArea(new Dimension(440,30)));
        rightPanel.add(tabbedPane);
        
        mainPanel.add(panel);
        mainPanel.add(rightPanel);
        mainPanel.add(nextStep);
        return mainPanel;
	}
	
	/**
	 * Builds the controls and their listeners, sets up the syllable tree, and finally loads the
	 * two feature columns from the spreadsheet.
	 */
	private void init(){
		r1 = new JRadioButton("");
		r2 = new JRadioButton("");
		r3 = new JRadioButton("");
		r4 = new JRadioButton("");
		r5 = new JRadioButton("");
		r6 = new JRadioButton("");
		// The group allows only one selected button, so the else-if chain in RadioButtonsListener
		// always finds a single width.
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
		checkBox = new JCheckBox("Check Here To Start / UnCheck When Done");
		
		nameTF = new JTextField(25);
		Vector colors = new Vector();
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
        renderer.setPreferredSize(new Dimension(130,20));
        colorsCB = new JComboBox(colors);
        colorsCB.setRenderer(renderer);
        
        nextStep = new JButton("Move Next -->");
        nextStep.setFont(new Font("Serif",Font.BOLD,17));
        nextStep.addActionListener(new ActionListener(){
        	public void actionPerformed(ActionEvent e) {
        		// Moving on requires at least one syllable, and someSyllablesEmpty() also rejects
        		// any syllable without a box.
        		if(allSyllables.size() == 0)
        			JOptionPane.showMessageDialog(null,"Enter Syllables First!","No Syllable Choosen",JOptionPane.ERROR_MESSAGE);
        		else if(someSyllablesEmpty())
        			JOptionPane.showMessageDialog(null,"One or more syllables have no boxes chosen!","Syllables Empty",JOptionPane.ERROR_MESSAGE);
        		else{
        			// The current frame is closed first; the next step receives allSyllables
        			// together with the boxes already stored in each syllable's dimensions12.
        			internalFrame.dispose();
					JInternalFrame intFrame = new JInternalFrame("Select Two Features ... ",true,true,false,true);
					ChooseSecondTwoFeatures seq = new ChooseSecondTwoFeatures(intFrame,fileToBeRead,allSyllables,index1,index2,feature1,feature2);
					intFrame.setSize(650,200);
					intFrame.setLocation(350,100);
					intFrame.getContentPane().add(seq);
					DesktopPane.mainPane.add(intFrame);
					intFrame.show();
        		}
			}
      });
       
        addSyllable = new JButton(" ADD ");
        addSyllable.setFont(new Font("Serif",Font.BOLD,17));
        addSyllable.setSize(100,100);
        undoButton1 = new JButton("Undo Last Box");
        undoButton1.setFont(new Font("Serif",Font.BOLD,17));
        UndoButtonListener undoListener = new UndoButtonListener();
        undoButton1.addActionListener(undoListener);
        addSyllable.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent arg0) {
				String name = nameTF.getText();
				Color color = (Color)colorsCB.getSelectedItem();
				// A name made only of spaces counts as empty.
				if(name.trim().equals("")){
					JOptionPane.showMessageDialog(null,"Enter a name for the syllable!","No Syllable Name Entered",JOptionPane.ERROR_MESSAGE);
				}
				else if(alreadyFoundSyllable(name)){
					JOptionPane.showMessageDialog(null,"This syllable is already entered!","Duplicate Syllable Name Entered",JOptionPane.ERROR_MESSAGE);
				}
				else if(alreadyChosenColor(color)){
					JOptionPane.showMessageDialog(null,"This color is already taken!","Duplicate Color Chosen",JOptionPane.ERROR_MESSAGE);
				}
				else{
					if(syllableNode != null){
						// A new syllable is only accepted once the current one has at least one box
						MySyllable syllable = (MySyllable)syllableNode.getUserObject();
						if(syllable.getDimensions12().size() == 0)
							JOptionPane.showMessageDialog(null,"Syllable " + syllable.getSyllableName() + " has not been isolated!" + "\nPaint at least one box for syllable " + syllable.getSyllableName() + "!");
						else{
							// The new syllable starts with empty dimension vectors and paint flag
							// 0, and it becomes the target for all later clicks.
							syllable = new MySyllable();
							syllable.setSyllableName(name);
				    		syllable.setColor(color);
				    		syllable.setDimensions12(new Vector());
				    		syllable.setDimensions34(new Vector());
				    		syllable.setPaintFlag(0);
				    		// syllableNode always points to the newest syllable, so clicks and
				    		// undo act only on that syllable.
				    		syllableNode = new DefaultMutableTreeNode();
							syllableNode.setUserObject(syllable);
							syllablesTopNode.add(syllableNode);
							syllablesTreeModel.reload();
							allSyllables.addElement(syllable);
							nameTF.setText("");
				    		colorsChosen.addElement(color);
						}
					}
					else{
						// First syllable: there is no previous one to check for boxes.
						MySyllable syllable = new MySyllable();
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
        });
        syllablesTopNode = new DefaultMutableTreeNode("Syllables");
		syllablesTreeModel = new DefaultTreeModel(syllablesTopNode);  
		syllablesTree = new JTree(syllablesTreeModel);
		syllablesTreeView = new JScrollPane(syllablesTree){
			public Dimension getPreferredSize(){
				return (new Dimension(390,280));
			}
		};
        close = new JButton("Close Window");        
        close.addActionListener(new ActionListener(){
        	public void actionPerformed(ActionEvent e) {
			}
       });
        // Created here, before any ADD click can reach alreadyChosenColor.
        colorsChosen = new Vector();
		try{
			// Feature values start at row 4 of the first sheet
			HSSFWorkbook workbook = new HSSFWorkbook(new FileInputStream(fileToBeRead));
			HSSFSheet sheet = workbook.getSheetAt(0);
			int lastRowNum = sheet.getLastRowNum();
			// Rows 4 through lastRowNum give lastRowNum - 3 points; for example, lastRowNum 10
			// gives 7 columns filled from rows 4 to 10.
			data = new float[2][lastRowNum - 3];
			for(int i = 4; i <= lastRowNum; i++){
				HSSFRow row = sheet.getRow(i);
				// Cell indexes are passed as short in this POI API; index1 and index2 select the
				// two feature columns.
				HSSFCell firstFeatureExcelCell = row.getCell((short)index1);
				HSSFCell secondFeatureExcelCell = row.getCell((short)index2);
				float firstFeature = (float)firstFeatureExcelCell.getNumericCellValue();
				float secondFeature = (float)secondFeatureExcelCell.getNumericCellValue();
				// Spreadsheet row i is stored at column i-4, so row 4 becomes point 0.
				data[0][i-4] = firstFeature;
				data[1][i-4] = secondFeature;
			}
		}catch(Exception e){
			System.err.println("Error in populating data!");
			JOptionPane.showMessageDialog(null, "Can't read the data of " + fileToBeRead + "!\n" + e, "Error Reading File", JOptionPane.ERROR_MESSAGE);
		}
	}
	/**
	 * Returns true at the first syllable with no boxes in dimensions12; an empty list gives false,
	 * which is why the caller checks the size first.
	 */
	private boolean someSyllablesEmpty(){
		for(int i = 0; i < allSyllables.size(); i++){
			 MySyllable syllable = (MySyllable)allSyllables.elementAt(i);
			 if(syllable.getDimensions12().size() == 0)
				return true;
		}
		return false;
	}
	/**
	 * SRC_OVER with a fractional alpha draws the box see-through, so the scatter points under it
	 * stay visible.
	 */
	private AlphaComposite makeComposite(float alpha) {
	    int type = AlphaComposite.SRC_OVER;
	    return(AlphaComposite.getInstance(type, alpha));
	}
	
	/**
	 * Maps the six radio buttons, in order, to box widths of 5, 10, 15, 25, 35 and 45 pixels.
	 */
	private class RadioButtonsListener implements ActionListener{

		public void actionPerformed(ActionEvent e) {
			if(r1.isSelected())
				 width = 5;
			 else if(r2.isSelected())
				width = 10;
			else if(r3.isSelected())
				width = 15;
			else if(r4.isSelected())
				width = 25;
			else if(r5.isSelected())
				width = 35;
			else if(r6.isSelected())
				width = 45;
		}
	}
	
	/**
	 * Undo removes the last syllable box or, in checkbox mode, the last unwanted box.
	 */
	private class UndoButtonListener implements ActionListener{

		public void actionPerformed(ActionEvent e) {
			if(!(checkBox.isSelected())){
				if(syllableNode == null){
					JOptionPane.showMessageDialog(null,"No Syllable had been entered!");
				}
				else{
					// Only the current syllable can be undone, because syllableNode is always the
					// newest one.
					Vector dims = ((MySyllable)syllableNode.getUserObject()).getDimensions12();
					int size = dims.size();
					if(size == 0){
						JOptionPane.showMessageDialog(null,"No Box for that syllable had been selected!");
					}
					else{
						// The box is removed from three places that stay aligned. Each click adds
						// one entry to dims and one child node, so index size-1 is the same box in
						// both. A new syllable is only accepted once the previous one has a box,
						// so the last entry in allSyllableBoxes belongs to the current syllable.
						dims.removeElementAt(size-1);
						allSyllableBoxes.removeElementAt((allSyllableBoxes.size()-1));
						// The repaint clears every hand-drawn box; the remaining ones appear again
						// when the mouse next enters the chart.
						panel.repaint();
						syllableNode.remove(size-1);
						syllablesTreeModel.reload();
					}
				}
			}
			else{
				// The unwanted vectors and tree children grow together one per click, so index
				// size-1 removes the same box from each.
				int size = allUnWanted.size();
				if(size > 0){
					allUnWanted.removeElementAt(size - 1);
					allUnWantedBoxes.removeElementAt(size - 1);
					unWantedTopNode.remove(size - 1);
					unWantedTreeModel.reload();
					panel.repaint();
				}
				else{
					JOptionPane.showMessageDialog(null,"No unwanted boxes had been selected!");
				}
			}
		}
	}
	
	/**
	 * Turns clicks on the chart into stored boxes and feature ranges; its fields hold the state of
	 * the latest click and are shared with mouseEntered.
	 */
	private class GraphMouseListener implements MouseListener,MouseMotionListener{
		Rectangle2D area;
		double firstXValue,firstYValue,secondXValue,secondYValue;
		int x1Window,y1Window,x2Window,y2Window;
		/**
		 * Values are formatted and parsed back to keep at most three decimals, for example
		 * 12.34567 becomes "12.346" and then 12.346.
		 */
		DecimalFormat df = new DecimalFormat("#########.###");
		Graphics2D g2;
		Color color;
		MyBox box;
		SyllableDimensions dimensions;
		Vector dims; 
		Point panelLocation;
		/**
		 * Boxes are drawn at half opacity.
		 */
		float alpha = 0.5f;
		int coeff = 1;
		public void mouseClicked(MouseEvent e) {
			// Clicks are refused until a syllable exists, unless the checkbox mode is on.
			if(allSyllables.size() == 0 && !checkBox.isSelected()){
				JOptionPane.showMessageDialog(null,"Enter a syllable first!");
			}
			else{
				// The screen data area is the plot rectangle that the axes use to turn pixel
				// positions into data values.
				area = panel.getScreenDataArea();
				panelLocation = panel.getLocation();
		    	firstXValue = domainAxis.java2DToValue(e.getX(),area,RectangleEdge.BOTTOM);
		    	firstYValue = rangeAxis.java2DToValue(e.getY(),area,RectangleEdge.LEFT);
		    	// The clicked point is the box's top-left corner, and the opposite corner lies
		    	// width pixels right and down.
		    	x2Window = e.getX() + width;
		    	y2Window = e.getY() + width;
		    	secondXValue = domainAxis.java2DToValue(x2Window,area,RectangleEdge.BOTTOM);
		    	// Screen y grows downward while the range axis grows upward, so y+width gives the
		    	// smaller second-feature value. With width 25 and a click at (100,200), feature1
		    	// runs from value(100) to value(125) and feature2 from value(225) to value(200).
		    	secondYValue = rangeAxis.java2DToValue(y2Window,area,RectangleEdge.LEFT);
		    	
					if(checkBox.isSelected()){
						try{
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
							dimensions.setFirstFeatureSmallValue(firstXValue);
						    dimensions.setFirstFeatureBigValue(secondXValue);
						    // Because of that flip, secondYValue is stored as the small value and
						    // firstYValue as the big one.
						    dimensions.setSecondFeatureSmallValue(secondYValue);
						    dimensions.setSecondFeatureBigValue(firstYValue);
						    allUnWanted.addElement(dimensions);
		
						    // Drawing goes straight onto the panel's graphics and is not kept by
						    // the chart, so it disappears on the next repaint.
						    g2 = (Graphics2D)panel.getGraphics();
						    g2.setComposite(makeComposite(alpha));
						    g2.setColor(Color.black);
						    g2.fillRect(e.getX(),e.getY(),width,width);
						    node = new DefaultMutableTreeNode(feature1 + ": " + firstXValue + " --> " + secondXValue + ", " + feature2 + ": " + secondYValue + " --> " + firstYValue);
						    unWantedTopNode.add(node);
							unWantedTreeModel.reload();
						}catch(Exception ex){}
			    }
				else{
					try{
						// The box is added to the newest syllable and drawn in that syllable's
						// color.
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
						allSyllableBoxes.addElement(box);
				    	
						dimensions = new SyllableDimensions();
				    	dimensions.setFirstFeatureSmallValue(firstXValue);
				    	dimensions.setFirstFeatureBigValue(secondXValue);
				    	dimensions.setSecondFeatureSmallValue(secondYValue);
				    	dimensions.setSecondFeatureBigValue(firstYValue);
				    	// The pixel position relative to the panel's location and the box width
				    	// are stored with the feature ranges.
				    	dimensions.setxCoordinateWindow(e.getX()-panelLocation.x);
				    	dimensions.setyCoordinateWindow(e.getY()-panelLocation.y);
				    	dimensions.setWindowWidth(width);
				    	dims.addElement(dimensions);
					    g2 = (Graphics2D)panel.getGraphics();
					    g2.setColor(color);
					    g2.setComposite(makeComposite(alpha));
					    g2.fillRect(e.getX(),e.getY(),width,width);
					    // The tree label lists each range from low to high: feature1 from x to
					    // x+width and feature2 from the flipped small value to the big one.
					    node = new DefaultMutableTreeNode(feature1 + ": " + firstXValue + " --> " + secondXValue + ", " + feature2 + ": " + secondYValue + " --> " + firstYValue);
					    syllableNode.add(node);
						syllablesTreeModel.reload();
					}catch(Exception ex){}
				}
		    
			}
		}
			
		/**
		 * Paints every syllable box again whenever the cursor enters the chart, restoring boxes
		 * that a chart repaint has erased. It uses g2 taken during the latest click; until a box
		 * has been added the list is empty and g2 is not used. Unwanted boxes are not repainted
		 * here.
		 */
		public void mouseEntered(MouseEvent e) {
			// Repaint all syllable boxes over the chart
			for(int i = 0; i < allSyllableBoxes.size(); i++){
				box = (MyBox)allSyllableBoxes.elementAt(i);
				g2.setColor(box.getColor());
				g2.setComposite(makeComposite(alpha));
	            g2.fillRect(box.getCoordinatesX1(),box.getCoordinatesY1(),box.getWidth(),box.getWidth());  
			}
		}

		public void mouseExited(MouseEvent e) {
		}
		public void mousePressed(MouseEvent e) {
		}
		public void mouseReleased(MouseEvent e) {
		}
		public void mouseDragged(MouseEvent e) {
		}
		public void mouseMoved(MouseEvent e) {
		}
	}
	/**
	 * Compares each stored name, trimmed, with the given name exactly and with case mattering.
	 */
	private boolean alreadyFoundSyllable(String name){
		 for(int i = 0; i < allSyllables.size(); i++){
			 MySyllable syllable = (MySyllable)allSyllables.elementAt(i);
			 if(syllable.getSyllableName().trim().equals(name))	
				return true;
		}
		return false;
	}
	/**
	 * Color.equals compares the color values, so the same combo-box entry chosen twice is caught.
	 */
	private boolean alreadyChosenColor(Color color){
		for(int i = 0; i < colorsChosen.size(); i++){
			Color clr = (Color)colorsChosen.elementAt(i);
			if(color.equals(clr))
				return true;
		}
		return false;
	}

}
