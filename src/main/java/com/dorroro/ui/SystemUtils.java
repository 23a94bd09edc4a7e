/*
 * Gathers device and app facts and small UI helpers as static methods, reading most values through
 * the application instance from SunriseApplication rather than a caller's context. Version name,
 * device ID and the external storage path are kept in static fields after a successful lookup,
 * while version code, phone number, subscriber ID, SIM serial, software version and screen width
 * are read from the system on every call. The dp and px converters use the current display density
 * and round by adding 0.5 before truncating.
 */
package com.dorroro.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Resources;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.dorroro.activity.SunriseApplication;
import com.dorroro.util5.StringUtils2;

/**
 * 该类封装了手机外设的相关操作, 如获取手机版本, 硬件信息; 还包括软键盘的隐藏,显示等.
 * <ul>
 * <li>版本号与键盘
 * <ul>
 * <li>hideKeyboard 隐藏键盘</li>
 * <li>showKeyboard 显示键盘</li>
 * <li>getVersionName 获取版本名称</li>
 * <li>getVersionCode 获取版本号</li>
 * <li>getScreenWidth 获取屏幕宽度</li>
 * </ul>
 * </li>
 * <li>px 与 dp 的相互转换
 * <ul>
 * <li>pxToDp</li>
 * <li>dpToPx</li>
 * </ul>
 * </li>
 * <li>硬件信息
 * <ul>
 * <li>getPhoneNumber 获取手机号:可能获取不到</li>
 * <li>{@link #getSoftwareVersion()} ：软件版本</li>
 * <li>{@link #getSimSerialNumber2()} ：SIM卡序列号</li>
 * <li>{@link #getDeviceId2()} ：设备ID (如IMEI)</li>
 * <li>{@link #getSubscriberId2()} ：用户对应的SIM卡编号 (国际移动用户识别码)</li>
 * </ul>
 * </li>
 * </ul>
 */
public class SystemUtils {

	private static String externalStoragePath;

	/**
	 * 设备ID(Device ID)，首次获取后缓存
	 */
	private static String deviceId;
	
	/**
	 * 将px值转换为dp值
	 * 
	 * @param pxValue
	 * @return
	 */
	public static int pxToDp(float pxValue) {
		// Rounds to nearest for positive values: 46 px at density 1.5 gives 30.67 + 0.5, truncated
		// to 31.
		final float scale = SunriseApplication.getInstance().getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * 隐藏键盘, 用于键盘挡住View的时候
	 * 
	 * @param activity
	 * @return
	 * 
	 */
	public static Boolean hideKeyboard(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(
				Context.INPUT_METHOD_SERVICE);

		// Returns false without hiding when there is no input service or no focused view, since
		// the window token comes from the focused view.
		return (imm != null && activity.getCurrentFocus () != null)
				? Boolean.valueOf (imm.hideSoftInputFromWindow (
						activity.getCurrentFocus ().getWindowToken (), 2))
				: false;
	}

	private static String versionName;

	/**
	 * 获取版本名称
	 * 
	 * @return
	 */
	public static String getVersionName() {
		// Returns the cached name once StringUtils2.isNotEmpty accepts it; otherwise asks
		// PackageManager again.
		if (StringUtils2.isNotEmpty(versionName)) {
			return versionName;
		}
		
		Context ctx = SunriseApplication.getInstance();
		
		PackageManager packageManager = ctx.getPackageManager();
		try {
			PackageInfo packageInfo;
			packageInfo = packageManager.getPackageInfo(ctx.getPackageName(),
					0);
			// On NameNotFoundException the field keeps its previous value, which may be null.
			versionName = packageInfo.versionName;
		} catch (NameNotFoundException e) {
			/* 这里不可能发生. */
		}
		return versionName;
	}

	/**
	 * 打开软键盘
	 * 
	 * @param activity
	 *            当前界面
	 * @param mEditText
	 *            输入框
	 */
	public static void showKeyboard(Activity activity, EditText mEditText) {
		InputMethodManager imm = (InputMethodManager) mEditText.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(mEditText, 0);
	}

	/**
	 * 判断触屏位置是否在editText区域之外
	 * 
	 * @param view
	 *            当前视图
	 * @param motionEvent
	 *            行为
	 * @return view 是 EditText 且触屏位置不在其区域内时返回 true
	 */
	public static boolean isTouchOutsideEditText(View view, MotionEvent motionEvent) {
		// Compares the event's x and y directly with the view's window position, so they must be
		// in window coordinates; the bounds are strict, so a touch exactly on an edge counts as
		// outside. A null view or any view that is not an EditText gives false.
		if (view != null && (view instanceof EditText)) {
			int[] l = { 0, 0 };
			view.getLocationInWindow(l);
			int left = l[0];
			int top = l[1];
			int bottom = top + view.getHeight();
			int right = left + view.getWidth();
			if (motionEvent.getX() > left && motionEvent.getX() < right
					&& motionEvent.getY() > top
					&& motionEvent.getY() < bottom) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	/**
	 * 获取版本号
	 * 
	 * @return 版本号, 获取失败时为 -1
	 */
	public static int getVersionCode() {
		Context ctx = SunriseApplication.getInstance();

		// Not cached; stays -1 when the package lookup throws.
		int versionCode = -1;
		PackageManager packageManager = ctx.getPackageManager();
		try {
			PackageInfo packageInfo;
			packageInfo = packageManager.getPackageInfo(ctx.getPackageName(),
					0);
			versionCode = packageInfo.versionCode;
		} catch (NameNotFoundException e) {
			/* 这里不可能发生. */
		}
		return versionCode;
	}

	/**
	 * 将dp值转换为px值
	 * 
	 * @param dpValue
	 * @return
	 */
	public static int dpToPx(float dpValue) {
		final float scale = SunriseApplication.getInstance().getResources().getDisplayMetrics().density;
		// Rounds half up for positive values: 7 dp at density 1.5 is 10.5 + 0.5, truncated to 11.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 获取用户对应的SIM卡编号
	 */
	public static String getSubscriberId2() {
		Context ctx = SunriseApplication.getInstance();
		TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getSubscriberId(); // 获取用户对应的SIM卡编号
	}

	/**
	 * 获取 终端设备的唯一识别代码 (如IMEI)，首次获取后缓存
	 * 
	 * @return 设备ID
	 */
	public static String getDeviceId2() {
		
		// Only a non-null ID is cached; if the telephony service returns null, the next call
		// queries it again.
		if ( deviceId != null ) {
			return deviceId;
		}
		
		Context ctx = SunriseApplication.getInstance();
		
		TelephonyManager tm = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);
			
		deviceId = tm.getDeviceId();
		
		return deviceId;
	}

	/**
	 * 获取电话号码, 可能获取不到
	 * 
	 * @return 电话号码
	 */
	public static String getPhoneNumber() { // 获取电话号码
		Context ctx = SunriseApplication.getInstance();
		TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getLine1Number();
	}

	/**
	 * 获取设备软件版本
	 */
	public static String getSoftwareVersion() { // 获取软件版本
		Context ctx = SunriseApplication.getInstance();
		TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceSoftwareVersion();
	}

	/**
	 * SIMSN:SIM卡序列号
	 * 
	 * @return SimSerialNumber
	 */
	public static String getSimSerialNumber2() {
		Context ctx = SunriseApplication.getInstance();
		TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getSimSerialNumber(); // 获取SIM卡的序列号
	}

	/**
	 * Reads the live display width, which can differ from LayoutUtils.screenWidth while that still
	 * holds its default.
	 */
	public static int getScreenWidth() {
		Resources resources = SunriseApplication.getInstance().getApplicationContext().getResources();
		DisplayMetrics dm = resources.getDisplayMetrics();
		return dm.widthPixels;
	}
	
	public static String getDeviceModel() {
		return android.os.Build.MODEL;
	}

	/**
	 * 获取外部存储根目录路径，首次获取后缓存
	 * 
	 * @return
	 */
	public static String getExternalStoragePath() {
		// Once set, later calls return the stored path without asking Environment again.
		if ( externalStoragePath == null )
			externalStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath();
		return externalStoragePath;
	}
}
