/*
 * Writes a value as JSON text to a PrintWriter by recursing through writeEntry, which picks a form
 * by runtime type: escaped strings, formatted numbers, booleans, quoted dates, arrays, maps,
 * collections, and any other object through its own declared non-static fields. Containers call
 * writeEntry for each element and pass the indent down, so pretty printing can put each entry on
 * its own line. The number and date formats are static and shared, so each use locks them, as
 * neither DecimalFormat nor SimpleDateFormat is thread-safe. writeJson is the public entry point
 * and flushes when done.
 */
package com.dorroro.util5;

import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

import com.dorroro.web3.ActionResult;
import com.dorroro.web3.ResultStatus;

public class JsonWriter {
	/**
	 * At most ten fraction digits, no grouping and no trailing zeros: 123.01 prints as 123.01, 2.0
	 * as 2 and 1.0/3 as 0.3333333333.
	 */
	private static DecimalFormat numberFormat = new DecimalFormat("#.##########");
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	private static void writeIndent(PrintWriter out, int indent) {
		for (int i = 0; i < indent; i++) {
			out.print(" ");
		}
	}

	/**
	 * With pretty printing each element starts on a new line one step deeper, and the closing
	 * bracket goes on its own line at indent - 1. From writeJson the outer entry gets 0, the
	 * collection 1, its elements 2 spaces and the bracket 0.
	 */
	private static void writeCollection(PrintWriter writer, int indent, Collection collection, boolean prettyPrint)
			throws Exception {
		writer.print("[");
		int i = 0;

		for (Object value : collection) {
			if (i > 0) {
				writer.print(",");
			}
			writeEntry(null, value, writer, indent + 1, prettyPrint);
			i++;
		}

		if (prettyPrint) {
			writer.println();
			writeIndent(writer, indent - 1);
		}

		writer.print("]");
	}

	private static void writeMap(PrintWriter writer, int indent, Map map, boolean prettyPrint) throws Exception {
		writer.print("{");
		int i = 0;

		for (Object key : map.keySet()) {

			String name = String.valueOf(key);
			if (i > 0) {
				writer.print(",");
			}

			writeEntry(name, map.get(key), writer, indent + 1, prettyPrint);
			i++;
		}

		if (prettyPrint) {
			writer.println();
			writeIndent(writer, indent - 1);
		}
		writer.print("}");
	}

	/**
	 * Elements go through writeValue at the given indent, and no newline comes before the closing
	 * bracket even when pretty printing.
	 */
	private static void writeObjectArray(PrintWriter out, int indent, boolean prettyPrint, Object... value)
			throws Exception {
		out.print("[");

		for (int i = 0; i < value.length; i++) {
			if (i > 0) {
				out.print(",");
			}
			writeValue(value[i], out, indent, prettyPrint);
		}
		out.print("]");
	}

	private static void writeValue(Object value, PrintWriter out, int indent, boolean prettyPrint) throws Exception {
		writeEntry(null, value, out, indent, prettyPrint);
	}

	@SuppressWarnings({ "rawtypes" })
	private static void writeEntry(String name, Object value, PrintWriter writer, int indent, boolean prettyPrint)
			throws Exception {
		// Every entry starts on a fresh indented line when pretty printing; indent is then raised
		// so that nested containers start one step deeper.
		if (prettyPrint) {
			writer.println();
			writeIndent(writer, indent);
		}
		indent++;
		String s="";
		if (!StringUtils2.isEmpty(name)) {
			writer.print("\"" + StringUtils2.escapeJson(name) + "\":");
		}
		// Scalars set s, which is printed at the end, while maps, collections and object arrays
		// print themselves and return early.
		if (value != null) {
			if (value instanceof String) {
				s = "\"" + StringUtils2.escapeJson((String) value) + "\"";
			} else if (value instanceof Number) {
				synchronized (numberFormat) {
					s = numberFormat.format((Number) value);
				}
			} else if (value instanceof Boolean) {
				s = String.valueOf(value);
			} else if (value instanceof Date) {
				synchronized (dateFormat) {
					s = "\"" + dateFormat.format((Date) value) + "\"";
				}
			} else if (value instanceof Object[]) {
				writeObjectArray(writer, indent, prettyPrint, (Object[]) value);
				return;
			} else if (value instanceof Map) {
				writeMap(writer, indent, (Map) value, prettyPrint);
				return;
			} else if (value instanceof Collection) {
				writeCollection(writer, indent, (Collection) value, prettyPrint);
				return;

			} else if (value instanceof int[]) {
				writer.print("[");
				int[] v = (int[]) value;
				for (int i = 0; i < v.length; i++) {
					if (i > 0) {
						writer.print(",");
					}
					writer.print(v[i]);
				}
				s = "]";
			} else if (value instanceof byte[]) {
				writer.print("[");
				byte[] v = (byte[]) value;
				for (int i = 0; i < v.length; i++) {
					if (i > 0) {
						writer.print(",");
					}
					writer.print(v[i]);
				}
				s = "]";
			} else if (value instanceof short[]) {
				writer.print("[");
				short[] v = (short[]) value;
				for (int i = 0; i < v.length; i++) {
					if (i > 0) {
						writer.print(",");
					}
					writer.print(v[i]);
				}
				s = "]";
			} else if (value instanceof float[]) {
				writer.print("[");
				float[] v = (float[]) value;
				for (int i = 0; i < v.length; i++) {
					if (i > 0) {
						writer.print(",");
					}
					synchronized (numberFormat) {
						writer.print(numberFormat.format(v[i]));
					}
				}
				s = "]";
			} else if (value instanceof long[]) {
				writer.print("[");
				long[] v = (long[]) value;
				for (int i = 0; i < v.length; i++) {
					if (i > 0) {
						writer.print(",");
					}
					writer.print(v[i]);
				}
				s = "]";
			} else if (value instanceof double[]) {
				writer.print("[");
				double[] v = (double[]) value;
				for (int i = 0; i < v.length; i++) {
					if (i > 0) {
						writer.print(",");
					}
					synchronized (numberFormat) {
						writer.print(numberFormat.format(v[i]));
					}
				}
				s = "]";
			} else if (value instanceof boolean[]) {
				writer.print("[");
				boolean[] v = (boolean[]) value;
				for (int i = 0; i < v.length; i++) {
					if (i > 0) {
						writer.print(",");
					}
					writer.print(v[i]);
				}
				s = "]";
			} else {
				// Any other object becomes a JSON object of the fields declared by its own class,
				// not inherited ones. setAccessible lets private fields be read, and each field is
				// written as a named entry, recursing into its value.
				if (prettyPrint) {
					writer.println();
				}
				Class valueCls = value.getClass();
				Field[] fields = valueCls.getDeclaredFields();
				int idx = 0;
				writer.print("{");
				for (Field field : fields) {
					if (Modifier.isStatic(field.getModifiers())) {
						continue;
					}
					if (idx > 0) {
						writer.print(",");
					}

					field.setAccessible(true);
					Object fv = field.get(value);
					writeEntry(field.getName(), fv, writer, indent, prettyPrint);

					idx++;
				}

				s = "}";
			}
		} else {
			// A null value is written as an empty string rather than JSON null.
			s = "\"\"";
		}
		writer.print(s);
	}

	/**
	 * A non-empty name wraps the output in braces, giving {"name":value}; without a name only the
	 * bare value is written.
	 */
	public static void writeJson(String name, Object value, PrintWriter writer, boolean prettyPrint) throws Exception {
		if (!StringUtils2.isEmpty(name)) {
			writer.print("{");
		}
		writeEntry(name, value, writer, 0, prettyPrint);
		if (prettyPrint) {
			writer.println();
		}
		if (!StringUtils2.isEmpty(name)) {
			writer.print("}");
		}
		writer.flush();
	}

	public static void main(String[] args) throws Exception {
		Map map = new CaseInsensitiveMap(false);
		map.put("num", 123.01);
		map.put("string", "Hello");
		map.put("boolan", true);
		map.put("array", new String[] { "1", "2", "3" });

		Map mm = new CaseInsensitiveMap(false);
		mm.put("s1", "s1");
		mm.put("ints", new int[] { 1, 2, 3, 4 });
		mm.put("longs", new long[] { 1L, 2L, 3L, 4L });

		map.put("map", mm);
		List col = new ArrayList();
		col.add("haha");
		col.add(mm);

		map.put("collection", col);
		ActionResult ar = new ActionResult();
		ar.setStatus(new ResultStatus(2000, "success", false));
		ar.setData(null);
		// With a null name the result object is written by itself, on one line since prettyPrint
		// is false.
		JsonWriter.writeJson(null, ar, new PrintWriter(System.out), false);
	}
}
