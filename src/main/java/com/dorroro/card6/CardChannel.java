/*
 * Contract for a card connection: power it on, send an APDU and get the response bytes, then power
 * it off.
 */
package com.dorroro.card6;

public interface CardChannel {
	void cardPowerOff();
	boolean cardPowerOn();
	byte[] transmitCard(byte[] apdu);
}
