/*
 * Loads key/value settings from a classpath resource, a file or a URL into a ConfigProperties
 * table and hands out one cached loader per source. The static of methods look the source up in
 * INSTANCES and, on a miss, build a loader whose constructor records the source kind and
 * immediately calls load. Later calls with an equal key return that same object until evict
 * removes it. Typed read methods turn stored strings into numbers, booleans or strings, falling
 * back to the caller's default on an absent, blank or unparsable value. Entries pass through
 * ConfigProperties.put, so include keys and the Latin-1 re-encoding switch act while loading and
 * copying.
 */
package com.dorroro.util5;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 资源配置读取工具类
 */
public class ConfigLoader {

    /**
     * Source kind codes kept in sourceType; load chooses how to open the input from them.
     */
    public static final int SOURCE_URL = 0;

    public static final int SOURCE_FILE = 1;

    public static final int SOURCE_RESOURCE = 2;

    /**
     * 默认缓存配置文件名称
     */
    private static final String DEFAULT_FILE = "config.ini";
    private String resourceName = "";
    private URL url = null;
    private File file = null;
    private Object source = null;
    private int sourceType = SOURCE_RESOURCE;
    /**
     * Target charset for ConfigProperties' Latin-1 transcoding, read by the table through its
     * owner.
     */
    String encoding = "GBK";
    /**
     * Passing this lets the table read encoding when it transcodes values.
     */
    ConfigProperties props = new ConfigProperties(this);
    private Log log = LogFactory.getLog(getClass());
    /**
     * Shared cache of loaders keyed by trimmed resource name, File or URL, guarded by the class
     * lock that every static method takes.
     */
    private static final Map INSTANCES = new HashMap(); // 存储类实例
    // 非空时，写入的字符串值从ISO-8859-1转为当前编码
    static final ThreadLocal latin1Active = new ThreadLocal();
    
    /**
     * 获取默认值实例
     */
    public synchronized static ConfigLoader getDefault() {
        // Each call builds a fresh loader through the private no-argument constructor, so nothing
        // is loaded, and it replaces whatever was cached under the same source.
        ConfigLoader res = new ConfigLoader();
        res.source = StringUtils2.defaultSource();
        INSTANCES.put(res.getSource(), res);
        return res;
    }

    private ConfigLoader(){

    }

    private ConfigLoader(String resourceName) {
        this.source = resourceName;
        this.sourceType = SOURCE_RESOURCE;

        this.resourceName = resourceName;

        load();
    }

    private ConfigLoader(File file) {
        this.source = file;
        this.sourceType = SOURCE_FILE;

        this.file = file;

        load();
    }

    private ConfigLoader(URL url) {
        this.source = url;
        this.sourceType = SOURCE_URL;

        this.url = url;

        load();
    }

    public synchronized static ConfigLoader of(String resourceName) {
        if (resourceName == null || resourceName.trim().length() == 0) {
            // A blank name only returns what is already cached under config.ini; nothing is
            // created, so the result is null if no such entry exists.
            return (ConfigLoader) INSTANCES.get(DEFAULT_FILE);
        }

        // Trimming first means " jdbc " and "jdbc" share one cached loader.
        resourceName = resourceName.trim();

        if (INSTANCES.containsKey(resourceName)) {
            return (ConfigLoader) INSTANCES.get(resourceName);
        }

        ConfigLoader res = new ConfigLoader(resourceName);

        INSTANCES.put(resourceName, res);
        return res;
    }

    public synchronized static ConfigLoader of(URL url) {
        if (url == null || StringUtils2.isBlank(url.toString())) {
            return null;
        }

        if (INSTANCES.containsKey(url)) {
            return (ConfigLoader) INSTANCES.get(url);
        }

        ConfigLoader res = new ConfigLoader(url);

        INSTANCES.put(url, res);
        return res;
    }

    public synchronized static ConfigLoader of(File file) {
        if (file == null) {
            return null;
        }

        if (INSTANCES.containsKey(file)) {
            return (ConfigLoader) INSTANCES.get(file);
        }

        ConfigLoader res = new ConfigLoader(file);

        INSTANCES.put(file, res);
        return res;
    }

    public synchronized static ConfigLoader of(Properties p) {
        // An empty name makes load return at once, so the result holds only the given Properties;
        // this loader is not put in the cache.
        ConfigLoader res = new ConfigLoader("");

        res.props.clear();
        res.props.putAll(p);

        return res;
    }

    public static void main(String[] args) throws Exception {
         // Loads jdbc.properties from the classpath; the name contains a dot, so no suffix is
         // added.
         of("jdbc.properties");
    }
    

    public synchronized static void evict(File file) {
        // Removing the cache entry only makes the next of call build and load a new loader;
        // loaders already handed out keep their current values.
        INSTANCES.remove(file);
    }

    public synchronized static void evict(String resourceName) {
        INSTANCES.remove(resourceName);
    }

    public synchronized static void evict(URL url) {
        INSTANCES.remove(url);
    }

    @Deprecated
    public synchronized double getDouble(String key, double defaultValue) {
        return readDouble(key, defaultValue);
    }

    @Deprecated
    public synchronized float getFloat(String key, float defaultValue) {
        return readFloat(key, defaultValue);
    }

    @Deprecated
    public synchronized int getInt(String key, int defaultValue) {
        return readInt(key, defaultValue);
    }

    @Deprecated
    public synchronized String getString(String key, String defaultValue) {
        return readString(key, defaultValue);
    }

    public void set(String key, Object value) {
        // Goes through ConfigProperties.put, so a key such as @file pulls in another source
        // instead of being stored.
        props.put(key, StringUtils2.asString(value));
    }

    @Deprecated
    public synchronized boolean getBoolean(String key, boolean defaultValue) {
        return readBoolean(key, defaultValue);
    }

    public synchronized double readDouble(String key, double defaultValue) {
        // A null key, a missing key, a blank value and a parse failure all yield defaultValue.
        // Double.parseDouble ignores surrounding spaces, so " 1.5 " reads as 1.5.
        if (key == null) {
            return defaultValue;
        } else if (!props.containsKey(key)) {
            return defaultValue;
        }

        String val = props.getProperty(key);

        if (val != null && !val.trim().equals("")) {
            try {
                return Double.parseDouble(val);
            }
            catch (Exception e) {
                return defaultValue;
            }
        } else {
            return defaultValue;
        }
    }

    public synchronized float readFloat(String key, float defaultValue) {
        if (key == null) {
            return defaultValue;
        } else if (!props.containsKey(key)) {
            return defaultValue;
        }

        String val = props.getProperty(key);

        if (val != null && !val.trim().equals("")) {
            try {
                return Float.parseFloat(val);
            }
            catch (Exception e) {
                return defaultValue;
            }
        } else {
            return defaultValue;
        }
    }

    public synchronized int readInt(String key, int defaultValue) {
        if (key == null) {
            return defaultValue;
        } else if (!props.containsKey(key)) {
            return defaultValue;
        }

        String val = props.getProperty(key);

        if (val != null && !val.trim().equals("")) {
            try {
                // Only the blank check trims: Integer.parseInt rejects spaces, so " 42 " gives
                // defaultValue while "42" gives 42.
                return Integer.parseInt(val);
            }
            catch (Exception e) {
                return defaultValue;
            }
        } else {
            return defaultValue;
        }
    }

    public synchronized String readString(String key, String defaultValue) {
        if (key == null) {
            return defaultValue;
        } else if (!props.containsKey(key)) {
            return defaultValue;
        }

        String val = props.getProperty(key);

        // A value that StringUtils2.isBlank reports as blank gives defaultValue; otherwise the
        // text is returned as stored, without trimming.
        if (StringUtils2.isBlank(val)) {
            return defaultValue;
        } else {
            return val;
        }
    }

    public synchronized void load() {
        // Cleared first so a reload replaces rather than merges; if opening or parsing fails, the
        // table stays empty or partly filled.
        props.clear();

        InputStream in = null;

        try {
            if (sourceType == SOURCE_RESOURCE) {
        	// A loader built with an empty name has nothing to read and keeps its cleared table.
        	if (resourceName == null || resourceName.trim().length() == 0) {
            	return;
            }
        	String resourceName1;
            // Names containing any dot are used as given; others get .properties appended, so
            // "jdbc" becomes "jdbc.properties".
            if (resourceName.toLowerCase().endsWith(".properties") || resourceName.indexOf(".") != -1) {
            	resourceName1 = resourceName;
            } else {
            	resourceName1 = resourceName + ".properties";
            }
            log.debug("尝试从资源文件 ["+resourceName1+"] 中获取配置信息");
                in = ConfigLoader.class.getClassLoader().getResourceAsStream(resourceName1);
            } else if (sourceType == SOURCE_FILE) {
                log.debug("尝试从FILE [" + file.getAbsolutePath() + "] 中获取配置信息");
                in = new FileInputStream(file);
            } else if (sourceType == SOURCE_URL) {
                log.debug("尝试从URL [" + url.toString() + "] 中获取配置信息");
                in = url.openConnection().getInputStream();
            } else {
                return;
            }

            // Properties.load reads the stream as ISO-8859-1 and stores each pair through put, so
            // ConfigProperties handles include keys as they are read. A missing classpath resource
            // leaves in null, and the resulting exception is logged below like any other failure.
            props.load(in);

            log.debug("获取配置成功,数量 [" + props.size() + "]");
        }
        catch (Exception e) {
            // Failures are logged, not rethrown; callers see only an empty or partial table.
            log.error("装载配置失败", e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    public synchronized boolean readBoolean(String key, boolean defaultValue) {
        if (key == null) {
            return defaultValue;
        } else if (!props.containsKey(key)) {
            return defaultValue;
        }

        String val = props.getProperty(key);

        if (val != null && !val.trim().equals("")) {
            // Boolean's string constructor gives true only for "true" in any letter case; "yes" or
            // "1" give false, not defaultValue.
            return new Boolean(val).booleanValue();
        } else {
            return defaultValue;
        }
    }

    public synchronized Iterator keys() {
        // Iterates the live key set; the lock is released on return, so use of the iterator is not
        // synchronized.
        return props.keySet().iterator();
    }

    public synchronized boolean save(File file) {
        try {
            FileOutputStream out = new FileOutputStream(file);

            // Properties.store escapes characters outside Latin-1 and writes the comment line
            // before the entries; any exception is printed and reported as false.
            props.store(out, "ResourceConfig");
            out.flush();
            out.close();

            return true;
        }
        catch (Exception ex) {
            ex.printStackTrace();

            return false;
        }
    }

    public synchronized String[] getValues(String suffix) {
        Enumeration enums = props.keys();
        String key;
        List val = new ArrayList();

        while (enums.hasMoreElements()) {
            key = (String) enums.nextElement();

            // The argument is matched as a dotted key prefix: "db" selects "db.url" but not
            // "dbx.url". Values come back in the table's enumeration order, which is unspecified.
            if (key.startsWith(suffix + ".")) {
                val.add(props.getProperty(key));
            }
        }

        return (String[]) val.toArray(new String[val.size()]);
    }

    public synchronized ConfigLoader subset(String prefix) {
    	ConfigLoader conf = new ConfigLoader("");
        Enumeration enums = props.keys();
        String key;
        String key1; 

        // Any non-null value switches ConfigProperties.put to transcoding, so false here turns
        // conversion on for the copied values. They are converted from ISO-8859-1 to the encoding
        // of conf, which is the new loader's GBK default, not this loader's setting.
        latin1Active.set(false);
        
        while (enums.hasMoreElements()) {
            key = (String) enums.nextElement();

            if (key.startsWith(prefix + ".")) {
            	// Strips the prefix and its dot: with prefix "db", "db.url" is stored as "url".
            	key1 = key.substring((prefix+".").length());
                conf.props.setProperty(key1, props.getProperty(key));
            }
        }
        
        // Clearing the flag stops later puts on this thread from being transcoded.
        latin1Active.set(null);
        
        return conf;
    }

    public synchronized Properties getProperties() {
        // Returns the live table, so changes made by the caller affect this loader and the cached
        // instance.
        return props;
    }

    public Object getSource() {
        return source;
    }

    public synchronized void setEncoding(String encoding) {
        this.encoding = encoding;

        // Reloads from the original source, except for loaders with an empty resource name, whose
        // contents came from copying and would be wiped by load.
        if (sourceType != SOURCE_RESOURCE || resourceName.trim().length() != 0) {
            load();
        }

    }

    public synchronized boolean saveTo(String fileName) {
        return save(new File(fileName));
    }
    
}
