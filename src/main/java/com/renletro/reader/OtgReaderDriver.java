/*
 * Drives a USB card reader to read identity card data with the help of remote servers, and decodes
 * the server's answer into an IdentityCardZ that is passed to IdCardCallback. readCardWithTimeout
 * is the entry point. Its worker thread first prepares the reader serial or a reader key,
 * depending on the configured access account. It then calls readCardWithRetry, which walks a list
 * of servers and calls runCommand once per attempt. runCommand runs one CardTransactionThread,
 * which receives this driver, and blocks on syncLock until that thread is done. initReader must
 * open the channel and set state 3 before the reader query methods will pass checkReaderReady.
 */
package com.renletro.reader;

import com.branono.reader.GuidManager;
import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.util.Base64;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.renletro.bluetooth.Reader;
import com.renletro.util.ByteCodec;
import com.branono.util.IdCardParser;
import com.renletro.crypto.Decryptor;
import com.renletro.icardreader.model.IdentityCardZ;
import com.renletro.message.ApduMessage;
import com.renletro.text.BytesToText;
import com.renletro.util.ByteUtil;
import com.renletro.util.HexString;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * OTG读卡器驱动:连接读卡器,并通过服务器读取身份证信息
 */

public class OtgReaderDriver {

    //读卡器连接通道
    private CardChannel readerConnection = null;
    //监听IdCard读卡的结果
    IdCardCallback readListener;
    //等待读卡线程结束的锁
    Object syncLock = new Object();

    // 等待代理服务管理初始化
    private Object waitLock = new Object();

    /** 读卡器读卡结果*/
    public String statusText = "";

    /**
     * Result of the most recent attempt in readCardWithRetry; -5 is stored when the loop stops
     * because running was cleared.
     */
    int lastResult = -7;

    // the read thread's result
    int resultCode = -7;

    /**
     * Set by the worker in readCardWithTimeout from isSupportedDevice for one access account;
     * runCommand reads it after each transaction to choose between resetting the channel and
     * sending an empty command to the reader.
     */
    boolean usbReady = false;

    //客户信息
    ManagerInfo managerInfo;
    /**
     * Only receives a key through setKey; in readCardWithTimeout that key is the server's reply to
     * the reader id request.
     */
    Reader cardReader = new Reader();
    /**
     * Hex-decoded once in the constructor and used by handleResponse to decrypt server data.
     */
    private byte[] sessionKey;
    //读卡器编号
    String readerId = "";

    /**
     * Five hex command strings used in order by readReaderInfo for factory name, serial number,
     * type, name and creation time; each is hex-decoded before being sent.
     */
    private String[] infoCommands = {"", "", "", "", ""};

    //读卡器和服务器状态监听
    StateListener stateListener;

    //代理服务管理
    ReaderManagerService managerService;

    //servers to operate
    private List serverList;

    /** 同一服务器连续失败多少次后切换到下一个服务器*/
    public int maxRetries = 2;
    private Context context;

    /**
     * Consulted after each failed attempt in readCardWithRetry; a null policy, or tryAgain
     * returning false, ends the server rotation.
     */
    private ReaderStateListener retryPolicy;

    private ProgressListener connectListener;


    public long totalTime = 0L;
    public long elapsedTime = 0L;

    /**
     * Taken from the finished transaction thread in runCommand; readCardWithTimeout sets it to -1
     * before starting and passes the final value to onNetDelayChange.
     */
    long netDelay;

    /**
     * Cleared to an empty string at the start of each readCardWithTimeout run; handleResponse
     * copies it, and its hex-decoded bytes, into the not-decoded fields of the card.
     */
    String rawCardData;

    /**
     * 读卡器构造函数
     * @param context
     * @param listener
     */
    public OtgReaderDriver(Context context, IdCardCallback listener, StateListener stateListener, ReaderStateListener retryPolicy, ManagerInfo managerInfo) {

        this.readListener = listener;
        this.stateListener = stateListener;
        this.retryPolicy = retryPolicy;
        this.managerInfo = managerInfo;
        this.context = context;
        // The channel is created here but not opened; initReader must run before reader queries.
        // Because initManager runs during construction, stateListener receives states 0 and then 4
        // before the constructor returns.
        readerConnection = new CardChannel(context);
        initManager();
        this.sessionKey = ByteCodec.hexToBytes(managerInfo.key());
    }

    /**
     * Set true at the start of readCardWithRetry; if it is false when the loop checks it, the loop
     * stops and lastResult becomes -5.
     */
    boolean running = true;

    /**
     * 启动读卡线程并等待其结束,返回读卡结果
     */
    private int runCommand(ReaderConfig config) {
        // -1 means there is no channel; otherwise resultCode is reset to -7 before each run.
        if (readerConnection == null) {
            return -1;
        }
        resultCode = -7;
        CardTransactionThread cmdThread = new CardTransactionThread(this, readerConnection, config);
        try {
            // The thread is started while syncLock is held, and notify needs that monitor, so no
            // notify can arrive before wait has released the lock. No timeout is given, so this
            // returns only on a notify or an interrupt.
            synchronized (syncLock) {
                cmdThread.start();
                syncLock.wait();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            // Runs even after an interrupt: the transaction thread is interrupted, then the
            // channel is reset when usbReady is false, or an empty command is sent to the reader
            // when it is true.
            cmdThread.interrupt();
            if (!usbReady)
                readerConnection.reset();
            else
                readerConnection.send_cmd_to_reader(new byte[]{});
        }
        // Both values are read from the thread after the finally block, so they are returned even
        // when the wait was interrupted.
        netDelay = cmdThread.getDeadline();
        return cmdThread.getResultCode();
    }

    /**
     * 处理服务器返回结果
     * @param message
     */
    void handleResponse(ApduMessage message) {
        byte[] rawdata;
        // Data is decrypted with sessionKey when the message status is -12, or when authorisation
        // is on and a non-empty key is configured; otherwise it is used as received.
        if (message.getStatus() == -12) {
            Decryptor decoder = new Decryptor();
            rawdata = decoder.decrypt(message.getData(), sessionKey);
        } else if (managerInfo.authorise() &&
                managerInfo.key() != null &&
                !managerInfo.key().equals("")) {
            Decryptor decoder = new Decryptor();
            rawdata = decoder.decrypt(message.getData(), sessionKey);
        } else {
            rawdata = message.getData();
        }
        IdentityCardZ identityCard = new IdentityCardZ();
        // For one access account the data is parsed as a UTF-8 JSON document, yet the 256 bytes
        // from offset 3 are still kept as originalBytes, so rawdata must hold at least 259 bytes
        // or arraycopy throws IndexOutOfBoundsException.
        if (managerInfo.accessAccount().equals("china_mobile")) {
            byte[] rawdata_str = new byte[256];
            System.arraycopy(rawdata, 3, rawdata_str, 0, 256);
            try {
                String dataString = new String(rawdata, "UTF-8");
                JSONObject idCardInfo = new JSONObject(dataString);
                identityCard.originalString = BytesToText.convert(rawdata);
                identityCard.originalBytes = rawdata_str;
                identityCard.name = idCardInfo.getString("name");
                identityCard.address = idCardInfo.getString("address");
                identityCard.authority = idCardInfo.getString("authority");
                identityCard.birth = idCardInfo.getString("birth");
                identityCard.birthPrim = identityCard.formatBirth(idCardInfo.getString("birth"));
                identityCard.cardNo = idCardInfo.getString("cardNo");
                identityCard.ethnicity = idCardInfo.getString("ethnicity");
                identityCard.period = idCardInfo.getString("period");
                // period must contain '-', since ids[1] is read and only JSON and encoding
                // exceptions are caught here.
                String[] ids = identityCard.period.split("-");
                identityCard.periodStart = ids[0];
                identityCard.periodEnd = ids[1];
                identityCard.periodPrim = identityCard.formatPeriod(identityCard.periodStart,
                        identityCard.periodEnd);
                identityCard.sex = idCardInfo.getString("");
                // The raw period and birth values are replaced by their formatted forms.
                identityCard.period = identityCard.periodPrim;
                identityCard.birth = identityCard.birthPrim;
                identityCard.sex = identityCard.sex.equals("1") ? "" : "";
                identityCard.avatar = Base64.decode(idCardInfo.getString("picture"), Base64.DEFAULT);
                identityCard.dn = idCardInfo.getString("");
                identityCard.UUID = idCardInfo.getString("UUID");
                identityCard.nfcSignature = idCardInfo.getString("nfcSignature");
                identityCard.timeTag = idCardInfo.getString("timeTag");
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            // For other accounts the record is binary: 256 profile bytes start at offset 3, a
            // photo length sits at offsets 260 and 261, and the photo starts at offset 262.
            identityCard.originalStringNotDecode = rawCardData;
            identityCard.originalBytesNotDecode = ByteCodec.hexToBytes(rawCardData);
            byte[] rawdata_profile = new byte[256];
            System.arraycopy(rawdata, 3, rawdata_profile, 0, 256);
            // The two-character value at offset 248 of the profile picks the parser: a match goes
            // to extractFPRIDInfo and fills chineseName, englishName and nationality, while
            // anything else goes to IdCardParser.
            String flag = IdentityCardZ.extract(rawdata_profile, 248, 2);
            if (flag != null && flag.equals("")) {
                Map map = IdentityCardZ.extractFPRIDInfo(rawdata_profile, null);
                identityCard.originalString = BytesToText.convert(rawdata);
                identityCard.originalBytes = rawdata_profile;
                identityCard.idType = "";
                identityCard.chineseName = (String) map.get("ID_CHINESE_NAME");
                identityCard.englishName = (String) map.get("ID_NAME");
                identityCard.authorityCode = (String) map.get("ID_ASSIGN_ORG");
                identityCard.birth = (String) map.get("ID_BIRTHDAY");
                identityCard.birthPrim = identityCard.formatBirth((String) map.get("ID_BIRTHDAY"));
                identityCard.cardNo = (String) map.get("ID_NUMBER");
                identityCard.nationality = (String) map.get("ID_NATION_NAME");
                identityCard.sex = (String) map.get("ID_GENDER_NAME");
                identityCard.issuanceDate = (String) map.get("ID_VALID_FROM");
                identityCard.expiryDate = (String) map.get("ID_VALID_TO");
            } else {
                Map map = IdCardParser.parse(rawdata_profile, null);
                identityCard.originalString = BytesToText.convert(rawdata);
                identityCard.originalBytes = rawdata_profile;
                identityCard.name = (String) map.get("ID_NAME");
                identityCard.address = (String) map.get("ID_ADDRESS");
                identityCard.authority = (String) map.get("ID_ASSIGN_ORG");
                identityCard.birth = (String) map.get("ID_BIRTHDAY");
                identityCard.birthPrim = identityCard.formatBirth((String) map.get("ID_BIRTHDAY"));
                identityCard.cardNo = (String) map.get("ID_NUMBER");
                identityCard.ethnicity = (String) map.get("ID_NATION_NAME");
                // Start and end are joined with '-'; a missing map value appears as the text null,
                // because string concatenation renders null that way.
                identityCard.period = map.get("ID_VALID_FROM") + "-" + map.get("ID_VALID_TO");
                DebugLog.writeLog(identityCard.period);
                identityCard.periodPrim = identityCard.formatPeriod((String) map.get("ID_VALID_FROM"),
                        (String) map.get("ID_VALID_TO"));
                identityCard.sex = (String) map.get("ID_GENDER_NAME");

                identityCard.periodStart = (String) map.get("ID_VALID_FROM");
                identityCard.periodEnd = (String) map.get("ID_VALID_TO");

            }

            // UUID and timeTag come from managerInfo and the current time, not from the card data.
            identityCard.UUID = managerInfo.getSerialNumber();
            identityCard.timeTag = ReaderUtil.INSTANCE.getCurrentTime();

            // The photo length is a little-endian 16-bit value: 0x00 at 260 and 0x04 at 261 give 0
            // + (4 << 8) = 1024, so 1024 bytes are copied from offset 262.
            int Int = (rawdata[260] & 0xFF) + ((rawdata[261] & 0xFF) << 8);
            Log.d("OTGReaderDrvier", "len: " + Int);
            byte[] image = new byte[Int];
            System.arraycopy(rawdata, 262, image, 0, image.length);
            identityCard.avatar = image;
            // The 16-byte dn follows the photo after a 3-byte gap and is read only when present:
            // for a 1024-byte photo rawdata needs at least 262 + 1024 + 3 + 16 = 1305 bytes, and
            // dn is taken from offset 1289.
            if (rawdata.length >= 262 + image.length + 3 + 16) {
                byte[] dn = new byte[16];
                System.arraycopy(rawdata, 262 + image.length + 3, dn, 0, dn.length);
                identityCard.dn = HexString.toHexString(dn, 0, 0, 16);
                System.out.println(identityCard.dn);
            }
        }
        // The listener gets the profile bytes, then the photo, then the full card, in that order.
        if (readListener != null) {
            readListener.idInfoText(identityCard.originalBytes);
            readListener.idImage(identityCard.avatar);
            DebugLog.writeLog("idImageLen:" + identityCard.avatar.length);
            readListener.idInfo(identityCard);
        }
    }


    /**
     * 发送读卡的询问命令到服务器,并接收服务器的返回结果
     * <p>
     * 此方法运行在执行读卡线程中
     *
     * @param reqdata
     * @param ip
     * @param port
     * @return
     */
    final byte[] sendRequest(byte[] reqdata, String ip, int port) {
        Socket socket = null;
        DataOutputStream out = null;
        DataInputStream in = null;
        byte[] response = null;
        try {
            socket = new Socket();
            socket.setTrafficClass(0x12);
            socket.setReceiveBufferSize(64);
            socket.setSendBufferSize(64);
            socket.setTcpNoDelay(true);
            // Connecting may take up to 4000 ms and each read up to 7000 ms; a timeout surfaces as
            // an IOException, so the method returns null.
            socket.setSoTimeout(7000);
            socket.bind(null);
            socket.connect(new InetSocketAddress(ip, port), 4000);
            Log.e("", ip + ":" + port);

            out = new DataOutputStream(socket.getOutputStream());
            out.write(reqdata, 0, reqdata.length);
            out.flush();

            in = new DataInputStream(socket.getInputStream());
            if (in == null) {
                throw new IOException("无法获取输入流");
            }
            // The reply frame is a 2-byte head, a 2-byte length, a type byte, a code byte, length
            // minus 2 data bytes and a checksum byte, so the length covers type, code and data: a
            // length of 10 yields 8 data bytes.
            byte[] head = new byte[2];
            in.readFully(head);
            byte[] len = new byte[2];
            in.readFully(len);
            int apdux_len = ByteUtil.readInt(false, 0, 2, len);
            // A length below 2 would give a negative array size below, so it is rejected first.
            if (apdux_len < 2 || apdux_len > 0xFFFF) {
                throw new IOException("响应长度无效: " + apdux_len);
            }
            // Get Message Type
            byte m = in.readByte();
            // Get Message Code
            byte n = in.readByte();
            byte[] apdux = new byte[apdux_len - 2];
            in.readFully(apdux);
            byte a = in.readByte();
            // Head, type, code and checksum go to the builder, but only getData is returned to the
            // caller.
            response = new ApduMessage().setType(m).setCode(n).setHead(head).setChecksum(a).setData(apdux).getData();
            return response;
        } catch (SocketException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            // Streams and socket are closed whether or not the exchange succeeded; any exception
            // in the try block leads to the null return below.
            try {
                if (out != null)
                    out.close();
                if (in != null)
                    in.close();
                if (socket != null)
                    socket.close();
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return null;
    }


    /**
     * 初始化自管理器
     */
    private void initManager() {

        // The manager comes from the static getManager with this driver's managerInfo set on it;
        // readCardWithRetry waits on waitLock only while managerService is still null.
        managerService = ReaderManagerService.getManager().setManagerInfo(managerInfo);
        if (stateListener != null) {
            stateListener.stateChanged(0);
            stateListener.stateChanged(4);
        }
    }


    /**
     * 检查读卡通道是否开启可用
     *
     * @throws IOException
     */
    private void checkReaderReady() throws IOException {
        // State 3 is the value initReader sets after a successful open; any other state, or a
        // missing channel, is logged and throws.
        if ((readerConnection == null) || (readerConnection.getState() != 3)) {
            DebugLog.writeLog(readerConnection != null ? "reader state: " + readerConnection.getState() : "reader null");
            throw new IOException("");
        }
    }

    /**
     * 内部逻辑,读卡和重连
     * 依次尝试服务器列表,失败后再尝试优选服务器
     *
     * @return
     */
    final int readCardWithRetry() {
        // Each read gets a fresh GUID, stored as the sign random in managerInfo.
        GuidManager.getInstance().generateGuid();
        String tmpUUID = GuidManager.getInstance().getGuid();
        DebugLog.writeLog("OTG正在读取,流水号:" + tmpUUID);
        running = true;
        managerInfo.setSignRandom(tmpUUID);
        ReaderConfig config = new ReaderConfig(stateListener);
        //读卡尝试
        try {
            //等待代理服务管理初始化
            synchronized (waitLock) {
                if (managerService == null)
                    waitLock.wait();
            }
            if (managerService == null)
                return -10;
            if (managerService == null)
                return -10;

            //添加服务器
            List<ReaderServerInfo> theSet = new ArrayList<>();
            // Configured servers come first, followed by the manager's servers, and an empty
            // combined list gives -10. When any server is configured, the saved index is set to 0.
            for (int i = 0; i < managerInfo.theSetServer().size(); i++) {
                theSet.add(managerInfo.theSetServer().get(i));
                managerService.saveServerIndex(0);
            }

            if (managerService.getManagerInfo().host() == null ||
                    managerService.getManagerInfo().host().equals("")) {
                theSet.addAll(new ArrayList(managerService.servers()));
                if (theSet == null || theSet.size() == 0)
                    return -10;
            } else {
                if (managerService.servers() == null ||
                        managerService.servers().size() == 0) {
                } else
                    theSet.addAll(new ArrayList<>(managerService.servers()));
                if (theSet == null || theSet.size() == 0)
                    return -10;
            }

            List<ReaderServerInfo> servers = theSet;
            int serverIndex = managerService.getServerIndex();
            int failed = 0;
            boolean firstTry = true;  // false if first try has been done
            int tryIndex = 0;

            // edIndex is the server just before the starting one, where rotation stops: with 4
            // servers and a saved index of 2 the order is 2, 3, 0, 1, and the loop breaks once
            // index 1 has used its retries. A saved index of 0 makes edIndex the last server.
            int edIndex = serverIndex > 0 ? serverIndex - 1 : servers.size() - 1;
            while (true) {
                if (!running) {
                    lastResult = -5;
                    break;
                }
                if (tryIndex == 0) {
                    config
                            .setServer(serverIndex < servers.size() ? servers.get(serverIndex) : servers.get(0));
                } else {
                    // The same server is tried until failed reaches maxRetries. With the default
                    // of 2, each server gets two attempts, because failed is counted after every
                    // attempt and reset to 0 on a switch.
                    if (failed < maxRetries) {
                    } else {
                        if (serverIndex == edIndex) {
                            break;
                        }
                        serverIndex++;
                        if (serverIndex >= servers.size()) {
                            serverIndex = 0;
                        }
                        DebugLog.writeLog("" + config.getServer() + "] 已经连续 2 次失败，切换到下一个服务器");

                        Log.d("OTGReaderDrvier", "" + config.getServer() + "] 已经连续 2 次失败，切换到下一个服务器");
                        config.setServer(servers.get(serverIndex % servers.size()));
                        failed = 0;
                    }
                }
                try {
                    // A 50 ms pause before each attempt; an interrupt only cuts it short.
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                }

                DebugLog.writeLog("" + config.getServer() + "");
                tryIndex++;
                DebugLog.writeLog("" + tryIndex + "");
                if (connectListener != null) {
                    connectListener.onConnecting(config.getServer().host(), config.getServer().port(), failed + 1);
                }

                lastResult = runCommand(config);
                config.reset();

                failed++;
                // -8 ends the read only on the first attempt; a later -8 is retried like other
                // errors.
                if (firstTry && lastResult == -8) {
                    //第一次尝试就返回-8时,直接返回
                    return lastResult;
                }
                // -10, -11 and any positive code end the read at once without a retry.
                if (lastResult == -10
                        || lastResult == -11
                        || lastResult > 0) {
                    return lastResult;
                }
                // Success stores the current server index, so the next read starts at the server
                // that worked.
                if (lastResult == 0) {
                    managerService.saveServerIndex(serverIndex);
                    return lastResult;
                }
                // The policy is asked with tryIndex + 1, the number of the attempt that would run
                // next.
                if (retryPolicy == null || !retryPolicy.tryAgain(tryIndex + 1)) {
                    break;
                }
                if (firstTry) {
                    firstTry = false;
                }
            }

            //if lastResult is error and prefer server present, try prefer servers
            if (!managerInfo.accessAccount().equals("china_telecom")
                    && managerService.getManagerInfo().host() != null &&
                    !managerService.getManagerInfo().host().equals("")) {
                // Reached only when the rotation ended without success. If a host is configured
                // and the account is not the excluded one, each prefer server is tried once in
                // order until one returns 0. The last result is returned either way.
                servers = new ArrayList<>(managerService.getManagerInfo().preferServers());
                for (int i = 0; i < servers.size(); i++) {
                    config.setServer(servers.get(i));
                    if (connectListener != null) {
                        connectListener.onConnecting(config.getServer().host(), config.getServer().port(), 1);
                    }
                    lastResult = runCommand(config);
                    if (lastResult == 0) {
                        break;
                    }
                }
            }
            return lastResult;
        } catch (InterruptedException e) {
            // Only the wait on waitLock can throw InterruptedException here, and it yields -10.
            Log.e("OTGReaderDrvier", "", e);
            DebugLog.writeLog(e.getMessage());
            return -10;
        } finally {
            // config is reset on every exit path, including the early returns.
            config.reset();
        }
    }

    /**
     * 创建读卡线程执行readCardWithRetry,最多等待timeout毫秒
     *
     * @throws IOException
     */
    public int readCardWithTimeout(long timeout) throws IOException {
        statusText = "";
        final Object lock = new Object();
        // value[0] starts at -5 and is returned when timeout elapses before the worker finishes;
        // the worker keeps running and its later result is not returned. A timeout of 0 waits with
        // no limit.
        final int[] value = new int[]{-5, 0};
        // The worker starts while lock is held and notifies only inside synchronized (lock), so
        // its notify cannot come before wait releases the lock.
        synchronized (lock) {
            netDelay = -1;
            new Thread() {
                @Override
                public void run() {
                    rawCardData = "";
                    // For one access account, usbReady records whether the device passes
                    // isSupportedDevice. If it passes, the reader id request goes to the first
                    // configured server and the reply becomes the reader key. Otherwise, the
                    // device serial is read and stored in managerInfo, and it stays empty when
                    // reading throws.
                    if (managerInfo.accessAccount() != null &&
                            managerInfo.accessAccount().equals("china_telecom")) {
                        usbReady = isSupportedDevice();
                        if (usbReady) {
                            DebugLog.writeLog("");
                            byte[] idCommand = readReaderId();
                            if (idCommand != null && idCommand.length > 0) {
                                List<ReaderServerInfo> configServers = managerInfo.theSetServer();
                                ReaderServerInfo serverInfo = configServers.get(0);
                                byte[] buff = sendRequest(idCommand, serverInfo.host(), serverInfo.port());
                                setKey(buff);
                            }
                        } else {
                            DebugLog.writeLog("");
                        }
                    } else {
                        String devSN = "";
                        try {
                            devSN = readDeviceSn();
                        } catch (IOException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                        managerInfo.setReaderSN(devSN);
                        managerInfo.deviceSn(devSN);
                    }

                    // The result is written before the notify under the same lock, so the waiting
                    // caller sees it when woken.
                    value[0] = readCardWithRetry();
                    readListener.onNetDelayChange(netDelay);
                    try {
                        synchronized (lock) {
                            lock.notify();
                        }
                    } catch (Exception e) {

                    }
                }
            }.start();
            try {
                lock.wait(timeout);
            } catch (InterruptedException e) {
                // An interrupted wait returns -7 instead.
                value[0] = -7;
                ThrowableExtension.printStackTrace(e);
            }
        }

        return value[0];
    }

    /**
     * 释放资源
     */
    public void release() {
        // Expects managerService, set by initManager, and the channel to exist; it unregisters the
        // receiver and then closes the channel.
        managerService.unRegisterReceiver();
        readerConnection.close();
    }

    /**
     * 初始化服务器列表
     *
     * @param serverList
     */
    public void setServerList(List serverList) {
        this.serverList = serverList;
    }

    /**
     * 设置密码
     *
     * @param key
     */
    public void setKey(byte[] key) {
        // Forwards the key to cardReader only; sessionKey, used by handleResponse, is not changed.
        cardReader.setKey(key);
    }

    // ////////////////////////////////////////////////////////////////////
    //
    // Methods of reader
    //
    // ////////////////////////////////////////////////////////////////////

    /**
     * 读取读卡器编号
     *
     * @return
     * @throws IOException
     */
    public String readReaderSn() throws IOException {
        // Sends a type 0x26, code 0x00 request. The result is null when the reader gives no
        // response, an empty string when the response has no data, and otherwise the data decoded
        // with the platform charset.
        checkReaderReady();

        ApduMessage response = readerConnection.transmit(new ApduMessage().setType((byte) 0x26).setCode((byte) 0x00)
                .setChecksum((byte) 0x26));
        if (response == null)
            return null;
        byte[] sn = response.getData();
        if (sn != null) {
            return new String(sn);
        }
        return "";
    }


    /**
     * 打开读卡通道
     *
     * @return
     */
    public int initReader() {
        // Sets state 3 on success, which checkReaderReady requires, and state 0 on failure.
        if (readerConnection.open()) {
            readerConnection.setState(3);
            return 0;
        } else {
            readerConnection.setState(0);
            return -1;
        }
    }

    /**
     * 读取设备序列号
     *
     * @return
     */
    public String readDeviceSn() throws IOException {
        checkReaderReady();
        ApduMessage response = readerConnection
                .transmit(new ApduMessage().setType((byte) 0x28).setCode((byte) 0).setChecksum((byte) 0x28));
        // null when the reader gives no response.
        if (response == null)
            return null;
        byte[] sn = response.getData();
        String s = new String(sn);
        StringBuffer stringBuffer = new StringBuffer("");
        // The serial is rebuilt from the reply text: character 0 is kept, characters 1-3 are read
        // as hex, character 4 is kept, character 5 is read as hex, and the rest is read as hex and
        // left-padded to five digits. For example "A7E1B3000F" gives "A" + "2017" + "B" + "3" +
        // "00015" = "A2017B300015".
        stringBuffer.append(String.valueOf(s.charAt(0)))
                .append(String.valueOf(Integer.parseInt(s.substring(1, 4), 16)))
                .append(String.valueOf(String.valueOf(s.charAt(4)))).
                append(String.valueOf((Integer.parseInt(String.valueOf(s.charAt(5)), 16))));
        String lastfour = String.valueOf(Integer.parseInt(s.substring(6, s.length()), 16));
        while (lastfour.length() < 5) {
            lastfour = "0" + lastfour;
        }
        return "" + stringBuffer.append(lastfour).toString();
    }

    /**
     * 判断是否为合法读卡器,符合读卡器年限
     *
     * @return
     */

    public boolean isSupportedDevice() {
        String manufacturerNmae = "";
        try {
            // Any Throwable from the manufacturer lookup accepts the device.
            manufacturerNmae = getUsbManufacturerName();
        } catch (Throwable t) {
            Log.e("OTGReaderDrvier", "unsupport downer than api 21");
            return true;
        }

        // Only one manufacturer name is checked by year, taken from characters 1-4 of
        // readDeviceSn's serial, so "A2017B300015" gives 2017 and passes. Any failure leaves year
        // at 0 and rejects the device. The serial is also stored in managerInfo along the way.
        if ("SUNRISE".equals(manufacturerNmae)) {
            int year = 0;
            try {
                String devSN = readDeviceSn();
                managerInfo.setReaderSN(devSN);
                managerInfo.deviceSn(devSN);
                year = Integer.parseInt(devSN.substring(1, 5));
                Log.d("OTGReaderDrvier", devSN + "\n" + year);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            return year >= 2017;
        } else {
            return true;
        }
    }

    /**
     * 获取第一个USB设备的厂商名
     *
     * @return
     */
    @TargetApi(21)
    public String getUsbManufacturerName() {
        String manufacturer = "";
        try {
            try {
                UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
                HashMap<String, UsbDevice> usbDevices = usbManager.getDeviceList();
                Iterator<UsbDevice> deviceIterator = usbDevices.values().iterator();
                // Only the first device in the map's iteration order, which HashMap leaves
                // unspecified, is inspected. No device, or any Throwable, gives an empty string.
                if (deviceIterator.hasNext()) {
                    UsbDevice device = deviceIterator.next();
                    manufacturer = device.getManufacturerName();
                }
            } catch (Throwable t) {
                ThrowableExtension.printStackTrace(t);
            }
        } catch (Throwable t1) {
        }
        return manufacturer;
    }

    /**
     * 获取读卡器id
     *
     * @return
     */
    public byte[] readReaderId() {
        // An empty command is sent, and bytes 4 to 7 of the reply become readerId. They are
        // wrapped in a type 0x0B message whose bytes readCardWithTimeout sends to the server. The
        // result is null when the reply is missing or has 2 bytes or fewer.
        byte[] rawdata = readerConnection.send_cmd_to_reader(new byte[]{});
        if (rawdata != null && rawdata.length > 2) {
            byte[] reader = new byte[4];
            System.arraycopy(rawdata, 4, reader, 0, reader.length);
            readerId = new String(reader);
            Log.d("OTGReaderDrvier", readerId);
            return new ApduMessage().setType((byte) 0x0B).setData(reader).setChecksum((byte) 0x00).toBytes();
        }
        return null;
    }


    /**
     * 获取读卡器信息
     *
     * @return
     */
    public Map readReaderInfo() {
        // Every key is pre-filled with an empty value so the map still has content when a command
        // fails.
        Map infoMap = new HashMap();
        infoMap.put("", "");
        infoMap.put("factoryName", "");
        infoMap.put("type", "");
        infoMap.put("", "");
        infoMap.put("creatTime", "");

        try {
            byte[] comm = null;
            byte[] recv_com = null;
            byte[] factoryName = new byte[4];
            // Each command's field is copied from offset 4 of its reply into a fixed buffer of 4,
            // 7, 6, 24 or 8 bytes. A missing reply, or one of 4 bytes or fewer, leaves that buffer
            // zero-filled. Values are put only after all five commands, so any exception keeps
            // every empty default.
            comm = ByteCodec.hexToBytes(infoCommands[0]);
            recv_com = readerConnection.send_cmd_to_reader(comm);
            if (recv_com != null && recv_com.length > 4)
                System.arraycopy(recv_com, 4, factoryName, 0, factoryName.length);

            byte[] serialNumber = new byte[7];
            comm = ByteCodec.hexToBytes(infoCommands[1]);
            recv_com = readerConnection.send_cmd_to_reader(comm);
            if (recv_com != null && recv_com.length > 4)
                System.arraycopy(recv_com, 4, serialNumber, 0, serialNumber.length);

            byte[] readerType = new byte[6];
            comm = ByteCodec.hexToBytes(infoCommands[2]);
            recv_com = readerConnection.send_cmd_to_reader(comm);
            if (recv_com != null && recv_com.length > 4)
                System.arraycopy(recv_com, 4, readerType, 0, readerType.length);

            byte[] readerName = new byte[24];
            comm = ByteCodec.hexToBytes(infoCommands[3]);
            recv_com = readerConnection.send_cmd_to_reader(comm);
            if (recv_com != null && recv_com.length > 4)
                System.arraycopy(recv_com, 4, readerName, 0, readerName.length);

            byte[] creatTime = new byte[8];
            comm = ByteCodec.hexToBytes(infoCommands[4]);
            recv_com = readerConnection.send_cmd_to_reader(comm);
            if (recv_com != null && recv_com.length > 4)
                System.arraycopy(recv_com, 4, creatTime, 0, creatTime.length);

            infoMap.put("", new String(readerName));
            infoMap.put("factoryName", new String(factoryName));
            infoMap.put("type", new String(readerType));
            infoMap.put("", new String(serialNumber));
            infoMap.put("creatTime", new String(creatTime));

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return infoMap;
    }

    /**
     * 读取读卡器固件版本
     *
     * @return
     * @throws IOException
     */
    public String readReaderVersion() throws IOException {
        checkReaderReady();

        // Type 0x2A, code 0x00, with no checksum set. The data is returned as a hex string, empty
        // when there is no data and null when there is no response.
        ApduMessage response = readerConnection.transmit(new ApduMessage().setType((byte) 0x2A).setCode((byte) 0x00));
        if (response == null)
            return null;
        byte[] data = response.getData();
        String version = "";
        if (data != null) {
            version = ByteCodec.toHexString(data, 0, 0, data.length);

        }
        Log.i("OTGReaderDrvier", version);
        return version;
    }
}
