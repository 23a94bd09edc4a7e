package com.ct.xb.bugrecord;

import static com.ct.xb.XbSdkTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.Button;
import android.widget.EditText;

import com.ct.xb.R;
import com.ct.xb.common.other.SharePreferrnceValueUtils;
import com.ct.xb.constants.Global;
import com.ct.xb.personalcenter.LoginActivity;
import com.ct.xb.sdkutil.XBsdkUtil;
import com.ct.xb.standin.XbServer;
import com.ct.xb.web.WebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

import lib.common.PreferenceUtils;

/** The bug report: the record button asks for the permissions, and the video goes to the server. */
@RunWith(RobolectricTestRunner.class)
public class BugRecordTest {
    private XbServer server;

    @Before
    public void setUp() throws Exception {
        PreferenceUtils.sPref = null;
        server = new XbServer(0);
        Global.URL_BASE = "http://localhost:" + server.getPort() + "/ec-api";
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        XBsdkUtil.getInstance(null).inToSdk(host, "13800000001", "pw1", false, "10");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private WebActivity pressRecord() {
        WebActivity screen = Robolectric.buildActivity(WebActivity.class, new Intent().putExtra("url", "about:blank")).setup().get();
        screen.findViewById(R.id.image_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(RecordService.class.getName(), shadowOf(screen).getNextStartedService().getComponent().getClassName());
        return screen;
    }

    @Test
    public void grantedPermissionsOpenTheRecorder() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WebActivity screen = pressRecord();
        assertEquals(BugRecordActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusedMicrophoneIsTold() {
        WebActivity screen = pressRecord();
        Fragment asking = screen.getSupportFragmentManager().findFragmentByTag("permission");
        asking.onRequestPermissionsResult(1, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("录屏功能需要您开启录音录像权限,请到权限管理中开启再操作.", ShadowToast.getTextOfLatestToast());
        // the recorder is not opened
        for (Intent started; (started = shadowOf(screen).getNextStartedActivity()) != null; ) {
            assertTrue(started.getComponent() == null || !started.getComponent().getClassName().equals(BugRecordActivity.class.getName()));
        }
    }

    @Test
    public void recordedVideoIsUploadedWithTheDescription() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecordService service = Robolectric.buildService(RecordService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), RecordService.class), service.onBind(null));
        File video = File.createTempFile("bug", ".mp4");
        Files.write(video.toPath(), new byte[2048]);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(65000, 0));
        Global.orderid = "O7";
        server.addUser("13800000001", "pw1", "张三", "1");
        Robolectric.buildActivity(LoginActivity.class).setup();
        waitFor(SharePreferrnceValueUtils::isUserLogin);

        BugRecordActivity screen = Robolectric.buildActivity(BugRecordActivity.class,
                new Intent().putExtra("outputFilepath", video.getPath())).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Button start = screen.findViewById(R.id.start_record);
        assertTrue(start.isEnabled());
        assertEquals("结束录制", start.getText().toString());
        ((EditText) screen.findViewById(R.id.et_advices)).setText("读卡后闪退");

        start.performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(((android.widget.TextView) ask.findViewById(R.id.message)).getText().toString().contains("视频时长:01分05秒"));
        ask.findViewById(R.id.positiveButton).performClick();
        waitFor(() -> server.calls.stream().anyMatch(c -> c[0].equals("/cpt/error/saveErrorVideo")));
        String body = server.calls.stream().filter(c -> c[0].equals("/cpt/error/saveErrorVideo")).findFirst().get()[1];
        assertTrue(body, body.contains("读卡后闪退") && body.contains("name=\"orderid\"\r\n\r\nO7")
                && body.contains("name=\"phone\"\r\n\r\n13800000001"));
    }
}
