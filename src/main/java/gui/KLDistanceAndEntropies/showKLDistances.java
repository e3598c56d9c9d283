/*
 * Measures how far each loaded file's transition probabilities diverge from those of the first
 * file, and shows the results as a line chart with one point per file. The constructor runs a
 * fixed sequence: it dumps the input to standard output, builds the axis labels, computes the
 * distances into a dataset, builds the chart, and wraps it in a panel. The static saveToFile and
 * draw methods render any given chart to a JPEG file and do not use the panel's state.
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

public class showKLDistances extends JPanel  {
		private JInternalFrame internalFrame;
		/**
		 * Elements are cast to KLDistanceVO. Element 0 is the reference distribution that every
		 * file, itself included, is compared against.
		 */
		private Vector allFiles;
		private String fileToBeRead;
		private Vector allSyllables;
		
		
		private HSSFWorkbook workbook;
		private HSSFSheet sheet;
		private HSSFRow row;
		private HSSFCell excelCell;
		private int lastRowNum;
		private Vector allSheetData;
		
		
		/**
		 * Category labels indexed in step with allFiles, so the distance for allFiles[j] is
		 * plotted under labelsAxisLabels[j].
		 */
		private String[] labelsAxisLabels;
		private DefaultCategoryDataset dataSet;
		
		/**
		 * Sole row key of the dataset; every point belongs to this one series.
		 */
		private String series = "K-L";
		private JFreeChart chart;
		private CategoryPlot plot;
		private NumberAxis rangeAxis;
		private LineAndShapeRenderer renderer;
		private ChartPanel chartPanel;
		
		
	/**
	 * init must run before populateChart, because createDataSet reads labelsAxisLabels by index.
	 */
	public showKLDistances(JInternalFrame internalFrame, Vector allFiles, Vector allSyllables, String fileToBeRead) {
		this.internalFrame = internalFrame;
		this.allFiles = allFiles;
		this.fileToBeRead = fileToBeRead;
		this.allSyllables = allSyllables;
		printKLDataToTest();
		init();
		populateChart();
		add(guiPanel());
	}
	
	
	/**
	 * Prints each file name, followed by one line per transition with its probability, to standard
	 * output.
	 */
	private void printKLDataToTest() {
		for (int i=0; i<allFiles.size(); i++) {
			KLDistanceVO klDistanceVO = (KLDistanceVO)allFiles.elementAt(i);
			String fileName = klDistanceVO.getFileName();
			Vector transitionsWithProbabilities = klDistanceVO.getTransitionsWithProbabilities();
			System.out.println(fileName);
			for (int j=0; j<transitionsWithProbabilities.size(); j++) {
				TransitionWithProbability transitionWithProbability = (TransitionWithProbability)transitionsWithProbabilities.elementAt(j);
				System.out.println(transitionWithProbability.getTransition()+"    "+transitionWithProbability.getProbability());
			}
		}
		
	}
	
	
	private void init() {
	
		
		labelsAxisLabels = new String[allFiles.size()];
		for (int i=0; i<allFiles.size(); i++) {
			labelsAxisLabels[i] = ((KLDistanceVO)allFiles.elementAt(i)).getFileName();
		}
		
		
	}
	
	
	
	/**
	 * For file j, sums p * log2(p / q) over the reference transitions, where p is the reference
	 * probability and q is file j's probability for the same transition string. Comparing element
	 * 0 with itself gives log2(1) = 0 for each term, so its distance is 0 when its transitions are
	 * distinct.
	 */
	private DefaultCategoryDataset createDataSet() {
		
		dataSet = new DefaultCategoryDataset();
		
		
		
		double[] klDistances;
		boolean flag = false;
		
		// An empty allFiles makes Vector.elementAt throw ArrayIndexOutOfBoundsException here.
		KLDistanceVO mainKLDistanceVO = (KLDistanceVO)allFiles.elementAt(0);
		Vector mainTransWithProbs = mainKLDistanceVO.getTransitionsWithProbabilities();
		
		
		klDistances = new double[allFiles.size()];

		for (int p=0; p<klDistances.length; p++) {
			klDistances[p] = 0d;
		}
		

		
		for (int j=0; j<allFiles.size(); j++) {
			KLDistanceVO tempKLDistanceVO = (KLDistanceVO)allFiles.elementAt(j);
			Vector tempTransWithProbs = tempKLDistanceVO.getTransitionsWithProbabilities();
			
			for (int i=0; i<mainTransWithProbs.size(); ) {
				flag = false;
				TransitionWithProbability mainTransitionWithProbability = (TransitionWithProbability)mainTransWithProbs.elementAt(i);
				String mainTransition = mainTransitionWithProbability.getTransition();
				double mainProbability = mainTransitionWithProbability.getProbability();
				
				for (int k=0; k<tempTransWithProbs.size(); k++) {
					TransitionWithProbability tempTransitionWithProbability = (TransitionWithProbability)tempTransWithProbs.elementAt(k);
					String tempTransition = tempTransitionWithProbability.getTransition();
					double tempProbability = tempTransitionWithProbability.getProbability();
					
					// Matching is by exact string equality. A transition listed twice in file j
					// adds its term twice.
					if (mainTransition.equals(tempTransition)) {
						flag = true;
						// Dividing p by q and then dividing by ln 2 gives log base 2, so the
						// distance is measured in bits.
						double quantity = mainProbability / tempProbability;
						klDistances[j] += (mainProbability * (Math.log(quantity) / Math.log(2)));
						
					}
						
					
				}
				
				// Example: the reference has A = 0.5 and B = 0.5, and file j has only A = 0.25.
				// The A term is 0.5 * log2(2) = 0.5. The B term uses q = 0.00001, giving 0.5 *
				// log2(50000) ≈ 7.80. The total is about 8.30.
				if (!flag) { // taking the probability as 0.00001
					klDistances[j] += (mainProbability * (Math.log(mainProbability / 0.00001) / Math.log(2)));
				}
				i++;
			}
			
			// The value is stored only after all reference transitions have been summed for file
			// j.
			dataSet.addValue(klDistances[j],series,labelsAxisLabels[j]);
			
		}
		
		
		
		
		return dataSet;
	}
	
	
	private void populateChart() {

		dataSet = createDataSet();


		// The legend flag is true but the legend is removed below. Tooltips are on and URLs are
		// off.
		chart = ChartFactory.createLineChart("K-L Distance Analysis",
				"Target", "K-L Distance",dataSet,
				PlotOrientation.VERTICAL, true, true, false);

		// NOW DO SOME OPTIONAL CUSTOMIZATION OF THE CHART...

		plot = (CategoryPlot) chart.getPlot();
		plot.setDomainGridlinesVisible(true); // VERTICAL LINES
		plot.setRangeGridlinesVisible(true); // HORIZONTAL LINES
		chart.removeLegend();
		

		rangeAxis = (NumberAxis) plot.getRangeAxis();
		// Keeps zero on the y axis, so the 0 distance of the reference file stays visible.
		rangeAxis.setAutoRangeIncludesZero(true);
		rangeAxis.setLabelFont(new Font("Sans Serif", Font.BOLD, 15));
		rangeAxis.setTickLabelFont(new Font("Sans Serif", Font.BOLD, 10));
		
		
		CategoryAxis domainAxis = plot.getDomainAxis(); // X AXIS
		domainAxis.setLabelFont(new Font("Sans Serif", Font.BOLD, 15));
		domainAxis.setTickLabelFont(new Font("Sans Serif", Font.BOLD, 10));
	

		// FIRST, GET A REFERENCE TO THE RENDERER THAT DICTATES HOW THE CHART WILL BE DRAWN.
		renderer = (LineAndShapeRenderer) plot.getRenderer();

		renderer.setShapesVisible(true);
		renderer.setPaint(Color.blue);
		renderer.setDrawOutlines(true);
		// Fill paint is used only because useFillPaint is enabled, which gives red shapes on a
		// blue line.
		renderer.setUseFillPaint(true);
		renderer.setFillPaint(Color.red);

		// Labels each point with its numeric distance.
		renderer.setItemLabelGenerator(new StandardCategoryItemLabelGenerator());
		renderer.setItemLabelsVisible(true);


		chartPanel = new ChartPanel(chart);
		// Sized to fit inside the 900 by 700 panel returned by guiPanel.
		chartPanel.setPreferredSize(new Dimension(880, 600));
        
	}
	
	private JPanel guiPanel () {
		// The anonymous subclass fixes the preferred size whatever the content.
		JPanel mainPanel = new JPanel() {
			public Dimension getPreferredSize() {
				return new Dimension(900, 700);
				}
		};
		
		mainPanel.add(chartPanel);
		
		return mainPanel;
	}
	
	
	/**
	 * create the JPEG output file
	 * @param chart The chart to be written to the file
	 * @param aFileName The name of the file to write
	 * @param width The width of the output image
	 * @param height The height of the output image
	 * @param quality The value of the image quality to be produced
	 */
	public static void saveToFile(JFreeChart chart, String aFileName, int width, int height, double quality) throws FileNotFoundException, IOException {
		// The chart is rendered first, so a rendering failure stops before the output file is
		// created.
		BufferedImage img = draw(chart, width, height);
		FileOutputStream fos = new FileOutputStream(aFileName);
		JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(fos);
		JPEGEncodeParam param = encoder.getDefaultJPEGEncodeParam(img);
		// The cast narrows quality to float. The true flag asks the encoder to force baseline
		// quantization tables.
		param.setQuality((float) quality, true);
		try {
			encoder.encode(img, param);
		} finally {
			fos.close();
		}
	}
	

	protected static BufferedImage draw(JFreeChart chart, int width, int height) {
    	// TYPE_INT_RGB has no alpha channel, which JPEG cannot store.
    	BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
    	Graphics2D g2 = img.createGraphics();
    	// The chart lays itself out into the whole image area starting at the origin.
    	chart.draw(g2, new Rectangle2D.Double(0, 0, width, height));
    	g2.dispose();
    	return img;
	}
		
}
