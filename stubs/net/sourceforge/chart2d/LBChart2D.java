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
	private LegendProperties legendProperties = new LegendProperties();
	private GraphChart2DProperties graphChart2DProperties = new GraphChart2DProperties();
	private Vector graphProperties = new Vector();
	private Vector datasets = new Vector();
	private Vector multiColorsProperties = new Vector();
	private boolean showError;

	public void setLegendProperties(LegendProperties properties)
	{
		legendProperties = properties;
	}

	public void setGraphChart2DProperties(GraphChart2DProperties properties)
	{
		graphChart2DProperties = properties;
	}

	public void addGraphProperties(GraphProperties properties)
	{
		graphProperties.addElement(properties);
	}

	public void addDataset(Dataset dataset)
	{
		datasets.addElement(dataset);
	}

	public void addMultiColorsProperties(MultiColorsProperties properties)
	{
		multiColorsProperties.addElement(properties);
	}

	/**
	 * True when there is a dataset whose categories match the labels; with debug, a failed check
	 * makes the chart show an error instead of the bars.
	 */
	public boolean validate(boolean debug)
	{
		boolean valid = datasets.size() > 0 && datasets.elementAt(0) != null
			&& ((Dataset) datasets.elementAt(0)).getNumCategories()
				== graphChart2DProperties.labelsAxisLabelsTexts.length;
		if(debug)
			showError = !valid;
		return valid;
	}

	protected void paintComponent(Graphics g)
	{
		int w = getWidth(), h = getHeight();
		g.setColor(Color.white);
		g.fillRect(0, 0, w, h);
		g.setColor(Color.black);
		FontMetrics fm = g.getFontMetrics();
		g.drawString(object2DProperties.objectTitleText, (w - fm.stringWidth(object2DProperties.objectTitleText)) / 2, 20);
		if(showError || !validate(false))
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
