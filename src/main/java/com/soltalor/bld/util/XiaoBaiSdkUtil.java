/*
 * Enters the XBsdkUtil SDK from an activity and supplies the callback object that the SDK reports
 * to. When the SDK exits, the callback finishes the SDK's current context if it is one of the two
 * JD activities.
 */
package com.soltalor.bld.util;

import android.app.Activity;

import com.ct.xb.sdkutil.XBInterface;
import com.ct.xb.sdkutil.XBsdkUtil;
import com.soltalor.bld.activity.jd.JDOpenCardActivity;
import com.soltalor.bld.activity.jd.JDSelectSimCardActivity;

/**
 * XiaoBaiSdkUtil
 */
public class XiaoBaiSdkUtil {


    /**
     * A single static instance is passed to XBsdkUtil.getInstance; its ScanCode callback does
     * nothing.
     */
    public static XBInterface xbInterface = new XBInterface() {
        @Override
        public void ScanCode(String code) {

        }

        //退出SDK的回调函数
        @Override
        public void ExitSDK(String code, String description, String orderNumber) {
            // A context of any other type is left open on exit.
            if (XBsdkUtil.context instanceof JDOpenCardActivity || XBsdkUtil.context instanceof JDSelectSimCardActivity) {
                XBsdkUtil.context.finish();
            }
        }
    };

    public void startXiaoBaiSdk(Activity mActivity, String staffId) {
        /**
         * 调用SDK的主函数：
         * 参数1：context 上下文
         * 参数2：登录系统的账号（必填）
         * 参数3：登录系统的密码（必填）
         * 参数4：是否需要返回跳转页的标识
         * 参数5：工号
         */
        XBsdkUtil.getInstance(xbInterface).inToSdk(mActivity, "YOUR_SDK_ACCOUNT", "YOUR_SDK_PASSWORD", false, staffId);
    }

}
