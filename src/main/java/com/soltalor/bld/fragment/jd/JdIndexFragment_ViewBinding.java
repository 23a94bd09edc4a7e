/*
 * Binds the five annotated view fields of JdIndexFragment. The constructor finds each view by id
 * under the source view, casts it to the field's type and stores it, and unbind later sets all
 * five back to null. No click listeners are bound. The lookups throw if a view is missing or has
 * another type, so the source view must already contain the full layout.
 */
package com.soltalor.bld.fragment.jd;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltalor.bld.R;
import com.viewpagerindicator.CirclePageIndicator;
import com.raldazo.jnlibs.view.JnAutoViewPager;

public class JdIndexFragment_ViewBinding implements Unbinder {
  private JdIndexFragment target;

  @UiThread
  public JdIndexFragment_ViewBinding(JdIndexFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.indexBanner = Utils.findRequiredViewAsType(source, R.id.index_banner, "field 'indexBanner'", ImageView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", JnAutoViewPager.class);
    target.cpIndicator = Utils.findRequiredViewAsType(source, R.id.cpIndicator, "field 'cpIndicator'", CirclePageIndicator.class);
    target.rvTejia = Utils.findRequiredViewAsType(source, R.id.rv_tejia, "field 'rvTejia'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JdIndexFragment target = this.target;
    // The first unbind clears target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.indexBanner = null;
    target.viewPager = null;
    target.cpIndicator = null;
    target.rvTejia = null;
  }
}
