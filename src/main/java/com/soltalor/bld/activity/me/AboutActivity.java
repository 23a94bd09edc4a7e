/*
 * Hosts AboutFragment as the content of a JnPushedActivity screen; the about page itself lives in
 * that fragment.
 */
package com.soltalor.bld.activity.me;

import android.os.Bundle;

import com.soltalor.bld.fragment.me.AboutFragment;
import com.raldazo.jnlibs.activity.JnPushedActivity;

/**
 * 关于页面
 *
 */
public class AboutActivity extends JnPushedActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentFragment(AboutFragment.newInstance());
    }

}
