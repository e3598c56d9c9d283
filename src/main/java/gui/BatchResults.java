/*
 * Builds a Swing panel that shows batch sequencing results for several files and opens related
 * chart, score, K-L distance, entropy and average-score windows. The constructor first builds
 * every widget in init, then appends "NEW" to the syllable list and builds, for each file, a grid
 * of every syllable-pair transition at a small default probability. It then overwrites that grid
 * with values read from an AllProbabilities.xls sheet found beside the first file. Picking a file
 * in the combo box fills the table and sets the current results, scores, path and name that the
 * per-file buttons later read. The K-L, entropy and all-scores windows all receive the same
 * per-file probability objects.
 */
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
 * Panel placed inside the given internal frame; the Close button disposes that frame, and new
 * analysis frames are added to DesktopPane.mainPane.
 */
public class BatchResults extends JPanel
{
    private JInternalFrame internalFrame;
    /**
     * One Vector of ResultVO per file, in the same order as allFiles and allScoresVOsData, so one
     * index selects matching entries in all three.
     */
    private Vector allResults;
    private Vector allFiles;
    private String feature1, feature2, feature3;
    private Vector syllablesForEntropies;
    private Vector allScoresVOsData;
    private Vector scoresVO;
    /**
     * Passed unchanged to the bar chart and scores windows.
     */
    private Vector typicalTransitions;
    private Vector allSyllables;
    private Vector allAverageScores;
    private JTable resultsTable;
    private DefaultTableModel tableModel;
    private JScrollPane tableView;
    private JButton openExcel, openBarChart, openPieChart, showScores;
    private JButton showKLAnalysis, showEntropies, showAllScores, close;
    private JComboBox fileNamesCB;
    private JLabel totalOccurrences;
    private String fileToBeRead;
	/**
	 * Current selection state: results, scoresVO, fileToBeRead and postName are set only when a
	 * named combo entry is chosen, and the per-file buttons stay disabled until then.
	 */
	private String postName = "";
    private Vector results;
    /**
     * Used only while getAllSheetData runs and set back to null afterwards.
     */
    private HSSFWorkbook workbook;
	private HSSFSheet sheet;
	private HSSFRow row;
	private HSSFCell excelCell;
	private int lastRowNum;
	private Vector allSheetData;
	/**
	 * One KLDistanceVO per file, keyed by the file's post name, holding the full transition grid
	 * with probabilities.
	 */
	private Vector allProbsFiles;
	private String transProbFilePath;

    public BatchResults(JInternalFrame internalFrame, Vector allSyllables, Vector allResults,
		      Vector allFiles, Vector allScoresVOsData, Vector allAverageScores,
		      Vector syllablesForEntropies, String feature1,
		      String feature2, String feature3, Vector typicalTransitions)
    {
		this.internalFrame = internalFrame;
		this.allResults = allResults;
		this.allFiles = allFiles;
		this.allScoresVOsData = allScoresVOsData;
		this.allAverageScores = allAverageScores;
		this.syllablesForEntropies = syllablesForEntropies;
		this.feature1 = feature1; this.feature2 = feature2; this.feature3 = feature3;
		this.typicalTransitions = typicalTransitions;
		this.allSyllables = allSyllables;
		
		// init must run before guiPanel, because guiPanel only places widgets that init created.
		init();
		// Appended to the caller's own Vector after the combo box is built and before the
		// transition grid is built, so every grid row and column includes "NEW".
		allSyllables.addElement("NEW");
		
		// Requires at least one file whose path contains "/"; for example "/data/run/a.xls" gives
		// "/data/run/AllProbabilities.xls".
		String path = ((MyFile)allFiles.elementAt(0)).getPath();
		path = path.substring(0, path.lastIndexOf("/"));
		transProbFilePath = path +  "/" + "AllProbabilities.xls";
		
		allProbsFiles = new Vector();
		for(int i = 0; i < allFiles.size(); i++)
		{
			KLDistanceVO klDistanceVO = new KLDistanceVO();
			Vector transitionsWithProbabilities = new Vector();
			klDistanceVO.setFileName(((MyFile) allFiles.elementAt(i)).getPostName());
			klDistanceVO.setTransitionsWithProbabilities(transitionsWithProbabilities);
			allProbsFiles.addElement(klDistanceVO);
		}
		
		// With n syllables this yields n*n strings; for A and B plus NEW that is 9, from A-A, A-B,
		// A-NEW through NEW-NEW.
		Vector allPossibleTransitions = getAllPossibleTransitions();
		
		initializeTransitionalProbabilities(allPossibleTransitions);
		
		// Sheet values must be read before populateProbabilities matches them against the grid; if
		// the read fails, the grid keeps its defaults.
		getAllSheetData();
		
		populateProbabilities();
		
		add(guiPanel());
    }

    private void init()
    {
		// Entry 0 has an empty name and a blank MyFile, so the list shows no file at first and
		// selection index i maps to file i-1.
		Vector comboBoxElements = new Vector();
		MyViewResultFile viewResultFile = new MyViewResultFile();
		viewResultFile.setName("");
		viewResultFile.setMyFile(new MyFile());
		comboBoxElements.addElement(viewResultFile);
		
		for(int i = 0; i < allFiles.size(); i ++)
		{
	    	viewResultFile = new MyViewResultFile();
	    	MyFile file = (MyFile) allFiles.elementAt(i);
	    	viewResultFile.setName(file.getPostName());
	    	viewResultFile.setMyFile(file);
	    	comboBoxElements.addElement(viewResultFile);
		}
		
		fileNamesCB = new JComboBox(comboBoxElements);
		fileNamesCB.setPreferredSize(new Dimension(170, 20));
		fileNamesCB.addActionListener(new ActionListener()
		{
	    	public void actionPerformed(ActionEvent e)
	    	{
				MyViewResultFile viewResultFile =(MyViewResultFile) fileNamesCB.getSelectedItem();
				int index = fileNamesCB.getSelectedIndex();
				// Choosing the blank entry takes the else branch, which disables the per-file
				// buttons and clears the table.
				if(!viewResultFile.getName().trim().equals(""))
				{
					MyFile file = viewResultFile.getMyFile();
		    		postName = viewResultFile.getName();
		    		openExcel.setEnabled(true);
		    		openBarChart.setEnabled(true);
		    		openPieChart.setEnabled(true);
		    		showScores.setEnabled(true);
		    		fileToBeRead = file.getPath();
		    		if(tableModel.getRowCount() != 0)
		    		{
		    			// Rows are removed from last to first, so removing one row does not shift
		    			// the indices still to be removed.
		    			for(int i = tableModel.getRowCount() - 1; i >= 0; i--)
		    				tableModel.removeRow(i);
		    		}
		    		// the first combo box entry is the blank placeholder
		    		results = (Vector) allResults.elementAt(index - 1);
		    		scoresVO = (Vector) allScoresVOsData.elementAt(index - 1);
		    		int totalNumOfOccurrences = 0;
		    		// Formatting then parsing back cuts the percentage to at most four decimals; a
		    		// probability of 0.123456 becomes 12.3456 and shows as "12.3456 %".
		    		DecimalFormat df = new DecimalFormat("###.####");
		    		for(int i = 0; i < results.size(); i++)
		    		{
						ResultVO result = (ResultVO)results.elementAt(i);
				
						double probability = result.getProbability() * 100;
						int numOfOccurrences = result.getNumberOfOccurrences();
						totalNumOfOccurrences = totalNumOfOccurrences + numOfOccurrences;
				
						Vector newRow = new Vector();
						newRow.addElement(result.getTransition());
						newRow.addElement(numOfOccurrences+"");
						try
						{
			    			double val = df.parse(df.format(probability)).doubleValue();
			    			newRow.addElement(val+" %");
						}
						catch(Exception exc)
						{
			    			System.err.println("Error formatting double values ...");	
						}
						tableModel.addRow(newRow);
		    		}
		    		totalOccurrences.setText("Total Numer of Transitions: " + totalNumOfOccurrences);
				}
				else
				{
		    		openExcel.setEnabled(false); openBarChart.setEnabled(false);
		    		openPieChart.setEnabled(false); showScores.setEnabled(false);
		    		totalOccurrences.setText("");
		    		if(tableModel.getRowCount() != 0)
						for(int i = tableModel.getRowCount() - 1; i >= 0; i--)
			    			tableModel.removeRow(i);
				}
	    	}
		});
	
		TableHeaderRenderer headerRenderer = new TableHeaderRenderer();
			
		TableRendererLabel columnRenderer = new TableRendererLabel( Color.blue,
								      SwingConstants.CENTER,
								      new Font("Helvetica",Font.ITALIC,14));
		MyTableCellEditor cellEditor = new MyTableCellEditor();
		tableModel = new DefaultTableModel();
		tableModel.addColumn("Transition");
		tableModel.addColumn("Number of Occurrences");
		tableModel.addColumn("Probability");
		// The same header renderer, cell renderer and editor instances are shared by the columns;
		// Number of Occurrences gets no editor.
		resultsTable = new JTable(tableModel);
		resultsTable.getTableHeader().setReorderingAllowed(true);
		
		TableColumn column = resultsTable.getColumn("Transition");
		column.setHeaderRenderer(headerRenderer);
		column.setCellRenderer(columnRenderer);
		column.setCellEditor(cellEditor);
		column.setMaxWidth(160);column.setPreferredWidth(160);
	
		column = resultsTable.getColumn("Number of Occurrences");
		column.setHeaderRenderer(headerRenderer);
		column.setCellRenderer(columnRenderer);
		column.setMaxWidth(200);column.setPreferredWidth(200);
				
		column = resultsTable.getColumn("Probability");
		column.setHeaderRenderer(headerRenderer);
		column.setCellRenderer(columnRenderer);
		column.setMaxWidth(160);column.setPreferredWidth(160);
		column.setCellEditor(cellEditor);
				
		tableView = new JScrollPane(resultsTable)
		{
	    	public Dimension getPreferredSize(){return new Dimension(520, 370);}
		};
			
		close = new JButton("Close Window");
		close.addActionListener(new ActionListener()
		{
	    	public void actionPerformed(ActionEvent arg0) {internalFrame.dispose();}
		});
		
		URL logoURL = getClass().getResource("/resources/full_hierarchy.gif");
		openExcel = new JButton("Open Excel File ...", new ImageIcon(logoURL));
		openExcel.addActionListener(new ActionListener()
		{
	    	public void actionPerformed(ActionEvent e)
	    	{
				try{
		    		// Uses the Windows rundll32 file-protocol handler, so the sheet opens in
		    		// whatever program the system has associated with it; any failure is only
		    		// printed to standard error.
		    		Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler " + fileToBeRead);
				}
				catch(Exception exc){System.err.println("something is wrong in opening the excel file!");}
	    	}
		});
		openExcel.setEnabled(false);
		
		logoURL = getClass().getResource("/resources/runlast_co.gif");
		openBarChart = new JButton("Open Bar Chart...", new ImageIcon(logoURL));
		openBarChart.addActionListener(new ActionListener()
		{
	    	public void actionPerformed(ActionEvent arg0){showBarChart();}
		});
		
		logoURL = getClass().getResource("/resources/runlast_co.gif");
		openPieChart = new JButton("Open Pie Chart...", new ImageIcon(logoURL));
		openPieChart.addActionListener(new ActionListener()
		{
	    	public void actionPerformed(ActionEvent arg0){showPieChart();}
		});
		
		openBarChart.setEnabled(false);
		openPieChart.setEnabled(false);
		
		showScores = new JButton("Show Scores...");
		showScores.addActionListener(new ActionListener()
		{
		    public void actionPerformed(ActionEvent arg0)
	    	{showScores(scoresVO, postName);}
		});
		showScores.setEnabled(false);
		
		showKLAnalysis = new JButton("Show K-L Analysis");
		showKLAnalysis.setFont(new Font("Sans Serif", Font.BOLD, 16));
		showKLAnalysis.setPreferredSize(new Dimension(180, 30));
		showKLAnalysis.addActionListener(new ActionListener()
		{
		  public void actionPerformed(ActionEvent arg0)
		  {	   
		    // Arguments make the frame resizable, closable and iconifiable but not maximizable;
		    // each click opens another frame.
		    JInternalFrame KLFrame =new JInternalFrame("Syllables/Subsyllables K-L Distance",true, true, false, true);
		    // Gets the shared allProbsFiles objects themselves, so changes made there are seen by
		    // later K-L, entropy and score windows.
		    showKLDistances kl = new showKLDistances(KLFrame, allProbsFiles, allSyllables, transProbFilePath);
		    KLFrame.setSize(910, 685); KLFrame.setLocation(200, 1);
		    KLFrame.getContentPane().add(kl);
		    DesktopPane.mainPane.add(KLFrame);
		    KLFrame.show();
		  } 
		});
		
		showEntropies = new JButton("Show Entropies");
		showEntropies.setFont(new Font("Sans Serif", Font.BOLD, 16));
		showEntropies.setPreferredSize(new Dimension(170, 30));
		showEntropies.addActionListener(new ActionListener()
		{
		  public void actionPerformed(ActionEvent arg0)
		  {
		    JInternalFrame entropiesFrame = new JInternalFrame("Entropies Analysis",true, true, false, true);
		    showEntropies kl = new showEntropies(entropiesFrame, allProbsFiles, allSyllables, transProbFilePath);
		    entropiesFrame.setSize(910, 685); entropiesFrame.setLocation(200, 1);
		    entropiesFrame.getContentPane().add(kl);
		    DesktopPane.mainPane.add(entropiesFrame);
		    entropiesFrame.show();
		  } 
		});
		
		showAllScores = new JButton("Show All Scores ");
		showAllScores.setFont(new Font("Sans Serif", Font.BOLD, 16));
		showAllScores.setPreferredSize(new Dimension(180, 30));
		showAllScores.addActionListener(new ActionListener()
		{
		  public void actionPerformed(ActionEvent arg0)
		  {
		    JInternalFrame scoresFrame = new JInternalFrame("Average Stereotypy Scores", true, true, false, true);
		    showAverageStereotypyScores kl = new showAverageStereotypyScores(scoresFrame, allProbsFiles, allAverageScores);
		    scoresFrame.setSize(910, 685); scoresFrame.setLocation(200, 1);
		    scoresFrame.getContentPane().add(kl); DesktopPane.mainPane.add(scoresFrame);
		    scoresFrame.show();
		  } 
		});
		
		totalOccurrences = new JLabel("");
		totalOccurrences.setFont(new Font("Serif", Font.PLAIN, 14));
		totalOccurrences.setForeground(Color.RED);
    }
    /**
     * Builds the ordered transition list by concatenating each syllable's row from
     * getTransitionsForOneSyllable, so the order is first syllable outer, second inner.
     */
    private Vector getAllPossibleTransitions()
	{
		Vector allPossibleTransitions = new Vector();
		for(int i = 0; i < allSyllables.size(); i++)
		{
			String syllable = (String) allSyllables.elementAt(i);
			Vector transitionsForOneSyllable = getTransitionsForOneSyllable(syllable);
			for(int j = 0; j < transitionsForOneSyllable.size(); j++)
			{
				allPossibleTransitions.addElement(transitionsForOneSyllable.elementAt(j));
			}
		}
		return allPossibleTransitions;
	}

    /**
     * Pairs the given syllable with every syllable in the list, itself included, joined by "-";
     * "B" with A, B gives "B-A" and "B-B".
     */
    private Vector getTransitionsForOneSyllable(String syllable)
	{
		Vector transitions = new Vector();
		for(int i = 0; i < allSyllables.size(); i++)
		{
			String transition = syllable + "-" + allSyllables.elementAt(i);
			transitions.addElement(transition);
		}
		return transitions;
	}

	/**
	 * Gives every file its own TransitionWithProbability objects, so later updates for one file
	 * never change another's.
	 */
	private void initializeTransitionalProbabilities(Vector allPossibleTransitions)
	{
		for(int i = 0; i < allProbsFiles.size(); i++)
		{
			KLDistanceVO klDistanceVO = (KLDistanceVO) allProbsFiles.elementAt(i);
			Vector transitionsWithProbabilities = klDistanceVO.getTransitionsWithProbabilities();
			for(int j = 0; j < allPossibleTransitions.size(); j++)
			{
				String transition = (String) allPossibleTransitions.elementAt(j);
				TransitionWithProbability transitionWithProbability = new TransitionWithProbability();
				// Transitions that no sheet row matches keep this small nonzero value instead of
				// zero.
				transitionWithProbability.setProbability(0.0001);
				transitionWithProbability.setTransition(transition);
				transitionsWithProbabilities.addElement(transitionWithProbability);
			}
		}
	}
	
	// Reads transition, probability and file name from every row after the header
	private void getAllSheetData()
	{
		try
		{
			// Made first, so a sheet that can't be read leaves the placeholder probabilities
			allSheetData = new Vector();
			workbook = new HSSFWorkbook(new FileInputStream(transProbFilePath));
			sheet = workbook.getSheetAt(0);
			lastRowNum = sheet.getLastRowNum();
			// Row 0 is skipped as the header; lastRowNum is the index of the last row, so the
			// bound is inclusive.
			for(int i = 1; i <= lastRowNum; i++)
			{
				row = sheet.getRow(i);
				// Column 0 must be a text cell, column 1 numeric and column 2 text; a missing row
				// or a cell of the wrong type throws and goes to the catch, keeping the rows
				// already read.
				excelCell = row.getCell((short) 0);
				String transition = excelCell.getStringCellValue();
				excelCell = row.getCell((short) 1);
				double probability = excelCell.getNumericCellValue();
				excelCell = row.getCell((short) 2);
				String fileName = excelCell.getStringCellValue();
				Vector newRow = new Vector();
				newRow.addElement(transition);
				newRow.addElement(new Double(probability));
				newRow.addElement(fileName);
				allSheetData.addElement(newRow);
			}
			workbook = null; sheet = null; row = null; excelCell = null; Vector newRow = null;
		}
		catch(Exception exc)
		{
				// The dialog has no parent, so it is centred on the screen, and construction
				// continues with the default grid.
				JOptionPane.showMessageDialog(null, "Can't open probabilities sheet for K-L!");
		}
	}
		
	/**
	 * For each file, every sheet row whose name equals the file's post name is matched against the
	 * whole grid, so the work grows as files times rows times transitions.
	 */
	private void populateProbabilities()
	{
		for(int i = 0; i < allProbsFiles.size(); i++)
		{
			KLDistanceVO klDistanceVO = (KLDistanceVO) allProbsFiles.elementAt(i);
			String fileName = klDistanceVO.getFileName();
			Vector transitionsWithProbabilities = klDistanceVO.getTransitionsWithProbabilities();
			
			for(int j = 0; j < allSheetData.size(); j++)
			{
				Vector newRow = (Vector) allSheetData.elementAt(j);
				String name = (String) newRow.elementAt(2);
				// Names must match exactly, case included; rows for unknown files are ignored.
				if(name.equals(fileName))
				{
					for(int k = 0; k < transitionsWithProbabilities.size(); k++)
					{
						String transition = (String) newRow.elementAt(0);
						TransitionWithProbability transitionWithProbability = 
		      						(TransitionWithProbability) transitionsWithProbabilities.elementAt(k);
		  				String tran = transitionWithProbability.getTransition();
						// A sheet transition absent from the grid changes nothing, and when two
						// rows name the same transition for a file, the later row wins.
						if(tran.equals(transition))
						{
		    				double probability = ((Double) newRow.elementAt(1)).doubleValue();
		    				// The sheet stores percentages; a value of 25 becomes 0.25.
		    				transitionWithProbability.setProbability(probability/100.0);
						}
					}
				}
			}
		}
    }
    
    private JPanel guiPanel()
    {
		JPanel mainPanel = new JPanel()
		{
	    	public Dimension getPreferredSize(){return new Dimension(600, 695);}
		};
		
		JPanel comboPanel = new JPanel()
		{
	    	public Dimension getPreferredSize(){return new Dimension(570, 60);}
		};
		comboPanel.setBorder(BorderFactory.createTitledBorder("Choose the Excel file to View its Results"));
		comboPanel.add(fileNamesCB);
		
		JPanel topPanel = new JPanel()
		{
	    	public Dimension getPreferredSize(){return new Dimension(570, 430);}
		};
		String title = "Statistical Results for sequencing done on ";
		// Requires feature3 to be non-null; an empty feature3 gives "A and B", otherwise "A, B and
		// C".
		if(feature3.equals(""))
	    	title = title + feature1 + " and " + feature2;
		else
	    	title = title + feature1 + ", " + feature2 + " and " + feature3;
		topPanel.setBorder(BorderFactory.createTitledBorder(title));
		topPanel.add(tableView);
		JLabel label = new JLabel("Total Number of Transitions: ");	
		label.setFont(new Font("Serif", Font.PLAIN, 14));
		label.setForeground(Color.BLUE);
		topPanel.add(totalOccurrences);
		
		JPanel bottomPanel = new JPanel()
		{
	    	public Dimension getPreferredSize(){return new Dimension(570, 95);}
		};
		bottomPanel.setBorder(BorderFactory.createTitledBorder("To view the Excel sheets generated or view the charts, Choose below!"));
		bottomPanel.add(openExcel); bottomPanel.add(showScores);
		bottomPanel.add(openBarChart); bottomPanel.add(openPieChart);
		
		// Rigid areas 540 wide act as line breaks in the panel's flow layout, pushing the next
		// block onto its own row.
		mainPanel.add(comboPanel); mainPanel.add(Box.createRigidArea(new Dimension(540, 5)));
		mainPanel.add(topPanel); mainPanel.add(Box.createRigidArea(new Dimension(540, 5)));
		mainPanel.add(bottomPanel); 
		mainPanel.add(Box.createRigidArea(new Dimension(540, 10)));
		mainPanel.add(showKLAnalysis); mainPanel.add(Box.createRigidArea(new Dimension(10, 1)));
		mainPanel.add(showEntropies); mainPanel.add(Box.createRigidArea(new Dimension(10, 1)));
		mainPanel.add(showAllScores);
		
		return mainPanel;
    }
    
    /**
     * Uses the results and path from the latest combo selection; the button is enabled only after
     * one is made.
     */
    private void showBarChart()
    {
    	new BarCharts(results, typicalTransitions, fileToBeRead);
    }
    
    private void showPieChart()
    {
    	new MyChart_Pie(results, fileToBeRead);
    }
    
    /**
     * Opens a frame titled with the selected file's name, showing that file's score data alongside
     * the typical transitions.
     */
    private void showScores(Vector scoresVO, String postName)
    {
    	JInternalFrame LSFrame =new JInternalFrame("Scores for "+postName, true, true,false,true);
	    ShowScores kl = new ShowScores(LSFrame, scoresVO, typicalTransitions);		    
	    LSFrame.setSize(1060, 645); LSFrame.setLocation(200, 1);
	    LSFrame.getContentPane().add(kl);
	    DesktopPane.mainPane.add(LSFrame);
	    LSFrame.show();
    }
}
