package com.dorroro.model4;

/**
 * Java Beans object representing a label text.
 * 
 */
public class Label {
	/**
	 * Starts null; setText stores the value as given, with no trimming or null check.
	 */
	private java.lang.String text;

	/** 
	 * Gets the label text.
	 * @return The text
	 */
	public java.lang.String getText() {
		return text;
	}

	/** 
	 * Sets the label text.
	 * @param text The text to set
	 */
	public void setText(java.lang.String text) {
		this.text = text;
	}
}
