/*
 * Decodes HTML character references in one input string. unescape repeatedly lets findEntity
 * locate the next '&' with a later ';', copyPlainText copy the text before it, and handleEntity
 * decode the reference numerically or by name, or keep the '&' as is. The three steps share
 * position, ampersandIndex and semicolonIndex, so they must run in that order; e.g. "x&#65;y"
 * becomes "xAy".
 */
package com.dorroro.util5;

class HtmlUnescaper
{
	private final String input;
	private final StringBuilder output;
	private int position = 0;
	private int ampersandIndex = -1;
	/**
	 * Starts at -2 rather than -1, because -1 means no ';' is left and would keep findEntity from
	 * ever searching for one.
	 */
	private int semicolonIndex = -2;
	private static final int MAX_ENTITY_LENGTH = 10;

	public HtmlUnescaper(String input) {
		this.input = input;
		this.output = new StringBuilder(this.input.length());
	}

	private void findEntity(int start) {
		this.ampersandIndex = Math.max(start, this.semicolonIndex - 10);

		do {
			this.ampersandIndex = this.input.indexOf('&', this.ampersandIndex);

			if ((this.semicolonIndex != -1) && (this.semicolonIndex < this.ampersandIndex))
				this.semicolonIndex = this.input.indexOf(';', this.ampersandIndex + 1);
			if ((this.ampersandIndex != -1) && (this.semicolonIndex != -1) && (this.ampersandIndex - this.semicolonIndex < 10))
				return;
			if (this.ampersandIndex == -1)
				return;
			// No ';' after this '&' means none after any later '&' either, so the rest of the
			// input is plain text.
			if (this.semicolonIndex == -1) {
				this.ampersandIndex = -1;
				return;
			}

			this.ampersandIndex += 1;
		}
		while (this.ampersandIndex != -1);
	}

	private String entityName(int offset)
	{
		return this.input.substring(this.ampersandIndex + offset,
				this.semicolonIndex);
	}

	private void copyPlainText() {
		if (this.ampersandIndex != this.position) {
			int limit = this.ampersandIndex != -1 ? this.ampersandIndex : this.input.length();

			// Both branches append the same characters, from position up to the '&' or the end of
			// input.
			if (limit - this.position > 3) {
				this.output.append(this.input.substring(this.position, limit));
				this.position = limit;
			}
			else {
				while (this.position < limit)
					this.output.append(this.input.charAt(this.position++));
			}
		}
	}

	private void handleEntity() {
		if (this.ampersandIndex != -1) {
			int next;
			// After copyPlainText, position equals ampersandIndex, so position+1 is the character
			// right after the '&'.
			boolean valid = this.input.charAt(this.position + 1) == '#' ? decodeNumeric() : decodeNamed();
			if (valid) {
				next = this.semicolonIndex;
			} else {
				// not a known reference: keep the '&' and go on after it
				char c = this.input.charAt(this.position);
				this.output.append(c);
				next = this.position;
			}
			this.position = (next + 1);
		}
	}

	/**
	 * "&#65;" and "&#x41;" both give 'A', and the cast keeps the low 16 bits. Non-numeric text
	 * returns false.
	 */
	private boolean decodeNumeric() {
		boolean isHex = (this.input.charAt(this.ampersandIndex + 2) == 'x') || (this.input.charAt(this.ampersandIndex + 2) == 'X');
		try
		{
			int code = isHex ? Integer.parseInt(entityName(3), 16) : Integer.parseInt(entityName(2));

			this.output.append((char)code);
			return true;
		} catch (NumberFormatException ignored) {
		}
		return false;
	}

	private boolean decodeNamed() {
		String name = entityName(1);
		Character referenceChar = (Character)HtmlUtil.ENTITY_MAP.get(name);
		char c = referenceChar != null ? referenceChar.charValue() : '\uffff';
		// U+FFFF serves as the not-found marker, so a name mapped to that character is treated as
		// unknown.
		if (c != '\uffff') {
			this.output.append(c);
			return true;
		}
		return false;
	}

	public String unescape() {
		while (this.position < this.input.length()) {
			findEntity(this.position);
			copyPlainText();
			handleEntity();
		}
		return this.output.toString();
	}
}
