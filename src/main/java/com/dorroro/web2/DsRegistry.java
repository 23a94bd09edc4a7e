/*
 * Resolves data source definitions with case-insensitive keys. XML files parsed by DsConfigHandler
 * fill a shared map, and an optional RuleRepository adapter gives definitions per system code.
 * findDefinition tries the per-system cache first, then the adapter, whose hits are cached only
 * while it is enabled, and last the XML map. removeCached drops entries so the next lookup asks
 * the adapter again.
 */
package com.dorroro.web2;

import com.dorroro.util5.ArrayFormatter;
import com.dorroro.util5.CaseInsensitiveMap;
import com.dorroro.util5.StringUtils2;

import java.io.File;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

/**
 * DS资源定义的解析，处理所有方式的资源定义，主要包括：
 * <ul>
 * <li>解析 xml 资源中的定义</li>
 * <li>外部适配器提供数据源定义的解析</li>
 * </ul>
 */
public class DsRegistry {
	/**
	 * Serialises parsing, because every parse shares one handler and one map; the cache uses its
	 * own monitor.
	 */
	private static final Object lock=new Object();
	private static Map definitions=new CaseInsensitiveMap();
	/**
	 * Maps a system code to a map of ds id to definition, filled only from adapter results.
	 */
	private static Map cache=new CaseInsensitiveMap();
	private static RuleRepository adapter; //适配器对象，由 DsFilter 初始化时自动设置
	
	//xml 解析处理
	private static DsConfigHandler xmlHandler=new DsConfigHandler(definitions);
	
	/**
	 * 由 DsFilter 初始化时调用，设置当前的适配器对象
	 * @param adp
	 * 		要设置为当前的适配器对象
	 */
	static void setAdapter(RuleRepository adp) {
		adapter = adp;
	}
	/**
	 * 处理 DS 定义的文件(*.xml)
	 * @param file
	 * 		待处理的文件
	 * @throws Exception
	 * 		转换设定时发生异常
	 */
	public static void parseFile(File file) throws Exception{
		synchronized (lock){
			if (file==null || !file.exists() || !file.isFile())
				return;
			SAXParserFactory factory=SAXParserFactory.newInstance();
			//禁止解析外部实体
			factory.setFeature("http://xml.org/sax/features/external-general-entities",false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities",false);
			// The handler writes the parsed definitions into the definitions map.
			factory.newSAXParser().parse(file,xmlHandler);
		}
	}
	public static void removeCached(String sysCode, String dsId) {
		synchronized (cache) {
			// An empty dsId drops every cached entry for the system code.
			if (StringUtils2.isEmpty(dsId)) {
				cache.remove(sysCode);
				return;
			}
			Map record = (Map) cache.get(sysCode);
			if (record != null) record.remove(dsId);
		}
	}
	public static void main(String[] args) throws Exception{
		loadXmlFile("E:/Work/Acme/Project/Property/Main/WebContent/WEB-INF/mappings/service/sms","M_SMS.xml");
		DsDefinition def=(DsDefinition)definitions.get("DS_SMS_UP");
		System.out.println(ArrayFormatter.format(def));
	}
	/**
	 * Lists only the ids parsed from XML, not those known to the adapter.
	 */
	public static String[] getDsNames(){
		return (String[])definitions.keySet().toArray(new String[definitions.size()]);
	}
	/**
	 * 返回指定的数据源配置定义
	 * @param name
	 * 		数据源标识
	 * @return
	 * 		配置对象，如果不存在，则返回 null
	 */
	public static DsDefinition findDefinition(String sysCode, String name){
		Object obj=null;
		// An empty sysCode uses the current system code, so the cache and the adapter see the same
		// key.
		if (StringUtils2.isEmpty(sysCode)) sysCode = SystemContext.getSystemCode();
		Map record;
		synchronized (cache) {
			record = (Map) cache.get(sysCode);
			if (record != null && record.containsKey(name)) {
				obj = record.get(name);
				return (DsDefinition)obj;
			}
		}
		if (adapter != null) {
			DsDefinition def = adapter.findRule(sysCode, name);
			if (def != null) {
				// Hits are cached only while the adapter is enabled; otherwise every lookup
				// queries the adapter again.
				if (adapter.isEnabled()) {
					synchronized (cache) {
						record = (Map) cache.get(sysCode);
						if (record == null) {
							record = new CaseInsensitiveMap();
							cache.put(sysCode, record);
						}
						record.put(name, def);
					}
				}
				return def;
			}
		}
		// The XML fallback ignores sysCode, so one id maps to the same definition for every
		// system.
		return (DsDefinition)definitions.get(name);
	}
	public static void loadXmlFile(String dsCfgPath,String file) throws Exception{
		parseFile(new File(dsCfgPath, file));
	}

}
