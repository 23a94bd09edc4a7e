/*
 * Lists selectable phone numbers with a price, and marks as selected the row whose serial number
 * equals the one passed to setDefault.
 */
package com.soltalor.bld.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.soltalor.bld.R;
import com.soltalor.bld.bean.home.common.NumberBean;
import com.soltalor.xhjx.XhUtils;
import com.raldazo.jnlibs.adapter.JnListAdapter;
import com.raldazo.jnlibs.holder.JnHolder;

public class NumberListAdapter extends JnListAdapter<NumberBean> {
    /** The number chosen before; its row is shown selected. */
    private NumberBean defaultNumber;

    public NumberListAdapter(Context context) {
        super(context);
    }

    public NumberListAdapter(Context context, ListView listView) {
        super(context, listView);
    }

    /**
     * Rebinds all rows so that the selection mark moves at once.
     */
    public void setDefault(NumberBean defaultNumber) {
        this.defaultNumber = defaultNumber;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NumberHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_number, null);

            holder = new NumberHolder();
            holder.tvNumber = convertView.findViewById(R.id.tvNumber);
            holder.tvPrice = convertView.findViewById(R.id.tvPrice);

            convertView.setTag(holder);
        } else {
            holder = (NumberHolder) convertView.getTag();
        }

        NumberBean bean = data.get(position);

        holder.position = position;
        holder.id = bean.getID();

        holder.tvNumber.setText(XhUtils.getSerialNumber(bean.getSERIAL_NUMBER()));
        int salePrice = 0;
        // SALE_FEE is a whole-number string in hundredths. Null or empty counts as 0, and a
        // non-numeric value throws NumberFormatException.
        if (bean.getSALE_FEE() != null && !"".equals(bean.getSALE_FEE())) {
            salePrice = Integer.parseInt(bean.getSALE_FEE());
        }
        // Integer division drops the remainder: "12345" shows as 123. "99" shows as 0 yet stays
        // visible, because only the exact string "0" hides the price.
        holder.tvPrice.setText(salePrice/100 + "");
        if ("0".equals(bean.getSALE_FEE())) {
            holder.tvPrice.setVisibility(View.GONE);
        } else {
            holder.tvPrice.setVisibility(View.VISIBLE);
        }
        // Selection matches by SERIAL_NUMBER, not by ID. With no default set, or with a null
        // serial number, the row is not selected.
        convertView.setSelected(defaultNumber != null
                && bean.getSERIAL_NUMBER() != null && bean.getSERIAL_NUMBER().equals(defaultNumber.getSERIAL_NUMBER()));
        return convertView;
    }

    public class NumberHolder extends JnHolder {
        public TextView tvNumber;
        public TextView tvPrice;
    }

}
