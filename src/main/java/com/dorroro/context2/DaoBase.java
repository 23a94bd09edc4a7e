/*
 * Marker interface with no methods, returned by ServiceBase.getDao.
 */
package com.dorroro.context2;

public interface DaoBase {
}
