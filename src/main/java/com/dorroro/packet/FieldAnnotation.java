package com.dorroro.packet;

import com.dorroro.codec2.Serializer;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * One field of a record, read by com.dorroro.protocol.RecordCodec as protocol.FieldAnnotation.
 * The short attributes stand for the long ones: a name, b index, d maxLength, e minLength,
 * h converter.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FieldAnnotation {
	String name() default "";

	int index() default -1;

	int minLength() default 0;

	int maxLength() default -1;

	Class<? extends Serializer> converter() default Serializer.class;

	String a() default "";

	int b() default -1;

	int d() default -1;

	int e() default 0;

	Class<? extends Serializer> h() default Serializer.class;
}
