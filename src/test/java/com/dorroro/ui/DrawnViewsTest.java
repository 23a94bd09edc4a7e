package com.dorroro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The signature pad (strokes into the saved image, cleared) and the page indicator (the selected dot follows a swipe). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawnViewsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static int darkPixels(Bitmap image) {
        int dark = 0;
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                dark += Color.red(image.getPixel(x, y)) < 128 ? 1 : 0;
            }
        }
        return dark;
    }

    @Test
    public void aSignatureOfThreeMovesIsInTheSavedImageUntilCleared() {
        SignatureView pad = new SignatureView(app);
        pad.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(576, View.MeasureSpec.EXACTLY));
        pad.layout(0, 0, 320, 576);
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 40, 100, 0));
        for (int i = 1; i <= 3; i++) {
            pad.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, MotionEvent.ACTION_MOVE, 40 + i * 80, 100 + i * 100, 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_UP, 280, 400, 0));
        // a relayout after signing, as when the keyboard shows, keeps the strokes
        pad.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        assertTrue(pad.isSigned());
        Bitmap image = pad.getSignatureBitmap();
        assertEquals(160, image.getWidth());
        assertEquals(288, image.getHeight());
        assertTrue(darkPixels(image) > 50);

        pad.clear();
        assertFalse(pad.isSigned());
        assertEquals(0, darkPixels(pad.getSignatureBitmap()));
    }

    @Test
    public void theSelectedDotFollowsTheSwipe() {
        PageIndicatorView dots = new PageIndicatorView(app, null);
        dots.layout(0, 0, 320, 60);
        dots.updatePosition(1, 0.5f, 4);
        Bitmap screen = Bitmap.createBitmap(320, 60, Bitmap.Config.ARGB_8888);
        dots.draw(new Canvas(screen));
        int first = (app.getResources().getDisplayMetrics().widthPixels - 88) / 2 + 8; // the first dot's centre
        assertEquals(Color.WHITE, screen.getPixel(first + 36, 30));
        assertEquals("an unselected dot is a ring", 0, screen.getPixel(first + 72, 30));
    }
}
