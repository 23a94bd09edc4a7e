/*
 * Connects AdslPreActivity's annotated fields to the views of its layout and routes clicks on the
 * submit button to onViewClicked. The constructor looks up each id under the source view and casts
 * it to the field's declared type. unbind nulls every field and removes the click listener.
 * Calling unbind a second time throws.
 */
package com.soltalor.bld.activity.adsl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iflytek.cleanableedittext.layout.CleanableEditTextLayout;
import com.soltalor.jdtx.R;

/**
 * Held until unbind; null marks the bindings as cleared.
 */
public class AdslPreActivity_ViewBinding implements Unbinder {
  private AdslPreActivity target;

  /**
   * Keeps the submit view so unbind can detach its click listener.
   */
  private View view2131297489;

  @UiThread
  public AdslPreActivity_ViewBinding(AdslPreActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set. AdslPreActivity.onCreate binds after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AdslPreActivity_ViewBinding(final AdslPreActivity target, View source) {
    this.target = target;

    View view;
    // If the id is missing or the view has another type, the lookup fails with an exception whose
    // message uses the given field description.
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", Toolbar.class);
    // The submit view is looked up once and serves as both the field and the click target, hence
    // the combined description.
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onViewClicked'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", Button.class);
    view2131297489 = view;
    // DebouncingOnClickListener filters rapid repeat clicks before forwarding to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // These ids resolve from com.soltalor.bld.R, while the toolbar and submit ids come from the
    // imported com.soltalor.jdtx.R. This matches the annotations in the activity.
    target.provinceTitle = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.province_title, "field 'provinceTitle'", TextView.class);
    target.provinceContent = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.province_content, "field 'provinceContent'", TextView.class);
    target.divProvinceCity = Utils.findRequiredView(source, com.soltalor.bld.R.id.div_province_city, "field 'divProvinceCity'");
    target.cityTitle = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.city_title, "field 'cityTitle'", TextView.class);
    target.cityContent = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.city_content, "field 'cityContent'", TextView.class);
    target.divRegionCity = Utils.findRequiredView(source, com.soltalor.bld.R.id.div_region_city, "field 'divRegionCity'");
    target.regionTitle = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.region_title, "field 'regionTitle'", TextView.class);
    target.regions = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.regions, "field 'regions'", Spinner.class);
    target.doorOne = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.door_one, "field 'doorOne'", EditText.class);
    target.communityLayout = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.community_layout, "field 'communityLayout'", CleanableEditTextLayout.class);
    target.doorNumber = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.door_number, "field 'doorNumber'", EditText.class);
    target.doorLayout = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.door_layout, "field 'doorLayout'", CleanableEditTextLayout.class);
    target.address = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.address, "field 'address'", EditText.class);
    target.addressLayout = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.address_layout, "field 'addressLayout'", CleanableEditTextLayout.class);
    target.remark = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.remark, "field 'remark'", EditText.class);
    target.systems = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.systems, "field 'systems'", Spinner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdslPreActivity target = this.target;
    // Guards against a second unbind after target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later unbind hits the guard above.
    this.target = null;

    target.toolBar = null;
    target.submit = null;
    target.provinceTitle = null;
    target.provinceContent = null;
    target.divProvinceCity = null;
    target.cityTitle = null;
    target.cityContent = null;
    target.divRegionCity = null;
    target.regionTitle = null;
    target.regions = null;
    target.doorOne = null;
    target.communityLayout = null;
    target.doorNumber = null;
    target.doorLayout = null;
    target.address = null;
    target.addressLayout = null;
    target.remark = null;
    target.systems = null;

    // Detaching the listener means the submit view no longer holds a reference to the activity
    // through the click handler.
    view2131297489.setOnClickListener(null);
    view2131297489 = null;
  }
}
