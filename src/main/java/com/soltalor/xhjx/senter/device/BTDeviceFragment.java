/*
 * Scans for nearby Bluetooth devices and lists each address once in an expandable list, returning
 * the tapped device's name and address as the activity result. `onViewCreated` registers one
 * receiver for found and discovery-finished broadcasts, defaults the result to cancelled, then
 * starts a scan through `loadData`. The scan menu item rescans. `onDestroy` cancels discovery and
 * unregisters the receiver.
 */
package com.soltalor.xhjx.senter.device;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;

import com.soltalor.xhjx.R;
import com.soltalor.xhjx.adapter.BlueDeviceAdapter;
import com.soltalor.xhjx.senter.DeviceBean;
import com.raldazo.jnlibs.fragment.JnExListFragment;

import java.util.ArrayList;
import java.util.List;

public class BTDeviceFragment extends JnExListFragment<DeviceBean, BlueDeviceAdapter> {

	/**
	 * These extras keys are the ones `BTReadFragment` reads the chosen device from.
	 */
	public static String EXTRA_DEVICE_NAME = "device_name";
    public static String EXTRA_DEVICE_ADDRESS = "device_address";
	private List<DeviceBean> deviceBeanList;
	/**
	 * Kept in step with `deviceBeanList` so duplicate reports of the same device during one
	 * discovery can be spotted by address.
	 */
	private List<String> addressList;
    private BluetoothAdapter mBtAdapter;

	// 设备发现注册监听器
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// 发现设备
			if (BluetoothDevice.ACTION_FOUND.equals(action)) {
				BluetoothDevice device = intent
						.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				DeviceBean bean = new DeviceBean();
				bean.setName(device.getName());
				bean.setAddress(device.getAddress());
				bean.setBondState(device.getBondState());
				// -1 means the address has not been listed in this scan yet.
				int index = addressList.indexOf(device.getAddress());
				if (index == -1) {
					deviceBeanList.add(bean);
					addressList.add(device.getAddress());
					// The whole list is handed to the adapter again and expanded, since collapsing
					// is turned off.
					adapter.setData(deviceBeanList);
					adapter.notifyDataSetChanged();
					expandAll();
				}
			} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
				// Ends the scan spinner, and the title tells whether anything was found.
				getActivity().setProgressBarIndeterminateVisibility(false);
				if (deviceBeanList.size() == 0) {
					setTitle("没有找到设备");
				} else {
					setTitle("选择设备");
				}
			}
		}
	};

	public static BTDeviceFragment newInstance() {
		return new BTDeviceFragment();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setTitle(R.string.scan_bluetooth_devices);
		// Cancelled is the default, so leaving without tapping a device returns no address.
		getActivity().setResult(Activity.RESULT_CANCELED);
		// 注册接收器
		IntentFilter filter = new IntentFilter(
				BluetoothDevice.ACTION_FOUND);
		// One receiver is registered under two filters; the single `unregisterReceiver` in
		// `onDestroy` removes both.
		getActivity().registerReceiver(mReceiver, filter);
		filter = new IntentFilter(
				BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		getActivity().registerReceiver(mReceiver, filter);
		// The lists must exist before `loadData` starts discovery, because broadcasts add to them.
		deviceBeanList = new ArrayList<DeviceBean>();
		addressList = new ArrayList<String>();
		expandableListView
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id) {
						// Adapter data is indexed first by group and then by child, matching the
						// clicked positions.
						DeviceBean device = adapter.getData()
								.get(groupPosition).get(childPosition);
						Intent intent = new Intent();
						intent.putExtra(EXTRA_DEVICE_NAME, device.getName());
						intent.putExtra(EXTRA_DEVICE_ADDRESS,
								device.getAddress());
						getActivity().setResult(Activity.RESULT_OK, intent);
						finish();
						return true;
					}
				});
		mBtAdapter = BluetoothAdapter.getDefaultAdapter();
		// With no adapter the fragment finishes before `loadData`, so discovery never starts.
		if (mBtAdapter == null) {
			showToast("当前设备不支持蓝牙");
			finish();
			return;
		}
		//取消折叠，默认展开
		setCanCollapsing(false);
		//加载数据，启动扫描
		loadData();
	}

	@Override
	protected BlueDeviceAdapter getAdapter() {
		return new BlueDeviceAdapter(getActivity(), expandableListView);
	}

	@Override
	protected void loadData() {
		getActivity().setProgressBarIndeterminateVisibility(true);
		setTitle("扫描中...");
		// An ongoing discovery is cancelled so the cleared lists match only the new scan.
		if (mBtAdapter.isDiscovering()) {
			mBtAdapter.cancelDiscovery();
		}
		deviceBeanList.clear();
		addressList.clear();
		// startDiscovery returns false when the radio is off, and then no finished broadcast
		// arrives to end the spinner.
		if (!mBtAdapter.startDiscovery()) {
			getActivity().setProgressBarIndeterminateVisibility(false);
			setTitle("没有找到设备");
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_blue_device, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if(id==R.id.action_scan) {
			loadData();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The adapter is null when the device has no Bluetooth, because setup finished early.
		if (mBtAdapter != null)
			mBtAdapter.cancelDiscovery();
		getActivity().unregisterReceiver(mReceiver);
	}
}
