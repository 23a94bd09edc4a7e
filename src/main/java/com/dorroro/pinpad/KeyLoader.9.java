package com.dorroro.pinpad;

import android.os.RemoteException;
import android.webkit.JavascriptInterface;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.pos.sdk.security.PosSecurityManager;
import com.dorroro.activity.BaseBridge;
import com.dorroro.callback.DataCallback;
import com.dorroro.language.LanguageUtils;
import com.dorroro.log.Logger2;
import com.dorroro.util.HexUtils;
import com.dorroro.util.KeyRecordStore;
import com.dorroro.util.PinpadCipher;
import com.dorroro.util.PinpadConfig;
import com.dorroro.util.StrUtils;

public class KeyLoader extends BaseBridge {
    private static final int AREA_LIMIT = 60;
    DataCallback callback = null;
    private PinpadCipher cipher = new PinpadCipher();
    PosSecurityManager securityManager = PosSecurityManager.getDefault();
    PinpadConfig config = PinpadConfig.getInstance();
    PinpadEventListener helper = new PinpadEventListener(this);
    int keyIndex = 1;
    byte[] cachedKey = null;
    private String clickAction = "android.intent.action.CLICK";
    boolean loaded = false;

    @JavascriptInterface
    public boolean loadTDKeyByArea(int area, int mkId, String keyValue, String checkValue) throws Exception {
        Logger2.info(getClass(), "loadTDKeyByArea");
        if (area == 0) {
            return loadTdKey(mkId, keyValue, checkValue);
        }
        checkNotNull((Object) keyValue, "keyValue");
        if (keyValue.length() % 2 > 0) {
            throw new Exception(LanguageUtils.getInstance().localize("keyValue长度不能被2整除", "The length of keyValue cannot be divisible by 2"));
        }
        checkMin(area, "area", 1);
        checkMax(area, "area", 60);
        checkMin(mkId, "mkid", 1);
        checkMax(mkId, "mkid", 1000);
        if (!loadTmkOfArea(area, mkId)) {
            return false;
        }
        if (checkValue != null) {
            byte[] kv = HexUtils.hexToBytes(keyValue, keyValue.length());
            byte[] cv = HexUtils.hexToBytes(checkValue, checkValue.length());
            if (!loadKey(2, 62, 6, 62, kv.length, kv, 1, cv)) {
                return false;
            }
        } else {
            byte[] kv = HexUtils.hexToBytes(keyValue, keyValue.length());
            if (!loadKey(2, 62, 6, 62, kv.length, kv, 0, new byte[5])) {
                return false;
            }
        }
        addOwnerPack(area, mkId, 6, PinpadConfig.getInstance().appInfo.owner);
        return KeyRecordStore.save(getKeyId(area, 6, mkId), 6, keyValue);
    }

    @JavascriptInterface
    public boolean loadMainKeyNew(int index, String key) throws Exception {
        Logger2.info(getClass(), "loadMainKeyNew");
        ensureService();
        if (key == null) {
            throw new Exception(LanguageUtils.getInstance().localize("key不可为null", "Key cannot be null"));
        }
        byte[] b = new byte[((key.length() / 2) + (key.length() % 2))];
        byte[] kv = HexUtils.hexToBytes(key, key.length());
        Logger2.info(getClass(), "AIDL主密钥索引为:" + index);
        if (this.cipher.loadMainKey(kv, index, kv.length) != 0) {
            Logger2.info(getClass(), "载入主密钥失败");
            try {
                securityManager.SysSetWriteKeyResult(2);
            } catch (Exception e) {
            }
            return false;
        }
        try {
            securityManager.SysSetWriteKeyResult(0);
        } catch (Exception e) {
        }
        return true;
    }

    @JavascriptInterface
    public boolean loadPinKey(int length, String keyValue, String checkValue) throws Exception {
        Logger2.info(getClass(), "loadPinKey");
        ensureService();
        checkNotNull((Object) keyValue, "keyValue");
        if (keyValue.length() % 2 > 0) {
            throw new Exception(LanguageUtils.getInstance().localize("keyValue不能被2整除", "KeyValue cannot be divisible by 2"));
        }
        byte[] kv;
        byte[] cv;
        if (checkValue != null) {
            kv = HexUtils.hexToBytes(keyValue, keyValue.length());
            cv = HexUtils.hexToBytes(checkValue, checkValue.length());
        } else {
            kv = HexUtils.hexToBytes(keyValue, keyValue.length());
            cv = null;
        }
        return writePinKey(length, kv, cv);
    }

    @JavascriptInterface
    public String encryptTrack(int wKeyId, int masterKid, String trackValue) throws Exception {
        checkNotNull((Object) trackValue, "data");
        checkMin(wKeyId, "area", 1);
        checkMax(wKeyId, "area", 60);
        checkMin(masterKid, "mkid", 1);
        checkMax(masterKid, "mkid", 1000);
        if (!checkOwner(wKeyId, masterKid, 6)) {
            Logger2.error(getClass(), "用户非法，请添加owner列表");
            throw new Exception(LanguageUtils.getInstance().localize("用户非法，请添加owner列表", "User is illegal, please add owner list"));
        } else if (loadTekOfArea(wKeyId, masterKid)) {
            Logger2.info(getClass(), "TrackValue = " + new String(trackValue));
            PinpadCipher tmpCrypto = new PinpadCipher();
            String srcData = trackValue.replace('=', 'D');
            Logger2.info(getClass(), "等号替换为D以后的数据srcData" + srcData);
            int srcLen = srcData.length();
            if (srcLen % 2 != 0) {
                srcData = srcData + "0";
                srcLen++;
            }
            Logger2.info(getClass(), "len:" + srcLen);
            Logger2.info(getClass(), "补0以后的数据srcData" + srcData);
            byte[] bcdData = HexUtils.hexToBytes(srcData, srcData.length());
            Logger2.info(getClass(), "bcdData[" + bcdData.length + "] :" + HexUtils.toHexString(bcdData, bcdData.length));
            byte[] cacheData = new byte[16];
            HexUtils.fill(cacheData, (byte) -1, cacheData.length);
            // The block to encrypt is the 16 bytes before the last byte of the track
            if (bcdData.length >= 17) {
                System.arraycopy(bcdData, bcdData.length - 17, cacheData, 0, cacheData.length);
            } else {
                System.arraycopy(bcdData, 0, cacheData, 0, bcdData.length - 1);
            }
            byte[] encrypt = new byte[16];
            Logger2.info(getClass(), "enctrack " + HexUtils.bytesToHex(cacheData, 0, cacheData.length));
            tmpCrypto.calDes(63, srcLen, cacheData, encrypt, 1);
            Logger2.info(getClass(), "enCodeTrack " + HexUtils.bytesToHex(encrypt, 0, encrypt.length));
            return HexUtils.bytesToHex(encrypt, 0, encrypt.length);
        } else {
            throw new Exception(LanguageUtils.getInstance().localize("载入TEK失败", "Failed to load TEK"));
        }
    }

    @JavascriptInterface
    public String encryptData2(int wKeyId, String trackValue) throws Exception {
        ensureService();
        checkNotNull((Object) trackValue, "data");
        Logger2.info(getClass(), "TrackValue = " + new String(trackValue));
        PinpadCipher tmpCrypto = new PinpadCipher();
        String srcData = trackValue.replace('=', 'D');
        Logger2.info(getClass(), "等号替换为D以后的数据srcData" + srcData);
        int srcLen = srcData.length();
        if (srcLen > 50) {
            srcData = StrUtils.pad(String.valueOf(srcLen), 4) + srcData;
        } else {
            srcData = srcLen + srcData;
        }
        Logger2.info(getClass(), "len:" + srcLen);
        Logger2.info(getClass(), "加长度以后的数据srcData" + srcData);
        int lenMod = srcData.length() % 16;
        if (lenMod != 0) {
            String end = "0000000000000000";
            srcData = srcData + end.substring(0, end.length() - lenMod);
        }
        Logger2.info(getClass(), "补0以后的数据srcData" + srcData);
        byte[] srcBytes = srcData.getBytes();
        byte[] b = new byte[((srcData.length() / 2) + (srcData.length() % 2))];
        byte[] bcdData = HexUtils.hexToBytes(srcData, srcData.length());
        Logger2.info(getClass(), "bcdData[" + bcdData.length + "] :" + HexUtils.toHexString(bcdData, bcdData.length));
        int bcdLen = bcdData.length;
        byte[] encrypt = new byte[bcdData.length];
        tmpCrypto.calDes(mapKeyIndex(6, wKeyId), bcdLen, bcdData, encrypt, 1);
        Logger2.info(getClass(), "磁道加密后的数据:" + new String(encrypt));
        Logger2.info(getClass(), HexUtils.toHexString(encrypt, encrypt.length));
        return HexUtils.bytesToHex(encrypt, 0, encrypt.length);
    }

    @JavascriptInterface
    public boolean loadTDKeyByAreaVerified(int wKeyId, int masterKid, String keyValue, String checkValue) throws Exception {
        Logger2.info(getClass(), "loadTDKeyByArea");
        checkNotNull((Object) keyValue, "keyValue");
        if (keyValue.length() % 2 > 0) {
            throw new Exception(LanguageUtils.getInstance().localize("keyValue长度不能被2整除", "The length of keyValue cannot be divisible by 2"));
        }
        checkMin(wKeyId, "area", 1);
        checkMax(wKeyId, "area", 60);
        checkMin(masterKid, "mkid", 1);
        checkMax(masterKid, "mkid", 1000);
        if (!loadTmkSm4OfArea(wKeyId, masterKid)) {
            return false;
        }
        byte[] kv;
        byte[] cv;
        if (checkValue != null) {
            kv = HexUtils.hexToBytes(keyValue, keyValue.length());
            cv = HexUtils.hexToBytes(checkValue, checkValue.length());
            if (!loadKeySm4(2, 62, 6, 62, kv.length, kv, 1, cv)) {
                return false;
            }
        } else {
            kv = HexUtils.hexToBytes(keyValue, keyValue.length());
            if (!loadKeySm4(2, 62, 6, 62, kv.length, kv, 0, new byte[5])) {
                return false;
            }
        }
        addOwnerPack(wKeyId, masterKid, 6, PinpadConfig.getInstance().appInfo.owner);
        return KeyRecordStore.save(getKeyId(wKeyId, 6, masterKid), 6, keyValue);
    }

    @JavascriptInterface
    public boolean loadEncKey2(int length, String keyValue, String checkValue) throws Exception {
        Logger2.info(getClass(), "loadEncKey");
        ensureService();
        checkNotNull((Object) keyValue, "keyValue");
        if (keyValue.length() % 2 > 0) {
            throw new Exception(LanguageUtils.getInstance().localize("keyValue不能被2整除", "KeyValue cannot be divisible by 2"));
        }
        byte[] kv;
        byte[] cv;
        if (checkValue != null) {
            kv = HexUtils.hexToBytes(keyValue, keyValue.length());
            cv = HexUtils.hexToBytes(checkValue, checkValue.length());
        } else {
            kv = HexUtils.hexToBytes(keyValue, keyValue.length());
            cv = null;
        }
        return writeEncKey(length, kv, cv);
    }

    @JavascriptInterface
    public boolean loadProtectKey(String key) throws Exception {
        Logger2.info(getClass(), "loadProtectKey");
        ensureService();
        if (key == null) {
            throw new Exception(LanguageUtils.getInstance().localize("keyValue不可为null", "KeyValue cannot be null"));
        }
        byte[] b = new byte[((key.length() / 2) + (key.length() % 2))];
        byte[] kv = HexUtils.hexToBytes(key, key.length());
        int ret = this.cipher.loadProtectKey(kv, kv.length);
        Logger2.info(getClass(), "loadProtectKey " + ret);
        return ret == 0;
    }

    @JavascriptInterface
    public String encryptBcd(int length, String bcdString) throws Exception {
        ensureService();
        checkNotNull((Object) bcdString, "data");
        byte[] b = new byte[((bcdString.length() / 2) + (bcdString.length() % 2))];
        byte[] bcdData = HexUtils.hexToBytes(bcdString, bcdString.length());
        Logger2.info(getClass(), "bcdData[" + bcdData.length + "] :" + HexUtils.toHexString(bcdData, bcdData.length));
        byte[] encrypt = new byte[bcdData.length];
        this.cipher.calDes(length, bcdData.length, bcdData, encrypt, 1);
        Logger2.info(getClass(), "加密后的数据:" + HexUtils.toHexString(encrypt, encrypt.length));
        return HexUtils.bytesToHex(encrypt, 0, encrypt.length);
    }

    @JavascriptInterface
    public boolean loadProtectKeyWithFormat(String key) throws Exception {
        Logger2.info(getClass(), "loadProtectKeyNew");
        ensureService();
        if (key == null) {
            throw new Exception(LanguageUtils.getInstance().localize("keyValue不可为null", "KeyValue cannot be null"));
        }
        String sn = null;
        try {
            sn = KeyRecordStore.read(1, 16);
        } catch (Exception e) {
        }
        if (sn != null) {
            throw new Exception(LanguageUtils.getInstance().localize("存在SN序列号密钥，无法使用此接口，请使用第三套ByArea密钥接口替代!", "With the SN serial number key, this interface cannot be used. Please use the third set of ByArea key interface instead!"));
        }
        byte[] kv = HexUtils.hexToBytes(key, key.length());
        int ret = writeKey(0, 0, 1, 1, kv.length, kv, 0, null);
        Logger2.error(getClass(), "loadProtectKeyNew [ret] = " + ret);
        if (ret == 0) {
            return true;
        }
        // 65223: a TLK is already present, so format and load again
        if (ret != 65223) {
            return false;
        }
        Logger2.error(getClass(), "原来设备存在TLK，准备执行format操作");
        format2();
        return loadProtectKeyWithFormat(key);
    }

    @JavascriptInterface
    public String decryptData(int length, String bcdString) throws Exception {
        ensureService();
        checkNotNull((Object) bcdString, "data");
        byte[] b = new byte[((bcdString.length() / 2) + (bcdString.length() % 2))];
        byte[] bcdData = HexUtils.hexToBytes(bcdString, bcdString.length());
        Logger2.info(getClass(), "bcdData[" + bcdData.length + "] :" + HexUtils.toHexString(bcdData, bcdData.length));
        byte[] encrypt = new byte[bcdData.length];
        this.cipher.calDes(length, bcdData.length, bcdData, encrypt, 0);
        Logger2.info(getClass(), "解密后的数据:" + new String(encrypt));
        Logger2.info(getClass(), HexUtils.toHexString(encrypt, encrypt.length));
        return HexUtils.bytesToHex(encrypt, 0, encrypt.length);
    }

    @JavascriptInterface
    public boolean loadProtectKeyNew(String key) throws Exception {
        Logger2.info(getClass(), "loadProtectKeyNew");
        ensureService();
        if (key == null) {
            throw new Exception(LanguageUtils.getInstance().localize("keyValue不可为null", "KeyValue cannot be null"));
        }
        byte[] kv = HexUtils.hexToBytes(key, key.length());
        return loadKeySm4(0, 0, 1, 1, kv.length, kv, 0, null);
    }

    @JavascriptInterface
    public boolean loadProtectKeyByArea(int mapKey, String key) throws Exception {
        Logger2.info(getClass(), "loadProtectKeyByArea");
        if (mapKey == 0) {
            return loadProtectKeyOfDefaultArea(key);
        }
        checkNotNull((Object) key, "keyValue");
        checkMin(mapKey, "area", 1);
        checkMax(mapKey, "area", 60);
        return loadProtectKeyOfArea(mapKey, key);
    }

    public boolean loadSerialKey(String key) throws Exception {
        if (key == null || key.length() % 16 != 0) {
            Logger2.error(getClass(), "序列号密钥格式错误！");
            throw new Exception(LanguageUtils.getInstance().localize("序列号密钥格式错误！", "Key format error of serial number!"));
        }
        byte[] kv = HexUtils.hexToBytes(key, key.length());
        if (!loadKeySm4(0, 0, 6, 64, kv.length, kv, 0, new byte[5])) {
            Logger2.error(getClass(), "序列号密钥载入失败！");
            return false;
        }
        Logger2.error(getClass(), "序列号密钥载入成功！");
        try {
            writeVersion("2.1.26_20170608");
            securityManager.PedSetWriteKeyResult(1, 0);
        } catch (Exception e) {
        }
        KeyRecordStore.save(1, 16, key);
        return true;
    }

    public String encryptBcdString(String bcdString) throws Exception {
        byte[] b = new byte[((bcdString.length() / 2) + (bcdString.length() % 2))];
        byte[] bcdData = HexUtils.hexToBytes(bcdString, bcdString.length());
        Logger2.info(getClass(), "bcdData[" + bcdData.length + "] :" + HexUtils.toHexString(bcdData, bcdData.length));
        byte[] encrypt = new byte[bcdData.length];
        int retValue = this.cipher.calDes(64, bcdData.length, bcdData, encrypt, 1);
        Logger2.info(getClass(), "加密返回值为 " + retValue);
        return HexUtils.bytesToHex(encrypt, 0, encrypt.length);
    }

    @JavascriptInterface
    public boolean loadProtectKeyByAreaLength(int mapKey, String key) throws Exception {
        Logger2.info(getClass(), "loadProtectKeyByArea");
        checkNotNull((Object) key, "keyValue");
        checkMin(mapKey, "area", 1);
        checkMax(mapKey, "area", 60);
        checkEqual(key.length(), "keyValue长度", 32);
        return loadProtectKeySm4OfArea(mapKey, key);
    }

    public boolean loadDukptTLK(String tlk) throws Exception {
        Logger2.info(getClass(), "loadDukptTLK");
        checkNotNull((Object) tlk, "tlk");
        byte[] keyBytes = HexUtils.hexToBytes(tlk, tlk.length());
        int ret = writeKey(0, 0, 1, 1, keyBytes.length, keyBytes, 0, null);
        Logger2.error(getClass(), "loadDukptTLK [ret] = " + ret);
        if (ret == 0) {
            return true;
        }
        // 65223: a TLK is already present, so format and load again
        if (ret != 65223) {
            return false;
        }
        Logger2.error(getClass(), "原来设备存在TLK，准备执行format操作");
        try {
            format2();
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return loadDukptTLK(tlk);
    }
}
