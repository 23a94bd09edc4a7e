/*
 * Wraps Android Bluetooth broadcasts for one context. register() saves the adapter's on/off state,
 * turns Bluetooth on and subscribes to discovery, found, pairing-request and disconnect
 * broadcasts, and unregister() reverses both steps. onReceive passes each broadcast on to the
 * listeners, and answers a pairing request by setting the stored pin through BluetoothUtils. The
 * scanning flag tracks startScan/stopScan calls, not the adapter's real discovery state.
 */
package com.dorroro.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BluetoothReceiver extends BroadcastReceiver {

	private static final String LOG_TAG = "BTReceiver";
	
	private Context context = null;
	
	/**
	 * Listeners are notified in insertion order, so one added twice is called twice, and remove
	 * drops only its first occurrence. Adding or removing one from inside a callback changes the
	 * list mid-iteration and can make the iterator throw.
	 */
	private List listeners = new ArrayList();
	
	private boolean pinEnabled = false;
	private String pin= null;

	private boolean scanning = false;
	
    public BluetoothReceiver(final Context context) {
    	this.context = context;
    	pin= null;
    	
    	//no pin given
    	this.pinEnabled = false;
    }
    
    public BluetoothReceiver(final Context context, final String pin) {
    	this.context = context;
    	this.pin = pin;
    	
    	//enable pin bond
    	this.pinEnabled = true;
    }
    
	public void addListener(final BluetoothListener listener) {
		listeners.add(listener);
	}
	
	public void setPinEnabled(final boolean enable) {
		pinEnabled = enable;
	}
	
	public boolean isScanning() {
		return scanning;
	}
	
	/**
	 * The adapter state must be saved before enableBluetooth, so that unregister can restore the
	 * state from before this call. Call register once before unregister.
	 */
	public void register() {
		BluetoothUtils.rememberAdapterState();
    	BluetoothUtils.enableBluetooth();
    	
    	IntentFilter ifilter = new IntentFilter();
    	ifilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
    	ifilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        ifilter.addAction(BluetoothDevice.ACTION_FOUND);
        ifilter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
        ifilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
    	
    	context.registerReceiver(this, ifilter);
	}

	public void removeListener(final BluetoothListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Throws IllegalArgumentException if register was never called.
	 */
	public void unregister() {
		context.unregisterReceiver(this);
		BluetoothUtils.restoreAdapterState();
	}
	
	public boolean isPinEnabled() {
		return pinEnabled;
	}
    
	public void startScan() {
		// Set before discovery is requested, and kept even when startDiscovery returns false.
		scanning = true;
		BluetoothUtils.startDiscovery();
	}
	
	public void stopScan() {
		scanning = false;
		BluetoothUtils.cancelDiscovery();
	}
	
	@Override
    public void onReceive(final Context context, final Intent intent) {

        final String action = intent.getAction();

        // A null action matches no branch, so the broadcast is ignored.
        if (BluetoothDevice.ACTION_FOUND.equalsIgnoreCase(action)) {
        	//found bluetooth device	
        	BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			// getName can be null for devices without a cached name, and the log then shows
			// "null".
			Log.d(LOG_TAG, "Bluetooth device: " + device.getName()+" state: "+device.getBondState());

			for (Iterator it=listeners.iterator(); it.hasNext();) {
				BluetoothListener listener = (BluetoothListener)it.next();
				listener.shouldConnect(device);
        	}
        	
        } else if (BluetoothDevice.ACTION_PAIRING_REQUEST.equalsIgnoreCase(action)) {
        	//automatic pair bt device by setting pin code
        	BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        	// With the one-argument constructor pin is null, so setPinCode fails inside its own
        	// try and this logs "Bond failed!".
        	if(BluetoothUtils.setPinCode(device, pin)) {
        		Log.d(LOG_TAG, "Bonded: "+device.getName());
        		// scanning is not cleared here, so isScanning still returns true after this
        		// cancel.
        		BluetoothUtils.cancelDiscovery();
        	} else {
        		Log.d(LOG_TAG, "Bond failed!");
        	}

        } else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equalsIgnoreCase(action)) {
        	//bluetooth scan started	
        	Log.d(LOG_TAG, "Started Discovery");
        	for (Iterator it=listeners.iterator(); it.hasNext();) {
				BluetoothListener listener = (BluetoothListener)it.next();
				listener.onReaderStarted();
        	}
        	        	
        } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equalsIgnoreCase(action)) {
        	//bluetooth scan all devices done
        	Log.d(LOG_TAG, "Finished Discovery");
        	for (Iterator it=listeners.iterator(); it.hasNext();) {
				BluetoothListener listener = (BluetoothListener)it.next();
				listener.onReaderStopped();
        	}
        	
        } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equalsIgnoreCase(action)) {
        	//bluetooth device disconnected  	
        	Log.d(LOG_TAG, "Bluetooth deivce is disconnected");
        	for (Iterator it=listeners.iterator(); it.hasNext();) {
				BluetoothListener listener = (BluetoothListener)it.next();
				listener.onDisconnected();
        	}
        }
	}
}
