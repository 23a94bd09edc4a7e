/*
 * Lists plain strings through BaseRVAdapter, creating a NumberListViewHolder for each row; all
 * other adapter behaviour comes from the base class.
 */
package com.soltalor.bld.adapter.fusion.numberlist;

import android.view.ViewGroup;

import com.soltalor.bld.adapter.base.BaseRVAdapter;
import com.soltalor.bld.adapter.base.BaseViewHolder;

public class NumberListAdapter extends BaseRVAdapter<String> {
    @Override
    public BaseViewHolder<String> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NumberListViewHolder(parent.getContext(),parent);
    }
}
