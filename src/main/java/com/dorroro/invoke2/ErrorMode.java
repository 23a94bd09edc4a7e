package com.dorroro.invoke2;

/**
 * What a {@link Transactional} method's transaction does when the method throws.
 */
public enum ErrorMode {
	/** 异常时事务回滚 */
	ROLLBACK_ON_ERROR
}
