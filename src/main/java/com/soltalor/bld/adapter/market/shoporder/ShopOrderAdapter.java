package com.soltalor.bld.adapter.market.shoporder;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltalor.bld.R;
import com.soltalor.bld.activity.wallet.shoporder.ShopOrderActivity;
import com.soltalor.bld.adapter.base.BaseRVAdapter;
import com.soltalor.bld.adapter.base.BaseViewHolder;
import com.soltalor.bld.bean.market.shoporder.OrderListBean;

/**
 * The user's shop orders: kind, number, date, fee and status; a tap opens the order in ShopOrderActivity.
 */
public class ShopOrderAdapter extends BaseRVAdapter<OrderListBean.ListBean> {

    @NonNull
    @Override
    public BaseViewHolder<OrderListBean.ListBean> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ShopOrderViewHolder(parent);
    }

    class ShopOrderViewHolder extends BaseViewHolder<OrderListBean.ListBean> {
        private TextView tvKind;
        private TextView tvInfo;
        private TextView tvStatus;

        ShopOrderViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_shop_order, null);
            tvKind = itemView.findViewById(R.id.tv_name);
            tvInfo = itemView.findViewById(R.id.tv_info);
            tvStatus = itemView.findViewById(R.id.tv_status);
        }

        @Override
        public void bindData(final OrderListBean.ListBean bean, boolean isSelected, int position) {
            tvKind.setText(bean.getORDER_KIND_NAME());
            tvInfo.setText(bean.getORDER_NO() + "  " + bean.getORDER_DATE_STR() + "  " + bean.getFEE_STR());
            tvStatus.setText(bean.getSTATUS_NAME());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), ShopOrderActivity.class);
                    intent.putExtra("orderNo", bean.getORDER_NO());
                    getContext().startActivity(intent);
                }
            });
        }
    }
}
