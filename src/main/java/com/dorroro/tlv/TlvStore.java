package com.dorroro.tlv;

import com.dorroro.store.Record;
import com.dorroro.store.Store;
import com.dorroro.util4.ByteConverter;

import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Store of TLV items kept in the order they were added; write parses BER-TLV bytes into it and
 * toBytes gives them back.
 */
public class TlvStore implements Store {

	private final Map<Integer, Record> records = new LinkedHashMap<Integer, Record>();
	private Record last;

	@Override
	public synchronized Enumeration keys() {
		return Collections.enumeration(new java.util.ArrayList<Record>(records.values()));
	}

	@Override
	public synchronized void remove(int id) {
		records.remove(id);
	}

	@Override
	public void putString(int id, String value) {
		putBytes(id, ByteConverter.toBytes(value));
	}

	@Override
	public void putBytes(int id, byte[] value) {
		addRecord(new TlvElement(id, value));
	}

	@Override
	public synchronized void addRecord(Record record) {
		records.put(record.getType(), record);
		last = record;
	}

	@Override
	public void write(byte[] data) {
		writeRange(data, 0, data.length);
	}

	/**
	 * Parses tag, length and value items; a tag whose first byte ends in 11111 goes on while its
	 * bytes have the high bit set, and a length byte 0x8n is followed by n length bytes.
	 */
	@Override
	public void writeRange(byte[] data, int offset, int length) {
		int pos = offset;
		int end = offset + length;
		while (pos < end) {
			int tag = data[pos++] & 0xFF;
			if ((tag & 0x1F) == 0x1F) {
				int b;
				do {
					b = data[pos++] & 0xFF;
					tag = (tag << 8) | b;
				} while ((b & 0x80) != 0);
			}
			int len = data[pos++] & 0xFF;
			if ((len & 0x80) != 0) {
				int n = len & 0x7F;
				len = ByteConverter.bytesToInteger(data, pos, n, true);
				pos += n;
			}
			if (pos + len > end) {
				throw new IllegalArgumentException("tlv item " + Integer.toHexString(tag) + " runs past the data");
			}
			byte[] value = new byte[len];
			System.arraycopy(data, pos, value, 0, len);
			pos += len;
			putBytes(tag, value);
		}
	}

	@Override
	public synchronized Record getLast() {
		return last;
	}

	@Override
	public void reset(int id) {
		remove(id);
	}

	@Override
	public synchronized Record getRecord(int id) {
		return records.get(id);
	}

	@Override
	public synchronized byte[] toBytes() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (Record r : records.values()) {
			byte[] key = r.getKey();
			out.write(key, 0, key.length);
		}
		return out.toByteArray();
	}

	@Override
	public int getInt(int id) {
		byte[] value = getBytes(id);
		return ByteConverter.bytesToInteger(value, 0, value.length, true);
	}

	@Override
	public String getString(int id) {
		return ByteConverter.bytesToString(getBytes(id));
	}

	@Override
	public byte[] getBytes(int id) {
		Record r = getRecord(id);
		return r == null ? null : r.getData();
	}

	@Override
	public synchronized boolean hasField(int id) {
		return records.containsKey(id);
	}
}
