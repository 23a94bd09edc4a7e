/*
 * One radio-button row of the fusion product list. The label joins the product name and fee with
 * the 元 unit, and the checked state comes from the adapter. A click is passed to the
 * SingleSelectedGroup given at construction instead of being handled by the row.
 */
package com.soltalor.bld.adapter.fusion;

import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltalor.bld.R;
import com.soltalor.bld.bean.adsl.twostep.fusion.formal.FusionFormalInitBean;

public class FusionRVViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.radio_product)
    AppCompatRadioButton radioProduct;
    private SingleSelectedGroup group;

    public FusionRVViewHolder(ViewGroup parent, SingleSelectedGroup selectedGroup) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_radio_button, parent, false));
        ButterKnife.bind(this, itemView);
        group = selectedGroup;
    }

    public void bindData(FusionFormalInitBean.ProductFusionBean productFusionBean, boolean isActivate, final int position) {
        // For example, the name "Broadband" and the fee string "50" give "Broadband 50元".
        radioProduct.setText(productFusionBean.getPRODUCT_NAME() + " " + productFusionBean.getFEE_STR() + "元");
        // The checked state is set on every bind, so a recycled row never keeps the check of the
        // item it showed before.
        radioProduct.setChecked(isActivate);
        radioProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (group != null) {
                    group.setSelectedPosition(position);
                }
            }
        });
    }

    /**
     * Receives the position of the tapped row. FusionRVAdapter implements it and passes itself to
     * each holder.
     */
    public interface SingleSelectedGroup {
        void setSelectedPosition(int position);
    }
}
