/*
 * Maps a raw product ID to a DeviceModel by checking it against nine ByteTags constants in order.
 * It returns the first match, or UNKNOWN when none match. It only decodes, since serialize always
 * throws. DeviceInfo2's view calls it from getDeviceModel and turns any exception into UNKNOWN.
 */
package com.dorroro.auth;

import com.dorroro.codec2.Serializer;
import com.dorroro.constants2.ByteTags;
import com.dorroro.device9.DeviceModel;

import java.util.Arrays;

public class ModelResolver implements Serializer {

    @Override
    public Object deserialize(byte[] val, int offset, int length) throws Exception {
        if (Arrays.equals(ByteTags.PID_ME30, val)) {
            return DeviceModel.ME30;
        } else if (Arrays.equals(ByteTags.PID_ME31, val)) {
            return DeviceModel.ME31;
        } else if (Arrays.equals(ByteTags.PID_ME11, val)) {
            return DeviceModel.ME11;
        } else if (Arrays.equals(ByteTags.PID_IM81, val)) {
            return DeviceModel.IM81;
        } else if (Arrays.equals(ByteTags.PID_ME30C, val)) {
            return DeviceModel.ME30C;
        } else if (Arrays.equals(ByteTags.PID_ME30S, val)) {
            return DeviceModel.ME30S;
        } else if (Arrays.equals(ByteTags.PID_ME31_NEW, val)) {
            return DeviceModel.ME31_NEW;
        } else if (Arrays.equals(ByteTags.PID_ME15, val)) {
            return DeviceModel.ME15;
        } else if (Arrays.equals(ByteTags.PID_N900, val)) {
            return DeviceModel.N900;
        }
        return DeviceModel.UNKNOWN;
    }

    @Override
    public byte[] serialize(Object val) throws Exception {
        throw new UnsupportedOperationException("not support this method!");
    }
}
