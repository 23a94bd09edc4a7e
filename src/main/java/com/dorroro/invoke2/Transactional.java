package com.dorroro.invoke2;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** 方法事务声明 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Transactional {

	/** 异常时的事务策略 
	 * <ul>
	 * <li><code>ROLLBACK_ON_ERROR</code> - 异常时事务回滚</li>
	 * </ul>
	 */
	public ErrorMode policy() default ErrorMode.ROLLBACK_ON_ERROR;
}
