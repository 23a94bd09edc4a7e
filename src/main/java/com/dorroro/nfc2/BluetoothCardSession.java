/*
 * Wraps a Bluetooth channel and serves card replies stored per slot in a static map, waiting
 * briefly through ResponseWaiter when a reply is not there yet.
 */
package com.dorroro.nfc2;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;

import com.dorroro.device7.BluetoothChannel;

import java.util.HashMap;
import java.util.Map;

//蓝牙会话
public final class BluetoothCardSession extends BluetoothChannel {
	static volatile Map responses;

	public BluetoothCardSession(BluetoothDevice bluetoothDevice, Handler messageHandler) {
		super(bluetoothDevice, messageHandler);
		// Each new session replaces the static map, so replies stored under an earlier session are
		// dropped.
		responses = new HashMap();
	}
	//读取卡回复
	public final byte[] readResponse(int slot) throws Exception {
		return (byte[]) new ResponseWaiter(this, this, responses, slot).call();
	}
}
