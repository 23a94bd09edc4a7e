/*
 * Binds and releases the three views of the step-two activity by id. Construction looks up the
 * toolbar, tab layout and pager in a source view, by default the window's decor view, and writes
 * them into the activity's fields; unbind nulls them again and may succeed only once.
 */
package com.soltalor.bld.activity.contract;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltalor.bld.R;

public class ContractPhoneStep2Activity_ViewBinding implements Unbinder {
  private ContractPhoneStep2Activity target;

  @UiThread
  public ContractPhoneStep2Activity_ViewBinding(ContractPhoneStep2Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContractPhoneStep2Activity_ViewBinding(ContractPhoneStep2Activity target, View source) {
    this.target = target;

    target.tbCStep2 = Utils.findRequiredViewAsType(source, R.id.tb_c_step_2, "field 'tbCStep2'", Toolbar.class);
    target.tlCStepTwo = Utils.findRequiredViewAsType(source, R.id.tl_c_step_two, "field 'tlCStepTwo'", TabLayout.class);
    target.vpCStepTwo = Utils.findRequiredViewAsType(source, R.id.vp_c_step_two, "field 'vpCStepTwo'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContractPhoneStep2Activity target = this.target;
    // A second unbind throws, because the first one already cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbCStep2 = null;
    target.tlCStepTwo = null;
    target.vpCStepTwo = null;
  }
}
