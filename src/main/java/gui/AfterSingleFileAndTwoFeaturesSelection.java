/*
 * Builds a panel where the user lists syllables as ranges of two chosen features, then runs a
 * sequencing pass over an Excel workbook. init creates the syllable table and its buttons,
 * guiPanel lays them out, and the Start button drives startSequencing. startSequencing reads the
 * workbook once and passes the same in-memory HSSFWorkbook through a chain of steps. In order,
 * they renumber the IDs, write one sheet per syllable of matching rows, add a NEW sheet of
 * unmatched rows, build a Sequenced sheet ordered by ID, and add a Probabilities sheet of
 * adjacent-syllable transitions. Each step rewrites the whole workbook to the same file, and the
 * transition results open in a SingleResults frame.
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

public class AfterSingleFileAndTwoFeaturesSelection extends JPanel
{
	/**
	 * Frame that holds this panel; Cancel disposes it, and so does a sequencing run that reaches
	 * its end.
	 */
	private JInternalFrame internalFrame;
	
	/**
	 * Feature names; feature1Index and feature2Index pick entries from this Vector, and the same
	 * indexes plus two pick the spreadsheet columns.
	 */
	private Vector features;

	/**
	 * Workbook path that startSequencing reads once and that every later step overwrites with the
	 * whole workbook.
	 */
	private String fileToBeRead;

	private int feature1Index;

	private int feature2Index;

	private String feature1;

	private String feature2;

	private JTable syllablesTable;

	private DefaultTableModel tableModel;

	private JScrollPane tableView;

	private JButton addNew;

	private JButton delete;

	private JButton start;

	private JButton cancel;
	
	/**
	 * Syllables entered so far; their order fixes the order of the per-syllable sheets. The add
	 * dialog is handed this Vector together with tableModel, and Delete Marked replaces the field
	 * with a new Vector.
	 */
	private Vector allSyllables = new Vector();
	

	public AfterSingleFileAndTwoFeaturesSelection(JInternalFrame internalFrame,
												  Vector features,
											      String fileToBeRead,
											      int feature1Index,
											      int feature2Index)
	{
		this.internalFrame = internalFrame;
		
		this.features = features;
		
		this.fileToBeRead = fileToBeRead;
		
		this.feature1Index = feature1Index;
		
		this.feature2Index = feature2Index;

		init();

		add(guiPanel());
	}

	// ********* INITIALIZE ********** //
	private void init()
	{
		// ** HEADER RENDERER ** //
		TableHeaderRenderer headerRenderer = new TableHeaderRenderer();

		// ** COLUMN RENDERER ** //
		TableRendererLabel columnRenderer = new TableRendererLabel(Color.blue, SwingConstants.CENTER, new Font("Helvetica", Font.ITALIC, 14));

		// ** CELL EDITOR ** //
		MyTableCellEditor cellEditor = new MyTableCellEditor();

		// ** TABLE MODEL ** //
		tableModel = new DefaultTableModel()
		{
			// Column class is taken from the value in row 0. A Boolean in the Mark column
			// therefore lets JTable use its check-box renderer and editor for that column.
			public Class getColumnClass(int c)
			{
				return getValueAt(0, c).getClass();
			}
		};

		// ** COLUMNS OF THE TABLE MODEL ** //
		feature1 = (String) features.elementAt(feature1Index);
		feature2 = (String) features.elementAt(feature2Index);
		
		// Column order matters: the Delete handler reads the syllable object from model column 0
		// and the Mark flag from model column 5.
		tableModel.addColumn("Syllable Name");
		
		tableModel.addColumn(feature1 + " - FROM");
		
		tableModel.addColumn(feature1 + " - TO");

		tableModel.addColumn(feature2 + " - FROM");
		
		tableModel.addColumn(feature2 + " - TO");

		tableModel.addColumn("Mark");
		
		syllablesTable = new JTable(tableModel);

		syllablesTable.getTableHeader().setReorderingAllowed(false);

		// Syllable Name
		TableColumn column = syllablesTable.getColumn("Syllable Name");
		
		// getColumn finds each column by its header text, because addColumn used these names as
		// identifiers. The four feature columns below get the same renderer and editor, capped at
		// 200 pixels.
		column.setHeaderRenderer(headerRenderer);
		
		column.setCellRenderer(columnRenderer);
		
		column.setCellEditor(cellEditor);
		
		column.setMaxWidth(100);
		
		column.setPreferredWidth(100);
		
		//Feature 1 -- FROM -- Value
		column = syllablesTable.getColumn(feature1 + " - FROM");
		
		column.setHeaderRenderer(headerRenderer);
		
		column.setCellRenderer(columnRenderer);
		
		column.setCellEditor(cellEditor);
		
		column.setMaxWidth(200);
		
		column.setPreferredWidth(200);
		
		//Feature 1 -- TO -- Value
		column = syllablesTable.getColumn(feature1+ " - TO");
		
		column.setHeaderRenderer(headerRenderer);
		
		column.setCellRenderer(columnRenderer);
		
		column.setCellEditor(cellEditor);
		
		column.setMaxWidth(200);
		
		column.setPreferredWidth(200);
		
		//Feature 2 -- FROM -- Value
		column = syllablesTable.getColumn(feature2 + " - FROM");
		
		column.setHeaderRenderer(headerRenderer);
		
		column.setCellRenderer(columnRenderer);
		
		column.setCellEditor(cellEditor);
		
		column.setMaxWidth(200);
		
		column.setPreferredWidth(200);
		
		//Feature 2 -- TO -- Value
		column = syllablesTable.getColumn(feature2+ " - TO");
		
		column.setHeaderRenderer(headerRenderer);
		
		column.setCellRenderer(columnRenderer);
		
		column.setCellEditor(cellEditor);
		
		column.setMaxWidth(200);
		
		column.setPreferredWidth(200);
		
		// Mark
		column = syllablesTable.getColumn("Mark");
		
		// Mark keeps JTable's default renderer and editor, so the type of its row-0 value decides
		// how the flag is shown.
		column.setMaxWidth(70);
		
		column.setHeaderRenderer(headerRenderer);

		// ** TABLE VIEW ** //
		tableView = new JScrollPane(syllablesTable)
		{
			public Dimension getPreferredSize()
			{
				return new Dimension(960, 340);
			}
		};

		// Icons are loaded from the classpath under /resources.
		URL logoURL = getClass().getResource("/resources/add_co.gif");

		addNew = new JButton("Add New Syllable...", new ImageIcon(logoURL));

		addNew.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// The add dialog opens as a separate internal frame on the shared desktop pane,
				// not inside this panel.
				JInternalFrame addSyllable = new JInternalFrame("Add New Syllable", true, true, false, true);
				
				// The dialog gets the current allSyllables Vector and the table model, plus both
				// feature names for its inputs.
				AddNewSyllableTwoFeatures addN = new AddNewSyllableTwoFeatures(addSyllable, allSyllables, tableModel, feature1, feature2);

				addSyllable.setSize(400, 370);

				addSyllable.setLocation(450, 10);

				addSyllable.getContentPane().add(addN);

				DesktopPane.mainPane.add(addSyllable);

				addSyllable.show();
			}
		});

		logoURL = getClass().getResource("/resources/delete.gif");

		delete = new JButton("Delete Marked", new ImageIcon(logoURL));

		delete.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				Vector toBeDeleted = new Vector();
				
				Vector tempVector = new Vector();
				
				// Rows are walked from last to first, so tempVector holds the unmarked syllables
				// in reverse table order; rows A, B, C with B marked give [C, A].
				for(int i = tableModel.getRowCount() - 1; i >= 0; i--)
				{
					Boolean bool = (Boolean) tableModel.getValueAt(i, 5);
					
					SyllableFeatures syllable = (SyllableFeatures) tableModel.getValueAt(i, 0);
					
					if(bool.booleanValue())
					{
						toBeDeleted.addElement(syllable);
					}
					
					else
					{
						tempVector.addElement(syllable);
					}
				}
				
				for(int i = 0; i < toBeDeleted.size(); i++)
				{
					SyllableFeatures syllable = (SyllableFeatures) toBeDeleted.elementAt(i);
					
					// Rows are matched to marked syllables by syllable name, not by object
					// identity.
					for(int j = 0; j < tableModel.getRowCount(); j++)
					{
						String syllableName = ((SyllableFeatures) tableModel.getValueAt(j, 0)).getSyllableName();
						
						if(syllableName.equals(syllable.getSyllableName()))
						{
							tableModel.removeRow(j);
						}
					}
				}
				// From here on allSyllables is the unmarked list built above, and that list is
				// what startSequencing iterates.
				allSyllables = tempVector;
			}
		});

		logoURL = getClass().getResource("/resources/registry.gif");

		start = new JButton("Start Sequencing...", new ImageIcon(logoURL));

		start.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// This runs on the Swing event thread, so the window waits until every workbook
				// write has finished.
				startSequencing();
			}
		});

		cancel = new JButton("Cancel");

		cancel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				internalFrame.dispose();
			}
		});
	}

	//**** STARTING THE SEQUENCING OPERATIONS AFTER CLICKING ON 'START' BUTTON ****//
	
	//*** MAIN ***//
	private void startSequencing()
	{
		// With no syllables there is nothing to filter, so only an error dialog is shown and the
		// file is left untouched.
		if(allSyllables.size() == 0)
		{
			JOptionPane.showMessageDialog(null, "No Syllables Added! Add syllable(s) first to initiate sequencing", "No Syllables Added", JOptionPane.ERROR_MESSAGE);
		}
		
		else
		{
			// The filter, merge and probabilities steps pass their exceptions on, so a failed step
			// stops the rest and is reported below.
			try
			{
				FileInputStream in = new FileInputStream(fileToBeRead);
				HSSFWorkbook workbook = new HSSFWorkbook(in); 
				in.close();
				
				// Only the first sheet holds input data; its rows from index 4 to lastRowNum are
				// the data rows that every later step walks.
				HSSFSheet sheet = workbook.getSheetAt(0);

				int lastRowNum = sheet.getLastRowNum();
	
				// Two sheets are dropped at index 1, one before renumbering and one after. The
				// merge step later reads from sheet index 2 on, so exactly two sheets must remain
				// ahead of the sheets created below.
				workbook.removeSheetAt(1);
				
				reNumberTheRowsforIDColumn(workbook, sheet, lastRowNum, fileToBeRead);
				
				workbook.removeSheetAt(1);
		
				// The file is rewritten only once both removals have worked, so it never stays empty
				FileOutputStream out = new FileOutputStream(fileToBeRead);
				workbook.write(out);
				out.close();

				// feature columns are offset by two in the spreadsheet
				int index1 = feature1Index + 2;

				int index2 = feature2Index + 2;

				// Shared by all syllables: it collects the ID of each row some syllable claimed,
				// and the NEW sheet is built from the rows left out.
				Vector allFilteredIDs = new Vector();

				for(int i = 0; i < allSyllables.size(); i++)
				{
					//for every syllable add a sheet with its filtered rows
					SyllableFeatures syllable = (SyllableFeatures) allSyllables.elementAt(i);
					
					// Sheets are created in allSyllables order. That order fixes the order in
					// which merge reads them and the order of equal-ID rows after the stable sort.
					filterSyllableFromSpreadSheet(syllable, workbook, sheet, fileToBeRead, lastRowNum, allFilteredIDs, index1, index2);
				}
				
				// This step must follow all filtering, because it needs the complete
				// allFilteredIDs list.
				createTheLeftSyllablesSpreadSheet(workbook, sheet, fileToBeRead, lastRowNum, allFilteredIDs, index1, index2);
				
				//Merge the spreadsheets
				Vector mergedSyllables = mergeAllSyllablesFromSpreadSheetsTogether(workbook, sheet, fileToBeRead, (allSyllables.size()+1));

				//sort the syllables now
				Vector sortedMergedSyllables = sortAllMergedSyllablesTogether(mergedSyllables);
				
				//write the merged syllables into spread sheet
				writeMergedSyllables(sortedMergedSyllables, workbook, sheet, fileToBeRead);
				
				//Get the syllable transitions from the syllable order
				Vector syllableTransitions = getSyllableTransitions(sortedMergedSyllables);
				
				//Sort those syllable transitions now
				Vector sortedSyllableTransitions = sortSyllableTransitions(syllableTransitions);
				
				//Find out the probabilities of each syllable transition
				Vector results = createTransitionalProbabilitiesSheet(sortedSyllableTransitions, workbook, fileToBeRead);
				
				// The selection frame closes before the results frame opens.
				internalFrame.dispose();
				
				showResults(results, fileToBeRead);
			}
			
			catch(Exception exc)
			{
				System.err.println("Error in startSequencing function! Check it out dumb head!");
				JOptionPane.showMessageDialog(null, "Error sequencing " + fileToBeRead + "!\n" + exc, "Sequencing Error", JOptionPane.ERROR_MESSAGE);
			}
		}
	}
	// ***** END OF MAIN ***** //
	
	
	private void showResults(Vector results, String fileToBeRead)
	{
		// The results appear in a new internal frame on the same desktop pane.
		JInternalFrame intFrame = new JInternalFrame("Results", true, true, false, true);
		
		// The results view gets the transition results, the file path, both feature names and an
		// empty string for its last argument.
		SingleResults res = new SingleResults(intFrame, results, fileToBeRead, feature1, feature2, "");
		
		intFrame.setSize(600, 595);

		intFrame.setLocation(250, 1);

		intFrame.getContentPane().add(res);

		DesktopPane.mainPane.add(intFrame);

		intFrame.show();		
	}

	/**
	 * Reads both feature values of every data row and keeps the rows inside this syllable's
	 * ranges. It writes them to a new sheet named after the syllable and saves the workbook.
	 */
	private void filterSyllableFromSpreadSheet(SyllableFeatures syllable,
											   HSSFWorkbook workbook,
	                                           HSSFSheet sheet, 
	                                           String fileToBeRead,
											   int lastRowNum,
											   Vector allFilteredIDs,
											   int index1,
											   int index2)
	{
		try
		{
			Vector featuresData = new Vector();

			// Same data-row range as the renumbering step: index 4 through lastRowNum.
			for(int i = 4; i <= lastRowNum; i++)
			{
				
				HSSFRow row = sheet.getRow(i);

				HSSFCell firstFeatureExcelCell = row.getCell((short) index1);

				HSSFCell secondFeatureExcelCell = row.getCell((short) index2);

				double firstFeature = firstFeatureExcelCell.getNumericCellValue();

				double secondFeature = secondFeatureExcelCell.getNumericCellValue();

				MyCellObject myCellObject = new MyCellObject();

				// i + 1 is the 1-based sheet row, the same value renumbering wrote into column 1;
				// sheet row index 4 becomes ID 5.
				myCellObject.setRowIndex(i+1);
				
				myCellObject.setFirstFeatureValue(firstFeature);
				
				myCellObject.setSecondFeatureValue(secondFeature);

				featuresData.addElement(myCellObject);
			}

			Vector filtered = filterData(featuresData, syllable,allFilteredIDs);
			
			// Rows go in from row 0 with no header, as ID, feature 1, feature 2, syllable name:
			// the layout merge reads back.
			HSSFSheet sh = workbook.createSheet(syllable.getSyllableName());
			
			for(int j = 0; j < filtered.size(); j++)
			{
				
				HSSFRow row = sh.createRow((short) j);

				MyCellObject obj = (MyCellObject) filtered.elementAt(j);
				
				HSSFCell excelCell = row.createCell((short) 0);
				
				excelCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
				
				excelCell.setCellValue(obj.getRowIndex());
				
				excelCell = row.createCell((short) 1);
				
				excelCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
				
				excelCell.setCellValue(obj.getFirstFeatureValue());
				
				excelCell = row.createCell((short) 2);
				
				excelCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
				
				excelCell.setCellValue(obj.getSecondFeatureValue());
				
				excelCell = row.createCell((short) 3);
				
				excelCell.setCellType(HSSFCell.CELL_TYPE_STRING);
				
				excelCell.setCellValue(syllable.getSyllableName());
			}
			
			FileOutputStream fOut = new FileOutputStream(fileToBeRead);
			
			workbook.write(fOut);
			
			fOut.flush();
			
			fOut.close();
		}
		catch(Exception e)
		{
			System.out.println("!! Bang !! xlRead() : " + e);
			throw new RuntimeException(e);
		}

	}

	/**
	 * Keeps the cells whose two values both lie within the syllable's ranges, bounds included, and
	 * records their IDs. A row that fits two syllables passes for each, so its ID is recorded
	 * twice and it appears on both sheets.
	 */
	private Vector filterData(Vector data, SyllableFeatures syllable, Vector allFilteredIDs)
	{
		Vector vector = new Vector();

		double firstFeatureFrom = syllable.getFirstFeatureFROM();

		double firstFeatureTo = syllable.getFirstFeatureTO();

		double secondFeatureFrom = syllable.getSecondFeatureFROM();

		double secondFeatureTo = syllable.getSecondFeatureTO();

		for(int i = 0; i < data.size(); i++)
		{
			MyCellObject cell = (MyCellObject) data.elementAt(i);
			
			double firstValue = cell.getFirstFeatureValue();

			double secondValue = cell.getSecondFeatureValue();

			// Example: with ranges 2.0–4.0 and 0.5–1.0, a cell (4.0, 0.7) passes because the
			// bounds are inclusive, while (4.1, 0.7) fails.
			if(firstValue >= firstFeatureFrom && firstValue <= firstFeatureTo && secondValue >= secondFeatureFrom && secondValue <= secondFeatureTo)
			{
				vector.addElement(cell);
				
				allFilteredIDs.addElement(new Integer(cell.getRowIndex()) );
			}
		}

		return vector;
	}

	
	/**
	 * Overwrites column 1 of each data row with its 1-based row number, so the IDs match the
	 * positions that filtering stores. A failure here is only printed, and startSequencing carries
	 * on.
	 */
	private void reNumberTheRowsforIDColumn(HSSFWorkbook workbook,
											HSSFSheet sheet,
											int lastRowNum,
											String fileToBeRead)
	{
		try
		{
			for(int i = 4; i <= lastRowNum; i++)
			{
				HSSFRow row = sheet.getRow(i);

				HSSFCell cell = row.getCell((short) 1);

				cell.setCellValue(i+1);
			}
			
			FileOutputStream fOut = new FileOutputStream(fileToBeRead);
			
			workbook.write(fOut);
			
			fOut.flush();
			
			fOut.close();
		}
		
		catch(Exception e)
		{
			System.err.println("Hey man, there's a mistake, hold on!");
		}
	}
	

	/**
	 * Copies the data rows that no syllable claimed into a sheet named NEW, each labelled NEW, in
	 * the same four-column layout. j numbers the output rows densely from 0, while i + 1 keeps the
	 * source ID. A failure is only printed.
	 */
	private void createTheLeftSyllablesSpreadSheet(HSSFWorkbook workbook,
												   HSSFSheet sheet,
												   String fileToBeRead,
												   int lastRowNum, 
												   Vector allFilteredIDs, 
												   int index1, 
												   int index2)
	{
		int j = 0;
		
		HSSFSheet sh = workbook.createSheet("NEW");
		try
		{
			for(int i = 4; i <= lastRowNum; i++)
			{
				// Each data row costs one linear scan of allFilteredIDs, so the work grows with
				// rows times matched IDs.
				boolean done = alreadyFiltered(i+1, allFilteredIDs);
				
				if(!done)
				{
					HSSFRow row = sheet.getRow(i);

					HSSFCell firstFeatureExcelCell = row.getCell((short) index1);

					HSSFCell secondFeatureExcelCell = row.getCell((short) index2);

					double firstValue = firstFeatureExcelCell.getNumericCellValue();

					double secondValue = secondFeatureExcelCell.getNumericCellValue();					
					
					row = sh.createRow((short) j);
					
					HSSFCell writeCell = row.createCell((short) 0);					

					writeCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
					
					
					writeCell.setCellValue(i+1);
					
					writeCell = row.createCell((short) 1);
					
					writeCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
					
					writeCell.setCellValue(firstValue);
					
					writeCell = row.createCell((short) 2);
					
					writeCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
					
					writeCell.setCellValue(secondValue);
					
					writeCell = row.createCell((short) 3);
					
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
		catch(Exception e)
		{
			System.err.println("Error in function \"createTheLeftSyllablesSpreadSheet\"!");
		}
	}
	

	/**
	 * Linear search; an ID recorded twice still gives true at its first match.
	 */
	private boolean alreadyFiltered(int index, Vector allFiteredIDS)
	{
		for(int i = 0; i < allFiteredIDS.size(); i++)
		{
			if(index == ((Integer) allFiteredIDS.elementAt(i)).intValue() )
			{
				return true;
			}
		}

		return false;
	}
	
	/**
	 * Reads numberOfSpreadSheets sheets from index 2 on into FinalRowToBeWritten objects, in sheet
	 * order and then row order. With size + 1 passed in, those are the per-syllable sheets and
	 * then NEW.
	 */
	private Vector mergeAllSyllablesFromSpreadSheetsTogether(HSSFWorkbook workbook,
															 HSSFSheet sheet,
															 String fileToBeRead,
															 int numberOfSpreadSheets)
	{
		Vector mergedSyllables = new Vector();
		
		try
		{
			//Merge each sheet
			for(int i = 0; i < numberOfSpreadSheets; i++)
			{
				HSSFSheet sh = workbook.getSheetAt((i+2));
				int lastRowNum = sh.getLastRowNum();
		
				// The sheet has no header, so only a sheet with no physical rows adds nothing.
				if(sh.getPhysicalNumberOfRows() != 0)
				{				
					// Every row from 0 to lastRowNum is read with all four cells, the layout the
					// filter and NEW writers produce.
					for(int j = 0; j <= lastRowNum; j++)
					{
						HSSFRow row = sh.getRow(j);
						
						HSSFCell indexExcelCell = row.getCell((short) 0);
						
						HSSFCell firstFeatureExcelCell = row.getCell((short) 1);
		
						HSSFCell secondFeatureExcelCell = row.getCell((short) 2);
		
						HSSFCell syllableExcelCell = row.getCell((short) 3);
		
						double index = indexExcelCell.getNumericCellValue();
						
						double firstValue = firstFeatureExcelCell.getNumericCellValue();
		
						double secondValue = secondFeatureExcelCell.getNumericCellValue();
						
						String syllableName = syllableExcelCell.getStringCellValue();	
						
						FinalRowToBeWritten data = new FinalRowToBeWritten();
						
						data.setID((int) index);
						
						data.setSyllableName(syllableName);
						
						data.setFirstFeatureValue(firstValue);
						
						data.setSecondFeatureValue(secondValue);
						
						// This screen has two features, so the third value is fixed at -1.
						data.setThirdFeatureValue(-1);					
						
						
						mergedSyllables.addElement(data);
					}
				}
			}
			
			return mergedSyllables;
		}
		
		catch(Exception e)
		{
			System.err.println("Error in merging sheets!");
			throw new RuntimeException(e);
		}
	}
	

	/**
	 * Insertion sort by ascending ID. The strict comparison keeps equal IDs in input order, so a
	 * row claimed by two syllables stays twice in sheet order. IDs 7, 5, 9 come out as 5, 7, 9.
	 */
	private Vector sortAllMergedSyllablesTogether(Vector mergedSyllables)
	{
		Vector sortedMergedSyllables = new Vector();
		
		FinalRowToBeWritten[] obj = new FinalRowToBeWritten[mergedSyllables.size()];
		
		for(int p = 0; p < obj.length; p++)
		{
			obj[p] = (FinalRowToBeWritten) mergedSyllables.elementAt(p);
		}// end of for loop
		
		for(int i = 1; i < obj.length; i++)
		{
			int j = i;
			
			FinalRowToBeWritten key = obj[i];
			
			while ((j > 0) && ( (obj[j-1].getID()) > (key.getID())))
			{
				obj[j] = obj[j-1];
				
				j--;
			}
			obj[j] = key;
		}//end of the sorting

		sortedMergedSyllables.removeAllElements();
		
		for(int k = 0; k < obj.length; k++)
		{
			sortedMergedSyllables.addElement(obj[k]);
		}
		
		return sortedMergedSyllables;
	}
	
	
	/**
	 * Writes the ID-ordered rows to a new Sequenced sheet in the four-column layout and saves the
	 * file. A failure is only printed.
	 */
	private void writeMergedSyllables(Vector sortedMergedSyllables,
									  HSSFWorkbook workbook, 
									  HSSFSheet sheet,
									  String fileToBeRead)
	{
		HSSFSheet sh = workbook.createSheet("Sequenced");
		
		try
		{
			for(int i = 0; i < sortedMergedSyllables.size(); i++)
			{
				HSSFRow row = sh.createRow((short) i);
				
				FinalRowToBeWritten obj = (FinalRowToBeWritten) sortedMergedSyllables.elementAt(i);
				
				HSSFCell writeCell = row.createCell((short) 0);
				
				writeCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
				
				writeCell.setCellValue(obj.getID());
				
				writeCell = row.createCell((short) 1);
				
				writeCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
				
				writeCell.setCellValue(obj.getFirstFeatureValue());
				
				writeCell = row.createCell((short) 2);
				
				writeCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
				
				writeCell.setCellValue(obj.getSecondFeatureValue());
				
				writeCell = row.createCell((short) 3);
				
				writeCell.setCellType(HSSFCell.CELL_TYPE_STRING);
				
				writeCell.setCellValue(obj.getSyllableName());
			}
			
			FileOutputStream fOut = new FileOutputStream(fileToBeRead);
			
			workbook.write(fOut);
			
			fOut.flush();
			
			fOut.close();
		}
		
		catch(Exception e)
		{
			System.err.println("Error in writing merged sheets!");
		}
	}
	
	
	/**
	 * Pairs each row's syllable with the next one's, giving n − 1 transitions for n rows. Names A,
	 * B, A give "A-B" and "B-A"; zero or one row gives none.
	 */
	private Vector getSyllableTransitions(Vector sortedMergedSyllables)
	{
		Vector syllableTransitions = new Vector();
		
		for(int i = 0; i < ( sortedMergedSyllables.size()-1); i++)
		{
			FinalRowToBeWritten obj1 = (FinalRowToBeWritten) sortedMergedSyllables.elementAt(i);
			
			FinalRowToBeWritten obj2 = (FinalRowToBeWritten) sortedMergedSyllables.elementAt(i+1);
			
			String transition = obj1.getSyllableName() + "-" + obj2.getSyllableName();
			
			syllableTransitions.addElement(transition);
		}
		
		return syllableTransitions;
	}
	

	/**
	 * Insertion sort of the transition strings, compared on their upper-cased forms and stable for
	 * ties. "b-A", "A-b" come out as "A-b", "b-A".
	 */
	private Vector sortSyllableTransitions(Vector syllableTransitions)
	{
		Vector sortedSyllableTransitions = new Vector();
		
		String[] transitionArray = new String[syllableTransitions.size()];
		
		for(int p = 0; p < transitionArray.length; p++)
		{
			transitionArray[p] = (String) syllableTransitions.elementAt(p);
		} // end of for loop
		
		for(int j = 1; j < transitionArray.length; j++)
		{
			String key = transitionArray[j];
			
			int i; 
			for(i = (j-1); (i >= 0) && ((transitionArray[i].toString().toUpperCase()).compareTo((key).toString().toUpperCase()) > 0); i--)		
			{
				transitionArray[(i+1)] = transitionArray[i];
			}
			
			transitionArray[(i+1)] = key;
		}//end of the sorting
		
		for(int k = 0; k < transitionArray.length; k++)
		{
			sortedSyllableTransitions.addElement(transitionArray[k]);
		}
		
		return sortedSyllableTransitions;
	}
	

	/**
	 * Counts each run of identical transitions and divides by the total number of transitions.
	 * Each run becomes one result and one Probabilities row: transition, count, probability.
	 */
	private Vector createTransitionalProbabilitiesSheet(Vector sortedSyllableTransitions,
														HSSFWorkbook workbook,
														String fileToBeRead)
	{
		Vector results = new Vector();
		
		int counter = 1;
		
		boolean flag = false;
		
		int i = 0;
		
		try
		{
			HSSFSheet sh = workbook.createSheet("Probabilities");
			
			int j = 0;
			
			// An empty list leaves the loop unrun, giving an empty sheet and no results.
			int total = sortedSyllableTransitions.size();

			while (i < sortedSyllableTransitions.size())
			{
				String transition = (String) sortedSyllableTransitions.elementAt(i);
				
				// The first and last positions of this exact string give the length of its run in
				// the sorted list.
				int firstIndex = sortedSyllableTransitions.indexOf(transition);
				
				int lastIndex = sortedSyllableTransitions.lastIndexOf(transition);
				
				// the transitions are sorted, so equal ones are contiguous
				int count = lastIndex - firstIndex + 1;
				
				// Example: for "A-B", "A-B", "B-A", total is 3, so A-B gets count 2 and
				// probability 0.667, and B-A gets 1 and 0.333.
				double probability = (count)/(double)(total);
				
				ResultVO resultVO = new ResultVO();
				
				resultVO.setTransition(transition);
				resultVO.setNumberOfOccurrences(count);
				resultVO.setProbability(probability);
				
				results.add(resultVO);
				
				HSSFRow row = sh.createRow((short) j);

				HSSFCell writeCell = row.createCell((short) 0);
				
				writeCell.setCellType(HSSFCell.CELL_TYPE_STRING);
				
				writeCell.setCellValue(transition);
				
				writeCell = row.createCell((short) 1);
				
				writeCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
				
				writeCell.setCellValue(count);
				
				writeCell = row.createCell((short) 2);
				
				writeCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
				
				writeCell.setCellValue(probability);

				// Jumping past the run means each distinct transition is counted once.
				i = lastIndex + 1;
				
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
	// ***** END OF STARTING THE SEQUENCING OPERATIONS AFTER CLICKING ON 'START' BUTTON ****//
	

	private JPanel guiPanel()
	{
		// Relies on JPanel's default FlowLayout with fixed preferred sizes, using struts to force
		// line breaks.
		JPanel mainPanel = new JPanel()
		{
			public Dimension getPreferredSize()
			{
				return new Dimension(1000, 570);
			}
		};

		JPanel topPanel = new JPanel()
		{
			public Dimension getPreferredSize()
			{
				return new Dimension(980, 410);
			}
		};

		topPanel.setBorder(BorderFactory.createTitledBorder("List of all Syllables To Be Sequenced"));

		topPanel.add(tableView);

		// A 970-pixel strut in the 980-pixel panel leaves no room beside it, so the buttons wrap
		// onto a row below the table.
		topPanel.add(Box.createRigidArea(new Dimension(970, 1)));

		topPanel.add(addNew);

		// The 650-pixel strut spreads Add New Syllable and Delete Marked to opposite sides of that
		// row.
		topPanel.add(Box.createRigidArea(new Dimension(650, 1)));

		topPanel.add(delete);

		mainPanel.add(topPanel);

		// An 890-pixel strut in the 1000-pixel panel puts Start and Cancel on their own row below
		// the titled panel.
		mainPanel.add(Box.createRigidArea(new Dimension(890, 5)));

		mainPanel.add(start);

		mainPanel.add(Box.createRigidArea(new Dimension(200, 1)));

		mainPanel.add(cancel);

		return mainPanel;
	}
}
