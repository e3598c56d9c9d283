/*
 * Second step of a feature-selection flow: the user adds two more features to the two chosen
 * before and ticks the syllables to highlight, then moves on to a four-feature scatter plot. A
 * table lists every syllable in allSyllables with its color and an unchecked box. Next validates
 * the feature pair and gathers the ticked rows. It then packs the four indices and names into
 * parallel arrays, opens a ViewScatterPlot3D_New in a new internal frame on DesktopPane.mainPane
 * and disposes this panel's frame. The file name and axis ranges pass through unchanged.
 */
package gui.makeAndSequence;

import gui.DesktopPane;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import vo.MyDate;
import vo.MySyllable;
import vo.TableHeaderRenderer;
import vo.TableRendererLabel;

public class AddThirdDimensionFeatures extends JPanel {

	private JInternalFrame internalFrame;
	private Vector allSyllables;
	private String mainFileToBeRead;
	private int index1, index2;
	private String feature1, feature2;
	private Vector axisRanges;
	private MyDate date;

	private Vector features;
	private Vector toBeIsolated;
	private JComboBox feature3CB;
	private JComboBox feature4CB;
	private JTable syllableColorTable;
	private JScrollPane syllableColorTableView;
	private DefaultTableModel syllableColorTableModel;
	private JButton nextStep;

	public AddThirdDimensionFeatures(JInternalFrame intFrame, String mainFileToBeRead, Vector allSyllables,
	int index1, int index2, String feature1, String feature2, Vector axisRanges, MyDate date) {
		this.internalFrame = intFrame;
		this.mainFileToBeRead = mainFileToBeRead;
		this.allSyllables = allSyllables;
		this.index1 = index1;
		this.index2 = index2;
		this.feature1 = feature1;
		this.feature2 = feature2;
		this.axisRanges = axisRanges;
		this.date = date;
		init();
		add(guiPanel());
	}

	private void init() {
		features = new Vector();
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

		feature3CB = new JComboBox(features);
		feature3CB.setPreferredSize(new Dimension(160, 20));
		feature3CB.setSelectedIndex(0);
		feature3CB.setMaximumRowCount(20);

		feature4CB = new JComboBox(features);
		feature4CB.setPreferredSize(new Dimension(160, 20));
		// The two defaults differ so that Next can succeed at once: position 0 is "Syllable
		// Duration" and position 6 is "Mean Entropy", which give feature indices 2 and 8.
		feature4CB.setSelectedIndex(6);
		feature4CB.setMaximumRowCount(20);

		TableHeaderRenderer headerRenderer = new TableHeaderRenderer();
		TableRendererLabel columnRenderer = new TableRendererLabel(Color.blue, JLabel.CENTER, new Font("Helvetica", Font.ITALIC, 14));

		syllableColorTableModel = new DefaultTableModel() {
			// Column classes come from the first row, so the Choose column reports Boolean and
			// JTable renders and edits it as a check box. This needs at least one row whenever
			// JTable asks for a class.
			public Class getColumnClass(int c) {
				return getValueAt(0, c).getClass();
			}
		};
		syllableColorTableModel.addColumn("Syllable Name");
		syllableColorTableModel.addColumn("Syllable Color");
		syllableColorTableModel.addColumn("Choose");
		syllableColorTable = new JTable(syllableColorTableModel);
		// With reordering off, view column numbers stay equal to model column numbers, which the
		// Next handler relies on when it mixes table and model reads by fixed column index.
		syllableColorTable.getTableHeader().setReorderingAllowed(false);
		TableColumn column = syllableColorTable.getColumn("Syllable Name");
		column.setHeaderRenderer(headerRenderer);
		column.setCellRenderer(columnRenderer);
		column.setMaxWidth(80);
		column.setPreferredWidth(80);
		column = syllableColorTable.getColumn("Syllable Color");
		column.setHeaderRenderer(headerRenderer);
		column.setCellRenderer(new ColorRenderer());
		column.setMaxWidth(150);
		column.setPreferredWidth(150);
		column = syllableColorTable.getColumn("Choose");
		column.setHeaderRenderer(headerRenderer);
		syllableColorTableView = new JScrollPane(syllableColorTable) {
			public Dimension getPreferredSize() {
				return new Dimension(300, 150);
			}
		};

		loadTableData();

		nextStep = new JButton("Next --> ");
		nextStep.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				// Combo positions are shifted by 2 into feature index numbering, e.g. "Mean Pitch"
				// at position 3 becomes 5. index1 and index2 are compared directly with these
				// values, so they must use the same numbering.
				int index3 = feature3CB.getSelectedIndex() + 2;
				int index4 = feature4CB.getSelectedIndex() + 2;
				if (index3 == index4) {
					JOptionPane.showMessageDialog(null, "You have choosen the same feature twice! Choose different features!",
						"Error in Selecting Features!", JOptionPane.ERROR_MESSAGE);
					return;
				}
				else if (index3 == index1 && index4 == index2) {
					JOptionPane.showMessageDialog(null, "You have choosen the same features as in the previous step!",
						"Error in Selecting Features!", JOptionPane.ERROR_MESSAGE);
					return;
				}
				else if (index3 == index2 && index4 == index1) {
					JOptionPane.showMessageDialog(null, "You have choosen the same features as in the previous step!",
						"Error in Selecting Features!", JOptionPane.ERROR_MESSAGE);
					return;
				}

				String feature3 = feature3CB.getSelectedItem().toString();
				String feature4 = feature4CB.getSelectedItem().toString();

				// Each ticked row becomes a two-element vector of syllable name then color, kept
				// in table order. The list is rebuilt on each click, so it only reflects the boxes
				// ticked at that moment.
				toBeIsolated = new Vector();
				for (int i = 0; i < syllableColorTableModel.getRowCount(); i++) {
					Boolean bool = (Boolean) syllableColorTableModel.getValueAt(i, 2);
					if (bool.booleanValue()) {
						Vector isolatedData = new Vector();
						String syllableName = (String) syllableColorTable.getValueAt(i, 0);
						isolatedData.addElement(syllableName);
						isolatedData.addElement(syllableColorTable.getValueAt(i, 1));
						toBeIsolated.addElement(isolatedData);
					}
				}
				if (toBeIsolated.size() == 0) {
					JOptionPane.showMessageDialog(null, "Choose at least a syllable to isolate with painting!");
					return;
				}
				// In both the index array and the name array, the previous two features come first
				// and the new two last, so position k of one always matches position k of the
				// other.
				Integer[] indices = new Integer[4];
				indices[0] = new Integer(index1);
				indices[1] = new Integer(index2);
				indices[2] = new Integer(index3);
				indices[3] = new Integer(index4);
				String[] allFeatures = new String[4];
				allFeatures[0] = feature1;
				allFeatures[1] = feature2;
				allFeatures[2] = feature3;
				allFeatures[3] = feature4;
				//Make a JInternalFrame
				JInternalFrame intFrame = new JInternalFrame("Step Two: Scatter Plot for \"" + mainFileToBeRead + "\" --- Choosing Syllables/SubSyllables Dimensions", true, true, false, true);
				intFrame.setResizable(false);
				ViewScatterPlot3D_New seq = new ViewScatterPlot3D_New(intFrame, mainFileToBeRead, indices, allFeatures,
					allSyllables, toBeIsolated, axisRanges);
				//Display frame
				intFrame.setSize(1340, 735);
				intFrame.setLocation(0, 0);
				intFrame.getContentPane().add(seq);
				DesktopPane.mainPane.add(intFrame);
				// Moving the frame fires componentMoved, which resets its location, so the frame
				// cannot be dragged away from that corner; the other three callbacks do nothing.
				intFrame.addComponentListener(new ComponentListener() {
					public void componentShown(ComponentEvent e) {
					}
					public void componentResized(ComponentEvent e) {
					}
					public void componentMoved(ComponentEvent e) {
						//Place it at the upper-left corner of the main pane
						intFrame.setLocation(0, 0);
					}
					public void componentHidden(ComponentEvent e) {
					}
				});
				intFrame.show();
				//Dispose current JInternalFrame
				internalFrame.dispose();
			}
		});
	}

	private void loadTableData() {
		// Rows follow the order of allSyllables, one per syllable, each starting unchecked. The
		// third value is a Boolean so that the check-box column class holds.
		for (int i = 0; i < allSyllables.size(); i++) {
			MySyllable syllable = (MySyllable) allSyllables.elementAt(i);
			Vector newRow = new Vector();
			newRow.addElement(syllable.getSyllableName());
			newRow.addElement(syllable.getColor());
			newRow.addElement(new Boolean(false));
			syllableColorTableModel.addRow(newRow);
		}
	}

	private JPanel guiPanel() {
		JPanel mainPanel = new JPanel() {
			public Dimension getPreferredSize() {
				return new Dimension(530, 410);
			}
		};

		JPanel firstFeaturePanel = new JPanel() {
			public Dimension getPreferredSize() {
				return new Dimension(200, 70);
			}
		};
		firstFeaturePanel.setBorder(BorderFactory.createTitledBorder("Select First Feature"));
		firstFeaturePanel.add(feature3CB);
		JPanel secondFeaturePanel = new JPanel() {
			public Dimension getPreferredSize() {
				return new Dimension(200, 70);
			}
		};
		secondFeaturePanel.setBorder(BorderFactory.createTitledBorder("Select Second Feature"));
		secondFeaturePanel.add(feature4CB);

		mainPanel.add(new JLabel("Select two new features where at least one of them is distinct than the previous two features:"));
		// The 530-wide rigid areas match the main panel's preferred width, so the default flow
		// layout breaks the line after each one. The 30-wide area only spaces the two feature
		// panels side by side.
		mainPanel.add(Box.createRigidArea(new Dimension(530, 5)));
		mainPanel.add(firstFeaturePanel);
		mainPanel.add(Box.createRigidArea(new Dimension(30, 10)));
		mainPanel.add(secondFeaturePanel);
		mainPanel.add(Box.createRigidArea(new Dimension(530, 10)));
		mainPanel.add(new JLabel("Choose the particular syllables that you'd like to discriminate:"));
		mainPanel.add(Box.createRigidArea(new Dimension(530, 5)));
		mainPanel.add(syllableColorTableView);
		mainPanel.add(Box.createRigidArea(new Dimension(530, 5)));
		mainPanel.add(nextStep);
		return mainPanel;
	}

}
