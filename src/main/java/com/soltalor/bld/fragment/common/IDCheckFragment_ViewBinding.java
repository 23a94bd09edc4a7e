/*
 * Connects an IDCheckFragment to the views inside source: ten fields are looked up by id and cast,
 * and three buttons get click listeners that call idCheck, reCheck and onViewClicked on the
 * fragment. unbind clears the fields, detaches the listeners and may be called only once.
 */
package com.soltalor.bld.fragment.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltalor.bld.R;

public class IDCheckFragment_ViewBinding implements Unbinder {
  private IDCheckFragment target;

  /**
   * The clicked views are kept here because unbind clears the fragment's fields first and still
   * needs these views to remove their listeners.
   */
  private View idCheckView;
  private View reCheckView;
  private View finishInputView;

  @UiThread
  public IDCheckFragment_ViewBinding(final IDCheckFragment target, View source) {
    this.target = target;

    View view;
    target.llIdInfo = Utils.findRequiredViewAsType(source, R.id.llIdInfo, "field 'llIdInfo'", LinearLayout.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", ImageView.class);
    // Looked up as a plain View and then cast, since the same view also receives the listener; the
    // description string names the field and method in the error raised when the id is absent from
    // source.
    view = Utils.findRequiredView(source, R.id.bIdCheck, "field 'bIdCheck' and method 'idCheck'");
    target.bIdCheck = Utils.castView(view, R.id.bIdCheck, "field 'bIdCheck'", Button.class);
    idCheckView = view;
    // The debouncing listener drops repeat clicks that arrive before the main thread's next turn,
    // so a fast double tap calls idCheck once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.idCheck();
      }
    });
    view = Utils.findRequiredView(source, R.id.bReCheck, "field 'bReCheck' and method 'reCheck'");
    target.bReCheck = Utils.castView(view, R.id.bReCheck, "field 'bReCheck'", Button.class);
    reCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reCheck();
      }
    });
    target.edtTxtName = Utils.findRequiredViewAsType(source, R.id.edtTxt_name, "field 'edtTxtName'", EditText.class);
    target.edtTxtCardNo = Utils.findRequiredViewAsType(source, R.id.edtTxt_card_no, "field 'edtTxtCardNo'", EditText.class);
    target.idCheckTitle = Utils.findRequiredViewAsType(source, R.id.id_check_title, "field 'idCheckTitle'", TextView.class);
    // stop and loading are only bound as fields; just bIdCheck, bReCheck and finishInput get
    // listeners.
    target.stop = Utils.findRequiredViewAsType(source, R.id.stop, "field 'stop'", Button.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.finish_input, "field 'finishInput' and method 'onViewClicked'");
    target.finishInput = Utils.castView(view, R.id.finish_input, "field 'finishInput'", Button.class);
    finishInputView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IDCheckFragment target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llIdInfo = null;
    target.ivAvatar = null;
    target.bIdCheck = null;
    target.bReCheck = null;
    target.edtTxtName = null;
    target.edtTxtCardNo = null;
    target.idCheckTitle = null;
    target.stop = null;
    target.loading = null;
    target.finishInput = null;

    // With the listeners removed, the buttons no longer call into the fragment after unbinding.
    idCheckView.setOnClickListener(null);
    idCheckView = null;
    reCheckView.setOnClickListener(null);
    reCheckView = null;
    finishInputView.setOnClickListener(null);
    finishInputView = null;
  }
}
