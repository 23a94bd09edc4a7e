/*
 * Builds a tabbed screen with one FusionPreFragment page for each recognised system code in
 * FlavorConfig.SYS.ADSL_SYSCODES, and labels the tabs from the parallel ADSL_SYSNAMES array. The
 * toolbar's back icon closes the activity. When a payment dialog reports back through pay, the
 * trade number is posted as a FusionSubmitEvent on the default EventBus for any subscriber to
 * handle, and the payment type is ignored.
 */
package com.soltalor.bld.activity.adsl;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltalor.bld.FlavorConfig;
import com.soltalor.bld.R;
import com.soltalor.bld.adapter.TabPagerAdapter;
import com.soltalor.bld.adapter.asdl.sysselect.SysSelectAdapter;
import com.soltalor.bld.base.BaseActivity;
import com.soltalor.bld.event.FusionSubmitEvent;
import com.soltalor.bld.fragment.adsl.fusion.FusionPreFragment;
import com.soltalor.bld.fragment.dialog.PayDialogFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FusionActivity extends BaseActivity implements PayDialogFragment.PayActivity {

    @BindView(R.id.toolbar_fusion)
    Toolbar toolbarFusion;
    @BindView(R.id.tab_fusion)
    TabLayout tabFusion;
    @BindView(R.id.vp_fusion)
    ViewPager vpFusion;

    private List<Fragment> fragments;
    private SysSelectAdapter sysSelectAdapter;
    private GridLayoutManager gridLayoutManager;
    private TabPagerAdapter pagerAdapter;
    private String tradeNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fusion);
        // Binding must follow setContentView, because the view fields are looked up in the
        // inflated layout.
        ButterKnife.bind(this);
        toolbarFusion.setTitle("融合业务");
        toolbarFusion.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbarFusion);
        toolbarFusion.setNavigationIcon(R.mipmap.back);
        toolbarFusion.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        fragments = new ArrayList<>();
        // Tab labels are read from ADSL_SYSNAMES by index, so names and codes are expected to be
        // in the same order.
        final int length = FlavorConfig.SYS.ADSL_SYSNAMES.length;
        // A single system needs no tab strip, so it is hidden, but the pager still shows that one
        // page.
        if (FlavorConfig.SYS.ADSL_SYSCODES.length == 1) {
            tabFusion.setVisibility(View.GONE);
        }

        for (String item : FlavorConfig.SYS.ADSL_SYSCODES) {
            // Codes other than these four add no page, so there can be fewer pages than codes.
            switch (item) {
                case "MOBILE":
                    fragments.add(FusionPreFragment.newInstance("MOBILE"));
                    break;
                case "UNICOM":
                    fragments.add(FusionPreFragment.newInstance("UNICOM"));
                    break;
                case "TELECOM":
                    fragments.add(FusionPreFragment.newInstance("TELECOM"));
                    break;
                case "VIRTUAL":
                    fragments.add(FusionPreFragment.newInstance("VIRTUAL"));
                    break;
            }
        }

        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        vpFusion.setAdapter(pagerAdapter);
        // setupWithViewPager creates one tab for each adapter page, so the labels can only be set
        // after this call, once the tabs exist.
        tabFusion.setupWithViewPager(vpFusion);

        // Example: codes {"MOBILE","TELECOM"} with two names give two pages, and tabs 0 and 1 get
        // names[0] and names[1].
        for (int i = 0; i < length; i++) {
            tabFusion.getTabAt(i).setText(FlavorConfig.SYS.ADSL_SYSNAMES[i]);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void pay(String tradeNo, String type) {
        EventBus.getDefault().post(new FusionSubmitEvent(tradeNo));
    }
}
