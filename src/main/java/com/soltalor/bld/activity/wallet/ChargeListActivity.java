/*
 * Wraps ChargeListFragment in a JnPushedActivity: onCreate runs the base setup first, then passes
 * ChargeListFragment.newInstance() to setContentFragment as the screen's content.
 */
package com.soltalor.bld.activity.wallet;

import android.os.Bundle;

import com.soltalor.bld.fragment.wallet.chargelist.ChargeListFragment;
import com.raldazo.jnlibs.activity.JnPushedActivity;

public class ChargeListActivity extends JnPushedActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentFragment(ChargeListFragment.newInstance());
    }
}
