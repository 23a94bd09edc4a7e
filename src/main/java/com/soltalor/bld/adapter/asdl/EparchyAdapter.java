package com.soltalor.bld.adapter.asdl;

import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltalor.bld.R;
import com.soltalor.bld.adapter.asdl.base.SpinnerAdapter;
import com.soltalor.bld.bean.adsl.CityListBean;


/**
 * Spinner adapter that lists eparchies (prefectures) by region name.
 */
public class EparchyAdapter extends SpinnerAdapter<CityListBean> {

    @BindView(R.id.tv_item_region)
    AppCompatTextView tvItemRegion;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_spinner, parent, false);
        }
        ButterKnife.bind(this, convertView);
        if (list.get(position) != null && list.get(position).getREGION_NAME() != null) {
            tvItemRegion.setText(list.get(position).getREGION_NAME());
        }

        return convertView;
    }
}
