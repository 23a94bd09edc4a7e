/*
 * Manages one Bluetooth link to a card reader and exchanges commands over it. connectByAddress
 * resolves the address, starts a ConnectThread and spins until the state leaves STATE_CONNECTING.
 * On success ConnectThread calls onSocketConnected, which starts a SamConnector that builds
 * channel and packetCodec on the socket. Commands then go either through transceive, which writes
 * via SamConnector and polls writeDone until its read loop sets it, or through send_cmd_to_reader,
 * which sends and receives on packetCodec in the calling thread. state, connecting, writeDone,
 * response, channel and packetCodec are shared among the caller, ConnectThread and SamConnector.
 */
package com.renletro.reader;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import com.renletro.bluetooth.Packet;
import com.renletro.bluetooth.PacketCodec;
import com.renletro.u.StreamChannel;
import com.renletro.message.ApduMessage;
import com.renletro.util.ByteCodec;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

public class ReaderSession {
    String tag = "BTReader";
    /**
     * Called on whichever thread calls setState, including ConnectThread and SamConnector.
     */
    private StateListener listener;//State listener

    /**
     * Holds one of the STATE_ constants below; starts at STATE_NONE.
     */
    int state = 0;

    // change status
    void setState(int s){
        DebugLog.writeLog("READER_STATE:" + s);
        this.state = s;
        //if a listener exists, emit a signal
        if(listener != null){
            listener.stateChanged(s);
        }
    }

    public ReaderSession(StateListener listener) {
        this.listener = listener;
    }

    BluetoothAdapter adapter;
    private BluetoothDevice device;
    ConnectThread connectThread;
    public String deviceName = "";
    StreamChannel channel;
    private SamConnector connectedThread;
    ApduMessage response;
    PacketCodec packetCodec = null;

    /**
     * Returns at once after starting ConnectThread; the outcome arrives later through
     * onSocketConnected or ConnectThread's failure path.
     */
    private void connectDevice(BluetoothDevice device) {
        if (device == null) {
            return;
        }
            Log.d(tag, "正在连接阅读器：" + device);
            DebugLog.writeLog("正在连接阅读器：" + device);

            deviceName = device.getName();

            setState(2);

            // Cancel any thread currently attempting a connection
            if (state == 2) {
                if (connectThread != null) {
                    connectThread.cancel();
                    connectThread = null;
                }
            }

            // Cancel any thread currently running a connection
            if (connectedThread != null) {
                connectedThread.cancel();
                connectedThread = null;
            }

            // Start the thread to connect with the given device
            connectThread = new ConnectThread(this,device);
            connectThread.start();
            setState(2);
    }

    /**
     * ConnectThread calls this before stopThreads when creating or connecting the socket fails.
     */
    final void reset() {
        setState(STATE_NONE);
    }

    public int getState() {
        return state;
    }

    /**
     * 连接指定蓝牙地址的阅读器。
     *
     * @param criteria 阅读器的蓝牙 MAC 地址
     * @return 0-连接成功或已不在空闲状态，否则失败
     */
    @SuppressLint("NewApi")
    public int connectByAddress(String criteria) {

        // Any state other than STATE_NONE or STATE_LISTEN, including a connection in progress, is
        // reported as success without connecting again.
        if (state != STATE_NONE && state != STATE_LISTEN) {
            return 0;
        }

        // With state at STATE_NONE this only clears connecting. It returns before touching any
        // thread. At STATE_LISTEN it also clears what the failed attempt left.
        disconnect();

        // 获得蓝牙适配器及指定地址的设备
        adapter = BluetoothAdapter.getDefaultAdapter();

        if (adapter != null) {
            // getRemoteDevice throws IllegalArgumentException for a malformed address, and that
            // exception reaches the caller.
            device = adapter.getRemoteDevice(criteria);
        }

        if (device != null) {
            Log.d(tag, "发现可用设备：" + device.getName());
            String deviceName = device.getName();
            if (deviceName == null) {
                deviceName = "";
            }

            DebugLog.setTag(deviceName + "");
            ReaderManagerService.getManager().getManagerInfo().deviceSn(deviceName);
            DebugLog.writeLog("发现可用设备:" + device.getName());

            this.deviceName = deviceName;

            if (deviceName != null) {
                // Must be 1 before SamConnector starts, or its run loop exits at once.
                connecting = 1;
                connectDevice(device);

                // 空的同步块用于刷新对 state 的读取，等待连接结束
                synchronized (this) {
                }
                // Ends when ConnectThread moves the state to STATE_CONNECTED, or to STATE_LISTEN
                // via reset then stopThreads, or when disconnect sets STATE_NONE; for example, a
                // refused connection goes 2 → 0 → 1 and the call returns -1.
                while (state == STATE_CONNECTING) {
                    synchronized (this) {
                    }
                }
                if (state == STATE_CONNECTED) {
                    return 0;
                }
            }
        } else {
            Log.d(tag, "无可用设备");
            DebugLog.writeLog("无可用设备");
        }

        return -1;
    }

    /**
     * Returns null unless connected. Otherwise it sets STATE_WRITING, sends through SamConnector
     * and polls writeDone every 30 ms. The returned object is the shared response field, which
     * SamConnector refills on each receive.
     */
    ApduMessage transceive(ApduMessage request) {
        SamConnector r;
        // Synchronize a copy of the ConnectedThread
        synchronized (this) {
            if (state != STATE_CONNECTED) {
                return null;
            }
            // Copied while the lock is held, so the write below uses the thread that was current
            // when the state was checked.
            r = connectedThread;
        }
        setState(STATE_WRITING);
        Log.i(tag, "BTS");
        // Cleared before writing so the poll waits for this exchange's reply and not a previous
        // one.
        writeDone.set(false);
        r.write(request);

        // 异步处理
        while(!writeDone.get()){
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        Log.i(tag, "BTSE");
        return response;
    }


    /**
     * Replaces any running SamConnector with one on the new socket, which sets channel and
     * packetCodec in its constructor, then reports STATE_CONNECTED.
     */
    public synchronized void onSocketConnected(BluetoothSocket socket) {
        // Cancel the thread that completed the connection
        if (connectThread != null) {
            connectThread.cancel();
            connectThread = null;
        }

        // 如果有线程运行连接，取消它
        if (connectedThread != null) {
            connectedThread.cancel();
            connectedThread = null;
        }


		/*
         *  启动线程管理连接，并执行发送
		 */
        connectedThread = new SamConnector(this,socket);
        connectedThread.start();
        setState(STATE_CONNECTED);
    }

    /**
     * Clearing connecting first makes SamConnector's loop stop. At STATE_NONE the method returns
     * before touching threads, channel or codec. It always returns 0.
     */
    int disconnect() {
        connecting = 0;
        if (state == 0) {
            return 0;
        }
        // 停止所有的线程
        if (connectThread != null) {
            connectThread.cancel();
            connectThread = null;
        }

        if (connectedThread != null) {
            connectedThread.cancel();
            connectedThread = null;
        }

        if (channel != null) {
            channel.setActive(false);
            channel = null;
        }

        if (packetCodec != null) {
            packetCodec.setActive(false);
            packetCodec = null;
        }

        // Set last, after threads, channel and codec are released.
        setState(STATE_NONE);

        return 0;
    }

    /**
     * Sends a fixed command through transceive and ignores the reply; always returns 0.
     */
    int sendHandshake(){
        ApduMessage hand = new ApduMessage().setCommand((byte)0x91).setParam((byte)0x00);
        transceive(hand);
        return 0;
    }

// 停止全部的线程
    public synchronized void stopThreads() {
        // Cancel the thread that completed the connection
        if (connectThread != null) {
            connectThread.cancel();
            connectThread = null;
        }

        // Cancel any thread currently running a connection
        if (connectedThread != null) {
            connectedThread.cancel();
            connectedThread = null;
        }

        // STATE_LISTEN rather than STATE_NONE, so the next connectByAddress call passes
        // disconnect's early return and runs its cleanup.
        setState(STATE_LISTEN);
    }

    // 与阅读器通讯
    volatile char connecting = 0;
    /**
     * True when no reply is outstanding; transceive and SamConnector.write set it false, and
     * SamConnector.run sets it true after each receive.
     */
    AtomicBoolean writeDone = new AtomicBoolean(true);
    /**
     * Needs packetCodec, which SamConnector sets once connected. Synchronized so exchanges on the
     * codec don't interleave. Returns the payload when the response bytes are non-empty, and an
     * empty array on IOException or on a missing or empty response; a pack failure is only printed
     * and the packet is still sent.
     */
    public synchronized byte[] send_cmd_to_reader(byte request_buff[]) {
        Log.i(tag, "NBTS");
        Packet packet = new Packet();
        try {
            packet.pack(request_buff);
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        Packet response = null;
        try {
            packetCodec.send(packet);
            response = packetCodec.receive();
            Log.i(tag, "NBTSE");
            if(response==null || response.getResponse() == null)
                Log.e(tag,"sent to reader fail:"+ByteCodec.toHexString(request_buff,0, 0, request_buff.length));
        } catch (IOException e1) {
            e1.printStackTrace();
            return new byte[0];
        }
        if (response != null && response.getResponse() != null && response.getResponse().length != 0) {
            return response.getPayload();
        }
        String errMsg;
        if(response!=null && response.getResponse() != null && response.getResponse().length > 0){
            Log.e(tag, ByteCodec.toHexString(response.getResponse(),0,0,response.getResponse().length));
            errMsg = new String(response.getResponse());
        }else{
            Log.e(tag, "REUTN NULL");
            errMsg = "REUTN NULL";
        }
        DebugLog.writeLog(errMsg);
        DebugLog.writeLog("失败");
        byte[] val = new byte[0];
        return val;
    }

    // 当前状态
    public static final int STATE_NONE = 0;       // 通讯不可用
    private static final int STATE_LISTEN = 1;     // 侦听连接状态
    public static final int STATE_CONNECTING = 2; // 正在连接
    public static final int STATE_CONNECTED = 3;  // 连接
    static final int STATE_WRITING = 7;//正在发送
}
