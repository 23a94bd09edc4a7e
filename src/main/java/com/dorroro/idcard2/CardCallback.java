/*
 * Turns a search result into a listener event: ret 0 with cardType 0x07 wraps the SDK IdentityCard
 * instance in IdCard2 for notifyCard, and any other result notifies null.
 */
package com.dorroro.idcard2;

import com.pos.device.picc.IdentityCard;
import com.pos.device.picc.PiccReaderCallback;

class CardCallback implements PiccReaderCallback {
    final IdCardReader2 reader;

    CardCallback(IdCardReader2 reader) {
        this.reader=reader;
    }

    public void a(final int ret,  int cardType) {
        DebugLog.log("ret: " + ret + ",cardType:" + cardType);

        if (ret == 0 &&
                cardType == 0x07) {
            IdentityCard idcard = IdentityCard.getInstance();
            IdCard2 card = new IdCard2(idcard);

            reader.notifyCard(card);

        }else{
            reader.notifyCard(null);
        }
    }
}
