/*
 * Contract for an ID-card reader front end: a login step, connect, disconnect and read calls for
 * Bluetooth, USB/OTG and NFC readers, reader details, and callback setup. Login has no return
 * value and reports through OnLogInListener, so that listener must be set before auth. Bluetooth
 * state changes come back through the callback given to setCTSIBTCallback.
 */
package com.vallalor.idcertification.custom;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;

import com.vallalor.idcertification.BtReaderClient;
import com.vallalor.idcertification.entity.AuthInfo;
import com.vallalor.idcertification.entity.ReaderProperty;

import java.util.List;
import java.util.Map;

public interface CustomInterface {

	/**
	 * key_【stepFlag:调用步骤标识】、【resultFlag:调用结果，0为成功，-1为失败】、【errorMsg:调用结果为失败时，该字段为错误消息】、【resultContent:服务器端返回具体结果】
	 */

	void auth(AuthInfo authinfo);
	boolean btConnect(String btmac);
	boolean btDisconnect();
	int btCheckState();
	Map usbCheckState();
	Map usbConnect();
	Map usbDisconnect();
	Map nfcConnect(int type);
	Map nfcConnect(NfcAdapter.ReaderCallback callback);
	Map nfcDisconnect();
	Map<String,Object> btReadCard(String token, List<String> fileNames, String tranDate, String tranTime);
	Map<String,Object> usbReadCard(String token, List<String> fileNames, String tranDate, String tranTime);
	Map<String,Object> nfcReadCard(String token, List<String> fileNames, Tag tag, String tranDate, String tranTime);
	/**
	 * The shown implementation passes the first argument to its client as the token.
	 */
	Map nfcReadCardByIntent(String otg_nfc_bt, List<String> fileNames, int readMode, Intent intent, String tranDate, String tranTime);
	ReaderProperty getDevicesProperty(int deviceType);
	void setOnLogInListener(OnLogInListener logInListener);
	void setCTSIBTCallback(BtReaderClient.IClientCallBack ctsiBTCallback);
	/**
	 * Receives the map built by auth, with the keys stepFlag, resultFlag, errorMsg and
	 * resultContent.
	 */
	interface OnLogInListener {
		public void onLoginFinish(Map<String, Object> params);
	}

	String errorCode2Msg(int statusCode);

	void clear();
}
