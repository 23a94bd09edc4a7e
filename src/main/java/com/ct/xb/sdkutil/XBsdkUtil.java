package com.ct.xb.sdkutil;

import android.app.Activity;
import android.content.Intent;

import com.ct.xb.LoadingActivity;

/**
 * Entry of the SDK: inToSdk keeps the host activity and the account and opens the loading screen.
 * getInstance(null) returns the instance with the callback it already has.
 */
public class XBsdkUtil {
    public static Activity context;
    public static String account = "";
    public static String password = "";
    public static String staffId = "";
    public static boolean isBack;

    private static XBsdkUtil instance;
    private XBInterface xbInterface;
    private String code = "";
    private String description = "";
    private String ordernumber = "";

    public static XBsdkUtil getInstance(XBInterface xbInterface) {
        if (instance == null) {
            instance = new XBsdkUtil();
        }
        if (xbInterface != null) {
            instance.xbInterface = xbInterface;
        }
        return instance;
    }

    public void inToSdk(Activity activity, String account, String password, boolean isBack, String staffId) {
        context = activity;
        XBsdkUtil.account = account;
        XBsdkUtil.password = password;
        XBsdkUtil.isBack = isBack;
        XBsdkUtil.staffId = staffId;
        activity.startActivity(new Intent(activity, LoadingActivity.class));
    }

    /** Hands the last code, description and order number to the host, then clears them. */
    public void ExitSDK() {
        if (xbInterface != null) {
            xbInterface.ExitSDK(code, description, ordernumber);
        }
        code = "";
        description = "";
        ordernumber = "";
    }

    /** Hands a code to scan over to the host. */
    public void ScanCode(String code) {
        if (xbInterface != null) {
            xbInterface.ScanCode(code);
        }
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setOrdernumber(String ordernumber) {
        this.ordernumber = ordernumber;
    }
}
