/*
 * Screen that lets the user complete the opening of a chosen number with a chosen product and SIM
 * card, then hands the collected data to a submit dialog. onCreate reads the three beans passed by
 * goThis into one OpenBean, which every callback and check in the class shares. The photo,
 * ID-check and signature fragments each write their results into that bean, and getWebConfigInfor
 * adds the approval config fetched from the server. onSubmitClick checks the bean in a fixed order
 * and stops at the first missing item with a toast; only when every check passes does it open
 * OpenSubmitFragment with the bean.
 */
package com.soltalor.bld.activity.z.hotnumber;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soltalor.bld.Constants;
import com.soltalor.bld.XdSession;
import com.soltalor.bld.activity.z.HtmlActivity;
import com.soltalor.bld.activity.z.WebActivity;
import com.soltalor.bld.base.BaseActivity;
import com.soltalor.bld.bean.Id10085Bean;
import com.soltalor.bld.bean.UploadBean;
import com.soltalor.bld.bean.home.OpenBean;
import com.soltalor.bld.bean.home.common.NumberBean;
import com.soltalor.bld.bean.home.common.ProductBean;
import com.soltalor.bld.bean.home.common.SimCardBean;
import com.soltalor.bld.bean.z.tradeapprove.TradeApproveBean;
import com.soltalor.bld.bean.z.tradeapprove.TradeApproveFlagBean;
import com.soltalor.bld.bl.PhotoUpdataBl;
import com.soltalor.bld.fragment.common.IDCheckFragment;
import com.soltalor.bld.fragment.common.PhotoUpdataZFragment;
import com.soltalor.bld.fragment.common.SignatureFragment;
import com.soltalor.bld.fragment.home.phonenumber.OpenSubmitFragment;
import com.soltalor.bld.util.HtmlStringUtil;
import com.soltalor.jdtx.R;
import com.soltalor.xhjx.senter.IdCardBean;
import com.raldazo.jnlibs.single.JnRequest;

import info.hoang8f.android.segmented.SegmentedGroup;

/**
 * 靓号业务办理
 */

public class HotNumberBusinessActivity extends BaseActivity {
    /**
     * Intent extra keys written by goThis and read back in onCreate; if any of the three extras is
     * missing, the screen closes at once.
     */
    private static final String NUMBER = "NUMBER";
    private static final String PRODUCT = "PRODUCT";
    private static final String SIMCARD = "SIMCARD";

    private static final String SUBMIT_KEY = "SUBMIT_KEY";


    @BindView(R.id.tool_bar)
    Toolbar toolBar;
    @BindView(com.soltalor.bld.R.id.tvBase)
    TextView tvBase;
    @BindView(com.soltalor.bld.R.id.fl_id_check)
    FrameLayout flIdCheck;
    @BindView(com.soltalor.bld.R.id.fl_sign)
    FrameLayout flSign;
    @BindView(R.id.bSubmit)
    Button bSubmit;
    @BindView(com.soltalor.bld.R.id.ll_submit)
    LinearLayout llSubmit;
    @BindView(com.soltalor.bld.R.id.radioBtn_deal)
    CheckBox radioBtnDeal;
    @BindView(com.soltalor.bld.R.id.tv_deal)
    AppCompatTextView tvDeal;
    @BindView(com.soltalor.bld.R.id.contract_content)
    LinearLayout contractContent;
    @BindView(R.id.etRemark)
    EditText etRemark;

    @BindView(com.soltalor.bld.R.id.fl_photo_updata)
    FrameLayout flPhotoUpdata;
    @BindView(com.soltalor.bld.R.id.selectKind1)
    RadioButton selectKind1;
    @BindView(com.soltalor.bld.R.id.selectKind2)
    RadioButton selectKind2;
    @BindView(com.soltalor.bld.R.id.selectKind3)
    RadioButton selectKind3;
    @BindView(com.soltalor.bld.R.id.sgSelectKind)
    SegmentedGroup sgSelectKind;
    @BindView(com.soltalor.bld.R.id.llSelectFirstMonth)
    LinearLayout llSelectFirstMonth;

    private PhotoUpdataZFragment photoUpdataZFragment;
    private IDCheckFragment idCheckFragment;
    private SignatureFragment signatureFragment;
    private OpenSubmitFragment openSubmitFragment;

    /**
     * Shared state for the whole flow; it is filled in onCreate and then updated by fragment
     * callbacks, the radio listener and the config request.
     */
    private OpenBean openBean;

    @OnClick(R.id.bSubmit)
    public void onSubmitClick() {
        hideKeyboard();
        // Checks run in this order: product, number and card, identity, photos, signature,
        // contract, remark. Each failure shows a toast and returns, so the user fixes one item per
        // press.
        if (openBean.getProductBean() == null || "".equals(openBean.getProductBean().getPRODUCT_CODE())) {
            showToast("请选择套餐");
            return;
        }
        // For trade type "610" both the number and the SIM card checks are skipped.
        if (!"610".equals(openBean.getProductBean().getTRADE_TYPE())) {
            if (openBean.getNumberBean() == null || "".equals(openBean.getNumberBean().getSERIAL_NUMBER())) {
                showToast("请选择号码");
                return;
            }
            // When isWriteCard is true no SIM card number is needed, so this check runs only when
            // it is false.
            if (!openBean.isWriteCard()) {
                //非写卡时需要选择卡码
                if (openBean.getSimCardBean() == null || "".equals(openBean.getSimCardBean().getSIM_CARD_NO())) {
                    showToast("请选择卡码");
                    return;
                }
            }
        }

        // Identity rules depend on the province code of the logged-in user; every code other than
        // 210000 takes this branch.
        if (!"210000".equals(XdSession.getInstance().getUser().getProvinceCode())) {
            //手动读取
            if ("1".equals(XdSession.getInstance().getIfInputCard())) {
                if (openBean.getIdCardBean() == null) {
                    if (!idCheckFragment.ifInputComplete()) {
                        return;
                    }
                    openBean.setIfReadCard("0");
                } else {
                    openBean.setIfReadCard("1");
                }
            } else {
                //读卡
                if (openBean.getIdCardBean() == null) {
                    showToast("请认证身份证");
                    idCheckFragment.check();
                    return;
                }
            }
        } else {
            //省份编码为210000时，MOBILE 系统单独校验10085认证
            if ("MOBILE".equals(openBean.getProductBean().getSYS_CODE())) {
                //MOBILE 系统需要10085认证信息
                if (openBean.getId10085Bean() == null) {
                    showToast("请认证身份证");
                    idCheckFragment.check();
                    return;
                }
            } else {
                if ("1".equals(XdSession.getInstance().getIfInputCard())) {
                    if (openBean.getIdCardBean() == null) {
                        if (!idCheckFragment.ifInputComplete()) {
                            return;
                        }
                        openBean.setIfReadCard("0");
                    } else {
                        openBean.setIfReadCard("1");
                    }
                } else {
                    //读卡
                    if (openBean.getIdCardBean() == null) {
                        showToast("请认证身份证");
                        idCheckFragment.check();
                        return;
                    }
                }
            }

        }

        //判断照片是不是上传完整
        if (openBean.needUpdataPhoto()) {
            // Each item in the approval list must have a value stored under its SUBMIT_KEY; the
            // photo callback in onCreate puts those values. The list comes from the config request
            // in getWebConfigInfor.
            for (TradeApproveBean bean : openBean.getData().getLIST()) {
                if (TextUtils.isEmpty(openBean.getValue(bean.getSUBMIT_KEY()))) {
                    showToast("请上传照片");
                    return;
                }
            }
        }
        //判断是否需要签名，签名的话，判断是否上传签名了
        ProductBean.AttrMap attrMap = openBean.getProductBean().getATTR_MAP();
        // signName is set only by the signature callback in onCreate, so an empty value means no
        // upload has succeeded yet; the pad is opened for the user.
        if (attrMap != null && "1".equals(attrMap.getIF_APP_SIGN())) {
            //需要签名
            if (TextUtils.isEmpty(openBean.getSignName())) {
                signatureFragment.startSignature();
                showToast("需要上传用户签名");
                return;
            }
        }
        if (attrMap != null && "1".equals(attrMap.getIF_PRODUCT_CONTRACT())) {
            //需要协议，判断有没有同意协议
            if (!radioBtnDeal.isChecked()) {
                showToast("请阅读协议后勾选协议才可继续办理业务");
                return;
            }
        }
        // The remark is set only when the field is non-empty; an empty field clears any remark
        // stored by an earlier attempt.
        if (!TextUtils.isEmpty(etRemark.getText())) {
            openBean.setRemark(etRemark.getText().toString());
        } else {
            openBean.setRemark(null);
        }
        // A new dialog is built on each press so that it receives the bean as it stands after
        // these checks.
        openSubmitFragment = OpenSubmitFragment.newInstance(openBean);
        openSubmitFragment.show(getSupportFragmentManager(), "open_submit");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for ID_APPLY and 9001 are passed on to the ID-check fragment, which handles the
        // card reading.
        if (requestCode == Constants.REQUEST.ID_APPLY || requestCode == 9001) {
            //读身份证的requestCode，将数据传给idCheckFragment去处理
            idCheckFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Called through the ID-check listener's clear(); it resets both the fragment's display and
     * the identity data held in the bean, so the submit checks see no identity again.
     */
    private void clearIdInfo() {
        idCheckFragment.clear();
        openBean.clearIdInfor();
    }

    /**
     * The three beans travel as extras and are read back with getSerializableExtra. All three must
     * be non-null or onCreate finishes.
     */
    public static void goThis(Context context, NumberBean numberBean, ProductBean productBean, SimCardBean simCardBean) {
        Intent intent = new Intent(context, HotNumberBusinessActivity.class);
        intent.putExtra(NUMBER, numberBean);
        intent.putExtra(PRODUCT, productBean);
        intent.putExtra(SIMCARD, simCardBean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishing before setContentView leaves the screen without a layout, so nothing below may
        // run.
        if (getIntent() == null) {
            finish();
            return;
        } else if (getIntent().getSerializableExtra(NUMBER) == null || getIntent().getSerializableExtra(PRODUCT) == null || getIntent().getSerializableExtra(SIMCARD) == null) {
            finish();
            return;
        } else {
            if (openBean == null) {
                openBean = new OpenBean();
            }
            openBean.setNumberBean((NumberBean) getIntent().getSerializableExtra(NUMBER));
            // preNum keeps the serial number as it was on entry.
            openBean.setPreNum(openBean.getNumberBean().getSERIAL_NUMBER());
            openBean.setProductBean((ProductBean) getIntent().getSerializableExtra(PRODUCT));
            openBean.setSimCardBean((SimCardBean) getIntent().getSerializableExtra(SIMCARD));
            openBean.setSysCode(openBean.getProductBean().getSYS_CODE());
        }
        setContentView(com.soltalor.bld.R.layout.activity_hot_number_business);
        ButterKnife.bind(this);
        initToolbar(toolBar);

        // Summary shown at the top: number, product name and SIM card number.
        String info = HtmlStringUtil.getItemString("靓号", openBean.getNumberBean().getSERIAL_NUMBER()) +
                HtmlStringUtil.getItemString("产品", openBean.getProductBean().getPRODUCT_NAME()) +
                HtmlStringUtil.getItemString("卡号", openBean.getSimCardBean().getSIM_CARD_NO());
        tvBase.setText(Html.fromHtml(info));


        photoUpdataZFragment = new PhotoUpdataZFragment();
        // Each successful upload stores its value under its submit key; the photo check in
        // onSubmitClick reads these keys.
        photoUpdataZFragment.setCallBack(new PhotoUpdataZFragment.PhotoUpdataCallBack() {
            @Override
            public void onSuccess(String submitKey, String value) {
                openBean.putValue(submitKey, value);
            }
        });

        idCheckFragment = IDCheckFragment.newInstance();
        // Check results go into the bean. The getters give the fragment the current selection from
        // the bean, so they must not be called before onCreate sets it.
        idCheckFragment.setListener(new IDCheckFragment.OnIDCheckListener() {
            @Override
            public void onIDCheckSucceeded(IdCardBean idCardBean) {
                openBean.setIdCardBean(idCardBean);
            }

            @Override
            public void onIDCheckSucceeded(Id10085Bean id10085Bean) {
                openBean.setId10085Bean(id10085Bean);
            }

            @Override
            public String getAccount() {
                return openBean.getSimCardBean().getACCOUNT_CODE();
            }

            @Override
            public String getSimCardNo() {
                return openBean.getSimCardBean().getSIM_CARD_NO();
            }

            @Override
            public String getSysCode() {
                return openBean.getProductBean().getSYS_CODE();
            }

            @Override
            public String getTradeType() {
                return openBean.getProductBean().getTRADE_TYPE();
            }

            @Override
            public String getProductCode() {
                return openBean.getProductBean().getPRODUCT_CODE();
            }

            @Override
            public String getSerialNumber() {
                return openBean.getNumberBean().getSERIAL_NUMBER();
            }


            @Override
            public void clear() {
                clearIdInfo();
            }

            @Override
            public boolean ableToCheck() {
                return true;
            }
        });

        signatureFragment = SignatureFragment.newInstance();
        signatureFragment.setListener(new SignatureFragment.OnSignatureListener() {
            @Override
            public void onSignatureSucceeded(UploadBean uploadBean) {
                openBean.setSignName(uploadBean.getId());
            }

            @Override
            public void onSignatureFailed() {

            }
        });

        // The first-month selector appears only when IF_FIRST_MONTH is "1". The listener is
        // attached only after the default is checked, so the default "1" must be stored here by
        // hand; otherwise firstMonth stays null.
        if(openBean.getProductBean().getATTR_MAP()!=null &&
                "1".equals(openBean.getProductBean().getATTR_MAP().getIF_FIRST_MONTH())){
            llSelectFirstMonth.setVisibility(View.VISIBLE);
            sgSelectKind.check(com.soltalor.bld.R.id.selectKind1);
            openBean.setFirstMonth("1");
        }else{
            llSelectFirstMonth.setVisibility(View.GONE);
            openBean.setFirstMonth(null);
        }

        sgSelectKind.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                // The three segments map to the values "1", "2" and "3"; any other id leaves
                // firstMonth as it is.
                switch (id) {
                    case com.soltalor.bld.R.id.selectKind1:
                        openBean.setFirstMonth("1");
                        break;
                    case com.soltalor.bld.R.id.selectKind2:
                        openBean.setFirstMonth("2");
                        break;
                    case com.soltalor.bld.R.id.selectKind3:
                        openBean.setFirstMonth("3");
                        break;
                }
            }
        });

        // All three fragments go in with one transaction; the photo container may be hidden later
        // once the config response arrives.
        getSupportFragmentManager().beginTransaction()
                .replace(com.soltalor.bld.R.id.fl_photo_updata, photoUpdataZFragment)
                .replace(com.soltalor.bld.R.id.fl_id_check, idCheckFragment)
                .replace(com.soltalor.bld.R.id.fl_sign, signatureFragment)
                .commit();

        getWebConfigInfor();
    }
    //获取业务审批配置，并按产品属性显示签名和协议区域
    private void getWebConfigInfor() {
        PhotoUpdataBl.getTradeApproveFlag(openBean.getProductBean().getSYS_CODE(), openBean.getProductBean().getTRADE_TYPE(), openBean.getProductBean().getPRODUCT_CODE(), new JnRequest.BaseCallBack<TradeApproveFlagBean>() {
            @Override
            public void onSuccess(TradeApproveFlagBean result) {
                openBean.setFlag(result.getFLAG());
                openBean.setData(result);
                if (needPhotoUpdata(result)) {
                    flPhotoUpdata.setVisibility(View.VISIBLE);
                    photoUpdataZFragment.refresh(result, openBean.getProductBean().getPRODUCT_CODE());
                } else {

                    flPhotoUpdata.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String msg) {
                // On failure the photo area is hidden and the bean's data stays unset.
                flPhotoUpdata.setVisibility(View.GONE);
            }
        });
        //判断有没有签名
        ProductBean.AttrMap attrMap = openBean.getProductBean().getATTR_MAP();
        // Same condition as the signature check in onSubmitClick: the area is shown only when
        // IF_APP_SIGN is "1".
        if (attrMap!= null && !TextUtils.isEmpty(attrMap.getIF_APP_SIGN())&&attrMap.getIF_APP_SIGN().equals("1")) {
            flSign.setVisibility(View.VISIBLE);
        } else {
            flSign.setVisibility(View.GONE);
        }

        //判断显不显示合同内容
        if (attrMap!= null && "1".equals(attrMap.getIF_PRODUCT_CONTRACT())) {
            contractContent.setVisibility(View.VISIBLE);
        } else {
            contractContent.setVisibility(View.GONE);
        }
    }

            /**
             * Opens the product's contract URL when the attributes carry one; otherwise it shows a
             * built-in page identified by "CONTRACT_EXAMPLE_1".
             */
            @OnClick(com.soltalor.bld.R.id.tv_deal)
    public void onContractClick() {
        String contractCodeUrl = null;
        if(openBean.getProductBean()!= null &&
                openBean.getProductBean().getATTR_MAP()!= null){
           contractCodeUrl =
                   openBean.getProductBean().getATTR_MAP().getPRODUCT_CONTRACT_URL();
        }
        if (!TextUtils.isEmpty(contractCodeUrl)) {
            //有合同网络地址，直接加载URL
            WebActivity.goThis(this,contractCodeUrl);
        } else {
            HtmlActivity.goThis(this,"协议","CONTRACT_EXAMPLE_1");
        }



    }
    /**
     * Null-safe wrapper; a null response counts as needing no photos.
     */
    private boolean needPhotoUpdata(TradeApproveFlagBean companyData) {
        return companyData != null && companyData.needPhotoUpdata();
    }
}
