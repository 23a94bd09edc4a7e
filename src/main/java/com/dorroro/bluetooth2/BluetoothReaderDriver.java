/*
 * Drives a Bluetooth identity-card reader together with network servers to read a card and decode
 * it into an IdentityCardZ. openReader creates the Bluetooth connector. readIdCard then runs
 * connectToServers on a worker thread and waits up to a timeout. connectToServers walks the server
 * list and hands each attempt to a ReaderThread through connectOnce. parseIdCard decrypts a
 * returned packet, decodes it and passes the result to the IdImageListener. The stopped flag,
 * cardPresent and cachedCardData are shared by these paths, and closeReader ends a run by setting
 * stopped; most single-packet methods first require the connector to report state 3.
 */
package com.dorroro.bluetooth2;

import android.util.Base64;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.renletro.bluetooth.Reader;
import com.renletro.icardreader.model.IdentityCardZ;
import com.branono.reader.GuidManager;
import com.renletro.reader.ManagerInfo;
import com.renletro.reader.ReaderManagerService;
import com.renletro.reader.ReaderServerInfo;
import com.dorroro.card6.TextDecoder;
import com.renletro.crypto.Decryptor;
import com.dorroro.util5.HexUtil;
import com.dorroro.codec3.IdCardReader2;
import com.dorroro.framing.ReaderConfig;
import com.dorroro.packet3.Packet;
import com.dorroro.util5.ByteReader;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 蓝牙身份证读卡器驱动类。
 *
 * <p>通过蓝牙连接读卡器，并经由服务器完成身份证信息的读取与解析。</p>
 */
public class BluetoothReaderDriver {

    // === 错误码 ===
    public static final int ERR_READ_FAILED = -3;
    /**
     * connectToServers returns some of these values as bare literals: -10 when there is no manager
     * service or no server, -5 when its wait is interrupted, and -8 ends the attempt loop at once
     * if it comes on the first try.
     */
    public static final int ERR_WRITE_FAILED = -4;
    public static final int ERR_CONNECT_FAILED = -5;
    public static final int ERR_BUSY = -6;
    public static final int ERR_NOT_READY = -7;
    public static final int ERR_NO_CARD = -8;
    public static final int ERR_PARSE = -9;
    public static final int ERR_NO_MANAGER = -10;
    public static final int ERR_SERVER = -11;
    public static final int ERR_CANCELLED = -12;

    // === 命令字节 ===
    public static final byte CMD_READ_ID = (byte) 0x92;
    public static final byte CMD_READ_STATUS = (byte) 0x90;
    public static final byte CMD_READ_DATA = (byte) 0x91;
    public static final byte CMD_POWER_ON = (byte) 0xA0;
    public static final byte CMD_POWER_OFF = (byte) 0xA1;
    public static final byte CMD_READ_VERSION = (byte) 0xA2;
    public static final byte CMD_READ_BATTERY = (byte) 0xA3;
    public static final byte CMD_READ_EXTRA = (byte) 0xA4;
    public static final byte CMD_READ_INFO = (byte) 0xA5;
    public static final byte CMD_READ_MODEL = (byte) 0xA6;
    public static final byte CMD_READ_CARD = (byte) 0xA7;

    // === 响应码 ===
    public static final byte RSP_OK = (byte) 0xF0;
    public static final byte RSP_NO_CARD = (byte) 0xF1;
    public static final byte RSP_BAD_PARAM = (byte) 0xF2;
    public static final byte RSP_BAD_STATE = (byte) 0xF3;
    public static final byte RSP_CRC_ERROR = (byte) 0xF4;

    // === 其他常量 ===
    public static final int FLAG_ENABLED = 1;
    public static final byte NO_VALUE = (byte) 0xFF;
    public static final byte DEFAULT_LEN = 16;
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    public static final int MODE_THREE = 3;

    private static final String TAG = "BTReaderDriver";
    private static final int STATE_IDLE = 1;
    private static final int STATE_READY = 2;

    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_FOUR = 4;
    public static final int TYPE_THREE = 3;
    public static final int TYPE_FIVE = 5;
    public static final int SIZE_SIX = 6;
    public static final int RESULT_OK = 0;
    public static final int CODE_ONE = 1;
    public static final int CODE_TWO = 2;
    public static final int CODE_THREE = 3;
    public static final int CODE_FOUR = 4;
    public static final int CODE_FIVE = 5;
    public static final int CODE_SIX = 6;
    public static final int CODE_SEVEN = 7;
    public static final int CODE_EIGHT = 8;
    public static final int LEN_FOUR = 4;
    public static final int CODE_TEN = 10;
    public static final int CODE_ELEVEN = 11;
    public static final int CODE_TWELVE = 12;
    public static final int CODE_THIRTEEN = 13;
    public static final int CODE_FOURTEEN = 14;
    public static final int CODE_FIFTEEN = 15;
    public static final int CODE_SIXTEEN = 16;
    public static final int RESULT_NONE = -1;
    public static final int RESULT_MINUS_TWO = -2;

    static final UUID SERVICE_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    // 核心组件
    private BluetoothReaderConnector readerSession = null;
    Reader bluetoothReader = new Reader();
    ReaderManagerService managerService;
    private List serverList;
    StateListener stateListener;
    IdImageListener callback;
    ManagerInfo managerInfo;
    private RetryPolicy retryPolicy;
    private ProgressListener progressListener;

    // 连接控制
    public int retryCount = 3;
    /**
     * Refreshed from managerInfo.key() each time parseIdCard decrypts, so a key changed on
     * managerInfo after construction is still picked up.
     */
    private byte[] sessionKey;
    /**
     * Monitor shared with each ReaderThread: connectOnce waits on it with no timeout, so it
     * returns only once the thread wakes it or the wait is interrupted.
     */
    Object connectLock = new Object();
    private String[] infoCommands = {"", "", "", "", ""};

    public String statusMessage = "";
    /**
     * Starts at -7 and holds the result of the most recent connectOnce, which connectToServers
     * returns when it runs out of servers or retries.
     */
    private int lastResult = -7;
    /**
     * Set by detectCard; closeReader reads it to choose between sending an empty frame and a
     * status query before disconnecting.
     */
    boolean cardPresent = false;
    /**
     * Cleared at the start of each readIdCard run; parseIdCard copies it, as text and as
     * hex-decoded bytes, into the card's not-decoded fields.
     */
    String rawCardData;
    /**
     * Once detectCard or readReaderInfo sees a non-null value here, they reuse it and do not query
     * the reader again.
     */
    public byte[] cachedCardData;
    /**
     * connectToServers waits on this monitor when managerService is still null.
     */
    private Object managerLock = new Object();

    // 读取控制
    public int maxFailures = 2;

    // 性能
    long netDelay = 0L;
    private String hexPin = "";

    // 统计
    public long totalSent = 0L;
    public long totalReceived = 0L;
    boolean initialized = true;
    /**
     * Cleared when a read starts and set by closeReader; the retry loop in connectToServers checks
     * it, so a closeReader from a timed-out readIdCard stops further retries.
     */
    boolean stopped;
    String readerModel = "";

    /**
     * initManager runs first, so stateListener receives its two state changes before the
     * constructor returns. The session key is then parsed from the hex string in managerInfo.
     */
    public BluetoothReaderDriver(String hexPin, IdImageListener callback, StateListener stateListener, RetryPolicy retryPolicy, ManagerInfo managerInfo) {
        this.hexPin = hexPin;
        this.callback = callback;
        this.stateListener = stateListener;
        this.retryPolicy = retryPolicy;
        this.managerInfo = managerInfo;

        initManager();
        sessionKey = HexUtil.fromHex( managerInfo.key());
    }

    // ===== 连接管理 =====
    private int connectOnce(ConnectionAttempt session) {
        if (readerSession == null) {
            return -1;
        }
        ReaderThread readerThread = new ReaderThread(BluetoothReaderDriver.this, readerSession, session);
        try {
            try {
                synchronized (connectLock) {
                    // started inside the lock, so that its notify can't come before this wait
                    readerThread.start();
                    connectLock.wait();
                }
            } catch (InterruptedException e) {
                ThrowableExtension.printStackTrace(e);
            }
        } catch (Throwable th) {
        }
        readerThread.interrupt();
        netDelay = readerThread.getTimeout();
        return readerThread.getResult();
    }

    /**
     * 解析 ID 卡数据，构建 IdentityCardZ 并通知回调
     */
    void parseIdCard(Packet packet) {
        byte[] cardData;
        if (packet.getType() == -12) {
            sessionKey = HexUtil.fromHex( managerInfo.key());
            Decryptor desDecryptor = new Decryptor();
            cardData = desDecryptor.decrypt(packet.getBody(), sessionKey);
        } else if (!this.managerInfo.authorise() || this.managerInfo.key() == null || this.managerInfo.key().equals("")) {
            cardData = packet.getBody();
        } else {
            sessionKey = HexUtil.fromHex( managerInfo.key());
            Decryptor desDecryptor = new Decryptor();
            cardData = desDecryptor.decrypt(packet.getBody(), sessionKey);
        }
        IdentityCardZ idInfo = new IdentityCardZ();
        if (this.managerInfo.accessAccount().equals("china_mobile")) {
            // Bytes 3 to 258 of the decrypted data are kept as the raw content; data shorter than
            // 259 bytes makes arraycopy throw before the JSON is parsed.
            byte[] idCardContentData = new byte[256];
            System.arraycopy(cardData, 3, idCardContentData, 0, 256);
            try {
                String str = new String(cardData, "UTF-8");
                JSONObject jsonObject = new JSONObject(str);
                idInfo.originalString = TextDecoder.decodeBytes(cardData);
                idInfo.originalBytes = idCardContentData;
                idInfo.name = jsonObject.getString("name");
                idInfo.address = jsonObject.getString("address");
                idInfo.authority = jsonObject.getString("authority");
                idInfo.birth = jsonObject.getString("birth");
                idInfo.birthPrim = idInfo.formatBirth(jsonObject.getString("birth"));
                idInfo.cardNo = jsonObject.getString("cardNo");
                idInfo.ethnicity = jsonObject.getString("ethnicity");
                idInfo.period = jsonObject.getString("period");
                // The period is split on its first "-". For example "20200101-20300101" gives
                // start "20200101" and end "20300101". A period with no "-" makes split[1] throw
                // an index exception that the two catch blocks here do not handle.
                String[] split = idInfo.period.split("-");
                idInfo.periodStart = split[0];
                idInfo.periodEnd = split[1];
                idInfo.periodPrim = idInfo.formatPeriod(idInfo.periodStart, idInfo.periodEnd);
                idInfo.sex = jsonObject.getString("");
                idInfo.period = idInfo.periodPrim;
                idInfo.birth = idInfo.birthPrim;
                idInfo.sex = idInfo.sex.equals("1") ? "" : "";
                // The picture is Base64 text decoded with default flags (0).
                idInfo.avatar = Base64.decode(jsonObject.getString("picture"), 0);
                idInfo.dn = jsonObject.getString("");
                idInfo.UUID = jsonObject.getString("UUID");
                idInfo.nfcSignature = jsonObject.getString("nfcSignature");
                idInfo.timeTag = jsonObject.getString("timeTag");
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            } catch (UnsupportedEncodingException e) {
                ThrowableExtension.printStackTrace(e);
            }
        } else {
            idInfo.originalStringNotDecode = this.rawCardData;
            idInfo.originalBytesNotDecode = HexUtil.fromHex( this.rawCardData);
            byte[] idCardContentData = new byte[256];
            // Same 256-byte window as the JSON branch: content begins 3 bytes into the data.
            System.arraycopy(cardData, 3, idCardContentData, 0, 256);
            // Two bytes at offset 248 of the content select the decoder. On a match,
            // extractFPRIDInfo fills the Chinese and English names, nationality and issuance and
            // expiry dates. Otherwise IdCardReader2.parseIdInfo fills name, address, ethnicity and
            // the validity period.
            String versionTag = IdentityCardZ.extract(idCardContentData, 248, 2);
            if ((versionTag != null) && (versionTag
                    .equals(""))) {
                Map<String, String> infoMap = IdentityCardZ.extractFPRIDInfo(idCardContentData, null);
                idInfo.originalString = TextDecoder.decodeBytes(cardData);
                idInfo.originalBytes = idCardContentData;
                idInfo.idType = "";
                {
                    idInfo.chineseName = infoMap.get("ID_CHINESE_NAME");
                    idInfo.englishName = infoMap.get("ID_NAME");
                    idInfo.authorityCode = infoMap.get("ID_ASSIGN_ORG");
                    idInfo.birth = infoMap.get("ID_BIRTHDAY");
                    idInfo.birthPrim = idInfo.formatBirth(infoMap.get("ID_BIRTHDAY"));
                    idInfo.cardNo = infoMap.get("ID_NUMBER");
                    idInfo.nationality = infoMap.get("ID_NATION_NAME");
                    idInfo.sex = infoMap.get("ID_GENDER_NAME");
                    idInfo.issuanceDate = infoMap.get("ID_VALID_FROM");
                    idInfo.expiryDate = infoMap.get("ID_VALID_TO");
                }

            } else {
                Map<String, String> infoMap =IdCardReader2.parseIdInfo(idCardContentData, null);

                idInfo.originalString = TextDecoder.decodeBytes(cardData);
                idInfo.originalBytes = idCardContentData;
                idInfo.idType = "";
                {
                    idInfo.name = infoMap.get("ID_NAME");
                    idInfo.address = infoMap.get("ID_ADDRESS");
                    idInfo.authority = infoMap.get("ID_ASSIGN_ORG");
                    idInfo.birth = infoMap.get("ID_BIRTHDAY");
                    idInfo.birthPrim = idInfo.formatBirth(infoMap.get("ID_BIRTHDAY"));
                    idInfo.cardNo = infoMap.get("ID_NUMBER");
                    idInfo.ethnicity = infoMap.get("ID_NATION_NAME");
                    // The period text joins the two map values with "-"; a missing key gives the
                    // text "null" on that side.
                    idInfo.period = infoMap.get("ID_VALID_FROM") + "-" + infoMap.get("ID_VALID_TO");
                    DebugLog.log(idInfo.period);
                    idInfo.periodPrim = idInfo.formatPeriod(infoMap.get("ID_VALID_FROM"),
                            infoMap.get("ID_VALID_TO"));
                    idInfo.sex = infoMap.get("ID_GENDER_NAME");
                    idInfo.periodStart = infoMap.get("ID_VALID_FROM");
                    idInfo.periodEnd = infoMap.get("ID_VALID_TO");
                }

            }
            idInfo.UUID = this.managerInfo.getSerialNumber();
            idInfo.timeTag = ReaderUtil.INSTANCE.getCurrentTimeString();

            // The photo starts at byte 262 of the decrypted data, right after its 2-byte length at
            // 260 and 261.
            int photoOffset = 262;

            // 照片长度为小端序，位于照片数据之前的两个字节
            int len = (cardData[photoOffset-2] & 0xFF) + ((cardData[photoOffset-1] & 0xFF) << 8);
            Log.d(TAG, "len: " + len);
            byte[] photoData = new byte[len];
            System.arraycopy(cardData, photoOffset, photoData, 0, photoData.length);
            idInfo.avatar = photoData;

            // The 16-byte value begins 3 bytes past the photo's end. With a 1024-byte photo that
            // is 262 + 1024 + 3 = 1289, so the data must hold at least 1305 bytes or dn stays
            // unset.
            int dnOffset = photoOffset + len + 3;
            if (cardData.length >= dnOffset + 16){
                int dnLength = 16;
                byte[] dnBytes = new byte[dnLength];
                System.arraycopy(cardData, dnOffset, dnBytes, 0, dnBytes.length);
                String dnString = idInfo.dn = HexUtil.toSpacedHex(dnBytes, 0, 0, dnBytes.length);
                System.out.println(dnString);
            }

        }
        if (callback != null) {
            callback.idInfoText(idInfo.originalBytes);
            callback.idImage(idInfo.avatar);
            DebugLog.log("idImageLen:"+ idInfo.avatar.length );
            callback.idInfo(idInfo);
        }
    }

    /**
     * 发送并接收数据的 Socket 通信方法
     */
    final byte[] sendAndReceive(byte[] bytes, String host, int port) {
        byte[] responseBody;
        DataOutputStream dataOutputStream = null;
        DataInputStream dataInputStream = null;
        Socket socket = null;
        try {
            try {
                socket = new Socket();
                socket.setTrafficClass(18);
                socket.setReceiveBufferSize(64);
                socket.setSendBufferSize(64);

                socket.setTcpNoDelay(true);
                socket.setSoTimeout(7000);
                // Binding to null picks an ephemeral local port and address before connect.
                socket.bind(null);

                socket.connect(new InetSocketAddress(host, port), 4000);
                Log.e("", host + ":" + port);
                dataOutputStream = new DataOutputStream(socket.getOutputStream());
                dataOutputStream.write(bytes, 0, bytes.length);
                dataOutputStream.flush();

                dataInputStream = new DataInputStream(socket.getInputStream());
                if (dataInputStream == null) {
                    throw new IOException("无法获取输入流");
                }
                {
                    // Reply frame: 2 header bytes, a 2-byte count, type, subtype, count - 2 body
                    // bytes, then 1 checksum byte. A count of 10 gives an 8-byte body and a
                    // 15-byte frame in all.
                    byte[] header = new byte[2];
                    dataInputStream.readFully(header);
                    byte[] countBytes = new byte[2];
                    dataInputStream.readFully(countBytes);
                    int byteCount = ByteReader.toInt(false, 0, 2, countBytes);
                    // A count below 2 could not cover type and subtype and would make a negative
                    // body size, so it is rejected as an I/O error.
                    if (byteCount < 2 || byteCount > 0xFFFF) {
                        throw new IOException("invalid length: " + byteCount);
                    }
                    byte type = dataInputStream.readByte();
                    byte subType = dataInputStream.readByte();
                    byte[] body = new byte[byteCount - 2];
                    dataInputStream.readFully(body);
                    byte checksum = dataInputStream.readByte();
                    // The Packet is built and only its body is kept; the header, type, subtype and
                    // checksum read above go no further than this builder.
                    responseBody = new Packet()
                            .setType(type)
                            .setSubType(subType)
                            .setHeader(header)
                            .setChecksum(checksum)
                            .setBody(body)
                            .getBody();
                }
            } catch (SocketException e) {
                ThrowableExtension.printStackTrace(e);
                responseBody = null;
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
                responseBody = null;
            }
        } finally {
            try {
                if (dataOutputStream != null) {
                    dataOutputStream.close();
                }
                if (dataInputStream != null) {
                    dataInputStream.close();
                }
                if (socket != null) {
                    socket.close();
                }
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return responseBody;
    }


    /**
     * 将十六进制字符串转换为字节数组
     */
    private static byte[] hexToBytes(String data) {
        char[] dataChar = data.toCharArray();
        String str = "";
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        for (int i = 0; i < dataChar.length; i++) {
            char c = dataChar[i];
            if (c != ' ') {
                str = str + c;
                if (str.length() == 2 || i == dataChar.length - 1) {
                    int int16 = Integer.parseInt(str, 16);
                    bout.write(int16);
                    str = "";
                }
            }
        }
        return bout.toByteArray();
    }

    /**
     * 将当前时间格式化为字符串
     */
    public static String getTimestamp() {
        // Formatted with the device's default locale, so the text can differ between devices.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("", Locale.getDefault());
        return simpleDateFormat.format(new Date());
    }


    /**
     * Binds the shared ReaderManagerService to this driver's managerInfo and then reports states 0
     * and 4, in that order, to any listener.
     */
    private void initManager() {
        managerService = ReaderManagerService.getManager().setManagerInfo(managerInfo);
        if (stateListener != null) {
            stateListener.stateChanged(0);
            stateListener.stateChanged(4);
        }
    }

    /**
     * Needs a ready connector, or it returns -1. Servers configured on managerInfo are tried
     * first, then the service's own list, starting at the saved server index. Each server gets up
     * to maxFailures consecutive attempts before the next is tried. A 0 result saves the winning
     * index and returns. After the rotation or retry policy ends, the preferred servers are each
     * tried once, unless the account is china_telecom or no host is set. The reader is always
     * closed and the attempt released on exit.
     */
    final int connectToServers() {
        // A fresh GUID is generated for every connection run and stored as the sign random value
        // before any attempt.
        GuidManager.getInstance().generateGuid();
        String guidString = GuidManager.getInstance().getGuid();
        DebugLog.log("" + guidString);
        managerInfo.setSignRandom(guidString);
        initialized = true;
        try {
        checkReaderReady();
        } catch (IOException e) {
        ThrowableExtension.printStackTrace(e);
            Log.e(TAG, "", e);
            String message = e.getMessage();
            DebugLog.log(message);
            return -1;
        }
        ConnectionAttempt session =
                new ConnectionAttempt(this.stateListener);
        try {
            // Blocks with no timeout while managerService is null; the second null check below
            // turns a wake-up that still has no service into -10.
            synchronized (this.managerLock) {
                if (this.managerService == null) {
                    this.managerLock.wait();
                }
            }
            if (this.managerService == null) {
                return -10;
            }
            List<ReaderServerInfo> servers = new ArrayList<>();
            for (int i = 0; i < this.managerInfo.theSetServer().size(); i++) {
                servers.add(this.managerInfo.theSetServer().get(i));
                // Resets the saved index to 0 once per configured server; with no configured
                // servers the previously saved index is kept.
                this.managerService.saveServerIndex(0);
            }
            if (this.managerService.getManagerInfo().host() == null || this.managerService.getManagerInfo().host().equals("")) {
                servers.addAll(new ArrayList<>(this.managerService.servers()));
                if (servers == null || servers.size() == 0) {
                    return -10;
                }
            } else {
                if (this.managerService.servers() != null && this.managerService.servers().size() != 0) {
                    servers.addAll(new ArrayList<>(this.managerService.servers()));
                }
                if (servers == null || servers.size() == 0) {
                    return -10;
                }
            }
            int poolSize = servers.size();
            int currentIndex = this.managerService.getServerIndex();
            // ssIndex is the server just before the start, wrapping round. With 3 servers, start 1
            // gives ssIndex 0, so the order tried is 1, 2, 0, and the loop stops when server 0 has
            // used its attempts.
            int ssIndex = currentIndex > 0 ? currentIndex - 1 : poolSize - 1;
            this.stopped = false;
            int attempts = 0;
            int tryCountPServ = 0;
            boolean firstTry = true;
            while (true) {
                if (attempts == 0) {
                    // A saved index beyond the current list falls back to server 0 for the first
                    // attempt only; the rotation below still counts from the saved index.
                    if (currentIndex < servers.size()) {
                        session.setServer(servers.get(currentIndex));
                    } else {
                        session.setServer(servers.get(0));
                    }
                } else if (tryCountPServ >= this.maxFailures) {
                    // 当前服务器连续失败后切换到下一个，绕回起点时停止
                    if (currentIndex == ssIndex) {
                        break;
                    }
                    currentIndex++;
                    if (currentIndex >= servers.size()) {
                        currentIndex = 0;
                    }
                    DebugLog.log("" + session.getServer() + "] 已经连续 2 次失败，切换到下一个服务器");
                    Log.d(TAG, "" + session.getServer() + "] 已经连续 2 次失败，切换到下一个服务器");
                    session.setServer(servers.get(currentIndex % servers.size()));
                    tryCountPServ = 0;
                }
                try {
                    // Each attempt starts after a 50 ms pause; an interrupt here is ignored and
                    // the attempt goes ahead.
                    Thread.sleep(50L);
                } catch (InterruptedException ee) {
                }
                DebugLog.log(""  + session.getServer() + "");
                attempts++;
                DebugLog.log("" +attempts + "");
                if (this.progressListener != null) {
                    this.progressListener.onProgress(session.getServer().host(), session.getServer().port(), tryCountPServ + 1);
                }
                int result = connectOnce(session);
                this.lastResult = result;
                tryCountPServ++;
                Log.d(TAG, "tryCountPServ:" + tryCountPServ);
                // -8 on the very first attempt ends the run at once; after any retry it is handled
                // like any other failure.
                if (firstTry && result == -8) {
                    return result;
                }
                if (result == -10 || result == -11) {
                    return result;
                } else if (result > 0) {
                    return result;
                } else if (result == 0) {
                    this.managerService.saveServerIndex(currentIndex);
                    return result;
                } else if (this.retryPolicy == null || !this.retryPolicy.tryAgain(attempts + 1) || this.stopped) {
                    break;
                } else {
                    firstTry = false;
                }
            }
            if (this.managerInfo.accessAccount().equals("china_telecom") || this.managerService.getManagerInfo().host() == null || this.managerService.getManagerInfo().host().equals("")) {
                return this.lastResult;
            }
            // Fallback pass: each preferred server gets one attempt, in list order, and the first
            // 0 result is returned.
            List<ReaderServerInfo> preferServers = new ArrayList<>(this.managerService.getManagerInfo().preferServers());
            for (int i = 0; i < preferServers.size(); i++) {
                session.setServer(preferServers.get(i));
                if (this.progressListener != null) {
                    this.progressListener.onProgress(session.getServer().host(), session.getServer().port(), 1);
                }
                this.lastResult = connectOnce(session);
                if (this.lastResult == 0) {
                    return this.lastResult;
                }
            }
            return this.lastResult;
        } catch (InterruptedException e) {
            ThrowableExtension.printStackTrace(e);
            Log.e(TAG, "", e);
            String message = e.getMessage();
            DebugLog.log(message);
            return -5;
        } finally {
            closeReader();
            session.release();
        }
    }

    /**
     * A connector that is missing, or whose state is not 3, makes every command that calls this
     * throw before sending anything.
     */
    private void checkReaderReady() throws IOException {
        if (readerSession == null || readerSession.getState() != 3) {
            DebugLog.log(readerSession != null ? "reader state: " + readerSession.getState() : "reader null");
            throw new IOException("");
        }
    }

    /**
     * Writes fixed mode bytes into ReaderConfig, then the card UID, the PIN and a session value.
     * Any failure, including an unready reader, is printed and ignored, which can leave
     * ReaderConfig partly updated.
     */
    private void configureReader() {
        try {
            ReaderConfig.setReadMode((byte) 1);
            ReaderConfig.setCardType((byte) 1);
            ReaderConfig.setChannel((byte) 0);
            ReaderConfig.setEncryption((byte) 1);
            ReaderConfig.setCommandType((byte) 6);
            String uid = readCardUid();
            ReaderConfig.setCardUid(HexUtil.fromHex( uid));
            // An odd-length PIN gets a trailing "0" so it forms whole bytes: "123" becomes "1230".
            String pin = hexPin.length() % 2 != 0 ? (hexPin + "0") : hexPin;
            ReaderConfig.setPin(HexUtil.fromHex( pin));
            String timestamp = getTimestamp();
            // The session value is "06", then the UID text, then the current timestamp text, all
            // parsed together as hex.
            ReaderConfig.setSessionData(HexUtil.fromHex( ("06" + uid) + timestamp));
        } catch (Throwable e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Marks the manager busy and runs the whole read on a new thread, waiting up to timeout
     * milliseconds; as with Object.wait, a timeout of 0 waits until notified. The result slot
     * starts at -7, so a run that has not finished when the wait ends reports -7. On return the
     * reader is closed, which stops any retries still pending.
     */
    public int readIdCard(long timeout) throws IOException {
        this.statusMessage = "";
        this.stopped = false;
        ReaderManagerService.getManager().setIsBusy(true);
        final Object lock = new Object();
        final int[] result = {-7, 0};
        // The caller holds lock while starting the worker, so the worker's notify cannot come
        // before lock.wait releases the monitor.
        synchronized (lock) {
            netDelay = -1L;
            new Thread() {
                public void run() {
                    rawCardData = "";
                    int retResult = 0;
                    try {
                        // Only the china_telecom account first fetches a key: reader information
                        // goes to the first configured server and the reply is installed with
                        // setKey.
                        if (managerInfo.accessAccount() == null || !managerInfo.accessAccount().equals("china_telecom")) {
                        } else {
                            byte[] request = readReaderInfo();
                            if (request != null && request.length > 0) {
                                ReaderServerInfo serverInfo = managerInfo.theSetServer().get(0);
                                byte[] key = sendAndReceive(request, serverInfo.host(), serverInfo.port());
                                setKey(key);
                            }
                        }
                        // Any exception here leaves result[0] as it was; the worker still closes
                        // the reader and notifies the caller below.
                        result[0] = connectToServers();
                        retResult = result[0];
                        Log.i(TAG, "" + retResult);
                        callback.onNetDelayChange(netDelay);
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                    try {
                        synchronized (lock) {
                            closeReader();
                            lock.notify();
                        }
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            }.start();
            try {
                lock.wait(timeout);
            } catch (InterruptedException e) {
                ThrowableExtension.printStackTrace(e);
            } finally {
                closeReader();
            }
        }
        ReaderManagerService.getManager().setIsBusy(false);
        return result[0];
    }

    /**
     * Any previous connector is disconnected, with failures ignored, and replaced, so each call
     * starts from a new connector; the result of connect is returned unchanged.
     */
    public int openReader(String macAddr) {
        if (readerSession == null) {
            readerSession = new BluetoothReaderConnector(stateListener);
        } else {
            try {
                readerSession.disconnect();
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            readerSession = new BluetoothReaderConnector(stateListener);
        }
        return readerSession.connect(macAddr);
    }

    /**
     * On the first call after a run starts, it sends a closing request: an empty frame if a card
     * was detected, otherwise a status query. It then disconnects and sets stopped. Later calls
     * only disconnect again until stopped is cleared. Exceptions are printed and swallowed.
     */
    public void closeReader() {
        try {
            if (readerSession != null) {
                if (!stopped) {
                    if (cardPresent) {
                        readerSession.sendAndReceive(new byte[]{});
                    } else {
                        readerSession.queryStatus();
                    }
                    Log.d(TAG,"");
                }
                readerSession.disconnect();
            }
            stopped = true;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public void setProgressListener(ProgressListener listener) {
        progressListener = listener;
    }

    public void setServers(List servers) {
        managerService.setServers(servers);
    }

    /**
     * Wraps the bytes in a type 18 packet; only a reply with subtype 0 counts as success, and
     * anything else, including no reply, throws.
     */
    public byte[] transmitCard(byte[] apdu) throws IOException {
        checkReaderReady();
        Packet request = new Packet().setType((byte) 18).setSubType((byte) 0).setBody(apdu);
        Packet response = readerSession.sendCommand(request);
        if (response != null && response.getSubType() == 0) {
            return response.getBody();
        }
        throw new IOException("TransmitCard失败");
    }

    /**
     * Sends a type 40 packet and puts the first 10 reply bytes into positions 6 to 15 of a 16-byte
     * array. The first 6 bytes stay zero, and the result is returned as spaced hex. A body shorter
     * than 10 bytes makes arraycopy throw.
     */
    public String readCardUid() throws IOException {
        checkReaderReady();
        Packet request = new Packet().setType((byte) 40).setSubType((byte) 0).setChecksum((byte) 40);
        Packet response = readerSession.sendCommand(request);
        if (response == null) return null;
        byte[] body = response.getBody();
        byte[] result = new byte[16];
        System.arraycopy(body, 0, result, 6, 10);
        return HexUtil.toSpacedHex(result, 0, 0, result.length);
    }

    public void setServerList(List servers) {
        serverList = servers;
    }

    public void setKey(byte[] data) {
        Reader.setKey(data);
    }

    /**
     * Uses the same type 40 request as readCardUid but reads the body as text. For example
     * "T0FFX3001F" becomes "T", 0x0FF = 255, "X", 0x3 = 3 and 0x001F = 31 padded to "00031",
     * giving "T255X300031". Text that is too short or not hex returns "".
     */
    public String readCardNumber() throws IOException {
        checkReaderReady();
        Packet request = new Packet().setType((byte) 40).setSubType((byte) 0).setChecksum((byte) 0x28);
        Packet response = readerSession.sendCommand(request);
        if (response == null) return null;

        byte[] body = response.getBody();
        String numStr = new String(body);
        StringBuffer idStr = new StringBuffer("");

        try {
            idStr.append(numStr.charAt(0));
            idStr.append(String.valueOf(Integer.parseInt(numStr.substring(1, 4), 16)));
            idStr.append(String.valueOf(numStr.charAt(4)));
            idStr.append(String.valueOf(Integer.parseInt(String.valueOf(numStr.charAt(5)), 16)));
            String postID = String.valueOf(Integer.parseInt(numStr.substring(6, numStr.length()), 16));
            while (postID.length() < 5) {
                postID = "0" + postID;
            }
            idStr.append(postID);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return "";
        }
        return "" + idStr.toString();
    }

    public String readDeviceVersion() throws IOException {
        checkReaderReady();
        Packet request = new Packet().setType((byte) 0x26).setSubType((byte) 0).setChecksum((byte) 0x26);
        Packet response = readerSession.sendCommand(request);
        if (response == null) return null;
        byte[] body = response.getBody();
        return body != null ? new String(body) : "";
    }

    /**
     * A type 17 packet powers the card on; a reply with subtype 0 returns its body. Otherwise the
     * reply's bytes, or a note that there was no reply, are logged before the exception.
     */
    public byte[] powerOnCard() throws IOException {
        checkReaderReady();
        Packet request = new Packet().setType((byte) 17).setSubType((byte) 0).setChecksum((byte) 17);
        Packet response = readerSession.sendCommand(request);
        if (response != null && response.getSubType() == 0) {
            return response.getBody();
        }
        String errorMsg;
        if (response != null) {
            errorMsg = HexUtil.toSpacedHex(response.toBytes(), 0, 0, response.toBytes().length);
            Log.e(TAG, errorMsg);
        } else {
            errorMsg = "上电返回为空 ";
            Log.d(TAG, errorMsg);
        }
        DebugLog.log(errorMsg);
        throw new IOException("");
    }

    public void powerOffCard() throws IOException {
        checkReaderReady();
        Packet request = new Packet().setType((byte) 19).setSubType((byte) 0).setChecksum((byte) 19);
        readerSession.sendCommand(request);
    }

    /**
     * Reads a little-endian float from the start of the reply body and scales it linearly: 3.4
     * maps to 0, 4.7 maps to 1.0 and 4.05 maps to 0.5. Values outside that range are not clamped.
     */
    public double readBatteryLevel() throws IOException {
        checkReaderReady();
        Packet request = new Packet().setType((byte) 0xF4).setChecksum((byte) 0xF4);
        Packet response = readerSession.sendCommand(request);
        if (response != null && response.getSubType() == 0) {
            double voltage = ReaderUtil.readFloatLE(response.getBody(), 0);
            return (voltage - 3.4) / 1.3000000000000003;
        }
        String errorMsg = response != null ?
                HexUtil.toSpacedHex(response.toBytes(), 0, 0, response.toBytes().length) :
                "电量返回为空 ";
        Log.d(TAG, errorMsg);
        DebugLog.log(errorMsg);
        throw new IOException("");
    }

    /**
     * Any reply longer than 2 bytes means a card is present. That reply is cached, so later calls,
     * and readReaderInfo, reuse it without asking the reader again.
     */
    public boolean detectCard() {
        byte[] response;
        if (cachedCardData != null) {
            response = cachedCardData;
        } else {
            response = readerSession.sendAndReceive(new byte[]{});
        }
        if (response != null&& response.length>2) {
            DebugLog.log("");
            cardPresent = true;
            cachedCardData = response;
            return true;
        } else {
            DebugLog.log("");
            cardPresent = false;
            return false;
        }
    }

    /**
     * Takes 4 bytes from offset 4 of the cached or freshly read reply as the reader model text,
     * and wraps them in a type 0x0B packet for the server. A reply of 2 bytes or fewer returns
     * null.
     */
    public byte[] readReaderInfo() {
        byte[] response;
        if (cachedCardData != null) {
            response = cachedCardData;
        } else {
            response = readerSession.sendAndReceive(new byte[]{});
        }
        if (response == null || response.length <= 2) return null;

        byte[] body = new byte[4];
        System.arraycopy(response, 4, body, 0, body.length);
        readerModel = new String(body);
        Log.d(TAG, readerModel);
        return new Packet().setType((byte) 0xB).setBody(body).setChecksum((byte) 0).toBytes();
    }

    /**
     * Sends the five commands in infoCommands in order and copies fixed-size fields from offset 4
     * of each reply: 4, 7, 6, 24 and 8 bytes. A missing or short reply leaves its field
     * zero-filled. An exception stops the remaining steps, and the map is returned as filled so
     * far.
     */
    public Map getDeviceInfoMap() {
        Map<String, String> info = new HashMap<>();
        info.put("", "");
        info.put("factoryName", "");
        info.put("type", "");
        info.put("", "");
        info.put("creatTime", "");

        try {
            byte[] factoryData = new byte[4];
            byte[] factoryResponse = readerSession.sendAndReceive(HexUtil.fromHex( infoCommands[0]));
            if (factoryResponse != null && factoryResponse.length > 4) {
                System.arraycopy(factoryResponse, 4, factoryData, 0, factoryData.length);
            }
            byte[] versionData = new byte[7];
            byte[] versionResponse = readerSession.sendAndReceive(HexUtil.fromHex( infoCommands[1]));
            if (versionResponse != null && versionResponse.length > 4) {
                System.arraycopy(versionResponse, 4, versionData, 0, versionData.length);
            }
            byte[] typeData = new byte[6];
            byte[] typeResponse = readerSession.sendAndReceive(HexUtil.fromHex( infoCommands[2]));
            if (typeResponse != null && typeResponse.length > 4) {
                System.arraycopy(typeResponse, 4, typeData, 0, typeData.length);
            }
            byte[] nameData = new byte[24];
            byte[] nameResponse = readerSession.sendAndReceive(HexUtil.fromHex( infoCommands[3]));
            if (nameResponse != null && nameResponse.length > 4) {
                System.arraycopy(nameResponse, 4, nameData, 0, nameData.length);
            }
            byte[] timeData = new byte[8];
            byte[] timeResponse = readerSession.sendAndReceive(HexUtil.fromHex( infoCommands[4]));
            if (timeResponse != null && timeResponse.length > 4) {
                System.arraycopy(timeResponse, 4, timeData, 0, timeData.length);
            }

            info.put("", new String(nameData));
            info.put("factoryName", new String(factoryData));
            info.put("type", new String(typeData));
            info.put("", new String(versionData));
            info.put("creatTime", new String(timeData));
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return info;
    }

    /**
     * A type 0x2A packet; the reply body is returned as spaced hex, an empty body gives "", and no
     * reply gives null.
     */
    public String readSerialNumber() throws IOException {
        checkReaderReady();
        Packet request = new Packet().setType((byte) 0x2A).setSubType((byte) 0);
        Packet response = readerSession.sendCommand(request);
        if (response == null) return null;
        byte[] body = response.getBody();
        String result = "";
        if (body != null) {
            result = HexUtil.toSpacedHex(body, 0, 0, body.length);
        }
        Log.i(TAG, result);
        return result;
    }


}
