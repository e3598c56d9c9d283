/*
 * Drives the Utils > Delete Clusters Test screen through ClusteringTest's helpers. One test gives
 * it a workbook with too few feature columns and checks the message. The other walks to the second
 * scatter plot, then checks its series before and after RePlot with boxes unticked.
 */
package gui.deleteCluster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import gui.Gui;
import gui.clusteringTest.ClusteringTest;

import java.awt.Container;
import java.io.File;

import javax.swing.JCheckBox;

import org.jfree.chart.plot.XYPlot;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Utils > Delete Clusters Test: a series per syllable plus NEW, and RePlot keeps the ticked ones.
 */
public class DeleteClustersTest
{
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void missingFeatureColumnIsReported() throws Exception
	{
		// Only column 2 is written, so the second feature is absent and View Scatter Plot must
		// report the file's path.
		File file = Gui.workbook(dir.newFile("song.xls"), new int[] {2}, new double[][] {{10}}, new String[] {"w1"});
		Gui.press(ClusteringTest.choose(file, "Delete Clusters Test"), "View Scatter Plot");
		assertTrue(Gui.answer().startsWith("Can't read the data of " + file.getPath()));
	}

	@Test
	public void rePlotHidesUntickedSyllables() throws Exception
	{
		File file = Gui.workbook(dir.newFile("song.xls"), ClusteringTest.COLUMNS, ClusteringTest.ROWS, ClusteringTest.SONGS);
		Container first = ClusteringTest.firstPlot(file, "Delete Clusters Test");
		Gui.pressAndWait(first, "Move Next");
		SecondSPDelete second = (SecondSPDelete) Gui.frame("Scatter plot for", 5000).getContentPane().getComponent(0);
		XYPlot plot = (XYPlot) Gui.chart(second).getPlot();
		assertEquals("A: (10.0,1.0) (11.0,1.5) (12.0,2.0); B: (30.0,5.0) (32.0,6.0); NEW: (50.0,9.0); ",
			ClusteringTest.series(plot.getDataset()));
		// The first item's shape is defined around the origin, with a centre x of 0, rather than
		// at its data point.
		assertEquals(0, plot.getRenderer().getItemShape(0, 0).getBounds2D().getCenterX(), 0);

		// Box 0 stands for A, the first series, so after RePlot only B and NEW remain.
		final JCheckBox[] boxes = (JCheckBox[]) Gui.field(second, "syllablesCheckBoxes");
		boxes[0].setSelected(false);
		Gui.pressAndWait(second, "RePlot");
		assertEquals("B: (30.0,5.0) (32.0,6.0); NEW: (50.0,9.0); ", ClusteringTest.series(plot.getDataset()));

		// With every box unticked, RePlot answers with a message instead of replotting.
		for(int i = 0; i < boxes.length; i ++)
			boxes[i].setSelected(false);
		Gui.press(second, "RePlot");
		assertEquals("Choose at least one syllable!", Gui.answer());
	}
}
