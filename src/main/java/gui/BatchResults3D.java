package gui;

import gui.KLDistanceAndEntropies.KLDistanceVO;
import gui.KLDistanceAndEntropies.TransitionWithProbability;
import gui.KLDistanceAndEntropies.showAverageStereotypyScores;
import gui.KLDistanceAndEntropies.showEntropies;
import gui.KLDistanceAndEntropies.showKLDistances;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileInputStream;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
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

import vo.MyFile;
import vo.MyTableCellEditor;
import vo.MyViewResultFile;
import vo.ResultVO;
import vo.TableHeaderRenderer;
import vo.TableRendererLabel;

/**
 * Shows the batch results of a sequencing analysis done on two pairs of features
 * (feature1 vs feature2 AND feature3 vs feature4) and gives access to the
 * K-L analysis, entropies and average scores of all selected files.
 */
public class BatchResults3D extends JPanel
{
	//**********************************************
	//
	//    variables decleration section begins
	//
	//**********************************************

	// parent frame
	private JInternalFrame internalFrame;
	// hold all results
	private Vector allResults;
	// hold alle selected files for analysis
	private Vector allFiles;
	// all features selected for analysis
	private String[] allFeatures;
	// one feature of main features 
	private String feature1;
	// one feature to check against main features
	private String feature2;
	// another feature of main features 
	private String feature3;
	// another feature to check against main features
	private String feature4;
	// all possible syllables
	private Vector syllablesForEntropies;
	// all scores data for all feaures
	private Vector allScoresVOsData;
	// scores for one file
	private Vector scoresVO;
	// all typical transitions of all selected files, differen from the selected files from different batches
	private Vector typicalTransitions;
	// all syllables of all selected files, differen from the selected files from different batches
	// this is done for forming transitions beteen different batches.
	private Vector allSyllables;
	// average scores for all songs for all common syllables
	private Vector allAverageScores;
	// table for all results
	private JTable resultsTable;
	// table model for all results
	private DefaultTableModel tableModel;	
	// scroll bar for results table
	private JScrollPane tableView;
	// open excel file button
	private JButton openExcel;
	// open bar chart button
	private JButton openBarChart;
	// open pie chart button
	private JButton openPieChart;
	// button to show scores 
	private JButton showScores;
	// button to show K-L relationships
	private JButton showKLAnalysis;
	// button to show entropies
	private JButton showEntropies;
	// button to show all scores 
	private JButton showAllScores;
	// close JInternal frame button
	private JButton close;
	// combo box for Selcted files of the current analyis
	private JComboBox fileNamesCB;
	// total number of frequency ocurrences of all transitions
	private JLabel totalOccurrences;
	// file path and name of the file to be viewed in the excel sheet
	private String fileToBeRead;
	// post file name of the selected file
	private String postName = "";
	// temporary variable 
	private Vector results;
	// work sheet for excel file
	private HSSFWorkbook workbook;
	// sheet inside excel file
	private HSSFSheet sheet;
	// row of a sheet in an excel file
	private HSSFRow row;
	// cell on a row for a sheet
	private HSSFCell excelCell;
	// last row number so we can read again correctly
	private int lastRowNum;
	// all Sheet data
	private Vector allSheetData;
	// all probabilities data form all selccted files 
	private Vector allProbsFiles;
	// path of the probabilities file of all selected files
	private String transProbFilePath;
		
	//**********************************************
	//
	//    variables decleration section ends
	//
	//**********************************************
	
	
	/**
	 * Constructor
	 */
	public BatchResults3D (JInternalFrame internalFrame, Vector allSyllables, Vector allResults, 
				Vector allFiles, Vector allScoresVOsData, Vector allAverageScores, 
				Vector syllablesForEntropies, String [] allFeatures, Vector typicalTransitions)
	{
		//******************************************
		//
		//  assigning incoming parameters section begins
		//
		//******************************************
		
		this.internalFrame = internalFrame;
		this.allResults = allResults;
		this.allFiles = allFiles;
		this.allScoresVOsData = allScoresVOsData;
		this.allAverageScores = allAverageScores;
		this.syllablesForEntropies = syllablesForEntropies;
		feature1 = allFeatures [0];
		feature2 = allFeatures [1];
		feature3 = allFeatures [2];
		feature4 = allFeatures [3];
		this.typicalTransitions = typicalTransitions;
		// allSyllables is kept by reference, and the constructor appends "NEW" to it after init().
		// The caller's vector therefore grows by one, and every transition generated below
		// includes NEW as both a source and a target.
		this.allSyllables = allSyllables;
		
		//******************************************
		//
		//  assigning incoming paramters section ends
		//
		//******************************************		
		
		init();
		// added to int only for calculating K-L analysis
		allSyllables.addElement("NEW"); 
			
		// get probaabilities file path for one of the files
		String lastFilePath = ((MyFile) allFiles.elementAt(0)).getPath();
		// cutting excel file name off and get it's parent folder to put the probabilities file there
		lastFilePath = lastFilePath.substring(0, lastFilePath.lastIndexOf("/"));
		// This requires at least one file, and a "/" in the first file's path. The probabilities
		// sheet is read from that file's folder, e.g. "data/a/song.xls" gives
		// "data/a/AllProbabilities.xls".
		transProbFilePath = lastFilePath + "/AllProbabilities.xls";
		
		//******************************************
		//
		//  generating all probabilities file section begins
		//
		//******************************************		

		allProbsFiles = new Vector ();
			
		// iterate through all files and Create KLDistanceVO for each one to keep data
		// in order to proceed later for K-L Analysis
		for (int i = 0; i < allFiles.size(); i++)
		{
			// One VO is made per file, in allFiles order, and is keyed by the file's post name.
			// Its transitions vector starts empty and is filled by
			// initializeTransitionalProbabilities.
			KLDistanceVO klDistanceVO = new KLDistanceVO();
			Vector transitionsWithProbabilities = new Vector ();
			
			klDistanceVO.setFileName (((MyFile) allFiles.elementAt(i)).getPostName());
			klDistanceVO.setTransitionsWithProbabilities (transitionsWithProbabilities);
			
			// The order of the next steps matters. The VOs must exist before initialization fills
			// them, and populateProbabilities only overwrites entries that initialization created.
			allProbsFiles.addElement (klDistanceVO);			
		}

		// get all possible transitions for all selected files to get probabilities on them 
		// in the excel file
		Vector allPossibleTransitions = getAllPossibleTransitions ();
		
		// initialize transitional probabilities for a very small number of zero value to 
		// keep all files 
		initializeTransitionalProbabilities (allPossibleTransitions);
		
		// getAllSheetData, so saves all data and populate probabilites in another Vector
		// this is done to make the data arrangement easy to handle during working on probabilites
		getAllSheetData();
		
		// populates probabilities
		populateProbabilities ();
		
		//******************************************
		//
		//  generating all probabilities file section ends
		//
		//******************************************	
		
		// put all GUI stufff into place 
		add(guiPanel());	
	}
	
	/**
	 * Initializes all componets like the combo box, the results table and the buttons
	 */
	
	private void init()
	{	
		// holds names for the combo box
		Vector comboBoxElements = new Vector ();
		// used as a place holder
		MyViewResultFile viewResultFile = new MyViewResultFile();	
				
		// set name blank just in case
		viewResultFile.setName ("");
		// The blank placeholder sits at index 0, so nothing is selected at start. It shifts every
		// real file to combo index i+1, which the listener undoes with index-1.
		viewResultFile.setMyFile (new MyFile ());		
		comboBoxElements.addElement (viewResultFile);				
		
		//******************************************
		//
		//  combo box section begins
		//
		//******************************************						
		
		// add all selected files to the combo box
		for (int i = 0; i < allFiles.size(); i++)
		{
			viewResultFile = new MyViewResultFile (); 
			MyFile file = (MyFile) allFiles.elementAt(i);
			viewResultFile.setName (file.getPostName());			
			viewResultFile.setMyFile (file);			
			comboBoxElements.addElement (viewResultFile);		
		}
		
		// creating combo box - 
		fileNamesCB = new JComboBox (comboBoxElements);
		fileNamesCB.setPreferredSize(new Dimension(170, 20)); 		
		
		fileNamesCB.addActionListener (new ActionListener () {
			public void actionPerformed (ActionEvent e) {

				MyViewResultFile viewResultFile =(MyViewResultFile)fileNamesCB.getSelectedItem();
				int index = fileNamesCB.getSelectedIndex();
				
				// check if it's Blank
				if (viewResultFile.getName().trim().equals(""))
				{
					openExcel.setEnabled (false);
					openBarChart.setEnabled (false);
					openPieChart.setEnabled (false);
					showScores.setEnabled (false);					
					totalOccurrences.setText("");
					
					// delete from the table by each row
					if (tableModel.getRowCount() != 0)
					{
						// Rows are removed from the last one down, so each index stays valid while
						// the table shrinks.
						for (int i = (tableModel.getRowCount()-1); i >=0; i--)
							tableModel.removeRow( i );	
						// done and return!
						return;
					}	
					else return;					
				}
				
				MyFile file = viewResultFile.getMyFile();
				
				// postName, fileToBeRead, results and scoresVO are kept in fields because the
				// button handlers read the last selection.
				postName = viewResultFile.getName();
					
				// Enable all four buttons now
				openExcel.setEnabled (true);
				openBarChart.setEnabled (true);
				openPieChart.setEnabled (true);		
				showScores.setEnabled(true);
				
				fileToBeRead = file.getPath();
													
				//delete from the table by each row if there is something
				if (tableModel.getRowCount() != 0)
				{
					for (int i = (tableModel.getRowCount()-1); i >=0; i--)
						tableModel.removeRow( i );
				}
				
				// results data for one file
				results = (Vector)allResults.elementAt (index-1);						
				// scores VOs for one file
				scoresVO = (Vector)allScoresVOsData.elementAt (index-1);
				
				// results and scoresVO above use index-1 because of the placeholder: combo index 1
				// is element 0. allResults and allScoresVOsData must therefore follow allFiles
				// order.
				int totalNumOfOccurrences = 0;
				// used to truncate probability to 4 floating point digits
				DecimalFormat df = new DecimalFormat("###.####");
				
				for (int i=0; i < results.size(); i++)
				{						
					ResultVO result = (ResultVO)results.elementAt (i);
					// The stored probability is a fraction and is shown as a percentage rounded by
					// df to at most four decimals. For example, 0.0123456 becomes 1.2346, and 0.25
					// becomes "25.0 %".
					double probability = result.getProbability() * 100;					
					int numOfOccurrences = result.getNumberOfOccurrences();					
					totalNumOfOccurrences = totalNumOfOccurrences + numOfOccurrences;
					
					Vector newRow = new Vector ();
					
					newRow.addElement (result.getTransition());
					newRow.addElement (numOfOccurrences + "");
					
					try{
						// Formatting and then parsing gives back a double, so extra digits are
						// dropped. If this fails, the row is still added with an empty probability
						// cell.
						newRow.addElement((df.parse (df.format (probability)).doubleValue()) + " %");														
					}catch (Exception exc) {
							  	System.err.println ("Error formatting double values ...");
					}				
					
					tableModel.addRow (newRow);					
				}
				
				// This is the sum of the occurrence counts of the shown transitions, counted again
				// on each selection.
				totalOccurrences.setText("Total Numer of Transitions: " + totalNumOfOccurrences);					
			}
		});	
		
		//******************************************
		//
		//  combo box section ends
		//
		//******************************************				
 
		// sets header renderer
		TableHeaderRenderer headerRenderer = new TableHeaderRenderer();		
		
		// input column renderer
		TableRendererLabel columnRenderer = new TableRendererLabel (Color.blue, SwingConstants.CENTER, new Font ("Helvetica", Font.ITALIC, 14));
						
		// sets editor		
		MyTableCellEditor cellEditor = new MyTableCellEditor();		
		
		// table of constant columns for every syllable		
		tableModel = new DefaultTableModel ();		
		tableModel.addColumn ("Transition");
		tableModel.addColumn ("Number of Occurrences");		
		tableModel.addColumn ("Probability");
		
		resultsTable = new JTable (tableModel);
		resultsTable.getTableHeader().setReorderingAllowed (true);
		
		// setting table columns sizes
		TableColumn column = resultsTable.getColumn ("Transition");
		column.setHeaderRenderer (headerRenderer);
		column.setCellRenderer (columnRenderer);
		column.setCellEditor (cellEditor);
		column.setMaxWidth (160);
		column.setPreferredWidth (160);
		
		column = resultsTable.getColumn ("Number of Occurrences");
		column.setHeaderRenderer (headerRenderer);
		column.setCellRenderer (columnRenderer);
		column.setMaxWidth (200);
		column.setPreferredWidth (200);
		
		column = resultsTable.getColumn ("Probability");
		column.setHeaderRenderer (headerRenderer);
		column.setCellRenderer (columnRenderer);
		column.setMaxWidth (160);
		column.setPreferredWidth (160);
		column.setCellEditor (cellEditor);
												
		// create a table and shows it inside JScrollpane	
		tableView = new JScrollPane (resultsTable) {
			public Dimension getPreferredSize ()
			{
				// The fixed size keeps the scroll pane inside topPanel's 570x430 border.
				return new Dimension (520, 370);
			}
		};					
				
		// closes this internal frame 
		// internalFrame is a global variable
		close = new JButton ("Close Window");
		close.addActionListener (new ActionListener () {
			public void actionPerformed (ActionEvent arg0) {
				// This disposes the internal frame passed to the constructor, not only this panel.
				internalFrame.dispose();
			}
		});
		
		// returns url to the image file
		URL logoURL = getClass().getResource("/resources/full_hierarchy.gif");
		// creates the buttons with image icons
		openExcel = new JButton ("Open Excel File ...", new ImageIcon(logoURL));		
		openExcel.addActionListener (new ActionListener () {
			public void actionPerformed (ActionEvent e) {
			  try {
			  	// The path is handed to the Windows file association through rundll32, so this
			  	// only opens the file on Windows. Failures are only printed.
			  	Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler " + fileToBeRead);							
			  } catch (Exception exc) {			  	
			  	System.err.println ("something is wrong in opening the excel file!");			  	
			  }
			}
		});

		// disable this button since nothing was chosen yet
		openExcel.setEnabled(false);

		// bar chart button
		logoURL = getClass().getResource("/resources/runlast_co.gif");
		openBarChart = new JButton ("Open Bar Chart...", new ImageIcon(logoURL));
		openBarChart.addActionListener (new ActionListener () {
			public void actionPerformed (ActionEvent arg0) {
				// This uses results and fileToBeRead from the last selection. The button is
				// enabled only while a real file is chosen.
				showBarChart ();
			}
		});

		// pie chart button
		logoURL = getClass().getResource("/resources/runlast_co.gif");
		openPieChart = new JButton ("Open Pie Chart...", new ImageIcon (logoURL));
		openPieChart.addActionListener (new ActionListener () {
			public void actionPerformed (ActionEvent arg0) {
				showPieChart ();
			}
		});
		
		// disable this button since nothing was chosen yet
		openBarChart.setEnabled (false);
		
		// disable this button since nothing was chosen yet
		openPieChart.setEnabled (false);

		// button to show scores
		showScores = new JButton ("Show Scores...");
		showScores.addActionListener (new ActionListener () {
			public void actionPerformed (ActionEvent arg0) {
				// This passes the scores and name of the last selected file. It is enabled only
				// while a real file is chosen.
				showScores (scoresVO, postName);
			}
		});		
		
		// disable this button since nothing was chosen yet
		showScores.setEnabled (false);
		
		// button to show K-L relationship	
		showKLAnalysis = new JButton ("Show K-L Analysis");
		showKLAnalysis.setFont (new Font ("Sans Serif", Font.BOLD, 16)); 
		showKLAnalysis.setPreferredSize (new Dimension (180, 30));
		
		showKLAnalysis.addActionListener (new ActionListener () {
			public void actionPerformed (ActionEvent arg0) {			
				// Generates a JInternalFrame
				JInternalFrame KLFrame = new JInternalFrame ("Syllables/Subsyllables K-L Distance", 
															  true, 
															  true, 
														      false,
															  true); 		
				// The frame above is resizable, closable and iconifiable but not maximizable. Each
				// click opens a new frame, and DesktopPane.mainPane must already be set.
				showKLDistances kl = new showKLDistances (KLFrame, allProbsFiles, allSyllables, transProbFilePath);
				KLFrame.setSize (910, 685);		
				KLFrame.setLocation (200, 1);
				KLFrame.getContentPane().add (kl);
				DesktopPane.mainPane.add (KLFrame);
				KLFrame.show (); 					
			}
		});
		
		// button to show entropies
		showEntropies = new JButton ("Show Entropies");
		showEntropies.setFont (new Font ("Sans Serif", Font.BOLD, 16)); 
		showEntropies.setPreferredSize (new Dimension (170, 30));
		showEntropies.addActionListener (new ActionListener () {
			public void actionPerformed (ActionEvent arg0) {			
				// Generates a JInternalFrame
				JInternalFrame objFrame = new JInternalFrame ("Entropies Analysis", 
															  true, 
															  true, 
														      false,
															  true); 		
				// This shares the same data as the K-L view: allProbsFiles, the syllables
				// including NEW, and the sheet path.
				showEntropies ob = new showEntropies (objFrame, allProbsFiles, allSyllables, transProbFilePath);
				objFrame.setSize (910, 685);		
				objFrame.setLocation (200, 1);
				objFrame.getContentPane().add (ob);
				DesktopPane.mainPane.add (objFrame);
				objFrame.show (); 					
			}
		});

		// button to show all scores
		showAllScores = new JButton ("Show All Scores ");
		showAllScores.setFont (new Font ("Sans Serif", Font.BOLD, 16)); 
		showAllScores.setPreferredSize (new Dimension (180, 30));

		showAllScores.addActionListener (new ActionListener () {
			public void actionPerformed (ActionEvent arg0) {			
				// Generates a JInternalFrame
				JInternalFrame scoresFrame = new JInternalFrame ("Average Stereotypy Scores", 
															  true, 
															  true, 
														      false,
															  true); 		
				showAverageStereotypyScores kl = new showAverageStereotypyScores (scoresFrame, allProbsFiles, allAverageScores);
				scoresFrame.setSize (910, 685);		
				scoresFrame.setLocation (200, 1);
				scoresFrame.getContentPane().add (kl);
				DesktopPane.mainPane.add (scoresFrame);
				scoresFrame.show ();
			}
		});
		
		// used to show total number of occurrences
		totalOccurrences = new JLabel ("");
		totalOccurrences.setFont (new Font ("Serif", Font.PLAIN, 14));
		totalOccurrences.setForeground (Color.RED);		
	}	
	
	/**
	 * Gets all possible transitions for selcted files. 
	 * Create all posible transitions that might occur from the selected files
	 * for the transitional probabilities sheets.
	 */
	private Vector getAllPossibleTransitions ()
	{
		// holds all possible outs of all possible syllables
		Vector allPossibleTransitionsVector = new Vector ();
		
		// Both loops run over allSyllables, so n syllables give n*n transitions in source order.
		// For example, A, B and NEW give A-A, A-B, A-NEW, B-A, and so on up to NEW-NEW.
		for (int i = 0; i < allSyllables.size(); i++)
		{
			String syllable =(String)allSyllables.elementAt(i);
			
			// all possible outs for one signle syllable
			Vector transitionsForOneSyllable = getTransitionsForOneSyllable (syllable);
			
			// copy all possible Transition s for each occurence to master hold which is allTransitionsVector
			// into one big array
			for (int j = 0; j < transitionsForOneSyllable.size(); j++)
				allPossibleTransitionsVector.addElement (transitionsForOneSyllable.elementAt(j));
		}		
		
		return allPossibleTransitionsVector;					
	}	
	
	/**
	 * Creates all possible transitions from one single syllable to every syllable,
	 * each written as "syllable-otherSyllable"
	 * @param syllable the syllable for whom we want to generate all possible transitions
	 * @return Vector Vector of strings holds all possible transistions for one syllable
	 */
	
	private Vector getTransitionsForOneSyllable (String syllable)
	{
		//holds all possible transitions for one signle syllable
		Vector allPossibleTransitionsForSyllable = new Vector ();
		
		for (int i = 0; i < allSyllables.size(); i++)
		{					
			// A duplicate syllable produces duplicate transitions.
			String allPossibleTransition = syllable + "-" + (String)(allSyllables.elementAt(i));
			allPossibleTransitionsForSyllable.addElement(allPossibleTransition);
		}	
					
		return allPossibleTransitionsForSyllable;
	}	
	
	
	/**
	 * Initializes all transitional probabilties in one comman place to
	 * prepare for the K-L analysis to take place later on.
	 * Every transition starts with the probability 0.0001.
	 * @param allPossibleTransitions all possible transitional traisitions that might happens
	 */
	
	private void initializeTransitionalProbabilities (Vector allPossibleTransitions)
	{
							
		// holds probability information of each transition for one file 
		Vector transitionsWithProbabilities;
		
		// holds one transistionVO
		KLDistanceVO klDistanceVO;		
						
		// Each file gets its own TransitionWithProbability objects, so updating one file never
		// touches another.
		for (int i = 0; i < allProbsFiles.size(); i++)
		{										
			klDistanceVO = (KLDistanceVO)allProbsFiles.elementAt (i);
			transitionsWithProbabilities = klDistanceVO.getTransitionsWithProbabilities();
					
				for (int j = 0; j < allPossibleTransitions.size(); j++)
				{												
					String transition = (String)allPossibleTransitions.elementAt (j);
					TransitionWithProbability transitionWithProbability = new 
										TransitionWithProbability ();
					// Transitions the sheet never lists for this file keep this value, so no entry
					// stays at zero.
					transitionWithProbability.setProbability(0.0001);
					transitionWithProbability.setTransition(transition);		
					transitionsWithProbabilities.addElement (transitionWithProbability);	
				}
		}		
	}	
	
	/**
	 * Reads the entire sheet and creates transitions vector with all information about
	 * each cell in a different Vector
	 */
	
	private void getAllSheetData ()
	{
		try
		{						
			// The first sheet is read. Row 0 is skipped, and each later row holds the transition
			// text, the probability number and the file name in columns 0 to 2. getLastRowNum is
			// zero-based, hence the <=. allSheetData is made first, so a sheet that can't be read
			// leaves the placeholder probabilities.
			allSheetData = new Vector ();
			workbook = new HSSFWorkbook (new FileInputStream (transProbFilePath));
			sheet = workbook.getSheetAt(0);		
			lastRowNum = sheet.getLastRowNum();
							
			for (int i = 1; i <= lastRowNum; i++)
			{
				row = sheet.getRow (i);
				
				// gets first cell, which is transition
				excelCell = row.getCell((short)0);
				String transition = excelCell.getStringCellValue();
				
				// gets second cell which is probability
				excelCell = row.getCell((short)1);
				double probability = excelCell.getNumericCellValue();
				
				// gets third cell which is the file name
				excelCell = row.getCell((short)2);
				String fileName = excelCell.getStringCellValue();				
				
				Vector newRow = new Vector ();
				newRow.addElement (transition);
				newRow.addElement (new Double (probability));
				newRow.addElement (fileName);
				allSheetData.addElement(newRow);
			}
			
			// Only allSheetData is kept after reading; the workbook references are dropped.
			workbook = null;
			sheet = null;
			row = null;
			excelCell = null;
			Vector newRow = null;
		}
		catch (Exception exc)
		{
			// Any read error ends here, including a missing file, a missing row or cell, or a cell
			// of the wrong type, and it only shows a message.
			JOptionPane.showMessageDialog (null, "Can't open probabilities sheet for K-L!");	
		}					
	}	
	
	/**
	 * Re-populates transitional probabilities by repopualting thru all data
	 */
	
	private void populateProbabilities ()
	{
		// holds one transistionVO
		KLDistanceVO klDistanceVO;		
						
		// get the file name and pust the probability inside its related VO
		for (int i = 0; i < allProbsFiles.size(); i++)	
		{
			klDistanceVO = (KLDistanceVO)allProbsFiles.elementAt (i);
			String fileName = klDistanceVO.getFileName();
			Vector transitionsWithProbabilities = klDistanceVO.getTransitionsWithProbabilities();
			
			// get from the bakup sheet data
			for (int j = 0; j < allSheetData.size(); j++)
			{
				Vector newRow = (Vector)allSheetData.elementAt (j);				
				String name = (String)newRow.elementAt (2);
				
				// Sheet rows are matched to a file by exact post name. Rows with other names are
				// ignored.
				if (name.equals(fileName))
				{
					for (int k = 0; k < transitionsWithProbabilities.size(); k++)
					{
						String transition = (String)newRow.elementAt (0);
						TransitionWithProbability transitionWithProbability = 
							(TransitionWithProbability)transitionsWithProbabilities.elementAt (k);
						
						String tran = transitionWithProbability.getTransition();
						// If the sheet lists a transition twice for a file, the later row wins.
						// Transitions outside the generated set are ignored.
						if (tran.equals(transition))						
						{
							// Sheet values are percentages, so 12.5 is stored as 0.125.
							double probability = ((Double)newRow.elementAt (1)).doubleValue();
							
							// put the probability temporarly divided by 100 since for excel
							// all numbers are multiplies by 100.
							transitionWithProbability.setProbability(probability / 100);
						}
					}					
				}
			}						
		}
	}
	
	/**
	 * Sets up the user interface and defines the positions of the components on the interface.	
	 * @return Panel the main containter as a panel to hold all elements 
	 */
	
	private JPanel guiPanel ()
	{
		JPanel mainPanel = new JPanel () {
			public Dimension getPreferredSize ()
			{
				return new Dimension (600, 695);
			}
		};			
				
		JPanel comboPanel = new JPanel () {
			public Dimension getPreferredSize ()
			{
				return new Dimension (570, 60);
			}
		};
		
		comboPanel.setBorder (BorderFactory.createTitledBorder("Choose the Excel file to View its Results"));
		comboPanel.add (fileNamesCB);	
		
		JPanel topPanel = new JPanel () {
			public Dimension getPreferredSize ()
			{
				return new Dimension (570, 430);
			}
		};

		String title = "Statistical Results for sequencing done on ";
		
		// The four features are used in the order given to the constructor.
		title = title + feature1 + " vs " + feature2 
							   + " AND "
							   + feature3 + " vs " + feature4;
		
		topPanel.setBorder (BorderFactory.createTitledBorder(title));	
		topPanel.add (tableView);
		
		JLabel label = new JLabel ("Total Number of Transitions: ");
		label.setFont (new Font ("Serif", Font.PLAIN, 14));
		label.setForeground (Color.BLUE);
		topPanel.add (totalOccurrences);		
		
		JPanel bottomPanel = new JPanel () {
			public Dimension getPreferredSize ()
			{
				return new Dimension (570, 95);
			}
		};				
		
		bottomPanel.setBorder (BorderFactory.createTitledBorder("To view the Excel sheets generated or view the charts, Choose below!"));				
		bottomPanel.add (openExcel);
		bottomPanel.add (showScores);
		bottomPanel.add (openBarChart);
		bottomPanel.add (openPieChart);

		mainPanel.add (comboPanel);
		mainPanel.add (Box.createRigidArea (new Dimension(540, 5)));
		mainPanel.add (topPanel);
		mainPanel.add (Box.createRigidArea(new Dimension (540, 5)));
		mainPanel.add (bottomPanel);		
		mainPanel.add (Box.createRigidArea(new Dimension(540, 10)));		
		mainPanel.add(showKLAnalysis);
		mainPanel.add(Box.createRigidArea(new Dimension(10, 1)));			
		mainPanel.add(showEntropies);
		mainPanel.add(Box.createRigidArea(new Dimension(10, 1)));			
		mainPanel.add(showAllScores);
		
		return mainPanel;	
	}		
	
	/**
	 * Shows results in BarChart Graph
	 */
	
	private void showBarChart ()
	{
		new BarCharts (results, typicalTransitions, fileToBeRead);
	}	
	
	/**
	 * Shows results in Pie Chart Graph
	 */
	
	private void showPieChart ()
	{
		new MyChart_Pie (results, fileToBeRead);
	}
	
	/**
	 * Shows scores of one file in a new internal frame
	 * @param scoresVO holds all scores information for one file
	 * @param postName name of the file shown in the frame title
	 */
	
	private void showScores (Vector scoresVO, String postName)	
	{
		JInternalFrame LSFrame =  new JInternalFrame ("Scores for " + postName, 
					  true, 
					  true, 
				      false,
					  true);	
		
		ShowScores kl = new ShowScores (LSFrame, scoresVO, typicalTransitions);
		LSFrame.setSize (1060, 645);		
		LSFrame.setLocation (200, 1);		
		LSFrame.getContentPane().add (kl);				
		DesktopPane.mainPane.add (LSFrame);
		LSFrame.show ();			
	}	
}
