/*
 * Turns each type key into a row with a title, a logo and a commission line, and opens a QR-code
 * screen for that key when the row is tapped. The three price fields are set from outside and read
 * only when a row binds. After changing one, the owner must notify that row's position for the new
 * text to appear. A key that matches no case leaves the views showing whatever a recycled holder
 * displayed before.
 */
package com.soltalor.bld.activity.baitiaolist;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltalor.bld.R;
import com.soltalor.bld.activity.jd.JDQrCodeActivity;
import com.soltalor.bld.adapter.base.BaseRVAdapter;
import com.soltalor.bld.adapter.base.BaseViewHolder;

public class PullNewTypeListAdapter extends BaseRVAdapter<String> {

    /**
     * Null or empty means the matching row shows the generic sentence with no amount.
     */
    public String baitiaoPrice;
    public String wphPrice;
    public String jdjrPrice;

    @NonNull
    @Override
    public BaseViewHolder<String> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every position uses the same item layout, whatever the view type.
        return new PullNewTypeViewHolder(parent.getContext(), parent, R.layout.layout_item_prom);
    }

    class PullNewTypeViewHolder extends BaseViewHolder<String> {

        private TextView title;
        private ImageView ivBand;
        private TextView desc;

        public PullNewTypeViewHolder(Context context, ViewGroup parent, int layoutId) {
            super(context, parent, layoutId);
            title = itemView.findViewById(com.ct.xb.R.id.title);
            ivBand = itemView.findViewById(R.id.iv_band);
            desc = itemView.findViewById(R.id.desc);
        }

        @Override
        public void bindData(String s, boolean isSelected, int position) {
            // The listener is replaced on every bind, so a recycled row opens the QR screen for
            // its current key rather than an earlier one.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JDQrCodeActivity.goThis(getContext(), s);
                }
            });
            // A switch on a String throws NullPointerException if s is null.
            switch (s) {
                case "JDTXAPP_PULL_NEW_URL":
                    title.setText("京东白条");
                    ivBand.setImageResource(R.drawable.baitiao_band);
                    // TextUtils.isEmpty treats null and "" alike. With baitiaoPrice "15", the line
                    // reads 推荐用户成功开通，立赚15元佣金.
                    if (!TextUtils.isEmpty(baitiaoPrice)) {
                        desc.setText(String.format("推荐用户成功开通，立赚%s元佣金", baitiaoPrice));
                    } else {
                        desc.setText("推荐用户成功开通，立赚佣金");
                    }
                    break;
                case "JDTXAPP_PULL_NEW_WPH_URL":
                    title.setText("唯品会");
                    ivBand.setImageResource(R.drawable.icon_wph);
                    if (!TextUtils.isEmpty(wphPrice)) {
                        desc.setText(String.format("推荐用户成功开通，立赚%s元佣金", wphPrice));
                    } else {
                        desc.setText("推荐用户成功开通，立赚佣金");
                    }
                    break;
                case "JDTXAPP_PULL_NEW_FINANCE_URL":
                    title.setText("京东金融");
                    ivBand.setImageResource(R.drawable.icon_pullnew_jdjr);
                    if (!TextUtils.isEmpty(jdjrPrice)) {
                        desc.setText(String.format("推荐用户成功开通，立赚%s元佣金", jdjrPrice));
                    } else {
                        desc.setText("推荐用户成功开通，立赚佣金");
                    }
                    break;
            }
        }
    }
}
