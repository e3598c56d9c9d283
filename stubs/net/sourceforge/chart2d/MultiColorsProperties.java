/*
 * Stand-in for net.sourceforge.chart2d's MultiColorsProperties, which no registry serves: the colors given to categories.
 */
package net.sourceforge.chart2d;

import java.awt.Color;

public class MultiColorsProperties
{
	private static final Color[] COLORS = {Color.blue, Color.red, Color.green.darker(), Color.orange,
		Color.magenta, Color.cyan.darker(), Color.pink, Color.gray};

	Color getColor(int i)
	{
		return COLORS[i % COLORS.length];
	}
}
