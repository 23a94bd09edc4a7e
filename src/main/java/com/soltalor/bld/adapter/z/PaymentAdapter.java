package com.soltalor.bld.adapter.z;

import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltalor.bld.R;
import com.soltalor.bld.adapter.base.BaseRVAdapter;
import com.soltalor.bld.adapter.base.BaseViewHolder;
import com.soltalor.bld.bean.z.PaymentListBean;

/**
 * The wallet's ways to pay: one row with the payment's name each; a tap goes to the adapter's listener.
 */
public class PaymentAdapter extends BaseRVAdapter<PaymentListBean.ListBean> {

    @NonNull
    @Override
    public BaseViewHolder<PaymentListBean.ListBean> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PaymentViewHolder(parent, listener);
    }

    class PaymentViewHolder extends BaseViewHolder<PaymentListBean.ListBean> {
        private TextView tvName;

        PaymentViewHolder(ViewGroup parent, OnRecyclerViewClickListener<PaymentListBean.ListBean> listener) {
            super(parent, R.layout.item_payment, listener);
            tvName = itemView.findViewById(R.id.tv_name);
        }

        @Override
        public void bindData(PaymentListBean.ListBean bean, boolean isSelected, int position) {
            super.bindData(bean, isSelected, position);
            tvName.setText(bean.getPAYMENT_NAME());
        }
    }
}
