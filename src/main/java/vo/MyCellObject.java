/*
 * Carries a row index, four double feature values and a wav file name as plain get/set pairs, with
 * no checks.
 */
package vo;

public class MyCellObject {
	/**
	 * Defaults to 0, the same value as a real index 0, so an unset object cannot be told apart
	 * from one that is set to 0.
	 */
	private int rowIndex;
	private double firstFeatureValue;
	private double secondFeatureValue;
	private double thirdFeatureValue;
	private double fourthFeatureValue;
	/**
	 * Stays null until setWavFile is called.
	 */
	private String wavFile;

	public String getWavFile() {
		return wavFile;
	}

	public void setWavFile(String wavFile) {
		this.wavFile = wavFile;
	}

	public int getRowIndex() {
		return rowIndex;
	}

	public void setRowIndex(int rowIndex) {
		this.rowIndex = rowIndex;
	}

	public double getFirstFeatureValue() {
		return firstFeatureValue;
	}

	public void setFirstFeatureValue(double firstFeatureValue) {
		this.firstFeatureValue = firstFeatureValue;
	}

	public double getSecondFeatureValue() {
		return secondFeatureValue;
	}

	public void setSecondFeatureValue(double secondFeatureValue) {
		this.secondFeatureValue = secondFeatureValue;
	}

	public double getThirdFeatureValue() {
		return thirdFeatureValue;
	}

	public void setThirdFeatureValue(double thirdFeatureValue) {
		this.thirdFeatureValue = thirdFeatureValue;
	}

	public double getFourthFeatureValue() {
		return fourthFeatureValue;
	}

	public void setFourthFeatureValue(double fourthFeatureValue) {
		this.fourthFeatureValue = fourthFeatureValue;
	}

}
