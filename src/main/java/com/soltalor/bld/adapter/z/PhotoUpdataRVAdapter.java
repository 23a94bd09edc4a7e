/*
 * Shows a RecyclerView of TradeApproveBean photo slots. Each slot's image is loaded by Glide, and
 * a click goes to the listener held by BaseRVAdapter. The hosting screen calls upDataImg with a
 * local path once a photo is taken, and setImgId once that photo has a submitted image id. The
 * holder chooses the image source from those two fields.
 */
package com.soltalor.bld.adapter.z;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.soltalor.bld.R;
import com.soltalor.bld.adapter.base.BaseRVAdapter;
import com.soltalor.bld.adapter.base.BaseViewHolder;
import com.soltalor.bld.bean.z.tradeapprove.TradeApproveBean;

public class PhotoUpdataRVAdapter extends BaseRVAdapter<TradeApproveBean> {
    public static final int RESULT_CODE_STARTCAMERA = 744;
    @Override
    public BaseViewHolder<TradeApproveBean> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhotoUpdataViewHolder(parent);
    }

    /**
     * Storing a path makes that slot show the local file, because bindData checks path before any
     * image id. The position must be a valid index into lists.
     */
    public void upDataImg(int position, String path){
        lists.get(position).setPath(path);
        notifyDataSetChanged();
    }

    public void setImgId(int position, String submitImageId){
        lists.get(position).setSubmitImageId(submitImageId);
        // Clearing the path after storing the id switches the slot to the server image, because
        // bindData only uses the id when the path is empty.
        lists.get(position).setPath("");
        notifyDataSetChanged();
    }

    class PhotoUpdataViewHolder extends BaseViewHolder<TradeApproveBean>{

        @BindView(R.id.iv_add)
        ImageView ivAdd;
        @BindView(R.id.tv_ph_name)
        TextView tvPhName;

        public PhotoUpdataViewHolder(ViewGroup parent) {
            // Hands the outer adapter's listener to BaseViewHolder. Reaching the outer instance is
            // why this holder is an inner, non-static class.
            super(parent, R.layout.item_add_jd, PhotoUpdataRVAdapter.this.getListener());
        }

        @Override
        public  void bindData(final TradeApproveBean tradeApproveBean,
                                     boolean isSelected, final int position) {
            // Source order: a non-empty local path wins, then the submitted image id, then the
            // bean's BACKGROUND value. After setImgId, for example, the path is empty and the id
            // is set, so the second branch loads.
            if(!TextUtils.isEmpty(tradeApproveBean.getPath())){
                Glide.with(itemView.getContext()).
                        load(tradeApproveBean.getPath())
                        .into(ivAdd);
            }else {
                if(!TextUtils.isEmpty(tradeApproveBean.getSubmitImageId())){
                    Glide.with(itemView.getContext()).
                            load(Uri.parse("http://file.example/image/getImage?imageId="+tradeApproveBean.getSubmitImageId()))
                            .into(ivAdd);
                }else {
                    Glide.with(itemView.getContext()).
                            load(Uri.parse("http://file.example/image/getImage?imageId="+tradeApproveBean.getBACKGROUND()))
                            .into(ivAdd);
                }

            }
            // listener is read when the click happens, not at bind time, and a null listener makes
            // the click do nothing.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onRecyclerViewCLick(tradeApproveBean, position);
                    }
                }
            });
        }
    }
}
