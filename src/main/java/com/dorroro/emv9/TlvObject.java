/*
 * Base for tagged data objects: each instance owns a Store of tag-keyed byte values, and
 * subclasses declare EmvTag-annotated fields whose tag numbers are gathered by reflection. Values
 * go in and out by tag number through putValue, getValue and removeValue, and extractTags copies a
 * chosen subset into a fresh Store. toString encodes the whole object with PacketEncoder, parses
 * the bytes back into records and lists them, then appends a dump of the instance's own Store.
 */
package com.dorroro.emv9;

import com.dorroro.protocol.PacketEncoder;
import com.dorroro.store.Record;
import com.dorroro.store.Store;
import com.dorroro.util4.ByteConverter;
import com.dorroro.util4.HexUtil;

import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public abstract class TlvObject {

    /**
     * Each instance gets its own Store from ByteConverter.newStore; with no setter, subclasses
     * reach it through getStore or the tag methods.
     */
    private Store store = ByteConverter.newStore();

    /**
     * Only fields declared directly on clazz are scanned, so annotations on superclass fields are
     * left out; duplicate tag numbers collapse into one Set entry.
     */
    public static Set collectTags(Class clazz) {
        Field[] fields = clazz.getDeclaredFields();
        Set tags = new HashSet();
        for (Field field : fields) {
            EmvTag tagAnnot = field.getAnnotation(EmvTag.class);
            if (tagAnnot != null) {
                // tag() is autoboxed, so the Set holds Integer values.
                tags.add(tagAnnot.tag());
            }
        }
        return tags;
    }

    public Store getStore() {
        return store;
    }

    /**
     * Uses the runtime class, so the result reflects the concrete subclass's own declared fields.
     */
    public Set getTags() {
        return TlvObject.collectTags(this.getClass());
    }

    public String describeValues() {
        if (store != null) {
            Enumeration enumeration = store.keys();
            StringBuilder sb = new StringBuilder();
            while (enumeration.hasMoreElements()) {
                Record r = (Record) enumeration.nextElement();
                try {
                    // Integer.toHexString gives lowercase with no leading zeros, so tag 0x9F1E
                    // prints as [9f1e].
                    sb.append("[" + Integer.toHexString(r.getType()) + "]:" + HexUtil.toHex(r.getData()) + ",");
                } catch (Exception e) {
                    // A record whose data can't be rendered is noted inline with its type in
                    // decimal, and the dump carries on.
                    sb.append("failed at " + r.getType() + ":" + e.getMessage() + ",");
                }
            }
            return sb.toString();
        } else {
            return null;
        }
    }

    /**
     * Expects Integer elements; any other element type throws ClassCastException. Tags absent from
     * the store, or whose lookup throws, are skipped silently.
     */
    public Store extractTags(List tags) {
        Store parseStore = ByteConverter.newStore();
        for (Iterator i = tags.iterator(); i.hasNext(); ) {
            Integer tag = (Integer) i.next();
            try {
                byte[] tlv = store.getBytes(tag.intValue());
                if (tlv != null) {
                    parseStore.putBytes(tag.intValue(), tlv);
                }
            } catch (Exception e) {
            }
        }
        return parseStore;
    }

    public void putValue(int tag, byte[] value) {
        // An existing entry is reset before the write, so the old value is cleared first; a reset
        // failure is ignored and the write still goes ahead.
        boolean exists = store.hasField(tag);
        if (exists) {
            try {
                store.reset(tag);
            } catch (Exception e) {
            }
        }
        store.putBytes(tag, value);
    }

    public byte[] getValue(int tag) {
        // Reads only the Store, not a subclass field with the same tag, so a value set through a
        // plain field setter is not seen here.
        return store.getBytes(tag);
    }

    public void removeValue(int tag) {
        // Unlike putValue, a failure from reset is not caught and reaches the caller.
        store.reset(tag);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        PacketEncoder formatter = new PacketEncoder();
        byte[] data = null;
        try {
            // If encoding throws, a note is added and data stays null, so the parsed section is
            // skipped.
            data = formatter.encode(this);
        } catch (Exception e) {
            sb.append("failed to packup " + this.getClass() + ",");
        }
        if (data != null) {
            Store parseStore = ByteConverter.newStore();
            try {
                // On a parse failure the note is added, yet whatever records parseStore holds are
                // still listed below.
                parseStore.write(data);
            } catch (Exception e) {
                sb.append("failed to unpack bytes: " + HexUtil.toHex(data) + ",");
            }
            Enumeration enumeration = parseStore.keys();
            while (enumeration.hasMoreElements()) {
                Record r = (Record) enumeration.nextElement();
                try {
                    sb.append(Integer.toHexString(r.getType()) + ":" + HexUtil.toHex(r.getData()) + ",");
                } catch (Exception e) {
                    sb.append("failed at " + r.getType() + ":" + e.getMessage() + ",");
                }
            }
        }
        // The instance Store is dumped after the encoded records, with tags unbracketed, unlike
        // describeValues.
        if (store != null) {
            Enumeration enumeration = store.keys();
            while (enumeration.hasMoreElements()) {
                Record r = (Record) enumeration.nextElement();
                try {
                    sb.append(Integer.toHexString(r.getType()) + ":" + HexUtil.toHex(r.getData()) + ",");
                } catch (Exception e) {
                    sb.append("failed at " + r.getType() + ":" + e.getMessage() + ",");
                }
            }
        }
        return sb.toString();
    }

}
