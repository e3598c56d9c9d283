/*
 * Pairs one transition string with its probability; showEntropies sums only the probabilities of
 * these entries into each file's entropy.
 */
package gui.KLDistanceAndEntropies;

public class TransitionWithProbability {
	private String transition;
	private double probability;

	public String getTransition() {
		return transition;
	}
	public void setTransition(String transition) {
		this.transition = transition;
	}
	public double getProbability() {
		return probability;
	}
	public void setProbability(double probability) {
		this.probability = probability;
	}
}
