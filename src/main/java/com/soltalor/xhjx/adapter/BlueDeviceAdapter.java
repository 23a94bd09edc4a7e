/*
 * Feeds an ExpandableListView with Bluetooth devices in groups, showing a title row for each group
 * and each device's name and address beneath it. getHandler hands the DeviceBean list to
 * DeviceGroupHandler. The base JnExListAdapter supplies the inflater and the group and data lists,
 * which the view methods index by position.
 */
package com.soltalor.xhjx.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.soltalor.xhjx.R;
import com.soltalor.xhjx.handler.DeviceGroupHandler;
import com.soltalor.xhjx.senter.DeviceBean;
import com.raldazo.jnlibs.adapter.JnExListAdapter;
import com.raldazo.jnlibs.bean.JnGpBean;
import com.raldazo.jnlibs.holder.JnGpHolder;
import com.raldazo.jnlibs.holder.JnHolder;

import java.util.List;

public class BlueDeviceAdapter extends JnExListAdapter<DeviceBean, JnGpBean, DeviceGroupHandler> {

	public BlueDeviceAdapter(Context context) {
		super(context);
	}

	public BlueDeviceAdapter(Context context, ExpandableListView listView) {
		super(context, listView);
	}

	@Override
	protected DeviceGroupHandler getHandler(List<DeviceBean> data) {
		return new DeviceGroupHandler(data);
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
							 View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = inflater.inflate(R.layout.jn_group, null);
		JnGpBean group = this.group.get(groupPosition);
		// An inflated group row is reused, but a new holder is built and looked up again on every
		// call rather than read from the tag.
		JnGpHolder holder = new JnGpHolder();
		holder.tvGpTitle = convertView.findViewById(R.id.tvGpTitle);
		holder.tvGpTitle.setText(group.getGpTitle());
		convertView.setTag(holder);
		return convertView;
	}

	private class DeviceHolder extends JnHolder {
		public TextView tvDeviceName;
		public TextView tvDeviceAddr;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
							 boolean isLastChild, View convertView, ViewGroup parent) {
		DeviceHolder childHolder;
		// Views are looked up only when a row is first inflated. A reused row gets its holder back
		// from the tag, so the cast relies on the recycled view coming from this method.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.xh_item_blue_device, null);
			childHolder = new DeviceHolder();
			childHolder.tvDeviceName = convertView.findViewById(R.id.tvDeviceName);
			childHolder.tvDeviceAddr = convertView.findViewById(R.id.tvDeviceAddr);
			convertView.setTag(childHolder);
		} else childHolder = (DeviceHolder) convertView.getTag();
		// data is indexed by group and then by child, using the same group positions as the group
		// list.
		DeviceBean child = data.get(groupPosition).get(childPosition);
		// Keeps the child index on the holder.
		childHolder.position = childPosition;
		childHolder.tvDeviceName.setText(child.getName());
		childHolder.tvDeviceAddr.setText(child.getAddress());
		return convertView;
	}
}
