/*
 * Runs a card read by relaying packets between the Bluetooth reader and a back-end server until
 * one side produces a result. connectPaired or connectDevice create the BluetoothReader2 wired to
 * readerCallback. readCard then picks a server, and runReadSession connects a ReaderServerClient
 * wired to clientCallback and links the two sinks, so reader packets go to the server and server
 * packets go to the reader. The sinks end a session by calling setResult, which wakes the thread
 * waiting on resultLock. readWithTimeout adds a time limit around readCard.
 */
package com.dorroro.net3;

import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.branono.reader.GuidManager;
import com.renletro.reader.ManagerInfo;
import com.renletro.reader.ReaderManagerService;
import com.renletro.reader.ReaderServerInfo;
import com.dorroro.bluetooth2.IdImageListener;
import com.dorroro.bluetooth2.DebugLog;
import com.dorroro.bluetooth2.RetryPolicy;
import com.dorroro.bluetooth2.StateListener;
import com.dorroro.codec3.IdCardReader2;
import com.dorroro.packet3.Packet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ReaderDriver {
    /**
     * The negative codes are read outcomes returned by readCard and runReadSession.
     */
    public static final int ERR_AUTH_FAILED = -3;
    public static final int ERR_READ_FAILED = -4;
    public static final int ERR_TIMEOUT = -5;
    public static final int ERR_CONNECTION = -6;//连接失败
    public static final int ERR_BUSY = -7;
    public static final int ERR_CARD_NOT_FOUND = -8;
    public static final int ERR_CARD_INVALID = -9;
    public static final int ERR_NO_SERVER = -10;//服务器未响应
    public static final int ERR_SERVER_FAILED = -11;
    public static final int ERR_UNKNOWN = -12;
    public static final int ERR_DELAY_TOO_HIGH = -13;//耗时
    public static final byte CMD_CONTROL = (byte) 0x92;
    public static final byte CMD_AUTHORISE = (byte) 0x90;
    public static final byte CMD_NO_CARD = (byte) 0x91;
    public static final byte CMD_READ_INFO = (byte) 0xa0;
    public static final byte CMD_READ_BLOCK = (byte) 0xa1;
    public static final byte CMD_READ_DATA = (byte) 0xa2;
    public static final byte CMD_READ_CONTENT = (byte) 0xa3;
    public static final byte CMD_READ_SECTOR = (byte) 0xa4;
    public static final byte CMD_READ_TAG = (byte) 0xa5;
    public static final byte CMD_READ_UID = (byte) 0xa6;
    public static final byte CMD_READ_VERSION = (byte) 0xa7;
    public static final byte CMD_RESULT_OK = (byte) 0xf0;
    public static final byte CMD_RESULT_FAIL = (byte) 0xf1;
    public static final byte CMD_RESULT_BUSY = (byte) 0xf2;
    /**
     * Several values share numbers: STATE_IDLE, STATE_START and RESULT_ONE are all 1, and
     * STATE_WAIT, STATE_READING and RESULT_THREE are all 3, so a stored state cannot tell them
     * apart.
     */
    public static final int STATE_IDLE = 1;
    public static final int STATE_DONE = STATE_IDLE;
    public static final int STATE_FAILED = 2;
    public static final int STATE_RETRY = 4;
    /**
     * BluetoothReader2 holds this state when its link is ready, and checkConnected requires it.
     */
    public static final int STATE_WAIT = 3;
    public static final int STATE_CLOSED = 5;
    public static final int STATE_ERROR = 6;
    public static final int RESULT_OK = 0;
    public static final int RESULT_ONE = 1;
    public static final int RESULT_TWO = 2;
    public static final int RESULT_THREE = 3;
    public static final int RESULT_FOUR = 4;
    public static final int RESULT_FIVE = 5;
    public static final int RESULT_SIX = 6;
    public static final int RESULT_SEVEN = 7;
    public static final int RESULT_EIGHT = 8;
    public static final int MAX_RETRY_COUNT = 4;
    public static final int TYPE_TEN = 10;
    public static final int TYPE_ELEVEN = 11;
    public static final int TYPE_TWELVE = 12;
    public static final int TYPE_THIRTEEN = 13;
    public static final int TYPE_FOURTEEN = 14;
    public static final int TYPE_FIFTEEN = 15;
    public static final int TYPE_SIXTEEN = 16;
    /**
     * runReadSession keeps waiting while result still equals this marker.
     */
    public static final int NO_RESULT = -1;
    public static final int RESULT_PENDING = -2;
    public static final int STATE_START = 1;
    public static final int STATE_CONNECTED = 2;
    public static final int STATE_READING = 3;
    public int connectState = STATE_WAIT;

    /**
     * Service record UUID for the record-based RFCOMM sockets in BluetoothReader2.
     */
    final static UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private static final String LOG_TAG = "BTReaderDriver";
    private static final int MODE_ONE = 1;
    private static final int MODE_TWO = 2;

    /**
     * Created by connectPaired or connectDevice; while it is null, runReadSession returns -1 and
     * checkConnected throws.
     */
    private BluetoothReader2 reader = null;
    /**
     * Guards result: setResult notifies on it and runReadSession waits on it.
     */
    private Object resultLock = new Object();
    /**
     * readCard waits on it once while managerService is null.
     */
    private Object serverLock = new Object();

    private ManagerInfo managerInfo;
    private RetryPolicy retryPolicy;
    private ReaderManagerService managerService;

    /**
     * Reset to -1 by readWithTimeout and passed to idListener after the read.
     */
    long netDelay = 0L;
    IdImageListener idListener;
    StateListener stateListener;
    /**
     * Receives packets from the Bluetooth reader and forwards them to the server client.
     */
    private ReaderDriverSink readerCallback = new ReaderDriverSink(this);
    /**
     * Receives packets from the server and forwards them to the reader.
     */
    private ReaderDriverFixSink clientCallback = new ReaderDriverFixSink(this);
    /**
     * Last outcome posted through setResult; it stays NO_RESULT while a session is running.
     */
    private int result = NO_RESULT;

    public ReaderDriver(
            final IdImageListener idListener,
            final StateListener stateListener,
            RetryPolicy retryPolicy,
            ManagerInfo managerInfo) {
        this.idListener = idListener;
        this.stateListener = stateListener;
        this.retryPolicy = retryPolicy;
        this.managerInfo = managerInfo;
        // managerInfo is registered here, at construction, because readCard needs managerService.
        initManager();
    }

    /**
     * Runs one relay session with the current server. result is cleared first so that an outcome
     * from an earlier session cannot end this one. The client is connected before the sinks are
     * linked. When managerInfo.authorise() is false, the reader is started directly with
     * CMD_AUTHORISE instead of waiting for the server's log-in answer. Returns the posted result,
     * -1 without a reader, or whatever result holds after an interrupt.
     */
    private int runReadSession(ReaderServerClient client) {
        if (reader == null) {
            return -1;
        }
        result = NO_RESULT;
        client.connect(managerInfo, clientCallback);
        readerCallback.setNext(client);
        clientCallback.setNext(reader);
        if (!managerInfo.authorise()) {
            reader.send(new Packet().setType(CMD_AUTHORISE).setBody((byte) 0));
        }
        try {
            // The loop guards against spurious wake-ups; apart from the reset above, only
            // setResult changes result.
            synchronized (resultLock) {
                while (result == NO_RESULT) {
                    resultLock.wait();
                }
                // taken before the release below, whose answer (0x91) would read as "no card"
                return result;
            }
        } catch (InterruptedException e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            // Runs after the result has been taken, even on an interrupt: releases the card and
            // closes the server link.
            reader.sendNoCard();
            client.disconnect();
        }
        return result;
    }

    /**
     * Called by ReaderDriverFixSink for a successful card packet; passes the card text to
     * IdCardReader2 and the photo bytes to idListener. A body that is too short, or a photo length
     * that is too large, is only logged and the method returns.
     */
    void parseIdImage(Packet packet) {
        byte[] content = packet.getBody();
        // 256 bytes of card text from offset 3, little-endian photo length at 260, photo data from 262
        if (content == null || content.length < 262) {
            DebugLog.log("id image packet too short");
            return;
        }
        byte[] id = new byte[256];
        System.arraycopy(content, 3, id, 0, id.length);
        IdCardReader2.parseIdInfo(id, null);
        // Example: 0x10 at offset 260 and 0x04 at offset 261 give 0x10 + (0x04 << 8) = 1040, which
        // is accepted only if at least 1040 bytes follow offset 262.
        int photoLength = content[260] & 0x00ff;
        photoLength += (content[261] & 0x00ff) << 8;
        if (photoLength > content.length - 262) {
            DebugLog.log("id image photo length out of range: " + photoLength);
            return;
        }
        byte[] photo = new byte[photoLength];
        System.arraycopy(content, 262, photo, 0, photo.length);
        if (idListener != null) {
            idListener.idImage(photo);
        }
    }


    /**
     * Stores managerInfo in the shared ReaderManagerService and keeps the returned service; the
     * listener then sees states 0 and 4, in that order.
     */
    private void initManager() {
        managerService = ReaderManagerService.getManager().setManagerInfo(managerInfo);
        if (stateListener != null) {
            stateListener.stateChanged(0);
            stateListener.stateChanged(4);
        }
    }

    /**
     * Full read with server choice and retries; the reader must be in STATE_WAIT. A new GUID is
     * made first, and ReaderServerClient.sendRequest sends it as SEQUENCE. Returns 0 on success,
     * -1 when the reader is not connected, ERR_NO_SERVER or ERR_DELAY_TOO_HIGH before any attempt,
     * or the last session result when retries run out.
     */
    final int readCard() {
        GuidManager.getInstance().generateGuid();
        int idx = 0;
        int errCount = 0;
        int result;
        try {
            checkConnected();
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
            Log.e(LOG_TAG, "", e);
            DebugLog.log(e.getMessage());
            return -1;
        }
        ReaderServerClient client = new ReaderServerClient(stateListener);
        try {
            // Waits once, not in a loop, so the check below still returns ERR_NO_SERVER if the
            // wake-up came while managerService was still null.
            synchronized (serverLock) {
                if (managerService == null) {
                    serverLock.wait();
                }
            }
            if (managerService == null) {
                return ERR_NO_SERVER;
            }

            if (managerService == null) {
                return ERR_NO_SERVER;
            }
            // Works on a copy of the service's list, and the first entry decides: a priority of
            // Integer.MAX_VALUE means no usable server, and a priority above 400 refuses the read
            // as too slow.
            List<ReaderServerInfo> servers = new ArrayList<>(managerService.servers());
            if (servers == null || servers.size() == 0 ||
                    servers.get(0).priority() == Integer.MAX_VALUE) {
                return ERR_NO_SERVER;
            }
            if (servers.get(0).priority() > 400) {
                return ERR_DELAY_TOO_HIGH;
            }
            int count = 0;
            // The first attempt uses servers[0]. After 5 attempts on one server, the loop moves to
            // servers[idx % size], or back to servers[0] when that entry has priority
            // Integer.MAX_VALUE. With 3 servers, attempts 1 to 5 use servers[0], attempt 6
            // switches to servers[1] and resets errCount, attempt 11 uses servers[2], and attempt
            // 16 wraps to servers[0].
            do {
                if (count == 0) {
                    client.setServer(servers.get(idx));
                    idx++;
                } else if (errCount >= 5) {
                    DebugLog.log("服务器 [" + client.getServer() + "] 已经连续 5 次失败，切换到下一个服务器");
                    Log.d(LOG_TAG, "服务器 [" + client.getServer() + "] 已经连续 5 次失败，切换到下一个服务器");
                    ReaderServerInfo server = servers.get(idx % servers.size());
                    if (server.priority() == Integer.MAX_VALUE) {
                        idx = 0;
                        server = servers.get(0);
                    }
                    client.setServer(server);
                    idx++;
                    errCount = 0;
                }
                try {
                    // A 50 ms pause comes before each attempt, including the first; an interrupt
                    // only cuts it short.
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                }
                count++;
                DebugLog.log("正在读取:" + count + "次");
                result = runReadSession(client);
                errCount++;
                // These outcomes end the loop at once; any other failure, including
                // Integer.MAX_VALUE from the sinks, is retried.
                if (result == ERR_CARD_NOT_FOUND || result == ERR_NO_SERVER
                        || result == ERR_SERVER_FAILED) {
                    return result;
                }
                if (result == 0) {
                    return result;
                }
                // Without a RetryPolicy only one attempt is made; otherwise tryAgain is asked
                // about the next attempt's number, 2 after the first.
                if (retryPolicy == null) {
                    return result;
                }
            } while (retryPolicy.tryAgain(count + 1));
            return result;
        } catch (InterruptedException e) {
            // Only the serverLock wait can be interrupted here, and that is reported as
            // ERR_NO_SERVER.
            Log.e(LOG_TAG, "", e);
            DebugLog.log(e.getMessage());
            return ERR_NO_SERVER;
        } finally {
            // Closes the last server link on every exit path.
            client.disconnect();
        }
    }

    /**
     * Throws unless a reader exists and its state is STATE_WAIT, so a reader in the middle of a
     * send (RESULT_SEVEN) is also rejected.
     */
    private void checkConnected() throws IOException {
        if (reader == null || reader.getState() != STATE_WAIT) {
            if (reader != null) {
                DebugLog.log("reader state: " + reader.getState());
            } else {
                DebugLog.log("reader null");
            }
            throw new IOException("阅读器未连接，请先连接阅读器再执行cardPowerOn");
        }
    }

    /**
     * Keeps any existing reader and connects it to a paired device; returns 0 when ready, else -1.
     */
    public int connectPaired() {
        if (reader == null) {
            reader = new BluetoothReader2(stateListener, readerCallback);
        }
        return reader.connectPaired();
    }

    /**
     * Runs readCard on a new thread and waits at most timeoutMili ms; 0 waits with no limit, as
     * Object.wait does. results[0] starts as ERR_TIMEOUT, so that value is returned if the thread
     * has not finished in time, and the thread keeps reading. The lock is held while the thread
     * starts, so its notify cannot come before wait has released the lock.
     */
    public int readWithTimeout(long timeoutMili) throws IOException {
        final Object lock = new Object();
        final int[] results = {ERR_TIMEOUT, 0};
        synchronized (lock) {
            netDelay = -1;
            new Thread() {
                @Override
                public void run() {
                    try {
                        results[0] = readCard();
                        idListener.onNetDelayChange(netDelay);
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                    try {
                        synchronized (lock) {
                            lock.notify();
                        }
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            }.start();
            try {
                lock.wait(timeoutMili);
            } catch (InterruptedException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return results[0];
    }

    /**
     * Always builds a fresh reader, disconnecting the old one first, then connects by address;
     * returns 0 when ready, else -1.
     */
    public int connectDevice(String address) {
        if (reader == null) {
            reader = new BluetoothReader2(stateListener, readerCallback);
        } else {
            try {
                reader.disconnect();
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            reader = new BluetoothReader2(stateListener, readerCallback);
        }
        return reader.connectByAddress(address);
    }

    /**
     * Called by either sink; notifyAll wakes the runReadSession waiting on resultLock.
     */
    void setResult(int r) {
        synchronized (resultLock) {
            result = r;
            resultLock.notifyAll();
        }
    }

    public byte[] transceive(byte[] flowId) throws IOException {
        checkConnected();
        return null;
    }

    /**
     * Leaves the reader object in place, so a later connectPaired reuses it.
     */
    public void disconnect() {
        if (reader != null) {
            reader.disconnect();
        }
    }

    public String readCardNo() throws IOException {
        checkConnected();
        return "FFFFFFFFF0";
    }

    public byte[] readBlock() throws IOException {
        checkConnected();
        return null;
    }

    /**
     * After the connection check, sends a type-19 packet with a zero body and checksum 19.
     */
    public void cardPowerOn() throws IOException {
        checkConnected();
        reader.send(new Packet()
                .setType((byte) 19)
                .setBody((byte) 0)
                .setChecksum((byte) 19));
    }
}
