package com.soltalor.xhjx.fragment;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.soltalor.xhjx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * xhjx's signature capture, saved to the gallery when no screen takes it, and its site page.
 */
@RunWith(RobolectricTestRunner.class)
public class SignatureAndSiteTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void signatureWithoutTakerIsSavedToGallery() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SignatureDialogFragment.newInstance().show(host.getSupportFragmentManager(), "sign");
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.bSave).performClick();
        assertEquals("请签名后应用", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        View pad = dialog.findViewById(R.id.svSign);
        long now = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 90, 50, 0));
        dialog.findViewById(R.id.bSave).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        boolean scanned = false;
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            scanned |= Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction());
        }
        assertTrue(scanned);
    }

    @Test
    public void sitePageLoadsItsAddress() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout frame = new FrameLayout(host);
        frame.setId(R.id.frameLayout);
        host.setContentView(frame);
        host.getSupportFragmentManager().beginTransaction()
                .add(R.id.frameLayout, WebSiteFragment.newInstance("http://localhost/site")).commitNow();
        WebView web = find(frame, WebView.class);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http://localhost/site?t="));
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
