/*
 * Drives an ID-card read that depends on a remote server. The object is a HandlerThread started by
 * its constructor, and its looper hosts the static messageHandler, which receives progress, card,
 * photo and error messages. startReading or readCardAndWait reset the shared state and launch a
 * ConnectThread, which opens the server socket and sends the handshake. buildApduFrame then reads
 * the card over the Bluetooth link and wraps the data in an encrypted frame, and decryptFrame
 * unwraps server replies with the same cipher and sessionKey. decodePhoto turns photo data into a
 * bitmap message, and waitForCardResult polls dataReady and stateCode, which the handler thread
 * sets, to build the caller's result.
 */
package com.dorroro.nfc2;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.dorroro.callback3.ByteCallback;
import com.dorroro.card.CardInfo;
import com.dorroro.codec4.FrameCodec;
import com.dorroro.device7.BluetoothChannel;
import com.dorroro.device7.SocketClient;
import com.dorroro.senter.SenterCodec;
import com.dorroro.senter.SenterCrypto;
import com.dorroro.nativelib.NativeSigner;

public final class BluetoothCardReader2 extends HandlerThread {
	private BluetoothDevice device;

	private String responseJson;
	CardInfo cardInfo;
	
	String serverHost;
	int serverPort;
	/**
	 * Created in onLooperPrepared, so it stays null until the looper thread has started. Because
	 * it is static, a second reader instance replaces it.
	 */
	static Handler messageHandler;
	SocketClient connection;
	/**
	 * Set true only when the photo message 40000004 is handled; that is what ends the polling loop
	 * in waitForCardResult.
	 */
	boolean dataReady;
	/**
	 * Result code read by waitForCardResult: -2 while a read runs, 0 on success, 1, 2 or -1 once
	 * retries run out in ReaderHandler, and 5 after a photo decode exception.
	 */
	volatile int stateCode;
	/**
	 * Half of the progress value carried by message 20000002; see sendOrderStatus.
	 */
	volatile int orderTimes;
	int lastStatus;

	String cardText;
	/**
	 * Static, so every reader instance shares it. It is reset to 3 at each read start and
	 * decremented by each error message in ReaderHandler.
	 */
	static int retryCount = 3;
	boolean retrying;
	boolean busy;
	boolean cardReadPending;

	Handler uiHandler;
	BluetoothCardSession link;
	Context context;

	byte[] connectFrame;
	byte[] apduFrame;
	SenterCodec handshaker;
	SenterCrypto cipher;
	byte[] sessionKey;
	byte[] appId;
	byte[] iv;
	byte[] pendingData;
	byte[] receiveBuffer;
	String simSerial;
	String imei;
	String extraData;

	ByteCallback listener;

	/**
	 * Allocates fixed-size buffers (32-byte sessionKey, 9-byte appId, 16-byte iv) and calls start
	 * last, so onLooperPrepared sees fully initialised fields.
	 */
	public BluetoothCardReader2(Handler handler, Context context) {
		super("BlueTooth Handler", 10);
		this.sessionKey = new byte[32];
		this.appId = new byte[9];
		this.iv = new byte[16];
		this.connection = null;
		this.handshaker = null;
		this.cipher = null;
		this.cardText = "";
		this.retrying = false;
		this.busy = false;
		this.cardReadPending = false;
		this.cardInfo = new CardInfo();
		this.dataReady = false;
		this.stateCode = 0;
		this.link = null;
		this.orderTimes = 0;
		this.lastStatus = 0;
		this.simSerial = "";
		this.imei = "";
		this.extraData = "";
		this.listener = new ResponseHandler(this);
		this.uiHandler = handler;
		this.context = context;
		start();
	}

	static void notifyOrderStatus(BluetoothCardReader2 reader, boolean flag) {
		reader.sendOrderStatus(flag);
	}

	/**
	 * Advances progress by 2 and keeps it from passing 100 by folding orderTimes back to 48.
	 * Example: orderTimes 49 becomes 51, 102 is over 100, so it resets to 48 and 96 is sent.
	 * orderTimes 48 becomes 50 and sends 100, unless flag is true, which also resets it and sends
	 * 96.
	 */
	private synchronized void sendOrderStatus(boolean flag) {
		orderTimes += 2;
		Message message = new Message();
		message.what = 20000002;
		if ((orderTimes << 1) > 100) {
			orderTimes = 0x30;
			SenterLog.error("CARDREADER.DEVICE_LOG", String.format(">100 order_times= %d", new Object[] { Integer.valueOf(orderTimes) }));
		}
		if (flag && ((orderTimes << 1) >= 100)) {
			orderTimes = 0x30;
		}
		message.obj = Integer.valueOf(orderTimes << 1);
		SenterLog.error("CARDREADER.DEVICE_LOG", String.format(" order_times= %d", new Object[] { Integer.valueOf(orderTimes) }));
		messageHandler.sendMessage(message);
	}

	static void resetOrderTimes(BluetoothCardReader2 reader, int value) {
		// Sets orderTimes to 50 whatever value is passed, so the next sendOrderStatus reaches 52,
		// doubles to 104, folds to 48 and sends 96.
		reader.orderTimes = 50;
	}

	private static boolean isNoCard(byte[] frame) {
		// Only a frame of exactly three 0xFF bytes counts as no card; any other length returns
		// false.
		if ((frame.length == 3)
				&& ((frame[0] == -1) && (frame[1] == -1) && (frame[2] == -1))) {
			SenterLog.error("CARDREADER.DEVICE_LOG", "ff ff ff 1");
			return true;
		}
		return false;
	}

	static boolean checkNoCard(BluetoothCardReader2 reader, byte[] data) {
		return isNoCard(data);
	}

	// Reads the card through the Bluetooth link and builds the encrypted frame for the server
	static boolean buildApduFrame(BluetoothCardReader2 reader) {
		// A null or empty SIM serial aborts before anything is written to the Bluetooth link.
		if (reader.simSerial == null || reader.simSerial.length() <= 0) {
			return false;
		}
		// lastStatus is preset to 248, so a write that returns 248 is caught as a failure by the
		// next check.
		reader.lastStatus = 248;
		reader.lastStatus = reader.link.write(FrameCodec.samControlFrame);
		if (reader.lastStatus == 248) {
			return false;
		}
		byte[] response = FrameCodec.readFrame(reader.link);
		if (isNoCard(response)) {
			return false;
		}
		// The first two response bytes give the exclusive end index of the card data, which starts
		// at index 2. For example, a value of 258 yields 256 bytes.
		byte[] cardData = Arrays.copyOfRange(response, 2,
				BluetoothChannel.bytesToShort(new byte[] { response[0], response[1] }));
		byte[] cardDataLength = BluetoothChannel.shortToBytes(cardData.length);
		byte[] appIdLength = BluetoothChannel.shortToBytes(reader.appId.length);
		// pendingData ending in a zero byte stops the build. Otherwise its last byte is dropped
		// and the rest becomes the token field.
		if (reader.pendingData != null && reader.pendingData[reader.pendingData.length - 1] == 0) {
			return false;
		}
		byte[] simBytes = reader.simSerial.getBytes();
		byte[] header = { -69, -69, -69, -106, 105, -69 };
		// A null IMEI is replaced by a fixed 15-digit string.
		if (reader.imei == null) {
			reader.imei = "860000000000000";
		}
		byte[] imeiBytes = reader.imei.getBytes();
		// Each field is a two-byte length from shortToBytes followed by its bytes.
		byte[] simField = BluetoothChannel.concat(BluetoothChannel.shortToBytes(simBytes.length), simBytes);
		byte[] imeiField = BluetoothChannel.concat(BluetoothChannel.shortToBytes(imeiBytes.length), imeiBytes);
		byte[] cardField = BluetoothChannel.concat(cardDataLength, cardData);
		byte[] tokenData = Arrays.copyOfRange(reader.pendingData, 0, reader.pendingData.length - 1);
		byte[] tokenLength = BluetoothChannel.shortToBytes(tokenData.length);
		byte[] trailer = { 55, 1 };
		byte[] appIdField = BluetoothChannel.concat(appIdLength, reader.appId);
		byte[] tokenField = BluetoothChannel.concat(tokenLength, tokenData);
		byte[] extra = { -69, -69, -69, -69, -69, -69, -69, -69, -69, -69 };
		// When extraData is empty, ten filler bytes make up the extra field.
		if (reader.extraData.length() > 0) {
			extra = reader.extraData.getBytes();
		}
		byte[] extraField = BluetoothChannel.concat(BluetoothChannel.shortToBytes(extra.length), extra);
		// Plaintext order is the 6-byte header, then the SIM, IMEI, card, appId, token and extra
		// fields, then the 2-byte trailer. Example: a 20-byte SIM, 15-byte IMEI, 256-byte card
		// data, 9-byte appId, 10-byte token and 10-byte extra give 6+22+17+258+11+12+12+2 = 340
		// bytes.
		byte[] plain = BluetoothChannel.concat(BluetoothChannel.concat(BluetoothChannel.concat(
				BluetoothChannel.concat(BluetoothChannel.concat(BluetoothChannel.concat(
						BluetoothChannel.concat(header, simField), imeiField), cardField), appIdField),
				tokenField), extraField), trailer);
		SenterLog.error("CARDREADER.DEVICE_LOG",
				"sendbyte5:" + String.format("%d", Integer.valueOf(plain.length)));
		byte[] encrypted = reader.cipher.a(reader.sessionKey, plain, plain.length);
		byte[] encryptedLength = BluetoothChannel.intToBytes(encrypted.length);
		// Frame layout: bytes 2,0,2,32, then the ciphertext length at offsets 4 to 7, then the
		// ciphertext from offset 8. A 352-byte ciphertext gives a 360-byte frame.
		reader.apduFrame = new byte[encrypted.length + 8];
		reader.apduFrame[0] = 2;
		reader.apduFrame[1] = 0;
		reader.apduFrame[2] = 2;
		reader.apduFrame[3] = 32;
		SenterLog.error("CARDREADER.DEVICE_LOG", "AESccidLength:" + BluetoothChannel.bytesToHex(encryptedLength));
		System.arraycopy(encryptedLength, 0, reader.apduFrame, 4, encryptedLength.length);
		System.arraycopy(encrypted, 0, reader.apduFrame, 8, encrypted.length);
		return true;
	}

	// Decodes the received photo data into a bitmap; on failure a blank photo is reported
	static void decodePhoto(BluetoothCardReader2 reader, byte[] data) {
		// A null argument does nothing and sends no photo message, so dataReady stays false.
		if (data != null) {
			File wltFile = reader.context.getFileStreamPath("image.wlt");
			File bmpFile = reader.context.getFileStreamPath("image.bmp");
			String wltPath = wltFile.getAbsolutePath();
			String bmpPath = bmpFile.getAbsolutePath();
			FileOutputStream stream = null;
			NativeSigner decoder = new NativeSigner();
			try {
				// The data is written to image.wlt in the app files directory, and the native
				// decoder writes image.bmp beside it.
				stream = new FileOutputStream(wltPath);
				stream.write(data);
				stream.close();
				int result = decoder.a(wltPath, bmpPath);
				System.out.println("result=" + result);
				try {
					Thread.sleep(1000L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				Log.i("result", "" + result);
				// Only a positive decoder result sends the photo. Zero or below sends nothing,
				// which leaves waitForCardResult polling until its timeout.
				if (result > 0) {
					Message message = new Message();
					message.what = 40000004;
					message.obj = FrameCodec.encodeBitmap(BitmapFactory.decodeFile(bmpPath));
					messageHandler.sendMessage(message);
				}
				// Both temporary files are deleted after any decode attempt that does not throw.
				File file = new File(wltPath);
				if (file.isFile() && file.exists()) {
					SenterLog.error("CARDREADER.DEVICE_LOG", file.delete() ? "删除成功" : "删除失败");
				}
				File file1 = new File(bmpPath);
				if (file1.isFile() && file1.exists()) {
					SenterLog.error("CARDREADER.DEVICE_LOG", file1.delete() ? "删除成功photo" : "删除失败");
				}
			} catch (Exception e) {
				// An exception sets stateCode 5 and sends a 1024-byte all-zero photo so the read
				// still completes. The 40000004 handler then sets stateCode to 0.
				reader.stateCode = 5;
				byte[] blank = new byte[1024];
				Arrays.fill(blank, (byte) 0);
				Message message = new Message();
				message.what = 40000004;
				message.obj = blank;
				if (messageHandler != null) {
					messageHandler.sendMessage(message);
				}
			} finally {
				// On success the stream was already closed; this second close covers the paths
				// where the write threw.
				if (stream != null) {
					try {
						stream.close();
					} catch (IOException e) {
					}
				}
			}
		}
	}

	final synchronized void startConnectThread() {
		(new ConnectThread(this)).start();
	}

	final synchronized void closeConnection() {
		try {
			if (connection != null) {
				connection.disconnect();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// connection is always cleared, even when disconnect throws, so the next ConnectThread
		// builds a new SocketClient.
		connection = null;
	}

	static void noOp(BluetoothCardReader2 reader) {
	}

	// Config set
	public final void setServerHost(String host) {
		serverHost = host;
	}

	public final void setServerPort(int port) {
		serverPort = port;
	}

	public final void setExtraData(String data) {
		extraData = data;
	}

	// Communication
	public final boolean connectDevice(String address) {
		device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
		if (device == null) {
			return false;
		}
		link = new BluetoothCardSession(device, uiHandler);

		// The method returns true whenever a device was obtained, even if connect failed. The
		// outcome goes to uiHandler as 112 on success or 113 on failure.
		if (link.connect()) {
			Log.e("CARDREADER.NFC_CARD_LOG", "open blue ok2");
			if (uiHandler != null) {
				uiHandler.obtainMessage(112, device.getName()).sendToTarget();
			}
		} else {
			Log.e("CARDREADER.NFC_CARD_LOG", "open blue failed");
			if (uiHandler != null) {
				uiHandler.obtainMessage(113, device.getName()).sendToTarget();
			}
		}
		return true;
	}

	public final boolean disconnect() {
		SenterLog.error("CARDREADER.DEVICE_LOG", "d1");

		// Returns false with no message when no device was ever connected. Otherwise it reports
		// 128 or 129 and drops link, so ConnectThread then skips its Bluetooth writes.
		if (device == null)
			return false;

		SenterLog.error("CARDREADER.DEVICE_LOG", "d1-1");

		boolean disconnected = (link != null) ? link.disconnect() : false;

		SenterLog.error("CARDREADER.DEVICE_LOG", "d2");

		if (disconnected) {
			if (uiHandler != null) {
				uiHandler.obtainMessage(128, device.getName()).sendToTarget();
			}
		} else if (uiHandler != null) {
			uiHandler.obtainMessage(129, device.getName()).sendToTarget();
		}
		link = null;
		return disconnected;
	}

	public final byte[] decryptFrame(byte[] frame) {
		// A frame is an 8-byte header whose bytes 4 to 7 hold the body length. Shorter input, or a
		// length beyond the available data, gives null.
		if (frame == null || frame.length < 8) {
			return null;
		}
		byte lengthBytes[] = new byte[4];
		lengthBytes[0] = frame[4];
		lengthBytes[1] = frame[5];
		lengthBytes[2] = frame[6];
		lengthBytes[3] = frame[7];
		int length = BluetoothChannel.bytesToInt(lengthBytes);
		if (length < 0 || length > frame.length - 8) {
			return null;
		}
		byte[] frameHeader =new byte[8];
		System.arraycopy(frame, 0, frameHeader, 0, 8);
		// Exact fit: the body is decrypted and the header length is rewritten to the plaintext
		// length. For example, a 40-byte frame with length 32 returns the header plus the
		// decrypted body.
		if (8 + length == frame.length) {
			byte[] body = new byte[length];
			System.arraycopy(frame, 8, body, 0, length);

			byte[] decryptedBody = cipher.b(sessionKey, body, body.length);
			byte[] decryptedLength = BluetoothChannel.intToBytes(decryptedBody.length);
			System.arraycopy(decryptedLength, 0, frameHeader, 4, decryptedLength.length);
			return BluetoothChannel.concat(frameHeader, decryptedBody);
		} else if (8 + length < frame.length) {
			byte[] firstFrame = Arrays.copyOfRange(frame, 0, 8 + length);
			byte[] secondFrame = Arrays.copyOfRange(frame, 8 + length, frame.length);

			firstFrame = FrameCodec.decryptFrame(firstFrame, cipher, sessionKey);
			secondFrame = FrameCodec.decryptFrame(secondFrame, cipher, sessionKey);
			if (FrameCodec.isSelectResponse(firstFrame))
				cardText = FrameCodec.extractText(firstFrame);

			if (FrameCodec.isSelectResponse(secondFrame))
				cardText = FrameCodec.extractText(secondFrame);
			if (!FrameCodec.isSelectResponse(firstFrame))
				return firstFrame;
			else
				return secondFrame;
		}
		return null;
	}

	/**
	 * Resets per-read state and returns at once; progress and results arrive later through
	 * messageHandler. orderTimes starts at 1, so the first progress value sent is 6.
	 */
	public final void startReading() {
		stateCode = -2;
		dataReady = false;
		if (handshaker == null) {
			handshaker = new SenterCodec();
		}
		if (cipher == null) {
			cipher = new SenterCrypto();
		}
		orderTimes = 1;
		retryCount = 3;
		retrying = false;
		busy = false;
		cardReadPending = false;
		simSerial = ((TelephonyManager) context.getSystemService("phone"))
				.getSimSerialNumber();
		// The serial from TelephonyManager is replaced by a fixed literal, so the non-empty check
		// in buildApduFrame passes.
		simSerial = "89860000000000000000";
		imei = ((TelephonyManager) context.getSystemService("phone"))
				.getDeviceId();
		startConnectThread();
	}

	/**
	 * Does the same setup as startReading, but returns "-1" when no device is connected and then
	 * blocks in waitForCardResult. It must not run on this reader's own looper thread, because the
	 * 40000004 message that sets dataReady is handled there.
	 */
	public final String readCardAndWait() {
		dataReady = false;
		stateCode = -2;
		if (device == null) {
			return "-1";
		}
		if (handshaker == null) {
			handshaker = new SenterCodec();
		}
		if (cipher == null) {
			cipher = new SenterCrypto();
		}
		orderTimes = 1;
		retryCount = 3;
		retrying = false;
		busy = false;
		cardReadPending = false;
		simSerial = ((TelephonyManager) context.getSystemService("phone"))
				.getSimSerialNumber();
		simSerial = "89860000000000000000";
		imei = ((TelephonyManager) context.getSystemService("phone"))
				.getDeviceId();
		SenterLog.error("CARDREADER.DEVICE_LOG", (new StringBuilder("MEID: "))
				.append(imei).toString());
		startConnectThread();
		return waitForCardResult();
	}

	public final int getServerPort() {
		return serverPort;
	}

	public final String getServerHost() {
		return serverHost;
	}

	public final String waitForCardResult() {
		// Polls every 250 ms. State 1, 2 or -1 returns at once, and the check at i = 120 (after
		// 121 sleeps, about 30 s) returns "3".
		for (int i = 0; !dataReady; i++) {
			SystemClock.sleep(250L);
			if (stateCode == 1 || stateCode == 2 || stateCode == -1) {
				return String.format("%d", new Object[] { Integer.valueOf(stateCode) });
			}
			if (i >= 120) {
				return String.format("%d", new Object[] { Integer.valueOf(3) });
			}
		}

		SenterLog.error("CARDREADER.STAGE_LOG", (new StringBuilder(" iStateRet: ")).append(stateCode).toString());
		// State 0 or 5 serializes cardInfo to JSON, with the photo as an array of byte values. Any
		// other state is returned as its number, and a JSON error returns "4".
		if (stateCode == 0 || stateCode == 5) {
			JSONObject json = new JSONObject();
			try {
				json.put("address", cardInfo.address);
				JSONArray jsonarray = new JSONArray();
				int j = 0;

				byte avatar[] = cardInfo.avatar;
				for (int k = avatar.length; j < k; j++){
					jsonarray.put(avatar[j]);
				}

				json.put("avatar", jsonarray);
				json.put("birth", cardInfo.birth);
				json.put("cardNo", cardInfo.cardNo);
				json.put("dn", cardInfo.dn);
				json.put("ethnicity", cardInfo.ethnicity);
				json.put("name", cardInfo.name);
				json.put("period", cardInfo.period);
				json.put("SAMID", cardInfo.samId);
				json.put("sex", cardInfo.sex);
				json.put("authority", cardInfo.authority);

				responseJson = json.toString();

				// uiHandler gets 30000003 when the JSON text has at least two characters, and
				// 90000009 otherwise.
				if (responseJson != null && responseJson.length() >= 2) {
					if (uiHandler != null) {
						uiHandler.sendEmptyMessage(30000003);
					}
				} else if (uiHandler != null) {
					uiHandler.sendEmptyMessage(90000009);
				}

				return responseJson;
			} catch (JSONException e) {
				SenterLog.error("CARDREADER.STAGE_LOG", responseJson);
				return "4";
			}
		}
		return String.format("%d", new Object[] { Integer.valueOf(stateCode) });
	}

	public final String getFilesDirPath() {
		return context.getApplicationContext().getFilesDir().getAbsolutePath();
	}

	@Override
	protected final void onLooperPrepared() {
		// Runs on the new thread before its loop starts. Until this point messageHandler is unset,
		// so ConnectThread and sendOrderStatus would have no target.
		super.onLooperPrepared();
		messageHandler = new ReaderHandler(this, getLooper());
	}

}
