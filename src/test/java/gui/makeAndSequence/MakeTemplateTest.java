/*
 * Walks Start > Make Template end to end and holds the shared helpers the other sequencing tests
 * call. stepOne and stepTwo open the screens and pick two features, syllable and type name
 * syllables and draw their boxes, and targets fills a step three screen. probabilities and
 * assertT1 read back the sheets that sequencing writes into a target. T1 and T2 are the feature
 * rows of the test workbooks, with T1_SONGS and T2_SONGS naming each row's song.
 */
package gui.makeAndSequence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import gui.BarCharts;
import gui.BatchResults;
import gui.Gui;
import gui.MyChart_Pie;

import java.awt.Color;
import java.awt.Container;
import java.awt.Insets;
import java.awt.Rectangle;
import java.io.File;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JInternalFrame;
import javax.swing.table.DefaultTableModel;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PiePlot;
import org.jfree.data.category.CategoryDataset;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Start > Make Template and Sequence, through the Results frame and its buttons.
 */
public class MakeTemplateTest
{
	/**
	 * Columns 2 and 8 take the first and second value of each row below.
	 */
	public static final int[] COLUMNS = {2, 8};
	/**
	 * With A's box on (55, -2) and B's on (110, -1), T1 reads A B A B in song w1 and A A NEW B in
	 * w2, since (200, -3.5) lies in no box: A-B twice and A-A, B-A, A-NEW and NEW-B once each, six
	 * transitions in all.
	 */
	public static final double[][] T1 = {{55, -2}, {110, -1}, {55, -2}, {110, -1}, {55, -2}, {55, -2}, {200, -3.5}, {110, -1}};
	public static final String[] T1_SONGS = {"w1", "w1", "w1", "w1", "w2", "w2", "w2", "w2"};
	/**
	 * T2 is one song reading A B A B, so A-B occurs twice and B-A once.
	 */
	public static final double[][] T2 = {{55, -2}, {110, -1}, {55, -2}, {110, -1}};
	public static final String[] T2_SONGS = {"w1", "w1", "w1", "w1"};

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	/** Opens Make Template from the Start menu, chooses the file and Duration / Entropy. */
	static ChooseFeaturesForScatterPlot stepOne(File template) throws Exception
	{
		Gui.menu("Start", "Make Template");
		JInternalFrame frame = Gui.frame("Step One", 5000);
		ChooseFeaturesForScatterPlot choose = (ChooseFeaturesForScatterPlot) frame.getContentPane().getComponent(0);
		Gui.press(choose, "Browse");
		Gui.choose(template);
		// Combo indices 0 and 6; ThirdDimensionTest's refusal test offers these same two again.
		Gui.select(choose, "feature1CB", Integer.valueOf(0));
		Gui.select(choose, "feature2CB", Integer.valueOf(6));
		return choose;
	}

	/** Step one, then Move to Step 2. */
	public static ViewScatterPlot stepTwo(File template) throws Exception
	{
		Gui.pressAndWait(stepOne(template), "Move to Step 2");
		return (ViewScatterPlot) Gui.frame("Step Two", 5000).getContentPane().getComponent(0);
	}

	/** Types a syllable's name, picks its colour, presses ADD and draws a box on each point. */
	public static void syllable(java.awt.Container view, String name, Color color, double[][] points) throws Exception
	{
		type(view, name, color);
		Gui.pressAndWait(view, "ADD");
		// An empty points array leaves the syllable added but without a box.
		for(int i = 0; i < points.length; i ++)
			Gui.clickValue((ChartPanel) Gui.field(view, "panel"), points[i][0], points[i][1], 10);
	}

	/** Types a syllable's name and picks its colour. */
	public static void type(java.awt.Container view, String name, Color color) throws Exception
	{
		Gui.type(view, "nameTF", name);
		Gui.select(view, "colorsCB", color);
	}

	public static void setCell(final DefaultTableModel model, final Object value, final int row, final int column) throws Exception
	{
		// The model change is handed to Gui.run in a Runnable instead of being made from the test
		// thread; the parameters are final so the anonymous class can capture them.
		Gui.run(new Runnable()
		{
			public void run()
			{
				model.setValueAt(value, row, column);
			}
		});
	}

	/**
	 * In a step three screen: adds the targets through the chooser, labels them and ticks the
	 * typical transition, if one is given.
	 */
	public static void targets(Object stepThree, File[] files, String[] labels, String typical) throws Exception
	{
		// Each file gets its own Add New Excel File press and a choice in the chooser; labels are
		// later set by row index, so label i is meant for files[i].
		for(int i = 0; i < files.length; i ++)
		{
			Gui.press((java.awt.Container) stepThree, "Add New Excel File");
			Gui.choose(files[i]);
		}
		DefaultTableModel filesModel = (DefaultTableModel) Gui.field(stepThree, "filesTableModel");
		for(int i = 0; i < labels.length; i ++)
			setCell(filesModel, labels[i], i, 1);
		// With no typical transition given, the transitions table is left alone.
		if(typical == null)
			return;
		DefaultTableModel transitions = (DefaultTableModel) Gui.field(stepThree, "transitionsTableModel");
		// Every row whose first column equals typical gets TRUE in column 1; if none matches,
		// nothing is ticked.
		for(int i = 0; i < transitions.getRowCount(); i ++)
			if(transitions.getValueAt(i, 0).equals(typical))
				setCell(transitions, Boolean.TRUE, i, 1);
	}

	/**
	 * Checks a target's "Probabilities" sheet: the transitions in order, their counts and
	 * count / total, and no row after them.
	 */
	public static void probabilities(File target, String[] transitions, double[] counts, double total) throws Exception
	{
		for(int i = 0; i < transitions.length; i ++)
		{
			// Row i of the sheet must name transitions[i], so the order counts as well as the
			// content.
			assertEquals(transitions[i], Gui.cell(target, "Probabilities", i, 0));
			// Counts must match exactly, with a delta of 0; column 2 is compared with counts[i] /
			// total, for example 2 / 6 = 0.3333 for A-B in T1.
			assertEquals(counts[i], (Double) Gui.cell(target, "Probabilities", i, 1), 0);
			assertEquals(counts[i] / total, (Double) Gui.cell(target, "Probabilities", i, 2), 1e-9);
		}
		// A null row right after the last expected one shows that the sheet has no extra
		// transitions.
		assertEquals(null, Gui.row(target, "Probabilities", transitions.length));
	}

	/** Checks T1's probabilities and its two songs' scores, with A-B typical. */
	public static void assertT1(File t1) throws Exception
	{
		// The counts follow T1's trace in its field comment and add up to the total of 6.
		probabilities(t1, new String[] {"A-B", "A-A", "B-A", "A-NEW", "NEW-B"}, new double[] {2, 1, 1, 1, 1}, 6);
		// There is one row per song, w1 then w2, read from Scores row 1 on, columns 3 to 5. The
		// middle values agree with each song's share of A-B (2 of 3 and 0 of 3). Each last value
		// is the mean of the first two: (1 + 0.6667) / 2 = 0.8333 and (1 + 0) / 2 = 0.5.
		double[][] scores = {{1, 0.6667, 0.8333}, {1, 0, 0.5}};
		for(int i = 0; i < 2; i ++)
			for(int j = 0; j < 3; j ++)
				assertEquals(scores[i][j], (Double) Gui.cell(t1, "Scores", i + 1, j + 3), 1e-9);
	}

	/**
	 * Returns row i of the model's data vector as a raw Vector, for reading cells by column.
	 */
	static Vector row(DefaultTableModel model, int i)
	{
		return (Vector) model.getDataVector().elementAt(i);
	}

	/** Checks that the Results frame shows "Open Pie Chart..." inside its panel and the buttons under it. */
	static void assertButtonsShown(final JInternalFrame frame) throws Exception
	{
		Gui.run(new Runnable()
		{
			public void run()
			{
				Container content = frame.getContentPane();
				AbstractButton pie = Gui.button(content, "Open Pie Chart");
				// The button's bounds are in its parent's coordinates, so the parent's inner area
				// starts at its left and top insets and is narrowed by both insets on each axis.
				Insets insets = pie.getParent().getInsets();
				Rectangle inside = new Rectangle(insets.left, insets.top, pie.getParent().getWidth() - insets.left - insets.right,
					pie.getParent().getHeight() - insets.top - insets.bottom);
				assertTrue(inside.contains(pie.getBounds()));
				String[] names = {"Open Pie Chart", "Show K-L Analysis", "Show Entropies", "Show All Scores"};
				for(int i = 0; i < names.length; i ++)
					assertTrue(names[i], Gui.inside(Gui.button(content, names[i]), content));
			}
		});
	}

	@Test
	public void makeTemplateSequencesTargetsAndShowsResults() throws Exception
	{
		File template = Gui.workbook(dir.newFile("template.xls"), COLUMNS, T1, T1_SONGS);
		File t1 = Gui.workbook(dir.newFile("t1.xls"), COLUMNS, T1, T1_SONGS);
		File t2 = Gui.workbook(dir.newFile("t2.xls"), COLUMNS, T2, T2_SONGS);

		ViewScatterPlot view = stepTwo(template);
		syllable(view, "A", Color.red, new double[][] {{55, -2}});
		syllable(view, "B", Color.blue, new double[][] {{110, -1}});
		Gui.pressAndWait(view, "Move to Step 3");
		StepThree step = (StepThree) Gui.frame("Step Three", 5000).getContentPane().getComponent(0);
		// Both targets get labels, and A-B is ticked as the typical transition.
		targets(step, new File[] {t1, t2}, new String[] {"T1", "T2"}, "A-B");
		Gui.pressAndWait(step, "Start Sequencing");
		JInternalFrame frame = Gui.frame("Results", 60000);
		BatchResults results = (BatchResults) frame.getContentPane().getComponent(0);
		assertButtonsShown(frame);

		// the target's own sheets
		assertT1(t1);
		// Sequenced row 0, column 3 holds the first row's label, A, and row 6 holds the label of
		// the (200, -3.5) row, NEW.
		assertEquals("A", Gui.cell(t1, "Sequenced", 0, 3));
		assertEquals("NEW", Gui.cell(t1, "Sequenced", 6, 3));
		assertEquals("A-B", Gui.cell(t2, "Probabilities", 0, 0));
		// T2's A-B share is 2 of its 3 transitions.
		assertEquals(2.0 / 3, (Double) Gui.cell(t2, "Probabilities", 0, 2), 1e-9);
		// T2's one song reads like T1's w1 and gets the same 0.8333.
		assertEquals(0.8333, (Double) Gui.cell(t2, "Scores", 1, 5), 1e-9);
		// Make Template writes its Syllable Dimensions, Typical Transitions and Axis Ranges sheets
		// back into the template workbook.
		assertEquals("Syllable Name", Gui.cell(template, "Syllable Dimensions", 0, 0));
		assertEquals("A-B", Gui.cell(template, "Typical Transitions", 0, 0));
		assertTrue(Gui.cell(template, "Axis Ranges", 3, 0) instanceof Double);
		// The combined AllProbabilities.xls is expected in the folder that holds the targets.
		File all = new File(dir.getRoot(), "AllProbabilities.xls");
		assertTrue(Gui.cell(all, "probs", 0, 2) instanceof Double);
		assertEquals("A-B", Gui.cell(all, "probs", 1, 0));
		// Row 1 holds T1's A-B as a percentage: 2 / 6 × 100 = 33.3333.
		assertEquals(33.3333, (Double) Gui.cell(all, "probs", 1, 1), 1e-9);
		assertEquals("T1", Gui.cell(all, "probs", 1, 2));

		// the Results frame
		Gui.select(results, "fileNamesCB", Integer.valueOf(1));
		DefaultTableModel table = (DefaultTableModel) Gui.field(results, "tableModel");
		// Five rows, one per distinct transition of T1, with A-B first, shown as 33.3333 %.
		assertEquals(5, table.getRowCount());
		assertEquals("A-B", row(table, 0).elementAt(0));
		assertEquals("33.3333 %", row(table, 0).elementAt(2));

		Gui.pressAndWait(results, "Show Scores");
		DefaultTableModel scoresTable = (DefaultTableModel) Gui.field(Gui.frame("Scores for T1", 5000).getContentPane().getComponent(0), "tableModel");
		assertEquals(2, scoresTable.getRowCount());
		assertEquals("w1", row(scoresTable, 0).elementAt(0));
		assertEquals("w2", row(scoresTable, 1).elementAt(0));

		Gui.pressAndWait(results, "Open Bar Chart");
		CategoryDataset bars = ((CategoryPlot) Gui.chart(((BarCharts) Gui.window(BarCharts.class)).getContentPane()).getPlot()).getDataset();
		// Five bar columns here and five pie items below, one per transition.
		assertEquals(5, bars.getColumnCount());
		Gui.window(BarCharts.class).dispose();

		Gui.pressAndWait(results, "Open Pie Chart");
		PiePlot pie = (PiePlot) Gui.chart(((MyChart_Pie) Gui.window(MyChart_Pie.class)).getContentPane()).getPlot();
		assertEquals(5, pie.getDataset().getItemCount());
		// The pie's start angle must change within half a second, so the chart turns on its own.
		double angle = pie.getStartAngle();
		Thread.sleep(500);
		assertNotEquals(angle, pie.getStartAngle(), 0);
		Gui.window(MyChart_Pie.class).dispose();

		Gui.pressAndWait(results, "Show K-L Analysis");
		CategoryDataset kl = ((CategoryPlot) Gui.chart(Gui.frame("Syllables/Subsyllables K-L", 5000)).getPlot()).getDataset();
		assertEquals(0, kl.getValue(0, 0).doubleValue(), 1e-9);
		assertEquals(4.85, kl.getValue(0, 1).doubleValue(), 0.01);

		Gui.pressAndWait(results, "Show Entropies");
		CategoryDataset entropies = ((CategoryPlot) Gui.chart(Gui.frame("Entropies Analysis", 5000)).getPlot()).getDataset();
		// 2.26 and 0.93 lie close to the base-2 entropies of T1's shares (2/6 and four of 1/6,
		// about 2.25) and of T2's 2/3 and 1/3 (about 0.92).
		assertEquals(2.26, entropies.getValue(0, 0).doubleValue(), 0.01);
		assertEquals(0.93, entropies.getValue(0, 1).doubleValue(), 0.01);

		Gui.pressAndWait(results, "Show All Scores");
		CategoryDataset averages = ((CategoryPlot) Gui.chart(Gui.frame("Average Stereotypy Scores", 5000)).getPlot()).getDataset();
		// Row 2 agrees with the last score averaged over each target's songs: for T1, (0.8333 +
		// 0.5) / 2 = 0.6667, and T2's one song gives 0.8333.
		assertEquals(0.6667, averages.getValue(2, 0).doubleValue(), 1e-4);
		assertEquals(0.8333, averages.getValue(2, 1).doubleValue(), 1e-4);

		// The file from Gui.fakeOpener must end up holding the path of the workbook opened, here
		// T1's.
		File opened = Gui.fakeOpener();
		Gui.pressAndWait(results, "Open Excel File");
		Gui.waitFor(opened);
		assertEquals(t1.getPath(), new String(java.nio.file.Files.readAllBytes(opened.toPath())).trim());
	}

	@Test
	public void unwantedRegionLeavesRowsOutOfNew() throws Exception
	{
		File template = Gui.workbook(dir.newFile("template.xls"), COLUMNS, T1, T1_SONGS);
		File t1 = Gui.workbook(dir.newFile("t1.xls"), COLUMNS, T1, T1_SONGS);
		final ViewScatterPlot view = stepTwo(template);
		syllable(view, "A", Color.red, new double[][] {{55, -2}});
		syllable(view, "B", Color.blue, new double[][] {{110, -1}});
		// The tab is switched in a Runnable passed to Gui.run; since Runnable.run declares no
		// exceptions, any exception from Gui.field is wrapped in a RuntimeException.
		Gui.run(new Runnable()
		{
			public void run()
			{
				try
				{
					javax.swing.JTabbedPane tabs = (javax.swing.JTabbedPane) Gui.field(view, "tabbedPane");
					tabs.setSelectedIndex(tabs.indexOfTab("UnWanted Regions"));
				}
				catch(Exception e)
				{
					throw new RuntimeException(e);
				}
			}
		});
		java.awt.Container tab = (java.awt.Container) ((javax.swing.JTabbedPane) Gui.field(view, "tabbedPane")).getSelectedComponent();
		// Check Here To Start is pressed once before and once after the click on (200, -3.5), so
		// that point is picked while the unwanted-region mode is on.
		Gui.pressAndWait(tab, "Check Here To Start");
		Gui.clickValue((ChartPanel) Gui.field(view, "panel"), 200, -3.5, 10);
		Gui.pressAndWait(tab, "Check Here To Start");
		Gui.pressAndWait(view, "Move to Step 3");
		StepThree step = (StepThree) Gui.frame("Step Three", 5000).getContentPane().getComponent(0);
		targets(step, new File[] {t1}, new String[] {"T1"}, "A-B");
		Gui.pressAndWait(step, "Start Sequencing");
		Gui.frame("Results", 60000);
		// Without the (200, -3.5) row, w2 reads A A B, giving A-A and A-B. A-B counts 3 with w1's
		// two, B-A counts 1, the total is 5, and no NEW transition remains.
		probabilities(t1, new String[] {"A-B", "A-A", "B-A"}, new double[] {3, 1, 1}, 5);
	}

	@Test
	public void songOfOneRowGetsNoScores() throws Exception
	{
		File template = Gui.workbook(dir.newFile("template.xls"), COLUMNS, T1, T1_SONGS);
		// T1 plus one more (55, -2) row, alone in song w3.
		double[][] rows = new double[T1.length + 1][];
		System.arraycopy(T1, 0, rows, 0, T1.length);
		rows[T1.length] = new double[] {55, -2};
		String[] songs = {"w1", "w1", "w1", "w1", "w2", "w2", "w2", "w2", "w3"};
		File t1 = Gui.workbook(dir.newFile("t1.xls"), COLUMNS, rows, songs);
		ViewScatterPlot view = stepTwo(template);
		syllable(view, "A", Color.red, new double[][] {{55, -2}});
		syllable(view, "B", Color.blue, new double[][] {{110, -1}});
		Gui.pressAndWait(view, "Move to Step 3");
		StepThree step = (StepThree) Gui.frame("Step Three", 5000).getContentPane().getComponent(0);
		targets(step, new File[] {t1}, new String[] {"T1"}, "A-B");
		Gui.pressAndWait(step, "Start Sequencing");
		BatchResults results = (BatchResults) Gui.frame("Results", 60000).getContentPane().getComponent(0);
		assertT1(t1);
		// A one-row song has no transitions, so Scores has rows only for w1 and w2, and row 3 is
		// empty.
		assertEquals(null, Gui.row(t1, "Scores", 3));
		Gui.pressAndWait(results, "Show All Scores");
		CategoryDataset averages = ((CategoryPlot) Gui.chart(Gui.frame("Average Stereotypy Scores", 5000)).getPlot()).getDataset();
		// The average stays at T1's 0.6667, so w3 adds nothing to it.
		assertEquals(0.6667, averages.getValue(2, 0).doubleValue(), 1e-4);
	}

	@Test
	public void targetWithBlankFeatureCellIsReported() throws Exception
	{
		File template = Gui.workbook(dir.newFile("template.xls"), COLUMNS, T1, T1_SONGS);
		File t1 = Gui.workbook(dir.newFile("t1.xls"), COLUMNS, T1, T1_SONGS);
		// Removes a cell in column 8, the second feature column; even with only A drawn and
		// nothing ticked, sequencing must fail on the blank cell.
		Gui.removeCell(t1, 6, 8);
		ViewScatterPlot view = stepTwo(template);
		syllable(view, "A", Color.red, new double[][] {{55, -2}});
		Gui.pressAndWait(view, "Move to Step 3");
		StepThree step = (StepThree) Gui.frame("Step Three", 5000).getContentPane().getComponent(0);
		targets(step, new File[] {t1}, new String[] {"T1"}, null);
		Gui.press(step, "Start Sequencing");
		assertTrue(Gui.answer().startsWith("Error sequencing the files!"));
	}

	@Test
	public void templateWithoutFeatureColumnIsReported() throws Exception
	{
		// Only column 2 is written, so the second feature can't be read and step one must report
		// the template's path.
		File template = Gui.workbook(dir.newFile("template.xls"), new int[] {2}, new double[][] {{55}}, new String[] {"w1"});
		Gui.press(stepOne(template), "Move to Step 2");
		assertTrue(Gui.answer().startsWith("Can't read the data of " + template.getPath()));
	}

	@Test
	public void stepTwoRefusesEmptyNameAndSyllableWithoutBox() throws Exception
	{
		File template = Gui.workbook(dir.newFile("template.xls"), COLUMNS, T1, T1_SONGS);
		ViewScatterPlot view = stepTwo(template);
		syllable(view, "A", Color.red, new double[0][]);
		Gui.press(view, "Move to Step 3");
		assertEquals("One or more syllables have no boxes chosen!", Gui.answer());
		// Pressing ADD again without typing a new name must ask for a name, and the screen stays
		// at step two.
		Gui.press(view, "ADD");
		assertEquals("Enter a name for the syllable!", Gui.answer());
		assertTrue(view.isShowing());
	}
}
