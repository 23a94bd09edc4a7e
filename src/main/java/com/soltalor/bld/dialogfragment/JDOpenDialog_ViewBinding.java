/*
 * Looks up the required mapping_text TextView in the dialog's decor view, or in a given source
 * view, and assigns it to JDOpenDialog.mappingText. unbind clears the field and may run only once.
 */
package com.soltalor.bld.dialogfragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltalor.bld.R;

public class JDOpenDialog_ViewBinding implements Unbinder {
  private JDOpenDialog target;

  @UiThread
  public JDOpenDialog_ViewBinding(JDOpenDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JDOpenDialog_ViewBinding(JDOpenDialog target, View source) {
    this.target = target;

    target.mappingText = Utils.findRequiredViewAsType(source, R.id.mapping_text, "field 'mappingText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JDOpenDialog target = this.target;
    // A second unbind throws because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mappingText = null;
  }
}
