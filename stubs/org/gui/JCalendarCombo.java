/*
 * Stand-in for the JCalendarCombo date picker, which no registry serves: three combo boxes
 * (day, month, year) showing today at first. Only the members the program calls.
 */
package org.gui;

import java.util.Calendar;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Day, month and year combo boxes of number strings, preselected to today; the getters return the
 * selected strings, and setDateFormat changes only the separators.
 */
public class JCalendarCombo extends JPanel
{
	private JComboBox dayCB, monthCB, yearCB;
	private JLabel separator1 = new JLabel("/"), separator2 = new JLabel("/");

	public JCalendarCombo(int style, boolean flag, int startYear, int endYear, boolean flag2)
	{
		Calendar today = Calendar.getInstance();
		dayCB = new JComboBox(numbers(1, 31));
		monthCB = new JComboBox(numbers(1, 12));
		yearCB = new JComboBox(numbers(startYear, endYear));
		dayCB.setSelectedItem("" + today.get(Calendar.DAY_OF_MONTH));
		monthCB.setSelectedItem("" + (today.get(Calendar.MONTH) + 1));
		yearCB.setSelectedItem("" + today.get(Calendar.YEAR));
		add(dayCB);
		add(separator1);
		add(monthCB);
		add(separator2);
		add(yearCB);
	}

	private static Vector numbers(int from, int to)
	{
		Vector numbers = new Vector();
		for(int i = from; i <= to; i ++)
			numbers.addElement("" + i);
		return numbers;
	}

	public void setDateFormat(int first, int second, int third, char separator)
	{
		separator1.setText("" + separator);
		separator2.setText("" + separator);
	}

	public String getSelectedDay()
	{
		return (String) dayCB.getSelectedItem();
	}

	public String getSelectedMonth()
	{
		return (String) monthCB.getSelectedItem();
	}

	public String getSelectedYear()
	{
		return (String) yearCB.getSelectedItem();
	}
}
