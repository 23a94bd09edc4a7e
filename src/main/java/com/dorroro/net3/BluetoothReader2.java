/*
 * Drives the Bluetooth link to the card reader: connectByAddress or connectPaired choose a device,
 * connectSocket opens an RFCOMM socket, and openStreams wraps its streams in a SocketConnection
 * that hands incoming packets to the PacketListener given at construction. Outgoing packets go
 * through send, which is also the FrameSink the server pipeline writes to. The int state is
 * reported on each change to the StateListener and uses ReaderDriver constants: STATE_CONNECTED
 * while connecting, STATE_WAIT when ready, RESULT_SEVEN during a write, ERR_CONNECTION if the
 * streams fail, and 0 after a reset or disconnect. A connect must finish before send, since send
 * disconnects when no link exists.
 */
package com.dorroro.net3;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Build;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.renletro.reader.ReaderManagerService;
import com.dorroro.bluetooth2.DeviceCompat;
import com.dorroro.bluetooth2.DebugLog;
import com.dorroro.bluetooth2.StateListener;
import com.dorroro.codec3.Logger2;
import com.dorroro.net.Connection2;
import com.dorroro.packet3.Packet;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class BluetoothReader2 implements FrameSink {
    /**
     * Starts at 0, the same value resetState and disconnect restore; ReaderDriver.checkConnected
     * accepts only STATE_WAIT (3).
     */
    private int state = 0;
    /**
     * Set by connectByAddress or by the probe loop in connectPaired; connectSocket does nothing
     * while it is null.
     */
    private BluetoothDevice device;
    /**
     * Opened by connectSocket; on a connect failure it is closed and set back to null.
     */
    private BluetoothSocket socket;
    /**
     * Fetched by both connect methods before connectSocket calls cancelDiscovery on it, so
     * connectSocket relies on one of them having run first.
     */
    private BluetoothAdapter bluetoothAdapter;
    private String TAG = "BTReader";
    /**
     * Receives every packet the reader sends; ReaderDriver passes its ReaderDriverSink here.
     */
    private PacketListener callback;
    /**
     * Null until openStreams succeeds and again after disconnect; send checks it before writing.
     */
    private Connection2 link;
    private List pendingFrames = new ArrayList<>();

    public int getState() {
        return state;
    }

    /**
     * stateListener may be null; setState then only logs and stores the value.
     */
    public BluetoothReader2(StateListener stateListener, PacketListener callback) {
        this.stateListener = stateListener;
        this.callback = callback;
    }

    /**
     * Every state change passes through here, so each transition is logged and reported to the
     * listener in the order it happens.
     */
    private void setState(int state) {
        DebugLog.log("READER_STATE:" + state);
        this.state = state;
        if (stateListener != null) {
            stateListener.stateChanged(state);
        }
    }

    /**
     * Called only after socket.connect has returned. Failing to get either stream sets
     * ERR_CONNECTION (-6) rather than 0, so the connect methods see a state other than STATE_WAIT
     * and return -1.
     */
    private void openStreams(BluetoothSocket socket) {
        try {
            link = new SocketConnection(socket.getInputStream(), socket.getOutputStream(), null, null, callback);
            setState(ReaderDriver.STATE_WAIT);
        } catch (IOException e) {
            setState(ReaderDriver.ERR_CONNECTION);
        }
    }

    /**
     * Blocking connect that builds an RFCOMM socket to device, connects it and opens its streams.
     * STATE_CONNECTED is set before any attempt, so callers must check for STATE_WAIT afterwards
     * rather than assume success.
     */
    private void connectSocket() {
        if (device == null) {
            return;
        }
        Log.d(TAG, "正在连接阅读器：" + device);
        DebugLog.log("正在连接阅读器：" + device);
        setState(ReaderDriver.STATE_CONNECTED);
        try {
            // Three socket strategies chosen by DeviceCompat: a reflective insecure socket on
            // fixed channel 6, a secure socket to the SPP_UUID service record, or an insecure
            // socket to the same record.
            if (DeviceCompat.shouldUseFixChannel()) {
                DebugLog.log("DeviceDependency:shouldUseFixChannel");
                Log.e(TAG, "DeviceDependency:shouldUseFixChannel");
                try {
                    Method m = device.getClass().getMethod("createInsecureRfcommSocket", int.class);
                    // Any reflection failure is only printed and leaves socket as it was, which
                    // the null check below then covers.
                    socket = (BluetoothSocket) m.invoke(device, 6);
                } catch (SecurityException e) {
                    ThrowableExtension.printStackTrace(e);
                } catch (NoSuchMethodException e) {
                    ThrowableExtension.printStackTrace(e);
                } catch (IllegalArgumentException e) {
                    ThrowableExtension.printStackTrace(e);
                } catch (IllegalAccessException e) {
                    ThrowableExtension.printStackTrace(e);
                } catch (InvocationTargetException e) {
                    ThrowableExtension.printStackTrace(e);
                }
                Log.e(TAG, "DeviceDependency:shouldUseFixChannel");
                DebugLog.log("DeviceDependency:shouldUseFixChannel");
            } else if (DeviceCompat.shouldUseSecure()) {
                Log.e(TAG, "DeviceDependency:shouldUseSecure");
                DebugLog.log("DeviceDependency:shouldUseSecure");
                socket = device.createRfcommSocketToServiceRecord(ReaderDriver.SPP_UUID);
            } else {
                Log.e(TAG, "DeviceDependency:else");
                DebugLog.log("DeviceDependency:else");
                socket = device.createInsecureRfcommSocketToServiceRecord(ReaderDriver.SPP_UUID);
            }
            // Fallback when the chosen strategy produced no socket: API level 10 and above get the
            // insecure record socket, older levels the secure one.
            if (socket == null) {
                int sdkVersion = Build.VERSION.SDK_INT;
                DebugLog.log("DeviceDependency:SDK-" + sdkVersion);
                if (sdkVersion >= 10) {
                    socket = device.createInsecureRfcommSocketToServiceRecord(ReaderDriver.SPP_UUID);
                } else {
                    socket = device.createRfcommSocketToServiceRecord(ReaderDriver.SPP_UUID);
                }
            }
            // Still no socket: state goes to 0 and the method returns without throwing.
            if (socket == null) {
                resetState();
                return;
            }
            Log.i(TAG, "BEGIN mConnectThread");
            DebugLog.log("BEGIN mConnectThread");
            // Discovery is cancelled before connecting because an active scan slows down an RFCOMM
            // connect.
            bluetoothAdapter.cancelDiscovery();
            // Blocks until the link is up; a failure throws an IOException that the catch below
            // handles.
            socket.connect();
            openStreams(socket);
        } catch (IOException e) {
            Log.e(TAG, "unable to close() socket during connection failure", e);
            DebugLog.log("unable to close() socket during connection failure " + e.getMessage());
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException ex) {
                    DebugLog.log(ex.toString());
                }
                socket = null;
            }
            resetState();
        }
    }

    /**
     * 0 is the idle value; neither connect method treats it as connected.
     */
    private void resetState() {
        setState(0);
    }

    private StateListener stateListener;

    /**
     * Returns 0 at once when already ready or sending (STATE_WAIT or RESULT_SEVEN). Otherwise it
     * drops any old link, connects, and returns 0 only if the state ends at STATE_WAIT, else -1.
     */
    @SuppressLint("NewApi")
    public int connectByAddress(String address) {
        if (state == ReaderDriver.STATE_WAIT || state == ReaderDriver.RESULT_SEVEN) {
            return 0;
        }
        // Any previous link is closed before a new one is opened.
        disconnect();
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null) {
            device = bluetoothAdapter.getRemoteDevice(address);
        }
        if (device != null) {
            Log.d(TAG, "发现可用设备：" + device.getName());
            String name = device.getName();
            if (name == null) {
                name = "";
            }
            // Only the last 7 characters are kept as the serial: a name "ABCDEFGHIJ" becomes
            // "DEFGHIJ", and a missing name becomes empty.
            if (name.length() > 7) {
                name = name.substring(name.length() - 7);
            }
            DebugLog.setLogPrefix("" + name);
            // The shortened name is also stored through the manager service's ManagerInfo as
            // deviceSn.
            ReaderManagerService.getManager().getManagerInfo().deviceSn(name);
            DebugLog.log("发现可用设备:" + device.getName());
            connectSocket();
            if (state == ReaderDriver.STATE_WAIT) {
                return 0;
            }
        } else {
            Log.d(TAG, "无可用设备");
            DebugLog.log("无可用设备");
        }
        return -1;
    }

    /**
     * Wraps raw data in a Packet of the given type; the int cmd is cut to its low byte.
     */
    public void sendCommand(int cmd, byte[] data) {
        send(new Packet().setBody(data).setType((byte) cmd));
    }


    @Override
    public void send(Packet packet) {
        // RESULT_SEVEN marks a write in progress; both connect methods treat it like STATE_WAIT
        // and return 0 without reconnecting.
        setState(ReaderDriver.RESULT_SEVEN);
        try {
            if (link != null) {
                long begin = System.currentTimeMillis();
                link.write(packet);
                Logger2.info("===========>>>发送数据到蓝牙设备" + (System.currentTimeMillis() - begin) + " 毫秒");
                // The state returns to STATE_WAIT only after a successful write; a null link or a
                // write failure disconnects and leaves the state at 0.
                setState(ReaderDriver.STATE_WAIT);
            } else {
                disconnect();
            }
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
            disconnect();
        }
    }

    /**
     * Connects to the first bonded device, in set iteration order, whose name matches one of four
     * patterns and accepts a trial RFCOMM connection. Each candidate is probed with a temporary
     * socket that is closed again; the device that passes is stored, and connectSocket then opens
     * the lasting link. Returns 0 if ready, else -1 through fail.
     */
    @SuppressLint("NewApi")
    int connectPaired() {
        if (state == ReaderDriver.STATE_WAIT || state == ReaderDriver.RESULT_SEVEN) {
            return 0;
        }
        disconnect();
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
        if (pairedDevices.size() > 0) {
            // The loop variable shadows the device field; only the assignment after a successful
            // probe changes the field.
            for (BluetoothDevice device : pairedDevices) {
                Log.d(TAG, device.getName() + "\n" + device.getAddress());
                DebugLog.log(device.getName() + "\n" + device.getAddress());
                if (device.getName().contains("Dual-SPP") || device.getName().contains("hhxt") || device.getName().startsWith("Sunrise")
                        || device.getName().startsWith("SR")) {
                    BluetoothSocket tmp = null;
                    try {
                        // Uses the same socket strategies and fallback as connectSocket, applied
                        // to a temporary socket.
                        if (DeviceCompat.shouldUseFixChannel()) {
                            Log.e(TAG, "DeviceDependency:shouldUseFixChannel");
                            try {
                                Method m = device.getClass().getMethod("createInsecureRfcommSocket", int.class);
                                tmp = (BluetoothSocket) m.invoke(device, 6);
                            } catch (SecurityException e) {
                                ThrowableExtension.printStackTrace(e);
                            } catch (NoSuchMethodException e) {
                                ThrowableExtension.printStackTrace(e);
                            } catch (IllegalArgumentException e) {
                                ThrowableExtension.printStackTrace(e);
                            } catch (IllegalAccessException e) {
                                ThrowableExtension.printStackTrace(e);
                            } catch (InvocationTargetException e) {
                                ThrowableExtension.printStackTrace(e);
                            }
                            Log.e(TAG, "DeviceDependency:shouldUseFixChannel");
                        } else if (DeviceCompat.shouldUseSecure()) {
                            Log.e(TAG, "DeviceDependency:shouldUseSecure");
                            tmp = device.createRfcommSocketToServiceRecord(ReaderDriver.SPP_UUID);
                        } else {
                            Log.e(TAG, "DeviceDependency:else");
                            tmp = device.createInsecureRfcommSocketToServiceRecord(ReaderDriver.SPP_UUID);
                        }
                        if (tmp == null) {
                            if (Build.VERSION.SDK_INT >= 10) {
                                tmp = device.createInsecureRfcommSocketToServiceRecord(ReaderDriver.SPP_UUID);
                            } else {
                                tmp = device.createRfcommSocketToServiceRecord(ReaderDriver.SPP_UUID);
                            }
                        }
                        // A failing probe throws into the catch below, which closes the socket and
                        // goes on to the next bonded device.
                        tmp.connect();
                        Log.d(TAG, "发现可用设备");
                        DebugLog.log("发现可用设备:" + device.getName());
                        try {
                            // The probe socket is closed here; connectSocket opens a new socket
                            // for the lasting link.
                            tmp.close();
                        } catch (Exception ex) {
                            DebugLog.log(ex.toString());
                        }
                        this.device = device;
                        bluetoothAdapter.cancelDiscovery();
                        break;
                    } catch (Exception e) {
                        Log.e(TAG, "连接设备失败", e);
                        DebugLog.log("连接设备失败");
                        if (tmp != null) {
                            try {
                                tmp.close();
                            } catch (Exception ex) {
                                DebugLog.log(ex.toString());
                            }
                        }
                        continue;
                    }
                }
            }
        }
        // connectSocket sets the final state, and only STATE_WAIT counts as success.
        if (device != null) {
            connectSocket();
            if (state == ReaderDriver.STATE_WAIT) {
                return 0;
            }
        }
        return fail();
    }

    /**
     * Closes and drops the link, then reports state 0 even when no link existed; the return value
     * is always 0.
     */
    int disconnect() {
        if (link != null) {
            link.close(false);
            link = null;
        }
        setState(0);
        return 0;
    }

    /**
     * The failure value -1 returned by connectPaired.
     */
    int fail() {
        return -1;
    }

    /**
     * Sends CMD_NO_CARD (0x91) with a one-byte zero body; ReaderDriver.runReadSession sends it
     * after each session to release the reader.
     */
    int sendNoCard() {
        send(new Packet().setType(ReaderDriver.CMD_NO_CARD).setBody((byte) 0));
        return 0;
    }
}
