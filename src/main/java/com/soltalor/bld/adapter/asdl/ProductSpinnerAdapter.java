package com.soltalor.bld.adapter.asdl;

import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltalor.bld.R;
import com.soltalor.bld.adapter.asdl.base.SpinnerAdapter;
import com.soltalor.bld.bean.adsl.fusion.ProductListBean;


/**
 * Spinner adapter that lists broadband products by name.
 */
public class ProductSpinnerAdapter extends SpinnerAdapter<ProductListBean> {

    @BindView(R.id.tv_item_region)
    AppCompatTextView tvItemRegion;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_spinner, parent, false);
        }
        ButterKnife.bind(this, convertView);
        if (list.get(position) != null && list.get(position).getPRODUCT_NAME() != null) {
            tvItemRegion.setText(list.get(position).getPRODUCT_NAME());
        }

        return convertView;
    }
}
