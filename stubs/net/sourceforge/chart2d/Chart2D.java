/*
 * Stand-in for net.sourceforge.chart2d's Chart2D, which no registry serves: a component holding the title and chart settings.
 */
package net.sourceforge.chart2d;

import javax.swing.JComponent;

public abstract class Chart2D extends JComponent
{
	Object2DProperties object2DProperties = new Object2DProperties();
	Chart2DProperties chart2DProperties = new Chart2DProperties();

	public void setObject2DProperties(Object2DProperties properties)
	{
		object2DProperties = properties;
	}

	public void setChart2DProperties(Chart2DProperties properties)
	{
		chart2DProperties = properties;
	}

	public abstract boolean validate(boolean debug);
}
