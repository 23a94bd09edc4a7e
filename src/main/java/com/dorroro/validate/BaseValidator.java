/*
 * Base for validators: provides no-op prepare and reset hooks and a helper that parses the
 * parameter string into named values.
 */
package com.dorroro.validate;

import com.dorroro.config6.ColumnConfig;
import com.dorroro.config6.MappingConfig;
import com.dorroro.util5.PairParser;
import com.dorroro.util5.RequestParams;

public abstract class BaseValidator implements Validator {

	/**
	 * Pairs are separated by "," and key from value by ":", as in "min:1,max:5".
	 */
	protected RequestParams parseParams(String val) {
		return PairParser.parseToMap(val, ",", ":");
	}

	public void prepare(MappingConfig mapping, ColumnConfig columnConfig)
			throws Exception {
	}

	public void reset() {
	}
}
