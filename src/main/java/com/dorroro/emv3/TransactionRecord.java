/*
 * Mutable record of one transaction's status byte and five strings, stored without any format
 * check; TerminalConfig keeps these through addEntry.
 */
package com.dorroro.emv3;

public class TransactionRecord
{
    /**
     * A single byte, so it holds -128 to 127, with no range enforced.
     */
    private byte status;
    private String pan;
    private String expiry;
    private String holderName;
    private String issuer;
    private String token;
    
    /**
     * A default instance has every string null and status 0.
     */
    public TransactionRecord() {
    }
    
    /**
     * Arguments start with pan and then status, not in field order; all values are stored as
     * passed, including null.
     */
    public TransactionRecord(final String pan, final byte status, final String expiry, final String holderName, final String issuer, final String token) {
        this.pan = pan;
        this.status = status;
        this.expiry = expiry;
        this.holderName = holderName;
        this.issuer = issuer;
        this.token = token;
    }
    
    public String getPan() {
        return this.pan;
    }
    
    public void setStatus(final byte status) {
        this.status = status;
    }
    
    public void setPan(final String pan) {
        this.pan = pan;
    }
    
    public byte getStatus() {
        return this.status;
    }
    
    public void setExpiry(final String expiry) {
        this.expiry = expiry;
    }
    
    public String getExpiry() {
        return this.expiry;
    }
    
    public void setHolderName(final String holderName) {
        this.holderName = holderName;
    }
    
    public String getHolderName() {
        return this.holderName;
    }
    
    public void setIssuer(final String issuer) {
        this.issuer = issuer;
    }
    
    public String getIssuer() {
        return this.issuer;
    }
    
    public void setToken(final String token) {
        this.token = token;
    }
    
    public String getToken() {
        return this.token;
    }
}
