package com.dorroro.model4;

/**
 * Holds a label and an active flag.
 */
public class Flag {

	private String label;
	private boolean active;
	
	/**
	 * @param label the label to set
	 */
	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * @param active the active to set
	 */
	public void setActive(boolean active) {
		this.active = active;
	}
	
	/**
	 * @return the active
	 */
	public boolean isActive() {
		return active;
	}

	/**
	 * Gets the label of this flag.
	 * @return The label
	 */
	public String getLabel() {
		return label;
	}

}
