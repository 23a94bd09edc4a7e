/*
 * Renders each TransactionBean of the inherited data list as one row, reusing a row's cached
 * BillHolder when the list hands back a recycled view. Each call reparses the transaction time
 * string into a month-day label and an hour-minute label. It then shows the amount and type name,
 * clears the status text, and picks a red or green one-character icon from the sign of the cash
 * field.
 */
package com.soltalor.bld.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.soltalor.bld.R;
import com.soltalor.bld.bean.wallet.TransactionBean;
import com.raldazo.jnlibs.adapter.JnListAdapter;
import com.raldazo.jnlibs.holder.JnHolder;
import com.raldazo.jnlibs.utils.JnImageUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TransactionAdapter extends JnListAdapter<TransactionBean> {

    public TransactionAdapter(Context context) {
        super(context);
    }

    public TransactionAdapter(Context context, ListView lv) {
        super(context, lv);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        BillHolder holder = null;
        // A null view means no recycled row is available, so the layout is inflated and its child
        // views are looked up once and stored in the tag; later calls only read the tag back.
        if (view == null) {
            view = inflater.inflate(R.layout.item_transaction, null);
            holder = new BillHolder();
            holder.tvDate = view.findViewById(R.id.tvDate);
            holder.tvTime = view.findViewById(R.id.tvTime);
            holder.ivLogo = view.findViewById(R.id.ivLogo);
            holder.tvCash = view.findViewById(R.id.tvCash);
            holder.tvKind = view.findViewById(R.id.tvKind);
            holder.tvStatus = view.findViewById(R.id.tvStatus);
            view.setTag(holder);
        } else {
            holder = (BillHolder)view.getTag();
        }
        TransactionBean bill = data.get(position);
        // The time string must match yyyy-MM-dd HH:mm:ss; if it does not parse, date stays null
        // and the date and time views are cleared.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        Date date = null;
        try {
            date = sdf.parse(bill.getTRANSACTION_TIME_STR());
        } catch (ParseException e) {
        }
        holder.position = position;
        if (date != null) {
            // Both formats zero-pad their fields, so hour 8 minute 5 shows as 08:05 in the time
            // view.
            SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd", Locale.CHINA);
            holder.tvDate.setText(dateFormat.format(date));
            SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
            holder.tvTime.setText(timeFormat.format(date));
        } else {
            holder.tvDate.setText("");
            holder.tvTime.setText("");
        }
        holder.tvCash.setText(bill.getPAY());
        holder.tvKind.setText(bill.getTRANSACTION_TYPE_NAME());
        holder.tvStatus.setText("");
        // The shown amount comes from getPAY, but the icon is chosen from getPAY_CASH: a value
        // such as -12.50 starts with a minus and gets the indianred icon, while 12.50 or 0 gets
        // the mediumseagreen one.
        if (bill.getPAY_CASH().startsWith("-")) {
            holder.ivLogo.setImageDrawable(JnImageUtils.text2Drawable("支", context.getResources().getColor(R.color.indianred)));
        } else {
            holder.ivLogo.setImageDrawable(JnImageUtils.text2Drawable("收", context.getResources().getColor(R.color.mediumseagreen)));
        }
        return view;
    }

    /**
     * Row-level cache of the six child views, kept in the row view's tag so findViewById runs once
     * per inflated row.
     */
    public class BillHolder extends JnHolder {
        public TextView tvDate;
        public TextView tvTime;
        public ImageView ivLogo;
        public TextView tvCash;
        public TextView tvKind;
        public TextView tvStatus;
    }
}
