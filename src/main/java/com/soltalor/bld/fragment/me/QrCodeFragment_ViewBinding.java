/*
 * Connects QrCodeFragment's two view fields and three handlers to views in the layout. The
 * ivQrCode view is both a field and a long-click source, so it is looked up once and then cast.
 * bShare and bClose are looked up only to attach listeners. Each listener view is kept in its own
 * field so that unbind can detach it. unbind then nulls the fields and throws
 * IllegalStateException if it is called a second time.
 */
package com.soltalor.bld.fragment.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltalor.bld.R;

public class QrCodeFragment_ViewBinding implements Unbinder {
  private QrCodeFragment target;

  private View view2131296893;

  private View view2131296360;

  private View view2131296339;

  @UiThread
  public QrCodeFragment_ViewBinding(final QrCodeFragment target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivQrCode, "field 'ivQrCode' and method 'save'");
    // Casts the view already found above instead of searching for it again.
    target.ivQrCode = Utils.castView(view, R.id.ivQrCode, "field 'ivQrCode'", ImageView.class);
    view2131296893 = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        // Passes save's result back to Android, which decides whether the long press is consumed.
        return target.save();
      }
    });
    view = Utils.findRequiredView(source, R.id.bShare, "method 'share'");
    view2131296360 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share();
      }
    });
    view = Utils.findRequiredView(source, R.id.bClose, "method 'dismissSelf'");
    view2131296339 = view;
    // Debouncing keeps a quick double tap from running dismissSelf twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dismissSelf();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    QrCodeFragment target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivQrCode = null;

    // Listeners are removed from the stored views because the fragment's own fields are nulled
    // above.
    view2131296893.setOnLongClickListener(null);
    view2131296893 = null;
    view2131296360.setOnClickListener(null);
    view2131296360 = null;
    view2131296339.setOnClickListener(null);
    view2131296339 = null;
  }
}
