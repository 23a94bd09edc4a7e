/*
 * Handles the EMV core callbacks for a detection that CardService.startDetection started. On the
 * first card event it records the card and media type in the shared ConfigManager, unregisters
 * itself and reports through ResultNotifier. For a magnetic card it reads the tracks and sends an
 * intent with the PAN, tracks, service code and expiry. For an IC card it signals PbocHelper's
 * handler. For a contactless card it reports the type and then runs CardService.dealWithPiccEvent.
 * Errors unregister the listener, set card type 257 and send a type-0 intent with a code. Info
 * events are only logged.
 */
package com.dorroro.pboc;

import android.content.Intent;

import com.pos.sdk.emvcore.PosEmvCoreManager;
import com.dorroro.config.CardTypeIntent;
import com.dorroro.config.EncodedCardData;
import com.dorroro.config.StoragePaths;
import com.dorroro.emv.CardNumberUtil;
import com.dorroro.emv.ConfigManager;
import com.dorroro.log.Logger2;
import com.dorroro.pinpad.ServiceManager2;

class EmvEventListener implements PosEmvCoreManager.EventListener {

    EmvEventListener() {
    }

    // The EMV core's listener calls: each hands on to the handler below that takes the manager.
    public void detected(int detectedDevice) {
        onCardDetected(PosEmvCoreManager.getDefault(), detectedDevice);
    }

    public void onError(int code, String err) {
        // The error text is dropped. Only the code is passed on, as what, with extra set to 0.
        onError(PosEmvCoreManager.getDefault(), code, 0);
    }

    public void onInfo(String info) {
        // The info string is not passed on. The handler only logs.
        onInfo(PosEmvCoreManager.getDefault(), 0, 0);
    }

    /**
     * Event callback of detecting card.
     */
    public void onCardDetected(PosEmvCoreManager manager, int detectedDevice) {
        Logger2.error(getClass(), "onCardDetected = " + detectedDevice);
        // only the first detection event is handled
        if (!CardService.cardHandled) {
            CardService.cardHandled = true;

            // These detected-device codes differ from the mask bits that startDetection sends: 4
            // is magnetic stripe, 1 is IC and 2 is contactless. Any other value only logs.
            switch (detectedDevice) {
                case 4: {
                    Logger2.error(getClass(), "检测到磁条卡");
                    CardService.terminal.cardType = 258;
                    ConfigManager.getInstance().cardInfo.mediaType = "mag";
                    // Flags by track index: 0 for track 1, 1 for track 2, 2 for track 3.
                    boolean[] trackFlags = new boolean[]{false, false, false};
                    Intent magIntent = new Intent();
                    EncodedCardData encodedCardData = new EncodedCardData(magIntent);
                    String[] tracks = new String[3];
                    Logger2.error(getClass(), "处理一磁道数据");
                    // Track 1 is optional. A null read leaves its slot null and its flag false.
                    byte[] read1 = CardService.emvCore.EmvReadMagData(1);
                    if (read1 != null) {
                        tracks[0] = new String(read1);
                        trackFlags[0] = true;
                        Logger2.error(getClass(), "一磁道数据长度为：" + read1.length);
                    }
                    Logger2.error(getClass(), "处理二磁道数据");
                    byte[] read2 = CardService.emvCore.EmvReadMagData(2);
                    // Without track 2 the device is released and every flag is cleared, including
                    // track 1's. The card is still reported as 258, but the intent carries no
                    // tracks or PAN.
                    if (read2 == null) {
                        CardService.emvCore.EmvDevRelease();
                        trackFlags[0] = false;
                        trackFlags[1] = false;
                        trackFlags[2] = false;
                        encodedCardData.setHasTrack(trackFlags);
                        PosEmvCoreManager.getDefault().unregisterListener(CardService.eventListener);
                    } else {
                        tracks[1] = new String(read2);
                        Logger2.error(getClass(), "获取的二磁道数据长度为:" + read2.length);
                        encodedCardData.setTrack2Hex(new String(read2));

                        // The service code and expiry are taken from the raw track-2 bytes.
                        encodedCardData.setServiceCode(CardNumberUtil.getServiceCode(read2));
                        encodedCardData.setExpiredDate(CardNumberUtil.getExpiredDate(read2));
                        trackFlags[1] = true;
                        Logger2.info(getClass(), "Comservice::track2value length = " + read2.length);

                        // Track 3 is read only when track 2 was present.
                        byte[] read3 = CardService.emvCore.EmvReadMagData(3);
                        if (read3 != null) {
                            encodedCardData.setTrack3Hex(new String(read3));
                            trackFlags[2] = true;
                            tracks[2] = new String(read3);
                        } else {
                            trackFlags[2] = false;
                        }
                        encodedCardData.setHasTrack(trackFlags);
                        Logger2.info(getClass(), "磁条卡cardno = " + CardNumberUtil.maskPan(CardNumberUtil.getCardNo(read2, read2.length), true));
                        encodedCardData.setPan(CardNumberUtil.getCardNo(read2, read2.length));
                        Logger2.info(getClass(), "磁条卡maskcardno = " + CardNumberUtil.maskPan(CardNumberUtil.getCardNo(read2, read2.length), true));
                        encodedCardData.setMaskedPan(CardNumberUtil.maskPan(CardNumberUtil.getCardNo(read2, read2.length), true));

                        // The same PAN goes into transParams and, after the listener is
                        // unregistered, into cardInfo.
                        CardService.terminal.transParams.setCardNo(CardNumberUtil.getCardNo(read2, read2.length));
                        encodedCardData.setHasTrack(trackFlags);
                        encodedCardData.setTracks(tracks);
                        PosEmvCoreManager.getDefault().unregisterListener(CardService.eventListener);
                        ConfigManager.getInstance().cardInfo.cardNo = encodedCardData.getPan();
                        ServiceManager2.getInstance().logDebug(ConfigManager.getInstance().cardInfo.toLogString());
                    }
                    // Type 1 ends the transaction in ResultNotifier and then calls
                    // onActivityResult with 258 and the card intent.
                    ResultNotifier.getInstance().notifyResult(1,
                            258, encodedCardData.getIntent());
                    break;
                }
                case 1: {
                    CardService.terminal.cardType = 259;
                    ConfigManager.getInstance().cardInfo.mediaType = "icc";
                    CardService.terminal.transParams.setEntryMode(StoragePaths.FLAG_2);
                    Logger2.error(getClass(), "icc");
                    PosEmvCoreManager.getDefault().unregisterListener(CardService.eventListener);

                    // Reports card type 259 with no intent, then type 2 (onStart). After that,
                    // message 1 goes to PbocHelper's handler.
                    ResultNotifier.getInstance().notifyResult(1, 259);
                    ResultNotifier.getInstance().notifyResult(2);
                    CardService.holder.getHandler().sendEmptyMessage(1);
                    // Returns instead of breaking, so the trailing log line is skipped for IC
                    // cards.
                    return;
                }
                case 2: {
                    CardService.terminal.cardType = 260;
                    ConfigManager.getInstance().cardInfo.mediaType = "picc";
                    CardService.terminal.transParams.setEntryMode(StoragePaths.FLAG_4);
                    Logger2.info(getClass(), "已检测到 PICC ");

                    Intent intent = new Intent();
                    CardTypeIntent cardTypeIntent = new CardTypeIntent(intent);
                    cardTypeIntent.setCardType(260);
                    PosEmvCoreManager.getDefault().unregisterListener(CardService.eventListener);
                    // The card type is reported before the contactless flow runs, so the callback
                    // learns the type before any result of that flow.
                    ResultNotifier.getInstance().notifyResult(1,
                            260, cardTypeIntent.getIntent());
                    // Any exception from the contactless flow becomes a type-0 intent with state
                    // "PBOC" and code 65297 and does not leave this callback.
                    try {
                        /** 处理非接触事件 */
                        CardService.dealWithPiccEvent();
                    } catch (Exception e) {
                        Logger2.info(getClass(), "dealWithPiccEvent检测到异常 ");
                        Intent errorIntent = new Intent();
                        errorIntent.putExtra("state", "PBOC");
                        errorIntent.putExtra("code", 65297);
                        ResultNotifier.getInstance().notifyResult(0, errorIntent);
                    }
                    break;
                }
            }
        }
        Logger2.info(getClass(), "unregisterListener");
    }

    /**
     * Event callback of error
     */
    public void onError(PosEmvCoreManager manager, int what, int extra) {
        Logger2.error(getClass(), "onError = " + what);
        Intent intent = new Intent();
        int code = 170;
        switch (what) {
            case 1:
                PosEmvCoreManager.getDefault().unregisterListener(CardService.eventListener);
                CardService.terminal.cardType = 257;
                intent.putExtra("state", "PBOC");
                code = -8;
                break;
            default:
                PosEmvCoreManager.getDefault().unregisterListener(CardService.eventListener);
                CardService.terminal.cardType = 257;
                intent.putExtra("state", "PBOC");
                break;
        }
        intent.putExtra("code", code);
        Logger2.error(getClass(), "PosEmvErrCode.EXCEPTION_ERR");
        ResultNotifier.getInstance().notifyResult(0, intent);
        Logger2.info(getClass(), "unregisterListener");
    }

    /**
     * Event callback of info.
     */
    public void onInfo(PosEmvCoreManager manager, int type, int arg) {
        // type and arg are ignored.
        Logger2.info(getClass(), "onInfo");
    }
}
