/*
 * Shows a list of trade records in a RecyclerView, one row per list entry. The adapter's only step
 * of its own is creating a row holder and handing it the listener from the base adapter. bindData
 * then copies the entry's trade number, serial number, type name, status and date into the row,
 * and hides the optional fields when they are empty. It also tints a letter badge and the status
 * text with a colour picked from the status name.
 */
package com.soltalor.bld.adapter.jdtrade;

import android.text.TextUtils;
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
import com.soltalor.bld.bean.jdtrade.JDTradeListBean;
import com.raldazo.jnlibs.utils.JnImageUtils;

/**
 * des: 京东交易明细列表
 */

public class JdTradeAdapter extends BaseRVAdapter<JDTradeListBean.ListBean> {

    @Override
    public BaseViewHolder<JDTradeListBean.ListBean> onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same row holder, since viewType is not used.
        return new JDTradeListViewHolder(parent, getListener());
    }

    class JDTradeListViewHolder extends BaseViewHolder<JDTradeListBean.ListBean> {

        @BindView(R.id.ivLogo)
        ImageView ivLogo;
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.tv_number)
        TextView tvNumber;
        @BindView(R.id.tvItem)
        TextView tvItem;
        @BindView(R.id.tvDate)
        TextView tvDate;
        @BindView(R.id.tvStatus)
        TextView tvStatus;
        @BindView(R.id.tv_test)
        TextView tvTest;

        public JDTradeListViewHolder(ViewGroup parent, OnRecyclerViewClickListener<JDTradeListBean.ListBean> listener) {
            // The row layout must contain the seven ids bound to the fields above.
            super(parent, R.layout.item_jd_trade_list, listener);
        }

        @Override
        public void bindData(final JDTradeListBean.ListBean tradeListBean, boolean isSelected, final int position) {
            tvTitle.setText(tradeListBean.getTRADE_NO());
            // TextUtils.isEmpty covers both null and an empty string, like the explicit check on
            // the type name below. Each else branch shows the view again because rows are recycled
            // and an earlier entry may have hidden it.
            if (TextUtils.isEmpty(tradeListBean.getSERIAL_NUMBER())) {
                tvNumber.setVisibility(View.GONE);
            } else {
                tvNumber.setVisibility(View.VISIBLE);
                tvNumber.setText(tradeListBean.getSERIAL_NUMBER());
            }
            if (tradeListBean.getTRADE_TYPE_NAME() == null || "".equals(tradeListBean.getTRADE_TYPE_NAME())) {
                tvItem.setVisibility(View.GONE);
            } else {
                tvItem.setVisibility(View.VISIBLE);
                tvItem.setText(tradeListBean.getTRADE_TYPE_NAME());
            }
            // The extra label appears only for the status code "09". It is hidden otherwise so a
            // recycled row does not keep it.
            if (tradeListBean.getSTATUS().equals("09")) {
                tvTest.setVisibility(View.VISIBLE);
            } else {
                tvTest.setVisibility(View.GONE);
            }
            tvStatus.setText(tradeListBean.getSTATUS_NAME());
            tvDate.setText(tradeListBean.getTRADE_DATE_STR());
            // ColorGenerator.MATERIAL picks a colour from the key's hash code, so the same status
            // name always gives the same colour for both the badge and the status text.
            int color = ColorGenerator.MATERIAL.getColor(tradeListBean.getSTATUS_NAME());
            String statusName = tradeListBean.getSTATUS_NAME();
            // The badge shows the first character of the status name, so a name starting with X
            // gives an X badge. An empty name gives an empty badge.
            TextDrawable textDrawable = JnImageUtils.text2Drawable(statusName.isEmpty() ? "" : statusName.substring(0, 1), color);
            ivLogo.setImageDrawable(textDrawable);
            tvStatus.setTextColor(color);
            // A new click listener is set on each bind so the captured entry and position match
            // the row's current data.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onRecyclerViewCLick(tradeListBean, position);
                    }
                }
            });
        }
    }
}
