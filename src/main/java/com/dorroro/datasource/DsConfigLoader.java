/*
 * Keeps a static registry of data-source definition maps, keyed by a name given when a loader is
 * built, and refills one name's map whenever its configuration file changes. Each loader creates
 * its own map, registers it under the name, and hands it to a DsConfigHandler, which the SAX parse
 * in onChange fills. find looks a definition up by registry name and id. Building a second loader
 * with the same name replaces the earlier map in the registry.
 */
package com.dorroro.datasource;

import com.dorroro.io.FileChangeListener;
import com.dorroro.web2.DsConfigHandler;
import com.dorroro.web2.DsDefinition;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DsConfigLoader implements FileChangeListener {
    /**
     * Shared across all loader instances; written by constructors and read by the static find.
     */
    private static Map registry = new HashMap();
    private Log log = LogFactory.getLog(this.getClass());
    private DsConfigHandler handler;
    
    
    public DsConfigLoader(String ds) {
        
        Map defs = new HashMap();
        handler = new DsConfigHandler(defs);
        registry.put(ds, defs);
    }
    
    /**
     * Returns null both when no loader registered the resolver name and when that name has no
     * definition with the id.
     */
    public static DsDefinition find(String resolver, String id) {
        Map map = (Map)registry.get(resolver);
        if (map == null) {
            return null;
        } else {
            return (DsDefinition)map.get(id);
        }
    }

    @Override
    public void onChange(File file) {
        try {
            this.log.debug("加载模块DS配置：" + file.getName());
            // Locking on the handler keeps two change events for the same loader from parsing into
            // its map at once.
            synchronized (handler) {
                // A missing path or a directory is skipped, leaving the definitions already in the
                // map untouched.
                if (file != null && file.exists() && file.isFile()) {
                    SAXParserFactory factory = SAXParserFactory.newInstance();
                    // no external entities in module configuration files
                    factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    factory.newSAXParser()
                            .parse(file, handler);
                }
            }
        } catch (Exception ex) {
            // Any setup or parse failure is logged with the full path and is not passed on to the
            // caller.
            this.log.error("加载DS配置失败：" + file.getAbsolutePath(), ex);
        }
    }
}
