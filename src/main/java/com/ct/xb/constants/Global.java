package com.ct.xb.constants;

import android.os.Environment;

/**
 * The SDK's shared settings and run state. The server addresses are settings that point at this
 * machine: the SDK's server (URL_BASE) and the readers' decode servers (SR_*, XT_*).
 */
public class Global {
    public static long starttime;
    public static boolean recordRunning;
    public static String idcardnumber = "";
    public static String orderid = "";

    public static String URL_BASE = "http://localhost:18090/ec-api";

    public static String SR_SERVER_ADDRESS = "localhost";
    public static int SR_SERVER_PORT = 9124;
    public static String SR_SECRET = "YOUR_SR_SECRET";
    public static String XT_SERVER_ADDRESS = "localhost";
    public static int XT_SERVER_PORT = 9123;

    public static final String WEB_PICKET_PHOTOPATH = Environment.getExternalStorageDirectory() + "/xbsdk/photo/";
    public static final int RESULT_LOAD_IMAGE = 6001;

    public static class Web {
        public static String XIAOBAI_ORDERCONFIRM_URL = URL_BASE + "/wap/orderConfirm.html?";
    }
}
