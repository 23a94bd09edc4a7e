package com.dorroro.card3;

import com.dorroro.exception2.TokenException;

/**
 * Implemented by CardDriver and by UserCard2, which hands every call to its own CardDriver.
 */
public interface CardOperations {
	/**
	 * Returns true if the card is present.
	 */
	public boolean isCardPresent() throws TokenException;
	
	/**
	 * Release this card and cancel all card operations.
	 */
	public void deactivate() throws TokenException;
	
	/**
	 * Returns the name of this type of this card.
	 */
	public String getName();
	
	/**
	 * Returns the identification of this card.
	 */
	public String getCardId();
}
