/*
 * Rebuilds the shared ResourcePermissionManager.accessGroups table from a permission query result.
 * Each row is nested as module path, then resource path, then assign type, down to a list of
 * assign ids.
 */
package com.dorroro.menu;

import com.dorroro.db.ValueExtractor;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Authorization loader.
 */
public class AuthorizationLoader implements ValueExtractor {
	private Log log = LogFactory.getLog(getClass());

	@Override
	public Object extract(ResultSet results) throws Exception {
		this.log.debug("正在加载授权信息...");
		// Clearing and refilling under the map's own lock keeps code that synchronizes on the same
		// map from seeing a half-built table.
		synchronized (ResourcePermissionManager.accessGroups) {
			ResourcePermissionManager.accessGroups.clear();
			while (results.next()) {
				String assignType = results.getString("ASSIGN_TYPE");
				String assignId = results.getString("ASSIGN_ID");
				String modulePath = results.getString("MODULE_PATH");
				String resPath = results.getString("RES_PATH");
				Map resMap = (Map) ResourcePermissionManager.accessGroups.get(modulePath);
				if (resMap == null) {
					resMap = new HashMap();
					ResourcePermissionManager.accessGroups.put(modulePath, resMap);
				}
				Map assignTypeMap = (Map) resMap.get(resPath);
				if (assignTypeMap == null) {
					assignTypeMap = new HashMap();
					resMap.put(resPath, assignTypeMap);
				}
				List assignIds = (List) assignTypeMap.get(assignType);
				if (assignIds == null) {
					assignIds = new ArrayList();
					assignTypeMap.put(assignType, assignIds);
				}
				// Rows (ROLE, r1, m, res) and (ROLE, r2, m, res) give accessGroups[m][res][ROLE] =
				// [r1, r2]; a repeated row adds its id a second time.
				assignIds.add(assignId);
			}
		}
		this.log.debug("授权信息已经加载完成");
		return null;
	}
}
