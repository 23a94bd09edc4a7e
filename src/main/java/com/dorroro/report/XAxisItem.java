/*
 * X-axis point whose name is just its key.
 */
package com.dorroro.report;

import com.dorroro.reportgen.Dimension;

class XAxisItem extends Dimension {
	@Override
	public String getName() {
		return getKey();
	}
}
