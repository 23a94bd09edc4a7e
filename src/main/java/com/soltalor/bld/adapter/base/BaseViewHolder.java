/*
 * Inflates a row layout and binds its annotated views with ButterKnife. On each bind it routes a
 * row click to the listener passed in at construction. Subclasses extend bindData to fill their
 * own views.
 */
package com.soltalor.bld.adapter.base;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    protected BaseRVAdapter.OnRecyclerViewClickListener<T> listener;

    public BaseViewHolder(Context context, ViewGroup parent, @LayoutRes int layoutId) {
        // Passing parent with attachToRoot false gives the row the parent's layout params and
        // leaves attaching it to RecyclerView.
        super(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
        // Must follow super(), because itemView is only set there.
        ButterKnife.bind(this, itemView);
    }

    public BaseViewHolder(ViewGroup parent, @LayoutRes int layoutId, BaseRVAdapter.OnRecyclerViewClickListener<T> listener) {
        super(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
        this.listener = listener;
        ButterKnife.bind(this, itemView);
    }

    public Context getContext() {
        return itemView.getContext();
    }

    /**
     * 封装数据
     * @param t
     */
    public void bindData(final T t, boolean isSelected, final int position){
        // A new listener on each bind replaces the one left from a recycled use, so clicks report
        // this item and position. Holders made with the first constructor have no listener, so
        // their clicks do nothing.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onRecyclerViewCLick(t, position);
                }
            }
        });
    }



}
