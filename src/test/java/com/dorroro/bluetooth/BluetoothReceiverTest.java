package com.dorroro.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BluetoothReceiverTest {

    @Test
    public void discoveryBroadcastsReachEveryListenerWhileRegistered() {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> events = new ArrayList<String>();
        BluetoothReceiver receiver = new BluetoothReceiver(app);
        receiver.addListener(new BluetoothListener() {
            public boolean shouldConnect(BluetoothDevice device) { events.add("found"); return false; }
            public void onReaderStarted() { events.add("started"); }
            public void onReaderStopped() { events.add("stopped"); }
            public void onDisconnected() { events.add("disconnected"); }
        });
        receiver.register();

        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED));
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        shadowOf(Looper.getMainLooper()).idle();
        receiver.unregister();
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[started, stopped]", events.toString());
    }
}
