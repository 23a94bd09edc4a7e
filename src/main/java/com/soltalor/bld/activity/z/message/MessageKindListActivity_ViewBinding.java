/*
 * Assigns MessageKindListActivity's toolbar, list and refresh layout from a root view, and nulls
 * them on unbind. Every lookup is required, so a missing id or a wrong view type throws as soon as
 * binding runs.
 */
package com.soltalor.bld.activity.z.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltalor.jdtx.R;

public class MessageKindListActivity_ViewBinding implements Unbinder {
  private MessageKindListActivity target;

  @UiThread
  public MessageKindListActivity_ViewBinding(MessageKindListActivity target) {
    // The decor view holds these views only after setContentView, which is why onCreate binds
    // right after setting the layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageKindListActivity_ViewBinding(MessageKindListActivity target, View source) {
    this.target = target;

    target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.refreshView = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.refresh_view, "field 'refreshView'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageKindListActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolBar = null;
    target.recyclerView = null;
    target.refreshView = null;
  }
}
