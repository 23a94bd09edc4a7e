/*
 * Float counterpart of the double range check. It reads optional "min" and "max" from the
 * parameter, converts the value to Float, and returns a message when the value is unparsable or
 * out of range.
 */
package com.dorroro.validate;

import com.dorroro.config6.ColumnConfig;
import com.dorroro.config6.MappingConfig;
import com.dorroro.util5.RequestParams;
import com.dorroro.util5.StringUtils2;

public class FloatRangeValidator extends NumberValidator {

	@Override
	public String validate(MappingConfig mapping, ColumnConfig field,
			Object columnValue, String parameter) throws Exception {
		RequestParams params = this.parseParams(parameter);
		Float max = params.getFloat("max");
		Float min = params.getFloat("min");
		Float d;
		// Only a Float instance skips parsing; a Double, for example, is parsed from its string
		// form.
		if (columnValue instanceof Float) {
			d = (Float) columnValue;
		} else {
			d = StringUtils2.toFloat(StringUtils2.asString(columnValue));
		}
		if (d == null) {
			return "数字格式不正确";
		}
		if (min != null && max != null) {
			// Inclusive bounds: with "min:1.5" and value 1.5, 1.5 - 1.5 = 0 is not > 0, so it
			// passes. 1.4 fails the minimum.
			if (min - d > 0 || max - d < 0) {
				return "数值必需在区间[" + min + "," + max + "]内";
			}

		} else if (min != null) {
			if (min - d > 0) {
				return "数值不能小于[" + min + "]";
			}
		} else if (max != null) {
			if (max - d < 0) {
				return "数值不能大于[" + max + "]";
			}
		}
		return null;
	}

}
