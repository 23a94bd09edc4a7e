package com.dorroro.ble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.bluetooth.BluetoothGattCharacteristic;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChunkedWriterTest {

    /** Records each value written, as the GATT link would see it. */
    private static class RecordingConnection extends BleConnection {
        final List<byte[]> writes = new ArrayList<byte[]>();

        RecordingConnection() {
            super(null);
        }

        @Override
        public boolean writeCharacteristic(BluetoothGattCharacteristic characteristic) {
            writes.add(characteristic.getValue().clone());
            return true;
        }
    }

    private static String hex(int from, int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = from; i < from + count; i++) {
            sb.append(String.format("%02X", i));
        }
        return sb.toString();
    }

    @Test
    public void longPayloadGoesInChunksOfTwentyThenTheRest() {
        RecordingConnection conn = new RecordingConnection();
        BluetoothGattCharacteristic ch = new BluetoothGattCharacteristic(UUID.randomUUID(),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        new ChunkedWriter(conn, ch).writeData(hex(0, 45));

        assertEquals(3, conn.writes.size());
        assertEquals(20, conn.writes.get(0).length);
        assertEquals(20, conn.writes.get(1).length);
        assertEquals(20, conn.writes.get(1)[0]);
        assertArrayEquals(new byte[] { 40, 41, 42, 43, 44 }, conn.writes.get(2));
    }

    @Test
    public void shortPayloadGoesInOneWriteAndNullInNone() {
        RecordingConnection conn = new RecordingConnection();
        BluetoothGattCharacteristic ch = new BluetoothGattCharacteristic(UUID.randomUUID(),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        ChunkedWriter writer = new ChunkedWriter(conn, ch);
        writer.writeData(null);
        writer.writeData(hex(0, 20));

        assertEquals(1, conn.writes.size());
        assertEquals(20, conn.writes.get(0).length);
    }
}
