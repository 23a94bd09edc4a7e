package com.soltalor.xhjx.senter.bluetooth;

import android.content.Context;
import android.os.Handler;

import com.dorroro.nfc2.BluetoothCardReader2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Senter reader SDK's Bluetooth helper (a vendor library). It hands on to the
 * same SDK's Bluetooth reader in the tree, com.dorroro.nfc2.BluetoothCardReader2: the reader
 * relays the card to the SAM (decoding) server at the address and port set here, and the decoded
 * card comes back as JSON (in the fields the screens parse), or an error code. Progress goes to
 * the screen's handler with the SDK's message codes. The setting senter.host (a system property), where
 * given, is the address the server's name stands for here.
 */
public class BTReaderHelper {
    private final BluetoothCardReader2 reader;
    private boolean connected;

    public BTReaderHelper(Context context, Handler handler) {
        reader = new BluetoothCardReader2(handler, context);
    }

    public void setServerAddress(String serverAddress) {
        reader.setServerHost(System.getProperty("senter.host", serverAddress));
    }

    public void setServerPort(int serverPort) {
        reader.setServerPort(serverPort);
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean openBlueConnect(String address) {
        return connected = reader.connectDevice(address);
    }

    public String read() {
        return asCard(reader.readCardAndWait());
    }

    public void closeBlueConnect() {
        connected = false;
        reader.disconnect();
    }

    /** The SDK's card JSON under the names the screens' card model reads (gender, Uuid); an error code stays. */
    public static String asCard(String answer) {
        try {
            JSONObject card = new JSONObject(answer);
            card.put("gender", card.remove("sex")).put("Uuid", card.remove("dn")).remove("SAMID");
            return card.toString();
        } catch (JSONException e) {
            return answer;
        }
    }
}
