/*
 * A JTextField whose document refuses any insertion that would make the text longer than the limit
 * set with setmaxLength, and beeps instead. A limit of 0, the default, means no limit.
 * setFocusable(true) adds a listener that selects all the text on focus gain, and
 * setFocusable(false) removes the most recently added one.
 */
package vo;

import java.awt.Toolkit;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.NumberFormat;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class IsrdTextField extends JTextField  {
	private Toolkit toolkit = Toolkit.getDefaultToolkit();
	private NumberFormat integerFormatter;
	private int _maxLength = 0;
	private FocusAdapter focusListner;
	
	protected class WholeNumberDocument extends PlainDocument {

		public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
			
			char[] source = str.toCharArray();
			char[] result = new char[source.length];
			int j = 0;
			// The document content always ends with an implicit newline, so length() - 1 gives the
			// visible text.
			String text = getContent().getString(0, getContent().length() - 1);

			//If maxlength is set, the check input data
			if (text.length()+str.length() > _maxLength && _maxLength != 0) {
				toolkit.beep();
				return;
			}
			
			super.insertString(offs, str, a);			
		}
	}
	
	public IsrdTextField() {
		setDocument(new WholeNumberDocument());
	}
	
	public IsrdTextField(int length)
	{
		super(length);
		setDocument(new WholeNumberDocument());
	}

	public void setmaxLength(int i) {
		_maxLength = i;
	}
	
	public int getmaxLength() {
		return _maxLength;
	}
	
	public void setFocusable(boolean status)
	{
		if (status)
		{
			focusListner = new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					IsrdTextField comp =
						(IsrdTextField) e.getComponent();
					comp.select(0, comp.getText().length());
				}
			};
			addFocusListener(focusListner);
		}
		else
		{	if (focusListner != null)
			{
				removeFocusListener(focusListner);
			}
		}
	}
}
