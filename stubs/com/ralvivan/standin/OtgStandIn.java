// Stand-in for a USB OTG ID-card reader (a device): 64-byte bulk packets; each packet sent is one command,
// which the reader given to device answers, and the answer goes back in 64-byte packets. The host's USB
// connection is joined to it by the tests' shadow (ReaderLinks.UsbConnection).
package com.ralvivan.standin;

import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.IUsbSerialReader;
import android.os.Parcelable;

import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

public final class OtgStandIn {

    private static volatile SppStandIn.Reader current;
    private static final Deque<byte[]> packets = new ArrayDeque<>();

    /** A reader with the given ids: interface 0 with the IN endpoint first, then the OUT one. */
    public static UsbDevice device(int vendorId, int productId, SppStandIn.Reader reader) {
        current = reader;
        packets.clear();
        UsbInterface usbInterface = new UsbInterface(0, 0, "reader", 0xFF, 0, 0);
        usbInterface.setEndpoints(new Parcelable[]{
                new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0),
                new UsbEndpoint(0x01, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)});
        UsbConfiguration configuration = new UsbConfiguration(1, "reader", 0, 50);
        configuration.setInterfaces(new Parcelable[]{usbInterface});
        return new UsbDevice.Builder("/dev/bus/usb/001/002", vendorId, productId, 0, 0, 0, "maker", "reader",
                "1.0", new UsbConfiguration[]{configuration}, "0001", false, false, false, false, false)
                .build((IUsbSerialReader) Proxy.newProxyInstance(IUsbSerialReader.class.getClassLoader(),
                        new Class<?>[]{IUsbSerialReader.class}, (proxy, method, args) -> "0001"));
    }

    /** A bulk transfer on the reader's endpoint: a command sent, or the next packet of its answer read. */
    public static int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length) {
        synchronized (packets) {
            if (endpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
                byte[] answer = current.answer(Arrays.copyOf(buffer, length));
                for (int i = 0; answer != null && i < answer.length; i += 64) {
                    packets.add(Arrays.copyOf(Arrays.copyOfRange(answer, i, Math.min(answer.length, i + 64)), 64));
                }
                return length;
            }
            byte[] packet = packets.poll();
            if (packet == null) {
                return -1;
            }
            System.arraycopy(packet, 0, buffer, 0, 64);
            return 64;
        }
    }
}
