/*
 * Single check on a user id, role codes and two flags that returns a boolean.
 */
package com.dorroro.web2;

public interface PermissionChecker {
	public boolean check(Long userId, boolean isAll, String roleCodes[], boolean allowPlugin);
}
