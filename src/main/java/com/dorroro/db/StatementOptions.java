/*
 * Per-thread switches that DbHelper reads in its finally blocks, and both default to true. The
 * ResultSet is closed only when options are set and closeResultSet is true. The Statement is
 * closed when no options are set or when closeStatement is true.
 */
package com.dorroro.db;

/**
 * 控制DbHelper是否关闭ResultSet、Statement的线程参数
 */
public class StatementOptions
{

    /**
     * 是否由DbHelper关闭ResultSet, 默认为true
     */
    private boolean closeResultSet = true;

    /**
     * 是否由DbHelper关闭Statement, 默认为true
     */
    private boolean closeStatement = true;

    public void setCloseResultSet(boolean closeResultSet)
    {
        this.closeResultSet = closeResultSet;
    }

    public boolean isCloseResultSet()
    {
        return this.closeResultSet;
    }

    public void setCloseStatement(boolean closeStatement)
    {
        this.closeStatement = closeStatement;
    }

    public boolean isCloseStatement()
    {
        return this.closeStatement;
    }
}
