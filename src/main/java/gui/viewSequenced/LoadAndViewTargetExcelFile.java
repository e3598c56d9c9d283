package gui.viewSequenced;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileInputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import net.sourceforge.chart2d.Chart2DProperties;
import net.sourceforge.chart2d.Dataset;
import net.sourceforge.chart2d.GraphChart2DProperties;
import net.sourceforge.chart2d.GraphProperties;
import net.sourceforge.chart2d.LBChart2D;
import net.sourceforge.chart2d.LegendProperties;
import net.sourceforge.chart2d.MultiColorsProperties;
import net.sourceforge.chart2d.Object2DProperties;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.labels.StandardPieSectionLabelGenerator;
import org.jfree.chart.plot.PiePlot;
import org.jfree.data.general.DefaultPieDataset;

import vo.MyTableCellEditor;
import vo.TableHeaderRenderer;
import vo.TableRendererLabel;

/**
 * Panel that reads a target workbook and shows its transitional probabilities as bar and pie
 * charts, plus per-file scores in a table.
 */
public class LoadAndViewTargetExcelFile extends JPanel {
    //main GUI components
    private JInternalFrame  internalFrame;

    private String          filePath;

    private JButton         close;

    private DefaultTableModel scoresTableModel;
    private DefaultTableModel transitionsTableModel;
    private JTable          scoresTable, transitionsTable;
    private JScrollPane     scoresTableView, transitionsTableView;

    private JLabel          linearityScoreAverageLabel, consistencyScoreAverageLabel, stereotypyScoreAverageLabel;

    //text formatter
    private DecimalFormat df = new DecimalFormat("###.####");

    private HSSFWorkbook    workbook;
    private HSSFSheet       sheet;
    private HSSFRow         row;
    private HSSFCell        excelCell;

    private JTabbedPane tabbedPane;

    private DefaultPieDataset pieDataSet = new DefaultPieDataset();
    private String[] labelsAxisLabels = null;
    private Dataset barDataSet = null;

    private int lastRowNumProbabilities = 0;

    /**
     * The workbook is read synchronously here, so construction blocks until the file has been
     * loaded.
     */
    public LoadAndViewTargetExcelFile(JInternalFrame internalFrame, String filePath) {
        this.internalFrame = internalFrame;
        this.filePath = filePath;

        //initialize dialogue
        init();

        //add the graphs panel
        tabbedPane = new JTabbedPane();
        tabbedPane.setFont(new Font("Times New Roman", Font.BOLD, 12));
        // init() must run before this check, because it sets lastRowNumProbabilities, the number
        // of transition rows. The value stays 0 when the file cannot be read, has no
        // "Probabilities" sheet, or that sheet has no rows. In those cases no chart or score tab
        // is built.
        if (lastRowNumProbabilities > 0) {
            tabbedPane.addTab("Bar Chart of Transitional Probabilities", barChartPanel());
            tabbedPane.addTab("Pie Chart of Transitional Probabilities", pieChartPanel());
            tabbedPane.addTab("Transitional Probabilities", transitionsTableView);
            tabbedPane.addTab("Simulated Scores", scoresPanel());
        } else {
            // The tab has no component and serves only as a message.
            tabbedPane.addTab("No Transitions found", null);
        }
        add(tabbedPane);

        // These fields are released once the tabs are built. barChartPanel() and pieChartPanel()
        // read them, so those methods must not be called after this point.
        workbook = null;
        sheet = null;
        pieDataSet = null;
        labelsAxisLabels = null;
        barDataSet = null;
    }

    /**
     * Builds both tables, the close button and the average labels, then fills the tables and chart
     * datasets from the workbook at filePath.
     */
    private void init() {
        ///////////////////////////////////////
        // create table renderers and editor //
        ///////////////////////////////////////
        TableHeaderRenderer headerRenderer = new TableHeaderRenderer();
        TableRendererLabel columnRenderer = new TableRendererLabel(Color.blue, SwingConstants.CENTER, new Font("Helvetica", Font.ITALIC,14));
        MyTableCellEditor cellEditor = new MyTableCellEditor();

        //*****create table model to view the scores of the corpus
        scoresTableModel = new DefaultTableModel();
        scoresTableModel.addColumn(".Wav File");
        scoresTableModel.addColumn("Number of Transitions");
        scoresTableModel.addColumn("Number of Transition Types");
        scoresTableModel.addColumn("Linearity Score");
        scoresTableModel.addColumn("Consistency Score");
        scoresTableModel.addColumn("Stereotypy Score");

        scoresTable = new JTable(scoresTableModel);
        scoresTable.getTableHeader().setReorderingAllowed(true);

        // Columns are looked up by header text, so each name must match its addColumn string
        // exactly.
        TableColumn column = scoresTable.getColumn(".Wav File");
        column.setHeaderRenderer(headerRenderer);
        column.setCellRenderer(columnRenderer);
        column.setCellEditor(cellEditor);
        column.setMaxWidth(220);
        column.setPreferredWidth(220);

        column = scoresTable.getColumn("Number of Transitions");
        column.setHeaderRenderer(headerRenderer);
        column.setCellRenderer(columnRenderer);
        column.setMaxWidth(150);
        column.setPreferredWidth(150);
        column.setCellEditor(cellEditor);

        column = scoresTable.getColumn("Number of Transition Types");
        column.setHeaderRenderer(headerRenderer);
        column.setCellRenderer(columnRenderer);
        column.setMaxWidth(180);
        column.setPreferredWidth(180);
        column.setCellEditor(cellEditor);

        column = scoresTable.getColumn("Linearity Score");
        column.setHeaderRenderer(headerRenderer);
        column.setCellRenderer(columnRenderer);
        column.setMaxWidth(150);
        column.setPreferredWidth(150);
        column.setCellEditor(cellEditor);

        column = scoresTable.getColumn("Consistency Score");
        column.setHeaderRenderer(headerRenderer);
        column.setCellRenderer(columnRenderer);
        column.setMaxWidth(150);
        column.setPreferredWidth(150);
        column.setCellEditor(cellEditor);

        column = scoresTable.getColumn("Stereotypy Score");
        column.setHeaderRenderer(headerRenderer);
        column.setCellRenderer(columnRenderer);
        column.setMaxWidth(150);
        column.setPreferredWidth(150);
        column.setCellEditor(cellEditor);

        // A fixed preferred size keeps the scroll pane from sizing itself to the table contents.
        // It leaves room in the scores tab for the average labels above it and the close button.
        scoresTableView = new JScrollPane(scoresTable) {
            @Override
            public Dimension getPreferredSize() {
                return new Dimension(1010,420);
            }
        };

        //*****create table model to view the table of transitional probabilities of the simulated corpus
        transitionsTableModel = new DefaultTableModel();
        transitionsTableModel.addColumn("Transition");
        transitionsTableModel.addColumn("Number of Occurrences");
        transitionsTableModel.addColumn("Probability");

        transitionsTable = new JTable(transitionsTableModel);
        transitionsTable.getTableHeader().setReorderingAllowed(true);

        column = transitionsTable.getColumn("Transition");
        column.setHeaderRenderer(headerRenderer);
        column.setCellRenderer(columnRenderer);
        column.setCellEditor(cellEditor);
        column.setMaxWidth(160);
        column.setPreferredWidth(160);

        column = transitionsTable.getColumn("Number of Occurrences");
        column.setHeaderRenderer(headerRenderer);
        column.setCellRenderer(columnRenderer);
        column.setMaxWidth(200);
        column.setPreferredWidth(200);

        column = transitionsTable.getColumn("Probability");
        column.setHeaderRenderer(headerRenderer);
        column.setCellRenderer(columnRenderer);
        column.setMaxWidth(160);
        column.setPreferredWidth(160);
        column.setCellEditor(cellEditor);

        transitionsTableView = new JScrollPane(transitionsTable) {
            @Override
            public Dimension getPreferredSize() {
                return new Dimension(520,370);
            }
        };

        ///////////////////////////////////////////////////////////////
        // create the close button and add a listener to dispose it //
        ///////////////////////////////////////////////////////////////
        close = new JButton("Close");
        close.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                // Closes the hosting internal frame, which removes this panel with it.
                internalFrame.dispose();
            }
        });

        //////////////////////////////////////
        // create necessary average labels //
        //////////////////////////////////////
        linearityScoreAverageLabel = new JLabel("");
        linearityScoreAverageLabel.setFont(new Font("Times New Roman", Font.BOLD, 16));
        consistencyScoreAverageLabel = new JLabel("");
        consistencyScoreAverageLabel.setFont(new Font("Times New Roman", Font.BOLD, 16));
        stereotypyScoreAverageLabel = new JLabel("");
        stereotypyScoreAverageLabel.setFont(new Font("Times New Roman", Font.BOLD, 16));

        double linearityScoreAverage = 0;
        double consistencyScoreAverage = 0;
        double stereotypyScoreAverage = 0;

        try {
            ////////////////////////////////////////
            // load the workbook from the file.   //
            ////////////////////////////////////////
            workbook = new HSSFWorkbook(new FileInputStream(filePath));
            sheet = workbook.getSheet("Probabilities");
            // Without this sheet nothing is loaded. lastRowNumProbabilities stays 0, so the
            // constructor shows only the "No Transitions found" tab.
            if (sheet != null) {
                //read the transitions and add them to the transitionsTable
                // The sheet has no header and no gaps, so its rows are its transitions.
                lastRowNumProbabilities = sheet.getPhysicalNumberOfRows();
                // Prints the row count.
                System.out.println(lastRowNumProbabilities);
                
                if (lastRowNumProbabilities > 0) {
                    //create the string array of labelsAxisLabels and the dataset for the bar chart
                    labelsAxisLabels = new String[lastRowNumProbabilities];
                    // One set, one category per transition and one value per category. These sizes
                    // match the set(0, i, 0, ...) calls below.
                    barDataSet = new Dataset(1, lastRowNumProbabilities, 1);
                }
                
                // Rows 0 through lastRowNumProbabilities-1 are read, so every slot of
                // labelsAxisLabels and barDataSet is filled. With five rows, rows 0 to 4 give five
                // transitions. A missing row or cell throws, and the catch below stops the load
                // with the data read so far kept.
                for (int i=0; i<lastRowNumProbabilities; i++) {
                    row = sheet.getRow(i);

                    // Column 0 must be a string cell, and columns 1 and 2 must be numeric. A
                    // mismatch throws and ends the load.
                    excelCell = row.getCell((short)0);
                    String transition = excelCell.getStringCellValue();
                    excelCell = row.getCell((short)1);
                    // The cast truncates any fractional part of the count.
                    int numOfTransitions = (int)excelCell.getNumericCellValue();
                    excelCell = row.getCell((short)2);
                    double probability = excelCell.getNumericCellValue();

                    Vector newRow = new Vector();
                    newRow.addElement(transition);
                    newRow.addElement(new Integer(numOfTransitions));
                    newRow.addElement(new Double(probability));

                    // The abbreviation happens after newRow already holds the full name. The table
                    // therefore shows, for example, "NEW-A", while the charts use "N-A".
                    transition = transition.replaceAll("NEW", "N");

                    transitionsTableModel.addRow(newRow);

                    //add these data to the pie chart data set
                    pieDataSet.setValue(transition, probability*100);

                    labelsAxisLabels[i] = transition;
                    // The cast applies to probability before the multiplication, so 0.25 becomes
                    // 25.0. Bars are therefore in percent.
                    barDataSet.set(0, i, 0, (float)probability*100);
                }

                //add the scores of each .wav file to the scoresTable
                sheet = null;
                // If there is no "Scores" sheet, this returns null and the next line throws. The
                // catch then leaves the scores table empty, while the transition data already
                // loaded is still used for the charts.
                sheet = workbook.getSheet("Scores");
                int lastRowNum = sheet.getLastRowNum();
                // Row 0, the header, is skipped. Rows 1 through lastRowNum are added, which is
                // lastRowNum rows.
                for (int i=1; i<=lastRowNum; i++) {
                    row = sheet.getRow(i);
                    
                    excelCell = row.getCell((short)0);
                    String wavFileName = excelCell.getStringCellValue();
                    excelCell = row.getCell((short)1);
                    int numOfTransitions = (int)excelCell.getNumericCellValue();
                    excelCell = row.getCell((short)2);
                    int numOfTransitionTypes = (int)excelCell.getNumericCellValue();

                    excelCell = row.getCell((short)3);
                    double linearityScore = excelCell.getNumericCellValue();
                    excelCell = row.getCell((short)4);
                    double consistencyScore = excelCell.getNumericCellValue();
                    excelCell = row.getCell((short)5);
                    double stereotypyScore = excelCell.getNumericCellValue();

                    Vector newRow = new Vector();
                    newRow.addElement(wavFileName);
                    newRow.addElement(new Integer(numOfTransitions));
                    newRow.addElement(new Integer(numOfTransitionTypes));
                    newRow.addElement(new Double(linearityScore));
                    newRow.addElement(new Double(consistencyScore));
                    newRow.addElement(new Double(stereotypyScore));

                    scoresTableModel.addRow(newRow);

                    linearityScoreAverage += linearityScore;
                    consistencyScoreAverage += consistencyScore;
                    stereotypyScoreAverage += stereotypyScore;
                }
                // The divisor equals the number of rows summed above. For example, lastRowNum 3
                // means rows 1 to 3 are summed and divided by 3. If lastRowNum is 0, this is 0/0
                // and gives NaN.
                linearityScoreAverage = linearityScoreAverage / lastRowNum;
                consistencyScoreAverage = consistencyScoreAverage / lastRowNum;
                stereotypyScoreAverage = stereotypyScoreAverage / lastRowNum;

                linearityScoreAverageLabel.setText("Average Linearity Score = " +  df.parse(df.format(linearityScoreAverage)).doubleValue());
                consistencyScoreAverageLabel.setText("Average Consistency Score = " +  df.parse(df.format(consistencyScoreAverage)).doubleValue());
                stereotypyScoreAverageLabel.setText("Average Stereotypy Score = " + df.parse(df.format(stereotypyScoreAverage)).doubleValue());

            } else {
                JOptionPane.showMessageDialog(null, "One or more of the targets files selected contains something wrong!\n ...Make sure theree is a sheet named \"Probabilities\" inside each target file!");
            }
        } catch (Exception exc) {
            exc.printStackTrace();
            JOptionPane.showMessageDialog(null, "Error reading the target file " + filePath + "!\n" + exc);
        }

    }

    private JPanel scoresPanel() {
        JPanel mainPanel = new JPanel() {
            public Dimension getPreferredSize() {
                return new Dimension(1020,580);
            }
        };

        // Each 1020-wide strut fills a whole row, so each average label sits on its own line.
        mainPanel.add(linearityScoreAverageLabel);
        mainPanel.add(Box.createRigidArea(new Dimension(1020,1)));
        mainPanel.add(consistencyScoreAverageLabel);
        mainPanel.add(Box.createRigidArea(new Dimension(1020,1)));
        mainPanel.add(stereotypyScoreAverageLabel);
        mainPanel.add(Box.createRigidArea(new Dimension(1020,1)));

        mainPanel.add(scoresTableView);
        mainPanel.add(Box.createRigidArea(new Dimension(1020,2)));
        mainPanel.add(close);

        return mainPanel;
    }

    private JPanel barChartPanel() {
        JPanel mainPanel = new JPanel() {
            public Dimension getPreferredSize() {
                return new Dimension(1020,580);
            }
        };

        //create a new properties object related to Object2D
        Object2DProperties object2DProps = new Object2DProperties();

        //customize the object properties (eg. title)
        object2DProps.setObjectTitleText("Transitional Probabilities");

        //create a new properties object related to Chart2D
        Chart2DProperties chart2DProps = new Chart2DProperties();

        //customize the chart properties (eg. number of decimal digits to be used)
        chart2DProps.setChartDataLabelsPrecision(-1);

        //create a new properties object related to the legend
        LegendProperties legendProps = new LegendProperties();

        //disable legend
        legendProps.setLegendExistence(false);

        //create a new properties object related to Graph Chart2D
        GraphChart2DProperties graphChart2DProps = new GraphChart2DProperties();

        // The label count must equal the category count of barDataSet. Otherwise validate(false)
        // fails and validate(true) shows the error screen instead of the chart.
        graphChart2DProps.setLabelsAxisLabelsTexts(labelsAxisLabels);
        graphChart2DProps.setLabelsAxisTitleText("Transition");

        graphChart2DProps.setNumbersAxisTitleText("Probability Value");

        graphChart2DProps.setGraphComponentsColoringByCat(true);
        graphChart2DProps.setGraphComponentsColorsByCat(new MultiColorsProperties());

        //create a new properties object related to Graph (used to add many graphs)
        GraphProperties graphProps = new GraphProperties();

        //create the new Chart2D instance
        MultiColorsProperties colors = new MultiColorsProperties();
        LBChart2D chart2D = new LBChart2D();

        //load the properties into the Chart2D
        chart2D.setObject2DProperties(object2DProps);
        chart2D.setChart2DProperties(chart2DProps);
        chart2D.setLegendProperties(legendProps);
        chart2D.setGraphChart2DProperties(graphChart2DProps);
        chart2D.addGraphProperties(graphProps);

        //add the dataset to the Chart2D
        chart2D.addDataset(barDataSet);

        //validate the Chart2D, checking for possible configurations errors
        if (!chart2D.validate( false )) {
             //there is one or more configurations errors (i.e. unmatched datasets and labels)
             //display an error screen
             chart2D.validate( true );
        }

        mainPanel.add(chart2D);
        // Slightly smaller than the 1020x580 panel so the chart fits inside it.
        Dimension maxSize = new Dimension(1000,570);
        chart2D.setSize(maxSize);
        chart2D.setPreferredSize(maxSize);

        return mainPanel;
    }

    private JPanel pieChartPanel() {
        JPanel mainPanel = new JPanel() {
            public Dimension getPreferredSize() {
                return new Dimension(1020,580);
            }
        };

        // create a chart...
        JFreeChart chart = ChartFactory.createPieChart(
            "Transitional Probabilities",    // chart title
            pieDataSet,                      // data
            false,                           // include legend
            true,
            false
        );

        // Colours the area around the plot, while the plot itself is white.
        chart.setBackgroundPaint(new Color(222,222,255));

        //set background to a different color, circular shape and label generator
        PiePlot plot = (PiePlot) chart.getPlot();
        plot.setBackgroundPaint(Color.white);
        plot.setCircular(true);
        // {2} is each slice's share of the dataset total. The displayed percentages therefore do
        // not depend on the *100 scaling applied when the values were added.
        plot.setLabelGenerator(new StandardPieSectionLabelGenerator(
            "{0} = {2}",
            NumberFormat.getNumberInstance(),
            NumberFormat.getPercentInstance()
        ));

        // This message shows when the pie dataset holds no values.
        plot.setNoDataMessage("No data available");

        ChartPanel chartPanel = new ChartPanel(chart);

        chartPanel.setPreferredSize(new Dimension(1000,570));
        mainPanel.add(chartPanel);

        return mainPanel;
    }
}
