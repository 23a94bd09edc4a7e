/*
 * Assigns the JDSelectNumberActivity views to its fields, routes clicks on phone_change to
 * onViewClicked, and undoes both in unbind. The single-argument constructor searches the
 * activity's decor view, so setContentView must already have run. unbind clears target on its
 * first call, so a second call throws.
 */
package com.soltalor.bld.activity.jd;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltalor.bld.R;
import com.soltalor.bld.widget.JdSearchView;

public class JDSelectNumberActivity_ViewBinding implements Unbinder {
  private JDSelectNumberActivity target;

  /**
   * Kept so unbind can detach the click listener from the phone_change view.
   */
  private View view2131297214;

  @UiThread
  public JDSelectNumberActivity_ViewBinding(JDSelectNumberActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JDSelectNumberActivity_ViewBinding(final JDSelectNumberActivity target, View source) {
    this.target = target;

    View view;
    target.phoneList = Utils.findRequiredViewAsType(source, R.id.phone_list, "field 'phoneList'", GridView.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", JdSearchView.class);
    // The findRequired calls throw if the id is absent from source, naming the field or method in
    // the message.
    view = Utils.findRequiredView(source, R.id.phone_change, "method 'onViewClicked'");
    view2131297214 = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // current one, so rapid taps do not start several fetches.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    JDSelectNumberActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneList = null;
    target.searchView = null;

    view2131297214.setOnClickListener(null);
    view2131297214 = null;
  }
}
