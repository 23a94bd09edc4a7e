/*
 * Runs the later steps of a qPBOC card transaction as a message-driven state machine. Each message
 * code picks a step that queries the EMV kernel in QpbocController.emvCore, writes results into
 * QpbocController.app.terminalConfig, and then either posts the next code to the controller's
 * messageHandler or hands an intent to ResultNotifier. Several steps share a convention:
 * getReprintCount supplies the kernel status a step branches on, setTerminalModel receives the
 * localized prompt, and setPinLength receives a negative value on failure or 0 on success, which
 * step 1 reads to decide whether to beep twice. The controller's enabled flag is raised on paths
 * that prepare an online request and is read by the CVM step. Steps 10, 14 and 15 hand control to
 * a lazily fetched PbocHelper listener, and any exception thrown inside a step becomes a PBOC
 * error intent with code 65297.
 */
package com.dorroro.pboc;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pos.sdk.accessory.PosAccessoryManager;
import com.dorroro.config.AmountInfo;
import com.dorroro.config.CardIntent;
import com.dorroro.config.IssuerResponse;
import com.dorroro.config.RecordData;
import com.dorroro.config.TerminalMode;
import com.dorroro.config.TransactionData;
import com.dorroro.config.TransactionIntent;
import com.dorroro.language.LanguageUtils;
import com.dorroro.log.Logger2;
import com.dorroro.pinpad.ServiceManager2;
import com.dorroro.emv.ByteUtil;
import com.dorroro.emv.CardNumberUtil;
import com.dorroro.emv.ConfigManager;
import com.dorroro.emv.DeviceUtil;
import com.dorroro.emv.HexUtil;
import com.dorroro.emv.PanUtils;

import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * Runs on the looper passed to the constructor, so every step executes on that thread; a message
 * posted with a delay such as 10 ms queues the next step instead of running it inside the current
 * one.
 */
class FlowHandler extends Handler {
    /**
     * The controller whose flags (enabled, pendingMode), handlers, listener and helper methods the
     * steps read and update; the kernel and terminal config are reached through QpbocController's
     * static fields instead.
     */
    final QpbocController outer;

    FlowHandler(QpbocController controller, Looper looper) {
        super(looper);
        this.outer = controller;
    }

    /**
     * Dispatches on message.what. Codes without a case here (for example 2, 3, 11 or 13) fall
     * through the switch and do nothing in this method. The whole step runs inside one try, so an
     * uncaught exception becomes the 65297 error intent instead of reaching the looper.
     */
    @Override
    @SuppressLint({"HandlerLeak"})
    public void handleMessage(Message message) {
        // Fetched for every message because steps 1, 9 and 21 drive the beeper and LEDs through
        // it.
        PosAccessoryManager manager = PosAccessoryManager.getDefault();

        try {
            byte[] tlv;
            int status;
            long amount;
            switch (message.what) {
                case 0:
                    // The kernel status for this step comes from getReprintCount. A status of 0
                    // means continue and posts nothing, while the negative codes below each pick a
                    // follow-up step.
                    status = QpbocController.app.terminalConfig.getReprintCount();
                    // -2 and -3 post 14 and 15, the same codes step 9 posts for kernel results 80
                    // and 81; the cases for those codes switch to the contact channel and to the
                    // magnetic-stripe prompt respectively.
                    if (status == -2) {
                        this.outer.messageHandler.sendEmptyMessage(14);
                    } else if (status == -3) {
                        this.outer.messageHandler.sendEmptyMessage(15);
                    } else if (status == -5) {
                        // Compares the first 8 bytes of tag 79, rendered as 16 hex characters,
                        // with one fixed AID. A match ends the transaction with the
                        // lack-of-balance prompt, and any other AID posts 9 with the status forced
                        // to 2.
                        if ("A000000333010106".equals(HexUtil.bytesToHex(QpbocController.emvCore.EmvGetTlvData(79), 0, 8))) {
                            QpbocController.app.terminalConfig.setTerminalModel(LanguageUtils.getInstance().localize("\u4f59\u989d\u4e0d\u8db3", "Lack of balance"));
                            // A negative pin length is the failure flag that makes step 1 beep
                            // twice.
                            QpbocController.app.terminalConfig.setPinLength(-1);
                            this.outer.messageHandler.sendEmptyMessage(1);
                        } else {
                            this.outer.messageHandler.sendEmptyMessage(9);
                            // Written after posting 9, but the posted message is dispatched later
                            // by its looper; case 9 reads this same getter, and 2 selects its ARQC
                            // branch, which builds the online request. enabled changes how step 7
                            // branches.
                            QpbocController.app.terminalConfig.setReprintCount(2);
                            this.outer.enabled = true;
                        }
                    } else if (status == -6) {
                        QpbocController.app.terminalConfig.setTerminalModel(LanguageUtils.getInstance().localize("\u8be5\u5361\u88ab\u5217\u5165\u9ed1\u540d\u5355", "The card was blacklisted"));
                        QpbocController.app.terminalConfig.setPinLength(-1);
                        this.outer.messageHandler.sendEmptyMessage(1);
                    } else if (status != 0) {
                        QpbocController.app.terminalConfig.setTerminalModel(LanguageUtils.getInstance().localize("\u8bf7\u9009\u62e9\u5176\u4ed6\u754c\u9762", "Please select other interfaces"));
                        QpbocController.app.terminalConfig.setPinLength(-1);
                        this.outer.messageHandler.sendEmptyMessage(1);
                    }
                    break;
                case 1:
                    // Ends the card session: the kernel device is released and the LEDs are
                    // switched off before the outcome is signalled.
                    QpbocController.emvCore.EmvDevRelease();
                    manager.setLed(240, false);
                    // Failure paths store a negative pin length (-1, or the raw kernel status in
                    // step 4), so a failed transaction beeps twice with a 200 ms pause. Success
                    // paths store 0 and get no beep here.
                    if (QpbocController.app.terminalConfig.getPinLength() < 0) {
                        manager.setBeep(true, 1500, 500);

                        try {
                            // The sleep blocks this handler's looper thread for 200 ms, so queued
                            // steps wait behind it. An interruption is only printed, and the
                            // second beep still sounds.
                            Thread.currentThread();
                            Thread.sleep(200L);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        manager.setBeep(true, 1500, 500);
                    }
                    break;
                case 4:
                    Logger2.error(this.getClass(), "TODOTERMPROCES");
                    // The kernel status is copied into the pin length, so any negative status
                    // doubles as the failure flag for step 1. For example, -70001 stored here
                    // makes step 1 beep twice.
                    status = QpbocController.app.terminalConfig.getReprintCount();
                    QpbocController.app.terminalConfig.setPinLength(status);
                    switch(status) {
                        // -70009 hands over to the listener through step 10, and -70008 re-enters
                        // step 9. Every other status, including 0, shows the failure prompt, but a
                        // status of 0 leaves the pin length at 0, so step 1 stays silent.
                        case -70009:
                            this.outer.messageHandler.sendEmptyMessage(10);
                            break;
                        case -70008:
                            this.outer.messageHandler.sendEmptyMessage(9);
                            break;
                        default:
                            QpbocController.app.terminalConfig.setTerminalModel(LanguageUtils.getInstance().localize("\u4ea4\u6613\u5931\u8d25", "Transaction failure"));
                            QpbocController.emvCore.EmvDevRelease();
                            this.outer.messageHandler.sendEmptyMessageDelayed(1, 10L);
                    }
                    break;
                case 5:
                    Logger2.error(this.getClass(), "TODOFDDA");
                    // Status 0 finishes as a success. Any other status posts 12, where the
                    // kernel's QPbocIfOffToOnline decides between going online and declining.
                    status = QpbocController.app.terminalConfig.getReprintCount();
                    Logger2.error(this.getClass(), "QPbocFdda return: " + status);
                    if (status == 0) {
                        // The available offline amount is stored as a decimal string through
                        // setTerminalNumber, e.g. 5000 becomes "5000"; this step stores it without
                        // checking for -1.
                        amount = QpbocController.emvCore.QPbocGetAvailableOffSpdAmt();
                        QpbocController.app.terminalConfig.setTerminalNumber("" + amount);
                        // The finished flag records only whether the kernel returns a value for
                        // tag -24716.
                        if (QpbocController.emvCore.EmvGetTlvData(-24716) != null) {
                            QpbocController.app.terminalConfig.setFinished(true);
                        } else {
                            QpbocController.app.terminalConfig.setFinished(false);
                        }

                        QpbocController.app.terminalConfig.setTerminalModel(LanguageUtils.getInstance().localize("\u4ea4\u6613\u6210\u529f", "A successful deal"));
                        QpbocController.app.terminalConfig.setPinLength(0);
                        this.outer.messageHandler.sendEmptyMessageDelayed(1, 0L);
                    } else {
                        this.outer.messageHandler.sendEmptyMessageDelayed(12, 0L);
                    }
                    break;
                case 6:
                    // Unconditional success path. The device is released first; then the prompt,
                    // the success flag 0 and, when the kernel returns something other than -1, the
                    // remaining offline amount are stored before step 1 runs.
                    QpbocController.emvCore.EmvDevRelease();
                    QpbocController.app.terminalConfig.setTerminalModel(LanguageUtils.getInstance().localize("\u4ea4\u6613\u6210\u529f", "A successful deal"));
                    QpbocController.app.terminalConfig.setPinLength(0);
                    amount = QpbocController.emvCore.QPbocGetAvailableOffSpdAmt();
                    if (amount != -1L) {
                        QpbocController.app.terminalConfig.setTerminalNumber("" + amount);
                    }

                    this.outer.messageHandler.sendEmptyMessageDelayed(1, 10L);
                    break;
                case 7:
                    // Runs the kernel's CVM step and reports its status to the pinpad service. A
                    // failing report is printed and ignored, so the branch below still runs.
                    status = QpbocController.emvCore.QPbocDoCvm();
                    Logger2.error(this.getClass(), "TODOCVM");
                    Logger2.error(this.getClass(), "ret = " + status);

                    try {
                        ServiceManager2.getInstance().getPboc().reportResult(status);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // With status s and flag enabled e: if s != -70005 and e is false, step 21
                    // prepares the online request. Otherwise a negative s (which is -70005 itself,
                    // or any negative s once e is true) sends error code 770. A non-negative s
                    // with e true only notifies result 6 when debug is on.
                    if (status != -70005 && !this.outer.enabled) {
                        this.outer.messageHandler.sendEmptyMessage(21);
                    } else if (status < 0) {
                        Logger2.error(this.getClass(), "\u8f93\u5165\u8054\u673apin\u5931\u8d25");
                        Intent cvmErrorIntent = new Intent();
                        cvmErrorIntent.putExtra("state", "PBOC");
                        cvmErrorIntent.putExtra("code", 770);
                        ResultNotifier.getInstance().notifyResult(0, cvmErrorIntent);
                    } else if (QpbocController.app.debug.isEnabled()) {
                        ResultNotifier.getInstance().notifyResult(6, true, 3);
                    }
                    break;
                case 8:
                    Logger2.error(this.getClass(), "TOSENDFINALREQ");
                    // The response code is read from the controller's resultIntent, so this step
                    // depends on that intent carrying the host's reply.
                    String respCode = new IssuerResponse(this.outer.resultIntent).getRespCode();
                    Logger2.error(this.getClass(), "PosRspCode = " + respCode);
                    Logger2.error(this.getClass(), "\u8054\u673a\u540e\u5904\u7406---1");
                    if ("01".equals(respCode)) {
                        tlv = QpbocController.emvCore.EmvGetTlvData(90);
                        new String(tlv, 0, tlv.length);
                    } else if ("00".equals(respCode) || "10".equals(respCode) || "11".equals(respCode) || "A2".equals(respCode) || "A4".equals(respCode) || "A5".equals(respCode) || "A6".equals(respCode)) {
                        respCode = "00";
                    }

                    // The prompt shows the offline amount in yuan by dividing minor units by 100,
                    // e.g. 12345 displays as 123.45. A kernel result of -1 shows a failure prompt
                    // and sets the failure flag instead.
                    amount = QpbocController.emvCore.QPbocGetAvailableOffSpdAmt();
                    if (amount != -1L) {
                        QpbocController.app.terminalConfig.setTerminalModel(LanguageUtils.getInstance().localize("\u53ef\u7528\u8131\u673a\u6d88\u4f59\u989d:" + (double) amount / 100.0D + "\u5143", "The unbalance can be used offline:" + (double) amount / 100.0D + "yuan"));
                        QpbocController.app.terminalConfig.setPinLength(0);
                    } else {
                        QpbocController.app.terminalConfig.setTerminalModel(LanguageUtils.getInstance().localize("\u83b7\u53d6\u53ef\u7528\u8131\u673a\u6d88\u4f59\u989d\u5931\u8d25", "Obtain the available offline cancellation balance failed"));
                        QpbocController.app.terminalConfig.setPinLength(-1);
                    }

                    // approved codes were normalized to the "00" literal above
                    if (respCode != "00") {
                        // Result 516 carries no intent; the approval branch sends 513 with the
                        // assembled transaction data.
                        ResultNotifier.getInstance().notifyResult(8, 516, null);
                    } else {
                        // Each EMV value is read from the kernel by tag and stays null when the
                        // kernel returns nothing, so the matching intent extra is null.
                        String tvr = null;
                        String tsi = null;
                        String tc = null;
                        String aid = null;
                        String atc = null;
                        String appLabel = null;
                        String appName = null;
                        String iad = null;
                        String aip = null;
                        String csn = null;
                        String unpredictableNum = null;
                        String cvmResult = null;
                        String termCap = null;
                        // Tags 149 and 155 supply the values sent as TVR and TSI; step 9 reads the
                        // same two tags.
                        tlv = QpbocController.emvCore.EmvGetTlvData(149);
                        if (tlv != null) {
                            tvr = HexUtil.bytesToHex(tlv, 0, tlv.length);
                        }

                        tlv = QpbocController.emvCore.EmvGetTlvData(155);
                        if (tlv != null) {
                            tsi = HexUtil.bytesToHex(tlv, 0, tlv.length);
                        }

                        // These negative tag numbers are the signed 16-bit forms of the positive
                        // ones step 9 uses, e.g. -24794 + 65536 = 40742, which is 0x9F26, the tag
                        // named in the log below.
                        tlv = QpbocController.emvCore.EmvGetTlvData(-24794);
                        if (tlv != null) {
                            tc = HexUtil.bytesToHex(tlv, 0, tlv.length);
                        }

                        tlv = QpbocController.emvCore.EmvGetTlvData(132);
                        if (tlv != null) {
                            aid = HexUtil.bytesToHex(tlv, 0, tlv.length);
                        }

                        tlv = QpbocController.emvCore.EmvGetTlvData(-24778);
                        if (tlv != null) {
                            atc = HexUtil.bytesToHex(tlv, 0, tlv.length);
                        }

                        // Label and name bytes are decoded as GBK text rather than hex; if that
                        // charset were unavailable, the value would stay null.
                        tlv = QpbocController.emvCore.EmvGetTlvData(80);
                        if (tlv != null) {
                            try {
                                appLabel = new String(tlv, "GBK");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                                appLabel = null;
                            }
                        }

                        tlv = QpbocController.emvCore.EmvGetTlvData(-223);
                        if (tlv != null) {
                            try {
                                appName = new String(tlv, "GBK");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                                appName = null;
                            }
                        }

                        tlv = QpbocController.emvCore.EmvGetTlvData(-24816);
                        if (tlv != null) {
                            iad = HexUtil.bytesToHex(tlv, 0, tlv.length);
                        }

                        tlv = QpbocController.emvCore.EmvGetTlvData(130);
                        if (tlv != null) {
                            aip = HexUtil.bytesToHex(tlv, 0, tlv.length);
                        }

                        tlv = QpbocController.emvCore.EmvGetTlvData(24372);
                        if (tlv != null) {
                            csn = HexUtil.bytesToHex(tlv, 0, tlv.length);
                        }

                        tlv = QpbocController.emvCore.EmvGetTlvData(-24777);
                        if (tlv != null) {
                            unpredictableNum = HexUtil.bytesToHex(tlv, 0, tlv.length);
                        }

                        tlv = QpbocController.emvCore.EmvGetTlvData(-24780);
                        if (tlv != null) {
                            cvmResult = HexUtil.bytesToHex(tlv, 0, tlv.length);
                        }

                        tlv = QpbocController.emvCore.EmvGetTlvData(-24781);
                        if (tlv != null) {
                            termCap = HexUtil.bytesToHex(tlv, 0, tlv.length);
                        }

                        Intent resultIntent = new Intent();
                        resultIntent.putExtra("TC", tc);
                        resultIntent.putExtra("TVR", tvr);
                        resultIntent.putExtra("AID", aid);
                        resultIntent.putExtra("ATC", atc);
                        resultIntent.putExtra("TSI", tsi);
                        resultIntent.putExtra("APP_LABEL", appLabel);
                        resultIntent.putExtra("APN", appName);
                        resultIntent.putExtra("IAD", iad);
                        resultIntent.putExtra("AIP", aip);
                        resultIntent.putExtra("CSN", csn);
                        resultIntent.putExtra("Unpr Num", unpredictableNum);
                        resultIntent.putExtra("CVMR", cvmResult);
                        resultIntent.putExtra("Term Cap", termCap);
                        // Wraps the extras so that result code 0 and the first 8 bytes of the
                        // 0x9F26 value (16 hex characters) can be added.
                        TransactionIntent transaction = new TransactionIntent(resultIntent);
                        transaction.setResult(0);
                        tlv = QpbocController.emvCore.EmvGetTlvData(-24794);
                        if (tlv != null) {
                            Logger2.info(this.getClass(), "0x9F26[outdata]:" + tlv);
                            transaction.setTcData(HexUtil.bytesToHex(tlv, 0, 8));
                        }

                        // The issuer script comes from the terminal config, not the kernel, and is
                        // added as hex only when present.
                        Logger2.info(this.getClass(), "[getIssuerScript]:" + QpbocController.app.terminalConfig.getIssuerScript());
                        if (QpbocController.app.terminalConfig.getIssuerScript() != null) {
                            transaction.setScriptData(HexUtil.bytesToHex(QpbocController.app.terminalConfig.getIssuerScript(), 0, QpbocController.app.terminalConfig.getIssuerScript().length));
                        }

                        Logger2.info(this.getClass(), "onTransactionResult----11");
                        Logger2.info(this.getClass(), "onTransactionResult----22");
                        // Steps 9 and 21 call setBillField55 before reading this field. Here the
                        // whole data array is hex-encoded, while those steps encode only up to the
                        // field's length.
                        byte[] icData = QpbocController.app.sendFields[55].data;
                        Logger2.info(this.getClass(), "onTransactionResult----33");
                        new TransactionData(transaction.getIntent()).setIcData(HexUtil.bytesToHex(icData, 0, icData.length));
                        Logger2.info(this.getClass(), "onTransactionResult----44");
                        ResultNotifier.getInstance().notifyResult(8, 513, transaction.getIntent());
                    }

                    // Whether approved or declined, step 8 ends by posting 1 after 10 ms, which
                    // releases the device and signals the outcome.
                    this.outer.messageHandler.sendEmptyMessageDelayed(1, 10L);
                    break;
                case 9:
                    Logger2.error(this.getClass(), "TODOQPBOCTRANS");
                    status = QpbocController.app.terminalConfig.getReprintCount();
                    // The sequence value takes precedence over the kernel status: 280 diverts to
                    // the balance query in step 20 and 281 to the transaction-log read in step 22,
                    // skipping the status switch.
                    if (QpbocController.app.terminalConfig.getSequence() == 280) {
                        this.outer.messageHandler.sendEmptyMessage(20);
                        return;
                    }

                    if (QpbocController.app.terminalConfig.getSequence() == 281) {
                        this.outer.messageHandler.sendEmptyMessage(22);
                        return;
                    }

                    // Kernel status: 0 is a decline, 1 an approval with TC, 2 an online request
                    // (ARQC), 80 and 81 fall back through steps 14 and 15, and anything else posts
                    // 11.
                    switch(status) {
                        case 0:
                            QpbocController.emvCore.EmvDevRelease();
                            Logger2.error(this.getClass(), "trans denil");
                            amount = QpbocController.emvCore.QPbocGetAvailableOffSpdAmt();
                            if (amount != -1L) {
                                Logger2.info(QpbocController.class, "\u53ef\u7528\u8131\u673a\u6d88\u4f59\u989d: " + amount);
                            }

                            QpbocController.app.terminalConfig.setTerminalModel(LanguageUtils.getInstance().localize("\u4ea4\u6613\u62d2\u7edd", "Transaction declined to"));
                            QpbocController.app.terminalConfig.setPinLength(-1);
                            this.outer.messageHandler.sendEmptyMessageDelayed(1, 10L);
                            break;
                        case 1:
                            Logger2.error(this.getClass(), "AC_TC");
                            // CVM and record reading both run before the device is released. The
                            // read result, not the CVM result, drives the next step and is
                            // reported to the pinpad service.
                            QpbocController.emvCore.QPbocDoCvm();
                            status = QpbocController.emvCore.QPbocReadRecordData();
                            QpbocController.emvCore.EmvDevRelease();
                            Logger2.error(this.getClass(), "QPbocReadRecordData return :" + status);

                            try {
                                ServiceManager2.getInstance().getPboc().reportResult(status);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Read results 80 and 81 reuse fallback steps 14 and 15, 0 beeps once
                            // and moves to completion in step 5, and any other value fails.
                            if (status == 80) {
                                this.outer.messageHandler.sendEmptyMessageDelayed(14, 10L);
                            } else if (status == 81) {
                                this.outer.messageHandler.sendEmptyMessageDelayed(15, 10L);
                            } else if (status == 0) {
                                manager.setBeep(true, 1500, 500);
                                Logger2.error(this.getClass(), "\u8bf7\u79fb\u5361 TC");
                                this.outer.messageHandler.sendEmptyMessageDelayed(5, 10L);
                            } else {
                                QpbocController.app.terminalConfig.setTerminalModel(LanguageUtils.getInstance().localize("\u4ea4\u6613\u5931\u8d25", "Transaction failure"));
                                QpbocController.app.terminalConfig.setPinLength(-1);
                                this.outer.messageHandler.sendEmptyMessageDelayed(1, 10L);
                            }
                            break;
                        case 2:
                            Logger2.error(this.getClass(), "\u8bf7\u79fb\u5361 ARQC");
                            // Field 55 is built first because its bytes are copied into the card
                            // record further down.
                            this.outer.setBillField55();
                            String tvr = null;
                            String tsi = null;
                            String tc = null;
                            String aid = null;
                            String atc = null;
                            String appLabel = null;
                            String appName = null;
                            String iad = null;
                            String aip = null;
                            String csn = null;
                            String unpredictableNum = null;
                            String cvmResult = null;
                            String termCap = null;
                            // Reads the same tag set as step 8, written with positive tag numbers;
                            // each extra stays null when its tag is absent.
                            byte[] tagData = QpbocController.emvCore.EmvGetTlvData(149);
                            if (tagData != null) {
                                tvr = HexUtil.bytesToHex(tagData, 0, tagData.length);
                            }

                            tagData = QpbocController.emvCore.EmvGetTlvData(155);
                            if (tagData != null) {
                                tsi = HexUtil.bytesToHex(tagData, 0, tagData.length);
                            }

                            tagData = QpbocController.emvCore.EmvGetTlvData(40742);
                            if (tagData != null) {
                                tc = HexUtil.bytesToHex(tagData, 0, tagData.length);
                            }

                            tagData = QpbocController.emvCore.EmvGetTlvData(132);
                            if (tagData != null) {
                                aid = HexUtil.bytesToHex(tagData, 0, tagData.length);
                            }

                            tagData = QpbocController.emvCore.EmvGetTlvData(40758);
                            if (tagData != null) {
                                atc = HexUtil.bytesToHex(tagData, 0, tagData.length);
                            }

                            tagData = QpbocController.emvCore.EmvGetTlvData(80);
                            if (tagData != null) {
                                try {
                                    appLabel = new String(tagData, "GBK");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                    appLabel = null;
                                }
                            }

                            tagData = QpbocController.emvCore.EmvGetTlvData(65313);
                            if (tagData != null) {
                                try {
                                    appName = new String(tagData, "GBK");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                    appName = null;
                                }
                            }

                            tagData = QpbocController.emvCore.EmvGetTlvData(40720);
                            if (tagData != null) {
                                iad = HexUtil.bytesToHex(tagData, 0, tagData.length);
                            }

                            tagData = QpbocController.emvCore.EmvGetTlvData(130);
                            if (tagData != null) {
                                aip = HexUtil.bytesToHex(tagData, 0, tagData.length);
                            }

                            tagData = QpbocController.emvCore.EmvGetTlvData(24372);
                            if (tagData != null) {
                                csn = HexUtil.bytesToHex(tagData, 0, tagData.length);
                            }

                            tagData = QpbocController.emvCore.EmvGetTlvData(40759);
                            if (tagData != null) {
                                unpredictableNum = HexUtil.bytesToHex(tagData, 0, tagData.length);
                            }

                            tagData = QpbocController.emvCore.EmvGetTlvData(40756);
                            if (tagData != null) {
                                cvmResult = HexUtil.bytesToHex(tagData, 0, tagData.length);
                            }

                            tagData = QpbocController.emvCore.EmvGetTlvData(40755);
                            if (tagData != null) {
                                termCap = HexUtil.bytesToHex(tagData, 0, tagData.length);
                            }

                            // The TVR and TSI strings are also kept in the terminal config through
                            // setTraceNo and setAuthId.
                            QpbocController.app.terminalConfig.setTraceNo(tvr);
                            QpbocController.app.terminalConfig.setAuthId(tsi);
                            Intent cardIntent = new Intent();
                            cardIntent.putExtra("TC", tc);
                            cardIntent.putExtra("TVR", tvr);
                            cardIntent.putExtra("AID", aid);
                            cardIntent.putExtra("ATC", atc);
                            cardIntent.putExtra("TSI", tsi);
                            Logger2.info(this.getClass(), "APP_LABEL = " + appLabel);
                            cardIntent.putExtra("APP_LABEL", appLabel);
                            cardIntent.putExtra("APN", appName);
                            cardIntent.putExtra("IAD", iad);
                            cardIntent.putExtra("AIP", aip);
                            cardIntent.putExtra("CSN", csn);
                            cardIntent.putExtra("Unpr Num", unpredictableNum);
                            cardIntent.putExtra("CVMR", cvmResult);
                            cardIntent.putExtra("Term Cap", termCap);
                            QpbocController.emvRecord = new CardIntent(cardIntent);
                            // The field 55 hex here stops at the field's length, not the end of
                            // its data array.
                            QpbocController.emvRecord.setIcData(HexUtil.bytesToHex(QpbocController.app.sendFields[55].data, 0, QpbocController.app.sendFields[55].length));
                            // Finished false and a failure count of 0 are reset for the online
                            // attempt; enabled true changes how step 7 branches on later CVM
                            // statuses.
                            QpbocController.app.terminalConfig.setFinished(false);
                            QpbocController.app.terminalConfig.setMaxFailures(0);
                            this.outer.enabled = true;

                            tlv = QpbocController.emvCore.EmvGetTlvData(87);
                            // Tag 87 is the 0x57 track 2 value. The length passed is twice the
                            // byte count (19 bytes give 38), and the PAN, masked PAN, expiry and
                            // F-trimmed track are all derived from the array this returns.
                            byte[] track2 = ByteUtil.asciiHexToBytes(tlv, 0, tlv.length * 2, false);
                            if (track2 != null) {
                                Logger2.info(this.getClass(), "0x57[strac2] length = " + track2.length);
                                QpbocController.emvRecord.setPan(CardNumberUtil.getCardNo(track2, track2.length));
                                ConfigManager.getInstance().cardInfo.cardNo = QpbocController.emvRecord.getPan();
                                // The PAN also goes into setLastError, as in step 12; when there
                                // is no track 2, that value is cleared to null.
                                QpbocController.app.terminalConfig.setLastError(CardNumberUtil.getCardNo(track2, track2.length));
                                QpbocController.emvRecord.setMaskedPan(CardNumberUtil.maskPan(CardNumberUtil.getCardNo(track2, track2.length), true));
                                String trimmedTrack2 = DeviceUtil.trimTrailingF(new String(track2));
                                QpbocController.emvRecord.setTrack2(trimmedTrack2);
                                QpbocController.emvRecord.setExpiredDate(CardNumberUtil.getExpiredDate(track2));
                                String pan = QpbocController.emvRecord.getPan();
                                Logger2.info(QpbocController.class, "pan length = " + (pan == null ? 0 : pan.length()));
                                String maskedPan = QpbocController.emvRecord.getMaskedPan();
                                Logger2.info(QpbocController.class, "maskedpan = " + maskedPan);
                                String expiredDate = QpbocController.emvRecord.getExpiredDate();
                                Logger2.info(QpbocController.class, "expireddate = " + expiredDate);
                            } else {
                                QpbocController.app.terminalConfig.setLastError((String) null);
                            }

                            // Tag 24372, logged as 0x5F34, is stored as the card sequence number
                            // in hex when present.
                            tlv = QpbocController.emvCore.EmvGetTlvData(24372);
                            if (tlv != null) {
                                Logger2.info(this.getClass(), "0x5F34[cardseqno]:" + HexUtil.bytesToHex(tlv, 0, tlv.length));
                                QpbocController.emvRecord.setCardSeqNum(HexUtil.bytesToHex(tlv, 0, tlv.length));
                            }

                            // The card goes to the debug log before the result is sent. The record sent
                            // afterwards is the static QpbocController.emvRecord, which is
                            // replaced on every online request.
                            ServiceManager2.getInstance().logDebug(ConfigManager.getInstance().cardInfo.toLogString());
                            // Result 8 with code 64257 hands the card record to the caller; the
                            // return skips the trailing break.
                            ResultNotifier.getInstance().notifyResult(8, 64257, QpbocController.emvRecord.getIntent());
                            return;
                        case 80:
                            // The device is released before posting the fallback step; the default
                            // branch posts 11 without releasing it.
                            QpbocController.emvCore.EmvDevRelease();
                            this.outer.messageHandler.sendEmptyMessageDelayed(14, 10L);
                            break;
                        case 81:
                            QpbocController.emvCore.EmvDevRelease();
                            this.outer.messageHandler.sendEmptyMessageDelayed(15, 10L);
                            break;
                        default:
                            this.outer.messageHandler.sendEmptyMessage(11);
                    }
                    break;
                case 10:
                    // The listener is fetched lazily and given the current kernel before any
                    // message is posted to its handler; steps 14 and 15 follow the same pattern.
                    if (this.outer.listener == null) {
                        this.outer.listener = PbocHelper.getInstance();
                    }

                    this.outer.listener.setEmvCore(QpbocController.emvCore);
                    this.outer.listener.getHandler().sendEmptyMessage(51);
                    break;
                case 12:
                    // Asks the kernel what follows the offline attempt: -70010 stores the online
                    // request data in the config, -70001 posts 11, and any other value declines.
                    int offlineResult = QpbocController.emvCore.QPbocIfOffToOnline();
                    if (offlineResult == -70010) {
                        Logger2.error(this.getClass(), "\u8131\u673a\u4ea4\u6613\u5931\u8d25,\u8f6c\u8054\u673a");
                        // Sequence 258 and finished false mark the online path that the rest of
                        // this branch fills in.
                        QpbocController.app.terminalConfig.setSequence(258);
                        QpbocController.app.terminalConfig.setFinished(false);
                        // Tag 90 text with trailing F padding removed is the first value given to
                        // setLastError; the tag 87 PAN below replaces it when present.
                        tlv = QpbocController.emvCore.EmvGetTlvData(90);
                        String cardText = null;
                        if (tlv != null) {
                            cardText = DeviceUtil.trimTrailingF(HexUtil.bytesToHex(tlv, 0, tlv.length));
                            QpbocController.app.terminalConfig.setLastError(cardText);
                        }

                        tlv = QpbocController.emvCore.EmvGetTlvData(87);
                        if (tlv != null) {
                            cardText = HexUtil.bytesToHex(tlv, 0, tlv.length);
                            // Card data holds the ASCII bytes of the hex string, not the raw tag
                            // bytes.
                            QpbocController.app.terminalConfig.setCardData(HexUtil.bytesToHex(tlv, 0, tlv.length).getBytes());
                            // The PAN is everything before the 'D' separator, e.g.
                            // 1234567890123456D2512 yields 1234567890123456. A value with no 'D'
                            // makes substring throw, and the outer catch reports 65297.
                            String panPart = cardText.substring(0, cardText.indexOf("D"));
                            QpbocController.app.terminalConfig.setLastError(panPart);
                        } else {
                            // Without tag 87, the tag 90 text (or null if that was absent too) is
                            // stored again.
                            QpbocController.app.terminalConfig.setLastError(cardText);
                        }

                        tlv = QpbocController.emvCore.EmvGetTlvData(24372);
                        if (tlv != null) {
                            Logger2.error(this.getClass(), " " + HexUtil.bytesToHex(tlv, 0, tlv.length));
                            // The card sequence number, or null when absent, goes into
                            // setProxyPort.
                            QpbocController.app.terminalConfig.setProxyPort(HexUtil.bytesToHex(tlv, 0, tlv.length));
                        } else {
                            QpbocController.app.terminalConfig.setProxyPort((String)null);
                        }

                        // The merchant id defaults to CUP only when nothing has set one, such as
                        // step 21's AID-prefix checks.
                        if (QpbocController.app.terminalConfig.getMerchantId() == null) {
                            QpbocController.app.terminalConfig.setMerchantId("CUP");
                        }

                        tlv = QpbocController.emvCore.EmvGetTlvData(24356);
                        if (tlv != null) {
                            Logger2.error(this.getClass(), " " + HexUtil.bytesToHex(tlv, 0, tlv.length));
                            QpbocController.app.terminalConfig.setResponseMessage(HexUtil.bytesToHex(tlv, 0, tlv.length));
                        }

                        // Unlike the other branches, nothing is posted after the online data is
                        // stored, so the flow continues only when another message arrives.
                        QpbocController.app.terminalConfig.setMaxFailures(0);
                        this.outer.enabled = true;
                    } else if (offlineResult == -70001) {
                        this.outer.messageHandler.sendEmptyMessage(11);
                    } else {
                        Logger2.error(this.getClass(), "\u4ea4\u6613\u62d2\u7edd");
                        Logger2.error(this.getClass(), "trans denil");
                        QpbocController.emvCore.EmvDevRelease();
                        amount = QpbocController.emvCore.QPbocGetAvailableOffSpdAmt();
                        if (amount != -1L) {
                            QpbocController.app.terminalConfig.setTerminalNumber("" + amount);
                        }

                        QpbocController.app.terminalConfig.setTerminalModel(LanguageUtils.getInstance().localize("\u4ea4\u6613\u62d2\u7edd", "Transaction declined to"));
                        QpbocController.app.terminalConfig.setPinLength(-1);
                        this.outer.messageHandler.sendEmptyMessageDelayed(1, 10L);
                    }
                    break;
                case 14:
                    if (this.outer.listener == null) {
                        this.outer.listener = PbocHelper.getInstance();
                    }

                    QpbocController.emvCore.EmvSetTransChannel(1);
                    this.outer.listener.setEmvCore(QpbocController.emvCore);
                    // back to contact: the contact channel (1) and the contact terminal mode
                    QpbocController.app.terminalConfig.setTerminalMode(TerminalMode.FLAG_1);
                    // Listener message 1 is sent only after the kernel's channel and the terminal
                    // mode have both been switched.
                    this.outer.listener.getHandler().sendEmptyMessage(1);
                    break;
                case 15:
                    if (this.outer.listener == null) {
                        this.outer.listener = PbocHelper.getInstance();
                    }

                    // Only the prompt changes here; the listener is told through message 9998.
                    QpbocController.app.terminalConfig.setTerminalModel(LanguageUtils.getInstance().localize("\u88ab\u78c1\u6761\u6253\u65ad\uff0c\u8bf7\u4f7f\u7528\u78c1\u6761\u8fdb\u884c\u4ea4\u6613", "To be interrupted by a magnetic stripe, use a magnetic stripe for the transaction"));
                    this.outer.listener.setEmvCore(QpbocController.emvCore);
                    this.outer.listener.getHandler().sendEmptyMessage(9998);
                    break;
                case 20:
                    long balanceAmount = -1L;
                    // The balance comes from tag 9F79 through the card service rather than the
                    // kernel, and stays -1 when the tag is absent.
                    byte[] balanceTag = ServiceManager2.getInstance().getCard().emvGetData(40825);
                    if (balanceTag != null) {
                        Logger2.info(this.getClass(), "9F79\u4e3a:" + HexUtil.bytesToHex(balanceTag, balanceTag.length));
                    }
                    if (balanceTag != null) {
                        // The hex digits are parsed as a decimal number, so bytes 00 00 01 23 45
                        // give "0000012345" and then 12345; a digit A–F would make parseInt throw
                        // into the outer catch.
                        balanceAmount = Integer.parseInt(HexUtil.bytesToHex(balanceTag, 0, balanceTag.length));
                    }

                    Logger2.info(this.getClass(), "\u67e5\u8be2\u4f59\u989d\u4e3a:" + balanceAmount);
                    // Only an absent tag reaches this error, code 65292, and the step returns
                    // without posting anything.
                    if (balanceAmount < 0L) {
                        Intent balanceErrorIntent = new Intent();
                        balanceErrorIntent.putExtra("state", "PBOC");
                        balanceErrorIntent.putExtra("code", 65292);
                        ResultNotifier.getInstance().notifyResult(0, balanceErrorIntent);
                        return;
                    } else {
                        // The controller's delayedTask runs on mainHandler 750 ms later,
                        // independent of the result sent below.
                        this.outer.mainHandler.postDelayed(this.outer.delayedTask, 750L);
                        AmountInfo balance = new AmountInfo(new Intent());
                        QpbocController.app.terminalConfig.setTerminalNumber(new StringBuilder(String.valueOf(balanceAmount)).toString());
                        byte[] currencyTag = ServiceManager2.getInstance().getCard().emvGetData(40785);
                        String currencyCode;
                        if (currencyTag != null) {
                            Logger2.info(this.getClass(), "9F51tagbytes:" + HexUtil.bytesToHex(currencyTag, currencyTag.length));
                            currencyCode = HexUtil.bytesToHex(currencyTag, 0, currencyTag.length);
                        } else {
                            Logger2.info(this.getClass(), "9F51\u83b7\u53d6\u4e3anull");
                            // The currency code defaults to "0156" when tag 9F51 is absent.
                            currencyCode = "0156";
                        }

                        // The cast to int loses nothing because the value came from parseInt.
                        balance.setCurrencyAndBalance(currencyCode, (int)balanceAmount);
                        ResultNotifier.getInstance().notifyResult(10, balance.getIntent());
                    }

                    return;
                case 21:
                    // The empty default means no prefix check matches when tag 79 is absent,
                    // leaving the merchant id unchanged.
                    String aidHex = "";
                    TransactionData result = new TransactionData(new Intent());
                    tlv = QpbocController.emvCore.EmvGetTlvData(79);
                    if (tlv != null) {
                        aidHex = HexUtil.bytesToHex(tlv, 0, tlv.length);
                    }

                    // The five prefixes are distinct 10-character strings, so at most one of these
                    // independent checks matches.
                    if (aidHex.startsWith("A000000003")) {
                        QpbocController.app.terminalConfig.setMerchantId("VIS");
                    }

                    if (aidHex.startsWith("A000000004")) {
                        QpbocController.app.terminalConfig.setMerchantId("MCC");
                    }

                    if (aidHex.startsWith("A000000005")) {
                        QpbocController.app.terminalConfig.setMerchantId("MAE");
                    }

                    if (aidHex.startsWith("A000000065")) {
                        QpbocController.app.terminalConfig.setMerchantId("JCB");
                    }

                    if (aidHex.startsWith("A000000333")) {
                        QpbocController.app.terminalConfig.setMerchantId("CUP");
                    }

                    Logger2.error(this.getClass(), "\u51c6\u5907\u8054\u673a!");
                    manager.setLedFlash(32, 500, 500);
                    // Field 55 is built before its bytes are read for the IC data and reversal
                    // data below.
                    this.outer.setBillField55();
                    Logger2.error(this.getClass(), "\u51c6\u5907\u6570\u636e1");
                    tlv = QpbocController.emvCore.EmvGetTlvData(-24794);
                    if (tlv != null) {
                        result.setTcData(HexUtil.bytesToHex(tlv, 0, tlv.length));
                    }

                    Logger2.error(this.getClass(), "\u51c6\u5907\u6570\u636e2");
                    tlv = QpbocController.emvCore.EmvGetTlvData(-8399);
                    if (tlv != null) {
                        // Only the first byte of tag -8399 is kept.
                        result.setAaResult(tlv[0]);
                    }

                    Logger2.error(this.getClass(), "\u51c6\u5907\u6570\u636e3");
                    tlv = QpbocController.emvCore.EmvGetTlvData(24372);
                    if (tlv != null) {
                        result.setCardSeqNum(HexUtil.bytesToHex(tlv, 0, tlv.length));
                    }

                    Logger2.error(this.getClass(), "\u51c6\u5907\u6570\u636e4");
                    tlv = QpbocController.emvCore.EmvGetTlvData(95);
                    if (tlv != null) {
                        result.setPan(HexUtil.bytesToHex(tlv, 0, tlv.length));
                    }

                    Logger2.error(this.getClass(), "\u51c6\u5907\u6570\u636e5");
                    result.setIcDataValue(HexUtil.bytesToHex(QpbocController.app.sendFields[55].data, 0, QpbocController.app.sendFields[55].length));
                    Logger2.error(this.getClass(), "\u51c6\u5907\u6570\u636e6");
                    tlv = QpbocController.emvCore.EmvGetScriptResult();
                    if (tlv != null) {
                        // Joins the field 55 bytes as hex and the hex script result into one
                        // string. It is only set when a script result exists.
                        result.setReversalData(HexUtil.bytesToHex(QpbocController.app.sendFields[55].data, 0, QpbocController.app.sendFields[55].length) + HexUtil.bytesToHex(tlv, 0, tlv.length));
                    }

                    // Result 7 carries the online-request data; the return skips the break.
                    ResultNotifier.getInstance().notifyResult(7, result.getIntent());
                    return;
                case 22:
                    RecordData recordData = new RecordData(new Intent());
                    Logger2.info(this.getClass(), "\u5f00\u59cb\u8bfb\u53d6\u4ea4\u6613\u660e\u7ec6\u6570\u636e");
                    Logger2.info(this.getClass(), "iLogIndex :" + this.outer.pendingMode);
                    // Each returned log entry is copied by index and the record count equals the
                    // list size, so an empty list reports 0 records.
                    List<String> records = this.outer.readLastTenLogs();

                    for(int i = 0; i < records.size(); ++i) {
                        recordData.setRecord(i, (String)records.get(i));
                    }

                    recordData.setRecordNum(records.size());
                    ResultNotifier.getInstance().notifyResult(11, recordData.getIntent());
            }
        } catch (Exception e) {
            // Any exception from a step lands here and is reported as PBOC error 65297, and that
            // step's follow-up message is never posted.
            Intent errorIntent = new Intent();
            errorIntent.putExtra("state", "PBOC");
            errorIntent.putExtra("code", 65297);
            ResultNotifier.getInstance().notifyResult(0, errorIntent);
        }

    }
}
