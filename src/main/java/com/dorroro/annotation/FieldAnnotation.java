package com.dorroro.annotation;

import com.dorroro.codec2.Serializer;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * One field of a record, read by com.dorroro.protocol.RecordCodec as protocol.FieldAnnotation.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FieldAnnotation {
	String name() default "";

	int index();

	int minLength() default 0;

	int maxLength();

	Class<? extends Serializer> serializer() default Serializer.class;

	Class<? extends Serializer> converter() default Serializer.class;
}
