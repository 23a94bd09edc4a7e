/*
 * Reads and writes a SIM or bank card through the terminal's CPU card driver, and serves as the
 * CardChannel that SimCardManager uses to send APDUs. searchCard starts listening for a card. When
 * detection completes, the CPU driver is stored in cpuDriver and configured, and the registered
 * listener is told the card is ready. Each read or write afterwards powers the card on, builds a
 * fresh SimCardManager over this channel, runs one or more card commands and powers the card off.
 * All card methods depend on cpuDriver, so detection must have completed first, and
 * setRegisterICCardLister must be called before detection completes.
 */
package sunrise.liandipos;

import android.content.Context;

import com.renletro.icardreader.model.IDReadCardInfo;
import com.dorroro.bridge.ByteArray;
import com.dorroro.bridge.ValueHolder;
import com.dorroro.card3.CardOperations;
import com.dorroro.card3.UserCard2;
import com.dorroro.card6.CardChannel;
import com.dorroro.card6.SimCardManager;
import com.dorroro.cardreader.CardDevice;
import com.dorroro.cardreader.CardListener2;
import com.dorroro.exception2.CancelException;
import com.dorroro.exception2.ConfigException;
import com.dorroro.exception2.ProtocolException;
import com.dorroro.exception2.TokenException;
import com.dorroro.service2.ServiceHelper;

import sunrise.wangpos.IRegisterICCardLister;

/**
 * Adapter that lets SimCardManager send APDUs through transmitCard. Each public read or write
 * powers the card on first and returns "-2" if that fails, unless noted otherwise.
 */
public class LianDiPosCardReader implements CardChannel {
    /**
     * Power-up voltage and mode applied to the CPU driver in executeAsCpuCard. Being static, they
     * are shared by all instances.
     */
    private static int powerupVol = 2;
    private static int powerupMode = 6;
    IRegisterICCardLister iRegisterICCardLister;
    /**
     * Set only by executeAsCpuCard from the detection callback. It is null until a card has been
     * detected and is replaced on each detection.
     */
    private UserCard2 cpuDriver;

    /**
     * Only detection completion is acted on; results and timeouts are ignored. A TokenException
     * while connecting, or while setting up the driver, stops listening. Protocol, config and
     * cancel errors are only printed and leave listening as it was.
     */
    public void searchCard(Context context) {
        CardListener2 cardListener = new CardListener2() {
            public void onResult(int resultCode) {
            }

            public void onDone() {
                try {
                    CardOperations cs = getDevice().getDriver("CPU");
                    executeAsCpuCard(cs);
                    // Throws NullPointerException if setRegisterICCardLister was never called,
                    // because only TokenException is caught here.
                    iRegisterICCardLister.ready();
                } catch (TokenException e) {
                    e.printStackTrace();
                    stopSearch();
                }

            }

            public void onTimeout() {
            }
        };
        try {
            // The service is connected before the device singleton is fetched and told to listen.
            ServiceHelper.connect(context);
            CardDevice cardDevice = CardDevice.getInstance();
            cardDevice.startListening(cardListener);
        } catch (TokenException e) {
            e.printStackTrace();
            stopSearch();
        } catch (ProtocolException | ConfigException | CancelException e) {
            e.printStackTrace();
        }
    }

    public void stopSearch() {
        try {
            CardDevice cardDevice = CardDevice.getInstance();
            cardDevice.stopListening();
        } catch (TokenException e) {
            e.printStackTrace();
        }
    }

    public void setRegisterICCardLister(IRegisterICCardLister iRegisterICCardLister) {
        this.iRegisterICCardLister = iRegisterICCardLister;
    }

    /**
     * Casts the driver returned for "CPU" to UserCard2, so a driver of another type throws
     * ClassCastException. Mode and voltage are set before any power-on, so every later cardPowerOn
     * uses them.
     */
    final void executeAsCpuCard(CardOperations cs) throws TokenException {
        this.cpuDriver = new UserCard2();
        this.cpuDriver = (UserCard2) cs;
        this.cpuDriver.setPowerupMode(LianDiPosCardReader.powerupMode);
        this.cpuDriver.setPowerupVoltage(LianDiPosCardReader.powerupVol);
    }

    @Override
    public void cardPowerOff() {
        // Catches every exception, so it is never reported when there is no driver or no card.
        // This lets the finally blocks below call it even after a failed power-on.
        try {
            this.cpuDriver.deactivate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean cardPowerOn() {
        // The answer-to-reset bytes and the value holder are discarded, so success means only that
        // powerOn threw no TokenException. A null cpuDriver throws NullPointerException, which is
        // not caught here.
        ByteArray atrBA = new ByteArray();
        ValueHolder intValueHolder = new ValueHolder();
        try {
            this.cpuDriver.powerOn(atrBA, intValueHolder);
            return true;
        } catch (TokenException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public byte[] transmitCard(byte[] apdu) {
        try {
            ByteArray buf_dataOut = new ByteArray();
            this.cpuDriver.exchangeApdu(apdu, buf_dataOut);
            return buf_dataOut.getData();
        } catch (TokenException e) {
            // A failed exchange stops listening and hands null back to SimCardManager.
            stopSearch();
        }
        return null;
    }

    /**
     * Power-on failure gives "-2". When the full read returns "-1", a detail read is tried in the
     * same powered session before power-off.
     */
    public String readMobileCardAllInfo() {

        if (cardPowerOn()) {
            SimCardManager cpu = new SimCardManager(this);
            String cardinfo = cpu.readMobileCardAllInfo();
            if (cardinfo.equals("-1")) {
                cardinfo = cpu.readMobileCardDetail();
            }
            cardPowerOff();
            return cardinfo;
        } else {
            return "-2";
        }
    }

    public String writeMobileCard(String encData) {
        if (cardPowerOn()) {
            String result = new SimCardManager(this).writeMobileCard(encData);
            cardPowerOff();
            return result;
        } else {
            return "-2";
        }
    }

    public String writeMobileCardSicuan(String encData) {
        if (cardPowerOn()) {
            SimCardManager cpu = new SimCardManager(this);
            String result = cpu.writeMobileCard(encData);
            cardPowerOff();
            return result;
        } else {
            return "-2";
        }
    }

    public String readMobileCardInfo() {
        if (cardPowerOn()) {
            SimCardManager cpu = new SimCardManager(this);
            String cardinfo = cpu.readMobileCardInfo();
            cardPowerOff();
            return cardinfo;
        } else {
            return "-2";
        }
    }

    /**
     * The finally block powers off on every path, including a failed power-on, and any exception
     * gives "-1".
     */
    public String readCardMSGNumber() {
        try {
            if (cardPowerOn()) {
                SimCardManager cpu = new SimCardManager(this);
                String msgnumber = cpu.readCardMsgNumber();
                return msgnumber;
            }
            return "-2";
        } catch (Exception e) {
            e.printStackTrace();
            return "-1";
        } finally {
            cardPowerOff();
        }
    }

    /**
     * Returns SimCardManager's result, -2 when the card cannot be powered on, and 0 for any
     * exception.
     */
    public int writeMSGNumber(String msgnumber, byte support) {
        try {
            if (cardPowerOn()) {
                SimCardManager cpu = new SimCardManager(this);
                int result = cpu.writeMsgNumber(msgnumber, support);
                return result;
            }
            return Integer.parseInt("-2");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            cardPowerOff();
        }
    }

    public String readCardIMSI() {
        String imsicode;
        try {
            if (cardPowerOn()) {
                SimCardManager cpu = new SimCardManager(this);
                imsicode = cpu.readCardImsi();
                return imsicode;
            }
            return "-2";
        } catch (Exception e) {
            e.printStackTrace();
            return "-1";
        } finally {
            cardPowerOff();
        }
    }

    /**
     * Power-on failure and any exception both give "-3". A result other than "0" is split on "||"
     * and its second field is returned, so "1||abc" gives "abc". A result with no "||" makes rr[1]
     * throw, which is caught and gives "-3".
     */
    public String writeScaleCard(String IMSI, String LOCI, String AD, String KI) {
        try {
            if (cardPowerOn()) {
                SimCardManager cpu = new SimCardManager(this);
                String result = cpu.writeCard(IMSI, LOCI, AD, KI);
                if ("0".equals(result)) {
                    result = "0";
                } else {
                    String[] rr = result.split("\\|\\|");
                    result = rr[1];
                }
                return result;
            }
            return "-3";
        } catch (Exception e) {
            e.printStackTrace();
            return "-3";
        } finally {
            cardPowerOff();
        }
    }

    public String readMobileICCardSN() {
        if (cardPowerOn()) {
            SimCardManager cpu = new SimCardManager(this);
            String icCardSN = cpu.queryUsimNo();
            cardPowerOff();
            // Retry the read after a power cycle.
            if (icCardSN.equals("-1")) {
                if (cardPowerOn()) {
                    // The SimCardManager from the first session is reused after the card is powered
                    // off and on again.
                    icCardSN = cpu.queryUsimNo();
                    cardPowerOff();
                } else {
                    return "-2";
                }
            }
            return icCardSN;
        } else {
            return "-2";
        }
    }

    /**
     * writeIMSItoUnicom has no finally block and leaves the card powered, so on failure the card
     * is powered off here. On success, writeMSGNumber powers the card on again and powers it off
     * in its finally block. Returns true only when both steps return 1.
     */
    public boolean writeSimCard(String imsi, String msg_num) {
        System.out.println("写入IMSI:" + imsi + ",smsNo:" + msg_num);
        if (writeIMSItoUnicom(imsi) != 1) {
            cardPowerOff();
            return false;
        } else {
            int result = writeMSGNumber(msg_num, (byte) 0);
            return (result == 1);
        }
    }

    /**
     * Copies the ICCID string's bytes, in the platform default charset, into the caller's buffer.
     * The buffer must be at least that long, or arraycopy throws and -1 is returned. Returns 1 for
     * CARDTYPE "1", 0 for CARDTYPE "0", and -1 for a retCode other than "0", any other type, or an
     * exception.
     */
    public int readSimICCID(byte[] iccid) {
        try {
            IDReadCardInfo cardInfo = readCardInfo();
            if (cardInfo.retCode.equals("0")) {
                if (cardInfo.CARDTYPE.equals("1")) {
                    byte[] b = cardInfo.ICCID.getBytes();
                    System.arraycopy(b, 0, iccid, 0, b.length);
                    return 1;
                } else if (cardInfo.CARDTYPE.equals("0")) {
                    byte[] b = cardInfo.ICCID.getBytes();
                    System.arraycopy(b, 0, iccid, 0, b.length);
                    return 0;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Runs an IMSI read, then an ICCID read, in one powered session. CARDTYPE is "1" when the IMSI
     * read returns "-1" and "0" otherwise. An ICCID of "-1" becomes an empty ICCID with
     * RES_CARD_FAILED. Power-on failure sets retCode "-2" and leaves CARDTYPE and ICCID at their
     * defaults.
     */
    public IDReadCardInfo readCardInfo() {
        IDReadCardInfo res = new IDReadCardInfo();
        try {
            if (cardPowerOn()) {
                SimCardManager cpu = new SimCardManager(this);
                String cardtyperesult = cpu.readCardImsi();
                String iccidresult = cpu.queryUsimNo();
                res.CARDTYPE = "-1".equalsIgnoreCase(cardtyperesult) ? "1" : "0";
                if ("-1".equalsIgnoreCase(iccidresult)) {
                    res.retCode = IDReadCardInfo.RES_CARD_FAILED;
                    iccidresult = "";
                } else {
                    res.retCode = IDReadCardInfo.RES_CARD_SUCCESS;
                }
                res.ICCID = iccidresult;
                return res;
            }
            res.retCode = "-2";
            return res;
        } catch (Exception e) {
            e.printStackTrace();
            res.retCode = IDReadCardInfo.RES_CARD_FAILED;
        } finally {
            cardPowerOff();
        }

        return res;
    }

    /**
     * 读取银行卡卡号。
     */
    public String readBankCardNum() {
        // Power-on failure returns IDReadCardInfo.RES_CARD_FAILED rather than "-2".
        if (cardPowerOn()) {
            SimCardManager cpu = new SimCardManager(this);
            String bankCardNumResult = cpu.readCardNumberAndExpiry();
            cardPowerOff();
            return bankCardNumResult;
        } else {
            return IDReadCardInfo.RES_CARD_FAILED;
        }
    }

    /**
     * Returns -2 when power-on fails and 0 on any exception. There is no power-off here, so the
     * caller must power the card off.
     */
    private int writeIMSItoUnicom(String imsi) {
        try {
            if (cardPowerOn()) {
                SimCardManager cpu = new SimCardManager(this);
                int result = cpu.writeImsi(imsi);
                return result;
            }
            return Integer.parseInt("-2");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }

    }
}
