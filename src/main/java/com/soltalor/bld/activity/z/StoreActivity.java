package com.soltalor.bld.activity.z;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

import com.soltalor.bld.R;
import com.soltalor.bld.adapter.TabPagerAdapter;
import com.soltalor.bld.base.BaseActivity;
import com.soltalor.bld.fragment.z.store.CardManagerFragment;
import com.soltalor.bld.fragment.z.store.StoreManagerFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The store ("Me" menu): the stock by store type, and the SIM cards in stock.
 */
public class StoreActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_useralloc);
        initToolbar((Toolbar) findViewById(R.id.tool_bar));

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new StoreManagerFragment());
        fragments.add(new CardManagerFragment());
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments,
                new String[]{"库存管理", "SIM卡管理"}));
        ((TabLayout) findViewById(R.id.tab_layout)).setupWithViewPager(viewPager);
    }
}
