package com.dorroro.emv8;

import com.dorroro.emv9.CaPublicKey;
import com.dorroro.emv9.CardData;
import com.dorroro.emv9.EmvException;
import com.dorroro.protocol.ProtocolCodec;
import com.dorroro.util4.ByteConverter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The AID and CA public key file the local kernel starts from (assets/aid_capk.app): entries of
 * one kind byte (1 an AID, 2 a CA public key), a two-byte big-endian length and the entry's
 * BER-TLV.
 */
class AidCapkFile {
	private static final int KIND_AID = 1;
	private static final int KIND_CAPK = 2;
	private final List aids = new ArrayList();
	private final List capks = new ArrayList();

	void readFrom(InputStream in) {
		byte[] data;
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			for (int n; (n = in.read(buffer)) > 0;)
				out.write(buffer, 0, n);
			data = out.toByteArray();
		} catch (IOException e) {
			throw new EmvException("failed to read aid & capk", e);
		}
		ProtocolCodec codec = ByteConverter.codec();
		int pos = 0;
		while (pos + 3 <= data.length) {
			int kind = data[pos];
			int len = ByteConverter.bytesToInteger(data, pos + 1, 2, true);
			pos += 3;
			byte[] entry = new byte[len];
			System.arraycopy(data, pos, entry, 0, len);
			pos += len;
			if (kind == KIND_AID)
				aids.add(codec.decode(entry, CardData.class, null));
			else if (kind == KIND_CAPK)
				capks.add(codec.decode(entry, CaPublicKey.class, null));
			else
				throw new EmvException("unknown aid_capk entry:" + kind);
		}
	}

	/**
	 * The number of entries read.
	 */
	int getSerial() {
		return aids.size() + capks.size();
	}

	List getPrefix() {
		return aids;
	}

	List getVersion() {
		return capks;
	}
}
