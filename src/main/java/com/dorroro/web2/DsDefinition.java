/*
 * Mutable holder for one data source definition: its id, title, category, mode, target url or
 * file, allowed roles, system code, sample data, flag, template and timeout. It only gets and sets
 * values and checks nothing. DsFilter reads the mode, url, file, roles, sysCode, title and data to
 * choose between forwarding, streaming a file and writing sample JSON.
 */
package com.dorroro.web2;

/**
 * DS的定义，包含数据源的配置内容
 */
public class DsDefinition {
	private String dsId;
	private String title;
	private String category;
	private String mode;
	private String url;
	private String file;
	private String[] roles;
	private String sysCode;
	private String data;
	/**
	 * Flag and timeout are boxed, so an unset value is null rather than zero.
	 */
	private Integer flag;
	private String template;
	private Long timeout;

	public String getDsId() {
		return dsId;
	}
	public void setFlag(Integer flag) {
		this.flag = flag;
	}
	public void setTimeout(Long timeout) {
		this.timeout = timeout;
	}
	public void setDsId(String dsId) {
		this.dsId = dsId;
	}
	/**
	 * Varargs accepts roles one by one or as an array; the array reference is stored as given, so
	 * getRoles returns that same array.
	 */
	public void setRoles(String... roles) {
		this.roles = roles;
	}
	public String getMode() {
		return mode;
	}
	public void setMode(String mode) {
		this.mode = mode;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getFile() {
		return file;
	}
	public void setFile(String file) {
		this.file = file;
	}
	public String[] getRoles() {
		return roles;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public String getCategory() {
		return category;
	}
	public void setSysCode(String sysCode) {
		this.sysCode = sysCode;
	}
	public String getSysCode() {
		return sysCode;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTitle() {
		return title;
	}
	public void setData(String data) {
		this.data = data;
	}
	public String getData() {
		return data;
	}
	public void setTemplate(String template) {
		this.template = template;
	}
	public Integer getFlag() {
		return flag;
	}
	public String getTemplate() {
		return template;
	}
	public Long getTimeout() {
		return timeout;
	}
}
