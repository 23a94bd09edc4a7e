/*
 * Drives a buzzer by sending one SwipeRetryConfig request and blocking until it finishes or a
 * timeout computed from its arguments runs out.
 */
package com.dorroro.buzzer;

import com.dorroro.device5.Device;
import com.dorroro.device5.DeviceRequest;
import com.dorroro.display.DisplayArea;
import com.dorroro.device9.DeviceType;
import com.dorroro.buzzer3.SwipeRetryConfig;

import java.util.concurrent.TimeUnit;

public class Buzzer extends DeviceRequest implements DisplayArea {

	public Buzzer(Device device) {
		super(device);
	}

	@Override
	public void setBounds(int interval, int pattern1, int pattern2, int pattern3) {
		// The wait is (pattern2 + pattern3) * interval + 3 seconds; for example, interval 2,
		// pattern2 1 and pattern3 3 give (1 + 3) * 2 + 3 = 11 seconds.
		submitWithTimeout(new SwipeRetryConfig(interval, pattern1, pattern2, pattern3), (pattern2 + pattern3) * interval + 3, TimeUnit.SECONDS);
	}

	@Override
	public boolean isReady() {
		return true;
	}

	@Override
	public DeviceType getDeviceType() {
		return DeviceType.COMMON_BUZZER;
	}

	@Override
	public String getName() {
		return null;
	}
}
