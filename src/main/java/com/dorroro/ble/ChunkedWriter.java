/*
 * Splits a hex string into byte chunks and sends each one through a BleConnection write of the
 * same characteristic. It sleeps delayMillis before the first write and after every full chunk.
 * The constructor fixes chunkSize at 20 and delayMillis at 15, and no method changes them. start
 * and stop only set the running flag that isRunning reports.
 */
package com.dorroro.ble;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGattCharacteristic;
import com.dorroro.util2.HexUtils;

public class ChunkedWriter
{
    /**
     * Maximum bytes per write; a 45-byte payload becomes writes of 20, 20 and 5 bytes.
     */
    private int chunkSize;
    /**
     * Pause in milliseconds passed to Thread.sleep before the first write and after each full
     * chunk.
     */
    private int delayMillis;
    private BleConnection writer;
    private BluetoothGattCharacteristic characteristic;
    private boolean running;
    
    public ChunkedWriter(BleConnection connector, BluetoothGattCharacteristic writeChar) {
        chunkSize = 20;
        delayMillis = 15;
        running = false;
        writer = connector;
        characteristic = writeChar;
    }
    
    public void start() {
        running = true;
    }
    
    // Writes the hex data in chunks of chunkSize bytes, pausing between chunks.
    @SuppressLint({ "NewApi" })
	public void writeData(String data) {
        // Null data is ignored: no sleep and no write happen.
        if (data != null) {
            try {
                Thread.sleep(delayMillis);
                byte[] dataBytes = HexUtils.hexToBytes(data);
                final int len = dataBytes.length;
                // A payload of chunkSize bytes or fewer goes out as a single write of the whole
                // array, with no trailing pause.
                if (len <= chunkSize) {
                	characteristic.setValue(dataBytes);
                    writer.writeCharacteristic(characteristic);
                    return;
                }
                // One buffer is refilled for each full chunk, so every full write carries exactly
                // chunkSize bytes.
                final byte[] buffer = new byte[chunkSize];
                // Number of full chunks; with 45 bytes this is 2, and the loop copies from offsets
                // 0 and 20.
                final int total = len / chunkSize;
                for (int i = 0; i < total; ++i) {
					System.arraycopy(dataBytes, chunkSize * i, buffer, 0, chunkSize);
					characteristic.setValue(buffer);
					writer.writeCharacteristic(characteristic);
					Thread.sleep(delayMillis);
                }
                // Only a partial tail gets its own sized array; with 40 bytes nothing is left, so
                // no third write happens.
                if (len % chunkSize != 0) {
                    final byte[] remainData = new byte[len % chunkSize];
                    System.arraycopy(dataBytes, chunkSize * total, remainData, 0, len % chunkSize);
                    characteristic.setValue(remainData);
                    writer.writeCharacteristic(characteristic);
                }
            }
            catch (InterruptedException ex) {
                // Restores the interrupt status before wrapping, so callers can still see that the
                // thread was interrupted.
                Thread.currentThread().interrupt();
                System.out.println("Write data fail! " + ex.getMessage());
                throw new IllegalStateException("Write data fail!", ex);
            }
            catch (Exception ex) {
                // Any other exception, from hexToBytes or from the writes, is printed and rethrown
                // as IllegalStateException with the cause attached.
                System.out.println("Write data fail! " + ex.getMessage());
                throw new IllegalStateException("Write data fail!", ex);
            }
        }
    }
    
    public void stop() {
        running = false;
    }
    
    public boolean isRunning() {
        return running;
    }
}
