/*
 * Shows device models with their manufacturer names from two parallel arrays and highlights the
 * row whose model matches the model saved in shared preferences. selectDevice saves the chosen
 * row's model upper-cased and refreshes the list, so getView reads the saved value again and moves
 * the highlight to that row.
 */
package com.ct.xb.idcardscan;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ct.xb.R;
import com.ct.xb.common.other.Log;
import com.ct.xb.common.other.SharePreferrnceValueUtils;

public class DeviceSelectAdapter extends BaseAdapter {

    private Context context;
    private String[] mDeviceModelArray;
    private String[] mManufacturernameArray;

    public DeviceSelectAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null array leaves the previous data in place. The manufacturer array must be at least as
     * long as the model array, because getView indexes both with the same position.
     */
    public void setDatas(String[] deviceModel, String[] manufacturername) {
        if (deviceModel == null || manufacturername == null) {
            return;
        }

        mDeviceModelArray = deviceModel;
        mManufacturernameArray = manufacturername;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The row count follows the model array alone, so the list stays empty until setDatas gets
        // two non-null arrays.
        return mDeviceModelArray == null ? 0 : mDeviceModelArray.length;
    }

    @Override
    public String getItem(int position) {
        return mDeviceModelArray == null ? null : mDeviceModelArray[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Uses the parent's context, which hides the field of the same name.
        Context context = parent.getContext();
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.view_deviceselect_item, null);
            holder.model = (TextView) convertView.findViewById(R.id.deviceselect_model);
            holder.name = (TextView) convertView.findViewById(R.id.deviceselect_name);
            holder.selectImageView = (ImageView) convertView.findViewById(R.id.deviceselect_select_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.model.setText(mDeviceModelArray[position]);
        holder.name.setText(mManufacturernameArray[position]);

        // The saved model is read on every bind, so a change made by selectDevice shows after
        // notifyDataSetChanged without any extra state here.
        String deviceModel = SharePreferrnceValueUtils.getDeviceModel(context);
        // Matching compares the upper-cased displayed model against the stored model, which is
        // saved upper-cased. An empty stored value selects no row.
        if (!TextUtils.isEmpty(deviceModel) && TextUtils.equals(holder.model.getText().toString().toUpperCase(), deviceModel)) {
            holder.model.setTextColor(context.getResources().getColor(R.color.golden_yellow));
            holder.name.setTextColor(context.getResources().getColor(R.color.golden_yellow));
            holder.selectImageView.setVisibility(View.VISIBLE);
        } else {
            // Both branches set colours and image visibility because rows are recycled; otherwise
            // a reused highlighted row would keep its gold text and visible image.
            holder.model.setTextColor(context.getResources().getColor(android.R.color.black));
            holder.name.setTextColor(context.getResources().getColor(R.color.color_tv_gray));
            holder.selectImageView.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * 选中某个设备
     */
    public void selectDevice(int position) {
        // Saved upper-cased so it matches the upper-cased display text compared in getView; for
        // example, a row showing "abc" stores "ABC".
        SharePreferrnceValueUtils.saveDeiceModel(getItem(position).toUpperCase());
        Log.i(getItem(position).toUpperCase());
        notifyDataSetChanged();
    }

    /**
     * Stored on each inflated row through setTag, so recycled rows skip the findViewById lookups.
     */
    static class ViewHolder {
        TextView model;
        TextView name;
        ImageView selectImageView;
    }
}
