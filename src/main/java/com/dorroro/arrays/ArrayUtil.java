package com.dorroro.arrays;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Joins arrays. The result has the first array's element type, so it can be cast back to it.
 */
public class ArrayUtil {

	/** The elements of a followed by those of b. */
	public static Object[] concat(Object[] a, Object[] b) {
		Object[] result = (Object[]) Array.newInstance(a.getClass().getComponentType(), a.length + b.length);
		System.arraycopy(a, 0, result, 0, a.length);
		System.arraycopy(b, 0, result, a.length, b.length);
		return result;
	}

	/** The elements of a, then those of b that a does not hold yet. */
	public static Object[] merge(Object[] a, Object[] b) {
		List list = new ArrayList(Arrays.asList(a));
		for (int i = 0; i < b.length; i++) {
			if (!list.contains(b[i])) {
				list.add(b[i]);
			}
		}
		return list.toArray((Object[]) Array.newInstance(a.getClass().getComponentType(), list.size()));
	}
}
