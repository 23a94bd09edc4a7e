package com.dorroro.pinpad;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.pos.sdk.security.PosSecurityManager;
import com.pos.sdk.utils.PosByteArray;
import com.dorroro.activity.BaseBridge;
import com.dorroro.callback.DataCallback;
import com.dorroro.emv.ByteUtil;
import com.dorroro.emv.ConfigManager;
import com.dorroro.emv.DeviceUtil;
import com.dorroro.emv.HexUtil;
import com.dorroro.emv.KeyTextStore;
import com.dorroro.emv.PedCardGateway;
import com.dorroro.language.LanguageUtils;
import com.dorroro.log.Logger2;

/**
 * AIDL 设备pinpad接口类
 * 主要用于密钥管理
 */
public class KeyLoader extends BaseBridge {

    static final private int[] validKeyTypes;
    DataCallback callback = null;
    private PedCardGateway cipher = new PedCardGateway();
    PosSecurityManager securityManager = PosSecurityManager.getDefault();
    ConfigManager config = ConfigManager.getInstance();

    PinpadEventListener helper = new PinpadEventListener(this);
    boolean loaded = false;

    boolean dukptFlag = false;

    //获取随机数
    @JavascriptInterface
    public String getRandomHex(int length) throws Exception {
        PosByteArray array = cipher.getRandom(length);
        Log.d("AIDLPinpad", "获取随机数byte为：" + HexUtil.toHexString(array.buffer, 0, array.buffer.length));
        return HexUtil.toHexString(array.buffer, 0, length);
    }


    // ------------------------
    // Exported methods concerning key management
    //-------------------------

    /**
     * 载入密钥并校验
     *
     * @param key_ver 可空，4字节校验值
     */
    @JavascriptInterface
    public int encryptWithKeyAndCheck(int src_key_type, int src_key_num,
                                      int dst_key_type, int dst_key_num,
                                      int dst_key_len, byte[] data, int padding,
                                      byte[] key_ver)
            throws Exception {
        byte[] key_vers = new byte[5];

        Logger2.info(getClass(), "LoadKey:");
        Logger2.info(getClass(), "srcKeyType:" + src_key_type + " srcKeyIdx:" + src_key_num + " dstKeyType:" + dst_key_type + " dstKeyIdx:" + dst_key_num + " dstKeyLen:" + dst_key_len + " bufIn:" + HexUtil.toHex(data, data.length));
        Logger2.info(getClass(), "mode:" + padding);
        checkOneOf(src_key_type, "srcKeyType", validKeyTypes);
        checkOneOf(dst_key_type, "dstKeyType", validKeyTypes);
        if (key_ver != null) {
            Logger2.info(getClass(), "aucCheckBufIn:" + HexUtil.toHex(key_ver, key_ver.length));
            key_vers[0] = (byte) 4;
            System.arraycopy(key_ver, 0, key_vers, 1, 4);
        }
        return cipher.writeKeyFull(src_key_type, src_key_num, dst_key_type, dst_key_num, 0, dst_key_len, data, padding, key_vers);
    }

    /**
     * SM2 摘要，失败时返回null
     */
    @JavascriptInterface
    public PosByteArray sm2Digest(byte[] idBuf, byte[] keyBuf, byte[] dataBuf) {
        PosByteArray array = new PosByteArray();
        int ret;
        try {
            ret = securityManager.GmSM2Digest(idBuf, keyBuf, dataBuf, array);
        } catch (Exception e) {
            Logger2.error(getClass(), "GM_SM2_Digest接口不支持或不存在，请确认设备是否有国密芯片");
            ret = -1;
        }
        if (ret != 0) {
            return null;
        }
        return array;
    }

    /**
     * 按区域载入主密钥
     *
     * @param areaIndex
     * @param tmkIndex
     * @param key
     * @param kcv       可空
     * @return
     */
    @JavascriptInterface
    public boolean loadMainKeyWithKcv(int areaIndex, int tmkIndex, String key, String kcv) throws Exception {
        Logger2.info(getClass(), "loadMainKeyWithKcvByArea");
        checkNotNull(key, "key");
        checkMin(areaIndex, "area", 1);
        checkMax(areaIndex, "area", 60);
        checkMin(tmkIndex, "tmkid", 1);
        checkMax(tmkIndex, "tmkid", 1000);
        checkEquals(key.length(), "key.length()", 32);
        this.initArea(areaIndex);
        boolean ret = false;
        byte[] aucKey = new byte[key.length() / 2 + (key.length() % 2)];
        byte[] kcvBuf = null;
        if (kcv != null) {
            kcvBuf = HexUtil.hexToBytes(kcv, kcv.length());
            byte[] key_vers = new byte[5];
            key_vers[0] = (byte) 4;
            System.arraycopy(kcvBuf, 0, key_vers, 1, 4);
        }
        aucKey = HexUtil.hexToBytes(key, key.length());
        Logger2.info(getClass(), "AIDL主密钥索引为:" + tmkIndex);
        Logger2.info(getClass(), "AIDL主密钥为:***");
        Logger2.info(getClass(),
                "AIDL主密钥byte长度为:" + aucKey.length);
        Logger2.info(getClass(), "AIDL主密钥kcv为:" + kcv);
        if (kcvBuf != null) {
            Logger2.info(getClass(),
                    "AIDL主密钥kcv byte为:" + HexUtil.toHexString(kcvBuf, 0, kcvBuf.length));
        }
        if (kcvBuf != null) {
            Logger2.info(getClass(), "kcv不为null");
            ret = loadKeyWithSource(
                    2, 61,
                    2,
                    62, aucKey.length, aucKey,
                    1, kcvBuf);
            if (!ret) {
                return ret;
            }
            return KeyTextStore.saveKeyText(
                    this.getKeyId(areaIndex, 2, tmkIndex),
                    2,
                    "havetlk&" + key + "&" + kcv);
        } else {
            Logger2.info(getClass(), "kcv为null");
            ret = loadKeyWithSource(
                    2, 61,
                    2,
                    62, aucKey.length, aucKey,
                    0, new byte[5]);
            if (!ret) {
                return ret;
            }
            return KeyTextStore.saveKeyText(
                    this.getKeyId(areaIndex, 2, tmkIndex),
                    2, "havetlk&" + key);
        }
    }

    @JavascriptInterface
    public boolean loadWorkKey(int keyUsageType, String keyString, String kcv)
            throws Exception {
        Logger2.info(getClass(), "loadWorkKey");
        checkFinalize();
        if (keyString == null) {
            throw new Exception(LanguageUtils.getInstance().localize("keyValue不可为null", "KeyValue cannot be null"));
        }
        if ((keyString.length() % 2) > 0) {
            throw new Exception(LanguageUtils.getInstance().localize("keyValue长度不能被2整除", "The length of keyValue cannot be divisible by 2"));
        }
        byte[] key;
        byte[] checkValue = null;
        if (kcv != null) {
            key = HexUtil.hexToBytes(keyString, keyString.length());
            checkValue = HexUtil.hexToBytes(kcv, kcv.length());
        } else {
            key = HexUtil.hexToBytes(keyString, keyString.length());
            checkValue = null;
        }
        return loadWorkKeyBytes(keyUsageType, key, checkValue);
    }

    /**
     * 输入联机pin，加密算法为SM4
     *
     * @param areaIndex 区域索引
     * @param tpkIndex  tpk索引
     * @param pan       卡号，如果为空，默认填0000000000000000
     * @param lengths   输入联机的pin的长度
     */
    @JavascriptInterface
    public void inputOnlinePinByArea(int areaIndex, int tpkIndex, String pan, byte[] lengths) throws Exception {
        checkMin(areaIndex, "area", 1);
        checkMax(areaIndex, "area", 60);
        checkMin(tpkIndex, "mkid", 1);
        checkMax(tpkIndex, "mkid", 1000);
        if (!checkKeyOwner(areaIndex, tpkIndex, 3)) {
            Logger2.error(getClass(), "用户非法，请添加owner列表");
            throw new Exception(LanguageUtils.getInstance().localize("用户非法，请添加owner列表", "User is illegal, please add owner list"));
        }
        if (!this.loadTpk(areaIndex, tpkIndex)) {
            throw new Exception(LanguageUtils.getInstance().localize("载入TPK失败", "Load TPK failure"));
        }
        Logger2.info(getClass(), "进入inputOnlinePinSM4ByArea");
        Logger2.info(getClass(), "panBlock为 " + pan);
        loaded = false;
        dukptFlag = false;
        securityManager.registerListener(helper);

        String len = "";
        for (int i = 0; i < lengths.length; i++) {
            len += lengths[i];
            if (i < lengths.length - 1) {
                len += ',';
            }
        }
        Logger2.info(getClass(), "设置长度为 " + len);
        Logger2.info(getClass(), "设置卡号为 " + config.cardData.getCardNumber());
        if (pan == null) {
            pan = "0000000000000000";
        } else if (pan.length() < 13) {
            String format = String.format("%%0%dd", 16 - pan.length());
            String value = String.format(format, 0);
            pan = value + pan;
        }
        String cardNo = pan.substring(pan.length() - 13, pan.length() - 1);
        int pinkeyindex = 62;
        byte[] block = new byte[8 * 3];
        int nPlaintextKeysLen = 16;
        int indexcardNo = nPlaintextKeysLen - cardNo.length();
        for (int i = 0; i < indexcardNo; i++) {
            cardNo = "0" + cardNo;
        }
        System.arraycopy(cardNo.getBytes(), 0, block, 0, 16);
        System.arraycopy(new byte[8], 0, block, 16, 8);
        Logger2.info(getClass(), "pinkeyindex = " + pinkeyindex);
        int iRet = securityManager.PedGetPinBlock(1, pinkeyindex, 0,
                60000, block, len);

        Logger2.info(getClass(), "setPinLengthLimit iRet = " + iRet);
    }

    /**
     * 输入明文pin并校验
     *
     * @param lengths 输入的pin的长度
     * @param timeout 超时时间
     */
    @JavascriptInterface
    public void verifyPlainPin(byte[] lengths, int timeout) throws Exception {
        this.securityManager.registerListener(helper);
        loaded = false;
        dukptFlag = false;
        String len = "";
        for (int i = 0; i < lengths.length; i++) {
            len += lengths[i];
            if (i < lengths.length - 1) {
                len += ',';
            }
        }
        Logger2.info(getClass(), "设置长度为  " + len);
        Logger2.info(getClass(), "卡槽为  1");
        Logger2.info(getClass(), "timeout " + timeout);
        // 负数取默认300000ms，不超过1000时按秒换算为毫秒
        if (timeout < 0) {
            timeout = 300000;
        } else if (timeout <= 1000) {
            timeout *= 1000;
        }
        int iRet = securityManager.PedVerifyPlainPin(0, 0, timeout, len);
        Logger2.info(getClass(), "PedVerifyPlainPin iRet = " + iRet);
    }

    /**
     * 计算Mac
     *
     * @param keyAreaIndex
     * @param keyIndexString
     * @param data
     * @param macMode        0-3，3 时使用SM4计算
     * @return
     * @throws Exception
     */
    @JavascriptInterface
    public String calculateMac(int keyAreaIndex, int keyIndexString,
                               String data, int macMode) throws Exception {
        checkNotNull(data, "data");
        checkMin(keyAreaIndex, "area", 1);
        checkMax(keyAreaIndex, "area", 60);
        checkMin(keyIndexString, "mkid", 1);
        checkMax(keyIndexString, "mkid", 1000);
        if (macMode != 0 && macMode != 1 && macMode != 2 && macMode != 3) {
            Logger2.logExceptionOf(
                    getClass(),
                    new Exception("MAC加密模式错误"));
            throw new Exception(LanguageUtils.getInstance().localize("MAC加密模式错误", "MAC encryption mode error"));
        }
        if (!checkKeyOwner(keyAreaIndex, keyIndexString, 4)) {
            Logger2.error(getClass(), "用户非法，请添加owner列表");
            throw new Exception(LanguageUtils.getInstance().localize("用户非法，请添加owner列表", "User is illegal, please add owner list"));
        }
        if (!this.loadTak(keyAreaIndex, keyIndexString)) {
            throw new Exception(LanguageUtils.getInstance().localize("载入TAK失败", "Failed to load TAK"));
        }
        if (macMode == 3) {
            try {
                byte[] result = calcMacSm4FromString(data, 63);
                return HexUtil.toHexString(result, 0, result.length);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                return null;
            }
        } else {


            byte[] dataBlockOut = new byte[16];
            byte[] pbMacOut = new byte[8];
            byte[] realMacData = new byte[data.length() / 2
                    + (data.length() % 2)];
            byte[] macBuffer = data.toString().getBytes();
            byte[] realMacDataWithoutPad = ByteUtil.asciiHexToBytes(macBuffer, 0,
                    macBuffer.length, false);
            cipher.getMac(
                    62,
                    realMacDataWithoutPad.length, realMacDataWithoutPad,
                    dataBlockOut, macMode);
            System.arraycopy(dataBlockOut, 0, pbMacOut, 0, 8);
            Logger2.info(getClass(),
                    "计算MAC后的数据：" + HexUtil.toHex(pbMacOut, pbMacOut.length));
            return HexUtil.toHexString(pbMacOut, 0, pbMacOut.length);
        }
    }


    /**
     * 加密数据
     *
     * @param keyAreaIndex
     * @param keyIndexString
     * @param keyType
     * @param data
     * @return
     * @throws Exception
     */
    @JavascriptInterface
    public String encryptData(int keyAreaIndex, int keyIndexString,
                              int keyType, String data) throws Exception {
        checkNotNull(data, "data");
        checkMin(keyAreaIndex, "area", 1);
        checkMax(keyAreaIndex, "area", 60);
        checkMin(keyIndexString, "mkid", 1);
        checkMax(keyIndexString, "mkid", 1000);
        if (!checkKeyOwner(keyAreaIndex, keyIndexString, keyType)) {
            Logger2.error(getClass(), "用户非法，请添加owner列表");
            throw new Exception(LanguageUtils.getInstance().localize("用户非法，请添加owner列表", "User is illegal, please add owner list"));
        }
        byte[] realMacData = new byte[data.length() / 2
                + (data.length() % 2)];
        byte[] bcdData = HexUtil.hexToBytes(data, data.length());
        Logger2.info(getClass(),
                "bcdData[" + bcdData.length + "] :"
                        + HexUtil.toHex(bcdData, bcdData.length));
        byte[] outData = new byte[bcdData.length];
        switch (keyType) {
            case 1:
                if (!this.loadTpk(keyAreaIndex, keyIndexString)) {
                    throw new Exception(LanguageUtils.getInstance().localize("载入tpk失败", "Load TPK failure"));
                }
                break;
            case 2:
                if (!this.loadTek(keyAreaIndex, keyIndexString)) {
                    throw new Exception(LanguageUtils.getInstance().localize("载入tek失败", "Failed to load tek"));
                }
                break;
            case 3:
                if (!this.loadTak(keyAreaIndex, keyIndexString)) {
                    throw new Exception(LanguageUtils.getInstance().localize("载入tak失败", "Failed to load tak"));
                }
                break;
            default:
                throw new Exception(LanguageUtils.getInstance().localize("keyType不存在", "KeyType does not exist"));
        }
        cipher.calDes(63, bcdData.length,
                bcdData, outData, 1);
        Logger2.info(getClass(),
                "加密后的数据:" + HexUtil.toHex(outData, outData.length));
        return HexUtil.toHexString(outData, 0, outData.length);
    }

    /**
     * 解密数据
     *
     * @param keyIndexString
     * @param keyType
     * @param data
     * @return
     * @throws Exception
     */
    @JavascriptInterface
    public String decryptData(int keyIndexString, int keyType, String data)
            throws Exception {
        checkFinalize();
        checkNotNull(data, "data");
        byte[] realMacData = new byte[data.length() / 2
                + (data.length() % 2)];
        byte[] bcdData = HexUtil.hexToBytes(data, data.length());
        Logger2.info(getClass(),
                "bcdData[" + bcdData.length + "] :"
                        + HexUtil.toHex(bcdData, bcdData.length));
        byte[] outData = new byte[bcdData.length];
        int type;
        switch (keyType) {
            case 1:
                throw new Exception(LanguageUtils.getInstance().localize("KeyType.PIN_KEY不能用于解密", "KeyType.PIN_KEY cannot be used for decryption"));
            case 2:
                type = 6;
                break;
            case 3:
                type = 4;
                break;
            default:
                throw new Exception(LanguageUtils.getInstance().localize("keyType不存在", "KeyType does not exist"));
        }
        cipher.calDes(
                this.mapKeyIndex(type,
                        keyIndexString) + 1,
                bcdData.length, bcdData, outData, 0);
        Logger2.info(
                getClass(),
                "解密后的数据长度:" + outData.length);
        return HexUtil.toHexString(outData, 0, outData.length);
    }

    /**
     * 按密钥类型加密数据
     *
     * @param keyType 1-5
     * @param data
     * @return
     * @throws Exception
     */
    @JavascriptInterface
    public String encryptWithKeyType(int keyType, String data) throws Exception {
        checkFinalize();
        if (data == null) {
            throw new Exception(LanguageUtils.getInstance().localize("data不可为null", "Data cannot be null"));
        }
        byte[] realData = new byte[data.length() / 2
                + (data.length() % 2)];
        byte[] bcdData = HexUtil.hexToBytes(data, data.length());
        Logger2.info(getClass(),
                "bcdData[" + bcdData.length + "] :"
                        + HexUtil.toHex(bcdData, bcdData.length));
        byte[] outData = new byte[bcdData.length];
        int type;
        switch (keyType) {
            case 1:
                type = 10;
                break;
            case 2:
                type = 6;
                break;
            case 3:
                type = 11;
                break;
            case 4:
                type = 9;
                break;
            case 5:
                type = 12;
                break;
            default:
                throw new Exception(LanguageUtils.getInstance().localize("keyType不存在", "KeyType does not exist"));
        }
        cipher.calDes(type, bcdData.length, bcdData, outData, 1);
        Logger2.info(getClass(),
                "加密后的数据:" + HexUtil.toHex(outData, outData.length));
        return HexUtil.toHexString(outData, 0, outData.length);
    }

    /**
     * 磁道信息加密
     *
     * @param trackData
     * @return
     * @throws Exception
     */
    @JavascriptInterface
    public String encryptTrackData(String trackData,
                                   int keyIndexFromWeb) throws Exception {
        checkFinalize();
        if (trackData == null) {
            throw new Exception(LanguageUtils.getInstance().localize("data不可为null", "Data cannot be null"));
        }
        Logger2.info(getClass(), "TrackValue = "
                + new String(trackData));
        PedCardGateway ped = new PedCardGateway();
        // 将等号分隔符替换为D
        trackData = trackData.replace('=', 'D');
        Logger2.info(
                getClass(),
                "等号替换为D以后的数据srcData" + trackData);
        int len = trackData.length();
        String srcData = null;
        if (len > 50) {
            srcData = len + "";
            srcData = DeviceUtil.padWithZeros(srcData
                    + "", 4);
            srcData += trackData;
        } else {
            srcData = len + trackData;
        }
        Logger2.info(getClass(), "len:" + len);
        Logger2.info(getClass(),
                "加长度以后的数据srcData" + srcData);
        int tempcount = srcData.length() % 16;
        // 补全16的倍数
        if (tempcount != 0) {
            srcData += "0000000000000000"
                    .substring(0, 16 - tempcount);
        }
        Logger2.info(getClass(),
                "补0以后的数据srcData" + srcData);
        byte[] tmp = srcData.getBytes();
        byte[] sou = new byte[srcData.length() / 2
                + (srcData.length() % 2)];
        sou = HexUtil.hexToBytes(srcData, srcData.length());
        Logger2.info(
                getClass(),
                "bcdData[" + sou.length + "] :"
                        + HexUtil.toHex(sou, sou.length));
        int iSrcLen = sou.length;
        byte[] desResult = new byte[sou.length];
        ped.calDes(keyIndexFromWeb, iSrcLen, sou,
                desResult, 1); // 1 表示加密
        Logger2.info(getClass(),
                "磁道加密后的数据:" + new String(desResult));
        Logger2.info(getClass(),
                HexUtil.toHex(desResult, desResult.length));
        return HexUtil.toHexString(desResult, 0, desResult.length);
    }
}
