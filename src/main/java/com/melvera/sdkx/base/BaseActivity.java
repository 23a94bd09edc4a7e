/*
 * Implements LoadingUI by forwarding every call to a DefaultLoading created in onCreate. The
 * loader exists only once this onCreate has run, so showLoading and hideLoading cannot be used
 * before that.
 */
package com.melvera.sdkx.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity implements LoadingUI {

    private DefaultLoading mLoadingUI;

    @Override
    public void showLoading(String hint) {
        mLoadingUI.showLoading(hint);
    }

    @Override
    public void showLoading(@StringRes int hint) {
        mLoadingUI.showLoading(hint);
    }

    @Override
    public void hideLoading() {
        mLoadingUI.hideLoading();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLoadingUI = new DefaultLoading(this);
    }
}
