/*
 * Drives the terminal's IC card reader module and serves as the CardChannel that SimCardManager
 * uses to send APDUs, always to slot IC1 as a CPU card. connectDevice must succeed first: it
 * connects the terminal by driver name, initializes it and opens the IC card reader into
 * iCCardModule. Each read or write then powers the card on, runs commands through a fresh
 * SimCardManager and powers the card off. The listener set through setRegisterICCardLister is
 * notified only when iRegisterICCardListerReady is called.
 */
package sunrise.newlandpos;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.renletro.icardreader.model.IDReadCardInfo;
import com.dorroro.card6.CardChannel;
import com.dorroro.card6.SimCardManager;
import com.dorroro.device3.DeviceController;
import com.dorroro.device3.SdkHelper;
import com.dorroro.event.Event;
import com.dorroro.event.EventDispatcher;
import com.dorroro.iccard.ICCardModule;
import com.dorroro.iccard.ICCardSlot;
import com.dorroro.iccard.ICCardType;
import com.dorroro.device9.DeviceType;
import com.dorroro.device9.OperationResult;
import com.dorroro.transaction.NsV100NullParams;

import java.util.concurrent.TimeUnit;

import sunrise.wangpos.IRegisterICCardLister;

/**
 * Adapter over the terminal's IC card module. SimCardManager sends APDUs through transmitCard, and
 * each operation powers the card on and off around its work.
 */
public class NewLandPosCardReader implements CardChannel {
    /**
     * Static, so every instance shares the terminal from the latest connectDevice call, and
     * disconnectDevice on one instance disconnects it for all.
     */
    private static DeviceController deviceManager;
    private static final String K21_DRIVER_NAME = "com.newland.me.K21Driver";
    private IRegisterICCardLister iRegisterICCardLister;
    /**
     * Null until connectDevice succeeds. Every card method dereferences it.
     */
    private ICCardModule iCCardModule;

    /**
     * Any exception in these steps gives false with a debug log, so the method also works as a
     * check for whether this terminal type is present. A failure after getTerminal still leaves
     * deviceManager replaced.
     */
    public boolean connectDevice(Context context) {
        try {
            deviceManager = SdkHelper.getTerminal();
            // Each event is cast to OperationResult and passed to an empty onEvent, so connection
            // events are ignored. getHandler returns null.
            EventDispatcher dispatcher = new EventDispatcher() {
                @Override
                public Handler getHandler() {
                    return null;
                }

                public void onEvent(OperationResult operationResult, Handler handler) {
                }

                @Override
                public void dispatch(Event event, Handler handler) {
                    onEvent((OperationResult) event, handler);
                }
            };
            deviceManager.connectByName(context, K21_DRIVER_NAME, new NsV100NullParams(), dispatcher);
            deviceManager.initialize();
            deviceManager.getDeviceInfo().setTag(new NsV100NullParams());
            iCCardModule = (ICCardModule) deviceManager.getDeviceInfo().openDeviceByType(DeviceType.COMMON_ICCARDREADER);
            return true;
        } catch (Exception e) {
            Log.d(getClass().getName(), "not newlandpos");
            return false;
        }
    }


    /**
     * Throws NullPointerException if no listener has been set.
     */
    public void iRegisterICCardListerReady() {
        this.iRegisterICCardLister.ready();
    }

    public void setRegisterICCardLister(IRegisterICCardLister iRegisterICCardLister) {
        this.iRegisterICCardLister = iRegisterICCardLister;
    }


    /**
     * Errors are only printed, including a NullPointerException when connectDevice never ran.
     */
    public void disconnectDevice() {
        try {
            deviceManager.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public byte[] transmitCard(byte[] apdu) {
        // Each APDU targets slot IC1 as a CPU card and waits up to 30 seconds. Exceptions
        // propagate to SimCardManager.
        byte[] resApdu = iCCardModule.call(ICCardSlot.IC1, ICCardType.CPUCARD, apdu, (long) 30,TimeUnit.SECONDS);
        return resApdu;
    }

    @Override
    public void cardPowerOff() {
        try {
            iCCardModule.powerOff(ICCardSlot.IC1, ICCardType.CPUCARD);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean cardPowerOn() {
        try {
            byte[] atr = iCCardModule.powerOn(ICCardSlot.IC1, ICCardType.CPUCARD);
            if (atr != null && atr.length > 0) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Returns "-2" when power-on fails. A "-1" full read falls back to a detail read in the same
     * session.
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
     * The finally block powers off on every path, even after a failed power-on. Exceptions give
     * "-1", including any exception from transmitCard that reaches here through SimCardManager.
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
     * Gives -2 when power-on fails and 0 for any exception; the card is powered off in every case.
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
     * The raw result is logged before parsing. "0" passes through, and "1||abc" gives "abc". A
     * result with no "||" throws on rr[1] and gives "-3", the same value as a power-on failure.
     */
    public String writeScaleCard(String IMSI, String LOCI, String AD, String KI) {
        try {
            if (cardPowerOn()) {
                SimCardManager cpu = new SimCardManager(this);
                String result = cpu.writeCard(IMSI, LOCI, AD, KI);
                Log.d("DEBUG", "" + result);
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
                    // The same SimCardManager is reused after the card is powered off and on again.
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
     * writeIMSItoUnicom leaves the card powered, so a failed IMSI write is followed by a power-off
     * here. On success, writeMSGNumber powers the card on again and off in its finally block.
     * Returns true only when both steps return 1.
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
     * The ICCID bytes are copied into the caller's buffer, so the buffer must be large enough or
     * -1 is returned. The return value is 1 or 0 according to CARDTYPE, and -1 when retCode is not
     * "0".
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
     * CARDTYPE is "1" when the IMSI read returns "-1", else "0". A "-1" ICCID read gives
     * RES_CARD_FAILED with an empty ICCID. Power-on failure gives retCode "-2", and the finally
     * block powers off on every path.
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
     * Returns -2 when power-on fails and 0 on any exception. The card is not powered off here.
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
