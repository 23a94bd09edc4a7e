package com.dorroro.command;

import android.util.Log;

import com.landicorp.pinpad.BooleanWraper;
import com.landicorp.pinpad.DesMode;
import com.landicorp.pinpad.IntWraper;
import com.landicorp.pinpad.KapId;
import com.landicorp.pinpad.KapInfo;
import com.landicorp.pinpad.KeyCfg;
import com.landicorp.pinpad.KeyHandle;
import com.landicorp.pinpad.KeyInfo;
import com.landicorp.pinpad.MacMode;
import com.landicorp.pinpad.PinEntryCfg;
import com.landicorp.pinpad.PinEntryEvent;
import com.landicorp.pinpad.PinEntryEventListener;
import com.landicorp.pinpad.PinpadCfg;
import com.landicorp.pinpad.PinpadDevice;
import com.landicorp.pinpad.PinpadInfo;
import com.dorroro.bridge.ByteUtils2;

import java.util.Arrays;

public class PinpadManager
{

    private final String deviceName;
    private boolean ippMode;

    int keyVersion = 0;


    public final static int BUFFER_SIZE = 256;
    public final static int MAX_BUFFER = 256;

    private Callback2 callback = null;
    private boolean busy = false;
    private byte[] pinMaskBytes = new byte[]{0, 6};
    int kapIndex;
    private int pinTimeout = 60;

    PinpadDevice device;
    private int lastError;

    public final static int KEY_CANCEL = 27;
    public final static int KEY_ENTER = 13;
    public final static int KEY_UNKNOWN = 101;
    public final static int KEY_ESC = 27;
    public final static int KEY_SPACE = 32;


    public final static int USAGE_PIN = 0;
    public final static int USAGE_MAC = 1;
    public final static int USAGE_DATA = 2;
    public final static int USAGE_DUKPT = 3;

    public static final int STATUS_RUNNING = 1;
    public static final int STATUS_DONE = 2;


    public static final int STATUS_IDLE = 0;
    public static final int STATUS_ACTIVE = 1;

    public final static int MODE_PLAIN = 0;
    public final static int MODE_ENCRYPT = 1;
    public final static int MODE_MAC = 2;
    public final static int MODE_DECRYPT = 3;

    public final static int KEY_TYPE_EXTRA = 3;


    public final static int MAC_SIZE = 4;
    public final static int MAC_LENGTH = 4;
    public final static int FLAG_NONE = 0;
    public final static int FLAG_DEFAULT = 1;

    public final static int MAC_SUBMODE_DEFAULT = 0;
    public final static int MAC_SUBMODE_ALTERNATE = 16;

    public final static int FLAG_ON = 1;

    public final static int FLAG_OFF = 0;
    public final static int NO_VALUE = -1;



    public final static int PIN_ECHO_STARS = 1;



    public final static int TIMEOUT_SHORT = 100;
    public final static int TIMEOUT_MEDIUM = 108;
    public final static int TIMEOUT_LONG = 116;


    public PinpadManager(int kapIndex, String deviceName)
    {
        this.deviceName = deviceName;
        this.kapIndex = kapIndex;
        this.ippMode = deviceName.equals("IPP");
    }

    private void dispatchPinEvent(int status, int pinDigitCount, byte[] data, int keyCode)
    {
        this.busy = status != 0 && status != STATUS_DONE;
        Callback2 callback = this.callback;
        if (callback == null) return;
        synchronized (callback)
        {
            switch (status)
            {

                case 0:
                {
                    boolean empty = data == null || data.length == 0;
                    callback.onData(remapSpecialChars(data), empty);
                    break;
                }
                case STATUS_RUNNING:
                {
                    int key;
                    switch (keyCode)
                    {
                        case KEY_CANCEL:
                            key = KEY_CANCEL;
                            break;
                        case KEY_UNKNOWN:
                            key = KEY_UNKNOWN;
                            break;
                        case KEY_ENTER:
                            key = KEY_ENTER;
                            break;
                        default:
                            key = keyCode;
                    }
                    callback.onProgress(pinDigitCount, key);
                    break;
                }
                case STATUS_DONE:
                {
                    callback.onStep(lastError);
                    break;
                }
                case 3:
                    callback.onStart();
                    break;
            }
        }

    }


    private void startPinEntry(boolean withPan, int index, byte[] pan)
    {
        if (device == null)
        {
            setLastError(ERR_INVALID_KEY_HANDLE);
            dispatchPinEvent(STATUS_DONE, 0, null, 0);
            return;
        }
        int r;
        PinEntryCfg cfg;
        if (withPan)
        {
            cfg = new PinEntryCfg((byte) 0, keyHandle(index),   pan, pinMaskBytes,
                    (byte) 0, (byte) 0, pinTimeout, 300, ippMode?0xf:0);
        }
        else
        {
            cfg = new PinEntryCfg((byte) 0x3, null,  null, pinMaskBytes);
            cfg.mTimeoutBetweenPinKeys = pinTimeout;
            cfg.mReactionMode = ippMode ? 15 : 0;
        }
        busy = true;

        r = device.startPinEntry(new PinEntryEventListener()
        {
            @Override
            public int a(PinEntryEvent event)
            {
                switch(event.mState)
                {
                    case 0:
                    {
                        setLastError(SUCCESS);
                        dispatchPinEvent(STATUS_RUNNING, event.mPinNumInputed, null, event.mKeyCode);
                        return 0;
                    }
                    case 1:
                    {
                        setLastError(SUCCESS);
                        dispatchPinEvent(0, event.mPinNumInputed, event.mPinBlock, event.mKeyCode);
                        return 0;
                    }
                    case 4:
                    {
                        setLastError(SUCCESS);
                        dispatchPinEvent(3, 0, null, event.mKeyCode);
                        return 0;
                    }
                    case 5:
                    {
                        setLastError(SUCCESS);
                        dispatchPinEvent(0, event.mPinNumInputed, null, event.mKeyCode);
                        return 0;
                    }
                    case 3:
                    {
                        setLastError(ERR_PIN_TIMEOUT);
                        dispatchPinEvent(STATUS_DONE, 0, null, event.mKeyCode);
                        return 0;
                    }
                    case 7:
                    {
                        setLastError(ERR_PIN_COMM);
                        dispatchPinEvent(STATUS_DONE, 0, null, event.mKeyCode);
                        return 0;
                    }
                    case -1:
                    case 2:
                    {
                        setLastError(ERR_PIN_UNKNOWN);
                        dispatchPinEvent(STATUS_DONE, 0, null, event.mKeyCode);
                        return 0;
                    }
                    default:
                        break;
                }
                return 0;

            }
        }, cfg);
        if (r != SUCCESS)
        {
            setLastError(r);
            dispatchPinEvent(STATUS_DONE, 0, null, 0);
        }
    }


    public static final int ERR_DEVICE_NOT_FOUND = 32;
    public static final int ERR_INVALID_PARAM = 33;
    public static final int ERR_NO_SPACE = 34;
    public static final int ERR_TIMEOUT = 35;
    public static final int ERR_COMM = 36;
    public static final int ERR_UNSUPPORTED = 37;
    public static final int ERR_BUSY = 38;
    public static final int ERR_NO_KEY = 39;
    public static final int ERR_SENSITIVE_AUTH = 41;
    public static final int ERR_USER_CANCEL_INPUT = 42;
    public static final int ERR_NO_PIN = 43;
    public static final int ERR_DUKPT_COUNTER_OVERFLOW = 44;
    public static final int ERR_CANNOT_REOPEN = 45;
    public static final int ERR_BAD_STATE = 46;
    public static final int ERR_KEY_USAGE_EXCEEDED = 47;

    public static final int ERR_KEY_USAGE_INVALID = 48;
    public static final int ERR_INVALID_KEY_HANDLE = 49;
    public static final int ERR_KEY_AREA_NOT_FOUND = 50;
    public static final int ERR_KEY_AREA_EXISTS = 51;
    public static final int ERR_KEY_USAGE_MISMATCH = 52;
    public static final int ERR_KEY_AREA_MISMATCH = 54;
    public static final int ERR_NO_PINPAD_PERMISSION = 62;
    public static final int ERR_NO_KEY_AREA_PERMISSION = 63;
    public static final int ERR_KEY_AREA_INCOMPATIBLE = 64;
    public static final int ERR_PIN_CALL_TOO_FREQUENT = 72;
    public static final int ERR_DUKPT_NOT_INIT = 73;
    public static final int SUCCESS = 0;
    public static final int ERR_CIPHER_SYSTEM_MISMATCH = 74;
    public static final int ERR_CIPHER_KEY_FORMAT = 75;
    public static final int ERR_KEY_DUPLICATE = 76;
    public static final int ERR_KEY_PACKAGE = 77;
    public static final int ERR_MAG_CRYPTO_TOO_FREQUENT = 78;


    public static final int ERR_PIN_TIMEOUT = 65281;
    public static final int ERR_PIN_COMM = 65282;
    public static final int ERR_PIN_UNKNOWN = 65283;




    // Maps the characters ':' .. '?' to 'A' .. 'F' in place
    private static byte[] remapSpecialChars(byte[] buffer)
    {
        if (buffer == null) return buffer;
        for (int i = 0; i < buffer.length; i++)
        {
            if (buffer[i] < ':' || buffer[i] > '?')
            {
                continue;
            }
            buffer[i] = (byte) (buffer[i] - ':');
            buffer[i] = (byte) (buffer[i] + 'A');

        }
        return buffer;
    }


    public static String errorMessage(int errorCode)
    {
        switch (errorCode)
        {
            case ERR_KEY_AREA_MISMATCH:
                return "无法使用目标密钥区之外的密钥或同时引用了不同密钥区的密钥";

            case 27:
                return "用户取消";

            case ERR_INVALID_PARAM:
                return "PINPAD调用失败，无效实参";

            case ERR_CIPHER_SYSTEM_MISMATCH:
                return "当前操作和指定密钥系统不兼容，或者某操作中两个相关密钥系统不兼容";

            case ERR_PIN_TIMEOUT:
                return "PIN输入超时";

            case ERR_PIN_COMM:
                return "PIN输入通讯异常";

            case ERR_PIN_UNKNOWN:
                return "未知的PIN输入错误";


            case ERR_NO_SPACE:
                return "空间不足";

            case ERR_TIMEOUT:
                return "超时";

            case ERR_COMM:
                return "通讯错误";

            case ERR_UNSUPPORTED:
                return "当前PINPAD版本不支持该功能";

            case ERR_DEVICE_NOT_FOUND:
                return "用户指定名称的pinpad不存在";

            case ERR_BUSY:
                return "PINPAD忙!";

            case ERR_NO_PIN:
                return "无PIN";

            case ERR_DUKPT_COUNTER_OVERFLOW:
                return "DUKPT计数器溢出";

            case ERR_CANNOT_REOPEN:
                return "不可重复打开Pinpad设备";

            case ERR_BAD_STATE:
                return "pinpad模块当前状态错误或者当前状态不支持该调用";

            case ERR_KEY_USAGE_EXCEEDED:
                return "超出密钥的用途";

            case ERR_KEY_USAGE_INVALID:
                return "密钥的用途错";

            case ERR_NO_KEY:
                return "无指定密钥";

            case ERR_INVALID_KEY_HANDLE:
                return "无效的密钥句柄";

            case ERR_KEY_AREA_NOT_FOUND:
                return "该操作指定的密钥区不存在";

            case ERR_KEY_AREA_EXISTS:
                return "指定的密钥区已经存在";

            case ERR_KEY_USAGE_MISMATCH:
                return "待下载的密钥用途与用途模式不匹配";

            case ERR_PIN_CALL_TOO_FREQUENT:
                return "PIN输入调用太频繁";

            case ERR_NO_PINPAD_PERMISSION:
                return "没有权限访问Pinpad";

            case ERR_NO_KEY_AREA_PERMISSION:
                return "没有权限访问该密钥区";

            case ERR_KEY_AREA_INCOMPATIBLE:
                return "该密钥区不兼容";

            case ERR_SENSITIVE_AUTH:
                return "敏感服务认证错误";

            case ERR_USER_CANCEL_INPUT:
                return "输入PIN 时，用户按取消退出";

            case ERR_DUKPT_NOT_INIT:
                return "当前密钥区的dukpt机构尚未初始化";

            case ERR_CIPHER_KEY_FORMAT:
                return "当前待载入的密文密钥的格式太简单";
            case ERR_KEY_DUPLICATE:
                return "当前待载入的密钥和设备中已有的其他密钥重复，禁止下载";
            case ERR_KEY_PACKAGE:
                return "当前待载入的密文密钥的打包内容错误";
            case ERR_MAG_CRYPTO_TOO_FREQUENT:
                return "调用磁道加密操作太频繁";

            default:
                Log.d("pinpad module", " -------------------unkown - error ----------------------- " + errorCode);
        }
        return "错误";
    }


    final KeyHandle keyHandle(int keyIndex)
    {
        return new KeyHandle(kapId(), 0, keyIndex);
    }

    final void setLastError(int error)
    {
        this.lastError = error;
        busy = false;
    }


    final int ensureKapCreated()
    {
        KapInfo info = new KapInfo();
        int r;
        r = device.getKapInfo(new KapId(0, kapIndex), info);
        if (r == ERR_KEY_AREA_NOT_FOUND)
        {
            r = device.createKap(new KapId(0, kapIndex), "", null);
        }
        return r;
    }

    final KapId kapId()
    {
        return new KapId(0, kapIndex);
    }

    public PinpadDevice getDevice()
    {
        return device;
    }

    public void startPinEntryDefault(int key)
    {
        startPinEntryWithPan(null, key);
    }

    public void setCallback(Callback2 callback)
    {
        this.callback = callback;
    }

    public void setPinMaskBytes(byte[] maskBytes)
    {
        if (maskBytes != null)
        {
            this.pinMaskBytes = maskBytes;
        }
    }

    public void startPinEntryWithPan(byte[] pan, final int index)
    {
        byte[] ba = new byte[8];
        if (pan != null)
        {
            System.arraycopy(pan, 0, ba, 0, pan.length < ba.length ? pan.length : ba.length);
        }
        startPinEntry(true, index, ba);
    }

    public boolean loadEncryptionKey(final int keyIndex, final int mode,
            final int encKeyIndex, byte[] data)
    {
        TaskStep taskStep = new TaskStep(this)
        {
            @Override
            int perform()
            {
                KeyHandle keyIdx = keyHandle(keyIndex);
                KeyHandle encIdx = keyHandle(encKeyIndex);

                KeyCfg cfg = new KeyCfg();
                switch (mode)
                {
                    case USAGE_PIN:
                        cfg = new KeyCfg((byte) 0xc, 'T', 'D', (byte) 0, (byte) 78);
                        break;
                    case USAGE_MAC:
                        cfg.mKeyUsage = 17;
                        cfg.mModeOfUse = 67;
                        break;
                    case USAGE_DATA:

                        cfg.mKeyUsage = 20;
                        cfg.mModeOfUse = 69;
                        break;
                    case USAGE_DUKPT:
                        cfg.mKeyUsage = 32;
                        cfg.mModeOfUse = 69;
                        break;
                    case 4:
                        cfg.mKeyUsage = 3;
                        cfg.mModeOfUse = 66;
                        break;
                }
                cfg.mKeyAlgorithm = 'T';
                cfg.mVersionNumber = (byte) 0;
                cfg.mExportability = (byte) 78;

                return device.loadEncKey(keyIdx, encIdx, keyVersion,
                        cfg, data);

            }
        };
        return taskStep.execute();
    }

    public boolean loadKeyWithCheck(final int keyIndex, final int encKeyIndex,
            byte[] data, final byte[] checksum)
    {
        TaskStep taskStep = new TaskStep(this)
        {
            @Override
            int perform()
            {


                KeyHandle key = keyHandle(keyIndex);
                KeyHandle enckey = keyHandle(encKeyIndex);

                KeyCfg cfg = new KeyCfg((byte) 0xc, 'T', 'D', (byte) 0, (byte) 78);
                int result = device.loadEncKey(key, enckey, keyVersion, cfg, data);
                {
                    if (result == 0)
                    {
                        byte[] localChecksum = new byte[4];
                        result = device.getKcv(key, localChecksum);
                        if (result == 0)
                        {
                            result = Arrays.equals(checksum, localChecksum) ? 0 : 1;
                        }
                    }
                }

                return result;
            }
        };
        return taskStep.execute();
    }

    public boolean checkKey(final int keyIndex, final BooleanWraper ref, final KeyInfo info)
    {

        TaskStep taskStep = new TaskStep(this)
        {
            @Override
            int perform()
            {
                KeyHandle key = keyHandle(keyIndex);
                return device.checkKey(key, ref, info);
            }
        };
        return taskStep.execute();
    }

    public boolean displayText(final int line, final String text)
    {
        TaskStep taskStep = new TaskStep(this)
        {
            @Override
            int perform()
            {
                return device.dispPinpad(line, text);
            }
        };
        return taskStep.execute();
    }

    public boolean loadPlainTextKey(final int keyIndex, final byte[] data,
            boolean checkWorkMode)
    {
        TaskStep taskStep = new TaskStep(this)
        {
            @Override
            int perform()
            {
                KeyHandle key = keyHandle(keyIndex);
                KeyCfg cfg = new KeyCfg((byte) 0xc, 'T', 'D', (byte) 0, (byte) 78);
                return device.loadPlainTextKey(key, cfg, data);
            }
        };
        boolean f = taskStep.execute();
        if (f && checkWorkMode)
        {

            return switchToWorkMode();
        }
        return f;
    }

    public boolean getKapMode(final IntWraper kapMode)
    {
        TaskStep taskStep = new TaskStep(this)
        {
            @Override
            int perform()
            {
                return device.getKapMode(kapId(), kapMode);
            }
        };
        return taskStep.execute();
    }

    public boolean getPinpadInfo(final PinpadInfo info)
    {
        TaskStep taskStep = new TaskStep(this)
        {
            @Override
            int perform()
            {
                return device.getPinpadInfo(info);
            }
        };
        return taskStep.execute();
    }


    public byte[] generateMac(final int macMode, final int keyIndex, final byte[] buffer)
    {

        {
            final byte[] mac = new byte[8];
            TaskStep taskStep = new TaskStep(this)
            {
                @Override
                int perform()
                {
                    boolean isPayByPass = (macMode & 0xf00) > 0;
                    int algo;
                    switch (macMode & 0xf)
                    {
                        case 1:
                            algo = 0x10;
                            break;
                        default:
                            algo = 0;
                            break;
                    }


                    byte mode;

                    switch (macMode &0xf0)
                    {
                        case 0:
                            mode = 0;
                            break;
                        case 0x10:
                            mode = 0x1;
                            break;
                        default:
                            mode = 0;
                            break;
                    }
                    MacMode macModeObj = new MacMode((byte) algo, mode, (byte) 0, isPayByPass);
                    checkResult(device.macInit(macModeObj, new byte[8], '\0', keyHandle(keyIndex)));
                    if (buffer.length <= MAX_BUFFER * 4)
                        checkResult(device.macLoadData(buffer));
                    else
                    {
                        loadData(buffer);
                    }
                    return device.macGenerate(mac);

                }

                // Feeds the data to the MAC engine in chunks of at most 1024 bytes
                void loadData(byte[] buffer)
                {
                    int r = (buffer.length / (MAX_BUFFER * 4));
                    int ofs = (buffer.length % (MAX_BUFFER * 4)) == 0 ? 0 : 1;
                    int clen = r + ofs;

                    for (int i = 0, last = 0; i < clen; i++)
                    {
                        int len = buffer.length - last;
                        len = len >= MAX_BUFFER * 4 ? MAX_BUFFER * 4 : len;
                        final byte[] chunk = Arrays.copyOfRange(buffer, last, last + len);
                        last += len;
                        checkResult(device.macLoadData(chunk));
                    }
                }
            };
            return taskStep.execute() ? mac : null;
        }
    }


    public byte[] getNewKcv(final int keyIndex, final int len)
    {
        final int kcvLength = len <= 0 ? MAC_LENGTH : len;

        final byte[] kcv = new byte[kcvLength];
        TaskStep taskStep = new TaskStep(this)
        {
            @Override
            int perform()
            {
                return device.getKcvNew(USAGE_PIN, keyHandle(keyIndex), kcvLength, kcv);
            }
        };
        return taskStep.execute() ? kcv : null;
    }


    public byte[] encryptMagTrack(final int flags, final int keyIndex, final byte[] input)
    {
        final byte[] encryptedData = new byte[input.length + 8];
        final IntWraper outputDataLen = new IntWraper();
        TaskStep taskStep = new TaskStep(this)
        {
            @Override
            int perform()
            {
                boolean isPayByPass = (flags & 0xf00) > 0;
                return device.encryptMagTrackData(keyHandle(keyIndex), (char) (flags), isPayByPass,
                        input, outputDataLen, encryptedData);

            }
        };
        return taskStep.execute() ? ByteUtils2.subBytes(encryptedData, 0, outputDataLen.getIntValue()) : null;
    }

    public void startOfflinePinEntry()
    {
        busy = true;
        startPinEntry(false, 0, null);
    }

    public boolean generateKey(final int keyIndex, final int mode,
            final int encKeyIndex, final byte[] data)
    {
        TaskStep taskStep = new TaskStep(this)
        {
            @Override
            int perform()
            {
                KeyHandle keyIdx = keyHandle(keyIndex);
                KeyHandle encIdx = keyHandle(encKeyIndex);

                KeyCfg cfg = new KeyCfg();
                switch (mode)
                {
                    case USAGE_MAC:
                        cfg.mKeyUsage = 17;
                        cfg.mModeOfUse = 'C';
                        break;
                    case USAGE_DATA:
                        cfg.mKeyUsage = 20;
                        cfg.mModeOfUse = 'E';
                        break;
                    case USAGE_DUKPT:
                        cfg.mKeyUsage = 32;
                        cfg.mModeOfUse = 'E';
                        break;
                }
                cfg.mKeyAlgorithm = 'T';
                cfg.mVersionNumber = (byte) 0;
                cfg.mExportability = (byte) 78;

                return device.generateKey('\u0001', keyIdx, data, cfg, encIdx, null, null);
            }
        };
        return taskStep.execute();
    }

    public boolean isWorkMode(IntWraper v)
    {
        return v.getIntValue() == 1;
    }

    public boolean setSerialNumber(final byte[] serialNo)
    {
        TaskStep taskStep = new TaskStep(this)
        {
            @Override
            int perform()
            {
                return device.setPinpadSerialNum(serialNo);
            }
        };
        return taskStep.execute();
    }

    public byte[] getKcv(final int index)
    {
        final byte[] buf = new byte[MAC_LENGTH];
        TaskStep taskStep = new TaskStep(this)
        {
            @Override
            int perform()
            {
                return device.getKcv(keyHandle(index), buf);
            }
        };
        return taskStep.execute() ? buf : null;
    }

    public byte[] decryptDes(final int keyIndex, final byte[] input)
    {
        final byte[] buffer = new byte[input.length + 8];
        final IntWraper ret = new IntWraper();

        TaskStep taskStep = new TaskStep(this)
        {
            @Override
            int perform()
            {
                DesMode mode = new DesMode((byte) 1, (byte) 0);
                return device.calculateDes(keyHandle(keyIndex), mode, null, input,
                        ret, buffer);

            }
        };
        return taskStep.execute() ? ByteUtils2.subBytes(buffer, 0, ret.getIntValue()) : null;
    }

    public byte[] encryptDes(final int keyIndex, final byte[] input)
    {
        final byte[] buffer = new byte[input.length + 8];
        final IntWraper ret = new IntWraper();

        TaskStep taskStep = new TaskStep(this)
        {
            @Override
            int perform()
            {

                DesMode mode = new DesMode((byte) 0, (byte) 0);
                return device.calculateDes(keyHandle(keyIndex), mode, null, input,
                        ret, buffer);
            }

        };
        return taskStep.execute() ? ByteUtils2.subBytes(buffer, 0, ret.getIntValue()) : null;
    }

    public boolean resetPinpad()
    {
        TaskStep taskStep = new TaskStep(this)
        {
            @Override
            int perform()
            {

                PinpadCfg cfg = new PinpadCfg();
                cfg.mEnableKeyTone = true;
                return device.resetPinpad(cfg);


            }
        };
        return taskStep.execute();
    }

    public boolean injectFuncKey(final int funcKey)
    {
        TaskStep taskStep = new TaskStep(this)
        {
            @Override
            int perform()
            {
                return device.injectPinEntryFuncKey(funcKey);
            }
        };
        return taskStep.execute();
    }


    public boolean loadPlainTextKeyChecked(final int keyIndex, final byte[] data)
    {
        return loadPlainTextKey(keyIndex, data, true);
    }

    public boolean isOpen()
    {
        return device != null;
    }

    public boolean cancelPinEntry(final int reaction)
    {
        TaskStep taskStep = new TaskStep(this)
        {
            @Override
            int perform()
            {
                return device.cancelPinEntry((char) reaction);
            }
        };
        return taskStep.execute();
    }

    public void setPinTimeout(int pinTimeout)
    {
        this.pinTimeout = pinTimeout;
    }

    public boolean open()
    {
        if (device != null) return true;
        device = PinpadDevice.openDevice(deviceName);
        return device != null;
    }

    public boolean close()
    {
        if (device == null) return true;
        device.closeDevice();
        device = null;
        return true;
    }


    public boolean deleteKey(final int keyIndex)
    {
        TaskStep taskStep = new TaskStep(this)
        {
            @Override
            int perform()
            {
                return device.deleteKey(keyHandle(keyIndex));
            }
        };
        return taskStep.execute();
    }

    public void setKeyVersion(int keyVersion)
    {
        this.keyVersion = keyVersion;
    }

    public boolean isBusy()
    {
        return this.busy;
    }

    public boolean switchToWorkMode()
    {
        TaskStep taskStep = new TaskStep(this)
        {
            @Override
            int perform()
            {
                return device.switchKapToWorkMode(kapId());
            }
        };
        return taskStep.execute();
    }

    public byte[] getRandom()
    {
        final byte[] random = new byte[8];
        TaskStep taskStep = new TaskStep(this)
        {
            @Override
            int perform()
            {
                return device.getRandom(random.length, random);
            }
        };
        return taskStep.execute() ? random : null;
    }

    public int getLastError()
    {
        return lastError;
    }

    public boolean cancelPinEntryDefault()
    {
        return cancelPinEntry(1);
    }

    public boolean formatKap()
    {
        TaskStep taskStep = new TaskStep(this)
        {
            @Override
            int perform()
            {
                checkResult(ensureKapCreated());
                return device.formatKap(new KapId(0, kapIndex), null);
            }
        };
        return taskStep.execute();
    }


    public boolean isIppDevice()
    {
        return this.ippMode;
    }

}
