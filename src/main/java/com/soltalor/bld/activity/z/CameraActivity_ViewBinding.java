/*
 * Looks up CameraActivity's camera, controls and logo views in a root view and assigns them to its
 * fields. unbind sets those fields back to null. The one-argument constructor uses the window's
 * decor view as the root. findRequiredViewAsType fails when an id is missing or has the wrong
 * type, and names the field in its message.
 */
package com.soltalor.bld.activity.z;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltalor.bld.R;
import com.soltalor.bld.widget.CameraControls;
import com.wonderkiln.camerakit.CameraView;

public class CameraActivity_ViewBinding implements Unbinder {
  private CameraActivity target;

  @UiThread
  public CameraActivity_ViewBinding(CameraActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CameraActivity_ViewBinding(CameraActivity target, View source) {
    this.target = target;

    target.camera = Utils.findRequiredViewAsType(source, R.id.camera, "field 'camera'", CameraView.class);
    target.controls = Utils.findRequiredViewAsType(source, R.id.controls, "field 'controls'", CameraControls.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CameraActivity target = this.target;
    // target is cleared on the first unbind, so a second call throws here instead of nulling
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.camera = null;
    target.controls = null;
    target.ivLogo = null;
  }
}
