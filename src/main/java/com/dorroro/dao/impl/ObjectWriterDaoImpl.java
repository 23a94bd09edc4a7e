/*
 * Writes an object definition and its attributes; insertObject must run first, because its
 * returned id is the obj_id that each insertAttribute call stores.
 */
package com.dorroro.dao.impl;

import com.dorroro.dao2.ObjectWriterDao;
import com.dorroro.db.DbHelper;
import com.dorroro.oracle.OracleUtils;
import com.dorroro.schema.ColumnDef;
import com.dorroro.schema.TableDef;

public class ObjectWriterDaoImpl implements ObjectWriterDao {
    @Override
    public long insertObject(TableDef table) throws Exception {
        // The id comes from the sequence in Java, not inside the SQL, so that it can be returned
        // to the caller.
        long id = OracleUtils.nextSequenceValue("CORE_B_OBJ_INFO_SEQ");

        String sql = "insert into core_b_obj_info (ID,CODE,NAME) values (?,?,?)";
        DbHelper.update(sql, id, table.getCode(), table.getName());

        return id;
    }

    @Override
    public void insertAttribute(ColumnDef column, long objectId, int keyFlag) throws Exception {
        // Each attribute row takes its own id from the sequence inside the statement; the seven
        // placeholders bind in column-list order, with keyFlag last.
        String sql = "insert into core_b_obj_attr_info (id,obj_id,code,name,type,length,precision,key)" +
                "values (core_b_obj_attr_info_seq.nextval,?,?,?,?,?,?,?)";

        DbHelper.update(sql, objectId, column.getCode(), column.getName(),
                column.getType(), column.getLength(), column.getPrecision(),
                keyFlag);
    }
}
