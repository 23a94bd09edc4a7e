package com.dorroro.protocol;

import com.dorroro.api2.Alignment;
import com.dorroro.codec2.Serializer;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * One field of a record, as FieldAnnotation.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PacketField {
	String description() default "";

	int index();

	int minLength() default 0;

	int maxLength();

	Class<? extends Serializer> serializer();

	Alignment align() default Alignment.LEFT;

	int padding() default 0;
}
