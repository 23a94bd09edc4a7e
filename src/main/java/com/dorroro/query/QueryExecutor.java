package com.dorroro.query;

import com.dorroro.command3.QueryResult;
import com.dorroro.command3.QueryRunner;
import com.dorroro.config5.CustomExecutor;
import com.dorroro.config5.Query;
import com.dorroro.config5.QueryConfig;
import com.dorroro.config5.QueryLoader;
import com.dorroro.config5.QueryParamDef;
import com.dorroro.db.DbException;
import com.dorroro.db.DbManager;
import com.dorroro.db.ValueExtractor;
import com.dorroro.output.BatchCallHandler;
import com.dorroro.output.BatchQuery;
import com.dorroro.output.BatchUpdate;
import com.dorroro.output.BeanQuery;
import com.dorroro.output.CallQuery;
import com.dorroro.output.CallResultQuery;
import com.dorroro.output.ComboQuery;
import com.dorroro.output.EasyUiTreeResultHandler;
import com.dorroro.output.FormBeanQuery;
import com.dorroro.output.FormDataQuery;
import com.dorroro.output.FormMapQuery;
import com.dorroro.output.LabelValueOutput;
import com.dorroro.output.MapListOutput;
import com.dorroro.output.PageListExecutor;
import com.dorroro.output.ResultSetResultHandler;
import com.dorroro.output.SimpleResultHandler;
import com.dorroro.output.TreeResultHandler;
import com.dorroro.output.UpdateResultHandler;
import com.dorroro.output.AutoUpdateHandler;
import com.dorroro.template.AutoConditionDirective;
import com.dorroro.template2.TemplateEngine;
import com.dorroro.util5.CaseInsensitiveMap;
import com.dorroro.util5.ObjectFactory;
import com.dorroro.util5.StringUtils2;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class QueryExecutor {

	/**
	 * LOGGER
	 */
	private static Log log = LogFactory.getLog(QueryExecutor.class);

	/**
	 * 查询执行器注册表
	 */
	private static Map executorRegistry = new CaseInsensitiveMap(true);

	/**
	 * 系统内置查询执行器只在这里初始化一次
	 */
	static {
		registerExecutor(new PageListExecutor());
		registerExecutor(new UpdateResultHandler());
		registerExecutor(new BatchUpdate());
		registerExecutor(new CallQuery());

		registerExecutor(new BatchCallHandler());
		registerExecutor(new LabelValueOutput());
		registerExecutor(new BatchQuery());
		registerExecutor(new SimpleResultHandler());
		registerExecutor(new ResultSetResultHandler());
		registerExecutor(new TreeResultHandler());

		registerExecutor(new FormDataQuery());
		registerExecutor(new AutoUpdateHandler());

		registerExecutor(new BeanQuery());
		registerExecutor(new FormMapQuery());
		registerExecutor(new FormBeanQuery());

		registerExecutor(new CallResultQuery());
		registerExecutor(new MapListOutput());
		registerExecutor(new EasyUiTreeResultHandler());
		registerExecutor(new ComboQuery());

		try {
			QueryConfig config = QueryConfig.loadDefault();

			CustomExecutor[] customExecutors = config.getExecutors();
			for (CustomExecutor customExecutor : customExecutors) {
				registerExecutor(customExecutor);
			}
		} catch (Exception e) {
			log.error("初始化自定义查询执行器失败，如果没有使用非系统内置的执行器，则可忽略该错误", e);
		}
	}

	/**
	 * 获取指定名字的SQL执行器
	 * 
	 * @param name 执行器的名字
	 * @return 执行器
	 * @throws Exception 执行器没有找到时抛出
	 */
	public static CustomExecutor getExecutor(String name) throws Exception {
		CustomExecutor customExecutor = (CustomExecutor) executorRegistry.get(name);

		if (customExecutor == null) {
			throw new Exception("没有找到查询执行器 [" + name + "]");
		}

		return customExecutor;
	}

	/**
	 * 根据名字获取执行器，如果没有注册，则尝试动态初始化
	 * 
	 * @param className 查询执行器的类名
	 * @param reuse 是否重用执行器
	 * @return 查询实现类
	 * @throws Exception 动态初始化是发生的错误
	 */
	public static CustomExecutor getOrCreateExecutor(String className, boolean reuse)
			throws Exception {
		String key = "_C_" + className; // 动态创建的对象前面自动加 _C_，保证不与正常key重复
		CustomExecutor executor = (CustomExecutor) executorRegistry.get(key);

		if (executor == null) {
			executor = (CustomExecutor) ObjectFactory.newInstance(CustomExecutor.class, className);

			if (reuse) {
				executorRegistry.put(key, executor);
			}
		}

		return executor;
	}

	/**
	 * 执行一个查询配置
	 * <p/>
	 * QueryExecutor.execute(query, params, QueryContext.createDefault())；
	 * 
	 * @param query Query
	 * @param params 参数
	 * @return 查询的返回的结果
	 * @throws DbException 查询发生的错误
	 */
	public static Object execute(Query query, Map params) throws DbException {
		return execute(query, params, QueryContext.createDefault());
	}

	/**
	 * 执行一个查询配置，参数 trans 为 true 时在事物中执行
	 * 
	 * @param query Query
	 * @param params 参数
	 * @param context 上下文内容
	 * @return 查询的返回的结果
	 * @throws DbException 查询发生的错误
	 */
	public static Object execute(Query query, Map params, QueryContext context) throws DbException {
		TemplateEngine.ignore(context);
		TemplateEngine.setVariable("condition", new AutoConditionDirective(context));

		if (params == null) {
			params = new HashMap();
		}
		context.setQuery(query);
		context.setAttributes(params);

		QueryLoader queryLoader = context.getQueryLoader();

		boolean autoIns = false;

		QueryParamDef paramDef = query.getParamDef("trans");
		if (paramDef != null) {
			try {
				String trans = paramDef.isEnabled() ? TemplateEngine
						.processString(paramDef.getValue(), context.getAttributes()) : paramDef
						.getValue();

				trans = StringUtils2.trim(trans);

				autoIns = "true".equalsIgnoreCase(trans);
			} catch (Exception e) {
				throw new DbException(e);
			}
		}

		if (autoIns) {
			DbManager.beginTransaction();
		}

		Object result = null;
		try {
			try {
				QueryResult queryRst = QueryRunner.runBefore(context);
				if (queryRst != null && queryRst.getStatus() != 0
						&& queryRst.hasError()) {
					// 流程处理中发生错误
					if (queryRst.getError() == null) {
						throw new DbException(queryRst.getMessage());
					} else if (queryRst.getError() instanceof DbException) {
						throw (DbException) queryRst.getError();
					} else {
						throw new DbException(queryRst.getError());
					}
				}

				// 填充参数
				context.getQueryLoader().fillParams(query, context);

				Object executorValue = params.get("_executor");
				if (executorValue == null) {
					executorValue = params.get("_exetype");
				}

				CustomExecutor customExecutor = null;
				String executorName;

				if (executorValue != null && executorValue instanceof String) { // 按名字查找已注册的执行器
					executorName = (String) executorValue;
					customExecutor = getExecutor(executorName);
				} else if (StringUtils2.isEmpty(query.getCountSql())) { // 使用 order by 字段作为执行器名字，或者类名
					if (!StringUtils2.isEmpty(query.getOrderBy())) {
						QueryParamDef cacheDef = query.getParamDef("exe_cache");
						String exeCache = cacheDef == null ? null : cacheDef.getValue();
						boolean reuse = Boolean.parseBoolean(exeCache == null || exeCache.isEmpty() ? "true"
								: exeCache);
						customExecutor = getOrCreateExecutor(query.getOrderBy(), reuse);
					}
				} else { // 或者根据 cnt_sql 字段
					executorName = query.getCountSql();
					customExecutor = getExecutor(executorName);
				}

				if (customExecutor == null) {
					log.debug("查询配置 [" + query.getName() + "] 没有指定执行器，不进行处理");
				} else { // 根据结果集类型转换输出数据格式
					String sresult = (String) params.get("_exeresult");
					// 未指定时使用 result 参数
					if (StringUtils2.isEmpty(sresult)) {
						sresult = (String) params.get("result");
					}

					if (!StringUtils2.isEmpty(sresult)) {
						query.setGroupBy(sresult);
					}

					result = customExecutor.execute(queryLoader.parse(query, context), context);
				}

				queryRst = QueryRunner.runAfter(context);
				if (queryRst != null && queryRst.getStatus() != 0
						&& queryRst.hasError()) {
					// 流程处理中发生错误
					if (queryRst.getError() == null) {
						throw new DbException(queryRst.getMessage());
					} else if (queryRst.getError() instanceof DbException) {
						throw (DbException) queryRst.getError();
					} else {
						throw new DbException(queryRst.getError());
					}
				}
			} catch (DbException e) {
				throw e;
			} catch (Exception e) {
				throw new DbException(e);
			}
		} catch (Throwable e) {
			// 出错，回滚
			if (autoIns) {
				DbManager.rollback();
			}
			throw e;
		}

		// 执行成功，提交事物
		if (autoIns) {
			DbManager.commit();
		} else {
			if (autoIns) {
				DbManager.rollback();
			}
		}
		return result;
	}

	/**
	 * 执行名字空间中的 SQL。 可以通过下面的操作来执行 SQL <br>
	 * Map query = QueryExecutor.executeSql("com.abc.def", "_Check_UserName", map);
	 * 
	 * @param namespace 名字空间名字
	 * @param key SQL项名称
	 * @param params 参数
	 * @return 查询结果
	 * @throws DbException 执行过程中失败
	 */
	public static Object executeSql(String namespace, String key, Map params) throws DbException {
		return executeSql(namespace, key, params, QueryContext.createDefault());
	}

	/**
	 * 执行名字空间中的 SQL。 可以通过下面的操作来执行 SQL <br/>
	 * Map query = QueryExecutor.executeSql("com.abc.def", "_Check_UserName", map);
	 * 
	 * @param namespace 名字空间名字
	 * @param key SQL项名称
	 * @param params 参数
	 * @param context 上下文内容
	 * @return 查询结果
	 * @throws DbException 执行过程中失败
	 */
	public static Object executeSql(String namespace, String key, Map params, QueryContext context)
			throws DbException {
		try {
			context.setAttributes(params == null ? new HashMap() : params);

			Query query = context.getQueryLoader().getQuery(namespace, key, 0);

			return execute(query, params, context);
		} catch (Exception e) {
			throw new DbException(e.getMessage(), e);
		}
	}

	/**
	 * 执行名字空间中的 SQL，结果交给 handler 处理
	 * 
	 * @param namespace 名字空间名字
	 * @param key SQL项名称
	 * @param params 参数
	 * @param handler 结果处理器
	 * @return 查询结果
	 * @throws DbException 执行过程中失败
	 */
	public static Object executeSqlWithHandler(String namespace, String key, Map params,
			ValueExtractor handler) throws DbException {
		return executeSqlWithHandler(namespace, key, params, QueryContext.createDefault(), handler);
	}

	/**
	 * 执行名字空间中的 SQL，结果交给 handler 处理
	 * 
	 * @param namespace 名字空间名字
	 * @param key SQL项名称
	 * @param params 参数
	 * @param context 上下文内容
	 * @param handler 结果处理器
	 * @return 查询结果
	 * @throws DbException 执行过程中失败
	 */
	public static Object executeSqlWithHandler(String namespace, String key, Map params,
			QueryContext context, ValueExtractor handler) throws DbException {
		try {
			context.setAttributes(params == null ? new HashMap() : params);

			Query query = context.getQueryLoader().getQuery(namespace, key, 0);

			// 设为结果集处理
			query.setCountSql("resultset");
			context.setParam("_Sunrise_ResultHandler", handler);

			return execute(query, params, context);
		} catch (Exception e) {
			throw new DbException(e.getMessage(), e);
		}
	}

	/**
	 * 注册查询执行器。 如果已经被注册，则改变为注册
	 * 
	 * @param customExecutor 查询执行器
	 */
	public static void registerExecutor(CustomExecutor customExecutor) {
		executorRegistry.put(customExecutor.getName(), customExecutor);
	}

	/**
	 * 根据类名注册查询执行器。 如果已经被注册，则忽略
	 * 
	 * @param customExecutorName 查询执行器名字
	 * @param customExecutorClass 查询的类名
	 */
	public static void registerExecutorClass(String customExecutorName, String customExecutorClass) {
		try {
			if (!executorRegistry.containsKey(customExecutorName)) {
				log.info("注册数据库中的查询执行器:" + customExecutorClass + ".");
				CustomExecutor executor = (CustomExecutor) ObjectFactory.newInstance(
						CustomExecutor.class, customExecutorClass);
				executorRegistry.put(customExecutorName, executor);
			}
		} catch (Exception e) {
			log.error("根据类名注册查询执行器:" + customExecutorClass + "出错.", e);
		}
	}

	public static void main(String[] args) throws Exception {
		try {
			String text = "true";
			System.out.println(Boolean.parseBoolean(text));
			text = "true123";
			System.out.println(Boolean.parseBoolean(text));
			text = "";
			System.out.println(Boolean.parseBoolean(text));
			text = null;
			System.out.println(Boolean.parseBoolean(text));
			return;
		} catch (Exception ex) {
			log.error("ERROR", ex);
		}
	}

	/**
	 * 执行名字空间中的存储过程。 可以通过下面的操作来执行存储过程 <br/>
	 * Map query = QueryExecutor.executeProc("com.abc.def", "_Check_UserName", map);
	 * 
	 * @param namespace 名字空间名字
	 * @param key 存储过程项名称
	 * @param params 参数
	 * @return 查询结果
	 * @throws DbException 执行过程中失败
	 */
	public static Object executeProc(String namespace, String key, Map params) throws DbException {
		return executeProc(namespace, key, params, QueryContext.createDefault());
	}

	/**
	 * 执行名字空间中的存储过程。 可以通过下面的操作来执行存储过程 <br/>
	 * Map query = QueryExecutor.executeProc("com.abc.def", "_Check_UserName", map, context);
	 * 
	 * @param namespace 名字空间名字
	 * @param key 存储过程项名称
	 * @param params 参数
	 * @param context 上下文内容
	 * @return 查询结果
	 * @throws DbException 执行过程中失败
	 */
	public static Object executeProc(String namespace, String key, Map params, QueryContext context)
			throws DbException {
		try {
			context.setAttributes(params == null ? new HashMap() : params);

			Query query = context.getQueryLoader().getQuery(namespace, key, 1);

			return execute(query, params, context);
		} catch (Exception e) {
			throw new DbException(e.getMessage(), e);
		}
	}

	/**
	 * 执行名字空间中的存储过程，结果交给 handler 处理
	 * 
	 * @param namespace 名字空间名字
	 * @param key 存储过程项名称
	 * @param params 参数
	 * @param handler 结果处理器
	 * @return 查询结果
	 * @throws DbException 执行过程中失败
	 */
	public static Object executeProc(String namespace, String key, Map params,
			ValueExtractor handler) throws DbException {
		return executeProcWithHandler(namespace, key, params, QueryContext.createDefault(), handler);
	}

	/**
	 * 执行名字空间中的存储过程，结果交给 handler 处理
	 * 
	 * @param namespace 名字空间名字
	 * @param key 存储过程项名称
	 * @param params 参数
	 * @param context 上下文内容
	 * @param handler 结果处理器
	 * @return 查询结果
	 * @throws DbException 执行过程中失败
	 */
	public static Object executeProcWithHandler(String namespace, String key, Map params,
			QueryContext context, ValueExtractor handler) throws DbException {
		try {
			context.setAttributes(params == null ? new HashMap() : params);

			Query query = context.getQueryLoader().getQuery(namespace, key, 1);

			// 设为结果集处理
			query.setCountSql("resultset");
			context.setParam("_Sunrise_ResultHandler", handler);

			return execute(query, params, context);
		} catch (Exception e) {
			throw new DbException(e.getMessage(), e);
		}
	}

}
