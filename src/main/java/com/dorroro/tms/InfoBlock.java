/*
 * Holds four strings that UpdateManager.loadInfo fills, in field order, from the first four lines
 * of the native text. Each starts as "" until it is set.
 */
package com.dorroro.tms;

public class InfoBlock {
	private String header = "";
	private String identifier = "";
	private String signature = "";
	private String date = "";

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

}
