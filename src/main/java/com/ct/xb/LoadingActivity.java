/*
 * Splash screen that shows the loading layout and, after a two-second delay, opens LoginActivity
 * and finishes itself, unless the back key was pressed in the meantime, which sets a flag that
 * cancels the switch.
 */
package com.ct.xb;

import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;

import com.ct.xb.base.activity.AppActivity;
import com.ct.xb.personalcenter.LoginActivity;

public class LoadingActivity extends AppActivity {

    private boolean mIsExit = false;

    @Override
    public void doCreate() {
        setContentView(R.layout.activity_loading);
        goLoginActivity();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void goLoginActivity() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delayed task still runs after back is pressed, and this check is what stops
                // it from opening the login screen.
                if (!mIsExit) {
                    Intent intent = new Intent(LoadingActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        }, 2000);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mIsExit = true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
