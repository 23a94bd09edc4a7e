/*
 * Attaches the three views of the address row to StandardAddressViewHolder's fields when
 * constructed, and sets them to null on unbind. Each lookup fails at once if its id is missing or
 * has the wrong view type. unbind can run only once, because it clears its target first.
 */
package com.soltalor.bld.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltalor.bld.R;

public class StandardAddressViewHolder_ViewBinding implements Unbinder {
  private StandardAddressViewHolder target;

  @UiThread
  public StandardAddressViewHolder_ViewBinding(StandardAddressViewHolder target, View source) {
    this.target = target;

    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.ivLogo, "field 'ivLogo'", ImageView.class);
    target.tvProductGroupName = Utils.findRequiredViewAsType(source, R.id.tvProductGroupName, "field 'tvProductGroupName'", TextView.class);
    target.ivProductFlag = Utils.findRequiredViewAsType(source, R.id.ivProductFlag, "field 'ivProductFlag'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StandardAddressViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // After this, a repeated unbind finds a null target and throws.
    this.target = null;

    target.ivLogo = null;
    target.tvProductGroupName = null;
    target.ivProductFlag = null;
  }
}
