/*
 * Keeps one Bluetooth RFCOMM link to a card reader and exchanges request/response packets over it.
 * A device is chosen either by address or by test-connecting bonded devices whose names match.
 * connectToDevice then opens a socket using one of three creation strategies picked by
 * DeviceCompat, and wraps the socket's streams in a Connection2. One int state is pushed to the
 * StateListener on every change. Connect methods act only while state is 0, and transceive reports
 * 7 during an exchange and STATE_CONNECTED afterwards.
 */
package com.dorroro.btreader;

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
import com.dorroro.net.Connection2;
import com.dorroro.packet3.Packet;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class BluetoothReader2 {

    /**
     * Reassigned by each connect method before connectToDevice runs, because connectToDevice calls
     * cancelDiscovery on it.
     */
    private BluetoothAdapter adapter;

	private String LOG_TAG = "BTReader";
	private BluetoothDevice device;
	private BluetoothSocket socket;
	private Connection2 protocol;
	/**
	 * Values seen in this class: 0 idle or disconnected, STATE_BUSY while connecting,
	 * STATE_CONNECTED, 7 during an exchange, -6 when stream setup fails.
	 */
	private int state = 0;

	private List commandQueue = new ArrayList();

	private StateListener listener;

	public BluetoothReader2(StateListener l) {
		this.listener = l;
	}

	/**
	 * The field is updated before the listener is called, so getState inside the callback already
	 * returns the new value.
	 */
	private void setState(int state) {
		DebugLog.log("READER_STATE:" + state);
		this.state = state;
		if (this.listener != null) {
			this.listener.stateChanged(state);
		}
	}

	/**
	 * On IOException the state becomes -6 and protocol is not assigned, so later transceive calls
	 * return null.
	 */
	private void openStreams(BluetoothSocket socket) {
		
		try {
			this.protocol = Connection2.fromStreams(new DataInputStream(socket.getInputStream()), new DataOutputStream(socket.getOutputStream()));
		} catch (IOException e) {
			setState(-6);
			return;
		}
		
		// Only this line reports STATE_CONNECTED after a connect, and both connect methods test
		// for exactly that value to decide success.
		setState(ReaderDriver.STATE_CONNECTED);
	}

	/**
	 * Blocks the calling thread until the socket connects or fails. It ends in STATE_CONNECTED, -6
	 * or 0, and returns silently when no device has been chosen.
	 */
	private void connectToDevice() {
		if (this.device == null) {
			return;
		}

		Log.d(LOG_TAG, "正在连接阅读器：" + device);
		DebugLog.log("正在连接阅读器：" + device);

		setState(ReaderDriver.STATE_BUSY);

		try {
			// Three socket strategies: an insecure RFCOMM socket on fixed channel 6 obtained by
			// reflection, a secure socket for SPP_UUID, or an insecure one for SPP_UUID.
			if (DeviceCompat.shouldUseFixChannel()) {
				DebugLog.log("DeviceDependency:shouldUseFixChannel");
				Log.e(LOG_TAG, "DeviceDependency:shouldUseFixChannel");
				try {
					Method m = device.getClass().getMethod("createInsecureRfcommSocket",
							new Class[] { int.class });
					this.socket = (BluetoothSocket) m.invoke(device, Integer.valueOf(6));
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
				Log.e(LOG_TAG, "DeviceDependency:shouldUseFixChannel");
				DebugLog.log("DeviceDependency:shouldUseFixChannel");
			} else if (DeviceCompat.shouldUseSecure()) {
				Log.e(LOG_TAG, "DeviceDependency:shouldUseSecure");
				DebugLog.log("DeviceDependency:shouldUseSecure");
                this.socket = device.createRfcommSocketToServiceRecord(ReaderDriver.SPP_UUID);
			} else {
				Log.e(LOG_TAG, "DeviceDependency:else");
				DebugLog.log("DeviceDependency:else");
                this.socket = device.createInsecureRfcommSocketToServiceRecord(ReaderDriver.SPP_UUID);
			}
			// Fallback when the chosen strategy gave no socket: the insecure SPP socket on SDK 10
			// and later, the secure one below that.
			if(this.socket == null){

				int sdkVer = Build.VERSION.SDK_INT;
				DebugLog.log("DeviceDependency:SDK-" + sdkVer);
				if (sdkVer >= 10) {
					this.socket = device.createInsecureRfcommSocketToServiceRecord(ReaderDriver.SPP_UUID);
				} else {
					this.socket = device.createRfcommSocketToServiceRecord(ReaderDriver.SPP_UUID);
				}
			}

			if (this.socket == null) {
				resetState();
				return;
			}
			Log.i(LOG_TAG, "BEGIN mConnectThread");
			DebugLog.log("BEGIN mConnectThread");
			// Discovery is stopped before connect(), which blocks until the link is up or throws
			// IOException.
			this.adapter.cancelDiscovery();
			this.socket.connect();
			openStreams(this.socket);
			return;
		} catch (IOException e1) {
			Log.e(LOG_TAG, "unable to close() socket during connection failure", e1);
			DebugLog.log("unable to close() socket during connection failure " + e1.getMessage());
			if (this.socket != null) {
				try {
					this.socket.close();
				} catch (IOException e2) {
					DebugLog.log(e2.toString());
				}
				this.socket = null;
			}
			resetState();
		}
	}

	private void resetState() {
        setState(0);
	}
	
	public int getState() {
		return this.state;
	}

	@SuppressLint("NewApi")
    public int connectByAddress(String address) {
        if (this.state != 0) {
            return 0;
        }
        closeConnection();

        // When there is no default adapter, device is not reassigned here and keeps any value from
        // an earlier connect.
        this.adapter = BluetoothAdapter.getDefaultAdapter();//蓝牙节点

        if (this.adapter != null) {
            device = this.adapter.getRemoteDevice(address);

        }

        if (device != null) {
            Log.d(LOG_TAG, "发现可用设备：" + device.getName());
            // The serial is the last 7 characters of the device name. For example, "SR-AB1234567"
            // gives "1234567", a null name gives "", and shorter names are kept whole.
            String sn = device.getName();
            if(sn == null){
                sn = "";
            }
            if(sn.length() > 7){
                sn = sn.substring(sn.length() - 7);
            }
            DebugLog.setLogPrefix(""+sn);
            ReaderManagerService.getManager().getManagerInfo().deviceSn(sn);
            DebugLog.log("发现可用设备:" + device.getName());
            connectToDevice();
            if (state == ReaderDriver.STATE_CONNECTED) {
                return 0;
            }

        }else {
            Log.d(LOG_TAG, "无可用设备");
            DebugLog.log("无可用设备");
        }
        return -1;
    }

    /**
     * cmd is cut to its low byte to become the packet type.
     */
    Packet sendCommand(int cmd, byte[] payload) {
		return transceive(new Packet().setBody(payload).setType((byte)cmd));
	}

    /**
     * Writes one packet and blocks for one reply. It returns null when there is no protocol or on
     * IOException. The finally block sets STATE_CONNECTED in every case, including when protocol
     * is null.
     */
    Packet transceive(Packet packet) {
        setState(7);
        try {
			if (this.protocol != null) {
				long l = System.currentTimeMillis();
				this.protocol.write(packet);
				// The measured time covers only the write, not the read that follows.
				DebugLog.log("=====蓝牙读取时间 " + (System.currentTimeMillis() - l) + "毫秒");
				return this.protocol.read();
			}
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }finally {
            setState(ReaderDriver.STATE_CONNECTED);
        }
		return null;
	}

	@SuppressLint("NewApi")
	int connectFromBonded() {
		
		if(this.state != 0){
			return 0;
		}
		
		closeConnection();
		
		this.adapter = BluetoothAdapter.getDefaultAdapter();//蓝牙节点

		Set<BluetoothDevice> devices = this.adapter.getBondedDevices();
		if (devices.size() > 0) {
			for (BluetoothDevice dev : devices) {
				Log.d(LOG_TAG, dev.getName() + "\n" + dev.getAddress());
                DebugLog.log(dev.getName() + "\n" + dev.getAddress());
                // Devices are tried only if their name contains "Dual-SPP" or "hhxt", or starts
                // with "Sunrise" or "SR". Devices with null names are skipped.
                if(dev.getName() == null || !(dev.getName().contains("Dual-SPP") || dev.getName().contains("hhxt")
                        || dev.getName().startsWith("Sunrise") || dev.getName().startsWith("SR"))){
					continue;
				}

                BluetoothSocket sock = null;
                try {
					if (DeviceCompat.shouldUseFixChannel()) {
						Log.e(LOG_TAG, "DeviceDependency:shouldUseFixChannel");
						try {
							Method m = dev.getClass().getMethod("createInsecureRfcommSocket",
									new Class[] { int.class });
							sock = (BluetoothSocket) m.invoke(dev, Integer.valueOf(6));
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
						Log.e(LOG_TAG, "DeviceDependency:shouldUseFixChannel");
					} else if (DeviceCompat.shouldUseSecure()) {
						Log.e(LOG_TAG, "DeviceDependency:shouldUseSecure");
						sock = dev.createRfcommSocketToServiceRecord(ReaderDriver.SPP_UUID);
					} else {
						Log.e(LOG_TAG, "DeviceDependency:else");
						sock = dev.createInsecureRfcommSocketToServiceRecord(ReaderDriver.SPP_UUID);
					}
					if(sock == null){
						if (Build.VERSION.SDK_INT >= 10) {
							sock = dev.createInsecureRfcommSocketToServiceRecord(ReaderDriver.SPP_UUID);
						} else {
							sock = dev.createRfcommSocketToServiceRecord(ReaderDriver.SPP_UUID);
						}
					}
                    // If every strategy left sock null, this throws a NullPointerException, which
                    // the catch below treats like any failed device.
                    sock.connect();
                    Log.d(LOG_TAG, "发现可用设备");
                    DebugLog.log("发现可用设备:" + dev.getName());
                    // The test socket must be released so connectToDevice can open its own socket
                    // to the same device.
                    try {
                    	sock.close();
					}catch (Exception e){
                    	DebugLog.log(e.toString());
					}

					this.device = dev;
					this.adapter.cancelDiscovery();
					break;
				} catch (Exception e) {
					Log.e(LOG_TAG, "连接设备失败", e);
					DebugLog.log("连接设备失败");
					if (sock != null) {
						try {
							sock.close();
						} catch (Exception e2) {
							DebugLog.log(e2.toString());
						}
					}

					continue;
				}

			}
		}
        // device is only set here on a successful test, but it keeps any value from an earlier
        // connect, so that device is used when no bonded one passed.
        if (device != null) {
            connectToDevice();
            if (state == ReaderDriver.STATE_CONNECTED) {
                return 0;
            }

        }
		return -1;
	}

	/**
	 * Drops the protocol so transceive returns null afterwards, and sets state 0 so a new connect
	 * is accepted. Always returns 0.
	 */
	int closeConnection() {
		if (this.protocol != null) {
			this.protocol.close(false);
			this.protocol = null;
		}
		setState(0);
		return 0;
	}

	int resultUnavailable() {

		return -1;
	}

	/**
	 * Sends CMD_RESET with subtype 0 and ignores the reply. runReadCycle calls this after every
	 * read cycle.
	 */
	int sendAbort(){
		
		transceive(new Packet().setType(ReaderDriver.CMD_RESET).setSubType((byte) 0x00));
		
		return 0;
		
	}

}
