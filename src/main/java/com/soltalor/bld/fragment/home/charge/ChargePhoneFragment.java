/*
 * Phone top-up screen. Typing an 11-digit, all-digit number fetches preset amounts into a
 * three-column grid, and picking a preset asks ChargeBl for the payable fee, shows it and enables
 * the pay button. The pay button confirms in a dialog and opens a password panel. paySubmit then
 * sends the number, the amount times 100, an optional remark and the password through ChargeBl,
 * and on success broadcasts a balance change and finishes. A preset with an empty value opens a
 * separate amount panel instead. The amountBean field carries the chosen preset between these
 * steps, and clear and findNeedPayFailure reset it together with the fee display whenever the
 * number or the quote no longer holds.
 */
package com.soltalor.bld.fragment.home.charge;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soltalor.bld.R;
import com.soltalor.bld.adapter.base.BaseRVAdapter;
import com.soltalor.bld.adapter.paydata.PayDataAdapter;
import com.soltalor.bld.bean.BaseBean;
import com.soltalor.bld.bean.home.charge.AmountBean;
import com.soltalor.bld.bean.home.charge.ChargeFeeBean;
import com.soltalor.bld.bean.home.charge.ChargeFeeWrap;
import com.soltalor.bld.bean.phonepay.PayDataListBean;
import com.soltalor.bld.bl.ChargeBl;
import com.soltalor.bld.network.Network;
import com.soltalor.bld.network.service.PhonePayService;
import com.raldazo.jnlibs.fragment.JnFragment;
import com.raldazo.jnlibs.single.JnRequest;

import retrofit2.Call;

/**
 * 话费充值
 */
public class ChargePhoneFragment extends JnFragment {

    @BindView(R.id.etPayNumber)
    EditText etPayNumber;
    @BindView(R.id.tvPay)
    TextView tvPay;
    @BindView(R.id.bPay)
    Button bPay;
    @BindView(R.id.rlInputPay)
    RelativeLayout rlInputPay;//输入支付密码框
    @BindView(R.id.etPayPass)
    EditText etPayPass;
    @BindView(R.id.rlInputCash)
    RelativeLayout rlInputCash;//输入缴费金额框
    @BindView(R.id.etInputCash)
    EditText etInputCash;
    @BindView(com.soltalor.jdtx.R.id.etRemark)
    EditText etRemark;
    @BindView(R.id.bCashSubmit)
    Button bCashSubmit;
    @BindView(R.id.bPaySubmit)
    AppCompatButton bPaySubmit;
    @BindView(R.id.gvPayItems)
    RecyclerView gvPayItems;
    @BindView(R.id.ll_fee_list)
    LinearLayout llFeeList;
    @BindView(R.id.ll_pay_infor)
    LinearLayout llPayInfor;

    private PayDataAdapter adapter;
    /**
     * Holds only the most recent fee-list request, which onDestroyView cancels.
     */
    private Call<PayDataListBean> payDataListBeanCall;
    /**
     * The preset the user picked, or null when none is chosen or the last quote failed; pay()
     * refuses to continue while it is null, and paySubmit reads its CODE_VALUE.
     */
    private PayDataListBean.DataBean.CANCHARGEFEELISTBean amountBean;

    public static ChargePhoneFragment newInstance() {
        // The arguments are an empty Bundle, and nothing in this class reads them.
        Bundle args = new Bundle();
        ChargePhoneFragment fragment = new ChargePhoneFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_charge_phone, container, false);
        // Binds the annotated fields and @OnClick handlers to this layout, so every view field is
        // set before onViewCreated runs.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before the watcher is added, because the watcher's else branch calls
        // adapter.refresh and clear, and both use the adapter.
        initRecyclerView();
        //手机号输入监听，检测到手机号码长度为11位纯数字时，获取充值列表
        etPayNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit. For example, 13812345678 (11 digits) fetches the list, while
                // deleting one digit or typing a letter empties the grid and resets the selection.
                if (s.toString().length() == 11 && TextUtils.isDigitsOnly(s)) {
                    getData(s.toString());
                } else {
                    adapter.refresh(null);
                    clear();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //密码输入完成，触发提交按钮
        etPayPass.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the GO key submits, but the true below consumes every editor action, not
                // just GO.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    paySubmit();
                }
                return true;
            }
        });
        //缴费金额输入完成，触发提交按钮
        etInputCash.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Same pattern as the password field: GO runs cashSubmit, and every action is
                // consumed.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    cashSubmit();
                }
                return true;
            }
        });
    }
    //清空当前选择金额，隐藏金额列表和缴费信息
    private void clear(){
        // Hides the preset grid and the fee info, passes -1, which no grid index takes, and drops
        // the chosen preset, so pay() asks for an amount again.
        llFeeList.setVisibility(View.GONE);
        llPayInfor.setVisibility(View.GONE);
        adapter.setSelectPosition(-1);
        amountBean = null;
    }

    private void initRecyclerView() {
        adapter=new PayDataAdapter();
        // Shows three presets per row; auto-measure lets the grid size itself to its items inside
        // the surrounding layout.
        GridLayoutManager manager=new GridLayoutManager(getContext(),3);
        manager.setAutoMeasureEnabled(true);
        gvPayItems.setLayoutManager(manager);
        adapter.setListener(new BaseRVAdapter.OnRecyclerViewClickListener<PayDataListBean.DataBean.CANCHARGEFEELISTBean>(){
            @Override
            public void onRecyclerViewCLick(PayDataListBean.DataBean.CANCHARGEFEELISTBean data, int position) {
                // amountBean is assigned from the adapter list before the number check, so it is
                // set even when that check returns early without highlighting the item.
                amountBean=adapter.getLists().get(position);
                if(TextUtils.isEmpty(etPayNumber.getText())) {
                    showToast("请输入缴费号码");
                    return;
                }
                adapter.setSelectPosition(position);
                // A non-empty CODE_VALUE is a preset amount that gets quoted; an empty one clears
                // the fee display and opens the free-amount panel.
                if (!"".equals(data.getCODE_VALUE())) {
                    findNeedPay(amountBean);
                    return;
                } else {
                    findNeedPayFailure();
                    showInputCash();
                    return;
                }
            }
        });
        gvPayItems.setAdapter(adapter);
    }

    private void getData(String phone) {
        // Each qualifying edit starts a new request and replaces this field, so only the latest
        // call can be cancelled later.
        payDataListBeanCall = Network.create(PhonePayService.class).getChargeFee(phone);
        payDataListBeanCall.enqueue(new Network.MyCallback<PayDataListBean>() {
            @Override
            public void onSuccess(PayDataListBean entity) {
                // The grid container becomes visible only once data arrives; on failure it keeps
                // whatever visibility clear() or an earlier success left.
                llFeeList.setVisibility(View.VISIBLE);
                adapter.refresh(entity.getData().getCAN_CHARGE_FEE_LIST());
            }

            @Override
            public void onFailed(String errorMsg) {
                showToast(errorMsg);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the fee quote tied to this context and the pending list request, so neither
        // keeps running after the views are destroyed.
        ChargeBl.cancelChargePhoneBillFee(context);
        if (payDataListBeanCall != null) {
            payDataListBeanCall.cancel();
        }
    }

    @OnClick(R.id.bPay)
    void pay() {
        // Both a number and a preset are required. amountBean is set by a preset click, and
        // findNeedPayFailure nulls it when quoting fails.
        if (TextUtils.isEmpty(etPayNumber.getText())) {
            showToast("请输入缴费号码");
            return;
        }
        if (amountBean == null) {
            showToast("请选择缴费金额");
            return;
        }
        // The confirmation text holds the number, the fee line already rendered in tvPay, and the
        // question, one per line.
        StringBuilder sb = new StringBuilder();
        sb.append("缴费号码：").append(etPayNumber.getText()).append("\n");
        sb.append(tvPay.getText()).append("\n");
        sb.append("是否要立即缴费？");

        // Only a positive button is set. Confirming just opens the password panel; the payment
        // itself waits for paySubmit.
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage(sb.toString())
                .setPositiveButton("缴费", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showInputPay();
                    }
                }).show();

    }

    @OnClick(R.id.bPaySubmit)
    void paySubmit() {
        // The panel and keyboard are hidden first, so an empty password still closes the panel
        // before its toast.
        inputPayClick();

        Editable editable = etPayPass.getText();
        if (TextUtils.isEmpty(editable)) {
            showToast("请输入支付密码");
            return;
        }
        String msg = "";
        // The remark is optional and is sent as an empty string when left blank.
        if (!TextUtils.isEmpty(etRemark.getText())) {
            msg = etRemark.getText().toString();
        }

        showLoading("提交中，请稍候");

        // The preset value is scaled by 100 before sending, so CODE_VALUE "50" becomes 5000.0.
        // This relies on amountBean being non-null, which pay() checks before opening this panel.
        ChargeBl.submitPhoneBillCharge(context, etPayNumber.getText().toString(),
                Double.parseDouble(amountBean.getCODE_VALUE()) * 100,msg, editable.toString(), new JnRequest.BaseCallBack<BaseBean>() {


                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        Intent intent = new Intent();
                        // Components listening for this action can react to the balance change;
                        // the toast then shows the server's description and the screen closes.
                        intent.setAction("com.soltalor.jdtx.balance.changed");
                        sendBroadcast(intent);
                        showToast(baseBean.getDesc());
                        finish();
                    }

                    @Override
                    public void onFailure(String desc) {
                        showToast(desc);
                    }
                });
    }

    @OnClick(R.id.rlInputPay)
    void inputPayClick() {
        // Tapping the panel background dismisses it without submitting; paySubmit also calls this
        // first.
        rlInputPay.setVisibility(View.GONE);
        hideKeyboard();
    }

    private void showInputPay() {
        rlInputPay.setVisibility(View.VISIBLE);
        //获得焦点点亮光标
        etPayPass.setFocusable(true);
        etPayPass.requestFocus();
    }

    @OnClick(R.id.bCashSubmit)
    void cashSubmit() {
        inputCashClick();
        Editable editable = etInputCash.getText();
        if (TextUtils.isEmpty(editable)) {
            showToast("请输入缴费金额数");
            return;
        }
        // 0 is rejected as invalid and 2500 as over 2000, and both reset the fee display through
        // findNeedPayFailure; values from 1 to 2000 pass both checks.
        int amountNumber = Integer.parseInt(editable.toString());
        if (amountNumber == 0) {
            showToast("无效金额");
            findNeedPayFailure();
            return;
        }else if(amountNumber > 2000){
            showToast("输入的缴费金额不能大于2000");
            findNeedPayFailure();
            return;
        }

    }

    private void findNeedPayFailure() {
        // Returns to the no-quote state: amountBean is null, the fee text is empty, bPay is
        // disabled and the fee info is hidden, so paying can't proceed until a new quote succeeds.
        amountBean = null;
        tvPay.setText("");
        bPay.setEnabled(false);
        llPayInfor.setVisibility(View.GONE);
    }

    @OnClick(R.id.rlInputCash)
    void inputCashClick() {
        rlInputCash.setVisibility(View.GONE);
        hideKeyboard();
    }

    private void showInputCash() {
        rlInputCash.setVisibility(View.VISIBLE);
        //获得焦点点亮光标
        etInputCash.setFocusable(true);
        etInputCash.requestFocus();
        // Clears any previous amount each time the panel opens.
        etInputCash.setText("");
    }



    //查询输入缴费金额的应付金额
    private void findNeedPay(AmountBean amountBean) {
        // Quotes the fee for a typed amount using AmountBean.getAmountNumber; a failure toasts and
        // resets through findNeedPayFailure.
        showLoading("正在查询应付金额");

        ChargeBl.getChargePhoneBillFee(context, etPayNumber.getText().toString(), amountBean.getAmountNumber(),
                new JnRequest.BaseCallBack<ChargeFeeWrap>() {
                    @Override
                    public void onSuccess(ChargeFeeWrap amountWrap) {
                        afterChooseCash(amountWrap.getData());
                        hideLoading();
                    }

                    @Override
                    public void onFailure(String desc) {
                        showToast(desc);
                        findNeedPayFailure();
                    }
                });
    }
    //查询所选预设金额的应付金额
    private void findNeedPay(PayDataListBean.DataBean.CANCHARGEFEELISTBean amountBean) {
        showLoading("正在查询应付金额");

        // Same quote as above but for a preset, scaling CODE_VALUE by 100 (for example "30" gives
        // 3000.0). On success the fee is rendered before the loading indicator is hidden.
        ChargeBl.getChargePhoneBillFee(context, etPayNumber.getText().toString(), Double.parseDouble(amountBean.getCODE_VALUE()) * 100,
                new JnRequest.BaseCallBack<ChargeFeeWrap>() {
                    @Override
                    public void onSuccess(ChargeFeeWrap amountWrap) {
                        afterChooseCash(amountWrap.getData());
                        hideLoading();
                    }

                    @Override
                    public void onFailure(String desc) {
                        showToast(desc);
                        findNeedPayFailure();
                    }
                });
    }

    private void afterChooseCash(ChargeFeeBean amountBean) {
        // Builds one HTML line with getItemString and renders it with Html.fromHtml.
        // notifyDataSetChanged redraws the grid so the position selected on click shows, and then
        // bPay is enabled.
        String str = "";
        str += getItemString("应付金额", amountBean.getFEE_STR());
        tvPay.setText(Html.fromHtml(str));
        llPayInfor.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
        bPay.setEnabled(true);
    }

    protected String getItemString(String key, String value) {
        // For key K and value "9.80" this yields "<font color='#555555'>K</font> : <font
        // color=#c7000c>9.80</font><br/>", so the key and value get different colours.
        return String.format("<font color='#555555'>%s</font> : <font color=#c7000c>%s</font><br/>", key, value);
    }
}
