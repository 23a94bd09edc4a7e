/*
 * Service contract whose one method exposes the service's DaoBase.
 */
package com.dorroro.context2;

public abstract interface ServiceBase {

	public abstract DaoBase getDao();

}
