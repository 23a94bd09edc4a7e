/*
 * Holds build-flavor settings: an app id, about-page text and link, and a timeout. It also sets up
 * the tab bar arrays, the carrier system lists, an image URL prefix and a cash limit. Two fields
 * read string resources through App.mInstance during class initialization, so App.mInstance must
 * be set before any field here is first touched.
 */
package com.soltalor.bld;

import android.graphics.Color;

import com.soltalor.bld.tinkerpatch.App;

public class FlavorConfig {
    public static final String APP_UPDATA_ID = App.mInstance.getString(R.string.app_updata_id);
    public static final String ABOUT_URL = "http://www.vendor.example";
    public static final String APP_TAG_ID =  "TELECOM";
    public static final String ABOUT_INTRO = App.mInstance.getString(R.string.about_infor);
    public static final boolean HAS_ID_CARD_HAND_FILL = true;
    /**
     * 20 * 60 * 1000 = 1,200,000 ms, which is twenty minutes.
     */
    public static final int SERVER_TIMEOUT_MS = 20 * 60 * 1000;

    /**
     * TITLES, TAGS and ICONS are parallel arrays of three entries; index i in each describes the
     * same tab.
     */
    public static final class MAIN_TABS {


        public static final String[] TITLES = {"首页", "钱包", "我"};
        public static final String[] TAGS = {"Home", "Wallet", "Me"};
        public static final int[] ICONS = {R.drawable.selector_tab_home,  R.drawable.selector_tab_wallet, R.drawable.selector_tab_me};
    }

    /**
     * Parallel one-entry arrays; entry 0 of each array describes the same carrier.
     */
    public static final class SYS {
        public static final String[] SYSNAMES = {"电信"};
        public static final String[] ADSL_SYSNAMES = {"电信"};
        public static final String[] SYSCODES = {"TELECOM"};
        public static final String[] ADSL_SYSCODES = {"TELECOM"};
        public static final Integer[] SYSICONS = {R.mipmap.telecom_icon};
        public static final int[] SYSCOLOR = {Color.BLUE};
    }

    public static final class SERVER {
        /**
         * The URL ends in "imageId=", so an image id is appended directly to build the full
         * address.
         */
        public static final String CDN_URL = "http://files.vendor.example/image/getImage?imageId=";
    }

    public static final class CASH_DRAW_CONFIG {
        public static final int MAX_PAY_CASH = 2000;
    }




}
