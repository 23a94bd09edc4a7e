/*
 * Callbacks a host receives as a withdrawal submit starts, succeeds or fails.
 */
package com.soltalor.bld.dialogfragment.z.banks.withdrawsubmit

interface OnWithdrawSubmitListener {

    fun onWithdrawStart()

    fun onWithdrawSuccess(cash: String)

    fun onWithdrawFailed()
}
