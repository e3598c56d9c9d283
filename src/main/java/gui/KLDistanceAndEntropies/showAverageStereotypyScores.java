/*
 * Draws a line chart of three average scores per file, with one category per file name and one
 * series per score. The constructor runs init to collect the file names as labels, then
 * populateChart to build the dataset, chart and ChartPanel, then wraps that panel in a fixed-size
 * container. allAverageScores must line up with allFiles by index: entry j is a Vector whose
 * elements 0, 1 and 2 are Doubles for linearity, consistency and stereotypy of file j. It may hold
 * fewer entries than allFiles, but never more.
 */
package gui.KLDistanceAndEntropies;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.util.Vector;

import javax.swing.JInternalFrame;
import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.labels.StandardCategoryItemLabelGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.LineAndShapeRenderer;
import org.jfree.data.category.DefaultCategoryDataset;

public class showAverageStereotypyScores extends JPanel{
	private JInternalFrame internalFrame;
	private Vector allAverageScores, allFiles;
	private String labelsAxisLabels[];
	
	private DefaultCategoryDataset dataSet;	
	private String series1 = "Average Linearity Score";
	private String series2 = "Average Consistency Score";
	private String series3 = "Average Stereotypy Score";
	
	private JFreeChart chart;
	private CategoryPlot plot;
	private NumberAxis rangeAxis;	
	private LineAndShapeRenderer renderer;
	private ChartPanel chartPanel;

	
	/**
	 * init must run before populateChart, because createDataSet looks up labelsAxisLabels by index
	 * to name each category.
	 */
	public showAverageStereotypyScores(JInternalFrame internalFrame, Vector allFiles, Vector allAverageScores){		
		this.internalFrame = internalFrame;
		this.allFiles = allFiles;
		this.allAverageScores = allAverageScores;
		init();
		populateChart();
		add(guiPanel());
	}//constructor
	
	private void init(){
		//axis labels
		labelsAxisLabels = new String[allFiles.size()];
		// Label i is the file name of the i-th KLDistanceVO; every element of allFiles must be
		// one, or the cast throws ClassCastException.
		for(int i = 0; i<allFiles.size(); i++){
			labelsAxisLabels[i] = ((KLDistanceVO)allFiles.elementAt(i)).getFileName();
		}
		
	}//init
	
	private DefaultCategoryDataset createDataSet(){
		dataSet = new DefaultCategoryDataset();
		//one value per series for each file
		for(int j = 0; j<allAverageScores.size(); j++){
			Vector averageScores = (Vector)allAverageScores.elementAt(j);
			// Each cast unboxes a Double; an element of another type throws ClassCastException and
			// a null one throws NullPointerException.
			double averageLinearity = (Double) averageScores.elementAt(0);
			double averageConsistency = (Double) averageScores.elementAt(1);
			double averageStereotypy = (Double) averageScores.elementAt(2);
			
			// Values are keyed by series name and file name, so two files with the same name share
			// one category, and the later file's values replace the earlier ones.
			dataSet.addValue(averageLinearity, series1, labelsAxisLabels[j]);
			dataSet.addValue(averageConsistency, series2, labelsAxisLabels[j]);
			dataSet.addValue(averageStereotypy, series3, labelsAxisLabels[j]);
			
		}		
		
		return dataSet;
	}//createDataSet
	
	private void populateChart(){
		dataSet = createDataSet();
		
		// The three flags turn on the legend and tooltips and turn off URLs; the legend is kept
		// here to tell the three series apart.
		chart = ChartFactory.createLineChart("Average Scores", "Target", "Score", dataSet, PlotOrientation.VERTICAL, true, true, false);	
		plot = (CategoryPlot)chart.getPlot();
		plot.setDomainGridlinesVisible(true);
		plot.setRangeGridlinesVisible(true);			
		
		rangeAxis = (NumberAxis) plot.getRangeAxis();
		// With zero included, the automatic range always starts at or below 0, so small
		// differences between scores show less height.
		rangeAxis.setAutoRangeIncludesZero(true);
		rangeAxis.setLabelFont(new Font("Sans Serif", Font.BOLD, 15));
		rangeAxis.setTickLabelFont(new Font("Sans Serif", Font.BOLD, 10));
		
		CategoryAxis domainAxis = plot.getDomainAxis();
		domainAxis.setLabelFont(new Font("Sans Serif", Font.BOLD, 15));
		domainAxis.setTickLabelFont(new Font("Sans Serif", Font.BOLD, 10));		
		
		renderer = (LineAndShapeRenderer) plot.getRenderer();
		renderer.setShapesVisible(true);
		renderer.setDrawOutlines(true);
		renderer.setUseFillPaint(true);
		renderer.setFillPaint(Color.red);
		// Item labels print each point's value next to its shape on the chart.
		renderer.setItemLabelGenerator(
				  new StandardCategoryItemLabelGenerator());
		renderer.setItemLabelsVisible(true);
		
		chartPanel = new ChartPanel(chart);
		chartPanel.setPreferredSize(new Dimension(880, 600));		
		chartPanel.setFillZoomRectangle(true);
		// Zooming works on both axes by dragging a rectangle, which is filled while drawn.
		chartPanel.setMouseZoomable(true, true);	

		}//populateChart
	
	private JPanel guiPanel(){
		// The 900x700 preferred size leaves a margin around the 880x600 chart panel.
		JPanel mainPanel = new JPanel(){
			public Dimension getPreferredSize(){
				return new Dimension(900,700);
			}
		};				
		mainPanel.add(chartPanel);		
		return mainPanel;
	}//guiPanel
}//class
