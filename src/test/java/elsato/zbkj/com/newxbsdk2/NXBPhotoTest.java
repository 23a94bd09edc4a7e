package elsato.zbkj.com.newxbsdk2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.Random;
import java.util.function.BooleanSupplier;

import android.content.Intent;

import elsato.zbkj.com.newxbsdk2.activity.NXBFaceProcessActivity;
import elsato.zbkj.com.newxbsdk2.activity.NXBResultActivity;
import elsato.zbkj.com.newxbsdk2.activity.NXBTakePhotoActivity;
import elsato.zbkj.com.newxbsdk2.sdkutils.NXBSDKUtil;
import elsato.zbkj.com.newxbsdk2.standin.NxbServer;

/** The ID photos and the face photo uploaded under one transaction, and the check polled to its result page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = NXBPhotoTest.PhotoCamera.class)
public class NXBPhotoTest {
    /** The camera: its shutter gives the picture the test put in. */
    @Implements(Camera.class)
    public static class PhotoCamera extends ShadowCamera {
        static byte[] picture = new byte[0];

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            jpeg.onPictureTaken(picture, null);
        }
    }

    private NxbServer server;

    @Before
    public void setUp() throws Exception {
        server = new NxbServer(0, "tok");
        String base = "http://localhost:" + server.getPort() + "/nxb-api/";
        NXBSDKUtil.BASEURL = base;
        NXBSDKUtil.uploadurl = base + "uploadPic";
        NXBSDKUtil.livinguploadurl = base + "livingUpload";
        NXBSDKUtil.gethtinfourl = base + "getHtInfo";
        NXBSDKUtil.access_token = "tok";
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void tearDown() {
        server.stop();
        PhotoCamera.picture = new byte[0];
    }

    private void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out; calls: " + server.calls.size());
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private long calls(String path) {
        return server.calls.stream().filter(c -> c[0].equals(path)).count();
    }

    private NXBTakePhotoActivity photoScreen() throws InterruptedException {
        Intent intent = new Intent().putExtra("idCard", "110101199001015678").putExtra("name", "赵六").putExtra("idcardtype", "1");
        NXBTakePhotoActivity screen = Robolectric.buildActivity(NXBTakePhotoActivity.class, intent).setup().get();
        // the transaction id has come when the waiting dialog is gone
        waitFor(() -> calls("getId") == 1 && !ShadowDialog.getLatestDialog().isShowing());
        return screen;
    }

    /** A photo-like picture, large enough as a JPEG. */
    private static byte[] jpeg() {
        Bitmap bitmap = Bitmap.createBitmap(800, 500, Bitmap.Config.ARGB_8888);
        Random random = new Random(1);
        int[] pixels = new int[800 * 500];
        for (int i = 0; i < pixels.length; i++) pixels[i] = 0xFF000000 | random.nextInt(0xFFFFFF);
        bitmap.setPixels(pixels, 0, 800, 0, 0, 800, 500);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        return out.toByteArray();
    }

    @Test
    public void bothSidesAndTheFaceAreUploadedUnderOneTransaction() throws Exception {
        final NXBTakePhotoActivity screen = photoScreen();
        PhotoCamera.picture = jpeg();
        screen.findViewById(R.id.iv_photo).performClick(); // the portrait side
        waitFor(() -> calls("uploadPic") == 1 && screen.findViewById(R.id.nrs_frontshuiyin).getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.iv_photo).performClick(); // the emblem side
        waitFor(() -> screen.findViewById(R.id.nxb_facebutton).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.resultlayout).getVisibility());
        assertTrue(server.calls.stream().anyMatch(c -> c[0].equals("uploadPic") && c[1].contains("\"picType\":\"30010004\"") && c[1].contains("\"transactionId\":\"LS1\"")));
        // the face SDK hands over the face it captured
        screen.onFaceImageCaptured(new byte[]{1, 2, 3});
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(NXBFaceProcessActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(server.calls.stream().anyMatch(c -> c[0].equals("livingUpload") && c[1].contains("\"picId1\":\"P2\"")));
        // the check's page polls the transaction's result: it is ready now
        final NXBFaceProcessActivity check = Robolectric.buildActivity(NXBFaceProcessActivity.class, next).setup().get();
        waitFor(() -> shadowOf(check).peekNextStartedActivity() != null);
        Intent result = shadowOf(check).getNextStartedActivity();
        assertEquals(NXBResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("办理成功", result.getStringExtra("mainTitle"));
    }

    @Test
    public void tooSmallPictureIsRefusedBeforeUpload() throws Exception {
        final NXBTakePhotoActivity screen = photoScreen();
        screen.findViewById(R.id.iv_photo).performClick();
        waitFor(() -> "请拍摄大于50KB的照片进行上传".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, calls("uploadPic"));
    }

    @Test
    public void uncheckedTransactionIsPolledAgainAfterFiveSeconds() throws Exception {
        NXBSDKUtil.QrCodeUrl = "http://localhost/qr/NXB0001";
        Intent intent = new Intent().putExtra("liushui", "LS9");
        final NXBFaceProcessActivity screen = Robolectric.buildActivity(NXBFaceProcessActivity.class, intent).setup().get();
        waitFor(() -> ((ImageView) screen.findViewById(R.id.nxb_result_image)).getDrawable() != null && calls("getHtInfo") == 1);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor(() -> calls("getHtInfo") == 2);
        assertEquals(null, shadowOf(screen).peekNextStartedActivity());
    }

    /** The check closed (its back is off, the close at the top right ends the SDK) while it waits polls no more. */
    @Test
    public void closedCheckPollsNoMore() throws Exception {
        final NXBFaceProcessActivity screen = Robolectric.buildActivity(NXBFaceProcessActivity.class, new Intent().putExtra("liushui", "LS9")).setup().get();
        waitFor(() -> calls("getHtInfo") == 1);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.nxbrightbutton).performClick();
        assertTrue(screen.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, calls("getHtInfo"));
    }
}
