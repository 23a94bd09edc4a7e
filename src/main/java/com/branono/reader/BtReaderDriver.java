/*
 * Drives an identity-card read over a connected CardChannel, with remote decoding servers.
 * readIdCard first checks that the reader is connected and waits for the ReaderManager2
 * connection. It then walks the server list, calling readOnce, which starts a TransactionThread
 * and blocks on waitLock until that lock is notified. parseCardData turns a decoded card frame
 * into an IdentityCardZ, either from JSON or from fixed byte offsets, and hands it to the
 * IdentityListener. The other public methods send single frames to the reader and throw
 * IOException unless checkConnected finds card state 3.
 */
package com.branono.reader;

import android.util.Base64;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.branono.protocol.Frame;
import com.branono.util.CardCipher;
import com.branono.util.HexUtil;
import com.branono.util.IdCardParser;
import com.branono.icardreader.model.IdentityCardZ;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class BtReaderDriver {
    StateListener stateListener;
    /**
     * 失败重试
     */
    public int retryLimit = 3;
    /**
     * 同一服务器连续失败多少次后切换到下一个服务器
     */
    public int maxServerFailures = 2;
    /**
     * Asked after each failed attempt whether to try again; when it is null, readIdCard stops
     * after the first failure.
     */
    private RetryPolicy retryPolicy;
    public String lastError = "";
    ReaderConfig2 cardParams;
    IdentityListener listener;
    String rawData;
    ReaderManager2 connection;
    /**
     * Set by cancel and cleared at the start of each readCard.
     */
    boolean cancelled;
    /**
     * Card decryption key: the app key parsed from hex in the constructor, and parsed again before
     * every decrypt in parseCardData.
     */
    private byte[] key;
    private CardChannel readerDevice = null;
    /**
     * Monitor that readOnce blocks on while its TransactionThread runs.
     */
    Object waitLock = new Object();
    /**
     * readIdCard waits on this once while connection is still null, then checks connection again.
     */
    private Object connectLock = new Object();
    /**
     * Holds the last TransactionThread deadline after readOnce; readCard resets it to -1 before
     * each read.
     */
    long netDelay = 0;
    private String statusText = "";
    /**
     * The standard Bluetooth Serial Port Profile service UUID.
     */
    static final UUID SERIAL_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    public BtReaderDriver(IdentityListener listener, StateListener stateListener,
                          RetryPolicy policy, ReaderConfig2 params, CardChannel device) {

        //initialize attributes.
        this.listener = listener;
        this.stateListener = stateListener;
        this.retryPolicy = policy;
        this.cardParams = params;

        // initialize reads cardParams and stateListener, so the assignments above must come first.
        initialize();
        key = HexUtil.hexToBytes(params.getAppKey());
        this.readerDevice = device;
        // Passes the state listener to the device, so the device's state changes reach the same
        // listener.
        this.readerDevice.setStateListener(this.stateListener);

    }

    /**
     * Runs one transaction against the given server connection and returns the thread's result
     * code, or -1 without a device. waitLock is taken before start, so a notify sent by the thread
     * while it holds waitLock cannot come before the wait begins. An interruption is only printed,
     * and the thread is interrupted on every exit.
     */
    private int readOnce(ReaderConnection channel) {

        if (readerDevice == null) {
            return -1;
        }
        TransactionThread transThread = new TransactionThread(this, readerDevice, channel);
        try {
            synchronized (waitLock) {
                transThread.start();
                waitLock.wait();
            }
        } catch (InterruptedException e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            transThread.interrupt();
            readerDevice.getReaderType();

        }
        // Records the thread's deadline as the network delay, then returns the code the thread
        // left.
        netDelay = transThread.getDeadline();
        return transThread.getResultCode();
    }

    /**
     * Decodes a successful card frame. The payload is decrypted with the app key when the command
     * is -12, or when offline mode has a non-empty app key; otherwise it is used as received.
     */
    void parseCardData(Frame f) {//身份证信息
        byte[] b = null;
        if (f.getCommand() == -12) {
            key = HexUtil.hexToBytes(cardParams.getAppKey());
            CardCipher cc = new CardCipher();
            b = cc.decrypt(f.getData(), key);

        }
        else if(cardParams.isOffline() && cardParams.getAppKey() != null && cardParams.getAppKey().equals("") == false){
            key = HexUtil.hexToBytes(cardParams.getAppKey());
            CardCipher cc = new CardCipher();
            b = cc.decrypt(f.getData(), key);
        }
        else {
            b = f.getData();
        }
        IdentityCardZ ic = new IdentityCardZ();
        // With the china_mobile token the payload is UTF-8 JSON; even so, the 256-byte copy below
        // needs at least 259 bytes or arraycopy throws.
        if(cardParams.getToken().equals("china_mobile")){
            byte[] data = new byte[256];
            System.arraycopy(b,3,data,0,data.length);
            try {
                String s = new String(b,"UTF-8");
                JSONObject jobj = new JSONObject(s);

                ic.originalString = s;
                ic.originalBytes = b;

                ic.name = jobj.getString("name");
                ic.address = jobj.getString("address");
                ic.authority = jobj.getString("authority");
                ic.birth = jobj.getString("birth");
                ic.birthPrim = ic.formatBirth(jobj.getString("birth"));
                ic.cardNo = jobj.getString("cardNo");
                ic.ethnicity = jobj.getString("ethnicity");
                ic.period = jobj.getString("period");
                // period must contain a hyphen: "A-B" splits into A and B. Without one, periods[1]
                // throws ArrayIndexOutOfBoundsException.
                String[] periods = ic.period.split("-");
                ic.periodStart = periods[0];
                ic.periodEnd = periods[1];
                ic.periodPrim = ic.formatPeriod(ic.periodStart,ic.periodEnd);
                ic.sex = jobj.getString("sex");
                // The raw period and birth values are replaced by their formatted forms, after
                // periodStart and periodEnd have been filled from the raw value.
                ic.period = ic.periodPrim;
                ic.birth = ic.birthPrim;
                // Sex code "1" maps to 男, and any other value maps to 女.
                ic.sex = ic.sex.equals("1")?"男":"女";
                //解码头像
                ic.avatar = Base64.decode(jobj.getString("picture"), Base64.DEFAULT);
                ic.dn = jobj.getString("dn");
                ic.UUID = jobj.getString("UUID");
                ic.nfcSignature = jobj.getString("nfcSignature");
                ic.timeTag = jobj.getString("timeTag");
            }
            catch (UnsupportedEncodingException e){
                // JSON and encoding failures surface as IllegalStateException, so no listener is
                // called.
                throw new IllegalStateException(e);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        } else {

            // Binary path: keeps the hex rawData and its decoded bytes alongside the parsed
            // fields.
            ic.originalStringNotDecode = rawData;
            ic.originalBytesNotDecode = HexUtil.hexToBytes(rawData);
            //保存证件类型
            byte[] textBlock = new byte[256];
            // The text block is the 256 bytes after a 3-byte header, so b must hold at least 259
            // bytes.
            System.arraycopy(b, 3, textBlock, 0, 256);
            // The two characters at offset 248 of the text block choose the parser: "I" uses
            // extractFPRIDInfo, "J" uses extractGATIDInfo, and anything else, null included, uses
            // IdCardParser.
            String idType = ic.extract(textBlock, 248, 2);
            if (idType != null && idType.equals("I")) {
                Map<String, String> idinfo = IdentityCardZ.extractFPRIDInfo(textBlock, null);
                ic.originalString = HexUtil.toHexString(b, 0, 0, b.length);
                ic.originalBytes = textBlock;
                ic.idType = "I";
                ic.chineseName = idinfo.get("ID_CHINESE_NAME");
                ic.englishName = idinfo.get("ID_NAME");
                ic.authorityCode = idinfo.get("ID_ASSIGN_ORG");
                ic.birth = idinfo.get("ID_BIRTHDAY");
                ic.birthPrim = ic.formatBirth(idinfo.get("ID_BIRTHDAY"));
                ic.cardNo = idinfo.get("ID_NUMBER");
                ic.nationality = idinfo.get("ID_NATION_NAME");
                ic.sex = idinfo.get("ID_GENDER_NAME");
                ic.issuanceDate = idinfo.get("ID_VALID_FROM");
                ic.expiryDate = idinfo.get("ID_VALID_TO");
            } else if (idType != null && idType.equals("J")) {
                Map<String, String> jjinfo = IdentityCardZ.extractGATIDInfo(textBlock, null);
                ic.originalString = HexUtil.toHexString(b, 0, 0, b.length);
                ic.originalBytes = textBlock;
                ic.idType = "J";
                ic.CertType = "J";
                ic.name = jjinfo.get("ID_NAME");
                ic.address = jjinfo.get("ID_ADDRESS");
                ic.authority = jjinfo.get("ID_ASSIGN_ORG");
                ic.birth = jjinfo.get("ID_BIRTHDAY");
                ic.birthPrim = ic.formatBirth(jjinfo.get("ID_BIRTHDAY"));
                ic.cardNo = jjinfo.get("ID_NUMBER");
                ic.PassCardNo = jjinfo.get("ID_ACESSNUM");
                ic.PassNu = jjinfo.get("ID_SIGNNUM");
                // period joins FROM and TO with a hyphen, while periodPrim passes the same two
                // values through the formatter.
                ic.period = jjinfo.get("ID_VALID_FROM") + "-" + jjinfo.get("ID_VALID_TO");
                Logger3.log(ic.period);
                ic.periodPrim = ic.formatPeriod(jjinfo.get("ID_VALID_FROM"), jjinfo.get("ID_VALID_TO"));
                ic.sex = jjinfo.get("ID_GENDER_NAME");
                ic.periodStart = jjinfo.get("ID_VALID_FROM");
                ic.periodEnd = jjinfo.get("ID_VALID_TO");
            } else {
                Map<String, String> zmap = IdCardParser.parse(textBlock, null);
                ic.originalString = HexUtil.toHexString(b, 0, 0, b.length);
                ic.originalBytes = textBlock;
                ic.name = zmap.get("ID_NAME");
                ic.address = zmap.get("ID_ADDRESS");
                ic.authority = zmap.get("ID_ASSIGN_ORG");
                ic.birth = zmap.get("ID_BIRTHDAY");
                ic.birthPrim = ic.formatBirth(zmap.get("ID_BIRTHDAY"));
                ic.cardNo = zmap.get("ID_NUMBER");
                ic.ethnicity = zmap.get("ID_NATION_NAME");
                ic.period = zmap.get("ID_VALID_FROM") + "-" + zmap.get("ID_VALID_TO");
                Logger3.log(ic.period);
                ic.periodPrim = ic.formatPeriod(zmap.get("ID_VALID_FROM"), zmap.get("ID_VALID_TO"));
                ic.sex = zmap.get("ID_GENDER_NAME");
                ic.periodStart = zmap.get("ID_VALID_FROM");
                ic.periodEnd = zmap.get("ID_VALID_TO");
            }

            // UUID and timeTag come from the configured serial number and the current time, not
            // from the card.
            ic.UUID = cardParams.getSerialNo();
            ic.timeTag = ReaderUtil.INSTANCE.getCurrentTime();

            // The photo length is a little-endian 16-bit value at bytes 260–261, clamped to the
            // bytes after offset 262. Example: a 1300-byte payload with 0x00, 0x04 there gives
            // 1024, which fits within the 1038 available bytes.
            int photoLen = b.length >= 262 ? (b[260] & 0xFF) + ((b[261] & 0xFF) << 8) : 0;
            if (photoLen > b.length - 262) {
                photoLen = Math.max(0, b.length - 262);
            }
            Logger2.log("BTReaderDriver", "len: " + photoLen);
            byte[] photobuf = new byte[photoLen];
            System.arraycopy(b, 262, photobuf, 0, photobuf.length);
            ic.avatar = photobuf;
            // The 16-byte dn starts 3 bytes after the photo. In the example, nlen is 1289, so dn
            // needs at least 1305 bytes and is skipped for a 1300-byte payload.
            int nlen = 262 + photobuf.length + 3;

            if (b.length >= nlen + 16) {
                byte[] btDna = new byte[16];
                System.arraycopy(b, nlen, btDna, 0, btDna.length);
                String strDna = HexUtil.toHexString(btDna, 0, 0, 16);
                System.out.println(strDna);
                ic.dn = strDna;
            }
        }

        // Listeners receive the text bytes, then the photo, then the full record, in that order.
        if (listener != null) {
            listener.idInfoText(ic.originalBytes);
            listener.idImage(ic.avatar);
            Logger3.log("idImageLen:" + ic.avatar.length);
            listener.idInfo(ic);
        }
    }

    /**
     * Binds the shared ReaderManager2 to this config and reports states 0 and then 4.
     */
    private void initialize() {
        connection = ReaderManager2.getInstance().setConfig(cardParams);

        if (stateListener != null) {
            stateListener.stateChanged(0);
            stateListener.stateChanged(4);
        }
    }

    /**
     * 通过身份证阅读器读取用户信息。
     */
    final int readIdCard() {
        // Each read gets a fresh GUID, which also becomes the photo path.
        GuidManager.getInstance().generateGuid();
        String guid = GuidManager.getInstance().getGuid();
        Logger3.log("正在读取,流水号:" + guid);

        cardParams.setPhotoPath(guid);

        //连接阅读器
        try {
            // A disconnected reader ends the read with -1 before any server is tried.
            checkConnected();
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
            Log.e("BTReaderDriver", "", e);
            Logger3.log(e.getMessage());
            return -1;
        }

        ReaderConnection channel = new ReaderConnection(stateListener);
        try {
            // Waits only once when connection is null; any notify on connectLock resumes it, and a
            // connection that is still null yields -10.
            synchronized (connectLock) {
                if (connection == null) {
                    connectLock.wait();
                }
            }
            if (connection == null) {
                return -10;
            }
            if (connection == null) {
                return -10;
            }

            //开启服务器列表
            ArrayList<ReaderConfig> servers = new ArrayList<>(connection.getServers());
            int index = 0;
            if (connection.getConfig().getHost() != null && connection.getConfig().getHost().equals("") == false) {

                if (connection.getServers() != null && connection.getServers().size() != 0) {
                    servers = new ArrayList<>(connection.getServers());
                }

                if (servers == null || servers.size() == 0) {
                    return -10;
                }
            } else if (servers == null || servers.size() == 0) {
                return -10;
            }

            // Starts from the last server that succeeded, and an out-of-range saved index resets
            // to 0. lastIndex is the server just before it, which marks where a full rotation
            // ends.
            int serverIndex = connection.getSavedServerIndex();
            if (serverIndex >= servers.size()) {
                serverIndex = 0;
            }
            int lastIndex = serverIndex > 0 ? serverIndex - 1 : servers.size() - 1;
            int res = -1;
            int tryCount = 0;
            int count = 0;
            // Each server gets up to maxServerFailures attempts before the next one, as long as
            // retryPolicy agrees. Example: with 3 servers and saved index 1, lastIndex is 0, so
            // servers 1, 2 and 0 are tried twice each. The loop breaks when the count is reached
            // on server 0.
            while (true) {
                if (tryCount == 0) {
                    //首选服务器
                    if (serverIndex < servers.size()) {
                        channel.setServer(servers.get(serverIndex));
                    } else {
                        channel.setServer(servers.get(0));
                    }
                } else if (count >= maxServerFailures) {
                    if (serverIndex == lastIndex) {
                        break;
                    }
                    serverIndex += 1;
                    if (serverIndex >= servers.size()) {
                        serverIndex = 0;
                    }
                    String msg = "服务器 [" + channel.getServer() + "] 已经连续 2 次失败，切换到下一个服务器";
                    Logger3.log(msg);
                    Log.d("BTReaderDriver", msg);

                    channel.setServer(servers.get(serverIndex % servers.size()));
                    count = 0;
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    ;
                }
                Logger3.log("使用服务器 [" + channel.getServer() + "]进行解析");
                tryCount++;

                Logger3.log("正在读取:" + tryCount + "次");
                res = readOnce(channel);
                count++;
                // -8, -10, -11 and any positive code end the read at once, with no retry; 0 is
                // success and saves the server index for the next read.
                if (res == -8 || res == -10 || res == -11 || res > 0) {
                    return res;
                }
                if (res == 0) {
                    connection.saveServerIndex(serverIndex);
                    return res;
                }
                if (retryPolicy == null) {
                    break;
                }
                // tryAgain receives the number of the next attempt, e.g. 2 after the first
                // failure.
                boolean ret = retryPolicy.tryAgain(tryCount + 1);
                if (!ret) {
                    break;
                }
            }

            // When a host is set and the token is not china_telecom, each server in the config's
            // own list is tried once in order, stopping at the first success; res then holds the
            // last code.
            if (cardParams.getToken().equals("china_telecom") == false && connection.getConfig().getHost() != null && !connection.getConfig().getHost().equals("")) {
                servers = new ArrayList<>(connection.getConfig().getServers());
                while (index < servers.size()) {
                    channel.setServer(servers.get(index));
                    res = readOnce(channel);
                    if (res == 0) {
                        break;
                    }
                    index++;
                }
            }
            return res;
        } catch (InterruptedException e) {
            ThrowableExtension.printStackTrace(e);
            Log.e("BTReaderDriver", "", e);
            Logger3.log(e.getMessage());
            return -5;
        } finally {
            // The server connection is closed on every exit, including the early returns.
            channel.disconnect();
        }
    }

    private void checkConnected() throws IOException {
        if (readerDevice == null || readerDevice.getCardState() != 3) {
            Logger3.log(readerDevice != null ? ("reader state: " + readerDevice.getCardState()) : "reader null");
            throw new IOException("\u9605\u8bfb\u5668\u672a\u8fde\u63a5\uff0c\u8bf7\u5148\u8fde\u63a5\u9605\u8bfb\u5668\u518d\u6267\u884ccardPowerOn");
        }
    }

    /**
     * 关闭已经打开的阅读器
     */
    public int disconnect() {
        // Returns -2 without a device. Each device call sits in its own try, so a failure in the
        // first does not skip the second. The listener is then attached again and the device's
        // error code is returned.
        if (this.readerDevice == null) {
            return -2;
        }
        try {
            this.readerDevice.getReaderType();
        } catch (Exception e1) {
            ThrowableExtension.printStackTrace(e1);
        }
        try {
            this.readerDevice.getChannelId();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        this.readerDevice.setStateListener(this.stateListener);
        return this.readerDevice.getErrorCode();
    }

    /**
     * 读取身份证
     *
     * @param timeout 等待返回的超时时间（毫秒）
     * @return 返回错误号
     * @throws IOException
     */
    public int readCard(long timeout) throws IOException {
        // Pauses ReaderManager2 for the read and resumes it afterwards. res[0] starts at -5, so a
        // timeout before ReadThread writes a result returns -5, and an interruption gives -7. A
        // timeout of 0 waits without limit, as Object.wait does.
        this.lastError = "";
        this.cancelled = false;
        ReaderManager2.getInstance().setPaused(true);
        Object lock = new Object();
        int[] res = new int[2];
        res[0] = -5;
        synchronized (lock) {
            netDelay = -1;
            ReadThread rdt = new ReadThread(this, res, lock);
            rdt.start();
            try {
                lock.wait(timeout);
            } catch (InterruptedException e) {
                res[0] = -7;
                ThrowableExtension.printStackTrace(e);
            }
        }
        ReaderManager2.getInstance().setPaused(false);
        return res[0];
    }

    /**
     * 向卡片透传指令
     *
     * @param request
     * @return
     * @throws IOException
     */
    public byte[] transmit(byte[] request) throws IOException {
        checkConnected();
        // Command 18 carries the request as data; only a reply with status 0 returns its data.
        Frame f = new Frame().setCommand((byte) 18).setStatus((byte) 0).setData(request);
        f = this.readerDevice.transmitAlt(f);
        if (f != null && f.getStatus() == 0) {
            return f.getData();
        } else {
            throw new IOException("TransmitCard\u5931\u8d25");
        }
    }

    /**
     * 取消阻塞的阅读操作
     */
    public void cancel() {
        if (this.readerDevice != null) {
            this.readerDevice.getChannelId();
        }
        this.cancelled = true;
    }

    /**
     * 读取卡号
     *
     * @return
     * @throws IOException
     */
    public String readCardSn() throws IOException {
        checkConnected();
        // Command 40, with checksum 0x28, which equals the command byte.
        Frame f = new Frame().setCommand((byte) 40).setStatus((byte) 0).setChecksum((byte) 0x28);
        f = this.readerDevice.transmitRaw(f);
        if (f == null) return null;
        byte[] b = f.getData();
        byte[] sn = new byte[16];
        // The first 10 reply bytes land at positions 6–15 of a 16-byte buffer, so the result is 32
        // hex digits beginning with 12 zero digits. A reply shorter than 10 bytes makes arraycopy
        // throw.
        System.arraycopy(b, 0, sn, 6, 10);
        return HexUtil.toHexString(sn, 0, 0, 16);
    }

    /**
     * SIM卡上电
     *
     * @throws IOException
     */
    public byte[] simPowerOn() throws IOException {
        checkConnected();
        // Power-on uses readCardData; a null frame or a non-zero status throws.
        Frame f = this.readerDevice.readCardData();
        if (f == null || f.getStatus() != 0) {
            throw new IOException("SIM\u5361\u4e0a\u7535\u5931\u8d25");
        } else {
            return f.getData();
        }
    }

    /**
     * SIM卡下电
     *
     * @throws IOException
     */
    public void powerOff() throws IOException {
        checkConnected();
        // Command 19 with checksum 0x13; the reply is read but not checked.
        Frame f = new Frame().setCommand((byte) 19).setStatus((byte) 0).setChecksum((byte) 0x13);
        f = this.readerDevice.transmitRaw(f);
    }
}
