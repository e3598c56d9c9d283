/*
 * Shows a scatter plot of two numeric columns from the first sheet of an Excel workbook, with
 * buttons to save the chart as a JPEG or close the frame. The constructor stores the file, the
 * column indices and the axis names, and init creates both buttons and reads the x and y values
 * into data. guiPanel then builds the FastScatterPlot from that array and lays out chart and
 * buttons. The Save button renders the chart through the static saveToFile and draw methods.
 */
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
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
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

public class ViewScatterPlotPolygon extends JPanel{
	private JInternalFrame internalFrame;
	private JButton save, close;
	private String fileToBeRead;
	private int index1, index2;
	private String feature1, feature2;
	private NumberAxis domainAxis, rangeAxis;
	private FastScatterPlot plot;
	private JFreeChart chart;
	private ChartPanel panel;
	private float data [][];
	
	public ViewScatterPlotPolygon(JInternalFrame internalFrame, String fileToBeRead, int index1, int index2, String feature1, String feature2){
		this.internalFrame = internalFrame;
		this.fileToBeRead = fileToBeRead;
		this.index1 = index1;
		this.index2 = index2;
		this.feature1 = feature1;
		this.feature2 = feature2;
		// init must run before guiPanel: guiPanel adds the save and close buttons and passes data
		// to the plot, and all three are created only in init.
		init();
		add(guiPanel());
	}//constructor

	private JPanel guiPanel(){
		JPanel mainPanel = new JPanel(){
			public Dimension getPreferredSize(){
				return new Dimension(800,655);
			}
		};		
		// Axis titles are the feature names, and zero is left out of the auto range so each axis
		// fits the spread of its data.
		domainAxis = new NumberAxis(feature1);
		domainAxis.setAutoRangeIncludesZero(false);		
		domainAxis.setLabelFont(new Font("Sans Serif", Font.BOLD, 15));
		domainAxis.setTickLabelFont(new Font("Sans Serif", Font.BOLD, 12));
		
		rangeAxis = new NumberAxis(feature2);
		rangeAxis.setAutoRangeIncludesZero(false);		
		rangeAxis.setLabelFont(new Font("Sans Serif", Font.BOLD, 15));
		rangeAxis.setTickLabelFont(new Font("Sans Serif", Font.BOLD, 12));
		
		// FastScatterPlot takes a float[2][n] array: row 0 holds the x values and row 1 the y
		// values.
		plot = new FastScatterPlot(data, domainAxis, rangeAxis);		
		chart = new JFreeChart(feature1+" V.S. "+feature2, plot);	
		// Antialiasing smooths the drawn points and text.
		chart.getRenderingHints().put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		
		// The true argument makes the panel draw into an off-screen buffer.
		panel = new ChartPanel(chart, true);
		panel.setPopupMenu(null);
		panel.setFont(new Font(Font.SERIF, Font.ITALIC, 14));
		panel.setPreferredSize(new Dimension(790, 580));
		// With no popup menu and mouse zooming off, the panel only displays the chart.
		panel.setMouseZoomable(false);
		panel.setPopupMenu(null);
		// Between these limits the chart is drawn at the panel's real size; outside them, the
		// ChartPanel draws it at the limit and scales it to fit.
		panel.setMinimumDrawHeight(10);
		panel.setMaximumDrawHeight(2000);	
		panel.setMinimumDrawWidth(20);
		panel.setMaximumDrawWidth(2000);
		mainPanel.add(panel);		
		// The rigid areas are spacers for the panel's FlowLayout: the 790-wide strip fills a row,
		// so the buttons wrap below the chart, and the 250-wide one keeps the two buttons apart.
		mainPanel.add(Box.createRigidArea(new Dimension(220,1)));
		mainPanel.add(Box.createRigidArea(new Dimension(790,5)));
		mainPanel.add(save);
		mainPanel.add(Box.createRigidArea(new Dimension(250,1)));
		mainPanel.add(close);		
		
		return mainPanel;		
	}//guiPanel
	
	private void init(){
		close = new JButton("Close Window");
		close.setFont(new Font("SansSerif", Font.BOLD, 13));
		close.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				internalFrame.dispose();
			}
		});
		
		save = new JButton("Save Graph...");
		save.setFont(new Font("SansSerif", Font.BOLD, 13));
		save.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				JFileChooser jfc=new JFileChooser();
				int result=jfc.showSaveDialog(ViewScatterPlotPolygon.this);
				if(result!=JFileChooser.CANCEL_OPTION){					
					String fileToBeWritten = jfc.getSelectedFile().getPath();
					// Backslashes become slashes and ".jpg" is always appended, for example
					// C:\out\plot becomes C:/out/plot.jpg; a name that already ends in .jpg gets a
					// second extension.
					fileToBeWritten = fileToBeWritten.replace('\\','/');
					fileToBeWritten = fileToBeWritten+".jpg";
					try{
						// Saved at 790x580, the chart panel's preferred size, with quality 1.0,
						// the highest.
						saveToFile(chart,fileToBeWritten, 790, 580, 1.0);			
					}catch(Exception exc){
						exc.printStackTrace();
						JOptionPane.showMessageDialog(null, "Can't save the graph to " + fileToBeWritten + "!\n" + exc, "Error Saving Graph", JOptionPane.ERROR_MESSAGE);
					}
				}	
			}
		});
		
		
		//fill the data
		try{		    
			// Only the first sheet is read.
			HSSFWorkbook workbook = new HSSFWorkbook(new FileInputStream(fileToBeRead));
			HSSFSheet sheet = workbook.getSheetAt(0);		
			int lastRowNum = sheet.getLastRowNum();	
			
			// Data rows run from sheet row index 4 through lastRowNum, so there are lastRowNum-3
			// of them. For example, lastRowNum 10 gives 7 rows, 4 to 10, stored at indexes 0 to 6.
			// A lastRowNum below 3 gives a negative size, which throws and is caught below.
			data = new float[2][lastRowNum-3];
			for(int i = 4; i<=lastRowNum; i++){
				HSSFRow row = sheet.getRow(i);				
				// Column index1 supplies x and index2 supplies y. A missing row or cell gives null
				// and a NullPointerException, and a non-numeric cell makes getNumericCellValue
				// throw; both end the loop and are caught.
				HSSFCell firstFeatureExcelCell = row.getCell((short)index1);
				HSSFCell secondFeatureExcelCell = row.getCell((short)index2);				
				float firstFeature = (float)firstFeatureExcelCell.getNumericCellValue();
				float secondFeature = (float)secondFeatureExcelCell.getNumericCellValue();				
				data[0][i-4] = firstFeature;
				data[1][i-4] = secondFeature;				
			}
		}catch(Exception fe){
			System.err.println("Error in populating data!");
			JOptionPane.showMessageDialog(null, "Can't read the data of " + fileToBeRead + "!\n" + fe, "Error Reading File", JOptionPane.ERROR_MESSAGE);
		}
	}
    //This method uses com.sun.image.codec.jpeg.JPEGCodec;
	public static void saveToFile(JFreeChart chart, String aFileName, int width, int height, double quality) throws FileNotFoundException, IOException { 	 
        BufferedImage img = draw(chart, width, height); 	 
        FileOutputStream fos = new FileOutputStream(aFileName); 	 
        JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(fos); 	 
        JPEGEncodeParam param = encoder.getDefaultJPEGEncodeParam(img); 	 
        param.setQuality((float) quality, true); 	 
        try {
            encoder.encode(img, param);
        } finally {
            fos.close();
        }
    }
	
    /**
     * Fills the width x height rectangle with the chart on an opaque RGB image and disposes the
     * Graphics2D before returning the image.
     */
    protected static BufferedImage draw(JFreeChart chart, int width, int height) { 	
        BufferedImage img = new BufferedImage(width , height , BufferedImage.TYPE_INT_RGB); 	 
        Graphics2D g2 = img.createGraphics(); 	 
        chart.draw(g2, new Rectangle2D.Double(0, 0, width, height)); 	 
        g2.dispose(); 	 
        return img; 	 
    }
}//ViewScatterPlotPolygon
