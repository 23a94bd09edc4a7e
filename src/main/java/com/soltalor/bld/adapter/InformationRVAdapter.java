/*
 * Builds an InformationViewHolder for each view type, so every InforShowBean row uses one layout
 * with a name line and a detail line.
 */
package com.soltalor.bld.adapter;

import android.view.ViewGroup;

import com.soltalor.bld.adapter.base.BaseRVAdapter;
import com.soltalor.bld.adapter.base.BaseViewHolder;
import com.soltalor.bld.bean.info.InforShowBean;

public class InformationRVAdapter extends BaseRVAdapter<InforShowBean> {
    @Override
    public BaseViewHolder<InforShowBean> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new InformationViewHolder(parent.getContext(),parent);
    }

}
