/*
 * Shows three broadband pages in a tabbed pager, in this order: a BroadBandZFragment, a
 * FusionPreFragment for "MOBILE" and a BroadBandRenewFragment, each labelled from the titles
 * array. The activity keeps a direct reference to every page so it can pass work on. Activity
 * results are routed by request code to the first two pages, and every payment callback goes to
 * the renew page's afterPay, whatever its type. The back icon closes the activity.
 */
package com.soltalor.bld.activity.adsl;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltalor.bld.R;
import com.soltalor.bld.adapter.TabPagerAdapter;
import com.soltalor.bld.base.BaseActivity;
import com.soltalor.bld.fragment.dialog.PayDialogFragment;
import com.soltalor.bld.fragment.z.BroadBandRenewFragment;
import com.soltalor.bld.fragment.z.BroadBandZFragment;
import com.soltalor.bld.fragment.z.FusionPreFragment;

import java.util.ArrayList;
import java.util.List;

public class YDDemoZActivity extends BaseActivity implements PayDialogFragment.PayActivity {
    @BindView(R.id.bar)
    Toolbar bar;
    @BindView(R.id.tbl)
    TabLayout tbl;

    /**
     * The order in which pages are added fixes the tab order, so titles[i] labels fragments[i].
     */
    private List<Fragment> fragments = new ArrayList<>();
    private BroadBandZFragment fragment;
    private TabPagerAdapter tabPagerAdapter;
    @BindView(R.id.vp_broad_band)
    ViewPager vpBroadBand;
    /**
     * Must stay the same length as fragments, since each index here is passed to getTabAt.
     */
    private final String[] titles = {"单网宽带", "融合宽带" , "宽带续费"};
    private BroadBandRenewFragment renewFragment;
    private FusionPreFragment fusionPreFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_broad_band_mobile);
        ButterKnife.bind(this);
        bar.setTitle(getTitle());
        bar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(bar);
        bar.setNavigationIcon(R.mipmap.back);
        bar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        fragment = new BroadBandZFragment();
        fragments.add(fragment);
        fusionPreFragment = FusionPreFragment.newInstance("MOBILE");
        fragments.add(fusionPreFragment);
        renewFragment = new BroadBandRenewFragment();
        fragments.add(renewFragment);
        tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        vpBroadBand.setAdapter(tabPagerAdapter);
        tbl.setupWithViewPager(vpBroadBand);
        // Labels are set after setupWithViewPager, once the tabs exist.
        for (int i = 0; i < titles.length; i++) {
            tbl.getTabAt(i).setText(titles[i]);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 111 and 1991 are forwarded to the single-line page, 112 and 1993 to the fusion
        // page, and any other code is dropped.
        switch (requestCode) {
            case 111:
                fragment.onActivityResult(requestCode, resultCode, data);
                break;
            case 1991:
                fragment.onActivityResult(requestCode, resultCode, data);
                break;
            case 112:
                fusionPreFragment.onActivityResult(requestCode, resultCode, data);
                break;
            case 1993:
                fusionPreFragment.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void pay(String tradeNo, String type) {
        renewFragment.afterPay(tradeNo);
    }
}
