/*
 * Declares a record store that addresses records by ProtocolLabel and by integer index. It can be
 * opened and closed, can select a label, and can read, write, append, copy or name-look-up
 * records. It can also update a range, be cleared, and report a count, whether it is empty, and a
 * raw List of records. Every method but storeRecord declares ProtocolException.
 */
package com.dorroro.api;

import com.dorroro.card2.ProtocolException;
import com.dorroro.printer2.ProtocolLabel;

import java.util.List;

public interface RecordStore {
   /**
    * Source codes and role codes both run from 0 to 3, so an int by itself cannot tell a source
    * from a role.
    */
   int SOURCE_CARD = 0;
   int SOURCE_READER = 1;
   int SOURCE_HOST = 2;
   int SOURCE_CLOUD = 3;
   int ROLE_NONE = 0;
   int ROLE_READ = 1;
   int ROLE_WRITE = 2;
   int ROLE_ADMIN = 3;
   /**
    * Returns an int and throws no checked exception, so a failure can only show through its result
    * or an unchecked exception.
    */
   int storeRecord(ProtocolLabel label, int record, byte[] data);
   void open() throws ProtocolException;
   void select(ProtocolLabel label) throws ProtocolException;
   void updateRange(ProtocolLabel label, int count, int offset) throws ProtocolException;
   void copyRecord(ProtocolLabel src, ProtocolLabel dst) throws ProtocolException;
   byte[] readRecord(int rec) throws ProtocolException;
   byte[] writeRecordAt(int idx, ProtocolLabel label, byte[] data) throws ProtocolException;
   byte[] readRecordAt(ProtocolLabel label, int idx) throws ProtocolException;
   byte[] readNamedRecord(ProtocolLabel label, String name) throws ProtocolException;
   void close() throws ProtocolException;
   byte[] appendRecord(int index, ProtocolLabel label, byte[] data) throws ProtocolException;
   void clear() throws ProtocolException;
   /**
    * The count is a long, while indexes elsewhere in this contract are ints.
    */
   long count() throws ProtocolException;
   boolean isEmpty() throws ProtocolException;
   List listRecords() throws ProtocolException;
}
