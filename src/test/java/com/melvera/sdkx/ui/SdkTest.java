package com.melvera.sdkx.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.melvera.sdkx.base.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/** The page's JS bridge: a photo asked for by prompt() comes back to the page as Base64. */
@RunWith(RobolectricTestRunner.class)
public class SdkTest {

    @Test
    public void photoGoesBackToPage() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        App.setApplication(host);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(camera, filter);

        // the phone's media store, which takes the capture's file path as older Android versions did
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        HtmlActivity page = Robolectric.buildActivity(HtmlActivity.class).setup().get();
        WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        JsPromptResult result = new JsPromptResult(r -> { });
        assertFalse(shadowOf(webView).getWebChromeClient().onJsPrompt(webView, "", "unknown", "", result));
        assertTrue(shadowOf(webView).getWebChromeClient().onJsPrompt(webView, "", "imageCapture", "", result));

        ShadowActivity.IntentForResult capture = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // the camera writes the photo to the file the bridge chose
        File photo = new File(((Uri) capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3});
        }
        shadowOf(page).receiveResult(capture.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:imageResult('" + Base64.encodeToString(new byte[]{1, 2, 3}, Base64.NO_WRAP) + "')",
                shadowOf(webView).getLastLoadedUrl());
        assertFalse(photo.exists());
    }

    public static class MediaProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return Uri.fromFile(new File(values.getAsString(MediaStore.MediaColumns.DATA)));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
