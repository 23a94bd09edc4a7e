/*
 * Fills the seven view fields of a CardListAdapter card row and clears them on unbind. The binding
 * holds its holder only until unbind.
 */
package com.soltalor.bld.adapter.z.store;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltalor.bld.R;

public class CardListAdapter$CardViewHolder_ViewBinding implements Unbinder {
  private CardListAdapter.CardViewHolder target;

  @UiThread
  public CardListAdapter$CardViewHolder_ViewBinding(CardListAdapter.CardViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if the id is missing from the row or the view
    // has a different type.
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.ivLogo, "field 'ivLogo'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvItem = Utils.findRequiredViewAsType(source, R.id.tvItem, "field 'tvItem'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
    target.tvTest = Utils.findRequiredViewAsType(source, R.id.tv_test, "field 'tvTest'", TextView.class);
    // The view with id btn_updata is read as an ImageView, so the layout must use an ImageView or
    // a subclass there.
    target.btnUpdata = Utils.findRequiredViewAsType(source, R.id.btn_updata, "field 'btnUpdata'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardListAdapter.CardViewHolder target = this.target;
    // Calling unbind twice throws. target is nulled before the fields so the binding does not keep
    // the holder alive.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLogo = null;
    target.tvTitle = null;
    target.tvItem = null;
    target.tvDate = null;
    target.tvStatus = null;
    target.tvTest = null;
    target.btnUpdata = null;
  }
}
