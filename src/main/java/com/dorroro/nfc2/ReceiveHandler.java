/*
 * Handles each frame the reader hands back through accept, routing it by its leading raw bytes or,
 * after device.decodeFrame, by bytes 2, 3, 8, 11 and 12 of the decoded content. A raw 01 20 frame
 * runs the handshake: it takes the session key and serial bytes, asks the reader for a value, and
 * sends the auth packet over device.socketClient. Later branches relay card commands between the
 * reader and that socket, encrypting replies under device.sessionKey, so the handshake has to come
 * first. After external authentication succeeds, file blocks 0 to 3 go out one per incoming frame,
 * followed by a fixed encrypted frame. A decoded frame longer than 1024 bytes is the card result:
 * it becomes a CardRecord, the socket is closed, the photo is decoded and the reader released,
 * with outcomes posted as message codes to NfcDevice.messageHandler and shared state kept on
 * NfcDevice.
 */
package com.dorroro.nfc2;

import android.os.Message;

import com.dorroro.callback3.ByteCallback;
import com.dorroro.card.CardRecord;
import com.dorroro.codec4.FrameCodec;
import com.dorroro.device7.BluetoothChannel;
import com.dorroro.device7.ReaderState;

import java.util.Arrays;

/**
 * 设备回包分发：按状态推进协议阶段（鉴权/取文件/身份证数据），与远端后端交桥。
 */
final class ReceiveHandler implements ByteCallback {
    /**
     * The single NfcDevice whose fields this handler reads and writes across calls; sessionKey,
     * iv, busy, connecting, pendingData and pendingText set by one frame are what later frames
     * depend on.
     */
    private NfcDevice device;

    ReceiveHandler(NfcDevice device) {
        this.device = device;
    }

    /**
     * Runs once per incoming frame; each branch either posts a message code and returns, or sends
     * to the socket and then falls through to the large-result check at the end.
     */
    @Override
    public final void accept(byte[] bts) {
        // Called with true before any parsing, whatever the frame turns out to be; only the
        // large-result path calls it again, with false, after setting orderTimes to 50.
        device.sendOrderTimes(true);
            // The exact three-byte frame FF FF FF is caught first, which also keeps it away from
            // the bts[3] check further down, where a three-byte array would be indexed out of
            // range.
            if (bts.length == 3 && bts[0] == (byte) 0xFF && bts[1] == (byte) 0xFF && bts[2] == (byte) 0xFF) {
                SenterLog.error("ACME.DEVICE_LOG", "ff ff ff ");
                NfcDevice.messageHandler.sendEmptyMessage(10002);
                return;
            }


            if (FrameCodec.isCommandOk(bts)) {
                // Everything after the first six bytes is posted as the object of message
                // 40000004; for example a 10-byte frame yields a 4-byte image.
                byte[] image = Arrays.copyOfRange(bts, 6, bts.length);
                Message msg = new Message();
                msg.what = 40000004;
                msg.obj = image;
                NfcDevice.messageHandler.sendMessage(msg);
                return;
            }


            byte[] content;
            // This test is made on the raw frame, before decodeFrame, because the handshake frame
            // arrives before any session key exists.
            if (bts[2] == 0x01 && bts[3] == 0x20) {
                byte[] eData;
                // A null result posts 10003 and returns before sessionKey or serialBytes are
                // touched, so an earlier session's values stay in place.
                eData = FrameCodec.parseFixedResponse(bts, device.apduBuilder);
                if (eData == null) {
                    NfcDevice.messageHandler.sendEmptyMessage(10003);
                    return;
                }
                // Both values are cut from the same eData; the key feeds every later encryption
                // call, and serialBytes is sent straight to the reader.
                device.sessionKey = FrameCodec.stripHeader(eData);
                device.serialBytes = FrameCodec.getHeader9(eData);
                SenterLog.error("ACME.DEVICE_LOG", "密钥:***");


                byte[] roundCommand = FrameCodec.buildCommand64(device.serialBytes);
                // sendCommand blocks for the reply; failure is judged by the reader state being
                // CLOSE afterwards rather than by a null reply.
                byte[] getServerRound = device.usbReader.sendCommand(roundCommand);
                if (device.usbReader.getState() == ReaderState.CLOSE) {
                    SenterLog.error("ACME.DEVICE_LOG", "otg send server rand error");

                    NfcDevice.messageHandler.sendEmptyMessage(10002);
                    return;
                }
                SenterLog.error("ACME.DEVICE_LOG", "ServerRound:" + BluetoothChannel.bytesToHex(device.serialBytes));
                SenterLog.error("ACME.DEVICE_LOG", "getServerRound:" + BluetoothChannel.bytesToHex(getServerRound));


                // The reply is kept on device.response; a last byte of 0x00 counts as a failure
                // and posts 10002, while a null response skips that check and goes on to
                // buildAuthPacket.
                device.response = FrameCodec.extractHeaderPayload(getServerRound);
                SenterLog.error("ACME.DEVICE_LOG", "otgDeviceAES:" + BluetoothChannel.bytesToHex(device.response));
                if (device.response != null && device.response[device.response.length - 1] == 0x00) {
                    SenterLog.error("ACME.DEVICE_LOG", "otg send device aes error");

                    NfcDevice.messageHandler.sendEmptyMessage(10002);
                    return;
                }


                // A false result posts 10002; on true the packet sent next is device.packet.
                boolean ccid = device.buildAuthPacket();
                if (!ccid) {
                    SenterLog.error("ACME.DEVICE_LOG", "otg send ccid error2");

                    NfcDevice.messageHandler.sendEmptyMessage(10002);
                    return;
                }
                // send returns true when it fails, which posts 90000001 and stops the handshake.
                boolean sendFailed = device.socketClient.send(device.packet);
                if (sendFailed) {
                    SenterLog.error("ACME.DEVICE_LOG", "otg send ccid error1");

                    NfcDevice.messageHandler.sendEmptyMessage(90000001);
                    return;

                }
                // Null content makes the final length check false, so a handshake frame never
                // reaches the card-result block.
                content = null;

            } else {
                // Every frame that is not the raw 01 20 handshake is decoded with the session
                // state before its bytes are inspected.
                content = device.decodeFrame(bts);
                SenterLog.error("ACME.DEVICE_LOG", "解密数据:" + BluetoothChannel.bytesToHex(content));


                // On a status error the message is posted first, carrying content[18] as its
                // object, and only then is padChunk(content, 11) written back to the reader.
                if (FrameCodec.checkStatusResponse(content)) {
                    SenterLog.error("ACME.STAGE_LOG", "sam error----");
                    Message msg = new Message();
                    msg.what = 10003;
                    msg.obj = content[18];
                    NfcDevice.messageHandler.sendMessage(msg);
                    device.usbReader.sendCommand(FrameCodec.padChunk(content, 11));
                    return;

                }

                // 03 20 with byte 8 equal to 01 starts the card read; the same pair with byte 8
                // equal to 00 is handled further down, and any other byte 8 value matches neither
                // branch and sends nothing.
                if (content[2] == 0x03 && content[3] == 0x20 && content[8] == 0x01) {


                    SenterLog.error("ACME.DEVICE_LOG", "03 32");
                    byte[] statusReply;
                    byte[] settingsReply;
                    byte[] selectReply;
                    byte[] readReply;


                    // The four fixed frames go out in the order status, settings, select, read,
                    // and all four replies are gathered before the reader state is checked once.
                    statusReply = device.usbReader.sendCommand(FrameCodec.padFrame(FrameCodec.statusFrame));
                    settingsReply = device.usbReader.sendCommand(FrameCodec.padFrame(FrameCodec.settingsFrame));
                    SenterLog.error("ACME.DEVICE_LOG", "questa:" + BluetoothChannel.bytesToHex(statusReply));
                    SenterLog.error("ACME.DEVICE_LOG", "questb:" + BluetoothChannel.bytesToHex(settingsReply));
                    selectReply = device.usbReader.sendCommand(FrameCodec.padFrame(FrameCodec.selectBaseCommand));
                    readReply = device.usbReader.sendCommand(FrameCodec.padFrame(FrameCodec.readShortBinaryCommand));
                    SenterLog.error("ACME.DEVICE_LOG", "读文件40:" + BluetoothChannel.bytesToHex(selectReply));
                    SenterLog.error("ACME.DEVICE_LOG", "读文件40:" + BluetoothChannel.bytesToHex(readReply));
                    if (device.usbReader.getState() == ReaderState.CLOSE) {

                        NfcDevice.messageHandler.sendEmptyMessage(10002);
                        return;
                    }
                    // Any one null reply posts 10002 with the text card error, and nothing is sent
                    // to the backend.
                    if (statusReply == null || settingsReply == null || selectReply == null || readReply == null) {
                        Message msg = new Message();
                        msg.what = 10002;
                        msg.obj = "card error";
                        NfcDevice.messageHandler.sendMessage(msg);
                        return;
                    }
                    // The short body of the read reply is kept as device.iv and later attached to
                    // the card record as spaced hex.
                    device.iv = FrameCodec.extractShortBody(readReply);
                    byte[] statusBody = FrameCodec.logTrimmed(statusReply);
                    byte[] settingsBody = FrameCodec.logTrimmed(settingsReply);
                    byte[] selectBody = FrameCodec.logTrimmed(selectReply);
                    byte[] readBody = FrameCodec.logTrimmed(readReply);
                    // The trimmed bodies are joined in send order; for example bodies of 2, 2, 2
                    // and 10 bytes give a 16-byte block, which is encrypted under tag 1000.
                    byte[] statusAndSettings = BluetoothChannel.concat(statusBody, settingsBody);
                    byte[] selectAndRead = BluetoothChannel.concat(selectBody, readBody);
                    byte[] all = BluetoothChannel.concat(statusAndSettings, selectAndRead);
                    SenterLog.error("ACME.DEVICE_LOG", "发送读文件40:" + BluetoothChannel.bytesToHex(all));
                    byte[] encrypted = FrameCodec.encryptMessage("1000", all, device.sessionKey, device.cryptoHelper);
                    boolean sendFailed = device.socketClient.send(encrypted);
                    if (sendFailed) {

                        NfcDevice.messageHandler.sendEmptyMessage(90000001);
                        return;
                    }


                } else if (content[2] == 0x02 && content[3] == 0x10) {

                    // A 02 10 frame carries a card command; bytes 11 and 12 choose the branch: 00
                    // 88, 00 84 or 00 82, and any other pair sends nothing.
                    SenterLog.error("ACME.DEVICE_LOG", String.format("%02x,%02x", content[11], content[12]));
                    if (content[11] == 0x00 && content[12] == (byte) 0x88) { //内部认证
                        // The block taken from content goes to the reader unchanged; its trimmed
                        // reply is re-encrypted under tag 1001.
                        byte[] internalAuthReply = device.usbReader.sendCommand(FrameCodec.extractBlock(content));
                        SenterLog.error("ACME.DEVICE_LOG", "内部鉴别:" + BluetoothChannel.bytesToHex(internalAuthReply));
                        if (device.usbReader.getState() == ReaderState.CLOSE) {

                            NfcDevice.messageHandler.sendEmptyMessage(10002);
                            return;
                        }
                        if (internalAuthReply == null) {
                            Message msg = new Message();
                            msg.what = 10002;
                            msg.obj = "card error";
                            NfcDevice.messageHandler.sendMessage(msg);
                            return;
                        }
                        byte[] innerCard = FrameCodec.logTrimmed(internalAuthReply);

                        byte[] ack = FrameCodec.buildEncryptedPacket("1001", innerCard, device.sessionKey, device.cryptoHelper);
                        if (device.cryptoHelper == null) {
                            SenterLog.error("ACME.DEVICE_LOG", "mAESUtils == null");
                        }
                        SenterLog.error("ACME.DEVICE_LOG", "发送网络数据:" + BluetoothChannel.bytesToHex(ack));
                        // When socketClient is null, sendFailed stays false, so no 90000001 is
                        // posted and the method carries on to the final length check.
                        boolean sendFailed = false;
                        if (device.socketClient == null) {
                            SenterLog.error("ACME.DEVICE_LOG", "发送网络数据:socket null");

                        } else {
                            sendFailed = device.socketClient.send(ack);
                        }

                        if (sendFailed) {
                            SenterLog.error("ACME.DEVICE_LOG", "发送网络数据:失败");

                            NfcDevice.messageHandler.sendEmptyMessage(90000001);
                            return;
                        }


                    } else if (content[11] == 0x00 && content[12] == (byte) 0x84) { //随机数
                        // A null random reply sends nothing to the backend and posts no message.
                        byte[] comRand = device.usbReader.sendCommand(FrameCodec.extractBlock(content));
                        SenterLog.error("ACME.DEVICE_LOG", "随机数:" + BluetoothChannel.bytesToHex(comRand));
                        if (device.usbReader.getState() == ReaderState.CLOSE) {

                            NfcDevice.messageHandler.sendEmptyMessage(10002);
                            return;
                        }
                        if (comRand != null) {
                            byte[] body = FrameCodec.logTrimmed(comRand);
                            byte[] encrypted = FrameCodec.buildEncryptedPacket("1001", body, device.sessionKey, device.cryptoHelper);
                            boolean sendFailed = device.socketClient.send(encrypted);
                            if (sendFailed) {
                                SenterLog.error("ACME.DEVICE_LOG", "发送网络数据:失败");

                                NfcDevice.messageHandler.sendEmptyMessage(90000001);
                                return;
                            }
                        }

                    } else if (content[11] == 0x00 && content[12] == (byte) 0x82) {
                        byte[] data = device.usbReader.sendCommand(FrameCodec.extractBlock(content));
                        SenterLog.error("ACME.DEVICE_LOG", "外部鉴别:" + BluetoothChannel.bytesToHex(data));
                        String replyHex = BluetoothChannel.bytesToHex(data);
                        // Success is judged by 900000 appearing anywhere in the hex of the reply;
                        // for a reply ending in 90 00 00 the index is non-negative.
                        int successIndex = replyHex.indexOf("900000");
                        SenterLog.error("ACME.DEVICE_LOG", "900000位置:" + successIndex);
                        if (device.usbReader.getState() == ReaderState.CLOSE) {

                            NfcDevice.messageHandler.sendEmptyMessage(10002);
                            return;
                        }
                        // busy doubles as a done flag: files are read only while it is false, the
                        // result of readFiles is stored in it, and an exception resets it to
                        // false.
                        if (successIndex >= 0 && !device.busy) {

                            try {
                                SenterLog.error("ACME.DEVICE_LOG", "get call");
                                device.busy = new UsbFileReader(device.usbReader).readFiles();
                            } catch (Exception e) {
                                e.printStackTrace();
                                device.busy = false;

                                SenterLog.error("ACME.DEVICE_LOG", "err call");

                            }
                            SenterLog.error("ACME.DEVICE_LOG", "读文件结果:" + device.busy);
                        }
                        // Still false here means the read failed or was never tried, which posts
                        // 10002.
                        if (!device.busy) {

                            SenterLog.error("ACME.DEVICE_LOG", "取身份证失败:" + device.busy);
                            NfcDevice.messageHandler.sendEmptyMessage(10002);
                            return;
                        }
                        // Block 0 is uploaded under tag 3002 only until connecting turns true,
                        // which happens when the fixed frame is sent after the last block.
                        if (!device.connecting) {
                            try {
                                // An exception while reading or encrypting block 0 posts 10002,
                                // like the later blocks.
                                byte[] buff = device.usbReader.readBlock(0);
                                byte[] encrypted = FrameCodec.encryptMessage("3002", buff, device.sessionKey, device.cryptoHelper);
                                boolean sendFailed = device.socketClient.send(encrypted);
                                if (sendFailed) {
                                    NfcDevice.messageHandler.sendEmptyMessage(90000001);
                                    return;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                NfcDevice.messageHandler.sendEmptyMessage(10002);
                                return;
                            }
                        }

                    }

                } else if (content[2] == 0x03 && content[3] == 0x30) {
                    // Each reply header moves the upload on by one file: file 1 as 3004, file 2 as
                    // 3006, file 3 as 3008. An exception is a card error (10002), as for file 0.
                    SenterLog.error("ACME.DEVICE_LOG", "6011");
                    try {
                        byte[] buff = device.usbReader.readBlock(1);
                        byte[] encrypted = FrameCodec.encryptMessage("3004", buff, device.sessionKey, device.cryptoHelper);
                        boolean sendFailed = device.socketClient.send(encrypted);
                        if (sendFailed) {
                            NfcDevice.messageHandler.sendEmptyMessage(90000001);
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        NfcDevice.messageHandler.sendEmptyMessage(10002);
                        return;
                    }
                } else if (content[2] == 0x05 && content[3] == 0x30) {
                    SenterLog.error("ACME.DEVICE_LOG", "6012");
                    try {
                        // Block 2 follows the same pattern as block 1, under tag 3006.
                        byte[] buff = device.usbReader.readBlock(2);
                        byte[] encrypted = FrameCodec.encryptMessage("3006", buff, device.sessionKey, device.cryptoHelper);
                        boolean sendFailed = device.socketClient.send(encrypted);
                        if (sendFailed) {
                            NfcDevice.messageHandler.sendEmptyMessage(90000001);
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        NfcDevice.messageHandler.sendEmptyMessage(10002);
                        return;
                    }
                } else if (content[2] == 0x07 && content[3] == 0x30) {
                    SenterLog.error("ACME.DEVICE_LOG", "6013");
                    try {
                        byte[] buff = device.usbReader.readBlock(3);

                        // Block 3 is uploaded under 3008 only when it has non-zero data; otherwise
                        // the step goes straight to the fixed encrypted frame, which the 09 30
                        // branch otherwise sends.
                        if (FrameCodec.hasNonZeroData(buff)) {
                            byte[] encrypted = FrameCodec.encryptMessage("3008", buff, device.sessionKey, device.cryptoHelper);
                            boolean sendFailed = device.socketClient.send(encrypted);
                            if (sendFailed) {
                                NfcDevice.messageHandler.sendEmptyMessage(90000001);
                                return;
                            }
                        } else {
                            SenterLog.error("ACME.DEVICE_LOG", "启动读卡 no zhiwen");

                            device.connecting = true;
                            // The frame built from defaultSequence and samShortFrame under the
                            // session key is kept as device.pendingData and sent at once.
                            device.pendingData = FrameCodec.encryptFrame(device.cryptoHelper, device.sessionKey, FrameCodec.defaultSequence, FrameCodec.samShortFrame);
                            if (device.socketClient == null) {
                                SenterLog.error("ACME.DEVICE_LOG", " socket == null");

                            }
                            boolean sendFailed = device.socketClient.send(device.pendingData);
                            if (sendFailed) {
                                NfcDevice.messageHandler.sendEmptyMessage(90000001);
                                return;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        NfcDevice.messageHandler.sendEmptyMessage(10002);
                        return;
                    }
                } else if (content[2] == 0x09 && content[3] == 0x30) {
                    SenterLog.error("ACME.DEVICE_LOG", "6021");
                    SenterLog.error("ACME.DEVICE_LOG", "启动读卡 have zhiwen");
                    // Same end state as the no-data case for block 3: connecting set true and the
                    // fixed frame sent, so block 0 is not uploaded again.
                    device.connecting = true;
                    device.pendingData = FrameCodec.encryptFrame(device.cryptoHelper, device.sessionKey, FrameCodec.defaultSequence, FrameCodec.samShortFrame);
                    boolean sendFailed = device.socketClient.send(device.pendingData);
                    if (sendFailed) {
                        NfcDevice.messageHandler.sendEmptyMessage(90000001);
                        return;
                    }
                } else if (content[2] == 0x03 && content[3] == 0x20 && content[8] == 0x00) {
                    // 03 20 with byte 8 equal to 00 posts 90000008 and returns without any send.
                    SenterLog.error("ACME.DEVICE_LOG", "非法sam:");
                    NfcDevice.messageHandler.sendEmptyMessage(90000008);
                    return;

                } else if (content[2] == 0x05 && content[3] == 0x10) {
                    // The text is only stored here; it is attached to the card record when a large
                    // frame arrives, so it must come first to appear there.
                    device.pendingText = FrameCodec.extractText(content);


                }

            }
            // Any decoded frame longer than 1024 bytes lands here, including one that passed
            // through a branch above without returning; 1025 bytes qualifies, 1024 does not.
            if (content != null && content.length > 1024) {
                device.orderTimes = 50;
                device.sendOrderTimes(false);
                byte[] readData = FrameCodec.extractPayloadBody(content);
                byte[] cardData;
                // Fewer than 14 reassembled bytes post 10002, since the header lengths are read
                // from bytes 10 to 13.
                cardData = FrameCodec.reassembleChunks(readData);
                if (cardData == null || cardData.length < 14) {
                    SenterLog.error("ACME.DEVICE_LOG", "card data length error");
                    NfcDevice.messageHandler.sendEmptyMessage(10002);
                    return;
                }
                // 第10~11字节为文本长度，第12~13字节为照片数据长度
                int textLength = ((cardData[10] & 0xFF) << 8) + (cardData[11] & 0xFF);
                // The record is posted as 30000003 before the photo bounds are checked, so it is
                // delivered even when the photo check later fails.
                CardRecord cardRecord = FrameCodec.parsePersonInfo(cardData);
                cardRecord.ivHex = BluetoothChannel.bytesToHexSpaced(device.iv);
                cardRecord.extraText = device.pendingText;
                Message recordMessage = new Message();
                recordMessage.what = 30000003;
                recordMessage.obj = cardRecord;

                NfcDevice.messageHandler.sendMessage(recordMessage);
                // The socket is closed right after the record is posted, before the photo is cut
                // out.
                device.closeSocket();
                // Big-endian like the text length; bytes 0x04 and 0x00 give 1024.
                int photoLength = ((cardData[12] & 0xFF) << 8) + (cardData[13] & 0xFF);
                // The photo starts after the 12-byte header, 2 length bytes and the text, and
                // takes photoLength + 1 bytes. For example, textLength 256 and photoLength 1024 put
                // the start at 270 and need at least 1295 bytes.
                if (textLength + 12 + 2 + photoLength + 1 > cardData.length) {
                    SenterLog.error("ACME.DEVICE_LOG", "card data length error");
                    NfcDevice.messageHandler.sendEmptyMessage(10002);
                    return;
                }
                // The copy is one byte longer than photoLength, so 1024 gives a 1025-byte photo.
                byte[] photo = new byte[photoLength + 1];
                System.arraycopy(cardData, textLength + 12 + 2, photo, 0, photo.length);
                // The tag is 00 20, followed by the photo length as bytes from intToBytes.
                byte[] tag = new byte[2];
                tag[1] = 0x20;

                byte[] length = BluetoothChannel.intToBytes(photoLength);
                byte[] photoHeader = BluetoothChannel.concat(tag, length);
                // 组包结果未被使用
                BluetoothChannel.concat(photoHeader, photo);
                // Only the photo bytes, without the tag and length header, are passed on for
                // decoding.
                device.decodePhoto(photo);
                // Acknowledged with padChunk(readData, 3) only after the photo is decoded;
                // releaseReader comes last.
                device.usbReader.sendCommand(FrameCodec.padChunk(readData, 3));
                device.releaseReader();
            }
    }
}
