/*
 * Ties a reflective call to a database transaction: it begins before the call, commits after the
 * call returns, and rolls back on error only when the mode is ROLLBACK_ON_ERROR.
 */
package com.dorroro.invoke2;

import com.dorroro.db.DbManager;

import java.lang.reflect.Method;

class TransactionListener implements InvocationListener{
	private ErrorMode mode = null;
	TransactionListener(ErrorMode mode){
		this.mode = mode;
	}
	@Override
	public void onError(Object obj,Method m,Throwable ex,Object... args) throws Exception {
		// With any other mode, including null, onError leaves the transaction as it is.
		if(ErrorMode.ROLLBACK_ON_ERROR == this.mode){
			DbManager.rollback();
		}
	}
	@Override
	public void onBefore(Object obj,Method m,Object... args) throws Exception {
		DbManager.beginTransaction();
	}
	
	@Override
	public void onAfter(Object obj,Method m,Object... args) throws Exception {
		DbManager.commit();
	}
}
