/*
 * Runs one card transaction through the kernel in PbocHelper.emvCore as a chain of steps on a
 * Handler, each step picked by a message code. Most steps end by posting the next code through
 * owner.handler or by reporting through ResultNotifier. The usual path is 1, 2, 100, 3 and 51,
 * then 5, then 6 with 7 or 11, then 12, with online handling in 9000 and the final report in 9999.
 * The codes 102, 2000 and 3000 are side branches. Steps share state through the static
 * PbocHelper.config.terminalConfig and through fields of the owning PbocHelper such as appCount,
 * aidBuf, lastErr and onlineRetCode. Steps that hand out card data, a verification prompt or
 * online data post no next code themselves.
 */
package com.dorroro.pboc;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.pos.sdk.emvcore.PosTermInfo;
import com.dorroro.config.CardData;
import com.dorroro.config.AmountInfo;
import com.dorroro.config.IssuerResponse;
import com.dorroro.config.RecordData;
import com.dorroro.config.StoragePaths;
import com.dorroro.config.TransactionData;
import com.dorroro.config.TransactionIntent;
import com.dorroro.emv.CardNumberUtil;
import com.dorroro.emv.ConfigManager;
import com.dorroro.emv.DeviceUtil;
import com.dorroro.emv.HexUtil;
import com.dorroro.emv.OfflineRecordFile;
import com.dorroro.language.LanguageUtils;
import com.dorroro.log.Logger2;
import com.dorroro.pinpad.ServiceManager2;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;

/**
 * Messages queued to this handler are processed one at a time in handleMessage, on the thread of
 * the Looper given to the constructor, so one step's kernel calls never overlap another's on this
 * handler.
 */
class PbocMessageHandler extends Handler {
   /**
    * Source of the per-transaction fields the steps read and write, such as mode, readLogFlag,
    * termInfo, appCount, aidBuf, lastErr, onlineRetCode, state and resultIntent, and of the
    * handler that every follow-on code is posted to; the kernel and config are static members of
    * PbocHelper, so they are shared beyond this handler.
    */
   final PbocHelper owner;

   /**
    * The looper passed here decides which thread runs handleMessage, and so which thread makes
    * every kernel call below.
    */
   PbocMessageHandler(PbocHelper owner, Looper looper) {
      super(looper);
      this.owner = owner;
   }

   /**
    * Every kernel step stores its message and code in terminalConfig before posting 9999, which reads
    * them back to build the result.
    */
   @Override
   public void handleMessage(Message msg) {
      super.handleMessage(msg);
      Logger2.info(this.getClass(), "msg.what = " + msg.what);

      // The try covers the whole dispatch, so an uncaught exception in any step ends in the catch
      // at the bottom and no further step is posted; examples are a NumberFormatException from the
      // amount parse in step 100 or from Integer.parseInt in the certificate branch.
      try {
         // Step 1 starts the transaction; when getEncrypted is true the displayed amount is first
         // replaced by StoragePaths.currentPath, so later steps that call getBalanceDisplay see
         // that value instead.
         if(msg.what == 1) {
            Logger2.error(this.getClass(), "Begin Icc");
            Logger2.info(this.getClass(), " >>22mApp.mCurrTran.isCashCollection() : " + PbocHelper.config.terminalConfig.getEncrypted());
            if(PbocHelper.config.terminalConfig.getEncrypted()) {
               Logger2.info(this.getClass(), "金额的为：" + StoragePaths.currentPath);
               PbocHelper.config.terminalConfig.setBalanceDisplay(StoragePaths.currentPath);
            }

            Logger2.info(this.getClass(), " >>22mApp.mCurrTran.setAmt: " + PbocHelper.config.terminalConfig.getBalanceDisplay());
            this.owner.initEmvTransaction();
            // Set only after initEmvTransaction returns. A throw there leaves it unset and reports 65297.
            PbocHelper.config.terminalConfig.setIccStarted(true);
         } else if(msg.what == 102) {
            this.owner.loadAppList();
         } else if(msg.what == 2) {
            Logger2.info(this.getClass(), "选择的应用为 = " + this.owner.mode);
            int selectRet;

            try {
               // A readLogFlag of 0 selects owner.mode through EmvSelectApp; any other value
               // selects it through EmvSelectAppForLog with the extra argument 1 instead.
               if(this.owner.readLogFlag == 0) {
                  selectRet = PbocHelper.emvCore.EmvSelectApp(this.owner.mode, 0);
               } else {
                  selectRet = PbocHelper.emvCore.EmvSelectAppForLog(this.owner.mode, 1, 0);
               }
            } catch (Exception e) {
               PbocHelper.config.terminalConfig.setTerminalModel(LanguageUtils.getInstance().localize("IC卡交互异常", "IC card interaction exception"));
               PbocHelper.config.terminalConfig.setReprintCount(-5);
               this.owner.handler.sendEmptyMessage(9999);
               return;
            }

            // Each kernel result is forwarded to the listener from ServiceManager2 before the step
            // branches on it; an exception from that listener is only printed, so a failing
            // listener does not stop the flow. The same guard follows each later kernel call.
            try {
               ServiceManager2.getInstance().getPboc().onEmvResult(selectRet);
            } catch (Exception e) {
               ThrowableExtension.printStackTrace(e);
            }

            // A non-zero result clears appSelected and hands over to loadAppList
            // through 102.
            if(selectRet != 0) {
               this.owner.appSelected = false;
               this.owner.handler.sendEmptyMessage(102);
               return;
            }

            // Selection returned 0, so control moves to step 100, which chooses between the log
            // read, the balance read and a normal amount-based transaction.
            this.owner.handler.sendEmptyMessage(100);
         } else {
            int ret;
            if(msg.what == 100) {
               Logger2.error(this.getClass(), "mApp.mCurrTran.isbNeedAmt(): " + PbocHelper.config.terminalConfig.isNeedAmt());
               // Sequence 281 routes to the log read in 3000 and 280 to the balance read in 2000;
               // both skip the amount check. Any other sequence needs a positive amount string:
               // null or "0" reports result 9 and stops, "1000" continues to step 3, and a
               // non-numeric string throws into the outer catch.
               if(PbocHelper.config.terminalConfig.getSequence() == 281) {
                  this.owner.handler.sendEmptyMessage(3000);
                  return;
               }

               if(PbocHelper.config.terminalConfig.getSequence() == 280) {
                  this.owner.handler.sendEmptyMessage(2000);
                  return;
               }

               if(PbocHelper.config.terminalConfig.getBalanceDisplay() == null || Long.parseLong(PbocHelper.config.terminalConfig.getBalanceDisplay()) <= 0L) {
                  ResultNotifier.getInstance().notifyResult(9);
                  return;
               }

               this.owner.handler.sendEmptyMessage(3);
            } else if(msg.what == 3) {
               String aid = "";
               // bTermEcSpt is reset to 0 on every pass and raised to 1 either when isEcSupport is
               // true or when the hex of tag 79 starts with the fixed literal. When isEcSupport is
               // true tag 79 is never read, so aid stays "" and the rejection check and merchant
               // codes below all skip.
               this.owner.termInfo.bTermEcSpt = 0;
               if(PbocHelper.config.terminalConfig.isEcSupport()) {
                  Logger2.info(this.getClass(), "设置支持电子现金为1");
                  PosTermInfo termInfo = this.owner.termInfo;
                  termInfo.bTermEcSpt = 1;
               } else {
                  // A null answer for tag 79 also leaves aid as "", with the same effect on the
                  // checks below as the supported branch.
                  byte[] aidTlv = PbocHelper.emvCore.EmvGetTlvData(79);
                  if(aidTlv != null) {
                     aid = HexUtil.bytesToHex(aidTlv, 0, aidTlv.length);
                     if(aid.startsWith("A000000333010106")) {
                        Logger2.error(this.getClass(), "Only Ec Business");
                        PosTermInfo termInfo = this.owner.termInfo;
                        termInfo.bTermEcSpt = 1;
                     }
                  }
               }

               Logger2.info(this.getClass(), "设置到EMV内核的termInfo2:" + this.owner.termInfo.toString());
               // The term info chosen above is written to the kernel here, before the amount and
               // the processing options are sent.
               PbocHelper.emvCore.EmvSetTermInfo(this.owner.termInfo);
               Logger2.info(this.getClass(), "终端参数2:" + PbocHelper.emvCore.EmvGetTermInfo().toString());
               // Uses equals rather than startsWith, so only an identifier exactly equal to the
               // literal is turned away, and only when the sequence is none of 258, 279 and 278
               // and isCardPresent is false; the step then reports code -5 through 9999.
               if("A000000333010106".equals(aid) && PbocHelper.config.terminalConfig.getSequence() != 258 && PbocHelper.config.terminalConfig.getSequence() != 279 && PbocHelper.config.terminalConfig.getSequence() != 278 && !PbocHelper.config.terminalConfig.isCardPresent()) {
                  PbocHelper.config.terminalConfig.setTerminalModel(LanguageUtils.getInstance().localize("不支持该应用", "The application is not supported"));
                  PbocHelper.config.terminalConfig.setReprintCount(-5);
                  this.owner.handler.sendEmptyMessage(9999);
                  return;
               }

               // All five prefixes are ten characters long and differ, so at most one of these
               // checks matches; an identifier matching none of them leaves merchantId as it was
               // before this step.
               if(aid.startsWith("A000000003")) {
                  PbocHelper.config.terminalConfig.setMerchantId("VIS");
               }

               if(aid.startsWith("A000000004")) {
                  PbocHelper.config.terminalConfig.setMerchantId("MCC");
               }

               if(aid.startsWith("A000000005")) {
                  PbocHelper.config.terminalConfig.setMerchantId("MAE");
               }

               if(aid.startsWith("A000000065")) {
                  PbocHelper.config.terminalConfig.setMerchantId("JCB");
               }

               if(aid.startsWith("A000000333")) {
                  PbocHelper.config.terminalConfig.setMerchantId("CUP");
               }

               Logger2.info(this.getClass(), "设置到EMV内核的金额为:" + DeviceUtil.normalizeDecimal(PbocHelper.config.terminalConfig.getBalanceDisplay()));
               // The amount is passed through DeviceUtil.normalizeDecimal before it goes to the
               // kernel, and the display value is nulled right after, so a second pass through
               // step 100 in the same transaction would find null and report result 9.
               PbocHelper.emvCore.EmvInputAmt(DeviceUtil.normalizeDecimal(PbocHelper.config.terminalConfig.getBalanceDisplay()), "");
               PbocHelper.config.terminalConfig.setBalanceDisplay((String)null);
               Logger2.info(this.getClass(), "终端参数3:" + PbocHelper.emvCore.EmvGetTermInfo().toString());
               // A result of 0 moves on to reading records in step 51; any other value is stored
               // both as the message, via getErrorMessage, and as the reprint code before 9999
               // reports it.
               int procRet = PbocHelper.emvCore.EmvGetProcOpt();
               Logger2.info(this.getClass(), "EmvGetProcOpt() >>>>   ret : " + procRet);

               try {
                  ServiceManager2.getInstance().getPboc().onEmvResult(procRet);
               } catch (Exception e) {
                  ThrowableExtension.printStackTrace(e);
               }

               if(procRet != 0) {
                  if(procRet == -5) {
                     PbocHelper.config.terminalConfig.setTerminalModel(this.owner.getErrorMessage(procRet));
                     PbocHelper.config.terminalConfig.setReprintCount(procRet);
                     this.owner.handler.sendEmptyMessage(9999);
                  } else {
                     PbocHelper.config.terminalConfig.setTerminalModel(this.owner.getErrorMessage(procRet));
                     PbocHelper.config.terminalConfig.setReprintCount(procRet);
                     this.owner.handler.sendEmptyMessage(9999);
                  }
                  return;
               }

               Logger2.info(this.getClass(), "终端参数4:" + PbocHelper.emvCore.EmvGetTermInfo().toString());
               this.owner.handler.sendEmptyMessage(51);
            } else if(msg.what == 51) {
               Logger2.error(this.getClass(), "goto PbocIccReadAppData ");
               // Unlike most steps, which need exactly 0, reading records accepts any non-negative
               // return; only negative values go to the error branch at the end of this step.
               int readRet = PbocHelper.emvCore.EmvReadRecordData();
               Logger2.info(this.getClass(), " mPosEmv.EmvReadRecordData()  >>>> ret : " + readRet);

               try {
                  ServiceManager2.getInstance().getPboc().onEmvResult(readRet);
               } catch (Exception e) {
                  ThrowableExtension.printStackTrace(e);
               }

               if(readRet >= 0) {
                  // cardData wraps a fresh Intent that collects the card fields below and is
                  // handed over whole with result 5 once the track has been trimmed.
                  CardData cardData = new CardData(new Intent());
                  byte[] panTlv = PbocHelper.emvCore.EmvGetTlvData(90);
                  // pan is hex-encoded and stripped of trailing F by trimTrailingF, then kept in
                  // three places: terminalConfig's lastError, cardData and the global
                  // cardInfo.cardNo; only cardData also gets the masked form from maskPan.
                  String pan = DeviceUtil.trimTrailingF(HexUtil.bytesToHex(panTlv, 0, panTlv.length));
                  PbocHelper.config.terminalConfig.setLastError(pan);
                  cardData.setPan(pan);
                  ConfigManager.getInstance().cardInfo.cardNo = pan;
                  cardData.setMaskedPan(CardNumberUtil.maskPan(pan, true));
                  // Whether tag 40820 is present sets the finished flag and moves the sequence
                  // between 258 and 279: with the tag, 258 becomes 279; without it, 279 becomes
                  // 258; any other sequence is left alone. Step 12 reads finished again when the
                  // transaction goes online.
                  if(PbocHelper.emvCore.EmvGetTlvData(40820) != null) {
                     Logger2.info(this.getClass(), "有电子现金发卡行授权码");
                     PbocHelper.config.terminalConfig.setFinished(true);
                     if(PbocHelper.config.terminalConfig.getSequence() == 258) {
                        PbocHelper.config.terminalConfig.setSequence(279);
                     }
                  } else {
                     Logger2.info(this.getClass(), "没有电子现金发卡行授权码");
                     PbocHelper.config.terminalConfig.setFinished(false);
                     if(PbocHelper.config.terminalConfig.getSequence() == 279) {
                        PbocHelper.config.terminalConfig.setSequence(258);
                     }
                  }

                  // When finished is set, bExceptionFile is raised on the term info read back from
                  // the kernel and set again before EmvCheckException runs; any non-zero result
                  // ends the transaction through 9999 before expiry, sequence number or track are
                  // read.
                  if(PbocHelper.config.terminalConfig.isFinished()) {
                     Logger2.info(this.getClass(), "电子现金检查异常文件");
                     PosTermInfo termInfo = PbocHelper.emvCore.EmvGetTermInfo();
                     termInfo.bExceptionFile = 1;
                     Logger2.info(this.getClass(), "设置到EMV内核的termInfo3:" + termInfo.toString());
                     PbocHelper.emvCore.EmvSetTermInfo(termInfo);
                     ret = PbocHelper.emvCore.EmvCheckException();
                     Logger2.info(this.getClass(), "电子现金检查异常文件ret = " + ret);

                     try {
                        ServiceManager2.getInstance().getPboc().onEmvResult(ret);
                     } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                     }

                     if(ret != 0) {
                        Logger2.error(this.getClass(), "readRecordAppData error:" + ret);
                        PbocHelper.config.terminalConfig.setTerminalModel(this.owner.getErrorMessage(ret));
                        PbocHelper.config.terminalConfig.setReprintCount(ret);
                        this.owner.handler.sendEmptyMessage(9999);
                        return;
                     }
                  }

                  byte[] expDateTlv = PbocHelper.emvCore.EmvGetTlvData(24356);
                  if(expDateTlv != null) {
                     Logger2.error(this.getClass(), " " + HexUtil.bytesToHex(expDateTlv, 0, expDateTlv.length));
                  }
                  PbocHelper.config.terminalConfig.setResponseMessage(expDateTlv != null ? HexUtil.bytesToHex(expDateTlv, 0, expDateTlv.length) : null);
                  if(expDateTlv != null && expDateTlv.length >= 2) {
                     // Swaps the first two bytes for cardData only, so 0x25 0x12 becomes "1225".
                     // terminalConfig keeps the raw hex in card order.
                     byte[] swapped = new byte[]{expDateTlv[1], expDateTlv[0]};
                     cardData.setExpiredDate(HexUtil.bytesToHex(swapped, 0, swapped.length));
                  } else {
                     cardData.setExpiredDate((String)null);
                  }

                  // The tag's hex goes into both proxyPort and cardSequenceNumber, and both are
                  // set to null when the tag is absent, so no value from an earlier card stays
                  // behind.
                  byte[] seqNoTlv = PbocHelper.emvCore.EmvGetTlvData(24372);
                  if(seqNoTlv != null) {
                     Logger2.error(this.getClass(), "  " + HexUtil.bytesToHex(seqNoTlv, 0, seqNoTlv.length));
                     PbocHelper.config.terminalConfig.setProxyPort(HexUtil.bytesToHex(seqNoTlv, 0, seqNoTlv.length));
                     cardData.setCardSequenceNumber(HexUtil.bytesToHex(seqNoTlv, 0, seqNoTlv.length));
                  } else {
                     PbocHelper.config.terminalConfig.setProxyPort((String)null);
                     cardData.setCardSequenceNumber((String)null);
                  }

                  // A null track gives "", and setCardData stores the ASCII bytes of the hex text
                  // rather than the raw track bytes: a raw byte 0xD2 becomes the two characters
                  // "D2", stored as 0x44 0x32.
                  byte[] track2Tlv = PbocHelper.emvCore.EmvGetTlvData(87);
                  String track2Hex = track2Tlv != null ? HexUtil.bytesToHex(track2Tlv, 0, track2Tlv.length) : "";
                  PbocHelper.config.terminalConfig.setCardData(track2Hex.getBytes());
                  int length = track2Hex.length();

                  // strip trailing 'F' padding
                  while(true) {
                     // 70 is 'F'. Trailing F nibbles are trimmed before the track goes into
                     // cardData, e.g. "...D2512201F" becomes "...D2512201". An empty or all-F
                     // string ends as "". terminalConfig keeps the untrimmed hex set above.
                     if(length <= 0 || track2Hex.charAt(length - 1) != 70) {
                        String track2 = track2Hex.substring(0, length);
                        Logger2.error(this.getClass(), "二磁道数据长度为:" + track2.length());
                        cardData.setTrack2(track2);
                        cardData.setTrack2(track2);
                        // Result 5 carries the finished cardData; this step posts no next code,
                        // and nothing in this handler posts 5, so card authentication has to be
                        // started by a message from elsewhere.
                        ResultNotifier.getInstance().notifyResult(5, cardData.getIntent());
                        break;
                     }

                     --length;
                  }
               } else {
                  // On a negative read the error text is also shown as a short Toast on
                  // ConfigManager's context, the duration 0 being Toast.LENGTH_SHORT, before 9999
                  // runs.
                  Logger2.error(this.getClass(), "readRecordAppData error:" + readRet);
                  PbocHelper.config.terminalConfig.setTerminalModel(this.owner.getErrorMessage(readRet));
                  PbocHelper.config.terminalConfig.setReprintCount(readRet);
                  Toast.makeText(ConfigManager.getInstance().context, PbocHelper.config.terminalConfig.getTerminalModel(), 0).show();
                  this.owner.handler.sendEmptyMessage(9999);
               }
            } else if(msg.what == 5) {
               Logger2.error(this.getClass(), "goto PbocIccCardAuth ");
               // Card authentication must return exactly 0; -11 only gets an extra log line, and
               // every non-zero value takes the same route to 9999 with its own message and code.
               int authRet = PbocHelper.emvCore.EmvCardAuth();
               Logger2.info(this.getClass(), " mPosEmv.EmvCardAuth()  >>>> ret : " + authRet);

               try {
                  ServiceManager2.getInstance().getPboc().onEmvResult(authRet);
               } catch (Exception e) {
                  ThrowableExtension.printStackTrace(e);
               }

               if(authRet != 0) {
                  if(authRet == -11) {
                     Logger2.error(this.getClass(), "交易拒绝:" + this.owner.getErrorMessage(authRet));
                  }

                  PbocHelper.config.terminalConfig.setTerminalModel(this.owner.getErrorMessage(authRet));
                  PbocHelper.config.terminalConfig.setReprintCount(authRet);
                  this.owner.handler.sendEmptyMessage(9999);
               } else {
                  // Processing restrictions fail only on negative results, so a positive return
                  // still continues to cardholder verification.
                  ret = PbocHelper.emvCore.EmvProcRestric();

                  try {
                     ServiceManager2.getInstance().getPboc().onEmvResult(ret);
                  } catch (Exception e) {
                     ThrowableExtension.printStackTrace(e);
                  }

                  if(ret < 0) {
                     if(ret == -11) {
                        Logger2.error(this.getClass(), "交易拒绝:" + this.owner.getErrorMessage(ret));
                     }

                     PbocHelper.config.terminalConfig.setTerminalModel(this.owner.getErrorMessage(ret));
                     PbocHelper.config.terminalConfig.setReprintCount(ret);
                     this.owner.handler.sendEmptyMessage(9999);
                  } else {
                     // appCount becomes the read cursor into aidBuf, which EmvGetCvmList fills
                     // here; step 6 consumes one byte of aidBuf per visit, starting from index 0.
                     this.owner.appCount = 0;
                     PbocHelper.emvCore.EmvGetCvmList(this.owner.aidBuf);
                     this.owner.handler.sendEmptyMessage(6);
                  }
               }
            } else if(msg.what == 6) {
               Logger2.error(this.getClass(), "bigin to PbocHolderVerifyInitial");
               Logger2.error(this.getClass(), "NowType:" + this.owner.appCount);
               Logger2.error(this.getClass(), "pCvmType[NowType]:" + (int)this.owner.aidBuf[this.owner.appCount]);
               // Sequence 288 posts 8 without reading or advancing aidBuf; every other sequence
               // clears lastErr, so the first PIN-count check in step 7 after this point leaves
               // the prompt empty.
               if(PbocHelper.config.terminalConfig.getSequence() == 288) {
                  this.owner.handler.sendEmptyMessage(8);
               } else {
                  this.owner.lastErr = 0;
                  byte[] cvmList = this.owner.aidBuf;
                  PbocHelper helper = this.owner;
                  // The post-increment reads the current entry and moves the cursor in one step:
                  // with appCount 0 and aidBuf starting {2, 1}, cvmType is 2 and appCount becomes
                  // 1, so a later return to step 6 reads the 1.
                  byte cvmType = cvmList[helper.appCount++];
                  switch(cvmType) {
                  case 0:
                     // nothing further is sent for type 0
                     break;
                  // Sequences 287 and 290, or 289 with noPinFlag 1, mark plain verification as
                  // done with result 0 and go on to step 11; otherwise result 6 asks the caller
                  // for entry with false and 3, and this step posts nothing.
                  case 1:
                     if(PbocHelper.config.terminalConfig.getSequence() == 287) {
                        PbocHelper.emvCore.EmvSetPlainVerifyResult(0);
                        this.owner.handler.sendEmptyMessage(11);
                     } else if(PbocHelper.config.terminalConfig.getSequence() == 290) {
                        PbocHelper.emvCore.EmvSetPlainVerifyResult(0);
                        this.owner.handler.sendEmptyMessage(11);
                     } else if(PbocHelper.config.terminalConfig.getSequence() == 289 && PbocHelper.config.terminalConfig.getNoPinFlag() == 1) {
                        PbocHelper.emvCore.EmvSetPlainVerifyResult(0);
                        this.owner.handler.sendEmptyMessage(11);
                     } else {
                        Logger2.error(this.getClass(), "need plainverify!");
                        ResultNotifier.getInstance().notifyResult(6, Boolean.valueOf(false), Integer.valueOf(3));
                     }
                     break;
                  // Same three conditions as type 1, but the online PIN result is set instead, and
                  // the request to the caller passes true.
                  case 2:
                     if(PbocHelper.config.terminalConfig.getSequence() == 287) {
                        PbocHelper.emvCore.EmvSetOnlinePinResult(0);
                        this.owner.handler.sendEmptyMessage(11);
                     } else if(PbocHelper.config.terminalConfig.getSequence() == 290) {
                        PbocHelper.emvCore.EmvSetOnlinePinResult(0);
                        this.owner.handler.sendEmptyMessage(11);
                     } else if(PbocHelper.config.terminalConfig.getSequence() == 289 && PbocHelper.config.terminalConfig.getNoPinFlag() == 1) {
                        PbocHelper.emvCore.EmvSetOnlinePinResult(0);
                        this.owner.handler.sendEmptyMessage(11);
                     } else {
                        Logger2.error(this.getClass(), "need online pin verify!");
                        ResultNotifier.getInstance().notifyResult(6, Boolean.valueOf(true), Integer.valueOf(3));
                     }
                     break;
                  // The default label sits before cases 4, 30, 31 and 32 in the source, but Java
                  // uses it only when no case fits, so any unlisted type just posts 6 again and
                  // the next aidBuf entry is read.
                  default:
                     this.owner.handler.sendEmptyMessage(6);
                     break;
                  // Type 4 is only logged; no next step is posted and no result is reported from
                  // here.
                  case 4:
                     Logger2.error(this.getClass(), "需要脱机密文PIN!");
                     break;
                  // Types 30 and 31 go straight to step 11 without setting any verify result in
                  // the kernel first.
                  case 30:
                     this.owner.handler.sendEmptyMessage(11);
                     break;
                  case 31:
                     this.owner.handler.sendEmptyMessage(11);
                     break;
                  // A missing tag 40802 or 40801 sets the certificate result to -1 and moves to
                  // step 11 without prompting.
                  case 32:
                     byte[] certTypeTlv = PbocHelper.emvCore.EmvGetTlvData(40802);
                     if(certTypeTlv == null) {
                        PbocHelper.emvCore.EmvSetCertVerifyResult(-1);
                        this.owner.handler.sendEmptyMessage(11);
                     } else {
                        // The type is the hex text read as a decimal number: a single byte 0x03
                        // gives "03", which is 3, while a byte such as 0x0A gives "0A", which
                        // throws and ends in the outer catch with code 65297.
                        int certType = Integer.parseInt(HexUtil.bytesToHex(certTypeTlv, 0, certTypeTlv.length));
                        byte[] certNoTlv = PbocHelper.emvCore.EmvGetTlvData(40801);
                        if(certNoTlv == null) {
                           PbocHelper.emvCore.EmvSetCertVerifyResult(-1);
                           this.owner.handler.sendEmptyMessage(11);
                        } else {
                           // The number is decoded with the platform default charset, since no
                           // charset is passed.
                           String certNo = new String(certNoTlv, 0, certNoTlv.length);
                           String prompt = LanguageUtils.getInstance().localize("请核对证件,", "Please check the documents,");
                           // Types 0 to 5 append their own label to the base prompt; any other
                           // value leaves the base prompt alone. Result 4 then carries the prompt
                           // and the number, and this step posts nothing further.
                           switch(certType) {
                           case 0:
                              prompt = new StringBuilder(String.valueOf(prompt)).append(LanguageUtils.getInstance().localize("身份证:", "Id card:")).toString();
                              break;
                           case 1:
                              prompt = new StringBuilder(String.valueOf(prompt)).append(LanguageUtils.getInstance().localize("军官证:", "Certificate of officers:")).toString();
                              break;
                           case 2:
                              prompt = new StringBuilder(String.valueOf(prompt)).append(LanguageUtils.getInstance().localize("护照:", "Passport:")).toString();
                              break;
                           case 3:
                              prompt = new StringBuilder(String.valueOf(prompt)).append(LanguageUtils.getInstance().localize("入境证:", "The entry card:")).toString();
                              break;
                           case 4:
                              prompt = new StringBuilder(String.valueOf(prompt)).append(LanguageUtils.getInstance().localize("临时身份证:", "Temporary identity card:")).toString();
                              break;
                           case 5:
                              prompt = new StringBuilder(String.valueOf(prompt)).append(LanguageUtils.getInstance().localize("其它证件:", "Other documents:")).toString();
                           }

                           ResultNotifier.getInstance().notifyResult(4, prompt, certNo);
                        }
                     }
                  }
               }
            } else if(msg.what != 7 && msg.what != 8 && msg.what != 9) {
               if(msg.what == 11) {
                  Logger2.error(this.getClass(), "begin to PbocHolderVerify");
                  // Step 11 runs holder verification with whatever result the previous step set.
                  // -99 sends control back to step 6 for the next aidBuf entry, any other negative
                  // value ends through 9999, and zero or above moves on to step 12.
                  ret = PbocHelper.emvCore.EmvDoHolderVerify();

                  try {
                     ServiceManager2.getInstance().getPboc().onEmvResult(ret);
                  } catch (Exception e) {
                     ThrowableExtension.printStackTrace(e);
                  }

                  if(ret == -99) {
                     this.owner.handler.sendEmptyMessage(6);
                  } else if(ret < 0) {
                     if(ret == -11) {
                        Logger2.error(this.getClass(), "交易拒绝:" + this.owner.getErrorMessage(ret));
                     }

                     PbocHelper.config.terminalConfig.setTerminalModel(this.owner.getErrorMessage(ret));
                     PbocHelper.config.terminalConfig.setReprintCount(ret);
                     this.owner.handler.sendEmptyMessage(9999);
                  } else {
                     Logger2.error(this.getClass(), " PbocHolderVerify ok");
                     this.owner.handler.sendEmptyMessage(12);
                  }
               } else if(msg.what == 12) {
                  // EmvRiskManagement's return is not branched on; only the EmvTransProc result
                  // picks the outcome below.
                  PbocHelper.emvCore.EmvRiskManagement();
                  Logger2.error(this.getClass(), "Emv Trans Proc");
                  ret = PbocHelper.emvCore.EmvTransProc();
                  Logger2.error(this.getClass(), "Emv Trans Proc:ret = " + ret);

                  try {
                     ServiceManager2.getInstance().getPboc().onEmvResult(ret);
                  } catch (Exception e) {
                     ThrowableExtension.printStackTrace(e);
                  }

                  // Return 6 marks owner.state as 9000 and posts nothing; the online response
                  // handling in step 9000 runs only when a 9000 message arrives.
                  if(ret == 6) {
                     this.owner.state = 9000;
                  } else {
                     // Return 0 finishes without going online: it logs the card info, beeps,
                     // records "00" as receipt footer and reports through 9999.
                     if(ret == 0) {
                        Logger2.error(this.getClass(), "交易结束:" + this.owner.getErrorMessage(ret));
                        ServiceManager2.getInstance().logDebug(ConfigManager.getInstance().cardInfo.toLogString());
                        ServiceManager2.getInstance().getBeeper().beep(500, 1500, 1);
                        PbocHelper.config.terminalConfig.setReceiptFooter("00");
                        PbocHelper.config.terminalConfig.setTerminalModel(this.owner.getErrorMessage(ret));
                        PbocHelper.config.terminalConfig.setReprintCount(ret);
                        this.owner.handler.sendEmptyMessage(9999);
                     } else if(ret == -31) {
                        TransactionData onlineData = new TransactionData(new Intent());
                        Logger2.error(this.getClass(), "准备联机!");
                        byte[] aidTlv = PbocHelper.emvCore.EmvGetTlvData(79);
                        this.owner.buildField55();
                        byte[] tlv = PbocHelper.emvCore.EmvGetTlvData(40742);
                        if(tlv != null) {
                           onlineData.setTcData(HexUtil.bytesToHex(tlv, 0, tlv.length));
                        }

                        tlv = PbocHelper.emvCore.EmvGetTlvData(57137);
                        if(tlv != null) {
                           Logger2.error(this.getClass(), "[0xDF31]: " + HexUtil.bytesToHex(tlv, 0, tlv.length));
                           // Only the first byte of tag 57137 is kept as the value passed to
                           // setAaResult.
                           onlineData.setAaResult(tlv[0]);
                        }

                        tlv = PbocHelper.emvCore.EmvGetTlvData(24372);
                        if(tlv != null) {
                           onlineData.setCardSeqNum(HexUtil.bytesToHex(tlv, 0, tlv.length));
                        }

                        onlineData.setIcDataValue(HexUtil.bytesToHex(PbocHelper.config.sendFields[55].data, 0, PbocHelper.config.sendFields[55].length));
                        tlv = PbocHelper.emvCore.EmvGetTlvData(95);
                        if(tlv != null) {
                           onlineData.setPan(HexUtil.bytesToHex(tlv, 0, tlv.length));
                        }

                        tlv = PbocHelper.emvCore.EmvGetScriptResult();
                        if(tlv != null) {
                           // Reversal data is the field 55 hex followed by the script result hex,
                           // and it is set only when the kernel returns a script result.
                           onlineData.setReversalData((HexUtil.bytesToHex(PbocHelper.config.sendFields[55].data, 0, PbocHelper.config.sendFields[55].length) + HexUtil.bytesToHex(tlv, 0, tlv.length)));
                        }

                        // Declines with code -1 when tag 79 has more than 8 bytes, the hex of its
                        // first 8 bytes equals the literal, and isCardPresent is false; otherwise
                        // the finished flag is cleared and the sequence set back to 258 before
                        // result 7 hands the online data over.
                        if(aidTlv != null && aidTlv.length > 8 && "A000000333010106".equals(HexUtil.bytesToHex(aidTlv, 0, 8)) && !PbocHelper.config.terminalConfig.isCardPresent()) {
                           PbocHelper.config.terminalConfig.setTerminalModel(LanguageUtils.getInstance().localize("交易拒绝", "Transaction declined to"));
                           PbocHelper.config.terminalConfig.setReprintCount(-1);
                           this.owner.handler.sendEmptyMessage(9999);
                        } else {
                           if(PbocHelper.config.terminalConfig.isFinished()) {
                              PbocHelper.config.terminalConfig.setSequence(258);
                              PbocHelper.config.terminalConfig.setFinished(false);
                           }

                           ServiceManager2.getInstance().logDebug(ConfigManager.getInstance().cardInfo.toLogString());
                           // Result 7 is the last action of this step and nothing is posted here;
                           // step 9000 later reads the reply from owner.resultIntent.
                           ResultNotifier.getInstance().notifyResult(7, onlineData.getIntent());
                        }
                     } else if(ret == -11) {
                        Logger2.error(this.getClass(), "交易拒绝:" + this.owner.getErrorMessage(ret));
                        PbocHelper.config.terminalConfig.setTerminalModel(this.owner.getErrorMessage(ret));
                        PbocHelper.config.terminalConfig.setReprintCount(ret);
                        this.owner.handler.sendEmptyMessage(9999);
                     } else {
                        Logger2.error(this.getClass(), "交易异常:" + this.owner.getErrorMessage(ret));
                        PbocHelper.config.terminalConfig.setTerminalModel(this.owner.getErrorMessage(ret));
                        PbocHelper.config.terminalConfig.setReprintCount(ret);
                        this.owner.handler.sendEmptyMessage(9999);
                     }
                  }
               } else if(msg.what == 9000) {
                  // The response code sets onlineRetCode: "01" gives 0 and keeps "01"; "00", "10",
                  // "11", "A2", "A4", "A5" and "A6" give 0 and are rewritten to "00"; anything
                  // else, null included, gives 3 and is passed on unchanged. So "A4" reaches the
                  // kernel as "00", while "05" goes as "05" with 3.
                  IssuerResponse response = new IssuerResponse(this.owner.resultIntent);
                  Logger2.info(this.getClass(), "mApp.mCurrTran.getF39RetCode(): " + PbocHelper.config.terminalConfig.getReceiptFooter());
                  String rspCode = response.getRespCode();
                  Logger2.error(this.getClass(), "RspCode = " + rspCode);
                  Logger2.error(this.getClass(), "联机后处理---1");
                  if("01".equals(rspCode)) {
                     byte[] panTlv = PbocHelper.emvCore.EmvGetTlvData(90);
                     new String(panTlv, 0, panTlv.length);
                     this.owner.onlineRetCode = 0;
                  } else if(!"00".equals(rspCode) && !"10".equals(rspCode) && !"11".equals(rspCode)) {
                     if(!"A2".equals(rspCode) && !"A4".equals(rspCode) && !"A5".equals(rspCode) && !"A6".equals(rspCode)) {
                        this.owner.onlineRetCode = 3;
                     } else {
                        this.owner.onlineRetCode = 0;
                        rspCode = "00";
                     }
                  } else {
                     this.owner.onlineRetCode = 0;
                     rspCode = "00";
                  }

                  Logger2.error(this.getClass(), "联机后处理---2");
                  byte[] arpc;
                  if(response.getAuthCode() != null) {
                     Logger2.error(this.getClass(), "压缩ARPC " + response.getAuthCode());
                     // Auth code and IC data arrive as hex text and are converted to bytes; a null
                     // field becomes a null array, and its length is passed as 0 to
                     // EmvOnlineTrans.
                     arpc = HexUtil.hexToBytes(response.getAuthCode(), response.getAuthCode().length());
                  } else {
                     arpc = null;
                  }

                  byte[] script;
                  if(response.getIcData() != null) {
                     Logger2.error(this.getClass(), "压缩脚本数据  " + response.getIcData());
                     script = HexUtil.hexToBytes(response.getIcData(), response.getIcData().length());
                  } else {
                     script = null;
                  }

                  Logger2.error(this.getClass(), "联机后处理---3");
                  int arpcLen;
                  if(arpc != null) {
                     Logger2.error(this.getClass(), "ARPC:" + HexUtil.bytesToHex(arpc, 0, arpc.length));
                     arpcLen = arpc.length;
                  } else {
                     arpcLen = 0;
                  }

                  int scriptLen;
                  if(script != null) {
                     Logger2.error(this.getClass(), "Script:" + HexUtil.toHexString(script, script.length));
                     scriptLen = script.length;
                     // The two byte checks only decide which log message is written; the script is
                     // passed on either way.
                     if(!HexUtil.contains(script, (byte)113) && !HexUtil.contains(script, (byte)114)) {
                        Logger2.error(this.getClass(), "Script数据不包含脚本数据，请核实！");
                     } else {
                        Logger2.error(this.getClass(), "Script包含脚本数据，onTransactionResult回调之后，请调用ServiceManager.getInstence().getPboc().getScriptResult()获取脚本执行结果！");
                     }
                  } else {
                     scriptLen = 0;
                  }

                  byte[] rspBytes;
                  // rspCode is sent as its default-charset bytes, so "00" becomes two bytes, and
                  // null stays null.
                  if(rspCode != null) {
                     rspBytes = rspCode.getBytes();
                  } else {
                     rspBytes = null;
                  }

                  Logger2.error(this.getClass(), "联机后处理---4");
                  Logger2.error(this.getClass(), "onlineResult = " + this.owner.onlineRetCode);
                  Logger2.error(this.getClass(), "rspCode = " + (rspBytes != null ? HexUtil.toHexString(rspBytes, rspBytes.length) : "null"));
                  Class logClass;
                  String logText;
                  if(arpc != null) {
                     logClass = this.getClass();
                     logText = "authCode = " + HexUtil.bytesToHex(arpc, 0, arpc.length);
                  } else {
                     logClass = this.getClass();
                     logText = "authCode = null";
                  }

                  Logger2.error(logClass, logText);
                  Logger2.error(this.getClass(), "authCodelen = " + arpcLen);
                  if(script != null) {
                     logClass = this.getClass();
                     logText = "script = " + HexUtil.bytesToHex(script, 0, script.length);
                  } else {
                     logClass = this.getClass();
                     logText = "script = null";
                  }

                  Logger2.error(logClass, logText);
                  Logger2.error(this.getClass(), "scriptlen = " + scriptLen);
                  Logger2.error(this.getClass(), "rspCode2 = " + (rspBytes != null ? HexUtil.toHexString(rspBytes, rspBytes.length) : "null"));
                  // The kernel receives onlineRetCode, the response bytes, an empty byte array
                  // with length 0, then the auth data and the script with their lengths, in that
                  // order; its return drives the outcome once the stored records have been
                  // updated.
                  int onlineRet = PbocHelper.emvCore.EmvOnlineTrans(this.owner.onlineRetCode, rspBytes, "".getBytes(), 0, arpc, arpcLen, script, scriptLen);
                  Logger2.info(this.getClass(), " mPosEmv.EmvOnlineTrans() >>>>> ret :" + onlineRet);

                  try {
                     ServiceManager2.getInstance().getPboc().onEmvResult(onlineRet);
                  } catch (Exception e) {
                     ThrowableExtension.printStackTrace(e);
                  }

                  // tvr is read once after the online call and reused to rewrite field 55 in both
                  // stored record files below.
                  byte[] tvr = PbocHelper.emvCore.EmvGetTlvData(149);
                  new HashMap<>();
                  HashMap scriptRecord = OfflineRecordFile.readFileMap("/data/data/com.android.cuppos_aidl/ScriptResultoffline.dat");
                  Logger2.info(this.getClass(), ">>>>>script data >>>>" + scriptRecord);
                  String field55;
                  int tvrIndex;
                  // replace the stored TVR (tag 95) in field 55 with the current one
                  if(scriptRecord != null) {
                     Logger2.info(this.getClass(), ">>>>>script data f55>>>>");
                     field55 = (String)scriptRecord.get("field55");
                     if(field55 != null) {
                        // Cuts 14 hex characters starting at the first "9505" and appends "9505"
                        // plus the first 10 hex characters of the current tvr, writing record 0.
                        // Example: "9F2701809505000000000082025C00" loses "95050000000000" at
                        // index 8 and becomes "9F27018082025C00" followed by "9505" and the new
                        // ten characters.
                        tvrIndex = field55.indexOf("9505");
                        if(tvrIndex >= 0) {
                           OfflineRecordFile.updateRecordField(0, "/data/data/com.android.cuppos_aidl/ScriptResultoffline.dat", "field55", field55.substring(0, tvrIndex) + field55.substring(tvrIndex + 14) + "9505" + HexUtil.bytesToHex(tvr, 0, tvr.length).substring(0, 10));
                        }
                     }
                  }

                  if(scriptRecord != null) {
                     scriptRecord.clear();
                  }

                  // The same rewrite is applied to field 55 of the reverse.dat record, still using
                  // the same tvr.
                  HashMap reverseRecord = OfflineRecordFile.readFileMap("/data/data/com.android.cuppos_aidl/reverse.dat");
                  if(reverseRecord != null) {
                     field55 = (String)reverseRecord.get("field55");
                     if(field55 != null) {
                        tvrIndex = field55.indexOf("9505");
                        if(tvrIndex >= 0) {
                           OfflineRecordFile.updateRecordField(0, "/data/data/com.android.cuppos_aidl/reverse.dat", "field55", field55.substring(0, tvrIndex) + field55.substring(tvrIndex + 14) + "9505" + HexUtil.bytesToHex(tvr, 0, tvr.length).substring(0, 10));
                        }
                     }
                  }

                  // With a card present, the balance is read after the online call and stored as
                  // decimal text in terminalNumber.
                  if(PbocHelper.config.terminalConfig.isCardPresent()) {
                     ret = PbocHelper.emvCore.EmvReadEcBalance();
                     PbocHelper.config.terminalConfig.setTerminalNumber("" + ret);
                  }

                  byte[] scriptResult = PbocHelper.emvCore.EmvGetScriptResult();
                  if(scriptResult != null) {
                     logClass = this.getClass();
                     logText = "scriptresult: " + HexUtil.bytesToHex(scriptResult, 0, scriptResult.length);
                  } else {
                     logClass = this.getClass();
                     logText = "criptresult  is null... ";
                  }

                  Logger2.error(logClass, logText);
                  // The script result is packed under the fixed short tag into a 256-byte buffer,
                  // and the whole buffer is stored as the issuer script, so the hex built from it
                  // in step 9999 is 512 characters long whatever the script length.
                  byte[] scriptTlv = new byte[256];
                  if(scriptResult != null) {
                     DeviceUtil.packShortTagged((short)-8399, scriptResult, 0, scriptTlv, 0, scriptResult.length);
                  }

                  if(scriptResult != null) {
                     PbocHelper.config.terminalConfig.setIssuerScript(scriptTlv);
                  }

                  // With a card present, bit 0x20 or 0x10 in byte 4 of tag 149 fails the
                  // transaction with code -1 here, before the online return is looked at; sequence
                  // 290 also marks the record "106", and a connected terminal saves tag 40758 as a
                  // "9F3602" entry for reversal.
                  if(PbocHelper.config.terminalConfig.isCardPresent()) {
                     byte[] ecTvr = PbocHelper.emvCore.EmvGetTlvData(149);
                     if(ecTvr != null && ((ecTvr[4] & 32) == 32 || (ecTvr[4] & 16) == 16)) {
                        String voucher = new String(PbocHelper.config.recvFields[11].data);
                        Logger2.info(this.getClass(), "Voucher: " + voucher);
                        if(PbocHelper.config.terminalConfig.getSequence() == 290) {
                           PbocHelper.config.transRecord.setResultCode("106");
                        }

                        byte[] atc = PbocHelper.emvCore.EmvGetTlvData(40758);
                        if(PbocHelper.config.terminalConfig.isConnected()) {
                           OfflineRecordFile.saveReverseRecord("atc", "9F3602" + HexUtil.bytesToHex(atc, 0, atc.length));
                        }

                        PbocHelper.config.terminalConfig.setTerminalModel(LanguageUtils.getInstance().localize("交易失败", "Transaction failure"));
                        PbocHelper.config.terminalConfig.setReprintCount(-1);
                        this.owner.handler.sendEmptyMessage(9999);
                        return;
                     }
                  }

                  Logger2.info(this.getClass(), "  ret :" + onlineRet);
                  if(onlineRet == 0) {
                     byte[] cryptogram = PbocHelper.emvCore.EmvGetTlvData(40742);
                     String cryptogramTlv = "";
                     if(cryptogram != null) {
                        cryptogramTlv = cryptogramTlv + "9F2608" + HexUtil.bytesToHex(cryptogram, 0, cryptogram.length);
                     }

                     byte[] cid = PbocHelper.emvCore.EmvGetTlvData(40743);
                     String onlineTlv = cryptogramTlv + "9F2701" + HexUtil.bytesToHex(cid, 0, cid.length);
                     byte[] finalTvr = PbocHelper.emvCore.EmvGetTlvData(149);
                     if(finalTvr != null) {
                        byte tvrByte5 = finalTvr[4];
                     }
                  } else if(onlineRet == -11 && this.owner.onlineRetCode == 0) {
                     if(PbocHelper.config.terminalConfig.isConnected()) {
                        PbocHelper.emvCore.EmvGetTlvData(40758);
                     }

                     if(arpc == null) {
                        PbocHelper.config.terminalConfig.setTerminalModel(LanguageUtils.getInstance().localize("交易失败,请联系发卡行", "If the transaction fails, please contact the issuing bank"));
                        PbocHelper.config.terminalConfig.setReprintCount(-1);
                        this.owner.handler.sendEmptyMessage(9999);
                        return;
                     }

                     byte[] declineTvr = PbocHelper.emvCore.EmvGetTlvData(149);
                     if(declineTvr != null && (declineTvr[4] & 64) == 64) {
                        PbocHelper.config.terminalConfig.setTerminalModel(LanguageUtils.getInstance().localize("交易失败,请联系发卡行", "If the transaction fails, please contact the issuing bank"));
                        PbocHelper.config.terminalConfig.setReprintCount(-1);
                        this.owner.handler.sendEmptyMessage(9999);
                        return;
                     }
                  }

                  // The message always comes from the online return, but the code is -99 whenever
                  // the response code was mapped to 3, whatever the kernel returned; otherwise the
                  // code is the kernel return itself.
                  PbocHelper.config.terminalConfig.setTerminalModel(this.owner.getErrorMessage(onlineRet));
                  if(this.owner.onlineRetCode == 3) {
                     PbocHelper.config.terminalConfig.setReprintCount(-99);
                  } else {
                     PbocHelper.config.terminalConfig.setReprintCount(onlineRet);
                  }

                  this.owner.handler.sendEmptyMessage(9999);
               } else if(msg.what == 9998) {
                  Intent intent = new Intent();
                  intent.putExtra("state", "PBOC");
                  intent.putExtra("code", 65281);
                  ResultNotifier.getInstance().notifyResult(0, intent);
                  PbocHelper.config.terminalConfig.setPbocFinished(true);
               } else {
                  Intent intent;
                  if(msg.what == 2000) {
                     // Step 2000 only reads the balance: a negative return reports code 65292;
                     // otherwise the balance goes into terminalNumber and, with the currency, into
                     // result 10. The currency is the hex of tag 40785 fetched through
                     // ServiceManager2's card, or "0156" when that is null.
                     ret = PbocHelper.emvCore.EmvReadEcBalance();
                     Logger2.info(this.getClass(), "balance:" + ret);
                     if(ret < 0) {
                        intent = new Intent();
                        intent.putExtra("state", "PBOC");
                        intent.putExtra("code", 65292);
                        ResultNotifier.getInstance().notifyResult(0, intent);
                     } else {
                        Logger2.info(this.getClass(), "获取电子现金货币代码及第二货币信息");
                        AmountInfo ecData = new AmountInfo(new Intent());
                        PbocHelper.config.terminalConfig.setTerminalNumber(ret + "");
                        String currency;
                        byte[] currencyTlv;
                        if((currencyTlv = ServiceManager2.getInstance().getCard().emvGetData(40785)) != null) {
                           Logger2.info(this.getClass(), "9F51tagbytes:" + HexUtil.toHexString(currencyTlv, currencyTlv.length));
                           currency = HexUtil.bytesToHex(currencyTlv, 0, currencyTlv.length);
                        } else {
                           Logger2.info(this.getClass(), "9F51获取为null");
                           currency = "0156";
                        }

                        ecData.setCurrencyAndBalance(currency, ret);
                        ResultNotifier.getInstance().notifyResult(10, ecData.getIntent());
                     }
                  } else if(msg.what == 3000) {
                     RecordData recordData = new RecordData(new Intent());
                     Logger2.info(this.getClass(), "开始读取交易明细数据");
                     Logger2.info(this.getClass(), "iLogIndex :" + this.owner.logIndex);
                     // Each log string is stored at its list index and the count follows, so an
                     // empty list reports result 11 with a count of 0.
                     List logs = this.owner.getLastTenLogs();

                     for(int i = 0; i < logs.size(); ++i) {
                        recordData.setRecord(i, (String)logs.get(i));
                     }

                     recordData.setRecordNum(logs.size());
                     ResultNotifier.getInstance().notifyResult(11, recordData.getIntent());
                  } else if(msg.what == 9999) {
                     // Step 9999 collects each tag as hex or null; appLabel and appName are
                     // decoded as GBK instead, and an unsupported charset only yields null.
                     byte[] tlv = PbocHelper.emvCore.EmvGetTlvData(149);
                     String tvr;
                     if(tlv != null) {
                        tvr = HexUtil.bytesToHex(tlv, 0, tlv.length);
                     } else {
                        tvr = null;
                     }

                     tlv = PbocHelper.emvCore.EmvGetTlvData(155);
                     String tsi;
                     if(tlv != null) {
                        tsi = HexUtil.bytesToHex(tlv, 0, tlv.length);
                     } else {
                        tsi = null;
                     }

                     tlv = PbocHelper.emvCore.EmvGetTlvData(40742);
                     String tc;
                     if(tlv != null) {
                        tc = HexUtil.bytesToHex(tlv, 0, tlv.length);
                     } else {
                        tc = null;
                     }

                     tlv = PbocHelper.emvCore.EmvGetTlvData(132);
                     String aid;
                     if(tlv != null) {
                        aid = HexUtil.bytesToHex(tlv, 0, tlv.length);
                     } else {
                        aid = null;
                     }

                     tlv = PbocHelper.emvCore.EmvGetTlvData(40758);
                     String atc;
                     if(tlv != null) {
                        atc = HexUtil.bytesToHex(tlv, 0, tlv.length);
                     } else {
                        atc = null;
                     }

                     tlv = PbocHelper.emvCore.EmvGetTlvData(80);
                     String appLabel;
                     if(tlv != null) {
                        try {
                           appLabel = new String(tlv, "GBK");
                        } catch (UnsupportedEncodingException e) {
                           ThrowableExtension.printStackTrace(e);
                           appLabel = null;
                        }
                     } else {
                        appLabel = null;
                     }

                     tlv = PbocHelper.emvCore.EmvGetTlvData(65313);
                     String appName;
                     if(tlv != null) {
                        try {
                           appName = new String(tlv, "GBK");
                        } catch (UnsupportedEncodingException e) {
                           ThrowableExtension.printStackTrace(e);
                           appName = null;
                        }
                     } else {
                        appName = null;
                     }

                     tlv = PbocHelper.emvCore.EmvGetTlvData(40720);
                     String iad;
                     if(tlv != null) {
                        iad = HexUtil.bytesToHex(tlv, 0, tlv.length);
                     } else {
                        iad = null;
                     }

                     tlv = PbocHelper.emvCore.EmvGetTlvData(130);
                     String aip;
                     if(tlv != null) {
                        aip = HexUtil.bytesToHex(tlv, 0, tlv.length);
                     } else {
                        aip = null;
                     }

                     tlv = PbocHelper.emvCore.EmvGetTlvData(24372);
                     String csn;
                     if(tlv != null) {
                        csn = HexUtil.bytesToHex(tlv, 0, tlv.length);
                     } else {
                        csn = null;
                     }

                     tlv = PbocHelper.emvCore.EmvGetTlvData(40759);
                     String unpredictableNum;
                     if(tlv != null) {
                        unpredictableNum = HexUtil.bytesToHex(tlv, 0, tlv.length);
                     } else {
                        unpredictableNum = null;
                     }

                     tlv = PbocHelper.emvCore.EmvGetTlvData(40756);
                     String cvmr;
                     if(tlv != null) {
                        cvmr = HexUtil.bytesToHex(tlv, 0, tlv.length);
                     } else {
                        cvmr = null;
                     }

                     tlv = PbocHelper.emvCore.EmvGetTlvData(40755);
                     String termCap;
                     if(tlv != null) {
                        termCap = HexUtil.bytesToHex(tlv, 0, tlv.length);
                     } else {
                        termCap = null;
                     }

                     // tvr and tsi are saved into traceNo and authId whatever the outcome, before
                     // the approval check.
                     PbocHelper.config.terminalConfig.setTraceNo(tvr);
                     PbocHelper.config.terminalConfig.setAuthId(tsi);
                     Logger2.info(this.getClass(), "  ### PENG ###   mApp.mCurrTran.getIcResult() :" + PbocHelper.config.terminalConfig.getTerminalModel());
                     // Approval is decided by comparing the stored message with the localized
                     // approval text, so the message must have been produced in the same language;
                     // a null message throws into the outer catch.
                     if(PbocHelper.config.terminalConfig.getTerminalModel().equals(LanguageUtils.getInstance().localize("批准", "approval"))) {
                        intent = new Intent();
                        intent.putExtra("TC", tc);
                        intent.putExtra("TVR", tvr);
                        intent.putExtra("AID", aid);
                        intent.putExtra("ATC", atc);
                        intent.putExtra("TSI", tsi);
                        Logger2.info(this.getClass(), "APP_LABEL = " + appLabel);
                        intent.putExtra("APP_LABEL", appLabel);
                        intent.putExtra("APN", appName);
                        intent.putExtra("IAD", iad);
                        intent.putExtra("AIP", aip);
                        intent.putExtra("CSN", csn);
                        intent.putExtra("Unpr Num", unpredictableNum);
                        intent.putExtra("CVMR", cvmr);
                        intent.putExtra("Term Cap", termCap);
                        TransactionIntent result = new TransactionIntent(intent);
                        result.setResult(0);
                        byte[] tcTlv = PbocHelper.emvCore.EmvGetTlvData(40742);
                        if(tcTlv != null) {
                           Logger2.info(this.getClass(), "0x9F26[outdata]:" + tcTlv);
                           // Only the first 8 bytes of tag 40742 go into the TC data.
                           result.setTcData(HexUtil.bytesToHex(tcTlv, 0, 8));
                        }

                        Logger2.info(this.getClass(), "[getIssuerScript]:" + PbocHelper.config.terminalConfig.getIssuerScript());
                        if(PbocHelper.config.terminalConfig.getIssuerScript() != null) {
                           result.setScriptData(HexUtil.bytesToHex(PbocHelper.config.terminalConfig.getIssuerScript(), 0, PbocHelper.config.terminalConfig.getIssuerScript().length));
                        }

                        Logger2.info(this.getClass(), "onTransactionResult----11");

                        // Approved transactions report result 8 with 513 and the filled intent,
                        // which also carries the buildReverseF55 output as reversal data; every
                        // other message reports 8 with 516 and an empty intent.
                        byte[] reverseF55 = this.owner.buildReverseF55();

                        result.setReversalData(HexUtil.bytesToHex(reverseF55, 0, reverseF55.length));
                        ResultNotifier.getInstance().notifyResult(8, Integer.valueOf(513), result.getIntent());
                     } else {
                        ResultNotifier.getInstance().notifyResult(8, Integer.valueOf(516), new Intent());
                     }
                  }
               }
            } else if(msg.what == 7) {
               // Step 7 sets owner.state to 7 and asks the kernel for the PIN count. Count 1 sets
               // plain verification to -22 and moves on to step 11; any other count only stores a
               // prompt and posts nothing.
               this.owner.state = 7;
               ret = PbocHelper.emvCore.EmvCheckPinCnt();
               String pinPrompt = "";
               Logger2.error(this.getClass(), "pin cnt:" + ret);
               if(ret == 1) {
                  PbocHelper.emvCore.EmvSetPlainVerifyResult(-22);
                  this.owner.handler.sendEmptyMessage(11);
               } else {
                  // The first arrival after step 6 has cleared lastErr only bumps it and leaves
                  // the prompt empty; later arrivals pick the text from the count: 2 gives the
                  // last-chance message, 4 the offline PIN request, and any other count the
                  // general retry.
                  if(this.owner.lastErr == 0) {
                     ++this.owner.lastErr;
                  } else if(ret == 2) {
                     pinPrompt = LanguageUtils.getInstance().localize("密码错误,请重新输入,这是最后一次机会", "Password error, please re-enter, this is the last chance");
                  } else if(ret == 4) {
                     pinPrompt = LanguageUtils.getInstance().localize("请输入脱机Pin", "Please enter the offline Pin");
                  } else {
                     pinPrompt = LanguageUtils.getInstance().localize("密码错误,请重新输入", "Password error, please re-enter");
                  }

                  Logger2.error(this.getClass(), "go pboc.PbocVerifyPlainPin");
                  PbocHelper.config.terminalConfig.setPinPrompt(pinPrompt);
               }
            }
         }
      } catch (Exception e) {
         // Errors from any step end here with result 0, state "PBOC" and code 65297; the failed
         // step posts nothing more, so the transaction stops at this point.
         Logger2.error(this.getClass(), "PBOC流程出错" + e.getMessage());
         Intent intent = new Intent();
         intent.putExtra("state", "PBOC");
         intent.putExtra("code", 65297);
         ResultNotifier.getInstance().notifyResult(0, intent);
      }

   }
}
