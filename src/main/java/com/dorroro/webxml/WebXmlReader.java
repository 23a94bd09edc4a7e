/*
 * Parses WEB-INF/web.xml under the configured root once and keeps its welcome-file entries, which
 * WelcomeFileHandler adds through the package-visible list.
 */
package com.dorroro.webxml;

import com.dorroro.web2.PathConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

//WEB资源文件加载
public class WebXmlReader {	
	private static WebXmlReader instance;
	private Log log = LogFactory.getLog(getClass());
	/**
	 * Package-visible so the handler can add to it; entries keep the order they have in the
	 * document.
	 */
	List welcomeFiles = new ArrayList();
	
	private WebXmlReader(){}
	
	public static WebXmlReader getInstance(){
		// A failed load returns null, so the instance stays null, this call returns null, and the
		// next call tries again.
		if(WebXmlReader.instance == null){
			WebXmlReader.instance = new WebXmlReader().load();
		}
		return WebXmlReader.instance;
	}
	
	private WebXmlReader load(){
		WebXmlReader r = this;
		try {			
			// SAX解析器
			SAXParserFactory parserFactory = SAXParserFactory.newInstance();
			try {
				// 不加载外部实体与外部DTD
				parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				parserFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			} catch (Exception ignored) {
				// 解析器不支持这些特性
			}
			SAXParser saxParser = parserFactory.newSAXParser();
			
			// 读取文件
			File file = new File(PathConfig.getRootPath(), "WEB-INF/web.xml");			
			// The handler gets this reader and adds entries as elements end, so the list is filled
			// by the time parse returns.
			saxParser.parse(file, new WelcomeFileHandler(this));
		} catch (Exception e) {
			log.error("装载web.xml文件失败", e);
			r = null;		
		}
		return r;	
	}
	
	public List getWelcomeFiles(){
		return welcomeFiles;
	}
}
