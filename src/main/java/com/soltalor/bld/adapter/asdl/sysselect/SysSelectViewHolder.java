/*
 * Builds one item_fusion_sys_select row and fills it from a SysBean. The icon is loaded through
 * Picasso, and the name and card background color are copied across directly.
 */
package com.soltalor.bld.adapter.asdl.sysselect;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.soltalor.bld.R;
import com.soltalor.bld.adapter.base.BaseViewHolder;
import com.soltalor.bld.bean.adsl.sys.SysBean;

public class SysSelectViewHolder extends BaseViewHolder<SysBean> {

    @BindView(R.id.cIv_sys_icon)
    AppCompatImageView cIvSysIcon;
    @BindView(R.id.card_sys_select)
    CardView ivSysSelect;
    @BindView(R.id.tv_sys_name)
    AppCompatTextView tvSysName;

    private Context context;

    public SysSelectViewHolder( ViewGroup parent) {
        super(parent.getContext(), parent, R.layout.item_fusion_sys_select);
        // Binding has to come after super, because ButterKnife searches itemView for the three
        // annotated ids.
        ButterKnife.bind(this, itemView);
        context = parent.getContext();
    }

    @Override
    public void bindData(SysBean data,boolean isSelect,int position) {
        // Picasso loads the icon asynchronously, scales it to cover 150 by 150 pixels and crops
        // the overflow from the center.
        Picasso.with(context)
                .load(data.getSysIcon())
                .resize(150, 150)
                .centerCrop()
                .into(cIvSysIcon);
        tvSysName.setText(data.getSysName());
        ivSysSelect.setCardBackgroundColor(data.getColor());
    }
}
