/*
 * A form fragment that checks a phone number, lets the user pick a product group and then a
 * product from two-column grids, collects contact details, and submits a paid trade. submitBean is
 * the shared state: EventBus events set the group and product codes, and loadSubmitData copies in
 * the text fields. The number check goes through RequestUtil, whose callbacks land in
 * onStartLoading, onSuccess and onFailed. Submit runs checkData and, if it passes, opens
 * PayDialogFragment. afterPay then sends the trade with the password and opens
 * AdslFormalTestActivity with the trade number.
 */
package com.soltalor.bld.fragment.z;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soltalor.bld.R;
import com.soltalor.bld.activity.z.AdslFormalTestActivity;
import com.soltalor.bld.adapter.z.AdslPayZGroupAdapter;
import com.soltalor.bld.adapter.z.AdslPayZProductAdapter;
import com.soltalor.bld.base.BaseFragment;
import com.soltalor.bld.bean.info.InformationDetailsBean;
import com.soltalor.bld.bean.me.trade.TradeInfoBean;
import com.soltalor.bld.bean.phone.contract_phone.ContractPhoneListBean;
import com.soltalor.bld.bean.phone.contract_product.ContractProductListBean;
import com.soltalor.bld.bean.z.submit.AdslPaySubmitBean;
import com.soltalor.bld.bean.z.submit.AdslPreSubmitZBean;
import com.soltalor.bld.bl.AdslPayBl;
import com.soltalor.bld.dialogfragment.z.InformationDialogFragment;
import com.soltalor.bld.event.AdslPayPEvent;
import com.soltalor.bld.event.z.AdslPayProductSelectEvent;
import com.soltalor.bld.fragment.dialog.PayDialogFragment;
import com.soltalor.bld.util.RequestUtil;
import com.raldazo.jnlibs.single.JnRequest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BroadBandRenewFragment extends BaseFragment implements RequestUtil.RequestCallBack {

    @BindView(R.id.edtTxt_serial_num)
    EditText edtTxtSerialNum;
    @BindView(R.id.btn_check_num)
    Button btnCheckNum;
    @BindView(R.id.rv_group_list)
    RecyclerView rvGroupList;
    @BindView(R.id.btn_select_group)
    Button btnSelectGroup;
    @BindView(R.id.rv_product_list)
    RecyclerView rvProductList;
    @BindView(R.id.edtTxt_customer_name)
    EditText edtTxtCustomerName;
    @BindView(R.id.edtTxt_customer_num)
    EditText edtTxtCustomerNum;
    @BindView(R.id.edtTxt_remark)
    EditText edtTxtRemark;
    @BindView(R.id.btn_select_product)
    Button btnSelectProduct;


    /**
     * Runs the number check and reports back through this fragment's RequestCallBack methods.
     */
    private RequestUtil requestUtil;
    private AdslPayZGroupAdapter groupAdapter;
    private AdslPayZProductAdapter productAdapter;
    /**
     * Collects group code, product code, contact fields, serial number and payment password; it is
     * created in onActivityCreated, so events or clicks must not arrive before that.
     */
    private AdslPaySubmitBean submitBean;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_broad_band_renew, container, false);
        ButterKnife.bind(this, view);
        // Registration is guarded because onCreateView can run again for the same instance, while
        // unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The bean and both adapters are created before the group request, because its callback
        // and the selection events write into them.
        submitBean = new AdslPaySubmitBean();
        requestUtil = new RequestUtil(this);
        //group list
        groupAdapter = new AdslPayZGroupAdapter();
        // A two-column grid with auto-measure and nested scrolling disabled, so the list sizes to
        // its full content instead of scrolling on its own.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        gridLayoutManager.setSmoothScrollbarEnabled(true);
        gridLayoutManager.setAutoMeasureEnabled(true);
        rvGroupList.setLayoutManager(gridLayoutManager);
        rvGroupList.setNestedScrollingEnabled(false);
        rvGroupList.setHasFixedSize(true);
        rvGroupList.setAdapter(groupAdapter);

        //product list
        productAdapter = new AdslPayZProductAdapter();
        GridLayoutManager gridLayoutManager1 = new GridLayoutManager(getContext(), 2);
        gridLayoutManager1.setSmoothScrollbarEnabled(true);
        gridLayoutManager1.setAutoMeasureEnabled(true);
        rvProductList.setLayoutManager(gridLayoutManager1);
        rvProductList.setNestedScrollingEnabled(false);
        rvProductList.setHasFixedSize(true);
        rvProductList.setAdapter(productAdapter);

        // The group list is requested each time the activity is created; on failure the grid stays
        // empty and no message is shown.
        AdslPayBl.getProductGroupList(new JnRequest.BaseCallBack<ContractPhoneListBean>() {
            @Override
            public void onSuccess(ContractPhoneListBean data) {
                groupAdapter.refresh(data.getList());
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

    /**
     * Handles a group pick. It highlights that group and stores its code, then clears the product
     * code and the product highlight (-1). This stops a product from the previous group from being
     * submitted with the new group before the new products load.
     */
    @Subscribe
    public void onProductEvent(AdslPayProductSelectEvent event) {
        groupAdapter.setCurrentP(event.getPosition());
        submitBean.setGroupCode(event.getContractPhoneBean().getGROUP_CODE());
        submitBean.setProductCode(null);
        productAdapter.setCurrentP(-1);
        //加载所选分组的套餐
        AdslPayBl.contractGetProductList(event.getContractPhoneBean().getGROUP_CODE(), new JnRequest.BaseCallBack<ContractProductListBean>() {
            @Override
            public void onSuccess(ContractProductListBean data) {
                productAdapter.refresh(data.getList());
            }

            @Override
            public void onFailure(String message) {
                //网络错误或者没数据的时候就清空了
                productAdapter.clear();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // requestUtil is created in onActivityCreated, which this call relies on having run.
        requestUtil.onDestory();

    }

    /**
     * Handles a product pick: it stores the highlight position and the product code in submitBean.
     */
    @Subscribe
    public void onGroupSEvent(AdslPayPEvent event) {
        productAdapter.setCurrentP(event.getPosition());
        submitBean.setProductCode(event.getProductBean().getPRODUCT_CODE());
    }

    @OnClick({R.id.btn_check_num, R.id.btn_select_product, R.id.btn_select_group, R.id.btn_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_check_num:
                // Only emptiness is checked here; the number's format is left to the request.
                if (TextUtils.isEmpty(edtTxtSerialNum.getText())) {
                    showToast("请填写手机号码");
                    return;
                }
                // The result arrives through onStartLoading, then onSuccess or onFailed.
                requestUtil.doWorkSe(edtTxtSerialNum.getText().toString(), "adslpay");
                break;
            case R.id.btn_select_group:
                // Toggles between VISIBLE and GONE; a list that is INVISIBLE matches neither case
                // and stays unchanged.
                switch (rvGroupList.getVisibility()) {
                    case View.VISIBLE:
                        rvGroupList.setVisibility(View.GONE);
                        break;
                    case View.GONE:
                        rvGroupList.setVisibility(View.VISIBLE);
                        break;
                }
                break;
            case R.id.btn_select_product:
                switch (rvProductList.getVisibility()) {
                    case View.VISIBLE:
                        rvProductList.setVisibility(View.GONE);
                        break;
                    case View.GONE:
                        rvProductList.setVisibility(View.VISIBLE);
                        break;
                }
                break;
            case R.id.btn_submit:
                // The text fields are copied first so checkData sees the current input; the group
                // and product codes were already set by the selection events.
                loadSubmitData();
                submitBean.checkData(new AdslPreSubmitZBean.OnCheckCallBack() {
                    @Override
                    public void onSuccess() {
                        PayDialogFragment payDialogFragment = new PayDialogFragment();
                        // The payment dialog opens only after checkData passes; the trade itself
                        // is sent later from afterPay.
                        payDialogFragment.show(getActivity().getSupportFragmentManager(), "tag");
                    }

                    @Override
                    public void onFailed(String msg) {
                        showToast(msg);
                    }
                });
                break;
        }
    }

    private void loadSubmitData() {
        submitBean.setContactPerson(edtTxtCustomerName.getText().toString());
        submitBean.setContactPhone(edtTxtCustomerNum.getText().toString());
        submitBean.setRemark(edtTxtRemark.getText().toString());
        // Overwrites the serial number set in onSuccess; the value is the same because the field
        // is disabled after a successful check.
        submitBean.setSerialNumber(edtTxtSerialNum.getText().toString());
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onLoading(String msg) {
    }

    /**
     * Stores the password, then submits. On success it passes TRADE_NO to AdslFormalTestActivity
     * under "tradeNo" and finishes. On failure the message is toasted.
     */
    public void afterPay(String payPwd) {
        submitBean.setPayPwd(payPwd);
        showLoading();
        AdslPayBl.submitTrade(submitBean, new JnRequest.BaseCallBack<TradeInfoBean>() {
            @Override
            public void onSuccess(TradeInfoBean data) {
                hideLoading();
                Intent i = new Intent(getActivity(), AdslFormalTestActivity.class);
                i.putExtra("tradeNo", data.getTRADE_NO());
                startActivity(i);
                finish();
            }

            @Override
            public void onFailure(String message) {
                showToast(message);
            }
        });
    }

    @Override
    public void onFailed(String msg) {
        showToast(msg);
    }

    /**
     * After a successful check, the number field and check button are disabled so the checked
     * number cannot be changed. The number is recorded, and the returned details are shown in
     * InformationDialogFragment.
     */
    @Override
    public void onSuccess(InformationDetailsBean informationBean) {
        hideLoading();
        edtTxtSerialNum.setEnabled(false);
        btnCheckNum.setEnabled(false);
        submitBean.setSerialNumber(edtTxtSerialNum.getText().toString());
        InformationDialogFragment.newInstance(informationBean).show(getActivity().getSupportFragmentManager(), "i");
    }

    @Override
    public void onStartLoading() {
        // Posting to the UI thread lets this callback come from any thread; cancelling the loading
        // dialog cancels the pending check request.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showLoading(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        requestUtil.cancel();
                    }
                });
            }
        });
    }
}
