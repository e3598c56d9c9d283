/*
 * Renders each table cell as a bold serif label, blue by default, turning red when a value in
 * columns 3, 4 or 5 is 0.85 or more.
 */
package gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class TableRendererScores extends JLabel implements TableCellRenderer
{
	public TableRendererScores(int align)
	{
		super("", align);
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column)
	{
	    value = table.getValueAt(row, column);
		Color blue = new Color (0, 0, 255);	
		Color red = new Color(255, 0, 0);
		
		setBorder(null);
		setForeground(blue);

		// These columns must hold Double values, or the cast throws; for example 0.9 turns red and
		// 0.84 stays blue.
		if (column == 3 || column == 4 || column == 5)
		{
			double val = ((Double)value).doubleValue();
			if (val >= 0.85)
			{
				setBorder(null);
				setForeground(red);
			}
		}
			
		setFont(new Font("Serif", Font.BOLD, 15));
		setText(value.toString());
		
		return this;
	}
}
