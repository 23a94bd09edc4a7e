/*
 * Lets the user pick a phone number from a paged grid and hands it back to the calling activity.
 * getHeaderView builds the filter header, and onViewCreated reads the arguments and wires the
 * listeners. Each filter stores its choice in a field (ifFee, segment, poolCode, numSort or the
 * search text), resets page to 1 and calls loadData. loadData branches on tradeType to one of
 * three list requests and passes the result to the base grid through notifyDataSucceeded or
 * notifyDataFailed. Tapping a number returns it with RESULT_OK and finishes.
 */
package com.soltalor.bld.fragment.z;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.soltalor.bld.R;
import com.soltalor.bld.adapter.NumberListAdapter;
import com.soltalor.bld.bean.SegmentListBean;
import com.soltalor.bld.bean.SupplierListBean;
import com.soltalor.bld.bean.home.common.NumberBean;
import com.soltalor.bld.bean.home.common.NumberWrap;
import com.soltalor.bld.bean.pool.PoolListBean;
import com.soltalor.bld.bl.BroadBandBl;
import com.soltalor.bld.bl.PhoneNumberBl;
import com.soltalor.bld.bl.XdRequest;
import com.soltalor.xhjx.XhUtils;
import com.raldazo.jnlibs.fragment.JnGridFragment;
import com.raldazo.jnlibs.single.JnRequest;

import java.util.ArrayList;

import retrofit2.Call;

public class SelectNumberZFragment extends JnGridFragment<NumberBean, NumberListAdapter> {


    protected Button bSearch, bNumSort;
    protected EditText etSearch;

    protected String productId;
    protected String tradeType;
    private String simCardKind;
    private String segment;
    private String supplierCodeTxt;

    /**
     * Holds the index of the row chosen in numSortClick, so 0 matches the first row. The supplier
     * button sets 10, the same value as the last row.
     */
    protected int numSort = 0;
    protected int ifFeeSort = 0;
    private RadioGroup radioGroup;
    private Button supplierCode;

    private Call<SupplierListBean> supplierListBeanCall;

    /**
     * "" means no fee filter, and getIfFee maps the radio buttons to "", "1" or "0".
     */
    private String ifFee = "";
    private Button btnSegment;
    /**
     * Comes from the arguments and is sent back unchanged in the result, so the caller can tell
     * which slot the chosen number is for.
     */
    private int position;
    private Button btnPool;

    /**
     * These keys must match the ones read in onViewCreated. The default number may be null and is
     * stored as given.
     */
    public static SelectNumberZFragment newInstance(String productId, String tradeType, String simCardKind, int position, NumberBean defaultNumber) {
        SelectNumberZFragment fragment = new SelectNumberZFragment();
        Bundle args = new Bundle();
        args.putString("product_id", productId);
        args.putString("trade_type", tradeType);
        args.putInt("position", position);
        args.putString("simCardKind", simCardKind);
        args.putSerializable("default", defaultNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This relies on getHeaderView having already assigned radioGroup and btnSegment, because
        // both are dereferenced further down without a check.
        ptrFrameLayout.setBackgroundColor(getResources().getColor(R.color.c_main));
        productId = getArguments().getString("product_id");
        tradeType = getArguments().getString("trade_type");
        position = getArguments().getInt("position");
        simCardKind = getArguments().getString("simCardKind");
        Log.d("position", "onViewCreated: " + position);
        NumberBean defaultNumber = (NumberBean) getArguments().getSerializable("default");
        // The caller's current number, null included, goes to the adapter as it is.
        adapter.setDefault(defaultNumber);
        gridView.setBackgroundColor(getResources().getColor(R.color.c_bg));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps before any data has loaded are ignored. The row below is looked up by the
                // long id cast to int, not by the clicked position.
                if (adapter.getData() == null || adapter.getData().size() <= 0) {
                    return;
                }
                // 获取被选的号码
                NumberBean number = adapter.getData().get((int) id);
                // 把号码传递回去
                Intent intent = new Intent();
                intent.putExtra("number", number);
                // The listener's position parameter shadows the field, so the outer instance is
                // named here. The value sent back is the argument position, not the tapped index.
                intent.putExtra("position", SelectNumberZFragment.this.position);
                getActivity().setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

        // Shows the loading state before the first loadData call at the end of this method.
        showLoading();

        // Each fee change restarts at page 1. For example, checking btn_fee_add sets ifFee to "1"
        // and reloads.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                ifFee = getIfFee(checkedId);
                page = 1;
                showLoading();
                loadData();
            }
        });
        // tradeType "500" fetches segments from the fusion endpoint, and every other type uses the
        // plain one. Both branches then build the same pick dialog.
        btnSegment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (tradeType) {
                    case "500":
                        PhoneNumberBl.getFusionPhoneNumberSegmentList(supplierCodeTxt, simCardKind, productId, new JnRequest.BaseCallBack<SegmentListBean>() {
                            @Override
                            public void onSuccess(SegmentListBean data) {
                                if (data.getList() != null) {
                                    // clone gives a shallow copy, so inserting the 全部 row at index
                                    // 0 leaves data.getList() untouched. The dialog's which then
                                    // indexes strings directly.
                                    final ArrayList<String> strings = (ArrayList<String>) data.getList().clone();
                                    strings.add(0, "全部");
                                    ArrayAdapter arrayAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_expandable_list_item_1, strings);
                                    new AlertDialog.Builder(getContext())
                                            .setTitle("号段列表")
                                            .setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    page = 1;
                                                    // The 全部 row clears segment to "", and any other row
                                                    // sends its own text as the segment.
                                                    if ("全部".equals(strings.get(which))) {
                                                        segment = "";
                                                    } else {
                                                        segment = strings.get(which);
                                                    }
                                                    XhUtils.setButtonInfo(btnSegment, strings.get(which), "号段");
                                                    loadData();
                                                }
                                            })
                                            .create()
                                            .show();
                                }
                            }

                            @Override
                            public void onFailure(String msg) {
                                showToast(msg);
                            }
                        });
                        break;
                    default:
                        // This is the same dialog flow as the "500" branch, only fed by the plain
                        // segment list.
                        PhoneNumberBl.getPhoneNumberSegmentList(supplierCodeTxt, simCardKind, productId, new JnRequest.BaseCallBack<SegmentListBean>() {
                            @Override
                            public void onSuccess(SegmentListBean data) {
                                if (data.getList() != null) {
                                    final ArrayList<String> strings = (ArrayList<String>) data.getList().clone();
                                    strings.add(0, "全部");
                                    ArrayAdapter arrayAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_expandable_list_item_1, strings);
                                    new AlertDialog.Builder(getContext())
                                            .setTitle("号段列表")
                                            .setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    page = 1;
                                                    if ("全部".equals(strings.get(which))) {
                                                        segment = "";
                                                    } else {
                                                        segment = strings.get(which);
                                                    }
                                                    XhUtils.setButtonInfo(btnSegment, strings.get(which), "号段");
                                                    loadData();
                                                }
                                            })
                                            .create()
                                            .show();
                                }
                            }

                            @Override
                            public void onFailure(String msg) {
                                showToast(msg);
                            }
                        });
                }
            }
        });
        // The segment button is hidden for "600", whose branch in loadData sends no segment
        // anyway.
        switch (tradeType) {
            case "600":
                btnSegment.setVisibility(View.GONE);
                break;
            default:
                btnSegment.setVisibility(View.VISIBLE);
                break;
        }

        // This is the first page load, using the default filters: no fee filter, numSort 0, empty
        // keyword, and null segment and pool.
        loadData();
    }

    /**
     * Pending requests tied to the activity are cancelled. The list cancel follows the same "600"
     * split as loadData.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        XdRequest.cancel(getActivity());
        if ("600".equals(tradeType)) {
            PhoneNumberBl.cancelGetBindCardList(getActivity());
        } else {
            PhoneNumberBl.cancelGetNumberList(getActivity());
        }
    }

    /**
     * Null until a pool row is picked. Only the "100"/"130" request sends it.
     */
    private String poolCode;

    @Override
    protected View getHeaderView() {
        View header = inflater.inflate(R.layout.header_select_number, null);

        radioGroup = header.findViewById(R.id.radioG_fee);
        supplierCode = header.findViewById(R.id.btn_no4);
        btnSegment = header.findViewById(R.id.btn_segment);
        // The default is checked before onViewCreated attaches the change listener. So it starts
        // no load, and it matches ifFee's initial "".
        radioGroup.check(R.id.btn_fee_all);

        etSearch = header.findViewById(R.id.etSearch);
        bSearch = header.findViewById(R.id.bSearch);
        bNumSort = header.findViewById(R.id.bNumSort);

        bSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        btnPool = header.findViewById(R.id.btn_pool);

        // This reuses numSort 10, the value the last category row gives, but it leaves bNumSort's
        // label as it was.
        supplierCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                numSort = 10;
                page = 1;
                loadData();
            }
        });
        // Uses the same tradeType split as the segment button. The cloned pool list gets a
        // placeholder row at index 0, so which maps straight into poolListWithAll.
        btnPool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (tradeType) {
                    case "500":
                        PhoneNumberBl.getFusionPoolList(productId, simCardKind, supplierCodeTxt, new JnRequest.BaseCallBack<PoolListBean>() {
                            @Override
                            public void onSuccess(PoolListBean data) {
                                if (data.getList() != null) {
                                    final ArrayList<PoolListBean.ListBean> poolListWithAll = (ArrayList<PoolListBean.ListBean>) data.getList().clone();
                                    poolListWithAll.add(0, new PoolListBean.ListBean("全部", ""));
                                    ArrayAdapter arrayAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_expandable_list_item_1, poolListWithAll);
                                    new AlertDialog.Builder(getContext())
                                            .setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    page = 1;
                                                    // Whatever code the chosen bean carries, the
                                                    // placeholder's included, becomes the pool filter.
                                                    // The button shows that bean's name.
                                                    poolCode = poolListWithAll.get(which).getPOOL_CODE();
                                                    btnPool.setText(poolListWithAll.get(which).getPOOL_NAME());
                                                    loadData();
                                                }
                                            })
                                            .create()
                                            .show();
                                }
                            }

                            @Override
                            public void onFailure(String msg) {
                                showToast(msg);
                            }
                        });
                        break;
                    default:
                        // This is the same dialog flow as the "500" branch, fed by the plain pool
                        // list.
                        PhoneNumberBl.getPhonePoolList(productId, simCardKind, supplierCodeTxt, new JnRequest.BaseCallBack<PoolListBean>() {
                            @Override
                            public void onSuccess(PoolListBean data) {
                                if (data.getList() != null) {
                                    final ArrayList<PoolListBean.ListBean> poolListWithAll = (ArrayList<PoolListBean.ListBean>) data.getList().clone();
                                    poolListWithAll.add(0, new PoolListBean.ListBean("全部", ""));
                                    ArrayAdapter arrayAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_expandable_list_item_1, poolListWithAll);
                                    new AlertDialog.Builder(getContext())
                                            .setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    page = 1;
                                                    poolCode = poolListWithAll.get(which).getPOOL_CODE();
                                                    btnPool.setText(poolListWithAll.get(which).getPOOL_NAME());
                                                    loadData();
                                                }
                                            })
                                            .create()
                                            .show();
                                }
                            }

                            @Override
                            public void onFailure(String msg) {
                                showToast(msg);
                            }
                        });
                }
            }
        });

        bNumSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                numSortClick();
            }
        });

        return header;
    }

    @Override
    protected NumberListAdapter getAdapter() {
        return new NumberListAdapter(getActivity());
    }

    @Override
    protected boolean isRefreshCapacity() {
        return true;
    }

    @Override
    protected boolean isLoadMoreCapacity() {
        return true;
    }

    /**
     * Each branch sends the current filters and page. When a page arrives, the base grid takes it
     * through notifyDataSucceeded. On failure, a toast is shown and notifyDataFailed is called. A
     * tradeType outside "600", "100", "130" and "500" sends no request.
     */
    @Override
    protected void loadData() {
        switch (tradeType) {
            // This request sends the keyword, numSort and page, but no fee, pool or segment
            // filter.
            case "600":
                PhoneNumberBl.getBindCardList(getActivity(), supplierCodeTxt, simCardKind,
                        productId, getKeywords(), numSort, page,
                        new JnRequest.BaseCallBack<NumberWrap>() {
                            @Override
                            public void onSuccess(NumberWrap data) {
                                notifyDataSucceeded(data.getList());
                            }

                            @Override
                            public void onFailure(String msg) {
                                showToast(msg);
                                notifyDataFailed();
                            }
                        });
                break;
            // "100" and "130" share the only request that carries every filter, poolCode and
            // segment included.
            case "100":
            case "130":
                PhoneNumberBl.getNumberList(getActivity(), supplierCodeTxt, poolCode, segment, simCardKind,
                        productId, getKeywords(), ifFee, numSort, page,
                        new JnRequest.BaseCallBack<NumberWrap>() {
                            @Override
                            public void onSuccess(NumberWrap data) {
                                notifyDataSucceeded(data.getList());

                            }

                            @Override
                            public void onFailure(String msg) {
                                showToast(msg);
                                notifyDataFailed();

                            }
                        });
                break;
            // The "500" request carries the fee filter but neither pool nor segment.
            case "500":
                BroadBandBl.fusionGetPhoneNumberList(productId, simCardKind, supplierCodeTxt, getKeywords(), ifFee, numSort, page, new JnRequest.BaseCallBack<NumberWrap>() {
                    @Override
                    public void onSuccess(NumberWrap data) {
                        notifyDataSucceeded(data.getList());
                    }

                    @Override
                    public void onFailure(String msg) {
                        showToast(msg);
                        notifyDataFailed();
                    }
                });
                break;
            default:
                break;
        }
    }

    protected String getKeywords() {
        // TextUtils.isEmpty is true for null or empty text, so in both cases the request gets ""
        // rather than null.
        return TextUtils.isEmpty(etSearch.getText()) ? "" : etSearch.getText().toString();
    }


    /**
     * Restarts at page 1 and shows a labelled loading state before reloading with the current
     * keyword.
     */
    void search() {
        page = 1;
        showLoading("搜索中");
        loadData();
    }

    void numSortClick() {
        // The index of the chosen row becomes numSort. For example, picking "AAAA" (index 2) sends
        // 2, and picking 全部 sends 0, the starting value.
        final String[] items = {"全部", "AAAAA", "AAAA", "ABCDE", "ABCD", "AAA", "ABAB", "AABB", "AA", "ABC", "不要4"};
        new AlertDialog.Builder(getActivity())
                .setTitle("请选择号码类别")
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        bNumSort.setText(items[which]);
                        numSort = which;
                        page = 1;
                        loadData();
                    }
                })
                .create()
                .show();
    }

    @Override
    public void onDestroyView() {
        // Cancels the supplier request only if one was started, and does so before the base class
        // tears down the view.
        if (supplierListBeanCall != null) {
            supplierListBeanCall.cancel();
        }
        super.onDestroyView();
    }

    /**
     * Turns a radio button id into the ifFee value. An id not listed falls back to "", the same as
     * btn_fee_all.
     */
    private String getIfFee(int checkedRadioButtonId) {
        switch (checkedRadioButtonId) {
            case R.id.btn_fee_all:
                return "";
            case R.id.btn_fee_add:
                return "1";
            case R.id.btn_fee_no:
                return "0";
            default:
                return "";
        }
    }
}
