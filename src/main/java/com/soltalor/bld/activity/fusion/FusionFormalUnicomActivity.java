/*
 * Collects what is needed to formally submit a fusion order for the trade number passed in the
 * launching intent: the customer's ID details, a list of bound phone numbers, contact and post
 * details, an optional price and a chosen product. initData starts two requests. One loads the
 * approved old numbers. The other loads the trade's init data, which sets the system code, the
 * product grid and the min/max number rules. Numbers reach the list adapter from dialogs over the
 * old-number list, or from number-picker activities whose results return through onActivityResult.
 * Every value collects in the shared fusionFormalSubmitParams map: onSubmit checks and fills it
 * and opens the pay dialog, and pay adds the password and sends the map.
 */
package com.soltalor.bld.activity.fusion;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soltalor.bld.Constants;
import com.soltalor.bld.R;
import com.soltalor.bld.activity.common.SelectNumberActivity;
import com.soltalor.bld.activity.me.TradeInfoActivity;
import com.soltalor.bld.activity.z.SelectNumberZActivity;
import com.soltalor.bld.adapter.ShoppingCartCallBack;
import com.soltalor.bld.adapter.fusion.FusionRVAdapter;
import com.soltalor.bld.adapter.fusion.FusionRVViewHolder;
import com.soltalor.bld.adapter.fusion.unicom.formal.NumberSelectorAdapter;
import com.soltalor.bld.base.BaseActivity;
import com.soltalor.bld.bean.Id10085Bean;
import com.soltalor.bld.bean.Json10085;
import com.soltalor.bld.bean.adsl.fusion.num.NumBean;
import com.soltalor.bld.bean.adsl.twostep.fusion.formal.FusionFormalInitBean;
import com.soltalor.bld.bean.adsl.twostep.fusion.formal.FusionSubmitBean;
import com.soltalor.bld.bean.adsl.twostep.fusion.formal.OldNumberListBean;
import com.soltalor.bld.bean.home.common.NumberBean;
import com.soltalor.bld.bean.mobiledata.MobileData;
import com.soltalor.bld.bl.BroadBandBl;
import com.soltalor.bld.event.AddNumberEvent;
import com.soltalor.bld.fragment.common.IDCheckFragment;
import com.soltalor.bld.dialogfragment.z.IDCheckDialogFragment;
import com.soltalor.bld.fragment.dialog.PayDialogFragment;
import com.soltalor.bld.fragment.dialog.ProgreeDialogFragment;
import com.soltalor.xhjx.senter.IdCardBean;
import com.soltalor.xhjx.senter.bluetooth.BTReadActivity;
import com.soltalor.xhjx.senter.nfc.NFCReadActivity;
import com.raldazo.jnlibs.single.JnRequest;
import com.raldazo.jnlibs.utils.JnNetUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Serves as the product grid's single-selection group, the ID dialog's reader chooser and the pay
 * dialog's host, so the adapter and both dialogs call back into setSelectedPosition, chose and
 * pay.
 */
public class FusionFormalUnicomActivity extends BaseActivity implements FusionRVViewHolder.SingleSelectedGroup, IDCheckDialogFragment.IDChecker, PayDialogFragment.PayActivity {

    @BindView(R.id.rv_number)
    RecyclerView rvNumber;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.rg_if_ip_tv)
    RadioGroup rgIfIpTv;
    @BindView(R.id.edtTxt_contact_name)
    AppCompatEditText edtTxtContactName;
    @BindView(R.id.edtTxt_contact_phone)
    AppCompatEditText edtTxtContactPhone;
    @BindView(R.id.edtTxt_post_name)
    AppCompatEditText edtTxtPostName;
    @BindView(R.id.edtTxt_post_phone)
    AppCompatEditText edtTxtPostPhone;
    @BindView(R.id.edtTxt_post_address)
    AppCompatEditText edtTxtContactPostAddress;
    @BindView(R.id.rg_reinforce)
    RadioGroup rgReinforce;
    @BindView(R.id.toolbar_fusion_formal)
    Toolbar toolbarFusionFormal;
    @BindView(R.id.rv_product)
    RecyclerView rvProduct;
    @BindView(R.id.card_id)
    CardView cardId;

    @BindView(R.id.tv_title_sl)
    TextView tvTitleSl;
    @BindView(R.id.tv_title_address)
    TextView tvTitleAddress;
    @BindView(R.id.tv_trade_num)
    TextView tvTradeNum;
    @BindView(R.id.tv_sys)
    TextView tvSys;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_sl)
    TextView tvSl;

    @BindView(R.id.layout_iptv)
    RelativeLayout layoutIptv;
    @BindView(R.id.layout_telephone)
    RelativeLayout layoutTelephone;
    @BindView(R.id.btn_add_old_number)
    Button btnAddOldNumber;
    @BindView(R.id.rbtn_iptv_yes)
    RadioButton rbtnIptvYes;
    @BindView(R.id.rbtn_iptv_no)
    RadioButton rbtnIptvNo;
    @BindView(R.id.rbtn_reinforce_no)
    RadioButton rbtnReinforceNo;
    @BindView(R.id.rbtn_reinforce_yes)
    RadioButton rbtnReinforceYes;


    private List<NumBean> numBeanList;
    private List<String> newNumberList;
    /**
     * Holds the bound numbers shown in rvNumber, each tagged with an old-number or new-number
     * label; callers check hasAdded before every add or set so a serial number appears once, and
     * setMaxSize caps its size from the product rules.
     */
    private NumberSelectorAdapter selectorAdapter;
    private String tradeNo;//订单编号
    /**
     * Request body for the final submit. Keys are added as the user acts (radio choices, ID check,
     * product choice) and the rest are filled in onSubmit and pay, so this one map carries state
     * across the whole screen.
     */
    private Map<String, String> fusionFormalSubmitParams;
    private FusionRVAdapter productAdapter;
    private FusionFormalInitBean.TradeMapBean tradeMapBean;
    private String productCode;//当前选中的产品code
    /**
     * System code from the init response; it stays null until fusionFormalInit succeeds, and
     * onSelect, setSelectedPosition and onSubmit branch on it.
     */
    private String sysName;
    /**
     * The three limits come from the selected product's attribute map and keep Java's default 0
     * until the init response or a product selection parses them; minNewNumCount is only set and
     * checked in the branch that offers new numbers.
     */
    private int maxNumCount;
    private int minNumCount;
    private int minNewNumCount;
    private IDCheckFragment idFragment;
    @BindView(R.id.btn_add)
    Button btnTest;
    @BindView(R.id.edtTxt_cost)
    AppCompatEditText edtTxtCost;
    @BindView(R.id.tv_num_rule)
    TextView tvNumRule;
    @BindView(R.id.tv_product_desc)
    AppCompatTextView tvProductDesc;

    /**
     * Serial numbers of the approved old numbers from getOldPhoneNumberList; every old-number
     * dialog lists this array and reads back the tapped index from it.
     */
    private List<String> numberList;
    private IdCardBean idCardBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fusion_formal);
        ButterKnife.bind(this);
        // Registration is needed for the two @Subscribe methods to receive events; onDestroy
        // unregisters so the bus drops its reference to this activity.
        EventBus.getDefault().register(this);
        numberList = new ArrayList<>();
        numBeanList = new ArrayList<>();
        newNumberList = new ArrayList<>();
        fusionFormalSubmitParams = new HashMap<>();
        // Seeding ifReadCard gives onSubmit's switch a non-null key; a switch on a null String
        // would throw NullPointerException.
        fusionFormalSubmitParams.put("ifReadCard", "0");
        toolbarFusionFormal.setTitle("融合正式提交");
        toolbarFusionFormal.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbarFusionFormal);
        toolbarFusionFormal.setNavigationIcon(R.mipmap.back);
        toolbarFusionFormal.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        idFragment = IDCheckFragment.newInstance();
        // On a successful card read the listener writes custName, psptNo and custAddress into the
        // submit map; onSubmit refuses to continue while either of the first two is empty.
        idFragment.setListener(new IDCheckFragment.OnIDCheckListener() {
            @Override
            public void onIDCheckSucceeded(IdCardBean idCardBeanResult) {
                fusionFormalSubmitParams.put("custName", idCardBeanResult.getName());
                fusionFormalSubmitParams.put("psptNo", idCardBeanResult.getCardNo());
                fusionFormalSubmitParams.put("custAddress", idCardBeanResult.getAddress());
            }

            @Override
            public void onIDCheckSucceeded(Id10085Bean id10085Bean) {

            }

            @Override
            public boolean ableToCheck() {
                return true;
            }

            @Override
            public void clear() {

            }

            @Override
            public String getSerialNumber() {
                return "";
            }

            @Override
            public String getTradeType() {
                return "500";
            }

            @Override
            public String getProductCode() {
                return "";
            }

            @Override
            public String getSysCode() {
                return "UNICOM";
            }

            @Override
            public String getSimCardNo() {
                return "";
            }

            @Override
            public String getAccount() {
                return null;
            }
        });
        // The ID check fragment is placed into the fl_id container, and it also receives the
        // forwarded reader results from onActivityResult.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_id, idFragment).commit();
        rgIfIpTv.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rbtn_iptv_yes:
                        fusionFormalSubmitParams.put("ifIptv", "1");
                        break;
                    case R.id.rbtn_iptv_no:
                        fusionFormalSubmitParams.put("ifIptv", "0");
                        break;
                }
            }
        });
        // The listener is attached first so this default check fires it and puts ifIptv "1" into
        // the map before any user action; reversing the order would leave the key missing.
        rgIfIpTv.check(R.id.rbtn_iptv_yes);
        rgReinforce.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rbtn_reinforce_yes:
                        fusionFormalSubmitParams.put("ifTelephone", "1");
                        break;
                    case R.id.rbtn_reinforce_no:
                        fusionFormalSubmitParams.put("ifTelephone", "0");
                        break;
                }
            }
        });
        // Same ordering as above: the default check puts ifTelephone "1" into the map through the
        // listener just attached.
        rgReinforce.check(R.id.rbtn_reinforce_yes);
        selectorAdapter = new NumberSelectorAdapter();
        rvNumber.setLayoutManager(new LinearLayoutManager(this));
        // The touch helper wraps the same adapter, so row gestures handled by ShoppingCartCallBack
        // change the list that onSubmit later reads.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ShoppingCartCallBack(selectorAdapter));
        itemTouchHelper.attachToRecyclerView(rvNumber);
        rvNumber.setAdapter(selectorAdapter);
        // tradeNo must be read before initData, because the old-number request uses this field.
        tradeNo = getIntent().getStringExtra("tradeNo");
        initData();
    }

    /**
     * Receives an Integer event holding the row position to replace. Depending on the system code
     * it offers old numbers only, or a choice between an old number and a new one.
     */
    @Subscribe
    public void onSelect(final Integer position) {
        switch (sysName) {
            case "MOBILE":
                new AlertDialog.Builder(FusionFormalUnicomActivity.this)
                        .setTitle("审核通过的老号码")
                        .setItems(numberList.toArray(new String[]{}), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // A number already in the list is refused with a snack, so
                                // replacing a row cannot create a duplicate.
                                if (selectorAdapter.hasAdded(numberList.get(which))) {
                                    showSnack(btnSubmit, "号码重复");
                                    return;
                                }
                                selectorAdapter.set(position, new NumBean(numberList.get(which), "老号码"));
                            }
                        }).create().show();
                break;
            case "UNICOM":
                // The index chosen in this dialog picks the branch below: 0 opens the old-number
                // list and 1 opens the new-number picker.
                final String[] types = new String[]{"老号码", "新号码"};
                new AlertDialog.Builder(FusionFormalUnicomActivity.this)
                        .setTitle("号码类型")
                        .setItems(types, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case 1:
                                        Intent intent = new Intent(context, SelectNumberActivity.class);
                                        intent.putExtra("trade_type", tradeMapBean.getTRADE_TYPE());
                                        intent.putExtra("product_id", productCode);
                                        // The position goes with the picker request so
                                        // onActivityResult can replace this row instead of
                                        // appending.
                                        intent.putExtra("position", position);
                                        startActivityForResult(intent, Constants.REQUEST.NUM_LIST);
                                        dialog.dismiss();
                                        break;
                                    case 0:
                                        dialog.dismiss();
                                        new AlertDialog.Builder(FusionFormalUnicomActivity.this)
                                                .setTitle("审核通过的老号码")
                                                .setItems(numberList.toArray(new String[]{}), new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        if (selectorAdapter.hasAdded(numberList.get(which))) {
                                                            showSnack(btnSubmit, "号码重复");
                                                            return;
                                                        }
                                                        selectorAdapter.set(position, new NumBean(numberList.get(which), "老号码"));
                                                    }
                                                }).create().show();
                                        break;
                                }
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create().show();
                break;
        }
    }

    private void initData() {
        showLoading();
        // Both requests start at once without waiting for each other; this one only refreshes
        // numberList, and on failure numberList stays as it was.
        BroadBandBl.getOldPhoneNumberList(tradeNo, new JnRequest.BaseCallBack<OldNumberListBean>() {

            @Override
            public void onSuccess(OldNumberListBean data) {
                // The list is cleared before copying, so a repeated success replaces the numbers
                // instead of doubling them.
                if (data.getList() != null) {
                    numberList.clear();
                    for (int i = 0; i < data.getList().size(); i++) {
                        numberList.add(data.getList().get(i).getSERIAL_NUMBER());
                    }
                }
            }

            @Override
            public void onFailure(String msg) {

            }
        });
        BroadBandBl.fusionFormalInit(getIntent().getStringExtra("tradeNo"), new JnRequest.BaseCallBack<FusionFormalInitBean>() {
            @Override
            public void onSuccess(FusionFormalInitBean data) {
                // Only this success path hides the loading indicator started at the top of
                // initData.
                hideLoading();
                tradeMapBean = data.getTradeMap();
                sysName = tradeMapBean.getSYS_CODE();
                // The branch that hides the IPTV and telephone rows also removes their keys,
                // because the default radio checks in onCreate had already put them into the map.
                switch (sysName) {
                    case "MOBILE":
                        layoutIptv.setVisibility(View.GONE);
                        layoutTelephone.setVisibility(View.GONE);
                        fusionFormalSubmitParams.remove("ifIptv");
                        fusionFormalSubmitParams.remove("ifTelephone");
                        btnAddOldNumber.setVisibility(View.GONE);
                        break;
                    case "UNICOM":
                        layoutIptv.setVisibility(View.VISIBLE);
                        layoutTelephone.setVisibility(View.VISIBLE);
                        btnAddOldNumber.setVisibility(View.VISIBLE);
                        break;
                }
                // Only the first attribute entry is read. Its display name controls whether the
                // attribute row shows, and one specific name also hides the install address.
                if (!TextUtils.isEmpty(FusionFormalUnicomActivity.this.tradeMapBean.getATTR_INFO_LIST().get(0).getATTR_VALUE_NAME())) {
                    tvSl.setVisibility(View.VISIBLE);
                    tvTitleSl.setVisibility(View.VISIBLE);
                    tvSl.setText(FusionFormalUnicomActivity.this.tradeMapBean.getATTR_INFO_LIST().get(0).getATTR_VALUE_NAME());
                    switch (FusionFormalUnicomActivity.this.tradeMapBean.getATTR_INFO_LIST().get(0).getATTR_VALUE_NAME()) {
                        case "老宽带":
                            tvAddress.setVisibility(View.GONE);
                            tvTitleAddress.setVisibility(View.GONE);
                            break;
                    }
                } else {
                    tvSl.setVisibility(View.GONE);
                    tvTitleSl.setVisibility(View.GONE);
                    tvAddress.setVisibility(View.GONE);
                    tvTitleAddress.setVisibility(View.GONE);
                }
                tvTradeNum.setText(FusionFormalUnicomActivity.this.tradeMapBean.getTRADE_NO());
                tvSys.setText(FusionFormalUnicomActivity.this.tradeMapBean.getSYS_CODE_NAME());
                tvAddress.setText(FusionFormalUnicomActivity.this.tradeMapBean.getATTR_MAP().getINSTALL_AREA_NAME() + " " +
                        FusionFormalUnicomActivity.this.tradeMapBean.getATTR_MAP().getINSTALL_ADDRESS());
                productAdapter = new FusionRVAdapter(FusionFormalUnicomActivity.this);
                // The first product in the list becomes the default selection: its code goes into
                // the map, and its attributes set the limits and the rule text.
                if (data.getList() != null) {
                    productAdapter.refresh(data.getList());
                    productCode = data.getList().get(0).getPRODUCT_CODE();
                    fusionFormalSubmitParams.put("productCode", productCode);
                    // Limits are parsed only when both max and min are non-empty, e.g. "1" and "5"
                    // give minNumCount 1 and maxNumCount 5 and the text "1-5个号码". Otherwise the
                    // counts keep their earlier values.
                    if (data.getList().get(0).getATTR_MAP() != null &&
                            !TextUtils.isEmpty(data.getList().get(0).getATTR_MAP().getMAX_MOBILE_PHONE_NUM()) &&
                            !TextUtils.isEmpty(data.getList().get(0).getATTR_MAP().getMIN_MOBILE_PHONE_NUM())) {
                        String maxPhoneNum = data.getList().get(0).getATTR_MAP().getMAX_MOBILE_PHONE_NUM();
                        String minPhoneNum = data.getList().get(0).getATTR_MAP().getMIN_MOBILE_PHONE_NUM();
                        minNumCount = Integer.parseInt(minPhoneNum);
                        maxNumCount = Integer.parseInt(maxPhoneNum);
                        switch (sysName) {
                            default:
                                tvNumRule.setText(minPhoneNum + "-" + maxPhoneNum + "个号码");
                                break;
                            case "UNICOM":
                                // In this branch the new-number minimum is parsed too and added to
                                // the rule text, e.g. min "1", max "5", new "1" shows
                                // "1-5个号码(至少1个新号码)".
                                minNewNumCount = Integer.parseInt(data.getList().get(0).getATTR_MAP().getMIN_NEW_MOBILE_PHONE_NUM());
                                tvNumRule.setText(minPhoneNum + "-" + maxPhoneNum + "个号码(至少" + minNewNumCount + "个新号码)");
                                break;
                        }
                        selectorAdapter.setMaxSize(Integer.parseInt(maxPhoneNum));
                    }
                }
                if (!TextUtils.isEmpty(data.getList().get(0).getPRODUCT_APP_DESC())) {
                    tvProductDesc.setVisibility(View.VISIBLE);
                    tvProductDesc.setText("套餐简介 :" + data.getList().get(0).getPRODUCT_APP_DESC());
                } else {
                    tvProductDesc.setVisibility(View.GONE);
                }
                // Products show in a two-column grid; setGroup links the adapter to this activity
                // so a tap calls setSelectedPosition.
                rvProduct.setLayoutManager(new GridLayoutManager(FusionFormalUnicomActivity.this, 2));
                productAdapter.setGroup(FusionFormalUnicomActivity.this);
                rvProduct.setAdapter(productAdapter);

            }

            @Override
            public void onFailure(String msg) {
                showToast(msg);
            }
        });
    }

    private void setIDEnable(boolean enable) {
    }


    /**
     * Checks whether an external identity-collection app is installed by asking PackageManager for
     * its package info. If it is, the request fields from json are sent to that app's activity
     * with request code 9001. If not, NameNotFoundException leads to a dialog that offers a
     * download through JnNetUtils.
     */
    public void openRealPlug(Json10085 json, final String downUrl) {
        try {
            getPackageManager().getPackageInfo("com.asiainfo.cm10085", PackageManager.GET_ACTIVITIES);
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.asiainfo.cm10085", "com.asiainfo.cm10085.IdentityAuthenticationActivity"));
            // 跳转到业务受理系统的SDK请求参数
            intent.putExtra("transactionID", json.getData().getTransactionId());
            intent.putExtra("billId", json.getData().getBillId());
            intent.putExtra("account", json.getData().getAccount());
            intent.putExtra("channelCode", json.getData().getChannelCode());
            intent.putExtra("provinceCode", json.getData().getProvCode());
            intent.putExtra("signature", json.getData().getSignature());
            intent.putExtra("mode", "3");
            // A RESULT_OK for request code 9001 is forwarded to idFragment by onActivityResult.
            startActivityForResult(intent, 9001);

        } catch (PackageManager.NameNotFoundException e) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("注意");
            builder.setMessage("本机未安装10085实名信息采集app，是否下载？");
            builder.setPositiveButton("下载", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    showToast("开始下载");
                    JnNetUtils.download(FusionFormalUnicomActivity.this, downUrl, "实名认证");
                }
            });
            builder.setNegativeButton("取消", null);
            builder.create().show();
        }
    }

    //移动
    public void openRealPlug(final MobileData mobileData) {
        try {
            getPackageManager().getPackageInfo("com.asiainfo.cm10085", PackageManager.GET_ACTIVITIES);
            Intent intent = new Intent();
            // setComponent的参数是10085活动入口
            intent.setComponent(new ComponentName("com.asiainfo.cm10085", "com.asiainfo.cm10085.IdentityAuthenticationActivity"));
            // 跳转到业务受理系统的SDK请求参数
            intent.putExtra("transactionID", mobileData.getTransactionId());
            intent.putExtra("billId", "");
            intent.putExtra("account", mobileData.getAccount());
            intent.putExtra("channelCode", mobileData.getChannelCode());
            intent.putExtra("provinceCode", mobileData.getProvCode());
            intent.putExtra("signature", mobileData.getSignature());
            intent.putExtra("mode", "3");
            startActivityForResult(intent, 9001);
        } catch (PackageManager.NameNotFoundException e) {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
            builder.setTitle("注意");
            builder.setMessage("本机未安装10085实名信息采集app，是否下载？");
            builder.setPositiveButton("下载", new DialogInterface.OnClickListener() {
                @TargetApi(Build.VERSION_CODES.GINGERBREAD)
                public void onClick(DialogInterface dialog, int which) {
                    showToast("开始下载");
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(mobileData.getDownUrl());
                    intent.setData(content_url);
                    startActivity(intent);
                }
            });
            builder.setNegativeButton("取消", null);
            builder.create().show();
        }
    }

    /**
     * Called by the product adapter when a product is tapped. It switches productCode in the map,
     * clears the number list because the old numbers may not fit the new limits, and reloads the
     * limits and the description from the product's attribute map.
     */
    @Override
    public void setSelectedPosition(int position) {
        final FusionFormalInitBean.ProductFusionBean productFusionBean = productAdapter.getProductListBeen().get(position);
        productCode = productFusionBean.getPRODUCT_CODE();
        fusionFormalSubmitParams.put("productCode", productCode);
        selectorAdapter.clear();
        if (productFusionBean.getATTR_MAP() != null) {
            minNumCount = Integer.parseInt(productFusionBean.getATTR_MAP().getMIN_MOBILE_PHONE_NUM());
            switch (sysName) {
                default:
                    tvNumRule.setText(productFusionBean.getATTR_MAP().getMIN_MOBILE_PHONE_NUM() + "-" + productFusionBean.getATTR_MAP().getMAX_MOBILE_PHONE_NUM() + "个号码");
                    break;
                case "UNICOM":
                    minNewNumCount = Integer.parseInt(productFusionBean.getATTR_MAP().getMIN_NEW_MOBILE_PHONE_NUM());
                    tvNumRule.setText(productFusionBean.getATTR_MAP().getMIN_MOBILE_PHONE_NUM() + "-" + productFusionBean.getATTR_MAP().getMAX_MOBILE_PHONE_NUM() + "个号码(其中至少" + minNewNumCount + "个新号码)");
                    break;
            }
            // The cap is stored before being passed to the adapter, because onClick and
            // selectOldNum compare the list size with maxNumCount to block further additions.
            maxNumCount = Integer.parseInt(productFusionBean.getATTR_MAP().getMAX_MOBILE_PHONE_NUM());
            selectorAdapter.setMaxSize(maxNumCount);
        }
        if (!TextUtils.isEmpty(productFusionBean.getPRODUCT_APP_DESC())) {
            tvProductDesc.setVisibility(View.VISIBLE);
            tvProductDesc.setText("套餐简介 :" + productFusionBean.getPRODUCT_APP_DESC());
        } else {
            // INVISIBLE hides the description but keeps its space, unlike GONE in initData, so the
            // layout does not shift when switching between products.
            tvProductDesc.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The picker request carries no position extra, so its result arrives with position -1 and is
     * appended instead of replacing a row.
     */
    @Subscribe
    public void onNumberSelectEvent(AddNumberEvent numberSelectEvent) {
        Intent intent = new Intent(context, SelectNumberZActivity.class);
        intent.putExtra("trade_type", tradeMapBean.getTRADE_TYPE());
        intent.putExtra("product_id", productCode);
        startActivityForResult(intent, Constants.REQUEST.NUM_LIST);
    }

    /**
     * Called by the ID check dialog with the chosen reader: 0 opens the Bluetooth reader and 1 the
     * NFC reader. Both use ID_APPLY, so either result is forwarded to idFragment. Any other index
     * does nothing.
     */
    @Override
    public void chose(int position) {
        switch (position) {
            case 0:
                startActivityForResult(new Intent(this, BTReadActivity.class), Constants.REQUEST.ID_APPLY);
                break;
            case 1:
                startActivityForResult(new Intent(this, NFCReadActivity.class), Constants.REQUEST.ID_APPLY);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored entirely, so the list and the map stay unchanged
        // when the user backs out of a picker.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case Constants.REQUEST.ID_APPLY:
                    idFragment.onActivityResult(requestCode, resultCode, data);
                    break;
                case 9001:
                    idFragment.onActivityResult(requestCode, resultCode, data);
                    break;
                case Constants.REQUEST.NUM_LIST:
                    NumberBean numberBean = (NumberBean) data.getSerializableExtra("number");
                    // Defaults to -1 when the picker got no position. For example, a result from
                    // onSelect with position 2 replaces row 2, while a result from the add button
                    // appends a new row.
                    int poistion = data.getIntExtra("position", -1);
                    if (numberBean != null) {
                        // A duplicate serial number is refused before the adapter is touched,
                        // whether the number would replace a row or be appended.
                        if (selectorAdapter.hasAdded(numberBean.getSERIAL_NUMBER())) {
                            showSnack(FusionFormalUnicomActivity.this.btnSubmit, "号码重复");
                            return;
                        }
                        if (poistion != -1)
                            selectorAdapter.set(poistion, new NumBean(numberBean.getSERIAL_NUMBER(), "新号码"));
                        else
                            selectorAdapter.add(new NumBean(numberBean.getSERIAL_NUMBER(), "新号码"));
                    }
                    break;
            }
        }
    }

    @OnClick(R.id.btn_add)
    public void onClick() {
        // The add is blocked once the list holds exactly maxNumCount numbers. Only equality is
        // checked, and it relies on setMaxSize keeping the list from growing past the cap.
        if (selectorAdapter.getCurrentSize() == maxNumCount) {
            FusionFormalUnicomActivity.this.showToast("号码总数已到达上限,尝试滑动删除号码或点击更改号码");
            return;
        }
        Intent intent = new Intent(context, SelectNumberZActivity.class);
        intent.putExtra("trade_type", tradeMapBean.getTRADE_TYPE());
        intent.putExtra("product_id", productCode);
        startActivityForResult(intent, Constants.REQUEST.NUM_LIST);
    }

    @OnClick(R.id.btn_submit)
    public void onSubmit() {
        // Both ifReadCard values apply the same rule: custName and psptNo, which the ID check
        // writes, must both be non-empty before any other field is checked.
        switch (fusionFormalSubmitParams.get("ifReadCard")) {
            case "1"://已读取
                if (TextUtils.isEmpty(fusionFormalSubmitParams.get("custName")) || TextUtils.isEmpty(fusionFormalSubmitParams.get("psptNo"))) {
                    showSnack(btnSubmit, "请扫描身份证或手动输入完整身份信息");
                    return;
                }
                break;
            case "0":
                if (TextUtils.isEmpty(fusionFormalSubmitParams.get("custName")) || TextUtils.isEmpty(fusionFormalSubmitParams.get("psptNo"))) {
                    showSnack(btnSubmit, "请扫描身份证或手动输入完整身份信息");
                    return;
                }
                break;
        }
        if (TextUtils.isEmpty(edtTxtContactName.getText())) {
            showSnack(btnSubmit, "请输入联系人姓名");
            return;
        }
        if (TextUtils.isEmpty(edtTxtContactPhone.getText())) {
            showSnack(btnSubmit, "请输入联系人电话");
            return;
        }
        // Checks run in screen order and stop at the first failure with a snack; the map is only
        // written after all required fields pass.
        String newNumbers = "";
        String oldNumbers = "";
        List<NumBean> willSendNumbers = selectorAdapter.getNumberList();
        // The total count is checked against the product minimum before the numbers are split by
        // type.
        if (willSendNumbers.size() < minNumCount) {
            showSnack(btnSubmit, "请至少填写" + minNumCount + "个绑定号码");
            return;
        }
        int newNumberCount = 0;
        // Each number joins one comma-terminated string by its type label, and only new numbers
        // are counted. A label that is neither old nor new is left out of both strings.
        for (NumBean numBean : willSendNumbers) {
            switch (numBean.getType()) {
                case "老号码":
                    oldNumbers += numBean.getNum() + ",";
                    break;
                case "新号码":
                    newNumberCount += 1;
                    newNumbers += numBean.getNum() + ",";
                    break;
            }
        }
        // Only the system that offers new numbers enforces the new-number minimum, e.g.
        // minNewNumCount 1 with three old numbers and no new ones is rejected here even though the
        // total passed.
        if (sysName.equals("UNICOM") && newNumberCount < minNewNumCount) {
            showSnack(btnSubmit, "请至少填写" + minNewNumCount + "个新号");
            return;
        }
        if (TextUtils.isEmpty(edtTxtPostName.getText())) {
            showSnack(btnSubmit, "请输入收件人姓名");
            return;
        }
        if (TextUtils.isEmpty(edtTxtPostPhone.getText())) {
            showSnack(btnSubmit, "请输入收件人电话");
            return;
        }
        if (TextUtils.isEmpty(edtTxtContactPostAddress.getText())) {
            showSnack(btnSubmit, "请输入邮寄地址");
            return;
        }
        fusionFormalSubmitParams.put("tradeNo", tradeMapBean.getTRADE_NO());

        // An empty price sends "0". A digits-only price is multiplied by 100, e.g. "12" becomes
        // "1200". Digits beyond int range make parseInt throw, and the catch shows the price
        // error.
        if (TextUtils.isEmpty(edtTxtCost.getText())) {
            fusionFormalSubmitParams.put("payFee", "0");
        } else {
            try {
                if (TextUtils.isDigitsOnly(edtTxtCost.getText().toString())) {
                    Integer db = Integer.parseInt(edtTxtCost.getText().toString());
                    fusionFormalSubmitParams.put("payFee", String.valueOf(db * 100));
                }
            } catch (Exception e) {
                showSnack(btnSubmit, "请正确输入成交价格");
                return;
            }
        }

        fusionFormalSubmitParams.put("postPerson", edtTxtPostName.getText().toString());
        fusionFormalSubmitParams.put("postMobilePhone", edtTxtPostPhone.getText().toString());
        fusionFormalSubmitParams.put("postAddress", edtTxtContactPostAddress.getText().toString());

        // The trailing comma is cut before storing, e.g. "a,b," becomes "a,b". A key is only
        // written when at least one number of that type exists.
        if (!TextUtils.isEmpty(newNumbers)) {
            newNumbers = newNumbers.substring(0, newNumbers.length() - 1);
            fusionFormalSubmitParams.put("serialNumber", newNumbers);
        }
        if (!TextUtils.isEmpty(oldNumbers)) {
            oldNumbers = oldNumbers.substring(0, oldNumbers.length() - 1);
            fusionFormalSubmitParams.put("oldSerialNumber", oldNumbers);
        }
        fusionFormalSubmitParams.put("contactPerson", edtTxtContactName.getText().toString());
        fusionFormalSubmitParams.put("contactPhone", edtTxtContactPhone.getText().toString());
        // Submission continues in pay, which the pay dialog calls back through the
        // PayDialogFragment.PayActivity interface.
        PayDialogFragment pay = PayDialogFragment.newInstance(null);
        pay.show(getSupportFragmentManager(), "pay");
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Adds the entered password to the map built by onSubmit and sends the whole map. A progress
     * dialog stays up until the request ends.
     */
    @Override
    public void pay(String payPwd, String payChoice) {
        final ProgreeDialogFragment f = ProgreeDialogFragment.newInstance("订单提交中", false);
        f.show(getSupportFragmentManager(), "fusion");
        fusionFormalSubmitParams.put("payPwd", payPwd);
        BroadBandBl.fusionSubmitFormalTrade(fusionFormalSubmitParams, new JnRequest.BaseCallBack<FusionSubmitBean>() {
            @Override
            public void onSuccess(final FusionSubmitBean data) {
                // On success the progress dialog closes and the trade info screen opens after a
                // 500 ms delay, with the returned trade number; this activity then finishes.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        f.dismiss();
                        Intent intent = new Intent(FusionFormalUnicomActivity.this, TradeInfoActivity.class);
                        intent.putExtra("tradeNo", data.getTRADE_NO());
                        startActivity(intent);
                        finish();
                    }
                }, 500);
            }

            @Override
            public void onFailure(final String msg) {
                // On failure the progress dialog is closed and the message shown; the map keeps
                // its values, so the user can retry.
                f.dismiss();
                showToast(msg);
            }
        });
    }

    /**
     * Appends a chosen approved old number to the end of the list. It uses the same cap check as
     * the add button and the same duplicate check as the row dialogs in onSelect.
     */
    @OnClick(R.id.btn_add_old_number)
    public void selectOldNum() {
        if (selectorAdapter.getCurrentSize() == maxNumCount) {
            FusionFormalUnicomActivity.this.showToast("号码总数已到达上限,尝试滑动删除号码或点击更改号码");
            return;
        }
        (new AlertDialog.Builder(FusionFormalUnicomActivity.this)).setTitle("审核通过的老号码").setCancelable(true)
                .setItems(numberList.toArray(new String[]{}), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int i) {
                        if (FusionFormalUnicomActivity.this.selectorAdapter.hasAdded(FusionFormalUnicomActivity.this.numberList.get(i))) {
                            FusionFormalUnicomActivity.this.showSnack(FusionFormalUnicomActivity.this.btnSubmit, "号码重复");
                        } else {
                            FusionFormalUnicomActivity.this.selectorAdapter.add(new NumBean(FusionFormalUnicomActivity.this.numberList.get(i), "老号码"));
                        }
                    }
                }).create().show();
    }
}
