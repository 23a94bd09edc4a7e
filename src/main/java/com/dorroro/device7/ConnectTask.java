/*
 * Creates and opens the RFCOMM socket for a BluetoothChannel. The constructor picks how to create
 * the socket from the Android release, manufacturer and model. It uses either a hidden
 * createInsecureRfcommSocket method called by reflection with argument 6, the secure
 * service-record socket, or by default the insecure service-record socket. The result, null on
 * failure, is stored in the channel's socket field. connect then opens that socket while holding
 * the channel's monitor, takes its streams and reports success or failure to the channel's
 * handler, and call runs the same connect as a Callable.
 */
package com.dorroro.device7;

import android.bluetooth.BluetoothSocket;
import android.os.Build;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.dorroro.nfc2.SenterLog;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.Callable;

public final class ConnectTask implements Callable
{
    private final BluetoothChannel owner;

    public ConnectTask(final BluetoothChannel bluetoothChannel) {
        this.owner = bluetoothChannel;
        BluetoothSocket socket = null;
        try {
            // these devices need the hidden channel-based insecure socket
            boolean useReflection = (Build.VERSION.RELEASE.startsWith("4.0.")
                    && (Build.MANUFACTURER.equals("samsung") || Build.MANUFACTURER.equals("HTC")
                    || Build.MANUFACTURER.equals("Sony")))
                    || (Build.VERSION.RELEASE.startsWith("4.1.") && Build.MANUFACTURER.equals("samsung"))
                    || (Build.MANUFACTURER.equals("Xiaomi") && Build.VERSION.RELEASE.equals("2.3.5"));
            // If the reflective lookup or call fails, the error is printed and socket stays null.
            if (useReflection) {
                try {
                    socket = (BluetoothSocket) bluetoothChannel.device.getClass()
                            .getMethod("createInsecureRfcommSocket", int.class)
                            .invoke(bluetoothChannel.device, 6);
                    SenterLog.error("SENTER.NFC_CARD_LOG", "getMethod() createInsecureRfcommSocket ok");
                }
                catch (SecurityException | NoSuchMethodException | IllegalArgumentException
                        | IllegalAccessException | InvocationTargetException ex) {
                    ThrowableExtension.printStackTrace(ex);
                }
            }
            else {
                // these devices need the secure socket
                boolean secure = (Build.MANUFACTURER.equals("Xiaomi") && Build.MODEL.equals("2013022")
                        && Build.VERSION.RELEASE.equals("4.2.1"))
                        || Build.MODEL.equals("Lenovo A820");
                if (secure) {
                    socket = bluetoothChannel.device.createRfcommSocketToServiceRecord(bluetoothChannel.sppUuid);
                }
                else {
                    socket = bluetoothChannel.device.createInsecureRfcommSocketToServiceRecord(bluetoothChannel.sppUuid);
                }
            }
            SenterLog.error("SENTER.NFC_CARD_LOG", "create() ok");
        }
        catch (Exception ex) {
            ThrowableExtension.printStackTrace(ex);
            SenterLog.error("SENTER.NFC_CARD_LOG", "create() failed" + ex);
        }
        // Assigned even when creation failed, so a null here makes connect return false without
        // contacting the device.
        bluetoothChannel.socket = socket;
    }

    public final Boolean connect() throws IOException {
        // Holds the channel's monitor, so two ConnectTask connects on the same channel run one
        // after the other.
        synchronized (this.owner) {
            if (this.owner.socket != null) {
                SenterLog.error("SENTER.NFC_CARD_LOG", "open blue ok1");
                try {
                    // Blocks until the device accepts the connection or the attempt fails.
                    this.owner.socket.connect();
                }
                catch (Exception ex) {
                    // On failure the handler gets message 113, and the channel is disconnected,
                    // clearing the socket and any streams, before false is returned.
                    this.owner.handler.obtainMessage(113, this.owner.device.getName()).sendToTarget();
                    ThrowableExtension.printStackTrace(ex);
                    SenterLog.error("SENTER.NFC_CARD_LOG", "socket connect err: " + ex.getMessage());
                    this.owner.disconnect();
                    return false;
                }
                // The streams are taken only after a successful connect, so write and read have
                // nothing to use until this point.
                this.owner.inputStream = this.owner.socket.getInputStream();
                this.owner.outputStream = this.owner.socket.getOutputStream();
                this.owner.handler.obtainMessage(112, this.owner.device.getName()).sendToTarget();
                SenterLog.error("SENTER.NFC_CARD_LOG", "open blue ok");
                return true;
            }
            // With no socket, it returns false and sends no handler message.
            return false;
        }
    }

	/**
	 * Returns the same Boolean as connect, as an Object to meet the Callable contract.
	 */
	@Override
	public final Object call() throws IOException {
		return this.connect();
	}
}
