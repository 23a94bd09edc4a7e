/*
 * Talks to one USB card reader found by a fixed vendor and product id pair over two interrupt
 * endpoints, sending and receiving fixed 64-byte reports. open finds the device and, if permission
 * is already held, claims interface 0 and picks the endpoints; otherwise it requests permission
 * and returns false, so open has to be called again once permission is granted. transceive and
 * getCardInfo exchange Frame objects whose reply length comes from bytes 2 and 3 little-endian
 * plus 5. transmit exchanges raw bytes whose reply length comes from bytes 2 and 3 big-endian.
 * close drops the connection, after which reads and writes fail.
 */
package com.branono.reader;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.branono.protocol.Frame;
import com.branono.util.HexUtil;

import java.io.IOException;
import java.util.Iterator;

public class UsbCardReader {

    private UsbManager usbManager;
    private UsbDeviceConnection connection;
    private UsbEndpoint inEndpoint;
    private UsbEndpoint outEndpoint;
    private PendingIntent permissionIntent;
    /**
     * Starts at 0 and changes only through setState.
     */
    private int state;
    private Context context;
    private StateListener stateListener;

    public UsbCardReader(Context context) {
        this.state = 0;
        this.context = context;
    }

    /**
     * Takes endpoints 0 and 1 of interface 0, keeps only interrupt endpoints (type 3) and sorts
     * them by direction: 128 is device-to-host (in) and 0 is host-to-device (out). Both directions
     * must be found before the device is opened. The method reports whether a usable connection
     * resulted.
     */
    private boolean configureDevice(UsbDevice device) {
        UsbInterface usbInterface = device.getInterface(0);
        UsbEndpoint usbEndpoint1 = usbInterface.getEndpoint(0);
        UsbEndpoint usbEndpoint2 = usbInterface.getEndpoint(1);
        if (usbEndpoint1 == null || usbEndpoint2 == null)
            return false;
        if (usbEndpoint1.getType() == 3) {
            if (usbEndpoint1.getDirection() == 128)
                this.inEndpoint = usbEndpoint1;
            if (usbEndpoint1.getDirection() == 0)
                this.outEndpoint = usbEndpoint1;
        }
        if (usbEndpoint2.getType() == 3) {
            if (usbEndpoint2.getDirection() == 128)
                this.inEndpoint = usbEndpoint2;
            else if (usbEndpoint2.getDirection() == 0)
                this.outEndpoint = usbEndpoint2;
        }
        if (this.inEndpoint == null || this.outEndpoint == null)
            return false;
        if (device != null) {
            //连接
            UsbDeviceConnection usbDeviceConnection = this.usbManager.openDevice(device);
            // claimInterface with force true detaches any kernel driver. If opening or claiming
            // fails, connection becomes null and the method returns false.
            if (usbDeviceConnection == null || !usbDeviceConnection.claimInterface(usbInterface, true)) {
                if (usbDeviceConnection != null)
                    usbDeviceConnection.close();
                usbDeviceConnection = null;
            }
            if (usbDeviceConnection != null) {
                Log.d("hidreader", "open SUCCESS");
            } else {
                Log.d("hidreader", "open FAIL");
            }
            this.connection = usbDeviceConnection;
        }
        return this.connection != null;
    }

    // 按64字节分包写入数据
    private int writeBulk(byte[] data) {

        byte[] byArray = new byte[64];

        // 获取数据长度
        int reuestLen = data.length;

        // 连接是否有效
        if ( connection == null)
            return -1;

        // Data shorter than 64 bytes is zero-padded into one report, and success requires all 64
        // bytes to be written within 100 ms; e.g. 10 bytes go out as 10 data bytes followed by 54
        // zeros.
        if (data.length<64){
            // 填充
            System.arraycopy(data, 0, byArray, 0, data.length);

            if (connection.bulkTransfer(outEndpoint, byArray, 64, 100)!=64){

                return -1;
            }
        }
        else
        {
            //定义标记位置
            int num=0;

            // 发送数据包
            while (num<data.length){

                // 数据不够 填充
                if (reuestLen<64){

                    // For 150 bytes, chunks start at 0, 64 and 128, with reuestLen at 150, 86 and
                    // 22, so the last copy takes the remaining 22 bytes.
                    System.arraycopy(data,num,byArray,0,reuestLen);
                }else {

                    // 填充
                    System.arraycopy(data,num,byArray,0,64);
                }

                // 判断connection是否有效
                if (connection==null)
                    return -1;

                if (connection.bulkTransfer(outEndpoint,byArray,64,100)<=0)
                    return -1;

                num+=64;
                reuestLen-=64;

            }


        }

        // 0 means every report was written; -1 means there was no connection or a transfer failed.
        return 0;
    }

    /**
     * Polls the in endpoint up to 10000 times with a 5 s timeout each until a non-empty read
     * arrives; anything other than a full 64-byte report gives null. The frame length is bytes 2
     * and 3 as a little-endian count plus 5, e.g. 0x20, 0x00 gives 37, which is copied from the
     * first report alone. Longer frames pull further 64-byte reports and take only the bytes still
     * needed from the last one.
     */
    private byte[] readFrame() {
        byte[] response = new byte[64];
        int length = 0;
        for (int i = 0; i < 10000; i++) {
            if (connection == null)
                return null;
            length = connection.bulkTransfer(inEndpoint, response, response.length, 5000);
            if (length != 0)
                break;
        }
        if (length != 64)
            return null;
        int frameLength = (response[2] & 255) + ((response[3] & 255) << 8) + 5;
        byte[] frame = new byte[frameLength];
        if (frameLength <= 64) {
            System.arraycopy(response, 0, frame, 0, frameLength);
            return frame;
        }
        System.arraycopy(response, 0, frame, 0, 64);
        int offset = 64;
        while (true) {
            byte[] packet = new byte[64];
            if (connection == null)
                return null;
            if (connection.bulkTransfer(inEndpoint, packet, packet.length, 5000) != 64)
                return null;
            // With frameLength 150, the second report fills 64 to 127, the third copies 22 bytes,
            // offset reaches 192 and the frame is returned.
            int remaining = frameLength - offset;
            if (remaining < 64) {
                System.arraycopy(packet, 0, frame, offset, remaining);
            } else {
                System.arraycopy(packet, 0, frame, offset, 64);
            }
            offset += 64;
            if (offset >= frameLength)
                return frame;
        }
    }

    /**
     * Uses the same polling and reassembly as readFrame, but the length is bytes 2 and 3 read
     * big-endian with nothing added, and each failure returns a one-byte array instead of null.
     * Example: 0x00, 0x80 gives 128, read as two full reports; a length of 0 gives an empty array.
     */
    private byte[] readPayload() {
        byte[] packet = new byte[64];
        int length = 0;
        for (int i = 0; i < 10000; i++) {
            if (connection == null)
                return new byte[1];
            length = connection.bulkTransfer(inEndpoint, packet, packet.length, 5000);
            if (length != 0)
                break;
        }
        if (length != 64)
            return new byte[1];
        int frameLength = (packet[3] & 255) + ((packet[2] & 255) << 8);
        byte[] frame = new byte[frameLength];
        if (frameLength <= 64) {
            System.arraycopy(packet, 0, frame, 0, frameLength);
            return frame;
        }
        System.arraycopy(packet, 0, frame, 0, 64);
        int offset = 64;
        while (true) {
            byte[] dataPacket = new byte[64];
            if (connection == null)
                return new byte[1];
            if (connection.bulkTransfer(inEndpoint, dataPacket, dataPacket.length, 5000) != 64)
                return new byte[1];
            int remaining = frameLength - offset;
            if (remaining < 64) {
                System.arraycopy(dataPacket, 0, frame, offset, remaining);
            } else {
                System.arraycopy(dataPacket, 0, frame, offset, 64);
            }
            offset += 64;
            if (offset >= frameLength)
                return frame;
        }
    }

    public int getState() {
        return this.state;
    }

    /**
     * Only frames with status 0 are sent; any other status returns null without I/O. Requests over
     * 64 bytes are cut into 64-byte zero-padded pieces, each passed to writeBulk as one report,
     * and shorter ones go out as a single padded report. The reply is read with readFrame and
     * parsed into a new Frame. A failed write or read, or an IOException while building or parsing
     * frames, returns null.
     */
    public Frame transceive(Frame request) {
            try {

                Frame result = null;

                // 状态为0时才发送
                if (request.getStatus() == 0) {

                    // 数据流转换为字节码大于64
                    if (request.toBytes().length > 64) {


                        int frameLen = 0;

                        // 按64字节分包
                        while (frameLen < request.toBytes().length) {

                            // 根据帧长度填充数据
                            int srcPos = frameLen;

                            byte[] frame = new byte[64];
                            if (request.toBytes().length - frameLen < 64) {

                                System.arraycopy(request.toBytes(), srcPos, frame, 0, request.toBytes().length - frameLen);
                            } else {

                                System.arraycopy(request.toBytes(), srcPos, frame, 0, frame.length);
                            }

                            //分包写入数据包
                            if (this.writeBulk(frame) != 0)
                                return null;
                            frameLen += 64;
                        }
                    }
                    else
                    {
                        // 写入数据包
                        if (this.writeBulk(request.toBytes()) != 0)
                            return null;
                    }


                    //读取返回的数据包
                    byte[] byteData =  this.readFrame();

                    if (byteData == null){
                        return null;
                    }

                    result = new Frame();
                    result.parse(byteData);

                    return result;
                }

                return null;
            } catch (IOException ioe) {
                Log.d("OTGCardReader", Log.getStackTraceString(ioe));
                return null;
            }
    }

    /**
     * Logs each change and forwards it to stateListener when one is set.
     */
    public void setState(int state) {
        Logger3.log("READER_STATE:" + state);
        this.state = state;
        if (stateListener != null)
            stateListener.stateChanged(state);
    }

    /**
     * Writes the raw request and returns readPayload's answer; a failed read shows up as a
     * one-byte array, and any exception yields null.
     */
    public byte[] transmit(byte[] request) {
            try {
                this.writeBulk(request);
                byte[] response = this.readPayload();
                if (response == null) {

                    Logger3.log("recive from reader fail:" + HexUtil.toHexString(request, 0, 0, request.length));
                    return null;
                }
                return response;
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                return null;
            }
    }

    /**
     * Closes the connection and drops the references. Afterwards writes return -1 and reads
     * return failure values.
     */
    public void close() {

        if (this.connection != null)
            this.connection.close();
        this.connection = null;
        this.inEndpoint = null;
        this.outEndpoint = null;
    }

    /**
     * Scans attached devices for the first with vendor id 0x2015 and product id 0x08, and returns
     * false if none is found. If permission is already held, the device is configured at once.
     * Otherwise a permission request is sent, its answer arriving as a broadcast carrying the USB
     * attach action, and false is returned.
     */
    public boolean open() {
        try {
            this.usbManager = (UsbManager) this.context.getSystemService(Context.USB_SERVICE);
            Iterator<UsbDevice> iterator = this.usbManager.getDeviceList().values().iterator();
            UsbDevice usbDevice = null;
            do {
                if (!iterator.hasNext())
                    return false;
                usbDevice = iterator.next();
                // 设别PID VID 匹配 准确获得设备句柄
            } while (usbDevice.getVendorId() != 0x2015 || usbDevice.getProductId() != 0x08);
            if (this.usbManager.hasPermission(usbDevice))
                return configureDevice(usbDevice);
            this.permissionIntent = PendingIntent.getBroadcast(this.context, 0, new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED), 0);
            this.usbManager.requestPermission(usbDevice, this.permissionIntent);
            return false;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return false;
        }

    }

    /**
     * Sends command 0x91 with status 0 and checksum 0x91 and returns the reply's bytes. When
     * transceive returns null, the exception raised by toBytes is caught and null is returned.
     */
    public byte[] getCardInfo() {
            try {
                Frame frame0 = new Frame()
                                    .setCommand((byte) 0x91)
                                    .setStatus((byte) 0)
                                    .setChecksum((byte) 0x91);

                // 发送并接收
                frame0 = transceive(frame0);

                // 转换为byte[]数据类型
                byte[] info = frame0.toBytes();
                return info;
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                return null;
            }
    }

}
