/*
 * Turns table metadata into six generated files. buildModel flattens an ObjectInfo into a map of
 * strings and lists. generate renders the query, mapping, edit and rule templates from that map
 * under generateBase, and the JS and JSP templates under pagesDir, each in a folder named after
 * the table. The template paths and both base folders are resolved once, in the static
 * initializer, against the web application's real root path. Config values are used where
 * FrameworkConfig supplies them, and fixed defaults otherwise.
 */
package com.dorroro.generate;

import com.dorroro.model2.ObjectInfo;
import com.dorroro.template2.TemplateEngine;
import com.dorroro.web2.FrameworkConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts2.ServletActionContext;

public class TemplateGenerator {

	private static Log log = LogFactory.getLog(TemplateGenerator.class);
	
	/**
	 * All eight paths are absolute file paths, set by the static initializer before any method
	 * runs.
	 */
	private static String queryTemplatePath;

	private static String mappingTemplatePath;

	private static  String jspTemplatePath;

	private static  String jsTemplatePath;

	private static String editTemplatePath;
	
	private static String ruleTemplatePath;

	private static  String generateBase;

	private static  String pagesDir;

	/**
	 * Builds the template model under the keys Tname, Mname, Cols, Fields_Cols, KEY and Search.
	 * Each list holds one map per index of parallel sources. For example, two column names give
	 * Cols two maps, each with name and index taken from the same position, so the index array
	 * must be at least as long as the name array. Field types must be Long values, because each is
	 * cast and then turned to text.
	 */
	public static Map buildModel(ObjectInfo info) {
		Map result = new HashMap();
		result.put("Tname", info.getTableName());
		result.put("Mname", info.getModelName());
		List cols = new ArrayList();
		List d_Cols = new ArrayList();
		List vCols = new ArrayList();
		List search = new ArrayList();
		Map Cols = null;
		for (int idx = 0; idx < info.getColumnNames().length; idx++) {
			Cols = new HashMap();
			Cols.put("name", info.getColumnNames()[idx]);
			Cols.put("index", info.getColumnIndexes()[idx]);
			cols.add(Cols);
		}

		Map d_Map = null;
		for (int idx = 0; idx < info.getFieldNames().size(); idx++) {
			d_Map = new HashMap();
			d_Map.put("text", (String) info.getFieldTexts().get(idx));
			d_Map.put("name", (String) info.getFieldNames().get(idx));
			d_Map.put("type", ((Long) info.getFieldTypes().get(idx)).toString());
			d_Cols.add(d_Map);
		}

		Map v_Map = null;
		for (int idx = 0; idx < info.getKeys().size(); idx++) {
			v_Map = new HashMap();
			v_Map.put("item", (String) info.getKeys().get(idx));
			vCols.add(v_Map);
		}

		Map sMap = null;
		for (int idx = 0; idx < info.getSearchTexts().length; idx++) {
			sMap = new HashMap();
			sMap.put("text", info.getSearchTexts()[idx]);
			sMap.put("name", info.getSearchNames()[idx]);
			sMap.put("type", info.getSearchTypes()[idx]);
			search.add(sMap);
		}

		result.put("Cols", cols);
		result.put("Fields_Cols", d_Cols);
		result.put("KEY", vCols);
		result.put("Search", search);

		return result;
	}

	/**
	 * Creates or truncates targetFile, whose folder must already exist, and renders the template
	 * into it as UTF-8. The file stream is closed even if rendering throws.
	 */
	private static void renderTemplate(String targetFile, File template,
			Map model) throws Exception {
		FileOutputStream fileStream = new FileOutputStream(targetFile);
		try {
			Writer writer = new OutputStreamWriter(fileStream, "utf-8");
			TemplateEngine.processFile(template, model, writer);
			fileStream.flush();
			writer.flush();
		} finally {
			fileStream.close();
		}
	}

	/**
	 * tName is used verbatim in folder and file names. For example, "USER" gives
	 * mappings/generate/USER/M_USER.xml under generateBase. Paths use / separators, which Windows
	 * takes too.
	 */
	public static void generate(Map model) throws Exception {
		// Only Tname is read here; the whole model is passed to every template.
		String tName = (String) model.get("Tname");
		/**
		 * - | |-- Querys |--Templates |--Jsp |--J |--Mappings
		 */
		String mappingResources = "/mappings/generate/" + tName + "/M_"
				+ tName + ".xml";
		String queryResources = "/querys/generate/" + tName + "/Q_" + tName
				+ ".xml";
		String editResources = "/template/generate/" + tName + "/T_" + tName
				+ "_Edit.ftl";
		String ruleResources = "/rules/generate/" + tName + "/R_" + tName
		+ "_Edit.ftl";
		// These two paths are relative to pagesDir, and the four above are relative to
		// generateBase. For example, Tname USER gives USER/USER.jsp.
		String jspResources = tName + "/" + tName + ".jsp";
		String jsResources = tName + "/commonGenerateJs.js";
        // pagesDir ends with a separator, so this is the per-table page folder. It is created
        // before rendering because FileOutputStream does not create parent folders.
        File pages = new File(pagesDir+tName+"/");
        if(!pages.exists()){pages.mkdirs();}
        //WEB-INF基础路径文件夹
		File mappings = new File(generateBase + "/mappings/generate/" + tName + "/");
		File querys = new File(generateBase + "/querys/generate/" + tName + "/");
		File template = new File(generateBase + "/template/generate/" + tName + "/");
		File rules = new File(generateBase + "/rules/generate/" + tName + "/");
		
		if (!mappings.exists()) {
			mappings.mkdirs();
		}
		if (!querys.exists()) {
			querys.mkdirs();
		}
		if (!template.exists()) {
			template.mkdirs();
		}
		if (!rules.exists()) {
			rules.mkdirs();
		}

		// 预加载模板
		File q_Template = new File(queryTemplatePath);
		File m_Template = new File(mappingTemplatePath);
		File j_Template = new File(jsTemplatePath);
		File jsp_Template = new File(jspTemplatePath);
		File ed_Template = new File(editTemplatePath);
		File ru_Template = new File(ruleTemplatePath);
		// Files are written in this order. If one render throws, the files before it stay written
		// and the rest are not produced.
		renderTemplate(generateBase + queryResources, q_Template, model); // 生成QUERYSQL
		renderTemplate(generateBase + mappingResources, m_Template, model); // 生成Mapping
		renderTemplate(generateBase + editResources, ed_Template, model); // 生成Edit
		renderTemplate(generateBase + ruleResources, ru_Template, model); // 生成Rule
		renderTemplate(pagesDir+jsResources, j_Template, model); // 生成J
		renderTemplate(pagesDir+jspResources, jsp_Template, model); // 生成Jsp
	}

	static {
		// Config values are appended directly to realPath, so they must be relative, and the base
		// folders must end with a separator, e.g. "WEB-INF/". The root is given a separator of its
		// own, as Jetty's getRealPath("/") has none (Tomcat's has).
		String realPath = new File(ServletActionContext.getServletContext().getRealPath("/")).getPath() + "/";
		// realPath is computed outside the try, so a failure there is not caught and the class
		// fails to initialise.
		try {
			// Any exception from the config lookups sends control to the catch. The catch resets
			// every path to its default, including paths already read from the config.
			FrameworkConfig dsConfig = FrameworkConfig.getInstance();
			queryTemplatePath = realPath
					+ dsConfig.getParamOrDefault("Querytemplates",
							"WEB-INF/template/framework/commonGenerateQuery.ftl");

			mappingTemplatePath = realPath
					+ dsConfig.getParamOrDefault("Mappingtemplates",
							"WEB-INF/template/framework/commonGenerateMapping.ftl");

			jspTemplatePath = realPath
					+ dsConfig.getParamOrDefault("Jsptemplates",
							"WEB-INF/template/framework/comonGenerateJsp.ftl");

		    jsTemplatePath = realPath
					+ dsConfig.getParamOrDefault("Jstemplates",
							"WEB-INF/template/framework/commonGenerateJs.ftl");

			editTemplatePath = realPath
					+ dsConfig.getParamOrDefault("Edittemplates",
							"WEB-INF/template/framework/commonGenerateEditTemplate.ftl");
			
			ruleTemplatePath = realPath
			+ dsConfig.getParamOrDefault("Ruletemplates",
					"WEB-INF/template/framework/commonGenerateRule.ftl");
			
			
			
			//读取配置项
			generateBase = realPath
					+ dsConfig.getParamOrDefault("generate-place","WEB-INF/");
			
			// The default base folders end with a separator, which generate relies on when it
			// appends names.
			pagesDir = realPath+dsConfig.getParamOrDefault("pages-place","pages/generate/");
			
		} catch (Exception e) {
			log.error("[加载DSCONFIG出错:]" + e.toString());
			queryTemplatePath = realPath
					+ "WEB-INF/template/framework/commonGenerateQuery.ftl";

			mappingTemplatePath = realPath
					+ "WEB-INF/template/framework/commonGenerateMapping.ftl";

			jspTemplatePath = realPath
					+ "WEB-INF/template/framework/comonGenerateJsp.ftl";

		    jsTemplatePath = realPath
					+ "WEB-INF/template/framework/commonGenerateJs.ftl";

			editTemplatePath = realPath
					+ "WEB-INF/template/framework/commonGenerateEditTemplate.ftl";
  
			ruleTemplatePath = realPath
			+ "WEB-INF/template/framework/commonGenerateRule.ftl";
			
			generateBase = realPath
					+ "WEB-INF/";
			
			pagesDir = realPath+"pages/generate/";
		} finally {
			// Runs whether or not the config loaded, creating the shared base folders once at
			// class load. generate adds the per-table folders beneath them.
			File pages = new File(pagesDir);
			File mappings = new File(generateBase + "/mappings/generate/" );
			File querys = new File(generateBase + "/querys/generate/");
			File template = new File(generateBase + "/template/generate/");
			File rules = new File(generateBase + "/rules/generate/");
			if(!pages.exists()){pages.mkdirs();}
			if (!mappings.exists()) {
				mappings.mkdirs();
			}
			if (!querys.exists()) {
				querys.mkdirs();
			}
			if (!template.exists()) {
				template.mkdirs();
			}
			if (!rules.exists()) {
				rules.mkdirs();
			}
		}
	}
}
