package com.dorroro.tlv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.dorroro.emv9.TransactionData;
import com.dorroro.protocol.ProtocolCodec;
import com.dorroro.store.Store;
import com.dorroro.util4.ByteConverter;

import org.junit.Test;

import java.util.List;

public class TlvTest {

	@Test
	public void storeParsesAndBuildsTlv() {
		byte[] value = new byte[200];
		value[199] = 9;
		Store store = ByteConverter.newStore();
		store.putBytes(0x9F02, new byte[] { 0, 0, 0, 0, 0x10, 0 });
		store.putBytes(0x71, value);
		byte[] bytes = store.toBytes();
		assertArrayEquals(new byte[] { (byte) 0x9F, 0x02, 6, 0, 0, 0, 0, 0x10, 0, 0x71, (byte) 0x81, (byte) 200 },
				java.util.Arrays.copyOfRange(bytes, 0, 12));

		Store parsed = ByteConverter.newStore();
		parsed.write(bytes);
		assertArrayEquals(value, parsed.getBytes(0x71));
		assertEquals(0x1000, parsed.getInt(0x9F02));
		parsed.reset(0x71);
		assertFalse(parsed.hasField(0x71));
	}

	@Test
	public void tlvObjectGoesThroughTheCodec() {
		TransactionData data = new TransactionData();
		data.setAuthResponseCode("00");
		data.setIssuerAuthData(new byte[] { 1, 2, 3 });
		data.setMerchantId("898");
		data.putValue(0xDF7E, new byte[] { 5 });
		ProtocolCodec codec = ByteConverter.getCodec();
		byte[] bytes = codec.encode(data);

		TransactionData back = (TransactionData) codec.decode(bytes, TransactionData.class, null);
		assertEquals("00", back.getAuthResponseCode());
		assertArrayEquals(new byte[] { 1, 2, 3 }, back.getIssuerAuthData());
		assertEquals("898", back.getMerchantId());
		assertArrayEquals(new byte[] { 5 }, back.getValue(0xDF7E));

		byte[] list = new byte[2 + bytes.length];
		list[1] = (byte) bytes.length;
		System.arraycopy(bytes, 0, list, 2, bytes.length);
		List items = codec.decodeList(list, TransactionData.class, 2);
		assertEquals(1, items.size());
	}
}
