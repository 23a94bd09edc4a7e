/*
 * Read side of the object definition store: one object header and its attribute rows, both looked
 * up by object id.
 */
package com.dorroro.dao2;

import com.dorroro.context2.DaoBase;
import com.dorroro.model2.ObjectInfo;

import java.util.List;

public interface ObjectInfoDao extends DaoBase {
    ObjectInfo findObject(long objectId) throws Exception;

    List findAttributes(long objectId) throws Exception;

}
