/*
 * Shows one trade order's details, loaded by its trade number, and offers the next step its status
 * allows. The trade number comes from the fragment arguments. onViewCreated registers a reload
 * receiver and starts loadData, whose success stores tradeBean and calls refresh to fill the
 * header, theme colors, detail sections, image list and photo upload child fragment. refresh and
 * operate switch on the same status codes, so the bottom button's label matches the action it runs
 * for 20/29, 10 and 09. Photo ids flow from the child fragment's callback into photoUpdataBean,
 * which operate checks and submits, and onDestroy unregisters the receiver and cancels the pending
 * info request.
 */
package com.soltalor.bld.fragment.me.trade;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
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
import com.soltalor.bld.R;
import com.soltalor.bld.activity.adsl.YDDemoActivity;
import com.soltalor.bld.activity.common.WriteActivity;
import com.soltalor.bld.activity.fusion.FusionFormalUnicomActivity;
import com.soltalor.bld.activity.z.AdslFormalTestActivity;
import com.soltalor.bld.activity.z.FusionFormalUnicomZActivity;
import com.soltalor.bld.activity.z.ImgListUpdataActivity;
import com.soltalor.bld.bean.BaseBean;
import com.soltalor.bld.bean.me.trade.TradeInfoBean;
import com.soltalor.bld.bean.me.trade.TradeInfoWrap;
import com.soltalor.bld.bean.z.submit.TradePhotoUpdataBean;
import com.soltalor.bld.bean.z.tradeapprove.TradeApproveBean;
import com.soltalor.bld.bean.z.tradeapprove.TradeApproveFlagBean;
import com.soltalor.bld.bl.CommonBl;
import com.soltalor.bld.bl.PhotoUpdataBl;
import com.soltalor.bld.bl.TradeInforBl;
import com.soltalor.bld.fragment.common.PhotoUpdataZFragment;
import com.soltalor.bld.fragment.z.JdImageInOrderFragment;
import com.soltalor.xhjx.XhUtils;
import com.raldazo.jnlibs.fragment.JnPtrFragment;
import com.raldazo.jnlibs.single.JnRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Pull-to-refresh fragment that renders the detail sections as small HTML strings and hides any
 * section whose source object is null.
 */
public class TradeInfoFragment extends JnPtrFragment {

    @BindView(R.id.tvTradeStatus)
    TextView tvTradeStatus;
    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.tvSysName)
    TextView tvSysName;
    @BindView(R.id.tvTradeNo)
    TextView tvTradeNo;
    @BindView(R.id.rlTop)
    RelativeLayout rlTop;
    @BindView(R.id.tvTradeType)
    TextView tvTradeType;
    @BindView(R.id.llBase)
    LinearLayout llBase;
    @BindView(R.id.llProduct)
    LinearLayout llProduct;
    @BindView(R.id.llNumber)
    LinearLayout llNumber;
    @BindView(R.id.llIDInfo)
    LinearLayout llIDInfo;
    @BindView(R.id.llCard)
    LinearLayout llCard;
    @BindView(R.id.llFee)
    LinearLayout llFee;
    @BindView(R.id.llOther)
    LinearLayout llOther;
    @BindView(R.id.llBottomBar)
    LinearLayout llBottomBar;
    @BindView(R.id.tvBase)
    TextView tvBase;
    @BindView(R.id.tvProduct)
    TextView tvProduct;
    @BindView(R.id.tvNumber)
    TextView tvNumber;
    @BindView(R.id.tvCard)
    TextView tvCard;
    @BindView(R.id.tvFee)
    TextView tvFee;
    @BindView(R.id.tvOther)
    TextView tvOther;
    @BindView(R.id.bOperate)
    Button bOperate;
    @BindView(R.id.llTerminal)
    LinearLayout llTerminal;
    @BindView(R.id.tvTerminal)
    TextView tvTerminal;
    @BindView(R.id.tvIDInfo)
    TextView tvIDInfo;
    @BindView(R.id.fl_img_list)
    FrameLayout flImgList;
    @BindView(R.id.fl_photo_updata)
    FrameLayout flPhotoUpdata;

    /**
     * Set only in the loadData success callback and replaced on every later successful load;
     * refresh, onPrepareOptionsMenu and operate all dereference it.
     */
    protected TradeInfoBean tradeBean;
    /**
     * Read from the arguments in onCreate and compared against the "trade_no" extra of reload
     * broadcasts, so only broadcasts for this trade trigger a reload.
     */
    protected String tradeNo;

    /**
     * Stores the number under "tradeNo" with putSerializable, which is why onCreate reads it back
     * with getSerializable and a String cast.
     */
    public static TradeInfoFragment newInstance(String tradeNo) {
        Bundle args = new Bundle();
        args.putSerializable("tradeNo", tradeNo);
        TradeInfoFragment fragment = new TradeInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tradeNo = (String) getArguments().getSerializable("tradeNo");
        // Without a trade number there is nothing to load, so the user is told and the screen
        // closes; loadData also returns early on an empty number.
        if (tradeNo == null) {
            showToast("无效信息");
            finish();
        }
    }

    /**
     * Child fragment that lists the order's photos, added under the tag "image" in the activity's
     * fragment manager and reused on later refreshes.
     */
    private JdImageInOrderFragment imageInOrderFragment;
    /**
     * Child fragment for uploading required photos, kept under the tag "photo"; its callback fills
     * photoUpdataBean.
     */
    private PhotoUpdataZFragment photoUpdataFragment;

    /**
     * Holds the approve flag bean from getTradeApproveFlag plus each uploaded photo id keyed by
     * its submit key; operate reads both before submitting.
     */
    private TradePhotoUpdataBean photoUpdataBean;
    private boolean isSave;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Recreated with each view, so uploads recorded for an earlier view are dropped.
        photoUpdataBean = new TradePhotoUpdataBean();
        tradeInfoReceiver = new TradeInfoReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.soltalor.jdtx.reload.trade.info");
        // Registered on the host activity and paired with unregisterReceiver in onDestroy.
        getActivity().registerReceiver(tradeInfoReceiver, filter);


        showLoading();
        loadData();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_trade_info, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Shows the image action only for statuses 20 and 29, the same statuses for which refresh
        // sets the button to photo submission.
        switch (tradeBean.getSTATUS()) {
            case "20":
            case "29":
                menu.findItem(R.id.action_img).setVisible(true);
                break;

            default:
                menu.findItem(R.id.action_img).setVisible(false);
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.action_img:
                // Passes the trade number and request code 7788 to the image list screen.
                ImgListUpdataActivity.startThisForResult(getActivity(), tradeNo, 7788);
                break;

            case R.id.action_op:
                if (tradeBean != null) {
                    String FFF[] = {"撤单"};
                    new AlertDialog.Builder(getActivity()).setTitle("选择操作")
                            .setItems(FFF, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }).create().show();
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void loadData() {
        if (TextUtils.isEmpty(tradeNo))
            return;
        // The request is asynchronous, so the fields are filled only when a callback runs later.
        CommonBl.getTradeInfo(getActivity(), tradeNo, new JnRequest.BaseCallBack<TradeInfoWrap>() {
            @Override
            public void onSuccess(TradeInfoWrap wrap) {
                // hideLoading runs before the null check, so the spinner clears whether or not a
                // trade came back.
                tradeBean = wrap.getTrade();
                hideLoading();
                if (tradeBean == null) {
                    showToast("订单无效");
                } else {
                    refresh();
                }
            }

            @Override
            public void onFailure(String errMsg) {
                // Only a message is shown; tradeBean keeps any earlier value, so the screen keeps
                // the last loaded trade.
                showToast(errMsg);
            }
        });
        // Runs as soon as the request is issued, before either callback fires.
        loadDataCompleted();
    }

    @Override
    protected void initViews() {
        // Binds every @BindView field to rootView; refresh writes to these views on each load.
        ButterKnife.bind(this, rootView);
    }

    /**
     * Rebuilds the whole screen from tradeBean and runs on every successful load, including
     * reloads from broadcasts, pull-to-refresh and photo submission.
     */
    protected void refresh() {

        // Reuses an already attached photo fragment by tag, so repeated refreshes do not add a
        // second copy.
        PhotoUpdataZFragment attachedPhoto = (PhotoUpdataZFragment) getActivity().getSupportFragmentManager().findFragmentByTag("photo");
        photoUpdataFragment = attachedPhoto != null ? attachedPhoto : new PhotoUpdataZFragment();
        // The callback is set again each time, so uploads always land in this fragment's current
        // photoUpdataBean under their submit key.
        photoUpdataFragment.setCallBack(new PhotoUpdataZFragment.PhotoUpdataCallBack() {
            @Override
            public void onSuccess(String key, String id) {
                photoUpdataBean.putValue(key, id);
            }
        });
        if (getActivity().getSupportFragmentManager().findFragmentByTag("photo") == null)
            getActivity().getSupportFragmentManager().beginTransaction().add(R.id.fl_photo_updata, photoUpdataFragment, "photo").commit();

        tvTradeStatus.setText(tradeBean.getSTATUS_NAME());
        //图片列表
        if (tradeBean.getATTR_MAP() != null) {
            // Collects the non-empty photo ids in a fixed order: front, back, person, bareheaded
            // person, sale scene. With only the front and person ids set, the list has two entries
            // in that order.
            ArrayList<String> list = new ArrayList<>();
            if (!TextUtils.isEmpty(tradeBean.getATTR_MAP().getPSPT_FRONT_PHOTO_FILE_ID()))
                list.add(tradeBean.getATTR_MAP().getPSPT_FRONT_PHOTO_FILE_ID());
            if (!TextUtils.isEmpty(tradeBean.getATTR_MAP().getPSPT_BACK_PHOTO_FILE_ID()))
                list.add(tradeBean.getATTR_MAP().getPSPT_BACK_PHOTO_FILE_ID());
            if (!TextUtils.isEmpty(tradeBean.getATTR_MAP().getPSPT_PERSON_PHOTO_FILE_ID()))
                list.add(tradeBean.getATTR_MAP().getPSPT_PERSON_PHOTO_FILE_ID());
            if (!TextUtils.isEmpty(tradeBean.getATTR_MAP().getBAREHEADED_PERSON_PHOTO_FILE_ID()))
                list.add(tradeBean.getATTR_MAP().getBAREHEADED_PERSON_PHOTO_FILE_ID());
            if (!TextUtils.isEmpty(tradeBean.getATTR_MAP().getSALE_SCENCE_PHOTO_FILE_ID()))
                list.add(tradeBean.getATTR_MAP().getSALE_SCENCE_PHOTO_FILE_ID());
            // An empty list leaves any image fragment already shown unchanged.
            if (!list.isEmpty()) {
                // Added the first time; after that the tagged fragment is looked up and refreshed
                // in place with the new list.
                if (getActivity().getSupportFragmentManager().findFragmentByTag("image") == null) {
                    imageInOrderFragment = JdImageInOrderFragment.newInstance(list);
                    getActivity().getSupportFragmentManager().beginTransaction().add(R.id.fl_img_list, imageInOrderFragment, "image").commit();
                } else {
                    imageInOrderFragment = (JdImageInOrderFragment) getActivity().getSupportFragmentManager().findFragmentByTag("image");
                    imageInOrderFragment.refresh(list);
                }

            }
        }


        switch (tradeBean.getSTATUS()) {
            //需上传照片
            case "20":
            case "29":
                // Asks which photos this system code, trade type and product code require. The
                // answer is stored in photoUpdataBean; if this request fails nothing is stored,
                // and operate then returns early for these statuses.
                PhotoUpdataBl.getTradeApproveFlag(tradeBean.getSYS_CODE(), tradeBean.getTRADE_TYPE(), tradeBean.getPRODUCT_CODE(), new JnRequest.BaseCallBack<TradeApproveFlagBean>() {
                    @Override
                    public void onSuccess(TradeApproveFlagBean flagBean) {
                        photoUpdataBean.setTradeBean(flagBean);
                        // A null LIST hides the upload area; otherwise the child fragment is
                        // rebuilt for the returned items and product code.
                        if (flagBean.getLIST() != null) {
                            flPhotoUpdata.setVisibility(View.VISIBLE);
                            // Exceptions from the child fragment's refresh are printed, so the
                            // upload area stays visible even if its contents fail to build.
                            try {
                                photoUpdataFragment.refresh(flagBean, tradeBean.getPRODUCT_CODE());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            flPhotoUpdata.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(String errMsg) {

                    }
                });

                // The submit button appears at once, before the approve flag request answers.
                llBottomBar.setVisibility(View.VISIBLE);
                bOperate.setText("提交上传");
                bOperate.setVisibility(View.VISIBLE);
                break;

            //未支付
            case "10":

                llBottomBar.setVisibility(View.VISIBLE);
                bOperate.setVisibility(View.VISIBLE);
                bOperate.setText("去支付");

                break;

            //未办理
            case "09":

                llBottomBar.setVisibility(View.VISIBLE);
                bOperate.setVisibility(View.VISIBLE);
                bOperate.setText("继续办理");
                break;

            case "93":
                // Appends the result note to the status text, so status name "A" with note "B"
                // reads "A: B"; without a note only the name is shown.
                if (!TextUtils.isEmpty(tradeBean.getRESULT_NOTE()))
                    tvTradeStatus.setText(tradeBean.getSTATUS_NAME() + ": " + tradeBean.getRESULT_NOTE());
                llBottomBar.setVisibility(View.GONE);
                bOperate.setVisibility(View.GONE);
                flPhotoUpdata.setVisibility(View.GONE);
                break;

            default:
                // Other statuses hide the bottom bar and the button.
                llBottomBar.setVisibility(View.GONE);
                bOperate.setVisibility(View.GONE);
                break;
        }
        // ColorGenerator.MATERIAL picks a palette color from the key's hash, so the same status
        // name gives the same color on every load.
        int themeColor = ColorGenerator.MATERIAL.getColor(tradeBean.getSTATUS_NAME());
        ptrFrameLayout.setBackgroundColor(themeColor);
        //状态栏颜色取主题色加深
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            float[] hsv = new float[3];
            Color.colorToHSV(themeColor, hsv);
            // Lowers the HSV value to 80% for a darker status bar, e.g. a value of 0.9 becomes
            // 0.72; setStatusBarColor exists only on API 21 and above, hence the version check.
            hsv[2] *= 0.8f; // value
            getActivity().getWindow().setStatusBarColor(Color.HSVToColor(hsv));
        }
        if (getActivity().getActionBar() != null)
            getActivity().getActionBar().setBackgroundDrawable(new ColorDrawable(themeColor));

        rlTop.setVisibility(View.VISIBLE);
        rlTop.setBackgroundColor(themeColor);
        tvTradeType.setText(tradeBean.getTRADE_TYPE_NAME());
        tvSysName.setText(tradeBean.getSYS_CODE_NAME());
        tvTradeNo.setText(tradeBean.getTRADE_NO());
        tvDate.setText(tradeBean.getTRADE_DATE_STR());

        // getItemString keeps a row with an empty value when the field is null, while
        // getItemStringNotNull drops the number and card rows entirely when the formatted value is
        // empty.
        StringBuilder sb = new StringBuilder();
        sb.append(getItemString("订单号", tradeBean.getTRADE_NO()));
        sb.append(getItemString("业务类型", tradeBean.getTRADE_TYPE_NAME()));
        sb.append(getItemString("运营商", tradeBean.getSYS_CODE_NAME()));
        sb.append(getItemString("产品", tradeBean.getPRODUCT_NAME()));
        sb.append(getItemStringNotNull("号码", XhUtils.getSerialNumber(tradeBean.getSERIAL_NUMBER())));
        sb.append(getItemStringNotNull("卡号", XhUtils.getSimCardNo(tradeBean.getSIM_CARD_NO())));
        sb.append(getItemString("次月开通", tradeBean.getIF_NEXT_MONTH()));
        sb.append(getItemString("下单人", tradeBean.getTRADE_PERSON_NAME()));
        sb.append(getItemString("受理时间", tradeBean.getTRADE_DATE_STR()));
        sb.append(getItemString("竣工时间", tradeBean.getFINISH_DATE_STR()));
        sb.append(getItemString("备注", tradeBean.getREMARK()));
        tvBase.setText(Html.fromHtml(sb.toString()));
        llBase.setVisibility(View.VISIBLE);

        // The ID section appears only when PSPT_INFO is present and shows the name and ID number
        // strings as the bean returns them.
        if (tradeBean.getPSPT_INFO() != null) {
            StringBuilder idsb = new StringBuilder();
            idsb.append(getItemString("姓名", tradeBean.getPSPT_INFO().getCUST_NAME_STR()));
            idsb.append(getItemString("身份证", tradeBean.getPSPT_INFO().getPSPT_NO_STR()));
            tvIDInfo.setText(Html.fromHtml(idsb.toString()));
            llIDInfo.setVisibility(View.VISIBLE);
        } else
            llIDInfo.setVisibility(View.GONE);

        //费用
        if (tradeBean.getATTR_MAP() != null && tradeBean.getATTR_MAP().getTRADE_PAY_FEE() != null && !"".equals(tradeBean.getATTR_MAP().getTRADE_PAY_FEE())) {

            // The fee is divided by 100 before formatting, e.g. "1250" becomes 12.5 before
            // XhUtils.getCash and the 元 suffix. A non-numeric value makes parseDouble throw
            // NumberFormatException.
            StringBuilder costSb = new StringBuilder();
            costSb.append(getItemString("订单总费用", XhUtils.getCash(Double.parseDouble(tradeBean.getATTR_MAP().getTRADE_PAY_FEE()) / 100) + "元"));
            if (tradeBean.getFEE_LIST() != null) {
                // Each fee item is added as a smaller grey line marked as cost price beneath the
                // total.
                for (TradeInfoBean.FeeItemInfo item : tradeBean.getFEE_LIST()) {
                    costSb.append(getFeeItemString(item.getFEE_ITEM_NAME(), item.getFEE_STR()));
                }
            }
            tvFee.setText(Html.fromHtml(costSb.toString()));
            llFee.setVisibility(View.VISIBLE);
        } else
            llFee.setVisibility(View.GONE);

        //产品信息
        if (tradeBean.getPRODUCT_INFO() != null) {
            // The product section lists name, system, score, cost price and retail price, with
            // empty values for null fields.
            StringBuilder prodSb = new StringBuilder();
            prodSb.append(getItemString("产品名称", tradeBean.getPRODUCT_INFO().getPRODUCT_NAME()));
            prodSb.append(getItemString("运营商", tradeBean.getPRODUCT_INFO().getSYS_CODE_NAME()));
            prodSb.append(getItemString("产品积分", tradeBean.getPRODUCT_INFO().getSCORE()));
            prodSb.append(getItemString("产品成本价", tradeBean.getPRODUCT_INFO().getFEE_STR()));
            prodSb.append(getItemString("产品零售价", tradeBean.getPRODUCT_INFO().getSALE_FEE_STR()));

            tvProduct.setText(Html.fromHtml(prodSb.toString()));

            llProduct.setVisibility(View.VISIBLE);
        } else
            llProduct.setVisibility(View.GONE);


    }

    /**
     * Returns an empty string for null or "" so the caller's StringBuilder gets no row; otherwise
     * it returns the same markup as getItemString.
     */
    protected String getItemStringNotNull(String key, String val) {
        if (val == null || "".equals(val))
            return "";
        else
            return String.format("<font color='#555555'>%s</font> : <font color=#999999>%s</font><br/>", key, val);
    }

    protected String getItemString(String key, String val) {
        // Builds one label/value row for Html.fromHtml with a dark grey label, a light grey value
        // and a trailing line break. A null value becomes "", so the label still shows.
        return String.format("<font color='#555555'>%s</font> : <font color=#999999>%s</font><br/>", key, val == null ? "" : val);
    }

    protected String getFeeItemString(String key, String val) {
        // The value is inserted as given, so a null shows as the text "null".
        return String.format("<font color='#999999'><small>%s : %s (成本价)</small></font><br/>", key, val);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_trade_info;
    }

    @Override
    protected boolean isRefreshCapacity() {
        return true;
    }

    /**
     * Created in onViewCreated and kept so onDestroy can unregister the same instance.
     */
    protected TradeInfoReceiver tradeInfoReceiver;

    protected class TradeInfoReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the trade reload action is handled; the filter registers no other action.
            switch (intent.getAction()) {
                case "com.soltalor.jdtx.reload.trade.info":
                    //更新订单
                    if (tradeNo.equals(intent.getStringExtra("trade_no"))) {
                        showLoading("更新订单信息中");
                        // Reloads this trade and then sends the list-reload action so any receiver
                        // of that action refreshes as well.
                        loadData();

                        getActivity().sendBroadcast(new Intent("com.soltalor.jdtx.reload.trade.list"));
                    }
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver and cancels any pending info request so no callback reaches a
        // destroyed fragment.
        getActivity().unregisterReceiver(tradeInfoReceiver);
        CommonBl.cancelGetTradeInfo(getActivity());
    }

    @OnClick(R.id.bOperate)
    void operate() {
        // Picks the action from the same status codes refresh used to label the button.
        switch (tradeBean.getSTATUS()) {
            case "35": {
                // Opens WriteActivity with the trade number under "trade_no".
                Intent intent = new Intent(getActivity(), WriteActivity.class);
                intent.putExtra("trade_no", tradeBean.getTRADE_NO());
                startActivity(intent);
                break;
            }
            case "09":
                // For 09 the target depends on the trade type name and, within two types, on
                // SYS_CODE. 单卡开户 does nothing. 宽带业务 and 融合业务 each go to a separate screen when
                // SYS_CODE is "MOBILE" and to another screen otherwise.
                String tradeTypeName = tradeBean.getTRADE_TYPE_NAME();
                if ("单卡开户".equals(tradeTypeName)) {
                    // 单卡开户不继续办理
                } else if ("宽带业务".equals(tradeTypeName)) {
                    String jiekouNo = tradeBean.getSYS_CODE();
                    switch (jiekouNo) {
                        case "MOBILE":
                            continueBusinessMobile();
                            break;
                        default:
                            continueBusiness();
                            break;
                    }
                } else if ("融合业务".equals(tradeTypeName)) {
                    String jiekouNo = tradeBean.getSYS_CODE();
                    switch (jiekouNo) {
                        case "MOBILE":
                            continueFusionBusinessMobile();
                            break;
                        default:
                            continueFusionBusiness();
                            break;
                    }

                }
                break;
            case "20":
            case "29":
                //提交资料
                if (photoUpdataBean.getTradeBean() == null)
                    return;
                // Every required submit key must already have an uploaded id. For a LIST with two
                // keys where only one was uploaded, the toast shows and nothing is sent.
                if (photoUpdataBean.getTradeBean().getLIST() != null)
                for (TradeApproveBean approveBean : photoUpdataBean.getTradeBean().getLIST()) {
                    if (TextUtils.isEmpty(photoUpdataBean.getValue(approveBean.getSUBMIT_KEY()))) {
                        showToast("请上传照片");
                        return;
                    }
                }
                showLoading();
                // Sends the collected key/id map. On success the trade is reloaded so the new
                // status redraws the screen; on failure only the spinner is cleared.
                PhotoUpdataBl.submitApproveTradeInfo(tradeNo, photoUpdataBean.getMap(), new JnRequest.BaseCallBack<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        hideLoading();
                        loadData();
                    }

                    @Override
                    public void onFailure(String errMsg) {
                        hideLoading();
                    }
                });
                break;

            case "10":

                // Final so the dialog's listener can capture it; the payment password is added
                // only when the button is pressed.
                final Map<String, String> pay = new HashMap<>();
                pay.put("tradeNo", tradeBean.getTRADE_NO());
                View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_pay, null);
                final EditText payEdt = dialogView.findViewById(R.id.edtTxt_password);
                AlertDialog payDialog = new AlertDialog.Builder(getActivity()).setTitle("继续支付").setView(dialogView).setPositiveButton("支付", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // An empty password sends no request.
                        if (TextUtils.isEmpty(payEdt.getText().toString()))
                            return;
                        pay.put("payPwd", payEdt.getText().toString());
                        showLoading();
                        TradeInforBl.payTrade(pay, new JnRequest.BaseCallBack<BaseBean>() {
                            @Override
                            public void onSuccess(BaseBean baseBean) {
                                // Both outcomes trigger the pull-to-refresh frame, so the shown
                                // status follows the server's result.
                                ptrFrameLayout.autoRefresh();
                            }

                            @Override
                            public void onFailure(String errMsg) {
                                ptrFrameLayout.autoRefresh();
                                showToast(errMsg);
                            }
                        });
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
                payDialog.show();

                break;

        }
    }

    private void continueFusionBusiness() {
        Intent intent = new Intent(getActivity(), FusionFormalUnicomActivity.class);
        intent.putExtra("tradeNo", tradeBean.getTRADE_NO());
        startActivity(intent);

    }

    //移动融合
    private void continueFusionBusinessMobile() {
         // Started from the host activity, so the result for request code 875 goes to the
         // activity's onActivityResult, not this fragment's.
         Intent intent = new Intent(getActivity(), FusionFormalUnicomZActivity.class);
         intent.putExtra("tradeNo", tradeBean.getTRADE_NO());
         getActivity().startActivityForResult(intent,875);

    }

    //移动开通
    private void continueBusinessMobile() {
        Intent intent = new Intent(getActivity(), AdslFormalTestActivity.class);
        // Opens AdslFormalTestActivity with the "formal" flag and trade number, started from the
        // host activity with request code 850.
        intent.putExtra("formal", true);
        Log.d("debug", "continueBusiness: "+tradeBean.getTRADE_NO());
        intent.putExtra("tradeNo", tradeBean.getTRADE_NO());
        getActivity().startActivityForResult(intent,850);
    }

    private void continueBusiness() {
        // Opens YDDemoActivity with the "formal" flag and trade number; unlike the MOBILE paths,
        // it expects no result.
        Intent intent = new Intent(getActivity(), YDDemoActivity.class);
        intent.putExtra("formal", true);
        intent.putExtra("tradeNo", tradeBean.getTRADE_NO());
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
