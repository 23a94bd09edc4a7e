package com.dorroro.pinpad;

import android.webkit.JavascriptInterface;

import com.pos.sdk.security.PosSecurityManager;
import com.pos.sdk.utils.PosByteArray;
import com.dorroro.activity.BaseBridge;
import com.dorroro.callback.DataCallback;
import com.dorroro.emv.ByteUtil;
import com.dorroro.emv.ConfigManager;
import com.dorroro.emv.DeviceUtil;
import com.dorroro.emv.HexUtil;
import com.dorroro.emv.KeyComponentUtil;
import com.dorroro.emv.KeyManager;
import com.dorroro.emv.PedCardGateway;
import com.dorroro.language.LanguageUtils;
import com.dorroro.log.Logger2;
import java.util.List;

public class KeyLoader extends BaseBridge {
    private static final int[] validKeyTypes;
    DataCallback callback = null;
    private PedCardGateway cipher = new PedCardGateway();
    PosSecurityManager securityManager = PosSecurityManager.getDefault();
    ConfigManager config = ConfigManager.getInstance();

    PinpadEventListener helper2 = new PinpadEventListener(this);
    boolean loaded = false;
    // highest master key index accepted by loadMainKey
    private int maxKeyIndex = keyCapacity / keyBlockSize;

    @JavascriptInterface
    public boolean loadMainKey(int mainKeyIndex, String keyValue, String kcv) throws Exception {
        Logger2.info(getClass(), "loadMainKeyNew");
        checkLoaded();

        if (keyValue == null) {
            throw new Exception(LanguageUtils.getInstance().localize("key不可为null", "Key cannot be null"));
        }

        if (mainKeyIndex < 0 || mainKeyIndex > maxKeyIndex) {
            throw new Exception(LanguageUtils.getInstance().localize("主密钥索引超限[1-" + this.maxKeyIndex + "]:" + mainKeyIndex
                    , "Master key index overlimit [1-" + this.maxKeyIndex + "]:" + mainKeyIndex));
        }

        byte[] bcd = new byte[((keyValue == null ? 0 : keyValue.length()) / 2) + ((keyValue == null ? 0 : keyValue.length()) % 2)];
        byte[] kcvValue = null, kscChk = null;

        if (kcv != null) {
            kcvValue = HexUtil.hexToBytes(kcv, kcv.length());
            kscChk = new byte[5];
            kscChk[0] = 0x04;
            System.arraycopy(kcvValue, 0, kscChk, 1, 4);
        }

        bcd = HexUtil.hexToBytes(keyValue, keyValue == null ? 0 : keyValue.length());

        Logger2.info(getClass(),"AIDL主密钥索引为:" + mainKeyIndex);
        Logger2.info(getClass(),"AIDL主密钥kcv为:" + kcv);
        if (kcvValue != null) {
            Logger2.info(getClass(),"AIDL主密钥kcv byte为:" + HexUtil.bytesToHex(kcvValue, 0, kcvValue.length));
        }

        int result = this.cipher.writeMainKeyWithKcv(bcd, mainKeyIndex, bcd.length, kscChk);

        if (result != 0) {
            Logger2.info(getClass(), "载入主密钥失败");
            try {
                securityManager.SysSetWriteKeyResult(2);
            } catch(Exception e) {
            }
            return false;
        }

        try {
            securityManager.SysSetWriteKeyResult(0);
        } catch(Exception e) {
        }
        return true;
    }
    @JavascriptInterface
    public boolean loadPinKey(int keyIndex, byte[] buf, byte[] kcv) throws Exception {
        Logger2.info(getClass(), "loadPinKeyBytes");
        checkLoaded();
        checkNotNull(buf, "keyValue");
        byte[] kcvVal = new byte[5];
        int iRet = 1;
        if (kcv != null) {
            kcvVal[0] = 0x04;
            System.arraycopy(kcv, 0, kcvVal, 1, 4);
            Logger2.info(getClass(), "loadWorkKey[bufIn]:" + HexUtil.toHexString(buf, buf.length));
            Logger2.info(getClass(), "loadWorkKey[bufchk]:" + HexUtil.toHexString(kcvVal, kcvVal.length));
            iRet = this.cipher.writePinKey(keyIndex, mapKeyIndex(3,keyIndex), buf, buf.length, kcvVal);
        } else {
            Logger2.info(getClass(), "loadWorkKey[bufIn]:" + HexUtil.toHexString(buf, buf.length));
            iRet = this.cipher.writePinKey(keyIndex, mapKeyIndex(3,keyIndex), buf, buf.length, null);
        }

        Logger2.info(getClass(), "loadPinKey[iRet]:" + iRet);
        return iRet == 0;
    }

    @JavascriptInterface
    public boolean loadWorkKey(String keyValue) throws Exception {
        Logger2.info(getClass(),"loadWorkKey");
        checkLoaded();

        if (keyValue == null) {
            throw new Exception(LanguageUtils.getInstance().localize("keyValue不能为null", "KeyValue cannot be null"));
        }

        loadKeyData(keyValue);
        return true;
    }

    @JavascriptInterface
    public PosByteArray signSm2(byte[] data,byte[] priKey) {
        PosByteArray signSm2 = new PosByteArray();
        int aa;
        try {
            aa = this.securityManager.GmSM2Sign(data,priKey,signSm2);
        } catch (Exception e) {
            aa = -1;
            Logger2.error(getClass(), "GM_SM2_Sign接口不支持或不存在，请确认设备是否有国密芯片");
        }
        if (aa!= 0) {
            return null;
        }

        return signSm2;
    }

    @JavascriptInterface
    public String computeMac(int keyIndex, String str, int macType) throws Exception {
        checkLoaded();
        checkNotNull((Object) str, "data");

        if (macType != 0 && macType !=1 && macType!= 2 && macType!= 3) {
            throw new Exception(LanguageUtils.getInstance().localize("MAC加密模式错误", "MAC encryption mode error"));
        }
        if(macType == 3){
            byte[] mac;
            try {
                mac = this.calcMacFromString(str,this.mapKeyIndex(4,keyIndex)+1);
                return HexUtil.bytesToHex(mac, 0, mac.length);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }else{
            byte[] macoutData = new byte[16];
            byte[] mac = new byte[8];
            byte[] sdata = new byte[str.length() / 2 + str.length() % 2];

            byte[] str2 = str.toString().getBytes();
            byte[] strTemp = ByteUtil.asciiToBcd(str2, 0, str2.length, false);

            this.cipher.calculateMac(this.mapKeyIndex(4,keyIndex), strTemp.length, strTemp, macoutData, macType);

            System.arraycopy(macoutData, 0, mac, 0, 8);
            Logger2.info(getClass(), "计算MAC后的数据：" + HexUtil.toHexString(mac, mac.length));

            return HexUtil.bytesToHex(mac, 0, mac.length);
        }
    }

    @JavascriptInterface
    public boolean removeOwner(int keyArea, int mkid, int keyType, String owner) throws Exception {
        checkNotNull((Object) owner, "ownerPackName");
        checkRange(keyArea, "area",1);
        checkMax(keyArea, "area", 60);
        checkRange(mkid, "mkid",1);
        checkMax(mkid, "mkid", 1000);
        checkOneOf(keyType, "keyType", validKeyTypes);
        int keyId = getKeyId(keyArea, keyType, mkid);
        List<String> owners = KeyManager.loadOwnerList(keyId,keyType);

        if(owners!=null){
            Logger2.error(getClass(),"删除之前的owner " + owners.toString());
            owners.remove(owner);
            Logger2.error(getClass(),"删除之后的owner " + owners.toString());
        }

        return true;
    }

    @JavascriptInterface
    public boolean updateMainKey(int keyArea,int mkid,String tmk) throws Exception {
        Logger2.info(getClass(), "UpdateMainKeySM4ByArea");
        checkNotNull((Object) tmk, "key");
        checkLength(tmk.length(), "key.length()", 32);

        String oldTmk =  KeyManager.loadKeyText(getKeyId(keyArea, 2,mkid),2);

        if(oldTmk == null){
            throw new Exception(LanguageUtils.getInstance().localize("主密钥未载入,无法update,第一次写入明文请使用loadMainKeyByArea接口" , "The main key is unloaded, unable to update, and the first time it is written in clear, please use the loadMainKeyByArea interface"));
        }
        Logger2.info(getClass(), "待更新key为  "+tmk);

        if(oldTmk.startsWith("havetlk")){
            throw new Exception(LanguageUtils.getInstance().localize("此接口无法支持存在顶层TLK情况下的TMK更新" , "This interface cannot support TMK updates with top-level TLK"));

        }

        byte[] oldKcbin = KeyComponentUtil.decrypt(HexUtil.hexToBytes(tmk,tmk.length()),HexUtil.hexToBytes(oldTmk,oldTmk.length()));

        return this.decryptData(keyArea,mkid,HexUtil.bytesToHex(oldKcbin, 0, oldKcbin.length));
    }

    @JavascriptInterface
    public boolean loadPinKeyByArea2(int keyArea,int mkid,String kek, String kcv) throws Exception {
        Logger2.info(getClass(), "loadPinKeyByArea");
        checkNotNull((Object) kek, "keyValue");

        if ((kek.length() % 2) > 0) {
            throw new Exception(LanguageUtils.getInstance().localize("keyValue长度不能被2整除" ,
                    "The length of keyValue cannot be divisible by 2"));
        }
        checkRange(keyArea, "area",1);
        checkMax(keyArea, "area", 60);
        checkRange(mkid, "mkid",1);
        checkMax(mkid, "mkid", 1000);
        if (!checkLoadMK(keyArea,mkid)) {
            return false;
        }

        if (kcv != null) {
            byte[] key = HexUtil.hexToBytes(kek,kek.length());
            byte[] kcvbuf = HexUtil.hexToBytes(kcv, kcv.length());
            boolean isOk = this.loadKeyWithSource(2,62,3,62,key.length,key,1,kcvbuf);
            if (!isOk) {
                return  false;
            }
        } else {
            byte[] key = HexUtil.hexToBytes(kek,kek.length());
            boolean isOk = this.loadKeyWithSource(2,62,3,62,key.length,key,0,new byte[5]);
            if (!isOk) {
                return  false;
            }
        }

        this.addOwnerPack(keyArea,mkid, 3,ConfigManager.getInstance().appConfig.packageName);
        int keyId = getKeyId(keyArea, 3,mkid);
        return KeyManager.saveKeyText(keyId, 3, kek);
    }


    @JavascriptInterface
    public boolean loadMainKeyByIndex(int mainKeyIndex, String keyValue) throws Exception {
        Logger2.info(getClass(), "loadMainKeyNew");
        checkLoaded();

        if (keyValue == null) {
            throw new Exception(LanguageUtils.getInstance().localize("key不可为null", "Key cannot be null"));
        }

        byte[] bcd = HexUtil.hexToBytes(keyValue, keyValue == null ? 0 : keyValue.length());

        Logger2.info(getClass(),"AIDL主密钥索引为:" + mainKeyIndex);
        int result = this.cipher.writeMainKey(bcd, mainKeyIndex, bcd.length);
        if (result != 0) {
            Logger2.info(getClass(), "载入主密钥失败 " + result);
            try {
                securityManager.SysSetWriteKeyResult(2);
            } catch(Exception e) {
            }
            return false;
        }

        try {
            securityManager.SysSetWriteKeyResult(0);
        } catch(Exception e) {
        }
        return true;
    }

    @JavascriptInterface
    public boolean loadWorkKeyPair(int keyIndex, String keyValue, String kcv) throws Exception {
        Logger2.info(getClass(), "loadWorkKey");
        checkLoaded();
        checkNotNull((Object) keyValue, "keyValue");

        if ((keyValue.length() % 2) > 0) {
            throw new Exception(LanguageUtils.getInstance().localize("keyValue不能被2整除", "KeyValue cannot be divisible by 2"));
        }
        byte[] key9F22, kcv9F22;
        if (kcv != null) {
            key9F22 = HexUtil.hexToBytes(keyValue, keyValue.length());
            kcv9F22 = HexUtil.hexToBytes(kcv, kcv.length());
        } else {
            key9F22 = HexUtil.hexToBytes(keyValue, keyValue.length());
            kcv9F22 = null;
        }

        return this.loadWorkKeyBytes(keyIndex, key9F22, kcv9F22);
    }

    @JavascriptInterface
    public boolean loadTdKey(int keyIndex, byte[] buf, byte[] kcv) throws Exception {
        Logger2.info(getClass(), "loadTDKeyBytes");
        checkLoaded();
        // 检验输入参数
        checkNotNull(buf, "keyValue");

        byte[] kcvVal = new byte[5];
        int iRet = 1;
        if (kcv != null) {
            kcvVal[0] = 0x04;
            System.arraycopy(kcv, 0, kcvVal, 1, 4);
            Logger2.info(getClass(), "loadWorkKey[bufIn]:" + HexUtil.toHexString(buf, buf.length));
            Logger2.info(getClass(), "loadWorkKey[bufchk]:" + HexUtil.toHexString(kcvVal, kcvVal.length));
            iRet = this.cipher.writeTdKey(keyIndex, mapKeyIndex(6,keyIndex), buf, buf.length, kcvVal);
        } else {
            Logger2.info(getClass(), "loadWorkKey[bufIn]:" + HexUtil.toHexString(buf, buf.length));
            iRet = this.cipher.writeTdKey(keyIndex, mapKeyIndex(6,keyIndex), buf, buf.length, null);
        }

        Logger2.info(getClass(), "loadTDKey[iRet]:" + iRet);
        return iRet == 0;
    }

    @JavascriptInterface
    public boolean checkKey(String keyValue) throws Exception {
        Logger2.info(getClass(), "loadWorkKey");
        checkLoaded();

        if (keyValue == null) {
            throw new Exception(LanguageUtils.getInstance().localize("keyValue不能为null", "KeyValue cannot be null"));
        }
        if ((keyValue.length() % 2) > 0) {
            throw new Exception(LanguageUtils.getInstance().localize("keyValue长度不能被2整除", "The length of keyValue cannot be divisible by 2"));
        }

        byte[] key9F22;
        key9F22 = HexUtil.hexToBytes(keyValue, keyValue.length());
        int result = this.cipher.verifyKey(key9F22, key9F22.length);

        return result > 0;
    }

    @JavascriptInterface
    public String encryptTrackByArea(int keyArea,int mkid,String src) throws Exception {
        if (keyArea == 0) {
            return this.encryptData2(mkid,src);
        }

        checkNotNull((Object) src, "data");
        checkRange(keyArea, "area",1);
        checkMax(keyArea, "area", 60);
        checkRange(mkid, "mkid",1);
        checkMax(mkid, "mkid", 1000);

        if(!this.checkKeyOwner(keyArea,mkid, 6)){
            Logger2.error(getClass(),"用户非法，请添加owner列表");
            throw new Exception(LanguageUtils.getInstance().localize("用户非法，请添加owner列表" , "User is illegal, please add owner list"));
        }

        if(!this.loadTek(keyArea, mkid)) {
            throw new Exception(LanguageUtils.getInstance().localize("载入TEK失败" , "Failed to load TEK"));
        }

        Logger2.info(getClass(), "TrackValue = " + new String(src));
        PedCardGateway cipher = new PedCardGateway();

        // 处理 =
        String srcData = src.replace('=', 'D');
        Logger2.info(getClass(), "等号替换为D以后的数据srcData" + srcData);
        int len = srcData.length();
        String temp;
        if (len > 50) {
            temp = DeviceUtil.padWithZeros(len + "", 4);
            srcData = temp + srcData;
        } else {
            srcData = len + srcData;
        }
        // 加长度
        Logger2.info(getClass(), "len:" + len);
        Logger2.info(getClass(), "加长度以后的数据srcData" + srcData);

        temp = "0000000000000000";

        // 补0
        if ((srcData.length() % 16) != 0) {
            srcData += temp.substring(0, (16 - (srcData.length() % 16)));
        }
        Logger2.info(getClass(), "补0以后的数据srcData" + srcData);

        byte[] block = srcData.getBytes();

        byte[] bcdBlock = new byte[srcData.length() / 2 + srcData.length() % 2];
        bcdBlock = HexUtil.hexToBytes(srcData, srcData.length());

        Logger2.info(getClass(),"bcdData["+bcdBlock.length+"] :"+HexUtil.toHexString(bcdBlock,bcdBlock.length));
        int length = bcdBlock.length;
        byte[] outData = new byte[bcdBlock.length];

        cipher.encryptData(63, length, bcdBlock, outData, 1);
        Logger2.info(getClass(), "磁道加密后的数据:" + new String(outData));
        Logger2.info(getClass(),HexUtil.toHexString(outData,outData.length));
        return HexUtil.bytesToHex(outData, 0, outData.length);
    }

    @JavascriptInterface
    public String encryptTrack(String src) throws Exception {
        checkLoaded();
        if (src == null) {
            throw new Exception(LanguageUtils.getInstance().localize("data不可为null", "Data cannot be null"));
        }

        Logger2.info(getClass(), "TrackValue = " + new String(src));
        PedCardGateway cipher = new PedCardGateway();

        // 处理 =
        String srcData = src.replace('=', 'D');
        Logger2.info(getClass(), "等号替换为D以后的数据srcData" + srcData);
        int len = srcData.length();
        String temp;
        if (len > 50) {
            temp = DeviceUtil.padWithZeros(len + "", 4);
            srcData = temp + srcData;
        } else {
            srcData = len + srcData;
        }
        // 加长度
        Logger2.info(getClass(), "len:" + len);
        Logger2.info(getClass(), "加长度以后的数据srcData" + srcData);

        temp = "0000000000000000";

        // 补0
        if ((srcData.length() % 16) != 0) {
            srcData += temp.substring(0, (16 - (srcData.length() % 16)));
        }
        Logger2.info(getClass(), "补0以后的数据srcData" + srcData);

        byte[] block = srcData.getBytes();

        byte[] bcdBlock = new byte[srcData.length() / 2 + srcData.length() % 2];
        bcdBlock = HexUtil.hexToBytes(srcData, srcData.length());

        Logger2.info(getClass(),"bcdData["+bcdBlock.length+"] :"+HexUtil.toHexString(bcdBlock,bcdBlock.length));
        int length = bcdBlock.length;
        byte[] outData = new byte[bcdBlock.length];

        cipher.encryptData(6, length, bcdBlock, outData, 1);
        Logger2.info(getClass(), "磁道加密后的数据:" + new String(outData));
        Logger2.info(getClass(),HexUtil.toHexString(outData,outData.length));
        return HexUtil.bytesToHex(outData, 0, outData.length);
    }

}
