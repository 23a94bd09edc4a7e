/*
 * Draws the input row at the end of the traffic list. When there are no products the whole row is
 * hidden. Otherwise the password box is shown or hidden by the flag, and text watchers are
 * attached to both fields. Each watcher posts an event on the default EventBus that carries the
 * text only when it has the expected length: 11 characters for the number and 6 for the password.
 * A non-empty value of any other length posts the event without text.
 */
package com.soltalor.bld.adapter.traffic;

import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltalor.bld.R;
import com.soltalor.bld.event.SerialNumberEvent;
import com.soltalor.bld.event.SerialPassWordEvent;

import org.greenrobot.eventbus.EventBus;

public class TrafficPhoneInputViewHolder extends RecyclerView.ViewHolder {
    /**
     * This id comes from the com.soltalor.jdtx R class, unlike the other two, so the layout must
     * use the id defined there.
     */
    @BindView(com.soltalor.jdtx.R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.edtTxt_phone_number)
    AppCompatEditText edtTxtPhoneNumber;
    @BindView(R.id.edtTxt_password)
    AppCompatEditText edtTxtPassword;

    /**
     * Inflates item_traffic_input against the parent without attaching, then binds the three
     * fields.
     */
    public TrafficPhoneInputViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_traffic_input, parent, false));
        ButterKnife.bind(this, itemView);
    }

    public void bindData(boolean ifNeedPassWord, boolean ifHasProduct){
        // Hiding uses itemView visibility, so the row keeps its adapter position while it is gone.
        if (!ifHasProduct){
            itemView.setVisibility(View.GONE);
        }else {
            itemView.setVisibility(View.VISIBLE);
            // Only the box's visibility changes; the password watcher below is attached either
            // way.
            if (ifNeedPassWord) {
                edtTxtPassword.setVisibility(View.VISIBLE);
            } else {
                edtTxtPassword.setVisibility(View.GONE);
            }


            /**
             * 密码文本监听
             */
            edtTxtPassword.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                    // An emptied field posts no event at all.
                    if (!TextUtils.isEmpty(sequence.toString())) {
                        // Only the length is checked: "12345" posts the no-argument event, while
                        // "123456" posts an event carrying that text.
                        if (sequence.toString().length() != 6) {
                            EventBus.getDefault().post(new SerialPassWordEvent());
                        } else {
                            EventBus.getDefault().post(new SerialPassWordEvent(sequence.toString()));
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            /**
             * 手机号文本监听
             */
            edtTxtPhoneNumber.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                    // As with the password, clearing the field posts nothing.
                    if (!TextUtils.isEmpty(sequence.toString())) {
                        // Digits are not checked, only the count: ten characters post the
                        // no-argument event, and eleven post an event carrying the text.
                        if (sequence.toString().length() != 11) {
                            EventBus.getDefault().post(new SerialNumberEvent());
                        } else {
                            EventBus.getDefault().post(new SerialNumberEvent(sequence.toString()));
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
    }
}
