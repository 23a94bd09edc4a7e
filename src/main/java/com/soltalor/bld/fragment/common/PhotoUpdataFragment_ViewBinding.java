/*
 * Binds PhotoUpdataFragment's view fields to the inflated layout and sends taps on the three
 * picture views to its onClick, then undoes all of it on unbind. The constructor looks up each
 * view by id and fails if a required view is missing or has the wrong type. It keeps the three
 * clickable views so that unbind can detach their listeners. unbind works once; a second call
 * throws IllegalStateException.
 */
package com.soltalor.bld.fragment.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltalor.bld.R;

public class PhotoUpdataFragment_ViewBinding implements Unbinder {
  private PhotoUpdataFragment target;

  /**
   * The clickable views, kept only so that unbind can remove their listeners.
   */
  private View view2131296913;
  private View view2131296914;
  private View view2131296915;

  @UiThread
  public PhotoUpdataFragment_ViewBinding(final PhotoUpdataFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is not in the layout; the description names the field and method in that
    // error.
    view = Utils.findRequiredView(source, R.id.iv_pic_1, "field 'ivPic1' and method 'onClick'");
    target.ivPic1 = Utils.castView(view, R.id.iv_pic_1, "field 'ivPic1'", ImageView.class);
    view2131296913 = view;
    // A debouncing listener ignores further clicks until the current one is handled, so a fast
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.camera1 = Utils.findRequiredViewAsType(source, R.id.camera_1, "field 'camera1'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_pic_2, "field 'ivPic2' and method 'onClick'");
    target.ivPic2 = Utils.castView(view, R.id.iv_pic_2, "field 'ivPic2'", ImageView.class);
    view2131296914 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.camera2 = Utils.findRequiredViewAsType(source, R.id.camera_2, "field 'camera2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_pic_3, "field 'ivPic3' and method 'onClick'");
    target.ivPic3 = Utils.castView(view, R.id.iv_pic_3, "field 'ivPic3'", ImageView.class);
    view2131296915 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.camera3 = Utils.findRequiredViewAsType(source, R.id.camera_3, "field 'camera3'", ImageView.class);
    target.llFront = Utils.findRequiredViewAsType(source, R.id.ll_front, "field 'llFront'", LinearLayout.class);
    target.llBack = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    target.llPerson = Utils.findRequiredViewAsType(source, R.id.ll_person, "field 'llPerson'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoUpdataFragment target = this.target;
    // Clearing target first makes any later unbind fail at once instead of nulling the fields a
    // second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPic1 = null;
    target.camera1 = null;
    target.ivPic2 = null;
    target.camera2 = null;
    target.ivPic3 = null;
    target.camera3 = null;
    target.llFront = null;
    target.llBack = null;
    target.llPerson = null;

    // Removing the listeners drops the references to the fragment that the anonymous listeners
    // hold.
    view2131296913.setOnClickListener(null);
    view2131296913 = null;
    view2131296914.setOnClickListener(null);
    view2131296914 = null;
    view2131296915.setOnClickListener(null);
    view2131296915 = null;
  }
}
