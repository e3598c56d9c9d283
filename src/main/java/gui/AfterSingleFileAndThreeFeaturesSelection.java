/*
 * Swing panel where the user defines syllables as FROM–TO value ranges on three chosen features,
 * then sequences the rows of the first sheet of an Excel workbook read with HSSF. On start, each
 * data row is copied to one sheet per syllable whose ranges it falls in, and rows matching none go
 * to a "NEW" sheet. These sheets are merged back in main-sheet row order into a "Sequenced" sheet,
 * and transitions between adjacent rows are counted into a "Probabilities" sheet. The results then
 * open in a new internal frame. The allSyllables vector and the table model are shared with the
 * add dialog, and each step saves the whole workbook back to the same file, so the steps must run
 * in the order startSequencing gives them.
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
import vo.MyTableCellEditor;
import vo.ResultVO;
import vo.SyllableFeatures;
import vo.TableHeaderRenderer;
import vo.TableRendererLabel;

/** Allows the user to create the syllables, select them at its discretion and then
 * press the start sequencing button and thus generate the sequence -> and another table giving the
 * probablities of each transition is created. Three features are used in this sequencing process */
public class AfterSingleFileAndThreeFeaturesSelection extends JPanel {
	/**
	 * Frame that hosts this panel; Cancel disposes it, and so does a sequencing run that finishes
	 * without an exception.
	 */
	private JInternalFrame internalFrame;
	/**
	 * Feature names; the three indices pick names from it for the headers, and each index plus 2
	 * gives that feature's column in the main sheet.
	 */
	private Vector features;
	private String fileToBeRead;
	private int feature1Index, feature2Index, feature3Index;
	private String feature1, feature2, feature3;
	private JTable syllablesTable;
	private DefaultTableModel tableModel;
	private JScrollPane tableView;
	private JButton addNew, delete, start, cancel;
	/**
	 * SyllableFeatures defined so far. Each add dialog gets the object current when it opens, and
	 * Delete replaces it with a new vector rather than editing it. Its order sets the order in
	 * which syllable sheets are created.
	 */
	private Vector allSyllables = new Vector();
	/** Create AfterSingleFileAndThreeFeaturesSelection object
	 * @param internalFrame - JInternalFrame object being passed
	 * @param features - features vector as placed in the first spreadsheet in the Excel file
	 * @param fileToBeRead - the path of the Excel File to be read
	 * @param feature1Index - index of feature1 in the features vector
	 * @param feature2Index - index of feature2 in the features vector
	 * @param feature3Index - index of feature3 in the features vector */
	public AfterSingleFileAndThreeFeaturesSelection(JInternalFrame internalFrame, Vector features,
															String fileToBeRead, int feature1Index, int feature2Index, int feature3Index) {
		this.internalFrame = internalFrame;																	
		this.features = features;
		this.fileToBeRead = fileToBeRead;
		this.feature1Index = feature1Index;
		this.feature2Index = feature2Index;
		this.feature3Index = feature3Index;
		// init must run before guiPanel, because guiPanel adds the scroll pane and buttons that
		// init creates.
		init();
		add(guiPanel());                  // make all necessary GUI comonents
	}
	// Initialise all swing components
	private void init() {
		// Cosmetic stuffs Starts
		TableHeaderRenderer headerRenderer=new TableHeaderRenderer(); 
		// One renderer and one editor instance are shared by all seven text columns.
		TableRendererLabel columnRenderer=new TableRendererLabel(Color.blue, SwingConstants.CENTER, new Font("Helvetica", Font.ITALIC, 14));
		MyTableCellEditor cellEditor=new MyTableCellEditor();
		// Cosmetic stuffs Ends
		tableModel = new DefaultTableModel() {
			// The class comes from the value in row 0, so JTable picks renderers by the stored
			// type; for example, the Boolean kept in the Mark column is drawn as a check box.
			public Class getColumnClass(int c) {
				return getValueAt(0, c).getClass();
			}
		};
		// List of headers in the tableModel Starts
		feature1 = (String) features.elementAt(feature1Index);
		feature2 = (String) features.elementAt(feature2Index);
		feature3 = (String) features.elementAt(feature3Index);
		
		// Column order is fixed: column 0 holds the SyllableFeatures object and column 7 the
		// Boolean mark, and the delete code reads them by these positions.
		tableModel.addColumn("Syllable Name");
		tableModel.addColumn(feature1+" - FROM");
		tableModel.addColumn(feature1+" - TO");
		tableModel.addColumn(feature2+" - FROM");
		tableModel.addColumn(feature2+" - TO");
		tableModel.addColumn(feature3+" - FROM");
		tableModel.addColumn(feature3+" - TO");
		tableModel.addColumn("Mark");
		// SyllablesTable components - Starts
		syllablesTable = new JTable(tableModel);
		syllablesTable.getTableHeader().setReorderingAllowed(false);
		
		// Columns are found by their header text, so these lookups must build exactly the same
		// strings as the addColumn calls above.
		TableColumn column=syllablesTable.getColumn("Syllable Name");
		column.setHeaderRenderer(headerRenderer);
		column.setCellRenderer(columnRenderer);
		column.setCellEditor(cellEditor);
		column.setMaxWidth(100);
		column.setPreferredWidth(100);
		
		column=syllablesTable.getColumn(feature1+" - FROM");
		column.setHeaderRenderer(headerRenderer);
		column.setCellRenderer(columnRenderer);
		column.setCellEditor(cellEditor);
		column.setMaxWidth(185);
		column.setPreferredWidth(185);
		
		column=syllablesTable.getColumn(feature1+" - TO");
		column.setHeaderRenderer(headerRenderer);
		column.setCellRenderer(columnRenderer);
		column.setCellEditor(cellEditor);
		column.setMaxWidth(185);
		column.setPreferredWidth(185);
		
		column=syllablesTable.getColumn(feature2+" - FROM");
		column.setHeaderRenderer(headerRenderer);
		column.setCellRenderer(columnRenderer);
		column.setCellEditor(cellEditor);
		column.setMaxWidth(185);
		column.setPreferredWidth(185);
		
		column=syllablesTable.getColumn(feature2+" - TO");
		column.setHeaderRenderer(headerRenderer);
		column.setCellRenderer(columnRenderer);
		column.setCellEditor(cellEditor);
		column.setMaxWidth(185);
		column.setPreferredWidth(185);
		
		column=syllablesTable.getColumn(feature3+" - FROM");
		column.setHeaderRenderer(headerRenderer);
		column.setCellRenderer(columnRenderer);
		column.setCellEditor(cellEditor);
		column.setMaxWidth(185);
		column.setPreferredWidth(185);
		
		column=syllablesTable.getColumn(feature3+" - TO");
		column.setHeaderRenderer(headerRenderer);
		column.setCellRenderer(columnRenderer);
		column.setCellEditor(cellEditor);
		column.setMaxWidth(185);
		column.setPreferredWidth(185);
		
		// Mark keeps the default renderer and editor, so the class-based choice from
		// getColumnClass applies to it.
		column=syllablesTable.getColumn("Mark");
		column.setMaxWidth(70);
		column.setHeaderRenderer(headerRenderer);
		
		// Now the JScrollPane
		tableView = new JScrollPane(syllablesTable){
			public Dimension getPreferredSize() {
				return new Dimension(1270, 340);
			}
		};
		// Next goes the buttons - addNew and delete
		URL logoURL = getClass().getResource("/resources/add_co.gif");
		addNew = new JButton("Add New Syllable...", new ImageIcon(logoURL));
		addNew.addActionListener(new ActionListener() {		
			public void actionPerformed(ActionEvent e) {
				// The dialog receives this panel's allSyllables and tableModel objects, which are
				// the same ones the Delete and Start buttons read.
				JInternalFrame addSyllable = new JInternalFrame("Add New Syllable", true, true, false, true);
				AddNewSyllableThreeFeatures addN = new AddNewSyllableThreeFeatures(addSyllable,
																					allSyllables, tableModel, feature1, feature2, feature3);
				addSyllable.setSize(400, 470);
				addSyllable.setLocation(450, 10);
				addSyllable.getContentPane().add(addN);
				DesktopPane.mainPane.add(addSyllable);
				addSyllable.show();
			}
		});
		
		logoURL = getClass().getResource("/resources/delete.gif");
		delete = new JButton("Delete Marked", new ImageIcon(logoURL));
		// the deletion code
		delete.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Vector toBeDeleted = new Vector();		// to keep all the marked cells together
				Vector tempVector = new Vector();
				// Walks the rows bottom to top and splits the syllables into marked and kept. For
				// example, rows A, B, C with B marked give toBeDeleted [B] and tempVector [C, A].
				// tempVector then replaces allSyllables, so the kept syllables end up in reverse
				// table order.
				for(int i=tableModel.getRowCount()-1; i>=0; i--) {
					Boolean bool = (Boolean) tableModel.getValueAt(i, 7);
					SyllableFeatures syllable = (SyllableFeatures) tableModel.getValueAt(i, 0);
					if(bool)
						toBeDeleted.addElement(syllable);
					else
						tempVector.addElement(syllable);
				}
					// ...according to that Vector, delete from the Table
					for(int i=0; i<toBeDeleted.size(); i++) {
						SyllableFeatures syllable = (SyllableFeatures) toBeDeleted.elementAt(i);
						// Rows are matched by syllable name, so every row carrying a marked name
						// is a candidate for removal.
						for(int j=0; j<tableModel.getRowCount(); j++) {
							String syllableName = ((SyllableFeatures) tableModel.getValueAt(j, 0)).getSyllableName();
							if(syllableName.equals(syllable.getSyllableName()))
								tableModel.removeRow(j);
						}
					}
				// also, delete from the Vector
				allSyllables = tempVector;
			}
		});
		// the start button
			// firstly, the observation that if allSyllables.size() == 0, then msgbox
		logoURL = getClass().getResource("/resources/registry.gif");
		start = new JButton("Start Sequencing...", new ImageIcon(logoURL));
		start.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				startSequencing();
			}
		});
		// cancel button
		cancel = new JButton("Cancel");
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Cancel only closes the frame; the workbook is not opened.
				internalFrame.dispose();
			}
		});
	}
	// starts when "start sequencing" button is pressed
	private void startSequencing() {
		// Sequencing needs at least one syllable; with none, only the error dialog is shown and
		// the file is not opened.
		if(allSyllables.size() == 0)
			JOptionPane.showMessageDialog(null, "No Syllables Added! Add syllable(s) first to initiate sequencing",
												"No Syllables Added", JOptionPane.ERROR_MESSAGE);
		else {
			try {
				// The whole workbook is loaded into memory, and the input stream is closed before
				// the later steps overwrite the same path.
				FileInputStream in = new FileInputStream(fileToBeRead);
				HSSFWorkbook workbook = new HSSFWorkbook(in);
				in.close();
				HSSFSheet mainSheet1 = workbook.getSheetAt(0);
				// Captured before any edits and used as the inclusive upper row bound by every
				// later step.
				int lastRowNum = mainSheet1.getLastRowNum();
				// The merge step reads the created sheets starting at index 2. So after this
				// removal and the one below, exactly two sheets must come before them, which means
				// the workbook must start with four sheets.
				workbook.removeSheetAt(1);
				
				// STEPS to be followed Starts
				reNumberTheRowsforIDColumn(workbook,
												mainSheet1, lastRowNum, fileToBeRead);
				// Renumbering has already saved the workbook with only the first removal applied;
				// this second removal is saved by the write just below.
				workbook.removeSheetAt(1);
				// the file is rewritten only once both removals have worked, so it never stays empty
				FileOutputStream fOut = new FileOutputStream(fileToBeRead);
				workbook.write(fOut);
				fOut.close();
				// Features sit two columns to the right of their position in the features vector;
				// for example, the feature at position 0 is read from column 2, and column 1 holds
				// the ID that renumbering sets.
				int index1 = feature1Index+2;   // column index of "feature1"
				int index2 = feature2Index+2;   // column index of "feature2"
				int index3 = feature3Index+2;   // column index of "feature3"
				// Collects the 1-based row numbers matched by any syllable, once per matching
				// syllable, so the NEW sheet can leave them out.
				Vector allFilteredIDs = new Vector();
				
				// One sheet is appended per syllable, in allSyllables order; a row that fits
				// several syllables is copied to each of their sheets.
				for(int i=0; i<allSyllables.size(); i++) {
					SyllableFeatures syllable = (SyllableFeatures) allSyllables.elementAt(i);
					// this module takes care of creation of new spreadsheets and writing syllable after syllable
					filterSyllableFromSpreadSheet(syllable,
															workbook, 
															mainSheet1, 
															fileToBeRead, 
															lastRowNum, 
															allFilteredIDs,
															index1,
															index2,
															index3); 
				}
				// Must run after every filter, since it needs the complete allFilteredIDs. Its
				// sheet comes last, which is why the merge step counts one extra sheet.
				createTheLeftSyllablesSpreadSheet(workbook,
														mainSheet1,
														fileToBeRead,
														lastRowNum,
														allFilteredIDs,
														index1,
														index2,
														index3);				
				// Merging syllables takes place in this module - returns a Vector containing the Final Syllables
				 // ...in order -- this still needs to be written in the spreadsheet
				Vector mergedSyllables = mergeAllSyllablesFromSpreadSheetsTogether(workbook,
																							   mainSheet1,
																							   fileToBeRead,
																							   allSyllables.size()+1);  // because the "NEW" sheet is also there
				// Sorting by ID puts the merged rows back in main-sheet row order.
				Vector sortedMergedSyllables = sortAllMergedSyllablesTogether(mergedSyllables);
							writeMergedSyllables(sortedMergedSyllables,
							                                workbook,
							                                mainSheet1,
							                                fileToBeRead);
			   // Transitions are taken from neighbouring rows of the sorted sequence, so a
			   // syllable's transitions depend on which rows sit next to its rows.
			   Vector syllableTransitions = getSyllableTransitions(sortedMergedSyllables);
			   // now sort all the elements in the syllableTransitions vector
			   Vector sortedSyllableTransitions = sortSyllableTransitions(syllableTransitions);
			   Vector results = createTransitionalProbabilitiesSheet(sortedSyllableTransitions, workbook, fileToBeRead);
			   // now show the results of it all
			   internalFrame.dispose();
			   showResults(results, fileToBeRead);
			// STEPS to be followed Ends
				
			}catch(Exception exc) {
				// Filtering, merging and the probability step rethrow their errors as
				// RuntimeException, which lands here. Renumbering, the NEW sheet and the Sequenced
				// sheet only print their errors, so sequencing carries on past them. Each step
				// saves on its own, so the file may already be partly rewritten when this dialog
				// shows.
				System.err.println("Error in startSequencing function! Check it out dumb head!");
				JOptionPane.showMessageDialog(null, "Error sequencing " + fileToBeRead + "!\n" + exc, "Sequencing Error", JOptionPane.ERROR_MESSAGE);
			}
		}
	}
	private void showResults(Vector results, String fileToBeRead) {
		// Results open in a separate internal frame on the shared desktop, with the three feature
		// names passed along for display.
		JInternalFrame intFrame = new JInternalFrame("Results", true, true, false, true);
		SingleResults res = new SingleResults(intFrame, results, fileToBeRead, feature1, feature2, feature3);
		intFrame.setSize(600, 595);
		intFrame.setLocation(250, 1);
		intFrame.getContentPane().add(res);
		DesktopPane.mainPane.add(intFrame);
		intFrame.show();
	}
	// ................................. The 'filter Syllable' takes place in this module
	private void filterSyllableFromSpreadSheet(SyllableFeatures syllable,
																HSSFWorkbook workbook,
																HSSFSheet mainSheet1,
																String fileToBeRead,
																int lastRowNum,
																Vector allFilteredIDs,
																int index1,
																int index2,
																int index3) {
		try {
			Vector featuresData = new Vector();
			// Data starts at zero-based row 4, so the first four rows of the main sheet are never
			// read. A missing row or cell raises an exception, which is rethrown below.
			for(int i = 4; i<=lastRowNum; i++) {
				HSSFRow row = mainSheet1.getRow(i);
				HSSFCell firstFeatureExcelCell = row.getCell((short) index1);
				HSSFCell secondFeatureExcelCell = row.getCell((short) index2);
				HSSFCell thirdFeatureExcelCell = row.getCell((short) index3);
				double firstFeature = firstFeatureExcelCell.getNumericCellValue();
				double secondFeature = secondFeatureExcelCell.getNumericCellValue();
				double thirdFeature = thirdFeatureExcelCell.getNumericCellValue();
				// store them in the vector as an object of class MyCellObject
				MyCellObject myCellObject = new MyCellObject();
				// Stores the 1-based row number, the same value renumbering writes to column 1 and
				// the NEW sheet writes to column 0; for example, row index 4 is stored as 5.
				myCellObject.setRowIndex(i+1);  // to counter row_index starting from "zero"
				myCellObject.setFirstFeatureValue(firstFeature);
				myCellObject.setSecondFeatureValue(secondFeature);
				myCellObject.setThirdFeatureValue(thirdFeature);
				
				featuresData.addElement(myCellObject);
			}
			// Also appends every matched row number to allFilteredIDs.
			Vector filtered = filterData(featuresData, syllable, allFilteredIDs);
			// The sheet is named after the syllable and appended after all existing sheets.
			HSSFSheet sh=workbook.createSheet(syllable.getSyllableName());         // Create a new sheet with name of the Syllable
			for(int j=0; j<filtered.size(); j++) {
				HSSFRow row=sh.createRow((short) j);
				MyCellObject obj = (MyCellObject) filtered.elementAt(j);
				//--Creating Cell Starts
				HSSFCell excelCell = row.createCell((short) 0);
				excelCell.setCellType(excelCell.CELL_TYPE_NUMERIC);
				excelCell.setCellValue(obj.getRowIndex());
				// 1
				excelCell = row.createCell((short) 1);
				excelCell.setCellType(excelCell.CELL_TYPE_NUMERIC);
				excelCell.setCellValue(obj.getFirstFeatureValue());
				// 2
				excelCell = row.createCell((short) 2);
				excelCell.setCellType(excelCell.CELL_TYPE_NUMERIC);
				excelCell.setCellValue(obj.getSecondFeatureValue());
				// 3
				excelCell = row.createCell((short) 3);
				excelCell.setCellType(excelCell.CELL_TYPE_NUMERIC);
				excelCell.setCellValue(obj.getThirdFeatureValue());
				// 4
				excelCell = row.createCell((short) 4);
				excelCell.setCellType(excelCell.CELL_TYPE_STRING);
				excelCell.setCellValue(syllable.getSyllableName());
			}
			// Each step rewrites the whole workbook to the source file.
			FileOutputStream fOut = new FileOutputStream(fileToBeRead);
			workbook.write(fOut);
			fOut.flush();
			
			fOut.close();
		}
		catch(Exception e) {
			System.out.println("!! Bang !! xlRead() : " + e);
			// Rethrown so startSequencing stops and reports the error.
			throw new RuntimeException(e);
		}
	}
	/**
	 * A row matches only if all three values lie inside their syllable's ranges, both ends
	 * included. For example, with ranges 1–3, 0–10 and 5–5, the values (3, 10, 5) match, but (3,
	 * 10, 5.1) does not.
	 */
	private Vector filterData(Vector data, SyllableFeatures syllable, Vector allFilteredIDs) {
		Vector vector = new Vector();                  // returns a Vector with filtered out Objects
		double firstFeatureFrom = syllable.getFirstFeatureFROM();
		double firstFeatureTo = syllable.getFirstFeatureTO();
		double secondFeatureFrom = syllable.getSecondFeatureFROM();
		double secondFeatureTo = syllable.getSecondFeatureTO();
		double thirdFeatureFrom = syllable.getThirdFeatureFROM();
		double thirdFeatureTo = syllable.getThirdFeatureTO();

		for(int i=0; i<data.size(); i++) {
			MyCellObject cell = (MyCellObject) data.elementAt(i);
			double firstValue = cell.getFirstFeatureValue();
			double secondValue = cell.getSecondFeatureValue();
			double thirdValue = cell.getThirdFeatureValue();
			if((firstValue >= firstFeatureFrom) && (firstValue<=firstFeatureTo) &&
			   (secondValue>=secondFeatureFrom) && (secondValue<=secondFeatureTo) &&
			   (thirdValue>=thirdFeatureFrom) && (thirdValue<=thirdFeatureTo)) {
				vector.addElement(cell);
				// This side effect on the caller's vector is what lets the NEW sheet exclude
				// matched rows later.
				allFilteredIDs.addElement(new Integer(cell.getRowIndex()));
			}
		}
		return vector;
	}
	// Renumber the ID column of the main sheet
	private void reNumberTheRowsforIDColumn(HSSFWorkbook workbook,
																	HSSFSheet mainSheet1,
																	int lastRowNum,
																	String fileToBeRead) {
		try {
			// Sets column 1 of each data row to its 1-based row number, the numbering every later
			// sheet uses as the ID. Errors are only printed, so sequencing continues even if this
			// fails.
			for(int i=4; i<=lastRowNum; i++) {
				HSSFRow row = mainSheet1.getRow(i);
				HSSFCell cell = row.getCell((short) 1);
				cell.setCellValue(i+1);
			}
			FileOutputStream fOut = new FileOutputStream(fileToBeRead);
			workbook.write(fOut);
			fOut.flush();
			
			fOut.close();
		}catch(Exception e) {
			System.err.println("Hey man, there's a mistake, hold on!");
		}
	}
	private void createTheLeftSyllablesSpreadSheet(HSSFWorkbook workbook,
																	HSSFSheet mainSheet1,
																	String fileToBeRead,
																	int lastRowNum,
																	Vector allFilteredIDs,
																	int index1,
																	int index2,
																	int index3) {
		int j=0;                          // used in for loop to keep count when displaying
		// Created outside the try block, so a failure to create the sheet reaches
		// startSequencing's catch instead of being printed here.
		HSSFSheet sh=workbook.createSheet("NEW");
		try {
			for(int i = 4; i<=lastRowNum; i++) {
				// Row i is compared as i+1 because allFilteredIDs stores 1-based numbers.
				if(alreadyFiltered(i+1, allFilteredIDs))
					continue;     // filtered out
				HSSFRow row = mainSheet1.getRow(i);
				HSSFCell firstFeatureExcelCell = row.getCell((short) index1);
				HSSFCell secondFeatureExcelCell = row.getCell((short) index2);
				HSSFCell thirdFeatureExcelCell = row.getCell((short) index3);
				double firstValue = firstFeatureExcelCell.getNumericCellValue();
				double secondValue = secondFeatureExcelCell.getNumericCellValue();
				double thirdValue = thirdFeatureExcelCell.getNumericCellValue();
				// now write these one by one in the NEW newly created sheet
				// creating a new row firstly
				row = sh.createRow((short) j);
				HSSFCell writeCell = row.createCell((short) 0);
				writeCell.setCellType(writeCell.CELL_TYPE_NUMERIC);
				writeCell.setCellValue(i+1);     // row number in the main sheet
				writeCell = row.createCell((short) 1);
				writeCell.setCellType(writeCell.CELL_TYPE_NUMERIC);
				writeCell.setCellValue(firstValue);
				writeCell = row.createCell((short) 2);
				writeCell.setCellType(writeCell.CELL_TYPE_NUMERIC);
				writeCell.setCellValue(secondValue);
				writeCell = row.createCell((short) 3);
				writeCell.setCellType(writeCell.CELL_TYPE_NUMERIC);
				writeCell.setCellValue(thirdValue);
				writeCell = row.createCell((short) 4);
				writeCell.setCellType(writeCell.CELL_TYPE_STRING);
				writeCell.setCellValue("NEW");
				j++;                                    // increase count
			}
			FileOutputStream fOut = new FileOutputStream(fileToBeRead);
			workbook.write(fOut);
			fOut.flush();
			
			fOut.close();
		}catch(Exception e) {
			// Errors here are only printed, so the merge step may read a partly filled or empty
			// NEW sheet.
			System.err.println("Error in function \"createTheLeftSyllablesSpreadSheet\"!");
		}
	}
	/**
	 * Linear scan, so the NEW sheet step takes time proportional to the main-sheet rows times the
	 * number of matches.
	 */
	private boolean alreadyFiltered(int index, Vector allFiteredIDS) {
		for(int i=0; i<allFiteredIDS.size(); i++) {
			if(index == ((Integer) allFiteredIDS.elementAt(i)).intValue())
				return true;
		}
		return false;
	}
	// ................................. Merging Syllables Takes place in this Module
	private Vector mergeAllSyllablesFromSpreadSheetsTogether(HSSFWorkbook workbook,
																					HSSFSheet mainSheet1,
																					String fileToBeRead,
																					int numberOfSpreadSheets) {
		Vector mergedSyllables = new Vector();
		try {
			// Covers the syllable sheets plus NEW, which sit at indices 2 to numberOfSpreadSheets
			// + 1.
			for(int i=0; i<numberOfSpreadSheets; i++) {
				// still iterate through all the spreadsheets -- e.g. Spreadsheet No. 3 may not have any value
				HSSFSheet currentSheet = workbook.getSheetAt(i + 2);                  // because sheets 0 and 1 come first
				int lastRowNum = currentSheet.getLastRowNum();
				// A syllable that matched no rows leaves an empty sheet, which is skipped before
				// any row is fetched.
				if(currentSheet.getPhysicalNumberOfRows() == 0)                   // no value in this spreadsheets
					continue;
				for(int j=0; j<=lastRowNum; j++) {
					HSSFRow row = currentSheet.getRow(j);
					HSSFCell indexExcelCell = row.getCell((short) 0);  // index in the main spreadsheet
					HSSFCell firstFeatureExcelCell = row.getCell((short) 1);
					HSSFCell secondFeatureExcelCell = row.getCell((short) 2);
					HSSFCell thirdFeatureExcelCell = row.getCell((short) 3);
					HSSFCell syllableExcelCell = row.getCell((short) 4);

					double index = indexExcelCell.getNumericCellValue();
					double firstValue = firstFeatureExcelCell.getNumericCellValue();
					double secondValue = secondFeatureExcelCell.getNumericCellValue();
					double thirdValue = thirdFeatureExcelCell.getNumericCellValue();
					String syllableName = syllableExcelCell.getStringCellValue();
					// write these as an object in the Vector
					FinalRowToBeWritten data=new FinalRowToBeWritten();
					// The ID was written from an int row number, so casting it back loses nothing.
					data.setID((int) index);
					data.setSyllableName(syllableName);
					data.setFirstFeatureValue(firstValue);
					data.setSecondFeatureValue(secondValue);
					data.setThirdFeatureValue(thirdValue);

					mergedSyllables.addElement(data);
				}
			}
		}catch(Exception e) {
			System.err.println("Error in merging sheets!");
			throw new RuntimeException(e);
		}
		return mergedSyllables;
	}
	/**
	 * Insertion sort on ID in ascending order. It shifts only on a strict greater-than, so equal
	 * IDs keep their merge order; for example, IDs 7, 5, 9 become 5, 7, 9. A row copied into two
	 * syllable sheets therefore appears twice, in sheet order.
	 */
	private Vector sortAllMergedSyllablesTogether(Vector mergedSyllables) {
		Vector sortedMergedSyllables = new Vector();
		FinalRowToBeWritten[] mergedArray = new FinalRowToBeWritten[mergedSyllables.size()];
		// transfer the merged syllables from vector to array
		for(int p=0; p<mergedArray.length; p++)
			mergedArray[p] = (FinalRowToBeWritten) mergedSyllables.elementAt(p);
		// now to sort the array
		for(int i=1; i<mergedArray.length; i++) {
			int j = i;
			FinalRowToBeWritten key = mergedArray[i];
			while((j>0) && (mergedArray[j-1].getID() > key.getID())) {
				mergedArray[j] = mergedArray[j-1];
				j--;
			}
		
			mergedArray[j] = key;
		}
		// sorting completed if its all fine and OK
		sortedMergedSyllables.removeAllElements();
		// now get back all the elements from array to vector
		for(int k=0; k<mergedArray.length; k++)
			sortedMergedSyllables.addElement(mergedArray[k]);
		return sortedMergedSyllables;
	}
	private void writeMergedSyllables(Vector sortedMergedSyllables,
											HSSFWorkbook workbook,
											HSSFSheet mainSheet1,
											String fileToBeRead) {
		// Appended after NEW, with the same five-column layout as the syllable sheets.
		HSSFSheet sh=workbook.createSheet("Sequenced");
		try {
			for(int i=0; i<sortedMergedSyllables.size(); i++) {
				HSSFRow row = sh.createRow((short) i);
				FinalRowToBeWritten obj = (FinalRowToBeWritten) sortedMergedSyllables.elementAt(i);
				// creation of cells
				// 0 -- ID
				HSSFCell writeCell = row.createCell((short) 0);
				writeCell.setCellType(writeCell.CELL_TYPE_NUMERIC);
				writeCell.setCellValue(obj.getID());
				// 1 -- Feature1
				writeCell = row.createCell((short) 1);
				writeCell.setCellType(writeCell.CELL_TYPE_NUMERIC);
				writeCell.setCellValue(obj.getFirstFeatureValue());
				// 2 -- Feature2
				writeCell = row.createCell((short) 2);
				writeCell.setCellType(writeCell.CELL_TYPE_NUMERIC);
				writeCell.setCellValue(obj.getSecondFeatureValue());
				// 3 -- Feature3
				writeCell = row.createCell((short) 3);
				writeCell.setCellType(writeCell.CELL_TYPE_NUMERIC);
				writeCell.setCellValue(obj.getThirdFeatureValue());
				// 4 -- Syllable
				writeCell = row.createCell((short) 4);
				writeCell.setCellType(writeCell.CELL_TYPE_STRING);
				writeCell.setCellValue(obj.getSyllableName());
			}
			FileOutputStream fOut = new FileOutputStream(fileToBeRead);
			workbook.write(fOut);
			fOut.flush();
			
			fOut.close();			
		}catch(Exception e) {
			// Errors are only printed; the transitions are still computed from the in-memory
			// vector.
			System.err.println("Error in writing merged sheets!");
		}
	}
	/**
	 * Builds one "from-to" string per adjacent pair, so n rows give n-1 transitions; for example,
	 * names A, B, A give "A-B" and "B-A". With zero or one row, the result is empty.
	 */
	private Vector getSyllableTransitions(Vector sortedMergedSyllables) {
		Vector syllableTransitions = new Vector();
		for(int i=0; i<sortedMergedSyllables.size()-1; i++) {
			FinalRowToBeWritten obj1 = (FinalRowToBeWritten) sortedMergedSyllables.elementAt(i);
			FinalRowToBeWritten obj2 = (FinalRowToBeWritten) sortedMergedSyllables.elementAt(i + 1);
			String transition = obj1.getSyllableName() + "-" + obj2.getSyllableName();
			syllableTransitions.addElement(transition);
		}
		return syllableTransitions;
	}
	/**
	 * Insertion sort in ascending order that ignores case by comparing upper-cased strings. It is
	 * stable, and it brings equal transitions next to each other.
	 */
	private Vector sortSyllableTransitions(Vector syllableTransitions) {
		Vector sortedSyllableTransitions = new Vector();
		String[] transitionArray = new String[syllableTransitions.size()];
		// transfer the transitions from vector to array
		for(int p=0; p<transitionArray.length; p++)
			transitionArray[p] = (String) syllableTransitions.elementAt(p);
			
		// now to sort the array
		for(int j=1; j<transitionArray.length; j++) {
			String key = transitionArray[j];
			int i = j-1;
			// Shifts only while the earlier string is strictly greater, so equal strings keep
			// their relative order.
			while((i>=0) && (transitionArray[i].toString().toUpperCase().compareTo(key.toString().toUpperCase())> 0)) { 
				transitionArray[i+1] = transitionArray[i];
				i--;
			}
			transitionArray[i+1] = key;
		}
		// sorting completed if its all fine and OK
		// now get back all the elements from array to vector
		for(int k=0; k<transitionArray.length; k++)
			sortedSyllableTransitions.addElement(transitionArray[k]);
		return sortedSyllableTransitions;	
	}
	// creates result sheet
	private Vector createTransitionalProbabilitiesSheet(Vector sortedSyllableTransitions,
																		HSSFWorkbook workbook,
																		String fileToBeRead) {
		// Counts each distinct transition and divides by the total number of transitions. For
		// example, [A-B, A-B, B-A] gives A-B with count 2 and probability 2/3, then B-A with count
		// 1 and probability 1/3.
		Vector results = new Vector();
		int counter=1;
		boolean flag = false;
		int i=0;
		try {
			HSSFSheet sh=workbook.createSheet("Probabilities");
			int j = 0;
			// With no transitions, total is 0 and the loop never runs, so no division takes place
			// and only an empty sheet is written.
			int total = sortedSyllableTransitions.size();
			while(i<sortedSyllableTransitions.size()) {
				String transition = (String) sortedSyllableTransitions.elementAt(i);
 				// indexOf and lastIndexOf work as a count only because the sort has already made
 				// identical strings adjacent.
 				int firstIndex = sortedSyllableTransitions.indexOf(transition);
				int lastIndex = sortedSyllableTransitions.lastIndexOf(transition);
				
				int count = lastIndex - firstIndex + 1;
				double probability = (double)count/total;
				ResultVO resultVO = new ResultVO();
				resultVO.setTransition(transition);
				resultVO.setNumberOfOccurrences(count);
				resultVO.setProbability(probability);
				results.add(resultVO);
				HSSFRow row = sh.createRow((short) j);
					HSSFCell writeCell = row.createCell((short) 0);
					writeCell.setCellType(writeCell.CELL_TYPE_STRING);
					writeCell.setCellValue(transition);
					writeCell = row.createCell((short) 1);
					writeCell.setCellType(writeCell.CELL_TYPE_NUMERIC);
					writeCell.setCellValue(count);
					writeCell = row.createCell((short) 2);
					writeCell.setCellType(writeCell.CELL_TYPE_NUMERIC);
					writeCell.setCellValue(probability);
				// Jumps past the whole group, so each distinct transition gets exactly one row and
				// one ResultVO.
				i = lastIndex + 1;
				j = j + 1;
			}
			FileOutputStream fOut = new FileOutputStream(fileToBeRead);
			workbook.write(fOut);
			fOut.flush();
			
			fOut.close();			
		}catch(Exception e) {
			// Rethrown so startSequencing shows the error dialog and keeps the frame open.
			throw new RuntimeException(e);
		}
		return results;
	}
	// create GUI
	private JPanel guiPanel() {
		// Fixed preferred sizes give the layout its widths for arranging the components on rows.
		JPanel mainPanel = new JPanel() {
			public Dimension getPreferredSize() {
				return new Dimension(1310, 570);
			}
		};
		JPanel topPanel = new JPanel() {
			public Dimension getPreferredSize() {
				return new Dimension(1290, 410);
			}
		};
		topPanel.setBorder(BorderFactory.createTitledBorder("List of all Syllables To Be Sequenced"));

		topPanel.add(tableView);
		// Spacers sized close to the panel width force line breaks in the panel's default flow
		// layout. The 1280-wide area puts Add on a new row, and the 960-wide area pushes Delete
		// toward the right of that row.
		topPanel.add(Box.createRigidArea(new Dimension(1280, 1)));
		topPanel.add(addNew);
		topPanel.add(Box.createRigidArea(new Dimension(960, 1)));
		topPanel.add(delete);

		// main panel addition
		mainPanel.add(topPanel);
		// Places Start and Cancel on their own row below the table panel, separated by a 400-wide
		// gap.
		mainPanel.add(Box.createRigidArea(new Dimension(1200, 5)));
		mainPanel.add(start);
		mainPanel.add(Box.createRigidArea(new Dimension(400, 1)));
		mainPanel.add(cancel);
		return mainPanel;
	}
}
