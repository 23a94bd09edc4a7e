package com.dorroro.pinpad;

import android.content.Context;
import android.content.pm.PackageManager;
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

/**
 * This bridge loads TLK, TMK and TAK keys from the key files into the pinpad by area and index,
 * and computes XOR-then-encrypt MACs.
 */
public class KeyLoader extends BaseBridge {

    public static final int FLAG_OFF = 0;
    public static final int FLAG_ON = 1;
    private static final String serviceName = "AIDLPinpad";
    DataCallback callback = null;

    private static final int MAX_INDEX = 1000;
    private static final int AREA_LIMIT = 60;
    private PedCardGateway cipher = new PedCardGateway();

    PosSecurityManager securityManager = PosSecurityManager.getDefault();
    ConfigManager config = ConfigManager.getInstance();
    PinpadEventListener helper = new PinpadEventListener(this);
    int keyIndex = 1;

    boolean loaded = false;
    boolean ready = false;
    byte[] cachedKey = null;

    private String clickAction = "android.intent.action.CLICK";
    int lastError = 0;


    public KeyLoader(Context c) {
        super();
        context = c;
        cipher.setIntervalTime(10);
        Logger2.error(this.getClass(), "获取PinpadBinder");

        // keyIndex starts from the configured key type rather than the field default of 1.
        keyIndex = ConfigManager.getInstance().getKeyType();


        try {
            // A failure here is only logged, and construction still finishes.
            KeyManager.ensureProtectionKey();
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.error(this.getClass(), "创建Enc文件失败 " + e.getMessage());

        }
    }


    /**
     * 根据工作密钥类型(3、4、6)和主密钥索引计算密钥索引，失败返回 -1
     */
    private int getKeyIndex(int keyType, int mkid) {
        Logger2.info(this.getClass(), "getKeyIndex");
        int keyIndex = -1;
        if (keyType != 4 && keyType != 3 && keyType != 0x06) {
            Logger2.error(this.getClass(), "工作密钥类型错误!");
            return keyIndex;
        }
        if (mkid < 1 || mkid > maxKeyIndex) {
            Logger2.error(this.getClass(), "主密钥索引非法!");
            return keyIndex;
        }
        // Each master key index owns a block of keysPerArea slots, with types 4, 3 and 6 at
        // offsets 1, 3 and 5. For example, mkid 2 with type 3 gives (2 - 1) * 6 + 3 = 9, and the
        // highest result is 9 * 6 + 5 = 59.
        switch (keyType) {
            case 4:
                keyIndex = ((mkid - 1) * keysPerArea + 1);
                break;
            case 3:
                keyIndex = ((mkid - 1) * keysPerArea + 3);
                break;
            case 0x06:
                keyIndex = ((mkid - 1) * keysPerArea + 5);
                break;
            default:
                break;
        }
        Logger2.info(this.getClass(), "mkid:" + mkid + " keytype:" + keyType + " keyid:" + keyIndex);
        return keyIndex;
    }


    @JavascriptInterface
    private boolean loadWorkKey(int tmkid, int workKeyType, int keyId, byte[] keyBytes, byte[] mackey) throws Exception {

        int iRet;
        byte[] checkValue = mackey;
        Logger2.info(this.getClass(), "loadWorkKeyBytes tmkid = " + tmkid + " keytype = " + workKeyType + " keyid = " + keyId);
        ensureLoaded();
        if (keyBytes == null) {
            throw new Exception(LanguageUtils.getInstance().localize("keyValue不能为null", "KeyValue cannot be null"));
        }

        // The check buffer is the byte 0x04 followed by the first 4 bytes of mackey. Because of
        // this, mackey must hold at least 4 bytes when it is not null.
        byte[] keyCheckBytes = new byte[5];
        if (checkValue != null) {
            keyCheckBytes[0] = (byte) 0x04;
            System.arraycopy(checkValue, 0, keyCheckBytes, 1, 4);
            Logger2.info(this.getClass(), "loadWorkKeyBytes[bufIn]:***");
            Logger2.info(this.getClass(), "loadWorkKeyBytes[bufchk]:" + HexUtil.toHexString(keyCheckBytes, keyCheckBytes.length));
            iRet = cipher.writeKeyWithKcv(workKeyType, keyId, tmkid, keyBytes, 1, keyCheckBytes);
        } else {

            Logger2.info(this.getClass(), "loadWorkKeyBytes[bufIn]:***");
            // Without a check value, mode 0 is passed along with the null.
            iRet = cipher.writeKeyWithKcv(workKeyType, keyId, tmkid, keyBytes, 0, checkValue);
        }
        Logger2.info(this.getClass(), "loadWorkKeyBytes[iRet]:" + iRet);
        return iRet == 0;

    }




    private int keysPerArea = 6;
    private int maxKeys = 64;
    /**
     * This is 64 / 6 = 10 by integer division, so getKeyIndex accepts mkid 1 to 10 only. It must
     * stay declared after the two fields it reads.
     */
    private int maxKeyIndex = maxKeys / keysPerArea;
    private static final int tlkKeyId = 61;
    private static final int tmkKeyId = 62;
    private static final int keyBlockSize = 64;
    private static final int tmkKeyType = 62;
    private static final int tmkAuthId = 63;
    private static final int noKey = 0;
    private static final int[] validKeyTypes = {1, 4, 5, 6, 2, 3, 9, 0};


    private int getKeyId(int area, int type, int index) throws Exception {
        Logger2.info(this.getClass(), "getKeyIndex");
        requireOneOf(type, "keyType", validKeyTypes);
        requireAtLeast(area, "area", 1);
        requireAtMost(area, "area", AREA_LIMIT);
        requireAtLeast(index, "mkid", 1);
        requireAtMost(index, "mkid", MAX_INDEX);

        int keyIndex = 0;
        // Every type except 1 gets a flat id of (area - 1) * 1000 + index. For example, area 2
        // with index 5 gives 1005, and the largest is 59 * 1000 + 1000 = 60000. Type 1 (TLK) uses
        // the area number alone and ignores index.
        if (type != 1) {
            keyIndex = (area - 1) * MAX_INDEX + index;
        } else {
            keyIndex = area; // tlk keyid == area
        }
        Logger2.info(this.getClass(), "keyid:" + keyIndex);
        return keyIndex;

    }


    /**
     * 从密钥文件读取指定区域的TMK并装载
     *
     * @param area 区域1~60
     * @param mkid 主密钥索引1~1000
     */
    private boolean loadTmkOfArea(int area, int mkid) throws Exception {
        Logger2.info(this.getClass(), "LoadTmkOfArea [area] = " + area + " [mkid] = " + mkid);
        // Area 0 returns false here, before the range checks are reached.
        if (area == 0) {
            return false;
        }
        requireAtLeast(area, "area", 1);
        requireAtMost(area, "area", AREA_LIMIT);
        requireAtLeast(mkid, "mkid", 1);
        requireAtMost(mkid, "mkid", MAX_INDEX);

        // A TMK record is either plain hex, "havetlk&<key hex>&<check hex>" or "havetlk&<key
        // hex>". Any other number of '&' fields returns false.
        String tmklist = KeyManager.loadKeyText(getKeyId(area, 2, mkid), 2);

        Logger2.info(this.getClass(), area + "区域TMK = " + (tmklist == null ? null : "***"));
        if (tmklist != null) {
            if (tmklist.startsWith("havetlk")) {
                // The area's TLK is written to slot tlkKeyId before the TMK, because the "havetlk"
                // forms load the TMK with tlkKeyId as their source key.
                this.loadTlkOfArea(area);
                String[] tmk = tmklist.split("&");
                Logger2.info(this.getClass(), "tmklist.length = " + tmk.length);
                Logger2.info(this.getClass(), "tmklist.toString = " + tmk.toString());
                if (tmk.length == 3) {
                    Logger2.info(this.getClass(), "tmklist[0] = " + tmk[0]);
                    Logger2.info(this.getClass(), "tmklist[1] = ***");
                    Logger2.info(this.getClass(), "tmklist[2] = " + tmk[2]);
                    byte[] tmkBuf = HexUtil.fromHex(tmk[1], tmk[1].length());
                    byte[] mac = HexUtil.fromHex(tmk[2], tmk[2].length());

                    boolean res = loadKey(2, tlkKeyId, 2, tmkKeyType,
                            tmkBuf.length, tmkBuf, 1, mac);
                    return res;
                } else if (tmk.length == 2) {
                    Logger2.info(this.getClass(), "tmklist[0] = " + tmk[0]);
                    Logger2.info(this.getClass(), "tmklist[1] = ***");
                    byte[] tmkBuf = HexUtil.fromHex(tmk[1], tmk[1].length());
                    byte[] mac = new byte[5];
                    boolean res = loadKey(2, tlkKeyId, 2, tmkKeyType,
                            tmkBuf.length, tmkBuf, 0, mac);
                    return res;
                } else {
                    return false;
                }
            } else {
                byte[] tmkBuf = HexUtil.fromHex(tmklist, tmklist.length());
                byte[] mac = new byte[5];

                // A plain hex record is loaded with source 0, 0 and check mode 0, so the TLK is
                // not loaded for it.
                boolean res = loadKey(0, 0, 2, tmkKeyType,
                        tmkBuf.length, tmkBuf, 0, mac);
                return res;
            }
        }
        return false;
    }

    @JavascriptInterface
    private void switchFixToRandomBytes(byte[] buf, byte[] fixkey, byte[] fixValue) {
        Logger2.info(this.getClass(), "switchFixToRandomBytes");
        Logger2.info(this.getClass(), "random>>>" + HexUtil.toHexString(fixValue, fixValue.length));
        // buf starts as a full copy of fixkey. Skipped positions therefore keep the fixkey bytes.
        System.arraycopy(fixkey, 0, buf, 0, fixkey.length);
        Logger2.info(this.getClass(), "step1>>>***");
        // buf must hold at least 88 bytes and fixkey at least 80. Only positions 0 to 8 and 10 are
        // replaced, each writing 8 bytes at i * 8, so the highest write ends at 80 + 8 = 88.
        for (int i = 0; i < fixValue.length; i++) {
            if (i == 9 || i > 10) {
                // 跳过第9位和10之后的位
                continue;
            }
            Logger2.info(this.getClass(), "i = " + i + " random[i] = " + fixValue[i]);
            // 数字字符'0'对应第9组，其余数字n对应第n-1组
            int srcPos = (fixValue[i] - 0x30) == 0 ? (9 * 8) : (fixValue[i] - 0x30 - 1) * 8;
            Logger2.info(this.getClass(), "pos = " + (fixValue[i] - 0x30 - 1) * 8);
            System.arraycopy(fixkey, srcPos, buf, i * 8, 8);
        }
    }

    /**
     * 从密钥文件读取指定区域的TLK并装载
     *
     * @param area 区域1~60
     */
    private boolean loadTlkOfArea(int area) throws Exception {
        Logger2.info(this.getClass(), "LoadTlkOfArea [area] = " + area);
        if (area == 0) {
            return false;
        }
        requireAtLeast(area, "area", 1);
        requireAtMost(area, "area", AREA_LIMIT);

        String tlk = KeyManager.loadKeyText(area, 1);
        Logger2.info(this.getClass(), area + "区域TLK = " + (tlk == null ? null : "***"));
        if (tlk != null) {
            byte[] tlkBuf = HexUtil.fromHex(tlk, tlk.length());

            boolean res = loadKey(0, 0, 2, tlkKeyId,
                    tlkBuf.length, tlkBuf, 0, new byte[5]);
            return res;
        }
        return false;

    }


    /**
     * 从密钥文件读取指定区域的TMK并以SM4方式装载
     *
     * @param area 区域1~60
     * @param mkid 主密钥索引1~1000
     */
    private boolean loadTmkSm4OfArea(int area, int mkid) throws Exception {
        Logger2.info(this.getClass(), "LoadTmkSM4OfArea [area] = " + area + " [mkid] = " + mkid);
        requireAtLeast(area, "area", 1);
        requireAtMost(area, "area", AREA_LIMIT);
        requireAtLeast(mkid, "mkid", 1);
        requireAtMost(mkid, "mkid", MAX_INDEX);

        // This method has the same record format as loadTmkOfArea but writes through
        // loadKeyWithSource. It has no area-0 shortcut, so area 0 goes straight to the range
        // checks.
        String tmklist = KeyManager.loadKeyText(getKeyId(area, 2, mkid), 2);

        Logger2.info(this.getClass(), area + "区域TMK = " + (tmklist == null ? null : "***"));
        if (tmklist != null) {
            if (tmklist.startsWith("havetlk")) {
                // The TLK is written with the same loader as the TMK that follows, so both keys go
                // through loadKeyWithSource.
                this.reloadTlkOfArea(area);
                String[] tmk = tmklist.split("&");
                Logger2.info(this.getClass(), "tmklist.length = " + tmk.length);
                Logger2.info(this.getClass(), "tmklist.toString = " + tmk.toString());
                if (tmk.length == 3) {
                    Logger2.info(this.getClass(), "tmklist[0] = " + tmk[0]);
                    Logger2.info(this.getClass(), "tmklist[1] = ***");
                    Logger2.info(this.getClass(), "tmklist[2] = " + tmk[2]);
                    byte[] tmkBuf = HexUtil.fromHex(tmk[1], tmk[1].length());
                    byte[] mac = HexUtil.fromHex(tmk[2], tmk[2].length());
                    boolean res = loadKeyWithSource(2, tlkKeyId, 2, tmkKeyType,
                            tmkBuf.length, tmkBuf, 1, mac);
                    return res;
                } else if (tmk.length == 2) {
                    Logger2.info(this.getClass(), "tmklist[0] = " + tmk[0]);
                    Logger2.info(this.getClass(), "tmklist[1] = ***");
                    byte[] tmkBuf = HexUtil.fromHex(tmk[1], tmk[1].length());
                    byte[] mac = new byte[5];
                    boolean res = loadKeyWithSource(2, tlkKeyId, 2, tmkKeyType,
                            tmkBuf.length, tmkBuf, 0, mac);
                    return res;
                } else {
                    return false;
                }
            } else {
                byte[] tmkBuf = HexUtil.fromHex(tmklist, tmklist.length());
                boolean res = loadKeyWithSource(0, 0, 2, tmkKeyType,
                        tmkBuf.length, tmkBuf, 0, new byte[5]);
                return res;
            }
        }
        return false;
    }

    @JavascriptInterface
    private byte[] calcMacFromString(String data, int mkid) throws Exception {
        // Hex text of odd length gets a '0' appended on the right. For example, "ABC" becomes
        // "ABC0", which is 2 bytes.
        if (data.length() % 2 != 0) {
            Logger2.info(this.getClass(), "传入计算mac的数据长度为 " + data.length() + "非整数，需要补齐");
            data = data + '0';
        }
        byte[] calData = HexUtil.fromHex(data, data.length());
        return calcMacDes(calData, mkid);

    }

    @JavascriptInterface
    private byte[] calcMacDes(byte[] calData, final int mkid) throws Exception {
        final int mallocLen = 8;
        // The data is XORed in 8-byte blocks, and a short last block is zero-padded because buf
        // starts zeroed. For example, 10 bytes give times = (10 + 7) / 8 = 2, and the second block
        // holds 2 data bytes plus 6 zeros. calData needs at least one byte, or enc stays null.
        int times = (calData.length + mallocLen - 1) / mallocLen;
        int copyOffset = 0;
        byte[] enc = null;

        // 按8字节分组逐组异或
        for (int i = 0; i < times; i++) {
            byte[] buf = new byte[mallocLen];
            if (i != times - 1) {
                System.arraycopy(calData, copyOffset, buf, 0, mallocLen);
                copyOffset = copyOffset + mallocLen;
            } else {
                System.arraycopy(calData, copyOffset, buf, 0, calData.length - copyOffset);
            }

            if (i != 0) {
                enc = HexUtil2.xor(enc, buf);
            } else {
                enc = buf;
            }
        }

        System.out.println("TM2--edate:" + HexUtil2.toHexString(enc));


        byte[] tm2 = HexUtil2.copyOfRange(enc, enc.length - 8, enc.length);
        // The 8-byte XOR result becomes 16 ASCII hex characters. The first 8 characters are
        // encrypted, that result is XORed with the last 8 characters and encrypted again, and the
        // first 8 characters of the final hex string are returned as bytes.
        tm2 = HexUtil2.toHexString(tm2).getBytes();
        System.out.println("TM2:" + HexUtil2.toHexString(tm2));
        byte[] xor = HexUtil2.copyOfRange(tm2, 0, 8);
        String tm3 = HexUtil2.toHexString(xor);
        System.out.println("TM3:" + tm3);

        System.out.println("encryptDataByindex:" + "[index] = " + mkid + " [data] = " + tm3);
        String tm4das = encryptData(mkid, tm3);
        System.out.println("TM4--das:" + tm4das);
        byte[] tm4 = HexUtil2.hexToBytes(tm4das);

        System.out.println("TM4:" + HexUtil2.toHexString(tm4));
        String mac = encryptData(mkid, HexUtil2.toHexString(HexUtil2.xor(tm4, HexUtil2.copyOfRange(tm2, 8, 16))));
        System.out.println("TM5:" + mac);

        return HexUtil2.copyOfRange(mac.getBytes(), 0, 8);
    }


    /**
     * 从密钥文件读取指定区域的TLK并以SM4方式装载
     *
     * @param area 区域1~60
     */
    private boolean reloadTlkOfArea(int area) throws Exception {
        Logger2.info(this.getClass(), "LoadTlkOfArea [area] = " + area);
        requireAtLeast(area, "area", 1);
        requireAtMost(area, "area", AREA_LIMIT);
        String tlk = KeyManager.loadKeyText(area, 1);
        Logger2.info(this.getClass(), area + "区域TLK = " + (tlk == null ? null : "***"));
        if (tlk != null) {
            byte[] tlkBuf = HexUtil.fromHex(tlk, tlk.length());
            boolean res = loadKeyWithSource(0, 0, 2, tlkKeyId,
                    tlkBuf.length, tlkBuf, 0, new byte[5]);
            return res;
        }
        return false;

    }


    /**
     * 装载指定区域TMK后装载TAK
     *
     * @param area 区域1~60
     * @param mkid 主密钥索引1~1000
     */
    private boolean loadTakOfArea(int area, int mkid) throws Exception {
        Logger2.info(this.getClass(), "LoadTakOfArea [area] = " + area + " [mkid] = " + mkid);
        if (area == 0) {
            return false;
        }
        // The TMK must load first, and a failure throws instead of returning false.
        boolean ret = loadTmkOfArea(area, mkid);
        if (ret == false) {
            throw new Exception(LanguageUtils.getInstance().localize("载入TMK失败", "Failed to load TMK"));
        }
        Logger2.info(this.getClass(), "载入TMK成功");
        String tak = KeyManager.loadKeyText(getKeyId(area, 4, mkid), 4);
        byte[] tmkBuf = HexUtil.fromHex(tak, tak.length());
        Logger2.info(this.getClass(), "TAK = ***");
        // The same TAK bytes are written twice under tmkKeyId: first as type 5 at tmkAuthId, then
        // as type 4 at tmkKeyType. Only the second result decides the return value.
        loadKey(2, tmkKeyId, 5, tmkAuthId,
                tmkBuf.length, tmkBuf, 0, new byte[5]);
        ret = loadKey(2, tmkKeyId, 4, tmkKeyType,
                tmkBuf.length, tmkBuf, 0, new byte[5]);
        Logger2.info(this.getClass(), "ret = " + ret);
        if (ret) {
            return true;
        }
        return false;
    }

    private byte[] calcMacSm4FromString(String data, int mkid) throws Exception {

        // Odd-length hex text is right-padded with '0', the same as in calcMacFromString.
        if (data.length() % 2 != 0) {
            Logger2.info(this.getClass(), "传入计算macSM4的数据长度为 " + data.length() + "非整数，需要补齐");
            data = data + '0';
        }
        byte[] calData = HexUtil.fromHex(data, data.length());

        return calcMacSm4(calData, mkid);
    }

    private byte[] calcMacSm4(byte[] calData, final int mkid) throws Exception {
        final int mallocLen = 16;
        // This is the 16-byte-block version of the XOR scheme. The 16-byte result becomes 32 hex
        // characters, split into halves of 16, and the first 8 characters of the final hex string
        // are returned.
        int times = (calData.length + mallocLen - 1) / mallocLen;
        int copyOffset = 0;
        byte[] enc = null;
        Logger2.info(this.getClass(), "唯一标识计算数据bytes  " + HexUtil.toHexString(calData, 0, calData.length));

        // 按16字节分组逐组异或
        for (int i = 0; i < times; i++) {
            byte[] buf = new byte[mallocLen];
            if (i != times - 1) {
                System.arraycopy(calData, copyOffset, buf, 0, mallocLen);
                copyOffset = copyOffset + mallocLen;
            } else {
                System.arraycopy(calData, copyOffset, buf, 0, calData.length - copyOffset);
            }
            if (i != 0) {
                enc = HexUtil2.xor(enc, buf);
            } else {
                enc = buf;
            }
        }

        System.out.println("TM2--edate:" + HexUtil2.toHexString(enc));


        byte[] tm2 = HexUtil2.copyOfRange(enc, 0, 16);
        tm2 = HexUtil2.toHexString(tm2).getBytes();
        System.out.println("TM2:" + HexUtil2.toHexString(tm2));
        byte[] xor = HexUtil2.copyOfRange(tm2, 0, 16);
        String tm3 = HexUtil2.toHexString(xor);
        System.out.println("TM3:" + tm3);
        String tm4das = encryptData(mkid, tm3);
        System.out.println("TM4--das:" + tm4das);
        byte[] tm4 = HexUtil2.hexToBytes(tm4das);

        System.out.println("TM4:" + HexUtil2.toHexString(tm4));
        String mac = encryptData(mkid, HexUtil2.toHexString(HexUtil2.xor(tm4, HexUtil2.copyOfRange(tm2, 16, 32))));
        System.out.println("TM5:" + mac);

        return HexUtil2.copyOfRange(mac.getBytes(), 0, 8);
    }

    /**
     * 以SM4方式装载指定区域TMK后装载TAK
     *
     * @param area 区域1~60
     * @param mkid 主密钥索引1~1000
     */
    private boolean loadTakSm4OfArea(int area, int mkid) throws Exception {
        Logger2.info(this.getClass(), "LoadTakOfArea [area] = " + area + " [mkid] = " + mkid);
        if (!loadTmkSm4OfArea(area, mkid)) {
            throw new Exception(LanguageUtils.getInstance().localize("载入TMK失败", "Failed to load TMK"));
        }
        Logger2.info(this.getClass(), "载入TMK成功");
        String tak = KeyManager.loadKeyText(getKeyId(area, 4, mkid), 4);
        byte[] takBuf = HexUtil.fromHex(tak, tak.length());
        Logger2.info(this.getClass(), "TAK = ***");
        // The TAK is written with the same two-step order as loadTakOfArea, but through
        // loadKeyWithSource.
        loadKeyWithSource(2, tmkKeyId, 5, tmkAuthId,
                takBuf.length, takBuf, 0, new byte[5]);
        boolean ret = loadKeyWithSource(2, tmkKeyId, 4, tmkKeyType,
                takBuf.length, takBuf, 0, new byte[5]);
        Logger2.info(this.getClass(), "ret = " + ret);
        if (ret) {
            return true;
        }
        return false;
    }

    /**
     * 使用索引3的密钥计算MAC
     */
    @JavascriptInterface
    private byte[] calcMacWithDefaultKey(byte[] calData) throws Exception {
        final int mallocLen = 8;
        int times = (calData.length + mallocLen - 1) / mallocLen;
        int copyOffset = 0;
        byte[] enc = null;

        // 按8字节分组逐组异或
        for (int i = 0; i < times; i++) {
            byte[] buf = new byte[mallocLen];
            if (i != times - 1) {
                System.arraycopy(calData, copyOffset, buf, 0, mallocLen);
                copyOffset = copyOffset + mallocLen;
            } else {
                System.arraycopy(calData, copyOffset, buf, 0, calData.length - copyOffset);
            }
            if (i != 0) {
                enc = HexUtil2.xor(enc, buf);
            } else {
                enc = buf;
            }
        }

        System.out.println("TM2--edate:" + HexUtil2.toHexString(enc));

        byte[] tm2 = HexUtil2.toHexString(HexUtil2.copyOfRange(enc, enc.length - 8, enc.length)).getBytes();
        System.out.println("TM2:" + HexUtil2.toHexString(tm2));
        String tm3 = HexUtil2.toHexString(HexUtil2.copyOfRange(tm2, 0, 8));
        System.out.println("TM3:" + tm3);
        // This uses the same scheme as calcMacDes but always encrypts through index 3 instead of a
        // caller-given mkid.
        String tm4das = encryptByIndex(3, tm3);
        System.out.println("TM4--das:" + tm4das);
        byte[] tm4 = HexUtil2.hexToBytes(tm4das);
        System.out.println("TM4:" + HexUtil2.toHexString(tm4));
        String mac = encryptByIndex(3, HexUtil2.toHexString(HexUtil2.xor(tm4, HexUtil2.copyOfRange(tm2, 8, 16))));
        System.out.println("TM5:" + mac);
        return HexUtil2.copyOfRange(mac.getBytes(), 0, 8);
    }

    @JavascriptInterface
    private boolean hasPhysicalKeyboard() {
        Logger2.info(this.getClass(), "judgePhysicalKeyBoard1");
        PackageManager packageManager = context.getPackageManager();
        Logger2.info(this.getClass(), "judgePhysicalKeyBoard2");
        // The result depends only on the device advertising this system feature; any other device
        // is reported as using a virtual keypad.
        if (packageManager.hasSystemFeature("com.pos.service.keypad")) {
            Logger2.info(this.getClass(), "judgePhysicalKeyBoard--physical");
            return true;
        } else {
            Logger2.info(this.getClass(), "judgePhysicalKeyBoard--virtual");
            return false;
        }
    }



}
