/*
 * Renders order rows showing phone, customer, order number, type and time, plus status and an
 * optional SIM card line. For status 30 or 60, an action group is shown whose buttons call into an
 * OpenCardListenter set by the host. The click handlers capture the row's bean, so a tap acts on
 * the order most recently bound to that row. Which callback fires depends on both STATUS and
 * TRADE_TYPE, and this is checked again at click time.
 */
package com.soltalor.bld.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.soltalor.bld.R;
import com.soltalor.bld.bean.me.trade.TradeListBean;
import com.raldazo.jnlibs.adapter.JnListAdapter;
import com.raldazo.jnlibs.holder.JnHolder;

/**
 * 京东订单
 */

public class JdTradeListAdapter extends JnListAdapter<TradeListBean> {
    /**
     * Optional; every call is null-checked, so without it the action buttons do nothing.
     */
    private OpenCardListenter openCardListenter;

    public JdTradeListAdapter(Context context, ListView listView) {
        super(context, listView);
    }

    public void setOpenCardListenter(OpenCardListenter openCardListenter) {
        this.openCardListenter = openCardListenter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_trade_jd, null);

            holder = new Holder();
            holder.order_phone = convertView.findViewById(R.id.order_phone);
            holder.order_state = convertView.findViewById(R.id.order_state);
            holder.order_no = convertView.findViewById(R.id.order_no);
            holder.order_type = convertView.findViewById(R.id.order_type);
            holder.order_time = convertView.findViewById(R.id.order_time);
            holder.activate = convertView.findViewById(R.id.activate);
            holder.order_cust_name = convertView.findViewById(R.id.order_cust_name);
            holder.simCard = convertView.findViewById(R.id.sim_card);
            holder.actionGroup = convertView.findViewById(R.id.action);
            holder.cancel = convertView.findViewById(R.id.cancel);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Final so that the click listeners below can capture it.
        final TradeListBean bean = data.get(position);
        holder.order_phone.setText(bean.getSERIAL_NUMBER());
        holder.order_cust_name.setText("客户姓名:" + bean.getCUST_NAME());
        holder.order_no.setText("订单号码:" + bean.getTRADE_NO());
        holder.order_type.setText("订单类型:" + bean.getTRADE_TYPE_NAME());
        holder.order_time.setText("下单时间:" + bean.getTRADE_DATE_STR());
        holder.order_state.setText(bean.getSTATUS_NAME());

        // The SIM line is shown only for a non-empty card number and is hidden otherwise, so a
        // reused row never keeps another order's number visible.
        String simNumber = bean.getSIM_CARD_NO();
        if (!TextUtils.isEmpty(simNumber)) {
            holder.simCard.setText(String.format("卡号:%s",simNumber));
            holder.simCard.setVisibility(View.VISIBLE);
        }else {
            holder.simCard.setVisibility(View.GONE);
        }

        String status = bean.getSTATUS();
        // Only statuses 30 and 60 get actions. Other statuses, including null or empty ones, hide
        // the group and grey the status text.
        if (!TextUtils.isEmpty(status) && (status.equals("30") || status.equals("60"))) {
            holder.actionGroup.setVisibility(View.VISIBLE);

            if (bean.getSTATUS().equals("30")) {
                holder.activate.setVisibility(View.VISIBLE);

                // At status 30, trade type 160 reads 去激活 and any other type reads 去领卡. At status
                // 60 the button always reads 去激活.
                if (bean.getTRADE_TYPE().equals("160")) {
                    holder.activate.setText("去激活");
                }else {
                    holder.activate.setText("去领卡");
                }

                // Orders that offer an action colour their status with c_main, in contrast to the
                // tv848484 grey used when no action is offered.
                holder.order_state.setTextColor(context.getResources().getColor(R.color.c_main));
            } else if (bean.getSTATUS().equals("60")) {
                holder.activate.setVisibility(View.VISIBLE);
                holder.activate.setText("去激活");
                holder.order_state.setTextColor(context.getResources().getColor(R.color.c_main));
            } else {
                holder.activate.setVisibility(View.GONE);
                holder.order_state.setTextColor(context.getResources().getColor(R.color.tv848484));
            }

            // Click routing: 30 with type 160 opens the activation URL with the order number. 30
            // with another type asks for card pickup with the order number and phone. 60 with type
            // 160 also opens the URL. 60 with another type activates by phone number.
            holder.activate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bean.getSTATUS().equals("30")) {
                        if (bean.getTRADE_TYPE().equals("160")) {
                            //1只需要去激活 60
                            if (openCardListenter != null) {
                                openCardListenter.goActivatingUrl(bean.getACTIVATE_URL(),bean.getTRADE_NO());
                            }
                        }else {
                            if (openCardListenter != null) {
                                //2 先去领卡，再去激活 30
                                openCardListenter.getCard(bean.getTRADE_NO(),bean.getSERIAL_NUMBER());
                            }
                        }
                    } else if (bean.getSTATUS().equals("60")) {
                        if (bean.getTRADE_TYPE().equals("160")) {
                            //1只需要去激活 60
                            if (openCardListenter != null) {
                                openCardListenter.goActivatingUrl(bean.getACTIVATE_URL(),bean.getTRADE_NO());
                            }
                        }else {
                            if (openCardListenter != null) {
                                //2 先去领卡，再去激活 60
                                openCardListenter.activate(bean.getSERIAL_NUMBER());
                            }
                        }
                    }
                }
            });

            // Cancel hands only the order number to the listener.
            holder.cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (openCardListenter != null) {
                        openCardListenter.cancel(bean.getTRADE_NO());
                    }
                }
            });

        }else {
            // The hidden group keeps any listeners set on earlier binds, but its buttons cannot be
            // tapped while it is gone.
            holder.actionGroup.setVisibility(View.GONE);
            holder.order_state.setTextColor(context.getResources().getColor(R.color.tv848484));
        }

        return convertView;
    }

    /**
     * Host callbacks for the row actions; tradeNo is the bean's TRADE_NO and phone is its
     * SERIAL_NUMBER.
     */
    public interface OpenCardListenter {
        void getCard(String tradeNo,String phone);
        void activate(String phone);
        void goActivatingUrl(String activateUrl,String tradeNo);
        void cancel(String tradeNo);
    }

    public static class Holder extends JnHolder {
        public TextView order_state;
        public TextView order_phone;
        public TextView order_no;
        public TextView order_time;
        public TextView order_type;
        public TextView activate;
        public TextView order_cust_name;
        public TextView simCard;
        public ViewGroup actionGroup;
        public TextView cancel;
    }

}
