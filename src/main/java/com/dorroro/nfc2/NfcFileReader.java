/*
 * Reads each file listed in FrameCodec.selectReadLengths through NfcCardReader.sendCommand: first
 * a select command, then read commands of at most 80 bytes whose offset and length are patched
 * into the shared readBinaryCommand. Complete files go into NfcCardReader.fileCache under their
 * index, where NfcBlockFetcher picks them up. If one file's blocks fail four times in total, the
 * whole read ends with false, and files cached before that stay.
 */
package com.dorroro.nfc2;

import com.dorroro.codec4.FrameCodec;
import com.dorroro.device7.BluetoothChannel;

import java.util.Arrays;
import java.util.concurrent.Callable;

final class NfcFileReader implements Callable<Boolean> {
    private NfcCardReader reader;

    NfcFileReader(NfcCardReader nfcCardReader) {
        this.reader = nfcCardReader;
    }

    public final Boolean readFiles() {
        // Holding the reader's monitor for the whole read makes a NfcBlockFetcher started
        // meanwhile block at entry until this returns; the sendCommand calls re-enter the same
        // monitor.
        synchronized (this.reader) {
            int length = FrameCodec.selectReadLengths.length;
            // Shared FrameCodec.readBinaryCommand array, written in place at bytes 2 to 4 for each
            // block.
            byte[] readCommand = FrameCodec.readBinaryCommand;
            for (int i = 0; i < length; i++) {
                // The select reply is only logged; reading goes on whatever it holds.
                byte[] selectReply = this.reader.sendCommand(FrameCodec.selectCommands[i]);
                SenterLog.error("SENTER.DEVICE_LOG", "请求文件:" + String.format("%d", Integer.valueOf(i)) + "---" + BluetoothChannel.bytesToHex(FrameCodec.selectCommands[i]));
                SenterLog.error("SENTER.DEVICE_LOG", "返回:" + BluetoothChannel.bytesToHex(selectReply));
                int fileLength = FrameCodec.selectReadLengths[i];
                byte[] fileData = new byte[fileLength];
                SenterLog.error("SENTER.DEVICE_LOG", "文件长度:" + fileLength);
                int requestOffset = 0;
                int retries = 0;
                int storeOffset = 0;
                while (requestOffset < fileLength) {
                    SenterLog.error("SENTER.NFC_CARD_LOG", String.valueOf(String.format("重试读身份证开始")) + String.format("%d", Integer.valueOf(storeOffset)));
                    // The two bytes from shortToBytes go into positions 2 and 3 in reverse order.
                    byte[] offsetBytes = BluetoothChannel.shortToBytes(requestOffset);
                    readCommand[2] = offsetBytes[1];
                    int blockLength = 0;
                    readCommand[3] = offsetBytes[0];
                    // blockLength is the length written to readCommand[4]; for a 200-byte file the blocks are 80,
                    // 80 and 200 - 160 = 40.
                    if (requestOffset + 80 > fileLength) {
                        // Only reached when fewer than 80 bytes remain, so the byte cast keeps the
                        // value.
                        readCommand[4] = (byte) (fileLength - requestOffset);
                        blockLength = fileLength - requestOffset;
                        requestOffset = fileLength;
                    } else {
                        requestOffset += 80;
                        readCommand[4] = 80;
                        blockLength = 80;
                    }
                    SenterLog.error("SENTER.DEVICE_LOG", "请求:" + BluetoothChannel.bytesToHex(readCommand));
                    // The same shared array is sent each time, so its last offset and length
                    // remain in FrameCodec.readBinaryCommand after the read.
                    byte[] blockReply = this.reader.sendCommand(readCommand);
                    SenterLog.error("SENTER.DEVICE_LOG", "请求返回:" + BluetoothChannel.bytesToHex(blockReply));
                    // A null reply or one shorter than blockLength is requested again from offset storeOffset; retries
                    // counts across the whole file, and the fourth failure returns false.
                    if (blockReply == null || blockReply.length < blockLength) {
                        // Checked before counting, so with retries at 0, 1 and 2 the block is
                        // requested again, and the fourth short reply gives up.
                        if (retries > 2) {
                            SenterLog.error("SENTER.NFC_CARD_LOG", String.format("写卡返回失败"));
                            CardStatus status = CardStatus.CARD_LOST;
                            return false;
                        }
                        SenterLog.error("SENTER.NFC_CARD_LOG", String.valueOf(String.format("重试读身份证")) + String.format("%d", Integer.valueOf(retries)));
                        retries++;
                        // request the same block again
                        requestOffset = storeOffset;
                    } else {
                        SenterLog.error("SENTER.NFC_CARD_LOG", String.format("start = %d,j_len = %d", Integer.valueOf(storeOffset), Integer.valueOf(blockLength)));
                        // Reply bytes are copied from offset 0 and anything past blockLength is dropped;
                        // the 40-byte last block of a 200-byte file lands at offset 160.
                        System.arraycopy(blockReply, 0, fileData, storeOffset, blockLength);
                        SenterLog.error("SENTER.DEVICE_LOG", "请求返回3:" + BluetoothChannel.bytesToHex(Arrays.copyOfRange(fileData, storeOffset, blockLength + storeOffset)));
                        // storeOffset trails requestOffset by one block, so a retry rewinds to the
                        // start of the failed block; with a 200-byte file it goes 80, 160, then
                        // 240 capped to 200.
                        storeOffset += 80;
                        if (storeOffset > fileLength) {
                            storeOffset = fileLength;
                        }
                        SenterLog.error("SENTER.NFC_CARD_LOG", String.format("j=%d", Integer.valueOf(requestOffset)));
                        if (requestOffset == fileLength) {
                            // Put only after the last block, so a file that fails is not cached by
                            // this call, and a later fetch of its index can throw.
                            NfcCardReader.fileCache.put(Integer.valueOf(i), fileData);
                            SenterLog.error("SENTER.DEVICE_LOG", "整合文件:" + BluetoothChannel.bytesToHex(fileData) + String.format("%d", Integer.valueOf(fileData.length)));
                        }
                    }
                }
            }
            CardStatus status = CardStatus.READ_OK;
            // Wakes one thread waiting on the reader, such as a NfcBlockFetcher in its timed wait;
            // the false returns skip this call.
            this.reader.notify();
            return true;
        }
    }

    @Override // java.util.concurrent.Callable
    public Boolean call() {
        return readFiles();
    }
}
