package gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * class to test whether has any idea to represent item in boxes or stripes
 */

public class BoxesPanel extends JPanel {
	/**
	 * Constructor class
	 */

	public BoxesPanel ()
	{
		setPreferredSize (new Dimension(80, 300));		
    }    
	
	public void paintComponent (Graphics g)
	{
		super.paintComponent (g);
		
		Dimension dimension = getSize ();
		
		g.setColor (Color.black);
		// Each square is centred horizontally at x = (width - side) / 2. For example, width 80 and
		// side 45 give x 17.
		g.fillRect ((dimension.width - 5) / 2, 12, 5, 5);		
		g.fillRect ((dimension.width - 10) / 2, 53, 10, 10);
		g.fillRect ((dimension.width - 15) / 2, 100, 15, 15);
		g.fillRect ((dimension.width - 25) / 2, 145, 25, 25);
		g.fillRect ((dimension.width - 35) / 2, 200, 35, 35);
		g.fillRect ((dimension.width - 45) / 2, 255, 45, 45);
	}
}
