/*
 * Wraps an Android Intent so that it carries a card type as the int extra "cardType".
 */
package com.dorroro.config;

import android.content.Intent;

public class CardTypeIntent extends IntentWrapper {
    private static final String CARD_TYPE_EXTRA = "cardType";
    public CardTypeIntent(Intent intent) {
        super(intent);
    }

    public void setCardType(int type) {
        this.intent.putExtra("cardType", type);
    }

    public int getCardType() {
        // Returns -1 when the extra was never set.
        return this.intent.getIntExtra("cardType", -1);
    }
}
