package com.dorroro.model;

/**
 * toRecord and toContentValues in DAO subclasses decide what is stored. The PBOC flows set the
 * result code of the current sale's record (106: the issuer script failed).
 */
public class TransactionRecord {
    private String resultCode;

    public TransactionRecord() {
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }
}
