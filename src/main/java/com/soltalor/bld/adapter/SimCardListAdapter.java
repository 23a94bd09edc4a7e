/*
 * Fills ListView rows from the inherited data list of SimCardBean. Each card number is shown as
 * text and as a drawable that JnImageUtils builds from the label "卡" and that number. A new view
 * gets a SimCardHolder stored as its tag, and a recycled view reuses that tag.
 */
package com.soltalor.bld.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.soltalor.bld.R;
import com.soltalor.bld.bean.home.common.SimCardBean;
import com.raldazo.jnlibs.adapter.JnListAdapter;
import com.raldazo.jnlibs.holder.JnHolder;
import com.raldazo.jnlibs.utils.JnImageUtils;

public class SimCardListAdapter extends JnListAdapter<SimCardBean> {

    public SimCardListAdapter(Context context) {
        super(context);
    }

    public SimCardListAdapter(Context context, ListView lv) {
        super(context, lv);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SimCardHolder holder = null;
        if (convertView == null) {
            // Inflated with a null parent, so the row root's layout attributes are not resolved
            // against a parent.
            convertView = inflater.inflate(R.layout.item_simcard, null);
            holder = new SimCardHolder();
            holder.ivLogo = convertView.findViewById(R.id.ivLogo);
            holder.tvSimCard = convertView.findViewById(R.id.tvSimCard);

            convertView.setTag(holder);
        } else {
            holder = (SimCardHolder) convertView.getTag();
        }
        SimCardBean item = data.get(position);
        // position and id are rewritten on every call because a recycled holder still carries the
        // previous row's values.
        holder.position = position;
        holder.id = item.getID();

        holder.tvSimCard.setText(item.getSIM_CARD_NO());

        final TextDrawable textDrawable = JnImageUtils.text2Drawable("卡", item.getSIM_CARD_NO());
        holder.ivLogo.setImageDrawable(textDrawable);

        return convertView;
    }

    public class SimCardHolder extends JnHolder {
        public ImageView ivLogo;
        public TextView tvSimCard;
    }
}
