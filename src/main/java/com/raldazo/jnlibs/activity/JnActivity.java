/*
 * Base FragmentActivity that caches the activity, context, input-method manager, inflater and
 * action bar in onCreate, then hands off to the subclass's initActionBar. It owns one progress HUD
 * in hud: showLoading creates it or only updates its text when it is already shown, hideLoading
 * dismisses and clears it, and onDestroy dismisses it as well. Back-key handling lets a cancelable
 * HUD take the press first, and doubleBackToExit adds a press-twice-to-exit gesture on top. A
 * touch on the window hides the soft keyboard, and showToast shows a result dialog after hiding
 * the HUD.
 */
package com.raldazo.jnlibs.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.github.johnpersano.supertoasts.SuperToast;
import com.raldazo.jnlibs.JnConstants;
import com.raldazo.jnlibs.R;
import com.raldazo.jnlibs.view.JnProgressHUD;

import de.keyboardsurfer.android.widget.crouton.Crouton;

public abstract class JnActivity extends FragmentActivity {
	protected ActionBar actionBar;
	protected Activity activity;
	protected Context context;
	protected InputMethodManager imm;
	protected LayoutInflater inflater;
	/**
	 * Time of the last back press that showed the exit prompt. Starting at 0 makes the first press
	 * always show the prompt, because the current time minus 0 is far above the 2000 ms window.
	 */
	protected long exitTime = 0;
	protected JnProgressHUD hud;
	protected SuperToast superToast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.activity = this;
        this.context = this;
		this.imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		this.inflater = LayoutInflater.from(context);
		this.actionBar = getActionBar();
		// Runs last so subclasses see actionBar and the other fields already set. actionBar can be
		// null when the theme has no action bar, so implementations must check it.
		this.initActionBar();
	}

	protected abstract void initActionBar();

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		Crouton.cancelAllCroutons();
		if (hud != null && hud.isShowing()) {
			hud.dismiss();
			hud = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // hideLoading sits last in the condition, so it only runs when a cancelable HUD is
	    // showing. In that case the HUD is dismissed and super is skipped, so the activity stays
	    // open.
	    if (keyCode == KeyEvent.KEYCODE_BACK && hud != null && hud.isShowing() && hud.isCancelable() && hideLoading()) {
            return false;
	    }
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		hideKeyboard(event);
		return super.onTouchEvent(event);
	}

	public void hideKeyboard(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			this.hideKeyboard();
		}
	}

	public void hideKeyboard() {
		// Without a focused view or its window token there is no keyboard target to hide.
		if (this.getCurrentFocus() == null || this.getCurrentFocus().getWindowToken() == null) {
			return;
		}
		this.imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
	}

    public void toggleKeyboard() {
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Meant to be called from a subclass's onKeyDown; it returns true when it handled a back
     * key-down. A showing HUD is dismissed first, and that press ends there. Example: presses at T
     * and T+1500 ms call onDoubleClick, while presses at T and T+2500 ms both show the prompt
     * again.
     */
    protected Boolean doubleBackToExit(int keyCode, KeyEvent event, DoubleBackCallBack doubleBackCallBack) {
        if (hideLoading()) {
            return false;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > JnConstants.CONFIG.LOAD_DISPLAY_TIME) {
                Toast.makeText(context, R.string.press_again_to_exit, Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                doubleBackCallBack.onDoubleClick();
            }
            return true;
        }
        return false;
    }

	public interface DoubleBackCallBack {
		void onDoubleClick();
	}

	/**
	 * Shows a modal AlertDialog, not a Toast, with a fixed title and one confirm button that
	 * closes it. Any loading HUD is hidden first so the dialog is not covered.
	 */
	public void showToast(int resID) {
		hideLoading();
		AlertDialog alertDialog = new AlertDialog.Builder(context).setTitle("结果反馈").setMessage(getString(resID))
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
		alertDialog.show();
	}

	public void showToast(CharSequence toast) {
		hideLoading();
		AlertDialog alertDialog = new AlertDialog.Builder(context).setTitle("结果反馈").setMessage(toast)
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
		alertDialog.show();
	}

	public void showLoading() {
		showLoading(R.string.loading);
	}

	public void showLoading(DialogInterface.OnCancelListener onCancelListener) {
		showLoading(getString(R.string.loading), onCancelListener);
	}

	public void showLoading(int resId) {
		showLoading(getString(resId));
	}

	/**
	 * Does nothing once the activity is finishing. A HUD that is already showing is reused, so
	 * repeated calls only change its text.
	 */
	public void showLoading(CharSequence msg) {
		if (isFinishing()) {
			return;
		}

		if (hud != null && hud.isShowing()) {
			hud.setMessage(msg);
		} else {
			hud = JnProgressHUD.show((context != null) ? context : getParent(), msg);
		}
	}

	/**
	 * The cancel listener only takes effect when a new HUD is created here. A HUD that is already
	 * showing keeps whatever listener it was created with.
	 */
	public void showLoading(CharSequence msg, DialogInterface.OnCancelListener onCancelListener) {
		if (isFinishing()) {
			return;
		}

		if (hud != null && hud.isShowing()) {
			hud.setMessage(msg);
		} else {
			hud = JnProgressHUD.show((context != null) ? context : getParent(), msg, onCancelListener);
		}
	}

	/**
	 * 隐藏加载窗.
	 */
	public boolean hideLoading() {
		// Returns true only when a showing HUD was dismissed; back-key handling relies on that
		// value to decide whether the press was used up. While the activity is finishing it does
		// nothing and returns false.
		if (isFinishing()) {
			return false;
		}
		if (hud != null && hud.isShowing()) {
			hud.dismiss();
			hud = null;
			return true;
		}
		return false;
	}

}
