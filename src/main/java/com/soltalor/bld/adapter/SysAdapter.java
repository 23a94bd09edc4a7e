/*
 * Lists systems by CODE_VALUE and highlights a row when bindData is told it is selected. Clicks
 * forward the bean and its position to the adapter's listener.
 */
package com.soltalor.bld.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.soltalor.bld.R;
import com.soltalor.bld.adapter.base.BaseRVAdapter;
import com.soltalor.bld.adapter.base.BaseViewHolder;
import com.soltalor.bld.bean.SysListBean;

/**
 * Description: 选择系统的适配器
 */

public class SysAdapter extends BaseRVAdapter<SysListBean.SysBean> {

    @Override
    public BaseViewHolder<SysListBean.SysBean> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SysViewHolder(parent, getListener());
    }

    class SysViewHolder extends BaseViewHolder<SysListBean.SysBean> {

        @BindView(R.id.tv_sys_name)
        TextView tvSysName;

        public SysViewHolder(ViewGroup parent, OnRecyclerViewClickListener<SysListBean.SysBean> listener) {
            super(parent, R.layout.item_sys, listener);
        }

        @Override
        public void bindData(final SysListBean.SysBean sysBean, boolean selected, final int position) {
            tvSysName.setText(sysBean.getCODE_VALUE());
            // Both branches set a background because rows are recycled; without the white case, a
            // reused row would keep the highlight.
            if (selected) {
                itemView.setBackgroundResource(R.color.c_action_bar);
            } else {
                itemView.setBackgroundResource(R.color.white);
            }
            // Also sets the view's selected state, which selector drawables or colour lists on the
            // row can respond to.
            itemView.setSelected(selected);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onRecyclerViewCLick(sysBean, position);
                }
            });
        }
    }
}
