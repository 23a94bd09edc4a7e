/*
 * Builds the "me" tab: an expandable settings list driven by an XML menu, plus a header with
 * account details, a store real-name status label, a goods-to-receive badge and shortcut rows.
 * loadData fills the list and the header labels, and it runs when the view is created if a user is
 * logged in and again on the user-info-changed or login-succeeded broadcasts. refresh runs two
 * real-name checks and a goods-count request on resume, on becoming visible and on activity
 * creation. List taps open screens, dial the account manager, start a QR scan or log out. A
 * scanned "bldscheme" code is routed by trade status in onActivityResult.
 */
package com.soltalor.bld.fragment.me;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.soltalor.bld.FlavorConfig;
import com.soltalor.bld.R;
import com.soltalor.bld.XdSession;
import com.soltalor.bld.activity.ImgAndIdUpdataActivity;
import com.soltalor.bld.activity.ToolbarCaptureActivity;
import com.soltalor.bld.activity.market.ShoppingCartActivity;
import com.soltalor.bld.activity.me.AboutActivity;
import com.soltalor.bld.activity.me.ModPwdActivity;
import com.soltalor.bld.activity.me.TradeListActivity;
import com.soltalor.bld.activity.wallet.OnlinePayActivity;
import com.soltalor.bld.activity.z.ImgListUpdataActivity;
import com.soltalor.bld.activity.z.StoreActivity;
import com.soltalor.bld.activity.z.productprice.ProductPriceListAcitivity;
import com.soltalor.bld.activity.z.res.UserallocActivity;
import com.soltalor.bld.authentication.AuthenticationRepository;
import com.soltalor.bld.authentication.SoltalorAPI;
import com.soltalor.bld.authentication.data.CheckStoreRealNameResultData;
import com.soltalor.bld.authentication.data.UserStoreInfoWrap;
import com.soltalor.bld.authentication.ui.StartAuthenticationActivity;
import com.soltalor.bld.bean.BaseBean;
import com.soltalor.bld.bean.me.UserBean;
import com.soltalor.bld.bean.me.trade.TradeInfoWrap;
import com.soltalor.bld.bean.z.message.MessageKindListBean;
import com.soltalor.bld.bean.z.tradeapprove.TradeApproveFlagBean;
import com.soltalor.bld.bean.z.useralloc.GoodsReceiveCountBean;
import com.soltalor.bld.bl.CommonBl;
import com.soltalor.bld.bl.PhotoUpdataBl;
import com.soltalor.bld.bl.ResBl;
import com.soltalor.bld.network.Network;
import com.soltalor.bld.network.service.user.UserService;
import com.soltalor.bld.widget.MessageMenuView;
import com.soltalor.xhjx.XhUtils;
import com.raldazo.jnlibs.adapter.JnItemAdapter;
import com.raldazo.jnlibs.bean.JnItemBean;
import com.raldazo.jnlibs.bl.JnBl;
import com.raldazo.jnlibs.fragment.JnItemFragment;
import com.raldazo.jnlibs.handler.JnFIRHandler;
import com.raldazo.jnlibs.single.JnRequest;
import com.raldazo.jnlibs.utils.JnUtils;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import retrofit2.Call;

/**
 * The base class supplies adapter, inflater, expandableListView, expandAll, showToast and
 * showLoading/hideLoading. This class fills in the list data, header and click handling.
 */
public class MeFragment extends JnItemFragment.ExListItem {
    private MessageMenuView messageMenuView;

    public static MeFragment newInstance() {
        return new MeFragment();
    }
    /**
     * Holds the in-flight logout request started from the logout confirmation dialog.
     */
    private Call<BaseBean> logoutCall;
    private Call<MessageKindListBean> kindListCall;

    /**
     * Rebuilds the list from R.xml.me_link on every call, so reloading after a broadcast replaces
     * the items instead of appending them.
     */
    @Override
    protected void loadData() {
        try {
            ((JnItemAdapter.ExListItem)adapter).setData(JnItemBean.ExListItem.class, R.xml.me_link);
            // Shows an empty subtitle when no staff member is in the session, so a missing staff
            // record never fails this line.
            adapter.setSubTitle("phone", XdSession.getInstance().getStaff() !=null ? XdSession.getInstance().getStaff().getMOBILE_PHONE() : "");
            adapter.setSubTitle("about", getString(R.string.app_name));
            adapter.setSubTitle("upgrade", JnUtils.getVersion(getActivity()));
            adapter.notifyDataSetChanged();
            expandAll();
        }catch (Exception e){
            showToast(e.getMessage());
        }
        loadViewData();
    }

    /**
     * Inflated without attaching to the list, so the base class can add it as the list header. It
     * also caches the views that refresh and getGoodsReceiveCount write to later.
     */
    @Override
    protected View getHeaderView() {
        View headerView = inflater.inflate(R.layout.header_me, expandableListView, false);
        tvWelcome = headerView.findViewById(R.id.tvWelcome);
        tvWelcome2 = headerView.findViewById(R.id.tvWelcome2);
        headerView.findViewById(R.id.ivQrCode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The QR dialog fragment is created once and reused on later taps.
                if(qrCodeFragment==null) qrCodeFragment = QrCodeFragment.newInstance();
                qrCodeFragment.show(getFragmentManager(),"qr_code");
            }
        });
        textView = headerView.findViewById(R.id.tv_count);
        LinearLayout linearLayout = headerView.findViewById(R.id.rl_res);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), UserallocActivity.class));
            }
        });

        phoneOfLeader = headerView.findViewById(R.id.phone_of_leader);
        // The leader phone label keeps its layout default when no staff member is in the session.
        if (XdSession.getInstance().getStaff() != null) {
            phoneOfLeader.setText(XdSession.getInstance().getStaff().getMOBILE_PHONE());
        }
        imageView = headerView.findViewById(R.id.iv_count);

        headerView.findViewById(R.id.item_authentication).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartAuthenticationActivity.goThis(getContext());


            }
        });

        textView1 = headerView.findViewById(R.id.checked_state);
         // Uses the last known real-name result. Before any response isChecked is false, so the
         // label reads "已认证" until refresh updates it.
         setCheckItemState(isChecked);
        headerView.findViewById(R.id.rl_trade).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), TradeListActivity.class));
            }
        });
        headerView.findViewById(R.id.rl_store).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(getActivity(), StoreActivity.class));
            }
        });
        headerView.findViewById(R.id.rl_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dialing needs the staff record, because dial reads the staff name for its title,
                // so the tap does nothing without one.
                if (XdSession.getInstance().getStaff() != null) {
                    dial(XdSession.getInstance().getStaff().getMOBILE_PHONE());
                }
            }
        });
     headerView.findViewById(R.id.rl_s_c).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
             startActivity(new Intent(getContext(), ShoppingCartActivity.class));
         }
     });
        return headerView;
    }

    // isChecked为true时表示门店尚未实名认证
    private void setCheckItemState(boolean isChecked) {
        if(isChecked) {
            textView1.setText("未认证");
        }else {
            textView1.setText("已认证");
        }
    }

    /**
     * Last value of isData() from the direct real-name check, where true means "not certified". It
     * lets a rebuilt header start with the right label.
     */
    private boolean isChecked;

    /**
     * Reloads the status label and badge every time the fragment returns to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();

      refresh();
    }

    /**
     * Also refreshes when a pager makes this tab visible, because onResume may not run again on a
     * tab switch.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            refresh();
        }
    }

    /**
     * Fires three independent requests with no ordering between them. The two real-name requests
     * both write textView1, so the label ends with whichever answer arrives last.
     */
    private void refresh(){
        final AuthenticationRepository repository = AuthenticationRepository.getInstance(Network.create(SoltalorAPI.class));
        // Chained check: isData() true is turned into an error so the error consumer shows "未认证".
        // Otherwise the store info is fetched, and the label becomes "已认证" only if that second
        // call succeeds too.
        repository.checkStoreRealName()
                .flatMap(new Function<CheckStoreRealNameResultData, ObservableSource<UserStoreInfoWrap>>() {
                    @Override
                    public ObservableSource<UserStoreInfoWrap> apply(CheckStoreRealNameResultData data) throws Exception {
                        // The exception carries no message and only serves to route this case into
                        // the error consumer.
                        if(data.isData()){
                            throw new Exception();
                        }
                        return repository.getUserStoreInfo();
                    }
                })
                .subscribe(new Consumer<UserStoreInfoWrap>() {
                    @Override
                    public void accept(UserStoreInfoWrap userStoreInfoWrap) throws Exception {
                        textView1.setText("已认证");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        textView1.setText("未认证");
                    }
                });

        // Direct check that also records the flag in isChecked. Its failures are ignored, so on
        // error the label keeps whatever the chained request set.
        Network.create(SoltalorAPI.class)
                .checkStoreRealName()
                .subscribe(new Consumer<CheckStoreRealNameResultData>() {
                    @Override
                    public void accept(CheckStoreRealNameResultData resultData) throws Exception {
                         isChecked = resultData.isData();
                        setCheckItemState(isChecked);

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });


        // The badge count is allocations plus orders. For example 2 allocations and 3 orders give
        // a badge of 5.
        ResBl.getGoodsReceiveCount( new JnRequest.BaseCallBack<GoodsReceiveCountBean>() {
            @Override
            public void onSuccess(GoodsReceiveCountBean data) {
                // Passes the sum through getGoodsReceiveCount, so the header-not-built guard and
                // the show/hide rules there also apply to this result.
                getGoodsReceiveCount(data.getAllocationCount() + data.getOrderCount());
            }

            @Override
            public void onFailure(String errorCode) {
              // On failure only the badge is hidden, and the plain count label keeps its current
              // visibility.
              imageView.setVisibility(View.GONE);
            }
        });
    }
    /**
     * Shows the goods waiting to be received (allocations plus orders) on the header's badge; the main
     * screen passes its own count here.
     */
    public void getGoodsReceiveCount(int count) {
        // Called before getHeaderView has run, the views are not cached yet, so the count is
        // dropped.
        if (imageView == null) {
            return;
        }
        if (count > 0) {
            imageView.setVisibility(View.VISIBLE);
            TextDrawable drawable = TextDrawable.builder().buildRound(String.valueOf(count),
                    ColorGenerator.MATERIAL.getColor(String.valueOf(count).substring(0,1)));
            imageView.setImageDrawable(drawable);
            textView.setVisibility(View.GONE);
        } else {
            // A count of zero or less shows the plain label and hides the badge.
            textView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
        }
    }
    private TextView textView;
    private TextView textView1;
    private TextView phoneOfLeader;
    private ImageView imageView;

    /**
     * Routes taps by the tag set in R.xml.me_link. Any tag not listed here, including one missing
     * from the switch by a typo, falls to the default toast.
     */
    @Override
    protected void onListItemClick(JnItemBean.ExListItem item) {
        switch (item.getTag()) {
            case "pay":
               startActivity(new Intent(getActivity(), OnlinePayActivity.class));
                break;
            case "res":
               startActivity(new Intent(getActivity(), UserallocActivity.class));
                break;
            case "store":
               startActivity(new Intent(getActivity(), StoreActivity.class));
                break;
            case "qrcode":
                // Opens the scanner inside this fragment so the scan result is delivered to this
                // fragment's onActivityResult.
                IntentIntegrator.forSupportFragment(this)
                        .setPrompt("请将二维码放入框中")
                        .setCaptureActivity(ToolbarCaptureActivity.class)
                        .initiateScan();
                break;
            case "pwd":
                startActivity(new Intent(getActivity(), ModPwdActivity.class));
                break;
            case "productprice":
                startActivity(new Intent(getActivity(), ProductPriceListAcitivity.class));
                break;
            case "phone":
                if (XdSession.getInstance().getStaff() != null) {
                    dial(XdSession.getInstance().getStaff().getMOBILE_PHONE());
                }
                break;
            case "order":
                startActivity(new Intent(getActivity(), TradeListActivity.class));
                break;
            case "about":
                startActivity(new Intent(getActivity(),AboutActivity.class));
                break;
            case "upgrade":
                // Both check callbacks return true. The loading indicator is shown when the check
                // starts and hidden when it completes, and a message is only toasted when there is
                // no update or the check fails.
                JnFIRHandler.forceUpdate(getActivity(), FlavorConfig.APP_UPDATA_ID, new JnFIRHandler.JnFIRForceUpdateListener<JnBl.ZBAppInfo>() {
                    @Override
                    public boolean onCheckStart() {
                        showLoading("检测中，请稍候");
                        return true;
                    }

                    @Override
                    public boolean onCheckComplete(JnBl.ZBAppInfo appInfo) {
                        hideLoading();
                        return true;
                    }

                    @Override
                    public void onNoUpdatedOrFailure(String msg) {
                        showToast(msg);
                    }
                });
                break;
            case "logout":
                // Logging out needs a confirmation. The negative button has no listener, so it
                // only closes the dialog.
                new AlertDialog.Builder(getActivity())
                        .setTitle("提示")
                        .setMessage("是否要立即退出当前账号？")
                        .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                showLoading("正在退出登录");
                                logoutCall = Network.create(UserService.class).logout();
                                logoutCall.enqueue(new Network.MyCallback<BaseBean>() {
                                    @Override
                                    public void onSuccess(BaseBean bean) {
                                        hideLoading();
                                        // On success this screen does not navigate itself. It
                                        // sends the "user_need_login" broadcast, which other
                                        // components act on.
                                        getActivity().sendBroadcast(new Intent("com.soltalor.jdtx.user_need_login"));
                                    }
                                    @Override
                                    public void onFailed(String msg) {
                                        hideLoading();
                                        showToast(msg);
                                    }
                                });
                            }
                        }).setNegativeButton("不退出",null).show();
                break;
            default:
                // "开发中" means the feature is still in development.
                showToast("开发中");
                break;
        }
    }
    TextView tvWelcome,tvWelcome2;
    protected QrCodeFragment qrCodeFragment;

    /**
     * Registers the receiver here, paired with the unregister in onDestroy. Removing either side
     * would leak the receiver or make the unregister call throw.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        expandableListView.setHeaderDividersEnabled(true);
        expandableListView.setFooterDividersEnabled(true);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.soltalor.jdtx.user.info.changed");
        intentFilter.addAction("com.soltalor.jdtx.user.login.successed");
        getActivity().registerReceiver(meReceiver, intentFilter);
        // With no logged-in user the list stays empty until a login-succeeded broadcast triggers
        // loadData.
        if (XdSession.getInstance().getUser() != null) {
            loadData();
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(meReceiver);
    }

    /**
     * Created with the fragment, so the same instance is used for both registering and
     * unregistering.
     */
    protected MeReceiver meReceiver = new MeReceiver();
    protected class MeReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Both actions reload the whole list and header. Any other action is ignored.
            switch (action){
                case "com.soltalor.jdtx.user.info.changed":
                    loadData();
                    break;
                case "com.soltalor.jdtx.user.login.successed":
                    loadData();
                    break;
            }
        }
    }
    /**
     * Requires a staff record in the session, because the title reads the staff name, and callers
     * check for it first. The dialog has a single item, so which is always 0.
     */
    void dial(final String t) {
        final String[] texts = {"点击拨打 " + XhUtils.getSerialNumber(t)};
        // Hyphens are removed before building the tel: URI. For example "010-1234" is dialed as
        // "0101234", while the item text shows the number formatted by XhUtils.getSerialNumber.
        final String[] tels = {t.replaceAll("-", "")};

        // ACTION_CALL places the call directly, so on Android it needs the CALL_PHONE permission.
        new AlertDialog.Builder(getActivity())
                .setTitle("客户经理：" + XdSession.getInstance().getStaff().getSTAFF_REAL_NAME())
                .setItems(texts, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The 'which' argument contains the index position
                        // of the selected item
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tels[which]));
                        startActivity(intent);
                    }
                }).create().show();

    }

    /**
     * Third refresh trigger alongside onResume and setUserVisibleHint, so on the first display
     * refresh can run more than once.
     */
    @Override
    public void onActivityCreated( @Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        refresh();
    }

    /**
     * With no user in the session, the account and name labels keep their previous text.
     */
    private void loadViewData(){
        UserBean user = XdSession.getInstance().getUser();
        if (user != null) {
            tvWelcome.setText("账号："+user.getUserLoginName());
            tvWelcome2.setText("姓名："+user.getUserRealName());
        }
    }


    /**
     * Handles the scan started by the "qrcode" item. parseActivityResult returns null for requests
     * the scanner did not start, and those are passed to the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        final IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if(result != null) {
            // A cancelled scan gives null contents, and any code not starting with "bldscheme" is
            // ignored without feedback.
            if(result.getContents()==null || (!result.getContents().startsWith("bldscheme")) ) return;
            // The trade number is read from the "tradeNo" query parameter of the scanned URI and
            // used to load the trade.
            CommonBl.getTradeInfo(getContext(), Uri.parse(result.getContents()).getQueryParameter("tradeNo"), new JnRequest.BaseCallBack<TradeInfoWrap>() {
                @Override
                public void onSuccess(final TradeInfoWrap data) {
                    // Only statuses "20", "29" and "301" lead anywhere. Any other status ends
                    // silently after a successful lookup.
                    switch (data.getTrade().getSTATUS()){
                        case "29":
                        case "20":
                            ImgListUpdataActivity.startThis(getActivity(),Uri.parse(result.getContents()).getQueryParameter("tradeNo"));
                            break;
                        case "301":
                            // For status "301", the photo-and-ID upload screen opens only if the
                            // approval flag list for this system, trade type and product is
                            // non-empty.
                            PhotoUpdataBl.getTradeApproveFlag(data.getTrade().getSYS_CODE(), data.getTrade().getTRADE_TYPE(), data.getTrade().getPRODUCT_CODE(), new JnRequest.BaseCallBack<TradeApproveFlagBean>() {
                                @Override
                                public void onSuccess(TradeApproveFlagBean bean) {
                                    // A null or empty list means no approval upload is required,
                                    // and nothing is shown.
                                    if(bean.getLIST() != null && bean.getLIST().size() > 0) {
                                        ImgAndIdUpdataActivity.goThis(getActivity(), data.getTrade().getATTR_MAP().getSERVICE_ACCOUNT(), data.getTrade().getPRODUCT_CODE(), data.getTrade().getTRADE_NO(), data.getTrade().getTRADE_TYPE());
                                    }
                                }

                                @Override
                                public void onFailure(String msg) {
                                    showToast(msg);
                                }
                            });
                            break;
                    }
                }

                @Override
                public void onFailure(String msg) {
                    showToast(msg);
                }
            });
        }else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
