/*
 * Builds a collapsing-toolbar phone screen: a banner loaded by Picasso, a toolbar that closes the
 * screen, and a ViewPager of two BuildingFragment pages tied to a TabLayout. Once
 * setupWithViewPager has created the tabs, each tab gets a custom view from getTabView whose
 * button shows the PHONE_TAB label at that tab's index.
 */
package com.soltalor.bld.activity.phone;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.soltalor.bld.R;
import com.soltalor.bld.adapter.TabPagerAdapter;
import com.soltalor.bld.base.BaseActivity;
import com.soltalor.bld.fragment.BuildingFragment;

import java.util.ArrayList;
import java.util.List;

public class PhoneActivity extends BaseActivity {

    @BindView(R.id.banner)
    ImageView banner;
    @BindView(R.id.clps_phone)
    CollapsingToolbarLayout clpsPhone;
    @BindView(R.id.tbl_phone)
    TabLayout tblPhone;
    @BindView(R.id.vp_phone)
    ViewPager vpPhone;
    @BindView(R.id.toolbar_phone)
    Toolbar toolbarPhone;

    private List<Fragment> fragments;
    private TabPagerAdapter mTabPagerAdapter;
    /**
     * Tab labels by position. The array needs at least as many entries as there are fragments,
     * since getTabView indexes it with the tab position.
     */
    private static final String[] PHONE_TAB = {"合约机", "裸机"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone);
        ButterKnife.bind(this);
        clpsPhone.setTitle("手机");
        clpsPhone.setCollapsedTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbarPhone);
        toolbarPhone.setNavigationIcon(R.mipmap.back);
        toolbarPhone.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Picasso resizes the image to 250 by 250 pixels and crops around the centre before
        // putting it in the banner.
        Picasso.with(this).load(R.mipmap.city_day).resize(250, 250).centerCrop().into(banner);
        fragments = new ArrayList<>();
        fragments.add(BuildingFragment.newInstance());
        fragments.add(BuildingFragment.newInstance());
        // Taken once and used as the tab loop bound, which keeps custom tab views in step with the
        // pages.
        int fragmentCount = fragments.size();
        mTabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        vpPhone.setAdapter(mTabPagerAdapter);
        tblPhone.setupWithViewPager(vpPhone);
        // Runs after setupWithViewPager so that getTabAt returns the tabs it created, not null.
        for (int i = 0; i < fragmentCount; i++) {
            TabLayout.Tab tabAt = tblPhone.getTabAt(i);
            tabAt.setCustomView(getTabView(i));
        }

    }

    /**
     * Inflated with no parent, so the root's layout params are not applied from a container. For
     * example, i = 1 gives a button reading PHONE_TAB[1].
     */
    private View getTabView(int i) {
        View view = LayoutInflater.from(this).inflate(R.layout.tab_phone_main, null);
        AppCompatButton btnPhoneTab = ButterKnife.findById(view, R.id.btn_phone_tab);
        btnPhoneTab.setText(PHONE_TAB[i]);
        return view;
    }
}
