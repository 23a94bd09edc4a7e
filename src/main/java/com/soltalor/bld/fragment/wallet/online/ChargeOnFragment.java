/*
 * Lets the user top up a wallet online through a screen with an amount field, a payment-kind
 * button, a pay button and a line that previews the amount credited after the fee. onViewCreated
 * fetches the fee rate through CommonBl, enabling the pay button on success and disabling it on
 * failure; the text watcher then uses that rate to preview each amount typed. pay validates the
 * amount, asks for confirmation, creates a transaction through WalletBl, fetches signed pay
 * parameters for its number and hands them to the WeChat SDK. onActivityResult turns a returned
 * pay_result extra into a dialog or a toast.
 */
package com.soltalor.bld.fragment.wallet.online;

import android.app.Activity;
import android.app.AlertDialog;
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

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.soltalor.bld.Constants;
import com.soltalor.bld.R;
import com.soltalor.bld.bean.business.ChargeBean;
import com.soltalor.bld.bean.wallet.PaymentTypeBean;
import com.soltalor.bld.bean.wallet.PaymentTypeWrap;
import com.soltalor.bld.bean.wallet.TransactionBean;
import com.soltalor.bld.bean.z.TransactionCreateBean;
import com.soltalor.bld.bean.z.WeixinBean;
import com.soltalor.bld.bl.CommonBl;
import com.soltalor.bld.bl.WalletBl;
import com.soltalor.xhjx.XhUtils;
import com.raldazo.jnlibs.fragment.JnFragment;
import com.raldazo.jnlibs.single.JnRequest;

public class ChargeOnFragment extends JnFragment {

    @BindView(R.id.bKind)
    Button bKind;
    @BindView(R.id.etCash)
    EditText etCash; //充值金额
    @BindView(R.id.tvRate)
    TextView tvRate;
    @BindView(com.soltalor.jdtx.R.id.etRemark)
    EditText etRemark; //充值备注
    @BindView(R.id.bPay)
    Button bPay;

    private TransactionBean transactionBean;

    /**
     * Channel code, set to "wx" when the view is created and replaced by selectPayKind; pay
     * refuses to continue while it is null or empty.
     */
    private String payType;
    /**
     * Fee as a fraction of the amount, taken from FEE_RATE; it stays 0 until the rate request
     * succeeds, so an early preview shows the full amount.
     */
    private double payRate;

    /**
     * Arguments are an empty Bundle; the fragment reads nothing from them.
     */
    public static ChargeOnFragment newInstance() {

        Bundle args = new Bundle();

        ChargeOnFragment fragment = new ChargeOnFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding right after inflation fills the @BindView fields and wires the bKind and bPay
        // click handlers, so no field may be used before onCreateView has run.
        View view = inflater.inflate(R.layout.fragment_charge_on, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        etCash.requestFocus(); //获取焦点

        // Preselecting the only channel lets pay work without the chooser ever being opened.
        payType = "wx";
        bKind.setText("微信支付");

        CommonBl.getPayRate(context, new JnRequest.BaseCallBack<PaymentTypeWrap>() {

            @Override
            public void onSuccess(PaymentTypeWrap t) {
                PaymentTypeBean type = t.getPaymentType();
                // A missing or empty FEE_RATE falls back to a zero fee, so the preview then equals
                // the typed amount.
                if (type.getFEE_RATE() != null && !"".equals(type.getFEE_RATE())) {
                    payRate = Double.parseDouble(type.getFEE_RATE());
                } else {
                    payRate = 0.0; //兼容
                }
                bPay.setEnabled(true);
            }

            @Override
            public void onFailure(String errMsg) {
                showToast(errMsg);
                tvRate.setText(errMsg);
                bPay.setEnabled(false);
            }
        });

        //支付的金额发生改变
        etCash.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change recomputes the preview from the whole text: typing 100 with payRate
                // 0.006 gives 100 × 0.994 = 99.4, which XhUtils.getCash renders into the label;
                // text that is not a number, such as ".", clears the label instead.
                if (!TextUtils.isEmpty(s)) {
                    //计算扣除后的金额
                    double money;
                    try {
                        money = Double.parseDouble(s.toString()) * (1 - payRate);
                    } catch (NumberFormatException e) {
                        tvRate.setText("");
                        return;
                    }
                    tvRate.setText("实际到账：" + XhUtils.getCash(money) + "元");
                } else {
                    tvRate.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    //选择支付方式
    @OnClick(R.id.bKind)
    void selectPayKind() {
        // The two arrays are parallel: the index the dialog reports picks both the label and the
        // code, so they must keep the same length and order.
        final String[] items = {"微信支付"};
        final String[] itemCodes = {"wx"};

        new AlertDialog.Builder(context)
                .setTitle("请选择支付方式")
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        bKind.setText(items[i]);
                        payType = itemCodes[i];
                    }
                })
                .create().show();
    }

    //开始充值
    @OnClick(R.id.bPay)
    void pay() {
        if (payType == null || "".equals(payType)) {
            showToast("请选择支付方式");
            return;
        }

        final Editable rawCash = etCash.getText();
        // Empty text and text that fails to parse both get the same prompt; anything parsed below
        // 10 is rejected, so 9.99 fails and 10 passes.
        if (TextUtils.isEmpty(rawCash)) {
            showToast("请填写充值金额");
            return;
        }
        try {
            if (Double.parseDouble(etCash.getText().toString()) < 10) {
                showToast("至少充值10元");
                return;
            }
        } catch (NumberFormatException e) {
            showToast("请填写充值金额");
            return;
        }

        // Parsing again is safe because the checks above already succeeded; fee is final so the
        // dialog listener can capture it, and String.valueOf sends 10 as "10.0".
        final double fee = Double.parseDouble(rawCash.toString());
        new AlertDialog.Builder(context)
                .setTitle("提交确认")
                .setMessage("是否要立即充值?")
                .setPositiveButton("立即充值", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling the loading dialog shows a toast and asks WalletBl to cancel
                        // its charge request.
                        showLoading("请稍候",new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                showToast("支付操作已取消");
                                WalletBl.cancelGetPingXXCharge(context);
                            }
                        });

                        // The server call chain runs in order: create a transaction from the
                        // amount, then request WeChat pay parameters for its number, then send
                        // them to the WeChat client.
                        WalletBl.wxPayCreateTransaction(String.valueOf(fee), new JnRequest.BaseCallBack<TransactionCreateBean>() {
                            @Override
                            public void onSuccess(TransactionCreateBean t) {
                                // Only a transaction with a non-empty number moves on to the
                                // pay-parameter request; anything else ends with the
                                // creation-failed toast.
                                if (t.getTransaction()!=null && !TextUtils.isEmpty(t.getTransaction().getTRANSACTION_NO())){
                                    String transactionNo = t.getTransaction().getTRANSACTION_NO();
                                    WalletBl.submitWxAppPay(transactionNo, new JnRequest.BaseCallBack<WeixinBean>() {
                                        @Override
                                        public void onSuccess(WeixinBean t) {
                                            //创建支付应用对象
                                            IWXAPI msgApi = WXAPIFactory.createWXAPI(context, "WX_APP_ID_PLACEHOLDER");

                                            //支付
                                            PayReq request = new PayReq();
                                            request.appId = "WX_PAY_APP_ID_PLACEHOLDER";
                                            // Each PayReq field is copied from the server's
                                            // WeixinBean, with the numeric timestamp converted to
                                            // text; sendReq passes the request to the WeChat
                                            // client and the loading dialog is hidden after that.
                                            request.partnerId = t.getPartnerid();
                                            request.prepayId= t.getPrepayid();
                                            request.packageValue = t.getPackageX();
                                            request.nonceStr= t.getNoncestr();
                                            request.timeStamp= String.valueOf(t.getTimestamp());
                                            request.sign= t.getSign();
                                            msgApi.sendReq(request);
                                            hideLoading();
                                        }

                                        @Override
                                        public void onFailure(String errMsg) {
                                            showToast(errMsg);
                                        }
                                    });
                                } else {
                                    showToast("创建交易失败");
                                }
                            }

                            @Override
                            public void onFailure(String errMsg) {
                                showToast(errMsg);
                            }
                        });
                    }
                })
                .create().show();
    }

    /**
     * Requests a charge for transactionBean's transaction number on the given channel, showing a
     * loading dialog that is hidden when the call succeeds.
     */
    protected void requestCharge(String channel) {
        showLoading("请稍候");

        WalletBl.getPingXXCharge(context, transactionBean.getTRANSACTION_NO(), channel, new JnRequest.BaseCallBack<ChargeBean>() {
            @Override
            public void onSuccess(ChargeBean t) {

                hideLoading();
            }

            @Override
            public void onFailure(String errMsg) {
                showToast(errMsg);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Extras are read only for an OK result to the PINGXX_PAYMENT request code; other OK
        // results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == Constants.REQUEST.PINGXX_PAYMENT) {//表示支付
                String result = data.getExtras().getString("pay_result");
                String errMsg = data.getExtras().getString("error_msg");
                String extraMsg = data.getExtras().getString("extra_msg");

                // A null result is mapped to "" because a string switch on null throws, so a
                // missing pay_result lands in the unknown-error branch.
                switch (result != null ? result : "") {
                    case "success":
                        hideLoading();
                        new AlertDialog.Builder(context)
                                .setTitle("支付完成")
                                .setMessage("如果余额未变动，请尝试在钱包页面刷新一下")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    // The dialog cannot be cancelled, so this button is the only
                                    // way out: it broadcasts the balance-changed action and then
                                    // finishes the screen.
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent();
                                        intent.setAction("com.soltalor.jdtx.balance.changed");
                                        sendBroadcast(intent);
                                        finish();
                                    }
                                })
                                .setCancelable(false)
                                .create().show();
                        break;
                    case "fail":
                        // The message joins the error and the extra text: errMsg "x" with extraMsg
                        // "y" shows "支付失败：x - y", and an empty extraMsg drops the separator.
                        StringBuilder sb = new StringBuilder();
                        sb.append("支付失败：");
                        sb.append(errMsg);
                        if (extraMsg != null && !"".equals(extraMsg)) {
                            sb.append(" - ");
                            sb.append(extraMsg);
                        }
                        showToast(sb.toString());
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
        } else if (data != null && data.getExtras() != null) {
            // For a non-OK result that carries extras, the raw pay_result text is shown as the toast.
            showToast(data.getExtras().getString("pay_result"));
        }
    }
}
