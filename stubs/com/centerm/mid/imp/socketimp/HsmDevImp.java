package com.centerm.mid.imp.socketimp;

import com.dorroro.api.RecordStore;
import com.dorroro.card2.ProtocolException;
import com.dorroro.printer2.ProtocolLabel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Centerm MID security module (a device): its records are kept in memory, each
 * under its label's id and record number, and are lost when the process ends.
 */
public class HsmDevImp implements RecordStore {

    private final Map<String, byte[]> records = new LinkedHashMap<String, byte[]>();
    private String selected = "";

    private static String key(ProtocolLabel label, int record) {
        return (label == null ? "" : new String(label.getId())) + "#" + record;
    }

    public int storeRecord(ProtocolLabel label, int record, byte[] data) {
        records.put(key(label, record), data);
        return 0;
    }

    public void open() {
    }

    public void select(ProtocolLabel label) {
        selected = label == null ? "" : new String(label.getId());
    }

    public void updateRange(ProtocolLabel label, int count, int offset) {
    }

    public void copyRecord(ProtocolLabel src, ProtocolLabel dst) {
        String from = new String(src.getId()) + "#";
        for (Map.Entry<String, byte[]> e : new ArrayList<Map.Entry<String, byte[]>>(records.entrySet())) {
            if (e.getKey().startsWith(from)) {
                records.put(new String(dst.getId()) + "#" + e.getKey().substring(from.length()), e.getValue());
            }
        }
    }

    public byte[] readRecord(int rec) {
        return records.get(selected + "#" + rec);
    }

    public byte[] writeRecordAt(int idx, ProtocolLabel label, byte[] data) {
        records.put(key(label, idx), data);
        return data;
    }

    public byte[] readRecordAt(ProtocolLabel label, int idx) throws ProtocolException {
        byte[] data = records.get(key(label, idx));
        if (data == null) {
            throw new ProtocolException();
        }
        return data;
    }

    public byte[] readNamedRecord(ProtocolLabel label, String name) {
        return records.get((label == null ? "" : new String(label.getId())) + "#" + name);
    }

    public void close() {
    }

    public byte[] appendRecord(int index, ProtocolLabel label, byte[] data) {
        return writeRecordAt(index, label, data);
    }

    public void clear() {
        records.clear();
    }

    public long count() {
        return records.size();
    }

    public boolean isEmpty() {
        return records.isEmpty();
    }

    public List listRecords() {
        return new ArrayList<byte[]>(records.values());
    }
}
