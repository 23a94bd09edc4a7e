/*
 * Shows the products available for one chosen number and lets the user page through them with
 * pull-to-refresh, then hands the tapped product on to HotNumberSimCardActivity. goThis packs the
 * NumberBean into the intent, and onCreate reads it back; if its serial number is empty, onCreate
 * closes the screen before building any views. refresh and loadMore share the page counter and the
 * serialNumberCall field. Pull-down runs refresh, which replaces the list, and pull-up runs
 * loadMore, which appends to it. Any HotNumberEvent on the default EventBus closes the screen.
 */
package com.soltalor.bld.activity.z.hotnumber;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshExListView;
import com.soltalor.bld.R;
import com.soltalor.bld.adapter.ProductListAdapter;
import com.soltalor.bld.base.BaseActivity;
import com.soltalor.bld.bean.home.common.NumberBean;
import com.soltalor.bld.bean.home.common.ProductBean;
import com.soltalor.bld.bean.home.common.ProductWrap;
import com.soltalor.bld.event.z.HotNumberEvent;
import com.soltalor.bld.network.Network;
import com.soltalor.bld.network.service.hotnumber.HotNumberService;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

public class HotNumberProductActivity extends BaseActivity {
    /**
     * Intent extra key, written by goThis and read back in onCreate with getSerializableExtra.
     */
    private static final String NUMBER = "NUMBER";
    @BindView(com.soltalor.jdtx.R.id.tool_bar)
    Toolbar toolBar;
    @BindView(R.id.refresh_view)
    PullToRefreshExListView refreshView;
    /**
     * Latest product request; loadMore cancels a still-pending one before it starts its own, and
     * refresh overwrites it.
     */
    private Call<ProductWrap> serialNumberCall;
    private ExpandableListView expandableListView;
    private ProductListAdapter productAdapter;
    private NumberBean numberBean;
    /**
     * Zero-based index of the last page shown; loadMore raises it before asking and lowers it
     * again on an empty result or a failure, so the next pull asks for the same page.
     */
    private int page = 0;
    private String serialNumber;

    public static void goThis(Context context, NumberBean numberBean) {
        Intent intent = new Intent(context, HotNumberProductActivity.class);
        intent.putExtra(NUMBER, numberBean);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra is required: without it numberBean is null and the next line throws.
        numberBean = (NumberBean) getIntent().getSerializableExtra(NUMBER);
        serialNumber = numberBean.getSERIAL_NUMBER();//选中的号码
        // The check runs before setContentView and EventBus registration, so an empty number
        // closes the screen without building views or subscribing.
        if (TextUtils.isEmpty(serialNumber)) {
            showToast("开通靓号必须选择号码");
            finish();
            return;
        }
        setContentView(R.layout.activity_hot_number_product);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initToolbar(toolBar);
        // The pull-to-refresh widget wraps an ExpandableListView, so the adapter and the
        // child-click listener are set on that inner view.
        expandableListView = refreshView.getRefreshableView();
        productAdapter = new ProductListAdapter(this);
        expandableListView.setAdapter(productAdapter);
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition,
                    int childPosition, long id) {
                // getData is indexed by group, and each group entry is a List of ProductBean, so
                // groupPosition picks the list and childPosition picks the product; returning true
                // marks the click as handled.
                ProductBean product = (ProductBean) ((List) productAdapter.getData().get(groupPosition)).get(childPosition);
                HotNumberSimCardActivity.goThis(HotNumberProductActivity.this, numberBean, product);
                return true;
            }
        });
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                loadMore();
            }
        });
        // Loads page 0 at once, without waiting for a pull.
        refresh();
    }

    /**
     * HotNumberSimCardActivity subscribes to the same event, so one post closes both screens.
     */
    @Subscribe
    public void onFinishEvent(HotNumberEvent hotNumberEvent) {
        finish();
    }

    private void loadMore() {
        // For example, with page 2 shown this asks for page 3, and an empty answer puts page back
        // to 2.
        page++;
        if (serialNumberCall != null) {
            serialNumberCall.cancel();
        }
        serialNumberCall = Network.create(HotNumberService.class)
                .getProductListFromPhone(numberBean.getSERIAL_NUMBER(), page);
        serialNumberCall.enqueue(new Network.MyCallback<ProductWrap>() {
            @Override
            public void onSuccess(final ProductWrap productWrap) {
                // A null wrap, a null list or an empty list all mean no further pages; the pull-up
                // indicator is only completed after 2000 ms.
                if (productWrap == null || productWrap.getList() == null || productWrap.getList().size() <= 0) {
                    page--;
                    refreshView.setHasMoreData(false);
                    refreshView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshView.onPullUpRefreshComplete();
                        }
                    }, 2 * 1000);
                } else {
                    refreshView.onPullUpRefreshComplete();
                    // addData appends the new groups after the ones already shown, and
                    // notifyDataSetChanged redraws the list.
                    productAdapter.addData(productWrap.getList());
                    productAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                // Undoes the increment so the next pull-up retries the same page.
                page--;
                refreshView.onPullUpRefreshComplete();
                showToast(errorMsg);
            }
        });
    }

    /**
     * Starts again from page 0, replaces all rows with the first page and turns the "more data"
     * flag back on once the request succeeds.
     */
    private void refresh() {
        page = 0;
        serialNumberCall = Network.create(HotNumberService.class)
                .getProductListFromPhone(numberBean.getSERIAL_NUMBER(), page);
        serialNumberCall.enqueue(new Network.MyCallback<ProductWrap>() {
            @Override
            public void onSuccess(ProductWrap productWrap) {
                refreshView.onPullDownRefreshComplete();
                refreshView.setHasMoreData(true);
                // setData swaps the whole group list, so rows from earlier pages are dropped.
                productAdapter.setData(productWrap.getList());
                productAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(String errorMsg) {
                refreshView.onPullDownRefreshComplete();
                showToast(errorMsg);
            }
        });
    }

}
