package com.dorroro.swiper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorroro.device5.MposTestDevice;
import com.dorroro.track.ReadMode;
import com.dorroro.track.SwipeResult;
import com.dorroro.track.Track;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;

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
	public void noCardIsAFailedRead() throws Exception {
		assertEquals(ReadMode.SWIP_FAILED, field(swiper.decodeTracks(new Track[] { Track.READ_SECOND_TRACK }), "readMode"));
	}
}
