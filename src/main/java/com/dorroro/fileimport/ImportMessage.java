/*
 * Level and text returned by a hook; FileImporter drops OK-level messages and keeps only the text
 * of any other level.
 */
package com.dorroro.fileimport;

public class ImportMessage {
	
	public static final int OK = 0;

	private int level;
	private String text;

	public ImportMessage(int level, String text) {
		this.level = level;
		this.text = text;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getLevel() {
		return level;
	}

}
