/*
 * Draws each combo box item that is a Color as a swatch. getListCellRendererComponent stores the
 * item's color and selection state, and paintComponent reads them back to paint a frame around the
 * color, black when the item is selected and white otherwise.
 */
package gui.makeAndSequence;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Renders a combo box item that is a Color as a swatch of that color.
 */
public class ColoredCellRenderer extends JComponent implements ListCellRenderer
{
	private Color color;
	private boolean selected;

	public Component getListCellRendererComponent(JList list, Object value, int index,
			boolean isSelected, boolean cellHasFocus)
	{
		color = (Color) value;
		selected = isSelected;
		return this;
	}

	protected void paintComponent(Graphics g)
	{
		g.setColor(selected ? Color.black : Color.white);
		g.fillRect(0, 0, getWidth(), getHeight());
		// A null value paints only the black or white background.
		if(color != null)
		{
			g.setColor(color);
			g.fillRect(2, 2, getWidth() - 4, getHeight() - 4);
		}
	}
}
