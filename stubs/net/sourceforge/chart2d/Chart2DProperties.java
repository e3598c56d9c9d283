/*
 * Stand-in for net.sourceforge.chart2d's Chart2DProperties, which no registry serves: the precision of data labels.
 */
package net.sourceforge.chart2d;

public class Chart2DProperties
{
	int chartDataLabelsPrecision;

	public void setChartDataLabelsPrecision(int precision)
	{
		chartDataLabelsPrecision = precision;
	}
}
