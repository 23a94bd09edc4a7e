/*
 * Adapts the web layer's PermissionChecker to FunctionSecurity.checkAccess, turning any exception
 * into a logged false so that the check denies access.
 */
package com.dorroro.security2;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class PermissionChecker implements com.dorroro.web2.PermissionChecker
{
	private Log log = LogFactory.getLog(getClass());

	@Override
	public boolean check(Long userId, boolean isManageAccess, String[] functions,
			boolean all)
	{
		try
		{
			return FunctionSecurity.checkAccess(userId.longValue(),
					isManageAccess, all, functions);
		} catch (Exception e)
		{
			log.error("判断权限失败", e);
			return false;
		}
	}

}
