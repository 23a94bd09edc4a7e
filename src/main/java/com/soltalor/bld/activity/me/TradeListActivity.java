/*
 * Shows trade records as two swipeable tabs. A ViewPager holds a TradeListFragment page and a
 * JDBaitiaoTradeListFragment page, both built with newInstance and passed with their titles to
 * TabPagerAdapter. The top bar's left button behaves like the back key.
 */
package com.soltalor.bld.activity.me;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.soltalor.bld.R;
import com.soltalor.bld.adapter.TabPagerAdapter;
import com.soltalor.bld.base.BaseActivity;
import com.soltalor.bld.fragment.jd.trade.JDBaitiaoTradeListFragment;
import com.soltalor.bld.fragment.me.trade.TradeListFragment;
import com.soltalor.bld.widget.TopBarLayout;

import java.util.ArrayList;
import java.util.List;

public class TradeListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_list);

        TopBarLayout topBar = findViewById(com.soltalor.jdtx.R.id.top_bar);
        topBar.setOnLeftButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        TabLayout tab = findViewById(com.soltalor.jdtx.R.id.tabs);
        // The pager id comes from the jnlibs R class, while the top bar and tab ids come from
        // jdtx. The inflated layout must contain all three, or the calls below hit a null view.
        ViewPager viewPager = findViewById(com.raldazo.jnlibs.R.id.container);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(TradeListFragment.newInstance());
        fragments.add(JDBaitiaoTradeListFragment.newInstance());
        // Titles are paired with fragments by position, so the array order must follow the order
        // in which fragments were added.
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, new String[]{"号卡销售","推广返佣"});
        viewPager.setAdapter(adapter);
        // Run after the adapter is set so the TabLayout builds one tab per page with the adapter's
        // titles.
        tab.setupWithViewPager(viewPager);
    }
}
