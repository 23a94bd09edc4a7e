/*
 * Binds ImgAndIdUpdataActivity's views for ButterKnife. The constructor finds each required view
 * in the source, assigns it to the activity's field and routes clicks on the submit button to
 * onViewClicked through a debouncing listener. unbind undoes this once, nulling the fields and
 * removing the click listener.
 */
package com.soltalor.bld.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldazo.jnlibs.R;

public class ImgAndIdUpdataActivity_ViewBinding implements Unbinder {
  private ImgAndIdUpdataActivity target;

  private View btnSubmitView;

  @UiThread
  public ImgAndIdUpdataActivity_ViewBinding(ImgAndIdUpdataActivity target) {
    // Uses the window's decor view as the source, so the lookups search the activity's whole view
    // tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImgAndIdUpdataActivity_ViewBinding(final ImgAndIdUpdataActivity target, View source) {
    this.target = target;

    View view;
    // The required-view lookup throws if the layout lacks this id, naming the field and method in
    // the message.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    btnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.flImgList = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.fl_img_list, "field 'flImgList'", FrameLayout.class);
    target.flIdCheck = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.fl_id_check, "field 'flIdCheck'", FrameLayout.class);
    target.toolBar = Utils.findRequiredViewAsType(source, com.soltalor.jdtx.R.id.tool_bar, "field 'toolBar'", Toolbar.class);
    target.flSign = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.fl_sign, "field 'flSign'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImgAndIdUpdataActivity target = this.target;
    // A second unbind throws, because target is already null after the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSubmit = null;
    target.flImgList = null;
    target.flIdCheck = null;
    target.toolBar = null;
    target.flSign = null;

    // The listener is removed through the saved view, since the activity's button field has just
    // been nulled.
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
  }
}
