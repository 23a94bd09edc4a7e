/*
 * Binds one contract phone group to a market list row. It loads the group's picture or clears the
 * image, shows the group name, hides the price, and opens InContractZActivity with the group when
 * the row is tapped. The constructor inflates the row, binds the annotated views, and keeps the
 * parent's context for both the image cancel and the activity launch.
 */
package com.soltalor.bld.fragment.z.market.incontract;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltalor.bld.R;
import com.soltalor.bld.activity.z.InContractZActivity;
import com.soltalor.bld.bean.phone.contract_phone.ContractPhoneBean;
import com.soltalor.bld.util.ImageUtil;
import com.squareup.picasso.Picasso;

public class InContractListViewHolder extends RecyclerView.ViewHolder {
  @BindView(R.id.iv_item_pic) ImageView ivItemPic;
  @BindView(R.id.tv_item_name) TextView tvItemName;
  @BindView(R.id.tv_price) TextView tvPrice;
  private Context context;

  public InContractListViewHolder(ViewGroup parent) {
    super(LayoutInflater.from(parent.getContext())
        .inflate(R.layout.item_of_market_list, parent, false));
    ButterKnife.bind(this, itemView);
    context = parent.getContext();
  }

  public void bindData(final ContractPhoneBean bean) {
    // When there is no picture, the image view is cleared.
    if (bean.hasPic()) {
      // The image address is built by appending the group's show-picture file id as the imageId
      // query value.
      ImageUtil.loadImage(
          "http://files.example/image/getImage?imageId=" + bean.getATTR_MAP().getSHOW_PICTURE_FILE_ID(),
          ivItemPic);
    } else {
      // Rows are reused, so any pending Picasso load for this view is cancelled to stop an earlier
      // item's picture from arriving after the clear.
      Picasso.with(context).cancelRequest(ivItemPic);
      ivItemPic.setImageDrawable(null);
    }
    tvItemName.setText(bean.getGROUP_NAME());
    // The price is hidden for every group row.
    tvPrice.setVisibility(View.GONE);
    // A new listener is set on each bind, so a tap carries the bean bound last.
    itemView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Intent intent = new Intent(context, InContractZActivity.class);
        // The whole bean is passed under the "group" key for the started activity to read.
        intent.putExtra("group", bean);
        context.startActivity(intent);
      }
    });
  }
}
