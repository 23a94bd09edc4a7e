package com.ralvivan.standin;

import com.ralvivan.standin.OtgStandIn;
import com.ralvivan.standin.NfcCardStandIn;
import com.ralvivan.standin.SppStandIn;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.nfc.tech.NfcB;
import android.os.SystemClock;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBasicTagTechnology;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowPausedSystemClock;
import org.robolectric.shadows.ShadowUsbDeviceConnection;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * The host's links to the reader stand-ins of stubs/: the phone's RFCOMM sockets reach SppStandIn's reader,
 * a discovery finds the paired readers, NfcB reaches NfcCardStandIn's card, the USB connection OtgStandIn's
 * reader, and SystemClock.sleep really sleeps (the readers wait for the card on their own threads). Tests
 * and the start run with the ones they use in {@code @Config(shadows = ...)}.
 */
public final class ReaderLinks {

    @Implements(BluetoothDevice.class)
    public static class Device extends ShadowBluetoothDevice {
        @Implementation
        protected BluetoothSocket createInsecureRfcommSocketToServiceRecord(UUID uuid) {
            return Shadow.newInstanceOf(BluetoothSocket.class);
        }

        @Implementation
        protected BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) {
            return Shadow.newInstanceOf(BluetoothSocket.class);
        }
    }

    @Implements(BluetoothSocket.class)
    public static class Socket extends ShadowBluetoothSocket {
        @Implementation
        protected void connect() throws IOException {
            super.connect();
            SppStandIn.current.connect();
        }

        @Implementation
        protected InputStream getInputStream() {
            return SppStandIn.current.in;
        }

        @Implementation
        protected OutputStream getOutputStream() {
            return SppStandIn.current.out;
        }

        @Implementation
        protected void close() throws IOException {
            super.close();
            SppStandIn.current.close();
        }
    }

    /** A discovery finds the paired readers in range, as each answers it. */
    @Implements(BluetoothAdapter.class)
    public static class Adapter extends ShadowBluetoothAdapter {
        @Implementation
        protected boolean startDiscovery() {
            super.startDiscovery();
            for (BluetoothDevice device : getBondedDevices()) {
                RuntimeEnvironment.getApplication().sendBroadcast(
                        new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
            }
            return true;
        }
    }

    @Implements(NfcB.class)
    public static class NfcCard extends ShadowBasicTagTechnology {
        @Implementation
        protected byte[] transceive(byte[] data) {
            return NfcCardStandIn.current.answer(data);
        }
    }

    @Implements(UsbDeviceConnection.class)
    public static class UsbConnection extends ShadowUsbDeviceConnection {
        @Implementation
        protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
            return OtgStandIn.bulkTransfer(endpoint, buffer, length);
        }
    }

    @Implements(SystemClock.class)
    public static class RealSleep extends ShadowPausedSystemClock {
        @Implementation
        protected static void sleep(long millis) {
            try {
                Thread.sleep(millis);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
