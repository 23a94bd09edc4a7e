/*
 * Inflates one radio-button row and fills it from a product bean. A click posts a ProductEvent on
 * the default EventBus with the product's code, name, remark and row position. The checked state
 * and text colour come from the adapter's selection flag: white when selected, gray otherwise.
 */
package com.soltalor.bld.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltalor.bld.R;
import com.soltalor.bld.bean.adsl.twostep.single.FormalInitBean;
import com.soltalor.bld.event.ProductEvent;

import org.greenrobot.eventbus.EventBus;

public class RadioViewHolder extends RecyclerView.ViewHolder{

    @BindView(R.id.radio_product)
    AppCompatRadioButton radioProduct;
    public RadioViewHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.item_radio_button, parent, false));
        // Fills radioProduct from the inflated row; bindData needs it to be non-null.
        ButterKnife.bind(this,itemView);
    }

    public void bindData(FormalInitBean.ProductListBean productBean,boolean isSelected1,int position) {
        // For example, name "A" and fee "30" give "A 30元".
        radioProduct.setText(productBean.getPRODUCT_NAME()+" "+productBean.getFEE_STR()+"元");
        radioProduct.setChecked(isSelected1);
        // Each bind replaces the previous listener, so the posted position is the one from the
        // latest binding.
        radioProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ProductEvent(productBean.getPRODUCT_CODE(), productBean.getPRODUCT_NAME(), productBean.getREMARK(), position));
            }
        });
        if(isSelected1){
            radioProduct.setTextColor(Color.WHITE);
        }else{
            radioProduct.setTextColor(Color.GRAY);
        }
    }

}
