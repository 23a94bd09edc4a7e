/*
 * A client wrapper around a bound remote pin pad interface. Most public methods forward their
 * arguments to one IPinPad call, pass the returned status code to ErrorHelper.throwForCode, and
 * return the response data. When a RemoteException is caught they return null, or -1 from
 * bindService. remoteService is assigned only in onBinderConnected, so every forwarding method
 * depends on that having run first. queryStatus relays listener events straight to a
 * StatusCallback, while runAsync posts each event to the main looper before calling a
 * ResultCallback.
 */
package com.dorroro.pinpad3;

import android.content.Context;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.dorroro.deviceerror.BaseDeviceException;
import com.dorroro.deviceerror.ErrorHelper;
import com.dorroro.deviceerror.ParameterException;
import com.dorroro.service.DeviceName;
import com.dorroro.service.DeviceResponse;
import com.dorroro.service.DeviceService;

import java.io.ByteArrayOutputStream;

@DeviceName(serviceName = "centerm_device_pinpad", deviceName = "DevicePinPadService")
public class DevicePinPadService extends DeviceService {

    /**
     * The single shared instance, created lazily by getInstance. It stays null if construction
     * failed, so the next getInstance call tries again.
     */
    private static DevicePinPadService instance;

    /**
     * These are the main key types loadMainKey accepts; it allows only the range 1 to 3 (TMK, TPK,
     * TAK).
     */
    public final static int MAINKEY_TYPE_TMK = 1;
    public final static int MAINKEY_TYPE_TPK = 2;
    public final static int MAINKEY_TYPE_TAK = 3;
    /**
     * Types 6 to 8 form the contiguous range loadSm4MainKey checks. Values 4 and 5 are not defined
     * here.
     */
    public final static int MAINKEY_TYPE_SM4_MAK = 6;// 国密mak,mac加密
    public final static int MAINKEY_TYPE_SM4_TDK = 7;// 国密tdk,磁条加密
    public final static int MAINKEY_TYPE_SM4_PIK = 8;// 国密pik,pin加密
    /**
     * Types 9 to 11 form the range loadPinKey checks before calling verifyMac.
     */
    public final static int MAINKEY_TYPE_AES_MAK = 9;
    public final static int MAINKEY_TYPE_AES_TDK = 10;
    public final static int MAINKEY_TYPE_AES_PIK = 11;


    public final static int MODE_DEFAULT = 0;
    public final static int MODE_1 = 1;
    public final static int MODE_2 = 2;
    public final static int MODE_3 = 3;


    /**
     * The remote interface, obtained in onBinderConnected. It is null before then, so any method
     * that dereferences it earlier throws NullPointerException.
     */
    private IPinPad remoteService;

    /**
     * The constructor is private, so instances come only from getInstance, which catches anything
     * the superclass constructor throws.
     */
    private DevicePinPadService(Context context) throws Exception {
        super(context);
    }

    /**
     * Returns the shared instance, building it with the given context on first use; contexts
     * passed on later calls are ignored. If the constructor throws, the stack trace is printed and
     * null is returned.
     */
    public static DevicePinPadService getInstance(Context context) {
        if (instance == null) {
            try {
                instance = new DevicePinPadService(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return instance;
    }

    /**
     * Selects the active key slot through selectKey. A RemoteException is only printed, so the
     * caller gets a normal return in that case.
     */
    public void setKeyIndex(int keyIndex) throws BaseDeviceException {
        try {
            ErrorHelper.throwForCode(remoteService.selectKey(keyIndex));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置超时时间
     *
     * @param timeout 超时时间
     */
    public void setTimeout(long timeout) throws BaseDeviceException {
        try {
            ErrorHelper.throwForCode(remoteService.setTimeout(timeout));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onBinderConnected(IBinder service) {
        // Wraps the binder as IPinPad; this is the only place remoteService is assigned.
        remoteService = PinPadStub.asInterface(service);
    }

    /**
     * Registers a listener through setKeyCallback with the command byte and relays its three
     * events to callback: onComplete becomes onDone, onError passes through unchanged, and
     * onMessage becomes onStatus. Unlike runAsync, nothing is posted to the main looper, so
     * callback runs on whichever thread invokes the stub.
     */
    public void queryStatus(byte command3n, final StatusCallback callback) {
        try {
            remoteService.setKeyCallback(command3n, new ProduceTestCallBackStub() {
                @Override
                public void onComplete() throws RemoteException {
                    callback.onDone();
                }

                @Override
                public void onError(int errorCode, String errorMessage) throws RemoteException {
                    callback.onError(errorCode, errorMessage);
                }

                @Override
                public void onMessage(String message) throws RemoteException {
                    callback.onStatus(message);
                }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    /**
     * A Handler bound to the main looper at construction. runAsync uses it so ResultCallback
     * methods run on the main thread, in the order the events were posted.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Starts PIN entry with keyboardConfig and returns immediately; results arrive later through
     * the listener. The mapping is: onPinEntered to onResult, onCancel to onComplete, onError to
     * onErrorMessage, and the stub's onResult key code to onErrorCode.
     */
    public void runAsync(KeyboardConfig keyboardConfig, final ResultCallback callback) {
        try {
            remoteService.startPinInput(keyboardConfig, new GetPinListenerStub() {
                @Override
                public void onPinEntered(final byte[] pinBlock) throws RemoteException {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A null pin block is replaced with an empty array, so onResult never
                            // receives null.
                            callback.onResult(pinBlock != null ? pinBlock : new byte[0]);
                        }
                    });
                }

                @Override
                public void onCancel() throws RemoteException {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onComplete();
                        }
                    });
                }

                @Override
                public void onError(final int err, final String msg) throws RemoteException {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onErrorMessage(err, msg);
                        }
                    });
                }

                @Override
                public void onResult(final int keyCode) throws RemoteException {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onErrorCode(keyCode);
                        }
                    });
                }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the device info bytes once the response code passes throwForCode, or null if the
     * remote call fails.
     */
    public byte[] getPinpadInfo() throws BaseDeviceException {
        try {
            DeviceResponse response = remoteService.getPinpadInfo();
            ErrorHelper.throwForCode(response.getCode());
            return response.getData();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void setConfig(PinPacket params) throws BaseDeviceException {
        try {
            ErrorHelper.throwForCode(remoteService.setPinParams(params));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends data unchanged through getEncryptedPin. transceiveCommand and transceiveWithType use
     * the same remote call after prefixing one byte.
     */
    @Deprecated
    public byte[] transceiveLegacy(byte[] data) throws BaseDeviceException {
        try {
            DeviceResponse response = remoteService.getEncryptedPin(data);
            ErrorHelper.throwForCode(response.getCode());
            return response.getData();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Concatenates cla, ins, data and le into one frame and sends it through decryptData, skipping
     * data or le when null. For example, cla 0x80, ins 0x20, data null and le {0x01, 0x02} produce
     * the frame 80 20 01 02.
     */
    public byte[] transceive(byte cla, byte ins, byte[] data, byte[] le) throws BaseDeviceException {
        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            outputStream.write(cla);
            outputStream.write(ins);
            if (data != null) {
                outputStream.write(data, 0, data.length);
            }
            if (le != null) {
                outputStream.write(le, 0, le.length);
            }
            byte[] bytes = outputStream.toByteArray();
            DeviceResponse response = remoteService.decryptData(bytes);
            ErrorHelper.throwForCode(response.getCode());
            return response.getData();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public byte[] transceiveCommand(int param, byte[] data) throws BaseDeviceException {
        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            // write(int) keeps only the low 8 bits, so param 0x1FF is sent as 0xFF.
            outputStream.write(param);
            // write(byte[]) declares IOException. A null data throws NullPointerException; either
            // one is caught below, printed, and turned into a null return.
            outputStream.write(data);
            byte[] bytes = outputStream.toByteArray();
            DeviceResponse response = remoteService.getEncryptedPin(bytes);
            ErrorHelper.throwForCode(response.getCode());
            return response.getData();
        } catch (BaseDeviceException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Calls transceive with class byte 0x80 and passes data in the le slot, so the frame is 0x80,
     * then ins, then data.
     */
    public byte[] transceiveSimple(byte ins, byte[] data) throws BaseDeviceException {
        return transceive((byte) 0x80, ins, null, data);
    }


    /**
     * Uses the same framing and error handling as transceiveCommand: one type byte followed by
     * data, sent through getEncryptedPin.
     */
    public byte[] transceiveWithType(int type, byte[] data) throws BaseDeviceException {
        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            outputStream.write(type);
            outputStream.write(data);
            byte[] bytes = outputStream.toByteArray();
            DeviceResponse response = remoteService.getEncryptedPin(bytes);
            ErrorHelper.throwForCode(response.getCode());
            return response.getData();
        } catch (BaseDeviceException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sends cmd through generateRandom. A RemoteException yields null without printing anything,
     * and the broad throws clause lets whatever throwForCode raises pass to the caller.
     */
    public byte[] transceiveRaw(byte[] cmd) throws Exception {
        try {
            DeviceResponse response = remoteService.generateRandom(cmd);
            ErrorHelper.throwForCode(response.getCode());
            return response.getData();
        } catch (RemoteException e) {
            return null;
        }
    }

    /**
     * loadKey, loadKeyPair and loadMainKeyBlock forward their arguments unchanged to
     * encryptWithKey, calculateMac and calculateMac3 respectively, and only check the returned
     * code.
     */
    public void loadKey(int keyIndex, byte[] key, byte[] param) throws BaseDeviceException {
        try {
            ErrorHelper.throwForCode(remoteService.encryptWithKey(keyIndex, key, param));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void loadKeyPair(byte keyIndex, byte keyIndex2, byte[] key, byte[] param) throws BaseDeviceException {
        try {
            ErrorHelper.throwForCode(remoteService.calculateMac(keyIndex, keyIndex2, key, param));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param mkeytype 主密钥类型，可选MAINKEY_TYPE_TMK，MAINKEY_TYPE_TPK，MAINKEY_TYPE_TAK
     * @param mkeyidx  主密钥索引
     * @param key      密钥数据
     * @param kcv      密钥校验值
     */

    public void loadMainKey(int mkeytype, int mkeyidx, int useridx, byte[] key, byte[] kcv) throws BaseDeviceException {
        // Only types 1 to 3 are accepted; anything else throws ParameterException before the
        // remote call is made.
        if (mkeytype < 1 || mkeytype > 3) {
            throw new ParameterException();
        }
        try {
            ErrorHelper.throwForCode(remoteService.encryptDataWithKey(mkeytype, mkeyidx, useridx, key, kcv));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void loadMainKeyBlock(byte mKeyIdx, byte tpkIdx, byte tmkIdx, byte[] mackey, byte[] pinkey) throws BaseDeviceException {
        try {
            ErrorHelper.throwForCode(remoteService.calculateMac3(mKeyIdx, tpkIdx, tmkIdx, mackey, pinkey));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param mkeytype 主密钥类型，SM4类型可选如下 MAINKEY_TYPE_SM4_MAK，MAINKEY_TYPE_SM4_TDK，MAINKEY_TYPE_SM4_PIK
     * @param mkeyidx  主密钥索引
     * @param key      密钥数据
     * @param kcv      密钥校验值
     */

    public void loadSm4MainKey(int mkeytype, int mkeyidx, byte[] key, byte[] kcv) throws BaseDeviceException {
        try {
            // Types 6 to 8 pass; any other type throws ParameterException before
            // calculateMacWithKey is called.
            if (mkeytype < MAINKEY_TYPE_SM4_MAK || mkeytype > MAINKEY_TYPE_SM4_PIK) {
                throw new ParameterException("SM4 MainKey type must be MAINKEY_TYPE_SM4_MAK,MAINKEY_TYPE_SM4_TDK or MAINKEY_TYPE_SM4_PIK");
            }
            ErrorHelper.throwForCode(remoteService.calculateMacWithKey(mkeytype, mkeyidx, key, kcv));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void loadPinKey(int mkeytype, int mkeyidx, int useridx, byte[] key, byte[] kcv) throws BaseDeviceException {
        // Only types 9 to 11, the AES constants, are accepted.
        if (mkeytype < MAINKEY_TYPE_AES_MAK || mkeytype > MAINKEY_TYPE_AES_PIK) {
            throw new ParameterException("SM4 MainKey type must be MAINKEY_TYPE_SM4_MAK,MAINKEY_TYPE_SM4_TDK or MAINKEY_TYPE_SM4_PIK");
        }
        try {
            ErrorHelper.throwForCode(remoteService.verifyMac(mkeytype, mkeyidx, useridx, key, kcv));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * The result of cancelPinEntry is not checked; a RemoteException is handled only by printing
     * it.
     */
    public void cancel() {
        try {
            remoteService.cancelPinEntry();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void reset() {
        try {
            remoteService.resetPinpad();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads a timestamp from getTimestamp and returns non-negative values as they are.
     */
    public long bindService() throws BaseDeviceException {
        try {
            long timestamp = remoteService.getTimestamp();
            // A negative timestamp is treated as an error code and narrowed to int, so -3 reaches
            // throwForCode as -3. -1 is also the value returned when the remote call fails.
            if (timestamp < 0) {
                ErrorHelper.throwForCode((int) timestamp);
            }
            return timestamp;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Passes the key index, key and pin block to verifyPin and checks its status code.
     */
    public void writeKeyData(int pinKeyIdx, byte[] keyTmp, byte[] pinBlock) throws BaseDeviceException {
        try {
            ErrorHelper.throwForCode(remoteService.verifyPin(pinKeyIdx, keyTmp, pinBlock));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches key version data through getKeyVersion and casts the parcelable to KeyVersionInfo; a
     * parcelable of another type would throw ClassCastException.
     */
    public KeyVersionInfo startDeviceService() throws BaseDeviceException {
        try {
            DeviceResponse response = remoteService.getKeyVersion();
            ErrorHelper.throwForCode(response.getCode());
            return (KeyVersionInfo) response.getParcelable();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * transmitPacket, transmitRequest, transmitCommand and transmit share one pattern. Each calls
     * readPinBlock, readKeyBlock, readTrack or readCardData respectively, checks the code, and
     * returns the data, or null on RemoteException.
     */
    public byte[] transmitPacket(KeyRequest params) throws BaseDeviceException {
        try {
            DeviceResponse response = remoteService.readPinBlock(params);
            ErrorHelper.throwForCode(response.getCode());
            return response.getData();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public byte[] transmitRequest(KeyParams params) throws BaseDeviceException {
        try {
            DeviceResponse response = remoteService.readKeyBlock(params);
            ErrorHelper.throwForCode(response.getCode());
            return response.getData();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }


    public byte[] transmitCommand(CardParams params) throws BaseDeviceException {
        try {
            DeviceResponse response = remoteService.readTrack(params);
            ErrorHelper.throwForCode(response.getCode());
            return response.getData();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public byte[] transmit(byte[] data) throws BaseDeviceException {
        try {
            DeviceResponse response = remoteService.readCardData(data);
            ErrorHelper.throwForCode(response.getCode());
            return response.getData();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

}
