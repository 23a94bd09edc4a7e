/*
 * Declares a loading-indicator contract and a default implementation that shows the indicator as a
 * CMDialog of type LOADING. Each show call dismisses the current dialog before building a new one,
 * and hideLoading dismisses whatever is showing.
 */
package com.melvera.sdkx.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.StringRes;

import com.melvera.sdkx.dialog.CMDialog;

public interface LoadingUI {
    void showLoading(String loadingMsg);
    void showLoading(@StringRes int msgId);
    void hideLoading();

    class DefaultLoading implements LoadingUI {

        /**
         * The only dialog reference this instance keeps; each show call replaces it.
         */
        private Dialog mLoading;
        private final Context mContext;

        public DefaultLoading(Context context) {
            mContext = context;
        }

        @Override
        public void showLoading(String loadingMsg) {
            // Dismissing first keeps a second show call from leaving the earlier dialog on screen
            // with no reference left to close it.
            if (mLoading != null && mLoading.isShowing()) {
                mLoading.dismiss();
            }
            // A dialog is not shown for an Activity that is finishing. The resource-id overload
            // below applies the same check.
            if (mContext instanceof Activity) {
                if (((Activity) mContext).isFinishing()) return;
            }
            // display() returns the Dialog kept for later dismissal by hideLoading or the next
            // show.
            mLoading = new CMDialog.Builder(mContext)
                    .setType(CMDialog.Type.LOADING)
                    .setMessage(loadingMsg)
                    .build()
                    .display();
        }

        @Override
        public void showLoading(@StringRes int msgId) {
            if (mLoading != null && mLoading.isShowing()) {
                mLoading.dismiss();
            }
            if (mContext instanceof Activity) {
                if (((Activity) mContext).isFinishing()) return;
            }
            mLoading = new CMDialog.Builder(mContext)
                    .setType(CMDialog.Type.LOADING)
                    .setMessage(mContext.getResources().getString(msgId))
                    .build()
                    .display();
        }

        @Override
        public void hideLoading() {
            // Does nothing if no dialog was shown or it has already been dismissed.
            if (mLoading != null && mContext != null && mLoading.isShowing()) {
                mLoading.dismiss();
            }
        }
    }

}
