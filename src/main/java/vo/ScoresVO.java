package vo;

import java.util.Vector;

/**
 * It stores some scores calculated from the transitions of a wav file.
 *
 */

public class ScoresVO {

	/**
	 * Variable that refers to the linearity of the transitions
	 */
	private double linearityScore;
	/**
	 * Variable that refers to the stability of the transitions
	 */
	private double consistencyScore;
	/**
	 * Variable that refers to the frequency of the transitions
	 */
	private double stereotypyScore;
	/**
	 * Variable with the name of the file whose transitions are represented
	 */
	private String wavFile;
	/**
	 * Vector with all transitions
	 */
	private Vector transitions;
	/**
	 * Variable with the number of different transitions
	 */
	private int numberOfTransitionTypes;
	/**
	 * Variable with the total number of transitions
	 */
	private int numberOfTransitions;
	/**
	 * Variable with the number of different syllables
	 */
	private int numberOfDifferentSyllables;


	/**
	 * Returns the stored vector itself, so changes a caller makes to it are seen through this
	 * object as well.
	 */
	public Vector getTransitions() {
		return transitions;
	}
	/**
	 * Keeps the caller's vector by reference. The two transition counts are set on their own and
	 * are never recomputed from it, so callers must keep them in step.
	 */
	public void setTransitions(Vector transitions) {
		this.transitions = transitions;
	}

	public int getNumberOfTransitionTypes() {
		return numberOfTransitionTypes;
	}
	public void setNumberOfTransitionTypes(int numberOfTransitionTypes) {
		this.numberOfTransitionTypes = numberOfTransitionTypes;
	}
	public int getNumberOfTransitions() {
		return numberOfTransitions;
	}
	public void setNumberOfTransitions(int numberOfTransitions) {
		this.numberOfTransitions = numberOfTransitions;
	}
	/**
	 * Scores stay 0.0 until their setters are called, and no range is checked here.
	 */
	public double getLinearityScore() {
		return linearityScore;
	}
	public void setLinearityScore(double linearityScore) {
		this.linearityScore = linearityScore;
	}
	public int getNumberOfDifferentSyllables() {
		return numberOfDifferentSyllables;
	}
	public void setNumberOfDifferentSyllables(int numberOfDifferentSyllables) {
		this.numberOfDifferentSyllables = numberOfDifferentSyllables;
	}
	public double getConsistencyScore() {
		return consistencyScore;
	}
	public void setConsistencyScore(double consistencyScore) {
		this.consistencyScore = consistencyScore;
	}
	public double getStereotypyScore() {
		return stereotypyScore;
	}
	public void setStereotypyScore(double stereotypyScore) {
		this.stereotypyScore = stereotypyScore;
	}
	public String getWavFile() {
		return wavFile;
	}
	public void setWavFile(String wavFile) {
		this.wavFile = wavFile;
	}
}
