/*
 * Write side of the object definition store; insertObject returns the id that insertAttribute
 * needs as objectId.
 */
package com.dorroro.dao2;

import com.dorroro.context2.DaoBase;
import com.dorroro.schema.ColumnDef;
import com.dorroro.schema.TableDef;

public interface ObjectWriterDao extends DaoBase {
    long insertObject(TableDef table) throws Exception;

    void insertAttribute(ColumnDef column, long objectId, int keyFlag) throws Exception;
}
