/*
 * Holds one output-file rule that TemplateGenerator.readFileEntries parses and then assigns field
 * by field.
 */
package com.dorroro.demo;

class FileEntry {
	String templateName;
	String fileNameTemplate;
	boolean overwrite;
	String outputDir;
}
