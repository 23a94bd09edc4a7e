package com.dorroro.db;

import com.dorroro.oracle.OracleUtils;
import com.dorroro.util5.ArrayFormatter;
import com.dorroro.util5.StringUtils2;
import com.dorroro.web4.PageQuery;
import com.dorroro.web4.PageResult;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.regex.Pattern;

import javax.sql.DataSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>
 * This class is a helper to operate on database,it provides a set of convenience methods
 * to help operate on database. Such as <i>query</i>,<i>update</i> operations
 * </p>
 * <p>
 * <b>Here is a classical example in use,to get a bean object by a given
 * key</b>
 *
 * <pre>
 *     String sql = &quot;select * from xxxxxx where key= ?&quot;;
 *     Object[] objs = new Object[] { value };
 *     BeanHandler beanHandler = new BeanHandler(XXXXClass);
 *     Object bean = DbHelper.query(sql, objs, beanHandler);
 * </pre>
 *
 * </p>
 * <p>
 * <b>$Description:one useful routine set to manipulate the database</b>
 * </p>
 *
 *
 */

public final class DbHelper
{
    private static DataSource dataSource;
    private static Log log = LogFactory.getLog(DbHelper.class);

    /**
     * 排序字段的格式：以逗号分隔的（可带表名前缀的）列名
     */
    private static final Pattern ORDER_FIELD_PATTERN = Pattern.compile(
            "(?:[\\p{L}_][\\p{L}\\p{N}_$#]*|\"[^\"]+\")(?:\\.(?:[\\p{L}_][\\p{L}\\p{N}_$#]*|\"[^\"]+\"))*"
                    + "(?:\\s*,\\s*(?:[\\p{L}_][\\p{L}\\p{N}_$#]*|\"[^\"]+\")"
                    + "(?:\\.(?:[\\p{L}_][\\p{L}\\p{N}_$#]*|\"[^\"]+\"))*)*");

    /**
     * 长整型的处理类
     */
    public static final ValueExtractor scalarHandler = new LongHandler();

    /**
     * 单字符串的处理类
     */
    public static final ValueExtractor arrayHandler = new ScalarStringHandler();

    /**
     * 字符串列表的处理类
     */
    public static final ValueExtractor mapListHandler = new StringArrayHandler();

    /**
     * 双精度浮点数的处理类
     */
    public static final ValueExtractor arrayListHandler = new DoubleHandler();

    /**
     * 长整型数组的处理类
     */
    public static final ValueExtractor beanMapHandler = new LongArrayHandler();

    /**
     * Timestamp = 类型(唯一结果)
     */
    public static final ValueExtractor keyedHandler = new TimestampHandler();

    /**
     * 当前线程的参数，用于控制数据库操作中ResultSet、Statement的关闭
     */
    private static final ThreadLocal threadSettings = new ThreadLocal();

    /**
     * 保存当前线程正在执行的Statement，由fillStatement方法注册，
     * cancelCurrentStatement方法可取消当前线程正在执行的数据库操作
     */
    private final static ThreadLocal currentStatement = new ThreadLocal();

    /**
     * 查询指定SQL语句结果的行数
     *
     * @param sql 要查询的SQL语句
     * @return 返回查询出的结果记录数
     * @throws DbException 当数据库查询出错时抛出此异常。
     */
    public static int count(String sql) throws DbException
    {
        return count(sql, null);
    }

    /**
     * 查询指定SQL语句结果的行数
     *
     * @param sql    要查询的SQL语句
     * @param params SQL语句的参数
     * @return 返回查询出的结果记录数
     * @throws DbException 当数据库查询出错时抛出此异常。
     */
    public static int count(String sql, Object[] params) throws DbException
    {
        return count(null, sql, params);
    }

    /**
     * 使用指定连接执行不带参数的增加、删除、修改SQL语句
     *
     * @param connection Connection：已经打开的数据库连接
     * @param sql        Strng:要执行的SQL语句
     * @return 该SQL语句的更新记录数
     * @throws DbException 当执行该SQL语句出错时抛出此异常。
     */
    public static int count(Connection connection, String sql) throws DbException
    {
        return update(connection, sql, (Object[]) null);
    }

    /**
     * 查询指定SQL语句结果的行数
     *
     * @param connection Connection：已经打开的数据库连接
     * @param sql        String :要查询的SQL语句
     * @param params     SQL语句的参数
     * @return 返回查询出的结果记录数
     * @throws DbException 当数据库查询出错时抛出此异常。
     */
    public static int count(Connection connection, String sql,
                            Object[] params) throws DbException
    {
        // Wraps the statement as a subquery, so "select a from t" becomes "SELECT COUNT(*) AS CNT
        // FROM (select a from t)". The Long result is narrowed to int, so counts above
        // Integer.MAX_VALUE wrap around.
        return ((Long) query(connection, "SELECT COUNT(*) AS CNT FROM (" + sql
                + ")", params, scalarHandler)).intValue();
    }

    /**
     * 当前线程关闭ResultSet、Statement标志
     *
     * @return 当前线程关闭ResultSet、Statement标志
     */
    public static StatementOptions getThreadSettings()
    {
        // Returns null when this thread never set any options.
        return (StatementOptions) threadSettings.get();
    }

    /**
     * 传入sql语句及分页对象来执行分页查询
     *
     * @param sql       sql语句
     * @param pageQuery 分页对象
     * @param cls       对象-关系映射类
     * @return 返回分页对象
     * @throws DbException 当执行异常时抛出
     */
    public static PageResult query(String sql, PageQuery pageQuery, Class cls) throws DbException
    {
        return query(sql, pageQuery, null, cls);
    }

    /**
     * 传入sql语句及分页对象来执行分页查询
     *
     * @param sql       sql语句
     * @param pageQuery 分页对象
     * @param params    参数数组
     * @param cls       对象-关系映射类
     * @return 返回分页对象
     * @throws DbException 当执行异常时抛出
     */
    public static PageResult query(String sql, PageQuery pageQuery, Object[] params, Class cls)
            throws DbException
    {
        return query(null, sql, pageQuery, params, cls);
    }

    /**
     * 传入sql语句及分页对象来执行分页查询
     *
     * @param connection 数据库连接
     * @param sql        sql语句
     * @param pageQuery  分页对象
     * @param params     参数数组
     * @param cls        对象-关系映射类
     * @return 返回分页对象
     * @throws DbException 当执行异常时抛出
     */
    public static PageResult query(Connection connection, String sql,
                                   PageQuery pageQuery, Object[] params, Class cls) throws DbException
    {
        // A null pageQuery is replaced by a default PageQuery, so ordering and paging follow its
        // defaults.
        if (pageQuery == null)
        {
            pageQuery = new PageQuery();
        }
        boolean isOpenConnection = false;
        try
        {
            // A connection opened here is closed in finally. A connection supplied by the caller
            // stays open.
            if (connection == null)
            {
                connection = DbManager.getConnection();
                isOpenConnection = true;
            }
            return QueryDispatcher.query(connection, appendOrderBy(sql, pageQuery), pageQuery,
                    params, cls);
        }
        catch (DbException e)
        {
            DbManager.recordException(e);
            throw e.setSqlState(sql).setParams(params);
        }
        catch (Exception exc)
        {
            DbManager.recordException(exc);
            throw new DbException(exc).setSqlState(sql).setParams(params);
        }
        finally
        {
            // Clears the statement registered by fillStatement so cancelCurrentStatement cannot
            // reach a finished statement.
            currentStatement.set(null);
            if (isOpenConnection)
            {
                closeConnection(connection);
            }
        }
    }

    /**
     * Description: 执行指定的SQL查询语句，使用 handler 作为结果集处理类。
     * <p>
     * <b>$Description: 执行指定的SQL查询语句，使用 handler 作为结果集处理类</b>
     * </p>
     *
     * @param sql     需要执行的SQL语句，将在一个新的连接中执行该SQL
     * @param handler 需要使用的结果集处理类，如 {@link com.dorroro.db.BeanHandler}：
     *                <pre>
     *                  Object bean = DbHelper.query(sql, objs, new BeanHandler(
     *                  XXXXClass));
     *                </pre>
     * @return 返回具体类的处理结果；
     * @throws DbException 当调用查询SQL语句时发生异常时，抛出该异常，并且附加发生异常的数据
     */
    public static Object query(String sql, ValueExtractor handler) throws DbException
    {
        return query(sql, null, handler);
    }

    /**
     * Description: 执行指定的SQL查询语句，将结果集第一行填充为指定的JavaBean
     * <p>
     * <b>$Description: 执行指定的SQL查询语句，将结果集第一行填充为指定的JavaBean</b>
     * </p>
     *
     * @param sql 需要执行的SQL语句，将在一个新的连接中执行该SQL
     * @param cls 需要填充的JavaBean类型
     * @return 返回填充后的JavaBean，结果集为空时返回null
     * @throws DbException 当调用查询SQL语句时发生异常时，抛出该异常，并且附加发生异常的数据
     */
    public static Object query(String sql, Class cls) throws DbException
    {
        return query(null, sql, cls);
    }

    /**
     * Description: 执行指定的SQL查询语句，使用 handler 作为结果集处理类。
     * <p>
     * <b>$Description: 执行指定的SQL查询语句，使用 handler 作为结果集处理类</b>
     * </p>
     *
     * @param sql     需要执行的SQL语句，将在一个新的连接中执行该SQL
     * @param params  SQL语句的参数
     * @param handler 需要使用的结果集处理类，如 {@link com.dorroro.db.BeanHandler}：
     *                <pre>
     *                  Object bean = DbHelper.query(sql, objs, new BeanHandler(
     *                  XXXXClass));
     *                </pre>
     * @return 返回具体类的处理结果；
     * @throws DbException 当调用查询SQL语句时发生异常时，抛出该异常，并且附加发生异常的数据
     */
    public static Object query(String sql, Object[] params, ValueExtractor handler) throws DbException
    {
        return query(null, sql, params, handler);
    }

    /**
     * 执行存储过程
     *
     * @param sql      存储过程的语句
     * @param params   存储过程的参数
     * @param callback 存储过程的返回值的处理
     * @return 返回结果, 如果过程有返回值的话
     * @throws DbException 执行过程中产生异常时
     */
    public static Object query(String sql, Object[] params, CallableHandler callback) throws DbException
    {
        return callProcedure(null, sql, params, callback);
    }

    /**
     * Description: 执行指定的SQL查询语句，将结果集第一行填充为指定的JavaBean
     * <p>
     * <b>$Description: 执行指定的SQL查询语句，将结果集第一行填充为指定的JavaBean</b>
     * </p>
     *
     * @param sql    需要执行的SQL语句，将在一个新的连接中执行该SQL
     * @param params SQL语句的参数
     * @param cls    需要填充的JavaBean类型
     * @return 返回填充后的JavaBean，结果集为空时返回null
     * @throws DbException 当调用查询SQL语句时发生异常时，抛出该异常，并且附加发生异常的数据
     */
    public static Object query(String sql, Object[] params, Class cls) throws DbException
    {
        return query(null, sql, params, cls);
    }

    /**
     * Description: 使用指定连接执行指定的SQL查询语句，使用 handler 作为结果集处理类,最后不需要关闭传入的连接
     * <p>
     * <b>$Description: 使用指定连接执行指定的SQL查询语句，使用 handler 作为结果集处理类,最后不需要关闭传入的连接</b>
     * </p>
     *
     * @param connection 指定的Connection连接，最后不需要手动关闭该连接
     * @param sql        指定的SQL查询语句
     * @param handler    需要使用的结果集处理类，如 {@link com.dorroro.db.BeanHandler}：
     *                   <pre>
     *                   Object bean = DbHelper.query(sql, objs, new BeanHandler(
     *                   XXXXClass));
     *                   </pre>
     * @return 返回具体类的处理结果；
     * @throws DbException 当调用查询SQL语句时发生异常时，抛出该异常，并且附加发生异常的数据
     */
    public static Object query(Connection connection, String sql, ValueExtractor handler) throws DbException
    {
        return query(connection, sql, null, handler);
    }

    /**
     * Description: 使用指定连接执行指定的SQL查询语句，将结果集第一行填充为指定的JavaBean
     * <p>
     * <b>$Description: 使用指定连接执行指定的SQL查询语句，将结果集第一行填充为指定的JavaBean</b>
     * </p>
     *
     * @param connection 指定的Connection连接，最后不需要手动关闭该连接
     * @param sql        指定的SQL查询语句
     * @param cls        需要填充的JavaBean类型
     * @return 返回填充后的JavaBean，结果集为空时返回null
     * @throws DbException 当调用查询SQL语句时发生异常时，抛出该异常，并且附加发生异常的数据
     */
    public static Object query(Connection connection, String sql, Class cls) throws DbException
    {
        return query(connection, sql, null, cls);
    }

    /**
     * Description: 使用指定连接执行指定的SQL查询语句，使用 handler 作为结果集处理类,最后不需要关闭传入的连接
     * <p>
     * <b>$Description: 使用指定连接执行指定的SQL查询语句，使用 handler 作为结果集处理类,最后不需要关闭传入的连接</b>
     * </p>
     *
     * @param connection 指定的Connection连接，最后不需要手动关闭该连接
     * @param sql        指定的SQL查询语句
     * @param param      SQL语句的参数
     * @param handler    需要使用的结果集处理类，如 {@link com.dorroro.db.BeanHandler}：
     *                   <pre>
     *                   Object bean = DbHelper.query(sql, objs, new BeanHandler(
     *                   XXXXClass));
     *                   </pre>
     * @return 返回具体类的处理结果；
     * @throws DbException 当调用查询SQL语句时发生异常时，抛出该异常，并且附加发生异常的数据
     */
    public static Object query(Connection connection, String sql,
                               Object[] param, ValueExtractor handler) throws DbException
    {
        PreparedStatement stmt = null;
        ResultSet rs = null;
        StatementOptions threadSettings = (StatementOptions) DbHelper.threadSettings.get();
        Object resultObj = null;
        boolean isOpenConnection = false;
        try
        {
            log.debug("语句:\n[" + sql + "]\n参数:\n" + ArrayFormatter.format(param));
            // Only a connection obtained here is closed afterwards, on success or failure.
            if (connection == null)
            {
                connection = DbManager.getConnection();
                isOpenConnection = true;
            }
            stmt = connection.prepareStatement(sql);
            fillStatement(stmt, param);
            rs = stmt.executeQuery();
            // A null handler still runs the query but returns null.
            if (handler != null)
            {
                resultObj = handler.extract(rs);
            }
        }
        catch (DbException e)
        {
            // A DbException is rethrown with the SQL and parameters attached, and any other
            // exception is wrapped in a new DbException.
            DbManager.recordException(e);
            throw e.setSqlState(sql).setParams(param);
        }
        catch (Exception exc)
        {
            DbManager.recordException(exc);
            log.error("执行查询失败", exc);
            throw new DbException("查询失败，信息：" + exc.getMessage(), exc).setSqlState(sql)
                    .setParams(param);
        }
        finally
        {
            currentStatement.set(null);
            // With no thread settings the ResultSet is not closed directly. Closing its Statement
            // closes it under JDBC. With settings, each flag decides on its own, and anything kept
            // open must be closed by the caller, for example with closeResultSetAndStatement.
            if (threadSettings != null && threadSettings.isCloseResultSet())
            {
                closeResultSet(rs);
            }
            if (threadSettings == null || threadSettings.isCloseStatement())
            {
                closeStatement(stmt);
            }
            if (isOpenConnection)
            {
                closeConnection(connection);
            }
        }
        return resultObj;
    }

    /**
     * 使用指定连接执行存储过程，执行后把OUT参数的值写回对应的ValueHolder
     *
     * @param connection 指定的连接，为null时自动获取并在结束后关闭
     * @param sql        存储过程的语句
     * @param params     存储过程的参数
     * @param callback   存储过程的返回值的处理
     * @return 返回处理结果，callback为null时返回null
     * @throws DbException 执行过程中产生异常时
     */
    public static Object callProcedure(Connection connection, String sql, Object[] params, CallableHandler callback)
            throws DbException
    {
        // Only the Statement flag applies here because no ResultSet is produced.
        StatementOptions threadSettings = (StatementOptions) DbHelper.threadSettings.get();

        boolean isCloseConnection = false;

        CallableStatement statement = null;
        try
        {
            if (connection == null)
            {
                connection = DbManager.getConnection();
                isCloseConnection = true;
            }
            sql = StringUtils2.substitute(sql, DbManager.getUsername(), DbManager.getPassword());
            log.debug("语句:\n[" + sql + "]\n参数:\n" + ArrayFormatter.format(params));

            statement = connection.prepareCall(sql);
            // With null params nothing is bound and no statement is registered, so
            // cancelCurrentStatement cannot reach this call.
            if (params != null)
            {
                fillStatement(statement, params);
            }
            statement.execute();

            // After execute, each ValueHolder receives the OUT value from the same 1-based
            // position it held in params. Null and other entries are skipped.
            if (params != null)
            {
                for (int i = 0; i < params.length; i++)
                {
                    if (params[i] == null)
                    {
                        continue;
                    }
                    if (!(params[i] instanceof ValueHolder))
                    {
                        continue;
                    }
                    ((ValueHolder) params[i]).setValue(statement.getObject(i + 1));
                }

            }
            if (callback == null)
            {
                return null;
            }
            return callback.handle(statement);
        }
        catch (Exception exc)
        {
            DbManager.recordException(exc);
            log.debug("执行SQL失败", exc);
            throw new DbException("执行SQL失败，信息：" + exc.getMessage()).setSqlState(sql)
                    .setParams(params);
        }
        finally
        {
            currentStatement.set(null);
            // The connection is closed only when it was opened here.
            if (threadSettings == null || threadSettings.isCloseStatement())
            {
                closeStatement(statement);
            }
            if (isCloseConnection)
            {
                closeConnection(connection);
            }
        }
    }

    /**
     * Description: 使用指定连接执行指定的SQL查询语句，将结果集第一行填充为指定的JavaBean,最后不需要关闭传入的连接
     * <p>
     * <b>$Description: 使用指定连接执行指定的SQL查询语句，将结果集第一行填充为指定的JavaBean,最后不需要关闭传入的连接</b>
     * </p>
     *
     * @param connection 指定的Connection连接，最后不需要手动关闭该连接
     * @param sql        指定的SQL查询语句
     * @param param      SQL语句的参数
     * @param cls        需要填充的JavaBean类型
     * @return 返回填充后的JavaBean，结果集为空时返回null
     * @throws DbException 当调用查询SQL语句时发生异常时，抛出该异常，并且附加发生异常的数据
     */
    public static Object query(Connection connection, String sql, Object[] param, Class cls)
            throws DbException
    {
        return query(connection, sql, param, new BeanHandler(cls));
    }

    /**
     * Description: 为SQL语句加上ORDER BY子句
     * <p>
     * <b>$Description: 为SQL语句加上ORDER BY子句</b>
     * </p>
     *
     * @param sql       要修改的SQL字符串
     * @param pageQuery 分页对象
     * @return 返回修改后的SQL字符串
     */
    public static String appendOrderBy(String sql, PageQuery pageQuery)
    {
        // A null query, null field or blank field leaves sql as it is.
        if (pageQuery == null)
        {
            return sql;
        }
        String orderField = pageQuery.getOrderField();
        String orderType = pageQuery.getOrderType();
        if (orderField != null)
        {
            orderField = orderField.trim();
            if (orderField.length() == 0)
            {
                return sql;
            }
            // Only comma-separated names pass this check, each plain or double-quoted and
            // optionally dot-qualified. The field is pasted straight into the SQL text, so
            // anything else is ignored and the SQL is returned unchanged.
            if (!ORDER_FIELD_PATTERN.matcher(orderField).matches())
            {
                log.debug("忽略无效的排序字段: " + orderField);
                return sql;
            }
            // Any other type, including null or unknown words, becomes ASC, so only DESC or ASC
            // ever reaches the SQL.
            if (orderType != null && orderType.trim().equalsIgnoreCase("DESC"))
            {
                orderType = "DESC";
            }
            else
            {
                orderType = "ASC";
            }
            String orderByString = "order by";
            // The search for the last "order by" ignores case. The new key goes in before the
            // existing ones, so it sorts first. With field abc, type asc and "select * from ass
            // order by a desc", the result is "select * from ass order by abc ASC, a desc".
            int orderByIndex = sql.toLowerCase().lastIndexOf(orderByString);
            if (orderByIndex != -1)
            {
                sql = sql.substring(0, orderByIndex + orderByString.length()) + " " + orderField + " "
                        + orderType + ","
                        + sql.substring(orderByIndex + orderByString.length());
            }
            else
            {
                sql += " ORDER BY " + orderField + " " + orderType;
            }
        }
        return sql;
    }

    /**
     * 设置当前线程的操作参数
     *
     * @param settings 线程关闭控制参数
     */
    public static void setThreadSettings(StatementOptions settings)
    {
        // Applies to every later call on this thread until it is replaced. Passing null restores
        // the behaviour used when no settings exist.
        threadSettings.set(settings);
    }

    /**
     * 关闭指定的连接
     *
     * @param conn 要关闭的连接
     */
    public static void closeConnection(Connection conn)
    {
        DbManager.closeConnection(conn);
    }

    /**
     * Description:为指定的 statement 填充参数
     * <p>
     * <b>$Description:为指定的 statement 填充参数</b>
     * </p>
     *
     * @param stmt   需要填充的PreparedStatement
     * @param params 需要填充的参数
     * @throws SQLException 当给Statement设置参数过程中发生错误时抛出
     */
    private static void fillStatement(PreparedStatement stmt, Object[] params)
            throws SQLException
    {
        // Null params bind nothing and register no statement for cancellation.
        if (params == null)
        {
            return;
        }
        // Binding is by position: params[i] goes to placeholder i + 1. The statement is registered
        // for cancellation only after every parameter has bound, so a binding failure leaves
        // nothing to cancel.
        for (int i = 0; i < params.length; i++)
        {
            if (params[i] == null)
            {
                stmt.setObject(i + 1, params[i]);
            }
            // NULL 参数
            else if (params[i] instanceof SqlTypeValue)
            {
                // A SqlTypeValue binds SQL NULL of its declared type instead of a value.
                stmt.setNull(i + 1, ((SqlTypeValue) params[i]).getType());
            }
            else if (params[i] instanceof DateParameter)
            {
                ((DateParameter) params[i]).setValue(stmt, i + 1);
            }
            // OUT 类型参数
            else if ((params[i] instanceof ValueHolder))
            {
                // Registering an OUT parameter needs a CallableStatement. A ValueHolder passed to
                // a plain query or update makes the whole call fail.
                if (!(stmt instanceof CallableStatement))
                {
                    throw new SQLException("OutParam 只能用于存储过程调用");
                }
                ((CallableStatement) stmt).registerOutParameter(i + 1,
                        ((ValueHolder) params[i]).getKind());
            }
            else if (params[i] instanceof String)
            {
                stmt.setString(i + 1, StringUtils2.substitute((String) params[i],
                        DbManager.getUsername(), DbManager.getPassword()));
            }
            else if (params[i] instanceof String[])
            {
                if (DbManager.getDbmsType() == DbManager.ORACLE)
                {
                    OracleUtils.setStringArray(i + 1, stmt, (String[]) params[i]);
                }
            }
            else
            {
                stmt.setObject(i + 1, params[i]);
            }
        }
        // 保存当前操作执行的Statement
        currentStatement.set(stmt);
    }

    /**
     * Description: 关闭指定的ResultSet
     * <p>
     * <b>$Description: 关闭指定的ResultSet</b>
     * </p>
     *
     * @param rs 需要关闭的ResultSet
     */
    public static void closeResultSet(ResultSet rs)
    {
        // Null is ignored. Close errors are only logged, so cleanup in finally blocks never
        // replaces the original exception.
        if (rs == null)
        {
            return;
        }
        try
        {
            rs.close();
        }
        catch (Exception ignore)
        {
            log.debug("关闭ResultSet失败", ignore);
        }
    }

    /**
     * Description:关闭指定的 statement
     * <p>
     * <b>$Description:关闭指定的 statement</b>
     * </p>
     *
     * @param stmt 需要关闭的Statement
     */
    public static void closeStatement(Statement stmt)
    {
        // Null is ignored. Close errors are only logged, so a failed close never hides an earlier
        // exception.
        if (stmt == null)
        {
            return;
        }
        try
        {
            stmt.close();
        }
        catch (Exception ignore)
        {
            log.debug("关闭Statement失败", ignore);
        }
    }

    /**
     * Description:
     * <p>
     * <b>$Description:main entrance</b>
     * </p>
     */
    public static void main(String[] args) throws Exception
    {
        PageQuery pageQuery = new PageQuery();
        pageQuery.setOrderField("abc");
        pageQuery.setOrderType("asc");
        String sql = appendOrderBy("select * from ass order by a desc", pageQuery);
        System.out.println(sql);
    }

    /**
     * 执行指定的增加、删除、修改SQL语句
     *
     * @param sql 需要执行的SQL语句
     * @return 该SQL语句的更新记录数
     * @throws DbException 当执行该SQL语句出错时抛出异常
     */
    public static int update(String sql) throws DbException
    {
        return count(null, sql);
    }

    /**
     * 执行指定的增加、删除、修改SQL语句
     *
     * @param sql    需要执行的SQL语句
     * @param params SQL语句的参数
     * @return 该SQL语句的更新记录数
     * @throws DbException 当执行该SQL语句出错时抛出异常
     */
    public static int update(String sql, Object... params) throws DbException
    {
        return update(null, sql, params);
    }

    /**
     * <p>
     * Description:
     * </p>
     * 执行指定的增加、删除、修改SQL语句
     *
     * @param connection 指定的JDBC连接
     * @param sql        需要执行的SQL语句
     * @param param      SQL语句的参数
     * @return 该SQL语句的更新记录数
     * @throws DbException 当执行该SQL语句出错时抛出异常
     */
    public static int update(Connection connection, String sql, Object... param)
            throws DbException
    {

        // Only the Statement flag applies here because executeUpdate produces no ResultSet.
        StatementOptions threadSettings = (StatementOptions) DbHelper.threadSettings.get();
        boolean isCloseConnection = false;
        PreparedStatement stmt = null;
        try
        {
            if (connection == null)
            {
                connection = DbManager.getConnection();
                isCloseConnection = true;
            }
            sql = StringUtils2.substitute(sql, DbManager.getUsername(), DbManager.getPassword());
            log.debug("语句:\n[" + sql + "]\n参数:\n" + ArrayFormatter.format(param));
            stmt = connection.prepareStatement(sql);
            // With null param nothing is bound and no statement is registered for cancellation.
            if (param != null)
            {
                fillStatement(stmt, param);
            }
            // Returns the row count reported by the driver.
            return stmt.executeUpdate();
        }
        catch (Exception exc)
        {
            DbManager.recordException(exc);
            log.debug("执行SQL失败", exc);
            throw new DbException("执行SQL失败，信息：" + exc.getMessage()).setSqlState(sql)
                    .setParams(param);
        }
        finally
        {
            // Cleared even on failure, so a later cancel on this thread cannot hit this statement.
            currentStatement.set(null);
            if (threadSettings == null || threadSettings.isCloseStatement())
            {
                closeStatement(stmt);
            }
            if (isCloseConnection)
            {
                closeConnection(connection);
            }
        }
    }

    /**
     * Description: 根据指定的JavaBean构造一个List<JavaBean>的query
     * <p>
     * <b>$Description: 根据指定的JavaBean构造一个List<JavaBean>的query</b>
     * </p>
     *
     * @param sql     需要查询的SQL
     * @param cls     需要填充的实体Javabean
     * @return 返回查询结果的List<JavaBean>
     * @throws DbException 执行query中产生sql异常
     */
    public static List queryList(String sql, Class cls) throws DbException
    {
        return queryList(sql, null, cls);
    }

    public static List queryList(String sql, Object[] params, Class cls) throws DbException
    {
        return queryList(null, sql, params, cls);
    }

    public static List queryList(Connection connection, String sql, Class cls) throws DbException
    {
        return queryList(connection, sql, null, cls);
    }

    /**
     * Description: 根据指定的JavaBean构造一个List<JavaBean>的query
     * <p>
     * <b>$Description: 根据指定的JavaBean构造一个List<JavaBean>的query</b>
     * </p>
     *
     * @param connection 指定的数据库的连接Connection
     * @param sql        需要查询的SQL
     * @param params     SQL语句的参数
     * @param cls        需要填充的实体Javabean
     * @return 返回查询结果的List<JavaBean>
     * @throws DbException 执行查询中产生sql异常
     */
    public static List queryList(Connection connection, String sql, Object[] params, Class cls)
            throws DbException
    {
        BeanListHandler handler = new BeanListHandler(cls);
        return (List) query(connection, sql, params, handler);
    }

    /**
     * 取消当前线程正在执行的数据库操作。
     *
     * @throws Exception 当取消当前线程执行的Statement出错时抛出此异常。
     */
    public static void cancelCurrentStatement() throws Exception
    {
        // Because this is a ThreadLocal, only a statement registered by the calling thread is
        // found, and only between binding and the end of that call.
        Statement statement = (Statement) currentStatement.get();
        if (statement != null)
        {
            statement.cancel();
            log.debug("当前数据库操作已经取消");
        }
        else
        {
            log.debug("当前线程不存在STATEMENT");
        }
    }

    /**
     * Closes the ResultSet, its Statement and that Statement's Connection, for results kept open
     * through StatementOptions. The ResultSet is still closed when its Statement cannot be
     * obtained.
     */
    public static void closeResultSetAndStatement(ResultSet rs)
    {
        if (rs == null)
        {
            return;
        }
        Statement statement = null;
        try
        {
            statement = rs.getStatement();
        }
        catch (Exception exc)
        {
            // 无法获取Statement时仍关闭ResultSet
        }
        finally
        {
            closeResultSet(rs);
            closeStatementAndConnection(statement);
        }
    }

    /**
     * Closes the Statement and then its Connection. The Statement is still closed when its
     * Connection cannot be obtained.
     */
    public static void closeStatementAndConnection(Statement statement)
    {
        if (statement == null)
        {
            return;
        }
        Connection connection = null;
        try
        {
            connection = statement.getConnection();
        }
        catch (Exception exc)
        {
            // 无法获取Connection时仍关闭Statement
        }
        finally
        {
            closeStatement(statement);
            closeConnection(connection);
        }
    }
}
