/*
 * Supplies the home banner pages to a pager. Each page is taken from the view cache or inflated
 * anew, and its image is loaded according to the form of the bean's logo string. A tap is passed
 * to onItemClickListener with the page position.
 */
package com.soltalor.bld.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltalor.bld.R;
import com.soltalor.bld.bean.home.BannerBean;
import com.soltalor.bld.bl.XdRequest;
import com.raldazo.jnlibs.adapter.JnPagerAdapter;
import com.raldazo.jnlibs.holder.JnHolder;

/**
 * 首页BannerPagerAdapter
 */

public class BannerPagerAdapter extends JnPagerAdapter<BannerBean> {

    public BannerPagerAdapter(Context context) {
        super(context);
        notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view;
        Holder holder;
        // Reuses a page view from viewCache when one exists. The Holder id is set only when a view
        // is inflated, so a reused view keeps the position it was first built for.
        if (viewCache.isEmpty()) {
            view = inflater.inflate(R.layout.item_banner, null);

            holder = new Holder();
            holder.id = position + "";
            holder.ivLogo = view.findViewById(R.id.ivLogo);
            holder.tvTitle = view.findViewById(R.id.tvTitle);

            view.setTag(holder);
        } else {
            view = viewCache.remove(0);
            holder = (Holder) view.getTag();
        }

        BannerBean bean = data.get(position);
        if (bean.getBannerLogo().startsWith("http://") || bean.getBannerLogo().startsWith("https://")) {
            XdRequest.displayImageWithUrl(context, holder.ivLogo, bean.getBannerLogo());
        } else {
            if (bean.getBannerLogo().startsWith("image://")) {
                String resName = bean.getBannerLogo().replace("image://", "");
                int resId = context.getResources().getIdentifier(resName, "mipmap", context.getPackageName());
                holder.ivLogo.setImageResource(resId);
            }else {
                XdRequest.displayImageWithCDN(context,holder.ivLogo,bean.getBannerLogo());
            }
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(v, position);
            }
        });

        // The view is inserted at index 0 of the container, and the same view is returned as the
        // page key.
        container.addView(view, 0);
        return view;
    }

    public static class Holder extends JnHolder {
        public ImageView ivLogo;
        public TextView tvTitle;
    }

}
