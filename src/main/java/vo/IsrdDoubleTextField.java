package vo;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextField;

/**
 * Clears itself when its text does not parse as a double, checked on key press, type and release;
 * only release also beeps.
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
			// Empty text fails to parse as well, so clearing an empty field leaves it empty.
			d=Double.parseDouble(this.getText());
		} catch(Exception e) {
			this.setText("");
		}
	}

	public void keyReleased(KeyEvent arg0) {
		try {
			d=Double.parseDouble(this.getText());
		} catch(Exception e) {
			this.setText("");
			toolkit.beep();
		}
	}

	public void keyTyped(KeyEvent arg0) {
		try {
			d=Double.parseDouble(this.getText());
		} catch(Exception e) {
			this.setText("");
		}
	}

}
