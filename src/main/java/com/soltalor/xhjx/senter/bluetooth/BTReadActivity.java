/*
 * Hosts the Bluetooth card-reading fragment and hands the card it reads back to whoever started
 * this activity. `onCreate` either reattaches to a fragment the fragment manager already holds or
 * adds a new one, and either way makes this activity its listener. When the fragment applies a
 * card, `onApply` returns it as the activity result and closes the screen.
 */
package com.soltalor.xhjx.senter.bluetooth;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.soltalor.xhjx.R;
import com.soltalor.xhjx.senter.CardReadFragment;
import com.soltalor.xhjx.senter.IdCardBean;
import com.raldazo.jnlibs.activity.JnPushedActivity;

public class BTReadActivity extends JnPushedActivity implements CardReadFragment.ReadCardListener {

	protected BTReadFragment fragment;
	protected FragmentManager manager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jn_frame_layout);
		manager = getSupportFragmentManager();
		// After recreation the manager brings the fragment back under TAG, so looking it up first
		// avoids adding a second copy; it still needs this new activity set as its listener.
		fragment = (BTReadFragment) manager.findFragmentByTag(BTReadFragment.TAG);
		if (fragment != null) {
			fragment.setListener(this);
			return;
		}
		fragment = BTReadFragment.newInstance();
		fragment.setListener(this);

		FragmentTransaction transaction = manager.beginTransaction();
		transaction.add(R.id.frameLayout, fragment, BTReadFragment.TAG);
		transaction.commit();
	}
	
	@Override
	public void onApply(IdCardBean idCard) {
		// The caller reads the card from the "idcard" extra with RESULT_OK; `IdCardBean` must be
		// Serializable or Parcelable for `putExtra` to accept it.
		Intent intent = new Intent();
		intent.putExtra("idcard", idCard);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public String getApplyButtonText() {
		return "应用";
	}
}
