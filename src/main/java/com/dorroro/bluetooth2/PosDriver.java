/*
 * Drives a Bluetooth POS reader through BluetoothHandler and DeviceCommands while collecting
 * nearby devices from a BluetoothReceiver scan. The constructor registers this object as listener
 * on both, enables auto-connect and keep-alive, registers the receiver and starts scanning.
 * shouldConnect records each reported device and returns false; connectDevice later looks a device
 * up by address in that list. Listener callbacks keep the connected and cardInserted flags
 * current, and waitForCard and formatAndDecode issue commands through posService.
 */
package com.dorroro.bluetooth2;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.dorroro.bluetooth.BluetoothHandler;
import com.dorroro.bluetooth.BluetoothListener;
import com.dorroro.bluetooth.BluetoothReceiver;
import com.dorroro.event.CardEvent;
import com.dorroro.event.CardEvent2;
import com.dorroro.di.DeviceCommands;

import java.util.ArrayList;
import java.util.List;

public class PosDriver implements BluetoothListener {
    private String tag;
    private boolean connected;
    private boolean cardInserted;
    /**
     * Filled by shouldConnect while scanning; the same device can be added more than once.
     */
    private List devices;
    private BluetoothHandler bluetoothPos;
    private DeviceCommands posService;
    private BluetoothReceiver scanner;

    public PosDriver(Context context) {
        this.tag = getClass().getName();
        this.connected = false;
        this.cardInserted = false;
        this.devices = new ArrayList();
        this.bluetoothPos = new BluetoothHandler(context);
        this.bluetoothPos.setAutoConnect(true);
        this.bluetoothPos.setKeepAlive(true);
        this.bluetoothPos.addListener(this);
        this.posService = new DeviceCommands(this.bluetoothPos);
        this.scanner = new BluetoothReceiver(context);
        this.scanner.addListener(this);
        this.scanner.register();
        this.scanner.setPinEnabled(true);
        this.scanner.startScan();
    }

    /**
     * Each stored address is upper-cased before an exact comparison, so the argument must already
     * be upper-case to match; returns null when nothing matches.
     */
    private BluetoothDevice findDevice(String address) {
        if ((this.devices != null) && (this.devices.size() > 0)) {
            for (BluetoothDevice device : (List<BluetoothDevice>) this.devices) {
                if (device.getAddress().toUpperCase().equals(address))
                    return device;
            }
        }
        return null;
    }

    public boolean connectDevice(String address) {
        // An unknown address gives null here, and that null is still passed to connect().
        BluetoothDevice device = findDevice(address);
        this.connected = this.bluetoothPos.connect(device);
        Log.d(this.tag, "连接蓝牙POS:" + this.connected);
        return this.connected;
    }

    /**
     * Inserts a space after every second character, so "A1B2C3" becomes "A1 B2 C3 ". It decodes
     * that through posService and drops the first two characters of the result. On any failure it
     * returns decoded as it stands: empty if decodeResponse threw, or the untrimmed result if it
     * was shorter than two characters.
     */
    public String formatAndDecode(String hex) {
        String decoded = "";
        StringBuffer buffer = new StringBuffer();
        int i = 0;
        try {
            // 每两个字符后插入空格
            while (i < hex.length()) {
                buffer.append(hex.charAt(i));
                if ((i > 0) && ((i - 1) % 2 == 0))
                    buffer.append(" ");
                i++;
            }

            decoded = this.posService.decodeResponse(buffer.toString());
            return decoded.substring(2);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return decoded;
        } catch (Throwable t) {
            return decoded;
        }
    }

    @Override
    public void onCardState(CardEvent event) {
        // Any event other than INSERTED counts as no card.
        this.cardInserted = (event == CardEvent.INSERTED);
    }

    @Override
    public void onConnected() {
        this.connected = true;
    }

    @Override
    public void onData(String data) {
    }

    @Override
    public void onDisconnected() {
        this.connected = false;
    }

    @Override
    public void onKeyEvent(CardEvent2 event) {
    }

    public void onReaderStarted() {
    }

    public void onReaderStopped() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public boolean shouldConnect(BluetoothDevice device) {
        // The device is only remembered for findDevice; the return value is false for every
        // device.
        this.devices.add(device);
        return false;
    }

    /**
     * Sets cardInserted from selectDefaultKey, then waits 500 ms. The flag is read after the wait,
     * so a card event arriving meanwhile changes what is returned.
     */
    public boolean waitForCard() {
        this.cardInserted = this.posService.selectDefaultKey();
        try {
            Thread.sleep(500L);
        } catch (InterruptedException e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            return this.cardInserted;
        }
    }
}
