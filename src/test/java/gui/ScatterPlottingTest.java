/*
 * Drives the View > Scatter Plots screens through Gui. open builds the first screen, loads a
 * generated workbook and picks two features by combo index. One test checks the plotted data, a
 * click's readout and the JPEG save, and the other two check the messages for a missing column and
 * for a repeated feature. Indexes 3 and 6 pick the features read from columns 5 and 8, as the
 * asserted data shows.
 */
package gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JLabel;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.plot.FastScatterPlot;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * View > Scatter Plots: ScatterPlotting opens SimpleScatterPlot, which reads out a click and saves
 * the chart as a JPEG.
 */
public class ScatterPlottingTest
{
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	ScatterPlotting open(File file, int first, int second) throws Exception
	{
		Gui.menu("View", "Scatter Plots");
		ScatterPlotting choose = (ScatterPlotting) Gui.frame("Select ANY two features", 5000).getContentPane().getComponent(0);
		// Uses press rather than pressAndWait because Browse opens a modal chooser, and waiting on
		// it would block until Gui.choose answers.
		Gui.press(choose, "Browse");
		Gui.choose(file);
		Gui.select(choose, "feature1CB", Integer.valueOf(first));
		Gui.select(choose, "feature2CB", Integer.valueOf(second));
		return choose;
	}

	@Test
	public void scatterPlotReadsOutClicksAndSavesJpeg() throws Exception
	{
		File file = Gui.workbook(dir.newFile("song.xls"), new int[] {5, 8},
			new double[][] {{300, -2.5}, {450, -1.25}, {600, -3}}, new String[] {"w1", "w1", "w1"});
		// The second of the three rows holds (450, -1.25), so index 1 of the plot's x and y arrays
		// must hold those values.
		Gui.pressAndWait(open(file, 3, 6), "View Scatter Plot");
		SimpleScatterPlot plot = (SimpleScatterPlot) Gui.frame("Scatter Plot for", 5000).getContentPane().getComponent(0);
		ChartPanel panel = (ChartPanel) Gui.field(plot, "panel");
		float[][] data = ((FastScatterPlot) panel.getChart().getPlot()).getData();
		assertEquals(450, data[0][1], 0);
		assertEquals(-1.25, data[1][1], 0);

		// With shift 0 the click lands on the pixel that (450, -1.25) maps to. Rounding to whole
		// pixels can move the readout, so the asserts below allow one pixel's worth of value on
		// each axis.
		Gui.clickValue(panel, 450, -1.25, 0);
		String text = ((JLabel) Gui.field(plot, "valueLabel")).getText();
		assertTrue(((JLabel) Gui.field(plot, "valueLabel")).isShowing());
		// The label ends in "(x, y)": the text between the last '(' and the closing ')' is split
		// at ", ".
		String[] values = text.substring(text.lastIndexOf('(') + 1, text.length() - 1).split(", ");
		FastScatterPlot scatter = (FastScatterPlot) panel.getChart().getPlot();
		// One pixel's worth of value is the axis range divided by the data area's width. For
		// example, a range of 400 drawn over 400 pixels allows an error of 1.
		double pixel = scatter.getDomainAxis().getRange().getLength() / panel.getScreenDataArea().getWidth();
		assertEquals(450, Double.parseDouble(values[0]), pixel);
		pixel = scatter.getRangeAxis().getRange().getLength() / panel.getScreenDataArea().getHeight();
		assertEquals(-1.25, Double.parseDouble(values[1]), pixel);

		Gui.press(plot, "Save Graph");
		// Given the name "plot", the graph is saved as plot.jpg, which must be 790 by 580 pixels.
		Gui.choose(new File(dir.getRoot(), "plot"));
		File jpeg = new File(dir.getRoot(), "plot.jpg");
		Gui.waitFor(jpeg);
		BufferedImage image = ImageIO.read(jpeg);
		assertEquals(790, image.getWidth());
		assertEquals(580, image.getHeight());

		Gui.press(plot, "Save Graph");
		// A directory that doesn't exist makes the save fail and show a message.
		Gui.choose(new File(dir.getRoot(), "missing/plot"));
		assertTrue(Gui.answer().startsWith("Can't save the graph to "));
	}

	@Test
	public void missingFeatureColumnIsReported() throws Exception
	{
		// Only column 5 is written, so the feature at index 6 (column 8) has no cell to read.
		File file = Gui.workbook(dir.newFile("song.xls"), new int[] {5}, new double[][] {{300}}, new String[] {"w1"});
		Gui.press(open(file, 3, 6), "View Scatter Plot");
		assertTrue(Gui.answer().startsWith("Can't read the data of " + file.getPath()));
	}

	@Test
	public void sameFeatureTwiceIsRefused() throws Exception
	{
		File file = Gui.workbook(dir.newFile("song.xls"), new int[] {5, 8},
			new double[][] {{300, -2.5}}, new String[] {"w1"});
		// Choosing index 3 in both boxes must be refused before any plot opens.
		Gui.press(open(file, 3, 3), "View Scatter Plot");
		assertEquals("You have choosen the same feature twice! Choose different features!", Gui.answer());
	}
}
