/*
 * Reads chart structure from the report model's params: "series-group" becomes a map from group
 * name to its child series names, "series" becomes the row list of Metric items, and "xaxis"
 * becomes the column list of Dimension items. Each param may already be a parsed ServerEntry or a
 * string that ConfigParser parses first. Each method works on its own param, so the methods can be
 * called in any order.
 */
package com.dorroro.report;

import com.dorroro.json.ConfigParser;
import com.dorroro.json.ServerEntry;
import com.dorroro.json.ServerList;
import com.dorroro.reportgen.ColumnProvider;
import com.dorroro.reportgen.Dimension;
import com.dorroro.reportgen.Metric;
import com.dorroro.reportgen.ParamProvider;
import com.dorroro.reportgen.ReportContext;
import com.dorroro.reportgen.ReportException;
import com.dorroro.reportgen.RowProvider;
import com.dorroro.util5.StringUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 从报表配置参数series-group、series、xaxis中读取系列分组、系列及X轴
 */
public class ChartConfigProvider implements ParamProvider, RowProvider, ColumnProvider {
	/**
	 * 从`series-group`配置中得到配置的层次关系
	 * 
	 * <pre>
	 * {'a':['1','2'],'b':['3','4','c'],'c':['d','e','f']}
	 * 
	 * </pre>
	 * 
	 * @param context
	 *            报表环境
	 * @return 配置，key为分组名称，value为该分组下的系列名称数组
	 */
	@Override
	public Map provideParams(ReportContext context) throws ReportException {
		ServerEntry ofcSeriesConfig = ConfigParser
				.parseEntry(StringUtils2.asString(context.getModel().getParam("series-group")));
		// {'a':['1','2'],'b':['3','4','c'],'c':['d','e','f']}
		Map result = new HashMap();
		// When parseEntry yields null, the method returns an empty map rather than failing.
		if (ofcSeriesConfig == null)
			return result;
		for (Iterator iter = ofcSeriesConfig.entrySet().iterator(); iter
				.hasNext();) {
			Map.Entry entry = (Map.Entry) iter.next();
			// Every value must be a list, so a single string such as {'a':'1'} fails the whole
			// param instead of being taken as a one-element group.
			if (entry.getValue() == null
					|| !(entry.getValue() instanceof ServerList)) {
				throw new ReportException("无法生成多级系列数据，series-group定义不正确");
			}
			// Each list is copied into a String[] of the same size, so {'c':['d','e','f']} becomes
			// "c" -> {"d","e","f"}.
			String[] values = (String[]) ((ServerList) entry.getValue())
					.toArray(new String[((ServerList) entry.getValue()).size()]);
			result.put((String) entry.getKey(), values);
		}
		return result;
	}

	@Override
	public List provideRows(ReportContext context) throws ReportException {
		// {
		// values: ['数学','语文','英语'],
		// labels:['数学','语文','英语']
		// }
		Object obj = context.getModel().getParam("series");
		// A missing "series" param returns null, not an empty list, so callers must tell "not
		// configured" apart from "configured but empty".
		if (obj == null)
			return null;
		// A string is parsed here; any other value must already be a ServerEntry.
		if (obj instanceof String) {
			obj = ConfigParser.parseValue((String) obj);
		}
		List result = new ArrayList();
		if (!(obj instanceof ServerEntry)) {
			throw new ReportException("series参数配置不正确");
		}
		ServerEntry entry = (ServerEntry) obj;
		// "values" supplies the keys and drives the loop; "labels" is optional and matched to
		// values by position.
		ServerList values = (ServerList) entry.get("values");
		ServerList labels = (ServerList) entry.get("labels");
		for (int i = 0; i < values.size(); i++) {
			Metric metric = new ValueItem();
			metric.setKey(StringUtils2.asString(values.get(i)));
			// Labels may be shorter than values: with values ['a','b','c'] and labels ['A'], only
			// "a" gets setLabel and the other two are left without a call.
			if (labels != null && labels.size() > i) {
				metric.setLabel(StringUtils2.asString(labels.get(i)));
			}
			result.add(metric);
		}
		return result;
	}

	@Override
	public List provideColumns(ReportContext context) throws ReportException {
		// Works like provideRows, with the same parsing and position-matched labels, but reads
		// "xaxis" and produces XAxisItem dimensions; a missing param again returns null.
		Object obj = context.getModel().getParam("xaxis");
		if (obj == null)
			return null;
		if (obj instanceof String) {
			obj = ConfigParser.parseValue((String) obj);
		}

		List result = new ArrayList();
		if (!(obj instanceof ServerEntry)) {
			throw new ReportException("xaxis参数配置不正确");
		}
		ServerEntry entry = (ServerEntry) obj;
		ServerList values = (ServerList) entry.get("values");
		ServerList labels = (ServerList) entry.get("labels");
		for (int i = 0; i < values.size(); i++) {
			Dimension column = new XAxisItem();
			column.setKey(StringUtils2.asString(values.get(i)));
			if (labels != null && labels.size() > i) {
				column.setLabel(StringUtils2.asString(labels.get(i)));
			}
			result.add(column);
		}
		return result;
	}
}
