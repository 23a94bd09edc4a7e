/*
 * Hosts a single YDDemoFragment under a pull-to-refresh layout and passes events between the two.
 * The fragment is created with the "formal" flag and the "tradeNo" extra from the launching
 * intent. A swipe posts an AdslRefreshEvent on the default EventBus. The refresh method, called
 * through the RefreshActivity interface, either starts the spinner again or stops it. All activity
 * results go to the fragment, and a payment callback of type "adsl" opens the given trade number
 * in it.
 */
package com.soltalor.bld.activity.adsl;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltalor.bld.R;
import com.soltalor.bld.activity.RefreshActivity;
import com.soltalor.bld.base.BaseActivity;
import com.soltalor.bld.event.AdslRefreshEvent;
import com.soltalor.bld.fragment.adsl.YDDemoFragment;
import com.soltalor.bld.fragment.dialog.PayDialogFragment;
import com.soltalor.bld.widget.AutoRefreshSwipeRefreshLayout;

import org.greenrobot.eventbus.EventBus;

public class YDDemoActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        RefreshActivity, PayDialogFragment.PayActivity{

    @BindView(R.id.bar)
    Toolbar bar;
    private YDDemoFragment ydDemoFragment;
    @BindView(R.id.swp_broad)
    AutoRefreshSwipeRefreshLayout swpBroad;
    private String singleTradeNo;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on whatever its request code; ydDemoFragment is assigned in
        // onCreate, which runs before any result is delivered.
        ydDemoFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_broad_band_test);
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
        singleTradeNo = getIntent().getStringExtra("tradeNo");

        // A missing "formal" extra defaults to false, and a missing "tradeNo" passes null.
        ydDemoFragment = YDDemoFragment.newInstance(getIntent().getBooleanExtra("formal", false), singleTradeNo);
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_fragment, ydDemoFragment)
                .commit();

        swpBroad.autoRefresh();
        swpBroad.setOnRefreshListener(this);
    }

    @Override
    public void pay(String tradeNo, String type) {
        // Payment types other than "adsl" are ignored.
        switch (type) {
            case "adsl":
                ydDemoFragment.open(tradeNo);
                break;
        }
    }

    @Override
    public void onRefresh() {
        EventBus.getDefault().post(new AdslRefreshEvent());
    }

    @Override
    public void refresh(boolean auto) {
        // true restarts the refresh through autoRefresh; false only hides the spinner and posts no
        // new event.
        if (auto) {
            swpBroad.autoRefresh();
        } else {
            swpBroad.setRefreshing(false);
        }
    }
}
