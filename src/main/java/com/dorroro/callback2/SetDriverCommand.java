/*
 * Announces a new card driver for invoke number 22. It writes a type code and the GBK-encoded card
 * id, then a flag taken from the reader's start mode. The reply is ignored.
 */
package com.dorroro.callback2;

import android.os.Parcel;

import com.dorroro.bridge.CharsetDetector;
import com.dorroro.card3.AbstractCommand;
import com.dorroro.card3.Card;
import com.dorroro.card3.CardOperations;

class SetDriverCommand extends CallbackBase {

    final CardReader cardReader;
    private final AbstractCommand driver;

    SetDriverCommand(CardReader receiver, CardReader cardReader, AbstractCommand driver) {
        super(receiver);
        this.cardReader = cardReader;
        this.driver = driver;
    }

    @Override
    public void writeArgs(Parcel dest) {
        String id;
        int type;
        // CardOperations is checked first, so a driver that is both types is sent as type 0. Any
        // other driver type throws before anything is written.
        if (driver instanceof CardOperations) {
            id = ((CardOperations) driver).getCardId();
            type = 0;
        } else if (driver instanceof Card){
            id = ((Card) driver).getCardId();
            type = 1;
        } else
            throw new IllegalArgumentException("driver cannot regcognized!");
        dest.writeInt(type);
        dest.writeByteArray(CharsetDetector.encodeGbk(id));
        // Sends 0 only while the reader's startMode is 11, from startWithParam. In every other
        // state, including -1 and 24, it sends 1.
        if (cardReader.startMode != CardReader.CODE_11)
            dest.writeInt(CardReader.CODE_1);
        else
            dest.writeInt(CardReader.CODE_0);
    }

    @Override
    public void readResult(Parcel data) {

    }
}
