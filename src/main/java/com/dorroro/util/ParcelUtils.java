package com.dorroro.util;

import android.os.Parcel;

/**
 * Byte arrays in parcels: a length (-1 for null) then the bytes, so null and empty stay apart.
 */
public class ParcelUtils {

    public static void writeBytes(Parcel dest, byte[] data) {
        dest.writeByteArray(data);
    }

    public static byte[] readBytes(Parcel source) {
        return source.createByteArray();
    }
}
