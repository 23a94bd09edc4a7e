/*
 * Runs a two-phase broadband order screen. The screen is in pre-order mode when no trade number is
 * given. In that mode the user picks a system code with up to four buttons, and a page-init
 * request fills the province, eparchy and region spinner. A validated form is then sent as a
 * pre-trade. In formal mode the screen loads an existing trade and its product list, fetches a fee
 * for the chosen product and collects ID data through a child IDCheckFragment plus contact fields.
 * A confirm dialog and a pay dialog follow, and open(password) sends everything. State travels
 * through preSubmitParams and formalSubmitParams, which are filled step by step in the order
 * onAttach, onCreateView, onViewCreated, onActivityCreated. EventBus events then update them.
 */
package com.soltalor.bld.fragment.adsl;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.soltalor.bld.Constants;
import com.soltalor.bld.FlavorConfig;
import com.soltalor.bld.R;
import com.soltalor.bld.activity.RefreshActivity;
import com.soltalor.bld.activity.me.TradeInfoActivity;
import com.soltalor.bld.adapter.RadioAdapter;
import com.soltalor.bld.adapter.asdl.CommunityAdapter;
import com.soltalor.bld.adapter.asdl.RegionAdapter;
import com.soltalor.bld.base.BaseFragment;
import com.soltalor.bld.bean.Id10085Bean;
import com.soltalor.bld.bean.UploadBean;
import com.soltalor.bld.bean.adsl.CityListBean;
import com.soltalor.bld.bean.adsl.twostep.TwoStepInitBean;
import com.soltalor.bld.bean.adsl.twostep.presubmit.SinglePreTradeBean;
import com.soltalor.bld.bean.adsl.twostep.single.FormalInitBean;
import com.soltalor.bld.bean.adsl.twostep.single.formalsubmit.FormalSubmitBean;
import com.soltalor.bld.bean.mobiledata.MobileData;
import com.soltalor.bld.bean.payfee.PayFeeBean;
import com.soltalor.bld.bean.traffic.TrafficListBean;
import com.soltalor.bld.bl.BroadBandBl;
import com.soltalor.bld.event.AdslRefreshEvent;
import com.soltalor.bld.event.ProductEvent;
import com.soltalor.bld.fragment.SignatureFragment;
import com.soltalor.bld.fragment.common.IDCheckFragment;
import com.soltalor.bld.fragment.dialog.PayDialogFragment;
import com.soltalor.bld.network.Network;
import com.soltalor.bld.network.service.UploadFile;
import com.soltalor.bld.network.service.broad.BroadBandService;
import com.soltalor.xhjx.senter.IdCardBean;
import com.raldazo.jnlibs.single.JnRequest;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

/**
 * Implements View.OnClickListener only for the four system-code buttons of pre-order mode; the
 * submit and pay buttons use their own anonymous listeners.
 */
public class YDDemoFragment extends BaseFragment implements View.OnClickListener{
    private View view;
    private List<Button> buttons;
    private Button btnOne,btnTwo,btnThree,btnFour;
    private Button bSubmit,bReadIdCard;
    /**
     * Set in onCreateView from whether a "tradeNo" argument exists. It picks which layout is
     * inflated, which init request runs and which submit path the shared submit button takes.
     */
    private boolean isFormal;//是否为正式流程

    private TextView tvIdState1, tvIdState, tvSys;
    private RelativeLayout layoutMobile;
    private EditText editNumberInput,editBuildingNumber,editAddressInput,editRemarkInput,edtTxtNeighborhood;
    private AppCompatSpinner spinnerRegion;
    private ArrayList<String> mSelectPathFront,mSelectPathBack,mSelectPathPerson;
    private IDCheckFragment idCheckFragment;
    /**
     * Starts as the first configured code. In pre-order mode it is replaced by the chosen button's
     * code, and in formal mode by the SYS_CODE of the loaded trade.
     */
    private String sysCode = FlavorConfig.SYS.ADSL_SYSCODES[0];
    private TextView tvProvince;

    private TextView tvEparchy;
    private CommunityAdapter mCommunityAdapter;
    private List<CityListBean> cityLists;
    private SignatureFragment signatureFragment;
    private TextView tvCity;
    private FrameLayout flSignature;
    private AppCompatCheckBox radioBtnDeal;

    private ViewStub partOne, partTwo;
    /**
     * Filled in stages: twoStepInit writes provinceCode and eparchyCode, the region spinner writes
     * cityCode and onPreSubmit adds the form fields. Keys from earlier selections stay in the map
     * until overwritten.
     */
    private Map<String, String> preSubmitParams;
    private String tradeNo;
    /**
     * Created in onViewCreated with tradeNo and ifReadCard. It is later written by the ID-check
     * listener, the install-fee radio group, product selection, fee responses, photo uploads,
     * onSubmit and finally open(), which adds payPwd before sending.
     */
    private HashMap<String, String> formalSubmitParams;
    private AppCompatTextView tvProductDesc;
    private RegionAdapter mRegionAdapter;
    private Map<String, String> initParams;
    private RadioAdapter mRadioAdapter;
    /**
     * Holds only productCode, which is read back as the first argument of every calcTradeFee call.
     */
    private Map<String, String> calcTradeFeeParams;
    private TextView tvCommunity;
    private Map<String, String> communityParams;
    private List<TrafficListBean.ListBean> communityList;
    private AppCompatEditText edtTxtContactName, edtTxtContactPhone;
    private TextView tvNameInput, tvNumberInput,tvAddressInput,tvBuildingNumber;
    private ProgressBar progressIdState;
    private IdCardBean idCardBean;
    private AppCompatEditText edtTxtCost;
    private AppCompatButton bPaySubmit;
    private RadioGroup rgIfInstallingPay;
    private LinearLayout layoutInScroll;
    private EditText etName, etAddr, etIdCard,etPayPass;
    private FormalInitBean.TradeMapBean mapBean;
    private RelativeLayout layoutMobileFormal;
    /**
     * The host activity, cast in onAttach; each init request calls refresh(false) on it in both
     * its success and failure paths.
     */
    private RefreshActivity refreshActivity;
    private Call<FormalSubmitBean> call;
    private Call<UploadBean> upLoadCall;
    private RelativeLayout rlInputPay;
    private NestedScrollView scrollSingle;
    private RecyclerView rvProduct;

    /**
     * Stores the formal flag and, when non-null, the trade number. onCreateView decides the mode
     * only from "tradeNo", so a null trade number always yields pre-order mode.
     */
    public static YDDemoFragment newInstance(boolean formal, @Nullable String tradeNo) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("formal", formal);
        if (tradeNo != null) {
            bundle.putString("tradeNo", tradeNo);
        }
        YDDemoFragment fragment = new YDDemoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_broad_single, container, false);
        // Registration is guarded because the view can be created again while the fragment lives,
        // and unregistering happens only in onDestroy; a second register call would otherwise
        // throw.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Mode comes from the presence of the trade number, not from the "formal" boolean stored
        // by newInstance.
        isFormal = getArguments().get("tradeNo") != null;
        if (isFormal) {
            tradeNo = (String) getArguments().get("tradeNo");
        }
        partOne = view.findViewById(R.id.vs_part_one);
        partTwo = view.findViewById(R.id.vs_part_two);
        preSubmitParams=new HashMap<>();
        // The one submit button serves both modes; its id comes from a different R class than the
        // other views in this layout.
        bSubmit = view.findViewById(com.soltalor.jdtx.R.id.bSubmit);
        bSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFormal) {
                    onSubmit();
                } else {
                    onPreSubmit();
                }
            }
        });
        if (isFormal) {
            // The second stub already has its layout in the XML, so it can be inflated directly;
            // the first stub needs its layout chosen per mode before inflate.
            partTwo.inflate();
            //第一等级ViewStub,
            partOne.setLayoutResource(R.layout.single_part_one_formal);
            //设置第一等级ViewStub的内容，设置ViewStub的内容，一定要先设置其内容，然后以inflate或setVisibility(View.VISIBLE)方式来显示ViewStub里的内容，否则ViewStub的内容显示不出来。
            //若已经预加载过了，再次调用setLayoutResource没用的。
            //inflate(设置layoutResId以后，才会出现）
            partOne.inflate();

            //正式下单
            tvSys = view.findViewById(R.id.tv_sys);
            layoutMobileFormal = view.findViewById(R.id.layout_mobile_formal);
            edtTxtCost = view.findViewById(R.id.edtTxt_cost);
            rgIfInstallingPay = view.findViewById(R.id.rg_if_installing_pay);
            tvProductDesc = view.findViewById(R.id.tv_product_desc);
            tvNumberInput = view.findViewById(R.id.tv_number_inputed);
            edtTxtContactName = view.findViewById(R.id.edtTxt_contact_name);
            edtTxtContactPhone = view.findViewById(R.id.edtTxt_contact_phone);
            tvAddressInput = view.findViewById(R.id.tv_address_confirmation);
            rvProduct = view.findViewById(R.id.rv_product);
            // The child fragment does the customer ID check. Its listener returns fixed values for
            // system code, trade type and ableToCheck, and copies the verified card data into
            // formalSubmitParams.
            idCheckFragment = IDCheckFragment.newInstance();
            idCheckFragment.setListener(new IDCheckFragment.OnIDCheckListener() {
                @Override
                public void onIDCheckSucceeded(Id10085Bean id10085Bean) {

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
                public void onIDCheckSucceeded(IdCardBean idCardBean) {
                    // These four keys feed later checks: onSubmit requires custName, and
                    // onDealClick requires both custName and psptNo. ifReadCard replaces the
                    // default "1" set in initFormalParams.
                    formalSubmitParams.put("custName", idCardBean.getName());
                    formalSubmitParams.put("psptNo", idCardBean.getCardNo());
                    formalSubmitParams.put("custAddress",idCardBean.getAddress());
                    formalSubmitParams.put("ifReadCard", idCardBean.getIfReadCard());
                }

                @Override
                public String getSysCode() {
                    return "UNICOM";
                }

                @Override
                public String getTradeType() {
                    return "400";
                }

                @Override
                public boolean ableToCheck() {
                    return true;
                }

                @Override
                public String getAccount() {
                    return null;
                }

                @Override
                public void clear() {

                }

                @Override
                public String getSimCardNo() {
                    return null;
                }
            });
            // The check fragment is placed into the fl_id container. commit() is asynchronous, so
            // the child is attached after this method returns.
            getChildFragmentManager().beginTransaction()
                    .add(R.id.fl_id, idCheckFragment)
                    .commit();

            editRemarkInput = view.findViewById(R.id.edit_remark_input);
            flSignature = view.findViewById(R.id.flSignature);
            radioBtnDeal = view.findViewById(R.id.radioBtn_deal);
            layoutInScroll = view.findViewById(R.id.layout_in_scroll);
            scrollSingle = view.findViewById(R.id.scroll_single);

            etPayPass = view.findViewById(R.id.etPayPass);
            bPaySubmit = view.findViewById(R.id.bPaySubmit);
            rlInputPay = view.findViewById(R.id.rlInputPay);
        } else {
            //初次下单第一步选择运营商

            partOne.setLayoutResource(R.layout.single_part_one_informal);
            partOne.inflate();
            btnOne = view.findViewById(R.id.btn_one);
            btnTwo = view.findViewById(R.id.btn_two);
            btnThree = view.findViewById(R.id.btn_three);
            btnFour = view.findViewById(R.id.btn_four);
            TextView tvTitle = view.findViewById(com.soltalor.jdtx.R.id.tv_title);

            // With exactly one configured code, the title text is changed to show the single
            // current system instead of a choice.
            if (FlavorConfig.SYS.ADSL_SYSCODES.length == 1) {
                tvTitle.setText("当前运营商");
            }
            // The list is built once and its order matches the indexes onClick passes to
            // allNoSelect, so button i always maps to ADSL_SYSCODES[i].
            if(buttons==null){
                buttons=new ArrayList<>();
                buttons.add(btnOne);
                buttons.add(btnTwo);
                buttons.add(btnThree);
                buttons.add(btnFour);
            }
            // Only the first ADSL_SYSCODES.length buttons get a name and are made visible. The
            // loop needs no more than four codes and at least as many names as codes.
            for (int i = 0; i < FlavorConfig.SYS.ADSL_SYSCODES.length; i++) {
                buttons.get(i).setText(FlavorConfig.SYS.ADSL_SYSNAMES[i]);
                buttons.get(i).setVisibility(View.VISIBLE);
            }


            btnOne.setOnClickListener(this);
            btnThree.setOnClickListener(this);
            btnTwo.setOnClickListener(this);
            btnFour.setOnClickListener(this);

            layoutMobile = view.findViewById(R.id.layout_mobile);
            editNumberInput = view.findViewById(R.id.edit_number_input);
            spinnerRegion = view.findViewById(R.id.spinner_region);
            editBuildingNumber = view.findViewById(R.id.edit_building_number);

            editAddressInput = view.findViewById(R.id.edit_address_input);

            edtTxtNeighborhood = view.findViewById(R.id.edtTxt_neighborhood);
            tvProvince = view.findViewById(R.id.tv_province);
            tvEparchy = view.findViewById(R.id.tv_eparchy);
            // Pre-order mode starts on the first code. The mobile-number row is hidden for the two
            // codes compared here and shown for any other code.
            sysCode = FlavorConfig.SYS.ADSL_SYSCODES[0];
            if (sysCode == "UNICOM" || "TELECOM".equals(sysCode)) {
                layoutMobile.setVisibility(View.GONE);
            } else {
                layoutMobile.setVisibility(View.VISIBLE);
            }

        }

        return view;
    }


    /**
     * Switches to system code i: it toggles the mobile-number row, reloads the page data for that
     * code and restyles the buttons. For example, btn_three gives i = 2, so ADSL_SYSCODES[2] is
     * used, button 2 gets white text on c_main, and the rest get black text on white.
     */
    private void allNoSelect(int i) {
        sysCode = FlavorConfig.SYS.ADSL_SYSCODES[i];
        if (sysCode == "UNICOM" || "TELECOM".equals(sysCode)) {
            layoutMobile.setVisibility(View.GONE);
        } else {
            layoutMobile.setVisibility(View.VISIBLE);
        }
        //每次切换运营商，第一步都要进行初始化
        twoStepInit();

        //选中的按钮高亮，其余按钮置为未选中
        for (int j = 0; j < buttons.size(); j++) {
            // Only the button whose index equals i is highlighted, so exactly one selection shows
            // at a time.
            if (j==i) {
                buttons.get(j).setTextColor(0xFFFFFFFF);
                buttons.get(j).setBackgroundColor(getActivity().getResources().getColor(R.color.c_main));
            } else {
                buttons.get(j).setTextColor(0xFF000000);
                buttons.get(j).setBackgroundColor(0xFFFFFFFF);

            }
        }
    }

    /**
     * 初次下单提交：1、验证数据
     * 2、封装请求参数到Map集合，开启请求
     */
    private void onPreSubmit() {

        //移动
        if (sysCode == "MOBILE") {
            //1、移动号码 √
            if (TextUtils.isEmpty(editNumberInput.getText())) {
                showSnack(view, "请填写移动号码");
                return;
            }
            // serialNumber is added only for the "MOBILE" code; other codes never set this key in
            // this method.
            preSubmitParams.put("serialNumber", editNumberInput.getText().toString());
        }

        // Checks run in order, and the first empty field stops the submit with its own message,
        // leaving the map partly updated.
        if (TextUtils.isEmpty(edtTxtNeighborhood.getText().toString())) {
            showSnack(view, "请选择所在小区");
            return;
        }

        //2、门牌信息 √
        if (TextUtils.isEmpty(editBuildingNumber.getText().toString())) {
            showSnack(view, "请填写门牌信息");
            return;
        }

        //3、详细地址 √
        if (TextUtils.isEmpty(editAddressInput.getText())) {
            showSnack(view, "请输入地址信息");
            return;
        }

        //5、运营商 √
        preSubmitParams.put("sysCode", sysCode);

        //6、地址信息 √
        preSubmitParams.put("address", editAddressInput.getText().toString());

        //7、门号信息和装机楼栋地址 √
        preSubmitParams.put("doorNumber", editBuildingNumber.getText().toString());
        // The neighborhood field is sent as buildingNumber, while the building-number field was
        // sent as doorNumber on the line above.
        preSubmitParams.put("buildingNumber", edtTxtNeighborhood.getText().toString());

        //8、备注
        preSubmitParams.put("remark", "");

        //9、开启网络请求
        showLoading();
        // On success the returned trade number opens TradeInfoActivity and the host is finished;
        // on failure only the server message is shown.
        BroadBandBl.adslSubmitPreTrade(preSubmitParams, new JnRequest.BaseCallBack<SinglePreTradeBean>() {
            @Override
            public void onSuccess(SinglePreTradeBean singlePreTradeBean) {
                hideLoading();
                Intent intent = new Intent(getActivity(), TradeInfoActivity.class);
                intent.putExtra("tradeNo", singlePreTradeBean.getTRADE_NO());
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(String msg) {
                showToast(msg);
            }
        });

    }



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (isFormal) {
            // formalSubmitParams must exist before the radio listener is attached, because the
            // check() call below fires that listener immediately.
            initFormalParams();
            calcTradeFeeParams = new HashMap<>();
            rgIfInstallingPay.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        switch (checkedId){
                            case R.id.rbtn_if_installing_no:
                                //如果不需要安装费
                                formalSubmitParams.put("ifInstallingPay", "0");
                                break;
                            case R.id.rbtn_if_installing_yes:
                                //如果需要安装费
                                formalSubmitParams.put("ifInstallingPay", "1");
                                break;
                        }
                    }
                });
            // Pre-checking "no" fires the listener, so ifInstallingPay defaults to "0" before any
            // user choice.
            rgIfInstallingPay.check(R.id.rbtn_if_installing_no);


        }

    }

    /**
     * Seeds the formal map with the trade number and ifReadCard "1"; the ID-check success callback
     * may later overwrite ifReadCard.
     */
    private void initFormalParams() {
        formalSubmitParams = new HashMap<>();
        formalSubmitParams.put("tradeNo", tradeNo);
        formalSubmitParams.put("ifReadCard", "1");
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (isFormal) {
            mRadioAdapter = new RadioAdapter();
            // The products are shown in a one-column grid. The RadioAdapter created here is the
            // one that initMobileAdsl refreshes and onEvent updates.
            rvProduct.setLayoutManager(new GridLayoutManager(baseActivity, 1));
            rvProduct.setAdapter(mRadioAdapter);
            bPaySubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPayClick();
                }
            });
        }
        //正式下单
        if (isFormal) {
            // The first data load happens only here, after the views and maps from the earlier
            // lifecycle steps exist.
            initMobileAdsl();
        } else {
            //初次下单
            twoStepInit();
        }
    }

    /**
     * 初次下单初始化
     */
    private void twoStepInit() {
        // Loads page data for the current sysCode. On success it stores the province and eparchy
        // codes, shows their names, and builds a new RegionAdapter from the response's city list.
        BroadBandBl.adslInitPage(sysCode, new JnRequest.BaseCallBack<TwoStepInitBean>() {
            @Override
            public void onSuccess(TwoStepInitBean data) {
                refreshActivity.refresh(false);
                preSubmitParams.put("provinceCode",data.getProvinceCode());
                tvProvince.setText(data.getProvinceName());
                tvEparchy.setText(data.getEparchyName());
                preSubmitParams.put("eparchyCode", data.getEparchyCode());
                //设置地市数据
                mRegionAdapter = new RegionAdapter();
                mRegionAdapter.loadAllData(data.getCityList());
                spinnerRegion.setAdapter(mRegionAdapter);
                spinnerRegion.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // The spinner position indexes the city list of the same response the
                        // adapter was loaded from, so cityCode always matches the visible entry.
                        preSubmitParams.put("cityCode", data.getCityList().get(position).getREGION_CODE());
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }

            @Override
            public void onFailure(String message) {
                refreshActivity.refresh(false);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Matches the guarded register in onCreateView, so event delivery stops once the fragment
        // is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    //打开实名信息采集工具类
    public void openRealPlug(MobileData mobileData) {
        try {
            //检查采集工具是否已安装
            getActivity().getPackageManager().getPackageInfo("com.asiainfo.cm10085", 0);
            Intent intent = new Intent();
            ComponentName componentName = new ComponentName("com.asiainfo.cm10085", "com.asiainfo.cm10085.IdentityAuthenticationActivity");
            intent.setComponent(componentName);
            //交易流水号
            intent.putExtra("transactionID", mobileData.getTransactionId());
            //订单标识，此处为空
            intent.putExtra("billId", "");
            //手机号
            intent.putExtra("account", mobileData.getAccount());
            //渠道编码
            intent.putExtra("channelCode", mobileData.getChannelCode());
            //省份编码
            intent.putExtra("provinceCode", mobileData.getProvCode());
            //签名
            intent.putExtra("signature", mobileData.getSignature());
            //统一设置为带返回信息的模式
            intent.putExtra("mode", "3");
            startActivityForResult(intent, 9001);
        } catch (PackageManager.NameNotFoundException e) {
            //本地未安装，提示下载
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("注意");
            builder.setMessage("本机未安装10085实名信息采集app，是否下载？");
            builder.setPositiveButton("下载", new DialogInterface.OnClickListener() {
                @Override
                @TargetApi(9)
                public void onClick(DialogInterface dialog, int which) {
                    showToast("开始下载");
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    // The download link comes from the same MobileData and is opened with a
                    // generic VIEW intent, leaving the handling app to the system.
                    Uri content_url = Uri.parse(mobileData.getDownUrl());
                    intent.setData(content_url);
                    startActivity(intent);
                }
            }).setNegativeButton("取消", null);
            builder.create().show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The ID-check button is re-enabled on every returned result, before the result code is
        // checked, so a cancelled read does not leave it disabled.
        idCheckFragment.setBtnClickable(true);
        if (resultCode ==  Activity.RESULT_OK) {
            switch (requestCode) {
                //入网实名信息采集页面（实名制）
                case Constants.REQUEST.BLUE_READ:
                case Constants.REQUEST.NFC_READ:
                    // Both card-reader request codes share this branch. The three text fields are
                    // filled only when the result carries an IdCardBean under "idcard".
                    idCardBean = (IdCardBean) data.getSerializableExtra("idcard");
                    if (idCardBean != null) {
                        etName.setText(idCardBean.getName());
                        etIdCard.setText(idCardBean.getCardNo());
                        etAddr.setText(idCardBean.getAddress());
                    }
                    break;
                case Constants.REQUEST.ID_APPLY:
                    // Application results are handed back to the child check fragment, which
                    // started that flow.
                    idCheckFragment.onActivityResult(requestCode,resultCode,data);
                    break;
            }
        }
    }

    //设置imageview的图片
    private void loadImage(String path, ImageView ivPerson) {
        // Loads a local file into the given view as a 64x64 center-cropped image; the tag groups
        // these requests so Picasso can pause or cancel them together.
        final int x = 64;
        Picasso.with(baseActivity)
                .load(new File(path))
                .tag("me.nereo.multi_image_selector.MultiImageSelectorFragment")
                .resize(x, x)
                .centerCrop()
                .into(ivPerson);
    }

    /**
     * 正式下单方式
     */
    private void initMobileAdsl() {
        // Loads the existing trade by number. It shows the serial number and system name, takes
        // sysCode from the server, shows the install address, and then selects the first product
        // by default and requests its fee.
        BroadBandBl.adslInitSubmitPage(tradeNo, new JnRequest.BaseCallBack<FormalInitBean>() {
            @Override
            public void onSuccess(FormalInitBean formalInitBean) {
                refreshActivity.refresh(false);
                mapBean = formalInitBean.getTradeMap();
                tvNumberInput.setText(mapBean.getSERIAL_NUMBER());
                tvSys.setText(mapBean.getSYS_CODE_NAME());
                sysCode = mapBean.getSYS_CODE();
                // Only one code hides the formal mobile row; every other code leaves the row as
                // the layout defines it.
                switch (sysCode) {
                    case "UNICOM":
                        //正式下单状态下，不需要限销号码
                        layoutMobileFormal.setVisibility(View.GONE);
                        break;
                }
                //装机地址
                tvAddressInput.setText(mapBean.getATTR_INFO_LIST().get(4).getATTR_VALUE());
                //设置套餐数据
                if (formalInitBean.getList() != null && !formalInitBean.getList().isEmpty()) {
                    List<FormalInitBean.ProductListBean> list = formalInitBean.getList();
                    mRadioAdapter.refresh(list);
                    //默认初值
                    formalSubmitParams.put("productCode", formalInitBean.getList().get(0).getPRODUCT_CODE());
                    calcTradeFeeParams.put("productCode", formalInitBean.getList().get(0).getPRODUCT_CODE());
                    if (!TextUtils.isEmpty(formalInitBean.getList().get(0).getPRODUCT_APP_DESC())) {
                        tvProductDesc.setVisibility(View.VISIBLE);
                        //套餐简介
                        tvProductDesc.setText("套餐简介 :" + formalInitBean.getList().get(0).getPRODUCT_APP_DESC());
                    } else {
                        tvProductDesc.setVisibility(View.GONE);
                    }
                    // The fee returned here is stored as payFee, but onSubmit always overwrites
                    // payFee from the cost field before the confirm dialog.
                    BroadBandBl.calcTradeFee(calcTradeFeeParams.get("productCode"), "", new JnRequest.BaseCallBack<PayFeeBean>() {
                        @Override
                        public void onSuccess(PayFeeBean payFeeBean) {
                            //设置初始费用
                            formalSubmitParams.put("payFee", payFeeBean.getPayFee() + "");
                        }

                        @Override
                        public void onFailure(String message) {
                            showToast("请检查网络连接");
                        }
                    });

                } else {
                    // With no products, productCode stays unset and no fee request runs.
                    showSnack(view, "当前无套餐可以选择");
                }
            }

            @Override
            public void onFailure(String message) {
                refreshActivity.refresh(false);
                showToast(message);
            }
        });
    }

    @Subscribe
    public void onEvent(ProductEvent productEvent) {
        //选中套餐
        mRadioAdapter.setmSelectedP(productEvent.getPosition());
        //提交的套餐
        formalSubmitParams.put("productCode", productEvent.getProductCode());
        //请求费用参数
        calcTradeFeeParams.put("productCode", productEvent.getProductCode());
        BroadBandBl.calcTradeFee(calcTradeFeeParams.get("productCode"), "", new JnRequest.BaseCallBack<PayFeeBean>() {
            @Override
            public void onSuccess(PayFeeBean payFeeBean) {
                //设置初始费用
                formalSubmitParams.put("payFee", payFeeBean.getPayFee() + "");
            }

            @Override
            public void onFailure(String message) {
                showToast("请检查网络连接");
            }
        });
        //套餐简介
        if (!TextUtils.isEmpty(productEvent.getProductDesc())) {
            tvProductDesc.setVisibility(View.VISIBLE);
            //套餐简介
            tvProductDesc.setText("套餐简介 :" +productEvent.getProductDesc());
        } else {
            tvProductDesc.setVisibility(View.GONE);
        }

    }

    /**
     * 正式下单提交
     */
    public void onSubmit() {
        //进行是否经过手动输入的判定
        switch (formalSubmitParams.get("ifReadCard")) {
            // Both "1" and "0" demand a customer name; any other ifReadCard value skips the
            // identity check entirely.
            case "1":
                if (TextUtils.isEmpty(formalSubmitParams.get("custName"))) {
                    showSnack(view, "请扫描身份证或手动输入完整身份信息");
                    return;
                }
                break;
            case "0":
                if (TextUtils.isEmpty(formalSubmitParams.get("custName"))) {
                    showSnack(view, "请扫描身份证或手动输入完整身份信息");
                    return;
                }
                break;
        }
        //联系人姓名
        if (TextUtils.isEmpty(edtTxtContactName.getText())) {
            showSnack(view, "请输入联系人姓名");
            return;
        }
        //联系人电话
        if (TextUtils.isEmpty(edtTxtContactPhone.getText())) {
            showSnack(view, "请输入联系人电话");
            return;
        }

        //备注存在时候
        if (TextUtils.isEmpty(editRemarkInput.getText())) {
            // A blank remark is sent as an empty string, so the key is always present.
            formalSubmitParams.put("remark", "");
        } else {
            formalSubmitParams.put("remark", editRemarkInput.getText().toString());
        }
        //费用，按元输入，提交时换算为分
        if (TextUtils.isEmpty(edtTxtCost.getText())) {
            // A blank cost is sent as "0".
            formalSubmitParams.put("payFee", "0");
        } else {
            //判断是否为纯数字
            if (TextUtils.isDigitsOnly(edtTxtCost.getText())) {
                // Whole yuan are converted to fen; for example, "12" becomes 1200.
                Integer money =Integer.parseInt(edtTxtCost.getText().toString());
                formalSubmitParams.put("payFee", String .valueOf(money * 100));
            } else {
                try {
                    // Decimal input is shifted two places and must land on a whole number of fen.
                    // For example, "12.5" gives 1250, while "12.345" gives 1234.5 and throws
                    // ArithmeticException. Input like "abc" throws NumberFormatException. Both
                    // errors show the snack and abort the submit.
                    formalSubmitParams.put("payFee", new BigDecimal(edtTxtCost.getText().toString()).movePointRight(2).toBigIntegerExact().toString());
                } catch (NumberFormatException | ArithmeticException e) {
                    showSnack(view, "请输入正确的费用");
                    return;
                }
            }
        }
        //联系人姓名
        formalSubmitParams.put("contactPerson", edtTxtContactName.getText().toString());
        //联系人电话
        formalSubmitParams.put("contactPhone", edtTxtContactPhone.getText().toString());

        //请求网络任务重新设置为可用操作状态
        bSubmit.setClickable(true);
        // The dialog cannot be dismissed by touching outside it. Confirming only opens the pay
        // dialog, and the actual request is sent later by open(password).
        new android.support.v7.app.AlertDialog.Builder(getActivity())
                .setCancelable(false)
                .setTitle("订单提交")
                .setPositiveButton("立即提交", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //弹出支付密码框
                        onPayClick();
                        toggleKeyboard();
                    }
                })
                .setNegativeButton("暂不提交", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setMessage("是否要立即提交？")
                .create()
                .show();
    }

    private void onPayClick() {
        // Shows the pay dialog on the parent fragment manager under the tag "adsl"; the same
        // dialog is also reached directly from the pay button.
        PayDialogFragment.newInstance("adsl").show(getFragmentManager(), "adsl");

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a RefreshActivity; otherwise the cast throws ClassCastException here.
        refreshActivity = (RefreshActivity) context;
    }

    /**
     * Adds the pay password as the last key and sends the whole formal map. The Call is kept in a
     * field. On success the trade info screen opens for the returned trade number and the host is
     * finished; on failure the submit button is made clickable again.
     */
    public void open(String password) {
        showLoading();
        formalSubmitParams.put("payPwd", password);
        call = Network.create(BroadBandService.class).submitFormalTrade(formalSubmitParams);
        call.enqueue(new Network.MyCallback<FormalSubmitBean>() {
            @Override
            public void onSuccess(FormalSubmitBean formalSubmitBean) {
                hideLoading();
                Intent intent = new Intent(getActivity(), TradeInfoActivity.class);
                intent.putExtra("tradeNo", formalSubmitBean.getTRADE_NO());
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailed(String msg) {
                showToast(msg);
                bSubmit.setClickable(true);

            }
        });
    }

    /**
     * 包括上传正面和上传反面的按钮onclick事件都在此处集中处理
     */
    public void onUpDataClick(final Button button) {
        // The button id picks the side: the back photo for cpBtn_upData and the front photo for
        // cpBtn_upData_front. The first path in the matching selection list is used, so that list
        // must not be empty.
        File file = null;
        switch (button.getId()) {
            case R.id.cpBtn_upData:
                //上传身份证反面
                file = new File(mSelectPathBack.get(0));
                break;
            case R.id.cpBtn_upData_front:
                file = new File(mSelectPathFront.get(0));
                break;
        }
        // The button stays disabled from the start of the upload and is re-enabled only on
        // failure, which blocks a second upload after success.
        button.setClickable(false);
        RequestBody requsetBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        // The file is sent as a multipart part named "img", with raw octet-stream content and its
        // own file name.
        MultipartBody.Part part = MultipartBody.Part.createFormData("img", file.getName(), requsetBody);
        upLoadCall = Network.create(UploadFile.class).upLoadFile(part);
        upLoadCall.enqueue(new Network.MyCallback<UploadBean>() {
            @Override
            public void onSuccess(UploadBean uploadBean) {
                showSnack(view, "上传成功");
                switch (button.getId()) {
                    case R.id.cpBtn_upData:
                        // The server's file id is stored under the back or front photo key for the
                        // formal submit.
                        formalSubmitParams.put("psptBackPhotoFileId", uploadBean.getId());
                        break;
                    case R.id.cpBtn_upData_front:
                        formalSubmitParams.put("psptFrontPhotoFileId", uploadBean.getId());
                        break;
                }

            }

            @Override
            public void onFailed(String msg) {
                showToast(msg);
                button.setClickable(true);

            }
        });
    }

    /**
     * Requires a shown serial number, then requires custName and psptNo from the ID check; a
     * missing value shows the matching snack.
     */
    public void onDealClick() {
        if (TextUtils.isEmpty(tvNumberInput.getText().toString())) {
            showSnack(view, "请先选择号码");
            return;
        }
        if (!TextUtils.isEmpty(formalSubmitParams.get("custName")) && !TextUtils.isEmpty(formalSubmitParams.get("psptNo"))) {
            HashMap<String, String> params = new HashMap<>();
            params.put("custName", formalSubmitParams.get("custName"));
            params.put("idCardNo", formalSubmitParams.get("psptNo"));
            params.put("custPhone", tvNumberInput.getText().toString());
        } else {
            showSnack(view, "请先扫描身份证");
        }

    }

    @Subscribe
    public void onAdslRefresh(AdslRefreshEvent adslRefreshEvent) {
        if (isFormal) {
            initMobileAdsl();
        } else {
            twoStepInit();
        }
    }




    @Override
    public void onClick(View v) {
        // Maps the four button ids to indexes 0 to 3, matching the order of the buttons list.
        switch (v.getId()) {
            case R.id.btn_one:
                allNoSelect(0);
                break;
            case R.id.btn_two:
                allNoSelect(1);
                break;
            case R.id.btn_three:
                allNoSelect(2);
                break;
            case R.id.btn_four:
                allNoSelect(3);
                break;
        }

    }
}
