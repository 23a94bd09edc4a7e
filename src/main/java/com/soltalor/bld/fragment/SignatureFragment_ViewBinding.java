/*
 * Connects SignatureFragment's bound fields and click handlers to views in its inflated layout,
 * and releases them again. The constructor looks up each required view by id and assigns it to the
 * fragment field. It wires both buttons to startSignature through a debouncing listener and keeps
 * the two button views so unbind can detach their listeners. unbind may run only once: it clears
 * the target first, so a second call throws.
 */
package com.soltalor.bld.fragment;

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

  private View bSignatureView;
  private View bReSignatureView;

  @UiThread
  public SignatureFragment_ViewBinding(final SignatureFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description if the id is missing from the layout, so
    // renaming a view id breaks binding at runtime.
    view = Utils.findRequiredView(source, R.id.bSignature, "field 'bSignature' and method 'startSignature'");
    target.bSignature = Utils.castView(view, R.id.bSignature, "field 'bSignature'", Button.class);
    bSignatureView = view;
    // The debouncing listener ignores clicks that follow too quickly after one another, so a
    // double tap does not open two signature dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startSignature();
      }
    });
    target.ivSignature = Utils.findRequiredViewAsType(source, R.id.ivSignature, "field 'ivSignature'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.bReSignature, "field 'bReSignature' and method 'startSignature'");
    target.bReSignature = Utils.castView(view, R.id.bReSignature, "field 'bReSignature'", Button.class);
    bReSignatureView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bSignature = null;
    target.ivSignature = null;
    target.bReSignature = null;

    // Listeners are detached so the views no longer call into the fragment after unbinding.
    bSignatureView.setOnClickListener(null);
    bSignatureView = null;
    bReSignatureView.setOnClickListener(null);
    bReSignatureView = null;
  }
}
