/*
 * Lists SIM card numbers for a trade through JdBl, with keyword search, pull-to-refresh and paged
 * load-more, all sharing listBeans, page and mKeyword. Without the "continue" extra, a tapped card
 * is returned with tradeNo as an activity result. With it, the screen submits the order itself
 * through submitJFKExpress and shows a confirmation dialog. Every fetch goes through getData,
 * which replaces the list on page 1 and appends on later pages, advancing page only after a
 * non-null result.
 */
package com.soltalor.bld.activity.jd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.soltalor.bld.R;
import com.soltalor.bld.adapter.base.BaseAdapter;
import com.soltalor.bld.adapter.base.ListViewHolder;
import com.soltalor.bld.base.BaseActivity;
import com.soltalor.bld.bean.BaseBean;
import com.soltalor.bld.bean.jd.JDSimcardListBean;
import com.soltalor.bld.bl.JdBl;
import com.soltalor.bld.dialogfragment.SubmitOrderDiglog;
import com.soltalor.bld.util.ToastUtil;
import com.soltalor.bld.widget.JdSearchView;
import com.raldazo.jnlibs.single.JnRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择 快捷Sim 卡号
 */
public class JDSelectSimCardActivity extends BaseActivity {


    @BindView(R.id.card_list)
    ListView cardList;
    @BindView(R.id.search_view)
    JdSearchView searchView;
    @BindView(R.id.refresh_view)
    SmartRefreshLayout refreshLayout;
    private SelectNumberAdapter selectNumberAdapter;
    /**
     * Row data for the adapter and the list the click handler indexes; it is cleared only when a
     * page-1 response arrives.
     */
    private List<JDSimcardListBean.ListBean> listBeans = new ArrayList<>();
    private String tradeNo;//交易号
    /**
     * Next page to request, starting at 1. searchData sets it back to 1, and getData advances it
     * only on a successful, non-null page.
     */
    private int page;
    /**
     * Last submitted search text, reused by load-more so later pages stay within the same search.
     * It is null until the first search.
     */
    private String mKeyword;//搜索词

    private String mPhone;
    /**
     * Any non-empty value makes a tap submit the order here instead of returning a result.
     */
    private String mContinue;//是否快速下单
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_sim_card);
        ButterKnife.bind(this);
        searchView.setBackFinish(this);
        tradeNo = getIntent().getStringExtra("tradeNo");
        mPhone = getIntent().getStringExtra("phone");//手机号
        mContinue = getIntent().getStringExtra("continue");//是否快速下单
        // The adapter is created once and never replaced; later updates change listBeans and call
        // notifyDataSetChanged.
        if (selectNumberAdapter == null) {
            selectNumberAdapter = new SelectNumberAdapter(this, listBeans);
        }
        cardList.setAdapter(selectNumberAdapter);

        cardList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (TextUtils.isEmpty(mContinue)) {
                    Intent intent = new Intent();
                    // Only the SIM number string and the tradeNo received at launch are returned,
                    // not the whole row.
                    intent.putExtra("simcard", listBeans.get(position).getSIM_CARD_NO());
                    intent.putExtra("tradeNo", tradeNo);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }else {
                    // mPhone only labels the confirmation dialog; the request itself sends tradeNo
                    // and the SIM number.
                    submitJFKExpress(listBeans.get(position).getSIM_CARD_NO(),mPhone);
                }


            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshData();

            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more calls getData directly without resetting page, so it asks for the page
                // number left by the last success.
                getData(mKeyword);
            }
        });


        // The first load runs with mKeyword still null, meaning no search term.
        refreshData();
        searchView.setBackFinish(this);
        searchView.setSearchListneter(new JdSearchView.SearchListenter() {
            @Override
            public void back(String s) {
                mKeyword = s;
                // A new search restarts at page 1 and, on success, replaces the old results.
                refreshData();
            }
        });
    }

    private void refreshData() {
        searchData(mKeyword);
    }

    private void searchData(String keyword) {
        page = 1;
        getData(keyword);
    }


    private void getData(String keyword) {
showLoading();
        // Example: the first load asks for page 1, gets 20 cards, the list holds 20 and page
        // becomes 2. A load-more asks for page 2, appends, and page becomes 3. A new search resets
        // page to 1, and its response clears the list first.
        JdBl.getJFKSimCardList(this, tradeNo, keyword, page, new JnRequest.BaseCallBack<JDSimcardListBean>() {
            @Override
            public void onSuccess(JDSimcardListBean object) {
                hideLoading();
                // This test must come before the page++ below, because it decides whether the
                // response replaces or extends the list and which indicator to close.
                if(page==1){
                    listBeans.clear();
                    refreshLayout.finishRefresh();
                }else {
                    refreshLayout.finishLoadMore();
                }

                // A null body or list adds nothing and leaves page unchanged, so the next
                // load-more asks for the same page again.
                if (object != null && object.getList() != null) {
                    listBeans.addAll(object.getList());
                    page++;
                }
                selectNumberAdapter.notifyDataSetChanged();




            }

            @Override
            public void onFailure(String msg) {
hideLoading();
                // On failure page is not changed, so a retry by pull or load-more repeats the same
                // request; false marks the indicator as failed.
                if(page==1){
                    refreshLayout.finishRefresh(false);
                }else {
                    refreshLayout.finishLoadMore(false);
                }
                ToastUtil.toast(JDSelectSimCardActivity.this, msg);
            }
        });

    }
    private void submitJFKExpress(String simcard,String phone){
        showLoading();
        JdBl.submitJFKExpress(this, tradeNo, simcard, new JnRequest.BaseCallBack<BaseBean>() {
            @Override
            public void onSuccess(BaseBean object) {
                hideLoading();
                // err 0 counts as success and opens the dialog with an empty first argument and
                // the phone. Any other err shows desc, and a null object only hides the spinner.
                if (object != null&&object.getErr()==0) {
                   new SubmitOrderDiglog(JDSelectSimCardActivity.this,"",phone).show();
                } else if (object != null) {
                    showToast(object.getDesc());
                }

            }

            @Override
            public void onFailure(String msg) {
                showToast(msg);
                hideLoading();
            }
        });
    }
    class SelectNumberAdapter extends BaseAdapter<JDSimcardListBean.ListBean> {

        public SelectNumberAdapter(Context context, List list) {
            super(context, list, R.layout.view_jd_item_sim_card);
        }

        public SelectNumberAdapter(Context context) {
            // Passes a null list to BaseAdapter; only the list constructor is called in this
            // class.
            super(context, null, R.layout.view_jd_item_sim_card);
        }


        @Override
        public void convertData(ListViewHolder viewHolder, JDSimcardListBean.ListBean data) {
            TextView simcard = viewHolder.getView(R.id.jd_sim_num);
            // Appending "" turns the SIM number into text, whatever its type.
            simcard.setText(data.getSIM_CARD_NO() + "");
        }
    }
}
