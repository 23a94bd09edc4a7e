/*
 * Public driver for a Bluetooth ID card reader. It lazily creates one BluetoothReader2 on first
 * connect and reuses it for all later calls. readIdCard runs read cycles on a ReaderThread, which
 * relays packets between the reader and a remote server. Each cycle waits up to 30 seconds on
 * threadLock, and failed cycles are repeated as RetryPolicy allows. The other public methods send
 * a single direct command after ensureConnected confirms the link. The class also holds the shared
 * result codes, command bytes and state numbers.
 */
package com.dorroro.btreader;

import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.branono.reader.GuidManager;
import com.renletro.reader.ManagerInfo;
import com.renletro.reader.ReaderManagerService;
import com.dorroro.bluetooth2.ConnectionAttempt;
import com.dorroro.bluetooth2.IdImageListener;
import com.dorroro.bluetooth2.DebugLog;
import com.dorroro.bluetooth2.RetryPolicy;
import com.dorroro.bluetooth2.StateListener;
import com.dorroro.codec3.IdCardReader2;
import com.dorroro.packet3.Packet;

import java.io.IOException;
import java.util.UUID;

/**
 * 蓝牙阅读器驱动
 *
 */
public class ReaderDriver {

	/**
	 * Result codes are negative, and RESULT_OK is 0. readIdCard returns one of these.
	 */
	public static final int RESULT_NET_ERROR = -3;
	public static final int RESULT_ABORTED = -4;
	public static final int RESULT_SAM_ERROR = -5;
	public static final int RESULT_READER_ERROR = -6;
	public static final int RESULT_CANCELLED = -7;
	public static final int RESULT_CONNECT_FAILED = -8;
	public static final int RESULT_ALREADY_CONNECTED = -9;
	public static final int RESULT_NO_SERVER = -10;

	public static final int RESULT_SAM_FINISHED = -11;
	public static final int RESULT_TIMEOUT = -12;

	/**
	 * These are used as packet types. ReaderThread compares replies against CMD_AUTH_ID,
	 * CMD_READ_INFO and CMD_IDENTIFY_OK, and BluetoothReader2 sends CMD_RESET as the abort.
	 */
	public static final byte	CMD_92	= (byte) 0x92;
	public static final byte	CMD_OPEN_IDCARD = (byte) 0x90;
	public static final byte	CMD_RESET		= (byte) 0x91;
	public static final byte	CMD_A0		= (byte) 0xA0;
	public static final byte	CMD_A1		= (byte) 0xA1;
	public static final byte	CMD_A2		= (byte) 0xA2;
	public static final byte	CMD_A3		= (byte) 0xA3;
	public static final byte	CMD_AUTH_ID		= (byte) 0xA4;
	public static final byte	CMD_READ_INFO = (byte) 0xA5;
	public static final byte	CMD_A6		= (byte) 0xA6;
	public static final byte	CMD_A7		= (byte) 0xA7;
	public static final byte	CMD_F0		= (byte) 0xF0;
	public static final byte	CMD_F1		= (byte) 0xF1;
	public static final byte    CMD_IDENTIFY_OK = (byte) 0xF2;
	
	/**
	 * STATE_READY and STATE_IDLE share the value 1. The Bluetooth link, the server socket and the
	 * read thread all report to listeners through these numbers.
	 */
	public static final int STATE_READY = 1;
	public static final int STATE_BUSY = 2;
	public static final int STATE_IDLE = 1;
	public static final int STATE_CONNECTED = 3;

	/**
	 * Service record UUID used for every RFCOMM socket BluetoothReader2 creates.
	 */
	static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	private static final String LOG_TAG = "BTReaderDriver";
	private static final int SHUTDOWN_CODE = 1;
	private static final int TIMEOUT_CODE = 2;

	public static final int IO_READ_FLAG = 1;
	public static final int IO_WRITE_FLAG = 2;


	public int retryLimit = 3;//阅读器重试次数

	private BluetoothReader2 connection = null;//蓝牙连接

	/**
	 * runReadCycle waits on this lock, and ReaderThread calls notifyAll on it when it finishes,
	 * ending the wait early.
	 */
	Object threadLock = new Object();//线程锁
	/**
	 * readIdCard waits on this lock while managerService is null.
	 */
	private Object managerLock = new Object();//管理类锁
	public static final int STATE_ERROR = 4;
	public static final int SAM_SLOT_3 = 3;
	public static final int STATE_SOCKET_OPENING = 5;
	public static final int STATE_SOCKET_OPEN = 6;
	public static final int RESULT_OK = 0;
	public static final int CARD_PRESENT = 1;
	public static final int CARD_ABSENT = 2;
	public static final int CARD_READY = 3;
	public static final int CARD_TYPE_A = 4;
	public static final int CARD_TYPE_B = 5;
	public static final int CARD_TYPE_C = 6;
	public static final int CARD_TYPE_D = 7;
	public static final int CARD_TYPE_E = 8;
	public static final int SAM_SLOT_4 = 4;

	private IdImageListener idListener;//头像监听

	StateListener stateListener;//连接状态监听

	ReaderManagerService managerService;//服务器连接管理

	private RetryPolicy retryPolicy;//重试策略

	private String readerName;//阅读器名称

	ManagerInfo managerInfo;//服务器连接信息

	public static final int STATE_IDCARD_OPENING = 10;
	public static final int STATE_SAM_AUTH = 11;
	public static final int STATE_AUTH_ID = 12;
	public static final int STATE_READ_INFO = 13;
	public static final int STATE_AUTH_ID_SAM = 14;
	public static final int STATE_READ_INFO_SAM = 15;
	public static final int STATE_IDENTIFIED = 16;


	public static final int RESULT_FAIL = -1;
	public static final int RESULT_NOT_CONNECTED = -2;

	/**
	 * 构造阅读器
	 */
	public ReaderDriver(IdImageListener listener, StateListener stateListener, RetryPolicy policy, ManagerInfo info) {
		this.idListener = listener;
		this.stateListener = stateListener;
		this.retryPolicy = policy;
		this.managerInfo = info;

		// Registers managerInfo with the shared ReaderManagerService and announces an initial
		// state to the listener.
		initReaderManager();


	}

	/**
	 * The body must hold at least 262 bytes. Bytes 3 to 258 are the 256-byte text block passed to
	 * parseIdInfo, and the photo follows the layout given below.
	 */
	void handleIdPacket(Packet packet){
		byte[] content = packet.getBody();
			if (content == null || content.length < 262) {
				DebugLog.log("身份证数据长度不足");
				return;
			}

			byte[] idText = new byte[256];

			System.arraycopy(content, 3, idText, 0, idText.length);
			IdCardReader2.parseIdInfo(idText, null);

			// 偏移260、261处为照片数据长度（低字节在前），照片数据从262开始
			int photoLengthLow = (content[260] & 0xFF);
			int photoLengthHigh = (content[261] & 0xFF) << 8;
			// Example: if byte 260 is 0x00 and byte 261 is 0x04, the length is 1024, so the photo
			// spans bytes 262 to 1285 and the body needs at least 1286 bytes.
			if (photoLengthLow + photoLengthHigh > content.length - 262) {
				DebugLog.log("照片数据长度不足");
				return;
			}
			byte[] photoArr = new byte[photoLengthLow+photoLengthHigh];
			System.arraycopy(content, 262, photoArr, 0, photoArr.length);
			if(idListener != null){

				idListener.idImage(photoArr);
			}
	}

	private void initReaderManager(){
		ReaderManagerService manager = ReaderManagerService.getManager().setManagerInfo(managerInfo);
		this.managerService = manager;

		if(stateListener != null){
            // The listener is sent 0 and then STATE_ERROR, so it starts from a not-connected
            // state.
            stateListener.stateChanged(0);
            stateListener.stateChanged(STATE_ERROR);
        }


	}

	/**
	 * Runs one read attempt with a fresh ConnectionAttempt and ReaderThread. Starting the thread
	 * while holding the lock means its notifyAll cannot be missed. The wait ends on that notify or
	 * after 30 seconds.
	 */
	private int runReadCycle() {
        if(connection == null){
        	return RESULT_FAIL;
		}

        ConnectionAttempt attempt = new ConnectionAttempt(stateListener);

			ReaderThread t = new ReaderThread(this, connection, attempt);
			int result;

			try {

				synchronized (threadLock) {
					// started inside the lock, so that its notify can't come before this wait
					t.start();
					//超时
					threadLock.wait(30 * 1000);
				}

			} catch (InterruptedException e) {
				ThrowableExtension.printStackTrace(e);
			}finally {
                // requestStop only sets a flag that the thread checks at its loop heads. The reset
                // command and closing the attempt run whether the wait ended normally or timed
                // out.
                t.requestStop();
                connection.sendAbort();
				attempt.close();
			}
			// After a timeout the thread may still be running, so this is the value set so far; it
			// starts as RESULT_READER_ERROR.
			result = t.getResult();

			return result;
	}

	/**
	 * Throws unless a connection exists in STATE_CONNECTED, so a link that is mid-exchange (state
	 * 7) or idle is rejected.
	 */
	private void ensureConnected() throws IOException{
		if(connection == null || connection.getState() != STATE_CONNECTED){
			String msgs;
			if(connection != null){
				msgs = "reader state: " + connection.getState();
			}else {
				msgs = "reader null";
			}
			DebugLog.log(msgs);
			throw new IOException("阅读器未连接，请先连接阅读器再执行cardPowerOn");
		}
	}

	/**
	 * Both connect methods share one lazily created BluetoothReader2, which all later commands
	 * use.
	 */
	public int connectBonded(){
		if (connection == null) {
			connection = new BluetoothReader2(stateListener);
		}
		return connection.connectFromBonded();
	}

	public int connectAddress(String address){
		if (connection == null) {
			connection = new BluetoothReader2(stateListener);
		}
		return connection.connectByAddress(address);
	}

	/**
	 * 卡片数据传输
	 */
	public byte[] transmitCard(byte cmd[]) throws IOException {
		ensureConnected();

		// Sends type 18 with subtype 0 and the card command as body. Success requires a reply with
		// subtype 0; otherwise an IOException is thrown.
		Packet respPacket = connection.transceive(new Packet().setType((byte) 18).setSubType((byte)0x00).setBody(cmd));
		if (respPacket != null && respPacket.getSubType() == 0) {
			return respPacket.getBody();
		}
		throw new IOException("TransmitCard失败");
	}

	/**
	 * 阅读器断开连接
	 */
	public void disconnect() {
		if (connection != null) {
			connection.closeConnection();
		}
	}

	public int readIdCard() throws IOException {

		// A new GUID is generated on every call, even when the reader turns out not to be
		// connected.
		GuidManager.getInstance().generateGuid();
		ensureConnected();

		try {

			synchronized (managerLock) {
				if(this.managerService == null) {
					// Waits with no timeout until this lock is notified.
					this.managerLock.wait();
				}
			}

			if(this.managerService == null){
				return RESULT_NO_SERVER;
			}


			if(this.managerService == null){
				return RESULT_NO_SERVER;
			}

			int result = runReadCycle();

			// These results end the call after one cycle without any retry.
			if (result == RESULT_CONNECT_FAILED || result == RESULT_NO_SERVER) {
				return result;
			} else if (result == RESULT_SAM_FINISHED) {
				return result;
			}else if (result == RESULT_OK) {
				return result;
			}
			// Retries count from i = 1, with a 50 ms pause before each, and stop on RESULT_OK or
			// when tryAgain(i) is false. Example: if the policy allows i up to 2 and every cycle
			// returns RESULT_NET_ERROR, three cycles run in all and -3 is returned.
			int i = 0;

			do {
				i++;
				DebugLog.log("正在读取:" + i + "次");
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
				}
				// Without a retry policy, the first cycle's result is returned.
				if (this.retryPolicy == null) {
					break;
				}
				if (this.retryPolicy.tryAgain(i)) {
					result = runReadCycle();

					if (result == RESULT_CONNECT_FAILED || result == RESULT_NO_SERVER) {
						break;
					}else if (result == RESULT_SAM_FINISHED) {
						return result;
					}

                } else {
					break;
				}
            }while (result != RESULT_OK);

			return result;
		} catch (InterruptedException e) {
			Log.e(LOG_TAG, "", e);
			DebugLog.log(e.getMessage());
			return RESULT_NO_SERVER;
		}
	}

	/**
	 * 卡片唯一识别号
	 */
	public String getUidHex() throws IOException {

		ensureConnected();

		// Type 40, subtype 0 and checksum 40 with no body. A null reply gives null, and a reply
		// with no body gives "".
		Packet respPacket = connection.transceive(new Packet()
				.setType((byte) 40)
				.setSubType((byte)0x00)
				.setChecksum((byte) 40)
		);
		if (respPacket == null){
			return null;
		}

		String uidHex = "";
		byte[] bcd = respPacket.getBody();
		if (bcd == null){
			return uidHex;
		}

		// Each body byte contributes only its low 4 bits as one uppercase hex digit. For example,
		// bytes 0x01, 0x0A, 0x2F give "1AF".
		for (byte data : bcd) {
			String str = Integer.toHexString(data & 0x0f).toUpperCase();
			uidHex = uidHex + str ;
		}

		return uidHex;
	}

	/**
	 * SIM卡上电
	 */
	public byte[] powerOnSim() throws IOException {
		ensureConnected();

		// Type 17 with checksum 17. Returns the reply body when the subtype is 0, and throws
		// otherwise.
		Packet respPacket = connection.transceive(new Packet().setType((byte) 17).setSubType((byte)0x00).setChecksum((byte) 17));
		if (respPacket != null && respPacket.getSubType() == 0) {
			return respPacket.getBody();
		}
		throw new IOException("SIM卡上电失败");
	}


	/**
	 * SIM卡下电
	 */
	public void powerOffSim() throws IOException {
		ensureConnected();

		// Type 19 with checksum 19. The reply, or its absence, is ignored.
		connection.transceive(new Packet().setType((byte) 19).setSubType((byte)0x00).setChecksum((byte) 19));
	}

}
