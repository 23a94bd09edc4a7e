/*
 * Base contract for card readers: confirm passes a card to an IdCardConfirm, and ProgressHandler
 * relays progress messages to a callback.
 */
package com.melvera.driver.idcard

import android.os.Handler
import android.os.Message
import com.melvera.driver.Result

interface IdCardReader {

    fun confirm(idCardConfirm: IdCardConfirm, idCard: IdCard): Result<String> = idCardConfirm.submit(idCard)

    class ProgressHandler(private val onProgress: (progress: Int) -> Unit) : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            // Three message codes report progress, one in arg1 and two as obj text parsed to Int;
            // other codes are ignored.
            msg?.let {
                when {
                    it.what == -10000 -> onProgress(it.arg1)
                    it.what == 20000002 -> onProgress(it.obj.toString().toInt())
                    it.what == 2018102517 -> onProgress(it.obj.toString().toInt())
                }
            }
        }
    }
}
