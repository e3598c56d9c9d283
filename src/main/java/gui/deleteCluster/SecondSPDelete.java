/*
 * Reads two feature columns from the first sheet of an Excel workbook and draws them as a scatter
 * plot, with one series per syllable plus a red NEW series. Each row goes to the first syllable,
 * in list order, that has a rectangle from getDimensions12 containing the point. Rows that no
 * syllable claims form the NEW series. init must run before guiPanel, because createData, which is
 * called while the chart is built, fills arrays that init creates. Check boxes and a RePlot button
 * rebuild the plotted dataset from the selected series, reusing the stored series and colors.
 */
package gui.deleteCluster;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Ellipse2D;
import java.io.FileInputStream;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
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

/**
    The second scatter plot containing the new syllable to be labeled.
 */

public class SecondSPDelete extends JPanel {

    private JInternalFrame internalFrame;

    private String fileToBeRead; // The spreadsheet file containing the input features values.
    private String feature1;
    private String feature2;
    /**
     * Zero-based sheet column indices holding the values of feature1 and feature2.
     */
    private int index1 , index2;

    /**
     * Elements are cast to MySyllable; their order fixes the order of series, colors, boxes and
     * labels, and decides which syllable wins a point lying in two syllables' rectangles.
     */
    private Vector allSyllables; //contains all syllable created.

    //Related to ScatterPlot:
    private NumberAxis domainAxis;
    private NumberAxis rangeAxis;
    private XYPlot plot;
    private JFreeChart chart;
    private ChartPanel panel;
    /**
     * Parallel to the series of xySeriesCollection: entry i is the color of allSeries[i], and
     * entry size is red for NEW.
     */
    private Vector allColors;

    //related to the data.
    private XYSeriesCollection xySeriesCollection = null;
    private XYSeries [] allSeries = null;
    private XYSeries NEWSeries = null;
    private XYItemRenderer renderer = null;

    //Related to the replot section:
    private XYSeriesCollection TSC = null; // Temporary XYSeriesCollection
    /**
     * Rebuilt on each RePlot click; it holds the same series objects as allSeries and NEWSeries.
     */
    private XYSeries [] TS = null; //Temporary XYSeries Array
    /**
     * Length size + 1: indices below size follow allSyllables, and index size is the NEW entry;
     * the labels use the same layout.
     */
    private JCheckBox [] syllablesCheckBoxes = null;
    private JLabel [] syllablesLabels = null;
    private JButton replot;//Replot button.

    /**
     * Syllable count, read once in init; later changes to allSyllables do not resize the arrays or
     * the listener's loops.
     */
    private int size;

    public SecondSPDelete(JInternalFrame _internalFrame , String _fileToBeRead, Vector _allSyllables, 
                         int _index1, int _index2, String _feature1, String _feature2){

        this.internalFrame = _internalFrame;
        this.fileToBeRead = _fileToBeRead;
        this.allSyllables = _allSyllables;
        this.feature1 = _feature1;
        this.feature2 = _feature2;
        this.index1 = _index1;
        this.index2 = _index2;

        init();
        add(guiPanel());

    }

    private void init(){

        size = allSyllables.size();
        xySeriesCollection = new XYSeriesCollection();
        allSeries = new XYSeries[size];

        syllablesCheckBoxes = new JCheckBox[size + 1];
        syllablesLabels = new JLabel[size + 1];

/**
    Setting CheckBoxes and Labels for each syllable available.
*/

        for(int i = 0 ; i < size ; i ++){

            MySyllable syllable = (MySyllable) allSyllables.elementAt(i);

            syllablesCheckBoxes[i] = new JCheckBox();
            // Every box starts checked, to match the initial chart, which draws every series.
            syllablesCheckBoxes[i].setSelected(true);

            syllablesLabels[i] = new JLabel(syllable.getSyllableName());
            syllablesLabels[i].setForeground(syllable.getColor());
            syllablesLabels[i].setFont(new Font("Times New Roman" , Font.BOLD , 14));

        }

        // The extra last entry controls the NEW series.
        syllablesCheckBoxes[size] = new JCheckBox();
        syllablesCheckBoxes[size].setSelected(true);
        syllablesLabels[size] = new JLabel("NEW");
        syllablesLabels[size].setForeground(Color.red);
        syllablesLabels[size].setFont(new Font("Times New Roman" , Font.BOLD , 14));

        replot = new JButton("RePlot");
        replot.setFont(new Font("Times New Roman" , Font.BOLD , 18));
        replot.addActionListener(new ActionListener() {

            // Runs on each click and reads allSeries, allColors and renderer, which are filled
            // only once guiPanel has built the chart.
            public void actionPerformed(ActionEvent e) {

                TSC = new XYSeriesCollection();
                int counter = 0; // to count how many syllable selected.
                int j = 0;
                Vector tempColors = new Vector();

                // The count covers size + 1 boxes, so checking only NEW is enough to replot.
                for(int i = 0 ; i <= size ; i ++)
                    if(syllablesCheckBoxes[i].isSelected()) counter++;

                if(counter != 0){

                    // Sized to the checked count, so j stays in range when NEW is added last.
                    TS = new XYSeries [counter];

                    for(int i = 0 ; i < size ; i ++){

                        if(syllablesCheckBoxes[i].isSelected()){

                            TS[j] = allSeries[i];
                            TSC.addSeries(TS[j]);
                            // Colors are gathered in series order so that renderer index k paints
                            // the k-th series of the new collection. Example: with three syllables
                            // and box 1 unchecked, TSC holds series 0, 2 and NEW, painted with
                            // allColors entries 0, 2 and 3.
                            tempColors.addElement(allColors.elementAt(i));
                            j++;
                        }
                    }

                    //Consider the NEW case:

                    if(syllablesCheckBoxes[size].isSelected()){

                        TS[j] = NEWSeries;
                        tempColors.addElement(allColors.elementAt(size));
                        TSC.addSeries(TS[j]);
                        
                    }

                    // Renderer paint is keyed by series index rather than by series, so it must be
                    // reset whenever the series order changes.
                    for(int i = 0 ; i < tempColors.size() ; i++)
                        renderer.setSeriesPaint(i,(Color)tempColors.elementAt(i));

                    ((XYPlot) chart.getPlot()).setDataset(TSC);
                    
                }

                else{JOptionPane.showMessageDialog(null,"Choose at least one syllable!");}
            }
        });
    }

    private JPanel guiPanel(){


        JPanel mainPanel = new JPanel(){public Dimension getPreferredSize() {return new Dimension(970,655);}};


        // The three flags turn on the legend and tooltips and leave URLs off; createData runs here
        // and fills allColors before the loop below reads it.
        chart = ChartFactory.createScatterPlot(feature1 + " VS " + feature2 , feature1 , feature2 , createData(),
        PlotOrientation.VERTICAL , true , true , false);
        plot = (XYPlot) chart.getPlot();
        plot.setDomainCrosshairVisible(true);
        plot.setRangeCrosshairVisible(true);
        renderer = plot.getRenderer();

        for(int i = 0 ; i < allColors.size() ; i++)
            renderer.setSeriesPaint(i,(Color)allColors.elementAt(i));

        // A 4 by 4 circle centred on each point, used as the marker for every series.
        Shape cross = new Ellipse2D.Float(-2,-2,4,4);
        renderer.setShape(cross);

    //XAxis information.
        domainAxis = (NumberAxis) plot.getDomainAxis();
        domainAxis.setLabel(feature1);
        // The axis range follows the data instead of being stretched to include zero.
        domainAxis.setAutoRangeIncludesZero(false);
        domainAxis.setLabelFont(new Font("Sans Serif",Font.BOLD,15));
        domainAxis.setTickLabelFont(new Font("Sans Serif",Font.BOLD,12));

    //YAxis information.
        rangeAxis = (NumberAxis) plot.getRangeAxis();
        rangeAxis.setLabel(feature2);
        rangeAxis.setAutoRangeIncludesZero(false);
        rangeAxis.setLabelFont(new Font("Sans Serif",Font.BOLD,15));
        rangeAxis.setTickLabelFont(new Font("Sans Serif",Font.BOLD,12));


        panel = new ChartPanel(chart , true);
        panel.setPopupMenu(null);
        panel.setFont(new Font("Serif" , Font.ITALIC , 14));
        panel.setPreferredSize(new Dimension(790,580));
        panel.setMouseZoomable(false);
        panel.setPopupMenu(null);
        // Within these bounds the chart is drawn at the panel's actual size rather than scaled.
        panel.setMinimumDrawHeight(10);
        panel.setMaximumDrawHeight(2000);
        panel.setMinimumDrawWidth(20);
        panel.setMaximumDrawWidth(2000);

        JPanel boxesPanel = new JPanel(){public Dimension getPreferredSize() {return new Dimension(150,655);}};

        boxesPanel.add(Box.createRigidArea(new Dimension(150 , 200)));

        for(int i = 0 ; i < allSyllables.size() ; i ++){

            boxesPanel.add(syllablesCheckBoxes[i]);
            boxesPanel.add(syllablesLabels[i]);
            boxesPanel.add(Box.createRigidArea(new Dimension(150 , 2)));

        }

        boxesPanel.add(syllablesCheckBoxes[allSyllables.size()]);
        boxesPanel.add(syllablesLabels[allSyllables.size()]);

        boxesPanel.add(Box.createRigidArea(new Dimension(150 , 20)));

        boxesPanel.add(replot);

        boxesPanel.add(Box.createRigidArea(new Dimension(150 , 20)));

        mainPanel.add(panel);
        mainPanel.add(boxesPanel);

        return mainPanel;
    }

    /**
     * Reads all rows once, then passes them to filterData for each syllable in turn. Because
     * filterData removes the rows it returns, excelSheetData shrinks as the loop runs, and
     * whatever is left becomes the NEW series.
     */
    private XYDataset createData(){

        allColors = new Vector();
        try {

            FileInputStream in = new FileInputStream(fileToBeRead);
            HSSFWorkbook wb = new HSSFWorkbook(in);
            // The HSSFWorkbook constructor loads the whole workbook, so the stream can be closed
            // before the sheet is read.
            in.close();
            HSSFSheet sheet = wb.getSheetAt(0);
            int lastRow = sheet.getLastRowNum();
            Vector excelSheetData = extractDataFromSpreadSheet(wb,sheet,lastRow);

            for(int i = 0 ; i < allSyllables.size() ; i ++){

                MySyllable syllable = (MySyllable)allSyllables.elementAt(i);
                Vector filtered = filterData(excelSheetData,syllable);
                allSeries[i] = new XYSeries(syllable.getSyllableName());

                for(int j = 0 ; j < filtered.size() ; j ++){

                    MyCellObject myCellObject = (MyCellObject) filtered.elementAt(j);
                    allSeries[i].add(myCellObject.getFirstFeatureValue(),myCellObject.getSecondFeatureValue());
                }
                xySeriesCollection.addSeries(allSeries[i]);
                allColors.addElement(syllable.getColor());
            }

            if(excelSheetData.size() > 0){
                
                NEWSeries = new XYSeries("NEW");

                for(int j = 0 ; j < excelSheetData.size() ; j ++){

                    MyCellObject myCellObject = (MyCellObject) excelSheetData.elementAt(j);
                    NEWSeries.add(myCellObject.getFirstFeatureValue(),myCellObject.getSecondFeatureValue());

                }

                xySeriesCollection.addSeries(NEWSeries);
                allColors.addElement(Color.red);

            }

            else{

                // With no rows left, an empty NEW series is still added, so the NEW check box and
                // allColors entry size still have a series to match.
                NEWSeries = new XYSeries("NEW");
                xySeriesCollection.addSeries(NEWSeries);
                allColors.addElement(Color.red);
            }
            
        } catch (Exception e) {
            // On any failure a message is shown and the collection built so far is returned.
            JOptionPane.showMessageDialog(null, "Can't read the data of " + fileToBeRead + "!\n" + e, "Error Reading File", JOptionPane.ERROR_MESSAGE);
        }

        return xySeriesCollection;
    }

    private Vector extractDataFromSpreadSheet(HSSFWorkbook wb, HSSFSheet sheet , int lastRow){

        Vector featuresData = new Vector();

        try{

            // Rows start at zero-based index 4, so the first four rows of the sheet are never
            // read. Any exception, such as a missing row or cell or a non-numeric cell, ends the
            // loop with a message, and only the rows read before it are returned.
            for(int i = 4 ; i<=lastRow ; i++){

                HSSFRow row = sheet.getRow(i);
                // Column indices are narrowed to short for this getCell signature.
                HSSFCell firstFeatureExcelCell = row.getCell((short)index1);
                HSSFCell secondFeatureExcelCell = row.getCell((short)index2);

                double firstFeature = firstFeatureExcelCell.getNumericCellValue();
                double secondFeature = secondFeatureExcelCell.getNumericCellValue();

                MyCellObject myCellObject = new MyCellObject();
                myCellObject.setFirstFeatureValue(firstFeature);
                myCellObject.setSecondFeatureValue(secondFeature);
                featuresData.addElement(myCellObject);
            }

            return featuresData;

        }

        catch(Exception ex){
            System.out.println("!! Bang !! xlRead() : IDIOT ... "+ex);
            JOptionPane.showMessageDialog(null, "Can't read the data of " + fileToBeRead + "!\n" + ex, "Error Reading File", JOptionPane.ERROR_MESSAGE);
        }

        return featuresData;
    }

    /**
     * Returns the points lying in any of the syllable's rectangles, bounds inclusive, and removes
     * them from data, so across successive calls each point goes to at most one syllable.
     */
    private Vector filterData(Vector data, MySyllable syllable){

        Vector vector = new Vector();
        Vector dimensions = syllable.getDimensions12();

        // Walking from the end means removeElementAt(i) shifts only elements already visited; the
        // returned points come out in reverse sheet order.
        for(int i = data.size() -1 ; i>= 0 ; i--){

            MyCellObject cell = (MyCellObject) data.elementAt(i);
            double firstValue = cell.getFirstFeatureValue();
            double secondValue = cell.getSecondFeatureValue();

            for(int j = 0 ; j < dimensions.size() ; j++){

                SyllableDimensions dims = (SyllableDimensions) dimensions.elementAt(j);

                // Example: a rectangle spanning 1 to 3 on the first feature and 10 to 20 on the
                // second takes (3, 10) on its corner but not (3.5, 15).
                if(firstValue >= dims.getFirstFeatureSmallValue() && firstValue <= dims.getFirstFeatureBigValue()
                && secondValue >= dims.getSecondFeatureSmallValue() && secondValue <= dims.getSecondFeatureBigValue()){

                    vector.addElement(cell);
                    data.removeElementAt(i);
                    // The loop stops at the first matching rectangle, so a point inside two
                    // rectangles is added and removed only once.
                    break;

                }
            }
        }

        return vector;
    }
}
