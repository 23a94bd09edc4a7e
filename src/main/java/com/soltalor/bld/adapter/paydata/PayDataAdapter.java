package com.soltalor.bld.adapter.paydata;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltalor.bld.R;
import com.soltalor.bld.adapter.base.BaseRVAdapter;
import com.soltalor.bld.adapter.base.BaseViewHolder;
import com.soltalor.bld.bean.phonepay.PayDataListBean;

/**
 * Grid of the top-up amounts (CODE_DESC); the chosen one shows red on white, the others dark on grey.
 */
public class PayDataAdapter extends BaseRVAdapter<PayDataListBean.DataBean.CANCHARGEFEELISTBean> {

    @Override
    public BaseViewHolder<PayDataListBean.DataBean.CANCHARGEFEELISTBean> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder<PayDataListBean.DataBean.CANCHARGEFEELISTBean>(parent, R.layout.item_pay_data, getListener()) {
            @Override
            public void bindData(PayDataListBean.DataBean.CANCHARGEFEELISTBean data, boolean isSelected, int position) {
                super.bindData(data, isSelected, position);
                TextView tvAmount = itemView.findViewById(R.id.tv_pay_data);
                tvAmount.setText(data.getCODE_DESC());
                tvAmount.setTextColor(isSelected ? Color.parseColor("#e4393c") : Color.parseColor("#212121"));
                tvAmount.setBackgroundColor(isSelected ? Color.WHITE : Color.parseColor("#e0e0e0"));
            }
        };
    }
}
