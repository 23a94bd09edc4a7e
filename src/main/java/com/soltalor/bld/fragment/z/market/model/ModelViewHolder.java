/*
 * Shows one phone model in the selection list: its name, a round badge with its first letter, and
 * a check mark when it is the selected row. A tap does not change the selection here. It posts a
 * ModelZEvent on the default EventBus carrying the bean and the adapter position, and whoever
 * receives that event decides what to do.
 */
package com.soltalor.bld.fragment.z.market.model;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.soltalor.bld.R;
import com.soltalor.bld.bean.phone.contract_imei.ContractImeiBean;
import com.soltalor.bld.event.z.ModelZEvent;

import org.greenrobot.eventbus.EventBus;

public class ModelViewHolder extends RecyclerView.ViewHolder {

  @BindView(R.id.tv_name_of_model) TextView tvNameOfModel;
  @BindView(R.id.iv_logo) ImageView ivLogo;
  @BindView(R.id.iv_select) ImageView ivSelect;
  private Context context;

  public ModelViewHolder(ViewGroup parent) {
    super(LayoutInflater.from(parent.getContext())
        .inflate(R.layout.item_market_model_z, parent, false));
    ButterKnife.bind(this, itemView);
    context = parent.getContext();
  }

  public void bindData(final ContractImeiBean bean, final int position, boolean checked) {
    tvNameOfModel.setText(bean.getMODEL_NAME());

    // The badge text is the first character of the model name, and its colour is chosen from that
    // same character, so models that share a first letter share a colour. An empty name makes
    // substring throw StringIndexOutOfBoundsException.
    TextDrawable textDrawable = TextDrawable.builder()
        .buildRound(bean.getMODEL_NAME().substring(0, 1),
            ColorGenerator.MATERIAL.getColor(bean.getMODEL_NAME().substring(0, 1)));
    ivLogo.setImageDrawable(textDrawable);
    if (checked) {
      ivSelect.setVisibility(View.VISIBLE);
    } else {
      // INVISIBLE rather than GONE keeps the check mark's space, so checked and unchecked rows
      // keep the same layout.
      ivSelect.setVisibility(View.INVISIBLE);
    }
    itemView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // The position was captured at bind time; the adapter rebinds every row whenever its data
        // or selection change, which refreshes it.
        EventBus.getDefault().post(new ModelZEvent(bean, position));
      }
    });
  }
}
