/*
 * Picks a Bluetooth card reader, remembers it in the "sp_blue_device" preferences, and reads an ID
 * card through a background loader. The read button either applies a card already read, through
 * the listener, or calls `startReading`. `startReading` needs a selected address; without one it
 * opens the device picker with request 101, whose result `onActivityResult` checks and stores. The
 * loader connects if it is not already connected, calls `read` on a worker thread, and passes the
 * resulting string to `readCardResult`.
 */
package com.soltalor.xhjx.senter.bluetooth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.view.View;

import com.soltalor.xhjx.R;
import com.soltalor.xhjx.senter.CardReadFragment;
import com.soltalor.xhjx.senter.device.BTDeviceActivity;
import com.soltalor.xhjx.senter.device.BTDeviceFragment;

public class BTReadFragment extends CardReadFragment {

	public static final String TAG="blue_read";
	public static final int LOADER_TAG = 0;
	
	protected BTReaderHelper btReaderHelper;
	protected String blueName;
	protected String blueAddress;
	protected SharedPreferences sp;

	public static BTReadFragment newInstance() {
		return new BTReadFragment();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setTitle(R.string.read_idcard_by_bluetooth);
		tvTip.setText(R.string.tip_of_read_idcard_by_bluetooth);
		// Name and address persist across launches; the empty-string default means no reader has
		// been chosen yet.
		sp=context.getSharedPreferences("sp_blue_device", Context.MODE_PRIVATE);
		blueName=sp.getString("name", "");
		blueAddress=sp.getString("address", "");
		if(!("".equals(blueAddress))) {
            tvDeviceName.setText(blueName);
			tvDeviceAddr.setText(blueAddress);
		} else {
            tvDeviceName.setText("未选择设备");
			tvDeviceAddr.setText("-");
		}

		bRead.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A click after a successful read, meaning a card with a non-empty number, applies
				// that card instead of reading again.
				if(idCardBean!=null && !"".equals(idCardBean.getCardNo())) {
					if(listener!=null) listener.onApply(idCardBean);
					return;
				}
				startReading();
			}
		});

		tvSelectDevice.setVisibility(View.VISIBLE);
		tvSelectDevice.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				toScanDevice();
			}
		});
	}

	private void startReading() {
		// This is null until the first read creates the loader under id 0.
		Loader loader = getLoaderManager().getLoader(LOADER_TAG);
		if (loader != null && loader.isStarted()) {//若读卡进程已开启，则停止loader，可理解成暂停读卡
			loader.stopLoading();
		}
		// The null test matters because `onActivityResult` can set the address from an extra that
		// is missing.
		if (blueAddress == null || "".equals(blueAddress)) {
			toScanDevice();
			showTips("请选择蓝牙设备，再读卡!");
			return;
		}

		// The helper is built once and then reused, together with its connection, across reads.
		if(btReaderHelper==null) {
			btReaderHelper=new BTReaderHelper(context, handler);
			btReaderHelper.setServerAddress("senter-online.cn");
			btReaderHelper.setServerPort(10002);
		}
		// The button is disabled here so that repeated clicks cannot start overlapping reads while
		// one is in progress.
		bRead.setText("请稍候");
		bRead.setEnabled(false);
		showTips("准备中，请稍候");
		// The loader is created on the first read only. Later reads restart it with the currently
		// selected address, and it keeps the helper it was built with.
		if (loader == null) {//如果初始化读卡进程则为空，启动loader
			getLoaderManager().initLoader(LOADER_TAG, null, new LoaderManager.LoaderCallbacks<String>() {
				@Override
				public Loader<String> onCreateLoader(int id, Bundle args) {
					return new BTReadAsyncLoader(context, blueAddress, btReaderHelper);
				}
				
				@Override
				public void onLoadFinished(Loader<String> loader, String data) {
					// `data` is null when the connection could not be opened.
					readCardResult("Bluetooth" + blueAddress, data);
				}
				
				@Override
				public void onLoaderReset(Loader<String> loader) {
					
				}
			});
		} else {
			((BTReadAsyncLoader) loader).blueAddress = blueAddress;
			// The new address is assigned first so that `loadInBackground` connects to it;
			// `startLoading` reaches `onStartLoading`, which forces a fresh load.
			loader.startLoading();
		}
	}

	/**
	 * Static, so it holds no reference to the fragment; it only keeps the context, target address
	 * and helper it needs in the background.
	 */
	public static class BTReadAsyncLoader extends AsyncTaskLoader<String> {

		protected Context context;
		protected String blueAddress;
		protected BTReaderHelper btReaderHelper;

		public BTReadAsyncLoader(Context context, String blueAddress, BTReaderHelper btReaderHelper) {
			super(context);
			this.context = context;
			this.blueAddress = blueAddress;
			this.btReaderHelper = btReaderHelper;
		}

		@Override
		protected void onStartLoading() {
			super.onStartLoading();
			// Every start forces a new background read rather than delivering a cached result.
			forceLoad();
		}

		@Override
		public String loadInBackground() {
			// Short-circuit: an open connection is reused, and a connect is attempted only when
			// none is open; if that connect fails, null is returned.
			if ((btReaderHelper.isConnected()
					|| (btReaderHelper.openBlueConnect(blueAddress)))) {
				return btReaderHelper.read();
			} else {
				return null;
			}
		}

		@Override
		protected void onStopLoading() {
			super.onStopLoading();
			// Stopping closes the connection, so the pause in `startReading` also drops the link
			// and the next read reconnects.
			btReaderHelper.closeBlueConnect();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 101 is the request code used by `toScanDevice`.
		if(resultCode==Activity.RESULT_OK && requestCode==101) {
            blueName = data.getExtras().getString(BTDeviceFragment.EXTRA_DEVICE_NAME);
            blueAddress = data.getExtras().getString(BTDeviceFragment.EXTRA_DEVICE_ADDRESS);
			// A valid address is six two-hex-digit pairs joined by colons, in either letter case;
			// a twelve-digit form without colons fails the pattern.
			if(blueAddress==null) showToast("地址无效");
			else if(!blueAddress.matches("([0-9a-fA-F][0-9a-fA-F]:){5}([0-9a-fA-F][0-9a-fA-F])")) showToast("设备地址不正确");
            else {
                tvDeviceName.setText(blueName);
                tvDeviceAddr.setText(blueAddress);
                // Only an address that passes the pattern is saved for later launches.
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("name", blueName);
                editor.putString("address", blueAddress);
                editor.apply();
            }
		}
	}

	private void toScanDevice() {
		startActivityForResult(new Intent(context, BTDeviceActivity.class), 101);
	}
}
