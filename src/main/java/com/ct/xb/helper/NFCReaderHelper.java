/*
 * Connects an Activity to NFC card reading. read() turns on foreground dispatch so that tag
 * intents come back to the same activity. The read methods then hand that intent, or its Tag, to
 * an NFCardReader built with the caller's Handler. The Context passed in must be an Activity,
 * because enabling and disabling dispatch cast it to one. Server address and port go to the same
 * reader, and OnDestroy releases it.
 */
package com.ct.xb.helper;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Handler;
import android.widget.Toast;

import cn.com.ralvivan.mediator.NFCardReader;

/**
 * NFC帮助类
 */
public class NFCReaderHelper {

	/**
	 * Created once per helper; the detection, read, server-setting and release calls all go to
	 * this one instance.
	 */
	private NFCardReader nfCardReader;
	private Context mContext;

	public NFCReaderHelper(Context context, Handler mHandler) {
		mContext = context;
		nfCardReader = new NFCardReader(mHandler, context);
	}

	public void read() {
		// 开启系统的NFC扫描
		EnableSystemNFCMessage();
	}

	/**
	 * 禁用NFC扫描
	 */
	public void disable() {
		DisableSystemNFCMessage();
	}

	/**
	 * Returns false and shows a toast when the device has no NFC service or NFC is switched off;
	 * otherwise it enables dispatch and returns true.
	 */
	public boolean EnableSystemNFCMessage() {
		boolean rtn = true;
		if (mContext.getSystemService(Context.NFC_SERVICE) == null) {
			Toast.makeText(mContext, "手机不支持NFC!", Toast.LENGTH_LONG).show();
			return false;
		}

		// 判断NFC功能是否开启
		NfcAdapter mNfc = NfcAdapter.getDefaultAdapter(mContext);
		if (mNfc == null || !mNfc.isEnabled()) {
			Toast.makeText(mContext, "请打开NFC!", Toast.LENGTH_LONG).show();
			return false;
		}

		// The pending intent targets this activity's own class with SINGLE_TOP, so a scanned tag
		// is delivered to the running instance through onNewIntent rather than starting a new one.
		PendingIntent pi = PendingIntent.getActivity(mContext, 0, new Intent(
				mContext, mContext.getClass())
				.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
		IntentFilter[] intentFilter = new IntentFilter[] {};
		mNfc.enableForegroundDispatch((Activity) mContext, pi, intentFilter,
				null);

		return rtn;
	}

	/**
	 * Disables dispatch only when the adapter exists and is on; otherwise it just prompts the user
	 * to switch NFC on.
	 */
	public void DisableSystemNFCMessage() {
		NfcAdapter mNfc = NfcAdapter.getDefaultAdapter(mContext);
		if (mNfc != null && mNfc.isEnabled()) {
			mNfc.disableForegroundDispatch((Activity) mContext);
		} else {
			Toast.makeText(mContext, "请打开NFC!", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 判断intent是否是NFC广播
	 */
	public boolean isNFC(Intent intent) {
		return nfCardReader.isNFC(intent);
	}

	/**
	 * @param intent 在NFC设备附近的时候返回的intent
	 * @return 返回读取到的cardMessage字符串
	 * 
	 * @description: 通过intent直接获取卡信息，数据在Activity的onNewIntent()中。
	 */
	public String readCardWithIntent(Intent intent) {
		return nfCardReader.readCardWithIntent_Sync(intent);
	}

	/**
	 * @param detectedTag getIntent().getParcelableExtra(NfcAdapter.EXTRA_TAG)
	 * @return 返回读取到的cardMessage字符串
	 * 
	 * @description: 通过tag去获取卡信息
	 */
	public String readCardWithIntent(Tag detectedTag) {
		return nfCardReader.readCardWithIntent_Sync(detectedTag);
	}

	/**
	 * 
	 * @param ip
	 *            服务器ip地址
	 * 
	 * @description 设置服务器ip地址。
	 */
	public void setServerAddress(String ip) {
		nfCardReader.setServerAddress(ip);
	}

	/**
	 * 
	 * @param port
	 *            服务器端口
	 * 
	 * @description 设置服务器端口。
	 */
	public void setServerPort(int port) {
		nfCardReader.setServerPort(port);
	}

	/**
	 * 
	 * @description 释放资源
	 */
	public void OnDestroy() {
		nfCardReader.OnDestroy();
	}
}
