package gui;

import static org.junit.Assert.assertTrue;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.junit.Test;

public class TransitionsTest
{
	@Test
	public void helpMenuOpensHelpContentsAndAboutUs() throws Exception
	{
		final Transitions[] main = new Transitions[1];
		Gui.run(new Runnable()
		{
			public void run()
			{
				main[0] = new Transitions();
			}
		});
		JMenu help = main[0].getJMenuBar().getMenu(3);
		final JMenuItem contents = help.getItem(0), about = help.getItem(1);
		Gui.run(new Runnable()
		{
			public void run()
			{
				contents.doClick();
				about.doClick();
			}
		});
		assertTrue(Gui.frame("Contents", 2000).getContentPane().getComponent(0) instanceof HelpContents);
		assertTrue(Gui.frame("About Us", 2000).getContentPane().getComponent(0) instanceof AboutUs);
		main[0].dispose();
	}
}
