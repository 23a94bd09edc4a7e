/*
 * Names of Android system properties that describe scanning support, and intent action strings for
 * three scan modules: ZXing, ZBar and a dedicated scanner.
 */
package com.dorroro.config;

public class ScanConfig {
    public static final String SCAN_SERVICE_SUPPORTED_PROP = "ro.scan.ifscanservicesupport";
    public static final String USE_SPECIAL_SCAN_PROP = "ro.scan.ifusespecialscan";
    public static final String SPECIAL_SCAN_TYPE_PROP = "ro.scan.specialscantype";
    public static final String INIT_CODE_PROP = "ro.scan.initcode";
    public static final String ZXING_SCAN_ACTION = "android.intent.action.ZXING_SCAN";//zxing开源库扫描模块
    public static final String ZBAR_SCAN_ACTION = "android.intent.action.ZBAR_SCAN";//zbar开源库扫描模块
    public static final String SPECIAL_SCAN_ACTION = "android.intent.action.SPECIAL_SCAN";//专用扫描模块
}
