/*
 * Assigns the number and type text views of a NumberSelectorViewHolder row from its inflated view,
 * and clears them on unbind.
 */
package com.soltalor.bld.adapter.fusion.unicom.formal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltalor.bld.R;

public class NumberSelectorViewHolder_ViewBinding implements Unbinder {
    private NumberSelectorViewHolder target;

    @UiThread
    public NumberSelectorViewHolder_ViewBinding(NumberSelectorViewHolder target, View source) {
        this.target = target;

        // Lookups run in the constructor; a missing id stops binding with an exception that names
        // the field.
        target.tvNumberType = Utils.findRequiredViewAsType(source, R.id.tv_number_type, "field 'tvNumberType'", TextView.class);
        target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying target to a local and then nulling the field makes a repeat unbind throw instead
        // of clearing twice.
        NumberSelectorViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvNumberType = null;
        target.tvNumber = null;
    }
}
