/*
 * Shows one pre-trade fetched by its trade number and lets the user open or cancel it. refresh
 * requests the trade from JdTradeService, paints a header coloured by status, and fills two HTML
 * blocks: trade details and delivery details. Through loadOpenBean it also rebuilds the
 * PreOpenBean the open flow needs. refresh runs on create, on every resume, on swipe, and after a
 * child screen returns RESULT_OK. Submit routes by trade type to JDOpenCardActivity or to a pay
 * dialog whose pay callback places the order. Cancel starts JDCancelActivity. tradeBean and
 * openBean carry the loaded data to these actions.
 */
package com.soltalor.bld.activity.jdtrade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.soltalor.bld.ChinaCityLoader;
import com.soltalor.bld.R;
import com.soltalor.bld.activity.jdopencard.JDOpenCardActivity;
import com.soltalor.bld.activity.me.TradeInfoActivity;
import com.soltalor.bld.base.BaseActivity;
import com.soltalor.bld.bean.ChinaCityBean;
import com.soltalor.bld.bean.business.PreOpenBean;
import com.soltalor.bld.bean.jdtrade.JDTradeBean;
import com.soltalor.bld.bean.me.trade.TradeInfoBean;
import com.soltalor.bld.bl.ContractPhoneBl;
import com.soltalor.bld.fragment.dialog.PayDialogFragment;
import com.soltalor.bld.network.Network;
import com.soltalor.bld.network.service.JdTradeService;
import com.soltalor.bld.util.DateUtil;
import com.soltalor.bld.util.HtmlStringUtil;
import com.soltalor.xhjx.XhUtils;
import com.raldazo.jnlibs.single.JnRequest;
import com.raldazo.jnlibs.utils.JnTextUtils;

import retrofit2.Call;

public class JDTradeInforActivity extends BaseActivity implements PayDialogFragment.PayActivity {

    private static final String KEY_TRADE_NO = "TRADE_NO";

    /**
     * Plain start without a result; the overload below lets the caller receive the failure message
     * that onFailed puts into the result.
     */
    public static void goThis(Context context, String tradeNo) {
        Intent intent = new Intent(context, JDTradeInforActivity.class);
        intent.putExtra(KEY_TRADE_NO, tradeNo);
        context.startActivity(intent);
    }

    public static void goThis(Activity context, String tradeNo, int reqCode) {
        Intent intent = new Intent(context, JDTradeInforActivity.class);
        intent.putExtra(KEY_TRADE_NO, tradeNo);
        context.startActivityForResult(intent, reqCode);
    }

    @BindView(R.id.rlTop)
    RelativeLayout rlTop;
    @BindView(R.id.tvTradeType)
    TextView tvTradeType;
    @BindView(R.id.tvSysName)
    TextView tvSysName;
    @BindView(R.id.tvTradeNo)
    TextView tvTradeNo;
    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.tvTradeStatus)
    TextView tvTradeStatus;
    @BindView(R.id.tvBase)
    TextView tvBase;
    @BindView(R.id.llBase)
    LinearLayout llBase;
    @BindView(com.raldazo.jnlibs.R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.tv_post)
    TextView tvPost;
    @BindView(R.id.llPost)
    LinearLayout llPost;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.refresh_view)
    SwipeRefreshLayout refreshView;
    @BindView(com.soltalor.jdtx.R.id.tool_bar)
    Toolbar toolBar;

    /**
     * Distinct request codes, so onActivityResult can tell which child screen returned.
     */
    private static final int REQUEST_JD_OPEN = 0x45b;
    private static final int REQUEST_JD_CANCEL = 0x45a;

    private String tradeNo;
    private Call<JDTradeBean> getTradeInforCall;
    private JDTradeBean.PreTradeBean tradeBean;

    private ChinaCityBean[] chinaCityBean;
    private PreOpenBean openBean;

    /**
     * Linear scan of the city list for an entry whose value equals the code. No match, or a null
     * code, gives an empty string, so the region line shows a blank instead of failing.
     */
    private String getValue(String code) {
        for (ChinaCityBean bean : chinaCityBean) {
            if (bean.getValue().equals(code)) {
                return bean.getName();
            }
        }
        return "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jdtrade_infor);
        ButterKnife.bind(this);

        initToolbar(toolBar);

        tradeNo = getIntent().getStringExtra(KEY_TRADE_NO);
        // The trade number is the only input; without it no request can be built, so the screen
        // closes.
        if (TextUtils.isEmpty(tradeNo)) {
            finish();
            return;
        }

        refreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        // Loaded before the first refresh because the success handler resolves the delivery codes
        // through getValue.
        chinaCityBean = ChinaCityLoader.getInstance().getData();

        refresh();
    }

    private void refresh() {
        showLoading();
        // A fresh bean on every load, so fields from an earlier state of the trade do not linger
        // when loadOpenBean stops early for a status other than "50".
        openBean = new PreOpenBean();
        // Only the latest call is kept, so onDestroy cancels just that one.
        getTradeInforCall = Network.create(JdTradeService.class).getPreTradeInfo(tradeNo);
        getTradeInforCall.enqueue(new Network.MyCallback<JDTradeBean>() {
            @Override
            public void onSuccess(JDTradeBean data) {
                hideLoading();
                // Stops the swipe spinner as well, since this handler serves both the first load
                // and pull-to-refresh.
                refreshView.setRefreshing(false);
                tradeBean = data.getPreTrade();
                loadOpenBean(tradeBean);

                // ColorGenerator.MATERIAL maps equal keys to the same palette colour, so every
                // trade with the same status name gets the same header colour.
                int color = ColorGenerator.MATERIAL.getColor(tradeBean.getSTATUS_NAME());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // status bar uses a darker shade of the header color
                    float[] hsv = new float[3];
                    Color.colorToHSV(color, hsv);
                    // Scales the brightness by 0.8 and keeps hue and saturation; for example, a
                    // value of 1.0 becomes 0.8. setStatusBarColor exists only from Lollipop on,
                    // hence the version check.
                    hsv[2] *= 0.8f;
                    getWindow().setStatusBarColor(Color.HSVToColor(hsv));
                }
                toolBar.setBackground(new ColorDrawable(color));

                rlTop.setVisibility(View.VISIBLE);
                rlTop.setBackgroundColor(color);
                tvTradeType.setText(tradeBean.getTRADE_TYPE_NAME());
                tvSysName.setText(tradeBean.getSYS_CODE_NAME());
                tvTradeNo.setText(tradeBean.getTRADE_NO());
                tvDate.setText(tradeBean.getTRADE_DATE_STR());
                tvTradeStatus.setText(tradeBean.getSTATUS_NAME());

                // Minimum charge and amount arrive as numeric strings and are divided by 100 for
                // display, so "12345" shows as 123.45. Double.parseDouble throws on a null or
                // non-numeric value.
                String input = HtmlStringUtil.getItemString("订单号", tradeBean.getTRADE_NO()) +
                        HtmlStringUtil.getItemString("产品", tradeBean.getPRODUCT_NAME()) +
                        HtmlStringUtil.getItemString("最低消费", String.valueOf(Double.parseDouble(tradeBean.getMIN_RENT()) / 100)) +
                        HtmlStringUtil.getItemString("号码", XhUtils.getSerialNumber(tradeBean.getSERIAL_NUMBER())) +
                        HtmlStringUtil.getItemString("IMEI", tradeBean.getIMEI()) +
                        HtmlStringUtil.getItemString("金额", String.valueOf(Double.parseDouble(tradeBean.getPAY_FEE()) / 100)) +
                        HtmlStringUtil.getItemString("卡号", XhUtils.getSimCardNo(tradeBean.getSIM_CARD_NO())) +
                        HtmlStringUtil.getItemString("受理时间", tradeBean.getTRADE_DATE_STR()) +
                        HtmlStringUtil.getItemString("移动工号", tradeBean.getSERVICE_ACCOUNT()) +
                        HtmlStringUtil.getItemString("下单方式", tradeBean.getTRADE_FROM()) +
                        HtmlStringUtil.getItemString("订单状态", tradeBean.getSTATUS_NAME());
                tvBase.setText(Html.fromHtml(input));
                llBase.setVisibility(View.VISIBLE);

                String remark = tradeBean.getREMARK();
                // The remark is copied even when loadOpenBean returned early, so the bean always
                // carries the latest note.
                openBean.setRemark(remark);
                // POST_DATE must be a whole-number string, since Long.parseLong throws otherwise.
                // The region line joins three looked-up names with spaces, so unknown codes leave
                // only the spaces.
                input =
                        HtmlStringUtil.getItemString("次月开通", XhUtils.getYesNo(tradeBean.getIF_NEXT_MONTH())) +
                                HtmlStringUtil.getItemString("预计配送时间", DateUtil.getMillon(Long.parseLong(tradeBean.getPOST_DATE()))) +
                                HtmlStringUtil.getItemString("联系人", tradeBean.getCONTACT_PERSON()) +
                                HtmlStringUtil.getItemString("联系电话", tradeBean.getCONTACT_PHONE()) +
                                HtmlStringUtil.getItemString("省市区", getValue(tradeBean.getPOST_PROVINCE_CODE()) + " " +
                                        getValue(tradeBean.getPOST_EPARCHY_CODE()) + " " +
                                        getValue(tradeBean.getPOST_CITY_CODE())) +
                                HtmlStringUtil.getItemString("地址", tradeBean.getPOST_ADDRESS()) +
                                HtmlStringUtil.getItemString("备注信息", tradeBean.getREMARK());

                tvPost.setText(Html.fromHtml(input));
            }

            @Override
            public void onFailed(String desc) {
                refreshView.setRefreshing(false);
                // A failed load closes the screen with RESULT_OK and the message under "result".
                // Only a caller that used the request-code goThis receives it. Both buttons are
                // disabled before the screen finishes.
                Intent intent = new Intent();
                intent.putExtra("result", desc);
                setResult(RESULT_OK, intent);
                btnCancel.setEnabled(false);
                btnSubmit.setEnabled(false);
                finish();
            }
        });
    }

    private void loadOpenBean(JDTradeBean.PreTradeBean dataBean) {
        // Guards against a call made before refresh has created the bean.
        if (openBean == null) {
            openBean = new PreOpenBean();
        }

        // only trades in status "50" can be opened or cancelled
        if (TextUtils.isEmpty(dataBean.getSTATUS()) || !dataBean.getSTATUS().equals("50")) {
            btnSubmit.setEnabled(false);
            btnCancel.setEnabled(false);
            return;
        } else {
            btnSubmit.setEnabled(true);
            btnCancel.setEnabled(true);
        }

        // Copies the fields the open flow reads; PreTradeNo is what pay later sends as the
        // pre-trade reference.
        openBean.setProdId(dataBean.getPRODUCT_CODE());
        openBean.setProductName(dataBean.getPRODUCT_NAME());
        openBean.setNumber(dataBean.getSERIAL_NUMBER());
        openBean.setSimcard(dataBean.getSIM_CARD_NO());
        openBean.setAccount(dataBean.getSERVICE_ACCOUNT());
        openBean.setSysCode(dataBean.getSYS_CODE());
        openBean.setTradeType(dataBean.getTRADE_TYPE());
        openBean.setPreTradeNo(dataBean.getTRADE_NO());

        // Type "600" is the only one marked for card binding, and every other type clears the
        // flag, so a reload sets it correctly in both directions.
        switch (dataBean.getTRADE_TYPE()) {
            case "600":
                openBean.setBindCard(true);
                break;
            default:
                openBean.setBindCard(false);
        }
        openBean.setIfNextMonth(dataBean.getIF_NEXT_MONTH());
    }

    @Override
    protected void onDestroy() {
        if (getTradeInforCall != null) {
            getTradeInforCall.cancel();
        }
        super.onDestroy();
    }

    @OnClick({com.raldazo.jnlibs.R.id.btn_submit, R.id.btn_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case com.raldazo.jnlibs.R.id.btn_submit:
                // The trade type on openBean is set only for status "50", which is also the only
                // case in which this button is enabled. Types other than "100", "600" (the card
                // binding loadOpenBean marks) and "310" do nothing.
                switch (openBean.getTradeType()) {
                    case "600":
                    case "100":
                        JDOpenCardActivity.goThis(this, openBean, REQUEST_JD_OPEN);
                        break;
                    case "310":
                        new PayDialogFragment().show(getSupportFragmentManager(), "pay");
                        break;
                    default:
                        break;
                }
                break;
            case R.id.btn_cancel:
                // Passes the whole loaded trade; a RESULT_OK from that screen comes back through
                // onActivityResult, which reloads.
                JDCancelActivity.goThis(this, tradeBean, REQUEST_JD_CANCEL);
                break;
        }
    }

    @Override
    protected void onResume() {
        // Also runs right after onCreate, so opening the screen issues a second load. When a child
        // screen returns, this reload runs after onActivityResult.
        super.onResume();
        refresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child screen that did not return RESULT_OK changes nothing, so there is no reload.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_JD_CANCEL:
                refresh();
                break;
            case REQUEST_JD_OPEN:
                refresh();
                break;
            default:
        }
    }

    @Override
    public void pay(String psd, String photoUrl) {
        // The password is sent as its MD5 hash. The trade data comes from the last successful
        // load, and openBean's pre-trade number links the new order to this pre-trade.
        ContractPhoneBl.contractOldUserSubmitTrade(
                JnTextUtils.md5(psd),
                tradeBean.getSERIAL_NUMBER(),
                tradeBean.getPRODUCT_CODE(),
                "0",
                tradeBean.getIMEI(),
                tradeBean.getDEVICE_MODEL(),
                "",
                "",
                "",
                tradeBean.getREMARK(),
                openBean.getPreTradeNo(),
                new JnRequest.BaseCallBack<TradeInfoBean>() {
                    @Override
                    public void onSuccess(TradeInfoBean data) {
                        // On success the new trade's details open and this screen closes, so a
                        // back press does not return to the completed pre-trade.
                        TradeInfoActivity.goThis(context, data.getTRADE_NO());
                        finish();
                    }

                    @Override
                    public void onFailure(String message) {
                        showToast(message);
                    }
                });
    }
}
