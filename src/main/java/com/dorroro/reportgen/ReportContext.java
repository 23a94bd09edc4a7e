/*
 * Carries one report run's model, builder, providers and renderer, plus free-form attributes.
 * ReportGenerator fills in the components through the protected setters before calling the
 * builder, so any code that is handed this context can read them back.
 */
package com.dorroro.reportgen;

import com.dorroro.reportmodel.ReportModel;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/** 报表生成上下文 */
public class ReportContext {
	private ReportModel model;
	private ReportBuilder builder;
	private ColumnProvider columnProvider;
	private RowProvider rowProvider;
	private ParamProvider paramProvider;
	private ReportRenderer renderer;

	/**
	 * Never holds a null value, because putAttribute drops nulls.
	 */
	private Map attributes = new HashMap();
	
	public ReportModel getModel() {
		return model;
	}

	public Object getAttributeByType(Class typeClass) {
		// Scans the map in HashMap order, so if several values match the type, which one is
		// returned is not fixed; null means nothing matched.
		for (Map.Entry entry : (Set<Map.Entry>) attributes.entrySet()) {
			if (entry.getValue() == null) {continue;}
			if (typeClass.isInstance(entry.getValue())) {return entry.getValue();}
		}
		return null;
	}
	
	public Object getAttribute(String key, Class typeClass) {
		// Looks up by key alone and returns null when nothing is stored under it.
		return attributes.get(key);
	}

	public void setModel(ReportModel model) {
		this.model = model;
	}

	protected void setBuilder(ReportBuilder builder) {
		this.builder = builder;
	}

	protected void setRenderer(ReportRenderer renderer) {
		this.renderer = renderer;
	}

	protected void setParamProvider(ParamProvider paramProvider) {
		this.paramProvider = paramProvider;
	}

	protected void setRowProvider(RowProvider rowProvider) {
		this.rowProvider = rowProvider;
	}

	protected void setColumnProvider(ColumnProvider columnProvider) {
		this.columnProvider = columnProvider;
	}

	public void putAttribute(String key, Object value) {
		// A null value is neither stored nor used to remove an entry, so any earlier value under
		// the same key stays.
		if (value == null) {return;}
		attributes.put(key, value);
	}

	public ReportBuilder getBuilder() {
		return this.builder;
	}

	public ColumnProvider getColumnProvider() {
		return columnProvider;
	}

	public RowProvider getRowProvider() {
		return rowProvider;
	}

	public ReportRenderer getRenderer() {
		return this.renderer;
	}

	public ParamProvider getParamProvider() {
		return this.paramProvider;
	}
}
