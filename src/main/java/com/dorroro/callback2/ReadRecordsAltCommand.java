/*
 * Sends an aid byte array and passes the reply, the TransactionData class and the caller's list to
 * readListInto. Used by CardReader.readRecordsAlt with invoke number 16.
 */
package com.dorroro.callback2;

import android.os.Parcel;

import com.dorroro.emv5.TransactionData;

import java.util.List;

class ReadRecordsAltCommand extends CallbackBase {

    final CardReader cardReader;
    private final byte[] aid;
    private final List records;

    ReadRecordsAltCommand(CardReader receiver, CardReader cardReader, byte[] aid, List records) {
        super(receiver);
        this.cardReader = cardReader;
        this.aid = aid;
        this.records = records;
    }

    @Override
    public void writeArgs(Parcel dest) {
        dest.writeByteArray(aid);
    }

    @Override
    public void readResult(Parcel data) {
        readListInto(data, TransactionData.class, records);
    }
}
