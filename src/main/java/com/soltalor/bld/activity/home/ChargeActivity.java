/*
 * Shows a two-tab screen with a tab bar over a pager. The pager holds a ChargePhoneFragment page
 * and a PayTradeFragment page, and each tab's label is taken from TITLES by position.
 */
package com.soltalor.bld.activity.home;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltalor.bld.adapter.TabPagerAdapter;
import com.soltalor.bld.base.BaseActivity;
import com.soltalor.bld.fragment.home.charge.ChargePhoneFragment;
import com.soltalor.bld.fragment.paytrade.PayTradeFragment;
import com.soltalor.jdtx.R;

import java.util.ArrayList;
import java.util.List;

public class ChargeActivity extends BaseActivity {

    /**
     * Indexed by tab position, so it needs at least as many entries as fragmentList, in the same
     * order.
     */
    private static final String[] TITLES = {"缴费", "缴费历史"};

    private List<Fragment> fragmentList;

    private TabPagerAdapter tabPagerAdapter;

    @BindView(R.id.tool_bar)
    Toolbar toolBar;

    @BindView(com.soltalor.bld.R.id.view_pager)
    ViewPager viewPager;

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.soltalor.bld.R.layout.activity_charge);

        // Binding must follow setContentView, since the binder searches the decor view for these
        // ids.
        ButterKnife.bind(this);
        initToolbar(toolBar);
        fragmentList = new ArrayList<>();
        fragmentList.add(ChargePhoneFragment.newInstance());
        fragmentList.add(PayTradeFragment.newInstance());

        tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(tabPagerAdapter);
        // Builds the tabs from the adapter's pages and replaces any existing tabs, so labels can
        // only be set after this call.
        tabLayout.setupWithViewPager(viewPager);

        int tabCount = fragmentList.size();
        for (int i = 0; i < tabCount; i++) {
            tabLayout.getTabAt(i).setText(TITLES[i]);
        }
    }
}
