/*
 * Binds and clears the view fields of ImgListUpdataActivity. The constructors look up the trade
 * info text, the image frame and the toolbar by id, and ButterKnife throws if any is missing or
 * has the wrong type. The one-argument form searches the activity's decor view. unbind nulls all
 * three fields and the target, so a second call throws IllegalStateException.
 */
package com.soltalor.bld.activity.z;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltalor.bld.R;

public class ImgListUpdataActivity_ViewBinding implements Unbinder {
  private ImgListUpdataActivity target;

  @UiThread
  public ImgListUpdataActivity_ViewBinding(ImgListUpdataActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImgListUpdataActivity_ViewBinding(ImgListUpdataActivity target, View source) {
    this.target = target;

    target.tvTradeInfo = Utils.findRequiredViewAsType(source, R.id.tv_trade_info, "field 'tvTradeInfo'", TextView.class);
    target.flImgList = Utils.findRequiredViewAsType(source, R.id.fl_img_list, "field 'flImgList'", FrameLayout.class);
    target.toolBar = Utils.findRequiredViewAsType(source, com.soltalor.jdtx.R.id.tool_bar, "field 'toolBar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImgListUpdataActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTradeInfo = null;
    target.flImgList = null;
    target.toolBar = null;
  }
}
