/*
 * Runs one card-reading transaction on a daemon thread, linking the driver's reader transport with
 * a SAM session. It first opens the reader, with up to three attempts. It then connects the SAM
 * session and relays packets between the session and the reader until a final reply arrives or the
 * driver stops. The outcome stays in result, read through getResult(): 0 on success, or a negative
 * code for each failure path. On every exit it notifies all waiters on driver.connectLock, so
 * callers can wait on that lock for completion.
 */
package com.dorroro.bluetooth2;

import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.dorroro.util5.HexUtil;
import com.dorroro.packet2.BytePacket;
import com.dorroro.packet3.Packet;

class ReaderThread extends Thread {
    final BluetoothReaderDriver driver;
    private BluetoothReaderConnector transport;
    private ConnectionAttempt samSession;
    /**
     * Starts at -7 and keeps that value unless a later step sets a code, for example when the
     * driver is already stopped or an exception ends the run.
     */
    int result = -7;
    /**
     * -1 means not yet set; getTimeout derives it lazily.
     */
    private long timeout = -1L;

    private long priority = -1L;

    public ReaderThread(BluetoothReaderDriver driver, BluetoothReaderConnector transport, ConnectionAttempt samSession) {
        this.driver = driver;
        setName("Reader-Trans");
        this.priority = samSession.getTask().priority();
        setDaemon(true);
        this.transport = transport;
        this.samSession = samSession;
    }

    private void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    /**
     * With no task priority the timeout stays -1. Otherwise it becomes priority plus 150 and is
     * kept on later calls: a priority of 1000 gives 1150.
     */
    final long getTimeout() {
        if (this.timeout == -1L) {
            if (this.priority == -1L) {
                this.timeout = -1L;
            } else {
                this.timeout = this.priority + 150L;
            }
        }
        return this.timeout;
    }

    int getResult() {
        return this.result;
    }

    @Override
    public void run() {
        try {
            // An already stopped driver ends the run at once, leaving result at -7 but still
            // notifying connectLock.
            if (this.driver.stopped == true) {
                return;
            }
            // The card-present check runs only for this one access account value; otherwise
            // cardPresent keeps its earlier value.
            if ((this.driver.managerInfo.accessAccount() != null) && (this.driver.managerInfo.accessAccount().equals("china_telecom"))) {
                this.driver.cardPresent = this.driver.detectCard();
                Log.i("BTReaderDriver", "" + this.driver.cardPresent);
            }
            this.driver.stateListener.stateChanged(10);

            Packet packet = null;
            int attempt = 0;
            // Up to three attempts to open the reader. Without a card, a command packet is sent
            // through the transport; with one, bluetoothReader reads from the transport.
            while (attempt < 3) {
                if (!this.driver.cardPresent) {
                    packet = this.transport.sendCommand(new Packet().setType((byte) -112).setSubType((byte) 0));
                } else {
                    packet = new BytePacket();
                    packet.parse(this.driver.bluetoothReader.read_cmcc0(this.transport));
                }

                // Success needs subtype 0 and a body that is neither empty nor exactly 2 bytes
                // long.
                if ((packet != null) && (packet.getSubType() == 0) && (packet.getBody() != null) && (packet.getBody().length != 0) && (packet.getBody().length != 2))
                    break;
                String message;
                if ((packet != null) && (packet.toBytes().length > 0)) {
                    message = new String(packet.toBytes());
                } else {
                    Log.e("BTReaderDriver", "OPENID REUTN NULL");
                    message = "OPENID REUTN NULL";
                }
                DebugLog.log(message);
                attempt++;
                // After the third failure, result is -8 and the thread ends.
                if (attempt == 3) {
                    this.result = -8;
                    Log.e("BTReaderDriver", "打开身份证: 失败");
                    DebugLog.log("打开身份证: 失败");
                    return;
                }
            }
            DebugLog.log("打开身份证: 成功");
            Log.i("BTReaderDriver", "打开身份证: 成功");
            int samResult = this.samSession.connect(this.driver.managerInfo);
            DebugLog.log("connect sam result: " + samResult);
            Log.i("BTReaderDriver", "connect sam result: " + samResult);
            // A positive SAM result gives -11; a negative one gives -9 and reports a server error;
            // only 0 continues.
            if (samResult > 0) {
                this.result = -11;
                return;
            }
            if (samResult < 0) {
                this.result = -9;
                this.driver.managerService.serverError(this.samSession.getTask(), 0);
                return;
            }
            // With a card present, the first packet for the SAM is built from the reader's answer
            // to the opening reply's body.
            if (this.driver.cardPresent) {
                this.driver.bluetoothReader.setProtocol(this.driver.managerInfo.getChannel());
                byte[] body = packet.getBody();
                packet = new Packet();
                packet.parse(this.driver.bluetoothReader.read_cmccid(this.transport, body));
            }
            // Each pass sends the current packet to the SAM and acts on its reply. Successful
            // replies of type -14, -13 or -12 end the loop with result 0. Other successful replies
            // are handled by the reader, and what comes back is sent on the next pass.
            while (!this.driver.stopped) {
                Log.i("BTReaderDriver", "STS");
                packet = this.samSession.exchange(packet);
                Log.i("BTReaderDriver", "RFS");
                if (packet != null) {
                    Log.i("BTReaderDriver", "CMD:" + Integer.toHexString(packet.getType() & 0xFF) + ",SAM resStatus:" + packet.getSubType());
                }
                if ((packet != null) && (packet.getSubType() == 0)) {
                    // The raw body is kept as spaced hex before the card data is parsed.
                    if (packet.getType() == -14) {
                        this.driver.rawCardData = HexUtil.toSpacedHex(packet.getBody(), 0, 0, packet.getBody().length);
                        this.driver.stateListener.stateChanged(16);
                        if (packet.getSubType() == 0) {
                            DebugLog.log("身份证识别成功");
                            this.driver.parseIdCard(packet);
                            this.result = 0;
                            break;
                        }
                        DebugLog.log("身份证识别失败:SAM处理失败");
                    } else if (packet.getType() == -13) {
                        this.driver.stateListener.stateChanged(16);
                        if (packet.getSubType() == 0) {
                            DebugLog.log("识别成功");
                            this.driver.statusMessage = new String(packet.getBody(), "UTF-8");
                            this.result = 0;
                            // With a card present and a non-empty model string other than X-SR, a
                            // fixed 5-byte command goes to the reader after success.
                            if (this.driver.cardPresent &&
                                    !this.driver.readerModel.equals("") &&
                                    !this.driver.readerModel.equalsIgnoreCase("X-SR")) {
                                this.transport.sendAndReceive(new byte[]
                                        {0x0B, 0, 0, 5, 0});
                            }
                            break;
                        }
                        DebugLog.log("识别失败:SAM处理失败");
                    } else {
                        if (packet.getType() != -12) {
                            // Without a card, the SAM's packet is forwarded to the reader through
                            // the transport. A missing reply or one with a nonzero subtype ends
                            // the loop with -6.
                            if (!this.driver.cardPresent) {
                                packet = this.transport.sendCommand(packet);
                                if ((packet == null) || (packet.getSubType() != 0)) {
                                    this.result = -6;
                                    DebugLog.log("错误:-6");
                                    if (packet != null) {
                                        DebugLog.log(HexUtil.toSpacedHex(packet.toBytes(), 0, 0, packet.toBytes().length));
                                    }
                                    break;
                                }
                            }
                            // With a card present, type -92 and -91 packets are rewritten by
                            // bluetoothReader instead. Each of these two types may also pause for
                            // totalSent or totalReceived milliseconds.
                            if (packet.getType() == -92) {
                                if (this.driver.cardPresent) {
                                    packet.parse(this.driver.bluetoothReader.read_cmcc2(this.transport, packet.toBytes()));
                                }
                                if (this.driver.totalSent > 0L) {
                                    Thread.sleep(this.driver.totalSent);
                                }
                            }
                            if (packet.getType() == -91) {
                                if (this.driver.cardPresent) {
                                    packet.parse(this.driver.bluetoothReader.read_cmcc3(this.transport, packet.toBytes()));
                                }
                                if (this.driver.totalReceived > 0L) {
                                    Thread.sleep(this.driver.totalReceived);
                                }
                            }
                            // The resulting packet is sent to the SAM on the next pass.
                            continue;
                        }
                        this.driver.stateListener.stateChanged(16);
                        if (packet.getSubType() == 0) {
                            DebugLog.log("识别成功");
                            this.driver.parseIdCard(packet);
                            this.result = 0;
                            break;
                        }
                        DebugLog.log("识别失败:SAM处理失败");
                    }
                } else if ((packet != null) && (packet.getSubType() == -95)) {
                    this.driver.initialized = false;
                    this.driver.stopped = true;
                }
                // Any reply that did not leave the loop above, including a null one, ends it with
                // -5.
                this.result = -5;
                break;
            }
            return;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            // Runs on every exit, including early returns and exceptions.
            synchronized (this.driver.connectLock) {
                this.driver.connectLock.notifyAll();
            }
        }
    }
}
