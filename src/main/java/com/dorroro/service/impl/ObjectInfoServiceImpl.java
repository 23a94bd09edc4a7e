/*
 * Builds an ObjectInfo from the object header and its attribute rows, sorting each row into the
 * info's lists by its key flag.
 */
package com.dorroro.service.impl;

import com.dorroro.context2.ServiceImplBase;
import com.dorroro.dao.impl.ObjectInfoDaoImpl;
import com.dorroro.dao2.ObjectInfoDao;
import com.dorroro.model2.AttributeRow;
import com.dorroro.model2.ObjectInfo;
import com.dorroro.service4.ObjectInfoService;

import java.util.Iterator;
import java.util.List;

public class ObjectInfoServiceImpl extends ServiceImplBase implements ObjectInfoService {
    public ObjectInfoServiceImpl() {
        this.setDao(new ObjectInfoDaoImpl());
    }

    @Override
    public ObjectInfo loadObject(long id) throws Exception {
        ObjectInfo info = ((ObjectInfoDao) getDao()).findObject(id);
        List attrList = ((ObjectInfoDao) getDao()).findAttributes(id);

        // If findObject returned null, this loop fails at the first row.
        Iterator it = attrList.iterator();
        while (it.hasNext()) {
            AttributeRow row = (AttributeRow) it.next();
            if (row.getKeyFlag() == 0) {
                info.addAttr(row.getCode());
            } else {
                // A row with a nonzero flag adds four values together, which keeps the four lists
                // aligned by index; its length goes to the precision list and its type to the
                // length list.
                info.addKey(row.getName());
                info.addPk(row.getCode());
                info.addPrecision(row.getLength());
                info.addLength(row.getType());
            }
        }

        return info;
    }
}
