/*
 * Runs a fusion pre-order form: an ID card check, a list of old phone numbers, an address that is
 * either picked or typed, and a remark, which are all gathered into one FusionZSubmitBean. That
 * bean is created in onActivityCreated and then filled from several places: the initAddress
 * response, the ID-check listener, the address-picker result and loadSubmitData. On submit, the
 * form is copied into the bean and validated by the bean's own checkSubmit. The user then confirms
 * in a dialog, the order is sent through BroadBandBl.fusionSubmitPreTrade, and the returned trade
 * number opens TradeInfoActivity. The fragment registers with EventBus in onCreate and unregisters
 * in onDestroy, so NumberCountChangeEvent can add or remove number rows.
 */
package com.soltalor.bld.fragment.z;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lee.pullrefresh.ui.PullToRefreshNestedScrollView;
import com.soltalor.bld.R;
import com.soltalor.bld.XdData;
import com.soltalor.bld.activity.me.TradeInfoActivity;
import com.soltalor.bld.activity.z.bbadd.BroadBandAddressActivity;
import com.soltalor.bld.adapter.broadband.AddressViewHolder;
import com.soltalor.bld.adapter.fusion.numberadd.NumberAddAdapter;
import com.soltalor.bld.base.BaseFragment;
import com.soltalor.bld.bean.Id10085Bean;
import com.soltalor.bld.bean.adsl.CityListBean;
import com.soltalor.bld.bean.adsl.twostep.fusion.pre.FusionInitPreBean;
import com.soltalor.bld.bean.adsl.twostep.fusion.pre.FusionPreSubmitBean;
import com.soltalor.bld.bean.z.submit.AdslPreSubmitZBean;
import com.soltalor.bld.bean.z.submit.FusionZSubmitBean;
import com.soltalor.bld.bl.BroadBandBl;
import com.soltalor.bld.dialogfragment.z.AddressBottomDialogFragment;
import com.soltalor.bld.event.AddressCCEvent;
import com.soltalor.bld.event.z.NumberCountChangeEvent;
import com.soltalor.bld.fragment.common.IDCheckFragment;
import com.soltalor.bld.fragment.dialog.ProgreeDialogFragment;
import com.soltalor.xhjx.XhUtils;
import com.soltalor.xhjx.senter.IdCardBean;
import com.raldazo.jnlibs.single.JnRequest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Also serves as the AddressSelectListener for address rows: picking a row stores its region code
 * in submitBean and closes the bottom dialog held in the fragment field.
 */
public class FusionPreFragment extends BaseFragment implements AddressViewHolder.AddressSelectListener {

    /**
     * Values for the type field; onViewCreated starts it at TYPE_NEW.
     */
    private static final String TYPE_NEW = "NEW";
    private static final String TYPE_OLD = "OLD";
    @BindView(R.id.btn_bb_add)
    Button btnBbAdd;
    @BindView(R.id.building_num)
    EditText buildingNum;
    @BindView(R.id.group_num)
    EditText groupNum;
    @BindView(R.id.floot_num)
    EditText flootNum;
    @BindView(R.id.room_num)
    EditText roomNum;

    @BindView(R.id.ll_need_invoice)
    LinearLayout llNeedInvoice;
    /**
     * Holds the editable old-number rows; it is created in onActivityCreated, resized by
     * onNumberCountChangeEvent and read by loadSubmitData.
     */
    private NumberAddAdapter addAdapter;
    @BindView(R.id.recycler_num_list)
    RecyclerView recyclerNumList;
    @BindView(com.raldazo.jnlibs.R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.fl_id_check)
    FrameLayout flIdCheck;

    /**
     * Hosted in fl_id_check; its listener writes the ID result into submitBean and reads the
     * account from submitBean.
     */
    private IDCheckFragment idCheckFragment;

    /**
     * The one order object that every step fills in; it is created in onActivityCreated before
     * initAddress or the ID listener can write to it.
     */
    private FusionZSubmitBean submitBean;

    @BindView(R.id.edtTxt_remark)
    EditText edtTxtRemark;
    @BindView(R.id.edtTxt_address)
    EditText edtAddress;
    private PullToRefreshNestedScrollView refreshView;
    private LinearLayoutManager manager;
    private AddressBottomDialogFragment fragment;
    private AddressCCEvent event;
    private String sysCode;
    private String type;
    /**
     * Last name returned by the address picker; loadSubmitData falls back to it when the typed
     * address field is hidden.
     */
    private String addressName;

    /**
     * Keeps sysCode in the fragment arguments under "sysCode", which onViewCreated reads back, so
     * the value survives the platform recreating the fragment.
     */
    public static FusionPreFragment newInstance(String sysCode) {

        Bundle args = new Bundle();

        FusionPreFragment fragment = new FusionPreFragment();
        args.putString("sysCode" , sysCode);
        fragment.setArguments(args);
        return fragment;
    }



    /**
     * Re-enables the ID-check button for every result. Request 112 is the address picker started
     * by onViewClicked; its result is handled here and never passed on, and every other result
     * goes to idCheckFragment.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        idCheckFragment.setBtnClickable(true);
        if (requestCode==112){
            if (resultCode==Activity.RESULT_OK){
                // The new estate name replaces the address, and the building, unit, floor and room
                // fields are cleared so that loadSubmitData does not append detail typed for the
                // previous address.
                addressName = data.getStringExtra("address_name");
                submitBean.setMobileAddressName(addressName);
                XhUtils.setButtonInfo(btnBbAdd, submitBean.getMobileAddressName(), "小区");

                buildingNum.setText("");
                groupNum.setText("");
                flootNum.setText("");
                roomNum.setText("");



            }
            // Returns even on a cancelled pick, so request 112 never reaches idCheckFragment.
            return;
        }

        idCheckFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fusion_pre_z, container, false);
        // Fills the @BindView fields and attaches both click handlers through
        // FusionPreFragment_ViewBinding.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        sysCode = getArguments().getString("sysCode");
        type = TYPE_NEW;

    }

    /**
     * EventBus delivers this with its default posting-thread mode; it relies on addAdapter, which
     * exists only after onActivityCreated.
     */
    @Subscribe
    public void onNumberCountChangeEvent(NumberCountChangeEvent event) {
        if (event.isAdd()) {
            addAdapter.add();
        } else {
            addAdapter.remove(event.getPosition());
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The stored flag chooses between a free-text address field and the picker button;
        // loadSubmitData later reads this visibility to decide which address source to use.
        if (ableToEditAddress()) {
            btnBbAdd.setVisibility(View.GONE);
            edtAddress.setVisibility(View.VISIBLE);
        } else {
            btnBbAdd.setVisibility(View.VISIBLE);
            edtAddress.setVisibility(View.GONE);
        }

        submitBean = new FusionZSubmitBean();
        idCheckFragment = IDCheckFragment.newInstance("身份读取", 1993);
        idCheckFragment.setListener(new IDCheckFragment.OnIDCheckListener() {
            @Override
            public void onIDCheckSucceeded(IdCardBean idCardInfo) {
                submitBean.setIdCardBean(idCardInfo);
            }

            @Override
            public void onIDCheckSucceeded(Id10085Bean bean) {
                submitBean.setIdCardBean(bean);
            }

            // These answers mark the check as a mobile trade; only the account varies, and it
            // comes from whatever initAddress has stored in submitBean by the time the check asks.
            @Override
            public boolean ableToCheck() {
                return true;
            }

            @Override
            public String getAccount() {
                return submitBean.getMobileSrbAccount();
            }

            @Override
            public void clear() {

            }

            @Override
            public String getProductCode() {
                return "";
            }

            @Override
            public String getSimCardNo() {
                return "";
            }

            @Override
            public String getSysCode() {
                return "MOBILE";
            }

            @Override
            public String getTradeType() {
                return "400";
            }

            @Override
            public String getSerialNumber() {
                return "";
            }
        });
        // commit schedules the transaction, so the child fragment is attached asynchronously
        // inside fl_id_check.
        getChildFragmentManager().beginTransaction().add(R.id.fl_id_check, idCheckFragment).commit();

        // Starts the asynchronous init request; its callback fills submitBean and sets the
        // ID-check and submit visibility.
        initAddress();
        manager = new LinearLayoutManager(getContext());
        addAdapter = new NumberAddAdapter();

        recyclerNumList.setLayoutManager(manager);
        recyclerNumList.setAdapter(addAdapter);


    }

    private boolean ableToEditAddress() {
        // Reads the flag from the app's XdData store under "able_to_edit_address".
        return XdData.getInstance().getBoolean("able_to_edit_address");
    }

    @Override
    public void onDestroy() {
        // Matches the registration in onCreate.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Copies form input into submitBean. Each non-empty number must be exactly 11 characters.
     * Otherwise a toast is shown, nothing is written and false is returned. Empty entries are
     * still joined, so "11111111111", "" and "22222222222" give "11111111111,,22222222222".
     */
    private boolean loadSubmitData() {

        String num = "";
        // Length is counted in characters. An 11-digit entry passes, an empty one passes, and a
        // 10-digit one stops the loop with a toast.
        for (int i = 0, length = addAdapter.getNumberList().size(); i < length; i++) {
            String s = addAdapter.getNumberList().get(i);
            if (!TextUtils.isEmpty(s.toString())&&s.length()!=11){
                showToast("["+s+"]格式不正确");
                return false;
            }
            if (i == 0) {
                num += s;

            } else {
                num += ("," + s);

            }
        }
        submitBean.setOldSerialNumber(num);


        // The typed address is used when that field is shown; otherwise the picked name is used;
        // with neither, whatever submitBean already holds is kept.
        if (edtAddress.getVisibility()== View.VISIBLE){
            submitBean.setMobileAddressName(edtAddress.getText().toString());
        } else if (addressName != null) {
            submitBean.setMobileAddressName(addressName);
        }
        // Detail is appended only when there is an address. For example, "A" with building "3",
        // unit empty, floor "5" and room "502" becomes "A3号楼 5层 502": empty parts disappear, and
        // the room gets no suffix.
        if (!TextUtils.isEmpty(submitBean.getMobileAddressName())) {
            String num1 = buildingNum.getText().toString();
            String num2 = groupNum.getText().toString();
            String num3 = flootNum.getText().toString();
            String num4 = roomNum.getText().toString();

            num1 = TextUtils.isEmpty(num1) ? "" : num1 + "号楼 ";
            num2 = TextUtils.isEmpty(num2) ? "" : num2 + "单元 ";
            num3 = TextUtils.isEmpty(num3) ? "" : num3 + "层 ";

            submitBean.setMobileAddressName(submitBean.getMobileAddressName() + num1 +
                    num2 +
                    num3 +
                    num4);
        }
        submitBean.setRemark(edtTxtRemark.getText().toString());
        return true;
    }

    /**
     * The steps run in a fixed order: copy and validate the form, run the bean's checkSubmit, ask
     * for confirmation, then send. Each step starts only when the previous one succeeds.
     */
    @OnClick(R.id.btn_submit)
    public void onClick() {
        if (!loadSubmitData()) {
            return;
        }
        submitBean.checkSubmit(new AdslPreSubmitZBean.OnCheckCallBack() {
            @Override
            public void onSuccess() {

                new AlertDialog.Builder(getContext())
                        .setTitle("提交订单")
                        .setMessage("是否确认提交")
                        .setPositiveButton("立即提交", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // The progress dialog is shown on the activity's fragment manager
                                // and stays up until the request reports success or failure.
                                final ProgreeDialogFragment progress = ProgreeDialogFragment.newInstance("订单提交中", false);
                                progress.show(getActivity().getSupportFragmentManager(), "trade");

                                BroadBandBl.fusionSubmitPreTrade(submitBean, new JnRequest.BaseCallBack<FusionPreSubmitBean>() {
                                    @Override
                                    public void onSuccess(final FusionPreSubmitBean data) {
                                        // Waits 500 ms before dismissing and navigating. An empty
                                        // trade number, or a fragment no longer attached to a
                                        // context, ends here without opening anything.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                progress.dismiss();
                                                if (TextUtils.isEmpty(data.getTRADE_NO()) || getContext() == null) {
                                                    return;
                                                }
                                                Intent intent = new Intent(getContext(), TradeInfoActivity.class);
                                                intent.putExtra("tradeNo", data.getTRADE_NO());
                                                getContext().startActivity(intent);

                                                // Reached only after TradeInfoActivity has been
                                                // started.
                                                finish();
                                            }
                                        }, 500);
                                    }

                                    @Override
                                    public void onFailure(String message) {
                                        // On failure the dialog closes and the server message is
                                        // shown; the form stays as entered, so the user can submit
                                        // again.
                                        progress.dismiss();
                                        showToast(message);
                                    }
                                });
                            }
                        })
                        .setNegativeButton("暂不提交", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create().show();
            }

            @Override
            public void onFailed(String msg) {
                showToast(msg);
            }

        });
    }

    private void initAddress() {
        // The response for "MOBILE" always supplies province, eparchy and city list. Only when
        // IfMobileAddress is "1" are the initial mobile city code and name also copied; "0", any
        // other value and an empty value copy just the common fields. A non-empty flag is also
        // stored in submitBean.
        BroadBandBl.fusionInit("MOBILE", new JnRequest.BaseCallBack<FusionInitPreBean>() {
            @Override
            public void onSuccess(FusionInitPreBean data) {
                if (TextUtils.isEmpty(data.getIfMobileAddress())) {
                    submitBean.setProvinceName(data.getProvinceName());
                    submitBean.setEparchyName(data.getEparchyName());
                    submitBean.setProvinceCode(data.getProvinceCode());
                    submitBean.setEparchyCode(data.getEparchyCode());
                    submitBean.setCityList(data.getCityList());
                } else {
                    submitBean.setIfMobileAddress(data.getIfMobileAddress());
                    switch (data.getIfMobileAddress()) {
                        case "1":
                            submitBean.setMobileInitCityCode(data.getMobileInitCityCode());
                            submitBean.setMobileInitCityName(data.getMobileInitCityName());
                            submitBean.setProvinceName(data.getProvinceName());
                            submitBean.setEparchyName(data.getEparchyName());
                            submitBean.setProvinceCode(data.getProvinceCode());
                            submitBean.setEparchyCode(data.getEparchyCode());
                            submitBean.setCityList(data.getCityList());
                            break;
                        case "0":

                        default:
                            submitBean.setProvinceName(data.getProvinceName());
                            submitBean.setEparchyName(data.getEparchyName());
                            submitBean.setProvinceCode(data.getProvinceCode());
                            submitBean.setEparchyCode(data.getEparchyCode());
                            submitBean.setCityList(data.getCityList());
                    }
                }

                // IfSrb controls the ID check. With "1" and an account, the check is shown. With
                // "1" and no account, both the check and the submit button are hidden and submit
                // is disabled. Any other value, including empty, hides the check.
                submitBean.setIfSrb(data.getIfSrb());
                submitBean.setMobileSrbAccount(data.getMobileSrbAccount());
                if (!TextUtils.isEmpty(data.getIfSrb())) {

                    switch (data.getIfSrb()) {
                        case "1":
                            if (TextUtils.isEmpty(data.getMobileSrbAccount())) {
                                flIdCheck.setVisibility(View.GONE);
                                btnSubmit.setVisibility(View.GONE);
                                showToast("未配置移动BOSS工号");
                                btnSubmit.setEnabled(false);
                            } else {

                                flIdCheck.setVisibility(View.VISIBLE);
                            }

                            break;
                        case "0":
                        default:
                            flIdCheck.setVisibility(View.GONE);

                    }

                } else {
                    flIdCheck.setVisibility(View.GONE);
                }


            }

            @Override
            public void onFailure(String message) {
                showToast(message);
            }
        });

    }

    @Override
    public void selectPosition(int selectPosition, CityListBean bean) {
        submitBean.setCityCode(bean.getREGION_CODE());
        fragment.dismiss();
        fragment.selectP(selectPosition);

    }

    @OnClick(R.id.btn_bb_add)
    public void onViewClicked() {
        // Request code 112 is the one onActivityResult treats as the address-picker result.
        BroadBandAddressActivity.goThis(this, 112);
    }
}
