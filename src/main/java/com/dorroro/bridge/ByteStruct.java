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

    private byte[] packByte(byte paramByte) {
        byte[] arrayOfByte = new byte[1];
        arrayOfByte[0] = paramByte;
        return arrayOfByte;
    }

    /**
     * Little-endian, low byte first: 0x12345678 becomes 78 56 34 12.
     */
    private byte[] packInt(int paramInt) {
        byte[] arrayOfByte = new byte[4];
        arrayOfByte[0] = ((byte) (0xFF & paramInt));
        arrayOfByte[1] = ((byte) (paramInt >> 8));
        arrayOfByte[2] = ((byte) (paramInt >> 16));
        arrayOfByte[3] = ((byte) (paramInt >> 24));
        return arrayOfByte;
    }

    /**
     * Returns null when no padding is needed: 0, or a computed gap of 4 for ints or 2 for shorts,
     * which means the offset is already aligned.
     */
    private byte[] allocPadding(int paramInt, boolean paramBoolean) {
        if (paramInt == 0)
            return null;
        if ((paramBoolean) && (paramInt == 4))
            return null;
        if ((!paramBoolean) && (paramInt == 2))
            return null;
        return new byte[paramInt];
    }

    private byte[] packShort(short paramShort) {
        byte[] arrayOfByte = new byte[2];
        arrayOfByte[0] = ((byte) (paramShort & 0xFF));
        arrayOfByte[1] = ((byte) (paramShort >> 8));
        return arrayOfByte;
    }

    private byte[] packBoolean(boolean paramBoolean) {
        byte[] arrayOfByte = new byte[1];
        arrayOfByte[0] = ((byte) (paramBoolean ? 1 : 0));
        return arrayOfByte;
    }

    /**
     * Encodes as GBK, copies the encoded bytes to the start of the destination and
     * zero-fills the rest. The destination must be at least that long. If GBK is unavailable, the
     * destination is left untouched.
     */
    protected void writeString(byte[] paramArrayOfByte, String paramString) {
        try {
            byte[] arrayOfByte = paramString.getBytes("GBK");
            System.arraycopy(arrayOfByte, 0, paramArrayOfByte, 0, arrayOfByte.length);
            for (int i = arrayOfByte.length; i < paramArrayOfByte.length; i++)
                paramArrayOfByte[i] = 0;
        } catch (UnsupportedEncodingException localUnsupportedEncodingException) {
        }
    }

    /**
     * A null source zero-fills the whole destination. Otherwise only the first source.length bytes
     * are overwritten and the remaining destination bytes keep their old values.
     */
    protected static void writeBytes(byte[] paramArrayOfByte1, byte[] paramArrayOfByte2) {
        if (paramArrayOfByte2 == null) {
            Arrays.fill(paramArrayOfByte1, (byte) 0);
            return;
        }
        System.arraycopy(paramArrayOfByte2, 0, paramArrayOfByte1, 0, paramArrayOfByte2.length);
    }

    /**
     * Reads fields from offset 0 in fieldNames() order, with the same int and short alignment
     * getData() uses. Trailing padding is simply not read. Always returns true; reflection errors
     * are only printed.
     */
    @Override
    public boolean accept(byte[] paramArrayOfByte) {
        int i = 0;
        String[] arrayOfString = fieldNames();
        for (int j = 0; j < arrayOfString.length; j++) {
            Field localField = null;
            try {
                localField = field(arrayOfString[j]);
            } catch (SecurityException localSecurityException) {
                ThrowableExtension.printStackTrace(localSecurityException);
            } catch (NoSuchFieldException localNoSuchFieldException) {
                ThrowableExtension.printStackTrace(localNoSuchFieldException);
            }
            boolean bool = localField.isAccessible();
            if (!bool)
                localField.setAccessible(true);
            Class localClass = localField.getType();
            try {
                byte[] arrayOfByte2;
                if (localClass.isAssignableFrom(byte[].class)) {
                    arrayOfByte2 = (byte[]) localField.get(this);
                    // The byte[] field must already be allocated, because its current length
                    // decides how many bytes are consumed.
                    System.arraycopy(paramArrayOfByte, i, arrayOfByte2, 0, arrayOfByte2.length);
                    i += arrayOfByte2.length;
                } else if (localClass.isAssignableFrom(Byte.TYPE)) {
                    localField.setByte(this, paramArrayOfByte[i]);
                    i++;
                } else if (localClass.isAssignableFrom(Boolean.TYPE)) {
                    boolean bool2 = paramArrayOfByte[i] != 0;
                    localField.setBoolean(this, bool2);
                    i++;
                } else if (localClass.isAssignableFrom(Integer.TYPE)) {
                    // Skips to the next multiple of 4: offset 5 gives n=3 and moves to 8, while
                    // offset 8 gives n=4 and no skip.
                    int n = 4 - i % 4;
                    if (n != 4)
                        i += n;
                    // Each byte is masked with 0xFF so sign extension of negative bytes cannot
                    // corrupt the higher bits.
                    int i1 = (paramArrayOfByte[(i + 3)] & 0xFF) << 24 | (paramArrayOfByte[(i + 2)] & 0xFF) << 16 | (paramArrayOfByte[(i + 1)] & 0xFF) << 8 | paramArrayOfByte[i] & 0xFF;
                    localField.setInt(this, i1);
                    i += 4;
                } else if (localClass.isAssignableFrom(Short.TYPE)) {
                    // Offset 3 gives k=1 and moves to 4; an even offset gives k=2 and no skip.
                    int k = 2 - i % 2;
                    if (k != 2)
                        i += k;
                    short s = (short) ((paramArrayOfByte[(i + 1)] & 0xFF) << 8 | paramArrayOfByte[i] & 0xFF);
                    localField.setShort(this, s);
                    i += 2;
                }
                // Restores the original accessibility flag so the field is left as it was found.
                if (!bool)
                    localField.setAccessible(false);
            } catch (IllegalArgumentException localIllegalArgumentException) {
                ThrowableExtension.printStackTrace(localIllegalArgumentException);
            } catch (IllegalAccessException localIllegalAccessException) {
                ThrowableExtension.printStackTrace(localIllegalAccessException);
            }
        }
        return true;
    }

    /**
     * fieldNames() gives the struct's wire names (ucACType, auPan, CLA); the Java field carries
     * the same name without its type prefix and underscores, in any case.
     */
    private Field field(String name) throws NoSuchFieldException {
        String bare = name.replaceFirst("^(uc|au|ui|us|sz|[tclswab])(?=[A-Z])", "").replace("_", "");
        for (Field f : getClass().getDeclaredFields()) {
            if (f.getName().equals(name) || f.getName().replace("_", "").equalsIgnoreCase(bare))
                return f;
        }
        throw new NoSuchFieldException(name);
    }

    /**
     * The array order defines the byte layout. Names must be declared on the concrete class
     * itself, since getDeclaredField does not search superclasses.
     */
    protected abstract String[] fieldNames();

    /**
     * Builds the layout in fieldNames() order. byte[] fields must be non-null and contribute their
     * current length. Ints are padded to 4, shorts to 2, and if any int was written the total is
     * padded to a multiple of 4.
     */
    @Override
    public byte[] getData() {
        String[] arrayOfString = fieldNames();
        ArrayList localArrayList = new ArrayList();
        int i = 0;
        int j = 0;
        for (int k = 0; k < arrayOfString.length; k++) {
            Field localField = null;
            try {
                localField = field(arrayOfString[k]);
            } catch (SecurityException localSecurityException) {
                ThrowableExtension.printStackTrace(localSecurityException);
            } catch (NoSuchFieldException localNoSuchFieldException) {
                ThrowableExtension.printStackTrace(localNoSuchFieldException);
            }
            boolean bool = localField.isAccessible();
            if (!bool)
                localField.setAccessible(true);
            Class localClass = localField.getType();
            try {
                byte[] arrayOfByte1;
                byte[] arrayOfByte4;
                if (localClass.isAssignableFrom(byte[].class)) {
                    arrayOfByte4 = (byte[]) localField.get(this);
                    localArrayList.add(arrayOfByte4);
                    j += arrayOfByte4.length;
                } else if (localClass.isAssignableFrom(Byte.TYPE)) {
                    arrayOfByte4 = packByte(localField.getByte(this));
                    localArrayList.add(arrayOfByte4);
                    j++;
                } else if (localClass.isAssignableFrom(Boolean.TYPE)) {
                    arrayOfByte4 = packBoolean(localField.getBoolean(this));
                    localArrayList.add(arrayOfByte4);
                    j++;
                } else if (localClass.isAssignableFrom(Integer.TYPE)) {
                    // Remembers that an int was written so the trailing padding below applies.
                    i = 1;
                    // At offset 6, m=2, so two zero bytes are added and the int starts at 8.
                    int m = 4 - j % 4;
                    arrayOfByte1 = allocPadding(m, true);
                    if (arrayOfByte1 != null) {
                        localArrayList.add(arrayOfByte1);
                        j += arrayOfByte1.length;
                    }
                    byte[] arrayOfByte2 = packInt(localField.getInt(this));
                    localArrayList.add(arrayOfByte2);
                    j += 4;
                    i = 1;
                } else if (localClass.isAssignableFrom(Short.TYPE)) {
                    // At offset 3, n=1, so one zero byte is added and the short starts at 4.
                    int n = 2 - j % 2;
                    arrayOfByte1 = allocPadding(n, false);
                    if (arrayOfByte1 != null) {
                        localArrayList.add(arrayOfByte1);
                        j += arrayOfByte1.length;
                    }
                    byte[] arrayOfByte3 = packShort(localField.getShort(this));
                    localArrayList.add(arrayOfByte3);
                    j += 2;
                }
                if (!bool)
                    localField.setAccessible(false);
            } catch (IllegalArgumentException localIllegalArgumentException) {
                ThrowableExtension.printStackTrace(localIllegalArgumentException);
            } catch (IllegalAccessException localIllegalAccessException) {
                ThrowableExtension.printStackTrace(localIllegalAccessException);
            }
        }
        // For byte, int, byte the sizes are 1 + 3 padding + 4 + 1 = 9, so 3 more bytes make 12.
        // With no int field no tail padding is added, even if shorts are present.
        int i1 = i != 0 ? 4 - j % 4 : 0;
        byte[] arrayOfByte = allocPadding(i1, i != 0);
        if (arrayOfByte != null) {
            localArrayList.add(arrayOfByte);
            j += arrayOfByte.length;
        }
        byte[] arrayOfByte1 = new byte[j];
        int i2 = 0;
        Object localObject = localArrayList.iterator();
        while (((Iterator) localObject).hasNext()) {
            byte[] arrayOfByte5 = (byte[]) ((Iterator) localObject).next();
            System.arraycopy(arrayOfByte5, 0, arrayOfByte1, i2, arrayOfByte5.length);
            i2 += arrayOfByte5.length;
        }
        return arrayOfByte1;
    }

    /**
     * Returns the length when no zero byte exists, so the result can serve as a decode length for
     * unterminated buffers.
     */
    protected int indexOfNul(byte[] paramArrayOfByte) {
        for (int i = 0; i < paramArrayOfByte.length; i++)
            if (paramArrayOfByte[i] == 0)
                return i;
        return paramArrayOfByte.length;
    }

    protected String decodeString(byte[] paramArrayOfByte) {
        return CharsetDetector.decodeGbk(paramArrayOfByte);
    }
}
