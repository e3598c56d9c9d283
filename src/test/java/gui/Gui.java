package gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.FastScatterPlot;
import org.jfree.chart.plot.Plot;
import org.jfree.chart.plot.XYPlot;
import org.jfree.ui.RectangleEdge;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * Test helper: drives the real screens on the event thread, answers their dialogs and makes
 * input workbooks.
 */
public class Gui
{
	public static <T> T onEdt(final Callable<T> call) throws Exception
	{
		final AtomicReference<T> result = new AtomicReference<T>();
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				try
				{
					result.set(call.call());
				}
				catch(Exception e)
				{
					throw new RuntimeException(e);
				}
			}
		});
		return result.get();
	}

	private static Transitions main;

	/** The program's main window, made once for all tests. */
	public static Transitions main() throws Exception
	{
		if(main == null)
			run(new Runnable()
			{
				public void run()
				{
					main = new Transitions();
				}
			});
		return main;
	}

	/**
	 * Clicks a menu item of the main window, such as ("Start", "Make Template"), once the frames
	 * and windows of earlier jobs are closed.
	 */
	public static void menu(String menuName, String itemName) throws Exception
	{
		JMenuBar bar = main().getJMenuBar();
		run(new Runnable()
		{
			public void run()
			{
				JInternalFrame[] frames = DesktopPane.mainPane.getAllFrames();
				for(int i = 0; i < frames.length; i ++)
					frames[i].dispose();
				Window[] windows = Window.getWindows();
				for(int i = 0; i < windows.length; i ++)
					if(windows[i] != main)
						windows[i].dispose();
			}
		});
		for(int i = 0; i < bar.getMenuCount(); i ++)
			if(bar.getMenu(i).getText().equals(menuName))
				pressAndWait(bar.getMenu(i).getPopupMenu(), itemName);
	}

	/** A private field of a screen, read by name. */
	public static Object field(Object owner, String name) throws Exception
	{
		java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	/** Types text into a screen's text field, named by its field. */
	public static void type(Object owner, String name, final String text) throws Exception
	{
		final javax.swing.text.JTextComponent field = (javax.swing.text.JTextComponent) field(owner, name);
		run(new Runnable()
		{
			public void run()
			{
				field.setText(text);
			}
		});
	}

	/** Selects an item of a screen's combo box, named by its field. */
	public static void select(final Object owner, final String name, final Object item) throws Exception
	{
		final javax.swing.JComboBox box = (javax.swing.JComboBox) field(owner, name);
		run(new Runnable()
		{
			public void run()
			{
				if(item instanceof Integer)
					box.setSelectedIndex(((Integer) item).intValue());
				else
					box.setSelectedItem(item);
			}
		});
	}

	/**
	 * Clicks the chart panel at the pixel of the value (x, y), moved by shift pixels left and up,
	 * once the chart has been drawn.
	 */
	public static void clickValue(final ChartPanel panel, final double x, final double y, final int shift) throws Exception
	{
		long end = System.currentTimeMillis() + 10000;
		while(panel.getScreenDataArea().getWidth() <= 1 && System.currentTimeMillis() < end)
			Thread.sleep(50);
		run(new Runnable()
		{
			public void run()
			{
				Plot plot = panel.getChart().getPlot();
				ValueAxis domain = plot instanceof XYPlot ? ((XYPlot) plot).getDomainAxis() : ((FastScatterPlot) plot).getDomainAxis();
				ValueAxis range = plot instanceof XYPlot ? ((XYPlot) plot).getRangeAxis() : ((FastScatterPlot) plot).getRangeAxis();
				java.awt.geom.Rectangle2D area = panel.getScreenDataArea();
				int px = (int) Math.round(domain.valueToJava2D(x, area, RectangleEdge.BOTTOM)) - shift;
				int py = (int) Math.round(range.valueToJava2D(y, area, RectangleEdge.LEFT)) - shift;
				panel.dispatchEvent(new java.awt.event.MouseEvent(panel, java.awt.event.MouseEvent.MOUSE_CLICKED,
					System.currentTimeMillis(), 0, px, py, 1, false));
			}
		});
	}

	public static void run(final Runnable runnable) throws Exception
	{
		SwingUtilities.invokeAndWait(runnable);
	}

	/** All components of the given type under root, in order. */
	public static Vector all(Container root, Class type)
	{
		Vector found = new Vector();
		collect(root, type, found);
		return found;
	}

	private static void collect(Container root, Class type, Vector found)
	{
		for(int i = 0; i < root.getComponentCount(); i ++)
		{
			Component c = root.getComponent(i);
			if(type.isInstance(c))
				found.addElement(c);
			if(c instanceof Container)
				collect((Container) c, type, found);
		}
	}

	/** Whether the component lies wholly within root's visible area. */
	public static boolean inside(Component c, Container root)
	{
		Rectangle shown = SwingUtilities.convertRectangle(c.getParent(), c.getBounds(), root);
		return new Rectangle(root.getSize()).contains(shown);
	}

	public static AbstractButton button(Container root, String text)
	{
		Vector buttons = all(root, AbstractButton.class);
		for(int i = 0; i < buttons.size(); i ++)
		{
			AbstractButton b = (AbstractButton) buttons.elementAt(i);
			if(b.getText() != null && b.getText().trim().startsWith(text))
				return b;
		}
		throw new AssertionError("no button " + text);
	}

	/** Presses the button later on the event thread, so a modal dialog it opens can be answered. */
	public static void press(Container root, String text)
	{
		final AbstractButton b = button(root, text);
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				b.doClick();
			}
		});
	}

	/** Presses the button and waits until its work on the event thread is done. */
	public static void pressAndWait(Container root, String text) throws Exception
	{
		final AbstractButton b = button(root, text);
		run(new Runnable()
		{
			public void run()
			{
				b.doClick();
			}
		});
	}

	static JDialog dialogWith(Class type, long millis) throws Exception
	{
		long end = System.currentTimeMillis() + millis;
		while(System.currentTimeMillis() < end)
		{
			Window[] windows = Window.getWindows();
			for(int i = 0; i < windows.length; i ++)
				if(windows[i] instanceof JDialog && windows[i].isShowing()
					&& all((JDialog) windows[i], type).size() > 0)
					return (JDialog) windows[i];
			Thread.sleep(50);
		}
		return null;
	}

	/**
	 * Answers the open file chooser with the given file, and waits until the action that opened
	 * it has gone on with that file.
	 */
	public static void choose(final File file) throws Exception
	{
		JDialog dialog = dialogWith(JFileChooser.class, 10000);
		if(dialog == null)
			throw new AssertionError("no file chooser");
		final JFileChooser chooser = (JFileChooser) all(dialog, JFileChooser.class).elementAt(0);
		run(new Runnable()
		{
			public void run()
			{
				if(chooser.isMultiSelectionEnabled())
					chooser.setSelectedFiles(new File[] {file});
				else
					chooser.setSelectedFile(file);
				chooser.approveSelection();
			}
		});
		flush();
	}

	/** Waits until the events queued on the event thread so far are handled. */
	public static void flush() throws Exception
	{
		run(new Runnable()
		{
			public void run()
			{
			}
		});
	}

	/** Closes the open message dialog with its first option and returns its message. */
	public static String answer() throws Exception
	{
		JDialog dialog = dialogWith(JOptionPane.class, 10000);
		if(dialog == null)
			throw new AssertionError("no message dialog");
		final JOptionPane pane = (JOptionPane) all(dialog, JOptionPane.class).elementAt(0);
		final JDialog open = dialog;
		run(new Runnable()
		{
			public void run()
			{
				pane.setValue(Integer.valueOf(JOptionPane.OK_OPTION));
				open.dispose();
			}
		});
		return String.valueOf(pane.getMessage());
	}

	/** Waits for an internal frame on the desktop whose title starts with the given text. */
	public static JInternalFrame frame(String title, long millis) throws Exception
	{
		long end = System.currentTimeMillis() + millis;
		while(System.currentTimeMillis() < end)
		{
			JInternalFrame[] frames = onEdt(new Callable<JInternalFrame[]>()
			{
				public JInternalFrame[] call()
				{
					return DesktopPane.mainPane.getAllFrames();
				}
			});
			for(int i = 0; i < frames.length; i ++)
				if(frames[i].getTitle().startsWith(title))
					return frames[i];
			Thread.sleep(100);
		}
		throw new AssertionError("no frame " + title);
	}

	/** The chart of the first chart panel under root. */
	public static org.jfree.chart.JFreeChart chart(Container root)
	{
		if(root instanceof ChartPanel)
			return ((ChartPanel) root).getChart();
		return ((ChartPanel) all(root, ChartPanel.class).elementAt(0)).getChart();
	}

	/** A cell of a saved workbook: its string, or its number as a Double. */
	public static Object cell(File file, String sheetName, int row, int column) throws Exception
	{
		org.apache.poi.hssf.usermodel.HSSFCell cell = row(file, sheetName, row).getCell(column);
		if(cell.getCellType() == org.apache.poi.hssf.usermodel.HSSFCell.CELL_TYPE_STRING)
			return cell.getStringCellValue();
		return Double.valueOf(cell.getNumericCellValue());
	}

	/** A row of a saved workbook's sheet, null when the sheet has no such row. */
	public static HSSFRow row(File file, String sheetName, int row) throws Exception
	{
		java.io.FileInputStream in = new java.io.FileInputStream(file);
		HSSFWorkbook workbook = new HSSFWorkbook(in);
		in.close();
		return workbook.getSheet(sheetName).getRow(row);
	}

	/**
	 * Puts an xdg-open on the tests' PATH (see the pom) that writes the file it is given to the
	 * returned file, so the rundll32 stand-in's hand-off can be seen.
	 */
	public static File fakeOpener() throws Exception
	{
		File bin = new File("target/bin");
		bin.mkdirs();
		File opened = new File(bin, "opened");
		opened.delete();
		File script = new File(bin, "xdg-open");
		FileOutputStream out = new FileOutputStream(script);
		out.write("#!/bin/sh\necho \"$1\" > \"$(dirname \"$0\")/opened\"\n".getBytes());
		out.close();
		script.setExecutable(true);
		return opened;
	}

	public static void waitFor(File file) throws Exception
	{
		long end = System.currentTimeMillis() + 10000;
		while(file.length() == 0 && System.currentTimeMillis() < end)
			Thread.sleep(50);
	}

	/** The first visible window of the given type. */
	public static Window window(Class type) throws Exception
	{
		long end = System.currentTimeMillis() + 10000;
		while(System.currentTimeMillis() < end)
		{
			Window[] windows = Window.getWindows();
			for(int i = 0; i < windows.length; i ++)
				if(type.isInstance(windows[i]) && windows[i].isShowing())
					return windows[i];
			Thread.sleep(50);
		}
		throw new AssertionError("no window " + type.getName());
	}

	/** Removes a cell of a saved workbook's first sheet, leaving it blank. */
	public static void removeCell(File file, int row, int column) throws Exception
	{
		java.io.FileInputStream in = new java.io.FileInputStream(file);
		HSSFWorkbook workbook = new HSSFWorkbook(in);
		in.close();
		HSSFRow cells = workbook.getSheetAt(0).getRow(row);
		cells.removeCell(cells.getCell(column));
		FileOutputStream out = new FileOutputStream(file);
		workbook.write(out);
		out.close();
	}

	/**
	 * Writes a workbook of four sheets: rows 0-3 of sheet 0 are headers, then one row a value,
	 * columns[i] holding rows[r][i], column 1 a number and column 23 the song.
	 */
	public static File workbook(File file, int[] columns, double[][] rows, String[] songs) throws Exception
	{
		HSSFWorkbook workbook = new HSSFWorkbook();
		HSSFSheet sheet = workbook.createSheet("Sheet1");
		workbook.createSheet("Sheet2");
		workbook.createSheet("Sheet3");
		workbook.createSheet("Sheet4");
		for(int r = 0; r < 4; r ++)
			sheet.createRow(r).createCell(0).setCellValue("header");
		for(int r = 0; r < rows.length; r ++)
		{
			HSSFRow row = sheet.createRow(r + 4);
			row.createCell(1).setCellValue(0);
			for(int c = 0; c < columns.length; c ++)
				row.createCell(columns[c]).setCellValue(rows[r][c]);
			row.createCell(23).setCellValue(songs[r]);
		}
		FileOutputStream out = new FileOutputStream(file);
		workbook.write(out);
		out.close();
		return file;
	}
}
