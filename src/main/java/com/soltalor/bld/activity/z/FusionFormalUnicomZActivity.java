/*
 * Runs the screen for placing a fusion order on an existing trade. The trade number comes from the
 * launching intent. initData loads that trade's approved old numbers and its init data. The init
 * data picks the product, sets the number-count limits and shows or hides the ID-check, photo,
 * signature and contract sections. Fragment callbacks, view inputs and the number list all feed
 * one shared FusionFormalSubmitBean. onSubmit validates that bean and opens PayDialogFragment, and
 * its pay callback sends the order. EventBus is registered in onCreate and unregistered in
 * onDestroy, and it delivers the events that replace or add numbers and look up number details.
 */
package com.soltalor.bld.activity.z;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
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
import com.soltalor.bld.adapter.ShoppingCartCallBack;
import com.soltalor.bld.adapter.fusion.unicom.formal.NumberSelectorAdapter;
import com.soltalor.bld.adapter.z.MyExpandableListAdapter;
import com.soltalor.bld.base.BaseActivity;
import com.soltalor.bld.bean.Id10085Bean;
import com.soltalor.bld.bean.UploadBean;
import com.soltalor.bld.bean.adsl.fusion.num.NumBean;
import com.soltalor.bld.bean.adsl.twostep.fusion.formal.FusionFormalInitBean;
import com.soltalor.bld.bean.adsl.twostep.fusion.formal.FusionSubmitBean;
import com.soltalor.bld.bean.adsl.twostep.fusion.formal.OldNumberListBean;
import com.soltalor.bld.bean.home.common.NumberBean;
import com.soltalor.bld.bean.info.InformationDetailsBean;
import com.soltalor.bld.bean.z.submit.AdslPreSubmitZBean;
import com.soltalor.bld.bean.z.submit.FusionFormalSubmitBean;
import com.soltalor.bld.bean.z.tradeapprove.TradeApproveBean;
import com.soltalor.bld.bean.z.tradeapprove.TradeApproveFlagBean;
import com.soltalor.bld.bl.BroadBandBl;
import com.soltalor.bld.bl.PhotoUpdataBl;
import com.soltalor.bld.dialogfragment.z.IDCheckDialogFragment;
import com.soltalor.bld.dialogfragment.z.InformationDialogFragment;
import com.soltalor.bld.event.AddNumberEvent;
import com.soltalor.bld.event.CheckNumEvent;
import com.soltalor.bld.fragment.SignatureFragment;
import com.soltalor.bld.fragment.common.IDCheckFragment;
import com.soltalor.bld.fragment.common.PhotoUpdataZFragment;
import com.soltalor.bld.fragment.dialog.PayDialogFragment;
import com.soltalor.bld.fragment.dialog.ProgreeDialogFragment;
import com.soltalor.bld.util.GroupBean;
import com.soltalor.bld.util.GroupUtil;
import com.soltalor.bld.util.RequestUtil;
import com.soltalor.bld.widget.CustomExpandableListView;
import com.soltalor.xhjx.XhUtils;
import com.soltalor.xhjx.senter.IdCardBean;
import com.soltalor.xhjx.senter.bluetooth.BTReadActivity;
import com.soltalor.xhjx.senter.nfc.NFCReadActivity;
import com.raldazo.jnlibs.single.JnRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Serves as the IDChecker for card-reader choice (chose), the PayActivity for the final submission
 * (pay), and the RequestCallBack that receives number-detail lookups started by onNumCheck.
 */
public class FusionFormalUnicomZActivity extends BaseActivity implements IDCheckDialogFragment.IDChecker, PayDialogFragment.PayActivity, RequestUtil.RequestCallBack {

    /**
     * Init success makes this button visible and hides btnAdd, so old numbers are appended here.
     * New numbers arrive through onSelect or AddNumberEvent.
     */
    @BindView(R.id.btn_add_old_number)
    Button btnAddOldNumber;
    @BindView(R.id.btn_add)
    Button btnAdd;

    private IDCheckFragment idCheckFragment;
    private PhotoUpdataZFragment photoUpdataZFragment;
    private SignatureFragment signatureFragment;

    /**
     * Starts with ifReadCard set to "0". Init success removes the ifIptv and ifTelephone keys from
     * it.
     */
    private Map<String, String> fusionFormalSubmitParams;

    /**
     * Holds SYS_CODE from the init trade map and stays null until init succeeds. onSelect switches
     * on it, so row-selection events need init to have finished first. It also decides whether the
     * rule text mentions new numbers.
     */
    private String sysName;
    /**
     * Holds the first product's code after init and is replaced on each product click. It is sent
     * as product_id to SelectNumberZActivity and used in the photo-approval lookup.
     */
    private String productCode;

    private IdCardBean idCardBean;
    private Toolbar toolbar;
    @BindView(R.id.btn_select_product)
    Button btnSelectProduct;
    @BindView(R.id.rv_product)
    CustomExpandableListView rvProduct;
    @BindView(R.id.fl_id_check)
    FrameLayout flIdCheck;
    @BindView(R.id.fl_photo_updata)
    FrameLayout flPhotoUpdata;

    @BindView(R.id.edtTxt_contact_name)
    EditText edtTxtContactName;
    @BindView(R.id.edtTxt_contact_address)
    EditText edtTxtContactAddress;

    @BindView(R.id.edtTxt_remark)
    EditText edtTxtRemark;

    @BindView(R.id.tv_address_detial)
    TextView tvAddressDetial;
    @BindView(R.id.tv_address_to_set)
    TextView tvAddressToSet;
    @BindView(R.id.ll_to_set)
    RelativeLayout llToSet;
    @BindView(R.id.tv_contract_page)
    TextView tvContractPage;
    private Button btnSubmit;
    @BindView(R.id.check_box)
    CheckBox checkBox;
    @BindView(R.id.fl_sign)
    FrameLayout flSign;
    @BindView(R.id.contract_content)
    LinearLayout contractContent;


    @BindView(R.id.tv_num_rule)
    TextView tvNumRule;
    @BindView(R.id.rv_number)
    RecyclerView rvNumber;
    /**
     * Holds the ordered NumBean list the user builds. Its maximum size follows the chosen
     * product's MAX_MOBILE_PHONE_NUM, and it is emptied whenever the product changes.
     */
    private NumberSelectorAdapter selectorAdapter;
    @BindView(R.id.edtTxt_contact_phone)
    EditText edtTxtContactPhone;

    private List<String> newNumberList;
    /**
     * Holds the serial numbers of the trade's approved old numbers. Each picker dialog lists them
     * in this order, so a dialog's `which` index maps straight back into this list.
     */
    private List<String> numberList;

    /**
     * The three counts stay 0 until a product supplies both bounds. With an empty list,
     * getCurrentSize() 0 then equals maxNumCount 0, so both add buttons show the limit toast.
     */
    private int minNumCount;
    private int maxNumCount;
    /**
     * Only parsed for UNICOM, and only shown in the number-rule text.
     */
    private int minNewNumCount;

    /**
     * Collects every order field from fragment callbacks, init, product clicks and loadSubmitBean.
     * checkData validates it and pay() sends it.
     */
    private FusionFormalSubmitBean submitBean;

    private PullToRefreshNestedScrollView refreshView;
    private RequestUtil requestUtil;


    /**
     * Read from the intent before initData runs, because the old-number request and loadSubmitBean
     * both use it.
     */
    private String tradeNo;
    private List<NumBean> numBeanList;
    private List<GroupBean> list;
    private MyExpandableListAdapter productAdapter;
    /**
     * Stays null until init succeeds. Its TRADE_TYPE is passed to every SelectNumberZActivity
     * launch.
     */
    private FusionFormalInitBean.TradeMapBean tradeMapBean;

    /**
     * Order matters here. submitBean is created before any fragment listener can write to it.
     * ButterKnife binds into the inflated content view before that view is used. EventBus is
     * registered and all lists exist before initData starts requests whose callbacks fill them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fusion_formal_z);
        submitBean = new FusionFormalSubmitBean();
        initToolbar();
        btnSubmit = findViewById(R.id.btn_submit);
        // This button requires the checkbox for every product. onSubmit checks it again only for
        // products whose IF_PRODUCT_CONTRACT is "1".
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkBox.isChecked()) {
                    onSubmit();
                } else {
                    showToast("必须同意加入《中国移动入网协议》");
                }
            }
        });

        requestUtil = new RequestUtil(this);
        refreshView = findViewById(R.id.refresh_view);
        // The bound views live in this separately inflated layout, not in the activity root.
        // Binding to contentView is what fills the @BindView fields, and adding it to refreshView
        // puts it on screen.
        View contentView = LayoutInflater.from(this).inflate(R.layout.activity_fusion_formal_content_z, null);
        ButterKnife.bind(this, contentView);
        refreshView.addView(contentView);
        // Both pull gestures are turned off, so the refresh view only acts as the scrolling
        // container.
        refreshView.setPullLoadEnabled(false);
        refreshView.setPullRefreshEnabled(false);

        // Subscribes onNumCheck, onSelect and onNumberSelectEvent. This is paired with unregister
        // in onDestroy.
        EventBus.getDefault().register(this);


        idCheckFragment = IDCheckFragment.newInstance();
        // Both success overloads store the read identity on submitBean. The checker always reports
        // a fixed sys code "MOBILE", trade type "500" and empty product, SIM and serial values,
        // and it always allows checking.
        idCheckFragment.setListener(new IDCheckFragment.OnIDCheckListener() {
            @Override
            public void onIDCheckSucceeded(IdCardBean idCardBean) {
                submitBean.setIdCardBean(idCardBean);

            }

            @Override
            public void onIDCheckSucceeded(Id10085Bean idCardBean) {
                submitBean.setIdCardBean(idCardBean);
            }

            @Override
            public boolean ableToCheck() {
                return true;
            }

            @Override
            public void clear() {

            }

            @Override
            public String getSysCode() {
                return "MOBILE";
            }

            @Override
            public String getTradeType() {
                return "500";
            }

            @Override
            public String getAccount() {
                return null;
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
            public String getSerialNumber() {
                return "";
            }
        });
        photoUpdataZFragment = new PhotoUpdataZFragment();
        // Stores each uploaded photo under its key. onSubmit later requires a non-empty value for
        // every approve bean's SUBMIT_KEY.
        photoUpdataZFragment.setCallBack(new PhotoUpdataZFragment.PhotoUpdataCallBack() {
            @Override
            public void onSuccess(String key, String uploadBean) {
                submitBean.putValue(key, uploadBean);
            }
        });
        signatureFragment = new SignatureFragment();
        // A finished signature is recorded as the uploaded file's id. A failure leaves any earlier
        // value unchanged.
        signatureFragment.setListener(new SignatureFragment.OnSignatureListener() {
            @Override
            public void onSignatureSucceeded(UploadBean uploadBean) {
                submitBean.setSignName(uploadBean.getId());
            }

            @Override
            public void onSignatureFailed() {

            }
        });
        // The three containers exist only after contentView has been added to refreshView above,
        // so this transaction must come after that step. The signature fragment is tagged
        // "signature".
        getSupportFragmentManager().beginTransaction().add(R.id.fl_photo_updata, photoUpdataZFragment).add(R.id.fl_sign, signatureFragment, "signature").add(R.id.fl_id_check, idCheckFragment).commit();

        numberList = new ArrayList<>();
        numBeanList = new ArrayList<>();
        newNumberList = new ArrayList<>();
        fusionFormalSubmitParams = new HashMap<>();
        fusionFormalSubmitParams.put("ifReadCard", "0");

        selectorAdapter = new NumberSelectorAdapter();
        rvNumber.setLayoutManager(new LinearLayoutManager(this));
        // Attaches the row gestures defined by ShoppingCartCallBack to the number list. The limit
        // toasts point users at swiping rows away.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ShoppingCartCallBack(selectorAdapter));
        itemTouchHelper.attachToRecyclerView(rvNumber);
        rvNumber.setAdapter(selectorAdapter);

        tradeNo = getIntent().getStringExtra("tradeNo");

        initData();
    }

    /**
     * Starts a detail lookup for the posted number under the "fusion" type. Results return through
     * onStartLoading, onSuccess and onFailed below.
     */
    @Subscribe
    public void onNumCheck(CheckNumEvent event) {
        requestUtil.doWorkSe(event.getNumber(), "fusion");
    }

    /**
     * The back arrow finishes without calling setResult, so the caller gets RESULT_CANCELED. Only
     * a successful pay() returns RESULT_OK.
     */
    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setTitle(getTitle());
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Receives every Integer posted on the bus and treats it as the row to replace. MOBILE offers
     * only approved old numbers. UNICOM first asks for the type: old opens the same list, and new
     * opens SelectNumberZActivity carrying the position. Other sysName values do nothing.
     * Duplicates are rejected before set() replaces the row.
     */
    @Subscribe
    public void onSelect(final Integer position) {
        switch (sysName) {
            case "MOBILE":
                new AlertDialog.Builder(this).setTitle("审核通过的老号码").setItems(numberList.toArray(new String[]{}), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (selectorAdapter.hasAdded(numberList.get(which))) {
                            showToast("号码重复");
                        } else {
                            selectorAdapter.set(position, new NumBean(numberList.get(which), "老号码"));
                        }
                    }
                }).create().show();
                break;
            case "UNICOM":
                final String[] types = new String[]{"老号码", "新号码"};
                new AlertDialog.Builder(this).setTitle("号码类型").setItems(types, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                // The type dialog is dismissed before the old-number list opens,
                                // so the two dialogs don't stack.
                                dialog.dismiss();

                                new AlertDialog.Builder(FusionFormalUnicomZActivity.this).setTitle("审核通过的老号码").setItems(numberList.toArray(new String[]{}), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (selectorAdapter.hasAdded(numberList.get(which))) {
                                            showToast("号码重复");
                                        } else {
                                            selectorAdapter.set(position, new NumBean(numberList.get(which), "老号码"));
                                        }
                                    }
                                }).create().show();
                                break;
                            case 1:
                                // The position extra lets onActivityResult replace this row. If
                                // the returned data lacks "position", it reads -1 and appends the
                                // number instead.
                                Intent intent = new Intent(context, SelectNumberZActivity.class);
                                intent.putExtra("trade_type", tradeMapBean.getTRADE_TYPE());
                                intent.putExtra("product_id", productCode);
                                intent.putExtra("position", position);
                                startActivityForResult(intent, Constants.REQUEST.NUM_LIST);
                                dialog.dismiss();
                                break;
                        }

                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
                break;
        }
    }

    /**
     * Starts two independent requests, either of which may finish first. numberList is only read
     * when a picker dialog opens. Only the init request's success hides the loading indicator.
     */
    private void initData() {
        showLoading();
        BroadBandBl.getOldPhoneNumberList(tradeNo, new JnRequest.BaseCallBack<OldNumberListBean>() {
            @Override
            public void onSuccess(OldNumberListBean oldNumberListBean) {
                // A null list keeps whatever numberList held. A non-null list replaces it in
                // order.
                if (oldNumberListBean.getList() != null) {
                    numberList.clear();
                    for (int i = 0; i < oldNumberListBean.getList().size(); i++) {
                        numberList.add(oldNumberListBean.getList().get(i).getSERIAL_NUMBER());
                    }
                }
            }

            @Override
            public void onFailure(String message) {

            }
        });


        // Reads the trade number from the intent again rather than from tradeNo. Both come from
        // the same "tradeNo" extra.
        BroadBandBl.fusionFormalInit(getIntent().getStringExtra("tradeNo"), new JnRequest.BaseCallBack<FusionFormalInitBean>() {
            @Override
            public void onSuccess(final FusionFormalInitBean body) {
                hideLoading();
                tradeMapBean = body.getTradeMap();
                sysName = tradeMapBean.getSYS_CODE();
                // Both buttons are reset on every init success, whatever the system or product.
                fusionFormalSubmitParams.remove("ifIptv");
                fusionFormalSubmitParams.remove("ifTelephone");
                btnAddOldNumber.setVisibility(View.VISIBLE);
                btnAdd.setVisibility(View.GONE);
                if (body.getTradeMap().getATTR_MAP() != null) {
                    // An empty MOBILE_ADDRESS_NAME means the install address and area are shown.
                    // Otherwise the mobile address fills the detail line and the area row is
                    // hidden.
                    if (TextUtils.isEmpty(body.getTradeMap().getATTR_MAP().getMOBILE_ADDRESS_NAME())) {
                        XhUtils.setTextViewFormatText(tvAddressDetial, body.getTradeMap().getATTR_MAP().getINSTALL_ADDRESS());
                        XhUtils.setTextViewFormatText(tvAddressToSet, body.getTradeMap().getATTR_MAP().getINSTALL_AREA_NAME());
                    } else {
                        XhUtils.setTextViewFormatText(tvAddressDetial, body.getTradeMap().getATTR_MAP().getMOBILE_ADDRESS_NAME());
                        llToSet.setVisibility(View.GONE);
                    }
                }

                submitBean.setIfSrb(body.getIfSrb());
                submitBean.setMobileSrbAccount(body.getMobileSrbAccount());

                // ifSrb "1" with no BOSS account hides the ID check and the submit button and
                // turns the toolbar red, so no order can be sent from this screen. ifSrb "1" with
                // an account shows the ID check. Any other value, or an empty one, hides it.
                if (!TextUtils.isEmpty(body.getIfSrb())) {
                    switch (body.getIfSrb()) {
                        case "1":
                            if (TextUtils.isEmpty(body.getMobileSrbAccount())) {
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
                } else {
                    flIdCheck.setVisibility(View.GONE);
                }
                // The adapter is created even when the list is empty, so setAdapter below always
                // gets one. In that case productCode stays null and no number bounds are set.
                productAdapter = new MyExpandableListAdapter();
                if (body.getList() != null && !body.getList().isEmpty()) {
                    list = GroupUtil.getGroupBeanList(body.getList());
                    productAdapter.refresh(GroupUtil.getGroupBeanList(body.getList()));
                    // The first product is preselected. Its code, fee, label and bean go into
                    // submitBean just as a later child click would set them, and the product list
                    // is collapsed.
                    productCode = body.getList().get(0).getPRODUCT_CODE();
                    submitBean.setProductCode(productCode);

                    FusionFormalInitBean.ProductFusionBean bean = body.getList().get(0);
                    // This lookup decides whether the photo section shows. A failure is handled
                    // like an empty approval list.
                    PhotoUpdataBl.getTradeApproveFlag(bean.getSYS_CODE(), bean.getTRADE_TYPE(), productCode, new JnRequest.BaseCallBack<TradeApproveFlagBean>() {
                        @Override
                        public void onSuccess(TradeApproveFlagBean body) {
                            configPhoto(body);

                        }

                        @Override
                        public void onFailure(String message) {
                            configPhoto(null);
                        }
                    });
                    // The fee is turned into a string by concatenation, so a FEE of 30 is stored
                    // as "30".
                    submitBean.setPayFee("" + body.getList().get(0).getFEE());
                    XhUtils.setButtonInfo(btnSelectProduct, body.getList().get(0).getPRODUCT_NAME(), "套餐");
                    rvProduct.setVisibility(View.GONE);
                    submitBean.setProductFusionBean(body.getList().get(0));

                    if (body.getList().get(0).getATTR_MAP() != null) {
                        String url;
                        // The contract flag and URL are only read when IF_APP_SIGN is non-empty.
                        // If it is empty, the signature and contract sections are both hidden and
                        // the URL is cleared, so toContractPage falls back to the built-in page.
                        if (!TextUtils.isEmpty(body.getList().get(0).getATTR_MAP().getIF_APP_SIGN())) {
                            if (body.getList().get(0).getATTR_MAP().getIF_APP_SIGN().equals("1")) {
                                flSign.setVisibility(View.VISIBLE);
                            } else {
                                flSign.setVisibility(View.GONE);
                            }
                            url = body.getList().get(0).getATTR_MAP().getPRODUCT_CONTRACT_URL();
                            if (body.getList().get(0).getATTR_MAP().getIF_PRODUCT_CONTRACT().equals("1")) {
                                contractContent.setVisibility(View.VISIBLE);
                            } else {
                                contractContent.setVisibility(View.GONE);
                            }
                        } else {
                            contractContent.setVisibility(View.GONE);
                            flSign.setVisibility(View.GONE);
                            url = null;
                        }

                        submitBean.setUrl(url);

                        // Bounds apply only when both strings are present. For example, min "1",
                        // max "3" and UNICOM min-new "1" give the rule "1-3个号码(至少1个新号码)" and an
                        // adapter maximum of 3.
                        if (!TextUtils.isEmpty(body.getList().get(0).getATTR_MAP().getMAX_MOBILE_PHONE_NUM()) && !TextUtils.isEmpty(body.getList().get(0).getATTR_MAP().getMIN_MOBILE_PHONE_NUM())) {
                            String max = body.getList().get(0).getATTR_MAP().getMAX_MOBILE_PHONE_NUM();
                            String min = body.getList().get(0).getATTR_MAP().getMIN_MOBILE_PHONE_NUM();
                            minNumCount = Integer.parseInt(min);
                            maxNumCount = Integer.parseInt(max);
                            switch (sysName) {
                                case "UNICOM":
                                    minNewNumCount = Integer.parseInt(body.getList().get(0).getATTR_MAP().getMIN_NEW_MOBILE_PHONE_NUM());
                                    tvNumRule.setText(min + "-" + max + "个号码(至少" + minNewNumCount + "个新号码)");
                                    break;
                                default:
                                    tvNumRule.setText(min + "-" + max + "个号码");
                                    break;
                            }

                            selectorAdapter.setMaxSize(Integer.parseInt(max));
                        }
                    } else {
                        contractContent.setVisibility(View.GONE);
                        flSign.setVisibility(View.GONE);
                    }

                }
                rvProduct.setAdapter(productAdapter);
                rvProduct.setGroupIndicator(null);
                // Switching product repeats the init setup for the tapped product: photo lookup,
                // fee, label, contract and signature flags, and bounds. It also empties the chosen
                // numbers, because they were checked against the previous product's limits.
                rvProduct.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                    @Override
                    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                        // The child is cast from the adapter's own grouped list, so the group and
                        // child indices match what the list view shows.
                        FusionFormalInitBean.ProductFusionBean bean = (FusionFormalInitBean.ProductFusionBean) productAdapter.getGroupList().get(groupPosition).getProductList().get(childPosition);
                        submitBean.setProductFusionBean(bean);
                        productCode = bean.getPRODUCT_CODE();
                        submitBean.setProductCode(productCode);

                        PhotoUpdataBl.getTradeApproveFlag(bean.getSYS_CODE(), bean.getTRADE_TYPE(), productCode, new JnRequest.BaseCallBack<TradeApproveFlagBean>() {
                            @Override
                            public void onSuccess(TradeApproveFlagBean body) {
                                configPhoto(body);

                            }

                            @Override
                            public void onFailure(String message) {
                                configPhoto(null);
                            }
                        });
                        submitBean.setPayFee("" + bean.getFEE());
                        selectorAdapter.clear();
                        rvProduct.setVisibility(View.GONE);
                        XhUtils.setButtonInfo(btnSelectProduct, bean.getPRODUCT_NAME(), "套餐");
                        if (bean.getATTR_MAP() != null) {
                            String url;
                            if (!TextUtils.isEmpty(bean.getATTR_MAP().getIF_APP_SIGN())) {
                                if (bean.getATTR_MAP().getIF_APP_SIGN().equals("1")) {
                                    flSign.setVisibility(View.VISIBLE);
                                } else {
                                    flSign.setVisibility(View.GONE);
                                }
                                url = bean.getATTR_MAP().getPRODUCT_CONTRACT_URL();
                                if (bean.getATTR_MAP().getIF_PRODUCT_CONTRACT().equals("1")) {
                                    contractContent.setVisibility(View.VISIBLE);
                                } else {
                                    contractContent.setVisibility(View.GONE);
                                }
                            } else {
                                contractContent.setVisibility(View.GONE);
                                flSign.setVisibility(View.GONE);
                                url = null;
                            }

                            submitBean.setUrl(url);
                            // Like the init path, the bounds are parsed only when both are
                            // non-empty. A non-numeric value throws NumberFormatException.
                            if (!TextUtils.isEmpty(bean.getATTR_MAP().getMAX_MOBILE_PHONE_NUM()) && !TextUtils.isEmpty(bean.getATTR_MAP().getMIN_MOBILE_PHONE_NUM())) {
                            // The rule text uses the raw strings, so min "2" and max "5" show
                            // "2-5个号码". maxNumCount is parsed after the text and then becomes the
                            // adapter's limit.
                            minNumCount = Integer.parseInt(bean.getATTR_MAP().getMIN_MOBILE_PHONE_NUM());
                            switch (sysName) {
                                case "UNICOM":
                                    minNewNumCount = Integer.parseInt(bean.getATTR_MAP().getMIN_NEW_MOBILE_PHONE_NUM());
                                    tvNumRule.setText(bean.getATTR_MAP().getMIN_MOBILE_PHONE_NUM() + "-" + bean.getATTR_MAP().getMAX_MOBILE_PHONE_NUM() + "个号码(其中至少" + minNewNumCount + "个新号码)");
                                    break;
                                default:
                                    tvNumRule.setText(bean.getATTR_MAP().getMIN_MOBILE_PHONE_NUM() + "-" + bean.getATTR_MAP().getMAX_MOBILE_PHONE_NUM() + "个号码");
                                    break;
                            }

                            maxNumCount = Integer.parseInt(bean.getATTR_MAP().getMAX_MOBILE_PHONE_NUM());
                            selectorAdapter.setMaxSize(maxNumCount);
                            }
                        }
                        // Returning false leaves the list view's default child-click handling in
                        // place.
                        return false;
                    }
                });
            }

            @Override
            public void onFailure(String message) {
                showToast(message);
            }
        });
    }

    /**
     * The section shows only when the approval list has at least one entry. The fragment is
     * refreshed even with a null body, together with whatever product code submitBean holds at
     * that moment.
     */
    private void configPhoto(TradeApproveFlagBean body) {
        if (body == null || body.getLIST() == null || body.getLIST().size() <= 0) {

            flPhotoUpdata.setVisibility(View.GONE);

        } else {
            flPhotoUpdata.setVisibility(View.VISIBLE);
        }

        photoUpdataZFragment.refresh(body, submitBean.getProductCode());
    }

    /**
     * Opens the number picker without a position, so the result is appended. Unlike the btnAdd
     * handler, it does not check the current size against maxNumCount first.
     */
    @Subscribe
    public void onNumberSelectEvent(AddNumberEvent event) {
        Intent intent = new Intent(context, SelectNumberZActivity.class);
        intent.putExtra("trade_type", tradeMapBean.getTRADE_TYPE());
        intent.putExtra("product_id", productCode);
        startActivityForResult(intent, Constants.REQUEST.NUM_LIST);
    }

    /**
     * Index 0 launches the Bluetooth card reader and index 1 the NFC reader. Both report back
     * under ID_APPLY, and any other index starts nothing.
     */
    @Override
    public void chose(int index) {
        switch (index) {
            case 0:
                startActivityForResult(new Intent(this, BTReadActivity.class), Constants.REQUEST.ID_APPLY);
                break;
            case 1:
                startActivityForResult(new Intent(this, NFCReadActivity.class), Constants.REQUEST.ID_APPLY);
                break;
        }
    }

    /**
     * The ID-check button is re-enabled for every returned result, including cancelled ones.
     * Number results are checked for duplicates first, then replace the given row or are appended.
     * ID_APPLY and 9001 results reach the fragment only on RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        idCheckFragment.setBtnClickable(true);
        switch (requestCode) {
            case Constants.REQUEST.NUM_LIST:
                if (resultCode == RESULT_OK) {
                    // data is read only after RESULT_OK, the only case in which the picker's
                    // result is expected.
                    NumberBean bean = (NumberBean) data.getSerializableExtra("number");
                    int position = data.getIntExtra("position", -1);
                    if (bean != null) {
                        if (selectorAdapter.hasAdded(bean.getSERIAL_NUMBER())) {
                            showToast("号码重复");
                        } else if (position != -1) {
                            selectorAdapter.set(position, new NumBean(bean.getSERIAL_NUMBER(), "新号码"));
                        } else {
                            selectorAdapter.add(new NumBean(bean.getSERIAL_NUMBER(), "新号码"));
                        }
                    }
                }
                break;
            case Constants.REQUEST.ID_APPLY:
            case 9001:
                if (resultCode == RESULT_OK) {
                    idCheckFragment.onActivityResult(requestCode, resultCode, data);
                }
                break;
        }
    }

    /**
     * Guards the limit with equality against maxNumCount. The picker is started without a
     * position, so its result is appended.
     */
    @OnClick(R.id.btn_add)
    public void onClick() {
        if (selectorAdapter.getCurrentSize() == maxNumCount) {
            showToast("号码总数已到达上限,尝试滑动删除号码或点击更改号码");
        } else {
            Intent intent = new Intent(context, SelectNumberZActivity.class);
            intent.putExtra("trade_type", tradeMapBean.getTRADE_TYPE());
            intent.putExtra("product_id", productCode);
            startActivityForResult(intent, Constants.REQUEST.NUM_LIST);
        }
    }

    /**
     * loadSubmitBean runs first so the checks see the current text fields and number list. After
     * that come, in order, the contract checkbox for contract products, every required photo and
     * then submitBean.checkData. Only a passing checkData opens the pay dialog, whose pay() call
     * sends the order.
     */
    public void onSubmit() {
        loadSubmitBean();
        // A non-null product code means a product bean was set alongside it, either at init or on
        // a child click, so getProductFusionBean() is present.
        if (submitBean.getProductCode() != null && submitBean.getProductFusionBean().getATTR_MAP() != null && "1".equals(submitBean.getProductFusionBean().getATTR_MAP().getIF_PRODUCT_CONTRACT())) {
            if (!checkBox.isChecked()) {
                showToast("请阅读协议后勾选协议才可继续办理业务");
                return;
            }
        }
        //验证照片
        if (flPhotoUpdata.getVisibility() == View.VISIBLE) {
            // Each approval entry's SUBMIT_KEY must hold the value stored by the photo callback.
            // The first missing one stops submission.
            for (TradeApproveBean b : photoUpdataZFragment.getApproveBeanList().getLIST()) {
                if (TextUtils.isEmpty(submitBean.getValue(b.getSUBMIT_KEY()))) {
                    showToast("请上传全部照片");
                    return;
                }
            }
        }

        submitBean.checkData(new AdslPreSubmitZBean.OnCheckCallBack() {
            @Override
            public void onSuccess() {
                PayDialogFragment payDialogFragment = new PayDialogFragment();
                payDialogFragment.show(getSupportFragmentManager(), "pay");
            }

            @Override
            public void onFailed(String message) {
                showToast(message);
            }
        });
    }

    /**
     * Copies the form into submitBean. Contact person and phone mirror the post fields. Old
     * numbers are joined with a trailing comma, so old A then B gives "A,B,", and entries of type
     * 新号码 add nothing. When fewer than minNumCount numbers are chosen the string stays empty.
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
        String s = "";
        List<NumBean> beans = selectorAdapter.getNumberList();
        if (beans.size() >= minNumCount) {
            for (NumBean b : beans) {
                switch (b.getType()) {
                    case "新号码":
                        break;
                    case "老号码":
                        s += b.getNum() + ",";
                        break;
                }
            }
        }
        submitBean.setOldSerialNumber(s);
    }

    /**
     * Unregistering first stops bus events from reaching the activity while it tears down. The
     * request helper is released afterwards.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        requestUtil.onDestory();
    }

    /**
     * Stores the entered password on the already validated bean and sends it. On success the
     * progress dialog stays for 500 ms before the screen closes with RESULT_OK. On failure the
     * dialog closes, the message is shown and submitBean is kept, so the user can try again.
     */
    @Override
    public void pay(String payPwd, String use) {
        final ProgreeDialogFragment progressDialog = ProgreeDialogFragment.newInstance("订单提交中", false);
        progressDialog.show(getSupportFragmentManager(), "fusion");
        submitBean.setPayPwd(payPwd);
        BroadBandBl.fusionSubmitFormalTrade(submitBean, new JnRequest.BaseCallBack<FusionSubmitBean>() {
            @Override
            public void onSuccess(FusionSubmitBean body) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        setResult(RESULT_OK);
                        finish();

                    }
                }, 500);
            }

            @Override
            public void onFailure(String message) {
                progressDialog.dismiss();
                showToast(message);
            }
        });
    }

    /**
     * Appends an approved old number unless the list is full or the number is already chosen. With
     * an empty numberList the dialog simply has no items.
     */
    @OnClick(R.id.btn_add_old_number)
    public void selectOldNum() {
        if (selectorAdapter.getCurrentSize() == maxNumCount) {
            showToast("号码总数已到达上限,尝试滑动删除号码或点击更改号码");
        } else {
            new AlertDialog.Builder(this).setTitle("审核通过的老号码").setCancelable(true).setItems(numberList.toArray(new String[]{}), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (selectorAdapter.hasAdded(numberList.get(which))) {
                        showToast("号码重复");
                    } else {
                        selectorAdapter.add(new NumBean(numberList.get(which), "老号码"));
                    }
                }
            }).create().show();
        }
    }


    /**
     * Every group is collapsed before the list is shown, so it always opens folded. Tapping again
     * hides it, and an INVISIBLE state is left alone.
     */
    @OnClick(R.id.btn_select_product)
    public void onProductBtnClick() {
        switch (rvProduct.getVisibility()) {
            case View.GONE:
                for (int i = 0; i < productAdapter.getGroupCount(); i++) {
                    rvProduct.collapseGroup(i);
                }
                rvProduct.setVisibility(View.VISIBLE);
                break;
            case View.VISIBLE:
                rvProduct.setVisibility(View.GONE);
                break;
        }

    }

    @Override
    public void onFailed(String message) {
        showToast(message);
    }

    /**
     * Hides the loader shown by onStartLoading and presents the looked-up number details in a
     * dialog tagged "i".
     */
    @Override
    public void onSuccess(InformationDetailsBean body) {
        hideLoading();
        InformationDialogFragment f = InformationDialogFragment.newInstance(body);
        f.show(getSupportFragmentManager(), "i");
    }

    @Override
    public void onCancel() {

    }

    /**
     * Cancelling the loading dialog cancels the pending lookup in requestUtil.
     */
    @Override
    public void onStartLoading() {
        showLoading(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                requestUtil.cancel();
            }
        });
    }

    @Override
    public void onLoading(String s) {

    }

    /**
     * Opens the chosen product's contract URL when one was set. Otherwise it shows the built-in
     * page identified by CONTRACT_EXAMPLE_1.
     */
    @OnClick(R.id.tv_contract_page)
    public void toContractPage() {

        if (!TextUtils.isEmpty(submitBean.getUrl())) {
            WebActivity.goThis(this, submitBean.getUrl());
        } else {
            HtmlActivity.goThis(this, "协议", "CONTRACT_EXAMPLE_1");
        }

    }

}
