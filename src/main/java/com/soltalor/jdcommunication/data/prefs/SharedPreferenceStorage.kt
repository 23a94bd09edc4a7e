/*
 * Backs each PreferenceStorage property with a StringPreference delegate over one private
 * preferences file, so every read and write goes straight to SharedPreferences under a fixed key.
 */
package com.soltalor.jdcommunication.data.prefs

import android.content.Context
import android.content.SharedPreferences
import javax.inject.Inject

/**
 * An implementation of [PreferenceStorage] that stores values in the application's [SharedPreferences].
 */
class SharedPreferenceStorage @Inject constructor(context: Context) : PreferenceStorage {

    companion object {
        /**
         * Renaming the file or any key below orphans values already saved, and reads then fall
         * back to the empty default.
         */
        const val PREFS_NAME = "SHARED"
        /**
         * The property expire is stored under this key, not under its own name.
         */
        const val PREF_TRADE_EXPIRE = "PREF_TRADE_EXPIRE"
        const val PREF_USER_NAME = "PREF_USER_NAME"
        const val PREF_FIRST_PAGE_IMG = "PREF_FIRST_PAGE_IMG"
        const val PREF_FIRST_PAGE_URL = "PREF_FIRST_PAGE_URL"
        const val PREF_FIRST_PAGE_TITLE = "PREF_FIRST_PAGE_TITLE"
        const val PREF_USER_CODE = "PREF_USER_CODE"
        const val PREF_TOKEN = "PREF_TOKEN"
        const val PREF_PHONE_NUM = "PREF_PHONE_NUM"
    }

    private val mPrefs: SharedPreferences =
        context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /**
     * A key never written reads as an empty string; assignments save via apply, so later reads
     * in-process see them at once.
     */
    override var expire: String by StringPreference(mPrefs, PREF_TRADE_EXPIRE, "")

    override var userName: String by StringPreference(mPrefs, PREF_USER_NAME, "")

    override var firstPageImg: String by StringPreference(mPrefs, PREF_FIRST_PAGE_IMG, "")

    override var firstPageUrl: String by StringPreference(mPrefs, PREF_FIRST_PAGE_URL, "")

    override var firstPageTitle: String by StringPreference(mPrefs, PREF_FIRST_PAGE_TITLE, "")

    override var userCode: String by StringPreference(mPrefs, PREF_USER_CODE, "")

    override var token: String by StringPreference(mPrefs, PREF_TOKEN, "")

    override var phoneNum: String by StringPreference(mPrefs, PREF_PHONE_NUM, "")
}
