/*
 * Stand-in for net.sourceforge.chart2d's Object2DProperties, which no registry serves: the chart's title.
 */
package net.sourceforge.chart2d;

public class Object2DProperties
{
	String objectTitleText = "";

	public void setObjectTitleText(String text)
	{
		objectTitleText = text;
	}
}
