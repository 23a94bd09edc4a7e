package com.soltalor.xhjx.senter.nfc;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.dorroro.nfc2.NfcDeviceThread;
import com.soltalor.xhjx.senter.bluetooth.BTReaderHelper;

/**
 * Stand-in for the Senter reader SDK's NFC helper (a vendor library). It hands on to the same
 * SDK's NFC reader in the tree, com.dorroro.nfc2.NfcDeviceThread: the card in the phone's NFC
 * field is read through the SAM (decoding) server at the address and port set here, and the
 * decoded card comes back as JSON (in the fields the screens parse), or an error code.
 */
public class NFCReaderHelper {
    private final NfcDeviceThread reader;

    public NFCReaderHelper(Activity activity, Handler handler) {
        reader = new NfcDeviceThread(handler, activity);
    }

    public void setServerAddress(String serverAddress) {
        reader.setCardNumber(serverAddress);
    }

    public void setServerPort(int serverPort) {
        reader.setSequence(serverPort);
    }

    /** Sends the tag intents of this screen to it while it is in front. */
    public void read(Activity activity) {
        reader.enableNfcForeground();
    }

    public boolean isNFC(Intent intent) {
        return NfcDeviceThread.isNfcIntent(intent);
    }

    public String readCardWithIntent(Intent intent) {
        return BTReaderHelper.asCard(reader.readCard(intent));
    }
}
