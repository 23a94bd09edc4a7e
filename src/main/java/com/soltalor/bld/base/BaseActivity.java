/*
 * Base activity that screens extend to share one loading indicator, keyboard hiding, back-key
 * handling and warning popups. onCreate caches the context, input method manager and inflater, so
 * helpers using them need super.onCreate to have run first. The hud field holds the single loader:
 * showLoading reuses it while shown, and hideLoading and onDestroy dismiss it and null it. The
 * warning helpers close the loader before showing their message. A showing cancelable loader takes
 * a back press before the screen does.
 */
package com.soltalor.bld.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.johnpersano.supertoasts.SuperToast;
import com.soltalor.bld.R;
import com.soltalor.bld.util.NetworkResultUtil;
import com.raldazo.jnlibs.view.JnProgressHUD;

public class BaseActivity extends AppCompatActivity {
    /**
     * Time in ms of the last back press that showed the exit hint. It starts at 0, so the first
     * press always counts as a first press.
     */
    protected long exitTime = 0;
    protected Context context;
    protected Activity activity;
    /**
     * The one loader in use, or null after it was dismissed here.
     */
    protected JnProgressHUD hud;
    protected SuperToast superToast;
    protected InputMethodManager imm;
    protected LayoutInflater inflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        context = this;
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inflater = LayoutInflater.from(context);
    }

    /**
     * Makes the toolbar the action bar, with the activity title in white and a back icon that
     * finishes this activity when clicked.
     */
    protected void initToolbar(Toolbar toolbar) {
        toolbar.setTitle(getTitle());
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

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
        // Dismisses a loader that is still showing before the window is torn down, and drops the
        // reference.
        if (hud != null && hud.isShowing()) {
            hud.dismiss();
            hud = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press while a cancelable loader is showing only closes the loader: returning
        // false without calling super skips the activity's own back-key handling for this press.
        // If the loader is not cancelable, or hideLoading returns false because the activity is
        // finishing, super handles the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (hud != null && hud.isShowing()) {
                if (hud.isCancelable()) {
                    if (hideLoading()) {
                        return false;
                    }
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        hideKeyboard(event);
        return super.onTouchEvent(event);
    }

    /**
     * 隐藏键盘
     */
    public void hideSoftInputView() {
        InputMethodManager manager = ((InputMethodManager) this
                .getSystemService(INPUT_METHOD_SERVICE));
        // Skipped when the window's soft input mode is always-hidden; a focused view is needed to
        // supply the window token.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                manager.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 隐藏指定窗口的软键盘
     */
    public void hideSoftInput(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void hideKeyboard(MotionEvent event) {
        // Action 0 is MotionEvent.ACTION_DOWN, so a touch that no view consumed hides the keyboard
        // once per gesture.
        if (event.getAction() == 0) {
            hideKeyboard();
        }
    }

    public void hideKeyboard() {
        if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    public void toggleKeyboard() {
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
    /**
     * Call from onKeyDown to require two back presses within 2 seconds. For any key it first
     * closes a showing loader and, if one was closed, returns false with exitTime unchanged. For a
     * back down event it returns true. With exitTime 0, a press at 10000 ms shows the hint and
     * stores 10000; one at 11500 ms (gap 1500, not over 2000) calls callBack.onDoubleClick. A gap
     * of exactly 2000 also counts as the second press.
     */
    protected Boolean doubleBackToExit(int keyCode,
                                       KeyEvent event, DoubleBackCallBack callBack) {
        if (hideLoading()) {
            return false;
        }
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getAction() == KeyEvent.ACTION_DOWN)) {// 双击退出
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                // 如果两次按键时间间隔大于2秒，则不退出
                Toast.makeText(this, R.string.press_again_to_exit, Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();// 更新exitTime

            } else {
                callBack.onDoubleClick();
            }

            return true;// 消费掉 不再执行后面的事件
        }
        return false;
    }
    public void showSnack(View view, String msg){
        Snackbar.make(view, msg, Snackbar.LENGTH_SHORT).show();
    }

    public interface DoubleBackCallBack {
        void onDoubleClick();
    }

    public void showToast(int resId) {
        showToast(getString(resId));
    }

    /**
     * On the positive button it sets resultCode as this activity's result before finishing, so the
     * activity that started it for a result receives that code.
     */
    public void showToastWithPositiveFinish(CharSequence message, final int resultCode) {
        hideLoading();
        NetworkResultUtil.showWarningWithPositiveAction(this, getString(R.string.default_dialog_result_title), message,
                new NetworkResultUtil.PositiveClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        setResult(resultCode);
                        finish();
                    }
                });
    }

    public void showToastWithPositiveFinish(CharSequence message) {
        hideLoading();
        NetworkResultUtil.showWarningWithPositiveAction(this, getString(R.string.default_dialog_result_title), message,
                new NetworkResultUtil.PositiveClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        finish();
                    }
                });
    }

    /**
     * Closes the loader first, then shows the message through NetworkResultUtil.showWarning under
     * the default result title, not as an Android Toast.
     */
    public void showToast(CharSequence message) {
        hideLoading();
        NetworkResultUtil.showWarning(this, getString(R.string.default_dialog_result_title), message);
    }

    public void showLoading() {
        showLoading(R.string.loading);
    }

    public void showLoading(DialogInterface.OnCancelListener listener) {
        showLoading(getString(R.string.loading), listener);
    }

    public void showLoading(int resid) {
        showLoading(getString(resid));
    }

    /**
     * Does nothing once the activity is finishing. While a loader is showing only its text
     * changes, so repeated calls keep one loader. getParent is used only while context is still
     * null, that is, before onCreate.
     */
    public void showLoading(CharSequence message) {
        if (isFinishing()) {
            return;
        }
        if (hud != null && hud.isShowing()) {
            hud.setMessage(message);
        } else {
            hud = JnProgressHUD.show(context != null ? context : getParent(), message);
        }
    }

    public void showLoading(CharSequence message, DialogInterface.OnCancelListener listener) {
        if (isFinishing()) {
            return;
        }
        // A listener passed while a loader is already showing is not applied; that loader keeps
        // its original listener.
        if (hud != null && hud.isShowing()) {
            hud.setMessage(message);
        } else {
            hud = JnProgressHUD.show(context != null ? context : getParent(), message, listener);
        }
    }

    /**
     * True only when a showing loader was dismissed; onKeyDown and doubleBackToExit use this to
     * tell whether a back press went to the loader.
     */
    public boolean hideLoading() {
        if (isFinishing()) {
            return false;
        }
        if (hud != null && hud.isShowing()) {
            hud.dismiss();
            hud = null;
            return true;
        } else {
            return false;
        }
    }

    public void activityBack(View view) {
        this.finish();
    }
    /**
     * 显示返回
     *
     */
    public void showBack() {
        ImageView imgBack = findViewById(R.id.title_back);
        if (imgBack != null) {
            imgBack.setVisibility(View.VISIBLE);
        }
    }

    /**
     * An overload taking String, so String arguments pick it over Activity.setTitle(CharSequence)
     * and write into the layout's title_text view. Null or empty titles are ignored. Unlike
     * showBack, the view is not null-checked, so the layout must contain it.
     */
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            TextView txtTitle = findViewById(R.id.title_text);
            txtTitle.setText(title);
        }
    }

}
