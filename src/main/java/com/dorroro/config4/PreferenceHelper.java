/*
 * Reads and writes string values, keyed by name, in the given activity's default shared
 * preferences.
 */
package com.dorroro.config4;

import android.app.Activity;
import android.preference.PreferenceManager;

public class PreferenceHelper {
  public static String getPreference(Activity activity, String name) {
    // A missing key reads as an empty string, never null.
    return PreferenceManager.getDefaultSharedPreferences(activity).getString(name, "");
  }

  public static void setPreference(Activity activity, String name, String value) {
    PreferenceManager.getDefaultSharedPreferences(activity).edit().putString(name, value).commit();
  }
}
