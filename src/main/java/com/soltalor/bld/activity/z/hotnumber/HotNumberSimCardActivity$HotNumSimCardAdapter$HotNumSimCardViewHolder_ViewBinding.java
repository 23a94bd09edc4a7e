/*
 * Connects a HotNumSimCardViewHolder's ivLogo and tvSimCard fields to the views with those ids
 * inside the given item view, and clears them in unbind.
 */
package com.soltalor.bld.activity.z.hotnumber;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltalor.bld.R;

public class HotNumberSimCardActivity$HotNumSimCardAdapter$HotNumSimCardViewHolder_ViewBinding implements Unbinder {
    private HotNumberSimCardActivity.HotNumSimCardAdapter.HotNumSimCardViewHolder target;

    @UiThread
    public HotNumberSimCardActivity$HotNumSimCardAdapter$HotNumSimCardViewHolder_ViewBinding(HotNumberSimCardActivity.HotNumSimCardAdapter.HotNumSimCardViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type; the quoted text
        // names the field in that error.
        target.ivLogo = Utils.findRequiredViewAsType(source, R.id.ivLogo, "field 'ivLogo'", ImageView.class);
        target.tvSimCard = Utils.findRequiredViewAsType(source, R.id.tvSimCard, "field 'tvSimCard'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HotNumberSimCardActivity.HotNumSimCardAdapter.HotNumSimCardViewHolder target = this.target;
        // A second unbind throws, since the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields drops the holder's references to the row's views.
        target.ivLogo = null;
        target.tvSimCard = null;
    }
}
