/*
 * Runs on its own thread to sort the data rows of song-feature workbooks into syllable classes and
 * then score the syllable sequences. It first saves the syllable boxes, the typical transitions
 * and the axis ranges into the main workbook. Then, for each song workbook, it renumbers the data
 * rows and gives each row to the first syllable whose feature boxes contain it; rows no syllable
 * takes go to NEW. It then merges the rows back in ID order and derives transitions, their
 * probabilities and per-bout scores. The allFilteredIDs vector is shared across one file's filter
 * calls, so the filtering order (2D syllables, then 4D, then NEW) decides which syllable wins a
 * row. Every step rewrites the song file. Probabilities from all files build up in
 * AllProbabilities.xls beside the first file, and the results open in a BatchResults3D frame.
 */
package gui.makeAndSequence;

import gui.BatchResults3D;
import gui.DesktopPane;

import java.awt.Color;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.util.Vector;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

import vo.FinalRowToBeWritten;
import vo.MyCellObject;
import vo.MyFile;
import vo.MySyllable;
import vo.ResultVO;
import vo.ScoresVO;
import vo.SyllableDimensions;

/**
 * The constructor sets every input once, and run reads them on the thread. syllablesForEntropies
 * and allScoresVOsData are rebuilt at the top of run, but allAverageScores is set only here and
 * keeps growing with each processed file.
 */
public class StartSequencing3D_2  extends Thread{
	private JInternalFrame internalFrame;
	/**
	 * allSyllables drives filtering, sequencing and the 1-2 dimension sheet. all3DSyllables feeds
	 * only the 3-4 dimension sheet. allFiles holds MyFile entries whose paths are the song
	 * workbooks, processed in vector order.
	 */
	private Vector allSyllables, all3DSyllables, allFiles;
	private String mainFileToBeRead;
	private Vector typicalTransitions;
	/**
	 * These are zero-based column indexes in a song sheet's data rows. index1 and index2 are
	 * tested against dimensions12 boxes, and index3 and index4 against dimensions34 boxes.
	 */
	private int index1, index2, index3, index4;
	/**
	 * The feature names are used only as header text in the sheets written here.
	 */
	private String feature1, feature2, feature3, feature4;
	private String [] allFeatures;
	/**
	 * This holds the names of allSyllables in list order; showResults appends "NEW" to it before
	 * handing it on.
	 */
	private Vector syllablesForEntropies;
	/**
	 * This holds one Vector of ScoresVO per processed file, in file order, added after that file's
	 * scores are filled in.
	 */
	private Vector allScoresVOsData;
	/**
	 * This holds one Vector of three Doubles per file (mean linearity, consistency and
	 * stereotypy), in file order.
	 */
	Vector allAverageScores = new Vector();
	/**
	 * The pattern keeps at most four decimals. generateScores rounds by formatting and then
	 * parsing back, so 0.666666 becomes 0.6667.
	 */
	private DecimalFormat df = new DecimalFormat("###.####");
	/**
	 * The field is used only by writeSyllableDimensionsAndTypicalTransitions and is set back to
	 * null there. run works with a local variable of the same name.
	 */
	private HSSFWorkbook workbook;
	private JTextArea textArea;
	/**
	 * The vector is read as four Doubles in the order domainFrom, domainTo, rangeFrom, rangeTo.
	 * Fewer elements, or non-Double ones, make that method stop in its silent catch.
	 */
	private Vector axisRanges;

	/**
	 * indices and allFeatures need at least four entries, because elements 0 to 3 are read
	 * directly. A null in indices fails when it is unboxed to int.
	 */
	public StartSequencing3D_2 (JInternalFrame internalFrame, JTextArea textArea, Vector allSyllables, Vector all3DSyllables, Vector allFiles, String mainFileToBeRead, Vector typicalTransitions, Integer[] indices, String[] allFeatures, Vector axisRanges) {
		this.internalFrame = internalFrame;
		this.textArea = textArea;
		this.allSyllables = allSyllables;
		this.all3DSyllables = all3DSyllables;
		this.allFiles = allFiles;
		this.mainFileToBeRead = mainFileToBeRead;
		this.typicalTransitions = typicalTransitions;
		this.axisRanges = axisRanges;
		this.index1 = indices[0];
		this.index2 = indices[1];
		this.index3 = indices[2];
		this.index4 = indices[3];
		this.allFeatures = allFeatures;
		this.feature1 = allFeatures[0];
		this.feature2 = allFeatures[1];
		this.feature3 = allFeatures[2];
		this.feature4 = allFeatures[3];
		workbook = null;
	}

	/**
	 * Rewrites the main workbook so that it keeps only its first sheet and gains four new ones:
	 * boxes for features 1-2, boxes for features 3-4, typical transitions and axis ranges. Every
	 * exception is swallowed here, so run carries on whatever happens.
	 */
	private void writeSyllableDimensionsAndTypicalTransitions() {
		Vector dimensions12;
		Vector dimensions34;
		MySyllable syllable;
		String colorName = "";
		try {
			// The whole input is loaded into memory and the stream is closed before the same path
			// is reopened for output, because the workbook is rewritten in place.
			FileInputStream in = new FileInputStream(mainFileToBeRead);
			workbook = new HSSFWorkbook(in);
			in.close();
			// Opening a FileOutputStream empties the file at once. The new content reaches it only
			// at workbook.write near the end.
			FileOutputStream fOut = new FileOutputStream(mainFileToBeRead);
			// Removal runs from the last sheet down to index 1, so each removal leaves the indexes
			// still to visit unchanged. Sheet 0 is never removed.
			for (int k = workbook.getNumberOfSheets()-1; k>=1; k--)
			{
				workbook.removeSheetAt(k);
			}
			HSSFSheet sh1 = workbook.createSheet("Syllable Dimensions 1-2");
			HSSFRow row1 = sh1.createRow(0);
			HSSFCell excelCell = row1.createCell((short)0);
			excelCell.setCellType(HSSFCell.CELL_TYPE_STRING);
			excelCell.setCellValue("Syllable Name");
			excelCell = row1.createCell((short)1);
			excelCell.setCellType(HSSFCell.CELL_TYPE_STRING);
			excelCell.setCellValue("Syllable Color");
			excelCell = row1.createCell((short)2);
			excelCell.setCellType(HSSFCell.CELL_TYPE_STRING);
			excelCell.setCellValue(feature1+" FROM");
			excelCell = row1.createCell((short)3);
			excelCell.setCellType(HSSFCell.CELL_TYPE_STRING);
			excelCell.setCellValue(feature1+" TO");
			excelCell = row1.createCell((short)4);
			excelCell.setCellType(HSSFCell.CELL_TYPE_STRING);
			excelCell.setCellValue(feature2+" FROM");
			excelCell = row1.createCell((short)5);
			excelCell.setCellType(HSSFCell.CELL_TYPE_STRING);
			excelCell.setCellValue(feature2+" TO");
			excelCell = row1.createCell((short)6);
			excelCell.setCellType(HSSFCell.CELL_TYPE_STRING);
			excelCell.setCellValue("e.getX()");
			excelCell = row1.createCell((short)7);
			excelCell.setCellType(HSSFCell.CELL_TYPE_STRING);
			excelCell.setCellValue("e.getY()");
			excelCell = row1.createCell((short)8);
			excelCell.setCellType(HSSFCell.CELL_TYPE_STRING);
			excelCell.setCellValue("Window Width");
			// index is the next free row under the header. Each SyllableDimensions box takes one
			// row, so a syllable with three boxes fills three rows with the same name and colour.
			int index = 1;
			SyllableDimensions dims;
			int j;
			for (int i=0; i<allSyllables.size(); i++)
			{
				syllable = (MySyllable)allSyllables.elementAt(i);
				dimensions12 = syllable.getDimensions12();
				Color color = syllable.getColor();
				colorName = "";
				// Colours are compared by reference with the ten Color constants. Any other Color
				// object, even one with the same RGB, leaves colorName empty.
				if (color==Color.red)
				{
					colorName = "red";
				}
				else if (color==Color.black)
				{
					colorName = "black";
				}
				else if (color==Color.blue)
				{
					colorName = "blue";
				}
				else if (color==Color.green)
				{
					colorName = "green";
				}
				else if (color==Color.yellow)
				{
					colorName = "yellow";
				}
				else if (color==Color.cyan)
				{
					colorName = "cyan";
				}
				else if (color==Color.gray)
				{
					colorName = "gray";
				}
				else if (color==Color.magenta)
				{
					colorName = "magenta";
				}
				else if (color==Color.orange)
				{
					colorName = "orange";
				}
				else if (color==Color.pink)
				{
					colorName = "pink";
				}
				// The inner loop reuses the j declared above. A syllable with no dimensions12
				// boxes writes no row at all.
				for (j=0; j<dimensions12.size(); j++)
				{
					row1 = sh1.createRow((short)index);
					index++;
					dims = (SyllableDimensions)dimensions12.elementAt(j);
					excelCell =row1.createCell((short)0);
					excelCell.setCellType(HSSFCell.CELL_TYPE_STRING);
					excelCell.setCellValue(syllable.getSyllableName());
					excelCell =row1.createCell((short)1);
					excelCell.setCellType(HSSFCell.CELL_TYPE_STRING);
					excelCell.setCellValue(colorName);
					excelCell =row1.createCell((short)2);
					excelCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
					excelCell.setCellValue(dims.getFirstFeatureSmallValue());
					excelCell =row1.createCell((short)3);
					excelCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
					excelCell.setCellValue(dims.getFirstFeatureBigValue());
					excelCell =row1.createCell((short)4);
					excelCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
					excelCell.setCellValue(dims.getSecondFeatureSmallValue());
					excelCell =row1.createCell((short)5);
					excelCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
					excelCell.setCellValue(dims.getSecondFeatureBigValue());
					excelCell =row1.createCell((short)6);
					excelCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
					excelCell.setCellValue(dims.getxCoordinateWindow());
					excelCell =row1.createCell((short)7);
					excelCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
					excelCell.setCellValue(dims.getyCoordinateWindow());
					excelCell =row1.createCell((short)8);
					excelCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
					excelCell.setCellValue(dims.getWindowWidth());
				}
			}
			// This sheet draws on all3DSyllables and their dimensions34 boxes. Feature 3 and
			// feature 4 ranges go in the same columns that the first sheet uses for features 1 and
			// 2.
			HSSFSheet sh2 = workbook.createSheet("Syllable Dimensions 3-4");
			row1 = sh2.createRow(0);
			excelCell = row1.createCell((short)0);
			excelCell.setCellType(HSSFCell.CELL_TYPE_STRING);
			excelCell.setCellValue("Syllable Name");
			excelCell = row1.createCell((short)1);
			excelCell.setCellType(HSSFCell.CELL_TYPE_STRING);
			excelCell.setCellValue("Syllable Color");
			excelCell = row1.createCell((short)2);
			excelCell.setCellType(HSSFCell.CELL_TYPE_STRING);
			excelCell.setCellValue(feature3+" FROM");
			excelCell = row1.createCell((short)3);
			excelCell.setCellType(HSSFCell.CELL_TYPE_STRING);
			excelCell.setCellValue(feature3+" TO");
			excelCell = row1.createCell((short)4);
			excelCell.setCellType(HSSFCell.CELL_TYPE_STRING);
			excelCell.setCellValue(feature4+" FROM");
			excelCell = row1.createCell((short)5);
			excelCell.setCellType(HSSFCell.CELL_TYPE_STRING);
			excelCell.setCellValue(feature4+" TO");
			excelCell = row1.createCell((short)6);
			excelCell.setCellType(HSSFCell.CELL_TYPE_STRING);
			excelCell.setCellValue("e.getX()");
			excelCell = row1.createCell((short)7);
			excelCell.setCellType(HSSFCell.CELL_TYPE_STRING);
			excelCell.setCellValue("e.getY()");
			excelCell = row1.createCell((short)8);
			excelCell.setCellType(HSSFCell.CELL_TYPE_STRING);
			excelCell.setCellValue("Window Width");
			// The row counter restarts because this is a new sheet whose row 0 is already its
			// header.
			index = 1;
			for (int i=0; i<all3DSyllables.size(); i++)
			{
				syllable = (MySyllable)all3DSyllables.elementAt(i);
				dimensions34 = syllable.getDimensions34();
				Color color = syllable.getColor();
				colorName = "";
				if (color==Color.red)
				{
					colorName = "red";
				}
				else if (color==Color.black)
				{
					colorName = "black";
				}
				else if (color==Color.blue)
				{
					colorName = "blue";
				}
				else if (color==Color.green)
				{
					colorName = "green";
				}
				else if (color==Color.yellow)
				{
					colorName = "yellow";
				}
				else if (color==Color.cyan)
				{
					colorName = "cyan";
				}
				else if (color==Color.gray)
				{
					colorName = "gray";
				}
				else if (color==Color.magenta)
				{
					colorName = "magenta";
				}
				else if (color==Color.orange)
				{
					colorName = "orange";
				}
				else if (color==Color.pink)
				{
					colorName = "pink";
				}
				for (j=0; j<dimensions34.size(); j++)
				{
					row1 = sh2.createRow((short)index);
					index++;
					dims = (SyllableDimensions)dimensions34.elementAt(j);
					excelCell =row1.createCell((short)0);
					excelCell.setCellType(HSSFCell.CELL_TYPE_STRING);
					excelCell.setCellValue(syllable.getSyllableName());
					excelCell =row1.createCell((short)1);
					excelCell.setCellType(HSSFCell.CELL_TYPE_STRING);
					excelCell.setCellValue(colorName);
					excelCell =row1.createCell((short)2);
					excelCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
					excelCell.setCellValue(dims.getFirstFeatureSmallValue());
					excelCell =row1.createCell((short)3);
					excelCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
					excelCell.setCellValue(dims.getFirstFeatureBigValue());
					excelCell =row1.createCell((short)4);
					excelCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
					excelCell.setCellValue(dims.getSecondFeatureSmallValue());
					excelCell =row1.createCell((short)5);
					excelCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
					excelCell.setCellValue(dims.getSecondFeatureBigValue());
					excelCell =row1.createCell((short)6);
					excelCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
					excelCell.setCellValue(dims.getxCoordinateWindow());
					excelCell =row1.createCell((short)7);
					excelCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
					excelCell.setCellValue(dims.getyCoordinateWindow());
					excelCell =row1.createCell((short)8);
					excelCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
					excelCell.setCellValue(dims.getWindowWidth());
				}
			}

			// Each typical transition string gets its own row in column 0, with no header row; an
			// element that is not a String fails the cast.
			HSSFSheet sh3  =  workbook.createSheet("Typical Transitions");
			HSSFRow row;
			HSSFCell c;
			for (int i=0; i<typicalTransitions.size(); i++)
			{
				row = sh3.createRow((short)i);
				c = row.createCell((short)0);
				c.setCellType(HSSFCell.CELL_TYPE_STRING);
				c.setCellValue( (String)typicalTransitions.elementAt(i) );
			}
			// Four single-cell rows hold, in order, domainFrom, domainTo, rangeFrom and rangeTo,
			// with no labels.
			HSSFSheet sh4 = workbook.createSheet("Axis Ranges");
			double domainFrom = ((Double)axisRanges.elementAt(0)).doubleValue();
			row = sh4.createRow((short)0);
			excelCell = row.createCell((short)0);
			excelCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
			excelCell.setCellValue(domainFrom);
			double domainTo = ((Double)axisRanges.elementAt(1)).doubleValue();
			row = sh4.createRow((short)1);
			excelCell = row.createCell((short)0);
			excelCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
			excelCell.setCellValue(domainTo);
			double rangeFrom = ((Double)axisRanges.elementAt(2)).doubleValue();
			row = sh4.createRow((short)2);
			excelCell = row.createCell((short)0);
			excelCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
			excelCell.setCellValue(rangeFrom);
			double rangeTo = ((Double)axisRanges.elementAt(3)).doubleValue();
			row = sh4.createRow((short)3);
			excelCell = row.createCell((short)0);
			excelCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
			excelCell.setCellValue(rangeTo);
			workbook.write(fOut);
			fOut.flush();
			fOut.close();
		}
		catch(Exception e)
		{
		}
		// This runs after the try and after the catch, so the field is cleared on both the success
		// and the failure path.
		workbook = null;
	}

	/**
	 * Write the main file. Then, for each song workbook, split the rows into syllable sheets,
	 * merge them back in row order, and derive transitions, probabilities and scores. Results are
	 * shown only after all files are done; any exception ends the loop with a message, and no
	 * results are shown.
	 */
	public void run() {	
		// This runs first, on this thread, so the main workbook is rewritten before any song file
		// is touched. Its failures never reach the catch below.
		writeSyllableDimensionsAndTypicalTransitions();
		MySyllable syllable;
		MyFile file;
		Vector allResults = new Vector();
		HSSFWorkbook workbook = null;
		// Both vectors are rebuilt for each run. syllablesForEntropies keeps the order of
		// allSyllables.
		syllablesForEntropies = new Vector();
		allScoresVOsData = new Vector();
		//setting the syllablesForEntropies vector
		for (int j=0; j<allSyllables.size(); j++)
		{
			syllable = (MySyllable)allSyllables.elementAt(j);
			syllablesForEntropies.addElement(syllable.getSyllableName());
		}
		try 
		{
			// The probabilities workbook goes in the directory of the first file, found by cutting
			// at the last "/". An empty allFiles, or a path with no "/" (substring(0, -1)), throws
			// into the catch below.
			String path = ((MyFile)allFiles.elementAt(0)).getPath();	

			path = path.substring(0, path.lastIndexOf("/"));

			String transProbFilePath = path+"/AllProbabilities.xls";

			HSSFWorkbook probabilitiesWB = new HSSFWorkbook();

			// An empty workbook is written first, so the file exists before any song is processed.
			// The "probs" sheet is added only in memory here, and
			// writeTranitionalProbabilitiesToTheNewSheet saves it after each file.
			FileOutputStream fileOut = new FileOutputStream(transProbFilePath);   
			probabilitiesWB.write(fileOut);  
			fileOut.close();
			HSSFSheet allProbabilitiesSheet = probabilitiesWB.createSheet("probs");
			for (int i=0 ;i<allFiles.size(); i++)
			{
				file = (MyFile)allFiles.elementAt(i);
				String fileToBeRead = file.getPath();
				textArea.append("Sequencing "+file.getPostName()+" ... \n");
				textArea.repaint();

				// The first load is used only to strip every sheet after the data sheet. That
				// leaves sheet indexes from 1 upward free for this run's syllable sheets.
				FileInputStream in = new FileInputStream(fileToBeRead);
				workbook = new HSSFWorkbook(in);
				in.close();
				HSSFSheet sheet = workbook.getSheetAt(0);
				int lastRowNum = sheet.getLastRowNum();

				FileOutputStream fOut = new FileOutputStream(fileToBeRead);
				for (int k = workbook.getNumberOfSheets()-1; k>=1; k--)
				{
					workbook.removeSheetAt(k);
				}
				workbook.write(fOut);
				fOut.flush();
				fOut.close();

				in = new FileInputStream(fileToBeRead);
				workbook = new HSSFWorkbook(in);
				in.close();
				sheet = workbook.getSheetAt(0);
				lastRowNum = sheet.getLastRowNum();

				// Writes row-number IDs into column 1 before filtering, so the IDs in the sheets
				// built next match the data sheet.
				reNumberTheRowsforIDColumn(workbook, sheet, lastRowNum, fileToBeRead);

				try
				{
					// Renames the data sheet to the file's post name when it is called Sheet1.
					// When that lookup or rename fails, the failure is ignored and the old name
					// stays.
					workbook.setSheetName(workbook.getSheetIndex("Sheet1"), file.getPostName());			
				}
				catch(Exception e)
				{

				}

				// Every filter call for this file shares this vector and adds the row IDs it
				// claims. A row therefore lands on one syllable sheet only, and later syllables
				// and NEW skip it.
				Vector allFilteredIDs = new Vector();
				Vector syllables2D;
				Vector syllables4D;
				syllables2D = new Vector();
				syllables4D = new Vector();
				// Syllables with no 3-4 boxes are tested on features 1 and 2 only. The others go
				// through the 4D filter.
				for (int j=0; j<allSyllables.size(); j++)
				{
					syllable = (MySyllable)allSyllables.elementAt(j);
					if (syllable.getDimensions34().size()==0)
					{
						syllables2D.addElement(syllable);
					}
					else
					{
						syllables4D.addElement(syllable);
					}
				}
				// 2D syllables are filtered before any 4D syllable, so a row inside boxes of both
				// kinds goes to the 2D one. Within each group, allSyllables order decides.
				for (int j=0; j<syllables2D.size(); j++)
				{
					syllable = (MySyllable)syllables2D.elementAt(j);
					filterSyllable2DFromSpreadSheet(syllable, workbook, sheet, fileToBeRead, lastRowNum, allFilteredIDs);
				}
				for (int j=0; j<syllables4D.size(); j++)
				{
					syllable = (MySyllable)syllables4D.elementAt(j);
					System.out.println(syllable.getSyllableName());
					filterSyllable4DFromSpreadSheet(syllable, workbook, sheet, fileToBeRead, lastRowNum, allFilteredIDs);
				}
				// Rows that no syllable claimed go to the NEW sheet. It is created after every
				// syllable sheet, so it sits at index allSyllables.size()+1.
				createTheLeftSyllablesSpreadSheet(workbook, sheet, fileToBeRead, lastRowNum, allFilteredIDs, index1, index2);
				// Reads sheets 1 through allSyllables.size()+1, which are every syllable sheet
				// plus NEW. With 3 syllables, that is sheets 1 to 3 and NEW at 4, a count of 4.
				// This holds only while exactly one sheet is created per syllable, followed by
				// NEW, with nothing in between.
				Vector mergedSyllables = mergeAllSyllablesFromSpreadSheetsTogether(workbook, sheet, fileToBeRead, allSyllables.size()+1);
				// Sorting by ID puts the rows back in the order they had in the data sheet,
				// whichever sheet they came from.
				Vector sortedMergedSyllables = sortAllMergedSyllablesTogether(mergedSyllables);
				writeMergedSyllables(sortedMergedSyllables, workbook, sheet, fileToBeRead);	

				Vector syllableTransitions; 
				Vector scoresVOs;
				// Element 0 holds every transition in the file; element 1 holds one ScoresVO per
				// bout.
				Object [] syllableTransAndScores = getSyllableTransitions(sortedMergedSyllables, allSyllables.size());
				syllableTransitions = (Vector)syllableTransAndScores[0];
				scoresVOs = (Vector)syllableTransAndScores[1];
				Vector sortedSyllableTransitions = sortSyllableTransitions(syllableTransitions);
				// Returns this file's results arranged with typical transitions first. The same
				// list is appended to the shared probabilities workbook and kept for showResults.
				Vector results = createTransitionalProbabilitiesSheet(sortedSyllableTransitions, workbook, fileToBeRead, file.getPostName());
				writeTranitionalProbabilitiesToTheNewSheet(results, probabilitiesWB, transProbFilePath);				
				// generateScores must run before writeScoresToTheSpreadSheet, because it stores on
				// each ScoresVO the counts and scores that the sheet writer reads.
				Vector averageScores = generateScores(scoresVOs);
				allAverageScores.addElement(averageScores);
				writeScoresToTheSpreadSheet(scoresVOs, workbook, fileToBeRead);
				allResults.addElement(results);
				allScoresVOsData.addElement(scoresVOs);
				workbook = null;
			}
			// This is reached only after every file has finished without an exception. Any failure
			// jumps to the catch, and no results frame opens.
			showResults(allResults, allFiles, allScoresVOsData);
		}
		catch(Exception exc)
		{
			System.err.println("Error in startSequencing function! Check it out dumb head!");
			exc.printStackTrace();
			JOptionPane.showMessageDialog(null, "Error sequencing the files!\n" + exc, "Sequencing Error", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * For each bout, linearity is distinct syllables divided by distinct transition types,
	 * consistency is typical transitions divided by all transitions, and stereotypy is their mean.
	 * Example: for transitions a-b, b-a, a-b with 2 distinct syllables and only a-b typical, there
	 * are 2 types, so linearity is 1.0, consistency is 2/3 (stored as 0.6667) and stereotypy is
	 * 0.8333. The method returns the three means over all bouts.
	 */
	private Vector generateScores(Vector scoresVO) {
		Vector averageScores = new Vector();
		int numberOfTransitions = 0;
		int numberOfTransitionTypes = 0;
		int numberOfTypicalTransitions = 0;
		Vector currentTransitionTypes = new Vector();
		double linearityScore = 0.0;
		double consistencyScore = 0.0;
		double stereotypyScore = 0.0;
		double linearityScoreAverage = 0.0;
		double consistencyScoreAverage = 0.0;
		double stereotypyScoreAverage = 0.0;

		ScoresVO scoreObject;
		Vector transitions;
		String transition;
		for (int i=0; i<scoresVO.size(); i++)
		{
			scoreObject = (ScoresVO)scoresVO.elementAt(i);
			transitions = scoreObject.getTransitions();
			// Each occurrence counts, so a repeated transition adds to numberOfTransitions every
			// time and to numberOfTypicalTransitions every time it is typical. It adds to
			// numberOfTransitionTypes only once.
			for (int j=0; j<transitions.size(); j++)
			{
				numberOfTransitions++;
				transition = (String)transitions.elementAt(j);
				//if transition was not already counted
				if (!transitionTypeBelongs(transition, currentTransitionTypes))
				{
					numberOfTransitionTypes++;
					currentTransitionTypes.addElement(transition);									
				}
				//if it is a typical transition,
				//increase the number of typical transitions
				if (transitionTypeBelongs(transition, typicalTransitions))
				{
					numberOfTypicalTransitions++;
				}
			}
			// getSyllableTransitions makes no bout without transitions, so neither divisor is 0.
			linearityScore = (double)scoreObject.getNumberOfDifferentSyllables() / (double)numberOfTransitionTypes;
			consistencyScore = (double)numberOfTypicalTransitions / (double)numberOfTransitions;
			stereotypyScore = (linearityScore + consistencyScore) / 2;
			// The sums take the unrounded values, before the four-decimal rounding below changes
			// the stored ones.
			linearityScoreAverage += linearityScore;
			consistencyScoreAverage += consistencyScore;
			stereotypyScoreAverage += stereotypyScore;
			try
			{
				// Rounds to at most four decimals by formatting and parsing back. If parsing
				// fails, the value keeps whatever it had reached.
				linearityScore = df.parse(df.format(linearityScore)).doubleValue();
				consistencyScore = df.parse(df.format(consistencyScore)).doubleValue();
				stereotypyScore = df.parse(df.format(stereotypyScore)).doubleValue();
			}
			catch(Exception e)
			{
			}
			scoreObject.setNumberOfTransitions(numberOfTransitions);
			scoreObject.setNumberOfTransitionTypes(numberOfTransitionTypes);
			scoreObject.setLinearityScore(linearityScore);
			scoreObject.setConsistencyScore(consistencyScore);
			scoreObject.setStereotypyScore(stereotypyScore);
			// The counters and seen-types list are reset so the next bout starts from zero.
			numberOfTransitions = 0;
			numberOfTransitionTypes = 0;
			numberOfTypicalTransitions = 0;
			currentTransitionTypes.removeAllElements();
		}
		// getSyllableTransitions returns no bout only for a file with no transitions at all; then
		// the averages are 0/0, which gives NaN.
		linearityScoreAverage /= scoresVO.size();
		consistencyScoreAverage /= scoresVO.size();
		stereotypyScoreAverage /= scoresVO.size();
		averageScores.addElement(new Double(linearityScoreAverage));
		averageScores.addElement(new Double(consistencyScoreAverage));
		averageScores.addElement(new Double(stereotypyScoreAverage));
		return averageScores;
	}

	/**
	 * Adds a Scores sheet, with a header and then one row per bout from the values that
	 * generateScores stored, and saves the file. The sheet is freshly created, so getLastRowNum is
	 * 0, the header is always written and data rows start at row 1. A failure only prints a
	 * message.
	 */
	private void writeScoresToTheSpreadSheet(Vector scoresVO,
			HSSFWorkbook workbook, String fileToBeRead) {
		try {

			HSSFSheet sh = workbook.createSheet("Scores");

			ScoresVO scoreVO;

			HSSFRow row;
			HSSFCell writeCell;
			int indexToStart = sh.getLastRowNum();
			DecimalFormat df = new DecimalFormat("###.####");
			if (indexToStart == 0) {
				row = sh.createRow(0);
				writeCell = row.createCell((short) 0);
				writeCell.setCellType(HSSFCell.CELL_TYPE_STRING);
				writeCell.setCellValue("Wav File Name");
				writeCell = row.createCell((short) 1);
				writeCell.setCellType(HSSFCell.CELL_TYPE_STRING);
				writeCell.setCellValue("Number Of Transitions");
				writeCell = row.createCell((short) 2);
				writeCell.setCellType(HSSFCell.CELL_TYPE_STRING);
				writeCell.setCellValue("Number of Transition Types");
				writeCell = row.createCell((short) 3);
				writeCell.setCellType(HSSFCell.CELL_TYPE_STRING);
				writeCell.setCellValue("Linearity Scores");
				writeCell = row.createCell((short) 4);
				writeCell.setCellType(HSSFCell.CELL_TYPE_STRING);
				writeCell.setCellValue("Consistency Scores");
				writeCell = row.createCell((short) 5);
				writeCell.setCellType(HSSFCell.CELL_TYPE_STRING);
				writeCell.setCellValue("Stereotypy Scores");
			}
			for (int i = 0; i < scoresVO.size(); i++) {
				scoreVO = (ScoresVO) (scoresVO.elementAt(i));
				row = sh.createRow((short) (indexToStart + i + 1));
				writeCell = row.createCell((short) 0);
				writeCell.setCellType(HSSFCell.CELL_TYPE_STRING);
				writeCell.setCellValue(scoreVO.getWavFile());
				writeCell = row.createCell((short) 1);
				writeCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
				writeCell.setCellValue(scoreVO.getNumberOfTransitions());
				writeCell = row.createCell((short) 2);
				writeCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
				writeCell.setCellValue(scoreVO.getNumberOfTransitionTypes());
				writeCell = row.createCell((short) 3);
				writeCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
				writeCell.setCellValue(scoreVO.getLinearityScore());
				writeCell = row.createCell((short) 4);
				writeCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
				writeCell.setCellValue(scoreVO.getConsistencyScore());
				writeCell = row.createCell((short) 5);
				writeCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
				writeCell.setCellValue(scoreVO.getStereotypyScore());

				Vector newRow = new Vector();
				newRow.addElement(scoreVO.getWavFile());
				newRow.addElement(new Integer(scoreVO.getNumberOfTransitions()));
				newRow.addElement(new Integer(scoreVO
						.getNumberOfTransitionTypes()));
				newRow.addElement(new Double(scoreVO.getLinearityScore()));
				newRow.addElement(new Double(scoreVO.getConsistencyScore()));
				newRow.addElement(new Double(scoreVO.getStereotypyScore()));
			}
			FileOutputStream fOut = new FileOutputStream(fileToBeRead);

			workbook.write(fOut);

			fOut.flush();

			fOut.close();

		}
		catch (Exception ex) {
			System.err.println("Can not Write Scores man!");
		}
	}

	/**
	 * Closes the progress frame and opens a Results frame on DesktopPane.mainPane. "NEW" is added
	 * to syllablesForEntropies at this point so that the leftover category is handed on with the
	 * real syllable names. allSyllableNames holds only the real names.
	 */
	private void showResults(Vector allResults, Vector allFiles, Vector allScoresData) {		
		internalFrame.dispose();
		syllablesForEntropies.addElement("NEW");
		JInternalFrame intFrame = new JInternalFrame("Results", true, true, false, true);
		Vector allSyllableNames = new Vector();
		for (int i=0; i<allSyllables.size(); i++)
		{
			allSyllableNames.addElement(((MySyllable)allSyllables.elementAt(i)).getSyllableName());
		}
		BatchResults3D res = new BatchResults3D(intFrame, allSyllableNames, allResults, allFiles, allScoresData, allAverageScores, syllablesForEntropies, allFeatures, typicalTransitions);
		intFrame.setSize(600, 720);
		intFrame.setLocation(350, 1);
		intFrame.getContentPane().add(res);
		DesktopPane.mainPane.add(intFrame);
		intFrame.show();         	
	}

	/**
	 * Walks adjacent pairs in ID order. A pair from the same song file adds the transition
	 * "first-second" and counts new distinct syllables for the bout. Example: for rows a(w1),
	 * b(w1), a(w1), c(w2), bout w1 gets a-b and b-a with 2 distinct syllables. It closes at the w1
	 * to w2 pair, and c, having no partner, makes no bout.
	 */
	private Object[] getSyllableTransitions(Vector sortedMergedSyllables, int numberOfSyllables) {
		Object[] returns = new Object[2];
		Vector syllableTransitions = new Vector();
		FinalRowToBeWritten obj1;
		FinalRowToBeWritten obj2;
		String wavFile1="", wavFile2="";
		int numberOfDifferentSyllables = 0;
		Vector allScoresVO = new Vector();
		ScoresVO scoreVO;
		Vector wavFileTransitions = new Vector();
		Vector differentSyllablesPerBout = new Vector();
		// The loop stops at size-2 so that i+1 stays valid. With fewer than two rows there are no
		// transitions and no ScoresVO.
		for (int i=0; i<sortedMergedSyllables.size()-1; i++)
		{
			obj1 = (FinalRowToBeWritten)sortedMergedSyllables.elementAt(i);
			obj2 = (FinalRowToBeWritten)sortedMergedSyllables.elementAt(i+1);
			wavFile1 = obj1.getWavFile();
			wavFile2 = obj2.getWavFile();
			//If the two syllables belong to the same bout
			if (wavFile1.equals(wavFile2))
			{
				String transition = obj1.getSyllableName()+"-"+obj2.getSyllableName();
				wavFileTransitions.addElement(transition);
				if (!syllableBelongs(obj1.getSyllableName(), differentSyllablesPerBout))
				{
					numberOfDifferentSyllables++;
					differentSyllablesPerBout.addElement(obj1.getSyllableName());
				}
				if (!syllableBelongs(obj2.getSyllableName(), differentSyllablesPerBout))
				{
					numberOfDifferentSyllables++;
					differentSyllablesPerBout.addElement(obj2.getSyllableName());
				}
				syllableTransitions.addElement(transition);
			}
			//If they do not belong to the same bout, create a new ScoresVO
			else
			{
				// a bout of one row has no transitions to score, so it gets no ScoresVO
				if (wavFileTransitions.size() > 0)
				{
					scoreVO = new ScoresVO();
					// At a boundary, wavFile1 is the last row of the bout that is closing, so the
					// ScoresVO gets that bout's name.
					scoreVO.setWavFile(wavFile1);
					scoreVO.setTransitions(wavFileTransitions);
					scoreVO.setNumberOfDifferentSyllables(numberOfDifferentSyllables);
					allScoresVO.addElement(scoreVO);
				}
				// New vectors are made rather than the old ones cleared, because the ScoresVO just
				// built keeps the old transitions vector.
				wavFileTransitions = null;
				differentSyllablesPerBout = null;
				wavFileTransitions = new Vector();
				numberOfDifferentSyllables = 0;
				differentSyllablesPerBout = new Vector();
			}
		}
		//Add also the last bout, unless it has no transitions!
		if (wavFileTransitions.size() > 0)
		{
			scoreVO = new ScoresVO();
			scoreVO.setWavFile(wavFile1);
			scoreVO.setTransitions(wavFileTransitions);
			scoreVO.setNumberOfDifferentSyllables(numberOfDifferentSyllables);
			allScoresVO.addElement(scoreVO);
		}

		returns[0] = syllableTransitions;
		returns[1] = allScoresVO;

		return returns;
	}

	/**
	 * An insertion sort on the upper-cased text, so the order ignores case and equal keys keep
	 * their input order. Example: b-a, A-b, a-b becomes A-b, a-b, b-a.
	 */
	private Vector sortSyllableTransitions(Vector syllableTransitions) {
		Vector sortedSyllableTransitions = new Vector();
		int i,p,j,k;
		String key;
		String [] A = new String[syllableTransitions.size()];
		for (p=0; p<A.length; p++)
		{
			A[p] = (String)(syllableTransitions.elementAt(p));
		}
		for ( j = 1; j < A.length; j++ )
		{
			key = A[ j ];
			// The loop shifts larger entries right and stops at -1 or at the first entry not
			// greater than key, so key goes into slot i+1.
			for ( i = j - 1; i >= 0 && A[ i ].toString().toUpperCase().compareTo(key.toString().toUpperCase()) > 0; i-- )
			{
				A[ i + 1 ] = A[ i ];
			}
			A[ i + 1 ] = key;
		}
		for (k=0; k<A.length; k++)
		{
			sortedSyllableTransitions.addElement(A[k]);
		}
		return sortedSyllableTransitions;
	}

	/**
	 * Counts each transition as the span between its first and last index in the sorted list,
	 * which assumes identical strings sit next to each other. Example: for a-b, a-b, b-c the total
	 * is 3, so a-b has count 2 and probability 0.666…; i then jumps to 2, and b-c has count 1.
	 * Probability is the share of all transitions in this file, and an empty list gives no
	 * results.
	 */
	private Vector createTransitionalProbabilitiesSheet(Vector sortedSyllableTransitions, HSSFWorkbook workbook, String fileToBeRead, String postName) {
		String transition;
		Vector results = new Vector();
		ResultVO resultVO;
		int counter = 1;
		boolean flag = false;
		int total = sortedSyllableTransitions.size();
		int i = 0;
		int firstIndex;
		int lastIndex;
		int count;
		double probability;

		while (i<sortedSyllableTransitions.size())
		{
			transition = (String)sortedSyllableTransitions.elementAt(i);
			firstIndex = sortedSyllableTransitions.indexOf(transition);
			lastIndex = sortedSyllableTransitions.lastIndexOf(transition);
			count = lastIndex-firstIndex + 1;
			probability = (double)count / (double)total;
			resultVO = new ResultVO();
			resultVO.setTransition(transition);
			resultVO.setNumberOfOccurrences(count);
			resultVO.setProbability(probability);
			resultVO.setPostName(postName);
			results.add(resultVO);
			i = lastIndex+1;
		}
		System.out.println("Before sorting size: "+results.size());
		Vector arrangedSyllableTransitions = arrangeTypicalAndAtypicalTransitions(results);
		System.out.println("After sorting size: "+arrangedSyllableTransitions.size());
		// Writes a Probabilities sheet with no header, holding transition, count and unrounded
		// probability. Errors are swallowed, and the arranged results are still returned.
		try 
		{
			HSSFSheet sh = workbook.createSheet("Probabilities");
			HSSFRow row;
			HSSFCell writeCell;
			for (int j=0; j<arrangedSyllableTransitions.size(); j++)
			{
				resultVO = (ResultVO)arrangedSyllableTransitions.elementAt(j);
				row = sh.createRow((short)(j));
				writeCell = row.createCell( (short) 0);
				writeCell.setCellType(HSSFCell.CELL_TYPE_STRING);
				writeCell.setCellValue(resultVO.getTransition());					
				writeCell = row.createCell( (short) 1);
				writeCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
				writeCell.setCellValue(resultVO.getNumberOfOccurrences());
				writeCell = row.createCell( (short) 2);
				writeCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
				writeCell.setCellValue(resultVO.getProbability());
			}
			FileOutputStream fOut = new FileOutputStream(fileToBeRead);
			workbook.write(fOut);
			fOut.flush();
			fOut.close();
		} 
		catch (Exception e) 
		{
		}

		return arrangedSyllableTransitions;
	}

	/**
	 * Orders results as typical transitions first, then the others without "NEW", then the other
	 * ones containing "NEW". The test is a substring match, so any atypical name containing NEW
	 * lands in the last group.
	 */
	private Vector arrangeTypicalAndAtypicalTransitions(Vector resultsVO) {
		ResultVO resultVO;
		String typicalTrans;
		Vector sorted = new Vector();
		for (int i=0; i<resultsVO.size(); i++)
		{
			resultVO = (ResultVO)resultsVO.elementAt(i);
			// The same exact, case-sensitive match as isTypicalTransition, so a transition
			// differing only in case counts as atypical.
			if (isTypicalTransition(resultVO.getTransition(), typicalTransitions))
			{
				sorted.addElement(resultVO);
			}
		}
		for (int i=0; i<resultsVO.size(); i++)
		{
			resultVO = (ResultVO)resultsVO.elementAt(i);
			typicalTrans = resultVO.getTransition();
			//used in order to put the atypical transitions after the typical ones
			if (!isTypicalTransition(typicalTrans, typicalTransitions)&&!typicalTrans.contains("NEW"))
			{
				sorted.addElement(resultVO);
			}
		}
		//used in order to put the transitions with new made syllables at the end
		for (int i=0; i<resultsVO.size(); i++)
		{
			resultVO = (ResultVO)resultsVO.elementAt(i);
			typicalTrans = resultVO.getTransition();
			if (!isTypicalTransition(typicalTrans, typicalTransitions) && typicalTrans.contains("NEW"))
			{
				sorted.addElement(resultVO);
			}
		}
		return sorted;
	}

	/**
	 * A linear scan using String.equals, so the match is exact and case-sensitive, unlike the
	 * case-blind transition sort.
	 */
	private boolean isTypicalTransition(String transition, Vector typicalTransitions) {
		String trans;
		for (int i=0; i<typicalTransitions.size(); i++)
		{
			trans = (String)typicalTransitions.elementAt(i);
			if (transition.equals(trans))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Appends this file's results to sheet 0 ("probs") and rewrites the whole probabilities file
	 * each time. A sheet with no rows gives getLastRowNum 0, so a row of three -1 values goes at
	 * row 0 and data starts at row 1. Later files append below the last used row. Column 1 holds
	 * the percentage rounded to four decimals: 0.123456 becomes 12.3456.
	 */
	private void writeTranitionalProbabilitiesToTheNewSheet(Vector results, HSSFWorkbook probabilitiesWB, String transProbFilePath) {
		try {

			HSSFSheet sh = probabilitiesWB.getSheetAt(0);

			ResultVO res;

			HSSFRow row;
			HSSFCell writeCell;
			int indexToStart = sh.getLastRowNum();
			DecimalFormat df = new DecimalFormat("###.####");
			if (indexToStart == 0) {
				row = sh.createRow(0);
				writeCell = row.createCell((short) 0);
				writeCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
				writeCell.setCellValue(-1.00);
				writeCell = row.createCell((short) 1);
				writeCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
				writeCell.setCellValue(-1.00);
				writeCell = row.createCell((short) 2);
				writeCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
				writeCell.setCellValue(-1.00);
			}
			for (int i = 0; i < results.size(); i++) {
				res = (ResultVO) (results.elementAt(i));
				double probability = res.getProbability() * 100;
				row = sh.createRow((short) (indexToStart + i + 1));
				writeCell = row.createCell((short) 0);
				writeCell.setCellType(HSSFCell.CELL_TYPE_STRING);
				writeCell.setCellValue(res.getTransition());
				writeCell = row.createCell((short) 1);
				writeCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
				writeCell.setCellValue(df.parse(df.format(probability))
						.doubleValue());
				writeCell = row.createCell((short) 2);
				writeCell.setCellType(HSSFCell.CELL_TYPE_STRING);
				writeCell.setCellValue(res.getPostName());
			}
			FileOutputStream fOut = new FileOutputStream(transProbFilePath);

			probabilitiesWB.write(fOut);

			fOut.flush();

			fOut.close();
		} 
		catch (Exception ex) 
		{
			System.err.println("Can not Write Probabilities man!");
		}
	}

	/**
	 * Writes the Sequenced sheet with no header: ID, syllable name and song file for each row, in
	 * the order given, which is ID order here.
	 */
	private void writeMergedSyllables(Vector sortedMergedSyllables, HSSFWorkbook workbook, HSSFSheet sheet, String fileToBeRead) {
		HSSFSheet sh = workbook.createSheet("Sequenced");
		HSSFRow row;
		HSSFCell writeCell;
		FinalRowToBeWritten obj;
		try 
		{
			for (int i=0; i<sortedMergedSyllables.size(); i++)
			{
				row = sh.createRow((short)i);
				obj = (FinalRowToBeWritten)(sortedMergedSyllables.elementAt(i));
				writeCell = row.createCell( (short) 0);
				writeCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
				writeCell.setCellValue(obj.getID());
				writeCell = row.createCell( (short) 1);
				writeCell.setCellType(HSSFCell.CELL_TYPE_STRING);
				writeCell.setCellValue(obj.getSyllableName());
				writeCell = row.createCell( (short) 2);
				writeCell.setCellType(HSSFCell.CELL_TYPE_STRING);
				writeCell.setCellValue(obj.getWavFile());
			}
			FileOutputStream fOut = new FileOutputStream(fileToBeRead);
			workbook.write(fOut);
			fOut.flush();
			fOut.close();
		} 
		catch (Exception e) 
		{
			System.err.println("Error in writing merged sheets!");
		}
	}

	/**
	 * An insertion sort by ID, smallest first: IDs 7, 5, 6 become 5, 6, 7. IDs are data-sheet row
	 * numbers, and each row is claimed once, so every ID should appear only once.
	 */
	private Vector sortAllMergedSyllablesTogether(Vector mergedSyllables) {
		Vector sortedMergedSyllables;	
		sortedMergedSyllables = new Vector();
		FinalRowToBeWritten obj[] = new FinalRowToBeWritten[mergedSyllables.size()];
		int p;
		for (p=0; p<obj.length; p++)
		{
			obj[p] = (FinalRowToBeWritten)(mergedSyllables.elementAt(p));
		}
		for (int i=1; i<obj.length; i++)
		{
			int j = i;
			FinalRowToBeWritten key = obj[i];
			while ( (j > 0) && (obj[j-1].getID() > key.getID()) )
			{
				obj[j] = obj[j-1];
				j--;
			}
			obj[j] = key;
		}
		sortedMergedSyllables.removeAllElements();
		for (int k=0; k<obj.length; k++)
		{
			sortedMergedSyllables.addElement(obj[k]);
		}
		return sortedMergedSyllables;
	}

	/**
	 * Builds the NEW sheet in the 2D layout, with the "EMPTY" marker in header column 5 that the
	 * merge step uses to pick columns 3 and 4. The index1 and index2 parameters shadow the fields;
	 * run passes the field values.
	 */
	private void createTheLeftSyllablesSpreadSheet(HSSFWorkbook workbook, HSSFSheet sheet, String fileToBeRead, int lastRowNum, Vector allFilteredIDs, int index1, int index2) {
		int j = 0;
		int i;
		double firstValue;
		double secondValue;
		String wavFile;
		HSSFRow row;
		HSSFCell firstFeatureExcelCell;
		HSSFCell secondFeatureExcelCell;
		HSSFCell wavFileExcelCell;


		HSSFSheet sh = workbook.createSheet("NEW");
		HSSFRow row1 = sh.createRow(0);
		HSSFCell writeCell = row1.createCell( (short) 0);
		writeCell.setCellType(HSSFCell.CELL_TYPE_STRING);
		writeCell.setCellValue("ID number");
		writeCell = row1.createCell( (short) 1);
		writeCell.setCellType(HSSFCell.CELL_TYPE_STRING);
		writeCell.setCellValue(feature1);
		writeCell = row1.createCell( (short) 2);
		writeCell.setCellType(HSSFCell.CELL_TYPE_STRING);
		writeCell.setCellValue(feature2);
		writeCell = row1.createCell( (short) 3);
		writeCell.setCellType(HSSFCell.CELL_TYPE_STRING);
		writeCell.setCellValue("Syllable Name");
		writeCell = row1.createCell( (short) 4);
		writeCell.setCellType(HSSFCell.CELL_TYPE_STRING);
		writeCell.setCellValue("Song File Name");
		writeCell = row1.createCell( (short) 5);
		writeCell.setCellType(HSSFCell.CELL_TYPE_STRING);
		writeCell.setCellValue("EMPTY");

		try 
		{
			// Data rows start at row index 4. The ID i+1 is the same number the filters stored, so
			// alreadyFiltered compares like with like.
			for ( i=4; i<=lastRowNum; i++)
			{
				if (!alreadyFiltered(i+1, allFilteredIDs))
				{
					row = sheet.getRow(i);
					firstFeatureExcelCell = row.getCell((short)index1);
					secondFeatureExcelCell = row.getCell((short)index2);
					wavFileExcelCell = row.getCell((short)23);
					firstValue = firstFeatureExcelCell.getNumericCellValue();
					secondValue = secondFeatureExcelCell.getNumericCellValue();
					wavFile = wavFileExcelCell.getStringCellValue();
					// j counts only unclaimed rows, so NEW rows sit one after another from row 1
					// with no gaps.
					row = sh.createRow((short)(j+1));
					writeCell = row.createCell( (short) 0);
					writeCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
					writeCell.setCellValue(i+1);
					writeCell = row.createCell( (short) 1);
					writeCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
					writeCell.setCellValue(firstValue);
					writeCell = row.createCell( (short) 2);
					writeCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
					writeCell.setCellValue(secondValue);
					writeCell = row.createCell( (short) 3);
					writeCell.setCellType(HSSFCell.CELL_TYPE_STRING);
					writeCell.setCellValue("NEW");
					writeCell = row.createCell( (short) 4);
					writeCell.setCellType(HSSFCell.CELL_TYPE_STRING);
					writeCell.setCellValue(wavFile);
					j++;
				}
			}
			FileOutputStream fOut = new FileOutputStream(fileToBeRead);
			workbook.write(fOut);
			fOut.flush();
			fOut.close();
		} 
		catch (Exception e) 
		{
			System.err.println("Error in function \"createTheLeftSyllablesSpreadSheet\"!");
		}
	}

	/**
	 * A linear scan, so every lookup grows with the number of rows already claimed in the current
	 * file.
	 */
	private boolean alreadyFiltered(int index, Vector allFiteredIDS) {
		for (int i=0; i<allFiteredIDS.size(); i++)
		{
			if (index == ((Integer)allFiteredIDS.elementAt(i)).intValue())
			{
				return true;
			}
		}
		return false;
	}

	private Vector mergeAllSyllablesFromSpreadSheetsTogether(HSSFWorkbook workbook, HSSFSheet sheet, String fileToBeRead, int numberOfSpreadSheets) {
		Vector mergedSyllables;
		int i,j;
		mergedSyllables = new Vector();
		FinalRowToBeWritten data;
		HSSFSheet currentSheet;
		HSSFRow row;
		HSSFCell indexExcelCell;
		HSSFCell syllableExcelCell;
		HSSFCell wavFileExcelCell;
		double index;
		String syllableName;
		String wavFile;
		int lastRowNum;
		System.out.println("Number of spreadsheets: "+numberOfSpreadSheets);
		try
		{
			// Sheet 0, the data sheet, is skipped: sheet i+1 is the i-th syllable sheet, and the
			// last one is NEW.
			for ( i=0; i<numberOfSpreadSheets; i++)
			{
				currentSheet = workbook.getSheetAt(i+1);
				lastRowNum = currentSheet.getLastRowNum();
				System.out.println(workbook.getSheetName(i+1)+" - Number of Rows: "+lastRowNum);

				//If the given spreadsheet is not empty!
				if ((lastRowNum != 0) )
				{
					row = currentSheet.getRow(0);
					//a marker cell: the 2D sheets have "EMPTY" in column 5 of the heading
					HSSFCell c = row.getCell( (short) 5);
					if (c.getStringCellValue().equals("EMPTY"))
					{
						for ( j=1; j<=lastRowNum; j++)
						{
							row = currentSheet.getRow(j);
							indexExcelCell = row.getCell((short)0);
							syllableExcelCell = row.getCell((short)3);
							wavFileExcelCell = row.getCell((short)4);
							index = indexExcelCell.getNumericCellValue();
							syllableName = syllableExcelCell.getStringCellValue();
							wavFile = wavFileExcelCell.getStringCellValue();
							data = new FinalRowToBeWritten();
							// IDs were stored as numeric cells, so the double is cast back to the
							// int row number.
							data.setID((int)index);
							data.setSyllableName(syllableName);
							data.setWavFile(wavFile);
							mergedSyllables.addElement(data);
						}
					}
					else
					{
						//4D sheets keep the syllable name and the song file in columns 5 and 6
						for ( j=1; j<=lastRowNum; j++)
						{
							row = currentSheet.getRow(j);
							indexExcelCell = row.getCell((short)0);
							syllableExcelCell = row.getCell((short)5);
							wavFileExcelCell = row.getCell((short)6);
							index = indexExcelCell.getNumericCellValue();
							syllableName = syllableExcelCell.getStringCellValue();
							wavFile = wavFileExcelCell.getStringCellValue();
							data = new FinalRowToBeWritten();
							data.setID((int)index);
							data.setSyllableName(syllableName);
							data.setWavFile(wavFile);
							mergedSyllables.addElement(data);
						}
					}
				}
			}
			System.out.println("The size of merged syllables is: "+mergedSyllables.size());
			return mergedSyllables;
		} 
		catch (Exception e) 
		{
			// A failure is passed on, so no results are built from part of the rows.
			System.err.println("Error in merging sheets!");
			throw new RuntimeException(e);
		}
	}

	/**
	 * Reads every data row, from index 4 to lastRowNum, into MyCellObjects with row number i+1,
	 * keeps those inside the syllable's 1-2 boxes, writes them to a sheet named after the syllable
	 * and saves. The sheet is created even when nothing matched, which keeps the sheet positions
	 * that the merge step counts on. Any failure, such as a missing row or cell, is rethrown so
	 * that run stops.
	 */
	private void filterSyllable2DFromSpreadSheet(MySyllable syllable, HSSFWorkbook workbook, HSSFSheet sheet, String fileToBeRead, int lastRowNum, Vector allFilteredIDs) {
		double firstFeature;
		double secondFeature;
		String wavFile;
		int numberOfRows = lastRowNum;
		try {
			Vector featuresData = new Vector();
			HSSFRow row;
			MyCellObject myCellObject;
			HSSFCell firstFeatureExcelCell;
			HSSFCell secondFeatureExcelCell;
			HSSFCell wavFileExcelCell;
			for (int i = 4; i<=numberOfRows; i++) {
				row = sheet.getRow(i);
				firstFeatureExcelCell = row.getCell((short) index1);
				secondFeatureExcelCell = row.getCell((short) index2);
				wavFileExcelCell = row.getCell((short) 23);
				firstFeature = firstFeatureExcelCell.getNumericCellValue();
				secondFeature = secondFeatureExcelCell.getNumericCellValue();
				wavFile = wavFileExcelCell.getStringCellValue();
				myCellObject = new MyCellObject();

				myCellObject.setRowIndex(i+1);
				myCellObject.setFirstFeatureValue(firstFeature);
				myCellObject.setSecondFeatureValue(secondFeature);
				myCellObject.setWavFile(wavFile);
				featuresData.addElement(myCellObject);
			}
			MyCellObject obj;
			Vector filtered = filterData2D(featuresData, syllable, allFilteredIDs);
			// Sheet names must be unique in a workbook, so a syllable named like an existing sheet
			// makes createSheet fail and end the run.
			HSSFSheet sh = workbook.createSheet(syllable.getSyllableName());
			row = sh.createRow(0);
			HSSFCell excelCell = row.createCell( (short) 0);
			excelCell.setCellType(HSSFCell.CELL_TYPE_STRING);
			excelCell.setCellValue("ID number");
			excelCell = row.createCell( (short) 1);
			excelCell.setCellType(HSSFCell.CELL_TYPE_STRING);
			excelCell.setCellValue(feature1);
			excelCell = row.createCell( (short) 2);
			excelCell.setCellType(HSSFCell.CELL_TYPE_STRING);
			excelCell.setCellValue(feature2);
			excelCell = row.createCell( (short) 3);
			excelCell.setCellType(HSSFCell.CELL_TYPE_STRING);
			excelCell.setCellValue("Syllable Name");
			excelCell = row.createCell( (short) 4);
			excelCell.setCellType(HSSFCell.CELL_TYPE_STRING);
			excelCell.setCellValue("Song File Name");
			excelCell = row.createCell( (short) 5);
			excelCell.setCellType(HSSFCell.CELL_TYPE_STRING);
			excelCell.setCellValue("EMPTY");

			for (int j=0; j<filtered.size(); j++)
			{
				row = sh.createRow((short)(j+1));
				obj = (MyCellObject)(filtered.elementAt(j));
				excelCell = row.createCell( (short) 0);
				excelCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
				excelCell.setCellValue(obj.getRowIndex());
				excelCell = row.createCell( (short) 1);
				excelCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
				excelCell.setCellValue(obj.getFirstFeatureValue());
				excelCell = row.createCell( (short) 2);
				excelCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
				excelCell.setCellValue(obj.getSecondFeatureValue());				
				excelCell = row.createCell( (short) 3);
				excelCell.setCellType(HSSFCell.CELL_TYPE_STRING);
				excelCell.setCellValue(syllable.getSyllableName());
				excelCell = row.createCell( (short) 4);
				excelCell.setCellType(HSSFCell.CELL_TYPE_STRING);
				excelCell.setCellValue(obj.getWavFile());
			}
			FileOutputStream fOut = new FileOutputStream(fileToBeRead);
			workbook.write(fOut);
			fOut.flush();
			fOut.close();
		} 
		catch (Exception e) 
		{
			System.out.println("!! Bang !! xlRead() : IDIOT ... Error in Filtering "+e);
			throw new RuntimeException(e);
		}		
	}

	/**
	 * Works like the 2D version but also reads the feature 3 and feature 4 columns and uses
	 * filterData4D. Its sheet puts the syllable name and song file in columns 5 and 6 and has no
	 * "EMPTY" marker, which is how the merge step tells the two layouts apart.
	 */
	private void filterSyllable4DFromSpreadSheet(MySyllable syllable, HSSFWorkbook workbook, HSSFSheet sheet, String fileToBeRead, int lastRowNum, Vector allFilteredIDs) {
		double firstFeature;
		double secondFeature;
		double thirdFeature;
		double fourthFeature;
		String wavFile;
		int numberOfRows = lastRowNum;
		try {
			Vector featuresData = new Vector();
			HSSFRow row;
			MyCellObject myCellObject;
			HSSFCell firstFeatureExcelCell;
			HSSFCell secondFeatureExcelCell;
			HSSFCell thirdFeatureExcelCell;
			HSSFCell fourthFeatureExcelCell;
			HSSFCell wavFileExcelCell;
			for (int i = 4; i<=numberOfRows; i++) {
				row = sheet.getRow(i);
				firstFeatureExcelCell = row.getCell((short) index1);
				secondFeatureExcelCell = row.getCell((short) index2);
				thirdFeatureExcelCell = row.getCell((short) index3);
				fourthFeatureExcelCell = row.getCell((short) index4);
				wavFileExcelCell = row.getCell((short) 23);
				firstFeature = firstFeatureExcelCell.getNumericCellValue();
				secondFeature = secondFeatureExcelCell.getNumericCellValue();
				thirdFeature = thirdFeatureExcelCell.getNumericCellValue();
				fourthFeature = fourthFeatureExcelCell.getNumericCellValue();
				wavFile = wavFileExcelCell.getStringCellValue();
				myCellObject = new MyCellObject();

				myCellObject.setRowIndex(i+1);
				myCellObject.setFirstFeatureValue(firstFeature);
				myCellObject.setSecondFeatureValue(secondFeature);
				myCellObject.setThirdFeatureValue(thirdFeature);
				myCellObject.setFourthFeatureValue(fourthFeature);
				myCellObject.setWavFile(wavFile);
				featuresData.addElement(myCellObject);
			}
			MyCellObject obj;

			Vector filtered = filterData4D(featuresData, syllable, allFilteredIDs);
			HSSFSheet sh = workbook.createSheet(syllable.getSyllableName());
			row = sh.createRow(0);
			HSSFCell excelCell = row.createCell( (short) 0);
			excelCell.setCellType(HSSFCell.CELL_TYPE_STRING);
			excelCell.setCellValue("ID number");
			excelCell = row.createCell( (short) 1);
			excelCell.setCellType(HSSFCell.CELL_TYPE_STRING);
			excelCell.setCellValue(feature1);
			excelCell = row.createCell( (short) 2);
			excelCell.setCellType(HSSFCell.CELL_TYPE_STRING);
			excelCell.setCellValue(feature2);
			excelCell = row.createCell( (short) 3);
			excelCell.setCellType(HSSFCell.CELL_TYPE_STRING);
			excelCell.setCellValue(feature3);
			excelCell = row.createCell( (short) 4);
			excelCell.setCellType(HSSFCell.CELL_TYPE_STRING);
			excelCell.setCellValue(feature4);
			excelCell = row.createCell( (short) 5);
			excelCell.setCellType(HSSFCell.CELL_TYPE_STRING);
			excelCell.setCellValue("Syllable Name");			
			excelCell = row.createCell( (short) 6);
			excelCell.setCellType(HSSFCell.CELL_TYPE_STRING);
			excelCell.setCellValue("Song File Name");
			for (int j=0; j<filtered.size(); j++)
			{
				row = sh.createRow((short)(j+1));
				obj = (MyCellObject)(filtered.elementAt(j));
				excelCell = row.createCell( (short) 0);
				excelCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
				excelCell.setCellValue(obj.getRowIndex());
				excelCell = row.createCell( (short) 1);
				excelCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
				excelCell.setCellValue(obj.getFirstFeatureValue());
				excelCell = row.createCell( (short) 2);
				excelCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
				excelCell.setCellValue(obj.getSecondFeatureValue());
				excelCell = row.createCell( (short) 3);
				excelCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
				excelCell.setCellValue(obj.getThirdFeatureValue());
				excelCell = row.createCell( (short) 4);
				excelCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
				excelCell.setCellValue(obj.getFourthFeatureValue());				
				excelCell = row.createCell( (short) 5);
				excelCell.setCellType(HSSFCell.CELL_TYPE_STRING);
				excelCell.setCellValue(syllable.getSyllableName());
				excelCell = row.createCell( (short) 6);
				excelCell.setCellType(HSSFCell.CELL_TYPE_STRING);
				excelCell.setCellValue(obj.getWavFile());
			}
			FileOutputStream fOut = new FileOutputStream(fileToBeRead);
			workbook.write(fOut);
			fOut.flush();
			fOut.close();
		} 
		catch (Exception e) 
		{
			System.out.println("!! Bang !! xlRead() : IDIOT ... Error in Filtering "+e);
			throw new RuntimeException(e);
		}		
	}

	/**
	 * Keeps each unclaimed row that lies inside any dimensions12 box, with both bounds inclusive,
	 * and records its ID as claimed. Example: with a box of f1 from 1 to 3 and f2 from 10 to 20,
	 * the row (3, 10) is inside and (3.01, 10) is not.
	 */
	private Vector filterData2D(Vector data, MySyllable syllable, Vector allFilteredIDs) {
		Vector vector = new Vector();
		MyCellObject cell;
		int index;
		double firstValue, secondValue;
		SyllableDimensions dims12;
		Vector dimensions12 = syllable.getDimensions12();
		for (int i=0; i<data.size(); i++)
		{
			cell = (MyCellObject)(data.elementAt(i));
			index = cell.getRowIndex();
			if (!alreadyFiltered(index, allFilteredIDs))
			{		
				firstValue = cell.getFirstFeatureValue();
				secondValue = cell.getSecondFeatureValue();
				for (int j=0; j<dimensions12.size(); j++)
				{
					dims12 = (SyllableDimensions)(dimensions12.elementAt(j));
					if ( (firstValue>=dims12.getFirstFeatureSmallValue()) && (firstValue<=dims12.getFirstFeatureBigValue()) &&
							(secondValue>=dims12.getSecondFeatureSmallValue()) && (secondValue<=dims12.getSecondFeatureBigValue()) )
					{
						vector.addElement(cell);
						// Claiming here is what stops later syllables and the NEW sheet from
						// taking the same row; the break stops after the first matching box.
						allFilteredIDs.addElement(new Integer(cell.getRowIndex()));
						break;
					}
				}
			}
		}
		return vector;
	}

	/**
	 * Pass one keeps unclaimed rows that lie in some 1-2 box and also in some 3-4 box, and adds
	 * them first. Pass two then adds unclaimed rows that lie in any 3-4 box. In the 3-4 test, the
	 * box's first-feature bounds apply to feature 3 and its second-feature bounds to feature 4.
	 */
	private Vector filterData4D(Vector data, MySyllable syllable, Vector allFilteredIDs) {
		Vector vector = new Vector();
		MyCellObject cell;
		int index;
		double firstValue, secondValue;
		SyllableDimensions dims12;
		Vector dimensions12 = syllable.getDimensions12();
		double thirdValue,fourthValue;
		SyllableDimensions dims34;
		Vector dimensions34 = syllable.getDimensions34();
		for (int i=0; i<data.size(); i++)
		{
			cell = (MyCellObject)(data.elementAt(i));
			index = cell.getRowIndex();
			if (!alreadyFiltered(index, allFilteredIDs))
			{		
				firstValue = cell.getFirstFeatureValue();
				secondValue = cell.getSecondFeatureValue();
				l1: for (int j=0; j<dimensions12.size(); j++)
				{
					dims12 = (SyllableDimensions)(dimensions12.elementAt(j));
					if ( (firstValue>=dims12.getFirstFeatureSmallValue()) && (firstValue<=dims12.getFirstFeatureBigValue()) 
							&& 	(secondValue>=dims12.getSecondFeatureSmallValue()) && (secondValue<=dims12.getSecondFeatureBigValue()) )
					{
						thirdValue = cell.getThirdFeatureValue();
						fourthValue = cell.getFourthFeatureValue();
						for (int k=0; k<dimensions34.size(); k++)
						{
							dims34 = (SyllableDimensions)(dimensions34.elementAt(k));
							if ( (thirdValue>=dims34.getFirstFeatureSmallValue()) && (thirdValue<=dims34.getFirstFeatureBigValue()) && 
									(fourthValue>=dims34.getSecondFeatureSmallValue()) && (fourthValue<=dims34.getSecondFeatureBigValue()) )
							{
								vector.addElement(cell);
								allFilteredIDs.addElement(new Integer(cell.getRowIndex()));
								// The labelled break leaves both the 3-4 loop and the 1-2 loop
								// once the row is claimed, so it is added only once in this pass.
								break l1;
							}
						}
					}
				}
			}
		}
		//second pass: rows that fall inside the 3-4 dimensions only
		for (int i=0; i<data.size(); i++)
		{
			cell = (MyCellObject)(data.elementAt(i)); 
			thirdValue = cell.getThirdFeatureValue();
			fourthValue = cell.getFourthFeatureValue();
			for (int k=0; k<dimensions34.size(); k++)
			{
				dims34 = (SyllableDimensions)(dimensions34.elementAt(k));
				if ( (thirdValue>=dims34.getFirstFeatureSmallValue()) && (thirdValue<=dims34.getFirstFeatureBigValue()) && 
						(fourthValue>=dims34.getSecondFeatureSmallValue()) && (fourthValue<=dims34.getSecondFeatureBigValue()) )
				{
					index = cell.getRowIndex();
					// The inner loop has no break, but once a row is added its ID is claimed. A
					// second matching box is therefore skipped, and rows taken by pass one or by
					// earlier syllables are never added again.
					if (!alreadyFiltered(index, allFilteredIDs))
					{
						vector.addElement(cell);
						allFilteredIDs.addElement(new Integer(index));
					}
				}
			}
		}
		return vector;
	}

	/**
	 * Writes i+1 into column 1 of every data row from index 4, so each ID equals its one-based
	 * spreadsheet row: row index 4 gets 5. The cell must already exist. A missing row or cell
	 * throws, a message is printed and this method saves nothing.
	 */
	private void reNumberTheRowsforIDColumn(HSSFWorkbook workbook, HSSFSheet sheet, int lastRowNum, String fileToBeRead) {
		int numberOfRows = lastRowNum;
		HSSFRow row;
		HSSFCell cell;
		try 
		{
			for (int i=4; i<=numberOfRows; i++)
			{
				row = sheet.getRow(i);
				cell = row.getCell((short)1);
				cell.setCellValue(i+1);
			}
			FileOutputStream fOut = new FileOutputStream(fileToBeRead);
			workbook.write(fOut);
			fOut.flush();
			fOut.close();
		} 
		catch (Exception e) 
		{
			System.err.println("Hey man, there's a mistake in reNumberTheRowsforIDColumn, hold on!");
		}
	}

	/**
	 * A linear, case-sensitive equality scan, the same test as isTypicalTransition. It serves both
	 * the seen-types list and the typical transitions.
	 */
	private boolean transitionTypeBelongs(String transition, Vector transitionTypes) {
		String trans;
		for (int i=0; i<transitionTypes.size(); i++)
		{
			trans = (String)transitionTypes.elementAt(i);
			if (transition.equals(trans))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * A linear, case-sensitive scan of one bout's distinct names, used to count each syllable once
	 * per bout.
	 */
	private boolean syllableBelongs(String syllable, Vector differentSyllables) {
		String syl;
		for (int i=0; i<differentSyllables.size(); i++)
		{
			syl = (String)differentSyllables.elementAt(i);
			if (syllable.equals(syl))
			{
				return true;
			}
		}
		return false;
	}
}
