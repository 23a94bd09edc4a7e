package com.dorroro.bridge;

import android.os.Parcel;

import com.dorroro.binder.MasterController;
import com.dorroro.exception2.TokenException;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class ParcelIpc {
    /**
     * Sends paramString as GBK. On result 0, any returned array is appended to paramList, which
     * must then be non-null. Returns -1 if GBK encoding is unavailable.
     */
    public static int queryEntries(String paramString, List<byte[]> paramList)
            throws TokenException {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try {
            localParcel1.writeByteArray(paramString.getBytes("GBK"));
            MasterController.getInstance().transact5(769 + 512, localParcel1, localParcel2);
            int res = localParcel2.readInt();
            if (res == 0) {
                byte[] arrayOfByte = localParcel2.createByteArray();
                if (arrayOfByte != null)
                    paramList.add(arrayOfByte);
            }
            return res;
        } catch (UnsupportedEncodingException ue) {
            return -1;
        } finally {
            // Both parcels are recycled even when transact5 throws TokenException.
            localParcel1.recycle();
            localParcel2.recycle();
        }
    }

    /**
     * Writes name, data, then each list entry as separate byte arrays; a null list adds nothing.
     * On result 0, the GBK-decoded reply is appended to paramStringBuilder.
     */
    public static int queryContent(byte[] paramArrayOfByte, String paramString, List<String> paramList, StringBuilder paramStringBuilder)
            throws TokenException {
        // Stays -2 when encoding fails before a reply is read.
        int i = -2;
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try {
            localParcel1.writeByteArray(paramString.getBytes("GBK"));
            localParcel1.writeByteArray(paramArrayOfByte);
            if (paramList != null)
                for (String str : paramList)
                    localParcel1.writeByteArray(str.getBytes("GBK"));
            MasterController.getInstance().transact5(1282, localParcel1, localParcel2);
            i = localParcel2.readInt();
            if (i == 0) {
                byte[] arrayOfByte = localParcel2.createByteArray();
                if (arrayOfByte != null)
                    paramStringBuilder.append(new String(arrayOfByte, "GBK"));
            }
        } catch (UnsupportedEncodingException localUnsupportedEncodingException) {
        } finally {
            localParcel1.recycle();
            localParcel2.recycle();
        }
        return i;
    }
}
