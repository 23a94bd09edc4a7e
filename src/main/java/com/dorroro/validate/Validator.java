/*
 * Contract for column validators: validate returns an error message, or null when the value
 * passes; prepare and reset are hooks taking no value.
 */
package com.dorroro.validate;

import com.dorroro.config6.ColumnConfig;
import com.dorroro.config6.MappingConfig;

public interface Validator {

	String validate(MappingConfig mapping, ColumnConfig field,
			Object columnValue, String parameter) throws Exception;

	void reset();

	void prepare(MappingConfig mapping, ColumnConfig field) throws Exception;
}
