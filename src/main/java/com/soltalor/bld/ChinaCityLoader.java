/*
 * Loads an array of city records from the bundled asset china_address_v3.json and returns that
 * same array to every caller. One instance is created eagerly when the class loads, and its
 * constructor does the first read. If that read fails, the field stays null and getData tries
 * again on each later call. Reading needs App.getContext() to be usable at that point.
 */
package com.soltalor.bld;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.soltalor.bld.bean.ChinaCityBean;
import com.soltalor.bld.tinkerpatch.App;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;

public class ChinaCityLoader {

    private static final ChinaCityLoader ourInstance = new ChinaCityLoader();

    private ChinaCityBean[] chinaCityBean;

    public static ChinaCityLoader getInstance() {
        return ourInstance;
    }

    private ChinaCityLoader() {
        if (chinaCityBean == null)
            chinaCityBean = initJsonData();
    }

    public ChinaCityBean[] getData() {
        if (chinaCityBean == null)
            chinaCityBean = initJsonData();
        return chinaCityBean;
    }


    private ChinaCityBean[] initJsonData() {
        try {
            InputStream stream = App.getContext().getAssets().open("china_address_v3.json");
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] bytes = new byte[1024];
            int read;
            // Copies the stream in 1024-byte chunks until read returns -1, so an asset of any size
            // ends up whole in the buffer.
            while ((read = stream.read(bytes)) != -1) {
                buffer.write(bytes, 0, read);
            }
            stream.close();


            //获取完整json数据
            // decoded in one go so multi-byte characters are not split at chunk boundaries
            String jsonData = buffer.toString("UTF-8");

            // The anonymous TypeToken subclass captures the array type, so Gson builds
            // ChinaCityBean[] rather than a generic structure.
            Type listType = new TypeToken<ChinaCityBean[]>() {}.getType();

            //解析数据
            Gson gson = new Gson();

            return gson.fromJson(jsonData, listType);

        } catch (IOException e) {
            // An IOException returns null instead of throwing, so callers of getData must handle a
            // null array.
            e.printStackTrace();
            return null;
        }
    }


}
