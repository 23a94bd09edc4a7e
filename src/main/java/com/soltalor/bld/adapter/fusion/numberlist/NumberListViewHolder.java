/*
 * Displays one string from NumberListAdapter in a row built from the item_new_number layout,
 * putting the string into the tv_price text view.
 */
package com.soltalor.bld.adapter.fusion.numberlist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.soltalor.bld.R;
import com.soltalor.bld.adapter.base.BaseViewHolder;

public class NumberListViewHolder extends BaseViewHolder<String> {
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    public NumberListViewHolder(Context context,ViewGroup parent) {
        super(context,parent,R.layout.item_new_number);
    }

    @Override
    public void bindData(String obj,boolean selected,int position) {
        tvPrice.setText(obj);
        itemView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {

            }
        });

    }
}
