/*
 * Reads an XML resource into a list of attribute maps, one map for each element whose tag name
 * matches, and can turn those maps into JnXmlBean objects. The constructor parses the whole
 * resource at once and closes the parser, so getList and readList only work on the stored maps.
 * The default tag name is "item". The static getList wraps construction and returns null instead
 * of throwing when parsing fails.
 */
package com.raldazo.jnlibs.handler;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.raldazo.jnlibs.bean.JnXmlBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class JnXmlReader<T extends JnXmlBean> {
    private XmlResourceParser xml;
    private List<HashMap<String, String>> mapList;

    public static List<HashMap<String, String>> getList(Context context, int resId, String tagString) {
        List<HashMap<String, String>> list = null;
        try {
            list = new JnXmlReader<>(context, resId, tagString).getList();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public JnXmlReader(Context context, int resId) throws Exception {
        xml = context.getResources().getXml(resId);
        mapList = getMapList("item");
    }

    public JnXmlReader(Context context, int resId, String tagString) throws Exception {
        xml = context.getResources().getXml(resId);
        mapList = getMapList(tagString);
    }

    public List<HashMap<String, String>> getList() {
        return mapList;
    }

    /**
     * Each map goes to the decodeMap of a new instance, which needs an accessible no-argument
     * constructor. A failed instantiation is rethrown as a plain Exception with the original
     * message and ends the whole read.
     */
    public List<T> readList(Class<T> clazz) throws Exception {
        List<T> list = new ArrayList<>();
        for (HashMap<String, String> map : mapList) {
            if (map != null) {
                try {
                    T t = clazz.newInstance();
                    t.decodeMap(map);
                    list.add(t);
                } catch (InstantiationException e) {
                    throw new Exception("InstantiationException:" + e.getMessage());
                } catch (IllegalAccessException e) {
                    throw new Exception("IllegalAccessException:" + e.getMessage());
                }
            } else {
                throw new Exception("map is null");
            }
        }
        return list;
    }

    private List<HashMap<String, String>> getMapList(String tagString) throws Exception {
        List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        try {
            //第一个标签定位
            xml.next();
            //开始读
            int next = xml.getEventType();
            while (next != XmlResourceParser.END_DOCUMENT) {
                switch (next) {
                    case XmlResourceParser.START_DOCUMENT:
                        break;

                    case XmlResourceParser.START_TAG:
                        // Nesting is ignored: each matching element at any depth adds one map from
                        // attribute names to string values, and an element without attributes
                        // still adds an empty map. Other tags and text events are skipped.
                        if (tagString.equals(xml.getName())) {
                            HashMap<String, String> map = new HashMap<>();
                            for (int i = 0; i < xml.getAttributeCount(); i++) {
                                map.put(xml.getAttributeName(i), xml.getAttributeValue(i));
                            }
                            list.add(map);
                        }
                        break;

                    case XmlResourceParser.END_TAG:
                        break;
                }
                next = xml.next();
            }
        } catch (XmlPullParserException e) {
            // Parse and read errors are rethrown as a plain Exception with a prefixed message. The
            // finally block closes the parser in every case, so this instance cannot read the
            // resource again.
            throw new Exception("XmlPullParserException:" + e.getMessage());
        } catch (IOException e) {
            throw new Exception("IOException:" + e.getMessage());
        } finally {
            xml.close();
        }

        return list;
    }
}
