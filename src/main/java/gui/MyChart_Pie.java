/*
 * Shows the transition probabilities as a slowly turning pie chart in a window. The constructor
 * builds a dataset from the ResultVO list through createDataset and wraps it in a chart without a
 * legend. It then styles the plot and starts a Rotator timer that keeps changing the plot's start
 * angle. Slice sizes come from probabilities scaled to percent, while labels show each slice's
 * share of the pie total.
 */
package gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.NumberFormat;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.Timer;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.labels.StandardPieSectionLabelGenerator;
import org.jfree.chart.plot.PiePlot;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.general.PieDataset;

import vo.ResultVO;

/**
 * Pie chart of the transitional probabilities.
 */
public class MyChart_Pie extends JFrame
{
	private String fileToBeRead;
	private Vector results;

	public MyChart_Pie(Vector results, String fileToBeRead)
	{
		this.results = results;
		this.fileToBeRead = fileToBeRead;
		
        // create a dataset...
        PieDataset data = createDataset(results.size());

        // create a chart...
        JFreeChart chart = ChartFactory.createPieChart(
            "Transitional Probabilities",   // chart title
            data,           // data
            false,           // include legend
            true, 
            false
        );

        chart.setBackgroundPaint(new Color(222, 222, 255));

        PiePlot plot = (PiePlot) chart.getPlot();
        plot.setBackgroundPaint(Color.white);
        plot.setCircular(true);
        // Labels use the section key and its percentage of the dataset total ({2}), not the raw
        // value; slices of 20 and 60 read as 25% and 75% whatever the probabilities sum to.
        plot.setLabelGenerator(new StandardPieSectionLabelGenerator(
   		        "{0} = {2}", NumberFormat.getNumberInstance(), 
		        NumberFormat.getPercentInstance()));  
        plot.setNoDataMessage("No data available");

        ChartPanel chartPanel = new ChartPanel(chart);
        chartPanel.setPreferredSize(new Dimension(500, 270));
        setContentPane(chartPanel);

        // The timer starts before the frame is shown and fires on the Swing event thread, so the
        // plot is updated there.
        new Rotator(plot).start();
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				dispose();
			}
		} );        
        
		setTitle("Probabilities Bar Chart for file: " + fileToBeRead);
		pack();
		show();
        

	}
	
    /**
     * Creates the dataset from the results, as percentages per transition.
     */
    private PieDataset createDataset(int sections) 
    {
        DefaultPieDataset result = new DefaultPieDataset();
        for(int i=0; i<sections; i++)
        {
        	String transition = ((ResultVO)results.elementAt(i)).getTransition();
        	transition = transition.replaceAll("NEW", "N");
            // The probability is scaled to percent, e.g. 0.25 becomes 25.0; if two transitions map
            // to the same key after shortening, setValue replaces the earlier value, so they share
            // one slice.
            result.setValue(transition,(float)((ResultVO)results.elementAt(i)).getProbability()*100);
        }

        return result;
    }

    /**
     * Timer that rotates the pie chart one degree per tick.
     */
    static class Rotator extends Timer implements ActionListener 
    {

        /** The plot. */
        private PiePlot plot;

        /** The angle. */
        private int angle = 270;

        /**
         * Constructor.
         *
         * @param plot  the plot.
         */
        Rotator(final PiePlot plot) 
        {

            // Fires every 100 ms with no listener yet; at one degree per tick a full turn takes 36
            // seconds.
            super(100, null);
            this.plot = plot;
            addActionListener(this);

        }

        /**
         * Modifies the starting angle.
         *
         * @param event  the action event.
         */
        public void actionPerformed(final ActionEvent event) {
            this.plot.setStartAngle(this.angle);
            this.angle = this.angle + 1;
            // Wraps the angle back to 0 so it stays within 0 to 359, starting from 270 on the
            // first tick.
            if (this.angle == 360) this.angle = 0;
        }

    }

}
