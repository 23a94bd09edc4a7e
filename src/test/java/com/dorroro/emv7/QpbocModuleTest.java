package com.dorroro.emv7;

import static org.junit.Assert.assertEquals;

import com.dorroro.device5.MposTestDevice;
import com.dorroro.emv9.Identifier;
import com.dorroro.emv9.TransactionData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;

/** A quick (qPBOC) transaction on the contactless card through the mPOS. */
@RunWith(RobolectricTestRunner.class)
public class QpbocModuleTest {
	private final MposTestDevice device = MposTestDevice.connect();

	@After
	public void close() {
		device.close();
	}

	@Test
	public void contactlessCardPaysTheAmountInMinorUnits() {
		device.link.card = new String[] { null, "6222021234567890123=30121011234", null };
		device.link.cardAt = 4;
		QpbocModule qpboc = new QpbocModule(device);
		qpboc.setListener(Identifier.RF);
		TransactionData data = qpboc.beginTransactionEx(0, 0, new BigDecimal("12.345"), 10, TimeUnit.SECONDS, false);
		assertEquals(0, data.getTransactionStatus().intValue());
		assertEquals("6222021234567890123", data.getPan());
		assertEquals("1235", data.getApplicationVersion());
	}
}
