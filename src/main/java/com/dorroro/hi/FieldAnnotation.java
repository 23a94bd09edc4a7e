package com.dorroro.hi;

import com.dorroro.api2.Alignment;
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

	Class<? extends Serializer> converter() default Serializer.class;

	Alignment align() default Alignment.LEFT;

	int padding() default 0;
}
