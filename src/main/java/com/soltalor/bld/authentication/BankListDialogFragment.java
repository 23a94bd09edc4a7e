/*
 * A dialog fragment with no behaviour of its own: view creation is handed straight to the base
 * class.
 */
package com.soltalor.bld.authentication;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class BankListDialogFragment extends DialogFragment{

    /**
     * Public no-argument constructor, which the framework needs to re-create the fragment, for
     * example after a configuration change.
     */
    public BankListDialogFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
