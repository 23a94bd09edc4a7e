/*
 * Fills a pushed screen with a WebSiteFragment opened on a fixed site address, handed to the
 * parent's setContentFragment after super.onCreate.
 */
package com.soltalor.bld.activity.me;

import android.os.Bundle;

import com.soltalor.xhjx.fragment.WebSiteFragment;
import com.raldazo.jnlibs.activity.JnPushedActivity;

public class WebSiteActivity extends JnPushedActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebSiteFragment dispatchFragment = WebSiteFragment.newInstance("http://www.company.example");
        setContentFragment(dispatchFragment);
    }
}
