/*
 * Holds one output row: an integer ID, a syllable name, four double feature values, a wav file
 * name and the onlyTwoFeatures flag. It has only getters and setters, and nothing checks ranges or
 * consistency between fields.
 */
package vo;

public class FinalRowToBeWritten {
	private int ID;
	private String syllableName;
	private double firstFeatureValue;
	private double secondFeatureValue;
	/**
	 * The third and fourth values stay 0.0 until they are set.
	 */
	private double thirdFeatureValue;
	private double fourthFeatureValue;
	private String wavFile;
	/**
	 * Starts true. It is stored as a primitive but exposed as Boolean through autoboxing.
	 */
	private boolean onlyTwoFeatures=true;
		

	public String getWavFile() {
		return wavFile;
	}

	public void setWavFile(String wavFile) {
		this.wavFile = wavFile;
	}


	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public String getSyllableName() {
		return syllableName;
	}

	public void setSyllableName(String syllableName) {
		this.syllableName = syllableName;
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

	public Boolean getOnlyTwoFeatures() {
		return onlyTwoFeatures;
	}

	/**
	 * The Boolean argument is unboxed, so passing null throws a NullPointerException instead of
	 * being stored.
	 */
	public void setOnlyTwoFeatures(Boolean onlyTwoFeatures) {
		this.onlyTwoFeatures = onlyTwoFeatures;
	}
	
}
