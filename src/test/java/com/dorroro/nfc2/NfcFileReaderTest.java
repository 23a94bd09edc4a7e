package com.dorroro.nfc2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.nfc.NfcAdapter;

import com.dorroro.codec4.FrameCodec;
import com.ralvivan.standin.NfcCardStandIn;
import com.ralvivan.standin.ReaderLinks;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The ID card's files read over NFC-B: NfcCardReader takes the tag from the NFC intent and
 * NfcFileReader selects each file and reads it in 80-byte READ BINARY blocks into the reader's
 * file cache. The card answers from four files made in the test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ReaderLinks.NfcCard.class)
public class NfcFileReaderTest {

	private final byte[][] files = new byte[FrameCodec.selectReadLengths.length][];
	private int selected = -1;
	private boolean present = true;

	private byte[] answer(byte[] command) {
		if (!present) {
			return null;
		}
		for (int i = 0; i < FrameCodec.selectCommands.length; i++) {
			if (Arrays.equals(command, FrameCodec.selectCommands[i])) {
				selected = i;
				return new byte[] { (byte) 0x90, 0 };
			}
		}
		int offset = ((command[2] & 0xff) << 8) | (command[3] & 0xff);
		int length = command[4] & 0xff;
		return Arrays.copyOfRange(files[selected], offset, offset + length);
	}

	private NfcCardReader readerOnCard() {
		NfcCardReader reader = new NfcCardReader();
		reader.handleIntent(new Intent(NfcAdapter.ACTION_TECH_DISCOVERED)
				.putExtra(NfcAdapter.EXTRA_TAG, NfcCardStandIn.tag(this::answer)));
		return reader;
	}

	@Test
	public void readsEveryFileOfTheCardIntoTheCache() throws Exception {
		for (int i = 0; i < files.length; i++) {
			files[i] = new byte[FrameCodec.selectReadLengths[i]];
			for (int j = 0; j < files[i].length; j++) {
				files[i][j] = (byte) (i * 31 + j);
			}
		}
		NfcCardReader reader = readerOnCard();
		assertTrue(reader.isTagPresent());

		assertTrue(new NfcFileReader(reader).readFiles());
		for (int i = 0; i < files.length; i++) {
			assertArrayEquals(files[i], reader.readBlock(i));
		}
	}

	@Test
	public void aCardTakenAwayEndsTheReadWithNothingCached() {
		NfcCardReader reader = readerOnCard();
		present = false;

		assertFalse(new NfcFileReader(reader).readFiles());
		assertEquals(0, NfcCardReader.fileCache.size());
	}
}
