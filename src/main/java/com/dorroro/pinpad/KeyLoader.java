/*
 * Bridges a web page to a payment terminal's PIN pad security module: its @JavascriptInterface
 * methods write master, work, protect and serial keys, encrypt, decrypt and MAC data, and run PIN
 * entry through the shared PedCardGateway field and the PosSecurityManager. KeyManager also keeps
 * keys addressed by area and mkid as hex text under an id from getKeyId, together with owner lists
 * that checkKeyOwner enforces. The by-area operations rebuild the key chain from that text before
 * each use: the area TLK into index 61 when the TMK record needs it, the TMK into 62, then the
 * work key into 62 with a second copy into 63. Index-only operations instead address fixed slots
 * or slots from getKeyIndex, where each master index owns a block of six. PIN entry registers the
 * inner PinpadEventListener, which passes digit counts and empty results to the DataCallback given
 * to setPinListener and drops them while none is set; many by-area methods treat area 0 as a
 * request for their index-only counterpart.
 */
package com.dorroro.pinpad;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.RemoteException;
import android.util.Log;
import android.webkit.JavascriptInterface;
import com.dorroro.activity.BaseBridge;
import com.dorroro.callback.DataCallback;
import com.dorroro.crypto.DesUtil;
import com.dorroro.emv.ByteUtil;
import com.dorroro.emv.ConfigManager;
import com.dorroro.emv.DeviceUtil;
import com.dorroro.emv.EncodingUtil;
import com.dorroro.emv.HexUtil2;
import com.dorroro.emv.HexUtil;
import com.dorroro.emv.KeyManager;
import com.dorroro.emv.PedCardGateway;
import com.dorroro.language.LanguageUtils;
import com.dorroro.log.Logger2;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.pos.sdk.security.PedKcvInfo;
import com.pos.sdk.security.PosSecurityManager;
import com.pos.sdk.utils.PosByteArray;
import java.util.ArrayList;
import java.util.List;



public class KeyLoader extends BaseBridge {

    public static final int FLAG_OFF = 0;
    public static final int FLAG_ON = 1;
    /**
     * Holds the same text that getRandomHex passes literally as its Log.d tag.
     */
    private static final String serviceName = "AIDLPinpad";
    /**
     * Set only through setPinListener and read by PinpadEventListener on each PED event. While it
     * is null those events are dropped, so the page should set it before starting PIN entry.
     */
    DataCallback callback = null;

    /**
     * Upper bound for mkid in the by-area calls and the multiplier in getKeyId, so each area owns
     * 1000 consecutive key ids: area 1 maps to ids 1..1000, area 2 to 1001..2000, and so on.
     */
    private static final int MAX_INDEX = 1000;
    /**
     * Upper bound for area in the by-area calls; with MAX_INDEX the largest non-TLK key id
     * getKeyId can produce is (60-1)*1000+1000 = 60000.
     */
    private static final int AREA_LIMIT = 60;
    /**
     * Gateway that every key write and most calDes and getMac calls go through, so PED state such
     * as the interval set in the constructor is shared between calls. The track encryptors build a
     * separate PedCardGateway of their own instead.
     */
    private PedCardGateway cipher = new PedCardGateway();

    /**
     * Obtained once when the object is built. ensureReady only tests it for null; PIN entry,
     * write-key result reports, DUKPT key writes and the GM calls go straight to it.
     */
    PosSecurityManager securityManager = PosSecurityManager.getDefault();
    /**
     * Read for cardInfo.cardNo in the PIN-entry logs and for deviceType in setPinpadLayout.
     */
    ConfigManager config = ConfigManager.getInstance();
    /**
     * One listener per KeyLoader; each PIN-entry method registers it again with the PED before
     * starting entry.
     */
    PinpadEventListener helper = new PinpadEventListener(this);
    /**
     * Set in the constructor from the stored pinpad mode. setPinpadLayout reorders key groups only
     * when it is 0; setPinpadMode updates the stored mode and pinpadMode but leaves this field
     * with the value read at construction.
     */
    int keyIndex = 1;

    /**
     * loaded is reset to false at the start of each PIN entry; no method here sets ready.
     */
    boolean loaded = false;
    boolean ready = false;
    /**
     * Digit characters that setPinpadLayout passes to switchFixToRandomBytes as the order in which
     * 8-byte key groups are rearranged when keyIndex is 0.
     */
    byte[] cachedKey = null;

    /**
     * The intent action that sendClickBroadcast sends.
     */
    private String clickAction = "android.intent.action.CLICK";
    /**
     * Selects the length rule in setPinpadLayout: 12 forces the 96-byte form, 13 allows 96 or 104,
     * and any other value lets the device type decide.
     */
    int lastError = 0;


    /**
     * Builds the bridge for one Context, prepares the gateway and makes sure KeyManager's
     * protection key exists before any key is persisted.
     */
    public KeyLoader(Context c) {
        super();
        context = c;
        // Sets the gateway's interval to 10 before any PED call goes through it; the separate
        // gateways built by the track encryptors do not get this setting.
        cipher.setIntervalTime(10);
        Logger2.error(this.getClass(), "获取PinpadBinder");

        keyIndex = ConfigManager.getInstance().getPinpadMode();


        // A failure here is logged and swallowed, so the constructor still completes and the
        // bridge is usable for calls that do not need KeyManager files.
        try {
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
        // Each master index owns a block of keysPerArea (6) slots: type 4 at offset 1, type 3 at
        // offset 3 and type 6 at offset 5. Example: mkid 2 with type 3 gives (2-1)*6+3 = 9, and
        // type 6 gives 11.
        if (keyType != 4 && keyType != 3 && keyType != 0x06) {
            Logger2.error(this.getClass(), "工作密钥类型错误!");
            return keyIndex;
        }
        // maxKeyIndex is 64/6 = 10 by integer division, so mkid must lie in 1..10 and the largest
        // result is (10-1)*6+5 = 59. Callers receive -1 on either rejection and must test for it.
        if (mkid < 1 || mkid > maxKeyIndex) {
            Logger2.error(this.getClass(), "主密钥索引非法!");
            return keyIndex;
        }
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
            // Cannot be reached: the type guard above already returned for anything but 3, 4 and
            // 6.
            default:
                break;
        }
        Logger2.info(this.getClass(), "mkid:" + mkid + " keytype:" + keyType + " keyid:" + keyIndex);
        return keyIndex;
    }


    /**
     * The PED state every key, MAC and PIN call starts from: the terminal's security service must be there.
     */
    private void ensureReady() throws Exception {
        if (securityManager == null) {
            throw new Exception(LanguageUtils.getInstance().localize("密码键盘服务不可用", "The pinpad service is not available"));
        }
    }


    /**
     * Writes a work key of workKeyType at keyId under the master key tmkid. A check value becomes
     * the 5-byte buffer [0x04, first 4 bytes] with check mode 1; without one, mode 0 and a null
     * buffer are passed. The result is true only when writeKeyWithKcv returns 0. loadWorkKeyHex
     * reaches it after decoding hex.
     */
    @JavascriptInterface
    private boolean loadWorkKey(int tmkid, int workKeyType, int keyId, byte[] keyBytes, byte[] mackey) throws Exception {

        int iRet;
        byte[] checkValue = mackey;
        Logger2.info(this.getClass(), "loadWorkKeyBytes tmkid = " + tmkid + " keytype = " + workKeyType + " keyid = " + keyId);
        ensureReady();
        if (keyBytes == null) {
            throw new Exception(LanguageUtils.getInstance().localize("keyValue不能为null", "KeyValue cannot be null"));
        }

        // Allocated in both branches but only filled and passed on when a check value is present;
        // the else branch passes the null check value itself.
        byte[] keyCheckBytes = new byte[5];
        if (checkValue != null) {
            keyCheckBytes[0] = (byte) 0x04;
            // Exactly 4 bytes are copied, so a check value shorter than 4 bytes makes arraycopy
            // throw IndexOutOfBoundsException and any bytes after the fourth are ignored.
            System.arraycopy(checkValue, 0, keyCheckBytes, 1, 4);
            Logger2.info(this.getClass(), "loadWorkKeyBytes[bufIn]:***");
            Logger2.info(this.getClass(), "loadWorkKeyBytes[bufchk]:" + HexUtil.toHexString(keyCheckBytes, keyCheckBytes.length));
            iRet = cipher.writeKeyWithKcv(workKeyType, keyId, tmkid, keyBytes, 1, keyCheckBytes);
        } else {

            Logger2.info(this.getClass(), "loadWorkKeyBytes[bufIn]:***");
            iRet = cipher.writeKeyWithKcv(workKeyType, keyId, tmkid, keyBytes, 0, checkValue);
        }
        Logger2.info(this.getClass(), "loadWorkKeyBytes[iRet]:" + iRet);
        return iRet == 0;

    }




    /**
     * Slot count per master index used by getKeyIndex. maxKeyIndex below is computed from this
     * field and maxKeys once, during construction, so assigning either later would not update it.
     */
    private int keysPerArea = 6;
    private int maxKeys = 64;
    /**
     * 64 / 6 = 10: the highest master index that getKeyIndex, loadMainKey2,
     * loadMainKeyNew(int,String,String) and loadMainKey(int,String,String) accept.
     */
    private int maxKeyIndex = maxKeys / keysPerArea;
    /**
     * Device index of the area TLK: loadTlkOfArea, reloadTlkOfArea and loadTlk write it there, and
     * the havetlk branches of the TMK loaders name it as their source.
     */
    private static final int tlkKeyId = 61;
    /**
     * Source index for the work-key writes in loadTakOfArea; it equals tmkKeyType, the index the
     * TMK was written to just before, which is what lets the TAK be unwrapped by that TMK.
     */
    private static final int tmkKeyId = 62;
    private static final int keyBlockSize = 64;
    private static final int tmkKeyType = 62;
    /**
     * Index that the TAK, TPK and TEK loaders also fill with a type-5 copy. calDes(63, ...) in the
     * by-area encrypt and decrypt methods and calcMacFromString(data, 63) read that copy.
     */
    private static final int tmkAuthId = 63;
    private static final int noKey = 0;
    /**
     * Values checkParam is given for every key-type argument: getKeyId, checkKeyOwner,
     * addKeyOwner, removeOwner and the source and destination types of loadKey and
     * loadKeyWithSource.
     */
    private static final int[] validKeyTypes = {1, 4, 5, 6, 2, 3, 9, 0};


    /**
     * Maps (area, key type, index) to the id under which KeyManager keeps key text and owner
     * lists. Non-TLK types give (area-1)*MAX_INDEX+index, e.g. area 3 and mkid 7 give 2007; type 1
     * gives area itself, which matches the area that loadTlkOfArea passes straight to
     * loadKeyText(area, 1). Several types share one id, as KeyManager also receives the type. Even
     * for type 1 the index must pass its range checks.
     */
    private int getKeyId(int area, int type, int index) throws Exception {
        Logger2.info(this.getClass(), "getKeyIndex");
        checkParam(type, "keyType", validKeyTypes);
        checkMin(area, "area", 1);
        checkMax(area, "area", AREA_LIMIT);
        checkMin(index, "mkid", 1);
        checkMax(index, "mkid", MAX_INDEX);

        int keyIndex = 0;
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
        // Area 0 is treated as no area and returns false before the range checks, so callers that
        // throw on false report a TMK load failure for it.
        if (area == 0) {
            return false;
        }
        checkMin(area, "area", 1);
        checkMax(area, "area", AREA_LIMIT);
        checkMin(mkid, "mkid", 1);
        checkMax(mkid, "mkid", MAX_INDEX);

        // Records come in two forms: 'havetlk&<tmk>&<kcv>' or 'havetlk&<tmk>' from
        // loadMainKeyWithKcvByArea and loadMainKeyWithKcv, where the TMK is enciphered under the
        // area TLK, or bare hex from loadMainKeyByArea and loadMainKeySM4ByArea, which is a plain
        // key.
        String tmklist = KeyManager.loadKeyText(getKeyId(area, 2, mkid), 2);

        Logger2.info(this.getClass(), area + "区域TMK = " + (tmklist == null ? null : "***"));
        if (tmklist != null) {
            if (tmklist.startsWith("havetlk")) {
                // The TLK is reloaded into index 61 first because the loadKey below names that
                // slot as its source; its result is not checked, so a missing TLK shows up as a
                // failed loadKey and false.
                this.loadTlkOfArea(area);
                String[] tmk = tmklist.split("&");
                Logger2.info(this.getClass(), "tmklist.length = " + tmk.length);
                Logger2.info(this.getClass(), "tmklist.toString = " + tmk.toString());
                // Three parts: part 0 is the 'havetlk' tag, part 1 the TMK hex and part 2 the KCV
                // hex, which loadKey gets with check mode 1.
                if (tmk.length == 3) {
                    Logger2.info(this.getClass(), "tmklist[0] = " + tmk[0]);
                    Logger2.info(this.getClass(), "tmklist[1] = ***");
                    Logger2.info(this.getClass(), "tmklist[2] = " + tmk[2]);
                    byte[] tmkBuf = HexUtil.fromHex(tmk[1], tmk[1].length());
                    byte[] mac = HexUtil.fromHex(tmk[2], tmk[2].length());

                    // Source type 2 at tlkKeyId (61) into destination type 2 at tmkKeyType (62),
                    // the slot the work-key loaders then use as their source.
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
                // Bare hex is a plain key, written from source type 0 and index 0 rather than
                // through the TLK, into index 62.
                byte[] tmkBuf = HexUtil.fromHex(tmklist, tmklist.length());
                byte[] mac = new byte[5];

                boolean res = loadKey(0, 0, 2, tmkKeyType,
                        tmkBuf.length, tmkBuf, 0, mac);
                return res;
            }
        }
        return false;
    }

    /**
     * Builds a reordered layout in buf: all of fixkey is copied first, then 8-byte groups of buf
     * are overwritten from fixkey groups chosen by the digit characters of fixValue. Only
     * positions 0..8 and 10 of fixValue are used, so buf bytes 72..79 keep fixkey's order. buf
     * must be at least as long as fixkey and hold at least 88 bytes when fixValue has 11 or more
     * characters.
     */
    @JavascriptInterface
    private void switchFixToRandomBytes(byte[] buf, byte[] fixkey, byte[] fixValue) {
        Logger2.info(this.getClass(), "switchFixToRandomBytes");
        // fixValue must not be null: it is logged before any copy is made.
        Logger2.info(this.getClass(), "random>>>" + HexUtil.toHexString(fixValue, fixValue.length));
        System.arraycopy(fixkey, 0, buf, 0, fixkey.length);
        Logger2.info(this.getClass(), "step1>>>***");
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
        // Same area 0 short-circuit as loadTmkOfArea.
        if (area == 0) {
            return false;
        }
        checkMin(area, "area", 1);
        checkMax(area, "area", AREA_LIMIT);

        // The TLK text is stored under id area with type 1, the id getKeyId gives for type 1, by
        // loadTlk and loadTlkSm4.
        String tlk = KeyManager.loadKeyText(area, 1);
        Logger2.info(this.getClass(), area + "区域TLK = " + (tlk == null ? null : "***"));
        if (tlk != null) {
            byte[] tlkBuf = HexUtil.fromHex(tlk, tlk.length());

            // Written from source type 0 and index 0 as destination type 2 at index 61, the slot
            // the TMK loaders name as source for a havetlk record; check mode 0 means no KCV is
            // compared.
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
        // There is no area 0 short-circuit here; area 0 goes straight into checkMin.
        checkMin(area, "area", 1);
        checkMax(area, "area", AREA_LIMIT);
        checkMin(mkid, "mkid", 1);
        checkMax(mkid, "mkid", MAX_INDEX);

        // Same record forms as loadTmkOfArea; the difference is that each write here goes through
        // loadKeyWithSource, and the TLK is reloaded through reloadTlkOfArea.
        String tmklist = KeyManager.loadKeyText(getKeyId(area, 2, mkid), 2);

        Logger2.info(this.getClass(), area + "区域TMK = " + (tmklist == null ? null : "***"));
        if (tmklist != null) {
            if (tmklist.startsWith("havetlk")) {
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

    /**
     * Decodes hex text and returns the two-pass MAC of calcMacDes with mkid as the calDes slot. An
     * odd-length string gets a trailing '0': 'ABC' becomes 'ABC0', i.e. the bytes AB C0. macType 3
     * in calcAreaMac (slot 63), calcMacWithIndex and computeMac(int,String,int) use it. A null
     * string throws NullPointerException at length().
     */
    @JavascriptInterface
    private byte[] calcMacFromString(String data, int mkid) throws Exception {
        if (data.length() % 2 != 0) {
            Logger2.info(this.getClass(), "传入计算mac的数据长度为 " + data.length() + "非整数，需要补齐");
            data = data + '0';
        }
        byte[] calData = HexUtil.fromHex(data, data.length());
        return calcMacDes(calData, mkid);

    }

    /**
     * Two-pass MAC over 8-byte blocks: the blocks are XORed, the 8-byte result becomes its
     * 16-character hex text, and those 16 ASCII bytes are split in halves. The hex of the first
     * half is encrypted on slot mkid through encryptData(int,String), XORed with the second half
     * and encrypted again; the first 8 characters of the final hex string are returned as ASCII
     * bytes.
     */
    @JavascriptInterface
    private byte[] calcMacDes(byte[] calData, final int mkid) throws Exception {
        final int mallocLen = 8;
        // Ceiling division: 20 input bytes give times 3, read as 8 + 8 + 4 bytes, with the last
        // block padded by four zero bytes because each buf starts zero-filled.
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


        // With 8-byte blocks this range covers the whole XOR result; turning it into hex text
        // doubles it to 16 ASCII bytes.
        byte[] tm2 = HexUtil2.copyOfRange(enc, enc.length - 8, enc.length);
        tm2 = HexUtil2.toHexString(tm2).getBytes();
        System.out.println("TM2:" + HexUtil2.toHexString(tm2));
        // xor holds the first 8 ASCII characters, and tm3 is their hex form: 16 hex digits that
        // the cipher reads as 8 bytes.
        byte[] xor = HexUtil2.copyOfRange(tm2, 0, 8);
        String tm3 = HexUtil2.toHexString(xor);
        System.out.println("TM3:" + tm3);

        System.out.println("encryptDataByindex:" + "[index] = " + mkid + " [data] = " + tm3);
        // encryptData(int,String) runs calDes on slot mkid in mode 1 without any owner or area
        // check, so the key in that slot must already be loaded by the caller.
        String tm4das = encryptData(mkid, tm3);
        System.out.println("TM4--das:" + tm4das);
        byte[] tm4 = HexUtil2.hexToBytes(tm4das);

        System.out.println("TM4:" + HexUtil2.toHexString(tm4));
        // Second pass: the 8 encrypted bytes XOR ASCII bytes 8..15 of tm2, then encrypted again on
        // the same slot.
        String mac = encryptData(mkid, HexUtil2.toHexString(HexUtil2.xor(tm4, HexUtil2.copyOfRange(tm2, 8, 16))));
        System.out.println("TM5:" + mac);

        // mac is hex text, so its first 8 characters stand for the first 4 encrypted bytes; the
        // caller receives those characters as bytes.
        return HexUtil2.copyOfRange(mac.getBytes(), 0, 8);
    }


    /**
     * 从密钥文件读取指定区域的TLK并以SM4方式装载
     *
     * @param area 区域1~60
     */
    private boolean reloadTlkOfArea(int area) throws Exception {
        // Same as loadTlkOfArea except that the write goes through loadKeyWithSource and there is
        // no area 0 short-circuit; loadTmkSm4OfArea is its only caller.
        Logger2.info(this.getClass(), "LoadTlkOfArea [area] = " + area);
        checkMin(area, "area", 1);
        checkMax(area, "area", AREA_LIMIT);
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
        // Area 0 returns false before the TMK is touched.
        if (area == 0) {
            return false;
        }
        // A TMK that cannot be loaded becomes an exception rather than false, so callers see a
        // thrown failure for the TMK but false for a missing or refused TAK.
        boolean ret = loadTmkOfArea(area, mkid);
        if (ret == false) {
            throw new Exception(LanguageUtils.getInstance().localize("载入TMK失败", "Failed to load TMK"));
        }
        Logger2.info(this.getClass(), "载入TMK成功");
        // The TAK text is the type-4 record that loadWorkKey(int,int,String,String) saves after
        // loading it.
        String tak = KeyManager.loadKeyText(getKeyId(area, 4, mkid), 4);
        if (tak == null) {
            return false;
        }
        byte[] tmkBuf = HexUtil.fromHex(tak, tak.length());
        Logger2.info(this.getClass(), "TAK = ***");
        // First copy: destination type 5 at tmkAuthId (63); its result is ignored. That slot is
        // what calDes(63, ...) and calcMacFromString(data, 63) use afterwards.
        loadKey(2, tmkKeyId, 5, tmkAuthId,
                tmkBuf.length, tmkBuf, 0, new byte[5]);
        // Second copy: destination type 4 at index 62, the slot getMac(62, ...) reads; only this
        // write decides the result.
        ret = loadKey(2, tmkKeyId, 4, tmkKeyType,
                tmkBuf.length, tmkBuf, 0, new byte[5]);
        Logger2.info(this.getClass(), "ret = " + ret);
        if (ret) {
            return true;
        }
        return false;
    }

    /**
     * Same odd-length padding as calcMacFromString, followed by the 16-byte-block MAC of
     * calcMacSm4. calculateMac uses it for macMode 3 on slot 63.
     */
    private byte[] calcMacSm4FromString(String data, int mkid) throws Exception {

        if (data.length() % 2 != 0) {
            Logger2.info(this.getClass(), "传入计算macSM4的数据长度为 " + data.length() + "非整数，需要补齐");
            data = data + '0';
        }
        byte[] calData = HexUtil.fromHex(data, data.length());

        return calcMacSm4(calData, mkid);
    }

    /**
     * Variant of calcMacDes with 16-byte blocks: the XOR result becomes 32 ASCII hex characters,
     * the first 16 are encrypted on slot mkid, XORed with characters 16..31 and encrypted again,
     * and the first 8 hex characters of the result are returned. Example: 40 input bytes give
     * times 3, read as 16 + 16 + 8 bytes with 8 zero bytes of padding.
     */
    private byte[] calcMacSm4(byte[] calData, final int mkid) throws Exception {
        final int mallocLen = 16;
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


        // The whole 16-byte XOR result, so tm2 ends up holding 32 ASCII bytes.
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
        // Counterpart of loadTakOfArea through loadTmkSm4OfArea and loadKeyWithSource. The TAK
        // text is not null-checked, so a missing record fails at tak.length() with
        // NullPointerException instead of returning false.
        Logger2.info(this.getClass(), "LoadTakOfArea [area] = " + area + " [mkid] = " + mkid);
        if (!loadTmkSm4OfArea(area, mkid)) {
            throw new Exception(LanguageUtils.getInstance().localize("载入TMK失败", "Failed to load TMK"));
        }
        Logger2.info(this.getClass(), "载入TMK成功");
        String tak = KeyManager.loadKeyText(getKeyId(area, 4, mkid), 4);
        byte[] takBuf = HexUtil.fromHex(tak, tak.length());
        Logger2.info(this.getClass(), "TAK = ***");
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
        // Same two-pass scheme as calcMacDes; only the encryption call below differs.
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
        // Key type 3 of encryptWithKeyType(int,String) maps to calDes slot 11, so both passes here
        // run on slot 11.
        String tm4das = encryptWithKeyType(3, tm3);
        System.out.println("TM4--das:" + tm4das);
        byte[] tm4 = HexUtil2.hexToBytes(tm4das);
        System.out.println("TM4:" + HexUtil2.toHexString(tm4));
        String mac = encryptWithKeyType(3, HexUtil2.toHexString(HexUtil2.xor(tm4, HexUtil2.copyOfRange(tm2, 8, 16))));
        System.out.println("TM5:" + mac);
        return HexUtil2.copyOfRange(mac.getBytes(), 0, 8);
    }

    /**
     * Decides from the platform's feature list alone: true when the PackageManager reports the
     * 'com.pos.service.keypad' system feature, false for an on-screen keypad. No PED call is made.
     */
    @JavascriptInterface
    private boolean hasPhysicalKeyboard() {
        Logger2.info(this.getClass(), "judgePhysicalKeyBoard1");
        PackageManager packageManager = context.getPackageManager();
        Logger2.info(this.getClass(), "judgePhysicalKeyBoard2");
        if (packageManager.hasSystemFeature("com.pos.service.keypad")) {
            Logger2.info(this.getClass(), "judgePhysicalKeyBoard--physical");
            return true;
        } else {
            Logger2.info(this.getClass(), "judgePhysicalKeyBoard--virtual");
            return false;
        }
    }
    /**
     * Same bounds as AREA_LIMIT and MAX_INDEX; encryptWithArea checks area and mkid against these
     * names.
     */
    private static final int BANK_ID_END = 60;
    private static final int KEY_ID_END = 1000;

    /**
     * Loads the area TMK, then the stored type-3 record into two slots: type 5 at 63 (result
     * ignored) and type 3 at 62, which inputAreaOnlinePin and inputOnlinePinByArea pass to
     * PedGetPinBlock. A failed TMK throws, a refused TPK write returns false, and area 0 returns
     * false.
     */
    private boolean loadTpk(int area, int mkid) throws Exception {
        Logger2.info(getClass(), "LoadTpkOfArea [area] = "+area+" [mkid] = "+mkid);
        if (area == 0) {
            return false;
        }

        if (loadTmkOfArea(area, mkid)) {
            Logger2.info(getClass(), "载入TMK成功");
            String strtpk = KeyManager.loadKeyText(getKeyId(area,3,mkid),3);
            // A missing TPK record gives null text, and strtpk.length() then throws
            // NullPointerException.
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
        // Ceiling division over 16-byte blocks; the last block is zero-padded because each temp
        // starts zeroed.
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
        // encryptBcdString encrypts on slot 64, where loadSerialKey writes the serial key, so that
        // key must be loaded first; getEncryptedUniqueCode takes care of that.
        strTemp = encryptBcdString(strTemp);
        System.out.println("TM4--das:"+strTemp);
        bcd_data = HexUtil2.hexToBytes(strTemp);
        System.out.println("TM4:"+HexUtil2.toHexString(bcd_data));
        // XOR with ASCII bytes 16..31 of the hex text, as in calcMacSm4, then the second
        // encryption on slot 64.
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
        // Reads the serial-number key text that loadSerialKey(String) saved under id 1, type 16,
        // and writes it as destination type 6 at index 64 without a KCV. checkNotNull sees the
        // text before it is decoded. After a successful write, exceptions from
        // EncodingUtil.verifyVersion and PedSetWriteKeyResult(1, 0) are ignored and true is
        // returned.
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
                EncodingUtil.verifyVersion("2.1.26_20170608");
                securityManager.PedSetWriteKeyResult(1, 0);
            } catch (Exception e) {
            }
            return true;
        } else {
            Logger2.error(getClass(), "序列号密钥载入失败！");
            return false;
        }

    }

    /**
     * Counterpart of loadTpk through loadTmkSm4OfArea and loadKeyWithSource, with the same slots
     * 63 and 62 but no area 0 short-circuit.
     */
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

    /**
     * Like loadTpk for the type-6 record: type 5 at 63 (result ignored), then type 6 at 62.
     * encryptWithArea, decryptWithAuth, decryptByArea and the by-area track encryptors then use
     * the copy at 63 through calDes(63, ...).
     */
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

    /**
     * Counterpart of loadTek through loadTmkSm4OfArea and loadKeyWithSource, without the area 0
     * short-circuit.
     */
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

        // Accepts index 0 through maxKeyIndex (10); anything outside throws before any decoding.
        if (index < 0 || index > maxKeyIndex) {
            throw new Exception(LanguageUtils.getInstance().localize("主密钥索引超限[1-" + maxKeyIndex + "]:" + index, "Master key index overlimit [1-" + maxKeyIndex + "]:" + index));
        }

        // Holds the decoded key, not a KCV; this allocation is replaced by the hexToBytes result
        // below.
        byte bytekcv[] = new byte[(strkey.length() / 2 + strkey.length() % 2)];
        byte bytestrkey[];
        byte[] kcvTest = null;
        // With a KCV the check buffer is [0x04, first 4 KCV bytes]; without one null is passed,
        // whereas loadKey always sends a 5-byte buffer.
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
        // SysSetWriteKeyResult is told 2 on failure and 0 on success; its exceptions are
        // swallowed, so the returned boolean depends only on writeTmkWithCheck.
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

        // A null key returns false before checkNotNull is reached.
        if (strkey == null) {
            return false;
        }

        checkNotNull(strkey,"key");

        byte[] bytekcv = HexUtil.hexToBytes(strkey,strkey.length());
        Logger2.info(getClass(), "AIDLtlk索引为:" + index);
        Logger2.info(getClass(), "AIDLtlk为:******");
        Logger2.info(getClass(), "AIDLtlkbyte为:******");
        // 61 is tlkKeyId, so writeTmk puts the TLK into the slot the TMK loaders read it from.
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
            // The hex is saved under (index, type 1) only after the PED accepted the key;
            // loadTlkOfArea and reloadTlkOfArea look there for the TLK of area index.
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
        // Same flow as loadTlk but written with writeTdkMaskedAlt; the saved record has the same
        // form, so both area TLK loaders read it back.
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
        ensureReady();

        String strData;
        String strChk;

        // 每段密钥数据长度 = 6+16+16+16
        if (hexKeyData.length() < 54) {
            return false;
        }

        Logger2.info(getClass(), "需要载入的密钥数据为 :******");

        String hexData = hexKeyData;
        int iNow = 0;
        int iRet = 0;
        // The total length must be a multiple of 54: a partial last record makes substring throw
        // StringIndexOutOfBoundsException.
        while (iNow < hexKeyData.length()) {
            strData = hexKeyData.substring(iNow + 4, iNow + 4 + 32);
            strChk = hexKeyData.substring(iNow + 38, iNow + 38 + 16);
            byte[] bytestrCk = HexUtil.hexToBytes(strData,strData.length());
            byte[] bytestrChk = HexUtil.hexToBytes(strChk,strChk.length());

            Logger2.info(getClass(), "strData :******");
            Logger2.info(getClass(), "strChk :" + strChk);
            // hexData is the rest of the input from the current record onward, so startsWith tests
            // this record's selector. An unknown selector writes nothing and keeps iRet from the
            // previous record (0 for the first), so such a record is skipped.
            if (hexData.startsWith("97")) {
                Logger2.info(getClass(), " 准备载入97密钥");
                // Selector 97 goes to writeTrkChecked(1, ...), 98 to writeTakChecked and 99 to
                // writeTakDefaultChecked, each with the 8 check bytes and a fixed key length of
                // 16.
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

            // The first refused record stops the load and returns false; records written before it
            // stay in the PED.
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
        // This is the macType 3 path of calcMac: the bytes go through calcMacWithDefaultKey, i.e.
        // calDes slot 11.
        return calcMacWithDefaultKey(bytestrmac);
    }

    /**
     * Writes the key as destination type 2 at index 64 from source type 0 through
     * encryptWithKeyAndCheck; a null key_ver leaves the 5-byte check buffer zero. Null key text
     * returns false rather than throwing, and only code 0 counts as success.
     */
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

    /**
     * Uses the platform-default charset bytes of the text, not a hex decoding, so each ASCII
     * character becomes one input byte of the MAC.
     */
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
        // Area 0 falls back to encryptWithKeyType(int,int,String), where mkid becomes the index
        // given to getKeyIndex.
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

        // An absent or empty owner list passes checkKeyOwner; otherwise the calling package must
        // be in it.
        if (!checkKeyOwner(area, mkid, keyType)) {
            Logger2.error(getClass(), "用户非法，请添加owner列表");
            throw new Exception(LanguageUtils.getInstance().localize("用户非法，请添加owner列表","User is illegal, please add owner list"));
        }

        bytestrdate = HexUtil.hexToBytes(data,data.length());
        Logger2.info(getClass(), "bcdData["+bytestrdate.length+"] :" + HexUtil.prefixToHex(bytestrdate, bytestrdate.length));
        afterdataby = new byte[bytestrdate.length];
        // keyType here is 1 for TPK, 2 for TEK and 3 for TAK; each loader also refreshes index 63,
        // which the calDes below uses. A loader returning false gives null, while a TMK failure
        // inside it throws.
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

        // Mode 1 encrypts; the output buffer has the input's length, and the hex of all of it is
        // returned.
        cipher.calDes(63, bytestrdate.length, bytestrdate, afterdataby, 1);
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
        ensureReady();
        checkNotNull(data,"data");

        byte bytestrdate[] = new byte[data.length() / 2 + data.length() % 2];
        byte[] afterdataby = null;

        bytestrdate = HexUtil.hexToBytes(data,data.length());
        Logger2.info(getClass(), "bcdData["+bytestrdate.length+"] :" + HexUtil.prefixToHex(bytestrdate, bytestrdate.length));
        afterdataby = new byte[bytestrdate.length];

        int keyId = 0;
        // Maps 1 to slot type 3, 2 to 6 and 3 to 4, then getKeyIndex gives the block slot and
        // calDes receives that plus one. Example: keyType 2 with area 3 gives getKeyIndex(6, 3) =
        // 17, so calDes slot 18.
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

        keyId = getKeyIndex(keyId, area);
        // getKeyIndex returns -1 for an index outside 1..10; here that becomes an exception rather
        // than a slot.
        if (keyId < 0) {
            throw new Exception(LanguageUtils.getInstance().localize("主密钥索引非法", "Illegal master key index"));
        }

        cipher.calDes(keyId+1, bytestrdate.length, bytestrdate, afterdataby, 1);
        Logger2.info(getClass(), "加密后的数据:" + HexUtil.prefixToHex(afterdataby, afterdataby.length));
        return HexUtil.bytesToHex(afterdataby,0, afterdataby.length);
    }
    /**
     * pinpadMode mirrors the last value given to setPinpadMode; inputCount is reset by
     * startPinInput and then set by PinpadEventListener.onInfo; dukptFlag is true after
     * inputOnlinePinDukpt until another PIN start clears it.
     */
    int pinpadMode = 1;
    int inputCount = 0;
    boolean dukptFlag = false;

    /**
     * MAC with an area's TAK. Area 0 delegates to calcMacWithIndex with mkid as device slot.
     * Otherwise the TAK chain is reloaded, then macType 3 runs the software two-pass MAC on slot
     * 63 and types 0..2 ask getMac on slot 62; both slots were just loaded from the same TAK
     * bytes. Bad mode, refused owner and failed TAK load each throw.
     */
    @JavascriptInterface
    public String calcAreaMac(int area, int mkid, String data, int macType) throws Exception {
        if (area == 0) {
            return calcMacWithIndex(data, macType, mkid);
        }
        checkNotNull(data, "data");
        checkMin(area, "area", 1);
        checkMax(area, "area", AREA_LIMIT);
        checkMin(mkid, "mkid", 1);
        checkMax(mkid, "mkid", MAX_INDEX);
        if (macType != 0 && macType != 1 && macType != 2 && macType != 3) {
            Logger2.logExceptionOf(getClass(), new Exception("MAC加密模式错误"));
            throw new Exception(LanguageUtils.getInstance().localize("MAC加密模式错误", "MAC encryption mode error"));
        } else if (!checkKeyOwner(area, mkid, 4)) {
            Logger2.error(getClass(), "用户非法，请添加owner列表");
            throw new Exception(LanguageUtils.getInstance().localize("用户非法，请添加owner列表", "User is illegal, please add owner list"));
        } else if (!loadTakOfArea(area, mkid)) {
            throw new Exception(LanguageUtils.getInstance().localize("载入TAK失败", "Failed to load TAK"));
        } else if (macType == 3) {
            try {
                // Any exception in the macType 3 path is printed and turned into null, while the
                // getMac path lets exceptions propagate.
                byte[] result = calcMacFromString(data, 63);
                return HexUtil.toHex(result, 0, result.length);
            } catch (Exception e2) {
                ThrowableExtension.printStackTrace(e2);
                return null;
            }
        } else {
            byte[] mac = new byte[16];
            byte[] macblock = new byte[8];
            byte[] macin = new byte[((data.length() / 2) + (data.length() % 2))];
            // Each character's ASCII byte is handed to ByteUtil.packBcd rather than parsed with
            // HexUtil, so the data text reaches getMac in packed form.
            byte[] bytes = data.toString().getBytes();
            byte[] macinBcd = ByteUtil.packBcd(bytes, 0, bytes.length, false);
            this.cipher.getMac(62, macinBcd.length, macinBcd, mac, macType);
            // getMac fills a 16-byte buffer; only its first 8 bytes are returned, as hex.
            System.arraycopy(mac, 0, macblock, 0, 8);
            Logger2.info(getClass(), "计算MAC后的数据：" + HexUtil.toHexString(macblock, macblock.length));
            return HexUtil.toHex(macblock, 0, macblock.length);
        }
    }

    /**
     * MAC on device slot 2 for macType 0..2, or the software two-pass MAC on calDes slot 11 for
     * macType 3. Null data and modes outside 0..3 throw.
     */
    @JavascriptInterface
    public String calcMac(String data, int macType) throws Exception {
        ensureReady();
        if (data == null) {
            throw new Exception(LanguageUtils.getInstance().localize("data不可为null", "Data cannot be null"));
        } else if (macType != 0 && macType != 1 && macType != 2 && macType != 3) {
            throw new Exception(LanguageUtils.getInstance().localize("MAC加密模式错误", "MAC encryption mode error"));
        } else if (macType == 3) {
            byte[] result = computeMac(data);
            Logger2.info(getClass(), "计算MAC后的数据：" + HexUtil.toHexString(result, result.length));
            return HexUtil.toHex(result, 0, result.length);
        } else {
            byte[] mac = new byte[16];
            byte[] macblock = new byte[8];
            byte[] macin = new byte[((data.length() / 2) + (data.length() % 2))];
            byte[] bytes = data.toString().getBytes();
            byte[] macinBcd = ByteUtil.packBcd(bytes, 0, bytes.length, false);
            this.cipher.getMac(2, macinBcd.length, macinBcd, mac, macType);
            System.arraycopy(mac, 0, macblock, 0, 8);
            Logger2.info(getClass(), "计算MAC后的数据：" + HexUtil.toHexString(macblock, macblock.length));
            return HexUtil.toHex(macblock, 0, macblock.length);
        }
    }

    /**
     * index is used directly: as the getMac slot for macType 0..2 and as the calDes slot of both
     * passes for macType 3, where exceptions become null.
     */
    @JavascriptInterface
    public String calcMacWithIndex(String data, int macType, int index) throws Exception {
        ensureReady();
        if (data == null) {
            throw new Exception(LanguageUtils.getInstance().localize("data不可为null", "Data cannot be null"));
        } else if (macType != 0 && macType != 1 && macType != 2 && macType != 3) {
            throw new Exception(LanguageUtils.getInstance().localize("MAC加密模式错误", "MAC encryption mode error"));
        } else if (macType == 3) {
            try {
                byte[] result = calcMacFromString(data, index);
                return HexUtil.toHex(result, 0, result.length);
            } catch (Exception e2) {
                ThrowableExtension.printStackTrace(e2);
                return null;
            }
        } else {
            byte[] mac = new byte[16];
            byte[] macblock = new byte[8];
            byte[] macin = new byte[((data.length() / 2) + (data.length() % 2))];
            byte[] bytes = data.toString().getBytes();
            byte[] macinBcd = ByteUtil.packBcd(bytes, 0, bytes.length, false);
            this.cipher.getMac(index, macinBcd.length, macinBcd, mac, macType);
            System.arraycopy(mac, 0, macblock, 0, 8);
            Logger2.info(getClass(), "计算MAC后的数据：" + HexUtil.toHexString(macblock, macblock.length));
            return HexUtil.toHex(macblock, 0, macblock.length);
        }
    }

    /**
     * Byte-array form of calcMac: the data go to getMac as given, with no BCD packing, and macType
     * 3 goes through calcMacWithDefaultKey.
     */
    @JavascriptInterface
    public String calcMacOfBytes(byte[] data, int macType) throws Exception {
        ensureReady();
        if (data == null) {
            throw new Exception(LanguageUtils.getInstance().localize("data不可为null", "Data cannot be null"));
        } else if (macType != 0 && macType != 1 && macType != 2 && macType != 3) {
            throw new Exception(LanguageUtils.getInstance().localize("MAC加密模式错误", "MAC encryption mode error"));
        } else if (macType == 3) {
            byte[] result = calcMacWithDefaultKey(data);
            Logger2.info(getClass(), "计算MAC后的数据：" + HexUtil.toHexString(result, result.length));
            return HexUtil.toHex(result, 0, result.length);
        } else {
            byte[] mac = new byte[16];
            byte[] macblock = new byte[8];
            this.cipher.getMac(2, data.length, data, mac, macType);
            System.arraycopy(mac, 0, macblock, 0, 8);
            Logger2.info(getClass(), "计算MAC后的数据：" + HexUtil.toHexString(macblock, macblock.length));
            return HexUtil.toHex(macblock, 0, macblock.length);
        }
    }

    /**
     * Only 0 and 1 are accepted and stored both in ConfigManager and pinpadMode. keyIndex, which
     * setPinpadLayout reads, is set from the stored mode only when a KeyLoader is constructed.
     */
    @JavascriptInterface
    public void setPinpadMode(int mode) throws Exception {
        if (mode == 0 || mode == 1) {
            ConfigManager.getInstance().setPinpadMode(mode);
            this.pinpadMode = mode;
            return;
        }
        throw new Exception(LanguageUtils.getInstance().localize("pinpad模式出错", "The pinpad mode went wrong"));
    }

    public void inputOnlinePinDukpt(int grpid, int fmt, int timeout, String panBlock, byte[] lenLimit) throws Exception {
        Logger2.info(getClass(), "进入inputOnlinePinDukpt");
        Logger2.info(getClass(), "grpid " + grpid);
        Logger2.info(getClass(), "fmt " + fmt);
        Logger2.info(getClass(), "timeout " + timeout);
        Logger2.info(getClass(), "panBlock " + panBlock);
        checkNotNull(lenLimit, "lenLimit");
        this.loaded = false;
        this.dukptFlag = true;
        Logger2.info(getClass(), "lenLimit " + HexUtil.toHex(lenLimit, 0, lenLimit.length));
        this.securityManager.registerListener(this.helper);
        String limlen = "";
        // The length limits are joined as decimal text, e.g. the bytes {4, 6, 12} become '4,6,12'.
        for (int i = 0; i < lenLimit.length; i++) {
            limlen = limlen + ((int) lenLimit[i]);
            if (i < lenLimit.length - 1) {
                limlen = limlen + ',';
            }
        }
        // A null PAN becomes 16 zeros; one shorter than 13 characters is left-padded with zeros to
        // 16, e.g. '12345' becomes '0000000000012345'. From 13 characters up it is used as given.
        if (panBlock == null) {
            panBlock = "0000000000000000";
        } else if (panBlock.length() < 13) {
            String pattern = String.format("%%0%dd", Integer.valueOf(16 - panBlock.length()));
            panBlock = String.format(pattern, 0) + panBlock;
        }
        // 12 PAN digits before the check digit, left-padded with zeros to 16
        String cardNo = panBlock.substring(panBlock.length() - 13, panBlock.length() - 1);
        // Example: '1234567890123456' gives substring(3, 15) = '456789012345', padded to
        // '0000456789012345'; the padded '0000000000012345' gives '0000000000001234'.
        byte[] pinBlock = new byte[24];
        int padCount = 16 - cardNo.length();
        for (int i = 0; i < padCount; i++) {
            cardNo = "0" + cardNo;
        }
        // The block handed to the PED is 24 bytes: the 16 ASCII characters followed by 8 zero
        // bytes.
        System.arraycopy(cardNo.getBytes(), 0, pinBlock, 0, 16);
        System.arraycopy(new byte[8], 0, pinBlock, 16, 8);
        // The PED's return code is only logged; progress and an empty end then reach the page
        // through helper's callbacks.
        Logger2.info(getClass(), "PedGetPinBlock iRet = " + this.securityManager.PedGetPinBlock(2, grpid, fmt, timeout * 1000, pinBlock, limlen));
    }

    /**
     * Area 0 hands over to startPinInputWithIndex with mkid as index. Otherwise, after the type-3
     * owner check and loadTpk, PIN entry runs on slot 62, which loadTpk has just filled, with a
     * fixed 60000 ms timeout; a null knths throws NullPointerException while joining the limits.
     */
    @JavascriptInterface
    public void inputAreaOnlinePin(int area, int mkid, String csn, byte[] knths) throws Exception {
        if (area == 0) {
            startPinInputWithIndex(mkid, csn, knths);
            return;
        }
        checkMin(area, "area", 1);
        checkMax(area, "area", AREA_LIMIT);
        checkMin(mkid, "mkid", 1);
        checkMax(mkid, "mkid", MAX_INDEX);
        if (!checkKeyOwner(area, mkid, 3)) {
            Logger2.error(getClass(), "用户非法，请添加owner列表");
            throw new Exception(LanguageUtils.getInstance().localize("用户非法，请添加owner列表", "User is illegal, please add owner list"));
        } else if (!loadTpk(area, mkid)) {
            throw new Exception(LanguageUtils.getInstance().localize("载入TPK失败", "Load TPK failure"));
        } else {
            Logger2.info(getClass(), "进入inputOnlinePin");
            Logger2.info(getClass(), "panBlock为 " + csn);
            this.loaded = false;
            this.dukptFlag = false;
            this.securityManager.registerListener(this.helper);
            String limlen = "";
            for (int i = 0; i < knths.length; i++) {
                limlen = limlen + ((int) knths[i]);
                if (i < knths.length - 1) {
                    limlen = limlen + ',';
                }
            }
            Logger2.info(getClass(), "设置长度为 " + limlen);
            Logger2.info(getClass(), "设置卡号为 " + this.config.cardInfo.cardNo);
            if (csn == null) {
                csn = "0000000000000000";
            } else if (csn.length() < 13) {
                csn = String.format(String.format("%%0%dd", Integer.valueOf(16 - csn.length())), 0) + csn;
            }
            String cardNo = csn.substring(csn.length() - 13, csn.length() - 1);
            byte[] macin = new byte[24];
            int padCount = 16 - cardNo.length();
            for (int i = 0; i < padCount; i++) {
                cardNo = "0" + cardNo;
            }
            System.arraycopy(cardNo.getBytes(), 0, macin, 0, 16);
            System.arraycopy(new byte[8], 0, macin, 16, 8);
            Logger2.info(getClass(), "pinkeyindex = " + 62);
            Logger2.info(getClass(), "setPinLengthLimit iRet = " + this.securityManager.PedGetPinBlock(1, 62, 0, 60000, macin, limlen));
        }
    }

    @JavascriptInterface
    public void startPinInputWithIndex(int index, String panBlock, byte[] lenLimit) throws Exception {
        Logger2.info(getClass(), "进入inputOnlinePin");
        Logger2.info(getClass(), "panBlock为 " + panBlock);
        ensureReady();
        this.loaded = false;
        this.dukptFlag = false;
        this.securityManager.registerListener(this.helper);
        String limlen = "";
        for (int i = 0; i < lenLimit.length; i++) {
            limlen = limlen + ((int) lenLimit[i]);
            if (i < lenLimit.length - 1) {
                limlen = limlen + ',';
            }
        }
        Logger2.info(getClass(), "设置长度为 " + limlen);
        Logger2.info(getClass(), "设置卡号为 " + this.config.cardInfo.cardNo);
        if (panBlock == null) {
            panBlock = "0000000000000000";
        } else if (panBlock.length() < 13) {
            panBlock = String.format(String.format("%%0%dd", Integer.valueOf(16 - panBlock.length())), 0) + panBlock;
        }
        String cardNo = panBlock.substring(panBlock.length() - 13, panBlock.length() - 1);
        byte[] macin = new byte[24];
        int padCount = 16 - cardNo.length();
        for (int i = 0; i < padCount; i++) {
            cardNo = "0" + cardNo;
        }
        System.arraycopy(cardNo.getBytes(), 0, macin, 0, 16);
        System.arraycopy(new byte[8], 0, macin, 16, 8);
        // Example: index 2 gives getKeyIndex(3, 2) = 9; an index outside 1..10 gives -1, which is
        // passed to the PED unchanged.
        int pinkeyindex = getKeyIndex(3, index);
        Logger2.info(getClass(), "pinkeyindex = " + pinkeyindex);
        Logger2.info(getClass(), "setPinLengthLimit iRet = " + this.securityManager.PedGetPinBlock(1, pinkeyindex, 0, 60000, macin, limlen));
    }

    /**
     * Replaces any earlier listener; null is rejected. Events of a running PIN entry go to
     * whichever listener is set when they arrive.
     */
    @JavascriptInterface
    public void setPinListener(DataCallback callback) throws Exception {
        Logger2.info(getClass(), "setOnPinInputListener---0");
        if (callback == null) {
            throw new Exception(LanguageUtils.getInstance().localize("OnPinInputListener不能为null", "The OnPinInputListener cannot be null"));
        }
        if (this.callback == null) {
            Logger2.info(getClass(), "pinpad_listener为空");
        } else {
            Logger2.info(getClass(), "pinpad_listener不为空");
        }
        this.callback = callback;
    }

    /**
     * Default PIN entry on slot 1 with a 60000 ms timeout. Unlike the other starts it also calls
     * DeviceUtil.startTransaction and resets inputCount before registering helper.
     */
    @JavascriptInterface
    public void startPinInput(String csn, byte[] knths) throws Exception {
        Logger2.info(getClass(), "进入inputOnlinePin");
        Logger2.info(getClass(), "panBlock为 " + csn);
        ensureReady();
        this.loaded = false;
        this.dukptFlag = false;
        DeviceUtil.startTransaction();
        this.securityManager.registerListener(this.helper);
        this.inputCount = 0;
        String limlen = "";
        for (int i = 0; i < knths.length; i++) {
            limlen = limlen + ((int) knths[i]);
            if (i < knths.length - 1) {
                limlen = limlen + ',';
            }
        }
        Logger2.info(getClass(), "设置长度为 " + limlen);
        Logger2.info(getClass(), "设置卡号为 " + this.config.cardInfo.cardNo);
        if (csn == null) {
            csn = "0000000000000000";
        } else if (csn.length() < 13) {
            csn = String.format(String.format("%%0%dd", Integer.valueOf(16 - csn.length())), 0) + csn;
        }
        String cardNo = csn.substring(csn.length() - 13, csn.length() - 1);
        byte[] macin = new byte[24];
        int padCount = 16 - cardNo.length();
        for (int i = 0; i < padCount; i++) {
            cardNo = "0" + cardNo;
        }
        System.arraycopy(cardNo.getBytes(), 0, macin, 0, 16);
        System.arraycopy(new byte[8], 0, macin, 16, 8);
        Logger2.info(getClass(), "setPinLengthLimit iRet = " + this.securityManager.PedGetPinBlock(1, 1, 0, 60000, macin, limlen));
    }

    /**
     * mode is passed as the key slot argument of PedGetPinBlock; otherwise this matches
     * startPinInput without the transaction start or inputCount reset.
     */
    @JavascriptInterface
    public void startPinInputWithMode(String panBlock, byte[] lenLimit, int mode) throws Exception {
        Logger2.info(getClass(), "进入inputOnlinePin");
        Logger2.info(getClass(), "panBlock为 " + panBlock);
        ensureReady();
        this.loaded = false;
        this.dukptFlag = false;
        this.securityManager.registerListener(this.helper);
        String limlen = "";
        for (int i = 0; i < lenLimit.length; i++) {
            limlen = limlen + ((int) lenLimit[i]);
            if (i < lenLimit.length - 1) {
                limlen = limlen + ',';
            }
        }
        Logger2.info(getClass(), "设置长度为 " + limlen);
        Logger2.info(getClass(), "设置卡号为 " + this.config.cardInfo.cardNo);
        if (panBlock == null) {
            panBlock = "0000000000000000";
        } else if (panBlock.length() < 13) {
            panBlock = String.format(String.format("%%0%dd", Integer.valueOf(16 - panBlock.length())), 0) + panBlock;
        }
        String cardNo = panBlock.substring(panBlock.length() - 13, panBlock.length() - 1);
        byte[] macin = new byte[24];
        int padCount = 16 - cardNo.length();
        for (int i = 0; i < padCount; i++) {
            cardNo = "0" + cardNo;
        }
        System.arraycopy(cardNo.getBytes(), 0, macin, 0, 16);
        System.arraycopy(new byte[8], 0, macin, 16, 8);
        Logger2.info(getClass(), "setPinLengthLimit iRet = " + this.securityManager.PedGetPinBlock(1, mode, 0, 60000, macin, limlen));
    }

    @JavascriptInterface
    public void setPinpadLayout(byte[] layout) throws Exception {
        // Short-layout devices take exactly 96 bytes, the others 96 or 104
        int maxLayoutLen = 104;
        // lastError picks the rule: 12 forces the 96-byte form and 13 the 96-or-104 form whatever
        // the device, while any other value, 0 included, defers to DeviceUtil.usesShortKeyLayout.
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
        // The buffer is 96 bytes under the short rule and 104 otherwise, so a 96-byte layout on a
        // long-layout device is sent with 8 trailing zero bytes.
        byte[] full_layout = new byte[maxLayoutLen];
        System.arraycopy(layout, 0, full_layout, 0, layout.length);
        int iret;
        // Mode 0 sends the groups reordered by switchFixToRandomBytes with cachedKey as the digit
        // string; any other mode sends the padded layout as given. The PED's code is only logged.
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

    /**
     * Access rule for by-area keys: the owner list stored for getKeyId(area, keyType, mkid) and
     * keyType is either missing or empty, which lets any caller through, or it must contain
     * ConfigManager's verifyData.appPackageName. The by-area work-key loaders add the caller
     * through addKeyOwner after each successful load.
     */
    @JavascriptInterface
    public boolean checkKeyOwner(int area, int mkid, int keyType) throws Exception {
        checkMin(area, "area", 1);
        checkMax(area, "area", AREA_LIMIT);
        checkMin(mkid, "mkid", 1);
        checkMax(mkid, "mkid", MAX_INDEX);
        checkParam(keyType, "keyType", validKeyTypes);
        int phy_src_key_id = getKeyId(area, keyType, mkid);
        List<String> owners = KeyManager.loadOwnerList(phy_src_key_id, keyType);
        if (owners != null && owners.size() > 0) {
            String owner = ConfigManager.getInstance().verifyData.appPackageName;
            if (!owners.contains(owner)) {
                Logger2.error(getClass(), "[area] " + area + " [mkid] " + mkid + " [keyType] " + keyType + "密钥owner设置，不包含" + ConfigManager.getInstance().verifyData.appPackageName);
                return false;
            }
        }
        return true;
    }

    /**
     * Generic key write used by the TLK, TMK and work-key chains. Both types are checked against
     * validKeyTypes, then writeKeyFull gets 0 in the fifth position and a 5-byte check buffer:
     * zero when aucCheckBufIn is null, [0x04, first 4 bytes] otherwise. mode is passed through as
     * the check mode, and true means writeKeyFull returned 0.
     */
    @JavascriptInterface
    public boolean loadKey(int srcKeyType, int srcIdx, int dstKeyType, int dstIdx, int dstKeyLen, byte[] bufIn, int mode, byte[] aucCheckBufIn) throws Exception {
        byte[] aucCheckBuf = new byte[5];
        int iRet = 0;
        Logger2.info(getClass(), "LoadKey:");
        byte[] aucData = bufIn;
        // bufIn must not be null: its length is logged before anything else.
        Logger2.info(getClass(), "srcKeyType:" + srcKeyType + " srcKeyIdx:" + srcIdx + " dstKeyType:" + dstKeyType + " dstKeyIdx:" + dstIdx + " dstKeyLen:" + dstKeyLen + " bufIn:[" + aucData.length + " bytes]");
        Logger2.info(getClass(), "mode:" + mode);
        checkParam(srcKeyType, "srcKeyType", validKeyTypes);
        checkParam(dstKeyType, "dstKeyType", validKeyTypes);
        if (aucCheckBufIn != null) {
            Logger2.info(getClass(), "aucCheckBufIn:" + HexUtil.bytesToHex(aucCheckBufIn, aucCheckBufIn.length));
            aucCheckBuf[0] = 4;
            System.arraycopy(aucCheckBufIn, 0, aucCheckBuf, 1, 4);
        }
        iRet = this.cipher.writeKeyFull(srcKeyType, srcIdx, dstKeyType, dstIdx, 0, dstKeyLen, aucData, mode, aucCheckBuf);
        if (iRet == 0) {
            Logger2.info(getClass(), "LoadKey:true");
            return true;
        }
        Logger2.info(getClass(), "LoadKey:false " + iRet);
        return false;
    }

    /**
     * Hex front end of the private loadWorkKey. An odd-length key returns false here instead of
     * throwing; the KCV hex is decoded as given, and only its first 4 bytes are used.
     */
    @JavascriptInterface
    public boolean loadWorkKeyHex(int tmkid, int keytype, int keyid, String keyValue, String kcv) throws Exception {
        byte[] aucData;
        byte[] bKCV;
        Logger2.info(getClass(), "loadWorkKey tmkid = " + tmkid + " keytype = " + keytype + " keyid = " + keyid + " keyValue = " + (keyValue == null ? "null" : "[" + keyValue.length() + " chars]") + " kcv = " + kcv);
        ensureReady();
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
            return loadWorkKey(tmkid, keytype, keyid, aucData, bKCV);
        }
    }

    /**
     * Writes an area TMK enciphered under the area TLK and records it as 'havetlk&<key>' or
     * 'havetlk&<key>&<kcv>' under the type-2 id, the form loadTmkOfArea later splits. Area 0 goes
     * to loadMainKey2 with mkid as device index. The TLK reload's result is not checked; a missing
     * TLK shows up as a refused loadKey and false.
     */
    @JavascriptInterface
    public boolean loadMainKeyWithKcvByArea(int area, int mkid, String mkey, String kcv) throws Exception {
        Logger2.info(getClass(), "loadMainKeyWithKcvByArea");
        if (area == 0) {
            return loadMainKey2(mkid, mkey, kcv);
        }
        checkNotNull(mkey, "key");
        checkMin(area, "area", 1);
        checkMax(area, "area", AREA_LIMIT);
        checkMin(mkid, "tmkid", 1);
        checkMax(mkid, "tmkid", MAX_INDEX);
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
        // The record is saved only after the PED accepted the TMK; with a KCV it ends in '&<kcv>',
        // the three-part form that loadTmkOfArea hands back to loadKey with mode 1.
        if (bKCV != null) {
            Logger2.info(getClass(), "kcv不为null");
            if (!loadKey(2, tlkKeyId, 2, tmkKeyType, temp_mkey.length, temp_mkey, 1, bKCV)) {
                return false;
            }
            return KeyManager.saveKeyText(getKeyId(area, 2, mkid), 2, "havetlk&" + mkey + "&" + kcv);
        }
        Logger2.info(getClass(), "kcv为null");
        if (!loadKey(2, tlkKeyId, 2, tmkKeyType, temp_mkey.length, temp_mkey, 0, new byte[5])) {
            return false;
        }
        return KeyManager.saveKeyText(getKeyId(area, 2, mkid), 2, "havetlk&" + mkey);
    }

    public boolean loadDukptTik(int area, int keyIdx, String tik, String ksn, String kcv) throws Exception {
        Logger2.info(getClass(), "loadDukptTIK");
        checkNotNull(tik, "tik");
        checkNotNull(ksn, "ksn");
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

    /**
     * Plain write of a master key to device index idx through writeTmk, with no range check and no
     * KCV; the outcome is reported to SysSetWriteKeyResult as 0 or 2, and exceptions from that
     * report are swallowed.
     */
    @JavascriptInterface
    public boolean loadMainKey(int idx, String mkey) throws Exception {
        Logger2.info(getClass(), "loadMainKey");
        ensureReady();
        if (mkey == null) {
            throw new Exception(LanguageUtils.getInstance().localize("key不能为null", "The key cannot be null"));
        }
        byte[] tempData3 = new byte[((mkey.length() / 2) + (mkey.length() % 2))];
        byte[] bufIn = HexUtil.hexToBytes(mkey, mkey.length());
        Logger2.info(getClass(), "AIDL主密钥索引为:" + idx);
        Logger2.info(getClass(), "AIDL主密钥为:[" + mkey.length() + " chars]");
        Logger2.info(getClass(), "AIDL主密钥byte为:[" + bufIn.length + " bytes]");
        int iRet = this.cipher.writeTmk(bufIn, idx, bufIn.length);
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

    /**
     * Same flow as loadMainKey2 but with ensureReady first and writeTmkChecked; idx 0 through 10
     * is accepted.
     */
    @JavascriptInterface
    public boolean loadMainKeyNew(int idx, String mkey, String kcv) throws Exception {
        Logger2.info(getClass(), "loadMainKeyNew");
        ensureReady();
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
            int iRet = this.cipher.writeTmkChecked(bufIn, idx, bufIn.length, aucCheckBufIn);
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

    /**
     * Writes bufIn as destination type 2 at idx from source type 0, with a null check buffer
     * rather than loadKey's 5-byte one.
     */
    @JavascriptInterface
    public boolean loadSm4KeyWithoutEncrypt(int idx, byte[] bufIn) throws Exception {
        Logger2.info(getClass(), "loadSM4KeyWithoutEncrypt");
        ensureReady();
        checkNotNull(bufIn, "keyValue");
        Logger2.info(getClass(), "loadSM4KeyWithoutEncrypt[bufIn]:[" + bufIn.length + " bytes]");
        int iRet = this.cipher.writeKeyFull(0, 0, 2, idx, 0, bufIn.length, bufIn, 0, null);
        Logger2.info(getClass(), "loadSM4KeyWithoutEncrypt[iRet]:" + iRet);
        if (iRet == 0) {
            return true;
        }
        return false;
    }

    /**
     * MAC key under master index idx, written with writeTakMaskedChecked at slot getKeyIndex(4,
     * idx), e.g. idx 1 gives 1 and idx 2 gives 7. An idx outside 1..10 gives slot -1, which is
     * passed on.
     */
    @JavascriptInterface
    public boolean loadMacKeyAt(int idx, byte[] bufIn, byte[] bufKcv) throws Exception {
        Logger2.info(getClass(), "loadMacKeyBytes");
        ensureReady();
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
            iRet = this.cipher.writeTakMaskedChecked(idx, getKeyIndex(4, idx), bufIn, bufIn.length, aucCheckBufIn);
        } else {
            Logger2.info(getClass(), "loadWorkKey[bufIn]:[" + bufIn.length + " bytes]");
            iRet = this.cipher.writeTakMaskedChecked(idx, getKeyIndex(4, idx), bufIn, bufIn.length, null);
        }
        Logger2.info(getClass(), "loadWorkKey[iRet]:" + iRet);
        return iRet == 0;
    }

    /**
     * Odd-length key text throws here; the bytes go to loadMacKeyBytes(byte[],byte[]) and so to
     * writeTakDefaultChecked(1, ...).
     */
    @JavascriptInterface
    public boolean loadWorkKey(String keyValue, String kcv) throws Exception {
        byte[] aucData;
        byte[] aucCheckBufIn;
        Logger2.info(getClass(), "loadWorkKey");
        ensureReady();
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

    /**
     * A KCV becomes [0x04, first 4 bytes]; without one null is sent even though a 5-byte buffer
     * was allocated. Only a return code of 0 counts as success.
     */
    @JavascriptInterface
    public boolean loadMacKeyBytes(byte[] bufIn, byte[] bufKcv) throws Exception {
        int iRet = 0;
        Logger2.info(getClass(), "loadMacKeyBytes");
        ensureReady();
        if (bufIn == null) {
            throw new Exception(LanguageUtils.getInstance().localize("keyValue不可为null", "KeyValue cannot be nul"));
        }
        byte[] aucCheckBufIn = new byte[5];
        if (bufKcv != null) {
            aucCheckBufIn[0] = 4;
            System.arraycopy(bufKcv, 0, aucCheckBufIn, 1, 4);
            Logger2.info(getClass(), "loadWorkKey[bufIn]:[" + bufIn.length + " bytes]");
            Logger2.info(getClass(), "loadWorkKey[bufchk]:" + HexUtil.bytesToHex(aucCheckBufIn, aucCheckBufIn.length));
            iRet = this.cipher.writeTakDefaultChecked(1, bufIn, bufIn.length, aucCheckBufIn);
        } else {
            Logger2.info(getClass(), "loadWorkKey[bufIn]:[" + bufIn.length + " bytes]");
            iRet = this.cipher.writeTakDefaultChecked(1, bufIn, bufIn.length, null);
        }
        Logger2.info(getClass(), "loadWorkKey[iRet]:" + iRet);
        return iRet == 0;
    }

    /**
     * iRet starts at -1, so a missing or throwing GmSM2Verify reads as a failed verification
     * instead of an exception.
     */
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

    //获取随机数
    @JavascriptInterface
    public String getRandomHex(int length) throws Exception {
        // Asks the gateway for length random bytes; all of array.buffer is logged, but only its
        // first length bytes are formatted for the return value.
        PosByteArray array = cipher.getRandomArray(length);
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
        // Zero-filled unless key_ver is given; a key_ver shorter than 4 bytes makes arraycopy
        // throw.
        byte[] key_vers = new byte[5];

        Logger2.info(getClass(), "LoadKey:");
        Logger2.info(getClass(), "srcKeyType:" + src_key_type + " srcKeyIdx:" + src_key_num + " dstKeyType:" + dst_key_type + " dstKeyIdx:" + dst_key_num + " dstKeyLen:" + dst_key_len + " bufIn:[" + data.length + " bytes]");
        Logger2.info(getClass(), "mode:" + padding);
        checkParam(src_key_type, "srcKeyType", validKeyTypes);
        checkParam(dst_key_type, "dstKeyType", validKeyTypes);
        if (key_ver != null) {
            Logger2.info(getClass(), "aucCheckBufIn:" + HexUtil.toHex(key_ver, key_ver.length));
            key_vers[0] = (byte) 4;
            System.arraycopy(key_ver, 0, key_vers, 1, 4);
        }
        // Returns writeKeyFull's code as is; loadProtectKey2 treats 0 as success.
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
            // A throwing call is mapped to -1, so unsupported hardware and a non-zero result both
            // end in null.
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
        checkMax(areaIndex, "area", AREA_LIMIT);
        checkMin(tmkIndex, "tmkid", 1);
        checkMax(tmkIndex, "tmkid", MAX_INDEX);
        // The key must be exactly 32 hex characters, i.e. 16 bytes, before anything is written.
        checkEquals(key.length(), "key.length()", 32);
        this.loadTlkOfArea(areaIndex);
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
            // Writes through loadKeyWithSource (32 in writeKeyFull's fifth position) rather than
            // loadKey; otherwise this matches loadMainKeyWithKcvByArea, including the saved
            // 'havetlk&' record.
            ret = loadKeyWithSource(
                    2, tlkKeyId,
                    2,
                    tmkKeyType, aucKey.length, aucKey,
                    1, kcvBuf);
            if (!ret) {
                return ret;
            }
            return KeyManager.saveKeyText(
                    this.getKeyId(areaIndex, 2, tmkIndex),
                    2,
                    "havetlk&" + key + "&" + kcv);
        } else {
            Logger2.info(getClass(), "kcv为null");
            ret = loadKeyWithSource(
                    2, tlkKeyId,
                    2,
                    tmkKeyType, aucKey.length, aucKey,
                    0, new byte[5]);
            if (!ret) {
                return ret;
            }
            return KeyManager.saveKeyText(
                    this.getKeyId(areaIndex, 2, tmkIndex),
                    2, "havetlk&" + key);
        }
    }

    /**
     * keyUsageType is the master index for loadMacKeyBytes(int,...), which writes at
     * getKeyIndex(4, keyUsageType); loadWorkKey(int,int,String,String) comes here for area 0.
     */
    @JavascriptInterface
    public boolean loadWorkKey(int keyUsageType, String keyString, String kcv)
            throws Exception {
        Logger2.info(getClass(), "loadWorkKey");
        ensureReady();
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
        return loadMacKeyBytes(keyUsageType, key, checkValue);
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
        checkMax(areaIndex, "area", AREA_LIMIT);
        checkMin(tpkIndex, "mkid", 1);
        checkMax(tpkIndex, "mkid", MAX_INDEX);
        if (!checkKeyOwner(areaIndex, tpkIndex, 3)) {
            Logger2.error(getClass(), "用户非法，请添加owner列表");
            throw new Exception(LanguageUtils.getInstance().localize("用户非法，请添加owner列表", "User is illegal, please add owner list"));
        }
        // loadTpk leaves the TPK's type-3 copy in slot 62, the pinkeyindex used below.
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
            // Appending a byte to a String appends its decimal value, so {4, 12} gives '4,12' as
            // in the other PIN starts.
            len += lengths[i];
            if (i < lengths.length - 1) {
                len += ',';
            }
        }
        Logger2.info(getClass(), "设置长度为 " + len);
        Logger2.info(getClass(), "设置卡号为 " + config.cardInfo.cardNo);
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
        // No ensureReady here; helper is registered before the flags are reset.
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
        // The converted timeout reaches the PED: 30 becomes 30000 ms, 1500 stays 1500, -1 becomes
        // 300000 and 0 stays 0. The result code is only logged.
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
        checkMax(keyAreaIndex, "area", AREA_LIMIT);
        checkMin(keyIndexString, "mkid", 1);
        checkMax(keyIndexString, "mkid", MAX_INDEX);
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
        // Reloads the area TAK; macMode 3 then runs calcMacSm4FromString on slot 63 and returns
        // null on any exception, while modes 0..2 use getMac on slot 62.
        if (!this.loadTakOfArea(keyAreaIndex, keyIndexString)) {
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
            // The ASCII bytes of the data text are packed by ByteUtil.packBcd before getMac, as in
            // calcAreaMac.
            byte[] macBuffer = data.toString().getBytes();
            byte[] realMacDataWithoutPad = ByteUtil.packBcd(macBuffer, 0,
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
        checkMax(keyAreaIndex, "area", AREA_LIMIT);
        checkMin(keyIndexString, "mkid", 1);
        checkMax(keyIndexString, "mkid", MAX_INDEX);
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
        // Same mapping as encryptWithArea (1 TPK, 2 TEK, 3 TAK), but a failed load throws instead
        // of returning null; the data are then encrypted on slot 63.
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
                if (!this.loadTakOfArea(keyAreaIndex, keyIndexString)) {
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
        // Index-based decrypt: keyType 2 maps to slot type 6 and 3 to type 4, then calDes runs in
        // mode 0 at getKeyIndex plus one. Example: keyType 3 with index 1 gives getKeyIndex(4, 1)
        // = 1, so slot 2. An index outside 1..10 makes getKeyIndex return -1, so calDes receives
        // 0. PIN keys are refused.
        ensureReady();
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
                this.getKeyIndex(type,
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
        ensureReady();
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
        // Fixed slots: 1 to 10, 2 to 6, 3 to 11, 4 to 9, 5 to 12. decryptWithKeyType uses the same
        // slots for 2..5, and loadMainKeyWithKcv relies on slot 12 (type 5) for the KCV of a
        // freshly written plain key.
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
        ensureReady();
        if (trackData == null) {
            throw new Exception(LanguageUtils.getInstance().localize("data不可为null", "Data cannot be null"));
        }
        Logger2.info(getClass(), "TrackValue = ["
                + trackData.length() + " chars]");
        // A fresh PedCardGateway is used, so the interval set on the cipher field does not apply
        // to this call.
        PedCardGateway ped = new PedCardGateway();
        // 将等号分隔符替换为D
        trackData = trackData.replace('=', 'D');
        Logger2.info(
                getClass(),
                "等号替换为D以后的数据srcData[" + trackData.length() + " chars]");
        int len = trackData.length();
        String srcData = null;
        // Length prefix: up to 50 characters the decimal length is prepended as is, e.g. 37 gives
        // '37' and 9 gives '9'; above 50 it goes through DeviceUtil.padWithZeros(len, 4).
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
                "加长度以后的数据srcData[" + srcData.length() + " chars]");
        // Example: a 37-character track becomes 39 characters with its prefix; 39 % 16 = 7, so 9
        // zeros follow and 48 hex characters give 24 bytes.
        int tempcount = srcData.length() % 16;
        // 补全16的倍数
        if (tempcount != 0) {
            srcData += "0000000000000000"
                    .substring(0, 16 - tempcount);
        }
        Logger2.info(getClass(),
                "补0以后的数据srcData[" + srcData.length() + " chars]");
        byte[] tmp = srcData.getBytes();
        byte[] sou = new byte[srcData.length() / 2
                + (srcData.length() % 2)];
        sou = HexUtil.hexToBytes(srcData, srcData.length());
        Logger2.info(
                getClass(),
                "bcdData[" + sou.length + "]");
        int iSrcLen = sou.length;
        byte[] desResult = new byte[sou.length];
        // keyIndexFromWeb is used as the calDes slot without translation; mode 1 encrypts.
        ped.calDes(keyIndexFromWeb, iSrcLen, sou,
                desResult, 1); // 1 表示加密
        Logger2.info(getClass(),
                "磁道加密后的数据:" + new String(desResult));
        Logger2.info(getClass(),
                HexUtil.toHex(desResult, desResult.length));
        return HexUtil.toHexString(desResult, 0, desResult.length);
    }

    /**
     * PIN key under master index mkid, written by writeTpkChecked at slot getKeyIndex(3, mkid),
     * e.g. mkid 1 gives 3. The check buffer is [0x04, first 4 bytes] or null.
     */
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
            rc = this.cipher.writeTpkChecked(mkid, this.getKeyIndex(3, mkid), encryptedKey, encryptedKey.length, checkSource);
        } else {
            Logger2.info(this.getClass(), "loadWorkKey[bufIn]:" + HexUtil.toHex(encryptedKey, encryptedKey.length));
            rc = this.cipher.writeTpkChecked(mkid, this.getKeyIndex(3, mkid), encryptedKey, encryptedKey.length, null);
        }
        Logger2.info(this.getClass(), "loadPinKey[iRet]:" + rc);
        return rc == 0;
    }


    /**
     * Decodes both hex strings and hands off to loadPinKeyRaw; a null check string leaves checksum
     * null.
     */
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

    /**
     * Writes the bytes with writeTdkDefault at 6, without any check value.
     */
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

    /**
     * The write goes through writeTakChecked(1, ...), the same call loadKeyData uses for selector
     * 98; the check buffer is [0x04, 4 bytes] or null.
     */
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


    /**
     * Forwards raw data to GmTransmitData; returnState stays -1 if the call throws, so unsupported
     * hardware and a non-zero result both give null.
     */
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

    /**
     * Area-keyed decrypt with pKeyType as the area. Area 0 delegates to
     * decryptData(int,int,String) with Mkid as index. Otherwise the owner check uses dataType, the
     * TEK (2) or TAK (3) is reloaded and calDes runs on slot 63 in mode 0; a loader returning
     * false gives null, while PIN keys and unknown types throw.
     */
    @JavascriptInterface
    public String decryptWithAuth(int pKeyType, int Mkid, int dataType, String data) throws Exception {
        if (pKeyType == 0) {
            return this.decryptData(Mkid, dataType, data);
        }
        this.checkNotNull(data, "data");
        this.checkMin(pKeyType, "area", 1);
        this.checkMax(pKeyType, "area", AREA_LIMIT);
        this.checkMin(Mkid, "mkid", 1);
        this.checkMax(Mkid, "mkid", MAX_INDEX);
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

    /**
     * Slot-fixed decrypt matching encryptWithKeyType(int,String): 2 to slot 6, 3 to 11, 4 to 9, 5
     * to 12. loadMainKeyWithKcv uses type 4 to unwrap a master key.
     */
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
    /**
     * Broadcasts clickAction, with no extras, on the bridge's context.
     */
    @JavascriptInterface
    public void sendClickBroadcast(){
      context.sendBroadcast(new Intent(clickAction));
    }

    /**
     * Same as loadKey except that writeKeyFull receives 32 in its fifth position instead of 0.
     * loadTmkSm4OfArea, reloadTlkOfArea, loadTakSm4OfArea, loadTpkSm4, loadTekSm4,
     * loadSerialKey(), loadMainKeyWithKcv(int,int,String,String) and loadPinKeyByArea2 write
     * through it; nDstKeyCheckValLen is the check mode, 0 or 1 in those calls.
     */
    @JavascriptInterface
    public boolean loadKeyWithSource(int srcKeyType, int srcKeyIdx, int dstKeyType, int dstKeyIdx, int dstKeyLen, byte[] dstKey, int nDstKeyCheckValLen, byte[] aucCheckBufIn) throws Exception {
        byte[] checkBuf = new byte[5];
        Logger2.info(this.getClass(), "LoadKey:");
        Logger2.info(this.getClass(), "srcKeyType:" + srcKeyType + " srcKeyIdx:" + srcKeyIdx + " dstKeyType:" + dstKeyType + " dstKeyIdx:" + dstKeyIdx + " dstKeyLen:" + dstKeyLen + " bufIn:[" + dstKey.length + " bytes]");
        Logger2.info(this.getClass(), "mode:" + nDstKeyCheckValLen);
        this.checkParam(srcKeyType, "srcKeyType", validKeyTypes);
        this.checkParam(dstKeyType, "dstKeyType", validKeyTypes);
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


    /**
     * Plain area TMK with pKeyType as the area; area 0 delegates to loadMainKeyByIndex. The key
     * goes to slot 62 as type 2 from source 0, then its hex is stored bare under the type-2 id, so
     * loadTmkOfArea reloads it through its plain branch. updateMainKeyByArea and updateMainKey
     * feed their decrypted keys into this method.
     */
    @JavascriptInterface
    public boolean loadMainKeyByArea(int pKeyType, int Mkid, String data) throws Exception {
        Logger2.info(this.getClass(), "loadMainKeyByArea");
        if (pKeyType == 0) {
            return this.loadMainKeyByIndex(Mkid, data);
        }
        this.checkMin(pKeyType, "area", 1);
        this.checkMax(pKeyType, "area", AREA_LIMIT);
        this.checkMin(Mkid, "index", 1);
        this.checkMax(Mkid, "index", MAX_INDEX);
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
            return KeyManager.saveKeyText(this.getKeyId(pKeyType, 2, Mkid), 2, tmk);
        }
        return false;
    }


    /**
     * Area TAK load with pKeyType as the area and tmk holding the KCV text; area 0 goes to
     * loadWorkKey(int,String,String). The area TMK is reloaded into 62 first and the TAK written
     * from it as type 4 at 62; on success the caller's package becomes a type-4 owner and the TAK
     * hex is saved for loadTakOfArea.
     */
    @JavascriptInterface
    public boolean loadWorkKey(int pKeyType, int Mkid, String data, String tmk) throws Exception {
        Logger2.info(this.getClass(), "loadWorkKey");
        if (pKeyType == 0) {
            return this.loadWorkKey(Mkid, data, tmk);
        }
        this.checkNotNull(data, "keyValue");
        if (data.length() % 2 > 0) {
            throw new Exception(LanguageUtils.getInstance().localize("keyValue长度不能被2整除", "The length of keyValue cannot be divisible by 2"));
        }

        this.checkMin(pKeyType, "area", 1);
        this.checkMax(pKeyType, "area", AREA_LIMIT);
        this.checkMin(Mkid, "mkid", 1);
        this.checkMax(Mkid, "mkid", MAX_INDEX);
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


            this.addKeyOwner(pKeyType, Mkid, 4, ConfigManager.getInstance().verifyData.appPackageName);

            return KeyManager.saveKeyText(this.getKeyId(pKeyType, 4, Mkid), 4, data);

        }
    }

    /**
     * pKeyType is passed to loadPinKeyBytes as the master index; no area record or owner list is
     * involved.
     */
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

    /**
     * pKeyType is the master index for writeTrkMasked, with slot getKeyIndex(6, pKeyType), e.g. 2
     * gives 11.
     */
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
            rc = this.cipher.writeTrkMasked(pKeyType, this.getKeyIndex(6, pKeyType), encryptedKey, encryptedKey.length, checkSource);
        } else {
            Logger2.info(this.getClass(), "loadWorkKey[bufIn]:" + HexUtil.toHex(encryptedKey, encryptedKey.length));
            rc = this.cipher.writeTrkMasked(pKeyType, this.getKeyIndex(6, pKeyType), encryptedKey, encryptedKey.length, null);
        }

        Logger2.info(this.getClass(), "loadTDKey[iRet]:" + rc);
        return rc == 0;
    }

    /**
     * Hex front end of loadTdKeyRaw; odd-length key text throws.
     */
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

    /**
     * Writes through writeTrkChecked(1, ...), the call loadKeyData uses for selector 97; the check
     * buffer is [0x04, 4 bytes] or null.
     */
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

    /**
     * Same -1 default as gmRawTransmit: an exception or a non-zero result gives null.
     */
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

    /**
     * Same -1 default as gmRawTransmit: an exception or a non-zero result gives null.
     */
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
	/**
	 * Built with each KeyLoader and holding a back-reference to it.
	 */
	KeyLoaderSupport support = new KeyLoaderSupport(this);

	/**
	 * Like decryptWithAuth without the area 0 branch: a refused owner, a failed TEK or TAK load,
	 * PIN keys and unknown types all throw, and a successful load is followed by calDes on slot 63
	 * in mode 0.
	 */
	@JavascriptInterface
	public String decryptByArea(int area, int mkid, int keyType, String data)
			throws Exception {
		checkNotNull(data, "data");
		checkMin(area, "area", 1);
		checkMax(area, "area", AREA_LIMIT);
		checkMin(mkid, "mkid", 1);
		checkMax(mkid, "mkid", MAX_INDEX);
		boolean checkOwner = checkKeyOwner(area, mkid, keyType);
		if (!checkOwner) {
			Logger2.error(getClass(), "用户非法，请添加owner列表");
			throw new Exception(LanguageUtils
					.getInstance()
					.localize("用户非法，请添加owner列表",
							"User is illegal, please add owner list"));
		}
		byte[] plain = new byte[data.length() / 2 + data.length() % 2];
		byte[] bcdData = HexUtil.hexToBytes(data, data.length());
		Logger2.info(getClass(), "bcdData[" + bcdData.length + "] :"
				+ HexUtil.bytesToHex(bcdData, bcdData.length));

		byte[] output = new byte[bcdData.length];
		switch (keyType) {
		case 2: {
			boolean isLoad = loadTek(area, mkid);
			if (isLoad == false) {
				throw new Exception(LanguageUtils.getInstance()
						.localize("载入tek失败", "Failed to load tek"));
			}
			break;
		}
		case 3: {
			boolean isLoad = loadTakOfArea(area, mkid);
			if (isLoad == false) {
				throw new Exception(LanguageUtils.getInstance()
						.localize("载入tak失败", "Failed to load tak"));
			}
			break;
		}
		case 1:
			throw new Exception(
					LanguageUtils.getInstance().localize(
							"KeyType.PIN_KEY不能用于解密",
							"KeyType.PIN_KEY cannot be used for decryption"));

		default:
			throw new Exception(LanguageUtils.getInstance().localize(
					"keyType不存在", "KeyType does not exist"));
		}
		cipher.calDes(63, bcdData.length, bcdData, output, 0);

		Logger2.info(getClass(), "解密后的数据:" + new String(output));
		Logger2.info(getClass(), HexUtil.bytesToHex(output, output.length));
		return HexUtil.bytesToHex(output, 0, output.length);
	}
	/**
	 * 未检测密钥是否经过所属应用的添加
	 */
	@JavascriptInterface
	public String encryptData(int keyType, String data) throws Exception {
		// keyType is the raw calDes slot, encrypted in mode 1 with no owner check. calcMacDes and
		// calcMacSm4 call this with their mkid, so a MAC slot number arrives here unchanged.
		if (data == null) {
			throw new Exception("data不可为null");
		}
		byte[] plain = new byte[data.length() / 2 + data.length() % 2];
		byte[] bcdData = HexUtil.hexToBytes(data, data.length());
		Logger2.info(getClass(), "bcdData[" + bcdData.length + "] :"
				+ HexUtil.bytesToHex(bcdData, bcdData.length));

		byte[] output = new byte[bcdData.length];
		cipher.calDes(keyType, bcdData.length, bcdData, output, 1);

		Logger2.info(getClass(), "加密后的数据:" + HexUtil.bytesToHex(output, output.length));
		return HexUtil.bytesToHex(output, 0, output.length);
	}

	/**
	 * Erases the PED keys, then KeyManager's persisted key files; a failure deleting files is
	 * ignored and only eraseKeys' code decides the result. Since the key text and owner lists go
	 * too, area keys have to be loaded again before by-area calls can rebuild their chains.
	 */
	@JavascriptInterface
	public boolean format() throws Exception {
		int ret = cipher.eraseKeys();
		try {
			KeyManager.deleteAllPersistFiles();
		} catch (Exception e) {
		}
		if (ret == 0) {
			Logger2.info(this.getClass(), "format() sucess");
			return true;
		}
		return false;
	}

	/**
	 * 载入主密钥
	 */
	@JavascriptInterface
	public boolean loadMainKeySM4ByArea(int area, int mkid, String key) throws Exception {
		Logger2.info(getClass(), "loadMainKeySM4ByArea");
		checkMin(area, "area", 1);
		checkMax(area, "area", AREA_LIMIT);
		checkMin(mkid, "mkid", 1);
		checkMax(mkid, "mkid", MAX_INDEX);
		// The key must be 32 hex characters. It is written plain to slot 62 through loadKey, not
		// loadKeyWithSource, and saved bare, so loadTmkOfArea and loadTmkSm4OfArea both take their
		// plain branch for it.
		checkEquals(key.length(),"key.length()",32);
		byte[] bufIn = HexUtil.hexToBytes(key, key.length());

		Logger2.info(getClass(), "AIDL主密钥索引为:" + mkid);

		boolean isWriten = loadKey(0, 0, 2, 62, bufIn.length, bufIn, 0,
				new byte[5]);
		if (isWriten) {
			try {
				securityManager.SysSetWriteKeyResult(0);
			} catch (Exception e) {

			}
			int keyId = getKeyId(area, 2, mkid);
			return KeyManager.saveKeyText(keyId, 2, key);
		}
		return false;
	}
	
	/**
	 * Hex front end of loadTdKey(int,byte[],byte[]), where keyType is the master index;
	 * loadTDKeyByArea comes here for area 0.
	 */
	@JavascriptInterface
	public boolean loadEncKey(int keyType, String keyValue, String keyCheckValue)
			throws Exception {
		Logger2.info(getClass(), "loadEncKey");
		ensureReady();

		if (keyValue == null) {
			throw new Exception(LanguageUtils.getInstance().localize("keyValue不可为null", "KeyValue cannot be null"));
		}

		if (keyValue.length() % 2 > 0) {
			throw new Exception(
					LanguageUtils.getInstance().localize("keyValue长度不能被2整除", "The length of keyValue cannot be divisible by 2"));
		}

		byte[] bufIn;
		byte[] bufchk;
		if (keyCheckValue != null) {
			bufIn = HexUtil.hexToBytes(keyValue, keyValue.length());
			bufchk = HexUtil.hexToBytes(keyCheckValue, keyCheckValue.length());
		} else {
			bufIn = HexUtil.hexToBytes(keyValue, keyValue.length());
			bufchk = null;
		}
		boolean isSuc = loadTdKey(keyType, bufIn, bufchk);
		return isSuc;
	}

	/**
	 * MAC key at master index keyType, written by writeTakMaskedChecked2 at slot getKeyIndex(4,
	 * keyType), e.g. 3 gives 13. Check bytes become [0x04, 4 bytes]; without them null is sent.
	 */
	@JavascriptInterface
	public boolean loadMacKeyBytes(int keyType, byte[] keyValue, byte[] keyCheckValue)
			throws Exception {
		Logger2.info(getClass(), "loadMacKeyBytes");
		ensureReady();
		checkNotNull(keyValue, "keyValue");
		// 载入工作密钥

		int ret;
		byte[] bufchk = new byte[5];
		if (keyCheckValue != null) {
			bufchk[0] = 4; // KCV长度
			System.arraycopy(keyCheckValue, 0, bufchk, 1, 4);
			Logger2.info(getClass(),
					"loadWorkKey[bufIn]:"
							+ HexUtil.bytesToHex(keyValue, keyValue.length));
			Logger2.info(getClass(), "loadWorkKey[bufchk]:"
					+ HexUtil.bytesToHex(bufchk, bufchk.length));
			ret = cipher.writeTakMaskedChecked2(keyType,
					getKeyIndex(4, keyType), keyValue,
					keyValue.length, bufchk);
		} else {
			Logger2.info(getClass(),
					"loadWorkKey[bufIn]:"
							+ HexUtil.bytesToHex(keyValue, keyValue.length));
			bufchk = null;
			ret = cipher.writeTakMaskedChecked2(keyType,
					getKeyIndex(4, keyType), keyValue,
					keyValue.length, bufchk);
		}

		Logger2.info(getClass(), "loadWorkKey[iRet]:" + ret);
		if (ret == 0) {
			return true;
		}
		return false;
	}

	/**
	 * 直接载入明文主密钥
	 */
	@JavascriptInterface
	public boolean loadMainKey(String key) throws Exception {
		Logger2.info(getClass(), "loadMainKey");
		ensureReady();
		if (key == null) {
			throw new Exception(LanguageUtils.getInstance().localize("key不能为null", "The key cannot be null"));
		}

		byte[] plain = new byte[key.length() / 2 + key.length() % 2];
		byte[] datain = HexUtil.hexToBytes(key, key.length());

		// The key goes to device index 1 whatever its length.
		int ret = cipher.writeTmk(datain, 1, datain.length);
		if (ret != 0) {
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

	/**
	 * Master key delivered enciphered: decryptWithKeyType(4, ...) deciphers it on slot 9, and the
	 * plain hex then goes to loadMainKey(String), i.e. index 1. With a KCV, the plain key is first
	 * written as a temporary key and checked before the real write.
	 */
	@JavascriptInterface
	public boolean loadMainKeyWithKcv(String key, String kcv) throws Exception {
		Logger2.info(getClass(), "loadMainKeyWithKcv: key = " + key + " kcv = " + kcv);
		ensureReady();
		if (key == null) {
			throw new Exception(LanguageUtils.getInstance().localize("key不可为null", "Key cannot be null"));
		}
		// 第一步，使用protect 密钥对主密钥进行解密
		String resultMainKey = decryptWithKeyType(4, key);
		if (kcv != null) {
			byte[] plain = new byte[resultMainKey.length() / 2 + resultMainKey.length() % 2];
			byte[] datain = HexUtil.hexToBytes(resultMainKey, resultMainKey.length());

			// 将明文主密钥写入tmp密钥，用以计算kcv并与传入的kcv进行比较
			cipher.writeTdkPlain(datain, datain.length);
			Logger2.info(getClass(), "将主密钥明文写入tmp密钥" );
			// 明文主密钥的kcv
			String tmpKcvValue = encryptWithKeyType(5, "0000000000000000");
			Logger2.info(getClass(), "tmp密钥计算kcv为 = " + tmpKcvValue );
			// startsWith compares the given KCV with the start of the hex from encrypting 8 zero
			// bytes on slot 12, so an 8-character KCV is matched against the first 8 of 16
			// characters.
			if(tmpKcvValue.startsWith(kcv)){
				Logger2.info(getClass(), "kcv比对正确" );
				return loadMainKey(resultMainKey);
			}else{
				Logger2.info(getClass(), "kcv比对错误" );
				return false;
			}


		}
		Logger2.info(getClass(), "kcv 为null,直接写入主密钥" );
		return loadMainKey(resultMainKey);
	}

	/**
	 * An exception returns null at once; a non-zero result also gives null.
	 */
	@JavascriptInterface
	public PosByteArray sm2Decrypt(byte[] key, byte[] data) {
		PosByteArray out = new PosByteArray();
		int ret = -1;
		try {
			ret = securityManager.GmSM2Decrypt(key, data, out);
		} catch (Exception e) {
			Logger2.error(getClass(), "GM_SM2_Decrypt接口不支持或不存在，请确认设备是否有国密芯片");
			return null;
		}
		if (ret != 0)
			return null;

		return out;
	}

	/**
	 * keyType is the raw calDes slot, decrypted in mode 0 with no owner check.
	 */
	@JavascriptInterface
	public String decryptData(int keyType, String data) throws Exception {
		ensureReady();
		if (data == null) {
			throw new Exception(LanguageUtils.getInstance().localize("data不可为null", "Data cannot be null"));
		}
		byte[] plain = new byte[data.length() / 2 + data.length() % 2];
		byte[] bcdData = HexUtil.hexToBytes(data, data.length());
		Logger2.info(getClass(), "bcdData[" + bcdData.length + "] :"
				+ HexUtil.bytesToHex(bcdData, bcdData.length));

		byte[] output = new byte[bcdData.length];
		cipher.calDes(keyType, bcdData.length, bcdData, output, 0);

		Logger2.info(getClass(), "解密后的数据:" + new String(output));
		Logger2.info(getClass(), HexUtil.bytesToHex(output, output.length));
		return HexUtil.bytesToHex(output, 0, output.length);
	}


	public String getEncryptedUniqueCode(String data, String uniqueCode) throws Exception {
		if (data == null || uniqueCode == null) {
			Logger2.error(getClass(), "getEncryptedUniqueCode数据不对");
			throw new Exception(
					LanguageUtils
							.getInstance()
							.localize("getEncryptedUniqueCode数据不对",
									"getEncryptedUniqueCode data is not correct"));
		}

		if (loadSerialKey() == false) {
			throw new Exception(LanguageUtils.getInstance()
					.localize("载入sn密钥出错", "Load the sn key error"));
		}
		
		String strSN = EncodingUtil.encode(data);
		byte[] mac;
		try {
			mac = computeUniqueIdText(strSN + uniqueCode);
			Logger2.info(getClass(), "计算MAC后的数据：" + HexUtil.bytesToHex(mac, mac.length));
			return new String(mac);
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
			throw e;
		}
	}

	/**
	 * Asks the PED to cancel the current PIN entry; no field of this object is reset here.
	 */
	@JavascriptInterface
	public void cancelPinBlock() {
		securityManager.PedCancelPinBlock();
	}

	/**
	 * Adds ownerPackName to the owner list of getKeyId(area, keyType, mkid) and saves it; a name
	 * already listed is not added twice, and a missing list is created. Once a list is non-empty,
	 * checkKeyOwner refuses packages not in it.
	 */
	@JavascriptInterface
	public boolean addKeyOwner(int area, int mkid, int keyType, String ownerPackName)
			throws Exception {
		checkNotNull(ownerPackName, "ownerPackName");
		checkMin(area, "area", 1);
		checkMax(area, "area", AREA_LIMIT);
		checkMin(mkid, "mkid", 1);
		checkMax(mkid, "mkid", MAX_INDEX);
		checkParam(keyType, "keyType", validKeyTypes);
		List<String> owners = KeyManager.loadOwnerList(getKeyId(area, keyType, mkid), keyType);
		if (owners != null) {
			if (!owners.contains(ownerPackName)) {
				owners.add(ownerPackName);
			}
		} else {
			owners = new ArrayList<>();
			owners.add(ownerPackName);
		}
		return KeyManager.saveOwnerList(getKeyId(area, keyType, mkid), keyType, owners);
	}

	/**
	 * 更新主密钥
	 * 
	 * @param newKeyCipher 新的主密钥
	 */
	@JavascriptInterface
	public boolean updateMainKeyByArea(int area, int mkid, String newKeyCipher)
			throws Exception {
		Logger2.info(getClass(), "UpdateMainKeyByArea");
		checkNotNull(newKeyCipher, "key");
		// No range checks come before getKeyId; a stored bare TMK must exist, and a havetlk record
		// is refused because its TMK is not kept in plain form.
		int keyId = getKeyId(area, 2, mkid);
		String oldKeyPlain = KeyManager.loadKeyText(keyId, 2);

		if (oldKeyPlain == null) {
			throw new Exception(LanguageUtils.getInstance().localize("主密钥未载入,无法update,第一次写入明文请使用loadMainKeyByArea接口",
					"The main key is unloaded, unable to update, and the first time it is written in clear, please use the loadMainKeyByArea interface"));
		}

		Logger2.info(getClass(), "待更新key为  " + newKeyCipher);
		if (oldKeyPlain.startsWith("havetlk")) {
			throw new Exception(
					LanguageUtils.getInstance().localize(
							"此接口无法支持存在顶层TLK情况下的TMK更新",
							"This interface cannot support TMK updates with top-level TLK"));
		}
		// DesUtil.decrypt receives the stored TMK bytes and the new ciphertext bytes; the plain
		// result replaces the key through loadMainKeyByArea, which also overwrites the stored
		// record.
		byte[] decryWorkKeyBytes = DesUtil.decrypt(HexUtil.hexToBytes(oldKeyPlain, oldKeyPlain.length()),
				HexUtil.hexToBytes(newKeyCipher, newKeyCipher.length()));
		String decryWorkKey = HexUtil.bytesToHex(decryWorkKeyBytes, 0, decryWorkKeyBytes.length);
		return loadMainKeyByArea(area, mkid, decryWorkKey);
	}

	@JavascriptInterface
	public boolean loadPinKeyByArea(int area, int mkid, String keyValue, String keyCheckValue)
			throws Exception {

		Logger2.info(getClass(), "loadPinKeyByArea");
		if (area == 0) { // area为0时直接走老接口
			return loadPinKey(mkid, keyValue, keyCheckValue);
		}

		checkNotNull(keyValue, "keyValue");
		if (keyValue.length() % 2 > 0) {
			throw new Exception(
					LanguageUtils.getInstance().localize("keyValue长度不能被2整除",
							"The length of keyValue cannot be divisible by 2"));
		}
		checkMin(area, "area", 1);
		checkMax(area, "area", AREA_LIMIT);
		checkMin(mkid, "mkid", 1);
		checkMax(mkid, "mkid", MAX_INDEX);
		// The TMK is reloaded into slot 62 first, and the TPK is then written from it as type 3 at
		// 62. After success the caller's package becomes a type-3 owner and the TPK hex is saved
		// under the type-3 id that loadTpk reads.
		boolean isLoad = loadTmkOfArea(area, mkid);
		if (isLoad) {
			// 载入工作密钥
			if (keyCheckValue != null) {

				byte[] bufIn = HexUtil.hexToBytes(keyValue, keyValue.length());
				byte[] bufchk = HexUtil.hexToBytes(keyCheckValue,
						keyCheckValue.length());

				boolean isSuc = loadKey(2,
						62, 3,
						62, bufIn.length, bufIn,
						1, bufchk);
				if (isSuc == false) {
					return false;
				}

			} else {

				byte[] bufIn = HexUtil.hexToBytes(keyValue, keyValue.length());
				boolean isSuc = loadKey(2,
						62, 3,
						62, bufIn.length, bufIn,
						0, new byte[5]);
				if (isSuc == false) {
					return false;
				}

			}

			// 写入持久化文件
			addKeyOwner(area, mkid, 3, ConfigManager.getInstance().verifyData.appPackageName);
			int keyId = getKeyId(area, 3, mkid);
			return KeyManager.saveKeyText(keyId, 3, keyValue);
		}
		return false;
	}

    /**
     * Same checks and flow as loadMainKeyNew(int,String,String): index 0 through 10, a [0x04, kcv]
     * check buffer or null, and the outcome reported to SysSetWriteKeyResult.
     */
    @JavascriptInterface
    public boolean loadMainKey(int mainKeyIndex, String keyValue, String kcv) throws Exception {
        Logger2.info(getClass(), "loadMainKeyNew");
        ensureReady();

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

        int result = this.cipher.writeTmkChecked(bcd, mainKeyIndex, bcd.length, kscChk);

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
    /**
     * PIN key at master index keyIndex, slot getKeyIndex(3, keyIndex); the same write as
     * loadPinKeyBytes, but with checkNotNull in place of the localized null message.
     */
    @JavascriptInterface
    public boolean loadPinKey(int keyIndex, byte[] buf, byte[] kcv) throws Exception {
        Logger2.info(getClass(), "loadPinKeyBytes");
        ensureReady();
        checkNotNull(buf, "keyValue");
        byte[] kcvVal = new byte[5];
        int iRet = 1;
        if (kcv != null) {
            kcvVal[0] = 0x04;
            System.arraycopy(kcv, 0, kcvVal, 1, 4);
            Logger2.info(getClass(), "loadWorkKey[bufIn]:" + HexUtil.toHexString(buf, buf.length));
            Logger2.info(getClass(), "loadWorkKey[bufchk]:" + HexUtil.toHexString(kcvVal, kcvVal.length));
            iRet = this.cipher.writeTpkChecked(keyIndex, getKeyIndex(3,keyIndex), buf, buf.length, kcvVal);
        } else {
            Logger2.info(getClass(), "loadWorkKey[bufIn]:" + HexUtil.toHexString(buf, buf.length));
            iRet = this.cipher.writeTpkChecked(keyIndex, getKeyIndex(3,keyIndex), buf, buf.length, null);
        }

        Logger2.info(getClass(), "loadPinKey[iRet]:" + iRet);
        return iRet == 0;
    }

    /**
     * Takes a whole record stream in the loadKeyData format, selectors 97, 98 and 99.
     */
    @JavascriptInterface
    public boolean loadWorkKey(String keyValue) throws Exception {
        Logger2.info(getClass(),"loadWorkKey");
        ensureReady();

        if (keyValue == null) {
            throw new Exception(LanguageUtils.getInstance().localize("keyValue不能为null", "KeyValue cannot be null"));
        }

        return loadKeyData(keyValue);
    }

    /**
     * -1 on exception, so unsupported hardware and a non-zero result both give null.
     */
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

    /**
     * Index-based MAC: macType 3 runs the software two-pass MAC on calDes slot getKeyIndex(4,
     * keyIndex)+1 and returns null on exceptions; types 0..2 call getMac on getKeyIndex(4,
     * keyIndex) without the +1. Example: keyIndex 2 gives 7, so slot 8 for type 3 and getMac slot
     * 7 otherwise.
     */
    @JavascriptInterface
    public String computeMac(int keyIndex, String str, int macType) throws Exception {
        ensureReady();
        checkNotNull(str, "data");

        if (macType != 0 && macType !=1 && macType!= 2 && macType!= 3) {
            throw new Exception(LanguageUtils.getInstance().localize("MAC加密模式错误", "MAC encryption mode error"));
        }
        if(macType == 3){
            int macKeyIndex = getKeyIndex(4, keyIndex);
            // Only the macType 3 path turns an invalid index into an exception; the getMac path
            // passes -1 on.
            if (macKeyIndex < 0) {
                throw new Exception(LanguageUtils.getInstance().localize("主密钥索引非法", "Illegal master key index"));
            }
            byte[] mac;
            try {
                mac = this.calcMacFromString(str,macKeyIndex+1);
                return HexUtil.bytesToHex(mac, 0, mac.length);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }else{
            byte[] macoutData = new byte[16];
            byte[] mac = new byte[8];
            byte[] sdata = new byte[str.length() / 2 + str.length() % 2];

            byte[] strBytes = str.toString().getBytes();
            byte[] strTemp = ByteUtil.packBcd(strBytes, 0, strBytes.length, false);

            this.cipher.getMac(this.getKeyIndex(4,keyIndex), strTemp.length, strTemp, macoutData, macType);

            System.arraycopy(macoutData, 0, mac, 0, 8);
            Logger2.info(getClass(), "计算MAC后的数据：" + HexUtil.toHexString(mac, mac.length));

            return HexUtil.bytesToHex(mac, 0, mac.length);
        }
    }

    /**
     * Removes one occurrence of owner and saves the list; a missing list returns true without
     * writing. Removing the last owner leaves an empty list, which checkKeyOwner treats as open to
     * every caller.
     */
    @JavascriptInterface
    public boolean removeOwner(int keyArea, int mkid, int keyType, String owner) throws Exception {
        checkNotNull(owner, "ownerPackName");
        checkMin(keyArea, "area",1);
        checkMax(keyArea, "area", AREA_LIMIT);
        checkMin(mkid, "mkid",1);
        checkMax(mkid, "mkid", MAX_INDEX);
        checkParam(keyType, "keyType", validKeyTypes);
        int keyId = getKeyId(keyArea, keyType, mkid);
        List<String> owners = KeyManager.loadOwnerList(keyId,keyType);

        if(owners!=null){
            Logger2.error(getClass(),"删除之前的owner " + owners.toString());
            owners.remove(owner);
            Logger2.error(getClass(),"删除之后的owner " + owners.toString());
            return KeyManager.saveOwnerList(keyId, keyType, owners);
        }

        return true;
    }

    /**
     * Variant of updateMainKeyByArea that also requires the new ciphertext to be exactly 32 hex
     * characters.
     */
    @JavascriptInterface
    public boolean updateMainKey(int keyArea,int mkid,String tmk) throws Exception {
        Logger2.info(getClass(), "UpdateMainKeySM4ByArea");
        checkNotNull(tmk, "key");
        checkEquals(tmk.length(), "key.length()", 32);

        String oldTmk =  KeyManager.loadKeyText(getKeyId(keyArea, 2,mkid),2);

        if(oldTmk == null){
            throw new Exception(LanguageUtils.getInstance().localize("主密钥未载入,无法update,第一次写入明文请使用loadMainKeyByArea接口" , "The main key is unloaded, unable to update, and the first time it is written in clear, please use the loadMainKeyByArea interface"));
        }
        Logger2.info(getClass(), "待更新key为  "+tmk);

        if(oldTmk.startsWith("havetlk")){
            throw new Exception(LanguageUtils.getInstance().localize("此接口无法支持存在顶层TLK情况下的TMK更新" , "This interface cannot support TMK updates with top-level TLK"));

        }

        byte[] oldKcbin = DesUtil.decrypt(HexUtil.hexToBytes(oldTmk,oldTmk.length()),HexUtil.hexToBytes(tmk,tmk.length()));

        return this.loadMainKeyByArea(keyArea,mkid,HexUtil.bytesToHex(oldKcbin, 0, oldKcbin.length));
    }

    /**
     * Same as loadPinKeyByArea(int,int,String,String) without the area 0 branch, with the TPK
     * written through loadKeyWithSource.
     */
    @JavascriptInterface
    public boolean loadPinKeyByArea2(int keyArea,int mkid,String kek, String kcv) throws Exception {
        Logger2.info(getClass(), "loadPinKeyByArea");
        checkNotNull(kek, "keyValue");

        if ((kek.length() % 2) > 0) {
            throw new Exception(LanguageUtils.getInstance().localize("keyValue长度不能被2整除" ,
                    "The length of keyValue cannot be divisible by 2"));
        }
        checkMin(keyArea, "area",1);
        checkMax(keyArea, "area", AREA_LIMIT);
        checkMin(mkid, "mkid",1);
        checkMax(mkid, "mkid", MAX_INDEX);
        if (!loadTmkOfArea(keyArea,mkid)) {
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

        this.addKeyOwner(keyArea,mkid, 3,ConfigManager.getInstance().verifyData.appPackageName);
        int keyId = getKeyId(keyArea, 3,mkid);
        return KeyManager.saveKeyText(keyId, 3, kek);
    }


    /**
     * Plain master key write at mainKeyIndex with no range check; loadMainKeyByArea uses it for
     * area 0.
     */
    @JavascriptInterface
    public boolean loadMainKeyByIndex(int mainKeyIndex, String keyValue) throws Exception {
        Logger2.info(getClass(), "loadMainKeyNew");
        ensureReady();

        if (keyValue == null) {
            throw new Exception(LanguageUtils.getInstance().localize("key不可为null", "Key cannot be null"));
        }

        byte[] bcd = HexUtil.hexToBytes(keyValue, keyValue == null ? 0 : keyValue.length());

        Logger2.info(getClass(),"AIDL主密钥索引为:" + mainKeyIndex);
        int result = this.cipher.writeTmk(bcd, mainKeyIndex, bcd.length);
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

    /**
     * Hex front end of loadMacKeyBytes(int,...), with keyIndex as the master index.
     */
    @JavascriptInterface
    public boolean loadWorkKeyPair(int keyIndex, String keyValue, String kcv) throws Exception {
        Logger2.info(getClass(), "loadWorkKey");
        ensureReady();
        checkNotNull(keyValue, "keyValue");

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

        return this.loadMacKeyBytes(keyIndex, key9F22, kcv9F22);
    }

    /**
     * Track/data key at master index keyIndex, written by writeTrkMasked at slot getKeyIndex(6,
     * keyIndex), e.g. 1 gives 5. loadEncKey(int,...) and loadEncKey2 come here.
     */
    @JavascriptInterface
    public boolean loadTdKey(int keyIndex, byte[] buf, byte[] kcv) throws Exception {
        Logger2.info(getClass(), "loadTDKeyBytes");
        ensureReady();
        // 检验输入参数
        checkNotNull(buf, "keyValue");

        byte[] kcvVal = new byte[5];
        int iRet = 1;
        if (kcv != null) {
            kcvVal[0] = 0x04;
            System.arraycopy(kcv, 0, kcvVal, 1, 4);
            Logger2.info(getClass(), "loadWorkKey[bufIn]:" + HexUtil.toHexString(buf, buf.length));
            Logger2.info(getClass(), "loadWorkKey[bufchk]:" + HexUtil.toHexString(kcvVal, kcvVal.length));
            iRet = this.cipher.writeTrkMasked(keyIndex, getKeyIndex(6,keyIndex), buf, buf.length, kcvVal);
        } else {
            Logger2.info(getClass(), "loadWorkKey[bufIn]:" + HexUtil.toHexString(buf, buf.length));
            iRet = this.cipher.writeTrkMasked(keyIndex, getKeyIndex(6,keyIndex), buf, buf.length, null);
        }

        Logger2.info(getClass(), "loadTDKey[iRet]:" + iRet);
        return iRet == 0;
    }

    /**
     * Passes the decoded bytes to checkPosByteArray and reports true for any positive result; 0
     * and negative results give false.
     */
    @JavascriptInterface
    public boolean checkKey(String keyValue) throws Exception {
        Logger2.info(getClass(), "loadWorkKey");
        ensureReady();

        if (keyValue == null) {
            throw new Exception(LanguageUtils.getInstance().localize("keyValue不能为null", "KeyValue cannot be null"));
        }
        if ((keyValue.length() % 2) > 0) {
            throw new Exception(LanguageUtils.getInstance().localize("keyValue长度不能被2整除", "The length of keyValue cannot be divisible by 2"));
        }

        byte[] key9F22;
        key9F22 = HexUtil.hexToBytes(keyValue, keyValue.length());
        int result = this.cipher.checkPosByteArray(key9F22);

        return result > 0;
    }

    /**
     * Area 0 goes to encryptData2 with mkid as index. Otherwise, after the type-6 owner check and
     * loadTek, the track is framed like encryptTrackData and encrypted on slot 63.
     */
    @JavascriptInterface
    public String encryptTrackByArea(int keyArea,int mkid,String src) throws Exception {
        if (keyArea == 0) {
            return this.encryptData2(mkid,src);
        }

        checkNotNull(src, "data");
        checkMin(keyArea, "area",1);
        checkMax(keyArea, "area", AREA_LIMIT);
        checkMin(mkid, "mkid",1);
        checkMax(mkid, "mkid", MAX_INDEX);

        if(!this.checkKeyOwner(keyArea,mkid, 6)){
            Logger2.error(getClass(),"用户非法，请添加owner列表");
            throw new Exception(LanguageUtils.getInstance().localize("用户非法，请添加owner列表" , "User is illegal, please add owner list"));
        }

        if(!this.loadTek(keyArea, mkid)) {
            throw new Exception(LanguageUtils.getInstance().localize("载入TEK失败" , "Failed to load TEK"));
        }

        Logger2.info(getClass(), "TrackValue = [" + src.length() + " chars]");
        // This local gateway hides the cipher field for the rest of the method.
        PedCardGateway cipher = new PedCardGateway();

        // 处理 =
        String srcData = src.replace('=', 'D');
        Logger2.info(getClass(), "等号替换为D以后的数据srcData[" + srcData.length() + " chars]");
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
        Logger2.info(getClass(), "加长度以后的数据srcData[" + srcData.length() + " chars]");

        temp = "0000000000000000";

        // 补0
        if ((srcData.length() % 16) != 0) {
            srcData += temp.substring(0, (16 - (srcData.length() % 16)));
        }
        Logger2.info(getClass(), "补0以后的数据srcData[" + srcData.length() + " chars]");

        byte[] block = srcData.getBytes();

        byte[] bcdBlock = new byte[srcData.length() / 2 + srcData.length() % 2];
        bcdBlock = HexUtil.hexToBytes(srcData, srcData.length());

        Logger2.info(getClass(),"bcdData["+bcdBlock.length+"]");
        int length = bcdBlock.length;
        byte[] outData = new byte[bcdBlock.length];

        cipher.calDes(63, length, bcdBlock, outData, 1);
        Logger2.info(getClass(), "磁道加密后的数据:" + new String(outData));
        Logger2.info(getClass(),HexUtil.toHexString(outData,outData.length));
        return HexUtil.bytesToHex(outData, 0, outData.length);
    }

    /**
     * Same framing as encryptTrackData, encrypted on fixed slot 6 with a fresh gateway.
     */
    @JavascriptInterface
    public String encryptTrack(String src) throws Exception {
        ensureReady();
        if (src == null) {
            throw new Exception(LanguageUtils.getInstance().localize("data不可为null", "Data cannot be null"));
        }

        Logger2.info(getClass(), "TrackValue = [" + src.length() + " chars]");
        PedCardGateway cipher = new PedCardGateway();

        // 处理 =
        String srcData = src.replace('=', 'D');
        Logger2.info(getClass(), "等号替换为D以后的数据srcData[" + srcData.length() + " chars]");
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
        Logger2.info(getClass(), "加长度以后的数据srcData[" + srcData.length() + " chars]");

        temp = "0000000000000000";

        // 补0
        if ((srcData.length() % 16) != 0) {
            srcData += temp.substring(0, (16 - (srcData.length() % 16)));
        }
        Logger2.info(getClass(), "补0以后的数据srcData[" + srcData.length() + " chars]");

        byte[] block = srcData.getBytes();

        byte[] bcdBlock = new byte[srcData.length() / 2 + srcData.length() % 2];
        bcdBlock = HexUtil.hexToBytes(srcData, srcData.length());

        Logger2.info(getClass(),"bcdData["+bcdBlock.length+"]");
        int length = bcdBlock.length;
        byte[] outData = new byte[bcdBlock.length];

        cipher.calDes(6, length, bcdBlock, outData, 1);
        Logger2.info(getClass(), "磁道加密后的数据:" + new String(outData));
        Logger2.info(getClass(),HexUtil.toHexString(outData,outData.length));
        return HexUtil.bytesToHex(outData, 0, outData.length);
    }

    /**
     * Area TEK load (type 6) that mirrors loadPinKeyByArea(int,int,String,String): TMK reload,
     * write at 62, type-6 owner entry and the saved record loadTek reads. Area 0 goes to
     * loadEncKey(int,String,String).
     */
    @JavascriptInterface
    public boolean loadTDKeyByArea(int area, int mkId, String keyValue, String checkValue) throws Exception {
        Logger2.info(getClass(), "loadTDKeyByArea");
        if (area == 0) {
            return loadEncKey(mkId, keyValue, checkValue);
        }
        checkNotNull(keyValue, "keyValue");
        if (keyValue.length() % 2 > 0) {
            throw new Exception(LanguageUtils.getInstance().localize("keyValue长度不能被2整除", "The length of keyValue cannot be divisible by 2"));
        }
        checkMin(area, "area", 1);
        checkMax(area, "area", AREA_LIMIT);
        checkMin(mkId, "mkid", 1);
        checkMax(mkId, "mkid", MAX_INDEX);
        if (!loadTmkOfArea(area, mkId)) {
            return false;
        }
        if (checkValue != null) {
            byte[] kv = HexUtil.hexToBytes(keyValue, keyValue.length());
            byte[] cv = HexUtil.hexToBytes(checkValue, checkValue.length());
            if (!loadKey(2, 62, 6, 62, kv.length, kv, 1, cv)) {
                return false;
            }
        } else {
            byte[] kv = HexUtil.hexToBytes(keyValue, keyValue.length());
            if (!loadKey(2, 62, 6, 62, kv.length, kv, 0, new byte[5])) {
                return false;
            }
        }
        addKeyOwner(area, mkId, 6, ConfigManager.getInstance().verifyData.appPackageName);
        return KeyManager.saveKeyText(getKeyId(area, 6, mkId), 6, keyValue);
    }

    /**
     * Plain write at index with no range check and no KCV.
     */
    @JavascriptInterface
    public boolean loadMainKeyNew(int index, String key) throws Exception {
        Logger2.info(getClass(), "loadMainKeyNew");
        ensureReady();
        if (key == null) {
            throw new Exception(LanguageUtils.getInstance().localize("key不可为null", "Key cannot be null"));
        }
        byte[] b = new byte[((key.length() / 2) + (key.length() % 2))];
        byte[] kv = HexUtil.hexToBytes(key, key.length());
        Logger2.info(getClass(), "AIDL主密钥索引为:" + index);
        if (this.cipher.writeTmk(kv, index, kv.length) != 0) {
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

    /**
     * length is the master index handed to loadPinKey(int,byte[],byte[]).
     */
    @JavascriptInterface
    public boolean loadPinKey(int length, String keyValue, String checkValue) throws Exception {
        Logger2.info(getClass(), "loadPinKey");
        ensureReady();
        checkNotNull(keyValue, "keyValue");
        if (keyValue.length() % 2 > 0) {
            throw new Exception(LanguageUtils.getInstance().localize("keyValue不能被2整除", "KeyValue cannot be divisible by 2"));
        }
        byte[] kv;
        byte[] cv;
        if (checkValue != null) {
            kv = HexUtil.hexToBytes(keyValue, keyValue.length());
            cv = HexUtil.hexToBytes(checkValue, checkValue.length());
        } else {
            kv = HexUtil.hexToBytes(keyValue, keyValue.length());
            cv = null;
        }
        return loadPinKey(length, kv, cv);
    }

    /**
     * wKeyId is the area and masterKid the mkid. This track encryptor adds no length prefix:
     * odd-length hex gets a trailing '0', and a single 16-byte window is encrypted on slot 63
     * after loadTek.
     */
    @JavascriptInterface
    public String encryptTrack(int wKeyId, int masterKid, String trackValue) throws Exception {
        checkNotNull(trackValue, "data");
        checkMin(wKeyId, "area", 1);
        checkMax(wKeyId, "area", AREA_LIMIT);
        checkMin(masterKid, "mkid", 1);
        checkMax(masterKid, "mkid", MAX_INDEX);
        if (!checkKeyOwner(wKeyId, masterKid, 6)) {
            Logger2.error(getClass(), "用户非法，请添加owner列表");
            throw new Exception(LanguageUtils.getInstance().localize("用户非法，请添加owner列表", "User is illegal, please add owner list"));
        } else if (loadTek(wKeyId, masterKid)) {
            Logger2.info(getClass(), "TrackValue = [" + trackValue.length() + " chars]");
            PedCardGateway tmpCrypto = new PedCardGateway();
            String srcData = trackValue.replace('=', 'D');
            Logger2.info(getClass(), "等号替换为D以后的数据srcData[" + srcData.length() + " chars]");
            int srcLen = srcData.length();
            if (srcLen % 2 != 0) {
                srcData = srcData + "0";
                srcLen++;
            }
            Logger2.info(getClass(), "len:" + srcLen);
            Logger2.info(getClass(), "补0以后的数据srcData[" + srcData.length() + " chars]");
            byte[] bcdData = HexUtil.hexToBytes(srcData, srcData.length());
            Logger2.info(getClass(), "bcdData[" + bcdData.length + "]");
            byte[] cacheData = new byte[16];
            HexUtil.fill(cacheData, (byte) -1, cacheData.length);
            // The block to encrypt is the 16 bytes before the last byte of the track
            if (bcdData.length >= 17) {
                // Example: 20 bytes give the window 3..18, leaving out the last byte. Shorter data
                // copy all but their last byte and keep the rest of the window as HexUtil.fill set
                // it; an empty track gives length -1 and arraycopy throws.
                System.arraycopy(bcdData, bcdData.length - 17, cacheData, 0, cacheData.length);
            } else {
                System.arraycopy(bcdData, 0, cacheData, 0, bcdData.length - 1);
            }
            byte[] encrypt = new byte[16];
            Logger2.info(getClass(), "enctrack [" + cacheData.length + " bytes]");
            tmpCrypto.calDes(63, cacheData.length, cacheData, encrypt, 1);
            Logger2.info(getClass(), "enCodeTrack " + HexUtil.bytesToHex(encrypt, 0, encrypt.length));
            return HexUtil.bytesToHex(encrypt, 0, encrypt.length);
        } else {
            throw new Exception(LanguageUtils.getInstance().localize("载入TEK失败", "Failed to load TEK"));
        }
    }

    /**
     * Index-based track encryption with the same prefix and zero padding as encryptTrackData, on
     * slot getKeyIndex(6, wKeyId) without the +1, e.g. wKeyId 1 gives slot 5.
     */
    @JavascriptInterface
    public String encryptData2(int wKeyId, String trackValue) throws Exception {
        ensureReady();
        checkNotNull(trackValue, "data");
        Logger2.info(getClass(), "TrackValue = [" + trackValue.length() + " chars]");
        PedCardGateway tmpCrypto = new PedCardGateway();
        String srcData = trackValue.replace('=', 'D');
        Logger2.info(getClass(), "等号替换为D以后的数据srcData[" + srcData.length() + " chars]");
        int srcLen = srcData.length();
        if (srcLen > 50) {
            srcData = DeviceUtil.padWithZeros(String.valueOf(srcLen), 4) + srcData;
        } else {
            srcData = srcLen + srcData;
        }
        Logger2.info(getClass(), "len:" + srcLen);
        Logger2.info(getClass(), "加长度以后的数据srcData[" + srcData.length() + " chars]");
        int lenMod = srcData.length() % 16;
        // end.length() - lenMod equals 16 - lenMod, the same padding as in encryptTrack.
        if (lenMod != 0) {
            String end = "0000000000000000";
            srcData = srcData + end.substring(0, end.length() - lenMod);
        }
        Logger2.info(getClass(), "补0以后的数据srcData[" + srcData.length() + " chars]");
        byte[] srcBytes = srcData.getBytes();
        byte[] b = new byte[((srcData.length() / 2) + (srcData.length() % 2))];
        byte[] bcdData = HexUtil.hexToBytes(srcData, srcData.length());
        Logger2.info(getClass(), "bcdData[" + bcdData.length + "]");
        int bcdLen = bcdData.length;
        byte[] encrypt = new byte[bcdData.length];
        tmpCrypto.calDes(getKeyIndex(6, wKeyId), bcdLen, bcdData, encrypt, 1);
        Logger2.info(getClass(), "磁道加密后的数据:" + new String(encrypt));
        Logger2.info(getClass(), HexUtil.toHexString(encrypt, encrypt.length));
        return HexUtil.bytesToHex(encrypt, 0, encrypt.length);
    }

    /**
     * Like loadTDKeyByArea without the area 0 branch, except that the TMK is reloaded with
     * loadTmkSm4OfArea; the TEK write itself still uses loadKey.
     */
    @JavascriptInterface
    public boolean loadTDKeyByAreaVerified(int wKeyId, int masterKid, String keyValue, String checkValue) throws Exception {
        Logger2.info(getClass(), "loadTDKeyByArea");
        checkNotNull(keyValue, "keyValue");
        if (keyValue.length() % 2 > 0) {
            throw new Exception(LanguageUtils.getInstance().localize("keyValue长度不能被2整除", "The length of keyValue cannot be divisible by 2"));
        }
        checkMin(wKeyId, "area", 1);
        checkMax(wKeyId, "area", AREA_LIMIT);
        checkMin(masterKid, "mkid", 1);
        checkMax(masterKid, "mkid", MAX_INDEX);
        if (!loadTmkSm4OfArea(wKeyId, masterKid)) {
            return false;
        }
        byte[] kv;
        byte[] cv;
        if (checkValue != null) {
            kv = HexUtil.hexToBytes(keyValue, keyValue.length());
            cv = HexUtil.hexToBytes(checkValue, checkValue.length());
            if (!loadKey(2, 62, 6, 62, kv.length, kv, 1, cv)) {
                return false;
            }
        } else {
            kv = HexUtil.hexToBytes(keyValue, keyValue.length());
            if (!loadKey(2, 62, 6, 62, kv.length, kv, 0, new byte[5])) {
                return false;
            }
        }
        addKeyOwner(wKeyId, masterKid, 6, ConfigManager.getInstance().verifyData.appPackageName);
        return KeyManager.saveKeyText(getKeyId(wKeyId, 6, masterKid), 6, keyValue);
    }

    /**
     * length is the master index handed to loadTdKey.
     */
    @JavascriptInterface
    public boolean loadEncKey2(int length, String keyValue, String checkValue) throws Exception {
        Logger2.info(getClass(), "loadEncKey");
        ensureReady();
        checkNotNull(keyValue, "keyValue");
        if (keyValue.length() % 2 > 0) {
            throw new Exception(LanguageUtils.getInstance().localize("keyValue不能被2整除", "KeyValue cannot be divisible by 2"));
        }
        byte[] kv;
        byte[] cv;
        if (checkValue != null) {
            kv = HexUtil.hexToBytes(keyValue, keyValue.length());
            cv = HexUtil.hexToBytes(checkValue, checkValue.length());
        } else {
            kv = HexUtil.hexToBytes(keyValue, keyValue.length());
            cv = null;
        }
        return loadTdKey(length, kv, cv);
    }

    /**
     * Writes the key as destination type 1 at index 1 from source 0 with a null check buffer;
     * there is no format-and-retry here.
     */
    @JavascriptInterface
    public boolean loadProtectKey(String key) throws Exception {
        Logger2.info(getClass(), "loadProtectKey");
        ensureReady();
        if (key == null) {
            throw new Exception(LanguageUtils.getInstance().localize("keyValue不可为null", "KeyValue cannot be null"));
        }
        byte[] b = new byte[((key.length() / 2) + (key.length() % 2))];
        byte[] kv = HexUtil.hexToBytes(key, key.length());
        int ret = this.cipher.writeKeyFull(0, 0, 1, 1, 0, kv.length, kv, 0, null);
        Logger2.info(getClass(), "loadProtectKey " + ret);
        return ret == 0;
    }

    /**
     * length is passed as the calDes slot; mode 1 encrypts.
     */
    @JavascriptInterface
    public String encryptBcd(int length, String bcdString) throws Exception {
        ensureReady();
        checkNotNull(bcdString, "data");
        byte[] b = new byte[((bcdString.length() / 2) + (bcdString.length() % 2))];
        byte[] bcdData = HexUtil.hexToBytes(bcdString, bcdString.length());
        Logger2.info(getClass(), "bcdData[" + bcdData.length + "] :" + HexUtil.toHexString(bcdData, bcdData.length));
        byte[] encrypt = new byte[bcdData.length];
        this.cipher.calDes(length, bcdData.length, bcdData, encrypt, 1);
        Logger2.info(getClass(), "加密后的数据:" + HexUtil.toHexString(encrypt, encrypt.length));
        return HexUtil.bytesToHex(encrypt, 0, encrypt.length);
    }

    /**
     * Refuses when a serial-number key record (id 1, type 16) exists. Otherwise writes type 1 at
     * index 1; on code 65223 it runs format(), which also deletes the persisted key files, and
     * calls itself again.
     */
    @JavascriptInterface
    public boolean loadProtectKeyWithFormat(String key) throws Exception {
        Logger2.info(getClass(), "loadProtectKeyNew");
        ensureReady();
        if (key == null) {
            throw new Exception(LanguageUtils.getInstance().localize("keyValue不可为null", "KeyValue cannot be null"));
        }
        String sn = null;
        try {
            // A read failure counts as no serial key.
            sn = KeyManager.loadKeyText(1, 16);
        } catch (Exception e) {
        }
        if (sn != null) {
            throw new Exception(LanguageUtils.getInstance().localize("存在SN序列号密钥，无法使用此接口，请使用第三套ByArea密钥接口替代!", "With the SN serial number key, this interface cannot be used. Please use the third set of ByArea key interface instead!"));
        }
        byte[] kv = HexUtil.hexToBytes(key, key.length());
        int ret = cipher.writeKeyFull(0, 0, 1, 1, 0, kv.length, kv, 0, null);
        Logger2.error(getClass(), "loadProtectKeyNew [ret] = " + ret);
        if (ret == 0) {
            return true;
        }
        // 65223: a TLK is already present, so format and load again
        if (ret != 65223) {
            return false;
        }
        Logger2.error(getClass(), "原来设备存在TLK，准备执行format操作");
        format();
        return loadProtectKeyWithFormat(key);
    }

    /**
     * Same destination (type 1, index 1) as loadProtectKey but through loadKey, so it also gets
     * the validKeyTypes checks and a zero 5-byte check buffer.
     */
    @JavascriptInterface
    public boolean loadProtectKeyNew(String key) throws Exception {
        Logger2.info(getClass(), "loadProtectKeyNew");
        ensureReady();
        if (key == null) {
            throw new Exception(LanguageUtils.getInstance().localize("keyValue不可为null", "KeyValue cannot be null"));
        }
        byte[] kv = HexUtil.hexToBytes(key, key.length());
        return loadKey(0, 0, 1, 1, kv.length, kv, 0, null);
    }

    /**
     * Area 0 loads the device-wide protect key with formatting; any other area is loaded as that
     * area's TLK with loadTlk, which also saves it for loadTlkOfArea.
     */
    @JavascriptInterface
    public boolean loadProtectKeyByArea(int mapKey, String key) throws Exception {
        Logger2.info(getClass(), "loadProtectKeyByArea");
        if (mapKey == 0) {
            return loadProtectKeyWithFormat(key);
        }
        checkNotNull(key, "keyValue");
        checkMin(mapKey, "area", 1);
        checkMax(mapKey, "area", AREA_LIMIT);
        return loadTlk(mapKey, key);
    }

    /**
     * The key hex length must be a multiple of 16. The key is written as type 6 at index 64, the
     * slot encryptBcdString uses, and saved under (1, 16) so loadSerialKey() can reload it and
     * loadProtectKeyWithFormat refuses to run.
     */
    public boolean loadSerialKey(String key) throws Exception {
        if (key == null || key.length() % 16 != 0) {
            Logger2.error(getClass(), "序列号密钥格式错误！");
            throw new Exception(LanguageUtils.getInstance().localize("序列号密钥格式错误！", "Key format error of serial number!"));
        }
        byte[] kv = HexUtil.hexToBytes(key, key.length());
        if (!loadKey(0, 0, 6, 64, kv.length, kv, 0, new byte[5])) {
            Logger2.error(getClass(), "序列号密钥载入失败！");
            return false;
        }
        Logger2.error(getClass(), "序列号密钥载入成功！");
        try {
            EncodingUtil.verifyVersion("2.1.26_20170608");
            securityManager.PedSetWriteKeyResult(1, 0);
        } catch (Exception e) {
        }
        // saveKeyText's result is not checked; true follows once the PED accepted the key.
        KeyManager.saveKeyText(1, 16, key);
        return true;
    }

    /**
     * Encrypts on slot 64, the serial key; the return code is only logged, so the hex of whatever
     * calDes left in encrypt is returned either way.
     */
    public String encryptBcdString(String bcdString) throws Exception {
        byte[] b = new byte[((bcdString.length() / 2) + (bcdString.length() % 2))];
        byte[] bcdData = HexUtil.hexToBytes(bcdString, bcdString.length());
        Logger2.info(getClass(), "bcdData[" + bcdData.length + "] :" + HexUtil.toHexString(bcdData, bcdData.length));
        byte[] encrypt = new byte[bcdData.length];
        int retValue = this.cipher.calDes(64, bcdData.length, bcdData, encrypt, 1);
        Logger2.info(getClass(), "加密返回值为 " + retValue);
        return HexUtil.bytesToHex(encrypt, 0, encrypt.length);
    }

    /**
     * Loads a 32-hex-character TLK for an area through loadTlkSm4.
     */
    @JavascriptInterface
    public boolean loadProtectKeyByAreaLength(int mapKey, String key) throws Exception {
        Logger2.info(getClass(), "loadProtectKeyByArea");
        checkNotNull(key, "keyValue");
        checkMin(mapKey, "area", 1);
        checkMax(mapKey, "area", AREA_LIMIT);
        checkEquals(key.length(), "keyValue长度", 32);
        return loadTlkSm4(mapKey, key);
    }

    /**
     * Same write and 65223 retry as loadProtectKeyWithFormat, without the serial-key guard. Only a
     * RemoteException from format() is caught; other exceptions propagate.
     */
    public boolean loadDukptTLK(String tlk) throws Exception {
        Logger2.info(getClass(), "loadDukptTLK");
        checkNotNull(tlk, "tlk");
        byte[] keyBytes = HexUtil.hexToBytes(tlk, tlk.length());
        int ret = cipher.writeKeyFull(0, 0, 1, 1, 0, keyBytes.length, keyBytes, 0, null);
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
            format();
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return loadDukptTLK(tlk);
    }

    /**
     * KeyLoader registers this with the PED while a PIN is entered: it hands the PED's PIN-entry
     * events to the page's PIN listener (KeyLoader.setPinListener).
     */
    static class PinpadEventListener implements PosSecurityManager.EventListener {
        private final KeyLoader loader;

        public PinpadEventListener(KeyLoader loader) {
            this.loader = loader;
        }

        /** extra: the number of PIN digits entered so far. */
        @Override
        public void onInfo(PosSecurityManager manager, int what, int extra) {
            // Stored before the null check, so inputCount follows the digit count even while no
            // page listener is set.
            loader.inputCount = extra;
            DataCallback callback = loader.callback;
            if (callback == null) {
                return;
            }
            try {
                // A RemoteException from the page callback is logged and does not leave onInfo.
                callback.onProgress(extra);
            } catch (RemoteException e) {
                Logger2.logExceptionOf(getClass(), e);
            }
        }

        /** The PIN entry ended without a PIN block (cancelled, timed out or failed). */
        @Override
        public void onError(PosSecurityManager manager, int error, int extra) {
            DataCallback callback = loader.callback;
            if (callback == null) {
                return;
            }
            try {
                // error and extra are not passed on; the page only learns that entry ended without
                // a PIN block.
                callback.onEmpty();
            } catch (RemoteException e) {
                Logger2.logExceptionOf(getClass(), e);
            }
        }
    }

    /**
     * The helper object KeyLoader keeps beside its decrypt calls; it holds the bridge it serves.
     */
    static class KeyLoaderSupport {
        final KeyLoader loader;

        public KeyLoaderSupport(KeyLoader loader) {
            this.loader = loader;
        }
    }
}
