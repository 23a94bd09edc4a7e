package com.dorroro.emv;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Copies a font the app ships in its assets to the folder the printer reads fonts from, once.
 */
public class FontInstaller {
    public static void install(Context context, String assetName, String dir, String fileName) throws IOException {
        File target = new File(dir, fileName);
        if (target.exists()) {
            return;
        }
        target.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(assetName);
             FileOutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
    }
}
