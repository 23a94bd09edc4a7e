/*
 * Stores each parsed table of a schema as one object row followed by one attribute row per column,
 * flagging the primary key column with 0 and every other column with 1.
 */
package com.dorroro.service.impl;

import com.dorroro.context2.ServiceImplBase;
import com.dorroro.dao.impl.ObjectWriterDaoImpl;
import com.dorroro.dao2.ObjectWriterDao;
import com.dorroro.schema.ColumnDef;
import com.dorroro.schema.Schema;
import com.dorroro.schema.TableDef;
import com.dorroro.service4.TableWriterService;

import java.util.ArrayList;
import java.util.Iterator;

public class TableWriterServiceImpl extends ServiceImplBase implements TableWriterService {
    public TableWriterServiceImpl() {
        setDao(new ObjectWriterDaoImpl());
    }

    @Override
    public void writeTable(Schema table) throws Exception {
        // getTables and getColumns must return ArrayList instances, or these casts throw
        // ClassCastException.
        ArrayList list = (ArrayList) table.getTables();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            TableDef tableDef = (TableDef) it.next();
            // The object row goes in first, because its id is the obj_id that each attribute row
            // needs.
            long id = ((ObjectWriterDao) getDao()).insertObject(tableDef);

            ArrayList columnList = (ArrayList) tableDef.getColumns();
            Iterator columnIt = columnList.iterator();
            while (columnIt.hasNext()) {
                ColumnDef column = (ColumnDef) columnIt.next();

                // Both ids are printed to standard output for every column.
                System.out.println(tableDef.getPrimaryKey().getId());
                System.out.println(column.getId());

                // A table whose getPrimaryKey returns null fails here.
                if (tableDef.getPrimaryKey().getId() == column.getId()) {
                    ((ObjectWriterDao) getDao()).insertAttribute(column, id, 0);
                } else {
                    ((ObjectWriterDao) getDao()).insertAttribute(column, id, 1);
                }
            }
        }
    }
}
