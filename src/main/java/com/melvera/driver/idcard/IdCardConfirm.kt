/*
 * Callback that submits a read IdCard and returns a string Result.
 */
package com.melvera.driver.idcard

import com.melvera.driver.Result

interface IdCardConfirm {
    fun submit(idCard: IdCard): Result<String>
}
