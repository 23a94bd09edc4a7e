/*
 * A DialogFragment base that sizes its dialog window from the screen, reports page resume and
 * pause to the Umeng analytics agent, and passes toast and loading-indicator calls to the host
 * activity. onCreate keeps the activity as context and builds an inflater from it. onStart reads
 * the screen size and applies either full screen or the width and height scales, so the setters
 * only take effect if they run before onStart. The forwarding helpers act only when the host is a
 * BaseActivity or a JnActivity and do nothing otherwise. The titled toast goes through
 * NetworkResultUtil instead.
 */
package com.soltalor.bld.fragment.base;

import android.content.Context;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.soltalor.bld.base.BaseActivity;
import com.soltalor.bld.util.NetworkResultUtil;
import com.umeng.analytics.MobclickAgent;
import com.raldazo.jnlibs.activity.JnActivity;
import com.raldazo.jnlibs.utils.JnUtils;

public class JnDialogFragment extends DialogFragment {
    public static final float DEFAULT_WIDTH_SCALE = 0.95f;
    public static final float DEFAULT_HEIGHT_SCALE = 0.95f;

    /**
     * Fraction of the screen width given to the dialog in onStart: on a 1080-pixel-wide screen,
     * 0.95 gives (int)(1080 * 0.95) = 1026 pixels.
     */
    private float widthScale = DEFAULT_WIDTH_SCALE;
    private float heightScale = DEFAULT_HEIGHT_SCALE;
    /**
     * When true, onStart ignores both scales and uses MATCH_PARENT for the width and the height.
     */
    private boolean fullScreen = false;
    //Context
    protected Context context;
    protected LayoutInflater inflater;
    protected JnDialogFragment jnFragment;



    public JnDialogFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context is the host activity and stays null until onCreate; the analytics calls in
        // onResume and onPause depend on it being set here.
        this.context = getActivity();
        this.inflater = LayoutInflater.from(getActivity());
        if (getActivity() instanceof BaseActivity) {
        } else if (getActivity() instanceof JnActivity) {
        }
        //将当前的Fragment引用,保存为一个成员变量,方便子类使用
        jnFragment = this;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base class returns no content view of its own; subclasses such as the signature
        // dialog override this to inflate their layout.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The screen size is read each time the dialog starts, so a changed scale or flag is
        // applied on the next onStart; getDialog() must be non-null here, which holds when the
        // fragment is shown as a dialog.
        int height = JnUtils.getScreenHeight(getActivity());
        int width = JnUtils.getScreenWidth(getActivity());
        if (fullScreen) {
            getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        } else {
            // The int cast truncates toward zero, e.g. a height of 1920 at 0.95 gives 1824.
            getDialog().getWindow().setLayout((int) (width * widthScale), (int) (height * heightScale));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause below, so the analytics agent gets a matching resume
        // and pause for each visible period of this dialog.
        MobclickAgent.onResume(context);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(context);
    }

    /**
     * 发送广播
     */
    public void sendBroadcast(Intent intent) {
        // Requires an attached activity: getActivity() returns null after detach, and this call
        // would then throw NullPointerException.
        getActivity().sendBroadcast(intent);
    }

    public void setStyle(int style) {
        // Changes only the style and keeps the current theme, as the signature dialog does with
        // STYLE_NO_TITLE.
        setStyle(style, getTheme());
    }

    /**
     * 设置为全屏显示,如果有设置宽高比,将不对宽高生效
     */
    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    /**
     * 设置宽度为屏幕的某个百分比
     */
    public void setWidthScale(float widthScale) {
        this.widthScale = widthScale;
    }

    /**
     * 设置高度为屏幕的某个百分比
     */
    public void setHeightScale(float heightScale) {
        this.heightScale = heightScale;
    }

    //-------------------一系列快捷方法--------------------------------

    /**
     * &lt;br/&gt;快捷方法: 显示Toast
     */
    public void showToast(int resId) {
        // BaseActivity is checked before JnActivity; with any other host, or none, nothing is
        // shown.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showToast(resId);
        } else if (getActivity() instanceof JnActivity) {
            ((JnActivity) getActivity()).showToast(resId);
        }
    }


    /**
     * 快捷方法: 显示提示
     *
     * @param message
     */
    public void showToast(String title, CharSequence message) {
        // Unlike the other helpers, this does not depend on the host activity's type, only on
        // getContext().
        NetworkResultUtil.showWarning(getContext(), title, message);
    }

    /**
     * 快捷方法: 显示提示
     *
     * @param message
     */
    public void showToast(CharSequence message) {
        // Every message gets the same fixed title.
        showToast("结果反馈", message);
    }


    /**
     * &lt;br/&gt;快捷方法: 显示ProgressDialog
     */
    public void showLoading() {
        // Uses the same host dispatch as showToast(int); every loading overload below follows it,
        // and only the host type decides which showLoading variant runs.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showLoading();
        } else if (getActivity() instanceof JnActivity) {
            ((JnActivity) getActivity()).showLoading();
        }
    }

    /**
     * &lt;br/&gt;快捷方法: 显示ProgressDialog
     */
    public void showLoading(OnCancelListener cancelListener) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showLoading(cancelListener);
        } else if (getActivity() instanceof JnActivity) {
            ((JnActivity) getActivity()).showLoading(cancelListener);
        }
    }

    /**
     * &lt;br/&gt;快捷方法: 显示ProgressDialog
     */
    public void showLoading(CharSequence message) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showLoading(message);
        } else if (getActivity() instanceof JnActivity) {
            ((JnActivity) getActivity()).showLoading(message);
        }
    }

    /**
     * &lt;br/&gt;快捷方法: 显示ProgressDialog
     */
    public void showLoading(CharSequence message, OnCancelListener cancelListener) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showLoading(message, cancelListener);
        } else if (getActivity() instanceof JnActivity) {
            ((JnActivity) getActivity()).showLoading(message, cancelListener);
        }
    }

    /**
     * &lt;br/&gt;快捷方法: 隐藏ProgressDialog
     */
    public void hideLoading() {
        // Forwards to the same host type as showLoading, so showing and hiding reach the same
        // activity's indicator.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).hideLoading();
        } else if (getActivity() instanceof JnActivity) {
            ((JnActivity) getActivity()).hideLoading();
        }
    }

}
