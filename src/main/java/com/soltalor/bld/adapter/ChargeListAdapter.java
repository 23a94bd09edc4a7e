/*
 * Fills one ledger row per ChargeBean. The transaction time string is parsed and split into a
 * month-day label and an hour-minute label, and the amount, type and status texts are copied. The
 * status text is tinted by a colour picked from the status value. The logo shows 支 for amounts
 * starting with a minus sign and 收 otherwise. Row views are reused through the BillHolder kept in
 * the view tag.
 */
package com.soltalor.bld.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.soltalor.bld.R;
import com.soltalor.bld.bean.wallet.ChargeBean;
import com.raldazo.jnlibs.adapter.JnListAdapter;
import com.raldazo.jnlibs.holder.JnHolder;
import com.raldazo.jnlibs.utils.JnImageUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 账单流水
 */

public class ChargeListAdapter extends JnListAdapter<ChargeBean> {

    public ChargeListAdapter(Context context) {
        super(context);
    }

    public ChargeListAdapter(Context context, ListView listView) {
        super(context, listView);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BillHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_transaction, null);

            holder = new BillHolder();
            holder.tvDate = convertView.findViewById(R.id.tvDate);
            holder.tvTime = convertView.findViewById(R.id.tvTime);
            holder.ivLogo = convertView.findViewById(R.id.ivLogo);
            holder.tvCash = convertView.findViewById(R.id.tvCash);
            holder.tvKind = convertView.findViewById(R.id.tvKind);
            holder.tvStatus = convertView.findViewById(R.id.tvStatus);

            convertView.setTag(holder);
        } else {
            holder = (BillHolder) convertView.getTag();
        }

        ChargeBean bean = data.get(position);

        // Expects the time in the yyyy-MM-dd HH:mm:ss pattern. A ParseException is swallowed and
        // leaves date null, and then the date and time labels are not set in this call.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        Date date = null;
        try {
            date = sdf.parse(bean.getTRANSACTION_TIME_STR());
        } catch (ParseException e) {}

        holder.position = position;

        if (date != null) {
            sdf = new SimpleDateFormat("MM-dd", Locale.CHINA);
            holder.tvDate.setText(sdf.format(date));

            sdf = new SimpleDateFormat("HH:mm", Locale.CHINA);
            holder.tvTime.setText(sdf.format(date));
        }

        holder.tvCash.setText(bean.getPAY_FEE_CASH_STR());
        holder.tvKind.setText(bean.getTRANSACTION_TYPE_NAME());
        holder.tvStatus.setText(bean.getSTATUS_NAME());

        // ColorGenerator.MATERIAL picks from a fixed palette by the key's hash code, so rows with
        // equal STATUS values always get the same colour.
        int status = ColorGenerator.MATERIAL.getColor(bean.getSTATUS());
        holder.tvStatus.setTextColor(status);

        // The sign is read from the raw PAY_FEE_CASH string, not the formatted text shown in
        // tvCash. Only a leading '-' counts as an expense; anything else, including an empty
        // string, shows the 收 badge.
        if (bean.getPAY_FEE_CASH().startsWith("-")) {
            holder.ivLogo.setImageDrawable(JnImageUtils.text2Drawable("支", context.getResources().getColor(R.color.indianred)));
        }else {
            holder.ivLogo.setImageDrawable(JnImageUtils.text2Drawable("收", context.getResources().getColor(R.color.mediumseagreen)));
        }

        return convertView;
    }

    public class BillHolder extends JnHolder {
        public TextView tvDate;
        public TextView tvTime;
        public ImageView ivLogo;
        public TextView tvCash;
        public TextView tvKind;
        public TextView tvStatus;
    }

}
