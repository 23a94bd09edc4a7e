/*
 * Runs a broadband order form. When the activity is created, it builds an empty AdslPreSubmitZBean
 * and picks either a free-text address field or an address-picker button from a stored flag. It
 * also attaches an ID check child fragment and requests page init data for "MOBILE", which fills
 * region data and decides whether ID check and submit are shown. submitZBean is the shared state
 * that init data, ID check results, the picked address and the form fields are all written into.
 * On submit, the form is copied in, the bean validates itself and a pre-trade request opens
 * TradeInfoActivity. The check button sends an 11-digit number through RequestUtil, whose
 * callbacks drive a loading dialog and an information dialog.
 */
package com.soltalor.bld.fragment.z;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.soltalor.bld.base.BaseFragment;
import com.soltalor.bld.bean.Id10085Bean;
import com.soltalor.bld.bean.adsl.CityListBean;
import com.soltalor.bld.bean.adsl.twostep.TwoStepInitBean;
import com.soltalor.bld.bean.adsl.twostep.presubmit.SinglePreTradeBean;
import com.soltalor.bld.bean.info.InformationDetailsBean;
import com.soltalor.bld.bean.z.submit.AdslPreSubmitZBean;
import com.soltalor.bld.bl.BroadBandBl;
import com.soltalor.bld.dialogfragment.z.AddressBottomDialogFragment;
import com.soltalor.bld.dialogfragment.z.InformationDialogFragment;
import com.soltalor.bld.event.AddressCCEvent;
import com.soltalor.bld.fragment.common.IDCheckFragment;
import com.soltalor.bld.util.RequestUtil;
import com.soltalor.xhjx.XhUtils;
import com.soltalor.xhjx.senter.IdCardBean;
import com.raldazo.jnlibs.single.JnRequest;

/**
 * 宽带办理
 */

public class BroadBandZFragment extends BaseFragment implements AddressViewHolder.AddressSelectListener, RequestUtil.RequestCallBack{
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.edtTxt_serial_num)
    EditText edtTxtSerialNum;
    @BindView(R.id.btn_check)
    Button btnCheck;
    @BindView(R.id.ll_need_invoice)
    LinearLayout llNeedInvoice;
    @BindView(R.id.building_num)
    EditText buildingNum;
    @BindView(R.id.floot_num)
    EditText flootNum;
    @BindView(R.id.room_num)
    EditText roomNum;
    @BindView(R.id.edtTxt_address)
    EditText edtAddress;
    @BindView(R.id.fl_id_check)
    FrameLayout flIdCheck;
    @BindView(R.id.edtTxt_remark)
    EditText edtTxtRemark;
    @BindView(R.id.btn_bb_add)
    Button btnBbAdd;
    @BindView(R.id.group_num)
    EditText groupNum;
    /**
     * Child fragment shown in the fl_id_check container. It is either restored by the child
     * fragment manager or created in onActivityCreated.
     */
    private IDCheckFragment idCheckFragment;
    /**
     * Collects every value the pre-trade request sends. It is created in onActivityCreated, before
     * initAddress and the ID check listener write into it.
     */
    private AdslPreSubmitZBean submitZBean;
    private AddressBottomDialogFragment fragment;
    /**
     * Created in onCreateView with this fragment as its callback, and released in onDestroyView.
     */
    private RequestUtil requestUtil;
    private PullToRefreshNestedScrollView refreshView;
    private AddressCCEvent event;
    /**
     * Last name returned by the address picker. loadSubmitData uses it only while the free-text
     * address field is hidden; it is null until a pick succeeds.
     */
    private String mobileAddressName;

    /**
     * Read again on each call. true shows the editable address field and hides the picker button;
     * false does the reverse.
     */
    private boolean ableToEditAddress() {
        return XdData.getInstance().getBoolean("able_to_edit_address");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_broad_band_z, container, false);
        // Fields must be bound here, before onActivityCreated sets their visibility.
        ButterKnife.bind(this, view);
        requestUtil = new RequestUtil(this);
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every result, including the address picker's, so the ID check button is
        // re-enabled whichever activity returned.
        idCheckFragment.setBtnClickable(true);
        // 111 is the request code that onViewClicked passes to BroadBandAddressActivity. Every
        // other code goes to the ID check child fragment.
        if (requestCode == 111) {
            if (Activity.RESULT_OK == resultCode) {
                // data is read only on RESULT_OK, so a cancelled pick changes nothing. A new
                // estate clears building, unit, floor and room, so old values are not appended to
                // the new name.
                mobileAddressName = data.getStringExtra("address_name");
                submitZBean.setMobileAddressName(mobileAddressName);
                XhUtils.setButtonInfo(btnBbAdd, submitZBean.getMobileAddressName(),"小区");
                buildingNum.setText("");
                groupNum.setText("");
                flootNum.setText("");
                roomNum.setText("");
            }
        } else {
            // Results under any other request code are handed to the child so it can process
            // activities it started itself.
            idCheckFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A fresh bean on each activity creation means earlier form data does not survive
        // re-creation.
        submitZBean = new AdslPreSubmitZBean();
        if (ableToEditAddress()) {
            btnBbAdd.setVisibility(View.GONE);
            edtAddress.setVisibility(View.VISIBLE);
        }else {
            btnBbAdd.setVisibility(View.VISIBLE);
            edtAddress.setVisibility(View.GONE);
        }
        // After re-creation the child already sits in the container. Looking it up by container id
        // keeps a second copy from being added.
        idCheckFragment = (IDCheckFragment) getChildFragmentManager().findFragmentById(R.id.fl_id_check);
        boolean restoredChild = idCheckFragment != null;
        if (!restoredChild) {
            idCheckFragment = IDCheckFragment.newInstance("身份读取", 1991);
        }
        // Set on both new and restored children, so the child writes into this fragment's current
        // bean. It supplies sys code "MOBILE" and trade type "400", and empty strings for product,
        // serial number and SIM card.
        idCheckFragment.setListener(new IDCheckFragment.OnIDCheckListener() {
            @Override
            public void onIDCheckSucceeded(IdCardBean data) {
                // Both ID sources store their result through the same bean setter.
                submitZBean.setIdCardBean(data);
            }
            @Override
            public void onIDCheckSucceeded(Id10085Bean data) {
                submitZBean.setIdCardBean(data);
            }

            @Override
            public String getAccount() {
                // Returns the SRB account that initAddress copies from the init response, so it
                // depends on that request having completed.
                return submitZBean.getMobileSrbAccount();
            }

            @Override
            public boolean ableToCheck() {
                return true;
            }

            @Override
            public void clear() {

            }

            @Override
            public String getProductCode() {
                return "";
            }

            @Override
            public String getSerialNumber() {
                return "";
            }

            @Override
            public String getSysCode() {
                return "MOBILE";
            }

            @Override
            public String getSimCardNo() {
                return "";
            }

            @Override
            public String getTradeType() {
                return "400";
            }
        });
        if (!restoredChild) {
            // Added only when newly created, avoiding a duplicate child in fl_id_check.
            getChildFragmentManager().beginTransaction().add(R.id.fl_id_check, idCheckFragment).commit();
        }
        initAddress();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        requestUtil.onDestory();
    }
    private void initAddress() {
        // If ifMobileAddress is "1", seven values are copied, including the mobile init city code
        // and name. Any other value, including "0", empty or null, copies only the five province,
        // eparchy and city list values.
        BroadBandBl.adslInitPage("MOBILE", new JnRequest.BaseCallBack<TwoStepInitBean>() {
            @Override
            public void onSuccess(TwoStepInitBean data) {
                if (!TextUtils.isEmpty(data.getIfMobileAddress())) {
                    submitZBean.setIfMobileAddress(data.getIfMobileAddress());
                    switch (data.getIfMobileAddress()) {
                        case "1":
                            submitZBean.setMobileInitCityCode(data.getMobileInitCityCode());
                            submitZBean.setMobileInitCityName(data.getMobileInitCityName());
                            submitZBean.setProvinceName(data.getProvinceName());
                            submitZBean.setEparchyName(data.getEparchyName());
                            submitZBean.setProvinceCode(data.getProvinceCode());
                            submitZBean.setEparchyCode(data.getEparchyCode());
                            submitZBean.setCityList(data.getCityList());
                            break;
                        case "0":
                        default:
                            submitZBean.setProvinceName(data.getProvinceName());
                            submitZBean.setEparchyName(data.getEparchyName());
                            submitZBean.setProvinceCode(data.getProvinceCode());
                            submitZBean.setEparchyCode(data.getEparchyCode());
                            submitZBean.setCityList(data.getCityList());
                            break;
                    }
                } else {
                    submitZBean.setProvinceName(data.getProvinceName());
                    submitZBean.setEparchyName(data.getEparchyName());
                    submitZBean.setProvinceCode(data.getProvinceCode());
                    submitZBean.setEparchyCode(data.getEparchyCode());
                    submitZBean.setCityList(data.getCityList());
                }
                // ifSrb "1" with an account shows ID check. "1" with an empty account hides ID
                // check and submit, disables submit and shows a toast. Any other value, or an
                // empty one, hides ID check.
                submitZBean.setIfSrb(data.getIfSrb());
                submitZBean.setMobileSrbAccount(data.getMobileSrbAccount());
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
                            break;
                    }
                } else {
                    flIdCheck.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String message) {
                // On failure only a toast is shown; the bean keeps no region data from this
                // request.
                showToast(message);
            }
        });
    }

    /**
     * Copies the old serial number, address and remark into the bean. The address comes from
     * whichever address view is visible. Example: name "A小区", building "3", unit "", floor "5",
     * room "502" gives "A小区3号楼 5层 502". With an empty or null name, nothing is appended.
     */
    private void loadSubmitData() {
        submitZBean.setOldSerialNumber(edtTxtSerialNum.getText().toString());
        if (edtAddress.getVisibility() == View.VISIBLE) {
            submitZBean.setMobileAddressName(edtAddress.getText().toString());
        } else {
            submitZBean.setMobileAddressName(mobileAddressName);
        }
        if (!TextUtils.isEmpty(submitZBean.getMobileAddressName())) {
            String building = buildingNum.getText().toString();
            if (!TextUtils.isEmpty(building))
                building += "号楼 ";
            String group = groupNum.getText().toString();
            if (!TextUtils.isEmpty(group)) {
                group += "单元 ";
            }
            String floor = flootNum.getText().toString();
            if (!TextUtils.isEmpty(floor))
                floor += "层 ";
            String room = roomNum.getText().toString();
            // The room number gets no suffix, and empty parts add nothing.
            submitZBean.setMobileAddressName(submitZBean.getMobileAddressName()+building+group+floor+room);
        }
        submitZBean.setRemark(edtTxtRemark.getText().toString());

    }
    @Override
    public void selectPosition(int position, CityListBean bean) {
        // Stores the chosen region code as the city code before forwarding the position to the
        // bottom dialog.
        submitZBean.setCityCode(bean.getREGION_CODE());
        fragment.selectP(position);
    }

    @OnClick(R.id.btn_submit)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                // The form is copied first, so checkSubmit validates what is currently on screen.
                loadSubmitData();
                submitZBean.checkSubmit(new AdslPreSubmitZBean.OnCheckCallBack() {
                    @Override
                    public void onSuccess() {
                        showLoading();
                        BroadBandBl.adslSubmitPreTrade(submitZBean, new JnRequest.BaseCallBack<SinglePreTradeBean>() {
                            @Override
                            public void onSuccess(SinglePreTradeBean data) {
                                hideLoading();
                                Intent intent = new Intent(getActivity(), TradeInfoActivity.class);
                                intent.putExtra("tradeNo", data.getTRADE_NO());
                                startActivity(intent);
                                // After opening the trade details, this screen is closed through
                                // finish().
                                finish();
                            }

                            @Override
                            public void onFailure(String message) {
                                showToast(message);
                            }
                        });
                    }

                    @Override
                    public void onFailed(String message) {
                        showToast(message);
                    }
                });
                break;
            default:
        }
    }

    @OnClick(R.id.btn_check)
    public void onClick() {
        if (TextUtils.isEmpty(edtTxtSerialNum.getText())) {
            showToast("号码不可为空");
            return;
        }
        if (11 != edtTxtSerialNum.getText().length()) {
            showToast("请输入11位号码");
            return;
        }
        //请求信息
        requestUtil.doWorkSe(edtTxtSerialNum.getText().toString(),"adsl");
    }

    @Override
    public void onSuccess(InformationDetailsBean bean) {
        // Hides the dialog from onStartLoading, then shows the details in a dialog on the
        // activity's fragment manager under tag "i".
        hideLoading();
        //请求成功
        InformationDialogFragment.newInstance(bean).show(getActivity().getSupportFragmentManager(),"i");
    }

    @Override
    public void onLoading(String progress) {
    }

    @Override
    public void onStartLoading() {
        // Cancelling the loading dialog also cancels the running RequestUtil work.
        showLoading(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                requestUtil.cancel();
            }
        });
    }

    @Override
    public void onCancel() {

    }

    /**
     * Called by RequestUtil; separate from the checkSubmit callback of the same name inside
     * onClick.
     */
    @Override
    public void onFailed(String message) {
        showToast(message);
    }

    @OnClick(R.id.btn_bb_add)
    public void onViewClicked() {
        // Request code 111 is the one onActivityResult treats as the address picker result.
        BroadBandAddressActivity.goThis(this, 111);
    }
}
