/*
 * Fills each spinner row with the community name of the matching ListBean in the inherited list,
 * inflating item_spinner only when no recycled row is supplied.
 */
package com.soltalor.bld.adapter.asdl;

import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltalor.bld.R;
import com.soltalor.bld.adapter.asdl.base.SpinnerAdapter;
import com.soltalor.bld.bean.adsl.community.ListBean;

public class CommunityAdapter extends SpinnerAdapter<ListBean> {

    @BindView(R.id.tv_item_region)
    AppCompatTextView tvItemRegion;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_spinner, parent, false);
        }
        // The bound field lives on the adapter, not on the row, so it is rebound on every call and
        // afterwards points at the row being drawn.
        ButterKnife.bind(this, convertView);
        // A null entry or null name clears the row's text.
        if (list.get(position) != null && list.get(position).getCOMMUNITY_NAME() != null) {
            tvItemRegion.setText(list.get(position).getCOMMUNITY_NAME());
        } else {
            tvItemRegion.setText("");
        }

        return convertView;
    }
}
