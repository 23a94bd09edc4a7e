/*
 * Launch screen built on JnLaunchActivity. onCreate sets a white status bar, binds views and asks
 * for storage and phone permissions when they are missing. userLoad loads the saved session. When
 * it is logged in with auto-login on, userLoad fetches the user and stores the session and an
 * address-edit flag, then opens MainActivity. In every other case, including a failed fetch, it
 * opens LoginActivity. In all paths this activity is finished.
 */
package com.soltalor.bld;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import butterknife.ButterKnife;

import com.soltalor.bld.activity.MainActivity;
import com.soltalor.bld.activity.me.LoginActivity;
import com.soltalor.bld.bean.me.UserWrap;
import com.soltalor.bld.bl.CommonBl;
import com.soltalor.bld.util.JStatusBarUtil;
import com.raldazo.jnlibs.activity.JnLaunchActivity;
import com.raldazo.jnlibs.single.JnRequest;

public class LaunchActivity extends JnLaunchActivity {
    private static final int REQUEST_PERMISSION = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        JStatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.white));

        ButterKnife.bind(this);

        PackageManager pm   = getPackageManager();
        boolean hasWritePermission = (pm.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", getPackageName()) == PackageManager.PERMISSION_GRANTED);
        boolean hasPhonePermission = (pm.checkPermission("android.permission.READ_PHONE_STATE", getPackageName()) == PackageManager.PERMISSION_GRANTED);
        // The write permission counts only on API 23 and up, but missing phone permission triggers
        // the request on any version. For example, a pre-M device with phone permission granted
        // skips the request.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasWritePermission) || !hasPhonePermission){
            requestPermission();
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_launch;
    }

    private void requestPermission() {
        // Both permissions are requested together even if one is already granted, using request
        // code 0.
        ActivityCompat.requestPermissions(this,
                new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_PHONE_STATE}, REQUEST_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The result is only passed to the superclass; a denial is not handled here.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void userLoad(final Context context) {
        XdData xdData = XdData.getInstance();
        XdSession session = xdData.loadSession();

        // Both flags must be true. A session that is logged in but has auto-login off goes to the
        // login screen.
        if (session.isLogin() && session.isAutologin()) {
            CommonBl.getUser(context, new JnRequest.BaseCallBack<UserWrap>() {
                @Override
                public void onSuccess(UserWrap wrap) {
                    XdSession.getInstance().setSession(wrap);
                    // The flag is true only when a user is present and its province code equals
                    // "230000"; a null user gives false.
                    boolean ableToEditAddress = wrap.getUser() != null && "230000".equals(wrap.getUser().getProvinceCode());
                    XdData.getInstance().putBoolean("able_to_edit_address",ableToEditAddress);
                    LaunchActivity.this.startMainActivity();
                    LaunchActivity.this.finish();
                }

                @Override
                public void onFailure(String errorInfo) {
                    LaunchActivity.this.startLoginActivity();
                    LaunchActivity.this.finish();
                }
            });
        }else {
            startLoginActivity();
            finish();
        }
    }

    private void startLoginActivity() {
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    private void startMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
