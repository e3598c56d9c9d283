package vo;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextField;

/**
 * Clears itself when its text does not parse as a double, nor as the start of one still being
 * typed ("-", "1e"), checked on key press, type and release; only release also beeps.
 */
public class IsrdDoubleTextField extends JTextField implements KeyListener {

	private Toolkit toolkit = Toolkit.getDefaultToolkit();
	private double d;
	
        public IsrdDoubleTextField() {
            super();
            addKeyListener(this);
        }

        /** Constructor for specifying number of columns.
         */
        public IsrdDoubleTextField(int cols) {
            super(cols);
	  addKeyListener(this);
        }

	public void keyPressed(KeyEvent arg0) {
		try {
			// Empty text counts as the start of a number, so an empty field is left as it is.
			d=Double.parseDouble(this.getText());
		} catch(Exception e) {
			if(!startsNumber(this.getText()))
				this.setText("");
		}
	}

	public void keyReleased(KeyEvent arg0) {
		try {
			d=Double.parseDouble(this.getText());
		} catch(Exception e) {
			if(!startsNumber(this.getText())) {
				this.setText("");
				toolkit.beep();
			}
		}
	}

	public void keyTyped(KeyEvent arg0) {
		try {
			d=Double.parseDouble(this.getText());
		} catch(Exception e) {
			if(!startsNumber(this.getText()))
				this.setText("");
		}
	}

	/** Whether the text is the start of a number still being typed, such as "-" or "1e". */
	private boolean startsNumber(String text) {
		try {
			Double.parseDouble(text + "0");
			return true;
		} catch(Exception e) {
			return false;
		}
	}

}
