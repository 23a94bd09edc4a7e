/*
 * Form action: doExecute returns whatever resolveRule gives, and two public methods can be reached
 * through actionName dispatch. getFormFields looks up a form by the "rule" and "_sysCode" request
 * parameters and turns each field into a map of its properties under the key "fields". listDsNames
 * returns the registered data-source names, sorted and optionally filtered by the "dsName"
 * parameter.
 */
package com.dorroro.web3;

import com.dorroro.form.FieldDef;
import com.dorroro.form.FormRegistry;
import com.dorroro.util5.StringUtils2;
import com.dorroro.web2.DsRegistry;
import com.dorroro.web2.SystemContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 继承此类实现一个表单返回的控制器<br>
 * 可以自动返回一个规则的信息
 */
public class FormAction extends BaseAction {

	/**
	 * The default returns null, which makes execute return a null result name; subclasses override
	 * it to pick a result.
	 */
	protected String resolveRule() throws Exception {
		return null;
	}

	public String getRuleKey() {
		return "rule";
	}

	@Override
	protected Object doExecute() throws Exception {
		return this.resolveRule();
	}

	@SuppressWarnings("unchecked")
	public Map getFormFields() throws Exception {
		String rule = this.request.getValue("rule");
		// An empty _sysCode parameter falls back to the system code from SystemContext.
		String sysCode = this.request.getValue("_sysCode");
		if (StringUtils2.isEmpty(sysCode)) {
			sysCode = SystemContext.getSystemCode();
		}

		Collection<FieldDef> fields = FormRegistry.getForm(sysCode, rule).getFields();
		Map returnValue = new HashMap();
		List thisFields = new ArrayList();
		for (FieldDef field : fields) {
			Map info = new HashMap();
			// The two boolean flags are stored as the strings "true" or "false".
			info.put("validate", String.valueOf(field.isValidate()));
			info.put("nullable", String.valueOf(field.isNullable()));
			info.put("type", field.getType());
			info.put("constraint", field.getConstraint());
			info.put("name", field.getName());
			info.put("pattern", field.getPattern());
			info.put("code", field.getCode());
			info.put("nullmessage", field.getNullMessage());
			info.put("invalidmessage", field.getInvalidMessage());
			thisFields.add(info);
		}
		returnValue.put("fields", thisFields);
		return returnValue;
	}

	public String[] listDsNames() {
		String[] dsNames = DsRegistry.getDsNames();
		Arrays.sort(dsNames);
		String q = this.request.getValue("dsName");
		if (StringUtils2.isEmpty(q)) {
			return dsNames;
		}
		// Filtering is a case-insensitive substring match, e.g. "ord" keeps "ORDER_DB" and
		// "Records". The sorted order is kept.
		q = q.toUpperCase();
		List newDsNames = new ArrayList();
		for (String name : dsNames) {
			if (name.toUpperCase().indexOf(q) != -1) {
				newDsNames.add(name);
			}
		}
		dsNames = (String[]) newDsNames.toArray(new String[newDsNames.size()]);
		return dsNames;
	}
}
