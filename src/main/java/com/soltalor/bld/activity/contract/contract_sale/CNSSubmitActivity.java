/*
 * Collects a contract-phone sale order into a CNPSubmitBean and submits it once a payment password
 * is entered. The user picks a product through a product-list screen and, for postal delivery, a
 * device model through a device-list screen; both results return in onActivityResult and are
 * written into the bean. A segmented control switches between in-store pickup, which needs a
 * server-verified device serial, and postal delivery, which needs model, address and receiver
 * details. Submit validates these per mode and opens PayDialogFragment; pay then hashes the
 * password, sends the trade and broadcasts FinishEvent to close subscribed screens, this one
 * included.
 */
package com.soltalor.bld.activity.contract.contract_sale;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soltalor.bld.Constants;
import com.soltalor.bld.R;
import com.soltalor.bld.activity.contract.contract_device_list.CDeviceListActivity;
import com.soltalor.bld.activity.contract.contract_product_list.ContractProductListActivity;
import com.soltalor.bld.activity.me.TradeInfoActivity;
import com.soltalor.bld.base.BaseActivity;
import com.soltalor.bld.bean.BaseBean;
import com.soltalor.bld.bean.me.trade.TradeInfoBean;
import com.soltalor.bld.bean.phone.contract_imei.ContractImeiBean;
import com.soltalor.bld.bean.phone.contract_no_pdct.CNPSubmitBean;
import com.soltalor.bld.bean.phone.contract_product.ContractProductBean;
import com.soltalor.bld.bl.ContractPhoneBl;
import com.soltalor.bld.event.FinishEvent;
import com.soltalor.bld.fragment.dialog.PayDialogFragment;
import com.soltalor.xhjx.XhUtils;
import com.soltalor.xhjx.view.PhoneEditText;
import com.soltalor.xhjx.view.SimEditText;
import com.raldazo.jnlibs.single.JnRequest;
import com.raldazo.jnlibs.utils.JnTextUtils;

import info.hoang8f.android.segmented.SegmentedGroup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implementing PayActivity is how PayDialogFragment hands the entered password back to pay below.
 */
public class CNSSubmitActivity extends BaseActivity implements PayDialogFragment.PayActivity {


    @BindView(R.id.tb_contract_no_pdct)
    Toolbar tbContractNoPdct;
    @BindView(R.id.selectKind1)
    RadioButton selectKind1;
    @BindView(R.id.selectKind2)
    RadioButton selectKind2;
    @BindView(R.id.sg_select_sale_type)
    SegmentedGroup sgSelectSaleType;
    @BindView(R.id.layout_sale_type)
    RelativeLayout layoutSaleType;
    @BindView(R.id.btn_select_imei)
    Button btnSelectImei;
    @BindView(R.id.layout_imei)
    LinearLayout layoutImei;
    @BindView(R.id.btn_check_imei)
    AppCompatButton btnCheckImei;
    @BindView(R.id.pb_imei_check)
    ProgressBar pbImeiCheck;
    @BindView(R.id.simEdtTxt_imsi)
    SimEditText simEdtTxtImsi;
    @BindView(R.id.layout_check_imei)
    LinearLayout layoutCheckImei;
    @BindView(R.id.btn_select_type)
    Button btnSelectType;
    @BindView(R.id.tv_product_info)
    TextView tvProductInfo;
    @BindView(R.id.layout_address)
    LinearLayout layoutAddress;
    @BindView(R.id.edtTxt_address)
    EditText edtTxtAddress;
    @BindView(R.id.edtTxt_receiver_name)
    EditText edtTxtReceiverName;
    @BindView(R.id.edtTxt_receiver_phone)
    PhoneEditText edtTxtReceiverPhone;
    @BindView(R.id.btn_select_product)
    Button btnSelectProduct;
    @BindView(R.id.sale_title)
    TextView saleTitle;
    @BindView(com.raldazo.jnlibs.R.id.btn_submit)
    AppCompatButton btnSubmit;


    /**
     * Accumulates every choice made on this screen and is the single object sent on submit;
     * handlers read its state rather than the views, and text fields are copied in only during
     * submit checks.
     */
    private CNPSubmitBean submitBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_contract_no_pdct);

        ButterKnife.bind(this);
        //注册事件
        EventBus.getDefault().register(this);

        ColorStateList colorStateList = AppCompatResources.
                getColorStateList(this, R.color.contract_phone_tab_color_state_list);


        tbContractNoPdct.setTitle(getTitle());
        tbContractNoPdct.setTitleTextColor(Color.WHITE);
        setSupportActionBar(tbContractNoPdct);
        tbContractNoPdct.setNavigationIcon(R.mipmap.back);
        tbContractNoPdct.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The group code from the intent is kept here and later forwarded to the product list.
        submitBean = new CNPSubmitBean();
        submitBean.setGroupCode(getIntent().getStringExtra("group_code"));
        // Only the two radio ids change the mode; any other id is ignored. A programmatic check on
        // the group, as the type toggle does, can also fire this listener.
        sgSelectSaleType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                switch (id) {
                    case R.id.selectKind1:
                        ifPost(false);
                        break;
                    case R.id.selectKind2:
                        ifPost(true);
                        break;
                    default:
                        break;
                }
            }
        });

    }

    //接收事件
    @Subscribe
    public void onFinishEvent(FinishEvent finishEvent) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so earlier selections stay in the bean.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case Constants.REQUEST.REQUEST_CONTRACT_SALE_PRODUCT_LIST:
                    // The product list returns its choice as a serialized bean under the "result"
                    // key.
                    ContractProductBean contractProductBean = (ContractProductBean) data.getSerializableExtra("result");
                    submitBean.setProductBean(contractProductBean);
                    submitBean.setProductCode(contractProductBean.getPRODUCT_CODE());
                    // a new product invalidates the previously verified IMEI
                    submitBean.setImei("");
                    // Re-enables serial checking so the device can be verified again against the
                    // newly chosen product code.
                    btnCheckImei.setText("重新校验");
                    btnCheckImei.setEnabled(true);
                    simEdtTxtImsi.setEnabled(true);
                    XhUtils.setButtonInfo(btnSelectProduct,
                            contractProductBean.getPRODUCT_NAME(),
                            "版本");
                    tvProductInfo.setText(contractProductBean.getPRODUCT_APP_DESC());

                    // The description appears only after a 500 ms delay, posted through a handler
                    // on the thread running this callback.
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tvProductInfo.setVisibility(View.VISIBLE);
                        }
                    }, 500);
                    break;
                case Constants.REQUEST.REQUEST_CONTRACT_DEVICE_LIST:
                    //终端型号
                    ContractImeiBean contractImeiBean = (ContractImeiBean) data.getSerializableExtra("result");
                    XhUtils.setButtonInfo(btnSelectImei,
                            contractImeiBean.getMODEL_NAME(),
                            "已选机型");
                    submitBean.setModelCode(contractImeiBean.getMODEL_CODE());
                    break;

            }
        }

    }

    /**
     * Switches visible inputs and the bean's delivery flag together: true shows address and model
     * selection, hides serial checking and stores "1"; false does the reverse and stores "0".
     * Submit branches on that flag.
     */
    private void ifPost(boolean post) {
        if (post) {
            //邮寄
            layoutAddress.setVisibility(View.VISIBLE);
            layoutImei.setVisibility(View.VISIBLE);

            layoutCheckImei.setVisibility(View.GONE);

            submitBean.setIfPost("1");
        } else {
            //网点
            layoutAddress.setVisibility(View.GONE);
            layoutImei.setVisibility(View.GONE);
            layoutCheckImei.setVisibility(View.VISIBLE);
            submitBean.setIfPost("0");
        }
    }

    @OnClick({R.id.btn_select_type, R.id.btn_check_imei, R.id.btn_submit})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btn_select_type:
                // Toggles the sale-type panel: hiding it also hides the address block, while
                // showing it reapplies the stored mode, e.g. flag "1" checks the second radio and
                // brings the postal inputs back.
                switch (layoutSaleType.getVisibility()) {
                    case View.VISIBLE:
                        layoutSaleType.setVisibility(View.GONE);
                        layoutAddress.setVisibility(View.GONE);
                        break;
                    case View.GONE:
                        layoutSaleType.setVisibility(View.VISIBLE);
                        switch (submitBean.getIfPost()) {
                            case "0":
                                sgSelectSaleType.check(R.id.selectKind1);
                                ifPost(false);
                                break;
                            case "1":
                                sgSelectSaleType.check(R.id.selectKind2);
                                ifPost(true);
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }
                break;
            case R.id.btn_check_imei:
                // An empty serial is rejected with a toast before any request is made.
                if (TextUtils.isEmpty(simEdtTxtImsi.getSimText())) {
                    showToast("请输入终端串码");
                    return;
                }
                // Both controls stay disabled while the check is pending and also after success,
                // so a verified serial cannot be edited; only a failure or a newly chosen product
                // unlocks them.
                btnCheckImei.setEnabled(false);
                simEdtTxtImsi.setEnabled(false);
                //校验终端
                ContractPhoneBl.contractCheckDeviceInfo(simEdtTxtImsi.getSimText(),
                        submitBean.getProductCode(),
                        new JnRequest.BaseCallBack<BaseBean>() {
                            @Override
                            public void onSuccess(BaseBean data) {
                                btnCheckImei.setText("成功");
                                // The bean's serial is set only on success, and that is the value
                                // submit checks in pickup mode.
                                submitBean.setImei(simEdtTxtImsi.getSimText());
                            }

                            @Override
                            public void onFailure(String msg) {
                                btnCheckImei.setText("重新校验");
                                btnCheckImei.setEnabled(true);
                                simEdtTxtImsi.setEnabled(true);
                            }
                        });
                break;
            case com.raldazo.jnlibs.R.id.btn_submit:


                // Checks run in order and stop at the first missing value with a toast; a product
                // is required in both modes.
                if (TextUtils.isEmpty(submitBean.getProductCode())) {
                    showToast("请先选择产品");
                    return;
                }
                switch (submitBean.getIfPost()) {
                    case "0":
                        if (TextUtils.isEmpty(submitBean.getImei())) {
                            showToast("请校验终端串码");
                            return;
                        }
                        break;
                    case "1":
                        if (TextUtils.isEmpty(submitBean.getModelCode())) {
                            showToast("请先选择终端型号");
                            return;
                        }
                        // Address and receiver values are copied into the bean one at a time as
                        // each passes its emptiness check, so a later failure leaves earlier ones
                        // already stored.
                        if (TextUtils.isEmpty(edtTxtAddress.getText())) {
                            showToast("请填写邮寄地址");
                            return;
                        }
                        submitBean.setAddress(edtTxtAddress.getText().toString());

                        if (TextUtils.isEmpty(edtTxtReceiverName.getText())) {
                            showToast("请填写收件人姓名");
                            return;
                        }
                        submitBean.setReceiverName(edtTxtReceiverName.getText().toString());
                        if (TextUtils.isEmpty(edtTxtReceiverPhone.getText().toString())) {
                            showToast("请填写收件人电话");
                            return;
                        }
                        submitBean.setReceiverPhone(edtTxtReceiverPhone.getText().toString());
                        break;
                    default:
                        break;
                }

                // Reached only when every check for the current mode passed; the password entered
                // in this dialog comes back through pay.
                new PayDialogFragment()
                        .show(getSupportFragmentManager(), "contract_sale");
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.btn_select_product)
    public void onProductClick(View view) {
        switch (view.getId()) {
            case R.id.btn_select_product:
                // Type "S" and the group code go to the product list, whose result returns under
                // REQUEST_CONTRACT_SALE_PRODUCT_LIST to onActivityResult.
                Intent intent = new Intent(this, ContractProductListActivity.class);
                intent.putExtra("group_code", submitBean.getGroupCode());
                intent.putExtra("type", "S");
                startActivityForResult(intent, Constants.REQUEST.REQUEST_CONTRACT_SALE_PRODUCT_LIST);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Matches the registration in onCreate so the bus keeps no reference to this destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void pay(String results, String tag) {
        // Only the MD5 hash of the entered password is placed in the bean before the trade
        // request.
        submitBean.setPassword(JnTextUtils.md5(results));
        showLoading();
        ContractPhoneBl.cSaleSubmitTrade(submitBean,
                new JnRequest.BaseCallBack<TradeInfoBean>() {
                    @Override
                    public void onSuccess(TradeInfoBean data) {
                        hideLoading();
                        // Asks every registered screen, this one included, to finish, then opens
                        // the trade detail with the returned trade number.
                        EventBus.getDefault().post(new FinishEvent());
                        Intent intent = new Intent(CNSSubmitActivity.this,
                                TradeInfoActivity.class);
                        intent.putExtra("tradeNo", data.getTRADE_NO());
                        startActivity(intent);
                    }

                    @Override
                    public void onFailure(String msg) {
                        showToast(msg);
                    }
                });
    }

    @OnClick(R.id.btn_select_imei)
    public void onClick() {
        // A model can be chosen only after a product, because the device list is opened with that
        // product code.
        if (TextUtils.isEmpty(submitBean.getProductCode())) {
            showToast("请先选择合约版本");
            return;
        }

        Intent intent = new Intent(context, CDeviceListActivity.class);
        intent.putExtra("product_code", submitBean.getProductCode());
        startActivityForResult(intent, Constants.REQUEST.REQUEST_CONTRACT_DEVICE_LIST);
    }
}
