/*
 * Hosts ModPwdFragment as the content of a JnPushedActivity screen; the password-change form lives
 * in that fragment.
 */
package com.soltalor.bld.activity.me;

import android.os.Bundle;

import com.soltalor.bld.fragment.me.ModPwdFragment;
import com.raldazo.jnlibs.activity.JnPushedActivity;

/**
 * 修改密码
 *
 */
public class ModPwdActivity extends JnPushedActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentFragment(ModPwdFragment.newInstance());
    }
}
