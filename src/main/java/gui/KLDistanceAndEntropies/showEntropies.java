/*
 * Plots the Shannon entropy, in bits, of each file's transition probabilities as a single-series
 * line chart with one category per file name. The constructor runs init to take the labels from
 * the KLDistanceVO list, then populateChart, which calls createDataSet to sum each file's
 * TransitionWithProbability entries, and then places the ChartPanel in a fixed-size container. The
 * static saveToFile and draw methods render a given chart to an RGB image and write it as a JPEG
 * file.
 */
package gui.KLDistanceAndEntropies;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JInternalFrame;
import javax.swing.JPanel;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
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

public class showEntropies extends JPanel{
	private JInternalFrame internalFrame;
	private Vector allFiles;
	private String fileToBeRead;
	private Vector allSyllables;
	
	private HSSFWorkbook workbook;
	private HSSFSheet sheet;
	private HSSFRow row;
	private HSSFCell excelCell;			
	private int lastRowNum;
	private Vector allSheetData;
	private String labelsAxisLabels[];
	
	private DefaultCategoryDataset dataSet;	
	private String series = "K-L";
	
	private JFreeChart chart;
	private CategoryPlot plot;
	private NumberAxis rangeAxis;	
	private LineAndShapeRenderer renderer;
	private ChartPanel chartPanel;

	
	/**
	 * init must run first, because createDataSet labels each point with labelsAxisLabels[j].
	 */
	public showEntropies(JInternalFrame internalFrame, Vector allFiles, Vector allSyllables, String fileToBeRead){		
		this.internalFrame = internalFrame;
		this.allFiles = allFiles;
		this.fileToBeRead = fileToBeRead;
		this.allSyllables = allSyllables;
		init();
		populateChart();
		add(guiPanel());
	}//constructor
	
	private void init(){
		//axis labels
		labelsAxisLabels = new String[allFiles.size()];
		for(int i = 0; i<allFiles.size(); i++){
			labelsAxisLabels[i] = ((KLDistanceVO)allFiles.elementAt(i)).getFileName();
		}		
	}//init
	
	private DefaultCategoryDataset createDataSet(){
		dataSet = new DefaultCategoryDataset();
		// One accumulator per file, indexed the same way as allFiles and labelsAxisLabels.
		double entropies[] = new double[allFiles.size()];
		
		for(int p = 0; p<entropies.length; p++){
			entropies[p] = 0.0;
		}
		
		//go through files and get transitions with probabilities and compute entropy
		for(int j = 0; j<allFiles.size(); j++){
			KLDistanceVO klDistanceVO = (KLDistanceVO)allFiles.elementAt(j);
			// This Vector must be set and non-null for every file, or size() throws
			// NullPointerException; an empty Vector gives an entropy of 0.
			Vector transWithProbs = klDistanceVO.getTransitionsWithProbabilities();
			//compute entropy
			for(int i = 0; i<transWithProbs.size(); i++){
				TransitionWithProbability transitionWithProbability = (TransitionWithProbability) transWithProbs.elementAt(i);
				transitionWithProbability.getTransition();
				double probability = transitionWithProbability.getProbability();			
				// H = -sum p*log2(p), with log2 taken as ln(p)/ln(2). For example, four
				// transitions of p=0.25 give 4 * 0.25 * 2 = 2.0 bits. A probability of 0 adds
				// nothing, since p*log2(p) tends to 0.
				if(probability > 0)
					entropies[j] -= probability * ((Math.log(probability))/(Math.log(2)));
			}//for
			
			// Each file's point is added only once its sum over all transitions is complete.
			dataSet.addValue(entropies[j], series, labelsAxisLabels[j]);
		}	
		return dataSet;
	}//createDataSet
	
	private void populateChart(){
		dataSet = createDataSet();
		
		chart = ChartFactory.createLineChart("Entropy Analysis", "Target", "Entropy", dataSet, PlotOrientation.VERTICAL, true, true, false);	
		plot = (CategoryPlot)chart.getPlot();
		plot.setDomainGridlinesVisible(true);
		plot.setRangeGridlinesVisible(true);
		// There is only one series, so the legend is removed.
		chart.removeLegend();
		
		rangeAxis = (NumberAxis) plot.getRangeAxis();
		// Setting a fixed range turns auto-ranging off, so the axis stays at 2.0 to 4.5 and
		// entropies outside that band are drawn outside the visible plot area.
		rangeAxis.setRange(2.0, 4.5);
		rangeAxis.setAutoRangeIncludesZero(true);
		rangeAxis.setLabelFont(new Font("Sans Serif", Font.BOLD, 15));
		rangeAxis.setTickLabelFont(new Font("Sans Serif", Font.BOLD, 10));
		
		CategoryAxis domainAxis = plot.getDomainAxis();
		domainAxis.setLabelFont(new Font("Sans Serif", Font.BOLD, 15));
		domainAxis.setTickLabelFont(new Font("Sans Serif", Font.BOLD, 10));
		
		
		renderer = (LineAndShapeRenderer) plot.getRenderer();
		renderer.setShapesVisible(true);
		// Lines are painted blue, while the point shapes are filled red through the fill paint.
		renderer.setPaint(Color.blue);
		renderer.setDrawOutlines(true);
		renderer.setUseFillPaint(true);
		renderer.setFillPaint(Color.red);
		renderer.setItemLabelGenerator(
				  new StandardCategoryItemLabelGenerator());
		// Each point shows its entropy value as a label.
		renderer.setItemLabelsVisible(true);
		
		chartPanel = new ChartPanel(chart);
		chartPanel.setPreferredSize(new Dimension(880, 600));		
		chartPanel.setFillZoomRectangle(true);
		chartPanel.setMouseZoomable(true, true);				
	}//populateChart
	
	private JPanel guiPanel(){
		JPanel mainPanel = new JPanel(){
			public Dimension getPreferredSize(){
				return new Dimension(900,700);
			}
		};				
		mainPanel.add(chartPanel);		
		return mainPanel;
	}//guiPanel
	
	//This method uses com.sun.image.codec.jpeg.JPEGCodec;
	public static void saveToFile(JFreeChart chart, String aFileName, int width, int height, double quality) throws FileNotFoundException, IOException { 	 
        BufferedImage img = draw(chart, width, height); 	 
        FileOutputStream fos = new FileOutputStream(aFileName); 	 
        JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(fos); 	 
        JPEGEncodeParam param = encoder.getDefaultJPEGEncodeParam(img); 	 
        // The true flag forces baseline quantization tables, so the output stays a baseline JPEG
        // at any quality.
        param.setQuality((float) quality, true); 	 
        encoder.encode(img, param);         
        fos.close(); 	 
    }
	
    /**
     * Fills the whole width x height rectangle with the chart on an opaque RGB image; the
     * Graphics2D is disposed to release its resources before the image is returned.
     */
    protected static BufferedImage draw(JFreeChart chart, int width, int height) { 	
        BufferedImage img = new BufferedImage(width , height , BufferedImage.TYPE_INT_RGB); 	 
        Graphics2D g2 = img.createGraphics(); 	 
        chart.draw(g2, new Rectangle2D.Double(0, 0, width, height)); 	 
        g2.dispose(); 	 
        return img; 	 
    }

}//class
