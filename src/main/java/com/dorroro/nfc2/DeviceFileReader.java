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
            byte[] readCommand = FrameCodec.readBinaryCommand;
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
                int fileLength = FrameCodec.selectReadLengths[i];
                byte[] fileData = new byte[fileLength];
                SenterLog.error("SENTER.DEVICE_LOG", "文件长度:" + fileLength);
                int requestOffset = 0;
                // requestOffset is the offset of the next request, storeOffset where the next good
                // block is stored; retries is never reset, so a file gets at most three retries in
                // total, not three per block.
                int retries = 0;
                int storeOffset = 0;
                while (requestOffset < fileLength) {
                    SenterLog.error("SENTER.NFC_CARD_LOG", String.valueOf(String.format("重试读身份证开始")) + String.format("%d", Integer.valueOf(storeOffset)));
                    byte[] offsetBytes = BluetoothChannel.shortToBytes(requestOffset);
                    readCommand[2] = offsetBytes[1];
                    readCommand[3] = offsetBytes[0];
                    // For a 256-byte file the blocks are offset 0, 80, 160 with length 80 each,
                    // then offset 240 with length 256 - 240 = 16.
                    int blockLength = Math.min(fileLength - requestOffset, 80);
                    if (requestOffset + 80 > fileLength) {
                        readCommand[4] = (byte) (fileLength - requestOffset);
                        requestOffset = fileLength;
                    } else {
                        requestOffset += 80;
                        readCommand[4] = 80;
                    }
                    SenterLog.error("SENTER.DEVICE_LOG", "请求:" + BluetoothChannel.bytesToHex(readCommand));
                    if (this.reader.write(FrameCodec.prependLength(readCommand)) == 248) {
                        this.reader.notify();
                        SenterLog.error("SENTER.DEVICE_LOG", "c");
                        return false;
                    }
                    byte[] blockFrame = FrameCodec.readFrame(this.reader);
                    if (FrameCodec.isEmptyMarker(blockFrame)) {
                        SenterLog.error("SENTER.DEVICE_LOG", "d");
                        this.reader.notify();
                        return false;
                    }
                    byte[] blockReply = FrameCodec.trimToLength(blockFrame);
                    SenterLog.error("SENTER.DEVICE_LOG", "请求返回:" + BluetoothChannel.bytesToHex(blockReply));
                    // A frame shorter than its two leading bytes and the requested length is asked
                    // for again from offset storeOffset.
                    if (FrameCodec.getFrameLength(blockReply) < blockLength + 2) {
                        if (retries <= 2) {
                            SenterLog.error("SENTER.NFC_CARD_LOG", String.valueOf(String.format("重试读身份证")) + String.format("%d", Integer.valueOf(retries)));
                            retries++;
                            // request the same block again
                            requestOffset = storeOffset;
                        } else {
                            this.reader.notify();
                            SenterLog.error("SENTER.DEVICE_LOG", "retun >2");
                            return false;
                        }
                    } else {
                        // The first two bytes of the trimmed frame are skipped; only blockLength bytes are
                        // copied.
                        System.arraycopy(blockReply, 2, fileData, storeOffset, blockLength);
                        storeOffset += 80;
                        if (storeOffset > fileLength) {
                            storeOffset = fileLength;
                        }
                        if (requestOffset == fileLength) {
                            // Stored only after the final block; a retry of the last block rewinds
                            // requestOffset from fileLength, so a partial file is never stored.
                            BluetoothCardSession.responses.put(i, fileData);
                            SenterLog.error("SENTER.DEVICE_LOG", "整合文件:" + BluetoothChannel.bytesToHex(fileData) + String.format("%d", Integer.valueOf(fileData.length)));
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
