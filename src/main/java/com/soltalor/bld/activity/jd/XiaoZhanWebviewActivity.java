/*
 * Opens a web screen whose page address is the fixed string returned by getUrl;
 * intentXiaoZhanActivity starts it from any Activity without extras.
 */
package com.soltalor.bld.activity.jd;

import android.app.Activity;
import android.content.Intent;

/** 京小站
 */
public class XiaoZhanWebviewActivity extends JDBaseWebViewActivity{
    public static void intentXiaoZhanActivity(Activity activity){
        activity.startActivity(new Intent(activity,XiaoZhanWebviewActivity.class));
    }

    @Override
    public String getUrl() {
        return "https://nj.jd.com/console/p/partner/index?relate=J7RuMahZCRjCKeIEpyK%2FrGeaHpe9uD6Fq%2FFsswnQuzF9xk9F8fJ3%2FiVx2X33zBkPipwYkmkDS%2BLpdIa1ni6hOQ%3D%3D";
    }
}
