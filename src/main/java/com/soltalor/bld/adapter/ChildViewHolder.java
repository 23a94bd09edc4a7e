/*
 * Shows one RegionBean in the product row layout: a grey round 套 badge, the region name and a
 * hidden info line. A tap is forwarded to the listener given at construction.
 */
package com.soltalor.bld.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.soltalor.bld.R;
import com.soltalor.bld.adapter.base.BaseRVAdapter;
import com.soltalor.bld.adapter.base.BaseViewHolder;
import com.soltalor.bld.bean.z.RegionBean;

public class ChildViewHolder extends BaseViewHolder<RegionBean> {

    @BindView(R.id.ivProductLogo)
    ImageView ivProductLogo;
    @BindView(R.id.tvProductName)
    TextView tvProductName;
    @BindView(R.id.tvProductInfo)
    TextView tvProductInfo;
    /**
     * May be null; clicks are then ignored.
     */
    private BaseRVAdapter.OnRecyclerViewClickListener<RegionBean> listener;

    public ChildViewHolder(ViewGroup parent, BaseRVAdapter.OnRecyclerViewClickListener<RegionBean> listener) {
        super(parent.getContext(), parent, R.layout.item_product);
        this.listener = listener;
    }

    @Override
    public void bindData(final RegionBean listBean, boolean selected, int position) {
        TextDrawable textDrawable = TextDrawable.builder().buildRound("套", Color.GRAY);
        ivProductLogo.setImageDrawable(textDrawable);
        tvProductName.setText(listBean.getREGION_NAME());
        tvProductInfo.setVisibility(View.GONE);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // getAdapterPosition is read at click time, so it reflects the row's current
                    // place in the adapter rather than the position passed to bindData.
                    listener.onRecyclerViewCLick(listBean, getAdapterPosition());
                }
            }
        });
    }
}
