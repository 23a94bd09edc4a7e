package com.dorroro.pinpad;

import android.content.Intent;
import android.webkit.JavascriptInterface;
import com.pos.sdk.security.PosSecurityManager;
import com.pos.sdk.utils.PosByteArray;
import com.dorroro.activity.BaseBridge;
import com.dorroro.callback.DataCallback;
import com.dorroro.emv.ConfigManager;
import com.dorroro.emv.HexUtil;
import com.dorroro.emv.KeyVerifier;
import com.dorroro.emv.PedCardGateway;
import com.dorroro.language.LanguageUtils;
import com.dorroro.log.Logger2;

// JavaScript bridge for loading PIN pad keys, decrypting with them and calling the GM (SM2/SM3) chip.
public class KeyLoader extends BaseBridge {
    DataCallback callback = null;

    private static final int[] validKeyTypes;
    private PedCardGateway cipher = new PedCardGateway();
    PosSecurityManager securityManager = PosSecurityManager.getDefault();
    ConfigManager config = ConfigManager.getInstance();
    PinpadEventListener helper = new PinpadEventListener(this);

    @JavascriptInterface
    public boolean loadPinKeyBytes(int mkid, byte[] encryptedKey, byte[] checkValue) throws Exception {
        Logger2.info(this.getClass(), "loadPinKeyBytes");
        ensureReady();
        if (encryptedKey == null) {
            throw new Exception(LanguageUtils.getInstance().localize("keyValue不可为null", "KeyValue cannot be null"));
        }
        byte[] checkSource = new byte[5];
        int rc;
        if (checkValue != null) {
            checkSource[0] = 4;
            System.arraycopy(checkValue, 0, checkSource, 1, 4);
            Logger2.info(this.getClass(), "loadWorkKey[bufIn]:" + HexUtil.toHex(encryptedKey, encryptedKey.length));
            Logger2.info(this.getClass(), "loadWorkKey[bufchk]:" + HexUtil.toHex(checkSource, checkSource.length));
            rc = this.cipher.writeTpkChecked(mkid, this.mapKeyIndex(3, mkid), encryptedKey, encryptedKey.length, checkSource);
        } else {
            Logger2.info(this.getClass(), "loadWorkKey[bufIn]:" + HexUtil.toHex(encryptedKey, encryptedKey.length));
            rc = this.cipher.writeTpkChecked(mkid, this.mapKeyIndex(3, mkid), encryptedKey, encryptedKey.length, null);
        }
        Logger2.info(this.getClass(), "loadPinKey[iRet]:" + rc);
        return rc == 0;
    }


    @JavascriptInterface
    public boolean loadPinKey(String hexData, String hexCheck) throws Exception {
        Logger2.info(this.getClass(), "loadPinKey");
        this.ensureReady();
        if (hexData == null) {
            throw new Exception(LanguageUtils.getInstance().localize("keyValue不能为null", "KeyValue cannot be null"));
        }
        if (hexData.length() % 2 > 0) {
            throw new Exception(LanguageUtils.getInstance().localize("keyValue长度不能被2整除", "The length of keyValue cannot be divisible by 2"));
        }

            byte[] data = null;
            byte[] checksum = null;
            if (hexCheck != null) {
                data = HexUtil.fromHex(hexData, hexData.length());
                checksum = HexUtil.fromHex(hexCheck, hexCheck.length());
            } else {
                data = HexUtil.fromHex(hexData, hexData.length());
            }

                return this.loadPinKeyRaw(data, checksum);

    }

    @JavascriptInterface
    public boolean loadTdKeyWithoutEncrypt(byte[] encryptedKey) throws Exception {
        Logger2.info(this.getClass(), "loadTDKeyWithoutEncrypt");
        this.ensureReady();
        if (encryptedKey == null) {
            throw new Exception(LanguageUtils.getInstance().localize("keyValue不可为null", "KeyValue cannot be null"));
        }
        Logger2.info(this.getClass(), "loadTDKeyWithoutEncrypt[bufIn]:[" + encryptedKey.length + "]");
        int rc = this.cipher.writeTdkDefault(6, encryptedKey, encryptedKey.length);
        Logger2.info(this.getClass(), "loadTDKey[iRet]:" + rc);
        return rc == 0;
    }

    @JavascriptInterface
    public boolean loadPinKeyRaw(byte[] encryptedKey, byte[] checkValue) throws Exception {
        Logger2.info(this.getClass(), "loadPinKeyBytes");
        this.ensureReady();
        if (encryptedKey == null) {
            throw new Exception(LanguageUtils.getInstance().localize("keyValue不可为null", "KeyValue cannot be null"));
        }
        byte[] checkSource = new byte[5];
        int rc;
        if (checkValue != null) {
            checkSource[0] = 4;
            System.arraycopy(checkValue, 0, checkSource, 1, 4);
            Logger2.info(this.getClass(), "loadWorkKey[bufIn]:" + HexUtil.toHex(encryptedKey, encryptedKey.length));
            Logger2.info(this.getClass(), "loadWorkKey[bufchk]:" + HexUtil.toHex(checkSource, checkSource.length));
            rc = this.cipher.writeTakChecked(1, encryptedKey, encryptedKey.length, checkSource);
        } else {
            Logger2.info(this.getClass(), "loadWorkKey[bufIn]:" + HexUtil.toHex(encryptedKey, encryptedKey.length));
            rc = this.cipher.writeTakChecked(1, encryptedKey, encryptedKey.length, null);
        }
        Logger2.info(this.getClass(), "loadPinKey[iRet]:" + rc);
        return rc == 0;
    }


    @JavascriptInterface
    public PosByteArray gmRawTransmit(byte[] data) {
        PosByteArray out = new PosByteArray();
        int returnState  = -1;
        try {
            returnState = securityManager.GmTransmitData(data, out);

        } catch (Exception e) {
            Logger2.error(this.getClass(), "GM_RAW接口不支持或不存在，请确认设备是否有国密芯片");

        }
        if (returnState != 0) {
            return null;
        }
        return out;
    }

    @JavascriptInterface
    public String decryptWithAuth(int pKeyType, int Mkid, int dataType, String data) throws Exception {
        if (pKeyType == 0) {
            return this.decryptData(Mkid, dataType, data);
        }
        this.checkNotNull(data, "data");
        this.checkMin(pKeyType, "area", 1);
        this.checkMax(pKeyType, "area", 60);
        this.checkMin(Mkid, "mkid", 1);
        this.checkMax(Mkid, "mkid", 1000);
        if (!this.checkKeyOwner(pKeyType, Mkid, dataType)) {
            Logger2.error(this.getClass(), "用户非法，请添加owner列表");
            throw new Exception(LanguageUtils.getInstance().localize("用户非法，请添加owner列表", "User is illegal, please add owner list"));
        }

        byte[] def_des = new byte[data.length() / 2 + data.length() % 2];
        byte[] bcdData = HexUtil.fromHex(data, data.length());
        Logger2.info(this.getClass(), "bcdData[" + bcdData.length + "] :" + HexUtil.toHex(bcdData, bcdData.length));
        byte[] desData = new byte[bcdData.length];
        switch (dataType) {

            case 1:
                throw new Exception(LanguageUtils.getInstance().localize("KeyType.PIN_KEY不能用于解密", "KeyType.PIN_KEY cannot be used for decryption"));

            case 2:
                if (!this.loadTek(pKeyType, Mkid)) {
                    return null;
                }
                break;
            case 3:
                if (!this.loadTakOfArea(pKeyType, Mkid)) {
                    return null;
                }

                break;
            default:
                throw new Exception(LanguageUtils.getInstance().localize("keyType不存在", "KeyType does not exist"));
        }

        this.cipher.calDes(63, bcdData.length, bcdData, desData, 0);
        Logger2.info(this.getClass(), "解密后的数据:[" + desData.length + "]");

        return HexUtil.toHex(desData, 0, desData.length);

    }

    @JavascriptInterface
    public String decryptWithKeyType(int dataType, String data) throws Exception {
        this.ensureReady();
        if (data == null) {
            throw new Exception(LanguageUtils.getInstance().localize("data不可为null", "Data cannot be null"));
        }

        byte[] def_des = new byte[data.length() / 2 + data.length() % 2];
        byte[] bcdData = HexUtil.fromHex(data, data.length());
        Logger2.info(this.getClass(), "bcdData[" + bcdData.length + "] :" + HexUtil.toHex(bcdData, bcdData.length));
        byte[] desData = new byte[bcdData.length];
        switch (dataType) {
            case 1:
                throw new Exception(LanguageUtils.getInstance().localize("KeyType.PIN_KEY不能用于解密", "KeyType.PIN_KEY cannot be used to decrypt"));

            case 2:
                this.cipher.calDes(6, bcdData.length, bcdData, desData, 0);
                break;
            case 3:
                this.cipher.calDes(11, bcdData.length, bcdData, desData, 0);
                break;
            case 4:
                this.cipher.calDes(9, bcdData.length, bcdData, desData, 0);
                break;
            case 5:
                this.cipher.calDes(12, bcdData.length, bcdData, desData, 0);
                break;
            default:
                throw new Exception(LanguageUtils.getInstance().localize("keyType不存在", "KeyType does not exist"));
        }

        Logger2.info(this.getClass(), "解密后的数据:[" + desData.length + "]");

        return HexUtil.toHex(desData, 0, desData.length);

    }
    private String clickAction = "android.intent.action.CLICK";
    @JavascriptInterface
    public void sendClickBroadcast(){
      context.sendBroadcast(new Intent(clickAction));
    }

    @JavascriptInterface
    public boolean loadKeyWithSource(int srcKeyType, int srcKeyIdx, int dstKeyType, int dstKeyIdx, int dstKeyLen, byte[] dstKey, int nDstKeyCheckValLen, byte[] aucCheckBufIn) throws Exception {
        byte[] checkBuf = new byte[5];
        Logger2.info(this.getClass(), "LoadKey:");
        Logger2.info(this.getClass(), "srcKeyType:" + srcKeyType + " srcKeyIdx:" + srcKeyIdx + " dstKeyType:" + dstKeyType + " dstKeyIdx:" + dstKeyIdx + " dstKeyLen:" + dstKeyLen + " bufIn:" + HexUtil.toHex(dstKey, dstKey.length));
        Logger2.info(this.getClass(), "mode:" + nDstKeyCheckValLen);
        this.checkInSet(srcKeyType, "srcKeyType", validKeyTypes);
        this.checkInSet(dstKeyType, "dstKeyType", validKeyTypes);
        if (aucCheckBufIn != null) {
            Logger2.info(this.getClass(), "aucCheckBufIn:" + HexUtil.toHex(aucCheckBufIn, aucCheckBufIn.length));
            checkBuf[0] = 4;
            System.arraycopy(aucCheckBufIn, 0, checkBuf, 1, 4);
        }

        int aRet = this.cipher.writeKeyFull(srcKeyType, srcKeyIdx, dstKeyType, dstKeyIdx, 32, dstKeyLen, dstKey, nDstKeyCheckValLen, checkBuf);
        if (aRet == 0) {
            Logger2.info(this.getClass(), "LoadKey:true");
            return true;
        } else {
            Logger2.info(this.getClass(), "LoadKey:false " + aRet);
            return false;
        }
    }


    @JavascriptInterface
    public boolean loadMainKeyByArea(int pKeyType, int Mkid, String data) throws Exception {
        Logger2.info(this.getClass(), "loadMainKeyByArea");
        if (pKeyType == 0) {
            return this.loadMainKeyByIndex(Mkid, data);
        }
        this.checkMin(pKeyType, "area", 1);
        this.checkMax(pKeyType, "area", 60);
        this.checkMin(Mkid, "index", 1);
        this.checkMax(Mkid, "index", 1000);
        byte[] tmkMain = HexUtil.fromHex(data, data.length());
        Logger2.info(this.getClass(), "AIDL主密钥索引为:" + Mkid);
        Logger2.info(this.getClass(), "AIDL主密钥byte为:[" + tmkMain.length + "]");

        boolean ret = this.loadKey(0, 0, 2, 62, tmkMain.length, tmkMain, 0, new byte[5]);
        if (ret) {
            try {
                this.securityManager.SysSetWriteKeyResult(0);
            } catch (Exception e) {

            }
            String tmk = data;
            return KeyVerifier.verifyKeyText(this.getKeyId(pKeyType, 2, Mkid), 2, tmk);
        }
        return false;
    }


    @JavascriptInterface
    public boolean loadWorkKey(int pKeyType, int Mkid, String data, String tmk) throws Exception {
        Logger2.info(this.getClass(), "loadWorkKey");
        if (pKeyType == 0) {
            return this.loadWorkKeyByIndex(Mkid, data, tmk);
        }
        this.checkNotNull(data, "keyValue");
        if (data.length() % 2 > 0) {
            throw new Exception(LanguageUtils.getInstance().localize("keyValue长度不能被2整除", "The length of keyValue cannot be divisible by 2"));
        }

        this.checkMin(pKeyType, "area", 1);
        this.checkMax(pKeyType, "area", 60);
        this.checkMin(Mkid, "mkid", 1);
        this.checkMax(Mkid, "mkid", 1000);
        if (!this.loadTmkOfArea(pKeyType, Mkid)) {
            return false;
        } else {
            boolean ret = false;
            byte[] checkSource = null;
            byte[] encryptedKey;
            if (tmk != null) {
                encryptedKey = HexUtil.fromHex(data, data.length());
                checkSource = HexUtil.fromHex(tmk, tmk.length());
                ret = this.loadKey(2, 62, 4, 62, encryptedKey.length, encryptedKey, 1, checkSource);
                if (!ret) {
                    return false;
                }
            } else {
                encryptedKey = HexUtil.fromHex(data, data.length());
                ret = this.loadKey(2, 62, 4, 62, encryptedKey.length, encryptedKey, 0, new byte[5]);
                if (!ret) {
                    return false;
                }
            }


            this.addOwnerPack(pKeyType, Mkid, 4, ConfigManager.getInstance().caller.owner);

            return KeyVerifier.verifyKeyText(this.getKeyId(pKeyType, 4, Mkid), 4, data);

        }
    }

    @JavascriptInterface
    public boolean loadPinKeyByArea(int pKeyType, String data, String checkValue) throws Exception {
        Logger2.info(this.getClass(), "loadPinKey");
        this.ensureReady();
        if (data == null) {
            throw new Exception(LanguageUtils.getInstance().localize("keyValue不可为null", "KeyValue cannot be null"));
        }
        if (data.length() % 2 > 0) {
            throw new Exception(LanguageUtils.getInstance().localize("keyValue长度不能被2整除", "The length of keyValue cannot be divisible by 2"));
        }

        byte[] checkSource;
        byte[] encryptedKey;
        if (checkValue != null) {
            encryptedKey = HexUtil.fromHex(data, data.length());
            checkSource = HexUtil.fromHex(checkValue, checkValue.length());
        } else {
            encryptedKey = HexUtil.fromHex(data, data.length());
            checkSource = null;
        }
        return this.loadPinKeyBytes(pKeyType, encryptedKey, checkSource);
    }

    @JavascriptInterface
    public boolean loadTdKeyByArea(int pKeyType, byte[] encryptedKey, byte[] checkValue) throws Exception {
        Logger2.info(this.getClass(), "loadTDKeyBytes");
        this.ensureReady();
        if (encryptedKey == null) {
            throw new Exception(LanguageUtils.getInstance().localize("keyValue不可为null", "KeyValue cannot be null"));
        }
        int rc;
        byte[] checkSource = new byte[5];
        if (checkValue != null) {
            checkSource[0] = 4;
            System.arraycopy(checkValue, 0, checkSource, 1, 4);
            Logger2.info(this.getClass(), "loadWorkKey[bufIn]:" + HexUtil.toHex(encryptedKey, encryptedKey.length));
            Logger2.info(this.getClass(), "loadWorkKey[bufchk]:" + HexUtil.toHex(checkSource, checkSource.length));
            rc = this.cipher.writeTrkMasked(pKeyType, this.mapKeyIndex(6, pKeyType), encryptedKey, encryptedKey.length, checkSource);
        } else {
            Logger2.info(this.getClass(), "loadWorkKey[bufIn]:" + HexUtil.toHex(encryptedKey, encryptedKey.length));
            rc = this.cipher.writeTrkMasked(pKeyType, this.mapKeyIndex(6, pKeyType), encryptedKey, encryptedKey.length, null);
        }

        Logger2.info(this.getClass(), "loadTDKey[iRet]:" + rc);
        return rc == 0;
    }

    @JavascriptInterface
    public boolean loadEncKey(String data, String checkValue) throws Exception {
        Logger2.info(this.getClass(), "loadEncKey");
        this.ensureReady();
        if (data == null) {
            throw new Exception(LanguageUtils.getInstance().localize("keyValue不能为null", "KeyValue cannot be null"));
        }
        if (data.length() % 2 > 0) {
            throw new Exception(LanguageUtils.getInstance().localize("keyValue长度不能被2整除", "The length of keyValue cannot be divisible by 2"));
        }

        byte[] encryptedKey;
        byte[] checkSource;
        if (checkValue != null) {
            encryptedKey = HexUtil.fromHex(data, data.length());
            checkSource = HexUtil.fromHex(checkValue, checkValue.length());
        } else {
            encryptedKey = HexUtil.fromHex(data, data.length());
            checkSource = null;
        }
        return this.loadTdKeyRaw(encryptedKey, checkSource);
    }

    @JavascriptInterface
    public boolean loadTdKeyRaw(byte[] data, byte[] checkValue) throws Exception {
        Logger2.info(this.getClass(), "loadTDKeyBytes");
        this.ensureReady();
        if (data == null) {
            throw new Exception(LanguageUtils.getInstance().localize("keyValue不可为null", "KeyValue cannot be null"));
        }
        byte[] checkSource = new byte[5];
        int rc;
        if (checkValue != null) {
            checkSource[0] = 4;
            System.arraycopy(checkValue, 0, checkSource, 1, 4);
            Logger2.info(this.getClass(), "loadWorkKey[bufIn]:" + HexUtil.toHex(data, data.length));
            Logger2.info(this.getClass(), "loadWorkKey[bufchk]:" + HexUtil.toHex(checkSource, checkSource.length));
            rc = this.cipher.writeTrkChecked(1, data, data.length, checkSource);
        } else {
            Logger2.info(this.getClass(), "loadWorkKey[bufIn]:" + HexUtil.toHex(data, data.length));
            rc = this.cipher.writeTrkChecked(1, data, data.length, null);
        }

        Logger2.info(this.getClass(), "loadTDKey[iRet]:" + rc);
        return rc == 0;
    }

    @JavascriptInterface
    public PosByteArray gmSm3Digest(byte[] data) {
        PosByteArray out = new PosByteArray();
        int returnState  = -1;
        try {
            returnState = securityManager.GmSM3Digest(data, out);
        } catch (Exception e) {
            Logger2.error(this.getClass(), "GM_SM3_Digest接口不支持或不存在，请确认设备是否有国密芯片");

        }
        if (returnState != 0) {
            return null;
        }
        return out;
    }

    @JavascriptInterface
    public PosByteArray gmSm2Encrypt(byte[] data, byte[] publicKey) {
        PosByteArray out = new PosByteArray();
        int returnState  = -1;
        try {
            returnState = securityManager.GmSM2Encrypt(data, publicKey, out);

        } catch (Exception e) {
            Logger2.error(this.getClass(), "GM_SM2_Encrypt接口不支持或不存在，请确认设备是否有国密芯片");
        }
        if (returnState != 0) {
            return null;
        }
        return out;
    }

}
