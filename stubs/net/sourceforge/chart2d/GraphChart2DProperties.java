/*
 * Stand-in for net.sourceforge.chart2d's GraphChart2DProperties, which no registry serves: the category labels, axis titles and coloring.
 */
package net.sourceforge.chart2d;

/**
 * Holds the category labels, axis titles and category coloring that LBChart2D reads to validate
 * and paint its bars.
 */
public class GraphChart2DProperties
{
	String[] labelsAxisLabelsTexts = new String[0];
	String labelsAxisTitleText = "";
	String numbersAxisTitleText = "";
	boolean graphComponentsColoringByCat;
	MultiColorsProperties graphComponentsColorsByCat = new MultiColorsProperties();

	public void setLabelsAxisLabelsTexts(String[] texts)
	{
		labelsAxisLabelsTexts = texts;
	}

	public void setLabelsAxisTitleText(String text)
	{
		labelsAxisTitleText = text;
	}

	public void setNumbersAxisTitleText(String text)
	{
		numbersAxisTitleText = text;
	}

	public void setGraphComponentsColoringByCat(boolean byCat)
	{
		graphComponentsColoringByCat = byCat;
	}

	public void setGraphComponentsColorsByCat(MultiColorsProperties colors)
	{
		graphComponentsColorsByCat = colors;
	}
}
