package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Stand-in for MultiImageSelector (lovetuzitong's picker is not served; the camera and gallery
 * are devices): it "takes" one picture, a plain JPEG in the app's cache, and answers its path in
 * EXTRA_RESULT, as the picker does after a single pick.
 */
public class MultiImageSelectorActivity extends Activity {
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_RESULT = "select_result";
    public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTI = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            File file = new File(getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
            Bitmap picture = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
            picture.eraseColor(Color.LTGRAY);
            FileOutputStream out = new FileOutputStream(file);
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            ArrayList<String> result = new ArrayList<>();
            result.add(file.getAbsolutePath());
            Intent data = new Intent();
            data.putStringArrayListExtra(EXTRA_RESULT, result);
            setResult(RESULT_OK, data);
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
