package gui;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.FastScatterPlot;
import org.jfree.ui.RectangleEdge;

/**
 * Internal-frame panel that plots two numeric columns of the first sheet of an Excel file against
 * each other, shows the value under a click and saves the chart as a JPEG.
 */
public class SimpleScatterPlot extends JPanel
{
	private JInternalFrame internalFrame;
	private JButton save;
	private JButton close;
	private String fileToBeRead;
	private int index1, index2;
	private String feature1, feature2;
	private JLabel  valueLabel;
	private NumberAxis domainAxis;
	private NumberAxis rangeAxis;
	private FastScatterPlot plot;
	private JFreeChart chart;
	private ChartPanel panel;
	private float[][] data;
	
	public SimpleScatterPlot(JInternalFrame internalFrame, String fileToBeRead, int index1, int index2, String feature1, String feature2)
	{
		this.internalFrame = internalFrame;
		this.fileToBeRead = fileToBeRead;
		this.index1 = index1;
		this.index2 = index2;
		this.feature1 = feature1;
		this.feature2 = feature2;
		// init() must run before guiPanel(). It reads data and creates save, close and valueLabel,
		// and guiPanel() places these and passes data to the plot.
		init();
		add(guiPanel());
	}
	
	/**
	 * Create the whole GUI
	 */
	private JPanel guiPanel()
	{
		/* The main graph component panel */
		JPanel mainPanel = new JPanel()
		{
			public Dimension getPreferredSize()
			{
				return new Dimension (800, 655);
			}
		};
		
		/* The plot itself that will display the data graphically */
		domainAxis = new NumberAxis(feature1);
		// The axes fit the data range instead of being stretched to include zero.
		domainAxis.setAutoRangeIncludesZero(false);
		domainAxis.setLabelFont(new Font("Sans Serif", Font.BOLD, 15));
		domainAxis.setTickLabelFont(new Font("Sans Serif", Font.BOLD, 12));
		
		rangeAxis = new NumberAxis(feature2);
		rangeAxis.setAutoRangeIncludesZero(false);
		rangeAxis.setLabelFont(new Font("Sans Serif", Font.BOLD, 15));
		rangeAxis.setTickLabelFont(new Font("Sans Serif", Font.BOLD, 12));

		// Row 0 of data holds the x values and row 1 the y values. It is still null if reading the
		// file failed.
		plot = new FastScatterPlot(data, domainAxis, rangeAxis);
		chart = new JFreeChart(feature1 + " V.S. " + feature2, plot);
		chart.getRenderingHints().put(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
		
		panel = new ChartPanel(chart, true);
		// With no popup menu, the Save button is the only way to export the chart.
		panel.setPopupMenu(null);
		panel.setFont(new Font("Serif", Font.ITALIC, 14));
		panel.setPreferredSize(new Dimension(790, 580));
		panel.setMouseZoomable(false);
        panel.setPopupMenu(null);
        // Within these limits the chart is redrawn at the panel's size. Outside them it is drawn
        // at the limit and scaled.
        panel.setMinimumDrawHeight(10);
        panel.setMaximumDrawHeight(2000);
        panel.setMinimumDrawWidth(20);
        panel.setMaximumDrawWidth(2000);       
        
		/* The mouse listener to get the X, Y value of the point the user clicks */
		panel.addMouseListener(new GraphMouseListener());
		
		JPanel clicksPanel = new JPanel()
		{
			public Dimension getPreferredSize()
			{
				return new Dimension (400, 60);
			}
		};
		clicksPanel.setBorder(BorderFactory.createTitledBorder("Click on the graph on a dot to see its value"));
		clicksPanel.add(valueLabel);
		
		mainPanel.add(panel);
		mainPanel.add(Box.createRigidArea(new Dimension(790, 5)));
		mainPanel.add(save);
		mainPanel.add(clicksPanel);
		mainPanel.add(close);
				
		return mainPanel;
	}
	
	private void init()
	{
		/* The button that will dispose this internal frame */
		close = new JButton("Close Window");
		close.setFont(new Font("SansSerif", Font.BOLD, 13));
		close.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				internalFrame.dispose();
			}
		});
		
		/* The button for saving the graph to a file */
		save = new JButton("Save Graph...");
		save.setFont(new Font("SansSerif", Font.BOLD, 13));
		save.addActionListener(new ActionListener ()
		{
		    public void actionPerformed(ActionEvent e) 
		    {
	            JFileChooser jfc = new JFileChooser();
	            int result = jfc.showSaveDialog(SimpleScatterPlot.this);
	            // Any result other than cancel goes on to save.
	            if (result != JFileChooser.CANCEL_OPTION) 
	            {
	                String fileToBeWritten = jfc.getSelectedFile().getPath();
	                // ".jpg" is always appended, so "C:\temp\plot" becomes "C:/temp/plot.jpg", and
	                // a name already ending in ".jpg" gets it twice.
	                fileToBeWritten = fileToBeWritten.replace('\\', '/');
	                fileToBeWritten += ".jpg";
	                try
	                {
	                	// The image size matches the chart panel's preferred size.
	                	saveToFile(chart, fileToBeWritten, 790, 580, 1.0);
	                }catch (Exception exc)
	                {
	                	exc.printStackTrace();
	                	JOptionPane.showMessageDialog(null, "Can't save the graph to " + fileToBeWritten + "!\n" + exc, "Error Saving Graph", JOptionPane.ERROR_MESSAGE);
	                }
	            }
	      	}
		});
		
		/* The label to be updated with the user click */
		valueLabel = new JLabel ("(" + feature1 + ", " + feature2 + ") :");
		
		/* Read the data from the excel file */
		try
		{
			HSSFWorkbook workbook = new HSSFWorkbook(new FileInputStream (fileToBeRead));
			HSSFSheet sheet = workbook.getSheetAt(0);
			int lastRowNum = sheet.getLastRowNum();
			// Rows 4..lastRowNum hold data, which is lastRowNum - 3 values. For example,
			// lastRowNum 10 gives rows 4 to 10, which is 7 values. A lastRowNum below 3 gives a
			// negative size, and data stays null.
			data = new float[2][lastRowNum - 3];
			for (int i = 4 ; i <= lastRowNum ; i++)//read the data except the features headers and the 3 rows: file name, index, id
			{
				// A missing row, a missing cell or a non-numeric cell throws. Reading stops there,
				// the entries not yet reached stay 0 and the user is told.
				HSSFRow row = sheet.getRow(i);
				HSSFCell firstFeatureExcelCell = row.getCell((short)index1);
				HSSFCell secondFeatureExcelCell = row.getCell((short)index2);
				// Values are narrowed to float, the type FastScatterPlot takes.
				float firstFeature = (float)firstFeatureExcelCell.getNumericCellValue();
				float secondFeature = (float)secondFeatureExcelCell.getNumericCellValue();
				data[0][i - 4] = firstFeature;
				data[1][i - 4] = secondFeature;
			}
		}catch (Exception e)
		{
			System.err.println("Error in populating data!");
			JOptionPane.showMessageDialog(null, "Can't read the data of " + fileToBeRead + "!\n" + e, "Error Reading File", JOptionPane.ERROR_MESSAGE);
		}		
	}
	
	/**
	 * A class to hold the listeners
	 */
	private class GraphMouseListener implements MouseListener, MouseMotionListener
	{
		Rectangle2D area;
		double xValue, yValue;
		/**
		 * Rounds clicked values to at most three decimals: formatting then parsing 12.34567 gives
		 * 12.346. If parsing fails, the unrounded values are shown.
		 */
		DecimalFormat df = new DecimalFormat("#########.###");
		
		public void mouseClicked(MouseEvent e)
		{
			// Mouse coordinates are in screen space, so the screen data area is used. The edges
			// passed below must match where each axis is drawn.
			area = panel.getScreenDataArea();
	        xValue = domainAxis.java2DToValue (e.getX(), area, RectangleEdge.BOTTOM);
	        yValue = rangeAxis.java2DToValue (e.getY(), area, RectangleEdge.LEFT);
	        try
	        {
	        	xValue = df.parse(df.format(xValue)).doubleValue();
	        	yValue = df.parse(df.format(yValue)).doubleValue();
	        	System.out.println("(" + xValue + ", " + yValue + ")");
	        }catch (Exception e1) {}
	        valueLabel.setText ("(" + feature1 + ", " + feature2 + ") : (" + xValue + ", " + yValue + ")");
		}

		public void mouseDragged(MouseEvent e) {}

		public void mouseEntered(MouseEvent e) {}

		public void mouseExited(MouseEvent e) {}

		public void mouseMoved(MouseEvent e) {}

		public void mousePressed(MouseEvent e) {}

		public void mouseReleased(MouseEvent e) {}
	}
	
	/** 
	 * A method to do all the work to save to file!
	 * @param chart
	 * the chart to be saved
	 * @param aFileName
	 * the name of the target file (e.g., c:\temp\chart.jpg)
	 * @param width
	 * the bitmap width (in pixels)
	 * @param height
	 * the bitmap height (in pixels)
	 * @param quality
	 * the quality setting (1 means 'max', 0.0f means 'min', 0.75f is default)
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	public static void saveToFile(JFreeChart chart, String aFileName, int width, int height, double quality) throws FileNotFoundException, IOException
	{
		// The chart is rendered off screen, so the saved size does not depend on the panel's
		// current size.
		BufferedImage img = draw(chart, width, height);
		FileOutputStream fos = new FileOutputStream(aFileName);
		JPEGImageEncoder encoder2 = JPEGCodec.createJPEGEncoder(fos);
		JPEGEncodeParam param2 = encoder2.getDefaultJPEGEncodeParam(img);
		// The second argument forces baseline JPEG tables.
		param2.setQuality((float)quality, true);
		try
		{
			encoder2.encode(img, param2);
		}
		finally
		{
			fos.close();
		}
	}
	
	 /**
     * Draws the chart
     * @return BufferedImage
     */
    protected static BufferedImage draw(JFreeChart chart, int width, int height) 
    {
        // The image is RGB with no alpha, since JPEG has no transparency.
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g2 = img.createGraphics();
        chart.draw(g2, new Rectangle2D.Double(0, 0, width, height));
        // The graphics context is released once drawing is done.
        g2.dispose();
        return img;
    }
}
