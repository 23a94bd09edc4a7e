/*
 * Exposes a DeviceSession as a CardChannel, so SimCardManager can run card reads and writes over
 * it. connectPos must be called first, because it creates the session that cardPowerOn,
 * cardPowerOff and transmitCard all use. Each helper then powers the card on, runs one
 * SimCardManager operation with this object as its channel and powers off. On a failed power-on it
 * returns "-2", RES_CARD_FAILED or an int code. The listener given to setRegisterICCardLister is
 * called only when a caller invokes doReady.
 */
package sunrise.shengtengpos;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.renletro.icardreader.model.IDReadCardInfo;
import com.branono.reader.Logger2;
import com.dorroro.bytes.DeviceSession;
import com.dorroro.card6.CardChannel;
import com.dorroro.card6.SimCardManager;

import sunrise.wangpos.IRegisterICCardLister;

public class ShengtengPosReader implements CardChannel {
    private static String TAG = "ShengtengPosReader";
    private IRegisterICCardLister iRegisterICCardLister;

    /**
     * Null until connectPos succeeds; every channel method reads it.
     */
    private DeviceSession mICCardUtil;

    /**
     * Returns SimCardManager.writeImsi's result, -2 on a failed power-on and 0 on an exception;
     * the finally block powers off on every path.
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
        // Unlike cardPowerOn, exceptions from reset are not caught here.
        mICCardUtil.reset();
    }

    @Override
    public boolean cardPowerOn() {
        try {
            // A non-empty readResponse counts as powered on. An empty array gives false, and so
            // does any Throwable, including the NullPointerException raised when connectPos has
            // not run.
            byte[] bytes = mICCardUtil.readResponse();
            return bytes.length >= 1;
        } catch (Throwable throwable) {
            ThrowableExtension.printStackTrace(throwable);
            return false;
        }
    }

    /**
     * The constructor either returns an object or throws, so the null check always passes and the
     * result is true exactly when construction succeeded; a Throwable, such as a missing class, is
     * logged and gives false.
     */
    public boolean connectPos() {
        try {
            mICCardUtil = new DeviceSession();
            if (mICCardUtil != null) {
                return true;
            }
        } catch (Throwable e) {
            Logger2.log(TAG, "not shengteng");
        }
        return false;
    }

    /**
     * Throws NullPointerException unless setRegisterICCardLister was called first.
     */
    public void doReady() {
        iRegisterICCardLister.ready();
    }

    //--读银行卡
    public String readBankCardNum() {
        // This method has no try block, so exceptions from SimCardManager reach the caller. A failed
        // power-on gives RES_CARD_FAILED rather than "-2".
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
     * The IMSI and ICCID reads run in one power session. CARDTYPE is "1" when the IMSI read
     * returns "-1" and "0" otherwise; retCode and ICCID come only from the ICCID read, where "-1"
     * becomes RES_CARD_FAILED with an empty ICCID.
     */
    public IDReadCardInfo readCardInfo() {
        IDReadCardInfo iDReadCardInfo = new IDReadCardInfo();
        try {

            boolean ret = cardPowerOn();
            if (!ret) {
                // CARDTYPE and ICCID stay unset here, and the finally block still resets the
                // session.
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
        String cardInfo = cardUtil.readMobileCardAllInfo();
        // The detail read is the fallback for "-1" and runs in the same power session.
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
        // The fallback read gets a fresh power cycle and reuses the same SimCardManager.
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
     * Calls readCardInfo, which powers on and off by itself, copies the ICCID bytes to the start
     * of pBuf and returns 1 or 0 as the card type. A retCode other than "0" leaves cardType "-1"
     * and pBuf untouched, and a pBuf too short for the ICCID makes arraycopy throw, giving -1.
     */
    public int readSimICCID(byte[] pBuf) {
        int iRet = -1;
        try {
            String cardType = "-1";
            IDReadCardInfo iDReadCardInfo = readCardInfo();
            if (iDReadCardInfo.retCode.equals("0")) {
                if (iDReadCardInfo.CARDTYPE.equals("1")) {//sim card
                    cardType = "1";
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

    @Override
    public byte[] transmitCard(byte[] apdu) {
        try {
            // The reply from exchange is returned unchanged, or null when it throws an Exception.
            return mICCardUtil.exchange(apdu);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return null;
        }
    }

    /**
     * Returns writeMsgNumber's result, -2 on a failed power-on and 0 on an exception; writeSimCard
     * needs exactly 1.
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
     * The IMSI write and the message-centre number write (type 0x00) each get their own power
     * cycle. Both must return 1, so -2 or 0 from either gives false, and a failed IMSI write skips
     * the second write.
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
