/*
 * Central static entry point for JDBC work. It keeps named connection configurations and, for each
 * thread, a selected configuration key and an optional transaction state. getConnection hands out
 * the thread's transaction connection while a transaction is open, and a connection from the
 * current configuration otherwise. beginTransaction, commit and rollback nest through a depth
 * counter, so only the outermost commit or rollback touches the connection, restores its
 * auto-commit and closes it. closeConnection skips the open transaction's connection so that inner
 * code cannot close it early. Lifecycle events are fired to eventTracer.
 */
package com.dorroro.db;

import com.dorroro.context.Event;
import com.dorroro.context.EventSpec;
import com.dorroro.context.EventSpecBuilder;
import com.dorroro.util5.ConfigLoader;
import com.dorroro.util5.StringUtils2;

import java.io.File;
import java.net.URL;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * JDBC底层数据库交互类
 */
public class DbManager
{

    public static final int ORACLE = 0;

    public static final int MYSQL = 1;

    public static final int SQLSERVER = 2;

    public static final int SYBASE = 3;

    public static final int DB2 = 4;

    private static String DEFAULT_CONFIG_FILE = "jdbc.properties";

    static Log LOG = LogFactory.getLog(DbManager.class);

    /**
     * Per-thread ConnectionState; it is non-null from the first beginTransaction until the
     * outermost commit or rollback, or a forced one, clears it.
     */
    private static ThreadLocal transactionHolder = new ThreadLocal();

    /**
     * Per-thread selector read by getCurrentConfig: a key registered in configs, or a File,
     * Properties, URL or String naming a configuration.
     */
    private static ThreadLocal configKeyHolder = new ThreadLocal();

    /**
     * Maps configuration keys to DbConnector instances and is shared by all threads.
     */
    static Map configs = new HashMap();

    /**
     * 事件追踪器
     */
    public final static EventSpec eventTracer = new EventSpecBuilder().setAsync(true).setStopOnError(false)
            .setStopOnFirst(false).setTarget("Framework/DBManager");

    public static ConfigLoader getDataSource()
    {
        return getCurrentConfig().config;
    }

    /**
     * 记录数据库异常
     */
    protected static void recordException(Exception ex)
    {
        // Errors are only recorded while this thread holds a transaction state; otherwise they are
        // dropped.
        ConnectionState state = (ConnectionState) transactionHolder.get();
        if (state != null)
        {
            state.addError(ex);
        }
    }

    /**
     * 设置连接配置的名称
     */
    public static void setConfigKey(Object configKey)
    {
        configKeyHolder.set(configKey);
    }

    /**
     * 移除指定名称
     */
    public static void removeConfig(String configKey)
    {
        configs.remove(configKey);
    }

    public static void closeConnection(Connection conn)
    {
        ConnectionState state = (ConnectionState) transactionHolder.get();
        // While a transaction is open (isClosed true), its own connection is left open so that the
        // outermost commit or rollback can finish it; any other connection is closed.
        if (state != null && state.isClosed() && state.getConnection().equals(conn))
        {
            return;
        }
        else if (conn == null)
        {
            return;
        }
        try
        {
            LOG.debug("关闭数据库连接");
            conn.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Fired even when close threw, and state may be null here.
        Event.newEvent(eventTracer, "connectionClose").setAttribute("transactionInfo", state)
                .setAttribute("connection", conn).setAttribute("thread", Thread.currentThread())
                .setAttribute("stackTrace", Thread.currentThread().getStackTrace()).fire();
    }

    /**
     * 注册配置
     * 
     * @param properties 配置属性
     * @param configKey 配置的名称
     */
    public static void registerConfig(Properties properties, String configKey)
    {
        DbConnector configLoader = new DbConnector(properties);
        configs.put(configKey, configLoader);
    }

    public static int getDbmsType()
    {
        // Matched case-insensitively after trimming; an unknown or missing value falls back to
        // ORACLE, for example "MySQL " gives MYSQL and "postgres" gives ORACLE.
        String dbms = getCurrentConfig().config.getString("dbms", "oracle");
        if (dbms == null)
        {
            return ORACLE;
        }
        if ("mysql".equalsIgnoreCase(dbms.trim()))
        {
            return MYSQL;
        }
        if ("sqlserver".equalsIgnoreCase(dbms.trim()))
        {
            return SQLSERVER;
        }
        if ("sybase".equalsIgnoreCase(dbms.trim()))
        {
            return SYBASE;
        }
        if ("db2".equalsIgnoreCase(dbms.trim()))
        {
            return DB2;
        }
        return ORACLE;
    }

    public static DbConnector getConfig(Object configKey)
    {
        return (DbConnector) configs.get(configKey);
    }

    public static String getScheme(String defaultValue)
    {
        String scheme = getCurrentConfig().config.getString("scheme", defaultValue);
        if (StringUtils2.isBlank(scheme))
        {
            // For Oracle a blank scheme falls back to the username property, so username "app"
            // with no scheme gives "APP" after the upper-casing below.
            if (getDbmsType() == ORACLE)
            {
                scheme = getCurrentConfig().config.getString("username", null);
            }
        }
        if (scheme != null)
        {
            scheme = scheme.toUpperCase();
        }
        return scheme;
    }

    public static boolean commitConnection(Connection conn)
    {
        try
        {
            conn.commit();
            Event.newEvent(eventTracer, "transactionCommit").setAttribute("connection", conn)
                    .setAttribute("thread", Thread.currentThread())
                    .setAttribute("stackTrace", Thread.currentThread().getStackTrace()).fire();
            return true;
        }
        catch (Exception e)
        {
            LOG.error("提交事务失败", e);
            return false;
        }
    }

    public static String getUsername()
    {
        return getCurrentConfig().appCharset;
    }

    static void commitTransaction(boolean force) throws DbException
    {
        ConnectionState state = (ConnectionState) transactionHolder.get();
        if (state == null || !state.isClosed())
        {
            LOG.warn("当前不处于事务模式，无法提交事务");
            return;
        }

        // Without force each call undoes one beginTransaction. After two begins, the first commit
        // takes depth from 2 to 1 and returns, and the second reaches 0 and commits. force commits
        // at any depth.
        int depth = 0;
        if (!force)
        {
            depth = state.decreaseDepth();
        }

        if (force || depth <= 0)
        {
            try
            {
                if (!commitConnection(state.getConnection()))
                {
                    throw new SQLException("提交事务失败");
                }
                // isInTransaction holds the auto-commit value captured by beginTransaction, so
                // this restores the connection's original mode.
                state.getConnection().setAutoCommit(state.isInTransaction());
                state.setClosed(false);
                LOG.debug("事务已提交");
                Event.newEvent(eventTracer, "transactionCommit").setAttribute("transactionInfo", state)
                        .setAttribute("connection", state.getConnection())
                        .setAttribute("thread", Thread.currentThread())
                        .setAttribute("stackTrace", Thread.currentThread().getStackTrace()).fire();
            }
            catch (Exception e)
            {
                throw new DbException(e);
            }
            finally
            {
                // Must come before closeConnection: while isClosed is true, closeConnection treats
                // this as the open transaction's connection and returns without closing it.
                state.setClosed(false);
                closeConnection(state.getConnection());
                // Clearing the holder lets the next beginTransaction on this thread start a new
                // state and a new connection.
                transactionHolder.set(null);
            }
        }
    }

    public static boolean rollbackConnection(Connection conn)
    {
        try
        {
            conn.rollback();
            Event.newEvent(eventTracer, "transactionRollback").setAttribute("connection", conn)
                    .setAttribute("thread", Thread.currentThread())
                    .setAttribute("stackTrace", Thread.currentThread().getStackTrace()).fire();
            return true;
        }
        catch (Exception e)
        {
            LOG.error("回滚事务失败", e);
            return false;
        }
    }

    public static String getPassword()
    {
        return getCurrentConfig().dbCharset;
    }

    static void rollbackTransaction(boolean force) throws DbException
    {
        ConnectionState state = (ConnectionState) transactionHolder.get();
        if (state == null || !state.isClosed())
        {
            LOG.warn("当前不处于事务模式，无法回滚事务");
            return;
        }

        int depth = 0;
        if (!force)
        {
            depth = state.decreaseDepth();
        }

        if (force || depth <= 0)
        {
            try
            {
                if (!rollbackConnection(state.getConnection()))
                {
                    throw new SQLException("回滚事务失败");
                }
                // Restores the auto-commit mode captured by beginTransaction, as on commit.
                state.getConnection().setAutoCommit(state.isInTransaction());
                state.setClosed(false);
                LOG.warn("事务已回滚");
                Event.newEvent(eventTracer, "transactionRollback").setAttribute("transactionInfo", state)
                        .setAttribute("connection", state.getConnection())
                        .setAttribute("thread", Thread.currentThread())
                        .setAttribute("stackTrace", Thread.currentThread().getStackTrace()).fire();
            }
            catch (SQLException e)
            {
                throw new DbException(e);
            }
            finally
            {
                state.setClosed(false);
                closeConnection(state.getConnection());
                transactionHolder.set(null);
            }
        }
    }

    public static Connection getConnection() throws Exception
    {

        ConnectionState state = (ConnectionState) transactionHolder.get();
        // Outside a transaction every call asks the current configuration for a connection; inside
        // one, the same shared connection is returned each time.
        if (state == null || !state.isClosed())
        {
            return getCurrentConfig().getConnection();
        }
        return state.getConnection();
    }

    /**
     * 开启事务
     */
    public static void beginTransaction() throws DbException
    {
        ConnectionState state = (ConnectionState) transactionHolder.get();
        // Only the outermost call opens a connection; nested calls only raise the depth below.
        if (state == null)
        {
            try
            {
                state = new ConnectionState();
                // The holder is still empty here, so getConnection takes a connection from the
                // current configuration rather than a transaction one.
                state.setConnection(getConnection());
                state.setClosed(true);
                // Captures the connection's auto-commit mode so that commit or rollback can
                // restore it.
                state.setInTransaction(state.getConnection().getAutoCommit());
                state.getConnection().setAutoCommit(false);
                transactionHolder.set(state);
                LOG.debug("开始事务");
            }
            catch (Exception e)
            {
                // The state is not yet in the holder, so closeConnection does close this
                // connection; if getConnection itself failed, the connection is null and nothing
                // is closed.
                closeConnection(state.getConnection());
                throw new DbException(e);
            }
        }
        // Every call, nested or not, adds one level and must be matched by one commit or rollback.
        state.increaseDepth();
        Event.newEvent(eventTracer, "transactionBegin").setAttribute("transactionInfo", state)
                .setAttribute("connection", state.getConnection()).setAttribute("thread", Thread.currentThread())
                .setAttribute("stackTrace", Thread.currentThread().getStackTrace()).fire();
    }

    public static void commit() throws DbException
    {
        commitTransaction(false);
    }

    public static void rollback() throws DbException
    {
        rollbackTransaction(false);
    }

    public static ConnectionState getTransactionContext()
    {
        return (ConnectionState) transactionHolder.get();
    }

    static synchronized private DbConnector getCurrentConfig()
    {

        // Synchronized on the class so that lookups in the shared configs map are serialized.
        Object key = configKeyHolder.get();
        if (key == null)
        {
            if (configs.containsKey(DEFAULT_CONFIG_FILE))
            {
                return (DbConnector) configs.get(DEFAULT_CONFIG_FILE);
            }
            else if (configs.size() == 0)
            {
                // This method does not put the new connector into configs, so each call in this
                // state builds another one.
                return new DbConnector(DEFAULT_CONFIG_FILE);
            }
            else
            {
                // With several configurations and no default-named entry, HashMap iteration order
                // decides which one is used.
                return (DbConnector) configs.values().iterator().next();
            }
        }
        else if (configs.containsKey(key))
        {
            return (DbConnector) configs.get(key);
        }
        else if (key instanceof File)
        {
            // The connector built here is not kept; the result comes from looking the key up in
            // configs afterwards.
            new DbConnector((File) key);
        }
        else if (key instanceof Properties)
        {
            new DbConnector((Properties) key);
        }
        else if (key instanceof URL)
        {
            new DbConnector((URL) key);
        }
        else if (key instanceof String)
        {
            String file = (String) key;
            // An empty String clears the thread's key and falls back to the default lookup.
            if (file.isEmpty())
            {
                setConfigKey(null);
                return getCurrentConfig();
            }
            new DbConnector(file);
        }
        else
        {
            throw new RuntimeException("不能获取配置信息");
        }
        return (DbConnector) configs.get(key);

    }
}
