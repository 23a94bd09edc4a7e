package com.soltalor.bld.authentication.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.soltalor.bld.Backend;
import com.soltalor.bld.R;
import com.soltalor.bld.activity.me.LoginActivity;
import com.soltalor.bld.authentication.PhotoGetViewModel;
import com.soltalor.bld.authentication.StartAuthenticationViewModel;
import com.soltalor.bld.authentication.ui.photoget.PhotoGetActivity;
import com.soltalor.bld.databinding.ActivityPhotoGetBinding;
import com.soltalor.bld.fp.OfflineFaceLivenessActivity;
import com.soltalor.xhjx.senter.IdCardBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Real-name authentication through the data-bound screen, against the backend stand-in: the ID card
 * read fills the bound views, the person photo is taken and uploaded, and the submission is stored.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAuthenticationActivityTest {
    @Before
    public void login() throws Exception {
        Backend.start(RuntimeEnvironment.getApplication());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edtTxt_account)).setText("13800000000");
        ((EditText) login.findViewById(R.id.edtTxt_password)).setText("jdtx1234");
        login.findViewById(R.id.bLogin).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
    }

    @Test
    public void readCardTakePhotoAndSubmit() throws Exception {
        StartAuthenticationActivity activity = Robolectric.buildActivity(StartAuthenticationActivity.class).setup().get();
        ViewDataBinding binding = DataBindingUtil.getBinding(
                ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        View readButton = bound(binding, 3);
        waitFor(() -> readButton.getVisibility() == View.VISIBLE && readButton.hasOnClickListeners());
        assertEquals(View.VISIBLE, readButton.getVisibility());

        // the stored status says nothing is stored: nothing read yet, so submitting asks for the card
        bound(binding, 17).performClick();
        assertEquals("请完成身份证读取", ShadowToast.getTextOfLatestToast());

        IdCardBean card = new IdCardBean("王五", "110101199001011234");
        Field avatar = IdCardBean.class.getDeclaredField("avatar");
        avatar.setAccessible(true);
        avatar.set(card, new byte[]{1, 2, 3});
        activity.onActivityResult(StartAuthenticationViewModel.REQUEST_CODE_ID, Activity.RESULT_OK,
                new Intent().putExtra("idcard", card));
        shadowOf(Looper.getMainLooper()).idle();
        TextView name = (TextView) bound(binding, 9);
        assertEquals("王五", name.getText().toString());
        assertEquals("110101199001011234", ((TextView) bound(binding, 14)).getText().toString());
        assertEquals(View.VISIBLE, bound(binding, 7).getVisibility());

        bound(binding, 17).performClick();
        assertEquals("请完成本人图像采集", ShadowToast.getTextOfLatestToast());

        // the photo button opens the face capture, whose picture is uploaded for the person's file id
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        bound(binding, 15).performClick();
        Intent capture = shadowOf(activity).getNextStartedActivity();
        assertEquals(OfflineFaceLivenessActivity.class.getName(), capture.getComponent().getClassName());
        File photo = new File(activity.getCacheDir(), "best.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0xff, (byte) 0xd8, 1, 2});
        }
        activity.onActivityResult(2, Activity.RESULT_OK, new Intent().putExtra("bestimage_path", photo.getPath()));
        View personPhoto = bound(binding, 16);
        waitFor(() -> personPhoto.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, personPhoto.getVisibility());
        // the picture shown for that file id is the one uploaded
        try (java.io.InputStream shown = new java.net.URL("http://files.example/image/getImage?imageId=IMG5001").openStream()) {
            assertArrayEquals(new byte[]{(byte) 0xff, (byte) 0xd8, 1, 2}, shown.readAllBytes());
        }

        bound(binding, 17).performClick();
        waitFor(() -> "实名认证已提交".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("实名认证已提交", ShadowToast.getTextOfLatestToast());

        // the store is real-named now: the screen opened again shows the stored ID
        StartAuthenticationActivity again = Robolectric.buildActivity(StartAuthenticationActivity.class).setup().get();
        View storedName = bound(DataBindingUtil.getBinding(((ViewGroup) again.findViewById(android.R.id.content)).getChildAt(0)), 9);
        waitFor(() -> "王五".equals(((TextView) storedName).getText().toString()));
    }

    @Test
    public void photoAskedBeforeTheCameraIsAllowedOpensTheCaptureForItsResult() throws Exception {
        StartAuthenticationActivity activity = Robolectric.buildActivity(StartAuthenticationActivity.class).setup().get();
        ViewDataBinding binding = DataBindingUtil.getBinding(
                ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        View photoButton = bound(binding, 15);
        waitFor(photoButton::hasOnClickListeners);
        // no camera permission yet: the tap only asks for it, and the grant opens the face capture
        photoButton.performClick();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(123, new String[]{android.Manifest.permission.CAMERA},
                new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
        org.robolectric.shadows.ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(OfflineFaceLivenessActivity.class.getName(), capture.intent.getComponent().getClassName());
        // the photo request code, so the captured picture reaches the view model
        assertEquals(2, capture.requestCode);
    }

    @Test
    public void faceCaptureReturnsTheBestImagePath() {
        OfflineFaceLivenessActivity activity = Robolectric.buildActivity(OfflineFaceLivenessActivity.class).setup().get();
        activity.findViewById(R.id.btn_capture).performClick();
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String path = result.getStringExtra("bestimage_path");
        assertNotNull(path);
        assertTrue(new File(path).length() > 0);
    }

    @Test
    public void idPhotoIsTakenOnTheDataBoundCameraScreen() throws Exception {
        PhotoGetActivity activity = Robolectric.buildActivity(PhotoGetActivity.class).setup().get();
        ActivityPhotoGetBinding binding = DataBindingUtil.getBinding(
                ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        ((ViewGroup) binding.controls).getChildAt(0).performClick();
        assertTrue(activity.isFinishing());
        String path = shadowOf(activity).getResultIntent().getStringExtra(PhotoGetViewModel.RESULT_KEY_PHOTO);
        assertTrue(new File(path).length() > 0);
    }

    /** The binding's view in slot n: the bound views' tags are cleared once bound. */
    private static View bound(ViewDataBinding binding, int n) throws Exception {
        Field field = binding.getClass().getDeclaredField("mboundView" + n);
        field.setAccessible(true);
        return (View) field.get(binding);
    }

    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
