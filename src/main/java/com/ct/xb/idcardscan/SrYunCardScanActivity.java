/*
 * Reads an ID card through a cloud-backed Bluetooth reader client within the IdentityCardActivity
 * flow. initReaderClient restarts discovery and creates bt_reader with a callback. connectClient
 * only asks it to connect. When the callback reports a connected state, it runs a pool task that
 * signs the request with getSignature and calls cloudReadCert. A non-null result map is stored in
 * resultMap and message 0 goes to Myhandler, which logs the content on resultFlag 0; otherwise it
 * logs the step and the error and disconnects. resultMap is written on the pool thread before the
 * message is sent, and the handler reads it only after that.
 */
package com.ct.xb.idcardscan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;

import com.ct.xb.common.other.Log;
import com.ct.xb.common.util.ToastUtils;
import com.vallalor.idcertification.BtReaderClient;
import com.vallalor.idcertification.CloudReaderClient;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.codec.digest.DigestUtils;

public class SrYunCardScanActivity extends IdentityCardActivity {

	private CloudReaderClient reader;
	private BtReaderClient bt_reader;
	private Map resultMap;
	private Myhandler myhandler = new Myhandler(this);

	/**
	 * Static, with a weak reference, so pending messages do not keep the activity alive; messages
	 * that arrive after the activity is collected are dropped.
	 */
	private static class Myhandler extends Handler{
		private final WeakReference<SrYunCardScanActivity> mActivity;

		public Myhandler(SrYunCardScanActivity activity){
			mActivity = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			SrYunCardScanActivity activity = mActivity.get();
			if(activity!=null){
				switch (msg.what) {
					case 0:
						// resultFlag is parsed from its string form and 0 means success; on
						// success the content is only logged and is not passed to the base class.
						int res = Integer.valueOf(activity.resultMap.get("resultFlag").toString());
						if (res == 0 ) {
							Log.i("森锐云  读取成功",(String)activity.resultMap.get("resultContent"));
						}else{
							Log.i("森锐云  读取失败",
									"stepFlag:" + activity.resultMap.get("stepFlag") + "\n" +
											"resultFlag:" + res + "\n" +
											"errorMsg: " + (String)activity.resultMap.get("errorMsg"));
							activity.bt_reader.disconnectBt();
						}
						break;
					case 1:
						ToastUtils.showToast(activity, "蓝牙连接失败");
						break;
				}
			}

		}
	}

	String appSecret_3des = "YOUR_APP_SECRET_3DES";
	String appSecret = "YOUR_APP_SECRET";
	String appId = "YOUR_APP_ID";
	String timestamp = ""; //timestamp 时间戳（毫秒）可以使用多种方式获取；不可以写死。
	String nonce = "jfoiiuylkjljpohi";
	String businessExt = "{\"busiSerial\":\"12345\",\"staffCode\":\"110011\",\"channelCode\":\"2001\","
			+ "\"areaCode\":\"020\",\"teminalType\":\"PC\",\"srcSystem\":\"CRM\","
			+ "\"osType\":\"\",\"browserModel\":\"\",\"clientIP\":\"\","
			+ "\"deviceModel\":\"\",\"deviceSerial\":\"\"}";
	/**
	 * Rebuilt by getSignature for each signature; it holds the concatenated text to be hashed.
	 */
	StringBuffer sbData = new StringBuffer();

	String signature = "";//签名数据
	private boolean bConnected;
	
	private ExecutorService pool = Executors.newCachedThreadPool();
	 private BluetoothAdapter mAdapter = null;

	//--------------读ID卡步骤---------------//
	@Override
	protected void initReaderClient() {
		 mAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mAdapter.isDiscovering()) {
            mAdapter.cancelDiscovery();
        }
        mAdapter.startDiscovery();
		// Step1. 实例化蓝牙读卡器
		bt_reader = new BtReaderClient(this);
		Log.i("森锐云initreader"+bConnected);
        // Step2. 设置读卡回调
		bt_reader.setCallBack(new BtReaderClient.IClientCallBack() {

            @Override
            public void onBtState(boolean bState_Connected) {
				bConnected = bState_Connected;
				Log.i("森锐云  连接状态"+bState_Connected);
				Log.i("森锐云  activivty的字段连接状态"+bConnected);
                // Only a connected state starts a cloud read, and a disconnect shows a toast
                // instead; the pool keeps the synchronous cloudReadCert call off the callback's
                // thread.
                if (bConnected) {
                	pool.execute(new Runnable() {
                        @Override
                        public void run() {
                        	// getSignature also sets timestamp, so it must run before
                        	// cloudReadCert for the request to carry the same timestamp that was
                        	// signed.
                        	signature = getSignature();
                            Map map = bt_reader.cloudReadCert(appId, timestamp, nonce, businessExt, signature);
                            // A null map sends no message, so nothing further happens for this
                            // connection.
                            if (map != null) {
                                resultMap = map;
                                myhandler.sendEmptyMessage(0);
                            }
                        }
                    });
                }else{
					ToastUtils.showToast(SrYunCardScanActivity.this,"蓝牙连接失败");
				}
            }
        });
	}

	@Override
	protected void onBroadCastReceive(Intent intent) {
        String action = intent.getAction();
        // When discovery finds a device
        if (BluetoothDevice.ACTION_FOUND.equals(action)) {
            // Get the BluetoothDevice object from the Intent
            BluetoothDevice device = intent
                    .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            BlueToothDeviceInfo deviceInfo = new BlueToothDeviceInfo();
            deviceInfo.setAddress(device.getAddress());
            deviceInfo.setName(device.getName());
            bindDeviceDatas(deviceInfo);
        } else if ("android.bluetooth.adapter.action.DISCOVERY_FINISHED"
                .equals(intent.getAction())) {
            discoverFinish();
        }

    }

    @Override
    protected void registerBlueToothReceiver() {
        // Register for broadcasts when a device is discovered
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction("android.bluetooth.adapter.action.DISCOVERY_FINISHED");
        registerReceiver(mReceiver, filter);

    }
	
	@Override
	protected String getShopName() {
		return "广州森锐云平台";
	}

	@Override
	protected String getShopType() {
		return "7";
	}

	@Override
	protected void stopScanDevice() {
		mAdapter.cancelDiscovery();
	}

	@Override
	protected void scanDevice() {
		mAdapter.startDiscovery();
	}

	@Override
	protected boolean connectClient(String address) {
		// Returns whether the connect request succeeded; reading starts later from onBtState once
		// the connection is reported.
		Boolean cn = bt_reader.connectBt(address);
		Log.i("森锐云 开始连接"+cn);
		return cn;
	}

	@Override
	protected boolean disconnectClient() {
		// Only sets isReadSuccess; bt_reader is not disconnected here, and true is always
		// returned.
		isReadSuccess = true;
		return true;
	}

	@Override
	protected String getSerialNumber() {
		return null;
	}

	@Override
	protected IdentityCardInfo readIdentityCard() {
		return null;
	}
	
    @Override
    protected void onDestroy() {
        super.onDestroy();
        bt_reader.clear();
    }
	//获取签名
	private String getSignature() {
		// Refreshed on every call, so each signature and the request that uses it get the current
		// time in milliseconds.
		timestamp = System.currentTimeMillis()+"";
		android.util.Log.i("timestamp",timestamp);
		sbData = new StringBuffer();
		// The signed text is appId, appSecret, businessExt, nonce and timestamp joined in that
		// order with no separator; changing the order changes the signature.
		sbData.append(appId).append(appSecret).append(businessExt).append(nonce).append(timestamp);
		// shaHex returns the SHA-1 digest as 40 lowercase hex characters.
		return DigestUtils.shaHex(sbData.toString());  //DigestUtils 在  org.jarjar.apache.commons.codec 里
	}
}
