/*
 * Holds one column's import and export settings as a plain mutable bean: the source field, the
 * target table and field, key, sequence, null and required flags, checker, format, default formula
 * and its type, options and an enabled flag. MappingHandler builds one of these for each col or
 * mask-col element and fills it through the setters, and MappingConfig keeps it in its column
 * list. The getters expose the values afterwards.
 */
package com.dorroro.config6;

import com.dorroro.util5.StringUtils2;

/**
 * 导入导出任务字段配置.
 */
public class ColumnConfig {
	/**
	 * The SCHEMA_* values name the default types; defType falls back to "common" when it is given
	 * a blank value.
	 */
	public static final String SCHEMA_SQL = "sql";
	public static final String SCHEMA_COMMON = "common";
	public static final String SCHEMA_TEMP = "temp";

	private Integer type; // 0: 字段导入导出配置 1: 掩码导出字段配置
	private String srcField; // 源字段名
	private String distTable; // 目标表名
	private String distField; // 目标字段
	private boolean key = false; // 是否是主键
	private String sequence; // 序列名称
	/**
	 * Starts true, and required starts false. Mask-col parsing never sets either one, so mask
	 * columns keep these defaults, while col parsing always overrides both.
	 */
	private boolean nullable = true; // 是否允许为NULL
	private String label; // 列名称
	private boolean required = false; // 字段比填
	private String dataType; // 字段的数据类型
	private String checker; // 数据校验器
	private String format; // 数据格式化
	private String defEval; // 缺省值公式
	private String defType = SCHEMA_COMMON; // 缺省类型
	private boolean defaultFlag = false; // 是否系统缺省值
	private String options; // 选项

	private boolean enabled = true;

	public String getSrcField() {
		return srcField;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public void setSrcField(String srcField) {
		this.srcField = srcField;
	}

	public void setNullable(boolean nullable) {
		this.nullable = nullable;
	}

	public String getDistTable() {
		return distTable;
	}

	public void setDistTable(String distTable) {
		this.distTable = distTable;
	}

	public void setKey(boolean key) {
		this.key = key;
	}

	public String getDistField() {
		return distField;
	}

	public void setDistField(String distField) {
		this.distField = distField;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	/**
	 * Backs the defaultFlag field. The parser sets it only for col elements whose default
	 * attribute is "true" in any letter case.
	 */
	public void setDefault(boolean defaultFlag) {
		this.defaultFlag = defaultFlag;
	}

	public String getSequence() {
		return sequence;
	}

	public void setSequence(String sequence) {
		this.sequence = sequence;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setOptions(String options) {
		this.options = options;
	}

	public boolean isNullable() {
		return nullable;
	}

	public void setChecker(String checker) {
		this.checker = checker;
	}

	public boolean isKey() {
		return key;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public boolean isRequired() {
		return required;
	}

	public void setDefType(String defType) {
		// A blank argument and the initial field value both end as SCHEMA_COMMON, while a value
		// such as "sql" or "temp" is stored exactly as given.
		this.defType = StringUtils2.isBlank(defType)?SCHEMA_COMMON:defType;
	}

	public boolean isDefault() {
		return defaultFlag;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public String getOptions() {
		return options;
	}

	public void setDefEval(String defEval) {
		// The value is stored as given, so a null or blank value leaves the formula empty.
		this.defEval = defEval;
	}

	public Integer getType() {
		return type;
	}

	public String getChecker() {
		return checker;
	}

	public String getFormat() {
		return format;
	}

	/**
	 * True only for type 1, which the parser gives to mask-col entries, while col entries get 0.
	 * The type must be set before this is called, because the Integer is unboxed.
	 */
	public boolean isMask() {
		return this.type.intValue() == 1;
	}

	public String getDefType() {
		return defType;
	}

	public String getLabel() {
		return label;
	}

	public String getDefEval() {
		return defEval;
	}
}
