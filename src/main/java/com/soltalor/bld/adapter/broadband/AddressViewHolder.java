/*
 * Shows one region name per row and reports a click with the row's position and bean to the
 * AddressSelectListener. The selected state comes from the adapter and is applied with
 * setSelected.
 */
package com.soltalor.bld.adapter.broadband;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltalor.bld.R;
import com.soltalor.bld.bean.adsl.CityListBean;

public class AddressViewHolder extends RecyclerView.ViewHolder{

    private AddressSelectListener addressSelectListener;

    @BindView(R.id.tv_text)
    TextView tvText;

    public AddressViewHolder(ViewGroup parent, AddressSelectListener addressSelectListener) {
        // attachToRoot is false because RecyclerView attaches rows itself.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_broad_band_address,parent,false));
        ButterKnife.bind(this,itemView);
        this.addressSelectListener = addressSelectListener;
    }

    public void bindData(final CityListBean cityListBean, final int position, boolean selected){
        tvText.setText(cityListBean.getREGION_NAME());
        // A click does not change this state; the row looks chosen only after the adapter rebinds
        // it with a new position.
        itemView.setSelected(selected);
        // Replacing the listener on each bind ties clicks to the current bean and position, not to
        // those of an earlier use.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(addressSelectListener!=null){
                    addressSelectListener.selectPosition(position,cityListBean);
                }
            }
        });
    }



    public interface AddressSelectListener{
        void selectPosition(int position,CityListBean cityListBean);
    }
}
