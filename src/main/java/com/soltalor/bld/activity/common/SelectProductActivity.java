/*
 * Shows one SelectProductFragment per system code from FlavorConfig in a tabbed ViewPager under a
 * toolbar. onCreate binds views with ButterKnife before the toolbar and pager are set up. init
 * fills the fragment list and page count before the adapter reads them. Tab titles come from data
 * when it is set, otherwise from FlavorConfig's name array. Requests tagged with this activity are
 * cancelled in onDestroy.
 */
package com.soltalor.bld.activity.common;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltalor.bld.FlavorConfig;
import com.soltalor.bld.base.BaseActivity;
import com.soltalor.bld.bean.SysListBean;
import com.soltalor.bld.bl.XdRequest;
import com.soltalor.bld.fragment.common.SelectProductFragment;
import com.soltalor.jdtx.R;

import java.util.ArrayList;
import java.util.List;

public class SelectProductActivity extends BaseActivity {

    /**
     * Filled by ButterKnife.bind in onCreate; these fields stay non-private so the binding class
     * can assign them.
     */
    @BindView(R.id.pager)
    ViewPager viewPager;
    @BindView(com.soltalor.bld.R.id.tpIndicator)
    TabLayout tpIndicator;
    @BindView(R.id.tool_bar)
    Toolbar toolBar;
    protected ProductPagerAdapter pagerAdapter;
    /**
     * Equals the number of system codes and the size of fragments; getCount returns it and getItem
     * indexes fragments with positions below it.
     */
    protected int pagerNum;
    protected List<Fragment> fragments =new ArrayList<>();
    /**
     * When non-null, its list supplies tab titles by position, so it needs at least pagerNum
     * entries.
     */
    private SysListBean data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.soltalor.bld.R.layout.activity_product);
        // Must run before initToolbar, which dereferences toolBar.
        ButterKnife.bind(this);
        initToolbar();
        showLoading();
        hideLoading();
        init();

    }

    private void initToolbar() {
        toolBar.setTitle(getTitle());
        toolBar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolBar);
        toolBar.setNavigationIcon(com.soltalor.bld.R.mipmap.back);
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
    }

    private void init() {
        // With three codes, for example, there are three pages, and an offscreen limit of three
        // keeps every fragment alive while tabs switch.
        pagerNum= FlavorConfig.SYS.SYSCODES.length;
        for (String syscode : FlavorConfig.SYS.SYSCODES) {
            fragments.add(SelectProductFragment.newInstance(syscode));
        }
        pagerAdapter =new ProductPagerAdapter(getSupportFragmentManager());
        viewPager.setOffscreenPageLimit(pagerNum);
        viewPager.setAdapter(pagerAdapter);
        // Runs after setAdapter so the tabs are built from the adapter's page titles.
        tpIndicator.setupWithViewPager(viewPager);
        // With a single code there is nothing to switch between, so the tab strip is hidden.
        if (FlavorConfig.SYS.SYSCODES.length > 1) {
            tpIndicator.setVisibility(View.VISIBLE);
        } else {
            tpIndicator.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending requests associated with this activity so their callbacks do not reach a
        // destroyed screen.
        XdRequest.cancel(this);
    }

    public class ProductPagerAdapter extends FragmentPagerAdapter {

        public ProductPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when it has no fragment for the position, so
            // the prebuilt instances are handed out once each.
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (data != null) {
                return data.getList().get(position).getCODE_VALUE();
            } else {
                // SYSNAMES must be at least as long as SYSCODES, or a higher position throws
                // ArrayIndexOutOfBoundsException.
                return FlavorConfig.SYS.SYSNAMES[position];
            }
        }

        @Override
        public int getCount() {
            return pagerNum;
        }
    }
}
