package com.dorroro.card;

/**
 * The kind of card the local EMV kernel expects (EmvController).
 */
public enum CardKind {
	CPUCARD
}
