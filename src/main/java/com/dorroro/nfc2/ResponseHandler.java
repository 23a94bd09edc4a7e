/*
 * Handles each frame the card reader delivers, choosing by its leading bytes whether to forward a
 * plain payload, finish the key handshake, relay card exchanges between the Bluetooth link and the
 * network connection, or build the final identity record and photo. All state lives on the shared
 * BluetoothCardReader2: the handshake frame stores sessionKey and appId, later frames store iv,
 * cardText, busy, cardReadPending and pendingData, and the large final frame reads iv and cardText
 * back. Most exits write samInfoFrame on the link and then post a numeric code through the static
 * message handler.
 */
package com.dorroro.nfc2;

import android.os.Message;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.dorroro.device7.BluetoothChannel;
import com.dorroro.callback3.ByteCallback;
import com.dorroro.card.CardRecord;
import com.dorroro.codec4.FrameCodec;

import java.util.Arrays;

/**
 * Each accept call runs one branch to its end; there is no queueing, so a frame is fully handled
 * before the callback returns.
 */
class ResponseHandler implements ByteCallback {
	/**
	 * Every branch reads and writes this reader's fields; the handler keeps no state of its own.
	 */
	private BluetoothCardReader2 reader;

	ResponseHandler(BluetoothCardReader2 nfcManager) {
		reader = nfcManager;
	}

	@Override
	public final void accept(byte[] data) {
		Message message;
		// Marks an order as in progress before any branch; only the image block at the end clears
		// it again.
		BluetoothCardReader2.notifyOrderStatus(reader, true);

		// Checked before isCommandOk and the byte-index branches, so a three-byte frame never
		// reaches the data[2]/data[3] tests below.
		if (data.length == 3 && data[0] == (byte) 255 && data[1] == (byte) 255
				&& data[2] == (byte) 255) {
            SenterLog.error("SENTER.DEVICE_LOG", "ff ff ff ");
			if (reader.link != null) {
				reader.lastStatus = reader.link.write(FrameCodec.samInfoFrame);
			}
			BluetoothCardReader2.messageHandler.sendEmptyMessage(10002);
			return;
		}
		if (FrameCodec.isCommandOk(data)) {
			// The first six bytes are dropped; e.g. a 10-byte frame yields bytes 6..9 as a 4-byte
			// payload posted under 40000004.
			byte[] payload = Arrays.copyOfRange(data, 6, data.length);
			message = new Message();
			message.what = 40000004;
			message.obj = payload;
			BluetoothCardReader2.messageHandler.sendMessage(message);
			return;
		}
		byte[] decrypted;
		// Frames reaching here need at least four bytes. Bytes 2 and 3 equal to 1 and 32 select
		// the plain handshake frame; every other frame is decrypted first.
		if (data[2] == (byte) 1 && data[3] == (byte) 32) {
			// A null parse ends the handshake with 10003, while link and card failures in this
			// branch end with 10002.
			byte[] fixedResponse = FrameCodec.parseFixedResponse(data, this.reader.handshaker);
			if(fixedResponse == null) {
				if(reader.link != null) {
					this.reader.lastStatus = reader.link.write(FrameCodec.samInfoFrame);
				}
				BluetoothCardReader2.messageHandler.sendEmptyMessage(10003);
				return;
			}

			// Later encryptMessage, buildEncryptedPacket and encryptFrame calls all use this
			// sessionKey, so they rely on this frame having been handled first.
			reader.sessionKey = FrameCodec.stripHeader(fixedResponse);
			reader.appId = FrameCodec.getHeader9(fixedResponse);
			byte[] command = FrameCodec.buildCommand22(reader.appId);
			// 248 表示写入失败
			reader.lastStatus = 248;
			// With 248 preset, a null link counts as a failed write and takes the same exit as a
			// write that returned 248; the same preset precedes each checked write below.
			if (reader.link != null) {
				reader.lastStatus = reader.link.write(command);
			}
			if (reader.lastStatus == 248) {
				if (reader.link != null) {
					reader.lastStatus = reader.link.write(FrameCodec.samInfoFrame);
				}
				BluetoothCardReader2.messageHandler.sendEmptyMessage(10002);
				return;
			} else {
				byte[] frameResponse = FrameCodec.readFrame(reader.link);
				if (BluetoothCardReader2.checkNoCard(this.reader, frameResponse)) {
					if (reader.link != null) {
						reader.lastStatus = reader.link.write(FrameCodec.samInfoFrame);
					}
					BluetoothCardReader2.messageHandler.sendEmptyMessage(10002);
					return;
				} else {
					reader.pendingData = FrameCodec.extractHeaderPayload(frameResponse);
					// A reply whose last byte is 0 posts 10002 without writing samInfoFrame,
					// unlike the other exits here.
					if (reader.pendingData != null && reader.pendingData[reader.pendingData.length - 1] == 0) {
						BluetoothCardReader2.messageHandler.sendEmptyMessage(10002);
						return;
					}
					// If buildApduFrame succeeds but send returns false, nothing is posted;
					// control leaves the branch with decrypted null, so the image block below is
					// skipped.
					if(BluetoothCardReader2.buildApduFrame(this.reader)) {
						if (this.reader.connection.send(reader.apduFrame)) {
							if (reader.link != null) {
								reader.lastStatus = reader.link.write(FrameCodec.samInfoFrame);
							}
							BluetoothCardReader2.messageHandler.sendEmptyMessage(90000001);
							return;
						}
					}else {
						if (reader.link != null) {
							reader.lastStatus = reader.link.write(FrameCodec.samInfoFrame);
						}
						BluetoothCardReader2.messageHandler.sendEmptyMessage(10002);
						return;
					}
				}
			}
			// Keeping decrypted null keeps the handshake frame out of the size check at the end.
			decrypted = null;
		} else {
			// The branches below read cmd[2], cmd[3] and, depending on the branch, cmd[8],
			// cmd[11], cmd[12] or cmd[18], so the decrypted frame must be long enough for the
			// bytes each branch reads.
			byte[] cmd = this.reader.decryptFrame(data);
			decrypted = cmd;

			SenterLog.error("SENTER.DEVICE_LOG", "解密数据:" + BluetoothChannel.bytesToHex(cmd));

			// A status error takes priority over every command branch: the frame body is written
			// back to the link and 10003 is posted with cmd[18] boxed as a Byte in obj.
			boolean samError = FrameCodec.checkStatusResponse(cmd);
			if(samError == true){
				SenterLog.error("SENTER.STAGE_LOG", "sam error----");
				if (this.reader.link != null) {
					this.reader.link.write(FrameCodec.extractFrameBody(cmd));
				}

				Message errorMessage = new Message();
				errorMessage.what = 10003;
				errorMessage.obj = cmd[18];
				BluetoothCardReader2.messageHandler.sendMessage(errorMessage);

				return;

			}
			// Four fixed commands are sent in this order, each length-prefixed and each answered
			// by one readFrame; a failed write or a no-card reply stops the chain with 10002
			// before the later commands go out.
			if (cmd[2] == 3 && cmd[3] == 32 && cmd[8] == 1) {
				SenterLog.error("SENTER.DEVICE_LOG", "03 32");
				this.reader.lastStatus = 248;
				if (this.reader.link != null) {
					this.reader.lastStatus = this.reader.link.write(FrameCodec.prependLength(FrameCodec.statusFrame));
				}

				if (this.reader.lastStatus == 248) {
					if (this.reader.link != null) {
						this.reader.lastStatus = this.reader.link.write(FrameCodec.samInfoFrame);
					}
					BluetoothCardReader2.messageHandler.sendEmptyMessage(10002);
					return;
				} else {
					byte[] ackResponse = FrameCodec.readFrame(this.reader.link);
					if (BluetoothCardReader2.checkNoCard(this.reader, ackResponse)) {
						if (this.reader.link != null) {
							this.reader.lastStatus = this.reader.link.write(FrameCodec.samInfoFrame);
						}
						BluetoothCardReader2.messageHandler.sendEmptyMessage(10002);
						return;
					}
					this.reader.lastStatus = 248;
					if (this.reader.link != null) {
						this.reader.lastStatus = this.reader.link.write(FrameCodec.prependLength(FrameCodec.settingsFrame));
					}

					if (this.reader.lastStatus == 248) {
						if (this.reader.link != null) {
							this.reader.lastStatus = this.reader.link.write(FrameCodec.samInfoFrame);
						}
						BluetoothCardReader2.messageHandler.sendEmptyMessage(10002);
						return;
					} else {
						byte[] selectResponse = FrameCodec.readFrame(this.reader.link);
						if (BluetoothCardReader2.checkNoCard(this.reader, selectResponse)) {
							if (this.reader.link != null) {
								this.reader.lastStatus = this.reader.link.write(FrameCodec.samInfoFrame);
							}
							BluetoothCardReader2.messageHandler.sendEmptyMessage(10002);
							return;
						}
						this.reader.lastStatus = 248;
						if (this.reader.link != null) {
							this.reader.lastStatus = this.reader.link.write(FrameCodec.prependLength(FrameCodec.selectBaseCommand));
						}

						if (this.reader.lastStatus == 248) {
							if (this.reader.link != null) {
								this.reader.lastStatus = this.reader.link.write(FrameCodec.samInfoFrame);
							}
							BluetoothCardReader2.messageHandler.sendEmptyMessage(10002);
							return;
						} else {
							byte[] dataResponse = FrameCodec.readFrame(this.reader.link);
							if (BluetoothCardReader2.checkNoCard(this.reader, dataResponse)) {
								if (this.reader.link != null) {
									this.reader.lastStatus = this.reader.link.write(FrameCodec.samInfoFrame);
								}
								BluetoothCardReader2.messageHandler.sendEmptyMessage(10002);
								return;
							}
							this.reader.lastStatus = 248;
							if (this.reader.link != null) {
								this.reader.lastStatus = this.reader.link.write(FrameCodec.prependLength(FrameCodec.readShortBinaryCommand));
							}

							if (this.reader.lastStatus == 248) {
								if (this.reader.link != null) {
									this.reader.lastStatus = this.reader.link.write(FrameCodec.samInfoFrame);
								}
								BluetoothCardReader2.messageHandler.sendEmptyMessage(10002);
								return;
							} else {
								byte[] photoResponse = FrameCodec.readFrame(this.reader.link);
								if (BluetoothCardReader2.checkNoCard(this.reader, photoResponse)) {
									this.reader.lastStatus = this.reader.link.write(FrameCodec.samInfoFrame);
									BluetoothCardReader2.messageHandler.sendEmptyMessage(10002);
									return;
								}
								// Null replies are checked only after all four exchanges, and any
								// null one ends the flow with a "card error" 10002 message.
								if (ackResponse == null || selectResponse == null || dataResponse == null || photoResponse == null) {
									if (this.reader.link != null) {
										this.reader.lastStatus = this.reader.link.write(FrameCodec.samInfoFrame);
									}
									message = new Message();
									message.what = 10002;
									message.obj = "card error";
									BluetoothCardReader2.messageHandler.sendMessage(message);
									return;
								}

								// iv comes from the last reply and is kept for the CardRecord
								// built by the image frame; the four trimmed replies are joined in
								// send order (ack, select, data, photo) and encrypted as type
								// 1000.
								this.reader.iv = FrameCodec.extractShortBody(photoResponse);
								ackResponse = FrameCodec.trimToLength(ackResponse);
								selectResponse = FrameCodec.trimToLength(selectResponse);
								dataResponse = FrameCodec.trimToLength(dataResponse);
								photoResponse = FrameCodec.trimToLength(photoResponse);
								byte[] encrypted = FrameCodec.encryptMessage("1000", BluetoothChannel.concat(BluetoothChannel.concat(ackResponse, selectResponse), BluetoothChannel.concat(dataResponse, photoResponse)), this.reader.sessionKey, this.reader.cipher);
								if (this.reader.connection.send(encrypted)) {
									this.reader.lastStatus = this.reader.link.write(FrameCodec.samInfoFrame);
									BluetoothCardReader2.messageHandler.sendEmptyMessage(90000001);
									return;
								}
							}
						}
					}
				}
			} else if (cmd[2] == 2 && cmd[3] == 16) {
				// Bytes 11 and 12 pick the sub-command; -120, -124 and -126 are the signed byte
				// forms of 0x88, 0x84 and 0x82.
				SenterLog.error("SENTER.DEVICE_LOG", String.format("%02x,%02x", cmd[11], cmd[12]));
				if (cmd[11] == 0 && cmd[12] == -120) {
					Long startT = System.nanoTime();
					this.reader.lastStatus = 248;
					if (this.reader.link != null) {
						this.reader.lastStatus = this.reader.link.write(FrameCodec.extractFrameBody(cmd));
					}
					Long endT = System.nanoTime();
					// Elapsed nanoseconds are logged as whole milliseconds plus the nanosecond
					// remainder; e.g. 3,450,000 ns prints "3ms :450000".
					SenterLog.error("蓝牙操作时间", (endT - startT) / 1000000 + "ms :" + (endT - startT) % 1000000);

					if (this.reader.lastStatus == 248) {
						if (this.reader.link != null) {
							this.reader.lastStatus = this.reader.link.write(FrameCodec.samInfoFrame);
						}
						BluetoothCardReader2.messageHandler.sendEmptyMessage(10002);
						return;
					} else {
						byte[] cardResponse = FrameCodec.readFrame(this.reader.link);
						if (BluetoothCardReader2.checkNoCard(this.reader, cardResponse)) {
							this.reader.lastStatus = this.reader.link.write(FrameCodec.samInfoFrame);
							BluetoothCardReader2.messageHandler.sendEmptyMessage(10002);
							return;
						}
						if (cardResponse == null) {
							this.reader.lastStatus = this.reader.link.write(FrameCodec.samInfoFrame);

							Message cardErrorMessage = new Message();
							cardErrorMessage.what = 10002;
							cardErrorMessage.obj = "card error";
							BluetoothCardReader2.messageHandler.sendMessage(cardErrorMessage);
							return;
						} else {
							// The trimmed card reply goes out as a 1001 packet; a null connection
							// is reported with 10003, apart from the 10002 used for link errors.
							byte[] packet = FrameCodec.buildEncryptedPacket("1001", FrameCodec.trimToLength(cardResponse), this.reader.sessionKey, this.reader.cipher);
							Long reqStart = System.nanoTime();
							if(this.reader.connection == null){
								this.reader.lastStatus = this.reader.link.write(FrameCodec.samInfoFrame);
								BluetoothCardReader2.messageHandler.sendEmptyMessage(10003);
								return;
							}
							boolean reqSuc = this.reader.connection.send(packet);
							Long reqEnd = System.nanoTime();
							SenterLog.error("网络操作时间", ((reqEnd - reqStart) / 1000000) + "ms :" + ((reqEnd - reqStart) % 1000000));

							if (reqSuc) {
								this.reader.lastStatus = this.reader.link.write(FrameCodec.samInfoFrame);
								BluetoothCardReader2.messageHandler.sendEmptyMessage(90000001);
								return;
							}
						}
					}
				} else if (cmd[11] == 0 && cmd[12] == -124) {
					// A fixed challengeFrame is written instead of the frame body; its reply is
					// then sent as a 1001 packet like the 0x88 case.
					this.reader.lastStatus = this.reader.link.write(FrameCodec.challengeFrame);
					if (this.reader.lastStatus == 248) {
						this.reader.lastStatus = this.reader.link.write(FrameCodec.samInfoFrame);
						BluetoothCardReader2.messageHandler.sendEmptyMessage(10002);
						return;
					} else {
						byte[] statusResponse = FrameCodec.readFrame(this.reader.link);
						if (BluetoothCardReader2.checkNoCard(this.reader, statusResponse)) {
							this.reader.lastStatus = this.reader.link.write(FrameCodec.samInfoFrame);
							BluetoothCardReader2.messageHandler.sendEmptyMessage(10002);
							return;
						}
						if (statusResponse != null) {
							byte[] packet = FrameCodec.buildEncryptedPacket("1001", FrameCodec.trimToLength(statusResponse), this.reader.sessionKey, this.reader.cipher);
							if(this.reader.connection == null){
								this.reader.lastStatus = this.reader.link.write(FrameCodec.samInfoFrame);
								BluetoothCardReader2.messageHandler.sendEmptyMessage(10003);
								return;
							}
							if (this.reader.connection.send(packet)) {
								if (this.reader.link != null) {
									this.reader.lastStatus = this.reader.link.write(FrameCodec.samInfoFrame);
								}
								BluetoothCardReader2.messageHandler.sendEmptyMessage(90000001);
								return;
							}
						}
					}
				} else if (cmd[11] == 0 && cmd[12] == -126) {
					// Starts as 0x90 0x00 0x00. When busy is already true no exchange runs and
					// this array is only hex-formatted, because the file read below also requires
					// busy to be false.
					byte[] sectorResponse = new byte[3];
					sectorResponse[0] = (byte) -112;
					if (!this.reader.busy) {
						this.reader.lastStatus = 248;
						if (this.reader.link != null) {
							this.reader.lastStatus = this.reader.link.write(FrameCodec.extractFrameBody(cmd));
						}
						if (this.reader.lastStatus == 248) {
							if (this.reader.link != null) {
								this.reader.lastStatus = this.reader.link.write(FrameCodec.samInfoFrame);
							}
							BluetoothCardReader2.messageHandler.sendEmptyMessage(10002);
							return;
						}
						sectorResponse = FrameCodec.readFrame(this.reader.link);
						if (BluetoothCardReader2.checkNoCard(this.reader, sectorResponse)) {
							this.reader.lastStatus = this.reader.link.write(FrameCodec.samInfoFrame);
							BluetoothCardReader2.messageHandler.sendEmptyMessage(10002);
							return;
						}
					}
					String hexs = BluetoothChannel.bytesToHex(sectorResponse);
					// Only a reply whose hex text contains 900000 runs DeviceFileReader; its
					// boolean result becomes busy, and an exception sets busy false so the next
					// check exits with 10002.
					if (hexs.indexOf("900000") >= 0 && !this.reader.busy) {
						try {
							this.reader.busy = new DeviceFileReader(this.reader.link).readFiles();
						} catch (Exception e) {
							ThrowableExtension.printStackTrace(e);
							this.reader.busy = false;
							SenterLog.error("SENTER.DEVICE_LOG", "err call");
						}

						SenterLog.error("SENTER.DEVICE_LOG", "读文件结果:" + this.reader.busy);
					}

					if (!this.reader.busy) {
						this.reader.lastStatus = this.reader.link.write(FrameCodec.samInfoFrame);
						BluetoothCardReader2.messageHandler.sendEmptyMessage(10002);
						return;
					} else if (!this.reader.cardReadPending) {
						try {
							byte[] encrypt = FrameCodec.encryptMessage("3002", this.reader.link.readResponse(0), this.reader.sessionKey, this.reader.cipher);
							if (this.reader.connection.send(encrypt)) {
								this.reader.lastStatus = this.reader.link.write(FrameCodec.samInfoFrame);
								BluetoothCardReader2.messageHandler.sendEmptyMessage(90000001);
								return;
							}
						} catch (Exception e) {
							ThrowableExtension.printStackTrace(e);
							this.reader.lastStatus = this.reader.link.write(FrameCodec.samInfoFrame);
							BluetoothCardReader2.messageHandler.sendEmptyMessage(10002);
							return;
						}
					}
				}
			} else if (cmd[2] == 3 && cmd[3] == 48) {
				SenterLog.error("SENTER.DEVICE_LOG", "6011");
				try {
					byte[] deviceInfo = FrameCodec.encryptMessage("3004", this.reader.link.readResponse(1), this.reader.sessionKey, this.reader.cipher);
					if (this.reader.connection.send(deviceInfo)) {
						this.reader.lastStatus = this.reader.link.write(FrameCodec.samInfoFrame);
						BluetoothCardReader2.messageHandler.sendEmptyMessage(90000001);
						return;
					}
				} catch (Exception e) {
					ThrowableExtension.printStackTrace(e);
					if (this.reader.link != null) {
						this.reader.lastStatus = this.reader.link.write(FrameCodec.samInfoFrame);
					}
					BluetoothCardReader2.messageHandler.sendEmptyMessage(10002);
					return;
				}
			} else if (cmd[2] != 5 || cmd[3] != 48) {

				if (cmd[2] == 7 && cmd[3] == 48) {
					SenterLog.error("SENTER.DEVICE_LOG", "6013");
					try {
						byte[] ret =  this.reader.link.readResponse(3);
						// A slot-3 reply with any non-zero byte is sent directly, and that path
						// posts 90000001 without writing samInfoFrame. Otherwise a pending card
						// read is flagged and samShortFrame, encrypted with the default sequence,
						// is kept in pendingData and sent.
						if (FrameCodec.hasNonZeroData(ret)) {
							byte[] data_pkg = FrameCodec.encryptMessage("3008", ret, this.reader.sessionKey, this.reader.cipher);
							if (this.reader.connection.send(data_pkg)) {
								BluetoothCardReader2.messageHandler.sendEmptyMessage(90000001);
								return;
							}
						}else {
							this.reader.cardReadPending = true;
							this.reader.pendingData = FrameCodec.encryptFrame(this.reader.cipher, this.reader.sessionKey, FrameCodec.defaultSequence, FrameCodec.samShortFrame);

							if(this.reader.connection == null) {
								this.reader.lastStatus = this.reader.link.write(FrameCodec.samInfoFrame);
								BluetoothCardReader2.messageHandler.sendEmptyMessage(90000001);
								return;
							}
							if (this.reader.connection.send(this.reader.pendingData)) {
								this.reader.lastStatus = this.reader.link.write(FrameCodec.samInfoFrame);
								BluetoothCardReader2.messageHandler.sendEmptyMessage(90000001);
								return;
							}
						}
					} catch (Exception e) {
						ThrowableExtension.printStackTrace(e);
						if (this.reader.link != null) {
							this.reader.lastStatus = this.reader.link.write(FrameCodec.samInfoFrame);
						}
						BluetoothCardReader2.messageHandler.sendEmptyMessage(10002);
						return;
					}
				} else if (cmd[2] != 9 || cmd[3] != 48) {

					// Counterpart of the 3/32 branch with cmd[8] equal to 1: here 90000008 is
					// posted before samInfoFrame is written.
					if (cmd[2] == 3 && cmd[3] == 32 && cmd[8] == 0) {
						BluetoothCardReader2.messageHandler.sendEmptyMessage(90000008);
						if (reader.link != null) {
							reader.lastStatus = reader.link.write(FrameCodec.samInfoFrame);
						}
						return;
					} else if (cmd[2] == 5 && cmd[3] == 16) {
						// cardText is only stored here; it reaches the CardRecord when a later
						// image frame arrives. This frame then falls through to the size check
						// below.
						this.reader.cardText = FrameCodec.extractText(cmd);
					}

				} else {
					SenterLog.error("SENTER.DEVICE_LOG", "6021");
					// Same pending-read setup as the all-zero 7/48 reply: the flag is set before
					// the encrypted samShortFrame is sent.
					this.reader.cardReadPending = true;
					this.reader.pendingData = FrameCodec.encryptFrame(this.reader.cipher, this.reader.sessionKey, FrameCodec.defaultSequence, FrameCodec.samShortFrame);

					if (this.reader.connection.send(this.reader.pendingData)) {
						if (this.reader.link != null) {
							this.reader.lastStatus = this.reader.link.write(FrameCodec.samInfoFrame);
						}
						BluetoothCardReader2.messageHandler.sendEmptyMessage(90000001);
						return;
					}
				}
			} else {
				SenterLog.error("SENTER.DEVICE_LOG", "6012");
				try {
					byte[] deviceInfo = FrameCodec.encryptMessage("3006", this.reader.link.readResponse(2), this.reader.sessionKey, this.reader.cipher);
					if (this.reader.connection.send(deviceInfo)) {
						if (this.reader.link != null) {
							this.reader.lastStatus = this.reader.link.write(FrameCodec.samInfoFrame);
						}
						BluetoothCardReader2.messageHandler.sendEmptyMessage(90000001);
						return;
					}
				} catch (Exception e) {
					ThrowableExtension.printStackTrace(e);
					if (this.reader.link != null) {
						this.reader.lastStatus = this.reader.link.write(FrameCodec.samInfoFrame);
					}
					BluetoothCardReader2.messageHandler.sendEmptyMessage(10002);
					return;
				}
			}
		}


        /*
         * 如果接收的数据长度太大，表示图像数据
         * */
		if (decrypted != null && decrypted.length > 1024) {
            // Reached by any decrypted frame not ended by an earlier return, including failed
            // sends; only frames over 1024 bytes are handled as the photo result. The order count
            // resets to 50 and the in-progress flag set at the start is cleared.
            BluetoothCardReader2.resetOrderTimes(this.reader, 50);
            SenterLog.error("SENTER.DEVICE_LOG", String.format("isImageResult order_times= %d", this.reader.orderTimes));
			BluetoothCardReader2.notifyOrderStatus(this.reader, false);
			//照片数据重组，解析
			byte[] reassembled = FrameCodec.reassembleChunks(FrameCodec.extractPayloadBody(decrypted));
			if (reassembled == null || reassembled.length < 14) {
				rejectImageFrame();
				return;
			}
			// Bytes 10-11 hold the photo offset and bytes 12-13 the photo length minus one, both
			// read as unsigned big-endian values.
			int startIndex = ((reassembled[10] & 0xFF) << 8) + (reassembled[11] & 0xFF);
			// The record is parsed before the bounds check, so a frame rejected there is parsed
			// but its record is never posted.
			CardRecord cardRecord = FrameCodec.parsePersonInfo(reassembled);
			cardRecord.ivHex = BluetoothChannel.bytesToHexSpaced(this.reader.iv);
			cardRecord.cardText = this.reader.cardText;
			BluetoothCardReader2.noOp(this.reader);
			int imgLen = (((reassembled[12] & 0xFF) << 8) + (reassembled[13] & 0xFF)) + 1;
			// Requires startIndex + 14 + imgLen to fit in the array. E.g. 1038 bytes with offset 0
			// and length field 0x03FF give imgLen 1024; 0 > 1038 - 14 - 1024 = 0 is false, so
			// bytes 14..1037 are copied.
			if (startIndex < 0 || imgLen < 0 || startIndex > reassembled.length - 14 - imgLen) {
				rejectImageFrame();
				return;
			}
			byte[] photoData = new byte[imgLen];
			System.arraycopy(reassembled, startIndex + 14, photoData, 0, imgLen);
			BluetoothChannel.concat(BluetoothChannel.concat(new byte[]{(byte) 00, (byte) 32}, BluetoothChannel.intToBytes(imgLen - 1)), photoData);
			// The record is posted before decodePhoto runs.
			Message recordMessage = new Message();
			recordMessage.what = 30000003;
			recordMessage.obj = cardRecord;
			BluetoothCardReader2.messageHandler.sendMessage(recordMessage);
			BluetoothCardReader2.decodePhoto(this.reader, photoData);
			SenterLog.error("SENTER.DEVICE_LOG", ">1024");
			// After the photo, samStatusFrame rather than samInfoFrame is written, then
			// closeConnection and disconnect end the session.
			if (this.reader.link != null) {
				this.reader.link.write(FrameCodec.samStatusFrame);
			}

			this.reader.closeConnection();
			this.reader.disconnect();

        }

	}

	/**
	 * Exit for a reassembled image too short or with an out-of-range photo region, using the same
	 * samInfoFrame write and 10002 code as the other failures.
	 */
	private void rejectImageFrame() {
		if (this.reader.link != null) {
			this.reader.lastStatus = this.reader.link.write(FrameCodec.samInfoFrame);
		}
		BluetoothCardReader2.messageHandler.sendEmptyMessage(10002);
	}
}
