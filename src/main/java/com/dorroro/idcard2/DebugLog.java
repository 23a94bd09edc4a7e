/*
 * Writes debug-level Android log messages, under the fixed tag or a caller's tag, while enabled is
 * true.
 */
package com.dorroro.idcard2;

import android.util.Log;

public class DebugLog {
    private static  boolean enabled=true;
    private static String tag= "IDReader";
    public static  void log(String msg){
        if(enabled)
            Log.d(tag,msg);
    }
    public static  void logWithTag(String tag,String msg){
        if(enabled)
            Log.d(tag,msg);
    }
}
