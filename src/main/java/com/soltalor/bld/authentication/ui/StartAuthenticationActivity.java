/*
 * Runs the real-name authentication start screen. onCreate builds a StartAuthenticationViewModel,
 * passing this activity and two repositories built over SoltalorAPI network clients, then binds
 * that view model to the layout. The view model drives the screen through the navigator methods
 * here, which show dialogs, toasts and a progress HUD, or launch the ID reader and face liveness
 * pages. Every activity result is passed on to the view model, so the request codes decide how
 * results are handled. The camera path depends on call order: toGetPhotoPage stores the request
 * code before asking for permission, and cameraTask reads it after the grant.
 */
package com.soltalor.bld.authentication.ui;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;

import com.soltalor.bld.R;
import com.soltalor.bld.authentication.AuthenticationRepository;
import com.soltalor.bld.authentication.BanksRepostory;
import com.soltalor.bld.authentication.StartAuthenticationViewModel;
import com.soltalor.bld.authentication.SoltalorAPI;
import com.soltalor.bld.authentication.data.BankListBean;
import com.soltalor.bld.databinding.ActivityStartAuthenticationBinding;
import com.soltalor.bld.fp.OfflineFaceLivenessActivity;
import com.soltalor.bld.network.Network;
import com.soltalor.bld.util.ToastUtil;
import com.soltalor.xhjx.senter.bluetooth.BTReadActivity;
import com.soltalor.xhjx.senter.nfc.NFCReadActivity;
import com.raldazo.jnlibs.view.JnProgressHUD;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/** 开始实名认证的页面
 */

public class StartAuthenticationActivity extends AppCompatActivity implements StartAuthenticationNavigator , EasyPermissions.PermissionCallbacks {
    /**
     * Links EasyPermissions results to cameraTask through the AfterPermissionGranted annotation.
     */
    private static final int RC_CAMERA_PERM = 123;
    /**
     * Carries the caller's request code from the permission prompt to cameraTask; it stays 0 until
     * toGetPhotoPage takes the no-permission branch.
     */
    private int photoRequestCode;

    private StartAuthenticationViewModel viewModel;
    /**
     * Current progress HUD, or null when none is shown; showLoading reuses it, while hideLoading
     * and onDestroy dismiss it and clear the reference.
     */
    private JnProgressHUD hud;
    public static void goThis(Context context) {
        Intent intent = new Intent(context,StartAuthenticationActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new StartAuthenticationViewModel(this,AuthenticationRepository.getInstance(Network.create(SoltalorAPI.class)),BanksRepostory.getInstance(Network.create(SoltalorAPI.class)));

        // The view model must exist before this point, because setViewModel below hands that same
        // instance to the layout.
        ActivityStartAuthenticationBinding activityStartAuthenticationBinding = DataBindingUtil.setContentView(this, R.layout.activity_start_authentication);
        activityStartAuthenticationBinding.setViewModel(viewModel);

    }

    @Override
    public void showPsptReaderSelecter() {
        // Item positions match the switch below: position 0 opens the NFC reader page and position
        // 1 the Bluetooth reader page.
        String []types = new String[]{"NFC读取","蓝牙读取"};
        ArrayAdapter adapter = new ArrayAdapter(this,R.layout.item_spinner,types);

        new AlertDialog.Builder(this).setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                switch (i){
                    case 0:
                    {
                        Intent intent = new Intent(StartAuthenticationActivity.this,NFCReadActivity.class);
                        // Both reader pages use request code 1, so the request code alone does not
                        // tell the view model which reader returned the result.
                        startActivityForResult(intent,1);
                        break;
                    }
                    case 1:
                    {
                        Intent intent = new Intent(StartAuthenticationActivity.this,BTReadActivity.class);
                        startActivityForResult(intent,1);
                        break;
                    }
                }
            }
        }).create().show();
    }

    /** 跳转到相机页面
     *
     * @param requestCode 用于onActivityResult回调获取照片
     */
    @Override
    public void toGetPhotoPage(int requestCode) {
        // If the permission is missing, requestCode is kept and a request is made. After
        // a grant, cameraTask opens the liveness page with that request code.
        if (hasCameraPermission()) {
            startActivityForResult(new Intent(this,OfflineFaceLivenessActivity.class),requestCode);
        } else {
            photoRequestCode = requestCode;
            // Ask for one permission
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_camera),
                    RC_CAMERA_PERM, Manifest.permission.CAMERA);
        }
    }

    @Override
    public void showWarning(String msg) {
        ToastUtil.toast(this,msg);
    }

    @Override
    public void finishAuthentication() {
        finish();
    }

    @Override
    public void showLoading(String msg) {
        if (isFinishing()){//判断activity是不是关了,是就return
            return;
        }
        // A HUD that is already showing only has its text replaced, so repeated calls do not stack
        // HUDs; otherwise a new one is shown and kept.
        if (hud!= null && hud.isShowing()){
            hud.setMessage(msg);
        }else {
            hud = JnProgressHUD.show(this,msg);
        }
    }

    @Override
    public void hideLoading() {
        if (isFinishing()){//判断activity是不是关了,是就return
            return;
        }
        // Clearing the reference after dismiss makes the next showLoading create a fresh HUD
        // instead of updating a dismissed one.
        if (hud!= null && hud.isShowing()){
            hud.dismiss();
            hud=null;
        }
    }

    @Override
    protected void onDestroy() {
        // The HUD is also dismissed here because hideLoading returns early once the activity is
        // finishing, so a HUD still open at that point would otherwise stay up.
        if (hud != null && hud.isShowing()) {
            hud.dismiss();
            hud = null;
        }
        super.onDestroy();
    }

    @Override
    public void showBankList(List<BankListBean.ListBean> beanList) {
        // ArrayAdapter shows each bank entry through its toString, using the same item_spinner
        // layout as the reader dialog.
        ArrayAdapter adapter = new ArrayAdapter(this,R.layout.item_spinner,beanList);

        new AlertDialog.Builder(this).setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        }).create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The view model receives every result whatever its request code, including those from the
        // reader pages and the liveness page.
        viewModel.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions then routes the outcome to the annotated cameraTask and to the two
        // PermissionCallbacks methods below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Called by EasyPermissions once RC_CAMERA_PERM is granted; it checks the permission again and
     * opens the liveness page with the photoRequestCode saved by toGetPhotoPage.
     */
    @AfterPermissionGranted(RC_CAMERA_PERM)
    public void cameraTask() {
        if (hasCameraPermission()) {
            // Have permission, do the thing!
            startActivityForResult(new Intent(this,OfflineFaceLivenessActivity.class),photoRequestCode);
        } else {
            // Ask for one permission
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_camera),
                    RC_CAMERA_PERM, Manifest.permission.CAMERA);
        }
    }

    /**
     * The single camera permission check, shared by toGetPhotoPage and cameraTask.
     */
    private boolean hasCameraPermission() {
        return EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA);
    }

    /**
     * A denial does nothing here, so the photo step does not start and no result reaches the view
     * model.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }
}
