package vo;

import java.awt.Color;
import java.util.Vector;

/**
 * A syllable with its colour and two box vectors, one for features 1 and 2 and one for features 3
 * and 4.
 */
public class MySyllable {
	private String syllableName;
	private Vector dimensions12 = new Vector();
	private Vector dimensions34 = new Vector();//This is the chosen dimensions array for the last features!
	private Color color;
	private int paintFlag;//Determines whether this is to be coloured in the first features or the last features
	
	public Color getColor() {
		return color;
	}
	public void setColor(Color color) {
		this.color = color;
	}
	public String getSyllableName() {
		return syllableName;
	}
	public void setSyllableName(String syllableName) {
		this.syllableName = syllableName;
	}
	public Vector getDimensions12() {
		return dimensions12;
	}
	public void setDimensions12(Vector dimensions) {
		this.dimensions12 = dimensions;
	}
	public Vector getDimensions34() {
		return dimensions34;
	}
	public void setDimensions34(Vector dimensions) {
		this.dimensions34 = dimensions;
	}
	public int getPaintFlag() {
		return paintFlag;
	}
	public void setPaintFlag(int paintFlag) {
		this.paintFlag = paintFlag;
	}
	/**
	 * With both vectors empty only the name is shown; otherwise paintFlag 0 counts dimensions12
	 * and any other value counts dimensions34, e.g. "A -- Color: Red -- Number of Boxes Chosen:
	 * 3".
	 */
	public String toString(){
		//IF this is only for preliminary settings ====> let the toString, which is viewed by the user, only show the syllable name
		if(dimensions12.size()==0 && dimensions34.size()==0)
			return this.syllableName;
		if(getPaintFlag()==0)
			return this.syllableName+" -- Color: "+getColorName()+" -- Number of Boxes Chosen: "+this.dimensions12.size();
		else
			return this.syllableName+" -- Color: "+getColorName()+" -- Number of Boxes Chosen: "+this.dimensions34.size();
	}
	/**
	 * A colour outside these ten gives an empty name; a null colour throws NullPointerException.
	 */
	private String getColorName(){
		String colorName = "";
		if(color.equals(Color.black))
			colorName = "Black";
		else if(color.equals(Color.red))
			colorName = "Red";
		else if(color.equals(Color.blue))
			colorName = "Blue";
		else if(color.equals(Color.green))
			colorName = "Green";
		else if(color.equals(Color.yellow))
			colorName = "Yellow";
		else if(color.equals(Color.cyan))
			colorName = "Cyan";
		else if(color.equals(Color.gray))
			colorName = "Gray";
		else if(color.equals(Color.magenta))
			colorName = "Magenta";
		else if(color.equals(Color.orange))
			colorName = "Orange";
		else if(color.equals(Color.pink))
			colorName = "Pink";
		return colorName;
	}
}
