/*
 * Shows a scatter plot of two numeric columns read from the first sheet of an Excel file and lets
 * the user mark square regions on it, either as named, colored syllables or as excluded regions.
 * The constructor runs init, which loads the data and builds the controls and listeners, and then
 * graphPanel, which lays them out around a JFreeChart panel. Clicks on the chart go to
 * GraphMouseListener, which turns the clicked square into data ranges, stores them, paints a
 * translucent square and adds a tree node; UndoButtonListener takes back the last of these. The
 * two step buttons check that every syllable has at least one box, dispose this frame and hand the
 * syllables, axis ranges and inputs to the next step's frame.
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
import javax.swing.JTextArea;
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

public class ViewScatterPlot extends JPanel{

	private JInternalFrame internalFrame;
	private JButton nextStep, addSyllable, undoButton1, undoButton2, close, addDimension;
	
	private String fileToBeRead;
	/**
	 * Zero-based column numbers in the sheet: index1 gives the x values and index2 the y values.
	 */
	private int index1, index2;
	/**
	 * Used as the axis labels, the chart title and the text of every tree node describing a box.
	 */
	private String feature1, feature2;
	private MyDate date;
	
	private JTree syllablesTree, unWantedTree;
	private DefaultTreeModel syllablesTreeModel, unWantedTreeModel;
	private JScrollPane syllablesTreeView, unWantedTreeView;
	private DefaultMutableTreeNode syllablesTopNode, unWantedTopNode;
	/**
	 * The syllable that receives boxes from chart clicks and that the undo button acts on. It is
	 * always the most recently added syllable, and it stays null until the first one is added.
	 */
	private DefaultMutableTreeNode syllableNode = null;
	private DefaultMutableTreeNode node = null;
	
	private JTextField nameTF;
	private JComboBox colorsCB;
	private JTabbedPane tabbedPane;
	private JCheckBox checkBox;
	private JRadioButton r1, r2, r3, r4, r5, r6;
	private JPopupMenu popup;
	private ButtonGroup groupThem;
	
	/**
	 * Colors already given to a syllable, so the ADD button can refuse a color that is already in
	 * use.
	 */
	private Vector colorsChosen;

	/**
	 * Side length in screen pixels of the square drawn on each click. It starts at 25 to match r4,
	 * which graphPanel selects, and RadioButtonsListener changes it.
	 */
	private int width = 25;
	
	private NumberAxis domainAxis, rangeAxis;
	private FastScatterPlot plot;
	private JFreeChart chart;
	private ChartPanel panel;
	/**
	 * Row 0 holds the x values and row 1 the y values, one column per sheet row from row 4 on, in
	 * the layout FastScatterPlot reads.
	 */
	private float[][] data;
	
	/**
	 * allSyllables holds MySyllable objects, and allSyllableBoxes holds the painted squares of all
	 * syllables in click order. allUnWanted and allUnWantedBoxes are parallel lists: the same
	 * index gives the data ranges and the square of one excluded region.
	 */
	private Vector allSyllables = new Vector();
	private Vector allSyllableBoxes = new Vector();
	private Vector allUnWanted = new Vector();
	private Vector allUnWantedBoxes = new Vector();
	
	/**
	 * init must run before graphPanel, because graphPanel reads data and adds the text field,
	 * combo box, buttons, trees and radio buttons that init creates.
	 */
	public ViewScatterPlot(JInternalFrame internalFrame, String fileToBeRead, int index1, int index2, 
			String feature1, String feature2, MyDate date){
		this.internalFrame = internalFrame;
		this.fileToBeRead = fileToBeRead;
		this.index1 = index1;
		this.index2 = index2;
		this.feature1 = feature1;
		this.feature2 = feature2;
		this.date = date;
		
		init();
		this.add(graphPanel());
	}
	
	/**
	 * Builds the whole layout: the chart on the left and, on the right, three tabs for adding
	 * syllables, marking excluded regions and choosing the box size, with the two step buttons
	 * underneath.
	 */
	private JPanel graphPanel(){
		
		JPanel mainPanel = new JPanel(){
			public Dimension getPreferredSize(){
				return new Dimension(1250, 665);
			}
		};
		
		domainAxis = new NumberAxis(feature1);
		// Neither axis is forced to include zero, so the auto range fits the loaded points
		// tightly.
		domainAxis.setAutoRangeIncludesZero(false);
		domainAxis.setLabelFont(new Font("Sans Serif", Font.BOLD, 15));
		domainAxis.setTickLabelFont(new Font("Sans Serif", Font.BOLD, 12));
		
		rangeAxis = new NumberAxis(feature2);
		rangeAxis.setAutoRangeIncludesZero(false);
		rangeAxis.setLabelFont(new Font("Sans Serif", Font.BOLD, 15));
		rangeAxis.setTickLabelFont(new Font("Sans Serif", Font.BOLD, 12));
		
		// If the file could not be read, data is null here and the plot starts with no points.
		plot = new FastScatterPlot(data,domainAxis,rangeAxis);
		
		chart = new JFreeChart(feature1 + " VS " + feature2, plot);
		
		System.out.println(domainAxis.getRange().getLowerBound());
		System.out.println(domainAxis.getRange().getUpperBound());
		System.out.println(rangeAxis.getRange().getLowerBound());
		System.out.println(rangeAxis.getRange().getUpperBound());
		
		chart.getRenderingHints().put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		// Mouse zoom and the popup menu are turned off. The axis ranges therefore stay where the
		// auto range put them, so every stored box keeps matching its pixels and the ranges passed
		// on to the next step.
		panel = new ChartPanel(chart, true);
		panel.setPopupMenu(null);
		panel.setFont(new Font("Serif", Font.ITALIC, 14));
		panel.setPreferredSize(new Dimension(790, 600));
		panel.setMinimumSize(new Dimension(790, 600));
		panel.setMaximumSize(new Dimension(790, 600));
		panel.setMouseZoomable(false);
		panel.setPopupMenu(null);
		// These draw limits bound the panel's fixed 790 by 600 size, so the chart is drawn at the
		// panel's own size rather than scaled. Pixels from mouse events then line up with the
		// painted squares.
		panel.setMinimumDrawHeight(10);
		panel.setMaximumDrawHeight(2000);
		panel.setMinimumDrawWidth(20);
		panel.setMaximumDrawWidth(2000);
		
		// One object handles both interfaces. Only the click and mouse-enter callbacks do any
		// work.
		GraphMouseListener listener = new GraphMouseListener();
		panel.addMouseListener(listener);
		panel.addMouseMotionListener(listener);
		
		JPanel rightPanel = new JPanel(){
			public Dimension getPreferredSize(){
				return new Dimension(450, 620);
			}
		};
		
		JPanel firstTabPanel = new JPanel(){
			public Dimension getPreferredSize(){
				return new Dimension(430, 500);
			}
		};
		
		JPanel secondTabPanel = new JPanel(){
			public Dimension getPreferredSize(){
				return new Dimension(430, 500);
			}
		};
		
		JPanel thirdTabPanel = new JPanel(){
			public Dimension getPreferredSize(){
				return new Dimension(430, 500);
			}
		};
		
		JPanel syllablePanel = new JPanel(){
			public Dimension getPreferredSize(){
				return new Dimension(400, 100);
			}
		};
		
		syllablePanel.setBorder(BorderFactory.createTitledBorder("Add New Syllable Here!"));
		syllablePanel.add(new JLabel("Enter Name: "));
		syllablePanel.add(nameTF);
		syllablePanel.add(Box.createRigidArea(new Dimension(50, 1)));
		syllablePanel.add(Box.createRigidArea(new Dimension(400, 2)));
		syllablePanel.add(new JLabel("Choose Color: "));
		syllablePanel.add(colorsCB);
		syllablePanel.add(Box.createRigidArea(new Dimension(20, 1)));
		syllablePanel.add(addSyllable);
		
		JPanel syllablesTreePanel = new JPanel(){
			public Dimension getPreferredSize(){
				return new Dimension(412, 345);
			}
		};
		syllablesTreePanel.setBorder(BorderFactory.createTitledBorder
		("List of all Syllables with their corresponding dimensions"));
		syllablesTreePanel.add(syllablesTreeView);
		syllablesTreePanel.add(undoButton1);
		
		firstTabPanel.add(Box.createRigidArea(new Dimension(440, 20)));
		firstTabPanel.add(syllablePanel);
		firstTabPanel.add(Box.createRigidArea(new Dimension(440, 10)));
		firstTabPanel.add(syllablesTreePanel);
		
		JPanel unWantedTreePanel = new JPanel(){
			public Dimension getPreferredSize(){
				return new Dimension(412, 345);
			}
		};
		unWantedTreePanel.setBorder(BorderFactory.createTitledBorder
				("List of the dimensions that will be excluded from sequencing"));
		unWantedTreePanel.add(unWantedTreeView);
		unWantedTreePanel.add(undoButton2);
		
		JLabel label;
		secondTabPanel.add(Box.createRigidArea(new Dimension(440, 20)));
		label = new JLabel("Check the box below to start selecting the unwanted regions");
		label.setForeground(Color.red);
		label.setFont(new Font("Times New Roman", Font.PLAIN, 16));
		secondTabPanel.add(label);
		label = new JLabel("Once you are done, UnCheck it!");
		label.setForeground(Color.red);
		label.setFont(new Font("Times New Roman", Font.PLAIN, 16));
		secondTabPanel.add(label);
		label = new JLabel("UnWanted Regions will be colored in Black.");
		label.setForeground(Color.red);
		label.setFont(new Font("Times New Roman", Font.PLAIN, 16));
		secondTabPanel.add(label);
		secondTabPanel.add(Box.createRigidArea(new Dimension(440, 1)));
		secondTabPanel.add(checkBox);
		secondTabPanel.add(Box.createRigidArea(new Dimension(440, 10)));
		secondTabPanel.add(unWantedTreePanel);
		
		JPanel instructionsPanel = new JPanel(){
			public Dimension getPreferredSize(){
				return new Dimension(450, 150);
			}
		};
		instructionsPanel.setBorder(BorderFactory.createTitledBorder
				("Read Instructions Carefully"));
		
		JTextArea textArea = new JTextArea(6, 50);
		JScrollPane scrollPane = new JScrollPane(textArea);
		textArea.setEditable(false);
		textArea.setForeground(Color.red);
		textArea.append("- In this step you'll create your (sub)syllables\n and define their boundaries.\n");
		textArea.append("- To create a NEW (sub)syllable, enter its name\n " +
				"in the panel below, choose its color, then press\n the \"ADD\" button.\n");
		textArea.append("- Once (sub)syllable is created, move the mouse\n to the scatter plot and click the mouse there\n to define its boundaries.\n");
		textArea.append("- Repeat the above steps until all syllables and\n" +
				" subsyllables are entered and their dimensions\n defined. Make sure to choose a new Color\n each time you enter a new (sub)syllable.\n");
		textArea.append("- When done, press on \"Move to Step 3 -->\" button.");
		
		instructionsPanel.add(scrollPane);
		
		JPanel radioButtonPanel = new JPanel(){
			public Dimension getPreferredSize(){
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
		// Matches the initial value of width (25). The radio listener only fires on a user click,
		// so this selection does not change width.
		r4.setSelected(true);
		
		JPanel chooseBoxesPanel = new JPanel(){
			public Dimension getPreferredSize(){
				return new Dimension(210, 360);
			}
		};
		chooseBoxesPanel.setBorder(BorderFactory.createTitledBorder(""));
		chooseBoxesPanel.add(radioButtonPanel);
		// Sits next to the six radio buttons, which the labels present as the box-size choices.
		chooseBoxesPanel.add(new BoxesPanel());
		
		thirdTabPanel.add(Box.createRigidArea(new Dimension(500, 20)));
		label = new JLabel("Click on the circular radiobutton down to choose");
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
		tabbedPane.addTab("UnWanted Regions", secondTabPanel);
		tabbedPane.addTab("Box Size", thirdTabPanel);
		tabbedPane.setBackground(getBackground());
		
		rightPanel.add(Box.createRigidArea(new Dimension(440, 30)));
		rightPanel.add(tabbedPane);
		
		mainPanel.add(panel);
		mainPanel.add(rightPanel);
		
		mainPanel.add(nextStep);
		
		mainPanel.add(Box.createRigidArea(new Dimension(150, 1)));
		mainPanel.add(addDimension);
		
		return mainPanel;
	}
	
	/**
	 * Creates the controls and their listeners, then loads the two feature columns from the Excel
	 * file into data. The trees and colorsChosen are created after the listeners that use them are
	 * registered, but before any event can fire.
	 */
	private void init(){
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
		RadioButtonsListener radioListener = new RadioButtonsListener();
		r1.addActionListener(radioListener);
		r2.addActionListener(radioListener);
		r3.addActionListener(radioListener);
		r4.addActionListener(radioListener);
		r5.addActionListener(radioListener);
		r6.addActionListener(radioListener);
		
		checkBox = new JCheckBox("Check Here To Start / UnCheck When Done");
		
		nameTF = new JTextField(25);
	
		// Ten fixed colors. Since no two syllables may share a color, at most ten syllables can be
		// added.
		Vector colors = new Vector();
		colors.addElement(Color.black);
		colors.addElement(Color.red);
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
		colorsCB = new JComboBox(colors);
		colorsCB.setRenderer(renderer);
		
		nextStep = new JButton("Move to Step 3 -->");
		nextStep.setFont(new Font("Sans Serif", Font.BOLD, 12));
		nextStep.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// Refuses to proceed if there are no syllables, or if any syllable has no box.
				if(allSyllables.size() == 0){
					JOptionPane.showMessageDialog(null, 
							"Enter Syllables First!", "No Syllable Choosen",
							JOptionPane.ERROR_MESSAGE);
				}
				else if(someSyllablesEmpty()){
					JOptionPane.showMessageDialog(null, 
							"One or more syllables have no boxes chosen!", "Syllables Empty",
							JOptionPane.ERROR_MESSAGE);
				}
				else{
					internalFrame.dispose();
					
					// Axis bounds are passed in the order domain lower, domain upper, range lower,
					// range upper. With zoom disabled, these are the auto ranges fitted to the
					// data.
					Vector axisRanges = new Vector();
					Double domainFrom = new Double(domainAxis.getRange().getLowerBound());
					Double domainTo = new Double(domainAxis.getRange().getUpperBound());
					Double rangeFrom = new Double(rangeAxis.getRange().getLowerBound());
					Double rangeTo = new Double(rangeAxis.getRange().getUpperBound());
					
					axisRanges.addElement(domainFrom);
					axisRanges.addElement(domainTo);
					axisRanges.addElement(rangeFrom);
					axisRanges.addElement(rangeTo);
					
					JInternalFrame intFrame = new JInternalFrame("Step Three: Adding the Excel file(s) To Be Sequenced ... ", true, true, false, true);
					
					// Unlike the third-dimension path below, this passes the excluded regions as
					// well.
					StepThree seq = new StepThree(intFrame, fileToBeRead, allSyllables, allUnWanted, 
							index1, index2, feature1, feature2, axisRanges, date);
					intFrame.setSize(1120, 630);
					intFrame.setLocation(70, 1);
					intFrame.getContentPane().add(seq);
			 		DesktopPane.mainPane.add(intFrame);
			 		intFrame.show();
				}
			}
		});
		
		// Runs the same checks and axis-range packing as nextStep, but opens the third-dimension
		// frame and does not pass the excluded regions.
		addDimension = new JButton("Add Another Dimension & Move to Step 3 -->");
		addDimension.setFont(new Font("Sans Serif", Font.BOLD, 12));
		addDimension.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				if(allSyllables.size() == 0){
					JOptionPane.showMessageDialog(null, 
							"Enter Syllables First!", "No Syllable Choosen",
							JOptionPane.ERROR_MESSAGE);
				}
				else if(someSyllablesEmpty()){
					JOptionPane.showMessageDialog(null, 
							"One or more syllables have no boxes chosen!", "Syllables Empty",
							JOptionPane.ERROR_MESSAGE);
				}
				else{
					internalFrame.dispose();
					
					Vector axisRanges = new Vector();
					Double domainFrom = new Double(domainAxis.getRange().getLowerBound());
					Double domainTo = new Double(domainAxis.getRange().getUpperBound());
					Double rangeFrom = new Double(rangeAxis.getRange().getLowerBound());
					Double rangeTo = new Double(rangeAxis.getRange().getUpperBound());
					
					axisRanges.addElement(domainFrom);
					axisRanges.addElement(domainTo);
					axisRanges.addElement(rangeFrom);
					axisRanges.addElement(rangeTo);
					JInternalFrame intFrame = new JInternalFrame("Adding A Third Dimension ... ", true, true, false, true);
					
					AddThirdDimensionFeatures seq = new AddThirdDimensionFeatures(intFrame, fileToBeRead, 
							allSyllables, index1, index2, feature1, feature2, axisRanges, date);
					intFrame.setSize(520, 400);
					intFrame.setLocation(350, 100);
					intFrame.getContentPane().add(seq);
			 		DesktopPane.mainPane.add(intFrame);
			 		intFrame.show();
				}
			}
		});
		
		addSyllable = new JButton(" ADD ");
		addSyllable.setFont(new Font("Serif", Font.BOLD, 17));
		addSyllable.setSize(100, 100);
		
		undoButton1 = new JButton("Undo Last Box");
		undoButton1.setFont(new Font("Serif", Font.BOLD, 17));
		undoButton2 = new JButton("Undo Last Box");
		undoButton2.setFont(new Font("Serif", Font.BOLD, 17));
		
		UndoButtonListener undoListener = new UndoButtonListener();
		undoButton1.addActionListener(undoListener);
		undoButton2.addActionListener(undoListener);
		
		addSyllable.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent arg0) {
				String name = nameTF.getText();
				Color color = (Color) colorsCB.getSelectedItem();

				// Names are checked after trimming, so a blank or all-space name is rejected.
				if(name.trim().equals("")){
					JOptionPane.showMessageDialog(null, 
							"Enter a name for the syllable!", "No Syllable Name Entered",
							JOptionPane.ERROR_MESSAGE);
				}
				else if(alreadyFoundSyllable(name)){
					JOptionPane.showMessageDialog(null, 
							"This syllable is already entered!", "Duplicate Syllable Name Entered",
							JOptionPane.ERROR_MESSAGE);
				}
				else if(alreadyChosenColor(color)){
					JOptionPane.showMessageDialog(null, 
							"This color is already taken!", "Duplicate Color Chosen",
							JOptionPane.ERROR_MESSAGE);
				}
				else{
					MySyllable syllable;
					// When a syllable already exists, it is the current one in syllableNode. A new
					// syllable may be added only once that one has at least one box, so each
					// syllable gets its boxes before the next one takes over.
					if(syllableNode != null){
						syllable = (MySyllable)syllableNode.getUserObject();
						// the previous syllable must have at least one box before a new one is added
						if(syllable.getDimensions12().size() == 0){
							JOptionPane.showMessageDialog(null, "Syllable " + syllable.getSyllableName() +
									" has not been isolated!" + "\nPaint at least one box for syllable " + 
									syllable.getSyllableName() + "!");
						}
						else{
							syllable = new MySyllable();
							syllable.setSyllableName(name);
							syllable.setColor(color);
							syllable.setDimensions12(new Vector());
							syllable.setDimensions34(new Vector());
							syllable.setPaintFlag(0);
							// The new syllable becomes the current one: clicks and undo now act on
							// it, and its tree node is where its box nodes go.
							syllableNode = new DefaultMutableTreeNode();
							syllableNode.setUserObject(syllable);
							syllablesTopNode.add(syllableNode);
							syllablesTreeModel.reload();
							allSyllables.addElement(syllable);
							nameTF.setText("");
							// The color is recorded only once the syllable is actually created, so
							// a refused attempt does not use up the color.
							colorsChosen.addElement(color);
						}
					}
					else{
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
		});
		
		syllablesTopNode = new DefaultMutableTreeNode("Syllables");
		syllablesTreeModel = new DefaultTreeModel(syllablesTopNode);
		syllablesTree = new JTree(syllablesTreeModel);
		syllablesTreeView = new JScrollPane(syllablesTree){
			public Dimension getPreferredSize(){
				return new Dimension(390, 280);
			}
		};

		unWantedTopNode = new DefaultMutableTreeNode("UnWanted Regions");
		unWantedTreeModel = new DefaultTreeModel(unWantedTopNode);
		unWantedTree = new JTree(unWantedTreeModel);
		unWantedTreeView = new JScrollPane(unWantedTree){
			public Dimension getPreferredSize(){
				return new Dimension(390, 280);
			}
		};
		
		close = new JButton("Close Window");
		close.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {

			}
		});
		
		colorsChosen = new Vector();
		try{
			HSSFWorkbook workbook = 
				new HSSFWorkbook(new FileInputStream(fileToBeRead));
			HSSFSheet sheet = workbook.getSheetAt(0);
			int lastRowNum = sheet.getLastRowNum();
			// data rows start at row 4 of the first sheet
			data = new float[2][lastRowNum - 3];
			for(int i = 4; i <= lastRowNum; i++){
				HSSFRow row = sheet.getRow(i);
				// A missing row or cell throws here. The catch below then stops loading and tells
				// the user, and every later point keeps its default value of 0. If the file cannot
				// be opened at all, data stays null.
				HSSFCell firstFeatureExcelCell = row.getCell((short) (index1));
				HSSFCell secondFeatureExcelCell = row.getCell((short) index2);
				// Values are narrowed from double to float because FastScatterPlot takes a float
				// array.
				float firstFeature = (float) (firstFeatureExcelCell.getNumericCellValue());
				float secondFeature = (float) (secondFeatureExcelCell.getNumericCellValue());
				data[0][i - 4] = firstFeature;
				data[1][i - 4] = secondFeature;
			}
		}
		catch(Exception e){
			System.err.println("Error in populating data!");
			JOptionPane.showMessageDialog(null, "Can't read the data of " + fileToBeRead + "!\n" + e, "Error Reading File", JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**
	 * The checkbox decides what gets undone. When it is unchecked, the last box of the current
	 * syllable is removed. When it is checked, the last excluded region is removed.
	 */
	private class UndoButtonListener implements ActionListener{
		public void actionPerformed(ActionEvent e) {
			if(!checkBox.isSelected()){
				if(syllableNode == null){
					JOptionPane.showMessageDialog(null, "No Syllable had been entered!");
				}
				else{
					MySyllable syllable = (MySyllable) syllableNode.getUserObject();
					Vector dims = syllable.getDimensions12();
					int size = dims.size();
					if(size == 0){
						JOptionPane.showMessageDialog(null,
								"No Box for that syllable had been selected!");
					}
					else{
						// Removing the last entry of allSyllableBoxes is correct here. Boxes are
						// only ever added to the current syllable, and a new syllable is only
						// created once the previous one has a box, so the newest entries in that
						// list belong to the current syllable whenever its dims list is not empty.
						dims.removeElementAt(size - 1);
						allSyllableBoxes.removeElementAt(allSyllableBoxes.size() - 1);
						// The squares are painted straight onto the panel's Graphics and are not
						// part of the chart, so a repaint clears them. mouseEntered then redraws
						// only the remaining syllable boxes.
						panel.repaint();
						// The syllable node's children are its box nodes in click order, so child
						// size - 1 matches the box just removed.
						syllableNode.remove(size - 1);
						syllablesTreeModel.reload();
					}
				}
			}
			else{
				// All three lists share one index, because every excluded-region click adds to
				// each of them exactly once.
				int size = allUnWanted.size();
				if(size > 0){
					allUnWanted.removeElementAt(size - 1);
					allUnWantedBoxes.removeElementAt(size - 1);
					unWantedTopNode.remove(size - 1);
					unWantedTreeModel.reload();
					panel.repaint();
				}
				else
					JOptionPane.showMessageDialog(null, "No unwanted boxes had been selected!");
			}
		}
	}
	
	/**
	 * Turns the selected radio button into a box side in pixels: r1 through r6 give 5, 10, 15, 25,
	 * 35 and 45.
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
	 * Returns true as soon as any syllable has no box. It returns false when the list is empty, so
	 * callers check for an empty list first.
	 */
	private boolean someSyllablesEmpty(){
		for(int i = 0; i < allSyllables.size(); i++){
			MySyllable syllable = (MySyllable) allSyllables.elementAt(i);
			if(syllable.getDimensions12().size() == 0)
				return true;
		}
		return false;
	}
	
	/**
	 * SRC_OVER with the given alpha blends the fill over what is already drawn. At 0.5, the points
	 * underneath stay visible through the squares.
	 */
	private AlphaComposite makeComposite(float alpha){
		int type = AlphaComposite.SRC_OVER;
		return AlphaComposite.getInstance(type, alpha);
	}

	/**
	 * Converts each click on the chart into a square region whose top-left corner is the click
	 * point and whose side is width pixels. It then records that region in data units, paints it,
	 * and lists it in a tree.
	 */
	private class GraphMouseListener implements MouseListener, MouseMotionListener{
		Rectangle2D area;
		double firstXValue, firstYValue, secondXValue, secondYValue;
		int x1Window, y1Window, x2Window, y2Window;
		/**
		 * Used with format then parse to round each boundary to at most three decimals. For
		 * example, 12.34567 becomes 12.346.
		 */
		DecimalFormat df = new DecimalFormat("#########.###");
		/**
		 * Holds the Graphics taken from the panel on the most recent click. It is assigned in the
		 * same click that stores the first box, so mouseEntered only reaches it once a box exists.
		 */
		Graphics2D g2;
		Color color;
		MyBox box;
		SyllableDimensions dimensions;
		Vector dims;
		Point panelLocation;
		float alpha = 0.5f;
		public void mouseReleased(MouseEvent e) {
		}
		public void mousePressed(MouseEvent e) {
		}
		public void mouseExited(MouseEvent e) {
		}
		/**
		 * Redraws the syllable squares that a chart repaint may have wiped. Excluded-region
		 * squares are not redrawn here.
		 */
		public void mouseEntered(MouseEvent e) {
			// redraw the syllable boxes painted so far
			for(int i = 0; i < allSyllableBoxes.size(); i++){
				box = (MyBox) allSyllableBoxes.elementAt(i);
				g2.setColor(box.getColor());
				g2.setComposite(makeComposite(alpha));
				g2.fillRect(box.getCoordinatesX1(), box.getCoordinatesY1(), 
						box.getWidth(), box.getWidth());
			}
		}
		public void mouseClicked(MouseEvent e) {
			// With no syllable yet and the checkbox unchecked, there is nothing to attach a box
			// to. In excluded-region mode, a click is accepted even before any syllable exists.
			if(allSyllables.size() == 0  && !checkBox.isSelected() ){
				JOptionPane.showMessageDialog(null, "Enter a syllable first!");
			}
			else{
				// The area is in the panel's own coordinates, the same coordinates e.getX() and
				// e.getY() use, so java2DToValue maps click pixels straight to data values.
				area = panel.getScreenDataArea();
				panelLocation = panel.getLocation();
				firstXValue = domainAxis.java2DToValue(e.getX(), area, RectangleEdge.BOTTOM);
				firstYValue = rangeAxis.java2DToValue(e.getY(), area, RectangleEdge.LEFT);
				// The far corner is width pixels right and down. Screen y grows downward, so
				// y2Window maps to the smaller data y. For example, with width 25, a click at
				// (100, 200) spans x pixels 100 to 125, from small to big x, and y pixels 200 to
				// 225, from big to small y.
				x2Window = e.getX() + width;
				y2Window = e.getY() + width;
				secondXValue = domainAxis.java2DToValue(x2Window, area, RectangleEdge.BOTTOM);
				secondYValue = rangeAxis.java2DToValue(y2Window, area, RectangleEdge.LEFT);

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
						// Because of the downward screen axis, the second corner's y is the small
						// bound and the click's y is the big bound, which is why they are swapped
						// compared with x.
						dimensions.setSecondFeatureSmallValue(secondYValue);
						dimensions.setSecondFeatureBigValue(firstYValue);
						
						allUnWanted.addElement(dimensions);
						g2 = (Graphics2D) panel.getGraphics();
						g2.setColor(Color.black);
						g2.setComposite(makeComposite(alpha));
						g2.fillRect(e.getX(), e.getY(), width, width);
						
						node = new DefaultMutableTreeNode(feature1 + ": " + firstXValue + 
								" --> " + secondXValue + ", " + 
								feature2 + ": " + secondYValue + " --> " + firstYValue);
						unWantedTopNode.add(node);
						unWantedTreeModel.reload();
					}
					catch(Exception exception){}
				}
				else{
					try{
						// The box goes into the current syllable's dims list, which is the same
						// Vector that undo trims.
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
						// The window coordinates are stored relative to the chart panel's position
						// inside its parent, and the box width is stored alongside them.
						dimensions.setxCoordinateWindow(e.getX() - panelLocation.x);
						dimensions.setyCoordinateWindow(e.getY() - panelLocation.y);
						dimensions.setWindowWidth(width);
						
						dims.addElement(dimensions);
						g2 = (Graphics2D) panel.getGraphics();
						g2.setColor(color);
						g2.setComposite(makeComposite(alpha));
						g2.fillRect(e.getX(), e.getY(), width, width);
						
						node = new DefaultMutableTreeNode(feature1 + ": " + firstXValue + 
								" --> " + secondXValue + ", " + 
								feature2 + ": " + secondYValue + " --> " + firstYValue);
						syllableNode.add(node);
						syllablesTreeModel.reload();
					}
					catch(Exception exception){}

				}
			}
		}
		public void mouseDragged(MouseEvent arg0) {
		}
		public void mouseMoved(MouseEvent arg0) {
		}
	}	

	/**
	 * Compares the stored name, after trimming, with the entered text exactly as typed.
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
	 * Color.equals compares the RGB and alpha values, so the check matches any equal color, not
	 * only the same Color object.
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
