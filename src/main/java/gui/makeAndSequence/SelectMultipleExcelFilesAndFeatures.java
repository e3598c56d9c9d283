/*
 * Builds a panel for an internal frame where the user collects several Excel files in a
 * three-column table, picks two or three features from combo boxes, and opens the matching
 * sequencing frame. The table model and the allFiles vector are kept side by side: addNewFile
 * hands both to AddNewFile, the delete button removes marked rows and rebuilds allFiles from the
 * unmarked ones, and the ok button passes allFiles with the chosen feature indexes on. The
 * constructor runs init before guiPanel because guiPanel only lays out the components init
 * creates.
 */
package gui.makeAndSequence;

import gui.AddNewFile;
import gui.AfterMultipleFilesAndThreeFeaturesSelection;
import gui.AfterMultipleFilesAndTwoFeaturesSelection;
import gui.DesktopPane;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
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

import vo.MyFile;
import vo.TableHeaderRenderer;
import vo.TableRendererLabel;

public class SelectMultipleExcelFilesAndFeatures extends JPanel {
	
	private JButton addNewFile ,deleteFile , ok , cancel ;
	private JComboBox feature1CB , feature2CB , feature3CB ; 
	private JInternalFrame internalFrame ; 
	private JTable filesTable ; 
	private DefaultTableModel filesTableModel ; 
	private JScrollPane filesTableView ;
	/**
	 * Feature names in a fixed order; the first two combo boxes show this vector directly, so
	 * their selected index is also the index into features.
	 */
	private Vector features ;
	/**
	 * Rebuilt by the delete button from the unmarked table rows, so after a delete it follows the
	 * table's row order.
	 */
	private Vector allFiles = new Vector(); 
	
	public SelectMultipleExcelFilesAndFeatures(JInternalFrame internalFrame){
		this.internalFrame = internalFrame ; 
		init();
		add(guiPanel()); 
	}
	
	private void init(){
		
		TableHeaderRenderer headerRenderer = new TableHeaderRenderer(); 
		TableRendererLabel columnRenderer  = new TableRendererLabel(Color.blue, SwingConstants.CENTER, new Font("Helvetica", Font.ITALIC, 14));
		filesTableModel = new DefaultTableModel(){
			  // The column class is read from the row-0 value, so the Boolean in Mark lets
			  // JTable's default renderers show that column as a check box.
			  public Class getColumnClass(int c) {
				    return getValueAt(0, c).getClass();
				  }
		};
		// The delete button reads column 0 as a MyFile and column 2 as a Boolean, so the order of
		// these columns must stay as it is.
		filesTableModel.addColumn("File Name");
		filesTableModel.addColumn("File PATH");
		filesTableModel.addColumn("Mark");
		
		filesTable = new JTable(filesTableModel); 
		filesTable.getTableHeader().setReorderingAllowed(false);
		TableColumn column = filesTable.getColumn("File Name");
		column.setHeaderRenderer(headerRenderer);
		column.setCellRenderer(columnRenderer);
		column.setMaxWidth(150);
		column.setPreferredWidth(150);
		
		column = filesTable.getColumn("File PATH");
		column.setHeaderRenderer(headerRenderer);
		column.setCellRenderer(columnRenderer);
		
		column = filesTable.getColumn("Mark");
		column.setMaxWidth(80);
		column.setHeaderRenderer(headerRenderer);
		
		filesTableView = new JScrollPane(filesTable){
			public Dimension getPreferredSize(){
				return new Dimension(760 , 150); 
			}
		};
		
		// The icon is loaded from the classpath under /resources, so the image must be packaged
		// there.
		URL ImgUrl = getClass().getResource("/resources/add_co.gif");
		addNewFile = new JButton("Add New Excel File..." , new ImageIcon(ImgUrl));
		addNewFile.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				addNewFile();
			}
		});
		
		ImgUrl = getClass().getResource("/resources/delete.gif");
		deleteFile = new JButton("Delete Marked" , new ImageIcon(ImgUrl)); 
		deleteFile.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				Vector toBeDeleted = new Vector(); 
				Vector tempVector = new Vector(); 
				// The scan runs from the last row to the first, and each kept file goes to the
				// front, so rows A, B, C with B marked leave allFiles as A, C.
				for(int i = filesTableModel.getRowCount() - 1 ; i >= 0  ; i--){
					// The casts require a Boolean in column 2 and a MyFile in column 0 of every
					// row.
					Boolean bool = (Boolean)filesTableModel.getValueAt(i,2);
					MyFile file  = (MyFile)filesTableModel.getValueAt(i, 0);				
					if(bool == true){
						toBeDeleted.addElement(file);
					}
					else{
						tempVector.insertElementAt(file, 0);
					}
				}
				// Marked files are matched to rows by file name, so a row whose file has the same
				// name as a marked file is removed as well.
				for(int i=0; i<toBeDeleted.size() ; i++){
					MyFile file = (MyFile)toBeDeleted.elementAt(i);
					for(int j=0; j<filesTableModel.getRowCount() ; j++){
						String name = ((MyFile)filesTableModel.getValueAt(j,0)).getName(); 
						if(name.equals(file.getName()))
							filesTableModel.removeRow(j);
					}
				}
				// addNewFile reads this field on each click, so add dialogs opened later receive
				// the rebuilt vector.
				allFiles = tempVector; 
			}
		});
		
		ok = new JButton(" Move to Step 2 --> ");
		ok.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				// An empty list stops here with an error dialog and the frame stays open.
				if(allFiles.size() == 0)
					JOptionPane.showMessageDialog(null, "You should add Excel files first! The files should be a .xls or .xlsx file generated by SAP" , "No Excel File Choosen"
							, JOptionPane.ERROR_MESSAGE);
				else{
					int feature1Index = feature1CB.getSelectedIndex(); 
					int feature2Index = feature2CB.getSelectedIndex(); 
					int feature3Index = feature3CB.getSelectedIndex(); 
					// Index 0 of the third combo box is the blank entry, which means only two
					// features were chosen.
					if(feature3Index == 0){
						// user selected TWO features
						if(feature1Index == feature2Index)
							JOptionPane.showMessageDialog(null, "You selected the same feature twice! Select another feature!" , "Error Selecting Features"
								, JOptionPane.ERROR_MESSAGE);
						else{
							 // The two-feature frame is 1020 wide, and the three-feature frame
							 // below is 1320 wide and placed further left.
							 JInternalFrame intFrame = new JInternalFrame("Multiple Excel Files Sequencing... ", true, true, false, true);
							 AfterMultipleFilesAndTwoFeaturesSelection seq = new AfterMultipleFilesAndTwoFeaturesSelection(intFrame , features ,allFiles, feature1Index , feature2Index);
							 intFrame.setSize(1020,620);
							 intFrame.setLocation(200,1); 
							 intFrame.getContentPane().add(seq);
							 DesktopPane.mainPane.add(intFrame);
							 intFrame.show();
							 // The selection frame is closed only after the next frame has been
							 // added to the desktop and shown.
							 internalFrame.dispose(); 
						}
					}
					else{
						// user has choosen THREE features; the first entry of the third combobox is the empty one
						feature3Index = feature3Index - 1 ; 
						// After the shift the third index lines up with features: picking Mean
						// Pitch there gives index 4, minus 1 is 3, the same index Mean Pitch has
						// in the first two boxes.
						if(feature1Index == feature2Index || feature1Index == feature3Index || feature2Index == feature3Index)
							JOptionPane.showMessageDialog(null, "You selected the same feature more than once! Choose three different features!" , "Error Selecting Features"
								, JOptionPane.ERROR_MESSAGE);
						else{
							 JInternalFrame intFrame = new JInternalFrame("Multiple Excel Files Sequencing... ", true, true, false, true);
							 AfterMultipleFilesAndThreeFeaturesSelection seq = new AfterMultipleFilesAndThreeFeaturesSelection(intFrame , features , allFiles, feature1Index , feature2Index ,feature3Index);
							 intFrame.setSize(1320,620);
							 intFrame.setLocation(20,1); 
							 intFrame.getContentPane().add(seq);
							 DesktopPane.mainPane.add(intFrame);
							 intFrame.show();
							 internalFrame.dispose(); 
						}
					}
				}
			}
		});
						
		cancel = new JButton("Cancel");
		cancel.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				internalFrame.dispose(); 
			}
		});
		
		// features Combobox
		features = new Vector() ; 
		// The order of these entries fixes the index each feature carries to the next step,
		// including the defaults 0 and 6 chosen below, so inserting or moving an entry changes
		// which feature an index names.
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
		
		feature1CB = new JComboBox(features); 
		feature1CB.setPreferredSize(new Dimension(160,20));
		feature1CB.setSelectedIndex(0); // Duration is the default selection
		feature2CB = new JComboBox(features); 
		feature2CB.setPreferredSize(new Dimension(160,20));
		feature2CB.setSelectedIndex(6); // Entropy is the default selection
		
		// a combobox to select a third feature (optional)
		Vector data = new Vector(); 
		// The blank entry at index 0 moves every feature one place down in this box, which is why
		// the ok handler subtracts 1.
		data.addElement("");
		data.addAll(features);
		feature3CB = new JComboBox(data); 
		feature3CB.setPreferredSize(new Dimension(160,20));
		feature3CB.setSelectedIndex(0); // No Third Feature  is the default selection
	}
	
	/**
	 * Lays out the file table with its add and delete buttons at the top, then the three feature
	 * boxes in a row, then the ok and cancel buttons.
	 */
	private JPanel guiPanel(){
		
		// JPanel uses FlowLayout by default, so the wide rigid areas added below fill a row and
		// push what follows onto the next line.
		JPanel mainPanel = new JPanel(){
			public Dimension getPreferredSize(){
				return new Dimension(800 , 470); 
			}	
		};
		
		JPanel topPanel = new JPanel(){
			public Dimension getPreferredSize(){
				return new Dimension(780 , 220); 
			}
		};
		topPanel.add(filesTableView); 
		topPanel.setBorder(BorderFactory.createTitledBorder("List of Excel Files To Be Batch Sequenced")); 
		// A 770-wide strip in a 780-wide panel forces the add button onto a new row below the
		// table.
		topPanel.add(Box.createRigidArea(new Dimension(770,1)));
		topPanel.add(addNewFile);
		// The 440-wide gap pushes the delete button toward the right edge on the same row as the
		// add button.
		topPanel.add(Box.createRigidArea(new Dimension(440,1)));
		topPanel.add(deleteFile);
		
		// Features Panel 
		JPanel firstFeaturePanel = new JPanel(){
			public Dimension getPreferredSize(){
				return new Dimension(250 , 70); 
			}
		};
		firstFeaturePanel.setBorder(BorderFactory.createTitledBorder("Select First Feature"));
		firstFeaturePanel.add(feature1CB);
		
		JPanel secondFeaturePanel = new JPanel(){
			public Dimension getPreferredSize(){
			return new Dimension(250 , 70); 
			}
		};
		secondFeaturePanel.setBorder(BorderFactory.createTitledBorder("Select Second Feature"));
		secondFeaturePanel.add(feature2CB);
		
		JPanel thirdFeaturePanel = new JPanel(){
			public Dimension getPreferredSize(){
				return new Dimension(250 , 70); 
			}
		};
		thirdFeaturePanel.setBorder(BorderFactory.createTitledBorder("Select Third Feature (OPTIONAL)"));
		thirdFeaturePanel.add(feature3CB);
		
		mainPanel.add(topPanel);
		mainPanel.add(Box.createRigidArea(new Dimension(780,10)));
		mainPanel.add(firstFeaturePanel); 
		mainPanel.add(Box.createRigidArea(new Dimension(5,1)));
		mainPanel.add(secondFeaturePanel); 
		mainPanel.add(Box.createRigidArea(new Dimension(5,1)));
		mainPanel.add(thirdFeaturePanel); 
		mainPanel.add(Box.createRigidArea(new Dimension(790,15)));
		mainPanel.add(ok);
		mainPanel.add(Box.createRigidArea(new Dimension(100,1)));
		mainPanel.add(cancel);
		return mainPanel ; 
	}
	
	/**
	 * Each click opens a new internal frame; it gets allFiles and the table model so the dialog
	 * can update both lists together.
	 */
	private void addNewFile(){
		
		 JInternalFrame addFile = new JInternalFrame("Add New File" , true, true, false, true);
		 AddNewFile addN = new AddNewFile(addFile , allFiles , filesTableModel);
		 addFile.setSize(670,200);
		 addFile.setLocation(270,10); 
		 addFile.getContentPane().add(addN);
		 DesktopPane.mainPane.add(addFile);
		 addFile.show();
	}
}
