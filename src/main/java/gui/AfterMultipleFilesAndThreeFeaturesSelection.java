/*
 * Builds a Swing panel where the user defines syllables as inclusive FROM–TO ranges on three
 * chosen features. For every selected Excel workbook it then labels each data row with the
 * syllables whose ranges it fits, restores row order and tabulates how often each syllable follows
 * another. init creates the tables and button handlers, and guiPanel lays them out. The start
 * button drives startSequencing, which calls the per-file steps in a fixed order, since each step
 * reads sheets or row IDs the previous one produced and writes the whole workbook back to its
 * file. The allSyllables vector is shared with the add-syllable dialog and the syllable table
 * model, allFilteredIDs carries matched row numbers from the filtering step to the leftover step,
 * and the per-file results end up in one frame per file.
 */
package gui;

import gui.makeAndSequence.SingleResults;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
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

import vo.FinalRowToBeWritten;
import vo.MyCellObject;
import vo.MyFile;
import vo.MyTableCellEditor;
import vo.ResultVO;
import vo.SyllableFeatures;
import vo.TableHeaderRenderer;
import vo.TableRendererLabel;

public class AfterMultipleFilesAndThreeFeaturesSelection extends JPanel {

	
	/**
	 * Hosting frame; Cancel disposes of it, and so does startSequencing once every file has been
	 * processed without an exception.
	 */
	private JInternalFrame internalFrame;
	
	/**
	 * Feature names as Strings; the three indexes select both the column headers shown here and,
	 * shifted by two, the sheet columns read from each workbook.
	 */
	private Vector features;
	
	/**
	 * MyFile entries; their order fixes the file table rows, the processing order and the order in
	 * which result frames open.
	 */
	private Vector allFiles;
	
	private String fileToBeRead;
	
	/**
	 * Positions in features; startSequencing adds 2 to each to get the spreadsheet column, so
	 * index 0 reads sheet column 2.
	 */
	private int feature1Index, feature2Index, feature3Index;
	
	private String feature1, feature2, feature3;
	
	private JTable syllablesTable, filesTable;
	
	private DefaultTableModel syllablesTableModel, filesTableModel;
	
	private JScrollPane syllablesTableView, filesTableView;
	
	private JButton addNew, delete, start, cancel;
	
	/**
	 * Syllables used to classify rows; the add dialog receives this vector, and Delete Marked
	 * replaces it with a new one, so handlers read the field at click time rather than keeping
	 * their own copy.
	 */
	private Vector allSyllables = new Vector();
	
	/**
	 * Fields must be set before init runs, because init reads the feature names and the files;
	 * guiPanel in turn needs the components that init creates.
	 */
	public AfterMultipleFilesAndThreeFeaturesSelection(JInternalFrame internalFrame, Vector features, Vector allFiles, int feature1Index, int feature2Index, int feature3Index) {
		this.internalFrame = internalFrame;
		this.features = features;
		this.allFiles = allFiles;
		this.feature1Index = feature1Index;
		this.feature2Index = feature2Index;
		this.feature3Index = feature3Index;
		init();	
		this.add(guiPanel());
	}
	
	private void init() {
		TableHeaderRenderer headerRenderer = new TableHeaderRenderer();
		TableRendererLabel columnRenderer = new TableRendererLabel(Color.blue, SwingConstants.CENTER, new Font("Helvetica", Font.ITALIC, 14));
		MyTableCellEditor cellEditor = new MyTableCellEditor();
		
		syllablesTableModel = new DefaultTableModel(){
			// Reports the class of the value in row 0 of that column, so JTable picks renderers
			// and editors by type, such as its default checkbox for the Boolean held in the Mark
			// column.
			public Class getColumnClass(int c) {
				return getValueAt(0, c).getClass();
			}
		};
		
		// Casts expect the feature vector to hold Strings; these names become column headers and
		// are passed on to the add dialog and the result frames.
		feature1 = (String)features.elementAt(feature1Index);
		feature2 = (String)features.elementAt(feature2Index);
		feature3 = (String)features.elementAt(feature3Index);
		
		// add all columns
		syllablesTableModel.addColumn("Syllable Name");
		syllablesTableModel.addColumn(feature1 + " - FROM"); // column 1
		syllablesTableModel.addColumn(feature1 + " - TO"); // column 2
		syllablesTableModel.addColumn(feature2 + " - FROM"); // column 3
		syllablesTableModel.addColumn(feature2 + " - TO"); // column 4
		syllablesTableModel.addColumn(feature3 + " - FROM"); // column 5
		syllablesTableModel.addColumn(feature3 + " - TO"); // column 6
		syllablesTableModel.addColumn("Mark"); // column 7
		
		syllablesTable = new JTable(syllablesTableModel);
		
	
		// Keeps the on-screen order equal to the model order, in which column 0 holds the
		// SyllableFeatures object and column 7 the mark read by the delete handler.
		syllablesTable.getTableHeader().setReorderingAllowed(false);
		
		// Columns are looked up by header text, so these strings must match the ones given to
		// addColumn above; the Mark column later gets only a header renderer and keeps the default
		// look for its class.
		TableColumn column = syllablesTable.getColumn("Syllable Name");
		column.setHeaderRenderer(headerRenderer);
		column.setCellRenderer(columnRenderer);
		column.setCellEditor(cellEditor);
		column.setMaxWidth(100);
		column.setPreferredWidth(100);
		
		column = syllablesTable.getColumn(feature1 + " - FROM");
		column.setHeaderRenderer(headerRenderer);
		column.setCellRenderer(columnRenderer);
		column.setCellEditor(cellEditor);
		column.setMaxWidth(185);
		column.setPreferredWidth(185);
		
		column = syllablesTable.getColumn(feature1 + " - TO");
		column.setHeaderRenderer(headerRenderer);
		column.setCellRenderer(columnRenderer);
		column.setCellEditor(cellEditor);
		column.setMaxWidth(185);
		column.setPreferredWidth(185);
		
		column = syllablesTable.getColumn(feature2 + " - FROM");
		column.setHeaderRenderer(headerRenderer);
		column.setCellRenderer(columnRenderer);
		column.setCellEditor(cellEditor);
		column.setMaxWidth(185);
		column.setPreferredWidth(185);
		
		column = syllablesTable.getColumn(feature2 + " - TO");
		column.setHeaderRenderer(headerRenderer);
		column.setCellRenderer(columnRenderer);
		column.setCellEditor(cellEditor);
		column.setMaxWidth(185);
		column.setPreferredWidth(185);
		
		column = syllablesTable.getColumn(feature3 + " - FROM");
		column.setHeaderRenderer(headerRenderer);
		column.setCellRenderer(columnRenderer);
		column.setCellEditor(cellEditor);
		column.setMaxWidth(185);
		column.setPreferredWidth(185);
		
		column = syllablesTable.getColumn(feature3 + " - TO");
		column.setHeaderRenderer(headerRenderer);
		column.setCellRenderer(columnRenderer);
		column.setCellEditor(cellEditor);
		column.setMaxWidth(185);
		column.setPreferredWidth(185);
		
		column = syllablesTable.getColumn("Mark");
		column.setMaxWidth(70);
		column.setHeaderRenderer(headerRenderer);
			
		// Fixed preferred size so the flow layout in guiPanel gives the table the same area
		// whatever its row count.
		syllablesTableView = new JScrollPane(syllablesTable){
			
			public Dimension getPreferredSize() {
				return new Dimension(1270,290);
			}
			
		};
		
		filesTableModel = new DefaultTableModel();
		filesTableModel.addColumn("File Name");
		filesTableModel.addColumn("File PATH");
				
		filesTable = new JTable(filesTableModel);
		
		column = filesTable.getColumn("File Name");
		column.setHeaderRenderer(headerRenderer);
		column.setCellRenderer(columnRenderer);
		column.setMaxWidth(150);
		column.setPreferredWidth(150);
		
		column = filesTable.getColumn("File PATH");
		column.setHeaderRenderer(headerRenderer);
		column.setCellRenderer(columnRenderer);

			
		filesTableView = new JScrollPane(filesTable){
			
			public Dimension getPreferredSize() {
				return new Dimension(1270,100);
			}
			
		};
			
		// One display row per selected file, name then path; startSequencing reads allFiles
		// directly, not this table.
		for(int i=0; i<allFiles.size(); i++) {
			MyFile file = (MyFile)allFiles.elementAt(i);
			Vector newRow = new Vector();
			newRow.addElement(file.getName());
			newRow.addElement(file.getPath());
			filesTableModel.addRow(newRow);
		}
		
		// The leading slash makes getResource search from the classpath root, so the icons must be
		// bundled under resources there.
		URL logoURL = this.getClass().getResource("/resources/add_co.gif");
		addNew = new JButton("Add New Syllable...", new ImageIcon(logoURL));
		addNew.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				JInternalFrame addSyllable = new JInternalFrame("Add New Syllable", true, true, false, true);
				// The dialog gets the live syllable vector and table model plus the three feature
				// names; it is placed on the shared desktop pane, not inside this panel.
				AddNewSyllableThreeFeatures addN = new AddNewSyllableThreeFeatures(addSyllable, allSyllables, syllablesTableModel, feature1, feature2, feature3);
				addSyllable.setSize(400,470);
				addSyllable.setLocation(450,10);
				addSyllable.getContentPane().add(addN);
				DesktopPane.mainPane.add(addSyllable);
				addSyllable.show();
			}
		});
		
		logoURL = this.getClass().getResource("/resources/delete.gif");
		delete = new JButton("Delete Marked", new ImageIcon(logoURL));
		delete.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				Vector toBeDeleted = new Vector(); // syllables which are to be deleted
				Vector tempVector = new Vector(); // syllables which were not marked
				// Walks rows from last to first, so tempVector collects unmarked syllables in
				// reverse table order; the mark cell is unboxed to a boolean, and column 0 must
				// hold the SyllableFeatures object itself.
				for(int i=syllablesTableModel.getRowCount()-1; i>=0; i--) {
					Boolean bool = (Boolean)syllablesTableModel.getValueAt(i,7);
					SyllableFeatures syllable = (SyllableFeatures)syllablesTableModel.getValueAt(i,0);				
					if(bool)
						toBeDeleted.addElement(syllable);
					else
						tempVector.addElement(syllable);
				}
				// Rows are matched by syllable name rather than by position, so any row whose name
				// equals a marked syllable's name is a removal target.
				for(int i=0; i<toBeDeleted.size(); i++) {
					SyllableFeatures syllable = (SyllableFeatures)toBeDeleted.elementAt(i);
					for(int j=0; j<syllablesTableModel.getRowCount(); j++) {
						String syllableName = ((SyllableFeatures)syllablesTableModel.getValueAt(j,0)).getSyllableName();
						if(syllableName.equals(syllable.getSyllableName()))
							syllablesTableModel.removeRow(j);
					}				
				}
				// Replaces the list instead of editing it; the add handler passes this new vector
				// on its next click, and sequencing then visits syllables in this reversed order.
				allSyllables = tempVector;
			}
		});
	
		logoURL = this.getClass().getResource("/resources/registry.gif");
		start = new JButton("Start Sequencing...", new ImageIcon(logoURL));
		start.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				startSequencing();
			}
		});
		
		cancel = new JButton("Cancel");
		cancel.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				internalFrame.dispose();
			}
		});
	}
	
	/**
	 * With no syllables only an error dialog appears; otherwise each file is processed in turn,
	 * and the frame is disposed of and results are shown only after the last file finishes without
	 * an exception.
	 */
	private void startSequencing() { //Here is the core of the sequencing algorithm!
		if(allSyllables.size() == 0) {
			JOptionPane.showMessageDialog(null, "No Syllables Added! Add syllable(s) first to initiate sequencing", "No Syllables Added", JOptionPane.ERROR_MESSAGE);	
		}
		else {
		
			// One entry per file, appended in allFiles order, so showResults can pair result i
			// with file i.
			Vector allResults = new Vector(); // it contains results for individual files
			try {
				// Sheet columns lie two to the right of the feature positions, e.g. feature index
				// 3 is read from column 5; column 1 holds the row ID.
				int index1 = feature1Index + 2; 
				int index2 = feature2Index + 2;
				int index3 = feature3Index + 2;
				
					for(int i=0; i<allFiles.size(); i++) {

					MyFile file = (MyFile)allFiles.elementAt(i);
					String fileToBeRead = file.getPath();
					
					// The stream is closed right after loading because the same path is reopened
					// for writing several times below.
					FileInputStream in = new FileInputStream(fileToBeRead);
					HSSFWorkbook workbook = new HSSFWorkbook(in);
					in.close();
					HSSFSheet sheet = workbook.getSheetAt(0);	
					int lastRowNum = sheet.getLastRowNum();
					// removeSheetAt shifts later sheets down, so both calls at index 1 drop the
					// sheets first at indexes 1 and 2; the merge later reads from index 2, which
					// is the first new syllable sheet only when exactly one sheet is left at index
					// 1.
					workbook.removeSheetAt(1); // removes the sheet at index 1

					// Sheet row 4 gets ID 5 and so on, the same 1-based numbers the later steps
					// compute as i+1 and store as row IDs.
					reNumberTheRowsforIDColumn(workbook, sheet, lastRowNum, fileToBeRead); // writes the row numbers into the ID column (column 1)
					
					workbook.removeSheetAt(1); // removes the next sheet now at index 1
					FileOutputStream fOut = new FileOutputStream(fileToBeRead); // rewritten only once both removals have worked
					workbook.write(fOut);
					fOut.close();

					// Created fresh for each file; a row that fits several syllables is recorded
					// once per matching syllable.
					Vector allFilteredIDs = new Vector(); // is a container of IDs for all the syllables which are filtered out to individual sheets

					// creates sheets for all user's syllables along-with filtering of data
					for(int j=0; j<allSyllables.size(); j++) {
						SyllableFeatures syllable = (SyllableFeatures)allSyllables.elementAt(j);
						// Syllable sheets are appended in allSyllables order, each named after its
						// syllable, and that order decides how rows with equal IDs stay ordered
						// after the sort.
						filterSyllableFromSpreadSheet(syllable, workbook, sheet, fileToBeRead, lastRowNum, allFilteredIDs, index1, index2, index3); 
					}

					// creates sheet for the left rows: those which match no syllable and so were not filtered out
					createTheLeftSyllablesSpreadSheet(workbook, sheet, fileToBeRead, lastRowNum, allFilteredIDs, index1, index2, index3); 

					// merge all the syllables from all sheets together
					Vector mergedSyllables = mergeAllSyllablesFromSpreadSheetsTogether(workbook, sheet, fileToBeRead, allSyllables.size()+1); 
				
					// sorts all merged syllables together
					Vector sortedMergedSyllables = sortAllMergedSyllablesTogether(mergedSyllables);

					// writes all the vector contents on a single sheet
					writeMergedSyllables(sortedMergedSyllables, workbook, sheet, fileToBeRead);

					// extracts syllable transitions from the vector
					Vector syllableTransitions = getSyllableTransitions(sortedMergedSyllables);
					
					// sorts syllable transitions from the vector
					Vector sortedSyllableTransitions = sortSyllableTransitions(syllableTransitions);

					// creates a sheet which contains syllable transitions along with their occurrences and probabilities and returns a vector
					Vector results = createTransitionalProbabilitiesSheet(sortedSyllableTransitions, workbook, fileToBeRead);
				
					// adds the vector "results" to the "allResults" vector
					allResults.addElement(results);

				}

				// dispose of internal frame
				internalFrame.dispose();

				// show results
				showResults(allResults, allFiles);

			}
			catch(Exception exc) {
				// Any exception stops processing of the remaining files and is reported. The frame
				// stays open and no results are shown.
				System.err.println("Error in startSequencing function! Check it out dumb head!");
				// The exception text is appended so the user sees its cause; files handled before
				// the failure have already been rewritten on disk.
				JOptionPane.showMessageDialog(null, "Error sequencing the files!\n" + exc, "Sequencing Error", JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * Frames cascade by 20 pixels per file, e.g. the third file (i=2) opens at x=290, y=41, so
	 * they do not cover each other exactly.
	 */
	private void showResults(Vector allResults, Vector allFiles) {
		// One results frame per file, as the single-file screens show them.
		for(int i=0; i<allFiles.size(); i++) {
			JInternalFrame intFrame = new JInternalFrame("Results", true, true, false, true);
			SingleResults res = new SingleResults(intFrame, (Vector)allResults.elementAt(i),
					((MyFile)allFiles.elementAt(i)).getPath(), feature1, feature2, feature3);
			intFrame.setSize(600, 595);
			intFrame.setLocation(250 + 20*i, 1 + 20*i);
			intFrame.getContentPane().add(res);
			DesktopPane.mainPane.add(intFrame);
			intFrame.show();
		}
	}

	/**
	 * Reads the three feature cells of every row from index 4 to lastRowNum into MyCellObjects,
	 * keeps those inside the syllable's ranges and writes them to a new sheet named after the
	 * syllable, with columns ID, three values and name; rows 0 to 3 are never read, and any
	 * failure is rethrown.
	 */
	private void filterSyllableFromSpreadSheet(SyllableFeatures syllable, HSSFWorkbook workbook, HSSFSheet sheet, String fileToBeRead, int lastRowNum, Vector allFilteredIDs, int index1, int index2, int index3) {
		try {
			Vector featuresData = new Vector(); // will contain a MyCellObject for every data row
			for(int i=4; i<=lastRowNum; i++) {
					HSSFRow row = sheet.getRow(i);
					HSSFCell firstFeatureExcelCell = row.getCell((short) index1);
					HSSFCell secondFeatureExcelCell = row.getCell((short) index2);
					HSSFCell thirdFeatureExcelCell = row.getCell((short) index3);
					double firstFeature = firstFeatureExcelCell.getNumericCellValue();
					double secondFeature = secondFeatureExcelCell.getNumericCellValue();
					double thirdFeature = thirdFeatureExcelCell.getNumericCellValue();
					MyCellObject myCellObject = new MyCellObject();
					myCellObject.setRowIndex(i+1); // referring to actual excelRow
					myCellObject.setFirstFeatureValue(firstFeature);
					myCellObject.setSecondFeatureValue(secondFeature);
					myCellObject.setThirdFeatureValue(thirdFeature);
					featuresData.addElement(myCellObject);		
			}
			// filter data from the 'featuresData' vector
			Vector filtered = filterData(featuresData, syllable, allFilteredIDs);
			// create new sheet
			HSSFSheet sh = workbook.createSheet(syllable.getSyllableName());
			// write filtered data elementwise
			for(int j=0; j<filtered.size(); j++) {
				// Destination rows start at 0 with no header row, which is what the merge expects
				// when it reads every row from 0 to lastRowNum.
				HSSFRow row = sh.createRow((short)j);				
				MyCellObject obj = (MyCellObject)filtered.elementAt(j);
				// now write this to excelSheet
				HSSFCell excelCell = row.createCell((short)0);
				excelCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
				excelCell.setCellValue(obj.getRowIndex());
				// feature 1
				excelCell = row.createCell((short)1);
				excelCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
				excelCell.setCellValue(obj.getFirstFeatureValue());
				// feature 2
				excelCell = row.createCell((short)2);
				excelCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
				excelCell.setCellValue(obj.getSecondFeatureValue());
				// feature 3
				excelCell = row.createCell((short)3);
				excelCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
				excelCell.setCellValue(obj.getThirdFeatureValue());
				// write syllable name
				excelCell = row.createCell((short)4);
				excelCell.setCellType(HSSFCell.CELL_TYPE_STRING);
				excelCell.setCellValue(syllable.getSyllableName());					
			}				
			// The whole workbook, with every sheet added so far, overwrites the source file after
			// each syllable.
			FileOutputStream fOut = new FileOutputStream(fileToBeRead);
			workbook.write(fOut);
			fOut.flush();
			fOut.close();
		}
		catch(Exception e) {
			// A failure here is passed on, so the caller stops before the merge reads the wrong
			// sheets.
			System.out.println("!! Bang !! xlRead() : " + e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * Keeps a row only when all three values lie inside their inclusive ranges, e.g. FROM 2.0 and
	 * TO 5.0 accept 2.0 and 5.0 but not 5.01; a FROM above its TO matches nothing. Each kept row's
	 * ID is also appended to allFilteredIDs, which the caller shares across all syllables of a
	 * file.
	 */
	private Vector filterData(Vector data, SyllableFeatures syllable, Vector allFilteredIDs) {
		Vector vector = new Vector();
		double firstFeatureFrom = syllable.getFirstFeatureFROM();
		double firstFeatureTo = syllable.getFirstFeatureTO();
		double secondFeatureFrom = syllable.getSecondFeatureFROM();
		double secondFeatureTo = syllable.getSecondFeatureTO();
		double thirdFeatureFrom = syllable.getThirdFeatureFROM();
		double thirdFeatureTo = syllable.getThirdFeatureTO();

		for(int i=0; i<data.size(); i++) {
			MyCellObject cell = (MyCellObject)data.elementAt(i);
			double firstValue = cell.getFirstFeatureValue();
			double secondValue = cell.getSecondFeatureValue();
			double thirdValue = cell.getThirdFeatureValue();
			if(firstValue>=firstFeatureFrom && firstValue<=firstFeatureTo) {
				if(secondValue>=secondFeatureFrom && secondValue<=secondFeatureTo) {
					if(thirdValue>=thirdFeatureFrom && thirdValue<=thirdFeatureTo) {
						vector.addElement(cell);
						allFilteredIDs.addElement(new Integer(cell.getRowIndex()));
					}
				}
			}
		}	
		return vector;
	}

	/**
	 * Errors are printed and swallowed here, so the caller carries on with the workbook in
	 * whatever state it reached.
	 */
	private void reNumberTheRowsforIDColumn(HSSFWorkbook workbook, HSSFSheet sheet, int lastRowNum, String fileToBeRead) {
		try {
			for(int i=4; i<=lastRowNum; i++) {
					HSSFRow row = sheet.getRow(i);
					HSSFCell cell = row.getCell((short)1);
					cell.setCellValue(i+1);
			}
			FileOutputStream fOut = new FileOutputStream(fileToBeRead);
			workbook.write(fOut);
			fOut.flush();
			fOut.close();
		}
		catch(Exception e) {
			System.err.println("Hey man, there's a mistake, hold on!");
		}

	}

	/**
	 * Copies each data row whose ID no syllable matched into a sheet named NEW, in the same
	 * five-column layout with NEW as the name. The sheet is created before the try, so it exists
	 * even if reading fails, and the merge counts it as the last of allSyllables.size()+1 sheets.
	 */
	private void createTheLeftSyllablesSpreadSheet(HSSFWorkbook workbook, HSSFSheet sheet, String fileToBeRead, int lastRowNum, Vector allFilteredIDs, int index1, int index2, int index3) {
		int j=0, i;
		HSSFSheet sh = workbook.createSheet("NEW");
		try {			
			for(i=4; i<=lastRowNum; i++) {
				// IDs are checked as i+1, the numbering filterSyllableFromSpreadSheet stored, so
				// sheet row 10 is looked up as 11.
				if(!alreadyFiltered(i+1, allFilteredIDs)) {
					HSSFRow row = sheet.getRow(i);
					HSSFCell firstFeatureExcelCell = row.getCell((short) index1);
					HSSFCell secondFeatureExcelCell = row.getCell((short) index2);
					HSSFCell thirdFeatureExcelCell = row.getCell((short) index3);
					double firstValue = firstFeatureExcelCell.getNumericCellValue();
					double secondValue = secondFeatureExcelCell.getNumericCellValue();
					double thirdValue = thirdFeatureExcelCell.getNumericCellValue();
					// j counts only copied rows, so the NEW sheet has no gaps where matched rows
					// were skipped.
					row = sh.createRow((short)j);
					// Set the value to the destination cells
					// Index
					HSSFCell writeCell = row.createCell((short)0);
					writeCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
					writeCell.setCellValue(i+1);
					//First
					writeCell = row.createCell((short)1);
					writeCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
					writeCell.setCellValue(firstValue);
					//Second
					writeCell = row.createCell((short)2);
					writeCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
					writeCell.setCellValue(secondValue);
					//Third
					writeCell = row.createCell((short)3);
					writeCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
					writeCell.setCellValue(thirdValue);
					// Syllable
					writeCell = row.createCell((short)4);
					writeCell.setCellType(HSSFCell.CELL_TYPE_STRING);
					writeCell.setCellValue("NEW");
					j++;
				}
			}
			FileOutputStream fOut = new FileOutputStream(fileToBeRead);
			workbook.write(fOut);
			fOut.flush();
			fOut.close();
		}
		catch(Exception e) {
			System.err.println("Error in function \"createTheLeftSyllablesSpreadSheet\"!");
		}
	}

	/**
	 * Linear scan over every recorded ID; duplicates from overlapping syllables do not change the
	 * answer.
	 */
	private boolean alreadyFiltered(int index, Vector allFiteredIDS) {
		for(int i=0; i<allFiteredIDS.size(); i++) {
			if(index == ((Integer)allFiteredIDS.elementAt(i)).intValue())
				return true;
		}
		return false;
	}

	/**
	 * Reads numberOfSpreadSheets sheets from workbook index 2 onward, the syllable sheets then
	 * NEW, and turns each row into a FinalRowToBeWritten. The output is grouped by sheet, not by
	 * ID, so the caller sorts it, and any failure is rethrown so startSequencing stops.
	 */
	private Vector mergeAllSyllablesFromSpreadSheetsTogether(HSSFWorkbook workbook, HSSFSheet sheet, String fileToBeRead, int numberOfSpreadSheets) {
		Vector mergedSyllables = new Vector();
		try {
			for(int i=0; i<numberOfSpreadSheets; i++) {
				HSSFSheet currentSheet = workbook.getSheetAt(i+2);
				int lastRowNum = currentSheet.getLastRowNum();
				// skip empty sheets; a sheet with a single row still has lastRowNum 0
				if(currentSheet.getPhysicalNumberOfRows()!=0) {
				// Every row from 0 to lastRowNum needs all five cells, as the sheet writers above
				// create them.
				for(int j=0; j<=lastRowNum; j++) {
					HSSFRow row = currentSheet.getRow(j);
					// index
					HSSFCell indexExcelCell= row.getCell((short) 0);
					// first
					HSSFCell firstFeatureExcelCell = row.getCell((short) 1);
					//second
					HSSFCell secondFeatureExcelCell = row.getCell((short) 2);
					//third
					HSSFCell thirdFeatureExcelCell = row.getCell((short) 3);
					// syllable
					HSSFCell syllableExcelCell = row.getCell((short) 4);		
					double index = indexExcelCell.getNumericCellValue();
					double firstValue = firstFeatureExcelCell.getNumericCellValue();
					double secondValue = secondFeatureExcelCell.getNumericCellValue();
					double thirdValue = thirdFeatureExcelCell.getNumericCellValue();
					String syllableName = syllableExcelCell.getStringCellValue();
					FinalRowToBeWritten data = new FinalRowToBeWritten();
					// IDs are stored as numeric cells and cast back to int here.
					data.setID((int)index);
					data.setSyllableName(syllableName);
					data.setFirstFeatureValue(firstValue);
					data.setSecondFeatureValue(secondValue);
					data.setThirdFeatureValue(thirdValue);
					mergedSyllables.addElement(data);
				}
				}
			}
			return mergedSyllables;
		}
		catch(Exception e) {
			System.err.println("Error in merging sheets!");
			throw new RuntimeException(e);
		}
	}

	/**
	 * Insertion sort ascending by ID that moves an element only while its left neighbour is
	 * strictly greater, so IDs 7, 5a, 5b become 5a, 5b, 7 and equal IDs keep their sheet order.
	 * This restores the source row order, with a row that fits several syllables appearing once
	 * per syllable.
	 */
	private Vector sortAllMergedSyllablesTogether(Vector mergedSyllables) {
		Vector sortedMergedSyllables = new Vector();

		// Convert Vector to Array
		FinalRowToBeWritten[] obj = new FinalRowToBeWritten[mergedSyllables.size()];
		for (int p=0; p < obj.length; p++) obj[p] = (FinalRowToBeWritten)mergedSyllables.elementAt(p);

		// Insertion sort by ID
    		for (int i=1; i < obj.length; i++) {
        		for (int j = i; j > 0 && (obj[j-1].getID()>obj[j].getID()); j--) {
				FinalRowToBeWritten temp = obj[j];
        	    		obj[j] = obj[j-1];
				obj[j-1] = temp;
			}
		}
		// End of sorting algorithm

		// Converting back to Vector
		sortedMergedSyllables.removeAllElements();
		for (int k=0; k<obj.length; k++) {
			sortedMergedSyllables.addElement(obj[k]);
		}
		return sortedMergedSyllables;
	}

	/**
	 * Writes the sorted rows to a new Sequenced sheet in the five-column layout; errors are
	 * printed and swallowed, so the transition steps still run on the in-memory vector.
	 */
	private void writeMergedSyllables(Vector sortedMergedSyllables, HSSFWorkbook workbook, HSSFSheet sheet, String fileToBeRead) {
		HSSFSheet sh = workbook.createSheet("Sequenced");
		try {
			for(int i=0; i<sortedMergedSyllables.size(); i++) {
				HSSFRow row = sh.createRow((short)i);				
				FinalRowToBeWritten obj = (FinalRowToBeWritten)sortedMergedSyllables.elementAt(i);
				// write index
				HSSFCell writeCell = row.createCell((short)0);
				writeCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
				writeCell.setCellValue(obj.getID());
				// write first
				writeCell = row.createCell((short)1);
				writeCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
				writeCell.setCellValue(obj.getFirstFeatureValue());
				// write second
				writeCell = row.createCell((short)2);
				writeCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
				writeCell.setCellValue(obj.getSecondFeatureValue());
				// write third
				writeCell = row.createCell((short)3);
				writeCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
				writeCell.setCellValue(obj.getThirdFeatureValue());
				// write syllable 
				writeCell = row.createCell((short)4);
				writeCell.setCellType(HSSFCell.CELL_TYPE_STRING);
				writeCell.setCellValue(obj.getSyllableName());
			}
			FileOutputStream fOut = new FileOutputStream(fileToBeRead);
			workbook.write(fOut);
			fOut.flush();
			fOut.close();
		}
		catch(Exception e) {
			System.err.println("Error in writing merged sheets!");
		}
	}

	/**
	 * Joins each row's name with the next one's as first-second, so n rows give n-1 transitions:
	 * names A, B, A give A-B and B-A. With zero rows, size()-1 is -1 and the loop does not run.
	 */
	private Vector getSyllableTransitions(Vector sortedMergedSyllables) {
		Vector syllableTransitions = new Vector();
		for(int i=0; i<sortedMergedSyllables.size()-1; i++) {
			FinalRowToBeWritten obj1 = (FinalRowToBeWritten)sortedMergedSyllables.elementAt(i);
			FinalRowToBeWritten obj2 = (FinalRowToBeWritten)sortedMergedSyllables.elementAt(i+1);
			String transition = obj1.getSyllableName() + "-" + obj2.getSyllableName();
			syllableTransitions.addElement(transition);
		}
		return syllableTransitions;
	}

	/**
	 * Insertion sort that shifts greater elements right until the key fits; the strict
	 * greater-than test keeps equal strings in input order.
	 */
	private Vector sortSyllableTransitions(Vector syllableTransitions) {
		Vector sortedSyllableTransitions = new Vector(); 
		// Convert Vector to Array, insertion sort it, then convert back
		Object[] A = new Object[syllableTransitions.size()];
		for(int p=0; p<A.length; p++) 
			A[p] = syllableTransitions.elementAt(p);
    		for (int j = 1; j < A.length; j++) {        		
			Object key = A[j];
			int i = j - 1;
			while ((i >= 0) && compare(A[i],key)>0) { 
				A[i+1] = A[i];
				i--;
			}
			A[i+1] = key; 
    		}
		// Convert back to Vector from Array
		for(int k=0; k<A.length; k++) {
			sortedSyllableTransitions.addElement(A[k]);
		}
		return sortedSyllableTransitions;
	}

	/**
	 * Both strings are uppercased before compareTo, so a-B and A-B rank as equal; only Strings may
	 * be passed.
	 */
	private int compare(Object a, Object b) { // case-insensitive string comparison
		String first = ((String)a).toString().toUpperCase();
		String second = ((String)b).toString().toUpperCase();
		return first.compareTo(second);
	}

	/**
	 * Writes one row per distinct transition holding its text, count and probability. The returned
	 * ResultVO list follows the same order. Exceptions are passed on to the caller.
	 */
	private Vector createTransitionalProbabilitiesSheet(Vector sortedSyllableTransitions, HSSFWorkbook workbook, String fileToBeRead) {
		Vector results = new Vector();
		int counter=1;
		boolean flag = false;
		int i=0;
		try {			
			HSSFSheet sh = workbook.createSheet("Probabilities");
			// total is the number of transitions in this file and the denominator of every
			// probability.
			int j=0, total = sortedSyllableTransitions.size();
			// the transitions are sorted, so equal ones are adjacent
			while(i<sortedSyllableTransitions.size()) {
				String transition = (String)sortedSyllableTransitions.elementAt(i);
				// indexOf and lastIndexOf bracket the run of identical strings, so count is its
				// length: A-B, A-B, B-A gives A-B count 2 with probability 2/3 (about 0.667), then
				// B-A count 1 with probability 1/3.
				int firstIndex = sortedSyllableTransitions.indexOf(transition);
				int lastIndex = sortedSyllableTransitions.lastIndexOf(transition);
				int count = lastIndex - firstIndex + 1;
				double probability = ((double)count)/total;
				ResultVO resultVO = new ResultVO();
				resultVO.setTransition(transition);
				resultVO.setNumberOfOccurrences(count);
				resultVO.setProbability(probability);
				results.add(resultVO);
				HSSFRow row = sh.createRow((short)j);
				// write transition
				HSSFCell writeCell = row.createCell((short)0);
				writeCell.setCellType(HSSFCell.CELL_TYPE_STRING);
				writeCell.setCellValue(transition);
				// write count
				writeCell = row.createCell((short)1);
				writeCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
				writeCell.setCellValue(count);
				// write probability
				writeCell = row.createCell((short)2);
				writeCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
				writeCell.setCellValue(probability);
				// Jumps past the run so each distinct transition gets one row, with j as the next
				// free output row; with no transitions the loop never runs and nothing is divided
				// by zero.
				i=lastIndex+1;
				j++;
			}
			FileOutputStream fOut = new FileOutputStream(fileToBeRead);
			workbook.write(fOut);
			fOut.flush();
			fOut.close();
		}
		catch(Exception e)
		{				
			throw new RuntimeException(e);
		}
		return results;
	}

	/**
	 * JPanel's default flow layout wraps components by width, so the wide rigid areas act as line
	 * breaks and spacers inside the fixed preferred sizes.
	 */
	private JPanel guiPanel() {
		JPanel mainPanel = new JPanel(){
			public Dimension getPreferredSize() {
				return new Dimension(1310,770);
			}
		};
		
		JPanel topPanel = new JPanel(){
			
			public Dimension getPreferredSize() {
				return new Dimension(1290,360);
			}
			
		};
		topPanel.setBorder(BorderFactory.createTitledBorder("List of all Syllables To Be Sequenced"));
		topPanel.add(syllablesTableView);
		
		// A strut 1280 wide in a panel 1290 wide leaves no room beside it, which pushes addNew
		// onto a new line.
		topPanel.add(Box.createRigidArea(new Dimension(1280,1)));
		
		topPanel.add(addNew);
		
		// This spacer puts Delete Marked well to the right of Add New on the same line.
		topPanel.add(Box.createRigidArea(new Dimension(960,1)));
		topPanel.add(delete);
		
		JPanel bottomPanel = new JPanel(){
			
			public Dimension getPreferredSize() {
				return new Dimension(1290,150); // width, height
			}
			
		};
		bottomPanel.add(filesTableView);
		bottomPanel.setBorder(BorderFactory.createTitledBorder("Excel Files Selected"));
							
		mainPanel.add(topPanel);
		mainPanel.add(Box.createRigidArea(new Dimension(1200,5)));		
		mainPanel.add(bottomPanel);
		mainPanel.add(Box.createRigidArea(new Dimension(1200,5)));
		mainPanel.add(start);
		mainPanel.add(Box.createRigidArea(new Dimension(400,1)));
		mainPanel.add(cancel);
		
		
		return mainPanel;
				
	}

}
