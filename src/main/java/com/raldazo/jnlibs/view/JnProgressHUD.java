package com.raldazo.jnlibs.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small dark loading box with a spinner and an optional message.
 */
public class JnProgressHUD extends Dialog {
	private TextView tvMessage;
	private boolean cancelable;

	public JnProgressHUD(Context context) {
		super(context);
		LinearLayout box = new LinearLayout(context);
		box.setOrientation(LinearLayout.VERTICAL);
		box.setGravity(Gravity.CENTER);
		int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
		box.setPadding(padding, padding, padding, padding);
		GradientDrawable background = new GradientDrawable();
		background.setColor(0xcc000000);
		background.setCornerRadius(padding / 2f);
		box.setBackground(background);
		box.addView(new ProgressBar(context));
		tvMessage = new TextView(context);
		tvMessage.setTextColor(Color.WHITE);
		box.addView(tvMessage);
		setContentView(box);
		if (getWindow() != null) {
			getWindow().setBackgroundDrawable(null);
		}
	}

	public static JnProgressHUD show(Context context, CharSequence message) {
		return show(context, message, null);
	}

	/**
	 * With a cancel listener the box can be cancelled with the back key.
	 */
	public static JnProgressHUD show(Context context, CharSequence message, OnCancelListener cancelListener) {
		JnProgressHUD hud = new JnProgressHUD(context);
		hud.setMessage(message);
		hud.setCancelable(cancelListener != null);
		hud.setCanceledOnTouchOutside(false);
		hud.setOnCancelListener(cancelListener);
		hud.show();
		return hud;
	}

	@Override
	public void setCancelable(boolean flag) {
		super.setCancelable(flag);
		cancelable = flag;
	}

	public boolean isCancelable() {
		return cancelable;
	}

	public void setMessage(CharSequence message) {
		tvMessage.setText(message);
		tvMessage.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
	}
}
