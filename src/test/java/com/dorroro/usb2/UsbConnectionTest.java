package com.dorroro.usb2;

import static org.junit.Assert.assertEquals;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;

import com.dorroro.input.ValueRequest;
import com.dorroro.input.ValueResponse;
import com.dorroro.messaging.FrameCodec;
import com.dorroro.port.PortFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;

@RunWith(RobolectricTestRunner.class)
public class UsbConnectionTest {
    private final UsbEndpoint in = new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0);
    private final UsbEndpoint out = new UsbEndpoint(0x01, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0);

    /** The mPOS at the other end of the cable: it answers each request frame with a value frame. */
    private final LinkedBlockingQueue<byte[]> toHost = new LinkedBlockingQueue<byte[]>();
    private final UsbDeviceConnection cable = new UsbDeviceConnection(null) {
        @Override
        public int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
            if (endpoint == out) {
                toHost.add(new FrameCodec().frame(buffer[3] & 0xFF, new byte[]{-79, 2}, new byte[]{0x44}));
                return length;
            }
            try {
                byte[] frame = toHost.take();
                System.arraycopy(frame, 0, buffer, 0, frame.length);
                return frame.length;
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return -1;
            }
        }

        @Override
        public boolean releaseInterface(UsbInterface usbInterface) {
            return true;
        }

        @Override
        public void close() {
        }
    };

    @Test
    public void requestGoesOutOverTheBulkEndpointsAndTheAnswerComesBack() throws Exception {
        UsbConnection channel = new UsbConnection(new PortFactory(), cable, null, in, out);
        try {
            ValueResponse answer = (ValueResponse) channel.sendRequest(new ValueRequest(5000), 3000);
            assertEquals(0x44, answer.getValue());
        } finally {
            channel.close();
        }
    }
}
