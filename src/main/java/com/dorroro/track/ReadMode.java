package com.dorroro.track;

/**
 * How a card read ended.
 */
public enum ReadMode {
	SUCCESS,
	SWIP_FAILED
}
