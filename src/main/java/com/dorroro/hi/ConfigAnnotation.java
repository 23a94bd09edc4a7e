package com.dorroro.hi;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The command code of a request and the record its answer is read into, read by
 * com.dorroro.protocol.RecordCodec as protocol.ConfigAnnotation.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ConfigAnnotation {
	byte[] command();

	Class<?> response();

	Class<?> secondaryResponse() default Void.class;
}
