/*
 * Runs a screen that hosts the NFC ID-card reading fragment and hands the card it reads back to
 * the caller as an activity result. The fragment is found by tag or added once into the frame
 * layout, and this activity registers itself as its listener. New intents delivered to the
 * activity are passed on to the fragment, which uses them to start reads. When the fragment calls
 * onApply, the card goes back to the caller and the activity closes.
 */
package com.soltalor.xhjx.senter.nfc;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.soltalor.xhjx.R;
import com.soltalor.xhjx.senter.CardReadFragment;
import com.soltalor.xhjx.senter.IdCardBean;
import com.raldazo.jnlibs.activity.JnPushedActivity;

public class NFCReadActivity extends JnPushedActivity implements CardReadFragment.ReadCardListener {

    protected NFCReadFragment fragment;
    protected FragmentManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jn_frame_layout);
        manager = getSupportFragmentManager();
        // After recreation the FragmentManager restores the fragment under its tag, so it is
        // reused rather than added a second time.
        fragment = (NFCReadFragment) manager.findFragmentByTag(NFCReadFragment.TAG);
        if (fragment != null) {
            // The listener is set again so that the fragment's callbacks reach this activity
            // instance, not the one it was first attached to.
            fragment.setListener(this);
            return;
        }
        fragment = NFCReadFragment.newInstance();
        fragment.setListener(this);
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(R.id.frameLayout, fragment, NFCReadFragment.TAG);
        transaction.commit();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // The fragment reads the tag from this intent; this assumes onCreate has already assigned
        // the fragment.
        fragment.onNewIntent(intent);
    }

    @Override
    public void onApply(IdCardBean idCardBean) {
        // The caller receives the card under the "idcard" extra with RESULT_OK, and the activity
        // then finishes.
        Intent intent = new Intent();
        intent.putExtra("idcard", idCardBean);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public String getApplyButtonText() {
        // Text shown on the fragment's apply button.
        return "应用";
    }
}
