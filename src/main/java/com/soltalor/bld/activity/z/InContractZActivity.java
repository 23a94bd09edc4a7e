/*
 * Lets a user order a contract phone group passed in the "group" extra, in post mode ("1") or
 * no-post mode ("0"), by filling in a CNPSubmitBean step by step. Product and model picks arrive
 * as EventBus events and update the bean, the grids and the buttons. A product change clears the
 * checked IMEI and, in post mode, the chosen model. Pay validates the bean: post mode with a model
 * forwards the bean to SCartSubmitPageActivity, while no-post mode with a checked IMEI opens
 * ToastDialogFragment. submitA then opens PayDialogFragment, and pay submits the trade with the
 * password. A successful submit posts FinishEvent, which closes this screen, and opens the trade
 * detail.
 */
package com.soltalor.bld.activity.z;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soltalor.bld.R;
import com.soltalor.bld.activity.me.TradeInfoActivity;
import com.soltalor.bld.base.BaseActivity;
import com.soltalor.bld.bean.BaseBean;
import com.soltalor.bld.bean.me.trade.TradeInfoBean;
import com.soltalor.bld.bean.phone.contract_imei.ContractImeiListBean;
import com.soltalor.bld.bean.phone.contract_no_pdct.CNPSubmitBean;
import com.soltalor.bld.bean.phone.contract_phone.ContractPhoneBean;
import com.soltalor.bld.bean.phone.contract_product.ContractProductListBean;
import com.soltalor.bld.bl.ContractPhoneBl;
import com.soltalor.bld.dialogfragment.z.ToastDialogFragment;
import com.soltalor.bld.event.FinishEvent;
import com.soltalor.bld.event.z.ModelZEvent;
import com.soltalor.bld.event.z.PrdctOfContractZEvent;
import com.soltalor.bld.fragment.dialog.PayDialogFragment;
import com.soltalor.bld.fragment.z.market.contract_prdct.PrdctZAdapter;
import com.soltalor.bld.fragment.z.market.model.ModelZAdapter;
import com.soltalor.bld.util.ImageUtil;
import com.soltalor.xhjx.XhUtils;
import com.raldazo.jnlibs.single.JnRequest;
import com.raldazo.jnlibs.view.JnProgressWebView;

import info.hoang8f.android.segmented.SegmentedGroup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements the callback interfaces declared by the two dialogs; submitA and pay below are their
 * methods.
 */
public class InContractZActivity extends BaseActivity implements ToastDialogFragment.SubmitActivity,
        PayDialogFragment.PayActivity {

    @BindView(R.id.iv_item_pic) ImageView ivItemPic;
    @BindView(R.id.tv_item_name) TextView tvItemName;
    @BindView(R.id.tv_item_desc) TextView tvItemDesc;
    @BindView(R.id.tv_item_price) TextView tvItemPrice;
    @BindView(R.id.rbtn_not_post) RadioButton rbtnNotPost;
    @BindView(R.id.rbtn_post) RadioButton rbtnPost;
    @BindView(R.id.rg_if_post) SegmentedGroup rgIfPost;
    @BindView(R.id.rv_model) RecyclerView rvModel;
    @BindView(R.id.iv_detial) JnProgressWebView ivDetial;
    @BindView(R.id.ll_detial) LinearLayout llDetial;
    @BindView(R.id.btn_select_product) Button btnSelectProduct;
    @BindView(R.id.btn_select_model) Button btnSelectModel;
    @BindView(R.id.tv_price) TextView tvPrice;
    @BindView(R.id.btn_pay) Button btnPay;
    @BindView(R.id.rv_product_desc) RecyclerView rvProductDesc;
    @BindView(R.id.edtTxt_imei) EditText edtTxtImei;
    @BindView(R.id.btn_check_imei) Button btnCheckImei;
    @BindView(R.id.rl_not_post_check_imei) RelativeLayout rlNotPostCheckImei;
    @BindView(R.id.rl_bottom) RelativeLayout rlBottom;
    @BindView(R.id.toolbar) Toolbar toolbar;
    /**
     * Phone group read from the intent; its group code seeds the submit bean and the product-list
     * request.
     */
    private ContractPhoneBean groupBean;
    /**
     * The single order state: group code, post flag, product, model code, IMEI and password.
     * onClick checks it and pay sends it.
     */
    private CNPSubmitBean submitBean;
    private PrdctZAdapter prdctZAdapter;
    private ModelZAdapter modelZAdapter;


    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_in_contract_z);
        ButterKnife.bind(this);
        // Registration is paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        toolbar.setTitle(getTitle());
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                finish();
            }
        });

        // The screen requires this extra; without it groupBean is null and the next line throws.
        groupBean = (ContractPhoneBean) getIntent().getSerializableExtra("group");
        submitBean = new CNPSubmitBean();
        submitBean.setGroupCode(groupBean.getGROUP_CODE());

        // The picture is requested only when the group has one; otherwise the image view keeps its
        // layout content.
        if (groupBean.hasPic()) {
            ImageUtil.loadImage("http://files.example/image/getImage?imageId=" + groupBean.getATTR_MAP().
                    getSHOW_PICTURE_FILE_ID(), ivItemPic);
        }

        tvItemName.setText(groupBean.getGROUP_NAME());
        tvItemDesc.setText(groupBean.getGROUP_DESC());

        rgIfPost.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(RadioGroup radioGroup, int id) {
                switch (id) {
                    case R.id.rbtn_not_post:
                        ifPost(false);
                        break;
                    case R.id.rbtn_post:
                        ifPost(true);
                        break;
                }
            }
        });
        // Post mode is applied explicitly at start, so the bean's post flag is "1" before the pay
        // and product-event switches read it.
        ifPost(true);
        initProductList();
        initModelList();
        initWeb();
        // The web view is configured by initWeb but stays hidden.
        ivDetial.setVisibility(View.GONE);
    }

    private void initWeb() {
        ivDetial.getSettings().setJavaScriptEnabled(true);
        ivDetial.getSettings().setBuiltInZoomControls(true);
        ivDetial.getSettings().setSupportZoom(true);
        ivDetial.getSettings().setUseWideViewPort(true);
        ivDetial.getSettings().setLoadWithOverviewMode(true);
        ivDetial.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
    }

    @Subscribe
    public void onPrdctEvent(PrdctOfContractZEvent event) {
        // Handles a product picked in the grid: it marks the position, stores the product and
        // closes the grid.
        prdctZAdapter.setCurrentP(event.getPosition());
        submitBean.setProductBean(event.getProduct());
        rvProductDesc.setVisibility(View.GONE);
        // a new product invalidates the previously verified IMEI
        submitBean.setImei("");
        // A successful check leaves the button and field disabled; they are re-enabled here so the
        // IMEI can be checked against the new product.
        btnCheckImei.setText("重新校验");
        btnCheckImei.setEnabled(true);
        edtTxtImei.setEnabled(true);
        switch (submitBean.getIfPost()) {
            // No-post mode has no model choice, so there is nothing more to clear.
            case "0":
                break;
            case "1":
                // a new product invalidates the previously chosen model
                submitBean.setModelCode("");
                btnSelectModel.setText("选择配置");
                break;
        }
        // The price text is replaced only when the new product has a price; otherwise the previous
        // text stays.
        if (event.getProduct().hasPrice())
            tvPrice.setText(event.getProduct().getFEE_STR());
        XhUtils.setButtonInfo(
                btnSelectProduct, event.getProduct().getPRODUCT_NAME(), "套餐");
    }


    @Subscribe
    public void onFinishEvent(FinishEvent event) {
        finish();
    }

    private void initProductList() {
        prdctZAdapter = new PrdctZAdapter();
        // Products are shown in a two-column grid.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        rvProductDesc.setLayoutManager(layoutManager);
        rvProductDesc.setAdapter(prdctZAdapter);

        showLoading("正在获取套餐列表");
        ContractPhoneBl.cSaleGetProductList(
                groupBean.getGROUP_CODE(), new JnRequest.BaseCallBack<ContractProductListBean>() {
                    @Override public void onSuccess(ContractProductListBean productListBean) {
                        hideLoading();
                        prdctZAdapter.refresh(productListBean.getList());
                        // When the list is not empty, the first product is preselected in the
                        // bean, the adapter and the button, without the IMEI and model resets a
                        // product event does, since nothing is chosen yet. Its price is shown, or
                        // the price view is hidden.
                        if (productListBean.hasList()) {
                            submitBean.setProductBean(productListBean.getList().get(0));
                            prdctZAdapter.setCurrentP(0);
                            XhUtils.setButtonInfo(
                                    btnSelectProduct, productListBean.getList().get(0).getPRODUCT_NAME(), "套餐");
                            if (productListBean.getList().get(0).hasPrice()) {
                                tvItemPrice.setText(productListBean.getList().get(0).getFEE_STR());
                            }else {
                                tvItemPrice.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override public void onFailure(String msg) {
                        // Any failure shows the same fixed toast, not the server message.
                        showToast("获取失败");
                    }
                }
        );
    }

    @Subscribe
    public void onModelEvent(ModelZEvent event) {
        // Handles a model picked in the grid: it stores the model code and closes the grid.
        modelZAdapter.setCurrentP(event.getPosition());
        submitBean.setModelCode(event.getModel().getMODEL_CODE());
        rvModel.setVisibility(View.GONE);
        XhUtils.setButtonInfo(
                btnSelectModel, event.getModel().getMODEL_NAME(), "型号");
    }

    private void initModelList() {
        modelZAdapter = new ModelZAdapter();
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        rvModel.setLayoutManager(layoutManager);
        rvModel.setAdapter(modelZAdapter);
    }

    /**
     * Runs each time the model grid is opened and uses the current product code, so the list
     * follows the latest product choice.
     */
    private void loadModelList() {
        showLoading("正在获取机型列表");
        ContractPhoneBl.cSaleGetDeviceModelList(
                submitBean.getProductCode(), new JnRequest.BaseCallBack<ContractImeiListBean>() {
                    @Override public void onSuccess(ContractImeiListBean imeiListBean) {
                        hideLoading();
                        modelZAdapter.refresh(imeiListBean.getList());
                        rvModel.setVisibility(View.VISIBLE);
                    }

                    @Override public void onFailure(String msg) {
                        showToast(msg);
                    }
                }
        );
    }

    /**
     * Post mode ("1") shows the model button and hides the IMEI row; no-post mode ("0") hides the
     * model button and grid and shows the IMEI row. Switching modes leaves any model code or IMEI
     * already in the bean.
     */
    private void ifPost(boolean post) {
        if (post) {
            submitBean.setIfPost("1");
            btnSelectModel.setVisibility(View.VISIBLE);
            rlNotPostCheckImei.setVisibility(View.GONE);
            btnPay.setText(R.string.text_contract_post);
        } else {
            submitBean.setIfPost("0");
            btnSelectModel.setVisibility(View.GONE);
            rvModel.setVisibility(View.GONE);
            rlNotPostCheckImei.setVisibility(View.VISIBLE);
            btnPay.setText(R.string.text_in_contract_submit);
        }
    }

    @OnClick({R.id.btn_select_product, R.id.btn_pay, R.id.btn_select_model, R.id.btn_check_imei})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_select_product:
                // Toggles the product grid; INVISIBLE counts as hidden.
                switch (rvProductDesc.getVisibility()) {
                    case View.VISIBLE:
                        rvProductDesc.setVisibility(View.GONE);
                        break;
                    case View.INVISIBLE:
                    case View.GONE:
                        rvProductDesc.setVisibility(View.VISIBLE);
                        break;
                }
                break;
            case R.id.btn_select_model:
                // A model can be chosen only after a product. Opening the grid loads the list;
                // closing it only hides it.
                if (!submitBean.hasSelectPrdct()) {
                    showToast("请先选择套餐");
                    return;
                }
                switch (rvModel.getVisibility()) {
                    case View.VISIBLE:
                        rvModel.setVisibility(View.GONE);
                        break;
                    case View.INVISIBLE:
                    case View.GONE:
                        loadModelList();
                        break;
                }
                break;
            case R.id.btn_pay:
                // Pay first requires a product code, then applies the mode-specific check.
                if (TextUtils.isEmpty(submitBean.getProductCode())) {
                    showToast("请先选择套餐");
                    return;
                }
                switch (submitBean.getIfPost()) {
                    case "0":
                        if (TextUtils.isEmpty(submitBean.getImei())) {
                            showToast("请校验终端串码");
                            return;
                        }
                        submitTrade();
                        break;
                    case "1":
                        if (TextUtils.isEmpty(submitBean.getModelCode())) {
                            showToast("请先选择终端机型");
                            return;
                        }
                        // Post mode hands the whole bean to SCartSubmitPageActivity, tagged with
                        // type "nc".
                        Intent intent = new Intent(this, SCartSubmitPageActivity.class);
                        intent.putExtra("type", "nc");
                        intent.putExtra("submit_bean", submitBean);
                        startActivity(intent);
                        break;
                }
                break;
            case R.id.btn_check_imei:
                // An empty field is rejected before any request is made.
                if (TextUtils.isEmpty(edtTxtImei.getText())) {
                    showToast("请输入终端串码");
                    return;
                }
                // Inputs are locked while the check runs. Success keeps them locked and stores the
                // IMEI; failure unlocks them for another try.
                btnCheckImei.setEnabled(false);
                edtTxtImei.setEnabled(false);
                ContractPhoneBl.cSaleCheckDeviceInfo(
                        edtTxtImei.getText().toString(), submitBean.getProductCode(),
                        new JnRequest.BaseCallBack<BaseBean>() {
                            @Override public void onSuccess(BaseBean baseBean) {
                                btnCheckImei.setText("成功");
                                // The field is still locked here, so the stored text is the IMEI
                                // that was checked.
                                submitBean.setImei(edtTxtImei.getText().toString());
                            }

                            @Override public void onFailure(String msg) {
                                btnCheckImei.setText("重新校验");
                                showToast(msg);
                                btnCheckImei.setEnabled(true);
                                edtTxtImei.setEnabled(true);
                            }
                        }
                );
                break;
        }
    }

    private void submitTrade() {
        // Confirmation step for no-post mode; the next step opens through submitA.
        new ToastDialogFragment().show(getSupportFragmentManager(), "incontract");
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Puts the entered password into the bean, then submits the whole bean as the trade.
     */
    @Override public void pay(String pwd, String trade) {
        submitBean.setPassword(pwd);
        showLoading();

        ContractPhoneBl.cSaleSubmitTrade(
                submitBean, new JnRequest.BaseCallBack<TradeInfoBean>() {
                    @Override
                    public void onSuccess(TradeInfoBean bean) {
                        hideLoading();
                        // FinishEvent is posted before the detail screen starts; this activity's
                        // onFinishEvent closes it, as does any other registered subscriber.
                        EventBus.getDefault().post(new FinishEvent());

                        //跳转订单详情
                        Intent intent = new Intent(InContractZActivity.this, TradeInfoActivity.class);
                        intent.putExtra("tradeNo", bean.getTRADE_NO());
                        startActivity(intent);
                    }

                    @Override
                    public void onFailure(String msg) {
                        showToast(msg);
                    }
                });


    }

    /**
     * Opens the password dialog whose result comes back through pay.
     */
    @Override public void submitA() {
        new PayDialogFragment().show(getSupportFragmentManager(), "pay");
    }
}
