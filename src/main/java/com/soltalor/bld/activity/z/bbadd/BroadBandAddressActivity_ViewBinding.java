package com.soltalor.bld.activity.z.bbadd;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltalor.bld.R;

/**
 * Binds the views of BroadBandAddressActivity, the eight level buttons to onViewClicked(View), confirm to onConfus
 * and copy to onViewClicked(). unbind releases them again.
 */
public class BroadBandAddressActivity_ViewBinding implements Unbinder {
  private BroadBandAddressActivity target;
  private View viewBtnSelectRegion;
  private View viewBtnSelectRelated;
  private View viewBtnSelectAddress;
  private View viewBtnSelectZone;
  private View viewBtnSelectBuilding;
  private View viewBtnSelectUnit;
  private View viewBtnSelectFloor;
  private View viewBtnSelectRoom;
  private View viewConfus;
  private View viewCopy;

  @UiThread
  public BroadBandAddressActivity_ViewBinding(BroadBandAddressActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BroadBandAddressActivity_ViewBinding(final BroadBandAddressActivity target, View source) {
    this.target = target;

    View view;
    target.toolBar = Utils.findRequiredViewAsType(source, com.soltalor.jdtx.R.id.tool_bar, "field 'toolBar'", Toolbar.class);
    target.tvRegion = Utils.findRequiredViewAsType(source, R.id.tv_region, "field 'tvRegion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_select_region, "field 'btnSelectRegion' and method 'onViewClicked'");
    target.btnSelectRegion = Utils.castView(view, R.id.btn_select_region, "field 'btnSelectRegion'", Button.class);
    viewBtnSelectRegion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvRelated = Utils.findRequiredViewAsType(source, R.id.tv_related, "field 'tvRelated'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_select_related, "field 'btnSelectRelated' and method 'onViewClicked'");
    target.btnSelectRelated = Utils.castView(view, R.id.btn_select_related, "field 'btnSelectRelated'", Button.class);
    viewBtnSelectRelated = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_select_address, "field 'btnSelectAddress' and method 'onViewClicked'");
    target.btnSelectAddress = Utils.castView(view, R.id.btn_select_address, "field 'btnSelectAddress'", Button.class);
    viewBtnSelectAddress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvZone = Utils.findRequiredViewAsType(source, R.id.tv_zone, "field 'tvZone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_select_zone, "field 'btnSelectZone' and method 'onViewClicked'");
    target.btnSelectZone = Utils.castView(view, R.id.btn_select_zone, "field 'btnSelectZone'", Button.class);
    viewBtnSelectZone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvBuilding = Utils.findRequiredViewAsType(source, R.id.tv_building, "field 'tvBuilding'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_select_building, "field 'btnSelectBuilding' and method 'onViewClicked'");
    target.btnSelectBuilding = Utils.castView(view, R.id.btn_select_building, "field 'btnSelectBuilding'", Button.class);
    viewBtnSelectBuilding = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tvUnit'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_select_unit, "field 'btnSelectUnit' and method 'onViewClicked'");
    target.btnSelectUnit = Utils.castView(view, R.id.btn_select_unit, "field 'btnSelectUnit'", Button.class);
    viewBtnSelectUnit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvFloor = Utils.findRequiredViewAsType(source, R.id.tv_floor, "field 'tvFloor'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_select_floor, "field 'btnSelectFloor' and method 'onViewClicked'");
    target.btnSelectFloor = Utils.castView(view, R.id.btn_select_floor, "field 'btnSelectFloor'", Button.class);
    viewBtnSelectFloor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvRoom = Utils.findRequiredViewAsType(source, R.id.tv_room, "field 'tvRoom'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_select_room, "field 'btnSelectRoom' and method 'onViewClicked'");
    target.btnSelectRoom = Utils.castView(view, R.id.btn_select_room, "field 'btnSelectRoom'", Button.class);
    viewBtnSelectRoom = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvAddressDetial = Utils.findRequiredViewAsType(source, R.id.tv_address_detial, "field 'tvAddressDetial'", TextView.class);
    view = Utils.findRequiredView(source, R.id.confus, "field 'confus' and method 'onConfus'");
    target.confus = Utils.castView(view, R.id.confus, "field 'confus'", Button.class);
    viewConfus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfus();
      }
    });
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.copy, "field 'copy' and method 'onViewClicked'");
    target.copy = Utils.castView(view, R.id.copy, "field 'copy'", Button.class);
    viewCopy = view;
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
    BroadBandAddressActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolBar = null;
    target.tvRegion = null;
    target.btnSelectRegion = null;
    target.tvRelated = null;
    target.btnSelectRelated = null;
    target.tvAddress = null;
    target.btnSelectAddress = null;
    target.tvZone = null;
    target.btnSelectZone = null;
    target.tvBuilding = null;
    target.btnSelectBuilding = null;
    target.tvUnit = null;
    target.btnSelectUnit = null;
    target.tvFloor = null;
    target.btnSelectFloor = null;
    target.tvRoom = null;
    target.btnSelectRoom = null;
    target.tvAddressDetial = null;
    target.confus = null;
    target.llBottom = null;
    target.copy = null;

    viewBtnSelectRegion.setOnClickListener(null);
    viewBtnSelectRegion = null;
    viewBtnSelectRelated.setOnClickListener(null);
    viewBtnSelectRelated = null;
    viewBtnSelectAddress.setOnClickListener(null);
    viewBtnSelectAddress = null;
    viewBtnSelectZone.setOnClickListener(null);
    viewBtnSelectZone = null;
    viewBtnSelectBuilding.setOnClickListener(null);
    viewBtnSelectBuilding = null;
    viewBtnSelectUnit.setOnClickListener(null);
    viewBtnSelectUnit = null;
    viewBtnSelectFloor.setOnClickListener(null);
    viewBtnSelectFloor = null;
    viewBtnSelectRoom.setOnClickListener(null);
    viewBtnSelectRoom = null;
    viewConfus.setOnClickListener(null);
    viewConfus = null;
    viewCopy.setOnClickListener(null);
    viewCopy = null;
  }
}
