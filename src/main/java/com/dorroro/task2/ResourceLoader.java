/*
 * Loads data resource definitions from XML mapping files into the static resources map, keyed
 * first by module name and then by whatever keys DsConfigHandler stores in each module's map.
 * loadResourceDir walks every entry of a runtime directory and loadResourcesFrom recurses through
 * its mappings subdirectory. loadResourceFile parses each .xml file, and getResource reads the
 * result.
 */
package com.dorroro.task2;

import com.dorroro.web2.DsConfigHandler;
import com.dorroro.web2.DsDefinition;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 数据资源配置映射加载器
 */
public class ResourceLoader {
    private static Log log = LogFactory.getLog(ResourceLoader.class);
    public static final String MAPPINGS_DIR = "mappings";

    //资源定义映射索引
	public static Map resources = new HashMap();
	
	public static DsDefinition getResource(String module, String ds) throws Exception {
		// Separate checks give distinct messages for an unknown module and for a resource missing
		// from a known module.
		if(resources.get(module) == null) {
			throw new Exception("系统不存在模块["+ module +"]");
		}
		if(((Map) resources.get(module)).get(ds) == null) {
			throw new Exception("数据资源["+ ds +"]不存在模块["+ module +"]中");
		}
		return (DsDefinition) ((Map) resources.get(module)).get(ds);
	}
	public static Map extraResources = new HashMap();
	public static void loadResourceFile(File config, Map customResources) throws Exception {
		// Non-files and names not ending in .xml, checked case-insensitively, are skipped
		// silently.
		if (!config.isFile() || !config.getName().toLowerCase().endsWith(".xml")) {
			return;
		}
		log.debug("装置数据资源配置：" + config.getName());
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// 不解析外部实体
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			SAXParser parser = factory.newSAXParser();
			parser.parse(config, new DsConfigHandler(customResources));
		} catch (Exception e) {
			// The file name is logged and the original exception rethrown, so one bad file stops
			// the rest of the directory walk.
			log.error("装置数据资源配置："+ config.getName() + "出错" );
			throw e;
		}
	}

	/**
	 * 默认扫描xxx/module/{jarName}/mappings下的所有数据映射定义文件
	 * @param runtimDir
	 */
	public static void loadResourceDir(String runtimDir) throws Exception {
		File dir = new File(runtimDir);
		File[] modules = dir.listFiles();
		for (File module : modules) {
		    String moduelName = module.getName();
		    // Every entry gets an empty map, even one without a mappings directory, so getResource
		    // reports a missing resource rather than a missing module for it. Example:
		    // runtime/foo/mappings/a/b.xml is parsed into the map for foo.
		    if(resources.get(moduelName) == null) {
		        resources.put(moduelName, new HashMap());
            }
            //关键
			File mappingDir = new File(module, MAPPINGS_DIR);
			if(mappingDir.exists()){
		        loadResourcesFrom(mappingDir, (Map)resources.get(moduelName));
            }

		}
	}
	
	public static void main(String[] args) throws Exception {
        loadResourceDir("D:\\dev\\ideaWorkSpace\\RDCP\\WebRoot\\WEB-INF\\runtime");
		System.out.println(resources.size());
	}

	/**
	 * 递归加载文件或目录下的数据资源配置
	 */
	private static void loadResourcesFrom(File xmlFile, Map customResources) throws Exception{
	    if(xmlFile.isFile()){
	        loadResourceFile(xmlFile,customResources);
        }else{
            for (File sub : xmlFile.listFiles()) {
                if(sub.isFile()){
                    loadResourceFile(sub,customResources);
                }else{
                    loadResourcesFrom(sub, customResources);
                }
            }

        }
    }
	
}
