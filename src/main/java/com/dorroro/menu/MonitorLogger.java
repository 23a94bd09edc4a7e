/*
 * Records each resource request as a log row written asynchronously. isPermitted(ModulePathParser)
 * makes an id, keeps it on the current thread and queues an insert; isAllowed and onCheck then
 * queue begin and finish time updates for that id. Every statement goes through pendingTasks,
 * which the LogWriter started by the static block drains. Every check returns true, so access is
 * never denied here.
 */
package com.dorroro.menu;

import com.dorroro.db.DbHelper;
import com.dorroro.filter.ActionHandler;
import com.dorroro.hook.AuthHook;
import com.dorroro.hook.ModuleLoadListener;
import com.dorroro.hook.PermissionHook;
import com.dorroro.util5.StringUtils2;
import com.dorroro.util5.MapBuilder;
import com.dorroro.config5.Query;
import com.dorroro.module.ModuleException;
import com.dorroro.modules.Module;
import com.dorroro.modules.ModulePathParser;
import com.dorroro.resource.ResourceHandle;
import com.dorroro.variable.VariableManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MonitorLogger implements AuthHook, ModuleLoadListener, PermissionHook {

	static Log log = LogFactory.getLog(MonitorLogger.class);
	/**
	 * Id of the row inserted by the latest isPermitted(ModulePathParser) call on this thread; it
	 * stays set until the next such call.
	 */
	private static final ThreadLocal currentLogId = new ThreadLocal();

	/**
	 * Synchronized because request threads add to it while the LogWriter thread removes from it.
	 */
	static final List pendingTasks = Collections.synchronizedList(new ArrayList());
	static final Map logStatements = new HashMap();

	/**
	 * Set false by onLoad for the sys/monitor module, whose checks are then not logged.
	 */
	private boolean enabled = true;

	static {
		logStatements.put("GET_DATE", Query
				.loadDirect("/com/renletro/framework/module/addon/impl/Q_MONITOR.xml", "GET_DATE"));
		logStatements.put("INSERT_LOG", Query
				.loadDirect("/com/renletro/framework/module/addon/impl/Q_MONITOR.xml", "INSERT_LOG"));
		logStatements.put("UPDATE_LOG_BEGINTIME", Query
				.loadDirect("/com/renletro/framework/module/addon/impl/Q_MONITOR.xml", "UPDATE_LOG_BEGINTIME"));
		logStatements.put("UPDATE_LOG_FINISHTIME", Query
				.loadDirect("/com/renletro/framework/module/addon/impl/Q_MONITOR.xml", "UPDATE_LOG_FINISHTIME"));
		// All four statements are loaded from one XML resource before the writer starts, so every
		// key a task can carry is already present.
		new LogWriter().start();
	}

	/**
	 * Date from the database, or the local date when it cannot be read.
	 */
	private Date getServerDate() {
		try {
			// Times are taken when a task is queued, not when it is written, so queue delay does
			// not shift them; any failure falls back to the JVM clock.
			return (Date) ((Query) logStatements.get("GET_DATE")).executeWithHandler(null, DbHelper.keyedHandler);
		} catch (Exception ignored) {
		}
		return new Date();
	}

	@Override
	public void onLoad(Module module) throws ModuleException {
		this.enabled = (!"sys/monitor".equalsIgnoreCase(module.getName()));
	}

	@Override
	public boolean isPermitted(ResourceHandle res) throws ModuleException {
		return true;
	}

	@Override
	public boolean isAllowed(ResourceHandle res, ActionHandler actionHandler) throws ModuleException {
		if (!this.enabled) {
			return true;
		}
		String currentId = (String) currentLogId.get();
		// No id means no insert was queued on this thread, so there is no row to update.
		if ((currentId != null) && (!currentId.isEmpty())) {
			pendingTasks.add(new PendingLog(this, "UPDATE_LOG_BEGINTIME", MapBuilder.create()
					.put2("id", currentId).put2("begin_time", getServerDate())));
		}
		return true;
	}

	@Override
	public boolean isPermitted(ModulePathParser res) throws ModuleException {
		if (!this.enabled) {
			return true;
		}
		String id = StringUtils2.generateId();
		currentLogId.set(id);
		pendingTasks.add(new PendingLog(this, "INSERT_LOG", MapBuilder.create().put2("id", id)
				.put2("module_path", res.getModuleDir())
				.put2("res_path", res.getAction() + "/" + res.getSubPath())
				.put2("user_id", VariableManager.getInstance().getValue("RU", "CUR_USER.id"))));
		return true;
	}

	@Override
	public void onCheck(ResourceHandle res, ActionHandler actionHandler) throws ModuleException {
		if (!this.enabled) {
			return;
		}
		String currentId = (String) currentLogId.get();
		if ((currentId != null) && (!currentId.isEmpty())) {
			pendingTasks.add(new PendingLog(this, "UPDATE_LOG_FINISHTIME", MapBuilder.create()
					.put2("id", currentId).put2("finish_time", getServerDate())));
		}
	}

	@Override
	public void onUnload(Module module) throws ModuleException {
	}
}
