/*
 * Splits a format with exactly three %s placeholders into four literal parts, then renders an
 * option as part 0, name, part 1, separator, part 2, value, part 3. "%%" gives a literal percent
 * sign, while any other character after '%', or too many or too few placeholders, throws
 * IllegalArgumentException.
 */
package com.dorroro.util5;

class OptionFormatter {
	private static final int placeholderCount = 4;

	private String[] parts;

	public OptionFormatter(String spec) {
		parts = parseFormat(spec);
	}

	private String[] parseFormat(String spec) {
		String[] p = { "", "", "", "" };
		int k = 0;
		boolean perc = false;
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < spec.length(); i++) {
			switch (spec.charAt(i)) {
			case '%':
				if (perc) {
					b.append("%");
					perc = false;
				} else
					perc = true;
				break;

			case 's':
				if (!perc)
					b.append("s");
				else {
					if (k >= placeholderCount)
						throw new IllegalArgumentException(
								"Illegal option format. Too many %s placeholders.");
					p[k++] = b.toString();
					b = new StringBuffer();
					perc = false;
				}
				break;

			default:
				if (perc)
					throw new IllegalArgumentException(
							"Illegal option format. Unknown format specifier.");
				b.append(spec.charAt(i));
			}
		}

		// For "%s %s %s" the parts are "", " ", " " and "", so name a, separator '=' and value 1
		// render as "a = 1".
		if (k != placeholderCount - 1)
			throw new IllegalArgumentException(
					"Illegal option format. Not enough %s placeholders.");
		p[k] = b.toString();
		return p;
	}

	public String format(String name, String value, char separator) {
		return new StringBuilder(String.valueOf(parts[0])).append(name)
				.append(parts[1]).append(separator).append(parts[2])
				.append(value).append(parts[3]).toString();
	}
}
