/*
 * Card handle for an RF CPU card identified by its card number. checkPresence sends the
 * GBK-encoded number to MasterController with transaction 515 and reads back an int. reset cancels
 * the pending command on the AbstractCommand side before sending code 516. The name is fixed at
 * RF_CPU.
 */
package com.dorroro.card3;

import android.os.Parcel;

import com.dorroro.binder.MasterController;
import com.dorroro.exception2.TokenException;
import com.dorroro.bridge.CharsetDetector;

/**
 * RF CPU卡实现类
 */
public class RfCpuCard extends AbstractCommand implements Card {

    private String cardId; //RF CPU卡的卡号

    /**
     * 构造函数
     * @param cardId RF CPU卡的卡号
     */
    public RfCpuCard(String cardId) {
        // The card number goes to the superclass and is also kept in the field that checkPresence
        // and getCardId use.
        super(518, 529, cardId);

        this.cardId = cardId;
    }

    @Override
    public void reset() throws TokenException {
        // Cancel comes first, so the pending command is stopped before the reset code is sent.
        cancel();
        MasterController.getInstance().sendCode(516);
    }

    @Override
    public boolean checkPresence() throws TokenException {
        boolean result = false;
        Parcel reply = Parcel.obtain();
        Parcel request = Parcel.obtain();
        try {
            request.writeByteArray(CharsetDetector.encodeGbk(cardId));
            MasterController.getInstance().transact(515, request, reply);
            // Only a reply of exactly 1 counts as present; 0 or any other value yields false.
            result = (reply.readInt() == 1 ? true : false);
        } finally {
            request.recycle();
            reply.recycle();
        }
        return result;
    }

    @Override
    public String getName() {
        return "RF_CPU";
    }

    @Override
    public String getCardId() {
        return cardId;
    }

}
