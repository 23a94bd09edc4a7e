/*
 * Subclasses declare fields and list their wire names in fieldNames(). getData walks that list in
 * order, finds each field by reflection through field(), packs its value by type with alignment
 * padding, and joins the pieces. accept walks the same list to read a buffer back into the fields.
 * Only byte[], byte, boolean, int and short fields are handled; a field of any other type takes no
 * bytes. A byte[] field's current length sets its wire size in both directions, so those arrays
 * must exist before either call. Errors from reading or setting a value are printed, and the walk
 * moves on to the next name.
 */
package com.dorroro.bridge;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Maps the fields listed by {@link #fieldNames()} to and from a little-endian byte layout,
 * aligning int fields to 4 bytes and short fields to 2 bytes.
 */
public abstract class ByteStruct implements ByteSource, Serializable, Cloneable {
    private static final long STRUCT_VERSION = 1L;

    private byte[] packByte(byte value) {
        byte[] bytes = new byte[1];
        bytes[0] = value;
        return bytes;
    }

    /**
     * Little-endian, with the low byte first: 258 packs as {2, 1, 0, 0} and -1 as four 0xFF bytes.
     */
    private byte[] packInt(int value) {
        byte[] bytes = new byte[4];
        bytes[0] = ((byte) (0xFF & value));
        bytes[1] = ((byte) (value >> 8));
        bytes[2] = ((byte) (value >> 16));
        bytes[3] = ((byte) (value >> 24));
        return bytes;
    }

    /**
     * Callers pass width minus offset modulo width. That equals the full width when the offset is
     * already aligned, so that case and zero return null, meaning no padding; any other size gets
     * a zero-filled array. For an int at length 5 the size is 3, giving 3 bytes; at length 8 it is
     * 4, giving null.
     */
    private byte[] allocPadding(int size, boolean forInt) {
        if (size == 0)
            return null;
        if ((forInt) && (size == 4))
            return null;
        if ((!forInt) && (size == 2))
            return null;
        return new byte[size];
    }

    /**
     * Little-endian like packInt: -2 packs as {0xFE, 0xFF}.
     */
    private byte[] packShort(short value) {
        byte[] bytes = new byte[2];
        bytes[0] = ((byte) (value & 0xFF));
        bytes[1] = ((byte) (value >> 8));
        return bytes;
    }

    /**
     * Writes 1 or 0; accept reads any non-zero byte back as true.
     */
    private byte[] packBoolean(boolean value) {
        byte[] bytes = new byte[1];
        bytes[0] = ((byte) (value ? 1 : 0));
        return bytes;
    }

    /**
     * Encodes as GBK, copies the encoded bytes to the start of the destination and
     * zero-fills the rest. The destination must be at least that long. If GBK is unavailable, the
     * destination is left untouched.
     */
    protected void writeString(byte[] dest, String value) {
        try {
            byte[] encoded = value.getBytes("GBK");
            System.arraycopy(encoded, 0, dest, 0, encoded.length);
            for (int i = encoded.length; i < dest.length; i++)
                dest[i] = 0;
        } catch (UnsupportedEncodingException e) {
        }
    }

    /**
     * A null source zero-fills the whole destination. Otherwise the source lands at the start and
     * bytes past its length keep their old values, unlike writeString. The destination must be at
     * least as long as the source.
     */
    protected static void writeBytes(byte[] dest, byte[] src) {
        if (src == null) {
            Arrays.fill(dest, (byte) 0);
            return;
        }
        System.arraycopy(src, 0, dest, 0, src.length);
    }

    /**
     * Reads from offset 0 in fieldNames() order and skips the same alignment gaps getData inserts,
     * so data must follow that layout. Each byte[] field is filled in place and consumes exactly
     * its current length. Tail padding is not checked, and the method returns true whenever it
     * finishes.
     */
    @Override
    public boolean accept(byte[] data) {
        int offset = 0;
        String[] names = fieldNames();
        for (int j = 0; j < names.length; j++) {
            Field field = null;
            try {
                field = field(names[j]);
            } catch (SecurityException e) {
                ThrowableExtension.printStackTrace(e);
            } catch (NoSuchFieldException e) {
                ThrowableExtension.printStackTrace(e);
            }
            boolean wasAccessible = field.isAccessible();
            if (!wasAccessible)
                field.setAccessible(true);
            Class type = field.getType();
            try {
                byte[] bytes;
                if (type.isAssignableFrom(byte[].class)) {
                    bytes = (byte[]) field.get(this);
                    System.arraycopy(data, offset, bytes, 0, bytes.length);
                    offset += bytes.length;
                } else if (type.isAssignableFrom(Byte.TYPE)) {
                    field.setByte(this, data[offset]);
                    offset++;
                } else if (type.isAssignableFrom(Boolean.TYPE)) {
                    boolean value = data[offset] != 0;
                    field.setBoolean(this, value);
                    offset++;
                } else if (type.isAssignableFrom(Integer.TYPE)) {
                    // Aligns to 4 bytes: offset 5 gives n = 3 and moves to 8. Offset 8 gives n =
                    // 4, which means already aligned, so the offset stays.
                    int n = 4 - offset % 4;
                    if (n != 4)
                        offset += n;
                    // Each byte is masked with 0xFF so a negative byte does not sign-extend into
                    // the higher bytes.
                    int value = (data[(offset + 3)] & 0xFF) << 24 | (data[(offset + 2)] & 0xFF) << 16 | (data[(offset + 1)] & 0xFF) << 8 | data[offset] & 0xFF;
                    field.setInt(this, value);
                    offset += 4;
                } else if (type.isAssignableFrom(Short.TYPE)) {
                    // Aligns to 2 bytes: an odd offset such as 3 moves to 4.
                    int k = 2 - offset % 2;
                    if (k != 2)
                        offset += k;
                    // The cast keeps the low 16 bits, so the bytes 0xFF, 0xFF read back as -1.
                    short s = (short) ((data[(offset + 1)] & 0xFF) << 8 | data[offset] & 0xFF);
                    field.setShort(this, s);
                    offset += 2;
                }
                if (!wasAccessible)
                    field.setAccessible(false);
            } catch (IllegalArgumentException e) {
                ThrowableExtension.printStackTrace(e);
            } catch (IllegalAccessException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return true;
    }

    /**
     * fieldNames() gives the struct's wire names (ucACType, auPan, CLA); the Java field carries
     * the same name without its type prefix and underscores, in any case.
     */
    private Field field(String name) throws NoSuchFieldException {
        // Strips at most one listed lowercase prefix, and only when an uppercase letter follows
        // it, then removes all underscores. ucACType becomes ACType and matches a field named
        // acType or ac_type; CLA has no prefix and stays CLA.
        String bare = name.replaceFirst("^(uc|au|ui|us|sz|[tclswab])(?=[A-Z])", "").replace("_", "");
        // Only fields declared by the runtime class itself are searched. The first one in
        // getDeclaredFields order that matches either test is returned.
        for (Field f : getClass().getDeclaredFields()) {
            if (f.getName().equals(name) || f.getName().replace("_", "").equalsIgnoreCase(bare))
                return f;
        }
        throw new NoSuchFieldException(name);
    }

    /**
     * The order of the names sets the wire order, and each entry must resolve through field().
     */
    protected abstract String[] fieldNames();

    /**
     * Collects one array per value, plus padding, in parts. Meanwhile length tracks the running
     * size that alignment is computed from; the parts are joined at the end.
     */
    @Override
    public byte[] getData() {
        String[] names = fieldNames();
        ArrayList parts = new ArrayList();
        int intWritten = 0;
        int length = 0;
        for (int k = 0; k < names.length; k++) {
            Field field = null;
            try {
                field = field(names[k]);
            } catch (SecurityException e) {
                ThrowableExtension.printStackTrace(e);
            } catch (NoSuchFieldException e) {
                ThrowableExtension.printStackTrace(e);
            }
            boolean wasAccessible = field.isAccessible();
            if (!wasAccessible)
                field.setAccessible(true);
            Class type = field.getType();
            try {
                byte[] padding;
                byte[] bytes;
                if (type.isAssignableFrom(byte[].class)) {
                    bytes = (byte[]) field.get(this);
                    parts.add(bytes);
                    length += bytes.length;
                } else if (type.isAssignableFrom(Byte.TYPE)) {
                    bytes = packByte(field.getByte(this));
                    parts.add(bytes);
                    length++;
                } else if (type.isAssignableFrom(Boolean.TYPE)) {
                    bytes = packBoolean(field.getBoolean(this));
                    parts.add(bytes);
                    length++;
                } else if (type.isAssignableFrom(Integer.TYPE)) {
                    // Records that at least one int was written, which turns on the tail padding
                    // below.
                    intWritten = 1;
                    // For a byte followed by an int, length is 1, so m = 3 and three zero bytes
                    // put the int at 4.
                    int m = 4 - length % 4;
                    padding = allocPadding(m, true);
                    if (padding != null) {
                        parts.add(padding);
                        length += padding.length;
                    }
                    byte[] intBytes = packInt(field.getInt(this));
                    parts.add(intBytes);
                    length += 4;
                    intWritten = 1;
                } else if (type.isAssignableFrom(Short.TYPE)) {
                    // For a short after one byte, n = 1 adds one zero byte; after two bytes n = 2
                    // and no padding is added.
                    int n = 2 - length % 2;
                    padding = allocPadding(n, false);
                    if (padding != null) {
                        parts.add(padding);
                        length += padding.length;
                    }
                    byte[] shortBytes = packShort(field.getShort(this));
                    parts.add(shortBytes);
                    length += 2;
                }
                if (!wasAccessible)
                    field.setAccessible(false);
            } catch (IllegalArgumentException e) {
                ThrowableExtension.printStackTrace(e);
            } catch (IllegalAccessException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        // With an int present, the total is rounded up to a multiple of 4. An int then a byte
        // gives length 5 and tail 3, so 8 bytes in all; two ints give tail 4, which allocPadding
        // turns into null. Without an int, tail is 0, so a short then a byte stays 3 bytes.
        int tail = intWritten != 0 ? 4 - length % 4 : 0;
        byte[] tailPadding = allocPadding(tail, intWritten != 0);
        if (tailPadding != null) {
            parts.add(tailPadding);
            length += tailPadding.length;
        }
        // pos ends equal to length, since every part added above was also counted in length.
        byte[] result = new byte[length];
        int pos = 0;
        Iterator iterator = parts.iterator();
        while (iterator.hasNext()) {
            byte[] part = (byte[]) iterator.next();
            System.arraycopy(part, 0, result, pos, part.length);
            pos += part.length;
        }
        return result;
    }

    /**
     * Returns the index of the first zero byte, or the array length when there is none: {5, 7, 0,
     * 9} gives 2 and {5, 7} also gives 2.
     */
    protected int indexOfNul(byte[] bytes) {
        for (int i = 0; i < bytes.length; i++)
            if (bytes[i] == 0)
                return i;
        return bytes.length;
    }

    protected String decodeString(byte[] bytes) {
        return CharsetDetector.decodeGbk(bytes);
    }
}
