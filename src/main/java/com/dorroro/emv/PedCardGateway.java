/*
 * Gives the rest of the program one place to call the device SDK's PIN-pad security, card-reader
 * and accessory managers. Each of the three managers is fetched once when the gateway is built and
 * is the only state the methods share. Most methods pack their int arguments into SDK value
 * objects and make one manager call: PedKeyInfo and PedKcvInfo for key loading, Bundle for
 * card-open and detect options. They return the SDK's int status unchanged. Methods that fill a
 * caller's array wrap it in a PosByteArray and copy the SDK's buffer back only when the call
 * succeeds. Several key writers first write a companion TDK through another writer, ignore that
 * status, and then write the requested key.
 */
package com.dorroro.emv;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;

import com.pos.sdk.accessory.PosAccessoryManager;
import com.pos.sdk.card.PosCardInfo;
import com.pos.sdk.card.PosCardManager;
import com.pos.sdk.security.PedKcvInfo;
import com.pos.sdk.security.PedKeyInfo;
import com.pos.sdk.security.PedRsaPinKey;
import com.pos.sdk.security.PosSecurityManager;
import com.pos.sdk.utils.PosByteArray;
import com.dorroro.log.Logger2;

public class PedCardGateway {
    /**
     * Passed as the card type to cardManager.open by openIccCard; the other open calls use the
     * literal types 2 and 4.
     */
    public static final int ICC_CARD_TYPE = 1;

    /**
     * Key type codes for the source-type and destination-type slots of PedKeyInfo; KEY_TYPE_TMK is
     * the source type whenever a key is written under an existing master key index.
     */
    public static final int KEY_TYPE_TMK = 2;
    public static final int KEY_TYPE_TPK = 3;
    public static final int KEY_TYPE_TAK = 4;
    public static final int KEY_TYPE_TDK = 5;
    public static final int KEY_TYPE_TRK = 6;
    public static final int KEY_TYPE_DUKPT = 9;

    /**
     * Fills PedKeyInfo slots that must be zero, such as the source type and flag of keys written
     * without a parent key.
     */
    public static final int KEY_NONE = 0;

    public static final int KEY_ALGO_DES = 0;

    public static final int KEY_FLAG_TWO_PART = 16;

    /**
     * Placed in the flag slot, the fifth PedKeyInfo argument, by some writers; the others pass 0
     * or KEY_NONE there, and writeKeyFull takes the flag from its caller.
     */
    public static final int KEY_FLAG_MASKED = 32;

    /**
     * MODE_PLAIN and MODE_ENCRYPT are what the writers pass as the PedKcvInfo check mode: 0 with a
     * zeroed 5-byte buffer when no check buffer is given, 1 with the caller's buffer otherwise.
     * MODE_PLAIN also stands in as a zero source slot in some PedKeyInfo calls.
     */
    public static final int MODE_PLAIN = 0;
    public static final int MODE_ENCRYPT = 1;
    public static final int MODE_DECRYPT = 2;
    public static final int MODE_MAC = 3;

    /**
     * TPK_INDEX, TAK_INDEX and TRK_INDEX are the destination indexes of the companion TDK that
     * writeTdkUnder writes from writeTakChecked, writeTakDefaultChecked and writeTrkChecked.
     */
    public static final int TPK_INDEX = 10;

    public static final int TAK_INDEX = 11;
    public static final int TRK_INDEX = 12;
    /**
     * writeTdkType9 writes its TDK at this destination index.
     */
    public static final int DUKPT_KEY_INDEX = 9;
    public static final int DUKPT_KSN_INDEX = 12;

    /**
     * Initialised as part of construction, so every gateway instance holds the SDK's default
     * managers before any method runs.
     */
    private PosSecurityManager securityManager = PosSecurityManager.getDefault();
    private PosCardManager cardManager = PosCardManager.getDefault();
    private PosAccessoryManager accessoryManager =PosAccessoryManager.getDefault();
    public PedCardGateway() {

    }

    /**
     * Passes the card manager's reset status straight through.
     */
    public int resetCard() {
        return this.cardManager.resetCard();
    }

    // Always returns -1.
    public int notSupported(byte ucMode, byte[] pucKey, byte ucKeyLen, byte[] lsPin, byte[] lsTimeOut, byte ucWaitPinFlag, byte[] paAticcData, byte ucLen, long lTimeout) {
        return -1;
    }

    /**
     * The slot goes into the Bundle under "icccard-slot", and the reader is opened with
     * ICC_CARD_TYPE (1).
     */
    public int openIccCard(int slot) {
        Bundle params = new Bundle();
        params.putInt("icccard-slot", slot);
        return this.cardManager.open(ICC_CARD_TYPE, params);
    }

    /**
     * Opens card type 4 with fetch-data type 2 plus the TTK index and mode; openMagCardPlain opens
     * the same type with fetch-data type 1. The mode byte widens to int with its sign, so (byte)
     * 0x81 is stored as -127.
     */
    public int openMagCardEncrypted(int ttkIdx, byte mode) {
        Bundle extras = new Bundle();
        extras.putInt("magcard-fetch-data-type", 2);
        extras.putInt("magcard-encrypt-data-ttkidx", ttkIdx);
        extras.putInt("magcard-encrypt-data-mode", mode);
        return this.cardManager.open(4, extras);
    }

    /**
     * Logs the slot values and the key's length, then builds one PedKeyInfo from the arguments in
     * the order source type, source index, destination type, destination index, flag, length,
     * data. The other writers fill these same seven slots. bufIn must be non-null, because its
     * length is read while logging.
     */
    public int writeKeyFull(
            int srcKeyType, int srcKeyIdx,
            int dstKeyType, int dstKeyIdx,
            int algthflag, int dstKeyLen,
            byte[] bufIn, int mode, byte[] aucCheckBufIn) {
        Logger2.info(getClass(), "PedWriteKey:");
        Logger2.info(
                getClass(),
                "srcKeyType:" + srcKeyType
                        + " srcKeyIdx:" + srcKeyIdx
                        + " dstKeyType:" + dstKeyType
                        + " dstKeyIdx:" + dstKeyIdx
                        + " algthflag:" + algthflag
                        + " dstKeyLen:" + dstKeyLen
                        + " bufInLen:" + bufIn.length
        );

        Logger2.info(getClass(), "mode:" + mode);
        if (aucCheckBufIn != null) {
            Logger2.info(getClass(), "aucCheckBufIn:" + HexUtil.toHexString(aucCheckBufIn, aucCheckBufIn.length));
        }

        // When mode is 0, a zeroed 5-byte buffer replaces aucCheckBufIn even if one was given. For
        // any other mode the caller's buffer is passed through as is, null included.
        byte[] checkBuf = mode == 0 ? new byte[5] : aucCheckBufIn;
        PedKeyInfo pedKeyInfo = new PedKeyInfo(
                srcKeyType, srcKeyIdx,
                dstKeyType, dstKeyIdx,
                algthflag, dstKeyLen, bufIn);
        PedKcvInfo checkInfo = new PedKcvInfo(mode, checkBuf);
        return this.securityManager.PedWriteKey(pedKeyInfo, checkInfo);
    }

    /**
     * Only srcKeyType, srcKeyIdx and bufIn reach PedWriteKeyVar; its status is returned unchanged.
     */
    public int writeKeyVar(
            int srcKeyType, int srcKeyIdx,
            int dstKeyType, int dstKeyIdx,
            byte[] bufIn, int dstKeyLen, int mode, byte[] aucCheckBufIn) {

        int result = this.securityManager.PedWriteKeyVar(srcKeyType, srcKeyIdx, bufIn);
        return result;
    }

    /**
     * PedGetKcv fills a PosByteArray built over checkBufOut. On status 0 that buffer is copied
     * back into checkBufOut, which must be at least as long as the SDK's buffer or arraycopy
     * throws ArrayIndexOutOfBoundsException.
     */
    public int getKcv(int keyType, int keyIdx, int checkMode, int len, byte[] checkData, byte[] checkBufOut) {

        int result = 0;
        PedKcvInfo checkInfo = new PedKcvInfo(checkMode, checkData);
        PosByteArray outCheckData = new PosByteArray(checkBufOut, checkBufOut.length);
        result = this.securityManager.PedGetKcv(keyType, keyIdx, checkInfo, outCheckData);

        if (result == 0) {
            System.arraycopy(outCheckData.buffer, 0, checkBufOut, 0, outCheckData.buffer.length);
        }

        return result;
    }

    /**
     * The source is always the TMK at srcKeyIdx, the flag 0 and the length bufIn.length. A null
     * checkBuffer is replaced by a zeroed 5-byte buffer, but checkMode is still the caller's
     * value.
     */
    public int writeKeyWithKcv(int dstKeyType, int dstKeyIdx, int srcKeyIdx, byte[] bufIn, int checkMode, byte[] checkBuffer) {
        byte[] checkBuf = new byte[5];
        PedKeyInfo keyInfo = new PedKeyInfo(KEY_TYPE_TMK, srcKeyIdx, dstKeyType, dstKeyIdx, 0, bufIn.length, bufIn);
        PedKcvInfo checkInfo = checkBuffer != null ? new PedKcvInfo(checkMode, checkBuffer) : new PedKcvInfo(checkMode, checkBuf);
        int result = this.securityManager.PedWriteKey(keyInfo, checkInfo);
        return result;
    }

    /**
     * @param algorithmType 这个参数没用
     * @param inData        数据
     * @param length        这个参数没用
     * @param outData       数据
     * @return 结果
     */
    public int dukptDes(int keyIdx, int keyType, int algorithmType, byte[] inData, int length, byte[] encrypt, byte[] ksn, byte[] outData, int mode) {
        // PedDukptDes receives keyIdx, keyType, inData, mode and encrypt in that order. On status
        // 0 both the output data and the KSN the SDK reports are copied back, so the caller's ksn
        // array is overwritten only on success.
        int result = 0;
        PosByteArray outePedData = new PosByteArray(outData, outData.length);
        PosByteArray outeKsn = new PosByteArray(ksn, ksn.length);
        result = this.securityManager.PedDukptDes(keyIdx, keyType, inData, mode, encrypt, outePedData, outeKsn);
        if (result == 0) {
            System.arraycopy(outePedData.buffer, 0, outData, 0, outePedData.buffer.length);
            System.arraycopy(outeKsn.buffer, 0, ksn, 0, outeKsn.buffer.length);
        }

        return result;
    }

    /**
     * keyLen becomes the PedKcvInfo mode and len its buffer. mode and pucKey are passed on to
     * PedWriteTIK after keyIdx, algorithmType and inputFormat.
     */
    public int writeTik(int keyIdx, int algorithmType, int inputFormat, byte[] mode, byte[] pucKey, int keyLen, int lsDuKpt, byte[] len) {
        PedKcvInfo checkInfo = new PedKcvInfo(keyLen, len);
        int result = this.securityManager.PedWriteTIK(keyIdx, algorithmType, inputFormat, mode, pucKey, checkInfo);
        return result;
    }

    /**
     * Writes keyData as a TDK under the TMK at pedKeyIndex with a zeroed check. In the slot order
     * shown in writeKeyFull, keyLen lands in the destination-index slot and kcvMode in the length
     * slot. Callers therefore choose the TDK's index through keyLen.
     */
    public int writeTdk(int pedKeyIndex, int keyLen, byte[] keyData, int kcvMode) {
        int result = 0;
        byte[] checkData = new byte[5];
        PedKeyInfo pedKeyInfo = new PedKeyInfo(KEY_TYPE_TMK, pedKeyIndex, KEY_TYPE_TDK, keyLen, 0, kcvMode, keyData);
        PedKcvInfo pedKcvInfo = new PedKcvInfo(0, checkData);
        result = this.securityManager.PedWriteKey(pedKeyInfo, pedKcvInfo);
        return result;
    }

    /**
     * Writes a TPK under the TMK at pedKeyIndex, with keyLen in the destination-index slot and
     * kcvMode in the length slot. A non-null bufIn switches the check to mode 1 with that buffer.
     */
    public int writeTpkChecked(int pedKeyIndex, int keyLen, byte[] keyData, int kcvMode, byte[] bufIn) {

        int result = 0;
        byte[] checkData;
        int mode;

        // The check mode and buffer are chosen here from whether a buffer was given; later writers
        // with an optional check buffer repeat this branch.
        if (bufIn == null) {
            mode = 0;
            checkData = new byte[5];
            Logger2.error(getClass(), "PedWriteTPK 不校验 kcv");
        } else {
            mode = 1;
            checkData = bufIn;
            Logger2.error(getClass(), "PedWriteTPK 校验 kcv");
        }

        PedKeyInfo pedKeyInfo = new PedKeyInfo(KEY_TYPE_TMK, pedKeyIndex, KEY_TYPE_TPK, keyLen, 0, kcvMode, keyData);
        PedKcvInfo pedKcvInfo = new PedKcvInfo(mode, checkData);
        Logger2.info(getClass(), "[pedKeyInfo] = " + pedKeyInfo.toString());
        Logger2.info(getClass(), "[pedKcvInfo] = " + pedKcvInfo.toString());
        // A companion TDK is written first under the same TMK at index keyLen + 1, so keyLen 3
        // puts the TPK at 3 and the TDK at 4. That status is discarded, so only the TPK write's
        // result reaches the caller.
        writeTdk(pedKeyIndex, 1 + keyLen, keyData, kcvMode);
        result = this.securityManager.PedWriteKey(pedKeyInfo, pedKcvInfo);
        return result;
    }

    /**
     * PedCalDes runs with keyIdx, mode and inData, and its output lands in a PosByteArray over
     * encrypt. A negative status is retried after a 100 ms pause.
     */
    public int calDes(int keyIdx, int keyType, byte[] inData, byte[] encrypt, int mode) {
        int result = 0;
        int index = 0;
        PosByteArray outPedData = new PosByteArray(encrypt, encrypt.length);
        result = this.securityManager.PedCalDes(keyIdx, mode, inData, outPedData);
        // index counts retries. If every call fails, the sequence is: the first call, then three
        // retries at index 0, 1 and 2, then a fourth pause, after which index 3 ends the loop.
        // That is four calls and about 400 ms of sleeping before the last negative status is
        // returned.
        for (; ; ) {

            if (result < 0) {
                try {
                    // sleep is static, so this pauses the calling thread. An interruption is only
                    // printed and the retry still happens.
                    Thread.currentThread().sleep(100);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                if (index >= 3) {
                    break;
                }

                result = this.securityManager.PedCalDes(keyIdx, mode, inData, outPedData);
                index++;
            } else {
                break;
            }
        }

        // A positive status also ends the loop, but only 0 copies the output into encrypt.
        if (result == 0) {
            System.arraycopy(outPedData.buffer, 0, encrypt, 0, outPedData.buffer.length);
        }
        return result;
    }

    /**
     * PedGetMacDukpt receives keyIdx, mode and inData. The MAC and KSN arrays are refilled
     * together only on status 0.
     */
    public int getMacDukpt(int keyIdx, int keyType, byte[] inData, byte[] mac, byte[] ksn, int mode) {
        int result = 0;
        PosByteArray outPedData = new PosByteArray(mac, mac.length);
        PosByteArray outPedDataKsn = new PosByteArray(ksn, ksn.length);
        result = this.securityManager.PedGetMacDukpt(keyIdx, mode, inData, outPedData, outPedDataKsn);
        if (result == 0) {
            System.arraycopy(outPedData.buffer, 0, mac, 0, outPedData.buffer.length);
            System.arraycopy(outPedDataKsn.buffer, 0, ksn, 0, outPedDataKsn.buffer.length);
        }

        return result;
    }

    /**
     * Success for getCardInfo is a positive result, unlike the security calls' 0. Only then is
     * mSerialNum copied into serial, which must be long enough to hold it.
     */
    public int getCardSerial(int cardSlot, byte[] serial) {

        int result = 0;
        PosCardInfo cardInfo = new PosCardInfo(4, 1, cardSlot, serial, null);
        result = this.cardManager.getCardInfo(4, cardInfo);
        if (result > 0) {
            System.arraycopy(cardInfo.mSerialNum, 0, serial, 0, cardInfo.mSerialNum.length);
        }
        return result;
    }

    /**
     * Writes a TAK under the TMK at keyIdx into destination slot 2, with checkin in the length
     * slot and no check (mode 0, zeroed buffer).
     */
    public int writeTakDefault(int keyIdx, byte[] pucKey, int checkin) {

        int result = 0;
        byte[] checkData;
        int mode = 0;
        checkData = new byte[5];
        PedKeyInfo pedKeyInfo = new PedKeyInfo(KEY_TYPE_TMK, keyIdx, KEY_TYPE_TAK, 2, 0, checkin, pucKey);
        PedKcvInfo pedKcvInfo = new PedKcvInfo(mode, checkData);
        result = this.securityManager.PedWriteKey(pedKeyInfo, pedKcvInfo);
        return result;
    }

    /**
     * Writes a KEY_TYPE_TPK key under the TMK at keyIdx into destination slot 1, with checkin in
     * the length slot. A non-null len becomes the mode-1 check buffer.
     */
    public int writeTakChecked(int keyIdx, byte[] pucKey, int checkin, byte[] len) {

        int result = 0;
        byte[] checkData;
        int mode;

        if (len == null) {
            mode = 0;
            checkData = new byte[5];
            Logger2.error(getClass(), "PedWriteTPK 不校验 kcv");
        } else {
            mode = 1;
            checkData = len;
            Logger2.error(getClass(), "PedWriteTPK 校验 kcv");
        }
        PedKeyInfo pedKeyInfo = new PedKeyInfo(KEY_TYPE_TMK, keyIdx, KEY_TYPE_TPK, 1, 0, checkin, pucKey);
        PedKcvInfo pedKcvInfo = new PedKcvInfo(mode, checkData);
        // Before the main write, pucKey is stored as a TDK at TPK_INDEX (10) under the same TMK.
        // That status is ignored.
        writeTdkUnder(keyIdx, TPK_INDEX, pucKey, checkin);
        result = this.securityManager.PedWriteKey(pedKeyInfo, pedKcvInfo);
        return result;
    }

    /**
     * Only pinLen, flag1, timeoutSec and accNO are passed to PedVerifyPlainPin.
     */
    public int verifyPlainPin(Activity act, int pinLen, String accNO, int flag1, int timeoutSec, int flag2, byte[] lpszPinRet) {
        return this.securityManager.PedVerifyPlainPin(pinLen, flag1, timeoutSec, accNO);
    }

    /**
     * The RSA modulus, exponent and random arrays become one PedRsaPinKey. rsaRandomNum goes as
     * the second argument, and the long timeout is cast to int, which keeps only the low 32 bits,
     * so 4294967301 becomes 5.
     */
    public int verifyCipherPin(
            Activity act,
            int pinLen, String accNo,
            int flag, byte[] rsaModals, int rsaModalsNum,
            byte[] rsaExp, int rsaExpNum,
            byte[] rsaRandom, int rsaRandomNum,
            long timeout, int arg11,
            byte[] lsPinRet) {

        PedRsaPinKey pedRsaPinKey = new PedRsaPinKey(rsaModals, rsaExp, rsaRandom);

        return this.securityManager.PedVerifyCipherPin(
                pinLen, rsaRandomNum, (int) timeout,
                accNo, pedRsaPinKey);
    }

    public int notSupported(Activity act, int arg1, String accountNo, String pinBlockFormat, byte[] lsPin, byte ucWaitPinFlag, long arg6, byte[] arg7) {
        return -1;
    }

    public int notSupported(Activity act, int arg1, String accountNo, String pinBlockFormat, byte[] lsPin, byte[] lsTimeOut, byte[] lsPinRet, byte ucWaitPinFlag, long arg6) {

        return -1;
    }

    /**
     * The card-info kind is 1 with the attribute array as the buffer. A positive result copies
     * mAttribute back into attr.
     */
    public int getCardAttribute(byte[] attr) {

        int result = 0;
        PosCardInfo cardInfo = new PosCardInfo(1, 0, 0, null, attr);
        result = this.cardManager.getCardInfo(1, cardInfo);
        if (result > 0) {
            System.arraycopy(cardInfo.mAttribute, 0, attr, 0, cardInfo.mAttribute.length);
        }
        return result;
    }

    /**
     * Writes keyData from source type 0, index 0 as a KEY_TYPE_TAK key in slot 2, with keyLen as
     * the length. Unlike the other writers, the check info carries a null buffer rather than a
     * zeroed 5-byte one.
     */
    public int writeTmkDefault(byte[] keyData, int keyLen) {

        int result = 0;
        PedKeyInfo pedKeyInfo = new PedKeyInfo(MODE_PLAIN, 0, KEY_TYPE_TAK, 2, 0, keyLen, keyData);
        PedKcvInfo pedKcvInfo = new PedKcvInfo(MODE_PLAIN, null);
        result = this.securityManager.PedWriteKey(pedKeyInfo, pedKcvInfo);
        return result;
    }

    /**
     * Writes a TMK at keyIdx with source type and index 0 and no check. Both value objects are
     * logged at error level before the write.
     */
    public int writeTmk(byte[] keyBuff, int keyIdx, int keyLen) {
        int result = 0;
        byte[] checkData = new byte[5];
        PedKeyInfo pedKeyInfo = new PedKeyInfo(MODE_PLAIN, 0, KEY_TYPE_TMK, keyIdx, 0, keyLen, keyBuff);
        PedKcvInfo pedKcvInfo = new PedKcvInfo(MODE_PLAIN, checkData);
        Logger2.error(this.getClass(), "PedWriteTMK PedKeyInfo = " + pedKeyInfo.toString());
        Logger2.error(this.getClass(), "PedWriteTMK PedKcvInfo = " + pedKcvInfo.toString());
        result = this.securityManager.PedWriteKey(pedKeyInfo, pedKcvInfo);
        return result;
    }

    /**
     * The source slots are fixed at 1 and 1, and the TMK goes to keyIdx with flag 0. The check
     * mode comes from whether bufIn is null.
     */
    public int writeTmkChecked(byte[] keyBuff, int keyIdx, int keyLen, byte[] bufIn) {

        int result = 0;
        byte[] checkData;
        int mode;
        if (bufIn == null) {
            mode = MODE_PLAIN;
            checkData = new byte[5];
            Logger2.error(getClass(), "PedWriteTMK 不校验 kcv");
        } else {
            mode = MODE_ENCRYPT;
            checkData = bufIn;
            Logger2.error(getClass(), "PedWriteTMK 校验 kcv");
        }

        PedKeyInfo pedKeyInfo = new PedKeyInfo(
                1, 1,
                KEY_TYPE_TMK, keyIdx,
                0, keyLen, keyBuff);

        PedKcvInfo pedKcvInfo = new PedKcvInfo(mode, checkData);
        result = this.securityManager.PedWriteKey(pedKeyInfo, pedKcvInfo);

        return result;
    }

    /**
     * The response and response-length arrays are wrapped, and both are copied back only on status
     * 0. Each must be at least as long as the buffer the SDK returns.
     */
    public int transmitApdu(byte[] apdu, int apduLen, byte[] recvApdu, byte[] recvLen) {
        int result = 0;
        PosByteArray posByteArray1 = new PosByteArray(recvApdu, recvApdu.length);
        PosByteArray posByteArray2 = new PosByteArray(recvLen, recvLen.length);
        result = this.cardManager.transmitApduToCard(apdu, apduLen, posByteArray1, posByteArray2);
        if (result == 0) {
            System.arraycopy(posByteArray1.buffer, 0, recvApdu, 0, posByteArray1.buffer.length);
            System.arraycopy(posByteArray2.buffer, 0, recvLen, 0, posByteArray2.buffer.length);
        }

        return result;
    }

    /**
     * Passes a null bundle and 30000 as the second detectCard argument. detectCard,
     * detectCardStatus and detectCardStatusAlt pass 0 there instead.
     */
    public int detectCardDefault() {

        int result = 0;
        result = this.cardManager.detectCard(null, 30000);
        return result;
    }

    /**
     * The caller's picType goes into the Bundle under "picccard-mode", with 0 as the second
     * detectCard argument.
     */
    public int detectPicc(int picType) {
        int result = 0;
        Bundle bundle = new Bundle();
        bundle.putInt("picccard-mode", picType);
        result = this.cardManager.detectCard(bundle, 0);
        return result;
    }

    /**
     * Uses the same slot layout as writeTdk (keyLen as the destination index, kcvMode as the
     * length) but with KEY_FLAG_MASKED (32) as the flag.
     */
    public int writeTdkMasked(int pedKeyIndex, int keyLen, byte[] keyData, int kcvMode) {

        int result = 0;
        byte[] checkData = new byte[5];
        PedKeyInfo pedKeyInfo = new PedKeyInfo(KEY_TYPE_TMK, pedKeyIndex, KEY_TYPE_TDK, keyLen, KEY_FLAG_MASKED, kcvMode, keyData);
        PedKcvInfo pedKcvInfo = new PedKcvInfo(0, checkData);
        result = this.securityManager.PedWriteKey(pedKeyInfo, pedKcvInfo);
        return result;
    }

    /**
     * The masked form of writeTpkChecked: the TPK carries KEY_FLAG_MASKED, and its companion goes
     * through writeTdkMasked at index keyLen + 1 before the TPK write, with that status dropped.
     */
    public int writeTpkMasked(int pedKeyIndex, int keyLen, byte[] keyData, int kcvMode, byte[] bufIn) {

        int result = 0;
        byte[] checkData;
        int mode;

        if (bufIn == null) {
            mode = 0;
            checkData = new byte[5];
            Logger2.error(getClass(), "PedWriteTPK 不校验 kcv");
        } else {
            mode = 1;
            checkData = bufIn;
            Logger2.error(getClass(), "PedWriteTPK 校验 kcv");
        }

        PedKeyInfo pedKeyInfo = new PedKeyInfo(KEY_TYPE_TMK, pedKeyIndex, KEY_TYPE_TPK, keyLen, KEY_FLAG_MASKED, kcvMode, keyData);
        PedKcvInfo pedKcvInfo = new PedKcvInfo(mode, checkData);
        writeTdkMasked(pedKeyIndex, 1 + keyLen, keyData, kcvMode);
        result = this.securityManager.PedWriteKey(pedKeyInfo, pedKcvInfo);
        return result;
    }

    /**
     * PedGetMac receives keyIdx, mode and inData. mac is refilled only on status 0 and must be at
     * least as long as the SDK's output.
     */
    public int getMac(int keyIdx, int keyType, byte[] inData, byte[] mac, int mode) {
        int result = 0;
        PosByteArray outPedData = new PosByteArray(mac, mac.length);
        result = this.securityManager.PedGetMac(keyIdx, mode, inData, outPedData);
        if (result == 0) {
            System.arraycopy(outPedData.buffer, 0, mac, 0, outPedData.buffer.length);
        }
        return result;
    }

    /**
     * On status 0 the KSN read for keyIdx overwrites the start of ksn; on failure ksn is left
     * untouched.
     */
    public int getDukptKsn(int keyIdx, byte[] ksn) {

        int result = 0;
        PosByteArray posByteArray = new PosByteArray(ksn, ksn.length);
        result = this.securityManager.PedGetDukptKsn(keyIdx, posByteArray);
        if (result == 0) {
            System.arraycopy(posByteArray.buffer, 0, ksn, 0, posByteArray.buffer.length);
        }
        return result;
    }

    /**
     * Writes a TDK at pedKeyIndex with no parent key (source slots KEY_NONE and 0), keyLen as the
     * length, and no check.
     */
    public int writeTdkDefault(int pedKeyIndex, byte[] keyData, int keyLen) {

        int result = 0;
        byte[] checkData = new byte[5];
        PedKeyInfo pedKeyInfo = new PedKeyInfo(KEY_NONE, 0, KEY_TYPE_TDK, pedKeyIndex, 0, keyLen, keyData);
        PedKcvInfo pedKcvInfo = new PedKcvInfo(0, checkData);
        result = securityManager.PedWriteKey(pedKeyInfo, pedKcvInfo);
        return result;
    }

    /**
     * Writes a TAK under the TMK at keyIdx into slot 2, with checkin in the length slot.
     * writeTdkUnder first stores pucKey as a TDK at TAK_INDEX (11) under the same TMK.
     */
    public int writeTakDefaultChecked(int keyIdx, byte[] pucKey, int checkin, byte[] bufIn) {

        int result = 0;
        byte[] checkData;
        int mode;

        if (bufIn == null) {
            mode = 0;
            checkData = new byte[5];
            Logger2.error(getClass(), "PedWriteTAK 不校验 kcv");
        } else {
            mode = 1;
            checkData = bufIn;
            Logger2.error(getClass(), "PedWriteTAK 校验 kcv");
        }
        PedKeyInfo pedKeyInfo = new PedKeyInfo(KEY_TYPE_TMK, keyIdx, KEY_TYPE_TAK, 2, 0, checkin, pucKey);
        PedKcvInfo pedKcvInfo = new PedKcvInfo(mode, checkData);
        writeTdkUnder(keyIdx, TAK_INDEX, pucKey, checkin);
        result = this.securityManager.PedWriteKey(pedKeyInfo, pedKcvInfo);
        return result;
    }

    public int notSupported(byte[] arg0) {

        return -1;
    }

    /**
     * Writes a parentless TDK at DUKPT_KEY_INDEX (9), with keyLen as the length and no check.
     */
    public int writeTdkType9(byte[] keyData, int keyLen) {
        int result = 0;
        byte[] checkData = new byte[5];
        PedKeyInfo pedKeyInfo = new PedKeyInfo(KEY_NONE, KEY_NONE, KEY_TYPE_TDK, DUKPT_KEY_INDEX, KEY_NONE, keyLen, keyData);
        PedKcvInfo pedKcvInfo = new PedKcvInfo(0, checkData);
        result = this.securityManager.PedWriteKey(pedKeyInfo, pedKcvInfo);
        return result;
    }

    /**
     * Writes a KEY_TYPE_TMK key at keyIdx with no parent key and KEY_FLAG_MASKED as the flag.
     */
    public int writeTdkMaskedAlt(byte[] keyData, int keyIdx, int keyLen) {
        int result = 0;
        byte[] checkData = new byte[5];
        PedKeyInfo pedKeyInfo = new PedKeyInfo(KEY_NONE, 0, KEY_TYPE_TMK, keyIdx, KEY_FLAG_MASKED, keyLen, keyData);
        PedKcvInfo pedKcvInfo = new PedKcvInfo(0, checkData);
        result = this.securityManager.PedWriteKey(pedKeyInfo, pedKcvInfo);
        return result;
    }

    /**
     * The source slots are KEY_TYPE_TMK and 64, the destination is the TMK at keyIdx, and the flag
     * is 0. Both value objects and the SDK's result are logged.
     */
    public int writeTmkWithCheck(byte[] keyBuff, int keyIdx, int keyLen, byte[] bufIn) {

        int result = 0;
        byte[] checkData;
        int mode;

        if (bufIn == null) {
            mode = MODE_PLAIN;
            checkData = new byte[5];
            Logger2.error(getClass(), "PedWriteTMK 不校验 kcv");
        } else {
            mode = MODE_ENCRYPT;
            checkData = bufIn;
            Logger2.error(getClass(), "PedWriteTMK 校验 kcv");
        }

        PedKeyInfo pedKeyInfo = new PedKeyInfo(
                KEY_TYPE_TMK, 64,
                KEY_TYPE_TMK, keyIdx,
                KEY_NONE, keyLen, keyBuff);

        PedKcvInfo pedKcvInfo = new PedKcvInfo(mode, checkData);
        Logger2.info(getClass(), "[pedKeyInfo] = " + pedKeyInfo.toString());
        Logger2.info(getClass(), "[pedKcvInfo] = " + pedKcvInfo.toString());

        result = this.securityManager.PedWriteKey(pedKeyInfo, pedKcvInfo);
        Logger2.info(getClass(), "[PedWriteTMK] = " + result);

        return result;
    }

    /**
     * Makes the same detectCard(null, 0) call as detectCardStatus and detectCardStatusAlt.
     */
    public int detectCard() {
        new Bundle();
        return this.cardManager.detectCard(null, 0);
    }

    /**
     * Passes keyIdx to PedDukptIncreaseKsn and returns its status.
     */
    public int increaseDukptKsn(int keyIdx) {
        return this.securityManager.PedDukptIncreaseKsn(keyIdx);
    }

    /**
     * Writes a TAK under the TMK at keyIdx, with keyLen in the destination-index slot, checkin as
     * the length and flag 0. The companion TDK is written unmasked through writeTdk at keyLen + 1
     * before the TAK, and its status is dropped.
     */
    public int writeTakMaskedChecked(int keyIdx, int keyLen, byte[] pucKey, int checkin, byte[] bufIn) {

        int result = 0;
        byte[] checkData;
        int mode;

        if (bufIn == null) {
            mode = MODE_PLAIN;
            checkData = new byte[5];
            Logger2.error(getClass(), "PedWriteTAK 不校验 kcv");
        } else {
            mode = MODE_ENCRYPT;
            checkData = bufIn;
            Logger2.error(getClass(), "PedWriteTAK 校验 kcv");
        }
        PedKeyInfo pedKeyInfo = new PedKeyInfo(KEY_TYPE_TMK, keyIdx, KEY_TYPE_TAK, keyLen, 0, checkin, pucKey);
        PedKcvInfo pedKcvInfo = new PedKcvInfo(mode, checkData);
        Logger2.info(getClass(), "[pedKeyInfo] = " + pedKeyInfo.toString());
        Logger2.info(getClass(), "[pedKcvInfo] = " + pedKcvInfo.toString());
        writeTdk(keyIdx, 1 + keyLen, pucKey, checkin);
        result = this.securityManager.PedWriteKey(pedKeyInfo, pedKcvInfo);
        return result;
    }

    /**
     * On status 0, the bytes the SDK produced for pedRandMode are copied into random, which must
     * be at least as long as that output.
     */
    public int getRandom(int pedRandMode, byte[] random) {

        int result = 0;
        PosByteArray posByteArray = new PosByteArray(random, random.length);
        result = this.securityManager.PedGetRandom(pedRandMode, posByteArray);
        if (result == 0) {
            System.arraycopy(posByteArray.buffer, 0, random, 0, posByteArray.buffer.length);
        }
        return result;
    }

    /**
     * Writes a parentless TDK at keyIdx with KEY_FLAG_MASKED and no check.
     */
    public int writeTdkType5(int keyIdx, byte[] keyData, int keyLen) {
        int result = 0;
        byte[] checkData = new byte[5];
        PedKeyInfo pedKeyInfo = new PedKeyInfo(KEY_NONE, KEY_NONE, KEY_TYPE_TDK, keyIdx, KEY_FLAG_MASKED, keyLen, keyData);
        PedKcvInfo pedKcvInfo = new PedKcvInfo(MODE_PLAIN, checkData);
        result = this.securityManager.PedWriteKey(pedKeyInfo, pedKcvInfo);
        return result;
    }

    /**
     * Writes a KEY_TYPE_TRK key under the TMK at keyIdx into slot 8, with keyLen as the length and
     * a zeroed mode-0 check buffer.
     */
    public int writeTdkType6(int keyIdx, byte[] keyData, int keyLen, byte[] checkBuf) {
        int result = 0;
        byte[] checkData = new byte[5];
        PedKeyInfo pedKeyInfo = new PedKeyInfo(KEY_TYPE_TMK, keyIdx, KEY_TYPE_TRK, 8, KEY_NONE, keyLen, keyData);
        PedKcvInfo pedKcvInfo = new PedKcvInfo(MODE_PLAIN, checkData);
        result = this.securityManager.PedWriteKey(pedKeyInfo, pedKcvInfo);
        return result;
    }

    /**
     * Writes a TRK under the TMK at keyIdx into slot 6, with checkin in the length slot.
     * writeTdkUnder first stores the same key as a TDK at TRK_INDEX (12).
     */
    public int writeTrkChecked(int keyIdx, byte[] pucKey, int checkin, byte[] bufIn) {

        int result = 0;
        byte[] checkData;
        int mode;

        if (bufIn == null) {
            mode = MODE_PLAIN;
            checkData = new byte[5];
            Logger2.error(getClass(), "PedWriteTRK 不校验 kcv");
        } else {
            mode = MODE_ENCRYPT;
            checkData = bufIn;
            Logger2.error(getClass(), "PedWriteTRK 校验 kcv");
        }
        PedKeyInfo pedKeyInfo = new PedKeyInfo(KEY_TYPE_TMK, keyIdx, KEY_TYPE_TRK, 6, 0, checkin, pucKey);
        PedKcvInfo pedKcvInfo = new PedKcvInfo(mode, checkData);
        writeTdkUnder(keyIdx, TRK_INDEX, pucKey, checkin);
        result = this.securityManager.PedWriteKey(pedKeyInfo, pedKcvInfo);
        return result;
    }

    /**
     * Uses kind 4 like getCardSerial, but with 2 in the second field and slot 0. A positive result
     * copies mSerialNum into serial.
     */
    public int getSerialNumber(byte[] serial) {

        int result = 0;
        PosCardInfo cardInfo = new PosCardInfo(4, 2, 0, serial, null);
        result = this.cardManager.getCardInfo(4, cardInfo);
        if (result > 0) {
            System.arraycopy(cardInfo.mSerialNum, 0, serial, 0, cardInfo.mSerialNum.length);
        }
        return result;
    }

    /**
     * Writes a parentless TDK into slot 12, with keyLen as the length and no check.
     */
    public int writeTdkPlain(byte[] keyData, int keyLen) {
        int result = 0;
        byte[] checkData = new byte[5];
        PedKeyInfo pedKeyInfo = new PedKeyInfo(KEY_NONE, 0, KEY_TYPE_TDK, 12, KEY_NONE, keyLen, keyData);
        PedKcvInfo pedKcvInfo = new PedKcvInfo(MODE_PLAIN, checkData);
        result = this.securityManager.PedWriteKey(pedKeyInfo, pedKcvInfo);
        return result;
    }

    /**
     * The source slots are fixed at 1 and 1. The TMK goes to keyIdx with KEY_FLAG_MASKED, and
     * bufIn, when present, is the check buffer.
     */
    public int writeTmkMaskedChecked(byte[] keyBuff, int keyIdx, int keyLen, byte[] bufIn) {

        int result = 0;
        byte[] checkData;
        if (bufIn == null) {
            checkData = new byte[5];
            Logger2.error(getClass(), "PedWriteTMK 不校验 kcv");
        } else {
            checkData = bufIn;
            Logger2.error(getClass(), "PedWriteTMK 校验 kcv");
        }

        PedKeyInfo pedKeyInfo = new PedKeyInfo(1, 1, KEY_TYPE_TMK, keyIdx, KEY_FLAG_MASKED, keyLen, keyBuff);
        // The KCV mode is plain without a check buffer and encrypt when one is given.
        PedKcvInfo pedKcvInfo = new PedKcvInfo(bufIn == null ? MODE_PLAIN : MODE_ENCRYPT, checkData);
        result = this.securityManager.PedWriteKey(pedKeyInfo, pedKcvInfo);
        return result;
    }

    /**
     * Sets "picccard-mode" to the fixed value 82 before asking the card manager to remove the
     * card; detectPicc takes the same key from its caller.
     */
    public int removeCard() {
        Bundle bundle = new Bundle();
        bundle.putInt("picccard-mode", 82);
        return this.cardManager.removeCard(bundle);
    }

    /**
     * The single interval is passed as both arguments of PedSetIntervalTime.
     */
    public int setIntervalTime(int interval) {
        return this.securityManager.PedSetIntervalTime(interval, interval);
    }

    /**
     * The masked form of writeTakMaskedChecked: the TAK carries KEY_FLAG_MASKED, and its companion
     * goes through writeTdkMasked at keyLen + 1 first, with that status dropped.
     */
    public int writeTakMaskedChecked2(int keyIdx, int keyLen, byte[] pucKey, int checkin, byte[] bufIn) {

        int result = 0;
        byte[] checkData;
        int mode;

        if (bufIn == null) {
            mode = MODE_PLAIN;
            checkData = new byte[5];
            Logger2.error(getClass(), "PedWriteTAK 不校验 kcv");
        } else {
            mode = MODE_ENCRYPT;
            checkData = bufIn;
            Logger2.error(getClass(), "PedWriteTAK 校验 kcv");
        }
        PedKeyInfo pedKeyInfo = new PedKeyInfo(KEY_TYPE_TMK, keyIdx, KEY_TYPE_TAK, keyLen, KEY_FLAG_MASKED, checkin, pucKey);
        PedKcvInfo pedKcvInfo = new PedKcvInfo(mode, checkData);
        writeTdkMasked(keyIdx, 1 + keyLen, pucKey, checkin);
        result = this.securityManager.PedWriteKey(pedKeyInfo, pedKcvInfo);
        return result;
    }

    /**
     * Writes a TDK at keyIdx under the TMK at index 1, with keyLen as the length, flag 0 and no
     * check.
     */
    public int writeTdkType5Alt(int keyIdx, byte[] keyData, int keyLen) {
        int result = 0;
        byte[] checkData = new byte[5];
        PedKeyInfo pedKeyInfo = new PedKeyInfo(KEY_TYPE_TMK, 1, KEY_TYPE_TDK, keyIdx, KEY_NONE, keyLen, keyData);
        PedKcvInfo pedKcvInfo = new PedKcvInfo(MODE_PLAIN, checkData);
        result = this.securityManager.PedWriteKey(pedKeyInfo, pedKcvInfo);
        return result;
    }

    /**
     * Unlike writeTdk, the destination index here is its own argument, so callers choose the slot
     * directly while their checkin value lands in the length slot. This method returns its status,
     * but its three callers do not use it.
     */
    private int writeTdkUnder(int tmkIdx, int keyIdx, byte[] keyData, int keyLen) {
        byte[] checkData = new byte[5];
        PedKeyInfo pedKeyInfo = new PedKeyInfo(KEY_TYPE_TMK, tmkIdx, KEY_TYPE_TDK, keyIdx, KEY_NONE, keyLen, keyData);
        PedKcvInfo pedKcvInfo = new PedKcvInfo(MODE_PLAIN, checkData);
        return this.securityManager.PedWriteKey(pedKeyInfo, pedKcvInfo);
    }

    /**
     * Writes a parentless KEY_TYPE_TRK key into slot 4, with keyLen as the length and no check.
     */
    public int writeTdkType6Alt(byte[] keyData, int keyLen) {
        int result = 0;
        byte[] checkData = new byte[5];
        PedKeyInfo pedKeyInfo = new PedKeyInfo(KEY_NONE, MODE_PLAIN, KEY_TYPE_TRK, 4, KEY_NONE, keyLen, keyData);
        PedKcvInfo pedKcvInfo = new PedKcvInfo(MODE_PLAIN, checkData);
        result = this.securityManager.PedWriteKey(pedKeyInfo, pedKcvInfo);
        return result;
    }

    /**
     * The version string is converted with HexUtil.toBytes and copied into sdkVersion, which must
     * hold every resulting byte. -1 is returned on both paths, so only the buffer's contents show
     * whether anything was written.
     */
    @SuppressLint("NewApi")
    public int getSdkVersionInto(byte[] sdkVersion) {
        String versionStr = this.accessoryManager.getSdkVersion();
        if (!versionStr.isEmpty()) {
            byte[] versionData = HexUtil.toBytes(versionStr);
            System.arraycopy(versionData, 0, sdkVersion, 0, versionData.length);
        }

        return -1;
    }

    /**
     * Opens card type 2 with no option bundle.
     */
    public int openCardReader() {
        return this.cardManager.open(2, null);
    }

    /**
     * Passes achType to SysHwSelfCheck and returns its status.
     */
    public int selfCheck(int achType) {
        return this.securityManager.SysHwSelfCheck(achType);
    }

    /**
     * Writes a TRK under the TMK at tmkIdx into keyIdx, with checkin as the length and flag
     * KEY_NONE. The companion writeTdk call puts a TDK at keyIdx + 1, so keyIdx 5 places the TRK
     * at 5 and the TDK at 6.
     */
    public int writeTrkMasked(int tmkIdx, int keyIdx, byte[] key, int checkin, byte[] bufIn) {

        int result = 0;
        byte[] checkData;
        int mode;

        if (bufIn == null) {
            mode = MODE_PLAIN;
            checkData = new byte[5];
            Logger2.error(getClass(), "PedWriteTRK 不校验 kcv");
        } else {
            mode = MODE_ENCRYPT;
            checkData = bufIn;
            Logger2.error(getClass(), "PedWriteTRK 校验 kcv");
        }

        PedKeyInfo pedKeyInfo = new PedKeyInfo(KEY_TYPE_TMK, tmkIdx, KEY_TYPE_TRK, keyIdx, KEY_NONE, checkin, key);
        PedKcvInfo pedKcvInfo = new PedKcvInfo(mode, checkData);
        Logger2.info(getClass(), "[pedKeyInfo] = " + pedKeyInfo.toString());
        Logger2.info(getClass(), "[pedKcvInfo] = " + pedKcvInfo.toString());
        writeTdk(tmkIdx, 1 + keyIdx, key, checkin);
        result = this.securityManager.PedWriteKey(pedKeyInfo, pedKcvInfo);

        return result;
    }

    public int checkPosByteArray(byte[] data) {
        new PosByteArray(data, data.length);
        return -1;
    }

    /**
     * Writes a parentless KEY_TYPE_DUKPT key into slot 5, with keyLen as the length and no check.
     */
    public int writeTdkType9Alt(byte[] keyData, int keyLen) {
        int result = 0;
        byte[] checkData = new byte[5];
        PedKeyInfo pedKeyInfo = new PedKeyInfo(KEY_NONE, MODE_PLAIN, KEY_TYPE_DUKPT, 5, KEY_NONE, keyLen, keyData);
        PedKcvInfo pedKcvInfo = new PedKcvInfo(MODE_PLAIN, checkData);
        result = this.securityManager.PedWriteKey(pedKeyInfo, pedKcvInfo);
        return result;
    }

    /**
     * Closes the card reader opened by any of the open methods; closeCardReaderAlt makes the same
     * call.
     */
    public int closeCardReader() {
        return this.cardManager.close();
    }

    /**
     * The TRK carries KEY_FLAG_MASKED, and its companion is written through writeTdkMasked at
     * keyIdx + 1 before the TRK write, with that status dropped.
     */
    public int writeTrkMaskedChecked(int tmkIdx, int keyIdx, byte[] key, int checkin, byte[] bufIn) {

        int result = 0;
        byte[] checkData;
        int mode;
        if (bufIn == null) {
            mode = MODE_PLAIN;
            checkData = new byte[5];
            Logger2.error(getClass(), "PedWriteTRK 不校验 kcv");
        } else {
            mode = MODE_ENCRYPT;
            checkData = bufIn;
            Logger2.error(getClass(), "PedWriteTRK 校验 kcv");
        }

        PedKeyInfo pedKeyInfo = new PedKeyInfo(KEY_TYPE_TMK, tmkIdx, KEY_TYPE_TRK, keyIdx, KEY_FLAG_MASKED, checkin, key);
        PedKcvInfo pedKcvInfo = new PedKcvInfo(mode, checkData);
        writeTdkMasked(tmkIdx, 1 + keyIdx, key, checkin);
        result = this.securityManager.PedWriteKey(pedKeyInfo, pedKcvInfo);
        return result;
    }

    public int checkPosByteArrayAlt(byte[] data) {
        new PosByteArray(data, data.length);

        return -1;
    }

    /**
     * The status from PedGetRandom is dropped, so the caller receives the PosByteArray in whatever
     * state the SDK left it.
     */
    public PosByteArray getRandomArray(int rmode) {
        PosByteArray outRandom = new PosByteArray();
        this.securityManager.PedGetRandom(rmode, outRandom);
        return outRandom;
    }

    /**
     * Opens card type 4 with fetch-data type 1 and no encryption options, unlike
     * openMagCardEncrypted.
     */
    public int openMagCardPlain() {
        int result = 0;
        Bundle params = new Bundle();
        params.putInt("magcard-fetch-data-type", 1);
        result = this.cardManager.open(4, params);
        return result;
    }

    /**
     * Returns 0 whatever accessoryManager.setDateTime did with the date bytes.
     */
    public int setDateTime(byte[] date) {
        this.accessoryManager.setDateTime(date);
        return 0;
    }

    public int detectCardStatus() {
        int result = 0;
        result = this.cardManager.detectCard(null, 0);
        return result;
    }

    public int closeCardReaderAlt() {
        return this.cardManager.close();
    }

    /**
     * Passes through the status of PedErase.
     */
    public int eraseKeys() {

        int result = 0;
        result = securityManager.PedErase();
        return result;
    }

    public int detectCardStatusAlt() {
        int result = 0;
        result = this.cardManager.detectCard(null, 0);
        return result;
    }

    /**
     * Returns the accessory manager's version string directly, without the byte conversion done by
     * getSdkVersionInto.
     */
    public String getSdkVersion() {
        return this.accessoryManager.getSdkVersion();
    }

}
