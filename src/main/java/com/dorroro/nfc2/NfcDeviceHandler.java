/*
 * Handles, on the NfcDevice thread's looper, each message that moves a read forward.
 * Connection-start and progress messages are forwarded to the owner's callback. The card-record
 * message fills cardInfo with reformatted dates, and the photo message marks the read finished.
 * Three failure codes share the same retry routine: sleep, decrement the static retryCount, close
 * the socket, and call resetConnection while the count is at least zero. After that, a terminal
 * stateCode stops waitForResult, the callback is told, and the reader is closed.
 */
package com.dorroro.nfc2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.dorroro.card.CardRecord;
import com.dorroro.codec4.FrameCodec;
import com.dorroro.remote.ReadState;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

// NFCDevice的逻辑处理类
final class NfcDeviceHandler extends Handler {
	private NfcDevice owner;

	NfcDeviceHandler(NfcDevice device, Looper looper) {
		super(looper);
		this.owner = device;
	}

	@Override
	public final void handleMessage(final Message message) {
		switch (message.what) {
			case 10000001: {
				if (this.owner.callback != null) {
					this.owner.callback.sendEmptyMessage(10000001);
				}
				this.owner.setReadState(ReadState.READ_START);
				break;
			}
			case 20000002: {
				final Message progressMessage = new Message();
				progressMessage.what = message.what;
				// Unboxes the Integer that sendOrderTimes put in obj.
				progressMessage.obj = (int) message.obj;
				if (this.owner.callback != null) {
					this.owner.callback.sendMessage(progressMessage);
				}
				break;
			}
			case 30000003: {
				final CardRecord cardRecord = (CardRecord) message.obj;

				this.owner.cardInfo.cardNo = cardRecord.idNumber;
				this.owner.cardInfo.name = cardRecord.name;
				this.owner.cardInfo.sex = cardRecord.gender;
				this.owner.cardInfo.ethnicity = cardRecord.nation;
				this.owner.cardInfo.address = cardRecord.address;
				this.owner.cardInfo.authority = cardRecord.authority;

				String validStart = cardRecord.validStart;
				String validEnd = cardRecord.validEnd;
				// Card dates arrive as yyyyMMdd. Example: 20200115 becomes 2020.01.15 in period,
				// and a birth of 19900102 becomes "1990 年 01 月 02 日".
				final SimpleDateFormat periodFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
				final SimpleDateFormat cardDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
				final SimpleDateFormat birthFormat = new SimpleDateFormat("yyyy 年 MM 月 dd 日", Locale.CHINESE);
				String birth = "";

				try {
					// An unparsable birth leaves cardInfo.birth as an empty string.
					birth = birthFormat.format(cardDateFormat.parse(cardRecord.birth));
				} catch (ParseException e) {
					com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
				}

				this.owner.cardInfo.birth = birth;

				// An end date containing 长期 is kept verbatim. If a parse throws, whatever was
				// formatted before the failure stays and the rest remain raw strings.
				try {
					validStart = periodFormat.format(cardDateFormat.parse(cardRecord.validStart));
					if (cardRecord.validEnd.contains("长期")) {
						validEnd = cardRecord.validEnd;
					} else {
						validEnd = periodFormat.format(cardDateFormat.parse(cardRecord.validEnd));
					}
				} catch (Exception e) {
					SenterLog.error("test", e.toString());
				}

				this.owner.cardInfo.period = validStart + "-" + validEnd;
				this.owner.cardInfo.dn = cardRecord.ivHex;
				this.owner.cardInfo.samId = cardRecord.extraText;

				final Message cardMessage = new Message();
				cardMessage.what = message.what;
				cardMessage.obj = message.obj;
				if (this.owner.callback != null) {
					this.owner.callback.sendMessage(cardMessage);
				}

				// Cleared so that the next successful connection posts 10000001 again.
				this.owner.retrying = false;

				System.gc();

				break;
			}

			case 40000004: {
				// Only this message sets ready. Together with stateCode 0, it makes waitForResult
				// build and return the JSON.
				this.owner.ready = true;
				this.owner.stateCode = 0;
				this.owner.cardInfo.avatar = (byte[]) message.obj;
				final Message photoMessage = new Message();
				photoMessage.what = 40000004;
				photoMessage.obj = message.obj;
				if (this.owner.callback != null) {
					this.owner.callback.sendMessage(photoMessage);
				}
				break;
			}

			case 10002: {
				// Each failure case sleeps one second on this thread, delaying every queued
				// message. With the count at 3, the fourth failure drops it to -1 and ends the
				// read.
				SystemClock.sleep(1000L);
				this.owner.orderTimes = 1;

				SenterLog.error("SENTER.STAGE_LOG", "读卡出现错误重试！CARD_ERROR" + NfcDevice.retryCount);
				this.owner.connecting = false;
				NfcDevice.retryCount = NfcDevice.retryCount - 1;

				this.owner.closeSocket();
				// Unlike the other failure cases, this one sends FrameCodec.samInfoPaddedFrame to
				// the reader before the retry decision.
				this.owner.usbReader.sendCommand(FrameCodec.samInfoPaddedFrame);

				if (NfcDevice.retryCount >= 0) {
					this.owner.retrying = true;
					this.owner.resetConnection();
				} else {
					this.owner.ready = false;
					// Code 2 ends waitForResult early. The reader is closed but not nulled, so
					// resetConnection can open it again on a later read.
					this.owner.stateCode = 2;
					if (this.owner.callback != null) {
						this.owner.callback.sendEmptyMessage(90000009);
					}
					this.owner.usbReader.closeConnection();
					this.owner.usbReader.close();
					this.owner.retrying = false;
				}
				break;
			}

			case 90000001: {
				this.owner.connecting = false;

				SenterLog.error("SENTER.STAGE_LOG", "读卡出现错误重试！SERVER_CANNOT_CONNECT" + NfcDevice.retryCount);
				SystemClock.sleep(1000L);
				NfcDevice.retryCount = NfcDevice.retryCount - 1;
				this.owner.orderTimes = 1;
				this.owner.closeSocket();

				if (NfcDevice.retryCount >= 0) {
					this.owner.retrying = true;
					this.owner.resetConnection();
				} else {
					this.owner.ready = false;
					// Server failures end with stateCode -1, and the callback gets 90000001 rather
					// than 90000009.
					this.owner.stateCode = -1;
					if (this.owner.callback != null) {
						this.owner.callback.sendEmptyMessage(90000001);
					}
					this.owner.usbReader.closeConnection();
					this.owner.usbReader.close();
					this.owner.retrying = false;
				}
				break;
			}

			case 10003: {
				SystemClock.sleep(1000L);
				this.owner.setReadState(ReadState.READ_FAILED);
				NfcDevice.retryCount = NfcDevice.retryCount - 1;
				this.owner.closeSocket();
				this.owner.orderTimes = 1;

				SenterLog.error("SENTER.STAGE_LOG", "验证出现错误重试！SAM_ERRROR" + NfcDevice.retryCount);
				this.owner.connecting = false;

				if (NfcDevice.retryCount >= 0) {
					this.owner.retrying = true;
					this.owner.resetConnection();
				} else {
					this.owner.ready = false;
					// When retries run out here, stateCode 1 is the terminal code waitForResult
					// returns.
					this.owner.stateCode = 1;
					if (this.owner.callback != null) {
						this.owner.callback.sendEmptyMessage(90000009);
					}
					this.owner.usbReader.closeConnection();
					this.owner.usbReader.close();
					this.owner.retrying = false;
				}
				break;
			}
		}
	}
}
