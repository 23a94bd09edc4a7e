/*
 * Holds the state of one transaction: untagged values such as the attribute map, record list,
 * authorisation mode, listener, result code and retry count, plus many fields marked with EmvTag
 * whose tag numbers getTags collects through TlvObject. The annotated fields and the inherited
 * Store are separate places for data: plain setters change only the Java field, while
 * setMerchantId and setTerminalId also write their text into the Store under the same tag. Getters
 * return the field as stored, array and map references included, without copying. So getValue by
 * tag sees only what was put into the Store, not what setters wrote into fields.
 */
package com.dorroro.emv9;

import com.dorroro.device9.DeviceType;
import com.dorroro.util4.ByteConverter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TransactionData extends TlvObject {

    /**
     * Starts as an empty HashMap, but setAttributes swaps in whatever reference is passed, null
     * included, so getAttributes may return null afterwards.
     */
    private Map attributes = new HashMap();
    /**
     * Null until setRecords runs; the list reference is kept and handed back as given.
     */
    private List records;

    /**
     * Null until setAuthorisationMode is called; like the other untagged fields here it is not
     * part of the set getTags returns.
     */
    private AuthorisationMode authorisationMode;

    /**
     * Holds the DeviceType reference passed to setTransactionListener, null until then.
     */
    private DeviceType transactionListener;

    /**
     * resultCode and retryCount are primitive ints, so they read 0 before their setters run, and
     * unset can't be told from zero.
     */
    private int resultCode;

    private int retryCount;

    /**
     * From here down the tag numbers live only in annotations, so changing one alters what getTags
     * reports but moves no data, since values sit in the fields rather than the Store.
     */
    @EmvTag(tag = 0x9F41)
    private byte[] transactionCounter;

    @EmvTag(tag = 0x91)
    private byte[] issuerAuthData;

    @EmvTag(tag = 0x71)
    private byte[] issuerScriptOne;

    @EmvTag(tag = 0x72)
    private byte[] issuerScriptTwo;

    @EmvTag(tag = 0xDF31)
    private byte[] scriptResults;

    @EmvTag(tag = 0x9F63)
    private byte[] cardProductData;

    @EmvTag(tag = 0x8A)
    private String authResponseCode;

    @EmvTag(tag = 0xDF32)
    private byte[] issuerScriptId;

    @EmvTag(tag = 0xDF33)
    private byte[] issuerScriptCommand;

    @EmvTag(tag = 0xDF34)
    private String scriptSequence;

    @EmvTag(tag = 0xDF36)
    private byte[] scriptResult;

    /**
     * Integer-typed tagged fields are null until set, unlike the primitive flags.
     */
    @EmvTag(tag = 0xDF37)
    private Integer scriptResultStatus;

    /**
     * 0x9F79 and 0x9F5D are the tags CardData2 uses for walletLabel and walletType; here each is
     * kept and returned separately.
     */
    @EmvTag(tag = 0x9F79)
    private String walletLabel;

    @EmvTag(tag = 0x9F5D)
    private String walletType;

    @EmvTag(tag = 0x9F33)
    private byte[] deviceData;

    @EmvTag(tag = 0xDF7C)
    private byte[] terminalSerial;

    @EmvTag(tag = 0x57)
    private byte[] cvmResults;

    @EmvTag(tag = 0x4F)
    private byte[] tokenBlock;

    @EmvTag(tag = 0x9F21)
    private String merchantNameLocation;

    @EmvTag(tag = 0xDF76)
    private byte[] issuerCountryData;

    @EmvTag(tag = 0x9F39)
    private String transactionRegion;

    @EmvTag(tag = 0x9B)
    private byte[] rawApplicationData;

    @EmvTag(tag = 0x9F12)
    private String cardProfile;

    @EmvTag(tag = 0x50)
    private String applicationExpiryFormat;

    @EmvTag(tag = 0xDF79)
    private byte[] aidInfo;

    @EmvTag(tag = 0x9F06)
    private byte[] applicationUsageControl;

    @EmvTag(tag = 0xDF78)
    private byte[] issuerDiscretionary;

    @EmvTag(tag = 0x9F77)
    private byte[] dataRecord1;

    @EmvTag(tag = 0x9F78)
    private byte[] dataRecord2;

    @EmvTag(tag = 0x5F20)
    private byte[] cardholderName;

    @EmvTag(tag = 0x9F0B)
    private byte[] counterData;

    @EmvTag(tag = 0x9F61)
    private byte[] signatureData1;

    @EmvTag(tag = 0x9F62)
    private byte[] signatureData2;

    /**
     * setMerchantId mirrors this field into the Store under 0x9F51, the same number as the
     * annotation.
     */
    @EmvTag(tag = 0x9F51)
    private String merchantId;

    /**
     * setTerminalId mirrors this field into the Store under 0xDF71, the same number as the
     * annotation.
     */
    @EmvTag(tag = 0xDF71)
    private String terminalId;

    @EmvTag(tag = 0x9F6C)
    private byte[] unpredictableNumber;

    /**
     * 0x5A, 0x9F1E, 0x5F34 and 0x5F24 repeat the card fields of CardData2, so both classes include
     * these four in getTags.
     */
    @EmvTag(tag = 0x5A)
    private String pan;

    @EmvTag(tag = 0x9F1E)
    private String track1Data;

    @EmvTag(tag = 0x5F34)
    private String panSequence;

    @EmvTag(tag = 0x5F24)
    private String expiryDate;

    @EmvTag(tag = 0x9F26)
    private byte[] issuerPublicKey;

    @EmvTag(tag = 0xDF75)
    private Integer transactionStatus;

    @EmvTag(tag = 0xDF77)
    private byte[] cryptogram;

    /**
     * The only primitive annotated field: it reads 0 when never set, so an absent value and a zero
     * byte look the same.
     */
    @EmvTag(tag = 0x9F27)
    private byte flags;

    @EmvTag(tag = 0x9F10)
    private byte[] dataObjectList;

    @EmvTag(tag = 0x9F37)
    private byte[] cdol1;

    @EmvTag(tag = 0x9F36)
    private byte[] cdol2;

    @EmvTag(tag = 0x95)
    private byte[] responseData;

    @EmvTag(tag = 0x9A)
    private String failureReason;

    @EmvTag(tag = 0x9C)
    private Integer amountValue;

    @EmvTag(tag = 0x9F02)
    private String applicationVersion;

    @EmvTag(tag = 0x5F2A)
    private String currencyCode;

    @EmvTag(tag = 0x82)
    private byte[] issuerPublicKeyCert;

    @EmvTag(tag = 0x9F1A)
    private String deviceInfo;

    @EmvTag(tag = 0x9F03)
    private String bankName;

    @EmvTag(tag = 0x9F40)
    private byte[] cvmList;

    @EmvTag(tag = 0x9F74)
    private byte[] applicationInterchange;

    @EmvTag(tag = 0x9F34)
    private byte[] cardRiskManagement;

    @EmvTag(tag = 0x9F35)
    private String serviceCode;

    @EmvTag(tag = 0x84)
    private byte[] applicationId;

    @EmvTag(tag = 0x9F09)
    private byte[] cardVerificationData;

    /**
     * super() only sets up the empty Store from TlvObject's field initialiser; every tagged field
     * starts as null, or 0 for flags.
     */
    public TransactionData() {
        super();
    }

    /**
     * Like every byte[] setter here, keeps the caller's array reference, so later edits to that
     * array show through the matching getter.
     */
    public void setRawApplicationData(byte[] rawApplicationData) {
        this.rawApplicationData = rawApplicationData;
    }

    public byte[] getCardProductData() {
        return cardProductData;
    }

    public String getAuthResponseCode() {
        return authResponseCode;
    }

    public void setApplicationUsageControl(byte[] applicationUsageControl) {
        this.applicationUsageControl = applicationUsageControl;
    }

    public void setCryptogram(byte[] cryptogram) {
        this.cryptogram = cryptogram;
    }

    public byte[] getIssuerScriptId() {
        return issuerScriptId;
    }

    public void setDataRecord1(byte[] dataRecord1) {
        this.dataRecord1 = dataRecord1;
    }

    public byte[] getIssuerScriptCommand() {
        return issuerScriptCommand;
    }

    public String getScriptSequence() {
        return scriptSequence;
    }

    public void setDataRecord2(byte[] dataRecord2) {
        this.dataRecord2 = dataRecord2;
    }

    public void setCardholderName(byte[] cardholderName) {
        this.cardholderName = cardholderName;
    }

    public byte[] getScriptResult() {
        return scriptResult;
    }

    public void setCounterData(byte[] counterData) {
        this.counterData = counterData;
    }

    public void setSignatureData1(byte[] signatureData1) {
        this.signatureData1 = signatureData1;
    }

    public void setSignatureData2(byte[] signatureData2) {
        this.signatureData2 = signatureData2;
    }

    /**
     * Returns the field that setPan fills; bytes put into the Store under 0x5A through putValue
     * are not read here.
     */
    public String getPan() {
        return pan;
    }

    public void setIssuerDiscretionary(byte[] issuerDiscretionary) {
        this.issuerDiscretionary = issuerDiscretionary;
    }

    public String getTrack1Data() {
        return track1Data;
    }

    public void setUnpredictableNumber(byte[] unpredictableNumber) {
        this.unpredictableNumber = unpredictableNumber;
    }

    public String getPanSequence() {
        return panSequence;
    }

    public byte[] getTokenBlock() {
        return tokenBlock;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public String getWalletLabel() {
        return walletLabel;
    }

    /**
     * Returns walletType alone, null when unset, with no fallback to walletLabel as
     * CardData2.getWalletType has.
     */
    public String getWalletType() {
        return walletType;
    }

    public byte[] getDeviceData() {
        return deviceData;
    }

    public byte[] getTerminalSerial() {
        return terminalSerial;
    }

    public byte[] getCvmResults() {
        return cvmResults;
    }

    public String getMerchantNameLocation() {
        return merchantNameLocation;
    }

    public byte[] getIssuerCountryData() {
        return issuerCountryData;
    }

    public String getTransactionRegion() {
        return transactionRegion;
    }

    public byte[] getRawApplicationData() {
        return rawApplicationData;
    }

    public String getCardProfile() {
        return cardProfile;
    }

    public String getApplicationExpiryFormat() {
        return applicationExpiryFormat;
    }

    public byte[] getApplicationUsageControl() {
        return applicationUsageControl;
    }

    public void setFlags(byte flags) {
        this.flags = flags;
    }

    /**
     * Accepts any int, negative included; no range check is applied.
     */
    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setTransactionListener(DeviceType transactionListener) {
        this.transactionListener = transactionListener;
    }

    public void setAuthorisationMode(AuthorisationMode mode) {
        this.authorisationMode = mode;
    }

    public void setTransactionStatus(Integer transactionStatus) {
        this.transactionStatus = transactionStatus;
    }

    public void setFailureReason(String failureReason) {
        this.failureReason = failureReason;
    }

    public void setAttributes(Map attributes) {
        this.attributes = attributes;
    }

    public void setAidInfo(byte[] aidInfo) {
        this.aidInfo = aidInfo;
    }

    public byte[] getAidInfo() {
        return aidInfo;
    }

    public byte[] getCryptogram() {
        return cryptogram;
    }

    public byte[] getDataRecord1() {
        return dataRecord1;
    }

    public byte[] getDataRecord2() {
        return dataRecord2;
    }

    /**
     * Returns the live map, so changes made by the caller alter this object's attributes.
     */
    public Map getAttributes() {
        return attributes;
    }

    public AuthorisationMode getAuthorisationMode() {
        return authorisationMode;
    }

    public Integer getScriptResultStatus() {
        return scriptResultStatus;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getResultCode() {
        return resultCode;
    }

    public List getRecords() {
        return records;
    }

    public byte[] getCardholderName() {
        return cardholderName;
    }

    public byte[] getCounterData() {
        return counterData;
    }

    public byte[] getSignatureData1() {
        return signatureData1;
    }

    public byte[] getSignatureData2() {
        return signatureData2;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public byte[] getIssuerDiscretionary() {
        return issuerDiscretionary;
    }

    public DeviceType getTransactionListener() {
        return transactionListener;
    }

    public byte[] getUnpredictableNumber() {
        return unpredictableNumber;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setAmountValue(Integer amountValue) {
        this.amountValue = amountValue;
    }

    /**
     * Keeps the caller's list itself; later changes to it show through getRecords.
     */
    public void setRecords(List records) {
        this.records = records;
    }

    public void setApplicationVersion(String applicationVersion) {
        this.applicationVersion = applicationVersion;
    }

    public byte[] getIssuerPublicKey() {
        return issuerPublicKey;
    }

    public void setIssuerPublicKey(byte[] issuerPublicKey) {
        this.issuerPublicKey = issuerPublicKey;
    }

    public Integer getTransactionStatus() {
        return transactionStatus;
    }

    public void setScriptResultStatus(Integer scriptResultStatus) {
        this.scriptResultStatus = scriptResultStatus;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setDataObjectList(byte[] dataObjectList) {
        this.dataObjectList = dataObjectList;
    }

    /**
     * Returns a signed byte, so a stored 0x80 comes back as -128; flags & 0xFF gives 128.
     */
    public byte getFlags() {
        return flags;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setCdol1(byte[] cdol1) {
        this.cdol1 = cdol1;
    }

    public byte[] getDataObjectList() {
        return dataObjectList;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setCdol2(byte[] cdol2) {
        this.cdol2 = cdol2;
    }

    public byte[] getCdol1() {
        return cdol1;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public void setResponseData(byte[] responseData) {
        this.responseData = responseData;
    }

    public byte[] getCdol2() {
        return cdol2;
    }

    public void setAuthResponseCode(String authResponseCode) {
        this.authResponseCode = authResponseCode;
    }

    public void setIssuerPublicKeyCert(byte[] issuerPublicKeyCert) {
        this.issuerPublicKeyCert = issuerPublicKeyCert;
    }

    public byte[] getResponseData() {
        return responseData;
    }

    public void setScriptSequence(String scriptSequence) {
        this.scriptSequence = scriptSequence;
    }

    public void setCvmList(byte[] cvmList) {
        this.cvmList = cvmList;
    }

    public String getFailureReason() {
        return failureReason;
    }

    /**
     * Sets the field only; unlike setMerchantId it writes nothing to the Store.
     */
    public void setPan(String pan) {
        this.pan = pan;
    }

    public void setApplicationInterchange(byte[] applicationInterchange) {
        this.applicationInterchange = applicationInterchange;
    }

    /**
     * May be null when no amount was set, and auto-unboxing that into an int throws
     * NullPointerException.
     */
    public Integer getAmountValue() {
        return amountValue;
    }

    public void setTrack1Data(String track1Data) {
        this.track1Data = track1Data;
    }

    public void setCardRiskManagement(byte[] cardRiskManagement) {
        this.cardRiskManagement = cardRiskManagement;
    }

    public String getApplicationVersion() {
        return applicationVersion;
    }

    public void setPanSequence(String panSequence) {
        this.panSequence = panSequence;
    }

    public void setApplicationId(byte[] applicationId) {
        this.applicationId = applicationId;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setCardVerificationData(byte[] cardVerificationData) {
        this.cardVerificationData = cardVerificationData;
    }

    public byte[] getIssuerPublicKeyCert() {
        return issuerPublicKeyCert;
    }

    public void setWalletLabel(String walletLabel) {
        this.walletLabel = walletLabel;
    }

    public void setTransactionCounter(byte[] transactionCounter) {
        this.transactionCounter = transactionCounter;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public void setWalletType(String walletType) {
        this.walletType = walletType;
    }

    public void setIssuerAuthData(byte[] issuerAuthData) {
        this.issuerAuthData = issuerAuthData;
    }

    public String getBankName() {
        return bankName;
    }

    public void setMerchantNameLocation(String merchantNameLocation) {
        this.merchantNameLocation = merchantNameLocation;
    }

    public void setIssuerScriptOne(byte[] issuerScriptOne) {
        this.issuerScriptOne = issuerScriptOne;
    }

    public byte[] getCvmList() {
        return cvmList;
    }

    public void setTransactionRegion(String transactionRegion) {
        this.transactionRegion = transactionRegion;
    }

    public void setIssuerScriptTwo(byte[] issuerScriptTwo) {
        this.issuerScriptTwo = issuerScriptTwo;
    }

    public byte[] getApplicationInterchange() {
        return applicationInterchange;
    }

    public void setCardProfile(String cardProfile) {
        this.cardProfile = cardProfile;
    }

    public void setScriptResults(byte[] scriptResults) {
        this.scriptResults = scriptResults;
    }

    public byte[] getCardRiskManagement() {
        return cardRiskManagement;
    }

    public void setApplicationExpiryFormat(String applicationExpiryFormat) {
        this.applicationExpiryFormat = applicationExpiryFormat;
    }

    public void setCardProductData(byte[] cardProductData) {
        this.cardProductData = cardProductData;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    /**
     * A non-null merchantId is converted by ByteConverter.toBytes and put into the Store under
     * 0x9F51, replacing any earlier entry since putValue resets an existing tag first. A null
     * clears only the field and leaves an earlier Store entry in place, so getValue(0x9F51) can
     * still return the old bytes.
     */
    public void setMerchantId(String merchantId) {
        if (merchantId != null) {
            // The literal 0x9F51 must match the annotation on merchantId for the Store entry and
            // getTags to agree.
            super.putValue(0x9F51, ByteConverter.toBytes(merchantId));
        }
        this.merchantId = merchantId;
    }

    public byte[] getApplicationId() {
        return applicationId;
    }

    /**
     * Works like setMerchantId with tag 0xDF71: a null clears only the field and keeps any earlier
     * Store bytes.
     */
    public void setTerminalId(String terminalId) {
        if (terminalId != null) {
            super.putValue(0xDF71, ByteConverter.toBytes(terminalId));
        }
        this.terminalId = terminalId;
    }

    public void setIssuerScriptId(byte[] issuerScriptId) {
        this.issuerScriptId = issuerScriptId;
    }

    public void setIssuerScriptCommand(byte[] issuerScriptCommand) {
        this.issuerScriptCommand = issuerScriptCommand;
    }

    public byte[] getCardVerificationData() {
        return cardVerificationData;
    }

    public void setScriptResult(byte[] scriptResult) {
        this.scriptResult = scriptResult;
    }

    public byte[] getTransactionCounter() {
        return transactionCounter;
    }

    public void setTokenBlock(byte[] tokenBlock) {
        this.tokenBlock = tokenBlock;
    }

    public byte[] getIssuerAuthData() {
        return issuerAuthData;
    }

    public void setDeviceData(byte[] deviceData) {
        this.deviceData = deviceData;
    }

    public byte[] getIssuerScriptOne() {
        return issuerScriptOne;
    }

    public void setTerminalSerial(byte[] terminalSerial) {
        this.terminalSerial = terminalSerial;
    }

    public byte[] getIssuerScriptTwo() {
        return issuerScriptTwo;
    }

    public void setCvmResults(byte[] cvmResults) {
        this.cvmResults = cvmResults;
    }

    public byte[] getScriptResults() {
        return scriptResults;
    }

    public void setIssuerCountryData(byte[] issuerCountryData) {
        this.issuerCountryData = issuerCountryData;
    }
}
