/*
 * Wraps OnlinePayFragment in a JnPushedActivity: onCreate runs the base setup first, then passes
 * OnlinePayFragment.newInstance() to setContentFragment as content.
 */
package com.soltalor.bld.activity.wallet;

import android.os.Bundle;

import com.soltalor.bld.fragment.wallet.OnlinePayFragment;
import com.raldazo.jnlibs.activity.JnPushedActivity;

public class OnlinePayActivity extends JnPushedActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentFragment(OnlinePayFragment.newInstance());
    }
}
