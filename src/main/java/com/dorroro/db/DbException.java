/*
 * Database exception that can carry a SQL state, statement parameters and a cause class name. The
 * setters return the exception itself so they can be chained. When databaseError is set,
 * getMessage hides the real text behind a fixed message.
 */
package com.dorroro.db;

/**
 * 数据库异常
 */
public class DbException extends Exception
{

    private String sqlState;

    private Object[] params;

    private boolean databaseError = false;

    private String causeClassName;

    public DbException()
    {
        super();
    }

    public DbException(String message)
    {
        super(message);
    }

    public DbException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public DbException(Throwable cause)
    {
        // The cause must be non-null because its message becomes this exception's message.
        super(cause.getMessage(), cause);
    }

    public DbException setSqlState(String sqlState)
    {
        this.sqlState = sqlState;
        return this;
    }

    public DbException setDatabaseError(boolean databaseError)
    {
        this.databaseError = databaseError;
        return this;
    }

    public DbException setParams(Object[] params)
    {
        this.params = params;
        return this;
    }

    public String getSqlState()
    {
        return sqlState;
    }

    public Object[] getParams()
    {
        return params;
    }

    /**
     * Java picks this overload over (String, Throwable) for any argument whose static type is
     * Exception, so such causes are not chained; only their canonical class name is kept.
     */
    public DbException(String message, Exception e)
    {
        super(message);
        this.causeClassName = e.getClass().getCanonicalName();
    }

    public String getCauseClassName()
    {
        return this.causeClassName;
    }

    @Override
    public String getMessage()
    {
        // The original message set in a constructor is not returned while this flag is true.
        if (this.databaseError)
        {
            return "数据库操作异常";
        }
        else
        {
            return super.getMessage();
        }
    }
}
