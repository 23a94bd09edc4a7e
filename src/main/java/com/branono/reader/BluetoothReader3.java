/*
 * Drives one identity-card read over a Bluetooth reader and turns the reply into an IdentityCardZ
 * for the listener. connect installs a BluetoothReader2 transport. readWithTimeout then starts a
 * ReadThread, which calls readIdCard. readIdCard rotates through the configured servers and runs
 * each attempt through executeTask on a ReaderTransThread. processResponse decrypts a reply frame
 * when the key rules apply, then decodes it either as JSON or as a fixed binary layout. The
 * cancelled flag is shared: disconnect sets it, readWithTimeout and readIdCard clear it, and the
 * retry loop stops once it is set.
 */
package com.branono.reader;

import android.util.Base64;
import android.util.Log;

import com.branono.crypto.DebugLog;
import com.branono.icardreader.model.IdentityCardZ;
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
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class BluetoothReader3 {
    /**
     * Copied from BtReaderDriver.SERIAL_UUID at class load, so both classes use the same service
     * UUID.
     */
    static final UUID SPP_UUID;
    /**
     * Reader reply kept by fetchKey; once it is set, fetchKey and readReaderId reuse it instead of
     * querying the transport again.
     */
    public byte[] cachedData;
    /**
     * Set in initSession from the ReaderManager2 singleton; readIdCard waits on stateLock while it
     * is null, and reads the saved server index and extra servers from it.
     */
    ReaderManager2 sessionState;
    /**
     * Shared stop flag: disconnect sets it after its closing message so later calls send nothing,
     * and the retry loop in readIdCard stops while it is true.
     */
    boolean cancelled;
    private ProgressListener listener;
    /**
     * Hex text of the raw reply; ReadThread resets it to empty before each read, and the non-JSON
     * branch of processResponse copies it into the card's undecoded fields.
     */
    String hexData;
    public int maxRetries;
    private BluetoothReader2 transport;
    /**
     * executeTask waits on this monitor until the transfer thread notifies it.
     */
    Object waitLock;
    private Object stateLock;
    /**
     * Copied from the transfer thread's getDeadline after each attempt; readWithTimeout sets it to
     * -1 before a read, and ReadThread passes it to onNetDelayChange.
     */
    long netDelay;
    private String address;
    public String errorMessage;
    /**
     * Status of the latest attempt in readIdCard; starts at -7, the same value readWithTimeout
     * presets before a read.
     */
    private int result;
    /**
     * Chosen by fetchKey; decides whether disconnect sends an empty sendAndReceive or a ping.
     */
    boolean hasKey;
    DebugLog logger;
    String readerId;
    private String[] placeholders;
    /**
     * Failures in a row on one server before readIdCard moves to the next one.
     */
    public int maxFailures;
    public long timeout;
    public long startTime;
    IdentityListener callback;
    StateListener stateListener;
    private RetryPolicy retryPolicy;
    ReaderConfig2 config;
    /**
     * Decoded from the config's hex app key; processResponse reloads it from the config before
     * each decrypt.
     */
    private byte[] key;

    static {
        SPP_UUID = BtReaderDriver.SERIAL_UUID;
    }

    public BluetoothReader3(String address, IdentityListener idCardReaderListener, StateListener stateChangeListener, RetryPolicy retryPolicy, ReaderConfig2 readerConfig) {
        this.maxRetries = 3;
        this.transport = null;
        this.waitLock = new Object();
        this.stateLock = new Object();
        this.netDelay = 0;
        this.address = "";
        this.errorMessage = "";
        this.result = -7;
        this.hasKey = false;
        this.logger = new DebugLog();
        this.readerId = "";
        this.placeholders = new String[]{"", "", "", "", ""};
        this.maxFailures = 2;
        this.timeout = 0;
        this.startTime = 0;
        this.address = address;
        this.callback = idCardReaderListener;
        this.stateListener = stateChangeListener;
        this.retryPolicy = retryPolicy;
        this.config = readerConfig;
        // config and stateListener are assigned just above because initSession passes config to
        // ReaderManager2 and reports states 0 and 4 to the listener.
        initSession();
        this.key = HexUtil.hexToBytes(readerConfig.getAppKey());
    }

    /**
     * Runs one server attempt on a ReaderTransThread and returns that thread's status, or -1 when
     * connect has not yet created a transport. The thread is started while waitLock is held, so
     * its notify cannot arrive before wait releases the lock. wait has no timeout, so the call
     * blocks until that notify. Afterwards the thread is interrupted and its deadline is copied
     * into netDelay.
     */
    private int executeTask(ReaderConnection serviceConnection) {
        if (this.transport == null) {
            return -1;
        }
        ReaderTransThread readeReadThread = new ReaderTransThread(this, this.transport, serviceConnection);
        try {
            synchronized (this.waitLock) {
                readeReadThread.start();
                this.waitLock.wait();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (Throwable th) {
        }
        readeReadThread.interrupt();
        this.netDelay = readeReadThread.getDeadline();
        return readeReadThread.getStatus();
    }

	/**
	 * Sends data over a new TCP connection and reads one framed reply. Returns null on any socket
	 * or I/O failure, including a reply that ends early. Connecting may take up to 4000 ms, and
	 * each read times out after 7000 ms.
	 */
	final byte[] exchangeWithServer(byte[] data, String host, int port) {
        Socket socket = null;
        DataOutputStream dataOutputStream = null;
        DataInputStream dataInputStream = null;
        try {
            socket = new Socket();
            socket.setTrafficClass(18);
            socket.setReceiveBufferSize(64);
            socket.setSendBufferSize(64);
            socket.setTcpNoDelay(true);
            socket.setSoTimeout(7000);
            socket.bind(null);
            socket.connect(new InetSocketAddress(host, port), 4000);
            Log.e("", host + ":" + port);
            dataOutputStream = new DataOutputStream(socket.getOutputStream());
            dataOutputStream.write(data, 0, data.length);
            dataOutputStream.flush();
            dataInputStream = new DataInputStream(socket.getInputStream());
            if (dataInputStream == null) {
                throw new IOException("无法获取输入流");
            }

            // Reply layout: 2-byte header, 2-byte length, command byte, status byte, payload, one
            // checksum byte.
            byte[] head = new byte[2];
            dataInputStream.readFully(head);
            byte[] length = new byte[2];
            dataInputStream.readFully(length);
            // The length counts the command and status bytes plus the payload, so a value of 10
            // leaves an 8-byte payload; below 2 the payload size would be negative, hence the
            // check.
            int len = ByteUtil.readInt(false, 0, 2, length);
            if (len < 2) {
                throw new IOException("帧长度无效: " + len);
            }

            byte command = dataInputStream.readByte();
            byte status = dataInputStream.readByte();
            byte[] payload = new byte[len - 2];
            dataInputStream.readFully(payload);
            byte checksum = dataInputStream.readByte();

            // The parsed fields are rebuilt into a Frame, and what its getData yields is returned.
            byte[] frameData = new Frame().setCommand(command).setStatus(status).setHeader(head).setChecksum(checksum).setData(payload).getData();
            return frameData;
        } catch (SocketException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // closes the streams and the socket on every path
            try {
                if (dataOutputStream != null) {
                    dataOutputStream.close();
                }
                if (dataInputStream != null) {
                    dataInputStream.close();
                }
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Decodes a reply frame into an IdentityCardZ and hands it to the callback. The data is
     * decrypted with the config's app key when the command byte is -12, or when the config is
     * offline and the app key is non-empty; otherwise it is used as sent. A token of china_mobile
     * selects JSON decoding; any other token selects the binary layout.
     */
    void processResponse(Frame frame) {
        byte[] cardData;
        if (frame.getCommand() == -12) {
            this.key = HexUtil.hexToBytes(this.config.getAppKey());
            cardData = new CardCipher().decrypt(frame.getData(), this.key);
        } else if (this.config.isOffline() && this.config.getAppKey() != null && !this.config.getAppKey().equals("")) {
            this.key = HexUtil.hexToBytes(this.config.getAppKey());
            cardData = new CardCipher().decrypt(frame.getData(), this.key);
        } else {
            cardData = frame.getData();
        }
        IdentityCardZ identityCard = new IdentityCardZ();
        if (this.config.getToken().equals("china_mobile")) {
            try {
                // The whole payload is UTF-8 JSON; the raw text and bytes are kept on the card
                // alongside the parsed fields.
                String json = new String(cardData, "UTF-8");
                JSONObject jsonObject = new JSONObject(json);
                identityCard.originalString = json;
                identityCard.originalBytes = cardData;
                identityCard.name = jsonObject.getString("name");
                identityCard.address = jsonObject.getString("address");
                identityCard.authority = jsonObject.getString("authority");
                identityCard.birth = jsonObject.getString("birth");
                identityCard.birthPrim = identityCard.formatBirth(jsonObject.getString("birth"));
                identityCard.cardNo = jsonObject.getString("cardNo");
                identityCard.ethnicity = jsonObject.getString("ethnicity");
                identityCard.period = jsonObject.getString("period");
                // Validity is split on the dash, so a period A-B gives start A and end B, which
                // formatPeriod then formats.
                String[] split = identityCard.period.split("-");
                identityCard.periodStart = split[0];
                identityCard.periodEnd = split[1];
                identityCard.periodPrim = identityCard.formatPeriod(identityCard.periodStart, identityCard.periodEnd);

                identityCard.sex = jsonObject.getString("");
                // The formatted period and birth replace the parsed strings; the unformatted text
                // stays only in originalString.
                identityCard.period = identityCard.periodPrim;
                identityCard.birth = identityCard.birthPrim;
                identityCard.sex = identityCard.sex.equals("1") ? "" : "";

                // The photo arrives as a Base64 string in the picture field.
                identityCard.avatar = Base64.decode(jsonObject.getString("picture"), Base64.DEFAULT);
                identityCard.dn = jsonObject.getString("");
                identityCard.UUID = jsonObject.getString("UUID");
                identityCard.nfcSignature = jsonObject.getString("nfcSignature");
                identityCard.timeTag = jsonObject.getString("timeTag");
            } catch (JSONException | UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            Map extractGATIDInfo;
            // Binary layout: bytes 3 to 258 hold a 256-byte text block, bytes 260 and 261 hold the
            // photo length, the photo starts at 262, and a 16-byte value follows three bytes after
            // the photo.
            identityCard.originalStringNotDecode = this.hexData;
            identityCard.originalBytesNotDecode = HexUtil.hexToBytes(this.hexData);
            byte[] infoBytes = new byte[256];
            System.arraycopy(cardData, 3, infoBytes, 0, 256);
            // The value IdentityCardZ.extract returns for position 248 of the text block decides
            // which parser reads the block.
            String extract = IdentityCardZ.extract(infoBytes, 248, 2);
            if (extract != null && extract.equals("")) {
                extractGATIDInfo = IdentityCardZ.extractFPRIDInfo(infoBytes, null);
                identityCard.originalString = HexUtil.toHexString(cardData, 0, 0, cardData.length);
                identityCard.originalBytes = infoBytes;

                identityCard.idType = "";
                identityCard.chineseName = (String) extractGATIDInfo.get("ID_CHINESE_NAME");
                identityCard.englishName = (String) extractGATIDInfo.get("ID_NAME");
                identityCard.authorityCode = (String) extractGATIDInfo.get("ID_ASSIGN_ORG");
                identityCard.birth = (String) extractGATIDInfo.get("ID_BIRTHDAY");
                identityCard.birthPrim = identityCard.formatBirth((String) extractGATIDInfo.get("ID_BIRTHDAY"));
                identityCard.cardNo = (String) extractGATIDInfo.get("ID_NUMBER");
                identityCard.nationality = (String) extractGATIDInfo.get("ID_NATION_NAME");
                identityCard.sex = (String) extractGATIDInfo.get("ID_GENDER_NAME");
                identityCard.issuanceDate = (String) extractGATIDInfo.get("ID_VALID_FROM");
                identityCard.expiryDate = (String) extractGATIDInfo.get("ID_VALID_TO");
            } else if (extract != null && extract.equals("")) {
                Map extractGATIDInfo2 = IdentityCardZ.extractGATIDInfo(infoBytes, null);
                identityCard.originalString = HexUtil.toHexString(cardData, 0, 0, cardData.length);
                identityCard.originalBytes = infoBytes;

                identityCard.idType = "";
                identityCard.CertType = "";
                identityCard.name = (String) extractGATIDInfo2.get("ID_NAME");
                identityCard.address = (String) extractGATIDInfo2.get("ID_ADDRESS");
                identityCard.authority = (String) extractGATIDInfo2.get("ID_ASSIGN_ORG");
                identityCard.birth = (String) extractGATIDInfo2.get("ID_BIRTHDAY");
                identityCard.birthPrim = identityCard.formatBirth((String) extractGATIDInfo2.get("ID_BIRTHDAY"));
                identityCard.cardNo = (String) extractGATIDInfo2.get("ID_NUMBER");
                identityCard.PassCardNo = (String) extractGATIDInfo2.get("ID_ACESSNUM");
                identityCard.PassNu = (String) extractGATIDInfo2.get("ID_SIGNNUM");
                identityCard.period = extractGATIDInfo2.get("ID_VALID_FROM") + "-" + extractGATIDInfo2.get("ID_VALID_TO");
                ReaderLog.log(identityCard.period);
                identityCard.periodPrim = identityCard.formatPeriod((String) extractGATIDInfo2.get("ID_VALID_FROM"), (String) extractGATIDInfo2.get("ID_VALID_TO"));
                identityCard.sex = (String) extractGATIDInfo2.get("ID_GENDER_NAME");
                identityCard.periodStart = (String) extractGATIDInfo2.get("ID_VALID_FROM");
                identityCard.periodEnd = (String) extractGATIDInfo2.get("ID_VALID_TO");
            } else {
                // Parser used when the type value matches neither branch above.
                extractGATIDInfo = IdCardParser.parse(infoBytes, null);
                identityCard.originalString = HexUtil.toHexString(cardData, 0, 0, cardData.length);
                identityCard.originalBytes = infoBytes;
                identityCard.idType = "";
                identityCard.name = (String) extractGATIDInfo.get("ID_NAME");
                identityCard.address = (String) extractGATIDInfo.get("ID_ADDRESS");
                identityCard.authority = (String) extractGATIDInfo.get("ID_ASSIGN_ORG");
                identityCard.birth = (String) extractGATIDInfo.get("ID_BIRTHDAY");
                identityCard.birthPrim = identityCard.formatBirth((String) extractGATIDInfo.get("ID_BIRTHDAY"));
                identityCard.cardNo = (String) extractGATIDInfo.get("ID_NUMBER");
                identityCard.ethnicity = (String) extractGATIDInfo.get("ID_NATION_NAME");
                identityCard.period = extractGATIDInfo.get("ID_VALID_FROM") + "-" + extractGATIDInfo.get("ID_VALID_TO");
                ReaderLog.log(identityCard.period);
                identityCard.periodPrim = identityCard.formatPeriod((String) extractGATIDInfo.get("ID_VALID_FROM"), (String) extractGATIDInfo.get("ID_VALID_TO"));
                identityCard.sex = (String) extractGATIDInfo.get("ID_GENDER_NAME");
                identityCard.periodStart = (String) extractGATIDInfo.get("ID_VALID_FROM");
                identityCard.periodEnd = (String) extractGATIDInfo.get("ID_VALID_TO");
            }
            // The identifier and time tag come from the config serial number and the current time,
            // not from the card data.
            identityCard.UUID = this.config.getSerialNo();
            identityCard.timeTag = ReaderUtil.INSTANCE.getCurrentTime();

            // little-endian length of the photo that follows the text block
            int len = (cardData[260] & 255) + ((cardData[261] & 255) << 8);
            Log.d("BTReaderDriver", "len: " + len);
            // The length is clamped to the bytes actually present: length bytes 0x00 and 0x04 read
            // as 1024, and a 1000-byte reply then yields a 738-byte photo (1000 minus 262).
            if (len > cardData.length - 262) {
                len = cardData.length - 262;
            }

            byte[] avatar = new byte[len];
            System.arraycopy(cardData, 262, avatar, 0, avatar.length);
            identityCard.avatar = avatar;

            // Three bytes are skipped after the photo. With a 1024-byte photo the 16-byte value
            // starts at 1289 and is read only if the reply holds at least 1305 bytes; otherwise dn
            // stays unset.
            int dnOffset = 262 + len + 3;
            if (cardData.length >= dnOffset + 16) {
                byte[] dnByte = new byte[16];
                System.arraycopy(cardData, dnOffset, dnByte, 0, dnByte.length);
                identityCard.dn = HexUtil.toHexString(dnByte, 0, 0, 16);
                System.out.println(identityCard.dn);
            }
        }
        // Listeners get the raw text block first, then the photo, then the full card.
        if (this.callback != null) {
            this.callback.idInfoText(identityCard.originalBytes);
            this.callback.idImage(identityCard.avatar);
            ReaderLog.log("idImageLen:" + identityCard.avatar.length);
            this.callback.idInfo(identityCard);
        }
    }

    /**
     * Registers the config with the ReaderManager2 singleton, keeps the returned object as
     * sessionState, then reports states 0 and 4, in that order, to the state listener if there is
     * one.
     */
    private void initSession() {
        this.sessionState = ReaderManager2.getInstance().setConfig(this.config);
        if (this.stateListener != null) {
            this.stateListener.stateChanged(0);
            this.stateListener.stateChanged(4);
        }
    }

    /**
     * Runs one card read against the server list and returns the status of the latest attempt. It
     * returns -10 when there is no server, -1 when the reader is not ready, and -5 if the wait is
     * interrupted. A new GUID is made for each read and set as the config's photo path. Once the
     * readiness check passes, the finally block disconnects both the reader and the server
     * connection on every return.
     */
    final int readIdCard() {
        GuidManager.getInstance().generateGuid();
        String guid = GuidManager.getInstance().getGuid();
        ReaderLog.log("" + guid);
        this.config.setPhotoPath(guid);
        try {
            checkReaderReady();
            ReaderConnection serviceConnection = new ReaderConnection(this.stateListener);
            try {
                synchronized (this.stateLock) {
                    // Waits only while initSession has left sessionState null.
                    if (this.sessionState == null) {
                        this.stateLock.wait();
                    }
                }
                if (this.sessionState != null) {
                    List arrayList = new ArrayList();
                    // Queued config servers come first. saveServerIndex(0) runs once per entry, so
                    // with a non-empty queue the saved index read below is 0.
                    for (int i = 0; i < this.config.getQueue().size(); i++) {
                        arrayList.add(this.config.getQueue().get(i));
                        this.sessionState.saveServerIndex(0);
                    }
                    // Servers from the session are appended only when the session config has a
                    // non-empty host; in either case an empty list ends the read with -10.
                    if (this.sessionState.getConfig().getHost() != null && !this.sessionState.getConfig().getHost().equals("")) {
                        if (!(this.sessionState.getServers() == null || this.sessionState.getServers().size() == 0)) {
                            arrayList.addAll(new ArrayList(this.sessionState.getServers()));
                        }
                        if (arrayList == null || arrayList.size() == 0) {
                            return -10;
                        }
                    } else if (arrayList == null || arrayList.size() == 0) {
                        return -10;
                    }
                    int savedServerIndex = this.sessionState.getSavedServerIndex();
                    // lastIndex is the server just before the starting one, so rotation ends after
                    // every server has had a turn; e.g. with 3 servers and saved index 1 the order
                    // is 1, 2, 0 and lastIndex is 0.
                    int lastIndex = savedServerIndex > 0 ? savedServerIndex - 1 : arrayList.size() - 1;
                    this.cancelled = false;
                    int tryCount = 0;
                    int tryCountPerServer = 0;
                    int firstRound = 1;
                    while (true) {
                        // tries the servers in turn, switching after maxFailures failures in a row
                        switchServer:
                        {
                            // The first attempt uses the saved index, or server 0 if that index is
                            // past the end of the list.
                            if (tryCount == 0) {
                                if (savedServerIndex < arrayList.size()) {
                                    serviceConnection.setServer((ReaderConfig) arrayList.get(savedServerIndex));
                                } else {
                                    serviceConnection.setServer((ReaderConfig) arrayList.get(0));
                                }
                            } else if (tryCountPerServer >= this.maxFailures) {
                                // After maxFailures failures in a row the loop moves on, unless
                                // the current server is lastIndex; then it leaves the labelled
                                // block for the fallback below. With 2 servers starting at 0 and
                                // maxFailures 2, attempts 1 and 2 use server 0 and attempts 3 and
                                // 4 use server 1. The fifth pass finds index 1 equal to lastIndex
                                // and stops.
                                if (savedServerIndex == lastIndex) {
                                    break switchServer;
                                }
                                savedServerIndex++;
                                // Wraps past the end of the list back to server 0.
                                if (savedServerIndex >= arrayList.size()) {
                                    savedServerIndex = 0;
                                }
                                ReaderLog.log(serviceConnection.getServer() + "] 已经连续 2 次失败，切换到下一个服务器");
                                Log.d("BTReaderDriver", serviceConnection.getServer() + "] 已经连续 2 次失败，切换到下一个服务器");
                                serviceConnection.setServer((ReaderConfig) arrayList.get(savedServerIndex % arrayList.size()));
                                tryCountPerServer = 0;
                            }
                            ReaderLog.log(serviceConnection.getServer() + "");
                            tryCount++;
                            ReaderLog.log(tryCount + "");
                            // Progress reports the server address, its getCount value and the
                            // 1-based attempt number on this server.
                            if (this.listener != null) {
                                this.listener.onProgress(serviceConnection.getServer().getAddress(), serviceConnection.getServer().getCount(), tryCountPerServer + 1);
                            }
                            this.result = executeTask(serviceConnection);
                            tryCountPerServer++;
                            Log.d("BTReaderDriver", "tryCountPServ:" + tryCountPerServer);
                            // A plain break leaves the while loop and skips the fallback. Results
                            // -10, -11 and any positive value stop at once; -8 stops only before
                            // any retry has happened.
                            if ((firstRound != 0 && this.result == -8) || this.result == -10 || this.result == -11 || this.result > 0) {
                                break;
                            }
                            // Success remembers the current index for the next read.
                            if (this.result == 0) {
                                this.sessionState.saveServerIndex(savedServerIndex);
                                break;
                            }
                            // A retry needs a policy that accepts the next attempt number and a
                            // reader not yet cancelled; otherwise control falls out of the block
                            // into the fallback.
                            if (this.retryPolicy != null && this.retryPolicy.tryAgain(tryCount + 1) && !this.cancelled) {
                                firstRound = 0;
                                continue;
                            }
                        }
                        // Fallback: unless the token is china_telecom or the session host is
                        // empty, each server in the session config is tried once, stopping at the
                        // first 0; the last result is kept.
                        if (!(this.config.getToken().equals("china_telecom") || this.sessionState.getConfig().getHost() == null || this.sessionState.getConfig().getHost().equals(""))) {
                            List<ReaderConfig> arrayList2 = new ArrayList(this.sessionState.getConfig().getServers());
                            for (int index = 0; index < arrayList2.size(); index++) {
                                serviceConnection.setServer(arrayList2.get(index));
                                if (this.listener != null) {
                                    this.listener.onProgress(serviceConnection.getServer().getAddress(), serviceConnection.getServer().getCount(), 1);
                                }
                                this.result = executeTask(serviceConnection);
                                if (this.result == 0) {
                                    break;
                                }
                            }
                        }
                        break;
                    }
                    return this.result;
                }
                // Reached only when sessionState is still null after the wait.
                return -10;
            } catch (InterruptedException e) {
                e.printStackTrace();
                Log.e("BTReaderDriver", "", e);
                ReaderLog.log(e.getMessage());
                return -5;
            } finally {
                // disconnect sets cancelled, so the later disconnect calls from ReadThread and
                // readWithTimeout send nothing more.
                disconnect();
                serviceConnection.disconnect();
            }
        } catch (IOException e2) {
            e2.printStackTrace();
            Log.e("BTReaderDriver", "", e2);
            ReaderLog.log(e2.getMessage());
            return -1;
        }
    }

    /**
     * Throws IOException unless a transport exists and reports state 3; the state, or its absence,
     * is logged first.
     */
    private void checkReaderReady() throws IOException {
        if (this.transport == null || this.transport.getState() != 3) {
            ReaderLog.log(this.transport != null ? "reader state: " + this.transport.getState() : "reader null");
            throw new IOException("");
        }
    }

    /**
     * Runs readIdCard on a ReadThread and waits up to timeoutMillis for it. results starts at -7,
     * so a read that has not finished in time returns -7; a timeout of 0 waits until the thread
     * notifies, as Object.wait does. The thread is started inside the synchronized block, so its
     * notify cannot arrive before wait begins. ReaderManager2 stays paused for the whole call.
     */
    public int readWithTimeout(long timeoutMillis) throws IOException {
        this.errorMessage = "";
        this.cancelled = false;
        ReaderManager2.getInstance().setPaused(true);
        Object lock = new Object();
        int[] results = new int[]{-7, 0};
        synchronized (lock) {
            this.netDelay = -1;
            new ReadThread(this, results, lock).start();
            try {
                lock.wait(timeoutMillis);
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                // Runs whether the wait ends by notify, timeout or interruption. After a timeout
                // it sets cancelled, which stops further retries in the still-running thread.
                disconnect();
            }
        }
        ReaderManager2.getInstance().setPaused(false);
        return results[0];
    }

    /**
     * Always starts from a new BluetoothReader2; an existing one is disconnected first, and any
     * error from that is only printed. Returns what the new transport's connect returns.
     */
    public int connect(String address) {
        if (this.transport == null) {
            this.transport = new BluetoothReader2(this.stateListener);
        } else {
            try {
                this.transport.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.transport = new BluetoothReader2(this.stateListener);
        }
        return this.transport.connect(address);
    }

    /**
     * Sends a frame directly, without the state-3 check the other commands make.
     */
    public Frame transceive(Frame frame) {
        return this.transport.sendFrame(frame);
    }

    /**
     * Sends one closing message per session: an empty sendAndReceive when fetchKey found a key,
     * otherwise a ping. cancelled is then set even with no transport, so repeated calls send
     * nothing. If sending throws, the error is printed and cancelled is left unchanged.
     */
    public void disconnect() {
        try {
            if (!(this.transport == null || this.cancelled)) {
                if (this.hasKey) {
                    this.transport.sendAndReceive(new byte[0]);
                } else {
                    this.transport.sendPing();
                }
                Log.d("BTReaderDriver", "close id");
            }
            this.cancelled = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the APDU in a command-18 frame with status 0. A missing reply or a non-zero status
     * becomes an IOException; otherwise the reply data is returned.
     */
    public byte[] transmitApdu(byte[] apdu) throws IOException {
        checkReaderReady();
        Frame sendFrame = this.transport.sendFrame(new Frame().setCommand((byte) 18).setStatus((byte) 0).setData(apdu));
        if (sendFrame == null || sendFrame.getStatus() != 0) {
            throw new IOException("TransmitCard失败");
        }
        return sendFrame.getData();
    }

    /**
     * Closes the transport without the closing message disconnect sends and without touching
     * cancelled.
     */
    public void closeConnection() {
        try {
            this.transport.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only hands the bytes to the debug logger; the key field is not changed here.
     */
    public void loadKey(byte[] keyData) {
        this.logger.dump(keyData);
    }

    public String readCardNumber() throws IOException {
        checkReaderReady();
        Frame sendFrame = this.transport.sendFrame(new Frame().setCommand((byte) 40).setStatus((byte) 0).setChecksum((byte) 40));
        if (sendFrame == null) {
            return null;
        }

        // The first ten reply bytes are placed at offset 6 of a 16-byte buffer, so its six leading
        // bytes stay zero before hex formatting.
        byte[] reverse = sendFrame.getData();
        byte[] cardNumberBytes = new byte[16];
        System.arraycopy(reverse, 0, cardNumberBytes, 6, 10);
        return HexUtil.toHexString(cardNumberBytes, 0, 0, cardNumberBytes.length);
    }

    /**
     * Sends command 17 and returns the reply data when the status is 0. Otherwise the reply in
     * hex, or a note that there was none, is logged and an IOException is thrown.
     */
    public byte[] readBasicInfo() throws IOException {
        checkReaderReady();
        Frame sendFrame = this.transport.sendFrame(new Frame().setCommand((byte) 17).setStatus((byte) 0).setChecksum((byte) 17));
        if (sendFrame == null || sendFrame.getStatus() != 0) {
            String message;
            if (sendFrame != null) {
                Log.e("BTReaderDriver", "" + HexUtil.toHexString(sendFrame.toBytes(), 0, 0, sendFrame.toBytes().length));
                message = "" + HexUtil.toHexString(sendFrame.toBytes(), 0, 0, sendFrame.toBytes().length);
            } else {
                Log.d("BTReaderDriver", "上电返回为空 ");
                message = "上电返回为空 ";
            }
            ReaderLog.log(message);
            throw new IOException("");
        }
        return sendFrame.getData();
    }

    /**
     * Sends command 19 after the readiness check; the reply is not examined.
     */
    public void powerOff() throws IOException {
        checkReaderReady();
        this.transport.sendFrame(new Frame().setCommand((byte) 19).setStatus((byte) 0).setChecksum((byte) 19));
    }

    /**
     * A reply longer than two bytes counts as a key: hasKey becomes true and the reply is cached,
     * so later calls and readReaderId reuse it without asking the reader again. A null or short
     * reply clears hasKey.
     */
    public boolean fetchKey() {
        byte[] response = this.cachedData != null ? this.cachedData : this.transport.sendAndReceive(new byte[0]);
        if (response == null || response.length <= 2) {
            ReaderLog.log("");
            this.hasKey = false;
            return false;
        }
        ReaderLog.log("");
        this.hasKey = true;
        this.cachedData = response;
        return true;
    }

    /**
     * Takes the cached reply or asks the reader, and returns null for a reply of two bytes or
     * fewer. Bytes 4 to 7 become readerId, decoded with the platform charset, and are returned
     * wrapped in a command-11 frame that ReadThread sends to exchangeWithServer. Unlike fetchKey,
     * it does not cache the reply.
     */
    public byte[] readReaderId() {
        byte[] response = this.cachedData != null ? this.cachedData : this.transport.sendAndReceive(new byte[0]);
        if (response == null || response.length <= 2) {
            return null;
        }
        byte[] idBytes = new byte[4];
        System.arraycopy(response, 4, idBytes, 0, idBytes.length);
        this.readerId = new String(idBytes);
        Log.d("BTReaderDriver", this.readerId);
        return new Frame().setCommand((byte) 11).setData(idBytes).setChecksum((byte) 0).toBytes();
    }
}
