/*
 * Stand-in for net.sourceforge.chart2d's LegendProperties, which no registry serves: whether a legend is shown (this stand-in draws none).
 */
package net.sourceforge.chart2d;

public class LegendProperties
{
	boolean legendExistence = true;

	public void setLegendExistence(boolean existence)
	{
		legendExistence = existence;
	}
}
