/*
 * Shows a launch screen from the subclass's layout, then after a fixed 2000 ms delay calls
 * userLoad with this activity as the context; the subclass decides what to load or open next.
 * Resume and pause are reported to MobclickAgent for usage analytics.
 */
package com.raldazo.jnlibs.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.umeng.analytics.MobclickAgent;

public abstract class JnLaunchActivity extends Activity {

    private Context context;

    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        context = this;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                userLoad(context);
            }
        }, 2000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(context);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(context);
    }

    @Override
    protected void onDestroy() {
        // Dropping every pending callback keeps userLoad from running after the activity is gone,
        // for example when the user leaves within the 2 seconds.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    protected abstract int getContentViewId();

    protected abstract void userLoad(Context context);

}
