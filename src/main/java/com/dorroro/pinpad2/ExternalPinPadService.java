/*
 * Wraps a bound pin pad service behind a single shared instance: the constructor passes its
 * context to the superclass, and once onBinderConnected receives an IBinder,
 * PinPadStub.asInterface turns it into the IPinPadService kept in remote. Each public method calls
 * one remote method with the arguments it was given and catches every exception, printing its
 * stack trace, so callers never see RemoteException or any other failure. On failure, void methods
 * just return, byte-array methods return null and checkStatus returns 3. Until the binder
 * connects, remote is null, so any earlier call fails in that same quiet way. readKeyBlock is the
 * one method that reshapes the reply, slicing a 50-byte block into a PinPadInfo.
 */
package com.dorroro.pinpad2;

import android.content.Context;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.dorroro.service.DeviceName;
import com.dorroro.service.DeviceService;

@DeviceName(
        serviceName = "centerm_device_externalpinpad_service",
        deviceName = "DeviceExternalPinPadService"
)
public class ExternalPinPadService extends DeviceService {

    /**
     * Shared by every getInstance caller, and null until a constructor call succeeds.
     */
    private static ExternalPinPadService instance;
    /**
     * Set only in onBinderConnected, so it is null before then; calls made earlier throw
     * NullPointerException inside their try block and end in the catch.
     */
    private IPinPadService remote;
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Private, so getInstance is the only way to create an instance; the declared Exception is
     * caught there.
     */
    private ExternalPinPadService(Context context) throws Exception {
        super(context);
    }

    /**
     * Creates the instance on the first call and ignores context on every later call. If the
     * constructor throws, the trace is printed, instance stays null and null is returned, and the
     * next call tries again.
     */
    public static ExternalPinPadService getInstance(Context context) {
        if (instance == null) {
            try {
                instance = new ExternalPinPadService(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return instance;
    }

    /**
     * Sends the remote reset(); because the failure is only printed, a caller cannot tell whether
     * the reset took place.
     */
    public void initNames() {
        try {
            remote.reset();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setKeyIndex(byte index) {
        try {
            remote.setKeyIndex(index);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadKey(byte keyType, byte keyUsage, byte algorithm, byte[] keyCheck, byte[] key, byte[] modeKey) {
        try {
            remote.loadKey(keyType, keyUsage, algorithm, keyCheck, key, modeKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Goes to the remote sendAsyncCommand, not to sendCommand; sendLegacyCommand is the path to
     * the remote sendCommand.
     */
    public void sendCommand(byte cmd, byte par, byte[] pData) {
        try {
            remote.sendAsyncCommand(cmd, par, pData);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void sendData(byte status, byte[] abData) {
        try {
            remote.sendData(status, abData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the service binder; asInterface wraps it so every wrapper method can reach the
     * remote, and until this runs each of them fails quietly.
     */
    @Override
    protected void onBinderConnected(IBinder binder) {
        remote = PinPadStub.asInterface(binder);
    }

    /**
     * Returns nothing, so any outcome reaches the caller only through callback, which is handed
     * across to the remote as given.
     */
    public void transact(CardConfig config, PinPadInputPinCallback callback) {
        try {
            remote.transact(config, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void configure(boolean isPinConfirm, boolean isPinCancelable
            , boolean isPinBypassable, boolean isPinFinishable
            , byte[] defaultPin, byte[] expiryDateString) {
        try {
            remote.configure(isPinConfirm, isPinCancelable, isPinBypassable, isPinFinishable, defaultPin, expiryDateString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void write(byte[] dataKeyBlock) {
        try {
            remote.write(dataKeyBlock);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadData(byte[] transactionData, byte[] outData, byte timeout) {
        try {
            remote.loadData(transactionData, outData, timeout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the remote's bytes, or null if the call throws or remote is not set yet; the remote
     * may also return null itself, so a null result alone does not tell these cases apart, and the
     * same holds for every byte-array method here.
     */
    public byte[] calculateMac(byte par0, byte par1, byte par2, byte par3, byte par4, byte par5, byte par6, byte processTag, byte[] pData) {
        try {
            return remote.calculateMac(par0, par1, par2, par3, par4, par5, par6, processTag, pData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public byte[] exchange(byte par0, byte par1, byte par2, byte par3, byte[] pData) {
        try {
            return remote.exchange(par0, par1, par2, par3, pData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public byte[] encryptData(byte m, byte n, byte x, byte[] data, byte[] expData) {
        try {
            return remote.encryptData(m, n, x, data, expData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public byte[] decryptData(byte m, byte n, byte[] data, byte[] expData) {
        try {
            return remote.decryptData(m, n, data, expData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public byte[] processPinBlock(byte processType, byte ptLen, byte[] pt, byte[] ptExpData,
                                  byte otLen, byte[] ot, byte[] otExpData,
                                  byte pciCmd, byte[] nPinFormat, byte[] nPinAreaData, byte[] pAreaData) {
        try {
            return remote.processPinBlock(processType, ptLen, pt, ptExpData,
                    otLen, ot, otExpData,
                    pciCmd, nPinFormat, nPinAreaData, pAreaData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public byte[] calculateMacData(byte par0, byte par1, int par2, int par3, byte[] data, byte[] expData, byte[] seed, int feedBack) {
        try {
            return remote.calculateMacData(par0, par1, par2, par3, data, expData, seed, feedBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public byte[] generatePinBlock(byte encryType, byte pinFormat, int pinKeyLen, int pinDataLen, byte[] pinData,
                                   int customKeyLen, byte[] customKey, byte[] expData, int pinAutoSwtich) {
        try {
            return remote.generatePinBlock(encryType, pinFormat, pinKeyLen, pinDataLen, pinData,
                    customKeyLen, customKey, expData, pinAutoSwtich);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public byte[] verifyData(byte par0, byte par1, byte[] data, byte[] par3, byte[] par4) {
        try {
            return remote.verifyData(par0, par1, data, par3, par4);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;


    }

    public byte[] xorData(byte[] srcData, byte[] dstData) {
        try {
            return remote.xorData(srcData, dstData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public byte[] authenticate(byte[] par0, byte[] par1, byte par2, byte[] par3, byte[] par4) {
        try {
            return remote.authenticate(par0, par1, par2, par3, par4);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    public byte[] encryptPin(byte mode, int nLen, int nTimes, byte[] pTextData,
                             byte[] par3, int flag) {
        try {
            return remote.encryptPin(mode, nLen, nTimes, pTextData, par3, flag);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    public byte[] signData(byte mode, byte[] keyData, byte[] pData) {
        try {
            return remote.signData(mode, keyData, pData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    public void loadMasterKey(byte key_type, byte key_index, byte key_Usage, byte[] key_data, byte[] key_check, byte[] expData) {
        try {
            remote.loadMasterKey(key_type, key_index, key_Usage, key_data, key_check, expData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateKey(byte keyMode, byte keyUsage, byte[] inData) {
        try {
            remote.updateKey(keyMode, keyUsage, inData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the same config and callback as transact but reaches the remote transactAsync; it also
     * returns nothing.
     */
    public void transactAsync(CardConfig config, PinPadInputPinCallback callback) {
        try {
            remote.transactAsync(config, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public byte[] encrypt(byte par0, byte par1, byte[] data, byte[] par3) {
        try {
            return remote.encrypt(par0, par1, data, par3);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public byte[] verifyMac(byte par0, byte par1, int par2, int par3, byte[] data, byte[] par4, byte[] par5, int flag) {
        try {
            return remote.verifyMac(par0, par1, par2, par3, data, par4, par5, flag);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    public byte[] generateMac(byte index0, byte masterKeyIndex, int par2, int par3, byte[] data, int par4, byte[] par5, byte[] par6, int flag) {
        try {
            return remote.generateMac(index0, masterKeyIndex, par2, par3, data, par4, par5, par6, flag);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;


    }

    public byte[] decryptPin(byte type, int nTimes, int nLen, byte[] pExpKeyData, byte[] par4, int flag) {
        try {
            return remote.decryptPin(type, nTimes, nLen, pExpKeyData, par4, flag);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;


    }

    public void writeBuffer(byte[] pAbufer) {
        try {
            remote.writeBuffer(pAbufer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 3 when the call throws or remote is null, so a real status byte of 3 from the
     * service looks the same as a failure.
     */
    public byte checkStatus(byte length, byte[] par1, byte[] IcCardInfo) {
        try {
            return remote.checkStatus(length, par1, IcCardInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 3;

    }

    /**
     * Sends cancel() to the remote; it binds nothing, since remote is only ever set in
     * onBinderConnected.
     */
    public void bindService() {
        try {
            remote.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void updatePinKey(byte key_type, byte key_right, byte key_index, byte[] key_data, byte[] key_check, byte[] par5) {
        try {
            remote.updatePinKey(key_type, key_right, key_index, key_data, key_check, par5);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends disconnect() to the remote; remote itself stays set afterwards, so later calls still
     * go through the same interface.
     */
    public void startDeviceService() {
        try {
            remote.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public byte[] readData(byte nTimes, byte par1, byte[] par2) {
        try {
            return remote.readData(nTimes, par1, par2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    public byte[] decrypt(byte par0, byte par1, byte[] data, byte[] par3) {
        try {
            return remote.decrypt(par0, par1, data, par3);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the raw version bytes with no decoding here.
     */
    public byte[] getVersion() {
        try {
            return remote.getVersion();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The only wrapper that reaches the remote sendCommand; the non-deprecated sendCommand goes to
     * sendAsyncCommand instead.
     */
    @Deprecated
    public void sendLegacyCommand(byte cmd, byte par, byte[] pData) {
        try {
            remote.sendCommand(cmd, par, pData);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Returns null in three cases: the remote returns null, the block is not exactly 50 bytes
     * long, or the call throws, which includes remote still being null.
     */
    public PinPadInfo readKeyBlock() {
        PinPadInfo padInfo = null;
        try {
            // Created before the remote call and dropped whenever null is returned.
            padInfo = new PinPadInfo();
            byte[] abPinPadKeyBlock = remote.readKeyBlock();
            if (abPinPadKeyBlock == null) {
                return null;
            }
            // The block is 50 bytes long and split into six fixed-size fields
            if (abPinPadKeyBlock.length == 50) {
                // The fields follow each other with no gaps: header at bytes 0–7, key data 8–23,
                // MAC key 24–31, check value 32–39, key length 40–41 and serial number 42–49, so
                // 8+16+8+8+2+8 gives exactly 50.
                byte[] abHeader = new byte[8];
                System.arraycopy(abPinPadKeyBlock, 0, abHeader, 0, 8);
                padInfo.setHeader(abHeader);

                byte[] abKeyData = new byte[16];
                System.arraycopy(abPinPadKeyBlock, 8, abKeyData, 0, 16);
                padInfo.setKeyData(abKeyData);

                byte[] abMacKey = new byte[8];
                System.arraycopy(abPinPadKeyBlock, 24, abMacKey, 0, 8);
                padInfo.setMacKey(abMacKey);
                byte[] abKeyCheck = new byte[8];
                System.arraycopy(abPinPadKeyBlock, 32, abKeyCheck, 0, 8);
                padInfo.setCheckValue(abKeyCheck);
                // The key length is kept as its two raw bytes; no byte order is applied to it
                // here.
                byte[] abKeyLength = new byte[2];
                System.arraycopy(abPinPadKeyBlock, 40, abKeyLength, 0, 2);
                padInfo.setKeyLength(abKeyLength);

                byte[] abSerialNo = new byte[8];
                System.arraycopy(abPinPadKeyBlock, 42, abSerialNo, 0, 8);
                padInfo.setSerialNumber(abSerialNo);
            } else {
                // A block of any other length, for example 48 bytes, gives null rather than a
                // partly filled PinPadInfo.
                padInfo = null;
            }
            return padInfo;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void powerOff() {
        try {
            remote.powerOff();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public byte[] getStatus() {
        try {
            return remote.getStatus();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public byte[] getCheckValue() {
        try {
            return remote.getCheckValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
