/*
 * Splits a tag at its first dot, so SESSION.user.name asks adapter SESSION for path user.name; a
 * tag without a dot gives null.
 */
package com.dorroro.variable;

public class VariableLookup {
	public static Object getVariable(String tag) {
		int pos = tag.indexOf(".");
		if(pos < 0)
		{
			return null;
		}
		VariableManager vm = VariableManager.getInstance();
		return vm.getValue(tag.substring(0, pos), tag.substring(pos + 1));
	}
}
