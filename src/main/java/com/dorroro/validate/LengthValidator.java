/*
 * Checks a text column's size and then its format. The optional "length" limit is enforced first,
 * and the optional "pattern" entry is then handed to the inherited regex check.
 */
package com.dorroro.validate;

import com.dorroro.config6.ColumnConfig;
import com.dorroro.config6.MappingConfig;
import com.dorroro.util5.RequestParams;
import com.dorroro.util5.StringUtils2;

public class LengthValidator extends PatternValidator {

	@Override
	public String validate(MappingConfig mapping, ColumnConfig field,
			Object columnValue, String parameter) throws Exception {
		RequestParams params = this.parseParams(parameter);
		Integer length = params.getInteger("length");
		String pattern = params.getFirst("pattern");
		// The limit is compared with byteLength of the text, not its character count; a value
		// equal to the limit passes.
		if (length != null)
			if (StringUtils2.byteLength(StringUtils2.asString(columnValue)) > length) {
				return "文本长度不能超过[" + length + "]字节";
			}
		// The pattern parameter is replaced by the parsed "pattern" value, so the regex check runs
		// only when that entry is present and not empty.
		return super.validate(mapping, field, columnValue, pattern);
	}
}
