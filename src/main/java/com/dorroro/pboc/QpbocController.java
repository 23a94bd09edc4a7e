/*
 * Runs contactless transactions on the POS SDK EMV kernel through a lazily created singleton. The
 * kernel is configured (doPreProc), an application is selected (selectApp), then terminal
 * processing, the quick-pass transaction, CVM, record reading, an optional exception-file check
 * and FDDA run in order, and TLV tags are copied into shared configuration and result Intents.
 * Four flow methods walk this chain and end differently: doQpbocTrans records outcomes in
 * app.terminalConfig, doQpbocFlow reports through ResultNotifier and messageHandler, and
 * doQpbocTransSync and doSimpleFlow stop after reading the PAN and return a code. The static
 * fields app and emvCore must be set, as getInstance does, before any flow runs; the static
 * logMode and noGpo, set by the flows, steer how selectApp selects the application. The field 55
 * builders read the tag store a flow leaves in the kernel, as doQpbocFlow does after FDDA.
 */
package com.dorroro.pboc;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.pos.sdk.accessory.PosAccessoryManager;
import com.pos.sdk.emvcore.PosEmvAppList;
import com.pos.sdk.emvcore.PosEmvCoreManager;
import com.pos.sdk.emvcore.PosEmvParam;
import com.pos.sdk.emvcore.PosTermInfo;
import com.dorroro.config.CardData;
import com.dorroro.config.CardIntent;
import com.dorroro.config.TransactionIntent;
import com.dorroro.emv.ByteUtil;
import com.dorroro.emv.CardNumberUtil;
import com.dorroro.emv.ConfigManager;
import com.dorroro.emv.DeviceUtil;
import com.dorroro.emv.HexUtil;
import com.dorroro.emv.OfflineRecordFile;
import com.dorroro.emv.PanUtils;
import com.dorroro.emv.PedCardGateway;
import com.dorroro.language.LanguageUtils;
import com.dorroro.log.Logger2;
import com.dorroro.pinpad.ServiceManager2;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * AIDL-based QPBOC transaction controller.
 * Handles contactless (quick pass) EMV transactions via the POS SDK EMV core manager.
 */
public class QpbocController {

    private static String tag = "QPbocActivity";
    private static String logTag = "AIDLQPBOC";
    /**
     * Configuration singleton shared by every instance because it is static; getInstance fills it
     * from ConfigManager when unset and setApp can replace it. Nearly every method reads
     * terminalConfig, merchantConfig or sendFields through it, so it must be non-null before any
     * flow runs.
     */
    static ConfigManager app;
    /**
     * Shared kernel handle, created and initialised with EmvEnvInit once in getInstance; the flows
     * for sequences 280 and 281 recreate it only when it is null. Its tag store carries data
     * between the flow steps and the field 55 builders.
     */
    public static PosEmvCoreManager emvCore;
    private static QpbocController instance;
    /**
     * messageHandler sets this to null each time it forwards a result.
     */
    public static CardIntent emvRecord;
    /**
     * Passed to EmvCreateAppList and tested in selectApp: 0 picks one of the two plain selection
     * calls, 1 picks EmvSelectAppForLog. The flows reset it to 0 and raise it to 1 only for
     * sequence 281; being static, the value carries over to the next call.
     */
    private static int logMode;
    /**
     * Posted to mainHandler 750 ms after a passed FDDA in doQpbocTrans and doQpbocFlow; it closes
     * the reader, turns three LEDs off, plays three beeps and then sends pendingIntent as the PAY
     * result.
     */
    Runnable delayedTask;
    Handler mainHandler;
    Intent resultIntent;
    /**
     * Set through setPendingIntent; delayedTask adds the state and code extras to this same object
     * and sends it, so it has to be set before the task runs.
     */
    private Intent pendingIntent;

    // Contactless transaction state
    PbocHelper listener;
    /**
     * Picks the selection call in selectApp when logMode is 0: false makes it call
     * PiccSelectAppNoGPO, true calls EmvSelectApp. doQpbocFlow and doSimpleFlow set it on each
     * call (false only for sequences 280 and 281); doQpbocTrans and doQpbocTransSync leave it as
     * the previous flow set it, initially true.
     */
    private static boolean noGpo = true;
    int pendingMode;
    /**
     * Cleared at the start of selectApp and set true only when the selection call throws, after
     * selectApp has already notified code 65282; doQpbocFlow tests it so that failure is not
     * reported a second time.
     */
    private boolean selectNotified;
    /**
     * Runs on the main looper and turns a message what value into a PBOC result code; the flows
     * set terminalConfig's reversal count and then send that same number as the what value.
     */
    Handler messageHandler;
    public boolean enabled;

    public static boolean isInitialized() {
        return instance != null;
    }

    /**
     * Rebuilt empty at the start of doSimpleFlow and buildResultIntent, then filled with PAN,
     * masked PAN, track 2, card sequence number and expiry date taken from kernel tags.
     */
    public static CardData resultHolder;

    /**
     * Both handlers bind to the main looper of ConfigManager's context, so that context must exist
     * before the first getInstance call; mapped results and delayedTask therefore run on the main
     * thread whatever thread the flow itself runs on.
     */
    public QpbocController() {
        mainHandler = new Handler(ConfigManager.getInstance().context.getMainLooper());
        listener = null;
        // The callback returns false, so the Handler's own handleMessage also runs after it, which
        // on this plain Handler does nothing.
        messageHandler = new Handler(ConfigManager.getInstance().context.getMainLooper(), msg -> {
            int what = msg.what;
            Intent result = new Intent();
            result.putExtra("state", "PBOC");

            // Each what value maps to one code. For example, what 9 becomes code 1025; the flows
            // send it after selection for sequences 280 and 281 or when QPbocTrans does not return
            // 1. What 4 becomes 65535; it is sent when QPbocTerminalProcess does not return
            // -70008. codeThree and codeTwentyOne both give 257, and any value not listed gives
            // 65283.
            switch (what) {
                case codeOne:
                    result.putExtra("code", 271);
                    break;
                case codeTwo:
                    result.putExtra("code", 770);
                    break;
                case codeThree:
                    result.putExtra("code", 257);
                    break;
                case codeFour:
                    result.putExtra("code", 65535);
                    break;
                case codeFive:
                    result.putExtra("code", 65532);
                    break;
                case codeSix:
                    result.putExtra("code", 65281);
                    break;
                case codeSeven:
                    result.putExtra("code", 65282);
                    break;
                case codeEight:
                    result.putExtra("code", 65280);
                    break;
                case codeNine:
                    result.putExtra("code", 1025);
                    break;
                case codeTen:
                    result.putExtra("code", 65288);
                    break;
                case codeEleven:
                    result.putExtra("code", 1281);
                    break;
                case codeTwelve:
                    result.putExtra("code", 1029);
                    break;
                case codeThirteen:
                    result.putExtra("code", 65300);
                    break;
                case codeFourteen:
                    result.putExtra("code", 65285);
                    break;
                case codeFifteen:
                    result.putExtra("code", 65290);
                    break;
                case codeTwenty:
                    result.putExtra("code", 65292);
                    break;
                case codeTwentyOne:
                    result.putExtra("code", 257);
                    break;
                case codeTwentyTwo:
                    result.putExtra("code", 65298);
                    break;
                case codeTwentyThree:
                    result.putExtra("code", 1030);
                    break;
                default:
                    result.putExtra("code", 65283);
                    break;
            }

            // The stored record is dropped before the result goes out, so a listener reacting to
            // this result sees emvRecord as null.
            emvRecord = null;
            ResultNotifier.getInstance().notifyResult(0, result);
            return false;
        });

        resultIntent = null;
        pendingIntent = null;
        // Because mainHandler runs the task on the main looper, the two sleeps (200 ms and 350 ms)
        // hold the main thread for at least 550 ms between the three beeps. The reader is closed
        // and the card removed before any sound plays.
        delayedTask = () -> {
            PedCardGateway gw = new PedCardGateway();
            gw.closeCardReader();
            gw.removeCard();
            PosAccessoryManager mgr = PosAccessoryManager.getDefault();
            // The red, green and yellow LED masks are OR-ed into one argument, so a single call
            // switches all three off.
            mgr.setLed(PosAccessoryManager.LED_RED1 | PosAccessoryManager.LED_GREEN | PosAccessoryManager.LED_YELLOW, false);
            mgr.setBeep(true, 2000, 200);
            try {
                Thread.currentThread();
                Thread.sleep(200L);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mgr.setBeep(true, 2000, 200);
            try {
                Thread.currentThread();
                Thread.sleep(350L);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The third beep uses different arguments from the first two (4000 and 100 instead of
            // 2000 and 200).
            mgr.setBeep(true, 4000, 100);
            try {
                // If setPendingIntent was never called, pendingIntent is null and putExtra throws.
                // The empty catch swallows the exception, and no PAY result is sent.
                pendingIntent.putExtra("state", "PAY");
                pendingIntent.putExtra("code", 769);
                ResultNotifier.getInstance().notifyResult(0, pendingIntent);
            } catch (Exception ignored) {
            }
        };

    }

    /**
     * Creates the controller and the kernel on first use only; later calls return the same objects
     * without calling EmvEnvInit again. app is filled first, since the flows read configuration
     * through that static field.
     */
    public static QpbocController getInstance() {
        if (app == null)
            app = ConfigManager.getInstance();
        if (instance == null) {
            Logger2.info(QpbocController.class, "实例化QPbocActivity");
            instance = new QpbocController();
        }
        if (emvCore == null) {
            Logger2.info(QpbocController.class, "初始化emv内核");
            emvCore = PosEmvCoreManager.getDefault();
            emvCore.EmvEnvInit();
        }
        return instance;
    }

    /**
     * Read the card transaction log entries from the EMV core until no further entry is returned.
     *
     * @return a list of log strings from the EMV card log
     */
    final List readLastTenLogs() {
        // Records are fetched by index starting at 1. The loop stops at the first null entry or at
        // the first exception, which is logged and treated as null, and never goes past index 99,
        // so at most 99 entries are returned.
        Logger2.info(getClass(), "getLastTenDetailInquiryInfo() >>>>>");
        List list = new ArrayList();
        String detailLog = null;
        int counter = 1;
        while (counter < 100) {
            Logger2.info(getClass(), (new StringBuilder("读取第")).append(counter).append("条记录").toString());
            try {
                detailLog = emvCore.EmvReadCardLog(counter);
            } catch (Exception e) {
                Logger2.info(getClass(), (new StringBuilder("读取日志出现异常 = ")).append(e.getMessage()).toString());
                detailLog = null;
            }
            Logger2.info(getClass(), (new StringBuilder("detailLog = ")).append(detailLog).toString());
            if (detailLog != null) {
                list.add(detailLog);
            } else {
                Logger2.info(getClass(), "log is null ....");
                break;
            }
            counter++;
        }

        Logger2.info(getClass(), "end getLastTenDetailInquiryInfo()");
        return list;
    }

    /**
     * Start a background thread to read the EMV card log records.
     */
    private void startReadLogThread() {
        // The log is read on a separate named thread, so the kernel calls do not block the caller.
        Thread thread = new Thread("startReadDetailLogThread") {
            @Override
            public void run() {
                readLastTenLogs();
            }
        };
        thread.start();
    }

    /**
     * Takes bits 5 and 4 of flags (mask 0x30, shifted right by 4) and turns the two-bit value into
     * a single set bit: 1 gives 0x40, 2 gives 0x80 (stored as -128), 3 gives 0x20 and 0 gives 0.
     * For example, 0x25 & 0x30 = 0x20, which shifts to 2, so the result is 0x80. setBillField55
     * uses it on IAD byte 4 to build a 9F27 value when the kernel holds none.
     */
    public byte mapTransAttr(byte flags) {
        // The mask also removes the sign-extended high bits of the promoted byte, so a negative
        // input still yields 0 to 3.
        byte result = (byte) ((flags & 0x30) >> 4);
        switch (result) {
            case 1:
                result = 64;
                break;

            case 2:
                result = (byte) -128;
                break;

            case 3:
                result = 32;
                break;

            case 0:
            default:
                result = 0;
                break;
        }
        return result;
    }

    /**
     * Pre-processing step for a quick-pass (contactless) transaction.
     * Sets up the EMV environment with contactless configuration.
     *
     * @param amount transaction amount
     * @return 0 on success, -1 on failure
     */
    public int doPreProc(String amount) {
        Logger2.info(getClass(), (new StringBuilder("DoPreProc>>>>>>  strAmt :")).append(amount).toString());
        // Channel 4 and SUPPORT_QPBOC are set on every call; contactlessOnly decides whether
        // SUPPORT_PICC is added as well.
        emvCore.EmvSetTransChannel(4);
        int termFlags;
        if (ConfigManager.getInstance().contactlessOnly) {
            termFlags = PosEmvCoreManager.SUPPORT_QPBOC;
        } else {
            termFlags = PosEmvCoreManager.SUPPORT_QPBOC | PosEmvCoreManager.SUPPORT_PICC;
        }
        emvCore.EmvSetTermFunc(termFlags);
        PosTermInfo termInfo;
        byte[] transAttr;

        // tradeControl is disabled before the kernel attributes are changed, and this method does
        // not enable it again.
        app.tradeControl.setEnabled(false);
        Logger2.info(getClass(), (new StringBuilder("mApp.mCurrTran.getType() = ")).append(app.terminalConfig.getSequence()).toString());
        // Only sequence 258 changes the terminal transaction attributes, and isCancelled picks
        // which of the two edits is made.
        if (app.terminalConfig.getSequence() == 258) {
            if (app.terminalConfig.isCancelled()) {
                Logger2.info(getClass(), "不强制联机");
                // For a cancelled sequence 258, bit 0x80 of attribute byte 1 is cleared (e.g. 0xC0
                // & 127 = 0x40), and the terminal functions become QPBOC plus ICC, replacing the
                // flags set above.
                transAttr = emvCore.QPbocGetTerminalTransAttr();
                transAttr[1] &= 127;
                emvCore.QPbocSetTerminalTransAttr(transAttr);
                termFlags = PosEmvCoreManager.SUPPORT_QPBOC | PosEmvCoreManager.SUPPORT_ICC;
                emvCore.EmvSetTermFunc(termFlags);
            } else {
                Logger2.info(getClass(), "强制联机");
                Logger2.info(getClass(), (new StringBuilder("mPosEmv.QPbocGetTerminalTransAttr() ")).append(HexUtil.bytesToHex(emvCore.QPbocGetTerminalTransAttr(), emvCore.QPbocGetTerminalTransAttr().length)).toString());
                app.terminalConfig.setSequence(258);
                // Attribute byte 0 is OR-ed with 54 (0x36) and byte 1 with 128. For example, byte
                // 0 of 0x00 becomes 0x36 and byte 1 of 0x40 becomes 0xC0. The edited array is
                // written back to the kernel.
                transAttr = emvCore.QPbocGetTerminalTransAttr();
                transAttr[0] |= 54;
                transAttr[1] |= 128;
                emvCore.QPbocSetTerminalTransAttr(transAttr);
            }
        }
        PosEmvParam emvParam;
        byte merchName[];

        // The term info is read, changed and written back, so the other fields the kernel holds
        // are kept; only bTransType is forced to 2.
        termInfo = emvCore.EmvGetTermInfo();
        termInfo.bTransType = 2;
        emvCore.EmvSetTermInfo(termInfo);

        emvParam = emvCore.EmvGetTermPara();
        // Unless cancelled, ExCapability byte 3 gains bit 0x40, and Capability byte 1 ends as 0xE9
        // | 0x20, which equals 0xE9.
        if (!app.terminalConfig.isCancelled()) {
            emvParam.ExCapability[3] |= 0x40;
            emvParam.Capability[1] = (byte) 0xE9;
            emvParam.Capability[1] |= 0x20;
        }
        // The name is GB2312-encoded and copied over a MerchName array first filled with the
        // encoded space byte, so a short name is right-padded with spaces. An encoded name longer
        // than MerchName makes arraycopy throw IndexOutOfBoundsException, which this catch does
        // not handle. An UnsupportedEncodingException skips EmvSetTermPara, so the capability
        // edits above are not saved.
        String tmpMerchID = app.merchantConfig.getMerchantName();
        try {
            merchName = tmpMerchID.getBytes("gb2312");
            byte tmpBuf[] = " ".getBytes("gb2312");
            Arrays.fill(emvParam.MerchName, tmpBuf[0]);
            System.arraycopy(merchName, 0, emvParam.MerchName, 0, merchName.length);
            Logger2.info(getClass(), (new StringBuilder("设置商户信息  name:")).append(tmpMerchID).toString());
            emvCore.EmvSetTermPara(emvParam);
            Logger2.info(getClass(), (new StringBuilder("emv内核参数:")).append(emvCore.EmvGetTermPara().toString()).toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The same amount string goes to EmvInputAmt and EmvPreProc (the flows pass "0"); only a
        // non-zero EmvPreProc result makes the method return -1.
        emvCore.EmvInputAmt(amount, null);

        if (emvCore.EmvPreProc(amount) != 0) {
            Logger2.info(getClass(), "mPosEmv.EmvPreProc(strAmt) 失败");
            return -1;
        }
        Logger2.info(getClass(), (new StringBuilder("mPosEmv.QPbocGetTerminalTransAttr() ")).append(HexUtil.bytesToHex(emvCore.QPbocGetTerminalTransAttr(), emvCore.QPbocGetTerminalTransAttr().length)).toString());
        return 0;
    }

    /**
     * Log each TLV entry of the Field 55 data.
     */
    public int parseF55(byte[] f55) {
        Logger2.info(getClass(), "parseF55 ..");
        Logger2.info(getClass(), (new StringBuilder("F55 len = ")).append(f55.length).toString());
        int offset = 0;
        short header[];
        while (offset < f55.length) {
            // The header is read as {tag, value offset, value length}. A null or wrong-sized
            // header, or a value reaching past the end of f55, ends the loop without an error.
            // Each pass moves offset to the end of the value; for example, a header {tag, 3, 2}
            // logs bytes 3 and 4 and sets offset to 5.
            header = DeviceUtil.parseTlvHeader(f55, offset);
            if (header != null && header.length == 3 && f55.length >= header[1] + header[2]) {
                byte value[] = new byte[header[2]];
                System.arraycopy(f55, header[1], value, 0, header[2]);
                String tagName = PanUtils.formatHex(DeviceUtil.shortToBytes(header[0]), false);
                short valueLength = header[2];
                String valueText = PanUtils.toHexString(value);
                Logger2.info(QpbocController.class, (new StringBuilder("TLVParse [")).append(tagName).append("][").append(valueLength).append("][").append(valueText).append("]").toString());
                offset = header[1] + header[2];
            } else {
                break;
            }
        }

        // Returns 0 even when the loop stopped at a malformed entry.
        return 0;
    }

    /**
     * Message what values matched in messageHandler's switch; final fields with constant
     * initialisers are constant variables, which lets them serve as case labels.
     */
    final int codeTwo = 2;
    final int codeSeven = 7;
    final int codeFive = 5;
    final int codeFourteen = 14;
    final int codeFifteen = 15;
    final int codeNine = 9;
    final int codeTen = 10;
    final int codeFour = 4;
    final int codeTwenty = 20;
    final int codeTwentyTwo = 22;
    final int codeThirteen = 13;
    final int codeTwentyOne = 21;
    final int codeThree = 3;
    final int codeEleven = 11;
    final int codeSix = 6;
    final int codeEight = 8;
    final int codeOne = 1;
    final int codeTwentyThree = 23;
    final int codeTen2 = 10;
    final int codeTwelve = 12;

    /**
     * Build the transaction detail string from EMV TLV data.
     *
     * @param mode transaction mode
     * @return formatted transaction detail
     */
    public String buildTransactionDetail(int mode) {
        String result = "";

        byte tlv_tag[];

        // The cryptogram label depends only on mode: 1 gives "ARQC:", any other value gives "TC:".
        // Each tag found adds its label and hex value; missing tags are skipped, so a kernel
        // holding none of these tags yields just "CSN:001 ".
        tlv_tag = emvCore.EmvGetTlvData((short) 0x9F26);
        if (tlv_tag != null) {
            String cryptogramType = mode == 1 ? "ARQC:" : "TC:";
            result = "" + cryptogramType + HexUtil.bytesToHex(tlv_tag, 0, tlv_tag.length) + "\r\n";
        }

        tlv_tag = emvCore.EmvGetTlvData(79);
        if (tlv_tag != null) {
            result = result + "AID:" + HexUtil.bytesToHex(tlv_tag, 0, tlv_tag.length) + "\r\n";

        }

        // CSN always adds text. When the tag is found, its hex is added with no line break after
        // it, so CVM follows on the same line; when the tag is absent, the fixed text "CSN:001 "
        // is added.
        tlv_tag = emvCore.EmvGetTlvData((short) 0xDF32);
        Logger2.info(getClass(), "CSN:" + tlv_tag);
        if (tlv_tag != null) {
            result = result + "CSN:" + HexUtil.bytesToHex(tlv_tag, 0, tlv_tag.length);
        } else {
            result = result + "CSN:001 ";
        }

        tlv_tag = emvCore.EmvGetTlvData((short) 0x9F34);
        Logger2.info(getClass(), "CVM:" + tlv_tag);
        if (tlv_tag != null) {
            result = result + "CVM:" + HexUtil.bytesToHex(tlv_tag, 0, tlv_tag.length) + "\r\n";

        }
        tlv_tag = emvCore.EmvGetTlvData((short) 0x9F36);
        if (tlv_tag != null) {
            result = result + "ATC:" + HexUtil.bytesToHex(tlv_tag, 0, tlv_tag.length) + "  ";

        }
        tlv_tag = emvCore.EmvGetTlvData((short) 0x9F37);
        if (tlv_tag != null) {
            result = result + "UNPR NO:" + HexUtil.bytesToHex(tlv_tag, 0, tlv_tag.length) + "\r\n";

        }
        tlv_tag = emvCore.EmvGetTlvData(0x82);
        if (tlv_tag != null) {
            result = result + "AIP:" + HexUtil.bytesToHex(tlv_tag, 0, tlv_tag.length) + " ";

        }
        tlv_tag = emvCore.EmvGetTlvData((short) 0x9F33);
        if (tlv_tag != null) {
            result = result + "TermCap:" + HexUtil.bytesToHex(tlv_tag, 0, tlv_tag.length) + "\r\n";
        }

        tlv_tag = emvCore.EmvGetTlvData((short) 0x9F10);
        Logger2.info(getClass(), "IAD:" + tlv_tag);
        if (tlv_tag != null) {
            result = result + "IAD:" + HexUtil.bytesToHex(tlv_tag, 0, tlv_tag.length) + "\r\n";

        }

        // The application label and name are decoded as GBK text rather than hex, and are left out
        // if GBK is unsupported. A found 9F12 returns at once, with APPNAME as the last line.
        tlv_tag = emvCore.EmvGetTlvData(80);
        if (tlv_tag != null) {
            try {
                result = result + "APPLAB:" + new String(tlv_tag, "GBK") + "\r\n";
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }


        tlv_tag = emvCore.EmvGetTlvData((short) 0x9F12);
        if (tlv_tag != null) {
            try {
                return result + "APPNAME:" + new String(tlv_tag, "GBK") + "\r\n";
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return result;

    }


    /**
     * Execute the full QPBOC contactless transaction flow via an Activity.
     *
     * @param activity the calling activity
     */
    public void doQpbocTrans(Activity activity) {
        PosAccessoryManager mgr = PosAccessoryManager.getDefault();
        logMode = 0;
        int result;

        // Sequences 280 and 281 reinitialise a null kernel and run doPreProc with "0" here; other
        // sequences enter selectApp without a doPreProc call in this method. Sequence 281 also
        // sets logMode to 1, so selectApp uses the log selection call.
        if (app.terminalConfig.getSequence() == 280 || app.terminalConfig.getSequence() == 281) {
            if (emvCore == null) {
                emvCore = PosEmvCoreManager.getDefault();
                emvCore.EmvEnvInit();
            }
            doPreProc("0");
            if (app.terminalConfig.getSequence() == 281) {
                logMode = 1;
                pendingMode = 0;
            }
        }

        result = selectApp();

        Logger2.info(getClass(), (new StringBuilder("DoQpbocTrans() >>>>>  iret : ")).append(result).toString());

        //应用选择

        if (result != 0) {
            // Outcomes are stored, not returned. The reprint count takes the kernel or mapped
            // result, and the reversal count a stage value: 0 for selection or record failures, 4
            // for terminal process, 9 for sequences 280/281 or QPbocTrans, 5 for FDDA, 21 for
            // sequence 283. Selection result -4 sets only the reprint count and returns without
            // closing the reader.
            if (result == -4) {
                app.terminalConfig.setReprintCount(-4);
                return;
            }
            app.terminalConfig.setReprintCount(result);
            app.terminalConfig.setReversalCount(0);
            PedCardGateway gw = new PedCardGateway();
            gw.removeCard();
            gw.closeCardReader();
            return;
        }

        // After a successful selection, sequences 280 and 281 stop with reversal count 9 and
        // reprint count 0, before any of the later kernel steps.
        if (app.terminalConfig.getSequence() == 280 || app.terminalConfig.getSequence() == 281) {
            /* 查询余额或者明细 */
            app.terminalConfig.setReversalCount(9);
            app.terminalConfig.setReprintCount(result);
            return;
        }

        // The flow continues only when QPbocTerminalProcess returns -70008 and QPbocTrans returns
        // exactly 1. checkCode is given each kernel result, but any exception it throws is only
        // printed, so it never changes the path taken.
        result = emvCore.QPbocTerminalProcess();
        Logger2.info(getClass(), (new StringBuilder("QPbocTerminalProcess() >>>>>  iret : ")).append(result).toString());
        try {
            ServiceManager2.getInstance().getPboc().checkCode(result);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (result != -70008) {
            app.terminalConfig.setReversalCount(4);
            app.terminalConfig.setReprintCount(result);
            return;
        }

        result = emvCore.QPbocTrans();
        Logger2.info(getClass(), (new StringBuilder("QPbocTrans() >>>>>  iret : ")).append(result).toString());
        try {
            ServiceManager2.getInstance().getPboc().checkCode(result);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (result != 1) {
            app.terminalConfig.setReversalCount(9);
            app.terminalConfig.setReprintCount(result);
            return;
        }

        // An exception from CVM ends the flow with code 65283 and pin length -9, and closes the
        // card reader.
        try {
            emvCore.QPbocDoCvm();
        } catch (Exception e) {
            app.terminalConfig.setTerminalModel(LanguageUtils.getInstance().localize("发生错误,交易终止", "An error occurred and the transaction terminated"));
            app.terminalConfig.setPinLength(-9);
            Intent interrupt = new Intent();
            interrupt.putExtra("state", "PBOC");
            interrupt.putExtra("code", 65283);
            ResultNotifier.getInstance().notifyResult(0, interrupt);
            PedCardGateway cardFlow = new PedCardGateway();
            cardFlow.removeCard();
            cardFlow.closeCardReader();
            return;
        }

        result = emvCore.QPbocReadRecordData();
        try {
            ServiceManager2.getInstance().getPboc().checkCode(result);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Results 80 and 81 become -2 and -3 and fall through to the shared failure recording
        // below. -70004 and any other non-zero value set a message and pin length -1, beep twice
        // and return early, so the counters stay as they were.
        if (result != 0) {
            if (result == 80) {
                result = -2;
            } else if (result == 81) {
                result = -3;
            } else if (result == -70004) {
                mgr.setBeep(true, 1500, 500);
                try {
                    Thread.currentThread();
                    Thread.sleep(200L);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mgr.setBeep(true, 1500, 500);
                app.terminalConfig.setTerminalModel(LanguageUtils.getInstance().localize("该卡被列入黑名单", "The card was blacklisted"));
                app.terminalConfig.setPinLength(-1);
                PedCardGateway cardFlow = new PedCardGateway();
                cardFlow.removeCard();
                cardFlow.closeCardReader();
                return;
            } else {
                app.terminalConfig.setTerminalModel(LanguageUtils.getInstance().localize("交易失败", "Transaction failure"));
                app.terminalConfig.setPinLength(-1);
                mgr.setBeep(true, 1500, 500);
                try {
                    Thread.currentThread();
                    Thread.sleep(200L);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mgr.setBeep(true, 1500, 500);
                PedCardGateway cardFlow = new PedCardGateway();
                cardFlow.removeCard();
                cardFlow.closeCardReader();
                return;
            }
            app.terminalConfig.setReprintCount(result);
            app.terminalConfig.setReversalCount(0);
            PedCardGateway cardFlow = new PedCardGateway();
            cardFlow.removeCard();
            cardFlow.closeCardReader();
            return;
        }

        byte tlvData[] = null;

        // When tag 9F74 is present, the exception-file check is switched on in the term info, and
        // an EmvCheckException result of -70004 is handled as a blacklisted card; any other result
        // lets the flow go on.
        if (emvCore.EmvGetTlvData((short) 0x9F74) != null) {
            PosTermInfo termInfo = emvCore.EmvGetTermInfo();
            termInfo.bExceptionFile = 1;
            emvCore.EmvSetTermInfo(termInfo);

            if (emvCore.EmvCheckException() == -70004) {
                mgr.setBeep(true, 1500, 500);
                try {
                    Thread.currentThread();
                    Thread.sleep(200L);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mgr.setBeep(true, 1500, 500);
                app.terminalConfig.setTerminalModel(LanguageUtils.getInstance().localize("该卡被列入黑名单", "The card was blacklisted"));
                app.terminalConfig.setPinLength(-1);
                PedCardGateway cardFlow = new PedCardGateway();
                cardFlow.removeCard();
                cardFlow.closeCardReader();
                return;
            }
        }


        // This beep sounds before FDDA runs, so it plays whether or not FDDA passes.
        mgr.setBeep(true, 1500, 500);
        result = emvCore.QPbocFdda();
        try {
            ServiceManager2.getInstance().getPboc().checkCode(result);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The delayed task is posted only when FDDA passes, so the PAY result goes out 750 ms
        // later only in that case.
        if (result != 0) {
            app.terminalConfig.setReversalCount(5);
            app.terminalConfig.setReprintCount(result);
            PedCardGateway cardFlow = new PedCardGateway();
            cardFlow.removeCard();
            cardFlow.closeCardReader();
            return;
        }

        mainHandler.postDelayed(delayedTask, 750L);
        // The kernel's available offline amount is stored as a BigInteger in terminalConfig
        // whatever its value, -1 included.
        long availableBalance = emvCore.QPbocGetAvailableOffSpdAmt();
        app.terminalConfig.setAmount(java.math.BigInteger.valueOf(availableBalance));

        // The finished flag records whether 9F74 is present; setBillField55 later reads it to
        // choose its tag set.
        if (emvCore.EmvGetTlvData((short) 0x9F74) != null) {
            app.terminalConfig.setFinished(true);
        } else {
            app.terminalConfig.setFinished(false);
        }

        // The 5A PAN, with trailing F padding removed, goes into lastError, which is cleared when
        // 5A is missing. 5F34 goes into proxyPort (cleared when missing), and 5F24 goes into
        // responseMessage (left unchanged when missing).
        tlvData = emvCore.EmvGetTlvData(0x5a);
        String cardno = null;
        if (tlvData != null) {
            cardno = DeviceUtil.trimTrailingF(HexUtil.bytesToHex(tlvData, 0, tlvData.length));
            app.terminalConfig.setLastError(cardno);
        } else
            app.terminalConfig.setLastError(null);

        tlvData = emvCore.EmvGetTlvData(0x5f34);
        if (tlvData != null) {
            Logger2.error(getClass(), " " + HexUtil.bytesToHex(tlvData, 0, tlvData.length));
            app.terminalConfig.setProxyPort(HexUtil.bytesToHex(tlvData, 0, tlvData.length));
        } else {
            app.terminalConfig.setProxyPort(null);
        }

        tlvData = emvCore.EmvGetTlvData(0x5f24);
        if (tlvData != null) {
            Logger2.error(getClass(), " " + HexUtil.bytesToHex(tlvData, 0, tlvData.length));
            app.terminalConfig.setResponseMessage(HexUtil.bytesToHex(tlvData, 0, tlvData.length));
        }

        // merchantId takes "CUP" only when it is still null.
        if (app.terminalConfig.getMerchantId() == null) {
            app.terminalConfig.setMerchantId("CUP");
        }

        // Sequence 283 ends with reversal count 21 and reprint count 0, without the success
        // message and pin length 0 that other sequences get below.
        if (app.terminalConfig.getSequence() == 283) {
            app.terminalConfig.setReversalCount(21);
            app.terminalConfig.setReprintCount(0);
            PedCardGateway cardFlow = new PedCardGateway();
            cardFlow.removeCard();
            cardFlow.closeCardReader();
            return;
        }
        // Pin length 0 marks success here; sendFinalRequest reads the pin length later to decide
        // whether to play the error beeps.
        app.terminalConfig.setReprintCount(0);
        app.terminalConfig.setTerminalModel(LanguageUtils.getInstance().localize("交易成功", "A successful deal"));
        app.terminalConfig.setPinLength(0);
        PedCardGateway cardFlow = new PedCardGateway();
        cardFlow.removeCard();
        cardFlow.closeCardReader();
    }


    /**
     * Finishes a transaction after a flow. It reports the available offline amount through
     * terminalConfig's message and pin length. It then fills a TransactionIntent built from
     * lastRequest with result 0, currency "156", the balance, the first 8 bytes of 9F26, the dukpt
     * key bytes and the reversal field 55. Last, it releases the kernel with EmvDevRelease and
     * turns LEDs off. Every kernel read comes before the release.
     */
    public void sendFinalRequest(Intent lastRequest) {
        Logger2.error(getClass(), "TOSENDFINALREQ");

        long availableBalance = emvCore.QPbocGetAvailableOffSpdAmt();

        if (availableBalance != -1L) {
            // The amount is divided by 100.0 for display, so 12345 shows as 123.45. A value of -1
            // counts as a failed read and sets pin length -1.
            double dBalance = availableBalance / 100.0;
            app.terminalConfig.setTerminalModel(LanguageUtils.getInstance().localize((new StringBuilder("可用脱机消余额:")).append(dBalance).append("元").toString(), "The unbalance can be used offline:" + dBalance + "yuan"));
            app.terminalConfig.setPinLength(0);
        } else {
            app.terminalConfig.setTerminalModel(LanguageUtils.getInstance().localize("获取可用脱机消余额失败", "Obtain the available offline cancellation balance failed"));
            app.terminalConfig.setPinLength(-1);
        }

        final TransactionIntent finalTransaction = new TransactionIntent(lastRequest);
        finalTransaction.setResult(0);
        // The raw amount string goes into the intent even when it is "-1".
        finalTransaction.setCurrencyAndBalance("156", Long.toString(availableBalance));
        finalTransaction.setTcData(HexUtil.bytesToHex(emvCore.EmvGetTlvData((short) 0x9F26), 0, 8));
        finalTransaction.setScriptData(HexUtil.bytesToHex(app.terminalConfig.getDukptKey(), 0, (app.terminalConfig.getDukptKey()).length));
        OfflineRecordFile.readFileMap("/data/data/com.android.cuppos_aidl/reverse.dat");
        byte reverseField55[] = buildReverseField55();
        // Each byte of the reversal field is expanded into two output bytes, hence the doubled
        // array; for example, a 10-byte field becomes a 20-character string.
        byte reverseField55Hex[] = new byte[reverseField55.length * 2];
        ByteUtil.expandNibbles(reverseField55, 0, reverseField55Hex, 0, reverseField55Hex.length, true);
        finalTransaction.setReversalData(new String(reverseField55Hex, 0, reverseField55Hex.length));
        emvCore.EmvDevRelease();
        // 240 (0xF0) is the LED mask passed with false, which switches those LEDs off.
        PosAccessoryManager.getDefault().setLed(240, false);
        // A negative pin length, left by a failed flow or by a failed balance read above, triggers
        // the two-beep error sound.
        if (app.terminalConfig.getPinLength() < 0) {
            PosAccessoryManager mgr = PosAccessoryManager.getDefault();
            mgr.setBeep(true, 1500, 500);
            try {
                Thread.currentThread();
                Thread.sleep(200L);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mgr.setBeep(true, 1500, 500);
        }

    }

    /**
     * Because app is static, this replaces the configuration used by every instance and by
     * getInstance.
     */
    public void setApp(ConfigManager app) {
        QpbocController.app = app;
    }


    /**
     * Run the QPBOC flow up to reading the card number.
     *
     * @param activity the activity context
     * @return 0 on success, a negative code on failure
     */
    public int doQpbocTransSync(Activity activity) {
        // Runs doPreProc with "0" for every sequence and uses whatever noGpo the previous flow
        // left. Returns selectApp's code on selection failure, and -1 on terminal-process failure
        // or when QPbocTrans returns -70001 or -9. Unlike doQpbocTrans, it continues on any other
        // QPbocTrans result.
        logMode = 0;
        doPreProc("0");
        int result = selectApp();
        if (result != 0) {
            return result;
        }


        result = emvCore.QPbocTerminalProcess();
        try {
            ServiceManager2.getInstance().getPboc().checkCode(result);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (result != -70008) {
            return -1;
        }
        result = emvCore.QPbocTrans();
        try {
            ServiceManager2.getInstance().getPboc().checkCode(result);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (result == -70001) {
            return -1;
        }

        if (result == -9) {
            return -1;
        }

        // The result of QPbocReadPanByReadRecord goes only to checkCode; the PAN and track tags
        // are read whatever it returns.
        result = emvCore.QPbocReadPanByReadRecord();
        try {
            ServiceManager2.getInstance().getPboc().checkCode(result);
        } catch (Exception e) {
            e.printStackTrace();
        }

        byte[] tlvData = null;

        tlvData = emvCore.EmvGetTlvData(0x5A);
        String cardno = null;
        if (tlvData != null) {
            cardno = DeviceUtil.trimTrailingF(HexUtil.bytesToHex(tlvData, 0, tlvData.length));
            app.terminalConfig.setLastError(cardno);
        }

        // When 57 is missing, lastError keeps the 5A PAN, or is cleared when there is none.
        tlvData = emvCore.EmvGetTlvData(0x57);
        if (tlvData != null) {
            String track2 = HexUtil.bytesToHex(tlvData, 0, tlvData.length);
            app.terminalConfig.setCardData(HexUtil.bytesToHex(tlvData, 0, tlvData.length).getBytes());
            // The full track 2 hex is first stored as card data, and then cut at the first "D" for
            // lastError, so "1234567890123456D2512" keeps "1234567890123456". A track with no "D"
            // makes indexOf return -1, and substring then throws StringIndexOutOfBoundsException.
            track2 = track2.substring(0, track2.indexOf("D"));
            app.terminalConfig.setLastError(track2);
        } else
            app.terminalConfig.setLastError(cardno);

        tlvData = emvCore.EmvGetTlvData(0x5F34);
        if (tlvData != null) {
            Logger2.error(getClass(), " " + HexUtil.bytesToHex(tlvData, 0, tlvData.length));
            app.terminalConfig.setProxyPort(HexUtil.bytesToHex(tlvData, 0, tlvData.length));
        } else {
            app.terminalConfig.setProxyPort(null);
        }
        if(app.terminalConfig.getMerchantId()==null)
        {
            app.terminalConfig.setMerchantId("CUP");
        }
        tlvData = emvCore.EmvGetTlvData(0x5F24);
        if (tlvData != null) {
            Logger2.error(getClass(), " " + HexUtil.bytesToHex(tlvData, 0, tlvData.length));
            app.terminalConfig.setResponseMessage(HexUtil.bytesToHex(tlvData, 0, tlvData.length));
        }

        return 0;

    }

    public void setResultIntent(Intent dataIntent) {
        resultIntent = dataIntent;
    }

    /**
     * Process the PBOC quick-pass flow with Handler callback mechanism.
     */
    public void doQpbocFlow() {
        Logger2.info(getClass(),"DoQPbocFlowWithoutHandler");
        PosAccessoryManager mgr = PosAccessoryManager.getDefault();
        logMode = 0;
        int result;

        // noGpo is false only for sequences 280 and 281, so their selection goes through
        // PiccSelectAppNoGPO. Those two sequences also run doPreProc here, and 281 sets logMode to
        // 1; other sequences enter selectApp without doPreProc.
        if (app.terminalConfig.getSequence() == 280 || app.terminalConfig.getSequence() == 281) {
            Logger2.info(getClass(),"查询余额或者明细");
            noGpo = false;
            if (emvCore == null) {
                emvCore = PosEmvCoreManager.getDefault();
                emvCore.EmvEnvInit();
            }
            doPreProc("0");
            if (app.terminalConfig.getSequence() == 281) {
                logMode = 1;
                pendingMode = 0;
            }
        } else
            noGpo = true;

        result = selectApp();

        Logger2.info(getClass(), (new StringBuilder("DoQpbocTrans() >>>>>  iret : ")).append(result).toString());
        Logger2.info(getClass(), (new StringBuilder("DoQpbocTrans   QPbocGetTerminalTransAttr() ")).append(HexUtil.bytesToHex(emvCore.QPbocGetTerminalTransAttr(), emvCore.QPbocGetTerminalTransAttr().length)).toString());

        // A selection failure is reported once: -5 and -7 as 65292, -9 as 1001, and anything else
        // as 771. Nothing is sent if selectApp already notified 65282 after an exception. The
        // reader is closed and the card removed in every case.
        if (result != 0) {
            Intent errorResult = new Intent();
            int errCode = 771;
            if (result == -5 || result == -7)
                errCode = 65292;

            else if (result == -9) {
                Logger2.info(getClass(), "外卡，请刷卡支付");
                errCode = 1001;
            }

            errorResult.putExtra("state", "PBOC");
            errorResult.putExtra("code", errCode);
            if (!selectNotified)
                ResultNotifier.getInstance().notifyResult(0, errorResult);

            PedCardGateway cardFlow = new PedCardGateway();
            cardFlow.removeCard();
            cardFlow.closeCardReader();
            return;
        }


        // Sequences 280 and 281 end after selection by sending what 9, which messageHandler turns
        // into code 1025 on the main thread.
        if (app.terminalConfig.getSequence() == 280 || app.terminalConfig.getSequence() == 281) {
            /* 查询余额或者明细 */
            app.terminalConfig.setReversalCount(9);
            app.terminalConfig.setReprintCount(result);
            int what = app.terminalConfig.getReversalCount();
            messageHandler.sendEmptyMessage(what);
            return;
        }

        result = emvCore.QPbocTerminalProcess();
        Logger2.info(getClass(), (new StringBuilder("DoQpbocTrans   QPbocGetTerminalTransAttr() ")).append(HexUtil.bytesToHex(emvCore.QPbocGetTerminalTransAttr(), emvCore.QPbocGetTerminalTransAttr().length)).toString());
        Logger2.info(getClass(), (new StringBuilder("QPbocTerminalProcess() >>>>>  iret : ")).append(result).toString());
        try {
            ServiceManager2.getInstance().getPboc().checkCode(result);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The reversal count is set before being read back as the what value, so 4 reaches
        // messageHandler and becomes code 65535.
        if (result != -70008) {
            app.terminalConfig.setReversalCount(4);
            app.terminalConfig.setReprintCount(result);
            int what = app.terminalConfig.getReversalCount();
            messageHandler.sendEmptyMessage(what);
            return;
        }
        result = emvCore.QPbocTrans();
        Logger2.info(getClass(), (new StringBuilder("QPbocTrans   QPbocGetTerminalTransAttr() ")).append(HexUtil.bytesToHex(emvCore.QPbocGetTerminalTransAttr(), emvCore.QPbocGetTerminalTransAttr().length)).toString());
        Logger2.info(getClass(), (new StringBuilder("QPbocTrans() >>>>>  iret : ")).append(result).toString());
        try {
            ServiceManager2.getInstance().getPboc().checkCode(result);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Any QPbocTrans result other than 1 sends what 9, which is reported as code 1025.
        if (result != 1) {
            Logger2.info(getClass(), "QPbocTrans() >>>>>  Msg.AC_TC");
            app.terminalConfig.setReversalCount(9);
            app.terminalConfig.setReprintCount(result);
            int what = app.terminalConfig.getReversalCount();
            messageHandler.sendEmptyMessage(what);
            return;
        }

        Logger2.info(getClass(), "准备终端认证QPbocDoCvm");

        try {
            emvCore.QPbocDoCvm();
        } catch (Exception e) {
            Logger2.info(getClass(), "QPbocDoCvm() >>>>>  出错");
            app.terminalConfig.setTerminalModel(LanguageUtils.getInstance().localize("发生错误,交易终止", "An error occurred and the transaction terminated"));
            app.terminalConfig.setPinLength(-9);
            Intent intent = new Intent();
            intent.putExtra("state", "PBOC");
            intent.putExtra("code", 65283);
            ResultNotifier.getInstance().notifyResult(0, intent);
            PedCardGateway cardFlow = new PedCardGateway();
            cardFlow.removeCard();
            cardFlow.closeCardReader();
            return;

        }

        result = emvCore.QPbocReadRecordData();

        Logger2.info(getClass(), (new StringBuilder("QPbocReadRecordData() >>>>>  iret : ")).append(result).toString());
        try {
            ServiceManager2.getInstance().getPboc().checkCode(result);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Results 80 and 81 become -2 and -3, and -33 is reported as 65298. These three then fall
        // through to record the result with reversal count 0 and close the reader; only -33 sends
        // a notification on that path. -70004 reports 65283 and any other value reports 65282,
        // each returning early.
        if (result != 0) {
            if (result == 80)
                result = -2;
            else if (result == 81)
                result = -3;

            else {
                if (result == -70004) {
                    mgr.setBeep(true, 1500, 500);
                    try {
                        Thread.currentThread();
                        Thread.sleep(200L);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mgr.setBeep(true, 1500, 500);
                    app.terminalConfig.setTerminalModel(LanguageUtils.getInstance().localize("该卡被列入黑名单", "The card was blacklisted"));
                    app.terminalConfig.setPinLength(-1);
                    Intent intent = new Intent();
                    intent.putExtra("state", "PBOC");
                    intent.putExtra("code", 65283);
                    ResultNotifier.getInstance().notifyResult(0, intent);
                    PedCardGateway cardFlow = new PedCardGateway();
                    cardFlow.removeCard();
                    cardFlow.closeCardReader();
                    return;
                }
                if (result == -33) {
                    Logger2.info(getClass(), "QPbocReadRecordData() >>>>>闪卡错误返回");
                    Intent intent = new Intent();
                    intent.putExtra("state", "PBOC");
                    intent.putExtra("code", 65298);
                    ResultNotifier.getInstance().notifyResult(0, intent);
                } else {

                    app.terminalConfig.setTerminalModel(LanguageUtils.getInstance().localize("交易失败", "Transaction failure"));
                    app.terminalConfig.setPinLength(-1);
                    mgr.setBeep(true, 1500, 500);
                    try {
                        Thread.currentThread();
                        Thread.sleep(200L);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mgr.setBeep(true, 1500, 500);
                    PedCardGateway cardFlow = new PedCardGateway();
                    cardFlow.removeCard();
                    cardFlow.closeCardReader();
                    Intent intent = new Intent();
                    intent.putExtra("state", "PBOC");
                    intent.putExtra("code", 65282);
                    ResultNotifier.getInstance().notifyResult(0, intent);
                    return;
                }
            }

            app.terminalConfig.setReprintCount(result);
            app.terminalConfig.setReversalCount(0);
            PedCardGateway cardFlow = new PedCardGateway();
            cardFlow.removeCard();
            cardFlow.closeCardReader();
            return;
        }
        byte tlvData[] = null;


        // A blacklisted result from the exception-file check closes the reader and then notifies
        // 65283; on any other result the flow goes on.
        if(emvCore.EmvGetTlvData((short) 0x9F74)!=null){
            PosTermInfo termInfo = emvCore.EmvGetTermInfo();
            termInfo.bExceptionFile = 1;
            emvCore.EmvSetTermInfo(termInfo);

            if (emvCore.EmvCheckException() == -70004) {
                mgr.setBeep(true, 1500, 500);
                try {
                    Thread.currentThread();
                    Thread.sleep(200L);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mgr.setBeep(true, 1500, 500);
                app.terminalConfig.setTerminalModel(LanguageUtils.getInstance().localize("该卡被列入黑名单", "The card was blacklisted"));
                app.terminalConfig.setPinLength(-1);
                PedCardGateway cardFlow = new PedCardGateway();
                cardFlow.removeCard();
                cardFlow.closeCardReader();
                Intent intent = new Intent();
                intent.putExtra("state", "PBOC");
                intent.putExtra("code", 65283);
                ResultNotifier.getInstance().notifyResult(0, intent);
                return;
            }

        }



        mgr.setBeep(true, 1500, 500);

        result = emvCore.QPbocFdda();

        Logger2.info(getClass(), (new StringBuilder("QPbocFdda() >>>>>  iret : ")).append(result).toString());
        try {
            ServiceManager2.getInstance().getPboc().checkCode(result);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // An FDDA failure reports 0xFB05 through the three-argument notifyResult. It closes the
        // reader and returns without posting the delayed task.
        if (result != 0) {
            ResultNotifier.getInstance().notifyResult(0x08, Integer.valueOf(0xFB05), null);
            PedCardGateway cardFlow = new PedCardGateway();
            cardFlow.removeCard();
            cardFlow.closeCardReader();
            return;
        }

        // From here the flow has passed. delayedTask sends pendingIntent as PAY code 769 no sooner
        // than 750 ms later, separately from the 0x201 result sent at the end of this method.
        mainHandler.postDelayed(delayedTask, 750L);

        long availableBalance = emvCore.QPbocGetAvailableOffSpdAmt();
        Logger2.info(getClass(), (new StringBuilder("QPbocGetAvailableOffSpdAmt() >>>>>  ")).append(availableBalance).toString());

        app.terminalConfig.setAmount(java.math.BigInteger.valueOf(availableBalance));


        // setBillField55 below reads this flag, so the flag must be set before that call.
        if(emvCore.EmvGetTlvData((short) 0x9F74)!=null) {
            app.terminalConfig.setFinished(true);
        }else{
            app.terminalConfig.setFinished(false);
        }


        tlvData = emvCore.EmvGetTlvData(0x5a);
        String cardno = null;
        if (tlvData != null) {
            cardno = DeviceUtil.trimTrailingF(HexUtil.bytesToHex(tlvData, 0, tlvData.length));
            app.terminalConfig.setLastError(cardno);

        } else
            app.terminalConfig.setLastError(null);

        tlvData = emvCore.EmvGetTlvData(0x5f34);
        if (tlvData != null) {
            Logger2.error(getClass(), " " + HexUtil.bytesToHex(tlvData, 0, tlvData.length));

            app.terminalConfig.setProxyPort(HexUtil.bytesToHex(tlvData, 0, tlvData.length));
        } else {
            app.terminalConfig.setProxyPort(null);
        }

        tlvData = emvCore.EmvGetTlvData(0x5f24);
        if (tlvData != null) {
            Logger2.error(getClass(), " " + HexUtil.bytesToHex(tlvData, 0, tlvData.length));
            app.terminalConfig.setResponseMessage(HexUtil.bytesToHex(tlvData, 0, tlvData.length));
        }

        if(app.terminalConfig.getMerchantId()==null)
        {
            app.terminalConfig.setMerchantId("CUP");
        }
        app.terminalConfig.setReprintCount(0);
        app.terminalConfig.setTerminalModel(LanguageUtils.getInstance().localize("交易成功", "A successful deal"));
        app.terminalConfig.setPinLength(0);


        // Each tag read below is hex-encoded, except tags 0x50 and 0xFF21, which are decoded as
        // GBK. Each value is left null when missing and then becomes a string extra of a new
        // Intent and a log line.
        byte tagValue[] = emvCore.EmvGetTlvData(0x95);
        String tvr = null;
        if (tagValue != null) {
            tvr = HexUtil.bytesToHex(tagValue, 0, tagValue.length);
        }

        tagValue = emvCore.EmvGetTlvData(0x9b);
        String tsi = null;
        if (tagValue != null) {
            tsi = HexUtil.bytesToHex(tagValue, 0, tagValue.length);
        }

        tagValue = emvCore.EmvGetTlvData((short) 0x9F26);
        String tc = null;
        if (tagValue != null) {
            tc = HexUtil.bytesToHex(tagValue, 0, tagValue.length);
        }

        tagValue = emvCore.EmvGetTlvData(0x84);
        String appid = null;
        if (tagValue != null) {
            appid = HexUtil.bytesToHex(tagValue, 0, tagValue.length);
        }

        tagValue = emvCore.EmvGetTlvData((short) 0x9F36);
        String ATC = null;
        if (tagValue != null) {
            ATC = HexUtil.bytesToHex(tagValue, 0, tagValue.length);
        }

        tagValue = emvCore.EmvGetTlvData(0x50);
        String strAppLabel = null;
        if (tagValue != null) {
            try {
                strAppLabel = new String(tagValue, "GBK");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        tagValue = emvCore.EmvGetTlvData((short) 0xFF21);

        String strAppPrefName = null;
        if (tagValue != null) {
            try {
                strAppPrefName = new String(tagValue, "GBK");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        tagValue = emvCore.EmvGetTlvData((short) 0x9F10);
        String strAppDiscrectData = null;
        if (tagValue != null) {
            strAppDiscrectData = HexUtil.bytesToHex(tagValue, 0, tagValue.length);
        }

        tagValue = emvCore.EmvGetTlvData(0x82);
        String AppInterchangeProfile = null;
        if (tagValue != null) {
            AppInterchangeProfile = HexUtil.bytesToHex(tagValue, 0, tagValue.length);
        }

        tagValue = emvCore.EmvGetTlvData(0x5F34);
        String csn = null;
        if (tagValue != null) {
            csn = HexUtil.bytesToHex(tagValue, 0, tagValue.length);
        }

        tagValue = emvCore.EmvGetTlvData((short) 0x9F37);
        String strUnPredictNum = null;
        if (tagValue != null) {
            strUnPredictNum = HexUtil.bytesToHex(tagValue, 0, tagValue.length);
        }



        tagValue = emvCore.EmvGetTlvData((short) 0x9F34);

        String str_CVMR = null;
        if (tagValue != null) {
            str_CVMR = HexUtil.bytesToHex(tagValue, 0, tagValue.length);
        }

        tagValue = emvCore.EmvGetTlvData((short) 0x9F33);

        String termCapa = null;
        if (tagValue != null) {
            termCapa = HexUtil.bytesToHex(tagValue, 0, tagValue.length);
        }

        // The extras use fixed keys such as "TC", "Unpr Num" and "Term Cap"; the TransactionIntent
        // below is built from this intent.
        Intent intent = new Intent();
        intent.putExtra("TC", tc);
        intent.putExtra("TVR", tvr);
        intent.putExtra("AID", appid);
        intent.putExtra("ATC", ATC);
        intent.putExtra("TSI", tsi);
        intent.putExtra("APP_LABEL", strAppLabel);
        intent.putExtra("APN", strAppPrefName);
        intent.putExtra("IAD", strAppDiscrectData);
        intent.putExtra("AIP", AppInterchangeProfile);
        intent.putExtra("CSN", csn);
        intent.putExtra("Unpr Num", strUnPredictNum);
        intent.putExtra("CVMR", str_CVMR);
        intent.putExtra("Term Cap", termCapa);


        Logger2.error(getClass(), "TC" + tc);
        Logger2.error(getClass(), "TVR" + tvr);
        Logger2.error(getClass(), "AID" + appid);
        Logger2.error(getClass(), "ATC" + ATC);
        Logger2.error(getClass(), "TSI" + tsi);
        Logger2.error(getClass(), "APP_LABEL" + strAppLabel);
        Logger2.error(getClass(), "APN" + strAppPrefName);
        Logger2.error(getClass(), "IAD" + strAppDiscrectData);
        Logger2.error(getClass(), "AIP" + AppInterchangeProfile);
        Logger2.error(getClass(), "CSN" + csn);
        Logger2.error(getClass(), "Unpr Num" + strUnPredictNum);
        Logger2.error(getClass(), "CVMR" + str_CVMR);
        Logger2.error(getClass(), "Term Cap" + termCapa);

        //设置55域
        int f55Result = setBillField55();

        // The field 55 read below comes from setBillField55 above. If that returned -1 for this
        // sequence number, no script data is set.
        TransactionIntent cardInserted = new TransactionIntent(intent);
        Logger2.error(getClass(), "电子现金交易成功");
        if (f55Result == 0)
            cardInserted.setScriptData(HexUtil.bytesToHex(app.sendFields[55].data, 0, (app.sendFields[55].length)));

        cardInserted.setResult(0);

        Logger2.error(getClass(), "setResult(0)");
        // The TC data is the hex of the first 8 bytes of 9F26, whatever the length the kernel
        // reports.
        cardInserted.setTcData(HexUtil.bytesToHex(emvCore.EmvGetTlvData((short) 0x9F26), 0, 8));

        byte reverseField55[] = buildReverseField55();
        byte reverseField55Hex[] = new byte[reverseField55.length * 2];
        ByteUtil.expandNibbles(reverseField55, 0, reverseField55Hex, 0, reverseField55Hex.length, true);
        cardInserted.setReversalData(new String(reverseField55Hex, 0, reverseField55Hex.length));
        Logger2.error(getClass(), "setReversalData");
        // Success goes out with what 0x08, code 0x201 and the filled intent; the same what 0x08
        // carries 0xFB05 on FDDA failure.
        ResultNotifier.getInstance().notifyResult(0x08, Integer.valueOf(0x201), cardInserted.getIntent());
    }

    /**
     * delayedTask reads this field only when it runs, so the intent can be set any time before
     * then.
     */
    public void setPendingIntent(Intent oldIntent) {
        pendingIntent = oldIntent;
    }

    /**
     * Reads card data without completing a payment: selection, terminal process, QPbocTrans, then
     * QPbocReadPanByReadRecord, copying PAN, masked PAN, track 2, card sequence number and expiry
     * into a new resultHolder and into terminalConfig. Returns selectApp's code on selection
     * failure, -1 on terminal-process failure or when QPbocTrans returns -70001 or -9, and 0
     * otherwise. Sequences 280 and 281 instead send what 9 through messageHandler and return 0.
     */
    public int doSimpleFlow() {
        resultHolder = new CardData(new Intent());
        logMode = 0;

        int result = 0;

        // doPreProc runs here for every sequence, and sequences 280 and 281 run it a second time
        // in the branch below.
        doPreProc("0");

        if (app.terminalConfig.getSequence() == 280 || app.terminalConfig.getSequence() == 281) {
            Logger2.info(getClass(), "简易流程查询余额或者明细");
            noGpo = false;
            if (emvCore == null) {
                emvCore = PosEmvCoreManager.getDefault();
                emvCore.EmvEnvInit();
            }
            doPreProc("0");
            if (app.terminalConfig.getSequence() == 281) {
                logMode = 1;
                pendingMode = 0;
            }
        } else
            noGpo = true;

        result = selectApp();


        if (result != 0)     //应用选择
        {
            return result;
        }


        if (app.terminalConfig.getSequence() == 280 || app.terminalConfig.getSequence() == 281)
        // 查询余额或者查明细
        {
            app.terminalConfig.setReversalCount(9);
            app.terminalConfig.setReprintCount(result);
            int what = app.terminalConfig.getReversalCount();
            messageHandler.sendEmptyMessage(what);
            return 0;
        }

        result = emvCore.QPbocTerminalProcess();
        try {
            ServiceManager2.getInstance().getPboc().checkCode(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (result != -70008) {
            return -1;
        }

        result = emvCore.QPbocTrans();
        try {
            ServiceManager2.getInstance().getPboc().checkCode(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (result == -70001) {
            return -1;
        }
        if (result == -9) {
            return -1;
        }

        result = emvCore.QPbocReadPanByReadRecord();
        try {
            ServiceManager2.getInstance().getPboc().checkCode(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        byte tlvData[] = null;
        tlvData = emvCore.EmvGetTlvData(0x5A);
        String cardno = null;
        if (tlvData != null) {
            cardno = DeviceUtil.trimTrailingF(HexUtil.bytesToHex(tlvData, 0, tlvData.length));
            app.terminalConfig.setLastError(cardno);
            // Both the raw PAN and the masked PAN from CardNumberUtil.maskPan with true are kept
            // in the holder.
            resultHolder.setPan(cardno);
            resultHolder.setMaskedPan(CardNumberUtil.maskPan(cardno, true));
        }

        tlvData = emvCore.EmvGetTlvData(0x57);
        if (tlvData != null) {
            String track2 = HexUtil.bytesToHex(tlvData, 0, tlvData.length);
            app.terminalConfig.setCardData(HexUtil.bytesToHex(tlvData, 0, tlvData.length).getBytes());
            resultHolder.setTrack2(HexUtil.bytesToHex(tlvData, 0, tlvData.length));
            track2 = track2.substring(0, track2.indexOf("D"));
            app.terminalConfig.setLastError(track2);
        } else
            app.terminalConfig.setLastError(cardno);

        tlvData = emvCore.EmvGetTlvData(0x5F34);
        if (tlvData != null) {
            Logger2.error(getClass(), " " + HexUtil.bytesToHex(tlvData, 0, tlvData.length));
            app.terminalConfig.setProxyPort(HexUtil.bytesToHex(tlvData, 0, tlvData.length));
            resultHolder.setCardSequenceNumber(HexUtil.bytesToHex(tlvData, 0, tlvData.length));
        } else {
            app.terminalConfig.setProxyPort(null);
            resultHolder.setCardSequenceNumber(null);
        }
        if (app.terminalConfig.getMerchantId() == null) {
            app.terminalConfig.setMerchantId("CUP");
        }
        tlvData = emvCore.EmvGetTlvData(0x5F24);
        if (tlvData != null) {
            Logger2.error(getClass(), " " + HexUtil.bytesToHex(tlvData, 0, tlvData.length));
            app.terminalConfig.setResponseMessage(HexUtil.bytesToHex(tlvData, 0, tlvData.length));
            resultHolder.setExpiredDate(HexUtil.bytesToHex(tlvData, 0, tlvData.length));
        }
        return 0;

    }

    /**
     * Check the EMV application list for foreign card detection.
     *
     * @return 0 if domestic, -9 if foreign, -1 if no apps
     */
    public int checkForeignCardAppList() {
        // An empty application list sets the "application list does not exist" message and returns
        // -1, which selectApp turns into -4.
        int appnum = emvCore.EmvGetAppListNum();
        Log.d(logTag, "appnum = " + appnum);
        if (appnum == 0) {
            Log.e(logTag, "no app in Applist");
            app.terminalConfig.setTerminalModel(LanguageUtils.getInstance().localize("应用列表不存在", "The application list does not exist"));
            return -1;
        }
        // The ready list counts as domestic when at least one entry's first five AID bytes give
        // the hex text A000000333. isForeignCard ends as the last matching index but is only
        // compared with -1. A null ready list returns 0 and lets selection proceed.
        PosEmvAppList list[] = emvCore.EmvGetReadyAppList();
        if (list != null) {
            Log.d(logTag, "EMV_APPLIST-------1");

            int isForeignCard = -1;
            String strAid = null;
            for (int i = 0; i < list.length; i++) {
                strAid = HexUtil.bytesToHex(list[i].AID, 0, 5);
                Log.d(logTag, "strAid = " + strAid);
                if ("A000000333".equals(strAid)) {
                    Log.d(logTag, "EMV_APPLIST(i = " + i + ")");
                    isForeignCard = i;
                }
            }
            if (isForeignCard == -1) {
                Log.e(logTag, "外卡");
                return -9;
            } else {
                return 0;
            }
        }
        return 0;
    }

    /**
     * Select the EMV application for the contactless transaction.
     *
     * @return 0 on success, negative error code on failure
     */
    public int selectApp() {
        int result = 0;
        // selectNotified is cleared first, so a notification from an earlier call cannot stop
        // doQpbocFlow's error report. The trace number and auth id are reset to zero strings
        // before the list is built.
        selectNotified = false;
        app.terminalConfig.setTraceNo("0000000000");
        app.terminalConfig.setAuthId("0000");
        Logger2.error(getClass(), "DoQpbocTrans>>>>>");
        result = emvCore.EmvCreateAppList(logMode);
        Logger2.error(getClass(), "EmvCreateAppList[ret]: " + result);
        try {
            ServiceManager2.getInstance().getPboc().checkCode(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // List-creation failures map 80 to -2, 81 to -3 and any other non-zero value to -4.
        if (result != 0) {
            if (result == 80)
                return -2;
            if (result == 81)
                return -3;
            else
                return -4;
        }
        result = checkForeignCardAppList();
        if (result == -9) {
            Log.e(logTag, "外卡");
            return -9;
        }
        if (result != -1) {
            Logger2.error(getClass(), "goto EmvSelect App");
            Logger2.info(getClass(), (new StringBuilder("EmvCreateAppList   QPbocGetTerminalTransAttr() ")).append(HexUtil.bytesToHex(emvCore.QPbocGetTerminalTransAttr(), emvCore.QPbocGetTerminalTransAttr().length)).toString());
            try {
                // logMode 1 uses EmvSelectAppForLog(0, 1, 0) whatever noGpo holds. With logMode 0,
                // noGpo false calls PiccSelectAppNoGPO and true calls EmvSelectApp.
                if (logMode == 0) {
                    if (!noGpo) {
                        Logger2.info(getClass(), "无读取log无GPO选择应用");
                        result = emvCore.PiccSelectAppNoGPO(0);
                    } else {
                        Logger2.info(getClass(), "无读取log有GPO选择应用");
                        result = emvCore.EmvSelectApp(0, 0);
                    }
                } else {
                    Logger2.info(getClass(), "有读取log有GPO选择应用");
                    result = emvCore.EmvSelectAppForLog(0, 1, 0);
                }
            } catch (Exception e) {
                // An exception here notifies code 65282 and returns -9, the same value a foreign
                // card gives; doQpbocFlow sends no second result for it.
                Intent intent = new Intent();
                intent.putExtra("state", "PBOC");
                intent.putExtra("code", 65282);
                ResultNotifier.getInstance().notifyResult(0, intent);
                selectNotified = true;
                return -9;
            }

            try {
                ServiceManager2.getInstance().getPboc().checkCode(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Logger2.info(getClass(), (new StringBuilder("EmvSelectApp   QPbocGetTerminalTransAttr() ")).append(HexUtil.bytesToHex(emvCore.QPbocGetTerminalTransAttr(), emvCore.QPbocGetTerminalTransAttr().length)).toString());
            Logger2.error(getClass(), "EmvSelect App[ret]:" + result);
            try {
                // Tag 9F68 is read through ServiceManager2's card service only for logging; any
                // exception there is printed and selection goes on.
                byte tagValue[] = ServiceManager2.getInstance().getCard().emvGetData(0x9f68);
                if (tagValue != null) {
                    Logger2.error(getClass(), "[9f68]:" + HexUtil.bytesToHex(tagValue, tagValue.length));
                } else {
                    Logger2.error(getClass(), "[9f68]:" + "null");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Selection results map 80 to -2, 81 to -3, -70022 to -5, -70004 to -6, -70001 to -7
            // and any other non-zero value to -4; 0 passes through. doQpbocFlow reports -5 and -7
            // as 65292.
            if (result == 80)
                return -2;
            if (result == 81)
                return -3;
            if (result == -70022)
                return -5;
            if (result == -70004)
                return -6;
            if (result == -70001)
                return -7;
            if (result != 0)
                return -4;
            return result;
        } else {
            Log.e(logTag, "选择应用出错");
            return -4;
        }

    }

    /**
     * Get the message handler for transaction callbacks.
     */
    public Handler getMessageHandler() {
        // Callers can send their own what values through this handler to get the same mapped
        // notification the flows produce.
        return messageHandler;
    }

    /**
     * Build TLV Field 55 data for bill submission to the issuer and store it in the field table.
     *
     * @return 0 on success, -1 if the transaction type sends no field 55
     */

    public int setBillField55() {

        Logger2.info(getClass(), "setF55_BILL...");

        // The TLVs are packed into a 256-byte work buffer. Each packShortTagged call returns the
        // next write offset, so l ends as the total length used for the trimmed copy at the end.
        byte field55Buf[] = new byte[256];
        byte tmp[];
        int l = 0;// 偏移

        int i = -1;

        int funType = app.terminalConfig.getSequence();
        Logger2.info(getClass(), (new StringBuilder("funType = ")).append(funType).toString());

        // Only these fifteen sequence values build field 55; any other value returns -1 and leaves
        // sendFields[55] untouched.
        switch (app.terminalConfig.getSequence()) {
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
                return i;
        }

        Logger2.info(getClass(), (new StringBuilder(" %%%%     mPosEmv : ")).append(emvCore).toString());
        tmp = emvCore.EmvGetTlvData((short) 0x9F26);

        if (tmp != null) {
            Logger2.info(getClass(), (new StringBuilder("0x9F26[appCryp]:")).append(HexUtil.bytesToHex(tmp, tmp.length)).toString());
            // Fixed lengths are passed for the core tags (9F26 8, 9F37 4, 9F36 2, 95 5, 9A 3, 9C
            // 1, 9F02 6, 5F2A 2, 82 2, 9F1A 2, 9F03 6, 9F33 3); 9F10 and most later tags use the
            // value's own length.
            l = DeviceUtil.packShortTagged((short) 0x9F26, tmp, 0, field55Buf, l, 8);
        }

        byte iad[] = emvCore.EmvGetTlvData((short) 0x9F10);
        if (iad != null) {
            Logger2.info(getClass(), (new StringBuilder("0x9F10[IAD]:")).append(HexUtil.bytesToHex(iad, 0, iad.length)).toString());
            l = DeviceUtil.packShortTagged((short) 0x9F10, iad, 0, field55Buf, l, iad.length);
        }

        tmp = emvCore.EmvGetTlvData((short) 0x9F27);
        if (tmp != null) {
            Logger2.info(getClass(), (new StringBuilder("1>>>>0x9F27[CID]:")).append(HexUtil.bytesToHex(tmp, 0, tmp.length)).toString());
            l = DeviceUtil.packShortTagged((short) 0x9F27, tmp, 0, field55Buf, l, 1);
        } else if (iad != null) {
            // derive the cryptogram information data from the issuer application data
            byte cid[] = new byte[1];
            // For example, IAD byte 4 of 0x10 gives (0x10 & 0x30) >> 4 = 1, so the CID is 0x40. An
            // IAD shorter than five bytes makes iad[4] throw ArrayIndexOutOfBoundsException.
            cid[0] = mapTransAttr(iad[4]);
            tmp = cid;
            Logger2.info(getClass(), (new StringBuilder("2>>>>0x9F27[CID]:")).append(HexUtil.bytesToHex(tmp, 0, tmp.length)).toString());
            l = DeviceUtil.packShortTagged((short) 0x9F27, tmp, 0, field55Buf, l, 1);
        }

        tmp = emvCore.EmvGetTlvData((short) 0x9F37);
        if (tmp != null) {
            Logger2.info(getClass(), (new StringBuilder("0x9F37[unpredNum]:")).append(HexUtil.bytesToHex(tmp, 0, tmp.length)).toString());
            l = DeviceUtil.packShortTagged((short) 0x9F37, tmp, 0, field55Buf, l, 4);
        }

        tmp = emvCore.EmvGetTlvData((short) 0x9F36);
        if (tmp != null) {
            Logger2.info(getClass(), (new StringBuilder("0x9F36[ATC]:")).append(HexUtil.bytesToHex(tmp, 0, tmp.length)).toString());
            l = DeviceUtil.packShortTagged((short) 0x9F36, tmp, 0, field55Buf, l, 2);
        }

        tmp = emvCore.EmvGetTlvData(0x95);
        if (tmp != null) {
            Logger2.info(getClass(), (new StringBuilder("0x95[TVR]:")).append(HexUtil.bytesToHex(tmp, 0, tmp.length)).toString());
            l = DeviceUtil.packShortTagged((short) 0x95, tmp, 0, field55Buf, l, 5);
        }

        tmp = emvCore.EmvGetTlvData(0x9A);
        if (tmp != null) {
            Logger2.info(getClass(), (new StringBuilder("0x9A[transDate]: ")).append(HexUtil.bytesToHex(tmp, tmp.length)).toString());
            l = DeviceUtil.packShortTagged((short) 0x9A, tmp, 0, field55Buf, l, 3);
        }

        tmp = emvCore.EmvGetTlvData(0x9c);
        if (tmp != null) {
            Logger2.info(getClass(), (new StringBuilder("0x9C[transType]:")).append(HexUtil.bytesToHex(tmp, 0, tmp.length)).toString());
            l = DeviceUtil.packShortTagged((short) 0x9C, tmp, 0, field55Buf, l, 1);
        }

        tmp = emvCore.EmvGetTlvData((short) 0x9F02);
        // A missing 9F02 is logged and left out of the field; nothing is packed for it.
        if (tmp == null) {
            Logger2.info(getClass(), "0x9F02 is null");
            tmp = "000000".getBytes();
        } else {
            Logger2.info(getClass(), (new StringBuilder("0x9F02[transAmount]:")).append(HexUtil.bytesToHex(tmp, 0, tmp.length)).toString());
            l = DeviceUtil.packShortTagged((short) 0x9F02, tmp, 0, field55Buf, l, 6);
        }

        tmp = emvCore.EmvGetTlvData(0x5f2a);
        if (tmp != null) {
            Logger2.info(getClass(), (new StringBuilder("0x5F2A[currencyCode]:")).append(HexUtil.bytesToHex(tmp, 0, tmp.length)).toString());
            l = DeviceUtil.packShortTagged((short) 0x5F2A, tmp, 0, field55Buf, l, 2);
        }

        tmp = emvCore.EmvGetTlvData(0x82);
        if (tmp != null) {
            Logger2.info(getClass(), (new StringBuilder("0x82[appInter]:")).append(HexUtil.bytesToHex(tmp, 0, tmp.length)).toString());
            l = DeviceUtil.packShortTagged((short) 0x82, tmp, 0, field55Buf, l, 2);
        }

        tmp = emvCore.EmvGetTlvData((short) 0x9F1A);
        if (tmp != null) {
            Logger2.info(getClass(), (new StringBuilder("0x9F1A[terCounCode]:")).append(HexUtil.bytesToHex(tmp, 0, tmp.length)).toString());
            l = DeviceUtil.packShortTagged((short) 0x9F1A, tmp, 0, field55Buf, l, 2);
        }

        // 9F03 is always packed, as six zero bytes when the kernel has none.
        tmp = emvCore.EmvGetTlvData((short) 0x9F03);
        if (tmp == null) {
            tmp = new byte[6];
        }
        Logger2.info(getClass(), (new StringBuilder("0x9F03[amountOther]:")).append(HexUtil.bytesToHex(tmp, 0, tmp.length)).toString());
        l = DeviceUtil.packShortTagged((short) 0x9F03, tmp, 0, field55Buf, l, 6);

        // 9F33 is packed on every run with length 3, with no fallback value.
        tmp = emvCore.EmvGetTlvData((short) 0x9F33);
        Logger2.info(getClass(), (new StringBuilder("0x9F33[terCapab]:")).append(HexUtil.bytesToHex(tmp, 0, tmp.length)).toString());
        l = DeviceUtil.packShortTagged((short) 0x9F33, tmp, 0, field55Buf, l, 3);

        // The finished flag, set by the flows when 9F74 was present, chooses between two tag sets;
        // apart from 8A and 9F34 below, each tag in them is packed only when present, at its own
        // length.
        if (app.terminalConfig.isFinished()) {
            Logger2.info(getClass(), "获取电子现金快速支付TAG");
            tmp = emvCore.EmvGetTlvData((short) 0x9F1E);
            if (tmp != null) {
                Logger2.info(getClass(), (new StringBuilder("0x9F1E[DataOut]:")).append(HexUtil.bytesToHex(tmp, 0, tmp.length)).toString());
                l = DeviceUtil.packShortTagged((short) 0x9F1E, tmp, 0, field55Buf, l, tmp.length);
            }

            tmp = emvCore.EmvGetTlvData(0x84);
            if (tmp != null) {
                Logger2.info(getClass(), (new StringBuilder("0x84[DataOut]:")).append(HexUtil.bytesToHex(tmp, 0, tmp.length)).toString());
                l = DeviceUtil.packShortTagged((short) 0x84, tmp, 0, field55Buf, l, tmp.length);
            }

            tmp = emvCore.EmvGetTlvData((short) 0x9F09);
            if (tmp != null) {
                Logger2.info(getClass(), (new StringBuilder("0x9F09[DataOut]:")).append(HexUtil.bytesToHex(tmp, 0, tmp.length)).toString());
                l = DeviceUtil.packShortTagged((short) 0x9F09, tmp, 0, field55Buf, l, tmp.length);
            }

            tmp = emvCore.EmvGetTlvData((short) 0x9F41);
            if (tmp != null) {
                Logger2.info(getClass(), (new StringBuilder("0x9F41[DataOut]:")).append(HexUtil.bytesToHex(tmp, 0, tmp.length)).toString());
                l = DeviceUtil.packShortTagged((short) 0x9F41, tmp, 0, field55Buf, l, tmp.length);
            }

            tmp = emvCore.EmvGetTlvData((short) 0x9F34);
            if (tmp != null) {
                Logger2.info(getClass(), (new StringBuilder("0x9F34[DataOut]:")).append(HexUtil.bytesToHex(tmp, 0, tmp.length)).toString());
                l = DeviceUtil.packShortTagged((short) 0x9F34, tmp, 0, field55Buf, l, tmp.length);
            }

            tmp = emvCore.EmvGetTlvData((short) 0x9F35);
            if (tmp != null) {
                Logger2.info(getClass(), (new StringBuilder("0x9F35[DataOut]:")).append(HexUtil.bytesToHex(tmp, 0, tmp.length)).toString());
                l = DeviceUtil.packShortTagged((short) 0x9F35, tmp, 0, field55Buf, l, tmp.length);
            }

            tmp = emvCore.EmvGetTlvData((short) 0x9F74);
            if (tmp != null) {
                Logger2.info(getClass(), (new StringBuilder("0x9F74[DataOut]:")).append(HexUtil.bytesToHex(tmp, 0, tmp.length)).toString());
                l = DeviceUtil.packShortTagged((short) 0x9F74, tmp, 0, field55Buf, l, tmp.length);
            }

            tmp = emvCore.EmvGetTlvData((short) 0x9F63);
            if (tmp != null) {
                Logger2.info(getClass(), (new StringBuilder("0x9F63[DataOut]:")).append(HexUtil.bytesToHex(tmp, 0, tmp.length)).toString());
                l = DeviceUtil.packShortTagged((short) 0x9F63, tmp, 0, field55Buf, l, tmp.length);
            }

            tmp = emvCore.EmvGetTlvData(0x8a);
            if (tmp != null) {
                Logger2.info(getClass(), (new StringBuilder("0x8A[authResCode]:")).append(HexUtil.bytesToHex(tmp, 0, tmp.length)).toString());
            } else {
                // 8A falls back to the two bytes of "Y1" when the kernel has none, and is packed
                // with length 2 either way.
                tmp = "Y1".getBytes();
            }
            l = DeviceUtil.packShortTagged((short) 0x8A, tmp, 0, field55Buf, l, 2);

        } else {
            // 9F34 falls back to three zero bytes; when found, its own length is used.
            int nLen = 3;
            tmp = emvCore.EmvGetTlvData((short) 0x9F34);
            if (tmp != null) {
                Logger2.info(getClass(), (new StringBuilder("0x9F34[DataOut]:")).append(HexUtil.bytesToHex(tmp, 0, tmp.length)).toString());
                nLen = tmp.length;
            } else {
                tmp = new byte[3];
            }
            l = DeviceUtil.packShortTagged((short) 0x9F34, tmp, 0, field55Buf, l, nLen);

            tmp = emvCore.EmvGetTlvData((short) 0x9F35);
            if (tmp != null) {
                Logger2.info(getClass(), (new StringBuilder("0x9F35[DataOut]:")).append(HexUtil.bytesToHex(tmp, 0, tmp.length)).toString());
                l = DeviceUtil.packShortTagged((short) 0x9F35, tmp, 0, field55Buf, l, tmp.length);
            }

            tmp = emvCore.EmvGetTlvData((short) 0x9F1E);
            if (tmp != null) {
                Logger2.info(getClass(), (new StringBuilder("0x9F1E[DataOut]:")).append(HexUtil.bytesToHex(tmp, 0, tmp.length)).toString());
                l = DeviceUtil.packShortTagged((short) 0x9F1E, tmp, 0, field55Buf, l, tmp.length);
            }

            tmp = emvCore.EmvGetTlvData(0x84);
            if (tmp != null) {
                Logger2.info(getClass(), (new StringBuilder("0x84[DataOut]:")).append(HexUtil.bytesToHex(tmp, 0, tmp.length)).toString());
                l = DeviceUtil.packShortTagged((short) 0x84, tmp, 0, field55Buf, l, tmp.length);
            }

            tmp = emvCore.EmvGetTlvData((short) 0x9F09);
            if (tmp != null) {
                Logger2.info(getClass(), (new StringBuilder("0x9F09[DataOut]:")).append(HexUtil.bytesToHex(tmp, 0, tmp.length)).toString());
                l = DeviceUtil.packShortTagged((short) 0x9F09, tmp, 0, field55Buf, l, tmp.length);
            }

            tmp = emvCore.EmvGetTlvData((short) 0x9F41);
            if (tmp != null) {
                Logger2.info(getClass(), (new StringBuilder("0x9F41[DataOut]:")).append(HexUtil.bytesToHex(tmp, 0, tmp.length)).toString());
                l = DeviceUtil.packShortTagged((short) 0x9F41, tmp, 0, field55Buf, l, tmp.length);
            }

            tmp = emvCore.EmvGetTlvData(0x91);
            if (tmp != null) {
                Logger2.info(getClass(), (new StringBuilder("0x91[DataOut]:")).append(HexUtil.bytesToHex(tmp, 0, tmp.length)).toString());
                l = DeviceUtil.packShortTagged((short) 0x91, tmp, 0, field55Buf, l, tmp.length);
            }

            tmp = emvCore.EmvGetTlvData(0x71);
            if (tmp != null) {
                Logger2.info(getClass(), (new StringBuilder("0x71[DataOut]:")).append(HexUtil.bytesToHex(tmp, 0, tmp.length)).toString());
                l = DeviceUtil.packShortTagged((short) 0x71, tmp, 0, field55Buf, l, tmp.length);
            }

            tmp = emvCore.EmvGetTlvData(0x72);
            if (tmp != null) {
                Logger2.info(getClass(), (new StringBuilder("0x72[DataOut]:")).append(HexUtil.bytesToHex(tmp, 0, tmp.length)).toString());
                l = DeviceUtil.packShortTagged((short) 0x72, tmp, 0, field55Buf, l, tmp.length);
            }

            tmp = emvCore.EmvGetTlvData((short) 0xDF31);
            if (tmp != null) {
                Logger2.info(getClass(), (new StringBuilder("0xDF31[DataOut]:")).append(HexUtil.bytesToHex(tmp, 0, tmp.length)).toString());
                l = DeviceUtil.packShortTagged((short) 0xDF31, tmp, 0, field55Buf, l, tmp.length);
            }

            tmp = emvCore.EmvGetTlvData((short) 0x9F63);
            if (tmp != null) {
                Logger2.info(getClass(), (new StringBuilder("0x9F63[DataOut]:")).append(HexUtil.bytesToHex(tmp, 0, tmp.length)).toString());
                l = DeviceUtil.packShortTagged((short) 0x9F63, tmp, 0, field55Buf, l, tmp.length);
            }

        }

        // The buffer is trimmed to l bytes and logged entry by entry through parseF55. It is then
        // stored in sendFields[55], marked valid, with a length that matches the data.
        byte field55[] = new byte[l];
        System.arraycopy(field55Buf, 0, field55, 0, field55.length);
        Logger2.info(getClass(), (new StringBuilder("Field55: ")).append(HexUtil.bytesToHex(field55, field55.length)).toString());

        parseF55(field55);
        app.sendFields[55].valid = true;
        app.sendFields[55].data = field55;
        app.sendFields[55].length = field55.length;
        return 0;
    }


    /**
     * Build the reversal field 55 data.
     * The reversal field 55 contains tags 95, 9F1E and 9F10.
     */
    public byte[] buildReverseField55() {
        Logger2.info(getClass(), "setReverseF55 ....");
        byte field55Buf[] = new byte[256];
        int index = 0;
        byte value[] = null;
        // Tag 95 is packed first at offset 0, with a fixed length of 5 and no null check. 9F1E and
        // 9F10 follow only when present, each at its own length, and the result is trimmed to the
        // final offset.
        index = DeviceUtil.packShortTagged((short) 0x95, emvCore.EmvGetTlvData(0x95), 0, field55Buf, 0, 5);
        value = emvCore.EmvGetTlvData((short) 0x9F1E);
        if (value != null) {
            index = DeviceUtil.packShortTagged((short) 0x9F1E, value, 0, field55Buf, index, value.length);
        }
        value = emvCore.EmvGetTlvData((short) 0x9F10);
        if (value != null) {
            index = DeviceUtil.packShortTagged((short) 0x9F10, value, 0, field55Buf, index, value.length);
        }

        byte field55[] = new byte[index];
        System.arraycopy(field55Buf, 0, field55, 0, index);

        Logger2.info(getClass(), (new StringBuilder("revers55 = ")).append(HexUtil.bytesToHex(field55, index)).toString());
        return field55;
    }

    /**
     * Build the result Intent with card data extracted from EMV.
     *
     * @return result intent
     */
    public Intent buildResultIntent() {
        // Starts a fresh holder and copies the card tags into it. Unlike doSimpleFlow, it stores
        // the card sequence number only in the holder and leaves terminalConfig's proxy port
        // unchanged.
        resultHolder = new CardData(new Intent());

        byte tlvData[] = null;
        tlvData = emvCore.EmvGetTlvData(0x5A);
        String cardno = null;
        if (tlvData != null) {
            cardno = DeviceUtil.trimTrailingF(HexUtil.bytesToHex(tlvData, 0, tlvData.length));
            app.terminalConfig.setLastError(cardno);
            resultHolder.setPan(cardno);
            resultHolder.setMaskedPan(CardNumberUtil.maskPan(cardno, true));
        }

        tlvData = emvCore.EmvGetTlvData(0x57);
        if (tlvData != null) {
            String track2 = HexUtil.bytesToHex(tlvData, 0, tlvData.length);
            app.terminalConfig.setCardData(HexUtil.bytesToHex(tlvData, 0, tlvData.length).getBytes());
            resultHolder.setTrack2(HexUtil.bytesToHex(tlvData, 0, tlvData.length));
            // The same "D" cut as in doQpbocTransSync: a track 2 without "D" makes substring
            // throw.
            track2 = track2.substring(0, track2.indexOf("D"));
            app.terminalConfig.setLastError(track2);
        } else
            app.terminalConfig.setLastError(cardno);

        tlvData = emvCore.EmvGetTlvData(0x5F34);
        if (tlvData != null) {
            Logger2.error(getClass(), " " + HexUtil.bytesToHex(tlvData, 0, tlvData.length));
            resultHolder.setCardSequenceNumber(HexUtil.bytesToHex(tlvData, 0, tlvData.length));
        } else {
            resultHolder.setCardSequenceNumber(null);
        }
        if (app.terminalConfig.getMerchantId() == null) {
            app.terminalConfig.setMerchantId("CUP");
        }
        tlvData = emvCore.EmvGetTlvData(0x5F24);
        if (tlvData != null) {
            Logger2.error(getClass(), " " + HexUtil.bytesToHex(tlvData, 0, tlvData.length));
            app.terminalConfig.setResponseMessage(HexUtil.bytesToHex(tlvData, 0, tlvData.length));
            resultHolder.setExpiredDate(HexUtil.bytesToHex(tlvData, 0, tlvData.length));
        }
        return resultHolder.getIntent();
    }

}
