/*
 * Daemon thread for one ID card read through a CardReader, relaying between the security module
 * reached with ReaderConfig.exchange and the reader. It opens the card, connects with managerInfo,
 * and loops until driver.stopped is set or a round ends the read. Replies with command -92 go to
 * authId and -91 to readInfo, and their answers are exchanged in the next round. Final commands
 * -14 and -12 go to driver.idReturned, and -13 stores UTF-8 text in dianxinData. The result is
 * kept in resultCode, and threads waiting on driver.lock are notified in finally.
 */
package com.renletro.reader;

import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.renletro.message.ApduMessage;
import com.renletro.util.ByteCodec;

/**
 * 安全模块与阅读器的交互线程
 *
 */

class ReaderTransactionThread extends Thread {
	
	final ReadIDCardDriver driver;
	
	/**
	 * Starts at -6 and stays there if an exception escapes, because the catch block does not
	 * change it.
	 */
	int resultCode = -6;
	
	private long deadline = -1;
	
	/**
	 * Set from the server's priority; getDeadline adds 150 to it.
	 */
	private long timeout = -1;
	
	private ReaderConfig config = null;

	private CardReader stateListener = null;

	public ReaderTransactionThread(ReadIDCardDriver driver, CardReader reader, ReaderConfig config) {
		this.driver = driver;
		setName("Reader-Trans");
		timeout = config.getServerInfo().priority();
		setDaemon(true);
		this.stateListener = reader;
		this.config = config;
	}

	private void setDeadline(long deadline) {
		this.deadline = deadline;
	}

	/**
	 * Before any measured delay, the deadline is timeout plus 150, for example priority 200 gives
	 * 350; after setDeadline it is the measured round trip.
	 */
	final long getDeadline() {
		if (deadline == -1) {
			if (timeout == -1) {
				deadline = -1;
			} else {
				deadline = timeout + 150;
			}
		}
		return deadline;
	}
	
	int getResultCode(){
		return resultCode;
	}

	@Override
	public void run() {
		try {
			driver.stateListener.stateChanged(10);
			// 读身份证
			ApduMessage res = stateListener.openId();
			if (res == null || res.getStatus() != 0 || res.getData() == null
					|| res.getData().length == 0) {
				resultCode = -8;
				// 返回错误
				DebugLog.writeLog("打开身份证: 失败");
				return;

			}
			DebugLog.writeLog("打开身份证: 成功");
			int result = config.connect(driver.managerInfo);
			DebugLog.writeLog("connect sam result: " + result);
			// Only 0 continues: a negative result gives -9 with a server error report, a positive
			// result becomes the code itself.
			if (result <= 0) {
				if (result < 0) {
					resultCode = -9;
					driver.errorListener
							.serverError(
									config.getServerInfo(), 0);
					return;
				}
			}else{
				resultCode = result;
				return;
			}
			// There is no round limit here; the loop ends only on stopped or a break.
			while (!driver.stopped) {
				driver.stateListener.stateChanged(11);
				long e=System.currentTimeMillis();
				res = config.exchange(res);
				if (res != null) {
					DebugLog.writeLog("CMD:"
							+ Integer.toHexString(res.getCommand() & 0xFF) + ","
							+ "SAM resStatus:"
							+ (res != null ? (int) res.getStatus() : null));
					Log.i("BTReaderDriver","CMD:"
							+ Integer.toHexString(res.getCommand() & 0xFF) + ","
							+ "SAM resStatus:"
							+ (res != null ? (int) res.getStatus() : null)
							);
				}
				if (res == null) {
					DebugLog.writeLog("服务器处理失败：ERR_NET_ERROR");
					resultCode = -3;
					break;
				} else if (res.getStatus() == 0) {
					if (res.getCommand() == -1) {
						resultCode = -5;
						break;
					} 
					if(res.getCommand() == -92){
						// Round-trip time of this exchange, for example 120 ms, which replaces the
						// priority-based deadline.
						long d=System.currentTimeMillis()-e;
						setDeadline(d);
						DebugLog.writeLog("服务器延迟："+d+"ms");
						driver.stateListener.stateChanged(12);
						DebugLog.writeLog("服务器处理：STATE_AUTH_ID");
						res = stateListener.authId(res);
					}
					// Tested on res after any authId call, so it checks the reader's reply when
					// the server sent -92.
					if (res.getCommand() == -91) {
						driver.stateListener.stateChanged(14);
						DebugLog.writeLog("服务器处理：STATE_READ_INFO");
						res = stateListener.readInfo(res);
					}
					// The final command's data is also kept as hex in idInfoHex before the status
					// check.
					if (res.getCommand() == -14) {
						driver.idInfoHex = ByteCodec.toHex(res.getData(), 0,
								0, res.getData().length);
						driver.stateListener.stateChanged(16);
						if (res.getStatus() == 0) {
							DebugLog.writeLog("身份证识别成功");
							driver.idReturned(res);
							resultCode = 0;
							break;
						} else {
							DebugLog.writeLog("身份证识别失败:SAM处理失败");
							resultCode = -5;
							break;
						}
					}

					if (res.getCommand() == -13) {
						driver.stateListener.stateChanged(16);
						if (res.getStatus() == 0) {
							DebugLog.writeLog("身份证识别成功");
							driver.dianxinData = new String(res.getData(), "UTF-8");
							resultCode = 0;
							break;
						} else {
							DebugLog.writeLog("身份证识别失败:SAM处理失败");
							resultCode = -5;
							break;
						}
					} 
					if (res.getCommand() == -12) {
						driver.stateListener.stateChanged(16);
						if (res.getStatus() == 0) {
							DebugLog.writeLog("身份证识别成功");
							driver.idReturned(res);
							resultCode = 0;
							break;
						} else {
							DebugLog.writeLog("身份证识别失败:SAM处理失败");
							resultCode = -5;
							break;
						}
					}
					DebugLog.writeLog(ByteCodec.toHex(res.getContent(), 0, 0, res.getContent().length));
					// res here is the reader's reply, or the server's when it was neither -92 nor
					// -91; a non-zero status ends with -6, otherwise it is exchanged next round.
					if (res != null && res.getStatus() == 0) {
						DebugLog.writeLog("CMD:"
								+ Integer.toHexString(res.getCommand() & 0xFF)
								+ ","
								+ "Reader resStatus:"
								+ (res != null ? (int) res.getStatus() : null));
						Log.i("BTReaderDriver","CMD:"
								+ Integer.toHexString(res.getCommand() & 0xFF)
								+ ","
								+ "Reader resStatus:"
								+ (res != null ? (int) res.getStatus() : null)
								);
					
						
						if (res.getCommand() == -92) {
							DebugLog.writeLog("服务器处理：STATE_AUTH_ID_SAM");
							driver.stateListener.stateChanged(13);
						}

						if (res.getCommand() == -91) {
							DebugLog.writeLog("服务器处理：STATE_READ_INFO_SAM");
							driver.stateListener.stateChanged(15);
						}
					} else {
						resultCode = -6;
						DebugLog.writeLog("其他阅读器错误");
						break;
					}
				} else {
					// A server reply with non-zero status ends the read with -5.
					resultCode = -5;
					DebugLog.writeLog("服务器处理失败：ERR_SAM_ERROR");
					break;
				}

			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		finally {
			// Runs on every exit path so a waiting caller can read resultCode.
			synchronized (driver.lock) {
				driver.lock.notifyAll();
			}
		}
	}
}
