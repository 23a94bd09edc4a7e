/*
 * Connects the views of an inflated layout to the fields and click handlers of an OpenFragment.
 * The constructor looks up each view by id inside the source view, casts it to the field's type
 * and stores it on the target. Five of these views also get a click listener that calls a method
 * on the target, and this object keeps those views in its own fields. unbind reverses all of this
 * once: it clears the fragment's view fields and detaches the listeners, and a second call fails.
 */
package com.soltalor.bld.fragment.home.phonenumber;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltalor.jdtx.R;
import com.soltalor.xhjx.view.PhoneEditText;

import info.hoang8f.android.segmented.SegmentedGroup;

public class OpenFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; it stays set until unbind, and null marks the bindings as already
   * cleared.
   */
  private OpenFragment target;

  /**
   * Each view field of this kind holds a clickable view only so that unbind can later remove its
   * listener.
   */
  private View view2131296358;

  private View view2131296357;

  private View view2131296359;

  private View view2131296362;

  private View view2131297725;

  /**
   * Must run on the UI thread. Each findRequiredView or findRequiredViewAsType call throws if its
   * id is not inside source, so the layout must contain every id listed here; the quoted
   * description text goes into that error message.
   */
  @UiThread
  public OpenFragment_ViewBinding(final OpenFragment target, View source) {
    this.target = target;

    View view;
    // Clickable views take two steps: the lookup names both the field and the handler method, and
    // the cast then checks the field type.
    view = Utils.findRequiredView(source, R.id.bSelectProduct, "field 'bSelectProduct' and method 'selectProduct'");
    target.bSelectProduct = Utils.castView(view, R.id.bSelectProduct, "field 'bSelectProduct'", Button.class);
    view2131296358 = view;
    // The debouncing listener stops quick repeated taps from firing selectProduct twice in a row.
    // The anonymous class captures target, which is why unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectProduct();
      }
    });
    view = Utils.findRequiredView(source, R.id.bSelectNumber, "field 'bSelectNumber' and method 'selectNumber'");
    target.bSelectNumber = Utils.castView(view, R.id.bSelectNumber, "field 'bSelectNumber'", Button.class);
    view2131296357 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectNumber();
      }
    });
    // Ids come from two resource classes, the imported com.soltalor.jdtx.R and the fully qualified
    // com.soltalor.bld.R, so each id must exist in the class named at its lookup.
    view = Utils.findRequiredView(source, com.soltalor.bld.R.id.bSelectSimCard, "field 'bSelectSimCard' and method 'selectSimCard'");
    target.bSelectSimCard = Utils.castView(view, com.soltalor.bld.R.id.bSelectSimCard, "field 'bSelectSimCard'", Button.class);
    view2131296359 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectSimCard();
      }
    });
    // Views with no click handler are looked up and cast in a single call.
    target.llSelectFirstMonth = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.llSelectFirstMonth, "field 'llSelectFirstMonth'", LinearLayout.class);
    target.sgSelectKind = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.sgSelectKind, "field 'sgSelectKind'", SegmentedGroup.class);
    target.etRemark = Utils.findRequiredViewAsType(source, R.id.etRemark, "field 'etRemark'", EditText.class);
    target.flIdCheck = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.flIdCheck, "field 'flIdCheck'", FrameLayout.class);
    target.flPhoneUpdata = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.fl_phone_updata, "field 'flPhoneUpdata'", FrameLayout.class);
    target.edtTxtNum = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.edtTxt_num, "field 'edtTxtNum'", PhoneEditText.class);
    target.selectKind3 = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.selectKind3, "field 'selectKind3'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.bSubmit, "field 'bSubmit' and method 'submit'");
    target.bSubmit = Utils.castView(view, R.id.bSubmit, "field 'bSubmit'", Button.class);
    view2131296362 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
    target.selectKind1 = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.selectKind1, "field 'selectKind1'", RadioButton.class);
    target.selectKind2 = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.selectKind2, "field 'selectKind2'", RadioButton.class);
    target.flSign = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.fl_sign, "field 'flSign'", FrameLayout.class);
    // The deal text view is bound both as a field and as the trigger for onViewClicked.
    view = Utils.findRequiredView(source, com.soltalor.bld.R.id.tv_deal, "field 'tvDeal' and method 'onViewClicked'");
    target.tvDeal = Utils.castView(view, com.soltalor.bld.R.id.tv_deal, "field 'tvDeal'", android.support.v7.widget.AppCompatTextView.class);
    view2131297725 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.radioBtnDeal = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.radioBtn_deal, "field 'radioBtnDeal'", CheckBox.class);
    target.contractContent = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.contract_content, "field 'contractContent'", LinearLayout.class);
    target.warning = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.warning, "field 'warning'", TextView.class);
  }

  /**
   * Callers must call unbind at most once, from the UI side that owns the fragment's views.
   */
  @Override
  @CallSuper
  public void unbind() {
    OpenFragment target = this.target;
    // Clearing target before anything else makes any later call take this exception path.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field lets the fragment drop its references to the destroyed view tree.
    target.bSelectProduct = null;
    target.bSelectNumber = null;
    target.bSelectSimCard = null;
    target.llSelectFirstMonth = null;
    target.sgSelectKind = null;
    target.etRemark = null;
    target.flIdCheck = null;
    target.flPhoneUpdata = null;
    target.edtTxtNum = null;
    target.selectKind3 = null;
    target.bSubmit = null;
    target.selectKind1 = null;
    target.selectKind2 = null;
    target.flSign = null;
    target.tvDeal = null;
    target.radioBtnDeal = null;
    target.contractContent = null;
    target.warning = null;

    // Each anonymous listener holds the target, so it is detached before the view reference itself
    // is dropped.
    view2131296358.setOnClickListener(null);
    view2131296358 = null;
    view2131296357.setOnClickListener(null);
    view2131296357 = null;
    view2131296359.setOnClickListener(null);
    view2131296359 = null;
    view2131296362.setOnClickListener(null);
    view2131296362 = null;
    view2131297725.setOnClickListener(null);
    view2131297725 = null;
  }
}
