/*
 * Shows one shop order's details and lets the user pay it. onCreate sets up the toolbar, inflates
 * the detail layout into the pull-to-refresh scroll view, binds its views and reads the order
 * number from the intent. refreshData then queries MarketBl.searchOrder, and refreshView paints
 * the result, showing the pay button only for status "10". Tapping that button opens
 * PayDialogFragment; pay() sends the password through MarketBl.orderPay and reloads the order on
 * success, and pulling down repeats the query.
 */
package com.soltalor.bld.activity.wallet.shoporder;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshNestedScrollView;
import com.soltalor.bld.R;
import com.soltalor.bld.base.BaseActivity;
import com.soltalor.bld.bean.BaseBean;
import com.soltalor.bld.bean.z.ShopTradeInforBean;
import com.soltalor.bld.bl.MarketBl;
import com.soltalor.bld.fragment.dialog.PayDialogFragment;
import com.soltalor.xhjx.XhUtils;
import com.raldazo.jnlibs.single.JnRequest;

public class ShopOrderActivity extends BaseActivity implements PayDialogFragment.PayActivity{

    /**
     * Comes from the "orderNo" intent extra; both the order query and the payment use it, so it
     * must be set before refreshData first runs.
     */
    private String orderNo;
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
    @BindView(R.id.rlTop)
    RelativeLayout rlTop;
    @BindView(R.id.tvBase)
    TextView tvBase;
    @BindView(R.id.llBase)
    LinearLayout llBase;
    @BindView(R.id.tvFee)
    TextView tvFee;
    @BindView(R.id.llFee)
    LinearLayout llFee;
    @BindView(R.id.tvIDInfo)
    TextView tvIDInfo;
    @BindView(R.id.llIDInfo)
    LinearLayout llIDInfo;
    @BindView(R.id.tvProduct)
    TextView tvProduct;
    @BindView(R.id.llProduct)
    LinearLayout llProduct;
    @BindView(R.id.tvNumber)
    TextView tvNumber;
    @BindView(R.id.llNumber)
    LinearLayout llNumber;
    @BindView(R.id.tvCard)
    TextView tvCard;
    @BindView(R.id.llCard)
    LinearLayout llCard;
    @BindView(R.id.tvTerminal)
    TextView tvTerminal;
    @BindView(R.id.llTerminal)
    LinearLayout llTerminal;
    @BindView(R.id.tvOther)
    TextView tvOther;
    @BindView(R.id.llOther)
    LinearLayout llOther;
    @BindView(R.id.btn_operate)
    Button btnOperate;
    private PullToRefreshNestedScrollView refreshView;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_s_t_i);

        refreshView = findViewById(R.id.refresh_view);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getTitle());
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Inflated without a parent and bound before it is added, so the @BindView fields point
        // into this detail view; binding must come before refreshData, which writes to those
        // fields.
        View declareView = LayoutInflater.from(this).inflate(R.layout.activity_shop_trade_infor, null);
        ButterKnife.bind(this, declareView);

        refreshView.getRefreshableView().addView(declareView);

        orderNo = getIntent().getStringExtra("orderNo");

        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<NestedScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<NestedScrollView> refreshView) {
                refreshData();
            }

            // Pull-up loading does nothing here; only pull-down reloads the order.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<NestedScrollView> refreshView) {

            }
        });

        refreshData();

    }

    /**
     * Shows a loading indicator and fetches the order by orderNo; on success it repaints the
     * views, and both outcomes end the pull-down animation so the refresh view does not stay in
     * its refreshing state.
     */
    private void refreshData() {
        showLoading();

        MarketBl.searchOrder(orderNo, new JnRequest.BaseCallBack<ShopTradeInforBean>() {
            @Override
            public void onSuccess(ShopTradeInforBean info) {
                hideLoading();

                refreshView(info.getOrder());

                refreshView.onPullDownRefreshComplete();
            }

            @Override
            public void onFailure(String errStr) {
                showToast(errStr);
                refreshView.onPullDownRefreshComplete();
            }
        });
    }

    /**
     * Repaints the header and detail text from order; ITEM_LIST and POST_INFO are dereferenced
     * directly, so both must be non-null.
     */
    protected void refreshView(ShopTradeInforBean.OrderBean order) {
        tvTradeStatus.setText(order.getSTATUS_NAME());

        // String switch: status "10" shows the pay button and any other status hides it; a null
        // status would throw NullPointerException.
        switch (order.getSTATUS()) {
            case "10":
                btnOperate.setVisibility(View.VISIBLE);
                break;
            default:
                btnOperate.setVisibility(View.GONE);
                break;
        }

        // ColorGenerator.MATERIAL picks a palette color from the status name, so a given status
        // name keeps the same color across reloads; it tints the scroll area, toolbar and header.
        int color = ColorGenerator.MATERIAL.getColor(order.getSTATUS_NAME());
        refreshView.setBackgroundColor(color);
        toolbar.setBackgroundColor(color);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            float[] hsv = new float[3];
            Color.colorToHSV(color, hsv);
            // Scaling HSV brightness by 0.8 gives a darker shade of the same hue, e.g. a value of
            // 1.0 becomes 0.8; setStatusBarColor exists only from Lollipop on, hence the version
            // check.
            hsv[2] *= 0.8f;
            getWindow().setStatusBarColor(Color.HSVToColor(hsv));
        }

        rlTop.setVisibility(View.VISIBLE);
        rlTop.setBackgroundColor(color);
        tvTradeType.setText(order.getORDER_KIND_NAME());
        tvTradeNo.setText(order.getORDER_NO());
        tvDate.setText(order.getORDER_DATE_STR());

        String info = "";
        info += getItemString("订单号", order.getORDER_NO());
        info += getItemString("业务类型", order.getORDER_KIND_NAME());
        // Each item name becomes its own unlabeled line ending in <br/>, so two items add two
        // lines.
        int size = order.getITEM_LIST().size();
        for (int i = 0; i < size; i++) {
            info += order.getITEM_LIST().get(i).getITEM_NAME()+"<br/>";
        }

        // Recipient and address rows are left out entirely when the XhUtils result is null or
        // empty, unlike the rows above, which keep their label.
        info += getItemStringNotNull("收件人", XhUtils.getSerialNumber(order.getPOST_INFO().getPOST_NAME()));
        info += getItemStringNotNull("收件地址", XhUtils.getSimCardNo(order.getPOST_INFO().getPOST_ADDRESS()));
        info += getItemString("受理时间", order.getORDER_DATE_STR());
        info += getItemString("竣工时间", order.getFINISH_DATE_STR());
        info += getItemString("订单状态", order.getSTATUS_NAME());

        // Html.fromHtml turns the font tags into colored text and each <br/> into a line break.
        tvBase.setText(Html.fromHtml(info));

        // Only the base section is shown; the ID, fee, product and other sections are hidden, and
        // the number, card and terminal sections keep whatever the layout set.
        llBase.setVisibility(View.VISIBLE);
        llIDInfo.setVisibility(View.GONE);
        llFee.setVisibility(View.GONE);
        llProduct.setVisibility(View.GONE);
        llOther.setVisibility(View.GONE);
    }

    /**
     * Returns "" for a null or empty value, so the whole row disappears; otherwise it builds a
     * "label : value" line with the label in a darker grey than the value.
     */
    protected String getItemStringNotNull(String label, String value) {
        if (value == null || "".equals(value)) {
            return "";
        }

        String str = "<font color='#555555'>%s</font> : <font color=#999999>%s</font><br/>";

        return String.format(str, label, value);
    }

    /**
     * Always emits a row: a null value becomes "", so the label still shows next to an empty
     * value.
     */
    protected String getItemString(String label, String value) {
        value = value == null ? "" : value;

        String str = "<font color='#555555'>%s</font> : <font color=#999999>%s</font><br/>";

        return String.format(str, label, value);
    }

    /**
     * Builds a small grey "label : value" line with a fixed suffix; value is formatted as given,
     * so a null prints as "null".
     */
    protected String getFeeItemString(String label, String value) {
        String str = "<font color='#999999'><small>%s : %s (成本价)</small></font><br/>";

        return String.format(str, label, value);
    }

    /**
     * Opens PayDialogFragment under the tag "shop_order"; the payment request itself is sent from
     * pay().
     */
    @OnClick(R.id.btn_operate)
    public void onClick() {
        PayDialogFragment fragment = new PayDialogFragment();
        fragment.show(getSupportFragmentManager(), "shop_order");

    }

    /**
     * PayDialogFragment.PayActivity callback: sends orderNo and passWord to MarketBl.orderPay. On
     * success it reloads the order so the status, colors and button follow the server's new state;
     * on failure it only shows the error toast.
     */
    @Override
    public void pay(String passWord, String type) {
        showLoading();

        MarketBl.orderPay(orderNo, passWord, new JnRequest.BaseCallBack<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                hideLoading();

                refreshData();
            }
            @Override
            public void onFailure(String errStr) {
                showToast(errStr);
            }
        });
    }
}
