/*
 * Drives the View > Sequenced Files windows through the Gui helpers, using workbooks written into
 * a temporary folder. target writes a target workbook, and choose opens the browse window and
 * picks the main file and then the target, so it must run before Load is pressed. The first test
 * gives a workbook without template sheets and expects an error dialog while the browse window
 * stays shown. The second test loads a template and opens the view. It then checks the syllable
 * table, both charts, the transition table, the scores table and the average labels against the
 * numbers target wrote.
 */
package gui.viewSequenced;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import gui.Gui;
import gui.loadAndSequence.LoadTemplateTest;
import gui.makeAndSequence.MakeTemplateTest;

import java.awt.Container;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Vector;

import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import net.sourceforge.chart2d.Dataset;
import net.sourceforge.chart2d.LBChart2D;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.jfree.chart.plot.PiePlot;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * View > Sequenced Files: LoadSimulatedFiles, LoadMainExcelFile and LoadAndViewTargetExcelFile.
 */
public class ViewSequencedTest
{
	/**
	 * A fresh folder for each test, so the files never clash between tests.
	 */
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	/** A target in the layout sequencing leaves: "Probabilities" without header, "Scores" with one. */
	File target(File file) throws Exception
	{
		// The base workbook is written first and then reopened to add sheets, and its first sheet
		// is renamed T1.
		Gui.workbook(file, MakeTemplateTest.COLUMNS, MakeTemplateTest.T1, MakeTemplateTest.T1_SONGS);
		FileInputStream in = new FileInputStream(file);
		HSSFWorkbook workbook = new HSSFWorkbook(in);
		// The input stream is closed here because the same file is written over at the end.
		in.close();
		workbook.setSheetName(0, "T1");
		HSSFSheet sheet = workbook.createSheet("Probabilities");
		String[] transitions = {"A-B", "A-A", "B-A", "A-NEW", "NEW-B"};
		for(int r = 0; r < transitions.length; r ++)
		{
			HSSFRow row = sheet.createRow(r);
			row.createCell(0).setCellValue(transitions[r]);
			// A-B gets count 2 and the other four transitions get 1, a total of 6. Each
			// probability is count / 6, for example 2/6 for A-B, so they sum to 1.
			row.createCell(1).setCellValue(r == 0 ? 2 : 1);
			row.createCell(2).setCellValue((r == 0 ? 2 : 1) / 6.0);
		}
		sheet = workbook.createSheet("Scores");
		// Row 0 is only a header, so the three data rows in rows 1 to 3 give the scores table's
		// three rows.
		sheet.createRow(0).createCell(0).setCellValue("Wav File Name");
		// linearity, consistency and stereotypy of three songs
		double[][] scores = {{1, 0.5, 0.75}, {0.5, 0.5, 0.5}, {0.5, 0.5, 0.5}};
		for(int r = 1; r <= 3; r ++)
		{
			HSSFRow row = sheet.createRow(r);
			row.createCell(0).setCellValue("w" + r);
			row.createCell(1).setCellValue(1);
			row.createCell(2).setCellValue(1);
			// Columns 3 to 5 hold the three scores. The averages are linearity (1+0.5+0.5)/3 =
			// 0.6667, consistency 0.5 and stereotypy (0.75+0.5+0.5)/3 = 0.5833, as the view test
			// asserts.
			for(int c = 3; c <= 5; c ++)
				row.createCell(c).setCellValue(scores[r - 1][c - 3]);
		}
		FileOutputStream out = new FileOutputStream(file);
		workbook.write(out);
		out.close();
		return file;
	}

	/** View > Sequenced Files with the main file and the target chosen. */
	static LoadSimulatedFiles choose(File main, File target) throws Exception
	{
		Gui.menu("View", "Sequenced Files");
		// The browse panel is taken as the first component of the frame's content pane.
		LoadSimulatedFiles load = (LoadSimulatedFiles) Gui.frame("Browse and Select", 5000).getContentPane().getComponent(0);
		Gui.press(load, "Browse");
		// Browse picks the main file, and Add Target(s) then picks the target in a second file
		// dialog.
		Gui.choose(main);
		Gui.press(load, "Add Target(s)");
		Gui.choose(target);
		return load;
	}

	@Test
	public void workbookWithoutTemplateSheetsIsReported() throws Exception
	{
		// This workbook has the songs but none of the sheets that LoadTemplateTest.template adds.
		File plain = Gui.workbook(dir.newFile("plain.xls"), MakeTemplateTest.COLUMNS, MakeTemplateTest.T1, MakeTemplateTest.T1_SONGS);
		LoadSimulatedFiles load = choose(plain, target(dir.newFile("t1.xls")));
		Gui.press(load, "Load");
		assertEquals("Error loading the MAIN excel file!", Gui.answer());
		Gui.flush();
		// After the error the browse window must still be showing, so the user can choose again.
		assertTrue(load.isShowing());
	}

	@Test
	public void viewShowsTemplateAndTargetCharts() throws Exception
	{
		// There are three syllables, A, A and B, each with four dimension values, so A appears
		// twice.
		File template = LoadTemplateTest.template(dir.newFile("template.xls"), MakeTemplateTest.T1, MakeTemplateTest.T1_SONGS,
			new String[] {"A", "A", "B"}, new double[][] {{50, 60, -2.05, -1.95}, {40, 45, -2.05, -1.95}, {105, 115, -1.05, -0.95}}, new String[0]);
		Gui.pressAndWait(choose(template, target(dir.newFile("t1.xls"))), "Load");
		LoadMainExcelFile main = (LoadMainExcelFile) Gui.frame("", 5000).getContentPane().getComponent(0);
		DefaultTableModel syllables = (DefaultTableModel) Gui.field(main, "syllableColorTableModel");
		// The duplicate A gives one color row, so there are two rows and B is the second. The
		// dimensions keep all three entries.
		assertEquals(2, syllables.getRowCount());
		assertEquals("B", ((Vector) syllables.getDataVector().elementAt(1)).elementAt(0));
		assertEquals(3, ((Vector) Gui.field(main, "allSyllableDimensions")).size());

		Gui.pressAndWait(main, "View");
		final JInternalFrame frame = Gui.frame("Simulation Results for T1", 5000);
		LoadAndViewTargetExcelFile view = (LoadAndViewTargetExcelFile) frame.getContentPane().getComponent(0);
		final JTabbedPane tabs = (JTabbedPane) Gui.field(view, "tabbedPane");
		assertEquals(4, tabs.getTabCount());
		LBChart2D bars = (LBChart2D) Gui.all(tabs, LBChart2D.class).elementAt(0);
		// Five categories and five pie items match the five transitions written into the
		// Probabilities sheet.
		assertEquals(5, ((Dataset) ((Vector) Gui.field(bars, "datasets")).elementAt(0)).getNumCategories());
		assertEquals(5, ((PiePlot) Gui.chart(tabs).getPlot()).getDataset().getItemCount());
		assertEquals(3, ((DefaultTableModel) Gui.field(view, "scoresTableModel")).getRowCount());

		JTable transitions = (JTable) Gui.all((Container) tabs.getComponentAt(tabs.indexOfTab("Transitional Probabilities")), JTable.class).elementAt(0);
		assertEquals(5, transitions.getRowCount());
		// Rows keep the order written in target, so A-NEW is at index 3.
		assertEquals("A-NEW", transitions.getValueAt(3, 0));
		assertEquals(2, transitions.getValueAt(0, 1));
		assertEquals(2 / 6.0, (Double) transitions.getValueAt(0, 2), 1e-9);
		Container scores = (Container) tabs.getComponentAt(tabs.indexOfTab("Simulated Scores"));
		Vector labels = Gui.all(scores, JLabel.class);
		assertEquals("Average Linearity Score = 0.6667", ((JLabel) labels.elementAt(0)).getText());
		assertEquals("Average Consistency Score = 0.5", ((JLabel) labels.elementAt(1)).getText());
		assertEquals("Average Stereotypy Score = 0.5833", ((JLabel) labels.elementAt(2)).getText());
		// Selecting the tab and validating the frame lay out the scores panel, so its Close button
		// lies inside the content pane when it is checked.
		Gui.run(new Runnable()
		{
			public void run()
			{
				tabs.setSelectedIndex(tabs.indexOfTab("Simulated Scores"));
				frame.validate();
			}
		});
		assertTrue(Gui.inside(Gui.button(scores, "Close"), frame.getContentPane()));
		Gui.pressAndWait(scores, "Close");
		// Close must close the internal frame, not only hide the panel.
		assertTrue(frame.isClosed());
	}
}
