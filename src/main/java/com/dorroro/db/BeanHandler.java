/*
 * Turns the first row of a result set into one JavaBean. The bean class is either given directly
 * or loaded by name on the first extract call, then cached. A mapper built from the result set
 * metadata copies that row's columns into a new instance. A null result set yields null before any
 * class lookup, and an empty one yields null after it.
 */
package com.dorroro.db;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 将结果集的第一行填充为指定JavaBean的结果集处理类
 */
public class BeanHandler implements ValueExtractor
{
    private String beanName = null;
    private Class beanClass = null;
    protected Log log = LogFactory.getLog(getClass());

    public BeanHandler(Class beanClass)
    {
        this.beanClass = beanClass;
    }

    public BeanHandler(String beanName)
    {
        this.beanName = beanName;
    }

    /**
     * Once the class is resolved it stays in beanClass, so later calls skip the lookup. A handler
     * built with neither a class nor a name fails here on every call.
     */
    protected void ensureBeanClass() throws SQLException
    {
        if (this.beanClass != null)
        {
            return;
        }
        if (this.beanName == null)
        {
            throw new SQLException("必需指定要填充的JavaBean的完整类名称");
        }
        try
        {
            this.beanClass = Class.forName(this.beanName);
        }
        catch (ClassNotFoundException e)
        {
            throw new SQLException("指定的类: " + this.beanName + " 不存在.");
        }
    }

    @Override
    public Object extract(ResultSet targetResultSet) throws SQLException
    {
        Object rs = null;
        if (targetResultSet == null)
        {
            return null;
        }
        ensureBeanClass();
        try
        {
            ResultSetMetaData metaData = targetResultSet.getMetaData();
            ResultSetBeanMapper rsmapper = new ResultSetBeanMapper(metaData, this.beanClass);
            // Only the first row is read, and later rows stay untouched; an empty result set
            // leaves rs as null.
            if (targetResultSet.next())
            {
                // newInstance requires an accessible no-argument constructor.
                rs = this.beanClass.newInstance();
                rsmapper.mapRow(targetResultSet, rs);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Any failure during mapping or instantiation is rethrown as an SQLException that
            // carries only the original message.
            throw new SQLException(e.getMessage());
        }
        return rs;
    }
}
