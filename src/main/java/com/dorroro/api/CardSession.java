/*
 * Declares a card session: it is opened, then used to send blocks or ranges and to exchange framed
 * commands that return reply bytes. The exchange variants differ only in which of type, mode,
 * flag, offset, length, header, data, timeout and IndexedTextListener they take. writeFull and
 * writeRange mirror exchangeFull and exchangeRange argument for argument. Lookup helpers map
 * between indexes, codes and type bytes, and close, stop, reset and flush end or clear the
 * session.
 */
package com.dorroro.api;

import com.dorroro.config2.IndexedTextListener;
import com.dorroro.config2.StatusListener2;

public interface CardSession {
	int getCode(int index) throws Exception;
	void open() throws Exception;
	void setFlag(byte value) throws Exception;
	void sendBlock(int type, byte mode, byte flag, byte[] data) throws Exception;
	void sendRange(int start, int count, byte type, byte[] data) throws Exception;
	void applyEntry(StatusListener2 listener) throws Exception;
	/**
	 * This is the widest form. exchangeRange drops the flag. exchangeShort drops length, timeout
	 * and listener. exchangeKeyed also drops the flag and adds a key byte at the end.
	 */
	byte[] exchangeFull(byte type,byte mode,byte flag,int offset,int length,byte[] header,byte[] data,int timeout,IndexedTextListener listener) throws Exception;
	byte[] exchangeShort(byte type,byte mode,byte flag,int offset,byte[] header,byte[] data) throws Exception;
	byte[] exchangeRange(byte type,byte mode,int offset,int length,byte[] header,byte[] data,int timeout,IndexedTextListener listener) throws Exception;
	byte[] exchangeKeyed(byte type,byte mode,int offset,byte[] header,byte[] data,byte key) throws Exception;
	byte getByteAt(int index) throws Exception;
	int getIndexOf(byte type) throws Exception;
	void close() throws Exception;
	/**
	 * Has the same parameter list as exchangeFull, just as writeRange matches exchangeRange, so
	 * arguments carry over unchanged.
	 */
	byte[] writeFull(byte type,byte mode,byte flag,int offset,int length,byte[] header,byte[] data,int timeout,IndexedTextListener listener) throws Exception;
	byte[] writeRange(byte type,byte mode,int offset,int length,byte[] header,byte[] data,int timeout,IndexedTextListener listener) throws Exception;
	int checkByte(byte value) throws Exception;
	void stop() throws Exception;
	void reset() throws Exception;
	byte[] readData() throws Exception;
	String getName() throws Exception;
	int getCount() throws Exception;
	void flush() throws Exception;
}
