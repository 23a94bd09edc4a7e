/*
 * Data-binding class for the activity_photo_get layout. It maps the layout's views into typed
 * final fields and holds an optional PhotoGetViewModel. Construction maps the view tree, clears
 * the root's layout tag and schedules a rebind. The rebind only resets the dirty flags, because no
 * view expression reads the view model. The static inflate and bind helpers all end in the
 * constructor, directly or through DataBindingUtil, after checking that the root carries this
 * layout's tag.
 */
package com.soltalor.bld.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.soltalor.bld.R;
import com.soltalor.bld.authentication.PhotoGetViewModel;
import com.soltalor.bld.widget.CameraControls;
import com.wonderkiln.camerakit.CameraView;

public class ActivityPhotoGetBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Maps each view id to its slot in the array that mapBindings fills; slot 0 is the root
        // layout, so ids use slots 1 to 5.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.contentFrame, 1);
        sViewsWithIds.put(R.id.camera, 2);
        sViewsWithIds.put(R.id.iv_logo, 3);
        sViewsWithIds.put(R.id.blackCover, 4);
        sViewsWithIds.put(R.id.controls, 5);
    }

    @NonNull
    public final View blackCover;
    @NonNull
    public final CameraView camera;
    @NonNull
    public final FrameLayout contentFrame;
    @NonNull
    public final CameraControls controls;
    @NonNull
    public final ImageView ivLogo;
    @Nullable
    private PhotoGetViewModel mViewModel;
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * Starts as all bits set; invalidateAll replaces it with 0x2 before any rebind runs.
     */
    private long mDirtyFlags = -1L;

    public ActivityPhotoGetBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Six slots: the root plus the five ids registered above; the casts below depend on these
        // indexes.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.blackCover = (View) bindings[4];
        this.camera = (CameraView) bindings[2];
        this.contentFrame = (FrameLayout) bindings[1];
        this.controls = (CameraControls) bindings[5];
        this.ivLogo = (ImageView) bindings[3];
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the layout tag that bind checked; setRootTag then attaches this binding to the
        // root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the only flag this binding ever sets.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true from construction until executeBindings has run once.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 1 is accepted; any other id returns false and leaves state unchanged.
        if (1 == variableId) {
            setViewModel((PhotoGetViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable PhotoGetViewModel ViewModel) {
        // Stores the model without setting a dirty flag or requesting a rebind, so no view changes
        // when it is set.
        this.mViewModel = ViewModel;
    }

    @Nullable
    public PhotoGetViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so a change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are copied and cleared under the lock, but no view is updated from them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ActivityPhotoGetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityPhotoGetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Lets DataBindingUtil inflate the layout into the optional parent; the other inflate
        // overloads inflate detached and go through bind.
        return (ActivityPhotoGetBinding) DataBindingUtil.<ActivityPhotoGetBinding>inflate(inflater, R.layout.activity_photo_get, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityPhotoGetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityPhotoGetBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_photo_get, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityPhotoGetBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityPhotoGetBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects views not inflated from this layout's root, such as a view whose tag was already
        // cleared by an earlier binding.
        if (!"layout/activity_photo_get_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityPhotoGetBinding(bindingComponent, view);
    }
}
