/*
 * A LinearLayout wrapper that moves its EditText child into an inner RelativeLayout. It overlays
 * an optional title on the start side and a password visibility toggle and a clear button on the
 * end side. Room for the overlays is reserved by putting an invisible ColorDrawable, as wide as
 * the overlays' measured width, into the EditText's start or end compound-drawable slot. The
 * drawable it replaces is remembered so it can be put back later. The constructor reads style
 * attributes and tints the icons. updateTitleView and updatePasswordToggleView run when the
 * EditText is attached and again before every measure. A text watcher hides the clear button while
 * the text is empty.
 */
package com.iflytek.cleanableedittext.layout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.design.internal.ViewUtils;
import android.support.design.widget.CheckableImageButton;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.TextViewCompat;
import android.support.v7.widget.AppCompatImageButton;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.cleanableedittext.R;

public class CleanableEditTextLayout extends LinearLayout {
    private EditText mEditText;
    private Drawable mTitleDrawable;
    /**
     * This is the start compound drawable the EditText had before the title spacer took its slot.
     * It is put back when the title no longer needs space.
     */
    private Drawable mOriginalEditTextStartDrawable;
    private Drawable mPasswordToggleDrawable;
    /**
     * This is the invisible spacer in the EditText's end slot. Its width is the toggle width plus
     * the clear-button width.
     */
    private Drawable mPasswordToggleDummyDrawable;
    private Drawable mCleanButtonDrawable;
    private Drawable mOriginalEditTextEndDrawable;

    /**
     * Each mHas flag records whether the matching attribute was present, so tinting is applied
     * only for attributes that were actually set.
     */
    private boolean mHasPasswordToggleTintList;
    private ColorStateList mPasswordToggleTintList;
    private boolean mHasPasswordToggleTintMode;
    private PorterDuff.Mode mPasswordToggleTintMode;

    private boolean mHasCleanButtonTintList;
    private ColorStateList mCleanButtonTintList;
    private boolean mHasCleanButtonTintMode;
    private PorterDuff.Mode mCleanButtonTintMode;


    private String mTitle;
    private TextView mTextView;
    private int mTitlePadding;

    private boolean mPasswordToggleEnabled;
    /**
     * This is true while the password is shown as plain text. It keeps the toggle on screen after
     * the password transformation has been removed.
     */
    private boolean mPasswordToggledVisible;
    private CheckableImageButton mPasswordToggleView;
    private boolean mCleanButtonEnabled;
    private AppCompatImageButton mCleanButtonView;

    /**
     * This inner container holds the EditText and all overlay views, so the overlays can be
     * positioned against it with RelativeLayout rules.
     */
    private RelativeLayout mEditPartLayout;

    public CleanableEditTextLayout(Context context) {
        this(context, null);
    }

    public CleanableEditTextLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CleanableEditTextLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);

        // Both layouts take their drawable states from their children, so focus or pressed states
        // of the EditText reach the outer layout's background.
        setAddStatesFromChildren(true);
        mEditPartLayout = new RelativeLayout(context);
        mEditPartLayout.setAddStatesFromChildren(true);
        // This call goes through the overridden addView. The RelativeLayout is not an EditText, so
        // it is added to this layout directly as the first child.
        addView(mEditPartLayout);

        TypedArray a =
                context.getTheme().obtainStyledAttributes(
                        attrs, R.styleable.CleanableEditTextLayout, defStyleAttr,
                        R.style.CleanableEditTextLayout);

        try {
            // The dimension is truncated to whole pixels, and it defaults to 0 when the attribute
            // is absent.
            mTitlePadding = (int)a.getDimension(R.styleable.CleanableEditTextLayout_mCleanTitlePadding, 0);
            mTitle = a.getString(R.styleable.CleanableEditTextLayout_mCleanTitle);
            mPasswordToggleEnabled = a.getBoolean(R.styleable.CleanableEditTextLayout_mCleanPasswordToggleEnabled, false);
            mCleanButtonEnabled = a.getBoolean(R.styleable.CleanableEditTextLayout_mCleanCleanButtonEnabled, false);

            mPasswordToggleDrawable = a.getDrawable(R.styleable.CleanableEditTextLayout_mCleanPasswordToggleDrawable);
            mCleanButtonDrawable = a.getDrawable(R.styleable.CleanableEditTextLayout_mCleanCleanToggleDrawable);

            if (a.hasValue(R.styleable.CleanableEditTextLayout_mCleanPasswordToggleTint)) {
                mHasPasswordToggleTintList = true;
                mPasswordToggleTintList = a.getColorStateList(
                        R.styleable.CleanableEditTextLayout_mCleanPasswordToggleTint);
            }
            if (a.hasValue(R.styleable.CleanableEditTextLayout_mCleanPasswordToggleTintMode)) {
                mHasPasswordToggleTintMode = true;
                // The mode is parsed with a -1 default and a null fallback, so an unrecognised
                // value leaves the tint mode null.
                mPasswordToggleTintMode = ViewUtils.parseTintMode(
                        a.getInt(R.styleable.CleanableEditTextLayout_mCleanPasswordToggleTintMode, -1), null);
            }
            if (a.hasValue(R.styleable.CleanableEditTextLayout_mCleanCleanButtonTint)) {
                mHasCleanButtonTintList = true;
                mCleanButtonTintList = a.getColorStateList(
                        R.styleable.CleanableEditTextLayout_mCleanCleanButtonTint);
            }
            if (a.hasValue(R.styleable.CleanableEditTextLayout_mCleanCleanButtonTintMode)) {
                mHasCleanButtonTintMode = true;
                mCleanButtonTintMode = ViewUtils.parseTintMode(
                        a.getInt(R.styleable.CleanableEditTextLayout_mCleanCleanButtonTintMode, -1), null);
            }
        } finally {
            // Recycling in finally releases the TypedArray even if reading an attribute throws.
            a.recycle();
        }

        // Tinting runs before any icon view exists, so the views created later pick up the already
        // tinted drawables.
        applyPasswordToggleTint();
        applyCleanButtonTint();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The overlays are updated before super.onMeasure, so the widths they read are from the
        // previous measure. On the first pass those widths are 0 and no spacer is set yet.
        updateTitleView();
        updatePasswordToggleView();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // An EditText goes into the inner layout, and the inner layout takes the EditText's layout
        // params so it sizes itself the way the EditText would have. A second EditText makes
        // setEditText throw.
        if (child instanceof EditText) {
            mEditPartLayout.addView(child, index, params);
            mEditPartLayout.setLayoutParams(params);
            setEditText((EditText) child);
        } else {
            super.addView(child, index, params);
        }
    }

    public EditText getEditText() {
        return mEditText;
    }

    private boolean hasPasswordTransformation() {
        return mEditText != null &&
                mEditText.getTransformationMethod() instanceof PasswordTransformationMethod;
    }

    /**
     * Switches between masked and plain text. The caret position is saved before the
     * transformation changes and restored after it, and a true shouldSkipAnimations makes the
     * checked state show at once without animating.
     */
    private void passwordVisibilityToggleRequested(boolean shouldSkipAnimations) {

        // When the toggle is disabled this does nothing, and the text keeps its current masking.
        if (mPasswordToggleEnabled) {
            // Store the current cursor position
            final int selection = mEditText.getSelectionEnd();

            if (hasPasswordTransformation()) {
                mEditText.setTransformationMethod(null);
                mPasswordToggledVisible = true;
            } else {
                mEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                mPasswordToggledVisible = false;
            }

            mPasswordToggleView.setChecked(mPasswordToggledVisible);
            if (shouldSkipAnimations) {
                mPasswordToggleView.jumpDrawablesToCurrentState();
            }

            // And finally make sure we restore the cursor position
            mEditText.setSelection(selection);
        }
    }

    /**
     * Only one EditText is accepted per layout. Once it is stored, the overlays are built straight
     * away, so they do not wait for the first measure.
     */
    public void setEditText(EditText editText) {
        // If we already have an EditText, throw an exception
        if (mEditText != null) {
            throw new IllegalArgumentException("We already have an EditText, can only have one");
        }
        mEditText = editText;
        this.mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mCleanButtonEnabled) {
                    // INVISIBLE, unlike GONE, keeps the button's layout space, so the end spacer
                    // width stays correct.
                    if (s.length() == 0) {
                        mCleanButtonView.setVisibility(View.INVISIBLE);
                    } else {
                        mCleanButtonView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        updateTitleView();
        updatePasswordToggleView();
    }

    public boolean ismPasswordToggleEnabled() {
        return mPasswordToggleEnabled;
    }

    /**
     * The new value only takes effect the next time updatePasswordToggleView runs, that is on the
     * next measure.
     */
    public void setmPasswordToggleEnabled(boolean mPasswordToggleEnabled) {
        this.mPasswordToggleEnabled = mPasswordToggleEnabled;
    }

    /**
     * Without an EditText there is nothing to align to, so this returns early. Otherwise it
     * creates the title view once, aligned to the start and centred vertically, and reserves the
     * title's width as a start spacer.
     */
    private void updateTitleView() {
        if (mEditText == null) {
            return;
        }
        int pLenth = 0;
        if (!TextUtils.isEmpty(mTitle)) {
            if (mTextView == null) {
                mTextView = new TextView(getContext());

                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

                mTextView.setText(mTitle);
                mEditPartLayout.addView(mTextView, layoutParams);
            }
            // This reads the width from the last measure, which is 0 until the title view has been
            // measured once, so the spacer waits for a later pass.
            pLenth += mTextView.getMeasuredWidth();
            mTextView.setVisibility(View.VISIBLE);
            // The padding is copied from the EditText so the title text lines up with the typed
            // text, with mTitlePadding added on the left.
            mTextView.setPadding(mEditText.getPaddingLeft() + mTitlePadding, mEditText.getPaddingTop(), mEditText.getPaddingRight(), mEditText.getPaddingBottom());
        } else {

            // The title view is hidden only if it is currently visible or invisible. A view that
            // is already GONE is left alone.
            if (mTextView != null && (mTextView.getVisibility() == View.INVISIBLE || mTextView.getVisibility() == View.VISIBLE)) {
                mTextView.setVisibility(View.GONE);
            }

        }


        if (pLenth > 0) {
            if (mTitleDrawable == null) {
                mTitleDrawable = new ColorDrawable();
            }

            // Only the width pushes the text; the height is a token 1 pixel. For example, a
            // 120-pixel title gives bounds 0,0,120,1, so typed text starts 120 pixels in.
            mTitleDrawable.setBounds(0, 0, pLenth, 1);

            final Drawable[] compounds = TextViewCompat.getCompoundDrawablesRelative(mEditText);

            // The original is recorded only when the slot holds something other than the spacer.
            // Otherwise a repeat pass would save the spacer itself as the original.
            if (compounds[0] != mTitleDrawable) {
                mOriginalEditTextStartDrawable = compounds[0];
            }
            TextViewCompat.setCompoundDrawablesRelative(mEditText, mTitleDrawable, compounds[1],
                    compounds[2], compounds[3]);
        } else {
            if (mTitleDrawable != null) {
                final Drawable[] compounds = TextViewCompat.getCompoundDrawablesRelative(mEditText);

                // The old drawable is restored only if the spacer is still in place, so a drawable
                // set by someone else is kept. Clearing the field makes a fresh spacer next time.
                if (compounds[0] == mTitleDrawable) {
                    TextViewCompat.setCompoundDrawablesRelative(mEditText, mOriginalEditTextStartDrawable,
                            compounds[1], compounds[2], compounds[3]);
                    mTitleDrawable = null;
                }
            }
        }
    }

    /**
     * Updates the visibility and state of the Password Toggle view
     */
    private void updatePasswordToggleView() {
        if (mEditText == null) {
            // If there is no EditText, there is nothing to update
            return;
        }

        int pMaxHeight = 0;
        int pLenth = 0;
        // The toggle shows while the toggle is enabled and the text is either masked or has been
        // revealed by the user. An EditText with no password transformation never gets a toggle.
        if (mPasswordToggleEnabled && (hasPasswordTransformation() || mPasswordToggledVisible)) {
            if (mPasswordToggleView == null) {
                mPasswordToggleView = (CheckableImageButton)
                        LayoutInflater.from(getContext()).inflate(
                                R.layout.clean_text_input_password_icon, mEditPartLayout, false);

                mPasswordToggleView.setImageDrawable(mPasswordToggleDrawable);
                mPasswordToggleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        passwordVisibilityToggleRequested(false);
                    }
                });
                mEditPartLayout.addView(mPasswordToggleView);
            }

            // Use the measured width to punch out a hole in the EditText drawables
            // so that the toggle view can be seen
            pMaxHeight = ViewCompat.getMinimumHeight(mPasswordToggleView);
            pLenth = mPasswordToggleView.getMeasuredWidth();

            mPasswordToggleView.setVisibility(View.VISIBLE);
            mPasswordToggleView.setChecked(mPasswordToggledVisible);
            // The toggle takes the EditText's padding, so the icon sits on the same vertical line
            // as the text.
            mPasswordToggleView.setPadding(mEditText.getPaddingLeft(), mEditText.getPaddingTop(), mEditText.getPaddingRight(), mEditText.getPaddingBottom());
        } else {
            if (mPasswordToggleView != null && (mPasswordToggleView.getVisibility() == View.VISIBLE || mPasswordToggleView.getVisibility() == View.INVISIBLE)) {
                mPasswordToggleView.setVisibility(View.GONE);
            }

        }

        if (mCleanButtonEnabled) {
            if (mCleanButtonView == null) {
                mCleanButtonView = (AppCompatImageButton)
                        LayoutInflater.from(getContext()).inflate(
                                R.layout.clean_text_clean_icon, mEditPartLayout, false);

                mCleanButtonView.setImageDrawable(mCleanButtonDrawable);
                mCleanButtonView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mEditText.setText("");
                    }
                });
                mEditPartLayout.addView(mCleanButtonView);
            }


            // Add the clean button's width to the hole punched out in the EditText drawables
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mCleanButtonView.getLayoutParams();
            // Passing 0 removes the end-alignment rule. The clear button is pinned to the end only
            // when no toggle width has been reserved.
            if (pLenth > 0) {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END, 0);
            } else {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            }
            pMaxHeight = Math.max(pMaxHeight, ViewCompat.getMinimumHeight(mCleanButtonView));
            // For example, a 48-pixel toggle and a 40-pixel clear button give an 88-pixel end
            // spacer.
            pLenth += mCleanButtonView.getMeasuredWidth();

            mCleanButtonView.setPadding(mEditText.getPaddingLeft(), mEditText.getPaddingTop(), mEditText.getPaddingRight(), mEditText.getPaddingBottom());
        } else if (mCleanButtonView != null && (mCleanButtonView.getVisibility() == View.VISIBLE || mCleanButtonView.getVisibility() == View.INVISIBLE)) {
            mCleanButtonView.setVisibility(View.GONE);
        }


        if (pLenth > 0) {
            // The icons' minimum height is applied only when the EditText has no minimum height of
            // its own, so the icons are not clipped.
            if (mEditText != null && ViewCompat.getMinimumHeight(mEditText) <= 0) {
                mEditText.setMinimumHeight(pMaxHeight);
            }
            if (mPasswordToggleDummyDrawable == null) {
                mPasswordToggleDummyDrawable = new ColorDrawable();
            }

            mPasswordToggleDummyDrawable.setBounds(0, 0, pLenth, 1);

            final Drawable[] compounds = TextViewCompat.getCompoundDrawablesRelative(mEditText);
            // Store the user defined end compound drawable so that we can restore it later
            if (compounds[2] != mPasswordToggleDummyDrawable) {
                mOriginalEditTextEndDrawable = compounds[2];
            }
            TextViewCompat.setCompoundDrawablesRelative(mEditText, compounds[0], compounds[1],
                    mPasswordToggleDummyDrawable, compounds[3]);
        } else {
            if (mPasswordToggleDummyDrawable != null) {
                final Drawable[] compounds = TextViewCompat.getCompoundDrawablesRelative(mEditText);
                // Reset the drawable back to the original
                if (compounds[2] == mPasswordToggleDummyDrawable) {
                    TextViewCompat.setCompoundDrawablesRelative(mEditText, compounds[0], compounds[1],
                            mOriginalEditTextEndDrawable, compounds[3]);
                    // Clearing the spacer makes the next pass build a fresh spacer and record the
                    // end drawable again.
                    mPasswordToggleDummyDrawable = null;
                }
            }
        }
    }


    /**
     * Runs only when there is a drawable and at least one tint attribute was set. Wrapping and
     * mutating keeps the tint off any other user of the same drawable, and an already created
     * toggle view gets the tinted copy.
     */
    private void applyPasswordToggleTint() {
        if (mPasswordToggleDrawable != null
                && (mHasPasswordToggleTintList || mHasPasswordToggleTintMode)) {
            mPasswordToggleDrawable = DrawableCompat.wrap(mPasswordToggleDrawable).mutate();

            if (mHasPasswordToggleTintList) {
                DrawableCompat.setTintList(mPasswordToggleDrawable, mPasswordToggleTintList);
            }
            if (mHasPasswordToggleTintMode) {
                DrawableCompat.setTintMode(mPasswordToggleDrawable, mPasswordToggleTintMode);
            }

            if (mPasswordToggleView != null
                    && mPasswordToggleView.getDrawable() != mPasswordToggleDrawable) {
                mPasswordToggleView.setImageDrawable(mPasswordToggleDrawable);
            }
        }
    }


    /**
     * Follows the same steps as the toggle tint but for the clear button: wrap, mutate, apply
     * whichever tint list and mode were set, then update an existing button view.
     */
    private void applyCleanButtonTint() {
        if (mCleanButtonDrawable != null
                && (mHasCleanButtonTintList || mHasCleanButtonTintMode)) {
            mCleanButtonDrawable = DrawableCompat.wrap(mCleanButtonDrawable).mutate();

            if (mHasCleanButtonTintList) {
                DrawableCompat.setTintList(mCleanButtonDrawable, mCleanButtonTintList);
            }
            if (mHasCleanButtonTintMode) {
                DrawableCompat.setTintMode(mCleanButtonDrawable, mCleanButtonTintMode);
            }

            if (mCleanButtonView != null
                    && mCleanButtonView.getDrawable() != mCleanButtonDrawable) {
                mCleanButtonView.setImageDrawable(mCleanButtonDrawable);
            }
        }
    }
}
