package com.dorroro.nfc2;

import com.dorroro.codec4.FrameCodec;
import com.dorroro.device7.BluetoothChannel;

import java.util.Arrays;
import java.util.concurrent.Callable;

/**
 * Block reader for the USB device: every command is wrapped by FrameCodec.padFrame, reply data
 * starts at byte 2, files go to UsbCardReader.fileCache, and the fourth failed block in a file
 * closes the reader.
 */
final class UsbFileReader implements Callable<Boolean> {
    private UsbCardReader reader;

    UsbFileReader(UsbCardReader usbCardReader) {
        this.reader = usbCardReader;
    }

    public final Boolean readFiles() {
        synchronized (this.reader) {
            int length = FrameCodec.selectReadLengths.length;
            // Shared FrameCodec.readBinaryCommand array, written in place at bytes 2 to 4 for each
            // block.
            byte[] bArr = FrameCodec.readBinaryCommand;
            for (int i = 0; i < length; i++) {
                SenterLog.error("SENTER.DEVICE_LOG", "请求文件:" + String.format("%d", Integer.valueOf(i)) + "---" + BluetoothChannel.bytesToHex(FrameCodec.selectCommands[i]));
                byte[] sendCommand = this.reader.sendCommand(FrameCodec.padFrame(FrameCodec.selectCommands[i]));
                SenterLog.error("SENTER.DEVICE_LOG", "请求文件:" + String.format("%d", Integer.valueOf(i)) + "---" + BluetoothChannel.bytesToHex(sendCommand));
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
                    // For a 200-byte file the offsets are 0, 80 and 160; 160 + 80 > 200, so the
                    // last length is 200 - 160 = 40.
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
                    byte[] sendCommand2 = this.reader.sendCommand(FrameCodec.padFrame(bArr));
                    SenterLog.error("SENTER.DEVICE_LOG", "请求返回:" + BluetoothChannel.bytesToHex(sendCommand2));
                    // A null or short reply is requested again from offset i5; i4 is never reset,
                    // so a file gets three retries in total.
                    if (sendCommand2 == null || sendCommand2.length < i6 + 2) {
                        if (i4 > 2) {
                            SenterLog.error("SENTER.NFC_CARD_LOG", String.format("写卡返回失败"));
                            this.reader.close();
                            return false;
                        }
                        SenterLog.error("SENTER.NFC_CARD_LOG", String.valueOf(String.format("重试读身份证")) + String.format("%d", Integer.valueOf(i4)));
                        i4++;
                        // request the same block again
                        i3 = i5;
                    } else {
                        SenterLog.error("SENTER.NFC_CARD_LOG", String.format("start = %d,j_len = %d", Integer.valueOf(i5), Integer.valueOf(i6)));
                        // The first two reply bytes are skipped; i5 then advances by 80 and is
                        // capped at the file size.
                        System.arraycopy(sendCommand2, 2, bArr2, i5, i6);
                        SenterLog.error("SENTER.DEVICE_LOG", "请求返回3:" + BluetoothChannel.bytesToHex(Arrays.copyOfRange(bArr2, i5, i6 + i5)));
                        i5 += 80;
                        if (i5 > i2) {
                            i5 = i2;
                        }
                        SenterLog.error("SENTER.NFC_CARD_LOG", String.format("j=%d", Integer.valueOf(i3)));
                        // The file is stored only once its final block has succeeded.
                        if (i3 == i2) {
                            UsbCardReader.fileCache.put(Integer.valueOf(i), bArr2);
                            SenterLog.error("SENTER.DEVICE_LOG", "整合文件:" + BluetoothChannel.bytesToHex(bArr2) + String.format("%d", Integer.valueOf(bArr2.length)));
                        }
                    }
                }
            }
            this.reader.notify();
            return true;
        }
    }

    @Override // java.util.concurrent.Callable
    public Boolean call() {
        return readFiles();
    }
}
