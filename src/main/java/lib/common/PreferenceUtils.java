/*
 * Static wrappers around a single SharedPreferences file named after the package name plus
 * "_Data", opened in MODE_MULTI_PROCESS. The instance is cached in sPref on first use, so later
 * calls ignore their Context beyond that first lookup. Each setter opens its own editor and writes
 * with commit, so writes finish before the call returns. Getters without a default return 0, 0F,
 * false or "". setValue passes a boxed value to the matching typed setter.
 */
package lib.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * 存储工具
 *
 */
public class PreferenceUtils {

    /**
     * Filled lazily by getSharedPreferences; every other method reads and writes through this one
     * instance.
     */
    public static SharedPreferences sPref;

    public static SharedPreferences getSharedPreferences(Context context) {
        if (null == sPref) {
            // Only the first Context passed here is used to open the file.
            sPref = context.getSharedPreferences(context.getPackageName() + "_Data", Context.MODE_MULTI_PROCESS);
        }
        return sPref;
    }

    /**
     * Both branches end with an editor on the same cached preferences; the caller must call commit
     * or apply for changes to take effect.
     */
    public static Editor getEditor(Context context) {
        Editor editor;
        if (sPref == null) {
            editor = getSharedPreferences(context).edit();
        } else {
            editor = sPref.edit();
        }
        return editor;
    }

    public static int getIntValue(Context context, String name) {
        return getSharedPreferences(context).getInt(name, 0);
    }

    public static int getIntValue(Context context, String name, int defaultValue) {
        return getSharedPreferences(context).getInt(name, defaultValue);
    }

    public static void setIntValue(Context context, String name, int value) {
        SharedPreferences sPref = getSharedPreferences(context);
        Editor edit = sPref.edit();
        edit.putInt(name, value);
        // commit writes to disk synchronously on the calling thread.
        edit.commit();
    }

    public static long getLongValue(Context context, String name) {
        return getSharedPreferences(context).getLong(name, 0);
    }

    public static long getLongValue(Context context, String name, long defaultValue) {
        return getSharedPreferences(context).getLong(name, defaultValue);
    }

    public static void setLongValue(Context context, String name, long value) {
        SharedPreferences sPref = getSharedPreferences(context);
        Editor edit = sPref.edit();
        edit.putLong(name, value);
        edit.commit();
    }

    public static float getFloatValue(Context context, String name) {
        return getSharedPreferences(context).getFloat(name, 0F);
    }

    public static float getFloatValue(Context context, String name, float defaultValue) {
        return getSharedPreferences(context).getFloat(name, defaultValue);
    }

    public static void setFloatValue(Context context, String name, float value) {
        SharedPreferences sPref = getSharedPreferences(context);
        Editor edit = sPref.edit();
        edit.putFloat(name, value);
        edit.commit();
    }

    public static boolean getBooleanValue(Context context, String name) {
        return getSharedPreferences(context).getBoolean(name, false);
    }

    public static boolean getBooleanValue(Context context, String name, boolean defaultValue) {

        return getSharedPreferences(context).getBoolean(name, defaultValue);
    }

    public static void setBooleanValue(Context context, String name, boolean value) {
        SharedPreferences sPref = getSharedPreferences(context);
        Editor edit = sPref.edit();
        edit.putBoolean(name, value);
        edit.commit();
    }

    public static String getStringValue(Context context, String name) {
        // A missing key gives the empty string, not null.
        return getSharedPreferences(context).getString(name, "");
    }

    public static String getStringValue(Context context, String name, String defaultValue) {
        return getSharedPreferences(context).getString(name, defaultValue);
    }

    public static void setStringValue(Context context, String name, String value) {
        SharedPreferences sPref = getSharedPreferences(context);
        Editor edit = sPref.edit();
        edit.putString(name, value);
        edit.commit();
    }

    /**
     * Removes every key in this preferences file, not just the keys written through these helpers.
     */
    public static void clearData(Context context) {
        SharedPreferences sPref = getSharedPreferences(context);
        Editor edit = sPref.edit();
        edit.clear();
        edit.commit();
    }

    public static void setValue(Context aContext, String name, Object value) {
        // Only String, Long, Boolean, Integer and Float are stored. Any other type, or null, is
        // ignored without an error, and a Double is not turned into a Float.
        if (value instanceof String) {
            setStringValue(aContext, name, (String) value);
        } else if (value instanceof Long) {
            setLongValue(aContext, name, (Long) value);
        } else if (value instanceof Boolean) {
            setBooleanValue(aContext, name, (Boolean) value);
        } else if (value instanceof Integer) {
            setIntValue(aContext, name, (Integer) value);
        } else if (value instanceof Float) {
            setFloatValue(aContext, name, (Float) value);
        }
    }
}
