/*
 * Top-up screen that takes an amount, previews what remains after the fee, and starts a WeChat app
 * payment. onViewCreated attaches a watcher that shows amount × (1 − feeRate), fixes the pay type
 * to "wx", then fetches the fee rate through CommonBl. pay() checks the type and amount, enforcing
 * a 10 minimum, and asks for confirmation. requestCharge then creates a transaction through
 * WalletBl, exchanges its number for WeChat payment parameters, and sends a PayReq through the
 * WeChat SDK. Separately, onActivityResult turns a PINGXX_PAYMENT result's pay_result into a
 * toast, or into a broadcast and finish on success.
 */
package com.soltalor.bld.fragment.wallet;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.soltalor.bld.Constants;
import com.soltalor.bld.R;
import com.soltalor.bld.bean.wallet.PaymentTypeWrap;
import com.soltalor.bld.bean.z.TransactionCreateBean;
import com.soltalor.bld.bean.z.WeixinBean;
import com.soltalor.bld.bl.CommonBl;
import com.soltalor.bld.bl.WalletBl;
import com.raldazo.jnlibs.fragment.JnFragment;
import com.raldazo.jnlibs.single.JnRequest;

public class OnlinePayFragment extends JnFragment {

    @BindView(R.id.bKind)
    Button bKind;
    @BindView(R.id.etCash)
    EditText etCash;
    @BindView(com.soltalor.jdtx.R.id.etRemark)
    EditText etRemark;
    @BindView(R.id.bPay)
    Button bPay;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.tv_cash_real)
    TextView tvCashReal;

    /**
     * Set to "wx" in onViewCreated; pay() rejects null or empty, and the confirm dialog only acts
     * on "wx".
     */
    private String payType;
    /**
     * Fee as a fraction of the amount; it stays 0 until getPayRate succeeds, so until then the
     * preview equals the entered amount. With 0.01 and input 100 the preview is about 99.
     */
    private double feeRate = 0;

    public static OnlinePayFragment newInstance() {
        Bundle args = new Bundle();
        OnlinePayFragment fragment = new OnlinePayFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_online_pay, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        etCash.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field rather than s; empty or unparsable input clears the preview
                // instead of showing a stale value.
                if (!TextUtils.isEmpty(etCash.getText().toString())) {
                    try {
                        Double cashReal = Double.parseDouble(etCash.getText().toString());
                        cashReal = cashReal * (1 - feeRate);
                        tvCashReal.setText(String.valueOf(cashReal));
                    } catch (NumberFormatException e) {
                        tvCashReal.setText("");
                    }
                } else {
                    tvCashReal.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        payType = "wx";
        bKind.setText("微信支付");
        init();
    }

    private void init() {
        CommonBl.getPayRate(getContext(), new JnRequest.BaseCallBack<PaymentTypeWrap>() {
            @Override
            public void onSuccess(PaymentTypeWrap wrap) {
                // The server rate string is read as a fraction. An amount already typed keeps its
                // old preview until the text changes again.
                feeRate = Double.parseDouble(wrap.getPaymentType().getFEE_RATE());
                // Shown as a percentage, e.g. 0.01 becomes "1.0%".
                String feeStr = String.valueOf(feeRate * 100) + "%";
                tvDesc.setText("每笔充值微信会收取" + feeStr + "手续费");
            }

            // On failure feeRate stays 0 and the description text is left unchanged.
            @Override
            public void onFailure(String msg) {
            }
        });
    }

    @OnClick(R.id.bPay)
    void pay() {
        if (payType == null || "".equals(payType)) {
            showToast("请选择支付方式");
            return;
        }

        // This is the field's live Editable, so csCash.toString() in the dialog callback reads the
        // text at confirmation time, not at the tap.
        final CharSequence csCash = etCash.getText();
        if (TextUtils.isEmpty(csCash)) {
            showToast("请填写充值金额");
            return;
        }

        /**
         * 充值最低金额需10元以上
         */
        try {
            // Amounts under 10 are refused, e.g. "9.99"; "10" passes. Text that is not a number
            // gets the same prompt as an empty field.
            if(Float.parseFloat(csCash.toString())<10){
                showToast("充值金额最低不得少于10元");
                return;
            }
        } catch (NumberFormatException e) {
            showToast("请填写充值金额");
            return;
        }

        new AlertView("提交确认", "是否要立即充值？", "暂不", new String[]{"立即充值"}, null, context, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                // Position 0 is the first entry of the others array, 立即充值; any other position does
                // nothing.
                if (position == 0) {
                    switch (payType) {
                        case "wx":
                            requestCharge("wx", csCash.toString());
                            break;
                    }
                }
            }
        }).show();
    }

    protected void requestCharge(String type, String cash) {
        // Cancelling the loading dialog shows a toast and asks WalletBl to cancel its charge
        // request.
        showLoading("请稍候", new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                showToast("支付操作已取消");
                WalletBl.cancelGetPingXXCharge(context);
            }
        });

        // Two-step flow: create a transaction for the amount, then submit its TRANSACTION_NO to
        // get the signed WeChat parameters.
        WalletBl.wxPayCreateTransaction(cash, new JnRequest.BaseCallBack<TransactionCreateBean>() {
            @Override
            public void onSuccess(TransactionCreateBean createData) {
                // Goes on only with a transaction that has a non-empty number; otherwise the user
                // is asked to retry.
                if (createData.getTransaction() != null && !TextUtils.isEmpty(createData.getTransaction().getTRANSACTION_NO())) {
                    WalletBl.submitWxAppPay(createData.getTransaction().getTRANSACTION_NO(), new JnRequest.BaseCallBack<WeixinBean>() {
                        @Override
                        public void onSuccess(WeixinBean wxData1) {
                            //获得注册到微信的AppId
                            IWXAPI api;

                            api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");


                            PayReq req = new PayReq();
                            req.appId = "YOUR_WX_PAY_APP_ID";
                            //商家ID
                            req.partnerId = wxData1.getPartnerid();
                            //预支付订单
                            req.prepayId = wxData1.getPrepayid();
                            req.packageValue = wxData1.getPackageX();
                            req.nonceStr = wxData1.getNoncestr();
                            // PayReq carries the timestamp as a string, so the numeric value is
                            // converted.
                            req.timeStamp = String.valueOf(wxData1.getTimestamp());
                            req.sign = wxData1.getSign();

                            /**
                             * 发送消息到微信界面
                             */
                            api.sendReq(req);

                            // The loading dialog is hidden here after the request is handed to
                            // WeChat; the failure branches only show a toast.
                            hideLoading();
                        }

                        @Override
                        public void onFailure(String msg) {
                            showToast(msg);
                        }
                    });
                } else {
                    showToast("创建交易失败，请重试");
                }
            }

            @Override
            public void onFailure(String msg) {
                showToast(msg);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for the PINGXX_PAYMENT request code is handled; other results
        // are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == Constants.REQUEST.PINGXX_PAYMENT) {
            String result = data.getExtras().getString("pay_result");
            String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
            String extraMsg = data.getExtras().getString("extra_msg"); // 错误信息
            // A missing pay_result becomes "", which falls to the default "未知错误" case.
            switch (result == null ? "" : result) {
                case "success":
                    // Success locks the button, broadcasts the user_reload action so listeners can
                    // refresh, and closes the screen.
                    bPay.setEnabled(false);
                    bPay.setText("等待支付完成, 请稍候");
                    Intent intent = new Intent();
                    intent.setAction("com.soltalor.jdtx.user_reload");
                    sendBroadcast(intent);
                    finish();
                    break;
                case "fail":
                    // Builds e.g. "支付失败：<error_msg> - <extra_msg>", leaving out the dash part when
                    // extra_msg is null or empty.
                    StringBuilder builder = new StringBuilder();
                    builder.append("支付失败：").append(errorMsg);
                    if (extraMsg != null && !"".equals(extraMsg)) {
                        builder.append(" - ").append(extraMsg);
                    }
                    showToast(builder.toString());
                    break;
                case "cancel":
                    showToast("支付被取消");
                    break;
                case "invalid":
                    showToast("该支付操作无效，请重新支付");
                    break;
                default:
                    showToast("未知错误");
                    break;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @OnClick(R.id.bKind)
    void selectPayKind() {
    }
}
