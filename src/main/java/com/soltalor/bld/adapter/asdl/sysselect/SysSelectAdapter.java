/*
 * Supplies a recycler adapter over SysBean items in which every row, whatever its view type, is
 * built as a SysSelectViewHolder.
 */
package com.soltalor.bld.adapter.asdl.sysselect;

import android.view.ViewGroup;

import com.soltalor.bld.adapter.base.BaseRVAdapter;
import com.soltalor.bld.adapter.base.BaseViewHolder;
import com.soltalor.bld.bean.adsl.sys.SysBean;

/**
 * 系统选择adapter
 */
public class SysSelectAdapter extends BaseRVAdapter<SysBean> {
    @Override
    public BaseViewHolder<SysBean> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SysSelectViewHolder(parent);
    }
}
