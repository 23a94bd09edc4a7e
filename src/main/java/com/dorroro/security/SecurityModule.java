/*
 * Implements the extended key manager by sending one request object per call through the inherited
 * submit and casting the reply to the expected response type. Key-block calls turn a null reply
 * into a FAILED KeyBlock. encodeKey turns the reply's output and extra byte data into text. The
 * load, store, import, save and legacy-import calls throw UnsupportedOperationException. isReady
 * always returns true and getName returns null.
 */
package com.dorroro.security;

import com.dorroro.auth.AuthCheckResponse;
import com.dorroro.auth.AuthConfig;
import com.dorroro.auth.AuthDataRequest;
import com.dorroro.auth.AuthOutputResponse;
import com.dorroro.auth.AuthRequest;
import com.dorroro.auth.AuthResponse;
import com.dorroro.auth.CustomerSnRecord;
import com.dorroro.auth.DeviceInfo2;
import com.dorroro.auth.DeviceInfoLegacy;
import com.dorroro.auth.DeviceMode;
import com.dorroro.auth.KeyRecord;
import com.dorroro.auth.RandomData;
import com.dorroro.auth.RandomKeyParams;
import com.dorroro.auth.ReservedData;
import com.dorroro.device9.CardInfo;
import com.dorroro.device9.DeviceType;
import com.dorroro.device5.Device;
import com.dorroro.device5.DeviceRequest;
import com.dorroro.keymanager.CipherType;
import com.dorroro.keymanager.ExtendedKeyManager;
import com.dorroro.keymanager.KeyAlgorithm;
import com.dorroro.keymanager.KeyBlock;
import com.dorroro.keymanager.KeyOperation;
import com.dorroro.keymanager.KeyResult;
import com.dorroro.pinpad5.PinpadConfig;
import com.dorroro.util4.ByteConverter;

/**
 * 扩展密钥管理器
 */
public class SecurityModule extends DeviceRequest implements ExtendedKeyManager {

    public SecurityModule(Device dev) {
        super(dev);
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public DeviceType getDeviceType() {
        return DeviceType.COMMON_SECURITY;
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public CardInfo getPublicKey() {
        // A null reply from submit makes toView throw NullPointerException. A reply of another
        // type throws ClassCastException.
        return ((DeviceInfo2) submit(new AuthConfig())).toView();
    }

    @Override
    public CardInfo getPrivateKey() {
        // The request carries a single zero byte. The reply must be a DeviceInfoLegacy.
        return ((DeviceInfoLegacy) submit(new ReservedData(new byte[] { 0 }))).toView();
    }

    @Override
    public void open() {
        // open and close send the standard and extended DeviceMode requests and discard any reply.
        submit(DeviceMode.createStandard());
    }

    @Override
    public void close() {
        submit(DeviceMode.createExtended());
    }

    @Override
    public void reset() {
        // Reset is carried out by sending a default PinpadConfig request.
        submit(new PinpadConfig());
    }

    @Override
    public KeyBlock generateMainKey(int bizIndex, int seed, int encIndex) {
        // The first request argument is the fixed byte 2. A reply supplies result, key data and
        // check value, while a null reply gives FAILED with no data.
        AuthCheckResponse resp = (AuthCheckResponse) submit(new RandomKeyParams((byte) 2, bizIndex, seed,
                encIndex));
        if (resp != null) {
            return new KeyBlock(resp.getAuthResult(), resp.getAuthData(), resp.getCheckValue());
        } else {
            return new KeyBlock(KeyResult.FAILED, null);
        }
    }

    @Override
    public KeyBlock buildKeyBlock(KeyOperation keyOperation, KeyAlgorithm keyAlgorithm, int fid, int index,
            byte[] vendorBegin, byte[] vendorEnd, byte[] vendorOther) {
        // Works like generateMainKey, but the KeyBlock built from the reply has no check value.
        AuthResponse resp = (AuthResponse) submit(new AuthRequest(keyOperation, keyAlgorithm, fid, index,
                vendorBegin, vendorEnd, vendorOther));
        if (resp != null) {
            return new KeyBlock(resp.getAuthResult(), resp.getAuthData());
        } else {
            return new KeyBlock(KeyResult.FAILED, null);
        }
    }

    @Override
    public String encodeKey(CipherType cipherType, byte[] data) {
        // Stays null when there is no reply or when both data fields are null. For example, output
        // "AB" and extra "CD" give "AB|CD".
        String retValue = null;
        AuthOutputResponse resp = (AuthOutputResponse) submit(new AuthDataRequest(cipherType, data));
        if (resp != null) {
            if (resp.getOutputData() != null) {
                retValue = ByteConverter.bytesToString(resp.getOutputData());
            }

            // Joins onto the output text when present, otherwise the extra text is used alone.
            if (resp.getExtraData() != null) {
                String extraValue = ByteConverter.bytesToString(resp.getExtraData());
                retValue = retValue == null ? extraValue : retValue.concat("|").concat(extraValue);
            }
        }

        return retValue;
    }

    @Override
    public void setKeyName(String keyName) {
        // The name is sent in a CustomerSnRecord tagged with the byte 4, and any reply is ignored.
        submit(new CustomerSnRecord((byte) 4, keyName));
    }

    @Override
    public byte[] getKeyData() {
        // Returns the random number carried by the reply. A null reply throws
        // NullPointerException.
        return ((RandomData) submit(new KeyRecord())).getRandomNumber();
    }

    @Override
    public void loadKey(byte[] data) throws UnsupportedOperationException {
        // This and the four methods below throw UnsupportedOperationException on every call,
        // whatever the arguments.
        throw new UnsupportedOperationException("not support this method yet!");
    }

    @Override
    public void storeKey(CipherType cipherType, byte[] data) {
        throw new UnsupportedOperationException("not support this method yet!");
    }

    @Override
    public void importKey(CipherType cipherType, byte[] data) throws UnsupportedOperationException {
        throw new UnsupportedOperationException("not support this method yet!");
    }

    @Override
    public void saveKey(byte[] data) {
        throw new UnsupportedOperationException("not support this method yet!");
    }

    @Override
    public void importLegacyKey(byte[] data) {
        throw new UnsupportedOperationException("not support this method yet!");
    }
}
