package com.dorroro.usb2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.Context;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.os.Parcelable;

import com.dorroro.device9.ConnectionException;
import com.dorroro.input.ValueRequest;
import com.dorroro.input.ValueResponse;
import com.dorroro.messaging.FrameCodec;
import com.dorroro.port.ExtraPortFactory;
import com.dorroro.port.PortFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowUsbManager;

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

    @Test
    public void theUsbPortOpensTheBulkEndpointsOfAPermittedDeviceOnly() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ShadowUsbManager usb = Shadow.extract(context.getSystemService(Context.USB_SERVICE));
        ExtraPortFactory port = new ExtraPortFactory(new PortFactory());
        usb.addOrUpdateUsbDevice(mpos(), false);
        try {
            port.createChannel(context, new DeviceInfo2());
            fail();
        } catch (ConnectionException expected) {
        }

        usb.addOrUpdateUsbDevice(mpos(), true);
        UsbConnection channel = (UsbConnection) port.createChannel(context, new DeviceInfo2());
        try {
            assertEquals(UsbConstants.USB_DIR_IN, channel.endpoint.getDirection());
        } finally {
            channel.close();
        }
    }

    /** A device with one interface: an interrupt endpoint, then a bulk endpoint out and one in. */
    private static UsbDevice mpos() {
        UsbInterface usbInterface = new UsbInterface(0, 0, "mpos", UsbConstants.USB_CLASS_VENDOR_SPEC, 0, 0);
        usbInterface.setEndpoints(new Parcelable[]{
                new UsbEndpoint(0x82, UsbConstants.USB_ENDPOINT_XFER_INT, 8, 10),
                new UsbEndpoint(0x01, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0),
                new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)});
        UsbConfiguration configuration = new UsbConfiguration(1, "mpos", 0, 100);
        configuration.setInterfaces(new Parcelable[]{usbInterface});
        return new UsbDevice.Builder("/dev/bus/usb/001/002", 0x1234, 0x5678, 0, 0, 0, "maker", "mPOS", "1.0",
                new UsbConfiguration[]{configuration}, "SN1", false, false, false, false, false)
                .build(new IUsbSerialReader.Default());
    }
}
