package com.dorroro.emv4;

import com.dorroro.bridge.ByteStruct;
import com.dorroro.bridge.ByteUtils2;

/**
 * Fixed-size byte buffers and single-byte flags for one card's data. Array setters write into the
 * existing buffers through writeBytes and never replace them. Variable-length fields carry their
 * own length byte.
 */
public class EmvCardData extends ByteStruct {

    byte[] tagA = new byte[4];
    byte[] panData = new byte[8];

    byte[] cvmData = new byte[5];

    byte[] atcData = new byte[2];
    byte[] cardDataBlock = new byte[19];

    byte[] sfiData = new byte[2];
    byte[] pdolData = new byte[2];
    byte[] cidData = new byte[2];
    byte[] issuerData = new byte[3];
    byte[] tvrData = new byte[5];
    byte[] tsiData = new byte[5];
    byte[] aipData = new byte[5];
    /**
     * 40 + 20 = 60 bytes of capacity. The valid part is track2Length.
     */
    byte[] track2Data = new byte[40 + 20];
    byte[] appCryptogram = new byte[4];
    byte[] counterData=new byte[2];
    /**
     * 16 + 16 = 32 bytes of capacity. The valid part is iccLength.
     */
    byte[] iccData = new byte[16 + 16];

    byte cryptoFlag;

    byte statusFlag;
    byte track2Length;// number of valid bytes in track2Data
    byte iccLength;// number of valid bytes in iccData

    byte modeFlag;
    byte extFlag;
    byte mixFlag;

    byte lenFlag;
    byte tagFlag;
    byte seqFlag;

    byte cfgFlag;
    byte pinFlag;
    byte riskFlag;
    byte ttlFlag;

    byte verFlag;
    byte xFlag;

    public byte[] getTrack2Data(){
        // Only the first track2Length bytes count. Anything after them in the buffer is left over
        // and is not returned.
        return ByteUtils2.subBytes(track2Data,0,track2Length);
    }

    public byte getTrack2Length(){
        return track2Length;
    }

    public byte[] getAppCryptogram(){
        // This returns the backing array itself. Changes the caller makes to it change this
        // object.
        return appCryptogram;
    }

    public byte[] getCounterData(){
        return counterData;
    }

    public byte getStatusFlag(){
        return statusFlag;
    }

    public byte[] getIccData(){
        // Trimmed to iccLength, the count set by setIccData.
        return ByteUtils2.subBytes(iccData,0,iccLength);
    }

    public EmvCardData copy() {
        try{
            // This must call super.clone() and not clone(), because clone() delegates back here
            // and would recurse without end.
            return (EmvCardData) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        // Callers get null when cloning is refused.
        return null;
    }

    public void setCryptoFlag(byte cryptoFlag) {
        this.cryptoFlag = cryptoFlag;
    }

    @Override
    protected String[] fieldNames() {
        return new String[] {
                "tagA", "cryptoFlag", "statusFlag",
                "modeFlag", "panData",
                "extFlag", "cvmData",
                "mixFlag", "atcData",
                "lenFlag", "cardDataBlock",
                "tagFlag", "sfiData",
                "seqFlag", "pdolData",
                "cfgFlag", "cidData",
                "pinFlag", "issuerData",
                "riskFlag", "tvrData",
                "ttlFlag", "tsiData",
                "verFlag", "aipData",
                "track2Data", "track2Length",
                "appCryptogram", "counterData",
                "xFlag", "iccLength", "iccData"
        };
    }

    public void setModeFlag(byte modeFlag) {
        this.modeFlag = modeFlag;
    }

    public void setPanData(byte[] panData) {
        writeBytes(this.panData,panData);
    }

    public byte[] getTagA() {
        return tagA;
    }

    public byte getCryptoFlag() {
        return cryptoFlag;
    }

    public void setExtFlag(byte extFlag) {
        this.extFlag = extFlag;
    }

    public void setCvmData(byte[] cvmData) {
        writeBytes(this.cvmData,cvmData);
    }

    /**
     * Both clone() and copy() go through the same path, so they always give the same result.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    public byte getModeFlag() {
        return modeFlag;
    }

    public void setMixFlag(byte mixFlag) {
        this.mixFlag = mixFlag;
    }

    public void setAtcData(byte[] atcData) {
        writeBytes(this.atcData,atcData);
    }

    public byte getExtFlag() {
        return extFlag;
    }

    public void setLenFlag(byte lenFlag) {
        this.lenFlag = lenFlag;
    }

    public void setCardDataBlock(byte[] cardDataBlock) {
        writeBytes(this.cardDataBlock,cardDataBlock);
    }

    public void setTagFlag(byte tagFlag) {
        this.tagFlag = tagFlag;
    }

    public void setSfiData(byte[] sfiData) {
        writeBytes(this.sfiData,sfiData);
    }

    public byte[] getPanData() {
        return panData;
    }

    public byte getMixFlag() {
        return mixFlag;
    }

    public void setSeqFlag(byte seqFlag) {
        this.seqFlag = seqFlag;
    }

    public void setPdolData(byte[] pdolData) {
        writeBytes(this.pdolData,pdolData);
    }

    public void setCfgFlag(byte cfgFlag) {
        this.cfgFlag = cfgFlag;
    }

    public void setCidData(byte[] cidData) {
        writeBytes(this.cidData,cidData);
    }

    public byte[] getCvmData() {
        return cvmData;
    }

    public void setTagA(byte[] tagA) {
        writeBytes(this.tagA,tagA);
    }

    public byte getLenFlag() {
        return lenFlag;
    }

    public void setPinFlag(byte pinFlag) {
        this.pinFlag = pinFlag;
    }

    public void setIssuerData(byte[] issuerData) {
        writeBytes(this.issuerData,issuerData);
    }

    public void setRiskFlag(byte riskFlag) {
        this.riskFlag = riskFlag;
    }

    public void setTvrData(byte[] tvrData) {
        writeBytes(this.tvrData,tvrData);
    }

    public byte[] getAtcData() {
        return atcData;
    }

    public byte getTagFlag() {
        return tagFlag;
    }

    public void setTtlFlag(byte ttlFlag) {
        this.ttlFlag = ttlFlag;
    }

    public void setTsiData(byte[] tsiData) {
        writeBytes(this.tsiData,tsiData);
    }

    public void setVerFlag(byte verFlag) {
        this.verFlag = verFlag;
    }

    public void setAipData(byte[] aipData) {
        writeBytes(this.aipData,aipData);
    }

    public byte[] getCardDataBlock() {
        return cardDataBlock;
    }

    public byte getSeqFlag() {
        return seqFlag;
    }

    public void setXFlag(byte xFlag) {
        this.xFlag = xFlag;
    }

    public void setTrack2Data(byte[] track2Data) {
        // The length is recorded from the input, not from the 60-byte buffer, so getTrack2Data
        // returns only what was last set. For example, a 19-byte input gives track2Length 19, and
        // the getter returns 19 bytes. The cast keeps only the low 8 bits, so lengths above 127
        // read back as negative.
        this.track2Length= (byte) (track2Data.length&0xFF);

        writeBytes(this.track2Data, track2Data);
    }

    public void setStatusFlag(byte statusFlag) {
        this.statusFlag = statusFlag;
    }

    public void setAppCryptogram(byte[] appCryptogram) {
        writeBytes(this.appCryptogram,appCryptogram);
    }

    public byte[] getSfiData() {
        return sfiData;
    }

    public byte getCfgFlag() {
        return cfgFlag;
    }

    public void setCounterData(byte[] counterData){
        writeBytes(this.counterData,counterData);
    }

    public void setIccData(byte[] iccData){
        // Same rule as setTrack2Data. iccLength follows the input length, and getIccData trims the
        // 32-byte buffer to it.
        this.iccLength=(byte)(iccData.length&0xFF);
        writeBytes(this.iccData,iccData);
    }

    public byte[] getPdolData() {
        return pdolData;
    }

    public byte getPinFlag() {
        return pinFlag;
    }

    public byte[] getCidData() {
        return cidData;
    }

    public byte getRiskFlag() {
        return riskFlag;
    }

    public byte[] getIssuerData() {
        return issuerData;
    }

    public byte getTtlFlag() {
        return ttlFlag;
    }

    public byte[] getTvrData() {
        return tvrData;
    }

    public byte getVerFlag() {
        return verFlag;
    }

    public byte[] getTsiData() {
        return tsiData;
    }

    public byte getXFlag() {
        return xFlag;
    }

    public byte[] getAipData() {
        return aipData;
    }
}
