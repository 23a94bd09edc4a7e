/*
 * Reads single values from an XML file in the app's assets by element name, and maps
 * communication-type names to codes 0 to 5. readStringConfig and readIntConfig open the asset and
 * hand the stream to readStringTag or readIntTag. Those two walk the whole document with a pull
 * parser. The config methods then wrap failures in a CommException carrying a localized message.
 */
package com.dorroro.util6;

import android.content.Context;
import android.util.Xml;

import com.dorroro.exception.CommException;
import com.dorroro.language.LanguageUtils;
import com.dorroro.log.Logger2;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class XmlConfigReader {

	public XmlConfigReader() {

	}

	/**
	 * 解析通讯类型
	 */
	public int parseCommType(String type) throws Exception {
		// Matching is case-sensitive after trimming, so " http " gives 1 while "HTTP" throws; a
		// null type fails with NullPointerException before any CommException.
		if (type.trim().equals("socket")) {
			return 0;
		} else if (type.trim().equals("http")) {
			return 1;
		} else if (type.trim().equals("bluetooth")) {
			return 2;
		} else if (type.trim().equals("dial")) {
			return 3;
		} else if (type.trim().equals("sound")) {
			return 4;
		} else if (type.trim().equals("webservice")) {
			return 5;
		} else {
			throw new CommException(1, 
					LanguageUtils.getInstance().localize("未知通讯类型", "Unknown communication type"));
		}
	}
	
	public String readStringConfig(Context ctx, String cfgFile, String tag) throws CommException {
		InputStream is = null;
		try {
			is = ctx.getAssets().open(cfgFile);
		} catch (Exception e) {
			throw new CommException(1,LanguageUtils.getInstance().localize("XML配置文件不存在", "The XML configuration file does not exist"));
		}
		// The missing-value CommException thrown inside this try is caught just below, so callers
		// get the generic parameter-error message both for an absent tag and for a parse failure.
		try {
			String value = readStringTag(is, tag);
			is.close();
			if (value == null) {
				throw new CommException(1, LanguageUtils.getInstance().localize("XML配置参数不存在", "XML configuration parameters do not exist"));
			}
			return value;
		} catch (Exception e) {
			throw new CommException(1, LanguageUtils.getInstance().localize("XML配置参数存在错误", 
					"There are errors in the XML configuration parameters"));
		} finally {
			try {
				is.close();
			} catch (IOException ignored) {
			}
		}
	}

	public String readStringTag(InputStream is, String tag) throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(is, "UTF-8");
		String type = null;
		int eventType = parser.getEventType();
		String result = null;
		// The loop always runs to the end of the document, so if the tag occurs twice the last
		// occurrence wins.
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
						break;
				case XmlPullParser.START_TAG:
						type = parser.getName();
						if (type.equals(tag)) {
							// Steps into the element's content so getText returns its text, e.g.
							// "socket" for <mode>socket</mode>; an empty element lands on its end
							// tag instead.
							eventType = parser.next();
							result = parser.getText();
						}
						break;
				case XmlPullParser.END_TAG:
						break;
			}
			eventType = parser.next();
		}
		return result;
	}
	
	/**
	 * Unlike readStringConfig, a missing file gives error code 0 here, and other errors keep their
	 * own message instead of a generic one.
	 */
	public int readIntConfig(Context ctx, String cfgFile, String tag) throws CommException {
		InputStream is = null;
		try {
			is = ctx.getAssets().open(cfgFile);
		} catch (IOException e) {
			throw new CommException(0, LanguageUtils.getInstance().localize("XML配置文件不存在", 
					"The XML configuration file does not exist"));
		}
		try {
			int value = readIntTag(is,tag);
			is.close();
			// -12345 is the not-found marker from readIntTag, so a tag whose text is exactly
			// -12345 is also reported as missing.
			if (value == -12345) {
				throw new CommException(1, LanguageUtils.getInstance().localize("XML配置参数不存在", "XML configuration parameters do not exist"));
			}
			return value;
		} catch (Exception e) {
			throw new CommException(1,e.getMessage());
		} finally {
			try {
				is.close();
			} catch (IOException ignored) {
			}
		}
	}

	public int readIntTag(InputStream is, String tag) throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(is, "UTF-8");
		String type = null;
		String tagInt = null;
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
						break;
				case XmlPullParser.START_TAG:
						type = parser.getName();
						Logger2.info(XmlConfigReader.class,"XmlPullParser.START_TAG = " +  type);
						if (parser.getName().equals(tag)) {
							eventType = parser.next();
							tagInt = parser.getText();
							Logger2.info(XmlConfigReader.class,"tagInt = " +  tagInt);
						}
						break;
				case XmlPullParser.END_TAG:
						break;
			}
			eventType = parser.next();
		}
		if (tagInt != null) {
			// The text is parsed as is, so "<port> 80 </port>" fails with NumberFormatException,
			// which readIntConfig turns into a CommException with that message.
			return Integer.parseInt(tagInt);
		} else {
			return -12345;
		}
	}
}
