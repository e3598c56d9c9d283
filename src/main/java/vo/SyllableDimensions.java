package vo;

/**
 * It includes some variables that correspond to each feature in the syllables dimensions window
 *
 */

public class SyllableDimensions {
	/**
	 * Minimum value for the first feature
	 */
	private double firstFeatureSmallValue;
	/**
	 * Maximum value for the first feature
	 */
	private double firstFeatureBigValue;
	/**
	 * Minimum value for the second feature
	 */
	private double secondFeatureSmallValue;
	/**
	 * Maximum value for the second feature
	 */
	private double secondFeatureBigValue;
	/**
	 * Length in X axis of the graphics
	 */
	private int xCoordinateWindow;
	/**
	 * Length in Y axis of the graphics
	 */
	private int yCoordinateWindow;
	/**
	 * Window width
	 */
	private int windowWidth;

	/**
	 * Nothing checks that a small value is below its big value. An equal or reversed pair is
	 * stored exactly as given.
	 */
	public double getFirstFeatureSmallValue() {
		return firstFeatureSmallValue;
	}
	public void setFirstFeatureSmallValue(double firstFeatureSmallValue) {
		this.firstFeatureSmallValue = firstFeatureSmallValue;
	}
	public double getFirstFeatureBigValue() {
		return firstFeatureBigValue;
	}
	public void setFirstFeatureBigValue(double firstFeatureBigValue) {
		this.firstFeatureBigValue = firstFeatureBigValue;
	}
	public double getSecondFeatureSmallValue() {
		return secondFeatureSmallValue;
	}
	public void setSecondFeatureSmallValue(double secondFeatureSmallValue) {
		this.secondFeatureSmallValue = secondFeatureSmallValue;
	}
	public double getSecondFeatureBigValue() {
		return secondFeatureBigValue;
	}
	public void setSecondFeatureBigValue(double secondFeatureBigValue) {
		this.secondFeatureBigValue = secondFeatureBigValue;
	}
	/**
	 * Window sizes are whole numbers, unlike the double feature limits, and stay 0 until set.
	 * Renaming these accessors changes public method names that callers use.
	 */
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
	public int getWindowWidth() {
		return windowWidth;
	}
	public void setWindowWidth(int windowWidth) {
		this.windowWidth = windowWidth;
	}
}
