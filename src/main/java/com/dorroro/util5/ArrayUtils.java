/*
 * Static search and copy helpers: finding a value's position in a collection or array, and filling
 * one fixed-size array from two others.
 */
package com.dorroro.util5;

import java.util.Collection;

/**
 * 数组工具
 */

public class ArrayUtils {

	/**
	 * Positions follow the collection's iteration order, and null elements never match, so looking
	 * for null returns -1.
	 */
	public static int indexOf(Collection col, Object value) {
		int index = 0;
		for(Object obj : col) {
			if(obj != null && obj.equals(value)) {
				return index;
			}
			index++;
		}
		return -1;
	}
	
	public static int indexOfIgnoreCase(Collection col, String value) {
		int index = 0;
		// Every element is cast to String, and a null value never matches, so it yields -1.
		for(String obj : (Collection<String>) col) {
			if(value != null && value.equalsIgnoreCase(obj)) {
				return index;
			}
			index++;
		}
		return -1;
	}
	
	public static int indexOf(Object[] objs, Object value) {
		for(int i=0;i<objs.length;i++) {
			if(objs[i] != null && objs[i].equals(value)) {
				return i;
			}
		}
		return -1;
	}
	
	//将arr1、arr2合并放到arr3中
	public static void merge(Object[] arr1, Object[] arr2, Object[] arr3) {
		// A null target does nothing, and null or empty sources are skipped.
		if(arr3 == null) {
			return;
		}
		int startIndex = 0;
		if(arr1 != null && arr1.length > 0) {
			// startIndex is the number of arr1 elements that fit, and it is also where arr2
			// starts.
			if (arr3.length - arr1.length < 0) {
				startIndex = arr3.length;
			}else {
				startIndex = arr1.length;
			}
			System.arraycopy(arr1, 0, arr3, 0, startIndex);
		}
		if(startIndex < arr3.length && arr2 != null && arr2.length > 0) {
			int count;
			// Lengths 2 and 3 into 6 give startIndex 2 and count 3, so the result is
			// [1,2,3,4,5,null].
			if (arr3.length - startIndex - arr2.length > 0) {
				count = arr2.length;
			}else {
				count = arr3.length - startIndex;
			}
			System.arraycopy(arr2, 0, arr3, startIndex, count);
		}
	}
	public static void demo(String[] args) throws Exception {
		Integer[] arr1 = new Integer[]{1,2};
		Integer[] arr2 = new Integer[]{3,4,5};
		Integer[] arr3 = new Integer[6];
		
		merge(arr1, arr2, arr3);
		
		System.out.println(ArrayFormatter.format(arr3));
	}

}
