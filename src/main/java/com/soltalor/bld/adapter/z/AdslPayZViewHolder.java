/*
 * Renders one group row from a ContractPhoneBean: GROUP_NAME as text, a round badge of its first
 * character, and a check mark visible only when selected. It inflates the same
 * item_broad_band_renew layout as the product holder. A click posts an AdslPayProductSelectEvent
 * carrying position and bean to the default EventBus, where subscribers handle the selection.
 */
package com.soltalor.bld.adapter.z;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.soltalor.bld.R;
import com.soltalor.bld.bean.phone.contract_phone.ContractPhoneBean;
import com.soltalor.bld.event.z.AdslPayProductSelectEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择产品的适配器 含点击事件
 */
public class AdslPayZViewHolder extends RecyclerView.ViewHolder {
    private Context context;
    @BindView(R.id.iv_logo)
    ImageView ivLogo;
    @BindView(R.id.tv_name_of_model)
    TextView tvNameOfModel;
    @BindView(R.id.iv_select)
    ImageView ivSelect;

    public AdslPayZViewHolder(ViewGroup group) {
        super(LayoutInflater.from(group.getContext()).inflate(
                R.layout.item_broad_band_renew, group, false));
        ButterKnife.bind(this, itemView);
        context = group.getContext();
    }

    public void bindData(final ContractPhoneBean data, final int position, boolean isSelect) {
        tvNameOfModel.setText(data.getGROUP_NAME());
        // The first character both labels the badge and picks its colour from the material
        // palette, so groups starting with the same letter share a colour. An empty GROUP_NAME
        // throws here, after the text is already set.
        TextDrawable drawable = TextDrawable.builder()
                .buildRound(data.getGROUP_NAME().substring(0, 1),
                        ColorGenerator.MATERIAL.getColor(data.getGROUP_NAME().substring(0, 1)));
        ivLogo.setImageDrawable(drawable);
        if (isSelect) {
            ivSelect.setVisibility(View.VISIBLE);
        } else {
            ivSelect.setVisibility(View.INVISIBLE);
        }
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position and data are the final parameters captured at bind time. Both adapters
                // rebind every row on each change, so these match the row currently shown.
                EventBus.getDefault().post(new AdslPayProductSelectEvent(position,data));
            }
        });
    }
}
