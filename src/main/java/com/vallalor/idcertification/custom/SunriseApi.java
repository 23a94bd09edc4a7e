/*
 * Forwards reader operations to two clients: Bluetooth calls go to the Bluetooth client, and
 * USB/OTG and NFC calls go to the OTG/NFC client with a reader type from Constant. auth sends a
 * blocking HTTP GET to Constant.AUTH_SERVER and hands its outcome to the login listener instead of
 * returning it. The read calls return the client's map with stepFlag set to 3. Bluetooth state
 * events are relayed to whatever callback is set at the moment they arrive.
 */
package com.vallalor.idcertification.custom;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.vallalor.idcertification.BtReaderClient;
import com.vallalor.idcertification.constant.Constant;
import com.vallalor.idcertification.entity.AuthInfo;
import com.vallalor.idcertification.entity.ReaderProperty;
import com.renletro.IClientCallback;
import com.renletro.OTGAndNFCClient;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is a singleton over the com.renletro Bluetooth and OTG/NFC clients. Both are created once
 * per instance and keep the Context from the first getSunriseApiInstance call.
 */
public class SunriseApi implements CustomInterface {

	/**
	 * Shared instance; only clear sets it back to null.
	 */
	private static SunriseApi mSunriseApi;
	private com.renletro.BtReaderClient mBtClient;
	private OTGAndNFCClient mOtgNfcReaderClient;

	/**
	 * Used by getDevicesProperty to look up the current network type.
	 */
	private Context mContext;
	/**
	 * Called at the end of every auth call on the calling thread; while it is null, login results
	 * are dropped.
	 */
	private OnLogInListener logInListener;

	/**
	 * Read by the Bluetooth state relay on each event, so replacing it affects later events only.
	 */
	private BtReaderClient.IClientCallBack CTSIBTClientCallBack;

	/**
	 * Creates the instance on the first call; later calls ignore their context and return the same
	 * object until clear runs.
	 */
	public static SunriseApi getSunriseApiInstance(Context context) {
		if (null == mSunriseApi) {
			mSunriseApi = new SunriseApi(context);
		}
		return mSunriseApi;
	}

	private SunriseApi(Context context) {
		mContext = context;
		if (mBtClient == null) {
			mBtClient = new com.renletro.BtReaderClient(context);
		}
		// Bluetooth state is forwarded only after setCTSIBTCallback has been called. Earlier
		// state events are dropped.
		mBtClient.setCallback(new IClientCallback() {
			@Override
			public void onBtState(boolean isStatu) {
				// Copied to a local so the null check and the call use the same reference even if
				// the field is replaced in between.
				BtReaderClient.IClientCallBack callBack = CTSIBTClientCallBack;
				if (callBack != null) {
					callBack.onBtState(isStatu);
				}
			}
		});
		if (mOtgNfcReaderClient == null) {
			mOtgNfcReaderClient = new OTGAndNFCClient(context);
		}
	}

	/**
	 * 移动认证登录
	 *
	 * @param authinfo
	 */
	@Override
	public void auth(AuthInfo authinfo) {
		// Built for the listener; all four keys are set after the request whatever the outcome,
		// with stepFlag as the String "2", whereas the read calls store an Integer.
		Map<String, Object> authParams = new HashMap<>();

		String errorMessage = "";
		String resultContent = "";

		List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		params.add(new BasicNameValuePair(
				"appId", authinfo.AppId));

		params.add(new BasicNameValuePair(
				"timestamp", authinfo.Timestamp));
		params.add(new BasicNameValuePair("nonce",
				authinfo.Nonce));
		params.add(new BasicNameValuePair(
				"businessExt", authinfo.BusinessExt));
		params.add(new BasicNameValuePair(
				"signature", authinfo.Signature));

		params.add(new BasicNameValuePair("cardReaderInfo",
				authinfo.CardReaderInfo));

		// Form-encodes the pairs as UTF-8, e.g. appId "a b" and nonce "x" give
		// "appId=a+b&nonce=x"; the result is also logged.
		String paramsStr = URLEncodedUtils.format(params, "UTF-8");
		Log.i("params", paramsStr);
		// A null Constant.AUTH_SERVER would be concatenated as the text "null".
		HttpGet request = new HttpGet(Constant.AUTH_SERVER + "?" + paramsStr);

		// Starts as "-1" and stays "-1" unless a 200 reply parses fully; every failure branch
		// below also sets "-1".
		String errorCode = "-1";
		int resCode = 0;
		// A new client for each call; the finally block shuts down its connection manager on every
		// path.
		HttpClient httpclient = new DefaultHttpClient();
		try {
			// Blocks until the server answers, so auth cannot run on Android's main thread.
			HttpResponse response = httpclient.execute(request);
			resCode = response.getStatusLine().getStatusCode();
			// The body is read before the status check so that a non-200 reply can put it in the
			// error message.
			String result = EntityUtils.toString(response.getEntity(), "utf-8");

			if (resCode == 200) {
				try {
					// Expects resultFlag, errorMsg and resultContent as JSON keys; a missing key
					// throws into the catch, which sets resultFlag to "-1".
					JSONObject authResultObject = new JSONObject(result);
					authParams.put(Constant.STEP_MAP_KEY_FLAG, "2");
					// The server's flag is passed on as a string and is not compared with
					// Constant.RESULT_OK.
					errorCode =  authResultObject.getString(Constant.RESULT_MAP_KEY_FLAG);
					errorMessage = authResultObject.getString(Constant.RESULT_MAP_KEY_ERRORMESSAGE);
					resultContent =  authResultObject.getString(Constant.RESULT_MAP_KEY_CONTENT);
				} catch (JSONException e) {
					errorCode  = "-1";
					errorMessage = e.getMessage();
					e.printStackTrace();
				}
				Log.i("",
						"resCode = " + resCode);
				Log.i("",
						"result = " + result);
			} else {
				// For example, status 500 with body "busy" gives errorMsg "服务器返回状态码：500,busy".
				errorCode  = "-1";
				errorMessage = "服务器返回状态码："
						+ resCode + "," + result;
			}
		} catch (ClientProtocolException e) {
			errorCode  = "-1";
			errorMessage = e.getMessage();
			e.printStackTrace();
		} catch (IOException e) {
			errorCode  = "-1";
			errorMessage = e.getMessage();
			e.printStackTrace();
		} finally {
			httpclient.getConnectionManager().shutdown();
		}

		// Set again here so failure paths also carry stepFlag.
		authParams.put(Constant.STEP_MAP_KEY_FLAG, "2");
		authParams.put(Constant.RESULT_MAP_KEY_FLAG, errorCode);
		authParams.put(Constant.RESULT_MAP_KEY_ERRORMESSAGE, errorMessage);
		authParams.put(Constant.RESULT_MAP_KEY_CONTENT, resultContent);
		if (null != logInListener)  logInListener.onLoginFinish(authParams);
	}

	@Override
	public int btCheckState() {
		return 0;
	}

	@Override
	public boolean btConnect(String btmac) {
		boolean flag = mBtClient.connectBt(btmac);
		return flag;
	}

	@Override
	public boolean btDisconnect() {
		boolean flag = mBtClient.disconnectBt();
		return flag;
	}

	@Override
	public Map<String, Object> btReadCard(String token, List<String> fileNames, String tranDate, String tranTime) {
		// The client's map is returned with stepFlag replaced by Integer 3; a null map from the
		// client would throw here.
		Map result = mBtClient.cloudReadCert(token, fileNames, tranDate, tranTime);
		result.put("stepFlag",Constant.READER_STEP_3 ); //stepFlag
		return result;
	}

	@Override
	public Map usbCheckState() {
		return mOtgNfcReaderClient.getStatus();
	}
	
	@Override
	public Map usbConnect() {
		return mOtgNfcReaderClient.connect(Constant.READER_TYPE_OTG, null);
	}

	@Override
	public Map usbDisconnect() {
		return mOtgNfcReaderClient.disconnect();
	}
	
	@Override
	public Map<String, Object> usbReadCard(String token, List<String> fileNames, String tranDate, String tranTime) {
		// Same as btReadCard, but with reader type OTG and no Tag.
		Map result = mOtgNfcReaderClient.cloudReadCert(token, fileNames,Constant.READER_TYPE_OTG, null, tranDate, tranTime);
		result.put("stepFlag",Constant.READER_STEP_3 ); //stepFlag
		return result;
	}

	@Override
	public Map<String, Object> nfcReadCard(String token, List<String> fileNames, Tag tag, String tranDate, String tranTime) {
		// The Tag from NFC discovery is passed through together with reader type NFC.
		Map result = mOtgNfcReaderClient.cloudReadCert(token, fileNames,Constant.READER_TYPE_NFC, tag, tranDate, tranTime);
		result.put("stepFlag",Constant.READER_STEP_3 ); //stepFlag
		return result;
	}
	
	@Override
	public Map nfcReadCardByIntent(String token, List<String> fileNames, int readMode, Intent intent, String tranDate, String tranTime) {
		// The first parameter is named token here and is forwarded as the token; readMode and
		// intent go straight to the client.
		Map result = mOtgNfcReaderClient.cloudReadCertByIntent(token, fileNames, readMode, intent, tranDate, tranTime);
		result.put("stepFlag",Constant.READER_STEP_3 ); //stepFlag
		return result;
	}

	@Override
	public ReaderProperty getDevicesProperty(int deviceType) {
		// Fields default to empty strings, so NFC gives blank reader details, and an unknown type
		// leaves readerType blank as well.
		String name="";
		String version="";
		String model="";
		String serialNumber="";
		String date="";
		String readerType="";

			try {
				ReaderProperty prop = new ReaderProperty();
				Map<String,Object> modelMap = new HashMap();
				if (deviceType == Constant.READER_TYPE_BT){
					try {
						// Any failure to fetch Bluetooth reader info returns null at once.
						modelMap = mBtClient.getReaderInfo();
					} catch (Exception e) {
						e.printStackTrace();
						return null;
					}
					// Each key must be present; a missing key makes toString throw, and the outer
					// catch then returns null.
					name = modelMap.get("factoryName").toString();
					version = modelMap.get("verCode").toString();
					model = modelMap.get("type").toString();
					serialNumber = modelMap.get("sn").toString();
					date = modelMap.get("creatTime").toString();
					readerType="BT";

				}else if (deviceType == Constant.READER_TYPE_OTG){
					// No inner catch here, so errors fetching OTG info reach the outer handler and
					// return null.
					modelMap=mOtgNfcReaderClient.getReaderInfo();
					name = modelMap.get("factoryName").toString();
					version = modelMap.get("verCode").toString();
					model = modelMap.get("type").toString();
					serialNumber = modelMap.get("sn").toString();
					date = modelMap.get("creatTime").toString();
					readerType="OTG";
				}else if (deviceType == Constant.READER_TYPE_NFC){
					readerType="NFC";
				}
				// The network type is filled in for every device type, including NFC and unknown
				// ones.
				String netWork = getNetworkType(mContext);

				prop.setName(name);
				prop.setVersion(version);
				prop.setModel(model);
				prop.setSerialNumber(serialNumber);
				prop.setDate(date);
				prop.setReaderType(readerType);
				prop.setNetWork(netWork);
				return prop;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}

	}
	
	@Override
	public void setOnLogInListener(OnLogInListener logInListener) {
		this.logInListener = logInListener;
	}
	
	@Override
	public Map nfcConnect(NfcAdapter.ReaderCallback callback) {
		// Always requests NFC mode and registers the given reader callback with the client.
		return mOtgNfcReaderClient.connect(Constant.READER_TYPE_NFC, callback);
	}
	
	@Override
	public Map nfcConnect(int type) {
		// The type is passed to the client unchanged.
		return mOtgNfcReaderClient.connect(type);
	}
	
	@Override
	public Map nfcDisconnect() {
		return mOtgNfcReaderClient.disconnect();
	}
	
	/**
	 * 获取当前网络类型
	 * @param context
	 * @return
	 */
	private static String getNetworkType(Context context) {
		// Returns "" when no network is connected or the connection is neither Wi-Fi nor mobile.
		// It returns "WIFI" for Wi-Fi, a 2G/3G/4G label for listed mobile subtypes, and otherwise
		// the subtype name.
		String networkType = "";
		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected()) {
			if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				networkType = "WIFI";
			} else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				int subType = networkInfo.getSubtype();
				// Read first so the default branch can test it; e.g. an unlisted subtype named
				// "WCDMA" becomes "3G", and any other name is returned unchanged.
				networkType = networkInfo.getSubtypeName();
				switch (subType) {
				case TelephonyManager.NETWORK_TYPE_GPRS:
				case TelephonyManager.NETWORK_TYPE_EDGE:
				case TelephonyManager.NETWORK_TYPE_CDMA:
				case 7:// TelephonyManager.NETWORK_TYPE_1xRTT:
				case 11:// TelephonyManager.NETWORK_TYPE_IDEN:
					networkType = "2G";
					break;
				case TelephonyManager.NETWORK_TYPE_UMTS:
				case TelephonyManager.NETWORK_TYPE_EVDO_0: // 电信的2g或3g网络
				case TelephonyManager.NETWORK_TYPE_HSDPA:
				case TelephonyManager.NETWORK_TYPE_HSPA:
				case 9:// TelephonyManager.NETWORK_TYPE_HSUPA
				case TelephonyManager.NETWORK_TYPE_EVDO_B: // 电信的3g网络
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
				case TelephonyManager.NETWORK_TYPE_HSPAP:
				case 14:// TelephonyManager.NETWORK_TYPE_EHRPD:
					networkType = "3G";
					break;
				case TelephonyManager.NETWORK_TYPE_LTE:
					networkType = "4G";
					break;
				default:
					if (networkType.equalsIgnoreCase("TD-SCDMA")
							|| networkType.equalsIgnoreCase("WCDMA")
							|| networkType.equalsIgnoreCase("CDMA2000")) {
						networkType = "3G";
					}
				}
			}
		}
		return networkType;
	}

	@Override
	public void setCTSIBTCallback(BtReaderClient.IClientCallBack btClientCallBack) {
		CTSIBTClientCallBack = btClientCallBack;
	}

	@Override
	public void clear() {
		// Only clears the shared reference; the next getSunriseApiInstance call builds a new
		// instance with new clients and no listener or callback set.
		mSunriseApi = null;
	}

	@Override
	public String errorCode2Msg(int statusCode){
		return null;
	}

	public static class MD5 {
		/**
		 * Hashes content's bytes in the platform default charset and renders the digest with
		 * getString.
		 */
		public static String getMD5(String content) throws NoSuchAlgorithmException {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(content.getBytes());
			return getString(digest.digest());
		}

		/**
		 * Appends each byte's signed decimal value with no separator or padding, e.g. bytes {-1,
		 * 16, 3} give "-1163", so the output length varies.
		 */
		private static String getString(byte[] b) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < b.length; i++) {
				sb.append(b[i]);
			}
			return sb.toString();
		}
	}

}
