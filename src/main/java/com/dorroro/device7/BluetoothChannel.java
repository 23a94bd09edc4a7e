/*
 * Wraps one Bluetooth RFCOMM connection to a device, plus byte helpers for the data sent over it.
 * connect hands the work to a ConnectTask, which creates the socket into the socket field, then
 * opens it and fills the input and output streams. write and read use those streams, and
 * disconnect closes and clears all three. read runs a ReadTask on a worker thread and gives up
 * after two seconds, and the handler is told of connect success or failure through messages
 * carrying the device name.
 */
package com.dorroro.device7;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.dorroro.nfc2.SenterLog;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class BluetoothChannel {
	BluetoothDevice device;
	/**
	 * Service UUID that ConnectTask passes to the record-based socket factories.
	 */
	UUID sppUuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	/**
	 * Package-visible state shared with ConnectTask and ReadTask. ConnectTask sets the socket and
	 * the streams, ReadTask reads from inputStream, and disconnect nulls all three.
	 */
	BluetoothSocket socket = null;
	InputStream inputStream = null;
	OutputStream outputStream = null;

	/**
	 * Receives message 112 on a successful connect and 113 on a failed one, each with the device
	 * name as its object.
	 */
	final Handler handler;

	public BluetoothChannel(BluetoothDevice device, Handler handler) {
		this.device = device;
		this.handler = handler;
	}

	/**
	 * Keeps only the low 16 bits, low byte first. 0x1234 gives {0x34, 0x12}, and 70000 (0x11170)
	 * is cut to 0x1170, giving {0x70, 0x11}.
	 */
	public static byte[] shortToBytes(int n) {
		ByteBuffer buffer = ByteBuffer.allocate(2);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		buffer.putShort((short) n);
		return buffer.array();
	}

	/**
	 * Reads two hex digits per byte, high digit first, so "0AFF" gives {0x0A, 0xFF}. An odd-length
	 * string throws an IndexOutOfBoundsException when it reaches its last digit.
	 */
	public static byte[] hexToBytes(String hexStr) {
		int n = hexStr.length();
		byte[] b = new byte[n / 2];
		for (int i = 0; i < n; i += 2)
			b[i / 2] = ((byte) ((Character.digit(hexStr.charAt(i), 16) << 4) + Character
					.digit(hexStr.charAt(i + 1), 16)));
		return b;
	}

	/**
	 * When either side is null or empty, the other array itself is returned rather than a copy,
	 * and two nulls give null. Otherwise {1} and {2, 3}, for example, give a new {1, 2, 3}.
	 */
	public static byte[] concat(byte[] a, byte[] b) {
		if (null == a)
			return b;
		if (a.length <= 0)
			return b;
		if (null == b)
			return a;
		if (b.length <= 0)
			return a;
		byte[] c = new byte[a.length + b.length];
		for (int i = 0; i < a.length + b.length; ++i)
			if (i < a.length)
				c[i] = a[i];
			else
				c[i] = b[(i - a.length)];
		return c;
	}

	/**
	 * Low byte first, so 1 gives {1, 0, 0, 0}.
	 */
	public static byte[] intToBytes(int n) {
		ByteBuffer buffer = ByteBuffer.allocate(4);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		buffer.putInt(n);
		return buffer.array();
	}

	/**
	 * Reads b[0] as the low byte and b[1] as the high byte and sign-extends, so {0x34, 0x12} gives
	 * 4660 and {0xFF, 0xFF} gives -1. Fewer than two bytes throws.
	 */
	public static int bytesToShort(byte[] b) {
		ByteBuffer buffer = ByteBuffer.allocate(2);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		buffer.put(b[0]);
		buffer.put(b[1]);
		return buffer.getShort(0);
	}

	/**
	 * Uses the same order over the first four bytes, so {1, 0, 0, 0} gives 1. Any extra bytes are
	 * ignored.
	 */
	public static int bytesToInt(byte[] b) {
		ByteBuffer buffer = ByteBuffer.allocate(4);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		buffer.put(b[0]);
		buffer.put(b[1]);
		buffer.put(b[2]);
		buffer.put(b[3]);
		return buffer.getInt(0);
	}

	public static String bytesToHex(byte[] bytes) {
		if ((bytes == null) || (bytes.length <= 0)) {
			return "";
		}
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < bytes.length; ++i) {
			// Values below 16 get a leading zero so each byte is two digits, e.g. {0x0A, 0xFF}
			// gives "0AFF".
			if ((bytes[i] & 0xFF) < 16)
				builder.append("0");
			builder.append(Integer.toHexString(bytes[i] & 0xFF));
		}
		return builder.toString().toUpperCase();
	}

	public static String bytesToHexSpaced(byte[] bytes) {
		if ((bytes == null) || (bytes.length <= 0)) {
			return "";
		}
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < bytes.length; ++i) {
			if ((bytes[i] & 0xFF) < 16)
				builder.append("0");
			builder.append(Integer.toHexString(bytes[i] & 0xFF));
			// Every byte, the last included, is followed by a space, so the result ends with one,
			// e.g. "0A FF ".
			builder.append(" ");
		}
		return builder.toString().toUpperCase();
	}

	public final int write(byte[] b) {
		try {
			// Returns 144 once the bytes are written and flushed, and 248 if either step throws.
			// That includes a call made before connect has set the stream.
			outputStream.write(b);
			outputStream.flush();
			SenterLog.error("SENTER.NFC_CARD_LOG", "blue btwrite ok");
			return 144;
		} catch (Exception e) {
			SenterLog.error("SENTER.NFC_CARD_LOG", "blue btwrite error IOException");
		}
		return 248;
	}

	public final boolean connect() {
		try {
			// The task's constructor creates the socket and stores it in this channel. connect
			// then opens it on the calling thread, not through an executor.
			ConnectTask task = new ConnectTask(this);
			return task.connect().booleanValue();
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
			SenterLog.error("SENTER.NFC_CARD_LOG", "open err");
		}
		return false;
	}

	public final int read(byte[] buffer) {
		int n = -1;
		// A new pool is made and shut down on each call, and the task fills the caller's buffer
		// directly.
		ExecutorService executorService = Executors.newFixedThreadPool(2);
		Future future = executorService.submit(new ReadTask(this, buffer));
		boolean futureFailed = false;
		try {
			// Waits at most 2000 ms, and any failure or timeout leaves n at -1.
			future.get(2000L, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
			ThrowableExtension.printStackTrace(e);
			SenterLog.error("SENTER.NFC_CARD_LOG", "blue read error InterruptedException");
			futureFailed = true;
		} catch (ExecutionException e) {
			ThrowableExtension.printStackTrace(e);
			SenterLog.error("SENTER.NFC_CARD_LOG", "blue read error ExecutionException");
			futureFailed = true;
		} catch (TimeoutException e) {
			ThrowableExtension.printStackTrace(e);
			SenterLog.error("SENTER.NFC_CARD_LOG", "blue read error TimeoutException");
			futureFailed = true;
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
			SenterLog.error("SENTER.NFC_CARD_LOG", "blue read error Exception");
			futureFailed = true;
		}
		if (futureFailed == false)
			try {
				// The first get has already finished, so this one returns at once with the count,
				// or with -1 from ReadTask when there was no socket.
				n = ((Integer) future.get()).intValue();
			} catch (InterruptedException e) {
				SenterLog.error("SENTER.NFC_CARD_LOG", "blue future error InterruptedException");
				ThrowableExtension.printStackTrace(e);
				n = 0;
			} catch (ExecutionException e) {
				ThrowableExtension.printStackTrace(e);
				SenterLog.error("SENTER.NFC_CARD_LOG", "blue future error ExecutionException");
				n = 0;
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
				SenterLog.error("SENTER.NFC_CARD_LOG", "blue future error Exception");
				n = 0;
			}
		// For a timed-out read this asks for the worker to be interrupted, and for a finished one
		// it does nothing.
		future.cancel(true);
		executorService.shutdown();
		return n;
	}

	/**
	 * Closes the streams before the socket. Returns true only if a socket was closed. A stream that
	 * fails to close is still cleared and the remaining closes still run.
	 */
	public final boolean disconnect() {
		SenterLog.error("SENTER.DEVICE_LOG", "d11");
		boolean result = false;
		try {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (Exception e) {
					ThrowableExtension.printStackTrace(e);
				}
				inputStream = null;
				SenterLog.error("SENTER.DEVICE_LOG", "mInputStream.close");
			}
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (Exception e) {
					ThrowableExtension.printStackTrace(e);
				}
				outputStream = null;
				SenterLog.error("SENTER.DEVICE_LOG", "mOutputStream.close");
			}

			if (socket != null) {
				// If this close throws, socket stays set and the result stays false.
				socket.close();
				socket = null;
				SenterLog.error("SENTER.DEVICE_LOG", "mSocket.close");
				result = true;
			}
		} catch (Exception e) {
			SenterLog.error("SENTER.DEVICE_LOG", "d12");
			ThrowableExtension.printStackTrace(e);
			SenterLog.error("SENTER.NFC_CARD_LOG", "socket close: error" + e.toString());
		}
		SenterLog.error("SENTER.DEVICE_LOG", "d13");
		return result;
	}

}
