package com.dorroro.util5;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Builds objects from configured class names, and copies serializable objects.
 */
public class ObjectFactory {

	/** Loads the class through the thread's context class loader, else this class's loader. */
	public static Class loadClass(String className) throws ClassNotFoundException {
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		if (loader != null) {
			try {
				return Class.forName(className, true, loader);
			} catch (ClassNotFoundException e) {
				// falls through to this class's loader
			}
		}
		return Class.forName(className);
	}

	/**
	 * A new instance of the named class, made with its no-argument constructor. The class must be
	 * the given type or a subtype of it.
	 */
	public static Object newInstance(Class type, String className) throws Exception {
		Class clazz = loadClass(className.trim());
		if (type != null && !type.isAssignableFrom(clazz)) {
			throw new ClassCastException("类 [" + className + "] 不是 " + type.getName() + " 的实现");
		}
		return clazz.getDeclaredConstructor().newInstance();
	}

	public static Object createInstance(Class type, String className) throws Exception {
		return newInstance(type, className);
	}

	public static Object create(Class type, String className) throws Exception {
		return newInstance(type, className);
	}

	/** A deep copy made by serializing the object and reading it back. */
	public static Object deepCopy(Object source) throws Exception {
		if (source == null) {
			return null;
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(source);
		out.close();
		ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
		try {
			return in.readObject();
		} finally {
			in.close();
		}
	}

	public static Object cloneObject(Object source) throws Exception {
		return deepCopy(source);
	}
}
