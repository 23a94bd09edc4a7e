package com.dorroro.pinpad;

import android.webkit.JavascriptInterface;
import com.pos.sdk.security.PedKcvInfo;
import com.pos.sdk.security.PosSecurityManager;
import com.dorroro.activity.BaseBridge;
import com.dorroro.emv.ConfigManager;
import com.dorroro.emv.DeviceUtil;
import com.dorroro.emv.HexUtil;
import com.dorroro.emv.KeyManager;
import com.dorroro.emv.PedCardGateway;
import com.dorroro.language.LanguageUtils;
import com.dorroro.log.Logger2;
import java.util.List;

// Key loading and validation for the pinpad: master, work, MAC, TIK and SM4 keys, plus pinpad layout.
public class KeyLoader extends BaseBridge {
    private PedCardGateway cipher = new PedCardGateway();

    private static final int[] validKeyTypes;

    PosSecurityManager securityManager = PosSecurityManager.getDefault();
    ConfigManager config = ConfigManager.getInstance();

    PinpadEventListener helper = new PinpadEventListener(this);

    int keyIndex = 1;
    byte[] cachedKey = null;
    int lastError = 0;

    private int maxKeyIndex = maxKeys / keysPerArea;

    @JavascriptInterface
    public void setPinpadLayout(byte[] layout) throws Exception {
        // Short-layout devices take exactly 96 bytes, the others 96 or 104
        int maxLayoutLen = 104;
        if (lastError == 0) {
            if (DeviceUtil.usesShortKeyLayout(config.deviceType)) {
                maxLayoutLen = 96;
                if (layout.length != 96) {
                    throw new Exception(LanguageUtils.getInstance().localize("setPinpadLayout下送键值长度错误", "SetPinpadLayout error of key-value length"));
                }
            } else if (!(layout.length == 96 || layout.length == 104)) {
                throw new Exception(LanguageUtils.getInstance().localize("setPinpadLayout下送键值长度错误", "SetPinpadLayout error of key-value length"));
            }
        } else if (lastError == 12) {
            maxLayoutLen = 96;
            if (layout.length != 96) {
                throw new Exception(LanguageUtils.getInstance().localize("setPinpadLayout下送键值长度错误", "SetPinpadLayout error of key-value length"));
            }
        } else if (lastError == 13) {
            if (!(layout.length == 96 || layout.length == 104)) {
                throw new Exception(LanguageUtils.getInstance().localize("setPinpadLayout下送键值长度错误", "SetPinpadLayout error of key-value length"));
            }
        } else if (DeviceUtil.usesShortKeyLayout(config.deviceType)) {
            maxLayoutLen = 96;
            if (layout.length != 96) {
                throw new Exception(LanguageUtils.getInstance().localize("setPinpadLayout下送键值长度错误", "SetPinpadLayout error of key-value length"));
            }
        } else if (!(layout.length == 96 || layout.length == 104)) {
            throw new Exception(LanguageUtils.getInstance().localize("setPinpadLayout下送键值长度错误", "SetPinpadLayout error of key-value length"));
        }
        byte[] full_layout = new byte[maxLayoutLen];
        System.arraycopy(layout, 0, full_layout, 0, layout.length);
        int iret;
        if (keyIndex == 0) {
            byte[] chgLay = new byte[full_layout.length];
            switchFixToRandomBytes(chgLay, full_layout, cachedKey);
            Logger2.info(getClass(), "inputOnlinePin:转换完成的乱序按键位置为 = " + HexUtil.bytesToHex(chgLay, chgLay.length));
            iret = securityManager.PedSetKeyLayout(chgLay, 0);
        } else {
            iret = securityManager.PedSetKeyLayout(full_layout, 0);
        }
        Logger2.info(getClass(), "inputOnlinePin:PedSetKeyLayout iret = " + iret);
    }

    @JavascriptInterface
    public boolean checkKeyOwner(int area, int mkid, int keyType) throws Exception {
        checkRange(area, "area", 1);
        checkMax(area, "area", 60);
        checkRange(mkid, "mkid", 1);
        checkMax(mkid, "mkid", 1000);
        checkKeyType(keyType, "keyType", validKeyTypes);
        int phy_src_key_id = getKeyId(area, keyType, mkid);
        List<String> owners = KeyManager.getKeyOwners(phy_src_key_id, keyType);
        if (owners != null && owners.size() > 0) {
            String owner = ConfigManager.getInstance().activeOwner.ownerId;
            if (!owners.contains(owner)) {
                Logger2.error(getClass(), "[area] " + area + " [mkid] " + mkid + " [keyType] " + keyType + "密钥owner设置，不包含" + ConfigManager.getInstance().activeOwner.ownerId);
                return false;
            }
        }
        return true;
    }

    @JavascriptInterface
    public boolean loadKey(int srcKeyType, int srcIdx, int dstKeyType, int dstIdx, int dstKeyLen, byte[] bufIn, int mode, byte[] aucCheckBufIn) throws Exception {
        byte[] aucCheckBuf = new byte[5];
        int iRet = 0;
        Logger2.info(getClass(), "LoadKey:");
        byte[] aucData = bufIn;
        Logger2.info(getClass(), "srcKeyType:" + srcKeyType + " srcKeyIdx:" + srcIdx + " dstKeyType:" + dstKeyType + " dstKeyIdx:" + dstIdx + " dstKeyLen:" + dstKeyLen + " bufIn:[" + aucData.length + " bytes]");
        Logger2.info(getClass(), "mode:" + mode);
        checkKeyType(srcKeyType, "srcKeyType", validKeyTypes);
        checkKeyType(dstKeyType, "dstKeyType", validKeyTypes);
        if (aucCheckBufIn != null) {
            Logger2.info(getClass(), "aucCheckBufIn:" + HexUtil.bytesToHex(aucCheckBufIn, aucCheckBufIn.length));
            aucCheckBuf[0] = 4;
            System.arraycopy(aucCheckBufIn, 0, aucCheckBuf, 1, 4);
        }
        iRet = this.cipher.writeKey(srcKeyType, srcIdx, dstKeyType, dstIdx, 0, dstKeyLen, aucData, mode, aucCheckBuf);
        if (iRet == 0) {
            Logger2.info(getClass(), "LoadKey:true");
            return true;
        }
        Logger2.info(getClass(), "LoadKey:false " + iRet);
        return false;
    }

    @JavascriptInterface
    public boolean loadWorkKeyHex(int tmkid, int keytype, int keyid, String keyValue, String kcv) throws Exception {
        byte[] aucData;
        byte[] bKCV;
        Logger2.info(getClass(), "loadWorkKey tmkid = " + tmkid + " keytype = " + keytype + " keyid = " + keyid + " keyValue = " + (keyValue == null ? "null" : "[" + keyValue.length() + " chars]") + " kcv = " + kcv);
        resetState();
        if (keyValue == null) {
            throw new Exception(LanguageUtils.getInstance().localize("keyValue不能为null", "KeyValue cannot be null"));
        } else if (keyValue.length() % 2 > 0) {
            return false;
        } else {
            if (kcv != null) {
                aucData = HexUtil.hexToBytes(keyValue, keyValue.length());
                bKCV = HexUtil.hexToBytes(kcv, kcv.length());
            } else {
                aucData = HexUtil.hexToBytes(keyValue, keyValue.length());
                bKCV = null;
            }
            return loadWorkKeyBytes(tmkid, keytype, keyid, aucData, bKCV);
        }
    }

    @JavascriptInterface
    public boolean loadMainKeyWithKcvByArea(int area, int mkid, String mkey, String kcv) throws Exception {
        Logger2.info(getClass(), "loadMainKeyWithKcvByArea");
        if (area == 0) {
            return loadMainKey2(mkid, mkey, kcv);
        }
        requireNonNull(mkey, "key");
        checkRange(area, "area", 1);
        checkMax(area, "area", 60);
        checkRange(mkid, "tmkid", 1);
        checkMax(mkid, "tmkid", 1000);
        loadTlkOfArea(area);
        byte[] tempData3 = new byte[((mkey.length() / 2) + (mkey.length() % 2))];
        byte[] bKCV = null;
        if (kcv != null) {
            bKCV = HexUtil.hexToBytes(kcv, kcv.length());
            // loadKey builds its own check buffer from the raw KCV, so this one is not passed on
            byte[] aucCheckBufIn = new byte[5];
            aucCheckBufIn[0] = 4;
            System.arraycopy(bKCV, 0, aucCheckBufIn, 1, 4);
        }
        byte[] temp_mkey = HexUtil.hexToBytes(mkey, mkey.length());
        Logger2.info(getClass(), "AIDL主密钥索引为:" + mkid);
        Logger2.info(getClass(), "AIDL主密钥为:[" + mkey.length() + " chars]");
        Logger2.info(getClass(), "AIDL主密钥byte为:[" + temp_mkey.length + " bytes]");
        Logger2.info(getClass(), "AIDL主密钥kcv为:" + kcv);
        if (bKCV != null) {
            Logger2.info(getClass(), "AIDL主密钥kcv byte为:" + HexUtil.bytesToHexAt(bKCV, 0, bKCV.length));
        }
        if (bKCV != null) {
            Logger2.info(getClass(), "kcv不为null");
            if (!loadKey(2, 61, 2, 62, temp_mkey.length, temp_mkey, 1, bKCV)) {
                return false;
            }
            return KeyManager.saveKeyRecord(getKeyId(area, 2, mkid), 2, "havetlk&" + mkey + "&" + kcv);
        }
        Logger2.info(getClass(), "kcv为null");
        if (!loadKey(2, 61, 2, 62, temp_mkey.length, temp_mkey, 0, new byte[5])) {
            return false;
        }
        return KeyManager.saveKeyRecord(getKeyId(area, 2, mkid), 2, "havetlk&" + mkey);
    }

    public boolean loadDukptTik(int area, int keyIdx, String tik, String ksn, String kcv) throws Exception {
        Logger2.info(getClass(), "loadDukptTIK");
        requireNonNull(tik, "tik");
        requireNonNull(ksn, "ksn");
        byte[] aucData = HexUtil.hexToBytes(tik, tik.length());
        if (aucData.length != 8 && aucData.length != 16) {
            throw new Exception(LanguageUtils.getInstance().localize("tikvalue长度错误，必须为8或者16", "The tikvalue length error must be 8 or 16"));
        }
        byte[] bKSN = HexUtil.hexToBytes(ksn, ksn.length());
        PedKcvInfo pedKcvInfo = new PedKcvInfo();
        pedKcvInfo.checkMode = 0;
        pedKcvInfo.checkBuf = new byte[5];
        int iRet;
        if (kcv == null) {
            Logger2.info(getClass(), "不校验kcv");
            iRet = this.securityManager.PedWriteTIK(area, keyIdx, aucData.length, aucData, bKSN, pedKcvInfo);
            Logger2.info(getClass(), "ret = " + iRet);
        } else {
            Logger2.info(getClass(), "校验kcv");
            pedKcvInfo.checkMode = 1;
            byte[] kcv_hex = HexUtil.hexToBytes(kcv, kcv.length());
            pedKcvInfo.checkBuf = new byte[(kcv_hex.length + 1)];
            pedKcvInfo.checkBuf[0] = (byte) kcv_hex.length;
            System.arraycopy(kcv_hex, 0, pedKcvInfo.checkBuf, 1, kcv_hex.length);
            iRet = this.securityManager.PedWriteTIK(area, keyIdx, aucData.length, aucData, bKSN, pedKcvInfo);
            Logger2.info(getClass(), "ret = " + iRet);
        }
        if (iRet == 0) {
            return true;
        }
        return false;
    }

    @JavascriptInterface
    public boolean loadMainKey(int idx, String mkey) throws Exception {
        Logger2.info(getClass(), "loadMainKey");
        resetState();
        if (mkey == null) {
            throw new Exception(LanguageUtils.getInstance().localize("key不能为null", "The key cannot be null"));
        }
        byte[] tempData3 = new byte[((mkey.length() / 2) + (mkey.length() % 2))];
        byte[] bufIn = HexUtil.hexToBytes(mkey, mkey.length());
        Logger2.info(getClass(), "AIDL主密钥索引为:" + idx);
        Logger2.info(getClass(), "AIDL主密钥为:[" + mkey.length() + " chars]");
        Logger2.info(getClass(), "AIDL主密钥byte为:[" + bufIn.length + " bytes]");
        int iRet = this.cipher.writeMainKey(bufIn, idx, bufIn.length);
        if (iRet == 0) {
            try {
                this.securityManager.SysSetWriteKeyResult(0);
            } catch (Exception e) {
            }
            return true;
        }
        Logger2.info(getClass(), "载入主密钥失败");
        try {
            this.securityManager.SysSetWriteKeyResult(2);
        } catch (Exception e2) {
        }
        return false;
    }

    @JavascriptInterface
    public boolean loadMainKeyNew(int idx, String mkey, String kcv) throws Exception {
        Logger2.info(getClass(), "loadMainKeyNew");
        resetState();
        if (mkey == null) {
            throw new Exception(LanguageUtils.getInstance().localize("key不可为null", "Key cannot be null"));
        } else if (idx < 0 || idx > this.maxKeyIndex) {
            throw new Exception(LanguageUtils.getInstance().localize("主密钥索引超限[1-" + this.maxKeyIndex + "]:" + idx, "Master key index overlimit [1-" + this.maxKeyIndex + "]:" + idx));
        } else {
            byte[] tempData3 = new byte[((mkey.length() / 2) + (mkey.length() % 2))];
            byte[] bKCV = null;
            byte[] aucCheckBufIn = null;
            if (kcv != null) {
                bKCV = HexUtil.hexToBytes(kcv, kcv.length());
                aucCheckBufIn = new byte[5];
                aucCheckBufIn[0] = 4;
                System.arraycopy(bKCV, 0, aucCheckBufIn, 1, 4);
            }
            byte[] bufIn = HexUtil.hexToBytes(mkey, mkey.length());
            Logger2.info(getClass(), "AIDL主密钥索引为:" + idx);
            Logger2.info(getClass(), "AIDL主密钥为:[" + mkey.length() + " chars]");
            Logger2.info(getClass(), "AIDL主密钥byte为:[" + bufIn.length + " bytes]");
            Logger2.info(getClass(), "AIDL主密钥kcv为:" + kcv);
            if (bKCV != null) {
                Logger2.info(getClass(), "AIDL主密钥kcv byte为:" + HexUtil.bytesToHexAt(bKCV, 0, bKCV.length));
            }
            int iRet = this.cipher.writeMainKeyWithKcv(bufIn, idx, bufIn.length, aucCheckBufIn);
            if (iRet == 0) {
                try {
                    this.securityManager.SysSetWriteKeyResult(0);
                } catch (Exception e) {
                }
                return true;
            }
            Logger2.info(getClass(), "载入主密钥失败");
            try {
                this.securityManager.SysSetWriteKeyResult(2);
            } catch (Exception e2) {
            }
            return false;
        }
    }

    @JavascriptInterface
    public boolean loadSm4KeyWithoutEncrypt(int idx, byte[] bufIn) throws Exception {
        Logger2.info(getClass(), "loadSM4KeyWithoutEncrypt");
        resetState();
        requireBytes(bufIn, "keyValue");
        Logger2.info(getClass(), "loadSM4KeyWithoutEncrypt[bufIn]:[" + bufIn.length + " bytes]");
        int iRet = this.cipher.writeSm4Key(idx, bufIn, bufIn.length);
        Logger2.info(getClass(), "loadSM4KeyWithoutEncrypt[iRet]:" + iRet);
        if (iRet == 0) {
            return true;
        }
        return false;
    }

    @JavascriptInterface
    public boolean loadMacKeyAt(int idx, byte[] bufIn, byte[] bufKcv) throws Exception {
        Logger2.info(getClass(), "loadMacKeyBytes");
        resetState();
        if (bufIn == null) {
            throw new Exception(LanguageUtils.getInstance().localize("keyValue不可为null", "KeyValue cannot be null"));
        }
        int iRet = 0;
        byte[] aucCheckBufIn = null;
        if (bufKcv != null) {
            aucCheckBufIn = new byte[5];
            aucCheckBufIn[0] = 4;
            System.arraycopy(bufKcv, 0, aucCheckBufIn, 1, 4);
            Logger2.info(getClass(), "loadWorkKey[bufIn]:[" + bufIn.length + " bytes]");
            Logger2.info(getClass(), "loadWorkKey[bufchk]:" + HexUtil.bytesToHex(aucCheckBufIn, aucCheckBufIn.length));
            iRet = this.cipher.writeMacKeyAt(idx, mapKeyIndex(4, idx), bufIn, bufIn.length, aucCheckBufIn);
        } else {
            Logger2.info(getClass(), "loadWorkKey[bufIn]:[" + bufIn.length + " bytes]");
            iRet = this.cipher.writeMacKeyAt(idx, mapKeyIndex(4, idx), bufIn, bufIn.length, null);
        }
        Logger2.info(getClass(), "loadWorkKey[iRet]:" + iRet);
        return iRet == 0;
    }

    @JavascriptInterface
    public boolean loadWorkKey(String keyValue, String kcv) throws Exception {
        byte[] aucData;
        byte[] aucCheckBufIn;
        Logger2.info(getClass(), "loadWorkKey");
        resetState();
        if (keyValue == null) {
            throw new Exception(LanguageUtils.getInstance().localize("keyValue不能为null", "KeyValue cannot be null"));
        } else if (keyValue.length() % 2 > 0) {
            throw new Exception(LanguageUtils.getInstance().localize("keyValue长度不能被2整除", "The length of keyValue cannot be divisible by 2"));
        } else {
            if (kcv != null) {
                aucData = HexUtil.hexToBytes(keyValue, keyValue.length());
                aucCheckBufIn = HexUtil.hexToBytes(kcv, kcv.length());
            } else {
                aucData = HexUtil.hexToBytes(keyValue, keyValue.length());
                aucCheckBufIn = null;
            }
            return loadMacKeyBytes(aucData, aucCheckBufIn);
        }
    }

    @JavascriptInterface
    public boolean loadMacKeyBytes(byte[] bufIn, byte[] bufKcv) throws Exception {
        int iRet = 0;
        Logger2.info(getClass(), "loadMacKeyBytes");
        resetState();
        if (bufIn == null) {
            throw new Exception(LanguageUtils.getInstance().localize("keyValue不可为null", "KeyValue cannot be nul"));
        }
        byte[] aucCheckBufIn = new byte[5];
        if (bufKcv != null) {
            aucCheckBufIn[0] = 4;
            System.arraycopy(bufKcv, 0, aucCheckBufIn, 1, 4);
            Logger2.info(getClass(), "loadWorkKey[bufIn]:[" + bufIn.length + " bytes]");
            Logger2.info(getClass(), "loadWorkKey[bufchk]:" + HexUtil.bytesToHex(aucCheckBufIn, aucCheckBufIn.length));
            iRet = this.cipher.writeWorkKey(1, bufIn, bufIn.length, aucCheckBufIn);
        } else {
            Logger2.info(getClass(), "loadWorkKey[bufIn]:[" + bufIn.length + " bytes]");
            iRet = this.cipher.writeWorkKey(1, bufIn, bufIn.length, null);
        }
        Logger2.info(getClass(), "loadWorkKey[iRet]:" + iRet);
        return iRet == 0;
    }

    @JavascriptInterface
    public boolean verifySm2Signature(byte[] dig, byte[] sign, byte[] sm2PublicKey) {
        int iRet = -1;
        try {
            iRet = this.securityManager.GmSM2Verify(dig, sign, sm2PublicKey);
        } catch (Exception e) {
            Logger2.error(getClass(), "GM_SM2_Verify接口不支持或不存在，请确认设备是否有国密芯片");
        }
        return iRet == 0;
    }

}
