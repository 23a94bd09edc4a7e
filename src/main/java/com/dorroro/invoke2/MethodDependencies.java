/*
 * Method annotation kept at runtime for reflection, carrying optional lists of names and classes,
 * each empty by default.
 */
package com.dorroro.invoke2;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface MethodDependencies {

	public String[] names() default {};
	public Class[] types() default {};
}
