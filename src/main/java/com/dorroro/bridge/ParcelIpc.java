package com.dorroro.bridge;

import android.os.Parcel;

import com.dorroro.binder.MasterController;
import com.dorroro.exception2.TokenException;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class ParcelIpc {
    /**
     * Sends name as GBK. On result 0, any returned array is appended to entries, which
     * must then be non-null. Returns -1 if GBK encoding is unavailable.
     */
    public static int queryEntries(String name, List<byte[]> entries)
            throws TokenException {
        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            request.writeByteArray(name.getBytes("GBK"));
            MasterController.getInstance().transact5(769 + 512, request, reply);
            int res = reply.readInt();
            if (res == 0) {
                byte[] bytes = reply.createByteArray();
                if (bytes != null)
                    entries.add(bytes);
            }
            return res;
        } catch (UnsupportedEncodingException ue) {
            return -1;
        } finally {
            // Both parcels are recycled even when transact5 throws TokenException.
            request.recycle();
            reply.recycle();
        }
    }

    /**
     * Writes name, data, then each list entry as separate byte arrays; a null list adds nothing.
     * On result 0, the GBK-decoded reply is appended to result.
     */
    public static int queryContent(byte[] data, String name, List<String> entries, StringBuilder result)
            throws TokenException {
        // Stays -2 when encoding fails before a reply is read.
        int res = -2;
        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            request.writeByteArray(name.getBytes("GBK"));
            request.writeByteArray(data);
            if (entries != null)
                for (String entry : entries)
                    request.writeByteArray(entry.getBytes("GBK"));
            MasterController.getInstance().transact5(1282, request, reply);
            res = reply.readInt();
            if (res == 0) {
                byte[] bytes = reply.createByteArray();
                if (bytes != null)
                    result.append(new String(bytes, "GBK"));
            }
        } catch (UnsupportedEncodingException e) {
        } finally {
            request.recycle();
            reply.recycle();
        }
        return res;
    }
}
