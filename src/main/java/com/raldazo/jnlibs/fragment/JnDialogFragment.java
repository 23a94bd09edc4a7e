/*
 * Base DialogFragment that sizes its window as a fraction of the screen each time it starts. It
 * reports resume and pause to MobclickAgent and adds helpers for broadcasts, style, keyboard
 * hiding and short toasts. The size and fullScreen setters act at the next onStart, so they must
 * be called before the dialog starts for the current showing.
 */
package com.raldazo.jnlibs.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.raldazo.jnlibs.activity.JnActivity;
import com.raldazo.jnlibs.utils.JnUtils;

/**
 * DialogFragment基类
 */
public class JnDialogFragment extends DialogFragment
{
	/**
	 * Set in onCreate to the host Activity, so it is null before then; showToast and the
	 * MobclickAgent calls use it.
	 */
	protected Context context;
	protected LayoutInflater inflater;
	protected JnDialogFragment jnFragment;
	
	/**
	 * 窗体占父窗体的宽度百分比(0-1)<br>
	 * 默认为0.95F
	 */
	public static final float DEFAULT_WIDTH_SCALE = 0.95F;
	/**
	 * Fraction of the screen width applied in onStart; the setter does not clamp it to 0-1.
	 */
	private float widthScale = DEFAULT_WIDTH_SCALE;
	
	/**
	 * 窗体占父窗体的高度百分比(0-1)<br>
	 * 默认为0.95F
	 */
	public static final float DEFAULT_HEIGHT_SCALE = 0.95F;
	private float heightScale = DEFAULT_HEIGHT_SCALE;
	
	/**
	 * 是否需要全屏，默认为false
	 */
	private boolean fullScreen = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context = getActivity();
		inflater = LayoutInflater.from(getActivity());
		jnFragment = this;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onStart()
	{
		super.onStart();
		int height = JnUtils.getScreenHeight(getActivity());
		int width = JnUtils.getScreenWidth(getActivity());
		if(fullScreen)
		{
			// -1 is MATCH_PARENT, so the window fills the screen in both directions.
			getDialog().getWindow().setLayout(-1, -1);
		}
		else
		{
			// The cast truncates: a 1080-pixel-wide screen at 0.95 gives a width of 1026.
			getDialog().getWindow().setLayout((int)(width  * widthScale), (int)(height * heightScale));
		}
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(context);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(context);
	}
	
	/**
	 * 通过所在的Activity发送一个广播<br>
	 * 
	 * @param intent
	 *            广播的Intent
	 */
	public void sendBroadcast(Intent intent)
	{
		getActivity().sendBroadcast(intent);
	}
	
	/**
	 * 设置对话框style
	 */
	public void setStyle(int style)
	{
		// Keeps the current theme and changes only the style.
		setStyle(style,getTheme());
	}
	
	/**
	 * 设置Dialog全屏显示
	 */
	public void setFullScreen(boolean isFullScreen)
	{
		this.fullScreen = isFullScreen;
	}
	
	/**
	 * 设置对话框的宽百分比
	 */
	public void setWidthScale(float widthScale)
	{
		this.widthScale = widthScale;
	}

	/**
	 * 设置对话框的高百分比
	 */
	public void setHeightScale(float heightScale)
	{
		this.heightScale = heightScale;
	}
	
	public void hideKeyboard()
	{
		// Only a JnActivity host can hide the keyboard; with any other host this does nothing.
		if(getActivity() instanceof JnActivity)
		{
			((JnActivity)getActivity()).hideKeyboard();
		}
	}
	
	public void showToast(CharSequence toast)
	{
		Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
	}
}
