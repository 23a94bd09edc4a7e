/*
 * Binds WalletFragment's view fields: the constructor looks up nine views by id in the given
 * source view and assigns them to the fragment, and unbind() sets those fields back to null. The
 * binding keeps the fragment reference between the two calls, so unbind can succeed only once.
 */
package com.soltalor.bld.fragment.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltalor.bld.R;

public class WalletFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null means the bindings are already released.
   */
  private WalletFragment target;

  /**
   * Each lookup uses findRequiredViewAsType, which fails when the id is missing or the view is of
   * another class; the string names the field in that error.
   */
  @UiThread
  public WalletFragment_ViewBinding(WalletFragment target, View source) {
    this.target = target;

    target.tvCash = Utils.findRequiredViewAsType(source, R.id.tvCash, "field 'tvCash'", TextView.class);
    target.tvIncome = Utils.findRequiredViewAsType(source, R.id.tvIncome, "field 'tvIncome'", TextView.class);
    target.tvDayIncome = Utils.findRequiredViewAsType(source, R.id.tvDayIncome, "field 'tvDayIncome'", TextView.class);
    target.tvWeekIncome = Utils.findRequiredViewAsType(source, R.id.tvWeekIncome, "field 'tvWeekIncome'", TextView.class);
    target.llWeekIncome = Utils.findRequiredViewAsType(source, R.id.llWeekIncome, "field 'llWeekIncome'", LinearLayout.class);
    target.tvMonthIncome = Utils.findRequiredViewAsType(source, R.id.tvMonthIncome, "field 'tvMonthIncome'", TextView.class);
    target.llMonthIncome = Utils.findRequiredViewAsType(source, R.id.llMonthIncome, "field 'llMonthIncome'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.recyclerPay = Utils.findRequiredViewAsType(source, R.id.recycler_pay, "field 'recyclerPay'", RecyclerView.class);
  }

  /**
   * Clears the stored target before touching fields, so a second call throws instead of running
   * again, then drops every view reference the fragment held.
   */
  @Override
  @CallSuper
  public void unbind() {
    WalletFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCash = null;
    target.tvIncome = null;
    target.tvDayIncome = null;
    target.tvWeekIncome = null;
    target.llWeekIncome = null;
    target.tvMonthIncome = null;
    target.llMonthIncome = null;
    target.recyclerView = null;
    target.recyclerPay = null;
  }
}
