/*
 * Builds and shows a bar chart of transition probabilities from a vector of ResultVO, split into
 * three colored series. The constructor stores its inputs, and init then derives the dataset, the
 * chart and the panel in that order. The frame is then sized, titled with the file name, centered
 * and shown. The dataset lists typical transitions first, then other transitions without "NEW",
 * then those containing "NEW", with that text shortened to "N".
 */
package gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.util.Vector;

import javax.swing.JFrame;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.ui.RefineryUtilities;

import vo.ResultVO;

/**
 * Transition Probabilities Distribution
 */
public class BarCharts extends JFrame {

	/**
	 * Elements are cast to ResultVO here and to String in typicalTransitions.
	 */
	private Vector results;
	private Vector typicalTransitions;
	private String fileToBeRead;

	private CategoryDataset dataset;
	private JFreeChart chart;
	private ChartPanel chartPanel;

	/**
	 * Series keys; the order in which each first appears in the dataset sets its series index,
	 * which createChart maps to blue, yellow and red. If no typical transition exists, atypical
	 * becomes index 0 and is drawn blue.
	 */
	final String series1 = "Typical Transitions";
	final String series2 = "Atypical Transitions";
	final String series3 = "\"NMS\" Transitions";

	/**
	 * Constructor: Creates and shows the chart frame.
	 */
	public BarCharts(Vector results, Vector typicalTransitions, String fileToBeRead){
		this.results = results;
		this.typicalTransitions = typicalTransitions;
		this.fileToBeRead = fileToBeRead;

		init();
		// init must come first because it creates chartPanel.
		setContentPane(chartPanel);

		this.setSize(1000, 600);
		this.setTitle(fileToBeRead);
		RefineryUtilities.centerFrameOnScreen(this);
		this.setVisible(true);
	}

	/**
	 * Initialises the chart.
	 */
	private void init() {

		this.dataset = createDataset();
		this.chart = createChart(this.dataset);
		this.chartPanel = new ChartPanel(this.chart);
		chartPanel.setPreferredSize(new Dimension(500, 270));
	}


	/**
	 * Creates the dataset.
	 * 
	 */
	private CategoryDataset createDataset() {

		// create the dataset...
		final DefaultCategoryDataset dataset = new DefaultCategoryDataset();
		
		// The three loop conditions are mutually exclusive and cover every transition, so each
		// result is added exactly once and j ends equal to results.size().
		String[] labelsAxisLabels = new String[results.size()];
		int j = 0;
		for (int i = 0; i < results.size(); i++){
			ResultVO resultVO = (ResultVO)results.elementAt(i);
			String trans = resultVO.getTransition();
			if (isTypicalTransition(trans, typicalTransitions)){
				labelsAxisLabels[j] = trans;
				// Adding the same series and transition key again replaces the earlier value, so a
				// repeated transition shows as one bar carrying its last probability.
				dataset.addValue(resultVO.getProbability(), series1, labelsAxisLabels[j]);
				j++;
			}
		}
		for (int i = 0; i < results.size(); i++){
			ResultVO resultVO = (ResultVO)results.elementAt(i);
			String trans = resultVO.getTransition();
			if (!isTypicalTransition(trans, typicalTransitions) && !trans.contains("NEW")){
				labelsAxisLabels[j] = trans;
				dataset.addValue(resultVO.getProbability(), series2, labelsAxisLabels[j]);
				j++;
			}
		}
		for (int i = 0; i < results.size(); i++){
			ResultVO resultVO = (ResultVO)results.elementAt(i);
			String trans = resultVO.getTransition();
			if (!isTypicalTransition(trans, typicalTransitions) && trans.contains("NEW")){ 
				// "NEW" is used as a regex here but has no special characters, so "NEW-a" becomes
				// "N-a".
				labelsAxisLabels[j] = trans.replaceAll("NEW", "N");
				dataset.addValue(resultVO.getProbability(), series3, labelsAxisLabels[j]);
				j++;
			}
		}
		return dataset;
	}

	/**
	 * Exact, case-sensitive string match against each typical transition; an empty list makes
	 * every transition non-typical.
	 */
	private boolean isTypicalTransition(String transition, Vector typicalTransitions) {
		for (int i = 0; i < typicalTransitions.size(); i++){
			String trans = (String)typicalTransitions.elementAt(i);
			if (transition.equals(trans)){
				return true;
			}
		}
		return false;
	}

	/**
	 * Creates the chart.
	 * 
	 * @param dataset  dataset.
	 * 
	 * @return The chart.
	 */
	private JFreeChart createChart(final CategoryDataset dataset) {

		// create the chart...
		final JFreeChart chart = ChartFactory.createBarChart(
				"Transition Probabilities Distribution", // chart title
				"Category", // domain axis label
				"Transition Probability", // range axis label
				dataset, // data
				PlotOrientation.VERTICAL, // orientation
				true, // include legend
				true, // tooltips?
				false // URLs?
		);

		// NOW DO SOME OPTIONAL CUSTOMISATION OF THE CHART...
		// set the background color for the chart...
		chart.setBackgroundPaint(Color.white);

		// get a reference to the plot for further customisation...
		final CategoryPlot plot = chart.getCategoryPlot();
		// White gridlines over the plot background.
		plot.setDomainGridlinePaint(Color.white);
		plot.setRangeGridlinePaint(Color.white);

		final NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();

		// disable bar outlines...
		final BarRenderer renderer = (BarRenderer) plot.getRenderer();
		renderer.setDrawBarOutline(false);
		// Start and end colors are the same, so each series gets a solid fill.
		final GradientPaint gp0 = new GradientPaint(0.0f, 0.0f, Color.blue, 0.0f, 0.0f, Color.blue);
		final GradientPaint gp1 = new GradientPaint(0.0f, 0.0f, Color.yellow, 0.0f, 0.0f, Color.yellow);
		final GradientPaint gp2 = new GradientPaint(0.0f, 0.0f, Color.red, 0.0f, 0.0f, Color.red);
		renderer.setSeriesPaint(0, gp0);
		renderer.setSeriesPaint(1, gp1);
		renderer.setSeriesPaint(2, gp2);

		// Only the range axis label uses this font; the domain axis label is blanked below.
		final Font LABEL_FONT = new Font("Arial", Font.BOLD, 25);
		rangeAxis.setLabelFont(LABEL_FONT);
		final CategoryAxis domainAxis = plot.getDomainAxis();
		domainAxis.setLabel("");
		// Category labels are rotated vertical so many transition names fit under the bars.
		domainAxis.setCategoryLabelPositions(CategoryLabelPositions.UP_90);
		domainAxis.setCategoryLabelPositionOffset(1);
		// Labels may be up to five times the category width before being shortened.
		domainAxis.setMaximumCategoryLabelWidthRatio(5.0f);
		domainAxis.setCategoryLabelPositionOffset(10);
		return chart;
	}
}
