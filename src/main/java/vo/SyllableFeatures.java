package vo;

/**
 * It includes the specific information for each syllable
 *
 */

public class SyllableFeatures {
	
	/**
	 * Syllable name
	 */
	private String syllableName;
	/**
	 * Name for the first feature
	 */
	private String firstFeatureName;
	/**
	 * Minimum value for the first feature
	 */
	private double firstFeatureFROM;
	/**
	 * Maximum value for the first feature
	 */
	private double firstFeatureTO;
	/**
	 * Name for the second feature
	 */
	private String secondFeatureName;
	/**
	 * Minimum value for the second feature
	 */
	private double secondFeatureFROM;
	/**
	 * Maximum value for the second feature
	 */
	private double secondFeatureTO;
	/**
	 * Name for the third feature
	 */
	private String thirdFeatureName;
	/**
	 * Minimum value for the third feature
	 */
	private double thirdFeatureFROM;
	/**
	 * Maximum value for the third feature
	 */
	private double thirdFeatureTO;

	/**
	 * The name also serves as this object's text form, through toString.
	 */
	public String getSyllableName() {
		return syllableName;
	}
	public void setSyllableName(String syllableName) {
		this.syllableName = syllableName;
	}
	public String getFirstFeatureName() {
		return firstFeatureName;
	}
	public void setFirstFeatureName(String firstFeatureName) {
		this.firstFeatureName = firstFeatureName;
	}
	/**
	 * Each of the three features keeps a FROM and TO pair that is stored as given. Nothing checks
	 * that FROM is not above TO.
	 */
	public double getFirstFeatureFROM() {
		return firstFeatureFROM;
	}
	public void setFirstFeatureFROM(double firstFeatureFROM) {
		this.firstFeatureFROM = firstFeatureFROM;
	}
	public double getFirstFeatureTO() {
		return firstFeatureTO;
	}
	public void setFirstFeatureTO(double firstFeatureTO) {
		this.firstFeatureTO = firstFeatureTO;
	}
	public String getSecondFeatureName() {
		return secondFeatureName;
	}
	public void setSecondFeatureName(String secondFeatureName) {
		this.secondFeatureName = secondFeatureName;
	}
	public double getSecondFeatureFROM() {
		return secondFeatureFROM;
	}
	public void setSecondFeatureFROM(double secondFeatureFROM) {
		this.secondFeatureFROM = secondFeatureFROM;
	}
	public double getSecondFeatureTO() {
		return secondFeatureTO;
	}
	public void setSecondFeatureTO(double secondFeatureTO) {
		this.secondFeatureTO = secondFeatureTO;
	}
	public String getThirdFeatureName() {
		return thirdFeatureName;
	}
	public void setThirdFeatureName(String thirdFeatureName) {
		this.thirdFeatureName = thirdFeatureName;
	}
	public double getThirdFeatureFROM() {
		return thirdFeatureFROM;
	}
	public void setThirdFeatureFROM(double thirdFeatureFROM) {
		this.thirdFeatureFROM = thirdFeatureFROM;
	}
	public double getThirdFeatureTO() {
		return thirdFeatureTO;
	}
	public void setThirdFeatureTO(double thirdFeatureTO) {
		this.thirdFeatureTO = thirdFeatureTO;
	}
	
	/**
	 * Returns only the name, so any place that prints this object as text shows the syllable name.
	 * It returns null until setSyllableName is called.
	 */
	@Override
	public String toString() {
		return syllableName;
	}
}
