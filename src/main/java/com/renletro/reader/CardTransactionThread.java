/*
 * Daemon thread that runs one ID card read for an OtgReaderDriver, relaying messages between a
 * card channel and the remote security module reached through ReaderConfig. It opens the card, by
 * transmitting command 0x90 when usbReady is false or through cardReader.read_cmcc0 when it is
 * true. It then connects with managerInfo and runs at most 21 exchange rounds, forwarding each
 * server reply to the reader and the reader's answer back. Progress goes to owner.stateListener as
 * codes 10 to 16, and the outcome is written to the shared owner.resultCode.
 */
package com.renletro.reader;

import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.renletro.bluetooth.BluetoothMessage;
import com.renletro.message.ApduMessage;
import com.renletro.util.ByteCodec;

import java.io.IOException;

/**
 * 安全模块与阅读器的交互线程
 *
 */

class CardTransactionThread extends Thread {
	
	final OtgReaderDriver owner;
	
	private long deadline;
	
	private long startTime;
	
	private ReaderConfig listener = null;

	private CardChannel transport = null;

	public CardTransactionThread(OtgReaderDriver owner,CardChannel reader, ReaderConfig listener) {
		this.owner = owner;
		setName("Reader-Trans");
		setDaemon(true);
		this.transport=reader;
		this.listener = listener;
	}

	/**
	 * Fills deadline lazily only while it equals -1: a startTime of -1 keeps -1, otherwise the
	 * result is startTime plus 150.
	 */
	final long getDeadline() {
		if (deadline == -1) {
			if (startTime==-1) {
				deadline = -1;
			} else {
				deadline = startTime + 150;
			}
		}
		return deadline;
	}
	
	/**
	 * Reads the driver's shared code, so the value is only final after this thread has notified
	 * owner.syncLock.
	 */
	int getResultCode(){
		return owner.resultCode;
	}

	/**
	 * All outcomes are reported through owner.resultCode. The finally block always wakes threads
	 * waiting on owner.syncLock, even after an early return or an exception.
	 */
	@Override
	public void run() {
		try {
			owner.stateListener.stateChanged(10);
			ApduMessage res;
			// 读身份证
			if(!owner.usbReady){
				res = transport.transmit(new ApduMessage().setCommand((byte) 0x90).setStatus(
						(byte) 0));
			}
			else{
				// On the USB path the raw bytes from read_cmcc0 are wrapped in a message so both
				// paths continue with the same res variable.
				res=new BluetoothMessage();
				res.setData(owner.cardReader.read_cmcc0(transport));
			}
			// A reply with no data or exactly 2 data bytes also counts as a failed open and gives
			// -8.
			if (res == null || res.getStatus() != 0 || res.getData() == null
					|| res.getData().length == 0||res.getData().length==2) {
				owner.resultCode = -8;
				// 返回错误
				System.out.println("打开身份证: 失败");
				DebugLog.writeLog("打开身份证: 失败");
				if(res!=null&&res.getContent().length>0){
					Log.e("OTGReaderDrvier", ByteCodec.toHex(res.getContent(), 0, 0, res.getContent().length));
					DebugLog.writeLog(new String(res.getContent()));
				}else{
					Log.e("OTGReaderDrvier", "OPENID REUTN NULL");
					DebugLog.writeLog("OPENID REUTN NULL");
				}
				return;
			}
			System.out.println("打开身份证: 成功");
			DebugLog.writeLog("打开身份证: 成功");
			// Only a result of 0 continues: a negative result gives -9 and reports a server error,
			// a positive one gives -11.
			int result = listener.connect(owner.managerInfo);
			DebugLog.writeLog("connect sam result: " + result);
			if (result <= 0) {
				if (result < 0) {
					owner.resultCode = -9;
					owner.managerService
							.serverError(
									listener.getServerInfo(), 0);
					return;
				}
			}
			else{
				owner.resultCode = -11;
				return;
			}
			// On the USB path the protocol is taken from the channel stored in managerInfo, then
			// the opened card data is read again through read_cmccid and sent as the first
			// exchange.
			if(owner.usbReady){
				//上传身份证返回数据
				owner.cardReader.setProtocol(owner.managerInfo.getChannel());
				byte[] id=res.getData();
				res=new ApduMessage();
				res.setData(owner.cardReader.read_cmccid(transport,id));
			}
			// n runs from 0 to 20 before incrementing, so the loop makes at most 21 rounds;
			// leaving it after round 21 keeps whatever resultCode held.
			int n = 0;
			while (n <= 20) {
				n++;
				owner.stateListener.stateChanged(11);
				long e=System.currentTimeMillis();
				res = listener.exchange(res);
				if (res != null) {
					DebugLog.writeLog("CMD:"
							+ Integer.toHexString(res.getCommand() & 0xFF) + ","
							+ "SAM resStatus:"
							+ (res != null ? (int) res.getStatus() : null));
					Log.i("OTGReaderDrvier","CMD:"
							+ Integer.toHexString(res.getCommand() & 0xFF) + ","
							+ "SAM resStatus:"
							+ (res != null ? (int) res.getStatus() : null)+","
							+"pkgLen:"+res.getLength()
							);
				}
				if (res == null) {
					DebugLog.writeLog("服务器处理失败：ERR_NET_ERROR");
					owner.resultCode = -3;
					break;
				} else if (res.getStatus() == 0) {
					// A successful reply with command -1 ends the read with -5.
					if (res.getCommand() != -1) {
						if (res.getCommand() == -92) {
							owner.stateListener.stateChanged(12);
							DebugLog.writeLog("服务器处理：STATE_AUTH_ID");
						}
						if (res.getCommand() == -91) {
							owner.stateListener.stateChanged(14);
							DebugLog.writeLog("服务器处理：STATE_READ_INFO");
						}
						// Commands -14, -13 and -12 are final: each sets state 16 and leaves the
						// loop with a result.
						if (res.getCommand() == -14) {
							owner.rawCardData = ByteCodec.toHex(res.getData(), 0,
									0, res.getData().length);
							owner.stateListener.stateChanged(16);
							if (res.getStatus() == 0) {
								owner.handleResponse(res);
								owner.resultCode = 0;
								break;
							} else {
								owner.resultCode = -5;
								break;
							}
						}

						if (res.getCommand() == -13) {
							owner.stateListener.stateChanged(16);
							if (res.getStatus() == 0) {
								DebugLog.writeLog("身份证识别成功");
								owner.statusText = new String(res.getData(), "UTF-8");
								owner.resultCode = 0;
								// On the USB path, a non-empty reader id other than "X-SR" is sent
								// the fixed 5-byte command after success.
								if(owner.usbReady&&!owner.readerId.equals("")&&!owner.readerId.equalsIgnoreCase("X-SR")){
									byte[] cmd={(byte) 0x0B,0x00,0x00,0x05,0x00};
									transport.send_cmd_to_reader(cmd);
								}
								break;
							} else {
								DebugLog.writeLog("身份证识别失败:SAM处理失败");
								owner.resultCode = -5;
								break;
							}
						} 
						if (res.getCommand() == -12) {
							owner.stateListener.stateChanged(16);
							if (res.getStatus() == 0) {
								DebugLog.writeLog("身份证识别成功");
								owner.handleResponse(res);
								owner.resultCode = 0;
								break;
							} else {
								DebugLog.writeLog("身份证识别失败:SAM处理失败");
								owner.resultCode = -5;
								break;
							}
						}
						// Without USB the server reply is transmitted to the reader, and a failed
						// reader reply ends the read with -6.
						if (!owner.usbReady) {
							res = transport.transmit(res);
							DebugLog.writeLog("CMD:"
									+ Integer.toHexString(res.getCommand() & 0xFF)
									+ ","
									+ "Reader resStatus:"
									+ (res != null ? (int) res.getStatus() : null));
							Log.i("OTGReaderDrvier","CMD:"
									+ Integer.toHexString(res.getCommand() & 0xFF)
									+ ","
									+ "Reader resStatus:"
									+ (res != null ? (int) res.getStatus() : null)+","
									+"pkgLen:"+res.getLength()
									);
							if (res == null || res.getStatus() != 0) {
								owner.resultCode = -6;
								DebugLog.writeLog("其他阅读器错误");
								break;
							}
						}

						// On the USB path, -92 and -91 replies get their data replaced by the
						// reader's answer from read_cmcc2 or read_cmcc3; that modified message is
						// what the next round sends to the server.
						if (res.getCommand() == -92) {
							if(owner.usbReady){
								//上传鉴别指令返回数据
								res.setData(owner.cardReader.read_cmcc2(transport,res.getContent()));
							}
							DebugLog.writeLog("服务器处理：STATE_AUTH_ID_SAM");
							owner.stateListener.stateChanged(13);
							if(owner.totalTime>0){
								// Pauses for the driver's configured milliseconds only when the
								// value is positive.
								sleep(owner.totalTime);
							}
						}

						if (res.getCommand() == -91) {
							if(owner.usbReady){
								//上传身份信息指令返回数据
								res.setData(owner.cardReader.read_cmcc3(transport,res.getContent()));
							}
							DebugLog.writeLog("服务器处理：STATE_READ_INFO_SAM");
							owner.stateListener.stateChanged(15);
							if(owner.elapsedTime>0){
								sleep(owner.elapsedTime);
							}
						}
					} else {
						owner.resultCode = -5;
						break;
					}
				} else {
					// Status -95 also clears owner.running before the step fails with -5.
					if (res.getStatus() == -95) {
						owner.running=false;
					}
					owner.resultCode = -5;
					DebugLog.writeLog("服务器处理失败：ERR_SAM_ERROR");
					break;
				}

			}

		} catch (IOException e) {
			ThrowableExtension.printStackTrace(e);
			// Reader I/O failures and all other exceptions both end with -6.
			owner.resultCode = -6;

		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
			owner.resultCode = -6;
		}
		finally {
			synchronized (owner.syncLock) {
				owner.syncLock.notifyAll();
			}
		}
	}
}
