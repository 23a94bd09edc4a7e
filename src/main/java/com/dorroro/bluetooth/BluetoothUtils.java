/*
 * Static helpers over the default BluetoothAdapter. Each adapter call returns false, or does
 * nothing, when the device has no adapter. rememberAdapterState and restoreAdapterState share one
 * static flag, so they bracket a session, and a second remember overwrites the first. The pairing
 * helpers call BluetoothDevice methods by reflection, and any exception is logged and returned as
 * false.
 */
package com.dorroro.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.util.Log;

import java.lang.reflect.Method;

public final class BluetoothUtils {

	private static final String LOG_TAG = "BTUtils";

	/**
	 * Shared by all callers in the process. Its default is false, so calling restore before any
	 * remember turns an enabled adapter off.
	 */
	private static boolean wasBluetoothEnabled = false;

	public static void rememberAdapterState() {
		BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
		wasBluetoothEnabled = (btAdapter!=null)? btAdapter.isEnabled() : false;
	}
	
	public static void restoreAdapterState() {
		BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
		if(btAdapter!=null) {
			// Example: the adapter was off, register turned it on, so restore sees was=false and
			// enabled=true and disables it.
			if(wasBluetoothEnabled && !btAdapter.isEnabled()) {
				btAdapter.enable();
			} else if(!wasBluetoothEnabled && btAdapter.isEnabled()){
				btAdapter.disable();
			}
		}
	}
	
	/**
	 * False covers both "already on" and "no adapter", so it does not mean Bluetooth is off. True
	 * only means enabling was started.
	 */
	public static boolean enableBluetooth() {
		BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
		if(btAdapter!=null && !btAdapter.isEnabled()) {
			return btAdapter.enable();
		}
		return false;
	}
	
	public static boolean disableBluetooth() {
		BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
		if(btAdapter!=null && btAdapter.isEnabled()) {
			return btAdapter.disable();
		}
		return false;
	}
	
	public static boolean isBluetoothEnabled() {
		BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
		return (btAdapter!=null)? btAdapter.isEnabled() : false;
	}
	
	public static boolean startDiscovery() {
		BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
		return (btAdapter!=null)? btAdapter.startDiscovery() : false;
	}

	public static boolean cancelDiscovery() {
		BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
		return (btAdapter!=null)? btAdapter.cancelDiscovery() : false;
	}
	
	public static boolean isDiscovering() {
		BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
		return (btAdapter!=null)? btAdapter.isDiscovering() : false;
	}

	/**
	 * The address is checked first because getRemoteDevice throws IllegalArgumentException for a
	 * malformed address. A device that is already bonded or bonding is returned without pairing.
	 */
	public static BluetoothDevice connectDevice(final String address, final String pin) {
    	if (!BluetoothAdapter.checkBluetoothAddress(address)) {
    		Log.d(LOG_TAG, "Bluetooth address is invalid!");
    		return null;
    	}
    	BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
		BluetoothDevice device = btAdapter.getRemoteDevice(address);
		if(pairDevice(device, pin)) {
			return device;
		} else {
			return null;
		}
	}
	
	public static boolean pairDevice(final BluetoothDevice device, final String pin) {
        // Any state other than BOND_NONE counts as success, with no action taken.
        if (device.getBondState(  ) == android.bluetooth.BluetoothDevice.BOND_NONE) {
            try {
            	Log.d(LOG_TAG, "Try to bond");
            	// The && short-circuits, so createBond runs only after setPin reports true.
            	return setPinCode(device, pin) && bondDevice(device);
            } catch (Exception e) {
            	Log.e(LOG_TAG, "Pair failed!", e);
            	return false;
            }
        }
        return true;
    }
	
	public static boolean bondDevice(final BluetoothDevice device) {
		try {
			// getMethod finds only public methods; a missing one raises NoSuchMethodException,
			// which is caught below.
			Method m = BluetoothDevice.class.getMethod("createBond");
			return (Boolean)m.invoke(device);
		} catch (Exception e) {
			Log.e(LOG_TAG, "CreateBond failed!", e);
		}
		return false;
	}
	
	public static boolean unbondDevice(final BluetoothDevice device) {
		try {
			Method m = BluetoothDevice.class.getMethod("removeBond");
			return (Boolean)m.invoke(device);
		} catch (Exception e) {
			Log.e(LOG_TAG, "RemoveBond failed!", e);
		}
		return false;
	}

	public static boolean setPinCode(final BluetoothDevice device, final String pin) {
		try {
			//hiddenAPI
			Method m = BluetoothDevice.class.getMethod("setPin", byte[].class);
			// getBytes uses the platform default charset. A null pin throws here and ends in the
			// catch, returning false.
			return (Boolean)m.invoke(device, pin.getBytes());
		} catch (Exception e) {
			Log.e(LOG_TAG, "SetPin failed!", e);
		}
		return false;
	}
	
	public static boolean cancelBonding(final BluetoothDevice device) {
		try {
			Method m = BluetoothDevice.class.getMethod("cancelBondProcess");
			return (Boolean)m.invoke(device);
		} catch (Exception e) {
			Log.e(LOG_TAG, "CancelBondProcess failed!", e);
		}
		return false;
	}

	public static boolean cancelPairingInput(final BluetoothDevice device) {
		try {
			Method m = BluetoothDevice.class.getMethod("cancelPairingUserInput");
			return (Boolean)m.invoke(device);
		} catch (Exception e) {
			Log.e(LOG_TAG, "CancelPairingUserInput failed!", e);
		}
		return false;
	}
	
}
