/*
 * Base support Fragment that reports resume and pause to MobclickAgent. It forwards title, finish,
 * result, broadcast and receiver calls to its host Activity. Keyboard and loading-dialog calls go
 * to the host only when it is a JnActivity and are ignored otherwise. showToast opens a modal
 * alert with a confirm button rather than a toast, after first hiding any loading dialog. The
 * forwarding methods call getActivity() directly, so they are meant for use while the fragment is
 * attached.
 */
package com.raldazo.jnlibs.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;

import com.github.johnpersano.supertoasts.SuperToast;
import com.umeng.analytics.MobclickAgent;
import com.raldazo.jnlibs.activity.JnActivity;

/**
 * Fragment基类<br>
 * 提示、加载框和键盘操作交给所在的JnActivity处理
 */
public class JnFragment extends Fragment
{
	/**
	 * Set in onCreate to the host Activity; the alert dialogs and MobclickAgent calls depend on
	 * it.
	 */
	protected Context context;
	protected LayoutInflater inflater;
	protected JnFragment jnFragment;
	protected SuperToast superToast;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context = getActivity();
		inflater = LayoutInflater.from(getActivity());
		jnFragment = this;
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
	 * 设置标题，带参,效果同Activity
	 */
	public void setTitle(CharSequence title)
	{
		getActivity().setTitle(title);
	}
	
	/**
	 * 设置标题，带参,效果同Activity
	 */
	public void setTitle(int title)
	{
		getActivity().setTitle(title);
	}
	
	/**
	 * 结束该界面,效果同Activity
	 */
	public void finish()
	{
		getActivity().finish();
	}
	
	/**
	 * 给跳转界面的retval赋值
	 */
	public void setResult(int resultCode)
	{
		getActivity().setResult(resultCode);
	}
	
	/**
	 * 给跳转界面的retval赋值
	 */
	public void setResult(int resultCode, Intent data)
	{
		getActivity().setResult(resultCode, data);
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
	 * 注册广播接收者
	 * @param receiver
	 * @param filter
	 */
	public void registerReceiver(BroadcastReceiver receiver,IntentFilter filter)
	{
		// Receivers are registered on the host Activity, so unregisterReceiver must be passed the
		// same instance.
		getActivity().registerReceiver(receiver, filter);
	}
	
	/**
	 * 注销广播接收者
	 * @param receiver
	 */
	public void unregisterReceiver(BroadcastReceiver receiver)
	{
		getActivity().unregisterReceiver(receiver);
	}
	
	public void hideKeyboard()
	{
		if(getActivity() instanceof JnActivity)
		{
			((JnActivity)getActivity()).hideKeyboard();
		}
	}
	
	public void hideKeyboard(MotionEvent event)
	{
		if(getActivity() instanceof JnActivity)
		{
			((JnActivity)getActivity()).hideKeyboard(event);
		}
	}
	
	public void showToast(int toast)
	{
		hideLoading();
		// Resolves the string resource with getString; otherwise it behaves like the CharSequence
		// overload.
		AlertDialog dialog = new AlertDialog.Builder(context)
		.setTitle("提醒")
		.setMessage(getString(toast))
		.setPositiveButton("确认", new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// The confirm button only closes the alert; nothing is reported back to the
				// caller.
				dialog.dismiss();
			}
		})
		.create();
		dialog.show();
	}
	
	public void showToast(CharSequence toast)
	{
		hideLoading();
		AlertDialog dialog = new AlertDialog.Builder(context)
		.setTitle("提醒")
		.setMessage(toast)
		.setPositiveButton("确认", new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		})
		.create();
		dialog.show();
	}
	
	/**
	 * 显示对话框
	 */
	public void showLoading()
	{
		// With a host that is not a JnActivity no loading dialog appears, and the matching
		// hideLoading call also does nothing.
		if(getActivity() instanceof JnActivity)
		{
			((JnActivity)getActivity()).showLoading();
		}
	}
	
	/**
	 * 显示对话框
	 */
	public void showLoading(DialogInterface.OnCancelListener listener)
	{
		if(getActivity() instanceof JnActivity)
		{
			((JnActivity)getActivity()).showLoading(listener);
		}
	}
	
	/**
	 * 显示对话框
	 */
	public void showLoading(CharSequence msg)
	{
		if(getActivity() instanceof JnActivity)
		{
			((JnActivity)getActivity()).showLoading(msg);
		}
	}
	
	/**
	 * 显示对话框
	 */
	public void showLoading(CharSequence msg,DialogInterface.OnCancelListener listener)
	{
		// The message and the cancel listener are passed to the host unchanged.
		if(getActivity() instanceof JnActivity)
		{
			((JnActivity)getActivity()).showLoading(msg,listener);
		}
	}
	
	/**
	 * 隐藏对话框
	 */
	public void hideLoading()
	{
		if(getActivity() instanceof JnActivity)
		{
			((JnActivity)getActivity()).hideLoading();
		}
	}
}
