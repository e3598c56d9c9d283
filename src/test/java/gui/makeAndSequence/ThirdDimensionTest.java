/*
 * Takes Make Template through a second pair of features. addDimension draws A and B on the first
 * two features and opens the feature screen. stepThree picks features 3 and 4, gives only B a box
 * on them and reaches step three. The four-column rows make the expected counts depend on that
 * second box, and the tests check the target's and template's sheets, the Results buttons and two
 * refusals.
 */
package gui.makeAndSequence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import gui.BatchResults3D;
import gui.Gui;

import java.awt.Color;
import java.io.File;

import javax.swing.JInternalFrame;
import javax.swing.table.DefaultTableModel;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.plot.CategoryPlot;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Make Template and Sequence through "Add Another Dimension": AddThirdDimensionFeatures,
 * ViewScatterPlot3D_New, StepThree3D, StartSequencing3D_2 and BatchResults3D.
 */
public class ThirdDimensionTest
{
	/**
	 * Columns 2 and 8 again hold the first two features, and columns 5 and 6 the third and fourth.
	 */
	static final int[] COLUMNS = {2, 8, 5, 6};
	/**
	 * With A's box on (15, -2.5), B's on (35, -2.5) and B's 3-4 box on (600, 15), w1 reads A B A B
	 * NEW and w2 reads A B A. The fourth row, (50, -1), misses both first boxes; only B's 3-4 box
	 * makes it B.
	 */
	static final double[][] ROWS = {{15, -2.5, 300, 5}, {35, -2.5, 600, 15}, {15, -2.5, 300, 5}, {50, -1, 600, 15},
		{50, -1, 100, 50}, {15, -2.5, 300, 5}, {35, -2.5, 600, 15}, {15, -2.5, 300, 5}};
	static final String[] SONGS = {"w1", "w1", "w1", "w1", "w1", "w2", "w2", "w2"};

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	/** Step two with A and B drawn, then "Add Another Dimension"; returns the feature screen. */
	AddThirdDimensionFeatures addDimension(File template) throws Exception
	{
		ViewScatterPlot view = MakeTemplateTest.stepTwo(template);
		MakeTemplateTest.syllable(view, "A", Color.red, new double[][] {{15, -2.5}});
		MakeTemplateTest.syllable(view, "B", Color.blue, new double[][] {{35, -2.5}});
		Gui.pressAndWait(view, "Add Another Dimension");
		return (AddThirdDimensionFeatures) Gui.frame("Adding A Third Dimension", 5000).getContentPane().getComponent(0);
	}

	static void features(AddThirdDimensionFeatures screen, int third, int fourth) throws Exception
	{
		Gui.select(screen, "feature3CB", Integer.valueOf(third));
		Gui.select(screen, "feature4CB", Integer.valueOf(fourth));
	}

	/** Adds the third dimension and draws B's 3-4 box; returns step three. */
	StepThree3D stepThree(File template) throws Exception
	{
		AddThirdDimensionFeatures third = addDimension(template);
		features(third, 3, 4);
		// Row 1 of the colour table, B, gets TRUE in column 2, so only B gets a box on the new
		// features.
		MakeTemplateTest.setCell((DefaultTableModel) Gui.field(third, "syllableColorTableModel"), Boolean.TRUE, 1, 2);
		Gui.pressAndWait(third, "Next");

		ViewScatterPlot3D_New view = (ViewScatterPlot3D_New) Gui.frame("Step Two", 5000).getContentPane().getComponent(0);
		Gui.pressAndWait(view, "ADD");
		// B's 3-4 box is drawn on (600, 15), the third and fourth values of the second and fourth
		// rows.
		Gui.clickValue((ChartPanel) Gui.field(view, "panel"), 600, 15, 10);
		Gui.pressAndWait(view, "Next Step");
		return (StepThree3D) Gui.frame("Step Three", 5000).getContentPane().getComponent(0);
	}

	@Test
	public void thirdDimensionBoxesSequenceTheTarget() throws Exception
	{
		File template = Gui.workbook(dir.newFile("template.xls"), COLUMNS, ROWS, SONGS);
		File target = Gui.workbook(dir.newFile("target.xls"), COLUMNS, ROWS, SONGS);
		StepThree3D step = stepThree(template);
		MakeTemplateTest.targets(step, new File[] {target}, new String[] {"T"}, "A-B");
		Gui.pressAndWait(step, "Start Sequencing");
		JInternalFrame frame = Gui.frame("Results", 60000);
		BatchResults3D results = (BatchResults3D) frame.getContentPane().getComponent(0);
		MakeTemplateTest.assertButtonsShown(frame);

		// These counts follow the trace on ROWS: A-B twice in w1 and once in w2, B-A once in each
		// song, and B-NEW once, six in all.
		MakeTemplateTest.probabilities(target, new String[] {"A-B", "B-A", "B-NEW"}, new double[] {3, 2, 1}, 6);
		for(int i = 1; i <= 2; i ++)
		{
			// Both songs expect 1, 0.5 and 0.75. The 0.5 agrees with each song's share of A-B (2
			// of 4 and 1 of 2), and 0.75 is the mean of 1 and 0.5.
			assertEquals(1, (Double) Gui.cell(target, "Scores", i, 3), 1e-9);
			assertEquals(0.5, (Double) Gui.cell(target, "Scores", i, 4), 1e-9);
			assertEquals(0.75, (Double) Gui.cell(target, "Scores", i, 5), 1e-9);
		}
		// The template now holds one dimensions sheet per feature pair; row 1 of the 3-4 sheet
		// names B, the only syllable boxed there.
		assertEquals("Syllable Name", Gui.cell(template, "Syllable Dimensions 1-2", 0, 0));
		assertEquals("B", Gui.cell(template, "Syllable Dimensions 3-4", 1, 0));
		assertEquals("A-B", Gui.cell(template, "Typical Transitions", 0, 0));
		assertTrue(Gui.cell(template, "Axis Ranges", 0, 0) instanceof Double);

		Gui.select(results, "fileNamesCB", Integer.valueOf(1));
		Gui.pressAndWait(results, "Show Scores");
		DefaultTableModel scores = (DefaultTableModel) Gui.field(Gui.frame("Scores for T", 5000).getContentPane().getComponent(0), "tableModel");
		assertEquals(2, scores.getRowCount());
		Gui.pressAndWait(results, "Show Entropies");
		double entropy = ((CategoryPlot) Gui.chart(Gui.frame("Entropies Analysis", 5000)).getPlot()).getDataset().getValue(0, 0).doubleValue();
		// A-B 1/2, B-A 1/3, B-NEW 1/6 and six unseen transitions at 0.0001
		assertEquals(1.467, entropy, 0.002);
	}

	@Test
	public void targetWithBlankFeatureCellIsReported() throws Exception
	{
		File template = Gui.workbook(dir.newFile("template.xls"), COLUMNS, ROWS, SONGS);
		File target = Gui.workbook(dir.newFile("target.xls"), COLUMNS, ROWS, SONGS);
		Gui.removeCell(target, 6, 8);
		StepThree3D step = stepThree(template);
		MakeTemplateTest.targets(step, new File[] {target}, new String[] {"T"}, null);
		Gui.press(step, "Start Sequencing");
		assertTrue(Gui.answer().startsWith("Error sequencing the files!"));
	}

	@Test
	public void thirdDimensionRefusesTheFirstStepsFeatures() throws Exception
	{
		File template = Gui.workbook(dir.newFile("template.xls"), COLUMNS, ROWS, SONGS);
		AddThirdDimensionFeatures third = addDimension(template);
		// Indices 6 and 0 are step one's features in swapped order, and they still count as the
		// same.
		features(third, 6, 0);
		Gui.press(third, "Next");
		assertEquals("You have choosen the same features as in the previous step!", Gui.answer());
		assertTrue(third.isShowing());
	}
}
