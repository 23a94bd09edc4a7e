/*
 * Generates files from templates. Each "files" value in gen.ini names a template, a file-name
 * template, an overwrite flag and an output directory. The same data map, with OBJECT_NAME and a
 * FIELDS list, renders both the file name and the file content.
 */
package com.dorroro.demo;

import com.dorroro.template2.TemplateEngine;
import com.dorroro.util5.ConfigLoader;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 模板文件生成器
 * 类名称:TemplateGenerator
 */
public class TemplateGenerator {
	
	/**
	 * Loaded once, when the class initialises.
	 */
	static ConfigLoader config = ConfigLoader.of(new File("E:/gen.ini"));
	
	static Map buildTemplateParams(){
		Map ret = new HashMap();
		ret.put("OBJECT_NAME", "USER");
		List tiles = new ArrayList();
		tiles.add("FIELD1");
		tiles.add("FIELD2");
		tiles.add("FIELD3");
		ret.put("FIELDS", tiles);
		return ret;
	}

	public static void main(String[] args) throws Exception {
		Map data = buildTemplateParams();
		FileEntry[] files = readFileEntries();
		for(FileEntry file : files){
			File f = new File(file.outputDir,TemplateEngine.processString(file.fileNameTemplate, data));
			// Writes when the target is missing, is not a regular file, or overwrite is set. An
			// existing regular file with overwrite false is skipped.
			if(!f.exists() || !f.isFile() || file.overwrite)
				TemplateEngine.processFileTemplate(file.templateName,data,new FileWriter(f));
		}
	}
	
	static FileEntry[] readFileEntries(){
		String[] files = config.getValues("files");
		FileEntry[] ents = new FileEntry[files.length];
		for(int i=0;i<ents.length;i++){
			ents[i] = new FileEntry();
			// Needs at least four space-separated parts, or indexing throws
			// ArrayIndexOutOfBoundsException. For example, "tpl.ftl name.txt TRUE out" gives
			// overwrite true, because equalsIgnoreCase accepts any case.
			String[] seg = files[i].split(" ");
			ents[i].templateName = seg[0];
			ents[i].fileNameTemplate = seg[1];
			ents[i].overwrite = "true".equalsIgnoreCase(seg[2]);
			ents[i].outputDir = seg[3];
		}
		return ents;
	}
	
}
