package com.dorroro.model4;

@SuppressWarnings("javadoc")
public class Record {

	/**
	 * The int fields default to 0 and the strings to null. Setters store values unchecked, so a
	 * stored 0 looks the same as an unset field.
	 */
	private int number;
	private String code;
	private int size;
	private int count;
	private String note;
	
	/**
	 * @return the number
	 */
	public int getNumber() {
		return number;
	}
	/**
	 * @param number the number to set
	 */
	public void setNumber(int number) {
		this.number = number;
	}
	
	public void setCode(String code) {
		this.code = code;
	}
	public String getCode() {
		return code;
	}
	/**
	 * @param size the size to set
	 */
	public void setSize(int size) {
		this.size = size;
	}
	/**
	 * @param note the note to set
	 */
	public void setNote(String note) {
		this.note = note;
	}
	/**
	 * @return the size
	 */
	public int getSize() {
		return size;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public int getCount() {
		return count;
	}
	public String getNote() {
		return note;
	}

}
