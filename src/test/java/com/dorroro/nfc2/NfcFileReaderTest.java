package com.dorroro.nfc2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.nfc.NfcAdapter;

import com.dorroro.standin.IdCardStandIn;
import com.ralvivan.standin.NfcCardStandIn;
import com.ralvivan.standin.ReaderLinks;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The ID card's files read over NFC-B: NfcCardReader takes the tag from the NFC intent and
 * NfcFileReader selects each file and reads it in 80-byte READ BINARY blocks into the reader's
 * file cache.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ReaderLinks.NfcCard.class)
public class NfcFileReaderTest {

	private final IdCardStandIn card = new IdCardStandIn("张三", "1", "01", "19900102", "北京市", "110101199001021234",
			"东城分局", "20200101", "20400101");

	private NfcCardReader readerOnCard() {
		NfcCardReader reader = new NfcCardReader();
		reader.handleIntent(new Intent(NfcAdapter.ACTION_TECH_DISCOVERED)
				.putExtra(NfcAdapter.EXTRA_TAG, NfcCardStandIn.tag(card::card)));
		return reader;
	}

	@Test
	public void readsEveryFileOfTheCardIntoTheCache() throws Exception {
		for (int i = 0; i < card.files.length; i++) {
			for (int j = 0; j < card.files[i].length; j++) {
				card.files[i][j] = (byte) (i * 31 + j);
			}
		}
		NfcCardReader reader = readerOnCard();
		assertTrue(reader.isTagPresent());

		assertTrue(new NfcFileReader(reader).readFiles());
		for (int i = 0; i < card.files.length; i++) {
			assertArrayEquals(card.files[i], reader.readBlock(i));
		}
	}

	@Test
	public void aCardTakenAwayEndsTheReadWithNothingCached() {
		NfcCardReader reader = readerOnCard();
		card.present = false;

		assertFalse(new NfcFileReader(reader).readFiles());
		assertEquals(0, NfcCardReader.fileCache.size());
	}
}
