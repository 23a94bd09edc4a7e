package com.dorroro.model;

/**
 * Holds no fields here. toRecord and toContentValues in DAO subclasses decide what is stored.
 */
public class TransactionRecord {
    public TransactionRecord() {
    }
}
