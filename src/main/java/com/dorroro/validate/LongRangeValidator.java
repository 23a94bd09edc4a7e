/*
 * Long range check with optional inclusive "min" and "max" bounds. The value is taken directly
 * when already a Long, otherwise parsed from its string form.
 */
package com.dorroro.validate;

import com.dorroro.config6.ColumnConfig;
import com.dorroro.config6.MappingConfig;
import com.dorroro.util5.RequestParams;
import com.dorroro.util5.StringUtils2;

public class LongRangeValidator extends NumberValidator {

	@Override
	public String validate(MappingConfig mapping, ColumnConfig field,
			Object columnValue, String parameter) throws Exception {
		RequestParams params = this.parseParams(parameter);
		Long max = params.getLong("max");
		Long min = params.getLong("min");
		Long l;
		if (columnValue instanceof Long) {
			l = (Long) columnValue;
		} else {
			l = StringUtils2.toLong(StringUtils2.asString(columnValue));
		}
		// Null means the value could not be read as a long, such as "1e3" or "abc".
		if (l == null) {
			return "数字格式不正确";
		}
		if (min != null && max != null) {
			// Example with "min:10": value 9 gives 10 - 9 = 1 > 0 and fails; value 10 gives 0 and
			// passes.
			if (min - l > 0 || max - l < 0) {
				return "数值必需在区间[" + min + "," + max + "]内";
			}

		} else if (min != null) {
			if (min - l > 0) {
				return "数值不能小于[" + min + "]";
			}
		} else if (max != null) {
			if (max - l < 0) {
				return "数值不能大于[" + max + "]";
			}
		}
		return null;
	}

}
