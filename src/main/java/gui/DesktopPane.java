package gui;

import javax.swing.JDesktopPane;

/**
 * Class used to initialize desktop pane once for all not per frame
 */

public class DesktopPane
{
	/**
	 * main pane of the whole application - used to be added DesktopFrames
	 */

	public static JDesktopPane mainPane;
}
