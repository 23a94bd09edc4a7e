/*
 * Drives a form for opening a phone number: the user picks a product, then a number, then a SIM
 * card, each in its own activity started for a result, and each result arrives in onActivityResult
 * keyed by request code. The selections, ID-card data, signature id and uploaded photo values all
 * collect in one OpenBean. The three child fragments added in onViewCreated read from it or write
 * into it through listeners. A new product resets the number and SIM card, and every accepted
 * product, number or SIM result clears the ID-card data, so the steps are meant to be done in that
 * order, with section visibility driven by product attributes.
 */
package com.soltalor.bld.fragment.home.phonenumber;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.soltalor.bld.activity.common.SelectProductActivity;
import com.soltalor.bld.activity.common.SelectSimCardActivity;
import com.soltalor.bld.activity.z.HtmlActivity;
import com.soltalor.bld.activity.z.SelectNumberZActivity;
import com.soltalor.bld.activity.z.WebActivity;
import com.soltalor.bld.bean.Id10085Bean;
import com.soltalor.bld.bean.UploadBean;
import com.soltalor.bld.bean.home.OpenBean;
import com.soltalor.bld.bean.home.common.NumberBean;
import com.soltalor.bld.bean.home.common.ProductBean;
import com.soltalor.bld.bean.home.common.SimCardBean;
import com.soltalor.bld.bean.home.common.SimCardWrap;
import com.soltalor.bld.bean.z.tradeapprove.TradeApproveFlagBean;
import com.soltalor.bld.bl.PhoneNumberBl;
import com.soltalor.bld.bl.PhotoUpdataBl;
import com.soltalor.bld.fragment.common.IDCheckFragment;
import com.soltalor.bld.fragment.common.PhotoUpdataZFragment;
import com.soltalor.bld.fragment.common.SignatureFragment;
import com.soltalor.jdtx.R;
import com.soltalor.xhjx.XhUtils;
import com.soltalor.xhjx.senter.IdCardBean;
import com.soltalor.xhjx.view.PhoneEditText;
import com.raldazo.jnlibs.fragment.JnFragment;
import com.raldazo.jnlibs.single.JnRequest;

import info.hoang8f.android.segmented.SegmentedGroup;

public class OpenFragment extends JnFragment {
    @BindView(R.id.bSelectProduct)
    Button bSelectProduct;
    @BindView(R.id.bSelectNumber)
    Button bSelectNumber;
    @BindView(com.soltalor.bld.R.id.fl_phone_updata)
    FrameLayout flPhoneUpdata;
    @BindView(com.soltalor.bld.R.id.bSelectSimCard)
    Button bSelectSimCard;
    @BindView(R.id.etRemark)
    EditText etRemark;
    @BindView(R.id.bSubmit)
    Button bSubmit;
    @BindView(com.soltalor.bld.R.id.fl_sign)
    FrameLayout flSign;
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
    @BindView(com.soltalor.bld.R.id.edtTxt_num)
    PhoneEditText edtTxtNum;
    @BindView(com.soltalor.bld.R.id.flIdCheck)
    FrameLayout flIdCheck;
    @BindView(com.soltalor.bld.R.id.radioBtn_deal)
    CheckBox radioBtnDeal;
    @BindView(com.soltalor.bld.R.id.tv_deal)
    AppCompatTextView tvDeal;
    @BindView(com.soltalor.bld.R.id.contract_content)
    LinearLayout contractContent;
    @BindView(com.soltalor.bld.R.id.warning)
    TextView warning;
    /**
     * Child fragments are created and attached in onViewCreated, so these stay null until the view
     * exists.
     */
    private SignatureFragment signatureFragment;
    protected IDCheckFragment idCheckFragment;
    protected OpenSubmitFragment openSubmitFragment;
    private PhotoUpdataZFragment photoUpdataZFragment;

    /**
     * Single holder of all form state; it is rebuilt each time the view is created, so earlier
     * selections do not survive a view rebuild.
     */
    private OpenBean openBean;
    /**
     * Used for exactly one transaction in onViewCreated that attaches the three child fragments
     * together.
     */
    private FragmentTransaction tx;

    /**
     * The arguments bundle is empty; all state is built later in onViewCreated rather than passed
     * in.
     */
    public static OpenFragment newInstance(){
        Bundle args = new Bundle();
        OpenFragment fragment = new OpenFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, then bound by ButterKnife so every @BindView field is set
        // before onViewCreated runs.
        View view = inflater.inflate(com.soltalor.bld.R.layout.fragment_open, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards permission results to the photo fragment so it can continue its camera or
        // storage flow; this assumes onViewCreated has already created that fragment.
        photoUpdataZFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        openBean = new OpenBean();
        // A new form starts with no card writing; later steps only change SIM kind and binding
        // flags.
        openBean.setWriteCard(false);

        // Maps each of the three segment buttons to a first-month value "1", "2" or "3"; any other
        // checked id leaves the stored value unchanged.
        sgSelectKind.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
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

        signatureFragment = SignatureFragment.newInstance();
        signatureFragment.setListener(new SignatureFragment.OnSignatureListener() {
            @Override
            public void onSignatureSucceeded(UploadBean model) {
                // Only the uploaded signature's id is kept; a failed signature leaves the previous
                // signName in place.
                openBean.setSignName(model.getId());
            }

            @Override
            public void onSignatureFailed() {

            }
        });

        idCheckFragment = IDCheckFragment.newInstance();
        idCheckFragment.setListener(new IDCheckFragment.OnIDCheckListener() {

            @Override
            public void onIDCheckSucceeded(IdCardBean info) {
                // Either ID-check result path marks the card as read with "1"; a later product
                // change in one province can set it back to "0".
                openBean.setIdCardBean(info);
                openBean.setIfReadCard("1");//ifReadCard：0：不识别3.0 ，1：识别3.0
            }

            @Override
            public void onIDCheckSucceeded(Id10085Bean bean) {
                openBean.setId10085Bean(bean);
                openBean.setIfReadCard("1");//ifReadCard：0：不识别3.0 ，1：识别3.0
            }

            // These getters let the ID-check fragment pull the current selections lazily from
            // openBean instead of holding copies.
            @Override
            public String getAccount() {
                return openBean.getAccount();
            }

            // Assumes a SIM card is already chosen; only getTradeType tolerates a missing product,
            // returning an empty string, while this, getProductCode and getSerialNumber expect
            // their beans to be set.
            @Override
            public String getSimCardNo() {
                return openBean.getSimCardBean().getSIM_CARD_NO();
            }

            @Override
            public String getSysCode() {
                return openBean.getSysCode();
            }

            @Override
            public String getTradeType() {
                return openBean.getProductBean() == null ? "" : openBean.getProductBean().getTRADE_TYPE();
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
            public boolean ableToCheck() {
                // True only when a SIM card with a non-empty number is chosen, e.g. before any SIM
                // card or bound card is set this returns false.
                return openBean.getSimCardBean() != null ? !TextUtils.isEmpty(openBean.getSimCardBean().getSIM_CARD_NO()) : false;
            }

            @Override
            public void clear() {
                // Routes back through clearIdInfo so both the fragment's view and the bean's ID
                // data are reset together.
                clearIdInfo();
            }

        });


        // Attaching all three children in one commit means they appear together; the container ids
        // are views in this fragment's layout, which is why this runs after the view is created.
        tx = getActivity().getSupportFragmentManager().beginTransaction();

        photoUpdataZFragment = new PhotoUpdataZFragment();
        photoUpdataZFragment.setCallBack(new PhotoUpdataZFragment.PhotoUpdataCallBack() {
            @Override
            public void onSuccess(String key, String value) {
                openBean.putValue(key, value);
            }

        });

        tx.add(com.soltalor.bld.R.id.fl_phone_updata, photoUpdataZFragment);
        // The "id_check" tag makes the ID-check fragment findable by tag from the fragment
        // manager.
        tx.add(com.soltalor.bld.R.id.flIdCheck, idCheckFragment, "id_check");
        tx.add(com.soltalor.bld.R.id.fl_sign, signatureFragment);
        tx.commit();
        // ID check starts hidden; it is shown later by a product result (province or trade-type
        // rules) or by any number result.
        flIdCheck.setVisibility(View.GONE);
    }

    //清空身份证数据
    private void clearIdInfo() {
        // Clears the fragment's displayed card data first, then the bean's copy, so the two never
        // disagree after a new selection.
        idCheckFragment.clear();
        openBean.clearIdInfor();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Re-enabled for every result, including cancelled ones, so the ID-check button never
        // stays locked after returning from another screen.
        idCheckFragment.setBtnClickable(true);
        // Cancelled or failed results do nothing beyond re-enabling the button above.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case Constants.REQUEST.PROD_LIST:
                    //选择套餐之后，清空号码、卡信息
                    clearIdInfo();
                    // A null extra leaves the previous product and all visibility untouched, apart
                    // from the ID data already cleared.
                    ProductBean productBean = (ProductBean) data.getSerializableExtra("product");
                    if (productBean != null) {
                        openBean.setProductBean(productBean);
                        // Signature and contract sections follow the product's attribute map; when
                        // IF_APP_SIGN is missing or empty both are hidden, and the warning keeps
                        // whatever visibility it had.
                        if (productBean.getATTR_MAP() != null && !TextUtils.isEmpty(productBean.getATTR_MAP().getIF_APP_SIGN())) {
                            if ("1".equals(productBean.getATTR_MAP().getIF_APP_SIGN())) {
                                flSign.setVisibility(View.VISIBLE);
                                warning.setVisibility(View.VISIBLE);
                            } else {
                                warning.setVisibility(View.GONE);
                                flSign.setVisibility(View.GONE);
                            }

                            if ("1".equals(productBean.getATTR_MAP().getIF_PRODUCT_CONTRACT())) {
                                contractContent.setVisibility(View.VISIBLE);
                            } else {
                                contractContent.setVisibility(View.GONE);
                            }

                        } else {
                            contractContent.setVisibility(View.GONE);
                            flSign.setVisibility(View.GONE);
                        }
                        //查询审核标志,决定是否需要拍照
                        PhotoUpdataBl.getTradeApproveFlag(productBean.getSYS_CODE(), productBean.getTRADE_TYPE(), productBean
                                .getPRODUCT_CODE(), new JnRequest.BaseCallBack<TradeApproveFlagBean>() {
                            @Override
                            public void onSuccess(TradeApproveFlagBean model) {
                                openBean.setFlag(model.getFLAG());
                                openBean.setData(model);
                                if (openBean.needUpdataPhoto()) {
                                    photoUpdataZFragment.refresh(model, productBean.getPRODUCT_CODE());
                                } else {
                                    flPhoneUpdata.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onFailure(String msg) {
                                flPhoneUpdata.setVisibility(View.GONE);
                            }
                        });
                        // Must compare against the previous sysCode before it is overwritten
                        // below; switching between systems resets the ID fragment's view and the
                        // stored ID data, while choosing the first product skips this because the
                        // old value is empty.
                        if (!TextUtils.isEmpty(openBean.getSysCode()) && !openBean.getSysCode().equals(productBean.getSYS_CODE())) {
                            idCheckFragment.initViewData();
                            openBean.clearIdInfor();
                        }
                        openBean.setSysCode(productBean.getSYS_CODE());
                        // Province-specific rule: for province code "220000" the "MOBILE" sysCode
                        // hides ID check and marks the card as not read, other sysCodes show it,
                        // and other provinces leave it unchanged here. Example: province "220000",
                        // sysCode "MOBILE", trade type "610" hides it here, then the trade-type
                        // switch below shows it again.
                        if(XdSession.getInstance().getUser() != null &&!TextUtils.isEmpty( XdSession.getInstance().getUser().getProvinceCode())){
                            switch (XdSession.getInstance().getUser().getProvinceCode()) {
                                case "220000"://吉林
                                    switch (openBean.getSysCode()) {
                                        case "MOBILE"://移动
                                            flIdCheck.setVisibility(View.GONE);
                                            openBean.setIfReadCard("0");//ifReadCard：0：不识别3.0 ，1：识别3.0
                                            break;
                                        default:
                                            flIdCheck.setVisibility(View.VISIBLE);
                                            break;
                                    }
                                    break;
                            }
                        }
                        // Button text shows the product name with a short suffix label, and the
                        // same helper is used for the number and card buttons.
                        XhUtils.setButtonInfo(bSelectProduct, productBean.getPRODUCT_NAME(), "套");
                        //如果该套餐需要选择首月,那么显示首月话费选择,并默认选择第一个
                        if (productBean.getATTR_MAP() != null && "1".equals(productBean.getATTR_MAP().getIF_FIRST_MONTH())) {
                            llSelectFirstMonth.setVisibility(View.VISIBLE);
                            sgSelectKind.check(com.soltalor.bld.R.id.selectKind1);
                            openBean.setFirstMonth("1");
                        } else {
                            llSelectFirstMonth.setVisibility(View.GONE);
                            openBean.setFirstMonth(null);
                        }

                        //需要重新选择的是
                        openBean.setNumberBean(null);
                        XhUtils.setButtonTextDefault(context, bSelectNumber, "选择号码");
                        openBean.setSimCardBean(null);
                        XhUtils.setButtonTextDefault(context, bSelectSimCard, "选择卡码");
                        //业务类型610时手动输入号码,不选择号码和卡码
                        switch (productBean.getTRADE_TYPE()) {
                            case "610":
                                edtTxtNum.setVisibility(View.VISIBLE);
                                bSelectNumber.setVisibility(View.GONE);
                                bSelectSimCard.setVisibility(View.GONE);
                                flIdCheck.setVisibility(View.VISIBLE);
                                break;
                            default:
                                edtTxtNum.setVisibility(View.GONE);
                                bSelectNumber.setVisibility(View.VISIBLE);
                                bSelectSimCard.setVisibility(View.VISIBLE);
                                break;
                        }
                    }
                    break;
                case Constants.REQUEST.NUM_LIST:
                    clearIdInfo();
                    NumberBean number = (NumberBean) data.getSerializableExtra("number");
                    // The bind flag is true exactly when the chosen number carries a non-empty
                    // bound card number.
                    if (!TextUtils.isEmpty(number.getBIND_CARD_NO())) {
                        openBean.setBindCard(true);
                    } else {
                        openBean.setBindCard(false);
                    }
                    if (number != null) {
                        openBean.setNumberBean(number);
                        XhUtils.setButtonInfo(bSelectNumber, XhUtils.getSerialNumber(number.getSERIAL_NUMBER()), "号");
                        //1:有绑定卡码,则使用,无需再次选择SIM卡码
                        if (!TextUtils.isEmpty(number.getBIND_CARD_NO())) {
                            // A bound card is turned into a ready-made SIM card of kind "CK", so
                            // no card picking is needed and selectSimCard later refuses to change
                            // it.
                            SimCardBean simCardBean = new SimCardBean();
                            simCardBean.setSIM_CARD_NO(number.getBIND_CARD_NO());
                            simCardBean.setSIM_CARD_KIND("CK");
                            simCardBean.setSIM_CARD_KIND_NAME("成卡");
                            flIdCheck.setVisibility(View.VISIBLE);
                            openBean.setSimCardBean(simCardBean);
                            XhUtils.setButtonInfo(bSelectSimCard, simCardBean.getSIM_CARD_NO(), "卡");
                        } else {//2:成卡,白卡的话 需要显示识别按钮
                            // Without a bound card, any previous card is dropped and a stock query
                            // decides which SIM kind the card picker will offer.
                            openBean.setSimCardBean(null);
                            XhUtils.setButtonTextDefault(context, bSelectSimCard, "选择卡码");
                            clearIdInfo();
                            flIdCheck.setVisibility(View.VISIBLE);
                            // Queries page 1 of "CK" stock for this product and number; this
                            // relies on a product being set, which selectNumber enforces before
                            // opening the picker.
                            showLoading();
                            PhoneNumberBl.getSimcardList(context, "CK", openBean.getProductBean().getPRODUCT_CODE(), openBean
                                    .getNumberBean().getSERIAL_NUMBER(), 1, new JnRequest.BaseCallBack<SimCardWrap>() {
                                @Override
                                public void onSuccess(SimCardWrap model) {
                                    hideLoading();
                                    // The kind becomes "BK" only when the list is null and the
                                    // description is that exact message, or when the request
                                    // fails; any other reply keeps "CK". The kind is later passed
                                    // to the card picker as "simCardKind".
                                    if (model.getList() == null && "SIM卡无库存".equals(model.getDesc())) {
                                        openBean.setSimcardKind("BK");
                                        XhUtils.setButtonInfo(bSelectSimCard, bSelectSimCard.getText().toString(), "白卡");
                                    } else {
                                        openBean.setSimcardKind("CK");
                                        XhUtils.setButtonInfo(bSelectSimCard, bSelectSimCard.getText().toString(), "成卡");
                                    }
                                }

                                @Override
                                public void onFailure(String msg) {
                                    openBean.setSimcardKind("BK");
                                    XhUtils.setButtonInfo(bSelectSimCard, bSelectSimCard.getText().toString(), "白卡");
                                    hideLoading();
                                }
                            });
                        }
                    }
                    break;
                // Both request codes belong to the ID-check flow, so the result is handed to that
                // fragment unchanged.
                case Constants.REQUEST.ID_APPLY:
                case 9001:
                    idCheckFragment.onActivityResult(requestCode, resultCode, data);
                    break;
                case Constants.REQUEST.SIMCARD_LIST:
                    clearIdInfo();
                    // A chosen card also sets the account, empty when the card has no account
                    // code; a null card clears the card, account and button text.
                    SimCardBean card = (SimCardBean) data.getSerializableExtra("simcard");
                    if (card != null) {
                        openBean.setSimCardBean(card);
                        XhUtils.setButtonInfo(bSelectSimCard, card.getSIM_CARD_NO(), "卡");
                        if (!TextUtils.isEmpty(card.getACCOUNT_CODE())) {
                            openBean.setAccount(card.getACCOUNT_CODE());
                        } else {
                            openBean.setAccount("");
                        }
                    } else {
                        openBean.setAccount("");
                        openBean.setSimCardBean(null);
                        bSelectSimCard.setText("");
                    }
                    break;
            }
        }
    }


    @OnClick(R.id.bSelectProduct)
    void selectProduct() {
        Intent intent = new Intent(context, SelectProductActivity.class);
        getActivity().startActivityForResult(intent, Constants.REQUEST.PROD_LIST);
    }

    @OnClick(R.id.bSelectNumber)
    void selectNumber() {
        //如果没有选择套餐的话,不能点击此按钮
        if (openBean.getProductBean() == null || "".equals(openBean.getProductBean().getPRODUCT_CODE())) {
            showToast("请先选择套餐");
            return;
        }
        Intent intent = new Intent(context, SelectNumberZActivity.class);
        intent.putExtra("trade_type", openBean.getProductBean().getTRADE_TYPE());
        intent.putExtra("product_id", openBean.getProductBean().getPRODUCT_CODE());
        // The "UNICOM" sysCode sends an empty card kind; all other systems ask only for numbers
        // matching "CK".
        if ("UNICOM".equals(openBean.getProductBean().getSYS_CODE())) {
            intent.putExtra("sim_card_kind", "");//联通中使用
        } else {
            intent.putExtra("sim_card_kind", "CK");
        }
        getActivity().startActivityForResult(intent, Constants.REQUEST.NUM_LIST);
    }

    @OnClick(R.id.bSelectSimCard)
    void selectSimCard() {
        //如果没有选择套餐的话,不能点击此按钮
        if (openBean.getProductBean() == null || "".equals(openBean.getProductBean().getPRODUCT_CODE())) {
            showToast("请先选择套餐");
            return;
        }
        //如果没有选择号码的话,不能点击此按钮
        if (openBean.getNumberBean() == null || "".equals(openBean.getNumberBean().getSERIAL_NUMBER())) {
            showToast("请先选择号码");
            return;
        }
        // A number with a bound card already fixed its SIM card in the number case above, so
        // manual changes are refused.
        if (openBean.getNumberBean().getBIND_CARD_NO() != null && !"".equals(openBean.getNumberBean().getBIND_CARD_NO())) {
            showToast("与号码绑定，不可单独修改");
            return;
        }
        Intent intent = new Intent(context, SelectSimCardActivity.class);
        intent.putExtra("product_id", openBean.getProductBean().getPRODUCT_CODE());
        intent.putExtra("number", openBean.getNumberBean().getSERIAL_NUMBER());
        // Passes the kind decided by the stock query in the number case, "BK" or "CK", or whatever
        // was set before.
        intent.putExtra("simCardKind", openBean.getSimcardKind());
        getActivity().startActivityForResult(intent, Constants.REQUEST.SIMCARD_LIST);
    }

    @OnClick(R.id.bSubmit)
    void submit() {
        // Validates the product first, then the number source that fits the trade type.
        hideKeyboard();
        //未选择套餐
        if (openBean.getProductBean() == null || "".equals(openBean.getProductBean().getPRODUCT_CODE())) {
            showToast("请选择套餐");
            return;
        }

        switch (openBean.getProductBean().getTRADE_TYPE()) {
            case "610":
                // For trade type "610" the typed number is required and stored as preNum; other
                // types require a number chosen in the picker.
                if (TextUtils.isEmpty(edtTxtNum.getPhoneText())) {
                    showToast("请输入号码");
                    return;
                }
                openBean.setPreNum(edtTxtNum.getPhoneText());
                break;
            default:
                if (openBean.getNumberBean() == null || "".equals(openBean.getNumberBean().getSERIAL_NUMBER())) {
                    showToast("请选择号码");
                    return;
                }
                break;
        }
    }

    /**
     * 打开套餐协议页面
     */
    @OnClick(R.id.tv_deal)
    public void onViewClicked() {
        // Uses the product's own contract URL when present; with no product, no attribute map or
        // an empty URL it falls back to a local page keyed "CONTRACT_EXAMPLE_1".
        String url = null;
        if (openBean.getProductBean() != null && openBean.getProductBean().getATTR_MAP() != null) {
            url = openBean.getProductBean().getATTR_MAP().getPRODUCT_CONTRACT_URL();
        }

        if (!TextUtils.isEmpty(url)) {
            WebActivity.goThis(getActivity(), url);
        } else {
            HtmlActivity.goThis(getActivity(), "协议", "CONTRACT_EXAMPLE_1");
        }
    }

    private void checkIsIdCardReaded() {
    }
}
