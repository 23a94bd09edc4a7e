/*
 * Regex validator: the parameter itself is the pattern, and an empty parameter skips the check
 * entirely.
 */
package com.dorroro.validate;

import com.dorroro.config6.ColumnConfig;
import com.dorroro.config6.MappingConfig;
import com.dorroro.util5.StringUtils2;

import java.util.regex.Pattern;

public class PatternValidator extends BaseValidator {

	public String validate(MappingConfig mapping, ColumnConfig field,
			Object columnValue, String parameter) throws Exception {
		if (!StringUtils2.isEmpty(parameter))
			if (!Pattern.matches(parameter, StringUtils2.asString(columnValue))) {
				return "数据格式不正确";
			}
		return null;
	}
}
