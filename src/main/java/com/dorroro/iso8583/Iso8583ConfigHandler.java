/*
 * Collects field definitions from a SAX parse of an ISO 8583 XML configuration. startElement turns
 * collection on when the configured root tag opens and records that element's compress attribute.
 * While collection is on, each field element becomes an IsoFieldConfig appended to the shared list
 * in document order. endElement on the root tag turns collection off again. Callers read getFields
 * and getCompress once the parse has finished.
 */
package com.dorroro.iso8583;

import android.util.Log;

import com.dorroro.config.IsoFieldConfig;
import com.dorroro.exception.IsoConfigException;
import com.dorroro.language.LanguageUtils;

import java.util.LinkedList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class Iso8583ConfigHandler extends DefaultHandler {

	private static final String LOG_TAG = "Xml8583Handler";

	/**
	 * Holds field configs in the order their elements appear; setFields replaces the list that
	 * later parses append to.
	 */
	private LinkedList fields = new LinkedList();

	private String compress = "";

	/**
	 * True only between the root tag's start and end, so field elements outside the root are
	 * ignored.
	 */
	private boolean inField = false;

	private String rootTag = "ISO8583Config";

	public Iso8583ConfigHandler(String rootTag) {
		this.rootTag = rootTag;
	}

	/**
	 * @return Returns the fields.
	 */
	public LinkedList getFields() {
		return fields;
	}

	/**
	 * @param fields
	 *            The fields to set.
	 */
	public void setFields(LinkedList fields) {
		this.fields = fields;
	}

	public void setCompress(String compress) {
		this.compress = compress;
	}

	public String getCompress() {
		return this.compress;
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		if (rootTag.equals(qName)) {
			inField = false;
			Log.d(LOG_TAG, ">>>>结束取[" + qName + "]field数据");
		}
	}

	/**
	 * @see org.xml.sax.helpers.DefaultHandler#startElement(java.lang.String,
	 *      java.lang.String, java.lang.String, org.xml.sax.Attributes)
	 */
	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException,
			IsoConfigException {

		Log.d(LOG_TAG, "startElement: uri= " + namespaceURI + " localName = "
				+ localName + " qName = " + qName);

		if (rootTag.equals(qName)) {
			// Null when the root element has no compress attribute, which overwrites the empty
			// default.
			this.compress = atts.getValue("compress");
			Log.d(LOG_TAG, "ifcompress = " + this.compress);
			Log.d(LOG_TAG, ">>>>开始取[" + qName + "]field数据");
			inField = true;
		} else if (Iso8583ConfigReader.FIELD_TAG.equals(qName) && inField) {
			IsoFieldConfig fieldConfig = new IsoFieldConfig();// 字段
			// The id and type attributes are required: a field element missing either one aborts
			// the parse with a localized error.
			if (atts.getValue("id") == null) {// 没有字段id
				throw new IsoConfigException(
						LanguageUtils.getInstance().localize(
								"8583配置文件错误", "8583 configuration file error"));
			}
			fieldConfig.setId(atts.getValue("id"));

			if (atts.getValue("type") == null) {// 判断是否没有字段类型
				throw new IsoConfigException(
						LanguageUtils.getInstance().localize(
								"8583配置文件错误", "8583 configuration file error"));
			} else {
				fieldConfig.setType(atts.getValue("type"));
			}

			// Optional attribute; length="12" becomes 12, while a non-numeric value makes parseInt
			// throw NumberFormatException.
			if (atts.getValue("length") != null) {// 判断是否没有字段长度
				fieldConfig.setLength(Integer
						.parseInt(atts.getValue("length")));
			}

			if (atts.getValue("align") != null) {// 判断是无对齐方式的字段
				fieldConfig.setAlign(atts.getValue("align"));// 字段对齐方式
			}

			if (atts.getValue("lengthType") != null) // 判断是无字段长度类型的字段
			{
				fieldConfig.setLengthType(atts.getValue("lengthType"));// 字段长度类型
			}
			fields.add(fieldConfig);

			Log.d(LOG_TAG, "获取field = " + fieldConfig.toString());
		}
	}

}
