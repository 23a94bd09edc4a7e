/*
 * Drives a PIN pad device. Each method builds a request object, sends it through the inherited
 * submit methods, and turns the device response into a return value or an exception. The key and
 * cipher methods that read an answer code treat "00" as success and throw DeviceException -103 for
 * anything else. PIN entry instead returns null (blocking) or an empty event (async) when nothing
 * usable comes back. Both full PIN entry paths store their request in currentTask before it is
 * sent, so close() on another thread can dispose an entry that is still waiting.
 */
package com.dorroro.pin;

import com.dorroro.device9.DeviceException;
import com.dorroro.device9.DeviceType;
import com.dorroro.common.ProcessException;
import com.dorroro.device5.Device;
import com.dorroro.device5.DeviceRequest;
import com.dorroro.device5.ResponseConverter;
import com.dorroro.event.EventDispatcher;
import com.dorroro.keyops.CheckValueResponse;
import com.dorroro.keyops.CipherBlockRequest;
import com.dorroro.keyops.EncryptRequest;
import com.dorroro.keyops.FunctionKeyResponse;
import com.dorroro.keyops.KeyDownloadRequest;
import com.dorroro.keyops.KeyDownloadResponse;
import com.dorroro.keyops.KeyExchangeRequest;
import com.dorroro.keyops.KeyInfo2;
import com.dorroro.keyops.KeyLoadRequest;
import com.dorroro.keyops.KeyLoadResponse;
import com.dorroro.keyops.KeyLoadResult;
import com.dorroro.keyops.MacResponse;
import com.dorroro.keyops.PinBlockResponse;
import com.dorroro.keyops.PinBlockResult;
import com.dorroro.keyops.PinEntryRequest;
import com.dorroro.keyops.PinEntryRequestFull;
import com.dorroro.keyops.PinResponse;
import com.dorroro.logging.LogManager;
import com.dorroro.logging.Logger;
import com.dorroro.messaging.AbstractDisposable;
import com.dorroro.protocol.Response2;
import com.dorroro.pinpad6.ByteArrayPair;
import com.dorroro.pinpad6.CipherMode;
import com.dorroro.pinpad6.CipherSpec;
import com.dorroro.pinpad6.CryptoDevice;
import com.dorroro.pinpad6.CryptoOperation;
import com.dorroro.pinpad6.KeyCategory;
import com.dorroro.pinpad6.KeyScheme;
import com.dorroro.pinpad6.KeyType2;
import com.dorroro.pinpad6.KeyOperationResult;
import com.dorroro.pinpad6.KeySpec;
import com.dorroro.pinpad6.KeyType;
import com.dorroro.pinpad6.MacAlgorithm;
import com.dorroro.pinpad6.MutableByteArrayPair;
import com.dorroro.pinpad6.OperationType;
import com.dorroro.pinpad6.SecurityResult;
import com.dorroro.pinpad6.PinFormat;
import com.dorroro.pinpad6.PinInputEvent;
import com.dorroro.pinpad6.PinKey;
import com.dorroro.util4.HexUtil;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * PIN pad module: MAC calculation, PIN entry, key loading and data encryption.
 */
public class PinPadService extends DeviceRequest implements CryptoDevice {
    /**
     * Function key value in a PinBlockResponse that marks the user cancelling entry; both full PIN
     * entry paths turn it into a "no PIN" result instead of an encrypted block.
     */
    private static final int USER_CANCEL_CODE = 6;
    private static final int MAX_DATA_LENGTH = 1024;

    /**
     * Holds the PIN entry request that close() will dispose. startPinInput sets it before blocking.
     * startPinInputAsync sets it before submitting the request.
     */
    protected volatile AbstractDisposable currentTask;
    Logger logger = LogManager.getLogger(PinPadService.class);

    public PinPadService(Device device) {
        super(device);
    }

    /**
     * Asks the device for a MAC over data with the given key and scheme, and returns the response
     * converted by toAuthInfo. Any answer code other than "00" throws DeviceException -103.
     */
    @Override
    public ByteArrayPair deriveKeyPair(MacAlgorithm algorithm, KeyScheme keyManageType, KeySpec key, byte[] data) {
        MacResponse response = submit(new CipherBlockRequest(algorithm, keyManageType, key, data));
        String answerCode = response.getAnswerCode();
        if (!"00".equals(answerCode)) {
            throw new DeviceException(-103, "calcMac failed: AnswerCode = " + answerCode);
        }
        return response.toAuthInfo();
    }

    /**
     * Blocking PIN entry. Returns null for no response, a key notification or a user cancel.
     * Otherwise it returns an event holding the encrypted PIN length, the PIN block and the getKsn
     * bytes.
     */
    @Override
    public PinInputEvent startPinInput(KeySpec key, KeyScheme keyManageType, PinFormat pinFormat, String account,
            int length, byte[] data, boolean confirm, String prompt, long timeout, TimeUnit unit) {
        // toSeconds truncates, so 2500 ms becomes 2 s. The int cast applies to that result.
        int seconds = (int) unit.toSeconds(timeout);
        // The assignment runs before the blocking call, so close() can reach this request while
        // the call waits. The local wait is 3 s longer than the device timeout, so 30 s waits up
        // to 33 s and the device can time out first.
        Response2 response = submitWithTimeout(currentTask = new PinEntryRequestFull(key, keyManageType, pinFormat,
                account, length, data, confirm, prompt, seconds), seconds + 3, TimeUnit.SECONDS);
        // A null response is returned as null, the same result as a cancel.
        if (response == null) {
            return null;
        }
        // Per-key notifications (Enter, Backspace) cannot be delivered through a single return
        // value, so receiving one ends this call with null.
        if (response instanceof FunctionKeyResponse) {
            logger.debug("not support notification using blocking method!");
            return null;
        }
        // Any other response is taken to be a PinBlockResponse; a different type throws
        // ClassCastException here.
        PinBlockResponse pinResponse = (PinBlockResponse) response;
        if (USER_CANCEL_CODE == pinResponse.getFunctionKey()) {
            logger.debug("user cancel input:return code:" + pinResponse.getFunctionKey());
            return null;
        }
        return new PinInputEvent(pinResponse.getEncryptedPinLength(), pinResponse.getEncryptedPinBlock(), pinResponse.getKsn());
    }

    /**
     * Short PIN entry form with no length, prompt or timeout. It succeeds only when the card
     * response status is exactly the single byte 0, and then returns the PIN block paired with the
     * getKsn bytes. Any other status gives null.
     */
    @Override
    public MutableByteArrayPair startPinInputBlock(KeySpec key, KeyScheme keyManageType, PinFormat pinFormat, String account,
            byte[] data) {
        // Unlike the full entry methods, this request is not stored in currentTask, so close()
        // cannot dispose it.
        PinBlockResult response = submit(
                new PinEntryRequest(key, keyManageType, pinFormat, account, data));
        // a status of {0} means success
        if (Arrays.equals(new byte[]{0}, response.getCardResponseStatus())) {
            byte[] first = response.getEncryptedPinBlock();
            byte[] second = response.getKsn();
            return new MutableByteArrayPair(first, second);
        }
        return null;
    }

    /**
     * Note the argument order: extra is passed before keyData in KeyLoadRequest. No answer code is
     * checked here, so a failed load shows up only in the converted result. A missing response
     * gives null.
     */
    @Override
    public KeyOperationResult loadKey(KeyType type, int index, byte[] keyData, byte[] checkValue,
            int keyIndex, byte[] extra) {
        KeyLoadResponse response = submit(
                new KeyLoadRequest(type, index, extra, keyData, keyIndex, checkValue));
        if (response != null) {
            return response.toResult();
        }
        return null;
    }

    /**
     * Sends the four byte arrays in a KeyDownloadRequest and returns the response's answer code as
     * a SecurityResult, or null when there is no response.
     */
    @Override
    public SecurityResult performMacOperation(KeyType2 type, int index, String identifier, byte[] first,
            byte[] second, byte[] third, byte[] fourth) {
        KeyDownloadResponse response = submit(
                new KeyDownloadRequest(type, index, identifier, first, second, third, fourth));
        if (response != null) {
            return response.getAnswerCode();
        }
        return null;
    }

    /**
     * Non-blocking form of startPinInput. The converter below runs once for each message the
     * device sends and maps it to a PinInputEvent for the dispatcher. This lets key notifications
     * arrive while the user is typing.
     */
    @Override
    public void startPinInputAsync(KeySpec key, KeyScheme keyManageType, PinFormat pinFormat, String account,
            int length, byte[] data, boolean confirm, String prompt, long timeout, TimeUnit unit,
            EventDispatcher dispatcher) {
        int seconds = (int) unit.toSeconds(timeout);
        PinEntryRequestFull request = new PinEntryRequestFull(key, keyManageType, pinFormat, account, length, data,
                confirm, prompt, seconds);
        // Set before submitting, so close() can dispose the request even if the first device
        // message has not arrived yet.
        currentTask = request;
        // Uses the same 3 s margin over the device timeout as the blocking path.
        submitAsyncWithTimeout(request, seconds + 3, TimeUnit.SECONDS, dispatcher, new ResponseConverter() {
            @Override
            public PinInputEvent convert(Response2 message) {
                PinInputEvent event;
                try {
                    // A null result yields an empty event, the same result as a cancel.
                    Response2 response = PinPadService.this.startTransaction(message);
                    if (response == null) {
                        return new PinInputEvent();
                    }
                    // key notifications sent while the PIN is being typed
                    if (response instanceof FunctionKeyResponse) {
                        FunctionKeyResponse keyResponse = (FunctionKeyResponse) response;
                        // Code 13 maps to ENTER and code 10 to BACKSPACE. Any other code becomes
                        // an error event whose message ends with that code as one hex byte.
                        if (keyResponse.getFunctionKey() == 13) {
                            return new PinInputEvent(PinKey.ENTER);
                        }
                        if (keyResponse.getFunctionKey() == 10) {
                            return new PinInputEvent(PinKey.BACKSPACE);
                        }
                        ProcessException exception = new ProcessException("unknown notification type!"
                                + HexUtil.toHex(new byte[]{(byte) keyResponse.getFunctionKey()}));
                        return new PinInputEvent(exception);
                    }
                    PinBlockResponse pinResponse = (PinBlockResponse) response;
                    // In this path a cancel gives an empty event rather than null, so the
                    // dispatcher still receives something to deliver.
                    if (USER_CANCEL_CODE == pinResponse.getFunctionKey()) {
                        logger.debug("user cancel input:return code:" + pinResponse.getFunctionKey());
                        return new PinInputEvent();
                    }
                    event = new PinInputEvent(pinResponse.getEncryptedPinLength(),
                            pinResponse.getEncryptedPinBlock(), pinResponse.getKsn());
                } catch (Exception e) {
                    event = new PinInputEvent(e);
                }
                return event;
            }
        });
    }

    @Override
    public boolean isReady() {
        // Returns false unconditionally.
        return false;
    }

    /**
     * The CryptoOperation is passed to the device unchanged. Any answer code other than "00"
     * throws DeviceException -103.
     */
    @Override
    public byte[] encryptDataLegacy(KeySpec key, CryptoOperation operation, byte[] data, byte[] iv) {
        PinResponse response = submit(new EncryptRequest(key, operation, data, iv));
        String answerCode = response.getAnswerCode();
        if (!"00".equals(answerCode)) {
            throw new DeviceException(-103, "encrypt failed: AnswerCode = " + answerCode);
        }
        return response.getEncryptedPin();
    }

    /**
     * Loads a working key under the given main key index. On "00" it returns the device's check
     * value and also logs it as hex; any other code throws.
     */
    @Override
    public byte[] calculate(OperationType keyType, int mainKeyIndex, int workingKeyIndex, byte[] keyData,
            byte[] checkValue) {
        KeyLoadResult response = submit(
                new KeyInfo2(keyType, mainKeyIndex, workingKeyIndex, keyData, checkValue));
        String answerCode = response.getAnswerCode();
        if (!answerCode.equals("00")) {
            throw new DeviceException(-103, "load working key failed: AnswerCode = " + answerCode);
        }
        byte[] check = response.getCheckValue();
        logger.debug("load wk check:" + HexUtil.toHex(check));
        return check;
    }

    /**
     * Builds a single flag byte for the device. The low bits hold the mode: 2 for ECB, 1 for any
     * other mode. The high nibble holds the dispersion: STANDARD 0x00, HANYIN 0x10,
     * DOUBLE_DISPERSE 0x20, UMS 0x30. For example, ECB with HANYIN gives 0x12, and a non-ECB mode
     * with UMS gives 0x31.
     */
    @Override
    public byte[] encryptWithCipher(CipherSpec cipherSpec, KeySpec key, byte[] data, byte[] iv) {
        if (cipherSpec == null) {
            throw new IllegalArgumentException("Encryption algorithm cannot be empty!");
        }
        int mode;
        if (cipherSpec.getMode() == CipherMode.ECB) {
            mode = 2;
        } else {
            mode = 1;
        }
        int flags;
        // A null dispersion makes this switch throw NullPointerException. Any enum constant not
        // listed here reaches the default branch.
        switch (cipherSpec.getDispersion()) {
            case STANDARD:
                flags = mode | 0;
                break;
            case HANYIN:
                flags = mode | 0x10;
                break;
            case DOUBLE_DISPERSE:
                flags = mode | 0x20;
                break;
            case UMS:
                flags = mode | 0x30;
                break;
            default:
                throw new IllegalArgumentException("not support this encryption algorithm!");
        }
        // The largest flag produced is 0x32 here (0x34 when decrypting), so the byte cast never
        // changes the value.
        PinResponse response = submit(new EncryptRequest(key, (byte) flags, data, iv));
        String answerCode = response.getAnswerCode();
        if (!"00".equals(answerCode)) {
            throw new DeviceException(-103, "encrypt failed: AnswerCode = " + answerCode);
        }
        return response.getEncryptedPin();
    }

    /**
     * Loads a main key with a fixed 5 s wait, regardless of any caller timeout. Both a missing
     * response and an answer code other than "00" throw DeviceException -103; otherwise it returns
     * and logs the check value.
     */
    @Override
    public byte[] transferKey(KeyCategory category, int index, byte[] keyData, byte[] checkValue, int keyIndex) {
        CheckValueResponse response = submitWithTimeout(
                new KeyExchangeRequest(category, index, keyData, checkValue, keyIndex), 5L, TimeUnit.SECONDS);
        if (response == null) {
            throw new DeviceException(-103, "load main key failed: no response");
        }
        String answerCode = response.getAnswerCode();
        if (!"00".equals(answerCode)) {
            throw new DeviceException(-103, "load main key failed: AnswerCode = " + answerCode);
        }
        byte[] check = response.getCheckValue();
        logger.debug("load mk check:" + HexUtil.toHex(check));
        return check;
    }

    @Override
    public DeviceType getDeviceType() {
        return DeviceType.COMMON_PININPUT;
    }

    /**
     * Sends the same EncryptRequest as encryptDataLegacy. Whether the device decrypts depends only
     * on the operation passed in.
     */
    @Override
    public byte[] decryptDataLegacy(KeySpec key, CryptoOperation operation, byte[] data, byte[] iv) {
        PinResponse response = submit(new EncryptRequest(key, operation, data, iv));
        String answerCode = response.getAnswerCode();
        if (!"00".equals(answerCode)) {
            throw new DeviceException(-103, "decrypt failed: AnswerCode = " + answerCode);
        }
        return response.getEncryptedPin();
    }

    /**
     * Uses the same flag layout as encryptWithCipher, but with mode 4 for ECB and 3 otherwise.
     * Each decrypt flag is therefore the matching encrypt flag plus 2: ECB with DOUBLE_DISPERSE
     * gives 0x24.
     */
    @Override
    public byte[] decryptWithCipher(CipherSpec cipherSpec, KeySpec key, byte[] data, byte[] iv) {
        if (cipherSpec == null) {
            throw new IllegalArgumentException("Encryption algorithm cannot be empty!");
        }
        int mode;
        if (cipherSpec.getMode() == CipherMode.ECB) {
            mode = 4;
        } else {
            mode = 3;
        }
        int flags;
        switch (cipherSpec.getDispersion()) {
            case STANDARD:
                flags = mode | 0;
                break;
            case HANYIN:
                flags = mode | 0x10;
                break;
            case DOUBLE_DISPERSE:
                flags = mode | 0x20;
                break;
            case UMS:
                flags = mode | 0x30;
                break;
            default:
                throw new IllegalArgumentException("not support this encryption algorithm!");
        }
        PinResponse response = submit(new EncryptRequest(key, (byte) flags, data, iv));
        String answerCode = response.getAnswerCode();
        if (!"00".equals(answerCode)) {
            throw new DeviceException(-103, "encrypt failed: AnswerCode = " + answerCode);
        }
        return response.getEncryptedPin();
    }

    @Override
    public String getName() {
        return null;
    }

    /**
     * Disposes the pending PIN entry request, if there is one; with none pending it does nothing.
     */
    @Override
    public void close() {
        // The field is copied and cleared before dispose(), so a later close() finds nothing to
        // dispose.
        if (this.currentTask != null) {
            AbstractDisposable currentTask = this.currentTask;
            this.currentTask = null;
            currentTask.dispose();
        }
    }
}
