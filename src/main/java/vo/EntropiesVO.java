/*
 * Pairs a transition string with a Vector of data. toString returns the transition, so Swing lists
 * display the object by that text.
 */
package vo;

import java.util.Vector;

public class EntropiesVO {
	private String transition;
	private Vector KLVectorData;
	
	public String getTransition() {
		return transition;
	}
	public void setTransition(String transition) {
		this.transition = transition;
	}
	public Vector getKLVectorData() {
		return KLVectorData;
	}
	public void setKLVectorData(Vector kLVectorData) {
		KLVectorData = kLVectorData;
	}
	public String toString(){
		return this.transition;
	}
}
