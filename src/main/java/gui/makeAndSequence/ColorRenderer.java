package gui.makeAndSequence;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Paints a table cell that holds a Color in that color.
 */
public class ColorRenderer extends JLabel implements TableCellRenderer
{
	public ColorRenderer()
	{
		setOpaque(true);
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column)
	{
		setBackground((Color) value);
		return this;
	}
}
