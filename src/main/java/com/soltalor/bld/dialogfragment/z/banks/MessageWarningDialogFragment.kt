/*
 * Shows a confirmation dialog with a title and message; pressing confirm calls
 * onConfirmClickListener and then dismisses. Title and content are carried in the fragment
 * arguments from newInstance and read back in onCreate. The listener is a plain field that the
 * caller sets on the instance after newInstance.
 */
package com.soltalor.bld.dialogfragment.z.banks

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.soltalor.bld.R
import com.soltalor.bld.fragment.CustomDimDialog
import com.soltalor.bld.fragment.CustomDimDialogFragment

class MessageWarningDialogFragment : CustomDimDialogFragment() {

    companion object {

        private const val KEY_TITLE = "KEY_TITLE"

        private const val KEY_CONTENT = "KEY_CONTENT"

        @JvmStatic
        fun newInstance(title: String, content: String): MessageWarningDialogFragment {
            val messageWraningDialogFragment = MessageWarningDialogFragment()
            val bundle = Bundle()
            bundle.putString(KEY_TITLE, title)
            bundle.putString(KEY_CONTENT, content)
            messageWraningDialogFragment.arguments = bundle
            return messageWraningDialogFragment
        }
    }

    var mTitle: String? = null

    var mContent: String? = null

    var onConfirmClickListener: OnConfirmClickListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If arguments are absent, both fields stay null and the title and content views are given
        // null text.
        mTitle = arguments?.getString(KEY_TITLE)
        mContent = arguments?.getString(KEY_CONTENT)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_fragment_message_wraning, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        this.view!!.findViewById<TextView>(R.id.title).text = mTitle
        this.view!!.findViewById<TextView>(R.id.content).text = mContent
        this.view!!.findViewById<Button>(R.id.confirm).setOnClickListener {
            // The listener runs before dismiss; with no listener set, confirm only closes the
            // dialog.
            onConfirmClickListener?.onConfirm()
            dismiss()
        }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
    }

    fun show(manager: FragmentManager?) {
        // Uses the class's simple name as the fragment tag.
        show(manager, MessageWarningDialogFragment::class.java.simpleName)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Builds a CustomDimDialog with shadowEnable set to false instead of the default dialog.
        return CustomDimDialog(context!!, shadowEnable = false)
    }
}
