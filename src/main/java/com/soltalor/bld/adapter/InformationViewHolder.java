/*
 * Shows one InforShowBean as a name line and a detail line in the item_information layout. The
 * selected flag and position passed to bindData are not used.
 */
package com.soltalor.bld.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.soltalor.bld.R;
import com.soltalor.bld.adapter.base.BaseViewHolder;
import com.soltalor.bld.bean.info.InforShowBean;

public class InformationViewHolder extends BaseViewHolder<InforShowBean> {

    @BindView(R.id.tv_item_name)
    TextView tvItemName;
    @BindView(R.id.tv_item_infor)
    TextView tvItemInfor;


    public InformationViewHolder (Context context,ViewGroup parent) {
        super(context,parent,R.layout.item_information);
    }


    @Override
    public void bindData(InforShowBean listBean, boolean selected, int position) {
        tvItemName.setText(listBean.getItemName());
        tvItemInfor.setText(listBean.getItemDetail());

    }


}
