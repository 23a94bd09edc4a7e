/*
 * Wires JDCancelActivity's fields to its layout views, routes submit clicks to onViewClicked, and
 * undoes both in unbind. Lookups go through Utils.findRequired*, which fail with the quoted field
 * description when an id is missing or has the wrong type, so the layout must contain all five
 * views.
 */
package com.soltalor.bld.activity.jdtrade;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltalor.jdtx.R;

public class JDCancelActivity_ViewBinding implements Unbinder {
  private JDCancelActivity target;

  private View btnSubmitView;

  @UiThread
  public JDCancelActivity_ViewBinding(JDCancelActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be
    // set; onCreate calls setContentView before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JDCancelActivity_ViewBinding(final JDCancelActivity target, View source) {
    this.target = target;

    View view;
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", Toolbar.class);
    view = Utils.findRequiredView(source, com.raldazo.jnlibs.R.id.btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
    target.btnSubmit = Utils.castView(view, com.raldazo.jnlibs.R.id.btn_submit, "field 'btnSubmit'", Button.class);
    // Held so unbind can detach the click listener from the same view.
    btnSubmitView = view;
    // DebouncingOnClickListener ignores repeated clicks in quick succession, so a double tap does
    // not open two confirmation dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvBase = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.tvBase, "field 'tvBase'", TextView.class);
    target.llBase = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.llBase, "field 'llBase'", LinearLayout.class);
    target.editRemarkInput = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.edit_remark_input, "field 'editRemarkInput'", EditText.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    JDCancelActivity target = this.target;
    // A second unbind throws instead of passing silently, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolBar = null;
    target.btnSubmit = null;
    target.tvBase = null;
    target.llBase = null;
    target.editRemarkInput = null;

    // Removing the listener stops later clicks from reaching the released activity.
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
  }
}
