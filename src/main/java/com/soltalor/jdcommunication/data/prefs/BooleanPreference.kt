package com.soltalor.jdcommunication.data.prefs

import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A delegated property which is assigned to an property of type [Boolean].
 * Delegates operations like get and set to a [SharedPreferences] for a given [name], with a specified [defaultValue].
 */
class BooleanPreference(
    private val preferences: SharedPreferences,
    private val name: String,
    private val defaultValue: Boolean
) : ReadWriteProperty<Any, Boolean?> {

    /**
     * The return type allows null, but getBoolean always falls back to defaultValue, so this never
     * yields null.
     */
    override fun getValue(thisRef: Any, property: KProperty<*>): Boolean? {
        return preferences.getBoolean(name, defaultValue)
    }

    override fun setValue(thisRef: Any, property: KProperty<*>, value: Boolean?) {
        // The write is applied asynchronously; reads in this process see the new value at once.
        preferences.edit {
            // A null value stores the default
            putBoolean(name, value ?: defaultValue)
        }
    }
}
