/*
 * Holds an INI configuration in memory as named sections, each a Section that keeps its options,
 * comments and blank lines in file order, and reads or writes it through streams, readers and
 * files. Section and option names are normalized the same way, lowercased unless caseSensitive and
 * then trimmed, so lookups match however a name was written. The sections map and the sectionOrder
 * list always change together, and output walks sectionOrder, so sections are saved in the order
 * they were first added or read. An optional global section, created in the constructor, is the
 * fallback for options missing from a section that exists.
 */
package com.dorroro.util5;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * INI配置文件工具类
 * 
 *
 */
public class Ini {
	
	private String 
		charset = "UTF-8",
		globalSectionName;

	/**
	 * Comment characters from setCommentChars are applied only when addSection creates a section.
	 * A later call leaves existing sections unchanged, including a global one made in the
	 * constructor.
	 */
	private char[] async_lines;

	private boolean caseSensitive;
	private Map sections = new HashMap();

	/**
	 * Handed to each section created afterwards. setFormat replaces this reference, so sections
	 * and options made earlier keep the previous formatter.
	 */
	private OptionFormatter formatter;

	private char[] sectionCommentChars;
	
	private List sectionOrder = new LinkedList();

	public Ini() {
		this(null, null);
	}

	public Ini(boolean caseSensitive) {
		this(null, null, caseSensitive);
	}

	public Ini(char[] commentChars) {
		this(null, commentChars);
	}

	public Ini(char[] commentChars, boolean caseSensitive) {
		this(null, commentChars, caseSensitive);
	}

	public Ini(String __globalSectionName) {
		this(__globalSectionName, null);
	}

	public Ini(String __globalSectionName, boolean caseSensitive) {
		this(__globalSectionName, null, caseSensitive);
	}

	public Ini(String __globalSectionName, char[] commentChars) {
		this(__globalSectionName, commentChars, defaultCaseSensitive);
	}

	public Ini(String __globalSectionName, char[] commentChars,
			boolean caseSensitive) {
		this.caseSensitive = caseSensitive;
		this.sectionCommentChars = commentChars;
		formatter = new OptionFormatter(defaultOptionFormat);

		if (__globalSectionName != null) {
			globalSectionName = normalizeName(__globalSectionName);
			addSection(globalSectionName);
		}
	}

	private static String[] toStringArray(Collection c) {
		Object[] o = c.toArray();
		String[] s = new String[o.length];
		for (int i = 0; i < o.length; i++)
			s[i] = (String) o[i];
		return s;
	}

	// -- private methods --
	private Section getSection(String sectionName) {
		String sn = normalizeName(sectionName);
		Object o = sections.get(sn);
		return (Section) o;
	}

	/**
	 * Lowercasing comes before trimming, so " Main " and "main" name the same section when
	 * case-insensitive.
	 */
	private String normalizeName(String name) {
		if (!caseSensitive)
			name = name.toLowerCase();
		return name.trim();
	}

	// -- public methods --
	public byte getByte(String section, String option, byte def) {
		// The int is narrowed by a cast, so values outside -128..127 wrap: 200 becomes -56.
		return (byte) getInt(section, option, def);
	}

	public double getDouble(String section, String option, double def) {
		Double d = StringUtils2.toDouble(get(section, option));
		if (d == null)
			return def;
		return d.doubleValue();
	}

	public float getFloat(String section, String option, float def) {
		Float f = StringUtils2.toFloat(get(section, option));
		if (f == null)
			return def;
		return f.floatValue();
	}

	public int getInt(String section, String option, int def) {
		Integer i = StringUtils2.toInteger(get(section, option));
		if (i == null) {
			return def;
		}
		return i.intValue();
	}

	public long getLong(String section, String option, long def) {
		Long l = StringUtils2.toLong(get(section, option));
		if (l == null)
			return def;
		return l.longValue();
	}

	public Ini setCommentChars(char... cs) {
		this.async_lines = cs;
		return this;
	}

	/**
	 * The global section is consulted only when the named section exists but lacks the option. For
	 * an unknown section this returns null even if the global section has the option, and the
	 * fallback itself returns null when the global section lacks it too.
	 */
	public String get(String section, String option) {
		if (hasSection(section)) {
			Section sec = getSection(section);
			if (sec.hasOption(option))
				return sec.get(option);
			else if (globalSectionName != null) {
				sec = getSection(globalSectionName);
				return sec.get(option);
			}
		}

		return null;
	}

	public String getString(String section, String option, String def) {
		String s = get(section, option);
		if (s == null)
			return def;

		return s;
	}

	public List getSectionNames() {
		// Returns a copy in first-added order, so callers can change it without touching
		// sectionOrder, and the global section is left out.
		List l = new ArrayList(sectionOrder);
		if (globalSectionName != null)
			l.remove(globalSectionName);

		return l;
	}

	public void save(File file) throws IOException {
		OutputStream out = new FileOutputStream(file);
		write(out, true, true);
		out.close();
	}

	public void load(InputStream in) throws IOException {
		load(new InputStreamReader(in, charset));
	}

	public void write(OutputStream out, boolean keepEmptyCommentLines,
			boolean blankLineBetweenSections) throws IOException {
		OutputStreamWriter writer = new OutputStreamWriter(out, charset);
		write(writer, keepEmptyCommentLines, blankLineBetweenSections);
	}

	public void write(OutputStreamWriter writer, boolean keepEmptyCommentLines,
			boolean blankLineBetweenSections) throws IOException {

		Section section;
		Iterator it = sectionOrder.iterator();

		PrintWriter out = new PrintWriter(writer, true);
		while (it.hasNext()) {
			// Every section, the global one included, is written with its [name] header in
			// normalized form, so a case-insensitive file is written back with lowercased names.
			section = getSection((String) it.next());
			out.println(section.getHeader());
			section.write(out, keepEmptyCommentLines,
					blankLineBetweenSections);
		}
	}

	/**
	 * Lines before the first header are skipped because sectionName is still null. After each
	 * header the section reads its own lines and stops with the next header unread, so the next
	 * readLine here sees that header. A repeated [name] reuses the existing section and merges
	 * into it.
	 */
	public void load(Reader reader) throws IOException {
		String line;
		BufferedReader in;
		String sectionName = null;

		in = new BufferedReader(reader);
		while ((line = in.readLine()) != null) {
			line = line.trim();
			if (line.length() > 0) {
				char lineStart = line.charAt(0);

				if (lineStart == '[') {
					int endPos = line.indexOf(']');

					// A '[' line without ']' is dropped and the previous section, if any, keeps
					// reading; text after ']' is ignored, so "[db] x" opens section db.
					if (endPos >= 0) {
						sectionName = line.substring(1, endPos);
						addSection(sectionName);
					}
				}
			}

			if (sectionName != null) {
				getSection(sectionName).load(in);
			}
		}
	}

	public void setFormat(String format) {
		formatter = new OptionFormatter(format);
	}

	public boolean getBoolean(String section, String option, boolean def) {
		Boolean b = StringUtils2.toBoolean(get(section, option));
		if (b == null)
			return def;

		return b;
	}

	public String getStringOrDefault(String section, String option, String def) {
		return getString(section, option, def);
	}

	public void load(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			load(in);
		} finally {
			in.close();
		}
	}

	public boolean hasSection(String section) {
		return sections.containsKey(normalizeName(section));
	}

	public boolean removeOption(String section, String option) {
		if (!hasSection(section))
			throw new NoSuchSectionException(section);
		return getSection(section).removeOption(option);
	}

	public void set(String section, String option, String value) {
		if (!hasSection(section))
			throw new NoSuchSectionException(section);
		getSection(section).set(option, value);
	}

	/**
	 * Returns false when the normalized name already exists, leaving options and order as they
	 * are. A new section starts with the constructor's comment characters, which are then replaced
	 * by any non-null ones from setCommentChars.
	 */
	public boolean addSection(String sectionName) {
		sectionName = normalizeName(sectionName);
		if (!hasSection(sectionName)) {
			Section sec = new Section(sectionName, sectionCommentChars,
					caseSensitive).setCommentChars(async_lines);
			sec.setFormatter(formatter);
			sections.put(sectionName, sec);
			sectionOrder.add(sectionName);
			return true;
		}
		return false;
	}

	public boolean hasOption(String section, String option) {
		return hasSection(section) && getSection(section).hasOption(option);
	}

	public boolean removeSection(String sectionName) {
		sectionName = normalizeName(sectionName);
		if (globalSectionName != null && globalSectionName.equals(sectionName))
			throw new IllegalArgumentException("Can't remove common section");
		if (hasSection(sectionName)) {
			sections.remove(sectionName);
			sectionOrder.remove(sectionName);
			return true;
		}
		return false;
	}

	public void clearOption(String section, String option) {
		if (!hasSection(section))
			throw new NoSuchSectionException(section);
		getSection(section).clearOption(option);
	}

	public List getOptionNames(String section) {
		if (hasSection(section))
			return getSection(section).getOptionNames();
		throw new NoSuchSectionException(section);
	}

	public void clearSection(String section) {
		if (hasSection(section))
			getSection(section).clear();
		else
			throw new NoSuchSectionException(section);

	}

	public void saveToFile(String fname) throws IOException {
		save(new File(fname));
	}

	public void loadFromFile(String fname) throws IOException {
		load(new File(fname));
	}

	public Ini setCharsetName(String name) {
		charset = name;
		return this;
	}

	private static boolean defaultCaseSensitive = false;

	/**
	 * One shared instance stands for every blank line, and Section.write compares against it by
	 * identity to tell whether a section already ends blank.
	 */
	final static Line blankLine = new Line() {
		public String toString() {
			return "";
		}
	};

	/**
	 * Three %s placeholders for name, separator and value, rendered as "name = value".
	 */
	private static final String defaultOptionFormat = "%s %s %s";

	/**
	 * One [section]: its options, comments and blank lines in file order. Option lines are
	 * name=value or name:value; a line that starts with a comment character is a comment.
	 */
	static class Section {
		private static final char[] DEFAULT_COMMENT_CHARS = { '#', ';' };
		/**
		 * The first of these found in a line ends the option name, so "a=b:c" gives name a and
		 * value "b:c".
		 */
		private static final String OPTION_SEPARATORS = "=:";
		/** How far load may read ahead to find the next section's header. */
		private static final int READ_AHEAD = 1 << 16;

		private String name;
		private Map options = new HashMap();
		private List lines = new LinkedList();
		private char[] commentChars;
		private boolean caseSensitive;
		private OptionFormatter formatter;

		Section(String name, char[] commentChars, boolean caseSensitive) {
			this.name = name;
			this.commentChars = commentChars == null ? DEFAULT_COMMENT_CHARS : commentChars;
			this.caseSensitive = caseSensitive;
		}

		Section setCommentChars(char[] cs) {
			if (cs != null) {
				commentChars = cs;
			}
			return this;
		}

		void setFormatter(OptionFormatter formatter) {
			this.formatter = formatter;
		}

		String getHeader() {
			return "[" + name + "]";
		}

		private String normalize(String option) {
			return caseSensitive ? option.trim() : option.trim().toLowerCase();
		}

		boolean hasOption(String option) {
			return options.containsKey(normalize(option));
		}

		String get(String option) {
			Option o = (Option) options.get(normalize(option));
			return o == null ? null : o.getValue();
		}

		void set(String option, String value) {
			set(option, value, '=');
		}

		/**
		 * An existing option keeps its original spelling, separator and place in lines and only
		 * its value changes, so a name repeated in a file keeps its first position with the last
		 * value. A new option is appended after everything already stored.
		 */
		private void set(String option, String value, char separator) {
			Option o = (Option) options.get(normalize(option));
			if (o != null) {
				o.setValue(value);
			} else {
				o = new Option(option.trim(), value, separator, formatter);
				options.put(normalize(option), o);
				lines.add(o);
			}
		}

		boolean removeOption(String option) {
			Object o = options.remove(normalize(option));
			if (o == null) {
				return false;
			}
			lines.remove(o);
			return true;
		}

		void clearOption(String option) {
			if (hasOption(option)) {
				set(option, "");
			}
		}

		List getOptionNames() {
			List names = new ArrayList();
			for (Iterator it = lines.iterator(); it.hasNext();) {
				Object line = it.next();
				if (line instanceof Option) {
					names.add(((Option) line).getName());
				}
			}
			return names;
		}

		void clear() {
			options.clear();
			lines.clear();
		}

		private boolean isComment(char c) {
			for (int i = 0; i < commentChars.length; i++) {
				if (commentChars[i] == c) {
					return true;
				}
			}
			return false;
		}

		/** Reads lines up to the next section header, which is left unread. */
		void load(BufferedReader in) throws IOException {
			while (true) {
				// The mark lets a header line be pushed back with reset, which stays possible
				// while no more than READ_AHEAD characters have been read since the mark.
				in.mark(READ_AHEAD);
				String line = in.readLine();
				if (line == null) {
					return;
				}
				line = line.trim();
				// Any trimmed line starting with '[' ends the section, even without ']', and is
				// left for Ini.load to read again.
				if (line.startsWith("[")) {
					in.reset();
					return;
				}
				if (line.length() == 0) {
					lines.add(blankLine);
				} else if (isComment(line.charAt(0))) {
					lines.add(new Comment(line.substring(1), line.charAt(0)));
				} else {
					// pos is the index of the first '=' or ':'. A line with neither becomes an
					// option with an empty value, and a line starting with a separator, such as
					// "=x", is dropped.
					int pos = -1;
					for (int i = 0; i < line.length() && pos < 0; i++) {
						if (OPTION_SEPARATORS.indexOf(line.charAt(i)) >= 0) {
							pos = i;
						}
					}
					if (pos < 0) {
						set(line, "");
					} else if (pos > 0) {
						set(line.substring(0, pos), line.substring(pos + 1), line.charAt(pos));
					}
				}
			}
		}

		void write(PrintWriter out, boolean keepEmptyCommentLines, boolean blankLineBetweenSections) {
			for (Iterator it = lines.iterator(); it.hasNext();) {
				Object line = it.next();
				// A comment with no text renders as its marker plus a space, which trims to one
				// character; such lines are left out when keepEmptyCommentLines is false.
				if (!keepEmptyCommentLines && line instanceof Comment && line.toString().trim().length() == 1) {
					continue;
				}
				out.println(line.toString());
			}
			// A blank line is added after the section unless its last stored line is already the
			// shared blankLine, so saving and reloading a file does not add another blank line
			// each round.
			if (blankLineBetweenSections && (lines.isEmpty() || lines.get(lines.size() - 1) != blankLine)) {
				out.println();
			}
		}
	}
}
