/*
 * Base listener whose event names are the patterns added to it. getEventNames returns null until
 * addPatterns is first called with a non-null argument.
 */
package com.dorroro.listener;

import com.dorroro.arrays.ArrayUtil;
import com.dorroro.context.EventListener;

/**
 * 模式匹配的监听
 **/
public abstract class PatternListener implements EventListener {
	
	private String[] patterns;
	
	public PatternListener addPatterns(String... patterns) {
		if (patterns == null) {
			return this;
		}
		// The first call keeps the given array by reference, and later calls merge their patterns
		// into the existing ones.
		this.patterns = this.patterns == null ? patterns : (String[]) ArrayUtil.merge(this.patterns, patterns);
		return this;
	}

	@Override
	public String[] getEventNames() {
		return patterns;
	}
}
