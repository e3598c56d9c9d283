/*
 * Checks that each Help menu item opens its internal frame holding the expected screen, allowing
 * two seconds for each frame to appear.
 */
package gui;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TransitionsTest
{
	@Test
	public void helpMenuOpensHelpContentsAndAboutUs() throws Exception
	{
		Gui.menu("Help", "Help Contents");
		assertTrue(Gui.frame("Contents", 2000).getContentPane().getComponent(0) instanceof HelpContents);
		Gui.menu("Help", "About Us");
		assertTrue(Gui.frame("About Us", 2000).getContentPane().getComponent(0) instanceof AboutUs);
	}
}
