/*
 * Shows a list of referral programs, one row per type key, and fills in each row's commission
 * amount once it is fetched. onCreate builds the RecyclerView with the adapter and a divider,
 * seeds the keys, then calls refreshData. refreshData starts three price requests. Each callback
 * writes its price into a public field on the adapter and asks the row at a fixed position to
 * redraw. Those positions only line up because of the order in which keys are added to
 * pullTypeList.
 */
package com.soltalor.bld.activity.baitiaolist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.soltalor.bld.R;
import com.soltalor.bld.base.BaseActivity;
import com.soltalor.bld.bean.jd.PullNewPriceBean;
import com.soltalor.bld.bl.JdBl;
import com.soltalor.bld.widget.TopBarLayout;
import com.raldazo.jnlibs.single.JnRequest;

import java.util.ArrayList;
import java.util.List;

public class BaitiaoListActivity extends BaseActivity {

    private RecyclerView list;
    private PullNewTypeListAdapter pullNewTypeListAdapter;

    private List<String> pullTypeList = new ArrayList<>();

    /**
     * Starts the screen with no extras; everything it shows is set up or loaded in onCreate.
     */
    public static void goThis(Context context) {
        Intent intent = new Intent(context, BaitiaoListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baitiao_list);

        pullNewTypeListAdapter = new PullNewTypeListAdapter();
        list = findViewById(R.id.list);
        list.setAdapter(pullNewTypeListAdapter);
        DividerItemDecoration itemDecoration =
                new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.shape_pull_new_divider));
        list.addItemDecoration(itemDecoration);
        // Insertion order fixes row positions: the first key becomes row 0 and the WPH key row 1,
        // which the price callbacks rely on when they notify by index.
        pullTypeList.add("JDTXAPP_PULL_NEW_URL");
        pullTypeList.add("JDTXAPP_PULL_NEW_WPH_URL");
        // Rows first render the generic text without an amount, because every price field is still
        // null at this point.
        pullNewTypeListAdapter.refresh(pullTypeList);

        TopBarLayout topBarLayout = findViewById(com.soltalor.jdtx.R.id.top_bar);
        findViewById(R.id.item_view);
        topBarLayout.setOnLeftButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Called only after the adapter exists, because every callback writes to it.
        refreshData();
    }

    private void refreshData() {
        // On success the nested price string is read. If the response lacks the inner object, the
        // exception is caught and the price stays null, so the row falls back to the text without
        // an amount. Row 0 is redrawn on success and on failure.
        JdBl.getBaitiaoPullNewPrice(this, new JnRequest.BaseCallBack<PullNewPriceBean>() {
            @Override
            public void onSuccess(PullNewPriceBean data) {
                try {
                    pullNewTypeListAdapter.baitiaoPrice = data.getPULL_NEW_PRICE().getPULL_NEW_PRICE_STR();
                    pullNewTypeListAdapter.notifyItemChanged(0);
                } catch (Throwable throwable) {
                    pullNewTypeListAdapter.baitiaoPrice = null;
                }
                pullNewTypeListAdapter.notifyItemChanged(0);
            }

            @Override
            public void onFailure(String message) {
                pullNewTypeListAdapter.notifyItemChanged(0);
            }
        });

        // Same pattern for row 1. A failure redraws the row with whatever wphPrice already holds.
        JdBl.getWPHPullNewPrice(this, new JnRequest.BaseCallBack<PullNewPriceBean>() {
            @Override
            public void onSuccess(PullNewPriceBean data) {
                try {
                    pullNewTypeListAdapter.wphPrice = data.getPULL_NEW_PRICE().getPULL_NEW_PRICE_STR();
                    pullNewTypeListAdapter.notifyItemChanged(1);
                } catch (Throwable throwable) {
                    pullNewTypeListAdapter.wphPrice = null;
                }
            }

            @Override
            public void onFailure(String message) {
                pullNewTypeListAdapter.notifyItemChanged(1);
            }
        });
        // Writes jdjrPrice and notifies position 2 on success; a failure does nothing.
        JdBl.getJDJRPullNewPrice(this, new JnRequest.BaseCallBack<PullNewPriceBean>() {
            @Override
            public void onSuccess(PullNewPriceBean data) {
                try {
                    pullNewTypeListAdapter.jdjrPrice = data.getPULL_NEW_PRICE().getPULL_NEW_PRICE_STR();
                    pullNewTypeListAdapter.notifyItemChanged(2);
                } catch (Throwable throwable) {
                    pullNewTypeListAdapter.jdjrPrice = null;
                }
            }

            @Override
            public void onFailure(String message) {
            }
        });
    }
}
