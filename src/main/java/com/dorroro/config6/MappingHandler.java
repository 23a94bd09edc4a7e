/*
 * Turns the SAX events of one configuration file into a MappingConfig for a single mapping id.
 * startElement clears the shared text buffer. When a mapping element's id matches, ignoring case,
 * it creates the MappingConfig and sets inMapping. While inMapping is set, each col or mask-col
 * element becomes a ColumnConfig, whose data type is looked up from database table metadata and
 * which is added to the mapping at once. characters collects element text, and endElement uses it
 * as the current column's label, as the comma-separated distinct-cols list or as a listener
 * statement. Elements outside a matching mapping are ignored.
 */
package com.dorroro.config6;

import com.dorroro.dbmeta.ColumnInfo;
import com.dorroro.dbmeta.TableMetaLoader;
import com.dorroro.dbmeta.TableMetadata;
import com.dorroro.util5.StringUtils2;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 导入导出任务配置处理.
 */
class MappingHandler extends DefaultHandler {
	private MappingConfig mapping;
	/**
	 * Reset at every start tag, so it holds only the text read since the most recent element
	 * began.
	 */
	private StringBuilder text = new StringBuilder();
	/**
	 * Set between the start and the end of the matching mapping element.
	 */
	private boolean inMapping = false;
	/**
	 * The column whose label is still to be read from its element text. It is cleared at its end
	 * tag.
	 */
	private ColumnConfig currentColumn = null;
	private String mappingId;
	final ConfigLoader loader;

	public MappingHandler(ConfigLoader loader, String mappingId) {
		this.loader = loader;this.mappingId = mappingId;
	}

	/**
	 * Returns "" when the target table or field is blank, or when the metadata has no such table
	 * or column. Any exception while loading metadata is logged and rethrown as a SAXException,
	 * which stops the whole parse.
	 */
	private String resolveFieldType(ColumnConfig column) throws SAXException {
		if ((StringUtils2.isBlank(column.getDistTable())) || (StringUtils2.isBlank(column.getDistField())))
		{
			return "";
		}try
		{
			TableMetadata meta = TableMetaLoader.loadTable(null, null, column.getDistTable());
			if (meta == null) return "";

			ColumnInfo ci = meta.getColumnByName(column.getDistField());
			if (ci == null) return "";
			return ci.getTypeName();
		} catch (Exception e) {
			this.loader.log.error("获取字段类型失败", e);
			throw new SAXException("获取数据库信息出错: 不能获取" + column.getDistTable() + "表" + column.getDistField() + "字段的类型");
		}
	}

	MappingConfig getMapping() {
		return this.mapping;
	}

	public void characters(char[] ch, int start, int length)
			throws SAXException {
		String c = new String(ch, start, length);
		// Chunks that StringUtils2.isBlank reports as blank are skipped rather than appended.
		if (!StringUtils2.isBlank(c))
			this.text.append(c);
	}

	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if ((this.mapping == null) || (!this.inMapping)) {
			return;
		}
		// The label is read at the column's own end tag, e.g. <col ...>Customer name</col> gives
		// the label "Customer name".
		if (("col".equalsIgnoreCase(qName)) || ("mask-col".equalsIgnoreCase(qName))) {
			if (this.currentColumn != null) {
				this.currentColumn.setLabel(this.text.toString().trim());
			}
			this.currentColumn = null;
		} else if ("mapping".equals(qName)) {
			this.inMapping = false;
		} else if ("distinct-cols".equals(qName)) {
			String val = this.text.toString().trim();
			// An empty element yields an empty array. Otherwise String.split keeps spaces, so "a,
			// b" becomes "a" and " b".
			if (val.length() == 0) {
				this.mapping.setDistinctCols(new String[0]);
			} else {
				this.mapping.setDistinctCols(val.split(","));
			}
		} else if ("listener".equals(qName)) {
			String stmt = this.text.toString().trim();
			this.mapping.addListener(stmt);
		}
	}

	public void startElement(String uri, String localName, String qName,
							 Attributes attributes) throws SAXException {
		this.text.setLength(0);
		// The id match ignores case, and a missing id attribute never matches.
		if ("mapping".equals(qName)) {
			String id = attributes.getValue("id");
			if (!this.mappingId.equalsIgnoreCase(id))
				return;
			this.mapping = new MappingConfig();
			this.mapping.setId(this.mappingId);
			this.mapping.setName(attributes.getValue("name"));
			this.mapping.setMappingType(attributes.getValue("type"));
			this.mapping.setTransize(StringUtils2.parseInt(attributes.getValue("transize")));
			this.inMapping = true;
		} else if (("col".equals(qName)) && (this.inMapping)) {
			if (this.mapping == null)
				return;
			this.currentColumn = new ColumnConfig();
			this.currentColumn.setSrcField(attributes.getValue("srcfield"));
			this.currentColumn.setDistTable(attributes.getValue("disttable"));
			this.currentColumn.setDistField(attributes.getValue("distfield"));
			// iskey and default are true only for the value "true" in any case. isnull and require
			// count as true unless they are "false", so a col without a require attribute is
			// required.
			this.currentColumn.setKey("true".equalsIgnoreCase(attributes
					.getValue("iskey")));
			this.currentColumn.setSequence(attributes.getValue("sequence"));
			this.currentColumn.setNullable(!"false".equalsIgnoreCase(attributes
					.getValue("isnull")));
			this.currentColumn.setDefault("true".equalsIgnoreCase(attributes
					.getValue("default")));
			this.currentColumn.setRequired(!"false".equalsIgnoreCase(attributes
					.getValue("require")));
			this.currentColumn.setChecker(attributes.getValue("checker"));
			this.currentColumn.setFormat(attributes.getValue("fmt"));
			this.currentColumn.setDefEval(attributes.getValue("defeval"));
			this.currentColumn.setDefType(attributes.getValue("deftype"));
			// Runs after distTable and distField are set, because the lookup reads them from the
			// column.
			this.currentColumn.setDataType(resolveFieldType(this.currentColumn));
			// Type 0 marks an ordinary column, and mask-col entries get 1, which isMask tests.
			this.currentColumn.setType(Integer.valueOf(0));
			this.mapping.addColumn(this.currentColumn);
		} else if (("mask-col".equals(qName)) && (this.inMapping)) {
			if (this.mapping == null)
				return;
			this.currentColumn = new ColumnConfig();
			this.currentColumn.setSrcField(attributes.getValue("srcfield"));
			this.currentColumn.setDistTable(attributes.getValue("disttable"));
			this.currentColumn.setDistField(attributes.getValue("distfield"));
			this.currentColumn.setChecker(attributes.getValue("checker"));
			this.currentColumn.setFormat(attributes.getValue("fmt"));
			this.currentColumn.setSequence(attributes.getValue("sequence"));
			this.currentColumn.setDefEval(attributes.getValue("defeval"));
			this.currentColumn.setDefType(attributes.getValue("deftype"));
			this.currentColumn.setDataType(resolveFieldType(this.currentColumn));
			this.currentColumn.setType(Integer.valueOf(1));
			this.mapping.addColumn(this.currentColumn);
		}
	}
}
