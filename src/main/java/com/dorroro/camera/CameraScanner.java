/*
 * Groups integer constants for frame rate, timeouts and camera option codes with the signatures of
 * a scanner built from an Android Context, and optionally from a SurfaceView, a flash code, an
 * autofocus flag and a facing code. The methods cover reading a stream into text, reporting
 * status, computing sizes, setting a preview area, starting and stopping preview, reading a frame
 * buffer, focusing, capturing and releasing.
 */
package com.dorroro.camera;

import android.content.Context;
import android.graphics.Rect;
import android.view.SurfaceView;

import java.io.InputStream;

public class CameraScanner
{
    public static final int FRAME_RATE         = 10;
    public static final int TIMEOUT_MS         = 1000;
    /**
     * Derived from TIMEOUT_MS, so it is 1000 * 3 = 3000 ms and follows any change to TIMEOUT_MS.
     */
    public static final int LONG_TIMEOUT_MS    = TIMEOUT_MS * 3;

    /**
     * The option codes below form separate groups with overlapping values: MODE_OFF, FACING_BACK
     * and SCAN_NONE are all 0, so a code has meaning only next to the parameter it is passed to.
     */
    public static final int MODE_OFF            = 0;
    public static final int FACING_BACK         = 0;
    public static final int FOCUS_AUTO          = 2;
    public static final int FLASH_ON            = 1;
    public static final int PREVIEW_FORMAT      = 2;
    public static final int SCAN_NONE           = 0;
    public static final int SCAN_CONTINUOUS     = 1;
    public static final int SCAN_SINGLE         = 2;

    public CameraScanner(Context context)
    { throw new RuntimeException("Stub!"); }

    public CameraScanner(Context context, SurfaceView preview, int flash, boolean af, int facing)
    { throw new RuntimeException("Stub!"); }

    public static String readStreamToString(InputStream is)
    { throw new RuntimeException("Stub!"); }

    public int getStatus()
    { throw new RuntimeException("Stub!"); }

    public int computeSize(int w, int h)
    { throw new RuntimeException("Stub!"); }

    public int computeFrameSize(int w, int h, int format, boolean frameIsW )
    { throw new RuntimeException("Stub!"); }

    public void setPreviewArea( Rect rect )
    { throw new RuntimeException("Stub!"); }

    public void startPreview()
    { throw new RuntimeException("Stub!"); }

    public void stopPreview()
    { throw new RuntimeException("Stub!"); }

    /**
     * Declared synchronized, so calls on one instance take turns on that instance's lock.
     */
    public synchronized Object getFrameBuffer()
    { throw new RuntimeException("Stub!"); }

    public void release()
    { throw new RuntimeException("Stub!"); }

    public void autoFocus()
    { throw new RuntimeException("Stub!"); }

    public void takePicture()
    { throw new RuntimeException("Stub!"); }
}
