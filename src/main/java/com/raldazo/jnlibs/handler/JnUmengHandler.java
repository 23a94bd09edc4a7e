/*
 * Wraps the Umeng update agent to check for a new version and show an AlertView that offers a
 * download, ignoring the version, an optional web download and postponing. initUmengUpdate
 * configures the agent, and each check method installs an UmengUpdateListener before starting the
 * agent. update and updateWithWebUrl react only to status 0 and stay silent otherwise. The
 * forceUpdate pair go through a listener that can cancel the check, suppress the dialog and
 * receive a text for the other statuses. The web-url variants switch to the plain ones when the
 * url is empty.
 */
package com.raldazo.jnlibs.handler;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.raldazo.jnlibs.R;
import com.raldazo.jnlibs.utils.JnNetUtils;
import com.raldazo.jnlibs.utils.JnTextUtils;

/**
 * <p/>
 * 友盟更新应用帮助类
 */
public class JnUmengHandler {


    /**
     * 初始化数据
     */
    public static void initUmengUpdate() {
        //设置umeng全量更新
        UmengUpdateAgent.setDeltaUpdate(false);
        //设置不限wifi
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        //取消自动弹窗
        UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.setUpdateCheckConfig(false);
    }

    /**
     * 开始更新
     */
    public static void update(final Context context) {
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                // Only status 0 leads to a dialog, and only if this version has not been marked
                // through ignoreUpdate.
                if (updateStatus == 0) {
                    if (!UmengUpdateAgent.isIgnore(context, updateInfo)) {
                        updateAlert(context, updateInfo);
                    }
                }
            }
        });
        UmengUpdateAgent.update(context);
    }

    /**
     * 启动更新
     *
     * @param context
     * @param webUrl
     */
    public static void updateWithWebUrl(final Context context, final String webUrl) {
        // An empty web url switches to the plain update, so the dialog never shows a web button
        // without an address.
        if (JnTextUtils.isEmpty(webUrl)) {
            update(context);
            return;
        }
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                if (updateStatus == 0) {
                    if (!UmengUpdateAgent.isIgnore(context, updateInfo)) {
                        updateAlertWithWebUrl(context, updateInfo, webUrl);
                    }
                }
            }
        });
        UmengUpdateAgent.update(context);
    }

    /**
     * 更新提示对话框
     *
     * @param context
     * @param updateResponse
     */
    private static void updateAlert(final Context context, final UpdateResponse updateResponse) {
        // The title includes the version, and the dialog body is the update log.
        String title = "新版本 " + updateResponse.version + " 已发布";
        new AlertView(title, updateResponse.updateLog, null, new String[]{"立即更新", "忽略该版本",
                "稍后再说"}, null, context, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                // Position 0 downloads from the reported path with the app name as the title.
                // Position 1 marks the version as ignored, so later isIgnore checks skip it.
                // Position 2 does nothing.
                switch (position) {
                    case 0:
                        JnNetUtils.download(context, updateResponse.path, context
                                .getString(R.string.app_name));
                        break;
                    case 1:
                        UmengUpdateAgent.ignoreUpdate(context, updateResponse);
                        break;
                }
            }
        }).show();
    }

    /**
     * 更新提示对话框(增加网页下载)
     *
     * @param context
     * @param webUrl
     */
    private static void updateAlertWithWebUrl(final Context context, final UpdateResponse
            updateResponse, final String webUrl) {
        String title = "新版本 " + updateResponse.version + " 已发布";
        new AlertView(title, updateResponse.updateLog, null, new String[]{"立即更新", "忽略该版本",
                "去网页下载", "稍后再说"}, null, context, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                // Same choices as updateAlert, with the web button inserted at position 2;
                // position 3 does nothing.
                switch (position) {
                    case 0:
                        JnNetUtils.download(context, updateResponse.path, context
                                .getString(R.string.app_name));
                        break;
                    case 1:
                        UmengUpdateAgent.ignoreUpdate(context, updateResponse);
                        break;
                    case 2:
                        // The web url is opened exactly as passed in, with no prefix handling.
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(webUrl));
                        context.startActivity(intent);
                        break;
                }
            }
        }).show();
    }

    public interface JnUmengForceUpdateListener {
        boolean onCheckStart();
        boolean onCheckComplete(UpdateResponse updateInfo);
        void onNoUpdatedOrFailure(String msg);
    }

    /**
     * 检查更新
     * 1：网络层判断版本号
     * 2：判断是否有最新版
     * 3：判断更新动作（立即更新， 忽略该版本， 去网页下载， 稍后再说）
     */
    public static void forceUpdateWithWebUrl(final Context context, final String webUrl, final JnUmengForceUpdateListener listener) {

        // onCheckStart runs before the web url is checked, so switching to forceUpdate calls
        // onCheckStart a second time.
        if (listener == null) {
            return;
        }

        if (!listener.onCheckStart()) {
            return;
        }

        if (JnTextUtils.isEmpty(webUrl)) {
            forceUpdate(context, listener);
            return;
        }
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                // onCheckComplete sees every result, failures included, and returning false stops
                // both the dialog and the onNoUpdatedOrFailure messages.
                if (!listener.onCheckComplete(updateInfo)) {
                    return;
                }
                // 判断是否有更新
                switch (updateStatus) {
                    // Status 0 opens the dialog unless the version is ignored, and an ignored
                    // version produces neither a dialog nor a message. Statuses 1 to 3 and any
                    // other code are reported as text; for example, code 5 gives the unknown-error
                    // text ending in (code=5).
                    case 0:
                        if (!UmengUpdateAgent.isIgnore(context, updateInfo)) {
                            updateAlertWithWebUrl(context, updateInfo, webUrl);
                        }
                        break;
                    case 1:
                        listener.onNoUpdatedOrFailure("当前为最新版本");
                        break;

                    case 2:
                        listener.onNoUpdatedOrFailure("没有wifi连接， 只在wifi下更新");
                        break;

                    case 3:
                        listener.onNoUpdatedOrFailure("操作超时");
                        break;
                    default:
                        listener.onNoUpdatedOrFailure("未知错误(code=" + updateStatus + ")");
                }
            }
        });
        // The agent's forceUpdate is called instead of update, after the listener above has been
        // installed.
        UmengUpdateAgent.forceUpdate(context);
    }

    /**
     * 检查更新
     * 1：网络层判断版本号
     * 2：判断是否有最新版
     * 3：判断更新动作（立即更新， 忽略该版本， 稍后再说）
     */
    public static void forceUpdate(final Context context, final JnUmengForceUpdateListener listener) {
        if (listener == null) {
            return;
        }
        if (!listener.onCheckStart()) {
            return;
        }
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                if (!listener.onCheckComplete(updateInfo)) {
                    return;
                }
                // 判断是否有更新
                switch (updateStatus) {
                    // Same as forceUpdateWithWebUrl, but with the three-button dialog and slightly
                    // different texts for statuses 1 and 3.
                    case 0:
                        if (!UmengUpdateAgent.isIgnore(context, updateInfo)) {
                            updateAlert(context, updateInfo);
                        }
                        break;
                    case 1:
                        listener.onNoUpdatedOrFailure("没有更新");
                        break;
                    case 2:
                        listener.onNoUpdatedOrFailure("没有wifi连接， 只在wifi下更新");
                        break;
                    case 3:
                        listener.onNoUpdatedOrFailure("超时");
                        break;
                    default:
                        listener.onNoUpdatedOrFailure("未知错误(code=" + updateStatus + ")");
                }
            }
        });
        UmengUpdateAgent.forceUpdate(context);

    }
}
