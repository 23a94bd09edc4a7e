/*
 * Lists stores in a RecyclerView, binding each StoreManagerBean.ListBean to an item_store row
 * through BaseRVAdapter and BaseViewHolder. The adapter's click listener is passed into each
 * holder.
 */
package com.soltalor.bld.adapter.z.store;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.soltalor.bld.R;
import com.soltalor.bld.adapter.base.BaseRVAdapter;
import com.soltalor.bld.adapter.base.BaseViewHolder;
import com.soltalor.bld.bean.z.store.StoreManagerBean;

public class StoreAdapter extends BaseRVAdapter<StoreManagerBean.ListBean> {

    @Override
    public BaseViewHolder<StoreManagerBean.ListBean> onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is not consulted; every row is a StoreViewHolder.
        return new StoreViewHolder(parent, getListener());
    }

    class StoreViewHolder extends BaseViewHolder<StoreManagerBean.ListBean> {

        @BindView(R.id.ivLogo)
        ImageView ivLogo;
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.tvItem)
        TextView tvItem;
        @BindView(R.id.tvDate)
        TextView tvDate;
        @BindView(R.id.tvStatus)
        TextView tvStatus;
        @BindView(R.id.tv_test)
        TextView tvTest;

        public StoreViewHolder(ViewGroup parent, OnRecyclerViewClickListener<StoreManagerBean.ListBean> listener) {
            super(parent, R.layout.item_store, listener);
        }

        @Override
        public void bindData(final StoreManagerBean.ListBean baseBean, boolean isSelected, int position) {
            // Badge text and color both come from the first character of STORE_TYPE_NAME, so equal
            // first letters give equal colors, and an empty name throws.
            TextDrawable drawable = TextDrawable.builder().buildRound(baseBean.getSTORE_TYPE_NAME().substring(0, 1), ColorGenerator.MATERIAL.getColor(baseBean.getSTORE_TYPE_NAME().substring(0, 1)));
            ivLogo.setImageDrawable(drawable);
            tvTitle.setText(baseBean.getSTORE_TYPE_NAME());
            tvItem.setText(baseBean.getSTORE_KIND_NAME());
            // Appending an empty string turns the count into text, so setText never treats it as a
            // string resource id.
            tvStatus.setText(baseBean.getSTORE_IDLE_COUNT() + "");
        }
    }
}
