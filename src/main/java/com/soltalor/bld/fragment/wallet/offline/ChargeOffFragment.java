/*
 * Builds a wallet top-up form for four payment types: bank transfer, transfer from a WeChat or
 * Alipay account, and in-app WeChat scan pay. The type comes either from the arguments set by
 * newInstance and applied in initPayment, or, when absent, from a dialog listing payment methods
 * loaded from the server. paySubmitBean holds the chosen type and is read by the amount watcher,
 * the setup code and submit; bankCode and payRate are filled by asynchronous callbacks before
 * submit uses them. Submit sends each type to its own request, and the results open
 * ChargeOffInfoFragment, PayQrcodeActivity, or the host's WeixinPay.pay.
 */
package com.soltalor.bld.fragment.wallet.offline;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.soltalor.bld.R;
import com.soltalor.bld.activity.z.PayQrcodeActivity;
import com.soltalor.bld.bean.wallet.BankBean;
import com.soltalor.bld.bean.wallet.BankWrap;
import com.soltalor.bld.bean.wallet.ChargeOffBean;
import com.soltalor.bld.bean.wallet.PaymentTypeBean;
import com.soltalor.bld.bean.wallet.PaymentTypeWrap;
import com.soltalor.bld.bean.z.PayQrcodeBean;
import com.soltalor.bld.bean.z.PaySubmitBean;
import com.soltalor.bld.bean.z.PaymentListBean;
import com.soltalor.bld.bean.z.TransactionCreateBean;
import com.soltalor.bld.bean.z.WeixinBean;
import com.soltalor.bld.bl.CommonBl;
import com.soltalor.bld.bl.WalletBl;
import com.soltalor.bld.bl.XdRequest;
import com.soltalor.xhjx.XhUtils;
import com.raldazo.jnlibs.fragment.JnFragment;
import com.raldazo.jnlibs.single.JnRequest;

import java.text.NumberFormat;

public class ChargeOffFragment extends JnFragment {
    /**
     * Payment type keys, compared with the pay_type argument and with PAYMENT_TYPE from the server
     * list in the switches of initPayment, selectPayment, the amount watcher and submit.
     */
    public static final String WEBCHAT_TRAN = "webchat_tran";
    public static final String ALIPAY_TRAN = "alipay_tran";
    public static final String BANK_TRAN = "bank_tran";
    public static final String WEB_CHAT_SCAN = "webchat_scan";
    /**
     * Request codes passed to PayQrcodeActivity; onActivityResult does not check them and finishes
     * for any result.
     */
    public static final int ALIPAY_REQUEST_CODE = 0x2e8;
    public static final int WEI_XIN_REQUEST = 0x2f2;

    @BindView(R.id.bBank)
    Button bBank;
    @BindView(R.id.ll_bank_info)
    LinearLayout llBankInfo;
    @BindView(R.id.tvBank)
    TextView tvBank;
    @BindView(com.soltalor.jdtx.R.id.bSubmit)
    Button bSubmit;
    @BindView(R.id.etCash)
    EditText etCash;
    @BindView(R.id.et_remark)
    EditText etRemark;
    @BindView(R.id.et_bank_card_no)
    EditText etBankCardNo;
    @BindView(R.id.et_bank_name)
    EditText etBankName;
    @BindView(R.id.et_person_name)
    EditText etPersonName;
    @BindView(R.id.edtTxt_account)
    EditText edtTxtAccount;
    @BindView(R.id.tvRate)
    TextView tvRate;
    @BindView(R.id.tv_warning)
    TextView tvWarning;
    @BindView(R.id.tv_account)
    TextView tvAccount;
    @BindView(R.id.ll_account)
    LinearLayout llAccount;

    private BankWrap bankWrap;
    /**
     * Parallel arrays built by initBankList, index-aligned with bankWrap's list, so one dialog
     * position picks the name, code and detail row together.
     */
    private String[] bankNames;
    private String[] bankCodes;
    /**
     * Bank code read by submit's BANK_TRAN branch; set either by selectBank or by a BANK_TRAN item
     * in the payment picker.
     */
    private String bankCode;

    protected ChargeOffInfoFragment chargeOffInfoFragment;
    /**
     * Payment list from getPaymentList, used both as the picker's adapter data and to look up the
     * tapped item.
     */
    private PaymentListBean data;
    /**
     * Built on the first selectPayment call and reused by later calls.
     */
    private AlertDialog alertDialog;
    private PaySubmitBean paySubmitBean;
    /**
     * Fee as a fraction of the amount, 0 until getPayRate succeeds; e.g. 0.006 means 0.6% is
     * deducted.
     */
    private double payRate;
    /**
     * The host activity, cast in onAttach; receives the WeChat order for in-app payment.
     */
    private WeixinPay weixinPay;

    /**
     * The two keys written here are read back in onCreate to seed paySubmitBean.
     */
    public static ChargeOffFragment newInstance(String payType, String paymentName) {
        Bundle args = new Bundle();
        args.putString("pay_type", payType);
        args.putString("pay_name", paymentName);
        ChargeOffFragment fragment = new ChargeOffFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Arguments are an empty Bundle rather than null, so onCreate still creates paySubmitBean, but
     * with a null type, which makes initPayment open the payment picker.
     */
    public static ChargeOffFragment newInstance() {
        Bundle args = new Bundle();
        ChargeOffFragment fragment = new ChargeOffFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            paySubmitBean = new PaySubmitBean();
            paySubmitBean.setPaymentType(getArguments().getString("pay_type"));
            paySubmitBean.setPaymentName(getArguments().getString("pay_name"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_charge_off, container, false);
        ButterKnife.bind(this, contentView);
        return contentView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after ButterKnife.bind in onCreateView, since initPayment and its branches write to
        // the bound views.
        initPayment();
        etCash.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Until a type is chosen, typing in the amount changes nothing.
                if (paySubmitBean == null || TextUtils.isEmpty(paySubmitBean.getPaymentType())) {
                    return;
                }
                String paymentType = paySubmitBean.getPaymentType();
                switch (paymentType) {
                    case WEB_CHAT_SCAN:
                        // Skips empty text and a lone ".", which Double.parseDouble would reject;
                        // e.g. 100 with payRate 0.006 shows 99.4 via XhUtils.getCash.
                        if (!TextUtils.isEmpty(s) && !".".equals(s.toString())) {
                            double v = Double.parseDouble(s.toString());
                            double realGetCash = v * (1 - payRate);
                            tvRate.setText("实际到账：" + XhUtils.getCash(realGetCash) + "元");
                        } else {
                            tvRate.setText("");
                        }
                        break;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    /**
     * Loads the bank list for BANK_TRAN and builds the arrays selectBank offers.
     */
    private void initBankList() {
        showLoading();
        WalletBl.getBankList(context, new JnRequest.BaseCallBack<BankWrap>() {
            @Override
            public void onSuccess(BankWrap bean) {
                bankWrap = bean;
                // A null list gives zero-length arrays, so the bank dialog would show no entries.
                int cnt = bean.getList() != null ? bean.getList().size() : 0;
                bankNames = new String[cnt];
                bankCodes = new String[cnt];
                for (int i = 0; i < cnt; i++) {
                    BankBean bank = bean.getList().get(i);
                    bankNames[i] = bank.getBANK_NAME();
                    bankCodes[i] = bank.getBANK_CODE();
                }
                hideLoading();
                etCash.requestFocus();
            }

            @Override
            public void onFailure(String errorDesc) {
                showToast(errorDesc);
            }
        });
    }

    /**
     * Sets up the form for the type passed in the arguments. Without a type, the payment picker is
     * loaded through initData instead. Only BANK_TRAN leaves bBank
     * clickable; other types are fixed and the button shows their name.
     */
    private void initPayment() {
        if (paySubmitBean == null || paySubmitBean.getPaymentType() == null) {
            initData();
            return;
        }
        // A type that matches no case leaves the layout as inflated.
        switch (paySubmitBean.getPaymentType()) {
            case BANK_TRAN:
                llBankInfo.setVisibility(View.VISIBLE);
                bBank.setClickable(true);
                bBank.setText("选择银行");
                tvRate.setText("");
                tvWarning.setText("使用该支付方式需后台审批成功后到账！");
                // The bank list must load before selectBank can offer names.
                initBankList();
                break;
            case WEBCHAT_TRAN:
                llBankInfo.setVisibility(View.GONE);
                llAccount.setVisibility(View.VISIBLE);
                edtTxtAccount.setHint("填写转账微信昵称（必填）");
                tvAccount.setText("微信昵称");
                bBank.setText(paySubmitBean.getPaymentName());
                edtTxtAccount.setText("");
                tvWarning.setText("使用该支付方式需后台审批成功后到账！");
                tvRate.setText("");
                // Fixed types disable the bBank click so selectBank can't open; only BANK_TRAN
                // keeps it.
                bBank.setClickable(false);
                break;
            case ALIPAY_TRAN:
                tvWarning.setText("使用该支付方式需后台审批成功后到账！");
                bBank.setText(paySubmitBean.getPaymentName());
                llBankInfo.setVisibility(View.GONE);
                llAccount.setVisibility(View.VISIBLE);
                edtTxtAccount.setHint("填写转账支付宝昵称（必填）");
                edtTxtAccount.setText("");
                tvAccount.setText("支付宝昵称");
                tvRate.setText("");
                bBank.setClickable(false);
                break;
            case WEB_CHAT_SCAN:
                llBankInfo.setVisibility(View.GONE);
                llAccount.setVisibility(View.GONE);
                bBank.setText(paySubmitBean.getPaymentName());
                // Fetches the fee asynchronously; getPayRate then fills the net amount and the fee
                // warning.
                getPayRate();
                bBank.setClickable(false);
                break;
        }
    }

    private void initData() {
        // Normally already created in onCreate; this guards the case where no arguments were set.
        if (paySubmitBean == null) {
            paySubmitBean = new PaySubmitBean();
        }
        llBankInfo.setVisibility(View.GONE);
        llAccount.setVisibility(View.GONE);
        etCash.setText("");
        bBank.setText("选择支付方式");
        showLoading();
        WalletBl.getPaymentList(new JnRequest.BaseCallBack<PaymentListBean>() {
            @Override
            public void onSuccess(PaymentListBean bean) {
                hideLoading();
                data = bean;
                // With a null list no picker is shown, and the button keeps its prompt text.
                if (bean.getList() != null) {
                    selectPayment();
                }
            }

            @Override
            public void onFailure(String errorDesc) {
                showToast(errorDesc);
            }
        });
    }

    private void selectPayment() {
        if (alertDialog == null) {
            ArrayAdapter<PaymentListBean.ListBean> adapter = new ArrayAdapter<>(getContext(), R.layout.item_spinner, data.getList());
            // Not cancelable, so the user must either pick a method or leave through the positive
            // button, which finishes the screen.
            alertDialog = new AlertDialog.Builder(getContext()).setTitle("请选择支付方式").setCancelable(false).setPositiveButton("不再充值，离开本页", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }).setAdapter(adapter, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    PaymentListBean.ListBean item = data.getList().get(which);
                    // The type is stored first, so the amount watcher and submit route on it right
                    // after the tap.
                    paySubmitBean.setPaymentType(item.getPAYMENT_TYPE());
                    switch (data.getList().get(which).getPAYMENT_TYPE()) {
                        case WEBCHAT_TRAN:
                            llBankInfo.setVisibility(View.GONE);
                            llAccount.setVisibility(View.VISIBLE);
                            edtTxtAccount.setHint("填写转账微信账号（必填）");
                            tvAccount.setText("微信账号");
                            edtTxtAccount.setText("");
                            tvWarning.setText("使用该支付方式需后台审批成功后到账！");
                            tvRate.setText("");
                            break;
                        case ALIPAY_TRAN:
                            tvWarning.setText("使用该支付方式需后台审批成功后到账！");
                            llBankInfo.setVisibility(View.GONE);
                            llAccount.setVisibility(View.VISIBLE);
                            edtTxtAccount.setHint("填写转账支付宝账号（必填）");
                            edtTxtAccount.setText("");
                            tvAccount.setText("支付宝账号");
                            tvRate.setText("");
                            break;
                        case BANK_TRAN:
                            // This path takes the bank code and receiving account from the payment
                            // item itself rather than from the bank list.
                            bankCode = item.getBANK_CODE();
                            paySubmitBean.setBankCode(bankCode);
                            llBankInfo.setVisibility(View.VISIBLE);
                            // getItemString returns an empty string for empty fields, so missing
                            // parts leave out their rows instead of showing blank labels.
                            String bankInfo = getItemString("银行", item.getBANK_NAME()) + getItemString("收款姓名", item.getCARD_HOLDER()) + getItemString("银行账号", item.getCARD_NO()) + getItemString("开户银行", item.getOPEN_BANK());
                            tvBank.setText(Html.fromHtml(bankInfo));
                            tvRate.setText("");
                            tvWarning.setText("使用该支付方式需后台审批成功后到账！");
                            break;
                        case WEB_CHAT_SCAN:
                            llBankInfo.setVisibility(View.GONE);
                            llAccount.setVisibility(View.GONE);
                            // Scan pay needs the fee rate before the net amount and warning can be
                            // shown.
                            getPayRate();
                            break;

                    }
                    XhUtils.setButtonInfo(bBank, item.getPAYMENT_NAME(), "支付方式");
                }
            }).create();
        }

        alertDialog.show();
    }


    private void getPayRate() {
        showLoading("查询微信手续费中");
        CommonBl.getPayRate(context, new JnRequest.BaseCallBack<PaymentTypeWrap>() {
            @Override
            public void onSuccess(PaymentTypeWrap wrap) {
                hideLoading();
                PaymentTypeBean paymentType = wrap.getPaymentType();
                // FEE_RATE arrives as text; null or empty counts as no fee.
                if (paymentType.getFEE_RATE() == null || "".equals(paymentType.getFEE_RATE())) {
                    payRate = 0;
                } else {
                    payRate = Double.parseDouble(paymentType.getFEE_RATE());
                }

                // Recomputes the net amount for any amount typed before the rate arrived, as the
                // watcher only fires on later edits.
                String cash = etCash.getText().toString();
                if (!TextUtils.isEmpty(cash) && !".".equals(cash)) {
                    double v = Double.parseDouble(cash);
                    double realGetCash = v * (1 - payRate);
                    tvRate.setText("实际到账：" + XhUtils.getCash(realGetCash) + "元");
                } else {
                    tvRate.setText("");
                }
                // The submit button is enabled here once the rate is known.
                bSubmit.setEnabled(true);
                // The percent format multiplies by 100 and keeps at most two fraction digits:
                // 0.006 shows as 0.6%, 0.12345 as 12.35%.
                NumberFormat per = NumberFormat.getPercentInstance();
                per.setMaximumIntegerDigits(3);
                per.setMaximumFractionDigits(2);
                tvWarning.setText("使用该支付方式即时到账，需额外收取" + per.format(payRate) + "手续费");
            }

            @Override
            public void onFailure(String errorDesc) {
                // Without the rate, scan pay can't show its fee, so the screen closes.
                showToast(errorDesc);
                finish();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement WeixinPay; any other context makes this cast throw
        // ClassCastException.
        weixinPay = (WeixinPay) context;
    }

    /**
     * Bound to bBank; for fixed types bBank is set not clickable, so this opens only for
     * BANK_TRAN.
     */
    @OnClick(R.id.bBank)
    void selectBank() {
        new AlertDialog.Builder(context).setTitle("请选择银行").setItems(bankNames, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int position) {
                bBank.setText(bankNames[position]);
                bankCode = bankCodes[position];

                // position indexes bankNames, bankCodes and this list alike, since initBankList
                // built the arrays from it in order.
                if (bankWrap.getList() != null) {
                    String bankInfo = getItemString("银行", bankWrap.getList().get(position).getBANK_NAME()) + getItemString("收款姓名", bankWrap.getList().get(position).getCARD_HOLDER()) + getItemString("银行账号", bankWrap.getList().get(position).getCARD_NO()) + getItemString("开户银行", bankWrap.getList().get(position).getOPEN_BANK());
                    tvBank.setText(Html.fromHtml(bankInfo));
                    tvBank.setVisibility(View.VISIBLE);
                }
            }
        }).create().show();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every returned result, including from PayQrcodeActivity, closes this screen.
        finish();
    }

    @OnClick(R.id.bSubmit)
    void submit() {
        final Editable csCash = etCash.getText();
        // The amount is required for every type; it is only checked for emptiness and sent as
        // text.
        if (TextUtils.isEmpty(csCash)) {
            showToast("请填写充值金额");
            return;
        }

        Editable etRemarkText = etRemark.getText();
        // A blank remark is sent as an empty string.
        String remark = !TextUtils.isEmpty(etRemarkText) ? etRemarkText.toString() : "";

        // Read up front but checked only by the Alipay and WeChat transfer branches.
        final String account = edtTxtAccount.getText().toString();
        switch (paySubmitBean.getPaymentType()) {

            case BANK_TRAN:
                // Checks run in order: bank, card number, bank name, sender name; the first empty
                // field gets the error and focus and stops submission.
                if (bankCode == null || "".equals(bankCode)) {
                    showToast("请选择银行");
                    return;
                }

                final String bankCardNo = etBankCardNo.getText().toString();
                if (TextUtils.isEmpty(bankCardNo)) {
                    showToast("请填写汇款人银行卡号");
                    etBankCardNo.setError("请填写汇款人银行卡号");
                    etBankCardNo.requestFocus();
                    return;
                }

                final String bankName = etBankName.getText().toString();
                if (TextUtils.isEmpty(bankName)) {
                    showToast("请填写开户银行");
                    etBankName.setError("请填写开户银行");
                    etBankName.requestFocus();
                    return;
                }

                final String person = etPersonName.getText().toString();
                if (TextUtils.isEmpty(person)) {
                    showToast("请填写汇款人姓名");
                    etPersonName.setError("请填写汇款人姓名");
                    etPersonName.requestFocus();
                    return;
                }

                showLoading("提交中，请稍候");
                WalletBl.payReceipt(context, bankCode, bankCardNo, bankName, person, csCash.toString(), remark, new JnRequest.BaseCallBack<ChargeOffBean>() {
                    @Override
                    public void onSuccess(ChargeOffBean bean) {
                        hideLoading();
                        // The sender's details go to the info dialog together with the server's
                        // ChargeOffBean.
                        chargeOffInfoFragment = ChargeOffInfoFragment.newInstance(bean, bankCardNo, bankName, person, remark);
                        chargeOffInfoFragment.show(getFragmentManager(), "charge_off_info");
                    }

                    @Override
                    public void onFailure(String errorDesc) {
                        showToast(errorDesc);
                    }
                });
                break;
            case ALIPAY_TRAN:
                if (TextUtils.isEmpty(account)) {
                    showToast("请填写支付宝账户");
                    edtTxtAccount.setError("请填写支付宝账户");
                    edtTxtAccount.requestFocus();
                    return;
                }

                // The returned FILE_ID forms the QR image address, shown with the fee and
                // receiving account; the Alipay request code comes back in onActivityResult.
                WalletBl.alipayreceipt(csCash.toString(), account, new JnRequest.BaseCallBack<PayQrcodeBean>() {
                    @Override
                    public void onSuccess(PayQrcodeBean bean) {
                        Log.d("debug", bean.getPAY_FEE());
                        showToast(bean.getDesc());
                        PayQrcodeActivity.toThis(getActivity(),
                                "http://files.example/image/getImage?imageId=" + bean.getFILE_ID(), bean.getPAY_FEE(), "打开支付宝 扫描二维码 或 输入支付账户进行支付", bean.getALI_APY_ACCOUNT(), ALIPAY_REQUEST_CODE);
                    }

                    @Override
                    public void onFailure(String errorDesc) {
                        showToast(errorDesc);
                    }
                });
                break;

            case WEBCHAT_TRAN:
                if (TextUtils.isEmpty(account)) {
                    showToast("请填写微信账户");
                    edtTxtAccount.setError("请填写微信账户");
                    edtTxtAccount.requestFocus();
                    return;
                }

                // Same flow as the Alipay branch, with the WeChat prompt and request code.
                WalletBl.weixinpayreceipt(csCash.toString(), account, new JnRequest.BaseCallBack<PayQrcodeBean>() {
                    @Override
                    public void onSuccess(PayQrcodeBean bean) {
                        Log.d("debug", bean.getPAY_FEE());
                        showToast(bean.getDesc());
                        PayQrcodeActivity.toThis(getActivity(),
                                "http://files.example/image/getImage?imageId=" + bean.getFILE_ID(), bean.getPAY_FEE(), "请打开微信 扫描二维码 或 输入支付账户进行支付", bean.getALI_APY_ACCOUNT(), WEI_XIN_REQUEST);
                    }

                    @Override
                    public void onFailure(String errorDesc) {
                        showToast(errorDesc);
                    }
                });
                break;
            case WEB_CHAT_SCAN:
                // Asks for confirmation first; only the single entry in the others array, at
                // position 0, starts the charge.
                new AlertView("提交确认", "是否要立即充值？", "暂不", new String[]{"立即充值"}, null,
                        context, AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        if (position == 0)
                            requestCharge(csCash.toString());
                    }
                }).show();
                break;
        }
    }

    /**
     * Two chained requests: create a transaction, then submit its number for a WeChat app-pay
     * order. The loading dialog can be cancelled, which shows a toast and calls XdRequest.cancel.
     */
    private void requestCharge(String amount) {
        showLoading("请稍候", new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                showToast("支付操作已取消");
                XdRequest.cancel(getContext());
            }
        });
        WalletBl.wxPayCreateTransaction(amount, new JnRequest.BaseCallBack<TransactionCreateBean>() {
            @Override
            public void onSuccess(TransactionCreateBean bean) {
                // Without a transaction number the second request is not made.
                if (bean.getTransaction() != null && !TextUtils.isEmpty(bean.getTransaction().getTRANSACTION_NO())) {
                    WalletBl.submitWxAppPay(bean.getTransaction().getTRANSACTION_NO(), new JnRequest.BaseCallBack<WeixinBean>() {
                        @Override
                        public void onSuccess(WeixinBean weixinBean) {
                            hideLoading();
                            // Hands the order to the host activity, which makes the actual WeChat
                            // payment call.
                            weixinPay.pay(weixinBean);
                        }

                        @Override
                        public void onFailure(String errorDesc) {
                            showToast(errorDesc);
                        }
                    });
                } else {
                    showToast("创建交易失败");
                }

            }

            @Override
            public void onFailure(String errorDesc) {
                showToast(errorDesc);
            }
        });
    }

    /**
     * Formats one label/value row as HTML for Html.fromHtml: grey label, lighter value, then a
     * line break; e.g. ("银行", "ABC") gives a single row ending in a line break. Empty values
     * return "" so the row is left out.
     */
    protected String getItemString(final String name, final String value) {
        if (TextUtils.isEmpty(value)) return "";
        return String.format("<font color='#555555'>%s</font> : <font color=#999999>%s</font><br/>", name, value == null ? "" : value);
    }


    /**
     * Implemented by the host activity, as enforced in onAttach; requestCharge passes it the order
     * returned by submitWxAppPay.
     */
    public interface WeixinPay {
        void pay(WeixinBean data);
    }
}
