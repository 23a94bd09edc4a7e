package com.dorroro.emv;

import com.dorroro.emv9.FrameField;
import com.dorroro.emv9.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The card's transaction log format (tag 9F4F): a list of tag and length pairs. The n-th entry
 * fills the n-th field of FrameParser's record layout (date, time, amount, other amount, country,
 * currency, merchant, type, counter in the standard PBOC log).
 */
public class PbocLogFormat implements FrameLayout {

	private static final String[] NAMES = { "prefix", "version", "serial", "timestamp", "flags",
			"reserved", "payload", "checksum", "trailer" };

	private final List<FrameField> fields = new ArrayList<FrameField>();

	public PbocLogFormat(byte[] data) {
		int pos = 0;
		while (pos < data.length && fields.size() < NAMES.length) {
			// a tag whose first byte has all low five bits set takes a second byte
			pos += (data[pos] & 0x1F) == 0x1F ? 2 : 1;
			if (pos >= data.length)
				break;
			fields.add(new FrameField(NAMES[fields.size()], data[pos++] & 0xFF));
		}
	}

	@Override
	public List<FrameField> getFields() {
		return fields;
	}
}
