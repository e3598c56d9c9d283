/*
 * Holds a transition with its occurrence count, probability, post number and post name, as plain
 * get/set pairs.
 */
package vo;

public class ResultVO {
	private String transition;
	private int numberOfOccurrences;
	/**
	 * Stored as given; nothing checks it against numberOfOccurrences or keeps it within 0 to 1.
	 */
	private double probability;
	private int postNumber;
	private String postName;
	

	public String getPostName() {
		return postName;
	}

	public void setPostName(String postName) {
		this.postName = postName;
	}

	public String getTransition() {
		return transition;
	}

	public void setTransition(String transition) {
		this.transition = transition;
	}

	public int getNumberOfOccurrences() {
		return numberOfOccurrences;
	}

	public void setNumberOfOccurrences(int numberOfOccurrences) {
		this.numberOfOccurrences = numberOfOccurrences;
	}

	public double getProbability() {
		return probability;
	}

	public void setProbability(double probability) {
		this.probability = probability;
	}

	public int getPostNumber() {
		return postNumber;
	}

	public void setPostNumber(int postNumber) {
		this.postNumber = postNumber;
	}
	
}
