package com.dorroro.packet;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The command code of a request and the record its answer is read into, read by
 * com.dorroro.protocol.RecordCodec as protocol.ConfigAnnotation.
 * The short attributes stand for the long ones: a code, b response.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ConfigAnnotation {
	byte[] code() default {};

	Class<?> response() default Void.class;

	byte[] a() default {};

	Class<?> b() default Void.class;
}
