/*
 * Receives the bank tapped in BanksDialogFragment; the value may be null.
 */
package com.soltalor.bld.dialogfragment.z.banks

import com.soltalor.bld.bean.banks.BanksListBean

interface OnBankSelectListener {
    fun selectBank(t: BanksListBean.DataBean?)
}
