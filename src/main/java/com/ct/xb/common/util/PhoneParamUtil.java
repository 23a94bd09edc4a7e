package com.ct.xb.common.util;

import android.os.Build;

public class PhoneParamUtil {

    public static String getPhoneModel() {
        return Build.MODEL;
    }
}
