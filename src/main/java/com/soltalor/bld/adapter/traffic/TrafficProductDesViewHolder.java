/*
 * Draws the description row between the product buttons and the input row. The whole row is hidden
 * when there are no products. Otherwise it shows the given text, or a fixed placeholder when the
 * text is null or empty.
 */
package com.soltalor.bld.adapter.traffic;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltalor.bld.R;

public class TrafficProductDesViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tv_desc)
    TextView tvDesc;

    /**
     * Shares the item_traffic_desc layout and its tv_desc id with TrafficDescViewHolder.
     */
    public TrafficProductDesViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_traffic_desc, parent, false));
        ButterKnife.bind(this,itemView);
    }

    public void bindData(@Nullable String desc, boolean ifHasProduct){
        // The row is gone rather than invisible, so it takes no space while there are no products.
        if (!ifHasProduct){
            itemView.setVisibility(View.GONE);
        }else {
            itemView.setVisibility(View.VISIBLE);
        // TextUtils.isEmpty treats both null and "" as empty, so both cases show the placeholder.
        if (TextUtils.isEmpty(desc)){
                tvDesc.setText("暂无简介");
        }else {
                tvDesc.setText(desc);
            }
        }
    }
}
