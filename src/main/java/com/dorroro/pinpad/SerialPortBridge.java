/*
 * Gives JavaScript access to a serial device node through a TtyDevice, with errors thrown as
 * exceptions carrying localized messages. open must run first, since init, sendData, readData and
 * close all dereference serialPort, which stays null until then. open picks the node by Android
 * API level. init then either switches to blocking mode or applies line settings. sendData
 * requires the whole buffer to be written, and readData polls until bytes arrive, the timeout
 * passes or the read reports -1.
 */
package com.dorroro.pinpad;

import android.content.Context;
import android.os.Build;
import android.webkit.JavascriptInterface;
import com.dorroro.activity.BaseBridge;
import com.dorroro.emv.HexUtil;
import com.dorroro.language.LanguageUtils;
import com.dorroro.log.Logger2;
import com.dorroro.tty.TtyDevice;

public class SerialPortBridge extends BaseBridge {

    private static final String PORT_GS0 = "/dev/ttyGS0";
    private static final String PORT_GS1 = "/dev/ttyGS1";
    private TtyDevice serialPort ;
    /**
     * Size of the read buffer, so one readData call returns at most 1024 bytes; longer replies
     * need further calls.
     */
    private static final int BUFFER_SIZE = 1024;

    public SerialPortBridge(Context context){
        this.context = context;
        Logger2.error(this.getClass(),"安卓sdk版本 " + Build.VERSION.SDK_INT);

    }

    /**
     * A negative timeout never expires; otherwise 20 ms of grace is added, e.g. timeout 500
     * expires only once more than 520 ms have passed since beginTime.
     */
    private boolean isTimeout(long beginTime, int timeout) {
        Logger2.info(this.getClass(),"isTimeout: beginTime = " + beginTime  + " timeout = " + timeout);
        if (timeout < 0) {
            return false;
        }
        return (System.currentTimeMillis() - beginTime > (long)(timeout + 20));
    }

    @JavascriptInterface
    public boolean init(int baudrate, byte dataBits, byte stopBit, byte parity, boolean block) throws Exception {
        Logger2.info(this.getClass(),"init");
        if(serialPort.isOpen()){
            if(block){
                int ret = serialPort.setBlocking(true);
                if(ret!=0){
                    Logger2.info(this.getClass(), "open2 error: " + ret);
                    throw new Exception(LanguageUtils.getInstance().localize("ttyUsbInit失败 " + ret,"ttyUsbInit failure " + ret));
                }
            }else{
                // configure takes parity before stopBit, unlike the order of this method's
                // parameters.
                int ret = serialPort.configure(baudrate, dataBits, parity, stopBit);
                if(ret!=0){
                    Logger2.info(this.getClass(), "init error: " + ret);
                    throw new Exception(LanguageUtils.getInstance().localize("ttyInit失败 " + ret,"ttyInit failure " + ret));
                }
            }
        }else{
            Logger2.info(this.getClass(), "init error, not opened");
            throw new Exception(LanguageUtils.getInstance().localize("init失败,串口未打开","Init failed and the string is not opened"));
        }

        return true;
    }

    @JavascriptInterface
    public boolean sendData(byte[] data) throws Exception {
        Logger2.info(this.getClass(),"sendData");
        checkNotNull(data, "data");
        if(!serialPort.isOpen()){
            Logger2.info(this.getClass(), "readData error, not opened");
            throw new Exception(LanguageUtils.getInstance().localize("readData error,串口未打开",
                    "readData error, the serial port is not opened"));
        }
        if(serialPort.isOpen() && data != null){
            int ret = serialPort.writeRaw(data);
            // A short write counts as failure; the unwritten remainder is not retried.
            if(ret != data.length){
                Logger2.info(this.getClass(), "sendData error:" + ret);
                throw new Exception(LanguageUtils.getInstance().localize("串口发送数据异常 " + ret,
                        "The serial port sends the data exception " + ret));
            }
            // The hex dump is logged only after a complete write.
            Logger2.info(this.getClass(), "sendData:" + HexUtil.bytesToHex(data,0,data.length));
        }
        else{
            Logger2.info(this.getClass(), "not opened or data null");
            throw new Exception(LanguageUtils.getInstance().localize("串口发送数据异常 not opened or data null",
                    "The serial port sends the data exception not opened or data nul"));
        }
        return true;
    }

    @JavascriptInterface
    public byte[] readData(int timeout) throws Exception {
        Logger2.info(this.getClass(),"readData ");
        checkMin(timeout, "timeout", 0);
        if(!serialPort.isOpen()){
            Logger2.info(this.getClass(), "readData error, not opened");
            throw new Exception(LanguageUtils.getInstance().localize("readData error,串口未打开",
                    "readData error, the serial port is not opened"));
        }
        Logger2.info(this.getClass(),"timeout:" + timeout);
        // The start time is taken once, so the timeout covers the whole polling loop, not each
        // read.
        long increateTimeLong = System.currentTimeMillis();
        byte[] buff = new byte[BUFFER_SIZE];

        // poll until data arrives, the timeout expires or the read reports -1
        while (true) {
            // The check runs before each read, so even timeout 0 allows polling for about 20 ms
            // before the timeout exception.
            if (isTimeout(increateTimeLong, timeout)) {
                throw new Exception(LanguageUtils.getInstance().localize("串口超时","A serial port timeout"));
            }
            int ret = serialPort.read(buff);
            if(ret > 0){
                Logger2.info(this.getClass(),"read ok:" + ret);
                // Copies exactly ret bytes so the caller does not receive the unused tail of the
                // 1024-byte buffer.
                byte[] res = new byte[ret];
                System.arraycopy(buff, 0, res, 0, ret);
                return res;
            }else if(ret != -1){
                continue;
            }else{
                throw new Exception(LanguageUtils.getInstance().localize("ttyReadBlock出错 " + ret,"ttyReadBlock error " + ret));
            }
        }

    }

    @JavascriptInterface
    public boolean close() throws Exception {
        Logger2.info(this.getClass(),"close");
        if(!serialPort.isOpen()){
            Logger2.info(this.getClass(), "not opened");
            throw new Exception(LanguageUtils.getInstance().localize("串口未打开","Unopened serial port"));
        }
        // On a nonzero result serialPort still refers to this device.
        int res =  serialPort.close();
        if(res!=0){
            Logger2.info(this.getClass(), "init error: " + res);
            throw new Exception(LanguageUtils.getInstance().localize("串口关闭失败","Serial port closure failed"));
        }
        return true;
    }

    @JavascriptInterface
    public boolean open() throws Exception {
        // Reopening closes the current port first; that close result is not checked.
        if (serialPort != null && serialPort.isOpen()) {
            serialPort.close();
        }
        // API levels below 22 use /dev/ttyGS1, all later ones /dev/ttyGS0.
        if (Build.VERSION.SDK_INT < 22) {
            Logger2.error(this.getClass(), "/dev/ttyGS1串口");
            serialPort = new TtyDevice(PORT_GS1);
        }
        else {
            Logger2.error(this.getClass(), "/dev/ttyGS10串口");
            serialPort = new TtyDevice(PORT_GS0);
        }
        // Only a negative result is treated as failure; serialPort already holds the new device
        // even when opening fails, and its isOpen decides what later calls do.
        int ret = serialPort.open(1026);

        if(ret<0){
            Logger2.info(this.getClass(), "open1 error: " + ret);
            throw new Exception(LanguageUtils.getInstance().localize("ttyOpen失败 " + ret,"ttyOpen failure " + ret));
        }
        return true;
    }
}
