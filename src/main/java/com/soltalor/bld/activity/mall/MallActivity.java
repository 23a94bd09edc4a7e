/*
 * Shows a screen of tabbed pages, one MallFragment per code in FlavorConfig.SYS.SYSCODES, under a
 * white-titled toolbar whose back icon closes the activity. onCreate binds the views, builds the
 * fragment list, hands it to a TabPagerAdapter on the ViewPager, links the TabLayout to the pager
 * and only then labels each tab.
 */
package com.soltalor.bld.activity.mall;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltalor.bld.FlavorConfig;
import com.soltalor.bld.R;
import com.soltalor.bld.adapter.TabPagerAdapter;
import com.soltalor.bld.base.BaseActivity;
import com.soltalor.bld.fragment.mail.MallFragment;

import java.util.ArrayList;
import java.util.List;

public class MallActivity extends BaseActivity {

    @BindView(R.id.toolbar_mail)
    Toolbar toolbarMail;
    @BindView(R.id.tab_mail)
    TabLayout tabMail;
    @BindView(R.id.vp_mail)
    ViewPager vpMail;
    private TabPagerAdapter pagerAdapter;
    private List<Fragment> fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail);
        // Must follow setContentView so the bound toolbar, tab and pager fields find their views;
        // every later line uses them.
        ButterKnife.bind(this);
        fragments = new ArrayList<>();
        toolbarMail.setTitle("靓号");
        toolbarMail.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbarMail);
        toolbarMail.setNavigationIcon(R.mipmap.back);
        toolbarMail.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Fragment order follows SYSCODES, and tab i is later labelled from SYSNAMES[i], so the
        // two arrays must line up by index and SYSNAMES must be at least as long.
        for (String type:FlavorConfig.SYS.SYSCODES) {
            MallFragment mallFragment = MallFragment.newInstance(type);
            fragments.add(mallFragment);
        }

        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        vpMail.setAdapter(pagerAdapter);
        tabMail.setupWithViewPager(vpMail);

        // setupWithViewPager creates the tabs from the adapter, so renaming has to come after it;
        // with three codes, tabs 0 to 2 take SYSNAMES[0] to SYSNAMES[2].
        for (int i = 0; i < fragments.size(); i++) {
            tabMail.getTabAt(i).setText(FlavorConfig.SYS.SYSNAMES[i]);
        }
    }
}
