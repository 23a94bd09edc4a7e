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

	NfcDeviceHandler(NfcDevice h, Looper looper) {
		super(looper);
		this.owner = h;
	}

	/**
	 * Runs on the NfcDevice looper thread. The sleeps below block it and delay every other queued
	 * message.
	 */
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
				final Message message2 = new Message();
				message2.what = message.what;
				// obj was boxed as an Integer in sendOrderTimes.
				message2.obj = (int) message.obj;
				if (this.owner.callback != null) {
					this.owner.callback.sendMessage(message2);
				}
				break;
			}
			case 30000003: {
				final CardRecord cardRecord = new CardRecord();
				final CardRecord instance = (CardRecord) message.obj;

				this.owner.cardInfo.cardNo = instance.idNumber;
				this.owner.cardInfo.name = instance.name;
				this.owner.cardInfo.sex = instance.gender;
				this.owner.cardInfo.ethnicity = instance.nation;
				this.owner.cardInfo.address = instance.address;
				this.owner.cardInfo.authority = instance.authority;

				final String s = instance.validStart;
				final String s2 = instance.validEnd;
				// Dates arrive as yyyyMMdd. Birth becomes a Chinese-style date. Validity becomes
				// yyyy.MM.dd joined by '-'. For example, 20200101 and 20300101 give
				// "2020.01.01-2030.01.01".
				final SimpleDateFormat fmtRv = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
				final SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
				final SimpleDateFormat fmtCh = new SimpleDateFormat("yyyy 年 MM 月 dd 日", Locale.CHINESE);
				String b = "";

				try {
					b = fmtCh.format(fmt.parse(instance.birth));
				} catch (ParseException ex2) {
					com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(ex2);
				}

				this.owner.cardInfo.birth = b;
				String a = s;
				String a2 = s2;

				try {
					a = fmtRv.format(fmt.parse(instance.validStart));
					// An end date containing 长期 is kept unchanged. If parsing fails, birth stays
					// empty and the period keeps whatever raw strings were not yet formatted.
					if (instance.validEnd.contains("长期")) {
						a2 = instance.validEnd;
					} else {
						a2 = fmtRv.format(fmt.parse(instance.validEnd));
					}
				} catch (Exception ex3) {
					SenterLog.error("test", ex3.toString());
				}

				this.owner.cardInfo.period = a + "-" + a2;
				this.owner.cardInfo.dn = instance.ivHex;
				this.owner.cardInfo.samId = instance.extraText;

				final Message message2 = new Message();
				message2.what = message.what;
				message2.obj = message.obj;
				if (this.owner.callback != null) {
					this.owner.callback.sendMessage(message2);
				}

				this.owner.retrying = false;

				System.gc();

				break;
			}

			case 40000004: {
				// Marks the read finished with state 0. waitForResult returns the JSON on its next
				// poll.
				this.owner.ready = true;
				this.owner.stateCode = 0;
				final byte[] picData = (byte[]) message.obj;
				this.owner.cardInfo.avatar = picData;
				final Message message3 = new Message();
				message3.what = 40000004;
				message3.obj = message.obj;
				if (this.owner.callback != null) {
					this.owner.callback.sendMessage(message3);
				}
				break;
			}

			// Card error. As with 90000001 and 10003, the shared count is decremented and the
			// socket closed. A retry follows until the count drops below zero. After that the
			// state is set and the reader is closed but not cleared.
			case 10002: {
				SystemClock.sleep(1000L);
				this.owner.orderTimes = 1;

				SenterLog.error("SENTER.STAGE_LOG", "读卡出现错误重试！CARD_ERROR" + NfcDevice.retryCount);
				this.owner.connecting = false;
				NfcDevice.retryCount = NfcDevice.retryCount - 1;

				this.owner.closeSocket();
				// Sent before the retry decision, so it happens on both branches.
				this.owner.usbReader.sendCommand(FrameCodec.samInfoPaddedFrame);

				if (NfcDevice.retryCount >= 0) {
					this.owner.retrying = true;
					this.owner.resetConnection();
				} else {
					this.owner.ready = false;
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
