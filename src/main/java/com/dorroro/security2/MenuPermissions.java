/*
 * Caches menu rows grouped by their name value and filters them per user. loadMenus runs once from
 * the static initializer and again whenever it is called, refilling menuCache. getMenus hands out
 * a cached list; filterMenus copies it and drops the entries that the current system context or
 * user may not see. hasPermission decides visibility by recursing through the same cache down to
 * leaf entries.
 */
package com.dorroro.security2;

import com.dorroro.db.ResultSetBeanMapper;
import com.dorroro.db.ValueExtractor;
import com.dorroro.model4.Order;
import com.dorroro.query.QueryContext;
import com.dorroro.query.QueryExecutor;
import com.dorroro.util5.StringUtils2;
import com.dorroro.web2.SystemContext;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MenuPermissions {
	private static Log log = LogFactory.getLog(MenuPermissions.class);
	
	/**
	 * Maps an Order's name value to every Order that shares it. hasPermission looks children up by
	 * a parent's id, so it finds the entries whose name equals that id.
	 */
	static final Map menuCache = new HashMap();
	
	static {
		loadMenus();
	}
	
	public static List filterMenus(Long userId, boolean supervisor, String systemCode) throws Exception {
		List menus = getMenus(systemCode);
		if(menus == null) {
			return null;
		}
		// The list is copied so removals never change the cached list, and i steps back after each
		// removal so the next element is not skipped.
		List list = new ArrayList(menus);
		for(int i = 0;i < list.size();i++) {
			Order order = (Order)list.get(i);
			// When a system code is set, only the system check applies; permission and level are
			// not tested.
			if(SystemContext.hasSystemCode()) {
				if(!StringUtils2.matchesSystem(order.getAddress(), SystemContext.getSystemCode(), true)) {
					list.remove(i);
					i--;
				}
			} else if(!hasPermission(userId, supervisor, order) 
					|| !StringUtils2.matchesSystem(order.getAddress(), SystemContext.getSystemCode(), true)
					|| order.getLevel() != 1) {
				list.remove(i);
				i--;
			}
		}
		return list;
	}
	
	public static List getMenus(String name) {
		return (List)menuCache.get(name);
	}
	
	public static void loadMenus() {
		// Cleared before the query, so a failing load leaves the cache empty or partly filled.
		menuCache.clear();
		try {
			String query_name = "Q_MENU_LIST";
			QueryExecutor.executeSqlWithHandler("service/security/Q_FRAMEWORK_SERVICE_SECURITY.xml", query_name, null, QueryContext.createDefault(), new ValueExtractor() {
				@Override
				public Object extract(ResultSet resultSet)
						throws Exception {
					// The rows go into menuCache as a side effect; the returned value is null and
					// not used.
					List list = null;
					ResultSetMetaData metas = resultSet.getMetaData();
					ResultSetBeanMapper menuMapper = new ResultSetBeanMapper(metas, Order.class);
					List parent = null;
					while (resultSet.next()) {
						Order menu = new Order();
						menuMapper.mapRow(resultSet, menu);
						parent = (List) menuCache.get(menu.getName());
						if (parent == null) {
							parent = new ArrayList();
							menuCache.put(menu.getName(), parent);
						}
						parent.add(menu);
					}
					return list;
				}
			});
		} catch (Exception e) {
			log.error("装载菜单信息失败", e);
		}
	}
	
	public static boolean hasPermission(Long userId, boolean supervisor, Order order) throws Exception {
		List children;
		if(supervisor)
			return true;
		// Entries with amount 3 are leaves: a blank tag is open to all users, otherwise the tag
		// decides access.
		if(order.getAmount().longValue() == 3) {
			if(StringUtils2.isBlank(order.getTag()))
				return true;
			else
				return FunctionSecurity.checkAccess(userId.longValue(), supervisor, true, order.getTag());
		}
		children = (List)menuCache.get(order.getId());
		// An entry with no cache group, or an empty one, is denied. One with children is allowed
		// if any child, checked recursively, is allowed.
		if(children != null) {
			if(children.size() == 0)
				return false;
			Iterator itr = children.iterator();
			while(itr.hasNext()) {
				Order menu = (Order)itr.next();
				if(hasPermission(userId, supervisor, menu))
					return true;
			}

		}
		return false;
	}

	
}
