/*
 * Carries card-reader commands over a Bluetooth RFCOMM serial link. configure sets the device
 * address, open connects and takes the socket streams, exchange writes a command and rebuilds the
 * reply from timed polling reads, and close tears everything down. The streams, connection state,
 * last-reply time and framing mode are shared by these calls; open and close both reset long-frame
 * mode, so enableLongFrame must follow a successful open. Short replies carry their length in
 * bytes 0-1, long frames in bytes 5-6 behind a 7-byte header.
 */
package com.ralvivan.readcard.transport;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.net.LocalSocket;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.text.TextUtils;

import com.ralvivan.readcard.idcard2.ByteAccumulator;
import com.ralvivan.readcard.idcard2.ByteUtil;
import com.ralvivan.readcard.idcard2.ConnState;
import com.ralvivan.readcard.idcard2.IdCardParser;
import com.ralvivan.readcard.idcard2.Precondition;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.UUID;

public final class BluetoothTransport extends Transport {

    /**
     * Number of available() polls per receive cycle, 50 ms apart while the count is negative.
     */
    private static final long RETRY_COUNT = 2;
    /**
     * How long one receive call keeps polling before returning whatever it has.
     */
    private static final long RECV_TIMEOUT_MS = 3000L;
    /**
     * exchange refuses a command when the last answered one is more than this many milliseconds
     * old.
     */
    private static final long MAX_COMMAND_INTERVAL_MS = 18000L;


    InputStream inputStream;
    OutputStream outputStream;
    private BluetoothSocket socket;
    private BluetoothAdapter adapter;
    private Context context;
    private String deviceAddress;
    private ConnState state = ConnState.FREE;
    /**
     * Time of the last received reply header; -1 means none yet, which skips the interval check.
     */
    private long lastCommandTimeMs = -1;
    /**
     * Long-frame mode: commands go out unwrapped and the reply length is read from bytes 5-6.
     */
    private boolean frameMode = false;


    public BluetoothTransport() {
        adapter = BluetoothAdapter.getDefaultAdapter();
    }


    /**
     * Must run before open, whose Precondition.check rejects an empty address.
     */
    public final void configure(Context context, String deviceAddress) {
        this.context = context;
        this.deviceAddress = deviceAddress;
    }

    public final void enableLongFrame() {
        frameMode = true;
    }

    @Override
    public final boolean open() {
        Precondition.check(!TextUtils.isEmpty(deviceAddress), "未选择蓝牙设备");
        // A disabled adapter returns false without touching the device or the state.
        boolean isEnable = BluetoothAdapter.getDefaultAdapter().isEnabled();
        if (!isEnable) {
            return false;
        }
        BluetoothDevice device = adapter.getRemoteDevice(deviceAddress);
        try {
            // standard serial port profile UUID
            socket = device.createInsecureRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
            // connect blocks until the link is made or throws; any failure is caught and open
            // returns false with the state unchanged.
            socket.connect();
            inputStream = socket.getInputStream();
            outputStream = socket.getOutputStream();
            state = ConnState.CONNECTED;
            // A fresh connection always starts in short-frame mode.
            frameMode = false;
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public final boolean isConnected() {
        boolean isEnable = BluetoothAdapter.getDefaultAdapter().isEnabled();
        // Every condition must hold, so a socket the platform reports as dropped counts as
        // disconnected even while state still says CONNECTED.
        return isEnable && deviceAddress != null && state == ConnState.CONNECTED && socket != null && socket.isConnected();
    }

    @Override
    public final void close() {
        // Each teardown step catches its own exceptions so the later steps and the final state
        // reset still run.
        if (socket != null) {
            try {
                releaseSocket(socket);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                socket.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            socket = null;
        }
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        state = ConnState.FREE;
        socket = null;
        outputStream = null;
        inputStream = null;
        lastCommandTimeMs = -1;
        frameMode = false;
    }

    @Override
    public final synchronized byte[] exchange(byte[] commands, boolean needBackMsg, int type) throws IOException {
        if (outputStream == null) {
            throw new IOException("请检测蓝牙连接状态");
        }
        if (null == commands) {
            return null;
        }
        // In short mode, commands that IdCardParser.isValidResponse rejects get the parser's
        // header; long-frame commands are sent as given.
        if (!frameMode && !IdCardParser.isValidResponse(commands)) {
            commands = IdCardParser.wrapWithHeader(commands);
        }
        String sendLog = "BT send->" + ByteUtil.toHexString(commands);
        long now = System.currentTimeMillis();
        // Checked before writing, against the last received reply: with a reply at 10000 ms, a
        // command at 28001 ms throws without sending anything.
        if (lastCommandTimeMs > 0 && now - lastCommandTimeMs > MAX_COMMAND_INTERVAL_MS) {
            throw new IOException("两次指令间隔时间过长");
        }

        outputStream.write(commands);
        outputStream.flush();


        if (!needBackMsg) {
            return null;
        }
        // A type 1 request in short mode is a fixed-size file read rather than a length-prefixed
        // reply.
        if (type == 1 && !frameMode) {
            return receiveFile();
        }
        // The header read waits for more than 1 byte in short mode or more than 6 in long mode,
        // enough to cover the length field.
        byte[] data = receive(true, frameMode ? 6 : 1);

        String recvLog = "BT recv->" + ByteUtil.toHexString(data);
        if (data == null || data.length <= (frameMode ? 6 : 1)) {
            throw new IOException("蓝牙未得到响应数据");
        }
        // Only a received header refreshes the interval clock; commands sent without a reply leave
        // it unchanged.
        lastCommandTimeMs = System.currentTimeMillis();
        int dataSize = 0;
        if (!frameMode) {
            dataSize = ByteUtil.toInt(new byte[]{data[0], data[1]});
        } else {
            // ByteUtil.toInt is given byte 6 first, then byte 5.
            dataSize = ByteUtil.toInt(new byte[]{data[6], data[5]});
        }
        if (dataSize < 0) {
            throw new IOException("响应数据异常，数据长度为：" + dataSize);
        }
        int readSize = data.length;
        ByteAccumulator.Buffer2 bb = ByteAccumulator.newBuffer();
        bb.append(data);
        // long frames carry a 7-byte header in addition to the payload
        while (readSize < dataSize + (frameMode ? 7 : 0)) {
            // Each further read returns the first chunk that arrives; in long mode with length 100
            // reading continues until at least 107 bytes are held, and a 3-second silence throws.
            data = receive(false, 0);
            if (data == null || data.length == 0) {
                throw new IOException("蓝牙未得到响应数据");
            }
            bb.append(data);
            readSize += data.length;
        }
        // The result can exceed the declared size when the last chunk overshoots.
        byte[] toBackData = bb.toByteArray();
        String recvAllLog = "BT recv->" + ByteUtil.toHexString(toBackData);
        return toBackData;

    }

    @Override
    public final void sendStop() {
        // Stop and cancel go out only in short mode and only while connected; an IOException is
        // printed and dropped.
        if (frameMode) {
            return;
        }
        try {
            if (!isConnected()) {
                return;
            }
            exchange(IdCardParser.readFinalCommand, false, 0);
            // Gives the reader 80 ms after the stop command before the caller continues.
            SystemClock.sleep(80);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void sendCancel(byte[] finalCmd) {
        if (frameMode) {
            return;
        }
        try {
            if (!isConnected()) {
                return;
            }
            exchange(IdCardParser.readExtraCommand, false, 0);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Polls for up to RECV_TIMEOUT_MS and returns what was gathered, possibly an empty array. With
     * isHeader false it returns after the first non-empty read; with isHeader true it keeps
     * reading until the total exceeds dataSize. An IOException or a negative available count ends
     * polling early.
     */
    private byte[] receive(boolean isHeader, int dataSize) {
        long deadline = SystemClock.elapsedRealtime() + RECV_TIMEOUT_MS;
        long availSystemTime = SystemClock.elapsedRealtime();
        ByteAccumulator.Buffer2 bb = ByteAccumulator.newBuffer();
        int availSize = -1;
        int pieceSize = 0;
        while (availSystemTime <= deadline && inputStream != null) {
            try {
                int i = 0;
                // available is retried only while negative; any count of 0 or more leaves this
                // loop at once.
                while (i < RETRY_COUNT) {
                    availSize = inputStream.available();
                    if (availSize >= 0) {
                        break;
                    } else {
                        String log = "BT recv Retry->" + i;
                        SystemClock.sleep(50);
                    }
                    i++;
                }
                if (availSize < 0) {
                    String log = "avail < 0 跳出 avail->" + availSize;
                    break;
                }
                if (availSize > 0) {
                    String log = "avail > 0 跳出 avail->" + availSize;
                    // The buffer is sized to the count available() reported.
                    byte[] buffer = new byte[availSize];
                    inputStream.read(buffer);
                    bb.append(buffer);
                    if (!isHeader) {
                        break;
                    }
                    pieceSize += availSize;
                    if (pieceSize > dataSize) {
                        String pieceLog = "pieceSize > 1 跳出 pieceSize->" + pieceSize;
                        break;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                String log = "avail > 0 跳出 异常->" + e.getMessage();
                break;
            }
            availSystemTime = SystemClock.elapsedRealtime();
        }
        return bb.toByteArray();
    }

    /**
     * True when the hex text of readSignCommand appears anywhere in the hex text of data.
     */
    private static boolean containsMarker(byte[] data) {
        if (ByteUtil.toHex(data).contains(ByteUtil.toHex(IdCardParser.readSignCommand))) {
            return true;
        }
        return false;
    }

    /**
     * Collects chunks until at least 2632 bytes are held, throwing when a 3-second receive yields
     * nothing; the result may exceed 2632 if the final chunk overshoots.
     */
    private byte[] receiveFile() throws IOException {
        final int FILE_SIZE = 2632;
        int readSize = 0;
        byte[] piece;
        ByteAccumulator.Buffer2 bb = ByteAccumulator.newBuffer();
        while (readSize < FILE_SIZE) {
            piece = receive(false, 0);
            if (piece == null || piece.length == 0) {
                throw new IOException("蓝牙未得到响应数据");
            }

            String fileLog = "OnGetFileCallBackAll_Test file->" + ByteUtil.toHexString(piece);
            bb.append(piece);
            readSize += piece.length;
        }
        return bb.toByteArray();
    }



    // Shuts down and clears the socket's hidden LocalSocket and file descriptor via reflection
    private static void releaseSocket(BluetoothSocket socket) throws IOException {
        synchronized (socket) {
            Field fMSocket = null;
            LocalSocket mSocket = null;
            try {
                fMSocket = socket.getClass().getDeclaredField("mSocket");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If the field lookup or read fails, the LocalSocket step is skipped but the
            // descriptor step still runs.
            if (fMSocket != null) {
                try {
                    fMSocket.setAccessible(true);
                    mSocket = (LocalSocket) fMSocket.get(socket);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Shutdown or close failures here propagate as IOException to close, which catches
            // them before closing the socket itself.
            if (mSocket != null) {
                mSocket.shutdownInput();
                mSocket.shutdownOutput();
                mSocket.close();
                try {
                    fMSocket.set(socket, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Field fMPfd = null;
            ParcelFileDescriptor mPfd = null;
            try {
                fMPfd = socket.getClass().getDeclaredField("mPfd");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (fMPfd != null) {
                try {
                    fMPfd.setAccessible(true);
                    mPfd = (ParcelFileDescriptor) fMPfd.get(socket);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The descriptor is closed and its field cleared in the same way as the LocalSocket.
            if (mPfd != null) {
                mPfd.close();
                try {
                    fMPfd.set(socket, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

}
