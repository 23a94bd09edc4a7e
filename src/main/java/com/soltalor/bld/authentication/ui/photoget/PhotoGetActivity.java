/*
 * Takes one picture with a CameraKit camera view and returns it to the caller. onCreate binds a
 * PhotoGetViewModel and registers a listener whose onPictureTaken writes the JPEG bytes to
 * output_image.jpg in the external cache directory, then returns that path under RESULT_KEY_PHOTO;
 * if the write fails, it returns RESULT_CANCELED. The camera starts in onResume and stops in
 * onPause. finishPictureTaken, called through the navigator, returns raw bytes under the same key,
 * so the type of that extra depends on which path closed the page.
 */
package com.soltalor.bld.authentication.ui.photoget;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.soltalor.bld.R;
import com.soltalor.bld.authentication.PhotoGetViewModel;
import com.soltalor.bld.databinding.ActivityPhotoGetBinding;
import com.wonderkiln.camerakit.CameraListener;
import com.wonderkiln.camerakit.ErrorListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PhotoGetActivity extends AppCompatActivity implements PhotoGetNavigator{
    private ActivityPhotoGetBinding binding;
    private int cameraMethod = 1;
    private boolean cropOutput = false; //是否按照预览效果裁剪输出图片
    private PhotoGetViewModel viewModel;

    /**
     * The result reaches the caller's onActivityResult with the given requestCode.
     */
    public static void startThisForResult(Activity activity,int requestCode) {
        Intent intent = new Intent(activity,PhotoGetActivity.class);
        activity.startActivityForResult(intent,requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new PhotoGetViewModel(this);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_photo_get);
        binding.setViewModel(viewModel);

        binding.controls.setListener(new CameraListener() {
            @Override
            public void onPictureTaken(byte[] picture) {
                super.onPictureTaken(picture);
                //异步回调
                //保存图片
                File saveFile = new File(getExternalCacheDir(), "output_image.jpg");
                // Each capture reuses the same file name, so any earlier photo is removed before
                // the new bytes are written.
                if (saveFile.exists()){
                    saveFile.delete();
                }
                try {
                    saveFile.createNewFile();
                    FileOutputStream fileOutputStream = new FileOutputStream(saveFile);
                    // The inner finally closes the stream even when write throws, and that
                    // IOException then reaches the outer catch.
                    try {
                        fileOutputStream.write(picture);
                    } finally {
                        fileOutputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // On failure the caller gets RESULT_CANCELED with no intent, and return skips
                    // building the path result.
                    setResult(RESULT_CANCELED);
                    finish();
                    return;
                }
                // The path is rebuilt from the same directory and file name as saveFile, so the
                // two must change together.
                String path =getExternalCacheDir().getAbsolutePath()+ "/output_image.jpg";
                //把照片路径返回给调用方
                Intent intent = new Intent();
                intent.putExtra("RESULT_KEY_PHOTO",path);
                setResult(RESULT_OK,intent);
                finish();
            }
        });
        binding.camera.setMethod(cameraMethod);
        binding.camera.setCropOutput(cropOutput);
        binding.camera.setErrorListener(new ErrorListener() {
            @Override
            public void onError(Exception e) {
                Log.d("", e.getLocalizedMessage());
            }

            @Override
            public void onEvent(String name, String details) {
                Log.d("",name+" -> "+details);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera runs only while the activity is in the foreground; onPause stops it before
        // calling super.
        binding.camera.start();
    }

    @Override
    protected void onPause() {
        binding.camera.stop();
        super.onPause();
    }

    @Override
    public void finishPictureTaken(byte[] bytes) {
        Intent intent = new Intent();
        // Puts a byte array under the same key that the listener uses for the file path.
        intent.putExtra("RESULT_KEY_PHOTO",bytes);
        setResult(RESULT_OK,intent);
        finish();
    }
}
