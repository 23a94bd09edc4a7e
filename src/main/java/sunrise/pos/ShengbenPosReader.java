/*
 * Drives a card reader through PosCardManager and exposes it as a CardChannel, so SimCardManager
 * can run SIM, USIM and bank card reads and writes over it. findICCard opens the manager,
 * registers mListener and starts detection, and each detection event is passed to the
 * IRegisterICCardLister given to setRegisterICCardLister. The read and write helpers each wrap one
 * SimCardManager operation in its own power cycle, and transmitCard carries the exchanged bytes.
 * mPosCardManager is state shared by all of these: the constructor and findICCard both fetch it,
 * and stopFindICCard closes it.
 */
package sunrise.pos;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.pos.sdk.card.PosCardManager;
import com.pos.sdk.utils.PosByteArray;
import com.renletro.icardreader.model.IDReadCardInfo;
import com.branono.reader.Logger2;
import com.dorroro.card6.CardChannel;
import com.dorroro.card6.SimCardManager;

import sunrise.wangpos.IRegisterICCardLister;

/**
 * Card channel backed by PosCardManager. Each read or write helper powers the card on, runs
 * SimCardManager over this channel, then powers the card off. The return codes are "-2" when power-on
 * fails and "-1" (0 for the int writers) when an exception is caught.
 */
public class ShengbenPosReader implements CardChannel {
    String TAG = getClass().getName();

    /**
     * Build.MODEL values that isReader accepts, compared without regard to case.
     */
    private static final String BASEWINP2000 = "P2000";//P2000
    private static final String BASEWINP2000L = "P2000L";//P2000L
    IRegisterICCardLister iRegisterICCardLister;

    /**
     * The event code, bundle and response are ignored, so every detection event just calls
     * ready(); iRegisterICCardLister must be set before findICCard starts detection, or this
     * throws NullPointerException.
     */
    public PosCardManager.EventListener mListener = new PosCardManager.EventListener() {
        @Override
        public void onEvent(final int eventCode, Bundle bundle, final PosByteArray response) {
            iRegisterICCardLister.ready();
        }
    };


    /**
     * Stays null when getDefault failed in the constructor; findICCard fetches it again, and
     * transmitCard returns null while it is null.
     */
    private PosCardManager mPosCardManager;

    public ShengbenPosReader() {
        try {
            // Any Throwable here, such as a missing SDK class, is only logged and leaves the
            // manager null.
            mPosCardManager = PosCardManager.getDefault();
        } catch (Throwable e) {
            Logger2.log(TAG, "no ShengbenPosReader");
        }

    }

    /**
     * Returns SimCardManager.writeImsi's result, -2 on a failed power-on and 0 on an exception;
     * writeSimCard counts only 1 as success. The finally block powers off on every path, including
     * after a failed power-on.
     */
    private int writeIMSItoUnicom(String imsi) {
        try {
            boolean ret = cardPowerOn();
            if (!ret) {
                return Integer.parseInt("-2");
            }

            SimCardManager cardUtil = new SimCardManager(this);
            int rv = cardUtil.writeImsi(imsi);

            return rv;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return 0;
        } finally {
            // 下电
            cardPowerOff();
        }
    }

    @Override
    public void cardPowerOff() {
        Bundle removeCardExtras = new Bundle();
        removeCardExtras.putString("picccard-mode", "h");
        mPosCardManager.removeCard(removeCardExtras);
    }

    @Override
    public boolean cardPowerOn() {
        return mPosCardManager.resetCard() == 0;
    }

    /**
     * Returns true only once open succeeded and detection was started; every failure, Errors
     * included, gives false.
     */
    public boolean findICCard() {
        try {
            mPosCardManager = PosCardManager.getDefault();
            if (mPosCardManager != null) {
                // Unregisters and closes any earlier session first, so each call starts from a
                // closed manager.
                stopFindICCard();

                if (mPosCardManager.open(1, null) == 0) {
                    // The listener is registered before detectCard so an event raised by detection
                    // reaches mListener.
                    mPosCardManager.registerListener(mListener);
                    Bundle opt = new Bundle();
                    opt.putInt("picccard-mode", 1);
                    // The timeout argument is 300 * 1000 = 300000.
                    mPosCardManager.detectCard(opt, 300 * 1000);
                    return true;
                }
            }
            return false;
        } catch (ExceptionInInitializerError e) {
            ThrowableExtension.printStackTrace(e);
            Log.d(TAG, "not shengben_pos");
            return false;
        } catch (NoClassDefFoundError ee) {
            Log.d(TAG, "no shengben_pos");
            return false;
        } catch (Exception ex) {
            ThrowableExtension.printStackTrace(ex);
            return false;
        } catch (Throwable th) {
            return false;
        }
    }

    public boolean isReader() {
        // Example: a MODEL of "p2000l" matches BASEWINP2000L, while "P2000X" matches neither
        // constant.
        return Build.MODEL.toString().equalsIgnoreCase(BASEWINP2000) || Build.MODEL.toString().equalsIgnoreCase(BASEWINP2000L);
    }


    public String queryUsimNo() {
        String iccid = "";
        try {
            boolean ret = cardPowerOn();
            if (!ret) {
                return "-2";
            }
            SimCardManager card = new SimCardManager(this);
            iccid = card.queryUsimNo();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return "-1";
        } finally {
            // 下电
            cardPowerOff();
        }

        return iccid;
    }

    //--读银行卡
    public String readBankCardNum() {
        // A failed power-on reports IDReadCardInfo.RES_CARD_FAILED here, not the "-2" used by the
        // other readers.
        boolean ret = cardPowerOn();
        if (!ret) {
            return IDReadCardInfo.RES_CARD_FAILED;
        }

        SimCardManager cardUtil = new SimCardManager(this);
        String bankCardInfo = cardUtil.readCardNumberAndExpiry();

        cardPowerOff();
        return bankCardInfo;
    }

    public String readCardIMSI() {
        String iccidStr;
        try {
            boolean ret = cardPowerOn();
            if (!ret) {
                return "-2";
            }
            SimCardManager cardUtil = new SimCardManager(this);
            iccidStr = cardUtil.readCardImsi();

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return "-1";
        } finally {
            // 下电
            cardPowerOff();
        }

        return iccidStr;
    }

    /**
     * Both reads run in one power session. CARDTYPE is "1" when readCardImsi returns "-1" and "0"
     * otherwise, while retCode depends only on the ICCID read. Example: an IMSI of "-1" with a
     * normal ICCID gives CARDTYPE "1", RES_CARD_SUCCESS and that ICCID; an ICCID of "-1" gives
     * RES_CARD_FAILED and an empty ICCID.
     */
    public IDReadCardInfo readCardInfo() {
        IDReadCardInfo iDReadCardInfo = new IDReadCardInfo();
        try {

            boolean ret = cardPowerOn();
            if (!ret) {
                // CARDTYPE and ICCID stay unset on this path; the finally block still powers off.
                iDReadCardInfo.retCode = "-2";
                return iDReadCardInfo;
            }
            SimCardManager cardUtil = new SimCardManager(this);
            String simType = cardUtil.readCardImsi();
            String iccID = cardUtil.queryUsimNo();
            if ("-1".equalsIgnoreCase(simType)) {
                iDReadCardInfo.CARDTYPE = "1";
            } else {
                iDReadCardInfo.CARDTYPE = "0";
            }
            if ("-1".equalsIgnoreCase(iccID)) {
                iDReadCardInfo.retCode = IDReadCardInfo.RES_CARD_FAILED;
                iccID = "";
            } else {
                iDReadCardInfo.retCode = IDReadCardInfo.RES_CARD_SUCCESS;
            }
            iDReadCardInfo.ICCID = iccID;
            return iDReadCardInfo;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            iDReadCardInfo.retCode = IDReadCardInfo.RES_CARD_FAILED;
            return iDReadCardInfo;
        } finally {
            cardPowerOff();
        }

    }

    public String readCardMSGNumber() {
        try {
            boolean ret = cardPowerOn();
            if (!ret) {
                return "-2";
            }
            SimCardManager cardUtil = new SimCardManager(this);
            String smsNum = cardUtil.readCardMsgNumber();
            return smsNum;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return "-1";
        } finally {
            // 下电
            cardPowerOff();
        }
    }

    //--读手机号码---手机卡--
    public String readMobileCardAllInfo() {

        boolean ret = cardPowerOn();
        if (!ret) {
            return "-2";
        }

        SimCardManager cardUtil = new SimCardManager(this);
        // When the full read returns "-1", readMobileCardDetail is tried in the same power session
        // and its result is returned as it is.
        String cardInfo = cardUtil.readMobileCardAllInfo();
        if (cardInfo.equals("-1")) {
            cardInfo = cardUtil.readMobileCardDetail();
        }
        cardPowerOff();

        return cardInfo;
    }

    public String readMobileCardInfo() {

        boolean ret = cardPowerOn();
        if (!ret) {
            return "-2";
        }

        SimCardManager cardUtil = new SimCardManager(this);
        String cardInfo = cardUtil.readMobileCardInfo();

        cardPowerOff();

        return cardInfo;
    }

    public String readMobileICCardSN() {
        boolean ret = cardPowerOn();
        if (!ret) {
            return "-2";
        }

        SimCardManager cardUtil = new SimCardManager(this);
        String iccidStr = cardUtil.queryUsimNo();
        cardPowerOff();
        // Unlike readMobileCardAllInfo, the fallback read here gets a fresh power cycle on the
        // same SimCardManager.
        if (iccidStr.equals("-1")) {
            ret = cardPowerOn();
            if (!ret) {
                return "-2";
            }
            iccidStr = cardUtil.queryUsimNo();
            cardPowerOff();
        }


        return iccidStr;
    }

    /**
     * Calls readCardInfo, which runs its own power cycle, then copies the ICCID bytes to the start
     * of pBuf and returns the card type as an int, 1 or 0. Any retCode other than "0" leaves
     * cardType at "-1", so the result is -1 and pBuf is untouched. If pBuf is shorter than the
     * ICCID bytes, arraycopy throws and the catch returns -1.
     */
    public int readSimICCID(byte[] pBuf) {
        int iRet = -1;
        try {
            String cardType = "-1";
            IDReadCardInfo iDReadCardInfo = readCardInfo();
            if (iDReadCardInfo.retCode.equals("0")) {
                if (iDReadCardInfo.CARDTYPE.equals("1")) {//sim card
                    cardType = "1";
                    // getBytes uses the platform default charset; the copy adds no terminator and
                    // leaves the rest of pBuf as it was.
                    byte[] buffer = iDReadCardInfo.ICCID.getBytes();
                    System.arraycopy(buffer, 0, pBuf, 0, buffer.length);
                } else if (iDReadCardInfo.CARDTYPE.equals("0")) {//usim card
                    cardType = "0";
                    byte[] buffer = iDReadCardInfo.ICCID.getBytes();
                    System.arraycopy(buffer, 0, pBuf, 0, buffer.length);
                } else {
                    return iRet;
                }
            }

            iRet = Integer.parseInt(cardType);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            iRet = -1;
        }

        return iRet;
    }

    public void setRegisterICCardLister(IRegisterICCardLister ICCardLister) {
        this.iRegisterICCardLister = ICCardLister;
    }

    /**
     * Does nothing while the manager is null; otherwise the listener is removed and the manager
     * closed, so detection events stop until findICCard runs again.
     */
    public void stopFindICCard() {
        if (mPosCardManager != null) {
            mPosCardManager.unregisterListener(mListener);
            mPosCardManager.close();
        }
    }

    @Override
    public byte[] transmitCard(byte[] apdu) {
        byte[] buffer = null;

        try {
            if (mPosCardManager == null)
                return null;

            PosByteArray sw = new PosByteArray();
            PosByteArray resp = new PosByteArray();

            // The response data and the status word come back in separate PosByteArray holders.
            mPosCardManager.transmitApduToCard(apdu, apdu.length, resp, sw);

            // result is the response data followed by the status word
            if (resp.buffer == null)
                return sw.buffer;
            // Example: 3 response bytes and a 2-byte status word give a 5-byte array, with the
            // status word at indexes 3 and 4.
            buffer = new byte[resp.buffer.length + sw.buffer.length];
            System.arraycopy(resp.buffer, 0, buffer, 0, resp.buffer.length);
            System.arraycopy(sw.buffer, 0, buffer, resp.buffer.length, sw.buffer.length);

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        } catch (Throwable th) {
            // other errors are swallowed and the partial result is returned
        }

        return buffer;
    }

    /**
     * Returns writeMsgNumber's result, -2 on a failed power-on and 0 on an exception; writeSimCard
     * passes type 0x00 and needs exactly 1.
     */
    public int writeMSGNumber(String smsNum, byte smsCenterType) {
        try {
            boolean ret = cardPowerOn();
            if (!ret) {
                return Integer.parseInt("-2");
            }
            SimCardManager cardUtil = new SimCardManager(this);
            int rv = cardUtil.writeMsgNumber(smsNum, smsCenterType);
            return rv;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return 0;
        } finally {
            // 下电
            cardPowerOff();
        }
    }

    //--写手机号--
    public String writeMobileCard(String num) {

        boolean ret = cardPowerOn();
        if (!ret) {
            return "-2";
        }

        SimCardManager cardUtil = new SimCardManager(this);
        String rv = cardUtil.writeMobileCard(num);

        cardPowerOff();

        return rv;
    }

    //--写四川手机号--
    public String writeMobileCardSicuan(String num) {

        boolean ret = cardPowerOn();
        if (!ret) {
            return "-2";
        }

        SimCardManager cardUtil = new SimCardManager(this);
        String rv = cardUtil.writeMobileCard(num);

        cardPowerOff();

        return rv;
    }

    /**
     * A result of "0" is returned as it is; any other result is split on "||" and its second field
     * returned, so "5||bad" gives "bad". A result with no "||" makes index 1 throw, and the catch
     * turns that, like any other exception, into "-3".
     */
    public String writeScaleCard(String rootCer, String caCer, String caPri, String backUpKey) {
        try {
            boolean ret = cardPowerOn();
            if (!ret) {
                return "-2";
            }

            SimCardManager cardUtil = new SimCardManager(this);
            String rv = cardUtil.writeCard(rootCer, caCer, caPri, backUpKey);
            Log.d("DEBUG", rv + "");
            if ("0".equals(rv)) {
                return rv;
            } else {
                return rv.split("\\|\\|")[1];
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return "-3";
        } finally {
            cardPowerOff();
        }

    }

    /**
     * Runs two separate power cycles: the IMSI write, then the message-centre number with type
     * 0x00. Each must return exactly 1, so the failure codes -2 and 0 both give false, and a
     * failed IMSI write skips the second write.
     */
    public boolean writeSimCard(String card_id, String sendNum) {
        System.out.println("写入IMSI:" + card_id + ",smsNo:" + sendNum);
        int rv = writeIMSItoUnicom(card_id);
        if (rv != 1)
            return false;
        rv = writeMSGNumber(sendNum, (byte) 0x00);
        if (rv != 1)
            return false;
        return true;
    }

}
