/*
 * Connects the open-card layout to the activity's fields and click handling. The constructor finds
 * each view by id in the given source view and assigns it to the matching activity field. For the
 * five clickable ids, it attaches a listener that forwards the click to onViewClicked and keeps
 * the view so the listener can be removed later. unbind clears every field, detaches those five
 * listeners and can run only once. Each lookup is a required one, so the layout must contain every
 * bound id, or binding fails.
 */
package com.soltalor.bld.activity.jd;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltalor.jdtx.R;

public class JDOpenCardActivity_ViewBinding implements Unbinder {
  private JDOpenCardActivity target;

  /**
   * These hold the same views as the matching activity fields. They are kept only so unbind can
   * detach listeners after the fields are nulled.
   */
  private View selectProductView;
  private View selectNumberView;
  private View readIdCardView;
  private View submitView;
  private View readIdCardAgainView;

  @UiThread
  public JDOpenCardActivity_ViewBinding(JDOpenCardActivity target) {
    // Uses the window's decor view as the search root, which works because onCreate sets the
    // content view before calling ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JDOpenCardActivity_ViewBinding(final JDOpenCardActivity target, View source) {
    this.target = target;

    View view;
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", Toolbar.class);
    // The lookup and the cast are split so the untyped view can be kept for the listener. The
    // description names both the field and the method, so a failed lookup reports both.
    view = Utils.findRequiredView(source, R.id.bSelectProduct, "field 'bSelectProduct' and method 'onViewClicked'");
    target.bSelectProduct = Utils.castView(view, R.id.bSelectProduct, "field 'bSelectProduct'", Button.class);
    selectProductView = view;
    // Butter Knife's debouncing listener drops a click that arrives before the previous one has
    // been handled. A fast double tap therefore opens one screen or sends one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bSelectNumber, "field 'bSelectNumber' and method 'onViewClicked'");
    target.bSelectNumber = Utils.castView(view, R.id.bSelectNumber, "field 'bSelectNumber'", Button.class);
    selectNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bReadIdCard, "field 'bReadIdCard' and method 'onViewClicked'");
    target.bReadIdCard = Utils.castView(view, R.id.bReadIdCard, "field 'bReadIdCard'", Button.class);
    readIdCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Fields without click handling are found and cast in one step and keep no extra reference.
    target.etRemark = Utils.findRequiredViewAsType(source, R.id.etRemark, "field 'etRemark'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bSubmit, "field 'bSubmit' and method 'onViewClicked'");
    target.bSubmit = Utils.castView(view, R.id.bSubmit, "field 'bSubmit'", Button.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.IdCardName = Utils.findRequiredViewAsType(source, R.id.IdCardName, "field 'IdCardName'", EditText.class);
    target.IdCardNum = Utils.findRequiredViewAsType(source, R.id.IdCardNum, "field 'IdCardNum'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bReadIdCardAgain, "field 'bReadIdCardAgain' and method 'onViewClicked'");
    target.bReadIdCardAgain = Utils.castView(view, R.id.bReadIdCardAgain, "field 'bReadIdCardAgain'", TextView.class);
    readIdCardAgainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.IdCardLayout = Utils.findRequiredViewAsType(source, R.id.IdCardLayout, "field 'IdCardLayout'", LinearLayout.class);
    // IdCardBt is bound as a field only; the activity changes its visibility and text, and no
    // click listener is attached here.
    target.IdCardBt = Utils.findRequiredViewAsType(source, R.id.IdCardBt, "field 'IdCardBt'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JDOpenCardActivity target = this.target;
    // target is nulled first, so calling unbind a second time throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolBar = null;
    target.bSelectProduct = null;
    target.bSelectNumber = null;
    target.bReadIdCard = null;
    target.etRemark = null;
    target.bSubmit = null;
    target.IdCardName = null;
    target.IdCardNum = null;
    target.bReadIdCardAgain = null;
    target.IdCardLayout = null;
    target.IdCardBt = null;

    // Each anonymous listener captures target, so removing the listeners stops the views from
    // keeping the activity reachable after unbinding.
    selectProductView.setOnClickListener(null);
    selectProductView = null;
    selectNumberView.setOnClickListener(null);
    selectNumberView = null;
    readIdCardView.setOnClickListener(null);
    readIdCardView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    readIdCardAgainView.setOnClickListener(null);
    readIdCardAgainView = null;
  }
}
