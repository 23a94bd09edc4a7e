/*
 * Mutable result holder; data stays null until a caller assigns it.
 */
package com.dorroro.config;

public class DataResult {

	public boolean valid;
	public byte[] data = null;
	public int length;
}
