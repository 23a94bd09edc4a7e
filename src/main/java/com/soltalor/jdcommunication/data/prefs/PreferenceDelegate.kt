/*
 * Runs a batch of edits on one SharedPreferences editor, then saves them asynchronously unless
 * commit is requested.
 */
package com.soltalor.jdcommunication.data.prefs

import android.content.SharedPreferences

inline fun SharedPreferences.edit(
    commit: Boolean = false,
    action: SharedPreferences.Editor.() -> Unit
) {
    val editor = edit()
    action(editor)
    if (commit) {
        editor.commit()
    } else {
        editor.apply()
    }
}
