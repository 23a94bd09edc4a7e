/*
 * Carries the parts of one generated code, which toString joins into the final code text.
 */
package com.dorroro.autocode;

/**
 * 生成的代码
 */
public class GeneratedCode {
	private String type;
	private String prefix;
	private String sequence;
	private String datePart;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public String getSequence() {
		return sequence;
	}

	public void setSequence(String sequence) {
		this.sequence = sequence;
	}

	public String getDatePart() {
		return datePart;
	}

	public void setDatePart(String datePart) {
		this.datePart = datePart;
	}

	/**
	 * Joins the parts with no separator, so a prefix "JD", a date part and "0007" form one string.
	 * A part left unset prints as "null".
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(prefix).append(datePart).append(sequence);

		return sb.toString();
	}
}
