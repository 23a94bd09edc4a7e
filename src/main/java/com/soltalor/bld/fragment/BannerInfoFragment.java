package com.soltalor.bld.fragment;

import android.os.Bundle;

import com.soltalor.bld.bean.home.BannerBean;
import com.raldazo.jnlibs.fragment.JnWebFragment;

/**
 * Shows the page a banner links to (its bannerHtml); without a banner nothing is loaded.
 */
public class BannerInfoFragment extends JnWebFragment {
    private static final String BANNER = "banner";

    public static BannerInfoFragment newInstance(BannerBean bannerBean) {
        BannerInfoFragment fragment = new BannerInfoFragment();
        Bundle args = new Bundle();
        args.putSerializable(BANNER, bannerBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getUrl() {
        BannerBean bannerBean = getArguments() == null ? null : (BannerBean) getArguments().getSerializable(BANNER);
        return bannerBean == null ? null : bannerBean.getBannerHtml();
    }
}
