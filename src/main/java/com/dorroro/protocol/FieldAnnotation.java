package com.dorroro.protocol;

import com.dorroro.api2.Alignment;
import com.dorroro.codec2.Serializer;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * One field of a record: its place (index), its length on the wire and the Serializer that
 * converts it (serializer, codec or type). A field whose minLength equals maxLength has that fixed
 * length, filled with padding on the side away from its alignment; any other field goes out with
 * a two-byte length before it.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FieldAnnotation {
	String name() default "";

	String description() default "";

	int index();

	int minLength() default 0;

	int maxLength();

	Class<? extends Serializer> serializer() default Serializer.class;

	Class<? extends Serializer> codec() default Serializer.class;

	Class<? extends Serializer> type() default Serializer.class;

	Alignment align() default Alignment.LEFT;

	Alignment alignment() default Alignment.LEFT;

	int padding() default 0;
}
