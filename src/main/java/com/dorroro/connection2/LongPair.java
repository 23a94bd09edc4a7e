/*
 * Holds two private Long fields, first and second; declares no methods.
 */
package com.dorroro.connection2;

public class LongPair {
	private Long first;
	private Long second;
}
