/*
 * Assigns the list, search view and refresh layout of JDSelectSimCardActivity from the given root
 * view and clears them in unbind. No click handlers are bound, so unbind only nulls fields. The
 * single-argument constructor searches the decor view, so setContentView must have run first. A
 * second unbind call throws.
 */
package com.soltalor.bld.activity.jd;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.soltalor.bld.R;
import com.soltalor.bld.widget.JdSearchView;

public class JDSelectSimCardActivity_ViewBinding implements Unbinder {
  private JDSelectSimCardActivity target;

  @UiThread
  public JDSelectSimCardActivity_ViewBinding(JDSelectSimCardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JDSelectSimCardActivity_ViewBinding(JDSelectSimCardActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has the wrong type, naming the field in
    // the message.
    target.cardList = Utils.findRequiredViewAsType(source, R.id.card_list, "field 'cardList'", ListView.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", JdSearchView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JDSelectSimCardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardList = null;
    target.searchView = null;
    target.refreshLayout = null;
  }
}
