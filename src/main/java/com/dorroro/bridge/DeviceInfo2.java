/*
 * Static helpers over the eptand_jni library and a system file. readProductType maps the file's
 * first byte to a type constant. setSystemTime sends a time through MasterController.
 * readDeviceInfo splits a length-prefixed native string into a DeviceInfoRecord.
 */
package com.dorroro.bridge;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Date;

public class DeviceInfo2 {

    public static final int TYPE_UNKNOWN = -1;
    public static final int TYPE_ZERO = 0;
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;

    /**
     * Only the characters '0' to '3' map to a type. Any other byte, an IOException, or an empty
     * file (read returns -1 and leaves type[0] at 0) gives TYPE_UNKNOWN.
     */
    public static int readProductType() {
        try (FileInputStream fi = new FileInputStream("/usr/sysdata/roprvpara/FINISHED_PRODUCT")) {
            byte[] type = new byte[1];
            fi.read(type);
            switch (type[0]) {
                case '0':
                    return TYPE_ZERO;
                case '1':
                    return TYPE_ONE;
                case '2':
                    return TYPE_TWO;
                case '3':
                    return TYPE_THREE;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return TYPE_UNKNOWN;
    }

    /**
     * The time goes into the parcel as epoch milliseconds. A TokenException gives false. The
     * parcel is recycled in finally on both paths.
     */
    public static boolean setSystemTime(Date d) {
        android.os.Parcel _data = android.os.Parcel.obtain();
        _data.writeLong(d.getTime());
        try {
            com.dorroro.binder.MasterController.getInstance().transact6(-2147483648 + 1, _data);
        } catch (com.dorroro.exception2.TokenException e) {
            return false;
        } finally {
            _data.recycle();
        }
        return true;
    }

    /**
     * The format is "S" followed by three parts, each a one-digit length and then that many
     * characters. For example, "S2ab3cde1f" gives head "ab", mid "cde" and tail "f". A non-digit
     * length throws NumberFormatException, and a string that is too short throws
     * StringIndexOutOfBoundsException. A null string or one without a leading S gives null.
     */
    public static DeviceInfoRecord readDeviceInfo() {
        String sourceInfo = d();
        if (sourceInfo != null && sourceInfo.startsWith("S")) {
            DeviceInfoRecord record = new DeviceInfoRecord();
            record.rawInfo = sourceInfo;
            int len1 = Integer.parseInt(sourceInfo.substring(1, 2));
            record.headPart = sourceInfo.substring(2, len1 + 2);
            int len2 = Integer.parseInt(sourceInfo.substring(len1 + 2, len1 + 3));
            record.midPart = sourceInfo.substring(len1 + 3, len1 + len2 + 3);
            int len3 = Integer.parseInt(sourceInfo.substring(len1 + len2 + 3, len1 + len2 + 4));
            record.tailPart = sourceInfo.substring(len1 + len2 + 4, len1 + len2 + len3 + 4);
            record.primaryInfo = e();
            record.secondaryInfo = f();
            return record;
        }
        return null;
    }

    public static native String c();

    private static native String d();

    private static native String e();

    private static native String f();

    private DeviceInfo2() {
    }

    static {
        System.loadLibrary("eptand_jni");
    }
}
