/*
 * Stand-in for net.sourceforge.chart2d's LBChart2D, which no registry serves: a plain vertical
 * bar chart with the title, one bar per category of the first dataset, the category labels and
 * the two axis titles. Only the members the program calls.
 */
package net.sourceforge.chart2d;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Vector;

public class LBChart2D extends Chart2D
{
	private GraphChart2DProperties graphChart2DProperties = new GraphChart2DProperties();
	private Vector datasets = new Vector();

	/** This stand-in draws no legend, so the legend's settings are not kept. */
	public void setLegendProperties(LegendProperties properties)
	{
	}

	public void setGraphChart2DProperties(GraphChart2DProperties properties)
	{
		graphChart2DProperties = properties;
	}

	/** Bars are drawn in this stand-in's own plain look, so a graph's settings are not kept. */
	public void addGraphProperties(GraphProperties properties)
	{
	}

	public void addDataset(Dataset dataset)
	{
		datasets.addElement(dataset);
	}

	/** Bars take the category colors of the graph chart's settings, so these are not kept. */
	public void addMultiColorsProperties(MultiColorsProperties properties)
	{
	}

	/**
	 * True when there is a dataset whose categories match the labels; where they do not, the
	 * chart shows an error instead of the bars, debug or not.
	 */
	public boolean validate(boolean debug)
	{
		return datasets.size() > 0 && datasets.elementAt(0) != null
			&& ((Dataset) datasets.elementAt(0)).getNumCategories()
				== graphChart2DProperties.labelsAxisLabelsTexts.length;
	}

	protected void paintComponent(Graphics g)
	{
		int w = getWidth(), h = getHeight();
		g.setColor(Color.white);
		g.fillRect(0, 0, w, h);
		g.setColor(Color.black);
		FontMetrics fm = g.getFontMetrics();
		g.drawString(object2DProperties.objectTitleText, (w - fm.stringWidth(object2DProperties.objectTitleText)) / 2, 20);
		if(!validate(false))
		{
			g.drawString("The chart's labels and dataset do not match.", 20, h / 2);
			return;
		}
		Dataset dataset = (Dataset) datasets.elementAt(0);
		String[] labels = graphChart2DProperties.labelsAxisLabelsTexts;
		int left = 60, top = 40, bottom = h - 50, right = w - 20;
		float max = 0;
		for(int i = 0; i < labels.length; i ++)
			max = Math.max(max, dataset.get(0, i, 0));
		g.drawLine(left, top, left, bottom);
		g.drawLine(left, bottom, right, bottom);
		g.drawString("" + max, 2, top + 5);
		g.drawString("0", left - 15, bottom);
		int slot = labels.length == 0 ? 0 : (right - left) / labels.length;
		for(int i = 0; i < labels.length; i ++)
		{
			int barHeight = max <= 0 ? 0 : (int) ((bottom - top) * dataset.get(0, i, 0) / max);
			int x = left + i * slot;
			g.setColor(graphChart2DProperties.graphComponentsColoringByCat
				? graphChart2DProperties.graphComponentsColorsByCat.getColor(i) : Color.blue);
			g.fillRect(x + slot / 4, bottom - barHeight, slot / 2, barHeight);
			g.setColor(Color.black);
			g.drawString(labels[i], x + (slot - fm.stringWidth(labels[i])) / 2, bottom + 15);
		}
		g.drawString(graphChart2DProperties.labelsAxisTitleText,
			(w - fm.stringWidth(graphChart2DProperties.labelsAxisTitleText)) / 2, h - 10);
		g.drawString(graphChart2DProperties.numbersAxisTitleText, 2, top - 10);
	}
}
