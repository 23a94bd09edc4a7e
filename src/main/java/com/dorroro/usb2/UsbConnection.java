package com.dorroro.usb2;

import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;

import com.dorroro.logging.LogManager;
import com.dorroro.logging.Logger2;
import com.dorroro.messaging.BaseConnection2;
import com.dorroro.messaging.FrameCodec;

import java.io.IOException;
import java.io.InterruptedIOException;

/**
 * A channel over the bulk endpoints of a USB mPOS: ReadLoop hands each transfer that comes in to
 * onDataReceived, and the frame reader takes the bytes from there in order.
 */
public class UsbConnection extends BaseConnection2 {

    private static final int WRITE_TIMEOUT_MS = 3000;

    final Logger2 logger = LogManager.getLogger(UsbConnection.class);
    final UsbDeviceConnection deviceConnection;
    final UsbEndpoint endpoint;
    private final UsbEndpoint output;
    private final UsbInterface usbInterface;
    private final Thread readThread;

    private byte[] received = new byte[0];

    public UsbConnection(FrameCodec codec, UsbDeviceConnection deviceConnection, UsbInterface usbInterface,
                         UsbEndpoint input, UsbEndpoint output) {
        super(codec);
        this.deviceConnection = deviceConnection;
        this.usbInterface = usbInterface;
        this.endpoint = input;
        this.output = output;
        readThread = new Thread(new ReadLoop(this), "USB-ReadLoop");
        readThread.setDaemon(true);
        readThread.start();
        initialize();
    }

    synchronized void onDataReceived(byte[] data, int off, int len) {
        byte[] all = new byte[received.length + len];
        System.arraycopy(received, 0, all, 0, received.length);
        System.arraycopy(data, off, all, received.length, len);
        received = all;
        notifyAll();
    }

    @Override
    public synchronized int readInto(byte[] buffer, int off, int len) throws IOException {
        while (received.length < len) {
            if (!isReady()) {
                throw new IOException("usb connection closed");
            }
            try {
                wait(100);
            } catch (InterruptedException e) {
                throw new InterruptedIOException("usb read interrupted");
            }
        }
        System.arraycopy(received, 0, buffer, off, len);
        byte[] rest = new byte[received.length - len];
        System.arraycopy(received, len, rest, 0, rest.length);
        received = rest;
        return len;
    }

    @Override
    public void write(byte[] out) throws IOException {
        if (deviceConnection.bulkTransfer(output, out, out.length, WRITE_TIMEOUT_MS) < 0) {
            throw new IOException("usb bulk transfer failed");
        }
    }

    @Override
    protected void onClose() {
        readThread.interrupt();
        deviceConnection.releaseInterface(usbInterface);
        deviceConnection.close();
    }
}
