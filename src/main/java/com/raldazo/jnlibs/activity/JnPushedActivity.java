/*
 * Base screen for pages opened on top of another. initActionBar swaps the action bar title for a
 * custom layout that holds one TextView and turns on the up arrow, and pressing home finishes the
 * activity. The setTitle overloads keep that TextView in step with the window title.
 * setContentFragment loads a frame layout and adds one JnFragment to it, tagged by its class name
 * unless a tag is given.
 */
package com.raldazo.jnlibs.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.widget.TextView;

import com.raldazo.jnlibs.R;
import com.raldazo.jnlibs.fragment.JnFragment;

public class JnPushedActivity extends JnActivity {
	private TextView tvAbTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initActionBar() {
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowTitleEnabled(false);
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayUseLogoEnabled(false);
			actionBar.setDisplayShowCustomEnabled(true);

			actionBar.setCustomView(R.layout.jn_actionbar_pushed);
			// tvAbTitle is only assigned here, so the setTitle overrides need an action bar and a
			// completed initActionBar before they are called.
			tvAbTitle = actionBar.getCustomView().findViewById(R.id.tvAbTitle);
			tvAbTitle.setText(getTitle());
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		tvAbTitle.setText(title);
	}

	@Override
	public void setTitle(int titleId) {
		super.setTitle(titleId);
		tvAbTitle.setText(titleId);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// After finish, control still falls through to super so the framework can process the
		// item.
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * Uses add rather than replace, so calling it a second time puts another fragment into the
	 * manager.
	 */
	protected void setContentFragment(JnFragment fragment, String tag) {
		setContentView(R.layout.jn_frame_layout);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.add(R.id.frameLayout, fragment, tag);
		transaction.commit();
	}

    protected void setContentFragment(JnFragment fragment) {
        String tag = fragment.getClass().getName();
        this.setContentFragment(fragment, tag);
    }

}
