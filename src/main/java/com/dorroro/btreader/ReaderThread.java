/*
 * Runs one ID card read cycle off the caller's thread. It opens the card on the reader, connects
 * the channel to the first server from managerService, then relays packets. Each reader reply goes
 * to the server through channel.exchange, and each server reply goes back to the reader through
 * transceive. This continues until the server answers CMD_IDENTIFY_OK, a step fails, or a stop is
 * requested. The outcome is left in resultCode for ReaderDriver. The finally block notifies
 * threadLock so runReadCycle stops waiting.
 */
package com.dorroro.btreader;

import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.renletro.reader.ReaderServerInfo;
import com.dorroro.bluetooth2.ConnectionAttempt;
import com.dorroro.bluetooth2.DebugLog;
import com.dorroro.packet3.Packet;

import java.util.List;

class ReaderThread extends Thread {

	final ReaderDriver driver;
	/**
	 * Stays RESULT_READER_ERROR if an exception or a timeout comes before any other result is
	 * assigned.
	 */
	int resultCode = ReaderDriver.RESULT_READER_ERROR;
	/**
	 * volatile, because requestStop is called from the driver's thread while run reads the flag
	 * here.
	 */
	private volatile boolean stopRequested = false;
    private BluetoothReader2 connection;
    private ConnectionAttempt channel;


    public ReaderThread(ReaderDriver driver, BluetoothReader2 connection, ConnectionAttempt channel) {
		this.driver = driver;
		setName("Reader-Thread");
		// As a daemon, a cycle still blocked after the driver's timeout does not keep the JVM
		// alive.
		setDaemon(true);
        this.connection = connection;
        this.channel = channel;
    }

	int getResult() {
		return resultCode;
	}

	void requestStop() {
		stopRequested = true;
	}

    @Override
	public void run() {
        try {
            int samResCode = 0;
            driver.stateListener.stateChanged(ReaderDriver.STATE_IDCARD_OPENING);
            Packet respPacket = connection.transceive(new Packet().setType(ReaderDriver.CMD_OPEN_IDCARD).setSubType((byte) 0x00));

            // Opening counts as success only when the reply has subtype 0 and a non-empty body.
            // That reply is the first packet forwarded to the server.
            if (respPacket != null && respPacket.getSubType() == 0 && (respPacket.getBody() != null && respPacket.getBody().length != 0)) {
                DebugLog.log("打开身份证: " + "成功");
                while (!stopRequested) {
                    ReaderServerInfo sInfo = channel.getServerInfo();
                    List<ReaderServerInfo> known = driver.managerService.servers();
                    // Only the head of the server list is used. An empty list, or a head whose
                    // priority is Integer.MAX_VALUE, ends the cycle with RESULT_NO_SERVER.
                    ReaderServerInfo nextInfo = known.isEmpty() ? null : known.get(0);
                    if(nextInfo == null){
                        DebugLog.log("无可用服务器");
                        this.resultCode = ReaderDriver.RESULT_NO_SERVER;
                        return;
                    }else if(nextInfo.priority() == Integer.MAX_VALUE){
                        DebugLog.log("无可用服务器，服务器超时");
                        this.resultCode = ReaderDriver.RESULT_NO_SERVER;
                        return;
                    }else {
                        DebugLog.log("connect to sam================>>" + nextInfo.host() + ":" + nextInfo.port());
                        // When the channel is already bound to this same server, the cycle ends
                        // with RESULT_ALREADY_CONNECTED instead of connecting again.
                        if (sInfo != null && sInfo.equals(nextInfo)) {
                            this.resultCode = ReaderDriver.RESULT_ALREADY_CONNECTED;
                            return;
                        }
                        // A result of 1 means RESULT_SAM_FINISHED, and 0 starts the relay loop.
                        // Any other value falls through to RESULT_NET_ERROR and a server error
                        // report, and the outer loop then asks for the list head again.
                        int result = channel.useServer(nextInfo).connect(driver.managerInfo);
                        DebugLog.log("connect sam result: " + result);
                        if (result == 1) {
                            this.resultCode = ReaderDriver.RESULT_SAM_FINISHED;
                            break;
                        } else if (result == 0) {
                            // Each round sends the current packet to the server, checks its reply,
                            // then forwards that reply to the reader, whose answer becomes the
                            // next packet for the server.
                            while (!stopRequested) {
                                driver.stateListener.stateChanged(ReaderDriver.STATE_SAM_AUTH);
                                respPacket = channel.exchange(respPacket);

                                DebugLog.log("CMD:" + (respPacket != null ? Integer.toHexString(respPacket.getType() & 0xff) : null) + "," + "SAM resStatus:" + (respPacket != null ? respPacket.getSubType() : null));
                                if (respPacket != null) {
                                    Log.i("BTReaderDriver", "CMD:" +Integer.toHexString(respPacket.getType()&0xff)+  ","+"SAM resStatus:" + respPacket.getSubType());
                                }

                                // A null server reply means a network failure, and a non-zero
                                // subtype means the server rejected the step.
                                if (respPacket == null) {
                                    this.resultCode = ReaderDriver.RESULT_NET_ERROR;
                                    DebugLog.log("服务器处理失败：ERR_NET_ERROR");
                                    break;
                                } else if (!(respPacket.getSubType() == 0)) {
                                    this.resultCode = ReaderDriver.RESULT_SAM_ERROR;
                                    DebugLog.log("服务器处理失败：ERR_SAM_ERROR");
                                    break;

                                }
                                // Server reply types map to listener states: CMD_AUTH_ID gives
                                // STATE_AUTH_ID, and CMD_READ_INFO gives STATE_AUTH_ID_SAM.
                                if(respPacket.getType() == ReaderDriver.CMD_AUTH_ID) {
                                    driver.stateListener.stateChanged(ReaderDriver.STATE_AUTH_ID);
                                    DebugLog.log("服务器处理：STATE_AUTH_ID");
                                }
                                if(respPacket.getType() == ReaderDriver.CMD_READ_INFO) {
                                    driver.stateListener.stateChanged(ReaderDriver.STATE_AUTH_ID_SAM);
                                    DebugLog.log("服务器处理：STATE_READ_INFO");
                                }

                                // CMD_IDENTIFY_OK from the server carries the ID data. It is
                                // handed to handleIdPacket and the cycle ends with RESULT_OK.
                                if (respPacket.getType() == ReaderDriver.CMD_IDENTIFY_OK) {
                                    DebugLog.log("身份证识别成功");
                                    driver.stateListener.stateChanged(ReaderDriver.STATE_IDENTIFIED);
                                    if (respPacket.getSubType() == 0) {
                                        driver.handleIdPacket(respPacket);
                                        this.resultCode = ReaderDriver.RESULT_OK;
                                        break;
                                    } else {
                                        this.resultCode = ReaderDriver.RESULT_SAM_ERROR;
                                        break;
                                    }
                                }
                                respPacket = connection.transceive(respPacket);

                                DebugLog.log("CMD:" + (respPacket != null ? Integer.toHexString(respPacket.getType() & 0xff) : null) + "," + "Reader resStatus:" + (respPacket != null ? respPacket.getSubType() : null));
                                if (respPacket != null) {
                                    Log.i("BTReaderDriver", "CMD:" +Integer.toHexString(respPacket.getType()&0xff)+  ","+"Reader resStatus:" + respPacket.getSubType());
                                }

                                // A missing reply or a non-zero subtype from the reader ends the
                                // cycle with RESULT_READER_ERROR.
                                if (respPacket == null || !(respPacket.getSubType() == 0)) {
                                    this.resultCode = ReaderDriver.RESULT_READER_ERROR;
                                    DebugLog.log("其他阅读器错误");
                                    break;
                                }
                                // Reader reply types map to listener states: CMD_AUTH_ID gives
                                // STATE_READ_INFO, and CMD_READ_INFO gives STATE_READ_INFO_SAM.
                                if (respPacket.getType() == ReaderDriver.CMD_AUTH_ID) {
                                    DebugLog.log("服务器处理：STATE_AUTH_ID_SAM");
                                    driver.stateListener.stateChanged(ReaderDriver.STATE_READ_INFO);
                                }
                                if(respPacket.getType() == ReaderDriver.CMD_READ_INFO) {
                                    DebugLog.log("服务器处理：STATE_READ_INFO_SAM");
                                    driver.stateListener.stateChanged(ReaderDriver.STATE_READ_INFO_SAM);
                                }

                            }
                            // Every exit from the relay loop ends the thread. When it ends because
                            // a stop was requested, resultCode keeps the value last assigned.
                            return;
                        }

                        this.resultCode = ReaderDriver.RESULT_NET_ERROR;
                        // Reports the current server with samResCode, which stays 0 throughout.
                        driver.managerService.serverError(channel.getServerInfo(), samResCode);
                    }
                }

            } else {
                this.resultCode = ReaderDriver.RESULT_CONNECT_FAILED;
                DebugLog.log("打开身份证: " + "失败");
            }

        } catch (Exception e) {
			// Exceptions are only printed, and resultCode keeps its last value.
			ThrowableExtension.printStackTrace(e);
		}finally {
            synchronized (driver.threadLock) {
                // Taken under the lock because notifyAll requires holding the monitor that
                // runReadCycle waits on.
                driver.threadLock.notifyAll();
            }
		}
    }
}
