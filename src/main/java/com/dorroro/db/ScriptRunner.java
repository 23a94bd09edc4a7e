/*
 * Executes a SQL script read line by line against either a supplied connection or one from
 * DbManager. Lines are collected until a delimiter line ends a statement; each statement is
 * echoed, executed, and, when it returns rows, printed as tab-separated columns. autoCommit
 * decides whether to commit after each statement or once at the end, and stopOnError decides
 * whether a failing statement aborts the script or is only reported. The public runScript switches
 * the connection's auto-commit mode for the run and then puts it back or closes the connection.
 */
package com.dorroro.db;

import com.dorroro.util5.StringUtils2;

import java.io.IOException;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.io.Reader;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * sql脚本执行器
 */
public class ScriptRunner
{

    private static final String DELIMITER = ";";

    private PrintWriter stdoutWriter = new PrintWriter(System.out);

    private PrintWriter stderrWriter = new PrintWriter(System.err);

    /**
     * When true the delimiter must stand alone on its own line; when false any line ending with it
     * ends a statement.
     */
    private boolean fullLineDelimiter = false;

    private String url;

    private String user;

    private String password;

    private String schema;

    private boolean autoCommit;

    private boolean stopOnError;

    private Connection connection;

    /**
     * Defaults to ";" and is changed only through setDelimiter.
     */
    private String delimiter = DELIMITER;

    /**
     * 默认构造器
     * 
     * @param connection
     *            数据库连接
     * @param autoCommit
     *            是否是吧提交模式
     * @param stopOnError
     *            如果发生错误，是否终止整个脚本业务
     */
    public ScriptRunner(Connection connection, boolean autoCommit, boolean stopOnError)
    {
        this.connection = connection;
        this.autoCommit = autoCommit;
        this.stopOnError = stopOnError;
    }

    /**
     * 默认构造器
     * 
     * @param url
     *            数据库连接字符串
     * @param username
     *            用户名
     * @param password
     *            密码
     * @param schema
     *            模式名
     * @param autoCommit
     *            是否是吧提交模式
     * @param stopOnError
     *            如果发生错误，是否终止整个脚本业务
     */
    public ScriptRunner(String url, String username, String password, String schema, boolean autoCommit,
            boolean stopOnError)
    {
        this.url = url;
        this.user = username;
        this.password = password;
        this.schema = schema;
        this.autoCommit = autoCommit;
        this.stopOnError = stopOnError;
    }

    /**
     * 获取 语句的分割符
     * 
     * @return
     */
    private String getDelimiter()
    {
        return delimiter;
    }

    private void print(Object o)
    {
        if (stdoutWriter != null)
        {
            // Writes to System.out rather than to stdoutWriter; a null stdoutWriter still silences
            // it.
            System.out.print(o);
        }
    }

    private void printError(Object o)
    {
        if (stderrWriter != null)
        {
            stderrWriter.println(o);
        }
    }

    private void println(Object o)
    {
        if (stdoutWriter != null)
        {
            stdoutWriter.println(o);
        }
    }

    /**
     * 刷新输入缓冲区
     */
    private void flushWriters()
    {
        if (stdoutWriter != null)
        {
            stdoutWriter.flush();
        }
        if (stderrWriter != null)
        {
            stderrWriter.flush();
        }
    }

    private void runScript(Connection conn, Reader reader) throws IOException, SQLException
    {
        StringBuffer command = null;
        try
        {
            LineNumberReader lineReader = new LineNumberReader(reader);
            String line = null;
            while ((line = lineReader.readLine()) != null)
            {
                // Recreated after each executed statement, when it is reset to null.
                if (command == null)
                {
                    command = new StringBuffer();
                }
                String trimmedLine = line.trim();
                // Comment lines starting with "--" are echoed but never become part of a
                // statement.
                if (trimmedLine.startsWith("--"))
                {
                    println(trimmedLine);
                }
                else if (trimmedLine.length() < 1 || trimmedLine.startsWith("//"))
                { // Do
                  // nothing
                }
                else if (trimmedLine.length() < 1 || trimmedLine.startsWith("--"))
                { // Do
                  // nothing
                }
                else if (!fullLineDelimiter && trimmedLine.endsWith(getDelimiter())
                        || fullLineDelimiter && trimmedLine.equals(getDelimiter()))
                {
                    // Keeps the text before the last delimiter, so "select 1 from dual;" adds
                    // "select 1 from dual " to any earlier lines. Text after the final delimiter
                    // in the script is never executed.
                    command.append(line.substring(0, line.lastIndexOf(getDelimiter())));
                    command.append(" ");
                    Statement statement = conn.createStatement();

                    println(command);

                    boolean hasResults = false;
                    // With stopOnError a failing statement throws into the outer catch, which
                    // reports it and ends the script; only this path records whether results came
                    // back.
                    if (stopOnError)
                    {
                        hasResults = statement
                                .execute(StringUtils2.convert(command.toString(), DbManager.getUsername(), DbManager.getPassword()));
                    }
                    else
                    {
                        // Without stopOnError the error is printed and the script continues;
                        // hasResults stays false, so no rows are printed for this statement.
                        try
                        {
                            statement
                                    .execute(StringUtils2.convert(command.toString(), DbManager.getUsername(), DbManager.getPassword()));
                        }
                        catch (SQLException e)
                        {
                            e.fillInStackTrace();
                            printError("Error executing: " + command);
                            printError(e);
                        }
                    }

                    // Commits after each statement only when the runner is in auto-commit mode but
                    // the connection is not.
                    if (autoCommit && !conn.getAutoCommit())
                    {
                        conn.commit();
                    }

                    ResultSet rs = statement.getResultSet();
                    // The first row prints column labels and each following row prints values, all
                    // separated by tabs.
                    if (hasResults && rs != null)
                    {
                        ResultSetMetaData md = rs.getMetaData();
                        int cols = md.getColumnCount();
                        for (int i = 1; i <= cols; i++)
                        {
                            String name = md.getColumnLabel(i);
                            print(name + "\t");
                        }
                        println("");
                        while (rs.next())
                        {
                            for (int i = 1; i <= cols; i++)
                            {
                                String value = rs.getString(i);
                                print(value + "\t");
                            }
                            println("");
                        }
                    }

                    // Resetting the buffer makes the next line start a new statement.
                    command = null;
                    try
                    {
                        statement.close();
                    }
                    catch (Exception e)
                    {
                        // 忽略关闭语句时的异常
                    }
                    Thread.yield();
                }
                else
                {
                    command.append(line);
                    command.append(" ");
                }
            }
            // In manual-commit mode all statements are committed together once the whole script
            // has been read.
            if (!autoCommit)
            {
                conn.commit();
            }
        }
        catch (SQLException e)
        {
            e.fillInStackTrace();
            printError("Error executing: " + command);
            printError(e);
            throw e;
        }
        catch (IOException e)
        {
            e.fillInStackTrace();
            printError("Error executing: " + command);
            printError(e);
            throw e;
        }
        finally
        {
            // In manual-commit mode this runs on every exit, including after the commit above and
            // after a rethrown error; an auto-commit connection has nothing to roll back.
            if (!autoCommit)
            {
                conn.rollback();
            }
            flushWriters();
        }
    }

    public void setStdoutWriter(PrintWriter logWriter)
    {
        this.stdoutWriter = logWriter;
    }

    /**
     * 执行脚本
     * 
     * @param reader
     *            脚本字符串IO读取
     * @throws IOException
     * @throws SQLException
     */
    public void runScript(Reader reader) throws IOException, SQLException
    {
        try
        {
            // Without a supplied connection, DbManager provides one: the thread's transaction
            // connection if a transaction is open, else one from the current configuration. This
            // method closes it when done.
            if (this.connection == null)
            {
                Connection conn = DbManager.getConnection();
                try
                {
                    if (conn.getAutoCommit() != this.autoCommit)
                    {
                        conn.setAutoCommit(this.autoCommit);
                    }
                    runScript(conn, reader);
                }
                finally
                {
                    conn.close();
                }
            }
            else
            {
                // A supplied connection is not closed; only its original auto-commit mode is
                // restored in the finally block.
                boolean originalAutoCommit = connection.getAutoCommit();
                try
                {
                    if (originalAutoCommit != this.autoCommit)
                    {
                        connection.setAutoCommit(this.autoCommit);
                    }
                    runScript(connection, reader);
                }
                finally
                {
                    connection.setAutoCommit(originalAutoCommit);
                }
            }
        }
        catch (IOException e)
        {
            throw e;
        }
        catch (SQLException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            // Other checked exceptions, such as a failure from DbManager.getConnection, are
            // wrapped so the signature lists only IOException and SQLException.
            throw new RuntimeException("Error running script.  Cause: " + e, e);
        }
    }

    /**
     * For example setDelimiter("GO", true) ends a statement only on a line that is exactly "GO".
     */
    public void setDelimiter(String delimiter, boolean fullLineDelimiter)
    {
        this.delimiter = delimiter;
        this.fullLineDelimiter = fullLineDelimiter;
    }

    public void setErrorWriter(PrintWriter errorWriter)
    {
        this.stderrWriter = errorWriter;
    }

}
