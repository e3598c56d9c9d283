/*
 * Builds a form, shown in the given internal frame, for entering a syllable name and a From/To
 * number range for each of three features. Pressing OK checks the input in a fixed order: name not
 * blank, all six fields not blank, each pair parses with From below To, then the name is unique.
 * The first failed check shows an error dialog and leaves the frame open. On success it builds a
 * SyllableFeatures, appends it to the caller's vector, adds a matching row to the caller's table
 * model and closes the frame.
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

public class AddNewSyllableThreeFeatures extends JPanel{

	private JInternalFrame internalFrame;
	
	private JLabel fromLabel;
	private JLabel toLabel;
	private JButton ok;
	private JButton cancel;
	
	private JTextField firstFeatureFromTF;
	private JTextField firstFeatureToTF;
	private JTextField secondFeatureFromTF;
	private JTextField secondFeatureToTF;
	private JTextField thirdFeatureFromTF;
	private JTextField thirdFeatureToTF;
	
	private JTextField syllableNameTF;
	
	/**
	 * Shared with the caller and expected to hold only SyllableFeatures objects; it is used for
	 * the duplicate-name check, and each accepted syllable is appended here.
	 */
	private Vector allSyllables;
	/**
	 * Caller's table model; each accepted syllable adds one row with eight columns.
	 */
	private DefaultTableModel tableModel;
	
	/**
	 * The three feature names title the input panels, appear in the error messages and are stored
	 * on each new syllable.
	 */
	private String feature1;
	private String feature2; 
	private String feature3;
  
	public AddNewSyllableThreeFeatures(JInternalFrame internalFrame, Vector allSyllables, DefaultTableModel tableModel,
			                          String feature1, String feature2, String feature3){
		
		this.internalFrame = internalFrame;
		this.allSyllables = allSyllables;
		this.tableModel = tableModel;
		this.feature1 = feature1;
		this.feature2 = feature2;
		this.feature3 = feature3; 
		
		// initComponents must come first, because guiPanel adds the fields, labels and buttons
		// that it creates.
		initComponents();
		add( guiPanel() );
	}

	
	
	////////// HELP FUNCTIONS
	
	private void initComponents(){
		 
		fromLabel = new JLabel("From: ");
		toLabel = new JLabel("To: "); 

		ok = new JButton(" OK ");
		ok.addActionListener( new ActionListener(){
			public void actionPerformed(ActionEvent e){

				
				String name = syllableNameTF.getText();
				// A name made only of spaces trims to an empty string and is rejected the same way
				// as an empty field.
				if( name.trim().equals("")){
					JOptionPane.showMessageDialog(null, "Enter an appropriate name for the syllable!", "Error Entering Name", JOptionPane.ERROR_MESSAGE);                 
				}
				else{
					String firstFeatureFromString = firstFeatureFromTF.getText();
					String firstFeatureToString = firstFeatureToTF.getText();  
					// All six blank checks, feature by feature, run before any number is parsed,
					// so an empty field reports a missing value rather than a parse error.
					if( firstFeatureFromString.trim().equals("") ){
						JOptionPane.showMessageDialog(null, "Enter the "+feature1+" FROM value for the syllable!", "Error Entering Value", JOptionPane.ERROR_MESSAGE);                 
					}
					else if( firstFeatureToString.trim().equals("") ){
						JOptionPane.showMessageDialog(null, "Enter the "+feature1+" TO value for the syllable!", "Error Entering Value", JOptionPane.ERROR_MESSAGE);                 
					}
					
					else{
							String secondFeatureFromString = secondFeatureFromTF.getText();
							String secondFeatureToString = secondFeatureToTF.getText();
							if( secondFeatureFromString.trim().equals("") ){
								JOptionPane.showMessageDialog(null, "Enter the "+feature2+" FROM value for the syllable!", "Error Entering Value", JOptionPane.ERROR_MESSAGE);                 
							}
							else if( secondFeatureToString.trim().equals("") ){
								JOptionPane.showMessageDialog(null, "Enter the "+feature2+" TO value for the syllable!", "Error Entering Value", JOptionPane.ERROR_MESSAGE);                 
							} 
							else{
								String thirdFeatureFromString = thirdFeatureFromTF.getText();
								String thirdFeatureToString = thirdFeatureToTF.getText();
								if( thirdFeatureFromString.trim().equals("") ){
									JOptionPane.showMessageDialog(null, "Enter the "+feature3+" FROM value for the syllable!", "Error Entering Value", JOptionPane.ERROR_MESSAGE);                 
								}
								else if( thirdFeatureToString.trim().equals("") ){
									JOptionPane.showMessageDialog(null, "Enter the "+feature3+" TO value for the syllable!", "Error Entering Value", JOptionPane.ERROR_MESSAGE); 
								}
								else{
								
								// Double.parseDouble throws NumberFormatException on text such as
								// "abc", which is caught by the matching catch below and reported
								// with this feature's name. Example: From "2" and To "2" both
								// parse to 2.0, so 2.0 >= 2.0 fails the range check and nothing is
								// added.
								try{
									double firstFeatureFrom = Double.parseDouble( firstFeatureFromString );
									double firstFeatureTo = Double.parseDouble( firstFeatureToString );
									// Each feature requires From to be strictly below To.
									if(firstFeatureFrom >= firstFeatureTo){
										JOptionPane.showMessageDialog(null, "The "+feature1+" FROM should be LESS than "+feature1+" TO!", "Error Entering Value", JOptionPane.ERROR_MESSAGE); 
									}
									else{
										try{
											
											double secondFeatureFrom = Double.parseDouble( secondFeatureFromString );
											double secondFeatureTo = Double.parseDouble( secondFeatureToString );
											if(secondFeatureFrom >= secondFeatureTo){
												JOptionPane.showMessageDialog(null, "The "+feature2+" FROM should be LESS than "+feature2+" TO!", "Error Entering Value", JOptionPane.ERROR_MESSAGE); 
											}
											else{
												try{
													
													double thirdFeatureFrom = Double.parseDouble( thirdFeatureFromString );
													double thirdFeatureTo = Double.parseDouble( thirdFeatureToString );
													if(thirdFeatureFrom >= thirdFeatureTo){
														JOptionPane.showMessageDialog(null, "The "+feature3+" FROM should be LESS than "+feature3+" TO!", "Error Entering Value", JOptionPane.ERROR_MESSAGE); 
													}
													else{
	
														// The duplicate-name check runs only after all three
														// ranges are valid.
														if( alreadyFoundSyllable(name, allSyllables) ){
															JOptionPane.showMessageDialog(null, "This syllable name is already added! Enter another name for the syllable!", "Error Entering Value", JOptionPane.ERROR_MESSAGE);            
														}
														else{
	
															SyllableFeatures syllable = new SyllableFeatures();
				 											// The name is stored as typed, without trimming.
				 											// Later duplicate checks trim both names.
				 											syllable.setSyllableName( name );
															syllable.setFirstFeatureName( feature1 );
															syllable.setFirstFeatureFROM( firstFeatureFrom );
															syllable.setFirstFeatureTO( firstFeatureTo );
															
															syllable.setSecondFeatureName( feature2 );
															syllable.setSecondFeatureFROM( secondFeatureFrom ); 
															syllable.setSecondFeatureTO( secondFeatureTo );
															
															syllable.setThirdFeatureName( feature3 );
															syllable.setThirdFeatureFROM( thirdFeatureFrom );
															syllable.setThirdFeatureTO( thirdFeatureTo );
															// The syllable goes into the shared vector before
															// its table row is added, so the vector and the
															// table stay in step.
															allSyllables.add( syllable );
	
															// Column 0 holds the SyllableFeatures object itself.
															// Columns 1 to 6 hold the parsed values as strings,
															// so typed "2" appears as "2.0" and "1.5" stays
															// "1.5". The last column starts as Boolean false.
															Vector newRow = new Vector();
															newRow.addElement( syllable );
															newRow.addElement( ""+firstFeatureFrom );
															newRow.addElement( ""+firstFeatureTo );
															newRow.addElement( ""+secondFeatureFrom );
															newRow.addElement( ""+secondFeatureTo );
															newRow.addElement( ""+thirdFeatureFrom );
															newRow.addElement( ""+thirdFeatureTo );
															newRow.addElement( new Boolean(false) );
															tableModel.addRow( newRow );
															
															// The frame is closed only on this success path;
															// every error path leaves it open so the user can
															// correct the input.
															internalFrame.dispose();
														}
													} 
												} catch(Exception ss){ JOptionPane.showMessageDialog(null, "Enter an appropriate value for the "+feature3+"!", "Error Entering Value", JOptionPane.ERROR_MESSAGE);   }
											} 
										} catch(Exception exc){ JOptionPane.showMessageDialog(null, "Enter an appropriate value for the "+feature2+"!", "Error Entering Value", JOptionPane.ERROR_MESSAGE);   }
									}
								} catch(Exception excc){ JOptionPane.showMessageDialog(null, "Enter an appropriate value for "+feature1+"!", "Error Entering Value", JOptionPane.ERROR_MESSAGE);   }
							}
						}
					}
				}
				
				
			}
		});
		cancel = new JButton("Cancel");
		cancel.addActionListener( new ActionListener(){
			public void actionPerformed(ActionEvent e){
				// Closes the frame without touching the vector or the table.
				internalFrame.dispose();
			}
		});
		
		firstFeatureFromTF = new JTextField(10);
		firstFeatureToTF = new JTextField(10); 
		
		secondFeatureFromTF = new JTextField(10);
		secondFeatureToTF = new JTextField(10);
		
		thirdFeatureFromTF = new JTextField(10);
		thirdFeatureToTF = new JTextField(10);
		 
		syllableNameTF = new JTextField(20);
	}
	
	
	private JPanel guiPanel(){
		
		
		JPanel mainPanel = new JPanel() {
			@Override public Dimension getPreferredSize() { return new Dimension(400, 480); }};
		
		// fromLabel and toLabel go only into this first panel. A Swing component can have just one
		// parent, so adding it again would move it, which is why the other panels create new
		// labels.
		JPanel firstFeaturePanel = new JPanel() { 
			@Override public Dimension getPreferredSize() { return new Dimension(370, 80); }};
		firstFeaturePanel.setBorder( BorderFactory.createTitledBorder(feature1) );     
		firstFeaturePanel.add(fromLabel);
		firstFeaturePanel.add(firstFeatureFromTF);
		firstFeaturePanel.add(Box.createRigidArea(new Dimension(50, 1)));
		firstFeaturePanel.add(toLabel);
		firstFeaturePanel.add(firstFeatureToTF);    
		
		JPanel secondFeaturePanel = new JPanel() {
			@Override public Dimension getPreferredSize() { return new Dimension(370, 80); }};
		secondFeaturePanel.setBorder( BorderFactory.createTitledBorder(feature2) );    
		secondFeaturePanel.add( new JLabel("From: ") );
		secondFeaturePanel.add(secondFeatureFromTF);
		secondFeaturePanel.add(Box.createRigidArea(new Dimension(50, 1)));
		secondFeaturePanel.add(new JLabel("To: "));
		secondFeaturePanel.add(secondFeatureToTF);
		
		JPanel thirdFeaturePanel = new JPanel() {
			@Override public Dimension getPreferredSize() { return new Dimension(370, 80); }};
		thirdFeaturePanel.setBorder( BorderFactory.createTitledBorder(feature3) );    
		thirdFeaturePanel.add( new JLabel("From: ") );
		thirdFeaturePanel.add(thirdFeatureFromTF);
		thirdFeaturePanel.add(Box.createRigidArea(new Dimension(50, 1)));
		thirdFeaturePanel.add(new JLabel("To: "));
		thirdFeaturePanel.add(thirdFeatureToTF);
		
		
		JPanel syllablePanel = new JPanel() {
			@Override public Dimension getPreferredSize() { return new Dimension(370, 80); }};
		syllablePanel.setBorder( BorderFactory.createTitledBorder("Syllable Name") );   
		syllablePanel.add(new JLabel("Enter Syllable Name:"));
		syllablePanel.add(syllableNameTF);
		
		mainPanel.add(syllablePanel);
		// Each 350-wide strut fills a row in the 400-wide FlowLayout panel, so the name panel,
		// each feature panel and the button row stack vertically with 10-pixel gaps.
		mainPanel.add(Box.createRigidArea(new Dimension(350, 10)));
		mainPanel.add(firstFeaturePanel);
		mainPanel.add(Box.createRigidArea(new Dimension(350, 10)));
		mainPanel.add(secondFeaturePanel);
		mainPanel.add(Box.createRigidArea(new Dimension(350, 10)));
		mainPanel.add(thirdFeaturePanel);
		mainPanel.add(Box.createRigidArea(new Dimension(350, 10)));
		mainPanel.add(ok);
		mainPanel.add(Box.createRigidArea(new Dimension(100, 1)));
		mainPanel.add(cancel);  
		
		
		return mainPanel;
	}
	
	/**
	 * Stored names and the candidate name are trimmed before comparing. Matching is
	 * case-sensitive.
	 */
	private boolean alreadyFoundSyllable(String name, Vector allSyllables){
		// With an empty vector the loop does not run and the method returns false, so the first
		// syllable is always accepted.
		for(int i=0; i<allSyllables.size(); i++){
			SyllableFeatures syllable = (SyllableFeatures)allSyllables.elementAt(i);
			// Example: stored "ba " and candidate " ba" both trim to "ba", so the call returns
			// true and the new syllable is refused.
			if( syllable.getSyllableName().trim().equals(name.trim()) ) return true;
		}
		return false;
	}
	
}
