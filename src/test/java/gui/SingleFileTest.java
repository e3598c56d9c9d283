/*
 * Drives both sequencing flows on workbooks from Gui.workbook, with Duration in column 2 and
 * Entropy in column 8. stepTwo picks those features, moves on, and defines syllable A as duration
 * 0-50 and B as 60-200, both with entropy -3 to -1; rows outside both are labelled NEW. Tests then
 * read back the "Probabilities" and "Sequenced" sheets the run writes into the input file, and the
 * Results frames it opens. Other tests check the messages and state left by bad input.
 */
package gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import gui.makeAndSequence.SingleResults;

import java.awt.Container;
import java.io.File;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.JInternalFrame;
import javax.swing.table.DefaultTableModel;

import net.sourceforge.chart2d.Dataset;
import net.sourceforge.chart2d.LBChart2D;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Start > Single Excel File Sequencing and Start > Multiple Excel Files Sequencing: syllables
 * typed as FROM / TO ranges.
 */
public class SingleFileTest
{
	static final int[] COLUMNS = {2, 8};
	/**
	 * Durations 10, 100, 20, 300, 120 give the sequence A, B, A, NEW, B: 300 is past B's upper
	 * bound of 200, and its entropy of -0.5 is outside -3 to -1 as well.
	 */
	static final double[][] ROWS = {{10, -2}, {100, -1.5}, {20, -2.5}, {300, -0.5}, {120, -2}};
	static final String[] SONGS = {"w1", "w1", "w1", "w1", "w1"};

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	/** Selects Duration / Entropy and moves to step 2; adds A and B by their ranges. */
	static Container stepTwo(Container choose, String title) throws Exception
	{
		// Indexes 0 and 6 are the Duration / Entropy pair named above.
		Gui.select(choose, "feature1CB", Integer.valueOf(0));
		Gui.select(choose, "feature2CB", Integer.valueOf(6));
		Gui.pressAndWait(choose, "Move to Step 2");
		Container step = (Container) Gui.frame(title, 5000).getContentPane().getComponent(0);
		// Each row holds the name, the first feature's from and to, and the second feature's from
		// and to, in the same order as the fields listed below.
		String[][] syllables = {{"A", "0", "50", "-3", "-1"}, {"B", "60", "200", "-3", "-1"}};
		String[] fields = {"syllableNameTF", "firstFeatureFromTF", "firstFeatureToTF", "secondFeatureFromTF", "secondFeatureToTF"};
		for(int i = 0; i < syllables.length; i ++)
		{
			// Each syllable gets its own Add New Syllable frame. OK is pressed and waited on, so
			// that syllable is stored before the next frame opens.
			Gui.pressAndWait(step, "Add New Syllable");
			Container add = (Container) Gui.frame("Add New Syllable", 5000).getContentPane().getComponent(0);
			for(int f = 0; f < fields.length; f ++)
				Gui.type(add, fields[f], syllables[i][f]);
			Gui.pressAndWait(add, "OK");
		}
		return step;
	}

	/** The transitions and counts of a file's "Probabilities" sheet, as "A-B 1 0.25" each. */
	static TreeSet probabilities(File file) throws Exception
	{
		TreeSet rows = new TreeSet();
		// Reads rows until the sheet has no row r; Gui.row reopens the workbook on every call.
		for(int r = 0; Gui.row(file, "Probabilities", r) != null; r ++)
			rows.add(Gui.cell(file, "Probabilities", r, 0) + " " + Gui.cell(file, "Probabilities", r, 1) + " " + Gui.cell(file, "Probabilities", r, 2));
		return rows;
	}

	/**
	 * Four transitions occur once each among four in all, so each has count 1 and probability 1 /
	 * 4 = 0.25.
	 */
	static final String EXPECTED = "[A-B 1.0 0.25, A-NEW 1.0 0.25, B-A 1.0 0.25, NEW-B 1.0 0.25]";

	/** Single Excel File Sequencing of the file, up to step 2 with A and B added. */
	static Container singleStepTwo(File file) throws Exception
	{
		Gui.menu("Start", "Single Excel File Sequencing");
		Container choose = (Container) Gui.frame("Select an Excel file", 5000).getContentPane().getComponent(0);
		// Not waited on, as the chooser it opens is modal; Gui.choose answers it.
		Gui.press(choose, "Browse");
		Gui.choose(file);
		return stepTwo(choose, "Single Excel File Sequencing");
	}

	@Test
	public void singleFileSequencesByRanges() throws Exception
	{
		File file = Gui.workbook(dir.newFile("song.xls"), COLUMNS, ROWS, SONGS);
		Container step = singleStepTwo(file);
		Gui.pressAndWait(step, "Start Sequencing");
		SingleResults results = (SingleResults) Gui.frame("Results", 10000).getContentPane().getComponent(0);

		assertEquals(EXPECTED, probabilities(file).toString());
		// NEW is the label of the row with duration 300, which fits neither range.
		assertEquals("NEW", Gui.cell(file, "Sequenced", 3, 3));
		DefaultTableModel table = (DefaultTableModel) Gui.field(results, "tableModel");
		TreeSet transitions = new TreeSet();
		for(int i = 0; i < table.getRowCount(); i ++)
			transitions.add(((Vector) table.getDataVector().elementAt(i)).elementAt(0));
		assertEquals("[A-B, A-NEW, B-A, NEW-B]", transitions.toString());

		Gui.pressAndWait(results, "Open Bar Chart");
		MyChart_Bar_1 chart = (MyChart_Bar_1) Gui.window(MyChart_Bar_1.class);
		LBChart2D bars = (LBChart2D) Gui.field(chart, "chart2D");
		// There is one category for each transition, so the chart's first dataset has four.
		assertEquals(4, ((Dataset) ((Vector) Gui.field(bars, "datasets")).elementAt(0)).getNumCategories());
		assertTrue(bars.validate(false));
		// The chart is a window of its own, not an internal frame, and is closed here.
		chart.dispose();
	}

	/** Opens Add New File, chooses the file and types the post number. */
	static Container addFile(Container choose, File file, String post) throws Exception
	{
		Gui.pressAndWait(choose, "Add New Excel File");
		Container add = (Container) Gui.frame("Add New File", 5000).getContentPane().getComponent(0);
		Gui.press(add, "Browse");
		Gui.choose(file);
		// The post number is typed after the chooser has closed, so the file is already set.
		Gui.type(add, "postNumberTF", post);
		return add;
	}

	@Test
	public void multipleFilesEachGetResults() throws Exception
	{
		File first = Gui.workbook(dir.newFile("first.xls"), COLUMNS, ROWS, SONGS);
		File second = Gui.workbook(dir.newFile("second.xls"), COLUMNS, ROWS, SONGS);
		Gui.menu("Start", "Multiple Excel Files Sequencing");
		Container choose = (Container) Gui.frame("Select Excel files", 5000).getContentPane().getComponent(0);
		// Each file is added through its own Add New File frame, with post numbers 1 and 2.
		Gui.pressAndWait(addFile(choose, first, "1"), "Add");
		Gui.pressAndWait(addFile(choose, second, "2"), "Add");
		Container step = stepTwo(choose, "Multiple Excel Files Sequencing");
		Gui.pressAndWait(step, "Start Sequencing");

		// Both files hold the same rows, so each gets the same four transitions written into it.
		assertEquals(EXPECTED, probabilities(first).toString());
		assertEquals(EXPECTED, probabilities(second).toString());
		JInternalFrame[] frames = DesktopPane.mainPane.getAllFrames();
		Vector shown = new Vector();
		for(int i = 0; i < frames.length; i ++)
			if(frames[i].getTitle().equals("Results"))
				shown.addElement(Gui.field(frames[i].getContentPane().getComponent(0), "fileToBeRead"));
		assertEquals(2, shown.size());
		assertTrue(shown.contains(first.getPath()) && shown.contains(second.getPath()));
	}

	@Test
	public void blankFeatureCellIsReported() throws Exception
	{
		File file = Gui.workbook(dir.newFile("song.xls"), COLUMNS, ROWS, SONGS);
		// Row 6 is the third data row, since rows 0-3 are headers. Removing its column 8 leaves
		// Entropy blank for the row with duration 20.
		Gui.removeCell(file, 6, 8);
		// Not waited on, as the error dialog is modal and Gui.answer must close it.
		Gui.press(singleStepTwo(file), "Start Sequencing");
		assertTrue(Gui.answer().startsWith("Error sequencing " + file.getPath()));
		// After the error, no SingleResults screen may be left on the desktop.
		assertEquals(0, Gui.all(DesktopPane.mainPane, SingleResults.class).size());
	}

	@Test
	public void oneSheetWorkbookKeepsItsData() throws Exception
	{
		File file = Gui.workbook(dir.newFile("song.xls"), COLUMNS, ROWS, SONGS);
		java.io.FileInputStream in = new java.io.FileInputStream(file);
		org.apache.poi.hssf.usermodel.HSSFWorkbook workbook = new org.apache.poi.hssf.usermodel.HSSFWorkbook(in);
		in.close();
		// Removing sheets 3, 2 and 1, from the back, keeps the indexes of the sheets not yet
		// removed, so only Sheet1 is left.
		for(int i = 3; i > 0; i --)
			workbook.removeSheetAt(i);
		java.io.FileOutputStream out = new java.io.FileOutputStream(file);
		workbook.write(out);
		out.close();
		Gui.menu("Start", "Multiple Excel Files Sequencing");
		Container choose = (Container) Gui.frame("Select Excel files", 5000).getContentPane().getComponent(0);
		Gui.pressAndWait(addFile(choose, file, "1"), "Add");
		Container step = stepTwo(choose, "Multiple Excel Files Sequencing");
		Gui.press(step, "Start Sequencing");
		assertTrue(Gui.answer().startsWith("Error sequencing the files!"));
		// Row 7 is the fourth data row, duration 300: the failed run must leave Sheet1's data as
		// it was.
		assertEquals(Double.valueOf(300), Gui.cell(file, "Sheet1", 7, 2));
	}

	@Test
	public void negativePostNumberCanBeTyped() throws Exception
	{
		Gui.menu("Start", "Multiple Excel Files Sequencing");
		Container choose = (Container) Gui.frame("Select Excel files", 5000).getContentPane().getComponent(0);
		Gui.pressAndWait(choose, "Add New Excel File");
		Container add = (Container) Gui.frame("Add New File", 5000).getContentPane().getComponent(0);
		final javax.swing.JTextField post = (javax.swing.JTextField) Gui.field(add, "postNumberTF");
		Gui.run(new Runnable()
		{
			public void run()
			{
				// Each key is sent as pressed, typed and released, as real typing would be.
				// KEY_TYPED events must carry VK_UNDEFINED as their key code.
				int[] ids = {java.awt.event.KeyEvent.KEY_PRESSED, java.awt.event.KeyEvent.KEY_TYPED, java.awt.event.KeyEvent.KEY_RELEASED};
				char[] keys = {'-', '3'};
				for(int k = 0; k < keys.length; k ++)
					for(int i = 0; i < ids.length; i ++)
						post.dispatchEvent(new java.awt.event.KeyEvent(post, ids[i], System.currentTimeMillis(), 0,
							ids[i] == java.awt.event.KeyEvent.KEY_TYPED ? java.awt.event.KeyEvent.VK_UNDEFINED : java.awt.event.KeyEvent.getExtendedKeyCodeForChar(keys[k]), keys[k]));
			}
		});
		// Going through key events rather than setText means whatever the field does with typed
		// keys applies, so a leading minus must still reach the text.
		assertEquals("-3", post.getText());
	}

	@Test
	public void emptyPostNumberAsksForAName() throws Exception
	{
		File file = Gui.workbook(dir.newFile("song.xls"), COLUMNS, ROWS, SONGS);
		Gui.menu("Start", "Multiple Excel Files Sequencing");
		Container choose = (Container) Gui.frame("Select Excel files", 5000).getContentPane().getComponent(0);
		// The post number is left empty, so pressing Add must ask for a name.
		Container add = addFile(choose, file, "");
		Gui.press(add, "Add");
		assertTrue(Gui.answer().startsWith("Enter a name for your file!"));
	}
}
