/*
 * Wraps TransactionFragment in a JnPushedActivity: onCreate runs the base setup first, then passes
 * TransactionFragment.newInstance() to setContentFragment as the screen's content.
 */
package com.soltalor.bld.activity.wallet;

import android.os.Bundle;

import com.soltalor.bld.fragment.wallet.transaction.TransactionFragment;
import com.raldazo.jnlibs.activity.JnPushedActivity;

public class TransactionActivity extends JnPushedActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentFragment(TransactionFragment.newInstance());
    }
}
