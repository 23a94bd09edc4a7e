/*
 * Feeds a RecyclerView of product radio buttons from a private list that refresh replaces as a
 * whole. It tracks one selected index, starting at 0, and each bind turns that index into a
 * checked or unchecked RadioViewHolder. The selection changes only through setmSelectedP; clicks
 * in the holders post events and do not change it here.
 */
package com.soltalor.bld.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.soltalor.bld.bean.adsl.twostep.single.FormalInitBean;

import java.util.ArrayList;
import java.util.List;

public class RadioAdapter extends RecyclerView.Adapter<RadioViewHolder> {

    private List<FormalInitBean.ProductListBean> productListBeen = new ArrayList<>();
    private int mSelectedP = 0;
    public RadioAdapter() {
    }

    /**
     * Passing the current index returns without a rebind. Any other value rebinds every row:
     * moving from 0 to 2 unchecks row 0 and checks row 2.
     */
    public void setmSelectedP(int mSelectedP){
        if(mSelectedP==this.mSelectedP)
            return;
        this.mSelectedP=mSelectedP;
        notifyDataSetChanged();
    }

    /**
     * productListBeen1 must not be null, or addAll throws. The selected index is kept as it was.
     */
    public void refresh(List<FormalInitBean.ProductListBean> productListBeen1){
        if(productListBeen!=null){
            productListBeen.clear();
        }
        productListBeen.addAll(productListBeen1);
        notifyDataSetChanged();
    }

    private boolean isSelected(int position) {
        return mSelectedP == position;
    }

    @Override
    public RadioViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new RadioViewHolder(viewGroup.getContext(),viewGroup);
    }

    @Override
    public void onBindViewHolder(RadioViewHolder radioViewHolder, int i) {
        radioViewHolder.bindData(productListBeen.get(i),isSelected(i),i);
    }

    @Override
    public int getItemCount() {
        return productListBeen.size();
    }
}
