/*
 * Fills ListView rows from the inherited list of TradeListBean records. Each row shows the trade
 * number with an optional serial number, the trade type, status, date and a badge coloured by
 * status. STATUS controls the row. "09" reveals tvTest. "30" and "60" replace the status text with
 * an action button whose click goes to getCard or activate on the optional OpenCardListenter. Any
 * other value shows the status text with no button.
 */
package com.soltalor.bld.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.soltalor.bld.R;
import com.soltalor.bld.bean.me.trade.TradeListBean;
import com.raldazo.jnlibs.adapter.JnListAdapter;
import com.raldazo.jnlibs.holder.JnHolder;
import com.raldazo.jnlibs.utils.JnImageUtils;

public class TradeListAdapter extends JnListAdapter<TradeListBean> {
    /**
     * Set through setOpenCardListenter; while it is null, button clicks do nothing.
     */
    private OpenCardListenter openCardListenter;
    public TradeListAdapter(Context context) {

        super(context);
    }

    /**
     * getCard receives the trade number and serial number for status "30". activate receives only
     * the serial number for status "60".
     */
    public interface OpenCardListenter {
        void getCard(String tradeNo, String serialNumber);
        void activate(String serialNumber);
    }

    public void setOpenCardListenter(OpenCardListenter openCardListenter) {
        this.openCardListenter = openCardListenter;
    }

    public TradeListAdapter(Context context, ListView lv) {

        super(context, lv);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        // A new row stores its Holder as the tag, and a recycled row reuses it, so every view
        // state below must be set on each call.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_trade, null);
            holder = new Holder();
            holder.ivLogo = convertView.findViewById(R.id.ivLogo);
            holder.tvTitle = convertView.findViewById(R.id.tvTitle);
            holder.tvItem = convertView.findViewById(R.id.tvItem);
            holder.tvStatus = convertView.findViewById(R.id.tvStatus);
            holder.tvDate = convertView.findViewById(R.id.tvDate);
            holder.tvTest = convertView.findViewById(R.id.tv_test);
            holder.activate = convertView.findViewById(R.id.activate);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Final so that the click listener can capture it and read STATUS at click time.
        final TradeListBean item = data.get(position);
        // Rewritten on every call because a recycled holder still carries the previous row's
        // values; id holds the trade number.
        holder.position = position;
        holder.id = item.getTRADE_NO();

//数据显示
        holder.tvTitle.setText(item.getTRADE_NO()+(TextUtils.isEmpty(item.getSERIAL_NUMBER())?"":"\n"+item.getSERIAL_NUMBER()));
        // For example, trade "T1" with serial "S9" shows on two lines, while a null or empty
        // serial leaves just "T1". The type row is hidden with GONE when its name is null or
        // empty.
        if (item.getTRADE_TYPE_NAME() != null && !"".equals(item.getTRADE_TYPE_NAME())) {
            holder.tvItem.setVisibility(View.VISIBLE);
            holder.tvItem.setText(item.getTRADE_TYPE_NAME());
        } else {
            holder.tvItem.setVisibility(View.GONE);
        }
        // STATUS must be non-null here and below, because equals is called on it.
        if (item.getSTATUS().equals("09")) {
            holder.tvTest.setVisibility(View.VISIBLE);
        } else {
            holder.tvTest.setVisibility(View.GONE);
        }
        holder.tvStatus.setText(item.getSTATUS_NAME());
        holder.tvDate.setText(item.getTRADE_DATE_STR());

        // The colour is derived from STATUS_NAME, so one status name always maps to one colour,
        // used for both the logo and the status text. An empty STATUS_NAME gives an empty badge.
        final int color = ColorGenerator.MATERIAL.getColor(item.getSTATUS_NAME());
        String statusName = item.getSTATUS_NAME();
        // The badge text is the first character of STATUS_NAME, so "Done" gives "D". STATUS_NAME
        // must not be null.
        TextDrawable drawable = JnImageUtils.text2Drawable(statusName.isEmpty() ? "" : statusName.substring(0, 1), color);
        holder.ivLogo.setImageDrawable(drawable);
        holder.tvStatus.setTextColor(color);

        // Every branch sets both the button and the status visibility, so a recycled row never
        // keeps the layout of a different status.
        if (item.getSTATUS().equals("30")) {
            holder.activate.setVisibility(View.VISIBLE);
            holder.activate.setText("去领卡");
            holder.tvStatus.setVisibility(View.GONE);
            //领卡操作
        } else if (item.getSTATUS().equals("60")) {
            holder.activate.setVisibility(View.VISIBLE);
            holder.tvStatus.setVisibility(View.GONE);
            holder.activate.setText("去激活");
            //激活操作
        } else {
            holder.activate.setVisibility(View.GONE);
            holder.tvStatus.setVisibility(View.VISIBLE);
        }

        // Attached on every bind, even when the button is hidden. STATUS is checked again at click
        // time, and any other status does nothing.
        holder.activate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (item.getSTATUS().equals("30")) {
                    //领卡
                    if (openCardListenter != null) {
                        openCardListenter.getCard(item.getTRADE_NO(), item.getSERIAL_NUMBER());
                    }
                } else if (item.getSTATUS().equals("60")) {
                    //激活
                    if (openCardListenter != null) {
                        openCardListenter.activate(item.getSERIAL_NUMBER());
                    }
                }
            }


        });

        return convertView;
    }

    public static class Holder extends JnHolder {
        public ImageView ivLogo;
        public TextView tvTitle;
        public TextView tvItem;
        public TextView tvStatus;
        public TextView tvDate;
        public TextView tvTest;
        public TextView activate;
    }


}
