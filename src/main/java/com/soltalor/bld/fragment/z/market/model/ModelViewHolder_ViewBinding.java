/*
 * Connects ModelViewHolder's annotated fields to the views in its row. ButterKnife.bind(this,
 * itemView) finds this class by name and calls its constructor, and unbind releases the
 * references.
 */
package com.soltalor.bld.fragment.z.market.model;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltalor.bld.R;

public class ModelViewHolder_ViewBinding implements Unbinder {
  private ModelViewHolder target;

  @UiThread
  public ModelViewHolder_ViewBinding(ModelViewHolder target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException, naming the field from the quoted text, if the id
    // is missing from the row or the view has a different type.
    target.tvNameOfModel =
        Utils.findRequiredViewAsType(source, R.id.tv_name_of_model, "field 'tvNameOfModel'",
            TextView.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    target.ivSelect =
        Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'ivSelect'", ImageView.class);
  }

  @Override @CallSuper public void unbind() {
    ModelViewHolder target = this.target;
    // A second unbind fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNameOfModel = null;
    target.ivLogo = null;
    target.ivSelect = null;
  }
}
