/*
 * Builds template workbooks by hand in the sheet layout Make Template writes, then loads them from
 * the Start menu and sequences target workbooks. The static template method writes the file, and
 * loadTargets walks the three frames up to step three. Each test then hands targets to
 * MakeTemplateTest.targets, presses Start Sequencing and checks the sheets written into the target
 * or the message shown. The expected counts reuse MakeTemplateTest's T1 rows, which fall inside or
 * outside the boxes given here.
 */
package gui.loadAndSequence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import gui.Gui;
import gui.makeAndSequence.MakeTemplateTest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Start > Load Template and Sequence, on a template written in the layout Make Template leaves.
 */
public class LoadTemplateTest
{
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	/**
	 * A template of the given rows (columns 2 and 8) with one "Syllable Dimensions" row per box:
	 * name, then duration from, to, entropy from, to.
	 */
	public static File template(File file, double[][] rows, String[] songs, String[] names, double[][] boxes, String[] typical) throws Exception
	{
		// Gui.workbook writes the feature rows first; the file is then reopened with POI so the
		// template sheets can be added after them.
		Gui.workbook(file, MakeTemplateTest.COLUMNS, rows, songs);
		FileInputStream in = new FileInputStream(file);
		HSSFWorkbook workbook = new HSSFWorkbook(in);
		// The input stream is closed before the same file is opened for writing further down.
		in.close();
		// Sheets are removed from the last index down, so removing one doesn't shift those still
		// to go: with three sheets, index 2 goes, then 1, leaving only sheet 0.
		for(int k = workbook.getNumberOfSheets() - 1; k >= 1; k --)
			workbook.removeSheetAt(k);
		HSSFSheet sheet = workbook.createSheet("Syllable Dimensions");
		String[] header = {"Syllable Name", "Syllable Color", "Syllable Duration FROM", "Syllable Duration TO",
			"Mean Entropy FROM", "Mean Entropy TO", "e.getX()", "e.getY()", "Window Width"};
		HSSFRow row = sheet.createRow(0);
		for(int c = 0; c < header.length; c ++)
			row.createCell(c).setCellValue(header[c]);
		// There is one row per entry of names, under the header; a name may repeat, giving that
		// syllable a second box, and boxes[r] must hold four values in header order.
		for(int r = 0; r < names.length; r ++)
		{
			row = sheet.createRow(r + 1);
			row.createCell(0).setCellValue(names[r]);
			// Only the name A gets red; every other name gets blue.
			row.createCell(1).setCellValue(names[r].equals("A") ? "red" : "blue");
			for(int c = 0; c < 4; c ++)
				row.createCell(c + 2).setCellValue(boxes[r][c]);
			// Columns 6 to 8 (e.getX(), e.getY(), Window Width) all get 10.
			for(int c = 6; c < 9; c ++)
				row.createCell(c).setCellValue(10);
		}
		sheet = workbook.createSheet("Typical Transitions");
		for(int r = 0; r < typical.length; r ++)
			sheet.createRow(r).createCell(0).setCellValue(typical[r]);
		sheet = workbook.createSheet("Axis Ranges");
		// Four values, one per row in column 0 of Axis Ranges.
		double[] ranges = {0, 250, -4, 0};
		for(int r = 0; r < 4; r ++)
			sheet.createRow(r).createCell(0).setCellValue(ranges[r]);
		FileOutputStream out = new FileOutputStream(file);
		workbook.write(out);
		out.close();
		return file;
	}

	/** Loads the template through the menu and its chooser; returns the targets screen. */
	static LoadTargets_StepThree loadTargets(File template) throws Exception
	{
		Gui.menu("Start", "Load Template");
		LoadTemplate load = (LoadTemplate) Gui.frame("Browse and Select", 5000).getContentPane().getComponent(0);
		Gui.press(load, "Browse");
		Gui.choose(template);
		Gui.pressAndWait(load, "Load Template and Start Sequencing");
		// The loaded template view is found under an empty frame title.
		LoadedTemplateView view = (LoadedTemplateView) Gui.frame("", 5000).getContentPane().getComponent(0);
		Gui.pressAndWait(view, "Load Targets & Sequence");
		return (LoadTargets_StepThree) Gui.frame("Step Three", 5000).getContentPane().getComponent(0);
	}

	@Test
	public void workbookWithoutTemplateSheetsIsReported() throws Exception
	{
		File plain = Gui.workbook(dir.newFile("plain.xls"), MakeTemplateTest.COLUMNS, MakeTemplateTest.T1, MakeTemplateTest.T1_SONGS);
		Gui.menu("Start", "Load Template");
		LoadTemplate load = (LoadTemplate) Gui.frame("Browse and Select", 5000).getContentPane().getComponent(0);
		Gui.press(load, "Browse");
		Gui.choose(plain);
		Gui.press(load, "Load Template and Start Sequencing");
		// A workbook with only feature rows lacks the template sheets, and after the message the
		// Load Template screen must still be showing.
		assertEquals("Error loading the MAIN excel file!", Gui.answer());
		Gui.flush();
		assertTrue(load.isShowing());
	}

	@Test
	public void loadedTemplateSequencesTarget() throws Exception
	{
		// A's box (duration 50 to 60, entropy -2.05 to -1.95) holds T1's (55, -2) rows and B's box
		// holds (110, -1); (200, -3.5) falls in neither, so the expected results are those of
		// assertT1.
		File template = template(dir.newFile("template.xls"), MakeTemplateTest.T1, MakeTemplateTest.T1_SONGS,
			new String[] {"A", "B"}, new double[][] {{50, 60, -2.05, -1.95}, {105, 115, -1.05, -0.95}}, new String[] {"A-B"});
		File t1 = Gui.workbook(dir.newFile("t1.xls"), MakeTemplateTest.COLUMNS, MakeTemplateTest.T1, MakeTemplateTest.T1_SONGS);
		LoadTargets_StepThree step = loadTargets(template);
		MakeTemplateTest.targets(step, new File[] {t1}, new String[] {"T1"}, null);
		Gui.pressAndWait(step, "Start Sequencing");
		Gui.frame("Results", 60000);
		MakeTemplateTest.assertT1(t1);
	}

	@Test
	public void targetWithBlankFeatureCellIsReported() throws Exception
	{
		File template = template(dir.newFile("template.xls"), MakeTemplateTest.T1, MakeTemplateTest.T1_SONGS,
			new String[] {"A"}, new double[][] {{50, 60, -2.05, -1.95}}, new String[] {"A-A"});
		File t1 = Gui.workbook(dir.newFile("t1.xls"), MakeTemplateTest.COLUMNS, MakeTemplateTest.T1, MakeTemplateTest.T1_SONGS);
		// Removes one cell in column 8, a feature column, of the target.
		Gui.removeCell(t1, 6, 8);
		LoadTargets_StepThree step = loadTargets(template);
		MakeTemplateTest.targets(step, new File[] {t1}, new String[] {"T1"}, null);
		Gui.press(step, "Start Sequencing");
		assertTrue(Gui.answer().startsWith("Error sequencing the files!"));
		// The failure must leave Start Sequencing enabled.
		assertTrue(Gui.button(step, "Start Sequencing").isEnabled());
	}

	@Test
	public void typicalTransitionToNewIsListedOnce() throws Exception
	{
		File template = template(dir.newFile("template.xls"), MakeTemplateTest.T1, MakeTemplateTest.T1_SONGS,
			new String[] {"A", "B"}, new double[][] {{50, 60, -2.05, -1.95}, {105, 115, -1.05, -0.95}}, new String[] {"A-NEW"});
		File t1 = Gui.workbook(dir.newFile("t1.xls"), MakeTemplateTest.COLUMNS, MakeTemplateTest.T1, MakeTemplateTest.T1_SONGS);
		LoadTargets_StepThree step = loadTargets(template);
		MakeTemplateTest.targets(step, new File[] {t1}, new String[] {"T1"}, null);
		Gui.pressAndWait(step, "Start Sequencing");
		Object results = Gui.frame("Results", 60000).getContentPane().getComponent(0);
		// A-NEW comes first, as the template's typical transition, and appears only once among the
		// five; the counts are T1's six transitions.
		MakeTemplateTest.probabilities(t1, new String[] {"A-NEW", "A-A", "A-B", "B-A", "NEW-B"}, new double[] {1, 1, 2, 1, 1}, 6);
		Gui.select(results, "fileNamesCB", Integer.valueOf(1));
		Gui.pressAndWait((java.awt.Container) results, "Open Bar Chart");
		java.awt.Window bars = Gui.window(gui.BarCharts.class);
		// Five bar columns, one per transition, so A-NEW isn't charted twice.
		assertEquals(5, ((org.jfree.chart.plot.CategoryPlot) Gui.chart(((gui.BarCharts) bars).getContentPane()).getPlot()).getDataset().getColumnCount());
		bars.dispose();
	}

	@Test
	public void overlappingFractionalBoxesGiveEachRowOneLabel() throws Exception
	{
		// The rows alternate (55.5, -2) and (110, -1) within one song, which gives three
		// transitions.
		double[][] rows = {{55.5, -2}, {110, -1}, {55.5, -2}, {110, -1}};
		String[] songs = {"w1", "w1", "w1", "w1"};
		// A has two boxes and the second equals B's, so (110, -1) lies in two syllables' boxes;
		// A's first box has fractional bounds 55.2 to 55.8 around 55.5.
		File template = template(dir.newFile("template.xls"), rows, songs, new String[] {"A", "A", "B"},
			new double[][] {{55.2, 55.8, -2.05, -1.95}, {105, 115, -1.05, -0.95}, {105, 115, -1.05, -0.95}}, new String[0]);
		File target = Gui.workbook(dir.newFile("target.xls"), MakeTemplateTest.COLUMNS, rows, songs);
		LoadTargets_StepThree step = loadTargets(template);
		MakeTemplateTest.targets(step, new File[] {target}, new String[] {"T"}, null);
		Gui.pressAndWait(step, "Start Sequencing");
		Gui.frame("Results", 60000);
		// All three transitions are A-A, so the overlapping rows were labelled A, not B; Sequenced
		// has no fifth row, so each of the four rows was written once.
		MakeTemplateTest.probabilities(target, new String[] {"A-A"}, new double[] {3}, 3);
		assertEquals(null, Gui.row(target, "Sequenced", 4));
	}

	@Test
	public void startWithEmptyLabelShowsMessage() throws Exception
	{
		File template = template(dir.newFile("template.xls"), MakeTemplateTest.T1, MakeTemplateTest.T1_SONGS,
			new String[] {"A"}, new double[][] {{50, 60, -2.05, -1.95}}, new String[] {"A-A"});
		File t1 = Gui.workbook(dir.newFile("t1.xls"), MakeTemplateTest.COLUMNS, MakeTemplateTest.T1, MakeTemplateTest.T1_SONGS);
		LoadTargets_StepThree step = loadTargets(template);
		// An empty label for the target must be reported when sequencing starts.
		MakeTemplateTest.targets(step, new File[] {t1}, new String[] {""}, null);
		Gui.press(step, "Start Sequencing");
		assertTrue(Gui.answer().contains("has no post number entered!"));
	}
}
