/*
 * Binds the seven views of a ShareViewHolder row to its fields, and releases them in unbind. Each
 * lookup searches the row's root view for the id and checks the view's type, and it throws with
 * the field name when a view is absent or mismatched. After unbind, target is null, so calling
 * unbind again throws instead of clearing the fields twice.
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

public class ShareActivity$ShareViewHolder_ViewBinding implements Unbinder {
  private ShareActivity.ShareViewHolder target;

  @UiThread
  public ShareActivity$ShareViewHolder_ViewBinding(ShareActivity.ShareViewHolder target,
      View source) {
    this.target = target;

    // The ids match those in the MoreViewHolder binding, only in a different order; both holders
    // use the same item layout.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", ImageView.class);
    target.tvSharedCount = Utils.findRequiredViewAsType(source, R.id.tv_shared_count, "field 'tvSharedCount'", TextView.class);
    target.tvReadCount = Utils.findRequiredViewAsType(source, R.id.tv_read_count, "field 'tvReadCount'", TextView.class);
    target.tradeCount = Utils.findRequiredViewAsType(source, R.id.trade_count, "field 'tradeCount'", TextView.class);
    target.tradeFinishCount = Utils.findRequiredViewAsType(source, R.id.trade_finish_count, "field 'tradeFinishCount'", TextView.class);
    target.longClick = Utils.findRequiredViewAsType(source, R.id.longClick, "field 'longClick'", TextView.class);
    target.cvContent = Utils.findRequiredViewAsType(source, R.id.cv_content, "field 'cvContent'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareActivity.ShareViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting target to null first is what lets the check above catch a repeated unbind.
    this.target = null;

    target.banner = null;
    target.tvSharedCount = null;
    target.tvReadCount = null;
    target.tradeCount = null;
    target.tradeFinishCount = null;
    target.longClick = null;
    target.cvContent = null;
  }
}
