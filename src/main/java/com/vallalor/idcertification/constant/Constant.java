/*
 * Shared settings and codes: reader type ids handed to the OTG/NFC client, result-map keys, read
 * step numbers, and mutable globals such as the auth server address and the read timeout.
 */
package com.vallalor.idcertification.constant;

public class Constant {

    public static boolean RELEASE = true;
    /**
     * Null until assigned; SunriseApi.auth puts this value in front of its query string, so it
     * must be set first.
     */
    public static String AUTH_SERVER ;
    public static final int RESULT_OK  = 0;
    public static final int RESULT_FAIL = -1;

    /**
     * These ids are passed unchanged as the reader type to the OTG/NFC client's connect and
     * cloudReadCert.
     */
    public static final int READER_TYPE_OTG = 1;
    public static final int READER_TYPE_NFC = 2;
    public static final int READER_TYPE_BT = 3;

    public static final String STEP_MAP_KEY_FLAG = "stepFlag";
    public static final String RESULT_MAP_KEY_FLAG = "resultFlag";
    public static final String RESULT_MAP_KEY_ERRORMESSAGE = "errorMsg";
    public static final String RESULT_MAP_KEY_CONTENT = "resultContent";
    public static final String RESULT_MAP_KEY_STATUS = "status";
    //读卡超时时间
    public static long TIME_OUT;
    public static final int READER_STEP_1 = 1;
    public static final int READER_STEP_2 = 2;
    public static final int READER_STEP_3 = 3;
    public static final int READER_STEP_4 = 4;

    public static String SDKVersion = "smz.android.ctsi.20180319";

    public static boolean DIALOG_ISSHOW = true;
}
