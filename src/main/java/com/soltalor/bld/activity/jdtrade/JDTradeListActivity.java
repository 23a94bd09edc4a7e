/*
 * Shows a paged, searchable list of trade records from a remote service and opens the detail
 * screen for a tapped row. The first load, a pull-down and a search tap all go through refresh,
 * which restarts at page 1 and replaces the adapter contents. A pull-up goes through loadMore,
 * which asks for the next page and appends it. Both paths read the search text when they send the
 * request and share a generation counter, so a refresh makes page responses still in flight be
 * ignored.
 */
package com.soltalor.bld.activity.jdtrade;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshRecyclerView;
import com.soltalor.bld.R;
import com.soltalor.bld.adapter.base.BaseRVAdapter;
import com.soltalor.bld.adapter.jdtrade.JdTradeAdapter;
import com.soltalor.bld.base.BaseActivity;
import com.soltalor.bld.bean.jdtrade.JDTradeListBean;
import com.soltalor.bld.network.Network;
import com.soltalor.bld.network.service.JdTradeService;

import retrofit2.Call;

public class JDTradeListActivity extends BaseActivity {
    /**
     * Starts the list screen with no extras.
     */
    public static void goThis(Context context) {
        context.startActivity(new Intent(context, JDTradeListActivity.class));
    }

    @BindView(com.soltalor.jdtx.R.id.tool_bar)
    Toolbar toolBar;
    @BindView(R.id.refresh_view)
    PullToRefreshRecyclerView refreshView;
    @BindView(R.id.etSearch)
    EditText etSearch;
    @BindView(R.id.bSearch)
    Button bSearch;
    private JdTradeAdapter jdTradeAdapter;
    private RecyclerView recyclerView;
    private Call<JDTradeListBean> preTradeListCall;
    /**
     * The 1-based page last requested; loadMore moves it forward before sending and moves it back
     * if that page fails or returns a null list.
     */
    private int page = 1;
    /**
     * Bumped by each refresh so responses to requests made before it are ignored.
     */
    private int requestGeneration;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jdtrade_list);
        ButterKnife.bind(this);

        // Without this the pull-up gesture would not reach onPullUpToRefresh, so loadMore would
        // never run.
        refreshView.setPullLoadEnabled(true);
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                loadMore();
            }
        });
        // Must follow ButterKnife.bind, since refreshView is null until then.
        recyclerView = refreshView.getRefreshableView();
        initToolbar(toolBar);
        initRecyclerView();
        // Runs after initRecyclerView because the callbacks write into jdTradeAdapter.
        refresh();
    }

    private String getKeyword(){
        // Read on every request, so a search or a page load always uses the text currently in the
        // field.
        return etSearch.getText().toString();
    }
    private void refresh(){
        page = 1;
        // Example: if requestGeneration is 2 it becomes 3, and callbacks that captured 2 return
        // early.
        final int generation = ++requestGeneration;
        preTradeListCall = Network.create(JdTradeService.class).getPreTradeList("",getKeyword(),"",page);
        preTradeListCall.enqueue(new Network.MyCallback<JDTradeListBean>() {
            @Override
            public void onSuccess(JDTradeListBean jdTradeListBean) {
                // A stale response leaves the pull-down state alone, because the newer refresh
                // will complete it.
                if (generation != requestGeneration) {
                    return;
                }
                // Replaces the whole list rather than appending, matching the reset to page 1.
                jdTradeAdapter.refresh(jdTradeListBean.getList());
                refreshView.onPullDownRefreshComplete();
            }

            @Override
            public void onFailed(String message) {
                if (generation != requestGeneration) {
                    return;
                }
                showToast(message);
                refreshView.onPullDownRefreshComplete();
            }
        });
    }
    private void loadMore(){
        // Example: after pages 1 and 2 have loaded, page becomes 3 for this request.
        page++;
        // Takes the current generation without bumping it, so a refresh that starts while this
        // request is pending makes its response be dropped.
        final int generation = requestGeneration;
        preTradeListCall = Network.create(JdTradeService.class).getPreTradeList("",getKeyword(),"",page);
        preTradeListCall.enqueue(new Network.MyCallback<JDTradeListBean>() {
            @Override
            public void onSuccess(JDTradeListBean jdTradeListBean) {
                // A dropped page response still ends the pull-up state.
                if (generation != requestGeneration) {
                    refreshView.onPullUpRefreshComplete();
                    return;
                }
                // A null list counts as no page: page steps back, e.g. from 3 to 2, so the next
                // pull-up asks for page 3 again.
                if (jdTradeListBean.getList()!=null){
                    jdTradeAdapter.loadMore(jdTradeListBean.getList());
                }else {
                    page--;
                }
                refreshView.onPullUpRefreshComplete();
            }

            @Override
            public void onFailed(String message) {
                if (generation != requestGeneration) {
                    refreshView.onPullUpRefreshComplete();
                    return;
                }
                showToast(message);
                // On failure the page number also steps back so the same page is retried.
                page--;
                refreshView.onPullUpRefreshComplete();
            }
        });
    }
    private void initRecyclerView() {
        // Tapping a row opens the detail screen with that row's trade number.
        jdTradeAdapter = new JdTradeAdapter();
        jdTradeAdapter.setListener(new BaseRVAdapter.OnRecyclerViewClickListener<JDTradeListBean.ListBean>() {
            @Override
            public void onRecyclerViewCLick(JDTradeListBean.ListBean bean, int i) {
                JDTradeInforActivity.goThis(JDTradeListActivity.this,bean.getTRADE_NO());
            }
        });
        //创建默认的线性LayoutManager
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(jdTradeAdapter);
    }

    /**
     * A search restarts from page 1 with the text now in the field and invalidates pending page
     * loads.
     */
    @OnClick(R.id.bSearch)
    public void onViewClicked() {
        refresh();
    }
}
