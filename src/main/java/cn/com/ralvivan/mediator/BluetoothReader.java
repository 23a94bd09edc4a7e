package cn.com.ralvivan.mediator;

import android.content.Context;
import android.os.Handler;

import com.ralvivan.readcard.openapi.CardSDK;

/** The Bluetooth reader's facade: the card as JSON, or the error's code as text. */
public final class BluetoothReader {
    private CardSDK cardSDK;

    public BluetoothReader(Handler handler, Context context) {
        cardSDK = CardSDK.getInstance(CardSDK.Mode.BT);
        cardSDK.setContext(context);
        cardSDK.setHandler(handler);
    }

    public final void setServerAddress(String address) {
        cardSDK.setServerAddress(address);
    }

    public final void setServerPort(int port) {
        cardSDK.setServerPort(port);
    }

    public final boolean registerBlueCard(String address) {
        return cardSDK.registerBlueCard(address);
    }

    public final boolean unRegisterBlueCard() {
        return cardSDK.unRegisterCard();
    }

    public final String getSerialNumber() {
        return cardSDK.getSerialNumber();
    }

    public final String readCard_Sync() {
        CardSDK.IDCardResult cardResult = cardSDK.readCard_Sync();
        if (cardResult.getError() == CardSDK.Error.success) {
            return cardResult.getResult();
        }
        return String.valueOf(cardResult.getError().getCode());
    }
}
