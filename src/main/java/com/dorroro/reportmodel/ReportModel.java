/*
 * Serializable description of one report: its naming text, the class names ReportGenerator uses to
 * create the builder, providers and renderer, and a free-form parameter map. It converts to and
 * from JSON through ConfigParser. main builds a model, prints its JSON, then parses that JSON back
 * and prints the formatted result.
 */
package com.dorroro.reportmodel;

import com.dorroro.json.ConfigParser;
import com.dorroro.reportgen.ReportBuilder;
import com.dorroro.util5.ArrayFormatter;

import java.util.HashMap;
import java.util.Map;

/** 报表参数模型。 */
public class ReportModel {
	private String name;// 报表的名字
	private String title;// 报表标题
	private String subtitle;// 报表副标题
	private String template;
	private String type;
	private String chartType;
	private String theme;
	private String generatorClass;

	/**
	 * putParam and putAllParams write into this map, and getParams returns the map itself, so a
	 * caller's changes to it show here.
	 */
	private Map params = new HashMap();

	/** 构建模型并向其中放入一些参数 */
	public static void main(String[] args) throws Exception {
		ReportModel model = new ReportModel();
		model.setName("TestReport");
		model.setTitle("测试报表");

		Map map = new HashMap();
		String[] values = new String[] { "1", "2", "3", "4" };
		map.put("values", values);
		// Parameters may be nested maps, here a map holding a string array under one key.
		model.putParam("xaxis", map);

		model.setGeneratorClass(ReportBuilder.class.getName());

		String jsonString = ConfigParser.toJson(model, true);// 序列化

		System.out.println(jsonString);

		// Parsing the JSON just printed and formatting the result shows what survives the round
		// trip.
		String formatted = ArrayFormatter.format(fromJson(jsonString));// 反序列化

		System.out.println();
		System.out.println(formatted);
	}

	/** 从JSON字符串解析报表模型实例。 */
	public static ReportModel fromJson(String jsonString) {
		return (ReportModel) ConfigParser.fromJson(jsonString, ReportModel.class);
	}

	public String getName() {
		return name;
	}

	/** 设置报表名称。 */
	public void setName(String name) {
		this.name = name;
	}

	/** 向此报表生成请求参数集中添加一个参数。 */
	public void putParam(String key, Object value) {
		// A value put under an existing key replaces the old one.
		params.put(key, value);
	}

	public void setParams(Map params) {
		// Replaces the map by reference, so later putParam calls write into the caller's map.
		this.params = params;
	}

	public String getTitle() {
		return title;
	}

	/** 设置报表标题 */
	public void setTitle(String title) {
		this.title = title;
	}

	/** 向此报表生成请求的参数集中添加另一个参数集 */
	public void putAllParams(Map map) {
		// Entries from map overwrite existing entries with the same key.
		params.putAll(map);
	}

	public String getSubtitle() {
		return subtitle;
	}

	/** 设置报表渲染器的类名。 */
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getType() {
		return type;
	}

	/** 设置报表列提供器的类名。 */
	public void setType(String type) {
		this.type = type;
	}

	public String getChartType() {
		return chartType;
	}

	/** 设置报表行提供器的类名。 */
	public void setChartType(String chartType) {
		this.chartType = chartType;
	}

	public String getGeneratorClass() {
		return generatorClass;
	}

	/** 设置报表构造器的类名 */
	public void setGeneratorClass(String generatorClass) {
		this.generatorClass = generatorClass;
	}

	public String getTheme() {
		return theme;
	}

	/** 设置报表参数提供器的类名。 */
	public void setTheme(String theme) {
		this.theme = theme;
	}

	/** 得到此报表模型的参数值 */
	public Object getParam(String key) {
		return params.get(key);
	}

	/** 返回此报表模型的参数集 */
	public Map getParams() {
		return params;
	}

	public String getTemplate() {
		return template;
	}

	/** 设置报表模板类型 */
	public void setTemplate(String template) {
		this.template = template;
	}

	/** 把此对象序列化为JSON字符串 */
	public String toJson() {
		return ConfigParser.toJson(this);
	}
}
