/*
 * Turns numeric message codes from the card-read pipeline into changes on the owning
 * NfcDeviceThread, and relays most of them to its callbackHandler when one is set. Codes 10002,
 * 10003 and 90000001 close the channel, take one unit from the static maxRetries and reconnect, or
 * give up once it drops below zero. Progress, card text and photo codes are copied into fresh
 * Messages and forwarded. A card record fills cardInfo and clears busy; the photo that follows
 * sets finished and stateCode 0.
 */
package com.dorroro.nfc2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dorroro.card.CardRecord;
import com.dorroro.remote.ReadState;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

final class CardReadHandler extends Handler {
    /**
     * The thread whose fields every case reads and writes; the handler keeps no state of its own.
     */
    private NfcDeviceThread owner;

    CardReadHandler(NfcDeviceThread nfcDeviceThread, Looper looper) {
        super(looper);
        this.owner = nfcDeviceThread;
    }

    /**
     * The three retry cases share one static counter: with maxRetries at 2, failures leave 1, 0
     * and -1, so the third failure of any of these kinds gives up instead of reconnecting.
     */
    @Override // android.os.Handler
    public final void handleMessage(Message message) {
        String birth;
        switch (message.what) {
            // Relayed under its own code before READ_START is reported to the owner.
            case 10000001:
                if (this.owner.callbackHandler != null) {
                    this.owner.callbackHandler.sendEmptyMessage(10000001);
                }
                this.owner.onDeviceEvent(ReadState.READ_START);
                return;
            case 10002:
                SenterLog.error("SENTER.STAGE_LOG", "CARD_ERROR读卡出现错误重试！");
                // Each failure resets orderTimes, closes the channel and clears
                // fingerprintRequested before the retry decision, so both the reconnect and the
                // give-up start from a closed channel.
                this.owner.orderTimes = 1;
                NfcDeviceThread.maxRetries--;
                this.owner.closeChannel();
                this.owner.fingerprintRequested = false;
                // Out of retries: the callback gets 90000009, the cached card is closed and the
                // flags are cleared; stateCode 2 tells this path apart from 10003 (1) and 90000001
                // (-1).
                if (NfcDeviceThread.maxRetries < 0) {
                    if (this.owner.callbackHandler != null) {
                        this.owner.callbackHandler.sendEmptyMessage(90000009);
                    }
                    this.owner.cachedCard.close();
                    this.owner.busy = false;
                    this.owner.finished = false;
                    this.owner.externalAuthPassed = false;
                    this.owner.stateCode = 2;
                    return;
                }
                // ConnectThread2 skips the start code when busy is true, so a reconnect made from
                // here is not reported as a new read start.
                this.owner.busy = true;
                this.owner.connect();
                return;
            case 10003:
                // Unlike the other retry cases, READ_FAILED is reported before the retry decision,
                // and the log shows the remaining count.
                this.owner.onDeviceEvent(ReadState.READ_FAILED);
                NfcDeviceThread.maxRetries--;
                this.owner.closeChannel();
                this.owner.orderTimes = 1;
                SenterLog.error("SENTER.STAGE_LOG", "验证出现错误重试！" + NfcDeviceThread.maxRetries);
                this.owner.fingerprintRequested = false;
                if (NfcDeviceThread.maxRetries >= 0) {
                    this.owner.busy = true;
                    this.owner.connect();
                    return;
                } else {
                    if (this.owner.callbackHandler != null) {
                        this.owner.callbackHandler.sendEmptyMessage(90000009);
                    }
                    this.owner.cachedCard.close();
                    this.owner.busy = false;
                    this.owner.finished = false;
                    this.owner.stateCode = 1;
                    this.owner.externalAuthPassed = false;
                    return;
                }
            // A message still being dispatched is in use by Android and cannot be sent again, so
            // progress is repackaged; obj must be an Integer or the cast throws
            // ClassCastException.
            case 20000002:
                Message progressMessage = new Message();
                progressMessage.what = message.what;
                progressMessage.obj = Integer.valueOf(((Integer) message.obj).intValue());
                if (this.owner.callbackHandler != null) {
                    this.owner.callbackHandler.sendMessage(progressMessage);
                    return;
                }
                return;
            case 30000003:
                // obj must be a CardRecord; its text fields are copied into cardInfo, with gender
                // going to sex and nation to ethnicity.
                CardRecord cardRecord = (CardRecord) message.obj;
                this.owner.cardInfo.authority = cardRecord.authority;
                this.owner.cardInfo.name = cardRecord.name;
                this.owner.cardInfo.sex = cardRecord.gender;
                this.owner.cardInfo.ethnicity = cardRecord.nation;
                this.owner.cardInfo.address = cardRecord.address;
                this.owner.cardInfo.cardNo = cardRecord.idNumber;
                // If parsing below fails, the raw strings are kept; validStart may already be
                // reformatted when only validEnd fails.
                String validStart = cardRecord.validStart;
                String validEnd = cardRecord.validEnd;
                // Card dates arrive as yyyyMMdd; the numeric output formats use the default
                // locale, while the birth text uses Chinese.
                SimpleDateFormat periodFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
                SimpleDateFormat cardDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                SimpleDateFormat birthFormat = new SimpleDateFormat("yyyy 年 MM 月 dd 日", Locale.CHINESE);
                try {
                    // "19900102" becomes "1990 年 01 月 02 日"; an unparsable date leaves birth
                    // empty.
                    birth = birthFormat.format(cardDateFormat.parse(cardRecord.birth));
                } catch (ParseException e) {
                    e.printStackTrace();
                    birth = "";
                }
                this.owner.cardInfo.birth = birth;
                try {
                    validStart = periodFormat.format(cardDateFormat.parse(cardRecord.validStart));
                    // A validEnd containing "长期" is kept verbatim; otherwise "20400101" becomes
                    // "2040.01.01", giving e.g. "2020.01.01-2040.01.01".
                    validEnd = cardRecord.validEnd.contains("长期") ? cardRecord.validEnd : periodFormat.format(cardDateFormat.parse(cardRecord.validEnd));
                } catch (Exception e) {
                    SenterLog.error("test", e.toString());
                }
                // If validStart parses but validEnd does not, the period is "2020.01.01-" followed
                // by the raw validEnd.
                this.owner.cardInfo.period = String.valueOf(validStart) + "-" + validEnd;
                this.owner.cardInfo.dn = cardRecord.cardSecretHex;
                this.owner.cardInfo.samId = cardRecord.extraInfo;
                Message cardMessage = new Message();
                cardMessage.what = message.what;
                cardMessage.obj = message.obj;
                if (this.owner.callbackHandler != null) {
                    this.owner.callbackHandler.sendMessage(cardMessage);
                }
                // busy is cleared once the text is in, while finished and stateCode are left for
                // the photo case.
                this.owner.busy = false;
                System.gc();
                return;
            case 40000004:
                // obj must be a byte array; the photo completes the read, so finished becomes
                // true, stateCode 0 and externalAuthPassed is cleared.
                this.owner.cardInfo.avatar = (byte[]) message.obj;
                this.owner.externalAuthPassed = false;
                this.owner.finished = true;
                this.owner.stateCode = 0;
                Message photoMessage = new Message();
                photoMessage.what = 40000004;
                photoMessage.obj = message.obj;
                if (this.owner.callbackHandler != null) {
                    this.owner.callbackHandler.sendMessage(photoMessage);
                }
                return;
            // Same retry rule as 10002, but a give-up forwards 90000001 itself rather than
            // 90000009 and sets stateCode -1.
            case 90000001:
                this.owner.orderTimes = 1;
                NfcDeviceThread.maxRetries--;
                this.owner.closeChannel();
                this.owner.fingerprintRequested = false;
                SenterLog.error("SENTER.STAGE_LOG", "SERVER_CANNOT_CONNECT读卡出现错误重试！");
                if (NfcDeviceThread.maxRetries < 0) {
                    if (this.owner.callbackHandler != null) {
                        this.owner.callbackHandler.sendEmptyMessage(90000001);
                    }
                    this.owner.cachedCard.close();
                    this.owner.busy = false;
                    this.owner.finished = false;
                    this.owner.externalAuthPassed = false;
                    this.owner.stateCode = -1;
                    return;
                }
                this.owner.busy = true;
                this.owner.connect();
                return;
            default:
                return;
        }
    }
}
