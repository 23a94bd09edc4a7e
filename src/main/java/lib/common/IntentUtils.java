package lib.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Intent转发工具类
 *
 */
public class IntentUtils {
    /** 是否开启动画 */
    public static boolean isOpenAnim;
    /**
     * Enter and exit animation resource ids. 0 means unset, and the transition is applied only
     * when isOpenAnim is true and both ids are non-zero.
     */
    public static int anim_in = 0;
    public static int anim_out = 0;

    /**
     * 跳转页面
     *
     * @param from     当前页
     * @param activity 要跳转的页面
     */
    public static void goActivityForResult(Activity from, Class<?> activity) {
        // Uses BaseRequestActivityCode.DEFO, so onActivityResult receives 1000 as the request
        // code.
        goActivityForResult(from, activity, null, null, BaseRequestActivityCode.DEFO);
    }

    /**
     * 跳转页面
     *
     * @param from         当前页
     * @param activityName 要跳转的页面包
     */
    public static void goActivityForResult(Activity from, String activityName) {
        goActivityForResult(from, null, activityName, null, BaseRequestActivityCode.DEFO);
    }

    /**
     * 跳转页面带参数
     *
     * @param from     当前页
     * @param activity 要跳转的页面
     * @param bundle   参数集合
     */
    public static void goActivityForResult(Activity from, Class<?> activity, Bundle bundle) {
        goActivityForResult(from, activity, null, bundle, BaseRequestActivityCode.DEFO);
    }

    /**
     * 跳转页面带参数
     *
     * @param from         当前页
     * @param activityName 要跳转的页面
     * @param bundle       参数集合
     */
    public static void goActivityForResult(Activity from, String activityName, Bundle bundle) {
        goActivityForResult(from, null, activityName, bundle, BaseRequestActivityCode.DEFO);
    }

    /**
     * 跳转页面
     *
     * @param from        当前页
     * @param activity    要跳转的页面
     * @param requestCode 请求码，页面返回时使用
     */
    public static void goActivityForResult(Activity from, Class<?> activity, int requestCode) {
        Intent intent = _getIntent(from, activity, null, null);
        // Goes through the shared Intent overload so the transition animation is applied here too.
        goActivityForResult(from, intent, requestCode);
    }

    /**
     * 跳转页面
     *
     * @param from         当前页
     * @param activityName 要跳转的页面包
     * @param requestCode  请求码，页面返回时使用
     */
    public static void goActivityForResult(Activity from, String activityName, int requestCode) {
        goActivityForResult(from, null, activityName, null, requestCode);
    }

    /**
     * 跳转页面带参数
     *
     * @param from        当前页
     * @param activity    要跳转的页面
     * @param bundle      参数集合
     * @param requestCode 请求码，页面返回时使用
     */
    public static void goActivityForResult(Activity from, Class<?> activity, Bundle bundle, int requestCode) {
        goActivityForResult(from, activity, null, bundle, requestCode);
    }

    /**
     * 跳转页面带参数
     *
     * @param from         当前页
     * @param activityName 要跳转的页面包
     * @param bundle       参数集合
     * @param requestCode  请求码，页面返回时使用
     */
    public static void goActivityForResult(Activity from, String activityName, Bundle bundle, int requestCode) {
        goActivityForResult(from, null, activityName, bundle, requestCode);
    }

    /**
     * 跳转页面带参数
     *
     * @param from         当前页
     * @param activity     要跳转的页面
     * @param activityName 要跳转的页面包名
     * @param bundle       参数集合
     * @param requestCode  请求码，页面返回时使用
     */
    public static void goActivityForResult(Activity from, Class<?> activity, String activityName, Bundle bundle, int requestCode) {
        Intent intent = _getIntent(from, activity, activityName, bundle);
        goActivityForResult(from, intent, requestCode);
    }

    public static void goActivityForResult(Activity activity, Intent intent,
                                           int i) {

        activity.startActivityForResult(intent, i);
        // overridePendingTransition has to follow the start call directly to affect this
        // transition.
        if (isOpenAnim && anim_in != 0 && anim_out != 0) {
            activity.overridePendingTransition(anim_in, anim_out);
        }
    }

    public static void goActivity(Activity activity, Intent intent) {
        activity.startActivity(intent);
        if (isOpenAnim && anim_in != 0 && anim_out != 0) {
            activity.overridePendingTransition(anim_in, anim_out);
        }
    }

    /**
     * 跳转页面
     *
     * @param from     当前页
     * @param activity 要跳转的页面
     */
    public static void goActivity(Activity from, Class<?> activity) {
        goActivity(from, activity, null, null);
    }

    /**
     * 跳转页面
     *
     * @param from         当前页
     * @param activityName 要跳转的页面包
     */
    public static void goActivity(Activity from, String activityName) {
        goActivity(from, null, activityName, null);
    }

    /**
     * 跳转页面带参数
     *
     * @param from         当前页
     * @param activity     要跳转的页面
     * @param activityName 要跳转的页面包名
     * @param bundle       参数集合
     */
    public static void goActivity(Activity from, Class<?> activity, String activityName, Bundle bundle) {
        Intent intent = _getIntent(from, activity, activityName, bundle);
        goActivity(from, intent);
    }

    /**
     * 跳转页面带参数
     *
     * @param from     当前页
     * @param activity 要跳转的页面
     * @param bundle   参数集合
     */
    public static void goActivity(Activity from, Class<?> activity, Bundle bundle) {
        goActivity(from, activity, null, bundle);
    }

    /**
     * 跳转页面带参数
     *
     * @param from         当前页
     * @param activityName 要跳转的页面
     * @param bundle       参数集合
     */
    public static void goActivity(Activity from, String activityName, Bundle bundle) {
        goActivity(from, null, activityName, bundle);
    }

    /**
     * 设置参数
     */
    public static Intent getIntent(Activity from, Class<?> activity) {
        return _getIntent(from, activity, null, null);
    }

    /**
     * 设置参数
     */
    public static Intent getIntent(Activity from, String activityName) {
        return _getIntent(from, null, activityName, null);
    }

    /**
     * 设置参数
     */
    public static Intent getIntent(Activity from, Class<?> activity, Bundle bundle) {
        return _getIntent(from, activity, null, bundle);
    }

    /**
     * 设置参数
     */
    public static Intent getIntent(Activity from, String activityName, Bundle bundle) {
        return _getIntent(from, null, activityName, bundle);
    }

    /**
     * 设置参数
     */
    private static Intent _getIntent(Activity from, Class<?> activity, String activityName, Bundle bundle) {
        Intent intent;
        // A non-blank class name wins over the Class argument. A null or blank name, for example "
        // ", falls back to activity.
        if (activityName != null && activityName.trim().length() != 0) {
            intent = new Intent();
            // setClassName(Context, String) takes the caller's package, so the name must be a
            // fully qualified class in this app. A name that does not resolve fails only when the
            // activity is started.
            intent.setClassName(from, activityName);
        } else {
            intent = new Intent(from, activity);
        }
        if (bundle != null) {
            // Copies the bundle's entries into the intent extras.
            intent.putExtras(bundle);
        }
        return intent;
    }
}
