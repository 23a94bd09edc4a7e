/*
 * Shows card records in a RecyclerView, one item_card row per CardListBean.ListBean, through the
 * shared BaseRVAdapter and BaseViewHolder. Each holder receives the adapter's click listener when
 * it is created and reports presses of its update button to it.
 */
package com.soltalor.bld.adapter.z.store;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.soltalor.bld.R;
import com.soltalor.bld.adapter.base.BaseRVAdapter;
import com.soltalor.bld.adapter.base.BaseViewHolder;
import com.soltalor.bld.bean.z.store.CardListBean;

public class CardListAdapter extends BaseRVAdapter<CardListBean.ListBean> {

    @Override
    public BaseViewHolder<CardListBean.ListBean> onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is not consulted; every row is a CardViewHolder.
        return new CardViewHolder(parent, getListener());
    }

    class CardViewHolder extends BaseViewHolder<CardListBean.ListBean> {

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
        @BindView(R.id.btn_updata)
        ImageView btnUpdata;

        public CardViewHolder(ViewGroup parent, OnRecyclerViewClickListener<CardListBean.ListBean> listener) {
            super(parent, R.layout.item_card, listener);
        }

        @Override
        public void bindData(final CardListBean.ListBean baseBean, boolean isSelected, int position) {
            // Unlike the round badges elsewhere, the rectangle shows the whole SYS_CODE_NAME,
            // while the color comes from its first character; an empty name throws.
            TextDrawable drawable = TextDrawable.builder().buildRect(baseBean.getSYS_CODE_NAME(), ColorGenerator.MATERIAL.getColor(baseBean.getSYS_CODE_NAME().substring(0, 1)));
            ivLogo.setImageDrawable(drawable);
            tvTitle.setText(baseBean.getRES_TYPE_NAME());
            tvItem.setText(baseBean.getRES_KIND_NAME());
            // tvDate holds the SIM card number, not a date.
            tvDate.setText(baseBean.getSIM_CARD_NO());
            tvStatus.setText(baseBean.getSTATUS_NAME());
            // The update button is hidden on every bind. Its click reports the bean and
            // getAdapterPosition(), which is the holder's current position rather than the
            // position argument passed to bind.
            btnUpdata.setVisibility(View.GONE);
            btnUpdata.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onRecyclerViewCLick(baseBean, getAdapterPosition());
                    }
                }
            });


        }
    }
}
