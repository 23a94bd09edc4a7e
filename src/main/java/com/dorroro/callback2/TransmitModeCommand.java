/*
 * Carries the start, resume and stop calls, whose invoke number is the reader's start mode. It
 * writes the mode, then the driver identity when the mode is 1, then the optional payload. The
 * reply is ignored.
 */
package com.dorroro.callback2;

import android.os.Parcel;

import com.dorroro.card3.Card;
import com.dorroro.card3.CardOperations;
import com.dorroro.bridge.CharsetDetector;

class TransmitModeCommand extends CallbackBase {

    final CardReader cardReader;
    private final int mode;
    private final byte[] payload;

    TransmitModeCommand(CardReader receiver, CardReader cardReader, int mode, byte[] payload) {
        super(receiver);
        this.cardReader = cardReader;
        this.mode = mode;
        this.payload = payload;
    }


    @Override
    public void writeArgs(Parcel dest) {
        dest.writeInt(mode);
        // Mode 1 is what the start calls send; the resume calls send mode 2, and stopSession sends
        // mode 0xF0.
        if (mode == CardReader.CODE_1_4){
            String cardId;
            int code;
            // CardOperations is tested first, so a driver that is both types gets code 0.
            if (cardReader.driver instanceof CardOperations){
                cardId = ((CardOperations) cardReader.driver).getCardId();
                code = 0;
            } else if (cardReader.driver instanceof Card){
                cardId = ((Card) cardReader.driver).getCardId();
                code = 1;
            } else {
                // An unknown driver is sent as code -1 with the GBK bytes of an empty id, rather
                // than throwing as SetDriverCommand does.
                cardId = "";
                code = -1;
            }
            dest.writeInt(code);
            dest.writeByteArray(CharsetDetector.encodeGbk(cardId));
        }
        // A null payload, as in stopSession or a resume with null data, writes nothing after the
        // mode fields.
        if (payload != null)
            dest.writeByteArray(payload);
    }

    @Override
    public void readResult(Parcel data) {

    }
}
