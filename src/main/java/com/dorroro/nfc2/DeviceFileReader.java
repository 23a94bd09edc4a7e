package com.dorroro.nfc2;

import com.dorroro.codec4.FrameCodec;
import com.dorroro.device7.BluetoothChannel;

import java.util.concurrent.Callable;

/**
 * Reads every file listed in FrameCodec.selectReadLengths over the Bluetooth session, in blocks of at
 * most 80 bytes, and stores each complete file in BluetoothCardSession.responses under its index.
 */
final class DeviceFileReader implements Callable<Boolean> {
    private BluetoothCardSession reader;

    DeviceFileReader(BluetoothCardSession reader) {
        this.reader = reader;
    }

    public final Boolean readFiles() {
        // Holds the session's monitor for the whole read; every return, success or failure, first
        // notifies one thread waiting on it.
        synchronized (this.reader) {
            int length = FrameCodec.selectReadLengths.length;
            // This is the shared FrameCodec.readBinaryCommand array itself: bytes 2 to 4 are
            // overwritten for each block and keep the last request's values afterwards.
            byte[] bArr = FrameCodec.readBinaryCommand;
            for (int i = 0; i < length; i++) {
                SenterLog.error("SENTER.DEVICE_LOG", "请求文件:" + String.format("%d", Integer.valueOf(i)) + "---" + BluetoothChannel.bytesToHex(FrameCodec.selectCommands[i]));
                // A send result of 248 ends the whole read with false.
                if (this.reader.write(FrameCodec.prependLength(FrameCodec.selectCommands[i])) == 248) {
                    this.reader.notify();
                    return false;
                }
                if (FrameCodec.isEmptyMarker(FrameCodec.readFrame(this.reader))) {
                    this.reader.notify();
                    return false;
                }
                int i2 = FrameCodec.selectReadLengths[i];
                byte[] bArr2 = new byte[i2];
                SenterLog.error("SENTER.DEVICE_LOG", "文件长度:" + i2);
                int i3 = 0;
                // i3 is the offset of the next request, i5 where the next good block is stored, i4
                // the retries used; i4 is never reset, so a file gets at most three retries in
                // total, not three per block.
                int i4 = 0;
                int i5 = 0;
                while (i3 < i2) {
                    SenterLog.error("SENTER.NFC_CARD_LOG", String.valueOf(String.format("重试读身份证开始")) + String.format("%d", Integer.valueOf(i5)));
                    byte[] intToBytes = BluetoothChannel.shortToBytes(i3);
                    bArr[2] = intToBytes[1];
                    bArr[3] = intToBytes[0];
                    // For a 256-byte file the blocks are offset 0, 80, 160 with length 80 each,
                    // then offset 240 with length 256 - 240 = 16.
                    int min = Math.min(i2 - i3, 80);
                    if (i3 + 80 > i2) {
                        bArr[4] = (byte) (i2 - i3);
                        i3 = i2;
                    } else {
                        i3 += 80;
                        bArr[4] = 80;
                    }
                    SenterLog.error("SENTER.DEVICE_LOG", "请求:" + BluetoothChannel.bytesToHex(bArr));
                    if (this.reader.write(FrameCodec.prependLength(bArr)) == 248) {
                        this.reader.notify();
                        SenterLog.error("SENTER.DEVICE_LOG", "c");
                        return false;
                    }
                    byte[] readFrame = FrameCodec.readFrame(this.reader);
                    if (FrameCodec.isEmptyMarker(readFrame)) {
                        SenterLog.error("SENTER.DEVICE_LOG", "d");
                        this.reader.notify();
                        return false;
                    }
                    byte[] trimToLength = FrameCodec.trimToLength(readFrame);
                    SenterLog.error("SENTER.DEVICE_LOG", "请求返回:" + BluetoothChannel.bytesToHex(trimToLength));
                    // A frame shorter than its two leading bytes and the requested length is asked
                    // for again from offset i5.
                    if (FrameCodec.getFrameLength(trimToLength) < min + 2) {
                        if (i4 <= 2) {
                            SenterLog.error("SENTER.NFC_CARD_LOG", String.valueOf(String.format("重试读身份证")) + String.format("%d", Integer.valueOf(i4)));
                            i4++;
                            // request the same block again
                            i3 = i5;
                        } else {
                            this.reader.notify();
                            SenterLog.error("SENTER.DEVICE_LOG", "retun >2");
                            return false;
                        }
                    } else {
                        // The first two bytes of the trimmed frame are skipped; only min bytes are
                        // copied.
                        System.arraycopy(trimToLength, 2, bArr2, i5, min);
                        i5 += 80;
                        if (i5 > i2) {
                            i5 = i2;
                        }
                        if (i3 == i2) {
                            // Stored only after the final block; a retry of the last block rewinds
                            // i3 from i2, so a partial file is never stored.
                            BluetoothCardSession.responses.put(i, bArr2);
                            SenterLog.error("SENTER.DEVICE_LOG", "整合文件:" + BluetoothChannel.bytesToHex(bArr2) + String.format("%d", Integer.valueOf(bArr2.length)));
                        }
                    }
                }
            }
            SenterLog.error("SENTER.DEVICE_LOG", "ok");
            this.reader.notify();
            return true;
        }
    }

    @Override // java.util.concurrent.Callable
    public Boolean call() {
        return readFiles();
    }
}
