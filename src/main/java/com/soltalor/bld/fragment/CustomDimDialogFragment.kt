package com.soltalor.bld.fragment

import android.app.Dialog
import android.os.Bundle
import android.support.v7.app.AppCompatDialogFragment

/**
 * A dialog fragment shown in a CustomDimDialog: its view sits on a dimmed full-screen scrim, and
 * a touch outside it cancels the dialog.
 */
open class CustomDimDialogFragment : AppCompatDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return CustomDimDialog(context!!)
    }
}
