package com.dorroro.card;

/**
 * The IC card slot the local EMV kernel reads (EmvController).
 */
public enum IcType {
	IC1
}
