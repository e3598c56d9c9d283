/*
 * Builds a Swing panel that collects Excel files and typical syllable transitions for a 3D
 * sequencing run, then hands them to StartSequencing3D_2. The constructor stores its inputs and
 * then calls init, populateTree and guiPanel in that order, because the layout uses the table and
 * tree views that the first two methods create. The allFiles vector and the files table model are
 * kept in the same order by the add and delete handlers. The Start Sequencing handler checks that
 * every file has a label and copies each label into its MyFile. It then gathers the checked
 * transitions and passes everything, including the shared text area, to StartSequencing3D_2.
 */
package gui.makeAndSequence;

import gui.ExampleFileFilter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URL;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import vo.MyFile;
import vo.MySyllable;
import vo.SyllableDimensions;
import vo.TableHeaderRenderer;
import vo.TableRendererLabel;

public class StepThree3D extends JPanel {
	private JInternalFrame internalFrame;
	private String fileToBeRead;
	/**
	 * Not read by this panel; passed through unchanged to StartSequencing3D_2.
	 */
	private Integer[] indices;
	/**
	 * populateTree reads entries 0 to 3, so the array needs at least four feature names. Entries 0
	 * and 1 label each syllable's dims12 ranges, and entries 2 and 3 label its dims34 ranges.
	 */
	private String[] allFeatures;
	/**
	 * Holds MySyllable objects; their names, in vector order, produce the rows of the transitions
	 * table and the nodes of the tree.
	 */
	private Vector allSyllables;
	private Vector all3DSyllables;
	/**
	 * Passed through unchanged to StartSequencing3D_2.
	 */
	private Vector axisRanges;
	private JButton addNewFile;
	private JButton deleteFile;
	
	private JButton startSequencing;
	private JButton cancel;
	private JTable filesTable;
	private JTable transitionsTable;
	private DefaultTableModel filesTableModel;
	private DefaultTableModel transitionsTableModel;
	private JScrollPane filesTableView;
	private JScrollPane transitionsTableView;
	
	/**
	 * Holds MyFile objects in the same order as the rows of filesTableModel. addNewFile appends to
	 * it, and the delete handler replaces it with the files that stay.
	 */
	private Vector allFiles = new Vector();
	
	private JTree tree;
	private DefaultTreeModel treeModel;
	private JScrollPane treeView;
	private DefaultMutableTreeNode topNode;
	private DefaultMutableTreeNode syllablesTopNode;
	
	private JTextArea textArea;
	
	public StepThree3D(JInternalFrame internalFrame, String fileToBeRead, Integer[] indices,
			String[] allFeatures,Vector allSyllables, Vector all3DSyllables,
			Vector axisRanges){
		this.internalFrame = internalFrame;
		this.fileToBeRead = fileToBeRead;
		this.indices = indices;
		this.allFeatures = allFeatures;
		this.allSyllables = allSyllables;
		this.all3DSyllables = all3DSyllables;
		this.axisRanges = axisRanges;
		
		// init must run before guiPanel, since guiPanel adds filesTableView, transitionsTableView,
		// the buttons and textArea, which init creates.
		init();
		// populateTree creates treeView, which guiPanel places in the syllables panel.
		populateTree();
		add (guiPanel());
	}
	
	private void init(){
		
		textArea = new JTextArea(10,20);
		textArea.setFont(new Font("Times New Roman", Font.BOLD, 14));
		textArea.setEditable(false);
		
		TableHeaderRenderer headerRenderer = new TableHeaderRenderer();
		TableRendererLabel columnRenderer = new TableRendererLabel(
				Color.blue,
				SwingConstants.CENTER,
				new Font ("Helvetica", Font.ITALIC, 14));
    	
    	
    	// Rows hold a MyFile, a String label and a Boolean mark.
    	this.filesTableModel = new DefaultTableModel ()
        {

            public Class getColumnClass (int c)
            {
                // Taking the class from row 0 makes JTable treat the Mark column as Boolean, so it
                // is drawn and edited as a checkbox.
                return getValueAt (0, c).getClass ();
            }
            
    		public boolean isCellEditable(int row, int column) {
				// Only the label and the mark can be edited; the MyFile path column stays fixed.
				if (column == 1 || column ==2)
				return true;
				return false;
			}
        };
        
        
        this.transitionsTableModel = new DefaultTableModel ()
        {

            public Class getColumnClass (int c)
            {
                // Column 1 holds Booleans, so row 0's value makes each transition's select cell
                // show as a checkbox.
                return getValueAt (0, c).getClass ();
            }
        };
        
 
        filesTableModel.addColumn ("File PATH");
        filesTableModel.addColumn ("Post/ID Label");
        filesTableModel.addColumn("Mark");  
        
        
        
        this.transitionsTableModel.addColumn("Transition");
        this.transitionsTableModel.addColumn("Check to Select");  
        
        this.transitionsTable = new JTable(this.transitionsTableModel);
        this.transitionsTable.getTableHeader().setReorderingAllowed(false);
        
        this.filesTable = new JTable(this.filesTableModel);
        this.filesTable.getTableHeader().setReorderingAllowed(false);
        
        // The label and path columns share the same colour and font renderer. The label column is
        // capped at 250 pixels so the path column gets the rest of the width.
        TableColumn column = filesTable.getColumn("Post/ID Label");
        column.setHeaderRenderer(headerRenderer);
        column.setCellRenderer (columnRenderer);
        
        column.setMaxWidth(250);
    	column.setPreferredWidth(250); 
       
        column = filesTable.getColumn("File PATH");
        column.setHeaderRenderer(headerRenderer);
        column.setCellRenderer (columnRenderer);
        
        column = filesTable.getColumn("Mark");
        column.setMaxWidth(80);
        column.setHeaderRenderer(headerRenderer);
        
        // The fixed preferred size keeps the table at 960 by 250 inside the FlowLayout top panel,
        // however many rows it holds.
        filesTableView = new JScrollPane (filesTable)
        {
            public Dimension getPreferredSize ()
            {
                return new Dimension (960, 250);
            }
        };
        
        
        column = transitionsTable.getColumn("Transition");
        column.setHeaderRenderer(headerRenderer);
        column.setCellRenderer (columnRenderer);
        
        column.setMaxWidth(150);
    	column.setPreferredWidth(150); 
        
        column = transitionsTable.getColumn("Check to Select");
        column.setHeaderRenderer(headerRenderer);
        
        column.setMaxWidth(130);
    	column.setPreferredWidth(130);
        
        transitionsTableView = new JScrollPane (transitionsTable)
        {
            public Dimension getPreferredSize ()
            {
                return new Dimension (280, 220);
            }
        };

        // Names are gathered in the order of allSyllables, which fixes the row order of the
        // transition table below.
        Vector syllableNames = new Vector();
        for (int j =0; j < this.allSyllables.size(); j++){
        	syllableNames.addElement(((MySyllable)this.allSyllables.elementAt(j)).getSyllableName());
        }
        
        // Every ordered pair is listed, including a syllable paired with itself. For names A and B
        // the rows are A-A, A-B, B-A, B-B, so n syllables give n*n transitions.
        Vector allTransitionTypes = new Vector();
        for (int i = 0; i < syllableNames.size(); i++){
        	String syllable1 = (String)syllableNames.elementAt(i);
        	for (int j = 0; j < syllableNames.size(); j++){
        		String syllable2 = (String)syllableNames.elementAt(j);
        		String transition = syllable1+"-"+syllable2;
        		allTransitionTypes.addElement(transition);
        	}
        }
        
        // Each transition starts unchecked; Start Sequencing later collects only the rows the user
        // has checked.
        for (int i = 0; i < allTransitionTypes.size(); i++){
        	String transition = (String)allTransitionTypes.elementAt(i);
        	Vector newRow = new Vector();
        	newRow.addElement(transition); newRow.addElement(new Boolean (false));
        	this.transitionsTableModel.addRow(newRow);
        }
        
        // The icon is loaded from the classpath folder /resources; the delete icon below is loaded
        // the same way.
        URL logoURL = this.getClass().getResource("/resources/add_co.gif");
        this.addNewFile = new JButton ("Add New Excel File...", new ImageIcon(logoURL));
        this.addNewFile.addActionListener (new ActionListener(){
        	public void actionPerformed(ActionEvent e){
        		addNewFile();
        	}
        });
        
        logoURL = this.getClass().getResource("/resources/delete.gif");
        this.deleteFile = new JButton ("Delete Marked", new ImageIcon (logoURL));
        this.deleteFile.addActionListener (new ActionListener (){
        	public void actionPerformed(ActionEvent e){

        		// toBeDeleted collects the marked files, and tempVector the kept ones.
        		Vector toBeDeleted = new Vector();
        		Vector tempVector = new Vector();
        		// Rows are scanned from last to first, and each unmarked file goes to the front of
        		// tempVector, so allFiles keeps the table order.
        		for (int i = filesTableModel.getRowCount()-1; i >=0; i--){
        			Boolean bool = 
        				(Boolean)filesTableModel.getValueAt(i, 2);
        			MyFile file = 
        				(MyFile)filesTableModel.getValueAt(i, 0);
        				// The mark is unboxed to a boolean; addNewFile always stores
        				// Boolean.FALSE, and the checkbox editor keeps a Boolean there.
        				if (bool) toBeDeleted.addElement(file);
        					else tempVector.insertElementAt(file, 0);
        		}
        		//remove the marked files from the table
        		for (int i = 0; i < toBeDeleted.size(); i++){
        			// Each marked file's row is found by comparing paths, which addNewFile keeps
        			// distinct by rejecting paths that are already listed.
        			MyFile file = (MyFile)toBeDeleted.elementAt(i);
        			for (int j = 0; j < filesTableModel.getRowCount(); j++){
        				String path = 
        					((MyFile)filesTableModel
        							.getValueAt(j, 0))
        							.getPath();
        				if (path.equals(file.getPath())){
        					filesTableModel.removeRow(j);
        				}
        			}
        		}
        		// Replacing allFiles keeps it matched to the table rows that are left after
        		// removal.
        		allFiles = tempVector;
        	}
        });
        
        
        
        this.startSequencing = new JButton(" Start Sequencing ");
        startSequencing.setFont(new Font ("Times New Roman", Font.BOLD, 20));
        startSequencing.addActionListener(new ActionListener(){
        	public void actionPerformed(ActionEvent e){
        		// With no files there is nothing to sequence, so an error dialog is shown and no
        		// work starts.
        		if (allFiles.size() == 0){
        			JOptionPane.showMessageDialog
        			(null, "You should add at least one Excel file first! "
        					+"Files should be a .xls or .xlsx file generated by SAP", 
        					"No Excel File Choosen", 
        					JOptionPane.ERROR_MESSAGE);
        		}
        		else if (allEntered()){
        			//set all post numbers for each file
        			for (int i = 0; i < filesTableModel.getRowCount();i++){
        				// The label typed in column 1 is copied into its MyFile, so
        				// StartSequencing3D_2 receives files that already carry their labels.
        				MyFile file = (MyFile)filesTableModel.getValueAt(i, 0);
        				String postName = (String)filesTableModel.getValueAt(i, 1);
        				file.setPostName(postName);
        			}
        			//get all typical transitions checked
        			Vector typicalTransitions = new Vector();
        			// Only checked rows are kept, as strings like "A-B" in table order.
        			for (int i = 0; i < transitionsTableModel.getRowCount(); i++){
        				Boolean bool = (Boolean)transitionsTableModel.getValueAt(i, 1);
        				if (bool) {
        					String transition =(String)transitionsTableModel.getValueAt(i, 0);
        					typicalTransitions.addElement(transition);
        				}
        			}
        			System.out.println(allSyllables.size());
        			System.out.println(all3DSyllables.size());
        			// StartSequencing3D_2 receives the shared textArea from the Sequence panel
        			// together with the file list that now carries labels.
        			StartSequencing3D_2 start = 
        				new StartSequencing3D_2 (internalFrame, textArea, allSyllables, all3DSyllables, allFiles, fileToBeRead, typicalTransitions, indices, allFeatures, axisRanges);
        			start.start();
        		}
				
				else JOptionPane.showMessageDialog 
					(null, "Enter names/ids for all files selected!");
			}
        });
        
        
        this.cancel = new JButton ("Cancel");
        this.cancel.addActionListener(new ActionListener (){
        	public void actionPerformed (ActionEvent e){
        		// Closes the internal frame that hosts this panel, ending the step without
        		// sequencing.
        		internalFrame.dispose();
        	}
        });
        
	}
	
	/**
	 * Builds a two-level tree: a "Syllables" node under the root, with one child per syllable and
	 * one leaf per dimension range.
	 */
	private void populateTree(){
		topNode = new DefaultMutableTreeNode ("All Dimensions");
		syllablesTopNode = new 
			DefaultMutableTreeNode ("Syllables");
		
		treeModel = new DefaultTreeModel (topNode);
		
		topNode.add(syllablesTopNode);
		
		tree = new JTree (treeModel);
		
		// The tree sits in a scroll pane fixed at 400 by 210 so it fits the 480 by 250 syllables
		// panel.
		treeView = new JScrollPane (tree)
        {
            public Dimension getPreferredSize ()
            {
                return new Dimension (400, 210);
            }
        };
        
        String feature1 = allFeatures[0];
        String feature2 = allFeatures[1];
        String feature3 = allFeatures[2];
        String feature4 = allFeatures[3];
        
        // For a syllable named X the node reads "Syllable X", and its children list the dims12
        // ranges followed by the dims34 ranges.
        for (int i = 0; i < allSyllables.size(); i++){
        	MySyllable syllable = 
        		(MySyllable)allSyllables.elementAt(i);
        	Vector dims12 = syllable.getDimensions12();
        	Vector dims34 = syllable.getDimensions34();
        	
        	DefaultMutableTreeNode sylNode = new
        		DefaultMutableTreeNode("Syllable " + syllable.getSyllableName());
        	       	
        	for (int j=0; j<dims12.size(); j++){
        		SyllableDimensions dims = (SyllableDimensions)dims12.elementAt(j);
        		// With feature names F1 and F2 and ranges 1 to 5 and 2 to 8, the leaf reads "F1: 1
        		// -> 5 --- F2: 2 -> 8".
        		DefaultMutableTreeNode node = new DefaultMutableTreeNode 
        				(feature1+ ": " 
        						+dims.getFirstFeatureSmallValue() 
        						+ " -> " +
        						dims.getFirstFeatureBigValue() 
        						+ " --- " 
        						+ feature2 + ": " 
        						+ dims.getSecondFeatureSmallValue() 
        						+ " -> " 
        						+ dims.getSecondFeatureBigValue());
        		sylNode.add(node);
        	}
        	for (int j=0; j<dims34.size(); j++){
        		SyllableDimensions dims = (SyllableDimensions)dims34.elementAt(j);
        		// The same layout as above, labelled with the third and fourth feature names.
        		DefaultMutableTreeNode node = new DefaultMutableTreeNode 
        				(feature3+ ": " 
        						+dims.getFirstFeatureSmallValue() 
        						+ " -> " +
        						dims.getFirstFeatureBigValue() 
        						+ " --- " 
        						+ feature4 + ": " 
        						+ dims.getSecondFeatureSmallValue() 
        						+ " -> " 
        						+ dims.getSecondFeatureBigValue());
        		sylNode.add(node);
        	}
        	syllablesTopNode.add(sylNode);
        }
        // Nodes were added after the JTree was built, so reload tells the tree to redisplay them
        // from the root.
        treeModel.reload();
	}
	
	private boolean uniqueEntered(){
		Vector allPostNumbers = new Vector();
		for (int i = 0; i < filesTableModel.getRowCount();i++){
			String postNumberStringValue = 
				(String)filesTableModel.getValueAt(i, 1);
			int postNumber = 
				Integer.parseInt(postNumberStringValue.trim());
			allPostNumbers.addElement(new Integer (postNumber));
		}
		Integer[] temp = new Integer[allPostNumbers.size()];
		for (int i = 0; i < allPostNumbers.size(); i++){
			temp[i] = (Integer)allPostNumbers.elementAt(i);
		}
		//insertion sort to get the numbers sorted
		for (int i = 0; i < temp.length; i++){
			int j;
			int key = temp[i];
			for (j=i;j>0 && temp[j-1]>key;j--){
				temp[j] = temp[j-1];
			}
			temp[j] = new Integer(key);
		}
		//now all the numbers sorted
		Vector sortedPostNumbers = new Vector();
		for (int i = 0; i < temp.length; i++){
			sortedPostNumbers.addElement(temp[i]);
		}
		int i = 0;
		while (i < sortedPostNumbers.size()){
			Integer value = (Integer)sortedPostNumbers.elementAt(i);
			int firstIndex = sortedPostNumbers.indexOf(value);
			int lastIndex = sortedPostNumbers.lastIndexOf(value);
			int count = lastIndex-firstIndex+1;
			if (count > 1){
				JOptionPane.showMessageDialog
					(null, 
							"It seems a post number or more had been " +
							"entered more than once!\n" +
							"Please enter a unique post number for every file!", 
							"Duplicate Post Numbers Entered", 
							JOptionPane.ERROR_MESSAGE);
				return false;
			}
			i = lastIndex+1;
		}
		return true;
	}
	
	/**
	 * Checks rows in table order and stops at the first blank or all-space label. It names that
	 * file's path in an HTML dialog and returns false; it returns true only when every label has
	 * text.
	 */
	private boolean allEntered(){
		for (int i = 0; i < filesTableModel.getRowCount(); i++){
			String postNumber = (String)filesTableModel.getValueAt(i, 1);
			if (postNumber.trim().equals("")){
				String path = ((MyFile)filesTableModel.getValueAt(i, 0)).getPath();
				JOptionPane.showMessageDialog
					(null, 
							"<html> The file <b><font color = red> " +  
							path + "</font></b>" +
							" has no post number entered! \n" +
									"Please Enter a post number for it! ", 
							"No Post Number Entered", 
							JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}
		return true;
		
	}
	
    /**
     * JPanel uses FlowLayout by default, so each fixed preferred size controls wrapping. Wide
     * rigid areas act as line breaks: the 870-pixel spacer inside the 980-pixel top panel pushes
     * the add button onto the next row.
     */
    private JPanel guiPanel(){
    	JPanel mainPanel = new JPanel (){
    		public Dimension getPreferredSize (){
    			return new Dimension (1100, 670);
    		}
    	};
    	JPanel topPanel = new JPanel (){
    		public Dimension getPreferredSize (){
    			return new Dimension (980, 320);
    		}
    	};
    	
    	// The files table goes first, and the add and delete buttons sit below it, split by
    	// spacers.
    	topPanel.add(this.filesTableView);
    	topPanel.setBorder
			(BorderFactory.createTitledBorder
			("List of Excel Files - Enter the post number for EACH file " +
					"you add by clicking on the required row " +
					"in the second column of the table, then type the number" 
					));
    	topPanel.add(Box.
                createRigidArea(new Dimension (870, 1)));
    	topPanel.add(this.addNewFile);
    	// The 540-pixel spacer pushes the delete button to the far side of the row from the add
    	// button.
    	topPanel.add(Box.
                createRigidArea(new Dimension (540, 1)));
    	topPanel.add(this.deleteFile);
    	
    	JPanel syllablesPanel = new JPanel (){
    		public Dimension getPreferredSize (){
    			return new Dimension (480, 250);
    		}
    	};
    	syllablesPanel.setBorder
			(BorderFactory.createTitledBorder
			("List of all Syllables chosen in the previous step with their dimensions"));
    	syllablesPanel.add(treeView);
    	
    	JPanel transitionsPanel = new JPanel (){
    		public Dimension getPreferredSize (){
    			return new Dimension (320, 250);
    		}
    	};
    	transitionsPanel.setBorder
			(BorderFactory.createTitledBorder
			("Check below the Typical Transitions that the Template " +
					"exhibits"));
    	JLabel label_1 = new JLabel
    	("Check below the Typical Transitions that the Template " +
				"exhibits:");
    	label_1.setForeground(Color.red);
    	JLabel label_2 = new JLabel ("Typical Transitions are required for calculating the Consistency Scores");
    	label_2.setForeground(Color.red);
    
    	transitionsPanel.add(this.transitionsTableView);
    	
    	JPanel sequencePanel = new JPanel (){
    		public Dimension getPreferredSize (){
    			return new Dimension (270, 250);
    		}
    	};
    	sequencePanel.setBorder(BorderFactory.createTitledBorder("Sequence Below"));
    	sequencePanel.add(this.startSequencing);
    	sequencePanel.add(new JScrollPane(textArea));
    	
    	// The 1080-pixel spacer ends the top row, so the transitions, syllables and sequence
    	// panels line up side by side beneath it.
    	mainPanel.add(topPanel);
    	mainPanel.add(Box.
                createRigidArea(new Dimension (1080, 10)));
    	
    	mainPanel.add(transitionsPanel);
    	mainPanel.add(syllablesPanel);
    	mainPanel.add(sequencePanel);
    	
    	return mainPanel;
    }
    
    /**
     * Opens a multi-select chooser limited to xls and xlsx files, starting at fileToBeRead. It
     * then adds one table row and one allFiles entry per chosen file, in the same order.
     */
    private void addNewFile() {
        JFileChooser fc = new JFileChooser ();
        ExampleFileFilter filter = new ExampleFileFilter ();

        filter.addExtension ("xls");
        filter.addExtension ("xlsx");
        filter.setDescription ("Excel Files Only");

        fc.setFileFilter (filter);
        fc.setMultiSelectionEnabled(true);
        fc.setSelectedFile (new File (fileToBeRead));

        // A cancelled or closed dialog returns something other than APPROVE_OPTION, and nothing is
        // added.
        int returnVal = fc.showDialog (this, "Get Them!");

        if (returnVal == JFileChooser.APPROVE_OPTION) {
        	File[] files = fc.getSelectedFiles();
        	String[] filePaths = new String[files.length];
        	Vector duplicates = new Vector();
        	for (int i = 0; i < files.length; i++){
        		String fileToBeRead = files[i].
        			getPath();
        		// Backslashes are changed to forward slashes so that paths compare equal in the
        		// duplicate check and in the delete handler.
        		fileToBeRead = fileToBeRead.replace('\\', '/');
        		filePaths[i] = fileToBeRead;
        		
        		// Each chosen path is checked against the files already listed; a path that
        		// matches is recorded in duplicates.
        		for (int j = 0; j < allFiles.size(); j++){
        			MyFile myFile = 
        				(MyFile)allFiles.elementAt(j);
        			if (myFile.getPath().equals(filePaths[i]))
        				duplicates.addElement(filePaths[i]);
        		}
        	}
        	//now check the duplicates vector
        	if (duplicates.size() > 0){
        		String message = "";
        			message += "The following file(s) had ALREADY been chosen: \n";
        			for (int i = 0; i < duplicates.size(); i++)
        				message += "\t" + (String)duplicates.elementAt(i) + "\n";
        		message += "\n\nChoose distinct files!";
        		JOptionPane.showMessageDialog(null, 
        				message, "Non-Distinct Files Chosen", 
        				JOptionPane.ERROR_MESSAGE);
        		return;
        	}
        	
        	for (int i=0;i<filePaths.length;i++){
	        	String path = filePaths[i];
	        	MyFile myFile = new MyFile();
	        	myFile.setPath(path);
	        	// A new row holds the MyFile, an empty label that allEntered will reject until one
	        	// is typed, and an unmarked Mark box.
	        	Vector newRow = new Vector();
	        	newRow.addElement(myFile);
	        	newRow.addElement("");
	        	newRow.addElement(new Boolean(false));
	        	
	        	this.filesTableModel.addRow(newRow);
	        	// Appending here, after the table row is added, keeps allFiles in the same order
	        	// as the table rows.
	        	allFiles.addElement(myFile);
        	}
        }
    }
	
}
