/*
 * Reads one stored object definition and its attribute rows by object id through DbHelper, binding
 * the id as the only parameter and mapping rows onto ObjectInfo and AttributeRow.
 */
package com.dorroro.dao.impl;

import com.dorroro.dao2.ObjectInfoDao;
import com.dorroro.db.DbHelper;
import com.dorroro.model2.AttributeRow;
import com.dorroro.model2.ObjectInfo;

import java.util.List;

public class ObjectInfoDaoImpl implements ObjectInfoDao {

    @Override
    public ObjectInfo findObject(long objectId) throws Exception {
        // The TABLE_NAME and TABLE_CODE aliases match ObjectInfo's setTABLE_NAME and setTABLE_CODE
        // setters.
        String sql
                = "select obj.name as TABLE_NAME,obj.code as TABLE_CODE " +
                "from core_b_obj_info obj where obj.id = ?";

        return (ObjectInfo) DbHelper.query(sql, new Object[]{objectId}, ObjectInfo.class);
    }

    @Override
    public List findAttributes(long objectId) throws Exception {
        // KEY is aliased to match AttributeRow.setKey, and the returned list holds AttributeRow
        // items.
        String sql
                = "select t.code as CODE,t.name as NAME,t.type as TYPE,t.length as LENGTH" +
                ",t.key as KEY,t.precision from core_b_obj_attr_info t where t.obj_id = ?";
        return DbHelper.queryList(sql, new Object[]{objectId}, AttributeRow.class);
    }
}
