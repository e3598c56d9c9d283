package vo;

import java.awt.Color;

/**
 * A box drawn on a plot: its top-left corner in pixels, its width and its color.
 */
public class MyBox {
	private int coordinatesX1;
	private int coordinatesY1;
	private int width;
	private Color color;

	public int getCoordinatesX1() {
		return coordinatesX1;
	}

	public void setCoordinatesX1(int coordinatesX1) {
		this.coordinatesX1 = coordinatesX1;
	}

	public int getCoordinatesY1() {
		return coordinatesY1;
	}

	public void setCoordinatesY1(int coordinatesY1) {
		this.coordinatesY1 = coordinatesY1;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}
}
