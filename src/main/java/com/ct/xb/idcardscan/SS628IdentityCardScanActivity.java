/*
 * Reads ID cards through a Bluetooth reader client that depends on the native library loaded when
 * the class loads. initReaderClient creates the client, registers a callback that passes each
 * Bluetooth state change to the base startReadCard, and starts discovery. readIdentityCard takes
 * the Base64 resultContent from the client, decodes it with 3DES-CBC using a key built from the
 * client's tStr, and parses the resulting XML into an IdentityCardInfo. A missing result, a failed
 * decode or a parse error yields null.
 */
package com.ct.xb.idcardscan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.ct.xb.constants.Global;
import com.brilavex.BtReaderClient;
import com.Evtator.iDRCtLib.Des3;
import com.Evtator.iDRCtLib.IClientCallBack;
import com.brilavex.Util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class SS628IdentityCardScanActivity extends IdentityCardActivity {
	private BluetoothAdapter mAdapter;
	private BtReaderClient mClient;


	static
	{
		try
		{
			// Runs once at class load, before any instance creates the client.
			System.loadLibrary("Wlt");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	protected void initReaderClient() {
		Global.starttime = System.currentTimeMillis();
		mAdapter = BluetoothAdapter.getDefaultAdapter();
		mClient = new BtReaderClient(SS628IdentityCardScanActivity.this);
		mClient.setCallBack(createICallBackListener());
		mAdapter.startDiscovery();
	}

	private IClientCallBack createICallBackListener() {
		return new IClientCallBack() {
			@Override
			public void onBtState(boolean status) {
				// status is passed straight to the base class.
				startReadCard(status);
			}
		};
	}

	@Override
	protected void registerBlueToothReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		registerReceiver(mReceiver, filter);
	}

	@Override
	protected void onBroadCastReceive(Intent intent) {
		if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())){
			BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			BlueToothDeviceInfo deviceInfo = new BlueToothDeviceInfo();
			deviceInfo.setAddress(device.getAddress());
			deviceInfo.setName(device.getName());
			bindDeviceDatas(deviceInfo);
		} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(intent.getAction())) {
			discoverFinish();
		}
	}

	@Override
	protected void stopScanDevice() {
		mAdapter.cancelDiscovery();
	}

	@Override
	protected IdentityCardInfo readIdentityCard() {
		Map<String, Object> map = mClient.readCert();
		IdentityCardInfo identityCardInfo = null;
		// A null or empty resultContent skips decoding and returns null.
		String result = (String) map.get("resultContent");
		if (result != null && result.length() > 0) {
			byte[] baseByte = Base64.decode(result.getBytes(), Base64.DEFAULT);
			// The key hex string is tStr followed by its first 16 characters; if tStr holds 32 hex
			// digits, that gives 48 digits and 24 key bytes.
			byte[] keyBt = Util.hexStringToBytes(mClient.tStr + mClient.tStr.substring(0, 16));
			// 3desCBC加密，进行解密baseByte
			//解码后都是String
			byte[] decodeBytes = null;
			try {
				// On failure decodeBytes stays null and the method returns null.
				decodeBytes = Des3.des3DecodeCBC(keyBt, new byte[]{0, 1, 2, 3, 4, 5, 6, 7}, baseByte);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (decodeBytes != null) {
				// The decoded bytes become a String in the platform default charset before
				// parsing.
				identityCardInfo = pullParseId2XML(new String(decodeBytes));
			}
		}
		return identityCardInfo;
	}

	@Override
	protected boolean connectClient(String mac) {
		return mClient.connectBt(mac);
	}

	@Override
	protected void scanDevice() {
		mAdapter.startDiscovery();
	}

	@Override
	protected boolean disconnectClient() {
		return mClient.disconnectBt();
	}

	/**
	 * 解析xml
	 */
	private IdentityCardInfo pullParseId2XML(String xml) {
		// Walks the pull-parser events and fills a field for each known start tag through
		// nextText. Gender "1" becomes 男 and any other value 女. An IOException or
		// NumberFormatException returns null at once, and an XmlPullParserException yields null
		// too.
		XmlPullParser pullParser;
		int eventCode;
		IdentityCardInfo identityCardInfo = null;
		try {
			// 得到一个pull解析器
			pullParser = XmlPullParserFactory.newInstance()
					.newPullParser();
			//设置需要解析的xml数据
			pullParser.setInput(new ByteArrayInputStream(xml.getBytes()), "UTF-8");
			eventCode = pullParser.getEventType();
			identityCardInfo = new IdentityCardInfo();
			while (eventCode != XmlPullParser.END_DOCUMENT) {
				String tagName;
				try {
					tagName = pullParser.getName();
					switch (eventCode) {
						case XmlPullParser.START_TAG:// 开始标签
							if ("partyName".equals(tagName)) {
								identityCardInfo.setName(pullParser.nextText());
							} else if ("gender".equals(tagName)) {
								identityCardInfo.setSex((pullParser.nextText().equals("1") ? "男" : "女"));
							} else if ("nation".equals(tagName)) {
								identityCardInfo.setNation(pullParser.nextText());
							} else if ("bornDay".equals(tagName)) {
								identityCardInfo.setBirth(pullParser.nextText());
							} else if ("certAddress".equals(tagName)) {
								identityCardInfo.setAddress((pullParser.nextText()));
							} else if ("certNumber".equals(tagName)) {
								identityCardInfo.setIdNo((pullParser.nextText()));
							} else if ("certOrg".equals(tagName)) {
								identityCardInfo.setPolice((pullParser.nextText()));
							} else if ("effDate".equals(tagName)) {
								identityCardInfo.setStart((pullParser.nextText()));
							} else if ("expDate".equals(tagName)) {
								identityCardInfo.setEnd((pullParser.nextText()));
							} else if ("identityPic".equals(tagName)) {
								// The decoded photo bytes go through the client's GetPicByBuff
								// into picBuffer, and the whole buffer goes to BitmapFactory,
								// which returns null if it cannot decode it, so the stored bitmap
								// may be null.
								byte[] idPicBuffer = Base64.decode(pullParser.nextText(), Base64.DEFAULT);
								if (idPicBuffer != null) {
									byte[] picBuffer = new byte[38862];
									mClient.GetPicByBuff(idPicBuffer, "/mnt/sdcard/", picBuffer);
									Bitmap bmp1 = BitmapFactory.decodeByteArray(picBuffer, 0, picBuffer.length);
									identityCardInfo.setBitmap(bmp1);
								}
							}
							break;
						case XmlPullParser.END_TAG:// 结束标签
							break;
						default:
							break;
					}
					// nextText has already consumed the text and its end tag, so next() moves past
					// the handled element.
					eventCode = pullParser.next();
				} catch (NumberFormatException e) {
					e.printStackTrace();
					return null;
				} catch (IOException e) {
					e.printStackTrace();
					return null;
				}

			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			identityCardInfo = null;
		}
		return identityCardInfo;
	}

	@Override
	protected String getSerialNumber() {
		// This reader supplies an empty serial number.
		return "";
	}

	@Override
	protected String getShopName() {
		return "山东神思";
	}

	@Override
	protected String getShopType() {
		return "0";
	}
}
