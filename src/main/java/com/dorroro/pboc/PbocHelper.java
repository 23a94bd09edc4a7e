/*
 * Drives a card transaction through the static EMV kernel emvCore. initEmvTransaction sets the
 * terminal parameters and builds the application list, and loadAppList then selects an application
 * or offers the choice. buildField55 packs the ICC data for the host, and processOnlineResponse
 * hands the host reply back to the kernel before sendResult publishes the result. State passes
 * through the static ConfigManager and instance fields such as readLogFlag, appSelected,
 * onlineRetCode and appNames, so calls follow that order on the getInstance singleton. Progress
 * goes out as handler messages and ResultNotifier callbacks.
 */
package com.dorroro.pboc;

import android.content.Intent;
import android.os.Handler;

import com.pos.sdk.emvcore.PosEmvAppList;
import com.pos.sdk.emvcore.PosEmvCoreManager;
import com.pos.sdk.emvcore.PosEmvParam;
import com.pos.sdk.emvcore.PosTermInfo;
import com.dorroro.config.IssuerResponse;
import com.dorroro.config.StoragePaths;
import com.dorroro.config.TransactionIntent;
import com.dorroro.emv.ByteUtil;
import com.dorroro.emv.ConfigManager;
import com.dorroro.emv.DeviceUtil;
import com.dorroro.emv.HexUtil;
import com.dorroro.emv.OfflineRecordFile;
import com.dorroro.emv.PanUtils;
import com.dorroro.language.LanguageUtils;
import com.dorroro.log.Logger2;
import com.dorroro.pinpad.ServiceManager2;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class PbocHelper {

    /**
     * Shared by every caller through the static field. getInstance creates it from
     * PosEmvCoreManager.getDefault() and runs EmvEnvInit only when it is still null. setEmvCore
     * may replace it.
     */
    public static PosEmvCoreManager emvCore;
    private static PbocHelper instance;
    /**
     * Assigned only in getInstance, yet every instance method dereferences config. An object made
     * with new PbocHelper() before any getInstance call therefore fails on first use.
     */
    static ConfigManager config;
    int mode;
    /**
     * Holds up to 32 application names written by loadAppList. getAppNames and getAppNameList stop
     * at the first null slot, so names must be stored contiguously from index 0.
     */
    private String[] appNames = new String[32];
    int appCount = 0;
    byte[] aidBuf = new byte[32];
    byte[] sendBuf = new byte[512];
    byte[] recvBuf = new byte[512];
    byte[] tempBuf = new byte[512];
    byte[] scratchBuf = new byte[100];
    public static String emvAppLabel;
    public static String emvTermId;
    public static int emvStatus;
    int lastErr = 0;
    /**
     * The outcome passed to EmvOnlineTrans. processOnlineResponse sets it to 0 for host codes it
     * accepts and to 3 for all others. A value of 3 also makes the final pin-length value -99.
     */
    int onlineRetCode = 0;
    int logIndex = 0;
    /**
     * Fetched from the kernel on the first initEmvTransaction and then edited in place on later
     * runs. Any field not set there keeps its value from the kernel or from an earlier
     * transaction.
     */
    PosTermInfo termInfo = null;
    /**
     * Created with the object and bound to the main looper, so ConfigManager's context must
     * already exist. Messages 100, 102, 9998 and 9999 posted here are dispatched on the main
     * thread.
     */
    Handler handler = new PbocMessageHandler(this, ConfigManager.getInstance().context.getMainLooper());
    public int state = 0;
    /**
     * Set to 1 only when the sequence is 281, and to 0 otherwise. It is passed to EmvCreateAppList
     * and makes loadAppList call EmvSelectAppForLog instead of EmvSelectApp.
     */
    int readLogFlag = 0;
    /**
     * Read by processOnlineResponse to build the IssuerResponse, so setResultIntent must run
     * before the host reply is processed.
     */
    Intent resultIntent = null;
    /**
     * Set once EmvCreateAppList returns a non-negative code and never cleared here. loadAppList
     * selects a lone application directly only while it is true.
     */
    boolean appSelected = false;
    private static String logTag = "PbocAppActivity";
    private static String aidlTag = "AIDLPBOC";

    /**
     * Initializes lazily in a fixed order. config comes first, because constructing the singleton
     * builds the handler from ConfigManager's context. The singleton follows, and then the kernel.
     * EmvEnvInit runs only on the call that finds emvCore null, so later calls reuse the
     * initialized kernel.
     */
    public static PbocHelper getInstance() {
        if (config == null) {
            Logger2.info(PbocHelper.class, "获取posapplication");
            config = ConfigManager.getInstance();
        }
        if (instance == null) {
            Logger2.info(PbocHelper.class, "实例化PbocAppActivity");
            instance = new PbocHelper();
        }
        if (emvCore == null) {
            Logger2.info(PbocHelper.class, "初始化emv内核");
            emvCore = PosEmvCoreManager.getDefault();
            emvCore.EmvEnvInit();
        }
        return instance;
    }

    /**
     * Reads card log records 1 through 10 and stops at the first missing record. An exception from
     * EmvReadCardLog leaves readData null, so it also ends the loop. Example: if records 1 to 3
     * exist, the list holds three strings, and the read of index 4 ends the loop.
     */
    final List getLastTenLogs() {
        Logger2.info(getClass(), "getLastTenDetailInquiryInfo() >>>>>");
        String readData = null;
        // Clears the stored items before reading, so any reader of terminalConfig sees no list
        // from an earlier read while the card is queried. The fresh list replaces it after the
        // loop.
        config.terminalConfig.setItems(null);
        List recvList = new ArrayList();

        for (int i = 1; i < 11; i++) {
            readData = null;
            try {
                readData = emvCore.EmvReadCardLog(i);
            } catch (Exception e) {
                Logger2.info(getClass(), "读取日志出现异常 = " + e.getMessage());
            }
            System.out.println("%%%5pboc读取数据:" + readData);
            if (null == readData) {
                Logger2.info(getClass(), "log is null ....");
                break;
            }
            recvList.add(readData);
        }
        config.terminalConfig.setItems(recvList);

        Logger2.info(getClass(), "end getLastTenDetailInquiryInfo()");
        return recvList;
    }

    /**
     * Maps bits 5–4 of the byte (mask 0x30) to one byte: 0 gives 0x00, 1 gives 0x40, 2 gives 0x80
     * and 3 gives 0x20. Example: 0x25 & 0x30 is 0x20, and shifting right by 4 gives 2, so the
     * result is 0x80.
     */
    public byte mapFlagBits(byte b) {
        int v = (b & 0x30) >> 4;
        switch ((byte) v) {
            case 0:
                return 0;
            case 1:
                return 0x40;
            case 2:
                return (byte)0x80;
            case 3:
                return 0x20;
            default:
                break;
        }
        return 0;
    }

    /**
     * Walks the TLV bytes only to log each tag, length and value, and always returns 0.
     * DeviceUtil.parseTlvHeader supplies the tag, the value offset and the value length. The loop
     * stops when the header is missing, the offset fails to move forward, the length is negative,
     * or the value would run past the array. A malformed tail therefore ends the log instead of
     * throwing.
     */
    public int parseField55(byte[] tlvData) {
        Logger2.info(getClass(), "parseF55 ..");
        Logger2.info(getClass(), "F55 len = " + tlvData.length);

        int offset = 0;
        while (offset < tlvData.length) {
            short[] tlvFields = DeviceUtil.parseTlvHeader(tlvData, offset);
            if (null == tlvFields || tlvFields.length != 3
                    || tlvFields[1] <= offset || tlvFields[2] < 0
                    || tlvData.length < tlvFields[1] + tlvFields[2]) {
                break;
            }
            byte[] tagBytes = DeviceUtil.shortToBytes(tlvFields[0]);
            String tagHex = PanUtils.formatHex(tagBytes, false);
            short valueOffset = tlvFields[1];
            short valueLen = tlvFields[2];
            byte[] value = new byte[valueLen];
            System.arraycopy(tlvData, valueOffset, value, 0, valueLen);
            Logger2.info(getClass(), "TLVParse [" + tagHex + "][" + tlvFields[2] + "][" + PanUtils.toHexString(value) + "]");
            // next tag starts where this value ends
            offset = tlvFields[1] + tlvFields[2];
        }
        return 0;
    }

    /**
     * Builds field 55 as one hex string of tag-and-length prefixes, each followed by its kernel
     * value. The order is 9F26, 9F27, 9F10, 9F37, 9F36, 95, 9A, 9C, 9F02, 5F2A, 82, 9F1A, 9F03 and
     * 9F33. Only 9F10 gets a computed length. The other prefixes carry constant lengths (8, 1, 4,
     * 2, 5, 3, 1, 6, 2, 2, 6, 3 bytes), which match only when the kernel values have those sizes.
     */
    public String getField55(StringBuilder flag, StringBuilder iccData) {
        String lv;
        Logger2.info(getClass(), "getField55...");
        String tmpString = "";
        // Every tag read here except 9F03, 9F74 and 8A has its .length dereferenced. A tag missing
        // from the kernel therefore throws NullPointerException.
        byte[] appCryptogram = emvCore.EmvGetTlvData(40742);
        String appString9F26 = new StringBuilder(String.valueOf(tmpString)).append("9F2608")
                .append(HexUtil.bytesToHex(appCryptogram, 0, appCryptogram.length)).toString();
        byte[] appString9F27 = emvCore.EmvGetTlvData(40743);
        String appString9F27_1 = new StringBuilder(String.valueOf(appString9F26)).append("9F2701")
                .append(HexUtil.bytesToHex(appString9F27, 0, appString9F27.length)).toString();
        byte[] appString9F10 = emvCore.EmvGetTlvData(40720);
        // toHex2 writes the IAD length as two hex digits. Example: an 18-byte IAD gives 9F1012
        // followed by 36 hex digits.
        String appString9F10_1 = new StringBuilder(String.valueOf(appString9F27_1)).append("9F10")
                .append(toHex2(appString9F10.length)).append(HexUtil.bytesToHex(appString9F10, 0, appString9F10.length)).toString();
        byte[] appString9F37 = emvCore.EmvGetTlvData(40759);
        String appString9F37_1 = new StringBuilder(String.valueOf(appString9F10_1)).append("9F3704")
                .append(HexUtil.bytesToHex(appString9F37, 0, appString9F37.length)).toString();
        byte[] appString9F36 = emvCore.EmvGetTlvData(40758);
        String appString9F36_1 = new StringBuilder(String.valueOf(appString9F37_1)).append("9F3602")
                .append(HexUtil.bytesToHex(appString9F36, 0, appString9F36.length)).toString();
        byte[] appString95 = emvCore.EmvGetTlvData(149);
        String appString95_1 = new StringBuilder(String.valueOf(appString9F36_1)).append("9505")
                .append(HexUtil.bytesToHex(appString95, 0, appString95.length)).toString();
        byte[] appString9A = emvCore.EmvGetTlvData(154);
        String appString9A_1 = new StringBuilder(String.valueOf(appString95_1)).append("9A03")
                .append(HexUtil.bytesToHex(appString9A, 0, appString9A.length)).toString();
        byte[] appString9C = emvCore.EmvGetTlvData(156);
        String appString9C_1 = new StringBuilder(String.valueOf(appString9A_1)).append("9C01")
                .append(HexUtil.bytesToHex(appString9C, 0, appString9C.length)).toString();
        byte[] appString9F02 = emvCore.EmvGetTlvData(40706);
        String appString9F02_1 = new StringBuilder(String.valueOf(appString9C_1)).append("9F0206")
                .append(HexUtil.bytesToHex(appString9F02, 0, appString9F02.length)).toString();
        byte[] appString5F2A = emvCore.EmvGetTlvData(24362);
        String appString5F2A_1 = new StringBuilder(String.valueOf(appString9F02_1)).append("5F2A02")
                .append(HexUtil.bytesToHex(appString5F2A, 0, appString5F2A.length)).toString();
        byte[] appString82 = emvCore.EmvGetTlvData(130);
        String appString82_1 = new StringBuilder(String.valueOf(appString5F2A_1)).append("8202")
                .append(HexUtil.bytesToHex(appString82, 0, appString82.length)).toString();
        // The country code value 0156 is written as a constant rather than read from the kernel.
        String appString9F1A = new StringBuilder(String.valueOf(appString82_1)).append("9F1A020156").toString();
        byte[] appString9F03 = emvCore.EmvGetTlvData(40707);
        // When the kernel has no 9F03, the amount-other field is sent as six zero bytes (twelve
        // zero digits).
        String appString9F03_1 = appString9F03 == null
                ? new StringBuilder(String.valueOf(appString9F1A)).append("9F0306000000000000").toString()
                : new StringBuilder(String.valueOf(appString9F1A)).append("9F0306")
                        .append(HexUtil.bytesToHex(appString9F03, 0, appString9F03.length)).toString();
        byte[] appString9F33 = emvCore.EmvGetTlvData(40755);
        String appString9F33_1 = new StringBuilder(String.valueOf(appString9F03_1)).append("9F3303")
                .append(HexUtil.bytesToHex(appString9F33, 0, appString9F33.length)).toString();
        // 9F74 and 8A only feed the log. The string returned below is the same whether or not 8A
        // is present.
        byte[] dataOut9F74 = emvCore.EmvGetTlvData(40820);
        if (dataOut9F74 != null) {
            lv = HexUtil.bytesToHex(dataOut9F74, dataOut9F74.length);
            Logger2.info(getClass(), "0x9F74: " + lv);
        } else {
            Logger2.info(getClass(), "0x9F74 is null");
        }
        byte[] datao8A = emvCore.EmvGetTlvData(138);
        if (datao8A != null) {
            lv = HexUtil.bytesToHex(datao8A, datao8A.length);
            Logger2.info(getClass(), "0x8A : " + lv);
            Logger2.info(getClass(), "0x8A" + datao8A.toString());
            return appString9F33_1;
        } else {
            Logger2.info(getClass(), "0x8A is null");
            return appString9F33_1;
        }
    }

    /**
     * Clamps negative modes to 0. Example: setMode(-3) stores 0, while setMode(2) stores 2.
     */
    public void setMode(int mode) {
        if (mode < 0) {
            mode = 0;
        }
        this.mode = mode;
    }

    public void setResultIntent(Intent intent) {
        resultIntent = intent;
    }

    /**
     * Three cases. If the kernel is unset and posEmv is non-null, posEmv is adopted. If the kernel
     * is already set and posEmv is non-null, nothing changes. If posEmv is null, the default
     * manager is fetched and EmvEnvInit runs again, even when a kernel was already set.
     */
    public void setEmvCore(PosEmvCoreManager posEmv) {
        if (emvCore == null) {
            emvCore = posEmv;
        }
        if (posEmv == null) {
            emvCore = PosEmvCoreManager.getDefault();
            emvCore.EmvEnvInit();
        }
    }

    /**
     * Assembles hex text from 61, the terminal pin block, 00, the first 6 bytes of 9F02 (twelve
     * zeros when absent) and the last three hex digits of 5F2A (000 when absent). Example: a 5F2A
     * of 01 56 gives hex 0156, and substring(1) keeps 156.
     */
    public void buildIssuerUpdate(String pinBlock) {
        String field55 = new StringBuilder(String.valueOf("")).append("61").toString();
        field55 = new StringBuilder(String.valueOf(field55)).append(config.terminalConfig.getPinBlock()).toString();
        field55 = new StringBuilder(String.valueOf(field55)).append("00").toString();
        byte[] dataOut9F02 = emvCore.EmvGetTlvData(40706);
        String amountHex = dataOut9F02 != null ? HexUtil.bytesToHex(dataOut9F02, 0, 6) : "000000000000";
        field55 = new StringBuilder(String.valueOf(field55)).append(amountHex).toString();
        byte[] dataOut5F2A = emvCore.EmvGetTlvData(24362);
        field55 = dataOut5F2A != null
                ? new StringBuilder(String.valueOf(field55)).append(HexUtil.bytesToHex(dataOut5F2A, 0, 2).substring(1)).toString()
                : new StringBuilder(String.valueOf(field55)).append("000").toString();
    }

    /**
     * Maps a kernel return code to localized text. Only 0 and 5 map to the approval text that
     * sendResult compares against, so any other code treated as success would also need to appear
     * there. Unlisted codes, positive or negative, get the generic terminated text. -4, -9 and -29
     * share the general error text.
     */
    public String getErrorMessage(int errorCode) {
        LanguageUtils language;
        String message;
        Logger2.error(getClass(), "in ProcErr,ret=" + errorCode);
        switch (errorCode) {
            case -70022:
                language = LanguageUtils.getInstance();
                message = language.localize("余额不足，交易失败", "The balance was insufficient and the transaction failed");
                break;
            case -70004:
                language = LanguageUtils.getInstance();
                message = language.localize("该卡被列入黑名单", "The card was blacklisted");
                break;
            case -29:
                Logger2.info(getClass(), " %%%% 发生错误，交易终止");
                language = LanguageUtils.getInstance();
                message = language.localize("发生错误,交易终止", "An error occurred and the transaction terminated");
                break;
            case -11:
                language = LanguageUtils.getInstance();
                message = language.localize("交易拒绝", "Trading is not acceptable");
                break;
            case -10:
                language = LanguageUtils.getInstance();
                message = language.localize("交易不被接受", "Trading is not acceptable");
                break;
            case -8:
                language = LanguageUtils.getInstance();
                message = language.localize("超时,交易终止", "Timeout, trade terminates");
                break;
            case -7:
                language = LanguageUtils.getInstance();
                message = language.localize("交易被取消,交易终止", "The transaction was cancelled and the transaction terminated");
                break;
            case -6:
                language = LanguageUtils.getInstance();
                message = language.localize("没有找到应用,请使用磁条卡进行操作", "No application is found, please use the magnetic stripe card for operation");
                break;
            case -5:
                language = LanguageUtils.getInstance();
                message = language.localize("应用被锁定", "Application locked");
                break;
            case -3:
                language = LanguageUtils.getInstance();
                message = language.localize("IC 卡已被锁,交易终止", "The IC card has been locked and the transaction terminated");
                break;
            case -2:
                language = LanguageUtils.getInstance();
                message = language.localize("IC 卡命令错误,交易终止", "IC card command error, transaction terminated");
                break;
            case -1:
                language = LanguageUtils.getInstance();
                message = language.localize("读卡错误,请使用磁条卡进行操作", "Read card error, please use the magnetic stripe card to operate");
                break;
            case -20:
                language = LanguageUtils.getInstance();
                message = language.localize("记录文件不存在", "The record file does not exist");
                break;
            case -19:
                language = LanguageUtils.getInstance();
                message = language.localize("无交易日志", "No transaction log");
                break;
            case -4:
            case -9:
                Logger2.info(getClass(), " %%%% 发生错误，交易终止");
                language = LanguageUtils.getInstance();
                message = language.localize("发生错误,交易终止", "An error occurred and the transaction terminated");
                break;
            case 0:
            case 5:
                language = LanguageUtils.getInstance();
                message = language.localize("批准", "approval");
                break;
            default:
                language = LanguageUtils.getInstance();
                message = language.localize("交易终止", "Trading terminates");
                break;
        }
        return message;
    }

    /**
     * Prepares the kernel for a new transaction in a fixed order. It sets the channel, terminal
     * info and terminal parameters, runs EmvPreProc with the amount, then creates the application
     * list. Each kernel result is reported to the pinpad service. The outcome of EmvCreateAppList
     * decides which handler message comes next: fallback, error or continue.
     */
    public void initEmvTransaction() {
        emvCore.EmvSetTransChannel(1);
        // Fetched only once per object. Later transactions modify the same termInfo that the
        // kernel returned the first time.
        if (this.termInfo == null) {
            this.termInfo = emvCore.EmvGetTermInfo();
        }

        // Net effect: bForcedOnline becomes 0 when isCancelled is true and 1 otherwise, and
        // readOnly records the same choice in terminalConfig for other readers.
        if (config.terminalConfig.isCancelled()) {
            Logger2.info(getClass(), "设置不强制联机");
            config.terminalConfig.setReadOnly(false);
        } else {
            Logger2.info(getClass(), "设置强制联机");
            config.terminalConfig.setReadOnly(true);
        }

        if (config.terminalConfig.isReadOnly()) {
            this.termInfo.bForcedOnline = (byte)1;
        } else {
            this.termInfo.bForcedOnline = (byte)0;
        }
        this.termInfo.bTermEcSpt = (byte)1;
        this.termInfo.bSurportPSESel = (byte)1;
        this.termInfo.bBypassPIN = (byte)1;
        // The transaction type is decided in three layers: default 2, then flagA or flagB, then
        // the sequence switch, which wins whenever it matches. Example: with flagA set, sequence
        // 289 ends with -108, while sequence 281 keeps -109.
        this.termInfo.bTransType = (byte)2;
        if (ConfigManager.getInstance().flagA) {
            this.termInfo.bTransType = (byte)-109;
        } else if (ConfigManager.getInstance().flagB) {
            this.termInfo.bTransType = (byte)-108;
        }
        this.termInfo.bHolderConfirm = (byte)1;
        int type = config.terminalConfig.getSequence();
        switch (type) {
            case 261:
                this.termInfo.bTransType = (byte)-110;
                break;
            case 288:
                this.termInfo.bTransType = (byte)-109;
                break;
            case 289:
                this.termInfo.bTransType = (byte)-108;
                break;
            case 283:
                this.termInfo.bTransType = 0x10;
                break;
            case 287:
            case 290:
                this.termInfo.bTransType = (byte)-111;
                break;
            default:
                break;
        }

        Logger2.info(getClass(), "设置到EMV内核的termInfo1:" + this.termInfo.toString());
        emvCore.EmvSetTermInfo(this.termInfo);
        Logger2.info(getClass(), "终端参数1:" + emvCore.EmvGetTermInfo().toString());
        PosEmvParam termPara = emvCore.EmvGetTermPara();
        // -23 is 0xE9, which already has bit 0x20 set, so the following OR leaves Capability[1] at
        // 0xE9. ExCapability[3] keeps its other bits and gains 0x40.
        termPara.ExCapability[3] = (byte)(termPara.ExCapability[3] | 0x40);
        termPara.Capability[1] = -23;
        termPara.Capability[1] = (byte)(termPara.Capability[1] | 32);
        String merchantName = config.merchantConfig.getMerchantName();
        try {
            // The name is copied over a MerchName array pre-filled with GB2312 spaces, so shorter
            // names end up space-padded. A name longer than MerchName makes arraycopy throw
            // IndexOutOfBoundsException, which this catch does not handle. An encoding failure
            // skips EmvSetTermPara, so the kernel keeps its previous parameters.
            byte[] name = merchantName.getBytes("gb2312");
            byte[] blankByte = " ".getBytes("gb2312");
            Arrays.fill(termPara.MerchName, blankByte[0]);
            System.arraycopy(name, 0, termPara.MerchName, 0, name.length);
            emvCore.EmvSetTermPara(termPara);
            Logger2.info(getClass(), "emv内核参数:" + emvCore.EmvGetTermPara().toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Logger2.info(getClass(), " >>11mApp.mCurrTran.isCashCollection() : " + config.terminalConfig.getEncrypted());
        // When getEncrypted is true, the balance display is replaced by StoragePaths.currentPath
        // before it is normalized and handed to EmvPreProc.
        if (config.terminalConfig.getEncrypted()) {
            Logger2.info(getClass(), "金额的为 ：" + StoragePaths.currentPath);
            config.terminalConfig.setBalanceDisplay(StoragePaths.currentPath);
        }
        Logger2.info(getClass(), " 111 交易金额  mApp.mCurrTran.getAmt()  : " + config.terminalConfig.getBalanceDisplay());
        String balanceDisplay = config.terminalConfig.getBalanceDisplay();
        String amtAfterProc = DeviceUtil.normalizeDecimal(balanceDisplay);
        Logger2.info(getClass(), "amtAfterProc : " + amtAfterProc);
        // The EmvPreProc result is only reported to the pinpad service. The flow goes on to
        // EmvCreateAppList whatever it returns.
        int ret = emvCore.EmvPreProc(amtAfterProc);
        Logger2.info(getClass(), "iiret  :" + ret);

        // Status reporting is best effort: an exception from the service is printed and ignored,
        // so it cannot stop the transaction.
        try {
            ServiceManager2.getInstance().getPboc().setStatus(ret);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reset on every run so the log-reading mode of one transaction does not carry into the
        // next. Only sequence 281 turns it on and restarts logIndex.
        this.readLogFlag = 0;
        if (config.terminalConfig.getSequence() == 281) {
            this.readLogFlag = 0x1;
            this.logIndex = 0;
        }
        Logger2.info(getClass(), "readlog = " + this.readLogFlag);
        Logger2.info(getClass(), "EmvGetAppListNum() = " + emvCore.EmvGetAppListNum());
        ret = emvCore.EmvCreateAppList(this.readLogFlag);
        Logger2.info(getClass(), "mPosEmv.EmvCreateAppList() >>>> ret :" + ret);

        try {
            ServiceManager2.getInstance().getPboc().setStatus(ret);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Codes -6, -4, -2 and -1 mark the transaction offline, store the matching message and
        // post 9998; these codes pair with the magnetic-stripe prompts. Any other negative code
        // stores its message, saves the code as pin length and posts 9999. A non-negative code
        // sets appSelected and posts 102.
        if (ret < 0) {
            switch (ret) {
                case -6:
                case -4:
                case -2:
                case -1:
                    Logger2.error(getClass(), "pls use the magcard");
                    config.terminalConfig.setOffline(true);
                    config.terminalConfig.setTerminalModel(getErrorMessage(ret));
                    handler.sendEmptyMessage(9998);
                    break;
                default:
                    config.terminalConfig.setTerminalModel(getErrorMessage(ret));
                    config.terminalConfig.setPinLength(ret);
                    handler.sendEmptyMessage(9999);
                    break;
            }
        } else {
            this.appSelected = true;
            handler.sendEmptyMessage(102);
        }
    }

    /**
     * Takes the host reply, normalizes the response code and passes it with the auth code and IC
     * data to EmvOnlineTrans. It then refreshes the TVR in stored script and reversal records,
     * saves the script result, and checks the TVR for script failures. It ends by storing a
     * message and pin-length code and calling sendResult. Early returns also call sendResult.
     */
    public void processOnlineResponse(Intent resultIntent) {
        // The reply is read from the resultIntent field set by setResultIntent, not from the
        // parameter. The parameter is only forwarded to sendResult.
        IssuerResponse issuerResp = new IssuerResponse(this.resultIntent);
        String rspCode;
        Logger2.info(getClass(), "mApp.mCurrTran.getF39RetCode(): " + config.terminalConfig.getReceiptFooter());
        rspCode = issuerResp.getRespCode();
        Logger2.error(getClass(), "RspCode = " + rspCode);
        // Code 01 and the group 00, 10, 11, A2, A4, A5 and A6 give onlineRetCode 0. The group is
        // also rewritten to 00 before it reaches the kernel, so A4 is sent as 00. Any other code,
        // including null, gives 3.
        if ("01".equals(rspCode)) {
            byte[] field430Bytes = emvCore.EmvGetTlvData(90);
            new String(field430Bytes, 0, field430Bytes.length);
            this.onlineRetCode = 0;
        } else if ("00".equals(rspCode)
                || "10".equals(rspCode)
                || "11".equals(rspCode)
                || "A2".equals(rspCode)
                || "A4".equals(rspCode)
                || "A5".equals(rspCode)
                || "A6".equals(rspCode)) {
            this.onlineRetCode = 0;
            rspCode = "00";
        } else {
            this.onlineRetCode = 3;
        }
        byte[] ic_authcode = issuerResp.getAuthCode() == null ? null : issuerResp.getAuthCode().getBytes();
        byte[] ic_data = issuerResp.getIcData() == null ? null : issuerResp.getIcData().getBytes();
        // With the card-present flag set, a reply without IC data is declined at once, before the
        // kernel sees it. Pin length is set to -1.
        if (ic_data == null && config.terminalConfig.isCardPresent()) {
            config.terminalConfig.setTerminalModel(LanguageUtils.getInstance().localize("交易拒绝", "Transaction declined to"));
            config.terminalConfig.setPinLength(-1);
            sendResult(resultIntent);
            return;
        }
        int respAuthDataLen = 0;
        if (ic_authcode != null) {
            Logger2.error(getClass(), "ARPC:" + HexUtil.bytesToHex(ic_authcode, 0, ic_authcode.length));
            respAuthDataLen = ic_authcode.length;
        }
        int scriptLen = 0;
        if (ic_data != null) {
            Logger2.error(getClass(), "Script:" + HexUtil.bytesToHex(ic_data, 0, ic_data.length));
            scriptLen = ic_data.length;
        }
        byte[] respCodeBytes = null;
        if (rspCode != null) {
            respCodeBytes = rspCode.getBytes();
        }
        // Passes the online outcome, the response code, an empty buffer of length 0, and the auth
        // code and IC data with their lengths. The return value ret drives the branches that
        // follow.
        int ret = emvCore.EmvOnlineTrans(this.onlineRetCode, respCodeBytes, "".getBytes(), 0, ic_authcode, respAuthDataLen, ic_data, scriptLen);
        Logger2.info(getClass(), " mPosEmv.EmvOnlineTrans() >>>>> ret :" + ret);
        try {
            ServiceManager2.getInstance().getPboc().setStatus(ret);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String hostAddress = config.terminalConfig.getHostAddress();
        byte[] bArrayTVR = emvCore.EmvGetTlvData(149);
        // The script-result file and the reversal file each hold a stored field 55. When a stored
        // value contains 9505, its 14 hex characters (tag, length and five value bytes) are cut
        // out, and 9505 plus the first ten hex digits of the current TVR is appended at the end.
        // Example: X9505Y9F3602Z becomes X9F3602Z9505T.
        HashMap scriptRecord = new HashMap();
        scriptRecord = OfflineRecordFile.readFileMap("/data/data/com.android.cuppos_aidl/ScriptResultoffline.dat");
        Logger2.info(getClass(), ">>>>>script data >>>>" + scriptRecord);
        if (scriptRecord != null) {
            Logger2.info(getClass(), ">>>>>script data f55>>>>");
            String str_F55 = (String) scriptRecord.get("field55");
            if (str_F55 != null) {
                int n = str_F55.indexOf("9505");
                if (n >= 0) {
                    // replace the stored TVR (tag 95) with the current one
                    str_F55 = new StringBuilder(String.valueOf(str_F55.substring(0, n))).append(str_F55.substring(n + 14)).toString();
                    OfflineRecordFile.updateRecordField(
                            0,
                            "/data/data/com.android.cuppos_aidl/ScriptResultoffline.dat",
                            "field55",
                            new StringBuilder(String.valueOf(str_F55)).append("9505")
                                    .append(HexUtil.bytesToHex(bArrayTVR, 0, bArrayTVR.length).substring(0, 10)).toString());
                }
            }
        }
        if (null != scriptRecord) {
            scriptRecord.clear();
        }
        HashMap reverseRecord = new HashMap();
        // Same TVR refresh as above, applied to record 0 of the reversal file. If either file
        // holds a 9505 entry, the current TVR must be present.
        reverseRecord = OfflineRecordFile.readFileMap("/data/data/com.android.cuppos_aidl/reverse.dat");
        if (reverseRecord != null) {
            String str_reverseF55 = (String) reverseRecord.get("field55");
            if (str_reverseF55 != null) {
                int n = str_reverseF55.indexOf("9505");
                if (n >= 0) {
                    str_reverseF55 = new StringBuilder(String.valueOf(str_reverseF55.substring(0, n))).append(str_reverseF55.substring(n + 14)).toString();
                    OfflineRecordFile.updateRecordField(
                            0,
                            "/data/data/com.android.cuppos_aidl/reverse.dat",
                            "field55",
                            new StringBuilder(String.valueOf(str_reverseF55)).append("9505")
                                    .append(HexUtil.bytesToHex(bArrayTVR, 0, bArrayTVR.length).substring(0, 10)).toString());
                }
            }
        }
        // For card-present transactions, the kernel's EC balance is read, stored as the terminal
        // number string, and appended to the host address text as a localized balance line.
        if (config.terminalConfig.isCardPresent()) {
            int balance = emvCore.EmvReadEcBalance();
            config.terminalConfig.setTerminalNumber("" + balance);
            hostAddress = new StringBuilder(String.valueOf(hostAddress)).append(LanguageUtils.getInstance().localize("充值后卡片余额:" + DeviceUtil.formatCentsToYuan(config.terminalConfig.getTerminalNumber()) + "\r\n", "Recharge the card balance:" + DeviceUtil.formatCentsToYuan(config.terminalConfig.getTerminalNumber()) + "\r\n")).toString();
        }
        config.terminalConfig.setHostAddress(hostAddress);
        byte[] scriptresult = emvCore.EmvGetScriptResult();
        if (scriptresult != null) {
            Logger2.error(getClass(), "scriptresult: " + HexUtil.bytesToHex(scriptresult, 0, scriptresult.length));
        } else {
            Logger2.error(getClass(), "criptresult  is null... ");
        }
        // Packs the kernel script result under tag DF31 (the short -8399) into a 256-byte buffer.
        // It is written to the script-result file and, when connected, to the reversal file as
        // well.
        byte[] subBuffer = new byte[256];
        int index = 0;
        if (scriptresult != null) {
            index = DeviceUtil.packShortTagged((short)-8399, scriptresult, 0, subBuffer, 0, scriptresult.length);
        }
        if (scriptresult != null) {
            OfflineRecordFile.saveScriptResult("scriptresult", HexUtil.bytesToHex(subBuffer, 0, index));
            if (config.terminalConfig.isConnected()) {
                OfflineRecordFile.saveReverseRecord("scriptresult", HexUtil.bytesToHex(subBuffer, 0, index));
            }
        }
        // In EMV, TVR byte 5 bits 0x20 and 0x10 flag issuer script processing failures before and
        // after the final GENERATE AC. With the card-present flag, either bit fails the
        // transaction here. The ATC goes to the reversal file, and sequence 290 also gets result
        // 106. recvFields[11].data must be non-null on this path.
        byte[] tvr;
        if (config.terminalConfig.isCardPresent()
                && (tvr = emvCore.EmvGetTlvData(149)) != null
                && ((tvr[4] & 0x20) == 0x20 || (tvr[4] & 0x10) == 0x10)) {
            String voucher = new String(config.recvFields[11].data);
            Logger2.info(getClass(), "Voucher: " + voucher);
            if (config.terminalConfig.getSequence() == 290) {
                config.transRecord.setResultCode("106");
            }
            byte[] atc = emvCore.EmvGetTlvData(40758);
            if (config.terminalConfig.isConnected()) {
                OfflineRecordFile.saveReverseRecord("atc", "9F3602" + HexUtil.bytesToHex(atc, 0, atc.length));
            }
            config.terminalConfig.setTerminalModel(LanguageUtils.getInstance().localize("交易失败", "Transaction failure"));
            config.terminalConfig.setPinLength(-1);
            sendResult(resultIntent);
            return;
        }
        Logger2.info(getClass(), "  ret :" + ret);
        boolean results;
        // When ret is 0, TVR byte 5 bit 0x40, which EMV defines as issuer authentication failed,
        // chooses buildIssuerScript; otherwise buildIssuerUpdate runs. Either way control falls to
        // the common tail, which stores getErrorMessage(0), the approval text.
        if (ret == 0) {
            String field55 = "";
            String recvField11 = null;
            if (config.recvFields[11].data != null) {
                recvField11 = new String(config.recvFields[11].data);
            }
            byte[] appCryptogram = emvCore.EmvGetTlvData(40742);
            if (appCryptogram != null) {
                field55 = new StringBuilder(String.valueOf(field55)).append("9F2608")
                        .append(HexUtil.bytesToHex(appCryptogram, 0, appCryptogram.length)).toString();
            }
            byte[] cid = emvCore.EmvGetTlvData(40743);
            field55 = new StringBuilder(String.valueOf(field55)).append("9F2701")
                    .append(HexUtil.bytesToHex(cid, 0, cid.length)).toString();
            bArrayTVR = emvCore.EmvGetTlvData(149);
            if (bArrayTVR != null) {
                if ((bArrayTVR[4] & 0x40) == 0x40) {
                    buildIssuerScript(recvField11);
                    field55 = ic_authcode != null
                            ? new StringBuilder(String.valueOf("")).append("9F2608")
                                    .append(HexUtil.bytesToHex(ic_authcode, 0, 8)).toString()
                            : "";
                    new StringBuilder(String.valueOf(field55)).append("9F270140").toString();
                } else {
                    buildIssuerUpdate(recvField11);
                }
            }
        } else if (ret == -11) {
            // When ret is -11 and onlineRetCode is 0, the host accepted but the kernel declined.
            // The ATC goes to the reversal file when connected, and the result code becomes 106
            // when connected and not finished. The contact-issuer message appears unless an auth
            // code came back and the TVR lacks bit 0x40; in that case the common tail reports the
            // decline.
            results = true;
            new String(config.sendFields[11].data);
            if (this.onlineRetCode == 0) {
                if (config.terminalConfig.isConnected()) {
                    byte[] tmp = emvCore.EmvGetTlvData(40758);
                    if (tmp != null) {
                        OfflineRecordFile.saveReverseRecord("atc", "9F3602" + HexUtil.bytesToHex(tmp, 0, tmp.length));
                    }
                }
                Logger2.error(getClass(), "mApp.mCurrTran.getType():" + config.terminalConfig.getSequence());
                Logger2.error(getClass(), "mApp.mCurrTran.isRevoke():" + config.terminalConfig.isConnected());
                Logger2.error(getClass(), "mApp.mCurrTran.isbEcBusiness():" + config.terminalConfig.isFinished());
                Logger2.error(getClass(), "mApp.mCurrTran.isbTransfer():" + config.terminalConfig.isCardPresent());
                if (config.terminalConfig.isConnected() && !config.terminalConfig.isFinished()) {
                    config.transRecord.setResultCode("106");
                }
                if (ic_authcode != null) {
                    bArrayTVR = emvCore.EmvGetTlvData(149);
                    if (bArrayTVR == null || (bArrayTVR[4] & 0x40) != 0x40) {
                        results = false;
                    }
                }
                if (results) {
                    config.terminalConfig.setTerminalModel(LanguageUtils.getInstance().localize("交易失败,请联系发卡行", "If the transaction fails, please contact the issuing bank"));
                    config.terminalConfig.setPinLength(-1);
                    sendResult(resultIntent);
                    return;
                }
            }
        }
        // Common tail: the message follows ret, while pin length carries -99 for a host decline
        // (onlineRetCode 3) even if the kernel returned 0.
        config.terminalConfig.setTerminalModel(getErrorMessage(ret));
        if (this.onlineRetCode == 3) {
            config.terminalConfig.setPinLength(-99);
        } else {
            config.terminalConfig.setPinLength(ret);
        }
        sendResult(resultIntent);
    }

    /**
     * Assembles hex text from 71, the terminal pin block, 05, the first 6 bytes of 9F02 (twelve
     * zeros when absent), the last three digits of 5F2A (000 when absent) and then 22. Example:
     * amount 000000001000 and currency 0156 give 71, the pin block, then 05000000001000156 and 22.
     */
    public void buildIssuerScript(String script) {
        String field55 = new StringBuilder(String.valueOf("")).append("71").toString();
        field55 = new StringBuilder(String.valueOf(field55)).append(config.terminalConfig.getPinBlock()).toString();
        field55 = new StringBuilder(String.valueOf(field55)).append("05").toString();
        byte[] dataOut9F02 = emvCore.EmvGetTlvData(40706);
        field55 = dataOut9F02 != null
                ? new StringBuilder(String.valueOf(field55)).append(HexUtil.bytesToHex(dataOut9F02, 0, 6)).toString()
                : new StringBuilder(String.valueOf(field55)).append("000000000000").toString();
        byte[] dataOut5F2A = emvCore.EmvGetTlvData(24362);
        field55 = dataOut5F2A != null
                ? new StringBuilder(String.valueOf(field55)).append(HexUtil.bytesToHex(dataOut5F2A, 0, 2).substring(1)).toString()
                : new StringBuilder(String.valueOf(field55)).append("000").toString();
        field55 = new StringBuilder(String.valueOf(field55)).append("2").toString();
        field55 = new StringBuilder(String.valueOf(field55)).append("2").toString();
    }

    /**
     * Keeps only the last two hex digits. Example: 5 gives "005" and then "05", and 18 gives
     * "0012" and then "12". Values above 255 lose their higher digits, so 300 ("0012c") becomes
     * "2c".
     */
    public String toHex2(int input) {
        String hex = "00" + Integer.toHexString(input);
        return hex.substring(hex.length() - 2);
    }

    /**
     * Handles the application list in three cases. With no application it reports code 771. With
     * exactly one application and appSelected set, it selects that application and posts 100 on
     * success or reports 771 on failure. Otherwise it fills appNames and sends the list to
     * ResultNotifier as type 3 for the user to choose. Any exception reports code 65297.
     */
    public void loadAppList() {
        try {
            int appNum = emvCore.EmvGetAppListNum();
            Logger2.info(getClass(), "appnum = " + appNum);
            byte[] rspCode = new byte[100];
            if (appNum == 0) {
                Logger2.error(getClass(), "no app in Applist");
                config.terminalConfig.setTerminalModel(LanguageUtils.getInstance().localize("应用列表不存在", "The application list does not exist"));
                Intent intent = new Intent();
                intent.putExtra("state", "PBOC");
                intent.putExtra("code", 771);
                ResultNotifier.getInstance().notifyResult(0, intent, null);
            } else if (appNum == 1 && appSelected) {
                // readLogFlag picks the call: log-reading transactions use EmvSelectAppForLog, and
                // all others use EmvSelectApp on index 0.
                int ret = this.readLogFlag == 0 ? emvCore.EmvSelectApp(0, 0) : emvCore.EmvSelectAppForLog(0, 1, 0);
                try {
                    ServiceManager2.getInstance().getPboc().setStatus(ret);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (ret == -4) {
                    Intent intent = new Intent();
                    intent.putExtra("state", "PBOC");
                    intent.putExtra("code", 771);
                    ResultNotifier.getInstance().notifyResult(0, intent, null);
                } else if (ret != 0) {
                    Intent intent = new Intent();
                    intent.putExtra("state", "PBOC");
                    intent.putExtra("code", 771);
                    ResultNotifier.getInstance().notifyResult(0, intent, null);
                } else {
                    handler.sendEmptyMessage(100);
                }
            } else {
                // Only logs the index of each ready application whose first five AID bytes are
                // A000000333. Each AID must hold at least five bytes.
                PosEmvAppList[] readyAppList = emvCore.EmvGetReadyAppList();
                if (readyAppList != null) {
                    Logger2.info(getClass(), "EMV_APPLIST-------1");
                    for (int i = 0; i < readyAppList.length; i++) {
                        String readyAppAid = HexUtil.bytesToHex(readyAppList[i].AID, 0, 5);
                        if ("A000000333".equals(readyAppAid)) {
                            Logger2.info(getClass(), "EMV_APPLIST(i = " + i + ")");
                        }
                    }
                }
                // Clears all 32 slots, so names from an earlier list cannot appear past the new
                // count.
                int i = 0;
                while (true) {
                    if (i >= 32) {
                        break;
                    }
                    this.appNames[i] = null;
                    i++;
                }
                // appNum must not exceed 32, the size of appNames. A larger count throws
                // ArrayIndexOutOfBoundsException, which the catch below reports as 65297. An
                // application without a name gets the localized default label plus its index, such
                // as "Default Settings: application2".
                for (i = 0; i < appNum; i++) {
                    Arrays.fill(rspCode, (byte) 0);
                    String appName = emvCore.EmvGetAppName(i);
                    Logger2.info(getClass(), "EmvGetAppName(i = " + i + ") name:" + appName);
                    this.appNames[i] = appName == null
                            ? new StringBuilder(String.valueOf(LanguageUtils.getInstance().localize("默认设置:应用", "Default Settings: application")))
                                    .append(Integer.toString(i)).toString()
                            : appName;
                }
                ResultNotifier.getInstance().notifyResult(3, getAppNameList());
            }
        } catch (Exception e) {
            Logger2.error(getClass(), "PBOC流程出错" + e.getMessage());
            Intent intent = new Intent();
            intent.putExtra("state", "PBOC");
            intent.putExtra("code", 65297);
            ResultNotifier.getInstance().notifyResult(0, intent);
        }
    }

    /**
     * Copies the first 5 bytes of tag 149 (TVR) and the first 2 bytes of tag 155 (0x9B) into
     * traceNo and authId, so both tags must be present. The approval data is filled only when the
     * terminal-model text equals the localized approval string. That comparison uses the current
     * language, so the text must have been produced by getErrorMessage under the same language.
     */
    public void sendResult(Intent resultData) {
        byte[] datao95 = emvCore.EmvGetTlvData(149);
        byte[] datao9F36 = emvCore.EmvGetTlvData(155);
        String recvTpdu = HexUtil.bytesToHex(datao95, 0, 5);
        String recvHeader = HexUtil.bytesToHex(datao9F36, 0, 2);
        config.terminalConfig.setTraceNo(recvTpdu);
        config.terminalConfig.setAuthId(recvHeader);
        Logger2.info(getClass(), "  ### ROWAN ###   mApp.mCurrTran.getIcResult() :" + config.terminalConfig.getTerminalModel());
        if (config.terminalConfig.getTerminalModel().equals(LanguageUtils.getInstance().localize("批准", "approval"))) {
            // Fills a TransactionIntent over resultData with result 0, the first 8 bytes of 9F26
            // as TC data, the DUKPT key as hex script data and the reversal field 55.
            TransactionIntent builder = new TransactionIntent(resultData);
            builder.setResult(0);
            datao9F36 = emvCore.EmvGetTlvData(40742);
            builder.setTcData(HexUtil.bytesToHex(datao9F36, 0, 8));
            builder.setScriptData(HexUtil.bytesToHex(config.terminalConfig.getDukptKey(), 0, config.terminalConfig.getDukptKey().length));
            OfflineRecordFile.readFileMap("/data/data/com.android.cuppos_aidl/reverse.dat");
            byte[] sndBuf = buildReverseF55();
            // expandNibbles writes each byte as two bytes, one per nibble, so the buffer is twice
            // the field length. Example: a 14-byte reversal field becomes a 28-character string.
            datao9F36 = new byte[(sndBuf.length * 2)];
            ByteUtil.expandNibbles(sndBuf, 0, datao9F36, 0, datao9F36.length, true);
            builder.setReversalData(new String(datao9F36, 0, datao9F36.length));
        }
    }

    /**
     * Returns an empty string when maxFailures is 1. Otherwise it builds receipt text from
     * whichever kernel tags exist: cryptogram, AID, CSN, CVM, ATC, unpredictable number, AIP,
     * terminal capabilities, IAD, label and name. Label and name are decoded as GBK.
     */
    public String buildTransDetail(int pbocResult) {
        String detail = "";
        if (config.terminalConfig.getMaxFailures() == 1) {
            return "";
        }

        byte[] appCryptogram = emvCore.EmvGetTlvData(40742);
        if (appCryptogram != null) {
            // pbocResult 1 labels the cryptogram ARQC, and any other value labels it TC.
            detail = new StringBuilder(String.valueOf("")).append(pbocResult == 1 ? "ARQC:" : "TC:")
                    .append(HexUtil.bytesToHex(appCryptogram, 0, appCryptogram.length)).append("\r\n").toString();
        }
        byte[] aid = emvCore.EmvGetTlvData(79);
        if (aid != null) {
            detail = new StringBuilder(String.valueOf(detail)).append("AID:").append(HexUtil.bytesToHex(aid, 0, aid.length))
                    .append("\r\n").toString();
        }
        byte[] num = emvCore.EmvGetTlvData(57138);
        Logger2.info(getClass(), "CSN:" + num);
        if (num != null) {
            detail = new StringBuilder(String.valueOf(detail)).append("CSN:").append(HexUtil.bytesToHex(num, 0, num.length)).toString();
        } else {
            // Without the CSN tag, the fixed text CSN:001 is printed. Neither CSN form ends with a
            // line break, so the next item continues on the same line.
            detail = new StringBuilder(String.valueOf(detail)).append("CSN:001  ").toString();
        }
        byte[] cvm = emvCore.EmvGetTlvData(40756);
        Logger2.info(getClass(), "CVM:" + cvm);
        if (cvm != null) {
            detail = new StringBuilder(String.valueOf(detail)).append("CVM:").append(HexUtil.bytesToHex(cvm, 0, cvm.length))
                    .append("\r\n").toString();
        }
        byte[] atc = emvCore.EmvGetTlvData(40758);
        if (atc != null) {
            detail = new StringBuilder(String.valueOf(detail)).append("ATC:").append(HexUtil.bytesToHex(atc, 0, atc.length))
                    .append("  ").toString();
        }
        byte[] unpredictNum = emvCore.EmvGetTlvData(40759);
        if (unpredictNum != null) {
            detail = new StringBuilder(String.valueOf(detail)).append("UNPR NO:").append(HexUtil.bytesToHex(unpredictNum, 0, unpredictNum.length))
                    .append("\r\n").toString();
        }
        byte[] appInterChange = emvCore.EmvGetTlvData(130);
        if (appInterChange != null) {
            detail = new StringBuilder(String.valueOf(detail)).append("AIP:").append(HexUtil.bytesToHex(appInterChange, 0, appInterChange.length))
                    .append(" ").toString();
        }
        byte[] terminalCapability = emvCore.EmvGetTlvData(40755);
        if (terminalCapability != null) {
            detail = new StringBuilder(String.valueOf(detail)).append("TermCap:").append(HexUtil.bytesToHex(terminalCapability, 0, terminalCapability.length))
                    .append("\r\n").toString();
        }
        byte[] datao9C = emvCore.EmvGetTlvData(40720);
        if (datao9C != null) {
            detail = new StringBuilder(String.valueOf(detail)).append("IAD:").append(HexUtil.bytesToHex(datao9C, 0, datao9C.length))
                    .append("\r\n").toString();
        }
        byte[] data50 = emvCore.EmvGetTlvData(80);
        if (data50 != null) {
            try {
                detail = new StringBuilder(String.valueOf(detail)).append("APPLAB:").append(new String(data50, "GBK"))
                        .append("\r\n").toString();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        byte[] data9F12 = emvCore.EmvGetTlvData(40722);
        if (data9F12 != null) {
            try {
                detail = new StringBuilder(String.valueOf(detail)).append("APPNAME:").append(new String(data9F12, "GBK"))
                        .append("\r\n").toString();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // Only when the finished flag is set and 5F34 exists, the card serial number is printed
        // with a leading 0 and the balance line is formatted from "0". The terminal number is
        // reset to "0" as well.
        if (config.terminalConfig.isFinished()) {
            byte[] datao5F34 = emvCore.EmvGetTlvData(24372);
            if (datao5F34 != null) {
                detail = new StringBuilder(String.valueOf(detail)).append(LanguageUtils.getInstance().localize("卡片序列号:0" + HexUtil.bytesToHex(datao5F34, 0, datao5F34.length) + "\r\n", "Card serial number:0" + HexUtil.bytesToHex(datao5F34, 0, datao5F34.length) + "\r\n")).toString();
            }
            if (datao5F34 != null) {
                detail = new StringBuilder(String.valueOf(detail)).append(LanguageUtils.getInstance().localize("可用卡片余额:" + DeviceUtil.formatCentsToYuan("0") + "\r\n", "Available card balance:" + DeviceUtil.formatCentsToYuan("0") + "\r\n")).toString();
                config.terminalConfig.setTerminalNumber("0");
            }
        }
        return detail;
    }

    /**
     * Counts the leading non-null slots and copies just those. Example: slots A, B, null, C give
     * [A, B].
     */
    public String[] getAppNames() {
        int i;
        for (i = 0; i < this.appNames.length && this.appNames[i] != null; i++) {
        }
        String[] names = new String[i];
        for (int j = 0; j < i; j++) {
            names[j] = this.appNames[j];
        }
        return names;
    }

    /**
     * Same count as getAppNames, returned as a List for ResultNotifier.
     */
    public List getAppNameList() {
        int i;
        Logger2.info(getClass(), "准备传递Applist---21");
        List strList = new ArrayList();
        for (i = 0; i < this.appNames.length && this.appNames[i] != null; i++) {
        }
        Logger2.info(getClass(), "准备传递Applist---22  i = " + i);
        for (int j = 0; j < i; j++) {
            Logger2.info(getClass(), "provinces[i] = " + this.appNames[j]);
            strList.add(this.appNames[j]);
        }
        Logger2.info(getClass(), "准备传递Applist---23");
        return strList;
    }

    /**
     * processOnlineResponse overwrites this value before calling EmvOnlineTrans.
     */
    public void setOnlineRetCode(int onlineRetCode) {
        this.onlineRetCode = onlineRetCode;
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * Packs field 55 as binary TLV and stores it in sendFields[55]. Only the listed sequences are
     * handled; others return -1 and leave the field untouched. Common tags come first. The
     * finished flag then selects one of two tail sets, with different defaults for 8A and 9F34.
     * packShortTagged returns the next free offset, and the 256-byte data55 buffer must hold every
     * packed tag.
     */
    public int buildField55() {
        Logger2.info(getClass(), "setF55_BILL...");
        byte[] data55 = new byte[256];
        int index = 0;
        int funType = config.terminalConfig.getSequence();
        Logger2.info(getClass(), "funType = " + funType);
        switch (config.terminalConfig.getSequence()) {
            case 258:
            case 259:
            case 260:
            case 261:
            case 270:
            case 274:
            case 275:
            case 276:
            case 278:
            case 279:
            case 283:
            case 287:
            case 288:
            case 289:
            case 290:
                break;
            default:
                return -1;
        }
        byte[] data;
        byte[] iccData;
        Logger2.info(getClass(), " %%%%     mPosEmv : " + emvCore);
        data = emvCore.EmvGetTlvData(40742);
        if (data != null) {
            Logger2.info(getClass(), "0x9F26[appCryp]:" + HexUtil.bytesToHex(data, data.length));
            // The first tag always starts at offset 0. If 9F26 is absent, index stays 0 and the
            // following tags start there.
            index = DeviceUtil.packShortTagged((short)-24794, data, 0, data55, 0, 8);
        }
        iccData = emvCore.EmvGetTlvData(40720);
        if (iccData != null) {
            Logger2.info(getClass(), "0x9F10[IAD]:" + HexUtil.bytesToHex(iccData, 0, iccData.length));
            index = DeviceUtil.packShortTagged((short)-24816, iccData, 0, data55, index, iccData.length);
        }
        byte[] cidData = emvCore.EmvGetTlvData(40743);
        if (cidData != null) {
            Logger2.info(getClass(), "1>>>>0x9F27[CID]:" + HexUtil.bytesToHex(cidData, 0, cidData.length));
            index = DeviceUtil.packShortTagged((short)-24793, cidData, 0, data55, index, 1);
        } else if (iccData != null) {
            // derive the CID from the issuer application data
            cidData = new byte[]{mapFlagBits(iccData[4])};
            // Example: an IAD byte 4 of 0x90 has bits 5–4 equal to 1, giving CID 0x40. This
            // fallback needs at least five IAD bytes.
            Logger2.info(getClass(), "2>>>>0x9F27[CID]:" + HexUtil.bytesToHex(cidData, 0, cidData.length));
            index = DeviceUtil.packShortTagged((short)-24793, cidData, 0, data55, index, 1);
        }
        byte[] unpredictData = emvCore.EmvGetTlvData(40759);
        if (unpredictData != null) {
            Logger2.info(getClass(), "0x9F37[unpredNum]:" + HexUtil.bytesToHex(unpredictData, 0, unpredictData.length));
            // From here the values are copied with fixed lengths: 4, 2, 5, 3, 1, 6, 2, 2, 2, 6 and
            // 3 bytes. Each present kernel value must be at least that long.
            index = DeviceUtil.packShortTagged((short)-24777, unpredictData, 0, data55, index, 4);
        }
        byte[] atcData = emvCore.EmvGetTlvData(40758);
        if (atcData != null) {
            Logger2.info(getClass(), "0x9F36[ATC]:" + HexUtil.bytesToHex(atcData, 0, atcData.length));
            index = DeviceUtil.packShortTagged((short)-24778, atcData, 0, data55, index, 2);
        }
        byte[] tvrData = emvCore.EmvGetTlvData(149);
        if (tvrData != null) {
            Logger2.info(getClass(), "0x95[TVR]:" + HexUtil.bytesToHex(tvrData, 0, tvrData.length));
            index = DeviceUtil.packShortTagged((short)149, tvrData, 0, data55, index, 5);
        }
        byte[] transDateData = emvCore.EmvGetTlvData(154);
        if (transDateData != null) {
            Logger2.info(getClass(), "0x9A[transDate]: " + HexUtil.bytesToHex(transDateData, transDateData.length));
            index = DeviceUtil.packShortTagged((short)154, transDateData, 0, data55, index, 3);
        }
        byte[] transTypeData = emvCore.EmvGetTlvData(156);
        if (transTypeData != null) {
            Logger2.info(getClass(), "0x9C[transType]:" + HexUtil.bytesToHex(transTypeData, 0, transTypeData.length));
            index = DeviceUtil.packShortTagged((short)156, transTypeData, 0, data55, index, 1);
        }
        byte[] transAmountData = emvCore.EmvGetTlvData(40706);
        // 9F02 is packed only when the kernel returns it.
        if (transAmountData == null ) {
            Logger2.info(getClass(), "0x9F02 is null");
            transAmountData = "000000".getBytes();
        } else {
            Logger2.info(getClass(), "0x9F02[transAmount]:" + HexUtil.bytesToHex(transAmountData, 0, transAmountData.length));
            index = DeviceUtil.packShortTagged((short)-24830, transAmountData, 0, data55, index, 6);
        }
        byte[] currencyCodeData = emvCore.EmvGetTlvData(24362);
        if (currencyCodeData != null) {
            Logger2.info(getClass(), "0x5F2A[currencyCode]:" + HexUtil.bytesToHex(currencyCodeData, 0, currencyCodeData.length));
            index = DeviceUtil.packShortTagged((short)24362, currencyCodeData, 0, data55, index, 2);
        }
        byte[] appInterChangeData = emvCore.EmvGetTlvData(130);
        if (appInterChangeData != null) {
            Logger2.info(getClass(), "0x82[appInter]:" + HexUtil.bytesToHex(appInterChangeData, 0, appInterChangeData.length));
            index = DeviceUtil.packShortTagged((short)130, appInterChangeData, 0, data55, index, 2);
        }
        byte[] terminalCountryCodeData = emvCore.EmvGetTlvData(40730);
        if (terminalCountryCodeData != null) {
            Logger2.info(getClass(), "0x9F1A[terCounCode]:" + HexUtil.bytesToHex(terminalCountryCodeData, 0, terminalCountryCodeData.length));
            index = DeviceUtil.packShortTagged((short)-24806, terminalCountryCodeData, 0, data55, index, 2);
        }
        byte[] amountOtherData = emvCore.EmvGetTlvData(40707);
        // 9F03 is always packed, with six zero bytes when the kernel has none.
        if (amountOtherData == null) {
            amountOtherData = new byte[6];
        }
        Logger2.info(getClass(), "0x9F03[amountOther]:" + HexUtil.bytesToHex(amountOtherData, 0, amountOtherData.length));
        index = DeviceUtil.packShortTagged((short)-24829, amountOtherData, 0, data55, index, 6);
        // 9F33 is packed unconditionally and its length is read, so the kernel must hold it.
        byte[] terminalCapabilitiesData = emvCore.EmvGetTlvData(40755);
        Logger2.info(getClass(), "0x9F33[terCapab]:" + HexUtil.bytesToHex(terminalCapabilitiesData, 0, terminalCapabilitiesData.length));
        index = DeviceUtil.packShortTagged((short)-24781, terminalCapabilitiesData, 0, data55, index, 3);
        // The finished branch adds 9F74 and a 2-byte 8A (default "Y1"). The other branch always
        // packs 9F34 (three zero bytes by default) and adds 91, 71, 72 and DF31.
        if (config.terminalConfig.isFinished()) {
            byte[] dataOut9F1E = emvCore.EmvGetTlvData(40734);
            if (dataOut9F1E != null) {
                Logger2.info(getClass(), "0x9F1E[DataOut]:" + HexUtil.bytesToHex(dataOut9F1E, 0, dataOut9F1E.length));
                index = DeviceUtil.packShortTagged((short)-24802, dataOut9F1E, 0, data55, index, dataOut9F1E.length);
            }
            byte[] dataOut84 = emvCore.EmvGetTlvData(132);
            if (dataOut84 != null) {
                Logger2.info(getClass(), "0x84[DataOut]:" + HexUtil.bytesToHex(dataOut84, 0, dataOut84.length));
                index = DeviceUtil.packShortTagged((short)132, dataOut84, 0, data55, index, dataOut84.length);
            }
            byte[] dataOut9F09 = emvCore.EmvGetTlvData(40713);
            if (dataOut9F09 != null) {
                Logger2.info(getClass(), "0x9F09[DataOut]:" + HexUtil.bytesToHex(dataOut9F09, 0, dataOut9F09.length));
                index = DeviceUtil.packShortTagged((short)-24823, dataOut9F09, 0, data55, index, dataOut9F09.length);
            }
            byte[] dataOut9F41 = emvCore.EmvGetTlvData(40769);
            if (dataOut9F41 != null) {
                Logger2.info(getClass(), "0x9F41[DataOut]:" + HexUtil.bytesToHex(dataOut9F41, 0, dataOut9F41.length));
                index = DeviceUtil.packShortTagged((short)-24767, dataOut9F41, 0, data55, index, dataOut9F41.length);
            }
            byte[] dataOut9F34 = emvCore.EmvGetTlvData(40756);
            if (dataOut9F34 != null) {
                Logger2.info(getClass(), "0x9F34[DataOut]:" + HexUtil.bytesToHex(dataOut9F34, 0, dataOut9F34.length));
                index = DeviceUtil.packShortTagged((short)-24780, dataOut9F34, 0, data55, index, dataOut9F34.length);
            }
            byte[] dataOut9F35 = emvCore.EmvGetTlvData(40757);
            if (dataOut9F35 != null) {
                Logger2.info(getClass(), "0x9F35[DataOut]:" + HexUtil.bytesToHex(dataOut9F35, 0, dataOut9F35.length));
                index = DeviceUtil.packShortTagged((short)-24779, dataOut9F35, 0, data55, index, dataOut9F35.length);
            }
            byte[] dataOut9F74 = emvCore.EmvGetTlvData(40820);
            if (dataOut9F74 != null) {
                Logger2.info(getClass(), "0x9F74[DataOut]:" + HexUtil.bytesToHex(dataOut9F74, 0, dataOut9F74.length));
                index = DeviceUtil.packShortTagged((short)-24716, dataOut9F74, 0, data55, index, dataOut9F74.length);
            }
            byte[] dataOut9F63 = emvCore.EmvGetTlvData(40803);
            if (dataOut9F63 != null) {
                Logger2.info(getClass(), "0x9F63[DataOut]:" + HexUtil.bytesToHex(dataOut9F63, 0, dataOut9F63.length));
                index = DeviceUtil.packShortTagged((short)-24733, dataOut9F63, 0, data55, index, dataOut9F63.length);
            }
            byte[] dataOut8A = emvCore.EmvGetTlvData(138);
            if (dataOut8A == null) {
                dataOut8A = "Y1".getBytes();
            } else {
                Logger2.info(getClass(), "0x8A[authResCode]:" + HexUtil.bytesToHex(dataOut8A, 0, dataOut8A.length));
            }
            // 8A is always packed with 2 bytes, the kernel value when present or "Y1" otherwise.
            index = DeviceUtil.packShortTagged((short)138, dataOut8A, 0, data55, index, 2);
        } else {
            byte[] dataOut9F34 = emvCore.EmvGetTlvData(40756);
            if (dataOut9F34 != null) {
                Logger2.info(getClass(), "0x9F34[DataOut]:" + HexUtil.bytesToHex(dataOut9F34, 0, dataOut9F34.length));
            } else {
                dataOut9F34 = new byte[3];
            }
            // Unlike the finished branch, 9F34 is always packed here, so the field keeps a fixed
            // slot for it.
            index = DeviceUtil.packShortTagged((short)-24780, dataOut9F34, 0, data55, index, dataOut9F34.length);
            byte[] dataOut9F35 = emvCore.EmvGetTlvData(40757);
            if (dataOut9F35 != null) {
                Logger2.info(getClass(), "0x9F35[DataOut]:" + HexUtil.bytesToHex(dataOut9F35, 0, dataOut9F35.length));
                index = DeviceUtil.packShortTagged((short)-24779, dataOut9F35, 0, data55, index, dataOut9F35.length);
            }
            byte[] dataOut9F1E = emvCore.EmvGetTlvData(40734);
            if (dataOut9F1E != null) {
                Logger2.info(getClass(), "0x9F1E[DataOut]:" + HexUtil.bytesToHex(dataOut9F1E, 0, dataOut9F1E.length));
                index = DeviceUtil.packShortTagged((short)-24802, dataOut9F1E, 0, data55, index, dataOut9F1E.length);
            }
            byte[] dataOut84 = emvCore.EmvGetTlvData(132);
            if (dataOut84 != null) {
                Logger2.info(getClass(), "0x84[DataOut]:" + HexUtil.bytesToHex(dataOut84, 0, dataOut84.length));
                index = DeviceUtil.packShortTagged((short)132, dataOut84, 0, data55, index, dataOut84.length);
            }
            byte[] dataOut9F09 = emvCore.EmvGetTlvData(40713);
            if (dataOut9F09 != null) {
                Logger2.info(getClass(), "0x9F09[DataOut]:" + HexUtil.bytesToHex(dataOut9F09, 0, dataOut9F09.length));
                index = DeviceUtil.packShortTagged((short)-24823, dataOut9F09, 0, data55, index, dataOut9F09.length);
            }
            byte[] dataOut9F41 = emvCore.EmvGetTlvData(40769);
            if (dataOut9F41 != null) {
                Logger2.info(getClass(), "0x9F41[DataOut]:" + HexUtil.bytesToHex(dataOut9F41, 0, dataOut9F41.length));
                index = DeviceUtil.packShortTagged((short)-24767, dataOut9F41, 0, data55, index, dataOut9F41.length);
            }
            byte[] dataOut91 = emvCore.EmvGetTlvData(145);
            if (dataOut91 != null) {
                Logger2.info(getClass(), "0x91[DataOut]:" + HexUtil.bytesToHex(dataOut91, 0, dataOut91.length));
                index = DeviceUtil.packShortTagged((short)145, dataOut91, 0, data55, index, dataOut91.length);
            }
            byte[] dataOut71 = emvCore.EmvGetTlvData(113);
            if (dataOut71 != null) {
                Logger2.info(getClass(), "0x71[DataOut]:" + HexUtil.bytesToHex(dataOut71, 0, dataOut71.length));
                index = DeviceUtil.packShortTagged((short)113, dataOut71, 0, data55, index, dataOut71.length);
            }
            byte[] dataOut72 = emvCore.EmvGetTlvData(114);
            if (dataOut72 != null) {
                Logger2.info(getClass(), "0x72[DataOut]:" + HexUtil.bytesToHex(dataOut72, 0, dataOut72.length));
                index = DeviceUtil.packShortTagged((short)114, dataOut72, 0, data55, index, dataOut72.length);
            }
            byte[] dataOutDF31 = emvCore.EmvGetTlvData(57137);
            if (dataOutDF31 != null) {
                Logger2.info(getClass(), "0xDF31[DataOut]:" + HexUtil.bytesToHex(dataOutDF31, 0, dataOutDF31.length));
                index = DeviceUtil.packShortTagged((short)-8399, dataOutDF31, 0, data55, index, dataOutDF31.length);
            }
            byte[] dataOut9F63 = emvCore.EmvGetTlvData(40803);
            if (dataOut9F63 != null) {
                Logger2.info(getClass(), "0x9F63[DataOut]:" + HexUtil.bytesToHex(dataOut9F63, 0, dataOut9F63.length));
                index = DeviceUtil.packShortTagged((short)-24733, dataOut9F63, 0, data55, index, dataOut9F63.length);
            }
        }
        // Trims the buffer to the packed length, logs it through parseField55, then marks field 55
        // valid with its data and length.
        byte[] field55 = new byte[index];
        System.arraycopy(data55, 0, field55, 0, field55.length);
        Logger2.info(getClass(), "Field55: " + HexUtil.bytesToHex(field55, field55.length));
        parseField55(field55);
        config.sendFields[55].valid = true;
        config.sendFields[55].data = field55;
        config.sendFields[55].length = field55.length;
        return 0;
    }

    public int getOnlineRetCode() {
        return onlineRetCode;
    }

    /**
     * Packs the 5-byte TVR, which must be present, then 9F1E and 9F10 when the kernel has them.
     * The result is trimmed to the packed length. sendResult expands it to hex for the reversal
     * data.
     */
    public byte[] buildReverseF55() {
        Logger2.info(getClass(), "setReverseF55 ....");
        byte[] subBuffer = new byte[256];
        int index = DeviceUtil.packShortTagged((short)149, emvCore.EmvGetTlvData(149), 0, subBuffer, 0, 5);
        byte[] dataOut9F1E = emvCore.EmvGetTlvData(40734);
        if (dataOut9F1E != null) {
            index = DeviceUtil.packShortTagged((short)-24802, dataOut9F1E, 0, subBuffer, index, dataOut9F1E.length);
        }
        byte[] dataOut9F10 = emvCore.EmvGetTlvData(40720);
        if (dataOut9F10 != null) {
            index = DeviceUtil.packShortTagged((short)-24816, dataOut9F10, 0, subBuffer, index, dataOut9F10.length);
        }
        byte[] authData = new byte[index];
        System.arraycopy(subBuffer, 0, authData, 0, index);
        Logger2.info(getClass(), "revers55 = " + HexUtil.bytesToHex(authData, authData.length));
        return authData;
    }
}
