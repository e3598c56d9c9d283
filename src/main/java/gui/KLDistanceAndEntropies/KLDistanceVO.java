/*
 * Holds one input file's name together with its Vector of transitions, which showEntropies reads
 * as TransitionWithProbability entries to compute that file's entropy.
 */
package gui.KLDistanceAndEntropies;

import java.util.Vector;

public class KLDistanceVO {
	private String fileName;
	private Vector transitionsWithProbabilities;
	
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public Vector getTransitionsWithProbabilities() {
		return transitionsWithProbabilities;
	}
	public void setTransitionsWithProbabilities(Vector transitionsWithProbabilities) {
		this.transitionsWithProbabilities = transitionsWithProbabilities;
	}

}
