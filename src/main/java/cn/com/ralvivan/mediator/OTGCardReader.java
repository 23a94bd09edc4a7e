package cn.com.ralvivan.mediator;

import android.content.Context;
import android.os.Handler;

import com.ralvivan.readcard.openapi.CardSDK;

/** The USB OTG reader's facade: the card as JSON, or the error's code as text. */
public final class OTGCardReader {
    private CardSDK cardSDK;

    public OTGCardReader(Handler handler, Context context) {
        cardSDK = CardSDK.getInstance(CardSDK.Mode.OTG);
        cardSDK.setContext(context);
        cardSDK.setHandler(handler);
    }

    public final void setServerAddress(String address) {
        cardSDK.setServerAddress(address);
    }

    public final void setServerPort(int port) {
        cardSDK.setServerPort(port);
    }

    public final boolean registerOTGCard() {
        return cardSDK.registerOTGCard();
    }

    public final String readCard_Sync() {
        CardSDK.IDCardResult cardResult = cardSDK.readCard_Sync();
        if (cardResult.getError() == CardSDK.Error.success) {
            return cardResult.getResult();
        }
        return String.valueOf(cardResult.getError().getCode());
    }
}
