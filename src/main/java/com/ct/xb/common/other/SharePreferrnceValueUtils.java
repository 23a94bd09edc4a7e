/*
 * Reads and writes app settings in shared preferences through PreferenceUtils, using the
 * BaseApplication instance as context. The token, user info and Bluetooth device info are kept as
 * Gson JSON, the password in encoded form, and the rest as plain strings and a login flag.
 * saveToken must run before getLocationTokenResponse returns a value, and saveLoginUserInfo must
 * run before getLoginUserInfo or getCid.
 */
package com.ct.xb.common.other;

import android.content.Context;
import android.text.TextUtils;

import com.ct.xb.base.application.BaseApplication;
import com.ct.xb.common.http.response.TokenResponse;
import com.ct.xb.common.mode.LoginUserInfo;
import com.ct.xb.idcardscan.BlueToothDeviceInfo;
import com.google.gson.Gson;

import lib.common.PreferenceUtils;

public class SharePreferrnceValueUtils {

    /**
     * Returns null when no token is stored; otherwise returns the JSON written by saveToken,
     * including the local expiry time.
     */
    public static TokenResponse getLocationTokenResponse() {
        String token_str = PreferenceUtils.getStringValue(BaseApplication.getInstance(), SpfKeyUtils.KEY_TOKEN);
        if (TextUtils.isEmpty(token_str)) {
            return null;
        }
        Gson gson = new Gson();
        return gson.fromJson(token_str, TokenResponse.class);

    }


    public static String getCid(){
        // Requires saveLoginUserInfo to have run first, because getLoginUserInfo returns null
        // until then.
        return getLoginUserInfo().getPhone();
    }

    public static boolean saveToken(String json) {
        Gson gson = new Gson();
        TokenResponse tokenResponse = gson.fromJson(json, TokenResponse.class);
        // A response that carries an error is not stored, and any earlier token stays in place.
        if (!StringUtils.isEmpty(tokenResponse.error)) {
            return false;
        }
        //本地记录token过期的时间点
        tokenResponse.localExpriesTokenTime = System.currentTimeMillis() + tokenResponse.expires_in * 1000L;
        // expires_in is in seconds: with 7200 the expiry lands 7,200,000 ms after now, and 1000L
        // makes the product a long. The re-serialized object is stored, so that field is there on
        // later reads.
        PreferenceUtils.setStringValue(BaseApplication.getInstance(), SpfKeyUtils.KEY_TOKEN, gson.toJson(tokenResponse));
        return true;

    }

    //获取保存的手机型号
    public static String getDeviceModel(Context context) {
        // Unlike the other getters, this one reads through the given Context instead of
        // BaseApplication.
        return PreferenceUtils.getStringValue(context, "device_model", "");
    }

    //保存手机型号
    public static void saveDeiceModel(String model) {
        PreferenceUtils.setStringValue(BaseApplication.getInstance(), "device_model", model);
    }

    //保存登录用户密码
    public static void saveLoginUserPassword(String password) {
        try {
            // The same fixed key must be passed to decode in getLoginUserPassword. If encoding
            // fails the error is only printed, and the earlier value stays.
            PreferenceUtils.setStringValue(BaseApplication.getInstance(), "password", UtilEncryption.encode(password, "YOUR_LOGIN_NAME_KEY"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取登录用户密码
    public static String getLoginUserPassword() {
        String password = PreferenceUtils.getStringValue(BaseApplication.getInstance(), "password", "");
        try {
            // Returns "" both when nothing is saved and when decoding fails, so callers cannot
            // tell the two apart.
            return TextUtils.isEmpty(password) ? "" : UtilEncryption.decode(password, "YOUR_LOGIN_NAME_KEY");
        } catch (Exception e) {
            return "";
        }
    }

    //保存登录用户名
    public static void saveLoginUserName(String userName) {
        PreferenceUtils.setStringValue(BaseApplication.getInstance(), "username", userName);
    }

    //获取登录用户名
    public static String getLoginUseName() {
        return PreferenceUtils.getStringValue(BaseApplication.getInstance(), "username", "");
    }

    //保存用户登录标志
    public static void saveLoginUserLogin(boolean isLogin) {
        PreferenceUtils.setBooleanValue(BaseApplication.getInstance(), "islogin", isLogin);
    }

    //获取用户登录标志
    public static boolean isUserLogin() {
        // Defaults to false when the flag was never saved.
        return PreferenceUtils.getBooleanValue(BaseApplication.getInstance(), "islogin", false);
    }

    //获取用户信息
    public static LoginUserInfo getLoginUserInfo() {
        String userInfoJson = PreferenceUtils.getStringValue(BaseApplication.getInstance(), "userInfo", "");
        Gson gson = new Gson();
        // Gson returns null for the empty default string, so this is null until saveLoginUserInfo
        // stores JSON.
        LoginUserInfo userInfo = gson.fromJson(userInfoJson, LoginUserInfo.class);
        return userInfo;
    }

    //保存用户信息
    public static void saveLoginUserInfo(String loginUserInfo) {
        // Stored exactly as given; it must be JSON that maps onto LoginUserInfo, or later reads
        // fail in Gson.
        PreferenceUtils.setStringValue(BaseApplication.getInstance(), "userInfo", loginUserInfo);
    }

    //获取蓝牙设备信息
    public static BlueToothDeviceInfo getDeviceInfo() {
        String deviceInfoJson = PreferenceUtils.getStringValue(BaseApplication.getInstance(), "deviceInfo", "");
        Gson gson = new Gson();
        // As with user info, this is null until saveDeviceInfo has stored JSON.
        BlueToothDeviceInfo deviceInfo = gson.fromJson(deviceInfoJson, BlueToothDeviceInfo.class);
        return deviceInfo;
    }

    //保存蓝牙信息
    public static void saveDeviceInfo(String deviceInfo) {
        PreferenceUtils.setStringValue(BaseApplication.getInstance(), "deviceInfo", deviceInfo);
    }

}
