// Stand-in for the Yishu reader SDK's OTGReadCardAPI (a device SDK that can't be had). The reader
// is a device: the card it holds is put with putCard (one JSON object of the card's fields, as the
// reader would read them). A read sends that card as one line to the decoding server at the
// address given to the constructor and takes the server's answer (one JSON line) as the decoded
// card. Codes as the SDK's: 0x5A (90) read, 42 no server, 2 no card or no answer, 41 no reader.
package com.lanvovel.idcard;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Handler;
import android.util.Base64;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class OTGReadCardAPI {
    private static String card;
    private static boolean otgAttached;

    private final String ip;
    private final int port;
    private final Handler handler;
    private final int progressWhat;
    private String mac;
    private JSONObject decoded = new JSONObject();

    public String cardNumber, chineseName, gender, areaCode, birthDate, issueStartDate, issueEndDate,
            recvAuAuthorityCode, cardType, issueFrequency, passNumber, englishName;

    public OTGReadCardAPI(Context context, String ip, int port, Handler handler, int progressWhat) {
        this.ip = ip;
        this.port = port;
        this.handler = handler;
        this.progressWhat = progressWhat;
    }

    /** Puts a card on the reader (null takes it away); attached tells whether a USB reader is plugged. */
    public static void putCard(String cardJson, boolean attached) {
        card = cardJson;
        otgAttached = attached;
    }

    public void setmac(String mac) {
        this.mac = mac;
    }

    public void setwordsport(int port) {
    }

    public void setlogflag(int flag) {
    }

    public void writeFile(String name) {
    }

    /** 0 no reader on USB, 1 reader ready. */
    public int ConnectStatus() {
        return otgAttached ? 1 : 0;
    }

    public int OTGReadCard() {
        return otgAttached ? read("otg") : 41;
    }

    public int BtReadCard(BluetoothAdapter adapter) {
        return adapter == null || mac == null || mac.isEmpty() ? 41 : read("bt " + mac);
    }

    public int NfcReadCard(Intent intent) {
        return intent == null || intent.getParcelableExtra(NfcAdapter.EXTRA_TAG) == null ? 2 : read("nfc");
    }

    private int read(String way) {
        if (card == null) {
            return 2;
        }
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(ip, port), 5000);
            socket.setSoTimeout(10000);
            OutputStream out = socket.getOutputStream();
            out.write((way + "\t" + card + "\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
            handler.obtainMessage(progressWhat, 50, 0).sendToTarget();
            String answer = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8)).readLine();
            if (answer == null || answer.isEmpty()) {
                return 2;
            }
            decoded = new JSONObject(answer);
        } catch (java.net.SocketTimeoutException e) {
            return 2;
        } catch (Exception e) {
            return 42;
        }
        cardNumber = decoded.optString("cardNumber", null);
        chineseName = decoded.optString("chineseName", null);
        gender = decoded.optString("gender", "");
        areaCode = decoded.optString("areaCode", null);
        birthDate = decoded.optString("birthDate", null);
        issueStartDate = decoded.optString("issueStartDate", null);
        issueEndDate = decoded.optString("issueEndDate", null);
        recvAuAuthorityCode = decoded.optString("recvAuAuthorityCode", null);
        cardType = decoded.optString("cardType", null);
        issueFrequency = decoded.optString("issueFrequency", null);
        passNumber = decoded.optString("passNumber", null);
        englishName = decoded.optString("englishName", null);
        handler.obtainMessage(progressWhat, 100, 0).sendToTarget();
        return 0x5A;
    }

    public void release() {
    }

    public String CardNo() { return decoded.optString("CardNo", null); }
    public String Name() { return decoded.optString("Name", null); }
    public String SexL() { return decoded.optString("SexL", null); }
    public String NationL() { return decoded.optString("NationL", null); }
    public String BornL() { return decoded.optString("BornL", null); }
    public String ActivityL() { return decoded.optString("ActivityL", ""); }
    public String Police() { return decoded.optString("Police", ""); }
    public String Address() { return decoded.optString("Address", ""); }
    public String DNcode() { return decoded.optString("DNcode", null); }
    public String UUID() { return decoded.optString("UUID", null); }
    public String timetag() { return decoded.optString("timetag", null); }
    public String nfcSignature() { return decoded.optString("nfcSignature", null); }

    public byte[] GetImage() {
        return Base64.decode(decoded.optString("image", ""), Base64.DEFAULT);
    }
}
