/*
 * Runs a batch on its own thread. For each input Excel file it sorts the data rows into syllables
 * by two feature ranges, then scores the syllable sequences that result. For each file, run keeps
 * only the first sheet and renumbers the ID column. It then writes one sheet per syllable plus a
 * "NEW" sheet for rows that match no syllable, and merges those rows back into ID order in a
 * "Sequenced" sheet. From that sequence it derives transitions, a "Probabilities" sheet and a
 * "Scores" sheet, rewriting the file after most steps. Transition probabilities from every file
 * are also appended to a shared AllProbabilities.xls in the folder of the first file. When all
 * files succeed, the input frame is closed and a results frame is shown.
 */
package gui.loadAndSequence;

import gui.BatchResults;
import gui.DesktopPane;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

import vo.FinalRowToBeWritten;
import vo.LoadSyllableDimensionsVO;
import vo.MyCellObject;
import vo.MyFile;
import vo.ResultVO;
import vo.ScoresVO;

/**
 * Holds the inputs handed over by the loading frame and, while run works, the per-file lists that
 * are finally passed to the results frame.
 */
public class StartSequencingLoaded extends Thread{
	
	/**
	 * Syllable names in the order their sheets are created. That order fixes sheet indexes 1 to n,
	 * which the merge reads by position.
	 */
	private Vector allSyllableNames;
	/**
	 * Feature ranges, each tied to one syllable name. A name may have several entries, and any one
	 * of them can match a row.
	 */
	private Vector allSyllableDimensionsVOs;
	/**
	 * Transitions written as "X-Y" that count as typical. They are matched by exact string
	 * equality, both in the scores and in the ordering of probability rows.
	 */
	private Vector allTypicalTransitions;
	/**
	 * Input files as MyFile objects. The folder of the first one receives AllProbabilities.xls.
	 */
	private Vector allFiles;
	private String mainFileToBeRead;
	/**
	 * Reset at the start of run and filled only with "NEW" in showResults before it goes to the
	 * results frame.
	 */
	private Vector syllablesForEntropies;
	/**
	 * One Vector of ScoresVO per processed file, in file order, rebuilt at the start of each run.
	 */
	private Vector allScoresVOsData;
	private String feature1, feature2;
	/**
	 * Column indexes in the first sheet from which the two feature values are read, for both the
	 * syllable sheets and the "NEW" sheet.
	 */
	private int index1, index2;
	/**
	 * Formatting a value and parsing it back rounds it to at most four decimals. This instance is
	 * used for the per-recording scores.
	 */
	private DecimalFormat df = new DecimalFormat("###.####");
	private HSSFWorkbook workbook;
	private JButton startSequencing;
	private JLabel pleaseWait;
	private JInternalFrame internalFrame;
	/**
	 * One entry per processed file, each a Vector of three Doubles: average linearity, consistency
	 * and stereotypy.
	 */
	Vector allAverageScores = new Vector();
	
	/**
	 * Only stores references. The Vectors are shared with the caller rather than copied, so
	 * changes made to them while run is working are seen by run.
	 */
	public StartSequencingLoaded(JInternalFrame internalFrame, JButton startSequencing, JLabel pleaseWait,
							     String mainFileToBeRead, Vector allFiles,
							     Vector allSyllableNames, Vector allSyllableDimensionsVOs, 
							     Vector allTypicalTransitions, String feature1, String feature2, 
							     int index1, int index2){
		this.internalFrame = internalFrame;
		this.startSequencing = startSequencing;
		this.pleaseWait = pleaseWait;
		this.allSyllableNames = allSyllableNames;
		this.allFiles = allFiles;
		this.mainFileToBeRead = mainFileToBeRead;
		this.allSyllableDimensionsVOs = allSyllableDimensionsVOs;
		this.allTypicalTransitions = allTypicalTransitions;
		this.feature1 = feature1;
		this.feature2 = feature2;
		this.index1 = index1;
		this.index2 = index2;
		workbook = null;
	}
	
	public void run(){
		// The button stays disabled unless a failure re-enables it in the catch below. On success,
		// showResults disposes internalFrame instead.
		startSequencing.setEnabled(false);
		pleaseWait.setText("Please Wait ...");
		Vector allResults = new Vector();
		syllablesForEntropies = new Vector();
		allScoresVOsData = new Vector();
		
		try{
			// Folder of the first file, cut at the last "/". A path with no "/" makes substring
			// throw, and an empty allFiles fails on elementAt. Either way the run ends through the
			// catch below.
			String path = ((MyFile)allFiles.elementAt(0)).getPath();
			path = path.substring(0, path.lastIndexOf("/"));
			String transProbFilePath =path+ "/AllProbabilities.xls";
			// The empty workbook is written at once, so the file is created or emptied before any
			// input is processed. The "probs" sheet then exists only in memory until
			// writeTranitionalProbabilitiesToTheNewSheet first saves it.
			HSSFWorkbook  probabilitiesWB = new HSSFWorkbook();
			FileOutputStream fileOut = new FileOutputStream(transProbFilePath);
			probabilitiesWB.write(fileOut);
		    fileOut.close();
		    probabilitiesWB.createSheet("probs");
			
			// Steps for one file run in a fixed order because the merge reads sheets by position.
			// An exception that reaches this loop stops the remaining files.
			for(int i=0; i<allFiles.size(); i++){
			MyFile file = (MyFile)allFiles.elementAt(i);
			String fileToBeRead = file.getPath();
			FileInputStream in = new FileInputStream(fileToBeRead);
			HSSFWorkbook workbook = new HSSFWorkbook(in);
			in.close();
			HSSFSheet sheet = workbook.getSheetAt(0);
			int lastRowNum  = sheet.getLastRowNum();
			// The stream is opened only after the workbook has been read fully into memory, so
			// truncating the file here loses nothing.
			FileOutputStream fOut = new FileOutputStream(fileToBeRead);
			// Removing from the last index down keeps the remaining indexes valid. Afterwards only
			// the first sheet is left, so output sheets from an earlier run on the same file
			// cannot clash with the names created below, and new sheets start at index 1.
			for(int k=workbook.getNumberOfSheets()-1; k>=1; k--)
				workbook.removeSheetAt(k);
			workbook.write(fOut);
			fOut.flush();
			fOut.close();
			
			in = new FileInputStream(fileToBeRead);
			// The trimmed file is read back, and lastRowNum is taken again from this copy.
			workbook = new HSSFWorkbook(in);
			in.close();
			sheet = workbook.getSheetAt(0);
			lastRowNum  = sheet.getLastRowNum();
			//Re-Number the rows for the ID column.
			reNumberTheRowsforIDColumn(workbook, sheet, lastRowNum, fileToBeRead);
			
			try{
				// Any exception from the rename is swallowed, and the first sheet keeps its
				// current name.
				workbook.setSheetName(workbook.getSheetIndex("Sheet1"), file.getPostName());
			}catch(Exception exc){}

			// Collects the 1-based row numbers already given to a syllable. Every filter call and
			// the "NEW" sheet share it, so no row lands in two sheets.
			Vector allFilteredIDs = new Vector();
			//Filter syllables from spread sheet.
			for(int j=0; j<allSyllableNames.size(); j++)
				filterSyllableFromSpreadSheet(allSyllableDimensionsVOs, (String)allSyllableNames.elementAt(j),
						  workbook, sheet, fileToBeRead, lastRowNum, 
						  allFilteredIDs, index1, index2);
			
			/*
			 * Write all other syllables that are silence or
			 * any syllable other than given syllables 
			 * in a sheet labeled 'NEW'.
			 */
			createTheLeftSyllablesSpreadSheet(workbook, sheet, fileToBeRead, 
											  lastRowNum, allFilteredIDs,
											  index1, index2);
			//Merge all syllables from the spreadSheets together!
			Vector mergedSyllables = mergeAllSyllablesFromSpreadSheetsTogether(workbook, sheet, fileToBeRead,
																			   (allSyllableNames.size()+1));
			//sort all syllables to proper order.
			Vector sortedMergedSyllables = sortAllMergedSyllablesTogether(mergedSyllables);
			
			//write the sorted syllables in a new spread sheet.
			writeMergedSyllables(sortedMergedSyllables, workbook, sheet, fileToBeRead);
			//Collect the transitions from one syllable to the next, and the per-file score data.
			Object syllableTransAndScores[] = getSyllableTransitions(sortedMergedSyllables, allSyllableNames.size());
			// Slot 0 holds every transition of the file in sequence order. Slot 1 holds one
			// ScoresVO per recording that has at least one transition.
			Vector syllableTransitions = (Vector) syllableTransAndScores[0];
			Vector scoresVOs = (Vector)syllableTransAndScores[1];
			
			//Sort the transitions alphabetically!
			Vector sortedSyllableTransitions = sortSyllableTransitions(syllableTransitions);
			//Create the probabilities spreadSheet.
			Vector results = createTransitionalProbabilitiesSheet(sortedSyllableTransitions ,workbook, fileToBeRead, 
																  file.getPostName());

			
			// Appends this file's rows to the shared probabilities workbook and rewrites it, so
			// AllProbabilities.xls holds results for every file processed so far.
			writeTranitionalProbabilitiesToTheNewSheet(results, probabilitiesWB, transProbFilePath);
				
			//Generate Scores
			Vector averageScores = generateScores(scoresVOs);								
			// The averages are added in file order, parallel to allResults and allScoresVOsData.
			allAverageScores.addElement(averageScores);
			
			// Must follow generateScores, which sets on each ScoresVO the counts and scores this
			// sheet writes.
			writeScoresToTheSpreadSheet(scoresVOs,workbook,fileToBeRead);
			
			allResults.addElement(results);									  
			allScoresVOsData.addElement(scoresVOs);
			}		
			// Reached only after every file has finished all its steps.
			showResults(allResults, allFiles, allScoresVOsData);			
			
			}catch(Exception exc){
				// Any exception stops the remaining files, and the results window is not shown.
				// The user is told, and the button is free for another try.
				System.err.println("Error in startSequencing function! Check it out dumb head!");
				startSequencing.setEnabled(true);
				pleaseWait.setText("");
				JOptionPane.showMessageDialog(null, "Error sequencing the files!\n" + exc, "Sequencing Error", JOptionPane.ERROR_MESSAGE);
			}
	}

	
	/**
	 * For each ScoresVO, counts its transitions, its distinct transition types and how many are
	 * typical. It computes the three scores, stores rounded values on the object and adds the
	 * unrounded values to running sums. It returns the averages over all ScoresVOs in the order
	 * linearity, consistency, stereotypy. With an empty list the divisions are 0.0/0, so every
	 * average is NaN.
	 */
	private Vector generateScores(Vector scoresVO) {
		Vector averageScores = new Vector();
		int numberOfTransitions = 0;
		int numberOfTransitionTypes = 0;
		int numberOfTypicalTransitions = 0;
		// Distinct transition strings seen in the current ScoresVO, cleared after each one.
		Vector currentTransitionTypes = new Vector();
		double linearityScore=0;
		double consistencyScore=0;
		double stereotypyScore = 0;
		double linearityScoreAverage  = 0;
		double consistencyScoreAverage = 0;
		double stereotypyScoreAverage = 0;
		
		for(int i=0; i<scoresVO.size(); i++){
			ScoresVO scoreObject = (ScoresVO)scoresVO.elementAt(i);
			Vector transitions = scoreObject.getTransitions();
			
			for(int j=0; j<transitions.size(); j++){
				numberOfTransitions++;
				String transition = (String)transitions.elementAt(j);
				if(!transitionTypeBelongs(transition, currentTransitionTypes)){
					numberOfTransitionTypes++;
					currentTransitionTypes.addElement(transition);
				}
				
				if(transitionTypeBelongs(transition, allTypicalTransitions))
					numberOfTypicalTransitions++;
			}
			/*
			 * Since we have all the numbers needed 
			 * we will calculate the scores right away!
			 */
			//LINEARITY
			linearityScore = (double)scoreObject.getNumberOfDifferentSyllables() / numberOfTransitionTypes;
			// Linearity is distinct syllables divided by distinct transition types. Consistency is
			// typical transitions divided by all transitions. Example: A-B, B-C, C-A, A-B with
			// typical {A-B, B-C} gives linearity 3/3 = 1.0, consistency 3/4 = 0.75 and stereotypy
			// 0.875. getSyllableTransitions makes no ScoresVO without transitions, so neither
			// divisor is 0.
			consistencyScore = (double)numberOfTypicalTransitions / numberOfTransitions;
			stereotypyScore = (linearityScore + consistencyScore) / 2;
			// The sums take values before rounding, so an average can differ slightly from the
			// mean of the rounded values written to the sheet.
			linearityScoreAverage = linearityScoreAverage + linearityScore;
			consistencyScoreAverage = consistencyScoreAverage + consistencyScore;
			stereotypyScoreAverage = stereotypyScoreAverage + stereotypyScore;
			
			try{
				// Formatting then parsing rounds to four decimals, so 0.333333 becomes 0.3333. If
				// a parse throws, that value and any after it stay unrounded.
				linearityScore 		= df.parse(df.format(linearityScore)).doubleValue();
				consistencyScore 	= df.parse(df.format(consistencyScore)).doubleValue();
				stereotypyScore 	= df.parse(df.format(stereotypyScore)).doubleValue();
			}
			catch(Exception exc){}
			
			scoreObject.setNumberOfTransitions(numberOfTransitions);
			scoreObject.setNumberOfTransitionTypes(numberOfTransitionTypes);
			scoreObject.setLinearityScore(linearityScore);
			scoreObject.setConsistencyScore(consistencyScore);
			scoreObject.setStereotypyScore(stereotypyScore);
			
			// Counters restart for the next ScoresVO, since each recording is scored on its own.
			numberOfTransitions = 0;
			numberOfTransitionTypes = 0;
			numberOfTypicalTransitions = 0;
			currentTransitionTypes.removeAllElements();
		}
	
		linearityScoreAverage = linearityScoreAverage/scoresVO.size();
		consistencyScoreAverage = consistencyScoreAverage/scoresVO.size();
		stereotypyScoreAverage = stereotypyScoreAverage/scoresVO.size();
		
		averageScores.addElement(new Double(linearityScoreAverage));
		averageScores.addElement(new Double(consistencyScoreAverage));
		averageScores.addElement(new Double(stereotypyScoreAverage));
		
		return averageScores;
	}

	/**
	 * Adds a "Scores" sheet with a header row and one row per ScoresVO in list order, then
	 * rewrites the whole workbook to the file. Any failure is only printed, and the run goes on.
	 */
	private void writeScoresToTheSpreadSheet(Vector scoresVO, HSSFWorkbook workbook, String fileToBeRead){
		HSSFSheet sh;
		try 
		{
			sh = workbook.createSheet("Scores");
			// Data rows are placed one below this index, so they sit right under the header
			// written in the branch below.
			int indexToStart = sh.getLastRowNum();
			DecimalFormat df = new DecimalFormat("###.####");

			HSSFRow row = null;
			HSSFCell writeCell = null;
			
			if(indexToStart == 0){
				row = sh.createRow((short)0);
				
				writeCell = row.createCell((short)0);
				writeCell.setCellType(HSSFCell.CELL_TYPE_STRING);
				writeCell.setCellValue("Wav File Name");
				
				writeCell = row.createCell((short)1);
				writeCell.setCellType(HSSFCell.CELL_TYPE_STRING);
				writeCell.setCellValue("Number Of Transitions");
	
				writeCell = row.createCell((short)2);
				writeCell.setCellType(HSSFCell.CELL_TYPE_STRING);
				writeCell.setCellValue("Number of Transition Types");
		
				writeCell = row.createCell((short)3);
				writeCell.setCellType(HSSFCell.CELL_TYPE_STRING);
				writeCell.setCellValue("Linearity Scores");
				
				writeCell = row.createCell((short)4);
				writeCell.setCellType(HSSFCell.CELL_TYPE_STRING);
				writeCell.setCellValue("Consistency Scores");
				
				writeCell = row.createCell((short)5);
				writeCell.setCellType(HSSFCell.CELL_TYPE_STRING);
				writeCell.setCellValue("Stereotypy Scores");
			}
			
			for(int i=0; i<scoresVO.size(); i++){
				ScoresVO scoreVO = (ScoresVO)scoresVO.elementAt(i);
				row = sh.createRow((short)(indexToStart+i+1));
	
				writeCell = row.createCell((short)0);
				writeCell.setCellType(HSSFCell.CELL_TYPE_STRING);
				writeCell.setCellValue(scoreVO.getWavFile());
				
				writeCell = row.createCell((short)1);
				writeCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
				writeCell.setCellValue(scoreVO.getNumberOfTransitions());
				
				writeCell = row.createCell((short)2);
				writeCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
				writeCell.setCellValue(scoreVO.getNumberOfTransitionTypes());
				
				writeCell = row.createCell((short)3);
				writeCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
				writeCell.setCellValue(scoreVO.getLinearityScore());
				
				writeCell = row.createCell((short)4);
				writeCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
				writeCell.setCellValue(scoreVO.getConsistencyScore());
				
				writeCell = row.createCell((short)5);
				writeCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
				writeCell.setCellValue(scoreVO.getStereotypyScore());
				
				Vector newRow = new Vector();
				newRow.addElement(scoreVO.getWavFile());
				newRow.addElement(new Integer(scoreVO.getNumberOfTransitions()));
				newRow.addElement(new Integer(scoreVO.getNumberOfTransitionTypes()));
				newRow.addElement(new Double(scoreVO.getLinearityScore()));
				newRow.addElement(new Double(scoreVO.getConsistencyScore()));
				newRow.addElement(new Double(scoreVO.getStereotypyScore()));
				
			}
			FileOutputStream fOut = new FileOutputStream(fileToBeRead);
			workbook.write( fOut );
			fOut.flush();
			fOut.close();
		} 
		catch (Exception ex) 
		{
			System.err.println("Can not Write Scores man!");
		}
	}
	
	/**
	 * Closes the input frame and opens a results frame on the shared desktop, passing every
	 * per-file list gathered by run.
	 */
	private void showResults(Vector allResults, Vector allFiles, Vector allScoresData){
		internalFrame.dispose();

		// The list was emptied at the start of run, so after this it holds just "NEW".
		syllablesForEntropies.addElement("NEW");
		JInternalFrame intFrame = new JInternalFrame("Results", true, true, false, true);
		BatchResults res = new BatchResults(intFrame, allSyllableNames, 
											allResults, allFiles, allScoresData, allAverageScores, syllablesForEntropies, feature1, feature2, "", allTypicalTransitions);
		intFrame.setSize(600, 720);
		intFrame.setLocation(350,1);
		intFrame.getContentPane().add(res);
		DesktopPane.mainPane.add(intFrame);
		intFrame.show();
	}
	/**
	 * Walks adjacent pairs of rows in ID order. A pair in the same wav file makes a transition
	 * "X-Y", which is added to both the file-wide list and the current recording's list. Each
	 * syllable name counts once per recording. Example: A, B, C in w1, then A, B in w2, give
	 * transitions A-B, B-C, A-B. w1 gets a ScoresVO with 2 transitions and 3 syllables; w2 gets
	 * one with 1 transition and 2 syllables. A recording split into separate runs of IDs gets one
	 * ScoresVO per run.
	 */
	private Object[] getSyllableTransitions(Vector sortedMergedSyllables, int numberOfSyllables){
		Object returns[] = new Object[2];
		Vector syllableTransitions = new Vector();
		String wavFile1 = "";
		String wavFile2 = "";
		int numberOfDifferentSyllables = 0;
		Vector allScoresVO = new Vector();
		Vector wavFileTransitions = new Vector();
		Vector differentSyllablesPerBout = new Vector();
		for(int i=0; i<sortedMergedSyllables.size()-1; i++){
			FinalRowToBeWritten obj1 = (FinalRowToBeWritten)sortedMergedSyllables.elementAt(i);
			FinalRowToBeWritten obj2 = (FinalRowToBeWritten)sortedMergedSyllables.elementAt(i+1);
			
			wavFile1 = obj1.getWavFile();
			wavFile2 = obj2.getWavFile();
			if(wavFile1.equals(wavFile2)){
				String transition = obj1.getSyllableName()+"-"+obj2.getSyllableName();
				wavFileTransitions.addElement(transition);
				//Count how many different syllables that exist in the Transition for each WavFile.
				if(!syllableBelongs(obj1.getSyllableName(), differentSyllablesPerBout)){
					numberOfDifferentSyllables++;
					differentSyllablesPerBout.addElement(obj1.getSyllableName());
				}
				if(!syllableBelongs(obj2.getSyllableName(), differentSyllablesPerBout)){
					numberOfDifferentSyllables++;
					differentSyllablesPerBout.addElement(obj2.getSyllableName());
				}
				syllableTransitions.addElement(transition);
			}
			else{
				// The first row of a new wav file closes the previous file's ScoresVO. The pair
				// that crosses the boundary is not counted as a transition. A file of one row has
				// no transitions to score and gets no ScoresVO.
				if(wavFileTransitions.size() > 0){
					ScoresVO scoreVO = new ScoresVO();
					// wavFile1 belongs to the last row of the recording being closed, since obj2
					// already starts the next one.
					scoreVO.setWavFile(wavFile1);
					scoreVO.setTransitions(wavFileTransitions);
					scoreVO.setNumberOfDifferentSyllables(numberOfDifferentSyllables);
					allScoresVO.addElement(scoreVO);
				}
				wavFileTransitions 			= new Vector();
				numberOfDifferentSyllables  = 0;
				differentSyllablesPerBout 	= new Vector();
			}
		}
		
		// Closes the last open file, unless it has no transitions, as when the last file has one
		// row or there are fewer than two rows.
		if(wavFileTransitions.size() > 0){
			ScoresVO scoreVO = new ScoresVO();
			// Here wavFile1 comes from the last pair. The check above passes only when that pair
			// lay inside one recording, so it names the file being closed.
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
	 * Insertion sort on upper-case copies, so the order ignores case, while the stored strings
	 * keep their case. The strict > keeps strings that compare equal in their input order.
	 * Example: "b-A", "A-B", "a-b" become "A-B", "a-b", "b-A".
	 */
	private Vector sortSyllableTransitions(Vector syllableTransitions){
		Vector sortedSyllableTransitions = new Vector();
		
		String A[] = new String[syllableTransitions.size()];
		
		for(int p=0; p<A.length; p++)
			A[p] = (String)syllableTransitions.elementAt(p);
		
	    for (int j = 1; j < A.length; j++)
	    {
	      String key = A[j];
	      int i = j - 1;  
	      while ((i >= 0) && (A[i].toString().toUpperCase().compareTo(key.toString().toUpperCase()) > 0))
	 	{
	          A[i + 1] = A[i];
	          i--;
		}
	      A[i + 1] = key;
	    }
	    
	    for(int k=0; k<A.length; k++)
	    	sortedSyllableTransitions.addElement(A[k]);
		
		
		return sortedSyllableTransitions;
	}
	
	/**
	 * Counts each distinct transition as the span from its first to its last index, which relies
	 * on equal strings being contiguous in the input. Example: A-B, A-B, B-C give A-B with count 2
	 * and probability 2/3, then B-C with count 1 and 1/3. Empty input skips the loop, so no
	 * division happens. The ordered list is written to a "Probabilities" sheet with no header, and
	 * the file is rewritten. Write failures are silently ignored. Returns the ordered list.
	 */
	private Vector createTransitionalProbabilitiesSheet(Vector sortedSyllableTransitions, HSSFWorkbook workbook, 
									   				    String fileToBeRead, String postName){
		Vector results = new Vector();
		int counter = 1;
		String transition = "";
		
		boolean flag = false;
		// The denominator is every transition in the file, so the counts of all ResultVOs add up
		// to it.
		int total = sortedSyllableTransitions.size();
		for(int i=0; i<sortedSyllableTransitions.size(); i++){
			transition = (String)sortedSyllableTransitions.elementAt(i);
			//Finding all occurences of the transition in the vector.
			int firstIndex = sortedSyllableTransitions.indexOf(transition);
			int lastIndex = sortedSyllableTransitions.lastIndexOf(transition);
			int count = lastIndex-firstIndex + 1;					
			double probability = (double)count / (double)total;	
			
				ResultVO resultVO = new ResultVO();
				resultVO.setTransition(transition);
				resultVO.setNumberOfOccurrences(count);
				resultVO.setProbability(probability);
				resultVO.setPostName(postName);
				results.add(resultVO);
				// Jumping to the last copy lets the loop's i++ land on the next different string,
				// so each transition yields one ResultVO.
				i = lastIndex;
		}
		
		System.out.println("Before sorting size: "+ results.size());
		
		Vector arrangedSyllableTransitions = arrangeTypicalAndAtypicalTransitions(results);
			
		System.out.println("After sorting size: "+ arrangedSyllableTransitions.size());
		
	    try{
	    	ResultVO resultVO;
	    	
			HSSFSheet sh = workbook.createSheet("Probabilities");
			//Write the transitions to the new sheet.
			for(int j=0; j<arrangedSyllableTransitions.size(); j++){
				resultVO = (ResultVO)arrangedSyllableTransitions.elementAt(j);
				HSSFRow row = sh.createRow((short)(j));

				HSSFCell writeCell = row.createCell((short)(0));
				writeCell.setCellType(HSSFCell.CELL_TYPE_STRING);
				writeCell.setCellValue(resultVO.getTransition());
					
				writeCell = row.createCell((short)(1));
				writeCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
				writeCell.setCellValue(resultVO.getNumberOfOccurrences());

				writeCell = row.createCell((short)(2));
				writeCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
				writeCell.setCellValue(resultVO.getProbability());
			}
			
			FileOutputStream fOut = new FileOutputStream(fileToBeRead);
			workbook.write( fOut );
			fOut.flush();
			fOut.close();
	    }catch(Exception idiot){
	    	
	    }
		
		return arrangedSyllableTransitions;
	}
	
	/**
	 * Output order is typical transitions first, then atypical ones without "NEW", then atypical
	 * ones containing "NEW". Within each group the alphabetical order of the input is kept.
	 */
	private Vector arrangeTypicalAndAtypicalTransitions(Vector resultsVO){
		Vector sorted = new Vector();
		Vector temp = new Vector();
		// Each ResultVO meets exactly one of the three pass conditions, so the output has the same
		// size as the input, as the prints around the call show.
		for(int i=0; i<resultsVO.size(); i++){
			ResultVO resultVO = (ResultVO)resultsVO.elementAt(i);
			if(isTypicalTransition(resultVO.getTransition(),allTypicalTransitions))
				sorted.addElement(resultVO);
		}
		for(int i=0; i<resultsVO.size(); i++){
			ResultVO resultVO = (ResultVO)resultsVO.elementAt(i);
			String typicalTrans = resultVO.getTransition();
			if(!isTypicalTransition(typicalTrans,allTypicalTransitions)){
				if(!typicalTrans.contains("NEW"))
					sorted.addElement(resultVO);
			}
		}
		for(int i=0; i<resultsVO.size(); i++){
			ResultVO resultVO = (ResultVO)resultsVO.elementAt(i);
			String typicalTrans = resultVO.getTransition();
			if(!isTypicalTransition(typicalTrans,allTypicalTransitions) && typicalTrans.contains("NEW"))
				sorted.addElement(resultVO);
		}
		return sorted;
	}
	/**
	 * Exact, case-sensitive match against the list, the same test as transitionTypeBelongs.
	 */
	private boolean isTypicalTransition(String transition, Vector typicalTransitions){
		for(int i=0; i< typicalTransitions.size(); i++){
			String trans = (String)typicalTransitions.elementAt(i);
			if(transition.equals(trans))
				return true;
		}
		return false;
	}
	/**
	 * Appends one row per ResultVO to the first sheet of the shared workbook, starting one past
	 * its current last row, then rewrites the whole workbook to its file. Columns are the
	 * transition, the probability as a percentage rounded to four decimals, and the post name that
	 * tells files apart. Failures are only printed.
	 */
	private void writeTranitionalProbabilitiesToTheNewSheet(Vector results, HSSFWorkbook probabilitiesWB, String transProbFilePath){
		HSSFSheet sh;
		try 
		{
			sh = probabilitiesWB.getSheetAt(0);
			int indexToStart = sh.getLastRowNum();
			DecimalFormat df = new DecimalFormat("###.####");
			for(int i=0; i<results.size(); i++){
				ResultVO res = (ResultVO)results.elementAt(i);
				// Example: 0.6666667 becomes 66.66667, which is written as 66.6667.
				double probability = res.getProbability() * 100;
				
				HSSFRow row = sh.createRow((short)(indexToStart+i+1));
	
				HSSFCell writeCell = row.createCell((short)0);
				writeCell.setCellType(HSSFCell.CELL_TYPE_STRING);
				writeCell.setCellValue(res.getTransition());
				
				writeCell = row.createCell((short)1);
				writeCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
				writeCell.setCellValue(df.parse(df.format(probability)).doubleValue());
				
				writeCell = row.createCell((short)2);
				writeCell.setCellType(HSSFCell.CELL_TYPE_STRING);
				writeCell.setCellValue(res.getPostName());
			}
			
			FileOutputStream fOut = new FileOutputStream(transProbFilePath);
			probabilitiesWB.write( fOut );
			fOut.flush();
			fOut.close();
		} 
		catch (Exception ex) 
		{
			System.err.println("Can not Write Probabilities man!");
		}
	}
	/**
	 * Creates the "Sequenced" sheet with no header row, writing ID, both feature values, syllable
	 * name and wav file in the sorted order. It is created after the merge has read the sheets by
	 * index, so it does not shift that read.
	 */
	private void writeMergedSyllables(Vector sortedMergedSyllables, HSSFWorkbook workbook, HSSFSheet sheet, String fileToBeRead){
		FinalRowToBeWritten obj;
		HSSFSheet sh =workbook.createSheet("Sequenced");

	    try{
	    
	    for(int i=0; i<sortedMergedSyllables.size(); i++){
			HSSFRow row = sh.createRow((short)(i));
			obj = (FinalRowToBeWritten) sortedMergedSyllables.elementAt(i);
			
			HSSFCell writeCell = row.createCell((short)(0));
			writeCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
			writeCell.setCellValue(obj.getID());
				
			writeCell = row.createCell((short)(1));
			writeCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
			writeCell.setCellValue(obj.getFirstFeatureValue());

			writeCell = row.createCell((short)(2));
			writeCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
			writeCell.setCellValue(obj.getSecondFeatureValue());
				
			writeCell = row.createCell((short)(3));
			writeCell.setCellType(HSSFCell.CELL_TYPE_STRING);
			writeCell.setCellValue(obj.getSyllableName());
			
			writeCell = row.createCell((short)(4));
			writeCell.setCellType(HSSFCell.CELL_TYPE_STRING);
			writeCell.setCellValue(obj.getWavFile());
		}
		//Save the modified workbook to the file.
		FileOutputStream fOut = new FileOutputStream(fileToBeRead);
		workbook.write( fOut );
		fOut.flush();
		fOut.close();
	    }catch(Exception e){
	    	System.err.println("Error in writing merged sheets!");
	    }
	}
	/**
	 * Stable insertion sort on ID, ascending. IDs are the 1-based source row numbers, so this
	 * restores the rows' order in the first sheet. Example: IDs 7, 5, 6 become 5, 6, 7.
	 */
	private Vector sortAllMergedSyllablesTogether(Vector mergedSyllables){
		Vector sortedMergedSyllables = new Vector();
		FinalRowToBeWritten obj[] = new FinalRowToBeWritten[mergedSyllables.size()];
		for(int p=0; p<obj.length; p++)
			obj[p] = (FinalRowToBeWritten)mergedSyllables.elementAt(p);
		
	      int j;
	      for(int i=1; i<obj.length ; i++ )
	      {
		   FinalRowToBeWritten key = obj[i];
		   j = i;
		   while(j > 0 && obj[j-1].getID() > key.getID() )
		   {
		       obj[j] = obj[j-1];
		       j--;
		   }
		   obj[j] = key;
	      }
		
		sortedMergedSyllables.removeAllElements();
		for(int k=0; k<obj.length; k++)
			sortedMergedSyllables.addElement(obj[k]);
		
		return sortedMergedSyllables;
	}
	/**
	 * Writes a "NEW" sheet with the same columns as a syllable sheet, holding each data row whose
	 * number is not in allFilteredIDs, labelled "NEW". The header is written before the try, so
	 * the sheet exists at the index the merge expects even if reading rows fails. Such a failure
	 * is only printed, and the workbook is then not saved here.
	 */
	private void createTheLeftSyllablesSpreadSheet(HSSFWorkbook workbook, HSSFSheet sheet, 
				  								   String fileToBeRead, int lastRowNum, Vector allFilteredIDs,
				  								   int index1, int index2){
		int j=0;
		HSSFSheet sh = workbook.createSheet("NEW");
		HSSFRow row = sh.createRow(0);
		
	    HSSFCell writeCell= row.createCell((short)0);
	    writeCell.setCellType(HSSFCell.CELL_TYPE_STRING);
	    writeCell.setCellValue("ID number");

	    writeCell= row.createCell((short)1);
	    writeCell.setCellType(HSSFCell.CELL_TYPE_STRING);
	    writeCell.setCellValue(feature1);

	    writeCell= row.createCell((short)2);
	    writeCell.setCellType(HSSFCell.CELL_TYPE_STRING);
	    writeCell.setCellValue(feature2);

	    writeCell= row.createCell((short)3);
	    writeCell.setCellType(HSSFCell.CELL_TYPE_STRING);
	    writeCell.setCellValue("Syllable Name");

	    writeCell= row.createCell((short)4);
	    writeCell.setCellType(HSSFCell.CELL_TYPE_STRING);
	    writeCell.setCellValue("Song File Name");

		try{
			
			// Data rows start at index 4. Their ID is the 1-based row number i+1, which matches
			// the numbers that filterSyllableFromSpreadSheet records.
			for(int i=4; i<=lastRowNum; i++){
				if(!alreadyFiltered(i+1, allFilteredIDs)){
					row = sheet.getRow(i);//Go to row.
					HSSFCell firstFeatureExcelCell = row.getCell((short)index1);
					HSSFCell secondFeatureExcelCell		= row.getCell((short)index2);
					// Column 23 holds the wav file name, as in filterSyllableFromSpreadSheet.
					HSSFCell wavFileExcelCell	 = row.getCell((short)23);
					
					double firstValue = firstFeatureExcelCell.getNumericCellValue();	
					double secondValue = secondFeatureExcelCell.getNumericCellValue();
					String wavFile	= wavFileExcelCell.getStringCellValue();
					
					// j counts only written rows, so the sheet has no gaps below the header.
					row = sh.createRow((short)(j+1));

					writeCell= row.createCell((short)0);
				    writeCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
				    writeCell.setCellValue(i+1);

				    writeCell= row.createCell((short)1);
				    writeCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
				    writeCell.setCellValue(firstValue);

				    writeCell= row.createCell((short)2);
				    writeCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
				    writeCell.setCellValue(secondValue);

				    writeCell= row.createCell((short)3);
				    writeCell.setCellType(HSSFCell.CELL_TYPE_STRING);
				    writeCell.setCellValue("NEW");

				    writeCell= row.createCell((short)4);
				    writeCell.setCellType(HSSFCell.CELL_TYPE_STRING);
				    writeCell.setCellValue(wavFile);
				    j++;
				}
			}
			//Save the modified workbook to the file.
			FileOutputStream fOut = new FileOutputStream(fileToBeRead);
			workbook.write( fOut );
			fOut.flush();
			fOut.close();
		}catch(Exception e){
			System.err.println("Error in function \"createTheLeftSyllablesSpreadSheet\"!");
		}
	}
	
	/**
	 * Linear scan comparing int values. Each call costs the size of the list, so filtering grows
	 * with rows times rows already assigned.
	 */
	private boolean alreadyFiltered(int index, Vector allFiteredIDS){
		for(int i=0; i<allFiteredIDS.size(); i++)
			if(index == ((Integer)allFiteredIDS.elementAt(i)).intValue())
				return true;
		
		return false;
	}
	
	/**
	 * Reads sheets 1 through numberOfSpreadSheets. Because run passes the syllable count plus one,
	 * that is every syllable sheet plus "NEW". It skips each header row and turns every other row
	 * into a FinalRowToBeWritten. Those sheets must sit directly after the first one. A sheet
	 * whose last row number is 0 holds only its header and is skipped. Any failure is rethrown and
	 * stops the batch.
	 */
	private Vector mergeAllSyllablesFromSpreadSheetsTogether(HSSFWorkbook workbook, HSSFSheet sheet, 
												 			String fileToBeRead, int numberOfSpreadSheets){
		Vector mergedSyllables = new Vector();
		HSSFSheet currentSheet;
		System.out.println("Number of spreadsheets: "+numberOfSpreadSheets);
		try{
		for(int i=0; i<numberOfSpreadSheets; i++){
			currentSheet = workbook.getSheetAt(i+1);
			int lastRowNum  = currentSheet.getLastRowNum();
			System.out.println(workbook.getSheetName(i+1)+" - "+"Number of Rows: "+lastRowNum);
			if(lastRowNum == 0)
				continue;
				
			for(int j=1; j<=lastRowNum; j++){
				HSSFRow row = currentSheet.getRow(j);
				
				HSSFCell indexExcelCell = row.getCell((short)0);
				HSSFCell firstFeatureExcelCell= row.getCell((short)1);
				HSSFCell secondFeatureExcelCell= row.getCell((short)2);
				HSSFCell syllableExcelCell= row.getCell((short)3);
				HSSFCell wavFileExcelCell = row.getCell((short)4);
				
				double index = indexExcelCell.getNumericCellValue();
				double firstValue = firstFeatureExcelCell.getNumericCellValue();	
				double secondValue = secondFeatureExcelCell.getNumericCellValue();
				String syllableName = syllableExcelCell.getStringCellValue();
				String wavFile = wavFileExcelCell.getStringCellValue();
				
				FinalRowToBeWritten data = new FinalRowToBeWritten();
				// The ID was stored as a whole number, so the cast drops only the fraction part.
				data.setID((int)index);
				data.setSyllableName(syllableName);
				data.setFirstFeatureValue(firstValue);
				data.setSecondFeatureValue(secondValue);
				data.setWavFile(wavFile);
				mergedSyllables.addElement(data);
			}
		}
		}catch(Exception e){
			System.err.println("Error in merging sheets!");
			throw new RuntimeException(e);
		}
		return mergedSyllables;
	}
	
	/**
	 * Reads both features and the wav file from every data row of the first sheet, keeps the rows
	 * that fit the syllable's ranges, writes them to a new sheet named after the syllable, and
	 * saves the workbook. Unlike most writers here, it rethrows failures, which ends the whole
	 * run.
	 */
	private void filterSyllableFromSpreadSheet(Vector allSyllableDimensionsVOs, String syllableName,
												  HSSFWorkbook workbook, HSSFSheet sheet, 
												  String fileToBeRead, int lastRowNum, Vector allFilteredIDs,
												  int index1, int index2){
		try{
			Vector featuresData = new Vector();
			for(int i=4; i<=lastRowNum; i++){
				HSSFRow row = sheet.getRow(i);//Go to row.
				HSSFCell firstFeatureExcelCell= row.getCell((short)index1);
				HSSFCell secondFeatureExcelCell		= row.getCell((short)index2);
				HSSFCell wavFileExcelCell	 = row.getCell((short)23);
			
				double firstFeature = firstFeatureExcelCell.getNumericCellValue();	
				double secondFeature = secondFeatureExcelCell.getNumericCellValue();
				String wavFile	= wavFileExcelCell.getStringCellValue();
				
				MyCellObject myCellObject = new MyCellObject();
				// Stored as the 1-based row number, the same value reNumberTheRowsforIDColumn
				// writes to the ID column.
				myCellObject.setRowIndex(i+1);
				myCellObject.setFirstFeatureValue(firstFeature);
				myCellObject.setSecondFeatureValue(secondFeature);
				myCellObject.setWavFile(wavFile);
				featuresData.addElement(myCellObject);
			}
			
			Vector filtered = filterData(featuresData, allSyllableDimensionsVOs, 
										 syllableName, allFilteredIDs);

			// Sheet named after the syllable: ID, the two features, syllable name and wav file,
			// under a header row. If reading the rows fails, this sheet is not created and the
			// failure is passed on.
			HSSFSheet sh = workbook.createSheet(syllableName);
			HSSFRow row = sh.createRow(0);
			
		    HSSFCell excelCell= row.createCell((short)0);
		    excelCell.setCellType(HSSFCell.CELL_TYPE_STRING);
		    excelCell.setCellValue("ID number");

		    excelCell= row.createCell((short)1);
		    excelCell.setCellType(HSSFCell.CELL_TYPE_STRING);
		    excelCell.setCellValue(feature1);

		    excelCell= row.createCell((short)2);
		    excelCell.setCellType(HSSFCell.CELL_TYPE_STRING);
		    excelCell.setCellValue(feature2);

		    excelCell= row.createCell((short)3);
		    excelCell.setCellType(HSSFCell.CELL_TYPE_STRING);
		    excelCell.setCellValue("Syllable Name");

		    excelCell= row.createCell((short)4);
		    excelCell.setCellType(HSSFCell.CELL_TYPE_STRING);
		    excelCell.setCellValue("Song File Name");
			
			for(int j=0; j<filtered.size(); j++){
				row = sh.createRow((short)(j+1));
				MyCellObject obj = (MyCellObject)filtered.elementAt(j);
				excelCell= row.createCell((short)0);
			    excelCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
			    excelCell.setCellValue(obj.getRowIndex());

			    excelCell= row.createCell((short)1);
			    excelCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
			    excelCell.setCellValue(obj.getFirstFeatureValue());

			    excelCell= row.createCell((short)2);
			    excelCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
			    excelCell.setCellValue(obj.getSecondFeatureValue());

			    excelCell= row.createCell((short)3);
			    excelCell.setCellType(HSSFCell.CELL_TYPE_STRING);
			    excelCell.setCellValue(syllableName);

			    excelCell= row.createCell((short)4);
			    excelCell.setCellType(HSSFCell.CELL_TYPE_STRING);
			    excelCell.setCellValue(obj.getWavFile());
			}
			FileOutputStream fOut = new FileOutputStream(fileToBeRead);
			workbook.write( fOut );
			fOut.flush();
		  	fOut.close();
		}catch(Exception e){
			System.out.println("!! Bang !! xlRead() : IDIOT ... " + e);
			throw new RuntimeException(e);
		}
	}
	/**
	 * Skips rows already in allFilteredIDs and appends the row index of each kept row to it, so a
	 * row goes to the first syllable only. The next syllables and the "NEW" sheet depend on this.
	 */
	private Vector filterData(Vector data, 
							Vector allSyllableDimensionsVOs, 
							String syllableName, Vector allFilteredIDs){
		Vector vector = new Vector();
		for(int i=0; i<data.size(); i++){
			MyCellObject cell = (MyCellObject)data.elementAt(i);
			if(alreadyFiltered(cell.getRowIndex(), allFilteredIDs))
				continue;
			double firstValue = cell.getFirstFeatureValue();
			double secondValue = cell.getSecondFeatureValue();
			// Example: ranges 10 to 20 and 0 to 5 keep a row with 15 and 5 but not one with 20.5
			// and 3, since both bounds are inclusive.
			for(int j=0; j<allSyllableDimensionsVOs.size(); j++){
				LoadSyllableDimensionsVO dims = (LoadSyllableDimensionsVO)allSyllableDimensionsVOs.elementAt(j);
				// Entries for other syllable names are passed over.
				if(dims.getSyllableName().equals(syllableName)){
					if(firstValue>=dims.getFeature1From() && firstValue<=dims.getFeature1To()){
						if(secondValue>=dims.getFeature2From() && secondValue<=dims.getFeature2To()){
							vector.addElement(cell);
							allFilteredIDs.addElement(new Integer(cell.getRowIndex()));
							// Stops after the first matching dimension set, so a row is added at
							// most once per syllable.
							break;
						}
					}
				}
				dims = null;
			}
		}
				return vector;
	}
	
	/**
	 * Sets column 1 of each data row, from index 4 on, to the 1-based row number, so index 4 gets
	 * 5, then saves the workbook. Later steps use that same number as the row's ID. Failures are
	 * only printed, and the file keeps whatever was saved before.
	 */
	private void reNumberTheRowsforIDColumn(HSSFWorkbook workbook, HSSFSheet sheet, int lastRowNum, String fileToBeRead){
		try{
			for(int i=4; i<=lastRowNum; i++){
				
				HSSFRow row = sheet.getRow(i);//Go to row.
				
				HSSFCell cell = row.getCell((short)1);//id
				cell.setCellValue((double)i+1);
			}
			//Save the modified workbook to the file.
			FileOutputStream fOut = new FileOutputStream(fileToBeRead);
			workbook.write( fOut );
			fOut.flush();
			fOut.close();
		}catch(Exception e){
			System.err.println("Hey man, there's a mistake, hold on!");
		}
	}
	
	/**
	 * Exact string membership test. It serves both for distinct transition types per recording and
	 * for the check against typical transitions.
	 */
	private boolean transitionTypeBelongs(String transition, Vector transitionTypes){
		for(int i=0; i<transitionTypes.size(); i++){
			String trans = (String)transitionTypes.elementAt(i);
			if(transition.equals(trans))
				return true;
		}
		return false;
	}
	
	/**
	 * Exact, case-sensitive membership test on syllable names, used to count each name once per
	 * recording.
	 */
	private boolean syllableBelongs(String syllable, Vector differentSyllables){
		for(int i=0; i<differentSyllables.size(); i++){
			String syl = (String)differentSyllables.elementAt(i);
			if(syllable.equals(syl))
				return true;
		}
		return false;
	}
	
}
