package com.dorroro.nfc2;

import com.dorroro.codec4.FrameCodec;
import com.dorroro.device7.BluetoothChannel;

import java.util.Arrays;
import java.util.concurrent.Callable;

/**
 * Same block loop as DeviceFileReader, but commands go out without a length prefix, the
 * file-select reply is only logged, and files land in NfcCardReader.fileCache.
 */
final class NfcFileReader implements Callable<Boolean> {
    private NfcCardReader reader;

    NfcFileReader(NfcCardReader nfcCardReader) {
        this.reader = nfcCardReader;
    }

    public final Boolean readFiles() {
        synchronized (this.reader) {
            int length = FrameCodec.selectReadLengths.length;
            // Shared FrameCodec.readBinaryCommand array, written in place at bytes 2 to 4 for each
            // block.
            byte[] bArr = FrameCodec.readBinaryCommand;
            for (int i = 0; i < length; i++) {
                byte[] sendCommand = this.reader.sendCommand(FrameCodec.selectCommands[i]);
                SenterLog.error("SENTER.DEVICE_LOG", "请求文件:" + String.format("%d", Integer.valueOf(i)) + "---" + BluetoothChannel.bytesToHex(FrameCodec.selectCommands[i]));
                SenterLog.error("SENTER.DEVICE_LOG", "返回:" + BluetoothChannel.bytesToHex(sendCommand));
                int i2 = FrameCodec.selectReadLengths[i];
                byte[] bArr2 = new byte[i2];
                SenterLog.error("SENTER.DEVICE_LOG", "文件长度:" + i2);
                int i3 = 0;
                int i4 = 0;
                int i5 = 0;
                while (i3 < i2) {
                    SenterLog.error("SENTER.NFC_CARD_LOG", String.valueOf(String.format("重试读身份证开始")) + String.format("%d", Integer.valueOf(i5)));
                    byte[] intToBytes = BluetoothChannel.shortToBytes(i3);
                    bArr[2] = intToBytes[1];
                    int i6 = 0;
                    bArr[3] = intToBytes[0];
                    // i6 is the length written to bArr[4]; for a 200-byte file the blocks are 80,
                    // 80 and 200 - 160 = 40.
                    if (i3 + 80 > i2) {
                        bArr[4] = (byte) (i2 - i3);
                        i6 = i2 - i3;
                        i3 = i2;
                    } else {
                        i3 += 80;
                        bArr[4] = 80;
                        i6 = 80;
                    }
                    SenterLog.error("SENTER.DEVICE_LOG", "请求:" + BluetoothChannel.bytesToHex(bArr));
                    byte[] sendCommand2 = this.reader.sendCommand(bArr);
                    SenterLog.error("SENTER.DEVICE_LOG", "请求返回:" + BluetoothChannel.bytesToHex(sendCommand2));
                    // A null reply or one shorter than i6 is requested again from offset i5; i4
                    // counts across the whole file, and the fourth failure returns false.
                    if (sendCommand2 == null || sendCommand2.length < i6) {
                        if (i4 > 2) {
                            SenterLog.error("SENTER.NFC_CARD_LOG", String.format("写卡返回失败"));
                            CardStatus status = CardStatus.CARD_LOST;
                            return false;
                        }
                        SenterLog.error("SENTER.NFC_CARD_LOG", String.valueOf(String.format("重试读身份证")) + String.format("%d", Integer.valueOf(i4)));
                        i4++;
                        // request the same block again
                        i3 = i5;
                    } else {
                        SenterLog.error("SENTER.NFC_CARD_LOG", String.format("start = %d,j_len = %d", Integer.valueOf(i5), Integer.valueOf(i6)));
                        // Reply bytes are copied from offset 0 and anything past i6 is dropped;
                        // the 40-byte last block of a 200-byte file lands at offset 160.
                        System.arraycopy(sendCommand2, 0, bArr2, i5, i6);
                        SenterLog.error("SENTER.DEVICE_LOG", "请求返回3:" + BluetoothChannel.bytesToHex(Arrays.copyOfRange(bArr2, i5, i6 + i5)));
                        i5 += 80;
                        if (i5 > i2) {
                            i5 = i2;
                        }
                        SenterLog.error("SENTER.NFC_CARD_LOG", String.format("j=%d", Integer.valueOf(i3)));
                        // The file is stored only once its final block has succeeded.
                        if (i3 == i2) {
                            NfcCardReader.fileCache.put(Integer.valueOf(i), bArr2);
                            SenterLog.error("SENTER.DEVICE_LOG", "整合文件:" + BluetoothChannel.bytesToHex(bArr2) + String.format("%d", Integer.valueOf(bArr2.length)));
                        }
                    }
                }
            }
            CardStatus status = CardStatus.READ_OK;
            this.reader.notify();
            return true;
        }
    }

    @Override // java.util.concurrent.Callable
    public Boolean call() {
        return readFiles();
    }
}
