/*
 * Central preference keys; of these, SharePreferrnceValueUtils reads and writes only KEY_TOKEN,
 * and uses literal keys elsewhere.
 */
package com.ct.xb.common.other;

/**
 * SharedPreferences的Key集中管理类
 */

public class SpfKeyUtils {


    public static final String KEY_JOB_ID = "job_id";
    public static final String KEY_USER_NAME = "user_name";
    public static final String KEY_USER_PHONE_NUM = "user_phone_num";
    public static final String KEY_USER_ADDRESS = "user_address";
    public static final String KEY_TOKEN = "token";

}
