/*
 * Screen that gathers everything needed to submit a card-opening trade, held in the PreOpenBean
 * passed by goThis, and then submits it. onCreate shows a summary of the order and attaches the
 * signature, ID-check and photo fragments. It also asks the server whether photos are required;
 * each fragment writes its result back into the shared openBean through callbacks. The submit
 * button runs onViewClicked, which checks the bean in a fixed order, asks for confirmation and
 * shows a PayDialogFragment. That dialog calls pay, and open picks a submit call by trade type;
 * each success path broadcasts a balance change, opens TradeInfoActivity with the trade number,
 * posts a HotNumberEvent and finishes.
 */
package com.soltalor.bld.activity.jdopencard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.soltalor.bld.Constants;
import com.soltalor.bld.activity.me.TradeInfoActivity;
import com.soltalor.bld.activity.z.HtmlActivity;
import com.soltalor.bld.base.BaseActivity;
import com.soltalor.bld.bean.Id10085Bean;
import com.soltalor.bld.bean.UploadBean;
import com.soltalor.bld.bean.business.PreOpenBean;
import com.soltalor.bld.bean.home.OpenBean;
import com.soltalor.bld.bean.me.trade.BindCardTradeInforBean;
import com.soltalor.bld.bean.me.trade.TradeInfoBean;
import com.soltalor.bld.bean.me.trade.TradeInfoWrap;
import com.soltalor.bld.bean.z.tradeapprove.TradeApproveBean;
import com.soltalor.bld.bean.z.tradeapprove.TradeApproveFlagBean;
import com.soltalor.bld.bl.PhoneNumberBl;
import com.soltalor.bld.event.z.HotNumberEvent;
import com.soltalor.bld.fragment.SignatureFragment;
import com.soltalor.bld.fragment.common.IDCheckFragment;
import com.soltalor.bld.fragment.common.PhotoUpdataZFragment;
import com.soltalor.bld.fragment.dialog.PayDialogFragment;
import com.soltalor.bld.network.Network;
import com.soltalor.bld.network.service.PhotoUpdataService;
import com.soltalor.bld.util.HtmlStringUtil;
import com.soltalor.xhjx.senter.IdCardBean;
import com.raldazo.jnlibs.R;
import com.raldazo.jnlibs.single.JnRequest;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class JDOpenCardActivity extends BaseActivity
    implements ActivityCompat.OnRequestPermissionsResultCallback,
        PayDialogFragment.PayActivity{

    /**
     * Extra key under which goThis stores the bean and from which onCreate reads it back.
     */
    private static final String KEY_TRADE = "TRADE_ID";

    @BindView(com.soltalor.jdtx.R.id.tool_bar)
    Toolbar toolBar;
    @BindView(com.soltalor.bld.R.id.fl_id_check)
    FrameLayout flIdCheck;
    @BindView(com.soltalor.bld.R.id.fl_photo_updata)
    FrameLayout flPhotoUpdata;
    @BindView(com.soltalor.bld.R.id.edit_remark_input)
    EditText editRemarkInput;
    @BindView(com.soltalor.bld.R.id.card_remark)
    LinearLayout cardRemark;
    @BindView(com.soltalor.bld.R.id.radioBtn_deal)
    AppCompatCheckBox radioBtnDeal;
    @BindView(com.soltalor.bld.R.id.tv_deal)
    AppCompatTextView tvDeal;
    @BindView(com.soltalor.bld.R.id.flSignature)
    FrameLayout flSignature;
    @BindView(com.soltalor.bld.R.id.tvBase)
    TextView tvBase;
    @BindView(com.soltalor.bld.R.id.llBase)
    LinearLayout llBase;
    @BindView(R.id.btn_submit)
    Button btnSubmit;

    private Call<TradeInfoWrap> getTradeInfoCall;
    private PhotoUpdataZFragment photoUpdataZFragment;
    private IDCheckFragment idCheckFragment;
    private SignatureFragment signatureFragment;
    /**
     * State shared by the whole screen: fragment callbacks fill it, onViewClicked checks it and
     * open sends it.
     */
    private PreOpenBean openBean;
    /**
     * Kept so that onDestroy can cancel the approve-flag request if it is still running.
     */
    private Call<TradeApproveFlagBean> tradeApproveFlagBeanCall;
    
    /**
     * Uses startActivityForResult with the caller's requestCode; the bean travels as a
     * Serializable extra.
     */
    public static void goThis(Activity activity, PreOpenBean opneBean, int requestCode) {
        Intent intent = new Intent(activity, JDOpenCardActivity.class);
        intent.putExtra(KEY_TRADE, opneBean);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.soltalor.bld.R.layout.activity_jdopen_card);
        ButterKnife.bind(this);
        initToolbar(toolBar);
        // Finishes at once when the extra is missing or of another type, so the rest of the screen
        // can treat openBean as set.
        if(getIntent().getSerializableExtra(KEY_TRADE) instanceof OpenBean){
            openBean = (PreOpenBean) getIntent().getSerializableExtra(KEY_TRADE);
            if(openBean == null){
                finish();
                return;
            }
        } else {
            finish();
            return;
        }

        // Builds the summary from three labelled items (pre-trade number, number and product name)
        // with HtmlStringUtil and renders the result as HTML in tvBase.
        String baseInfor = HtmlStringUtil
            .getItemString("单号", openBean.getPreTradeNo())
            + HtmlStringUtil.getItemString("号码", openBean.getNumber())
            + HtmlStringUtil.getItemString("套餐", openBean.getProductName());

        tvBase.setText(Html.fromHtml(baseInfor));
        editRemarkInput.setText(openBean.getRemark());
        // The fragments must exist before refresh, because the approve-flag success callback calls
        // photoUpdataZFragment.refresh.
        loadFragment();
        refresh();
    }

    /**
     * Shows the loading indicator; both the success and the failure callback of getTradeApprove
     * hide it again.
     */
    private void refresh() {
        showLoading();
        getTradeApprove(openBean.getSysCode(), openBean.getTradeType(), openBean.getProdId());
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every permission result is passed to the photo fragment, whatever the request code.
        photoUpdataZFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    /**
     * Creates the three fragments and wires each callback to read from or write into openBean. It
     * then adds all three to their containers in one transaction.
     */
    private void loadFragment(){
        photoUpdataZFragment = new PhotoUpdataZFragment();
        photoUpdataZFragment.setCallBack(new PhotoUpdataZFragment.PhotoUpdataCallBack() {
            @Override
            public void onSuccess(String submitKey, String nameJson) {
                // Stores each uploaded photo under its submit key; onViewClicked later checks that
                // every required key has a value.
                openBean.putValue(submitKey, nameJson);
            }
        });

        signatureFragment = SignatureFragment.newInstance();
        signatureFragment.setListener(new SignatureFragment.OnSignatureListener() {
            @Override
            public void onSignatureSucceeded(UploadBean bean) {
                openBean.setSignName(bean.getId());
            }

            @Override
            public void onSignatureFailed() {
                // A failed signature clears the stored id, so onViewClicked asks for a signature
                // again, except for bind-card trades.
                openBean.setSignName("");
            }
        });
        idCheckFragment =  IDCheckFragment.newInstance("身份验证", -1);
        idCheckFragment.setListener(new IDCheckFragment.OnIDCheckListener() {
            @Override
            public void onIDCheckSucceeded(IdCardBean idCardBean) {
                openBean.setIdCardBean(idCardBean);
            }

            @Override
            public void onIDCheckSucceeded(Id10085Bean scanBean) {
                openBean.setId10085Bean(scanBean);
            }

            // These getters give the ID check the account, SIM card, system code, product and
            // number from openBean.
            @Override
            public String getAccount() {
                return openBean.getAccount();
            }

            @Override
            public String getSimCardNo() {
                return openBean.getSimcard();
            }

            @Override
            public String getSysCode() {
                return openBean.getSysCode();
            }

            @Override
            public String getProductCode() {
                return openBean.getProdId();
            }

            @Override
            public String getSerialNumber() {
                return openBean.getNumber();
            }

            @Override
            public boolean ableToCheck() {
                // The ID check is allowed only once a SIM card number is present.
                return !TextUtils.isEmpty(openBean.getSimcard());
            }

            @Override
            public void clear() {
                // Clearing resets both the fragment and the ID data held in openBean.
                clearIdInfor();
            }

            @Override
            public String getTradeType() {
                // Always reports trade type 100 to the ID check, whatever openBean's own trade
                // type is.
                return "100";
            }


        });

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(com.soltalor.bld.R.id.flSignature, signatureFragment, "signature");
        ft.add(com.soltalor.bld.R.id.fl_id_check, idCheckFragment, "id_check");
        ft.add(com.soltalor.bld.R.id.fl_photo_updata, photoUpdataZFragment, "photo_updata");
        ft.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Re-enables the ID check button for every returned result, whatever the request code.
        if (idCheckFragment != null){
            idCheckFragment.setBtnClickable(true);
        }
        // ID card scan results are handled by the ID check fragment
        if (requestCode == Constants.REQUEST.ID_APPLY || requestCode == 9001) {
            idCheckFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Clears the fragment's display and the bean's ID fields together.
     */
    private void clearIdInfor() {
        idCheckFragment.clear();
        openBean.clearIdInfor();
    }

    /**
     * Checks run in this order and stop at the first failure with a toast: product, number, SIM
     * card, an ID scan of either kind, required photos, signature, then the agreement checkbox.
     * For example, a bean with product and number set but no SIM card stops at the third check.
     */
    public void onViewClicked() {
        hideKeyboard();
        if(openBean.getProdId() == null || "".equals(openBean.getProdId())){
            showToast("请选择套餐");
            return ;
        }
        if(openBean.getNumber() == null || "".equals(openBean.getNumber())){
            showToast("请选择号码");
            return ;
        }
        if(TextUtils.isEmpty(openBean.getSimcard())){
            showToast("请选择卡码");
            return ;
        }
        if(openBean.getId10085Bean() == null && openBean.getIdCardBean() == null) {
            showToast("请先扫描身份证");
            return ;
        }
        // When photos are required, every entry in the approve list must have a non-empty value
        // under its SUBMIT_KEY, as stored by the photo fragment's callback.
        if(openBean.needUpdataPhoto()) {
            for(TradeApproveBean bean: openBean.getData().getLIST()){
                if(TextUtils.isEmpty(openBean.getValue(bean.getSUBMIT_KEY()))){
                    showToast("请上传照片");
                    return;
                }
            }
        }
        // Bind-card trades skip the signature; for other trades a missing signature also opens the
        // signature pad.
        if(!openBean.isBindCard() && TextUtils.isEmpty(openBean.getSignName())) {
            showToast("请签名");
            signatureFragment.startSignature();
            return ;
        }
        if(!radioBtnDeal.isChecked()){
            showToast("请先同意办理协议");
            return ;
        }

        // The remark is copied only when the field is non-empty, so clearing the field leaves the
        // remark already in openBean unchanged.
        if(!TextUtils.isEmpty(editRemarkInput.getText())){
            openBean.setRemark(editRemarkInput.getText().toString());
        }
        // Confirmation dialog with one extra button; only position 0, that button, goes on to the
        // payment dialog, whose callback is pay.
        new AlertView("确认开通", "是否要立即提交？", "暂不提交", new String[]{"立即提交"}, null,
            this,  AlertView.Style.Alert, new OnItemClickListener(){
            @Override
            public void onItemClick(Object object, int position){
                if (position == 0){
                    new PayDialogFragment().show(getSupportFragmentManager(), "ic");
                    toggleKeyboard();
                }
            }
        }).show();

    }

    /**
     * Asks the server for the approve flag for this system code, trade type and product; the
     * result decides whether the photo section is shown.
     */
    private void getTradeApprove(String sysCode, String tradeType, final String prodId){
        tradeApproveFlagBeanCall = Network.create(PhotoUpdataService.class)
            .getTradeApproveFlag(sysCode, tradeType, prodId);
        tradeApproveFlagBeanCall.enqueue(new Network.MyCallback<TradeApproveFlagBean>() {
            @Override
            public void onSuccess(TradeApproveFlagBean result) {
                hideLoading();
                // Both the flag and the whole result are stored, because onViewClicked later walks
                // the result's LIST to check photos.
                openBean.setFlag(result.getFLAG());
                openBean.setData(result);
                if(openBean.needUpdataPhoto()) {
                    photoUpdataZFragment.refresh(result, prodId);
                    flPhotoUpdata.setVisibility(View.VISIBLE);
                } else {
                    flPhotoUpdata.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailed(String msg) {
                // On failure the flag is cleared and the photo section is hidden.
                flPhotoUpdata.setVisibility(View.GONE);
                openBean.setFlag("");
                hideLoading();
            }
        });

    }

    /**
     * Called by PayDialogFragment with the entered password; channelId is not passed on.
     */
    @Override
    public void pay(String payPwd, String channelId) {
        open(payPwd);
    }
    /**
     * Chooses the call by trade type: 130 and 610 each have their own submit call. Any other type
     * goes to bindCardSubmitTrade when the bean is a bind card, and otherwise to openService. For
     * example, type 100 with isBindCard false reaches openService.
     */
    private void open(String payPwd){
        showLoading("提交中, 请稍候");
        openBean.setPayPwd(payPwd);
        switch (openBean.getTradeType()) {
            case "130":
                PhoneNumberBl.phonenumbercontractSubmitTrade(context, openBean,
                    new JnRequest.BaseCallBack<TradeInfoBean>() {
                        @Override
                        public void onSuccess(TradeInfoBean result) {
                            // On success it tells balance listeners by broadcast, opens the trade
                            // detail and posts HotNumberEvent, then closes this screen.
                            Intent intent=new Intent();
                            intent.setAction("com.soltalor.jdtx.balance.changed");
                            sendBroadcast(intent);
                            Intent intent_2 = new Intent(context, TradeInfoActivity.class);
                            intent_2.putExtra("tradeNo", result.getTRADE_NO());
                            startActivity(intent_2);
                            EventBus.getDefault().post(new HotNumberEvent());
                            finish();
                        }

                        @Override
                        public void onFailure(String message) {
                            // A failure keeps the screen open, so the user can submit again after
                            // the toast.
                            hideLoading();
                            showToast(message);
                        }
                    });
                break;
            case "610":
                PhoneNumberBl.bindcardunicomSubmitTrade(openBean,
                    new JnRequest.BaseCallBack<TradeInfoBean>() {
                        @Override
                        public void onSuccess(TradeInfoBean result) {
                            Intent intent=new Intent();
                            intent.setAction("com.soltalor.jdtx.balance.changed");
                            sendBroadcast(intent);
                            Intent intent_2 = new Intent(context, TradeInfoActivity.class);
                            intent_2.putExtra("tradeNo", result.getTRADE_NO());
                            startActivity(intent_2);
                            EventBus.getDefault().post(new HotNumberEvent());
                            finish();
                        }

                        @Override
                        public void onFailure(String message) {
                            hideLoading();
                            showToast(message);
                        }

                    });
                break;
            default:
                if (openBean.isBindCard()) {// 绑卡提交业务
                    PhoneNumberBl.bindCardSubmitTrade(context, openBean,
                        new JnRequest.BaseCallBack<BindCardTradeInforBean>() {
                            @Override
                            public void onSuccess(BindCardTradeInforBean result) {
                                Intent intent=new Intent();
                                intent.setAction("com.soltalor.jdtx.balance.changed");
                                sendBroadcast(intent);
                                Intent intent_2 = new Intent(context, TradeInfoActivity.class);
                                // The trade number comes from the nested trade object in the
                                // bind-card response.
                                intent_2.putExtra("tradeNo", result.getTrade().getTRADE_NO());
                                startActivity(intent_2);
                                EventBus.getDefault().post(new HotNumberEvent());
                                finish();
                            }

                            @Override
                            public void onFailure(String message) {
                                hideLoading();
                                showToast(message);
                            }

                        });
                    // This break leaves the switch, so bind-card trades never reach openService
                    // below.
                    break;
                }
                PhoneNumberBl.openService(context, openBean, new JnRequest.BaseCallBack<TradeInfoBean>() {
                    @Override
                    public void onSuccess(TradeInfoBean result) {
                        Intent intent=new Intent();
                        intent.setAction("com.soltalor.jdtx.balance.changed");
                        sendBroadcast(intent);
                        Intent intent_2 = new Intent(context, TradeInfoActivity.class);
                        intent_2.putExtra("tradeNo", result.getTRADE_NO());
                        startActivity(intent_2);
                        EventBus.getDefault().post(new HotNumberEvent());
                        finish();
                    }

                    @Override
                    public void onFailure(String message) {
                        hideLoading();
                        showToast(message);
                    }

                });
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels requests still in flight when the screen is destroyed.
        if (getTradeInfoCall != null) getTradeInfoCall.cancel();
        if (tradeApproveFlagBeanCall != null) tradeApproveFlagBeanCall.cancel();
        super.onDestroy();
    }

    @OnClick(com.soltalor.bld.R.id.tv_deal)
    public void onDealClick(View view) {
        // The agreement page opens only after a number is chosen and an ID has been scanned,
        // matching the checks in onViewClicked.
        if(TextUtils.isEmpty(openBean.getNumber())){
            showSnack(view, "请先选择号码");
            return;
        }
        if(openBean.getIdCardBean() == null && openBean.getId10085Bean() == null){
            showSnack(view, "请先扫描身份证");
            return;
        }
        HtmlActivity.goThis(this, "协议", "CONTRACT_EXAMPLE_1");
    }

    /**
     * Bound by the view binding; hands off to the shared check-and-submit flow.
     */
    @OnClick(R.id.btn_submit)
    public void onSubmit() {
        onViewClicked();
    }
}
