/*
 * Drives a USB OTG identity-card reader and hands each decoded card to the registered listeners.
 * waitForRead starts a worker thread that first identifies the reader. For most accounts it reads
 * the serial number; for one access account it checks the device and does a TCP handshake that
 * sets a key. The worker then calls readCardWithRetry, which walks a list of servers and runs one
 * ReaderTransThread per attempt through runReader until an attempt succeeds or the retries run
 * out. decodeIdCard turns a received packet into an IdentityCardZ, decrypting it when required.
 * Command methods such as readCardData, readBattery and readVersionInfo send one packet through
 * the shared ReaderDriver after checkReady confirms it is in state 3.
 */
package com.dorroro.bluetooth2;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.util.Base64;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.renletro.bluetooth.Reader;
import com.renletro.icardreader.model.IdentityCardZ;
import com.branono.reader.GuidManager;
import com.renletro.reader.ManagerInfo;
import com.renletro.reader.ReaderManagerService;
import com.renletro.reader.ReaderServerInfo;
import com.dorroro.util5.HexUtil;
import com.dorroro.codec3.IdCardReader2;
import com.dorroro.card6.TextDecoder;
import com.dorroro.packet3.Packet;
import com.renletro.crypto.Decryptor;
import com.dorroro.framing.ReaderConfig;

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
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one ReaderDriver for its whole life; the read path and the single-command methods all use
 * that same driver instance.
 */
public class OtgReader2 {

    /**
     * Of these command bytes only CMD_S (0xF4) is used here: readBattery sends it, and
     * decodeIdCard always decrypts packets of that type.
     */
    public static final byte CMD_D = (byte) 0x92;
    public static final byte CMD_E = (byte) 0x90;
    public static final byte CMD_F = (byte) 0x91;
    public static final byte CMD_G = (byte) 0xA0;
    public static final byte CMD_H = (byte) 0xA1;
    public static final byte CMD_I = (byte) 0xA2;
    public static final byte CMD_J = (byte) 0xA3;
    public static final byte CMD_K = (byte) 0xA4;
    public static final byte CMD_L = (byte) 0xA5;
    public static final byte CMD_M = (byte) 0xA6;
    public static final byte CMD_N = (byte) 0xA7;
    public static final byte CMD_O = (byte) 0xF0;
    public static final byte CMD_P = (byte) 0xF1;
    public static final byte CMD_Q = (byte) 0xF2;
    public static final byte CMD_R = (byte) 0xF3;
    public static final byte CMD_S = (byte) 0xF4;

    public static final int MODE_ONE = 0x01;
    public static final int MODE_TWO = 0x02;
    public static final int MODE_THREE = 0x03;
    /**
     * initManager reports STATE_STOPPED and then STATE_PENDING; STATE_PENDING has the same value
     * (4) as STATE_BUSY.
     */
    public static final int STATE_STOPPED = 0x00;
    private static final String TAG = "OTGReaderDrvier";
    private static final int FLAG_TRUE = 1;
    private static final int FLAG_FALSE = 0;
    public static final int STATE_IDLE = 0x01;
    public static final int STATE_OPEN = 0x02;
    public static final int STATE_READY = 0x03;
    public static final int STATE_BUSY = 0x04;
    public static final int STATE_WAIT = 0x05;
    public static final int CODE_6 = 0x06;
    public static final int CODE_7 = 0x07;
    public static final int CODE_8 = 0x08;
    public static final int STATE_PENDING = 0x04;
    public static final int CODE_10 = 0x0A;
    public static final int CODE_11 = 0x0B;
    public static final int CODE_12 = 0x0C;
    public static final int CODE_13 = 0x0D;
    public static final int CODE_14 = 0x0E;
    public static final int CODE_15 = 0x0F;
    public static final int CODE_16 = 0x10;
    /**
     * Result codes of the read path: readCardWithRetry treats 0 as success and returns positive
     * values unchanged. It also returns ERR_NO_MANAGER and ERR_INTERRUPTED at once, and ERR_AUTH
     * at once only on the first attempt.
     */
    public static final int ERR_FAIL = -1;
    public static final int ERR_CONNECT = -2;
    public static final int ERR_TIMEOUT = -3;
    public static final int ERR_IO = -4;
    public static final int ERR_STOPPED = -5;
    public static final int ERR_CANCELLED = -6;
    public static final int ERR_ABORT = -7;
    public static final int ERR_AUTH = -8;
    public static final int ERR_BUSY = -9;
    public static final int ERR_NO_MANAGER = -10;
    public static final int ERR_INTERRUPTED = -11;
    public static final int ERR_UNKNOWN = -12;
    ReaderManagerService managerService;
    /**
     * Copied from the last ReaderTransThread's getDeadline in runReader, reset to -1 by
     * waitForRead and reported through onNetDelayChange after every read.
     */
    long netDelay;
    private List serverList;
    private ProgressListener connectionListener;
    /**
     * Hex text stored on the card object by the binary branch of decodeIdCard; waitForRead clears
     * it before each read.
     */
    String rawCardData;
    private ReaderDriver driver = null;
    /**
     * Monitor that runReader waits on while a ReaderTransThread carries out one attempt.
     */
    Object readLock = new Object();
    /**
     * readCardWithRetry waits on this monitor only while managerService is still null.
     */
    private Object managerLock = new Object();
    public String cardText = "";
    /**
     * Result of the latest attempt; it is also what readCardWithRetry returns after the server
     * sweep and the preferred-server pass.
     */
    int readResult = ERR_ABORT;
    /**
     * Set by waitForRead from isSupportedDevice; when true, runReader ends each attempt with an
     * empty exchange instead of driver.finish().
     */
    boolean isSunriseDevice = false;
    Reader reader = new Reader();
    IdImageListener idCardListener;
    StateListener stateListener;
    private RetryPolicy retryPolicy;
    ManagerInfo managerInfo;
    private Context context;
    /**
     * Decoded once from managerInfo.key() in the constructor and used by decodeIdCard whenever it
     * decrypts.
     */
    private byte[] keyBytes;

    /**
     * managerInfo must be non-null because its key is decoded here. initManager runs during
     * construction, so the state listener hears STATE_STOPPED and then STATE_PENDING before the
     * constructor returns.
     */
    public OtgReader2(Context context, IdImageListener idCardListener, StateListener stateListener, RetryPolicy retryPolicy, ManagerInfo managerInfo) {
        this.idCardListener = idCardListener;
        this.stateListener = stateListener;
        this.retryPolicy = retryPolicy;
        this.managerInfo = managerInfo;
        this.context = context;
        driver = new ReaderDriver(context);
        initManager();
        keyBytes = HexUtil.fromHex(managerInfo.key());
    }

    /**
     * Runs one read attempt on a fresh ReaderTransThread and blocks on readLock until woken.
     * Returns -1 when there is no driver, otherwise the thread's status, and leaves the thread's
     * deadline value in netDelay.
     */
    private int runReader(ConnectionAttempt attempt) {
        if (driver == null) {
            return -1;
        } else {
            ReaderTransThread readerTransThread = new ReaderTransThread(this, driver, attempt);
            try {
                synchronized (readLock) {
                    // started inside the lock, so that its notify can't come before this wait
                    readerTransThread.start();
                    readLock.wait();
                }
            } catch (InterruptedException e) {
                ThrowableExtension.printStackTrace(e);
            } finally {
                // Runs even after an interrupted wait, so the transfer thread is stopped and the
                // driver wound down before readCardWithRetry starts its next attempt.
                readerTransThread.interrupt();
                if (!isSunriseDevice) {
                    driver.finish();
                } else {
                    driver.exchange(new byte[]{});
                }
            }
            netDelay = readerTransThread.getDeadline();
            return readerTransThread.getStatus();
        }
    }

    /**
     * Builds an IdentityCardZ from a reply packet, decrypted or not, and passes it to
     * idCardListener. One access account carries JSON; every other account carries a fixed binary
     * layout with a text block, a photo and an optional physical number.
     */
    void decodeIdCard(Packet packet) {
        byte[] deal = null;
        // Packets of type CMD_S are always decrypted. Other types are decrypted only when the
        // manager authorises and holds a non-empty key; otherwise the body is used as it is.
        if (packet.getType() == CMD_S) {
            Decryptor cryptoUtils = new Decryptor();
            deal = cryptoUtils.decrypt(packet.getBody(), keyBytes);
        } else if (managerInfo.authorise() && managerInfo.key() != null && !managerInfo.key().equals("")) {
            Decryptor cryptoUtils = new Decryptor();
            deal = cryptoUtils.decrypt(packet.getBody(), keyBytes);
        } else deal = packet.getBody();
        IdentityCardZ idCardZ = new IdentityCardZ();
        if (managerInfo.accessAccount().equals("china_mobile")) {
            // The 256 bytes from offset 3 are kept as originalBytes even in the JSON branch, so
            // the body needs at least 259 bytes or arraycopy throws before the JSON is parsed.
            byte[] idCardContentData = new byte[256];
            System.arraycopy(deal, 3, idCardContentData, 0, 256);
            try {
                String byteStr = new String(deal, "UTF-8");
                JSONObject jsonObject = new JSONObject(byteStr);
                idCardZ.originalString = TextDecoder.decodeBytes(deal);
                idCardZ.originalBytes = idCardContentData;
                idCardZ.name = jsonObject.getString("name");
                idCardZ.address = jsonObject.getString("address");
                idCardZ.authority = jsonObject.getString("authority");
                idCardZ.birth = jsonObject.getString("birth");
                idCardZ.birthPrim = idCardZ.formatBirth(jsonObject.getString("birth"));
                idCardZ.cardNo = jsonObject.getString("cardNo");
                idCardZ.ethnicity = jsonObject.getString("ethnicity");
                idCardZ.period = jsonObject.getString("period");
                // The period is split on "-". Without a dash, strings[1] throws
                // ArrayIndexOutOfBoundsException, which the catch below does not cover.
                String[] strings = idCardZ.period.split("-");
                idCardZ.periodStart = strings[0];
                idCardZ.periodEnd = strings[1];
                idCardZ.periodPrim = idCardZ.formatPeriod(strings[0], strings[1]);
                idCardZ.sex = jsonObject.getString("");
                // period and birth are overwritten with their formatted forms; the raw period
                // parts remain in periodStart and periodEnd.
                idCardZ.period = idCardZ.periodPrim;
                idCardZ.birth = idCardZ.birthPrim;
                idCardZ.sex = idCardZ.sex.equals("1") ? "" : "";
                idCardZ.avatar = Base64.decode(jsonObject.getString("picture"), Base64.DEFAULT);
                idCardZ.dn = jsonObject.getString("");
                idCardZ.UUID = jsonObject.getString("UUID");
                idCardZ.nfcSignature = jsonObject.getString("nfcSignature");
                idCardZ.timeTag = jsonObject.getString("timeTag");
            } catch (JSONException | UnsupportedEncodingException e) {
                ThrowableExtension.printStackTrace(e);
            }
        } else {
            // Binary layout: bytes 3 to 258 hold the 256-byte text block, bytes 260 and 261 hold
            // the photo length, and the photo starts at byte 262.
            idCardZ.originalStringNotDecode = rawCardData;
            idCardZ.originalBytesNotDecode = HexUtil.fromHex(rawCardData);
            byte[] bytes = new byte[256];
            System.arraycopy(deal, 3, bytes, 0, 256);
            // The two-character value extracted at offset 248 of the text block chooses between
            // extractFPRIDInfo, which fills the English-name, nationality and issue/expiry fields,
            // and IdCardReader2.parseIdInfo.
            String s = IdentityCardZ.extract(bytes, 248, 2);
            if (s != null && s.equals("")) {
                Map mapFPR = IdentityCardZ.extractFPRIDInfo(bytes, null);
                idCardZ.originalString = TextDecoder.decodeBytes(deal);
                idCardZ.originalBytes = bytes;
                idCardZ.idType = "";
                idCardZ.chineseName = (String) mapFPR.get("ID_CHINESE_NAME");
                idCardZ.englishName = (String) mapFPR.get("ID_NAME");
                idCardZ.authorityCode = (String) mapFPR.get("ID_ASSIGN_ORG");
                idCardZ.birth = (String) mapFPR.get("ID_BIRTHDAY");
                idCardZ.birthPrim = idCardZ.formatBirth((String) mapFPR.get("ID_BIRTHDAY"));
                idCardZ.cardNo = (String) mapFPR.get("ID_NUMBER");
                idCardZ.nationality = (String) mapFPR.get("ID_NATION_NAME");
                idCardZ.sex = (String) mapFPR.get("ID_GENDER_NAME");
                idCardZ.issuanceDate = (String) mapFPR.get("ID_VALID_FROM");
                idCardZ.expiryDate = (String) mapFPR.get("ID_VALID_TO");
            } else {
                Map parseIdInfo = IdCardReader2.parseIdInfo(bytes, null);
                idCardZ.originalString = TextDecoder.decodeBytes(deal);
                idCardZ.originalBytes = bytes;
                idCardZ.name = (String) parseIdInfo.get("ID_NAME");
                idCardZ.address = (String) parseIdInfo.get("ID_ADDRESS");
                idCardZ.authority = (String) parseIdInfo.get("ID_ASSIGN_ORG");
                idCardZ.birth = (String) parseIdInfo.get("ID_BIRTHDAY");
                idCardZ.birthPrim = idCardZ.formatBirth((String) parseIdInfo.get("ID_BIRTHDAY"));
                idCardZ.cardNo = (String) parseIdInfo.get("ID_NUMBER");
                idCardZ.ethnicity = (String) parseIdInfo.get("ID_NATION_NAME");
                // The period is stored three ways: joined as "from-to", formatted in periodPrim,
                // and as separate start and end parts.
                idCardZ.period = (String) parseIdInfo.get("ID_VALID_FROM") + "-" + (String) parseIdInfo.get("ID_VALID_TO");
                DebugLog.log(idCardZ.period);
                idCardZ.periodPrim = idCardZ.formatPeriod((String) parseIdInfo.get("ID_VALID_FROM"), (String) parseIdInfo.get("ID_VALID_TO"));
                idCardZ.sex = (String) parseIdInfo.get("ID_GENDER_NAME");
                idCardZ.periodStart = (String) parseIdInfo.get("ID_VALID_FROM");
                idCardZ.periodEnd = (String) parseIdInfo.get("ID_VALID_TO");
            }
            idCardZ.UUID = managerInfo.getSerialNumber();
            idCardZ.timeTag = ReaderUtil.INSTANCE.getCurrentTimeString();
            // The length is read low byte first: deal[260]=0x00 and deal[261]=0x04 give 0 + (4 <<
            // 8) = 1024 photo bytes, copied from offset 262.
            int photoLength = ((deal[260] & 0xFF) + ((deal[261] & 0xFF) << 8));
            Log.d(TAG, "len: " + photoLength);
            byte[] photoBytes = new byte[photoLength];
            System.arraycopy(deal, (262), photoBytes, 0, photoBytes.length);
            idCardZ.avatar = photoBytes;
            // The 16-byte physical number starts 3 bytes past the photo and is read only when the
            // body extends beyond that point. With a 1024-byte photo it starts at 262 + 1024 + 3 =
            // 1289.
            if (deal.length > (262 + photoLength + 0x03)) {
                byte[] physicalNumberBytes = new byte[16];
                System.arraycopy(deal, (262 + photoLength + 0x03), physicalNumberBytes, 0, physicalNumberBytes.length);
                idCardZ.dn = com.dorroro.util5.HexUtil.toSpacedHex(physicalNumberBytes, 0, 0, 16);
                System.out.println(idCardZ.dn);
            }
        }
        // Listeners receive the text block first, then the photo, then the whole object.
        if (idCardListener != null) {
            idCardListener.idInfoText(idCardZ.originalBytes);
            idCardListener.idImage(idCardZ.avatar);
            DebugLog.log("idImageLen" + ":" + idCardZ.avatar.length);
            idCardListener.idInfo(idCardZ);
        }
    }

    /**
     * Sends the handshake over a fresh TCP connection and reads one framed reply. Returns the
     * reply body, or null on any socket or IO failure.
     */
    final byte[] sendTcpRequest(byte[] handshakeData, String ipAddress, int port) {
        byte[] body = null;
        Socket socket = null;
        DataOutputStream dataOutputStream = null;
        DataInputStream dataInputStream = null;
        try {
            // Uses 64-byte buffers, no Nagle delay, a 7000 ms read timeout (0x1B58) and a 4000 ms
            // connect timeout (0xFA0).
            socket = new Socket();
            socket.setTrafficClass(0x12);  //低延时
            socket.setReceiveBufferSize(64);
            socket.setSendBufferSize(64);
            socket.setTcpNoDelay(true);
            socket.setSoTimeout(0x1B58);
            socket.bind(null);
            socket.connect(new InetSocketAddress(ipAddress, port), 0xFA0);
            Log.e("", "" + ipAddress + ":" + port);
            dataOutputStream = new DataOutputStream(socket.getOutputStream());
            dataOutputStream.write(handshakeData, 0, handshakeData.length);
            dataOutputStream.flush();
            dataInputStream = new DataInputStream(socket.getInputStream());
            if (dataInputStream == null) {
                throw new IOException("\u65e0\u6cd5\u83b7\u53d6\u8f93\u5165\u6d41");
            }
            // Reply frame: 2 header bytes, 2 length bytes, a type byte, a status byte,
            // packetLength - 2 body bytes and a final check byte. A packetLength of 10 therefore
            // means an 8-byte body.
            byte[] head = new byte[(0x02)];
            byte[] lengthBytes = new byte[(0x02)];
            dataInputStream.readFully(head);
            dataInputStream.readFully(lengthBytes);
            int packetLength = com.dorroro.util5.ByteReader.readLength(false, 0, 0x02, lengthBytes);
            // Rejecting lengths below 2 keeps the body array size non-negative.
            if (packetLength < 0x02 || packetLength > 0xFFFF) {
                throw new IOException("invalid packet length: " + packetLength);
            }
            byte cmdType = dataInputStream.readByte();
            byte statusByte = dataInputStream.readByte();
            byte[] dataBuffer = new byte[(packetLength - 0x02)];
            dataInputStream.readFully(dataBuffer);
            byte checkByte = dataInputStream.readByte();
            // Only the body is returned; the header, status and check byte are set on the Packet
            // but not verified.
            body = new Packet().setType(cmdType).setSubType(statusByte).setHeader(head).setChecksum(checkByte).setBody(dataBuffer).getBody();
        } catch (SocketException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            // The streams and socket are closed whether or not the read succeeded; a failure while
            // closing is only printed.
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
        return body;
    }

    /**
     * Formats the current time in the default locale; readDeviceNameSetup appends the result to
     * its payload.
     */
    public static String currentTimestamp() {
        return new SimpleDateFormat("", Locale.getDefault()).format(new Date());
    }

    /**
     * Binds the shared ReaderManagerService to managerInfo, so later server lookups and the saved
     * server index go through this service.
     */
    private void initManager() {
        managerService = ReaderManagerService.getManager().setManagerInfo(managerInfo);
        if (stateListener != null) {
            stateListener.stateChanged(STATE_STOPPED);
            stateListener.stateChanged(STATE_PENDING);
        }
    }

    /**
     * Requires driver state 3, the value of STATE_READY. Otherwise it logs the current state (or a
     * missing driver) and throws IOException, so command methods never send on a reader that isn't
     * ready.
     */
    private void checkReady() throws IOException {
        if (driver == null || driver.getState() != 3) {
            DebugLog.log(driver != null ? "reader state: " + driver.getState() : "reader null");
            throw new IOException("");
        }
    }

    /**
     * Runs the read against a list of servers. Configured servers come first, then the service's
     * servers. Each server gets retryCount consecutive attempts, starting from the saved index and
     * stopping after the server just before it. If all fail, each preferred server is tried once.
     */
    final int readCardWithRetry() {
        // A fresh GUID for each read also becomes the sign random value in managerInfo.
        GuidManager.getInstance().generateGuid();
        String current_id = GuidManager.getInstance().getGuid();
        DebugLog.log("OTG\u6b63\u5728\u8bfb\u53d6,\u6d41\u6c34\u53f7:" + current_id);
        running = true;
        managerInfo.setSignRandom(current_id);
        boolean dontRetry = true;
        ConnectionAttempt attempt = new ConnectionAttempt(stateListener);
        try {
            List<ReaderServerInfo> list = new ArrayList<ReaderServerInfo>();
            synchronized (managerLock) {
                if (managerService == null)
                    managerLock.wait();
            }
            if (managerService != null) {
                if (managerService == null) {
                    return ERR_NO_MANAGER;
                } else {
                    // The saved index is reset to 0 whenever any configured server exists, so in
                    // that case the sweep below starts at the head of the list.
                    for (int i = 0; i < managerInfo.theSetServer().size(); i++) {
                        list.add(managerInfo.theSetServer().get(i));
                        managerService.saveServerIndex(0);
                    }
                    // With no host set, the service's servers are required. With a host set, they
                    // are optional additions. In both cases an empty combined list returns
                    // ERR_NO_MANAGER.
                    if (managerService.getManagerInfo().host() == null || managerService.getManagerInfo().host().equals("")) {
                        list.addAll(new ArrayList<ReaderServerInfo>(managerService.servers()));
                        if (list == null || list.size() == 0)
                            return ERR_NO_MANAGER;
                    } else {
                        if (managerService.servers() == null || managerService.servers().size() == 0) ;
                        else list.addAll(new ArrayList<ReaderServerInfo>(managerService.servers()));
                        if (list == null || list.size() == 0)
                            return ERR_NO_MANAGER;
                    }
                    // lastIdx is the index just before the start, wrapping around: a start of 1
                    // gives lastIdx 0, and a start of 0 with 3 servers gives lastIdx 2.
                    int currentIdx = managerService.getServerIndex();
                    int lastIdx = currentIdx > 0 ? (currentIdx - 1) : (list.size() - 1);
                    int attempts = 0;
                    int activeAttempts = 0;
                    // Trace with 3 servers, start 1, and every attempt failing with the policy
                    // allowing retries: servers 1, 1, 2, 2, 0, 0 are tried, then currentIdx equals
                    // lastIdx and the loop breaks.
                    do {
                        if (!running) {
                            readResult = ERR_STOPPED;
                            break;
                        } else {
                            if (attempts == 0) {
                                ReaderServerInfo readerServerInfo = currentIdx < list.size() ? list.get(currentIdx) : list.get(0);
                                attempt.setServer(readerServerInfo);
                            } else if ((activeAttempts) >= retryCount) {
                                if (currentIdx == lastIdx) {
                                    break;
                                }
                                int nextIdx = currentIdx + 1;
                                if (nextIdx >= list.size()) {
                                    nextIdx = 0;
                                }
                                DebugLog.log("" + attempt.getServer() + "] \u5df2\u7ecf\u8fde\u7eed 2 \u6b21\u5931\u8d25\uff0c\u5207\u6362\u5230\u4e0b\u4e00\u4e2a\u670d\u52a1\u5668");
                                Log.d(TAG, "" + attempt.getServer() + "] \u5df2\u7ecf\u8fde\u7eed 2 \u6b21\u5931\u8d25\uff0c\u5207\u6362\u5230\u4e0b\u4e00\u4e2a\u670d\u52a1\u5668");
                                ReaderServerInfo readerServerInfo = list.get(nextIdx % list.size());
                                attempt.setServer(readerServerInfo);
                                activeAttempts = 0;
                                currentIdx = nextIdx;
                            }
                            try {
                                // Waits 50 ms (0x32) before every attempt; an interrupt only cuts
                                // the pause short.
                                Thread.sleep(0x32);
                            } catch (InterruptedException e) {
                            }
                            DebugLog.log(attempt.getServer() + "" + "");
                            attempts++;
                            DebugLog.log(attempts + "");
                            if (connectionListener != null) {
                                // Reports host, port and the 1-based attempt number on the current
                                // server.
                                connectionListener.onProgress(attempt.getServer().host(), attempt.getServer().port(), activeAttempts + 0x01);
                            }
                            int result = runReader(attempt);
                            readResult = result;
                            attempt.release();
                            activeAttempts++;
                            // dontRetry stays true only until the first retry is approved, so
                            // ERR_AUTH ends the read only on the first attempt; later it counts as
                            // an ordinary failure.
                            if (dontRetry && result == ERR_AUTH) {
                                return result;
                            }
                            if (result != ERR_NO_MANAGER && result != ERR_INTERRUPTED) {
                                if (result > 0) {
                                    return result;
                                }
                                // On success the current index is saved, so a later read without
                                // configured servers starts from this server.
                                if (result == 0) {
                                    managerService.saveServerIndex(currentIdx);
                                    return result;
                                }
                                // The policy is asked with attempts + 1, the number of the attempt
                                // about to be made; a null policy ends the sweep after the first
                                // ordinary failure.
                                if (retryPolicy == null || !retryPolicy.tryAgain(attempts + 0x01)) {
                                    break;
                                }
                                dontRetry = false;
                            } else {
                                return result;
                            }
                        }
                    } while (true);
                    // Runs only when a host is configured and the access account differs from one
                    // particular value. Each preferred server gets one attempt, stopping at the
                    // first result of 0.
                    if (!managerInfo.accessAccount().equals("china_telecom") && managerService.getManagerInfo().host() != null && !managerService.getManagerInfo().host().equals("")) {
                        List<ReaderServerInfo> preferServers = new ArrayList<ReaderServerInfo>(managerService.getManagerInfo().preferServers());
                        for (int i = 0; i < preferServers.size(); i++) {
                            attempt.setServer(preferServers.get(i));
                            if (connectionListener != null) {
                                connectionListener.onProgress(attempt.getServer().host(), attempt.getServer().port(), 0x01);
                            }
                            readResult = runReader(attempt);
                            if (readResult == 0x00) {
                                break;
                            }
                        }
                    }
                    return readResult;
                }
            } else {
                return ERR_NO_MANAGER;
            }
        } catch (InterruptedException e) {
            Log.e(TAG, "", e);
            DebugLog.log(e.getMessage());
            return ERR_NO_MANAGER;
        } finally {
            // Releases the attempt on every exit path, including early returns; it is also
            // released after each attempt inside the loop.
            attempt.release();
        }
    }

    /**
     * Checked before each attempt, and the loop stops with ERR_STOPPED when it is false;
     * readCardWithRetry sets it back to true at the start of every read.
     */
    boolean running = true;

    /**
     * Fills ReaderConfig with fixed header values, the reader serial, a device identifier and a
     * payload. Any exception is printed and swallowed, leaving whatever was already set in place.
     */
    private void readDeviceNameSetup() {

        try {

            ReaderConfig.setVersion((byte) 0x01);
            ReaderConfig.setMode((byte) 0x01);
            ReaderConfig.setFlags((byte) 0x00);
            ReaderConfig.setCount((byte) 0x03);
            ReaderConfig.setChannel((byte) 0x06);

            String deviceId = readSerialNo();
            String timestamp = ReaderUtil.getDeviceIdentifier(context);
            ReaderConfig.setDeviceId(HexUtil.fromHex(deviceId));
            // An odd-length identifier gets a trailing "0" so it converts into whole bytes; "ABC"
            // becomes "ABC0", which is two bytes.
            ReaderConfig.setTimestamp(HexUtil.fromHex((timestamp.length() % 2 != 0) ? (timestamp + "0") : timestamp));

            // The payload is "06", then the serial text, then the formatted current time, all
            // decoded as hex.
            String payload = "06" + deviceId + currentTimestamp();
            ReaderConfig.setPayload(HexUtil.fromHex(payload));
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

    }

    /**
     * getReaderInfo sends these hex commands in order, one for each reported field.
     */
    private String[] authCodes = {"", "", "", "", ""};
    /**
     * Number of consecutive attempts a server gets in readCardWithRetry before the sweep moves to
     * the next one.
     */
    public int retryCount = 2;
    public long startTime = 0L;
    public long endTime = 0L;

    /**
     * Starts the read on a worker thread and waits up to time milliseconds for it. Returns the
     * worker's result, ERR_STOPPED if it hasn't finished in time, or ERR_ABORT if this thread is
     * interrupted.
     */
    public int waitForRead(long time) throws IOException {
        cardText = "";
        final Object syncObj = new Object();
        // The array lets the anonymous thread hand back its result. Slot 0 starts at ERR_STOPPED,
        // so a timed-out wait returns that value while the worker keeps running.
        final int[] result = {ERR_STOPPED, 0};
        synchronized (syncObj) {
            netDelay = -1;
            // The worker starts while syncObj is held, and its notify block can't enter until the
            // wait below releases the monitor, so the wake-up can't be lost.
            new Thread() {
                public void run() {
                    rawCardData = "";
                    // For any other account, or none, the reader serial is read and stored; a
                    // failed read stores an empty serial. Otherwise the device check runs, and a
                    // supported device exchanges the handshake with the first configured server to
                    // obtain its key.
                    if (managerInfo.accessAccount() == null || !managerInfo.accessAccount().equals("china_telecom")) {
                        String readerSerial = "";
                        try {
                            readerSerial = readReaderSn();
                        } catch (IOException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                        managerInfo.setReaderSN(readerSerial);
                        managerInfo.deviceSn(readerSerial);
                    } else {
                        isSunriseDevice = isSupportedDevice();
                        if (isSunriseDevice) {
                            DebugLog.log("");
                            byte[] handshakeData = readHandshake();
                            if (handshakeData != null && handshakeData.length > 0) {
                                ReaderServerInfo serverInfo = managerInfo.theSetServer().get(0);
                                byte[] respData = sendTcpRequest(handshakeData, serverInfo.host(), serverInfo.port());
                                // When the TCP exchange fails, sendTcpRequest returns null and
                                // that null is passed on as the key.
                                setKey(respData);
                            }
                        } else {
                            DebugLog.log("");
                        }
                    }
                    result[0] = readCardWithRetry();
                    // idCardListener must be non-null at this point; netDelay is reported whether
                    // or not the read succeeded.
                    idCardListener.onNetDelayChange(netDelay);
                    try {
                        synchronized (syncObj) {
                            syncObj.notify();
                        }
                    } catch (Exception e) {
                    }
                }
            }.start();
            try {
                // Per Object.wait, a time of 0 waits until notified.
                syncObj.wait(time);
            } catch (InterruptedException e) {
                result[0] = ERR_ABORT;
                ThrowableExtension.printStackTrace(e);
            }
        }
        return result[0];
    }

    /**
     * Adds host and port as a preferred server, which readCardWithRetry tries after its sweep
     * fails, then runs a read with a 60000 ms wait.
     */
    public int setPreferServer(String host, int port) throws IOException {
        ReaderServerInfo readerServerInfo = new ReaderServerInfo().name("").host(host).port(port);
        managerInfo.preferServer(readerServerInfo);
        return waitForRead(60000);
    }

    /**
     * Unregisters the service's receiver and closes the driver; the driver field stays set
     * afterwards.
     */
    public void release() {
        managerService.unRegisterReceiver();
        driver.close();
    }

    public void setConnectionListener(ProgressListener progressListener) {
        connectionListener = progressListener;
    }

    /**
     * Passes the list to the service, whose servers() readCardWithRetry adds after the configured
     * servers.
     */
    public void setServers(List list) {
        managerService.setServers(list);
    }

    /**
     * Sends the APDU in a type 0x12 packet. A reply with sub-type 0 returns its body; no reply or
     * any other sub-type throws IOException.
     */
    public byte[] transmitCard(byte[] apdu) throws IOException {
        checkReady();
        Packet packet = driver.send((new Packet()).setType((byte) 0x12).setSubType((byte) 0x00).setBody(apdu));
        if (packet == null || packet.getSubType() != (byte) 0x00) {
            throw new IOException("TransmitCard\u5931\u8d25");
        } else {
            return packet.getBody();
        }
    }

    /**
     * Sends command 0x28 and needs at least 10 reply bytes. They are copied into positions 6 to 15
     * of a 16-byte array, leaving the first 6 bytes zero, and returned as spaced hex.
     */
    public String readSerialNo() throws IOException {
        checkReady();
        Packet packet = driver.send((new Packet()).setType((byte) 0x28).setSubType((byte) 0x00).setChecksum((byte) 0x28));
        if (packet == null) {
            return null;
        } else {
            byte[] body = packet.getBody();
            byte[] result = new byte[16];
            System.arraycopy(body, 0, result, 6, 10);
            return HexUtil.toSpacedHex(result, 0, 0, result.length);
        }
    }

    public void setServerList(List list) {
        serverList = list;
    }

    /**
     * readHandshake sets it to bytes 4 to 7 of the reader's reply, read as text.
     */
    String deviceId = "";

    /**
     * waitForRead passes the body of the TCP handshake reply here.
     */
    public void setKey(byte[] bytes) {
        reader.setKey(bytes);
    }

    /**
     * Sends command 0x26. The reply body is decoded with the platform default charset, a null body
     * gives an empty string, and no reply gives null.
     */
    public String readDeviceName() throws IOException {
        checkReady();
        Packet packet = driver.send((new Packet()).setType((byte) 0x26).setSubType((byte) 0x00).setChecksum((byte) 0x26));
        if (packet == null) {
            return null;
        } else {
            byte[] body = packet.getBody();
            return body == null ? "" : new String(body);
        }
    }

    /**
     * Puts the driver in state 3 and returns 0 when it reports ready; otherwise it sets state 0
     * and returns ERR_FAIL.
     */
    public int resetReader() {
        if (driver.isReady()) {
            driver.setState(3);
            return 0;
        } else {
            driver.setState(0);
            return ERR_FAIL;
        }
    }

    /**
     * Sends command 0x11. A reply with sub-type 0 returns its body. Any other reply is logged as
     * hex before IOException is thrown, and no reply throws as well.
     */
    public byte[] readCardData() throws IOException {
        checkReady();
        Packet packet = driver.send((new Packet()).setType((byte) 0x11).setSubType((byte) 0x00).setChecksum((byte) 0x11));
        if (packet == null || packet.getSubType() != (byte) 0x00) {
            if (packet != null) {
                DebugLog.log("" + HexUtil.toSpacedHex(packet.toBytes(), 0, 0, packet.toBytes().length));
            }
            throw new IOException("");
        } else {
            return packet.getBody();
        }
    }

    /**
     * Sends command 0x13 and ignores the reply.
     */
    public void closeSession() throws IOException {
        checkReady();
        driver.send((new Packet()).setType((byte) 0x13).setSubType((byte) 0x00).setChecksum((byte) 0x13));
    }

    /**
     * Turns the text reply to command 0x28 into a decimal serial. Character 0 and character 4 are
     * kept, characters 1 to 3 and character 5 are hex converted to decimal, and the rest is hex
     * converted to decimal padded to 5 digits. "A7E1B2003F" becomes "A" + "2017" + "B" + "2" +
     * "00063" = "A2017B200063".
     */
    public String readReaderSn() throws IOException {
        checkReady();
        Packet packet = driver.send((new Packet()).setType((byte) 0x28).setSubType((byte) 0x00).setChecksum((byte) 0x28));
        if (packet == null) {
            return null;
        } else {
            byte[] body = packet.getBody();
            String sn = new String(body);
            StringBuffer snBuf = new StringBuffer("");
            snBuf.append(sn.charAt(0));
            String snContent = String.valueOf(Integer.parseInt(sn.substring(1, 4), 16));
            snBuf.append(snContent);
            snBuf.append(String.valueOf(sn.charAt(4)));
            String yearStr = String.valueOf(Integer.parseInt(String.valueOf(sn.charAt(5)), 16));
            snBuf.append(yearStr);
            String numStr = String.valueOf(Integer.parseInt(sn.substring(6, sn.length()), 16));
            // Padding only adds zeros: 63 becomes "00063", and values already 5 digits or longer
            // stay whole.
            while (numStr.length() < 5) {
                numStr = "0" + numStr;
            }
            snBuf.append(numStr);
            return snBuf.toString();
        }
    }

    /**
     * Returns true when the manufacturer can't be read or differs from one specific name. For that
     * manufacturer it reads and stores the serial and requires the 4 digits after its first
     * character to be 2017 or later.
     */
    public boolean isSupportedDevice() {
        String usbManufacturer = "";
        try {
            usbManufacturer = getUsbManufacturer();
        } catch (Throwable e) {
            Log.e(TAG, "unsupport downer than api 21");
            return true;
        }
        if (!"SUNRISE".equals(usbManufacturer)) {
            return true;
        }
        int snYear = 0;
        try {
            String readerSerial = readReaderSn();
            managerInfo.setReaderSN(readerSerial);
            managerInfo.deviceSn(readerSerial);
            String yearStr = readerSerial.substring(1, 5);
            snYear = Integer.parseInt(yearStr);
            Log.d(TAG, readerSerial + "\n" + snYear);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        // Serial "A2017B200063" gives substring(1, 5) = "2017" and so true; a failed serial read
        // leaves snYear at 0 and gives false.
        return snYear >= 2017;
    }

    /**
     * getManufacturerName exists from API 21 (Lollipop). Any error is printed and yields an empty
     * string, as does having no attached device.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public String getUsbManufacturer() {
        String result = "";
        try {
            UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
            HashMap<String, UsbDevice> deviceList = manager.getDeviceList();
            Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();
            // only the first attached device is checked
            if (deviceIterator.hasNext()) {
                UsbDevice device = deviceIterator.next();
                result = device.getManufacturerName();
            }
        } catch (Throwable e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    /**
     * Sends an empty exchange and needs a reply of at least 8 bytes. Bytes 4 to 7 become deviceId
     * and the body of a type 0x0B packet, whose bytes are returned; a shorter reply or none
     * returns null.
     */
    public byte[] readHandshake() {
        byte[] data = driver.exchange(new byte[]{});
        if (data != null && data.length >= 8) {
            byte[] deviceIdByte = new byte[4];
            System.arraycopy(data, 4, deviceIdByte, 0, deviceIdByte.length);
            deviceId = new String(deviceIdByte);
            Log.d(TAG, deviceId);
            Packet packet = new Packet().setType((byte) 0x0B).setBody(deviceIdByte).setChecksum((byte) 0x00);
            return packet.toBytes();
        }
        return null;
    }

    /**
     * Fills a map with placeholders, then sends each authCodes command and copies a fixed-length
     * field from offset 4 of its reply. The fields are 4, 7, 6, 24 and 8 bytes long.
     */
    public Map getReaderInfo() {
        Map map = new HashMap<String, String>();
        map.put("", "");
        map.put("factoryName", "");
        map.put("type", "");
        map.put("", "");
        map.put("creatTime", "");
        try {
            byte[] authInfo = new byte[4];

            // A reply longer than 4 bytes but shorter than 4 plus the field length makes arraycopy
            // throw. The catch then returns the map with every placeholder, because the real
            // values are put only at the end.
            byte[] data1 = driver.exchange(HexUtil.fromHex(authCodes[0]));
            if (data1 != null && data1.length > 4) {
                System.arraycopy(data1, 4, authInfo, 0, authInfo.length);
            }
            byte[] authInfo_WTF = new byte[7];
            byte[] data2 = driver.exchange(HexUtil.fromHex(authCodes[1]));
            if (data2 != null && data2.length > 4) {
                System.arraycopy(data2, 4, authInfo_WTF, 0, authInfo_WTF.length);
            }
            byte[] authDeviceType = new byte[6];
            byte[] data3 = driver.exchange(HexUtil.fromHex(authCodes[2]));
            if (data3 != null && data3.length > 4) {
                System.arraycopy(data3, 4, authDeviceType, 0, authDeviceType.length);
            }
            byte[] authDeviceId = new byte[24];
            byte[] data4 = driver.exchange(HexUtil.fromHex(authCodes[3]));
            if (data4 != null && data4.length > 4) {
                System.arraycopy(data4, 4, authDeviceId, 0, authDeviceId.length);
            }
            byte[] authTime = new byte[8];
            byte[] data5 = driver.exchange(HexUtil.fromHex(authCodes[4]));
            if (data5 != null && data5.length > 4) {
                System.arraycopy(data5, 4, authTime, 0, authTime.length);
            }
            // Fields are decoded with the platform default charset; a field whose reply was
            // missing stays all zero bytes.
            map.put("", new String(authDeviceId));
            map.put("factoryName", new String(authInfo));
            map.put("type", new String(authDeviceType));
            map.put("", new String(authInfo_WTF));
            map.put("creatTime", new String(authTime));

            return map;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return map;
    }

    /**
     * Sends CMD_S and reads a little-endian float from the start of the reply body, then scales
     * it. No reply, or a sub-type other than 0, is logged and throws IOException.
     */
    public double readBattery() throws IOException {
        checkReady();
        Packet packet = driver.send((new Packet()).setType(CMD_S).setChecksum(CMD_S));
        if (packet == null || packet.getSubType() != (byte) 0x00) {
            String message;
            if (packet != null) {
                Log.d(TAG, "" + HexUtil.toSpacedHex(packet.toBytes(), 0, 0, packet.toBytes().length));
                message = "" + HexUtil.toSpacedHex(packet.toBytes(), 0, 0, packet.toBytes().length);
            } else {
                Log.d(TAG, "\u7535\u91cf\u8fd4\u56de\u4e3a\u7a7a ");
                message = "\u7535\u91cf\u8fd4\u56de\u4e3a\u7a7a ";
            }
            DebugLog.log(message);
            throw new IOException("");
        } else {
            byte[] body = packet.getBody();
            double voltage = ReaderUtil.readFloatLE(body, 0x00);
            // The scale is linear: 3.4 gives 0.0, 4.05 gives 0.5 and 4.7 gives about 1.0. Nothing
            // is clamped, so readings outside that range give values below 0 or above 1.
            double res = (voltage - 3.4) / 1.3000000000000003;
            return res;
        }
    }

    /**
     * Sends command 0x2A and returns the reply body as spaced hex. A null body gives an empty
     * string and no reply gives null.
     */
    public String readVersionInfo() throws IOException {
        checkReady();
        String sdkRet = "";
        Packet packet = driver.send((new Packet()).setType((byte) 0x2A).setSubType((byte) 0x00));
        if (packet == null) {
            return null;
        } else {
            byte[] body = packet.getBody();
            if (body != null) {
                sdkRet = HexUtil.toSpacedHex(body, 0, 0, body.length);
            }
            Log.i(TAG, sdkRet);
            return sdkRet;
        }
    }

}
