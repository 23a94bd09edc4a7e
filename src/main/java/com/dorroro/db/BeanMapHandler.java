/*
 * Builds a map with one entry per row, keyed by the value of keyColumn. When the value class is
 * String, a primitive number type, its wrapper, BigInteger or BigDecimal, the entry holds the raw
 * value of valueColumn. Any other class makes each row a new bean filled by ResultSetBeanMapper.
 * The map is either supplied by the caller or created on the first toMap call.
 */
package com.dorroro.db;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * 把记录序列映射为 Map Key为指定列 Value为Bean的 Map
 */
public class BeanMapHandler implements ValueExtractor
{

    private Class beanClass = null;

    private String keyColumn;

    private String valueColumn;

    /**
     * Held across calls: once set, every later toMap call on the same handler adds its rows to
     * this same map and returns it.
     */
    private Map resultMap;

    /**
     * @param keyColumn
     *            作为key的列名
     * @param valueColumn
     *            作为value的列名，仅在beanClass为String或数值类型时使用
     * @param beanClass
     *            value的类型，非String或数值类型时每行映射为该类的Bean
     */
    public BeanMapHandler(Class beanClass, String keyColumn, String valueColumn)
    {
        this(beanClass, keyColumn, valueColumn, null);
    }

    public BeanMapHandler(Class beanClass, String keyColumn, String valueColumn, Map resultMap)
    {
        this.beanClass = beanClass;
        this.keyColumn = keyColumn;
        this.valueColumn = valueColumn;
        this.resultMap = resultMap;
    }

    public BeanMapHandler(Class beanClass, String keyColumn, Map resultMap)
    {
        this(beanClass, keyColumn, null, resultMap);
    }

    public Map toMap(ResultSet rs) throws SQLException
    {
        if (rs == null)
        {
            return null;
        }
        if (resultMap == null)
        {
            resultMap = new HashMap();
        }
        try
        {
            ResultSetMetaData rsmd = rs.getMetaData();
            ResultSetBeanMapper mapper = new ResultSetBeanMapper(rsmd, beanClass);
            // The scalar branch needs valueColumn to be set; the bean branch ignores it and maps
            // every column into the bean.
            if (beanClass.equals(String.class) || beanClass.equals(int.class) || beanClass.equals(short.class)
                    || beanClass.equals(byte.class) || beanClass.equals(float.class) || beanClass.equals(long.class)
                    || beanClass.equals(double.class) || beanClass.equals(Integer.class) || beanClass.equals(Short.class)
                    || beanClass.equals(Byte.class) || beanClass.equals(Float.class) || beanClass.equals(Long.class)
                    || beanClass.equals(Double.class) || beanClass.equals(BigInteger.class)
                    || beanClass.equals(BigDecimal.class))
            {
                while (rs.next())
                {
                    Object keyobj = rs.getObject(keyColumn);
                    // Stored as getObject returns it; it is not converted to beanClass.
                    Object valueobj = rs.getObject(valueColumn);
                    // HashMap put means a key seen again replaces the earlier row's value, so the
                    // last row with a given key wins.
                    this.resultMap.put(keyobj, valueobj);
                }
            }
            else
            {
                while (rs.next())
                {
                    Object keyobj = rs.getObject(keyColumn);
                    // Requires an accessible no-argument constructor on beanClass.
                    Object rowBean = beanClass.newInstance();
                    mapper.mapRow(rs, rowBean);
                    this.resultMap.put(keyobj, rowBean);
                }
            }

        }
        catch (Exception e)
        {
            // Every failure, SQLException included, is printed and replaced by a new SQLException
            // carrying only a fixed message and no cause.
            e.printStackTrace();
            throw new SQLException("set bean's property fail");
        }
        return resultMap;
    }

    @Override
    public Object extract(ResultSet rs) throws Exception
    {
        return this.toMap(rs);
    }
}
