/*
 * Persists terminal transaction settings and in-progress transaction counters in one private
 * SharedPreferences file, "tran_file". Each value has a key constant, a typed setter that writes
 * and commits at once, and a getter that falls back to a hard-coded default when the key was never
 * written. Most flags are stored as booleans. Counters and state codes are stored as ints, and the
 * business bitmaps as longs. Several numeric limits, batch totals and amounts are stored as
 * Strings, so callers must parse them. Reads go through the SharedPreferences object and writes
 * through a single Editor created in the constructor, so no other setup or call order is needed.
 */
package com.dorroro.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Within one process, Android returns the same SharedPreferences object for a given file name, so
 * separate instances of this class read and write the same shared values.
 */
public class TranParamStore {
    /**
     * Kept only so the constructor can open the preferences file; no other method uses it.
     */
    private Context context;
    /**
     * Source for every getter; each getter passes its own default, so an absent key never yields
     * null from the String getters.
     */
    private SharedPreferences sp;
    /**
     * One Editor is created once and shared by every setter, so each commit() writes whatever puts
     * are pending on it at that moment, not just the setter's own key.
     */
    private SharedPreferences.Editor edit;
    /**
     * Each constant's string value is the key already stored in the file on devices, so changing a
     * value orphans the saved setting and its getter silently returns the default.
     */
    private static final String SUPPORT_MAG_CASH_RECHARGE = "SupportMagCashRecharge";
    private static final String SUPPORT_ORDER_AUTH = "SupportOrderAuth";
    private static final String SUPPORT_IS_SUC_ONLINE = "isSucOnline";
    private static final String SUPPORT_ECASH_REJECT = "SupportECashReject";
    private static final String SUPPORT_AUTO_LOGOUT_AFTER_SETTLE = "SupportAutoLogoutAfterSettle";
    private static final String SUPPORT_CLEAR_TRAN_SERIAL = "SupportClearTranSerial";
    /**
     * Read and written as a boolean; getTradeWayBtn defaults to false when the key is absent.
     */
    private static final String SUP_TRADE_WAY_BTN = "tradeWayBtn";

    /**
     * Unlike most support flags here, this key is stored under a lower-camel name; getSupportMSign
     * defaults to true.
     */
    private static final String SUPPORT_IS_M_SIGN = "supportMSign";

    /**
     * Stored as a String, not an int, so setTipRatio accepts any text and callers must parse and
     * range-check it.
     */
    private static final String TIP_RATIO = "TipRatio";
    /**
     * Default returned by getTipRatio until setTipRatio stores a value, for example "15" on a
     * fresh install.
     */
    private static final String DEFAULT_TIP_RATIO = "15";
    /**
     * The constant name is singular but the stored key is "ReqRetryTimes"; both get and set use
     * this constant, so they match.
     */
    private static final String REQ_RETRY_TIME = "ReqRetryTimes";
    private static final String DEFAULT_REQ_RETRY_TIMES = "3";
    private static final String PRT_PAGES = "PrtPages";
    private static final String DEFAULT_PRT_PAGES = "2";
    private static final String M_PRT_PAGES = "mPrtPages";
    private static final String DEFAULT_M_PRT_PAGES = "2";
    /**
     * Stored as text; getMaxTranRecord returns "500" on a fresh file, so a caller using it as a
     * limit must parse it first.
     */
    private static final String MAX_TRAN_RECORD = "MaxTranRecord";
    private static final String DEFAULT_MAX_TRAN_RECORD = "500";
    /**
     * Stored as a String; getSecretKeyIndex returns "1" when never set.
     */
    private static final String SECRET_KEY_INDEX = "SecretKeyIndex";
    private static final String MANAGER_PASSWORD = "ManagerPassword";
    private static final String SECURE_PASSWORD = "SecurePassword";
    /**
     * Shared default for both the manager and the secure password, so the two are equal until
     * either setter stores a new value.
     */
    private static final String DEFAULT_PASSWORD = "88888888";
    /**
     * Held as a plain String in the preferences file; getMasterKeyPlain returns an empty string
     * when none was stored.
     */
    private static final String MASTER_KEY_PLAIN = "MasterKeyPlain";
    private static final String SUPPORT_QUERY = "SupportQuery";
    private static final String SUPPORT_REVERSE = "SupportReverse";
    private static final String SUPPORT_SALE = "SupportSale";
    private static final String SUPPORT_QUERY_BALANCE = "SupportQueryBanlance";
    private static final String SUPPORT_INTEGRATION_SALE = "SupportIntegrationSale";
    private static final String SUPPORT_ECASH_SALE = "SupportECashSale";
    private static final String SUPPORT_EWALLET_SALE = "SupportEWalletSale";
    private static final String SUPPORT_UPCARD_SALE = "SupportUpcardSale";
    private static final String SUPPORT_INSTALLMENT_SALE = "SupportInstallmentSale";
    private static final String SUPPORT_RESERVE_SALE = "SupportReserveSale";
    private static final String SUPPORT_ORDER_SALE = "SupportOrderSale";
    /**
     * Read as a String, not as a boolean like the neighbouring support flags, with a fixed default
     * string in getSupportBusiness.
     */
    private static final String SUPPORT_BUSSNASS = "SupportBusiness";
    private static final String SUPPORT_STAGE_SALE = "SupportStageSale";
    private static final String SUPPORT_STAGE_REVERSE = "SupportStageReverse";
    private static final String SUPPORT_STAGE_REVOKE = "SupportStageRevoke";
    private static final String SUPPORT_MAG_ACCOUNT_RECHARGE = "SupportMagAccountRecharge";
    private static final String SUPPORT_TRIP_DES = "SupportTripDes";
    /**
     * The reverse, script-result and POS-query flags are three-character strings defaulting to
     * "000", each paired with an int counter defaulting to 0.
     */
    private static final String REVERSE_FLAG = "ReverseFlag";
    private static final String REVERSE_COUNT = "ReverseCount";
    private static final String SCRIPR_RESULT_FLAG = "ScriptResultFlag";
    private static final String SCRIPR_RESULT_COUNT = "ScriptResultCount";
    private static final String POS_QUERY_FLAG = "PosQueryFlag";
    private static final String POS_QUERY_COUNT = "PosQueryCount";
    private static final String SIGN_IN_COUNT = "signInCount";
    private static final String PARAM_DOWN_COUNT = "paramDownCount";
    private static final String STATUS_UPLOAD = "statusUpLoad";
    private static final String RETRY_CAPK = "RetryCapk";
    private static final String RETRY_AID = "RetryAID";
    /**
     * Both bitmap keys hold longs, which gives 64 bit positions per key; see getSupportBusiBitMap
     * for the default.
     */
    private static final String SUPPORT_BUSI_BITMAP = "SupportBusiBitMap";
    private static final String SUPPORT_BUSI_BITMAP_2 = "SupportBusiBitMap2";
    /**
     * The batch total count and amount defaults are also reused by getTotalCreditNum and
     * getTotalCreditAmount, so all four read "0" on a fresh file.
     */
    private static final String TOTAL_BATCH_SEND_NUM = "TotalBatchSendNum";
    private static final String DEFAULT_TOTAL_BATCH_SEND_NUM = "0";
    private static final String TOTAL_BATCH_SEND_AMOUNT = "TotalBatchSendAmount";
    private static final String DEFAULT_TOTAL_BATCH_SEND_AMOUNT = "0";
    private static final String IS_SUPPORT_IC_CARD = "SupportICCard";
    private static final String IS_SUPPORT_RF_CARD = "SupportRFCard";
    /**
     * Stored as a String; getOfflineNum returns "300" when the key is absent.
     */
    private static final String OFFLINE_NUM = "OfflineNum";

    private static final String DEFAULT_OFFLINE_NUM = "300";
    private static final String SUPPORT_SALE_REVOKE = "SupportSaleRevoke";
    private static final String SUPPORT_INQUIRE = "SupportInquire";
    private static final String SUPPORT_PRE_AUTH = "SupportPreAuth";
    private static final String SUPPORT_OFFLINE_SETTLE = "SupportOfflineSettle";
    private static final String SUPPORT_SETTLE_ADJUST = "SupportSettleAdjust";
    private static final String SUPPORT_REJECT = "SupportReject";
    private static final String SUPPORT_PREAUTH_REVOKE = "SupportPreauthRevoke";
    private static final String SUPPORT_PREAUTH_COMPLETE = "SupportPreauthComplete";
    private static final String SUPPORT_PREAUTH_COMPLETE_REVOKE = "SupportPreauthCompleteRevoke";

    private static final String SUPPORT_QUANCUN = "SupportQuancun";
    private static final String SUPPORT_PREAUTH_COMPLETE_NOTICE = "SupportPreauthCompleteNotice";
    private static final String SUPPORT_PREAUTH_INQUIRE = "SupportPreauthInquire";
    private static final String SUPPORT_HAND_PREAUTH_REVOKE = "SupportHandPreauthRevoke";
    private static final String SUPPORT_HAND_PREAUTH_COMPLETE = "SupportHandPreauthComplete";
    private static final String SUPPORT_HAND_PREAUTH_COMPLETE_REVOKE = "SupportHandPreauthCompleteRevoke";
    private static final String SUPPORT_HAND_REVERSE = "SupportHandReverse";
    /**
     * These six keys back the mobile-payment booleans such as setMobliescan and
     * getTranstactionrecord, and each getter defaults to true.
     */
    private static final String SUPPORT_INQUIRE_MOBILE_PAY = "mobliescan";
    private static final String SUPPORT_INQUIRE_MOBILE_PAY_CODE = "paymentcode";
    private static final String SUPPORT_INQUIRE_MOBILE_PAY_BILL = "bankpay";
    private static final String SUPPORT_INQUIRE_MOBILE_CANCLE = "mobilecancle";
    private static final String SUPPORT_INQUIRE_MOBILE_REFUND = "mobilerefund";
    private static final String SUPPORT_INQUIRE_MOBILE_RECORD = "transtactionrecord";
    /**
     * Int batch-send status; getBatchSendStatus returns 0 when unset.
     */
    private static final String BATCHSEND_STATUS = "batchSendStatus";
    private static final String QUERY_REVERSE = "QueryOrReverse";
    private static final String SETTLE_RESULT = "SettleResult";
    private static final String REVERSE_TYPE = "reverseType";
    /**
     * The constant name does not match its stored key "instantlyNetError"; get and set both go
     * through this constant, so the pairing holds.
     */
    private static final String NOT_OR_ONLINE_INSTANTLY = "instantlyNetError";
    /**
     * The key text differs from the constant name; it backs get/setOldQueryTradeVouchNo and
     * defaults to an empty string.
     */
    private static final String OLD_BILL = "oldQueryTradeVouchNo";
    /**
     * Stored as a String although it holds a count; getStrActionCount returns "-1" when never set.
     */
    private static final String STR_ACTION_COUNT = "strActionCount";

    private static final String BATCH_SEND_TYPE = "BatchSendType";

    private static final String BATCHSEND_TOTAL_NO = "BatchSendTotalNo";
    private static final String NEXTBATCH_FUN_INDEX = "NextBatchFunIndex";
    private static final String CURRENT_BATCH_FUN_INDEX = "CurrentBatchFunIndex";
    /**
     * Named as current but stored under "nextFunBatchTtransType"; it backs
     * get/setNextFunBatchTtransType, whose default is the four-letter string "null", not a null
     * reference.
     */
    private static final String CURRENT_BATCH_FUN_TRANS_TYPE = "nextFunBatchTtransType";
    private static final String BATCHSEND_TOTALNUM = "ThisBatchSendTotalNum";
    private static final String BATCHSEND_FINISH = "BatchSendFinish";
    private static final String BATCH_RESTART_FLAG = "BatchRestartFlag";
    private static final String BATCHSEND_BATCHNO = "ThisBatchSendBatchNo";
    /**
     * Backs get/setThisBatchSendNoticeNum even though the constant name says total-num temp; it
     * holds an int.
     */
    private static final String BATCHSEND_TOTALNUM_TEMP = "ThisBatchSendNoiceNum";
    private static final String BATCHSEND_TOTALOFFLINENUM = "TotalBatchsendOfflineNum";
    private static final String BATCHSEND_CURRENTNUM = "CurrentBatchSendNum";
    private static final String BATCHSEND_CURRENT_BATCH_SEND_AMOUNT = "CurrentBatchSendAmount";
    /**
     * Stored as a String; the getter reuses the batch-send default of "0".
     */
    private static final String TOTALcredit_NUM = "TotalCreditNum";
    private static final String TOTALCREDIT_AMOUNT = "TotalCreditAmount";

    /**
     * Boolean key used by setCardNosh and getCardNosh, which defaults to true.
     */
    private static final String SUPPORT_QUERY_SWIPE = "cardNosh";

    /**
     * Opens the file once and keeps both the reader and a single editor for the object's lifetime;
     * the Context must be non-null or the call on it fails.
     */
    public TranParamStore(Context context) {
        this.context = context;
        // MODE_PRIVATE restricts the file to this app; the name "tran_file" must stay the same or
        // every stored value is lost to the getters.
        sp = this.context.getSharedPreferences("tran_file", Context.MODE_PRIVATE);
        // The editor is fetched once here instead of per write, so all setters in this instance
        // share its pending-change buffer.
        edit = sp.edit();
    }

    /**
     * Each setter follows the same pattern: put the typed value, then commit() synchronously to
     * disk on the calling thread; commit's boolean result is discarded.
     */
    public void setSupportMagAccountRecharge(boolean isSupportMagAccountRecharge) {
        edit.putBoolean(SUPPORT_MAG_ACCOUNT_RECHARGE, isSupportMagAccountRecharge);
        edit.commit();
    }

    /**
     * Like most support getters, this defaults to true, so a feature counts as enabled until a
     * setter explicitly stores false.
     */
    public boolean getSupportOrderAuth() {
        return sp.getBoolean(SUPPORT_ORDER_AUTH, true);
    }

    public void setSupportECashReject(boolean isSupportECashReject) {
        edit.putBoolean(SUPPORT_ECASH_REJECT, isSupportECashReject);
        edit.commit();
    }

    /**
     * Defaults to true; paired with setSupportMagCashRecharge near the end of the class.
     */
    public boolean getSupportMagCashRecharge() {
        return sp.getBoolean(SUPPORT_MAG_CASH_RECHARGE, true);
    }

    public void setSupportAutoLogoutAfterSettle(boolean isSupportAutoLogoutAfterSettle) {
        edit.putBoolean(SUPPORT_AUTO_LOGOUT_AFTER_SETTLE, isSupportAutoLogoutAfterSettle);
        edit.commit();
    }


    public boolean getSupportMagAccountRecharge() {
        return sp.getBoolean(SUPPORT_MAG_ACCOUNT_RECHARGE, true);
    }

    public void setSupportClearTranSerial(boolean isSupportClearTranSerial) {
        edit.putBoolean(SUPPORT_CLEAR_TRAN_SERIAL, isSupportClearTranSerial);
        edit.commit();
    }

    public boolean getSupportECashReject() {
        return sp.getBoolean(SUPPORT_ECASH_REJECT, true);
    }

    /**
     * Uses the literal "SupportTip" instead of a constant, so the getter and setter stay paired
     * only while both literals match exactly.
     */
    public void setSupportTip(boolean isSupportTip) {
        edit.putBoolean("SupportTip", isSupportTip);
        edit.commit();
    }

    /**
     * Unlike most support flags, this one defaults to false, so auto-logout after settlement stays
     * off until enabled.
     */
    public boolean getSupportAutoLogoutAfterSettle() {
        return sp.getBoolean(SUPPORT_AUTO_LOGOUT_AFTER_SETTLE, false);
    }

    public void setSupportPreauthInquire(boolean isSupportPreauthInquire) {
        edit.putBoolean(SUPPORT_PREAUTH_INQUIRE, isSupportPreauthInquire);
        edit.commit();
    }

    public boolean getSupportClearTranSerial() {
        return sp.getBoolean(SUPPORT_CLEAR_TRAN_SERIAL, true);
    }

    public void setSupportHandPreauthCompleteRevoke(boolean isSupportHandPreauthCompleteRevoke) {
        edit.putBoolean(SUPPORT_HAND_PREAUTH_COMPLETE_REVOKE, isSupportHandPreauthCompleteRevoke);
        edit.commit();
    }

    public boolean getSupportTip() {
        // Defaults to false, so tips stay off unless setSupportTip(true) was committed.
        return sp.getBoolean("SupportTip", false);
    }



    /**
     * Returns the stored text unparsed; for example, after setTipRatio("10") it returns "10", and
     * before any set it returns "15".
     */
    public String getTipRatio() {
        return sp.getString(TIP_RATIO, DEFAULT_TIP_RATIO);
    }

    public void setSupportHandPreauthComplete(boolean isSupportHandPreauthComplete) {
        edit.putBoolean(SUPPORT_HAND_PREAUTH_COMPLETE, isSupportHandPreauthComplete);
        edit.commit();
    }

    /**
     * Returns a String count; a caller doing Integer.parseInt gets 3 on a fresh file and a
     * NumberFormatException for non-numeric stored text.
     */
    public String getReqRetryTimes() {
        return sp.getString(REQ_RETRY_TIME, DEFAULT_REQ_RETRY_TIMES);
    }

    public void setSupportHandPreauthRevoke(boolean isSupportHandPreauthRevoke) {
        edit.putBoolean(SUPPORT_HAND_PREAUTH_REVOKE, isSupportHandPreauthRevoke);
        edit.commit();
    }

    /**
     * The two receipt-page getters here and below read separate keys but share the default "2".
     */
    public String getPrtPages() {
        return sp.getString(PRT_PAGES, DEFAULT_PRT_PAGES);
    }

    public void setSupportHandReverse(boolean isSupportHandReverse) {
        edit.putBoolean(SUPPORT_HAND_REVERSE, isSupportHandReverse);
        edit.commit();
    }

    /**
     * Independent of getPrtPages; changing one page count never affects the other.
     */
    public String getMPrtPages() {
        return sp.getString(M_PRT_PAGES, DEFAULT_M_PRT_PAGES);
    }

    public void setSupportStageSale(boolean isSupportSaleStage) {
        edit.putBoolean(SUPPORT_STAGE_SALE, isSupportSaleStage);
        edit.commit();
    }

    public String getMaxTranRecord() {
        return sp.getString(MAX_TRAN_RECORD, DEFAULT_MAX_TRAN_RECORD);
    }

    public void setSupportStageRevoke(boolean isSupportStageRevoke) {
        edit.putBoolean(SUPPORT_STAGE_REVOKE, isSupportStageRevoke);
        edit.commit();
    }

    /**
     * Returns whatever text was last committed, with no transformation.
     */
    public String getMasterKeyPlain() {
        return sp.getString(MASTER_KEY_PLAIN, "");
    }

    public void setSupportStageReverse(boolean isSupportStageReverse) {
        edit.putBoolean(SUPPORT_STAGE_REVERSE, isSupportStageReverse);
        edit.commit();
    }

    public String getSecretKeyIndex() {
        return sp.getString(SECRET_KEY_INDEX, "1");
    }

    public void setSupportQueryBanlance(boolean isSupportQueryBanlance) {
        edit.putBoolean(SUPPORT_QUERY_BALANCE, isSupportQueryBanlance);
        edit.commit();
    }

    /**
     * Returns the shared default password until setManagerPassword stores a replacement.
     */
    public String getManagerPassword() {
        return sp.getString(MANAGER_PASSWORD, DEFAULT_PASSWORD);
    }

    public void setSupportSale(boolean isSupportSale) {
        edit.putBoolean(SUPPORT_SALE, isSupportSale);
        edit.commit();
    }

    public String getSecurePassword() {
        return sp.getString(SECURE_PASSWORD, DEFAULT_PASSWORD);
    }

    public void setSupportReverse(boolean isSupportReverse) {
        edit.putBoolean(SUPPORT_REVERSE, isSupportReverse);
        edit.commit();
    }

    /**
     * Returns the stored business string as is; any per-character meaning is left to the callers.
     */
    public String getSupportBusiness() {
        return sp.getString(SUPPORT_BUSSNASS, "FFFFFFFF");
    }

    public void setSupportQuery(boolean isSupportQuery) {
        edit.putBoolean(SUPPORT_QUERY, isSupportQuery);
        edit.commit();
    }

    /**
     * Returns "000" on a fresh file; the matching count comes from getReverseCount.
     */
    public String getReverseFlag() {
        return sp.getString(REVERSE_FLAG, "000");
    }

    /**
     * Records whether a batch send has finished; getBatchSendFinish defaults to false.
     */
    public void setBatchSendFinish(final boolean isBatchSendFiniheField) {
        edit.putBoolean(BATCHSEND_FINISH, isBatchSendFiniheField);
        edit.commit();
    }

    /**
     * Returns 0 when unset, which matches the inline note on setRetryCapk.
     */
    public int getRetryCapk() {
        return sp.getInt(RETRY_CAPK, 0);
    }

    /**
     * A boolean that getBatchRestartFlag reads with a default of false.
     */
    public void setBatchRestartFlag(boolean isBatchRestartFlag) {
        edit.putBoolean(BATCH_RESTART_FLAG, isBatchRestartFlag);
        edit.commit();
    }

    public int getRetryAID() {
        return sp.getInt(RETRY_AID, 0);
    }

    /**
     * Writes the boolean read by getCardNosh under the key "cardNosh".
     */
    public void setCardNosh(boolean cardNOShowField) {
        edit.putBoolean(SUPPORT_QUERY_SWIPE, cardNOShowField);
        edit.commit();
    }

    public int getReverseCount() {
        return sp.getInt(REVERSE_COUNT, 0);
    }

    /**
     * Like the other mobile-payment setters that follow, it writes a boolean whose getter defaults
     * to true.
     */
    public void setMobliescan(boolean mpos_scanField) {
        edit.putBoolean(SUPPORT_INQUIRE_MOBILE_PAY, mpos_scanField);
        edit.commit();
    }

    public String getScriptResultFlag() {
        return sp.getString(SCRIPR_RESULT_FLAG, "000");
    }

    public void setPaymentcode(boolean mpos_payment_codeField) {
        edit.putBoolean(SUPPORT_INQUIRE_MOBILE_PAY_CODE, mpos_payment_codeField);
        edit.commit();
    }

    public int getScriptResultCount() {
        return sp.getInt(SCRIPR_RESULT_COUNT, 0);
    }

    public void setBankpay(boolean bankpayField) {
        edit.putBoolean(SUPPORT_INQUIRE_MOBILE_PAY_BILL, bankpayField);
        edit.commit();
    }

    public int getPosQueryCount() {
        return sp.getInt(POS_QUERY_COUNT, 0);
    }


    public void setMobilecancle(boolean mpos_scan_cancelField) {
        edit.putBoolean(SUPPORT_INQUIRE_MOBILE_CANCLE, mpos_scan_cancelField);
        edit.commit();
    }

    public String getPosQueryFlag() {
        return sp.getString(POS_QUERY_FLAG, "000");
    }

    public void setMobilerefund(boolean mpos_refundField) {
        edit.putBoolean(SUPPORT_INQUIRE_MOBILE_REFUND, mpos_refundField);
        edit.commit();
    }

    public int getSignInCount() {
        return sp.getInt(SIGN_IN_COUNT, 0);
    }

    public void setTranstactionrecord(boolean mpos_trantrc_recordField) {
        edit.putBoolean(SUPPORT_INQUIRE_MOBILE_RECORD, mpos_trantrc_recordField);
        edit.commit();
    }

    /**
     * Any int is accepted and stored as given, including negative values.
     */
    public void setRetryCapk(int retry) { //默认为0
        edit.putInt(RETRY_CAPK, retry);
        edit.commit();
    }

    /**
     * Stores the whole 64-bit mask in one write; callers must combine bits themselves before
     * calling.
     */
    public void setSupportBusiBitMap(long supportBusiBitMap) {
        edit.putLong(SUPPORT_BUSI_BITMAP, supportBusiBitMap);
        edit.commit();
    }

    /**
     * Any String is accepted; passing null removes the key, so getStrActionCount then returns
     * "-1".
     */
    public void setStrActionCount(String strActionCount) {
        edit.putString(STR_ACTION_COUNT, strActionCount);
        edit.commit();
    }

    /**
     * Its getter defaults to false, so nothing counts as online until true is committed.
     */
    public void setIsSucOnline(boolean isSucOnline) {
        edit.putBoolean(SUPPORT_IS_SUC_ONLINE, isSucOnline);
        edit.commit();
    }

    public boolean getIsSucOnline() {
        return sp.getBoolean(SUPPORT_IS_SUC_ONLINE, false);
    }

    public boolean getBatchRestartFlag() {
        return sp.getBoolean(BATCH_RESTART_FLAG, false);
    }

    /**
     * Compare the result with the string "null"; checking for a null reference never matches the
     * default.
     */
    public String getNextFunBatchTtransType() {
        return sp.getString(CURRENT_BATCH_FUN_TRANS_TYPE, "null");
    }

    /**
     * Defaults to 1, not 0 like the other batch ints, so an unset type reads as 1.
     */
    public int getBatchSendType() {
        return sp.getInt(BATCH_SEND_TYPE,1);
    }

    public int getBatchSendTotalNo() {
        return sp.getInt(BATCHSEND_TOTAL_NO,0);
    }

    public int getTotalBatchsendOfflineNum() {
        return sp.getInt(BATCHSEND_TOTALOFFLINENUM,0);
    }

    public int getSettleResult() {
        return sp.getInt(SETTLE_RESULT,0);
    }

    public int getBatchSendStatus() {
        return sp.getInt(BATCHSEND_STATUS,0);
    }

    public boolean getCardNosh() {
        return sp.getBoolean(SUPPORT_QUERY_SWIPE, true);
    }

    public boolean getMobliescan() {
        return sp.getBoolean(SUPPORT_INQUIRE_MOBILE_PAY, true);
    }

    public boolean getPaymentcode() {
        return sp.getBoolean(SUPPORT_INQUIRE_MOBILE_PAY_CODE, true);
    }

    public boolean getBankpay() {
        return sp.getBoolean(SUPPORT_INQUIRE_MOBILE_PAY_BILL, true);
    }

    public boolean getMobilecancle() {
        return sp.getBoolean(SUPPORT_INQUIRE_MOBILE_CANCLE, true);
    }

    public boolean getMobilerefund() {
        return sp.getBoolean(SUPPORT_INQUIRE_MOBILE_REFUND, true);
    }

    /**
     * Defaults to true like the other mobile-payment getters.
     */
    public boolean getTranstactionrecord(){
        return sp.getBoolean(SUPPORT_INQUIRE_MOBILE_RECORD,true);
    }

    /**
     * Returns 0 when unset; the meaning of each value is left to callers of setQueryOrReverse.
     */
    public int getQueryOrReverse(){
        return sp.getInt(QUERY_REVERSE,0);
    }

    public int getReverseType(){
        return sp.getInt(REVERSE_TYPE,0);
    }

    public boolean getInstantlyNetError(){
        return sp.getBoolean(NOT_OR_ONLINE_INSTANTLY,false);
    }

    /**
     * Returns an empty string when no voucher number was stored, never null.
     */
    public String getOldQueryTradeVouchNo() {
        return sp.getString(OLD_BILL,"");
    }

    /**
     * Reads the literal key "isSaleQuery" and defaults to false; it must match the literal in
     * setIsSaleQuery.
     */
    public boolean getIsSaleQuery() {
        return sp.getBoolean("isSaleQuery",false);
    }

    public int getParamDownCount() {
        return sp.getInt(PARAM_DOWN_COUNT,0);
    }

    /**
     * Its getter defaults to false, so false and absent read the same.
     */
    public void setInstantlyNetError(boolean instantly) {
        edit.putBoolean(NOT_OR_ONLINE_INSTANTLY,instantly);
        edit.commit();
    }

    public int getStatusUpLoad() {
        return sp.getInt(STATUS_UPLOAD,0);
    }

    /**
     * Writes the literal "isSaleQuery" key; a typo in either literal would split reader and writer
     * apart.
     */
    public void setIsSaleQuery(boolean saleQuery) {
        edit.putBoolean("isSaleQuery",saleQuery);
        edit.commit();
    }

    //默认-1，即所有功能位均置1
    public long getSupportBusiBitMap() {
        return sp.getLong(SUPPORT_BUSI_BITMAP, -1L);
    }

    /**
     * Same default as getSupportBusiBitMap: -1L has all 64 bits set, so every bit reads as on
     * until a mask is stored.
     */
    public long getSupportBusiBitMap2() {
        return sp.getLong(SUPPORT_BUSI_BITMAP_2, -1L);
    }

    public boolean getSupportPreauthInquire() {
        return sp.getBoolean(SUPPORT_PREAUTH_INQUIRE, true);
    }

    public boolean getSupportHandPreauthCompleteRevoke() {
        return sp.getBoolean(SUPPORT_HAND_PREAUTH_COMPLETE_REVOKE, true);
    }

    public boolean getSupportHandPreauthComplete() {
        return sp.getBoolean(SUPPORT_HAND_PREAUTH_COMPLETE, true);
    }

    public boolean getSupportHandPreauthRevoke() {
        return sp.getBoolean(SUPPORT_HAND_PREAUTH_REVOKE, true);
    }

    public boolean getSupportHandReverse() {
        return sp.getBoolean(SUPPORT_HAND_REVERSE, true);
    }

    public boolean getSupportStageSale() {
        return sp.getBoolean(SUPPORT_STAGE_SALE, true);
    }

    public boolean getSupportStageRevoke() {
        return sp.getBoolean(SUPPORT_STAGE_REVOKE, true);
    }

    public boolean getSupportStageReverse() {
        return sp.getBoolean(SUPPORT_STAGE_REVERSE, true);
    }

    public boolean getSupportQueryBanlance() {
        return sp.getBoolean(SUPPORT_QUERY_BALANCE, true);
    }

    public boolean getSupportSale() {
        return sp.getBoolean(SUPPORT_SALE, true);
    }

    public boolean getSupportReverse() {
        return sp.getBoolean(SUPPORT_REVERSE, true);
    }

    public boolean getSupportQuery() {
        return sp.getBoolean(SUPPORT_QUERY, true);
    }

    /**
     * The String batch totals below are read back unchanged; arithmetic on them requires parsing
     * by the caller.
     */
    public String getTotalBatchSendNum() {
        return sp.getString(TOTAL_BATCH_SEND_NUM, DEFAULT_TOTAL_BATCH_SEND_NUM);
    }

    public String getTotalBatchSendAmount() {
        return sp.getString(TOTAL_BATCH_SEND_AMOUNT, DEFAULT_TOTAL_BATCH_SEND_AMOUNT);
    }

    /**
     * Uses the batch-send count default of "0" even though it reads a credit key.
     */
    public String getTotalCreditNum() {
        return sp.getString(TOTALcredit_NUM, DEFAULT_TOTAL_BATCH_SEND_NUM);
    }

    public String getTotalCreditAmount() {
        return sp.getString(TOTALCREDIT_AMOUNT, DEFAULT_TOTAL_BATCH_SEND_AMOUNT);
    }

    /**
     * A String batch number defaulting to "0"; no padding or format is applied here.
     */
    public String getThisBatchSendBatchNo() {
        return sp.getString(BATCHSEND_BATCHNO,"0");
    }

    public String getCurrentBatchSendNum() {
        return sp.getString(BATCHSEND_CURRENTNUM,"0");
    }

    public String getCurrentBatchSendAmount() {
        return sp.getString(BATCHSEND_CURRENT_BATCH_SEND_AMOUNT,"0");
    }

    /**
     * An int total defaulting to 0, unlike the String running totals above it.
     */
    public int getThisBatchSendTotalNum() {
        return sp.getInt(BATCHSEND_TOTALNUM,0);
    }

    /**
     * Reads the key "ThisBatchSendNoiceNum" through BATCHSEND_TOTALNUM_TEMP.
     */
    public int getThisBatchSendNoticeNum() {
        return sp.getInt(BATCHSEND_TOTALNUM_TEMP,0);
    }

    public boolean getBatchSendFinish() {
        return sp.getBoolean(BATCHSEND_FINISH,false);
    }

    /**
     * Returns "-1" when unset, so callers can tell "never stored" apart from a stored "0".
     */
    public String getStrActionCount() {
        return sp.getString(STR_ACTION_COUNT,"-1");
    }


    /**
     * Writes the int read by getRetryAID, which also defaults to 0.
     */
    public void setRetryAID(int retry) { //默认为0
        edit.putInt(RETRY_AID, retry);
        edit.commit();
    }

    /**
     * Stores the second 64-bit mask independently of the first one.
     */
    public void setSupportBusiBitMap2(long supportBusiBitMap2) {
        edit.putLong(SUPPORT_BUSI_BITMAP_2, supportBusiBitMap2);
        edit.commit();
    }

    /**
     * Passing null removes the key, and getOfflineNum then returns "300" again.
     */
    public void setOfflineNum(String offlineNum) {
        edit.putString(OFFLINE_NUM, offlineNum);
        edit.commit();
    }

    /**
     * Stores the boolean read by getTradeWayBtn, which defaults to false.
     */
    public void setTradeWayBtn(boolean supTradeWayBtn) {
        edit.putBoolean(SUP_TRADE_WAY_BTN, supTradeWayBtn);
        edit.commit();
    }

    public void setReverseCount(int count) {
        edit.putInt(REVERSE_COUNT, count);
        edit.commit();
    }

    /**
     * For example, setTipRatio(null) removes the key, so a later getTipRatio() returns "15".
     */
    public void setTipRatio(String tipRatio) {
        edit.putString(TIP_RATIO, tipRatio);
        edit.commit();
    }

    /**
     * Paired with getSupportMSign, which defaults to true.
     */
    public void setSupportMSign(boolean isSupportMSign) {
        edit.putBoolean(SUPPORT_IS_M_SIGN, isSupportMSign);
        edit.commit();
    }

    public boolean getTradeWayBtn() {
        return sp.getBoolean(SUP_TRADE_WAY_BTN, false);
    }

    public void setScriptResultCount(int count) {
        edit.putInt(SCRIPR_RESULT_COUNT, count);
        edit.commit();
    }

    /**
     * Stored unvalidated; a value such as "abc" is kept and only fails when a caller parses it.
     */
    public void setReqRetryTimes(String times) {
        edit.putString(REQ_RETRY_TIME, times);
        edit.commit();
    }

    public void setSupportICCard(boolean isSupportICCard) {
        edit.putBoolean(IS_SUPPORT_IC_CARD, isSupportICCard);
        edit.commit();
    }

    /**
     * Defaults to true, unlike getTradeWayBtn and the other false-default flags.
     */
    public boolean getSupportMSign() {
        return sp.getBoolean(SUPPORT_IS_M_SIGN, true);
    }

    public void setPosQueryCount(int count) {
        edit.putInt(POS_QUERY_COUNT, count);
        edit.commit();
    }

    /**
     * Any text is stored; a null argument removes the key and restores the default "2".
     */
    public void setPrtPages(String numf) {
        edit.putString(PRT_PAGES, numf);
        edit.commit();
    }

    public void setSupportRFCard(boolean isSupportRFCard) {
        edit.putBoolean(IS_SUPPORT_RF_CARD, isSupportRFCard);
        edit.commit();
    }

    public boolean getSupportICCard() {
        return sp.getBoolean(IS_SUPPORT_IC_CARD, true);
    }

    /**
     * Overwrites the counter; callers increment by reading getSignInCount, adding one, and calling
     * this.
     */
    public void setSignInCount(int count) {
        edit.putInt(SIGN_IN_COUNT, count);
        edit.commit();
    }

    public void setMPrtPages(String num) {
        edit.putString(M_PRT_PAGES, num);
        edit.commit();
    }

    public void setSupportSaleRevoke(boolean isSupportSaleRevoke) {
        edit.putBoolean(SUPPORT_SALE_REVOKE, isSupportSaleRevoke);
        edit.commit();
    }

    public boolean getSupportRFCard() {
        return sp.getBoolean(IS_SUPPORT_RF_CARD, true);
    }

    /**
     * Returns the stored String or "300" when unset; it is not converted to a number here.
     */
    public String getOfflineNum() {
        return sp.getString(OFFLINE_NUM, DEFAULT_OFFLINE_NUM);
    }

    public void setParamDownCount(int count) {
        edit.putInt(PARAM_DOWN_COUNT, count);
        edit.commit();
    }

    /**
     * Stored as text; the record limit is enforced only by callers that parse it.
     */
    public void setMaxTranRecord(String maxTranRecord) {
        edit.putString(MAX_TRAN_RECORD, maxTranRecord);
        edit.commit();
    }

    public void setSupportTripDes(boolean isSupportTripDes) {
        edit.putBoolean(SUPPORT_TRIP_DES, isSupportTripDes);
        edit.commit();
    }

    public void setStatusUpLoad(int count) {
        edit.putInt(STATUS_UPLOAD, count);
        edit.commit();
    }

    /**
     * Overwrites any earlier key text in one commit; null removes the key, so the getter returns
     * an empty string.
     */
    public void setMasterKeyPlain(String masterKeyPlain) {
        edit.putString(MASTER_KEY_PLAIN, masterKeyPlain);
        edit.commit();
    }

    public void setSupportInquire(boolean isSupportInquire) {
        edit.putBoolean(SUPPORT_INQUIRE, isSupportInquire);
        edit.commit();
    }

    public boolean getSupportSaleRevoke() {
        return sp.getBoolean(SUPPORT_SALE_REVOKE, true);
    }

    /**
     * Writes the int that getThisBatchSendTotalNum reads back with a default of 0.
     */
    public void setThisBatchSendTotalNum(int sendTotalNum) {
        edit.putInt(BATCHSEND_TOTALNUM, sendTotalNum);
        edit.commit();
    }

    /**
     * Stored as text; null removes it, so getSecretKeyIndex falls back to "1".
     */
    public void setSecretKeyIndex(String secretKeyIndex) {
        edit.putString(SECRET_KEY_INDEX, secretKeyIndex);
        edit.commit();
    }

    public void setSupportPreAuth(boolean isSupportPreAuth) {
        edit.putBoolean(SUPPORT_PRE_AUTH, isSupportPreAuth);
        edit.commit();
    }

    public boolean getSupportTripDes() {
        return sp.getBoolean(SUPPORT_TRIP_DES, true);
    }

    /**
     * Writes the int read by getThisBatchSendNoticeNum.
     */
    public void setThisBatchSendNoticeNum(int sendNoticeNum) {
        edit.putInt(BATCHSEND_TOTALNUM_TEMP, sendNoticeNum);
        edit.commit();
    }

    /**
     * Replaces the manager password only; the secure password keeps its own value.
     */
    public void setManagerPassword(String managerPassword) {
        edit.putString(MANAGER_PASSWORD, managerPassword);
        edit.commit();
    }

    public void setSupportOfflineSettle(boolean isSupportOfflineSettle) {
        edit.putBoolean(SUPPORT_OFFLINE_SETTLE, isSupportOfflineSettle);
        edit.commit();
    }

    public boolean getSupportInquire() {
        return sp.getBoolean(SUPPORT_INQUIRE, true);
    }

    /**
     * The parameter is called nextIndex, but the value goes to the "CurrentBatchFunIndex" key.
     */
    public void setCurrentBatchFunIndex(int nextIndex) {
        edit.putInt(CURRENT_BATCH_FUN_INDEX, nextIndex);
        edit.commit();
    }

    /**
     * Independent of setManagerPassword, although both read the same default when unset.
     */
    public void setSecurePassword(String securePassword) {
        edit.putString(SECURE_PASSWORD, securePassword);
        edit.commit();
    }

    public void setSupportSettleAdjust(boolean isSupportSettleAdjust) {
        edit.putBoolean(SUPPORT_SETTLE_ADJUST, isSupportSettleAdjust);
        edit.commit();
    }

    public boolean getSupportPreAuth() {
        return sp.getBoolean(SUPPORT_PRE_AUTH, true);
    }

    /**
     * A value stored here replaces the default of 1 returned by getBatchSendType.
     */
    public void setBatchSendType(int batchSendType) {
        edit.putInt(BATCH_SEND_TYPE, batchSendType);
        edit.commit();
    }

    /**
     * Stored as given; getSupportBusiness returns its fixed default only while the key is absent.
     */
    public void setSupportBusiness(String supportBusiness) {
        edit.putString(SUPPORT_BUSSNASS, supportBusiness);
        edit.commit();
    }

    public void setSupportReject(boolean isSupportReject) {
        edit.putBoolean(SUPPORT_REJECT, isSupportReject);
        edit.commit();
    }

    public boolean getSupportOfflineSettle() {
        return sp.getBoolean(SUPPORT_OFFLINE_SETTLE, true);
    }

    /**
     * Writes the int read by getBatchSendTotalNo, which defaults to 0.
     */
    public void setBatchSendTotalNo(int sendTotalNo) {
        edit.putInt(BATCHSEND_TOTAL_NO, sendTotalNo);
        edit.commit();
    }

    /**
     * No length check is done; the getter's "000" default applies only while the key is absent.
     */
    public void setReverseFlag(String reverseFlag) {
        edit.putString(REVERSE_FLAG, reverseFlag);
        edit.commit();
    }

    public void setSupportPreauthRevoke(boolean isSupportPreauthRevoke) {
        edit.putBoolean(SUPPORT_PREAUTH_REVOKE, isSupportPreauthRevoke);
        edit.commit();
    }

    public boolean getSupportSettleAdjust() {
        return sp.getBoolean(SUPPORT_SETTLE_ADJUST, true);
    }

    public void setTotalBatchsendOfflineNum(int sendTotalOfflineNum) {
        edit.putInt(BATCHSEND_TOTALOFFLINENUM, sendTotalOfflineNum);
        edit.commit();
    }

    public void setScriptResultFlag(String scriptResultFlag) {
        edit.putString(SCRIPR_RESULT_FLAG, scriptResultFlag);
        edit.commit();
    }

    public void setSupportPreauthComplete(boolean isSupportPreauthComplete) {
        edit.putBoolean(SUPPORT_PREAUTH_COMPLETE, isSupportPreauthComplete);
        edit.commit();
    }

    public boolean getSupportReject() {
        return sp.getBoolean(SUPPORT_REJECT, true);
    }

    /**
     * Stores an int settle result code; getSettleResult returns 0 until one is written.
     */
    public void setSettleResult(int settleResult) {
        edit.putInt(SETTLE_RESULT, settleResult);
        edit.commit();
    }

    public void setPosQueryFlag(String posQueryFlag) {
        edit.putString(POS_QUERY_FLAG, posQueryFlag);
        edit.commit();
    }

    public void setSupportPreauthCompleteRevoke(boolean isSupportPreauthCompleteRevoke) {
        edit.putBoolean(SUPPORT_PREAUTH_COMPLETE_REVOKE, isSupportPreauthCompleteRevoke);
        edit.commit();
    }

    public boolean getSupportPreauthRevoke() {
        return sp.getBoolean(SUPPORT_PREAUTH_REVOKE, true);
    }

    /**
     * Overwrites the batch-send status read by getBatchSendStatus.
     */
    public void setBatchSendStatus(int sendStatus) {
        edit.putInt(BATCHSEND_STATUS, sendStatus);
        edit.commit();
    }

    /**
     * Running totals are kept as Strings, so a caller adds in numbers and writes the new text
     * back.
     */
    public void setTotalBatchSendNum(String sendNum) {
        edit.putString(TOTAL_BATCH_SEND_NUM, sendNum);
        edit.commit();
    }

    public void setSupportQuancun(boolean isSupportQuancun) {
        edit.putBoolean(SUPPORT_QUANCUN, isSupportQuancun);
        edit.commit();
    }

    public boolean getSupportPreauthComplete() {
        return sp.getBoolean(SUPPORT_PREAUTH_COMPLETE, true);
    }

    public void setQueryOrReverse(int status) {
        edit.putInt(QUERY_REVERSE, status);
        edit.commit();
    }

    public void setTotalBatchSendAmount(String sendAmount) {
        edit.putString(TOTAL_BATCH_SEND_AMOUNT, sendAmount);
        edit.commit();
    }

    public void setSupportPreauthCompleteNotice(boolean isSupportPreauthCompleteNotice) {
        edit.putBoolean(SUPPORT_PREAUTH_COMPLETE_NOTICE, isSupportPreauthCompleteNotice);
        edit.commit();
    }

    public boolean getSupportPreauthCompleteRevoke() {
        return sp.getBoolean(SUPPORT_PREAUTH_COMPLETE_REVOKE, true);
    }

    public void setReverseType(int status) {
        edit.putInt(REVERSE_TYPE, status);
        edit.commit();
    }

    /**
     * Writes the credit count as text under "TotalCreditNum".
     */
    public void setTotalCreditNum(String creditNum) {
        edit.putString(TOTALcredit_NUM, creditNum);
        edit.commit();
    }

    public void setSupportECashSale(boolean isSupportECashSale) {
        edit.putBoolean(SUPPORT_ECASH_SALE, isSupportECashSale);
        edit.commit();
    }

    public boolean getSupportQuancun() {
        return sp.getBoolean(SUPPORT_QUANCUN, true);
    }

    /**
     * Writes the credit amount as text under "TotalCreditAmount".
     */
    public void setTotalCreditAmount(String creditAmount) {
        edit.putString(TOTALCREDIT_AMOUNT, creditAmount);
        edit.commit();
    }

    public void setSupportEWalletSale(boolean isSupportEWalletSale) {
        edit.putBoolean(SUPPORT_EWALLET_SALE, isSupportEWalletSale);
        edit.commit();
    }

    public boolean getSupportPreauthCompleteNotice() {
        return sp.getBoolean(SUPPORT_PREAUTH_COMPLETE_NOTICE, true);
    }

    /**
     * Writes the String batch number read by getThisBatchSendBatchNo.
     */
    public void setThisBatchSendBatchNo(String sendBatchNo) {
        edit.putString(BATCHSEND_BATCHNO, sendBatchNo);
        edit.commit();
    }

    public void setSupportInstallmentSale(boolean isSupportInstallmentSale) {
        edit.putBoolean(SUPPORT_INSTALLMENT_SALE, isSupportInstallmentSale);
        edit.commit();
    }

    public boolean getSupportECashSale() {
        return sp.getBoolean(SUPPORT_ECASH_SALE, true);
    }

    /**
     * Stored under "CurrentBatchSendNum", separate from the total kept by setTotalBatchSendNum.
     */
    public void setCurrentBatchSendNum(String currentbatchNum) {
        edit.putString(BATCHSEND_CURRENTNUM, currentbatchNum);
        edit.commit();
    }

    public void setSupportIntegrationSale(boolean isSupportIntegrationSale) {
        edit.putBoolean(SUPPORT_INTEGRATION_SALE, isSupportIntegrationSale);
        edit.commit();
    }

    public boolean getSupportEWalletSale() {
        return sp.getBoolean(SUPPORT_EWALLET_SALE, true);
    }

    /**
     * Stored under "CurrentBatchSendAmount", separate from the total batch amount.
     */
    public void setCurrentBatchSendAmount(String currentbatchAMount) {
        edit.putString(BATCHSEND_CURRENT_BATCH_SEND_AMOUNT, currentbatchAMount);
        edit.commit();
    }

    public void setSupportUpcardSale(boolean isSupportUpcardSale) {
        edit.putBoolean(SUPPORT_UPCARD_SALE, isSupportUpcardSale);
        edit.commit();
    }

    public boolean getSupportInstallmentSale() {
        return sp.getBoolean(SUPPORT_INSTALLMENT_SALE, true);
    }

    /**
     * Passing null removes the key, so the getter returns the text "null" again.
     */
    public void setNextFunBatchTtransType(String nextBatchTtransType) {
        edit.putString(CURRENT_BATCH_FUN_TRANS_TYPE, nextBatchTtransType);
        edit.commit();
    }

    public void setSupportReserveSale(boolean isSupportReserveSale) {
        edit.putBoolean(SUPPORT_RESERVE_SALE, isSupportReserveSale);
        edit.commit();
    }

    public boolean getSupportIntegrationSale() {
        return sp.getBoolean(SUPPORT_INTEGRATION_SALE, true);
    }

    /**
     * Passing null removes the key, and the getter then returns an empty string.
     */
    public void setOldQueryTradeVouchNo(String oldQueryTradeVouchNo) {
        edit.putString(OLD_BILL, oldQueryTradeVouchNo);
        edit.commit();
    }

    public void setSupportOrderSale(boolean isSupportOrderSale) {
        edit.putBoolean(SUPPORT_ORDER_SALE, isSupportOrderSale);
        edit.commit();
    }

    public boolean getSupportUpcardSale() {
        return sp.getBoolean(SUPPORT_UPCARD_SALE, true);
    }

    /**
     * Paired with getSupportOrderAuth, which defaults to true.
     */
    public void setSupportOrderAuth(boolean isSupportOrderAuth) {
        edit.putBoolean(SUPPORT_ORDER_AUTH, isSupportOrderAuth);
        edit.commit();
    }

    public boolean getSupportReserveSale() {
        return sp.getBoolean(SUPPORT_RESERVE_SALE, true);
    }

    /**
     * Writes the flag read by getSupportMagCashRecharge, which defaults to true.
     */
    public void setSupportMagCashRecharge(boolean isSupportMagCashRecharge) {
        edit.putBoolean(SUPPORT_MAG_CASH_RECHARGE, isSupportMagCashRecharge);
        edit.commit();
    }

    /**
     * Defaults to true like most of the sale-type support flags.
     */
    public boolean getSupportOrderSale() {
        return sp.getBoolean(SUPPORT_ORDER_SALE, true);
    }
}
