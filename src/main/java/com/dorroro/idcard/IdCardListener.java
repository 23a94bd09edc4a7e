/*
 * Receives the outcome of a card read: cancellation, an error code, or the card data.
 */
package com.dorroro.idcard;

public interface IdCardListener {

	abstract void onCancelled();
	
	abstract void onError( int code );
	
	abstract void onSuccess( IdCardInfo info );
}
