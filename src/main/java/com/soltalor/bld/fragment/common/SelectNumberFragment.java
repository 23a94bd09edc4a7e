/*
 * Shows a paged, refreshable grid of phone numbers for one product and returns the tapped number
 * to the calling activity as its result. onViewCreated reads the arguments that newInstance
 * stored, installs the grid-click and fee-filter listeners and starts the first loadData.
 * getHeaderView wires up the search and category buttons. loadData picks one of three remote
 * queries by tradeType. Each query sends the current keyword, fee filter, category index and page,
 * and passes the returned list to the base class through notifyDataSucceeded or notifyDataFailed.
 * Search, category and fee changes all reset page to 1 before reloading, and onDestroy cancels the
 * pending request chosen by tradeType.
 */
package com.soltalor.bld.fragment.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.soltalor.bld.R;
import com.soltalor.bld.adapter.NumberListAdapter;
import com.soltalor.bld.bean.home.common.NumberBean;
import com.soltalor.bld.bean.home.common.NumberWrap;
import com.soltalor.bld.bl.BroadBandBl;
import com.soltalor.bld.bl.PhoneNumberBl;
import com.raldazo.jnlibs.fragment.JnGridFragment;
import com.raldazo.jnlibs.single.JnRequest;

public class SelectNumberFragment extends JnGridFragment<NumberBean, NumberListAdapter> {
    protected String productId;

    /**
     * Selects the query in loadData and the cancel call in onDestroy, so it must be non-null: a
     * switch on a null String throws NullPointerException. Values other than "100", "130", "500"
     * and "600" make loadData send nothing.
     */
    protected String tradeType;
    /**
     * Read from the arguments and returned unchanged in the result Intent under "position"; this
     * fragment never interprets it.
     */
    private int position;
    /**
     * Index of the entry chosen in numSortClick's list, sent as is to every query; 0 is the first
     * entry and the initial value.
     */
    protected int numSort = 0;
    protected int ifFeeSort = 0;
    //是否包含预存 空-全部 1-包预存 0-不包预存
    private String ifFee = "";
    protected Button bNumSort;

    protected EditText etSearch;

    /**
     * The default number goes in through putSerializable, so NumberBean must be Serializable; the
     * same keys are read back in onViewCreated.
     */
    public static SelectNumberFragment newInstance(String productId, String tradeType, int position, NumberBean defaultNumber) {
        SelectNumberFragment fragment = new SelectNumberFragment();
        Bundle args = new Bundle();
        args.putString("product_id", productId);
        args.putString("trade_type", tradeType);
        args.putInt("position", position);
        Log.d("position", "newInstance: "+position);
        args.putSerializable("default", defaultNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ptrFrameLayout.setBackgroundColor(getResources().getColor(R.color.c_main));
        // The arguments are read here with no null check, so the fragment must be created through
        // newInstance before its view is built.
        productId = getArguments().getString("product_id");
        tradeType = getArguments().getString("trade_type");
        position  = getArguments().getInt("position");
        Log.d("position", "onViewCreated: "+position);
        NumberBean defaultNumber = (NumberBean) getArguments().getSerializable("default");
        // Hands the preselected number to the adapter before any data has loaded.
        adapter.setDefault(defaultNumber);

        gridView.setBackgroundColor(getResources().getColor(R.color.c_bg));

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (adapter.getData() != null && adapter.getData().size() > 0) {
                    // The item is looked up by the reported id rather than the clicked position;
                    // the parameter named position shadows the field, which is why the field is
                    // reached through SelectNumberFragment.this.
                    NumberBean bean = adapter.getData().get((int) id);
                    Intent intent = new Intent();
                    intent.putExtra("number", bean);
                    intent.putExtra("position", SelectNumberFragment.this.position);

                    // The result has to be set before finish() so the caller gets RESULT_OK
                    // together with the "number" and "position" extras; taps on an empty list do
                    // neither.
                    getActivity().setResult(Activity.RESULT_OK, intent);

                    finish();
                }
            }
        });

        showLoading();

        // radioGroup is assigned in getHeaderView, so the header must already exist at this point.
        // Because this listener is attached after radioGroup.check(R.id.btn_fee_all), that initial
        // check does not trigger a second load.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Changing the fee filter reloads with the new ifFee value from page 1.
                ifFee = getIfFee(checkedId);
                page = 1;
                showLoading();
                loadData();
            }
        });

        loadData();
    }

    @Override
    protected void loadData() {

        switch (tradeType) {
            case "100":
            case "130":
                // Trade types "100" and "130" share one query, passing empty strings for its first
                // four filters.
                PhoneNumberBl.getNumberList(getActivity(), "", "" , "", "", productId, getKeywords(), ifFee, numSort, page, new JnRequest.BaseCallBack<NumberWrap>() {
                    @Override
                    public void onSuccess(NumberWrap bean) {
                        notifyDataSucceeded(bean.getList());
                    }

                    @Override
                    public void onFailure(String msg) {
                        showToast(msg);
                        notifyDataFailed();
                    }
                });
                break;
            case "500":
                // Trade type "500" uses the broadband fusion query, which takes no Activity
                // argument.
                BroadBandBl.fusionGetPhoneNumberList(productId, "", "", getKeywords(), ifFee, numSort, page, new JnRequest.BaseCallBack<NumberWrap>() {
                    @Override
                    public void onSuccess(NumberWrap bean) {
                        notifyDataSucceeded(bean.getList());
                    }

                    @Override
                    public void onFailure(String msg) {
                        showToast(msg);
                        notifyDataFailed();
                    }
                });
                break;
            case "600":
                // Trade type "600" queries bind cards and takes no ifFee, so the fee radio group
                // has no effect on these results.
                PhoneNumberBl.getBindCardList(getActivity(), "", "", productId, getKeywords(), numSort, page, new JnRequest.BaseCallBack<NumberWrap>() {
                    @Override
                    public void onSuccess(NumberWrap bean) {
                        notifyDataSucceeded(bean.getList());
                    }

                    @Override
                    public void onFailure(String msg) {
                        showToast(msg);
                        notifyDataFailed();
                    }
                });
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // "600" cancels the bind-card request; every other value, "500" included, goes to
        // cancelGetNumberList.
        if ("600".equals(tradeType)) {
            PhoneNumberBl.cancelGetBindCardList(getActivity());
        } else {
            PhoneNumberBl.cancelGetNumberList(getActivity());
        }
    }

    private RadioGroup radioGroup;
    protected Button bSearch;

    @Override
    protected View getHeaderView() {
        View headerView = inflater.inflate(R.layout.header_select_number, null);
        radioGroup = headerView.findViewById(R.id.radioG_fee);
        // Starts on the "all" button, which matches the initial empty ifFee.
        radioGroup.check(R.id.btn_fee_all);
        etSearch = headerView.findViewById(R.id.etSearch);
        bSearch = headerView.findViewById(R.id.bSearch);
        bNumSort = headerView.findViewById(R.id.bNumSort);

        bSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search();
            }
        });
        bNumSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                numSortClick();
            }
        });
        return headerView;
    }

    @Override
    protected NumberListAdapter getAdapter() {
        return new NumberListAdapter(getActivity());
    }

    /**
     * Never returns null: empty text becomes "". etSearch is set in getHeaderView, so this needs
     * the header to have been built.
     */
    protected String getKeywords() {
        return TextUtils.isEmpty(etSearch.getText()) ? "" : etSearch.getText().toString();
    }

    @Override
    protected boolean isLoadMoreCapacity() {
        return true;
    }

    @Override
    protected boolean isRefreshCapacity() {
        return true;
    }

    void search() {
        // Restarts from the first page and shows a searching message while the query runs.
        page = 1;
        showLoading("搜索中");
        loadData();
    }

    void numSortClick() {
        // The index of the tapped label (0 to 10) becomes numSort; the label text only appears on
        // the button. For example, tapping "ABCD" sends numSort = 4.
        final String[] items = {"全部", "AAAAA", "AAAA", "ABCDE", "ABCD", "AAA", "ABAB", "AABB", "AA", "ABC",
                "不要4"};

        new AlertDialog.Builder(getActivity())
                .setTitle("请选择号码类别")
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        bNumSort.setText(items[which]);
                        numSort = which;
                        // Unlike search and the fee change, this reload does not call showLoading
                        // first.
                        page = 1;
                        loadData();
                    }
                })
                .create()
                .show();
    }

    /**
     * Maps the checked radio id to the ifFee code: all becomes "", with prepay becomes "1",
     * without prepay becomes "0", and any unknown id falls back to "".
     */
    private String getIfFee(int id) {
        switch (id) {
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
