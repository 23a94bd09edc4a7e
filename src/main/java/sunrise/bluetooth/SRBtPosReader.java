/*
 * Drives a SIM card through a Bluetooth reader: each operation powers the card on through the
 * driver, builds a SimCardManager over this object so that every APDU it sends comes back through
 * transmitCard, and turns the result into a code string or number. The operations that test
 * mIsReaderConnected do nothing until registerBluePos has succeeded, and most of them call
 * closedReader in a finally block, which clears the flag, so each of those needs a fresh
 * connection. The operations that skip the flag check finish with cardPowerOff and leave the
 * Bluetooth link as it was.
 */
package sunrise.bluetooth;

import android.content.Context;
import android.util.Log;

import com.renletro.icardreader.model.IDReadCardInfo;
import com.dorroro.bluetooth2.PosDriver;
import com.dorroro.card6.CardChannel;
import com.dorroro.card6.SimCardManager;
import com.dorroro.util5.HexUtil;

/**
 * Adapts the PosDriver Bluetooth link to CardChannel. Every SimCardManager here is built on this
 * object, so its APDUs go through transmitCard. mIsReaderConnected is set only by registerBluePos
 * and cleared only by closedReader.
 */
public class SRBtPosReader implements CardChannel{
    private String TAG = this.getClass().getName();
    /**
     * Owns the Bluetooth link; power-on, power-off, connect, disconnect and APDU exchange all go
     * through this one driver instance.
     */
    private PosDriver btPosReaderDriver;
    /**
     * Set from connectDevice's result in registerBluePos and cleared by closedReader.
     */
    private boolean mIsReaderConnected = false;
    public SRBtPosReader(Context context){
        btPosReaderDriver = new PosDriver(context);
    }

    @Override
    public byte[] transmitCard(byte[] commandApdu) {
        // Sends the command to the driver as spaced hex text and parses its hex reply back into
        // bytes, logging request and reply together; driver exceptions are not caught here and
        // reach the SimCardManager call and then the calling method's catch block, where it has
        // one.
        String commandHex = HexUtil.toSpacedHex(commandApdu, 0, 0, commandApdu.length);
        String executeCmd = btPosReaderDriver.formatAndDecode(commandHex);
        Log.d(TAG, commandHex + "\n" + executeCmd);
        return HexUtil.fromHex(executeCmd);
    }

//    上电
    @Override
    public boolean cardPowerOn() {
        // The result of waiting for a card is what every operation treats as power-on success;
        // false makes them return their failure code before any APDU is sent.
        return btPosReaderDriver.waitForCard();
    }

    //    断电
    @Override
    public void cardPowerOff() {
        // Only the operations that skip the connection check use this to finish; it leaves
        // mIsReaderConnected unchanged.
        btPosReaderDriver.onStart();
    }

//    关闭读卡器连接
    public void closedReader() {
        System.out.println("关闭阅读器");

        try {
            btPosReaderDriver.onStop();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sits after the catch, so the flag is cleared even when the driver's onStop throws.
        mIsReaderConnected = false;

    }

    /**
     * Unlike the other flag-checking operations this one does not close the reader, so
     * writeSimCard can run writeMSGNumber on the same connection afterwards. Error codes come from
     * parsing IDReadCardInfo constants; if one is not integer text, parseInt throws and the catch
     * returns 0.
     */
    private int writeIMSItoUnicom(String s) {
        try {
            if (!mIsReaderConnected) {
                Log.e(TAG, "未连接写卡器");
                return Integer.parseInt(IDReadCardInfo.RES_CARD_NO_DERVICE);
            }

            if (!cardPowerOn()) {
                Log.e(TAG, "上电失败");
                return Integer.parseInt(IDReadCardInfo.RES_CARD_FAILED);
            }

            SimCardManager cardOperations = new SimCardManager(this);
            int iRet = cardOperations.writeImsi(s);
            return iRet;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

//    读卡信息
//    CARDTYPE	IMSI 读取失败时为 "1"，否则为 "0"
//    ICCID	读取失败时为空
    public IDReadCardInfo readCardInfo() {
        IDReadCardInfo idReadCardInfo = new IDReadCardInfo();
        try{
        if (!mIsReaderConnected) {//未连接读卡器
            idReadCardInfo.retCode = IDReadCardInfo.RES_CARD_NO_DERVICE;
            return idReadCardInfo;
        }
        if (!cardPowerOn()) {
            idReadCardInfo.retCode = IDReadCardInfo.RES_CARD_FAILED;
            return idReadCardInfo;
        }
        SimCardManager cardOperations = new SimCardManager(this);//读卡
        String strIMSI = cardOperations.readCardImsi();
        String strICCID = cardOperations.queryUsimNo();
        // CARDTYPE depends only on the IMSI read, and retCode only on the ICCID read; for example
        // IMSI "-1" with a valid ICCID gives CARDTYPE "1" and RES_CARD_SUCCESS.
        idReadCardInfo.CARDTYPE = "-1".equalsIgnoreCase(strIMSI)?"1":"0";
        if("-1".equalsIgnoreCase(strICCID)){
            idReadCardInfo.retCode = IDReadCardInfo.RES_CARD_FAILED;
            strICCID = "";
        }else {
            idReadCardInfo.retCode = IDReadCardInfo.RES_CARD_SUCCESS;
        }
        idReadCardInfo.ICCID = strICCID;
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception during the reads discards partial results and reports RES_CARD_FAILED.
            idReadCardInfo.retCode = IDReadCardInfo.RES_CARD_FAILED;
            return idReadCardInfo;
        }finally {
            // Runs on every exit, including the not-connected and power-on-failure returns, so the
            // flag is false after each call.
            closedReader();
        }
        return idReadCardInfo;
    }

    //  连接BlueTooth设备
    public boolean registerBluePos(String address) {
        // The connection flag mirrors connectDevice's result, so a failed connect also clears an
        // earlier connection state.
        mIsReaderConnected = btPosReaderDriver.connectDevice(address);
        return mIsReaderConnected;
    }

//    写入移动卡信息
    public String writeScaleCard(String cardno, String authkey, String opckey, String sms) {
        try {
        if (!mIsReaderConnected) {
            // A missing connection and a failed power-on both report "-3", the same as an
            // exception.
            return "-3";
        }
        if (!cardPowerOn()) {
            return "-3";
        }

        SimCardManager cardOperations = new SimCardManager(this);
        String res = cardOperations.writeCard(cardno, authkey, opckey, sms);
            Log.d("DEBUG",""+res);
        if ("0".equals(res)) {
            return "0";
        }
        // A non-"0" result is taken as fields joined by "||" and the second is returned, e.g.
        // "E||12" gives "12"; a result without "||" makes ress[1] throw, and the catch leads to
        // "-3".
        String[] ress = res.split("\\|\\|");
        return ress[1];
    } catch (Exception e) {
        e.printStackTrace();
    }finally {
        closedReader();
    }
        return "-3";
}

//    读取移动卡信息
    public String readMobileCardInfo() {
        // No connection check and no closedReader here; a failed power-on gives "-2".
        if (!cardPowerOn()) {
            return "-2";
        } else {
            SimCardManager cardOperations = new SimCardManager(this);
            String res = cardOperations.readMobileCardInfo();
            cardPowerOff();
            return res;
        }
    }

    /**
     * 查询卡imsi
     */
    public String queryImsi(){
        // Returns the IDReadCardInfo code constants on connection or power failure, the manager's
        // IMSI on success, and "-1" if an exception occurs; the reader is closed in every case.
        String IMSI = "";
        try{
            if (!mIsReaderConnected) {//未连接读卡器
                return IDReadCardInfo.RES_CARD_NO_DERVICE;
            }
            if (!cardPowerOn()) {
                return IDReadCardInfo.RES_CARD_FAILED;
            }
            SimCardManager cardOperations = new SimCardManager(this);//读卡
            IMSI = cardOperations.readCardImsi();

        } catch (Exception e) {
            e.printStackTrace();
            IMSI = "-1";
        }finally {
            closedReader();
        }
        return IMSI;
    }

    /**
     * 读卡手机号
     */
    public  String queryPhoneNumber(){
        // Same pattern as queryImsi: code constant on connection or power failure, "-1" on
        // exception, reader closed on every exit.
        String phoneNumber = "";
        try{
            if (!mIsReaderConnected) {//未连接读卡器
                return IDReadCardInfo.RES_CARD_NO_DERVICE;
            }
            if (!cardPowerOn()) {
                return IDReadCardInfo.RES_CARD_FAILED;
            }
            SimCardManager cardOperations = new SimCardManager(this);//读卡
            phoneNumber = cardOperations.queryPhoneNumber();

        } catch (Exception e) {
            e.printStackTrace();
            phoneNumber = "-1";
        }finally {
            closedReader();
        }
        return phoneNumber;
    }

    /**
     * 查询卡ICCID
     * @return data ICCID
     */
    public String queryUsimNo(){
        // Same pattern as queryImsi, applied to the ICCID read.
        String ICCID = "";
        try{
            if (!mIsReaderConnected) {//未连接读卡器
                return IDReadCardInfo.RES_CARD_NO_DERVICE;
            }
            if (!cardPowerOn()) {
                return IDReadCardInfo.RES_CARD_FAILED;
            }
            SimCardManager cardOperations = new SimCardManager(this);//读卡
            ICCID = cardOperations.queryUsimNo();

        } catch (Exception e) {
            e.printStackTrace();
            ICCID = "-1";
        }finally {
            closedReader();
        }
        return ICCID;
    }

    /**
     * 写卡手机号 卡IMSI 一起写入
     */
    public boolean writeSimCard(String IMSI,String phoneNumber){
        System.out.println("写入IMSI:"+IMSI+",smsNo:"+phoneNumber);
        // 写IMSI
        int iRet1 = writeIMSItoUnicom(IMSI);
        // writeIMSItoUnicom leaves the reader open, so it is closed here on failure; 1 is the only
        // value taken as success.
        if(iRet1!=1){
            closedReader();
            return false;
        }

         // writeMSGNumber closes the reader in its finally block, so the connection flag is false
         // after this call whatever its result.
         iRet1 = writeMSGNumber(phoneNumber, (byte) 0);
        if(iRet1!=1){
            return false;
        }

        return true;
    }

    /**
     * 单独设置卡手机号
     */
    public int writeMSGNumber(String msgNumber,byte ton){
        // Both checks and the write share one try, and the finally closes the reader after every
        // outcome, including the early returns; an exception returns 0.
        try {
            if (!mIsReaderConnected) {
                Log.e(TAG, "未连接写卡器");
                return Integer.parseInt(IDReadCardInfo.RES_CARD_NO_DERVICE);
            }

            if (!cardPowerOn()) {
                Log.e(TAG, "上电失败");
                return Integer.parseInt(IDReadCardInfo.RES_CARD_FAILED);
            }

            SimCardManager cardOperations = new SimCardManager(this);
            int iRet = cardOperations.writeMsgNumber(msgNumber,ton);
            return iRet;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            closedReader();
        }
    }

    /**
     * 写卡
     */
    public String writeMobileCard(String checkno) {
        // Same flow as readMobileCardInfo: "-2" on power-on failure, otherwise the manager's
        // result after powering off.
        if (!cardPowerOn()) {
            return "-2";
        } else {
            SimCardManager cardOperations = new SimCardManager(this);
            String res = cardOperations.writeMobileCard(checkno);
            cardPowerOff();
            return res;
        }
    }

    /**
     * 写卡
     */
    public String writeMobileCardSicuan(String checkno) {
        // Same flow as writeMobileCard but uses the manager's alternative write.
        if (!cardPowerOn()) {
            return "-2";
        } else {
            SimCardManager cardOperations = new SimCardManager(this);
            String res = cardOperations.writeMobileCardAlt(checkno);
            cardPowerOff();
            return res;
        }
    }

    /**
     * 读取移动卡全部信息，首次读取失败时换另一种方式读取
     */
    public String readMobileCardAllInfo(){

        if (!cardPowerOn()) {
            return "-2";
        } else {
            SimCardManager cardOperations = new SimCardManager(this);
            String res = cardOperations.readMobileCardAllInfo();
            // The fallback read reuses the same manager and card session without a new power-on,
            // unlike the retry in readMobileICCardSN.
            if(res.equals("-1")){
                res=cardOperations.readMobileCardDetail();
            }
            cardPowerOff();
            return res;
        }
    }

    /**
     * 读银行卡号
     */
    public String readBankCardNum(){
        // A failed power-on returns the RES_CARD_FAILED constant rather than "-2".
        if(!cardPowerOn()){
            return IDReadCardInfo.RES_CARD_FAILED;
        }else{
            SimCardManager cardOperations = new SimCardManager(this);
            String res = cardOperations.readCardNumberAndExpiry();
            cardPowerOff();
            return res;
        }
    }

    /**
     * 读卡序列号，首次读取失败时重新上电后换另一种方式读取
     */
    public String readMobileICCardSN() {

        if (!cardPowerOn()) {
            return "-2";
        }

        SimCardManager cardOperations = new SimCardManager(this);
        String res = cardOperations.queryUsimNo();
        cardPowerOff();
        // On "-1" the card is powered off and on again before the same ICCID query is repeated
        // once; a second "-1" is returned as is.
        if(res.equals("-1")){
            if (!cardPowerOn()) {
                return "-2";
            }
            res = cardOperations.queryUsimNo();
            cardPowerOff();
        }
        return res;
    }
        /**
         * 读卡并将 ICCID 写入 x
         * @return CARDTYPE 为 "1" 时返回 1，为 "0" 时返回 0，否则返回 -1
         */
        public int readSimICCID(byte[] x) {
            try {
                // readCardInfo closes the reader, so the connection must be registered again
                // before each call.
                IDReadCardInfo idReadCardInfo = readCardInfo();
                // Only retCode "0" is accepted; any other code, and any CARDTYPE other than "1" or
                // "0", ends at -1.
                if (idReadCardInfo.retCode.equals("0")) {
                    if (idReadCardInfo.CARDTYPE.equals("1")) {
                        byte[] tbuf = idReadCardInfo.ICCID.getBytes();
                        // x must hold at least the ICCID's bytes in the default charset, otherwise
                        // arraycopy throws and the catch returns -1; bytes of x past the ICCID are
                        // left unchanged.
                        System.arraycopy(tbuf, 0, x, 0, tbuf.length);
                        return 1;
                    } else if (idReadCardInfo.CARDTYPE.equals("0")) {
                        byte[] tbuf = idReadCardInfo.ICCID.getBytes();
                        System.arraycopy(tbuf, 0, x, 0, tbuf.length);
                        return 0;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return -1;
        }
    }
