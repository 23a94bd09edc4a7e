/*
 * Holds app-wide constants grouped in nested classes. The groups cover broadcast action names, a
 * settings key, activity request codes, a server status code, trade, order and payment codes, and
 * display titles. It extends JnConstants, so members of that class are reachable through this name
 * too. Nearly all values are compile-time finals. APP_ID is not final, so it can be reassigned at
 * runtime.
 */
package com.soltalor.bld;

import com.raldazo.jnlibs.JnConstants;

public class Constants extends JnConstants{
    public static String APP_ID = "YOUR_WECHAT_APP_ID";


    /**
     * Each action string starts with com.soltalor.jdtx, the same value as
     * BuildConfig.APPLICATION_ID, which keeps the names apart from other apps' broadcasts.
     */
    public static final class ACTION {
        public static final String ON_USER_INFO_CHANGED = "com.soltalor.jdtx.user.info.changed";
        public static final String ON_USER_LOGIN_SUCCESSED = "com.soltalor.jdtx.user.login.successed";
        public static final String ON_BALANCE_CHANGED = "com.soltalor.jdtx.balance.changed";
        public static final String ON_RELOAD_TRADE_INFO = "com.soltalor.jdtx.reload.trade.info";
        public static final String ON_USER_RELOAD = "com.soltalor.jdtx.user_reload";
        public static final String ON_USER_NEED_LOGIN = "com.soltalor.jdtx.user_need_login";
        public static final String ON_RELOAD_TRADE_LIST = "com.soltalor.jdtx.reload.trade.list";
        public static final String ON_EXIT_APP = "com.soltalor.jdtx.exit.app";

    }

    public static final class SETTINGS {
        public static final String NEED_LOGIN_FLAG = "need_login";
    }

    /**
     * All request codes here are distinct, so a result handler can tell them apart. A new code
     * must not reuse any of these values.
     */
    public static final class REQUEST {
        public static final int ID_PHOTO_FRONT = 8110;
        public static final int ID_PHOTO_BACK = 8111;
        public static final int ID_PHOTO_PERSON = 8112;
        public static final int REQUEST_IMAGE_FRONT = 612;
        public static final int REQUEST_IMAGE_BACK = 613;
        public static final int REQUEST_IMAGE_PERSON = 614;
        public static final int REQUEST_CONTRACT_PHOTO = 1717;
        public static final int REQUEST_CONTRACT_DEVICE_LIST = 1991;
        public static final int REQUEST_CONTRACT_PRODUCT_LIST = 1993;
        public static final int REQUEST_CONTRACT_SALE_PRODUCT_LIST = 1874;
        public static final int REQUEST_CODE = 9001;
        public static final int REQUEST_SRB_301 = 3301;
        public static final int PROD_LIST = 5001;
        public static final int NUM_LIST = 5002;
        public static final int SIMCARD_LIST = 5003;
        public static final int ID_APPLY = 5020;        //身份证识别结果
        public static final int NFC_READ = 5011;
        public static final int BLUE_READ = 5010; //蓝牙读卡申请
        public static final int PINGXX_PAYMENT = 5555; //pingxx支付

        public static final int PHOTO_FORE = 7788;
        public static final int PHOTO_BACK = 7789;
        public static final int PHOTO_HANDLE = 7790;

    }

    /**
     * 9999 is an int, unlike the string codes in the groups below, so it is compared numerically.
     */
    public static final class SERV_CODE {
        public static final int TOKEN_INVALID = 9999;
    }

    /**
     * Codes are strings and must be compared with equals. SINGLE_CARD "100" and BROAD_BAND "400"
     * equal ORDER_KIND NORMAL and BAND.
     */
    public static final class TRADE_TYPE{
        //单卡开户
        public static final String SINGLE_CARD = "100";
        //宽带业务
        public static final String BROAD_BAND = "400";
        //融合业务
        public static final String FUSION = "500";

        public static final String THIRD_TRADE_TYPE = "160";
        public static final String SRB301 = "301";
        public static final String CONTRACT = "130";
        public static final String EXCHANGE = "122";
        public static final String BIND_CARD = "600";

    }



    public static final class ORDER_KIND {
        //单卡开户
        public static final String NORMAL = "100";
        //宽带业务
        public static final String BAND = "400";
    }

    /**
     * Statuses are compared as exact strings, so leading zeros matter. "05" and "5" do not match,
     * and CLOSE is the one-character "3".
     */
    public static final class ORDER_STATUS {
        //未支付
        public static final String NO_PAY = "10";
        //需要拍照
        public static final String NEED_PHOTO_UPDATA = "20";
        //支付成功需要上传身份证
        public static final String NEED_ID_UPDADA= "301";

        public static final String NEED_PHOTO_UPDATA_29= "29";


        //支付成功
        public static final String PAYED = "19";
        // 提前预受理
        public static final String PRE_SERVICE = "05";
        public static final String PRE_SERVICE_SUCCESS = "09";
        //正在做单
        public static final String BUILDING = "30";
        public static final String BUILDING_UNIFIED_ = "31";

        //已经开卡，待激活
        public static final String WRITE_CARD = "35";
        //做单失败
        public static final String FAILED = "33";


//订单关闭
        public static final String CLOSE = "3";
//        用户停机
        public static final String CANCEL = "93";
//        已激活
        public static final String ACTIVATING = "60";





    }

    /**
     * Each key pairs by field name with the label in PAY_TYPE_TITLE; for example, WX "wx" has its
     * title in PAY_TYPE_TITLE.WX.
     */
    public static final class PAY_TYPE {
        //支付宝支付
        public static final String ALIPAY = "alipay";
        //微信支付
        public static final String WX = "wx";
        //现金支付
        public static final String CASH = "cash";

        public static final String QR_CODE = "qrcode";

    }

    public static final class PAY_TYPE_TITLE {
        //支付宝支付
        public static final String ALIPAY = "支付宝支付";
        //微信支付
        public static final String WX = "微信支付";
        //现金支付
        public static final String CASH = "现金支付";

        public static final String QR_CODE = "微信扫描支付";

    }

    /**
     * The three values are upper-case strings, so any comparison against them is case-sensitive.
     */
    public static final class BANNER_TYPE {
        public static final String HTML = "HTML";
        public static final String URL = "URL";
        public static final String NONE = "NONE";
    }

    /**
     * These labels repeat the comments on TRADE_TYPE codes "100", "400" and "500".
     */
    public static final class BUSSINESS_TYPE {
        public static final String TYPE_CARD = "单卡开户";
        public static final String TYPE_BROAD_BAND = "宽带业务";
        public static final String TYPE_FUSION = "融合业务";

    }




}
