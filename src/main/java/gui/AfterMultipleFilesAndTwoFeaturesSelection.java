/*
 * Lets the user define syllables as ranges on two chosen features and then, for each selected
 * Excel workbook, labels its data rows and measures how often one syllable follows another. The
 * syllable table, the allSyllables vector and the Add dialog share state. Start runs
 * startSequencing, which calls the sheet helpers in a fixed order. Each helper creates or reads
 * sheets by position and rewrites the whole workbook to the file's own path. Matched rows get
 * per-syllable sheets and unmatched rows a NEW sheet; all rows are then merged, sorted by ID,
 * turned into adjacent-name transitions and counted, and one results frame per file shows the
 * counts.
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

public class AfterMultipleFilesAndTwoFeaturesSelection extends JPanel {
	
	private JInternalFrame internalFrame;
	/**
	 * Feature names. feature1Index and feature2Index pick two of them, and each index plus 2 is
	 * the spreadsheet column read for that feature.
	 */
	private Vector features;
	private String fileToBeRead;
	private int feature1Index;
	private int feature2Index;
	/**
	 * MyFile entries, processed in list order; that order also decides which results vector
	 * belongs to which file in showResults.
	 */
	private Vector allFiles;
	private String feature1;
	private String feature2;
	
	private JTable syllablesTable;
	private JTable filesTable;
	private DefaultTableModel syllablesTableModel;
	private DefaultTableModel filesTableModel;
	private JScrollPane syllablesTableView;
	private JScrollPane filesTableView;
	private JButton addNew;
	private JButton delete;
	private JButton start;
	private JButton cancel;
	
	/**
	 * The syllables to match, each a SyllableFeatures holding two inclusive ranges. The Add dialog
	 * is handed this vector, and Delete replaces it with a new vector of the unmarked syllables.
	 */
	private Vector allSyllables = new Vector();
	
	/**
	 * init has to run before guiPanel, because the layout adds the tables, scroll panes and
	 * buttons that init creates.
	 */
	public AfterMultipleFilesAndTwoFeaturesSelection(JInternalFrame internalFrame,Vector features,Vector allFiles,int feature1Index,int feature2Index) {
	
		this.internalFrame = internalFrame;
		this.features = features;
		this.feature1Index = feature1Index;
		this.feature2Index = feature2Index;
		this.allFiles = allFiles;
		
		init();
		add(guiPanel());
		
}

	private void init() {
		
		TableHeaderRenderer headerRenderer = new TableHeaderRenderer();
		TableRendererLabel columnRenderer = new TableRendererLabel(Color.blue,SwingConstants.CENTER,new Font("Helvetica",Font.ITALIC,14));
		MyTableCellEditor cellEditor = new MyTableCellEditor();
		// Column classes come from the first row's values, so the Boolean in Mark is drawn as a
		// check box by JTable's default Boolean renderer.
		syllablesTableModel = new DefaultTableModel() {
			public Class getColumnClass(int c) {
				return getValueAt(0,c).getClass();
			}			
		};
			
		// Both names are kept in fields because the column titles, the Add dialog and the results
		// frames all use them.
		feature1 = (String)features.elementAt(feature1Index);
		feature2 = (String)features.elementAt(feature2Index);
		
		syllablesTableModel.addColumn("Syllable Name");
		syllablesTableModel.addColumn(feature1+" - FROM");
		syllablesTableModel.addColumn(feature1+" - TO");
		syllablesTableModel.addColumn(feature2+" - FROM");
		syllablesTableModel.addColumn(feature2+" - TO");
		syllablesTableModel.addColumn("Mark");

		
		syllablesTable = new JTable(syllablesTableModel);
		syllablesTable.getTableHeader().setReorderingAllowed(false);
		
		TableColumn column;
		// Columns are looked up by their header text, so these strings must match the addColumn
		// calls above exactly.
		column = syllablesTable.getColumn("Syllable Name");
		column.setHeaderRenderer(headerRenderer);
		column.setCellRenderer(columnRenderer);
		column.setCellEditor(cellEditor);
		column.setMaxWidth(100);
		column.setPreferredWidth(100);
		
		column = syllablesTable.getColumn(feature1+" - FROM");
		column.setHeaderRenderer(headerRenderer);
		column.setCellRenderer(columnRenderer);
		column.setCellEditor(cellEditor);
		column.setMaxWidth(200);
		column.setPreferredWidth(200);
		
		column = syllablesTable.getColumn(feature1+" - TO");
		column.setHeaderRenderer(headerRenderer);
		column.setCellRenderer(columnRenderer);
		column.setCellEditor(cellEditor);
		column.setMaxWidth(200);
		column.setPreferredWidth(200);
		
		column = syllablesTable.getColumn(feature2+" - FROM");
		column.setHeaderRenderer(headerRenderer);
		column.setCellRenderer(columnRenderer);
		column.setCellEditor(cellEditor);
		column.setMaxWidth(200);
		column.setPreferredWidth(200);
		
		column = syllablesTable.getColumn(feature2+" - TO");
		column.setHeaderRenderer(headerRenderer);
		column.setCellRenderer(columnRenderer);
		column.setCellEditor(cellEditor);
		column.setMaxWidth(200);
		column.setPreferredWidth(200);

		// Mark gets no custom renderer or editor, leaving it to the defaults JTable picks for the
		// column's Boolean class.
		column = syllablesTable.getColumn("Mark");
		column.setMaxWidth(70);
		column.setHeaderRenderer(headerRenderer);
		
		// Fixed preferred sizes stop the scroll panes from sizing themselves to their content
		// inside the FlowLayout panels.
		syllablesTableView = new JScrollPane(syllablesTable) {
			public Dimension getPreferredSize() {
				return new Dimension(960,290);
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

		filesTableView = new JScrollPane(filesTable) {
			public Dimension getPreferredSize() {
				return new Dimension(960,100);
			}
		};

		// Now add the all files to the DefaultTableModel so that they are displayed in the table now
		for(int i=0; i<allFiles.size(); i++) {
			MyFile file = (MyFile)allFiles.elementAt(i);
			Vector newRow = new Vector();
			newRow.addElement(file.getName());
			newRow.addElement(file.getPath());
			filesTableModel.addRow(newRow);
		}
		URL logoURL = getClass().getResource("/resources/add_co.gif");
		addNew = new JButton("Add New Syllable...",new ImageIcon(logoURL));
		addNew.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Each click opens a separate frame on the shared desktop and hands it the current
				// allSyllables vector, the table model and both feature names.
				JInternalFrame addSyllable = new JInternalFrame("Add New Syllable",true,true,false,true);
				AddNewSyllableTwoFeatures addN = new AddNewSyllableTwoFeatures(addSyllable,allSyllables,syllablesTableModel,feature1,feature2);
				addSyllable.setSize(400,370);
				addSyllable.setLocation(450,10);
				addSyllable.getContentPane().add(addN);
				DesktopPane.mainPane.add(addSyllable);
				addSyllable.show();
			}
		});
		logoURL = getClass().getResource("/resources/delete.gif");
		delete = new JButton("Delete Marked",new ImageIcon(logoURL));
		delete.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Walks the table from the bottom up, splitting syllables into marked and unmarked
				// by the Boolean in model column 5. Column 0 holds the SyllableFeatures object
				// itself, not just its name.
				Vector toBeDeleted = new Vector();
				Vector tempVector = new Vector();
				for(int i=syllablesTableModel.getRowCount()-1; i>=0; i--) {
					Boolean bool = (Boolean)syllablesTableModel.getValueAt(i,5);
					SyllableFeatures syllable = (SyllableFeatures)syllablesTableModel.getValueAt(i,0);
					if(bool.booleanValue()==true) {
						toBeDeleted.addElement(syllable);
					} else {
						tempVector.addElement(syllable);
					}
				}
				
				// Rows are then removed by comparing syllable names, so any row whose name equals
				// a marked syllable's name is a target.
				for(int i=0; i<toBeDeleted.size(); i++) {
					SyllableFeatures syllable = (SyllableFeatures)toBeDeleted.elementAt(i);
					for(int j=0; j<syllablesTableModel.getRowCount(); j++) {
						String syllableName = ((SyllableFeatures)syllablesTableModel.getValueAt(j,0)).getSyllableName();
						if(syllableName.equals(syllable.getSyllableName())) {
							syllablesTableModel.removeRow(j);
						}
					}
				}
				// tempVector was filled from the last row upward, so the surviving syllables end
				// up in reverse table order, which later sets the order of the per-syllable
				// sheets. Example: unmarked rows A, B, C become C, B, A.
				allSyllables = tempVector;				
			}
		});
		logoURL = getClass().getResource("/resources/registry.gif");
		start = new JButton("Start Sequencing...",new ImageIcon(logoURL));
		start.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				startSequencing();
			}
		});
		cancel = new JButton("Cancel");
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Closes the hosting internal frame without touching any file.
				internalFrame.dispose();
			}
		});
		
	}
	
	/**
	 * Runs the full pipeline file by file and shows results only after every file has finished.
	 * With no syllables it only shows an error dialog.
	 */
	private void startSequencing() {
	
		if(allSyllables.size()==0) {
				JOptionPane.showMessageDialog(null,"No Syllables Added! Add syllable(s) first to initiate sequencing","No Syllables Added",JOptionPane.ERROR_MESSAGE);
		} else {				
				Vector allResults = new Vector();
				// Any exception ends the whole run and is reported below. Files not yet reached are
				// left untouched, the frame stays open and no results are shown.
				try {
				// get the index numbers of the feature selected out of the available columns
				int index1 = feature1Index + 2;
				// Feature columns sit two to the right of their position in the features list. For
				// example, feature index 3 is read from column 5, while column 1 holds the ID.
				int index2 = feature2Index + 2;


				for(int i=0; i<allFiles.size(); i++) {

					MyFile file = (MyFile)allFiles.elementAt(i);
					String fileToBeRead = file.getPath();
				
					//  Open workbook
					FileInputStream in = new FileInputStream(fileToBeRead);
					// The stream is closed right after loading because every later step reopens
					// the same path for writing.
					HSSFWorkbook workbook = new HSSFWorkbook(in);
					in.close();
					
					//  Retrieve worksheet(s) 
					HSSFSheet sheet = workbook.getSheetAt(0);
					// Read once before any edits and passed to every helper as the last data row.
					// Data rows run from index 4 up to this value.
					int lastRowNum = sheet.getLastRowNum();

					// First delete the second sheet which we had created previously
					workbook.removeSheetAt(1);
					
					// Now, re-number the rows for the ID column again
					reNumberTheRowsforIDColumn(workbook,sheet,lastRowNum,fileToBeRead);

					// POI shifts later sheets down after a removal, so this second removal at
					// index 1 drops the sheet that moved into that slot.
					workbook.removeSheetAt(1);

					// Rewrites the file only once both removals have worked, so it never stays empty
					FileOutputStream out = new FileOutputStream(fileToBeRead);
					workbook.write(out);
					out.close();

					// Now lets create the sheets for each of the syllables, each separate sheet for each syllable					
					Vector allFilteredIDs = new Vector();

					// allFilteredIDs gathers the ID of every row matched by any syllable, so the
					// NEW sheet can leave those rows out. A row inside the ranges of two syllables
					// is recorded twice and written to both sheets.
					for(int j=0; j<allSyllables.size(); j++) {
						SyllableFeatures syllable = (SyllableFeatures)allSyllables.elementAt(j);
						// Each call adds one sheet named after the syllable, in allSyllables
						// order.
						filterSyllableFromSpreadSheet(syllable,workbook,sheet,fileToBeRead,lastRowNum,allFilteredIDs,index1,index2);
					}
					
					// Now create a sheet which includes all the data which has not been filtered
					createTheLeftSyllablesSpreadSheet(workbook,sheet,fileToBeRead,lastRowNum,allFilteredIDs,index1,index2);

					// Now merge all the spreadsheets with different syllable name together
					Vector mergedSyllables = mergeAllSyllablesFromSpreadSheetsTogether(workbook,sheet,fileToBeRead,allSyllables.size()+1);
				
					// Now sort the merged syllables according to their ID number
					Vector sortedMergedSyllables = sortAllMergedSyllablesTogether(mergedSyllables);
		
					//Write these sorted merged syllables to another sheet
					writeMergedSyllables(sortedMergedSyllables,workbook,sheet,fileToBeRead);
				
					// Now get all the transitions from this array
					Vector syllableTransitions = getSyllableTransitions(sortedMergedSyllables);

					// Call a function which sorts this vector of syllableTransitions according to their alphabetical ordering
					Vector sortedSyllableTransitions = sortSyllableTransitions(syllableTransitions);
				
					// Call a function which counts the number and probability of each of the transitions
					Vector results = createTransitionalProbabilitiesSheet(sortedSyllableTransitions,workbook,fileToBeRead);
					
					// One results vector per file, appended in file order so that showResults can
					// pair results and files by index.
					allResults.addElement(results);
				}
				
				// Close this frame
				internalFrame.dispose();
				
				// Now present the results on the screen
				showResults(allResults,allFiles);

		
			} catch (Exception exc) {
				System.err.println("Error in startSequencing function! Check it out dumb head!");
				// Files finished before the failure keep their new sheets, because each step has
				// already written the workbook to disk.
				JOptionPane.showMessageDialog(null, "Error sequencing the files!\n" + exc, "Sequencing Error", JOptionPane.ERROR_MESSAGE);
			}
		}
	
	
	}
	
	/**
	 * Pairs allResults and allFiles by index and cascades the frames 20 pixels apart. For example,
	 * the third file's frame opens at (290, 41). The last argument to SingleResults is always an
	 * empty string here.
	 */
	private void showResults(Vector allResults, Vector allFiles) {
		// One results frame per file, as the single-file screens show them.
		for(int i=0; i<allFiles.size(); i++) {
			JInternalFrame intFrame = new JInternalFrame("Results", true, true, false, true);
			SingleResults res = new SingleResults(intFrame, (Vector)allResults.elementAt(i),
					((MyFile)allFiles.elementAt(i)).getPath(), feature1, feature2, "");
			intFrame.setSize(600, 595);
			intFrame.setLocation(250 + 20*i, 1 + 20*i);
			intFrame.getContentPane().add(res);
			DesktopPane.mainPane.add(intFrame);
			intFrame.show();
		}
	}
	
	/**
	 * Reads both feature values from every data row of the first sheet and keeps the rows
	 * filterData accepts. It writes them to a new sheet named after the syllable, with columns ID,
	 * first value, second value and name, then saves the workbook. Any failure, such as a missing
	 * row or cell or a non-numeric cell, is rethrown as a RuntimeException, so the whole run
	 * stops.
	 */
	private void filterSyllableFromSpreadSheet(SyllableFeatures syllable,HSSFWorkbook workbook, HSSFSheet sheet,String fileToBeRead,int lastRowNum,Vector allFilteredIDs,int index1,int index2) {

		try {

			Vector featuresData = new Vector();

			for ( int i=4; i<=lastRowNum; i++ ) {
          HSSFRow row = sheet.getRow(i);
          HSSFCell firstFeatureExcelCell = row.getCell((short)index1);
          HSSFCell secondFeatureExcelCell = row.getCell((short)index2);
                
          double firstFeature = firstFeatureExcelCell.getNumericCellValue();
          double secondFeature = secondFeatureExcelCell.getNumericCellValue();
                
          MyCellObject myCellObject = new MyCellObject();
          // The stored index is the 1-based row number, matching the ID that
          // reNumberTheRowsforIDColumn wrote. Row index 4 becomes 5.
          myCellObject.setRowIndex(i+1);
          myCellObject.setFirstFeatureValue(firstFeature);
          myCellObject.setSecondFeatureValue(secondFeature);
          featuresData.addElement(myCellObject);
      	}

	          Vector filtered = filterData(featuresData,syllable,allFilteredIDs);
          // POI rejects a sheet name that already exists in the workbook, so two syllables with
          // the same name make this call fail and end the run.
          HSSFSheet sh = workbook.createSheet(syllable.getSyllableName());
   	       for(int j=0;j<filtered.size();j++) {
               // Rows on the new sheet start at 0 with no header row, which is why the merge reads
               // every row from 0 to the last.
               HSSFRow row = sh.createRow((short)j);
						 	MyCellObject obj = (MyCellObject) filtered.elementAt(j);

							// Create a cell for ID
   	           HSSFCell excelCell = row.createCell((short)0);
      	        excelCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
         	     excelCell.setCellValue(obj.getRowIndex());
            	
							// Create a cell for first feature's value
   	           excelCell = row.createCell((short)1);
      	        excelCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
         	     excelCell.setCellValue(obj.getFirstFeatureValue());
            	
							// Create a cell for second  feature's value
   	           excelCell = row.createCell((short)2);
      	        excelCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
         	     excelCell.setCellValue(obj.getSecondFeatureValue());
            	
							// Create a cell for syllable name
   	           excelCell = row.createCell((short)3);
      	        excelCell.setCellType(HSSFCell.CELL_TYPE_STRING);
         	  	  excelCell.setCellValue(syllable.getSyllableName());
	       	} // close the for loop
	         FileOutputStream fOut = new FileOutputStream(fileToBeRead);
  	       workbook.write(fOut);
    	     fOut.flush();
      	   fOut.close();       
		} catch (Exception e) {
    	    System.out.println("!! Bang !! xlRead() : "+e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * Both ranges are inclusive at each end, and both must hold. Example: ranges 2..5 and 10..20
	 * accept (5, 10) but reject (5.01, 10). Each accepted row number is also appended to the
	 * caller's allFilteredIDs, so that vector grows across the calls made for one file.
	 */
	private Vector filterData(Vector data,SyllableFeatures syllable,Vector allFilteredIDs) {

		Vector vector = new Vector();

		double firstFeatureFrom = syllable.getFirstFeatureFROM();
		double firstFeatureTo = syllable.getFirstFeatureTO();
		double secondFeatureFrom = syllable.getSecondFeatureFROM();
		double secondFeatureTo = syllable.getSecondFeatureTO();

		for(int i=0; i<data.size(); i++) {
			MyCellObject cell = (MyCellObject)data.elementAt(i);
			double firstValue = cell.getFirstFeatureValue();
			double secondValue = cell.getSecondFeatureValue();

			// if this firstValue and secondValue are in between their corressponding from and to values
			// then add the row to be written
			if((firstValue>=firstFeatureFrom && firstValue<=firstFeatureTo) && (secondValue>=secondFeatureFrom && secondValue<=secondFeatureTo)) {
				vector.addElement(cell);
				allFilteredIDs.addElement(new Integer(cell.getRowIndex()));
			}
		}
		return vector;
	}
	
	
	/**
	 * Overwrites column 1 of each data row with its 1-based row number, so IDs are unique and
	 * follow sheet order; row index 4 gets ID 5. Errors are only printed, so the run goes on with
	 * whatever IDs the sheet then holds.
	 */
	private void reNumberTheRowsforIDColumn(HSSFWorkbook workbook, HSSFSheet sheet,int lastRowNum,String fileToBeRead) {
	
		try {
			for ( int i=4; i<=lastRowNum; i++ ) {
    	      HSSFRow row = sheet.getRow(i);
        	  HSSFCell cell = row.getCell((short)1);// the ID numbers are in column index 1
	          cell.setCellValue(i+1);
   			}
    		FileOutputStream fOut = new FileOutputStream(fileToBeRead);
    	    workbook.write(fOut);
        	fOut.flush();
	    	fOut.close();
		} catch(Exception e) {
			System.err.println("Hey man, there's a mistake, hold on!");
		}
	}
	
	
	/**
	 * Copies every data row whose ID is not in allFilteredIDs to a sheet named NEW, using the same
	 * four-column layout and the name NEW. It must run after all syllables have been filtered so
	 * the ID list is complete. It is the last sheet made before merging, so it is the last of the
	 * syllable-count-plus-one sheets the merge reads. Errors are printed and swallowed, which can
	 * leave the sheet partly filled.
	 */
	private void createTheLeftSyllablesSpreadSheet(HSSFWorkbook workbook, HSSFSheet sheet,String fileToBeRead,int lastRowNum,Vector allFilteredIDs,int index1,int index2) {
	
		int j=0;
		// Created outside the try, so a name clash, such as a syllable already named NEW,
		// propagates and ends the run.
		HSSFSheet sh = workbook.createSheet("NEW");
		try {
			for(int i=4; i<=lastRowNum; i++) {
				// Checks the same 1-based number that filterData stored; each lookup scans the
				// whole ID list.
				if(!alreadyFiltered((i+1),allFilteredIDs)) {

          HSSFRow row = sheet.getRow(i);
          HSSFCell firstFeatureExcelCell = row.getCell((short)index1);
          HSSFCell secondFeatureExcelCell = row.getCell((short)index2);
          double firstValue = firstFeatureExcelCell.getNumericCellValue();
          double secondValue = secondFeatureExcelCell.getNumericCellValue();

         	row = sh.createRow((short)j);
         	
					// Create a cell for ID
         	HSSFCell writeCell = row.createCell((short)0);
          writeCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
         	writeCell.setCellValue(i+1);
         	
					// Create a cell for first feature value
         	writeCell = row.createCell((short)1);
          writeCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
          writeCell.setCellValue(firstValue);
         	
					// Create a cell for second feature value
         	writeCell = row.createCell((short)2);
          writeCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
          writeCell.setCellValue(secondValue);
         	
					// Create a cell for syllable name
         	writeCell = row.createCell((short)3);
          writeCell.setCellType(HSSFCell.CELL_TYPE_STRING);
          writeCell.setCellValue("NEW");         	

					j++;
				}
			}
  		FileOutputStream fOut = new FileOutputStream(fileToBeRead);
    	workbook.write(fOut);
    	fOut.flush();
    	fOut.close();

		} catch (Exception e) {
			System.err.println("Error in function \"createTheLeftSyllablesSpreadSheet\"!");
		}
	}
	
	
	/**
	 * Linear scan that returns true as soon as any entry equals index. Duplicate entries do not
	 * change the result.
	 */
	private boolean alreadyFiltered(int index,Vector allFiteredIDS) {
	
		for(int i=0; i<allFiteredIDS.size(); i++) {
			if(index == (((Integer)allFiteredIDS.elementAt(i)).intValue()))
				return true;
		}
		return false;
	}
	
	/**
	 * Reads numberOfSpreadSheets sheets in workbook order and turns every row into a
	 * FinalRowToBeWritten holding the ID, both values, the name, and -1.0 as the third value. The
	 * caller passes the syllable count plus one so that the NEW sheet is included. Rows stay in
	 * sheet order here; sorting happens afterwards. A missing sheet, row or cell is rethrown and
	 * stops the run.
	 */
	private Vector mergeAllSyllablesFromSpreadSheetsTogether(HSSFWorkbook workbook, HSSFSheet sheet,String fileToBeRead,int numberOfSpreadSheets) {
	
		Vector mergedSyllables = new Vector();
		try {
			for(int i=0; i<numberOfSpreadSheets; i++) {
			
				HSSFSheet currentSheet = workbook.getSheetAt(i+2); // the per-syllable sheets start at index 2
				int lastRowNum = currentSheet.getLastRowNum();
				// getLastRowNum is 0 both for an empty sheet and for a sheet with only one row, so
				// the physical row count tells them apart and only an empty sheet is passed over.
				if(currentSheet.getPhysicalNumberOfRows()!=0) {
					for(int j=0; j<=lastRowNum; j++) {
					
          	HSSFRow row = currentSheet.getRow(j);
                HSSFCell indexExcelCell = row.getCell((short)0);
	              HSSFCell firstFeatureExcelCell = row.getCell((short)1);
      	        HSSFCell secondFeatureExcelCell = row.getCell((short)2);
          	    HSSFCell syllableExcelCell = row.getCell((short)3);

	              double index = indexExcelCell.getNumericCellValue();
      	          double firstValue = firstFeatureExcelCell.getNumericCellValue();
          	      double secondValue = secondFeatureExcelCell.getNumericCellValue();
         	      String syllableName = syllableExcelCell.getStringCellValue();
					
							// Add all these values to the data object
         	      FinalRowToBeWritten data = new FinalRowToBeWritten();
							data.setID((int)index);
         	      data.setSyllableName(syllableName);
         	      data.setFirstFeatureValue(firstValue);
         	      data.setSecondFeatureValue(secondValue);
         	      data.setThirdFeatureValue(-1.0);

							// Add one object to the Vector for each row
							mergedSyllables.addElement(data);
					
					}
				}
			}
		} catch (Exception e) {
			System.err.println("Error in merging sheets!");
			throw new RuntimeException(e);
		}
		
		return mergedSyllables;	
	}
	
	/**
	 * Insertion sort by ID into a new vector, leaving the input vector as it was. Rows with equal
	 * IDs, such as a row matched by two syllables, keep their sheet order. Example: IDs 7, 5, 7
	 * become 5, 7, 7, with the two 7s in their original order.
	 */
	private Vector sortAllMergedSyllablesTogether(Vector mergedSyllables) {
	
			Vector sortedMergedSyllables = new Vector();
			FinalRowToBeWritten[] mergedArray = new FinalRowToBeWritten[mergedSyllables.size()];
			
			for(int p=0; p<mergedArray.length; p++) {
				mergedArray[p] = (FinalRowToBeWritten)mergedSyllables.elementAt(p);
			}
			
		// insertion sort by ID
		
      for(int i = 1; i < mergedArray.length; i++) {
            int j = i;
            FinalRowToBeWritten key = mergedArray[i];
            // The strict greater-than stops shifting at an equal ID, which is what keeps equal IDs
            // in their original order.
            while ((j > 0) && (mergedArray[j-1].getID() > key.getID())) {
                mergedArray[j] = mergedArray[j-1];
                j--;
            }
            mergedArray[j] = key;
        }
        
        // Copy the sorted array into the result Vector
        sortedMergedSyllables.removeAllElements();
        for(int k=0; k<mergedArray.length; k++) {
        	sortedMergedSyllables.addElement(mergedArray[k]);
        }
		return sortedMergedSyllables;
	}
	
	/**
	 * Writes the sorted rows to a sheet named Sequenced, from row 0, in the same four-column
	 * layout. Errors are printed and swallowed, so transitions are still computed from the
	 * in-memory vector.
	 */
	private void writeMergedSyllables(Vector sortedMergedSyllables,HSSFWorkbook workbook,HSSFSheet sheet,String fileToBeRead) {
		
		HSSFSheet sh = workbook.createSheet("Sequenced");
		try {

				for(int i=0;i<sortedMergedSyllables.size();i++) {
					
					HSSFRow row = sh.createRow((short)i);
					FinalRowToBeWritten obj = (FinalRowToBeWritten) sortedMergedSyllables.elementAt(i);
					
					// Create a cell for ID
					HSSFCell writeCell = row.createCell((short)0);  					
					writeCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
					writeCell.setCellValue(obj.getID());
					
					// Create a cell for first feature value
					writeCell = row.createCell((short)1);  					
					writeCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
					writeCell.setCellValue(obj.getFirstFeatureValue());
					
					// Create a cell for second feature value
					writeCell = row.createCell((short)2);  					
					writeCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
					writeCell.setCellValue(obj.getSecondFeatureValue());
					
					// Create a cell for syllable name
					writeCell = row.createCell((short)3);  					
					writeCell.setCellType(HSSFCell.CELL_TYPE_STRING);
					writeCell.setCellValue(obj.getSyllableName());					
				}
				FileOutputStream fOut = new FileOutputStream(fileToBeRead);
				workbook.write(fOut);
				fOut.flush();
				fOut.close();
			
		} catch (Exception e) {
			System.err.println("Error in writing merged sheets!");
		}
	}
	
	/**
	 * Joins each name with the next as first-second, giving n-1 strings for n rows and none for
	 * zero or one row. Example: A, B, A, A gives A-B, B-A, A-A.
	 */
	private Vector getSyllableTransitions(Vector sortedMergedSyllables) {
	
		Vector syllableTransitions = new Vector();
		
		for(int i=0; i<(sortedMergedSyllables.size()-1); i++) {
		
			FinalRowToBeWritten obj1 = (FinalRowToBeWritten)sortedMergedSyllables.elementAt(i);
			FinalRowToBeWritten obj2 = (FinalRowToBeWritten)sortedMergedSyllables.elementAt(i+1);
			String transition = obj1.getSyllableName() + "-" + obj2.getSyllableName();
			
			syllableTransitions.addElement(transition);
		
		}
		
		return syllableTransitions;

	}
	
	/**
	 * Insertion sort that compares upper-cased copies, so ordering ignores case while the stored
	 * strings keep theirs. Example: B-A, A-B, A-A becomes A-A, A-B, B-A.
	 */
	private Vector sortSyllableTransitions(Vector syllableTransitions) {
	
			Vector sortedSyllableTransitions = new Vector();
			
			String[] transitionArray = new String[syllableTransitions.size()];
			
			for(int p=0; p<transitionArray.length; p++) {
				transitionArray[p] = (String)syllableTransitions.elementAt(p);
			}
			
		// case-insensitive insertion sort
		
      int i, j;
      String key;
      for(j=1; j<transitionArray.length; j++) {
      	key = transitionArray[j];
      	for(i=j-1; (i>=0) && (transitionArray[i].toString().toUpperCase().compareTo(key.toString().toUpperCase()) > 0); i--) {
						transitionArray[i+1] = transitionArray[i];
				}	
				transitionArray[i+1] = key;
			}
			
        // Copy the sorted array into the result Vector
       for(int k=0; k<transitionArray.length; k++) {
        	sortedSyllableTransitions.addElement(transitionArray[k]);
       }
			return sortedSyllableTransitions;
	}
	
	/**
	 * Writes one row per distinct transition to a Probabilities sheet (transition, count,
	 * probability) and returns the same data as ResultVO objects in that order. Probability is
	 * count over all transitions: for A-A, A-B, A-B, B-A the total is 4 and A-B occurs 2 times,
	 * giving 0.5. An empty list gives an empty sheet and an empty result, and the loop never
	 * divides by the zero total. Failures are rethrown and end the run.
	 */
	private Vector createTransitionalProbabilitiesSheet(Vector sortedSyllableTransitions,HSSFWorkbook workbook,String fileToBeRead) {
		
		Vector results = new Vector();		
		
		int counter = 1;
		boolean flag = false;
		int i=0;
		try {

			HSSFSheet sh = workbook.createSheet("Probabilities");
		  int j=0;
      int total = sortedSyllableTransitions.size();
      // the transitions are sorted, so equal ones are adjacent
      while(i<sortedSyllableTransitions.size()) {
				String transition = (String)sortedSyllableTransitions.elementAt(i);
				// indexOf and lastIndexOf compare with equals and bound the run of this string. At
				// i=1 in the example above, the first index is 1 and the last is 2, so the count
				// is 2 and i then jumps to 3.
				int firstIndex = sortedSyllableTransitions.indexOf(transition);
				int lastIndex = sortedSyllableTransitions.lastIndexOf(transition);
				int count = lastIndex - firstIndex + 1;
				
				double probability = (double)count/(double)total;
 			
				ResultVO resultVO = new ResultVO();
				resultVO.setTransition(transition);
				resultVO.setNumberOfOccurrences(count);
				resultVO.setProbability(probability);
				results.add(resultVO);

				HSSFRow row = sh.createRow((short)j);

				// Create a cell for transition name
				HSSFCell writeCell = row.createCell((short)0);  					
				writeCell.setCellType(HSSFCell.CELL_TYPE_STRING);
				writeCell.setCellValue(transition);

				// Create a cell for number of transitions
				writeCell = row.createCell((short)1);  					
				writeCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
				writeCell.setCellValue(count);
				
				// Create a cell for probability of this transition
				writeCell = row.createCell((short)2);  					
				writeCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
				writeCell.setCellValue(probability);
				
				i = lastIndex + 1;
				j++;
			}
			
			// Write the output to a file
			FileOutputStream fOut = new FileOutputStream(fileToBeRead);
			workbook.write(fOut);
			fOut.flush();
			fOut.close();	


		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return results;
		
	}

	/**
	 * JPanel's default FlowLayout places components left to right and wraps, so the wide rigid
	 * areas act as line breaks. The 970-wide strip pushes Add under the table, and the 650-wide
	 * strip spaces Add and Delete apart.
	 */
	private JPanel guiPanel() {
	
		JPanel mainPanel = new JPanel() {
			public Dimension getPreferredSize() {
				return new Dimension(1000,770);
			}
		};
		
		JPanel topPanel = new JPanel() {
			public Dimension getPreferredSize() {
				return new Dimension(980,360);
			}
		};
			topPanel.setBorder(BorderFactory.createTitledBorder("List of all Syllables To Be Sequenced"));
			topPanel.add(syllablesTableView);
			topPanel.add(Box.createRigidArea(new Dimension(970,1)));
			topPanel.add(addNew);
			topPanel.add(Box.createRigidArea(new Dimension(650,1)));
			topPanel.add(delete);
		
		JPanel bottomPanel = new JPanel() {	
			public Dimension getPreferredSize() {
				return new Dimension(980,150);
			}
		};
			bottomPanel.add(filesTableView);
			bottomPanel.setBorder(BorderFactory.createTitledBorder("Excel Files Selected"));
		
		mainPanel.add(topPanel);
		mainPanel.add(Box.createRigidArea(new Dimension(890,5)));
		mainPanel.add(bottomPanel);
		mainPanel.add(Box.createRigidArea(new Dimension(890,5)));
		mainPanel.add(start);
		mainPanel.add(Box.createRigidArea(new Dimension(200,1)));
		mainPanel.add(cancel);
		
		return mainPanel;
		
	}

}
