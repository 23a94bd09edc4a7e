package com.dorroro.db;

/**
 * Title: 属性位置
 * 
 */
class PropertyLocation
{
    /**
     * 属性所在实例对象
     */
    Object value;

    /**
     * 属性名
     */
    String propertyName;
}
