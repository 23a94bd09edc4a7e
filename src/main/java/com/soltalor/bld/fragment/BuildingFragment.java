/*
 * Shows a static building screen: the factory returns a bare instance with no arguments, and
 * onCreateView inflates the fragment_building layout without attaching it, leaving attachment to
 * the fragment manager.
 */
package com.soltalor.bld.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soltalor.bld.R;
import com.soltalor.bld.base.BaseFragment;

public class BuildingFragment extends BaseFragment {

    public static BuildingFragment newInstance() {
        return new BuildingFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_building, container, false);
    }

}
