package com.soltalor.xhjx.senter.nfc;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Handler;
import android.os.Parcelable;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the Senter reader SDK's NFC helper (a vendor library; the card is read by the
 * phone's NFC device). read(activity) lets the screen receive tag intents; a tag intent carries
 * the card's answer as the first record of its NDEF message: the decoded card as JSON, or a short
 * error code. The decoding server's address and port are kept; the card answer here is decoded
 * already.
 */
public class NFCReaderHelper {
    private final Activity activity;
    private final Handler handler;
    private String serverAddress;
    private int serverPort;

    public NFCReaderHelper(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    public void setServerAddress(String serverAddress) {
        this.serverAddress = serverAddress;
    }

    public void setServerPort(int serverPort) {
        this.serverPort = serverPort;
    }

    /** Sends the tag intents of this screen to it while it is in front. */
    public void read(Activity activity) {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(activity);
        if (adapter == null || !adapter.isEnabled()) {
            return;
        }
        Intent intent = new Intent(activity, activity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pending = PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_MUTABLE);
        adapter.enableForegroundDispatch(activity, pending, null, null);
    }

    public boolean isNFC(Intent intent) {
        if (intent == null) {
            return false;
        }
        String action = intent.getAction();
        return NfcAdapter.ACTION_TECH_DISCOVERED.equals(action)
                || NfcAdapter.ACTION_TAG_DISCOVERED.equals(action)
                || NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action);
    }

    public String readCardWithIntent(Intent intent) {
        handler.sendEmptyMessage(10000001);
        Parcelable[] messages = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
        if (messages == null || messages.length == 0) {
            handler.sendEmptyMessage(129);
            return null;
        }
        NdefRecord[] records = ((NdefMessage) messages[0]).getRecords();
        if (records.length == 0) {
            handler.sendEmptyMessage(129);
            return null;
        }
        return new String(records[0].getPayload(), StandardCharsets.UTF_8);
    }
}
