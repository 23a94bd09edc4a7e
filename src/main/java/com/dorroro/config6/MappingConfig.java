/*
 * Collects the result of parsing one mapping element: its id, name, type, batch size, the ordered
 * column list, the columns used for duplicate checks, and listener statements. MappingHandler
 * creates it and adds columns and listeners in document order as it reads the elements.
 */
package com.dorroro.config6;

import java.util.ArrayList;
import java.util.List;

/**
 * 导入导出任务表配置.
 */
public class MappingConfig {
	private String id; // 配置ID
	private String name; // 配置名称
	private String mappingType; // 配置类型
	private Integer transize; // 导入导出任务传输记录数
	private List columns; // 字段表名较映射信息
	/**
	 * Stays null unless a distinct-cols element is read, and an empty element gives an empty
	 * array.
	 */
	private String[] distinctCols; // 需要判断数据是否重复的字段
	private List listeners;

	public MappingConfig()
	{
		this.columns = new ArrayList();
		this.listeners = new ArrayList();
	}

	public String getId()
	{ return this.id; }

	void addColumn(ColumnConfig column)
	{
		this.columns.add(column);
	}

	public void setTransize(Integer val)
	{
		this.transize = val;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	/**
	 * Replaces the list, so columns added before this call are no longer returned by getColumns.
	 */
	public void setColumns(List columns)
	{
		this.columns = columns;
	}

	public void setDistinctCols(String[] distinctCols)
	{
		this.distinctCols = distinctCols;
	}

	public String getName()
	{
		return this.name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getMappingType()
	{
		return this.mappingType;
	}

	public void setMappingType(String mappingType)
	{
		this.mappingType = mappingType;
	}

	/**
	 * Each listener element's trimmed text is appended, duplicates included.
	 */
	public void addListener(String stmt)
	{
		this.listeners.add(stmt);
	}

	public String[] getDistinctCols()
	{
		return this.distinctCols;
	}

	public List getColumns()
	{
		return this.columns;
	}

	public List getListeners()
	{
		return this.listeners;
	}

	/**
	 * An unset (null) size reads as 500.
	 */
	public Integer getTransize() {
		return this.transize == null ? Integer.valueOf(500) : this.transize;
	}
}
