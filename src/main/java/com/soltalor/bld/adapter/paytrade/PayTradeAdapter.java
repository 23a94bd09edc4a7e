package com.soltalor.bld.adapter.paytrade;

import android.view.ViewGroup;
import android.widget.TextView;

import com.soltalor.bld.R;
import com.soltalor.bld.adapter.base.BaseRVAdapter;
import com.soltalor.bld.adapter.base.BaseViewHolder;
import com.soltalor.bld.bean.ChargeListBean;

/**
 * Rows of the top-up records: number, amount, state and date of each charge.
 */
public class PayTradeAdapter extends BaseRVAdapter<ChargeListBean.ListBean> {

    @Override
    public BaseViewHolder<ChargeListBean.ListBean> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder<ChargeListBean.ListBean>(parent.getContext(), parent, R.layout.item_pay_trade) {
            @Override
            public void bindData(ChargeListBean.ListBean data, boolean isSelected, int position) {
                super.bindData(data, isSelected, position);
                ((TextView) itemView.findViewById(R.id.tv_charge_number)).setText(data.getCHARGE_NUMBER());
                ((TextView) itemView.findViewById(R.id.tv_charge_fee)).setText(data.getCHARGE_FEE_STR());
                ((TextView) itemView.findViewById(R.id.tv_charge_status)).setText(data.getSTATUS_NAME());
                ((TextView) itemView.findViewById(R.id.tv_charge_date)).setText(data.getCHARGE_DATE_STR());
            }
        };
    }
}
