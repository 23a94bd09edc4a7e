/*
 * Adapts a CardSDK instance in NFC mode to an Android screen. The constructor hands the SDK a
 * context and a Handler, and the enable and disable methods switch foreground NFC dispatch on and
 * off for that context. The read methods pass a delivered Intent or Tag to the SDK and then read
 * the card synchronously. A read returns the SDK's result string on success, the error code as
 * decimal text on failure, and null when the SDK rejects the Intent or Tag. Server address, port
 * and key calls go straight to the SDK.
 */
package cn.com.ralvivan.mediator;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Handler;
import android.widget.Toast;

import com.ralvivan.readcard.openapi.CardSDK;

@Deprecated
public final class NFCardReader {
    private Context context;
    private CardSDK cardSDK;

    /**
     * The context must be an Activity, because both dispatch methods cast it to one.
     */
    public NFCardReader(Handler handler, Context context) {
        this.context = context;
        cardSDK = CardSDK.getInstance(CardSDK.Mode.NFC);
        cardSDK.setContext(context);
        cardSDK.setHandler(handler);
    }

    /**
     * Returns false with a long toast when the device has no NFC service, or when the adapter is
     * missing or switched off; otherwise it enables dispatch and returns true. Android only allows
     * this while the activity is in the foreground, so pair each call with
     * DisableSystemNFCMessage.
     */
    public final boolean EnableSystemNFCMessage() {
        Object nfcObject = context.getSystemService("nfc");
        if (nfcObject == null) {
            Toast.makeText(this.context, "手机不支持NFC!", Toast.LENGTH_LONG).show();
            return false;
        }
        NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(this.context);
        if ((nfcAdapter == null) || (!nfcAdapter.isEnabled())) {
            Toast.makeText(this.context, "请打开NFC!", Toast.LENGTH_LONG).show();
            return false;
        }
        // The pending intent reopens the same activity class with SINGLE_TOP, so a scanned tag is
        // delivered to the running instance rather than to a new one.
        nfcObject = PendingIntent.getActivity(this.context, 0, new Intent(this.context, this.context.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
        IntentFilter filters[] = new IntentFilter[0];
        if (nfcAdapter != null) {
            nfcAdapter.enableForegroundDispatch((Activity) this.context, (PendingIntent) nfcObject, filters, null);
        } else {
            return false;
        }
        return true;
    }

    public final void DisableSystemNFCMessage() {
        NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(this.context);
        if ((nfcAdapter != null) && (nfcAdapter.isEnabled())) {
            nfcAdapter.disableForegroundDispatch((Activity) this.context);
        }
    }

    public final void readCardWithIntent(Intent intent) {
        cardSDK.registerNFCCard(intent);
    }

    public final void setServerAddress(String address) {
        cardSDK.setServerAddress(address);
    }

    public final void setServerPort(int port) {
        cardSDK.setServerPort(port);
    }

    public final int getServerPort() {
        return cardSDK.getServerPort();
    }

    public final String getServerAddress() {
        return cardSDK.getServerAddress();
    }

    /**
     * A null action fails all three equals checks, so an intent without an action yields false.
     */
    public final boolean isNFC(Intent intent){
        String action = intent.getAction();
        return NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action) || NfcAdapter.ACTION_TECH_DISCOVERED.equals(action) || NfcAdapter.ACTION_TAG_DISCOVERED.equals(action);
    }

    public final void OnDestroy() {
    }

    /**
     * Reads whatever card the SDK last registered, so readCardWithIntent must run first; a failure
     * returns the error code as text, for example a code of 7 gives "7".
     */
    public final String getCardInfo() {
        CardSDK.IDCardResult cardResult;
        String result;
        cardResult = cardSDK.readCard_Sync();
        if (cardResult.getError() == CardSDK.Error.success) {
            result = cardResult.getResult();
        } else {
            result = String.valueOf(cardResult.getError().getCode());
        }
        return result;
    }


    /**
     * Returns null without reading when registerNFCCard returns false.
     */
    public final synchronized String readCardWithIntent_Sync(Intent intent) {
        CardSDK.IDCardResult cardResult;
        String result;
        if (cardSDK.registerNFCCard(intent)) {
            cardResult = cardSDK.readCard_Sync();
            if (cardResult.getError() == CardSDK.Error.success) {
                result = cardResult.getResult();
            } else {
                result = String.valueOf(cardResult.getError().getCode());
            }
            return result;
        }
        return null;
    }

    public final String readCardWithIntent_Sync(Tag tag) {
        CardSDK.IDCardResult cardResult;
        String result;
        if (cardSDK.registerNFCCard(tag)) {
            cardResult = cardSDK.readCard_Sync();
            if (cardResult.getError() == CardSDK.Error.success) {
                result = cardResult.getResult();
            } else {
                result = String.valueOf(cardResult.getError().getCode());
            }
            return result;
        }
        return null;
    }

    public final void setKey(String key){
        cardSDK.setKey(key);
    }
}
