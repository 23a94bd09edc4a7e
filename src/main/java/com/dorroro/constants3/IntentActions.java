/*
 * String constants naming intent actions for install, delete and view outcomes, all under the
 * android.intent.action. prefix. Most actions have a twin whose name and text add the _HIDE
 * suffix.
 */
package com.dorroro.constants3;

public class IntentActions {

    /**
     * This constructor always throws, so the class is used only through its static constants.
     */
    public IntentActions() {
        throw new RuntimeException("Stub!");
    }

    public static final String ACTION_PACKAGE_SUCCESS = "android.intent.action.PACKAGE_SUCCESS";
    public static final String ACTION_PACKAGE_FAIL = "android.intent.action.PACKAGE_FAIL";
    public static final String ACTION_DELETE_APP = "android.intent.action.DELETE_APP";
    public static final String ACTION_INSTALL_APK = "android.intent.action.INSTALL_APK";
    public static final String ACTION_INSTALL_APK_PERMISSION_FAILED = "android.intent.action.INSTALL_APK_PERMISSION_FAILED";
    public static final String ACTION_INSTALL_FAILED_INVALID_APK = "android.intent.action.INSTALL_FAILED_INVALID_APK";
    public static final String ACTION_DELETE_APP_HIDE = "android.intent.action.DELETE_APP_HIDE";
    public static final String ACTION_DELETE_APP_NOT_FOUND = "android.intent.action.DELETE_APP_NOT_FOUND";
    public static final String ACTION_DELETE_APP_NOT_FOUND_HIDE = "android.intent.action.DELETE_APP_NOT_FOUND_HIDE";
    public static final String ACTION_PACKAGE_SUCCESS_HIDE = "android.intent.action.PACKAGE_SUCCESS_HIDE";
    public static final String ACTION_PACKAGE_FAIL_HIDE = "android.intent.action.PACKAGE_FAIL_HIDE";
    public static final String ACTION_INSTALL_APK_HIDE = "android.intent.action.INSTALL_APK_HIDE";
    public static final String ACTION_INSTALL_APK_PERMISSION_FAILED_HIDE = "android.intent.action.INSTALL_APK_PERMISSION_FAILED_HIDE";
    public static final String ACTION_INSTALL_FAILED_INVALID_APK_HIDE = "android.intent.action.INSTALL_FAILED_INVALID_APK_HIDE";
    public static final String ACTION_DELETE_FAIL = "android.intent.action.DELETE_FAIL";
    public static final String ACTION_DELETE_FAIL_HIDE = "android.intent.action.DELETE_FAIL_HIDE";
    public static final String ACTION_DELETE_SUCCESS = "android.intent.action.DELETE_SUCCESS";
    public static final String ACTION_DELETE_SUCCESS_HIDE = "android.intent.action.DELETE_SUCCESS_HIDE";
    /**
     * This value ends with a space, so only an action string with that same trailing space equals
     * it; its _HIDE twin below has none.
     */
    public static final String ACTION_DELETE_NOT_PERMISSION = "android.intent.action.DELETE_NOT_PERMISSION ";
    public static final String ACTION_DELETE_NOT_PERMISSION_HIDE = "android.intent.action.DELETE_NOT_PERMISSION_HIDE";
    /**
     * These two join HIDE with a dot rather than the _HIDE suffix used above, and have no
     * counterpart without HIDE.
     */
    public static final String ACTION_DELETE_HIDE = "android.intent.action.DELETE.HIDE";
    public static final String ACTION_VIEW_HIDE = "android.intent.action.VIEW.HIDE";


}
