/*
 * Looks up DsDefinition rules by module and either id or type, and reports an enabled flag.
 */
package com.dorroro.web2;

import java.util.List;

public interface RuleRepository {
	DsDefinition findRule(String module, String rid);
	boolean isEnabled();
	List findRules(String module, String rtype);
}
