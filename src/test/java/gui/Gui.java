package gui;

import java.awt.Component;
import java.awt.Container;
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
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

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

	/** Answers the open file chooser with the given file. */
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
				chooser.setSelectedFile(file);
				chooser.approveSelection();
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
