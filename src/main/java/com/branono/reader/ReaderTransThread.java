/*
 * Daemon worker that drives one identity read. It asks the reader to open the card, trying up to
 * three times, connects to the back-end server through ReaderConnection, then relays frames
 * between server and reader until the server sends a final result or an error, or the driver is
 * cancelled. It reads and writes fields of the BluetoothReader3 driver (config, hasKey, logger,
 * cancelled, result fields) and records the outcome in status. When hasKey is set, the logger
 * builds, wraps, encrypts and decrypts frames instead of plain forwarding. The finally block
 * always notifies driver.waitLock, so a thread waiting on it wakes up whatever the outcome.
 */
package com.branono.reader;

import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.branono.protocol.Frame;
import com.branono.session.Packet;
import com.branono.util.HexUtil;

// 通信与验证线程
// 线程名称: Reader-Trans
class ReaderTransThread extends Thread {

	private BluetoothReader2 transceiver;
	private ReaderConnection connection;
	final BluetoothReader3 driver;
	int status;

	public ReaderTransThread(BluetoothReader3 driver,
			BluetoothReader2 transceiver, ReaderConnection connection) {
		super();
		status = -7;
		// status keeps -7 if the run ends through cancellation or an exception; -1 marks deadline
		// and delay as not yet known.
		deadline = -1L;
		delay = -1L;
		this.driver = driver;
		//  "Reader-Trans" 通信与验证线程
		setName("Reader-Trans");
		delay = connection.getServer().getInterval();
		setDaemon(true);
		this.transceiver = transceiver;
		this.connection = connection;
	}

	/**
	 * Derives the deadline from delay plus 150, e.g. an interval of 1000 gives 1150, and caches
	 * it; while delay is -1 it stays -1 and is computed again on the next call.
	 */
	final long getDeadline() {
		if (deadline == -1L)
			if (delay == -1L)
				deadline = -1L;
			else
				deadline = delay + 150L;
		return deadline;
	}

	int getStatus() {
		return status;
	}

	public void run() {
		try {
			if (!driver.cancelled) {

				// One specific token value triggers a key fetch; hasKey then chooses between plain
				// and logger-wrapped frames for the rest of the run.
				if (driver.config.getToken() != null
						&& driver.config.getToken().equals("china_telecom")) {
					driver.hasKey = driver.fetchKey();
					Log.i("BTReaderDriver", "" + driver.hasKey);
				}
				driver.stateListener.stateChanged(10);

				Frame frame = null;

				// 最多尝试3次打开身份证
				int times = 0;
				while(times < 3) {

					if(driver.hasKey==false) {
						frame = transceiver.sendFrame(new Frame().setCommand((byte)-112).setStatus((byte)0));
					}else {
						frame = new Packet();
						try {

							byte[] request = driver.logger.buildOpenIdRequest(transceiver);
							frame.parse(request);
						} catch ( Throwable e) {
							frame = null;
						}
					}

					// A reply fails when it is null, has a non-zero status, or its data is empty
					// or exactly two bytes long; the third failure sets status -8 and ends the
					// thread.
					if(frame==null || frame.getStatus()!=0 || frame.getData()==null || frame.getData().length==0||frame.getData().length==2)
					{
						String error;
						if (frame!=null&&frame.toBytes().length>0){
							Log.e("BTReaderDriver",HexUtil.toHexString(frame.toBytes() ,0, 0, frame.toBytes().length));
							error=HexUtil.toHexString(frame.toBytes() ,0, 0, frame.toBytes().length);
						}else{
							Log.e("BTReaderDriver","OPENID REUTN NULL");
							error="OPENID REUTN NULL" ;
						}

						Logger3.log(error);
						times++;
						if(times==3) {
							status = -8;
							Log.e("BTReaderDriver", "打开身份证: 失败");
							Logger3.log("打开身份证: 失败");
							return;
						}
					}else {
						break;
					}
				}
				Logger3.log("打开身份证: 成功");
				Log.i("BTReaderDriver", "打开身份证: 成功");
				// A positive result maps to -11; a negative one maps to -9 and lowers the server's
				// priority to 0. Only 0 continues.
				int state = connection.connect(driver.config);
				Logger3.log("connect sam result: " + state);
				Log.i("BTReaderDriver", "connect sam result: " + state);
				if(state>0)
				{
					status = -11;
					return;
				}
				if(state<0)
				{
					status = -9;
					driver.sessionState.updateServerPriority(connection.getServer(), 0);
					return;
				}

				// With a key, the open-card reply data is wrapped by the logger to form the first
				// frame sent to the server.
				if(driver.hasKey)
				{
					driver.logger.setSamTimeout(driver.config.getTimeout());
					byte body[] = frame.getData();
					frame = new Frame();
					frame.parse(driver.logger.wrapSamCommand(transceiver, body));
				}
				// Each pass sends the current frame to the server and handles its reply: commands
				// -14, -13 and -12 end the loop with a result, and any other command is processed
				// for the reader, the outcome becoming the next frame sent.
				for (; !driver.cancelled; ) {
					Log.i("BTReaderDriver", "STS");

					frame = connection.exchange(frame);
					Log.i("BTReaderDriver", "RFS");
					if (frame == null) {
						status = -5;
						break;
					}
					Log.i("BTReaderDriver", "CMD:" + Integer.toHexString(frame.getCommand() & 0xFF) + ",SAM resStatus:" + frame.getStatus());
					if (frame != null)
						if (frame.getStatus() != 0) {
							// Status -95 also sets driver.cancelled.
							if (frame.getStatus() == -95)
								driver.cancelled = true;
							status = -5;
							break;
						} else
							//  -14 代表身份证
							if (frame.getCommand() == -14) {
								driver.hexData = HexUtil.toHexString(frame.getData(), 0, 0, frame.getData().length);
								driver.stateListener.stateChanged(16);
								if (frame.getStatus() == 0) {
									Logger3.log("身份证识别成功");
									driver.processResponse(frame);
									status = 0;
								} else {
									Logger3.log("身份证识别失败:SAM处理失败");
									status = -5;
								}
								break;
							} else
							if (frame.getCommand() == -13) {
								driver.stateListener.stateChanged(16);
								if (frame.getStatus() == 0) {
									Logger3.log("识别成功");
									driver.errorMessage = new String(frame.getData(), "UTF-8");
									status = 0;
									// After a keyed read on a reader whose id is neither empty nor
									// X-SR, a fixed five-byte command is sent to the reader and
									// its reply is not used.
									if(driver.hasKey && !driver.readerId.equals("")&& !driver.readerId.equalsIgnoreCase("X-SR"))
										transceiver.sendAndReceive(new byte[]{
												11, 0, 0, 5, 0
										});
									break;
								}

								Logger3.log("识别失败:SAM处理失败");
								status = -5;
								break;
							} else
							if (frame.getCommand() == -12) {
								driver.stateListener.stateChanged(16);
								if (frame.getStatus() == 0) {
									Logger3.log("识别成功");
									driver.processResponse(frame);
									status = 0;
									break;
								}
								Logger3.log("识别失败:SAM处理失败");
								status = -5;
								break;
							} else {
								// Without a key the frame goes to the reader through sendFrame.
								// With a key the reply is kept, and for commands -92 and -91 it
								// passes through the logger's encrypt or decrypt step.
								if (!driver.hasKey) {
									// 不加密时由读卡器转发
									frame = transceiver.sendFrame(frame);
								}
								if (frame == null || frame.getStatus() != 0) {
									status = -6;
									Logger3.log("错误:-6");
									if (frame != null) {
										Logger3.log(HexUtil.toHexString(frame.toBytes(), 0, 0, frame.toBytes().length));
									}
									break;
								}
								if (frame.getCommand() == -92) {

									if (driver.hasKey) {
										//sam 加密后给设备
										frame.parse(driver.logger.encryptPayload(transceiver, frame.toBytes()));
									}

									// When positive, driver.timeout pauses after -92 and
									// driver.startTime after -91, both in milliseconds.
									if (driver.timeout > 0L)
										Thread.sleep(driver.timeout);
								}
								if (frame.getCommand() == -91) {
									if (driver.hasKey) { //  解密数据

										frame.parse( driver.logger.decryptPayload(transceiver, frame.toBytes()));
									}

									if (driver.startTime > 0L)
									Thread.sleep(driver.startTime);
								}
							}
				}
			}

		}
		catch(Exception e)
		{
			ThrowableExtension.printStackTrace(e);
		}
		finally
		{
			// Wakes every thread waiting on waitLock, including after early returns and
			// exceptions.
			synchronized(driver.waitLock)
			{
				driver.waitLock.notifyAll();
			}
		}


	}

	private long deadline;
	private long delay;
}
