/*
 * Loads one stored object, with its attributes, by id.
 */
package com.dorroro.service4;

import com.dorroro.context2.ServiceBase;
import com.dorroro.model2.ObjectInfo;

public interface ObjectInfoService extends ServiceBase {
    ObjectInfo loadObject(long id) throws Exception;
}
