// Stand-in for the Yishu reader SDK's demo screen IdcardActivity (the vendor's own screen, which
// can't be had): only what the SDK's network helpers use of it, the last file name received, the
// hex trace of received bytes, and the Bluetooth link to the reader that they forward data to.
package com.lanvovel.idcard;

import android.app.Activity;
import android.util.Log;

import java.io.ByteArrayOutputStream;

public class IdcardActivity extends Activity {
    public static String recvfilename;
    public static BluetoothService bluetoothService;

    /** Logs the first len bytes of b as hex. */
    public static void printHexString(byte[] b, int len) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < Math.min(len, b.length); i++) {
            sb.append(String.format("%02X ", b[i]));
        }
        Log.i("IdcardActivity", sb.toString());
    }

    /** The link to the Bluetooth reader: what is written goes to the reader (kept here in order). */
    public static class BluetoothService {
        public final ByteArrayOutputStream written = new ByteArrayOutputStream();

        public void write(byte[] data) {
            written.write(data, 0, data.length);
        }
    }
}
