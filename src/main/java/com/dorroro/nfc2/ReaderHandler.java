/*
 * Processes the reader's messages on its HandlerThread looper, updating the reader fields that
 * waitForCardResult polls and forwarding copies to uiHandler. Progress and connection notices pass
 * straight through, a card record fills cardInfo, and a photo completes the read. The three error
 * codes close the server connection, use up the shared static retryCount and start a new
 * ConnectThread until the count drops below zero.
 */
package com.dorroro.nfc2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import com.dorroro.card.CardRecord;

final class ReaderHandler extends Handler {

	private BluetoothCardReader2 owner;

	ReaderHandler(BluetoothCardReader2 reader, Looper looper) {
		super(looper);
		owner = reader;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		//默认 即不处理该消息
		default:
			break;
		case 10000001:
			if (owner.uiHandler != null) {
				owner.uiHandler.sendEmptyMessage(10000001);
			}
			break;
		case 20000002:
			// A new Message is built because the received one is recycled after handleMessage and
			// cannot be sent again.
			Message progressMessage = new Message();
			progressMessage.what = message.what;
			progressMessage.obj = ((Integer) message.obj).intValue();
			if (owner.uiHandler != null) {
				owner.uiHandler.sendMessage(progressMessage);
			}
			break;
		case 30000003:
			CardRecord cardRecord = (CardRecord) message.obj;
			owner.cardInfo.cardNo = cardRecord.idNumber;
			owner.cardInfo.name = cardRecord.name;
			owner.cardInfo.sex = cardRecord.gender;
			owner.cardInfo.ethnicity = cardRecord.nation;
			owner.cardInfo.address = cardRecord.address;
			owner.cardInfo.authority = cardRecord.authority;
			String validStart = cardRecord.validStart;
			String validEnd = cardRecord.validEnd;

			SimpleDateFormat periodFormat = new SimpleDateFormat(
					"yyyy.MM.dd", Locale.getDefault());
			SimpleDateFormat cardDateFormat = new SimpleDateFormat(
					"yyyyMMdd", Locale.getDefault());
			SimpleDateFormat birthFormat = new SimpleDateFormat(
					"yyyy 年 MM 月 dd 日", Locale.CHINESE);
			// Birth is converted from yyyyMMdd to the Chinese-locale pattern, so 19900101 becomes
			// "1990 年 01 月 01 日". A parse error leaves it empty.
			String birth="";
			try {
				birth = birthFormat.format(cardDateFormat
						.parse(cardRecord.birth));

			} catch (ParseException e) {
				e.printStackTrace();
			}
			owner.cardInfo.birth = birth;

			// Validity dates become yyyy.MM.dd joined by "-", so 20200101 and 20300101 give
			// "2020.01.01-2030.01.01". An end containing "长期" is kept verbatim, and any value that
			// fails to parse keeps its raw text.
			try {
				validStart = periodFormat.format(cardDateFormat
						.parse(cardRecord.validStart));
				if (cardRecord.validEnd.contains("长期"))
					validEnd = cardRecord.validEnd;
				else
					validEnd = periodFormat.format(cardDateFormat
							.parse(cardRecord.validEnd));
			} catch (Exception e) {
				SenterLog.error("test", e.toString());
			}

			owner.cardInfo.period = (new StringBuilder(String.valueOf(validStart)))
					.append("-").append(validEnd).toString();
			owner.cardInfo.dn = cardRecord.ivHex;
			owner.cardInfo.samId = cardRecord.cardText;
			Message cardMessage = new Message();
			cardMessage.what = message.what;
			cardMessage.obj = message.obj;
			if (owner.uiHandler != null) {
				owner.uiHandler.sendMessage(cardMessage);
			}
			owner.retrying = false;
			break;

		case 40000004:
			// Setting dataReady with stateCode 0 is what ends the polling in waitForCardResult,
			// even after a decode failure that had set 5.
			owner.dataReady = true;
			owner.stateCode = 0;
			owner.cardInfo.avatar = (byte[]) message.obj;
			Message photoMessage = new Message();
			photoMessage.what = message.what;
			photoMessage.obj = message.obj;
			if (owner.uiHandler != null) {
				owner.uiHandler.sendMessage(photoMessage);
			}
			System.gc();
			break;

		case 90000001:
			Long startTime = System.nanoTime();
			// This one-second sleep blocks the looper and delays every other queued message.
			SystemClock.sleep(1000L);
			owner.cardReadPending = false;
			owner.dataReady = false;
			owner.retryCount--;
			owner.closeConnection();
			SenterLog.error("CARDREADER.STAGE_LOG",
					(new StringBuilder("读卡出现错误重试！SERVER_CANNOT_CONNECT"))
							.append(owner.retryCount).toString());

			// retryCount starts at 3, so the first three failures leave 2, 1 and 0 and each starts
			// a new attempt; the fourth gives up. The counter is shared with the 10002 and 10003
			// cases, so mixed errors draw on the same budget.
			if (owner.retryCount >= 0) {
				owner.retrying = true;
				Long endTime = System.nanoTime();
				Log.e("test time:", ((endTime - startTime) / 1000000L) + "ms :"
						+ ((endTime - startTime) % 1000000L));
				owner.startConnectThread();
				break;
			}
			// Giving up drops the Bluetooth link and sets stateCode -1, which waitForCardResult
			// returns as "-1".
			owner.disconnect();

			owner.dataReady = false;
			owner.stateCode = -1;

			if (owner.uiHandler != null)
				owner.uiHandler.sendEmptyMessage(90000001);

			owner.retrying = false;
			break;

		// Card error: follows the same retry path, but running out of retries sets stateCode 2 and
		// sends 90000009 to the UI.
		case 10002:
			Long time = System.nanoTime();
			SystemClock.sleep(1000L);
			SenterLog.error("CARDREADER.DEVICE_LOG", "b");
			SenterLog.error("CARDREADER.DEVICE_LOG", "c");
			owner.cardReadPending = false;
			owner.dataReady = false;
			owner.retrying = false;
			owner.closeConnection();
			SenterLog.error("CARDREADER.DEVICE_LOG", "d");
			SenterLog.error("CARDREADER.DEVICE_LOG", "e");
			owner.retryCount--;
			SenterLog.error("CARDREADER.STAGE_LOG",
					(new StringBuilder("读卡出现错误重试！CARD_ERROR"))
							.append(owner.retryCount).toString());
			if (owner.retryCount >= 0) {
				owner.retrying = true;
				Long time1 = System.nanoTime();
				Log.e("test time:", ((time1 - time) / 1000000L) + "ms :"
						+ ((time1 - time) % 1000000L));
				owner.startConnectThread();
				break;
			}
			owner.dataReady = false;
			owner.stateCode = 2;
			owner.disconnect();
			if (owner.uiHandler != null)
				owner.uiHandler.sendEmptyMessage(90000009);
			owner.retrying = false;
			break;

		// SAM error: follows the same retry path, but running out of retries sets stateCode 1,
		// which waitForCardResult returns as "1".
		case 10003:
			Long time4 = System.nanoTime();
			SystemClock.sleep(1000L);
			owner.retryCount--;
			owner.closeConnection();
			owner.cardReadPending = false;
			owner.dataReady = false;
			owner.retrying = false;

			SenterLog.error("CARDREADER.STAGE_LOG",
					(new StringBuilder("读卡出现错误重试！SAM_ERRROR"))
							.append(owner.retryCount).toString());

			if (owner.retryCount >= 0) {
				owner.retrying = true;
				Long time5 = System.nanoTime();
				Log.e("test time:", ((time5 - time4) / 1000000L) + "ms :"
						+ ((time5 - time4) % 1000000L));
				owner.startConnectThread();
				break;
			}

			owner.disconnect();

			owner.dataReady = false;
			owner.stateCode = 1;

			if (owner.uiHandler != null)
				owner.uiHandler.sendEmptyMessage(90000009);
			owner.retrying = false;
			break;
		}
	}

}
