/*
 * Stand-in for net.sourceforge.chart2d's Dataset, which no registry serves: values by set, category and item.
 */
package net.sourceforge.chart2d;

public class Dataset
{
	private float[][][] data;

	public Dataset(int sets, int categories, int items)
	{
		data = new float[sets][categories][items];
	}

	public void set(int set, int category, int item, float value)
	{
		data[set][category][item] = value;
	}

	public float get(int set, int category, int item)
	{
		return data[set][category][item];
	}

	public int getNumCategories()
	{
		return data.length == 0 ? 0 : data[0].length;
	}
}
