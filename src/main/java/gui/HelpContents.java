package gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.net.URL;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * HelpContents panel to be used in any internal frame,
 * it shows an icon and where to find more information
 */

public class HelpContents extends JPanel
{
	/**
	 * hold internal frame reference
	 */
		
	private JInternalFrame internalFrame;

	/**
	 * message pointing to the web site
	 */
	
	private JLabel programmer;
	
	/**
	 * message to be printed about algorithms
	 */

	private JLabel algorithms;

	/**
	 * message to be printed about programmer Names
	 */

	private JLabel programmerNames;

	/**
	 * message to be printed about algorithmsNames
	 */

	private JLabel algorithmsNames;

	/**
	 * icon label
	 */
	
	private JLabel icon;

	/**
	 * Constructor
	 */

	public HelpContents (JInternalFrame internalFrame)
	{
		this.internalFrame = internalFrame;

		// initialize content
		init();

		setPreferredSize (new Dimension(800, 200));

		setBackground (Color.white);

		//***********************************
		//*
		//* creating left panel
		//*
		//***********************************

		JPanel leftPanel =  new JPanel () {
			public Dimension getPreferredSize ()
			{
				return new Dimension (200, 180);
			}
		};

		// icon and programmer must already have been built by init().
		leftPanel.setBackground (Color.white);
		leftPanel.add (icon);

		//***********************************
		//*
		//* creating right panel 
		//*
		//***********************************

		JPanel rightPanel =  new JPanel () {
			public Dimension getPreferredSize ()
			{
				return new Dimension (650, 180);
			}
		};               

		rightPanel.setBackground (Color.white);
		// In the 650-wide panel, this 800-wide area takes a row of its own, so it acts as a
		// 15-pixel spacer above the label.
		rightPanel.add (Box.createRigidArea (new Dimension(800, 15)));
		rightPanel.add (programmer);
		add (leftPanel);
		add (rightPanel);
	}

	/**
	 * initializes all components in HelpContents
	 */

	private void init ()
	{
		programmer = new JLabel ("Please visit http://www.lab.example/software/songbird");
		programmer.setFont (new Font ("Times New Romans", Font.BOLD, 20));
		programmer.setForeground (Color.red);

		// The image must be on the classpath under /resources. Otherwise getResource returns null
		// and creating the ImageIcon fails.
		URL logoURL = getClass().getResource ("/resources/eclipse2.png");
		icon = new JLabel (new ImageIcon(logoURL));
	}
}
