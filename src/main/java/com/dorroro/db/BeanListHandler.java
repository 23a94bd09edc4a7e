/*
 * Turns every row of a JDBC result set into a new instance of one bean class and returns them in
 * row order. The class is given directly or, when only a name is given, resolved by loadBeanClass
 * on first use and then kept. A ResultSetBeanMapper built once from the result set's metadata
 * copies each row's columns into each new instance.
 */
package com.dorroro.db;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 把记录序列映射为 Bean 的 List
 */
public class BeanListHandler implements ValueExtractor
{

    private String className = null;

    private Class beanClass = null;

    public BeanListHandler(Class beanClass)
    {
        this.beanClass = beanClass;
    }

    public BeanListHandler(String className)
    {
        this.className = className;
    }

    public List handle(ResultSet rs) throws SQLException
    {
        if (rs == null)
        {
            return null;
        }

        // Asks the driver to fetch one row per round trip.
        rs.setFetchSize(1);

        List rowList = new ArrayList();
        // Runs outside the try, so a missing or unloadable class reaches the caller as
        // loadBeanClass's own SQLException, not the wrapped one.
        loadBeanClass();
        try
        {
            ResultSetMetaData rsmd = rs.getMetaData();
            ResultSetBeanMapper mapper = new ResultSetBeanMapper(rsmd, beanClass);

            while (rs.next())
            {
                // Each row needs a fresh instance, so the bean class must have an accessible
                // no-argument constructor.
                Object rowBean = beanClass.newInstance();
                mapper.mapRow(rs, rowBean);
                rowList.add(rowBean);
            }
        }
        catch (SQLException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            // Reflection and instantiation failures are wrapped so callers only need to handle
            // SQLException.
            throw new SQLException("设置Bean的属性失败", e);
        }
        return rowList;
    }

    /**
     * 
     * @throws SQLException
     *             未指定类名或指定的类无法加载
     */
    protected void loadBeanClass() throws SQLException
    {
        // A class passed to the constructor, or one resolved on an earlier call, is reused without
        // another lookup.
        if (beanClass != null)
        {
            return;
        }
        if (className == null)
        {
            throw new SQLException("必需指定要填充的JavaBean的完整类名称");
        }

        try
        {
            beanClass = Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            throw new SQLException("指定的类: " + className + " 不存在.");
        }
    }

    @Override
    public Object extract(ResultSet rs) throws Exception
    {
        return this.handle(rs);
    }
}
