/*
 * Shows results read from a main Excel workbook: a scatter chart of two features with translucent
 * squares drawn over it, a table of syllable names and colors, a list of typical transitions, and
 * a combo box that opens a chosen target file in its own internal frame. The constructor calls
 * init to build the tables and the View button. It then calls getData, which fills the shared
 * fields from the workbook and creates the combo box. Only after that does it build GraphPanel,
 * which reads the feature names, axis ranges and syllable squares that getData stored.
 */
package gui.viewSequenced;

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

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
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
import vo.MyFile;
import vo.TableHeaderRenderer;
import vo.TableRendererLabel;

/** 
 * Loads a main excel file resulted from the simulation process.
 */
public class LoadMainExcelFile extends JPanel
{
	private JInternalFrame internalFrame;
	/**
	 * MyFile entries in the same order as the combo box items, so a selected combo index is also
	 * an index into this vector.
	 */
	private Vector allTargetFiles;
	private NumberAxis domainAxis, rangeAxis;
	private FastScatterPlot plot;
	private JFreeChart chart;
	private ChartPanel panel;
	private String mainFileToBeRead;
	/**
	 * Chart axis labels, taken from the header row of the second sheet with their last five
	 * characters cut off.
	 */
	private String feature1 = "", feature2 = "";
	/**
	 * Sheet 0 columns holding the two plotted features; they stay 1 when a feature name matches no
	 * entry in the feature list.
	 */
	private int index1 = 1, index2 = 1;
	private HSSFWorkbook workbook = null;
	private HSSFSheet sheet = null;
	private HSSFRow row;
	private HSSFCell excelCell;
	private JComboBox filesCB;
	private JButton view;
	private JTable syllableColorTable, syllableTypicalTransitionsTable;
	private JScrollPane syllableColorTableView, syllableTypicalTransitionsTableView;
	private DefaultTableModel syllableColorTableModel, syllableTypicalTransitionsTableModel;
	/**
	 * Row 0 holds the x values and row 1 the y values, one column per data row of sheet 0.
	 */
	private float data[][];
	/**
	 * allSyllables holds each syllable name once, to keep the color table free of duplicates;
	 * allSyllableDimensions holds one entry per syllable row, duplicates included, and each entry
	 * is drawn as a square.
	 */
	private Vector newRow, allSyllables, allSyllableDimensions;
	private LoadSyllableDimensionsVO loadSyllableDimensionsVO;
	private Vector comboBoxElements;
	/**
	 * Fixed axis bounds from the "Axis Ranges" sheet; they pass through float on loading, so they
	 * keep only float precision.
	 */
	private double domainFrom, domainTo, rangeFrom, rangeTo;
	
	public LoadMainExcelFile(JInternalFrame internalFrame, String fileToBeRead,
	Vector allTargetFiles)
	{
		this.internalFrame = internalFrame;
		mainFileToBeRead = fileToBeRead;
		this.allTargetFiles = allTargetFiles;		
		init();		
		// getData must run here, before the graph is built and before filesPanel.add(filesCB),
		// because it sets the feature names and axis ranges GraphPanel reads and it creates
		// filesCB.
		getData();		
		setPreferredSize(new Dimension(1120, 800));
		GraphPanel graph = new GraphPanel(data);
		graph.repaint();
		add(graph);
		JPanel leftPanel = new JPanel()
		{
			public Dimension getPreferredSize()
			{
				return new Dimension(300, 655);
			}
		};
		JPanel filesPanel = new JPanel()
		{
			public Dimension getPreferredSize()
			{
				return new Dimension(260, 130);
			}
		};
	    filesPanel.setBorder(BorderFactory.createTitledBorder("Choose Target File to View"));
	    filesPanel.add(filesCB);
	    filesPanel.add(Box.createRigidArea(new Dimension(250, 5)));
	    filesPanel.add(view);
	    leftPanel.add(Box.createRigidArea(new Dimension(290, 25)));
	    leftPanel.add(syllableColorTableView);
	    leftPanel.add(Box.createRigidArea(new Dimension(290, 5)));
	    leftPanel.add(syllableTypicalTransitionsTableView);
	    leftPanel.add(Box.createRigidArea(new Dimension(290, 5)));
	    leftPanel.add(filesPanel);
		add(leftPanel);
	}
	
	/** 
	 * Of object initialization variables
	 */
	private void init()
	{
		TableHeaderRenderer headerRenderer = new TableHeaderRenderer();
		TableRendererLabel columnRenderer = new TableRendererLabel(Color.blue, SwingConstants.CENTER,
		new Font("Helvetica", Font.ITALIC, 14));
		syllableColorTableModel = new DefaultTableModel();
		syllableTypicalTransitionsTableModel = new DefaultTableModel();				
		syllableColorTableModel.addColumn("Syllable Name");
		syllableColorTableModel.addColumn("Syllable Color");
		syllableTypicalTransitionsTableModel.addColumn("Typical Transitions");			
		syllableColorTable = new JTable(syllableColorTableModel);
		syllableTypicalTransitionsTable = new JTable(syllableTypicalTransitionsTableModel);
		TableColumn column = syllableColorTable.getColumn("Syllable Name");
		column.setHeaderRenderer(headerRenderer);
		column.setCellRenderer(columnRenderer);
		column.setMaxWidth(80);
		column.setPreferredWidth(80);
		column = syllableColorTable.getColumn("Syllable Color");
		column.setHeaderRenderer(headerRenderer);
		column.setCellRenderer(new ColorRenderer());
		column = syllableTypicalTransitionsTable.getColumn("Typical Transitions");
		column.setHeaderRenderer(headerRenderer);
		column.setCellRenderer(columnRenderer);		
		syllableColorTable.getTableHeader().setReorderingAllowed(false);		
		syllableColorTableView = new JScrollPane(syllableColorTable)
		{
			public Dimension getPreferredSize()
			{
				return new Dimension(250, 150);
			}
		};
		syllableTypicalTransitionsTableView = new JScrollPane(syllableTypicalTransitionsTable)
		{
			public Dimension getPreferredSize()
			{
				return new Dimension(250, 210);
			}
		};
		allSyllables = new Vector();
		allSyllableDimensions = new Vector();		
		view = new JButton("View ...");
		view.setFont(new Font("Times New Roman", Font.BOLD, 25));
		view.addActionListener(new ActionListener()
		{
			// filesCB is read only when the button is clicked, so creating it later in getData is
			// fine. The selected index picks the matching MyFile, because the combo items were
			// built from allTargetFiles in order.
			public void actionPerformed(ActionEvent event)
			{				
				workbook = null;
				sheet = null;
				int index = filesCB.getSelectedIndex();
				JInternalFrame intFrame = new JInternalFrame
				("Simulation Results for " + (String) filesCB.getSelectedItem() + " ...",
				true, true, false, true);				
				LoadAndViewTargetExcelFile seq = new LoadAndViewTargetExcelFile(intFrame, ((MyFile)
				allTargetFiles.elementAt(index)).getPath());
				intFrame.setSize(1120, 660);
				intFrame.setLocation(70, 1);
				intFrame.getContentPane().add(seq);
				// The new frame goes on the shared desktop pane, so each click opens another
				// window next to this one.
				DesktopPane.mainPane.add(intFrame);
				intFrame.show();
			}
		});
	}
			
	/** 
	 * Gets data necessary for viewing the chart from the main excel file
	 */	
	private void getData()
	{
		try
		{
			// Sheet 1 gives the two feature names, sheet 0 the plotted values, and the sheets
			// named "Axis Ranges" and "Typical Transitions" give the axis bounds and the
			// transition list.
			workbook = new HSSFWorkbook(new FileInputStream(mainFileToBeRead));
		    sheet = workbook.getSheetAt(1);
			row = sheet.getRow(0);
			excelCell = row.getCell((short) 2);
			feature1 = excelCell.getStringCellValue();
			// Drops the last five characters of the header, so a 15-character header keeps its
			// first 10; a header shorter than five characters makes substring throw, which the
			// catch below reports.
			feature1 = feature1.substring(0, feature1.length() - 5);
			excelCell = row.getCell((short) 4);
			feature2 = excelCell.getStringCellValue();			
			feature2 = feature2.substring(0, feature2.length() - 5);			
			// gets the indexes associated to the two selected features
		    sheet = workbook.getSheetAt(0);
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
			// The position in this list maps to a sheet 0 column by adding 2: "Syllable Duration"
			// at position 0 is read from column 2, and "Mean Pitch" at position 3 from column 5.
			// The list order must match the sheet's column order.
			for (int i = 0; i < features.size(); i++)
				{
					if (((String) (features.elementAt(i))).equals(feature1))
					{
						index1 = i + 2;
						break;
					}
				}			
			for (int i = 0; i < features.size(); i++)
				{
					if (((String) (features.elementAt(i))).equals(feature2))
					{
						index2 = i + 2;
						break;
					}
				};
			int lastRowNum = sheet.getLastRowNum();			
			// Data rows run from row 4 to lastRowNum, so lastRowNum - 3 values are read; for
			// example, lastRowNum 10 gives rows 4 to 10, which is 7 points.
			data = new float[2][lastRowNum - 3];
			for (int i = 4; i <= lastRowNum; i++)
			{
				row = sheet.getRow(i);
				HSSFCell firstFeatureExcelCell = row.getCell((short) index1);
				HSSFCell secondFeatureExcelCell = row.getCell((short) index2);
				float firstFeature = (float) firstFeatureExcelCell.getNumericCellValue();
				float secondFeature = (float) secondFeatureExcelCell.getNumericCellValue();
				data[0][i - 4] = firstFeature;
				data[1][i - 4] = secondFeature;
			}
			// gets ranges of the current axes
			sheet = workbook.getSheet("Axis Ranges");
			row = sheet.getRow( 0);
			excelCell = row.getCell((short) 0);
			// Rows 0 to 3 of column 0 hold the domain start, domain end, range start and range
			// end, in that order.
			domainFrom = (float) excelCell.getNumericCellValue();
			row = sheet.getRow( 1);
			excelCell = row.getCell((short) 0);
			domainTo = (float) excelCell.getNumericCellValue();
			row = sheet.getRow( 2);
			excelCell = row.getCell((short) 0);
			rangeFrom = (float) excelCell.getNumericCellValue();
			row = sheet.getRow( 3);
			excelCell = row.getCell((short) 0);
			rangeTo = (float) excelCell.getNumericCellValue();
		}
		catch (Exception exc)
		{
			// The failure is passed on, so nothing below reads a workbook that failed to load.
			JOptionPane.showMessageDialog(null, "Error loading the MAIN excel file!");
			throw new RuntimeException(exc);
		}
		// get all the syllables color, loading them from the excel file
		sheet = workbook.getSheetAt(1);
		int lastRowNum = sheet.getLastRowNum();
		// Row 0 is the header that gave the feature names, so syllable rows start at 1. Each row
		// gives the name and color in columns 0 and 1, and the square's x, y and side length in
		// columns 6, 7 and 8.
		for (int i = 1; i <= lastRowNum; i++)
		{			
			row = sheet.getRow(i);
			excelCell = row.getCell((short) 0);
			String syllableName = excelCell.getStringCellValue();	
			excelCell = row.getCell((short) 1);
			String syllableColor = excelCell.getStringCellValue();
			excelCell = row.getCell((short) 6);
			int  xCoordinateWindow = (int) excelCell.getNumericCellValue();
			excelCell = row.getCell((short) 7);
			int yCoordinateWindow = (int) excelCell.getNumericCellValue();
			excelCell = row.getCell((short) 8);
			int width = (int) excelCell.getNumericCellValue();
			loadSyllableDimensionsVO = new LoadSyllableDimensionsVO();
			loadSyllableDimensionsVO.setSyllableName(syllableName);
			loadSyllableDimensionsVO.setColor(syllableColor);
			loadSyllableDimensionsVO.setxCoordinateWindow(xCoordinateWindow);
			loadSyllableDimensionsVO.setyCoordinateWindow(yCoordinateWindow);
			loadSyllableDimensionsVO.setWidth(width);
			allSyllableDimensions.addElement(loadSyllableDimensionsVO);
			// Only the first row for a syllable name adds a color table row, so the table shows
			// the color from that first row even when later rows for the same name differ.
			if (!belongs(syllableName, allSyllables))
				{
					newRow = new Vector();
					newRow.addElement(syllableName);
					newRow.addElement(loadSyllableDimensionsVO.getColor());
					syllableColorTableModel.addRow(newRow);
					allSyllables.addElement(syllableName);
				}
		}
		// typical transitions loading from the main excel file
		sheet = workbook.getSheet("Typical Transitions");
		lastRowNum = sheet.getLastRowNum();
		// Every row, including row 0, is a transition; this sheet has no header row. A sheet
		// with no rows also has lastRowNum 0, so only the rows it holds are read.
		for (int i = 0; i < sheet.getPhysicalNumberOfRows(); i++)
			{
				row = sheet.getRow(i);
				excelCell = row.getCell((short) 0);
				String typicalTransition = excelCell.getStringCellValue();	
				newRow = new Vector();
				newRow.addElement(typicalTransition);
				syllableTypicalTransitionsTableModel.addRow(newRow);	
			}
		// combo box with the associated target files initialization
		comboBoxElements = new Vector();
		for(int i = 0; i < allTargetFiles.size(); i++)
		{
			String name = ((MyFile) allTargetFiles.elementAt(i)).getPostName();
			comboBoxElements.addElement(name);
		}			
		filesCB = new JComboBox(comboBoxElements);
		filesCB.setPreferredSize(new Dimension(170, 30));
		filesCB.setFont(new Font("Times New Roman", Font.BOLD, 20));		
	}
	
	private class GraphPanel extends JPanel
	{
		private float[][] data;
		private Rectangle2D area;
		private Point panelLocation;
		/**
		 * Builds the axes and the plot from the enclosing object's fields, so it depends on
		 * getData having already set the feature names and ranges. It turns off auto range that
		 * includes zero, then sets fixed ranges, so the view matches the stored bounds.
		 */
		private GraphPanel(float[][] data)
		{
			this.data = data;
			setPreferredSize(new Dimension(800, 655));
			domainAxis = new NumberAxis(feature1);
			domainAxis.setAutoRangeIncludesZero(false);
			domainAxis.setLabelFont(new Font("Sans Serif", Font.BOLD, 15));
			domainAxis.setTickLabelFont(new Font("Sans Serif", Font.BOLD, 12));
			rangeAxis = new NumberAxis(feature2);
			rangeAxis.setAutoRangeIncludesZero(false);
			rangeAxis.setLabelFont(new Font("Sans Serif", Font.BOLD, 15));
			rangeAxis.setTickLabelFont(new Font("Sans Serif", Font.BOLD, 12));
			domainAxis.setRange(new Range(domainFrom, domainTo));
			rangeAxis.setRange(new Range(rangeFrom, rangeTo));			
			plot = new FastScatterPlot(this.data, domainAxis, rangeAxis);			
			chart = new JFreeChart(feature1 + " V.S. " + feature2, plot);
			chart.getRenderingHints().put(RenderingHints.KEY_ANTIALIASING,
			RenderingHints.VALUE_ANTIALIAS_ON);
			panel = new ChartPanel(chart, true);
			// With the popup menu removed and mouse zoom turned off, the axes stay on the stored
			// ranges, which the squares drawn in paint are placed against.
			panel.setPopupMenu(null);
			panel.setFont(new Font("Serif", Font.ITALIC, 14));
			panel.setPreferredSize(new Dimension(790, 600));
			panel.setMouseZoomable(false);
			panel.setPopupMenu(null);
			panel.setMinimumDrawHeight(10);
			panel.setMaximumDrawHeight(2000);
			panel.setMinimumDrawWidth(20);
			panel.setMaximumDrawWidth(2000);
			add(panel);
		}
		
		/**
		 * Draws the squares after super.paint so they sit on top of the chart. Each square is
		 * offset by the chart panel's location plus 10 pixels down, uses width for both sides, and
		 * is half transparent so the points below stay visible.
		 */
		public void paint(Graphics g)
		{
			Graphics2D g2 = (Graphics2D)g;
			super.paint(g2);
			area = panel.getScreenDataArea();
			panelLocation = panel.getLocation();	
			for (int i = 0; i < allSyllableDimensions.size(); i++)
			{
				loadSyllableDimensionsVO = (LoadSyllableDimensionsVO) allSyllableDimensions.elementAt(i);
				g2.setColor(loadSyllableDimensionsVO.getColor());
				g2.setComposite(makeComposite(0.5f));
				g2.fillRect(panelLocation.x + loadSyllableDimensionsVO.getxCoordinateWindow(), 
				panelLocation.y + 10 + loadSyllableDimensionsVO.getyCoordinateWindow(),
				loadSyllableDimensionsVO.getWidth(),
				loadSyllableDimensionsVO.getWidth());
			}
		}
	}
	
	/**
	 * AlphaComposite.getInstance takes alpha only from 0.0 to 1.0 and throws
	 * IllegalArgumentException outside that range; SRC_OVER blends the fill over what is already
	 * drawn.
	 */
	private AlphaComposite makeComposite(float alpha)
	{
		int type = AlphaComposite.SRC_OVER;  
	    return(AlphaComposite.getInstance(type, alpha)); 
	}
	
	/**
	* Returns true if an element belongs to a vector.  
	*/
	private boolean belongs(String name, Vector allNames)
	{
		// Linear scan using String.equals, so matching is case-sensitive and the cost grows with
		// the number of distinct syllables.
		for (int i = 0; i < allNames.size(); i++)
			{
				if (((String) allNames.elementAt(i)).equals(name) )
					return true;
			} 	    
			return false;
	}
}
