package com.dorroro.indicator2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorroro.buzzer.Buzzer;
import com.dorroro.device5.MposTestDevice;
import com.dorroro.light.LightType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The indicator lights and the buzzer of the mPOS device. */
@RunWith(RobolectricTestRunner.class)
public class IndicatorLightDeviceTest {
	private final MposTestDevice device = MposTestDevice.connect();

	@After
	public void close() {
		device.close();
	}

	@Test
	public void lightsTurnOnAndOffAndBlink() {
		IndicatorLightDevice lights = new IndicatorLightDevice(device);
		assertTrue(lights.turnOnLights(new LightType[] { LightType.RED_LIGHT, LightType.BLUE_LIGHT }));
		assertEquals(0x09, device.link.lightsOn);
		assertTrue(lights.turnOffLights(new LightType[] { LightType.BLUE_LIGHT }));
		assertEquals(0x08, device.link.lightsOn);
		assertTrue(lights.blinkLights(new LightType[] { LightType.GREEN_LIGHT }, 500, 3));
		assertArrayEquals(new int[] { 3, 0x02, 500 }, device.link.lastBlink);
	}

	@Test
	public void buzzerBeeps() {
		new Buzzer(device).setBounds(2, 1, 1, 4);
		assertEquals(2, device.link.beeps);
	}
}
