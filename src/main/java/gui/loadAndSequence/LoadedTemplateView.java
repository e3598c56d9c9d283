/*
 * Loads a spreadsheet template and shows it as a scatter plot, a syllable color table and a
 * typical-transitions table, with a button that moves on to loading targets. The constructor calls
 * init to build the empty tables, vectors and button, then getData to fill them from the workbook,
 * then builds GraphPanel, which reads the plot data, feature names and axis bounds that getData
 * stored. The syllable vectors are shared: getData fills them, GraphPanel.paint draws one
 * translucent square per syllable row from them, and the button hands them to the next step.
 */
package gui.loadAndSequence;

import gui.DesktopPane;
import gui.makeAndSequence.ColorRenderer;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Rectangle2D;
import java.io.FileInputStream;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.FastScatterPlot;
import org.jfree.data.Range;

import vo.LoadSyllableDimensionsVO;
import vo.TableHeaderRenderer;
import vo.TableRendererLabel;

/**
 * Shows a loaded template: a scatter plot of the two template features with the
 * syllable areas drawn over it, the syllable colors and the typical transitions.
 * It also lets the user go on to loading the targets to be sequenced.
 */
public class LoadedTemplateView extends JPanel{
	
	// ---------- VARIABLES for SCATTERING DATA
	private JInternalFrame internalFrame;
	/**
	 * Assigned inside the GraphPanel constructor rather than here; paint later reads panel's
	 * location to place the syllable squares.
	 */
	private NumberAxis domainAxis, rangeAxis;
	private FastScatterPlot plot;
	private JFreeChart chart;
	private ChartPanel panel;
	/**
	 * Also handed unchanged to the next step when the button is pressed.
	 */
	private String mainFileToBeRead;
	private String feature1 = "", feature2 = "";
	/**
	 * Spreadsheet column numbers of the two features; they stay 1 when a header name matches no
	 * entry in the feature list.
	 */
	private int index1 = 1, index2 = 1;
	/**
	 * Held until the button is pressed, which sets it back to null.
	 */
	private HSSFWorkbook workbook = null;
	private HSSFSheet sheet = null;
	private HSSFRow row;
	private HSSFCell excelCell;
	private JButton nextStep;
	
	// ---------- VARIABLES for the TABLES
	private JTable syllableColorTable, syllableTypicalTransitionsTable;
	private JScrollPane syllableColorTableView, syllableTypicalTransitionsTableView;
	private DefaultTableModel syllableColorTableModel, syllableTypicalTransitionsTableModel;
	
	/**
	 * Row 0 holds the x values and row 1 the y values, one column per data row of the main sheet.
	 */
	private float[][] data;
	private Vector newRow;
	/**
	 * Created in init, filled by getData, then read by paint and passed to the next step, so init
	 * must run first.
	 */
	private Vector allSyllableNames, allSyllableDimensionsVOs, allTypicalTransitions;
	/**
	 * Scratch reference written both while reading rows in getData and while painting each square.
	 */
	private LoadSyllableDimensionsVO loadSyllableDimensionsVO;
	/**
	 * Fixed axis bounds read from the "Axis Ranges" sheet.
	 */
	private double domainFrom, domainTo, rangeFrom, rangeTo;
	
	// =============================
	/**
	 * Builds the view for the given frame and template file.
	 */
	public LoadedTemplateView(JInternalFrame internalFrame, String fileToBeRead){
		this.internalFrame = internalFrame;
		this.mainFileToBeRead = fileToBeRead;
		
		// init must come before getData, because getData adds rows to the table models and vectors
		// that init creates.
		init();
		
		getData();
		
		setPreferredSize(new Dimension(1120, 800));
		
		// Built only after getData, since its constructor reads data, the feature names and the
		// axis bounds.
		GraphPanel graph = new GraphPanel(data);
		graph.repaint();
		add(graph);
		// A fixed preferred size keeps the two tables and the button stacked in a narrow column
		// beside the plot.
		JPanel leftPanel = new JPanel(){
			public Dimension getPreferredSize(){
				return new Dimension(300, 655);
			}
		};
		leftPanel.add(Box.createRigidArea(new Dimension(290, 25)));
		leftPanel.add(syllableColorTableView);
		leftPanel.add(Box.createRigidArea(new Dimension(290, 25)));
		leftPanel.add(syllableTypicalTransitionsTableView);
		leftPanel.add(Box.createRigidArea(new Dimension(290, 25)));
		leftPanel.add(nextStep);
		
		add(leftPanel);
		
	} // end of Constructor
	
	private void init(){
		TableHeaderRenderer headerRenderer = new TableHeaderRenderer();
		TableRendererLabel columnRenderer = new TableRendererLabel(Color.blue, SwingConstants.CENTER, new Font("Helvetica", Font.ITALIC, 14));
		
		syllableColorTableModel = new DefaultTableModel();
		syllableTypicalTransitionsTableModel = new DefaultTableModel();
		
		syllableColorTableModel.addColumn("Syllable Name");
		syllableColorTableModel.addColumn("Syllable Color");
		syllableTypicalTransitionsTableModel.addColumn("Typical Transitions");
		
		syllableColorTable = new JTable(syllableColorTableModel);
		syllableTypicalTransitionsTable = new JTable(syllableTypicalTransitionsTableModel);
		
		// getColumn looks a column up by its header text, so these strings must match the ones
		// given to addColumn exactly.
		TableColumn column = syllableColorTable.getColumn("Syllable Name");
		column.setHeaderRenderer(headerRenderer);
		column.setCellRenderer(columnRenderer);
		column.setMaxWidth(80);
		column.setPreferredWidth(80);
		
		column = syllableColorTable.getColumn("Syllable Color");
		column.setHeaderRenderer(headerRenderer);
		// The cells of this column hold the color value that getData puts there, drawn by
		// ColorRenderer.
		column.setCellRenderer(new ColorRenderer());
		
		column = syllableTypicalTransitionsTable.getColumn("Typical Transitions");
		column.setHeaderRenderer(headerRenderer);
		column.setCellRenderer(columnRenderer);
		
		// Column reordering is turned off only in the color table; the transitions table has a
		// single column.
		syllableColorTable.getTableHeader().setReorderingAllowed(false);
		
		syllableColorTableView =
			new JScrollPane(syllableColorTable){
				public Dimension getPreferredSize(){
					return new Dimension(250, 150);
				}
			};
		
		syllableTypicalTransitionsTableView =
			new JScrollPane(syllableTypicalTransitionsTable)
		{
			public Dimension getPreferredSize(){
				return new Dimension(250, 210);
			}
		};
		allSyllableNames = new Vector();
		allSyllableDimensionsVOs = new Vector();
		allTypicalTransitions = new Vector();
		
		nextStep = new JButton("Load Targets & Sequence ...");
		nextStep.setFont(new Font("Times New Roman", Font.BOLD, 20));
		nextStep.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				// Drops the workbook and closes this frame before the step-three frame opens.
				workbook = null;
				internalFrame.dispose();
				JInternalFrame intFrame =
					new JInternalFrame("Step Three: Adding the Excel file(s) To Be Sequenced ... ", true, true, false, true);
				// Passes on everything getData collected: the file path, the distinct names, every
				// syllable row, the transitions, and both feature names with their column indexes.
				LoadTargets_StepThree seq =
					new LoadTargets_StepThree(intFrame, mainFileToBeRead, allSyllableNames, allSyllableDimensionsVOs, allTypicalTransitions,
							feature1, feature2, index1, index2);
				intFrame.setSize(1020, 420);
				intFrame.setLocation(170, 80);
				intFrame.getContentPane().add(seq);
				DesktopPane.mainPane.add(intFrame);
				intFrame.show();
			}
		});
	}
	
	/**
	 * Reads the workbook in a fixed order: feature names, then plot data, then axis bounds, then
	 * syllable rows, then transitions; any failure in the first four stages shows a dialog and
	 * aborts the constructor.
	 */
	private void getData(){
		
		String syllableName;
		double feature1From, feature1To, feature2From, feature2To;
		int xCoordinateWindow, yCoordinateWindow, width;
		
		try{
			FileInputStream in = new FileInputStream(mainFileToBeRead);
			workbook = new HSSFWorkbook(in);
			in.close();
			
			sheet = workbook.getSheetAt(1);
			
			// ---------- GETTING THE NAMES OF THE FEATURES in the X and Y AXES
			row = sheet.getRow(0);
			// Row 0 of the second sheet holds headers; cells 2 and 4 head the first and second
			// feature bounds.
			excelCell = row.getCell((short)2);
			feature1 = excelCell.getStringCellValue();
			// Drops the last five characters, so a header of length 15 keeps its first 10; a
			// header shorter than five characters throws, which the catch reports.
			feature1 = feature1.substring(0, feature1.length()-5);
			
			excelCell = row.getCell((short)4);
			feature2 = excelCell.getStringCellValue();
			feature2 = feature2.substring(0, feature2.length()-5);
			
			// ---------- THE MAIN SHEET IS ALWAYS THE FIRST
			sheet = workbook.getSheetAt(0);
			
			// ---------- GETTING THE INDEXES FOR BOTH FEATURES
			Vector features = new Vector();
			features.addElement("Syllable Duration");
			features.addElement("Syllable Start");
			features.addElement("Mean Amplitude");
			features.addElement("Mean Pitch");
			features.addElement("Mean FM");
			features.addElement("Mean AM^2");
			features.addElement("Mean Entropy");
			features.addElement("Mean Pitch Goodness");
			features.addElement("Mean Mean Frequency");
			features.addElement("Variance Pitch");
			features.addElement("Variance FM");
			features.addElement("Variance Entropy");
			features.addElement("Variance Pitch Goodness");
			features.addElement("Variance Mean Frequency");
			features.addElement("Variance AM");
			// Position plus two gives the column, so "Syllable Duration" at position 0 maps to
			// column 2 and "Mean Pitch" at position 3 to column 5.
			for (int i = 0; i < features.size(); i++){
				if (((String)features.elementAt(i)).equals(feature1)){
					index1 = i+1+1;
					break;
				}
			}
			for (int i = 0; i < features.size(); i++){
				if (((String)features.elementAt(i)).equals(feature2)){
					index2 = i+1+1;
					break;
				}
			}
			
			System.out.println("Index1: " + index1);
			System.out.println("Index2: " + index2);
			
			// ---------- RETRIEVE THE DATA
			int lastRowNum = sheet.getLastRowNum();
			// Data rows run from 4 to lastRowNum inclusive, so there are lastRowNum - 3 of them;
			// with lastRowNum 10 that is 7 columns.
			data = new float[2][lastRowNum - 3];
			HSSFCell firstFeatureExcelCell, secondFeatureExcelCell;
			float firstFeature, secondFeature;
			// Each value lands at i - 4, so row 4 fills slot 0.
			for (int i = 4; i <= lastRowNum; i++){
				row = sheet.getRow(i);
				
				firstFeatureExcelCell = row.getCell((short)index1);
				secondFeatureExcelCell = row.getCell((short)index2);
				
				firstFeature = (float)firstFeatureExcelCell.getNumericCellValue();
				secondFeature = (float)secondFeatureExcelCell.getNumericCellValue();
				
				data[0][i-4] = firstFeature;
				data[1][i-4] = secondFeature;
				
			}
			
			// ---------- GET THE AXIS RANGES from the sheet Axis Ranges
			sheet = workbook.getSheet("Axis Ranges");
			// Column 0 of rows 0 to 3 holds, in that order, the domain start, domain end, range
			// start and range end.
			row = sheet.getRow(0);
			HSSFCell cell = row.getCell((short)0);
			domainFrom = (float)cell.getNumericCellValue();
			row = sheet.getRow(1);
			cell = row.getCell((short)0);
			domainTo = (float)cell.getNumericCellValue();
			row = sheet.getRow(2);
			cell = row.getCell((short)0);
			rangeFrom = (float)cell.getNumericCellValue();
			row = sheet.getRow(3);
			cell = row.getCell((short)0);
			rangeTo = (float)cell.getNumericCellValue();
			
		}
		catch (Exception exc){
			// The message is shown and the failure passed on, so nothing below reads a workbook
			// that failed to load and no view is built from it.
			JOptionPane.showMessageDialog(null, "Error loading the MAIN excel file!");
			throw new RuntimeException(exc);
		}
		
		// ---------- ALL THE INFO FOR DISPLAYING THE TABLES AND THE SYLLABLES
		sheet = workbook.getSheetAt(1);
		// This code is reached only when the try block succeeded, so the workbook is loaded here.
		int lastRowNum = sheet.getLastRowNum();
		// Row 0 is the header row, so syllable rows are 1 through lastRowNum.
		for (int i = 1; i < lastRowNum + 1; i++){
			row = sheet.getRow(i);
			excelCell = row.getCell((short)0);
			syllableName = excelCell.getStringCellValue();
			excelCell = row.getCell((short)1);
			String syllableColor = excelCell.getStringCellValue();
			excelCell = row.getCell((short)2);
			// The bounds are kept as read, so 3.7 stays 3.7.
			feature1From = excelCell.getNumericCellValue();
			excelCell = row.getCell((short)3);
			feature1To = excelCell.getNumericCellValue();
			excelCell = row.getCell((short)4);
			feature2From = excelCell.getNumericCellValue();
			excelCell = row.getCell((short)5);
			feature2To = excelCell.getNumericCellValue();
			excelCell = row.getCell((short)6);
			// The int cast truncates, so a stored 12.9 becomes a pixel offset of 12.
			xCoordinateWindow = (int)excelCell.getNumericCellValue();
			excelCell = row.getCell((short)7);
			yCoordinateWindow = (int)excelCell.getNumericCellValue();
			excelCell = row.getCell((short)8);
			width = (int)excelCell.getNumericCellValue();
			
			loadSyllableDimensionsVO = new LoadSyllableDimensionsVO();
			loadSyllableDimensionsVO.setSyllableName(syllableName);
			loadSyllableDimensionsVO.setColor(syllableColor);
			loadSyllableDimensionsVO.setFeature1From(feature1From);
			loadSyllableDimensionsVO.setFeature1To(feature1To);
			loadSyllableDimensionsVO.setFeature2From(feature2From);
			loadSyllableDimensionsVO.setFeature2To(feature2To);
			loadSyllableDimensionsVO.setxCoordinateWindow(xCoordinateWindow);
			loadSyllableDimensionsVO.setyCoordinateWindow(yCoordinateWindow);
			loadSyllableDimensionsVO.setWidth(width);
			
			// Every row is kept, even when its name repeats, so paint draws one square per row.
			allSyllableDimensionsVOs.addElement(loadSyllableDimensionsVO);
			if (!belongs(syllableName, allSyllableNames)){ // add it only if it doesn't
				// belong to all syllable names
				// so far
				newRow = new Vector();
				newRow.addElement(syllableName);
				// Only the first row with a given name adds to the color table, so that row's
				// color is the one shown.
				newRow.addElement(loadSyllableDimensionsVO.getColor());
				syllableColorTableModel.addRow(newRow);
				
				allSyllableNames.addElement(syllableName);
			}
		}
		System.out.println("Syllable Dimensions VOs size = " + allSyllableDimensionsVOs.size());
		
		// ---------- ALL TYPICAL TRANSITIONS
		sheet = workbook.getSheet("Typical Transitions");
		lastRowNum = sheet.getLastRowNum();
		// A last row number of 0 means the sheet has at most one row, so the physical row count
		// tells an empty sheet from a lone transition in row 0.
		if (sheet.getPhysicalNumberOfRows() > 0){
			String typicalTransition;
			// Each row's first cell is one transition, added to both the table and the vector in
			// row order.
			for (int i = 0; i < lastRowNum + 1; i++){
				row = sheet.getRow(i);
				excelCell = row.getCell((short)0);
				typicalTransition = excelCell.getStringCellValue();
				newRow = new Vector();
				newRow.addElement(typicalTransition);
				syllableTypicalTransitionsTableModel.addRow(newRow);
				
				allTypicalTransitions.addElement(typicalTransition);
			}
		}
	}
	
	/**
	 * SRC_OVER with the given alpha blends the new drawing over what is already painted; paint
	 * uses 0.5 so the points stay visible under each square.
	 */
	private AlphaComposite makeComposite(float alpha){
		int type = AlphaComposite.SRC_OVER;
		return(AlphaComposite.getInstance(type, alpha));
	}
	
	// ===================================================================================
	/**
	 * This inner class shows the scatter plot of the two features with the
	 * syllable areas drawn over it.
	 */
	private class GraphPanel extends JPanel{
		private float[][] data;
		private Rectangle2D area;
		private Point panelLocation;
		
		/**
		 * Sizes are fixed so the chart and the overlay squares keep the pixel positions that the
		 * stored window coordinates assume.
		 */
		private GraphPanel(float[][] data){
			
			this.data = data;
			
			setPreferredSize(new Dimension(790, 655));
			setMinimumSize(new Dimension(790, 600));
			setMaximumSize(new Dimension(790, 600));
			
			domainAxis = new NumberAxis(feature1);
			domainAxis.setAutoRangeIncludesZero(false);
			domainAxis.setLabelFont(new Font("Sans Serif", Font.BOLD, 15));
			domainAxis.setTickLabelFont(new Font("Sans Serif", Font.BOLD, 12));
			
			rangeAxis = new NumberAxis(feature2);
			rangeAxis.setAutoRangeIncludesZero(false);
			rangeAxis.setLabelFont(new Font("Sans Serif", Font.BOLD, 15));
			rangeAxis.setTickLabelFont(new Font("Sans Serif", Font.BOLD, 12));
			
			// FastScatterPlot takes its points as a two-row array, x values in row 0 and y values
			// in row 1, matching how getData fills data.
			plot = new FastScatterPlot(this.data, domainAxis, rangeAxis);
			
			chart = new JFreeChart(feature1 + " VS " + feature2, plot);
			
			// ---------- ESTABLISHING THE AXES RANGES
			domainAxis.setRange(new Range(domainFrom, domainTo));
			// Explicit ranges from the workbook replace auto-ranging, so the axes match the stored
			// syllable areas whatever points the data holds.
			rangeAxis.setRange(new Range(rangeFrom, rangeTo));
			
			chart.getRenderingHints().put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			
			// The zoom, popup and draw-size settings below all act on this chart panel, not on
			// GraphPanel.
			panel = new ChartPanel(chart, true);
			
			panel.setPopupMenu(null);
			
			panel.setFont(new Font("Serif", Font.ITALIC, 14));
			panel.setPreferredSize(new Dimension(790, 600));
			panel.setMouseZoomable(false); // doesn't allow the user to zoom on the scatter plot
			panel.setPopupMenu(null);
			// The chart is redrawn at the panel's real size between these bounds, instead of being
			// scaled from a buffered image.
			panel.setMinimumDrawHeight(10);
			panel.setMaximumDrawHeight(2000);
			panel.setMinimumDrawWidth(20);
			panel.setMaximumDrawWidth(2000);
			
			add(panel);
			
		}
		
		/**
		 * Overrides paint rather than paintComponent so the squares are drawn after the child
		 * chart panel and sit on top of it.
		 */
		public void paint(Graphics g){
			Graphics2D g2 = (Graphics2D)g;
			// Must run first; painting the squares before it would let the chart cover them.
			super.paint(g2);
			
			area = panel.getScreenDataArea();
			panelLocation = panel.getLocation();
			
			// Each square is offset by the chart panel's position plus 15 pixels vertically, and
			// its side equals the stored width.
			for (int i = 0; i < allSyllableDimensionsVOs.size(); i++){
				loadSyllableDimensionsVO = (LoadSyllableDimensionsVO)allSyllableDimensionsVOs.elementAt(i);
				
				g2.setColor(loadSyllableDimensionsVO.getColor());
				g2.setComposite(makeComposite(0.5f));
				
				g2.fillRect(panelLocation.x + loadSyllableDimensionsVO.getxCoordinateWindow(),
						panelLocation.y + 15 + loadSyllableDimensionsVO.getyCoordinateWindow(),
						loadSyllableDimensionsVO.getWidth(), loadSyllableDimensionsVO.getWidth());
			}
		}
		
	}
	
	// ========================================
	private boolean belongs(String name, Vector allNames){
		
		// Linear scan using String.equals, so the match is case-sensitive; getData uses it to keep
		// the color table free of repeated names.
		for (int i = 0; i < allNames.size(); i++){
			if (((String)allNames.elementAt(i)).equals(name)){
				return true;
			}
		}
		return false;
	}
	
}
