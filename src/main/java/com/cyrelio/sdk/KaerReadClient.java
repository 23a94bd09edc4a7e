/*
 * Runs an identity-card read through a card reader and a remote server over a WebSocket. Frames
 * from the reader go to the server, and frames from the server go back to the reader, until an
 * A-prefixed frame returns the finished card; the class also runs direct reader commands such as
 * IMSI, SMSC, ICCID, APDU and device-info requests. Subclasses supply the transport through
 * doInBackground, and reader replies come in through handleData (relay frames) and
 * handleDataWithCA (direct commands). Blocking calls send a framed command and then wait on one
 * shared CountDownLatch that cancelLatch releases, so only one such wait can be tracked at a time.
 * The readFlag field marks the reader busy, while stage, index, flag and retError carry the relay
 * sequence between handler-thread tasks and socket callbacks.
 */
package com.cyrelio.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.cyrelio.sdk.nfc.NfcReadClient;
import com.cyrelio.sdk.otg.OtgReadClient;
import com.cyrelio.sdk.serial.SerialReadClient;
import com.cyrelio.sdk.bt.BtReadClient;
import com.cyrelio.sdk.utils.AESSecurity;
import com.cyrelio.sdk.utils.Base64;
import com.cyrelio.sdk.utils.ByteUtils;
import com.cyrelio.sdk.utils.CommonUtil;
import com.cyrelio.sdk.utils.LogUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONException;
import org.json.JSONObject;

public  abstract class KaerReadClient {
    /**
     * Connection state compared against Connected; checkReadClientStatus and notifyResult treat
     * any other value as not connected.
     */
    protected int STATE;
    public final int Disconnect = 0;
    public final int Connecting = 1;
    public final int Connected = 2;
    /**
     * Socket to the server; null before connectWebSocket and after disconnectServer, and sendText
     * then only logs a warning.
     */
    protected ClientWebSocket androidClient;
    /**
     * Reply to the DN commands, filled by handleDataWithCA: the payload on status 0x90, otherwise
     * a one-byte status; null after a wait means no reply arrived in time.
     */
    private byte[] dnData;
    public OnClientCallback clientCallback;
    /**
     * Timeout task posted by startSelect, removed when the select reply arrives in
     * handleDataWithCB or when returnData ends the read.
     */
    Runnable cardSelectTask;
    /**
     * Result for the waiting caller: returnData sets it, and a RESP_READRESULT reply adds the
     * server's fields when retCode is 1.
     */
    public IDCardItem retIDCard = null;
    protected IDCardItem lastIDCard = null;
    protected Context context=null;

    String aesKey = "AES_KEY_16_BYTES";

    /**
     * Only its length, 37, is read here; 7 + 37 = 44 is the last relay step, and handleDataWithCB
     * ends the exchange once index passes it.
     */
    public String[] nCmdArr = new String[]{"", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "",
            "", "", "", "", "",};
    /**
     * Set when a failure arrives while a reader command is in flight (flag true); the restart then
     * waits until handleDataWithCB finishes that exchange.
     */
    protected boolean retError;


    /**
     * Returns the handler that init builds on the read_card thread; it is null before init runs.
     */
    public Handler getHanlder(){
       return handler;
   }

    private void notifyPreExecute() {
        if (clientCallback != null)
            clientCallback.preExcute(System.currentTimeMillis());
    }

    /**
     * Keeps progress rising and within 100, and emits every integer step so listeners see no gaps:
     * going from 40 to 43 calls updateProgress with 41, 42 and 43. Equal or lower values, and
     * values above 100, are ignored rather than clamped.
     */
    private synchronized void updateProgress(int progress) {

        if (this.progress >= progress) {
            return;
        }

        if (progress > 100)
            return;

        for (int i = this.progress; i < progress; i++) {
            if (clientCallback != null)
                clientCallback.updateProgress(i + 1);
        }

        this.progress = progress;

    }




    /**
     * Tells the peer to release the bound session and reports the outcome. A success retCode of 1
     * is sent as 0x90, and any other code is sent unchanged; notifyResult sends this before
     * sendReadResult.
     */
    private void sendUnbindSamv(long samv) {
        try {
            JSONObject msg = newMessageJson();

            JSONObject jsonMsg = new JSONObject();

            jsonMsg.put("type", "UNBINDSAMV");
            jsonMsg.put("", samv);

            if (retIDCard != null) {
                int code = retIDCard.retCode;
                if (code == 1) {
                    code = 0x90;
                }
                jsonMsg.put("readResult", code);
            }

            msg.put("msg", jsonMsg);

            sendJson(msg);


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Two ASCII digits per byte, low nibble first; 0xFF becomes "FF".
    private byte[] toHexAscii(byte[] values) {
        // Output is always 18 bytes, two characters per input byte, so callers pass 9 bytes.
        // Example: 0x29 becomes '9','2' and 0x01 becomes '1','0'.
        byte[] ret = new byte[18];
        for (int i = 0; i < values.length; i++) {
            if (values[i] == (byte) 0xFF) {
                ret[2 * i] = 'F';
                ret[2 * i + 1] = 'F';
            } else {
                // Adding 256 and taking % 256 turns the signed byte into 0..255 before it is split
                // into a high (/16) and a low (%16) digit.
                ret[2 * i + 1] = (byte) ((((values[i] + 256) % 256) / 16) + '0');
                ret[2 * i] = (byte) ((((values[i] + 256) % 256) % 16) + '0');
            }
        }

        return ret;
    }

    /**
     * Posts the outcome with the device token and MAC from RESP_GETSAMVSERVER. On success (retCode
     * 1) it sends 0x90 and the card fields, otherwise only the error code. The server answers with
     * RESP_READRESULT, which releases the wait in notifyResult.
     */
    private void sendReadResult(IDCardItem idcard, long samv) {
        JSONObject req = new JSONObject();

        try {
            req.put("cmd", "SEND_READRESULT");
            req.put("transNum", 0x4BC);
            req.put("deviceToken", deviceToken);
            req.put("deviceMac", deviceMac);
            req.put("", samv);

            if (idcard.retCode == 1) {
                req.put("result", 0x90);
                req.put("cardName", idcard.partyName);
                req.put("cardNum", idcard.certNumber);
                req.put("cardAddress", idcard.certAddress);
                req.put("", idcard.gender);
                // The validity period is joined as start-end; expDate is trimmed, effDate is not.
                req.put("period", idcard.effDate + "-" + idcard.expDate.trim());
                req.put("authority", idcard.certOrg);
                req.put("birth", idcard.bornDay);
                req.put("ethnicity", idcard.nation);

                // dn is the 16-byte hex string captured at relay step 4, added only once it has
                // been set.
                if (!TextUtils.isEmpty(dn))
                    req.put("", dn);

            } else {
                req.put("result", idcard.retCode);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendJson(req);
    }

    // Entry points used by the connection helpers of this package.
    static void onServerMessage(KaerReadClient client, String message) throws IOException {
        client.handleServerMessage(message);
    }

    static void connectServer(KaerReadClient client, String host, int port, boolean inner) {
        client.connectServer2(host, port, inner);
    }

    static void loginServer(KaerReadClient client, String account, String password) {
        client.sendLogin(account, password);
    }

    /**
     * Builds a new socket bound to the handler and to the trust managers from
     * defaultTrustManagers, then starts connecting; replies come back through onServerMessage.
     */
    private void connectWebSocket(String uri) {
        androidClient = new ClientWebSocket(URI.create(uri), handler);
        androidClient.setTrustManagers(trustManagers);
        androidClient.connect();
        LogUtils.i("clientSocket.connect()");
    }

    private String serverHost;
    private String deviceToken;
    private String deviceMac;
    private String sessionToken;
    protected DeviceInfo mDeviceInfo;
    private long samvId;
    private JSONObject readData;
    protected int value;
    private String dn;
    protected int seed;
    private int index;
    protected boolean flag;
    private int retryCount;
    protected String account;
    protected String password;
    public boolean readFlag;
    private boolean readTypeFlag;
    private byte[] apduResponse;
    private byte[] selectResult;
    private byte[] searchResult;
    private byte[] lastFrame;
    private JSONObject preReadData;
    private int stage;
    private int receivedBytes;

    HandlerThread handlerThread;
    private Handler handler;
    private KaerReadClient deviceClient;

    /**
     * serverPort is later checked in sendText to decide whether outgoing text is encrypted.
     */
    private void setServerAddress(String host, int port) {
        serverHost = host;
        serverPort = port;

    }

    private void connectServer2(String host, int port, boolean inner) {
        String url;
        if (port != -1) {
            url = ((inner) ? ""
                    : "")
                    + "://"
                    + host + ":" + port;
        } else {
            url = ((inner) ? ""
                    : "")
                    + "://"
                    + host;
        }

        connectWebSocket(url);
    }

    /**
     * First request after connecting; it carries the account, the credentials and the reader
     * identity from the subclass. Its RESP_LOGIN reply sets sessionToken and sessionResultCode and
     * releases the wait in init.
     */
    private void sendLogin(String account, String password) {
        JSONObject req = new JSONObject();

        try {
            req.put("cmd", "SEND_LOGIN");
            req.put("transNum", 0x1212);
            req.put("role", "client");
            req.put("name", account);
            req.put("", password);

            req.put("readerType", getReaderType());
            req.put("readerMac", getReaderMac());
            req.put("readerVersion", getReaderVersion());
            req.put("softwareVersion", getSoftVersion());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendJson(req);
    }

    private void sendJson(JSONObject msg) {
        sendText(msg.toString());
    }

    /**
     * Forwards a relay command to the reader. NFC and Bluetooth clients get the bytes unchanged;
     * other transports get them wrapped in an EB frame when parseDeviceInfo set isBLDevice, and in
     * a B frame otherwise.
     */
    private void sendCommand(byte[] cmd) {
        if (!(this.deviceClient instanceof NfcReadClient || this.deviceClient instanceof BtReadClient)) {
            LogUtils.d("getDataFromDeviceByCmd isBLDevice:" + isBLDevice);
            if (isBLDevice) {
                cmd = getCommandEB(cmd);
            } else {
                cmd = getCommandB(cmd);
            }
        }

        doInBackground(cmd);
    }

    /**
     * Answers a server PING; handleServerMessage returns right after calling this.
     */
    private void sendPong() {
        JSONObject pong = new JSONObject();

        try {
            pong.put("cmd", "PONG");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendJson(pong);
    }

    private void setProgress(int progress) {
        updateProgress(progress);
    }

    /**
     * Encrypts with AESSecurity and aesKey only when serverPort is 6891. If the socket is missing
     * or not open, the text is dropped with a log line and nothing is queued for later.
     */
    private void sendText(String text) {
        if (androidClient != null) {

            if (serverPort == 6891 && text != null) {
                text = AESSecurity.encrypt(text, aesKey);
            }
            LogUtils.i("send data ");
            if (!androidClient.isOpen()) {
                LogUtils.w("clientSendMsg androidClient.isOpen() false ");
                return;
            }
            androidClient.send(text);
        } else {
            LogUtils.w("androidClient==null");
        }
    }


    public void enableLog(boolean enable) {
        LogUtils.setDebug(enable);
    }


    /**
     * Handles one decoded server frame: a 7-byte header whose bytes 5 and 6 give the big-endian
     * payload length, then the payload. A frame whose first 5 bytes match A carries the final card
     * result; one matching B holds a command for the reader.
     */
    private synchronized void handleFrame(byte[] buffer) {
        byte head[] = Arrays.copyOf(buffer, 7);
        // Example: head[5] = 0x01 and head[6] = 0x02 give 1*256 + 2 = 258 payload bytes, read from
        // offset 7.
        int dataLength = (head[6] & 0xFF) + (head[5] & 0xFF) * 256;
        byte data[] = Arrays.copyOfRange(buffer, 7, 7 + dataLength);
        LogUtils.i(ByteUtils.formatData(data));
        // A payload equal to the previous one is dropped, so a repeated server frame is not
        // forwarded twice; startRead clears lastFrame so a new attempt accepts any payload.
        if (Arrays.equals(lastFrame, data)) {
            return;
        } else {
            lastFrame = data;
        }

        byte[] prefix = Arrays.copyOfRange(buffer, 0, 5);
        if (Arrays.equals(prefix, A)) {
            readResult(0, data);
        } else if (Arrays.equals(prefix, B)) {
            // The last payload byte is cut off before the payload is forwarded.
            byte rawdata[] = new byte[data.length - 1];
            System.arraycopy(data, 0, rawdata, 0, rawdata.length);
            try {
                // One command at a time: while flag is true further B frames are ignored, and only
                // types frameTypeA or frameTypeC at position 1 are sent. flag stays set until
                // handleDataWithCB ends the exchange or gets a null command.
                if (!flag) {
                    boolean next = (frameTypeA == rawdata[1] || frameTypeC == rawdata[1]);
                    if (next) {
                        lastCommandTime = System.currentTimeMillis();
                        flag = true;
                        sendCommand(rawdata);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Builds the envelope for peer messages relayed by the server, carrying deviceToken and
     * sessionToken as sender; callers place their payload under msg.
     */
    private JSONObject newMessageJson()
            throws JSONException {
        JSONObject msg = new JSONObject();
        msg.put("cmd", "SEND_MESSAGE");
        msg.put("", deviceToken);
        msg.put("from", sessionToken);
        return msg;
    }

    /**
     * Asks the peer to bind a reading session for this account. The BINDSAMV reply carries samvId
     * and starts the read; responseTimeoutTask, posted just before this call, fires if no reply
     * comes within 2000 ms.
     */
    private void sendBindSamv(String token) {
        try {
            JSONObject msg = newMessageJson();
            JSONObject bindMsg = new JSONObject();
            bindMsg.put("type", "BINDSAMV");
            bindMsg.put("userName", account);
            msg.put("msg", bindMsg);

            sendJson(msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns bytes received from the reader into progress against an expected 2115 bytes: 423 bytes
     * gives 423*100/2115 = 20. Past 2115 the result exceeds 100 and updateProgress ignores it.
     */
    private synchronized void addReceivedBytes(byte[] value) {
        if (value == null)
            return;

        receivedBytes += value.length;

        final int maxData = 2115;
        setProgress((receivedBytes * 100) / maxData);
    }

    /**
     * Prepares a new card read. It marks the reader busy through readFlag, clears retries and any
     * saved preread batch, and sets progress to 0 directly, which bypasses the rising-only check
     * in updateProgress.
     */
    private void resetReadState() {
        notifyPreExecute();
        progress = 0;
        readFlag = true;
        retryCount = 0;
        preReadData = null;
    }

    /**
     * Relays a base64 string to the peer, tagged with the bound samvId.
     */
    private void sendData(String data) {
        try {
            JSONObject msg = newMessageJson();
            JSONObject bindMsg = new JSONObject();
            bindMsg.put("type", "");
            bindMsg.put("", samvId);
            bindMsg.put("data", data);
            msg.put("msg", bindMsg);

            sendJson(msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private void resetLastFrame() {
        lastFrame = null;
    }

    /**
     * Dispatches each server JSON message by cmd. Login and read-result replies release the latch
     * their sender waits on. SEND_MESSAGE carries peer traffic whose type selects binding,
     * unbinding, frame relay or preread status. A malformed message is logged and dropped.
     */
    private void handleServerMessage(String message)
            throws IOException {
        try {
            JSONObject json = new JSONObject(message);

            String cmd = json.getString("cmd");

            if ("PING".equals(cmd)) {
                sendPong();
                return;
            }
            if ("RESP_LOGIN".equals(cmd)) {
                sessionToken = CommonUtil.GetJsonStringValue(json, "sessionToken");
                // 178 is used when resultCode is absent, and init returns whatever ends up here.
                sessionResultCode = CommonUtil.GetJsonIntValue(json, "resultCode", 178);
                cancelLatch();

            } else if ("RESP_GETSAMVSERVER".equals(cmd)) {
                deviceToken = CommonUtil.GetJsonStringValue(json, "deviceToken");
                deviceMac = CommonUtil.GetJsonStringValue(json, "deviceMac");

                // A nonempty deviceToken means a server peer was assigned, so a 2000 ms timeout is
                // armed and binding is requested. Otherwise the read ends at once with the
                // server's resultCode, or 105 when none is given.
                if (!TextUtils.isEmpty(deviceToken)) {
                    seed = (int) (Math.random() * 100);
                    handler.removeCallbacks(responseTimeoutTask);
                    handler.postDelayed(responseTimeoutTask, 2000);
                    sendBindSamv(sessionToken);
                } else {
                    LogUtils.i("GetSamvServerError ");
                    IDCardItem ret = new IDCardItem(CommonUtil.GetJsonIntValue(json, "resultCode", 105));
                    returnData(ret);
                }
            } else if ("RESP_READRESULT".equals(cmd)) {
                // The tokens are cleared so the next read has to request a new assignment.
                deviceToken = null;
                deviceMac = null;
                String uuid = CommonUtil.GetJsonStringValue(json, "uuid");
                String nfcSignature = CommonUtil.GetJsonStringValue(json, "nfcSignature");
                String timeTag = CommonUtil.GetJsonStringValue(json, "timeTag");
                // Only a successful result (retCode 1) receives the dn and the server's uuid,
                // signature and time tag.
                if (retIDCard != null && retIDCard.retCode == 1) {
                    retIDCard.dn = this.dn;
                    retIDCard.uuid = uuid;
                    retIDCard.nfcSignature = nfcSignature;
                    retIDCard.timeTag = timeTag;
                }
                LogUtils.i("resp_readresult");
                cancelLatch();
            } else if ("RESP_MESSAGE".equals(cmd)) {

            } else if ("SEND_MESSAGE".equals(cmd)) {
                JSONObject msg = json.getJSONObject("msg");
                String type = CommonUtil.GetJsonStringValue(msg, "type");

                if ("BINDSAMV".equals(type)) {
                    // Any BINDSAMV reply cancels the bind timeout, whether or not binding worked.
                    handler.removeCallbacks(responseTimeoutTask);

                    samvId = CommonUtil.GetJsonLongValue(msg, "", 0);

                    // A nonzero samvId starts the read; number is reseeded to 0..22 as the
                    // starting sequence byte for getCommandA5A5.
                    if (samvId != 0) {
                        number = (int) (Math.random() * 23);
                        resetReadState();
                        startRead();
                    } else {
                        LogUtils.i("BindSamv error");
                        IDCardItem ret = new IDCardItem(CommonUtil.GetJsonIntValue(json, "resultCode", 105));
                        returnData(ret);
                    }
                } else if ("UNBINDSAMV".equals(type)) {
                    LogUtils.i("resp_unbind");
                    samvId = 0;
                } else if ("".equals(type)) {
                    String data = CommonUtil.GetJsonStringValue(msg, "data");
                    if (!TextUtils.isEmpty(data)) {
                        handleFrame(Base64.decode(data));
                    }
                } else if ("PREREAD".equals(type)) {
                    // Any result other than 0x90 marks the read as failed. The restart happens
                    // here if no reader command is in flight, and otherwise when handleDataWithCB
                    // completes the exchange.
                    int result = CommonUtil.GetJsonIntValue(msg, "result", 0);

                    if (result != 0x90) {
                        retError = true;
                    }

                    if (!flag && retError) {
                        startRead();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the SDK version as fixed values; no instance state is involved.
     */
    public static VersionInfo getVersionInfo() {
        VersionInfo versionInfo = new VersionInfo();

        versionInfo.setVersionName("10.7.9");
        versionInfo.setVersionCode(46);
        versionInfo.setVersionDetail("");
        return versionInfo;
    }

    static final HostnameVerifier HOSTNAME_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    /**
     * Takes trust managers from the platform default store by passing a null KeyStore. On a
     * GeneralSecurityException it logs and returns null, and connectWebSocket passes that value on
     * to the socket.
     */
    private static TrustManager[] defaultTrustManagers() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            return factory.getTrustManagers();
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Starts or restarts the relay. The first attempt (retryCount 0) begins with search when
     * readTypeFlag is true, or with select otherwise. A retry skips both and calls startReadCard,
     * which reuses preReadData if a batch was saved.
     */
    private void startRead() {
        LogUtils.i("begin read card");
        retError = false;
        flag = false;
        resetLastFrame();
        receivedBytes = 0;

        if (retryCount == 0) {
            if (readTypeFlag) {
                startSearch();
            } else {
                startSelect();
            }
        } else {
            startReadCard();
        }
    }

    /**
     * Entry point for relay replies from the reader; only headers whose first 5 bytes equal B are
     * handled. Header plus payload become the command that is logged and stored, and the payload
     * without its last byte becomes the response. Returns the step number from handleDataWithCB,
     * or 0 when the reply is ignored.
     */
    public synchronized int handleData(byte[] header, byte[] datas) {
        byte[] hexData = new byte[5];
        System.arraycopy(header, 0, hexData, 0, hexData.length);
        LogUtils.i("" + ByteUtils.formatData(header) + " " + ByteUtils.formatData(datas));
        if (Arrays.equals(B, hexData)) {
            ByteArrayBuffer baf = new ByteArrayBuffer(
                    header.length + datas.length);
            baf.append(header, 0, header.length);
            baf.append(datas, 0, datas.length);

            byte[] data_one = baf.toByteArray();

            byte[] splitdata = Arrays.copyOf(datas, datas.length - 1);
            return handleDataWithCB(data_one, splitdata);
        }
        return 0;
    }

    /**
     * Turns ASCII digits into 0..9 by subtracting 0x30, so '7' becomes 7; other characters are not
     * checked.
     */
    private byte[] decodeAscii(byte[] ascii) {

        byte[] binary = new byte[ascii.length];
        for (int i = 0; i < ascii.length; i++) {
            binary[i] = (byte) (ascii[i] - 0x30);

        }

        return binary;
    }

    /**
     * Packs an ASCII IMSI into 9 bytes. The fixed nibbles 0x8, 0x0, 0x9 plus the first 15 digits
     * make 18 nibbles, two per byte, with the even position in the low nibble. Example: digits
     * starting '4','6' give byte 0 = 0x08, byte 1 = 0x49, and a byte 2 whose low nibble is 6. The
     * input needs at least 15 bytes.
     */
    private byte[] packImsi(byte[] imsi) {
        byte[] digits = decodeAscii(imsi);
        byte[] nibbles = new byte[18];

        nibbles[0] = 0x08;
        nibbles[1] = 0x00;
        nibbles[2] = 0x09;

        System.arraycopy(digits, 0, nibbles, 3, 15);

        byte[] packed = new byte[9];

        for (int i = 0; i < packed.length; i++) {
            packed[i] = (byte) ((nibbles[2 * i + 1] << 4) + nibbles[2 * i]);
        }

        return packed;
    }

    /**
     * Stage 1, step 1: sends searchCommand; handleDataWithCB moves on to select when the reply
     * arrives.
     */
    private void startSearch() {
        stage = 1;
        index = 1;

        sendCommand(searchCommand);
    }

    /**
     * Packs 12 ASCII digits into 6 bytes. Bytes 0 to 4 take the even-position digit as high nibble
     * and the odd one as low; the last byte takes 0xF as high nibble and the digit at position 11
     * as low. Example: '1','3' at positions 0 and 1 give 0x13.
     */
    private static byte[] packSmscBytes(byte[] smscBytes) {
        byte[] smscBuffer = new byte[6];

        for (int i = 0; i < smscBuffer.length; i++) {

            if (i == smscBuffer.length - 1) {
                smscBuffer[i] = (byte) (0xF0 + (smscBytes[i * 2 + 1]) - 0x30);
            } else {
                smscBuffer[i] = (byte) (((smscBytes[i * 2] - 0x30) << 4) + smscBytes[i * 2 + 1] - 0x30);
            }

        }

        return smscBuffer;
    }


    /**
     * Stage 1 ends and stage 2, step 2, begins. A select timeout is armed only for transports
     * other than NFC, and only when select is the first step (readTypeFlag false): 2500 ms for OTG
     * and serial, 1500 ms for the rest.
     */
    private void startSelect() {
        stage = 2;
        index = 2;

        if (!(deviceClient instanceof NfcReadClient)) {
           if(!readTypeFlag){
               cardSelectTask = new SelectTimeoutTask(KaerReadClient.this);

               int duration=1500;
               if(deviceClient instanceof OtgReadClient||deviceClient instanceof SerialReadClient){
                   duration=2500;
               }

               handler.postDelayed(cardSelectTask, duration);
           }
        }

        sendCommand(selectCommand);
    }

    /**
     * Splits each byte into two digits, low nibble first, into a 12-byte buffer, so the input may
     * hold at most 6 bytes; 0x13 becomes 3, 1.
     */
    private static byte[] unpackNibbles(byte[] nibbles) {
        byte[] buffer = new byte[12];
        for (int i = 0; i < nibbles.length; i++) {
            buffer[i * 2] = (byte) (nibbles[i] & 0x0f);
            buffer[i * 2 + 1] = (byte) ((nibbles[i] & 0xf0) >> 4);
        }

        return buffer;
    }

    /**
     * Stage 3. With no saved batch it starts at step 3 by sending cmd_open. With a batch from an
     * earlier attempt it resends that batch as PREREAD, sends placeholderBytes to the peer and
     * continues at step 5, skipping the steps already captured.
     */
    private void startReadCard() {
        stage = 3;

        readData = new JSONObject();
        lastCommandTime = System.currentTimeMillis();

        if (preReadData == null) {
            index = 3;
            sendCommand(cmd_open);
        } else {
            index = 5;
            clientPreRead(preReadData);
            sendMsg(placeholderBytes);
        }
    }

    /**
     * Adds the PREREAD type and samvId to the given object itself before wrapping it, so the
     * caller's readData or preReadData is changed as well.
     */
    protected void clientPreRead(JSONObject readData) {
        try {
            JSONObject msg = newMessageJson();
            readData.put("type", "PREREAD");
            readData.put("", samvId);
            msg.put("msg", readData);

            sendJson(msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests a server peer for this read; the RESP_GETSAMVSERVER reply continues in
     * handleServerMessage.
     */
    protected void clientGetTerminalID() {
        JSONObject req = new JSONObject();

        try {
            req.put("cmd", "SEND_GETSAMVSERVER");
            req.put("transNum", 0x4BC);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendJson(req);
    }


    /**
     * Reads one IMSI, or two when min is 0x03, blocking 5 s (10 s on OTG). Returns the check code
     * when unavailable, 208 when busy, 1 with the digits copied when data arrived, or else
     * imsiStatus: 2 after a timeout, otherwise the reader's status byte.
     */
    public int ReadIMSI(byte min, byte[] imsi_status, byte[] imsi1, byte[] sumflag1, byte[] imsi2, byte[] sumflag2) {
        int retCode = checkConAvailable();
        if (retCode != 0) {
            return retCode;
        }

        imsiStatus = 2;
        imsiData = null;
        if (readFlag) {
            imsiStatus = 208;
        } else {
            readFlag = true;

            byte[] cmd = new byte[3];
            // The command is the two cmd_read_imsi bytes followed by min as the third byte.
            System.arraycopy(cmd_read_imsi, 0, cmd, 0, cmd_read_imsi.length);
            cmd[2] = min;

            doInBackground(getCommandA(cmd));
            int waitSecond = 5;
            if (deviceClient instanceof OtgReadClient) {
                waitSecond = 10;
            }

            launchLatch(waitSecond);

            readFlag = false;
        }

        if (imsiData != null) {
            // The loop stops at the first byte that is not 0xFF and sets imsi_status[0] to 1; only
            // an all-0xFF reply reaches the last index, which sets 0 and returns 1 without copying
            // digits.
            for (int i = 0; i < imsiData.length; i++) {
                if (imsiData[i] != (byte) 0xFF) {
                    imsi_status[0] = 1;
                    break;
                }

                if (i == imsiData.length - 1) {
                    imsi_status[0] = 0;
                    return 1;
                }
            }

            byte[] imsi = new byte[9];
            System.arraycopy(imsiData, 0, imsi, 0, imsi.length);
            // The first 3 hex characters are skipped, so imsi1 receives characters from index 3
            // onward, up to its own length, and sumflag reports 15 digits.
            byte[] imsiHex = toHexAscii(imsi);
            sumflag1[0] = 15;
            System.arraycopy(imsiHex, 3, imsi1, 0, imsi1.length);

            if (min == 0x03) {
                System.arraycopy(imsiData, 9, imsi, 0, imsi.length);
                imsiHex = toHexAscii(imsi);
                sumflag2[0] = 15;
                System.arraycopy(imsiHex, 3, imsi2, 0, imsi2.length);
            }

            retCode = 1;
        } else {
            retCode = imsiStatus;
        }

        return retCode;
    }

    protected int getIndex() {
        return index;
    }

    /**
     * Writes one or two IMSIs, each packed to 9 bytes, after the two cmd_write_imsi bytes. Returns
     * the check code, 208 when busy, 2 on timeout, 1 for status 0x90, or the reader's status as
     * stored by handleDataWithCA.
     */
    public int WriteIMSI(byte[] imsi1, byte[] imsi2) {

        int retCode = checkConAvailable();
        if (retCode != 0) {
            return retCode;
        }
        writeImsiStatus = 2;
        if (readFlag) {
            writeImsiStatus = 208;
        } else {
            readFlag = true;

            imsi1 = packImsi(imsi1);
            byte[] newImsi = null;
            if (imsi2 != null) {
                imsi2 = packImsi(imsi2);
                newImsi = new byte[imsi1.length + imsi2.length];
                System.arraycopy(imsi1, 0, newImsi, 0, imsi1.length);
                System.arraycopy(imsi2, 0, newImsi, imsi1.length, imsi2.length);
            } else {
                newImsi = new byte[imsi1.length];
                System.arraycopy(imsi1, 0, newImsi, 0, imsi1.length);

            }

            // 发送命令
            byte[] cmd = new byte[2 + newImsi.length];
            System.arraycopy(cmd_write_imsi, 0, cmd, 0, 2);
            System.arraycopy(newImsi, 0, cmd, 2, newImsi.length);

            doInBackground(getCommandA(cmd));
            int waitSecond = 5;
            if (deviceClient instanceof OtgReadClient) {
                waitSecond = 10;
            }
            launchLatch(waitSecond);

            readFlag = false;

        }

        return writeImsiStatus;
    }

    /**
     * Writes a service-centre number. The ASCII digits are swapped in pairs, packed by
     * packSmscBytes, then framed after cmd_write_smsc. The swap loop reads i+1, so the text needs
     * an even length, and packing reads 12 characters. A 500 ms pause follows unless the call
     * returned early.
     */
    public int WriteSMSC(String str_smsc, byte min) {
        int retCode = checkConAvailable();
        if (retCode != 0) {
            return retCode;
        }
        writeSmscStatus = 2;

        if (readFlag) {
            writeSmscStatus = 208;
            return writeSmscStatus;
        }

        readFlag = true;

        try {
            byte[] bcdSMSC = (str_smsc+"").getBytes("UTF-8");

            // swap each pair of digits
            byte[] tmpSMSC=new byte[bcdSMSC.length];;
            for(int i=0;i<bcdSMSC.length;i+=2){
                tmpSMSC[i]=bcdSMSC[i+1];
                tmpSMSC[i+1]=bcdSMSC[i];
            }

            bcdSMSC=tmpSMSC;

            bcdSMSC = packSmscBytes(bcdSMSC);

            byte[] cmd = new byte[] {};

            System.arraycopy(bcdSMSC, 0, cmd, 4, 6);

            byte[] sendCmd = new byte[cmd.length + 2];

            System.arraycopy(cmd_write_smsc, 0, sendCmd, 0, 2);
            System.arraycopy(cmd, 0, sendCmd, 2, cmd.length);

            doInBackground(getCommandA(sendCmd));
            int waitSecond = 5;
            if (deviceClient instanceof OtgReadClient) {
                waitSecond = 10;
            }
            launchLatch(waitSecond);

            readFlag = false;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return writeSmscStatus;
    }

    /**
     * Counts down the current latch. It has no effect when no latch exists yet or when the current
     * one was already released.
     */
    public void cancelLatch()
    {
        LogUtils.i("cancelLatch "+(latch==null));
        try {
            if (latch != null)
                latch.countDown();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected abstract String getReaderVersion();

    protected abstract String getSoftVersion();
    /**
     * Returns 7 when not connected, 208 when a read or command holds readFlag, and 0 when the
     * reader is free.
     */
    protected int checkReadClientStatus() {
        if (STATE != Connected) {
            return 7;
        } else if (readFlag) {
            return 208;
        }

        return 0;
    }
    // return 0 if device is available other return retCode
    protected abstract int checkConAvailable();


    /**
     * Returns the DN payload, a one-byte status from the reader, or the check code as one byte.
     * When nothing arrives within 2 s (5 s on OTG) it returns {2}. readFlag is neither checked nor
     * set here.
     */
    public byte[] getDnCode() {
        int retCode = checkConAvailable();
        if (retCode != 0) {
            return new byte[]{(byte)retCode};
        }
        dnData = null;
        doInBackground(getCommandA(cmd_read_dn));
        int waitSecond = 2;
        if (deviceClient instanceof OtgReadClient) {
            waitSecond = 5;
        }
        launchLatch(waitSecond);
        if (dnData != null) {

           return dnData;
        }

        return new byte[]{(byte)2};
    }

    int sessionResultCode;
    /**
     * Returns 8 for an empty host, username or password, or for port 0. Otherwise it starts the
     * read_card handler thread, stores the device client and credentials, runs ConnectTask on a
     * new thread and blocks up to 10 s. The result is the login resultCode from RESP_LOGIN, or 7
     * if none arrived.
     */
    protected int init(KaerReadClient client, Context context, String host, int port, String username, String password, boolean test) {
        if (TextUtils.isEmpty(host) ||
                port == 0 ||
                TextUtils.isEmpty(username) ||
                TextUtils.isEmpty(password)) {
            return 8;
        }

        // This handler is given to the socket and runs every timeout task, so it has to exist
        // before any read or connection starts.
        handlerThread = new HandlerThread("read_card");
        handlerThread.start();
        handler = new ReadClientHandler(this, handlerThread.getLooper());

        this.deviceClient = client;
        this.context = context;
        account = username;
        this.password = password;

        setServerAddress(host, port);

        new Thread(new ConnectTask(this, host, port, test)).start();
        this.sessionResultCode = 7;
        launchLatch();
        LogUtils.i("" + sessionResultCode);
        return this.sessionResultCode;
    }

    protected void launchLatch() {
        launchLatch(10);
    }

    protected void launchLatch(int second) {
        launchLatch(second, TimeUnit.SECONDS);
    }

    /**
     * Replaces the shared latch and waits up to the given time. It returns the same way on
     * release, timeout or interrupt, so callers judge success by whether the reply handler filled
     * their result field.
     */
    protected void launchLatch(int duration, TimeUnit time) {
        latch = new CountDownLatch(1);
        try {
            LogUtils.i("launchLatch start "+duration);
            latch.await(duration, time);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void disconnect() {
        disconnectServer();
    }

    /**
     * Clearing samvId makes any later notifyResult skip reporting.
     */
    public void disconnectServer() {
        samvId = 0;
        if (androidClient != null) {
            androidClient.close();
            androidClient = null;
        }
    }

    private CountDownLatch latch;

    protected abstract void doInBackground(byte cmd[]);



    /**
     * Reports a finished read: unbind, then the read result, then a wait of up to 5 s for
     * RESP_READRESULT. It sends nothing when disconnected, unbound (samvId 0) or without
     * sessionToken. Because sessionToken is cleared here, a second call in the same session sends
     * nothing. readFlag is released first in every case.
     */
    protected void notifyResult(IDCardItem ret) {
        readFlag = false;

        if (STATE != Connected) {
            LogUtils.i("notifyResult STATE Disconnected ");
            return;
        }


        if (samvId == 0 || TextUtils.isEmpty(sessionToken)) {
            if (samvId == 0) {
                LogUtils.i("notifyResult samvID = 0 ");
            }
            if (TextUtils.isEmpty(sessionToken)) {
                LogUtils.i("notifyResult sessionToken  is empty ");
            }
            return;
        }

        LogUtils.i("notifyResult ");

        // samvId is copied first because an UNBINDSAMV reply resets the field to 0.
        long samv = samvId;
        sessionToken = null;

        sendUnbindSamv(samv);
        sendReadResult(ret, samv);
        launchLatch(5);
    }

    private byte[] placeholderBytes = new byte[]{};
    private byte[] searchCommand = new byte[]{};
    private byte[] selectCommand = new byte[]{};
    protected byte[] cmd_open = new byte[]{};



    protected final byte[] cmd_correct = new byte[]{};

    public final byte[] A = new byte[]{};
    public final byte[] B = new byte[]{};
    public final byte[] C = new byte[]{};
    public final byte[] D = new byte[]{};
    public final byte[] EA = new byte[]{};
    protected final byte[] EC = new byte[]{};
    protected final byte[] EB = new byte[]{};
    protected final byte[] DM = new byte[]{};
    public final byte[] head_unicom = new byte[]{(byte) 0x55,
        (byte) 0x55,(byte) 0x55,(byte) 0x55,
        (byte) 0x55,(byte) 0x55,(byte) 0x55,(byte) 0x55,};
    public final byte[] A_pre = new byte[]{};
    protected final byte[] cmd_i2c_writecrypt = new byte[]{0x11, 0x00};
    protected final byte[] cmd_i2c_readcrypt = new byte[]{0x12, 0x00};


    /**
     * frameTypeA and frameTypeC are the type bytes that handleFrame forwards to the reader.
     */
    private byte frameTypeA = (byte) 0x88;
    private byte frameTypeB = (byte) 0x84;
    private byte frameTypeC = (byte) 0x82;

    protected final byte[] cmd_wakeup = new byte[]{};
    protected final int wakeup_time = 1000;


    // other cmd

    protected byte[] cmd_read_iccid = new byte[]{0x08, 0x01};
    protected byte[] cmd_read_health_no = new byte[]{0x08, 0x20};
    protected byte[] cmd_read_imsi = new byte[]{0x08, 0x61};
    protected byte[] cmd_write_imsi = new byte[]{0x08, 0x62};
    protected byte[] cmd_write_smsc = new byte[]{0x08, 0x63};
    protected byte[] cmd_read_smsc = new byte[]{0x08, 0x64};
    protected byte[] cmd_read_dinfo = new byte[]{0x09, 0x01};
    protected byte[] cmd_read_sn = new byte[]{0x09, 0x02};

    protected byte[] cmd_close_ble = new byte[]{0x09, 0x05};
    protected byte[] cmd_change_pin = new byte[]{0x09, 0x06};
    protected byte[] cmd_device_sleep = new byte[]{0x09, 0x07};

    protected byte[] cmd_update = new byte[]{0x05, 0x01};


    protected byte[] cmd_read_samno = new byte[]{0x12, (byte) 0xFF};
    protected byte[] cmd_read_chipnumber= new byte[]{0x07, 0x06};
    protected byte[] cmd_read_s1 = new byte[]{0x07, 0x10};
    protected byte[] cmd_read_h1 = new byte[]{0x07, 0x11};
    protected byte[] cmd_read_c1 = new byte[]{0x07, 0x22};
    protected byte[] cmd_read_with_fp = new byte[]{0x30, 0x10};
    protected byte[] cmd_read_with_fp_test = new byte[]{0x30, 0x33};
    protected byte[] cmd_apdu = new byte[]{0x08, 0x10};

    protected byte[] cmd_power_on = new byte[]{0x08, 0x02};
    protected byte[] cmd_power_off = new byte[]{0x08, 0x03};
    protected byte[] cmd_fp_power = new byte[]{0x09, 0x0A};
    protected byte[] cmd_lost_pack = new byte[]{0x09, 0x12};
    protected byte[] cmd_read_dn_8002= new byte[]{0x06, 0x05};
    protected byte[] cmd_read_dn= new byte[]{0x06, 0x01};
    SimpleDateFormat dateFormat = new SimpleDateFormat("", Locale.CHINA);

    /**
     * Armed for 2000 ms while waiting for the peer's binding; removed by the BINDSAMV reply and by
     * returnData.
     */
    private Runnable responseTimeoutTask = new ResponseTimeoutTask(this);

    protected boolean isBLDevice;
    protected int number;

    private long lastCommandTime;
    /**
     * Tells handleDataWithCA which offline result a reply without a known command code belongs to:
     * 1 search, 2 select, 3 full read. It is reset to 0 after the reply or after the wait.
     */
    private int commandFlag;
    private static final int FLAG_SEARCH = 1;
    private static final int FLAG_SELECT = 2;
    private static final int FLAG_ALL = 3;

    private TrustManager[] trustManagers = defaultTrustManagers();
    int serverPort;

    /**
     * Posted for 2000 ms after serial-reader steps; removed when the next relay reply arrives or
     * by returnData.
     */
    private Runnable searchTimeoutTask = new SearchTimeoutTask(this);

    private final byte[] searchNoNetCommand = new byte[]{0x20, 0x01};
    private final byte[] selectNoNetCommand = new byte[]{0x20, 0x02};




    /**
     * Builds a two-byte big-endian length: 300 gives 0x01, 0x2C; values above 65535 lose their
     * high bits.
     */
    protected byte[] getBytes(int length) {
        byte targets[] = new byte[2];
        targets[0] = (byte) (length >> 8 & 0xFF);
        targets[1] = (byte) (length & 0xFF);
        return targets;
    }

    /**
     * Uses the EA prefix once parseDeviceInfo has set isBLDevice, and the A prefix otherwise.
     */
    protected synchronized byte[] getCommandA(byte[] command) {
        if (isBLDevice) {
            return getCommandA(EA, command);
        }
        return getCommandA(A, command);
    }

    /**
     * The frame is the prefix, a 2-byte length counting the command plus the checksum byte, the
     * command, then the XOR checksum. Example for command 0x08 0x61: length 0x00 0x03 and checksum
     * 0x03 ^ 0x08 ^ 0x61 = 0x6A.
     */
    protected synchronized byte[] getCommandA(byte[] prefix, byte[] command) {
        ByteArrayBuffer baf = new ByteArrayBuffer(10);

        baf.append(prefix, 0, prefix.length);
        byte[] len = getBytes(command.length + 1);
        baf.append(len, 0, len.length);
        baf.append(command, 0, command.length);

        // XOR checksum over everything after the 5-byte prefix
        byte[] data = baf.toByteArray();
        byte xor = 0x0;
        for (int i = 5; i < data.length; i++) {
            xor = (byte) (xor ^ data[i]);
        }

        ByteArrayBuffer frame = new ByteArrayBuffer(
                data.length + 1);
        frame.append(data, 0, data.length);
        frame.append(xor);

        return frame.toByteArray();
    }




    /**
     * The frame is 0xA5 0xA5, a sequence byte from number (incremented on each call and cut to one
     * byte), the type, a 2-byte length equal to the whole frame size (data + 7), the data, and a
     * BCC that XORs every byte after the two 0xA5s. Example: 3 data bytes give length 10 and a
     * 10-byte frame; null data counts as empty.
     */
    protected synchronized byte[] getCommandA5A5(byte cmdType, byte[] data) {
        final int count = data != null ? data.length : 0;
        ByteArrayBuffer baf = new ByteArrayBuffer(10);
        baf.append((byte) 0xA5);
        baf.append((byte) 0xA5);
        final int num = number++;
        baf.append((byte) num);
        baf.append(cmdType);
        byte[] len = getBytes(count + 7);
        baf.append(len, 0, len.length);

        if (count > 0) {
            baf.append(data, 0, data.length);
        }

        byte bcc = 0x0;
        for (int i = 2; i < baf.length(); i++) {
            bcc = (byte) (bcc ^ baf.byteAt(i));
        }

        baf.append(bcc);

        return baf.toByteArray();
    }

    /**
     * Same layout as getCommandA, with the A_pre prefix followed by the extra pre byte; the
     * checksum still starts at offset 5.
     */
    protected synchronized byte[] getCommandA_pre(byte[] command, byte pre) {
        ByteArrayBuffer baf = new ByteArrayBuffer(10);

        baf.append(A_pre, 0, A_pre.length);
        baf.append(pre);
        byte[] len = getBytes(command.length + 1);
        baf.append(len, 0, len.length);
        baf.append(command, 0, command.length);

        byte[] data = baf.toByteArray();
        byte xor = 0x0;
        for (int i = 5; i < data.length; i++) {
            xor = (byte) (xor ^ data[i]);
        }

        ByteArrayBuffer frame = new ByteArrayBuffer(
                data.length + 1);
        frame.append(data, 0, data.length);
        frame.append(xor);

        return frame.toByteArray();
    }



    /**
     * Same layout as getCommandA with prefix B; sendCommand uses it for relay commands when
     * isBLDevice is false.
     */
    protected synchronized byte[] getCommandB(byte[] command) {
        ByteArrayBuffer baf = new ByteArrayBuffer(10);

        baf.append(B, 0, B.length);
        byte[] len = getBytes(command.length + 1);
        baf.append(len, 0, len.length);
        baf.append(command, 0, command.length);

        byte[] data = baf.toByteArray();
        byte xor = 0x0;
        for (int i = 5; i < data.length; i++) {
            xor = (byte) (xor ^ data[i]);
        }

        ByteArrayBuffer frame = new ByteArrayBuffer(
                data.length + 1);
        frame.append(data, 0, data.length);
        frame.append(xor);

        return frame.toByteArray();
    }

    /**
     * Same layout with prefix EB; sendCommand uses it for relay commands when isBLDevice is true.
     */
    protected synchronized byte[] getCommandEB(byte[] command) {
        ByteArrayBuffer baf = new ByteArrayBuffer(10);

        baf.append(EB, 0, EB.length);
        byte[] len = getBytes(command.length + 1);
        baf.append(len, 0, len.length);
        baf.append(command, 0, command.length);

        byte[] data = baf.toByteArray();
        byte xor = 0x0;
        for (int i = 5; i < data.length; i++) {
            xor = (byte) (xor ^ data[i]);
        }

        ByteArrayBuffer frame = new ByteArrayBuffer(
                data.length + 1);
        frame.append(data, 0, data.length);
        frame.append(xor);

        return frame.toByteArray();
    }



    /**
     * Same layout as getCommandA with prefix EC.
     */
    protected synchronized byte[] getCommandEC(byte[] command) {
        ByteArrayBuffer baf = new ByteArrayBuffer(10);

        baf.append(EC, 0, EC.length);
        byte[] len = getBytes(command.length + 1);
        baf.append(len, 0, len.length);
        baf.append(command, 0, command.length);

        byte[] data = baf.toByteArray();
        byte xor = 0x0;
        for (int i = 5; i < data.length; i++) {
            xor = (byte) (xor ^ data[i]);
        }

        ByteArrayBuffer frame = new ByteArrayBuffer(
                data.length + 1);
        frame.append(data, 0, data.length);
        frame.append(xor);

        return frame.toByteArray();
    }


    protected abstract int getReaderType();

    protected abstract String getReaderMac();


    public int getConnect() {
        return STATE;
    }

    public void setClientCallback(OnClientCallback clientCallback) {
        this.clientCallback = clientCallback;
    }

    private int imsiStatus = 65535;
    private byte[] imsiData = null;
    private int writeImsiStatus = 65535;
    private int writeSmscStatus = 65535;
    private int powerOffStatus;
    private int powerOnStatus;

    protected byte[] deviceInfoData = null;
    private String iccidText = null;
    private String deviceInfoText = null;

    private byte[] smscData;

    /**
     * Builds a DeviceInfo with a type of 1 to 5 chosen by the client class. When the reader is
     * available and idle, it queries the reader and waits 2000 ms. retCode ends as the check code,
     * 208 when busy, 2 on timeout, or 0 once parseDeviceInfo handles the reply.
     */
    public DeviceInfo getDeviceInfo() {
        if (deviceClient instanceof com.cyrelio.sdk.bt.BtReadClient) {
            mDeviceInfo = new DeviceInfo((byte) 1);
        } else if (deviceClient instanceof NfcReadClient) {
            mDeviceInfo = new DeviceInfo((byte) 2);
        } else if (deviceClient instanceof OtgReadClient) {
            mDeviceInfo = new DeviceInfo((byte) 3);
        } else if (deviceClient instanceof SerialReadClient) {
            mDeviceInfo = new DeviceInfo((byte) 4);
        } else {
            mDeviceInfo = new DeviceInfo((byte) 5);
        }



        int retCode = checkConAvailable();
        if (retCode != 0) {
            mDeviceInfo.retCode = retCode;
        } else {
            mDeviceInfo.retCode = 2;
            if (readFlag) {
                mDeviceInfo.retCode = 208;
            } else {
                readFlag = true;
                deviceInfoData = null;

                // Framed with A even when isBLDevice is set, because getCommandA's prefix choice
                // is bypassed.
                doInBackground(getCommandA(A, cmd_read_dinfo));
                boolean bl = deviceClient instanceof BtReadClient;
                boolean isOtg = deviceClient instanceof OtgReadClient;

                launchLatch(2000,TimeUnit.MILLISECONDS);

                if (deviceInfoData != null) {
                    LogUtils.i("bt receive 0x11 " + ByteUtils.formatData(deviceInfoData));
                    parseDeviceInfo(deviceInfoData);
                }
                readFlag = false;
            }
        }

        return mDeviceInfo;
    }

    /**
     * Ends or retries a read. With retCode 0, byte 2 of data is the status: 0x90 builds the card
     * item and finishes progress, while any other status retries up to 2 times on Bluetooth and 3
     * otherwise, then ends with that status. A nonzero retCode ends the read with that code;
     * retCode 0 with null data does nothing.
     */
    public void readResult(int retCode, byte[] data) {

        if (deviceClient instanceof NfcReadClient) {
            ((NfcReadClient) deviceClient).removeCallbacks();
        }

        if (retCode == 0) {
            if (data != null) {


                if (data[2] != (byte) 0x90) {
                    LogUtils.w(ByteUtils.formatData(data));
                    byte errCode = data[2];

                    int maxCount = deviceClient instanceof BtReadClient ? 2 : 3;

                    if (retryCount < maxCount) {
                        retryCount++;
                        // A retry starts at once only when no command is in flight; otherwise
                        // retError puts it off until the current exchange ends.
                        if (!flag) {
                            startRead();
                        } else {
                            retError = true;
                        }
                    } else {
                        returnData(new IDCardItem(errCode));
                    }

                } else {

                    IDCardItem ret = new IDCardItem(data);

                    if(progress!=100){
                        updateProgress(100);
                    }

                    LogUtils.i("");

                    lastIDCard = ret;
                    returnData(ret);
                }
            }


        } else {
            LogUtils.i("readResult code:" + retCode);
            IDCardItem ret = new IDCardItem(retCode);
            returnData(ret);

        }

    }

    /**
     * Ends a card read. It cancels all pending timeouts so none can fire later, stores the result,
     * and releases the waiting caller.
     */
    protected void returnData(IDCardItem ret) {

        LogUtils.i("return Data");
        if (cardSelectTask != null) {
            handler.removeCallbacks(cardSelectTask);
        }

        if (searchTimeoutTask != null) {
            handler.removeCallbacks(searchTimeoutTask);
        }

        if (responseTimeoutTask != null) {
            handler.removeCallbacks(responseTimeoutTask);
        }

        retIDCard = ret;

        cancelLatch();
    }

    /**
     * Offline read on the reader itself. retIDCard is preset to code 2, so a timeout returns 2,
     * and handleDataWithCA replaces it from the cmd_read_with_fp reply. It waits 2 s on OTG and 5
     * s otherwise.
     */
    protected int readIDCardWihoutNet() {
        commandFlag = FLAG_ALL;

        retIDCard = new IDCardItem(2);
        doInBackground(getCommandA(cmd_read_with_fp));

        int waitSecond = 5;
        if (deviceClient instanceof OtgReadClient) {
            waitSecond = 2;
        } else {
            waitSecond = 5;
        }

        launchLatch(waitSecond);

        commandFlag = 0;

        return retIDCard.retCode;
    }

    /**
     * Returns 0 when the reply's first 3 bytes equal a fixed pattern, 2 on timeout, and otherwise
     * reply byte 2 as 0..255. OTG waits 1200 ms, the rest 3 s.
     */
    protected int searchIDCardWithoutNet() {
        commandFlag = 1;

        searchResult = null;

        doInBackground(getCommandA(searchNoNetCommand));

        if (deviceClient instanceof OtgReadClient) {
            launchLatch(1200, TimeUnit.MILLISECONDS);
        } else {
            launchLatch(3);
        }

        commandFlag = 0;

        if (Arrays.equals(new byte[]{}, searchResult)) {
            return 0;
        }
        if (searchResult == null) {
            return 2;
        }

        return 0xFF & searchResult[2];
    }

    /**
     * Same result rules as searchIDCardWithoutNet, for select; OTG waits 1 s, the rest 3 s.
     */
    protected int selectIDCardWithoutNet() {
        commandFlag = 2;
        selectResult = null;
        doInBackground(getCommandA(selectNoNetCommand));
        if (deviceClient instanceof OtgReadClient) {
            launchLatch(1);
        } else {
            launchLatch(3);
        }

        commandFlag = 0;

        if (Arrays.equals(new byte[]{}, selectResult)) {
            return 0;
        }

        if (selectResult == null) {
            return 2;
        }


        return 0xFF & selectResult[2];
    }

    /**
     * Advances the relay by one reader reply and returns the step just done (index - 1). Stage 1
     * and 2 replies move on to select and read. In stage 3 each reply is stored in readData under
     * its step and sent in PREREAD batches at steps 4, 6 (not NFC), 16, 30 and 44.
     */
    public int handleDataWithCB(byte[] command, byte[] response) {
        // A null command clears flag and returns -1; before stage 3 a serial client also reports
        // an empty result through readResult.
        if (command == null) {
            flag = false;

            boolean retError = this.retError;

            if (stage < 3) {
                if (deviceClient instanceof SerialReadClient) {
                    readResult(0, new byte[]{});
                }
            }

            return -1;
        }

        // No response, or a 2-byte reply starting 0xFF, ends the read with code 128 and returns 44
        // (7 + 37).
        if (response == null || (response.length == 2 && response[0] == (byte) 0xFF)) {
            LogUtils.w("handleDataWithCB findCard Error");
            readResult(128, null);
            return 7 + nCmdArr.length;
        }

        if (stage == 1) {
            LogUtils.i("search card " + ByteUtils.formatData(command));
            startSelect();

            return index - 1;
        }else if (stage == 2 || index == 2) {
            LogUtils.i("select card " + ByteUtils.formatData(command));
            if (cardSelectTask != null) {
                handler.removeCallbacks(cardSelectTask);
                cardSelectTask = null;
            }
            startReadCard();
            if (deviceClient instanceof SerialReadClient) {
                handler.postDelayed(searchTimeoutTask, 2000);
            }
            return index - 1;
        }

        try {
            handler.removeCallbacks(searchTimeoutTask);

            LogUtils.i("index=" + index + "," + ByteUtils.formatData(command));
            // Each reply command is stored as base64 under its step number, for example key "8".
            readData.put(String.valueOf(index), Base64.encodeBytes(command));

            if (index == 4
                    || (!(deviceClient instanceof NfcReadClient) && index == 6)
                    || index == 16 || index == 30 || index == 44) {
                clientPreRead(readData);

                // At step 4 the first 16 response bytes become dn as hex; value is 5 when it
                // matches the previous dn and 0x0F when it differs. readData is kept as
                // preReadData so a retry resumes at step 5.
                if (index == 4) {
                    if (response.length > 16) {
                        String dn = ByteUtils.byteToHexString(Arrays.copyOf(response, 16));
                        if (dn.equals(this.dn)) {
                            value = 5;
                        } else {
                            value = 0x0F;
                        }
                        this.dn = dn;
                    }

                    sendMsg(placeholderBytes);
                    preReadData = readData;
                }

                readData = new JSONObject();
            } else if (index == 5 || index == 6) {
                sendMsg(command);
            } else if (index == 7) {
                if (!Arrays.equals(cmd_correct, response)) {
                    readData = new JSONObject();
                    sendMsg(command);
                }
            } else if (index == 31 && Arrays.equals(command, new byte[]{})) {
                index = nCmdArr.length + 7;
            } else if (index == 32 && response.length == 83 && Arrays.equals(new byte[]{}, Arrays.copyOf(response, 5))) {
                index = nCmdArr.length + 7;
            }
            index++;

        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (response != null) {
            receivedBytes += response.length;
        }

        // Progress is refreshed every third step against an expected 2200 bytes: 1100 bytes
        // received gives 50.
        if (index % 3 == 0) {
            final int count = 2200;
            setProgress((receivedBytes * 100) / count);
        }

        // index has already been incremented, so 7 means step 6 just finished and 8 means step 7.
        // Ending clears flag and runs any deferred retry.
        if (index == 7 || index > 7 + nCmdArr.length || (index == 8 && !Arrays.equals(cmd_correct, response))) {
            flag = false;
            if (this.retError) {
                startRead();
            }
        } else if (deviceClient instanceof SerialReadClient) {
            handler.postDelayed(searchTimeoutTask, 2000);
        }

        return index - 1;
    }

    /**
     * Last percentage reported to the callback, 0..100; updateProgress never lowers it.
     */
    private int progress = 0;

    /**
     * Counts the bytes of a reader reply toward progress and relays them to the server as base64;
     * a null result is only logged.
     */
    protected synchronized void onPostExecute(byte[] result) {

        if (result == null) {
            LogUtils.w("");
            return;
        }
        addReceivedBytes(result);


        sendMsg(result);

    }

    /**
     * Base64-encodes the bytes and relays them to the peer through sendData.
     */
    protected synchronized void sendMsg(byte[] data) {
        sendData(Base64.encodeBytes(data));
    }

    /**
     * Splits the reader's info string on '_': the first field fills deviceType and
     * hardwareVersion, the second softVersion, and retCode becomes 0. It also sets isBLDevice,
     * which switches framing to EA and EB. An exception is logged and leaves whatever fields were
     * already set.
     */
    protected void parseDeviceInfo(byte[] err) {
        if (err != null) {

            try {
                LogUtils.i("" + new String(err));
                String deviceInfo = new String(err);
                mDeviceInfo.data = deviceInfo;

                String[] infos = deviceInfo.split("_");

                isBLDevice = deviceInfo.contains("")||deviceInfo.contains("");
                LogUtils.d("parseDeviceInfo isBLDevice:" + isBLDevice);

                mDeviceInfo.deviceType = infos[0];
                mDeviceInfo.hardwareVersion = infos[0];

                if (infos.length > 1) {
                    mDeviceInfo.softVersion = infos[1];
                }

                mDeviceInfo.retCode = 0;

                // The text after the last '_' becomes the id when it has at least 12 characters.
                // It is appended to 16 zeros and the last 16 are kept, so shorter ids are padded
                // on the left: 123456789012 gives 0000123456789012.
                StringBuilder id = new StringBuilder("0000000000000000");
                int idIndex = deviceInfo.lastIndexOf("_");
                if (idIndex != deviceInfo.length() - 1) {
                    String temp = deviceInfo.substring(idIndex + 1);

                    if (temp.length() >= 12) {
                        LogUtils.i("" + temp);
                        id.append(temp);
                    } else {
                        LogUtils.i("" + temp);
                    }

                } else {
                    LogUtils.i("");
                }

                mDeviceInfo.id = ByteUtils.getBytes(
                        id.substring(id.length() - 16, id.length()),
                        "UTF-8");

                int softIndex = deviceInfo.indexOf("");
                if (softIndex != -1) {
                    if (deviceInfo.indexOf("_", softIndex) != -1) {
                        mDeviceInfo.softVersion = deviceInfo.substring(softIndex, deviceInfo.indexOf("_", softIndex));
                    } else {
                        mDeviceInfo.softVersion = deviceInfo.substring(softIndex);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Sends the 8002 DN request. Returns the reader's one-byte status, 0 when a longer DN payload
     * arrived, 2 on timeout (2 s, 5 s on OTG), or the check code.
     */
    public int searchCardByDn() {
            int retCode = checkConAvailable();
            if (retCode != 0) {
                return retCode;
            }

        dnData = null;
        doInBackground(getCommandA(cmd_read_dn_8002));
        int waitSecond = 2;
        if (deviceClient instanceof OtgReadClient) {
            waitSecond = 5;
        }
        launchLatch(waitSecond);

        int errorCode = 2;
        if (dnData != null) {
            if (dnData.length == 1){
                return dnData[0];}
            errorCode = 0;
        }

        return errorCode;
    }

    /**
     * Places the APDU after cmd_apdu and waits up to 10 s. Returns the check code, -1 for a null
     * argument, 2 on timeout, a one-byte status as a signed value, or 0 with the reply copied into
     * recApdu (which must be long enough) and its length in recApduSize[0].
     */
    public int sendApduCommand(byte[] sendApdu, byte[] recApdu, short[] recApduSize) {
        LogUtils.i("sendApduCommand begin");
        int retCode = checkConAvailable();
        if (retCode != 0) {
            return retCode;
        } else if (sendApdu == null || recApdu == null || recApduSize == null) {
            return -1;
        } else {
            readFlag = true;
            retCode = 2;

            byte[] cmdData = new byte[sendApdu.length + cmd_apdu.length];
            System.arraycopy(cmd_apdu, 0, cmdData, 0, cmd_apdu.length);
            System.arraycopy(sendApdu, 0, cmdData, cmd_apdu.length, sendApdu.length);

            apduResponse = null;
            doInBackground(getCommandA(cmdData));

            int waitSecond = 10;
            launchLatch(waitSecond);
            readFlag = false;
            if (apduResponse != null) {
                if (apduResponse.length == 1) {
                    retCode = apduResponse[0];
                } else {
                    System.arraycopy(apduResponse, 0, recApdu, 0, apduResponse.length);
                    System.arraycopy(new short[]{
                            (short) apduResponse.length
                    }, 0, recApduSize, 0, 1);
                    retCode = 0;
                }
            }

            LogUtils.i("sendApduCommand end " + retCode);
            return retCode;
        }
    }

    /**
     * Returns the check code, 208 when busy, 2 on timeout, 0 for status 0x90, or the reader's
     * status byte.
     */
    public int cardPowerOff() {
        int retCode = checkConAvailable();
        if (retCode != 0) {
            return retCode;
        } else if (readFlag) {
            return 208;
        } else {
            readFlag = true;
            powerOffStatus = 2;
            byte[] cmd = getCommandA(cmd_power_off);
            LogUtils.i("" + ByteUtils.formatData(cmd, 100));
            doInBackground(cmd);
            int waitSecond = 5;
            if (deviceClient instanceof OtgReadClient) {
                waitSecond = 10;
            }
            launchLatch(waitSecond);
            readFlag = false;
            return powerOffStatus;
        }
    }
    /**
     * After the power-on wait it sends a follow-up APDU and returns that call's code, not
     * powerOnStatus.
     */
    public int cardPowerOn() {
        int retCode = checkConAvailable();
        if (retCode != 0) {
            return retCode;
        } else if (readFlag) {
            return 208;
        } else {
            readFlag = true;
            powerOnStatus = 2;
            byte[] cmd = getCommandA(cmd_power_on);
            LogUtils.i("" + ByteUtils.formatData(cmd, 100));
            doInBackground(cmd);
            int waitSecond = 5;
            if (deviceClient instanceof OtgReadClient) {
                waitSecond = 10;
            }

            launchLatch(waitSecond);
            readFlag = false;

            int errCode = sendApduCommand(new byte[]{}, new byte[64], new short[1]);
            LogUtils.i("" + errCode);
            return errCode;
        }
    }

    /**
     * Sends three APDUs in order and stops at the first nonzero code. On success, the first 10
     * bytes of the last reply, held in apduResponse, go into szCardSN and 10 into its size; null
     * arguments give -1.
     */
    protected int getCardSN(byte[] szCardSN, short[] szCardSNSize) {
        int errCode = checkConAvailable();
        if (errCode != 0) {
            return errCode;
        } else if (szCardSN != null && szCardSNSize != null) {
            byte[] firstApdu = new byte[]{};
            byte[] secondApdu = new byte[]{};
            byte[] thirdApdu = new byte[]{};
            byte[] apduResp = new byte[100];
            short[] apduRespSize = new short[1];
            errCode = sendApduCommand(firstApdu, apduResp, apduRespSize);
            if (errCode == 0) {
                errCode = sendApduCommand(secondApdu, apduResp, apduRespSize);
            }

            if (errCode == 0) {
                errCode = sendApduCommand(thirdApdu, apduResp, apduRespSize);
            }

            if (errCode == 0) {
                System.arraycopy(apduResponse, 0, szCardSN, 0, 10);
                System.arraycopy(new short[]{
                        (short) 10
                }, 0, szCardSNSize, 0, 1);
            }

            return errCode;
        } else {
            return -1;
        }
    }

    /**
     * Same three-step APDU sequence and copy rules as getCardSN, writing 10 bytes into szICCID.
     */
    protected int getICCIDData(byte[] szICCID, short[] szICCIDSize) {
        int errCode = checkConAvailable();
        if (errCode != 0) {
            return errCode;
        } else if (szICCID != null && szICCIDSize != null) {
            byte[] firstApdu = new byte[]{};
            byte[] secondApdu = new byte[]{};
            byte[] thirdApdu = new byte[]{};
            byte[] apduResp = new byte[100];
            short[] apduRespSize = new short[1];
            errCode = sendApduCommand(firstApdu, apduResp, apduRespSize);
            if (errCode == 0) {
                errCode = sendApduCommand(secondApdu, apduResp, apduRespSize);
            }

            if (errCode == 0) {
                errCode = sendApduCommand(thirdApdu, apduResp, apduRespSize);
            }

            if (errCode == 0) {
                System.arraycopy(apduResponse, 0, szICCID, 0, 10);
                System.arraycopy(new short[]{
                        (short) 10
                }, 0, szICCIDSize, 0, 1);
            }

            return errCode;
        } else {
            return -1;
        }
    }

    /**
     * Returns codes as text: the check code, "208" when busy, "2" on timeout, the status byte, or
     * the ICCID string stored by handleDataWithCA. After a text longer than 5 characters it pauses
     * 500 ms before returning.
     */
    public String readICCID() {
        int ret = checkConAvailable();
        if (ret != 0) {
            return String.valueOf(ret);
        }
        iccidText = "2";

        if (readFlag) {
            iccidText = "208";
            return iccidText;
        } else {
            readFlag = true;
            doInBackground(getCommandA(cmd_read_iccid));

            int waitSecond = 5;
            if (deviceClient instanceof OtgReadClient) {
                waitSecond = 10;
            } else {
                waitSecond = 5;
            }
            launchLatch(waitSecond);
            readFlag = false;

            if (iccidText != null && iccidText.length() > 5) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        return iccidText;
    }


    /**
     * Returns the check code, "208", or the service-centre digits. From a 0x90 reply, bytes 6 to
     * 11 are unpacked low nibble first and the 12th digit is dropped, leaving 11 digits. "2" means
     * a timeout or a parse failure; any other status is returned as its signed value.
     */
    public String readSMSC() {
        int retCode = checkConAvailable();
        if (retCode != 0) {
            return retCode + "";
        }

        String valueResult = "2";
        if (readFlag) {
            return 208 + "";
        }

        readFlag = true;

        smscData = null;
        doInBackground(getCommandA(cmd_read_smsc));

        int duration = 5;
        if (deviceClient instanceof OtgReadClient) {
            duration = 10;
        }

        launchLatch(duration);


        readFlag = false;

        LogUtils.i("readSMSC readSMSCResult" + ByteUtils.formatData(smscData, 100));
        if (smscData == null) {

        } else if (smscData[2] != (byte) 0x90) {
            valueResult = smscData[2] + "";
        } else {
            try {
                byte[] buffer = new byte[6];
                System.arraycopy(smscData, 6, buffer, 0, buffer.length);
                byte[] tmp = unpackNibbles(buffer);
                StringBuilder strBuilder = new StringBuilder();
                for (int k = 0; k < tmp.length - 1; k++)
                    strBuilder.append(tmp[k]);
                valueResult = strBuilder.toString();
            } catch (Exception e) {
                valueResult = "2";
                e.printStackTrace();
            }
        }

        return valueResult;
    }


    /**
     * Matches a direct-command reply by its first two bytes and stores the result in the field the
     * blocked caller reads after its wait. Byte 2 is the status, 0x90 meaning success, and the
     * payload runs from byte 3 for dataLen - 4 bytes. Returns false only when no branch claims the
     * reply.
     */
    public boolean handleDataWithCA(byte[] command, int dataLen) {
        byte[] cmd = Arrays.copyOf(command, 2);

        if (Arrays.equals(cmd_read_iccid, cmd)) {
            if (command[2] != (byte) 0x90) {

                iccidText = command[2] + "";
            } else {
                try {
                    // dataLen - 4 leaves out the 3 leading bytes and the 1 trailing byte.
                    iccidText = new String(command, 3, dataLen - 4, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            return true;
        }

        if (Arrays.equals(cmd_read_imsi, cmd)) {
            if (command[2] == (byte) 0x90) {
                imsiData = new byte[dataLen - 4];
                System.arraycopy(command, 3, imsiData, 0, imsiData.length);
            } else {
                imsiStatus = command[2];
            }

            return true;
        }

        if (Arrays.equals(cmd_write_imsi, cmd)) {
            if (command[2] == (byte) 0x90) {
                writeImsiStatus = 1;
            } else {
                writeImsiStatus = command[2];
            }

            return true;
        }

        if (Arrays.equals(cmd_write_smsc, cmd)) {
            if (command[2] == (byte) 0x90) {
                writeSmscStatus = 1;
            } else {
                writeSmscStatus = command[2];
            }
            return true;
        }

        if (Arrays.equals(cmd_read_smsc, cmd)) {
            smscData = command;
            return true;
        }

        if (Arrays.equals(cmd_read_dinfo, cmd)) {
            if (command[2] == (byte) 0x90) {
                deviceInfoData = new byte[dataLen - 4];
                System.arraycopy(command, 3, deviceInfoData, 0, deviceInfoData.length);
            } else {
                deviceInfoData = null;
            }

            return true;
        }

        if (Arrays.equals(cmd_read_sn, cmd)) {
            if (command[2] != (byte) 0x90) {

                deviceInfoText = command[2] + "";
            } else {
                try {
                    deviceInfoText = new String(command, 3, dataLen - 4, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            return true;
        }

        if (Arrays.equals(cmd_apdu, cmd)) {
            LogUtils.i("" + ByteUtils.formatData(command, 100));
            if (command[2] == (byte) 0x90) {
                apduResponse = new byte[dataLen - 4];
                System.arraycopy(command, 3, apduResponse, 0, apduResponse.length);
            } else {
                apduResponse = new byte[]{command[2]};
            }
            return true;
        }

        if (Arrays.equals(cmd_power_on, cmd)) {
            LogUtils.i("cmd_power_on " + ByteUtils.formatData(command, 100));
            if (command[2] == (byte) 0x90) {
                powerOnStatus = 0;
            } else {
                powerOnStatus = command[2];
            }

            return true;
        }

        if (Arrays.equals(cmd_power_off, cmd)) {
            LogUtils.i("cmd_power_off " + ByteUtils.formatData(command, 100));
            if (command[2] == (byte) 0x90) {
                powerOffStatus = 0;
            } else {
                powerOffStatus = command[2];
            }

            return true;
        }

        if (Arrays.equals(cmd_read_with_fp, cmd)) {
            if (command[2] == (byte) 0x90) {
                // The whole reply except its last byte is parsed into the card item.
                retIDCard = new IDCardItem(Arrays.copyOf(command, command.length - 1));
            } else {
                retIDCard = new IDCardItem(command[2]);
            }
            return true;
        }
        if (Arrays.equals(cmd_read_with_fp_test, cmd)) {
            if (command[2] == (byte) 0x90) {
                retIDCard = new IDCardItem(1);
            } else {
                retIDCard = new IDCardItem(command[2]);
            }
            return true;
        }
        if (Arrays.equals(cmd_read_dn, cmd)||Arrays.equals(cmd_read_dn_8002, cmd)) {
            if (command[2] == (byte) 0x90) {
                // The DN payload starts at byte 4 and leaves out the last byte.
                dnData = Arrays.copyOfRange(command, 4, command.length - 1);
            } else {
                dnData = new byte[]{command[2]};
            }
            return true;
        }


        // A reply with no known command code belongs to the offline search, select or read in
        // progress, chosen by commandFlag; resetting it means one reply is taken per request.
        if (commandFlag == FLAG_SEARCH) {
            LogUtils.i(" commandFlag 1 " + dataLen);
            searchResult = Arrays.copyOf(command, 3);
            commandFlag = 0;
            return true;

        } else if (commandFlag == FLAG_SELECT) {
            LogUtils.i(" commandFlag 2 " + dataLen);
            selectResult = Arrays.copyOf(command, 3);
            commandFlag = 0;
            return true;
        } else if (commandFlag == FLAG_ALL) {
            LogUtils.i(" commandFlag 3 " + dataLen);
            LogUtils.d("result:" + ByteUtils.byteToHexString(command));
            // More than 1000 bytes counts as a full card record; a shorter reply carries only its
            // status byte.
            if (dataLen > 1000) {
                retIDCard = new IDCardItem(command);
            } else {
                retIDCard = new IDCardItem(command[2]);
            }
            commandFlag = 0;
            return true;
        } else if (command[0] == 0 && command[1] == 0 && command[2] == 0x21) {
            LogUtils.i("");
            return true;
        }

        return false;
    }

    /**
     * Replaces the client used by every transport check (NFC, Bluetooth, OTG, serial); init sets
     * it as well.
     */
    protected void setInstance(KaerReadClient reader) {
        this.deviceClient = reader;
    }

    /**
     * true makes the first read attempt start with search; false starts with select and arms the
     * select timeout.
     */
    protected void setReadTypeFlag(boolean readType) {
        this.readTypeFlag = readType;
    }
}
