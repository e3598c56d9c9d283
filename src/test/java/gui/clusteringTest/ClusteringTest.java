/*
 * Drives Utils > Clustering Test. choose loads a generated workbook and picks Duration and
 * Entropy, and firstPlot then draws syllables A and B on that plot through MakeTemplateTest. The
 * second screen replots the rows using the features in columns 3 and 5, grouped by those
 * syllables. series flattens a dataset into text, so a whole plot can be compared in one assert.
 * The other tests check the messages for a missing column, an empty syllable name and a colour
 * already taken.
 */
package gui.clusteringTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import gui.Gui;
import gui.makeAndSequence.MakeTemplateTest;

import java.awt.Color;
import java.awt.Container;
import java.io.File;

import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYDataset;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Utils > Clustering Test: syllables boxed in one feature pair, plotted in another.
 */
public class ClusteringTest
{
	/** Rows as (duration col 2, entropy col 8, start col 3, pitch col 5). */
	public static final int[] COLUMNS = {2, 8, 3, 5};
	/**
	 * Rows 0, 1 and 5 lie at durations 10-12 and entropies 1-2, and rows 2 and 3 at 30-32 and 5-6.
	 * Row 4, at (50, 9), belongs to neither and ends up in NEW.
	 */
	public static final double[][] ROWS = {{10, 1, 100, 5}, {12, 2, 110, 6}, {30, 5, 200, 7}, {32, 6, 210, 8}, {50, 9, 300, 9}, {11, 1.5, 105, 10}};
	public static final String[] SONGS = {"w1", "w1", "w1", "w1", "w1", "w1"};

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	/** Chooses the file and Duration / Entropy on a first screen opened from Utils. */
	public static Container choose(File file, String item) throws Exception
	{
		Gui.menu("Utils", item);
		Container choose = (Container) Gui.frame("Select ANY two features", 5000).getContentPane().getComponent(0);
		Gui.press(choose, "Browse");
		Gui.choose(file);
		Gui.select(choose, "feature1CB", Integer.valueOf(0));
		Gui.select(choose, "feature2CB", Integer.valueOf(6));
		return choose;
	}

	/** The first plot, with A and B drawn. */
	public static Container firstPlot(File file, String item) throws Exception
	{
		Gui.pressAndWait(choose(file, item), "View Scatter Plot");
		Container plot = (Container) Gui.frame("Scatter Plot for", 5000).getContentPane().getComponent(0);
		// A's points are rows 0, 1 and 5 by duration and entropy; B's points are rows 2 and 3.
		MakeTemplateTest.syllable(plot, "A", Color.green, new double[][] {{10, 1}, {12, 2}, {11, 1.5}});
		MakeTemplateTest.syllable(plot, "B", Color.blue, new double[][] {{30, 5}, {32, 6}});
		return plot;
	}

	/** The series' names and points, as "name: (x,y) (x,y); ...". */
	public static String series(XYDataset data)
	{
		String text = "";
		for(int s = 0; s < data.getSeriesCount(); s ++)
		{
			// Each key is followed by ":" and each series ends in "; ", so the text ends with a
			// trailing space.
			text += data.getSeriesKey(s) + ":";
			for(int i = 0; i < data.getItemCount(s); i ++)
				text += " (" + data.getXValue(s, i) + "," + data.getYValue(s, i) + ")";
			text += "; ";
		}
		return text;
	}

	@Test
	public void secondPairShowsRowsBySyllable() throws Exception
	{
		File file = Gui.workbook(dir.newFile("song.xls"), COLUMNS, ROWS, SONGS);
		Container first = firstPlot(file, "Clustering Test");
		Gui.pressAndWait(first, "Move Next");
		ChooseSecondTwoFeatures second = (ChooseSecondTwoFeatures) Gui.frame("Select Two Features", 5000).getContentPane().getComponent(0);
		// Indexes 1 and 3 pick the features from columns 3 and 5, as the x and y values expected
		// below show.
		Gui.select(second, "feature3CB", Integer.valueOf(1));
		Gui.select(second, "feature4CB", Integer.valueOf(3));
		Gui.pressAndWait(second, "View Scatter Plot");
		XYPlot plot = (XYPlot) Gui.chart(Gui.frame("Scatter plot for", 5000)).getPlot();
		// A's rows give (100,5), (110,6) and (105,10), expected in order of x rather than of row.
		// Row 4, at (300, 9), forms NEW.
		assertEquals("A: (100.0,5.0) (105.0,10.0) (110.0,6.0); B: (200.0,7.0) (210.0,8.0); NEW: (300.0,9.0); ",
			series(plot.getDataset()));
		// The item shape is centred on the origin, so it is drawn centred on each point.
		assertEquals(0, plot.getRenderer().getItemShape(0, 0).getBounds2D().getCenterX(), 0);
		assertEquals(0, plot.getRenderer().getItemShape(0, 0).getBounds2D().getCenterY(), 0);
	}

	@Test
	public void missingFeatureColumnIsReported() throws Exception
	{
		// Only column 2 is written, so Entropy's column 8 has nothing to read.
		File file = Gui.workbook(dir.newFile("song.xls"), new int[] {2}, new double[][] {{10}}, new String[] {"w1"});
		Gui.press(choose(file, "Clustering Test"), "View Scatter Plot");
		assertTrue(Gui.answer().startsWith("Can't read the data of " + file.getPath()));
	}

	@Test
	public void addRefusesEmptyNameAndTakenColour() throws Exception
	{
		File file = Gui.workbook(dir.newFile("song.xls"), COLUMNS, ROWS, SONGS);
		Container first = firstPlot(file, "Clustering Test");
		// With no name typed, ADD reports the missing name first.
		Gui.press(first, "ADD");
		assertEquals("Enter a name for the syllable!", Gui.answer());
		// Blue is already used by B, so adding C in blue is refused.
		MakeTemplateTest.type(first, "C", Color.blue);
		Gui.press(first, "ADD");
		assertEquals("This color is already taken!", Gui.answer());
	}
}
