/*
 * Looks up the required dpm_market view in source, casts it to DropDownMenu and stores it in the
 * fragment's dpmMarket field; unbind clears that field.
 */
package com.soltalor.bld.fragment.buy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltalor.bld.R;
import com.yyydjk.library.DropDownMenu;

public class MarketFragment_ViewBinding implements Unbinder {
  private MarketFragment target;

  @UiThread
  public MarketFragment_ViewBinding(MarketFragment target, View source) {
    this.target = target;

    target.dpmMarket = Utils.findRequiredViewAsType(source, R.id.dpm_market, "field 'dpmMarket'", DropDownMenu.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MarketFragment target = this.target;
    // target is nulled just below, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dpmMarket = null;
  }
}
