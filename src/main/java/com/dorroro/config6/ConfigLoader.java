/*
 * Finds an import and export XML file and parses it with SAX into the MappingConfig for one
 * mapping id. getInstance creates a shared instance lazily, with a base directory under the web
 * root's WEB-INF/imports, and init replaces it with one for another base directory. load resolves
 * the file name, checks that the file exists and drives a MappingHandler over it.
 */
package com.dorroro.config6;

import java.io.File;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import com.dorroro.moduleframework.ModuleConfig;
import com.dorroro.web2.PathConfig;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 导入导出任务配置加载.
 */
public class ConfigLoader {
	/**
	 * Shared instance. getInstance keeps the first one it builds until init replaces it.
	 */
	private static ConfigLoader instance;
	/**
	 * Package-visible so MappingHandler can log through it when a column type lookup fails.
	 */
	Log log = LogFactory.getLog(getClass());
	private SAXParserFactory saxParserFactory = null;
	private String baseDir;

	public ConfigLoader(String baseDir) throws Exception {
		this.saxParserFactory = SAXParserFactory.newInstance();
		// 禁止解析外部实体
		this.saxParserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		this.saxParserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		this.saxParserFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		this.baseDir = baseDir;
	}

	public static ConfigLoader getInstance()
			throws Exception {
		if (instance == null) {
			instance = new ConfigLoader(PathConfig.getRootPath() + "/WEB-INF/imports/");
		}
		return instance;
	}

	public static void init(String baseDir) throws Exception
	{ instance = new ConfigLoader(baseDir); }

	public static void startup(String[] args) throws Exception
	{
	}

	public MappingConfig load(String fileName, String mappingName)
			throws Exception
	{
		File file;
		// A name starting with "!" is turned into a path by ModuleConfig.resolveUrl and used
		// without the base directory. Any other name, e.g. "orders.xml", is read as
		// baseDir/orders.xml.
		if (fileName.indexOf("!") == 0) {
			fileName = ModuleConfig.resolveUrl(fileName);
			file = new File(fileName);
		} else {
			file = new File(this.baseDir, fileName);
		}
		// A missing path and a directory both end here, with an exception naming the absolute
		// path.
		if ((!file.exists()) || (!file.isFile())) {
			throw new Exception("配置文件 [" + file.getAbsolutePath() + "] 不存在，无法读取配置信息");
		}

		MappingHandler handler = new MappingHandler(this, mappingName);
		// Each call takes a fresh parser from the shared factory, so the entity settings made in
		// the constructor apply to every load.
		SAXParser parser = this.saxParserFactory.newSAXParser();
		parser.parse(file, handler);

		// Null when no mapping element in the file has the requested id.
		return handler.getMapping();
	}
}
