/*
 * Builds a Swing panel holding a JFreeChart scatter plot of two numeric spreadsheet columns, read
 * from the first sheet of an Excel workbook. The constructor stores the file name, the four column
 * indexes and the syllables, then guiPanel builds the chart. Building the chart calls createData,
 * which reads the rows through extractDataFromSpreadSheet and passes them to filterData once per
 * syllable. filterData removes each matched row from the shared row vector, so a row goes to at
 * most one syllable series, and unmatched rows form a red "NEW" series. createData also fills
 * allColors, which guiPanel then reads to paint each series in the same order.
 */
package gui.clusteringTest;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.io.FileInputStream;
import java.util.Vector;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

import vo.MyCellObject;
import vo.MySyllable;
import vo.SyllableDimensions;

public class ScatterPlotSecondTwoFeatures extends JPanel{

	private JInternalFrame internalFrame;
	private String fileToBeRead;
	private String feature1,feature2,feature3,feature4;
	/**
	 * Zero-based column indexes. The first two pick which syllable a row belongs to; the last two
	 * give the plotted x and y.
	 */
	private int index1,index2,index3,index4;
	/**
	 * Holds MySyllable objects; their order fixes both the series order and the color order.
	 */
	private Vector allSyllables;
	
	private NumberAxis domainAxis,rangeAxis;
	private XYPlot plot;	
	private JFreeChart chart;	
	private ChartPanel panel;
	/**
	 * One Color per series added, in the same order, so index i colors series i; it stays empty
	 * until createData runs.
	 */
	private Vector allColors;
	
	public ScatterPlotSecondTwoFeatures(JInternalFrame intFrame,String fileToBeRead,
										Vector allSyllables,
										int index1,int index2,int index3,int index4,
										String feature1,String feature2,String feature3,String feature4){
		
		internalFrame=intFrame;					
		this.fileToBeRead=fileToBeRead;
		this.allSyllables=allSyllables;		
		this.feature1=feature1;
		this.feature2=feature2;
		this.feature3=feature3;
		this.feature4=feature4;
		this.index1=index1;
		this.index2=index2;
		this.index3=index3;
		this.index4=index4;			
		// Must come after every field is set, since building the chart reads the indexes, the file
		// name and the syllables.
		add(guiPanel());
		
	}
	
	
	
	 private JPanel guiPanel()
     {
           JPanel mainPanel = new JPanel()
           {
                 public Dimension getPreferredSize()
                 {
                       return new Dimension(800,655);          
                 }
           };  
            /* Create a simple XY chart */
            chart = ChartFactory.createScatterPlot(feature3+ " VS " + feature4,
            			feature3, 
            			feature4, 
            			createData(),
            			PlotOrientation.VERTICAL, 
            			true, 
            			true, 
            			false);                                              
            
						
			// Get a reference to the plot for further customisation... 
			plot = chart.getXYPlot();
					
			// Show cross hairs on both axes
			plot.setDomainCrosshairVisible(true);
        	plot.setRangeCrosshairVisible(true);
        
        	// Get renderer & colorize...
     		XYItemRenderer renderer = plot.getRenderer(); 
     		
     		// This runs after createScatterPlot because createData is what creates and fills
     		// allColors; if reading failed, fewer colors than syllables may be set.
     		for(int i=0;i<allColors.size();i++) {
     			renderer.setSeriesPaint(i, (Color)allColors.elementAt(i));	
     		}
     		
     		// 4x4 circle centred on each point's position.
     		Shape circle = new Ellipse2D.Float(-2,-2,4,4);
			renderer.setShape(circle);
     		
     		// Set the domain axis
     		domainAxis = (NumberAxis)plot.getDomainAxis();
     		domainAxis.setLabel(feature3);
     		// Lets the axis fit the data rather than stretch to zero, so values between 200 and
     		// 400 are not squeezed into the top of a 0 to 400 axis.
     		domainAxis.setAutoRangeIncludesZero(false);	
     		domainAxis.setLabelFont(new Font("Sans Serif", Font.BOLD, 15));
     		domainAxis.setTickLabelFont(new Font("Sans Serif", Font.BOLD, 12));
     
     		rangeAxis = (NumberAxis)plot.getRangeAxis();
     		rangeAxis.setLabel(feature4);
     		rangeAxis.setAutoRangeIncludesZero(false);
     		rangeAxis.setLabelFont(new Font("Sans Serif", Font.BOLD, 15));
     		rangeAxis.setTickLabelFont(new Font("Sans Serif", Font.BOLD, 12));			
          		         
          
			// Create the chart panel
            panel = new ChartPanel(chart,true);
            panel.setPopupMenu(null);
           	panel.setFont(new Font("Serif",Font.ITALIC,14));
            panel.setPreferredSize(new Dimension(790,580));
            panel.setMouseZoomable(false);
			panel.setPopupMenu(null);
			
			// These bounds let the panel draw at sizes up to 2000 pixels before the chart is
			// scaled.
			panel.setMinimumDrawHeight(10);
			panel.setMaximumDrawHeight(2000);
			panel.setMinimumDrawWidth(20);
			panel.setMaximumDrawWidth(2000);
			mainPanel.add(panel);			
            
            return mainPanel;
     }

   
    /**
      * Creates the dataset from the spreadsheet: one series per syllable,
      * plus a "NEW" series for rows that match no syllable.
      * 
      * @return The dataset.
      */
     private XYDataset createData() {
           	XYSeriesCollection xySeriesCollection = new XYSeriesCollection();
                                      
            XYSeries[] allSeries = new XYSeries[allSyllables.size()];
            XYSeries NEWSeries=null;
            allColors=new Vector();
            
            try{
                                   
				FileInputStream in = new FileInputStream(fileToBeRead);
				HSSFWorkbook workbook = new HSSFWorkbook(in);		
				// The workbook has read the whole stream by now, so the file can be closed before
				// any sheet is used.
				in.close();
				HSSFSheet sheet = workbook.getSheetAt(0);		
				int lastRowNum = sheet.getLastRowNum();		
			
				// This vector is shared and shrinks: filterData removes every row it returns, so
				// by the NEW step only rows matched by no syllable remain.
				Vector excelSheetData = extractDataFromSpreadSheet(workbook,sheet,lastRowNum);
                                 
				// Order matters, since earlier syllables claim a row before later ones can test
				// it.
				for(int i=0;i<allSyllables.size();i++){
					MySyllable syllable = (MySyllable)allSyllables.elementAt(i);
					
					Vector filtered = filterData(excelSheetData,syllable);
					
					allSeries[i] = new XYSeries(syllable.getSyllableName());
					for(int j=0;j<filtered.size();j++){
						MyCellObject myCellObject = (MyCellObject)filtered.elementAt(j);
						allSeries[i].add(myCellObject.getThirdFeatureValue(),myCellObject.getFourthFeatureValue());
					}
					xySeriesCollection.addSeries(allSeries[i]);
					allColors.addElement(syllable.getColor());
				}
				// The NEW series and its color are added together, and only when rows are left
				// over, so the color count matches the series count.
				if(excelSheetData.size()>0){
					NEWSeries = new XYSeries("NEW");
					for(int j=0;j<excelSheetData.size();j++){
						MyCellObject myCellObject = (MyCellObject)excelSheetData.elementAt(j);
						NEWSeries.add(myCellObject.getThirdFeatureValue(),myCellObject.getFourthFeatureValue());
					}
					xySeriesCollection.addSeries(NEWSeries);
					allColors.addElement(Color.red);
				}		
				
				
			}catch(Exception e){
				JOptionPane.showMessageDialog(null, "Can't read the data of " + fileToBeRead + "!\n" + e, "Error Reading File", JOptionPane.ERROR_MESSAGE);
			}
			// If reading throws, the user is told and this returns the series added before the
			// failure, possibly none.
			return xySeriesCollection;
	}
	
	
	private Vector extractDataFromSpreadSheet(HSSFWorkbook workbook,HSSFSheet sheet,int last){
		Vector featuresData = new Vector();
		try{			
			// Starts at row index 4, so rows 0 to 3 are never read; the bound is inclusive because
			// getLastRowNum returns the index of the last row. A missing row also throws and ends
			// the loop.
			for(int i=4;i<=last;i++){
				HSSFRow row = sheet.getRow(i);
				HSSFCell firstFeatureExcelCell = row.getCell((short) index1);
									
				HSSFCell secondFeatureExcelCell = row.getCell((short) index2);	
				HSSFCell thirdFeatureExcelCell = row.getCell((short) index3);	
				HSSFCell fourthFeatureExcelCell = row.getCell((short) index4);	
				
				// Every row must have all four cells present and numeric. The first row that fails
				// ends the loop through the catch below, which tells the user.
				double firstFeature = firstFeatureExcelCell.getNumericCellValue();
				double secondFeature = secondFeatureExcelCell.getNumericCellValue();
				double thirdFeature = thirdFeatureExcelCell.getNumericCellValue();
				double fourthFeature = fourthFeatureExcelCell.getNumericCellValue();
				
				MyCellObject myCellObject = new MyCellObject();
				myCellObject.setFirstFeatureValue(firstFeature);
				myCellObject.setSecondFeatureValue(secondFeature);
				myCellObject.setThirdFeatureValue(thirdFeature);	
				myCellObject.setFourthFeatureValue(fourthFeature);
					
				featuresData.addElement(myCellObject);
			}
			return featuresData; 
		}catch(Exception e){
	  		System.out.println("!! Bang !! xlRead() : IDIOT ... " + e);
			JOptionPane.showMessageDialog(null, "Can't read the data of " + fileToBeRead + "!\n" + e, "Error Reading File", JOptionPane.ERROR_MESSAGE);
	  	}	  				
	  	// On failure, the rows read before the failing one are returned, so the chart shows a
	  	// partial dataset.
	  	return featuresData;	
	}
	
	/**
	 * A row matches when, for any box in getDimensions12, its first value lies within the box's
	 * first-feature range and its second value within its second-feature range, with both ends
	 * included. With a box of 1 to 3 and 10 to 20, row (2, 15) matches, while (3, 21) does not.
	 */
	private Vector filterData(Vector data,MySyllable syllable){
		Vector vector = new Vector();		
		Vector dimensions = syllable.getDimensions12();
				
		// Walking backward means removing the element at index i shifts only elements that have
		// already been visited. The returned rows therefore come out in reverse sheet order.
		for(int i=data.size()-1;i>=0;i--){
			MyCellObject cell = (MyCellObject)data.elementAt(i);
			double firstValue = cell.getFirstFeatureValue();
			double secondValue = cell.getSecondFeatureValue();
						
			for(int j=0;j<dimensions.size();j++){
				SyllableDimensions dims = (SyllableDimensions)dimensions.elementAt(j);
				if((firstValue>=dims.getFirstFeatureSmallValue()) && 
				   (firstValue<=dims.getFirstFeatureBigValue()) &&
				   (secondValue>=dims.getSecondFeatureSmallValue()) && 
				   (secondValue<=dims.getSecondFeatureBigValue())){
					vector.addElement(cell);
					data.removeElementAt(i);
					// Stops after the first matching box, so a row inside several boxes is added
					// and removed only once.
					break;	
				}
			}
		}
		return vector;	
	}

}
