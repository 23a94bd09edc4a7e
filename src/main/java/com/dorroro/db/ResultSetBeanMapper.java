/*
 * Copies the current row of a JDBC ResultSet into a Java object, in one of two modes fixed by the
 * constructor. In property mode the constructor records each column's SQL type and label. mapRow
 * then resolves dotted labels into nested objects through resolveNestedProperty and sets values
 * with Commons BeanUtils setters. In field mode the constructor matches the class's declared
 * fields to columns by name, and mapRow writes straight into those fields by reflection. Both
 * modes convert by java.sql.Types code, pass character columns through StringUtils2.decrypt, and
 * reuse the constructor's arrays for every row.
 */
package com.dorroro.db;

import com.dorroro.util5.CaseInsensitiveMap;
import com.dorroro.util5.StringUtils2;

import java.beans.PropertyDescriptor;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Map;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Holds state built once from one ResultSetMetaData. Property mode fills columnTypes and
 * columnNames, indexed by column number minus one. Field mode fills fields, columnIndexes,
 * columnTypes and fieldTypes, all indexed by field position, so columnTypes means something
 * different in each mode.
 */
public class ResultSetBeanMapper
{
    /**
     * 日志
     */
    private static Log log = LogFactory.getLog(ResultSetBeanMapper.class);

    /**
     * 结果集中列的个数
     */
    private int columnCount = 0;

    /**
     * 属性描述器，<属性名,属性描述器>
     */
    private Map propertyDescriptors = new CaseInsensitiveMap();

    /**
     * 是否为属性映射模式
     */
    private boolean mapByProperty = false;

    /**
     * 属性所在位置
     */
    private PropertyLocation propertyTarget = new PropertyLocation();

    /** SQL类型 */
    private int[] columnTypes = null;

    /** 属性所对应的列名 */
    private String[] columnNames = null;

    /** 字段数组 */
    private Field[] fields = null;

    /** 字段所对应的列索引 */
    private int[] columnIndexes = null;

    /** 字段类型 */
    private Class[] fieldTypes = null;

    /**
     * Uses property mapping, the same as passing true to the three-argument constructor.
     */
    public ResultSetBeanMapper(ResultSetMetaData metaData, Class bean)
            throws Exception
    {
        this(metaData, bean, true);
    }

    /**
     * 构造函数
     * 
     * @param metaData
     *            ResultSetMetaData
     * @param bean
     *            Class
     * @throws Exception
     */
    public ResultSetBeanMapper(ResultSetMetaData metaData, Class bean,
            boolean isPropMapping) throws Exception
    {
        // With no metadata or no class the mapper is left empty: mapByProperty stays false and
        // fields stays null, so mapRow later returns without touching the bean.
        if (metaData == null)
        {
            return;
        }

        if (bean == null)
        {
            return;
        }
        mapByProperty = isPropMapping;

        // 取得列的个数
        columnCount = metaData.getColumnCount();

        if (isPropMapping)
        {
            // Descriptors from Commons BeanUtils, keyed by property name; resolveNestedProperty
            // later adds entries keyed by full dotted column labels.
            PropertyDescriptor[] pds = PropertyUtils.getPropertyDescriptors(bean);

            int pdCount = pds.length;
            for (int i = 0; i < pdCount; i++)
            {
                PropertyDescriptor pd = pds[i];

                propertyDescriptors.put(pd.getName(), pd);
            }

            // Labels come from columnLabelOrName, so an SQL alias such as AS userName is used in
            // place of the underlying column name.
            columnTypes = new int[columnCount];
            columnNames = new String[columnCount];
            for (int i = 1; i <= columnCount; i++)
            {
                columnTypes[i - 1] = metaData.getColumnType(i);
                columnNames[i - 1] = ResultSetReader.columnLabelOrName(
                        metaData, i);
            }
        }
        else
        {
            // getDeclaredFields covers only fields declared on this class itself, not inherited
            // ones; the three arrays below run parallel to it.
            fields = bean.getDeclaredFields();

            if (fields == null)
            {
                fields = new Field[0];
            }

            columnIndexes = new int[fields.length];
            columnTypes = new int[fields.length];
            fieldTypes = new Class[fields.length];

            if (fields.length == 0)
            {
                return;
            }

            for (int i = 0; i < fields.length; ++i)
            {
                // Lets setFieldValues write private fields.
                fields[i].setAccessible(true);

                // -1 marks a field with no matching column, and setFieldValues skips any index not
                // above zero.
                columnIndexes[i] = -1;
                columnTypes[i] = -1;
                fieldTypes[i] = fields[i].getType();

                for (int j = 1; j <= columnCount; ++j)
                {
                    // Matching uses getColumnName, not the label, and ignores case; the first
                    // matching column wins. Example: field userId matches column USERID at index
                    // 3, giving columnIndexes[i] = 3 and that column's type.
                    if (metaData.getColumnName(j).equalsIgnoreCase(
                            fields[i].getName()))
                    {
                        columnIndexes[i] = j;
                        columnTypes[i] = metaData.getColumnType(j);

                        break;
                    }
                }
            }
        }
    }

    /**
     * 将从数据库读出的数据映射到一个JavaBean对象。
     * 
     * @param rs
     *            ResultSet
     * @throws Exception
     */
    public void mapRow(ResultSet rs, Object bean) throws Exception
    {
        // The mode fixed in the constructor decides which writer runs; either one reads rs at its
        // current row.
        if (mapByProperty)
        {
            setBeanProperties(rs, bean);
        }
        else
        {
            setFieldValues(rs, bean);
        }
    }

    /**
     * 
     * 根据属性名解析属性位置
     * 
     * @param bean
     *            Object
     * @param property
     *            String
     * @param currentNestedProperty
     *            String
     * @param propertyLocation
     *            PropertyLocation
     * @throws Exception
     *             Exception
     */
    private void resolveNestedProperty(Object bean, String property,
            String currentNestedProperty, PropertyLocation propertyLocation)
            throws Exception
    {
        // At the top-level call currentNestedProperty is null, so the whole label is walked; on
        // recursive calls it holds what follows the first dot, while property keeps the full
        // label.
        if (StringUtils2.isEmpty(currentNestedProperty))
        {
            currentNestedProperty = property;
        }

        // Example: for the label address.city the first pass splits at the dot, gets or creates
        // the address object and recurses with city; the second pass finds no dot and records that
        // object and city.
        int pos = currentNestedProperty.indexOf(".");

        if (pos == -1)
        {
            // The cache is looked up by the full label. On a miss, the descriptor for the last
            // segment is fetched from the current object and stored under the full label, so a
            // found descriptor is reused on later rows; a null result leads setBeanProperties to
            // skip the column.
            PropertyDescriptor pd = (PropertyDescriptor) propertyDescriptors.get(property);

            if (pd == null)
            {
                pd = PropertyUtils.getPropertyDescriptor(bean,
                        currentNestedProperty);

                propertyDescriptors.put(property, pd);
            }

            // The result is written into the caller's PropertyLocation rather than returned.
            propertyLocation.value = bean;
            propertyLocation.propertyName = currentNestedProperty;
        }
        else
        {
            String first = currentNestedProperty.substring(0, pos);
            String last = currentNestedProperty.substring(pos + 1);
            // A null intermediate property is filled with a new instance of its declared type,
            // made through its no-argument constructor, and set on the bean so later columns with
            // the same prefix reuse it.
            Object nested = PropertyUtils.getSimpleProperty(bean, first);
            if (nested == null)
            {
                Class propType = PropertyUtils.getPropertyType(bean, first);

                nested = propType.newInstance();

                PropertyUtils.setSimpleProperty(bean, first, nested);
            }

            resolveNestedProperty(nested, property, last, propertyLocation);
        }
    }

    /**
     * 从流中读取二进制数据
     * 
     * @param inputStream
     *            InputStream
     * @throws Exception
     *             Exception
     * @return byte[]
     */
    private static byte[] readStreamBytes(InputStream inputStream)
            throws Exception
    {
        // A null stream gives null, which is then written as the value.
        if (inputStream == null)
        {
            return null;
        }

        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();

        // Reads one byte per call until read returns -1, collecting the whole stream in memory.
        while (true)
        {
            int data = inputStream.read();

            if (data == -1)
            {
                break;
            }

            byteOut.write(data);
        }

        return byteOut.toByteArray();
    }

    /**
     * 设置JavaBean字段的值
     * 
     * @param rs
     *            ResultSet
     * @param javaBean
     *            JavaBean
     * @throws Exception
     *             Exception
     */
    private void setFieldValues(ResultSet rs, Object javaBean)
            throws Exception
    {
        // A mapper built in property mode, or with null metadata or class, has fields null. One
        // whose class declares no fields has an empty array. In either case nothing is written.
        if (fields == null)
        {
            return;
        }

        if (fields.length == 0)
        {
            return;
        }

        if (fields == null)
        {
            return;
        }

        if (fields.length == 0)
        {
            return;
        }

        // Loops over fields, not columns, so columns with no matching field are never read.
        for (int i = 0; i < columnIndexes.length; ++i)
        {
            if (columnIndexes[i] <= 0)
            {
                continue;
            }

            Field field = fields[i];

            Class fieldType = fieldTypes[i];

            int columnIndex = columnIndexes[i];

            Object value = null;

            // NULL is detected through getObject before any typed getter. A primitive field, which
            // can't hold null, keeps its value; any other field is set to null.
            if (rs.getObject(columnIndex) == null)
            {
                if (fieldType.isPrimitive())
                {
                    continue;
                }
                value = null;
            }
            else
            {
                int columnType = columnTypes[i];

                // Codes are java.sql.Types values from getColumnType. Branches that call
                // field.setXxx and continue skip the field.set below and need a primitive field of
                // a compatible type; the others fill value, boxed, which field.set unwraps for a
                // primitive field.
                switch (columnType) {
                case Types.LONGNVARCHAR:
                case Types.NVARCHAR:
                case Types.VARCHAR:
                case Types.LONGVARCHAR:
                case Types.CHAR:
                    // Character columns are read as text and passed to StringUtils2.decrypt with
                    // DbManager's password and username; the field receives whatever that returns.
                    String text = rs.getString(columnIndex);

                    value = StringUtils2.decrypt(text,
                            DbManager.getPassword(), DbManager.getUsername());
                    break;
                case Types.BOOLEAN:
                    value = new Boolean(rs.getBoolean(columnIndex));
                    break;
                case Types.REAL:
                case Types.FLOAT:
                    value = new Float(rs.getFloat(columnIndex));
                    break;
                case Types.DOUBLE:
                    value = new Double(rs.getDouble(columnIndex));
                    break;
                case Types.INTEGER:
                case Types.SMALLINT:
                    value = new Integer(rs.getInt(columnIndex));
                    break;
                case Types.BIGINT:
                    value = new Long(rs.getLong(columnIndex));
                    break;
                case Types.TINYINT:
                    // TINYINT becomes a Short, and field.set can widen it into a short, int or
                    // long field.
                    value = new Short(rs.getShort(columnIndex));
                    break;
                case Types.BLOB:
                    value = BlobUtils.toBytes(rs.getBlob(columnIndex));
                    break;
                case Types.BIT:
                    // A boolean field takes the bit as a Boolean; any other field its number.
                    if (fieldType.equals(boolean.class)
                            || fieldType.equals(Boolean.class))
                    {
                        value = new Boolean(rs.getBoolean(columnIndex));
                    }
                    else
                    {
                        value = new Integer(rs.getInt(columnIndex));
                    }
                    break;
                case Types.CLOB:
                    // The CLOB is read as text for a String field and as bytes for any other field
                    // type.
                    if (fieldType.equals(String.class))
                    {
                        value = ClobUtils.clobToString(rs.getClob(columnIndex));
                    }
                    else
                    {
                        value = ClobUtils.clobToBytes(rs.getClob(columnIndex));
                    }

                    break;
                case Types.LONGVARBINARY:
                case Types.BINARY:
                    value = readStreamBytes(rs.getBinaryStream(columnIndex));
                    break;
                case Types.DATE:
                case Types.TIME:
                case Types.TIMESTAMP:
                    // getTimestamp is not null here because NULL columns were handled above.
                    // Example: one second past the epoch gives 1000 for a long or Long field; any
                    // other field gets the Timestamp, also for DATE and TIME columns.
                    if (fieldType.equals(long.class)
                            || fieldType.equals(Long.class))
                    {
                        long lValue = rs.getTimestamp(columnIndex).getTime();

                        value = new Long(lValue);
                        break;
                    }
                    else
                    {
                        value = rs.getTimestamp(columnIndex);

                        break;
                    }

                case Types.NUMERIC:
                case Types.DECIMAL:
                    // The getter follows the field's declared type. Primitive int, float, short
                    // and byte get autoboxed values, so every branch except long and double
                    // reaches field.set below.
                    if (fieldType.equals(int.class))
                    {
                        value = rs.getInt(columnIndex);
                    }
                    else if (fieldType.equals(Integer.class))
                    {
                        value = new Integer(rs.getInt(columnIndex));
                    }
                    else if (fieldType.equals(long.class))
                    {
                        field.setLong(javaBean, rs.getLong(columnIndex));
                        continue;
                    }
                    else if (fieldType.equals(Long.class))
                    {
                        value = new Long(rs.getLong(columnIndex));
                    }
                    else if (fieldType.equals(float.class))
                    {
                        value = rs.getFloat(columnIndex);
                    }
                    else if (fieldType.equals(Float.class))
                    {
                        value = new Float(rs.getFloat(columnIndex));
                    }
                    else if (fieldType.equals(short.class))
                    {
                        value = rs.getShort(columnIndex);
                    }
                    else if (fieldType.equals(Short.class))
                    {
                        value = new Short(rs.getShort(columnIndex));
                    }
                    else if (fieldType.equals(byte.class))
                    {
                        value = rs.getByte(columnIndex);
                    }
                    else if (fieldType.equals(Byte.class))
                    {
                        value = new Byte(rs.getByte(columnIndex));
                    }
                    else if (fieldType.equals(double.class))
                    {
                        field.setDouble(javaBean, rs.getDouble(columnIndex));
                        continue;
                    }
                    else if (fieldType.equals(Double.class))
                    {
                        value = new Double(rs.getDouble(columnIndex));
                    }
                    else
                    {
                        // Any other field type takes the driver's own object for the column.
                        value = rs.getObject(columnIndex);
                    }

                    break;
                case Types.VARBINARY:
                default:
                    // VARBINARY and every unlisted type also take the driver's object unchanged.
                    value = rs.getObject(columnIndex);
                    break;
                }
            }

            // A single set covers the null case and every branch that did not already set the
            // field and continue.
            field.set(javaBean, value);
        }
    }

    /**
     * 设置JavaBean属性的值
     * 
     * @param rs
     *            ResultSet
     * @param javaBean
     *            JavaBean
     * @throws SQLException
     */
    private void setBeanProperties(ResultSet rs, Object javaBean)
            throws SQLException
    {
        String propertyName = null;

        PropertyDescriptor pd = null;

        Class propType = null;

        // rootBean keeps the bean passed in. javaBean is overwritten with the object that holds the
        // current property.
        Object rootBean = javaBean;

        try
        {
            // Visits every column in order, taking its label and type from the arrays the
            // constructor filled.
            for (int columnIndex = 1; columnIndex <= columnCount; ++columnIndex)
            {
                String propertyElementName = columnNames[columnIndex - 1]; // 属性元素名称

                int columnType = columnTypes[columnIndex - 1]; // 列的数据类型

                // Resolution can create and attach nested objects on rootBean even when the column
                // is later skipped. propertyTarget is overwritten on every call, which is why it
                // is read right after.
                resolveNestedProperty(rootBean, propertyElementName, null,
                        propertyTarget);

                javaBean = propertyTarget.value; // 属性所在类的实例

                // This lookup uses the full label, which resolveNestedProperty has just cached on
                // a miss. A label with no matching property gives null, and the column is ignored.
                pd = (PropertyDescriptor) propertyDescriptors.get(propertyElementName);
                if (pd == null)
                {
                    continue;
                }

                // 属性名称
                propertyName = pd.getName();

                // 属性类型
                propType = pd.getPropertyType();

                Object value = null;
                switch (columnType) {
                case Types.LONGNVARCHAR:
                case Types.NVARCHAR:
                case Types.VARCHAR:
                case Types.LONGVARCHAR:
                    // If decrypt returns null the property keeps its current value. CHAR below has
                    // no such check, so its result is set even when null.
                    String text = rs.getString(columnIndex);
                    value = StringUtils2.decrypt(text,
                            DbManager.getPassword(), DbManager.getUsername());

                    if (value == null)
                    {
                        continue;
                    }

                    break;
                case Types.CHAR:
                    value = StringUtils2.decrypt(rs.getString(columnIndex),
                            DbManager.getPassword(), DbManager.getUsername());
                    break;
                case Types.BOOLEAN:
                    value = new Boolean(rs.getBoolean(columnIndex));
                    break;
                case Types.BLOB:
                    value = BlobUtils.toBytes(rs.getBlob(columnIndex));
                    break;
                case Types.CLOB:
                    if (propType.equals(String.class))
                    {
                        value = ClobUtils.clobToString(rs.getClob(columnIndex));
                    }
                    else
                    {
                        value = ClobUtils.clobToBytes(rs.getClob(columnIndex));
                    }

                    break;
                case Types.TINYINT:
                    value = new Short(rs.getShort(columnIndex));
                    break;
                case Types.LONGVARBINARY:
                case Types.BINARY:
                    value = readStreamBytes(rs.getBinaryStream(columnIndex));
                    break;
                case Types.DATE:
                case Types.TIME:
                case Types.TIMESTAMP:
                    // A NULL date-time column leaves the property untouched. long and Long
                    // properties get milliseconds since the epoch and are set here directly;
                    // others get the Timestamp.
                    Timestamp ts = rs.getTimestamp(columnIndex);

                    if (ts == null)
                    {
                        continue;
                    }

                    if (propType.equals(long.class)
                            || propType.equals(Long.class))
                    {
                        PropertyUtils.setSimpleProperty(javaBean, propertyName,
                                new Long(ts.getTime()));
                        continue;
                    }
                    else
                    {
                        value = ts;

                        break;
                    }
                case Types.BIT:
                case Types.BIGINT:
                case Types.NUMERIC:
                case Types.DECIMAL:
                case Types.INTEGER:
                case Types.SMALLINT:
                case Types.FLOAT:
                case Types.REAL:
                case Types.DOUBLE:
                    // The getter follows the property type. JDBC getters return 0 for SQL NULL, so
                    // a NULL numeric column sets zero on numeric properties, and a String property
                    // gets the driver's text form.
                    if (propType.equals(int.class)
                            || propType.equals(Integer.class))
                    {
                        value = new Integer(rs.getInt(columnIndex));
                    }
                    else if (propType.equals(long.class)
                            || propType.equals(Long.class))
                    {
                        value = new Long(rs.getLong(columnIndex));
                    }
                    else if (propType.equals(float.class)
                            || propType.equals(Float.class))
                    {
                        value = new Float(rs.getFloat(columnIndex));
                    }
                    else if (propType.equals(short.class)
                            || propType.equals(Short.class))
                    {
                        value = new Short(rs.getShort(columnIndex));
                    }
                    else if (propType.equals(byte.class)
                            || propType.equals(Byte.class))
                    {
                        value = new Byte(rs.getByte(columnIndex));
                    }
                    else if (propType.equals(double.class)
                            || propType.equals(Double.class))
                    {
                        value = new Double(rs.getDouble(columnIndex));
                    }
                    else if (propType.equals(String.class))
                    {
                        value = rs.getString(columnIndex);
                    }
                    else
                    {
                        value = rs.getObject(columnIndex);
                    }

                    break;
                case Types.NULL:
                    // A column typed NULL gives primitive properties an Integer 0; every other
                    // property is set to null directly.
                    if (propType.equals(int.class)
                            || propType.equals(long.class)
                            || propType.equals(float.class)
                            || propType.equals(short.class)
                            || propType.equals(byte.class)
                            || propType.equals(double.class))
                    {
                        value = new Integer(0);
                    }
                    else
                    {
                        PropertyUtils.setSimpleProperty(javaBean, propertyName,
                                null);
                        continue;
                    }

                    break;
                case Types.VARBINARY:
                default:
                    // Unlisted types, VARBINARY included, are stored as the String.valueOf form of
                    // the driver's object.
                    value = String.valueOf(rs.getObject(columnIndex));
                    if (value == null)
                    {
                        continue;
                    }
                    break;
                }

                // Every branch that did not already set the property and continue reaches this
                // single setter on the object that holds the property.
                PropertyUtils.setSimpleProperty(javaBean, propertyName, value);
            }
        }
        catch (Exception e)
        {
            // Any failure in resolution, a getter or a setter stops the row, is logged, and is
            // rethrown as SQLException. The message names the class of the object being written at
            // that moment, which may be a nested one, and the last property name read from a
            // descriptor.
            log.error(
                    "设置JavaBean [" + javaBean.getClass().getSimpleName()
                            + "] 的属性 [" + propertyName + "] 失败", e);

            throw new SQLException("设置JavaBean ["
                    + javaBean.getClass().getSimpleName() + "] 的属性 ["
                    + propertyName + "] 失败:" + e.getMessage());
        }
    }
}
