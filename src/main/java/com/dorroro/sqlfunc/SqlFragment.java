package com.dorroro.sqlfunc;

/**
 * 表示生成的 SQL 片段
 */
public class SqlFragment {
	
	private String sql;
	
	private Object[] params;

	/**
	 * 获取 SQL 片段
	 */
	public String getSql() {
		return sql;
	}

	/**
	 * 设置 SQL 片段
	 */
	public void setSql(String sql) {
		this.sql = sql;
	}

	/**
	 * 设置 SQL 语句中的参数
	 */
	public void setParams(Object ...params) {
		this.params = params;
	}
	
	public SqlFragment withSql(String sql){
		this.sql = sql;
		return this;
	}
	public SqlFragment withParams(Object ...params){
		this.params = params;
		return this;
	}
	
	/**
	 * 查询 SQL 文本
	 */
	public String getSqlText(){
		return sql;
	}
	
	/**
	 * 获取此 SQL 语句所对应的参数
	 */
	public Object[] getParams() {
		return params;
	}
	public Object[] getArguments() {
		return params;
	}

}
