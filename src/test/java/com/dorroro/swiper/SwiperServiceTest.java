package com.dorroro.swiper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorroro.device5.MposTestDevice;
import com.dorroro.pinpad6.KeyScheme;
import com.dorroro.pinpad6.KeySpec;
import com.dorroro.standin.MposDevice;
import com.dorroro.track.ReadMode;
import com.dorroro.track.SwipeResult;
import com.dorroro.track.Track;
import com.dorroro.track.TrackData;
import com.dorroro.util4.ByteConverter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;

import javax.crypto.Cipher;

@RunWith(RobolectricTestRunner.class)
public class SwiperServiceTest {
	private final MposTestDevice device = MposTestDevice.connect();
	private final SwiperService swiper = new SwiperService(device);

	/** SwipeResult keeps what it was given; nothing in the program reads it back yet. */
	private static Object field(SwipeResult result, String name) throws Exception {
		Field f = SwipeResult.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(result);
	}

	@After
	public void close() {
		device.close();
	}

	@Test
	public void swipedCardGivesItsMaskedAccountAndTracks() throws Exception {
		device.link.card = new String[] { null, "6228480402564890018=25122201234567890", "99996228480402564890018" };
		SwipeResult result = swiper.decodeTracks(new Track[] { Track.READ_SECOND_TRACK, Track.READ_THIRD_TRACK });
		assertEquals(ReadMode.SUCCESS, field(result, "readMode"));
		assertTrue(field(result, "accountInfo").toString().startsWith("account(622848*********0018,"));
		assertEquals(new HashSet<Track>(Arrays.asList(Track.READ_SECOND_TRACK, Track.READ_THIRD_TRACK)),
				new HashSet<Track>(Arrays.asList((Track[]) field(result, "trackModes"))));
		assertArrayEquals("6228480402564890018=25122201234567890".getBytes("GBK"), (byte[]) field(result, "track2"));
		assertEquals("2512", field(result, "expiryDate"));
		assertEquals("220", field(result, "serviceCode"));
	}

	@Test
	public void secureReadGivesTheTracksEncryptedUnderTheWorkingKey() throws Exception {
		byte[] key = ByteConverter.hexToBytes("11223344556677888877665544332211");
		device.link.workKeys.put(4, key);
		device.link.card = new String[] { null, "6228480402564890018=25122201234567890", null };
		SwipeResult result = swiper.decodeTracksWith(new Track[] { Track.READ_SECOND_TRACK }, new KeySpec(4),
				new TrackData(KeyScheme.MKSK, 1, 0));
		assertEquals(ReadMode.SUCCESS, field(result, "readMode"));
		byte[] track2 = MposDevice.crypt(Cipher.DECRYPT_MODE, key, (byte[]) field(result, "track2"));
		assertEquals("6228480402564890018=25122201234567890", new String(track2, "GBK").trim());
		assertEquals("2512", field(result, "expiryDate"));
	}

	@Test
	public void keyedReadGivesTracksTwoAndThreeUnderTheWorkingKey() throws Exception {
		byte[] key = ByteConverter.hexToBytes("0123456789ABCDEFFEDCBA9876543210");
		device.link.workKeys.put(2, key);
		device.link.card = new String[] { null, "6212340000000001=30121010000", "996212340000000001" };
		SwiperDevice reader = new SwiperDevice(device);
		SwipeResult result = reader.readTracks("6212340000000001F", "01", new KeySpec(2), new TrackData(KeyScheme.MKSK, 1, 0));
		assertEquals(ReadMode.SUCCESS, field(result, "readMode"));
		byte[] track2 = MposDevice.crypt(Cipher.DECRYPT_MODE, key, (byte[]) field(result, "track2"));
		assertEquals("6212340000000001=30121010000", new String(track2, "GBK").trim());
		byte[] track3 = MposDevice.crypt(Cipher.DECRYPT_MODE, key, (byte[]) field(result, "encryptedData"));
		assertEquals("996212340000000001", new String(track3, "GBK").trim());

		assertEquals("no such working key", ReadMode.SWIP_FAILED,
				field(reader.readTracks(null, "01", new KeySpec(3), new TrackData(KeyScheme.MKSK, 1, 0)), "readMode"));
	}

	@Test
	public void noCardIsAFailedRead() throws Exception {
		assertEquals(ReadMode.SWIP_FAILED, field(swiper.decodeTracks(new Track[] { Track.READ_SECOND_TRACK }), "readMode"));
	}
}
