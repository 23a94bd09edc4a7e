/*
 * Fills in and submits a broadband order identified by the tradeNo intent extra. onCreate builds
 * the form inside a scroll container and adds signature, photo upload and ID check fragments whose
 * callbacks all write into one AdslFormalSubmitZBean. initData then sends two requests: one
 * returns an approval flag that decides whether photos are needed, and the other returns the
 * serial number, the address and the product list. EventBus ProductEvents change the chosen
 * product. Submitting copies the form into the bean and runs checkData, then a confirm dialog and
 * PayDialogFragment; pay() sends the order and finishes with RESULT_OK on success.
 */
package com.soltalor.bld.activity.z;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lee.pullrefresh.ui.PullToRefreshNestedScrollView;
import com.soltalor.bld.Constants;
import com.soltalor.bld.R;
import com.soltalor.bld.adapter.RadioAdapter;
import com.soltalor.bld.adapter.fusion.FusionRVAdapter;
import com.soltalor.bld.base.BaseActivity;
import com.soltalor.bld.bean.Id10085Bean;
import com.soltalor.bld.bean.UploadBean;
import com.soltalor.bld.bean.adsl.twostep.single.FormalInitBean;
import com.soltalor.bld.bean.adsl.twostep.single.formalsubmit.FormalSubmitBean;
import com.soltalor.bld.bean.z.submit.AdslFormalSubmitZBean;
import com.soltalor.bld.bean.z.submit.AdslPreSubmitZBean;
import com.soltalor.bld.bean.z.tradeapprove.TradeApproveFlagBean;
import com.soltalor.bld.bl.BroadBandBl;
import com.soltalor.bld.bl.PhotoUpdataBl;
import com.soltalor.bld.event.ProductEvent;
import com.soltalor.bld.fragment.SignatureFragment;
import com.soltalor.bld.fragment.common.IDCheckFragment;
import com.soltalor.bld.fragment.common.PhotoUpdataZFragment;
import com.soltalor.bld.fragment.dialog.PayDialogFragment;
import com.soltalor.bld.fragment.dialog.ProgreeDialogFragment;
import com.soltalor.xhjx.XhUtils;
import com.soltalor.xhjx.senter.IdCardBean;
import com.raldazo.jnlibs.single.JnRequest;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * pay() below is the PayDialogFragment.PayActivity callback that receives the payment password and
 * the captcha.
 */
public class AdslFormalTestActivity extends BaseActivity implements PayDialogFragment.PayActivity {

    private FragmentTransaction ts;
    private PullToRefreshNestedScrollView refreshView;

    private IDCheckFragment idCheckFragment;
    private SignatureFragment signatureFragment;
    private PhotoUpdataZFragment photoUpDateFragment;


    private Toolbar toolbar;
    private Button btnSubmit;
    private String tradeNo;



    /**
     * The one object that gathers everything for the order: fragment results, the init response,
     * the chosen product and the form fields. checkData validates it and submitFormalTrade sends
     * it.
     */
    private AdslFormalSubmitZBean submitBean;

    @BindView(R.id.edtTxt_contact_name)
    EditText edtTxtContactName;
    @BindView(R.id.edtTxt_contact_phone)
    EditText edtTxtContactPhone;
    @BindView(R.id.edtTxt_contact_address)
    EditText edtTxtContactAddress;
    @BindView(R.id.edtTxt_remark)
    EditText edtTxtRemark;
    @BindView(R.id.tv_serial_number)
    TextView tvSerialNumber;
    @BindView(R.id.btn_select_product)
    Button btnSelectProduct;
    @BindView(R.id.rv_product)
    RecyclerView rvProduct;
    @BindView(R.id.contract_content)
    LinearLayout contractContent;
    @BindView(R.id.tv_to_contract_page)
    TextView tvToContractPage;
    @BindView(R.id.check_box)
    CheckBox checkBox;
    @BindView(R.id.fl_pic_updata)
    FrameLayout flPicUpdata;
    @BindView(R.id.fl_id_check)
    FrameLayout flIdCheck;
    @BindView(R.id.fl_sign)
    FrameLayout flSign;
    @BindView(R.id.tv_address_detial)
    TextView tvAddressDetial;
    @BindView(R.id.ll_to_set)
    RelativeLayout llToSet;
    @BindView(R.id.tv_address_to_set)
    TextView tvAddressToSet;

    private FusionRVAdapter productAdapter;

    private RadioAdapter mRadioAdapter;

    /**
     * Kept from the init response so onProductEvent can look up the chosen product by the event's
     * position.
     */
    private List<FormalInitBean.ProductListBean> productList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adsl_formal_z);
        submitBean = new AdslFormalSubmitZBean();
        toolbar = findViewById(R.id.toolbar);
        btnSubmit = findViewById(com.raldazo.jnlibs.R.id.btn_submit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agreement box must be ticked for every product before onSubmit runs its own
                // contract check.
                if (!checkBox.isChecked()){
                    showToast("必须同意联通入网协议");
                    return;
                }
                onSubmit();

            }
        });
        refreshView = findViewById(R.id.refresh_view);
        // The form content is inflated on its own and bound with ButterKnife against this view, so
        // the @BindView fields and @OnClick handlers resolve inside it, not in the activity
        // layout; it is added to refreshView further down.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_adsl_formal_content_z, null);
        ButterKnife.bind(this, view);

        // Registers for ProductEvent; onDestroy unregisters it.
        EventBus.getDefault().register(this);

        mRadioAdapter = new RadioAdapter();
        rvProduct.setLayoutManager(new GridLayoutManager(this, 1));
        rvProduct.setAdapter(mRadioAdapter);




        refreshView.addView(view);
        // Pull-to-refresh and pull-to-load are both turned off, so this view only holds the
        // scrolling form.
        refreshView.setPullRefreshEnabled(false);
        refreshView.setPullLoadEnabled(false);

        toolbar.setTitle(getTitle());
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The trade number is used for both the init request and the final submit.
        tradeNo = getIntent().getStringExtra("tradeNo");
        signatureFragment = SignatureFragment.newInstance();
        signatureFragment.setListener(new SignatureFragment.OnSignatureListener() {
            @Override
            public void onSignatureSucceeded(UploadBean imgUrlPath) {
                // The uploaded signature is stored by its id, which is sent as the order's sign
                // name.
                submitBean.setSignName(imgUrlPath.getId());
            }

            @Override
            public void onSignatureFailed() {

            }
        });


        photoUpDateFragment = new PhotoUpdataZFragment();
        photoUpDateFragment.setCallBack(new PhotoUpdataZFragment.PhotoUpdataCallBack() {
            @Override
            public void onSuccess(String key, String photoId) {
                // Each uploaded photo id is stored under its own key, so several photos collect in
                // the bean.
                submitBean.putValue(key, photoId);
            }
        });

        idCheckFragment = IDCheckFragment.newInstance();
        idCheckFragment.setListener(new IDCheckFragment.OnIDCheckListener() {
            @Override
            public void onIDCheckSucceeded(IdCardBean idCardBean) {
                submitBean.setIdCardBean(idCardBean);
            }

            @Override
            public void onIDCheckSucceeded(Id10085Bean id10085Bean) {
                submitBean.setIdCardBean(id10085Bean);
            }

            // The ID check uses the SRB account from the init response, which is stored in the
            // bean in initData.
            @Override
            public String getAccount() {
                return submitBean.getMobileSrbAccount();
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
            public String getSimCardNo() {
                return "";
            }

            @Override
            public String getSysCode() {
                // These system code and trade type values are the same ones initData passes to
                // getTradeApproveFlag.
                return "MOBILE";
            }

            @Override
            public String getTradeType() {
                return "400";
            }
        });

        // All three fragments are added in one transaction; the ID check fragment gets no tag.
        ts = getSupportFragmentManager().beginTransaction();
        ts.add(R.id.fl_sign, signatureFragment, "signature");
        ts.add(R.id.fl_pic_updata, photoUpDateFragment, "photo");
        ts.add(R.id.fl_id_check, idCheckFragment);
        ts.commit();


        initData();
    }

    private void initData() {
        // On success, the flag and the whole bean go into submitBean and the photo fragment is
        // refreshed. The bean then decides whether the photo area is shown. On failure, the bean
        // is cleared and the photo area is hidden.
        PhotoUpdataBl.getTradeApproveFlag("MOBILE", "400", new JnRequest.BaseCallBack<TradeApproveFlagBean>() {
            @Override
            public void onSuccess(TradeApproveFlagBean data) {
                submitBean.setFlag(data.getFLAG());
                submitBean.setTradeApproveBean(data);
                photoUpDateFragment.refresh(data, "");
                // This check runs after setFlag and setTradeApproveBean, so it sees the values
                // from this response.
                if (submitBean.needUpdataPhoto()) {
                    flPicUpdata.setVisibility(View.VISIBLE);
                } else {
                    flPicUpdata.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                showToast(errorMessage);
                submitBean.setTradeApproveBean(null);
                flPicUpdata.setVisibility(View.GONE);
            }
        });

        // Fills the serial number and address, stores the SRB values, decides whether ID check is
        // visible and preselects the first product.
        BroadBandBl.adslInitSubmitPage(tradeNo, new JnRequest.BaseCallBack<FormalInitBean>() {
            @Override
            public void onSuccess(final FormalInitBean data) {
                if(data.getTradeMap()!=null) {
                    XhUtils.setTextViewFormatText(tvSerialNumber,data.getTradeMap().getSERIAL_NUMBER());
                    // If the mobile address name is empty, the install address and area name are
                    // shown; otherwise that name is shown and the set-address row is hidden.
                    if(TextUtils.isEmpty(data.getTradeMap().getATTR_MAP().getMOBILE_ADDRESS_NAME())){
                        XhUtils.setTextViewFormatText(tvAddressDetial,data.getTradeMap().getATTR_MAP().getINSTALL_ADDRESS());
                        XhUtils.setTextViewFormatText(tvAddressToSet,data.getTradeMap().getATTR_MAP().getINSTALL_AREA_NAME());
                    }else{
                        XhUtils.setTextViewFormatText(tvAddressDetial,data.getTradeMap().getATTR_MAP().getMOBILE_ADDRESS_NAME());
                        llToSet.setVisibility(View.GONE);
                    }
                }
                submitBean.setIfSrb(data.getIfSrb());
                submitBean.setMobileSrbAccount(data.getMobileSrbAccount());
                // When ifSrb is "1" and an account exists, the ID check is shown. When ifSrb is
                // "1" with no account, the ID check and the submit button are hidden, a toast
                // appears and the toolbar turns red, so the order cannot be submitted. For any
                // other value, or an empty one, the ID check is hidden.
                if (!TextUtils.isEmpty(data.getIfSrb())){
                    switch (data.getIfSrb()) {
                        case "1":
                            if (TextUtils.isEmpty(data.getMobileSrbAccount())) {
                                flIdCheck.setVisibility(View.GONE);
                                btnSubmit.setVisibility(View.GONE);
                                showToast("未配置移动BOSS工号");
                                toolbar.setBackgroundColor(Color.parseColor("#ed4646"));
                            } else {
                                flIdCheck.setVisibility(View.VISIBLE);
                            }
                            break;
                        default:
                            flIdCheck.setVisibility(View.GONE);
                            break;
                    }
                }else{
                    flIdCheck.setVisibility(View.GONE);
                }

                // The first product is preselected in the adapter and in the bean, with its code
                // and fee. The fee is stored as the string form of FEE through string
                // concatenation.
                if (data.getList()!=null&&data.getList().size()>0) {
                    List<FormalInitBean.ProductListBean> list = data.getList();
                    productList = list;
                    mRadioAdapter.refresh(list);
                    mRadioAdapter.setmSelectedP(0);

                    submitBean.setProductListBean(list.get(0));
                    if (data.getList().get(0).getATTR_MAP()!=null){
                        // The URL stays null when IF_APP_SIGN is empty, so the contract link then
                        // opens the example contract page instead.
                        String contractUrl = null;
                        // The sign area shows only when IF_APP_SIGN is "1", and the contract area
                        // only when IF_PRODUCT_CONTRACT is "1". Both are hidden when IF_APP_SIGN
                        // is empty.
                        if (!TextUtils.isEmpty(data.getList().get(0).getATTR_MAP().getIF_APP_SIGN())){
                            if (data.getList().get(0).getATTR_MAP().getIF_APP_SIGN().equals("1")){
                                flSign.setVisibility(View.VISIBLE);
                            }else{
                                flSign.setVisibility(View.GONE);
                            }
                            contractUrl = data.getList().get(0).getATTR_MAP().getPRODUCT_CONTRACT_URL();
                            if (data.getList().get(0).getATTR_MAP().getIF_PRODUCT_CONTRACT().equals("1")){
                                contractContent.setVisibility(View.VISIBLE);
                            }else{
                                contractContent.setVisibility(View.GONE);
                            }
                        }else{
                            contractContent.setVisibility(View.GONE);
                            flSign.setVisibility(View.GONE);
                        }

                        submitBean.setUrl(contractUrl);
                    }else{
                        contractContent.setVisibility(View.GONE);
                        flSign.setVisibility(View.GONE);
                    }
                    submitBean.setProductCode(list.get(0).getPRODUCT_CODE());
                    submitBean.setPayFee("" + list.get(0).getFEE());
                }


            }

            @Override
            public void onFailure(String errorMessage) {
                showToast(errorMessage);
            }
        });

    }

    @Subscribe
    public void onProductEvent(ProductEvent productEvent){
        // The selected product's bean, code, fee and contract URL replace the previous selection.
        mRadioAdapter.setmSelectedP(productEvent.getPosition());
        // The product code comes from the event itself; the fee and the bean come from productList
        // at the event's position.
        submitBean.setProductCode(productEvent.getProductCode());
        FormalInitBean.ProductListBean product = productList.get(productEvent.getPosition());
        submitBean.setProductListBean(product);
        submitBean.setPayFee("" + product.getFEE());
        // The sign and contract areas follow the selected product as initData sets them.
        FormalInitBean.ProductListBean.ATTRMAPBean attr = product.getATTR_MAP();
        boolean sign = attr != null && !TextUtils.isEmpty(attr.getIF_APP_SIGN());
        flSign.setVisibility(sign && attr.getIF_APP_SIGN().equals("1") ? View.VISIBLE : View.GONE);
        contractContent.setVisibility(sign && "1".equals(attr.getIF_PRODUCT_CONTRACT()) ? View.VISIBLE : View.GONE);
        submitBean.setUrl(sign ? attr.getPRODUCT_CONTRACT_URL() : null);
    }

    /**
     * Reads the form text into the bean. The contact person and phone are copied from the post
     * person and phone, so both pairs always match, and ifInstanllingPay is always "0".
     */
    private void loadSubmitBean() {

        submitBean.setIfInstanllingPay("0");
        submitBean.setTradeNo(tradeNo);
        submitBean.setPostAddress(edtTxtContactAddress.getText().toString());
        submitBean.setPostPerson(edtTxtContactName.getText().toString());
        submitBean.setPostMobilePhone(edtTxtContactPhone.getText().toString());
        submitBean.setContactPerson(submitBean.getPostPerson());
        submitBean.setContactPhone(submitBean.getPostMobilePhone());
        submitBean.setRemark(edtTxtRemark.getText().toString());
    }

    public void onSubmit() {
        loadSubmitBean();
        // The contract-specific tick check applies only when a product code is set and the chosen
        // product's IF_PRODUCT_CONTRACT is "1".
        if (submitBean.getProductCode()!=null){
            if (submitBean.getProductListBean().getATTR_MAP()!=null&&"1".equals(submitBean.getProductListBean().getATTR_MAP().getIF_PRODUCT_CONTRACT())){
                if (!checkBox.isChecked()){
                    showToast("请阅读协议后勾选协议才可继续办理业务");
                    return;
                }
            }
        }
        // If validation passes, a confirm dialog that cannot be cancelled by touching outside
        // appears; "立即提交" opens the pay dialog and "暂不提交" just closes it. If validation fails, the
        // message is shown as a toast.
        submitBean.checkData(new AdslPreSubmitZBean.OnCheckCallBack() {
            @Override
            public void onSuccess() {
                new AlertDialog.Builder(AdslFormalTestActivity.this)
                        .setCancelable(false)
                        .setTitle("订单提交")
                        .setPositiveButton("立即提交", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                PayDialogFragment fragment = new PayDialogFragment();
                                fragment.show(getSupportFragmentManager(), "pay");
                            }
                        })
                        .setNegativeButton("暂不提交", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setMessage("是否要立即提交？").create().show();
            }

            @Override
            public void onFailed(String msg) {
                showToast(msg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void pay(String paymentPwd, String captcha) {
        final ProgreeDialogFragment f = ProgreeDialogFragment.newInstance("订单提交中", false);
        f.show(getSupportFragmentManager(), "fusion");
        submitBean.setPayPwd(paymentPwd);


        BroadBandBl.submitFormalTrade(submitBean, new JnRequest.BaseCallBack<FormalSubmitBean>() {
            @Override
            public void onSuccess(FormalSubmitBean data) {
                hideLoading();
                f.dismiss();
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(String errorMessage) {
                f.dismiss();
                showToast(errorMessage);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The ID check button is enabled again after every result, whatever the request code.
        idCheckFragment.setBtnClickable(true);
        // results of the ID card reading screens go to the ID check fragment
        if (requestCode == Constants.REQUEST.ID_APPLY || requestCode == 9001) {
            idCheckFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @OnClick(R.id.btn_select_product)
    public void onClick() {
        // Toggles the product list between shown and hidden; if it is INVISIBLE, it stays as it
        // is.
        switch (rvProduct.getVisibility()){
            case View.GONE:
                rvProduct.setVisibility(View.VISIBLE);
                break;
            case View.VISIBLE:
                rvProduct.setVisibility(View.GONE);
                break;
        }
    }

    @OnClick(R.id.tv_to_contract_page)
    public void toContractPage() {
        // Opens the chosen product's contract URL in WebActivity when one is set; otherwise
        // HtmlActivity opens the example contract.
        if (!TextUtils.isEmpty(submitBean.getUrl())){
            WebActivity.goThis(this,submitBean.getUrl());
        }else{
            HtmlActivity.goThis(this, "协议", "CONTRACT_EXAMPLE_1");
        }
    }
}
