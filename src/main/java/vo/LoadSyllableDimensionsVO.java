/*
 * The only logic in this value object is setColor, which turns a colour name into a java.awt.Color
 * constant.
 */
package vo;

import java.awt.Color;

/**
 * A syllable's box: name, colour, position in the plot window (xCoordinateWindow,
 * yCoordinateWindow), width and a from/to range for each of two features.
 */
public class LoadSyllableDimensionsVO {
	private String syllableName;
	/**
	 * Stays null until setColor is called; there is no setter that takes a Color directly.
	 */
	private Color color;
	/**
	 * Window positions and width are integers, while the feature bounds below are doubles.
	 */
	private int xCoordinateWindow;
	private int yCoordinateWindow;
	private int width;
	public String getSyllableName() {
		return syllableName;
	}
	public void setSyllableName(String syllableName) {
		this.syllableName = syllableName;
	}
	public Color getColor() {
		return color;
	}
	/**
	 * Matching is exact and case-sensitive: "red" gives Color.red, but "Red" or any unlisted name
	 * gives black. A null argument throws a NullPointerException at the first equals call.
	 */
	public void setColor(String syllableColor) {
		if(syllableColor.equals("red"))
			this.color = Color.red;
		else if(syllableColor.equals("blue"))
			this.color = Color.blue;
		else if(syllableColor.equals("green"))
			this.color = Color.green;
		else if(syllableColor.equals("yellow"))
			this.color = Color.yellow;
		else if(syllableColor.equals("cyan"))
			this.color = Color.cyan;
		else if(syllableColor.equals("gray"))
			this.color = Color.gray;
		else if(syllableColor.equals("magenta"))
			this.color = Color.magenta;
		else if(syllableColor.equals("orange"))
			this.color = Color.orange;
		else if(syllableColor.equals("pink"))
			this.color = Color.pink;
		else this.color = Color.black;
			
	}
	public double getFeature1From() {
		return feature1From;
	}
	public void setFeature1From(double feature1From) {
		this.feature1From = feature1From;
	}
	public double getFeature1To() {
		return feature1To;
	}
	public void setFeature1To(double feature1To) {
		this.feature1To = feature1To;
	}
	public double getFeature2From() {
		return feature2From;
	}
	public void setFeature2From(double feature2From) {
		this.feature2From = feature2From;
	}
	public double getFeature2To() {
		return feature2To;
	}
	public void setFeature2To(double feature2To) {
		this.feature2To = feature2To;
	}
	/**
	 * The from and to bounds are stored as given; nothing checks that a from value is at most its
	 * to value.
	 */
	private double feature1From;
	private double feature1To;
	private double feature2From;
	private double feature2To;
	
	
	public int getxCoordinateWindow() {
		return xCoordinateWindow;
	}
	public void setxCoordinateWindow(int xCoordinateWindow) {
		this.xCoordinateWindow = xCoordinateWindow;
	}
	public int getyCoordinateWindow() {
		return yCoordinateWindow;
	}
	public void setyCoordinateWindow(int yCoordinateWindow) {
		this.yCoordinateWindow = yCoordinateWindow;
	}
	public int getWidth() {
		return width;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	
	
}
