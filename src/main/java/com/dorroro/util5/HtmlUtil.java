/*
 * Works on HTML as plain strings with regular expressions. escapeHtml and unescapeHtml convert
 * characters to and from named references using tables filled from a properties file when the
 * class loads. The attribute helpers read, set or remove one attribute inside a tag string.
 * fillFormFields runs fillInputs, fillSelects and fillTextareas in turn to put request values into
 * form fields; each rebuilds the page from the text between matches plus rewritten tags.
 */
package com.dorroro.util5;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlUtil
{
	private static final String INPUT_PATTERN = "<input\\s*[^>]*>";
	private static final String TEXTAREA_PATTERN = "<textarea\\s*[^>]*>[^<]*</textarea>";
	private static final String OPTION_PATTERN = "<option\\s*[^>]*>[^<]*</option>";
	private static final String SELECT_PATTERN = "<select\\s*[^>]*>(<option\\s*[^>]*>[^<]*</option>)*</select>";
	public static String[] ENTITY_NAMES = new String[3000];

	public static Map ENTITY_MAP = new HashMap(252);

	public static Properties ENTITY_PROPERTIES = ConfigLoader.of("htmlCharacterReferences.properties").getProperties();

	static {
		// codes below 1000 and from 8000 to 9999 share one table; the upper range is shifted down by 7000
		Enumeration enu = ENTITY_PROPERTIES.propertyNames();
		while (enu.hasMoreElements()) {
			String key = (String) enu.nextElement();
			// A non-numeric key throws NumberFormatException here and fails class initialisation.
			int decodeck = Integer.parseInt(key);
			if ((decodeck < 1000) || ((decodeck >= 8000) && (decodeck < 10000))) {
				// The two ranges map to indexes 0..999 and 1000..2999, which is why ENTITY_NAMES
				// has 3000 slots; e.g. code 8200 lands at 1200.
				int cur = decodeck < 1000 ? decodeck : decodeck - 7000;

				String name = ENTITY_PROPERTIES.getProperty(key);
				ENTITY_NAMES[cur] = ("&" + name + ";");
				ENTITY_MAP.put(name, new Character((char)decodeck));
			}
		}
	}

	public static String escapeHtml(String source)
	{
		if (source == null)
			return null;
		StringBuilder builder = new StringBuilder(source.length() * 2);
		for (int i = 0; i < source.length(); i++) {
			char c = source.charAt(i);
			// The char literals are 1000, 10000 and 8000, the ranges the table was built from;
			// characters outside them, or with no table entry, are appended unchanged.
			if (!((c < '\u03e8') || (c < '\u2710') && (c >= '\u1f40'))) {
				builder.append(c);
			}
			else
			{
				int decodeck = c < '\u03e8' ? c : c - 7000;
				String k = ENTITY_NAMES[decodeck];
				if (k == null) {
					k = null;
				}
				if (k != null)
					builder.append(k);
				else
					builder.append(c);
			}
		}
		return builder.toString();
	}

	public static String getAttributeValue(String tagPart, String name)
	{
		String attrStr = null;
		// name goes into the pattern unescaped, and the value runs only to the next whitespace,
		// '>' or '^', so a quoted value with a space is cut, e.g. title="a b" yields a.
		Pattern p = Pattern.compile("\\s+" + name + "=[^\\s^>]*");
		Matcher matcher = p.matcher(tagPart);
		if (matcher.find()) {
			attrStr = matcher.group();
		}
		if (attrStr != null) {
			// Splitting on '=' and quotes leaves the name and the bare value; the first piece that
			// is not blank, not the name and has no '>' wins, so checked="checked" yields "" like
			// a missing attribute.
			String[] attr = attrStr.split("=|'|\"");
			for (int i = 0; i < attr.length; i++) {
				if (attr[i] == null || attr[i].trim().length() == 0 || name.equalsIgnoreCase(attr[i].trim())) {
					continue;
				} else if (attr[i].trim().indexOf(">") == -1) {
					return attr[i].trim();
				}
			}
		}
		return "";
	}

	public static String setAttribute(String tagPart, String name, Object newValue)
	{
		Pattern p = Pattern.compile("\\s+" + name + "=[^\\s^>]*");
		Matcher matcher = p.matcher(tagPart);
		String value = newValue == null ? "" : String.valueOf(newValue);

		// An existing attribute is replaced in place by a double-quoted form; otherwise it is
		// inserted before "/>" or ">", or appended when the string has neither.
		if (matcher.find()) {
			matcher.group();
			int start = matcher.start();
			int end = matcher.end();
			// newValue is inserted as is; fillInputs escapes its values first with
			// encodeFieldValue.
			return tagPart.substring(0, start) + " " + name + "=\"" + value + "\"" + tagPart.substring(end);
		}
		int index = tagPart.indexOf("/>");
		if (index == -1)
			index = tagPart.indexOf(">");
		if (index == -1)
			return tagPart + " " + name + "=\"" + value + "\"";
		return tagPart.substring(0, index) + " " + name + "=\"" + value + "\"" + tagPart.substring(index);
	}

	public static String setTagAttribute(String html, String tag, String name, Object newValue, Map preset)
	{
		Pattern p = Pattern.compile("<" + tag + "\\s*[^>]*>");
		Matcher matcher = p.matcher(html);

		String key = null;
		StringBuffer source = new StringBuffer();
		int pos = 0;
		while (matcher.find()) {
			String tagStr = matcher.group();
			// without presets every tag is changed, otherwise only tags matching all presets
			boolean isContinue = true;
			if (preset != null) {
				for (Iterator iter = preset.keySet().iterator(); iter.hasNext(); ) {
					key = (String)iter.next();
					if (!StringUtils2.equals(getAttributeValue(tagStr, key), (String)preset.get(key), true)) {
						isContinue = false;
						break;
					}
				}
			}
			if (isContinue) {
				tagStr = setAttribute(tagStr, name, newValue);
			}
			int start = matcher.start();
			int end = matcher.end();
			source.append(html.substring(pos, start));
			source.append(tagStr);
			pos = end;
		}
		source.append(html.substring(pos));
		return source.toString();
	}

	public static String fillFormFields(String html, Map query) {
		// Each pass gets the previous pass's result; the three rewrite different tags, so their
		// order does not change the outcome.
		html = fillInputs(html, query);
		html = fillSelects(html, query);
		html = fillTextareas(html, query);
		return html;
	}

	public static String removeTags(String html, String... tagNames)
	{
		int pos = 0;
		String tag = "";
		for (String t : tagNames) {
			if (StringUtils2.isEmpty(t))
				continue;
			if (StringUtils2.isEmpty(tag))
			{
				tag = "(" + t + ")";
			}
			else {
				tag = tag + "|(" + t + ")";
			}
		}

		// With no usable names the group is empty and every tag matches; a name also matches
		// opening tags it prefixes, since \s* allows zero spaces, so "a" also removes <abbr>.
		tag = "(" + tag + ")";
		String patterns = "<" + tag + "\\s*[^>]*>|</" + tag + ">";

		Pattern p = Pattern.compile(patterns);
		Matcher matcher = p.matcher(html);
		StringBuffer source = new StringBuffer();
		while (matcher.find()) {
			matcher.group();
			int start = matcher.start();
			int end = matcher.end();
			// Text before each removed tag is trimmed but the tail is not, e.g. removeTags("x
			// <b>y</b> z", "b") gives "xy z".
			source.append(html.substring(pos, start).trim());
			pos = end;
		}
		source.append(html.substring(pos));
		return source.toString();
	}

	public static void main(String[] args) throws Exception {
		String t = "<t name=\"123123\">                                           123                                                                </t>";
		System.out.println(removeTags("aa<a a=123>fff</a>a" + t, new String[0]));
		System.out.println(escapeHtml("aa<a a=123>fff</a>a" + t));
		System.out.println(unescapeHtml(escapeHtml("aa<a a=123>fff</a>a" + t)));
	}

	public static String unescapeHtml(String source)
	{
		// Each call uses a new HtmlUnescaper because it keeps its scan state in fields.
		if (source == null) {
			return null;
		}
		return new HtmlUnescaper(source).unescape();
	}

	public static String removeAttribute(String tagStr, String name)
	{
		// Matches name=value or a bare name followed by whitespace, '/', '>' or the end; only the
		// first occurrence is removed.
		String pattern = "\\s+(" + name + "=[^\\s^>]*)|\\s+(" + name + ")(?=[\\s/>]|$)";
		Pattern p = Pattern.compile(pattern);
		Matcher matcher = p.matcher(tagStr);
		if (matcher.find()) {
			matcher.group();
			int start = matcher.start();
			int end = matcher.end();
			tagStr = tagStr.substring(0, start) + tagStr.substring(end);
		}

		return tagStr;
	}

	public static String fillInputs(String html, Map query)
	{
		Pattern p = Pattern.compile("<input\\s*[^>]*>");
		Matcher matcher = p.matcher(html);
		StringBuffer source = new StringBuffer();
		int pos = 0;

		while (matcher.find()) {
			String tag = matcher.group();

			int start = matcher.start();
			int end = matcher.end();
			source.append(html.substring(pos, start));

			String name = getAttributeValue(tag, "name");
			String type = getAttributeValue(tag, "type");
			Object value = query.get(name);

			// A field missing from query gives null, which encodeFieldValue turns into "", so text
			// inputs with no query value are cleared.
			if ("text".equalsIgnoreCase(type)) {
				tag = setAttribute(tag, "value", encodeFieldValue(query.get(name)));
				source.append(tag);
			}
			else if ("checkbox".equalsIgnoreCase(type)) {
				source.append(tag);
			}
			else if ("radio".equalsIgnoreCase(type)) {
				// Radio values in query must be Strings; the button is checked only when its value
				// attribute equals the query value, otherwise any checked attribute is removed.
				if (StringUtils2.equals((String)value, getAttributeValue(tag, "value"), true))
					tag = setAttribute(tag, "checked", "checked");
				else
					tag = removeAttribute(tag, "checked");
				source.append(tag);
			}
			else {
				source.append(tag);
			}

			pos = end;
		}
		source.append(html.substring(pos));
		return source.toString();
	}

	public static String fillSelects(String html, Map query)
	{
		// The pattern allows nothing between the select tag and its options or between options, so
		// a select laid out with whitespace or line breaks is left unchanged.
		Pattern p = Pattern.compile("<select\\s*[^>]*>(<option\\s*[^>]*>[^<]*</option>)*</select>");
		Matcher matcher = p.matcher(html);
		StringBuffer source = new StringBuffer();
		int pos = 0;
		while (matcher.find()) {
			String tag = matcher.group();
			int start = matcher.start();
			int selStart = tag.indexOf(">");
			String selTag = tag.substring(0, selStart + 1);
			String name = getAttributeValue(selTag, "name");

			// Selects whose name is absent from query are copied unchanged; a null value becomes
			// "", which selects only options whose value is empty or missing.
			if (!query.containsKey(name)) {
				source.append(html.substring(pos, start));
				source.append(tag);
			} else {
				source.append(html.substring(pos, start));
				String value = (String)query.get(name);
				if (value == null) {
					value = "";
				}
				Pattern pp = Pattern.compile("<option\\s*[^>]*>[^<]*</option>");
				Matcher matcher2 = pp.matcher(tag);
				int pos2 = 0;
				while (matcher2.find()) {
					String option = matcher2.group();
					source.append(tag.substring(pos2, matcher2.start()));
					String v = getAttributeValue(option, "value");
					// Only the opening option tag is rewritten; its text and closing tag are
					// appended unchanged.
					int index = option.indexOf(">");
					source.append(value.equals(v) ? setAttribute(option.substring(0, index + 1), "selected", "selected") : 
						removeAttribute(option.substring(0, index + 1), "selected"));

					source.append(option.substring(index + 1));
					pos2 = matcher2.end();
				}
				// The rest of the tag after the last option, or the whole tag when there is none, closes the rebuilt select.
				source.append(tag.substring(pos2));
			}
			pos = matcher.end();
		}
		source.append(html.substring(pos));
		return source.toString();
	}

	private static String encodeFieldValue(Object value)
	{
		// Escapes &, <, > and both quote characters, e.g. a"b<c becomes a&quot;b&lt;c; null gives
		// "".
		String s = value == null ? "" : String.valueOf(value);
		StringBuilder b = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '&': b.append("&amp;"); break;
				case '<': b.append("&lt;"); break;
				case '>': b.append("&gt;"); break;
				case '"': b.append("&quot;"); break;
				case '\'': b.append("&#39;"); break;
				default: b.append(c);
			}
		}
		return b.toString();
	}

	public static String fillTextareas(String html, Map query)
	{
		// Only textareas whose content has no '<' match; one named in query gets its content
		// replaced by the escaped value and a lowercase </textarea>.
		Pattern p = Pattern.compile("<textarea\\s*[^>]*>[^<]*</textarea>");
		Matcher matcher = p.matcher(html);
		StringBuffer source = new StringBuffer();
		int pos = 0;
		while (matcher.find()) {
			String tag = matcher.group();
			int start = matcher.start();
			int end = matcher.end();
			source.append(html.substring(pos, start));

			int index = tag.indexOf(">");
			String key = tag.substring(0, index + 1);
			String name = getAttributeValue(key, "name");

			if (!query.containsKey(name)) {
				source.append(tag);
			} else {
				source.append(key);
				String value = (String)query.get(name);
				if (value == null) {
					value = "";
				}
				source.append(encodeFieldValue(value));
				source.append("</textarea>");
			}
			pos = end;
		}
		source.append(html.substring(pos));
		return source.toString();
	}
}
