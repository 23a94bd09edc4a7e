/*
 * Shows one banner in a pushed screen: goThis puts the BannerBean into the intent as a
 * serializable extra, and onCreate reads it back, titles the screen with it and passes it to
 * BannerInfoFragment.
 */
package com.soltalor.bld.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.soltalor.bld.bean.home.BannerBean;
import com.soltalor.bld.fragment.BannerInfoFragment;
import com.raldazo.jnlibs.activity.JnPushedActivity;

public class BannerInfoActivity extends JnPushedActivity {

    private static final String BANNER = "banner";

    public static void goThis(Context context, BannerBean bannerBean) {
        Intent i = new Intent(context, BannerInfoActivity.class);
        i.putExtra(BANNER, bannerBean);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BannerBean bannerBean = (BannerBean) getIntent().getSerializableExtra(BANNER);

        // Only the title depends on the null check; the fragment receives the bean even when it is
        // null.
        if (bannerBean != null)
            setTitle(bannerBean.getBannerTitle());
        setContentFragment(BannerInfoFragment.newInstance(bannerBean));

    }

}
