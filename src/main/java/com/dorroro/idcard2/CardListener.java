package com.dorroro.idcard2;

/**
 * Listener for card in reader
 *
 */
public interface CardListener {

    /**
     * notify that a card was read
     *
     * @param card the ID card
     */
    void onCardRead( IdCard2 card );
}
