/*
 * Connects SignatureFragment's three view fields to the views in its layout and routes clicks on
 * both buttons to startSignature. The constructor looks up each view by id, and the lookup fails
 * with the given description if the view is missing or has the wrong type. It keeps both clickable
 * views so that unbind can later detach their listeners and clear the fragment's fields.
 */
package com.soltalor.bld.fragment.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltalor.bld.R;

public class SignatureFragment_ViewBinding implements Unbinder {
  private SignatureFragment target;

  private View bSignatureClickView;

  private View bReSignatureClickView;

  @UiThread
  public SignatureFragment_ViewBinding(final SignatureFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.bSignature, "field 'bSignature' and method 'startSignature'");
    target.bSignature = Utils.castView(view, R.id.bSignature, "field 'bSignature'", Button.class);
    bSignatureClickView = view;
    // DebouncingOnClickListener drops clicks that come in quick succession, so a double tap opens
    // only one signature dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startSignature();
      }
    });
    target.ivSignature = Utils.findRequiredViewAsType(source, R.id.ivSignature, "field 'ivSignature'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.bReSignature, "field 'bReSignature' and method 'startSignature'");
    target.bReSignature = Utils.castView(view, R.id.bReSignature, "field 'bReSignature'", Button.class);
    bReSignatureClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startSignature();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SignatureFragment target = this.target;
    // A second unbind throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bSignature = null;
    target.ivSignature = null;
    target.bReSignature = null;

    // Removing the listeners stops the views from keeping the fragment reachable after unbind.
    bSignatureClickView.setOnClickListener(null);
    bSignatureClickView = null;
    bReSignatureClickView.setOnClickListener(null);
    bReSignatureClickView = null;
  }
}
