/*
 * Holds framework settings read from one XML file and keeps a single shared instance. init builds
 * it once. The constructor parses the file through ConfigXmlHandler, which writes straight into
 * the package-visible fields, then queues a task that registers the instance with FileMonitor.
 * onChange sends later file changes either back to loadConfig or to DsRegistry, and the getters
 * expose the parsed values.
 */
package com.dorroro.web2;

import com.dorroro.io.FileChangeListener;
import com.dorroro.io.FileMonitor;
import com.dorroro.logging2.Logger2;
import com.dorroro.util5.ArrayFormatter;
import com.dorroro.util5.StringUtils2;

import java.io.File;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**框架配置文件 */
public class FrameworkConfig implements FileChangeListener {
	/**
	 * Set only by init; getInstance throws until then.
	 */
	static FrameworkConfig instance;
	Log log = LogFactory.getLog(getClass());
	
	String mappingLocation;
	boolean autoReload = true;
	boolean recursive;
	String datasourceType;
	String fileLocation;

	String accessChecker;
	String validateOutput;
	String validateOuttype;
	String validateField;
	String errorHandlerType;	
	/**
	 * When false, setParam ignores every call. It is fixed by the first init call.
	 */
	private boolean mutable = false;
	
	Map params = new com.dorroro.util5.CaseInsensitiveMap(true);
	private String rootDir;
	private String configPath;
	
	/**
	 * instance is still null here because init assigns it only after construction returns, so the
	 * queued task polls every 500 ms until it is set and only then registers the listener.
	 */
	private FrameworkConfig(String rootDir, String configPath) throws Exception{
		this.rootDir = rootDir;
		this.configPath = configPath;
		loadConfig();
		SystemContext.getSessionConfig().execute(new Runnable(){
			public void run() {
				try{
					while(FrameworkConfig.instance == null){
						Thread.sleep(500);
					}
					//注册监听器，使用框架配置文件自动装配数据源配置
					FileMonitor.addListener(new File(rootDir, configPath), instance, new String[0]);
				}catch(Exception ex){
					log.warn("", ex);
				}
			}
		});
	}
	
	public static FrameworkConfig getInstance(){
		if(instance == null){
			throw new RuntimeException("框架未初始化，请尝试重新启动");
		}
		return instance;
	}
	public static FrameworkConfig init(String rootDir, String configPath) throws Exception{
		return init(rootDir, configPath, false);
	}
	/**初始化框架配置管理组件 */
	public static FrameworkConfig init(String rootDir, String configPath, boolean mutable) throws Exception{
		// Only the first call builds the instance. Later calls return it unchanged and ignore
		// their arguments, including mutable.
		if(instance == null){
			instance = new FrameworkConfig(rootDir, configPath);
			instance.mutable = mutable;
		}
		return instance;
	}
	
	/**
	 * Adds every file under dir whose name ends in .xml in any case, descending into
	 * subdirectories. dir must be a listable directory.
	 */
	private void collectXmlFiles(File dir, List list){
		File[] childs = dir.listFiles();
		for(int i=0; i<childs.length; i++){
			if(childs[i].isFile()){
				if(childs[i].getName().toLowerCase().endsWith(".xml")){
					list.add(childs[i]);
				}
			}else{
				collectXmlFiles(childs[i], list);
			}
		}
	}
	
	/**测试 */
	public static void main(String args[])throws Exception{		
		FrameworkConfig frameworkConfig = init("WebRoot", "WEB-INF/framework.xml");
		System.out.println(ArrayFormatter.format(frameworkConfig));
		DsDefinition ds = com.dorroro.web2.DsRegistry.findDefinition(null, "DS_VALID_RULE3");
		System.out.println(ArrayFormatter.format(ds));
	}
	
	//加载配置文件
	private void loadConfig()throws Exception{
		// Failures are logged and never rethrown. A missing file is only warned about below;
		// parsing still runs, and its failure lands in the catch.
		try{
			File configFile = new File(rootDir, configPath);
			if(!configFile.exists() || !configFile.isFile()){
				Logger2.warn("配置文件 [" + configPath + "] 不存在，无法初始化数据资源配置");
			}
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// 禁止解析外部实体
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.newSAXParser().parse(configFile, new ConfigXmlHandler(this));
		}catch(Exception ex){
			Logger2.error("", ex);
		}
	}

	//文件变化，更新数据资源配置
	@Override
	public void onChange(File changedFile) {
		try{
			// Only the file name is compared. Any file named framework.xml reloads the settings,
			// and every other file goes to DsRegistry.
			if("framework.xml".equalsIgnoreCase(changedFile.getName())){
				log.debug("框架配置文件发生改变，重新加载");			
				loadConfig();
			}else{
				log.debug("装置数据资源配置 " + changedFile.getName());
				DsRegistry.parseFile(changedFile);
			}
		}catch(Exception ex){
			log.error("装载配置文件失败", ex);
		}
	}
	
	public String getParamOrDefault(String name, String defaultValue){
		String o = (String)params.get(name);
		// Missing and empty values both fall back: with no entry for x, getParamOrDefault("x",
		// "d") returns d.
		return StringUtils2.isEmpty(o) ? defaultValue : o;
	}
	
	/**重新加载配置 */
	public void reload()throws Exception{
		// Parses into the same fields without clearing them, so elements or params absent from the
		// new file keep their old values.
		loadConfig();
	}
	/**动态设置配置参数 */
	public void setParam(String key, String value){
		if(mutable){
			params.put(key, value);
		}
	}
	public String[] getMappingLocations() {
		// Requires mapping-location to have been parsed. The text is split on commas without
		// trimming, so "a, b" yields "a" and " b".
		return mappingLocation.split(",");
	}
	public boolean isAutoReload() {
		return autoReload;
	}
	public boolean isRecursive() {
		return recursive;
	}
	public String getDatasourceType() {
		return datasourceType;
	}
	public String getFileLocation() {
		return fileLocation;
	}
	public String getAccessChecker() {
		return accessChecker;
	}
	public String getValidateOuttype() {
		return validateOuttype;
	}
	public String getValidateOutput() {
		return validateOutput;
	}
	public String getValidateField() {
		return validateField;
	}
	public String getErrorHandlerType() {
		return errorHandlerType;
	}
	public Map getParams() {
		return params;
	}
}
