/*
 * Reply record with three annotated fields in index order: a two-byte raw array, a one-byte value
 * mapped to ChargeMode through IdTypeMap, and a one-byte value mapped to UsbState through
 * MarkerTypeMap. The fixed lengths add up to four bytes.
 */
package com.dorroro.device8;

import com.dorroro.device9.ChargeMode;
import com.dorroro.device9.UsbState;
import com.dorroro.protocol.FieldAnnotation;
import com.dorroro.protocol.RecordAnnotation;
import com.dorroro.protocol.RecordBase;
import com.dorroro.serial.ByteArraySerializer;
import com.dorroro.serial.IdTypeMap;
import com.dorroro.serial.MarkerTypeMap;

@RecordAnnotation
public class BatteryStatus extends RecordBase {
    @FieldAnnotation(name = "电池电量", index = 0, maxLength = 2, minLength = 2, serializer = ByteArraySerializer.class)
    private byte[] battery;
    @FieldAnnotation(name = "充电状态", index = 1, maxLength = 1, minLength = 1, serializer = IdTypeMap.class)
    private ChargeMode charging;
    @FieldAnnotation(name = "USB插入状态", index = 2, maxLength = 1, minLength = 1, serializer = MarkerTypeMap.class)
    private UsbState usbPlugged;

    /**
     * Returns the stored array itself, not a copy, so changes made by the caller show in this
     * record.
     */
    public byte[] getBattery() {
        return this.battery;
    }

    public ChargeMode getCharging() {
        return this.charging;
    }

    public UsbState getUsbPlugged() {
        return this.usbPlugged;
    }
}
