/*
 * Series item whose name is just its key.
 */
package com.dorroro.report;

import com.dorroro.reportgen.Metric;

class ValueItem extends Metric {

	@Override
	public String getName() {
		return getKey();
	}

}
