package com.soltalor.bld.fp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.soltalor.bld.R;
import com.wonderkiln.camerakit.CameraListener;
import com.wonderkiln.camerakit.CameraView;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 本人图像采集: takes the person's photo with the front camera, keeps the best image as a file and
 * hands its path back under "bestimage_path" (StartAuthenticationViewModel uploads it).
 */
public class OfflineFaceLivenessActivity extends AppCompatActivity {
    public static final String KEY_BEST_IMAGE_PATH = "bestimage_path";

    private CameraView cameraView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_face_liveness);
        cameraView = findViewById(R.id.camera);
        cameraView.setCameraListener(new CameraListener() {
            @Override
            public void onPictureTaken(byte[] jpeg) {
                saveBestImage(jpeg);
            }
        });
        findViewById(R.id.btn_capture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cameraView.captureImage();
            }
        });
    }

    private void saveBestImage(byte[] jpeg) {
        File file = new File(getCacheDir(), "bestimage.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(jpeg);
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra(KEY_BEST_IMAGE_PATH, file.getAbsolutePath()));
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        cameraView.start();
    }

    @Override
    protected void onPause() {
        cameraView.stop();
        super.onPause();
    }
}
