/*
 * Drives one ID-card read through a USB reader and a remote server. startRead resets the shared
 * state, reopens the reader and starts an NfcConnectThread, then blocks in waitForResult.
 * NfcDeviceHandler runs on this HandlerThread's own looper and ends the wait by setting ready or a
 * failing stateCode. Fields are touched by the caller's thread, the connect thread and the handler
 * thread; only stateCode and orderTimes are volatile. messageHandler is static and is assigned in
 * onLooperPrepared, so the most recently started instance owns it. Frames sent or decoded here
 * carry an 8-byte header whose offsets 4 to 7 hold the body length.
 */
package com.dorroro.nfc2;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NfcDevice extends HandlerThread {
	boolean busy;
	
	/**
	 * Created lazily by startRead or prepare. NfcConnectThread takes the first outgoing frame from
	 * its a() method.
	 */
	com.dorroro.senter.SenterCodec apduBuilder;
	com.dorroro.senter.SenterCrypto cryptoHelper; // 封装的加解密功能
	byte[] frame;
	/**
	 * Progress counter, reset to 1 at each start and each retry. sendOrderTimes adds 2 and reports
	 * twice its value.
	 */
	volatile int orderTimes;
	/**
	 * Used by cryptoHelper both to encrypt in buildAuthPacket and to decrypt in decodeFrame.
	 */
	byte[] sessionKey;
	/**
	 * Nine bytes written length-prefixed into the packet built by buildAuthPacket.
	 */
	byte[] serialBytes;
	byte[] iv;

	Context context;
	/**
	 * Output of buildAuthPacket. It keeps its previous contents when that method returns false.
	 */
	byte[] packet;
	com.dorroro.device7.SocketClient socketClient;
	private String resultJson;
	com.dorroro.card.CardInfo cardInfo;
	int port;
	Handler callback;
	boolean retrying;
	com.dorroro.callback3.ByteCallback listener;
	/**
	 * Static, so it is shared by every instance. It is reset to 3 per read, and each failure
	 * message decrements it. A retry happens while it stays at or above 0, which allows four
	 * connection attempts in all.
	 */
	static int retryCount;
	/**
	 * Set true only by NfcDeviceHandler when the photo message arrives. waitForResult polls it.
	 */
	boolean ready;
	/**
	 * Starts a read at -2. The handler sets 0 on success, or 1, 2 or -1 when retries run out.
	 * decodePhoto sets 5 on an error. waitForResult returns these codes as strings.
	 */
	volatile int stateCode;
	UsbCardReader usbReader;
	String host;
	boolean connecting;
	byte[] response;
	/**
	 * Created on this thread's looper, so all messages posted to it run there one at a time, in
	 * order.
	 */
	static Handler messageHandler;
	String simSerial;
	byte[] pendingData;
	String imei;
	/**
	 * Filled by decodeFrame from whichever decrypted frame FrameCodec identifies as a select
	 * response.
	 */
	String pendingText;
	/**
	 * When non-empty, its bytes replace the default 10-byte tag in buildAuthPacket.
	 */
	String terminalTag;

	static {
		NfcDevice.retryCount = 3;
	}

	public NfcDevice(Handler h, Context c) {
		// The thread starts at once. messageHandler is assigned only later, when the new thread
		// reaches onLooperPrepared.
		super("NFCDevice Handler", 10);
		this.pendingText = "";
		this.retrying = false;
		this.sessionKey = new byte[32];
		this.serialBytes = new byte[9];
		this.iv = new byte[16];
		this.busy = false;
		this.usbReader = null;
		this.socketClient = null;
		this.apduBuilder = null;
		this.cryptoHelper = null;
		this.connecting = false;
		this.cardInfo = new com.dorroro.card.CardInfo();
		this.ready = false;
		this.orderTimes = 0;
		this.simSerial = "";
		this.imei = "";
		this.terminalTag = "";
		// NfcConnectThread installs this same listener on every new socket it opens, including on
		// retries.
		this.listener = new ReceiveHandler(this);
		this.callback = h;
		this.context = c;
		this.start();
	}

	// 增加进度计数，需要回调给上一层
	synchronized void sendOrderTimes(final boolean b) {
		// Example: orderTimes 49 becomes 51, which would report 102. Since that is over 100, it is
		// set to 48 and 96 is sent.
		this.orderTimes += 2;
		final Message progressMessage = new Message();
		progressMessage.what = 20000002;
		if (this.orderTimes << 1 > 100) {
			this.orderTimes = 48;
			SenterLog.error("SENTER.DEVICE_LOG",
					String.format(">100 order_times= %d", Integer.valueOf(this.orderTimes)));
		}
		// With b true, an exact 100 is also pulled back to 48. So only a call with b false can
		// report 100.
		if (b && this.orderTimes << 1 >= 100) {
			this.orderTimes = 48;
		}
		progressMessage.obj = this.orderTimes << 1;
		SenterLog.error("SENTER.DEVICE_LOG", String.format(" order_times= %d", Integer.valueOf(this.orderTimes)));
		messageHandler.sendMessage(progressMessage);
	}

	// 解码身份证照片并通知处理线程
	void decodePhoto(final byte[] data) {
		// Null data or data under 1024 bytes is ignored. Nothing is posted and ready stays false,
		// so waitForResult keeps polling until a failure code or its timeout.
		if (data != null && data.length >= 1024) {
			// The raw data is written to image.wlt in app-private storage, and NativeSigner.a
			// converts it into image.bmp. The bitmap is then encoded with FrameCodec.encodeBitmap
			// and posted as 40000004, which the handler treats as the end of a successful read.
			final File wltFile = this.context.getFileStreamPath("image.wlt");
			final File bmpFile = this.context.getFileStreamPath("image.bmp");
			final String wltPath = wltFile.getAbsolutePath();
			final String bmpPath = bmpFile.getAbsolutePath();
			FileOutputStream stream = null;
			final com.dorroro.nativelib.NativeSigner decoder = new com.dorroro.nativelib.NativeSigner();
			try {
				stream = new FileOutputStream(wltPath);
				stream.write(data);
				stream.close();
				final int result = decoder.a(wltPath, bmpPath);
				System.out.println("result=" + result);
				try {
					// This blocks the calling thread a further second after conversion, whatever
					// the result was.
					Thread.sleep(1000L);
				} catch (InterruptedException ex) {
					ThrowableExtension.printStackTrace(ex);
				}
				Log.i("result", "" + result);
				// Only a positive converter result posts the photo. Otherwise nothing is posted on
				// this path.
				if (result > 0) {
					final Message message = new Message();
					message.what = 40000004;
					message.obj = com.dorroro.codec4.FrameCodec.encodeBitmap(BitmapFactory.decodeFile(bmpPath));
					messageHandler.sendMessage(message);
				}
				// Both temporary files are deleted after every conversion attempt, whether or not
				// it succeeded.
				final File wlt = new File(wltPath);
				if (wlt.isFile() && wlt.exists()) {
					SenterLog.error("SENTER.DEVICE_LOG", wlt.delete() ? "删除成功" : "删除失败");
				}
				final File bmp = new File(bmpPath);
				if (bmp.isFile() && bmp.exists()) {
					SenterLog.error("SENTER.DEVICE_LOG", bmp.delete() ? "删除成功photo" : "删除失败");
				}
			} catch (Exception ex) {
				// 解码出错时返回空白照片
				this.stateCode = 5;
				// The handler resets stateCode to 0 when it processes this 40000004 message. The
				// caller therefore gets a JSON result whose avatar is 1024 zero bytes.
				final byte[] blank = new byte[1024];
				Arrays.fill(blank, (byte) 0);
				final Message message = new Message();
				message.what = 40000004;
				message.obj = blank;
				if (messageHandler != null) {
					messageHandler.sendMessage(message);
				}
			} finally {
				// The stream was already closed after writing. This second close matters only when
				// the write or the first close threw.
				if (stream != null) {
					try {
						stream.close();
					} catch (IOException ex) {
					}
				}
			}
		}
	}

	// 组装并加密验证报文
	boolean buildAuthPacket() {
		// Returns false without touching packet when simSerial is null or empty, or when the last
		// byte of response is 0.
		if (this.simSerial == null || this.simSerial.length() <= 0) {
			return false;
		}
		// Requires usbReader from openUsbDevice and cryptoHelper from startRead or prepare; either
		// being null throws here or at the encryption step.
		final byte[] readerId = this.usbReader.getSerial().getBytes();
		final byte[] readerIdLength = com.dorroro.device7.BluetoothChannel.shortToBytes(readerId.length);
		final byte[] serialLength = com.dorroro.device7.BluetoothChannel.shortToBytes(this.serialBytes.length);
		if (this.response != null && this.response[this.response.length - 1] == 0) {
			return false;
		}
		final byte[] simBytes = this.simSerial.getBytes();
		final byte[] header = { -69, -69, -69, -106, 105, -69 };
		// A null imei is replaced by a fixed 15-digit string, so the IMEI field is never empty.
		if (this.imei == null) {
			this.imei = "350000000000000";
		}
		final byte[] imeiBytes = this.imei.getBytes();
		final byte[] simField = com.dorroro.device7.BluetoothChannel.concat(
				com.dorroro.device7.BluetoothChannel.shortToBytes(simBytes.length), simBytes);
		final byte[] imeiField = com.dorroro.device7.BluetoothChannel.concat(
				com.dorroro.device7.BluetoothChannel.shortToBytes(imeiBytes.length), imeiBytes);
		// The final byte of response, the one checked above, is dropped. Only the bytes before it
		// are packed.
		final byte[] responseBody = Arrays.copyOfRange(this.response, 0, this.response.length - 1);
		final byte[] responseLength = com.dorroro.device7.BluetoothChannel.shortToBytes(responseBody.length);
		final byte[] trailer = { 55, 1 };
		final byte[] readerField = com.dorroro.device7.BluetoothChannel.concat(readerIdLength, readerId);
		final byte[] serialField = com.dorroro.device7.BluetoothChannel.concat(serialLength, this.serialBytes);
		final byte[] responseField = com.dorroro.device7.BluetoothChannel.concat(responseLength, responseBody);
		// The default tag is 10 fixed bytes. A non-empty terminalTag replaces it with its
		// platform-default encoding, so its length may differ.
		byte[] tag = { -69, -69, -69, -69, -69, -69, -69, -69, -69, -69 };
		if (this.terminalTag.length() > 0) {
			tag = this.terminalTag.getBytes();
		}
		final byte[] tagField = com.dorroro.device7.BluetoothChannel.concat(
				com.dorroro.device7.BluetoothChannel.shortToBytes(tag.length), tag);
		// Plaintext order: the 6-byte header, then six fields each prefixed by shortToBytes of its
		// length (SIM serial, IMEI, reader serial, serialBytes, response body, tag), then the two
		// trailer bytes.
		final byte[] plain = com.dorroro.device7.BluetoothChannel.concat(
				com.dorroro.device7.BluetoothChannel.concat(
						com.dorroro.device7.BluetoothChannel.concat(
								com.dorroro.device7.BluetoothChannel.concat(
										com.dorroro.device7.BluetoothChannel.concat(
												com.dorroro.device7.BluetoothChannel.concat(
														com.dorroro.device7.BluetoothChannel.concat(header, simField),
														imeiField),
												readerField),
										serialField),
								responseField),
						tagField),
				trailer);
		// The encrypted body goes into the same 8-byte header layout that NfcConnectThread uses.
		// The only difference is byte 2 (2 here instead of 0). Offsets 4 to 7 hold the ciphertext
		// length.
		final byte[] encrypted = this.cryptoHelper.a(this.sessionKey, plain, plain.length);
		final byte[] encryptedLength = com.dorroro.device7.BluetoothChannel.intToBytes(encrypted.length);
		this.packet = new byte[encrypted.length + 8];
		this.packet[0] = 2;
		this.packet[1] = 0;
		this.packet[2] = 2;
		this.packet[3] = 32;
		System.arraycopy(encryptedLength, 0, this.packet, 4, encryptedLength.length);
		System.arraycopy(encrypted, 0, this.packet, 8, encrypted.length);
		return true;
	}

	/**
	 * Used for the first attempt and for every retry from the handler, so usbReader must already
	 * exist. A reader closed by releaseReader has been nulled and throws here.
	 */
	final void resetConnection() {
		this.usbReader.open();
		this.startConnectThread();
	}

	/**
	 * socketClient is nulled even when disconnect throws. The next NfcConnectThread then always
	 * creates a new client.
	 */
	final synchronized void closeSocket() {
		try {
			SenterLog.error("SENTER.STAGE_LOG", "关闭sockt");
			if (this.socketClient != null) {
				this.socketClient.disconnect();
			}
		} catch (IOException ex) {
			com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(ex);
		}
		this.socketClient = null;
	}

	private synchronized void startConnectThread() {
		// Each call starts another thread and keeps no reference to it.
		new NfcConnectThread(this).start();
	}

	/**
	 * Errors while closing are only logged. usbReader is nulled either way, so openUsbDevice must
	 * run before any further read.
	 */
	void releaseReader() {
		try {
			this.usbReader.closeConnection();
			this.usbReader.close();
		} catch (Exception ex) {
			SenterLog.error("SENTER.STAGE_LOG", "关闭网络资源失效");
		}
		this.usbReader = null;
	}

	public final void setPort(final int port) {
		this.port = port;
	}

	public final void setReadState(final com.dorroro.remote.ReadState byValue) {
	}

	public final void setHost(final String host) {
		this.host = host;
	}

	/**
	 * Takes the first attached device that matches either of the two vendor/product ID pairs.
	 * Without permission it asks the system for permission and returns false at once, so the
	 * caller must call again after permission is granted. With permission it wraps the device in a
	 * new UsbCardReader.
	 */
	public final synchronized boolean openUsbDevice() {
		final UsbManager usbManager;
		final HashMap<String, UsbDevice> deviceList;
		UsbDevice sCR331DI_Device;

		if ((usbManager = (UsbManager) this.context.getSystemService("usb")) == null || (deviceList = usbManager
				.getDeviceList()) == null)
			return false;

		sCR331DI_Device = null;

		for (final UsbDevice usbDevice : deviceList.values()) {
			if (usbDevice.getVendorId() == 2414 && usbDevice.getProductId() == 1539) {
				sCR331DI_Device = usbDevice;
				break;
			}
			if (usbDevice.getVendorId() == 4292 && usbDevice.getProductId() == 35355) {
				sCR331DI_Device = usbDevice;
				break;
			}
		}

		if (sCR331DI_Device == null)
			return false;

		if (!usbManager.hasPermission(sCR331DI_Device)) {
			usbManager.requestPermission(sCR331DI_Device,
					PendingIntent.getBroadcast(this.context, 0, new Intent("android.hardware.usb.action.USB_DEVICE_ATTACHED"), 0));
			return false;
		}

		if (usbManager.hasPermission(sCR331DI_Device)) {
			this.usbReader = new UsbCardReader(usbManager, sCR331DI_Device);
			return true;
		}

		return false;
	}

	// 解密数据包
	public final byte[] decodeFrame(final byte[] array) {
		// Input shorter than the 8-byte header gives null.
		if (array == null || array.length < 8) {
			return null;
		}
		final int bodyLength = com.dorroro.device7.BluetoothChannel.bytesToInt(new byte[] { array[4], array[5], array[6], array[7] });
		// Returns null when the declared body length is negative or longer than the bytes that
		// follow the header.
		if (bodyLength < 0 || bodyLength > array.length - 8) {
			return null;
		}
		final byte[] frameHeader = new byte[8];
		System.arraycopy(array, 0, frameHeader, 0, 8);

		// For exactly one frame, bytes 0 to 3 are kept and offsets 4 to 7 are rewritten with the
		// plaintext length. Example: 40 bytes declaring 32 have their 32-byte body decrypted. If
		// that yields 20 bytes, the result is 28 bytes with 20 in the length field.
		if (bodyLength + 8 == array.length) {
			final byte[] body = new byte[bodyLength];
			System.arraycopy(array, 8, body, 0, bodyLength);
			final byte[] decryptedBody = this.cryptoHelper.b(this.sessionKey, body, body.length);
			final byte[] decryptedLength = com.dorroro.device7.BluetoothChannel.intToBytes(decryptedBody.length);
			System.arraycopy(decryptedLength, 0, frameHeader, 4, decryptedLength.length);
			return com.dorroro.device7.BluetoothChannel.concat(frameHeader, decryptedBody);
		}

		// Any bytes after the first frame are taken as one more frame, and both are decrypted by
		// FrameCodec.decryptFrame. A select response in either updates pendingText, with the
		// second winning. The first frame is returned unless it is a select response, in which
		// case the second is returned.
		if (bodyLength + 8 < array.length) {
			final byte[] firstFrame = Arrays.copyOfRange(array, 0, bodyLength + 8);
			final byte[] secondFrame = Arrays.copyOfRange(array, bodyLength + 8, array.length);
			final byte[] firstDecrypted = com.dorroro.codec4.FrameCodec.decryptFrame(firstFrame, this.cryptoHelper, this.sessionKey);
			final byte[] secondDecrypted = com.dorroro.codec4.FrameCodec.decryptFrame(secondFrame, this.cryptoHelper, this.sessionKey);

			if (com.dorroro.codec4.FrameCodec.isSelectResponse(firstDecrypted)) {
				this.pendingText = com.dorroro.codec4.FrameCodec.extractText(firstDecrypted);
			}

			if (com.dorroro.codec4.FrameCodec.isSelectResponse(secondDecrypted)) {
				this.pendingText = com.dorroro.codec4.FrameCodec.extractText(secondDecrypted);
			}

			if (!com.dorroro.codec4.FrameCodec.isSelectResponse(firstDecrypted)) {
				return firstDecrypted;
			}

			return secondDecrypted;
		}else{
			return null;
		}

	}

	public final String startRead() {
		// ready false and stateCode -2 (not one of the early-exit codes 1, 2, -1) keep
		// waitForResult from returning on results left over from an earlier read.
		this.ready = false;
		this.stateCode = -2;

		if (this.apduBuilder == null)
			this.apduBuilder = new com.dorroro.senter.SenterCodec();
		if (this.cryptoHelper == null)
			this.cryptoHelper = new com.dorroro.senter.SenterCrypto();

		// retryCount is static, so starting a read here also resets the count that any other
		// instance uses.
		this.orderTimes = 1;
		NfcDevice.retryCount = 3;
		this.retrying = false;
		this.busy = false;
		this.connecting = false;
		this.simSerial = ((TelephonyManager) this.context.getSystemService("phone")).getSimSerialNumber();
		this.simSerial = "89860000000000000000";
		this.imei = ((TelephonyManager) this.context.getSystemService("phone")).getDeviceId();
		this.resetConnection();
		// Blocks the caller for up to about 30 seconds. It must not run on this device's own
		// thread: the handler that sets ready runs there and could not process messages while this
		// waits.
		return waitForResult();
	}

	public final void setTerminalTag(final String terminalTag) {
		this.terminalTag = terminalTag;
	}

	/**
	 * Same reset and connection start as startRead, but it neither clears ready and stateCode nor
	 * waits. The caller polls waitForResult itself, and any values left by an earlier read can end
	 * that wait at once.
	 */
	public final void prepare() {
		if (this.apduBuilder == null)
			this.apduBuilder = new com.dorroro.senter.SenterCodec();
		if (this.cryptoHelper == null)
			this.cryptoHelper = new com.dorroro.senter.SenterCrypto();

		this.orderTimes = 1;
		NfcDevice.retryCount = 3;
		this.retrying = false;
		this.busy = false;
		this.connecting = false;
		this.simSerial = ((TelephonyManager) this.context.getSystemService("phone")).getSimSerialNumber();
		this.simSerial = "89860000000000000000";
		this.imei = ((TelephonyManager) this.context.getSystemService("phone")).getDeviceId();
		this.resetConnection();
	}

	public final int getPort() {
		return this.port;
	}

	public final String getHost() {
		return this.host;
	}

	public final String getFilesDirPath() {
		return this.context.getApplicationContext().getFilesDir().getAbsolutePath();
	}

	/**
	 * Polls every 250 ms. Once ready is set, a non-zero stateCode is returned as a decimal string.
	 * Otherwise cardInfo is serialised to JSON, the callback is notified and the JSON is returned.
	 */
	public final String waitForResult() {
		int readState = 0;

		while (true) {
			if (this.ready) {
				SenterLog.error("SENTER.STAGE_LOG", " iStateRet: " + this.stateCode);

				if (this.stateCode != 0) {
					return String.format("%d", Integer.valueOf(this.stateCode));
				}

				final JSONObject jsonObject = new JSONObject();

				try {
					jsonObject.put("address", this.cardInfo.address);

					final JSONArray jsonArray = new JSONArray();

					if (this.cardInfo.avatar != null) {
						// Each avatar byte is stored as a signed number, so the byte 0xFF appears
						// as -1 in the JSON array.
						for (int i = 0, length = this.cardInfo.avatar.length; i < length; ++i) {
							jsonArray.put(this.cardInfo.avatar[i]);
						}
					}

					jsonObject.put("avatar", jsonArray);
					jsonObject.put("birth", this.cardInfo.birth);
					jsonObject.put("cardNo", this.cardInfo.cardNo);
					jsonObject.put("dn", this.cardInfo.dn);
					jsonObject.put("ethnicity", this.cardInfo.ethnicity);
					jsonObject.put("name", this.cardInfo.name);
					jsonObject.put("period", this.cardInfo.period);
					jsonObject.put("SAMID", this.cardInfo.samId);
					jsonObject.put("sex", this.cardInfo.sex);
					jsonObject.put("authority", this.cardInfo.authority);

					this.resultJson = jsonObject.toString();

					// A successful build notifies the callback with 30000003 before the JSON is
					// returned.
					if (this.resultJson != null && this.resultJson.length() >= 2) {
						if (this.callback != null) {
							// 读卡返回
							this.callback.sendEmptyMessage(30000003);
						}
					} else if (this.callback != null) {
						this.callback.sendEmptyMessage(90000009);
					}
					return this.resultJson;

				} catch (JSONException ex) {
					SenterLog.error("test", ex.toString());
				}
				SenterLog.error("SENTER.STAGE_LOG", this.resultJson);
				// Reached only when building the JSON throws. The caller then receives "4".
				return "4";
			}

			SystemClock.sleep(250L);
			SenterLog.error("SENTER.STAGE_LOG", " iStateRet: " + this.stateCode);

			// These are the terminal codes NfcDeviceHandler sets once retries are spent. They end
			// the wait before ready is ever set.
			if (this.stateCode == 1 || this.stateCode == 2 || this.stateCode == -1)
				return String.format("%d", Integer.valueOf(this.stateCode));

			// After 121 sleeps of 250 ms, about 30 seconds, the wait gives up and returns "3".
			if (++readState > 120)
				break;
		}

		return String.format("%d", 3);
	}

	@Override
	protected final void onLooperPrepared() {
		super.onLooperPrepared();
		// Runs on this thread once its looper exists. From then on, messages posted by the connect
		// thread or decodePhoto are handled here in order.
		NfcDevice.messageHandler = new NfcDeviceHandler(this, this.getLooper());
	}
}
