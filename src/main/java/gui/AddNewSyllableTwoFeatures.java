/*
 * Collects a syllable name and a FROM/TO range for each of two caller-named features, validates
 * them, and on success adds a SyllableFeatures to the shared vector and a matching row to the
 * shared table model, then disposes the hosting internal frame. The constructor stores the shared
 * objects and labels, then builds the components before laying them out. The OK handler checks in
 * a fixed order: non-blank name, four non-blank fields, first range parses and ascends, second
 * range parses and ascends, then name uniqueness. The first failure shows an error dialog and
 * returns, leaving the frame open for correction.
 */
package gui;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import vo.SyllableFeatures;

/**
 * Form panel whose only side effects are on the vector, table model and frame passed in by the
 * caller.
 */
public class AddNewSyllableTwoFeatures extends JPanel {

	/**
	 * Disposed after a successful OK or on Cancel, so this panel must be hosted inside this frame.
	 */
	private JInternalFrame internalFrame;
	private JLabel fromLabel;
	private JLabel toLabel;
	private JButton ok;
	private JButton cancel;
	
	private JTextField firstFeatureFromTF;
	private JTextField firstFeatureToTF;
	private JTextField secondFeatureFromTF;
	private JTextField secondFeatureToTF;
	private JTextField syllableNameTF;

	/**
	 * Shared with the caller and appended to on success; its elements are cast to SyllableFeatures
	 * in alreadyFoundSyllable.
	 */
	private Vector allSyllables;
	/**
	 * Receives one six-column row per added syllable, with the row layout built in the OK handler.
	 */
	private DefaultTableModel tableModel;
	/**
	 * Display names used in border titles and error messages, and stored on each new
	 * SyllableFeatures.
	 */
	private String feature1;
	private String feature2;

	/** 
	 *  Creates a new instance of AddNewSyllableTwoFeatures
	 */
	public AddNewSyllableTwoFeatures(JInternalFrame internalFrame,
			Vector allSyllables, DefaultTableModel tableModel, String feature1, String feature2) {
		this.internalFrame = internalFrame;
		this.allSyllables = allSyllables;
		this.tableModel = tableModel;
		this.feature1 = feature1;
		this.feature2 = feature2;

		// Must run before guiPanel, which adds the labels, fields and buttons created here and
		// would otherwise find them unset.
		initComponents();
		add(guiPanel());
	}

	private void initComponents() {
		 
		fromLabel =	new JLabel("From: ");
		toLabel =	new JLabel("To: ");

		ok = new JButton(" OK ");
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The name is stored untrimmed, but a blank or whitespace-only name is rejected
				// here.
				String name = syllableNameTF.getText();
				if (name.trim().equals("")){
					JOptionPane.showMessageDialog(null, "Enter an appropriate name for the syllable!", "Error Entering Name", JOptionPane.ERROR_MESSAGE);
					return;
				}
				String firstFeatureFromString = firstFeatureFromTF.getText();
				String firstFeatureToString = firstFeatureToTF.getText();
				if (firstFeatureFromString.trim().equals("")){
					JOptionPane.showMessageDialog(null, "Enter the "+feature1 + " FROM value for the syllable!", "Error Entering Value", JOptionPane.ERROR_MESSAGE);
					return;
				}
				if (firstFeatureToString.trim().equals("")){
					JOptionPane.showMessageDialog(null, "Enter the "+feature1+" TO value for the syllable!", "Error Entering Value", JOptionPane.ERROR_MESSAGE);
					return;
				}
				
				String secondFeatureFromString = secondFeatureFromTF.getText();
				String secondFeatureToString = secondFeatureToTF.getText();
				if (secondFeatureFromString.trim().equals("")){
					JOptionPane.showMessageDialog(null, "Enter the "+feature2 + " FROM value for the syllable!", "Error Entering Value", JOptionPane.ERROR_MESSAGE);
					return;
				}
				if (secondFeatureToString.trim().equals("")){
					JOptionPane.showMessageDialog(null, "Enter the "+feature2+" TO value for the syllable!", "Error Entering Value", JOptionPane.ERROR_MESSAGE);
					return;
				}

				// Zero is only a placeholder for definite assignment; both values are overwritten
				// before use.
				double firstFeatureFrom = 0;
				double firstFeatureTo = 0;
				try{
					// For example, "1.5" and "3" parse and pass the check below, "3" and "3" fail
					// because the values are equal, and "abc" throws and is reported by the catch
					// below.
					firstFeatureFrom = Double.parseDouble(firstFeatureFromString);
					firstFeatureTo = Double.parseDouble(firstFeatureToString);
					// As for the second feature, FROM must be strictly less than TO.
					if (firstFeatureFrom >= firstFeatureTo){
						JOptionPane.showMessageDialog(null, "The "+feature1+" FROM should be LESS than "+feature1+" TO!", "Error Entering Value", JOptionPane.ERROR_MESSAGE);
						return;
					}
				}catch (Exception excc){
					JOptionPane.showMessageDialog(null, "Enter an appropriate value for "+feature1+"!", "Error Entering Value", JOptionPane.ERROR_MESSAGE);
					return;
				}

				double secondFeatureFrom = 0;
				double secondFeatureTo = 0;
				try{
					secondFeatureFrom = Double.parseDouble(secondFeatureFromString);
					secondFeatureTo = Double.parseDouble(secondFeatureToString);
					if (secondFeatureFrom >= secondFeatureTo){
						JOptionPane.showMessageDialog(null, "The "+feature2+" FROM should be LESS than "+feature2+" TO!", "Error Entering Value", JOptionPane.ERROR_MESSAGE);
						return;
					}

					// This check runs only after both ranges parse. Stored and entered names are
					// both trimmed before comparing.
					if (alreadyFoundSyllable(name, allSyllables)){
						JOptionPane.showMessageDialog(null, "This syllable name is already added! Enter another name for the syllable!", "Error Entering Value", JOptionPane.ERROR_MESSAGE);
						return;
					}

					// Both feature names are stored alongside the ranges so the object is
					// self-describing.
					SyllableFeatures syllable = new SyllableFeatures();
					syllable.setSyllableName(name);
					syllable.setFirstFeatureName(feature1);
					syllable.setFirstFeatureFROM(firstFeatureFrom);
					syllable.setFirstFeatureTO(firstFeatureTo);
					syllable.setSecondFeatureName(feature2);
					syllable.setSecondFeatureFROM(secondFeatureFrom);
					syllable.setSecondFeatureTO(secondFeatureTo);
					
					// The vector and the new table row refer to the same SyllableFeatures
					// instance.
					allSyllables.add(syllable);

					// Row layout: the syllable object, the four range values as strings, then a
					// Boolean; an entry of "3" appears as "3.0" after double-to-string conversion.
					Vector newRow = new Vector();
					newRow.addElement(syllable);
					newRow.addElement(firstFeatureFrom+"");
					newRow.addElement(firstFeatureTo+"");
					newRow.addElement(secondFeatureFrom+"");
					newRow.addElement(secondFeatureTo+"");
					// The last column always starts as false for a new row.
					newRow.addElement(new Boolean(false));
					tableModel.addRow(newRow);

					// The frame is disposed only after both the vector and the table model have
					// been updated.
					internalFrame.dispose();
				}catch (Exception exc){
					JOptionPane.showMessageDialog(null, "Enter an appropriate value for "+feature2+"!", "Error Entering Value", JOptionPane.ERROR_MESSAGE);
					return;
				}
			}
		});

		cancel = new JButton("Cancel");
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Closes the form without touching the vector or the table model.
				internalFrame.dispose();
			}
		});

		// The constructor argument is the width in columns, not a character limit.
		firstFeatureFromTF = new JTextField(10);
		firstFeatureToTF = new JTextField(10);
		secondFeatureFromTF = new JTextField(10);
		secondFeatureToTF = new JTextField(10);
		syllableNameTF = new JTextField(20);
	}

	/**
	 * Builds the layout; mainPanel uses JPanel's default FlowLayout, so the 370-wide sub-panels
	 * and 350-wide rigid areas inside its fixed 400-wide size each take their own row.
	 */
	private JPanel guiPanel(){

		JPanel mainPanel = new JPanel() {
			public Dimension getPreferredSize() {
				return new Dimension(400,400);
			}
		};
		
		JPanel durationPanel = new JPanel() {
			public Dimension getPreferredSize() {
				return new Dimension(370,80);
			}
		};
		durationPanel.setBorder(BorderFactory.createTitledBorder(feature1));
		durationPanel.add(fromLabel);	
		durationPanel.add(firstFeatureFromTF);
		durationPanel.add(Box.createRigidArea(new Dimension(50,1)));
		durationPanel.add(toLabel);	
		durationPanel.add(firstFeatureToTF);	

		JPanel entropyPanel = new JPanel() {
			public Dimension getPreferredSize() {
				return new Dimension(370,80);
			}
		};
		entropyPanel.setBorder(BorderFactory.createTitledBorder(feature2));
		// New labels are created here because fromLabel and toLabel already belong to the first
		// panel, and a Swing component can have only one parent.
		entropyPanel.add(new JLabel("From: "));	
		entropyPanel.add(secondFeatureFromTF);
		entropyPanel.add(Box.createRigidArea(new Dimension(50,1)));
		entropyPanel.add(new JLabel("To: "));	
		entropyPanel.add(secondFeatureToTF);	

		JPanel syllablePanel = new JPanel() {
			public Dimension getPreferredSize() {
				return new Dimension(370,80);
			}
		};
		syllablePanel.setBorder(BorderFactory.createTitledBorder("Syllable Name"));
		syllablePanel.add(new JLabel("Enter Syllable Name:"));	
		syllablePanel.add(syllableNameTF);	

		mainPanel.add(syllablePanel);
		mainPanel.add(Box.createRigidArea(new Dimension(350,10)));
		mainPanel.add(durationPanel);	
		mainPanel.add(Box.createRigidArea(new Dimension(350,10)));
		mainPanel.add(entropyPanel);	
		mainPanel.add(Box.createRigidArea(new Dimension(350,10)));
		
		mainPanel.add(ok);	
		mainPanel.add(Box.createRigidArea(new Dimension(100,1)));
		mainPanel.add(cancel);	
	
		return (mainPanel);		
	}

	/**
	 * Linear, case-sensitive scan comparing trimmed names, so a stored "ba " matches an entered "
	 * ba"; an empty vector returns false.
	 */
	private boolean alreadyFoundSyllable(String name, Vector allSyllables) {

		for (int i = 0; i < allSyllables.size(); i++){
			SyllableFeatures syllable = (SyllableFeatures)allSyllables.elementAt(i);
			if (syllable.getSyllableName().trim().equals(name.trim())){
				return true;
			}
		}
		return false;
	}
}
