/*
 * Turns each pull-new record into a list row showing its type, order number, the referred person's
 * name and phone, the activation time and the reward. Rows use the view-holder pattern: a new row
 * is inflated only when no recycled view is offered, and its TextView lookups are cached on the
 * view's tag. The host fragment supplies an OpenCardListenter through the setter.
 */
package com.soltalor.bld.fragment.jd.trade;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.soltalor.bld.R;
import com.soltalor.bld.bean.JDPullNewBean;
import com.raldazo.jnlibs.adapter.JnListAdapter;
import com.raldazo.jnlibs.holder.JnHolder;

public class JdBaitiaoTradeListAdapter extends JnListAdapter<JDPullNewBean.ListBean> {
    /**
     * Holds the host's callbacks. It is null until setOpenCardListenter is called.
     */
    private OpenCardListenter openCardListenter;
    public JdBaitiaoTradeListAdapter(Context mContext, ListView listView) {
        super(mContext, listView);
    }

    public void setOpenCardListenter(OpenCardListenter listener) {
        this.openCardListenter = listener;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A non-null convertView is a recycled row whose Holder is already stored as its tag, so
        // only fresh rows pay for inflation and findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_item_trade_baitiao, null);
            holder = new Holder();
            holder.order_type = convertView.findViewById(R.id.order_type);
            holder.order_no = convertView.findViewById(R.id.order_no);
            holder.order_ref_name = convertView.findViewById(R.id.order_ref_name);
            holder.order_ref_phone = convertView.findViewById(R.id.order_ref_phone);
            holder.order_time = convertView.findViewById(R.id.order_time);
            holder.order_cash = convertView.findViewById(R.id.order_cash);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // The position must lie within the inherited data list.
        JDPullNewBean.ListBean item = data.get(position);
        // Each label is a fixed Chinese prefix joined with the bean value. Because this is string
        // concatenation, a null value shows up as the text "null".
        holder.order_ref_phone.setText("被推荐人号码:" + item.getREFERRAL_PHONE());
        holder.order_ref_name.setText("被推荐人姓名:" + item.getREFERRAL_REAL_NAME());
        holder.order_no.setText("订单号码:" + item.getPULL_NEW_NO());
        // The type name is the only field shown without a prefix.
        holder.order_type.setText(item.getPULL_NEW_TYPE_NAME());
        holder.order_time.setText("下单时间:" + item.getACTIVATION_TIME_STR());
        holder.order_cash.setText("拉新酬金:" + item.getPULL_NEW_PRICE_STR());
        return convertView;

    }

    public static class Holder extends JnHolder {
        public TextView order_no, order_type, order_ref_name, order_ref_phone;
        public TextView order_time, order_cash, order_tjr;
    }

    /**
     * The host implements this interface. getCard receives a phone number and an order number, and
     * activate receives a URL.
     */
    public interface OpenCardListenter {
        void getCard(String phone, String jdOrderNO);
        void activate(String url);
    }
}
