/*
 * Draws one product in the traffic list as a button. The selected product gets the c_main
 * background with white text; the others get white with black text. Tapping an unselected product
 * posts a TrafficEvent on the default EventBus, carrying the bean and its adapter position.
 * Changing the selection is left to whatever receives that event.
 */
package com.soltalor.bld.adapter.traffic;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltalor.bld.R;
import com.soltalor.bld.bean.traffic.TrafficListBean;
import com.soltalor.bld.event.TrafficEvent;

import org.greenrobot.eventbus.EventBus;

public class TrafficProductListViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.btn_product)
    AppCompatButton btnProduct;

    /**
     * The parent's context is kept so that color resources can be read on every bind.
     */
    private Context context;

    public TrafficProductListViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_traffic_list, parent, false));
        ButterKnife.bind(this, itemView);
        context = parent.getContext();
    }

    /**
     * currentPosition is the adapter position (list index + 1), not the list index. The flag says
     * whether that position is the adapter's selected one.
     */
    public void bindData(final TrafficListBean.ListBean dataBean, final int currentPosition, final boolean isSelectedPositionEqualCurrentPosition) {
        // Both colors are set in each branch, so a recycled button never keeps the other state's
        // look.
        if (isSelectedPositionEqualCurrentPosition) {
            btnProduct.setBackgroundColor(context.getResources().getColor(R.color.c_main));
            btnProduct.setTextColor(Color.WHITE);
        } else {
            btnProduct.setBackgroundColor(context.getResources().getColor(R.color.white));
            btnProduct.setTextColor(Color.BLACK);
        }
        // A null or empty name leaves the button's text as it was.
        if (!TextUtils.isEmpty(dataBean.getPRODUCT_NAME())) {
            btnProduct.setText(dataBean.getPRODUCT_NAME());
        }
        // The listener is replaced on each bind and captures that bind's bean, position and
        // selection flag.
        btnProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the product that is already selected posts nothing.
                if (!isSelectedPositionEqualCurrentPosition){
                    EventBus.getDefault().post(new TrafficEvent(dataBean, currentPosition));
                }
            }
        });
    }
}
