/*
 * Static front end for FreeMarker. A static block registers the template functions and the aslist
 * directive in sharedVariables, then configures one base Configuration from FrameworkConfig values
 * or fixed defaults. Each thread gets its own copy of that configuration on first use, kept in a
 * ThreadState held by threadState. Every process method parses its source with that copy through
 * processTemplate. Shared variables reach a thread only when its copy is made, so later additions
 * need resetConfiguration on that thread.
 */
package com.dorroro.template2;

import com.dorroro.db.ParamUtils;
import com.dorroro.util5.StringUtils2;
import com.dorroro.web2.FrameworkConfig;
import com.dorroro.template.ParamBindMethod;

import freemarker.template.Configuration;
import freemarker.template.Template;
import freemarker.template.TemplateModel;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Freemarker模板处理引擎
 */
public final class TemplateEngine {
	private static Log log=LogFactory.getLog(TemplateEngine.class);
	// 所有线程共用的基础配置
	private static Configuration configuration = new Configuration();
	// 保存线程当前指定的模板目录,使用一次后清除
	private static ThreadLocal nextTemplateDir = new ThreadLocal();
	// 每个线程的状态
	private static ThreadLocal threadState = new ThreadLocal() ;
	// 保存模板的共享变量
	private static Map sharedVariables = new HashMap();
	// 模板目录
	private static String templateDir=null;
	static{
		log.debug("初始化FreeMarker工具");
		// These names become callable in templates, for example array(list,0) or <@aslist
		// name="x"/>. They go only into sharedVariables, never into the base configuration, and
		// reach templates through copyConfiguration.
		TemplateEngine.addSharedVariable("escape", new EscapeMethod());
	    TemplateEngine.addSharedVariable("unescape",new UnescapeMethod());
	    TemplateEngine.addSharedVariable("unicode", new UnicodeMethod());
	    TemplateEngine.addSharedVariable("encrypt", new EncryptMethod());
	    TemplateEngine.addSharedVariable("decrypt", new DecryptMethod());
	    TemplateEngine.addSharedVariable("aslist", new AsListDirective());
	    TemplateEngine.addSharedVariable("array", new ArrayIndexMethod());
	    TemplateEngine.addSharedVariable("json", new JsonMethod());
	    TemplateEngine.addSharedVariable("func", new ParamBindMethod());
		try{
			// 设置字符串格式化格式
			log.debug("设置FreeMarker参数");
			// If reading FrameworkConfig throws, all four settings are reset to the defaults
			// below. With the default number format, 1123.123 prints as "1123.123" without
			// grouping. In the date-time pattern, HH is hour 0-23, so midnight shows as 00.
			configuration.setNumberFormat(FrameworkConfig.getInstance().getParamOrDefault("number-format", "#0.###################################"));
			configuration.setDateFormat(FrameworkConfig.getInstance().getParamOrDefault("date-format", "yyyy-MM-dd"));
			configuration.setDateTimeFormat(FrameworkConfig.getInstance().getParamOrDefault("datetime-format", "yyyy-MM-dd HH:mm:ss"));
			configuration.setDefaultEncoding(FrameworkConfig.getInstance().getParamOrDefault("encoding", "UTF-8"));
		}catch(Exception e){
			log.debug("设置FreeMarker参数失败，将使用默认配置");
			// 默认配置
			configuration.setNumberFormat("#0.###################################");
			configuration.setDateFormat("yyyy-MM-dd");
			configuration.setDateTimeFormat("yyyy-MM-dd HH:mm:ss");
			configuration.setDefaultEncoding("UTF-8");
		}
		
		
	}
	
	private TemplateEngine(){}
	
	/**
	 * 获取当前线程的配置
	 * @return
	 */
	public static Configuration getConfiguration() {
		// Lazily creates this thread's state and configuration copy. Later calls on the same
		// thread return the same object, so changes from setVariable persist until
		// resetConfiguration.
		ThreadState state=(ThreadState) threadState.get();
		if (state==null){
			state=new ThreadState();
			threadState.set(state);
		}
		if (state.configuration==null){
			state.configuration=copyConfiguration(configuration);
		}
		return state.configuration;
	}
	
	private static Configuration copyConfiguration(Configuration config){
		// Only the number, date and date-time formats and the default encoding are carried over,
		// together with whatever is in sharedVariables at this moment.
		Configuration copy=new Configuration();
		copy.setNumberFormat(config.getNumberFormat());
		copy.setDateFormat(config.getDateFormat());
		copy.setDateTimeFormat(config.getDateTimeFormat());
		copy.setDefaultEncoding(config.getDefaultEncoding());
		Map.Entry entry;
		for (Iterator itor=sharedVariables.entrySet().iterator();itor.hasNext();){
			entry=(Map.Entry) itor.next();
			copy.setSharedVariable((String) entry.getKey(), (TemplateModel) entry.getValue());
		}
		return copy;
	}
	
	/**
	 * 处理字符串模板
	 * @param template 字符串模板
	 * @param data 处理参数
	 * @return 处理后的字符串
	 */
	public static String processString(String template,Object data) throws Exception{
		StringWriter out=new StringWriter();
		// A null template is treated as empty text, so the result is an empty string; the fixed
		// name RAM_TEMPLATE identifies the template.
		processTemplate("RAM_TEMPLATE", new StringReader(template==null?"":template),data, out);
		return out.toString();
	}
	
	/**
	 * 处理文件
	 * @param file 文件
	 * @param data 处理参数
	 * @param out 输出
	 */
	public static void processFile(File file,Object data,Writer out) throws Exception{
		// The file is decoded with this thread's default encoding, and the template is named after
		// the file name alone, without its directory.
		BufferedReader reader=new BufferedReader(new InputStreamReader(new FileInputStream(file),getConfiguration().getDefaultEncoding()));
		try{
			processTemplate(file.getName(),reader,data, out);
		}finally{
			if (reader!=null){
				reader.close();
			}
		}
	}
	
	/**
	 * 添加共享变量
	 * @param key
	 * @param value
	 */
	public static void addSharedVariable(String key,TemplateModel value) {
		// Null values are ignored and an existing key is replaced. The change only affects threads
		// whose configuration copy is made afterwards.
		if (value==null){
			return;
		}
		sharedVariables.put(key, value);
	}
	
	/**
	 * 移除共享变量
	 * @param key
	 */
	public static void removeSharedVariable(String key){
		sharedVariables.remove(key);
	}
	
	private static void processTemplate(String name,Reader reader,Object data,Writer out) throws Exception{
		// Each call parses the source anew with this thread's configuration; no template is cached
		// here.
		Template template = new Template(name,reader, getConfiguration());
		template.setEncoding(getConfiguration().getDefaultEncoding());
		template.process(data, out);
	}
	
	/**
	 * 处理classpath中的文件
	 * @param resourceName 资源名称
	 * @param data 处理参数
	 * @param out 输出
	 */
	public static void processResource(String resourceName,Object data,Writer out) throws Exception{
		// Class.getResourceAsStream resolves a name without a leading slash relative to this
		// class's package. A missing resource yields null, and the reader constructor then fails
		// before any processing.
		InputStreamReader reader = new InputStreamReader(TemplateEngine.class.getResourceAsStream(resourceName),getConfiguration().getDefaultEncoding());
		try{
			processTemplate(resourceName,reader,data, out);
		}finally{
			if (reader!=null){
				reader.close();
			}
		}
	}
	
	public static void runFormatDemo(String [] args) throws Exception{
		processStringTo("格式测试：${a!}  ${b} ${date?date}", ParamUtils.toMap(new String[]{"a","b"}, new Object[]{new Double(1123.123),"hello"}),new PrintWriter(System.out));
	}

	
	/**
	 * 不做任何处理
	 * @param obj
	 */
	public static void ignore(Object obj){
		
	}

	/**
	 * 重置配置信息
	 */
	public static void resetConfiguration() {
		ThreadState state=(ThreadState) threadState.get();
		if (state==null){
			state=new ThreadState();
			threadState.set(state);
		}
		// Dropping the copy makes the next getConfiguration rebuild it from the base settings and
		// the current sharedVariables, which discards setVariable and removeVariable changes.
		state.configuration=null;
	}

	public static void removeVariable(String name) {
		// Changes only this thread's copy; the entry stays in sharedVariables, so it comes back
		// after resetConfiguration.
		getConfiguration().setSharedVariable(name, (TemplateModel) null);
	}

	public static void setVariable(String name, TemplateModel model) {
		if (model==null){
			return;
		}
		// Null models are ignored; like removeVariable, this only touches the current thread's
		// configuration.
		getConfiguration().setSharedVariable(name, model);
	}

	public static void processFileTemplate(String name,
			Object parameterMap, Writer out) throws Exception {
		// The directory from setTemplateName is cleared before use, so it applies to one call
		// only, even when the lookup then fails.
		String directory=(String) nextTemplateDir.get();
		nextTemplateDir.set(null);
		File file;
		// Without a directory, the name is tried relative to the working directory first, then
		// under templateDir. With a.ftl absent from the working directory and templateDir /tpl,
		// the file used is /tpl/a.ftl.
		if (StringUtils2.isEmpty(directory)){
			// 首先从当前目录寻找
			file=new File(name);
			if (!file.exists()||!file.isFile()){
				if (templateDir==null){
					file=new File(name);
				}else{
					file=new File(templateDir,name);
				}
			}
		}else{
			file=new File(directory,name);
		}
		
		if (!file.exists()||!file.isFile()){
			throw new Exception("无法找到模板文件 ["+file.getAbsolutePath()+"]");
		}
		BufferedReader reader=new BufferedReader(new InputStreamReader(new FileInputStream(file),TemplateEngine.getConfiguration().getDefaultEncoding()));
		try{
			processTemplate(name,reader,parameterMap, out);
		}finally{
			if (reader!=null){
				reader.close();
			}
		}
	}

	public static void setTemplateDir(String templateDir) {
		// Unlike setTemplateName, this value is static and shared by all threads.
		TemplateEngine.templateDir = templateDir;
	}
	
	
	public static void processStringTo(String template,Object data,Writer out) throws Exception{
		processTemplate("RAM_TEMPLATE", new StringReader(template==null?"":template),data, out);
	}

	public static void setTemplateName(String tempName) {
		// Stores the value as the directory for this thread's next processFileTemplate call only.
		TemplateEngine.nextTemplateDir.set(tempName);
	}
	
}
