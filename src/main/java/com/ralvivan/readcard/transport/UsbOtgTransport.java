/*
 * Talks to a USB reader through Android's host API in fixed 64-byte bulk packets. open picks the
 * first attached device found with one of three vendor/product pairs, asks for permission if
 * needed, then takes interface 0, uses endpoint 1 for sending and endpoint 0 for receiving, and
 * claims the interface. exchange wraps and pads a command to 64 bytes, sends it, and then returns
 * nothing, a fixed block of 2880 bytes, or a response read packet by packet until the length
 * reported by IdCardParser is reached. close releases everything and resets the timing state, so
 * open must run again before further exchanges.
 */
package com.ralvivan.readcard.transport;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.SystemClock;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ralvivan.readcard.idcard2.ByteAccumulator;
import com.ralvivan.readcard.idcard2.ByteUtil;
import com.ralvivan.readcard.idcard2.IdCardParser;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;

public final class UsbOtgTransport extends Transport {

    /**
     * Longest allowed gap between a recorded response and the next send; a larger gap makes
     * exchange throw.
     */
    private static final long MAX_INTERVAL_MS = 18_000L;
    private static final String USB_ATTACHED_ACTION = "android.hardware.usb.action.USB_DEVICE_ATTACHED";
    /**
     * Timeout for every bulk transfer, passed on as int milliseconds.
     */
    private static final long TRANSFER_TIMEOUT_MS = 3_000L;

    private Context context;
    private UsbInterface usbInterface = null;
    private UsbDeviceConnection connection = null;
    private UsbEndpoint inEndpoint = null;
    private UsbEndpoint outEndpoint = null;
    /**
     * Time of the last length-checked response in System.currentTimeMillis terms; -1 means none
     * yet, which turns the interval check off.
     */
    private long lastTransferTime = -1L;

    public final void setContext(Context context) {
        this.context = context;
    }

    @Override
    public final boolean open() {
        UsbManager manager = (UsbManager) context.getSystemService("usb");
        if (manager == null) {
            return false;
        }

        HashMap<String, UsbDevice> devices = manager.getDeviceList();
        if (devices == null) {
            return false;
        }

        UsbDevice matchedDevice = null;
        for (UsbDevice device : devices.values()) {
            if ((device.getVendorId() == 2414 && device.getProductId() == 1539)
                || (device.getVendorId() == 4292 && device.getProductId() == 35355)
                || (device.getVendorId() == 8213 && device.getProductId() == 8)) {
                matchedDevice = device;
                break;
            }
        }

        if (matchedDevice == null) {
            return false;
        }

        // Without permission a request is sent with a broadcast intent for the device-attached
        // action and open returns false, so the caller must call open again once the user grants
        // it.
        if (!manager.hasPermission(matchedDevice)) {
            manager.requestPermission(matchedDevice,
                PendingIntent.getBroadcast(context, 0, new Intent(USB_ATTACHED_ACTION), 0));
            return false;
        }

        if (!manager.hasPermission(matchedDevice)) {
            return false;
        }

        usbInterface = matchedDevice.getInterface(0);
        outEndpoint = usbInterface.getEndpoint(1);
        inEndpoint = usbInterface.getEndpoint(0);
        // A connection left from an earlier open is closed before a new one replaces it.
        if (connection != null) {
            connection.close();
        }
        connection = manager.openDevice(matchedDevice);

        if (usbInterface != null && outEndpoint != null && inEndpoint != null && connection != null) {
            if (connection.claimInterface(usbInterface, true)) {
                return true;
            }
        }
        // When claiming fails the new connection is closed and cleared, so isConnected reports
        // false, though the interface and endpoint fields stay set.
        if (connection != null) {
            connection.close();
            connection = null;
        }
        return false;
    }

    @Override
    public final boolean isConnected() {
        // Claims the interface again on every check, so the result depends on the device still
        // accepting the claim, not only on the fields being set.
        return context != null
            && usbInterface != null
            && connection != null
            && connection.claimInterface(usbInterface, true);
    }

    @Override
    public final void close() {
        // Resetting lastTransferTime to -1 means the next session starts without the interval
        // check.
        if (connection != null) {
            connection.releaseInterface(usbInterface);
            connection.close();
        }
        usbInterface = null;
        connection = null;
        inEndpoint = null;
        outEndpoint = null;
        lastTransferTime = -1L;
    }

    /**
     * Synchronized so one command and its response packets cannot interleave with another call on
     * the same transport.
     */
    @Override
    public final synchronized byte[] exchange(byte[] cmd, boolean readResponse, int mode) throws IOException {
        byte[] packet = cmd;
        if (packet == null) {
            return null;
        }

        // Commands that IdCardParser.isValidResponse rejects are passed through wrapWithHeader
        // before sending.
        if (!IdCardParser.isValidResponse(packet)) {
            packet = IdCardParser.wrapWithHeader(packet);
        }

        // A shorter packet is zero-padded, e.g. a 10-byte frame becomes those 10 bytes plus 54
        // zeros; a longer packet is not split, and the send check below accepts only a 64-byte
        // transfer.
        if (packet.length < 64) {
            byte[] padded = new byte[64];
            Arrays.fill(padded, (byte) 0);
            for (int i = 0; i < packet.length; i++) {
                padded[i] = packet[i];
            }
            packet = padded;
        }

        StringBuilder logBuilder = new StringBuilder();
        logBuilder.append("OTG send->");
        logBuilder.append(ByteUtil.toHexString(packet));

        if (connection == null) {
            throw new IOException("UsbDeviceConnection为空");
        }

        long now = System.currentTimeMillis();
        // With the last response at 1000 ms, a send at 19000 ms still passes but one at 19001 ms
        // throws.
        if (lastTransferTime > 0L && now - lastTransferTime > MAX_INTERVAL_MS) {
            throw new IOException("两次指令间隔时间过长");
        }

        int transferred = connection.bulkTransfer(outEndpoint, packet, packet.length, (int) TRANSFER_TIMEOUT_MS);
        if (transferred != 64) {
            throw new IOException("OTG发送指令异常");
        }

        if (!readResponse) {
            return null;
        }

        // Mode 1 returns the raw block untrimmed and without updating lastTransferTime.
        if (mode == 1) {
            return readBlock();
        }

        byte[] response = readPacket();
        StringBuilder recvLog = new StringBuilder();
        recvLog.append("OTG recv->");
        recvLog.append(ByteUtil.toHexString(response));

        if (response == null || response.length <= 1) {
            throw new IOException("OTG未得到响应数据");
        }

        int expectedLength = IdCardParser.getLength(response);
        if (expectedLength < 0) {
            throw new IOException("响应数据异常，数据长度为：" + expectedLength);
        }

        // The timestamp is taken after the first packet, before the remaining packets are read.
        lastTransferTime = System.currentTimeMillis();

        int currentLength = response.length;
        ByteAccumulator.Buffer2 buffer = ByteAccumulator.newBuffer();
        buffer.append(response);
        // Packets come 64 bytes at a time until at least expectedLength bytes are held; e.g. an
        // expectedLength of 150 takes three packets, 192 bytes, which then go to
        // IdCardParser.trimToLength.
        while (currentLength < expectedLength) {
            byte[] chunk = readPacket();
            if (chunk == null) {
                throw new IOException("OTG未得到响应数据");
            }
            currentLength += chunk.length;
            buffer.append(chunk);
        }
        return IdCardParser.trimToLength(buffer.toByteArray());
    }

    @Override
    public final void sendStop() {
        try {
            if (!isConnected()) {
                return;
            }
            exchange(IdCardParser.readFinalCommand, false, 0);
            SystemClock.sleep(80L);
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public final void sendCancel(byte[] cancelCommand) {
        try {
            if (!isConnected()) {
                return;
            }
            exchange(cancelCommand, false, 0);
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    private String getSerialNumber() {
        return connection != null ? connection.getSerial() : null;
    }

    /**
     * Any transfer that is not a full 64 bytes, including a failure or a timeout after 3000 ms,
     * gives null.
     */
    private byte[] readPacket() {
        byte[] buffer = new byte[64];
        int result = connection.bulkTransfer(inEndpoint, buffer, buffer.length, (int) TRANSFER_TIMEOUT_MS);
        if (result != 64) {
            return null;
        }
        return buffer;
    }

    /**
     * Reads whole 64-byte packets until 2880 bytes are held, which is exactly 45 packets; a
     * missing packet throws.
     */
    private byte[] readBlock() throws IOException {
        int total = 0;
        ByteAccumulator.Buffer2 buffer = ByteAccumulator.newBuffer();
        while (total < 2880) {
            byte[] chunk = readPacket();
            if (chunk == null) {
                throw new IOException("OTG未得到响应数据");
            }
            total += chunk.length;
            buffer.append(chunk);
        }
        return buffer.toByteArray();
    }
}
