/*
 * Runs one card-read transaction on a daemon thread, relaying frames between the card reader
 * (samChannel) and a remote server connection (samChannel2). It opens the card and connects to the
 * server. It then loops, exchanging frames, until the server returns a card-data command or an
 * error, or until 21 rounds pass. The outcome goes into driver.result, card data goes through
 * driver.parseCardData, and driver.response is notified on exit. With driver.keyExchange set, card
 * steps go through driver.keyHolder instead of direct frames.
 */
package com.branono.reader;

import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.branono.session.Packet;
import com.branono.protocol.Frame;
import com.branono.util.HexUtil;

import java.io.IOException;

class ReaderTransThread2 extends Thread {

    /**
     * Shared with the caller: the thread writes result, rawData, errorMessage and running on it.
     */
    final OtgCardReader2 driver;
    private UsbCardReader samChannel;
    private ReaderConnection samChannel2;

    public ReaderTransThread2(OtgCardReader2 driver, UsbCardReader samChannel, ReaderConnection samChannel2) {
        this.driver = driver;
        setName("Reader-Trans");
        setDaemon(true);
        this.samChannel = samChannel;
        this.samChannel2 = samChannel2;
    }

    private long deadline;
    private long startTime;

    /**
     * Computes deadline only while it is -1: it becomes -1 if startTime is -1, otherwise startTime
     * plus 150.
     */
    final long getDeadline() {
        if (deadline == -1) {
            if (startTime == -1)
                deadline = -1;
            else
                deadline = startTime + 150;
        }
        return deadline;
    }

    /**
     * Reads the outcome from the driver, where run stores it.
     */
    int getResult() {
        return driver.result;
    }

    /**
     * main loop of the thread.
     */
    @Override
    public void run() {
        try {

            Frame resp = null;
            driver.stateListener.stateChanged(10);

            // Open step: a command -112 frame sent straight to the reader, or keyHolder.openCard
            // when keys are exchanged.
            if (!driver.keyExchange) {
                resp = samChannel.transceive(new Frame().setCommand((byte) -112).setStatus((byte) 0));
            } else {
                resp = new Packet();
                resp.parse(driver.keyHolder.openCard(samChannel));
            }
            // An open reply that is missing, non-zero, empty or exactly 2 bytes long fails with -8
            // before the server is contacted; a reply that is present is logged as hex and as
            // text.
            if (resp == null || resp.getStatus() != 0 || resp.getData() == null || resp.getData().length == 0 || resp.getData().length == 2) {
                driver.result = -8;
                System.out.println("打开身份证: 失败");
                Logger3.log("打开身份证: 失败");
                if (resp != null && resp.toBytes().length > 0) {
                    Log.e("OTGReaderDrvier", HexUtil.toHexString(resp.toBytes(), 0, 0, resp.toBytes().length));
                    Logger3.log(new String(resp.toBytes()));
                } else {
                    Log.e("OTGReaderDrvier", "OPENID REUTN NULL");
                    Logger3.log("OPENID REUTN NULL");
                }
                return;
            } else {
                System.out.println("打开身份证: 成功");
                Logger3.log("打开身份证: 成功");
            }

            // Server connect: a positive state gives -11; a negative one gives -9 and sets the
            // server's priority to 0. Only 0 continues.
            int state = samChannel2.connect(driver.config);
            Logger3.log("connect sam result: " + state);
            if (state > 0) {
                driver.result = -11;
            } else if (state < 0) {
                driver.result = -9;
                driver.reader.updateServerPriority(samChannel2.getServer(), 0);
            } else {
                // With key exchange, exchangeAuth turns the open reply's data into the first frame
                // for the server.
                if (driver.keyExchange) {
                    driver.keyHolder.setTimeout(driver.config.getTimeout());
                    byte[] authBts = resp.getData();
                    resp = new Frame();
                    resp.parse(driver.keyHolder.exchangeAuth(samChannel, authBts));
                }

                // At most 21 rounds; if none reaches a terminal command, result keeps whatever
                // value it already had.
                for (int i = 0; i <= 20; i++) {
                    driver.stateListener.stateChanged(11);
                    long t0 = System.currentTimeMillis();
                    // Each round sends the current frame to the server and replaces it with the
                    // server's reply.
                    resp = samChannel2.exchange(resp);
                    Logger3.log("CMD:" + (resp != null ? Integer.toHexString(resp.getCommand() & 0xFF) : null) + "," + "SAM resStatus:" + (resp != null ? resp.getStatus() : null));
                    if (resp != null) Log.i("OTGReaderDrvier", "CMD:" + Integer.toHexString(resp.getCommand() & 0xFF) + ",SAM resStatus:" + resp.getStatus() + ",pkgLen:" + resp.getDataLength());

                    if (resp == null) { //SAM 服务端处理失败，网络错误
                        driver.result = -3;
                        Logger3.log("服务器处理失败：ERR_NET_ERROR");
                        break;
                    } else if (resp.getStatus() != 0) { //服务端处理失败，SAM异常
                        // Status -95 also clears driver.running before the transaction fails with
                        // -5.
                        if (resp.getStatus() == -95) {
                            driver.running = false;
                        }
                        driver.result = -5;
                        Logger3.log("服务器处理失败：ERR_SAM_ERROR");
                        break;
                    } else if (resp.getCommand() == -1) {
                        driver.result = -5;
                        break;
                    }

                    if (resp.getCommand() == -92) {
                        driver.stateListener.stateChanged(12);
                        Logger3.log("服务器处理：STATE_AUTH_ID");
                    }
                    if (resp.getCommand() == -91) {
                        driver.stateListener.stateChanged(14);
                        Logger3.log("服务器处理：STATE_READ_INFO");
                    }

                    // Commands -12 and -14 carry card data for parseCardData; -14 first saves the
                    // data as hex in rawData, which parseCardData keeps as the undecoded original.
                    if(resp.getCommand() == -12){
                        driver.stateListener.stateChanged(16);
                        if(resp.getStatus() == 0){
                            Logger3.log("身份证识别成功");
                            driver.parseCardData(resp);
                            driver.result = 0;
                            break;
                        }else{
                            Logger3.log("身份证识别失败:SAM处理失败");
                            driver.result = -5;
                            break;
                        }
                    }else if(resp.getCommand() == -14){
                        driver.rawData = HexUtil.toHexString(resp.getData(), 0, 0, resp.getData().length);
                        driver.stateListener.stateChanged(16);
                        if(resp.getStatus() == 0){
                            driver.parseCardData(resp);
                            driver.result = 0;
                            break;
                        }else{
                            driver.result = -5;
                            break;
                        }
                    }
                    else if (resp.getCommand() == -13) { //获取了卡片信息
                        driver.stateListener.stateChanged(16);
                        if (resp.getStatus() == 0) {
                            Logger3.log("身份证识别成功");
                            // -13 returns text instead of card data; it is stored in errorMessage
                            // and the result is still 0. With key exchange and a status code that
                            // is neither empty nor X-SR, a fixed 5-byte command is then sent to
                            // the reader.
                            driver.errorMessage = new String(resp.getData(), "UTF-8");
                            driver.result = 0;
                            if (driver.keyExchange && driver.statusCode.equals("") == false && !driver.statusCode.equalsIgnoreCase("X-SR")) {
                                samChannel.transmit(new byte[]{0x0B, 0x00, 0x00, 0x05, 0x00});
                            }
                            break;
                        } else {
                            Logger3.log("身份证识别失败:SAM处理失败");
                            driver.result = -5;
                            break;
                        }
                    } else {
                        // Any other command is relayed back to the reader, directly unless keys
                        // are exchanged; a missing or non-zero reader reply fails with -6. The
                        // reader's reply becomes the next frame for the server.
                        if (!driver.keyExchange) {
                            resp = samChannel.transceive(resp);
                            Logger3.log("CMD:" + (resp != null ? Integer.toHexString(resp.getCommand() & 0xFF) : null) + "," + "Reader resStatus:" + (resp != null ? resp.getStatus() : null));
                            if (resp != null) Log.i("OTGReaderDrvier", "CMD:" + Integer.toHexString(resp.getCommand() & 0xFF) + ",Reader resStatus:" + resp.getStatus() + ",pkgLen:" + resp.getDataLength());
                            if (resp == null || resp.getStatus() != 0) {
                                driver.result = -6;
                                Logger3.log("其他阅读器错误");
                                break;
                            }
                        }

                        // With key exchange, the authentication and read-info steps go through
                        // keyHolder, which rewrites the frame in place.
                        if (resp.getCommand() == -92) {
                            if (driver.keyExchange) {
                                //卡认证
                                resp.parse(driver.keyHolder.authenticateCard(samChannel, resp.toBytes()));
                            }
                            Logger3.log("服务器处理：STATE_AUTH_ID_SAM");
                            driver.stateListener.stateChanged(13);
                            // driver.startTime and driver.endTime act as pauses in milliseconds
                            // after each reader step, applied only when positive.
                            if (driver.startTime > 0) Thread.sleep(driver.startTime);
                        }

                        if (resp.getCommand() == -91) {
                            if (driver.keyExchange) {
                                resp.parse(driver.keyHolder.readCardInfo(samChannel, resp.toBytes()));
                            }
                            Logger3.log("服务器处理：STATE_READ_INFO_SAM");
                            driver.stateListener.stateChanged(15);
                            if (driver.endTime > 0) Thread.sleep(driver.endTime);
                        }
                    }
                }
            }
        } catch (IOException e) {
            // Any exception, I/O or otherwise, ends the transaction with -6.
            ThrowableExtension.printStackTrace(e);
            driver.result = -6;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            driver.result = -6;
        } finally {
            // Runs on every exit, including the early return after a failed open, so a caller
            // waiting on driver.response is woken.
            synchronized (driver.response) {
                driver.response.notifyAll();
            }
        }
    }
}
