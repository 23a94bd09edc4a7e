/*
 * Wraps the private SharedPreferences file "jd" in a lazily created singleton. It stores a
 * first-launch flag with a date, a clicked flag, and an authentication-warning flag with the time
 * it was set. Writes use apply, so they return before reaching disk.
 */
package com.soltalor.bld;

import android.content.Context;
import android.content.SharedPreferences;

import com.soltalor.bld.util.DateUtil;

public class MySharedPrefence {

    private static final String KEY_AUTHENTICATION_HAD_WARNED = "KEY_NEED_AUTHENTICATION";

    private static final String KEY_AUTHENTICATION_WARNED_TIME = "KEY_AUTHENTICATION_WARNED_TIME";

    private SharedPreferences preferences;
    private static final String KEY_IS_FIRST = "KEY_IS_FIRST";
    private static final String KEY_LONG_DATE = "KEY_LONG_DATE";
    private static final String KEY_IF_CLICK = "KEY_IF_CLICK";

    private static MySharedPrefence ourInstance;

    /**
     * The instance keeps preferences from the first caller's context; contexts passed on later
     * calls are ignored.
     */
    public static MySharedPrefence getInstance(Context context) {
        if (ourInstance == null) {
            ourInstance = new MySharedPrefence(context);
        }
        return ourInstance;
    }

    private MySharedPrefence(Context context){
        preferences = context.getSharedPreferences("jd",Context.MODE_PRIVATE);
    }

    public boolean ifHadClick(){
        return preferences.getBoolean(KEY_IF_CLICK,false);
    }

    public boolean isFirst(){
        return preferences.getBoolean(KEY_IS_FIRST,true);
    }

    public void setNotFirst(long date){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(KEY_LONG_DATE, date);
        editor.putBoolean(KEY_IS_FIRST, false);
        editor.apply();
    }

    /**
     * The current time is stored even when hadWarned is false, which resets the time compared in
     * getAuthenticationWarned.
     */
    public void setAuthenticationHadWarned(boolean hadWarned){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(KEY_AUTHENTICATION_HAD_WARNED, hadWarned);
        editor.putLong(KEY_AUTHENTICATION_WARNED_TIME, System.currentTimeMillis());
        editor.apply();
    }

    public boolean getAuthenticationWarned(){
        // With no stored time, the default is DateUtil.yesterdayInMillis(), which keeps the result
        // false until a warning is recorded.
        long lastTime = preferences.getLong(KEY_AUTHENTICATION_WARNED_TIME, DateUtil.yesterdayInMillis());
        long todayTime =  DateUtil.todayInMillis();
        // True only when the flag is set and its stored time is not before
        // DateUtil.todayInMillis(). A flag set on an earlier day reads false.
        return lastTime >= todayTime && preferences.getBoolean(KEY_AUTHENTICATION_HAD_WARNED, false);
    }

    public long getFirstDate(){
        // Returns -1 until setNotFirst has stored a date.
        return preferences.getLong(KEY_LONG_DATE,-1l);
    }

    public void setHadClick(){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(KEY_IF_CLICK,true);
        editor.apply();
    }

}
