/*
 * Shows each found Bluetooth device's address and name from the data list inherited from
 * SimpleAdapter, and reuses rows through a holder kept in the view tag.
 */
package com.ct.xb.idcardscan;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ct.xb.R;

import lib.adapter.SimpleAdapter;

public class FindBlueToothAdapter extends SimpleAdapter<BlueToothDeviceInfo> {

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when no recycled one is given; its holder is stored as the
        // tag, so later binds only reset the two texts.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_findbluetooth_item, null);
            holder.address = (TextView) convertView.findViewById(R.id.bluetooth_address);
            holder.name = (TextView) convertView.findViewById(R.id.bluetooth_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        BlueToothDeviceInfo entity = mDatas.get(position);
        holder.address.setText(entity.getAddress());
        holder.name.setText(entity.getName());
        return convertView;
    }

    private class ViewHolder {
        TextView address;
        TextView name;
    }
}
