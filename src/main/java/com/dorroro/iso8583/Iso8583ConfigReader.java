/*
 * Loads the ISO 8583 field layout from the packet8583.xml asset. readConfig parses that asset with
 * an Iso8583ConfigHandler keyed on CONFIG_TAG. It then copies the handler's field list and
 * compress value into a new IsoConfig.
 */
package com.dorroro.iso8583;

import android.content.Context;
import android.util.Log;

import com.dorroro.config.IsoConfig;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class Iso8583ConfigReader {
    public static String LOG_TAG = "Xml8583Config";
    /**
     * Element name the handler matches for each field definition inside the root element.
     */
    public static String FIELD_TAG = "field";
    public String CONFIG_TAG = "ISO8583Config";

    private Context context;

    public Iso8583ConfigReader(Context context) {
        this.context = context;
    }

    public IsoConfig readConfig() {
        Log.d(LOG_TAG,"readXml8583Bean");

        IsoConfig config = new IsoConfig();
        InputStream inputStream = null;
        try {
            inputStream = context.getResources().getAssets().open("packet8583.xml");
            Iso8583ConfigHandler handler = new Iso8583ConfigHandler(CONFIG_TAG);
            SAXParserFactory factory = SAXParserFactory.newInstance();
            SAXParser parser = factory.newSAXParser();
            XMLReader xmlReader = parser.getXMLReader();
            xmlReader.setContentHandler(handler);
            // read the asset as UTF-8 text
            InputSource isource = new InputSource(new InputStreamReader(inputStream,"UTF-8"));
            xmlReader.parse(isource);
            // Reached only after a full parse, so a failed parse never fills the config with a
            // partial field list.
            config.clear();
            config.addAll(handler.getFields());
            config.setCompress(handler.getCompress());
            Log.d(LOG_TAG,"读取8583XML配置数据为：" + config.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return config;
    }
}
