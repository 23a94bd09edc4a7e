/*
 * Parses TLV-encoded terminal application (AID) and public key (CAPK) records, hands each
 * assembled record to the EMV kernel from PosEmvCoreManager, and also deletes those records and
 * loads exception-file BIN lists. getInstance lazily creates the shared instance and the kernel
 * handle and runs EmvEnvInit. Every other method uses the static emvCoreManager directly, so
 * getInstance must have run first. loadAid and loadCapk walk a byte buffer with
 * DeviceUtil.parseTlvHeader, copy each value into one kernel structure, and submit that structure
 * once after the loop. writeAllAids and writeAllCapks feed them the hex strings held in
 * EmvTestData.
 */
package com.dorroro.emv;

import com.pos.sdk.emvcore.PosEmvAppList;
import com.pos.sdk.emvcore.PosEmvCapk;
import com.pos.sdk.emvcore.PosEmvCoreManager;
import com.dorroro.log.Logger2;

import java.math.BigInteger;

/**
 * Loads EMV AID and CAPK parameters into the EMV kernel.
 */

public class AbstractPrintManager {

    /**
     * Kernel handle shared through a static field and never null-checked by the load and delete
     * methods; it stays null until getInstance runs.
     */
    private static PosEmvCoreManager emvCoreManager;
    private static AbstractPrintManager instance;

    /**
     * The two null checks are independent, so the kernel handle is fetched and initialised on the
     * first call even if the instance was created another way.
     */
    public static AbstractPrintManager getInstance() {
        if (instance == null) {
            instance = new AbstractPrintManager();
        }
        if (emvCoreManager == null) {
            emvCoreManager = PosEmvCoreManager.getDefault();
            // EmvEnvInit runs only when the handle is first fetched, so later getInstance calls do
            // not re-initialise the kernel.
            emvCoreManager.EmvEnvInit();
       }
        return instance;
    }

    /**
     * load aid
     * 
     * @param aid
     * @param len
     */
    public int loadAid(byte[] aid, int len) {
        // Reads consecutive TLV items from offset 0 until index reaches len, fills one
        // PosEmvAppList, and returns -1 on a bad header or an out-of-range value; otherwise it
        // returns EmvAddTermSptApp's result.
        Logger2.info(getClass(), "AID[" + len + "]" + HexUtil.toHexString(aid, len));
        short[] tagInfo;
        int index = 0;
        PosEmvAppList emvAppList = new PosEmvAppList();
        int ret = 0;

        while (index < len) {
            Logger2.info(getClass(), "TLVParse start i=" + index);
            // As used below, element 0 is the tag, element 1 the absolute offset of the value, and
            // element 2 the value length.
            tagInfo = DeviceUtil.parseTlvHeader(aid, index);

            Logger2.info(getClass(), "tagInfo.length=" + (tagInfo == null ? -1 : tagInfo.length));
            // The bounds check is against the whole array length, not len, so a value may run past
            // len as long as it stays inside aid.
            if (tagInfo == null || tagInfo.length != 3 || aid.length < tagInfo[1] + tagInfo[2]) {
                return -1;
            }

            int start = tagInfo[1];
            int clen = tagInfo[2];
            Logger2.info(
                    getClass(),
                    "TLVParse tagInfo[0]="
                            + PanUtils.formatHex(DeviceUtil.shortToBytes(tagInfo[0]), false)
                            + " tagInfo[1]=" + tagInfo[1] + " tagInfo[2]=" + tagInfo[2]);
            byte[] buffer = new byte[clen];
            System.arraycopy(aid, start, buffer, 0, clen);
            Logger2.info(getClass(), "TLVParse buffer[" + PanUtils.toHexString(buffer) + "]");

            // Two-byte tags above 0x7FFF are negative as shorts, so each case constant is cast to
            // short to match: 0x9F06 becomes -24826.
            switch (tagInfo[0]) {
                case (short) 0x9f06: // AID
                    // A value longer than the AID field makes arraycopy throw, and AidLen records
                    // the copied length.
                    System.arraycopy(buffer, 0, emvAppList.AID, 0, buffer.length);
                    emvAppList.AidLen = (byte) buffer.length;
                    break;
                case (short) 0x9f1b: // FloorLimit
                    // BigInteger reads the bytes as big-endian two's complement: 00 00 27 10 gives
                    // 10000, while a first byte of 0x80 or more gives a negative number. intValue
                    // keeps only the low 32 bits.
                    BigInteger temp = new BigInteger(buffer);
                    emvAppList.FloorLimit = temp.intValue();
                    break;
                case (short) 0xdf15: // Threshold
                    temp = new BigInteger(buffer);
                    emvAppList.Threshold = temp.intValue();
                    break;
                case (short) 0xdf17: // TargetPer
                    // The value is turned into a string by HexUtil.bytesToAscii and parsed as base
                    // 10. parseByte throws NumberFormatException unless the result is a decimal in
                    // -128..127.
                    emvAppList.TargetPer = Byte.parseByte(HexUtil.bytesToAscii(buffer, 0,
                            buffer.length), 10);
                    break;
                case (short) 0xdf16: // MaxTargetPer
                    emvAppList.MaxTargetPer = Byte.parseByte(HexUtil.bytesToAscii(buffer, 0,
                            buffer.length), 10);
                    break;
                case (short) 0xdf14: // dDOL
                    System.arraycopy(buffer, 0, emvAppList.dDOL, 0, buffer.length);
                    break;
                case (short) 0xdf13: // TacDenial
                    System.arraycopy(buffer, 0, emvAppList.TACDenial, 0, buffer.length);
                    break;
                case (short) 0xdf12: // TacOnline
                    System.arraycopy(buffer, 0, emvAppList.TACOnline, 0, buffer.length);
                    break;
                case (short) 0xdf11: // TacDefault
                    System.arraycopy(buffer, 0, emvAppList.TACDefault, 0, buffer.length);
                    break;
                case (short) 0xdf19: // 非接触脱机交易限额
                    String tempData = HexUtil.bytesToAscii(buffer, 0, buffer.length);
                    // The presence flag is set before parsing. A non-decimal string throws
                    // NumberFormatException out of loadAid. Values above Integer.MAX_VALUE are
                    // clamped, so "3000000000" stores 2147483647.
                    emvAppList.IfContactlessOfflineTransMoneyLimitExist = 1;
                    long TlvLongVal = Long.parseLong(tempData, 10);
                    if (TlvLongVal > 2147483647) {
                        emvAppList.ContactlessOfflineTransMoneyLimit = 2147483647;
                    } else {
                        emvAppList.ContactlessOfflineTransMoneyLimit = (int) (TlvLongVal);
                    }
                    Logger2.info(getClass(),
                            "[0xDF19]" + emvAppList.ContactlessOfflineTransMoneyLimit);
                    break;
                case (short) 0xdf20: // 非接触交易限额
                    // Same parse-and-clamp as DF19, applied to ContactlessTransMoneyLimit and its
                    // presence flag.
                    tempData = HexUtil.bytesToAscii(buffer, 0, buffer.length);
                    emvAppList.IfContactlessTransMoneyLimitExist = 1;
                    TlvLongVal = Long.parseLong(tempData, 10);
                    if (TlvLongVal > 2147483647) {
                        emvAppList.ContactlessTransMoneyLimit = 2147483647;
                    } else {
                        emvAppList.ContactlessTransMoneyLimit = (int) (TlvLongVal);
                    }
                    Logger2.info(getClass(), "[0xDF20]" + emvAppList.ContactlessTransMoneyLimit);
                    break;
                case (short) 0xdf21: // 终端是否支持需要CVM的交易限额
                    // Same parse-and-clamp as DF19, applied to TermDoCvmMoneyLimit and its
                    // presence flag.
                    tempData = HexUtil.bytesToAscii(buffer, 0, buffer.length);
                    emvAppList.IfTermDoCvmMoneyLimitExist = 1;
                    TlvLongVal = Long.parseLong(tempData, 10);
                    if (TlvLongVal > 2147483647) {
                        emvAppList.TermDoCvmMoneyLimit = 2147483647;
                    } else {
                        emvAppList.TermDoCvmMoneyLimit = (int) (TlvLongVal);
                    }
                    Logger2.info(getClass(), "[0xDF21]" + emvAppList.TermDoCvmMoneyLimit);
                    break;
                case (short) 0x9f7b: // 电子现金终端最高限额
                    // Besides the clamped limit in ulECTTLVal, this tag switches on all three
                    // ucECT flags.
                    tempData = HexUtil.bytesToAscii(buffer, 0, buffer.length);
                    emvAppList.ucECTSIFlg = 1; // 电子现金标志
                    emvAppList.ucECTSIVal = 1;
                    emvAppList.ucECTTLFlg = 1; // 电子现金限额标志
                    TlvLongVal = Long.parseLong(tempData, 10);
                    if (TlvLongVal > 2147483647) {
                        emvAppList.ulECTTLVal = 2147483647;
                    } else {
                        emvAppList.ulECTTLVal = (int) (TlvLongVal);
                    }
                    Logger2.info(getClass(), "[0x9F7B]" + emvAppList.ulECTTLVal);
                    break;
                case (short) 0xdf18: // OnlinePinSpt
                    // Only the first byte is kept; an empty value throws
                    // ArrayIndexOutOfBoundsException.
                    emvAppList.OnlinePinSpt = buffer[0];
                    break;
                // Tags 9F08 and 9F09 both write into Version, so whichever comes later in the
                // buffer wins.
                case (short) 0x9f08:
                case (short) 0x9f09: // TermAppVer
                    System.arraycopy(buffer, 0, emvAppList.Version, 0, buffer.length);
                    break;
                case (short) 0xdf01: // SelectFlag
                    emvAppList.SelFlag = buffer[0];
                    break;
                // Unrecognised tags are skipped without error.
                default:
                    break;
            }

            start = tagInfo[1];
            // The next item starts right after this value. A value at offset 3 with length 5 moves
            // index to 8.
            index = start + tagInfo[2];
            Logger2.info(getClass(), "TLVParse end i=" + index);
        }
        Logger2.error(getClass(), "save aidParam");
        // These fixed settings are applied after the loop, so no TLV item can override them.
        emvAppList.RandTransSel = 1;
        emvAppList.VelocityCheck = 1;
        emvAppList.FloorLimitCheck = 1;
        emvAppList.TermLeastTransLimit = 10000;
        // The loaded flag is set before the kernel call, whatever that call then returns.
        ConfigManager.getInstance().setAidLoaded(true);
        ret = emvCoreManager.EmvAddTermSptApp(emvAppList);

        return ret;
    }

    /**
     * load exception files
     * 
     * @param binData
     * @param len
     */
    public int loadExceptionFiles(byte[] binData, int len, boolean isClear) {
        // With isClear the existing list is emptied first, so the call replaces entries instead of
        // appending to them.
        if (isClear) {
            emvCoreManager.EmvDelAllExceptionFile();
        }

        int i = 0;
        int binlen;
        byte bcdBin[];

        // Each record is two ASCII decimal digits giving a character count, followed by that many
        // hex characters.
        while (i < len) {
            byte[] iBuf = new byte[2];
            System.arraycopy(binData, i, iBuf, 0, 2);
            // The length prefix is decoded with the default charset and must be digits, otherwise
            // parseInt throws.
            binlen = Integer.parseInt(new String(iBuf, 0, 2));
            i += 2;
            byte bBuf[] = new byte[binlen];
            System.arraycopy(binData, i, bBuf, 0, binlen);
            Logger2.info(getClass(), "binlen: " + HexUtil.toHexString(iBuf, 2));
            Logger2.info(getClass(), "BIN[" + binlen + "]" + HexUtil.toHexString(bBuf, binlen));
            i += binlen;
            bcdBin = new byte[12];
            // Only an even number of characters is converted, so a binlen of 7 passes 6
            // characters.
            bBuf = HexUtil.hexToBytes(new String(bBuf),
                    (bBuf.length / 2) * 2);
            System.arraycopy(bBuf, 0, bcdBin, 0, bBuf.length);
            // The converted bytes sit at the start of a 12-byte block whose last byte holds
            // binlen/2. Both "06" and "07" prefixes give 3.
            bcdBin[11] = (byte) (binlen / 2);
            emvCoreManager.EmvAddExceptionFile(bcdBin);
            Logger2.info(getClass(), "index = " + i);
        }

        // Returns 0 whenever the loop finishes; EmvAddExceptionFile's results are not checked.
        return 0;
    }

    /**
     * delete capk
     *
     * @param ucIndex
     * @param cRID
     */
    public void deleteCapk(byte ucIndex, String cRID) {
        Logger2.info(getClass(), " DeleteCapk " + ucIndex);
        Logger2.info(getClass(), " DeleteCapk " + cRID);
        // The RID arrives as a hex string and is converted to bytes before the kernel deletes the
        // key identified by ucIndex and that RID.
        byte[] tmp = HexUtil.hexToBytes(cRID,
                cRID.length());
        emvCoreManager.EmvDelCapk(ucIndex, tmp);
    }

    /**
     * delete aid
     *
     * @param aidName aid Name
     */
    public void deleteAid(String aidName) {
        Logger2.info(getClass(), " DeleteAid " + aidName);
        // The AID name is hex text, and the kernel receives the converted bytes together with
        // their count.
        byte[] tmp = HexUtil.hexToBytes(aidName, aidName.length());
        emvCoreManager.EmvDelTermSptApp(tmp, tmp.length);
    }

    /**
     * load capk
     * 
     * @param capk
     * @param len
     */
    public int loadCapk(byte[] capk, int len) {

        // Uses the same TLV walk and bounds rules as loadAid, filling one PosEmvCapk. It returns
        // -1 on a bad header or an oversized modulus, otherwise EmvAddCapk's result.
        Logger2.info(getClass(), "CAPK[" + len + "]" + HexUtil.toHexString(capk, len));
        short[] tagInfo;
        int index = 0;
        PosEmvCapk capkParam = new PosEmvCapk();
        PosEmvCapk capkParamRev = new PosEmvCapk();
        int ret = 0;

        while (index < len) {
            tagInfo = DeviceUtil.parseTlvHeader(capk, index);
            Logger2.info(getClass(), "tagInfo.length=" + (tagInfo == null ? -1 : tagInfo.length));
            if (tagInfo == null || tagInfo.length != 3 || capk.length < tagInfo[1] + tagInfo[2]) {
                return -1;
            }

            int start = tagInfo[1];
            int clen = tagInfo[2];
            Logger2.info(
                    getClass(),
                    "TLVParse tagInfo[0]="
                            + PanUtils.formatHex(DeviceUtil.shortToBytes(tagInfo[0]), false)
                            + " tagInfo[1]=" + tagInfo[1] + " tagInfo[2]=" + tagInfo[2]);
            byte[] buffer = new byte[clen];
            System.arraycopy(capk, start, buffer, 0, clen);
            Logger2.info(getClass(), "TLVParse buffer[" + PanUtils.toHexString(buffer) + "]");

            switch (tagInfo[0]) {
                case (short) 0x9f06: // RID
                    System.arraycopy(buffer, 0, capkParam.RID, 0, buffer.length);
                    break;
                case (short) 0xdf05: // ExpDate
                    // An 8-byte value skips its first 2 bytes and packs the remaining 6 with
                    // ByteUtil.packBcd. A 4-byte value skips its first byte and copies the last 3
                    // unchanged. Any other length leaves ExpDate untouched.
                    if (tagInfo[2] == 8) {
                        byte[] dstDate = new byte[6];
                        System.arraycopy(buffer, 2, dstDate, 0, 6);
                        byte[] dstBcdDate = ByteUtil.packBcd(dstDate, 0, 6, false);
                        System.arraycopy(dstBcdDate, 0, capkParam.ExpDate, 0, dstBcdDate.length);
                    } else if (tagInfo[2] == 4) {
                        byte[] dstDate = new byte[3];
                        System.arraycopy(buffer, 1, dstDate, 0, 3);
                        System.arraycopy(dstDate, 0, capkParam.ExpDate, 0, dstDate.length);
                    }
                    break;
                case (short) 0x9f22: // KeyID
                    capkParam.KeyID = buffer[0];
                    break;
                case (short) 0xdf06: // HashInd
                    capkParam.HashInd = buffer[0];
                    break;
                case (short) 0xdf07: // ArithInd
                    capkParam.ArithInd = buffer[0];
                    break;
                case (short) 0xdf02: // Modul
                    // Moduli longer than 248 bytes abort the whole load with -1 before anything is
                    // copied, so Modul never holds more than 248 bytes.
                    if (buffer.length > 248) {
                        return -1;
                    }
                    capkParam.ModulLen = buffer.length;
                    System.arraycopy(buffer, 0, capkParam.Modul, 0, buffer.length);
                    break;
                case (short) 0xdf04: // Exponent
                    // ExponentLen follows the TLV value length, so a 3-byte exponent gives
                    // ExponentLen 3.
                    capkParam.ExponentLen = buffer.length;
                    System.arraycopy(buffer, 0, capkParam.Exponent, 0, buffer.length);
                    break;
                case (short) 0xdf03: // CheckSum
                    System.arraycopy(buffer, 0, capkParam.CheckSum, 0, buffer.length);
                    break;
                default:
                    break;
            }

            start = tagInfo[1];
            index = start + tagInfo[2];
            Logger2.info(getClass(), "TLVParse end i=" + index);
        }
        // As in loadAid, the loaded flag is set before the kernel result is known.
        ConfigManager.getInstance().setCapkLoaded(true);
        ret = emvCoreManager.EmvAddCapk(capkParam);
        return ret;
    }

    /**
     * delete exception files
     */
    public void deleteAllExceptionFiles() {
        emvCoreManager.EmvDelAllExceptionFile();
    }

    /**
     * delete all capk and aid
     */
    public int deleteAllCapkAndAids() {
        // The CAPK deletion result is discarded; only the AID deletion result is returned.
        emvCoreManager.EmvDelAllCapk();

        return emvCoreManager.EmvDelAllTermSptApp();
    }

    /**
     * write aid
     */
    public void writeAllAids() {
        Logger2.info(getClass(), "writeAid() >> ");
        int aid_len = 0;

        String tmpAID;
        // Going through getInstance makes sure the kernel handle exists before loadAid uses it.
        AbstractPrintManager atp = getInstance();

        for (int i = 0; i < EmvTestData.AIDS.length; i++) {
            tmpAID = EmvTestData.AIDS[i];
            // The byte count rounds up, so a 7-character string needs 4 bytes.
            aid_len = tmpAID.length() / 2 + tmpAID.length() % 2;
            byte[] buffer = new byte[aid_len];

            ByteUtil.packAscii(tmpAID.getBytes(), 0, tmpAID.length(), buffer, 0, false);
            Logger2.info(getClass(), "AID[" + i + "]" + ByteUtil.toHexString(buffer, aid_len));
            // loadAid's return code is not checked, so a rejected entry does not stop the
            // remaining ones; an exception thrown inside loadAid would.
            atp.loadAid(buffer, buffer.length);
        }
        Logger2.info(getClass(), " END writeAid() %%%%%");
    }

    /**
     * write capk
     */
    public void writeAllCapks() {
        Logger2.info(getClass(), "writeCapk() >> ");
        int aid_len = 0;

        String tmpCAPK;
        AbstractPrintManager atp = getInstance();

        for (int i = 0; i < EmvTestData.CAPKS.length; i++) {
            tmpCAPK = EmvTestData.CAPKS[i];
            // Same rounding as writeAllAids: the packed buffer has ceil(length/2) bytes.
            aid_len = tmpCAPK.length() / 2 + tmpCAPK.length() % 2;

            byte[] buffer = new byte[aid_len];

            ByteUtil.packAscii(tmpCAPK.getBytes(), 0, tmpCAPK.length(), buffer, 0, false);
            Logger2.info(getClass(), "CAPK[" + i + "]" + ByteUtil.toHexString(buffer, aid_len));
            // loadCapk's result is ignored, and every CAPK string is loaded in array order.
            atp.loadCapk(buffer, buffer.length);
        }

        Logger2.info(getClass(), " END writeCapk() %%%%%");
    }
}
