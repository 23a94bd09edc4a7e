/*
 * Shows contract device records in an expandable list, grouped under header rows. The inherited
 * JnExListAdapter supplies the fields used here (inflater, group, data, defaultBean) and gets its
 * grouping from getHandler. getGroupView draws each header as a title with a round letter badge.
 * getChildView draws each record as its model name with a badge, which becomes a fixed mark when
 * the record's model code matches defaultBean.
 */
package com.soltalor.bld.adapter.phone.contract_device;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.soltalor.bld.R;
import com.soltalor.bld.adapter.contract_product_list.Holder;
import com.soltalor.bld.bean.phone.contract_imei.ContractImeiBean;
import com.raldazo.jnlibs.adapter.JnExListAdapter;
import com.raldazo.jnlibs.bean.JnGpBean;
import com.raldazo.jnlibs.grouper.JnGroupByColHandler;
import com.raldazo.jnlibs.holder.JnGpHolder;
import com.raldazo.jnlibs.utils.JnImageUtils;

import java.util.List;

public class CDeviceListAdapter extends JnExListAdapter<ContractImeiBean, JnGpBean, JnGroupByColHandler<ContractImeiBean, JnGpBean>>
{


    public CDeviceListAdapter(Context context)
    {
        super(context);
    }

    public CDeviceListAdapter(Context context, ExpandableListView mExlv)
    {
        super(context, mExlv);
    }

    /**
     * Builds the handler that groups the raw records by a column, using JnGpBean as the type of
     * each group header.
     */
    @Override
    protected JnGroupByColHandler<ContractImeiBean, JnGpBean> getHandler(List<ContractImeiBean> dataList)
    {
        return new JnGroupByColHandler<ContractImeiBean, JnGpBean>(dataList, JnGpBean.class);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
    {
        // A recycled header view is reused, but no holder is cached in its tag, so both
        // findViewById lookups run on every call.
        if (null == convertView)
        {
            convertView = inflater.inflate(R.layout.group_product, null);
        }
        JnGpBean entity = group.get(groupPosition);
        JnGpHolder holder = new JnGpHolder();

        holder.tvGpTitle = convertView.findViewById(R.id.tvProductGroupName);
        holder.ivGpLogo = convertView.findViewById(R.id.ivLogo);
        holder.tvGpTitle.setText(entity.getGpTitle());

        // Only a non-empty title gets a badge. Its first character is both the letter drawn and
        // the key for the material palette, so "Nova" and "Note" give the same letter and the same
        // color.
        if (entity.getGpTitle() != null && entity.getGpTitle().length() > 0) {
            TextDrawable drawable = TextDrawable.builder().buildRound(entity.getGpTitle().substring(0, 1), ColorGenerator.MATERIAL.getColor(entity.getGpTitle().substring(0, 1)));
            holder.ivGpLogo.setImageDrawable(drawable);
        }


        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
    {

        Holder holder;

        // The row is inflated only once, and its holder is stored in the view's tag so recycled
        // rows skip the lookups.
        if (null == convertView)
        {
            convertView = inflater.inflate(R.layout.item_product, null);
            holder = new Holder();
            holder.ivProductLogo = convertView.findViewById(R.id.ivProductLogo);

            holder.tvProductName = convertView.findViewById(R.id.tvProductName);
            holder.tvProductDesc = convertView.findViewById(R.id.tvProductInfo);
            convertView.setTag(holder);
        } else
        {
            holder = (Holder) convertView.getTag();
        }

        // Records are indexed first by group and then by child, which matches the grouped
        // structure the handler builds.
        ContractImeiBean entity = data.get(groupPosition).get(childPosition);

        holder.position = childPosition;
        // Concatenating with an empty string turns the numeric ID into text.
        holder.id = entity.getID() + "";

        TextDrawable x;
        // MODEL_CODE must not be null here, because equals is called on it. With no defaultBean
        // every row takes the letter branch.
        if(null != defaultBean && entity.getMODEL_CODE().equals(defaultBean.getMODEL_CODE()))
        {
            x = JnImageUtils.text2Drawable("√");
        }
        else
        {
            // An empty model name gets a fixed one-character fallback instead, since substring(0,
            // 1) on "" would throw. "Nova" gives "N". A null name still fails at substring.
            x = JnImageUtils.text2Drawable((("".equals(entity.getMODEL_NAME()) ? "套" : entity.getMODEL_NAME().substring(0, 1))), entity.getMODEL_NAME());
        }
        holder.ivProductLogo.setImageDrawable(x);

        holder.tvProductName.setText(entity.getMODEL_NAME());
        // Device rows never show the description line, even when the view is recycled.
        holder.tvProductDesc.setVisibility(View.GONE);

        return convertView;
    }
}
