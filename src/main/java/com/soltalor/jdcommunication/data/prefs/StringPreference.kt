package com.soltalor.jdcommunication.data.prefs

import android.content.SharedPreferences
import android.support.annotation.WorkerThread
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A delegated property which is assigned to an property of type [String].
 * Delegates operations like get and set to a [SharedPreferences] for a given [name], with a specified [defaultValue].
 */
class StringPreference(
    private val preferences: SharedPreferences,
    private val name: String,
    private val defaultValue: String
) : ReadWriteProperty<Any, String> {

    /**
     * The first read may block while the preferences file loads from disk.
     */
    @WorkerThread
    override fun getValue(thisRef: Any, property: KProperty<*>): String {
        // getString returns defaultValue for a missing key, and defaultValue is non-null, so the
        // assertion holds for keys only written by this class.
        return preferences.getString(name, defaultValue)!!
    }

    override fun setValue(thisRef: Any, property: KProperty<*>, value: String) {
        preferences.edit {
            putString(name, value)
        }
    }
}
