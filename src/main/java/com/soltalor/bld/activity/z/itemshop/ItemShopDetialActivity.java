/*
 * Shows one purchase order's details, fetched by its order number, and lets the user confirm
 * receipt of the order. toThis puts the number into the Intent, and onCreate reads it, binds the
 * views, sets up the toolbar and the list, then loads the order. Swipe-to-refresh repeats the same
 * load through initData. initData renders the order's labelled fields as HTML text, passes its
 * items to the adapter, and shows the confirm bar for one status only. Confirming sends the finish
 * request and closes the screen when it succeeds.
 */
package com.soltalor.bld.activity.z.itemshop;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soltalor.bld.adapter.base.BaseRVAdapter;
import com.soltalor.bld.adapter.itemshop.ItemShopDetialAadapter;
import com.soltalor.bld.base.BaseActivity;
import com.soltalor.bld.bean.BaseBean;
import com.soltalor.bld.bean.z.useralloc.SearchOrderBean;
import com.soltalor.bld.bl.ResBl;
import com.raldazo.jnlibs.R;
import com.raldazo.jnlibs.single.JnRequest;

public class ItemShopDetialActivity extends BaseActivity {
    @BindView(com.soltalor.jdtx.R.id.tool_bar)
    Toolbar toolBar;

    @BindView(com.soltalor.bld.R.id.tv_content)
    TextView tvContent;
    @BindView(com.soltalor.bld.R.id.recycler_list)
    RecyclerView recyclerList;
    @BindView(com.soltalor.bld.R.id.swp_refresh)
    SwipeRefreshLayout swpRefresh;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(com.soltalor.bld.R.id.ll_submit)
    LinearLayout llSubmit;
    /**
     * Read once in onCreate from the "orderNo" extra and passed unchanged to both the search and
     * the finish request; it is null if the activity was started without that extra.
     */
    private String orderNo;
    /**
     * Created in initList before the first initData call, so it already exists when the search
     * callback refreshes it.
     */
    private ItemShopDetialAadapter adapter;


    /**
     * This is the only code shown that writes the "orderNo" extra, so its key must match the one
     * read in onCreate.
     */
    public static void toThis(Activity mAcitivity, String orderNo) {
        Intent intent = new Intent(mAcitivity, ItemShopDetialActivity.class);
        intent.putExtra("orderNo", orderNo);
        mAcitivity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.soltalor.bld.R.layout.activity_alloction_detial);
        // Binding has to happen before initToolbar and initList, because both use the bound view
        // fields.
        ButterKnife.bind(this);
        orderNo = getIntent().getStringExtra("orderNo");
        initToolbar();
        // initList must run before initData so that the adapter exists when the response arrives.
        initList();
        swpRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });

        // First load. The pull gesture and this call both go through initData.
        initData();


    }


    private void initData() {
        // Both callbacks stop the refresh spinner, so it clears whether the request succeeds or
        // fails.
        ResBl.searchOrder(orderNo, new JnRequest.BaseCallBack<SearchOrderBean>() {
            @Override
            public void onSuccess(SearchOrderBean response) {
                swpRefresh.setRefreshing(false);
                SearchOrderBean.OrderBean orderBean = response.getOrder();
                // If the response has no order, the previous text, list and button bar stay as
                // they were; only the spinner is stopped.
                if (orderBean != null) {
                    // Each label/value pair becomes one HTML line, and empty values add nothing.
                    // For example, an order with no finish date simply has no completion-time
                    // line. The labels are order number, order kind, total amount, orderer,
                    // acceptance time, completion time, order method and order status.
                    String str = getItemStringNotNull("采购单号", orderBean.getORDER_NO());
                    str += getItemStringNotNull("订单种类", orderBean.getORDER_KIND_NAME());
                    str += getItemStringNotNull("采购总金额", orderBean.getFEE_STR());
                    str += getItemStringNotNull("下单人", orderBean.getORDER_PERSON_NAME());
                    str += getItemStringNotNull("受理时间", orderBean.getORDER_DATE_STR());
                    str += getItemStringNotNull("竣工时间", orderBean.getFINISH_DATE_STR());
                    str += getItemStringNotNull("下单方式", orderBean.getORDER_FROM());
                    str += getItemStringNotNull("订单状态", orderBean.getSTATUS_NAME());
                    // Html.fromHtml turns the font tags into coloured text and each br tag into a
                    // line break.
                    tvContent.setText(Html.fromHtml(str));
                    orderBean.getPOST_INFO();
                    // A null item list leaves whatever rows the adapter already shows.
                    if (orderBean.getITEM_LIST() != null)
                        adapter.refresh(orderBean.getITEM_LIST());
                    // Only the exact status string "59" shows the confirm-receipt bar; every other
                    // value hides it.
                    switch (orderBean.getSTATUS()) {
                        case "59":
                            llSubmit.setVisibility(View.VISIBLE);
                            break;
                        default:
                            llSubmit.setVisibility(View.GONE);
                            break;
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                swpRefresh.setRefreshing(false);
                showToast(msg);
            }
        });
    }

    /**
     * Returns "" for null or empty content, so callers can concatenate without checks. For
     * example, title "A" and content "B" give "A" in dark grey, " : ", "B" in lighter grey, and a
     * line break.
     */
    protected String getItemStringNotNull(String title, String content) {
        if (content != null && !"".equals(content))
            return String.format("<font color='#555555'>%s</font> : <font color=#999999>%s</font><br/>", title, content);
        return "";
    }

    private void initList() {
        adapter = new ItemShopDetialAadapter();
        // Tapping a row only moves the adapter's selected position; nothing is opened.
        adapter.setListener(new BaseRVAdapter.OnRecyclerViewClickListener<SearchOrderBean.OrderBean.ITEMLISTBean>() {
            @Override
            public void onRecyclerViewCLick(SearchOrderBean.OrderBean.ITEMLISTBean item, int position) {
                adapter.setSelectPosition(position);
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setSmoothScrollbarEnabled(true);
        manager.setAutoMeasureEnabled(true);

        recyclerList.setLayoutManager(manager);
        // With nested scrolling off and auto-measure on, the list measures to the height of its
        // content instead of scrolling by itself.
        recyclerList.setNestedScrollingEnabled(false);
        recyclerList.setHasFixedSize(true);
        recyclerList.setAdapter(adapter);
    }

    private void initToolbar() {
        toolBar.setTitle(getTitle());
        toolBar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolBar);
        // The back arrow just finishes this activity.
        toolBar.setNavigationIcon(com.soltalor.bld.R.mipmap.back);
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * Bound to the submit button. It asks first because, as the dialog says, receipt cannot be
     * changed once confirmed; "No" only closes the dialog.
     */
    @OnClick(R.id.btn_submit)
    public void onClick() {
        new AlertDialog.Builder(this)
                .setTitle("确认收货")
                .setMessage("确认收货后不可更改，是否确认收货")
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is closed before the request is sent, so a failure only shows
                        // a toast and the user can press submit again.
                        dialog.dismiss();
                        ResBl.finishOrder(orderNo, new JnRequest.BaseCallBack<BaseBean>() {
                            @Override
                            public void onSuccess(BaseBean response) {
                                // The toast shows the server's description text, and the screen
                                // then closes.
                                showToast(response.getDesc());
                                finish();
                            }

                            @Override
                            public void onFailure(String msg) {
                                showToast(msg);
                            }
                        });
                    }
                })
                .setNegativeButton("否", null)
                .create()
                .show();
    }
}
