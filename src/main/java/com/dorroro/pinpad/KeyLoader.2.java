package com.dorroro.pinpad;

import android.webkit.JavascriptInterface;
import com.pos.sdk.security.PosSecurityManager;
import com.dorroro.activity.BaseBridge;
import com.dorroro.callback.DataCallback;
import com.dorroro.emv.ConfigManager;
import com.dorroro.emv.HexUtil;
import com.dorroro.emv.HexUtil2;
import com.dorroro.emv.KeyManager;
import com.dorroro.emv.PedCardGateway;
import com.dorroro.language.LanguageUtils;
import com.dorroro.log.Logger2;

public class KeyLoader extends BaseBridge {
    private static final int BANK_ID_END = 60;
    private static final int KEY_ID_END = 1000;

    DataCallback callback = null;

    private PedCardGateway cipher = new PedCardGateway();

    PosSecurityManager securityManager = PosSecurityManager.getDefault();
    ConfigManager config = ConfigManager.getInstance();
    PinpadEventListener helper = new PinpadEventListener(this);

    private String clickAction = "android.intent.action.CLICK";

    boolean loaded = false;
    private int maxKeyIndex = maxKeys / keysPerArea;

    private boolean loadTpk(int area, int mkid) throws Exception {
        Logger2.info(getClass(), "LoadTpkOfArea [area] = "+area+" [mkid] = "+mkid);
        if (area == 0) {
            return false;
        }

        if (loadTmkOfArea(area, mkid)) {
            Logger2.info(getClass(), "载入TMK成功");
            String strtpk = KeyManager.loadKeyText(getKeyId(area,3,mkid),3);
            byte[] bytestrtpk = HexUtil.hexToBytes(strtpk,strtpk.length());
            Logger2.info(getClass(), "TPK = ******");
            loadKey(2,62,5,63,bytestrtpk.length,bytestrtpk,0,new byte[5]);
            boolean ret = loadKey(2,62,3,62,bytestrtpk.length,bytestrtpk,0,new byte[5]);
            Logger2.info(getClass(), "ret = "+ret);

            if (ret){
                return true;
            }
        }else{
            throw new Exception(LanguageUtils.getInstance().localize("载入TMK失败", "Failed to load TMK"));
        }
        return false;
    }

    /**
     * XOR of the 16-byte blocks of the data, passed twice through encryptBcdString;
     * the first 8 bytes of the result are returned.
     */
    private byte[] computeUniqueIdBytes(byte[] data) throws Exception {
        Logger2.info(getClass(),"唯一标识计算数据bytes  "+HexUtil.bytesToHex(data,0,data.length));
        byte bytes_value[] = null;
        byte bcd_data[] = null;
        byte temp[];
        int m = (data.length + 15) / 16;
        int j = 0;
        for(int i = 0; i < m; i++){
            temp = new byte[16];
            if(i!=(m-1)){
                System.arraycopy(data, j, temp, 0, 16);
                j+=16;
            }else{
                System.arraycopy(data, j, temp, 0, data.length - j);
            }

            if(i!=0){
                bytes_value = HexUtil2.xor(bytes_value, temp);
            }else{
                bytes_value = temp;
            }
        }
        System.out.println("TM2--edate:"+HexUtil2.toHexString(bytes_value));
        bytes_value = HexUtil2.toHexString(HexUtil2.copyOfRange(bytes_value, 0,16)).getBytes();
        System.out.println("TM2:"+HexUtil2.toHexString(bytes_value));
        String strTemp = HexUtil2.toHexString(HexUtil2.copyOfRange(bytes_value, 0, 16));
        System.out.println("TM3:"+strTemp);
        strTemp = encryptBcdString(strTemp);
        System.out.println("TM4--das:"+strTemp);
        bcd_data = HexUtil2.hexToBytes(strTemp);
        System.out.println("TM4:"+HexUtil2.toHexString(bcd_data));
        bytes_value = HexUtil2.xor(bcd_data,HexUtil2.copyOfRange(bytes_value, 16, 32));
        strTemp = encryptBcdString(HexUtil2.toHexString(bytes_value));
        System.out.println("TM5:"+strTemp);
        return HexUtil2.copyOfRange(strTemp.getBytes(),0,8);
    }
    /**********************************************************
     * 载入序列号密钥
     * @return 成功返回true
     * @throws Exception
     */
    private boolean loadSerialKey() throws Exception {
        Logger2.info(getClass(), "loadSnk");
        byte[] bytessnk;
        String snk = KeyManager.loadKeyText(1, 16);
        checkNotNull(snk,"key");
        bytessnk = HexUtil.hexToBytes(snk,snk.length());
        Logger2.info(getClass(), "AIDLsnk为:******");
        Logger2.info(getClass(), "AIDLsnkbyte为:******");

        if (loadKeyWithSource(0, 0, 6, 64, bytessnk.length, bytessnk, 0, new byte[5])) {
            Logger2.error(getClass(), "序列号密钥载入成功！");
            try {
                checkVersion("2.1.26_20170608");
                securityManager.PedSetWriteKeyResult(1, 0);
            } catch (Exception e) {
            }
            return true;
        } else {
            Logger2.error(getClass(), "序列号密钥载入失败！");
            return false;
        }

    }

    private boolean loadTpkSm4(int area, int mkid) throws Exception {
        Logger2.info(getClass(), "LoadTpkSM4OfArea [area] = "+area+" [mkid] = "+mkid);
        if (loadTmkSm4OfArea(area, mkid)) {
            Logger2.info(getClass(), "载入TMK成功");
            String strtpk = KeyManager.loadKeyText(getKeyId(area,3,mkid),3);
            byte[] bytestrtpk = HexUtil.hexToBytes(strtpk,strtpk.length());
            Logger2.info(getClass(), "TPK = ******");
            loadKeyWithSource(2,62,5,63,bytestrtpk.length,bytestrtpk,0,new byte[5]);
            boolean ret = loadKeyWithSource(2,62,3,62,bytestrtpk.length,bytestrtpk,0,new byte[5]);
            Logger2.info(getClass(), "ret = "+ret);
            if (ret){
                return true;
            }
        }else{
            throw new Exception(LanguageUtils.getInstance().localize("载入TMK失败", "Failed to load TMK"));
        }
        return false;
    }

    private boolean loadTek(int area, int mkid) throws Exception {
        Logger2.info(getClass(), "LoadTekOfArea [area] = "+area+" [mkid] = "+mkid);
        if (area == 0) {
            return false;
        }
        if (loadTmkOfArea(area, mkid)) {
            Logger2.info(getClass(), "载入TMK成功");
            String strtek = KeyManager.loadKeyText(getKeyId(area,6,mkid),6);
            byte[] bytestrtek = HexUtil.hexToBytes(strtek,strtek.length());
            Logger2.info(getClass(), "TEK = ******");
            loadKey(2,62,5,63,bytestrtek.length,bytestrtek,0,new byte[5]);
            boolean ret = loadKey(2,62,6,62,bytestrtek.length,bytestrtek,0,new byte[5]);
            Logger2.info(getClass(), "ret = "+ret);
            if (ret){
                return true;
            }
        }else{
            throw new Exception(LanguageUtils.getInstance().localize("载入TMK失败", "Failed to load TMK"));
        }
        return false;
    }

    private boolean loadTekSm4(int area, int mkid) throws Exception {
        Logger2.info(getClass(), "LoadTekOfArea [area] = "+area+" [mkid] = "+mkid);
        if (loadTmkSm4OfArea(area, mkid)) {
            Logger2.info(getClass(), "载入TMK成功");
            String strtek = KeyManager.loadKeyText(getKeyId(area,6,mkid),6);
            byte[] bytestrtek = HexUtil.hexToBytes(strtek,strtek.length());
            Logger2.info(getClass(), "TEK = ******");
            loadKeyWithSource(2,62,5,63,bytestrtek.length,bytestrtek,0,new byte[5]);
            boolean ret = loadKeyWithSource(2,62,6,62,bytestrtek.length,bytestrtek,0,new byte[5]);
            Logger2.info(getClass(), "ret = "+ret);
            if (ret){
                return true;
            }
        }else{
            throw new Exception(LanguageUtils.getInstance().localize("载入TMK失败", "Failed to load TMK"));
        }
        return false;
    }

    /**
     * Loads a master key at the given index, optionally checked against its KCV.
     * @param index
     * @param strkey
     * @param kcv
     * @return 成功返回true
     * @throws Exception
     */
    private boolean loadMainKey2(int index, String strkey, String kcv)
            throws Exception {
        Logger2.info(getClass(), "loadMainKeyNew");

        if (strkey == null) {
            throw new Exception(LanguageUtils.getInstance().localize("key不可为null" , "Key cannot be null"));
        }

        if (index < 0 || index > maxKeyIndex) {
            throw new Exception(LanguageUtils.getInstance().localize("主密钥索引超限[1-" + maxKeyIndex + "]:" + index, "Master key index overlimit [1-" + maxKeyIndex + "]:" + index));
        }

        byte bytekcv[] = new byte[(strkey.length() / 2 + strkey.length() % 2)];
        byte bytestrkey[];
        byte[] kcvTest = null;
        if (kcv != null) {
            kcvTest = HexUtil.hexToBytes(kcv,kcv.length());
            bytestrkey = new byte[5];
            bytestrkey[0] = 4;
            System.arraycopy(kcvTest, 0, bytestrkey, 1, 4);
        } else {
            bytestrkey = null;
        }

        bytekcv = HexUtil.hexToBytes(strkey,strkey.length());
        Logger2.info(getClass(), "AIDL主密钥索引为:" + index);
        Logger2.info(getClass(), "AIDL主密钥为:******");
        Logger2.info(getClass(), "AIDL主密钥byte为:******");
        Logger2.info(getClass(), "AIDL主密钥kcv为:" + kcv);
        if (kcvTest != null) {
            Logger2.info(getClass(), "AIDL主密钥kcv byte为:"
                    + HexUtil.bytesToHex(kcvTest, 0, kcvTest.length));
        }

        int ret = cipher.writeTmkWithCheck(bytekcv, index, bytekcv.length,
                bytestrkey);
        if (ret != 0) {
            Logger2.info(getClass(), "载入主密钥失败");
            try {
                securityManager.SysSetWriteKeyResult(2);
            } catch (Exception e) {
            }
            return false;
        } else {
            try {
                securityManager.SysSetWriteKeyResult(0);
            } catch (Exception e) {
            }
            return true;
        }
    }

    /**
     * Loads the TLK and stores its text under the given index.
     * @param index
     * @param strkey
     * @return 成功返回true
     * @throws Exception
     */
    private boolean loadTlk(int index, String strkey) throws Exception {
        Logger2.info(getClass(), "loadTlk");

        if (strkey == null) {
            return false;
        }

        checkNotNull(strkey,"key");

        byte[] bytekcv = HexUtil.hexToBytes(strkey,strkey.length());
        Logger2.info(getClass(), "AIDLtlk索引为:" + index);
        Logger2.info(getClass(), "AIDLtlk为:******");
        Logger2.info(getClass(), "AIDLtlkbyte为:******");
        int mode = 61;

        int ret = cipher.writeTmk(bytekcv, mode, bytekcv.length);
        if (ret != 0) {
            Logger2.info(getClass(), "载入主密钥失败 " + ret);
            try {
                securityManager.SysSetWriteKeyResult(2);
            } catch (Exception e) {
            }
            return false;
        } else {
            KeyManager.saveKeyText(index, 1, strkey);
            try {
                securityManager.SysSetWriteKeyResult(0);
            } catch (Exception e) {
            }
            return true;
        }
    }

    /**
     * SM4 variant of loadTlk.
     */
    private boolean loadTlkSm4(int index, String strkey) throws Exception {
        Logger2.info(getClass(), "loadTlkSM4");

        if (strkey == null) {
            return false;
        }

        checkNotNull(strkey,"key");

        byte[] bytekcv = HexUtil.hexToBytes(strkey,strkey.length());
        Logger2.info(getClass(), "AIDLtlk索引为:" + index);
        Logger2.info(getClass(), "AIDLtlk为:******");
        Logger2.info(getClass(), "AIDLtlkbyte为:******");

        int mode = 61;
        int ret = cipher.writeTdkMaskedAlt(bytekcv, mode, bytekcv.length);
        if (ret != 0) {
            Logger2.info(getClass(), "载入主密钥失败 " + ret);
            try {
                securityManager.SysSetWriteKeyResult(2);
            } catch (Exception e) {
            }
            return false;
        } else {
            KeyManager.saveKeyText(index, 1, strkey);
            try {
                securityManager.SysSetWriteKeyResult(0);
            } catch (Exception e) {
            }
            return true;
        }
    }

    /**
     * Loads a sequence of key records; the prefix 97, 98 or 99 of each record
     * selects how its key is written.
     */
    @JavascriptInterface
    private boolean loadKeyData(String hexKeyData) throws Exception {
        checkReady();

        String strData;
        String strChk;

        // 每段密钥数据长度 = 6+16+16+16
        if (hexKeyData.length() < 55) {
            return false;
        }

        Logger2.info(getClass(), "需要载入的密钥数据为 :******");

        String hexData = hexKeyData;
        int iNow = 0;
        int iRet = 0;
        while (iNow < hexKeyData.length()) {
            strData = hexKeyData.substring(iNow + 4, iNow + 4 + 32);
            strChk = hexKeyData.substring(iNow + 38, iNow + 38 + 16);
            byte[] bytestrCk = HexUtil.hexToBytes(strData,strData.length());
            byte[] bytestrChk = HexUtil.hexToBytes(strChk,strChk.length());

            Logger2.info(getClass(), "strData :******");
            Logger2.info(getClass(), "strChk :" + strChk);
            if (hexData.startsWith("97")) {
                Logger2.info(getClass(), " 准备载入97密钥");
                iRet = cipher.writeTrkChecked(1, bytestrCk, 16,
                        bytestrChk);
                Logger2.info(getClass(), " iRet97>>>>>>>>>" + iRet);
            }

            if (hexData.startsWith("98")) {
                Logger2.info(getClass(), " 准备载入98密钥");
                iRet = cipher.writeTakChecked(1, bytestrCk, 16,
                        bytestrChk);
                Logger2.info(getClass(), "iRet98>>>>>>>>>" + iRet);
            }

            if (hexData.startsWith("99")) {
                Logger2.info(getClass(), " 准备载入99密钥");
                iRet = cipher.writeTakDefaultChecked(1, bytestrCk, 16,
                        bytestrChk);
                Logger2.info(getClass(), "iRet99>>>>>>>>>" + iRet);
            }

            if (iRet != 0) {
                return false;
            }

            iNow += 6 + 16 + 16 + 16;
            hexData = hexKeyData.substring(iNow, hexKeyData.length());
        }

        return true;
    }

    /**
     * Computes the MAC of hex data, padding an odd length with '0'.
     *
     * @param strMac
     * @return MAC
     * @throws Exception
     */
    @JavascriptInterface
    private byte[] computeMac(String strMac) throws Exception {

        if (strMac.length() % 2 != 0) {
            Logger2.info(getClass(), "传入计算mac的数据长度为 "+strMac.length()+"非整数，需要补齐");
            strMac = strMac + "0";
        }
        Logger2.info(getClass(), "传入计算mac的数据为 "+strMac);
        byte[] bytestrmac = HexUtil.hexToBytes(strMac,strMac.length());
        return calcMacTriple(bytestrmac);
    }

    @JavascriptInterface
    private boolean loadProtectKey2(String strkey) throws Exception {
        Logger2.info(getClass(), "loadProtectKeyNew");

        byte[] bytestrkey;
        if (strkey == null) {
            return false;
        }
        bytestrkey = HexUtil.hexToBytes(strkey,strkey.length());
        int ret = encryptWithKeyAndCheck(0, 0, 2, 64, bytestrkey.length,
                bytestrkey, 0, null);
        Logger2.error(getClass(), "loadProtectKeyNewTMK [ret] = " + ret);
        if (ret != 0) {
            return false;
        } else {
            return true;
        }
    }

    private byte[] computeUniqueIdText(String strText) throws Exception {

        Logger2.info(getClass(), "唯一标识计算数据  " + strText);

        return computeUniqueIdBytes(strText.getBytes());
    }

    /**
     * 使用不同区域的不同密钥加密
     * @param area	密钥所在区域代码
     * @param mkid	区域对应的主密钥索引
     * @param keyType	密钥用途
     * @param data		数据bcd
     * @return
     * @throws Exception
     */
    @JavascriptInterface
    public String encryptWithArea(int area, int mkid, int keyType, String data) throws Exception {
        if (area == 0) {
            return encryptWithKeyType(mkid, keyType, data);
        }

        checkNotNull(data,"data");
        checkMin(area,"area", 1);
        checkMax(area,"area", BANK_ID_END);
        checkMin(mkid,"mkid", 1);
        checkMax(mkid,"mkid", KEY_ID_END);

        byte bytestrdate[] = new byte[data.length() / 2 + data.length() % 2];
        byte[] afterdataby = null;

        if (!checkKeyOwner(area, mkid, keyType)) {
            Logger2.error(getClass(), "用户非法，请添加owner列表");
            throw new Exception(LanguageUtils.getInstance().localize("用户非法，请添加owner列表","User is illegal, please add owner list"));
        }

        bytestrdate = HexUtil.hexToBytes(data,data.length());
        Logger2.info(getClass(), "bcdData["+bytestrdate.length+"] :" + HexUtil.prefixToHex(bytestrdate, bytestrdate.length));
        afterdataby = new byte[bytestrdate.length];
        switch (keyType) {
            case 1:
                if (!loadTpk(area, mkid)) {
                    return null;
                }
                break;
            case 2:
                if (!loadTek(area, mkid)) {
                    return null;
                }
                break;
            case 3:
                if (!loadTakOfArea(area, mkid)) {
                    return null;
                }
                break;
            default:
                throw new Exception(LanguageUtils.getInstance().localize("keyType不存在", "KeyType does not exist"));
        }

        cipher.encryptData(63, bytestrdate.length, bytestrdate, afterdataby, 1);
        Logger2.info(getClass(), "加密后的数据:" + HexUtil.prefixToHex(afterdataby, afterdataby.length));
        return HexUtil.bytesToHex(afterdataby,0, afterdataby.length);
    }

    /**
     * 应用密钥数据进行加密
     * @param area	密钥索引
     * @param keyType	密钥用途
     * @param data data数据bcd
     * @return
     * @throws Exception
     */
    @JavascriptInterface
    public String encryptWithKeyType(int area, int keyType, String data) throws Exception {
        checkReady();
        checkNotNull(data,"data");

        byte bytestrdate[] = new byte[data.length() / 2 + data.length() % 2];
        byte[] afterdataby = null;

        bytestrdate = HexUtil.hexToBytes(data,data.length());
        Logger2.info(getClass(), "bcdData["+bytestrdate.length+"] :" + HexUtil.prefixToHex(bytestrdate, bytestrdate.length));
        afterdataby = new byte[bytestrdate.length];

        int keyId = 0;
        switch (keyType) {
            case 1:
                keyId = 3;
                break;
            case 2:
                keyId = 6;
                break;
            case 3:
                keyId = 4;
                break;
            default:
                throw new Exception(LanguageUtils.getInstance().localize("keyType不存在","KeyType does not exist"));
        }

        keyId = mapKeyIndex(keyId, area);

        cipher.encryptData(keyId+1, bytestrdate.length, bytestrdate, afterdataby, 1);
        Logger2.info(getClass(), "加密后的数据:" + HexUtil.prefixToHex(afterdataby, afterdataby.length));
        return HexUtil.bytesToHex(afterdataby,0, afterdataby.length);
    }

}
