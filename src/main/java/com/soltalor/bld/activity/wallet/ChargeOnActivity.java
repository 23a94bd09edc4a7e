/*
 * Wraps ChargeOnFragment in a JnPushedActivity: onCreate runs the base setup first, then passes
 * ChargeOnFragment.newInstance() to setContentFragment as content.
 */
package com.soltalor.bld.activity.wallet;

import android.os.Bundle;

import com.soltalor.bld.fragment.wallet.online.ChargeOnFragment;
import com.raldazo.jnlibs.activity.JnPushedActivity;

public class ChargeOnActivity extends JnPushedActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentFragment(ChargeOnFragment.newInstance());
    }
}
