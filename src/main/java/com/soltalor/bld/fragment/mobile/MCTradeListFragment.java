/*
 * Shows a paged list of mobile trade orders and runs the identity-capture steps tied to them.
 * loadData fetches one page per call and hands it to the inherited list machinery. Tapping a row
 * fetches that trade's details and, by its status, opens one of two activities for a result. The
 * readIdCard variants fetch a URL, query it with Volley and pass the parsed reply to openRealPlug,
 * which launches an external ID-collection app or offers to download it. When that app returns
 * under REQUEST_SRB_301, onActivityResult chains three requests, reading tradeNo, transcationId,
 * ifSrbOpen, srbOrgId and srbRegionId, which carry state between these separate callbacks.
 */
package com.soltalor.bld.fragment.mobile;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.soltalor.bld.Constants;
import com.soltalor.bld.activity.ImgAndIdUpdataActivity;
import com.soltalor.bld.activity.z.ImgListUpdataActivity;
import com.soltalor.bld.adapter.TradeListAdapter;
import com.soltalor.bld.bean.BaseBean;
import com.soltalor.bld.bean.Id10085Bean;
import com.soltalor.bld.bean.Json10085;
import com.soltalor.bld.bean.UrlBean;
import com.soltalor.bld.bean.me.trade.TradeInfoBean;
import com.soltalor.bld.bean.me.trade.TradeInfoWrap;
import com.soltalor.bld.bean.me.trade.TradeListBean;
import com.soltalor.bld.bean.me.trade.TradeListWrap;
import com.soltalor.bld.bl.BusinessBl;
import com.soltalor.bld.bl.CommonBl;
import com.soltalor.bld.bl.SRBBl;
import com.soltalor.bld.bl.XdRequest;
import com.soltalor.bld.network.Network;
import com.soltalor.bld.network.service.IdUpdataService;
import com.soltalor.bld.network.service.TradeService;
import com.soltalor.bld.network.service.srb.SRBService;
import com.raldazo.jnlibs.fragment.JnListFragment;
import com.raldazo.jnlibs.single.JnReqQueue;
import com.raldazo.jnlibs.single.JnRequest;

import retrofit2.Call;

/**
 * 单子列表页面
 */
public class MCTradeListFragment extends JnListFragment<TradeListBean, TradeListAdapter> {


    /**
     * 根据工单号码，从掌厅app读取身份信息
     */
    private void readIdCard301(final String tradeNo, final String serialNum, final String account) {
        // Clears state left from an earlier scan, because onActivityResult submits these fields.
        // srbOrgId and srbRegionId are not reassigned anywhere else in this class after this
        // reset.
        transcationId = "";
        srbOrgId = "";
        srbRegionId = "";
        ifSrbOpen = "";
        showLoading();
        // Looks up the query URL by trade number. A non-zero err shows the server's description
        // and stops before any request is queued.
        SRBBl.getMobileAppUrlByTradeNo(tradeNo, new JnRequest.BaseCallBack<UrlBean>() {
            @Override
            public void onSuccess(final UrlBean data) {
                if (data.getErr() != 0) {
                    showToast(data.getDesc());
                    return;
                }
                // An empty URL only hides the loading indicator. Otherwise the URL is fetched as
                // plain text through the shared request queue.
                if (!TextUtils.isEmpty(data.getUrl())) {
                    StringRequest stringRequest = new StringRequest(data.getUrl(), new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            hideLoading();
                            Json10085 json10085 = JSON.parseObject(response, Json10085.class);
                            // A reply with no data or no transaction id falls back to the
                            // account-based lookup, still under REQUEST_SRB_301. Its ID result is
                            // therefore handled by the same branch of onActivityResult.
                            if (json10085.getData() == null || TextUtils.isEmpty(json10085.getData().getTransactionId())) {
                                readIdCard(Constants.REQUEST.REQUEST_SRB_301, account);
                                return;
                            }

                            if (json10085.isResult()) {
                                // Stored so the later submit in onActivityResult can send it.
                                // Concatenating with an empty string turns the value into text.
                                ifSrbOpen = "" + data.getIfSrbOpen();

                                // Records the transaction id against the account and serial
                                // number. Both callbacks are empty, so the plugin below opens at
                                // once without waiting for or reacting to this call.
                                SRBBl.logMobileSrbTransactionId(account, json10085.getData().getTransactionId(), serialNum
                                        , new JnRequest.BaseCallBack<BaseBean>() {
                                            @Override
                                            public void onSuccess(BaseBean data) {

                                            }

                                            @Override
                                            public void onFailure(String message) {

                                            }
                                        });

                                openRealPlug(json10085, data.getDownUrl(), Constants.REQUEST.REQUEST_SRB_301);
                            } else {
                                showToast(json10085.getMessage());
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            showToast(error.getMessage());
                        }
                    });
                    JnReqQueue.getInstance().add(stringRequest);
                } else {
                    hideLoading();
                }
            }

            @Override
            public void onFailure(String message) {
                showToast(message);
            }
        });
    }


    /**
     * Request codes for the two activities opened from a row tap. They must stay distinct from the
     * other request codes used here so the switch in onActivityResult can tell results apart.
     */
    private static final int REQUEST_IMG = 0x6f;
    private static final int REQUEST_IMG_ID = 0xb5;
    /**
     * Trade number of the row last tapped. The ID submit chain and idReadDirect read this field
     * rather than a value passed to them.
     */
    private String tradeNo;
    /**
     * Transaction id of the latest plugin launch, set in openRealPlug and sent with the final
     * submit.
     */
    private String transcationId;
    private Call<BaseBean> updataTradePspt;
    /**
     * Kept so onDestroyView can cancel the certificate update if the view is torn down
     * mid-request.
     */
    private Call<BaseBean> updataTradeCall;
    private Call<BaseBean> submitCall;
    /**
     * Text value copied from the URL reply before the plugin opens, and sent with the submitted
     * trade.
     */
    private String ifSrbOpen;
    private String srbOrgId;
    private String srbRegionId;

    public String getIfSrbOpen() {
        return ifSrbOpen;
    }

    public void setIfSrbOpen(String ifSrbOpen) {
        this.ifSrbOpen = ifSrbOpen;
    }

    public static MCTradeListFragment newInstance() {
        return new MCTradeListFragment();
    }

    /**
     * 根据号码从掌厅获取手机实名信息
     */
    private void readIdCard(final int requestCode, final String account) {
        showLoading();
        // Same fetch-and-parse path as readIdCard301, but keyed by account and without the
        // transaction-id check. The caller's requestCode is passed through to openRealPlug, so the
        // result reaches the caller's branch of onActivityResult.
        CommonBl.getMobileUrl(account, new JnRequest.BaseCallBack<UrlBean>() {
            @Override
            public void onSuccess(final UrlBean data) {
                if (data.getErr() != 0) {
                    showToast(data.getDesc());
                    return;
                }
                if (!TextUtils.isEmpty(data.getUrl())) {
                    StringRequest stringRequest = new StringRequest(data.getUrl(), new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            hideLoading();
                            // Set before the reply is parsed, so it changes even when the reply
                            // reports failure.
                            MCTradeListFragment.this.ifSrbOpen = String.valueOf(data.getIfSrbOpen());
                            Json10085 json10085 = JSON.parseObject(response, Json10085.class);
                            if (json10085.isResult()) {
                                openRealPlug(json10085, data.getDownUrl(), requestCode);
                            } else {
                                showToast(json10085.getMessage());
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            showToast(error.getMessage());
                        }
                    });
                    JnReqQueue.getInstance().add(stringRequest);
                } else {
                    hideLoading();
                }
            }

            @Override
            public void onFailure(String message) {
                showToast(message);
            }
        });
    }

    private void readIdCard(final String account) {
        showLoading();
        // Launches the plugin with the fixed code 9001. No case in onActivityResult matches 9001,
        // so its result reaches only the default branch there.
        CommonBl.getMobileUrl(account, new JnRequest.BaseCallBack<UrlBean>() {
            @Override
            public void onSuccess(final UrlBean data) {
                if (data.getErr() != 0) {
                    showToast(data.getDesc());
                    return;
                }
                if (!TextUtils.isEmpty(data.getUrl())) {
                    StringRequest stringRequest = new StringRequest(data.getUrl(), new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            hideLoading();
                            Json10085 json10085 = JSON.parseObject(response, Json10085.class);
                            if (json10085.isResult()) {
                                openRealPlug(json10085, data.getDownUrl(), 9001);
                            } else {
                                showToast(json10085.getMessage());
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            showToast(error.getMessage());
                        }
                    });
                    JnReqQueue.getInstance().add(stringRequest);
                }
            }

            @Override
            public void onFailure(String message) {
                showToast(message);
            }
        });
    }

    /**
     * 打开移动实名登记插件
     */
    public void openRealPlug(Json10085 json10085, final String downUrl, int requestCode) {



        // getPackageInfo throws NameNotFoundException when the package is absent. That exception
        // is how the catch below detects that the external app is not installed.
        try {
            getActivity().getPackageManager().getPackageInfo("com.asiainfo.cm10085", PackageManager.GET_ACTIVITIES);
            Intent intent = new Intent();

            // An explicit component sends the intent only to that app's activity rather than
            // through intent resolution.
            ComponentName comp = new ComponentName("com.asiainfo.cm10085", "com.asiainfo.cm10085.IdentityAuthenticationActivity");
            intent.setComponent(comp);

            intent.putExtra("transactionID", json10085.getData().getTransactionId());
            // Saved for onActivityResult, which submits it after the ID upload succeeds.
            transcationId = json10085.getData().getTransactionId();

            intent.putExtra("billId", json10085.getData().getBillId());
            intent.putExtra("account", json10085.getData().getAccount());
            intent.putExtra("channelCode", json10085.getData().getChannelCode());
            intent.putExtra("provinceCode", json10085.getData().getProvCode());
            intent.putExtra("signature", json10085.getData().getSignature());
            intent.putExtra("mode", "3");
            // The requestCode chosen by the caller decides which onActivityResult branch handles
            // the returned ID.
            startActivityForResult(intent, requestCode);

        } catch (PackageManager.NameNotFoundException e) {
            // The download button opens downUrl with a generic VIEW intent, handing the link to
            // whatever app handles it. Cancel just closes the dialog.
            new AlertDialog.Builder(getContext()).setTitle("注意").setMessage("本机未安装10085实名信息采集app，是否下载？")
                    .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showToast("开始下载");
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse(downUrl);
                            intent.setData(content_url);
                            startActivity(intent);
                        }
                    }).setNegativeButton("取消", null).create().show();
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the plugin's ID result and the image-and-ID screen result are acted on. REQUEST_IMG
        // and any other code fall to default.
        switch (requestCode) {
            case Constants.REQUEST.REQUEST_SRB_301:
                // The "idCard" extra is read only on RESULT_OK.
                if (resultCode == Activity.RESULT_OK) {
                    String idCard = data.getStringExtra("idCard");
                    // The extra holds JSON text that is parsed into the ID bean. Its account, card
                    // number and name feed the three chained calls below.
                    final Id10085Bean id10085 = JSON.parseObject(idCard, Id10085Bean.class);
                    // Three requests run strictly in sequence, each started from the previous
                    // one's success: upload the ID data, update the trade's certificate by card
                    // number and name, then submit with the stored trade number, transaction id
                    // and the fields held for it. A failure at any step shows its message and ends
                    // the chain.
                    BusinessBl.upLoadIDInfor(getContext(), id10085.getAccount(), id10085, new JnRequest.BaseCallBack<BaseBean>() {
                        @Override
                        public void onSuccess(BaseBean data) {
                            updataTradeCall = Network.create(IdUpdataService.class).updateTradePspt(id10085.getCardNo(), id10085.getName(), tradeNo);
                            updataTradeCall.enqueue(new Network.MyCallback<BaseBean>() {
                                @Override
                                public void onSuccess(BaseBean data) {
                                    Network.create(SRBService.class).submitPsptTradeInfoFromApp(id10085.getName(),
                                            id10085.getCardNo(), tradeNo, transcationId, ifSrbOpen, srbRegionId, srbOrgId)
                                            .enqueue(new Network.MyCallback<BaseBean>() {
                                        @Override
                                        public void onSuccess(BaseBean data) {
                                            showToast(data.getDesc());
                                        }

                                        @Override
                                        public void onFailed(String message) {
                                            showToast(message);
                                        }
                                    });
                                }

                                @Override
                                public void onFailed(String message) {
                                    showToast(message);
                                }
                            });
                        }

                        @Override
                        public void onFailure(String message) {
                            showToast(message);
                        }
                    });
                }
                break;
            case REQUEST_IMG_ID:
                // Returning from the image-and-ID screen reloads the current page whatever
                // resultCode is.
                loadData();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null until an ID result has started the certificate update.
        if (updataTradeCall != null) {
            updataTradeCall.cancel();
        }
        XdRequest.cancel(getContext());
    }

    @Override
    protected boolean isRefreshCapacity() {
        return true;
    }

    @Override
    protected boolean isLoadMoreCapacity() {
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showLoading();
                // The row id, cast to int, indexes the adapter's data list. This relies on the
                // adapter's item ids matching list positions.
                final TradeListBean bean = adapter.getData().get((int) id);
                // Saved in the field before the detail request, so later ID results refer to this
                // trade.
                tradeNo = bean.getTRADE_NO();
                CommonBl.getTradeInfo(getActivity(), bean.getTRADE_NO(), new JnRequest.BaseCallBack<TradeInfoWrap>() {
                    @Override
                    public void onSuccess(final TradeInfoWrap data) {
                        hideLoading();
                        // Statuses 20 and 29 open the image list screen. Status 301 opens the
                        // image-and-ID screen, whose result reloads the list. Any other status
                        // does nothing after the details load.
                        switch (data.getTrade().getSTATUS()) {
                            case "20":
                            case "29":
                                ImgListUpdataActivity.startThisForResult(getActivity(), tradeNo, REQUEST_IMG);
                                break;
                            case "301":
                                try {
                                    ImgAndIdUpdataActivity.goThis(getActivity(), data.getTrade().getATTR_MAP().getSERVICE_ACCOUNT(),
                                            data.getTrade().getPRODUCT_CODE(), data.getTrade().getTRADE_NO(), data.getTrade().getTRADE_TYPE(), REQUEST_IMG_ID);
                                } catch (ActivityNotFoundException e) {
                                    // ActivityNotFoundException means the target activity can't be
                                    // started in this install, and the user is asked to upgrade.
                                    showToast("请升级到最新版本");
                                }
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        showToast(message);
                    }
                });
            }
        });
        loadData();
    }

    private void idReadDirect(final TradeInfoBean infoBean) {
        final String account = infoBean.getATTR_MAP().getSERVICE_ACCOUNT();
        new AlertDialog.Builder(context)
                .setTitle("移动身份扫描")
                .setMessage("订单号: " + infoBean.getTRADE_NO() + "\n号码: " + infoBean.getSERIAL_NUMBER() + "\n工号: " + account)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        TradeInfoBean bean = infoBean;
                        String status = bean.getSTATUS();
                        // Status 301 takes the trade-number lookup with its transaction-id
                        // fallback. Any other status goes straight to the account lookup. The 301
                        // path passes the tradeNo field from the last row tap, not infoBean's own
                        // trade number.
                        switch (status) {
                            case "301":
                                readIdCard301(tradeNo, infoBean.getSERIAL_NUMBER(), account);
                                break;
                            default:
                                readIdCard(account);
                                break;
                        }
                    }
                }).setNegativeButton("取消", null)
                .create().show();
    }

    @Override
    protected TradeListAdapter getAdapter() {
        return new TradeListAdapter(getActivity(), listView);
    }

    private Call<TradeListWrap> getPsptListCall;

    @Override
    protected void loadData() {
        showLoading();
        // Filters are fixed to MOBILE plus three empty values, and page comes from the base list
        // fragment. The call is kept in a field so onDestroy can cancel it.
        getPsptListCall = Network.create(TradeService.class).getPsptTradeList("MOBILE", "", "", "", page);
        getPsptListCall.enqueue(new Network.MyCallback<TradeListWrap>() {
            @Override
            public void onSuccess(TradeListWrap data) {
                hideLoading();
                // The page's rows go to the base class through notifyDataSucceeded. A failure
                // reports through notifyDataFailed after the toast.
                notifyDataSucceeded(data.getList());
            }

            @Override
            public void onFailed(String message) {
                showToast(message);
                notifyDataFailed();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CommonBl.cancelGetTradeList(getActivity());
        // Null until loadData has run once.
        if (getPsptListCall != null) {
            getPsptListCall.cancel();
        }
    }
}
