/*
 * Reads an identity card through a USB reader attached over OTG, relays the reader's data through
 * remote servers, and turns the result into an IdentityCardZ for a listener. readCardWithTimeout
 * starts a worker thread that prepares the reader and then calls readCard. For the "china_telecom"
 * token, that preparation may be a key exchange with the first queued server; for other tokens it
 * reads the serial number into the config. readCard builds a server list, calls runTask against
 * the servers in turn under a per-server failure limit and a RetryPolicy, and saves the index of a
 * server that succeeds. runTask hands the connection to a ReaderTransThread2 and blocks on the
 * shared response monitor until that thread notifies it. parseCardData decrypts a Frame when
 * needed and fills the card from JSON or from fixed byte offsets. The fields result, netDelay,
 * rawData, keyExchange and running are read and written across these threads.
 */
package com.branono.reader;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.util.Base64;
import android.util.Log;

import com.branono.icardreader.model.IdentityCardZ;
import com.branono.crypto.DebugLog;
import com.branono.protocol.Frame;
import com.branono.util.CardCipher;
import com.branono.util.HexUtil;
import com.branono.util.IdCardParser;
import com.renletro.util.ByteUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OtgCardReader2 {
    /**
     * Receives the parsed card pieces from parseCardData, and the network delay from the worker
     * thread in readCardWithTimeout.
     */
    IdentityListener cardListener;
    private ProgressListener progressCallback;
    ReaderConfig2 config;
    /**
     * Hex text that readCardWithTimeout clears at the start of each timed read; parseCardData
     * copies it, and its hexToBytes decoding, into the card's not-decoded fields.
     */
    String rawData;
    /**
     * Set to -1 when a timed read starts, overwritten by runTask from the transfer thread's
     * getDeadline, and reported through onNetDelayChange.
     */
    long netDelay;
    /**
     * Created in the constructor, so it is non-null once construction finishes.
     */
    private UsbCardReader device = null;// 当前连接的手机和设备

    StateListener stateListener;

    /**
     * Monitor shared with ReaderTransThread2: runTask holds it while starting the thread, then
     * waits on it for the thread's notify.
     */
    Object response = new Object();

    ReaderManager2 reader;

    public String errorMessage = "";

    private static final String LOG_TAG = "OTGReaderDrvier";

    /**
     * Outcome code of the latest attempt. Starts at -7, the documented "no normal result" code. 0
     * is success, -5 means the loop was stopped, and -10, -11 or a positive value ends readCard at
     * once.
     */
    int result = -7;

    /**
     * Set only on the "china_telecom" path, from isSunriseDevice. It decides which reset call
     * runTask makes after each attempt.
     */
    boolean keyExchange = false;

    /**
     * readCard waits on this monitor while reader is still null; runTask calls notifyAll on it
     * after assigning reader.
     */
    private Object connectLock = new Object();

    DebugLog keyHolder = new DebugLog();

    /**
     * Four characters taken by readStatus from bytes 4 to 7 of the reader's reply.
     */
    String statusCode = "";

    private String[] labels = {"", "", "", "", ""};

    /**
     * Number of consecutive failures on one server before readCard moves on to the next server in
     * the list.
     */
    public int retryLimit = 2;

    public long startTime = 0L;

    public long endTime = 0L;

    private Context appContext;

    /**
     * 构造方法
     */
    public OtgCardReader2(Context ctx, IdentityListener cardListener, StateListener stateListener,
                          RetryPolicy retry, ReaderConfig2 config) {
        // 接口传递
        this.cardListener = cardListener;
        this.stateListener = stateListener;
        this.retryPolicy = retry;
        this.config = config;
        this.appContext=ctx;
        // The device exists before initReader runs, and key is filled only after it. The
        // constructor dereferences config, so config must not be null.
        device = new UsbCardReader(appContext);
        initReader();

        // Key that parseCardData decrypts with, decoded from the hex app key; setKey stores into
        // keyHolder instead and does not change this field.
        key = HexUtil.hexToBytes(config.getAppKey());
    }

    /**
     * Returns -1 without a device; otherwise it returns the transfer thread's result and records
     * its deadline in netDelay.
     */
    private int runTask(ReaderConnection conn) {
        if (device == null) {
            return -1;
        }

        final ReaderTransThread2 transThread = new ReaderTransThread2(this, device, conn);
        try {
            if(config!=null){
                // Overwrites the config's app id with a fixed value before handing the config to
                // ReaderManager2, and uses that id as the log tag.
                this.reader = ReaderManager2.getInstance().setConfig(config.setAppId("FFFFFFFFFF"));
                Logger3.setLogTag(config.getAppId());
            }
            connectLock.notifyAll();

        } catch (Exception e) {
            Log.d(LOG_TAG, "", e);
            Logger3.log(e.getMessage());
        }


        try {
                        /*
                         * 直接等待。 The thread starts while the lock is held, so its notify (always
                         * sent, from its finally block) comes only once this wait has begun.
                         */
            synchronized (OtgCardReader2.this.response) {
                transThread.start();
                response.wait();
            }

        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {

            // Runs whether the wait ended by notify or by interruption. It stops the thread, then
            // resets the reader: getCardInfo without a key exchange, or an empty transmit with
            // one.
            transThread.interrupt();
            if (!keyExchange) {
                device.getCardInfo();
            } else {
                device.transmit(new byte[]{});
            }

        }
        netDelay = transThread.getDeadline();
        return transThread.getResult();
    }

    /**
     * Frames with command -12 are decrypted with key unconditionally. Other frames are decrypted
     * only in offline mode with a non-empty app key; otherwise their data is used as is.
     */
    void parseCardData(Frame frame) {
        byte[] eData;
        byte[] data;
        if (frame.getCommand() == -12) {
            CardCipher ch = new CardCipher();
            eData = ch.decrypt(frame.getData(), key);
        } else {
            if (config.isOffline() &&
                    config.getAppKey() != null && !config.getAppKey().equals("")) {
                CardCipher ch = new CardCipher();
                eData = ch.decrypt(frame.getData(), key);
            } else {
                eData = frame.getData();
            }
        }
        IdentityCardZ card = new IdentityCardZ();

        // China Mobile delivers the card as JSON
        if (config.getToken().equals("china_mobile")) {
            // The 256-byte block starts at offset 3 of the payload, so the payload must hold at
            // least 259 bytes or arraycopy throws.
            data = new byte[256];
            System.arraycopy(eData, 3, data, 0, data.length);
            try {
                // The whole payload is parsed as UTF-8 JSON. A missing key raises JSONException,
                // which is printed, leaving the card partly filled; the listeners are still
                // called.
                String jsonString = new String(eData, "UTF-8");
                JSONObject map = new JSONObject(jsonString);
                card.originalString = jsonString;
                card.originalBytes = eData;
                card.name = map.getString("name");
                card.address = map.getString("address");
                card.authority = map.getString("authority");
                card.birth = map.getString("birth");
                card.birthPrim = card.formatBirth(map.getString("birth"));
                card.cardNo = map.getString("cardNo");
                card.ethnicity = map.getString("ethnicity");
                card.period = map.getString("period");
                // A period such as "A-B" yields start "A" and end "B". Without a dash,
                // periodItems[1] throws ArrayIndexOutOfBoundsException, which this catch does not
                // handle.
                String[] periodItems = card.period.split("-");
                card.periodStart = periodItems[0];
                card.periodEnd = periodItems[1];
                card.periodPrim = card.formatPeriod(card.periodStart, card.periodEnd);
                card.sex = map.getString("");
                // The raw period and birth values were only needed as input to the formatters; the
                // formatted forms replace them.
                card.period = card.periodPrim;
                card.birth = card.birthPrim;
                card.sex = card.sex.equals("1") ? "" : "";
                card.avatar = Base64.decode(map.getString("picture"), Base64.DEFAULT);
                card.dn = map.getString("");
                card.UUID = map.getString("UUID");
                card.nfcSignature = map.getString("nfcSignature");
                card.timeTag = map.getString("timeTag");
            }catch (JSONException | UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }else {
            // Binary layout: a 256-byte text block at offset 3, a 2-byte photo length at 260, the
            // photo at 262, then an optional 16-byte value.
            card.originalStringNotDecode = rawData;
            card.originalBytesNotDecode = HexUtil.hexToBytes(rawData);
            data = new byte[256];
            System.arraycopy(eData, 3, data, 0, data.length);
            // The two characters at offset 248 of the text block choose the parser. Any other
            // value, null included, goes to IdCardParser.parse.
            String idType = IdentityCardZ.extract(data, 248, 2);
            if (idType != null && idType.equals("")) {
                Map<String, String> map = IdentityCardZ.extractFPRIDInfo(data, null);
                // originalString is hex of the whole decrypted payload, while originalBytes keeps
                // only the 256-byte text block.
                card.originalString = HexUtil.toHexString(eData, 0, 0, eData.length);
                card.originalBytes = data;
                card.idType = "";
                card.chineseName = map.get("ID_CHINESE_NAME");
                card.englishName = map.get("ID_NAME");
                card.authorityCode = map.get("ID_ASSIGN_ORG");
                card.birth = map.get("ID_BIRTHDAY");
                card.birthPrim = card.formatBirth(map.get("ID_BIRTHDAY"));
                card.cardNo = map.get("ID_NUMBER");
                card.nationality = map.get("ID_NATION_NAME");
                card.sex = map.get("ID_GENDER_NAME");
                card.issuanceDate = map.get("ID_VALID_FROM");
                card.expiryDate = map.get("ID_VALID_TO");
            } else if (idType != null && idType.equals("")) {
                Map<String, String> map = IdentityCardZ.extractGATIDInfo(data, null);
                card.originalString = HexUtil.toHexString(eData, 0, 0, eData.length);
                card.originalBytes = data;
                card.idType = "";
                card.CertType = "";
                card.name = map.get("ID_NAME");
                card.address = map.get("ID_ADDRESS");
                card.authority = map.get("ID_ASSIGN_ORG");
                card.birth = map.get("ID_BIRTHDAY");
                card.birthPrim = card.formatBirth(map.get("ID_BIRTHDAY"));
                card.cardNo = map.get("ID_NUMBER");
                card.PassCardNo = map.get("ID_ACESSNUM");
                card.PassNu = map.get("ID_SIGNNUM");
                // The period is joined as "from-to": map values "A" and "B" give "A-B", and a
                // missing key shows up as "null" in the text.
                card.period = map.get("ID_VALID_FROM") + "-" + map.get("ID_VALID_TO");
                Logger3.log(card.period);
                card.periodPrim = card.formatPeriod(map.get("ID_VALID_FROM"), map.get("ID_VALID_TO"));
                card.sex = map.get("ID_GENDER_NAME");
                card.periodStart = map.get("ID_VALID_FROM");
                card.periodEnd = map.get("ID_VALID_TO");
            } else {
                Map<String, String> map = IdCardParser.parse(data, null);
                card.originalString = HexUtil.toHexString(eData, 0, 0, eData.length);
                card.originalBytes = data;
                card.name = map.get("ID_NAME");
                card.address = map.get("ID_ADDRESS");
                card.authority = map.get("ID_ASSIGN_ORG");
                card.birth = map.get("ID_BIRTHDAY");
                card.birthPrim = card.formatBirth(map.get("ID_BIRTHDAY"));
                card.cardNo = map.get("ID_NUMBER");
                card.ethnicity = map.get("ID_NATION_NAME");
                card.period = map.get("ID_VALID_FROM") + "-" + map.get("ID_VALID_TO");
                Logger3.log(card.period);
                card.periodPrim = card.formatPeriod(map.get("ID_VALID_FROM"), map.get("ID_VALID_TO"));
                card.sex = map.get("ID_GENDER_NAME");
                card.periodStart = map.get("ID_VALID_FROM");
                card.periodEnd = map.get("ID_VALID_TO");
            }
            // In this layout, UUID comes from the config serial number and timeTag from the
            // current time, not from the card data.
            card.UUID = config.getSerialNo();
            card.timeTag = ReaderUtil.INSTANCE.getCurrentTime();
            // little-endian photo length at offset 260
            int len = 0;
            if (eData.length >= 262) {
                // Read as little-endian: byte 260 = 0x00 and byte 261 = 0x04 give 1024.
                len = ((int) eData[260] & 0xff) + (((int) eData[261] & 0xff) << 8);
            }
            // Clamps the length to the bytes left after offset 262. For example, a 1000-byte
            // payload declaring 1024 gives 1000 - 262 = 738.
            if (len > eData.length - 262) {
                len = Math.max(0, eData.length - 262);
            }

            Log.d(LOG_TAG,"len: "+len);
            byte[] image = new byte[len];
            System.arraycopy(eData, 262, image, 0, image.length);
            card.avatar = image;
            // The 16 bytes start 3 bytes after the photo. With len 1024 they span offsets 1289 to
            // 1304, so the payload needs at least 1305 bytes.
            if (eData.length >= 262 + len + 3 + 16) {
                byte[] tmp = new byte[16];
                System.arraycopy(eData, 262 + len + 3, tmp, 0, tmp.length);
                card.dn = HexUtil.toHexString(tmp, 0, 0, tmp.length);
                System.out.println(card.dn);
            }
        }
        // Listener order is the text bytes, then the photo, then the whole card. The length log
        // dereferences avatar, so avatar must be set by this point.
        if (cardListener != null) {
            cardListener.idInfoText(card.originalBytes);
            cardListener.idImage(card.avatar);
            Logger3.log("idImageLen:" + card.avatar.length);
            cardListener.idInfo(card);
        }
    }

    private RetryPolicy retryPolicy;

    private byte[] key;

    private void initReader() {

        // Takes the shared ReaderManager2 with this config and reports states 0 and then 4 to the
        // state listener, if there is one.
        this.reader = ReaderManager2.getInstance().setConfig(this.config);
        if (stateListener != null) {
            stateListener.stateChanged(0);
            stateListener.stateChanged(4);
        }
    }

    private void checkReaderReady() throws IOException {
        // State 3 is what openDevice sets on success. Any other state, or a null device, makes
        // every guarded reader command fail with IOException before sending.
        if (device == null || device.getState() != 3) {
            Logger3.log(device != null ? "reader state: " + this.device.getState() : "reader null");
            throw new IOException("");
        }
    }

    /**
     * readCard sets this to true on entry; the retry loop ends with -5 at its next pass once it is
     * false.
     */
    boolean running = true;

    final int readCard() {

        // A fresh GUID per read serves as the log serial number and as the photo path.
        GuidManager.getInstance().generateGuid();
        String guid = GuidManager.getInstance().getGuid();
        Logger3.log("OTG正在读取," + "流水号:" + guid);
        running = true;
        this.config.setPhotoPath(guid);
        final ReaderConnection conn = new ReaderConnection(this.stateListener);
        try {
            // Blocks until reader is assigned; runTask calls notifyAll on this lock after it sets
            // reader.
            synchronized (this.connectLock) {
                if (this.reader == null) {
                    this.connectLock.wait();
                }
            }
            if (this.reader == null) {
                return -10;
            }

            List<ReaderConfig> s = new ArrayList<ReaderConfig>();
            if (this.reader != null) {
                // Queue entries come first. saveServerIndex(0) runs once per entry, so a non-empty
                // queue resets the saved starting server to 0.
                for (int i = 0; i < config.getQueue().size(); i++) {
                    s.add(config.getQueue().get(i));
                    this.reader.saveServerIndex(0);
                }
                // With no host configured, only the queue is used; with a host, ReaderManager2's
                // servers are appended. An empty list ends the read with -10.
                if (reader.getConfig().getHost() == null || reader.getConfig().getHost().equals("")) {
                    if (s == null || s.size() == 0) {
                        return -10;
                    }
                } else {
                    if (this.reader.getServers() != null && this.reader.getServers().size() != 0) {
                        s.addAll(new ArrayList(this.reader.getServers()));
                    }
                    if (s == null || s.size() == 0) {
                        return -10;
                    }
                }
            } else {
                return -10;
            }

            final int savedServerIndex = this.reader.getSavedServerIndex();
            int lastServerIndex;
            boolean firstTry = true;
            // lastServerIndex is the server just before the saved one, wrapping around: saved 2
            // gives last 1, and saved 0 with three servers gives last 2. Rotation stops on
            // reaching it, so each server gets one turn, e.g. 0, 1, then 2.
            if (savedServerIndex > 0) {
                lastServerIndex = savedServerIndex - 1;
            } else {
                lastServerIndex = s.size() - 1;
            }
            int count = 0;
            int currentServerIndex = savedServerIndex;
            int failedCount = 0;
            do {
                if (!running) {
                    this.result = -5;
                    break;
                }
                if (count == 0) {
                    // A saved index past the end of the list, for instance after the list shrank,
                    // falls back to the first server.
                    if (currentServerIndex < s.size()) {
                        conn.setServer(s.get(currentServerIndex));
                    } else {
                        conn.setServer(s.get(0));
                    }
                } else {
                    // Moves on only after retryLimit failures on the current server. Failing on
                    // lastServerIndex ends the loop instead of wrapping again.
                    if (failedCount >= this.retryLimit) {
                        if (currentServerIndex != lastServerIndex) {
                            ++currentServerIndex;
                            if (currentServerIndex >= s.size()) {
                                currentServerIndex = 0;
                            }
                            /*
                             * 如果设置了两个服务提供者，那么累计失败两次之后切换到另一台服务提供者，避免由于某一台设备不能服务导致整个流程不能走
                             * 通。
                             */
                            Logger3.log(conn.getServer() + "] 已经连续 2 次失败，切换到下一个服务器");
                            Log.d(LOG_TAG, conn.getServer() + "] 已经连续 2 次失败，切换到下一个服务器");
                            conn.setServer(s.get(currentServerIndex % s.size()));
                            failedCount = 0;
                        } else {
                            break;
                        }
                    }
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e1) {

                }
                Logger3.log(conn.getServer() + "");
                ++count;
                Logger3.log(count + "");
                if (progressCallback != null) {
                    progressCallback.onProgress(conn.getServer().getAddress(),
                            conn.getServer().getCount(), failedCount + 1);
                }
                result = runTask(conn);
                conn.disconnect();
                ++failedCount;
                // -8 on the very first attempt returns at once; a later -8 falls through to the
                // retry checks.
                if (firstTry && result == -8) {
                    return result;
                }
                if (this.result == -10 || this.result == -11 || this.result > 0) {
                    return this.result;
                }
                // On success, the current index is saved so the next read starts at this server.
                if (this.result == 0) {
                    this.reader.saveServerIndex(currentServerIndex);
                    return this.result;
                }

                // A null policy, or one that refuses count + 1, ends the loop, so without a policy
                // only one attempt is made.
                if (retryPolicy != null && retryPolicy.tryAgain(count + 1)) {
                    firstTry = false;
                    continue;
                }

                break;
            } while (true);
            // After the loop ends without success, every token except "china_telecom" with a
            // configured host tries each server in the manager config once, in order, stopping at
            // the first 0.
            if (config.getToken().equals("china_telecom")) {

            } else {
                if (reader.getConfig().getHost() != null && !reader.getConfig().getHost().equals("")) {
                    List<ReaderConfig> configs = new ArrayList<ReaderConfig>(reader.getConfig().getServers());
                    for (int i = 0; i < configs.size(); i++) {
                        conn.setServer(configs.get(i));
                        if (progressCallback != null) {
                            progressCallback.onProgress(conn.getServer().getAddress(),
                                    conn.getServer().getCount(), 1);
                        }
                        this.result = runTask(conn);

                        if (this.result == 0) {
                            break;
                        }
                    }
                }
            }

        } catch (InterruptedException e) {

            // An interrupted wait for the reader maps to -10; the finally block disconnects the
            // connection on every exit path.
            Log.e(LOG_TAG, "", e);
            Logger3.log(e.getMessage());
            return -10;
        } finally {
            conn.disconnect();
        }

        return this.result;
    }

    /**
     * 读取身份信息，带指定超时时间
     *
     * @param interval 指定设备超时不能成功操作之后返回失败结果的时间，单位毫秒
     * @return int 执行结果 0 成功 其它值失败 -5 读取终止 -7 内部错误，没有正常结果
     */
    public int readCardWithTimeout(final long interval) throws IOException {
        errorMessage = "";
        final Object lock = new Object();
        // An array lets the anonymous thread write the code. Slot 0 keeps -7 if the timeout passes
        // before the thread notifies.
        final int[] result = new int[]{-7, 0};
        // The lock is held while the thread starts, so the thread's notify, which needs the same
        // lock, cannot come before wait begins.
        synchronized (lock) {
            netDelay = -1;
            new Thread() {
                public void run() {

                    rawData = "";
                    if(config.getToken()!=null&&config.getToken().equals("china_telecom")){
                        // The key exchange runs only when isSunriseDevice is true and readStatus
                        // returns data. A null or empty key reply gives -13 without reading the
                        // card; no status reply goes on to readCard with the existing key.
                        keyExchange = isSunriseDevice();
                        if(keyExchange) {
                            Logger3.log("");
                            byte[] read = readStatus();
                            if(read!=null&&read.length>0){
                                // 先连接第一个
                                ReaderConfig server = config.getQueue().get(0);
                                byte[] keyData = exchangeWithServer(read, server.getAddress(), server.getCount());
                                if(keyData!=null&&keyData.length>0){
                                    setKey(keyData);
                                }else{
                                    Log.e(LOG_TAG,"reader key is null");
                                    result[0]= -13;
                                    synchronized (lock) {
                                        lock.notify();
                                    }
                                    return;
                                }

                            }
                        }else{
                            Logger3.log("");
                        }

                    }else{

                        // For other tokens, the serial number becomes the config's validity and
                        // app id. A failure is logged and the read still goes ahead.
                        String sn = null;
                        try {
                            sn = readSerialNumber();
                            config.setValidity(sn);
                            config.setAppId(sn);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ReaderLog.logError("get sn error");
                        }


                    }

                    result[0] = readCard();
                    cardListener.onNetDelayChange(netDelay);
                    try {
                        synchronized (lock) {
                            lock.notify();
                        }
                    } catch (Exception e) {

                    }
                }
            }.start();
            try {
                // With interval 0, Object.wait waits until notified. On timeout, -7 is returned
                // while the worker thread keeps running, and its later result is not returned.
                lock.wait(interval);
            } catch (InterruptedException e) {
                result[0] = -7;
                e.printStackTrace();
            }
        }
        return result[0];
    }

    public Frame transmitFrame(Frame frame) {
        // Passes the frame straight to the device, with no readiness check.
        return device.transceive(frame);
    }

    public void closeReader() {
        reader.stop();
        device.close();
    }

    public byte[] transmitCard(byte[] byteCmd) throws IOException {
        // Command 18 carries the caller's bytes. A null reply or a non-zero status becomes
        // IOException.
        checkReaderReady();
        Frame f = device.transceive(new Frame().setCommand((byte) 18)
                .setStatus((byte) 0).setData(byteCmd));
        if (f == null || f.getStatus() != 0) {
            throw new IOException("TransmitCard失败");
        }
        return f.getData();
    }

    public String readCardId() throws IOException {
        checkReaderReady();
        Frame f = device.transceive(new Frame().setCommand((byte) 40)
                .setStatus((byte) 0).setChecksum((byte) 40));


        if(f==null){
            return null;
        }
        byte[] b = f.getData();
        // The first 10 reply bytes go to positions 6 to 15 of a 16-byte array; positions 0 to 5
        // stay zero, giving 32 hex characters. A reply shorter than 10 bytes throws.
        byte[] sn = new byte[11 + 5];
        System.arraycopy(b, 0, sn, 6, 10);

        String cardId = HexUtil.toHexString(sn, 0, 0, sn.length);
        return cardId;
    }

    public void setKey(byte[] key) {
        keyHolder.storeKey(key);
    }

    public int openDevice() {
        // State 3 set here is what checkReaderReady requires before any reader command.
        if (device.open()) {
            device.setState(3);
            return 0;
        }
        device.setState(0);
        return -1;
    }

    public byte[] readCardData() throws IOException {
        checkReaderReady();
        Frame f = this.device.transceive(new Frame().setCommand((byte) 17)
                .setStatus((byte) 0).setChecksum((byte) 17));
        // On failure, the reply frame is logged as hex before throwing.
        if (f == null || f.getStatus() != 0) {
            if (f != null) {
                Logger3.log("" + HexUtil.toHexString(f.toBytes(), 0, 0, f.toBytes().length));
            }
            throw new IOException("");
        }
        return f.getData();
    }

    public void resetCard() throws IOException {
        checkReaderReady();
        // Sends command 19 and ignores the reply.
        this.device.transceive(new Frame().setCommand((byte) 19)
                .setStatus((byte) 0).setChecksum((byte) 19));
    }

    public String readSerialNumber() throws IOException {
        checkReaderReady();
        Frame frame = device.transceive(new Frame().setCommand((byte) 0x28)
                .setStatus((byte) 0).setChecksum((byte) 0x28));
        if(frame==null)return null;
        byte[] data = frame.getData();
        String sn;
        sn = new String(data);
        StringBuffer sb = new StringBuffer("");
        // The reply text is rebuilt piece by piece. For example, "S7E1XB00FF" keeps "S", turns hex
        // "7E1" into 2017, keeps "X", and turns "B" into 11.
        sb.append(sn.charAt(0))
                .append(String.valueOf(Integer.parseInt(sn.substring(1, 4), 16)))
                .append(String.valueOf(sn.charAt(4)))
                .append(String.valueOf(Integer.parseInt(String.valueOf(sn.charAt(5)), 16)));
        // The rest, from index 6, is hex turned into decimal and padded to five digits: "00FF"
        // gives 255, then "00255", so the whole result is "S2017X1100255". Text shorter than 7
        // characters throws.
        String serial = String.valueOf(Integer.parseInt(sn.substring(6, sn.length()), 16));
        String zore = "0";
        // pad the last part to five digits
        for (int i = serial.length(); i < 5; i++) {
            serial = zore + serial;
        }

        sn = "" + sb.append(serial).toString();
        return sn;
    }

    /**
     * 判断当前设备是否升级之后的设备，升级之后的设备使用重新定义之后的协议接口
     *
     * @return false 固件版本较低
     * true 固件版本较高或者非SUNRISE设备
     */
    public boolean isSunriseDevice() {
        // A failure reading the manufacturer, or any manufacturer other than "SUNRISE", counts as
        // true.
        String m ="";
        try{
            m =  getUsbManufacturer();
        }catch (Throwable t){
            Log.e(LOG_TAG,"unsupport downer than api 21");
            return true;
        }
        if(!"SUNRISE".equals(m)){
            return true;
        }
        String sn;
        int r = 0;
        try {
            sn = readSerialNumber();
            config.setValidity(sn);
            config.setAppId(sn);
            // Characters 1 to 4 of the rebuilt serial are the decimal value from readSerialNumber,
            // 2017 in its example. Any failure leaves r at 0, which gives false.
            int year = Integer.parseInt(sn.substring(1, 5));
            r = year;
            Log.d(LOG_TAG, sn + "\n" + year);
        } catch (Exception e) {
            e.printStackTrace();

        }
        return r >= 2017;

    }

    /**
     * getManufacturerName needs API 21; isSunriseDevice catches the Throwable raised on older
     * platforms.
     */
    @TargetApi(21)
    public String getUsbManufacturer() {
        String manufacturer = "";
        try{
            UsbManager manager = (UsbManager)appContext.getSystemService(Context.USB_SERVICE);
            // Only the first device in HashMap iteration order is checked. An empty list, or an
            // exception here, returns "".
            HashMap<String, UsbDevice> deviceList = manager.getDeviceList();
            Collection<UsbDevice> values = deviceList.values();
            Iterator<UsbDevice> iterator = values.iterator();
            while (iterator.hasNext()){
                UsbDevice next = iterator.next();
                manufacturer =  next.getManufacturerName();
                break;
            }
        }catch (Throwable t){
            t.printStackTrace();
        }
        return manufacturer;
    }

    public byte[] readStatus(){
        // An empty transmit asks the reader for its state. A reply longer than 2 bytes supplies
        // the four status bytes at offset 4.
        byte[] read = device.transmit(new byte[]{});
        if(read!=null&&read.length>2){
            byte[] status = new byte[4];
            System.arraycopy(read,4,status,0,status.length);
            statusCode = new String(status);
            Log.d(LOG_TAG,statusCode);
            // Wraps the status bytes in a command-11 frame with checksum 0, serialized as the
            // request that exchangeWithServer sends.
            return new Frame().setCommand((byte) 11)
                    .setData(status)
                    .setChecksum((byte)0).toBytes();
        }

        return null;
    }


    /**
     * Sends one request over a fresh TCP socket and reads one framed reply: 4-second connect
     * timeout, 7-second read timeout. Any socket or IO failure returns null, which
     * readCardWithTimeout turns into -13.
     */
    final byte[] exchangeWithServer(byte[] request, String ip, int portInt) {
        int len;
        Socket connection=null;
        DataOutputStream os=null;
        DataInputStream is=null;
        try {
            connection = new Socket();
            connection.setTrafficClass(0x12);
            connection.setReceiveBufferSize(64);
            connection.setSendBufferSize(64);
            connection.setTcpNoDelay(true);
            connection.setSoTimeout(7000);

            connection.bind(null);
            connection.connect(new InetSocketAddress(ip, portInt),4000);
            Log.e("",ip+":"+portInt);
            os = new DataOutputStream(connection.getOutputStream());
            os.write(request, 0, request.length);
            os.flush();
            is = new DataInputStream(connection.getInputStream());
            if (is == null) {
                throw new IOException("无法获取输入流");
            }
            byte[] header = new byte[2];

                is.readFully(header);

                byte[] lengthBytes = new byte[2];
                is.readFully(lengthBytes);
                // The length counts the command and status bytes plus the data, so 18 means 16
                // data bytes; anything under 2 is rejected.
                len = ByteUtil.readInt(false,0,2,lengthBytes);
                if (len < 2) {
                    throw new IOException("invalid frame length: " + len);
                }
                byte command = is.readByte();
                byte status = is.readByte();
            byte[] data = new byte[len-2];
                    is.readFully(data);
                    byte checksum = is.readByte();
            // Only the data part is returned; the header, command, status and checksum are read
            // but not checked.
            return new Frame().setCommand(command).setStatus(status).setHeader(header).setChecksum(checksum).setData(data).getData();
            } catch (SocketException e) {
                e.printStackTrace();
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } finally {
                try {
                    // Output stream, input stream and socket are closed here on every path,
                    // including after a failed connect.
                    if(os!=null){
                        os.close();}
                    if(is!=null){
                        is.close();}
                    if(connection!=null){
                        connection.close();}
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

    }


}
