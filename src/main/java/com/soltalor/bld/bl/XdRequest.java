/*
 * Adapts the generic JnRequest to this backend. It supplies the base URL from a string resource
 * and the query separators and key=value pattern that JnRequest uses to build requests.
 * startWithToken signs each call with the stored token, a timestamp and a nonce. Every start gets
 * a 20-minute timeout.
 */
package com.soltalor.bld.bl;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.soltalor.apisafe.ApiSafe;
import com.soltalor.bld.R;
import com.soltalor.bld.XdData;
import com.soltalor.bld.XdSession;
import com.soltalor.bld.bean.BaseBean;
import com.soltalor.bld.tinkerpatch.App;
import com.raldazo.jnlibs.single.JnRequest;

public class XdRequest<T extends BaseBean> extends JnRequest<T> {
    public XdRequest(Context context) {
        super(context);
    }

    public XdRequest(Context context, int method) {
        super(context, method);
    }

    public XdRequest(Context context, int method, String api) {
        super(context, method, api);
    }

    @Override
    public String getBaseUrl() {
        // Read through the application context, so it is independent of the Context the request
        // was built with.
        return App.getContext().getString(R.string.base_url);
    }

    @Override
    public String getActionAppend() {
        // Together with "&" and "%s=%s" below, this gives the query form path?key=value&key=value.
        return "?";
    }

    @Override
    public String getParamAppend() {
        return "&";
    }

    @Override
    public String getParamFormat() {
        return "%s=%s";
    }


    /**
     * 根据图片id从cdn获取图片并显示
     */
    public static void displayImageWithCDN(Context context, ImageView view, String imageId) {
        // The id is concatenated as is, with no URL encoding.
        displayImageWithUrl(context, view, "http://file.example/image/getImage?imageId=" + imageId);
    }

    /**
     * 默认 itoken 常用参数
     *
     * @param bean 用于返回数据包装
     */
    public void startWithToken(Class<T> bean) {
        // With no stored token the request is never started.
        if (!TextUtils.isEmpty(XdData.getInstance().getToken())) {
            setParameter("token", XdData.getInstance().getToken());
            setParameter("appTag", "TELECOM");
            //签名信息
            String timestamp = ApiSafe.getTimestamp();
            String noncestr = ApiSafe.getNonceStr(8);
            setParameter("timestamp", timestamp);
            setParameter("noncestr", noncestr);
            // The signature covers the session token, timestamp and nonce; the timestamp and nonce
            // are also sent as plain parameters.
            setParameter("signature", ApiSafe.getApiSignature(XdSession.getInstance().getToken(), timestamp,
                    noncestr));
            setTimeout(20 * 60 * 1000);
            start(bean);
        }
    }

    @Override
    public void start(Class<T> bean) {
        // 20 * 60 * 1000 = 1,200,000 ms, i.e. 20 minutes, applied here so that direct calls to
        // start get it too.
        setTimeout(20 * 60 * 1000);
        super.start(bean);
    }
}
