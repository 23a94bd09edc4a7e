package elsato.zbkj.com.newxbsdk2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import elsato.zbkj.com.newxbsdk2.activity.NXBChooseBlueToothActivity;
import elsato.zbkj.com.newxbsdk2.activity.NXBInputIccidActivity;
import elsato.zbkj.com.newxbsdk2.activity.NXBInputPhoneActivity;
import elsato.zbkj.com.newxbsdk2.activity.NXBResultActivity;
import elsato.zbkj.com.newxbsdk2.activity.NXBShowCardMessageActivity;
import elsato.zbkj.com.newxbsdk2.activity.NXBWebActivity;
import elsato.zbkj.com.newxbsdk2.bean.IdentityCardInfo;
import elsato.zbkj.com.newxbsdk2.sdkutils.NXBSDKUtil;
import elsato.zbkj.com.newxbsdk2.sdkutils.XiaoBaiInterface;
import elsato.zbkj.com.newxbsdk2.zbar.scan.NXBZbarScanCaptureAct;
import elsato.zbkj.com.newxbsdk2.standin.NxbServer;

/** The SDK's screens against the server stand-in: order by phone, ICCID check, card shown, leaving. */
@RunWith(RobolectricTestRunner.class)
public class NXBSdkTest {
    private NxbServer server;
    private final List<String> exits = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        server = new NxbServer(0, "tok");
        server.addOrder("13900000001", "NXB0001", "8986011234567890123");
        String base = "http://localhost:" + server.getPort() + "/nxb-api/";
        NXBSDKUtil.getOrderurl = base + "getOrder";
        NXBSDKUtil.checkiccidurl = base + "checkIccid";
        NXBSDKUtil.getInstance(new XiaoBaiInterface() {
            public void userExitFinish(String code, String message, String data) {
                exits.add("finish " + code + " " + data);
            }

            public void userExit(String code, String message, String data) {
                exits.add("exit " + code + " " + data);
            }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private NXBInputPhoneActivity enter() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NXBSDKUtil.getInstance(null).inToSdk(host, "13800000000", "tok");
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(NXBInputPhoneActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(NXBInputPhoneActivity.class, next).setup().get();
    }

    @Test
    public void phoneWithOrderOpensIccidScreenAndIccidCheckOpensReaderChoice() throws Exception {
        final NXBInputPhoneActivity phone = enter();
        ((EditText) phone.findViewById(R.id.inputphone_edittext)).setText("13900000001");
        phone.findViewById(R.id.commitphone).performClick();
        waitFor(() -> shadowOf(phone).peekNextStartedActivity() != null);
        Intent iccidIntent = shadowOf(phone).getNextStartedActivity();
        assertEquals(NXBInputIccidActivity.class.getName(), iccidIntent.getComponent().getClassName());
        assertEquals("8986011234567890123", iccidIntent.getStringExtra("orderIccid"));
        assertEquals("13900000001", NXBSDKUtil.CardPhone);
        assertEquals("NXB0001", NXBSDKUtil.ORDERID);
        assertEquals("http://localhost/qr/NXB0001", NXBSDKUtil.QrCodeUrl);

        final NXBInputIccidActivity iccid = Robolectric.buildActivity(NXBInputIccidActivity.class, iccidIntent).setup().get();
        ((EditText) iccid.findViewById(R.id.etIccId)).setText("8986011234567890123");
        iccid.findViewById(R.id.commiticcid).performClick();
        waitFor(() -> shadowOf(iccid).peekNextStartedActivity() != null);
        assertEquals(NXBChooseBlueToothActivity.class.getName(),
                shadowOf(iccid).getNextStartedActivity().getComponent().getClassName());
        assertEquals("8986011234567890123", NXBSDKUtil.ICCID);
    }

    @Test
    public void phoneWithoutOrderShowsTheServersError() throws Exception {
        final NXBInputPhoneActivity phone = enter();
        ((EditText) phone.findViewById(R.id.inputphone_edittext)).setText("13900000009");
        phone.findViewById(R.id.commitphone).performClick();
        waitFor(() -> server.calls.size() == 1 && ShadowToast.getLatestToast() != null);
        assertEquals("该号码没有待处理的订单", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(phone).peekNextStartedActivity());
    }

    @Test
    public void wrongTokenIsRefused() throws Exception {
        final NXBInputPhoneActivity phone = enter();
        NXBSDKUtil.access_token = "other";
        ((EditText) phone.findViewById(R.id.inputphone_edittext)).setText("13900000001");
        phone.findViewById(R.id.commitphone).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("无效的access_token", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cardScreenShowsTheCardHandedOverAsParcel() {
        IdentityCardInfo card = new IdentityCardInfo();
        card.setName("张三");
        card.setIdNo("110101199001011234");
        card.setStart("20200101");
        card.setEnd("20300101");
        card.error = "核验未通过";
        Intent intent = new Intent().putExtra("idcard", card);
        NXBShowCardMessageActivity screen = Robolectric.buildActivity(NXBShowCardMessageActivity.class, intent).setup().get();
        assertEquals("张三", ((TextView) screen.findViewById(R.id.verify_name_tv)).getText().toString());
        assertEquals("110101199001011234", ((TextView) screen.findViewById(R.id.verify_cardnumber_tv)).getText().toString());
        assertEquals("20200101-20300101", ((TextView) screen.findViewById(R.id.verify_period_tv)).getText().toString());
        assertEquals("核验未通过", ((TextView) screen.findViewById(R.id.nxb_showmessage_errortext)).getText().toString());
    }

    @Test
    public void resultScreenShowsQrCodeAndClosingTellsTheHost() {
        NXBSDKUtil.CardPhone = "13900000001";
        NXBSDKUtil.QrCodeUrl = "http://localhost/qr/NXB0001";
        Intent intent = new Intent().putExtra("buttonFlg", "1").putExtra("buttonName", "完成").putExtra("mainTitle", "办理成功");
        NXBResultActivity screen = Robolectric.buildActivity(NXBResultActivity.class, intent).setup().get();
        assertEquals("办理成功", ((TextView) screen.findViewById(R.id.nxb_result_texttitle)).getText().toString());
        screen.findViewById(R.id.nxb_resultbutton).performClick();
        assertEquals("[finish 0 13900000001]", exits.toString());
    }

    @Test
    public void webResultPageClosingTellsTheHost() {
        NXBSDKUtil.CardPhone = "13900000001";
        NXBWebActivity screen = Robolectric.buildActivity(NXBWebActivity.class, new Intent().putExtra("url", "http://localhost:1/result")).setup().get();
        screen.closeApp();
        assertEquals("[finish 2 13900000001]", exits.toString());
        assertTrue(screen.isFinishing());
    }

    /** The scan screen decodes the ICCID's code from the camera's preview and hands it to the ICCID field. */
    @Test
    public void scannedIccidComesBackIntoTheField() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        NXBInputIccidActivity iccid = Robolectric.buildActivity(NXBInputIccidActivity.class,
                new Intent().putExtra("orderIccid", "8986011234567890123")).setup().get();
        iccid.findViewById(R.id.ivScanCode).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(iccid).getNextStartedActivityForResult();
        assertEquals(NXBZbarScanCaptureAct.class.getName(), scan.intent.getComponent().getClassName());

        NXBZbarScanCaptureAct scanner = Robolectric.buildActivity(NXBZbarScanCaptureAct.class, scan.intent).setup().get();
        scanner.surfaceCreated(null);
        Camera camera = ReflectionHelpers.getField(scanner, "camera");
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(200, 200);
        camera.setParameters(parameters);
        BitMatrix code = new QRCodeWriter().encode("8986011234567890123", BarcodeFormat.QR_CODE, 200, 200);
        byte[] frame = new byte[200 * 200 * 3 / 2];
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                frame[y * 200 + x] = (byte) (code.get(x, y) ? 0 : 255);
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
        assertTrue(scanner.isFinishing());
        Intent result = shadowOf(scanner).getResultIntent();
        shadowOf(iccid).receiveResult(scan.intent, Activity.RESULT_OK, result);
        assertEquals("8986011234567890123", ((EditText) iccid.findViewById(R.id.etIccId)).getText().toString());
    }
}
