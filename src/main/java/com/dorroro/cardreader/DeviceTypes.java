/*
 * Holds the fixed list of device name strings and builds filtered copies of it for callers that
 * want every device except some.
 */
package com.dorroro.cardreader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DeviceTypes {

    public static final String DEVICE_MAG = "MAG";

    public static final String DEVICE_PRT = "PRT";

    public static final String DEVICE_RF0 = "RF0";

    public static final String DEVICE_RF1 = "RF1";

    public static final String DEVICE_ICC0 = "ICC0";

    public static final String DEVICE_ICC1 = "ICC1";

    public static final String DEVICE_SAM1 = "SAM1";

    public static final String DEVICE_SAM2 = "SAM2";

    public static final String DEVICE_SAM3 = "SAM3";

    public static final String DEVICE_SAM4 = "SAM4";

    public static final String DEVICE_CBX = "CBX";

    public static final String DEVICE_ISCR = "ISCR";

    public static final String DEVICE_IDC = "IDC";

    /**
     * excludeDevices returns names in this order.
     */
    private static final String[] DEVICE_NAMES = new String[]{
            DEVICE_MAG,
            DEVICE_PRT,
            DEVICE_RF0,
            DEVICE_RF1,
            DEVICE_ICC0,
            DEVICE_ICC1,
            DEVICE_SAM1,
            DEVICE_SAM2,
            DEVICE_SAM3,
            DEVICE_SAM4,
            DEVICE_CBX,
            DEVICE_ISCR,
            DEVICE_IDC};

    public static String[] excludeDevices(String[] excludes) {
        if (excludes == null || excludes.length == 0) {
            // The internal array itself is returned, not a copy, so a caller that writes into it
            // changes later results.
            return DEVICE_NAMES;
        }

        List<String> devices = new ArrayList<>();
        devices.addAll(Arrays.asList(DEVICE_NAMES));

        for (String exclude : excludes) {
            // remove(Object) drops the first equal entry, and a name not in the list, a null or a
            // repeat does nothing. Example: {"PRT", "XYZ"} leaves 12 names, MAG and then RF0
            // onward.
            devices.remove(exclude);
        }

        String[] result = new String[devices.size()];
        devices.toArray(result);
        return result;
    }
}
