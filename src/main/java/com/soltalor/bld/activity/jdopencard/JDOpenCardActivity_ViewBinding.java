/*
 * Butter Knife binding for JDOpenCardActivity: it looks up each annotated view in the activity's
 * layout and assigns it to the matching field. It also attaches debounced click listeners to the
 * agreement text and the submit button. unbind undoes this once, clearing the fields and the
 * listeners.
 */
package com.soltalor.bld.activity.jdopencard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltalor.jdtx.R;

public class JDOpenCardActivity_ViewBinding implements Unbinder {
    private JDOpenCardActivity target;

    /**
     * The clickable views are kept only so that unbind can remove their listeners.
     */
    private View viewTvDeal;
    private View viewBtnSubmit;

    @UiThread
    public JDOpenCardActivity_ViewBinding(JDOpenCardActivity target) {
        // Binds against the window's decor view, so setContentView must already have run, as it
        // does in onCreate before ButterKnife.bind.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public JDOpenCardActivity_ViewBinding(final JDOpenCardActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws when the id is missing or the view has another type, so a
        // layout that drops one of these views fails at bind time.
        target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", Toolbar.class);
        target.flIdCheck = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.fl_id_check, "field 'flIdCheck'", FrameLayout.class);
        target.flPhotoUpdata = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.fl_photo_updata, "field 'flPhotoUpdata'", FrameLayout.class);
        target.editRemarkInput = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.edit_remark_input, "field 'editRemarkInput'", EditText.class);
        target.cardRemark = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.card_remark, "field 'cardRemark'", LinearLayout.class);
        target.radioBtnDeal = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.radioBtn_deal, "field 'radioBtnDeal'", AppCompatCheckBox.class);
        // The description names both the field and the click method, for the error message when
        // the view is missing.
        view = Utils.findRequiredView(source, com.soltalor.bld.R.id.tv_deal, "field 'tvDeal' and method 'onDealClick'");
        target.tvDeal = Utils.castView(view, com.soltalor.bld.R.id.tv_deal, "field 'tvDeal'", AppCompatTextView.class);
        viewTvDeal = view;
        // The debouncing listener suppresses quick repeated taps and passes the clicked view on to
        // onDealClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onDealClick(clicked);
            }
        });
        target.flSignature = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.flSignature, "field 'flSignature'", FrameLayout.class);
        target.tvBase = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.tvBase, "field 'tvBase'", TextView.class);
        target.llBase = Utils.findRequiredViewAsType(source, com.soltalor.bld.R.id.llBase, "field 'llBase'", LinearLayout.class);
        // btn_submit comes from com.raldazo.jnlibs.R, matching the id used in the activity's
        // @BindView.
        view = Utils.findRequiredView(source, com.raldazo.jnlibs.R.id.btn_submit, "field 'btnSubmit' and method 'onSubmit'");
        target.btnSubmit = Utils.castView(view, com.raldazo.jnlibs.R.id.btn_submit, "field 'btnSubmit'", Button.class);
        viewBtnSubmit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // onSubmit takes no view, so the clicked view is dropped.
                target.onSubmit();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        JDOpenCardActivity target = this.target;
        // A second call throws, because the first call clears target; the nulling below releases
        // the activity's views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolBar = null;
        target.flIdCheck = null;
        target.flPhotoUpdata = null;
        target.editRemarkInput = null;
        target.cardRemark = null;
        target.radioBtnDeal = null;
        target.tvDeal = null;
        target.flSignature = null;
        target.tvBase = null;
        target.llBase = null;
        target.btnSubmit = null;

        // Listeners are removed so that the views no longer call into the activity.
        viewTvDeal.setOnClickListener(null);
        viewTvDeal = null;
        viewBtnSubmit.setOnClickListener(null);
        viewBtnSubmit = null;
    }
}
