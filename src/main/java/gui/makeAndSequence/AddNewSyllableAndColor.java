/*
 * Shows a small form for naming a new syllable and picking its color from a fixed palette, inside
 * an internal frame that either button disposes. OK checks the name against allSyllables, builds a
 * MySyllable, attaches it to the supplied tree node under topNode, reloads the tree model and
 * records it in allSyllables. Cancel leaves the tree structure alone; when a previous syllable was
 * supplied, it finds the child of topNode carrying that name and puts the previous object back on
 * it. The tree, model and syllable list belong to the caller and are changed in place.
 */
package gui.makeAndSequence;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import vo.MySyllable;

public class AddNewSyllableAndColor extends JPanel {

	private JInternalFrame internalFrame;
	private DefaultMutableTreeNode topNode;
	private DefaultTreeModel treeModel;
	private DefaultMutableTreeNode syllableNode;
	private Vector allSyllables;
	private MySyllable previousObject;

	private JTextField nameTF;
	private JComboBox colorsCB;
	private JButton ok;
	private JButton cancel;

	public AddNewSyllableAndColor(JInternalFrame intFrame, DefaultMutableTreeNode topN, DefaultTreeModel treeModel,
	DefaultMutableTreeNode syllableNode, Vector allSyllables, MySyllable previousSyllable) {
		super();
		this.internalFrame = intFrame;
		this.topNode = topN;
		this.treeModel = treeModel;
		this.syllableNode = syllableNode;
		this.allSyllables = allSyllables;
		this.previousObject = previousSyllable;
		init();
		add(guiPanel());
	}

	private void init() {
		nameTF = new JTextField(15);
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

		// The palette entries are Color objects rather than text, and ColoredCellRenderer is set
		// to draw each of them at one fixed 100 by 20 size.
		ColoredCellRenderer renderer = new ColoredCellRenderer();
		renderer.setPreferredSize(new Dimension(100, 20));
		colorsCB = new JComboBox(colors);
		colorsCB.setRenderer(renderer);

		ok = new JButton(" OK ");
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				String name = nameTF.getText();
				// Whitespace-only input is rejected here, but text that passes is stored as typed,
				// with any surrounding spaces kept.
				if (name.trim().equals("")) {
					JOptionPane.showMessageDialog(null, "Enter a syllable name!", "No Syllable Name Entered",
						JOptionPane.ERROR_MESSAGE);
					return;
				}
				//Check if syllable already exists
				boolean foundSyllable = alreadyFoundSyllable(name);
				if (foundSyllable) {
					JOptionPane.showMessageDialog(null, "This syllable is already entered!",
						"Duplicate Syllable Name Entered", JOptionPane.ERROR_MESSAGE);
					return;
				}
				Color color = (Color) colorsCB.getSelectedItem();
				MySyllable syllableObj = new MySyllable();
				syllableObj.setSyllableName(name);
				syllableObj.setColor(color);
				syllableObj.setDimensions12(new Vector());
				syllableNode.setUserObject(syllableObj);
				// add() detaches syllableNode from any earlier parent and appends it as the last
				// child. reload() is needed because changing nodes directly sends no events to the
				// model's listeners, so the tree view would not show the new child.
				topNode.add(syllableNode);
				treeModel.reload();
				allSyllables.addElement(syllableObj);
				//Dispose internal Frame
				internalFrame.dispose();
			}
		});

		cancel = new JButton("Cancel");
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				//Restore the old syllable on its tree node
				if (previousObject != null) {
					String previousName = previousObject.getSyllableName(); 
					// Matching is by name and stops at the first hit, so when two children share
					// the previous name only the first of them gets the previous object back.
					for (int i = 0; i < topNode.getChildCount(); i++) {
						DefaultMutableTreeNode node = (DefaultMutableTreeNode) topNode.getChildAt(i);
						MySyllable syl = (MySyllable) node.getUserObject();
						if (syl.getSyllableName().equals(previousName)) {
							System.out.println("Found it!"+ syl.getSyllableName());
							syllableNode = node;
							syllableNode.setUserObject(previousObject);
							break;
						}
					}
				}
				//Dispose internal Frame
				internalFrame.dispose();
			}
		});
	}

	private JPanel guiPanel() {
		JPanel mainPanel = new JPanel() {
			public Dimension getPreferredSize() {
				return new Dimension(250, 140);
			}
		};
		mainPanel.add(new JLabel("Enter Syllable Name: "));
		mainPanel.add(nameTF);
		// The 250-wide rigid areas fill the panel's whole preferred width, so the panel's default
		// flow layout wraps after each one. This puts the name label and field, the color label
		// and combo box, and the two buttons on separate rows.
		mainPanel.add(Box.createRigidArea(new Dimension(250, 10)));
		mainPanel.add(new JLabel("Choose Syllable Color: "));
		mainPanel.add(colorsCB);
		mainPanel.add(Box.createRigidArea(new Dimension(250, 10)));
		mainPanel.add(ok);
		mainPanel.add(Box.createRigidArea(new Dimension(80,1)));
		mainPanel.add(cancel);
		return mainPanel;
	}

	private boolean alreadyFoundSyllable(String name) {
		for (int i = 0; i < allSyllables.size(); i++) {
			MySyllable syllable = (MySyllable) allSyllables.elementAt(i);
			// Both names are trimmed. The comparison is case-sensitive, so "Ab" and "ab" count
			// as different syllables.
			if (syllable.getSyllableName().trim().equals(name.trim()))
				return true;
		}
		return false;
	}

}
