package com.dorroro.protocol;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The command code of a request (command or code) and the record its answer is read into
 * (response, result or responseType); the others name records the device may send instead.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ConfigAnnotation {
	byte[] command() default {};

	byte[] code() default {};

	Class<?> response() default Void.class;

	Class<?> result() default Void.class;

	Class<?> responseType() default Void.class;

	Class<?> alternateResponse() default Void.class;

	Class<?> secondaryResponse() default Void.class;

	Class<?>[] extraResponses() default {};

	Class<?> valueType() default Void.class;
}
