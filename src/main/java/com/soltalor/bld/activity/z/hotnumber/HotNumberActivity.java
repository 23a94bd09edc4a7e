/*
 * Shows a paged two-column grid of phone numbers filtered by system, supplier, pool, segment,
 * number pattern and search text. The filter fields are shared state read by every list request:
 * refresh resets the page to 0 and replaces the grid contents, while loadMore moves one page
 * forward and appends. The supplier, pool and segment buttons each fetch their choices from
 * HotNumberService and show them in a dialog; choosing one stores the code and reloads. Choosing a
 * supplier also clears pool and segment. A posted HotNumberEvent closes the screen, and onDestroy
 * cancels any request still pending.
 */
package com.soltalor.bld.activity.z.hotnumber;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshRecyclerView;
import com.soltalor.bld.R;
import com.soltalor.bld.adapter.base.BaseRVAdapter;
import com.soltalor.bld.adapter.base.BaseViewHolder;
import com.soltalor.bld.base.BaseActivity;
import com.soltalor.bld.bean.SegmentListBean;
import com.soltalor.bld.bean.SupplierListBean;
import com.soltalor.bld.bean.SysListBean;
import com.soltalor.bld.bean.home.common.NumberBean;
import com.soltalor.bld.bean.home.common.NumberWrap;
import com.soltalor.bld.bean.pool.PoolListBean;
import com.soltalor.bld.bl.CommonBl;
import com.soltalor.bld.event.z.HotNumberEvent;
import com.soltalor.bld.network.Network;
import com.soltalor.bld.network.service.hotnumber.HotNumberService;
import com.soltalor.xhjx.XhUtils;
import com.raldazo.jnlibs.single.JnRequest;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

public class HotNumberActivity extends BaseActivity {

    /**
     * Sent as the last filter argument of every HotNumberService request in this class.
     */
    private static final String  IF_FEE = "1";
    @BindView(R.id.bNumSort)
    Button         bNumSort;
    @BindView(R.id.etSearch)
    EditText       etSearch;
    @BindView(R.id.bSearch)
    Button         bSearch;
    @BindView(R.id.spinner_sys)
    Spinner        spinnerSys;
    @BindView(R.id.btn_segment)
    Button         btnSegment;
    @BindView(R.id.btn_supplierCode)
    Button         btnSupplierCode;
    @BindView(R.id.btn_pool)
    Button         btnPool;
    @BindView(R.id.refresh_view)
    PullToRefreshRecyclerView refreshView;
    /**
     * Stays null until a pool is chosen, and is passed to the list request as is; picking the
     * leading dialog entry or changing supplier sets it to "".
     */
    private String poolCode;
    private String segment;
    private RecyclerView recyclerView;
    private String supplierCodeTxt;
    private String               sysCode;
    /**
     * refresh sets this to 0 before its request. loadMore raises it before asking and lowers it
     * again on an empty or failed answer, so it stays on the last page that returned rows.
     */
    private int                  page            = 0;
    /**
     * Sent as the card-kind filter on every request here.
     */
    private String               SIMCARD_KIND    = "CK";
    private HotNumberAdapter hotNumberAdapter;
    /**
     * Index into the items array of numSortClick; getRuleId turns 0 into an empty rule id.
     */
    private int                  numSort         = 0;
    /**
     * Each call of a kind is kept so that a new click cancels the previous request of that kind,
     * and onDestroy can cancel whatever is pending.
     */
    private Call<NumberWrap>     hotNumberListCall;
    private Call<SupplierListBean> supplierListBeanCall;
    private Call<PoolListBean> getPoolListCall;
    private Call<SegmentListBean> getSegmentListCall;
    private List<Call> list = new ArrayList<>();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_nubmer);
        // Must come before any use of the @BindView fields, such as refreshView on the lines
        // below.
        ButterKnife.bind(this);
        // Paired with unregister in onDestroy; onFinishEvent is the only subscriber here.
        EventBus.getDefault().register(this);
        // Enables pull-up, which the listener set at the end of onCreate routes to loadMore.
        refreshView.setPullLoadEnabled(true);


        // Loads the system list asynchronously; sysCode stays null until a spinner entry is
        // selected.
        initWebData();
        bSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               search();
            }
        });



        //选择供货商
        btnSupplierCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading("获取供货商列表中");
                if(supplierListBeanCall != null){
                    supplierListBeanCall.cancel();
                }
                // The supplier list is filtered by the current system and segment, while the pool
                // and segment lists below are filtered by supplier.
                supplierListBeanCall = Network.create(HotNumberService.class).getPhoneNumberSupplierListFromPhone(
                        sysCode, segment, SIMCARD_KIND, IF_FEE);
                supplierListBeanCall.enqueue(new Network.MyCallback<SupplierListBean>() {
                    @Override
                    public void onSuccess(final SupplierListBean supplierListBean) {
                        hideLoading();
                        // A null or empty list shows a failure toast and no dialog.
                        if (supplierListBean.getList() != null && supplierListBean.getList().size() > 0) {

                            // Inserts an entry with an empty code at index 0 of the response list
                            // itself, so the dialog index which maps straight to a list index and
                            // picking that entry clears the supplier filter.
                            supplierListBean.getList().add(0,new SupplierListBean.ListBean("全部",""));
                            ArrayAdapter adapter = new ArrayAdapter(HotNumberActivity.this, R.layout.item_spinner, supplierListBean.getList());
                            new AlertDialog.Builder(HotNumberActivity.this).setAdapter(adapter, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    // Pool and segment lists depend on the supplier, so both are
                                    // reset to "" along with their button labels before reloading.
                                    supplierCodeTxt = supplierListBean.getList().get(which).getSUPPLIER_CODE();
                                    btnSupplierCode.setText(supplierListBean.getList().get(which).getSUPPLIER_NAME());
                                    btnPool.setText("全部");
                                    btnSegment.setText("全部");
                                    poolCode = "";
                                    segment = "";
                                    refresh();
                                }
                            }).setTitle("供货商").create().show();
                        }else{
                            showToast("获取供货商列表失败");
                        }
                    }

                    @Override
                    public void onFailed(String s) {
                        showToast(s);
                    }
                });
            }
        });


        btnPool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getPoolListCall != null) {
                    getPoolListCall.cancel();
                }
                getPoolListCall = Network.create(HotNumberService.class).getPhoneNumberPoolListFromPhone(sysCode,supplierCodeTxt, SIMCARD_KIND, IF_FEE);
                getPoolListCall.enqueue(new Network.MyCallback<PoolListBean>() {

                    @Override
                    public void onSuccess(final PoolListBean bean) {
                        // A null pool list does nothing: no dialog and no message.
                        if(bean.getList() != null){
                            // Works on a shallow copy so that adding the extra entry leaves the
                            // bean's own list unchanged; the cast requires getList to return an
                            // ArrayList.
                            final List<PoolListBean.ListBean> poolListWithAll = (ArrayList< PoolListBean.ListBean>) bean.getList().clone();
                            poolListWithAll.add(0,new PoolListBean.ListBean("全部",""));
                            ArrayAdapter adapter = new ArrayAdapter(HotNumberActivity.this, android.R.layout.simple_list_item_1, poolListWithAll);

                            new AlertDialog.Builder(HotNumberActivity.this).setAdapter(adapter, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                     // Index 0 is the added entry, whose empty code clears the
                                     // pool filter.
                                     poolCode = poolListWithAll.get(which).getPOOL_CODE();
                                     btnPool.setText(poolListWithAll.get(which).getPOOL_NAME());
                                     refresh();
                                }
                            }).setTitle("号池").create().show();
                        }
                    }

                    @Override
                    public void onFailed(String s) {
                        showToast(s);
                    }
                });
            }
        });

        btnSegment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getSegmentListCall != null) {
                    getSegmentListCall.cancel();
                }
                getSegmentListCall = Network.create(HotNumberService.class).getPhoneNumberSegmentListFromPhone(
                        sysCode,supplierCodeTxt, SIMCARD_KIND, IF_FEE);
                getSegmentListCall.enqueue(new Network.MyCallback<SegmentListBean>() {
                    @Override
                    public void onSuccess(final SegmentListBean bean) {
                        if(bean.getList() != null){
                            // Same copy-then-prepend pattern as the pool list, here with plain
                            // segment strings.
                            final List<String> strings = (ArrayList< String>) bean.getList().clone();
                            strings.add(0,"全部");
                            ArrayAdapter adapter = new ArrayAdapter(HotNumberActivity.this, android.R.layout.simple_expandable_list_item_1, strings);
                            new AlertDialog.Builder(HotNumberActivity.this).setTitle("号段列表").setAdapter(adapter, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Compares by text, not index: for a list "全部","138", which =
                                    // 1 sets segment to "138" and which = 0 sets it to "".
                                    if("全部".equals(strings.get(which))){
                                        segment = "";
                                    }else{
                                        segment = strings.get(which);
                                    }
                                    XhUtils.setButtonInfo(btnSegment, strings.get(which), "号段");
                                    refresh();
                                }
                            }).create().show();


                        }
                    }

                    @Override
                    public void onFailed(String s) {
                        showToast(s);
                    }
                });
            }
        });

        bNumSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                numSortClick();
            }
        });

        // The list itself is the RecyclerView held inside the pull-to-refresh wrapper.
        recyclerView = refreshView.getRefreshableView();
        hotNumberAdapter = new HotNumberAdapter();
        // Tapping a cell opens HotNumberProductActivity with that cell's NumberBean.
        hotNumberAdapter.setListener(new BaseRVAdapter.OnRecyclerViewClickListener<NumberBean>() {
            @Override
            public void onRecyclerViewCLick(NumberBean data, int position) {
                HotNumberProductActivity.goThis(HotNumberActivity.this, data);
            }
        });

        // Two columns, with dividers in both directions so cells are separated across and down.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(hotNumberAdapter);
        // Pull-down reloads from the first page; pull-up fetches the next one.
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
    }

    @Override
    protected void onDestroy() {
        // Unregisters and cancels all four request kinds before the activity is torn down.
        EventBus.getDefault().unregister(this);
        if(supplierListBeanCall != null){
            supplierListBeanCall.cancel();
        }
        if(getPoolListCall != null){
            getPoolListCall.cancel();
        }

        if(getSegmentListCall != null){
            getSegmentListCall.cancel();
        }

        if(hotNumberListCall != null){
            hotNumberListCall.cancel();
        }
        super.onDestroy();
    }

    /**
     * Any HotNumberEvent posted while this screen is registered closes it.
     */
    @Subscribe
    public void onFinishEvent(HotNumberEvent event) {
        finish();
    }

    void numSortClick() {
        // A choice's position is what numSort holds: "ABCD" at index 4 sends rule id "4", and "全部"
        // at index 0 sends "".
        final String[] items = {"全部", "AAAAA","AAAA","ABCDE", "ABCD", "AAA", "ABAB", "AABB","AA","ABC" ,"不要4"};

        AlertDialog.Builder builder = new AlertDialog.Builder(HotNumberActivity.this);
        builder.setTitle("请选择号码类别");
        //    指定下拉列表的显示数据
        //    设置一个下拉的列表选择项
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                bNumSort.setText(items[which]);
                numSort = which;
                // refresh sets page back to 0 before sending, so this value does not reach the
                // request.
                page = 1;
                refresh();
            }
        });
        builder.create().show();
    }

    /**
     * The search text itself is read inside refresh through getSerialNum.
     */
    void search() {
        page = 1;
        showLoading("搜索中");
        refresh();
    }

    private void initWebData() {
        CommonBl.getSYSList(new JnRequest.BaseCallBack<SysListBean>() {
            @Override
            public void onSuccess(final SysListBean data) {
                // A null or empty list leaves the spinner without an adapter and sysCode null;
                // onFailure ignores errors.
                if(data != null && data.getList() != null && data.getList().size() > 0){
                    ArrayAdapter arrayAdapter = new ArrayAdapter<SysListBean.SysBean > (HotNumberActivity.this,
                            R.layout.item_spinner, data.getList());
                    spinnerSys.setAdapter(arrayAdapter);
                    spinnerSys.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // Changing system keeps the supplier, pool and segment choices and
                            // reloads from the first page.
                            sysCode = data.getList().get(position).getCODE_KEY();
                            refresh();
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                }
            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

    /**
     * Trace after a refresh: page goes 0 to 1 for this request; an empty answer puts it back to 0
     * and marks no more data, while a failure shows the message and also puts it back.
     */
    private void loadMore() {
        page++;
        if (hotNumberListCall != null) {
            hotNumberListCall.cancel();
        }

        // Uses the same filter arguments as refresh; every filter change goes through refresh, so
        // the pages that loadMore appends follow the same filters as the first page.
        hotNumberListCall = Network.create(HotNumberService.class).getPhoneNumberListFromPhone(sysCode, getSerialNum(),
                segment, poolCode, supplierCodeTxt, SIMCARD_KIND, getRuleId(), IF_FEE, page);
        hotNumberListCall.enqueue(new Network.MyCallback<NumberWrap>() {

            @Override
            public void onSuccess(NumberWrap wrap) {
                if (wrap != null && wrap.getList() != null && wrap.getList().size() > 0) {
                    refreshView.onPullUpRefreshComplete();
                    hotNumberAdapter.loadMore(wrap.getList());
                } else {
                    page--;
                    refreshView.setHasMoreData(false);
                    // The pull-up indicator is closed after 2000 ms rather than at once.
                    refreshView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshView.onPullUpRefreshComplete();
                        }
                    }, 2000);
                }
            }

            @Override
            public void onFailed(String msg) {
                showToast(msg);
                page--;
                refreshView.onPullUpRefreshComplete();
            }
        });
    }

    private void refresh() {
        // Dismissing the loading dialog cancels the list request in flight.
        showLoading(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if(hotNumberListCall != null){
                    hotNumberListCall.cancel();
                }
            }
        });
        page = 0;
        // Re-arms pull-up after an earlier loadMore found no more data.
        refreshView.setHasMoreData(true);
        if (hotNumberListCall != null) {
            hotNumberListCall.cancel();
        }
        // Cancelling first keeps an older list answer from landing after this one.
        hotNumberListCall = Network.create(HotNumberService.class).getPhoneNumberListFromPhone(sysCode, getSerialNum(),
                segment, poolCode, supplierCodeTxt, SIMCARD_KIND, getRuleId(), IF_FEE, page);
        hotNumberListCall.enqueue(new Network.MyCallback<NumberWrap>() {
            @Override
            public void onSuccess(NumberWrap wrap) {
                hideLoading();
                // Replaces the grid contents with the first page instead of appending.
                hotNumberAdapter.refresh(wrap.getList());
                refreshView.onPullDownRefreshComplete();
            }

            @Override
            public void onFailed(String msg) {
                showToast(msg);
                refreshView.onPullDownRefreshComplete();
            }
        });
    }

    public String getSerialNum() {
        String s = etSearch.getText().toString();
        // An empty search box sends "" instead of leaving the filter out.
        return TextUtils.isEmpty(s) ? "" : s;
    }

    private String getRuleId() {
        // For example numSort 3 gives "3", and 0 gives "".
        return numSort == 0 ? "" : String.valueOf(numSort);
    }

    /**
     * Builds each grid cell with HotNumberViewHolder and hands it the adapter's click listener.
     */
    class HotNumberAdapter extends BaseRVAdapter<NumberBean> {

        @Override
        public BaseViewHolder<NumberBean> onCreateViewHolder(ViewGroup parent, int position) {
            return new HotNumberViewHolder(parent, getListener());
        }

        class HotNumberViewHolder extends BaseViewHolder<NumberBean> {
            @BindView(R.id.tvNumber)
            TextView tvNumber;
            @BindView(R.id.tvPrice)
            TextView tvPrice;
            @BindView(R.id.tv_supplier)
            TextView tvSupplier;

            HotNumberViewHolder(ViewGroup parent, OnRecyclerViewClickListener<NumberBean> listener) {
                super(parent, R.layout.item_number, listener);
            }



            @Override
            public void bindData(final NumberBean numberBean, boolean isSelected, final int position) {
                tvNumber.setText(numberBean.getSERIAL_NUMBER());
                tvPrice.setText(numberBean.getFEE_STR());
                // SALE_FEE is read as an integer count; null or "" counts as 0, and text that is
                // not an integer makes parseInt throw NumberFormatException.
                int fee = numberBean.getSALE_FEE() == null || "".equals(numberBean.getSALE_FEE())?0:Integer.parseInt(numberBean.getSALE_FEE());
                // Replaces the FEE_STR text set above with fee divided by 100 in integer maths, so
                // "12345" shows as "123".
                tvPrice.setText(fee/100+"");
                tvSupplier.setText(numberBean.getSUPPLIER_NAME());
                // The listener is set again on every bind so the click reports the bean and
                // position currently shown by this recycled view.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onRecyclerViewCLick(numberBean, position);
                        }
                    }
                });
            }
        }
    }
}
