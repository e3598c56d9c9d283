/*
 * Stand-in for net.sourceforge.chart2d's GraphProperties, which no registry serves: a graph's look (the stand-in's defaults).
 */
package net.sourceforge.chart2d;

public class GraphProperties
{
}
