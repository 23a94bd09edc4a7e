/*
 * Daemon thread that carries out one ID-card read. It opens the card on the reader, connects the
 * SAM through ConnectionAttempt, then loops for up to 21 passes, relaying packets between
 * sam.exchange and the reader until a final code arrives. The reader is driven by
 * transport.transceive, or by Reader helper calls on sunrise devices. The outcome goes to
 * service.readResult and progress goes to service.stateListener. The finally block notifies
 * service.readLock after every return or exception, so a waiting caller always wakes.
 */
package com.dorroro.bluetooth2;

import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.renletro.bluetooth.Reader;
import com.dorroro.util5.HexUtil;
import com.dorroro.packet2.BytePacket;
import com.dorroro.packet3.Packet;

import java.io.IOException;

/**
 * 身份证读取执行线程；
 */
class ReaderTransThread extends Thread {
    /**
     * Shared with the caller: run writes readResult, cardText, rawCardData and running on it, and
     * getStatus reads readResult.
     */
    final OtgReader2 service;
    
    private ReaderDriver transport;
    private ConnectionAttempt sam;
    
    public ReaderTransThread(OtgReader2 service, ReaderDriver reader, ConnectionAttempt sam) {
        super();
        this.service = service;
        setName("Reader-Trans");
        setDaemon(true);
        this.transport = reader;
        this.sam = sam;
    }
    
    
    private long baseTime;
    private long deadline;
    
    private void setDeadline(long d) {
        this.deadline = d;
    }
    
    /**
     * When deadline is -1 it is recomputed as -1 if baseTime is -1, else baseTime plus 150, so a
     * baseTime of 1000 gives 1150; any other deadline is returned unchanged.
     */
    final long getDeadline() {
        if (deadline == -1) {
            if (this.baseTime == -1)
                this.deadline = -1L;
            else
                this.deadline = (this.baseTime + 150);
        }
        return this.deadline;
    }
    
    int getStatus() {
        return this.service.readResult;
    }
    
    public void run() {
    	
        try {
            // State 10 is reported before the reader is asked to open the card.
            service.stateListener.stateChanged(10);
            Packet pkgAuth = null;

            // Other devices send an open command packet (code -112, status 0); sunrise devices
            // parse the bytes from Reader.read_cmcc0 into a BytePacket instead.
            if(!service.isSunriseDevice){
            	pkgAuth = transport.transceive(new Packet().setCode((byte) -112).setStatus((byte) 0));
            }else{
            	pkgAuth = new BytePacket();
            	pkgAuth.parse(Reader.read_cmcc0(this.transport));
            }
            // Opening counts as failed on a null reply, a non-zero status, an empty body or a body
            // of exactly 2 bytes, and the result is -8.
            if (pkgAuth == null || pkgAuth.getStatus() != 0 || pkgAuth.getBody() == null
                    || pkgAuth.getBody().length == 0 || pkgAuth.getBody().length == 2) {
                service.readResult = -8;
                System.out.println("打开身份证: 失败");
                DebugLog.log("打开身份证: 失败");
                // The raw reply is logged as hex when there is one, to show what the reader
                // returned.
                if(pkgAuth != null && pkgAuth.toBytes().length >0) {
            		Log.e("OTGReaderDrvier", HexUtil.toSpacedHex(pkgAuth.toBytes(),0,0,pkgAuth.toBytes().length));
            		DebugLog.log( new String(pkgAuth.toBytes()));
            	}else {
            		Log.e("OTGReaderDrvier", "OPENID REUTN NULL");
            		DebugLog.log("OPENID REUTN NULL");
            	}
                return;
            } else {
                System.out.println("打开身份证: 成功");
                DebugLog.log("打开身份证: 成功");
            }
            
            //开始读卡
            int result = sam.connect(service.managerInfo);
            DebugLog.log("connect sam result: " + result);
            // A positive SAM connect result maps to -11; a negative one maps to -9 and reports the
            // server to managerService; only 0 goes on to reading.
            if (result > 0) {
                service.readResult = -11;
                return;
            }
            if (result < 0) {
                service.readResult = -9;
                service.managerService.serverError(sam.getServerInfo(), 0);
                return;
            }
            int retry = 0;

            //第一步，获取ID
            if(service.isSunriseDevice){
            	// On sunrise devices the protocol follows the channel stored in managerInfo, and
            	// the open reply body is turned into the first packet for the SAM through
            	// read_cmccid.
            	Reader.setProtocol(service.managerInfo.getChannel());
        		byte[] pkgAuth_body =pkgAuth.getBody();
            	pkgAuth = new Packet();
            	pkgAuth.parse(Reader.read_cmccid(this.transport, pkgAuth_body));
            }
			// With retry starting at 0 and incremented before work, the loop makes at most 21
			// passes; if none ends the read, run finishes without setting readResult here.
			while (retry <= 20) {
			    retry++;
			    service.stateListener.stateChanged(11);
			    long start = System.currentTimeMillis();
			    //2、第二步提交data到服务端;
			    pkgAuth = sam.exchange(pkgAuth);
			    
			    
			    // Logs "null" for code and status when the exchange returned nothing.
			    DebugLog.log("CMD:" + (pkgAuth != null ? Integer.toHexString(pkgAuth.getCode() & 0xff) : null) + "," + "SAM resStatus:" + (pkgAuth != null ? pkgAuth.getStatus() : null));
			    if (pkgAuth != null)
			        Log.i("OTGReaderDrvier","CMD:" + Integer.toHexString(pkgAuth.getCode() & 0xff) + "," + "SAM resStatus:" + pkgAuth.getStatus()+",pkgLen:"+pkgAuth.getBodyLength());
			    
			    // No answer from the SAM side counts as a network error, -3.
			    if (pkgAuth == null) {
					service.readResult = -3;
					DebugLog.log("服务器处理失败：ERR_NET_ERROR");
					return;
				} else if (pkgAuth.getStatus() == 0) {
			        // With status 0, code -1 is a SAM-side refusal and ends the read with -5.
			        if (pkgAuth.getCode() == -1) {
			            service.readResult = -5;
			            return;
			        }
			        
			        // Codes -92 and -91 only report progress here; they are not final, so the
			        // packet still goes to the reader further down.
			        if (pkgAuth.getCode() == -92) {
			            service.stateListener.stateChanged(12);
			            DebugLog.log("服务器处理：STATE_AUTH_ID");
			        }
			        
			        //读卡信息
			        if (pkgAuth.getCode() == -91) {
			            service.stateListener.stateChanged(14);
			            DebugLog.log("服务器处理：STATE_READ_INFO");
			        }
			        
			        // Code -14 keeps the whole body as spaced hex in rawCardData before decoding
			        // it into card fields.
			        if (pkgAuth.getCode() == -14) {
			            service.rawCardData = HexUtil.toSpacedHex(pkgAuth.getBody(), 0, 0, pkgAuth.getBody().length);
			            service.stateListener.stateChanged(16);
			            if (pkgAuth.getStatus() == 0) {
			            	service.decodeIdCard(pkgAuth);
			                service.readResult = 0;
			            } else {
			                service.readResult = -5;
			            }
			            return;
			        } else if (pkgAuth.getCode() == -13) {
			            service.stateListener.stateChanged(16);
			            if (pkgAuth.getStatus() == 0) {
			                DebugLog.log("身份证识别成功");
			                service.cardText = new String(pkgAuth.getBody(), "UTF-8");
			                service.readResult = 0;
			                if(service.isSunriseDevice){
			                	if(!service.deviceId.equals("") && !service.deviceId.equalsIgnoreCase("X-SR")){
			                		// 读卡完成后向阅读器发送附加命令
									transport.write(new byte[]{0x0b, 0x00, 0x00, 0x05, 0x00});
			                    }
			                }
			            } else {
			                DebugLog.log("身份证识别失败:SAM处理失败");
			                service.readResult = -5;
			            }
			            return;
			        } else if (pkgAuth.getCode() == -12) {
			            service.stateListener.stateChanged(16);
			            if (pkgAuth.getStatus() == 0) {
			                DebugLog.log("身份证识别成功");
			                service.decodeIdCard(pkgAuth);
			                service.readResult = 0;
			            } else {
			                DebugLog.log("身份证识别失败:SAM处理失败");
			                service.readResult = -5;
			            }
			            return;
			        } else {
			        	// For any non-final code, other devices forward the SAM packet to the
			        	// reader, and the reader's reply becomes the next packet for sam.exchange.
			        	if(!service.isSunriseDevice){
        					pkgAuth = this.transport.transceive(pkgAuth);
        				    
        				    DebugLog.log("CMD:" + Integer.toHexString(pkgAuth.getCode() & 0xff) + "," + "Reader resStatus:" + (pkgAuth != null ? pkgAuth.getStatus() : null));
        				    Log.i("OTGReaderDrvier","CMD:" + Integer.toHexString(pkgAuth.getCode() & 0xff) + "," + "Reader resStatus:" + pkgAuth.getStatus()+",pkgLen:"+pkgAuth.getBodyLength());
        				    
        					// A missing or failed reader reply ends the read with -6.
        					if (pkgAuth == null || pkgAuth.getStatus() != 0) {
        						service.readResult = -6;
        						DebugLog.log("其他阅读器错误");
        						return;
        					}
        				}
			            // On sunrise devices a -92 packet goes to the reader through read_cmcc2,
			            // and the parsed reply replaces pkgAuth for the next pass.
			            if (pkgAuth.getCode() == -92) {
		                	if(service.isSunriseDevice)
		                		pkgAuth.parse(Reader.read_cmcc2(this.transport, pkgAuth.toBytes()));
		                    DebugLog.log("服务器处理：STATE_AUTH_ID_SAM");
		                    service.stateListener.stateChanged(13);
		                    // If startTime is positive, the thread pauses for that many
		                    // milliseconds before the next pass.
		                    if (service.startTime > 0)
		                        sleep(service.startTime);
			            }
			
			            //实际读卡信息
			            if (pkgAuth.getCode() == -91) {
		                	// On sunrise devices a -91 packet goes to the reader through
		                	// read_cmcc3; endTime gives an optional pause like startTime above.
		                	if(service.isSunriseDevice)
		                		pkgAuth.parse(Reader.read_cmcc3(this.transport, pkgAuth.toBytes()));
		                    DebugLog.log( "服务器处理：STATE_READ_INFO_SAM");
		                    service.stateListener.stateChanged(15);
		                    if (service.endTime > 0)
		                        sleep(service.endTime);
			            }
			        }
			    } else {
			        // A non-zero SAM status always ends the read with -5; status -95 also sets
			        // service.running to false.
			        if (pkgAuth.getStatus() == -95) {
			            service.running = false;
			        }
			        service.readResult = -5;
			        DebugLog.log("服务器处理失败：ERR_SAM_ERROR");
			        return;
			    }
			}
        } catch (IOException e) {
        	// I/O and any other failure both map to -6, which also covers failures thrown by the
        	// reader or SAM calls.
        	ThrowableExtension.printStackTrace(e);
			service.readResult = -6;
        } catch (Exception e) {
        	ThrowableExtension.printStackTrace(e);
			service.readResult = -6;
        } finally {
            // Runs after every outcome, so a thread waiting on readLock sees the final readResult.
            synchronized (service.readLock) {
                service.readLock.notifyAll();
            }
        }
    }
    
}
