package com.dorroro.nfc2;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.nfc.NfcAdapter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.dorroro.callback3.ByteCallback;
import com.dorroro.card.CardInfo;
import com.dorroro.card.CardRecord;
import com.dorroro.codec4.ErrorHandler;
import com.dorroro.codec4.FrameCodec;
import com.dorroro.device7.BluetoothChannel;
import com.dorroro.device7.SocketClient;
import com.dorroro.senter.SenterCodec;
import com.dorroro.senter.SenterCrypto;
import com.dorroro.nativelib.NativeSigner;
import com.dorroro.remote.ReadState;

/**
 * NFC 读卡设备线程。
 * <p>
 * 继承 HandlerThread：经数据通道与 SAM 交换加密帧，把 SAM 下发的命令转给 NFC 卡片，
 * 并把卡片应答加密回传；读卡完成后解析身份信息与照片，通过 Handler 派发结果。
 */
public final class NfcDeviceThread
        extends HandlerThread implements ByteCallback {

    /** 外部回调 Handler */
    Handler callbackHandler;

    /** 系统上下文（Activity） */
    private Context context;

    /** NFC 读卡器 */
    NfcCardReader cachedCard;

    /** SAM 服务器端口 */
    int serverPort;

    /** 会话密钥（32 字节） */
    private byte[] sessionKey = new byte[32];

    /** 从卡片文件中提取的 16 字节数据 */
    private byte[] cardSecret = new byte[16];

    /** 数据通道 */
    SocketClient channel = null;

    /** 密钥帧编解码器 */
    SenterCodec samSession = null;

    /** 加解密器 */
    private SenterCrypto crypto = null;

    /** SIM 序列号 */
    private String simSerial = "";

    /** IMEI */
    private String imei = "";

    /** 从应答中提取的文本 */
    private String extraInfo = "";

    boolean busy = false;

    /** 本线程 Looper 上的消息处理器 */
    static Handler uiHandler;

    /** 加密发送缓冲区 */
    private byte[] sendBuffer;

    static int maxRetries = 3;

    /** NFC Intent */
    private Intent intent;

    /** 读文件是否成功 */
    boolean externalAuthPassed = false;

    /** 是否已发送启动读卡命令 */
    boolean fingerprintRequested = false;

    /** SAM 服务器地址 */
    String serverHost;

    /** 任务是否已完成 */
    boolean finished = false;

    /** 当前状态码 */
    volatile int stateCode = 0;

    /** JSON 结果串 */
    private String jsonResult = "";

    /** 卡片信息（全量数据） */
    CardInfo cardInfo = new CardInfo();

    byte[] pendingApdu;

    /** 进度计数 */
    volatile int orderTimes = 0;

    /** 加密后的启动读卡命令 */
    private byte[] encryptedData;

    /** 自定义 SAM 数据 */
    private String customSamData = "";

    /**
     * 构造函数
     *
     * @param handler 外部回调 Handler
     * @param ctx     系统上下文
     */
    public NfcDeviceThread(Handler handler, Context ctx) {
        super("NFCDevice Handler", 10);
        callbackHandler = handler;
        context = ctx;
        start();
        uiHandler = new CardReadHandler(this, getLooper());
        cachedCard = new NfcCardReader();
    }

    // ---------------------------------------------------------------
    // 进度计数
    // ---------------------------------------------------------------

    private synchronized void sendOrderCount(boolean flag) {
        orderTimes += 2;
        @SuppressWarnings("deprecation")
        Message msg = new Message();
        msg.what = 0x1312D02;
        if (orderTimes << 1 > 100) {  // orderTimes * 2 > 100
            orderTimes = 48;
            SenterLog.error("SENTER.DEVICE_LOG",
                    String.format(">100 order_times= %d", orderTimes));
        }
        if (flag && orderTimes << 1 >= 100) {
            orderTimes = 48;
        }
        msg.obj = (orderTimes << 1);
        SenterLog.error("SENTER.DEVICE_LOG",
                String.format(" order_times= %d", orderTimes));
        uiHandler.sendMessage(msg);
    }

    // ---------------------------------------------------------------
    // Intent 工具
    // ---------------------------------------------------------------

    public static boolean isNfcIntent(Intent intent) {
        String action = intent.getAction();
        return NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action)
                || NfcAdapter.ACTION_TECH_DISCOVERED.equals(action)
                || NfcAdapter.ACTION_TAG_DISCOVERED.equals(action);
    }

    // ---------------------------------------------------------------
    // 连接管理
    // ---------------------------------------------------------------

    /**
     * 启动连接
     */
    final synchronized boolean connect() {
        startConnectThread();
        return true;
    }

    /**
     * 关闭数据通道
     */
    final void closeChannel() {
        try {
            if (channel != null) {
                channel.disconnect();
            }
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }
        channel = null;
    }

    /**
     * 启动连接线程
     */
    private synchronized void startConnectThread() {
        @SuppressWarnings("deprecation")
        ConnectThread2 connectThread = new ConnectThread2(this);
        connectThread.setName("mconnectThread");
        connectThread.setUncaughtExceptionHandler(new ErrorHandler());
        connectThread.start();
    }

    // ---------------------------------------------------------------
    // 读卡入口
    // ---------------------------------------------------------------

    /**
     * 带 Intent 的读卡入口
     * <p>
     * 流程：
     * 1. 创建编解码器 + 加解密器
     * 2. 关闭旧通道 + 重置 NFC 读卡器
     * 3. 获取 SIM 序列号 + IMEI
     * 4. 启动连接线程，等待读卡结果
     *
     * @param intent NFC Intent
     * @return JSON 结果串或状态码
     */
    public final String readCard(Intent intent) {
        finished = false;
        stateCode = -2;

        // 懒加载
        if (samSession == null) {
            @SuppressWarnings("deprecation")
            SenterCodec samCodec = new SenterCodec();
            samSession = samCodec;
        }
        if (crypto == null) {
            crypto = new SenterCrypto();
        }

        SenterLog.error("SENTER.STAGE_LOG", "readCardWithIntent");

        // 关闭旧通道
        if (channel != null) {
            closeChannel();
        }

        orderTimes = 1;
        busy = false;
        externalAuthPassed = false;
        fingerprintRequested = false;

        this.intent = intent;

        // 重置 NFC 读卡器并绑定 Intent
        cachedCard.close();
        cachedCard.handleIntent(this.intent);

        // 获取 SIM 序列号
        simSerial = ((TelephonyManager)
                context.getSystemService("phone")).getSimSerialNumber();
        simSerial = "89860000000000000000";

        imei = ((TelephonyManager)
                context.getSystemService("phone")).getDeviceId();

        // 启动连接线程
        startConnectThread();

        // 通知进度 0
        @SuppressWarnings("deprecation")
        Message msg = new Message();
        msg.what = 0x1312D02;
        msg.obj = 0;
        uiHandler.sendMessage(msg);

        return getResultJson();
    }

    // ---------------------------------------------------------------
    // 设置方法
    // ---------------------------------------------------------------

    public final void setSequence(int port) {
        serverPort = port;
    }

    public final void onDeviceEvent(ReadState event) {
        // 空实现
    }

    public final void setCardNumber(String host) {
        serverHost = host;
    }

    // ---------------------------------------------------------------
    // 数据回调 — 核心状态机
    // ---------------------------------------------------------------

    /**
     * 通道接收数据回调
     * <p>
     * 处理密钥帧与认证、解密 SAM 下发的帧、把其中的命令转给卡片并加密回传应答，
     * 收到完整的卡片数据后解析身份信息与照片并派发。
     *
     * @param data 接收的完整数据帧（未解密）
     */
    @Override
    public final void accept(byte[] data) {

        // === 阶段1：未解密数据 ===

        sendOrderCount(true);

        // 错误帧检测
        if (data.length == 3 && data[0] == -1 && data[1] == -1 && data[2] == -1) {
            SenterLog.error("SENTER.DEVICE_LOG", "ff ff ff ");
            uiHandler.sendEmptyMessage(0x2712);
            return;
        }

        SenterLog.error("SENTER.DEVICE_LOG", "接收-未解密:" + BluetoothChannel.bytesToHex(data));

        // 2.1 命令应答：直接转发负载
        if (FrameCodec.isCommandOk(data)) {
            byte[] errorData = Arrays.copyOfRange(data, 6, data.length);
            @SuppressWarnings("deprecation")
            Message msg = new Message();
            msg.what = 0x2625A04;
            msg.obj = errorData;
            uiHandler.sendMessage(msg);
            return;
        }

        // 2.2 密钥获取
        else if (data[2] == 1 && data[3] == 32) {
            byte[] key = FrameCodec.parseFixedResponse(data, samSession);
            if (key == null) {
                uiHandler.sendEmptyMessage(0x2713);
                return;
            }

            sessionKey = FrameCodec.stripHeader(key);
            SenterLog.error("SENTER.DEVICE_LOG", "密钥:***");

            // 构造认证数据帧（含 SIM/IMEI/自定义数据）
            boolean authPrepared = false;
            if (simSerial != null) {
                byte[] simBytes = simSerial.getBytes();
                byte[] marker = {-69, -69, -69, -106, 105};

                if (imei == null) {
                    imei = "860000000000000";
                }
                byte[] imeiBytes = imei.getBytes();

                byte[] field1 = BluetoothChannel.concat(
                        BluetoothChannel.shortToBytes(simBytes.length), simBytes);
                byte[] field2 = BluetoothChannel.concat(
                        BluetoothChannel.shortToBytes(imeiBytes.length), imeiBytes);
                byte[] header = BluetoothChannel.concat(
                        BluetoothChannel.concat(marker, field1), field2);

                // SAM 数据（默认或自定义）
                byte[] samData = {-69, -69, -69, -69, -69,
                        -69, -69, -69, -69, -69};
                if (customSamData.length() > 0) {
                    samData = customSamData.getBytes();
                }

                byte[] samField = BluetoothChannel.concat(
                        BluetoothChannel.shortToBytes(samData.length), samData);
                byte[] sequence = BluetoothChannel.concat(
                        BluetoothChannel.concat(header, samField),
                        new byte[]{55, 1});

                SenterLog.error("sim send ", BluetoothChannel.bytesToHex(sequence));

                // 加密
                byte[] encrypted = crypto.a(sessionKey, sequence, sequence.length);
                byte[] encLen = BluetoothChannel.intToBytes(encrypted.length);

                sendBuffer = new byte[encrypted.length + 8];
                sendBuffer[0] = 2;
                sendBuffer[1] = 0;
                sendBuffer[2] = 2;
                sendBuffer[3] = 32;
                System.arraycopy(encLen, 0, sendBuffer, 4, encLen.length);
                System.arraycopy(encrypted, 0, sendBuffer, 8, encrypted.length);
                authPrepared = true;
            }

            if (!authPrepared) {
                uiHandler.sendEmptyMessage(0x2712);
                return;
            }

            // 2.3 发送认证帧
            boolean sendResult = false;
            if (channel != null) {
                sendResult = channel.send(sendBuffer);
            }
            if (sendResult) {
                uiHandler.sendEmptyMessage(0x2712);
            }
            return;
        }

        // === 阶段2：解密帧处理 ===

        byte[] decryptedPayload = null;
        int bodyLen = BluetoothChannel.bytesToInt(
                new byte[]{data[4], data[5], data[6], data[7]});
        byte[] header8 = new byte[8];
        System.arraycopy(data, 0, header8, 0, 8);

        // 2.4 数据解密分支
        if (bodyLen + 8 == data.length) {
            // 单帧 → 整帧解密
            byte[] bodyData = new byte[bodyLen];
            System.arraycopy(data, 8, bodyData, 0, bodyData.length);
            byte[] decBody = crypto.b(sessionKey, bodyData, bodyData.length);
            byte[] newLen = BluetoothChannel.intToBytes(decBody.length);
            System.arraycopy(newLen, 0, header8, 4, newLen.length);
            decryptedPayload = BluetoothChannel.concat(header8, decBody);
        }
        else if (bodyLen + 8 < data.length) {
            // 两帧相连 → 分别解密
            byte[] head = Arrays.copyOfRange(data, 0, bodyLen + 8);
            byte[] tail = Arrays.copyOfRange(data, bodyLen + 8, data.length);
            byte[] headDec = FrameCodec.decryptFrame(head, crypto, sessionKey);
            byte[] tailDec = FrameCodec.decryptFrame(tail, crypto, sessionKey);

            // 从应答中提取文本
            if (FrameCodec.isSelectResponse(headDec)) {
                extraInfo = FrameCodec.extractText(headDec);
            }
            if (FrameCodec.isSelectResponse(tailDec)) {
                extraInfo = FrameCodec.extractText(tailDec);
            }
            // 选用解密后的数据
            if (!FrameCodec.isSelectResponse(headDec)) {
                decryptedPayload = headDec;
            } else {
                decryptedPayload = tailDec;
            }
        }

        SenterLog.error("SENTER.DEVICE_LOG", "解密数据:" + BluetoothChannel.bytesToHex(decryptedPayload));

        // === 阶段3：解密后的业务帧处理 ===

        if (!cachedCard.isTagPresent()) {
            // NFC 卡片未连接
            SenterLog.error("SENTER.DEVICE_LOG", "cachedNFCCard.isConnect");
            uiHandler.sendEmptyMessage(0x2712);
            return;
        }

        // 3.1 SAM 错误
        if (FrameCodec.checkStatusResponse(decryptedPayload)) {
            SenterLog.error("SENTER.STAGE_LOG", "sam error----");
            @SuppressWarnings("deprecation")
            Message msg = new Message();
            msg.what = 0x2713;
            msg.obj = decryptedPayload[18];
            uiHandler.sendMessage(msg);
            return;
        }

        // 3.2 选卡并读取文件
        if (decryptedPayload[2] == 3 && decryptedPayload[3] == 32
                && decryptedPayload[8] == 1) {
            SenterLog.error("SENTER.DEVICE_LOG", "03 32");
            SenterLog.error("SENTER.DEVICE_LOG", "选卡回复" +
                    BluetoothChannel.bytesToHex(
                            cachedCard.transceive(FrameCodec.settingsFrame)));

            byte[] dfData = cachedCard.transceive(FrameCodec.selectBaseCommand);
            byte[] dfDataSect9 = cachedCard.transceive(FrameCodec.readShortBinaryCommand);

            SenterLog.error("SENTER.DEVICE_LOG", "读文件40:" + BluetoothChannel.bytesToHex(dfData));
            SenterLog.error("SENTER.DEVICE_LOG", "读文件40:" + BluetoothChannel.bytesToHex(dfDataSect9));

            if (dfData == null || dfDataSect9 == null) {
                @SuppressWarnings("deprecation")
                Message msg = new Message();
                msg.what = 0x2713;
                msg.obj = "card error";
                uiHandler.sendMessage(msg);
                return;
            }

            // 提取卡片数据（16 字节）
            cardSecret = FrameCodec.extractHeader16(dfDataSect9);

            byte[] lenDf = BluetoothChannel.shortToBytes(dfData.length + 2);
            byte[] lenPhoto = BluetoothChannel.shortToBytes(dfDataSect9.length + 2);
            byte[] payload1 = BluetoothChannel.concat(lenDf, dfData);
            byte[] payload2 = BluetoothChannel.concat(lenPhoto, dfDataSect9);
            byte[] fullPayload = BluetoothChannel.concat(
                    BluetoothChannel.concat(FrameCodec.requestFrame, FrameCodec.queryFrame),
                    BluetoothChannel.concat(payload1, payload2));

            SenterLog.error("SENTER.DEVICE_LOG", "发送读文件40:" + BluetoothChannel.bytesToHex(fullPayload));

            // 加密+发送
            byte[] encrypted = FrameCodec.buildLoggedFrame(
                    "1000", fullPayload, sessionKey, crypto);
            if (channel.send(encrypted)) {
                uiHandler.sendEmptyMessage(0x55D4A81);
                return;
            }
        }
        else if (decryptedPayload[2] == 2 && decryptedPayload[3] == 16) {
            SenterLog.error("SENTER.DEVICE_LOG",
                    String.format("%02x,%02x", decryptedPayload[11], decryptedPayload[12]));

            if (decryptedPayload[11] == 0 && decryptedPayload[12] == -120) {
                // 内部鉴别
                SenterLog.error("SENTER.DEVICE_LOG", "02 10");
                Long t1 = Long.valueOf(System.nanoTime());
                byte[] payload = cachedCard.transceive(FrameCodec.extractPayload(decryptedPayload));
                Long t2 = Long.valueOf(System.nanoTime());
                SenterLog.error("内部鉴别写卡时间", ((t2.longValue() - t1.longValue()) / 1000000L)
                        + "ms :" + ((t2.longValue() - t1.longValue()) % 1000000L));
                SenterLog.error("SENTER.DEVICE_LOG", "内部鉴别:" + BluetoothChannel.bytesToHex(payload));
                if (payload == null) {
                    @SuppressWarnings("deprecation")
                    Message msg = new Message();
                    msg.what = 0x2713;
                    msg.obj = "card error";
                    uiHandler.sendMessage(msg);
                    return;
                }
                byte[] encrypted = FrameCodec.buildChunkedFrame(
                        "1001", payload, sessionKey, crypto);
                if (channel.send(encrypted)) {
                    uiHandler.sendEmptyMessage(0x55D4A81);
                    return;
                }
            }
            else if (decryptedPayload[11] == 0 && decryptedPayload[12] == -124) {
                // 取随机数
                Long t1 = Long.valueOf(System.nanoTime());
                byte[] payload = cachedCard.transceive(FrameCodec.extractPayload(decryptedPayload));
                Long t2 = Long.valueOf(System.nanoTime());
                SenterLog.error("随机数写卡时间", ((t2.longValue() - t1.longValue()) / 1000000L)
                        + "ms :" + ((t2.longValue() - t1.longValue()) % 1000000L));
                SenterLog.error("SENTER.DEVICE_LOG", "随机数:" + BluetoothChannel.bytesToHex(payload));
                if (payload == null) {
                    @SuppressWarnings("deprecation")
                    Message msg = new Message();
                    msg.what = 0x2713;
                    msg.obj = "card error";
                    uiHandler.sendMessage(msg);
                    return;
                }
                byte[] encrypted = FrameCodec.buildChunkedFrame(
                        "1001", payload, sessionKey, crypto);
                if (channel.send(encrypted)) {
                    uiHandler.sendEmptyMessage(0x55D4A81);
                    return;
                }
            }
            else if (decryptedPayload[11] == 0 && decryptedPayload[12] == -126) {
                // 外部鉴别，成功后读取卡片文件
                byte[] result = cachedCard.transceive(FrameCodec.extractPayload(decryptedPayload));
                SenterLog.error("SENTER.DEVICE_LOG", "外部鉴别:" + BluetoothChannel.bytesToHex(result));

                if (BluetoothChannel.bytesToHex(result).equals("900000")) {
                    if (!externalAuthPassed) {
                        try {
                            NfcFileReader reader = new NfcFileReader(cachedCard);
                            externalAuthPassed = reader.readFiles();
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                            externalAuthPassed = false;
                        }
                        SenterLog.error("SENTER.DEVICE_LOG", "读文件结果:" + externalAuthPassed);
                    }
                }
                if (externalAuthPassed) {
                    if (!fingerprintRequested) {
                        try {
                            byte[] fingerprint = cachedCard.readBlock(0);
                            byte[] encrypted = FrameCodec.buildLoggedFrame(
                                    "3002", fingerprint, sessionKey, crypto);
                            if (channel.send(encrypted)) {
                                uiHandler.sendEmptyMessage(0x55D4A81);
                                return;
                            }
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                            uiHandler.sendEmptyMessage(0x2712);
                            return;
                        }
                    }
                } else {
                    uiHandler.sendEmptyMessage(0x2712);
                    return;
                }
            }
        }
        else if (decryptedPayload[2] == 3 && decryptedPayload[3] == 48) {
            SenterLog.error("SENTER.DEVICE_LOG", "6011");
            try {
                byte[] revisedData = cachedCard.readBlock(1);
                byte[] encrypted = FrameCodec.buildLoggedFrame(
                        "3004", revisedData, sessionKey, crypto);
                if (channel.send(encrypted)) {
                    uiHandler.sendEmptyMessage(0x55D4A81);
                    return;
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                uiHandler.sendEmptyMessage(0x2712);
                return;
            }
        }
        else if (decryptedPayload[2] == 5 && decryptedPayload[3] == 48) {
            SenterLog.error("SENTER.DEVICE_LOG", "6012");
            try {
                byte[] dfReadData = cachedCard.readBlock(2);
                byte[] encrypted = FrameCodec.buildLoggedFrame(
                        "3006", dfReadData, sessionKey, crypto);
                if (channel.send(encrypted)) {
                    uiHandler.sendEmptyMessage(0x55D4A81);
                    return;
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                uiHandler.sendEmptyMessage(0x2712);
                return;
            }
        }
        else if (decryptedPayload[2] == 7 && decryptedPayload[3] == 48) {
            SenterLog.error("SENTER.DEVICE_LOG", "6013");
            try {
                byte[] fpReadData = cachedCard.readBlock(3);
                if (FrameCodec.hasNonZeroData(fpReadData)) {
                    byte[] encrypted = FrameCodec.buildLoggedFrame(
                            "3008", fpReadData, sessionKey, crypto);
                    if (channel.send(encrypted)) {
                        uiHandler.sendEmptyMessage(0x55D4A81);
                        return;
                    }
                } else {
                    SenterLog.error("SENTER.DEVICE_LOG", "启动读卡 no zhiwen");
                    fingerprintRequested = true;
                    encryptedData = FrameCodec.encryptFrame(
                            crypto, sessionKey, FrameCodec.defaultSequence, FrameCodec.samShortFrame);
                    if (channel.send(encryptedData)) {
                        uiHandler.sendEmptyMessage(0x55D4A81);
                        return;
                    }
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                uiHandler.sendEmptyMessage(0x2712);
                return;
            }
        }
        else if (decryptedPayload[2] == 9 && decryptedPayload[3] == 48) {
            SenterLog.error("SENTER.DEVICE_LOG", "6021");
            SenterLog.error("SENTER.DEVICE_LOG", "启动读卡 have zhiwen");
            fingerprintRequested = true;
            encryptedData = FrameCodec.encryptFrame(
                    crypto, sessionKey, FrameCodec.defaultSequence, FrameCodec.samShortFrame);
            if (channel.send(encryptedData)) {
                uiHandler.sendEmptyMessage(0x55D4A81);
                return;
            }
        }
        else if (decryptedPayload[2] == 3 && decryptedPayload[3] == 32
                && decryptedPayload[8] == 0) {
            SenterLog.error("SENTER.DEVICE_LOG", "非法sam:");
            @SuppressWarnings("deprecation")
            Message msg = new Message();
            msg.what = 0x2713;
            msg.obj = decryptedPayload[18];
            uiHandler.sendMessage(msg);
            return;
        }
        else if (decryptedPayload[2] == 5 && decryptedPayload[3] == 16) {
            extraInfo = FrameCodec.extractText(decryptedPayload);
        }

        // === 阶段4：读卡完成处理 ===

        if (decryptedPayload != null && decryptedPayload.length > 1024) {
            orderTimes = 50;
            sendOrderCount(false);
            byte[] bigPayload = FrameCodec.extractPayloadBody(decryptedPayload);
            bigPayload = FrameCodec.reassembleChunks(bigPayload);
            if (bigPayload == null || bigPayload.length < 19) {
                uiHandler.sendEmptyMessage(0x55D4A81);
                return;
            }

            // 解析身份信息字段
            int photoLen = ((bigPayload[10] & 0xFF) << 8) + (bigPayload[11] & 0xFF);
            CardRecord record = FrameCodec.parsePersonInfo(bigPayload);
            record.cardSecretHex = BluetoothChannel.bytesToHexSpaced(cardSecret);
            record.extraInfo = extraInfo;

            // 派发卡信息
            @SuppressWarnings("deprecation")
            Message msg = new Message();
            msg.what = 0x1C9C383;
            msg.obj = record;
            uiHandler.sendMessage(msg);

            // 关闭通道，重置 NFC
            closeChannel();
            cachedCard.close();

            externalAuthPassed = false;
            fingerprintRequested = false;

            // 提取压缩照片数据
            int photoDataLen = photoLen + 14;
            int wltLen = ((bigPayload[12] & 0xFF) << 8) + (bigPayload[13] & 0xFF);
            int wltBufLen = wltLen + 1;
            if (photoLen < 0 || wltLen < 0
                    || photoDataLen > bigPayload.length - wltBufLen) {
                SenterLog.error("SENTER.DEVICE_LOG", "photo length error");
                return;
            }
            byte[] photoRaw = new byte[wltBufLen];
            System.arraycopy(bigPayload, photoDataLen, photoRaw, 0, wltBufLen);

            // 组装带头的照片数据（结果未使用）
            byte[] photoHead = new byte[2];
            photoHead[1] = 32;
            BluetoothChannel.concat(
                    BluetoothChannel.concat(photoHead, BluetoothChannel.intToBytes(wltLen)), photoRaw);

            if (photoRaw != null) {
                // 解码照片
                File photoFile = context.getFileStreamPath("image.wlt");
                File photoBmp = context.getFileStreamPath("image.bmp");
                String photoPath = photoFile.getAbsolutePath();
                String bmpPath = photoBmp.getAbsolutePath();

                FileOutputStream fos = null;
                NativeSigner signer = new NativeSigner();

                try {
                    fos = new FileOutputStream(photoPath);
                    fos.write(photoRaw);
                    fos.close();

                    int decodeResult = signer.a(photoPath, bmpPath);
                    System.out.println("result=" + decodeResult);

                    try {
                        Thread.sleep(1000L);
                    } catch (InterruptedException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                    Log.i("result", "" + decodeResult);

                    // 成功则编码 Bitmap
                    if (decodeResult > 0) {
                        @SuppressWarnings("deprecation")
                        Message photoMsg = new Message();
                        photoMsg.what = 0x2625A04;
                        photoMsg.obj = FrameCodec.encodeBitmap(BitmapFactory.decodeFile(bmpPath));
                        uiHandler.sendMessage(photoMsg);
                    }

                    // 清理临时文件
                    File wltFile = new File(photoPath);
                    if (wltFile.isFile() && wltFile.exists()) {
                        boolean deleted = wltFile.delete();
                        SenterLog.error("SENTER.DEVICE_LOG", deleted ? "删除成功" : "删除失败");
                    }
                    File bmpFile = new File(bmpPath);
                    if (bmpFile.isFile() && bmpFile.exists()) {
                        boolean deleted = bmpFile.delete();
                        SenterLog.error("SENTER.DEVICE_LOG", deleted ? "删除成功photo" : "删除失败");
                    }

                } catch (Exception e) {
                    // 失败时回传空照片
                    stateCode = 5;
                    byte[] emptyPhoto = new byte[1024];
                    Arrays.fill(emptyPhoto, (byte) 0);
                    @SuppressWarnings("deprecation")
                    Message errMsg = new Message();
                    errMsg.what = 0x2625A04;
                    errMsg.obj = emptyPhoto;
                    if (uiHandler != null) {
                        uiHandler.sendMessage(errMsg);
                    }
                } finally {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
        }
    }

    // ---------------------------------------------------------------
    // NFC 前台扫描
    // ---------------------------------------------------------------

    /**
     * 启用 NFC 前台扫描
     *
     * @return true=启用成功，false=NFC 不可用或未开启
     */
    public final boolean enableNfcForeground() {
        NfcAdapter nfcAdapter;
        Context appContext;
        String toastMsg;

        @SuppressWarnings("deprecation")
        Object nfcService = context.getSystemService("nfc");
        if (nfcService == null) {
            appContext = context;
            toastMsg = "手机不支持NFC!";
        } else {
            nfcAdapter = NfcAdapter.getDefaultAdapter(context);
            if (nfcAdapter != null && nfcAdapter.isEnabled()) {
                // 创建待定 Intent
                Intent intent = new Intent(context, context.getClass())
                        .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                int flags = 0;
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, flags);

                // 空 Intent Filter
                IntentFilter[] filters = new IntentFilter[0];

                if (nfcAdapter != null) {
                    nfcAdapter.enableForegroundDispatch(
                            (Activity) context, pendingIntent,
                            filters,
                            null);   // techLists 为 null
                    Toast.makeText(context, "请放置身份证!", Toast.LENGTH_LONG).show();
                    return true;
                } else {
                    return false;
                }
            } else {
                appContext = context;
                toastMsg = "请打开NFC!";
            }
        }
        Toast.makeText(appContext, toastMsg, Toast.LENGTH_LONG).show();
        return false;
    }

    /**
     * 禁用 NFC 前台扫描
     */
    public final void disableNfcForeground() {
        SenterLog.error("SENTER.STAGE_LOG", "a");

        NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(context);

        SenterLog.error("SENTER.STAGE_LOG", "b");

        if (nfcAdapter != null && nfcAdapter.isEnabled()) {
            nfcAdapter.disableForegroundDispatch((Activity) context);
            SenterLog.error("SENTER.STAGE_LOG", "c");
        }
    }

    // ---------------------------------------------------------------
    // 公开设置方法
    // ---------------------------------------------------------------

    /**
     * 设置自定义 SAM 数据（默认使用预设的 10 字节 BBBBBBBBBB）
     *
     * @param customData 自定义 SAM 数据
     */
    public final void setCustomSamData(String customData) {
        customSamData = customData;
    }

    /**
     * 获取应用的 files 目录路径
     */
    public final String getFilesDirPath() {
        return context.getApplicationContext().getFilesDir().getAbsolutePath();
    }

    public final int getSequence() {
        return serverPort;
    }

    public final String getCardNumber() {
        return serverHost;
    }

    /**
     * 获取读卡结果 JSON — 每 250ms 轮询一次，最多约 30 秒，超时返回 "3"
     *
     * @return JSON 结果串或状态码
     */
    public final String getResultJson() {
        int retryCount = 0;

        // 轮询等待完成或错误状态
        while (!finished) {
            SystemClock.sleep(250L);
            SenterLog.error("SENTER.STAGE_LOG", " iStateRet: " + stateCode);

            if (stateCode == 1 || stateCode == 2 || stateCode == -1) {
                return String.format("%d", stateCode);
            }

            retryCount++;
            if (retryCount > 120) {
                // 轮询超时 → 返回状态码 3
                return String.format("%d", 3);
            }
        }

        // 读卡完成 → 构造 JSON 结果
        SenterLog.error("SENTER.STAGE_LOG", " iStateRet: " + stateCode);
        if (stateCode == 0) {
            JSONObject json = new JSONObject();
            try {
                json.put("address", cardInfo.address);

                JSONArray avatarArray = new JSONArray();
                if (cardInfo.avatar != null) {
                    int length = cardInfo.avatar.length;
                    for (int i = 0; i < length; i++) {
                        avatarArray.put(cardInfo.avatar[i]);
                    }
                }
                json.put("avatar", avatarArray);

                json.put("birth", cardInfo.birth);
                json.put("cardNo", cardInfo.cardNo);
                json.put("dn", cardInfo.dn);
                json.put("ethnicity", cardInfo.ethnicity);
                json.put("name", cardInfo.name);
                json.put("period", cardInfo.period);
                json.put("SAMID", cardInfo.samId);
                json.put("sex", cardInfo.sex);
                json.put("authority", cardInfo.authority);

                jsonResult = json.toString();
                if (jsonResult == null || jsonResult.length() < 2) {
                    if (callbackHandler != null) {
                        callbackHandler.sendEmptyMessage(0x55D4A89);
                    }
                } else {
                    if (callbackHandler != null) {
                        callbackHandler.sendEmptyMessage(0x1C9C383);
                    }
                    return jsonResult;
                }
            } catch (JSONException e) {
                SenterLog.error("test", e.toString());
            }
            SenterLog.error("SENTER.STAGE_LOG", jsonResult);
            return "4";
        } else {
            return String.format("%d", stateCode);
        }
    }

    // ---------------------------------------------------------------
    // 初始化
    // ---------------------------------------------------------------

    /**
     * HandlerThread 启动后回调 — 创建本线程的消息处理器
     */
    @Override
    protected final void onLooperPrepared() {
        super.onLooperPrepared();
        uiHandler = new CardReadHandler(this, getLooper());
    }
}
