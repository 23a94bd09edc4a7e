/*
 * Checks for a newer app build through JnBl.checkFirUpdate and offers it to the user in a
 * three-button dialog. update shows the dialog whenever an update is reported and ignores the
 * no-update case. forceUpdate lets a listener cancel the check before it starts and suppress the
 * dialog once a result arrives, and it passes the no-update message back to that listener. Both
 * turn a relative download path into a full address before acting. setDebug only forwards its flag
 * to FIR.
 */
package com.raldazo.jnlibs.handler;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.orhanobut.logger.Logger;
import com.raldazo.jnlibs.R;
import com.raldazo.jnlibs.bl.JnBl;
import com.raldazo.jnlibs.utils.JnNetUtils;

import im.fir.sdk.FIR;

/**
 * 初始化和更新
 */
public class JnFIRHandler {
    public static void setDebug(boolean isDebug) {
        FIR.setDebug(isDebug);
    }

    public static void update(final Context context, String binToken) {
        JnBl jnBl = new JnBl(context);
        Logger.d("updata");
        jnBl.checkFirUpdate(false, binToken, new JnBl.FirUpdateCallBack<JnBl.ZBAppInfo>() {


            @Override
            public void onUpdate(final JnBl.ZBAppInfo appInfo) {
                new AlertView("新版本已发布", appInfo.getMessage(), null,
                        new String[]{"立即更新", "去网页下载", "稍后再说"}, null, context,
                        AlertView.Style.Alert, new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position) {
                                String url;
                                if (!TextUtils.isEmpty(appInfo.getUrl()) && !appInfo.getUrl().startsWith("http://") && !appInfo.getUrl().startsWith("https://")) {
                                    url = "https://downloads.example" + appInfo.getUrl();
                                } else {
                                    url = appInfo.getUrl();
                                }

                                // Position 0 downloads with the app name as the title, and
                                // position 1 opens the address through an ACTION_VIEW intent.
                                // Position 2 does nothing. Both actions are skipped when the
                                // reported path is empty.
                                switch (position) {
                                    case 0:
                                        if (!TextUtils.isEmpty(appInfo.getUrl())) {
                                            JnNetUtils.download(context, url, context.getString(R.string.app_name));
                                        }
                                        break;
                                    case 1:
                                        if (!TextUtils.isEmpty(appInfo.getUrl())) {
                                            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                                            context.startActivity(intent);
                                        }
                                        break;
                                }
                            }
                        }).show();
            }

            @Override
            public void onNoUpdate(String message) {

            }

        });
    }

    public interface JnFIRForceUpdateListener<T> {
        boolean onCheckStart();

        boolean onCheckComplete(T info);

        void onNoUpdatedOrFailure(String msg);
    }

    /**
     * 检查更新
     * 1：网络层判断版本号
     * 2：判断是否有最新版
     * 3：判断更新动作（立即更新， 去网页下载， 拒绝）
     */
    public static void forceUpdate(final Context context, String binToken,
                                   final JnFIRForceUpdateListener listener) {
        // With no listener nothing happens, and returning false from onCheckStart cancels the
        // check before JnBl is even created.
        if (listener == null) {
            return;
        }
        if (!listener.onCheckStart()) {
            return;
        }
        JnBl jnBl = new JnBl(context);
        jnBl.checkFirUpdate(true, binToken, new JnBl.FirUpdateCallBack<JnBl.ZBAppInfo>() {
            @Override
            public void onUpdate(final JnBl.ZBAppInfo appInfo) {
                // Returning false from onCheckComplete suppresses the dialog, which leaves the
                // caller to act on appInfo itself.
                if (!listener.onCheckComplete(appInfo)) {
                    return;
                }
                // Unlike update, the title includes the version string, which is inserted between
                // the two fixed text parts.
                String title = "新版本" + appInfo.getVersion() + "已发布";
                new AlertView(title, appInfo.getMessage(), null,
                        new String[]{"立即更新", "去网页下载", "稍后再说"}, null, context,
                        AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        String url;
                        if (!TextUtils.isEmpty(appInfo.getUrl()) && !appInfo.getUrl().startsWith("http://") && !appInfo.getUrl().startsWith("https://")) {
                            url = "https://downloads.example" + appInfo.getUrl();
                        } else {
                            url = appInfo.getUrl();
                        }

                        switch (position) {
                            case 0:
                                if (!TextUtils.isEmpty(appInfo.getUrl())) {
                                    JnNetUtils.download(context, url, context.getString(R.string.app_name));
                                }
                                break;
                            case 1:
                                if (!TextUtils.isEmpty(appInfo.getUrl())) {
                                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                                    context.startActivity(intent);
                                }
                                break;
                        }

                    }
                }).show();
            }

            @Override
            public void onNoUpdate(String message) {
                // Only this variant reports back when no update is found, and it passes JnBl's
                // message on unchanged.
                listener.onNoUpdatedOrFailure(message);
            }
        });
    }
}
