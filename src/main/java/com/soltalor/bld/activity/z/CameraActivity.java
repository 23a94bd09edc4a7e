/*
 * Shows a CameraKit preview and, when the controls report a captured picture, writes the picture
 * bytes to the file path given by the caller. It then finishes with RESULT_OK, or RESULT_CANCELED
 * if writing fails. Callers start it from a fragment through goThis, which passes the path and
 * optionally an orientation flag that changes the overlay logo. The camera runs only between
 * onResume and onPause. onActivityResult passes a successful crop result straight back to the
 * caller.
 */
package com.soltalor.bld.activity.z;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltalor.bld.R;
import com.soltalor.bld.base.BaseActivity;
import com.soltalor.bld.widget.CameraControls;
import com.wonderkiln.camerakit.CameraListener;
import com.wonderkiln.camerakit.CameraView;
import com.wonderkiln.camerakit.ErrorListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CameraActivity extends BaseActivity
{
    /**
     * Extra key for the output file path; onCreate reads it and onPictureTaken writes to it.
     */
    private static final String KEY_PATH = "KEY_PATH";
    public static final int NO_CROP = -990;
    public static final String CROP_HEIGTH_Z = "crop_height_z";
    public static final String CROP_WIDTH_Z = "crop_width_z";
    private static final int REQUEST_CROP = 1111;
    @BindView(R.id.camera)
    CameraView       camera;
    @BindView(R.id.controls)
    CameraControls   controls;
    @BindView(R.id.iv_logo)
    ImageView        ivLogo;

    /**
     * cameraMethod and cropOutput are read only in onCreate, where they configure the camera
     * before onResume starts it.
     */
    private int cameraMethod = 0;
    private boolean cropOutput = false;
    private String path;


    /**
     * The result reaches the fragment's onActivityResult with requestCode. This overload sets no
     * "ori" extra, so onCreate falls back to 1 and shows the person overlay.
     */
    public static void goThis(Context context, Fragment fragment, String productCode, int requestCode, String path)
    {
        Intent intent = new Intent(context, CameraActivity.class);
        intent.putExtra("productCode", productCode);
        intent.putExtra(KEY_PATH, path);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * ori picks the overlay: 0 rotates the logo by 90 degrees, 1 swaps its image, and any other
     * value leaves the layout's logo as it is.
     */
    public static void goThis(Context context, Fragment fragment, String productCode, int ori, int requestCode, String path)
    {
        Intent intent = new Intent(context, CameraActivity.class);
        intent.putExtra("productCode", productCode);
        intent.putExtra("ori", ori);
        intent.putExtra(KEY_PATH, path);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_new);
        ButterKnife.bind(this);
        int ori = getIntent().getIntExtra("ori", 1);
        switch (ori)
        {
            case 0:
                ViewPropertyAnimator animate = ivLogo.animate();
                animate.rotation(90);
                animate.start();
                break;
            case 1:
                ivLogo.setImageResource(R.drawable.person_src);
                break;
        }
        // path must be non-null, because new File(path) in onPictureTaken throws
        // NullPointerException for null.
        path = getIntent().getStringExtra(KEY_PATH);

        controls.setListener(new CameraListener()
        {
            @Override
            public void onPictureTaken(byte[] cameraKitImage)
            {
                super.onPictureTaken(cameraKitImage);
                File file = new File(path);
                // Any file already at path is removed first, so after the write it holds only this
                // capture.
                if (file.exists()) file.delete();
                try
                {
                    file.createNewFile();
                    FileOutputStream fos = new FileOutputStream(file);
                    // close sits in finally, so the stream is closed even if write throws. That
                    // IOException still reaches the outer catch and yields RESULT_CANCELED.
                    try
                    {
                        fos.write(cameraKitImage);
                    }
                    finally
                    {
                        fos.close();
                    }
                    setResult(RESULT_OK);
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                    setResult(RESULT_CANCELED);
                }
                // finish runs on both success and failure, so each launch returns after at most
                // one capture.
                finish();
            }
        });

        camera.setMethod(cameraMethod);
        camera.setCropOutput(cropOutput);
        camera.setErrorListener(new ErrorListener()
        {
            @Override
            public void onError(Exception error)
            {
                Log.d("", error.getLocalizedMessage());
            }

            @Override
            public void onEvent(String name, String value)
            {
                Log.d("", name + " -> " + value);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for REQUEST_CROP is forwarded with its data. A cancelled crop or any
        // other request code leaves this screen open.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CROP)
        {
            setResult(resultCode, data);
            finish();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // camera.start here pairs with camera.stop in onPause, so the camera is held only while
        // the activity is in the foreground.
        camera.start();
    }

    @Override
    protected void onPause()
    {
        // The camera is stopped before super.onPause, while the activity is still fully set up.
        camera.stop();
        super.onPause();
    }


}
