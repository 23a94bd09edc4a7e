package com.dorroro.form;

import com.dorroro.io.FileMonitor;
import com.dorroro.util5.StringUtils2;
import com.dorroro.util5.ParamRequestWrapper;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 表单校验规则：规则目录下的 XML 文件（form/field 元素）按表单 id 登记，文件改动时重新读取；
 * 配置了 formrule-adapter 且其已就绪时，改由该适配器提供表单定义
 */
public class FormRegistry {

	private static final Log log = LogFactory.getLog(FormRegistry.class);

	/** Filled by FormXmlHandler as it meets each form element. */
	static final Map forms = new HashMap();

	private static FormProvider provider;

	public static void setProvider(FormProvider formProvider) {
		provider = formProvider;
	}

	/**
	 * Reads every .xml file of the directory and watches the directory for changed files. A
	 * missing directory leaves the registry empty.
	 */
	public static void setRuleDirectory(String dir) {
		File root = new File(dir);
		File[] files = root.listFiles();
		if (files == null) {
			log.debug("表单规则目录不存在 [" + dir + "]");
			return;
		}
		for (int i = 0; i < files.length; i++) {
			if (files[i].getName().toLowerCase().endsWith(".xml")) {
				reload(files[i]);
			}
		}
		FileMonitor.addListener(root, new FileDeleter(), ".xml");
	}

	/**
	 * Parses one rule file again; a deleted or unreadable file only logs.
	 */
	public static void reload(File file) {
		if (!file.isFile()) {
			return;
		}
		try {
			synchronized (forms) {
				SAXParserFactory.newInstance().newSAXParser().parse(file, new FormXmlHandler());
			}
			log.debug("已装载表单规则 [" + file.getName() + "]");
		} catch (Exception e) {
			log.error("装载表单规则失败 [" + file + "]", e);
		}
	}

	/**
	 * The adapter, when ready, is asked with the system code as the form's usage; otherwise the
	 * form comes from the rule files. Null when there is none.
	 */
	public static FormDef getForm(String sysCode, String id) {
		if (StringUtils2.isEmpty(id)) {
			return null;
		}
		if (provider != null && provider.isReady()) {
			return provider.getForm(id, sysCode);
		}
		synchronized (forms) {
			return (FormDef) forms.get(id);
		}
	}

	/**
	 * Checks the values (a String or String[] per field code) against the form's fields that are
	 * to be validated, and returns one message per failed field.
	 */
	public static StringList validate(FormDef form, Map values) {
		StringList messages = new StringList();
		for (Iterator it = form.getFields().iterator(); it.hasNext();) {
			FieldDef field = (FieldDef) it.next();
			if (!field.isValidate()) {
				continue;
			}
			Object value = values.get(field.getCode());
			String[] items = value instanceof String[] ? (String[]) value
					: value == null ? new String[0] : new String[] { value.toString() };
			boolean empty = true;
			for (int i = 0; i < items.length; i++) {
				empty = empty && StringUtils2.isEmpty(items[i]);
			}
			if (empty) {
				if (!field.isNullable()) {
					messages.addItem(message(field.getNullMessage(), field.getName() + "不能为空"));
				}
				continue;
			}
			if ((field.getOccurrence() != null && field.getOccurrence().intValue() > 0
					&& items.length > field.getOccurrence().intValue()) || !validItems(field, items)) {
				messages.addItem(message(field.getInvalidMessage(), field.getName() + "的值无效"));
			}
		}
		return messages;
	}

	private static boolean validItems(FieldDef field, String[] items) {
		String pattern = field.getPattern();
		if (StringUtils2.isEmpty(pattern)) {
			pattern = typePattern(field.getType());
		}
		Integer length = field.getLength();
		for (int i = 0; i < items.length; i++) {
			String item = items[i] == null ? "" : items[i];
			if (length != null && length.intValue() > 0 && item.length() > length.intValue()) {
				return false;
			}
			if (pattern != null && !item.matches(pattern)) {
				return false;
			}
		}
		return true;
	}

	private static String typePattern(String type) {
		if (FieldDef.TYPE_NUMBER.equals(type)) {
			return "[-+]?\\d*\\.?\\d+";
		} else if (FieldDef.TYPE_DATE.equals(type)) {
			return ParamRequestWrapper.DATE_REGEX;
		} else if (FieldDef.TYPE_DATETIME.equals(type)) {
			return ParamRequestWrapper.DATE_TIME_REGEX;
		} else if (FieldDef.TYPE_TIME.equals(type)) {
			return ParamRequestWrapper.TIME_REGEX;
		}
		return null;
	}

	private static String message(String text, String defaultText) {
		return StringUtils2.isEmpty(text) ? defaultText : text;
	}
}
