/*
 * Base activity whose doKeyBack hook calls finish, whose isShowTitle reports false, and which can
 * show one reusable two-button dialog with the texts "冒系统异常风险退出" and "继续等待".
 */
package com.ct.xb.base.activity;

import android.view.KeyEvent;

import com.ct.xb.widget.MyDialog;

import lib.activity.BaseActivity;

public abstract class AppActivity extends BaseActivity {

    private MyDialog mMyDialog;

    @Override
    public void doKeyBack(int keyCode, KeyEvent event) {
        finish();
    }

    protected void showMyDialog(MyDialog.OnMyDialogCallback yesCallback, MyDialog.OnMyDialogCallback noCallback) {
        // The dialog is built on the first call and reused by the activity, so each call reassigns
        // both callbacks and both button texts before showing it.
        if (mMyDialog == null) {
            mMyDialog = new MyDialog(this);
        }

        mMyDialog.setOnYesButtonCallback(yesCallback);
        mMyDialog.setOnNoButtonCallback(noCallback);
        mMyDialog.setNoBtn("冒系统异常风险退出");
        mMyDialog.setYesBtn("继续等待");
        mMyDialog.show();
    }

    protected void closeMydialog() {
        if (mMyDialog != null) {
            mMyDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean isShowTitle() {
        return false;
    }
}
