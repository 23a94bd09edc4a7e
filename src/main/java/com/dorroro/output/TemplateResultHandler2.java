/*
 * Renders a result set through a template file and writes it to the HTTP response, to a supplied
 * writer, or to a string it returns. An instance made with no arguments keeps no request state:
 * each extract call builds a new instance bound to the thread's current context from
 * PageListExecutor.getContext. The template receives the context attributes plus "pageInfo" and a
 * wrapped "resultSet". In "json" format, which is the default, the output is wrapped in a
 * header/body envelope.
 */
package com.dorroro.output;

import com.dorroro.db.ValueExtractor;
import com.dorroro.moduleframework.ModuleConfig;
import com.dorroro.query.QueryContext;
import com.dorroro.query.ResultSetWrapper;
import com.dorroro.template2.TemplateEngine;
import com.dorroro.util5.CaseInsensitiveMap;
import com.dorroro.util5.StringUtils2;
import com.dorroro.web2.PathConfig;
import com.dorroro.web4.PageQuery;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.sql.ResultSet;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

public class TemplateResultHandler2 implements ValueExtractor{

	private QueryContext context = null;
	/**
	 * True only for instances built with a context; the no-argument instance delegates instead of
	 * using the null context.
	 */
	private boolean explicitContext = false;
	
	public TemplateResultHandler2(){
		this.explicitContext = false;
	}
	
	public TemplateResultHandler2(QueryContext context){
		this.context = context;
		this.explicitContext = true;
	}
	
	public Object extract(ResultSet rs) throws Exception {
		if(!explicitContext){
			return new TemplateResultHandler2(PageListExecutor.getContext()).extract(rs);
		}
		HttpServletResponse resp = (HttpServletResponse) context.getParam("_Sunrise_Response");
		Writer out = null;
		// Sets the response content type and encoding before getWriter, with defaults "text/plain"
		// and "UTF-8".
		if(resp != null){
			String contentType = context.getStringValue("content-type");
			if(StringUtils2.isEmpty(contentType)){
				contentType = "text/plain";
			}
			String encoding = context.getStringValue("encoding");
			if(StringUtils2.isEmpty(encoding)) encoding = "UTF-8";
			resp.setContentType(contentType);
			resp.setCharacterEncoding(encoding);
			out = resp.getWriter();
		}else{
			out = (Writer) context.getParam("_Sunrise_Writer");
		}
		// With neither a response nor a supplied writer, output is buffered so it can be returned
		// as a string.
		if(out == null){
			out = new StringWriter();
		}
		
		String format = context.getStringValue("format");
		Object typeAttr = context.getAttributes().get("_template_type");
		String type = typeAttr == null ? null : String.valueOf(typeAttr);
		if(StringUtils2.isEmpty(type)){
			type = context.getStringValue("template-type");
		}
		if(StringUtils2.isEmpty(format)){
			format = "json";
		}
		PageQuery pageInfo = (PageQuery) context.getParam("_Sunrise_PageInfo");
		// Copies the context attributes into a case-insensitive root model for the template.
		Map rootMap = new CaseInsensitiveMap(context.getAttributes(), true);
		rootMap.put("pageInfo", pageInfo);
		rootMap.put("resultSet", new ResultSetWrapper(rs, "json".equalsIgnoreCase(format)));
		// An "ftl" attribute names the context key holding the template path; without it, the
		// "ftl" context value is the path itself.
		String tplPath = (String) context.getAttributes().get("ftl");
		if(StringUtils2.isEmpty(tplPath)){
			tplPath = context.getStringValue("ftl");
		}else{
			tplPath = context.getStringValue(tplPath);
		}
		
		String ftlPath = null;
		if(StringUtils2.isEmpty(tplPath)){
			throw new Exception("ftl 类型的输出必需指定 模板文件");
		}
		
		// A path starting with '!' is resolved by ModuleConfig; any other path is taken relative
		// to WEB-INF and must stay inside it after canonicalisation.
		if(tplPath.trim().indexOf("!") == 0){
			ftlPath = ModuleConfig.resolveUrl(tplPath);
		}else{
			String baseDir = PathConfig.getRootPath() + "/WEB-INF/";
			ftlPath = baseDir + tplPath;
			if(!isInside(new File(baseDir), new File(ftlPath))){
				throw new Exception("无法找到模板文件 [" + tplPath + "]");
			}
		}
		if(StringUtils2.isEmpty(ftlPath)){
			throw new Exception("ftl 类型的输出必需指定 模板文件");
		}
		File ftlFile = new File(ftlPath);
		// If no file exists at the resolved path, the context value keyed by the raw path is tried
		// as the file path.
		if(!ftlFile.exists() || !ftlFile.isFile()){
			ftlPath = context.getStringValue(tplPath);
		}
		if(StringUtils2.isEmpty(ftlPath)){
			throw new Exception("无法找到模板文件 [" + tplPath + "]");
		}else{
			ftlFile = new File(ftlPath);
			if(!ftlFile.exists() || !ftlFile.isFile()){
				throw new Exception("无法找到模板文件 [" + ftlPath + "]");
			}
		}
		if("json".equalsIgnoreCase(format)){
			out.write("{\"header\":{\"code\":\"0\",\"message\":\"success\",\"isAlert\":\"false\"},");
			out.write("\"body\":");
		}
		// "res" processes the template as a resource, anything else as a file template.
		if("res".equalsIgnoreCase(type)){
			TemplateEngine.processResource(ftlPath, rootMap, out);
		}else{
			TemplateEngine.processFileTemplate(ftlPath, rootMap, out);
		}
		if("json".equalsIgnoreCase(format)){
			out.write("}");
		}
		if(out != null && out instanceof StringWriter){
			return out.toString();
		}
		return null;
	}

	private static boolean isInside(File base, File file) throws IOException {
		String basePath = base.getCanonicalPath();
		String filePath = file.getCanonicalPath();
		// Compares canonical paths with a trailing separator, so "/app/WEB-INF2/x.ftl" is not
		// counted as inside "/app/WEB-INF".
		return filePath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
	}

}
