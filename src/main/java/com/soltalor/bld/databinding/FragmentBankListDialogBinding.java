/*
 * Binds the bank-list dialog layout to an optional BankListViewModel. The static inflate and bind
 * entry points produce a view, check its layout tag, and map the root and the RecyclerView into
 * fields. A dirty-flag word records whether a rebind is pending: construction marks everything
 * dirty and requests a rebind, and executeBindings clears the flags. The view model is stored, but
 * executeBindings never reads it, so setting it changes no views.
 */
package com.soltalor.bld.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soltalor.bld.R;
import com.soltalor.bld.authentication.BankListViewModel;

public class FragmentBankListDialogBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final RecyclerView bankList;
    private long mDirtyFlags;
    @Nullable
    private BankListViewModel mViewModel;
    @NonNull
    private final ConstraintLayout mboundView0;

    static {
        // Puts the bank_list id into slot 1 of the bindings array, so mapBindings stores the
        // RecyclerView there; slot 0 holds the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.bank_list, 1);
    }

    public FragmentBankListDialogBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks mapBindings for an array of 2 slots (root at 0, RecyclerView at 1), which the
        // private constructor then casts to their view types.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private FragmentBankListDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // -1 sets every bit, so the binding counts as pending until the first executeBindings;
        // invalidateAll below then resets the word to 2.
        this.mDirtyFlags = -1;
        this.bankList = (RecyclerView) bindings[1];
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Clears the layout tag that bind checked, and setRootTag then links the root to this
        // binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Any non-zero value makes hasPendingBindings return true until executeBindings resets
            // the word.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only variable id 1 is accepted. Any other id returns false so the caller knows the
        // layout has no such variable, and a value of the wrong type fails the cast with
        // ClassCastException.
        if (1 != variableId) {
            return false;
        }
        setViewModel((BankListViewModel) variable);
        return true;
    }

    public void setViewModel(@Nullable BankListViewModel ViewModel) {
        // Stores the model without marking flags dirty or requesting a rebind.
        this.mViewModel = ViewModel;
    }

    @Nullable
    public BankListViewModel getViewModel() {
        return this.mViewModel;
    }

    protected void executeBindings() {
        synchronized (this) {
            // Reads and resets the flags under the same lock as invalidateAll, so an invalidation
            // that arrives after the reset leaves the flags non-zero again.
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @NonNull
    public static FragmentBankListDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentBankListDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and creates the binding through its registered
        // mapper; the cast relies on that layout mapping to this class.
        return (FragmentBankListDialogBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_bank_list_dialog, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentBankListDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentBankListDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attachment, then validates the result through bind.
        return bind(inflater.inflate(R.layout.fragment_bank_list_dialog, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentBankListDialogBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentBankListDialogBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag. Any other view, or one already bound (its tag was
        // cleared to null in the constructor), makes bind throw a RuntimeException.
        if ("layout/fragment_bank_list_dialog_0".equals(view.getTag())) {
            return new FragmentBankListDialogBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so field changes never trigger a rebind.
        return false;
    }
}
