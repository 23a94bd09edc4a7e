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

	ReaderHandler(BluetoothCardReader2 btreader, Looper looper) {
		super(looper);
		owner = btreader;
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
			Message message1 = new Message();
			message1.what = message.what;
			message1.obj = ((Integer) message.obj).intValue();
			if (owner.uiHandler != null) {
				owner.uiHandler.sendMessage(message1);
			}
			break;
		case 30000003:
			CardRecord cardrecord = new CardRecord();
			cardrecord = (CardRecord) message.obj;
			owner.cardInfo.cardNo = cardrecord.idNumber;
			owner.cardInfo.name = cardrecord.name;
			owner.cardInfo.sex = cardrecord.gender;
			owner.cardInfo.ethnicity = cardrecord.nation;
			owner.cardInfo.address = cardrecord.address;
			owner.cardInfo.authority = cardrecord.authority;
			String s = cardrecord.validStart;
			String s1 = cardrecord.validEnd;

			SimpleDateFormat simpledateformat = new SimpleDateFormat(
					"yyyy.MM.dd", Locale.getDefault());
			SimpleDateFormat simpledateformat1 = new SimpleDateFormat(
					"yyyyMMdd", Locale.getDefault());
			SimpleDateFormat simpledateformat2 = new SimpleDateFormat(
					"yyyy 年 MM 月 dd 日", Locale.CHINESE);
			String s2="";
			try {
				s2 = simpledateformat2.format(simpledateformat1
						.parse(cardrecord.birth));

			} catch (ParseException parseexception) {
				parseexception.printStackTrace();
			}
			owner.cardInfo.birth = s2;

			try {
				s = simpledateformat.format(simpledateformat1
						.parse(cardrecord.validStart));
				if (cardrecord.validEnd.contains("长期"))
					s1 = cardrecord.validEnd;
				else
					s1 = simpledateformat.format(simpledateformat1
							.parse(cardrecord.validEnd));
			} catch (Exception exception) {
				SenterLog.error("test", exception.toString());
			}

			owner.cardInfo.period = (new StringBuilder(String.valueOf(s)))
					.append("-").append(s1).toString();
			owner.cardInfo.dn = cardrecord.ivHex;
			owner.cardInfo.samId = cardrecord.cardText;
			Message message2 = new Message();
			message2.what = message.what;
			message2.obj = message.obj;
			if (owner.uiHandler != null) {
				owner.uiHandler.sendMessage(message2);
			}
			owner.retrying = false;
			break;

		case 40000004:
			owner.dataReady = true;
			owner.stateCode = 0;
			byte[] abyte0 = (byte[]) message.obj;
			owner.cardInfo.avatar = abyte0;
			Message message3 = new Message();
			message3.what = message.what;
			message3.obj = message.obj;
			if (owner.uiHandler != null) {
				owner.uiHandler.sendMessage(message3);
			}
			System.gc();
			break;

		case 90000001:
			Long time2 = System.nanoTime();
			SystemClock.sleep(1000L);
			owner.cardReadPending = false;
			owner.dataReady = false;
			owner.retryCount--;
			owner.closeConnection();
			SenterLog.error("CARDREADER.STAGE_LOG",
					(new StringBuilder("读卡出现错误重试！SERVER_CANNOT_CONNECT"))
							.append(owner.retryCount).toString());

			if (owner.retryCount >= 0) {
				owner.retrying = true;
				Long time3 = System.nanoTime();
				Log.e("test time:", ((time3 - time2) / 1000000L) + "ms :"
						+ ((time3 - time2) % 1000000L));
				owner.startConnectThread();
				break;
			}
			owner.disconnect();

			owner.dataReady = false;
			owner.stateCode = -1;

			if (owner.uiHandler != null)
				owner.uiHandler.sendEmptyMessage(90000001);

			owner.retrying = false;
			break;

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
