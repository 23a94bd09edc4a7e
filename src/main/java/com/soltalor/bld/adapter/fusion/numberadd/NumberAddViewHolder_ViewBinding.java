/*
 * Looks up the button and the edit box of a NumberAddViewHolder row by id and assigns them to the
 * holder's fields. unbind later sets those fields to null.
 */
package com.soltalor.bld.adapter.fusion.numberadd;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageButton;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltalor.bld.R;

public class NumberAddViewHolder_ViewBinding implements Unbinder {
    private NumberAddViewHolder target;

    @UiThread
    public NumberAddViewHolder_ViewBinding(NumberAddViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is absent or the view is not of the given class,
        // and the string names the field in that failure's message.
        target.ibtnChange = Utils.findRequiredViewAsType(source, R.id.ibtn_change, "field 'ibtnChange'", AppCompatImageButton.class);
        target.edtTxtOldNumber = Utils.findRequiredViewAsType(source, R.id.edtTxt_old_number, "field 'edtTxtOldNumber'", AppCompatEditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NumberAddViewHolder target = this.target;
        // unbind works once per binding; a second call throws because the first one cleared
        // target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ibtnChange = null;
        target.edtTxtOldNumber = null;
    }
}
