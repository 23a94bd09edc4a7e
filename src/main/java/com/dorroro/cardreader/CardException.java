/*
 * Checked exception for this package; it adds only a fixed serial version.
 */
package com.dorroro.cardreader;

class CardException extends Exception {
	private static final long serialVersionUID = 3471773167918306495L;

}
