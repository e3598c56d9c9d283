/*
 * Builds a panel with a table of per-file scores, the averages of three scores above it, and a
 * button that closes the owning internal frame. The constructor must call initComponents before
 * guiPanel, because guiPanel lays out the table view, labels and button that initComponents
 * creates. initComponents fills one table row per ScoresVO and sums the linearity, consistency and
 * stereotypy scores in the same pass, then divides by the number of rows.
 */
package gui;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import vo.MyTableCellEditor;
import vo.ScoresVO;
import vo.TableHeaderRenderer;

public class ShowScores extends JPanel
{
	private JInternalFrame internalFrame;
	private Vector scoresVO;
	private Vector typicalTransitions;
	private JButton close;	
	private DefaultTableModel tableModel;
	private JTable table;
	private JScrollPane tableView;
	private JLabel linearityScoreAverageLabel;
	private JLabel consistencyScoreAverageLabel;
	private JLabel stereotypyScoreAverageLabel;

	private DecimalFormat df;

	public ShowScores(JInternalFrame internalFrame, Vector scoresVO, Vector typicalTransitions)
	{
		// Keeps at most four fraction digits; it is used to round the averages shown in the
		// labels.
		df = new DecimalFormat("###.####");
		this.internalFrame = internalFrame;
		this.scoresVO = scoresVO;
		this.typicalTransitions = typicalTransitions;
		initComponents();

		add(guiPanel());
	}

	private void initComponents()
	{
		TableHeaderRenderer headerRenderer = new TableHeaderRenderer();
		// A single header renderer, cell renderer and editor instance is shared by every column.
		TableRendererScores columnRenderer = new TableRendererScores(0);
		MyTableCellEditor cellEditor = new MyTableCellEditor();
		
		tableModel = new DefaultTableModel();
		tableModel.addColumn(".Wav File");
		tableModel.addColumn("Number of Transitions");
		tableModel.addColumn("Number of Transition Types");
		tableModel.addColumn("Linearity Score");
		tableModel.addColumn("Consistency Score");
		tableModel.addColumn("Stereotypy Score");
		
		table = new JTable(tableModel);
		table.getTableHeader().setReorderingAllowed(true);
		//Set column headers
		TableColumn column = table.getColumn(".Wav File");
	    column.setHeaderRenderer(headerRenderer);
	    column.setCellRenderer(columnRenderer);
	    column.setCellEditor(cellEditor);
	    column.setPreferredWidth(150);

		column = table.getColumn("Number of Transitions");
	    column.setHeaderRenderer(headerRenderer);
	    column.setCellRenderer(columnRenderer);
	    column.setPreferredWidth(150);
	    column.setCellEditor(cellEditor);
	    
		column = table.getColumn("Number of Transition Types");
	    column.setHeaderRenderer(headerRenderer);
	    column.setCellRenderer(columnRenderer);
	    column.setPreferredWidth(180);
	    column.setCellEditor(cellEditor);
	    
		column = table.getColumn("Linearity Score");
	    column.setHeaderRenderer(headerRenderer);
	    column.setCellRenderer(columnRenderer);
	    column.setPreferredWidth(150);
	    column.setCellEditor(cellEditor);

		column = table.getColumn("Consistency Score");
	    column.setHeaderRenderer(headerRenderer);
	    column.setCellRenderer(columnRenderer);
	    column.setPreferredWidth(150);
	    column.setCellEditor(cellEditor);
	    
		column = table.getColumn("Stereotypy Score");
	    column.setHeaderRenderer(headerRenderer);
	    column.setCellRenderer(columnRenderer);
	    column.setPreferredWidth(150);
	    column.setCellEditor(cellEditor);

		tableView = new JScrollPane(table)
		{
			public Dimension getPreferredSize()
			{
				// A fixed preferred size keeps the scroll pane at 930 by 480 however many rows the
				// model holds.
				return new Dimension(930,480);
			}
		} ;
		
		close = new JButton("Close");
		close.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent arg0)
			{
				// Closes the internal frame supplied by the caller, not just this panel.
				internalFrame.dispose();
			}
		} );
		linearityScoreAverageLabel = new JLabel("");
		linearityScoreAverageLabel.setFont(new Font("Times New Roman", Font.BOLD, 16));
		consistencyScoreAverageLabel = new JLabel("");
		consistencyScoreAverageLabel.setFont(new Font("Times New Roman", Font.BOLD, 16));
		stereotypyScoreAverageLabel = new JLabel("");
		stereotypyScoreAverageLabel.setFont(new Font("Times New Roman", Font.BOLD, 16));

		double linearityScoreAverage = 0;
		double consistencyScoreAverage = 0;
		double stereotypyScoreAverage = 0;		
		for(int i=0; i<scoresVO.size(); i++)
		{
			ScoresVO scoreVO = (ScoresVO)scoresVO.elementAt(i);
			// Row cells follow the column order added above; numbers are boxed so the table
			// receives Integer and Double values.
			Vector newRow = new Vector();
			newRow.addElement(scoreVO.getWavFile());
			newRow.addElement(new Integer(scoreVO.getNumberOfTransitions()));
			newRow.addElement(new Integer(scoreVO.getNumberOfTransitionTypes()));
			newRow.addElement(new Double(scoreVO.getLinearityScore()));
			newRow.addElement(new Double(scoreVO.getConsistencyScore()));
			newRow.addElement(new Double(scoreVO.getStereotypyScore()));
			
			tableModel.addRow(newRow);
			
			linearityScoreAverage = linearityScoreAverage + scoreVO.getLinearityScore();
			consistencyScoreAverage = consistencyScoreAverage + scoreVO.getConsistencyScore();
			stereotypyScoreAverage = stereotypyScoreAverage + scoreVO.getStereotypyScore();
		}
		// With no scores the sums are 0 and the double division yields NaN rather than throwing.
		linearityScoreAverage = linearityScoreAverage/scoresVO.size();
		consistencyScoreAverage = consistencyScoreAverage/scoresVO.size();
		stereotypyScoreAverage = stereotypyScoreAverage/scoresVO.size();
		try
		{
			// Formatting then parsing rounds the average to four decimals, e.g. 0.123456 becomes
			// 0.1235; if parsing throws, the empty catch leaves that label and those after it
			// blank.
			linearityScoreAverageLabel.setText("Average Linearity Score = " +  df.parse(df.format(linearityScoreAverage)).doubleValue());
			consistencyScoreAverageLabel.setText("Average Consistency Score = " +  df.parse(df.format(consistencyScoreAverage)).doubleValue());
			stereotypyScoreAverageLabel.setText("Average Stereotypy Score = " + df.parse(df.format(stereotypyScoreAverage)).doubleValue());
		}
		catch (Exception e)
		{			
		}
		
	}

	private JPanel guiPanel()
	{
		//Main panel
		JPanel mainPanel = new JPanel()
		{
			public Dimension getPreferredSize()
			{
				return new Dimension(1050,620);
			}
		};
		
		mainPanel.add(linearityScoreAverageLabel);
		// Each rigid area is as wide as the panel, so under the panel's default flow layout each
		// label, the table and the button start a new row.
		mainPanel.add(Box.createRigidArea (new Dimension(1050,1)));
		mainPanel.add(consistencyScoreAverageLabel);
		mainPanel.add(Box.createRigidArea (new Dimension(1050,1)));
		mainPanel.add(stereotypyScoreAverageLabel);
		mainPanel.add(Box.createRigidArea (new Dimension(1050,1)));			
		
		mainPanel.add(tableView);
		mainPanel.add(Box.createRigidArea (new Dimension(1050,2)));
		mainPanel.add(close);
		return mainPanel;
	}
}
