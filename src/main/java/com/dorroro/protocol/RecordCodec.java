package com.dorroro.protocol;

import com.dorroro.api2.Alignment;
import com.dorroro.codec2.Serializer;

import java.io.ByteArrayOutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The one codec of the record annotations of every package (protocol, packet, annotation, schema,
 * message, hi): it reads a ConfigAnnotation or Command on a request class and a FieldAnnotation or
 * PacketField on each field by their attribute names, whatever package declares them.
 * <p>
 * Fields go in index order, each through its Serializer. A field whose minLength equals its
 * maxLength takes exactly that many bytes: a shorter value is filled with the padding byte on the
 * left when it is aligned RIGHT, else on the right. Any other field goes as a two-byte length
 * (most significant first) and its bytes, at most maxLength of them.
 */
public final class RecordCodec {

	private RecordCodec() {
	}

	/** One annotated field with its attributes under their common names. */
	static final class FieldSpec {
		Field field;
		String name;
		int index;
		int minLength;
		int maxLength;
		Class<?> serializer;
		boolean alignRight;
		byte padding;

		boolean isFixed() {
			return minLength == maxLength;
		}
	}

	// ---- requests

	/**
	 * The command code that the request's class declares.
	 */
	public static byte[] commandOf(Class<?> requestType) {
		Annotation config = config(requestType);
		byte[] code = (byte[]) attribute(config, "command", "code", "a");
		if (code == null || code.length == 0) {
			throw new IllegalArgumentException(requestType.getName() + " declares no command code");
		}
		return code;
	}

	/**
	 * The answer records that the request's class names: its main one first, then those the device
	 * may send instead.
	 */
	public static List<Class<?>> responseTypesOf(Class<?> requestType) {
		Annotation config = config(requestType);
		List<Class<?>> types = new ArrayList<Class<?>>();
		addType(types, attribute(config, "response", "result", "responseType", "b"));
		for (String name : new String[] { "alternateResponse", "secondaryResponse", "extraResponses", "valueType" }) {
			addType(types, attribute(config, name));
		}
		return types;
	}

	private static void addType(List<Class<?>> types, Object value) {
		if (value instanceof Class && value != Void.class) {
			types.add((Class<?>) value);
		} else if (value instanceof Class[]) {
			types.addAll(Arrays.asList((Class<?>[]) value));
		}
	}

	private static Annotation config(Class<?> type) {
		for (Class<?> c = type; c != null; c = c.getSuperclass()) {
			for (Annotation a : c.getDeclaredAnnotations()) {
				String n = a.annotationType().getSimpleName();
				if (n.equals("ConfigAnnotation") || n.equals("Command")) {
					return a;
				}
			}
		}
		throw new IllegalArgumentException(type.getName() + " has no ConfigAnnotation");
	}

	// ---- fields

	/**
	 * The record's fields in index order.
	 */
	public static byte[] encode(Object record) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (FieldSpec spec : fieldsOf(record.getClass())) {
			Object value = spec.field.get(record);
			byte[] bytes = value == null ? new byte[0] : serializer(spec).serialize(value);
			if (bytes.length > spec.maxLength) {
				throw new IllegalArgumentException("field " + spec.name + " takes " + bytes.length
						+ " bytes, at most " + spec.maxLength);
			}
			if (spec.isFixed()) {
				byte[] fixed = new byte[spec.maxLength];
				Arrays.fill(fixed, spec.padding);
				System.arraycopy(bytes, 0, fixed, spec.alignRight ? fixed.length - bytes.length : 0, bytes.length);
				out.write(fixed);
			} else {
				out.write(bytes.length >> 8);
				out.write(bytes.length);
				out.write(bytes);
			}
		}
		return out.toByteArray();
	}

	/**
	 * A new record of the given type read from len bytes at off; every byte must belong to a field.
	 */
	public static <T> T decode(Class<T> type, byte[] data, int off, int len) throws Exception {
		java.lang.reflect.Constructor<T> ctor = type.getDeclaredConstructor();
		ctor.setAccessible(true);
		T record = ctor.newInstance();
		int pos = off;
		int end = off + len;
		for (FieldSpec spec : fieldsOf(type)) {
			int size;
			if (spec.isFixed()) {
				size = spec.maxLength;
			} else {
				if (pos + 2 > end) {
					throw new IllegalArgumentException("no length for field " + spec.name + " of " + type.getSimpleName());
				}
				size = ((data[pos] & 0xFF) << 8) | (data[pos + 1] & 0xFF);
				pos += 2;
				if (size > spec.maxLength || size < spec.minLength) {
					throw new IllegalArgumentException("field " + spec.name + " of " + type.getSimpleName()
							+ " has length " + size);
				}
			}
			if (pos + size > end) {
				throw new IllegalArgumentException("data ends inside field " + spec.name + " of " + type.getSimpleName());
			}
			spec.field.set(record, serializer(spec).deserialize(data, pos, size));
			pos += size;
		}
		if (pos != end) {
			throw new IllegalArgumentException((end - pos) + " bytes left after the fields of " + type.getSimpleName());
		}
		return record;
	}

	/**
	 * name=value of each annotated field, for logs.
	 */
	public static String describe(Object record) {
		StringBuilder sb = new StringBuilder(record.getClass().getSimpleName()).append('[');
		try {
			for (FieldSpec spec : fieldsOf(record.getClass())) {
				Object v = spec.field.get(record);
				sb.append(spec.field.getName()).append('=')
						.append(v instanceof byte[] ? com.dorroro.util4.HexUtil.toHex((byte[]) v) : String.valueOf(v))
						.append(',');
			}
		} catch (Exception e) {
			sb.append(e);
		}
		return sb.append(']').toString();
	}

	static List<FieldSpec> fieldsOf(Class<?> type) {
		List<FieldSpec> specs = new ArrayList<FieldSpec>();
		for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers())) {
					continue;
				}
				for (Annotation a : field.getDeclaredAnnotations()) {
					String n = a.annotationType().getSimpleName();
					if (n.equals("FieldAnnotation") || n.equals("PacketField")) {
						specs.add(spec(field, a));
					}
				}
			}
		}
		Collections.sort(specs, new Comparator<FieldSpec>() {
			@Override
			public int compare(FieldSpec a, FieldSpec b) {
				return a.index - b.index;
			}
		});
		return specs;
	}

	private static FieldSpec spec(Field field, Annotation a) {
		FieldSpec spec = new FieldSpec();
		field.setAccessible(true);
		spec.field = field;
		Object name = attribute(a, "name", "description", "a");
		spec.name = name == null || "".equals(name) ? field.getName() : (String) name;
		spec.index = (Integer) attribute(a, "index", "b");
		spec.maxLength = (Integer) attribute(a, "maxLength", "d");
		spec.minLength = (Integer) attribute(a, "minLength", "e");
		spec.serializer = (Class<?>) attribute(a, "serializer", "converter", "codec", "type", "h");
		spec.alignRight = attribute(a, "align", "alignment") == Alignment.RIGHT;
		Object padding = attribute(a, "padding", "pad");
		spec.padding = padding == null ? 0 : (byte) ((Integer) padding).intValue();
		return spec;
	}

	private static Serializer serializer(FieldSpec spec) throws Exception {
		if (spec.serializer == null || spec.serializer == Serializer.class) {
			throw new IllegalArgumentException("field " + spec.name + " names no serializer");
		}
		java.lang.reflect.Constructor<?> ctor = spec.serializer.getDeclaredConstructor();
		ctor.setAccessible(true);
		return (Serializer) ctor.newInstance();
	}

	/**
	 * The value of the first of the named attributes that the annotation sets to other than its
	 * default; else the value of the first it has, or null.
	 */
	static Object attribute(Annotation a, String... names) {
		Object fallback = null;
		boolean found = false;
		for (String name : names) {
			Method m;
			try {
				m = a.annotationType().getMethod(name);
			} catch (NoSuchMethodException e) {
				continue;
			}
			Object value;
			try {
				value = m.invoke(a);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			Object dflt = m.getDefaultValue();
			if (dflt == null || !Arrays.deepEquals(new Object[] { value }, new Object[] { dflt })) {
				return value;
			}
			if (!found) {
				fallback = value;
				found = true;
			}
		}
		return fallback;
	}
}
