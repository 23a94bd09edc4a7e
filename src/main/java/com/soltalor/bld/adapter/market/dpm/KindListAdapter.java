/*
 * Feeds a list of text entries to an adapter-backed list view, reusing row views and marking one
 * position as checked. refreshData replaces the entries and setCheckItem moves the mark, and each
 * of them redraws the list. getView then styles every row through its holder.
 */
package com.soltalor.bld.adapter.market.dpm;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.soltalor.bld.R;

import java.util.ArrayList;
import java.util.List;

public class KindListAdapter extends BaseAdapter {

    private List<String> itemKindList = new ArrayList<>();

    /**
     * Starts at 0, so the first entry shows as checked until another position is set.
     */
    private int checkItemPosition = 0;

    public void setCheckItem(int position) {
        checkItemPosition = position;
        notifyDataSetChanged();
    }

    public void refreshData(List<String> list) {
        if (itemKindList != null) {
            itemKindList.clear();
        }
        // The entries are replaced rather than appended, since the list was cleared just above.
        itemKindList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return itemKindList.size();
    }

    @Override
    public Object getItem(int position) {
        return itemKindList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DropMenuViewHolder viewHolder;
        // A new row is inflated only when there is none to reuse. Its holder is kept in the view's
        // tag so a reused row skips the view lookup.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_default_drop_down, parent, false);
            viewHolder = new DropMenuViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (DropMenuViewHolder) convertView.getTag();
        }
        viewHolder.bindData(itemKindList.get(position), isSelected(position));

        return convertView;
    }

    private boolean isSelected(int position) {
        return position == checkItemPosition;
    }

}
