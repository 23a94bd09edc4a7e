/*
 * Talks to a USB card reader with bulk transfers in 64-byte packets. The constructor opens the
 * device and claims its first interface, using endpoint 0 for input and endpoint 1 for output.
 * sendCommand pads a command to 64 bytes, writes it with up to three tries, reads a response, and
 * keeps reading 64-byte packets while the length in the first two bytes says more is due. Failures
 * set the state to CLOSE, which callers read through getState; only closeConnection releases the
 * USB connection.
 */
package com.dorroro.device7;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import com.dorroro.nfc2.SenterLog;

import java.util.Arrays;

public class UsbCardReader {

    private UsbManager usbManager = null;
    private UsbDevice device = null;
    private UsbDeviceConnection connection = null;
    private UsbInterface iface = null;

    private UsbEndpoint inEndpoint = null;
    private UsbEndpoint outEndpoint = null;
    private volatile ReaderState state;

    public UsbCardReader(UsbManager usbManager, UsbDevice device) {
        this.usbManager = usbManager;
        this.device = device;
        this.iface = this.device.getInterface(0);
        this.outEndpoint = this.iface.getEndpoint(1);
        this.inEndpoint = this.iface.getEndpoint(0);
        this.device.getVendorId();
        this.device.getProductId();
        this.connection = this.usbManager.openDevice(device);
        // Passing true forces the claim, detaching a kernel driver if one holds the interface.
        this.connection.claimInterface(this.iface, true);
    }
    
    private synchronized void setState(ReaderState state){
    	this.state = state;
    }
    
    

    /**
     * 是否返回错误帧
     */
    private synchronized boolean isErrorFrame(byte[] resp) {
        // Only the first four bytes are compared with the two fixed frames; a shorter resp is
        // zero-padded by copyOfRange.
        byte[] reset = new byte[] { 5, 0, 109, 0 };
        byte[] err = new byte[] { 3, 0, -16, 0 };
        byte[] temp = Arrays.copyOfRange(resp, 0, 4);
        return Arrays.equals(reset, temp) || Arrays.equals(err, temp);
    }

    /**
     * Bulk读数据
     */
    private synchronized int readBulk(byte[] outBuffer) {
        // Blocks up to three seconds and returns the byte count, or a negative value on error.
        int readCount = this.connection.bulkTransfer(this.inEndpoint,
                outBuffer, outBuffer.length, 3000);
        return readCount;
    }

    public final String getSerial(){
        return this.connection.getSerial();
    }

    public final synchronized byte[] sendCommand(byte[] params) {
        SenterLog.error("写卡指令:", BluetoothChannel.bytesToHex(params));
        byte[] outBuffer = new byte[64];
        // A command shorter than 64 bytes is zero-padded to one full packet, so 10 bytes become
        // those 10 plus 54 zeros; a longer one is sent unchanged.
        if (params.length < 64) {
            byte[] temp = new byte[64];
            Arrays.fill(temp, (byte) 0);
            for (int i = 0; i < params.length; i++) {
                temp[i] = params[i];
            }
            params = temp;
        }
        Long start = System.nanoTime();
        Arrays.fill(outBuffer, (byte) 0);
        int wcount = this.connection.bulkTransfer(outEndpoint, params,
                params.length, 3000);
        // The write is tried at most three times in all, and any count other than 64 counts as a
        // failed try.
        if (wcount != 64) {
            wcount = this.connection.bulkTransfer(outEndpoint, params,
                    params.length, 3000);
        }
        if (wcount != 64) {
            wcount = this.connection.bulkTransfer(outEndpoint, params,
                    params.length, 3000);
        }
        
        // After three failed writes the state becomes CLOSE and the all-zero buffer is returned,
        // not null.
        if (wcount != 64) {
            this.close();
            SenterLog.error("USB写异常", "" + wcount);
            return outBuffer;
        }else if(Arrays.equals(Arrays.copyOfRange(params, 0, 7), new byte[] { 0x40, 0x00, (byte)0xaa, (byte)0xaa, (byte)0xaa, (byte)0x96, (byte)0x69 })){
        	SenterLog.error("SENTER.DEVICE_LOG", "读卡成功，复位机器，不读了");
        	return null;
        }else{
        	int readCount =  this.connection.bulkTransfer(inEndpoint, outBuffer,
        			outBuffer.length, 3000);
            Long end = System.nanoTime();
            SenterLog.error("OTG操作时间",
                    ((end - start) / 1000000) + "ms :" + ((end - start) % 1000000)
                            + "指令:" + BluetoothChannel.bytesToHex(outBuffer));
            // A negative count or an error frame sets CLOSE but still falls through to length
            // parsing and a returned buffer; only a zero count returns null.
            if (readCount < 0) {
                this.close();
                SenterLog.error("USB读卡器异常", "" + readCount);
            } else if (readCount == 0) {
                SenterLog.error("未接收到数据", "");
                return null;
            } else {
                if (this.isErrorFrame(outBuffer)) {
                    this.close();
                    SenterLog.error("USB读卡器异常", "需要重试");
                }
            }
            // The first two bytes give the total response length; 64 is subtracted for the packet
            // already read and again for each later one. For a length of 150 the remainder goes
            // 86, then 22, then -42, so three packets and 192 bytes are returned.
            int dataLen = BluetoothChannel.bytesToShort(new byte[] { outBuffer[0],
                    outBuffer[1] });
            byte[] longData = outBuffer;
            dataLen = dataLen - 64;
            if (dataLen <= 0) {
                return longData;
            }

            while (true) {
                byte[] temp = new byte[64];
                readCount = readBulk(temp);
                // A failed or empty packet read ends the loop and returns what has built up so
                // far.
                if (readCount > 0) {
                    longData = BluetoothChannel.concat(longData, temp);
                    dataLen -= 64;
                    if (dataLen > 0) {
                        continue;
                    }
                }
                break;
            }
            return longData;
        }
    }

    public final synchronized ReaderState getState() {
        return this.state;
    }

    /**
     * open and close change only the state flag; close does not release the connection.
     */
    public final synchronized void open() {
        this.setState(ReaderState.OPEN);
    }

    public final synchronized void close() {
        this.setState(ReaderState.CLOSE);
    }

    public final synchronized void closeConnection() {
        this.connection.close();
    }

}
