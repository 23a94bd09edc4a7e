/*
 * Base service holding a DaoBase given through setDao; getDao returns null until setDao is called.
 */
package com.dorroro.context2;

public abstract class ServiceImplBase implements ServiceBase {

	private DaoBase dao = null;

	@Override
	public DaoBase getDao() {
		return this.dao;
	}

	public void setDao(DaoBase dao) {
		this.dao = dao;
	}
}
