/*
 * Shows a bar chart of per-transition probability values in a window that frees itself when
 * closed. The constructor stores the result list, builds the chart through guiPanel, then sizes
 * the chart and shows the frame. guiPanel reads each ResultVO in order for both the axis label and
 * the bar value, so label i matches bar i.
 */
package gui;

import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JFrame;

import net.sourceforge.chart2d.Chart2D;
import net.sourceforge.chart2d.Chart2DProperties;
import net.sourceforge.chart2d.Dataset;
import net.sourceforge.chart2d.GraphChart2DProperties;
import net.sourceforge.chart2d.GraphProperties;
import net.sourceforge.chart2d.LBChart2D;
import net.sourceforge.chart2d.LegendProperties;
import net.sourceforge.chart2d.MultiColorsProperties;
import net.sourceforge.chart2d.Object2DProperties;

import vo.ResultVO;

public class MyChart_Bar_1 extends JFrame 
{
	private String fileToBeRead;
	private Vector results;
	private LBChart2D chart2D;

	public MyChart_Bar_1(Vector results, String fileToBeRead)
	{
		this.results = results;
		this.fileToBeRead = fileToBeRead;
		// guiPanel assigns the chart2D field, so it must run before the sizing calls below or
		// chart2D is still null.
		getContentPane().add(guiPanel());

		Dimension maxSize = new Dimension(600,300);
		chart2D.setSize(maxSize);
		chart2D.setPreferredSize(maxSize);
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				// Disposing closes only this frame and does not exit the program.
				dispose();
			}
		} );
		setTitle("Probabilities Bar Chart for file: " + fileToBeRead);
		pack();
		show();
	}


	//Create GUI panel
	private Chart2D guiPanel()
	{
		//Create object 2D properties
		Object2DProperties object2DProps = new Object2DProperties();
		object2DProps.setObjectTitleText("Transitional Probabilities");

		//Create chart2D properties
		Chart2DProperties chart2DProps = new Chart2DProperties();
		chart2DProps.setChartDataLabelsPrecision(-1);

		//Create legend properties
		LegendProperties legendProps = new LegendProperties();
		legendProps.setLegendExistence(false);

		//Create graph2D properties
		GraphChart2DProperties graphChart2DProps = new GraphChart2DProperties();
		String[] labelsAxisLabels = new String[results.size()];
		for(int i=0; i<results.size(); i++)
		{
			labelsAxisLabels[i] = ((ResultVO)results.elementAt(i)).getTransition();
			// Every occurrence of NEW becomes N, so a transition such as NEWxNEW is labelled NxN;
			// the pie chart shortens its keys the same way.
			labelsAxisLabels[i] = labelsAxisLabels[i].replaceAll("NEW", "N");
		}
		graphChart2DProps.setLabelsAxisLabelsTexts(labelsAxisLabels);
		graphChart2DProps.setLabelsAxisTitleText("Transition");
		graphChart2DProps.setNumbersAxisTitleText("Probability Value");
		graphChart2DProps.setGraphComponentsColoringByCat(true);
		graphChart2DProps.setGraphComponentsColorsByCat(new MultiColorsProperties());

		//Create graph properties
		GraphProperties graphProps = new GraphProperties();

		//Create dataset
		Dataset dataset = new Dataset(1,results.size(),1); //define dataset object
		// The dataset holds one set with one category per result and one value per category, so
		// result i is stored at position (0, i, 0) as a float.
		for(int i=0; i<results.size(); i++)
			dataset.set(0,i,0,(float)((ResultVO)results.elementAt(i)).getProbability());

		//Create multicolors properties
		MultiColorsProperties multiColorsProps = new MultiColorsProperties();

		//Bar chart
		chart2D = new LBChart2D();
		chart2D.setObject2DProperties(object2DProps);
		chart2D.setChart2DProperties(chart2DProps);
		chart2D.setLegendProperties(legendProps);
		chart2D.setGraphChart2DProperties(graphChart2DProps);
		chart2D.addGraphProperties(graphProps);
		chart2D.addDataset(dataset);
		chart2D.addMultiColorsProperties(multiColorsProps);
		// If the properties fail validation, validation is repeated with the library's debug flag
		// on.
		if(!chart2D.validate(false)) chart2D.validate(true);

		return chart2D;
	}

}
