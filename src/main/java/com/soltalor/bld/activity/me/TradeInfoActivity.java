/*
 * Shows the details of one order, fetched by its order number, and offers a next step that depends
 * on the order's status. goThis starts the screen with the number in the intent, and onCreate
 * reads it back and sets up the toolbar and pull-to-refresh. The order is loaded by loadData,
 * which stores the response in tradeBean and calls refresh to rebuild the sections, colors, menu
 * and bottom button. That happens on every onResume, on each pull-down, after a successful photo
 * re-upload and after a pay attempt. The bottom button and the toolbar menu read the same
 * tradeBean, so the button does nothing until a load has succeeded.
 */
package com.soltalor.bld.activity.me;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.soltalor.bld.Constants;
import com.soltalor.bld.R;
import com.soltalor.bld.activity.adsl.YDDemoActivity;
import com.soltalor.bld.activity.fusion.FusionFormalUnicomActivity;
import com.soltalor.bld.activity.writecard.WriteCardActivity;
import com.soltalor.bld.activity.z.AdslFormalTestActivity;
import com.soltalor.bld.activity.z.FusionFormalUnicomZActivity;
import com.soltalor.bld.activity.z.ImgListUpdataActivity;
import com.soltalor.bld.base.BaseActivity;
import com.soltalor.bld.bean.BaseBean;
import com.soltalor.bld.bean.me.trade.TradeInfoBean;
import com.soltalor.bld.bean.me.trade.TradeInfoWrap;
import com.soltalor.bld.bl.CommonBl;
import com.soltalor.bld.bl.TradeInforBl;
import com.soltalor.bld.fragment.z.JdImageInOrderFragment;
import com.soltalor.xhjx.XhUtils;
import com.raldazo.jnlibs.single.JnRequest;
import com.raldazo.jnlibs.utils.JnUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/*
  订单详情：根据订单的不同状态显示相关订单详情，不同状态提供不同的操作(写卡、支付、继续办理)
 */

public class TradeInfoActivity extends BaseActivity {

    /**
     * Intent extra key under which goThis stores the order number and onCreate reads it back.
     */
    public static final String TRADE_NO = "tradeNo";
    @BindView(R.id.tvTradeNo)
    TextView tvTradeNo;
    @BindView(R.id.tvTradeType)
    TextView tvTradeType;
    @BindView(R.id.tvSysName)
    TextView tvSysName;
    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.rlTop)
    RelativeLayout rlTop;
    @BindView(R.id.llCard)
    LinearLayout llCard;
    @BindView(R.id.llNumber)
    LinearLayout llNumber;
    @BindView(R.id.llProduct)
    LinearLayout llProduct;
    @BindView(R.id.llFee)
    LinearLayout llFee;
    @BindView(R.id.llTerminal)
    LinearLayout llTerminal;
    @BindView(R.id.llIDInfo)
    LinearLayout llIDInfo;
    @BindView(R.id.llBase)
    LinearLayout llBase;
    @BindView(R.id.llOther)
    LinearLayout llOther;
    @BindView(R.id.tvCard)
    TextView tvCard;
    @BindView(R.id.tvNumber)
    TextView tvNumber;
    @BindView(R.id.tvProduct)
    TextView tvProduct;
    @BindView(R.id.tvFee)
    TextView tvFee;
    @BindView(R.id.tvTerminal)
    TextView tvTerminal;
    @BindView(R.id.tvIDInfo)
    TextView tvIDInfo;
    @BindView(R.id.tvBase)
    TextView tvBase;
    @BindView(R.id.tvOther)
    TextView tvOther;
    @BindView(R.id.bOperate)
    Button bOperate;
    @BindView(R.id.llBottomBar)
    LinearLayout llBottomBar;
    @BindView(R.id.tvTradeStatus)
    TextView tvTradeStatus;
    @BindView(R.id.tool_bar)
    Toolbar toolBar;
    @BindView(R.id.ptrFrameLayout)
    PtrClassicFrameLayout ptrFrameLayout;
    /**
     * Last order returned by the server, or null before the first successful load. It is protected
     * so subclasses can read it, and it is replaced on every reload.
     */
    protected TradeInfoBean tradeBean;//订单基本信息实体
    /**
     * Order number from the launching intent. If it is null or empty, loadData never sends a
     * request.
     */
    private String tradeNo;
    @BindView(R.id.tvExChange)
    TextView tvExChange;
    @BindView(R.id.llExchange)
    LinearLayout llExchange;
    @BindView(R.id.fl_img_list)
    FrameLayout flImgList;
    @BindView(R.id.fl_photo_updata)
    FrameLayout flPhotoUpdata;
    /**
     * Image fragment found by the tag "image". Keeping the tag means a repeated refresh updates
     * this one fragment instead of stacking another.
     */
    private JdImageInOrderFragment imageInOrderFragment;
    /**
     * Request code for the photo re-upload screen. onActivityResult reloads the order only when
     * this code comes back with RESULT_OK.
     */
    private static final int REQUEST_IMG = 777;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_info);
        ButterKnife.bind(this);
        // The extra is read as a Serializable and cast to String, which matches the String that
        // goThis puts in.
        tradeNo = (String) getIntent().getSerializableExtra(TRADE_NO);
        initToolbar();
        initPtrFrameLayout();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here, rather than only in onCreate, means the details are fetched again
        // whenever the user comes back from the write-card, pay or continue screens.
        loadData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_trade_info, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Runs again after refresh calls supportInvalidateOptionsMenu. Before the first load tradeBean
     * is null, so the items keep their inflated visibility.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (tradeBean != null) {
            switch (tradeBean.getSTATUS()) {
                // For both photo-upload statuses the image action replaces the action_op item. In
                // every other status only the image action is hidden and action_op is left as it
                // is.
                case Constants.ORDER_STATUS.NEED_PHOTO_UPDATA:
                case Constants.ORDER_STATUS.NEED_PHOTO_UPDATA_29:
                    menu.findItem(R.id.action_img).setVisible(true);
                    menu.findItem(R.id.action_op).setVisible(false);
                    break;
                default:
                    menu.findItem(R.id.action_img).setVisible(false);
                    break;
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Builds the material-style pull header and registers it both as the header view and as a UI
     * handler, so it draws the pull progress. When isPinContent is true the content stays put
     * while the header closes in 100 ms. This class only calls it with false.
     */
    private void setMaterialPtrHeader(boolean isPinContent) {
        // header
        final MaterialHeader header = new MaterialHeader(context);
        header.setColorSchemeColors(getResources().getIntArray(R.array.google_colors));
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the header spans the full width and
        // sizes itself vertically. It gets 15 dp of padding above and 10 dp below.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        header.setPadding(0, JnUtils.dp2px(context, 15), 0, JnUtils.dp2px(context, 10));
        header.setPtrFrameLayout(ptrFrameLayout);

        ptrFrameLayout.setHeaderView(header);
        ptrFrameLayout.addPtrUIHandler(header);

        if (isPinContent) {
            ptrFrameLayout.setDurationToClose(100);
            ptrFrameLayout.setPinContent(true);
        }
    }

    private void initPtrFrameLayout() {
        // The spinner stays at least 1000 ms even if the response is faster, and the header then
        // takes 1500 ms to close.
        ptrFrameLayout.setLoadingMinTime(1000);
        ptrFrameLayout.setDurationToCloseHeader(1500);
        setMaterialPtrHeader(false);

        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull-down, and any autoRefresh call such as the one after paying, ends up here
                // and starts a fresh load.
                loadData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // isRefreshCapacity lets a subclass switch pulling off entirely. When pulling is
                // allowed, the default handler only permits it once the content is scrolled to the
                // top.
                if (isRefreshCapacity())
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
                else
                    return false;
            }
        });
    }

    /**
     * loadDataCompleted runs first in both callbacks so the pull header closes whether or not the
     * order arrives. On success with a null trade, only a toast appears and the previously shown
     * details stay on screen.
     */
    protected void loadData() {
        if (TextUtils.isEmpty(tradeNo)) return;
        CommonBl.getTradeInfo(this, tradeNo, new JnRequest.BaseCallBack<TradeInfoWrap>() {
            @Override
            public void onSuccess(TradeInfoWrap response) {
                loadDataCompleted();
                tradeBean = response.getTrade();
                hideLoading();
                if (tradeBean == null) {
                    showToast("订单无效");
                } else {
                    refresh();
                }
            }

            @Override
            public void onFailure(String error) {
                loadDataCompleted();
                showToast(error);
            }
        });
    }

    /**
     * Rebuilds the whole screen from tradeBean, so it must only run after tradeBean is non-null.
     * It starts by invalidating the menu so onPrepareOptionsMenu sees the new status.
     */
    protected void refresh() {
        supportInvalidateOptionsMenu();
        tvTradeStatus.setText(tradeBean.getSTATUS_NAME());
        if (tradeBean.getATTR_MAP() != null) {
            // Only orders whose TRADE_TYPE is "122" get the exchange section. It lists phone
            // number, confirmation code, product code, points, delivery and quantity. IF_POST "1"
            // shows 是 (yes) and any other value, null included, shows 否 (no).
            if (tradeBean.getTRADE_TYPE().equals("122")) {
                TradeInfoBean.AttrMap attrMap = tradeBean.getATTR_MAP();

                String str = getItemString("电话号码", tradeBean.getSERIAL_NUMBER()) +
                        getItemString("确认码", attrMap.getVERIFY_CODE()) +
                        getItemString("兑换产品编码", tradeBean.getPRODUCT_CODE()) +
                        getItemString("兑换积分", attrMap.getSCORE_VALUE()) +
                        getItemString("是否配送", "1".equals(attrMap.getIF_POST()) ? "是" : "否")
                        + getItemString("兑换数量", attrMap.getEXCHANGED_NUM())
                ;
                tvExChange.setText(Html.fromHtml(str));
                llExchange.setVisibility(View.VISIBLE);
            } else {
                llExchange.setVisibility(View.GONE);
            }

            // Collects up to five photo file IDs in a fixed order: ID front, ID back, holding-ID
            // person, bareheaded person, then sale scene. Empty IDs are skipped, so an order with
            // only a front and a scene photo yields a list of two.
            ArrayList<String> imgList = new ArrayList<>();
            if (!TextUtils.isEmpty(tradeBean.getATTR_MAP().getPSPT_FRONT_PHOTO_FILE_ID())) {
                imgList.add(tradeBean.getATTR_MAP().getPSPT_FRONT_PHOTO_FILE_ID());
            }
            if (!TextUtils.isEmpty(tradeBean.getATTR_MAP().getPSPT_BACK_PHOTO_FILE_ID())) {
                imgList.add(tradeBean.getATTR_MAP().getPSPT_BACK_PHOTO_FILE_ID());
            }
            if (!TextUtils.isEmpty(tradeBean.getATTR_MAP().getPSPT_PERSON_PHOTO_FILE_ID())) {
                imgList.add(tradeBean.getATTR_MAP().getPSPT_PERSON_PHOTO_FILE_ID());
            }
            if (!TextUtils.isEmpty(tradeBean.getATTR_MAP().getBAREHEADED_PERSON_PHOTO_FILE_ID())) {
                imgList.add(tradeBean.getATTR_MAP().getBAREHEADED_PERSON_PHOTO_FILE_ID());
            }
            if (!TextUtils.isEmpty(tradeBean.getATTR_MAP().getSALE_SCENCE_PHOTO_FILE_ID())) {
                imgList.add(tradeBean.getATTR_MAP().getSALE_SCENCE_PHOTO_FILE_ID());
            }
            // With no photos at all the fragment is neither added nor updated, so a fragment from
            // an earlier load keeps its old images.
            if (!imgList.isEmpty()) {
                imageInOrderFragment = (JdImageInOrderFragment)
                        getSupportFragmentManager().findFragmentByTag("image");
                if (imageInOrderFragment == null) {
                    imageInOrderFragment = JdImageInOrderFragment.newInstance(imgList);
                    getSupportFragmentManager().beginTransaction()
                            .add(R.id.fl_img_list, imageInOrderFragment, "image")
                            .commit();
                } else {
                    imageInOrderFragment.refresh(imgList);
                }
            }
        }
        // Only WRITE_CARD, NO_PAY and PRE_SERVICE_SUCCESS show the bottom button, and onClick
        // handles exactly these statuses. The photo statuses leave the bar and button untouched,
        // since re-upload goes through the toolbar menu.
        switch (tradeBean.getSTATUS()) {
            case Constants.ORDER_STATUS.WRITE_CARD:
                llBottomBar.setVisibility(View.VISIBLE);
                bOperate.setVisibility(View.VISIBLE);
                bOperate.setText("去写卡");
                break;
            case Constants.ORDER_STATUS.NEED_PHOTO_UPDATA:
            case Constants.ORDER_STATUS.NEED_PHOTO_UPDATA_29:
                break;
            case Constants.ORDER_STATUS.NO_PAY:
                llBottomBar.setVisibility(View.VISIBLE);
                bOperate.setVisibility(View.VISIBLE);
                bOperate.setText("去支付");
                break;
            case Constants.ORDER_STATUS.PRE_SERVICE_SUCCESS:
                llBottomBar.setVisibility(View.VISIBLE);
                bOperate.setVisibility(View.VISIBLE);
                bOperate.setText("继续办理");
                break;
            // A cancelled order hides the button but leaves the bar's visibility as it was. When
            // the server gave a reason, the reason is appended to the status text, for example
            // "name: reason".
            case Constants.ORDER_STATUS.CANCEL:
                bOperate.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(tradeBean.getRESULT_NOTE()))
                    tvTradeStatus.setText(tradeBean.getSTATUS_NAME() + ": " + tradeBean.getRESULT_NOTE());
                break;
            default:
                llBottomBar.setVisibility(View.GONE);
                bOperate.setVisibility(View.GONE);
                break;
        }

        // The TextDrawable generator picks a palette color from the status name, so every order
        // with the same status name gets the same color on the list, toolbar and header.
        int color = ColorGenerator.MATERIAL.getColor(tradeBean.getSTATUS_NAME());
        ptrFrameLayout.setBackgroundColor(color);
        toolBar.setBackgroundColor(color);
        // setStatusBarColor exists from API 21 on. The status bar takes the same hue with its
        // brightness cut by 20%, so an HSV value of 0.9 becomes 0.72.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// 更改状态栏
            float[] hsv = new float[3];
            Color.colorToHSV(color, hsv);
            hsv[2] *= 0.8f;
            getWindow().setStatusBarColor(Color.HSVToColor(hsv));
        }
        if (getActionBar() != null)
            getActionBar().setBackgroundDrawable(new ColorDrawable(color));
        rlTop.setVisibility(View.VISIBLE);
        rlTop.setBackgroundColor(color);
        tvTradeType.setText(tradeBean.getTRADE_TYPE_NAME());
        tvSysName.setText(tradeBean.getSYS_CODE_NAME());
        tvTradeNo.setText(tradeBean.getTRADE_NO());
        tvDate.setText(tradeBean.getTRADE_DATE_STR());

        // Empty fields still appear here as a label with a blank value, except number and card
        // number. These go through getItemStringNotNull, which drops the whole line when XhUtils
        // returns null or an empty string.
        String baseStr = getItemString("订单号", tradeBean.getTRADE_NO())
                + getItemString("业务类型", tradeBean.getTRADE_TYPE_NAME())
                + getItemString("运营商", tradeBean.getSYS_CODE_NAME())
                + getItemString("产品", tradeBean.getPRODUCT_NAME())
                + getItemStringNotNull("号码", XhUtils.getSerialNumber(tradeBean.getSERIAL_NUMBER()))
                + getItemStringNotNull("卡号", XhUtils.getSimCardNo(tradeBean.getSIM_CARD_NO()))
                + getItemString("次月开通", tradeBean.getIF_NEXT_MONTH())
                + getItemString("下单人", tradeBean.getTRADE_PERSON_NAME())
                + getItemString("受理时间", tradeBean.getTRADE_DATE_STR())
                + getItemString("竣工时间", tradeBean.getFINISH_DATE_STR())
                + getItemString("备注", tradeBean.getREMARK());
        tvBase.setText(Html.fromHtml(baseStr));
        llBase.setVisibility(View.VISIBLE);

        // The identity section appears only when the order carries PSPT_INFO, and it is hidden
        // again on a later load that lacks it.
        if (tradeBean.getPSPT_INFO() != null) {
            String personStr = getItemString("姓名", tradeBean.getPSPT_INFO().getCUST_NAME_STR())
                    + getItemString("身份证", tradeBean.getPSPT_INFO().getPSPT_NO_STR());
            tvIDInfo.setText(Html.fromHtml(personStr));
            llIDInfo.setVisibility(View.VISIBLE);
        } else {
            llIDInfo.setVisibility(View.GONE);
        }

        // TRADE_PAY_FEE must be a numeric string in hundredths, because Double.parseDouble throws
        // on anything else. It is divided by 100 before formatting, so "1250" passes 12.5 to
        // XhUtils.getCash and gets "元" appended.
        if (tradeBean.getATTR_MAP() != null && tradeBean.getATTR_MAP().getTRADE_PAY_FEE() != null
                && !"".equals(tradeBean.getATTR_MAP().getTRADE_PAY_FEE())) {
            String feeStr = getItemString("订单总费用", XhUtils.getCash(Double.parseDouble(tradeBean.getATTR_MAP().getTRADE_PAY_FEE()) / 100d) + "元");
            if (tradeBean.getFEE_LIST() != null) {
                // Each fee item is appended in list order as a smaller grey line marked cost price
                // (成本价). Items are only shown when a total fee exists.
                for (TradeInfoBean.FeeItemInfo feeItem : tradeBean.getFEE_LIST()) {
                    feeStr += getFeeItemString(feeItem.getFEE_ITEM_NAME(), feeItem.getFEE_STR());
                }
            }
            tvFee.setText(Html.fromHtml(feeStr));
            llFee.setVisibility(View.VISIBLE);
        } else {
            llFee.setVisibility(View.GONE);
        }

        if (tradeBean.getPRODUCT_INFO() != null) {
            String productStr = getItemString("产品名称", tradeBean.getPRODUCT_INFO().getPRODUCT_NAME())
                    + getItemString("运营商", tradeBean.getPRODUCT_INFO().getSYS_CODE_NAME())
                    + getItemString("产品积分", tradeBean.getPRODUCT_INFO().getSCORE())
                    + getItemString("产品成本价", tradeBean.getPRODUCT_INFO().getFEE_STR())
                    + getItemString("产品零售价", tradeBean.getPRODUCT_INFO().getSALE_FEE_STR());
            tvProduct.setText(Html.fromHtml(productStr));
            llProduct.setVisibility(View.VISIBLE);
        } else {
            llProduct.setVisibility(View.GONE);
        }
    }

    /**
     * Hook for subclasses. Returning false makes checkCanDoRefresh refuse every pull.
     */
    protected boolean isRefreshCapacity() {
        return true;
    }

    /**
     * Called from both load callbacks to end the pull header's refreshing state. This also covers
     * loads that were not started by a pull.
     */
    protected void loadDataCompleted() {
        ptrFrameLayout.refreshComplete();
    }

    /**
     * Same markup as getItemString, but returns "" for a null or empty value so the label
     * disappears too.
     */
    protected String getItemStringNotNull(String name, String value) {
        if (value != null && !"".equals(value))
            return String.format("<font color='#555555'>%s</font> : <font color=#999999>%s</font><br/>", name, value);
        else return "";
    }

    /**
     * Produces one HTML line: the label in dark grey, " : ", then the value in light grey, ending
     * in a line break. A null value prints as an empty value after the label.
     */
    protected String getItemString(String name, String value) {
        return String.format("<font color='#555555'>%s</font> : <font color=#999999>%s</font><br/>", name, value == null ? "" : value);
    }

    /**
     * Fee lines are grey and small, and every value gets the fixed cost-price suffix, for example
     * "Name : 10.00 (成本价)".
     */
    protected String getFeeItemString(String name, String value) {
        return String.format("<font color='#999999'><small>%s : %s (成本价)</small></font><br/>", name, value);
    }

    /**
     * Static entry point that puts the order number under TRADE_NO, the key onCreate reads.
     */
    public static void goThis(Context context, String tradeNo) {
        Intent intent = new Intent(context, TradeInfoActivity.class);
        intent.putExtra(TRADE_NO, tradeNo);
        context.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passes this activity to CommonBl.cancelGetTradeInfo, the same object loadData hands to
        // getTradeInfo.
        CommonBl.cancelGetTradeInfo(this);
    }

    private void initToolbar() {
        // The title is set before setSupportActionBar so the toolbar starts with the activity's
        // title.
        toolBar.setTitle(getTitle());
        toolBar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolBar);
        toolBar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The image action opens the re-upload screen for this order with REQUEST_IMG, so
                // a successful upload triggers a reload through onActivityResult.
                if (item.getItemId() == R.id.action_img) {
                    ImgListUpdataActivity.startThisForResult(TradeInfoActivity.this, tradeNo, REQUEST_IMG);
                }
                return false;
            }
        });
        toolBar.setNavigationIcon(R.mipmap.back);
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the re-upload screen reloads here. Returns from the other screens
        // still get a reload through onResume.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_IMG) {
                loadData();
            }
        }
    }

    @OnClick(R.id.bOperate)
    public void onClick() {
        if (tradeBean == null) return;
        // Holds the pay request parameters. It is final so the dialog's click listener can keep
        // filling it after this method has returned.
        final Map<String, String> deletePayParams = new HashMap<>();
        switch (tradeBean.getSTATUS()) {

            case Constants.ORDER_STATUS.NO_PAY:
                deletePayParams.put("tradeNo", tradeBean.getTRADE_NO());
                // The dialog body comes from dialog_pay, and its edtTxt_password field supplies
                // the payment password.
                View promptsView = LayoutInflater.from(this).inflate(R.layout.dialog_pay, null);

                final EditText pay = promptsView.findViewById(R.id.edtTxt_password);

                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                AlertDialog alertDialog_Pay = dialogBuilder.setTitle("继续支付")
                        .setView(promptsView)
                        .setPositiveButton("支付", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // An empty password sends nothing. The positive button still
                                // closes the dialog, so the user has to tap the bottom button
                                // again.
                                if (TextUtils.isEmpty(pay.getText().toString())) {
                                    return;
                                }
                                deletePayParams.put("payPwd", pay.getText().toString());
                                // Pay success and failure both call autoRefresh, which runs
                                // onRefreshBegin and reloads the order. loadData's success path
                                // then hides this loading indicator.
                                showLoading();
                                TradeInforBl.payTrade(deletePayParams, new JnRequest.BaseCallBack<BaseBean>() {
                                    @Override
                                    public void onSuccess(BaseBean response) {
                                        ptrFrameLayout.autoRefresh();
                                    }

                                    @Override
                                    public void onFailure(String error) {
                                        ptrFrameLayout.autoRefresh();
                                        showToast(error);
                                    }
                                });
                            }
                        })
                        .setNegativeButton("取消",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                        .create();
                alertDialog_Pay.show();
                break;
            case Constants.ORDER_STATUS.WRITE_CARD:
                Intent intent = new Intent(this, WriteCardActivity.class);
                // The write-card screen receives the order number under "trade_no", not the
                // "tradeNo" key used by the continue screens.
                intent.putExtra("trade_no", tradeBean.getTRADE_NO());
                startActivity(intent);
                break;
            case Constants.ORDER_STATUS.PRE_SERVICE_SUCCESS:

                // Which continue flow runs is chosen by the order's displayed type name.
                // Single-card account opening (单卡开户) has an empty branch, so the button does
                // nothing for it.
                String tradeName = tradeBean.getTRADE_TYPE_NAME();
                if ("单卡开户".equals(tradeName)) {

                } else if ("宽带业务".equals(tradeName)) {
                    // Broadband (宽带业务) orders with SYS_CODE "MOBILE" go to the formal test screen,
                    // and all other operator codes go to the demo screen.
                    switch (tradeBean.getSYS_CODE()) {
                        case "MOBILE":
                            continueBusinessMobile();
                            break;
                        default:
                            continueBusiness();
                    }
                } else if ("融合业务".equals(tradeName)) {
                    // Fusion (融合业务) orders split the same way: "MOBILE" opens the Z variant of the
                    // fusion screen and every other code opens the standard one.
                    switch (tradeBean.getSYS_CODE()) {
                        case "MOBILE":
                            continueFusionBusinessMobile();
                            break;
                        default:
                            continueFusionBusiness();
                    }
                }
        }
    }

    /**
     * Continues a fusion order on the standard screen, passing only the order number.
     */
    private void continueFusionBusiness() {
        Intent intent = new Intent(TradeInfoActivity.this, FusionFormalUnicomActivity.class);
        intent.putExtra("tradeNo", tradeBean.getTRADE_NO());
        startActivity(intent);
    }


    /**
     * Started for result with code 875. onActivityResult reloads only for REQUEST_IMG, so the
     * refresh after returning comes from onResume.
     */
    private void continueFusionBusinessMobile() {
        Intent intent = new Intent(TradeInfoActivity.this, FusionFormalUnicomZActivity.class);
        intent.putExtra("tradeNo", tradeBean.getTRADE_NO());
        startActivityForResult(intent, 875);
    }

    /**
     * Opens the broadband test screen in formal mode for this order, started for result with code
     * 850. The order number is logged before launching.
     */
    private void continueBusinessMobile() {
        Intent intent = new Intent(TradeInfoActivity.this, AdslFormalTestActivity.class);
        intent.putExtra("formal", true);
        Log.d("debug", "continueBusiness: " + tradeBean.getTRADE_NO());
        intent.putExtra("tradeNo", tradeBean.getTRADE_NO());
        startActivityForResult(intent, 850);
    }

    /**
     * Continues a broadband order for non-"MOBILE" operators on the demo screen in formal mode.
     */
    private void continueBusiness() {
        Intent intent = new Intent(TradeInfoActivity.this, YDDemoActivity.class);
        intent.putExtra("formal", true);
        intent.putExtra("tradeNo", tradeBean.getTRADE_NO());
        startActivity(intent);
    }
}
