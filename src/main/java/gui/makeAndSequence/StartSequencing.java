/*
 * Runs, as a background thread, a batch that assigns rows of song syllable measurements to named
 * syllables and scores the order in which those syllables occur. run first saves the syllable
 * boxes, typical transitions and axis ranges into the main workbook. For each song workbook it
 * then strips every sheet after the first. It copies each data row into the sheet of the first
 * syllable, in allSyllables order, whose feature box holds the row's two feature values. Rows left
 * over go to a "NEW" sheet unless they fall in an unwanted box. The sheets are then merged back
 * into row order to list transitions between neighbouring rows of the same wav file. Transition
 * counts and shares go to each workbook and to a shared AllProbabilities.xls, per-wav scores go to
 * a "Scores" sheet, and the collected results are shown in a BatchResults frame.
 */
package gui.makeAndSequence;

import gui.BatchResults;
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
import vo.MyDate;
import vo.MyFile;
import vo.MySyllable;
import vo.ResultVO;
import vo.ScoresVO;
import vo.SyllableDimensions;

/**
 * Holds the batch inputs given to the constructor; the work runs in run on this thread. The Vector
 * fields below collect per-file results until showResults passes them on.
 */
public class StartSequencing extends Thread {
	private	JInternalFrame 		internalFrame;
	/**
	 * Each MySyllable supplies a name, a color and a Vector of SyllableDimensions boxes; the list
	 * order decides which syllable gets a row that falls inside overlapping boxes.
	 */
	private Vector 				allSyllables;										// details for all syllables
	/**
	 * Elements are MyFile; the directory of the first one's path receives AllProbabilities.xls.
	 */
	private Vector 				allFiles;											// all files path data
	/**
	 * Elements are SyllableDimensions boxes; a leftover row whose two values lie inside any of
	 * them, bounds included, is kept off the NEW sheet.
	 */
	private Vector				allUnWanted;										// all unwanted regions located in imageViewPanel
	private String 				mainFileToBeRead;									// the main file where all the data will be filtered!
	/**
	 * Strings in the same "name-name" form that getSyllableTransitions builds, matched with
	 * case-sensitive equals.
	 */
	private Vector				typicalTransitions;									// all 'typical' transitions
	
	/**
	 * Column index of the first feature value in each data row of sheet 0; index2 plays the same
	 * role for the second feature.
	 */
	private int 				index1; 											// x index of current interval in spreadsheet
	private int					index2;												// y index of current interval in spreadsheet
	private String				feature1;											// name of first feature
	private String				feature2;											// name of second feature
	/**
	 * Read as four Doubles in the order domain from, domain to, range from, range to.
	 */
	private Vector				axisRanges;											// axis ranges for the imageViewPanel
	private MyDate				date;												// date selected by the batch
	/**
	 * Syllable names in allSyllables order; showResults appends "NEW" before handing the list on.
	 */
	private Vector				syllablesForEntropies;								// used for calculating entropies
	/**
	 * One Vector of ScoresVO per processed file, in file order.
	 */
	private Vector 				allScoresVOsData;									// used for calculating entropies
	
	/**
	 * One entry per processed file: a Vector of three Doubles, the average linearity, consistency
	 * and stereotypy returned by generateScores.
	 */
	Vector 						allAverageScores = new Vector();					// scores 
	/**
	 * Rounds to at most four decimals by formatting and parsing again, e.g. 1.083333 becomes
	 * 1.0833.
	 */
	private DecimalFormat 		df = new DecimalFormat("###.####");
	/**
	 * Used only by writeSyllableDimensionsAndTypicalTransitions, which sets it back to null when
	 * done; run works with its own local workbook of the same name.
	 */
	private HSSFWorkbook 		workbook;
	private JTextArea 			textArea;
	
	/**
	 * Only stores the arguments; nothing is read or written until the thread runs.
	 */
	public StartSequencing(JInternalFrame		internalFrame, JTextArea 	textArea, Vector 				allSyllables,
						   Vector 				allFiles,		Vector 	   	allUnWanted, String 			mainFileToBeRead, 
						   Vector 				typicalTransitions, Vector 	axisRanges, int 				index1,
						   int					index2, String 	feature1, String 			feature2, MyDate date){
		this.internalFrame		   = 	internalFrame;
		this.textArea			   =	textArea;
		this.allSyllables          = 	allSyllables;
		this.allFiles              = 	allFiles;
		this.allUnWanted           = 	allUnWanted;
		this.mainFileToBeRead      = 	mainFileToBeRead;
		this.typicalTransitions    = 	typicalTransitions;
		this.axisRanges			   =    axisRanges;
		this.index1				   =	index1;
		this.index2				   =	index2;
		this.feature1			   =	feature1;
		this.feature2			   =	feature2;
		this.date				   =	date;
		this.workbook			   =    null;
    }//constructor
	
	/**
	 * Rewrites the main workbook so that it keeps its first sheet and gains three sheets
	 * describing the current setup: one row per syllable box, one row per typical transition, and
	 * the four axis bounds. Any exception is swallowed with no message, such as a missing file or
	 * fewer than four axisRanges entries.
	 */
	private void writeSyllableDimensionsAndTypicalTransitions(){
		String			fileToBeRead;
		HSSFSheet		newsheet;
		HSSFRow			row;
		HSSFCell		excelCell;
		
		FileOutputStream			fOut;
		Vector						dimensions12;
		MySyllable 					syllable;
		SyllableDimensions 			dims;
		Color						color;
		String						colorName;
		double						domainFrom, domainTo, rangeFrom, rangeTo;
		
		Vector			transitions;
		HSSFSheet		typicalSheet;
		HSSFSheet		axisRangesSheet;
		
		transitions       = new Vector();
		colorName		  = "";
		fileToBeRead	  = mainFileToBeRead;
		
		try{
			// The whole workbook is loaded into memory before the output stream opens the same
			// path, because opening that stream empties the file.
			workbook   = new HSSFWorkbook(new FileInputStream(fileToBeRead));				// open workbook
			fOut = new FileOutputStream(fileToBeRead);
			
			// Counting down keeps the indexes still to be removed valid as sheets disappear.
			for(int	k=workbook.getNumberOfSheets()-1;	k>=1;	k--){								// remove all sheets except the first one
				workbook.removeSheetAt(k);
			}
			
			newsheet = workbook.createSheet("Syllable Dimensions");
			
			row    = newsheet.createRow(0);
			excelCell = row.createCell((short) 0);
			excelCell.setCellType(HSSFCell.CELL_TYPE_STRING);
			excelCell.setCellValue("Syllable Name");
			
			excelCell = row.createCell((short) 1);
			excelCell.setCellType(HSSFCell.CELL_TYPE_STRING);
			excelCell.setCellValue("Syllable Color");
		
			excelCell = row.createCell((short) 2);
			excelCell.setCellType(HSSFCell.CELL_TYPE_STRING);
			excelCell.setCellValue(feature1 + " FROM");
		
			excelCell = row.createCell((short) 3);
			excelCell.setCellType(HSSFCell.CELL_TYPE_STRING);
			excelCell.setCellValue(feature1 + " TO");
		
			excelCell = row.createCell((short) 4);
			excelCell.setCellType(HSSFCell.CELL_TYPE_STRING);
			excelCell.setCellValue(feature2 + " FROM");
		
			excelCell = row.createCell((short) 5);
			excelCell.setCellType(HSSFCell.CELL_TYPE_STRING);
			excelCell.setCellValue(feature2 + " TO");
		
			excelCell = row.createCell((short) 6);
			excelCell.setCellType(HSSFCell.CELL_TYPE_STRING);
			// Columns 6 and 7 carry these literal labels and hold each box's window x and y
			// coordinates.
			excelCell.setCellValue("e.getX()");
		
			excelCell = row.createCell((short) 7);
			excelCell.setCellType(HSSFCell.CELL_TYPE_STRING);
			excelCell.setCellValue("e.getY()");
		
			excelCell = row.createCell((short) 8);
			excelCell.setCellType(HSSFCell.CELL_TYPE_STRING);
			excelCell.setCellValue("Window Width");

			// Next free row: row 0 holds the headings, and the numbering continues across
			// syllables. A syllable with two boxes followed by one with a single box fills rows 1,
			// 2 and 3.
			int				index = 1;
			for(int 				i=0;			i<allSyllables.size();		i++){ 
				syllable      = (MySyllable) allSyllables.elementAt(i);
				dimensions12  = syllable.getDimensions12();
				color		  = syllable.getColor();
			
				colorName = "";
				// Colors are compared by reference with the java.awt.Color constants, so only
				// those ten instances get a name; any other Color, even one with equal RGB values,
				// leaves the color cell empty.
				if(color == Color.red){									
					colorName = "red";
				} else if(color == Color.black	){	colorName = "black"; 	}
				  else if(color == Color.blue	){	colorName = "blue"; 	}
				  else if(color == Color.green	){	colorName = "green"; 	}
				  else if(color == Color.yellow	){	colorName = "yellow"; 	}
				  else if(color == Color.cyan	){	colorName = "cyan"; 	}
				  else if(color == Color.gray	){	colorName = "gray"; 	}
				  else if(color == Color.magenta){	colorName = "magenta"; 	}
				  else if(color == Color.orange	){	colorName = "orange"; 	}
				  else if(color == Color.pink	){	colorName = "pink"; 	}
			
				// One row per box of the syllable, each repeating the syllable name and the color
				// name.
				for(int		j=0;			j<dimensions12.size();		j++){
					row    		  = newsheet.createRow((short) index);
					index++;
					dims 		  = (SyllableDimensions) dimensions12.elementAt(j);
					excelCell 	  = row.createCell((short) 0);
					excelCell.setCellType(HSSFCell.CELL_TYPE_STRING);
					excelCell.setCellValue(syllable.getSyllableName());
				
					excelCell = row.createCell((short) 1);
					excelCell.setCellType(HSSFCell.CELL_TYPE_STRING);
					excelCell.setCellValue(colorName);
				
					excelCell = row.createCell((short) 2);
					excelCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
					excelCell.setCellValue(dims.getFirstFeatureSmallValue());
				
					excelCell = row.createCell((short) 3);
					excelCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
					excelCell.setCellValue(dims.getFirstFeatureBigValue());
				
					excelCell = row.createCell((short) 4);
					excelCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
					excelCell.setCellValue(dims.getSecondFeatureSmallValue());
				
					excelCell = row.createCell((short) 5);
					excelCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
					excelCell.setCellValue(dims.getSecondFeatureBigValue());
				
					excelCell = row.createCell((short) 6);
					excelCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
					excelCell.setCellValue(dims.getxCoordinateWindow());
				
					excelCell = row.createCell((short) 7);
					excelCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
					excelCell.setCellValue(dims.getyCoordinateWindow());
				
					excelCell = row.createCell((short) 8);
					excelCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
					excelCell.setCellValue(dims.getWindowWidth());
				}//for		j	
			}//for		i
			
			typicalSheet = workbook.createSheet("Typical Transitions");
			// Transitions go in column 0, one per row from row 0, with no heading.
			for(int 			i=0; 			i<typicalTransitions.size(); 		i++){
				row    = typicalSheet.createRow((short) i);
				excelCell = row.createCell((short) 0);
				excelCell.setCellType(HSSFCell.CELL_TYPE_STRING);
				excelCell.setCellValue((String) typicalTransitions.elementAt(i));
			}
			
			axisRangesSheet = workbook.createSheet("Axis Ranges");
			// Each bound takes its own row in column 0: rows 0 to 3 hold domain from, domain to,
			// range from and range to.
			domainFrom = ((Double) axisRanges.elementAt(0)).doubleValue();	// domain from
			row 	   = axisRangesSheet.createRow((short) 0);		
			excelCell  = row.createCell((short) 0);
			excelCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
			excelCell.setCellValue(domainFrom);
			
			domainTo = ((Double) axisRanges.elementAt(1)).doubleValue();	// domain to
			row 	   = axisRangesSheet.createRow((short) 1);		
			excelCell  = row.createCell((short) 0);
			excelCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
			excelCell.setCellValue(domainTo);
			
			rangeFrom = ((Double) axisRanges.elementAt(2)).doubleValue();	// range from
			row 	   = axisRangesSheet.createRow((short) 2);		
			excelCell  = row.createCell((short) 0);
			excelCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
			excelCell.setCellValue(rangeFrom);
			
			rangeTo = ((Double) axisRanges.elementAt(3)).doubleValue();	// range to
			row 	   = axisRangesSheet.createRow((short) 3);		
			excelCell  = row.createCell((short) 0);
			excelCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
			excelCell.setCellValue(rangeTo);
			
			workbook.write(fOut);
	   		fOut.flush();
	   		fOut.close();
	   		
		}catch(Exception e){
		}
		// Runs whether or not the write succeeded, so the workbook is not kept after this call.
		workbook			= null;		// release the workbook
	
	}//function
	
	/**
	 * Processes the files of allFiles in order. Steps that catch their own errors only print them,
	 * but an exception thrown out of any other step ends the loop and is shown in an error dialog.
	 * showResults is therefore reached only when every file was processed.
	 */
	public void run(){
		String						path;
		String						transProbFilePath;
		String						fileToBeRead;
		MyFile 						file;
		HSSFWorkbook 				workbook;
		HSSFSheet					sheet;
		FileOutputStream			fOut;
		int							lastRowNum;
		Vector 						allFilteredIDs;
		MySyllable 		   			syllable;
		Vector						mergedSyllables;
		Vector						sortedMergedSyllables;
		HSSFWorkbook 				probabilitiesWB;
		Vector						syllableTransitions;	
		Object[]					syllableTransAndScores; 
		Vector						sortedSyllableTransitions;
		Vector						results;
		FileOutputStream			fileOut;
		Vector						allResults;
		Vector 						averageScores; 
		Vector 						scoresVO;
		
		allResults	= new Vector();
		
		// The main workbook is written first; a failure there is silent and does not stop
		// sequencing.
		this.writeSyllableDimensionsAndTypicalTransitions();
		
		// Names are taken in allSyllables order; showResults later adds "NEW" at the end.
		syllablesForEntropies = new Vector();
		allScoresVOsData      = new Vector();
		for(int j=0; j<allSyllables.size(); j++){
			syllable = (MySyllable) allSyllables.elementAt(j);
			syllablesForEntropies.addElement(syllable.getSyllableName());
		}//for   
		
		try{
			// The directory is everything before the last "/" of the first file's path, e.g.
			// dir/song1.xls gives dir; a path without "/" makes substring throw, which ends the
			// run in the catch below.
			path					= ((MyFile) allFiles.elementAt(0)).getPath();			
			path					= path.substring(0, path.lastIndexOf("/"));
			transProbFilePath		= path + "/AllProbabilities.xls";
			
			// An empty workbook is written at once, creating or overwriting the file; the "probs"
			// sheet exists only in memory until writeTranitionalProbabilitiesToTheNewSheet first
			// rewrites the file.
			probabilitiesWB			= new HSSFWorkbook();
			fileOut 				= new FileOutputStream(transProbFilePath);		// create the new file
			probabilitiesWB.write(fileOut);
			fileOut.close();
			
			probabilitiesWB.createSheet("probs");
			
			// Every file needs the layout read below: data from row index 4 on, the two features
			// in columns index1 and index2, and the wav file name as text in column 23.
			for(int 	i=0; 		i< allFiles.size(); 		i++){					// loop over all files
				file 		= (MyFile) allFiles.elementAt(i);
				fileToBeRead 	= file.getPath();
				
				textArea.append("Sequencing " + file.getPostName() + " ... " + "\n");
				textArea.repaint();
				
				// Closing the input right after loading lets the later FileOutputStream on the
				// same path replace the file.
				FileInputStream in = new FileInputStream(fileToBeRead);
				workbook   = new HSSFWorkbook(in);		// open workbook
				in.close();
				sheet      = workbook.getSheetAt(0);				// open first sheet
				lastRowNum = sheet.getLastRowNum();
				
				fOut = new FileOutputStream(fileToBeRead);
					
				// Removing every sheet after the first lets a file that already went through this
				// loop receive its syllable, NEW, Sequenced, Probabilities and Scores sheets
				// again.
				for(int	k=workbook.getNumberOfSheets()-1;	k>=1;	k--){								// remove all sheets except the first one
					workbook.removeSheetAt(k);
				}
				
				workbook.write(fOut);
		   		fOut.flush();
		   		fOut.close();
		   		
		   		in = new FileInputStream(fileToBeRead);
		   		workbook   = new HSSFWorkbook(in);		// open workbook
		   		in.close();
		   		sheet      = workbook.getSheetAt(0);				// open first sheet
				lastRowNum = sheet.getLastRowNum();
				
								
				// Puts each row's 1-based number in column 1; the same numbers serve as the row
				// IDs that later steps filter and sort by.
				reNumberTheRowsforIDColumn(workbook, sheet, lastRowNum, fileToBeRead);
				
				try{
					// The new name reaches disk with the next write of this workbook.
					workbook.setSheetName(workbook.getSheetIndex("Sheet1"), file.getPostName());
				} catch(Exception e){}	// ignored when there is no sheet named "Sheet1"
				
				// Shared by all filter calls for this file. An ID added by one syllable is skipped
				// by later syllables and by the NEW sheet, so each row lands on at most one sheet.
				// If the boxes of syllables A and then B both hold a row, it goes to A only.
				allFilteredIDs = new Vector();
				for(int 		j=0; 		j<allSyllables.size(); 		j++){
					syllable = (MySyllable) allSyllables.elementAt(j);
					filterSyllableFromSpreadSheet(syllable, workbook, sheet, fileToBeRead, lastRowNum, allFilteredIDs, index1, index2);	// filtering one by one
				}//for		j
				
				// Has to follow every filter call, since it takes exactly the rows not yet in
				// allFilteredIDs.
				this.createTheLeftSyllablesSpreadSheet(workbook, sheet, fileToBeRead, lastRowNum, allFilteredIDs, index1, index2);
				
				// Reads sheets 1 to allSyllables.size() + 1, which at this point are the syllable
				// sheets in allSyllables order followed by NEW; creating any other sheet before
				// this call would change what is read.
				mergedSyllables          = this.mergeAllSyllablesFromSpreadSheetsTogether(workbook, sheet, fileToBeRead, allSyllables.size() + 1);
				// Restores source row order across those sheets, so neighbours in the list are
				// neighbouring rows of sheet 0 minus the dropped ones.
				sortedMergedSyllables    = this.sortAllMergedSyllablesTogether(mergedSyllables);
				
				writeMergedSyllables(sortedMergedSyllables, workbook, sheet, fileToBeRead);
				
				// Element 0 is the flat list of this file's transitions, element 1 the ScoresVO
				// groups, one per run of rows from the same wav file.
				syllableTransAndScores   = getSyllableTransitions(sortedMergedSyllables, allSyllables.size());
				syllableTransitions		 = (Vector) syllableTransAndScores[0];
				scoresVO				 = (Vector) syllableTransAndScores[1];
				// Sorting puts equal transitions next to each other, which the counting in
				// createTransitionalProbabilitiesSheet depends on.
				sortedSyllableTransitions= sortSyllableTransitions(syllableTransitions); 
				
				// The returned list, arranged typical first, is also what goes to
				// AllProbabilities.xls and into allResults.
				results					 = createTransitionalProbabilitiesSheet(sortedSyllableTransitions, workbook, fileToBeRead, file.getPostName());
				writeTranitionalProbabilitiesToTheNewSheet(results, probabilitiesWB, transProbFilePath);
								
				// Fills the counts and scores into the ScoresVO objects in place;
				// writeScoresToTheSpreadSheet writes those values, so it has to come after this
				// call.
				averageScores	= generateScores(scoresVO);
				this.allAverageScores.addElement(averageScores);
				
				writeScoresToTheSpreadSheet(scoresVO, workbook, fileToBeRead);
				
				allResults.addElement(results);
				allScoresVOsData.addElement(scoresVO);
				
				// Drops the reference before the next file is loaded.
				workbook	= null;			// free space
			}//for   		i
			
			// Reached only when the loop finished every file without an exception escaping.
			showResults(allResults, allFiles, allScoresVOsData);
		} catch(Exception exc){
			System.err.println("Error in startSequencing function! Check it out dumb head!");
			exc.printStackTrace();
			JOptionPane.showMessageDialog(null, "Error sequencing the files!\n" + exc, "Sequencing Error", JOptionPane.ERROR_MESSAGE);
		}
	}//function

	/**
	 * Scores each wav group built by getSyllableTransitions and stores its counts and rounded
	 * scores in that ScoresVO. It returns a Vector of three Doubles holding the plain averages of
	 * the unrounded linearity, consistency and stereotypy over all groups.
	 */
	private Vector generateScores(Vector scoresVO){
		Vector 			averageScores       = new Vector(); 
		ScoresVO 		scoreObject;
		int				numberOfTransitions;
		int 			numberOfTransitionTypes;
		int 			numberOfTypicalTransitions;
		Vector 			currentTransitionTypes;
		double 			linearityScore;
		double 			consistencyScore;
		double 			stereotypyScore;
		Vector 			transitions;
		String 			transition;
		double 			linearityScoreAverage;
		double 			consistencyScoreAverage;
		double 			stereotypyScoreAverage;

		numberOfTransitions			= 0;
		numberOfTransitionTypes		= 0;
		numberOfTypicalTransitions	= 0;
		currentTransitionTypes		= new Vector();
		linearityScore				= 0.0;
		consistencyScore			= 0.0;
		stereotypyScore				= 0.0;
		linearityScoreAverage		= 0.0;
		consistencyScoreAverage		= 0.0;
		stereotypyScoreAverage		= 0.0;

		for(int			i=0;				i<scoresVO.size();				i++){			// for all wav files!
			scoreObject			   	= (ScoresVO) scoresVO.elementAt(i);
			transitions				= scoreObject.getTransitions();

			// Counts every transition, the distinct ones, and those found in typicalTransitions; a
			// typical transition that repeats counts each time it occurs.
			for(int j=0; j<transitions.size(); j++){
				numberOfTransitions++;	// number of transitions till now
				transition 		= (String) transitions.elementAt(j);

				if(!transitionTypeBelongs(transition, currentTransitionTypes)){
					numberOfTransitionTypes++;
					currentTransitionTypes.addElement(transition);
				}//if

				if(transitionTypeBelongs(transition, typicalTransitions)){
					numberOfTypicalTransitions++;
				}//if

			}//for	 j
				
			// Linearity is distinct syllables over distinct transition types, consistency is
			// typical transitions over all transitions, and stereotypy is their mean. Example:
			// A-B, B-C, A-B with only A-B typical gives 3 transitions, 2 types and 3 syllables, so
			// linearity 1.5, consistency 2/3 and stereotypy about 1.0833. getSyllableTransitions
			// makes no group without transitions, so neither divisor is 0.
			linearityScore       = ((double) scoreObject.getNumberOfDifferentSyllables())/numberOfTransitionTypes;
			consistencyScore     = ((double) numberOfTypicalTransitions)/numberOfTransitions;
			stereotypyScore	     = (linearityScore + consistencyScore)/2;

			// The averages add the unrounded scores; only the copies stored below are rounded.
			linearityScoreAverage   += linearityScore;
			consistencyScoreAverage += consistencyScore;
			stereotypyScoreAverage  += stereotypyScore;

			try{
				// A parse failure leaves the unrounded values in place.
				linearityScore   = df.parse(df.format(linearityScore)).doubleValue();
				consistencyScore = df.parse(df.format(consistencyScore)).doubleValue();
				stereotypyScore  = df.parse(df.format(stereotypyScore)).doubleValue();
			} catch(Exception exc){}

			scoreObject.setNumberOfTransitions(numberOfTransitions);
			scoreObject.setNumberOfTransitionTypes(numberOfTransitionTypes);
			scoreObject.setLinearityScore(linearityScore);
			scoreObject.setConsistencyScore(consistencyScore);
			scoreObject.setStereotypyScore(stereotypyScore);

			// Counters start from zero for the next wav group.
			numberOfTransitions			= 0;
			numberOfTransitionTypes		= 0;
			numberOfTypicalTransitions	= 0;
			currentTransitionTypes.removeAllElements();

		}//for	i
			
		// scoresVO is empty only for a file with no transitions at all; that gives 0.0/0, i.e.
		// NaN averages.
		linearityScoreAverage   /= scoresVO.size();
		consistencyScoreAverage /= scoresVO.size();
		stereotypyScoreAverage  /= scoresVO.size();
	
		averageScores.addElement(new Double(linearityScoreAverage));
		averageScores.addElement(new Double(consistencyScoreAverage));
		averageScores.addElement(new Double(stereotypyScoreAverage));
		return averageScores;

	}//function
	
	/**
	 * Adds a "Scores" sheet with a heading row and one row per wav group (file name, counts, three
	 * scores), then rewrites the file. The sheet is new, so indexToStart is 0 and data start at
	 * row 1. Errors are only printed.
	 */
	private void writeScoresToTheSpreadSheet(Vector scoresVO, HSSFWorkbook workbook, String fileToBeRead){
		HSSFSheet				sh;
		int						indexToStart;
		DecimalFormat 			df;
		ScoresVO 				scoreVO;
		HSSFRow					row;
		HSSFCell 				writeCell;
		FileOutputStream		fOut;
		
		try{
			sh 				= workbook.createSheet("Scores");
			indexToStart  	= sh.getLastRowNum();						// last row index position; start the new scores from there
			df = new DecimalFormat("###.####");
				
			if(indexToStart == 0){
				row = sh.createRow(0);			// heading row
					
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
			}//if
				
			for(int 	i=0; 		i<scoresVO.size(); 		i++){
				scoreVO   = (ScoresVO) scoresVO.elementAt(i);
				
				row 	  = sh.createRow((short) (indexToStart + i + 1));
					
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
				newRow.addElement(new Integer(scoreVO.getNumberOfTransitionTypes()));
				newRow.addElement(new Double(scoreVO.getLinearityScore()));
				newRow.addElement(new Double(scoreVO.getConsistencyScore()));
				newRow.addElement(new Double(scoreVO.getStereotypyScore()));
			}//for
				
			fOut = new FileOutputStream(fileToBeRead);
			workbook.write(fOut);
		    fOut.flush();
		    fOut.close();
		}catch(Exception ex){
			System.err.println("Can not Write Scores man!");
		}
	}//function
	
	/**
	 * Closes the frame passed to the constructor and opens a 600 by 720 "Results" internal frame
	 * on DesktopPane.mainPane. The frame holds a BatchResults built from the collected per-file
	 * data.
	 */
	private void showResults(Vector allResults, Vector allFiles, Vector allScoresData){
		JInternalFrame   intFrame;
		Vector			 allSyllableNames;
		BatchResults     res;
		
		internalFrame.dispose();
		
		// "NEW" follows the syllable names, matching the name given to rows no syllable took.
		syllablesForEntropies.addElement("NEW");
		intFrame      = new JInternalFrame("Results", true,true,false,true);
		allSyllableNames = new Vector();
		for(int	i=0; i<allSyllables.size(); i++){
			allSyllableNames.addElement(((MySyllable) allSyllables.elementAt(i)).getSyllableName());
		}
		res = new BatchResults(intFrame, allSyllableNames, allResults, allFiles, allScoresData, allAverageScores, syllablesForEntropies, feature1, feature2, "", typicalTransitions);
		intFrame.setSize(600, 720);
		intFrame.setLocation(350, 1);
		intFrame.getContentPane().add(res);
		DesktopPane.mainPane.add(intFrame);
		intFrame.show();
	}
	
	/**
	 * Walks neighbouring pairs of the ID-sorted rows. A pair from the same wav file gives the
	 * transition "first-second", while a pair from different wav files closes the current group.
	 * Example: rows A, B from x.wav then C, D from y.wav give A-B and C-D, and the pair B, C only
	 * closes the x.wav group. A wav file whose rows reappear after another file's rows forms a
	 * second group.
	 */
	private Object[] getSyllableTransitions(Vector sortedMergedSyllables, int numberOfSyllables){
		FinalRowToBeWritten 	obj1;
		FinalRowToBeWritten 	obj2;
		String					wavFile1;
		String					wavFile2;
		String 					transition;
		Vector					syllableTransitions;
		Vector 					wavFileTransitions;
		ScoresVO				scoreVO;
		int 					numberOfDifferentSyllables;
		Vector					allScoresVO;
		Vector 					differentSyllablesPerBout;
		Object[] 				returns;
		
		returns						= new Object[2];
		syllableTransitions 		= new Vector();
		wavFile1					= "";
		wavFile2					= "";
		numberOfDifferentSyllables 	= 0;
		allScoresVO					= new Vector();
		wavFileTransitions 			= new Vector();
		differentSyllablesPerBout	= new Vector();
		
		// Stops one short of the end because each step also reads the element after i.
		for(int i=0; i<sortedMergedSyllables.size()-1; i++){
			obj1 		= (FinalRowToBeWritten) sortedMergedSyllables.elementAt(i);
			obj2 		= (FinalRowToBeWritten) sortedMergedSyllables.elementAt(i+1);
	
			wavFile1	= obj1.getWavFile();
			wavFile2	= obj2.getWavFile();
	
			if(wavFile1.equals(wavFile2)){
				transition = obj1.getSyllableName() + "-" + obj2.getSyllableName();
				wavFileTransitions.addElement(transition);
				
				// Both ends of the pair are checked, so each distinct syllable of the group is
				// counted once.
				if(!syllableBelongs(obj1.getSyllableName(), differentSyllablesPerBout)){
					numberOfDifferentSyllables++;
					differentSyllablesPerBout.addElement(obj1.getSyllableName());
				}//if
				
				if(!syllableBelongs(obj2.getSyllableName(), differentSyllablesPerBout)){
					numberOfDifferentSyllables++;
					differentSyllablesPerBout.addElement(obj2.getSyllableName());
				}//if
				syllableTransitions.addElement(transition);
			} else{	// a jump from one wav to another!
				// a song of one row has no transitions to score, so it gets no group
				if(wavFileTransitions.size() > 0){
					scoreVO = new ScoresVO();
					scoreVO.setWavFile(wavFile1);
					scoreVO.setTransitions(wavFileTransitions);
					scoreVO.setNumberOfDifferentSyllables(numberOfDifferentSyllables);
					allScoresVO.addElement(scoreVO);
				}
				
				wavFileTransitions = new Vector();
				numberOfDifferentSyllables = 0;
				differentSyllablesPerBout = new Vector();
			}//else
		}//for	i
		
		// Adds the group still open when the loop ends, unless it has no transitions, as when
		// the last song has one row or there are fewer than two rows.
		if(wavFileTransitions.size() > 0){
			scoreVO = new ScoresVO();
			// wavFile1 is the first file of the last pair, which is the group's file whenever the
			// group has transitions.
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
	 * Returns a new Vector sorted ascending by the upper-case form of each transition, using
	 * insertion sort. Only strictly greater elements are shifted, so equal keys keep their input
	 * order. Example: C-A, A-B, C-A gives A-B, C-A, C-A.
	 */
	private Vector sortSyllableTransitions(Vector syllableTransitions){
		Vector			sortedSyllableTransitions;
		String[]		A;
		String			key;
		int				i;
		
		sortedSyllableTransitions = new Vector();
		
		A = new String[syllableTransitions.size()];
		for(int p=0; p<A.length; p++){
			A[p] = (String) syllableTransitions.elementAt(p);
		}//for
		
		for(int j=1; j<A.length; j++){
			key = A[j];		
			i = j-1;
			while(i >= 0 && (A[i].toString().toUpperCase().compareTo(key.toString().toUpperCase())) > 0){		// compareTo >0 meaning A[i] > key
				A[i+1] = A[i];
				i = i-1;
			}//while
			A[i+1] = key;    
		}//for
		for(int k=0;		k<A.length;		k++){
			sortedSyllableTransitions.addElement(A[k]);
		}
				
		return sortedSyllableTransitions;
	}//function
	
	/**
	 * Counts each distinct transition of the sorted list and its share of all this file's
	 * transitions. It writes them to a "Probabilities" sheet from row 0 with no heading
	 * (transition, count, share) and rewrites the file, ignoring write errors. Example: A-B, A-B,
	 * A-B, B-C gives A-B with 3 and 0.75, and B-C with 1 and 0.25.
	 */
	private Vector createTransitionalProbabilitiesSheet(Vector sortedSyllableTransitions, HSSFWorkbook workbook, String fileToBeRead, String postName){
		HSSFSheet 		sh;
		HSSFRow			row;
		HSSFCell 		writeCell;
		FileOutputStream			fOut;
		Vector			results;
		ResultVO		resultVO;
		Vector arrangedSyllableTransitions;
		String 			transition;
		int				i;
		int 			firstIndex, lastIndex;
		int 			total, counter;
		int 			count;
		double 			probability;
		
		results = new Vector();
		counter = 1;
		boolean			flag;
		
		flag = false;
		// With an empty list total is 0, but the loop body then never runs, so nothing is divided
		// by it.
		total = sortedSyllableTransitions.size();
		for(i=0; i<sortedSyllableTransitions.size();){
			transition = (String) sortedSyllableTransitions.elementAt(i);
			
			// The count is taken from the first and last position of the transition, which equals
			// its number of copies only when they sit together, as the sort arranges.
			firstIndex = sortedSyllableTransitions.indexOf(transition);
			lastIndex = sortedSyllableTransitions.lastIndexOf(transition);
			count = (lastIndex - firstIndex) + 1;
			probability = ((double) count)/total;
			resultVO = new ResultVO();
				
			resultVO.setTransition(transition);
			resultVO.setNumberOfOccurrences(count);
			resultVO.setProbability(probability);									// includes the probabilities for every file
			resultVO.setPostName(postName);
			results.add(resultVO);
			
			// Jumps past the whole run, so each distinct transition yields one ResultVO.
			i = lastIndex + 1;
		}//for			i

		System.out.println("Before sorting size: " + results.size());
		arrangedSyllableTransitions = arrangeTypicalAndAtypicalTransitions(results);
		System.out.println("After sorting size: " + arrangedSyllableTransitions.size());
		
		try{
			sh = workbook.createSheet("Probabilities");
			
			for(int 		j=0; 		j<arrangedSyllableTransitions.size(); 		j++){
				resultVO = (ResultVO) arrangedSyllableTransitions.elementAt(j);
				
				row = sh.createRow((short) j);
					
				writeCell = row.createCell((short) 0);
				writeCell.setCellType(HSSFCell.CELL_TYPE_STRING);
				writeCell.setCellValue(resultVO.getTransition());
		
				writeCell = row.createCell((short) 1);
				writeCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
				writeCell.setCellValue(resultVO.getNumberOfOccurrences());
					
				writeCell = row.createCell((short) 2);
				writeCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
				writeCell.setCellValue(resultVO.getProbability());
			}//for
		
			fOut = new FileOutputStream(fileToBeRead);
			workbook.write(fOut);
		    fOut.flush();
		    fOut.close();
		}catch(Exception e){
		}
		
		return arrangedSyllableTransitions;
	}
	
	/**
	 * Output order is typical transitions, then other transitions without "NEW", then the other
	 * ones containing "NEW". Within each group the alphabetical input order is kept. "NEW" is a
	 * substring test, so an atypical syllable name containing it also lands in the last group.
	 */
	private Vector arrangeTypicalAndAtypicalTransitions(Vector resultsVO){
		ResultVO				resultVO;
		Vector sorted;
		Vector arrangedSyllableTransitions;
		String			typicalTrans;
		
		sorted = new Vector();
		arrangedSyllableTransitions = new Vector();
		
		for(int i=0; i<resultsVO.size(); i++){
			resultVO = (ResultVO) resultsVO.elementAt(i);
			if(isTypicalTransition(resultVO.getTransition(), this.typicalTransitions)){
				sorted.addElement(resultVO);
			}//if	
		}//for   i
		
		for(int i=0; i<resultsVO.size(); i++){
			resultVO		= (ResultVO) resultsVO.elementAt(i);
			typicalTrans 	= resultVO.getTransition();
			if(!isTypicalTransition(typicalTrans, this.typicalTransitions) && !typicalTrans.contains("NEW")){
				sorted.addElement(resultVO);
			}//if	
		}//for   i
		
		//put also the ones with 'NEW' in the transition
		for(int i=0; i<resultsVO.size(); i++){
			resultVO		= (ResultVO) resultsVO.elementAt(i);
			typicalTrans 	= resultVO.getTransition();
			if(!isTypicalTransition(typicalTrans, this.typicalTransitions) && typicalTrans.contains("NEW")){
				sorted.addElement(resultVO);
			}//if	
		}//for   i
		
		return sorted;
	}
	
	/**
	 * Exact, case-sensitive match against each entry; the same test as transitionTypeBelongs.
	 */
	private boolean isTypicalTransition(String transition, Vector typicalTransitions){
		String 			trans;
		
		for(int i=0; i<typicalTransitions.size(); i++){
			trans = (String) typicalTransitions.elementAt(i);
			if(transition.equals(trans)){
				return true;
			}
		}//for
		return false;
	}
	
	/**
	 * Appends this file's results below the rows already in sheet 0 of the shared probabilities
	 * workbook, then rewrites the whole file, so the file on disk grows with each processed file.
	 * Any failure is only printed, including a date part that Integer.parseInt rejects.
	 */
	private void writeTranitionalProbabilitiesToTheNewSheet(Vector results, HSSFWorkbook probabilitiesWB, String transProbFilePath){
		HSSFSheet 		sh;
		int				indexToStart;
		DecimalFormat 	df;
		ResultVO		res;
		double 			probability;
		HSSFRow					row;
		HSSFCell 				writeCell;
		FileOutputStream		fOut;
		try{
			sh 				= probabilitiesWB.getSheetAt(0);	
			// getLastRowNum gives 0 on an empty sheet, so the date row is written before the first
			// file's rows, and later files start after the last used row. Example: a first file
			// with 5 results fills rows 1 to 5, and the next file starts at row 6.
			indexToStart  	= sh.getLastRowNum();				// last row index position; start the new probabilities from there
			df = new DecimalFormat("###.####");
				
			if(indexToStart == 0){
				row = sh.createRow(0);			// heading row, write the date
	
				writeCell = row.createCell((short) 0);
				writeCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
				writeCell.setCellValue(Integer.parseInt(date.getMonth()));
					
				writeCell = row.createCell((short) 1);
				writeCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
				writeCell.setCellValue(Integer.parseInt(date.getDay()));
					
				writeCell = row.createCell((short) 2);
				writeCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
				writeCell.setCellValue(Integer.parseInt(date.getYear()));
			}//if
				
			for(int 	i=0; 		i<results.size(); 		i++){
				res   = (ResultVO) results.elementAt(i);
				// Shares are stored as percentages rounded to four decimals, e.g. 1/3 becomes
				// 33.3333.
				probability = res.getProbability()*100;
					
				row = sh.createRow((short) (indexToStart+i+1));		
					
				writeCell = row.createCell((short) 0);
				writeCell.setCellType(HSSFCell.CELL_TYPE_STRING);
				writeCell.setCellValue(res.getTransition());
		
				writeCell = row.createCell((short) 1);
				writeCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
				writeCell.setCellValue(df.parse(df.format(probability)).doubleValue());
					
				// The file's post name marks which file each row came from, since all files share
				// this sheet.
				writeCell = row.createCell((short) 2);
				writeCell.setCellType(HSSFCell.CELL_TYPE_STRING);
				writeCell.setCellValue(res.getPostName());
			}//for
				
			fOut = new FileOutputStream(transProbFilePath);
			probabilitiesWB.write(fOut);
		    fOut.flush();
		    fOut.close();
		}catch(Exception ex){
			System.err.println("Can not Write Probabilities man!");
		}
	}//function
	
	/**
	 * Writes the ID-sorted rows to a new "Sequenced" sheet from row 0 with no heading, then
	 * rewrites the file. The sheet is created after the merge, so
	 * mergeAllSyllablesFromSpreadSheetsTogether does not read it.
	 */
	private void writeMergedSyllables(Vector sortedMergedSyllables, HSSFWorkbook workbook, HSSFSheet sheet, String fileToBeRead){
		HSSFRow			row;		
		HSSFCell 		writeCell;		
		HSSFSheet		sh;
		FileOutputStream fOut;
		FinalRowToBeWritten obj;
		
		sh        		= workbook.createSheet("Sequenced");
		try{
			for  (int i=0; i<sortedMergedSyllables.size(); i++){
				row  = sh.createRow((short) i);
				
				obj  = (FinalRowToBeWritten) sortedMergedSyllables.elementAt(i);
				writeCell = row.createCell((short) 0);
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
								
				writeCell = row.createCell((short) 4);
				writeCell.setCellType(HSSFCell.CELL_TYPE_STRING);
				writeCell.setCellValue(obj.getWavFile());
			}//for
		
			fOut = new FileOutputStream(fileToBeRead);
			workbook.write(fOut);
		    fOut.flush();
		    fOut.close();
		}catch(Exception e){
			System.err.println("Error in writing merged sheets!");
		}
	}//function
	
	/**
	 * Returns a new Vector in ascending ID order using insertion sort; rows with equal IDs keep
	 * their input order. IDs are source row numbers, so this undoes the split into per-syllable
	 * sheets: sheet A with IDs 5 and 9 and sheet B with 6 merge as 5, 9, 6 and sort to 5, 6, 9.
	 */
	private Vector sortAllMergedSyllablesTogether(Vector mergedSyllables){
		Vector 					sortedMergedSyllables;
		FinalRowToBeWritten[] 	obj;
		int 					j;
		FinalRowToBeWritten     key;

		sortedMergedSyllables = new Vector();	
		obj = new FinalRowToBeWritten[mergedSyllables.size()];
		for(int p=0; p<obj.length; p++){
			obj[p] = (FinalRowToBeWritten) mergedSyllables.elementAt(p);
		}//for

		for(int i=1; i<obj.length; i++){
			j = i;
			key = obj[i];
			while((j>0) && obj[j-1].getID() > key.getID()) {
				obj[j] = obj[j-1];
				j--;
			}//while
			obj[j] = key;
		}//for
	
		sortedMergedSyllables.removeAllElements();
		for(int k=0;		k<obj.length;		k++){
			sortedMergedSyllables.addElement(obj[k]);
		}
		return sortedMergedSyllables;
	}//function
	
	/**
	 * Writes to a new "NEW" sheet each data row that no syllable took and that lies outside all
	 * unwanted boxes. It uses the five columns of the syllable sheets with "NEW" as the syllable
	 * name, then rewrites the file. An exception such as a missing row or cell stops the scan,
	 * skips the write and is only printed.
	 */
	private void createTheLeftSyllablesSpreadSheet(HSSFWorkbook workbook, HSSFSheet			sheet, String fileToBeRead, int lastRowNum, Vector allFilteredIDs, int index1, int index2){
		int  							j;
		HSSFCell firstFeatureExcelCell;
		HSSFCell secondFeatureExcelCell;
		HSSFCell wavFileExcelCell;
		double 	 firstValue, secondValue;
		String 	 wavFile;
		HSSFRow			sourceRow;
		HSSFCell 		writeCell;
		HSSFSheet 		sh;
		HSSFRow			row;
		FileOutputStream fOut;
		
		j  = 0;
		sh = workbook.createSheet("NEW");
		
		row       = sh.createRow(0);
	
		writeCell = row.createCell((short) 0);
		writeCell.setCellType(HSSFCell.CELL_TYPE_STRING);
		writeCell.setCellValue("ID number");
	
		writeCell = row.createCell((short) 1);
		writeCell.setCellType(HSSFCell.CELL_TYPE_STRING);
		writeCell.setCellValue(feature1);
			
		writeCell = row.createCell((short) 2);
		writeCell.setCellType(HSSFCell.CELL_TYPE_STRING);
		writeCell.setCellValue(feature2);
			
		writeCell = row.createCell((short) 3);
		writeCell.setCellType(HSSFCell.CELL_TYPE_STRING);
		writeCell.setCellValue("Syllable Name");
		
		writeCell = row.createCell((short) 4);
		writeCell.setCellType(HSSFCell.CELL_TYPE_STRING);
		writeCell.setCellValue("Song File Name");
			
		try{
			// Row index i has ID i+1, the numbering filterSyllableFromSpreadSheet stores in
			// allFilteredIDs, so the lookup must use i+1.
			for(int	i=4; i<=lastRowNum; i++){
				if(!alreadyFiltered(i+1, allFilteredIDs)){
					sourceRow              = sheet.getRow(i);
					firstFeatureExcelCell  = sourceRow.getCell((short) index1);
					secondFeatureExcelCell = sourceRow.getCell((short) index2);
					wavFileExcelCell	   = sourceRow.getCell((short) 23);
			
					firstValue  = firstFeatureExcelCell.getNumericCellValue();
					secondValue = secondFeatureExcelCell.getNumericCellValue();
					wavFile		= wavFileExcelCell.getStringCellValue();
					
					if(!unWantedRegion(firstValue, secondValue)){
						// j counts written rows, so skipped rows leave no gaps under the heading.
						row  = sh.createRow((short) (j+1));
			
						writeCell = row.createCell((short) 0);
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
						
						writeCell = row.createCell((short) 4);
						writeCell.setCellType(HSSFCell.CELL_TYPE_STRING);
						writeCell.setCellValue(wavFile);
			
						j++;
					}//if
				}//if
			}//for	i
			
			fOut = new FileOutputStream(fileToBeRead);
			workbook.write(fOut);
		    fOut.flush();
		    fOut.close();
		} catch(Exception e){
			System.err.println("Error in function \"createTheLeftSyllablesSpreadSheet\"!");
		}
	}//createTheLeftSyllablesSpreadSheet
	
	/**
	 * Linear search of the boxed Integer IDs; its cost grows with the number of rows filtered so
	 * far in this file.
	 */
	private boolean alreadyFiltered(int index, Vector allFiteredIDS){
		for(int i=0; i<allFiteredIDS.size(); i++){
			if(index == ((Integer) allFiteredIDS.elementAt(i)).intValue()){
				return true;
			}//if
		}//for
		return false;
	}//function
	
	/**
	 * True when the point lies inside any unwanted box, bounds included; with no boxes the result
	 * is false.
	 */
	private boolean unWantedRegion(double firstValue, double secondValue){
		SyllableDimensions 		dims;
	
		for(int i=0; i<allUnWanted.size(); i++){
			dims = (SyllableDimensions) allUnWanted.elementAt(i);
			
			if(firstValue >= dims.getFirstFeatureSmallValue() && firstValue <= dims.getFirstFeatureBigValue() &&
			   secondValue >= dims.getSecondFeatureSmallValue() && secondValue <= dims.getSecondFeatureBigValue()){
				return true;
			}//if	
		}//for   i 
		return false;
	}//function
	
	/**
	 * Reads rows 1 to last of sheets 1 to numberOfSpreadSheets, in sheet order, into
	 * FinalRowToBeWritten objects. Each such sheet must have the five-column layout written by the
	 * filter steps. Any error is rethrown and ends the run, such as fewer sheets than
	 * numberOfSpreadSheets or a blank cell.
	 */
	private Vector mergeAllSyllablesFromSpreadSheetsTogether(HSSFWorkbook			workbook, 	HSSFSheet			sheet,
												  	 String					fileToBeRead, int					numberOfSpreadSheets){
		Vector 				mergedSyllables;											// all syllables lying in all spreadsheets
		HSSFCell 			indexExcelCell;
		HSSFCell 			firstFeatureExcelCell;
		HSSFCell			secondFeatureExcelCell;
		HSSFCell 			syllableExcelCell;
		HSSFCell			wavFileExcelCell;
		HSSFRow				row;
		double 				index;													// ID number of current syllable
		double 				firstValue;												// first features' value
		double				secondValue;											// second feature value
		String				syllableName;											// name of current syllable
		String				wavFile;												// song file name of current syllable
		HSSFSheet			currentSheet;											// temp sheet for retrieving data
		int					lastRowNum;
		FinalRowToBeWritten data;
		
		mergedSyllables = new Vector();
			
		System.out.println("Number of spreadsheets: " + numberOfSpreadSheets);
		
		try{
			for(int i=0;				i<numberOfSpreadSheets;				i++){
				currentSheet = workbook.getSheetAt(i+1);							// accross all sheets after the first one!
				lastRowNum   = currentSheet.getLastRowNum();
				System.out.println(workbook.getSheetName(i+1) + " - Number of Rows: " + lastRowNum);
				
				// A last row index of 0 means only the heading was written, so the sheet holds no
				// syllables.
				if(lastRowNum != 0){
					for(int	 j=1; 		j<=lastRowNum; 		j++){					// row 0 is the header line
						row                    = currentSheet.getRow(j);
						indexExcelCell         = row.getCell((short) 0);
						firstFeatureExcelCell  = row.getCell((short) 1);
						secondFeatureExcelCell = row.getCell((short) 2);
						syllableExcelCell      = row.getCell((short) 3);
						wavFileExcelCell	   = row.getCell((short) 4);
				
						index         = indexExcelCell.getNumericCellValue();
						firstValue    = firstFeatureExcelCell.getNumericCellValue();
						secondValue   = secondFeatureExcelCell.getNumericCellValue();
						syllableName  = syllableExcelCell.getStringCellValue();
						wavFile		  = wavFileExcelCell.getStringCellValue();
					
						data = new FinalRowToBeWritten();
						// IDs are row numbers held as cell doubles; the cast gives back the int
						// that the sort compares.
						data.setID((int) index);									// extract data from each row of each song
						data.setSyllableName(syllableName);
						data.setFirstFeatureValue(firstValue);
						data.setSecondFeatureValue(secondValue);
						data.setWavFile(wavFile);
						mergedSyllables.addElement(data);		// add all data extracted from current spreadsheet
					}//for	j
				}//if
			}//for	 i
		}catch(Exception e){
			System.err.println("Error in merging sheets!");
			throw new RuntimeException(e);
		}
		return mergedSyllables;
	}//function
	
	/**
	 * Collects every data row of sheet 0 with its ID and lets filterData pick the rows in this
	 * syllable's boxes. The picked rows go to a new sheet named after the syllable, under a
	 * heading row, and the file is rewritten. HSSF rejects a duplicate sheet name, so syllable
	 * names must differ from each other and from the workbook's other sheet names. Any error is
	 * rethrown and ends the run.
	 */
	private void filterSyllableFromSpreadSheet(MySyllable 					syllable, HSSFWorkbook			workbook,
									   		   HSSFSheet					sheet, String					fileToBeRead,
									   		   int							lastRowNum, Vector				allFilteredIDs,
									   		   int 							index1, int						index2){
		HSSFCell 								firstFeatureExcelCell;
		HSSFCell 								secondFeatureExcelCell;
		HSSFCell 								wavFileExcelCell;
		HSSFRow									sourceRow;
		double 									firstFeature;
		double 									secondFeature;
		String									wavFile;
		HSSFSheet 								sh; 
		HSSFRow									rwP;
		HSSFCell 								excelCell;
		MyCellObject 							myCellObject;
		FileOutputStream						fOut;
		Vector 									accepts;
		Vector									featuresData;

		try{
			featuresData           = new Vector();
			
			// Rows 0 to 3 are skipped as non-data rows; each data row needs numeric cells at
			// index1 and index2 and a text cell in column 23, or reading it throws.
			for(int i=4;			i<=lastRowNum;			i++){
				sourceRow              = sheet.getRow(i);
				firstFeatureExcelCell  = sourceRow.getCell((short) index1);
				secondFeatureExcelCell = sourceRow.getCell((short) index2);
				wavFileExcelCell	   = sourceRow.getCell((short) 23);
			
				firstFeature           = firstFeatureExcelCell.getNumericCellValue();
				secondFeature          = secondFeatureExcelCell.getNumericCellValue();
				wavFile				   = wavFileExcelCell.getStringCellValue();
			
				myCellObject 		   = new MyCellObject();					// one object per row
				// The 1-based row number is the row's ID in every later step.
				myCellObject.setRowIndex(i+1);
				myCellObject.setFirstFeatureValue(firstFeature);
				myCellObject.setSecondFeatureValue(secondFeature);
				myCellObject.setWavFile(wavFile);
				featuresData.addElement(myCellObject);								// all cell objects for the whole spreadSheet corresponding to current filtered syllable
			}//for
			
			accepts = filterData(featuresData, syllable, allFilteredIDs);
			
			sh 			= workbook.createSheet(syllable.getSyllableName());
			
			rwP         = sh.createRow(0);
	
			excelCell = rwP.createCell((short) 0);
			excelCell.setCellType(HSSFCell.CELL_TYPE_STRING);
			excelCell.setCellValue("ID number");
	
			excelCell = rwP.createCell((short) 1);
			excelCell.setCellType(HSSFCell.CELL_TYPE_STRING);
			excelCell.setCellValue(feature1);
			
			excelCell = rwP.createCell((short) 2);
			excelCell.setCellType(HSSFCell.CELL_TYPE_STRING);
			excelCell.setCellValue(feature2);
			
			excelCell = rwP.createCell((short) 3);
			excelCell.setCellType(HSSFCell.CELL_TYPE_STRING);
			excelCell.setCellValue("Syllable Name");
			
			excelCell = rwP.createCell((short) 4);
			excelCell.setCellType(HSSFCell.CELL_TYPE_STRING);
			excelCell.setCellValue("Song File Name");
			
			for(int j=0;		j<accepts.size();		j++){
				rwP = sh.createRow((short) (j+1));
				MyCellObject obj = (MyCellObject) accepts.elementAt(j);
				excelCell = rwP.createCell((short) 0);
				excelCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
				excelCell.setCellValue(obj.getRowIndex());
		
				excelCell = rwP.createCell((short) 1);
				excelCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
				excelCell.setCellValue(obj.getFirstFeatureValue());
				
				excelCell = rwP.createCell((short) 2);
				excelCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
				excelCell.setCellValue(obj.getSecondFeatureValue());
				
				excelCell = rwP.createCell((short) 3);
				excelCell.setCellType(HSSFCell.CELL_TYPE_STRING);
				excelCell.setCellValue(syllable.getSyllableName());
				
				excelCell = rwP.createCell((short) 4);
				excelCell.setCellType(HSSFCell.CELL_TYPE_STRING);
				excelCell.setCellValue(obj.getWavFile());
			}//for	j
			
			fOut = new FileOutputStream(fileToBeRead);
			workbook.write(fOut);
		    fOut.flush();
		    fOut.close();
		    
		} catch(Exception e){
			System.out.println("!! Bang !! xlRead() : IDIOT ... " + e);
			throw new RuntimeException(e);
		}
	}//function

	/**
	 * Returns the rows not yet taken whose two values lie inside at least one of the syllable's
	 * boxes, bounds included. Each accepted ID is added to allFilteredIDs, which the caller shares
	 * across syllables. The break adds a row that matches several boxes only once.
	 */
	private Vector filterData(Vector 						data, MySyllable 				syllable, Vector allFilteredIDs){
		Vector				accepts;
		SyllableDimensions 	dims;
		Vector 				dimensions12;
		MyCellObject		cell;
		double 				firstValue;
		double 				secondValue;
		int 				index;
		accepts = new Vector();
		
		dimensions12 = syllable.getDimensions12();
		
		for(int i=0; i<data.size(); i++){
			cell = (MyCellObject) data.elementAt(i);
			index = cell.getRowIndex();
			
			if(!alreadyFiltered(index, allFilteredIDs)){					// not already filtered in another spreadsheet
				firstValue	  = cell.getFirstFeatureValue();
				secondValue   = cell.getSecondFeatureValue();			
				
				for(int	j=0;			j<dimensions12.size();			j++){
					dims = (SyllableDimensions) dimensions12.elementAt(j);		// match the data with respect to the dimensions of the corresponding syllable
					if( firstValue >= dims.getFirstFeatureSmallValue() && firstValue <= dims.getFirstFeatureBigValue() &&
						secondValue >= dims.getSecondFeatureSmallValue() && secondValue <= dims.getSecondFeatureBigValue() ) {
						accepts.addElement(cell);
						allFilteredIDs.addElement(new Integer(cell.getRowIndex()));		// add to the indices already filtered
						break;
					}//if
				}//for		j
			}//if
		}//for			i		
		return accepts;
	}//function
	
	/**
	 * Overwrites column 1 of each data row with its 1-based row number (row index 4 gets 5), then
	 * rewrites the file. A missing row or cell throws, stops the loop with later rows unchanged,
	 * skips the write and is only printed.
	 */
	private void reNumberTheRowsforIDColumn(HSSFWorkbook workbook, HSSFSheet shh, int lastRowNum, String fileToBeRead){
		HSSFRow					row;
		HSSFCell				cell;
		FileOutputStream		fOut;
		
		try{
			for(int i=4; i<=lastRowNum; i++){
				row = shh.getRow(i);
				cell = row.getCell((short) 1);
				cell.setCellValue(i+1);
			}//for
			fOut = new FileOutputStream(fileToBeRead);
			workbook.write(fOut);
		    fOut.flush();
		    fOut.close();
		} catch(Exception e){
			System.err.println("Hey man, there's a mistake, hold on!");
		}
	}//function

	/**
	 * Exact, case-sensitive membership test, used both for the distinct types of one group and for
	 * the typical list.
	 */
	private boolean transitionTypeBelongs(String transition, Vector transitionTypes){
		String 		trans;
		
		for(int i=0; i<transitionTypes.size(); i++){
			trans = (String) transitionTypes.elementAt(i);
			if(transition.equals(trans)){
				return true;
			}//if
		 }//for i
		return false;
	}//function
	
	/**
	 * Exact, case-sensitive membership test over the syllable names already seen in the current
	 * group.
	 */
	private boolean syllableBelongs(String syllable, Vector differentSyllables){
		String 		syl;
		
		for(int i=0; i<differentSyllables.size(); i++){
			syl = (String) differentSyllables.elementAt(i);
			if(syllable.equals(syl)){
				return true;
			}//if
		 }//for i
		return false;
	}//function
	
}//class
