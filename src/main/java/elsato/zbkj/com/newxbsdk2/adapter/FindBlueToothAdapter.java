/*
 * Keeps a list of BlueToothDeviceInfo entries and shows each as a row with its address, name and
 * changshang text. Every method that changes the backing list then calls notifyDataSetChanged so
 * the attached list view redraws. getView reads the same list by position and reuses recycled rows
 * through a holder stored in each row's tag.
 */
package elsato.zbkj.com.newxbsdk2.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import elsato.zbkj.com.newxbsdk2.R;
import elsato.zbkj.com.newxbsdk2.bean.BlueToothDeviceInfo;

public class FindBlueToothAdapter extends BaseAdapter {
    /**
     * Backing list for getCount, getItem and getView; setDatas swaps in the caller's list object
     * rather than copying it.
     */
    private List<BlueToothDeviceInfo> mDatas = new ArrayList<>();

    public void add(BlueToothDeviceInfo t) {
        if (t != null) {
            // Duplicates are found with the entry's equals, so adding an equal device does nothing
            // and causes no redraw; addAll does not make this check.
            if (mDatas.contains(t)) {
                return;
            }
            mDatas.add(t);
            notifyDataSetChanged();
        }
    }


    public void addAll(List<BlueToothDeviceInfo> datas) {
        if (datas != null) {
            if (datas.size() == 0) {
                return;
            }
            mDatas.addAll(datas);
            notifyDataSetChanged();
        }
    }
    public void setDatas(List<BlueToothDeviceInfo> datas ){
        if(datas!=null){
            // From here on the adapter and the caller share one list object, so later edits by the
            // caller show up at the next notify.
            mDatas=datas;
            notifyDataSetChanged();
        }

    }
    public void remove(int index) {
        // An index outside 0..size-1 makes the list throw IndexOutOfBoundsException.
        mDatas.remove(index);
        notifyDataSetChanged();
    }

    public void remove(BlueToothDeviceInfo t) {
        if (t != null) {
            mDatas.remove(t);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    public void replace(List<BlueToothDeviceInfo> d) {
        mDatas.clear();
        mDatas.addAll(d);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {

        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {

        // Ids are only positions, so an item's id shifts when earlier items are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.nxb_findbluetooth_item, null);
            holder.address = (TextView) convertView.findViewById(R.id.bluetooth_address);
            holder.name = (TextView) convertView.findViewById(R.id.bluetooth_name);
            holder.changshang = (TextView) convertView.findViewById(R.id.bluetooth_changshang);
            // The holder in the tag lets a recycled convertView skip the three findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BlueToothDeviceInfo data = mDatas.get(position);
        holder.address.setText(data.address);
        holder.name.setText(data.name);
        holder.changshang.setText(data.changshang);
        return convertView;
    }

    private class ViewHolder {
        TextView address;
        TextView name;
        TextView changshang;
    }

}
