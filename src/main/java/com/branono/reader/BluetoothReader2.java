/*
 * Manages one Bluetooth serial link to a reader and the state reported to the listener. connect
 * starts a ConnectThread and spins until the state leaves 2. On success that thread calls
 * startConnectedThread, which starts a ConnectedThread and sets state 3; on failure it calls
 * setIdle and then cancelConnecting. sendFrame hands a frame to the ConnectedThread and polls
 * responseDone for the reply, while sendAndReceive goes through the CryptoSession instead.
 * disconnect clears connectFlag first, so a connection that completes afterwards is closed rather
 * than used.
 */
package com.branono.reader;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.branono.protocol.Frame;
import com.branono.session.CryptoSession;
import com.branono.session.Packet;
import com.branono.transport.Transport;
import com.branono.util.HexUtil;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

public class BluetoothReader2 {
    String TAG = "BTReader";

    Transport transport;
    CryptoSession protocol = null;
    public String deviceName = "";
    //0 未连接, 1 已取消, 2 连接中, 3 已连接, 7 发送中
    volatile int state = 0;
    private BluetoothDevice device;
    BluetoothAdapter adapter;
    ConnectThread connectThread;

    Frame response;
    private ConnectedThread connectedThread;
    volatile char connectFlag = '\0'; //是否要连接标记

    /**
     * Starts true and is cleared by sendFrame before each write; sendFrame stops waiting once it
     * is true again.
     */
    AtomicBoolean responseDone = new AtomicBoolean(true);

    private StateListener listener;

    public BluetoothReader2(StateListener listener) {
        this.listener = listener;
    }

    /**
     * Notifies the listener on the calling thread, which may be the ConnectThread rather than the
     * caller of connect.
     */
    void setState(int s) {
        Logger3.log("READER_STATE:" + s);
        this.state = s;
        if (listener != null) listener.stateChanged(s);
    }


    private void connectDevice(BluetoothDevice device) {
        if (device == null) return;
        Log.d(TAG, "正在连接阅读器：" + device);
        Logger3.log("正在连接阅读器：" + device);
        deviceName = device.getName();
        setState(2);
        //关闭连接中的线程
        if (state == 2) {
            if (connectThread != null) {
                connectThread.cancel();
                connectThread = null;
            }
        }
        //关闭与阅读器数据通信的线程
        if (connectedThread != null) {
            connectedThread.cancel();
            connectedThread = null;
        }
        // 开启新的线程连接
        connectThread = new ConnectThread(this, device);
        connectThread.start();
    }


    /** 未连接 */
    final void setIdle() {
        this.setState(0);
    }

    public int getState() {
        return state;
    }

    /**
     * 连接读卡器
     *
     * @param deviceAddr 设备地址
     * @return 成功为0,其它为失败
     */
    @SuppressLint("NewApi")
    public int connect(final String deviceAddr) {
        //如果连接成功或者已连接
        if (state == 3 || state == 7) {
            return 0;
        }
        // Tears down any earlier attempt and clears connectFlag before it is set again below.
        disconnect();

        //获取配对的设备
        adapter = BluetoothAdapter.getDefaultAdapter();

        if (adapter != null) device = adapter.getRemoteDevice(deviceAddr);
        if (device != null) { //如果存在设备，则连接
            Log.d(TAG, "发现可用设备：" + device.getName());
            String name = device.getName();
            if (name == null) name = "";
            Logger3.setLogTag(name + "");
            ReaderManager2.getInstance().getConfig().setName(name);
            Logger3.log("发现可用设备:" + device.getName());
            if ((deviceName = name) != null) {
                connectFlag = '\1';
                try {
                    connectDevice(device);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    return -1;
                }
                synchronized (this) {
                }
                // Busy-waits until ConnectThread moves the state off 2: to 3 on success, or
                // through setIdle and cancelConnecting to 1 on failure, which returns -1.
                while (state == 2) {
                    synchronized (this) {
                    }
                }
                if (state == 3) {
                    return 0;
                }
            }
        } else {
            Log.d(TAG, "无可用设备");
            Logger3.log("无可用设备");
        }
        return -1;
    }

    public Frame sendFrame(Frame frame) {
        ConnectedThread connectedThread;
        // Checks state and copies the thread under the lock that disconnect and
        // startConnectedThread hold while changing them.
        synchronized (this) {
            if (state != 3) {
                return null;
            }
            connectedThread = this.connectedThread;
        }
        setState(7);
        Log.i(TAG, "BTS");
        long dt = 0;
        responseDone.set(false);
        connectedThread.write(frame);
        // Polls every 30 ms and gives up once more than 6000 ms have passed, about 6030 ms; an
        // interrupt is logged and the loop continues.
        while (!responseDone.get()) { //等待返回数据
            try {
                long interval = 30;
                Thread.sleep(interval);
                dt += interval;
                if (dt > 1000 * 6l) break;
            } catch (InterruptedException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        Log.i(TAG, "BTSE");
        // response is not cleared here, so after a timeout it holds whatever was last stored.
        return response;
    }

    /**
     * 已经连接成功
     */
    public synchronized void startConnectedThread(BluetoothSocket socket) {
        // disconnect ran while the connect thread was finishing: the new socket is closed
        if (connectFlag == '\0') {
            try {
                socket.close();
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
            }
            return;
        }
        // Cancelling a ConnectThread closes its socket; ConnectThread.run clears this field before
        // calling here, so the handed-over socket stays open.
        if (connectThread != null) {
            connectThread.cancel();
            connectThread = null;
        }
        if (connectedThread != null) {
            connectedThread.cancel();
            connectedThread = null;
        }
        // 开启通信线程
        connectedThread = new ConnectedThread(this, socket);
        connectedThread.start();
        // State 3 is set only after the data thread has started, which ends connect's wait with 0.
        setState(3);
    }

    /**
     * 给读卡器发指令，得到返回数据，同步直接返回，更直接
     *
     * @param cmd 命令
     */
    public synchronized byte[] sendAndReceive(byte[] cmd) {
        Log.i(TAG, "NBTS");
        Packet request = new Packet();
        Packet response;
        try {
            request.setPayload(cmd);
            try {
                // Sends through the CryptoSession and blocks for the reply while holding this
                // object's lock, so disconnect and the other synchronized methods wait until it
                // returns.
                protocol.send(request);
                response = protocol.receive();
                Log.i(TAG, "NBTSE");
                if (response == null || response.getRaw() == null) {
                    Log.e(TAG, "sent to reader fail:" + HexUtil.toHexString(cmd, 0, 0, cmd.length));
                }
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
                return new byte[0];
            }
        } catch (Throwable e) {
            ThrowableExtension.printStackTrace(e);
            return new byte[0];
        }
        // Returns the payload only when the raw reply is non-empty; otherwise the reply is logged
        // and an empty array is returned.
        if (response != null && response.getRaw() != null && response.getRaw().length != 0) {
            return response.getPayload();
        }
        String s = "REUTN NULL";
        if (response != null && response.getRaw() != null && response.getRaw().length > 0) {
            Log.e(TAG, HexUtil.toHexString(response.getRaw(), 0, 0, response.getRaw().length));
            s = new String(response.getRaw());
        } else {
            Log.e(TAG, s);
        }
        Logger3.log(s);
        Logger3.log("失败");
        return new byte[0];
    }

    /**
     * Stops both threads, deactivates and drops the transport and the session, then reports idle;
     * it returns 0 in every case.
     */
    public synchronized int disconnect() {
        // Cleared before the idle check, so a ConnectThread that is still connecting closes its
        // socket in startConnectedThread.
        connectFlag = '\0';
        if (state == 0) {
            return 0; //未连接也通过
        }
        // 关闭对外连接线程
        if (connectThread != null) {
            connectThread.cancel();
            connectThread = null;
        }
        // 关闭通信线程
        if (connectedThread != null) {
            connectedThread.cancel();
            connectedThread = null;
        }
        if (transport != null) {
            transport.setActive(false);
            transport = null;
        }
        if (protocol != null) {
            protocol.setActive(false);
            protocol = null;
        }
        this.setState(0);
        return 0;
    }

    /**
     * Sends command 0x91 with status 0 and ignores the reply; the result is always 0.
     */
    public int sendPing() {
        Frame frame = new Frame();
        frame.setCommand((byte) 0x91);
        frame.setStatus((byte) 0);
        sendFrame(frame);
        return 0;
    }


    /**
     * Called by ConnectThread after a failed connect, so the state ends at 1 rather than 0; errors
     * while cancelling are only logged.
     */
    public synchronized void cancelConnecting() {
        this.setState(1);
        try {
            if (connectThread != null) {
                connectThread.cancel();
                connectThread = null;
            }
            if (connectedThread != null) {
                connectedThread.cancel();
                connectedThread = null;
            }
        } catch (Exception e) {
            Log.e(TAG, "cancel connectThread exception :" + e.getMessage());
        }
    }
}
