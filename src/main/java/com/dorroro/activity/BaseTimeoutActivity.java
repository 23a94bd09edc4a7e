/*
 * An Activity base class that closes the screen after a set time with no user input. A single
 * Handler message is posted with a delay of timeoutSec * 1000 ms. Touches, key releases, returning
 * results and onResume restart that countdown, while onPause, onUserLeaveHint, onSaveInstanceState
 * and onDestroy cancel it. When the message fires, onTimeout runs, which finishes the activity
 * unless a subclass overrides it. The period is loaded from ConfigManager in onCreate, and
 * setTimeoutSec can change it later.
 */
package com.dorroro.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.dorroro.emv.ConfigManager;
import com.dorroro.log.Logger2;

public class BaseTimeoutActivity extends Activity {
    /**
     * Message code for the countdown, so removeMessages cancels only this pending timeout.
     */
    private static final int TIMEOUT_WHAT = 30;
    protected ConfigManager appConfig;
    /**
     * Seconds of inactivity allowed; it stays 0 if config params are absent, and a 0 delay fires
     * onTimeout on the next loop pass.
     */
    private long timeoutSec = 0;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, the main
     * thread, so onTimeout runs on the UI thread.
     */
    protected Handler timeoutHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TIMEOUT_WHAT:
                    onTimeout();
                    break;
            }
        }
    };

    public void resetTimeout() {
        // Dropping the old message first keeps at most one countdown pending, so a timeout of 60
        // becomes a fresh 60000 ms delay from the latest event.
        timeoutHandler.removeMessages(TIMEOUT_WHAT);
        timeoutHandler.sendEmptyMessageDelayed(TIMEOUT_WHAT, timeoutSec * 1000);
    }

    /**
     * 设置时间的超时，同时更新
     */
    public void setTimeoutSec(long timeoutSec) {
        // The countdown restarts at once with the new value, even if the activity is currently
        // paused.
        this.timeoutSec = timeoutSec;
        Logger2.info(getClass(), "setTimeoutSec" + timeoutSec);
        resetTimeout();
    }

    /**
     * 超时返回
     */
    protected void onTimeout() {
        finish();
    }

    protected long getTimeoutSec() {
        return timeoutSec;
    }

    public Handler getTimeoutHandler() {
        return timeoutHandler;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs for every touch before child views consume it, so taps on buttons also count as
        // activity.
        resetTimeout();// 事件开才重置
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Coming back from a started activity counts as user activity.
        resetTimeout();
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appConfig = ConfigManager.getInstance();
        if (appConfig.params != null) {
            // The config value must be a decimal number, otherwise Long.parseLong throws and
            // onCreate fails; onResume later uses this value to schedule.
            this.timeoutSec = Long.parseLong(appConfig.params.getTimeoutSec());
        }
        // Fixes the orientation and ignores the rotation sensor.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
    }

    @Override
    protected void onDestroy() {
        Logger2.info(getClass(), "onDestroy");
        // Cancelling keeps a pending timeout from calling finish on a destroyed activity.
        timeoutHandler.removeMessages(TIMEOUT_WHAT);
        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only key releases reset the timer; key presses do not.
        Logger2.info(getClass(), "onKeyUp" + keyCode);
        resetTimeout();
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onPause() {
        Logger2.info(BaseTimeoutActivity.class, "onPause");
        // No countdown runs while the activity is not in the foreground; onResume restarts the
        // full period.
        timeoutHandler.removeMessages(TIMEOUT_WHAT);
        super.onPause();
    }

    @Override
    protected void onResume() {
        Logger2.info(getClass(), "onResume");
        resetTimeout();
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Logger2.info(getClass(), "onSaveInstanceState");
        timeoutHandler.removeMessages(TIMEOUT_WHAT);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Logger2.info(getClass(), "onTouchEvent");
        // Reached only for touches that no view handled, so it adds little beyond
        // dispatchTouchEvent.
        resetTimeout();// 事件开才重置
        return super.onTouchEvent(event);
    }

    @Override
    protected void onUserLeaveHint() {
        Logger2.info(getClass(), "onUserLeaveHint");
        timeoutHandler.removeMessages(TIMEOUT_WHAT);
        super.onUserLeaveHint();
    }

}
