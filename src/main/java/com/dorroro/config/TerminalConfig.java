/*
 * Holds a payment terminal's configuration and per-transaction session values as in-memory fields,
 * and keeps two byte keys, TRK and TAK, in a private SharedPreferences file so they survive a
 * restart. The constructor opens that file and creates one Editor, which saveTrk and saveTak both
 * reuse. loadTrk and loadTak read back through the same prefs object. Keys are stored as hex text
 * through HexUtil and come back as bytes. Every other value lives only in memory and is read or
 * written through plain accessors, or directly where the field is public or package-visible.
 */
package com.dorroro.config;

import android.os.Handler;
import android.content.Context;
import android.content.SharedPreferences;

import com.dorroro.emv.HexUtil;
import com.dorroro.log.Logger2;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.List;

/**
 * TerminalConfig
 * Stores terminal-related configuration and session data in memory
 * and persists the TRK and TAK keys to SharedPreferences.
 */
public class TerminalConfig {

    // SharedPreferences file name
    private static final String PREFS_NAME = "term_file";

    /**
     * Static, so a single counter is shared by every TerminalConfig in the process rather than
     * kept per object; it starts at 0 and no method of this class changes it.
     */
    public static int instanceCount;

    /**
     * Static and shared by all instances. It starts at 1 and is separate from the per-object
     * terminalMode field, which takes its first value from TerminalMode.FLAG_1.
     */
    public static int defaultMode = 1;

    /**
     * Fields from here down to remark have no initializer, so they start at Java defaults: false,
     * 0 or null. Getters such as getMerchantCode or getKey1 therefore return null until the
     * matching setter has run.
     */
    private boolean receiptPrinted;
    private boolean tipEnabled;
    private String merchantCode;
    private boolean pinRequired;
    /**
     * key1 to key4 are filled only by setters that copy the caller's array. Their getters return
     * the stored array itself, so a caller that writes into the returned array changes the value
     * held here.
     */
    private byte[] key1;
    private byte[] key2;
    private byte[] key3;
    private byte[] key4;
    /**
     * No accessor in this class touches reserveKey1 or reserveKey2, so through the methods shown
     * they keep their default null.
     */
    private byte[] reserveKey1;
    private byte[] reserveKey2;
    private String bankCode;
    private byte[] tagData;
    private byte[] macData;
    /**
     * This is kept apart from macData. setMacData does not update it, so a caller that needs the
     * two to agree must call setMacDataLength as well.
     */
    private int macDataLength;
    private byte[] cardData;
    /**
     * Set independently of cardData. Clearing cardData with setCardData(null) leaves this count as
     * it was.
     */
    private int cardDataLength;
    private byte[] responseData;
    /**
     * Set independently of responseData. Neither setter of the pair reads or changes the other.
     */
    private int responseDataLength;
    private boolean manualEntryEnabled;
    private String acquirerCode;
    private String issuerCode;
    private int connectTimeout;
    private String issuerName;
    private String serialNumber;
    private int readTimeout;
    private String posEntryMode;
    private String posConditionCode;
    private String currencyCode;
    private int maxRetries;
    private boolean reversalPending;
    private String countryCode;
    private String terminalAddress;
    private boolean settlementPending;
    private int printCopies;
    private int printDensity;
    /**
     * pinKey, dukptKey, ksnData, workingKey and macKey are stored by reference. Unlike key1 to
     * key4, a later change to the caller's array shows through these getters.
     */
    private byte[] pinKey;
    private byte[] dukptKey;
    private byte[] ksnData;
    private byte[] workingKey;
    private byte[] macKey;
    private String terminalCity;
    private String terminalCountry;
    private String merchantName;
    private String terminalVersion;
    private String terminalModel;
    private boolean keysDownloaded;
    private String operatorId;
    private String operatorName;
    private String merchantId;
    private String printHeader;
    private String printFooter;
    private String hostAddress;
    private String hostPort;
    private int commMode;
    private String backupHostAddress;
    private String backupHostPort;
    private int batchSize;
    private String tpdu;
    private String appName;
    private String firmwareVersion;
    private String hardwareVersion;
    private boolean paramsDownloaded;
    private String paramVersion;
    private String keyIndex;
    private String remark;

    /**
     * Public and null until assigned, so callers read and write these arrays directly with no
     * accessor and no copying.
     */
    public byte[] trackKey       = null;
    public byte[] ksnBytes       = null;
    public byte[] pinBytes       = null;
    public byte[] macBytes       = null;
    public byte[] randomBytes    = null;
    /**
     * A single byte that starts at 0 and is public for direct access.
     */
    public byte   keyType        = 0;

    public boolean demoMode       = false;
    public boolean printerReady   = false;

    /**
     * Public int counters that start at 0. Nothing here increments them, so any counting is done
     * by the code that assigns them.
     */
    public int errorCounter   = 0;
    public int lineNumber     = 0;
    public int pageNumber     = 0;
    public String message     = "";
    public int retryAttempts  = 0;
    public int sequenceCounter = 0;
    public int flagCount      = 0;

    /**
     * Holds whatever long the caller passes to setTimestamp. It starts at 0, and the class never
     * reads a clock.
     */
    private long       timestamp       = 0;
    /**
     * Starts as BigInteger zero. setAmount replaces the reference without a null check, so after
     * setAmount(null) getAmount returns null.
     */
    private BigInteger amount          = new BigInteger("0");
    /**
     * The amounts below are kept as text, starting at "0". No parsing, range check or rounding
     * happens here, so their format is whatever the setter was given, and totalAmount is not
     * derived from the others.
     */
    private String     baseAmount      = "0";
    private String     tipAmount       = "0";
    private String     cashbackAmount  = "0";
    private String     feeAmount       = "0";
    private String     surchargeAmount = "0";
    private String     taxAmount       = "0";
    private String     tipLimit        = "0";
    private String     totalAmount     = "0";
    /**
     * txnCount and successCount are plain values. Nothing ties successCount to be at most
     * txnCount.
     */
    private int        txnCount        = 0;
    private int        successCount    = 0;

    /**
     * Track and PIN-block strings start as "" rather than null, so callers can call length() on
     * them until a setter stores null.
     */
    private String track1   = "";
    private String track2   = "";
    private String track3   = "";
    private String pinBlock = "";

    /**
     * Public and starts at 0. It is a different field from errorCode and statusIndex, which are
     * private and set through accessors.
     */
    public int statusCode = 0;

    private int     currentIndex = 0;
    private int     sequence     = 0;
    private int     retryLimit   = 0;
    private boolean cancelled    = false;
    private int     batchCount   = 0;
    private int     retryCount   = 0;

    private boolean connected    = false;
    private boolean loggedIn     = false;
    private boolean keyLoaded    = false;
    private boolean paused       = false;
    private boolean downloading  = false;
    /**
     * The first value comes from the TerminalMode.FLAG_1 constant. setTerminalMode later accepts
     * any int without checking it against TerminalMode.
     */
    private int     terminalMode = TerminalMode.FLAG_1;
    private String  displayText  = "";

    /**
     * A raw HashMap that stays null until setCache stores a caller's map. getCache returns that
     * same map, so changes made through it are shared.
     */
    private HashMap cache         = null;
    private int     pendingCount  = 0;
    private int     batchLimit    = 0;
    private String  lastError     = "";
    private String  cashAmount    = "0";
    private boolean printing      = false;
    /**
     * Starts as "0.00" with two decimals, while the amount strings above start as "0". Code that
     * reads both should not assume one text format.
     */
    private String  balanceDisplay = "0.00";
    private int     rowCount      = 0;
    private int     pageCount     = 0;
    private int     pageIndex     = 0;
    /**
     * The Handler is null until setHandler is called, so callers must set it before posting
     * through getHandler().
     */
    private Handler handler = null;
    private int     errorCode     = 0;
    private String  errorMessage  = "";
    private String  responseMessage = "";
    private int     statusIndex   = 0;

    /**
     * Card and reference fields start as null, not "", so callers must check for null before using
     * them.
     */
    private String cardNo     = null;
    private String expiryDate = null;
    private String cardHolder = null;
    private String pan        = null;
    private String authId      = null;
    private String referenceNo = null;
    private String stan        = null;
    private String rrn         = null;

    /**
     * displayMode starts at 1, dirty at false and lastTxnId at null.
     */
    private int     displayMode = 1;
    private boolean dirty       = false;
    private String  lastTxnId   = null;

    // --- Check values (hex strings) ---
    String checkValueA = "00000000";
    /**
     * checkValueA to checkValueC have no access modifier. Classes in com.dorroro.config can
     * read and write them directly, bypassing the getters and setters.
     */
    String checkValueB = "00000000";
    /**
     * Like A and B, this starts as an eight-character string, and its setter stores any text
     * without checking length or hex content.
     */
    String checkValueC = "00000000";

    /**
     * terminalId and batchId start as "", but terminalNumber and lastResult start as null. Callers
     * reading these need to handle both empty text and null.
     */
    private String terminalId  = "";
    private String terminalNumber = null;
    private String batchId     = "";
    private String lastResult  = null;

    /**
     * Starts as the six-character string "000001". setTraceNo replaces it as given; the class
     * never increments it or pads it.
     */
    private String traceNo     = "000001";
    private String stanCounter = null;
    private String cardType    = null;
    private String issuerId    = null;
    private String acquirerId  = null;
    private String networkId   = null;

    /**
     * keyText, keyId and keyLabel start as "" and are held as plain strings, apart from the
     * byte-array keys.
     */
    private String keyText  = "";
    private String keyId    = "";
    private String keyLabel = "";

    /**
     * Flags and counters for the session, all starting false or 0. limitAmount starts as "0.00"
     * text.
     */
    private boolean testMode  = false;
    private int     failCount = 0;
    private int     successfulCount = 0;
    private String  limitAmount = "0.00";
    private boolean verbose   = false;
    private int     sessionTimeout = 0;
    private String  lastAmount   = "";
    private String  lastCurrency = "";
    private int     maxTries     = 0;
    private boolean silent       = false;
    private boolean readOnly     = false;
    private int     maxFailures  = 0;
    private boolean cardPresent  = false;
    private boolean cardRemoved  = false;
    private boolean finished     = false;
    private boolean initialized  = false;
    /**
     * The only boolean in the class given true as its initial value.
     */
    private boolean autoPrint    = true;
    private boolean offline      = false;
    private byte    flag         = 0;
    private String  currencySymbol = "";
    /**
     * A raw List held by reference. itemCount is a separate int and does not follow the list's
     * size.
     */
    private List    items        = null;
    private int     itemCount    = 0;
    /**
     * Fixed at ten entries. setSlot writes one index, which must be 0 to 9, and slotIndex is a
     * separate value that setSlot does not use or move.
     */
    private int[]   slots        = new int[10];
    private int     slotIndex    = 0;
    /**
     * Fixed at twenty entries, all null at first. setTags writes into this array in place and
     * never resizes it.
     */
    private String[] tags        = new String[20];

    /**
     * Status fields starting at "0", false, "" or 0, each held as given by its setter.
     */
    private String  stateCode    = "0";
    private boolean busy         = false;
    private String  statusText   = "";
    private int     lineCount    = 0;
    private String  issuerBank   = "";
    private String  acquirerBank = "";
    private String  channel      = "";
    private String  module       = "";

    /**
     * The transaction type starts as the two-character text "01" and is replaced as given by
     * setTxnType.
     */
    private String txnType      = "01";

    /**
     * getKeySeed returns this default text until setKeySeed replaces it. Nothing in the class
     * derives a key from it.
     */
    private String keySeed      = "123456789087654321";
    private String pinKeyText   = "";
    private String macKeyText   = "";
    private String tagText      = "";
    private String macText      = "";
    private String ksnText      = "";

    /**
     * Default text codes that their getters return until a setter replaces them.
     */
    private String goodsCode    = "goodscode";
    private String userCode     = "0000000000";
    private String serialCode   = "000000000000";
    private String settingsToken = null;
    private String settingsHost  = null;
    /**
     * signKey is stored by reference through setSignKey. sessionKey, challenge and lastResponse
     * have no accessor here and stay null.
     */
    private byte[] signKey      = null;
    private byte[] sessionKey   = null;
    private byte[] challenge    = null;
    private byte[] lastResponse = null;
    private String maskedPan    = "";
    private int    settleCount  = 0;
    private String deviceSerial = null;
    private String tenantId     = null;
    private String licenseKey   = null;
    private String packageName  = "";
    private String appVersion   = "";
    // --- The PBOC flows' transaction state (pboc.PbocHelper, QpbocController, FlowHandler) ---
    private int     pinLength     = 0;
    /**
     * Counters that start at 0. Their setters store the given value and do not add to it.
     */
    private int     reprintCount  = 0;
    private int     reversalCount = 0;
    /**
     * proxyPort can be written through setProxyPort, but this class has no getter for it.
     */
    private String  proxyPort     = null;
    private byte[]  issuerScript  = null;
    /**
     * encrypted, needAmt, ecSupport and noPinFlag have getters but no setters here, so through the
     * methods shown they keep false or 0. iccStarted, pinPrompt and pbocFinished have setters
     * only.
     */
    private boolean encrypted     = false;
    private String  receiptFooter = null;
    private boolean iccStarted    = false;
    private boolean needAmt       = false;
    private boolean ecSupport     = false;
    private int     noPinFlag     = 0;
    private String  pinPrompt     = null;
    private boolean pbocFinished  = false;

    /**
     * Kept for the lifetime of this object and used once, in the constructor, to open the
     * preferences file.
     */
    private Context context;

    // --- SharedPreferences persistence ---
    private SharedPreferences prefs;
    /**
     * One Editor, created in the constructor and reused by every save, so edits from saveTrk and
     * saveTak build on the same editor.
     */
    private SharedPreferences.Editor prefsEditor;

    /**
     * @param context Android context used to access SharedPreferences
     */
    public TerminalConfig(Context context) {
        // context must be non-null, because the next statement calls getSharedPreferences on it.
        this.context     = context;
        // MODE_PRIVATE limits the file to this app. Android returns the same SharedPreferences
        // object for the same file name within a process, so several TerminalConfig objects share
        // stored TRK and TAK values.
        this.prefs       = this.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // The editor is created before any save call, which lets saveTrk and saveTak use it
        // without checking for null.
        this.prefsEditor = prefs.edit();
    }

    // ------------------------------------------------------------------ //
    //  TRK PERSISTENCE  (hex encoded in SharedPreferences)                //
    // ------------------------------------------------------------------ //

    /**
     * Persists the track key as a hex string to SharedPreferences.
     *
     * @param trk Raw track key bytes
     */
    public void saveTrk(byte[] trk) {
        // trk must not be null, since trk.length is read here. With two hex characters per byte, a
        // 16-byte key gives 32 characters, which is the length logged.
        String hex = HexUtil.bytesToHex(trk, 0, trk.length);
        // Only the hex length is logged, never the key text itself.
        Logger2.info(TerminalConfig.class, "setTRK: len = " + hex.length());
        // Writing under "TRK" replaces any earlier value, and the bytes are encoded a second time
        // for storage.
        prefsEditor.putString("TRK", HexUtil.bytesToHex(trk, 0, trk.length));
        // commit writes synchronously on the calling thread, so the stored value is on disk when
        // saveTrk returns. The calling thread waits for that write.
        prefsEditor.commit();
    }

    /**
     * Loads the track key from SharedPreferences and converts it back to bytes.
     *
     * @return Track key bytes
     */
    public byte[] loadTrk() {
        // If nothing has been saved under "TRK", the default "" is used and the log shows length
        // 0. What hexToBytes returns for empty text is decided by HexUtil.
        String hex = prefs.getString("TRK", "");
        Logger2.info(TerminalConfig.class, "getTRK: len = " + hex.length());
        return HexUtil.hexToBytes(hex);
    }

    // ------------------------------------------------------------------ //
    //  TAK PERSISTENCE  (hex encoded in SharedPreferences)                //
    // ------------------------------------------------------------------ //

    /**
     * Persists the TAK as a hex string to SharedPreferences.
     *
     * @param tak Raw TAK bytes
     */
    public void saveTak(byte[] tak) {
        // tak must not be null, since tak.length is read here. As with saveTrk, the logged number
        // is the hex length, for example 16 for an 8-byte key.
        String hex = HexUtil.bytesToHex(tak, 0, tak.length);
        Logger2.info(TerminalConfig.class, "setTAK: len = " + hex.length());
        // Stored under "TAK", replacing any earlier value in the same file that saveTrk writes to.
        prefsEditor.putString("TAK", HexUtil.bytesToHex(tak, 0, tak.length));
        // A synchronous write on the calling thread, as in saveTrk.
        prefsEditor.commit();
    }

    /**
     * Loads the TAK from SharedPreferences as bytes.
     *
     * @return TAK bytes, or 12-byte zero array if not stored
     */
    public byte[] loadTak() {
        String hex = prefs.getString("TAK", "");
        // The length is taken before any fallback is applied, so the log shows 0 when no TAK has
        // been saved.
        int hexLen = hex.length();
        Logger2.info(TerminalConfig.class, "getTAK: MAC len = " + hexLen);
        // With empty or missing text, a fixed 24-digit fallback is decoded instead, which gives 12
        // bytes. A stored 16-digit value is decoded as it is, into 8 bytes.
        return HexUtil.hexToBytes(hex.length() > 0 ? hex : "000000000000000000000000");
    }

    // ------------------------------------------------------------------ //
    //  GETTERS / SETTERS  (in-memory only)                                //
    // ------------------------------------------------------------------ //

    public boolean isReceiptPrinted() {
        return receiptPrinted;
    }

    public void setReceiptPrinted(boolean receiptPrinted) {
        this.receiptPrinted = receiptPrinted;
    }

    public boolean isTipEnabled() {
        return tipEnabled;
    }

    public void setTipEnabled(boolean tipEnabled) {
        this.tipEnabled = tipEnabled;
    }

    public String getMerchantCode() {
        return merchantCode;
    }

    public void setMerchantCode(String merchantCode) {
        this.merchantCode = merchantCode;
    }

    public boolean isPinRequired() {
        return pinRequired;
    }

    public void setPinRequired(boolean pinRequired) {
        this.pinRequired = pinRequired;
    }

    public byte[] getKey1() {
        return key1;
    }

    /**
     * The key is copied into a new array, so later changes to the caller's array do not reach
     * key1. A null argument throws NullPointerException at key.length.
     */
    public void setKey1(byte[] key) {
        key1 = new byte[key.length];
        System.arraycopy(key, 0, key1, 0, key.length);
    }

    public byte[] getKey2() {
        return key2;
    }

    /**
     * Same copying rule as setKey1: the new array has the argument's length, and null is not
     * accepted.
     */
    public void setKey2(byte[] key) {
        key2 = new byte[key.length];
        System.arraycopy(key, 0, key2, 0, key.length);
    }

    public byte[] getKey3() {
        return key3;
    }

    /**
     * Copies the argument into a fresh array of the same length. Passing null throws.
     */
    public void setKey3(byte[] key) {
        key3 = new byte[key.length];
        System.arraycopy(key, 0, key3, 0, key.length);
    }

    public byte[] getKey4() {
        return key4;
    }

    /**
     * Copies the argument into a fresh array of the same length. Passing null throws.
     */
    public void setKey4(byte[] key) {
        key4 = new byte[key.length];
        System.arraycopy(key, 0, key4, 0, key.length);
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public byte[] getTagData() {
        return tagData;
    }

    /**
     * Copies the data, like the key setters. A null argument throws instead of clearing tagData.
     */
    public void setTagData(byte[] data) {
        tagData = new byte[data.length];
        System.arraycopy(data, 0, tagData, 0, data.length);
    }

    public byte[] getMacData() {
        return macData;
    }

    /**
     * Copies the bytes but leaves macDataLength unchanged. A null argument throws.
     */
    public void setMacData(byte[] data) {
        macData = new byte[data.length];
        System.arraycopy(data, 0, macData, 0, data.length);
    }

    public int getMacDataLength() {
        return macDataLength;
    }

    public void setMacDataLength(int macDataLength) {
        this.macDataLength = macDataLength;
    }

    public byte[] getCardData() {
        return cardData;
    }

    public void setCardData(byte[] data) {
        // Unlike setTagData and setMacData, null is accepted here and clears the stored array
        // instead of throwing. Any other value is copied.
        if (data == null) { cardData = null; return; }
        cardData = new byte[data.length];
        System.arraycopy(data, 0, cardData, 0, data.length);
    }

    public int getCardDataLength() {
        return cardDataLength;
    }

    public void setCardDataLength(int cardDataLength) {
        this.cardDataLength = cardDataLength;
    }

    public byte[] getResponseData() {
        return responseData;
    }

    public void setResponseData(byte[] data) {
        // Null clears the stored response, and other input is copied into an array of exactly the
        // same length.
        if (data == null) { responseData = null; return; }
        responseData = new byte[data.length];
        System.arraycopy(data, 0, responseData, 0, data.length);
    }

    public int getResponseDataLength() {
        return responseDataLength;
    }

    public void setResponseDataLength(int responseDataLength) {
        this.responseDataLength = responseDataLength;
    }

    public boolean isManualEntryEnabled() {
        return manualEntryEnabled;
    }

    public void setManualEntryEnabled(boolean manualEntryEnabled) {
        this.manualEntryEnabled = manualEntryEnabled;
    }

    public String getAcquirerCode() {
        return acquirerCode;
    }

    public void setAcquirerCode(String acquirerCode) {
        this.acquirerCode = acquirerCode;
    }

    public String getIssuerCode() {
        return issuerCode;
    }

    public void setIssuerCode(String issuerCode) {
        this.issuerCode = issuerCode;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public String getIssuerName() {
        return issuerName;
    }

    public void setIssuerName(String issuerName) {
        this.issuerName = issuerName;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public String getPosEntryMode() {
        return posEntryMode;
    }

    public void setPosEntryMode(String posEntryMode) {
        this.posEntryMode = posEntryMode;
    }

    public String getPosConditionCode() {
        return posConditionCode;
    }

    public void setPosConditionCode(String posConditionCode) {
        this.posConditionCode = posConditionCode;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public int getMaxRetries() {
        return maxRetries;
    }

    public void setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    public boolean isReversalPending() {
        return reversalPending;
    }

    public void setReversalPending(boolean reversalPending) {
        this.reversalPending = reversalPending;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getTerminalAddress() {
        return terminalAddress;
    }

    public void setTerminalAddress(String terminalAddress) {
        this.terminalAddress = terminalAddress;
    }

    public boolean isSettlementPending() {
        return settlementPending;
    }

    public void setSettlementPending(boolean settlementPending) {
        this.settlementPending = settlementPending;
    }

    public int getPrintCopies() {
        return printCopies;
    }

    public void setPrintCopies(int printCopies) {
        this.printCopies = printCopies;
    }

    public int getPrintDensity() {
        return printDensity;
    }

    public void setPrintDensity(int printDensity) {
        this.printDensity = printDensity;
    }

    public byte[] getPinKey() {
        return pinKey;
    }

    /**
     * Stores the caller's array itself, not a copy, so the caller and this object share it.
     */
    public void setPinKey(byte[] pinKey) {
        this.pinKey = pinKey;
    }

    public byte[] getDukptKey() {
        return dukptKey;
    }

    public void setDukptKey(byte[] dukptKey) {
        this.dukptKey = dukptKey;
    }

    public byte[] getKsnData() {
        return ksnData;
    }

    public void setKsnData(byte[] ksnData) {
        this.ksnData = ksnData;
    }

    public byte[] getWorkingKey() {
        return workingKey;
    }

    public void setWorkingKey(byte[] workingKey) {
        this.workingKey = workingKey;
    }

    public byte[] getMacKey() {
        return macKey;
    }

    public void setMacKey(byte[] macKey) {
        this.macKey = macKey;
    }

    public String getTerminalCity() {
        return terminalCity;
    }

    public void setTerminalCity(String terminalCity) {
        this.terminalCity = terminalCity;
    }

    public String getTerminalCountry() {
        return terminalCountry;
    }

    public void setTerminalCountry(String terminalCountry) {
        this.terminalCountry = terminalCountry;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getTerminalVersion() {
        return terminalVersion;
    }

    public void setTerminalVersion(String terminalVersion) {
        this.terminalVersion = terminalVersion;
    }

    public String getTerminalModel() {
        return terminalModel;
    }

    public void setTerminalModel(String terminalModel) {
        this.terminalModel = terminalModel;
    }

    public boolean isKeysDownloaded() {
        return keysDownloaded;
    }

    public void setKeysDownloaded(boolean keysDownloaded) {
        this.keysDownloaded = keysDownloaded;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getPrintHeader() {
        return printHeader;
    }

    public void setPrintHeader(String printHeader) {
        this.printHeader = printHeader;
    }

    public String getPrintFooter() {
        return printFooter;
    }

    public void setPrintFooter(String printFooter) {
        this.printFooter = printFooter;
    }

    public String getHostAddress() {
        return hostAddress;
    }

    public void setHostAddress(String hostAddress) {
        this.hostAddress = hostAddress;
    }

    public String getHostPort() {
        return hostPort;
    }

    public void setHostPort(String hostPort) {
        this.hostPort = hostPort;
    }

    public int getCommMode() {
        return commMode;
    }

    public void setCommMode(int commMode) {
        this.commMode = commMode;
    }

    public String getBackupHostAddress() {
        return backupHostAddress;
    }

    public void setBackupHostAddress(String backupHostAddress) {
        this.backupHostAddress = backupHostAddress;
    }

    public String getBackupHostPort() {
        return backupHostPort;
    }

    public void setBackupHostPort(String backupHostPort) {
        this.backupHostPort = backupHostPort;
    }

    public int getBatchSize() {
        return batchSize;
    }

    public void setBatchSize(int batchSize) {
        this.batchSize = batchSize;
    }

    public String getTpdu() {
        return tpdu;
    }

    public void setTpdu(String tpdu) {
        this.tpdu = tpdu;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public String getHardwareVersion() {
        return hardwareVersion;
    }

    public void setHardwareVersion(String hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
    }

    public boolean isParamsDownloaded() {
        return paramsDownloaded;
    }

    public void setParamsDownloaded(boolean paramsDownloaded) {
        this.paramsDownloaded = paramsDownloaded;
    }

    public String getParamVersion() {
        return paramVersion;
    }

    public void setParamVersion(String paramVersion) {
        this.paramVersion = paramVersion;
    }

    public String getKeyIndex() {
        return keyIndex;
    }

    public void setKeyIndex(String keyIndex) {
        this.keyIndex = keyIndex;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public BigInteger getAmount() {
        return amount;
    }

    /**
     * The reference is replaced as given; BigInteger is immutable, so no copy is needed for a
     * non-null value.
     */
    public void setAmount(BigInteger amount) {
        this.amount = amount;
    }

    public String getBaseAmount() {
        return baseAmount;
    }

    /**
     * Stored without parsing, so text such as "12.50" or "1250" is kept exactly as passed.
     */
    public void setBaseAmount(String baseAmount) {
        this.baseAmount = baseAmount;
    }

    public String getTipAmount() {
        return tipAmount;
    }

    public void setTipAmount(String tipAmount) {
        this.tipAmount = tipAmount;
    }

    public String getCashbackAmount() {
        return cashbackAmount;
    }

    public void setCashbackAmount(String cashbackAmount) {
        this.cashbackAmount = cashbackAmount;
    }

    public String getFeeAmount() {
        return feeAmount;
    }

    public void setFeeAmount(String feeAmount) {
        this.feeAmount = feeAmount;
    }

    public String getSurchargeAmount() {
        return surchargeAmount;
    }

    public void setSurchargeAmount(String surchargeAmount) {
        this.surchargeAmount = surchargeAmount;
    }

    public String getTaxAmount() {
        return taxAmount;
    }

    public void setTaxAmount(String taxAmount) {
        this.taxAmount = taxAmount;
    }

    public String getTipLimit() {
        return tipLimit;
    }

    public void setTipLimit(String tipLimit) {
        this.tipLimit = tipLimit;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    /**
     * totalAmount is set directly. Changing base, tip, fee or tax does not recompute it.
     */
    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public int getTxnCount() {
        return txnCount;
    }

    public void setTxnCount(int txnCount) {
        this.txnCount = txnCount;
    }

    public int getSuccessCount() {
        return successCount;
    }

    public void setSuccessCount(int successCount) {
        this.successCount = successCount;
    }

    public String getTrack1() {
        return track1;
    }

    public void setTrack1(String track1) {
        this.track1 = track1;
    }

    public String getTrack2() {
        return track2;
    }

    public void setTrack2(String track2) {
        this.track2 = track2;
    }

    public String getTrack3() {
        return track3;
    }

    public void setTrack3(String track3) {
        this.track3 = track3;
    }

    public String getPinBlock() {
        return pinBlock;
    }

    public void setPinBlock(String pinBlock) {
        this.pinBlock = pinBlock;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public int getRetryLimit() {
        return retryLimit;
    }

    public void setRetryLimit(int retryLimit) {
        this.retryLimit = retryLimit;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public int getBatchCount() {
        return batchCount;
    }

    public void setBatchCount(int batchCount) {
        this.batchCount = batchCount;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public boolean isKeyLoaded() {
        return keyLoaded;
    }

    public void setKeyLoaded(boolean keyLoaded) {
        this.keyLoaded = keyLoaded;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean isDownloading() {
        return downloading;
    }

    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }

    public int getTerminalMode() {
        return terminalMode;
    }

    /**
     * Any int is accepted. Checking it against the TerminalMode constants is left to callers.
     */
    public void setTerminalMode(int terminalMode) {
        this.terminalMode = terminalMode;
    }

    public String getDisplayText() {
        return displayText;
    }

    public void setDisplayText(String s) {
        displayText = s;
    }

    public HashMap getCache() {
        return cache;
    }

    /**
     * Stores the caller's map by reference. Passing null returns the field to its initial state.
     */
    public void setCache(HashMap cache) {
        this.cache = cache;
    }

    public int getPendingCount() {
        return pendingCount;
    }

    public void setPendingCount(int pendingCount) {
        this.pendingCount = pendingCount;
    }

    public int getBatchLimit() {
        return batchLimit;
    }

    public void setBatchLimit(int batchLimit) {
        this.batchLimit = batchLimit;
    }

    public String getLastError() {
        return lastError;
    }

    public void setLastError(String lastError) {
        this.lastError = lastError;
    }

    public String getCashAmount() {
        return cashAmount;
    }

    public void setCashAmount(String cashAmount) {
        this.cashAmount = cashAmount;
    }

    public boolean isPrinting() {
        return printing;
    }

    public void setPrinting(boolean printing) {
        this.printing = printing;
    }

    public String getBalanceDisplay() {
        return balanceDisplay;
    }

    public void setBalanceDisplay(String balanceDisplay) {
        this.balanceDisplay = balanceDisplay;
    }

    public int getRowCount() {
        return rowCount;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * Stores the Handler reference. The class itself never posts messages through it.
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }

    public int getStatusIndex() {
        return statusIndex;
    }

    public void setStatusIndex(int statusIndex) {
        this.statusIndex = statusIndex;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getCardHolder() {
        return cardHolder;
    }

    public void setCardHolder(String cardHolder) {
        this.cardHolder = cardHolder;
    }

    public String getPan() {
        return pan;
    }

    /**
     * setPan and setMaskedPan are independent, so changing the PAN does not update maskedPan.
     */
    public void setPan(String pan) {
        this.pan = pan;
    }

    public String getAuthId() {
        return authId;
    }

    public void setAuthId(String authId) {
        this.authId = authId;
    }

    public String getReferenceNo() {
        return referenceNo;
    }

    public void setReferenceNo(String referenceNo) {
        this.referenceNo = referenceNo;
    }

    public String getStan() {
        return stan;
    }

    public void setStan(String stan) {
        this.stan = stan;
    }

    public String getRrn() {
        return rrn;
    }

    public void setRrn(String rrn) {
        this.rrn = rrn;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public String getLastTxnId() {
        return lastTxnId;
    }

    public void setLastTxnId(String lastTxnId) {
        this.lastTxnId = lastTxnId;
    }

    public String getCheckValueA() {
        return checkValueA;
    }

    /**
     * Stores any text, including null, with no check on length or hex content.
     */
    public void setCheckValueA(String checkValueA) {
        this.checkValueA = checkValueA;
    }

    public String getCheckValueB() {
        return checkValueB;
    }

    public void setCheckValueB(String checkValueB) {
        this.checkValueB = checkValueB;
    }

    public String getCheckValueC() {
        return checkValueC;
    }

    public void setCheckValueC(String checkValueC) {
        this.checkValueC = checkValueC;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public String getTerminalNumber() {
        return terminalNumber;
    }

    public void setTerminalNumber(String terminalNumber) {
        this.terminalNumber = terminalNumber;
    }

    public String getBatchId() {
        return batchId;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public String getLastResult() {
        return lastResult;
    }

    public void setLastResult(String lastResult) {
        this.lastResult = lastResult;
    }

    public String getTraceNo() {
        return traceNo;
    }

    /**
     * Replaced exactly as passed, with no increment, padding or wrap-around.
     */
    public void setTraceNo(String traceNo) {
        this.traceNo = traceNo;
    }

    public String getStanCounter() {
        return stanCounter;
    }

    public void setStanCounter(String stanCounter) {
        this.stanCounter = stanCounter;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getIssuerId() {
        return issuerId;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public String getAcquirerId() {
        return acquirerId;
    }

    public void setAcquirerId(String acquirerId) {
        this.acquirerId = acquirerId;
    }

    public String getNetworkId() {
        return networkId;
    }

    public void setNetworkId(String networkId) {
        this.networkId = networkId;
    }

    public String getKeyText() {
        return keyText;
    }

    public void setKeyText(String keyText) {
        this.keyText = keyText;
    }

    public String getKeyId() {
        return keyId;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public String getKeyLabel() {
        return keyLabel;
    }

    public void setKeyLabel(String keyLabel) {
        this.keyLabel = keyLabel;
    }

    public boolean isTestMode() {
        return testMode;
    }

    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }

    public int getFailCount() {
        return failCount;
    }

    public void setFailCount(int failCount) {
        this.failCount = failCount;
    }

    public int getSuccessfulCount() {
        return successfulCount;
    }

    public void setSuccessfulCount(int successfulCount) {
        this.successfulCount = successfulCount;
    }

    public String getLimitAmount() {
        return limitAmount;
    }

    public void setLimitAmount(String limitAmount) {
        this.limitAmount = limitAmount;
    }

    public boolean isVerbose() {
        return verbose;
    }

    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }

    public int getSessionTimeout() {
        return sessionTimeout;
    }

    public void setSessionTimeout(int sessionTimeout) {
        this.sessionTimeout = sessionTimeout;
    }

    public String getLastAmount() {
        return lastAmount;
    }

    public void setLastAmount(String lastAmount) {
        this.lastAmount = lastAmount;
    }

    public String getLastCurrency() {
        return lastCurrency;
    }

    public void setLastCurrency(String lastCurrency) {
        this.lastCurrency = lastCurrency;
    }

    public int getMaxTries() {
        return maxTries;
    }

    public void setMaxTries(int maxTries) {
        this.maxTries = maxTries;
    }

    public boolean isSilent() {
        return silent;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public int getMaxFailures() {
        return maxFailures;
    }

    public void setMaxFailures(int maxFailures) {
        this.maxFailures = maxFailures;
    }

    public boolean isCardPresent() {
        return cardPresent;
    }

    public void setCardPresent(boolean cardPresent) {
        this.cardPresent = cardPresent;
    }

    public boolean isCardRemoved() {
        return cardRemoved;
    }

    public void setCardRemoved(boolean cardRemoved) {
        this.cardRemoved = cardRemoved;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public boolean isAutoPrint() {
        return autoPrint;
    }

    public void setAutoPrint(boolean autoPrint) {
        this.autoPrint = autoPrint;
    }

    public boolean isOffline() {
        return offline;
    }

    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    public byte getFlag() {
        return flag;
    }

    public void setFlag(byte flag) {
        this.flag = flag;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public List getItems() {
        return items;
    }

    /**
     * Stores the list reference and leaves itemCount unchanged.
     */
    public void setItems(List items) {
        this.items = items;
    }

    public int getItemCount() {
        return itemCount;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    /**
     * Returns the internal array, so writes through it change the slots held here directly.
     */
    public int[] getSlots() {
        return slots;
    }

    /**
     * index must be 0 to 9, or ArrayIndexOutOfBoundsException is thrown. slotIndex is neither read
     * nor changed.
     */
    public void setSlot(int index, int value) {
        slots[index] = value;
    }

    public int getSlotIndex() {
        return slotIndex;
    }

    public void setSlotIndex(int slotIndex) {
        this.slotIndex = slotIndex;
    }

    /**
     * Returns the internal twenty-entry array itself, not a copy.
     */
    public String[] getTags() {
        return tags;
    }

    /** Copies the given values into the fixed-size tag array. */
    public void setTags(String[] values) {
        // Writing starts at index 0 and leaves later entries as they were: passing 3 values
        // replaces tags[0] to tags[2] and keeps tags[3] to tags[19]. Passing 21 values writes 20
        // and then throws ArrayIndexOutOfBoundsException. A null array throws
        // NullPointerException.
        for (int i = 0; i < values.length; i++) {
            tags[i] = values[i];
        }
    }

    public String getStateCode() {
        return stateCode;
    }

    public void setStateCode(String stateCode) {
        this.stateCode = stateCode;
    }

    public boolean isBusy() {
        return busy;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public int getLineCount() {
        return lineCount;
    }

    public void setLineCount(int lineCount) {
        this.lineCount = lineCount;
    }

    public String getIssuerBank() {
        return issuerBank;
    }

    public void setIssuerBank(String issuerBank) {
        this.issuerBank = issuerBank;
    }

    public String getAcquirerBank() {
        return acquirerBank;
    }

    public void setAcquirerBank(String acquirerBank) {
        this.acquirerBank = acquirerBank;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getTxnType() {
        return txnType;
    }

    public void setTxnType(String txnType) {
        // Replaces the default "01" with the given text without checking it.
        this.txnType = txnType;
    }

    public String getKeySeed() {
        return keySeed;
    }

    public void setKeySeed(String keySeed) {
        // Replaces the default seed text. Nothing in the class reads the seed.
        this.keySeed = keySeed;
    }

    public String getPinKeyText() {
        return pinKeyText;
    }

    public void setPinKeyText(String pinKeyText) {
        this.pinKeyText = pinKeyText;
    }

    public String getMacKeyText() {
        return macKeyText;
    }

    public void setMacKeyText(String macKeyText) {
        this.macKeyText = macKeyText;
    }

    public String getTagText() {
        return tagText;
    }

    public void setTagText(String tagText) {
        this.tagText = tagText;
    }

    public String getMacText() {
        return macText;
    }

    public void setMacText(String macText) {
        this.macText = macText;
    }

    public String getKsnText() {
        return ksnText;
    }

    public void setKsnText(String ksnText) {
        this.ksnText = ksnText;
    }

    public String getGoodsCode() {
        return goodsCode;
    }

    public void setGoodsCode(String goodsCode) {
        this.goodsCode = goodsCode;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getSerialCode() {
        return serialCode;
    }

    public void setSerialCode(String serialCode) {
        this.serialCode = serialCode;
    }

    public String getSettingsToken() {
        return settingsToken;
    }

    public void setSettingsToken(String settingsToken) {
        this.settingsToken = settingsToken;
    }

    public String getSettingsHost() {
        return settingsHost;
    }

    public void setSettingsHost(String settingsHost) {
        this.settingsHost = settingsHost;
    }

    public byte[] getSignKey() {
        return signKey;
    }

    public void setSignKey(byte[] signKey) {
        // The array is stored by reference, as with setPinKey.
        this.signKey = signKey;
    }

    public String getMaskedPan() {
        return maskedPan;
    }

    public void setMaskedPan(String maskedPan) {
        // Kept separately from pan and cardNo, so the caller supplies the masked form itself.
        this.maskedPan = maskedPan;
    }

    public int getSettleCount() {
        return settleCount;
    }

    public void setSettleCount(int settleCount) {
        this.settleCount = settleCount;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getLicenseKey() {
        return licenseKey;
    }

    public void setLicenseKey(String licenseKey) {
        this.licenseKey = licenseKey;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public int getPinLength() {
        return pinLength;
    }

    public void setPinLength(int pinLength) {
        this.pinLength = pinLength;
    }

    public int getReprintCount() {
        return reprintCount;
    }

    public void setReprintCount(int reprintCount) {
        this.reprintCount = reprintCount;
    }

    public int getReversalCount() {
        return reversalCount;
    }

    public void setReversalCount(int reversalCount) {
        this.reversalCount = reversalCount;
    }

    /**
     * This class has no getter for the stored port.
     */
    public void setProxyPort(String proxyPort) {
        this.proxyPort = proxyPort;
    }

    public byte[] getIssuerScript() {
        return issuerScript;
    }

    /**
     * Named with get rather than is. No setter here changes it from false.
     */
    public boolean getEncrypted() {
        return encrypted;
    }

    public String getReceiptFooter() {
        return receiptFooter;
    }

    public void setReceiptFooter(String receiptFooter) {
        this.receiptFooter = receiptFooter;
    }

    /**
     * Stores the caller's array by reference, with no copy and no null check.
     */
    public void setIssuerScript(byte[] issuerScript) {
        this.issuerScript = issuerScript;
    }

    /**
     * No getter for iccStarted exists in this class.
     */
    public void setIccStarted(boolean iccStarted) {
        this.iccStarted = iccStarted;
    }

    /**
     * No setter here changes needAmt, so it reads false.
     */
    public boolean isNeedAmt() {
        return needAmt;
    }

    /**
     * No setter here changes ecSupport, so it reads false.
     */
    public boolean isEcSupport() {
        return ecSupport;
    }

    /**
     * No setter here changes noPinFlag, so it reads 0.
     */
    public int getNoPinFlag() {
        return noPinFlag;
    }

    /**
     * Stores the prompt text. This class has no getter for it.
     */
    public void setPinPrompt(String pinPrompt) {
        this.pinPrompt = pinPrompt;
    }

    /**
     * Stores the flag. This class has no getter for pbocFinished.
     */
    public void setPbocFinished(boolean pbocFinished) {
        this.pbocFinished = pbocFinished;
    }
}
