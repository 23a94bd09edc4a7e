package com.soltalor.bld.activity.z.market;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

import com.soltalor.bld.R;
import com.soltalor.bld.adapter.TabPagerAdapter;
import com.soltalor.bld.base.BaseActivity;
import com.soltalor.bld.fragment.z.BuyZFragment;
import com.soltalor.bld.fragment.z.ContractListZFragment;
import com.soltalor.bld.fragment.z.InContractListZFragment;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * The market: phones to buy, contract phones and in-contract offers, one tab each.
 */
public class MarketZActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tablayout)
    TabLayout tablayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market_z);
        ButterKnife.bind(this);
        initToolbar(toolbar);

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new BuyZFragment());
        fragments.add(new ContractListZFragment());
        fragments.add(new InContractListZFragment());
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments,
                new String[]{"购机", "合约机", "存量合约"}));
        tablayout.setupWithViewPager(viewPager);
    }
}
