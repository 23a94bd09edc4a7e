/*
 * Collects a broadband fusion pre-order in one of two forms, a new install (NEW) or an existing
 * line (OLD). It checks the inputs, submits them as a flat string map and then opens the trade
 * details screen. The sysCode argument decides whether the title's left area shows, and it is sent
 * with each submission. The fragment stays on the EventBus from onCreate to onDestroy;
 * count-change events add or remove rows of extra numbers. onActivityCreated creates newParams and
 * seeds it from the init request; onClick fills the same map and submits it after confirmation.
 */
package com.soltalor.bld.fragment.adsl.fusion;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soltalor.bld.R;
import com.soltalor.bld.activity.me.TradeInfoActivity;
import com.soltalor.bld.adapter.asdl.RegionAdapter;
import com.soltalor.bld.adapter.fusion.numberadd.NumberAddAdapter;
import com.soltalor.bld.base.BaseFragment;
import com.soltalor.bld.bean.adsl.twostep.fusion.pre.FusionInitPreBean;
import com.soltalor.bld.bean.adsl.twostep.fusion.pre.FusionPreSubmitBean;
import com.soltalor.bld.bl.BroadBandBl;
import com.soltalor.bld.event.NumberCountChangeEvent;
import com.soltalor.bld.fragment.dialog.ProgreeDialogFragment;
import com.raldazo.jnlibs.single.JnRequest;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FusionPreFragment extends BaseFragment {
    /**
     * Values held in type and sent as adslType; the switches compare against the same strings, so
     * they must stay in step.
     */
    private static final String TYPE_NEW = "NEW";
    private static final String TYPE_OLD = "OLD";

    @BindView(R.id.tv_province_pre)
    AppCompatTextView tvProvincePre;
    @BindView(R.id.tv_eparchy_pre)
    AppCompatTextView tvEparchyPre;
    @BindView(R.id.spinner_region)
    AppCompatSpinner spinnerRegion;
    @BindView(R.id.edtTxt_community_pre)
    AppCompatEditText edtTxtCommunityPre;
    @BindView(R.id.edit_buildingNumber)
    EditText editBuildingNumber;
    @BindView(R.id.btn_pre_submit)
    AppCompatButton btnPreSubmit;

    @BindView(R.id.rbtn_new)
    RadioButton rbtnNew;
    @BindView(R.id.rbtn_old)
    RadioButton rbtnOld;
    @BindView(R.id.rg_type)
    RadioGroup rgType;
    @BindView(R.id.title_left)
    LinearLayout titleLeft;
    @BindView(R.id.rv_old_number)
    RecyclerView rvOldNumber;
    @BindView(R.id.edtTxt_phone_num)
    AppCompatEditText edtTxtPhoneNum;
    @BindView(R.id.edtTxt_broad_band_num)
    AppCompatEditText edtTxtBroadBandNum;
    @BindView(R.id.edtTxt_id_name)
    EditText edtTxtIdName;
    @BindView(R.id.edtTxt_id_num)
    EditText edtTxtIdNum;
    @BindView(R.id.item_fusion_type_old_infor_input)
    LinearLayout itemFusionTypeOldInforInput;
    @BindView(R.id.card_address)
    RelativeLayout cardAddress;
    @BindView(R.id.edit_address_input)
    EditText editAddressInput;
    @BindView(R.id.edit_remark_input)
    EditText editRemarkInput;

    private RegionAdapter regionAdapter;
    /**
     * Current form, NEW or OLD; set in onViewCreated, changed by the radio group and read by
     * onClick to pick the branch.
     */
    private String type;
    /**
     * Read from the arguments in onViewCreated; passed to the init request and written into each
     * submission.
     */
    private String sysCode;
    private LinearLayoutManager manager;
    private NumberAddAdapter addAdapter;

    /**
     * Shared request map for both forms: created in onActivityCreated, then filled by the init
     * callback, the region spinner and onClick, and never cleared between clicks.
     */
    private  Map<String ,String > newParams;
    private  Map<String, String > oldParams;


    /**
     * sysCode goes into the arguments so it is kept when the fragment is recreated; onViewCreated
     * reads it back under the same key.
     */
    public static FusionPreFragment newInstance(String sysCode) {
        FusionPreFragment fragment = new FusionPreFragment();
        Bundle bundle = new Bundle();
        bundle.putString("sysCode", sysCode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events keep arriving while the view is
        // torn down and rebuilt.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fusion_pre, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // newInstance must be given a non-null sysCode, because switching on a null String throws
        // NullPointerException. Only MOBILE hides the left title area.
        sysCode = getArguments().getString("sysCode");
        switch (sysCode) {
            case "MOBILE":
                titleLeft.setVisibility(View.GONE);
                break;
        }
        // Each new view starts in NEW mode, matching the radio button checked in
        // onActivityCreated.
        type = TYPE_NEW;
        switch (type) {
            case "NEW":
                itemFusionTypeOldInforInput.setVisibility(View.GONE);
                cardAddress.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe
    public void onNumberCountChangeEvent(NumberCountChangeEvent event) {
        // An add event asks the adapter for one more row; otherwise the row at the event's
        // position is removed. The adapter exists only once onActivityCreated has run.
        if (event.isAdd()) {
            addAdapter.add();
        } else {
            addAdapter.remove(event.getPosition());
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Checked before the listener is attached, so this first selection does not run the
        // handler; onViewCreated already set up the NEW layout.
        rgType.check(R.id.rbtn_new);
        rgType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only type and the visibility of the two input groups change; text already typed
                // and entries in newParams stay as they were.
                switch (checkedId) {
                    case R.id.rbtn_new:
                        type = "NEW";
                        itemFusionTypeOldInforInput.setVisibility(View.GONE);
                        cardAddress.setVisibility(View.VISIBLE);
                        break;
                    case R.id.rbtn_old:
                        type = "OLD";
                        itemFusionTypeOldInforInput.setVisibility(View.VISIBLE);
                        cardAddress.setVisibility(View.GONE);
                        break;

                }
            }
        });

        // type was just set to NEW by onViewCreated, so this branch runs whenever the view is
        // built and newParams exists before onClick; the OLD submission writes into the same map.
        switch (type) {
            case "NEW":
//                新装请求
                newParams = new HashMap<>();
                BroadBandBl.fusionInit(sysCode, new JnRequest.BaseCallBack<FusionInitPreBean>() {
                    @Override
                    public void onSuccess(final FusionInitPreBean data) {
                        // The null check covers a response that arrives after the views were
                        // unbound; province and eparchy codes are stored only when their names are
                        // present.
                        if (!TextUtils.isEmpty(data.getProvinceName()) && tvProvincePre != null) {
                            tvProvincePre.setText(data.getProvinceName());
                            newParams.put("provinceCode", data.getProvinceCode());
                        }
                        if (!TextUtils.isEmpty(data.getEparchyName())) {
                            tvEparchyPre.setText(data.getEparchyName());
                            newParams.put("eparchyCode", data.getEparchyCode());
                        }

                        // A fresh adapter is built for each response; when the city list is null
                        // the spinner gets an adapter that was never refreshed.
                        regionAdapter = new RegionAdapter();
                        if (data.getCityList() != null) {
                            regionAdapter.refresh(data.getCityList());
                        }
                        spinnerRegion.setAdapter(regionAdapter);
                        spinnerRegion.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // Position 0 stores an empty cityCode, which onClick rejects as no
                                // city chosen. Other positions index getCityList() directly, so
                                // adapter rows must line up with that list. For example, picking
                                // row 2 stores the region code of list item 2.
                                if (position != 0) {
                                    newParams.put("cityCode", data.getCityList().get(position).getREGION_CODE());
                                } else {
                                    newParams.put("cityCode", "");
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {
                            }
                        });
                    }

                    @Override
                    public void onFailure(String message) {
                        // On failure only a toast is shown; province, eparchy and city stay unset,
                        // so a NEW submit stops at the city check.
                        showToast(message);
                    }
                });

        }
        // Set up for either type, since both forms read the number list on submit.
        manager = new LinearLayoutManager(getContext());
        addAdapter = new NumberAddAdapter();
        rvOldNumber.setLayoutManager(manager);
        rvOldNumber.setAdapter(addAdapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @OnClick(R.id.btn_pre_submit)
    public void onClick() {
        // Both branches check their inputs, fill newParams and show the same confirm dialog; only
        // the checks and keys differ.
        switch (type){
            case "NEW":
                // Written on every click, so a repeat press overwrites these keys rather than
                // adding new ones.
                newParams.put("sysCode", sysCode);
                newParams.put("adslType", "NEW");
                // cityCode is set only by the spinner listener. It is missing until init succeeds
                // and a row other than 0 is picked, and either case fails here.
                if (TextUtils.isEmpty(newParams.get("cityCode"))){
                    showSnack(spinnerRegion,"先选择市区");
                    return;
                }
                if (TextUtils.isEmpty(edtTxtCommunityPre.getText())){
                    showSnack(edtTxtCommunityPre,"请先输入小区信息");
                    return;
                }
                if (TextUtils.isEmpty(editBuildingNumber.getText())){
                    showSnack(editBuildingNumber,"请先输入门牌信息");
                    return;
                }
                if (TextUtils.isEmpty(editAddressInput.getText())){
                    showSnack(editAddressInput,"请先输入地址信息");
                    return;
                }
                // Joins the extra numbers with commas after checking that each non-empty one is
                // exactly 11 characters. For example, 13800000000 and 13900000000 give
                // 13800000000,13900000000, while a 10-character entry stops the submit with a
                // snack. Empty rows pass the check and still take their place, so an empty first
                // row gives a leading comma.
                String numberList = "";
                int size = addAdapter.getNumberList().size();
                for (int i = 0; i < size; i++) {
                    String result =addAdapter.getNumberList().get(i);
                    if (!TextUtils.isEmpty(result)){
                        if (result.length()!=11){
                            showSnack(rvOldNumber,"["+result+"]"+"格式不正确");
                            return;
                        }
                    }
                    if (i==0){
                        numberList+=result;
                    }else {
                        numberList+=","+result;
                    }

                }
                newParams.put("buildingNumber", editAddressInput.getText().toString());
                newParams.put("address", edtTxtCommunityPre.getText().toString());
                newParams.put("doorNumber", editBuildingNumber.getText().toString());
                newParams.put("oldSerialNumber", numberList);
                newParams.put("remark", TextUtils.isEmpty(editRemarkInput.getText().toString()) ? "" : editRemarkInput.getText().toString());
                // Nothing is sent until the positive button is pressed; the negative one just
                // closes the dialog and leaves the filled map for the next try.
                new AlertDialog.Builder(getContext()).setTitle("提交订单")
                        .setMessage("是否确认提交")
                        .setPositiveButton("立即提交",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The progress dialog goes on the activity's fragment
                                        // manager, tagged trade, and is dismissed on both success
                                        // and failure.
                                        final ProgreeDialogFragment progress = ProgreeDialogFragment.newInstance("订单提交中", false);
                                        progress.show(getActivity().getSupportFragmentManager(), "trade");

                                        BroadBandBl.fusionSubmitPreTrade(newParams, new JnRequest.BaseCallBack<FusionPreSubmitBean>() {
                                            @Override
                                            public void onSuccess(final FusionPreSubmitBean data) {
                                                // Dismissal and navigation run 500 ms later on a
                                                // Handler; the getContext check skips navigation if
                                                // the fragment was detached during that wait.
                                                new Handler().postDelayed(new Runnable() {
                                                    public void run() {
                                                        progress.dismiss();
                                                        // Without a trade number the dialog just closes and
                                                        // the user stays here with no message.
                                                        if (!TextUtils.isEmpty(data.getTRADE_NO()) && getContext() != null) {
                                                            Intent intent = new Intent(getContext(), TradeInfoActivity.class);
                                                            intent.putExtra("tradeNo", data.getTRADE_NO());
                                                            getContext().startActivity(intent);
                                                            finish();
                                                        }
                                                    }
                                                }, 500);
                                            }

                                            @Override
                                            public void onFailure(String message) {
                                                // Failure only closes the progress dialog; the
                                                // message is not shown and the form stays filled for
                                                // another try.
                                                progress.dismiss();
                                            }
                                        });
                                    }
                                })
                        .setNegativeButton("暂不提交",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                        .create().show();
                break;
            // Unlike NEW, this branch skips the city, community, building and address checks, and
            // it validates the extra numbers before the contact fields.
            case TYPE_OLD:
                newParams.put("sysCode", sysCode);
                newParams.put("adslType", "OLD");
                // Built the same way as in the NEW branch: commas between entries, and each
                // non-empty entry must be 11 characters.
                String numberListOld = "";
                int sizeOld = addAdapter.getNumberList().size();
                for (int i = 0; i < sizeOld; i++) {
                    String result =addAdapter.getNumberList().get(i);
                    if (!TextUtils.isEmpty(result)){
                        if (result.length()!=11){
                            showSnack(rvOldNumber,"["+result+"]"+"格式不正确");
                            return;
                        }
                    }
                    if (i==0){
                        numberListOld+=result;
                    }else {
                        numberListOld+=","+result;
                    }

                }
                // At least one of the broadband and landline numbers is required; either alone
                // passes.
                if (TextUtils.isEmpty(edtTxtPhoneNum.getText().toString()) && TextUtils.isEmpty(edtTxtBroadBandNum.getText().toString())){
                    showToast("宽带号码/固话号码 至少选填一项");
                    return;
                }
                // Optional fields are put only when filled, so an empty field leaves any earlier
                // value for that key. Keys left from a NEW attempt or from the init response are
                // sent too.
                if (!TextUtils.isEmpty(edtTxtBroadBandNum.getText())){
                    newParams.put("adslSerialNumber", edtTxtBroadBandNum.getText().toString());
                }
                if (!TextUtils.isEmpty(edtTxtPhoneNum.getText())){
                    newParams.put("tlphoneSerialNumber", edtTxtPhoneNum.getText().toString());
                }
                if (!TextUtils.isEmpty(edtTxtIdName.getText())){
                    newParams.put("adslCustName", edtTxtIdName.getText().toString());
                }
                if (!TextUtils.isEmpty(edtTxtIdNum.getText())){
                    newParams.put("adslPsptNo", edtTxtIdNum.getText().toString());
                }

                newParams.put("oldSerialNumber", numberListOld);
                newParams.put("remark", TextUtils.isEmpty(editRemarkInput.getText().toString()) ? "" : editRemarkInput.getText().toString());
                new AlertDialog.Builder(getContext()).setTitle("提交订单")
                        .setMessage("是否确认提交")
                        .setPositiveButton("立即提交",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        final ProgreeDialogFragment progress = ProgreeDialogFragment.newInstance("订单提交中", false);
                                        progress.show(getActivity().getSupportFragmentManager(), "trade");

                                        BroadBandBl.fusionSubmitPreTrade(newParams, new JnRequest.BaseCallBack<FusionPreSubmitBean>() {
                                            @Override
                                            public void onSuccess(final FusionPreSubmitBean data) {
                                                new Handler().postDelayed(new Runnable() {
                                                    public void run() {
                                                        progress.dismiss();
                                                        if (!TextUtils.isEmpty(data.getTRADE_NO()) && getContext() != null) {
                                                            Intent intent = new Intent(getContext(), TradeInfoActivity.class);
                                                            intent.putExtra("tradeNo", data.getTRADE_NO());
                                                            getContext().startActivity(intent);
                                                            finish();
                                                        }
                                                    }
                                                }, 500);
                                            }

                                            @Override
                                            public void onFailure(String message) {
                                                progress.dismiss();
                                            }
                                        });
                                    }
                                })
                        .setNegativeButton("暂不提交",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                        .create().show();
                break;
        }

    }
}
