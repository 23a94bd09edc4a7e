/*
 * Reads an identity card through a reader session and a list of relay servers, and turns the reply
 * into an IdentityCardZ for the IdCardCallback. A caller opens a session with initReader, then
 * runWithTimeout runs connect on a worker thread. connect walks the servers and runs each try on
 * an AttemptThread through runAttempt, which blocks on threadLock. handleResponse decrypts and
 * parses a reply and passes its bytes, image and object to the callback. The session, cancelled,
 * cachedReply and lastResult are shared across these calls, and closeSession ends the session
 * after each run; the other public methods query the reader directly.
 */
package com.renletro.reader;

import com.branono.reader.GuidManager;
import android.util.Base64;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.renletro.bluetooth.Reader;
import com.renletro.util.ByteCodec;
import com.renletro.crypto.Decryptor;
import com.branono.util.IdCardParser;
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
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("ALL")
public class ReaderDriver {

    static final UUID serviceUuid = BluetoothConfig.SERVICE_UUID;
    String rawData;
    /**
     * First reply longer than two bytes to an empty reader command; once set, probeReader and
     * buildVersionCommand reuse it instead of asking the reader again.
     */
    public byte[] cachedReply;
    public int retryCount = 3;
    public long elapsedTime;
    /**
     * Number of failed attempts in a row on one server before connect switches to the next server.
     */
    public int maxFailures = 2;
    public long lastTime = 0;
    public String lastMessage = "";
    boolean attemptStarted = true;
    ReaderManagerService managerService;
    private ProgressListener progressListener;
    IdCardCallback idCallback;
    private ReaderStateListener retryPolicy;
    ManagerInfo managerInfo;
    /**
     * Cleared at the start of runWithTimeout and connect and set by closeSession; when true,
     * connect's retry loop stops and closeSession skips its last reader command.
     */
    boolean cancelled;
    /**
     * Chooses in closeSession between sending an empty command to the reader and just stopping the
     * session threads.
     */
    boolean hasCachedReply;
    StateListener stateListener;
    private ReaderSession session = null;
    /**
     * runAttempt waits on this lock after starting an attempt thread, so the caller blocks until
     * the lock is notified.
     */
    Object threadLock = new Object();
    /**
     * connect waits on this lock while managerService is still null.
     */
    private Object managerLock = new Object();
    Reader reader = new Reader();
    /**
     * Copied from the last attempt thread; runWithTimeout resets it to -1 before a run and reports
     * it to the callback afterwards.
     */
    long netDelay = 0;
    private String readerId = "";
    private List serverList;
    String versionText = "";
    /**
     * Starts at -7, the same value runWithTimeout returns when its worker has not stored a result.
     */
    private int lastResult = -7;
    /**
     * Hex text of the five commands readReaderInfo sends, in the order factory name, serial
     * number, reader type, reader name, creation time; each is turned into bytes with
     * ByteCodec.toBytes.
     */
    private String[] commandCodes = new String[]{"", "", "", "", ""};
    private byte[] key;

    /**
     * setupManager runs before key is set, so the state listener already receives states 0 and 4
     * while the constructor is still running.
     */
    public ReaderDriver(String name, IdCardCallback callback, StateListener listener, ReaderStateListener rListener, ManagerInfo info) {
        readerId = name;
        idCallback = callback;
        stateListener = listener;
        retryPolicy = rListener;
        hasCachedReply = false;
        managerInfo = info;
        setupManager();
        key = ByteCodec.toBytes(info.key());
    }

    /**
     * Returns -1 when no session exists. Otherwise starts an AttemptThread inside threadLock and
     * waits there; because the thread is started while the lock is held, a notify from it cannot
     * land before wait has released the lock.
     */
    private int runAttempt(ReaderConfig config) {

        if (session == null) return -1;
        AttemptThread thread = new AttemptThread(this, session, config);

        try {
            synchronized (threadLock) {
                thread.start();
                threadLock.wait();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            // any other failure still falls through to the attempt's result below
        }
        // Interrupting covers the case where the wait ended by interruption while the attempt is
        // still running; the net delay and result are then read from the thread as they stand.
        thread.interrupt();
        netDelay = thread.getNetDelay();
        return thread.getResult();
    }

    /**
     * Command -12 always decrypts with the manager key; any other command is decrypted only when
     * authorisation is on and the key is non-empty, otherwise the data is used as received.
     */
    void handleResponse(ApduMessage msg) {
        byte[] b;
        if (msg.getCommand() == -12) {
            key = ByteCodec.toBytes(managerInfo.key());
            b = new Decryptor().decrypt(msg.getData(), key);
        } else if (!managerInfo.authorise() || managerInfo.key() == null || managerInfo.key().equals("")) {
            b = msg.getData();
        } else {
            key = ByteCodec.toBytes(managerInfo.key());
            Decryptor decryptor = new Decryptor();
            b = decryptor.decrypt(msg.getData(), key);
        }

        IdentityCardZ idInfo = new IdentityCardZ();

        // For this account value the decrypted payload is JSON text; the 256 bytes from offset 3
        // are still kept as originalBytes.
        if (managerInfo.accessAccount().equals("china_mobile")) {
            byte[] go = new byte[256];
            // Copies 256 bytes starting at offset 3, so the payload must hold at least 259 bytes
            // or arraycopy throws.
            System.arraycopy(b, 3, go, 0, 256);
            try {
                String result = new String(b, "UTF-8");
                JSONObject jsonObject = new JSONObject(result);
                idInfo.originalString = BytesToText.convert(b);
                idInfo.originalBytes = go;
                idInfo.name = jsonObject.getString("name");
                idInfo.address = jsonObject.getString("address");
                idInfo.authority = jsonObject.getString("authority");
                idInfo.birth = jsonObject.getString("birth");
                idInfo.birthPrim = idInfo.formatBirth(jsonObject.getString("birth"));
                idInfo.cardNo = jsonObject.getString("cardNo");
                idInfo.ethnicity = jsonObject.getString("ethnicity");
                idInfo.period = jsonObject.getString("period");
                // The period is start and end joined by a dash, so "20200101-20300101" gives
                // periodStart "20200101" and periodEnd "20300101".
                String[] st = idInfo.period.split("-");
                idInfo.periodStart = st[0];
                idInfo.periodEnd = st[1];
                idInfo.periodPrim = idInfo.formatPeriod(idInfo.periodStart, idInfo.periodEnd);
                idInfo.sex = jsonObject.getString("");
                // The raw period and birth are replaced by their formatted forms only after
                // formatPeriod and formatBirth have read the raw values.
                idInfo.period = idInfo.periodPrim;
                idInfo.birth = idInfo.birthPrim;
                idInfo.sex = idInfo.sex.equals("1") ? "" : "";
                // The picture field is Base64 text and is decoded straight into the avatar bytes.
                byte[] bytes = Base64.decode(jsonObject.getString("picture"), Base64.DEFAULT);
                idInfo.avatar = bytes;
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
            // Keeps the unprocessed reply text, as text and as bytes, next to the parsed fields.
            idInfo.originalStringNotDecode = rawData;
            idInfo.originalBytesNotDecode = ByteCodec.toBytes(rawData);
            byte[] go = new byte[256];
            System.arraycopy(b, 3, go, 0, 256);

            // Two characters read at offset 248 of the 256-byte block choose the parser:
            // extractFPRIDInfo for the matching type, IdCardParser otherwise.
            String type = IdentityCardZ.extract(go, 248, 2);
            if (type != null && type.equals("")) {
                Map<String, String> map = IdentityCardZ.extractFPRIDInfo(go, null);
                idInfo.originalString = BytesToText.convert(b);
                idInfo.originalBytes = go;
                idInfo.idType = "";
                idInfo.chineseName = map.get("ID_CHINESE_NAME");
                idInfo.englishName = map.get("ID_NAME");
                idInfo.authorityCode = map.get("ID_ASSIGN_ORG");
                idInfo.birth = map.get("ID_BIRTHDAY");
                idInfo.birthPrim = idInfo.formatBirth(map.get("ID_BIRTHDAY"));
                idInfo.cardNo = map.get("ID_NUMBER");
                idInfo.nationality = map.get("ID_NATION_NAME");
                idInfo.sex = map.get("ID_GENDER_NAME");
                idInfo.issuanceDate = map.get("ID_VALID_FROM");
                idInfo.expiryDate = map.get("ID_VALID_TO");
            } else {
                Map<String, String> map = IdCardParser.parse(go, null);
                idInfo.originalString = BytesToText.convert(b);
                idInfo.originalBytes = go;
                idInfo.idType = "";
                idInfo.name = map.get("ID_NAME");
                idInfo.address = map.get("ID_ADDRESS");
                idInfo.authority = map.get("ID_ASSIGN_ORG");
                idInfo.birth = map.get("ID_BIRTHDAY");
                idInfo.birthPrim = idInfo.formatBirth(map.get("ID_BIRTHDAY"));
                idInfo.cardNo = map.get("ID_NUMBER");
                idInfo.ethnicity = map.get("ID_NATION_NAME");
                // Joins the validity dates as "from-to", e.g. "20200101-20300101", while
                // periodPrim holds the formatted form.
                idInfo.period = "" + map.get("ID_VALID_FROM") + "-" + map.get("ID_VALID_TO");
                DebugLog.writeLog(idInfo.period);
                idInfo.periodPrim = idInfo.formatPeriod(map.get("ID_VALID_FROM"), map.get("ID_VALID_TO"));
                idInfo.sex = map.get("ID_GENDER_NAME");
                idInfo.periodStart = map.get("ID_VALID_FROM");
                idInfo.periodEnd = map.get("ID_VALID_TO");
            }


            // For this path the UUID is the manager's serial number and the time tag is the
            // current time, not values taken from the card.
            idInfo.UUID = managerInfo.getSerialNumber();
            idInfo.timeTag = ReaderUtil.INSTANCE.getCurrentTime();
        /* img */
            int len = (b[260] & 0xff) + ((b[261] & 0xff) << 8); // img length
            // Clamps the length to what remains after offset 262, so a 1000-byte reply with a
            // stated 1024 yields a 738-byte image instead of reading past the end.
            if (len > b.length - 262) {
                len = b.length - 262;
            }
            Log.d("BTReaderDriver", ("len: " + len));
            byte[] img = new byte[len];
            System.arraycopy(b, 262, img, 0, img.length);
            idInfo.avatar = img;

        /* dn */
            if (b.length >= 262 + len + 3 + 16) {
                byte[] dd = new byte[16];
                System.arraycopy(b, 262 + len + 3, dd, 0, dd.length);
                idInfo.dn = HexString.toHexString(dd, 0, 0, 16);
                System.out.println(idInfo.dn);
            }
        }

        // The callback receives the card bytes, then the image, then the whole object, in that
        // order.
        if (idCallback != null) {
            idCallback.idInfoText(idInfo.originalBytes);
            idCallback.idImage(idInfo.avatar);
            DebugLog.writeLog("idImageLen:" + idInfo.avatar.length);
            idCallback.idInfo(idInfo);
        }
    }

    /**
     * Opens a fresh TCP socket for each call, writes the whole buffer and reads one framed reply:
     * two flag bytes, a two-byte length, category, command byte, length minus two data bytes and
     * an LRC byte. Only the data part is returned; any socket or I/O failure returns null.
     */
    final byte[] sendCommand(byte[] info, String h, int p) {
        Socket socket = null;
        byte[] b = null;
        DataOutputStream outToServer = null;
        DataInputStream inFromServer = null;
        try {
            try {
                socket = new Socket();
                // Sets IP type-of-service hint bits on outgoing packets; the platform may ignore
                // them.
                socket.setTrafficClass(0x12);
                socket.setReceiveBufferSize(64);
                socket.setSendBufferSize(64);
                socket.setTcpNoDelay(true);
                // Reads block at most 7 seconds and the connect at most 4 seconds; a timeout
                // surfaces as an IOException and the method returns null.
                socket.setSoTimeout(7000);
                // Binding to null picks an ephemeral local port and any local address before
                // connecting.
                socket.bind(null);
                socket.connect(new InetSocketAddress(h, p), 4000);
                Log.e("", h + ":" + p);
                outToServer = new DataOutputStream(socket.getOutputStream());
                outToServer.write(info, 0, info.length);
                outToServer.flush();

                inFromServer = new DataInputStream(socket.getInputStream());
                if (inFromServer == null) {
                    throw new IOException("\u65e0\u6cd5\u83b7\u53d6\u8f93\u5165\u6d41");
                }
                byte flags[] = new byte[2];
                inFromServer.readFully(flags);
                byte bLen[] = new byte[2];
                inFromServer.readFully(bLen);
                // The length covers the category and command bytes as well, hence the len - 2 data
                // buffer; a length of 10 gives 8 data bytes, and anything below 2 is rejected.
                int len = ByteUtil.readInt(false, 0, 2, bLen);
                if (len < 2) {
                    throw new IOException("invalid length: " + len);
                }
                byte bCategory = inFromServer.readByte();
                byte bCMD = inFromServer.readByte();
                byte data[] = new byte[len - 2];
                inFromServer.readFully(data);
                byte bLRC = inFromServer.readByte();
                ApduMessage cmd = new ApduMessage();
                b = cmd.setCategory(bCategory).setStatus(bCMD).setFlags(flags).setLrc(bLRC).setData(data).getData();
            } catch (SocketException e) {
                ThrowableExtension.printStackTrace(e);
                b = null;
            } finally {
                try {
                    if (outToServer != null) outToServer.close();
                    if (inFromServer != null) inFromServer.close();
                    if (socket != null) socket.close();
                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return b;
    }

    /**
     * Takes the shared ReaderManagerService, hands it the manager info and keeps the service it
     * returns, then reports state 0 followed by state 4.
     */
    private void setupManager() {
        ReaderManagerService manager = ReaderManagerService.getManager();
        managerService = manager.setManagerInfo(managerInfo);

        if (stateListener != null) {
            stateListener.stateChanged(0);
            stateListener.stateChanged(4);
        }

    }

    /**
     * A new GUID becomes the sign random before each run. Returns -1 when the reader is not ready,
     * -10 with no manager service or no servers, -5 when interrupted, and otherwise the result of
     * the last attempt.
     */
    final int connect() {
        GuidManager.getInstance().generateGuid();
        String s = GuidManager.getInstance().getGuid();
        DebugLog.writeLog("" + s);
        managerInfo.setSignRandom(s);
        attemptStarted = true;

        try {
            checkReady();
        } catch (IOException e1) {
            ThrowableExtension.printStackTrace(e1);
            Log.e("BTReaderDriver", "", e1);
            DebugLog.writeLog(e1.getMessage());
            return -1;
        }

        int npreferred = 0;
        int serverIndex;
        int finalVerIndex;

        ReaderConfig config = new ReaderConfig(stateListener);
        try {
            synchronized (managerLock) {
                // Waits only when the service is missing; if it is still null after waking,
                // connect gives up with -10.
                if (managerService == null) managerLock.wait();
            }
            if (managerService == null) return -10;
            // Servers from the manager info go first and the service's servers are appended after
            // them, so configured servers are tried first; each configured server also resets the
            // saved index to 0.
            List tempList = new ArrayList();
            for (int i = 0; i < managerInfo.theSetServer().size(); i++) {
                tempList.add(managerInfo.theSetServer().get(i));
                managerService.saveServerIndex(0);
            }

            // Without a manager host the service's server list is required, and an empty combined
            // list returns -10; with a host the service list is only added when it has entries.
            if (managerService.getManagerInfo().host()==null || managerService.getManagerInfo().host().equals("")) {
                tempList.addAll(new ArrayList(managerService.servers()));

                if (tempList == null || tempList.size() == 0) {
                    return -10;
                }
            } else {
                if (managerService.servers() == null || managerService.servers().size() == 0) {

                } else {
                    tempList.addAll(new ArrayList(managerService.servers()));
                }

                if (tempList == null || tempList.size() == 0) {
                    return -10;
                }
            }

            // Starts at the index saved by the last success and stops at the index just before it,
            // wrapping. With three servers and saved index 1 the order is 1, 2, 0; with saved
            // index 0 it is 0, 1, 2.
            serverIndex = managerService.getServerIndex();
            finalVerIndex = serverIndex > 0 ? serverIndex - 1 : tempList.size() - 1;
            cancelled = false;
            int count = 0;
            int tryCountPServ = 0;

            boolean firstFlag = true;
            while (true) {
                if (count == 0) {
                    // On the first pass an out-of-range saved index falls back to the first
                    // server.
                    if (serverIndex < tempList.size()) config.setServer((ReaderServerInfo) tempList.get(serverIndex));
                    else config.setServer((ReaderServerInfo) tempList.get(0));
                } else if (tryCountPServ >= maxFailures) {
                    // too many failures on this server: move on to the next one
                    if (serverIndex == finalVerIndex) break;
                    // Wraps to the first server after the last so the walk can continue from a
                    // saved index in the middle.
                    serverIndex++;
                    if (serverIndex >= tempList.size()) serverIndex = 0;
                    DebugLog.writeLog("" + config.getServer() + "] \u5df2\u7ecf\u8fde\u7eed 2 \u6b21\u5931\u8d25\uff0c\u5207\u6362\u5230\u4e0b\u4e00\u4e2a\u670d\u52a1\u5668");
                    Log.d("BTReaderDriver", "" + config.getServer() + "] \u5df2\u7ecf\u8fde\u7eed 2 \u6b21\u5931\u8d25\uff0c\u5207\u6362\u5230\u4e0b\u4e00\u4e2a\u670d\u52a1\u5668");

                    config.setServer((ReaderServerInfo) tempList.get(serverIndex % tempList.size()));
                    tryCountPServ = 0;
                }

                try {
                    // A 50 ms pause separates consecutive attempts.
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                }

                DebugLog.writeLog("" + config.getServer() + "");
                count++;
                DebugLog.writeLog("" + count + "");
                if (progressListener != null)
                    progressListener.onAttempt(config.getServer().host(), config.getServer().port(), tryCountPServ + 1);
                lastResult = runAttempt(config);
                tryCountPServ = tryCountPServ + 1;

                Log.d("BTReaderDriver", "tryCountPServ:" + tryCountPServ);

                // Result -8 ends the run only on the very first attempt; a later -8 counts as an
                // ordinary failure and may be retried.
                if (firstFlag && lastResult == -8) {
                    return lastResult;
                }
                firstFlag = false;
                if (lastResult == -10) {
                    return lastResult;
                }
                if (lastResult == -11) {
                    return lastResult;
                }
                // Positive results are returned as they are; 0 is success and saves the current
                // server index so the next connect starts from it.
                if (lastResult > 0) {
                    return lastResult;
                } else if (lastResult == 0) {
                    managerService.saveServerIndex(serverIndex);
                    return lastResult;
                }
                // Retrying needs a retry policy whose tryAgain accepts the next count; with no
                // policy only a single attempt runs. A cancel from closeSession also ends the
                // loop.
                if (retryPolicy == null || !retryPolicy.tryAgain(count + 1))
                    break;
                if (cancelled) break;
            }

            // preferred servers are only tried when a manager host is set and the account is not china_telecom
            if (managerInfo.accessAccount().equals("china_telecom")) {
                return lastResult;
            } else {
                if (managerService.getManagerInfo().host()==null || managerService.getManagerInfo().host().equals("")){

                }else{
                    boolean shouldBreak = false;
                    // Each preferred server is tried once, in list order, until one returns 0;
                    // lastResult keeps the result of the last one tried.
                    List<ReaderServerInfo> prefeList = new ArrayList(managerService.getManagerInfo().preferServers());
                    while (true) {

                        if (npreferred >= prefeList.size()) break;

                        config.setServer(prefeList.get(npreferred));

                        if (progressListener != null)
                            progressListener.onAttempt(config.getServer().host(), config.getServer().port(), 1);
                        lastResult = runAttempt(config);

                        if (lastResult == 0) {
                            shouldBreak = true;
                        }

                        if (shouldBreak) break;
                        npreferred++;
                    }

                }
            }
        } catch (InterruptedException e) {
            ThrowableExtension.printStackTrace(e);
            Log.e("BTReaderDriver", "", e);
            DebugLog.writeLog(e.getMessage());
            return -5;
        } finally {
            closeSession();
            config.release();
        }

        return lastResult;
    }

    /**
     * Throws IOException unless a session exists and its state is 3; the state or its absence is
     * logged first.
     */
    private void checkReady() throws IOException {
        if (session == null || session.getState() != 3) {
            DebugLog.writeLog(session != null ? "reader state: " + session.getState() : "reader null");
            throw new IOException("");
        }
    }

    /**
     * Marks the manager busy, runs the read on a new thread and waits up to timeout milliseconds;
     * a timeout of 0 waits without limit, as Object.wait does. If the worker has not finished, -7
     * from results is returned.
     */
    public int runWithTimeout(long timeout) throws IOException {
        lastMessage = "";
        cancelled = false;

        ReaderManagerService.getManager().setIsBusy(true);
        final Object o = new Object();
        final int[] results = new int[]{-7, 0};

        // Holding o while starting the worker means its notify, which needs o, cannot fire before
        // wait has begun.
        synchronized (o) {
            netDelay = -1;
            new Thread() {
                public void run() {

                    rawData = "";

                    try {
                        // For this account value a version command built from the reader's reply
                        // is sent to the first configured server, and that server's reply is
                        // passed to Reader.setKey before connect runs.
                        if(managerInfo.accessAccount()!=null && managerInfo.accessAccount().equals("china_telecom")) {
                            byte[] be = ReaderDriver.this.buildVersionCommand();
                            if (be == null || be.length <= 0) {
                                // continue
                            } else {
                                ReaderServerInfo readerServerInfo = managerInfo.theSetServer().get(0);
                                byte[] data = sendCommand(be, readerServerInfo.host(), readerServerInfo.port());
                                ReaderDriver.this.setKey(data);
                            }
                        }
                        results[0] = connect();
                        Log.i("BTReaderDriver", "" + results[0]);
                        idCallback.onNetDelayChange(netDelay);
                    }catch(Exception e){
                        ThrowableExtension.printStackTrace(e);
                    }
                    try {
                        // Closing the session and notifying under o wakes the waiting caller as
                        // soon as the worker is done.
                        synchronized (o) {
                            closeSession();
                            o.notify();
                        }
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            }.start();

            try {
                o.wait(timeout);
            } catch (InterruptedException e) {
                ThrowableExtension.printStackTrace(e);
            } finally {
                // Closing again on the caller side covers a timeout while the worker is still
                // running; closeSession sets cancelled, which ends connect's loop after its
                // current attempt.
                closeSession();
            }
        }

        ReaderManagerService.getManager().setIsBusy(false);
        return results[0];
    }

    /**
     * Any existing session is disconnected first, with errors only logged, and a fresh
     * ReaderSession is always created; the result is that of connectByAddress.
     */
    public int initReader(String name) {
        if (session == null)
            session = new ReaderSession(stateListener);
        else {
            try {
                session.disconnect();

            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            session = new ReaderSession(stateListener);
        }
        return session.connectByAddress(name);
    }

    /**
     * Only a call made while cancelled is false sends the final empty command or stops the session
     * threads; since cancelled is then set true, later calls only disconnect.
     */
    public void closeSession() {
        try {
            if (session != null) {

                if (!cancelled) {
                    if (hasCachedReply) session.send_cmd_to_reader(new byte[]{});
                    else session.stopThreads();
                    Log.d("BTReaderDriver", "");
                }
                session.disconnect();

            }
            cancelled = true;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

    }

    public void setServers(List servers) {
        serverList = servers;
    }

    /**
     * Hands the key to the static Reader.setKey; the key field used by handleResponse is left
     * unchanged.
     */
    public void setKey(byte[] key){
        Reader.setKey(key);
    }

    /**
     * Sends a category 40 command and rebuilds the reply text: character 0, characters 1 to 3 from
     * hex to decimal, character 4, character 5 from hex to decimal, then the rest from hex to
     * decimal. "A00FB11F4" becomes "A15B100500". A null reply returns null and a parse failure
     * returns an empty string.
     */
    public String readDeviceId() throws IOException {
        checkReady();
        ApduMessage m = session.transceive(
                new ApduMessage().setCategory((byte) 40).setStatus((byte) 0).setLrc((byte) 40));

        if (m == null) return null;
        byte[] data = m.getData();
        String sn = new String(data);
        StringBuffer sb = new StringBuffer("");
        try {
            sb.append(sn.charAt(0)).append(String.valueOf(Integer.parseInt(sn.substring(1, 4), 16)))
                    .append(String.valueOf(sn.charAt(4))).append(String.valueOf(Integer.parseInt(String.valueOf(sn.charAt(5)), 16)));
            // the trailing serial number is zero-padded to five digits
            String serial = String.valueOf(Integer.parseInt(sn.substring(6, sn.length()), 16));
            while (serial.length() < 5) {
                serial = "0" + serial;
            }
            sb.append(serial);

        } catch (Exception ex) {
            ThrowableExtension.printStackTrace(ex);
            return "";
        }
        return "" + sb.toString();
    }

    /**
     * Sends a category 38 command; returns null when no message comes back and an empty string
     * when it carries no data.
     */
    public String readTerminalId() throws IOException {
        checkReady();
        ApduMessage m = session.transceive(
                new ApduMessage().setCategory((byte) 38).setStatus((byte) 0).setLrc((byte) 38));
        if (m == null) return null;
        byte[] data = m.getData();
        if (data != null) {
            return new String(data);
        } else {
            return "";
        }
    }

    /**
     * Once cachedReply is set the reader is not queried again; a fresh reply of two bytes or fewer
     * clears hasCachedReply and returns false.
     */
    public boolean probeReader() {
        byte send[] = cachedReply != null ? cachedReply : session.send_cmd_to_reader(new byte[]{});
        if (send == null || send.length <= 2) {
            DebugLog.writeLog("");
            hasCachedReply = false;
            return false;

        } else {
            DebugLog.writeLog("");
            hasCachedReply = true;
            cachedReply = send;
            return true;
        }

    }

    /**
     * Bytes 4 to 7 of the reader's reply become versionText and the data of a category 11 message,
     * returned serialised; a missing reply or one of two bytes or fewer gives null.
     */
    public byte[] buildVersionCommand() {
        byte send[] = cachedReply != null ? cachedReply : session.send_cmd_to_reader(new byte[]{});

        if (send != null && send.length > 2) {

            byte[] version = new byte[4];
            System.arraycopy(send, 4, version, 0, version.length);
            versionText = new String(version);
            Log.d("BTReaderDriver", "" + versionText);
            return new ApduMessage().setCategory((byte) 11).setData(version).setLrc((byte)0).toBytes();
        }

        return null;
    }

    /**
     * The map is filled with empty defaults first, so the same keys exist even when reading fails.
     * Each reply has its bytes from offset 4 copied into a fixed-size buffer (4, 7, 6, 24 and 8
     * bytes); a missing or short reply leaves that buffer zero-filled.
     */
    public Map readReaderInfo() {
        Map info = new HashMap();
        info.put("", "");
        info.put("factoryName", "");
        info.put("type", "");
        info.put("", "");
        info.put("creatTime", "");
        try {
            byte factoryName[] = new byte[4];
            byte factoryNameReply[] = session.send_cmd_to_reader(ByteCodec.toBytes(commandCodes[0]));
            if (factoryNameReply != null && factoryNameReply.length > 4)
                System.arraycopy(factoryNameReply, 4, factoryName, 0, factoryName.length);

            byte serialNumber[] = new byte[7];
            byte serialNumberReply[] = session.send_cmd_to_reader(ByteCodec.toBytes(commandCodes[1]));
            if (serialNumberReply != null && serialNumberReply.length > 4)
                System.arraycopy(serialNumberReply, 4, serialNumber, 0, serialNumber.length);


            byte readerType[] = new byte[6];
            byte readerTypeReply[] = session.send_cmd_to_reader(ByteCodec.toBytes(commandCodes[2]));
            if (readerTypeReply != null && readerTypeReply.length > 4)
                System.arraycopy(readerTypeReply, 4, readerType, 0, readerType.length);

            byte readerName[] = new byte[24];
            byte readerNameReply[] = session.send_cmd_to_reader(ByteCodec.toBytes(commandCodes[3]));
            if (readerNameReply != null && readerNameReply.length > 4)
                System.arraycopy(readerNameReply, 4, readerName, 0, readerName.length);

            byte createTime[] = new byte[8];
            byte createTimeReply[] = session.send_cmd_to_reader(ByteCodec.toBytes(commandCodes[4]));
            if (createTimeReply != null && createTimeReply.length > 4)
                System.arraycopy(createTimeReply, 4, createTime, 0, createTime.length);

            // The map values are only replaced here, after all five commands, so an exception in
            // any earlier step leaves every value at its default.
            info.put("", new String(readerName));
            info.put("factoryName", new String(factoryName));
            info.put("type", new String(readerType));
            info.put("", new String(serialNumber));
            info.put("creatTime", new String(createTime));
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return info;
    }

    /**
     * Sends a category 42 command without setting an LRC; a null message returns null and a
     * message with no data gives an empty mode.
     */
    public String readCardMode() throws IOException {
        checkReady();
        ApduMessage m = session.transceive(
                new ApduMessage().setCategory((byte) 42).setStatus((byte) 0));

        if (m == null) return null;
        byte[] data = m.getData();
        String mode = "";
        if (data != null) {
            mode = ByteCodec.toText(data, 0, 0, data.length);
        }
        Log.i("BTReaderDriver", "" + mode);

        return mode;
    }
}
