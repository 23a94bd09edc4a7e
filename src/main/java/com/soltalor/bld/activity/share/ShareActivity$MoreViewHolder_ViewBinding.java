/*
 * Binds the seven views of a MoreViewHolder's item layout to its fields by id, and clears them
 * again in unbind. The constructor looks up each id under source and casts it to the field's type.
 * ButterKnife's Utils throws if a required view is missing or has another type, and the message
 * names the field. Each binding can be unbound only once.
 */
package com.soltalor.bld.activity.share;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltalor.bld.R;

public class ShareActivity$MoreViewHolder_ViewBinding implements Unbinder {
  private ShareActivity.MoreViewHolder target;

  @UiThread
  public ShareActivity$MoreViewHolder_ViewBinding(ShareActivity.MoreViewHolder target,
      View source) {
    this.target = target;

    // All ids come from com.soltalor.bld.R and are the same ones ShareViewHolder uses, because
    // both holders inflate the same item layout.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", ImageView.class);
    target.tvSharedCount = Utils.findRequiredViewAsType(source, R.id.tv_shared_count, "field 'tvSharedCount'", TextView.class);
    target.tvReadCount = Utils.findRequiredViewAsType(source, R.id.tv_read_count, "field 'tvReadCount'", TextView.class);
    target.longClick = Utils.findRequiredViewAsType(source, R.id.longClick, "field 'longClick'", TextView.class);
    target.tradeCount = Utils.findRequiredViewAsType(source, R.id.trade_count, "field 'tradeCount'", TextView.class);
    target.tradeFinishCount = Utils.findRequiredViewAsType(source, R.id.trade_finish_count, "field 'tradeFinishCount'", TextView.class);
    target.cvContent = Utils.findRequiredViewAsType(source, R.id.cv_content, "field 'cvContent'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareActivity.MoreViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting target to null before the fields are cleared is what makes a second unbind fail at
    // the check above.
    this.target = null;

    target.banner = null;
    target.tvSharedCount = null;
    target.tvReadCount = null;
    target.longClick = null;
    target.tradeCount = null;
    target.tradeFinishCount = null;
    target.cvContent = null;
  }
}
