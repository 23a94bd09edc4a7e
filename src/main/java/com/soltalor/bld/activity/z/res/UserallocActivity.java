/*
 * Hosts two tabs in a ViewPager, an allocation fragment and a purchase-order fragment, each with a
 * custom tab view holding its title and a count badge. onCreate builds the tabs and sets tabCount.
 * Each onResume then calls ResBl.getGoodsReceiveCount and shows each count as a badge on its tab.
 * onDestroy cancels requests tied to this activity through XdRequest.
 */
package com.soltalor.bld.activity.z.res;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amulyakhare.textdrawable.TextDrawable;
import com.soltalor.bld.adapter.TabPagerAdapter;
import com.soltalor.bld.base.BaseActivity;
import com.soltalor.bld.bean.z.useralloc.GoodsReceiveCountBean;
import com.soltalor.bld.bl.ResBl;
import com.soltalor.bld.bl.XdRequest;
import com.soltalor.bld.fragment.z.useralloc.ItemShopFragment;
import com.soltalor.bld.fragment.z.useralloc.UserAllocFragment;
import com.soltalor.jdtx.R;
import com.raldazo.jnlibs.single.JnRequest;

import java.util.ArrayList;
import java.util.List;

public class UserallocActivity extends BaseActivity {

    @BindView(R.id.tool_bar)
    Toolbar toolBar;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(com.soltalor.bld.R.id.view_pager)
    ViewPager viewPager;
    /**
     * The order here fixes the tab order (index 0 allocation, index 1 orders), which refresh
     * relies on.
     */
    private List<Fragment>  fragmentList;
    private TabPagerAdapter tabPagerAdapter;
    /**
     * Number of tabs. It is set in onCreate, before the first onResume, so refresh loops over tabs
     * that exist.
     */
    private int tabCount;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.soltalor.bld.R.layout.activity_useralloc);
        ButterKnife.bind(this);

        initToolBar();
        initViewPager();
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager(){
        fragmentList = new ArrayList<>();
        fragmentList.add(new UserAllocFragment());
        fragmentList.add(new ItemShopFragment());
        // Titles are read by tab index, so this array needs an entry for every fragment.
        String[] tabTitles = new String[]{"资源调拨", "采购订单"};

        tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(tabPagerAdapter);

        // Creates one tab per page. The custom views must be set afterwards, because refresh looks
        // up iv_tab_count inside them.
        tabLayout.setupWithViewPager(viewPager);
        tabCount = fragmentList.size();
        for (int i = 0; i < tabCount; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            View customView = LayoutInflater.from(this).inflate(com.soltalor.bld.R.layout.item_res_tab, null);
            ((TextView) customView.findViewById(com.soltalor.bld.R.id.tv_tab_name)).setText(tabTitles[i]);
            tab.setCustomView(customView);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The counts reload each time the screen is resumed, not only once at creation.
        refresh();
    }

    private void refresh(){
        ResBl.getGoodsReceiveCount(new JnRequest.BaseCallBack<GoodsReceiveCountBean>() {
            @Override
            public void onSuccess(GoodsReceiveCountBean bean) {
                // Index 0 takes the allocation count, index 1 the order count, and any other index
                // keeps 0. A count of 3 shows a round badge reading "3"; a count of 0 or less
                // hides the badge.
                for (int i = 0; i < tabCount; i++) {
                    ImageView view = (ImageView) tabLayout.getTabAt(i).getCustomView().findViewById(com.soltalor.bld.R.id.iv_tab_count);
                    int count = 0;
                    switch (i){
                        case 0:
                            count = bean.getAllocationCount();
                            break;
                        case 1:
                            count = bean.getOrderCount();
                            break;
                    }

                    if (count > 0){
                        view.setVisibility(View.VISIBLE);
                        view.setImageDrawable(TextDrawable.builder()
                                .buildRound(String.valueOf(count), Color.parseColor("#FF3B30")));
                    }else{
                        view.setVisibility(View.GONE);
                    }
                }
            }

            // A failed request leaves the badges as they were.
            @Override
            public void onFailure(String errMsg) {

            }
        });
    }

    private void initToolBar() {
        toolBar.setTitle(getTitle());
        toolBar.setTitleTextColor(0xFFFFFFFF);
        setSupportActionBar(toolBar);
        toolBar.setNavigationIcon(com.soltalor.bld.R.mipmap.back);
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests registered under this activity through XdRequest when the screen is
        // destroyed.
        XdRequest.cancel(this);
    }
}
