/*
 * Called by MessageWarningDialogFragment when confirm is tapped, before it dismisses.
 */
package com.soltalor.bld.dialogfragment.z.banks

interface OnConfirmClickListener {
    fun onConfirm()
}
