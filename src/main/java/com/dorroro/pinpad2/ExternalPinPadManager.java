/*
 * Forwards pin pad operations from one shared instance to a service interface obtained from a
 * binder. getInstance creates that instance lazily, and the service field is set only in
 * onBinderConnected, so every operation depends on that callback having run first. Each public
 * method makes one service call inside a try block. Most void methods print and swallow failures,
 * methods returning arrays or PinPadInfo return null, and loadMasterKey, updateMasterKey and
 * updateWorkingKey rethrow as RuntimeException. readPinPadInfo is the one method that reshapes a
 * reply, slicing a 50-byte block into a PinPadInfo.
 */
package com.dorroro.pinpad2;

import android.content.Context;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.dorroro.service.DeviceName;
import com.dorroro.service.DeviceService;

/**
 * The class adds no logic of its own beyond readPinPadInfo. Callers must pick the failure check
 * that matches each method: a null return, a caught RuntimeException, or nothing at all for the
 * swallowing void methods.
 */
@DeviceName(serviceName = "centerm_device_externalpinpad_service", deviceName = "DeviceExternalPinPadService")
public class ExternalPinPadManager extends DeviceService {
    public static final String TAG = "ExternalPinPadManager";
    /**
     * Stays null if the constructor threw, and getInstance then returns null.
     */
    private static ExternalPinPadManager instance;
    /**
     * Null until onBinderConnected runs. A call made earlier throws NullPointerException inside
     * the method's try, so it takes that method's usual failure path: silently nothing, null, or a
     * RuntimeException.
     */
    private IPinPadService service;
    private Handler handler = new Handler(Looper.getMainLooper());


    /**
     * Private so that instances come only from getInstance. The superclass constructor may throw a
     * checked Exception, which getInstance absorbs.
     */
    private ExternalPinPadManager(Context context) throws Exception {
        super(context);
    }

    /**
     * On the first successful call the given context builds the instance, and later calls ignore
     * their context argument. If construction fails, the stack trace is printed, null is returned,
     * and the next call tries again.
     */
    public static ExternalPinPadManager getInstance(Context context) {
        if (instance == null) {
            try {
                instance = new ExternalPinPadManager(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return instance;
    }

    /**
     * Calls reset on the service. Any failure, including a call made before binding, is only
     * printed, so the caller cannot tell whether the reset happened.
     */
    public void initNames() {
        try {
            service.reset();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setKeyIndex(byte keyIndex) {
        try {
            service.setKeyIndex(keyIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes all six arguments unchanged to loadKey. Unlike most wrappers here, a failure is
     * rethrown wrapped in RuntimeException, so a failed load reaches the caller instead of being
     * hidden.
     */
    public void loadMasterKey(byte b, byte b2, byte b3, byte[] data, byte[] data2, byte[] data3) {
        try {
            service.loadKey(b, b2, b3, data, data2, data3);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Forwards to sendAsyncCommand, and failures are swallowed. A caller that needs confirmation
     * has no return value or exception to check.
     */
    public void loadWorkingKey(byte b, byte b2, byte[] data) {
        try {
            service.sendAsyncCommand(b, b2, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void setPinParam(byte index, byte[] param) {
        try {
            service.sendData(index, param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setKeyData(byte[] key) {
        try {
            service.write(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Deprecated
    public void loadKeyEncrypted(byte[] key, byte[] keyData, byte encryptionType) {
        try {
            service.loadData(key, keyData, encryptionType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null result means the call failed or the service itself returned null, and this method
     * cannot tell those two cases apart.
     */
    public byte[] encryptBlock(byte b, byte b2, byte b3, byte b4, byte b5, byte b6, byte b7, byte b8, byte[] data) {
        try {
            return service.calculateMac(b, b2, b3, b4, b5, b6, b7, b8, data);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public byte[] calculateMac(byte b, byte b2, byte b3, byte b4, byte[] data) {
        try {
            return service.exchange(b, b2, b3, b4, data);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public byte[] encryptPin(byte b, byte b2, byte b3, byte[] data, byte[] data2) {
        try {
            return service.encryptData(b, b2, b3, data, data2);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * All nine arguments, including the lengths and the pinAutoSwtich flag, go to generatePinBlock
     * as given. No lengths are checked against the arrays here.
     */
    @Deprecated
    public byte[] getPinBlockLegacy(byte encryType, byte pinFormat, int pinKeyLen, int pinDataLen, byte[] pinData, int customKeyLen, byte[] customKey, byte[] expData, int pinAutoSwtich) {
        try {
            return service.generatePinBlock(encryType, pinFormat, pinKeyLen, pinDataLen, pinData, customKeyLen, customKey, expData, pinAutoSwtich);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Deprecated
    public byte[] getPinBlockLegacyShort(byte b, byte b2, int i, int i2, byte[] data, byte[] data2, byte[] data3, int i3) {
        try {
            return service.calculateMacData(b, b2, i, i2, data, data2, data3, i3);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public byte[] decryptData(byte b, byte b2, byte[] data, byte[] data2) {
        try {
            return service.decryptData(b, b2, data, data2);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The eleven arguments pass straight through to processPinBlock. Any failure becomes a null
     * return.
     */
    public byte[] pinBlockTransaction(byte processType, byte ptLen, byte[] pt, byte[] ptExpData, byte otLen, byte[] ot, byte[] otExpData, byte pciCmd, byte[] nPinFormat, byte[] nPinAreaData, byte[] pAreaData) {
        try {
            return this.service.processPinBlock(processType, ptLen, pt, ptExpData, otLen, ot, otExpData, pciCmd, nPinFormat, nPinAreaData, pAreaData);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    public byte[] calculateMacData(byte index, byte keyType, byte[] macData, byte[] initVector, byte[] checkValue) {
        try {
            return service.verifyData(index, keyType, macData, initVector, checkValue);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Deprecated
    public byte[] getPinLegacy(byte mode, int nLen, int nTimes, byte[] pTextData, byte[] outExpData, int flag) {
        try {
            return service.encryptPin(mode, nLen, nTimes, pTextData, outExpData, flag);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public byte[] encryptKeyBlock(byte keyIndex, byte[] data, byte[] expData) {
        try {
            return service.encryptKeyBlock(keyIndex, data, expData);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public byte[] xorEncrypt(byte[] data, byte[] data2) {
        try {
            return service.xorData(data, data2);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public byte[] encryptWithKeyData(byte[] data, byte[] data2, byte b, byte[] data3, byte[] data4) {
        try {
            return service.authenticate(data, data2, b, data3, data4);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The four flags and two arrays go to configure unchanged. Failures are only printed.
     */
    public void setPinOptions(boolean isPinConfirm, boolean isPinCancelable, boolean isPinBypassable, boolean isPinFinishable, byte[] defaultPin, byte[] expiryDateString) {
        try {
            service.configure(isPinConfirm, isPinCancelable, isPinBypassable, isPinFinishable, defaultPin, expiryDateString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Results of the entry arrive through pinPadInputPinCallback, not a return value. If the
     * transact call itself fails, the failure is printed and the callback may never be invoked.
     */
    public void startPinEntry(CardConfig cardConfig, PinPadInputPinCallback pinPadInputPinCallback) {
        try {
            service.transact(cardConfig, pinPadInputPinCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This is the one place service is assigned. A later reconnection replaces the previous
     * interface with the new one.
     */
    @Override
    protected void onBinderConnected(IBinder binder) {
        service = PinPadStub.asInterface(binder);
        Log.d("ExternalPinPadManager", "外置密码键盘服务启动: " + service);
    }

    /**
     * Calls startDeviceService on the existing service field, so it does anything only after
     * onBinderConnected has run. Before that the NullPointerException is printed and swallowed.
     */
    public void bindService() {
        try {
            service.startDeviceService();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the same pair of arguments as startPinEntry but forwards them to transactAsync.
     */
    public void stopPinEntry(CardConfig cardConfig, PinPadInputPinCallback pinPadInputPinCallback) {
        try {
            service.transactAsync(cardConfig, pinPadInputPinCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Deprecated
    public void loadSecureKey(byte[] key) {
        try {
            service.writeBuffer(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Deprecated
    public byte[] getPinBlockAltShort(byte b, byte b2, int i, int i2, byte[] data, byte[] data2, byte[] data3, int i3) {
        try {
            return service.verifyMac(b, b2, i, i2, data, data2, data3, i3);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Deprecated
    public byte[] getPinBlockAlt(byte b, byte b2, int i, int i2, byte[] data, int i3, byte[] data2, byte[] data3, int i4) {
        try {
            return service.generateMac(b, b2, i, i2, data, i3, data2, data3, i4);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public byte[] verifyMac(byte b, byte b2, byte[] data, byte[] data2) {
        try {
            return service.checkStatus(b, b2, data, data2);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Deprecated
    public byte[] getPinAlt(byte b, int i, int i2, byte[] data, byte[] data2, int i3) {
        try {
            return service.decryptPin(b, i, i2, data, data2, i3);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Forwards to loadMasterKey on the service and, like the other key-loading wrappers that
     * rethrow, turns any failure into a RuntimeException.
     */
    public void updateMasterKey(byte keyType, byte keyIndex, byte keyUsage, byte[] keyData, byte[] keyCheck, byte[] expData) {
        try {
            service.loadMasterKey(keyType, keyIndex, keyUsage, keyData, keyCheck, expData);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * A failed or unbound call throws an unchecked exception instead of returning a status.
     */
    public byte updateWorkingKey(byte keyIndex, byte[] keyData, byte[] checkValue) {
        try {
            return service.updateWorkingKey(keyIndex, keyData, checkValue);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }

    }

    /**
     * Failures are printed and swallowed.
     */
    public void sendKeyCommand(byte b, byte b2, byte[] data) {
        try {
            service.sendKeyCommand(b, b2, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Failures, including the case where nothing is bound yet, are printed and swallowed.
     */
    public void cancel() {
        try {
            service.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the same argument shape as loadMasterKey but calls updatePinKey. Unlike loadMasterKey,
     * it swallows failures.
     */
    public void writeMasterKey(byte b, byte b2, byte b3, byte[] data, byte[] data2, byte[] data3) {
        try {
            service.updatePinKey(b, b2, b3, data, data2, data3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public byte[] getPinBlockAltFull(byte b, byte b2, byte[] data) {
        try {
            return service.readData(b, b2, data);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public byte[] encryptBlockWithKey(byte b, byte b2, byte[] data, byte[] data2) {
        try {
            return service.decrypt(b, b2, data, data2);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Logs at error level before the call, then returns whatever the service's getVersion yields,
     * or null on failure.
     */
    public byte[] generateRandom() {
        try {
            Log.e(TAG, "获取随机数");
            return service.getVersion();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Deprecated
    public void loadWorkingKeyLegacy(byte b, byte b2, byte[] data) {
        try {
            service.sendCommand(b, b2, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads one raw block from the service and returns a PinPadInfo only for a reply of exactly 50
     * bytes. A null or other-length reply, or any exception, yields null.
     */
    public PinPadInfo readPinPadInfo() {
        try {
            PinPadInfo pinPadInfo = new PinPadInfo();
            byte[] keyBlock = service.readKeyBlock();
            if (keyBlock != null) {
                // The slices cover the whole 50 bytes with no gaps: header 0–7, key data 8–23, MAC
                // key 24–31, check value 32–39, key length 40–41, serial number 42–49. For
                // example, 42 + 8 = 50 ends the last slice exactly at the block end.
                if (keyBlock.length == 50) {
                    byte[] header = new byte[8];
                    System.arraycopy(keyBlock, 0, header, 0, header.length);
                    pinPadInfo.setHeader(header);
                    // Each slice is copied into a new array, so the returned PinPadInfo shares no
                    // storage with keyBlock.
                    byte[] keyData = new byte[16];
                    System.arraycopy(keyBlock, 8, keyData, 0, keyData.length);
                    pinPadInfo.setKeyData(keyData);
                    byte[] macKey = new byte[8];
                    System.arraycopy(keyBlock, 24, macKey, 0, macKey.length);
                    pinPadInfo.setMacKey(macKey);
                    byte[] checkValue = new byte[8];
                    System.arraycopy(keyBlock, 32, checkValue, 0, checkValue.length);
                    pinPadInfo.setCheckValue(checkValue);
                    byte[] keyLength = new byte[2];
                    System.arraycopy(keyBlock, 40, keyLength, 0, keyLength.length);
                    pinPadInfo.setKeyLength(keyLength);
                    byte[] serialNumber = new byte[8];
                    System.arraycopy(keyBlock, 42, serialNumber, 0, serialNumber.length);
                    pinPadInfo.setSerialNumber(serialNumber);
                    return pinPadInfo;
                }
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Calls powerOff on the service, and failures are only printed.
     */
    public void disableDevice() {
        try {
            service.powerOff();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public byte[] getDeviceInfo() {
        try {
            return service.getStatus();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the service's check value bytes, or null on failure.
     */
    public byte[] getCheckValueInfo() {
        try {
            return service.getCheckValue();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
