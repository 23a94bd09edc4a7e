/*
 * A base screen that subclasses extend; it sets up shared helpers in onCreate and then hands
 * control to the subclass hooks isShowTitle, doCreate and doKeyBack. onCreate registers the screen
 * with AppManager, creates the fragment manager, local broadcast manager, network flag and one
 * reusable progress dialog, applies the title setting, runs doCreate and then looks up the title
 * bar. onResume refreshes that title bar, and onDestroy closes the dialog and unregisters the
 * screen. Other members are shortcuts for dialogs, toasts, broadcasts, fragment transactions,
 * press-back-twice exit, error upload and a two-step permission flow before screen recording.
 */
package lib.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.ct.xb.AppManager;
import com.ct.xb.R;
import com.ct.xb.bugrecord.BugRecordActivity;
import com.ct.xb.bugrecord.RecordService;
import com.ct.xb.common.http.listener.HttpClientListener;
import com.ct.xb.common.http.request.ErrorListEntity;
import com.ct.xb.common.http.request.ErrorRequest;
import com.ct.xb.common.http.response.Response;
import com.ct.xb.common.http.task.ServiceApi;
import com.ct.xb.common.util.AppUtil;
import com.ct.xb.widget.MyTitleBarView;
import com.ct.xb.widget.PermissionUtils.FullCallback;
import com.ct.xb.widget.PermissionUtils.OnRationaleListener;
import com.ct.xb.widget.PermissionUtils.OnRationaleListener.ShouldRequest;
import com.ct.xb.widget.UtilPhoneParam;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import lib.common.PromptUtils;
import lib.common.StateUtils;

import static com.ct.xb.widget.PermissionUtils.permission;

public abstract class BaseActivity extends FragmentActivity {
    /**
     * The one dialog behind every showProgressDialog overload; it is created in initCommonParams,
     * so it is null until onCreate has run.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Read once in onCreate; nothing here updates it afterwards.
     */
    protected boolean isNetworkAvailable_ = false;
    protected ImageView image_right;
    protected MyTitleBarView mMyTitleBarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        initCommonParams();
        // requestWindowFeature only works before any content is added, so this must run before
        // doCreate, which is where a subclass would set its layout.
        initUi_();// 初始化界面
        doCreate();
        // The lookup comes after doCreate because R.id.title can only be found once a layout
        // exists. If the view is missing, the field stays null and onResume skips it; if it is
        // some other type, the failed cast is caught and logged.
        try {
            mMyTitleBarView = (MyTitleBarView) findViewById(R.id.title);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected FragmentManager fm_;
    protected LocalBroadcastManager broadcastManager_;

    /**
     * Runs before initUi_ and doCreate, so subclasses can use fm_, broadcastManager_ and the
     * progress dialog from doCreate onward.
     */
    private void initCommonParams() {
        fm_ = getSupportFragmentManager();
        broadcastManager_ = LocalBroadcastManager.getInstance(this);
        isNetworkAvailable_ = StateUtils.isNetworkAvailable(this);
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setCancelable(true);
    }

    /**
     * The null check covers calls made before onCreate. The isFinishing check stops a dialog from
     * being shown on a screen that is already closing.
     */
    protected void showProgressDialog(String msg) {
        if (mProgressDialog != null) {
            mProgressDialog.setMessage(msg);
            if (!isFinishing()) mProgressDialog.show();
        }
    }

    /**
     * The outside-touch flag and cancel listener set here stay on the shared dialog, so later
     * calls through the other overloads keep them.
     */
    protected void showProgressDialog(String msg, boolean isCanceledOnTouchOutside, DialogInterface.OnCancelListener
            listener) {
        if (mProgressDialog != null) {
            mProgressDialog.setMessage(msg);
            mProgressDialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
            mProgressDialog.setOnCancelListener(listener);
            if (!isFinishing()) mProgressDialog.show();
        }
    }

    /**
     * Resolves msgId through the dialog's context, which was built from this activity.
     */
    protected void showProgressDialog(int msgId) {
        if (mProgressDialog != null) {
            Context context = mProgressDialog.getContext();
            mProgressDialog.setMessage(context.getString(msgId));
            if (!isFinishing()) mProgressDialog.show();
        }
    }

    protected void closeProgressDialog() {
        // Dismisses only when the dialog is showing, so it is harmless to call repeatedly, as
        // onDestroy does.
        if (mProgressDialog != null && mProgressDialog.isShowing()) mProgressDialog.dismiss();
    }

    private void initUi_() {
        if (!isShowTitle()) requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
    }

    /**
     * Returning false removes the window title; onCreate reads it before doCreate.
     */
    public abstract boolean isShowTitle();

    public abstract void doCreate();

    /**
     * Receives only the first back-key press of a hold (repeat count 0); see onKeyDown.
     */
    public abstract void doKeyBack(int keyCode, KeyEvent event);

    @Override
    protected void onResume() {
        super.onResume();
        // Null when the layout has no R.id.title view or the cast failed in onCreate.
        if (mMyTitleBarView != null) {
            mMyTitleBarView.changeRightbutton();

        }

    }


    /**
     * 发送App广播
     */
    public void _sendBroadcast(String Paction) {
        Intent mIntent = new Intent();
        mIntent.setAction(Paction);
        // Creates the manager again if it is missing, so the broadcast still goes out through the
        // in-process local bus.
        if (broadcastManager_ == null) broadcastManager_ = LocalBroadcastManager.getInstance(this);
        broadcastManager_.sendBroadcast(mIntent);
    }

    /**
     * 发送系统广播
     */
    public void _sendSysBroadcast(String Paction) {
        Intent mIntent = new Intent();
        mIntent.setAction(Paction);
        // Uses Context.sendBroadcast, so the intent goes system-wide rather than through
        // broadcastManager_.
        sendBroadcast(mIntent);
    }

    public <T extends View> T findView(int id) {
        // Unchecked cast: if the caller asks for the wrong view type, the ClassCastException
        // appears where the result is assigned.
        return (T) findViewById(id);
    }

    /**
     * 往布局中添加一个Fragment
     *
     * @param containerViewId Fragment容器id
     * @param fragment        要添加的Fragment
     */
    protected void addFragment(int containerViewId, Fragment fragment, FragmentManager fm) {
        // Each fragment helper commits exactly one transaction. commit is applied later on the
        // main thread, and the library throws if it is called after the activity state has been
        // saved.
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(containerViewId, fragment);
        transaction.commit();
    }

    /**
     * 移除一个Fragment
     *
     * @param fragment 要移除的Fragment
     */
    protected void removeFragment(Fragment fragment, FragmentManager fm) {
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.remove(fragment);
        transaction.commit();
    }

    /**
     * 隐藏一个Fragment
     *
     * @param fragment 要隐藏的Fragment
     */
    protected void hideFragment(Fragment fragment, FragmentManager fm) {
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.hide(fragment);
        transaction.commit();
    }

    /**
     * 显示一个Fragment
     *
     * @param fragment 要显示的Fragmnet
     */
    protected void showFragment(Fragment fragment, FragmentManager fm) {
        FragmentTransaction transaction = fm.beginTransaction();
        // Only showFragment sets an open transition; the other helpers commit without one.
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.show(fragment);
        transaction.commit();
    }

    /**
     * 替换一个Fragment
     *
     * @param containerViewId 要替换的Fragment容器id
     * @param fragment        用来替换的Fragment
     */
    protected void replaceFragment(int containerViewId, Fragment fragment, FragmentManager fm) {
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(containerViewId, fragment);
        transaction.commit();
    }

    // 定义个变量，判断是否想过退出
    protected boolean isExit = false;

    /**
     * The first call sets isExit, shows a long prompt and starts a Timer that clears the flag
     * after 2000 ms. A second call inside that window ends the process. For example, presses at 0
     * ms and 1500 ms exit, while presses at 0 ms and 2500 ms only show the prompt twice.
     */
    protected void doExit() {
        if (!isExit) {
            isExit = true;
            PromptUtils.showLongMessage(this, "再按一次退出程序");
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's own thread, not the UI thread.
                    isExit = false;
                }
            }, 2000);
        } else {
            // Ends the whole process, not only this activity.
            System.exit(0);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press of a hold is sent to doKeyBack and consumed. Repeats and all
        // other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            doKeyBack(keyCode, event);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The dialog is closed before super.onDestroy while the window still exists; unregistering
        // from AppManager comes last.
        closeProgressDialog();
        super.onDestroy();
        AppManager.getAppManager().removeActivity(this);
    }

    public void showToast(final String msg) {
        // Posted to the UI thread, so this overload can be called from background threads.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void showToast(int quest1) {
        // Runs on the caller's thread, uses the long duration and resolves the text from a string
        // resource id.
        Toast.makeText(this, getString(quest1), Toast.LENGTH_LONG).show();
    }

    /**
     * Fills an ErrorRequest with the app version, device and OS details and a fixed errorSource of
     * "2", attaches the given list and posts it.
     */
    public void UpLoadError(List<ErrorListEntity> errorList) {
        ErrorRequest eRequest = new ErrorRequest();
        eRequest.appVersion = AppUtil
                .getCurAppVerName(this);
        eRequest.errorSource = "2";
        eRequest.operatingSystem = "Android";
        eRequest.osVersion = UtilPhoneParam
                .getPhoneSystemVersion();
        eRequest.phonemodel = UtilPhoneParam
                .getPhoneModel();
        eRequest.errorList = errorList;

        // Both callbacks are empty, so success or failure of the upload has no effect here.
        ServiceApi.UploadErrorPost(eRequest, new HttpClientListener() {

            @Override
            public void onSuccess(Response response) {

            }

            @Override
            public void onFail(Response response) {
            }
        });

    }

    public void StartRecord() {
        // Only API 21 and above continue; older versions get a toast and nothing is started.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            // RecordService is started before any permission is asked for, so it runs even if the
            // permissions are later denied.
            startService(new Intent(this,
                    RecordService.class));
            // Asks for the microphone group first; the storage request below is made only from
            // this request's onGranted.
            permission(
                    Manifest.permission_group.MICROPHONE)
                    .rationale(
                            new OnRationaleListener() {
                                @Override
                                public void rationale(
                                        ShouldRequest shouldRequest) {
                                    // Every rationale prompt is answered with again(true), for
                                    // this request and for the storage one.
                                    shouldRequest.again(true);
                                }
                            }).callback(
                    new FullCallback() {
                        @Override
                        public void onGranted(
                                List<String> permissionsGranted) {
                            // Nested inside the microphone grant, so BugRecordActivity opens only
                            // once both groups are granted.
                            permission(
                                    Manifest.permission_group.STORAGE)
                                    .rationale(
                                            new OnRationaleListener() {
                                                @Override
                                                public void rationale(
                                                        ShouldRequest shouldRequest) {
                                                    shouldRequest.again(true);
                                                }
                                            })
                                    .callback(
                                            new FullCallback() {
                                                @Override
                                                public void onGranted(
                                                        List<String> permissionsGranted) {
                                                    // The outer check has already required API 21, so
                                                    // from this path the else branch is not reached.
                                                    if (android.os.Build.VERSION.SDK_INT >= 21) {
                                                        startActivity(new Intent(BaseActivity.this,
                                                                BugRecordActivity.class));
                                                    } else {
                                                        showToast("录像功能只支持Android系统5.0以上的机型.");
                                                    }
                                                }

                                                @Override
                                                public void onDenied(
                                                        List<String> permissionsDeniedForever,
                                                        List<String> permissionsDenied) {
                                                    // Shows the toast when either list is non-empty,
                                                    // whether the denial is permanent or a single
                                                    // refusal.
                                                    if (!permissionsDeniedForever
                                                            .isEmpty()
                                                            || !permissionsDenied
                                                            .isEmpty()) {
                                                        showToast("录屏功能需要您开启存储权限,请到权限管理中开启再操作.");
                                                    }
                                                }
                                            })
                                    .request();
                        }

                        @Override
                        public void onDenied(
                                List<String> permissionsDeniedForever,
                                List<String> permissionsDenied) {
                            // Same rule as the storage denial, with a message about the microphone
                            // permission.
                            if (!permissionsDeniedForever.isEmpty()
                                    || !permissionsDenied.isEmpty()) {
                                showToast("录屏功能需要您开启录音录像权限,请到权限管理中开启再操作.");
                            }
                        }
                    }).request();

        } else {
            showToast("录像功能只支持Android系统5.0以上的机型.");
        }
    }

}
