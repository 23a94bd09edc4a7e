/*
 * Runtime annotation for a class or method that lists the caller classes allowed to invoke it;
 * when present, ReflectInvoker refuses any caller not listed.
 */
package com.dorroro.invoke2;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 允许类通过此注解允许某些类访问
 */


@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE,ElementType.METHOD})
public @interface AllowClasses {
    Class[] types();
    
}
