/*
 * Opens an RFCOMM socket to a Bluetooth device off the main thread. It uses the standard Serial
 * Port Profile UUID. The result, a connected socket or null on any failure, is handed to the
 * listener in onPostExecute.
 */
package com.cyrelio.sdk.bt;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.AsyncTask;
import android.os.Build;

import com.cyrelio.sdk.utils.LogUtils;

import java.io.IOException;
import java.util.UUID;

public class BtConnectTask extends AsyncTask<Void, Void, BluetoothSocket> {
	private BluetoothDevice device;
	private IBtConnectListener listener;
	private BluetoothSocket socket;
	private int sdkVersion;
	public BtConnectTask(IBtConnectListener listener, BluetoothDevice device) {
		this.listener = listener;
		this.device = device;
		// Build.VERSION.SDK holds the API level as a string, so it is parsed to an int.
		sdkVersion = Integer.valueOf(Build.VERSION.SDK);
	}
	
	@Override
	protected BluetoothSocket doInBackground(Void... params) {
		try {
			// API level 10 and below get the authenticated socket; newer levels use the insecure
			// variant, which skips authentication.
			if (sdkVersion <= 10) {//2.3系统以及2.3以下
				socket = device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805f9b34fb"));
			} else {//2.3以上系统
				socket = device.createInsecureRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805f9b34fb"));
			}
			// connect() blocks this background thread until the link is up or it throws.
			socket.connect();
		} catch (Exception e) {
			e.printStackTrace();
			if (socket != null) {
				try {
					socket.close();
				} catch (IOException e2) {
					e2.printStackTrace();
					LogUtils.e("bt socket 关闭失败!");
				}
			}
			// After a failure the half-open socket is closed and cleared, so the listener always
			// receives null.
			socket = null;
			LogUtils.e("bt socket 连接失败!");
		}
		return socket;
	}

	@Override
	protected void onPostExecute(BluetoothSocket result) {
		if(listener != null){
			listener.connectedBt(result);
		}
	}
}
