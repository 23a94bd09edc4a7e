package com.soltalor.jdcommunication.data.prefs

/**
 * Wrapper to keep operations on [SharedPreferences] in one place.
 */
interface PreferenceStorage {
    /**
     * Each property is backed by one stored key; values survive process restarts.
     */
    var expire: String
    var userName: String
    var firstPageImg: String
    var firstPageUrl: String
    var firstPageTitle: String
    var userCode: String
    var token: String
    var phoneNum: String
}
