/*
 * Wires a BroadBandActivity's views into its fields and sends taps on the submit button to its
 * onViewClicked method, then undoes all of it in unbind. The one-argument constructor searches the
 * activity's whole window, while the two-argument form searches a given root view. Each lookup
 * throws, naming the field, if the id is absent or the view has the wrong type. The button is also
 * kept in its own field, so unbind can remove its click listener after the activity's fields are
 * nulled.
 */
package com.soltalor.bld.activity.adsl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltalor.jdtx.R;

public class BroadBandActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; null afterwards marks the binding as cleared.
   */
  private BroadBandActivity target;

  /**
   * Keeps the submit button so its listener can still be detached in unbind after target.submit
   * has been set to null.
   */
  private View view2131297489;

  @UiThread
  public BroadBandActivity_ViewBinding(BroadBandActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BroadBandActivity_ViewBinding(final BroadBandActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onViewClicked'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", Button.class);
    view2131297489 = view;
    // The debouncing listener ignores further taps until it re-enables itself, so rapid repeat
    // taps do not each call onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // These ids come from com.soltalor.bld.R, while submit and tool_bar come from
    // com.soltalor.jdtx.R.
    target.sysTitle = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.sys_title, "field 'sysTitle'", TextView.class);
    target.systems = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.systems, "field 'systems'", Spinner.class);
    target.businessTitle = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.business_title, "field 'businessTitle'", TextView.class);
    target.businesses = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.businesses, "field 'businesses'", Spinner.class);
    target.businessContent = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.business_content, "field 'businessContent'", FrameLayout.class);
    target.remark = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.remark, "field 'remark'", EditText.class);
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BroadBandActivity target = this.target;
    // unbind may run only once per binding: a second call fails here instead of nulling the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.submit = null;
    target.sysTitle = null;
    target.systems = null;
    target.businessTitle = null;
    target.businesses = null;
    target.businessContent = null;
    target.remark = null;
    target.toolBar = null;

    view2131297489.setOnClickListener(null);
    view2131297489 = null;
  }
}
