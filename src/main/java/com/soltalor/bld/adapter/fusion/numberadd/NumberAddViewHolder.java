/*
 * Shows one row of the number entry list: an edit box for a number and a button that either asks
 * for a new row or removes this one. The adapter supplies a text watcher at creation and the row
 * contents at each bind. Clicks are not handled here; they are posted on the default EventBus as a
 * NumberCountChangeEvent carrying whether the button meant add and the row position.
 */
package com.soltalor.bld.adapter.fusion.numberadd;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltalor.bld.R;
import com.soltalor.bld.event.z.NumberCountChangeEvent;

import org.greenrobot.eventbus.EventBus;

public class NumberAddViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.ibtn_change)
    AppCompatImageButton ibtnChange;
    @BindView(R.id.edtTxt_old_number)
    AppCompatEditText edtTxtOldNumber;

    /**
     * Shared with the adapter, which updates its position before each bindData call.
     */
    public NumberAddAdapter.MyTextChangeListener watcher;

    public NumberAddViewHolder(ViewGroup parent, NumberAddAdapter.MyTextChangeListener watcher) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_number_add, parent, false));
        ButterKnife.bind(this, itemView);
        context = parent.getContext();
        this.watcher = watcher;
    }

    private Context context;

    public void bindData(final boolean ableToAdd, final int position, String number) {
        if (ableToAdd) {
            ibtnChange.setImageResource(R.mipmap.ic_add_black_24dp);
        } else {
            ibtnChange.setImageResource(R.mipmap.ic_remove_black_24dp);
        }

        // The listener captures this bind's ableToAdd and position, so it is replaced on every
        // bind to keep a recycled row from posting values from an earlier row.
        ibtnChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new NumberCountChangeEvent(ableToAdd, position));
            }
        });
        // The hint counts from 1, so position 0 shows the fixed prefix followed by 1.
        edtTxtOldNumber.setHint("老号码" + (position + 1));
        // The watcher is detached while the stored value is written, so setText does not fire
        // onTextChanged and write it back into the list. It is reattached afterwards to catch the
        // user's typing.
        edtTxtOldNumber.removeTextChangedListener(watcher);
        edtTxtOldNumber.setText(number);
        edtTxtOldNumber.addTextChangedListener(watcher);
    }
}
