package com.dorroro.protocol;

import com.dorroro.emv9.EmvTag;
import com.dorroro.emv9.TlvObject;
import com.dorroro.store.Record;
import com.dorroro.store.Store;
import com.dorroro.tlv.TlvStore;
import com.dorroro.util4.ByteConverter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ProtocolCodec over BER-TLV: the fields of a TlvObject that carry an EmvTag, then the items of its
 * own store. byte[] goes as it is, String in GBK, Integer/int big-endian in as few bytes as it
 * takes, byte as one byte.
 */
public class PacketEncoder implements ProtocolCodec {

	private final Map typeMap = new HashMap();

	@Override
	public byte[] encode(TlvObject obj) {
		Store out = new TlvStore();
		try {
			for (Field field : tagFields(obj.getClass())) {
				Object value = field.get(obj);
				if (value != null) {
					out.putBytes(field.getAnnotation(EmvTag.class).tag(), toBytes(value));
				}
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		for (Enumeration e = obj.getStore().keys(); e.hasMoreElements();) {
			Record r = (Record) e.nextElement();
			if (!out.hasField(r.getType())) {
				out.addRecord(r);
			}
		}
		return out.toBytes();
	}

	/**
	 * Fills template, or a new instance of t, from the items in req; an item whose tag no field
	 * carries goes into the object's store.
	 */
	@Override
	public TlvObject decode(byte[] req, Class t, TlvObject template) {
		try {
			TlvObject obj = template;
			if (obj == null) {
				// record types such as CaPublicKey keep their no-argument constructor non-public
				java.lang.reflect.Constructor c = t.getDeclaredConstructor();
				c.setAccessible(true);
				obj = (TlvObject) c.newInstance();
			}
			Map<Integer, Field> fields = new HashMap<Integer, Field>();
			for (Field field : tagFields(obj.getClass())) {
				fields.put(field.getAnnotation(EmvTag.class).tag(), field);
			}
			Store in = new TlvStore();
			in.write(req);
			for (Enumeration e = in.keys(); e.hasMoreElements();) {
				Record r = (Record) e.nextElement();
				Field field = fields.get(r.getType());
				if (field != null) {
					field.set(obj, fromBytes(field.getType(), r.getData()));
				} else {
					obj.putValue(r.getType(), r.getData());
				}
			}
			return obj;
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException("can not decode " + t, e);
		}
	}

	/**
	 * Items that each follow their length in size bytes.
	 */
	@Override
	public List decodeList(byte[] list, Class clz, int size) {
		List result = new ArrayList();
		int pos = 0;
		while (pos + size <= list.length) {
			int len = ByteConverter.bytesToInteger(list, pos, size, true);
			pos += size;
			byte[] item = new byte[len];
			System.arraycopy(list, pos, item, 0, len);
			pos += len;
			result.add(decode(item, clz, null));
		}
		return result;
	}

	/**
	 * Tag to field type of the classes this codec has read or written.
	 */
	@Override
	public Map getTypeMap() {
		return typeMap;
	}

	private List<Field> tagFields(Class type) {
		List<Field> fields = new ArrayList<Field>();
		for (Class c = type; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				EmvTag tag = field.getAnnotation(EmvTag.class);
				if (tag != null) {
					field.setAccessible(true);
					fields.add(field);
					typeMap.put(tag.tag(), field.getType());
				}
			}
		}
		return fields;
	}

	private static byte[] toBytes(Object value) {
		if (value instanceof byte[]) {
			return (byte[]) value;
		}
		if (value instanceof String) {
			return ByteConverter.toBytes((String) value);
		}
		if (value instanceof Byte) {
			return new byte[] { (Byte) value };
		}
		if (value instanceof Integer) {
			return ByteConverter.encodeTag((Integer) value, true);
		}
		throw new IllegalArgumentException("no tlv form for " + value.getClass());
	}

	private static Object fromBytes(Class type, byte[] data) {
		if (type == byte[].class) {
			return data;
		}
		if (type == String.class) {
			return ByteConverter.bytesToString(data);
		}
		if (type == byte.class || type == Byte.class) {
			return data.length == 0 ? (byte) 0 : data[0];
		}
		return ByteConverter.bytesToInteger(data, 0, data.length, true);
	}
}
