/*
 * Builds a Swing panel that lists sequencing results in a three-column table, shows their summed
 * occurrence count, and offers buttons to open the result file, show a bar chart, or close the
 * host internal frame. The constructor stores its arguments, then init creates the table model,
 * columns, label and buttons, guiPanel lays them out in nested fixed-size panels, and
 * populateTable fills the rows. init must run first because both later steps use the model, scroll
 * pane, label and buttons it creates.
 */
package gui.makeAndSequence;

import gui.MyChart_Bar_1;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import vo.MyTableCellEditor;
import vo.ResultVO;
import vo.TableHeaderRenderer;
import vo.TableRendererLabel;

/**
 * Shows the results of a sequencing run in a table, with buttons to open the
 * generated Excel file and a bar chart of the data.
 */

public class SingleResults extends JPanel {

	private JInternalFrame internalFrame;
	/**
	 * Every element must be a ResultVO, because populateTable casts each one and any other type
	 * throws ClassCastException.
	 */
	private Vector results;
	private String fileToBeRead;
	private String feature1, feature2, feature3;
	// all the above are set in the constructor
	
	/** 
	 * The following are used for displaying the results in a jtable!
	 */
	private JTable resultsTable;
	private DefaultTableModel tableModel;
	private JScrollPane tableView; // to house the table (it is scrollable)
	
	private JButton openExcel, openChart;
	private JButton close;
	
	private JLabel totalOccurrences;
	
	public SingleResults(JInternalFrame internalFrame, Vector results, String fileToBeRead, 
			String feature1, String feature2, String feature3) {
		this.internalFrame = internalFrame;
		this.results = results; // the vector of results generated
		this.fileToBeRead = fileToBeRead;
		this.feature1 = feature1;
		this.feature2 = feature2;
		this.feature3 = feature3;
		init();
		add(guiPanel());
		populateTable();
	}
	
	private void init() {
		// Create a new table instance 
		TableHeaderRenderer headerRenderer = new TableHeaderRenderer();
		// One renderer and one editor instance are shared across columns; the editor goes on
		// Transition and Probability only, so Number of Occurrences keeps the table's default
		// editor.
		TableRendererLabel columnRenderer = new TableRendererLabel(Color.blue, SwingConstants.CENTER, new Font("Helvetica", Font.ITALIC, 14));
		MyTableCellEditor cellEditor   	  = new MyTableCellEditor();
		tableModel = new DefaultTableModel();
		tableModel.addColumn("Transition");
		tableModel.addColumn("Number of Occurrences");
		tableModel.addColumn("Probability");
		resultsTable = new JTable(tableModel);
		resultsTable.getTableHeader().setReorderingAllowed(true);
		// set the properties of the columns
		TableColumn column = resultsTable.getColumn("Transition");
		column.setHeaderRenderer(headerRenderer);
		column.setCellRenderer(columnRenderer);
		column.setCellEditor(cellEditor);
		column.setMaxWidth(160); column.setPreferredWidth(160);
		column = resultsTable.getColumn("Number of Occurrences");
		column.setHeaderRenderer(headerRenderer);
		column.setCellRenderer(columnRenderer);
		column.setMaxWidth(200); column.setPreferredWidth(200);
		column = resultsTable.getColumn("Probability");			
		column.setHeaderRenderer(headerRenderer);
		column.setCellRenderer(columnRenderer);
		column.setMaxWidth(160); column.setPreferredWidth(160);
		column.setCellEditor(cellEditor);
		// The fixed preferred size ignores the row count, so the table always scrolls inside a 520
		// by 370 area.
		tableView = new JScrollPane(resultsTable) {
			public Dimension getPreferredSize() {
				return new Dimension(520, 370);
			}
		};
		
		close = new JButton("Close Window");
		close.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// Disposes the whole internal frame that holds this panel, not just the panel.
				internalFrame.dispose();
			}
		});
		
		// The image must be on the classpath: getResource returns null otherwise, and ImageIcon
		// then fails with a NullPointerException while the panel is being built.
		URL logoURL = getClass().getResource("/resources/full_hierarchy.gif");
		openExcel = new JButton("Open Excel File ...", new ImageIcon(logoURL));
		openExcel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// rundll32 with url.dll's FileProtocolHandler has Windows open the file in its
				// associated application, so this works only on Windows; failures are just
				// printed.
				try {
					// pass the path as one argument so paths with spaces stay intact
					Runtime.getRuntime().exec(new String[] { "rundll32", "url.dll,FileProtocolHandler", fileToBeRead });
				} 
				catch (Exception exc) { System.err.println("something is wrong in opening the excel file!"); }
			}
		});
		
		logoURL = getClass().getResource("/resources/runlast_co.gif");
		openChart = new JButton("Open Bar Chart...", new ImageIcon(logoURL));
		openChart.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				showBarChart();
			}
		});
		
		totalOccurrences = new JLabel("");
		totalOccurrences.setFont(new Font("Serif", Font.PLAIN, 14));
		totalOccurrences.setForeground(Color.RED);
	}
	
	private void populateTable() {
		/* vector results:= transition, num of occurrences and the probability */
		int totalNumOfOccurrences = 0;
		// Formatting then parsing rounds to at most four decimals and prints the double form, e.g.
		// 0.5 becomes 50, formats as "50", parses back to 50.0 and shows "50.0 %", while 0.1234567
		// shows "12.3457 %".
		DecimalFormat df = new DecimalFormat( "###.####" );
		for (int i = 0; i < results.size(); i++) {
			ResultVO result = (ResultVO)results.elementAt(i);
			// The stored probability is a fraction, and multiplying by 100 turns it into a
			// percentage.
			double probability = result.getProbability() * 100;
			int numOfOccurrences = result.getNumberOfOccurrences();
			totalNumOfOccurrences += numOfOccurrences;
			Vector newRow = new Vector();
			newRow.addElement(result.getTransition());
			newRow.addElement(numOfOccurrences + "");
			// If formatting fails, the row is still added with only two cells, so its Probability
			// cell stays empty.
			try {
				newRow.addElement(df.parse(df.format(probability)).doubleValue() + " %");	
			}
			catch (Exception e) { System.err.println("Error formatting double values ..."); }
			tableModel.addRow(newRow);
		}
		// With an empty results vector no rows are added and the label shows 0.
		totalOccurrences.setText(totalNumOfOccurrences + "");
	}
	
	private JPanel guiPanel() {
		// main panel that houses all
		JPanel mainPanel = new JPanel() {
			public Dimension getPreferredSize() {
				return new Dimension(600, 570);
			}
		};
		JPanel topPanel = new JPanel() {
			public Dimension getPreferredSize() {
				return new Dimension(550, 430);
			}
		};
		String title = "Statistical Results for sequencing done on ";
		// feature3 must not be null because equals is called on it, and an empty string picks the
		// two-feature title, e.g. "A", "B", "" gives "... done on A and B".
		if (feature3.equals(""))
			title += (feature1 + " and " + feature2);
		else
			title += (feature1 + ", " + feature2 + " and " + feature3);
		topPanel.setBorder(BorderFactory.createTitledBorder(title));
		topPanel.add(tableView);
		JLabel label = new JLabel("Total Number of Transitions: ");
		label.setFont(new Font("Serif", Font.PLAIN, 14));
		label.setForeground(Color.BLUE);
		topPanel.add(label);
		topPanel.add(totalOccurrences);
		
		// the bottom panel
		JPanel bottomPanel = new JPanel() {
			public Dimension getPreferredSize() {
				return new Dimension(550, 60);
			}
		};
		bottomPanel.setBorder(BorderFactory.createTitledBorder(
				"To view the Excel sheets generated or view the Bar Chart of the data, Choose down!"));
		bottomPanel.add(openExcel);
		bottomPanel.add(Box.createRigidArea(new Dimension(100, 1)));
		bottomPanel.add(openChart);
		
		mainPanel.add(topPanel);
		// Under the panel's default FlowLayout, a 540-wide strut leaves no room beside it in the
		// 600-wide panel, so the top panel, bottom panel and close button stack vertically with 5
		// and 10 pixel gaps.
		mainPanel.add(Box.createRigidArea(new Dimension(540, 5)));
		mainPanel.add(bottomPanel);
		mainPanel.add(Box.createRigidArea(new Dimension(540, 10)));
		mainPanel.add(close);
		return mainPanel;
	}

	/**
	 * Passes the same results vector and file path that the table uses, and keeps no reference to
	 * the object it creates.
	 */
	private void showBarChart() {
		// this method shows the bar chart for the data
		new MyChart_Bar_1(results, fileToBeRead);
	}
}
